/*
 * Fetches one content item for NotificationScreen in the background and binds it on the UI thread.
 * doInBackground calls requestContent, which posts a short JSON request for screen.cid to
 * contentaction.aspx and returns the raw reply or the markers "offline" or "timedout".
 * onPostExecute shows a system message for a marker or for a "resp" error code. Otherwise it
 * parses "content_json" into screen.dataItem and binds it through NotificationScreen.bindListItem.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import com.quaralin.R;
import com.quaralin.activities.NotificationScreen;

import org.json.JSONObject;

/**
 * Loads the content shown on the notification screen.
 */
public final class ContentLoadTask  extends AsyncTask<Object, Object, Object> {

    final NotificationScreen screen;
	/**
	 * context supplies the message strings and the network check; requestHelper both posts the
	 * request and parses the reply.
	 */
	Context context;
	ContentParser requestHelper;

	@Override
	protected final Object doInBackground(final Object... params) {
		
		return requestContent();
	}

	@Override
	public final void onPostExecute(final Object objResponse) {
		
		// A null result, left by a failed request, falls through every branch and shows nothing.
		final String response = (String) objResponse;

		try {

			if (response != null && response.equals("offline")) {
				
				AppUtils.showMessage(
						this.context,
						this.context.getResources().getString(R.string.systemmessage),
						this.context.getResources().getString(R.string.no_connectivity), 1, 0, false);
			}

			else if (response != null && response.equals("timedout")) {
				
				AppUtils.showMessage(
						this.context,
						this.context.getResources().getString(R.string.systemmessage),
						this.context.getResources().getString(R.string.connection_timeout_exception), 1, 0, false);
			}

			else if (response != null) {
				
				try {
					final JSONObject json = new JSONObject(response);
					// resp is checked before content_json, so a reply carrying both only reports
					// the error. resp values other than 0, 1 and 2 show no message.
					if (json.has("resp")) {
						
						final String errorType = json.optString("resp");
						if (errorType.equalsIgnoreCase("0")) {
							
							AppUtils.showMessage(
									this.context,
									this.context.getResources().getString(R.string.systemmessage),
									this.context.getResources().getString(R.string.server_exception), 1, 0, false);
						}
						else if (errorType.equalsIgnoreCase("1")) {
							
							AppUtils.showMessage(
									this.context,
									this.context.getResources().getString(R.string.systemmessage),
									this.context.getResources().getString(R.string.invalid_request), 1, 0, false);
						}
						else if (errorType.equalsIgnoreCase("2")) {
							
							AppUtils.showMessage(
									this.context,
									this.context.getResources().getString(R.string.systemmessage),
									this.context.getResources().getString(R.string.content_not_found), 1, 0, false);
						}
					}
					else if (json.has("content_json")) {
						
						final JSONObject contentJson = json.getJSONObject("content_json");
						// Parsing uses the shared contentVO map from AppState and the cid read
						// from the content itself, not screen.cid.
						this.screen.dataItem = this.requestHelper
								.parseContentVO(
										AppState.getInstance().contentVO.getMap(),
										contentJson,
										contentJson.optString("cid"),
										false, "",
										"Push_Notification_Content_Showing");
						
						// Binding happens here on the UI thread, after dataItem has been replaced.
						NotificationScreen.bindListItem(this.screen, this.screen.dataItem);
					}
				}
				catch (final Exception exception) {
					exception.printStackTrace();
				}
			}

		} catch (final Exception e) {

		}
	}

	public ContentLoadTask(
			final NotificationScreen screen,
			final Context context) {
		
		super();
		this.screen = screen;

		this.context = context;
		this.requestHelper = new ContentParser(context);
	}

	// The byte argument is not used.
	public ContentLoadTask(
			final NotificationScreen screen,
			final Context context,
			final byte marker) {
		
		this(screen, context);
	}

	@Override
	public final void onPreExecute() {
		
	}

	/**
	 * Requests the content specified by <b>{@link NotificationScreen#cid}</b>.
	 * @return the server response, "offline", "timedout" or null
	 */
	private String requestContent() {
		
		String response = null;

		// When the network is not allowed, no request is sent and "offline" is returned, which
		// leads to the no-connectivity message.
		if (AppUtils.isNetworkAllowed(this.context)) {
			
			try {
			
				final JSONObject shortJson = AppUtils.buildShortJsonRequest(context, screen.cid);

				// The reply is returned as it is; any exception during the request leaves response
				// null.
				response = this.requestHelper.postToApi(
						shortJson.toString(),
						"contentaction.aspx", 
						9065);

				if (response == null || response.equals("offline") || response.equals("timedout")) {
					
					if (response != null && response.equals("offline"))
						response = "offline";
					
					else if (response != null&& response.equals("timedout"))
						response = "timedout";
				}
			}
			catch (final Exception exception) {
			}
		}
		else response = "offline";

		return response;
	}
}
