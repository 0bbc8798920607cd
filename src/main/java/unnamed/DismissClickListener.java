/*
 * Closes the given confirmation dialog when the view it is attached to is clicked, and does
 * nothing else on the recommend screen.
 */
package unnamed;

import android.view.View;

import com.quaralin.activities.RecommendActivity;

public final class DismissClickListener
  implements View.OnClickListener
{
  final RecommendActivity activity;
  private final ConfirmDialog dialog;
  
  public DismissClickListener(RecommendActivity recommendActivity, ConfirmDialog dialog)
  {
    this.activity = recommendActivity;
    this.dialog = dialog;
  }
  
  @Override
  public final void onClick(View view)
  {
    this.dialog.dismiss();
  }
}
