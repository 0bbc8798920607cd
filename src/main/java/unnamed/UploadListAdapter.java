/*
 * Binds the screen's shared uploads list to its list view. Each upload gets a freshly inflated row
 * with its title from the stored JSON, a progress bar and a size text. getCount also shows or
 * hides the screen's empty-state text, so setupView must have created that view before the list
 * asks for a count.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quaralin.R;
import com.quaralin.vo.UploadedVO;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

final class UploadListAdapter extends BaseAdapter{
	public UploadListAdapter(UploadListScreen uploadListScreen, Context context) {
		this.uploadListScreen = uploadListScreen;
		inflator = LayoutInflater.from(context);
	}

	@Override
	public final int getCount() {
		// This is toggled here because getCount runs again after each notifyDataSetChanged, which
		// keeps the empty message in step with the list.
		if(uploadListScreen.uploads.size()==0)
		{
			uploadListScreen.notFoundText.setVisibility(View.VISIBLE);
		}
		else {
			uploadListScreen.notFoundText.setVisibility(View.GONE);
		}
		return uploadListScreen.uploads.size();
	}

	@Override
	public final Object getItem(int position) {
		// Returns null, so callers read items from uploadListScreen.uploads by position.
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		UploadedVO uploadedVO = uploadListScreen.uploads.get(position);
		
		int currentPercentage = uploadedVO.getPercentage();
		
		// A new row is inflated on every call; convertView is never reused.
		View view= inflator.inflate(R.layout.videodownloadinflator, parent,false);
		TextView textView = (TextView) view.findViewById(R.id.title);
		view.findViewById(R.id.imageicon);
		view.findViewById(R.id.downloadicon);
		TextView percentageText = (TextView) view.findViewById(R.id.txtProgressPercentage);
		ProgressBar progessBar = (ProgressBar) view.findViewById(R.id.progressBar1);
		progessBar.setMax(100);
		progessBar.setProgress(currentPercentage);
		JSONObject json;
		try {
			json = new JSONObject(uploadedVO.getJsonObject());
			// The title comes from data.title in the upload's JSON; if the JSON fails to parse,
			// the row keeps the layout's default text.
			textView.setText(json.getJSONObject("data").getString("title"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		textView.setTypeface(uploadListScreen.typeface);
		

		downloading = AppState.getInstance().uploadRegistry.getTasks().containsKey(uploadedVO.getCid());
		boolean paused = AppState.getInstance().uploadRegistry.getPendingTasks().containsKey(uploadedVO.getCid());
		if(uploadedVO.getType().equalsIgnoreCase("video"))
		{
		}
		else if(uploadedVO.getType().equalsIgnoreCase("audio"))
		{
		}

		// A percentage of -1 leaves the size text blank and attaches no click listener, so such
		// rows cannot be tapped.
		if(currentPercentage ==-1)
		{
		}
		else
		{
			File file = new File(uploadedVO.getFilePath());
			// Sizes are in megabytes of 10^6 bytes: first the recorded byte count, then the file's
			// current length on disk, which is 0 for a missing file.
			float a =(float)uploadedVO.getBytes()/1000000 ;
			float b = (float) file.length()/1000000;
			// Cuts the number to two decimals as text: 12.3456 becomes "12.34", and for 2.5
			// Math.min keeps the whole "2.5".
			String a1 = (""+a).substring(0, Math.min((""+a).length(), (""+a).lastIndexOf(".")+3));
			String b1 = (""+b).substring(0, Math.min((""+b).length(), (""+b).lastIndexOf(".")+3));
			percentageText.setText(a1+"MB"+"/"+b1+"MB");
			
			if(currentPercentage ==100)
			{
				uploadListScreen.uploads.remove(uploadedVO.getCid());
				notifyDataSetChanged();
			}

			view.setOnClickListener(new UploadItemClickListener(this, uploadedVO));

		}
		return view;
		
	}
	LayoutInflater inflator;
	boolean downloading;
	final UploadListScreen uploadListScreen;
	
}
