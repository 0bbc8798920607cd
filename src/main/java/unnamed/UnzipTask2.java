package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.quaralin.activities.GridActivity;

public final class UnzipTask2 extends AsyncTask {

	final GridActivity gridActivity;
	Activity activity;
	String action;

	public UnzipTask2(GridActivity arg, Context context, String action)
	{
		gridActivity = arg;
		this.activity = (Activity) context;
		this.action = action;
	}

	/**
	 * The byte argument is ignored. Kept for callers that pass it.
	 */
	public UnzipTask2(GridActivity arg, Context context, String action, byte unused)
	{
		this(arg, context, action);
	}

	@Override
	protected Object doInBackground(Object... params) {
		return unzip((String[])params);
	}

	@Override
	protected void onPreExecute()
	{
		// The top-class check means the bar is touched only when GridActivity is the screen in
		// front.
		if(AppUtils.getTopClassName(gridActivity).equals(gridActivity.getClass().getName())) {
			gridActivity.zipProgressBar.setVisibility(View.VISIBLE);
		}
	}

	private String unzip(String[] string) {
		try
		{
			if(action.equalsIgnoreCase("unzip")) {
				return GridActivity.resolveHomePage(gridActivity, string);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}

		// Any other action, or an exception during resolution, yields null, which onPostExecute
		// treats as failure.
		return null;
	}

	@Override
	protected void onPostExecute(Object obj) {
		String result = (String)obj;

		if (result != null) {
			try
			{
				if(action.equalsIgnoreCase("unzip"))
				{
					if(AppUtils.getTopClassName(gridActivity).equals(gridActivity.getClass().getName())) {
						GridActivity.loadWebPage(gridActivity, "file:///"+result);
					}
				}
			}catch (Exception e){}
		} else {
			ExpandCollapseAnimation collapseViewsAnimation = new ExpandCollapseAnimation(GridActivity.getStatusText(gridActivity), 700, 0);
			// The collapse starts from the status text's current height.
			collapseViewsAnimation.setStartHeight(GridActivity.getStatusText(gridActivity).getHeight());
			GridActivity.getStatusText(gridActivity).startAnimation(collapseViewsAnimation);
		}

		if(AppUtils.getTopClassName(gridActivity).equals(gridActivity.getClass().getName())) {
			gridActivity.zipProgressBar.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onProgressUpdate(Object ... values) {

	}

}
