/*
 * Shows a dialog-styled screen that lists the children of one category in a three-column grid,
 * picked by the id passed in the launching intent. onCreate reads the name and id, sizes the
 * window from the display, and attaches a CategoryGridAdapter2 built with this activity. Static
 * helpers let other code read the grid, condensed typeface and column count, collect the children
 * of the chosen category, or swap in one updated child and write the category back to AppDatabase.
 * onStop clears the "new" markers of the children and recomputes the parent's flag before saving.
 * A local receiver for the close-app action is registered on each resume and removed on destroy.
 */
package com.quaralin.activities;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaralin.R;
import com.quaralin.vo.CategoryVO;
import com.quaralin.vo.MetaVO;

import java.util.ArrayList;

import unnamed.AppDatabase;
import unnamed.AppState;
import unnamed.AppUtils;
import unnamed.CacheDatabaseHelper;
import unnamed.CategoryGridAdapter2;
import unnamed.DialogCloseReceiver;

public class CategoryDialogThemeActivity extends Activity implements OnClickListener {

	private RelativeLayout fullScreenLayout;
	private RelativeLayout closeSectionLayout;
	private GridView gridView;
	private TextView txtMenuTitle;
	private Typeface light,roboto_condensed_light;
	/**
	 * Both stay empty when the intent has no extras; otherwise they are decoded with
	 * AppUtils.decodeUnicodeEscapes before use.
	 */
	private String categoryName = "";
	private String categoryId = "";
	/**
	 * Fixed at three; applied to the grid in onCreate and read by others through getNumColumns.
	 */
	private int numColumns=3;
	int screenHeight;
	int screenWidth;
	/**
	 * Eighty percent of the display height, for example 1920 px gives 1536.
	 */
	int contentHeight;
	SharedPreferences pref;
	private DialogCloseReceiver receiver;

	public static GridView getGridView(CategoryDialogThemeActivity activity) {
		return activity.gridView;
	}

	public static Typeface getCondensedTypeface(CategoryDialogThemeActivity activity) {
		return activity.roboto_condensed_light;
	}


