/*
 * On click, starts a recommend task with the dialog field's text as its only argument and then
 * closes the dialog; the task keeps running after the dialog is gone.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import com.quaralin.activities.RecommendActivity;

public final class SendClickListener
  implements View.OnClickListener
{
  final RecommendActivity activity;
  private final EditText input;
  private final ConfirmDialog dialog;
  
  public SendClickListener(RecommendActivity recommendActivity, EditText input, ConfirmDialog dialog)
  {
    this.activity = recommendActivity;
    this.input = input;
    this.dialog = dialog;
  }
  
  @Override
  public final void onClick(View view)
  {
    new RecommendTask(this.activity, this.activity, (byte)0).execute(new String[] { this.input.getText().toString() });
    this.dialog.dismiss();
  }
}
