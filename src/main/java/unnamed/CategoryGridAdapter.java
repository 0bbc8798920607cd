/*
 * Feeds a grid of category tiles that shows a window of a shared category list, starting at
 * startIndex for up to visibleCount items, in either a tile look or a grid look. The constructor
 * fixes tile pixel sizes from the screen density and reads the column count from resources.
 * getView inflates or reuses a cell and fills it through a ViewHolder2 kept as the view's tag. It
 * also sets the new badges and dividers, and attaches a CategoryClickListener that uses this
 * adapter's context and list. The total size is read once at construction, while getView reads the
 * list's current size.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaralin.R;
import com.quaralin.activities.GridActivity;
import com.quaralin.custom.ImageThumbLayout;
import com.quaralin.vo.CategoryVO;

import java.util.ArrayList;

public final class CategoryGridAdapter extends BaseAdapter implements View.OnClickListener {
    Context context;
    int thumbHeight;
    int thumbWidth;
    float padding;
    float spacing;
    int numColumns;
    /**
     * Offset of the first shown item in categories; getItemId and getView add it to the adapter
     * position.
     */
    RelativeLayout.LayoutParams itemLayoutParams;
    /**
     * Page size; getCount cuts it down on the last page.
     */
    private int startIndex = 0;
    private int visibleCount = -1;
    @SuppressWarnings("unused")
    private int page = 0;
    float density = 0;
    private int rowCount = 3;
    ArrayList<CategoryVO> categories;
    String viewType = "";
    /**
     * Size of categories at construction. getCount uses this snapshot, so later changes to the
     * list do not change the count until a new adapter is built.
     */
    private int categoryCount = 0;
    Typeface lightTypeface, regularTypeface;
    
    public final void onClick(View v) {
    }
    
	public final Object getItem(int position) {
        return this.categories.get(position);
    }
    
	public CategoryGridAdapter(Activity context, ArrayList<CategoryVO> categories, int startIndex, int visibleCount, int page, String viewType) {
        this.categories = categories;
        this.context = context;
        this.startIndex = startIndex;
        this.visibleCount = visibleCount;
        this.categoryCount = categories != null ? categories.size() : 0;
        this.page = page;
        this.lightTypeface = Typeface.createFromAsset(this.context.getAssets(), "roboto_condensed_light.ttf");
        this.regularTypeface = Typeface.createFromAsset(this.context.getAssets(), "roboto_regular.ttf");
        
        // Density scales the dp sizes below to pixels; for example, 64 dp at density 1.5 gives 96
        // px for a grid cell.
        density = this.context.getResources().getDisplayMetrics().density;
        this.viewType = viewType;
		// Tile sizes are set for the xhdpi, mdpi and hdpi buckets; for example, at xhdpi with
		// density 2.0 a tile is 380 by 206 px. Other buckets (ldpi) use the mdpi sizes.
		if (viewType.equalsIgnoreCase("tile")) {

			if (AppUtils.getDensityName(this.context).equals("xhdpi")) {
				thumbWidth = (int) (190 * density);
				thumbHeight = (int) (103 * density);
			}
			if (AppUtils.getDensityName(this.context).equals("mdpi")) {
				thumbWidth = (int) (160 * density);
				thumbHeight = (int) (82 * density);
			}
			if (AppUtils.getDensityName(this.context).equals("hdpi")) {
				thumbWidth = (int) (160 * density);
				thumbHeight = (int) (82 * density);
			}
			// Falls back to the mdpi size when the density name matched none of the three buckets.
			if (thumbWidth == 0 || thumbHeight == 0) {
				thumbWidth = (int) (160 * density);
				thumbHeight = (int) (82 * density);
			}
			numColumns = this.context.getResources().getInteger(R.integer.num_cols_for_tile);
		} else {

			// Grid cells are square, 64 dp on each side, whatever the density bucket.
			thumbWidth = (int) (64 * density);
			thumbHeight = (int) (64 * density);
			numColumns =this.context.getResources().getInteger(R.integer.num_cols_for_grid);
		}

		if (AppUtils.getDensityName(context).equals("xhdpi") || viewType.equalsIgnoreCase("tile")) {
			rowCount = R.integer.num_rows_for_large_device;
		} else {
		
			rowCount = R.integer.num_rows_for_medium_device;
		}
        itemLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    }
    
	/**
	 * Returns visibleCount unless the window runs past the end. For example, 10 categories with
	 * startIndex 6 and visibleCount 6 give 10 - 6 = 4.
	 */
	public final int getCount() {
        int count = this.visibleCount;
        if (this.startIndex + this.visibleCount >= categoryCount)
            count = categoryCount - this.startIndex;
        return count;
    }
    
	/**
	 * Ids are absolute indexes into categories, not positions within this page.
	 */
	public final long getItemId(int position) {
        return (long)(this.startIndex + position);
    }
    
	public final View getView(int position, View view, ViewGroup parent) {
    	CategoryVO category = null;
        ViewHolder2 holder;
        int count = this.categories.size();
        
        // A new cell is inflated only when no view is passed in. Its image area is sized to the
        // thumb size once here, and a reused view keeps that size.
        if (view == null) {
        	int imageLayout = viewType.equalsIgnoreCase("tile") ? R.layout.tileimagelayout : R.layout.gridimagelayout;
            view = ((Activity) context).getLayoutInflater().inflate(imageLayout, null);
            holder = new ViewHolder2(this);
            holder.thumb = (ImageThumbLayout) view.findViewById(R.id.gridimage);
            holder.horDivider = (ImageView)view.findViewById(R.id.imgHorDivider);
            holder.verDivider = (ImageView)view.findViewById(R.id.imgVerDivider);
            holder.categoryName = (TextView) view.findViewById(R.id.catname);
            holder.imageLayout = (RelativeLayout)view.findViewById(R.id.imagelayout);
            holder.newSection=(RelativeLayout)view.findViewById(R.id.newCategorySection);
            holder.newContentIcon = (ImageView)view.findViewById(R.id.imgNewContent);
            
            ((View)holder.imageLayout).getLayoutParams().width = this.thumbWidth;
            ((View)holder.imageLayout).getLayoutParams().height = this.thumbHeight;
            
            holder.categoryName.setTypeface(this.lightTypeface);
        } else {
            // The holder was stored as the tag at the end of an earlier getView call for this
            // view.
            holder = (ViewHolder2)view.getTag();
        }
        if (holder != null)
			try {
				// The index is clamped into the list's current range, so a list that shrank after
				// construction shows its last item again rather than going out of range. An empty
				// list gives index -1, which throws and lands in the catch below.
				int listIndex = startIndex + position;
				if (listIndex < 0)
					listIndex = 0;
				if (listIndex >= count)
					listIndex = count - 1;
				category = (CategoryVO) categories.get(listIndex);
				
				GridActivity.imageLoader.load(holder.thumb, AppUtils.getFileNameWithoutExtension(category.getImageUrl()),
						category.getImageUrl(), 0, 0,
						292, true, R.drawable.categoryimage,true);
				holder.thumb.setAdjustViewBounds(true);
				holder.thumb.setScaleType(ImageView.ScaleType.FIT_CENTER);
				holder.categoryName.setText(AppUtils.decodeUnicodeEscapes(category.getName()));
				// Each badge shows only while the category is unseen. CategoryClickListener clears
				// these flags and calls notifyDataSetChanged, which hides the badges.
				if (category != null) {
					if (category.isSeen() == false && category.isNewCategory() == true) {
						holder.newSection.setVisibility(View.VISIBLE);
					} else {
						holder.newSection.setVisibility(View.GONE);
					}
					if (category.isSeen() == false && category.isNewCatContent() == true) {
						holder.newContentIcon.setVisibility(View.VISIBLE);
					} else {
						holder.newContentIcon.setVisibility(View.GONE);
					}
				}
				
				// Hide the horizontal divider for items from lastRowFrom onwards.
				if (viewType.equalsIgnoreCase("grid")) {
					// lastRowFrom is the first position of the last row. With 3 columns, 8 items
					// give last index 7 and 7 / 3 = 2, so positions 6 and 7 lose the divider. Five
					// items give 1, and since 5 > 3, positions 3 and 4 lose it. Three items give 0
					// and fit one row, so every position loses it.
					int lastIndexPosition = getCount() - 1;
					int xItemsOnFirstRow = (lastIndexPosition / numColumns);
					int lastRowFrom = numColumns;
					if (xItemsOnFirstRow > 1) {
						lastRowFrom = xItemsOnFirstRow * numColumns;
					} else if (xItemsOnFirstRow == 0 && getCount() <= numColumns) {
						lastRowFrom = 0;
					} else if (xItemsOnFirstRow < 2
							&& getCount() > numColumns) {
						lastRowFrom = numColumns * 1;
					}
					if (lastRowFrom <= position) {
						holder.horDivider.setVisibility(View.GONE);
					} else {
						holder.horDivider.setVisibility(View.VISIBLE);
					}
					// Draw vertical divider.
					if (((position + 1) % 3) == 0) {
						holder.verDivider.setVisibility(View.GONE);
					} else {
						holder.verDivider.setVisibility(View.VISIBLE);
					}
					// Grid cells use the light face and tile cells the regular one, which replaces
					// the light face set when the cell was inflated.
					holder.categoryName.setTypeface(this.lightTypeface);
				} else {
					holder.categoryName.setTypeface(this.regularTypeface);
				}
			} catch (Exception e) {
				
				// A failure while binding is logged, and the cell is still returned, possibly with
				// a null category.
				AppUtils.logError(9087,
						"Error in closeActivity VideoPlayerScreen :"
								+ e.toString(), AppState
								.getInstance().getDeviceId(
										context), context,
						e);
				Log.e("Error in GridImageAdapter",
						e.toString());
				
			}
        try
        {
        	// The holder is stored as the tag on every call, fresh views included. A new listener
        	// bound to the current category replaces the earlier one on a reused view.
        	view.setTag(holder);
            view.setOnClickListener(new CategoryClickListener(this, category));
        }
        catch (Exception e) {
        	AppUtils.logError(9087,
					"Error in closeActivity VideoPlayerScreen :"
							+ e.toString(), AppState.getInstance().getDeviceId(
									context), context,
					e);
			Log.e("Error in GridImageAdapter",
					e.toString());
        	
        }
        return view;
    }
}
