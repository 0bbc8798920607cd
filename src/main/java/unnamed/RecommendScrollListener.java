/*
 * Loads the next page of recommended users when the list is scrolled to its end. It replaces any
 * running load with one that starts at the number of users already shown.
 */
package unnamed;

import android.widget.AbsListView;

import com.quaralin.activities.RecommendActivity;

public final class RecommendScrollListener
  implements AbsListView.OnScrollListener
{
  final RecommendActivity activity;
  
  public RecommendScrollListener(RecommendActivity recommendActivity)
  {
    this.activity = recommendActivity;
  }
  
  @Override
  public final void onScrollStateChanged(AbsListView view, int scrollState) {}
  
  @Override
  public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
    // All five checks must hold: the last row is visible (first 10 plus 5 visible equals 15
    // total), the first load is over, more results exist than are shown, group 1 is expanded, and
    // the count is not -1.
    if ((firstVisibleItem + visibleItemCount == totalItemCount) && (!RecommendActivity.isInitialLoad(this.activity)) && (RecommendActivity.getResultCount(this.activity) > RecommendActivity.getDisplayedUsers(this.activity).size()) && (RecommendActivity.getListView(this.activity).isGroupExpanded(1)) && (RecommendActivity.getResultCount(this.activity) != -1L))
    {
      RecommendActivity.setLoadingMore(this.activity, true);
      if (RecommendActivity.getUserListTask(this.activity) != null) {
        RecommendActivity.getUserListTask(this.activity).cancelLoading();
      }
      RecommendActivity.setUserListTask(this.activity, new RecommendUserLoader(this.activity, this.activity, RecommendActivity.getSearchText(this.activity).getEditableText().toString(), RecommendActivity.getDisplayedUsers(this.activity).size(), false, false, (byte)0));
      RecommendActivity.getUserListTask(this.activity)
                       .execute(new String[0]);
    }
  }
}
