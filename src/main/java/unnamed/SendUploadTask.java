/*
 * Resends one stored upload in the background and tells the user how it went. onPreExecute shows a
 * spinner that cannot be cancelled. doInBackground posts the upload's stored JSON to the API, or
 * returns "offline" when networking is not allowed. On the UI thread, onPostExecute closes the
 * spinner, turns the result into a message and saves the upload as "sent" or "sent_but_failed".
 * The context passed in must be an Activity, because the constructor casts it.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.quaralin.R;
import com.quaralin.vo.UploadedVO;

import org.json.JSONException;
import org.json.JSONObject;

final class SendUploadTask extends AsyncTask {
	ContentParser contentParser;
	private Dialog progressDialog;
	SendUploadTask(UploadListScreen uploadListScreen, Context context, UploadedVO uploadedVO) {
		super();
		this.uploadListScreen = uploadListScreen;
		// The cast throws ClassCastException for a non-Activity context; the activity supplies
		// resources and message hosting later.
		activity = (Activity) context;
		contentParser = new ContentParser(context);
		progressDialog = new Dialog(context);
		uploaded = uploadedVO;
	}

	@Override
	protected final Object doInBackground(Object... args) {
		return sendUpload();
	}

	@Override
	protected final void onPreExecute() {

		progressDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
				0xFF000000);
		// requestWindowFeature has to come before setContentView below, or Android throws.
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Back cannot close the spinner while the request runs; only onPostExecute dismisses it.
		progressDialog.setCancelable(false);

		ProgressBar progressBar = new ProgressBar(activity);
		progressDialog.setContentView(progressBar);
		progressDialog.show();
	}

	@Override
	protected final void onPostExecute(Object object) {

		// The value is what sendUpload returned: the response body, the marker "offline", or null
		// after postToApi threw.
		String result = (String)object;
		progressDialog.dismiss();
		// Only a response holding "cid" sets this to true. Every other outcome is saved as
		// sent_but_failed, including valid JSON with neither cid nor resp, which shows no message.
		boolean issuccess = false;
		if(result!=null)
		{
			try{
				JSONObject jsonObject = new JSONObject(result );
				// A "cid" key means success; its value becomes the upload's content id, which
				// openUpload on the screen later passes to the recommend screen.
				if(jsonObject.has("cid"))
				{
					uploaded.setContentcid(jsonObject.getString("cid"));
					issuccess = true;
					AppUtils.showMessage(activity,activity.getResources().getString(R.string.systemmessage),activity.getResources().getString(R.string.file_sent_succesfully), 11, 0, false);
				}
				else if(jsonObject.has("resp"))
				{
					// optString returns the value as text, so a numeric resp such as 3 still
					// matches "3" below.
					String resp =jsonObject.optString("resp");
					
					if(resp.equalsIgnoreCase("0"))
					{
						AppUtils.showMessage(activity,activity.getResources().getString(R.string.systemmessage),activity.getResources().getString(R.string.server_exception), 11, 0, false);
					}
					else if(resp.equalsIgnoreCase("2"))
					{
						AppUtils.showMessage(activity,activity.getResources().getString(R.string.systemmessage),activity.getResources().getString(R.string.no_right_ugc), 11, 0, false);
					}
					else if(resp.equalsIgnoreCase("3"))
					{
						AppUtils.showMessage(activity,activity.getResources().getString(R.string.systemmessage),activity.getResources().getString(R.string.ugc_title_exists), 11, 0, false);

					}
					else if(resp.equalsIgnoreCase("4"))
					{
						AppUtils.showMessage(activity,activity.getResources().getString(R.string.systemmessage),activity.getResources().getString(R.string.file_extension_unsupported), 11, 0, false);
	
					}
					else if(resp.equalsIgnoreCase("5"))
					{
						AppUtils.showMessage(activity,activity.getResources().getString(R.string.systemmessage),activity.getResources().getString(R.string.contenttype_unsupported), 11, 0, false);
	
					}
					else if(resp.equalsIgnoreCase("6"))
					{
						AppUtils.showMessage(activity,activity.getResources().getString(R.string.systemmessage),activity.getResources().getString(R.string.conversion_failed), 11, 0, false);
	
					}
					else if(resp.equalsIgnoreCase("7"))
					{
						AppUtils.showMessage(activity,activity.getResources().getString(R.string.systemmessage),activity.getResources().getString(R.string.ugc_upload_failed), 11, 0, false);
	
					}
					else if(resp.equalsIgnoreCase("9"))
					{
						AppUtils.showMessage(activity,activity.getResources().getString(R.string.systemmessage),activity.getResources().getString(R.string.ugc_push_licence_expired), 11, 0, false);
	
					}
					else
					{
						// Codes not listed above, for example "8", are shown with the code
						// appended to the unknown-error text.
						AppUtils.showMessage(activity,activity.getResources().getString(R.string.systemmessage),activity.getResources().getString(R.string.unknown_error)+resp, 11, 0, false);
					}
					
				
				}

			}
			catch(JSONException e)
			{
				
				// A result that is not JSON is matched as a plain marker word, such as "offline"
				// from sendUpload; any other text gets the generic server error.
				if(result.equalsIgnoreCase("timedout"))
				{
					AppUtils.showMessage(activity,activity.getResources().getString(R.string.systemmessage),activity.getResources().getString(R.string.connection_timeout_exception), 11, 0, false);
				}
				else if(result.equalsIgnoreCase("wrongsettings"))
				{
					AppUtils.showMessage(activity,activity.getResources().getString(R.string.server_connection_error),activity.getResources().getString(R.string.wrongproxysettings), 16, 0, false);
				}
				else if(result.equalsIgnoreCase("offline"))
				{
					AppUtils.showMessage(activity,activity.getResources().getString(R.string.systemmessage),activity.getResources().getString(R.string.no_connectivity), 11, 0, false);
				}
				else if(result.equalsIgnoreCase("filedeleted"))
				{
					AppUtils.showMessage(activity,activity.getResources().getString(R.string.systemmessage),activity.getResources().getString(R.string.content_deleted_by_user), 11, 0, false);
				}
				else
				{
					AppUtils.showMessage(activity,activity.getResources().getString(R.string.systemmessage),activity.getResources().getString(R.string.server_exception), 11, 0, false);

				}
				 e.printStackTrace();
			}
		}
		else
		{
			
			// A null result means postToApi threw inside sendUpload, and it is reported as no
			// connectivity.
			AppUtils.showMessage(activity,activity.getResources().getString(R.string.systemmessage),activity.getResources().getString(R.string.no_connectivity), 11, 0, false);
			
		}
		
		// The upload is saved with its new state on every path, success or not.
		if(issuccess)
		{
			AppDatabase.getInstance().saveSentDraft(uploaded, "sent");

		}
		else 
		{
			AppDatabase.getInstance().saveSentDraft(uploaded, "sent_but_failed");

		}
		

	}
	private String sendUpload() {
		
		// This guards against a cleared parser; the constructor sets one.
		if(contentParser == null) contentParser = new ContentParser(activity);
		
		if (AppUtils.isNetworkAllowed(activity))
		{
			try {
				// Posts the upload's stored JSON to UGC.aspx, passing 9091 as given, and returns
				// the response body unchanged.
				String json = contentParser.postToApi(uploaded.getJsonObject(),"UGC.aspx",9091);
				return json;
			} catch (Exception e) {
				e.printStackTrace();

			}
		}
		else
		{
			// Returned as a marker string rather than null, so onPostExecute shows the offline
			// message through its non-JSON branch.
			return "offline";
		}
	
		// Reached only when postToApi threw.
		return null;
	}
	private UploadedVO uploaded;
	final UploadListScreen uploadListScreen;
	Activity activity ;
}
