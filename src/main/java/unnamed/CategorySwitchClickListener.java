/*
 * Handles a tap on a category in the ListActivity selector. While a notification is pending, only
 * the knowledge base category acts: it clears the pending flag, reloads content state, starts a
 * background sync and returns to GridActivity. Otherwise, picking a category other than the one
 * shown clears the cached lists and restarts ListActivity for it. Before that restart it clears
 * any new markers on the category and saves them to the stored meta data. In every case the
 * selector list is then slid away and hidden.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.quaralin.R;
import com.quaralin.activities.GridActivity;
import com.quaralin.activities.ListActivity;
import com.quaralin.vo.CategoryVO;

import java.util.ArrayList;

/**
 * On click listener added to the category list items. On click starts to load the selected category feed.
 * In knowledge base mode, clicking the knowledge base category goes back to the grid screen.
 */

final class CategorySwitchClickListener implements View.OnClickListener {
	final CategoryAdapter adapter;
	private final CategoryVO category;

	CategorySwitchClickListener(CategoryAdapter categoryAdapter, CategoryVO category) {
		this.adapter = categoryAdapter;
		this.category = category;
	}

	public final void onClick(View v) {
		// Runs first on every tap, including taps that end up only closing the selector.
		ListActivity.markSyncRunning(adapter.activity);
		if (AppState.getInstance().isNotificationPending) {
			// Matched exactly against the localized knowledge base string; any other category
			// tapped while a notification is pending only closes the list.
			if (category.getName().equals(adapter.activity.getResources().getString(R.string.knowledge_base))) {
				AppState.getInstance().isNotificationPending = false;
				AppState.getInstance().contentVO = ListActivity.getContentParser(adapter.activity).loadContentVO();
				AppState.getInstance().currentListName = "";
				AppState.getInstance().pendingAccessVO = AppDatabase.getInstance().getPendingAccess();
				ListActivity.getContentParser(adapter.activity).syncInBackground(adapter.activity);
				final Intent intent = new Intent(adapter.activity, GridActivity.class);
				AppUtils.startActivityClearing(adapter.activity, intent, true);
			}
		} else if (!category.getName().equalsIgnoreCase(ListActivity.getCategoryNameView(adapter.activity).getText().toString())) {
			// These caches and the list adapter are emptied before the new ListActivity starts, so
			// rows of the old category are not shown under the new name.
			ListActivity.getCachedCategoryItems(adapter.activity).clear();
			AppState.getInstance().contentVO.getMap().clear();
			ListActivity.getDisplayedItems(adapter.activity).clear();
			ListActivity.getCategoryListView(adapter.activity).setAdapter(null);
			AppState.getInstance().currentListName = category.getName();
			final Intent intent = new Intent(adapter.activity, ListActivity.class);
			// The name and description are passed with unicode escapes decoded; the id is passed
			// unchanged.
			intent.putExtra("categoryname", AppUtils.decodeUnicodeEscapes(category.getName()));
			intent.putExtra("categoryid", category.getCategoryId());
			intent.putExtra("topbarCategoryChange", true);
			intent.putExtra("categorydesc", AppUtils.decodeUnicodeEscapes(category.getDescription()));
			if (category.isNewCategory() || category.isNewCatContent()) {
				category.setNewCategory(false);
				category.setNewCatContent(false);
				category.setSeen(true);
				ArrayList<CategoryVO> catlist = AppDatabase.getInstance().getMetaVO().getCategoryarray();
				// The stored meta list is updated by replacing the entry at the matching index
				// with this updated object; on no match (-1) nothing is saved or broadcast.
				int pos = AppUtils.indexOfCategory(catlist, category);
				if (pos != -1) {
					catlist.remove(pos);
					catlist.add(pos, category);
					AppState.getInstance().metaVO.setCategoryarray(catlist);
					AppDatabase.getInstance().saveMetaVO(AppState.getInstance().metaVO);
					AppUtils.sendLocalBroadcast("action_update_Grid", adapter.activity, null);
				}
			}
			// The category access is reported with its id before the new screen is started.
			AppUtils.closeActivity(adapter.activity, "categoryAccessed", "", "GetCategoryContent.aspx", category.getCategoryId(), "0");
			AppUtils.startActivityClearing(adapter.activity, intent, false);
		}
		ListActivity.getCategoriesList(adapter.activity).setAnimation(AnimationUtils.loadAnimation(adapter.activity, R.anim.slide_bottom_to_top));
		ListActivity.getCategoriesList(adapter.activity).setVisibility(View.GONE);
	}
}
