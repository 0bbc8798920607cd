/*
 * Queues a profile-image upload for the user details screen. onPreExecute starts the screen's
 * progress animation if the progress bar exists. uploadImage builds a JSON description of the
 * upload, saves an UploadedVO record and hands it to UploadManager. onPostExecute parses any
 * string result and hides the bar. uploadImage returns null on every path, and the transfer itself
 * is started through UploadManager.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.view.View;

import com.quaralin.R;
import com.quaralin.activities.UserDetailsActivity;
import com.quaralin.vo.UploadedVO;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public final class UploadImageTask extends AsyncTask<String,Void,String>{

	Context context;
	ContentParser client;
	final UserDetailsActivity activity; 

	public UploadImageTask(UserDetailsActivity parent, Context context) {
		this.activity = parent;
		this.context = context;
		client = new ContentParser(this.activity);
	}

	/**
	 * The byte argument is ignored; this overload only forwards to the constructor above.
	 */
	public UploadImageTask(UserDetailsActivity parent, Context context, byte b) {
		this(parent, context);
	}

	@Override
	public void onPreExecute() {
		// The progress bar may be absent, so each access is null-checked before the shared
		// loadingAnimation starts.
		if(UserDetailsActivity.getProgressBar(UploadImageTask.this.activity) != null){
			UserDetailsActivity.getProgressBar(UploadImageTask.this.activity).setVisibility(View.VISIBLE);
			UserDetailsActivity.getProgressBar(UploadImageTask.this.activity).setBackgroundResource(R.drawable.progress_images);
			activity.loadingAnimation = (AnimationDrawable) UserDetailsActivity.getProgressBar(UploadImageTask.this.activity).getBackground();
			activity.loadingAnimation.start();
		}
	}

	@Override
	protected String doInBackground(String... arg0) {
		return uploadImage();
	}

	public final void onPostExecute(String result){
		try {
			// Skips parsing for null and for the "activitydestroyed" marker; a reply that is not
			// JSON throws and is logged under code 9085.
			if(result!=null && !result.equalsIgnoreCase("activitydestroyed")){
				JSONObject jobj=new JSONObject(result);

				if(jobj.has("resp")){
					// response received
					jobj.optString("resp");
				}else if(jobj.has("success")){
				}
			}
		} catch (Exception e) {
			AppUtils.logError(9085, "Error in PostExecute UploadImageTask UserDetailsActivity :https://api.service.example/interface/v2/UserProfileImgUpload.aspx"+e.toString(),AppState.getInstance().getDeviceId(activity),activity,e);
			e.printStackTrace();
		}
		// Sits outside the try, so the bar is hidden even when parsing fails.
		if(UserDetailsActivity.getProgressBar(UploadImageTask.this.activity) != null){
			UserDetailsActivity.getProgressBar(UploadImageTask.this.activity).setVisibility(View.GONE);
		}
	}

	private String uploadImage() {
		// Without network permission, nothing is queued and null is returned.
		if(AppUtils.isNetworkAllowed(context)){
			try {
				// Timestamp text in yy-MM-dd_hh-mm-ss form, used only to vary the upload id.
				String dateStr = new SimpleDateFormat("yy-MM-dd_hh-mm-ss").format(new Date());
				JSONObject req = new JSONObject();
				String deviceId = AppState.getInstance().getDeviceId(activity);
				String userId = AppDatabase.getInstance().getUserIdByDevice(deviceId);
				req.put("uid",userId);
				req.put("uploadExtn","jpeg");
				req.put("channel_id",AppDatabase.getInstance().getChannelId(deviceId, activity));

				// Also writes the user id into the shared AppState, and the upload id on the next
				// line reads it back.
				AppState.getInstance().userId=userId;
				// The upload id has the form userId + name + "__" + timestamp + "__" + userId; for
				// example, user u7 named Ann gives u7Ann__<timestamp>__u7.
				String uploadId=AppState.getInstance().userId+AppState.getInstance().metaVO.getUserVO().getName()+""+"__"+""+dateStr+""+"__"+userId;
				req.put("upload_id",uploadId);
				File file = new File(UserDetailsActivity.getSelectedImagePath(activity));
				boolean fileExists = file.exists();
				// The selected image path is checked on disk first; a missing file shows the
				// content-deleted message instead.
				if(fileExists){  
					UploadedVO uploadedVO = new UploadedVO();
					uploadedVO.setBytes(0);
					uploadedVO.setCid(uploadId);
					uploadedVO.setUploading(true);
					uploadedVO.setType("image_gallery");
					uploadedVO.setFilePath(UserDetailsActivity.getSelectedImagePath(activity));
					uploadedVO.setJsonObject(req.toString());
					// The record is saved as uploading with zero bytes before startUpload, and its
					// cid is the upload id.
					AppDatabase.getInstance().saveFileUploading(uploadedVO);
					UploadManager uploadManager = new UploadManager(activity);

					// Starts the transfer through UploadManager with the record's id, its
					// percentage and the profile-image endpoint.
					uploadManager.startUpload(uploadedVO.getCid(),uploadedVO.getPercentage(),"https://api.service.example/interface/v2/UserProfileImgUpload.aspx",uploadedVO);

				}else {
					AppUtils.showMessage(activity,activity.getResources().getString(R.string.systemmessage), activity.getResources().getString(R.string.content_deleted_by_user),11,0,false);
				}
			} catch (Exception e) {
				AppUtils.logError(9085, "Error in UploadImageTask UserDetailsActivity :https://api.service.example/interface/v2/UserProfileImgUpload.aspx"+e.toString(),AppState.getInstance().getDeviceId(activity),activity,e);
				e.printStackTrace();
			}
		}
		return null;
	}

}
