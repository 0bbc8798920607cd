package unnamed;

import android.content.Intent;
import android.view.View;

final class UploadClickListener implements View.OnClickListener {
    UploadClickListener(FormBuilderPageAdapter formBuilderAdapter) {
        outer = formBuilderAdapter;
    }

    /**
     * Lets the user choose the file for an attachment field.
     */
    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        outer.activity.startActivity(Intent.createChooser(intent, null));
    }

    final FormBuilderPageAdapter outer;
}
