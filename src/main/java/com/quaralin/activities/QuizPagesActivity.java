/*
 * Runs a quiz or survey screen that pages through the current content item's questions in a
 * ViewPager, with previous/next buttons, a drop-down question list opened from the header, and
 * confirm dialogs for exiting or submitting. The question list comes from the shared AppState
 * current data record. Answers are kept on those question objects and read back by
 * buildResultJson. A Timer runs while the screen is in the foreground. Its accumulated elapsedTime
 * is folded into the record's watched time by saveProgress, and added to time_spent in the result
 * JSON. Static accessors expose views and state to the listener and task classes this screen wires
 * up.
 */
package com.quaralin.activities;

import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.content.Context;

import com.quaralin.R;
import com.quaralin.custom.ImageThumbLayout;
import com.quaralin.vo.QuizPagesVO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AppDatabase;
import unnamed.AppState;
import unnamed.AppUtils;
import unnamed.BasePagerAdapter;
import unnamed.CacheDatabaseHelper;
import unnamed.CancelDialogListener;
import unnamed.ConfirmDialog;
import unnamed.DismissDialogListener;
import unnamed.DisallowInterceptTouchListener;
import unnamed.FinishAppReceiver2;
import unnamed.ImageLoadManager;
import unnamed.QuizPageChangeListener;
import unnamed.QuizPagesAdapter;
import unnamed.QuizPagesAdapter2;
import unnamed.QuizSubmitClickListener;
import unnamed.QuizTimerTask;
import unnamed.SubmitTask;

/**
 * One onClick handles the header, back, previous, next and submit taps, dispatched by view id.
 */
