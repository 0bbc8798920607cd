package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.quaralin.activities.AboutUsActivity_New;

/**
 * Opens this app's page in the market from the build version row of the about screen.
 */
public final class BuildVersionClickListener implements View.OnClickListener {
	final AboutUsActivity_New activity;

	public BuildVersionClickListener(AboutUsActivity_New activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
	}
}
