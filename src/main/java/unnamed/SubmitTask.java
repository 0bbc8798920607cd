/*
 * Submits the finished quiz or survey in the background and reports the outcome. sendRequest
 * returns "offline" without posting, or it shows the busy overlay through publishProgress and
 * posts the result JSON. onPostExecute hides the overlay and picks a message from the reply. Most
 * outcomes close the quiz screen, but a timeout or null reply leaves it open.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.quaralin.R;
import com.quaralin.activities.QuizPagesActivity;

import org.json.JSONObject;

public final class SubmitTask
  extends AsyncTask
{
  /**
   * Raw reply of the post; it stays null when the post throws before assigning it.
   */
  String response;
  final QuizPagesActivity activity;
  Context context;
  ContentParser parser;
  
  @Override
  protected final Object doInBackground(Object... params)
  {
    return sendRequest();
  }
  
  @Override
  protected final void onPostExecute(Object result)
  {
    String str = (String)result;
    super.onPostExecute(str);
    // The overlay is hidden before parsing, so it goes away even when the reply is not valid JSON
    // and the exception is swallowed.
    QuizPagesActivity.getSubmittingOverlay(this.activity).setVisibility(View.GONE);
    try
    {
      // A null result (the post failed) is treated like a timeout.
      if ((str != null) && (!str.equals("offline")) && (!str.equals("timedout")))
      {
        JSONObject json = new JSONObject(str);
        if (json.has("success"))
        {
          // A success reply with result text clears the answers and refreshes the pager before
          // showing that text and closing the screen.
          if (json.has("result"))
          {
            String resultText = json.optString("result");
            QuizPagesActivity.resetQuiz(this.activity);
            QuizPagesActivity.getQuizViewPager(this.activity).getAdapter().notifyDataSetChanged();
            AppUtils.showMessage(this.context, this.activity.getResources().getString(R.string.systemmessage), resultText, 11, 0, false);
            this.activity.finish();
          }
          else if (AppState.getInstance().currentDataVO.getType().equalsIgnoreCase("s"))
          {
            QuizPagesActivity.resetQuiz(this.activity);
            QuizPagesActivity.getQuizViewPager(this.activity).getAdapter().notifyDataSetChanged();
            AppUtils.showMessage(this.context, this.activity.getResources().getString(R.string.systemmessage), this.activity.getResources().getString(R.string.survey_completed), 11, 0, false);
            this.activity.finish();
          }
        }
        else if (json.has("resp"))
        {
          AppUtils.showMessage(this.context, this.activity.getResources().getString(R.string.systemmessage), this.activity.getResources().getString(R.string.submit_score_later), 11, 0, false);
          this.activity.finish();
        }
      }
      else if ("offline".equals(str))
      {
        AppUtils.showMessage(this.context, this.activity.getResources().getString(R.string.systemmessage), this.activity.getResources().getString(R.string.submit_score_later), 11, 0, false);
        this.activity.finish();
      }
      else if (str == null || str.equals("timedout"))
      {
        AppUtils.showMessage(this.context, this.activity.getResources().getString(R.string.systemmessage), this.activity.getResources().getString(R.string.connection_timeout_exception), 11, 0, false);
      }
    }
    catch (Exception e) {}
  }
  
  @Override
  protected final void onProgressUpdate(Object... values)
  {
    super.onProgressUpdate((Void[])values);
    QuizPagesActivity.getSubmittingOverlay(this.activity).setVisibility(View.VISIBLE);
  }
  
  public SubmitTask(QuizPagesActivity quizActivity, Context context)
  {
    this.activity = quizActivity;
    this.context = context;
    this.parser = new ContentParser(context);
  }
  
  @Override
  protected final void onPreExecute()
  {
    super.onPreExecute();
  }
  
  private String sendRequest()
  {
    try
    {
      if (!AppUtils.isNetworkAllowed(this.context)) {
        return "offline";
      }
      // The overlay is shown only after the network check passes, so an offline attempt never
      // displays it.
      publishProgress(new Void[0]);
      this.response = this.parser.postToApi(QuizPagesActivity.buildResultJson(this.activity), "ContentAccessed.aspx", 9088);
    }
    catch (Exception e) {}
    return this.response;
  }
}
