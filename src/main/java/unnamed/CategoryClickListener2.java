/*
 * Handles a tap on one category cell of the grid built by CategoryGridAdapter2. It clears the
 * global notification flags and marks a new category as seen. It then opens ActionButtonWebview
 * for type "action_button" or ListActivity otherwise, and reports the access through
 * AppUtils.closeActivity with the category id. Last, it writes the updated category back into the
 * adapter's shared list, passes it to CategoryDialogThemeActivity.replaceCategory and clears new
 * flags across the list.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.quaralin.activities.ActionButtonWebview;
import com.quaralin.activities.CategoryDialogThemeActivity;
import com.quaralin.activities.ListActivity;
import com.quaralin.vo.CategoryVO;

final class CategoryClickListener2 implements View.OnClickListener {
    final CategoryGridAdapter2 adapter;
    private final CategoryVO category;
    /**
     * The adapter gives access to its activity and its shared category list. cat may be null, in
     * which case onClick only resets the two notification flags.
     */
    CategoryClickListener2(CategoryGridAdapter2 gridAdapter, CategoryVO cat){
    adapter=gridAdapter;
    category=cat;
    }

    @Override
    public final void onClick(View view) {
        AppState.getInstance().isNotificationShown = false;
        AppState.getInstance().isNotificationPending = false;
        if (this.category != null) {
            // reload is set only when one of the new flags was on, so the grid is refreshed only
            // when a badge would change.
            boolean reload = false;
            if (this.category.isNewCategory() || this.category.isNewCatContent()) {
                this.category.setNewCategory(false);
                this.category.setNewCatContent(false);
                this.category.setSeen(true);
                reload = true;
            }
            if (this.category.getType().equals("action_button")) {
                Intent actionIntent = new Intent(adapter.activity, ActionButtonWebview.class);
                actionIntent.putExtra("title", AppUtils.decodeUnicodeEscapes(this.category.getName()));
                actionIntent.putExtra("url", this.category.getDesignation());
                // getDescription must not be null here, or equalsIgnoreCase throws before the
                // activity starts. Only "localview", in any case, adds the local-view extras.
                if (this.category.getDescription().equalsIgnoreCase("localview")) {
                    actionIntent.putExtra("isLocalView", true);
                    actionIntent.putExtra("catId", this.category.getCategoryId());
                }
                AppUtils.startActivityClearing(adapter.activity, actionIntent, false);
                AppUtils.closeActivity(adapter.activity, "categoryAccessed", "", "GetCategoryContent.aspx", "0", this.category.getCategoryId());
            } else {
                AppState.getInstance().currentListName = this.category.getName();
                Intent intent2 = new Intent(adapter.activity, ListActivity.class);
                intent2.putExtra("categoryname", AppUtils.decodeUnicodeEscapes(this.category.getName()));
                intent2.putExtra("categoryid", this.category.getCategoryId());
                intent2.putExtra("categorydesc", AppUtils.decodeUnicodeEscapes(this.category.getDescription()));
                AppUtils.startActivityClearing(adapter.activity, intent2, false);
                AppUtils.closeActivity(adapter.activity, "categoryAccessed", "", "GetCategoryContent.aspx", this.category.getCategoryId(), "0");
            }
            if (reload){
                // Removing and re-adding at index i keeps the position while putting this instance
                // in the list. The loop stops at the first id match, so a later entry with the
                // same id is left as it was.
                for (int i = 0; i < adapter.categories.size(); i++) {
                    if (adapter.categories.get(i).getCategoryId().equals(this.category.getCategoryId())) {
                        adapter.categories.remove(i);
                        adapter.categories.add(i, this.category);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
            CategoryDialogThemeActivity.replaceCategory(adapter.activity, this.category);
            adapter.clearNewCategoryFlags();
        }
    }
}