public class QuizPagesActivity
extends FragmentActivity
implements View.OnClickListener {
    /**
     * Reopened under the same preference name in both onStop and onResume before being handed to
     * AppUtils.
     */
    SharedPreferences pauseResumePrefs;
    private Typeface boldTypeface;
    private RelativeLayout categoriesContainer;
    private RelativeLayout categoryNameSection;
    private Button nextButton;
    private LinearLayout bottomBarContainer;
    private RelativeLayout submitSection;
    private RelativeLayout backSection;
    private RelativeLayout topBarSection;
    private RelativeLayout quizViewPagerSection;
    private TextView categoryNameText;
    private Typeface lightTypeface;
    private ListView categoriesListView;
    private ViewPager quizViewPager;
    /**
     * Accumulates during a foreground session. It is added to the record's watched time by
     * saveProgress and reported in time_spent. It is reset to 0 in onStop and in resetQuiz.
     */
    private long elapsedTime = 0;
    private Button previousButton;
    /**
     * Only read in this class. Whoever updates it must keep it equal to the pager's page, or the
     * previous/next handlers and the last-page submit check act on the wrong index.
     */
    public int currentPosition = 0;
    /**
     * Equal to 8% of the display height, truncated. For example, 1920 px gives 153.6, which
     * becomes 153. The same value sets the back section's width, the top bar's height and the
     * bottom bar's height.
     */
    private int topBarHeight;
    private ArrayList<QuizPagesVO> quizList;
    private ConfirmDialog confirmDialog;
    private SubmitTask activeDialog = null;
    private RelativeLayout submittingOverlay;
    /**
     * Created anew in every onResume and cancelled in onPause, onStop and resetQuiz, but never set
     * back to null.
     */
    private Timer timer;
    private ImageThumbLayout topBarLogo;
    /**
     * Registered on every resume and unregistered in onDestroy.
     */
    private FinishAppReceiver2 resumeReceiver;

    // Accessors used by the helper classes of this screen
    public static RelativeLayout getSubmittingOverlay(QuizPagesActivity quizPagesActivity) {
        return quizPagesActivity.submittingOverlay;
    }

    public static Button getPreviousButton(QuizPagesActivity quizPagesActivity) {
        return quizPagesActivity.previousButton;
    }

    public static Button getNextButton(QuizPagesActivity quizPagesActivity) {
        return quizPagesActivity.nextButton;
    }

    public static TextView getCategoryNameText(QuizPagesActivity quizPagesActivity) {
        return quizPagesActivity.categoryNameText;
    }

    public static ListView getCategoriesListView(QuizPagesActivity quizPagesActivity) {
        return quizPagesActivity.categoriesListView;
    }

    public static Typeface getLightTypeface(QuizPagesActivity quizPagesActivity) {
        return quizPagesActivity.lightTypeface;
    }

    public static ViewPager getQuizViewPager(QuizPagesActivity quizPagesActivity) {
        return quizPagesActivity.quizViewPager;
    }

    /**
     * Lets the helper classes write the activity's accumulated time.
     */
    public static void setElapsedTime(QuizPagesActivity quizPagesActivity, long l) {
        quizPagesActivity.elapsedTime = l;
    }

    public static long getElapsedTime(QuizPagesActivity quizPagesActivity) {
        return quizPagesActivity.elapsedTime;
    }

    /**
     * Returns the list obtained from get_quizList in onCreate, as a raw ArrayList.
     */
    public static ArrayList getQuizList(QuizPagesActivity quizPagesActivity) {
        return quizPagesActivity.quizList;
    }

    public static ConfirmDialog getConfirmDialog(QuizPagesActivity quizPagesActivity) {
        return quizPagesActivity.confirmDialog;
    }

    public static void setActiveDialog(QuizPagesActivity quizPagesActivity, SubmitTask submitTask) {
        quizPagesActivity.activeDialog = submitTask;
    }

    public static SubmitTask getActiveDialog(QuizPagesActivity quizPagesActivity) {
        return quizPagesActivity.activeDialog;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.quiz_survey_screen);
        // Called for its effect of initialising the helper with this context; the returned
        // instance is not kept.
        CacheDatabaseHelper.getInstance(this);
        this.resumeReceiver = new FinishAppReceiver2(this,(byte)0);
        final ImageLoadManager ilm = new ImageLoadManager(this);
        this.lightTypeface = Typeface.createFromAsset(this.getAssets(),"roboto_light.ttf");
        this.boldTypeface = Typeface.createFromAsset(this.getAssets(),"robotocondensedbold.ttf");
        this.categoryNameSection = (RelativeLayout)this.findViewById(R.id.categoryNameSection);
        this.categoriesContainer = (RelativeLayout)this.findViewById(R.id.container_lstv_Categories);
        this.backSection = (RelativeLayout)this.findViewById(R.id.backSection);
        this.topBarSection = (RelativeLayout)this.findViewById(R.id.topBarSection);
        this.submittingOverlay = (RelativeLayout)this.findViewById(R.id.overlaySubmitting);
        this.bottomBarContainer = (LinearLayout)this.findViewById(R.id.bottomBarButtonContainer);
        this.previousButton = (Button)this.findViewById(R.id.btnPrevious);
        this.nextButton = (Button)this.findViewById(R.id.btnNext);
        this.submitSection = (RelativeLayout)this.findViewById(R.id.submitSection);
        this.quizViewPagerSection = (RelativeLayout)this.findViewById(R.id.quizViewpagerSection);
        this.categoryNameText = (TextView)this.findViewById(R.id.categoryname);
        this.quizViewPager = (ViewPager)this.findViewById(R.id.quizViewPager);
        this.categoriesListView = (ListView)this.findViewById(R.id.lstv_Categories);
        this.topBarLogo = (ImageThumbLayout)this.findViewById(R.id.topbarlogo);
        this.submitSection.setVisibility(View.VISIBLE);
        this.categoryNameText.setTypeface(this.lightTypeface);
        this.nextButton.setTypeface(this.boldTypeface);
        this.previousButton.setTypeface(this.boldTypeface);
        // Cached for the click handlers and result building. The adapters and resetQuiz call
        // get_quizList again instead.
        this.quizList = (ArrayList<QuizPagesVO>)AppState.getInstance().currentDataVO.get_quizList();
        // The header starts at the first question. For example, with 5 questions it reads the
        // question string followed by " 1/5".
        this.categoryNameText.setText( new StringBuilder(String.valueOf(this.getResources().getString(R.string.question))).append(" 1/").append(this.quizList.size()).toString());
        this.topBarHeight = (int)(0.08 * (double)this.getWindowManager().getDefaultDisplay().getHeight());
        this.backSection.getLayoutParams().width = this.topBarHeight;
        this.topBarSection.getLayoutParams().height = this.topBarHeight;
        // The pager is sized to the full display height rather than the space left between the
        // bars.
        this.quizViewPager.getLayoutParams().height = this.getWindowManager().getDefaultDisplay().getHeight();
        this.bottomBarContainer.getLayoutParams().height = this.topBarHeight;
        BasePagerAdapter quizPagesAdapter = new QuizPagesAdapter2(this, AppState.getInstance().currentDataVO.get_quizList());
        // With one question, the first page is also the last. Showing the submit label from the
        // start lets the next handler's first tap open the submit dialog.
        if(AppState.getInstance().currentDataVO.get_quizList().size() == 1){
            this.nextButton.setText(this.getResources().getString(R.string.submit));
        }
        this.quizViewPager.setAdapter(quizPagesAdapter);
        // An offscreen limit equal to the page count keeps every question page attached, instead
        // of destroying and recreating pages as the user swipes.
        this.quizViewPager.setOffscreenPageLimit(quizPagesAdapter.getCount());
        this.quizViewPager.setClipChildren(false);
        this.quizViewPager.setOnTouchListener(new DisallowInterceptTouchListener(this));
        this.quizViewPager.setOnPageChangeListener(new QuizPageChangeListener(this));
        ilm.load(this.topBarLogo, AppUtils.getFileNameWithoutExtension(AppState.getInstance().metaVO.getApplicationVO().getTop_bar_icon()), AppState.getInstance().metaVO.getApplicationVO().getTop_bar_icon(), 0, 0, 296, false, R.drawable.topbar_logo,false);
        this.previousButton.setText("");
        // Any failure while sizing or filling the question list is swallowed, so the screen still
        // opens without the list.
        try {
            // The list is 60% of the display width. For example, 1080 px gives 648.
            int listWidth = (int)(0.6 * (double)this.getWindowManager().getDefaultDisplay().getWidth());
            this.categoriesListView.getLayoutParams().width = listWidth;
            QuizPagesAdapter cardsAdapter = new QuizPagesAdapter(this, AppState.getInstance().currentDataVO.get_quizList());
            this.categoriesListView.setAdapter(cardsAdapter);
        }
        catch (Exception e) {
        }
        this.categoryNameSection.setOnClickListener(this);
        this.backSection.setOnClickListener(this);
        this.submitSection.setOnClickListener(this);
        this.previousButton.setOnClickListener(this);
        this.nextButton.setOnClickListener(this);
        // The screen opens on the first question, so the previous button starts blank and
        // unclickable.
        this.previousButton.setClickable(false);
        this.categoryNameSection.setBackgroundResource(R.drawable.button_pressed);
        this.backSection.setBackgroundResource(R.drawable.button_pressed);
        this.submitSection.setBackgroundResource(R.drawable.button_pressed);
    }

    public void onClick(View v) {
        switch (v.getId()) {
        // Toggles the question list. Any state other than GONE, including INVISIBLE, counts as
        // shown and is hidden with the upward slide.
        case R.id.categoryNameSection: {
            if (this.categoriesListView.getVisibility() == View.GONE) {
                this.categoriesListView.setAnimation(AnimationUtils.loadAnimation(this,R.anim.slide_top_to_bottom));
                this.categoriesListView.setVisibility(View.VISIBLE);
                break;
            }
            this.categoriesListView.setAnimation(AnimationUtils.loadAnimation(this,R.anim.slide_bottom_to_top));
            this.categoriesListView.setVisibility(View.GONE);
            break;
        }
        // The back section and the system back key both lead to the exit confirmation rather than
        // closing directly.
        case R.id.backSection: {
            this.showConfirmDialog(false);
            break;
        }
        case R.id.btnPrevious: {
            // Does nothing on the first page, so the index never goes below 0.
            if (this.currentPosition > 0) {
                this.quizViewPager.setCurrentItem(this.currentPosition - 1,true);
            }
            break;
        }
        case R.id.btnNext: {
            // Submits only on the last page when the label equals the submit string. Otherwise it
            // advances one page. For example, with 3 questions at position 2 and a different
            // label, it asks for item 3, which ViewPager clamps to the last page.
            if (this.currentPosition == this.quizList.size() - 1 && this.nextButton.getText().toString().trim().equals(this.getResources().getString(R.string.submit))) {
                this.showConfirmDialog(true);
                break;
            }
            this.quizViewPager.setCurrentItem(this.currentPosition + 1,true);
            break;
        }
        // Unlike the next button, the submit section offers submission from any page.
        case R.id.submitSection: {
            this.showConfirmDialog(true);
            break;
        }
        }
    }

    public void onBackPressed() {
        this.showConfirmDialog(false);
    }

    /**
     * Static so helper classes can call it. An open question list is closed first, and only when
     * the list is already hidden does the activity finish.
     */
    public static void hideCategoriesOrFinish(QuizPagesActivity activity) {
        if (activity.categoriesListView.getVisibility() == View.VISIBLE) {
            activity.categoriesListView.setAnimation(AnimationUtils.loadAnimation(activity,R.anim.slide_bottom_to_top));
            activity.categoriesListView.setVisibility(View.GONE);
        } else {
            activity.finish();
        }
    }

    /**
     * Adds the session's elapsedTime to the stored watched time and saves the record as temporary
     * JSON keyed by its cid. If a saveToDownloads row with that _cid exists, it also updates the
     * saved copy. Callers must zero elapsedTime afterwards, or a later save adds it again. For
     * example, a stored 40 plus 15 elapsed is saved as 55.
     */
    private void saveProgress() {
        AppState.getInstance().currentDataVO.setSlideWatchedTime(AppState.getInstance().currentDataVO.getSlideWatchedTime() + this.elapsedTime);
        AppDatabase.getInstance().saveTempLongJson(AppState.getInstance().currentDataVO.getCid(), AppState.getInstance().currentDataVO);
        if (AppDatabase.getInstance().hasRecord(AppState.getInstance().currentDataVO.getCid(),"saveToDownloads", "_cid")) {
            AppDatabase.getInstance();
            AppDatabase.updateSavedLongJson(AppState.getInstance().currentDataVO.getCid(), AppState.getInstance().currentDataVO);
        }
    }

    /**
     * Builds a new dialog on each call, replacing the stored one. Both variants share the yes/no
     * labels and the confirmation title, and differ only in the exit_quiz or submit_quiz message.
     * The isSubmit flag is passed on to the primary button's listener.
     */
    private void showConfirmDialog(boolean isSubmit) {
        try {
            this.confirmDialog = new ConfirmDialog(this);
            this.getWindowManager().getDefaultDisplay().getWidth();
            // The display height is handed to the dialog; the width call's result is not used.
            int height = this.getWindowManager().getDefaultDisplay().getHeight();
            if (isSubmit) {
                this.confirmDialog.showDialog(this.getResources().getString(R.string.yes), this.getResources().getString(R.string.no), this.getResources().getString(R.string.submit_quiz), this.getResources().getString(R.string.confirmation), false, height);
            } else {
                this.confirmDialog.showDialog(this.getResources().getString(R.string.yes), this.getResources().getString(R.string.no), this.getResources().getString(R.string.exit_quiz), this.getResources().getString(R.string.confirmation), false, height);
            }
            this.confirmDialog.getPrimaryButton().setOnClickListener(new QuizSubmitClickListener(this,isSubmit));
            this.confirmDialog.getSecondaryButton().setOnClickListener(new DismissDialogListener(this));
            // The secondary button and the close area get separate listener classes.
            this.confirmDialog.getCloseLayout().setOnClickListener(new CancelDialogListener(this));
        }
        catch (Exception e) {
        }
    }

    /**
     * Because the timer is never nulled, after the first resume every stop saves progress and
     * zeroes elapsedTime. This way the next session starts counting from 0.
     */
    protected void onStop() {
        try {
            if (this.timer != null) {
                this.saveProgress();
                this.timer.cancel();
                this.elapsedTime = 0;
            }
            // Runs only when the foreground package name does not contain the app's package
            // prefix. In that case time spent is sent and the app is marked as backgrounded.
            if (!AppUtils.getTopPackageName(this).contains("com.quaralin")) {
                AppUtils.sendTimeSpent(this);
                this.pauseResumePrefs = this.getSharedPreferences("pause_resume_info_Pref", Context.MODE_PRIVATE);
                AppUtils.markAppInBackground(this.pauseResumePrefs);
            }
        }
        catch (Exception e) {
        }
        super.onStop();
    }

    /**
     * onPause runs before onStop, so ticking stops before onStop saves the time. The second cancel
     * in onStop has no effect on an already cancelled Timer.
     */
    public void onPause() {
        if (this.timer != null) {
            this.timer.cancel();
        }
        AppUtils.sendTimeSpentIfScreenOff(this);
        super.onPause();
    }

    protected  void onResume() {
        try {
            // A cancelled Timer cannot be scheduled again, so each resume creates a new one. The
            // task runs immediately and then every 1000 ms at a fixed rate.
            this.timer = new Timer();
            this.timer.scheduleAtFixedRate(new QuizTimerTask(this),0, 1000);
        }
        catch (Exception e) {
        }
        AppUtils.startSessionTimer();
        this.pauseResumePrefs = this.getSharedPreferences("pause_resume_info_Pref", Context.MODE_PRIVATE);
        AppUtils.onAppResumed(this, this.pauseResumePrefs);
        try {
            IntentFilter filter = new IntentFilter();
            // The filter listens only for the app-wide finish action, at priority 1.
            filter.setPriority(1);
            filter.addAction("finish_all_activities_close_app");
            // The receiver is unregistered before being registered again, since onResume runs on
            // every return to this screen.
            AppUtils.unregisterLocalReceiver(this, resumeReceiver);
            AppUtils.registerLocalReceiver(this,filter, resumeReceiver);
        }
        catch (Exception e) {
        }
        super.onResume();
    }

    protected void onDestroy() {
        AppUtils.unregisterLocalReceiver(this, this.resumeReceiver);
        super.onDestroy();
    }

    /**
     * Static bridge so helper classes can build the submission payload.
     */
    public static String buildResultJson(QuizPagesActivity activity) {
        return activity.buildResultJson();
    }

    /**
     * Produces {"type": "quizWatched" or "surveyWatched", "data": {uid, channelid, cid,
     * time_spent, options_selected}}. It reads the stored watched time plus elapsedTime without
     * changing either. If anything throws before the type and data are put, the result is "{}".
     */
    private String buildResultJson() {
        JSONObject jObjectFinal = new JSONObject();
        JSONObject jObjectData = new JSONObject();
        try {
            AppDatabase.getInstance();
            jObjectData.put("uid", AppDatabase.getUserIdByDevice(AppState.getInstance().getDeviceId(this)));
            jObjectData.put("channelid", AppDatabase.getInstance().getChannelId(AppState.getInstance().getDeviceId(this), this));
            jObjectData.put("cid", AppState.getInstance().currentDataVO.getCid());
            jObjectData.put("time_spent", AppState.getInstance().currentDataVO.getSlideWatchedTime() + this.elapsedTime);
            JSONArray optionsSelectedArray = new JSONArray();
            for (int i = 0; i < this.quizList.size(); ++i) {
                JSONObject optionsSelectedObj = new JSONObject();
                optionsSelectedObj.put("qtype", this.quizList.get(i).getqType());
                JSONArray typeOptionsSelectedArray = new JSONArray();
                // A qtype of "Sub", in any case, reports its single free-text answer. Every other
                // type reports the answer map's values. For example, subAns "blue" gives
                // {"qtype":"Sub","o":["blue"]}.
                if (!this.quizList.get(i).getqType().equalsIgnoreCase("Sub")) {
                    // Values are emitted in the answer map's key-set iteration order, one array
                    // entry per key.
                    Iterator<Integer> answerKeyIterator = this.quizList.get(i).getAnswerMap().keySet().iterator();
                    while (answerKeyIterator.hasNext()) {
                        int answerKey = answerKeyIterator.next();
                        typeOptionsSelectedArray.put(this.quizList.get(i).getAnswerMap().get(answerKey));
                    }
                    optionsSelectedObj.put("o", typeOptionsSelectedArray);
                } else {
                    typeOptionsSelectedArray.put(this.quizList.get(i).getSubAns());
                    optionsSelectedObj.put("o", typeOptionsSelectedArray);
                }
                optionsSelectedArray.put(optionsSelectedObj);
            }
            jObjectData.put("options_selected", optionsSelectedArray);
            // Only a type equal to "q", in any case, is reported as a quiz; every other type
            // becomes a survey.
            if (AppState.getInstance().currentDataVO.getType().equalsIgnoreCase("q")) {
                jObjectFinal.put("type", "quizWatched");
            } else {
                jObjectFinal.put("type", "surveyWatched");
            }
            jObjectFinal.put("data", jObjectData);
            return jObjectFinal.toString();
        }
        catch (Exception e) {
            return jObjectFinal.toString();
        }
    }

    /**
     * Clears each question's answer list, answer map and free-text answer, then stops the timer
     * and zeroes both elapsedTime and the stored watched time. It then persists the record through
     * saveProgress. elapsedTime is zeroed before saving, so the saved watched time is 0. An
     * exception ends the reset silently, possibly partway through the questions.
     */
    public static void resetQuiz(QuizPagesActivity activity) {
        try {
            for (int i = 0; i < AppState.getInstance().currentDataVO.get_quizList().size(); ++i) {
                ((QuizPagesVO) AppState.getInstance().currentDataVO.get_quizList().get(i)).getAnslist().clear();
                ((QuizPagesVO) AppState.getInstance().currentDataVO.get_quizList().get(i)).getAnswerMap().clear();
                ((QuizPagesVO) AppState.getInstance().currentDataVO.get_quizList().get(i)).setSubAns("");
            }
            if (activity.timer != null) {
                activity.timer.cancel();
                activity.elapsedTime = 0;
            }
            AppState.getInstance().currentDataVO.setSlideWatchedTime(0);
            activity.saveProgress();
            return;
        }
        catch (Exception e) {
            return;
        }
    }

}
