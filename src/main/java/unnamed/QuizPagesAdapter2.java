/*
 * Builds one pager page per quiz question and binds it to the answers held in AppState's current
 * quiz data. instantiateItem inflates a page, colours it by survey or quiz type and loads an
 * optional question image. It then fills a radio group, checkbox list, dropdown, text field or
 * rating bar according to the question type. Each widget first shows any stored answer or pending
 * preselection. Each widget then gets a listener that writes changes back to the same question's
 * answer map or text answer, so answers outlive the page views the pager destroys and rebuilds.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.quaralin.R;
import com.quaralin.activities.QuizPagesActivity;
import com.quaralin.custom.ImageThumbLayout;
import com.quaralin.vo.OptionsVO;
import com.quaralin.vo.QuizPagesVO;

import java.util.ArrayList;
import java.util.Iterator;

public final class QuizPagesAdapter2
  extends BasePagerAdapter
{
  final QuizPagesActivity activity;
  /**
   * Sets only the page count; page content is read from AppState's current quiz list at the same
   * position, so both lists must line up.
   */
  ArrayList<QuizPagesVO> quizList;
  Typeface boldTypeface;
  /**
   * Display width read once at construction; it sizes the question image row.
   */
  int screenWidth;
  private ImageLoadManager imageLoader;
  private LayoutInflater inflater;
  /**
   * Overwritten by each built page, so it holds only the scroll view of the latest one.
   */
  private ScrollView scrollView;
  
  public QuizPagesAdapter2(QuizPagesActivity quizActivity, ArrayList quizList)
  {
    this.activity = quizActivity;
    this.quizList = quizList;
    this.imageLoader = new ImageLoadManager(quizActivity);
    // Loaded once here rather than per page, so every question title shares one typeface without
    // rereading the asset.
    this.boldTypeface = Typeface.createFromAsset(quizActivity.getAssets(), "robotocondensedbold.ttf");
    this.screenWidth = quizActivity.getWindowManager().getDefaultDisplay().getWidth();
  }
  
  @Override
  public final int getCount()
  {
    return this.quizList.size();
  }
  
  @Override
  public final boolean isViewFromObject(View view, Object object)
  {
    // Pages are keyed by their own root view, which is what instantiateItem returns and
    // destroyItem removes.
    return view == object;
  }
  
  @Override
  public final void destroyItem(ViewGroup container, int position, Object object)
  {
    container.removeView((View)object);
  }
  
  @Override
  public final Object instantiateItem(ViewGroup container, int position)
  {
    this.inflater = ((LayoutInflater)this.activity.getSystemService("layout_inflater"));
    // Inflated without attaching; the page joins the container only at the end, after all widgets
    // are filled.
    View pageView = this.inflater.inflate(R.layout.quizpage_d5, container, false);
    this.activity.getWindowManager().getDefaultDisplay().getHeight();
    int width = this.activity.getWindowManager().getDefaultDisplay().getWidth();
    String questionType = AppState.getInstance().currentDataVO.get_quizList().get(position).getqType();
    TextView titleView = (TextView)pageView.findViewById(R.id.title);
    ImageThumbLayout imageIcon = (ImageThumbLayout)pageView.findViewById(R.id.imageicon);
    RelativeLayout imageLayout = (RelativeLayout)pageView.findViewById(R.id.imagelayout);
    ImageView topStrip = (ImageView)pageView.findViewById(R.id.topVertical);
    ImageView middleStrip = (ImageView)pageView.findViewById(R.id.middleVertical);
    ImageView bottomStrip = (ImageView)pageView.findViewById(R.id.bottomVertical);
    // Type "s" gets the survey strip colour; any other type, including "q", gets the quiz colour.
    if (AppState.getInstance().currentDataVO.getType().equalsIgnoreCase("s"))
    {
      topStrip.setBackgroundColor(this.activity.getResources().getColor(R.color.survey_verticle_strip));
      middleStrip.setBackgroundColor(this.activity.getResources().getColor(R.color.survey_verticle_strip));
      bottomStrip.setBackgroundColor(this.activity.getResources().getColor(R.color.survey_verticle_strip));
    }
    else
    {
      topStrip.setBackgroundColor(this.activity.getResources().getColor(R.color.quiz_verticle_strip));
      middleStrip.setBackgroundColor(this.activity.getResources().getColor(R.color.quiz_verticle_strip));
      bottomStrip.setBackgroundColor(this.activity.getResources().getColor(R.color.quiz_verticle_strip));
    }
    RadioGroup radioGroup = (RadioGroup)pageView.findViewById(R.id.radiogroup);
    LinearLayout optionsLayout = (LinearLayout)pageView.findViewById(R.id.listView);
    RatingBar ratingBar = (RatingBar)pageView.findViewById(R.id.ratingbar);
    this.scrollView = ((ScrollView)pageView.findViewById(R.id.scroll));
    titleView.setTypeface(this.boldTypeface);
    // The thumbnail path is built from the question id, so id 42 gives the external directory plus
    // /SampleApp/Images/42.png.
    imageIcon.setPath(AppConstants.externalStorageDir + "/SampleApp/Images/" + AppState.getInstance().currentDataVO.get_quizList().get(position).getId() + ".png");
    // A 16:9 box from the display width: 1080 px wide gives 1080*9/16 = 607 px high after integer
    // division.
    int imageHeight = width * 9 / 16;
    String question = AppState.getInstance().currentDataVO.get_quizList().get(position).getQuestion();
    if (!question.equals("")) {
      titleView.setText(AppUtils.decodeUnicodeEscapes(question));
    }
    String typeText = AppState.getInstance().currentDataVO.get_quizList().get(position).getqType();
    if (!typeText.equals("")) {
      AppUtils.decodeUnicodeEscapes(typeText);
    }
    // The image row is sized and loaded only when the URL is neither "NA" nor empty; otherwise it
    // collapses to zero width and height.
    if ((!AppState.getInstance().currentDataVO.get_quizList().get(position).getQnurl().equalsIgnoreCase("NA")) && (!AppState.getInstance().currentDataVO.get_quizList().get(position).getQnurl().equalsIgnoreCase("")))
    {
      imageLayout.getLayoutParams().width = this.screenWidth;
      imageLayout.getLayoutParams().height = imageHeight;
      // The cache key joins content id and question id with an underscore, so content 7 and
      // question 42 give "7_42" and each question gets its own key.
      this.imageLoader.load(imageIcon, AppState.getInstance().currentDataVO.getCid() + "_" + AppState.getInstance().currentDataVO.get_quizList().get(position).getId(), AppState.getInstance().currentDataVO.get_quizList().get(position).getQnurl(), 0, 0, 292, false, R.drawable.noimage, false);
    }
    else
    {
      imageLayout.getLayoutParams().width = 0;
      imageLayout.getLayoutParams().height = 0;
    }
    imageIcon.setAdjustViewBounds(true);
    imageIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
    // Type names match case-insensitively; a type outside these five adds no option widgets.
    if (questionType.equalsIgnoreCase("MCQ"))
    {
      // MCQ uses only the RadioGroup.
      optionsLayout.setVisibility(View.GONE);
      int optionCount = AppState.getInstance().currentDataVO.get_quizList().get(position).getOptionList().size();
      for (int optionIndex = 0; optionIndex < optionCount; optionIndex++)
      {
        // A divider goes before every option but the first, so n options get n-1 lines; 4 options
        // give 3.
        if (optionIndex > 0)
        {
          View divider = new View(this.activity);
          // Full width (-1 is MATCH_PARENT) and one density-scaled pixel high.
          divider.setLayoutParams(new RadioGroup.LayoutParams(-1, AppUtils.scaleForDensity(this.activity, 1)));
          divider.setBackgroundColor(Color.parseColor("#DEDEDE"));
          radioGroup.addView(divider);
        }
        OptionsVO option = (OptionsVO)(AppState.getInstance().currentDataVO.get_quizList().get(position)).getOptionList().get(optionIndex);
        RadioButton radioButton = new RadioButton(this.activity);
        String optionText = AppUtils.decodeUnicodeEscapes(option.get_O());
        radioButton.setTypeface(QuizPagesActivity.getLightTypeface(this.activity));
        radioButton.setTextColor(Color.BLACK);
        radioButton.setTextSize(18.0F);
        radioButton.setText(optionText);
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(-1, -2);
        params.setMargins(AppUtils.scaleForDensity(this.activity, 8), 0, 0, 0);
        radioButton.setLayoutParams(params);
        // "s" gets the survey selector and "q" the quiz selector; any other type keeps the default
        // button drawable.
        if (AppState.getInstance().currentDataVO.getType().equalsIgnoreCase("s")) {
          radioButton.setButtonDrawable(R.drawable.radio_button_selector_survey);
        } else if (AppState.getInstance().currentDataVO.getType().equalsIgnoreCase("q")) {
          radioButton.setButtonDrawable(R.drawable.radio_button_selector_quiz);
        }
        // The listener is attached before the button is added and checked below. The restore
        // checks therefore also run OptionCheckListener and rewrite the answer map with this
        // option.
        radioButton.setOnCheckedChangeListener(new OptionCheckListener(this, position, option));
        radioGroup.addView(radioButton);
        // A pending preselection is applied once: when its first index equals this option, the
        // button is checked and the list is cleared, so a rebuilt page does not apply it again.
        if ((AppState.getInstance().currentDataVO.get_quizList().get(position).getSelected_Index_To_Show().size() > 0) && ((AppState.getInstance().currentDataVO.get_quizList().get(position)).getSelected_Index_To_Show().get(0).intValue() >= 0) && ((AppState.getInstance().currentDataVO.get_quizList().get(position)).getSelected_Index_To_Show().get(0).intValue() == option.getIndex()))
        {
          // The check comes after addView because RadioGroup gives a child with no id a generated
          // id when the child is added.
          radioGroup.check(radioButton.getId());
          AppState.getInstance().currentDataVO.get_quizList().get(position).getSelected_Index_To_Show().clear();
        }
        // A stored answer also checks its button; the preselection step above may already have
        // stored this same option through the listener.
        if (AppState.getInstance().currentDataVO.get_quizList().get(position).getAnswerMap().containsKey(option.getIndex())) {
          radioGroup.check(radioButton.getId());
        }
      }
    }
    else if (questionType.equalsIgnoreCase("MRQ"))
    {
      radioGroup.setVisibility(View.GONE);
      AppState.getInstance().currentDataVO.get_quizList().get(position).getOptionList().clone();
      int optionCount = AppState.getInstance().currentDataVO.get_quizList().get(position).getOptionList().size();
      for (int optionIndex = 0; optionIndex < optionCount; optionIndex++)
      {
        if (optionIndex > 0)
        {
          View divider = new View(this.activity);
          divider.setLayoutParams(new RadioGroup.LayoutParams(-1, AppUtils.scaleForDensity(this.activity, 1)));
          divider.setBackgroundColor(Color.parseColor("#DEDEDE"));
          optionsLayout.addView(divider);
        }
        OptionsVO option = (OptionsVO)(AppState.getInstance().currentDataVO.get_quizList().get(position)).getOptionList().get(optionIndex);
        CheckBox checkBox = new CheckBox(this.activity);
        String optionText = AppUtils.decodeUnicodeEscapes(option.get_O());
        checkBox.setTextSize(18.0F);
        checkBox.setTypeface(QuizPagesActivity.getLightTypeface(this.activity));
        checkBox.setTextColor(Color.BLACK);
        checkBox.setText(optionText);
        checkBox.setBackgroundColor(Color.WHITE);
        checkBox.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        checkBox.setPadding(AppUtils.scaleForDensity(this.activity, 46), 0, 0, 0);
        // Same drawable rule as for the radio buttons.
        if (AppState.getInstance().currentDataVO.getType().equalsIgnoreCase("s")) {
          checkBox.setButtonDrawable(R.drawable.checkbox_selector_survey);
        } else if (AppState.getInstance().currentDataVO.getType().equalsIgnoreCase("q")) {
          checkBox.setButtonDrawable(R.drawable.checkbox_selector_quiz);
        }
        // Each preselected option is moved into the answer map once. It is stored if absent, and
        // its first matching list entry is removed, so a rebuilt page depends on the map alone.
        if (AppState.getInstance().currentDataVO.get_quizList().get(position).getSelected_Index_To_Show().contains(option.getIndex()))
        {
          if (!AppState.getInstance().currentDataVO.get_quizList().get(position).getAnswerMap().containsKey(option.getIndex())) {
            AppState.getInstance().currentDataVO.get_quizList().get(position).getAnswerMap().put(option.getIndex(), "" + (option.getIndex() + 1));
          }
          for (int selectedIndex = 0; selectedIndex < AppState.getInstance().currentDataVO.get_quizList().get(position).getSelected_Index_To_Show().size(); selectedIndex++)
          {
            if ((AppState.getInstance().currentDataVO.get_quizList().get(position)).getSelected_Index_To_Show().get(selectedIndex).intValue() == option.getIndex())
            {
              // Removes by list position, not by value, and the break stops after one match
              // because later positions shift down.
              AppState.getInstance().currentDataVO.get_quizList().get(position).getSelected_Index_To_Show().remove(selectedIndex);
              break;
            }
          }
        }
        if (AppState.getInstance().currentDataVO.get_quizList().get(position).getAnswerMap().containsKey(option.getIndex())) {
          checkBox.setChecked(true);
        } else {
          checkBox.setChecked(false);
        }
        optionsLayout.addView(checkBox);
        // Attached after setChecked, so showing the stored state does not call CheckBoxListener.
        checkBox.setOnCheckedChangeListener(new CheckBoxListener(this, position, option));
      }
    }
    else if (questionType.equalsIgnoreCase("dropdown"))
    {
      optionsLayout.setVisibility(View.GONE);
      radioGroup.setVisibility(View.GONE);
      Spinner spinner = (Spinner)pageView.findViewById(R.id.spinner);
      spinner.setVisibility(View.VISIBLE);
      // One row per option, holding the option text in list order.
      String[] optionTexts = new String[AppState.getInstance().currentDataVO.get_quizList().get(position).getOptionList().size()];
      for (int optionIndex = 0; optionIndex < AppState.getInstance().currentDataVO.get_quizList().get(position).getOptionList().size(); optionIndex++) {
        optionTexts[optionIndex] = ((OptionsVO)(AppState.getInstance().currentDataVO.get_quizList().get(position)).getOptionList().get(optionIndex)).get_O();
      }
      ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this.activity, android.R.layout.simple_spinner_dropdown_item, optionTexts);
      spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
      spinner.setAdapter(spinnerAdapter);
      // The listener stores each row the spinner reports as selected, keyed by the option at that
      // row.
      spinner.setOnItemSelectedListener(new SpinnerSelectListener(this, position));
      // A single stored answer is restored by using its key as the spinner row, so key 2 selects
      // the third row. Any exception here is swallowed and the spinner keeps its default row.
      if (AppState.getInstance().currentDataVO.get_quizList().get(position).getAnswerMap().size() == 1)
      {
        try
        {
          // the last key of the answer map is the stored selection
          Iterator<Integer> keyIterator = AppState.getInstance().currentDataVO.get_quizList().get(position).getAnswerMap().keySet().iterator();
          int selection = 0;
          while (keyIterator.hasNext()) {
            selection = keyIterator.next().intValue();
          }
          spinner.setSelection(selection);
        }
        catch (Exception e) {}
      }
      else if ((AppState.getInstance().currentDataVO.get_quizList().get(position).getSelected_Index_To_Show().size() > 0) && ((AppState.getInstance().currentDataVO.get_quizList().get(position)).getSelected_Index_To_Show().get(0).intValue() >= 0))
      {
        spinner.setSelection((AppState.getInstance().currentDataVO.get_quizList().get(position)).getSelected_Index_To_Show().get(0).intValue());
        AppState.getInstance().currentDataVO.get_quizList().get(position).getSelected_Index_To_Show().clear();
      }
    }
    else if (questionType.equalsIgnoreCase("sub"))
    {
      // The text field goes into the options layout, which stays visible for this type.
      radioGroup.setVisibility(View.GONE);
      EditText answerText = new EditText(this.activity);
      answerText.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
      answerText.setHint(Html.fromHtml("<small><i>Type your response...</i></small>"));
      answerText.setHintTextColor(this.activity.getResources().getColor(R.color.light_gray));
      // Filled before the watcher is added, so restoring the saved text does not cause a
      // write-back.
      answerText.setText(AppState.getInstance().currentDataVO.get_quizList().get(position).getSubAns());
      answerText.setSingleLine(true);
      answerText.setBackgroundColor(Color.WHITE);
      AppUtils.scaleForDensity(this.activity, 5);
      int padding = AppUtils.scaleForDensity(this.activity, 10);
      answerText.setPadding(padding, padding, padding, padding);
      answerText.setTypeface(QuizPagesActivity.getLightTypeface(this.activity));
      // Every edit copies the field's whole text into the question's text answer.
      answerText.addTextChangedListener(new SubAnswerWatcher(this, position));
      optionsLayout.addView(answerText);
    }
    else if (questionType.equalsIgnoreCase("rating"))
    {
      optionsLayout.setVisibility(View.GONE);
      radioGroup.setVisibility(View.GONE);
      ratingBar.setVisibility(View.VISIBLE);
      // The listener is set before the stored rating is shown, so setRating may report it back and
      // the same value is rewritten under key 0.
      ratingBar.setOnRatingBarChangeListener(new RatingListener(this, position));
      if (AppState.getInstance().currentDataVO.get_quizList().get(position).getAnswerMap().size() > 0) {
        try
        {
          // The value under key 0 is parsed as a whole number, so "4" shows four stars. A missing
          // or non-numeric value throws, is swallowed and leaves the bar at its default.
          ratingBar.setRating(Integer.parseInt((String)(AppState.getInstance().currentDataVO.get_quizList().get(position)).getAnswerMap().get(Integer.valueOf(0))));
        }
        catch (Exception e) {}
      }
    }
    // Added to the container and returned as the pager's key for this page.
    container.addView(pageView);
    return pageView;
  }
}
