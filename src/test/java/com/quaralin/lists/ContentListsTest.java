package com.quaralin.lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
        try { runUntil("the home grid", () -> find(home.getWindow().getDecorView(), name) != null); } catch (AssertionError e) { dump(home.getWindow().getDecorView(), ""); for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) { System.out.println("THREAD " + t.getKey().getName()); for (StackTraceElement el : t.getValue()) System.out.println("    " + el); } System.out.println("FLAGS " + GridActivity.imagesDownloading + GridActivity.gridUpdating + unnamed.ContentParser.forceCategoryRefresh + " " + unnamed.AppDatabase.getInstance().getMetaVO().getCategoryarray().size()); throw e; }
        clickText(home.getWindow().getDecorView(), name);
        return open(ListActivity.class, awaitStarted(ListActivity.class));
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

    /** Adds count more items to the backend's category, copies of its audio item with new cids. */
    @SuppressWarnings("unchecked")
    void addContents(String category, int count) throws Exception {
        java.lang.reflect.Field field = server.backend.getClass().getDeclaredField("contents");
        field.setAccessible(true);
        Map<String, JSONObject> contents = (Map<String, JSONObject>) field.get(server.backend);
        for (int i = 0; i < count; i++) {
            String cid = String.valueOf(100 + i);
            contents.put(cid, new JSONObject(contents.get("3").toString()).put("cid", cid).put("cat_id", category).put("title", "Extra " + i));
        }
    }
}
