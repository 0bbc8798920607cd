/*
 * Runs one upload as an AsyncTask. It reads the file, skips the bytes an earlier run already sent,
 * and posts the rest through AppUtils.uploadAudioFile while saving progress to the database. Once
 * all bytes are sent, it posts the upload's JSON to UGC.aspx. handleResult turns the outcome into
 * a message and a saved state and removes the task from the registry's running map. When the
 * network is allowed, it then asks the UploadManager for the next pending task. Pause and stop
 * requests arrive through update as an Observer and are checked only between reads.
 */
package unnamed;

import android.content.res.Resources;
import android.os.AsyncTask;
import android.util.Log;

import com.quaralin.R;
import com.quaralin.vo.UploadedVO;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Observable;
import java.util.Observer;

import org.apache.http.entity.mime.content.FileBody;
import org.json.JSONException;
import org.json.JSONObject;

public final class UploadTask extends AsyncTask implements Observer
{
	final UploadManager manager;
	/**
	 * Stays -1 until a chunk is accepted; handleResult deletes the record when it is still -1.
	 */
	public int progress=-1;
	private UploadRequest request;
	private int bytesRead = 0;
	/**
	 * stopRequested ends the read loop; paused decides whether an unfinished upload is saved as
	 * not uploading; stopped also makes handleResult delete the record.
	 */
	private boolean stopRequested;
	private boolean paused;
	private boolean stopped;
	private ContentParser sender;
	
	public UploadTask(UploadManager uploadManager, UploadRequest uploadRequest)
    {
        super();
        manager = uploadManager;
        request = uploadRequest;
        sender = new ContentParser(manager.context);
    }

	   @Override
	   protected final void onPreExecute()
	   {
		   super.onPreExecute();
		   // The listener is weak and may be null, as it is for requests built by UploadManager.
		   if(request.listener.get() != null)
	            request.listener.get().onFileDownloadStarted();
		   AppUtils.sendLocalBroadcast("Update_UploadMAnager", manager.context, null);
	   }
	   
	   @Override
	   protected final Object doInBackground(Object... params)
	   {
		   return doUpload();
	   }
	   
	   @Override
	   protected final void onProgressUpdate(Object... values)
	   {
		   int i = ((Integer)values[0]).intValue();
		   // Each progress step only broadcasts Update_UploadMAnager with no extras; the percent
		   // itself was saved to the database just before publishProgress.
		   AppUtils.sendLocalBroadcast("Update_UploadMAnager", manager.context, null);
		   super.onProgressUpdate(values);
	   }
	   
	   @Override
	   protected final void onPostExecute(Object o)
	   {
		   super.onPostExecute((String)o);
	   }
	   
	   @Override
	   protected final void onCancelled(Object o)
	   {
		   super.onCancelled((String)o);
		   request.listener.get().onFileDownloadCancel();
		   // A cancelled task still goes through handleResult, which saves or deletes the record
		   // and starts the next task.
		   handleResult((String)o);
	   }
	   
	   @Override
	   protected final void onCancelled()
	   {
		   super.onCancelled();
		   request.listener.get().onFileDownloadCancel();
		   handleResult("");
	   }
	   
