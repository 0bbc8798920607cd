/*
 * Handles a tap on one category tile. It clears the tile's new markers, opens a screen chosen by
 * the category's type and description, and writes the cleared markers back into the stored
 * category list. It then clears the new marker on every tile the adapter holds. The adapter
 * supplies both the context used to start activities and the list it redraws. A null category
 * makes the tap do nothing beyond resetting the two notification flags in AppState.
 */
package unnamed;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.quaralin.R;
import com.quaralin.activities.ActionButtonWebview;
import com.quaralin.activities.CategoryDialogThemeActivity;
import com.quaralin.activities.ListActivity;
import com.quaralin.vo.CategoryVO;

import java.util.ArrayList;

final class CategoryClickListener implements View.OnClickListener {
    /**
     * Null when binding the cell failed before a category was read from the list; onClick then
     * skips all the work below the flag reset.
     */
    private final CategoryVO category;
    final CategoryGridAdapter adapter;
    
	public final void onClick(View v) {
        AppState.getInstance().isNotificationShown = false;
        AppState.getInstance().isNotificationPending = false;
        // Set only when a new marker was cleared, so the stored category list is rewritten only
        // when something changed.
        boolean isUpdateCategory = false;
        int index;
        if (this.category != null) {
            if(this.category.isNewCategory() == true || this.category.isNewCatContent()== true)
            {
                this.category.setNewCategory(false);
                this.category.setNewCatContent(false);
                this.category.setSeen(true);
                isUpdateCategory = true;
            }
            // The description picks the mode of an action button: webview as it is, localview with
            // the category id, folderview as a different dialog screen, and plugin with
            // isOpenInBrowser false. Any other description leaves isUnknownType true and shows a
            // toast instead of starting anything.
            if (this.category.getType().equals("action_button")) {
                Intent i = new Intent(this.adapter.context, ActionButtonWebview.class);
                i.putExtra("title", AppUtils.decodeUnicodeEscapes(this.category.getName()));
                i.putExtra("url", this.category.getDesignation());
                boolean isUnknownType = true;
                
                Log.d("Action Button Type:", this.category.getDescription());
                if(!this.category.getDescription().equalsIgnoreCase("webview"))
                {
                	if (this.category.getDescription().equalsIgnoreCase("localview")) { 
                		i.putExtra("isLocalView", true);
                		i.putExtra("catId", this.category.getCategoryId());
                        isUnknownType = false;
                	}
                	else if (this.category.getDescription().equalsIgnoreCase("folderview")) {
                		// The intent is replaced, so the title and url extras put on the first
                		// intent are not carried to the folder screen.
                		i = new Intent(this.adapter.context, CategoryDialogThemeActivity.class);
                    	i.putExtra("catname", AppUtils.decodeUnicodeEscapes(this.category.getName()));
                    	i.putExtra("catid", this.category.getCategoryId());
                    	isUnknownType = false;
                    	
                    } else if (this.category.getDescription().equalsIgnoreCase("plugin")) {
                    	i.putExtra("isOpenInBrowser", false);
                    	isUnknownType = false;
                    }
                }
                else
                {
                	isUnknownType = false;
                }
                if (isUnknownType) {
                	Toast.makeText(this.adapter.context, this.adapter.context.getResources().getString(R.string.unknown_type_on_homescreen), Toast.LENGTH_SHORT).show();
                } else {
                	this.adapter.context.startActivity(i);
                	// Here the category id goes in the last argument with "0" before it; the
                	// category branch below passes the two the other way round.
                	AppUtils.closeActivity(this.adapter.context, "categoryAccessed", "", "GetCategoryContent.aspx", "0", this.category.getCategoryId());
                	
                }
            } else if (this.category.getType().equals("category")) {
                AppState.getInstance().currentListName = this.category.getName();
                Intent intent = new Intent(this.adapter.context, ListActivity.class);
                intent.putExtra("categoryname", AppUtils.decodeUnicodeEscapes(this.category.getName()));
                intent.putExtra("categoryid", this.category.getCategoryId());
                intent.putExtra("categorydesc", AppUtils.decodeUnicodeEscapes(this.category.getDescription()));
                AppUtils.startActivityClearing(this.adapter.context, intent, false);
                AppUtils.closeActivity(this.adapter.context, "categoryAccessed", "", "GetCategoryContent.aspx", this.category.getCategoryId(), "0");
            }
            if(isUpdateCategory)
            {
            	// AppUtils.indexOfCategory finds the category, which is put back at the same
            	// position so the order is kept. The list is then set on AppState's meta object
            	// and saved. A category that is not found (index -1) is neither added nor saved.
            	ArrayList<CategoryVO> categories = AppDatabase.getInstance().getMetaVO().getCategoryarray();
            	index = AppUtils.indexOfCategory(categories, this.category);
            	if(index != -1)
            	{
            		categories.remove(index);
            		categories.add(index, this.category);
            		AppState.getInstance().metaVO.setCategoryarray(categories);
                    AppDatabase.getInstance().saveMetaVO(AppState.getInstance().metaVO);
                    this.adapter.notifyDataSetChanged();
            	}
            }
            // Clears the new-category marker on every tile the adapter holds, not only the tapped
            // one; these changes stay in memory and are not saved here. Any exception in the loop
            // is swallowed.
            try {
                for (index = 0; index < this.adapter.categories.size(); ++index) {
                    if (this.adapter.categories.get(index).isNewCategory()) {
                        this.adapter.categories.get(index).setNewCategory(false);
                        this.adapter.categories.get(index).setSeen(true);
                        this.adapter.categories.get(index).setNewCatContent(false);
                    }                    
                }
                this.adapter.notifyDataSetChanged();
            } catch (Exception e) {}
        }
    }
    
	CategoryClickListener(CategoryGridAdapter adapter, CategoryVO selectedCategory) {
		this.adapter = adapter;
        this.category = selectedCategory;
    }
}
