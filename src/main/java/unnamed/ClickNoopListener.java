/*
 * Click listener that ignores every click and only keeps the ContentParser passed in.
 */
package unnamed;

import android.view.View;

final class ClickNoopListener implements View.OnClickListener {
    final ContentParser parser;

    ClickNoopListener (ContentParser clientClass) {
        parser = clientClass;
    }

    public final void  onClick(View view) {
    }

}