	   /**
	    * At 99 or 100 the upload counts as finished (99 is rounded up), and the record is deleted
	    * before the reply is read. A JSON reply with "cid" is success; "resp" maps its code to a
	    * message, and an unknown code is appended to the generic text. A non-JSON reply is read as
	    * a status word. A reply without "cid" keeps the upload as "sent_but_failed"; a null result
	    * (the profile picture's own success) shows no alert and keeps nothing.
	    */
	   private void handleResult(String result)
	   {
		   boolean flag = false;
		   String errorMSG = "";
		   String error = "";
		   Resources res = manager.context.getResources();
		   if (progress >= 99 && progress <= 100)
		   {
			   if (progress == 99) {
				   progress = 100;
			   }
			   AppDatabase.getInstance().deleteRecordAndVideo(request.cid, "file_uploading_table", "_cid");
			   if(result != null)
				   try
				   {
					   JSONObject jsonObject = new JSONObject(result);
					   if(jsonObject.has("cid"))
					   {
						   request.upload.setContentcid(jsonObject.getString("cid"));
						   flag = true;
						   errorMSG = res.getString(R.string.systemmessage);
						   error = res.getString(R.string.file_sent_succesfully);
						   AppUtils.showMessage(manager.context, errorMSG, error, 11, 0, false);
					   }
					   else if(jsonObject.has("resp"))
			    		{
			    			String str3 = jsonObject.optString("resp");
			    			errorMSG = res.getString(R.string.systemmessage);
			    			if (str3.equalsIgnoreCase("0")) {
			    			   error = res.getString(R.string.server_exception);
			    			   
			    			} else {
			    				if (str3.equalsIgnoreCase("2")) {
				    					error = res.getString(R.string.no_right_ugc);
				    				} else {
						    			if (str3.equalsIgnoreCase("3")) {
						    				error = res.getString(R.string.ugc_title_exists);
						    			} else {
						    				if (str3.equalsIgnoreCase("4")) {
								    			error = res.getString(R.string.file_extension_unsupported);
								    		} else {
								    			if (str3.equalsIgnoreCase("5")) {
										    		error = res.getString(R.string.contenttype_unsupported);
										    	} else {
										    		if (str3.equalsIgnoreCase("6")) {
												    	error = res.getString(R.string.conversion_failed);
												    } else {
												    	if (str3.equalsIgnoreCase("7")) {
												    		error = res.getString(R.string.ugc_upload_failed);
												    	} else if(str3.equalsIgnoreCase("9")) {
												    		error = res.getString(R.string.ugc_push_licence_expired);
												    	} else {
												    		error = (new StringBuilder(String.valueOf(res.getString(R.string.unknown_error)))).append(str3).toString();
											    		}
												    }
										    	}
								    		}
						    			}
				    				}
			    			}
			    			AppUtils.showMessage(manager.context, errorMSG, error, 11, 0, false);
			    		}
				   }
				   catch (JSONException e)
				   {
					   // A reply that is not JSON lands here. The access record is stored for
					   // UGC.aspx. Only wrongsettings uses alert type 16; every other reply uses
					   // 11.
					   int alertType = 11;
					   AppUtils.storeAccessRecord(request.upload.getJsonObject(), "UGC.aspx", manager.context);
					   if(result.equalsIgnoreCase("timedout"))
					   {
						   errorMSG = res.getString(R.string.systemmessage);
						   error = res.getString(R.string.connection_timeout_exception);
					   }
					   else if (result.equalsIgnoreCase("wrongsettings"))
					   {
						   errorMSG = res.getString(R.string.server_connection_error);
						   error = res.getString(R.string.wrongproxysettings);
						   alertType = 16;
					   }
					   else if (result.equalsIgnoreCase("offline"))
					   {
						   errorMSG = res.getString(R.string.systemmessage);
						   error = res.getString(R.string.no_connectivity);
					   }
					   else if (result.equalsIgnoreCase("filedeleted"))
					   {
						   errorMSG = res.getString(R.string.systemmessage);
						   error = res.getString(R.string.content_deleted_by_user);
					   }
					   else
					   {
						   errorMSG = res.getString(R.string.systemmessage);
						   error = res.getString(R.string.server_exception);
					   }
					   AppUtils.showMessage(manager.context, errorMSG, error, alertType, 0, false);
					   e.printStackTrace();
				   }
			   if(flag)
	    		   AppDatabase.getInstance().saveSentDraft(request.upload, "sent");
			   else if(result != null)
				   AppDatabase.getInstance().saveSentDraft(request.upload, "sent_but_failed");
		   }
		   else
		   {
				// Below 99 percent the upload is kept for resuming at its current percent. A pause
				// saves it as not uploading, and any other end, such as a refused chunk, saves it
				// as still uploading.
				if (paused)
				{
					request.upload.setPercentage(progress);
					request.upload.setUploading(false);
					AppDatabase.getInstance().saveFileUploading(request.upload);
				}
				else
				{
					request.upload.setPercentage(progress);
					request.upload.setUploading(true);
					AppDatabase.getInstance().saveFileUploading(request.upload);
				}
		   }
		   // delete the content in case of operational failure or if user deletes.
		   if (progress == -1 || stopped)
		   {
			   AppDatabase.getInstance().deleteRecordAndVideo(request.cid, "file_uploading_table", "_cid");
		   }
		   // The task leaves the running map before startNextTask is called, so the two-task limit
		   // sees its slot as free.
		   manager.currentTask = null;
		   AppState.getInstance().uploadRegistry.getTasks().remove(request.cid);
		   // Without a listener, a Stop_Download broadcast is sent instead of the completion
		   // callback.
		   if(request.listener.get() != null)
        		request.listener.get().onFileDownloadComplete(progress, manager.context);
		   else
        		AppUtils.sendLocalBroadcast("Stop_Download", manager.context, null);
		   AppUtils.sendLocalBroadcast("Update_UploadMAnager", manager.context, null);
		   if(AppUtils.isNetworkAllowed(manager.context))
			   manager.startNextTask();
	   }
	   
