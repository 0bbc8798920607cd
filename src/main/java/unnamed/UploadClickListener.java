package unnamed;

import android.content.Intent;
import android.view.View;

final class UploadClickListener implements View.OnClickListener {
    UploadClickListener(FormBuilderPageAdapter formBuilderAdapter) {
        outer = formBuilderAdapter;
    }

    /**
     * Lets the user choose the file for an attachment field. The result comes back to the form
     * screen with request code 106.
     */
    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        outer.activity.startActivityForResult(Intent.createChooser(intent, null), 106);
    }

    final FormBuilderPageAdapter outer;
}
