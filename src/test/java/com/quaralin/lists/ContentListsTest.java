package com.quaralin.lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quaralin.AppTest;
import com.quaralin.R;
import com.quaralin.activities.GridActivity;
import com.quaralin.activities.ListActivity;
import com.quaralin.vo.DataVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import unnamed.AppDatabase;

public class ContentListsTest extends AppTest {

    @Test
    public void categoryShowsFirstPageCachesItAndPagesToTheEnd() throws Exception {
        addContents("1", 8);
        ListActivity list = openCategory(signInToHome(), "Getting started");
        runUntil("the first page", () -> shown(list).size() == 10);
        assertEquals("Welcome video", shown(list).get(0).getTitle());
        assertEquals(10, AppDatabase.getInstance().getCacheForCategory("1").size());

        scrollToEnd(list);
        runUntil("the second page", () -> shown(list).size() == 15);
        System.out.println("FOOTERS " + listView(list).getFooterViewsCount());
        scrollToEnd(list);
        runUntil("the end of the list", () -> listView(list).getFooterViewsCount() == 0);
        assertEquals(15, shown(list).size());
    }

    @Test
    public void nextVisitShowsTheCacheAndServerRepliesDecideWhatStays() throws Exception {
        GridActivity home = signInToHome();
        ListActivity first = openCategory(home, "Updates");
        runUntil("the category", () -> shown(first).size() == 6);
        assertEquals("a category within one page has no load-more footer", 0, listView(first).getFooterViewsCount());
        first.onBackPressed();

        contents().put("broken", new JSONObject().put("cat_id", "2").put("type", "n"));
        ListActivity again = openCategory(home, "Updates");
        runUntil("the server error", () -> stats(again).equals(again.getString(R.string.server_unreachable)));
        assertEquals("resp 0 keeps the cached page on screen", 6, shown(again).size());
        assertEquals(6, AppDatabase.getInstance().getCacheForCategory("2").size());
        again.onBackPressed();

        contents().values().removeIf(content -> content.optString("cat_id").equals("2"));
        ListActivity empty = openCategory(home, "Updates");
        runUntil("the empty category", () -> stats(empty).equals(empty.getString(R.string.no_content)));
        assertTrue("resp 4 empties the list", shown(empty).isEmpty());
        assertTrue("and the cache", AppDatabase.getInstance().getCacheForCategory("2").isEmpty());
    }

    @Test
    public void searchAndTypeFilterShowOnlyMatchingItems() {
        ListActivity list = openCategory(signInToHome(), "Getting started");
        runUntil("the first page", () -> shown(list).size() == 7);
        click(list, R.id.filterSection);
        click(list, R.id.filterSection);
        runUntil("the filter list", () -> find(list.findViewById(R.id.lstv_Filter), list.getString(R.string.pdf)) != null);
        clickText(list.findViewById(R.id.lstv_Filter), list.getString(R.string.pdf));
        runUntil("the filtered list", () -> shown(list).size() == 1);
        assertEquals("Product handbook", shown(list).get(0).getTitle());

        click(list, R.id.filtertext);
        assertEquals(7, shown(list).size());
        search(list, "podcast");
        runUntil("the search result", () -> shown(list).size() == 1);
        assertEquals("Podcast episode", shown(list).get(0).getTitle());

        search(list, "no such words");
        runUntil("the empty search", () -> shown(list).isEmpty());
        assertEquals(list.getString(R.string.no_searchContent_available), stats(list));
    }

    static void search(ListActivity list, String text) {
        type(list, R.id.txtSearch, text);
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    static String stats(ListActivity list) {
        return ((TextView) list.findViewById(R.id.contentStats)).getText().toString();
    }

    /** Items of the category as the list shows them. */
    static List<DataVO> shown(ListActivity list) {
        List<DataVO> items = new ArrayList<DataVO>();
        ListView view = listView(list);
        if (view.getAdapter() == null) return items;
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            Object item = view.getAdapter().getItem(i);
            if (item instanceof DataVO) items.add((DataVO) item);
        }
        return items;
    }

    static ListView listView(ListActivity list) {
        return (ListView) list.findViewById(R.id.listView);
    }

    static void scrollToEnd(ListActivity list) {
        ListView view = listView(list);
        view.setSelection(view.getAdapter().getCount() - 1);
        runUntil("the scroll", () -> true);
    }

    /** Taps the category's cell on the home grid and opens the list the app starts. */
    static ListActivity openCategory(GridActivity home, String name) {
        showGrid(home);
        clickText(home.getWindow().getDecorView(), name);
        return open(ListActivity.class, awaitStarted(ListActivity.class));
    }

    /**
     * Waits for the home grid. The home screen refreshes itself by starting itself single-top, which Android
     * hands to the running screen's onNewIntent: the test does the same.
     */
    static void showGrid(GridActivity home) {
        runUntil("the home grid", () -> {
            Intent intent = nextStarted();
            if (intent != null && intent.getComponent().getClassName().equals(GridActivity.class.getName()))
                ReflectionHelpers.callInstanceMethod(Activity.class, home, "onNewIntent", ClassParameter.from(Intent.class, intent));
            return find(home.getWindow().getDecorView(), "Updates") != null;
        });
    }

    static void dump(View v, String indent) {
        String name = "";
        try { name = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : ""; } catch (Exception e) {}
        System.out.println(indent + v.getClass().getSimpleName() + " " + name + " vis=" + v.getVisibility() + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : ""));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + " ");
    }

    static void clickText(View root, String text) {
        View view = find(root, text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
    }

    static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    @SuppressWarnings("unchecked")
    Map<String, JSONObject> contents() throws Exception {
        java.lang.reflect.Field field = server.backend.getClass().getDeclaredField("contents");
        field.setAccessible(true);
        return (Map<String, JSONObject>) field.get(server.backend);
    }

    /** Adds count more items to the backend's category, copies of its audio item with new cids. */
    void addContents(String category, int count) throws Exception {
        Map<String, JSONObject> contents = contents();
        for (int i = 0; i < count; i++) {
            String cid = String.valueOf(100 + i);
            contents.put(cid, new JSONObject(contents.get("3").toString()).put("cid", cid).put("cat_id", category).put("title", "Extra " + i));
        }
    }
}
