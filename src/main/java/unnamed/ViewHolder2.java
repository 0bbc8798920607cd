/*
 * Caches the child views of one category cell, so CategoryGridAdapter.getView can fill a reused
 * cell without looking them up again; it is stored as the view's tag.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaralin.custom.ImageThumbLayout;

final class ViewHolder2 {
    TextView categoryName;
    ImageThumbLayout thumb;
    ImageView horDivider;
    ImageView verDivider;
    RelativeLayout imageLayout;
    RelativeLayout newSection;
    ImageView newContentIcon;
    final CategoryGridAdapter adapter;
    
    ViewHolder2(CategoryGridAdapter adapter2) {
        super();
        this.adapter = adapter2;
    }
}