	public static int getNumColumns(CategoryDialogThemeActivity callingActivity) {return callingActivity.numColumns;}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		try {
			super.onCreate(savedInstanceState);

			CacheDatabaseHelper.getInstance(this);
			receiver = new DialogCloseReceiver(this);
			// A fresh empty instance until collectCategories finds a top-level entry whose id
			// matches categoryId.
			category = new CategoryVO();
			// Must run before setContentView, or Android throws when the feature is requested.
			requestWindowFeature(Window.FEATURE_NO_TITLE);

			setContentView(R.layout.category_dialog_activity);


			fullScreenLayout = (RelativeLayout) this.findViewById(R.id.fullScreen);
			closeSectionLayout = (RelativeLayout) findViewById(R.id.closeSection);
			txtMenuTitle = (TextView) findViewById(R.id.menuTitle);
			this.noCategoriesText = (TextView) findViewById(R.id.txtNoCategories);
			this.gridView = (GridView) findViewById(R.id.gridView);

			if (this.getIntent() != null && this.getIntent().getExtras() != null) {
				categoryName = AppUtils.decodeUnicodeEscapes(this.getIntent().getExtras().getString("catname"));
				categoryId = AppUtils.decodeUnicodeEscapes(this.getIntent().getExtras().getString("catid"));
				txtMenuTitle.setText(categoryName);
			}

			gridView.setNumColumns(numColumns);
			// Comes after categoryId is read, so anything the adapter looks up through this
			// activity sees the requested id.
			gridView.setAdapter(new CategoryGridAdapter2(this, this));

			light = Typeface.createFromAsset(getAssets(), "roboto_light.ttf");
			roboto_condensed_light = Typeface.createFromAsset(getAssets(), "roboto_condensed_light.ttf");

			//setting fonts for Category Menu
			txtMenuTitle.setTypeface(light);
			this.noCategoriesText.setTypeface(light);
			screenHeight = getWindowManager().getDefaultDisplay().getHeight();
			screenWidth = getWindowManager().getDefaultDisplay().getWidth();
			contentHeight = (int) (screenHeight * 0.8);

			fullScreenLayout.getLayoutParams().width = screenWidth - AppUtils.scaleForDensity(this, 20);
			// For example a 1920 px tall display gives 1920 / 1.3 = 1476 px.
			fullScreenLayout.getLayoutParams().height = (int) (screenHeight / 1.3);

			closeSectionLayout.setOnClickListener(this);

			// Checked right after the adapter is set, so an empty category shows the no-categories
			// text at once.
			if (gridView.getAdapter().getCount() == 0) {
				noCategoriesText.setVisibility(View.VISIBLE);
			}

			// Zoom-in on entry pairs with the zoom-out used on back and on the close section.
			overridePendingTransition(R.anim.zoom_in, 0);
		} catch (Exception e) {
			// Any failure during setup is logged with code 9079, and the screen stays open with
			// whatever was already set up.
			AppUtils.logError(9079, "Error in CategoryDialogThemeActivity:" + e.toString(), AppState.getInstance().getDeviceId(this), this, e);
		}
	}

	private TextView noCategoriesText;
	private CategoryVO category;

	@Override
	public void onBackPressed() {
		finish();
		// Called after finish so that the exit animation replaces the default one.
		overridePendingTransition(0, R.anim.zoom_out);
	}

	@Override
	public void onDestroy() {
        AppUtils.unregisterLocalReceiver(this, receiver);
        super.onDestroy();
    }

	@Override
	protected void onResume() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.setPriority(1);
		intentFilter.addAction("finish_all_activities_close_app");
		// Unregistering first keeps repeated resumes from registering the same receiver twice.
		AppUtils.unregisterLocalReceiver(this, receiver);
		AppUtils.registerLocalReceiver(this, intentFilter, receiver);
		AppUtils.startSessionTimer();
		pref = getSharedPreferences("pause_resume_info_Pref", Context.MODE_PRIVATE);
		AppUtils.onAppResumed(this, pref);
		super.onResume();
	}

	@Override
	public void onPause() {
		AppUtils.sendTimeSpentIfScreenOff(this);
		super.onPause();
	}

	@Override
	protected void onStop() {
		// Time spent is sent and the app marked as in the background only when the top package no
		// longer belongs to this app.
		if(!AppUtils.getTopPackageName(this).contains("com.quaralin")) {
			AppUtils.sendTimeSpent(this);
			pref = getSharedPreferences("pause_resume_info_Pref", Context.MODE_PRIVATE);
			AppUtils.markAppInBackground(pref);
		}

		try {
			MetaVO m = AppDatabase.getInstance().getMetaVO();
			// clear the new flags of this category's children and update the category's own flag
			for (int i = 0; i < m.getActionarray().size(); i++) {
				if (m.getActionarray().get(i).getCategoryId().equalsIgnoreCase(categoryId)) {
					boolean isNewSubCategory = false;
					for (int j = 0; j < m.getActionarray().get(i).getCategoryarray().size(); j++) {
						CategoryVO c = m.getActionarray().get(i).getCategoryarray().get(j);
						if (c.isNewCategory()) {
							c.setNewCategory(false);
							c.setSeen(true);
							c.setNewCatContent(false);
						}
						if (c.isNewCatContent()) {
							isNewSubCategory = true;
						}
					}
					for (int j = 0; j < m.getActionarray().get(i).getActionarray().size(); j++) {
						CategoryVO c = m.getActionarray().get(i).getActionarray().get(j);
						if (c.isNewCategory()) {
							c.setNewCategory(false);
							c.setSeen(true);
							c.setNewCatContent(false);
						}
						if (c.isNewCatContent()) {
							isNewSubCategory = true;
						}
					}
					if (isNewSubCategory) {
						m.getActionarray().get(i).setNewCatContent(true);
						m.getActionarray().get(i).setSeen(false);
					} else {
						m.getActionarray().get(i).setNewCatContent(false);
						m.getActionarray().get(i).setSeen(true);
					}
				}
			}
			// The whole meta object is saved once after the loop; any failure is ignored so
			// super.onStop still runs.
			AppDatabase.getInstance().saveMetaVO(m);
		} catch (Exception e) {
		}

		super.onStop();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.closeSection:
			finish();
			overridePendingTransition(0, R.anim.zoom_out);
			break;
		default:
			break;
		}
	}

	/**
	 * Matches ids case-insensitively, keeps the match as the activity's category, then empties the
	 * given list and refills it with the sub-categories followed by the actions, returning that
	 * same list. With no match the previous category is used.
	 */
	public static ArrayList collectCategories(CategoryDialogThemeActivity activity, ArrayList fullCategories,ArrayList categories) {
		for (int i = 0; i < fullCategories.size(); i++) {
			if (((CategoryVO) fullCategories.get(i)).getCategoryId().equalsIgnoreCase(activity.categoryId)) {
				activity.category = (CategoryVO) fullCategories.get(i);
				break;
			}
		}
		categories.clear();
		for (int i = 0; i < activity.category.getCategoryarray().size(); i++) {
			categories.add(activity.category.getCategoryarray().get(i));
		}
		for (int i = 0; i < activity.category.getActionarray().size(); i++) {
			categories.add(activity.category.getActionarray().get(i));
		}
		return categories;
	}

	/**
	 * Clears the new flags of every child of the held category and puts item in place of the child
	 * with the same id, matched case-sensitively, at the same index so the order is kept.
	 */
	public static void replaceCategory(CategoryDialogThemeActivity activity, CategoryVO item) {
		try {
			MetaVO m = AppDatabase.getInstance().getMetaVO();
			for (int i = 0; i < activity.category.getCategoryarray().size(); i++) {
				if (activity.category.getCategoryarray().get(i).isNewCategory()) {
					activity.category.getCategoryarray().get(i).setNewCategory(false);
					activity.category.getCategoryarray().get(i).setSeen(true);
					activity.category.getCategoryarray().get(i).setNewCatContent(false);
				}
				if (activity.category.getCategoryarray().get(i).getCategoryId().equals(item.getCategoryId())) {
					activity.category.getCategoryarray().remove(i);
					activity.category.getCategoryarray().add(i, item);
				}
			}
			for (int i = 0; i < activity.category.getActionarray().size(); i++) {
				if (activity.category.getActionarray().get(i).isNewCategory()) {
					activity.category.getActionarray().get(i).setNewCategory(false);
					activity.category.getActionarray().get(i).setSeen(true);
					activity.category.getActionarray().get(i).setNewCatContent(false);
				}
				if (activity.category.getActionarray().get(i).getCategoryId().equals(item.getCategoryId())) {
					activity.category.getActionarray().remove(i);
					activity.category.getActionarray().add(i, item);
				}
			}
			// replace the stored category with the updated one (appended at the end)
			for (int i = 0; i < m.getActionarray().size(); i++) {
				// The matching top-level entry is removed and the held category appended at the
				// end of the list; the loop stops at once because removal shifts the indices.
				if (m.getActionarray().get(i).getCategoryId().equalsIgnoreCase(activity.categoryId)) {
					m.getActionarray().remove(i);
					m.getActionarray().add(activity.category);
					AppDatabase.getInstance().saveMetaVO(m);
					break;
				}
			}
		}catch(Exception e){}
	}

}
