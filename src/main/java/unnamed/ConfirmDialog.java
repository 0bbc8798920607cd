/*
 * Builds and shows a non-cancelable dialog in one of three button arrangements: two buttons
 * (primary/secondary), a single OK button, or three buttons including a "start new" one. The bar,
 * section and button heights are scaled from a caller-supplied height. The buttons and close
 * section are kept in fields, so callers fetch them through the getters after a show call to
 * attach behavior. The fields are filled only inside showDialogWithOptions, so the getters return
 * null until it has run.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.view.Window;

import com.quaralin.R;

public final class ConfirmDialog extends Dialog {

    private Context context;

    private RelativeLayout closeLayout, commentsSection, topBar, likeSection, closeSection;
    private Button primaryButton;
    private Button secondaryButton;
    private Button startNewButton;
    private Button okButton;
    /**
     * Eight percent of the height passed to the last show call, shared by every bar and button
     * sized there.
     */
    private int iconSize;

	public ConfirmDialog(Context context) {
		super(context, android.R.style.Theme_Dialog);
		this.context = context;
	}

	/**
	 * Shortcut for the two-button or OK-only arrangements; passes false so the three-button branch
	 * is never taken.
	 */
	public final void showDialog(String primaryBtnText, String secondaryBtnText, String description, String title, boolean reportOff, int height) {
		showDialogWithOptions(primaryBtnText, secondaryBtnText, description, title, reportOff, height, false);
	}
	
    public final void showDialogWithOptions(String primaryBtnText, String secondaryBtnText, String description, String title, boolean reportOff, int height, boolean startNextTransition) {

        Typeface tf = Typeface.createFromAsset(context.getAssets(), "roboto_light.ttf");
        getWindow().setFlags(32, -16777216);
        // Makes Back and outside touches ignored, which onBackPressed below relies on.
        setCancelable(false);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog, null);
        // Has to come before setContentView, because the platform rejects window feature requests
        // once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        TextView titleTxt = (TextView) findViewById(R.id.title);
        TextView descTxt = (TextView) view.findViewById(R.id.description);
        titleTxt.setTypeface(tf);
        descTxt.setTypeface(tf);
        commentsSection = (RelativeLayout) findViewById(R.id.commentsLayout);
        topBar = (RelativeLayout) findViewById(R.id.topBar);
        likeSection = (RelativeLayout) findViewById(R.id.likeSection);
        closeSection = (RelativeLayout) findViewById(R.id.closeSection);

        LinearLayout twoBtnLayout = (LinearLayout) view.findViewById(R.id.twobtnlayout);
        RelativeLayout oneBtnLayout = (RelativeLayout) view.findViewById(R.id.okbtnlayout);
        LinearLayout threeButtonLayout = (LinearLayout) view.findViewById(R.id.threeBtnlayout);

        // Truncated to an int, so height 1280 gives 1280 * 0.08 = 102.4, stored as 102 px.
        iconSize = (int) (height * 0.08);

        likeSection.getLayoutParams().width = iconSize;
        topBar.getLayoutParams().height= iconSize;
        closeSection.getLayoutParams().width = iconSize;
        twoBtnLayout.getLayoutParams().height= iconSize;
        oneBtnLayout.getLayoutParams().height= iconSize;

        closeSection.setBackgroundResource(R.drawable.button_pressed);

        titleTxt.setText(title);
        descTxt.setText(description);
        
        // The three-button branch replaces the supplied description with a fixed string resource
        // and keeps the layout's own text on the start-new button.
        if (startNextTransition) {
        	Button startNewButton = (Button) view.findViewById(R.id.startNewContent);
        	Button btnSubmit = (Button) view.findViewById(R.id.btnSubmit);
        	Button btnCancel = (Button) view.findViewById(R.id.btnCancel);
        	btnSubmit.setTypeface(tf);
        	btnCancel.setTypeface(tf);
        	startNewButton.setTypeface(tf);
        	btnSubmit.setText(primaryBtnText);
        	btnCancel.setText(secondaryBtnText);
        	btnSubmit.getLayoutParams().height = (int) (iconSize);
        	btnCancel.getLayoutParams().height = (int) (iconSize);
        	startNewButton.getLayoutParams().height = (int) (iconSize);
        	descTxt.setText(context.getResources().getString(R.string.start_next_content_form));
        	primaryButton= btnSubmit;
        	secondaryButton= btnCancel;
        	this.startNewButton= startNewButton;
        	
        	twoBtnLayout.setVisibility(View.GONE);
        	oneBtnLayout.setVisibility(View.GONE);
        	threeButtonLayout.setVisibility(View.VISIBLE);
        } else {
        	// Only okButton is assigned here. Primary and secondary stay null unless an earlier
        	// call on this same dialog set them.
        	if (reportOff) {
                twoBtnLayout.setVisibility(View.GONE);
                oneBtnLayout.setVisibility(View.VISIBLE);
                Button okBtn = (Button) view.findViewById(R.id.ok);
                okBtn.setTypeface(tf);
                okBtn.setBackgroundResource(R.drawable.button_pressed);
                okButton= okBtn;
            } else {
                Button yesBtn = (Button) view.findViewById(R.id.yes);
                Button noBtn = (Button) view.findViewById(R.id.no);
                yesBtn.setTypeface(tf);
                noBtn.setTypeface(tf);
                yesBtn.setText(primaryBtnText);
                noBtn.setText(secondaryBtnText);
                yesBtn.setBackgroundResource(R.drawable.button_pressed);
                noBtn.setBackgroundResource(R.drawable.button_pressed);
                primaryButton= yesBtn;
                secondaryButton= noBtn;
            }
		}

        // Assigned on every path, so getCloseLayout is non-null after any show call.
        closeLayout= closeSection;
        show();
    }

	/**
	 * Dialog's default cancels only when the dialog is cancelable, so after a show call Back does
	 * nothing.
	 */
	@Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    public final Button getPrimaryButton() {
        return primaryButton;
    }

    public final Button getSecondaryButton() {
        return secondaryButton;
    }

	public final Button getOkButton() {
		return okButton;
	}

    public final RelativeLayout getCloseLayout() {
        return closeLayout;
    }
    
    public final Button getStartNewButton() {
		return startNewButton;
	}

}
