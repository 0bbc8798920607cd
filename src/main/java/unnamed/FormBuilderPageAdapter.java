/*
 * Builds one list row per form control, inflating each row fresh from formbuilder_page and shaping
 * it by the control's type string into radio buttons, checkboxes, a spinner, an upload button, a
 * text field, a slider, a section banner, a grid of per-row radio groups, or a date or time field.
 * The row count comes from the controls list passed in, but every row's data is read and written
 * through AppState.getInstance().currentDataVO's control list at the same position, so the two
 * lists must line up index for index. Stored answers are restored from each control's answer map.
 * A one-shot pending list from getSelected_Index_To_Show is consumed and cleared while rows are
 * drawn. User input goes to listener objects that receive this adapter and the row position, and
 * scrollToPosition picks one row to highlight.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.quaralin.R;
import com.quaralin.activities.FormBuilderPagesActivity;
import com.quaralin.vo.FormBuilderVO;
import com.quaralin.vo.GridRowVO;
import com.quaralin.vo.OptionsVO;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

/**
 * Rows are never recycled, because getView inflates a new layout on every call, so all lasting
 * per-row state lives in the shared control list rather than in the views.
 */
public final class FormBuilderPageAdapter extends BaseAdapter {

	/**
	 * Position of the row drawn with the pink highlight. The value -1 matches no row, so nothing
	 * is highlighted until scrollToPosition sets it.
	 */
	int selectedPosition = -1;
	int displayWidth;
	ArrayList<FormBuilderVO> controls;
	private LayoutInflater inflater;
	private ImageLoadManager helper;
	/**
	 * Used only to push the first row down by 8% of the screen height.
	 */
	int screenHeight;
	/**
	 * Forced onto each row's root container as its width, in pixels.
	 */
	int screenWidth;
	/**
	 * The adapter also writes to the activity: each getView stores that row's submit and reset
	 * buttons into activity.btnSubmit and activity.btnReset.
	 */
	final FormBuilderPagesActivity activity;
	/**
	 * Screen sizes are read once here, in pixels, from the default display, so they keep their
	 * construction-time values if the window changes later.
	 */
	public FormBuilderPageAdapter(FormBuilderPagesActivity formBuilderPagesActivity,
			ArrayList controls) {
		super();
		activity = formBuilderPagesActivity;
		this.controls = controls;
		helper = new ImageLoadManager(activity);
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		screenHeight = formBuilderPagesActivity.getWindowManager()
				.getDefaultDisplay().getHeight();
		screenWidth = formBuilderPagesActivity.getWindowManager()
				.getDefaultDisplay().getWidth();
		displayWidth = formBuilderPagesActivity.getWindowManager()
				.getDefaultDisplay().getWidth();
	}

	@Override
	public int getCount() {
		return controls.size();
	}

	@Override
	public Object getItem(int index) {
		return controls.get(index);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}
	
	/**
	 * Marks the position for highlighting and redraws every row through notifyDataSetChanged so
	 * the highlight moves. It then scrolls the list so that row sits 60 density-scaled pixels
	 * below the top. Any exception is swallowed, so a failed call can leave selectedPosition
	 * changed without the scroll happening.
	 */
	public void scrollToPosition(int position)
	{
		try
		{
		this.selectedPosition = position;
		notifyDataSetChanged();
		activity.getListView(activity).setSmoothScrollbarEnabled(true);
		activity.getListView(activity).setSelectionFromTop(this.selectedPosition, AppUtils.scaleForDensity(activity, 60));
		}
		catch(Exception t)
		{
		}
	}
	
