/*
 * A clickable text span that opens its url in ActionButtonWebview with an empty title. Any
 * exception from starting the activity, such as one for an activity that cannot be found, is
 * ignored.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.quaralin.activities.ActionButtonWebview;

public final class WebLinkSpan extends ClickableSpan {

    private String url;

    Context context;

    public WebLinkSpan(String url, Context context) {
        this.url = url;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        try {
            Intent open_url = new Intent(context, ActionButtonWebview.class);
            open_url.putExtra("title", "");
            open_url.putExtra("url", url);
            context.startActivity(open_url);
        } catch (Exception e) {
        }
    }
}
