/*
 * Supplies the category cells shown in CategoryDialogThemeActivity's grid. The constructor reads
 * the stored MetaVO, collects categories from its action array, sorts them and fixes a
 * density-scaled image size. getView binds each cell's border, new badges, image and title, and
 * attaches a CategoryClickListener2 that shares this adapter's list. clearNewCategoryFlags marks
 * each new category as seen and refreshes the adapter set on the activity's grid view.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaralin.R;
import com.quaralin.activities.CategoryDialogThemeActivity;
import com.quaralin.custom.ImageThumbLayout;
import com.quaralin.vo.CategoryVO;
import com.quaralin.vo.MetaVO;

import java.util.ArrayList;

public final class CategoryGridAdapter2 extends BaseAdapter {
    final CategoryDialogThemeActivity activity;
    /**
     * Shared with CategoryClickListener2, which swaps entries in place. getCount, getItem and
     * getView all index into it.
     */
    ArrayList<CategoryVO> categories = new ArrayList<>();
    LayoutInflater inflater;
    private ImageLoadManager imageLoader;
    int itemWidth = 0;
    int itemHeight = 0;
    /**
     * Replaced in the constructor by the stored list type. Only "grid", in any case, runs the
     * border logic in getView.
     */
    String listType = "grid";
    public CategoryGridAdapter2(CategoryDialogThemeActivity activity, Context context) {
        this.activity=activity;
        inflater = LayoutInflater.from(context);
        imageLoader = new ImageLoadManager(activity);
        MetaVO metaVO = AppDatabase.getInstance().getMetaVO();
        // collectCategories fills the list before the sort, so the positions used in getView
        // follow the sorted order.
        CategoryDialogThemeActivity.collectCategories(activity, metaVO.getActionarray(), categories);
        listType = metaVO.getApplicationVO().getCat_list_type();
        AppUtils.sortCategories(categories);
        this.itemWidth = AppUtils.scaleForDensity(activity, 64);
        this.itemHeight = AppUtils.scaleForDensity(activity, 64);
    }
    @Override
    public final int getCount() {
        return categories.size();
    }
    @Override
    public final Object getItem(int position) {
        return categories.get(position);
    }
    @Override
    public final long getItemId(int position) {
        // The id is just the position.
        return (long) position;
    }
    /**
     * Only entries with isNewCategory set are changed, so an entry flagged only for new content
     * keeps that flag. Any exception from the loop or the refresh is caught and ignored, which can
     * leave flags cleared with no refresh.
     */
    public final void clearNewCategoryFlags() {
        try {
            for (int i = 0; i < this.categories.size(); i++) {
                if (this.categories.get(i).isNewCategory()) {
                    this.categories.get(i).setNewCategory(false);
                    this.categories.get(i).setSeen(true);
                    this.categories.get(i).setNewCatContent(false);
                }
            }
            ((BaseAdapter) CategoryDialogThemeActivity.getGridView(activity).getAdapter()).notifyDataSetChanged();
        } catch (Exception e) {
        }
    }
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        CategoryVO category = (CategoryVO) getItem(position);
        // Recycled views are reused as they are, so each per-item property below, including both
        // badge visibilities, is set again on every bind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.category_dialog_griditem, parent, false);
        }
        RelativeLayout image = (RelativeLayout) convertView.findViewById(R.id.imagelayout);
        RelativeLayout main = (RelativeLayout) convertView.findViewById(R.id.layoutWithBorder);
        RelativeLayout newCat = (RelativeLayout) convertView.findViewById(R.id.newCategorySection);
        ImageView newContent = (ImageView) convertView.findViewById(R.id.imgNewContent);
        ImageThumbLayout gridImage = (ImageThumbLayout) convertView.findViewById(R.id.gridimage);
        TextView title = (TextView) convertView.findViewById(R.id.catname);
        if (this.listType.equalsIgnoreCase("grid")) {
            // With fewer than 4 categories every cell gets the bottom-open border.
            if (this.categories.size() < 4) {
                main.setBackgroundResource(R.drawable.bottomendopen_new);
            } else if (position >= this.categories.size() - (this.categories.size() % CategoryDialogThemeActivity.getNumColumns(activity)) || ((position > this.categories.size() - CategoryDialogThemeActivity.getNumColumns(activity) && this.categories.size() % CategoryDialogThemeActivity.getNumColumns(activity) != 0 && (position + 1) % CategoryDialogThemeActivity.getNumColumns(activity) != 0) || (position >= this.categories.size() - CategoryDialogThemeActivity.getNumColumns(activity) && this.categories.size() % CategoryDialogThemeActivity.getNumColumns(activity) == 0))) {
                main.setBackgroundResource(R.drawable.bottomendopen_new);
            } else {
                main.setBackgroundResource(R.drawable.openendedstroke);
            }
        }
        // Every cell's image area gets the fixed size set in the constructor, whatever the item.
        image.getLayoutParams().width = this.itemWidth;
        image.getLayoutParams().height = this.itemHeight;
        if (category != null) {
            // A seen category hides both badges whatever its new flags say.
            if (category.isSeen() || !category.isNewCategory()) {
                newCat.setVisibility(View.GONE);
            } else {
                newCat.setVisibility(View.VISIBLE);
            }
            if (category.isSeen() || !category.isNewCatContent()) {
                newContent.setVisibility(View.GONE);
            } else {
                newContent.setVisibility(View.VISIBLE);
            }
            // The first string passed is the image URL's file name without its extension, derived
            // here from getImageUrl, along with the full URL.
            imageLoader.load(gridImage, AppUtils.getFileNameWithoutExtension(category.getImageUrl()), category.getImageUrl(), 0, 0, 292, true, R.drawable.categoryimage, true);
            gridImage.setAdjustViewBounds(true);
            gridImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            title.setText(AppUtils.decodeUnicodeEscapes(category.getName()));
        }
        title.setTypeface(CategoryDialogThemeActivity.getCondensedTypeface(activity));
        // A new listener is made on each bind, so a recycled view always points at its current
        // category, which may be null.
        convertView.setOnClickListener(new CategoryClickListener2(this, category));
        return convertView;
    }
}
