package com.quaralin.interactive;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.quaralin.AppTest;
import com.quaralin.R;
import com.quaralin.activities.DialogThemeActivity;
import com.quaralin.activities.GridActivity;
import com.quaralin.activities.ListActivity;
import com.quaralin.activities.VideoScreenActivity;
import com.quaralin.vo.DataVO;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Reaches a content item as a user does (home, category, item) and works its screens. */
abstract class InteractiveTest extends AppTest {
    GridActivity home;

    /**
     * From the home screen: the category, then the item in its list; returns the detail screen. The home screen's
     * single-top starts of itself (its refresh once the category icons are in) reach it as new intents, as on a device.
     */
    VideoScreenActivity openItem(String category, String title) {
        if (home == null) home = signInToHome();
        runUntil("the category " + category, () -> {
            Intent intent;
            while ((intent = nextStarted()) != null)
                if (intent.getBooleanExtra("refreshAdapter", false)) ShadowInstrumentation.getInstrumentation().callActivityOnNewIntent(home, intent);
            return find(home, category) != null;
        });
        tap(home, category);
        ListActivity list = open(ListActivity.class, awaitStarted(ListActivity.class));
        ListView items = (ListView) list.findViewById(R.id.listView);
        int[] position = { -1 };
        runUntil("the item " + title, () -> {
            for (int i = 0; items.getAdapter() != null && i < items.getAdapter().getCount(); i++)
                if (items.getAdapter().getItem(i) instanceof DataVO && title.equals(((DataVO) items.getAdapter().getItem(i)).getTitle()))
                    position[0] = i;
            return position[0] >= 0;
        });
        items.setSelection(position[0]);
        runUntil("the item in view", () -> find(list.getWindow().getDecorView(), title) != null);
        tap(list, title);
        VideoScreenActivity detail = open(VideoScreenActivity.class, awaitStarted(VideoScreenActivity.class));
        runUntil("the detail of " + title, () -> detail.findViewById(R.id.surveySection).getVisibility() == View.VISIBLE);
        return detail;
    }

    /** The detail screen's start button; returns the screen it opens. */
    static <T extends Activity> T start(VideoScreenActivity detail, Class<T> type) {
        click(detail, R.id.startSurveySection);
        return open(type, awaitStarted(type));
    }

    /** Runs what the main thread has queued, a frame's layout included. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    static View find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    /** Taps the view showing the text: itself or the nearest parent that takes clicks, or its list row. */
    static void tap(Activity activity, String text) {
        View view = find(activity, text);
        if (view == null) throw new AssertionError("no view shows " + text);
        while (!view.hasOnClickListeners() && !(view.getParent() instanceof AdapterView) && view.getParent() instanceof View)
            view = (View) view.getParent();
        if (!view.hasOnClickListeners() && view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else view.performClick();
        settle();
    }

    /** Presses the yes (primary) button of the confirmation dialog the screen showed last. */
    static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.yes).performClick();
        settle();
    }

    /** The message the app showed through its message screen (AppUtils.showMessage). */
    static String awaitMessage() {
        return awaitStarted(DialogThemeActivity.class).getStringExtra("description");
    }

    /** The hits of one type the stand-in backend took. */
    List<JSONObject> hits(String type) {
        List<JSONObject> found = new ArrayList<JSONObject>();
        synchronized (server.backend) {
            for (JSONObject record : server.backend.records)
                if (record.optString("type").equals(type)) found.add(record.optJSONObject("data"));
        }
        return found;
    }

    static void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(online ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }
}
