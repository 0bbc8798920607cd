/*
 * Builds a screen listing stored uploads of one kind, "sent", "draft" or "sent_but_failed", and
 * handles its back button, delete prompt and open action. setupView must run first. It inflates
 * the layout, loads the matching records from the database into uploads and installs the adapter
 * that later calls rely on. The adapter and the delete listener read and change uploads directly,
 * and refreshList redraws after such changes. Opening a failed upload resends it through
 * SendUploadTask.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaralin.R;
import com.quaralin.activities.RecommendActivity;
import com.quaralin.vo.UploadedVO;

import java.util.ArrayList;
import java.util.Observable;

public final class UploadListScreen extends Observable implements View.OnClickListener {
	
	/**
	 * setupView replaces this with the database result for the three known types; any other type
	 * leaves it empty.
	 */
	ArrayList<UploadedVO> uploads = new ArrayList<UploadedVO>();
	private ListView listView;
	Activity activity;
	ImageView backButton;
	private TextView categoryNameText;
	TextView notFoundText;
	Typeface typeface;
	String uploadType;
	private View rootView ;
	
	
	/**
	 * Only stores the arguments; getRootView returns null and refreshList fails until setupView
	 * has run.
	 */
	public UploadListScreen(Activity activity,String type ) {
		this.activity = activity;
		this.uploadType = type;
	}

	public void setupView()
	{
		//customising fonts
		typeface =Typeface.createFromAsset(activity.getAssets(),"myriad.otf");
		
		// Inflated with no parent, so the caller places getRootView in its own view tree.
		rootView = (RelativeLayout)((LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.downloadmanager_new, null);
		backButton = (ImageView) rootView.findViewById(R.id.back);
		listView = (ListView) rootView.findViewById(R.id.listView);
		categoryNameText = (TextView) rootView.findViewById(R.id.categoryname);
		notFoundText = (TextView) rootView.findViewById(R.id.notfound);
		RelativeLayout topBar = (RelativeLayout) rootView.findViewById(R.id.topBar);
		
	

		backButton.setScaleType(ImageView.ScaleType.FIT_START);
		
		//resize top bar
		AppUtils.resizeLayoutHeight(topBar, activity);

		//applying custom fonts
		categoryNameText.setTypeface(typeface);
		notFoundText.setTypeface(typeface);
		//setting text size 
		categoryNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppState.getInstance().pendingCount);
		notFoundText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppState.getInstance().pageCount);
		
		backButton.setOnClickListener(this);
		
		
		
		
		// Matching ignores case; a type outside these three keeps the empty list and the layout's
		// default texts.
		if(uploadType.equalsIgnoreCase("sent"))
		{
			uploads = AppDatabase.getInstance().getSentDrafts("sent");
			notFoundText.setText(activity.getResources().getString(R.string.no_sent_uploads));
			categoryNameText.setText(activity.getResources().getString(R.string.sent_contents));
		}
		else if(uploadType.equalsIgnoreCase("draft"))
		{
			uploads = AppDatabase.getInstance().getSentDrafts("draft");
			notFoundText.setText(activity.getResources().getString(R.string.no_drafts_uploads));
			categoryNameText.setText(activity.getResources().getString(R.string.draft_contents));

		}
		else if(uploadType.equalsIgnoreCase("sent_but_failed"))
		{
			uploads = AppDatabase.getInstance().getSentDrafts("sent_but_failed");
			notFoundText.setText(activity.getResources().getString(R.string.no_failed_uploads));
			categoryNameText.setText(activity.getResources().getString(R.string.upload_failed_contents));
		}
		 
		UploadListAdapter adapter = new UploadListAdapter(this, activity);
		listView.setAdapter(adapter);
	}
	 
	
	 public  View getRootView() {
		return rootView;
	}
	 
	public void refreshList()
	{
		// Goes through the list view's adapter, so changes made directly to uploads appear only
		// after this call.
		BaseAdapter adapter=(BaseAdapter) listView.getAdapter();
		adapter.notifyDataSetChanged();
	}
	

	
	
	/**
	 * What happens depends on the list type. "sent" opens the recommend screen with the server
	 * content id, "sent_but_failed" resends the upload, and "draft" does nothing.
	 */
	public void openUpload(UploadedVO uploadedVO) {
		
		if(uploadType.equalsIgnoreCase("sent"))
		{
			Intent intent = new Intent(activity,RecommendActivity.class);
			// Uses the content id that SendUploadTask stored on success, not the local cid.
			intent.putExtra("cid", uploadedVO.getContentcid());
			activity.startActivity(intent);
		}
		else if(uploadType.equalsIgnoreCase("draft"))
		{
			
		}
		else if(uploadType.equalsIgnoreCase("sent_but_failed"))
		{
			
			// Each call creates a fresh task, because an AsyncTask can execute only once; the
			// empty array is its argument list.
			new SendUploadTask(this, activity, uploadedVO).execute(new String[0]);

		}
		
	}

	public void confirmDelete(final UploadedVO uploadedVO) {
		String message = activity.getResources().getString(R.string.delete_confirmation);
		String title =  activity.getResources().getString(R.string.systemmessage);
		String primaryButtonText = activity.getResources().getString(R.string.delete);
		String secondaryButtonText =  activity.getResources().getString(R.string.ignore);

		final ConfirmDialog confirmDialog = new ConfirmDialog(activity);
		activity.getWindowManager().getDefaultDisplay().getWidth();
		confirmDialog.showDialog( primaryButtonText, secondaryButtonText, message, title, false, activity.getWindowManager().getDefaultDisplay().getHeight());
			
				// The listeners are attached after showDialog returns. The primary button deletes
				// and closes the dialog; the secondary button only closes it.
				confirmDialog.getPrimaryButton().setOnClickListener(new DeleteConfirmListener(this, uploadedVO, confirmDialog));
				confirmDialog.getSecondaryButton().setOnClickListener(new DismissDialogListener3(this, confirmDialog));
				
		
		
	}
	@Override
	public void onClick(View v) {
		// Only the back button routes here; any other id is ignored.
		switch(v.getId()){
			case R.id.back:
				activity.finish();
				break;
		}
		
	}

}
