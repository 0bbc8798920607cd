/*
 * Finishes the image cropper. It takes the cropped bitmap, compresses it to JPEG at quality 50 and
 * writes it to a profile image file. It then returns the file path to the caller under the extra
 * "bitmap" with result code 1.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.edmodo.cropper.CropImageView;
import com.quaralin.activities.ImageCropperActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public final class SaveCroppedImageListener implements View.OnClickListener {

  final ImageCropperActivity activity;
  private final CropImageView cropView;

  public SaveCroppedImageListener(ImageCropperActivity activity, CropImageView cropView)
  {
    this.activity = activity;
    this.cropView = cropView;
  }

  @Override
  public final void onClick(View view)
  {
    activity.bitmap = cropView.getCroppedImage();
    String str = "";
    try{

		ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream(); 
		activity.bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bytearrayoutputstream);
		File imageFile;
		try{
		    	 // The path is the external storage dir, then /ContentApp/Images/ProfileImages/,
		    	 // then the user id and user name joined with no separator, then .jpeg.
		    	 str = new StringBuilder(String.valueOf(AppConstants.externalStorageDir)).append("/ContentApp/Images/ProfileImages/")
		    	 .append(AppDatabase.getInstance().getUserIdByDevice(AppState.getInstance().getDeviceId(activity)))
		    	 .append(AppState.getInstance().metaVO.getUserVO().getName()).append(".jpeg").toString();
		    	 imageFile = new File(str);
		         imageFile.createNewFile();
		    }catch(Exception e){	    
		    	
				// If building or creating the external file throws, the same file name is tried
				// under the app's internal files directory.
				str = activity.getFilesDir()+"/ContentApp/Images/ProfileImages/"+AppDatabase.getInstance().getUserIdByDevice(AppState.getInstance().getDeviceId(activity))+""+ AppState.getInstance().metaVO.getUserVO().getName()+".jpeg";
				imageFile = new File(str);
		        imageFile.createNewFile();
		    }
		    FileOutputStream fileoutputstream = new FileOutputStream(imageFile);
		    fileoutputstream.write(bytearrayoutputstream.toByteArray());
		    fileoutputstream.close();
		    
		 }
		catch (Exception exception){}
		
		// The result is set and the activity finished even when writing fails; str then holds the
		// last path built, or stays empty if none was built.
		Intent returnIntent = new Intent();
		returnIntent.putExtra("bitmap",str);
		activity.setResult(1,returnIntent);
		activity.finish();  
  }
}
