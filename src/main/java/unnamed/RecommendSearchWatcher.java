/*
 * Restarts the recommended-user search after each edit of the search text. A running load is
 * cancelled, the shown users, group filter and result count are reset, the list is redrawn and a
 * fresh load begins.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.quaralin.activities.RecommendActivity;

public final class RecommendSearchWatcher
  implements TextWatcher
{
  final RecommendActivity activity;
  
  public RecommendSearchWatcher(RecommendActivity recommendActivity)
  {
    this.activity = recommendActivity;
  }
  
  @Override
  public final void onTextChanged(CharSequence text, int start, int before, int count) {}
  
  @Override
  public final void beforeTextChanged(CharSequence text, int start, int count, int after) {}
  
  @Override
  public final void afterTextChanged(Editable editable)
  {
    if (RecommendActivity.getUserListTask(this.activity) != null) {
      RecommendActivity.getUserListTask(this.activity).cancelLoading();
    }
    RecommendActivity.getDisplayedUsers(this.activity).clear();
    String query = RecommendActivity.getSearchText(this.activity).getEditableText().toString();
    RecommendActivity.filterGroups(this.activity, query);
    RecommendActivity.resetResultCount(this.activity);
    // The redraw is skipped while the list has no adapter.
    if ((RecommendListAdapter)RecommendActivity.getListView(this.activity).getExpandableListAdapter() != null) {
      ((RecommendListAdapter)RecommendActivity.getListView(this.activity).getExpandableListAdapter()).notifyDataSetChanged();
    }
    // The shown list was cleared above, so its size here is 0 and the load starts from the first
    // result; unlike the scroll listener it passes true as the first flag.
    RecommendActivity.setUserListTask(this.activity, new RecommendUserLoader(this.activity, this.activity, query, RecommendActivity.getDisplayedUsers(this.activity).size(), true, false, (byte)0));
    RecommendActivity.getUserListTask(this.activity)
                     .execute(new String[0]);
  }
}