	@Override
	public View getView(final int position, View v, final ViewGroup parent) {
		View vi = v;
		
		// If inflation fails, the recycled view passed in is returned unchanged; on success that
		// recycled view is never used.
		try{
		vi = inflater.inflate(R.layout.formbuilder_page, parent, false);
		}
		catch(Exception e)
		{
			return v;
		}
		// All steps below share one catch-all. An exception partway through returns the row as
		// built so far, without the submit, reset and highlight setup at the end.
		try {
			// The type comes from the shared AppState list, not from the controls field.
			final  String type = AppState.getInstance().currentDataVO
					.getControl_list().get(position).getType();
			TextView tvTitle = (TextView) vi.findViewById(R.id.title);
			final RadioGroup rg = (RadioGroup) vi
					.findViewById(R.id.radiogroup);
			LinearLayout listView = (LinearLayout) vi
					.findViewById(R.id.listView);
			RelativeLayout seekbarSection = (RelativeLayout) vi
					.findViewById(R.id.seekbarSection);
			RelativeLayout container = (RelativeLayout) vi
					.findViewById(R.id.main_activity_root);

			RelativeLayout topSection = (RelativeLayout) vi
					.findViewById(R.id.topSection);
			LinearLayout submitSection = (LinearLayout) vi
					.findViewById(R.id.submitSection);
			vi.findViewById(R.id.main_activity_card_face_withBorder);
			vi.findViewById(R.id.seperator);

			TextView helpText = (TextView) vi
					.findViewById(R.id.helpText);

			final EditText radioETName = (EditText) vi
					.findViewById(R.id.includeOtherRadioButtonTextBox);
			final EditText edt = (EditText) vi
					.findViewById(R.id.includeOtherCheckBoxTextBox);
			
			// Each inflated row carries its own submit and reset buttons, so these activity fields
			// end up pointing at whichever row was built last.
			activity.btnSubmit = (Button) vi.findViewById(R.id.btnSubmit);
			activity.btnReset = (Button) vi.findViewById(R.id.btnReset);
			
			container.getLayoutParams().width = screenWidth;

			// The first row gets 10dp sides and a top padding of 8% of the screen height plus
			// 10dp. For example, on a 1920px-tall screen where 10dp is 30px, the top is 153 + 30 =
			// 183px, because the int cast drops the .6. When this is also the only row, the submit
			// section appears only if the toolbar height is positive, and it takes that height.
			if (position == 0) {
				vi.setPadding(AppUtils.scaleForDensity(activity, 10), (int) (0.08 * screenHeight)+AppUtils.scaleForDensity(activity, 10), AppUtils.scaleForDensity(activity, 10), 0);
				
				if(controls.size()==1)
				{
					if(activity.getToolbarHeight(activity)>0)
					{
						submitSection.getLayoutParams().height = activity.getToolbarHeight(activity);
						submitSection.setVisibility(View.VISIBLE);			
					}
				}
			} else if (position == controls.size() - 1) {
				vi.setPadding(AppUtils.scaleForDensity(activity, 10), 0, AppUtils.scaleForDensity(activity, 10), AppUtils.scaleForDensity(activity, 60));

				if(activity.getToolbarHeight(activity)>0)
				{
					submitSection.getLayoutParams().height = activity.getToolbarHeight(activity);
				}
				submitSection.setVisibility(View.VISIBLE);
			}

			tvTitle.setTypeface(activity.getCondensedBoldTypeface(activity));
			helpText.setTypeface(activity.getCondensedLightTypeface(activity));
			int width = screenWidth;
			String s = AppState.getInstance().currentDataVO
					.getControl_list().get(position).getHeader();
			// An empty header leaves the title view with whatever text the layout gives it.
			boolean esc = (s.equals(""));
			if (!esc) {
				String str = AppUtils.decodeUnicodeEscapes(s);
				if (AppState.getInstance().currentDataVO
						.getControl_list().get(position).isRequired()) {
					// Required controls other than sections get a red asterisk appended, and the
					// span covers only that character. For example, "Name" becomes "Name*" with
					// red from 4 to 5. Sections show the header plain even when required.
					if( ! type.equalsIgnoreCase("section")){
						
						String finalString = str + "*";
						SpannableString ss = new SpannableString(finalString);
						ss.setSpan(new ForegroundColorSpan(Color.RED),
								str.length(), str.length() + 1,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						tvTitle.setText(ss);
					}else{
						tvTitle.setText(str);
					}
				} else {
					tvTitle.setText(str);
				}

			}
			String helpTextData =  AppState.getInstance().currentDataVO
					.getControl_list().get(position).getHelp_text();
			// Help text is shown only when it is non-empty; otherwise the help view keeps the
			// layout's visibility.
			if(! helpTextData.equals("")){
				helpText.setText(AppUtils.decodeUnicodeEscapes(helpTextData));
				helpText.setVisibility(View.VISIBLE);
			}
			// Radio options go into the layout's RadioGroup, with a 1dp grey separator before
			// every option except the first.
			if (type.equalsIgnoreCase("radio")) {
				listView.setVisibility(View.GONE);

				int len = AppState.getInstance().currentDataVO
						.getControl_list().get(position).getOption_list()
						.size();

				for (int i = 0; i < len; i++) {
					if(i > 0){
						View sep = new View(activity);
						sep.setLayoutParams(new RadioGroup.LayoutParams(
								RadioGroup.LayoutParams.MATCH_PARENT, AppUtils.scaleForDensity(activity, 1)));
						int col = Color.parseColor("#DEDEDE");
						sep.setBackgroundColor(col);
						rg.addView(sep);
						}
					final OptionsVO vo = AppState.getInstance().currentDataVO
							.getControl_list().get(position)
							.getOption_list().get(i);

					RadioButton rdbtn = new RadioButton(activity);

					String name = vo.get_O();

					name = AppUtils.decodeUnicodeEscapes(name);

					rdbtn.setTypeface(activity.getLightTypeface(activity));

					rdbtn.setTextColor(Color.BLACK);
					rdbtn.setTextSize(18.0f);
					rdbtn.setText(name);
					RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(
							RadioGroup.LayoutParams.MATCH_PARENT,
							RadioGroup.LayoutParams.WRAP_CONTENT);
					lp.setMargins(AppUtils.scaleForDensity(activity,8),0 , 0, 0);	
					rdbtn.setLayoutParams(lp);
					rdbtn.setButtonDrawable(R.drawable.radio_button_selector_quiz);
					radioETName.addTextChangedListener(new AnswerTextWatcher(this, position, vo, rg));
					radioETName.setOnFocusChangeListener(new RadioFocusListener(this, position, rg));
					// The button's listener is attached before rg.check below, so restoring a
					// stored selection also reaches FormRadioCheckedListener.
					rdbtn.setOnCheckedChangeListener(new FormRadioCheckedListener(this, position, i, len, radioETName, vo));
					rg.addView(rdbtn);

					// On the last option, the other box is filled from the answer stored under key
					// i, which is the last option's position. This happens only if the control
					// allows an other answer.
					if (i == (len - 1)) {
						if (AppState.getInstance().currentDataVO
								.getControl_list().get(position)
								.getAnswerMap().containsKey(i)
								&& AppState.getInstance().currentDataVO
								.getControl_list().get(position)
								.isInclude_other()) {
							radioETName.setText(AppState.getInstance().currentDataVO
									.getControl_list().get(position)
									.getAnswerMap().get(i));
						}
					}

					// A pending index at the head of getSelected_Index_To_Show that equals this
					// option's index checks the option once and empties the pending list. Later
					// redraws then rely on the answer map alone.
					if (AppState.getInstance().currentDataVO
							.getControl_list().get(position)
							.getSelected_Index_To_Show().size() > 0) {
						if (AppState.getInstance().currentDataVO
								.getControl_list().get(position)
								.getSelected_Index_To_Show().get(0) >= 0) {
							if (AppState.getInstance().currentDataVO
									.getControl_list().get(position)
									.getSelected_Index_To_Show().get(0) == vo
									.getIndex()) {
								rg.check(rdbtn.getId());
								AppState.getInstance().currentDataVO
								.getControl_list().get(position)
								.getSelected_Index_To_Show().clear();
							}
						}
					}

					// Independently of the pending list, an option is checked whenever its index
					// is a key in the answer map.
					if (AppState.getInstance().currentDataVO
							.getControl_list().get(position)
							.getAnswerMap().containsKey(vo.getIndex())) {
						rg.check(rdbtn.getId());
					}
				}
			} else if (type.equalsIgnoreCase("checkbox")) {
				// Checkbox controls get one box per option in listView, with the same grey
				// separators as radio options.
				rg.setVisibility(View.GONE);
				AppState.getInstance().currentDataVO
						.getControl_list().get(position)
						.getOption_list().clone();

				int len = AppState.getInstance().currentDataVO
						.getControl_list().get(position)
						.getOption_list().size();

				for (int i = 0; i < len; i++) {
					if(i > 0){
						View sep = new View(activity);
						sep.setLayoutParams(new RadioGroup.LayoutParams(
								RadioGroup.LayoutParams.MATCH_PARENT,AppUtils.scaleForDensity(activity, 1)));
						int col = Color.parseColor("#DEDEDE");
						sep.setBackgroundColor(col);
						listView.addView(sep);
						}
					
					final OptionsVO option = AppState.getInstance().currentDataVO
							.getControl_list().get(position)
							.getOption_list().get(i);

					CheckBox chkbox = new CheckBox(activity);
					String name = option.get_O();
					name = AppUtils.decodeUnicodeEscapes(name);
					
					chkbox.setTextSize(18.0f);
					chkbox.setTypeface(activity.getLightTypeface(activity));
					chkbox.setTextColor(Color.BLACK);
					chkbox.setText(name);
					chkbox.setBackgroundColor(Color.WHITE);
					chkbox.setLayoutParams(new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
					chkbox.setPadding(AppUtils.scaleForDensity(activity, 46), 0 , 0, 0);
					chkbox.setButtonDrawable(R.drawable.checkbox_selector_quiz);
					// A pending index for this option becomes a stored answer, using the decoded
					// label, if none exists yet. The first matching entry is then removed from the
					// pending list by its position, so each pending index is consumed once.
					if (AppState.getInstance().currentDataVO
							.getControl_list().get(position)
							.getSelected_Index_To_Show().contains(option.getIndex())) {
						if (!AppState.getInstance().currentDataVO
								.getControl_list().get(position)
								.getAnswerMap()
								.containsKey(option.getIndex()))
							AppState.getInstance().currentDataVO
									.getControl_list().get(position)
									.getAnswerMap()
									.put(option.getIndex(), name);

						for (int ind = 0; ind < AppState.getInstance().currentDataVO
								.getControl_list().get(position)
								.getSelected_Index_To_Show().size(); ind++) {
							if (AppState.getInstance().currentDataVO
									.getControl_list().get(position)
									.getSelected_Index_To_Show().get(ind) == option
									.getIndex()) {
								AppState.getInstance().currentDataVO
										.getControl_list().get(position)
										.getSelected_Index_To_Show().remove(ind);
								break;
							}
						}
					}
					// The check state is set before this box's listener is attached further down,
					// so restoring it does not reach CheckboxCheckedListener.
					if (AppState.getInstance().currentDataVO
							.getControl_list().get(position)
							.getAnswerMap().containsKey(option.getIndex())) {
						chkbox.setChecked(true);
					} else {
						chkbox.setChecked(false);
					}

					listView.addView(chkbox);
					
					edt.addTextChangedListener(new CheckboxOtherTextWatcher(this, edt, i, len, position, option, listView));
					edt.setOnFocusChangeListener(new CheckboxOtherFocusListener(this, position, listView));
					chkbox.setOnCheckedChangeListener(new CheckboxCheckedListener(this, i, len, position, option, edt));
					// The other text box is filled and shown when the answer map holds the last
					// option's position as a key and the control allows an other answer.
					if (i == (len - 1)) {
						if (AppState.getInstance().currentDataVO
								.getControl_list().get(position)
								.getAnswerMap().containsKey(i)
								&& AppState.getInstance().currentDataVO
										.getControl_list().get(position)
										.isInclude_other()) {
							edt.setText(AppState.getInstance().currentDataVO
									.getControl_list().get(position)
									.getAnswerMap().get(i));
							edt.setVisibility(View.VISIBLE);
						}
					}
				}

			} else if (type.equalsIgnoreCase("dropdown")) {
				// Dropdown entries are the raw option labels in list order, without the escape
				// decoding used elsewhere, so a spinner position equals an option list position.
				listView.setVisibility(View.GONE);
				rg.setVisibility(View.GONE);
				final Spinner spinner = (Spinner) vi
						.findViewById(R.id.spinner);
				spinner.setVisibility(View.VISIBLE);
				String[] features = new String[AppState.getInstance().currentDataVO
						.getControl_list().get(position).getOption_list()
						.size()];
				for (int i = 0; i < AppState.getInstance().currentDataVO
						.getControl_list().get(position).getOption_list()
						.size(); i++) {
					features[i] = AppState.getInstance().currentDataVO
							.getControl_list().get(position)
							.getOption_list().get(i).get_O();
				}
				ArrayAdapter adapter = new ArrayAdapter(activity,
						android.R.layout.simple_spinner_dropdown_item, features);

				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

				spinner.setAdapter(adapter);
				spinner.setOnItemSelectedListener(new SpinnerItemListener(this, position));

				// With exactly one stored answer, its key is used as the spinner position. With
				// zero or several answers, a non-negative pending index at the head of the pending
				// list is used instead, and the list is then cleared.
				if (AppState.getInstance().currentDataVO.getControl_list()
						.get(position).getAnswerMap().size() == 1) {
					// restore the selection from the last stored answer key
					try {
						Iterator it = AppState.getInstance().currentDataVO
								.getControl_list().get(position)
								.getAnswerMap().keySet().iterator();
						int index = 0;
						while (it.hasNext()) {
							// The key is cast to Integer. A key of another type lands in the empty
							// catch, and no selection is restored.
							index = (Integer) it.next();
						}
						spinner.setSelection(index);

					} catch (Exception e) {
					}
				} else {
					if (AppState.getInstance().currentDataVO
							.getControl_list().get(position)
							.getSelected_Index_To_Show().size() > 0) {
						if (AppState.getInstance().currentDataVO
								.getControl_list().get(position)
								.getSelected_Index_To_Show().get(0) >= 0) {
							spinner.setSelection(AppState
									.getInstance().currentDataVO
									.getControl_list()
									.get(position)
									.getSelected_Index_To_Show().get(0));
							AppState.getInstance().currentDataVO
							.getControl_list().get(position)
							.getSelected_Index_To_Show().clear();
						}
					}
				}
			} else if (type.equalsIgnoreCase("attachment")) {
				// Attachment controls only show the upload button; the click itself is handled by
				// UploadClickListener.
				listView.setVisibility(View.GONE);
				rg.setVisibility(View.GONE);
				Button btnUpload=(Button)vi.findViewById(R.id.upload);
				btnUpload.setVisibility(View.VISIBLE);
				btnUpload.setOnClickListener(new UploadClickListener(this)); 
			} else if (type.equalsIgnoreCase("textbox") || type.equalsIgnoreCase("textarea")) {
				// Text controls add a new EditText to listView. A placeholder that is empty or the
				// literal "null" in any case falls back to the default hint.
				rg.setVisibility(View.GONE);
				
				final EditText text = new EditText(activity);

				text.setLayoutParams(new LinearLayout.LayoutParams(
						android.view.ViewGroup.LayoutParams.MATCH_PARENT,
						android.view.ViewGroup.LayoutParams.WRAP_CONTENT));

				if(AppState.getInstance().currentDataVO
						.getControl_list().get(position).getPlace_holder().equals("") ||
						AppState.getInstance().currentDataVO
						.getControl_list().get(position).getPlace_holder().equalsIgnoreCase("null")){
					text.setHint(Html.fromHtml("<small><i>"+"Type your response..."+"</i></small>"));
				}
				else {
					text.setHint(Html.fromHtml("<small><i>"+AppState.getInstance().currentDataVO
						.getControl_list().get(position).getPlace_holder()+"</i></small>"));
				}
				
				text.setHintTextColor(activity.getResources().getColor(R.color.light_gray));


				// The stored answer from getSubAns is set before the watcher is attached below, so
				// restoring it does not reach TextAnswerWatcher.
				text.setText(AppState.getInstance().currentDataVO
						.getControl_list().get(position).getSubAns());

				// A textarea allows multiple lines with at least three visible, while a textbox
				// stays on a single line.
				if(type.equalsIgnoreCase("textarea")){
					text.setSingleLine(false);
					text.setMinLines(3);
					text.setGravity(10);
				}else{
					text.setSingleLine(true);
				}
				text.setBackgroundColor(Color.WHITE);
				int pad = AppUtils.scaleForDensity(activity, 5);

				pad = AppUtils.scaleForDensity(activity, 10);
				text.setPadding(pad, pad, pad, pad);
				text.setTypeface(activity.getLightTypeface(activity));
				text.addTextChangedListener(new TextAnswerWatcher(this, position));
				text.setOnFocusChangeListener(new ScrollOnFocusListener(this, position));
				listView.addView(text);
			}else if (type.equalsIgnoreCase("slider")) {
				// Slider progress runs from 0 to the option count minus 1, so each step is an
				// option position. For example, five options give a max of 4, a start label from
				// option 0 and an end label from option 4. With no options, the max and both end
				// labels keep their layout values.
				final SeekBar seekBar = (SeekBar) vi
						.findViewById(R.id.seekbar);
				TextView txtStart = (TextView) vi
						.findViewById(R.id.txtStart);
				TextView txtEnd = (TextView) vi
						.findViewById(R.id.txtEnd);
				final TextView txtProgress = (TextView) vi
						.findViewById(R.id.txtProgress);
				final CheckBox chkboxNA = (CheckBox) vi
						.findViewById(R.id.chkboxNotApplicable);

				txtStart.setTypeface(activity.getLightTypeface(activity));
				txtEnd.setTypeface(activity.getLightTypeface(activity));
				txtProgress.setTypeface(activity.getLightTypeface(activity));
				chkboxNA.setTypeface(activity.getLightTypeface(activity));
				chkboxNA.setOnCheckedChangeListener(new NotApplicableListener(this, position, seekBar, txtProgress)); 
				

				if (AppState.getInstance().currentDataVO
						.getControl_list().get(position).getOption_list().size() > 0) {
					txtStart.setText(AppState.getInstance().currentDataVO
							.getControl_list().get(position).getOption_list()
							.get(0).get_O());
					txtEnd.setText(AppState
							.getInstance()
							.currentDataVO
							.getControl_list()
							.get(position)
							.getOption_list()
							.get(AppState.getInstance().currentDataVO
									.getControl_list().get(position)
									.getOption_list().size() - 1).get_O());

					seekBar.setMax(AppState.getInstance().currentDataVO
							.getControl_list().get(position).getOption_list()
							.size() - 1);

				}

					listView.setVisibility(View.GONE);
				rg.setVisibility(View.GONE);
				seekbarSection.setVisibility(View.VISIBLE);

				// The not-applicable and seekbar listeners are both attached before the
				// restoration below, so the restored check state and progress reach them.
				seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener(this, position, seekBar, txtProgress, txtStart, chkboxNA));

				// A non-negative pending index becomes the only stored answer, keyed by that index
				// and holding the option's label. It is shown as the progress text, the
				// not-applicable flag and box are cleared, and the pending list is emptied.
				if (AppState.getInstance().currentDataVO
						.getControl_list().get(position)
						.getSelected_Index_To_Show().size() > 0) {
					try {

						if (AppState.getInstance().currentDataVO
								.getControl_list().get(position)
								.getSelected_Index_To_Show().get(0) >= 0) {
							OptionsVO vo = AppState.getInstance().currentDataVO
									.getControl_list().get(position)
									.getOption_list()
									.get(AppState.getInstance().currentDataVO
											.getControl_list().get(position)
											.getSelected_Index_To_Show().get(0));
							String dta = vo.get_O();
							AppState.getInstance().currentDataVO
									.getControl_list().get(position)
									.getAnswerMap().clear();
							AppState.getInstance().currentDataVO
									.getControl_list().get(position)
									.getAnswerMap()
									.put(AppState.getInstance().currentDataVO
											.getControl_list().get(position)
											.getSelected_Index_To_Show().get(0),
											dta);
							txtProgress.setText(dta);
							chkboxNA.setChecked(false);
							AppState.getInstance().currentDataVO
							.getControl_list().get(position).setNotApplicable(false);
							AppState.getInstance().currentDataVO
							.getControl_list().get(position)
							.getSelected_Index_To_Show().clear();
						}
					} catch (Exception e) {
					}
				}

				// Progress is restored from the first key of the answer map, read as a number. A
				// non-numeric key leaves the progress alone. Any other failure returns the row
				// early, skipping the submit, reset and highlight setup.
				try {
					if (AppState.getInstance().currentDataVO
							.getControl_list().get(position)
							.getAnswerMap().size() > 0) {

						String pro = AppState.getInstance().currentDataVO
								.getControl_list().get(position)
								.getAnswerMap().keySet().toArray()[0].toString();
						try
						{
							seekBar.setProgress(Integer.parseInt(pro));
						}
						catch(NumberFormatException e)
						{
							
						}
					}
				} catch (Exception e) {
					return vi;
				}
				
				try {
					// The not-applicable box is checked only when the control is flagged not
					// applicable and has no stored answer.
					if(!AppState.getInstance().currentDataVO
							.getControl_list().get(position).isNotApplicable())
					{
						chkboxNA.setChecked(false);
					}
					else
					{
						
							if(AppState.getInstance().currentDataVO
									.getControl_list().get(position)
									.getAnswerMap().size() == 0)
							{
								chkboxNA.setChecked(true);
							}
							else
							{
								chkboxNA.setChecked(false);
							}
						
					}
					
					// When progress is still 0, the activity's selectOption runs for option 0 with
					// the progress text and the not-applicable box.
					if(seekBar.getProgress()==0)
					{
						activity.selectOption(position, 0, txtProgress, chkboxNA);
					}
				} catch (Exception e) {
					return vi;
				}

			}else if(type.equalsIgnoreCase("section")) {
				// Section controls hide the four vertical connector images and turn the help text
				// into a bordered block with 10dp padding.
				ImageView topVertical= (ImageView) vi.findViewById(R.id.topVertical);
				ImageView  middleVertical = (ImageView) vi.findViewById(R.id.middleVertical);
				ImageView middleVerticalBack = (ImageView) vi.findViewById(R.id.middleVerticalBack);
				ImageView bottomVertical = (ImageView) vi.findViewById(R.id.bottomVertical);
				topVertical.setVisibility(View.GONE);
				middleVertical.setVisibility(View.GONE);
				middleVerticalBack.setVisibility(View.GONE);
				bottomVertical.setVisibility(View.GONE);
				helpText.setBackgroundResource(R.drawable.listborder_form_section);
				int p  = AppUtils.scaleForDensity(activity, 10);
				helpText.setPadding(p, p, p, p);
			
			} else if(type.equalsIgnoreCase("grid")) {
				// Grid controls add one inflated grid layout per row from getRow, with separators
				// between rows and between options within a row.
				listView.setVisibility(View.VISIBLE);
				rg.setVisibility(View.GONE);
				ArrayList<GridRowVO> rows = AppState.getInstance().currentDataVO
						.getControl_list().get(position).getRow();
				for(int r = 0; r < rows.size(); r++)
				{
					if(r > 0){
						View sep = new View(activity);
						sep.setLayoutParams(new RadioGroup.LayoutParams(
								RadioGroup.LayoutParams.MATCH_PARENT,AppUtils.scaleForDensity(activity, 1)));
						int col = Color.parseColor("#DEDEDE");
						sep.setBackgroundColor(col);
						listView.addView(sep);
						}
					// Each grid row gets its own RadioGroup, so one option can be chosen per row;
					// the row index r is what RadioAnswerListener receives.
					View gridView = inflater.inflate(R.layout.form_builder_gridlayout, null);
					TextView qst = (TextView) gridView.findViewById(R.id.gridQuestion);
					RadioGroup mrg = (RadioGroup) gridView.findViewById(R.id.gridColumnRadiogroup);
					
					GridRowVO vo = rows.get(r);
					// The row question text is shown without escape decoding, unlike the option
					// labels.
					qst.setText(vo.getValue());
					qst.setTypeface(activity.getCondensedBoldTypeface(activity));
					ArrayList<OptionsVO> options = AppState.getInstance().currentDataVO
							.getControl_list().get(position).getOption_list();
					
					for(int opt = 0; opt < options.size(); opt++)
					{
						if(opt > 0){
							View sep = new View(activity);
							sep.setLayoutParams(new RadioGroup.LayoutParams(
									RadioGroup.LayoutParams.MATCH_PARENT,AppUtils.scaleForDensity(activity, 1)));
							int col = Color.parseColor("#DEDEDE");
							sep.setBackgroundColor(col);
							mrg.addView(sep);
							}
						OptionsVO option = options.get(opt);

						RadioButton rdbtn = new RadioButton(activity);
						rdbtn.setTypeface(activity.getLightTypeface(activity));
						rdbtn.setTextColor(Color.BLACK);
						rdbtn.setTextSize(16.0f);
						String name = option.get_O();
						rdbtn.setText(AppUtils.decodeUnicodeEscapes(name));
						RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(
								RadioGroup.LayoutParams.MATCH_PARENT,
								RadioGroup.LayoutParams.WRAP_CONTENT);
						lp.setMargins(AppUtils.scaleForDensity(activity,8),0 , 0, 0);	
						rdbtn.setLayoutParams(lp);
						rdbtn.setButtonDrawable(R.drawable.radio_button_selector_quiz);
						rdbtn.setOnCheckedChangeListener(new RadioAnswerListener(this, position, r));
						mrg.addView(rdbtn);
						// The whole stored answer is compared literally with the decoded label.
						// The row listener is
						// already attached, so this check reaches RadioAnswerListener.
						if(vo.getAnswer().equals(AppUtils.decodeUnicodeEscapes(option.get_O()))){
							mrg.check(rdbtn.getId());
						}
					}
					listView.addView(gridView);
				}
				
			}else if(type.equalsIgnoreCase("date")){
				// Date controls use a TextView rather than an editable field, so input comes only
				// through DateFieldClickListener.
				rg.setVisibility(View.GONE);
				
				final TextView dateText = new TextView(activity);
				dateText.setLayoutParams(new LinearLayout.LayoutParams(
						android.view.ViewGroup.LayoutParams.MATCH_PARENT,
						android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
				if(AppState.getInstance().currentDataVO
						.getControl_list().get(position).getPlace_holder().equals("") ||
						AppState.getInstance().currentDataVO
						.getControl_list().get(position).getPlace_holder().equalsIgnoreCase("null")){
					dateText.setHint(Html.fromHtml("<small><i>"+"Select date..."+"</i></small>"));
				}
				else {
					dateText.setHint(Html.fromHtml("<small><i>"+AppState.getInstance().currentDataVO
						.getControl_list().get(position).getPlace_holder()+"</i></small>"));
				}
				
				dateText.setHintTextColor(activity.getResources().getColor(R.color.light_gray));
				dateText.setSingleLine(true);
				dateText.setBackgroundColor(Color.WHITE);
				int pad = AppUtils.scaleForDensity(activity, 10);
				dateText.setPadding(pad, pad, pad, pad);
				// The same Calendar goes to the activity for the default text and to the click
				// listener, so both work on one instance.
				final Calendar currentDate = Calendar.getInstance();
				// A stored answer is shown as it is. Otherwise the activity writes the default
				// text from the calendar.
				if(!AppState.getInstance().currentDataVO
						.getControl_list().get(position).getSubAns().equals(""))
				{
					dateText.setText(AppState.getInstance().currentDataVO
						.getControl_list().get(position).getSubAns());
				}
				else
				{
					activity.setDateText(activity, dateText, currentDate);
				}
				dateText.setOnClickListener(new DateFieldClickListener(this, dateText, currentDate, position));
				
				listView.addView(dateText);
				
				
			}else if(type.equalsIgnoreCase("time")){
				// Time controls follow the date pattern, with their own default hint and
				// TimeFieldClickListener.
				rg.setVisibility(View.GONE);
				
				final TextView timeText = new TextView(activity);
				timeText.setLayoutParams(new LinearLayout.LayoutParams(
						android.view.ViewGroup.LayoutParams.MATCH_PARENT,
						android.view.ViewGroup.LayoutParams.WRAP_CONTENT));

				if(AppState.getInstance().currentDataVO
						.getControl_list().get(position).getPlace_holder().equals("") ||
						AppState.getInstance().currentDataVO
						.getControl_list().get(position).getPlace_holder().equalsIgnoreCase("null")){
					timeText.setHint(Html.fromHtml("<small><i>"+"Select time..."+"</i></small>"));
				}
				else {
					timeText.setHint(Html.fromHtml("<small><i>"+AppState.getInstance().currentDataVO
						.getControl_list().get(position).getPlace_holder()+"</i></small>"));
				}
				
				timeText.setHintTextColor(activity.getResources().getColor(R.color.light_gray));
				timeText.setSingleLine(true);
				timeText.setBackgroundColor(Color.WHITE);
				int pad = AppUtils.scaleForDensity(activity, 10);
				timeText.setPadding(pad, pad, pad, pad);
				
				final Calendar c = Calendar.getInstance();
		        
		        if(!AppState.getInstance().currentDataVO
						.getControl_list().get(position).getSubAns().equals(""))
				{
		        	timeText.setText(AppState.getInstance().currentDataVO
							.getControl_list().get(position).getSubAns());
				}
				else
				{
					activity.setTimeText(activity, timeText, c);
				}
		        
				timeText.setOnClickListener(new TimeFieldClickListener(this, timeText, c, position));
				
				listView.addView(timeText);
				
				
			}
			else
			{
				// Controls of any other type hide the row.
				vi.setVisibility(View.GONE);
			}
			
			// Every row rebinds the submit and reset listeners on its own buttons.
			activity.btnSubmit.setOnClickListener(new SubmitClickListener(this));
			
			activity.btnReset.setOnClickListener(new ResetClickListener(this));
			
			// The row chosen by scrollToPosition gets a pink background, and every other row uses
			// the section border.
			if(selectedPosition == position)
			{
				topSection.setBackgroundColor(Color.parseColor("#fadede"));
			}
			else
			{
				topSection.setBackgroundResource(R.drawable.listborder_form_section);
			}
		}
		catch (Exception e) {
		}
		return vi;
	}

	
}