	/**
	 * Always returns null, because results go through handleResult from uploadFile, which
	 * therefore runs on the worker thread. An OutOfMemoryError is not caught as an Exception and
	 * reaches handleResult with an empty result.
	 */
	private String doUpload()
	{
		try
		{
			uploadFile(request);
		}
		catch (Exception e)
		{
			AppUtils.logError(298, "URL " + request.url + " Error:"
	                    + e.toString(), AppState.getInstance().getDeviceId(
	                    manager.context), manager.context, e);            
			e.printStackTrace();
		}
		catch (OutOfMemoryError e)
		{
			handleResult("");
		}
		return null;
	}
	
	@SuppressWarnings("resource")
	private String uploadFile(UploadRequest request) {
		String url = request.url;
		String result = null;
		UploadedVO uploadedVO = null;
		String deviceID = AppState.getInstance().getDeviceId(manager.context);
		// Spaces become %20; no other URL encoding is done here.
		url = url.replace(" ", "%20");
		try
        {
			if(this.request.upload != null)
				uploadedVO = request.upload;
			String fileExtension = null;
			String filePath = null;
			if (request.cid != null)
			{
				filePath = uploadedVO.getFilePath();
				// The extension is the text after the last dot, so "clip.mp4" gives "mp4". With no
				// dot, lastIndexOf returns -1 and the whole path is used.
				fileExtension = filePath.substring(filePath.lastIndexOf(".") + 1, filePath.length());
			}
			File file = null;
			if (AppUtils.isExternalStorageMounted() && uploadedVO != null && filePath != null)
			{
				file = new File(filePath);
				if (!(file.exists())) 
					return "filedeleted";
			}
			InputStream inputStream = new FileInputStream(file);
			// total starts at the byte count saved by an earlier run, so a resumed upload skips
			// what was already sent.
			int total = (int) uploadedVO.getBytes();
			int size = (int) new FileBody(file).getContentLength();
			int bytesAvailable = size;
			int count = 0;
			// The buffer is as large as the file, so a single read can return the whole file.
			byte bytes[] = new byte[bytesAvailable];
			// stopRequested is checked after each read, so a pause or stop takes effect before the
			// next chunk is sent.
			while (((bytesRead = inputStream.read(bytes, 0, bytes.length)) != -1) && !stopRequested)
			{
				count += bytesRead;
				// Reads that lie wholly inside the bytes already sent are skipped.
				if (total >= count)
					continue;
				// alreadySent is the part of this read that was sent before. For example, with
				// size 1000, total 400 and one read of 1000: count is 1000, alreadySent is 400,
				// bytes 400 to 999 are sent, and total becomes 600 + 400 = 1000, which is progress
				// 100.
				int alreadySent = Math.max(0, total - (count - bytesRead));
				byte chunk[] = alreadySent > 0 ? Arrays.copyOfRange(bytes, alreadySent, bytesRead) : bytes;
				String response = AppUtils.uploadAudioFile(url, manager.context, chunk, fileExtension);
				try
				{
					JSONObject jsonobj = new JSONObject(response);
					// A reply with "success" belongs to a profile picture upload. The new image
					// URL is stored in the meta data and the cached image file is deleted, and a
					// success of "1" finishes the task at once with a null result.
					if(jsonobj.has("success"))
					{
						String isSuccess = jsonobj.optString("success");									
						String imageURL = jsonobj.optString("profile_image_url");
						AppState.getInstance().metaVO.getUserVO().setUser_profile_image(imageURL);
						AppDatabase.getInstance().updateMetaVO(AppState.getInstance().metaVO);									
						File f = new File(AppConstants.externalStorageDir + "/ContentApp/Images/"+AppDatabase.getInstance().getUserIdByDevice(AppState.getInstance().getDeviceId(manager.context))+AppState.getInstance().metaVO.getUserVO().getName()+".png");
						AppUtils.deleteRecursively(f);
						if(isSuccess.equals("1"))
						{
							progress = 100;
							AppUtils.sendLocalBroadcast("action_download_profile_image", manager.context, null);
							handleResult(null);
							return null;
						}									
					}
				}
				catch(Exception ex)
				{
					// A non-JSON reply other than "1" shows the profile picture failure alert.
					Log.d("HERE I GOT EXCEPTION", ex.toString());
					if(!"1".equalsIgnoreCase(response))
						AppUtils.showMessage(manager.context, manager.context.getResources().getString(R.string.systemmessage), manager.context.getResources().getString(R.string.failed_to_upload_profile_image), 11,0, false);
				}							
				// Any reply other than "1" ends the loop, leaving progress at the last accepted
				// chunk.
				if(!response.equalsIgnoreCase("1"))
					break;
				total = bytesRead - alreadySent + total;
				int oldProgress = progress;
				// The percent is truncated, so 995 of 1000 bytes gives 99.
				progress = (int)((float)total * 100.0 / (float)size);
				// The record is saved and progress published only when the whole percent changes,
				// not on every chunk.
				if(oldProgress != progress)
				{
					Log.i("hellloooooooooooooooooooooo", "####################percent " + progress);
					uploadedVO.setUploading(true);
					uploadedVO.setBytes(total);
					uploadedVO.setPercentage(progress);
					AppDatabase.getInstance().saveFileUploading(uploadedVO);
					publishProgress(new Integer[] {progress});
				}
			}
			// The upload's JSON goes to UGC.aspx only when every byte is sent; without network the
			// result is "offline".
			if(progress == 100)
			{
				if(AppUtils.isNetworkAllowed(manager.context))
					result = sender.postToApi(uploadedVO.getJsonObject(), "UGC.aspx", 9091);
				else
					result = "offline";
			}
		}
		catch (Exception e) {
			AppUtils.logError(350, "URL " + url + " Error:"
					+ e.toString(), deviceID, manager.context, e);
			e.printStackTrace();
			// Any failure sets the result to null, which handleResult handles without a message.
			result = null;
		}
		handleResult(result);
		return null;
	}
	
	public final void cancel()
	{
		// Only sets the stop flag, and the read loop ends before its next chunk. Unlike
		// AsyncTask.cancel(boolean), it does not mark the task cancelled, so onCancelled is not
		// called.
		stopRequested = true;
	}

   public final void update(Observable observable, Object obj)
   {
       // "paused" stops the upload and keeps it for resuming, and "stop" also deletes it in
       // handleResult. Any other value is read as a Boolean, and true only stops the loop.
       if (obj.equals("paused"))
       {
           paused = true;
           stopRequested = true;
       }
       else if(obj.equals("stop"))
       {
           paused = true;
           stopRequested = true;
           stopped = true;
       }
       else if (((Boolean)obj).booleanValue())
       {
           stopRequested = true;
       }
   }
}
