/*
 * Builds and shows a title-less, non-cancelable dialog with a title bar and three tappable rows
 * for report bug, contact us and cancel, styled with a font loaded from assets. Callers must call
 * showContactOptions before the row getters, because the rows are only looked up after it inflates
 * the layout and they stay null until then. Callers then attach their own click handlers to the
 * returned rows.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaralin.R;

public final class ContactOptionsDialog extends Dialog {

    private RelativeLayout topBar;

    private RelativeLayout reportBugSection;

    private RelativeLayout contactUsSection;

    private RelativeLayout cancelSection;

    private Context context;

    public ContactOptionsDialog(Context context) {
        super(context, android.R.style.Theme_Dialog);
        this.context = context;
    }

    public final void showContactOptions(String title, String reportBugSectionTitle, String contactUsSectionTitle, int width, Double ratio) {
        Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "roboto_light.ttf");
        TextView txt_report_bug;
        TextView txt_contact_us;
        TextView txt_cancel;
        TextView labelText;
        getWindow().setFlags(32, -16777216);
        setCancelable(false);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_with_listview, null);
        // requestWindowFeature must run before setContentView, or the framework throws because
        // content has already been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        labelText = (TextView) findViewById(R.id.title);
        txt_report_bug = (TextView) findViewById(R.id.txt_report_bug);
        txt_contact_us = (TextView) findViewById(R.id.txt_contact_us);
        txt_cancel = (TextView) findViewById(R.id.txt_cancel);
        topBar = (RelativeLayout) findViewById(R.id.topBar);
        reportBugSection = (RelativeLayout) view.findViewById(R.id.reportBugSection);
        contactUsSection = (RelativeLayout) view.findViewById(R.id.contactUsSection);
        cancelSection = (RelativeLayout) view.findViewById(R.id.cancelSection);
        txt_report_bug.setText(reportBugSectionTitle);
        txt_contact_us.setText(contactUsSectionTitle);
        // Heights derive from 8% of the width, divided by ratio and added back. For example, width
        // 1000 and ratio 2.0 give padding 80, so each row is 40+80=120, and the top bar is 80/1.7,
        // truncated to 47, plus 80, which is 127. A null ratio throws when it is unboxed.
        int widthPadding = (int) (width * 0.08);
        topBar.getLayoutParams().height = (int) ((widthPadding / (ratio - 0.3))) + widthPadding;
        reportBugSection.getLayoutParams().height = (int) ((widthPadding / ratio)) + widthPadding;
        contactUsSection.getLayoutParams().height = (int) ((widthPadding / ratio)) + widthPadding;
        cancelSection.getLayoutParams().height = (int) ((widthPadding / ratio)) + widthPadding;
        reportBugSection.setBackgroundResource(R.drawable.button_pressed);
        contactUsSection.setBackgroundResource(R.drawable.button_pressed);
        cancelSection.setBackgroundResource(R.drawable.button_pressed);
        labelText.setText(title);
        labelText.setTypeface(typeFace, Typeface.BOLD);
        txt_report_bug.setTypeface(typeFace);
        txt_contact_us.setTypeface(typeFace);
        txt_cancel.setTypeface(typeFace);
        show();
    }

    @Override
    public final void onBackPressed() {
        // The default back handling only cancels dialogs that are cancelable, and this one is set
        // non-cancelable, so it is dismissed explicitly here.
        dismiss();
        super.onBackPressed();
    }

    /**
     * Returns null until showContactOptions has run.
     */
    public final RelativeLayout getReportBugSection() {
        return reportBugSection;
    }

    public final RelativeLayout getContactUsSection() {
        return contactUsSection;
    }

    public final RelativeLayout getCancelSection() {
        return cancelSection;
    }
}
