package com.quaralin.lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quaralin.AppTest;
import com.quaralin.R;
import com.quaralin.SplashScreenActivityNew;
import com.quaralin.activities.DialogThemeActivity;
import com.quaralin.activities.GridActivity;
import com.quaralin.activities.ListActivity;
import com.quaralin.activities.NotificationScreen;
import com.quaralin.activities.VideoPlayerScreen;
import com.quaralin.activities.VideoScreenActivity;
import com.quaralin.vo.DataVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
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

        contents().get("8").remove("cid");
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

    @Test
    public void inboxPagesMarksDeletesAndFilters() throws Exception {
        comment("101", "1", "Nice video");
        comment("102", "1", "Thanks");
        GridActivity home = signInToHome();
        ListActivity inbox = openInbox(home);
        runUntil("the inbox", () -> shown(inbox).size() == 10);
        assertTrue(shown(inbox).get(0).isNotification());
        assertTrue("a notification row counts as read", shown(inbox).get(0).isRead());
        assertEquals("Product handbook", shown(inbox).get(2).getTitle());
        assertFalse("a content row starts unread", shown(inbox).get(2).isRead());
        rowView(inbox, 2).performClick();
        assertEquals("2", awaitStarted(VideoScreenActivity.class).getStringExtra("cid"));
        assertTrue("an opened row is read", shown(inbox).get(2).isRead());

        scrollToEnd(inbox);
        runUntil("the second page", () -> shown(inbox).size() == 14);

        String inboxId = shown(inbox).get(1).getInbox_id();
        click(rowView(inbox, 1), R.id.deleteCardSecton);
        ((Dialog) ShadowDialog.getLatestDialog()).findViewById(R.id.yes).performClick();
        runUntil("the deletion", () -> shown(inbox).size() == 13);
        for (DataVO item : shown(inbox)) assertFalse(item.getInbox_id().equals(inboxId));
        assertFalse(server.backend.call("contentinbox.aspx", "{\"uid\":\"101\",\"inbox_count\":\"20\"}").contains("\"Inbox_id\":\"" + inboxId + "\""));

        inbox.finish();

        ListActivity again = openInbox(home);
        runUntil("the inbox again", () -> shown(again).size() == 10);
        click(again, R.id.filterSection);
        search(again, "handbook");
        runUntil("the title filter", () -> shown(again).size() == 1);
        assertEquals("Product handbook", shown(again).get(0).getTitle());
        assertTrue("the read mark stays", shown(again).get(0).isRead());
    }

    @Test
    public void inboxServerRepliesWithoutRows() throws Exception {
        GridActivity home = signInToHome();
        contents().get("1").remove("cid");
        ListActivity failed = openInbox(home);
        runUntil("the server error", () -> stats(failed).equals(failed.getString(R.string.server_unreachable)));
        assertTrue(shown(failed).isEmpty());
        failed.finish();

        inboxRows("101").clear();
        ListActivity empty = openInbox(home);
        runUntil("the empty inbox", () -> stats(empty).equals(empty.getString(R.string.no_content)));
        assertTrue(shown(empty).isEmpty());
    }

    /** The server out of reach, the inbox stops its spinner and tells so. */
    @Test
    public void inboxTheServerDoesNotAnswer() {
        GridActivity home = signInToHome();
        server.stop();
        ListActivity inbox = openInbox(home);
        runUntil("the server error", () -> stats(inbox).equals(inbox.getString(R.string.server_unreachable)));
        assertEquals(View.GONE, inbox.findViewById(R.id.thumbnailprogress).getVisibility());
    }

    @Test
    public void bookmarksListTheUsersBookmarkedItemsPaged() throws Exception {
        addContents("2", 2);
        List<String> marked = new ArrayList<String>();
        for (String cid : contents().keySet()) {
            if (cid.equals("5")) continue;
            server.backend.call("community.aspx", new JSONObject().put("type", "setBookmark").put("data", new JSONObject()
                    .put("uid", "101").put("channel_id", "1").put("cid", cid).put("bookmark_status", "1")).toString());
            marked.add(cid);
        }
        GridActivity home = signInToHome();
        click(home, R.id.handleSection);
        runUntil("the menu", () -> menu(home) != null && find(menu(home), home.getString(R.string.bookmarked_text)) != null);
        clickText(menu(home), home.getString(R.string.bookmarked_text));
        ListActivity bookmarks = open(ListActivity.class, awaitStarted(ListActivity.class));
        runUntil("the first page", () -> shown(bookmarks).size() == 10);
        scrollToEnd(bookmarks);
        runUntil("the second page", () -> shown(bookmarks).size() == 14);
        scrollToEnd(bookmarks);
        runUntil("the end of the list", () -> listView(bookmarks).getFooterViewsCount() == 0);
        List<String> cids = new ArrayList<String>();
        for (DataVO item : shown(bookmarks)) cids.add(item.getCid());
        Collections.sort(cids);
        Collections.sort(marked);
        assertEquals(marked, cids);
    }

    @Test
    public void openingAnItemRoutesByType() {
        ListActivity list = openCategory(signInToHome(), "Getting started");
        runUntil("the first page", () -> shown(list).size() == 7);
        rowView(list, 0).performClick();
        assertEquals("1", awaitStarted(VideoPlayerScreen.class).getStringExtra("cid"));
        rowView(list, 1).performClick();
        assertEquals("2", awaitStarted(VideoScreenActivity.class).getStringExtra("cid"));
    }

    @Test
    public void aSinglePendingNotificationOpensItsContent() throws Exception {
        GridActivity home = signInToHome();
        NotificationScreen screen = tap(home, recommendationPushed(home, "3"));
        runUntil("the content", () -> screen.dataItem != null);
        assertEquals("Podcast episode", screen.dataItem.getTitle());
        assertTrue(find(screen.findViewById(R.id.convertView), "Podcast episode") != null);
        // Left and resumed again, the screen hears each close broadcast once.
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(screen);
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(screen);
        Map<Object, List<?>> receivers = ReflectionHelpers.getField(LocalBroadcastManager.getInstance(screen), "mReceivers");
        assertEquals(1, receivers.get(ReflectionHelpers.getField(screen, "finishReceiver")).size());
    }

    @Test
    public void aNotificationWhoseContentTheServerFailsOnShowsTheServerError() throws Exception {
        GridActivity home = signInToHome();
        Intent notification = recommendationPushed(home, "3");
        contents().get("3").remove("cid");
        NotificationScreen screen = tap(home, notification);
        Intent message = awaitStarted(DialogThemeActivity.class);
        assertEquals(screen.getString(R.string.server_exception), message.getStringExtra("description"));
        assertNull(screen.dataItem);
    }

    /**
     * A colleague recommends the item to the user, the push service delivers its push, and the app shows a
     * notification; returns the intent of the notification's tap.
     */
    Intent recommendationPushed(GridActivity home, String cid) throws Exception {
        showGrid(home);
        server.backend.call("community.aspx", new JSONObject().put("type", "setRecommend").put("data", new JSONObject()
                .put("uid", "102").put("channel_id", "1").put("cid", cid).put("recomm_to_uid", new JSONArray().put("101"))).toString());
        home.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(home.getPackageName())
                .putExtra("payload", "Colleague One recommends an item").putExtra("cid", cid));
        NotificationManager notifications = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        runUntil("the notification", () -> shadowOf(notifications).getNotification(100) != null && AppDatabase.countPendingInboxNotifications() == 1);
        Intent[] stack = shadowOf(shadowOf(notifications).getNotification(100).contentIntent).getSavedIntents();
        return stack[stack.length - 1];
    }

    /** The user taps the notification: the app starts from the splash and goes on to the notification screen. */
    static NotificationScreen tap(GridActivity home, Intent notification) {
        open(SplashScreenActivityNew.class, notification);
        Intent[] next = new Intent[1];
        runUntil("the home screen", () -> (next[0] = awaitStarted(home, GridActivity.class)) != null);
        open(GridActivity.class, next[0]);
        open(ListActivity.class, awaitStarted(ListActivity.class));
        return open(NotificationScreen.class, awaitStarted(NotificationScreen.class));
    }

    static View menu(GridActivity home) {
        Fragment menu = home.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
        return menu == null ? null : menu.getView();
    }

    static ListActivity openInbox(GridActivity home) {
        click(home, R.id.layoutInboxTopbar);
        return open(ListActivity.class, awaitStarted(ListActivity.class));
    }

    /** The list's view of the row at the position, as the list draws it. */
    static View rowView(ListActivity list, int position) {
        ListView view = listView(list);
        view.setSelection(position);
        runUntil("the row", () -> view.getFirstVisiblePosition() <= position && position <= view.getLastVisiblePosition());
        return view.getChildAt(position - view.getFirstVisiblePosition());
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
    }

    /** A comment the user made elsewhere (on the web or another device). */
    void comment(String uid, String cid, String text) throws Exception {
        server.backend.call("community.aspx", new JSONObject().put("type", "addComment")
                .put("data", new JSONObject().put("uid", uid).put("channel_id", "1").put("cid", cid).put("user_comment", text)).toString());
    }

    static void search(ListActivity list, String text) {
        type(list, R.id.txtSearch, text);
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    static String stats(ListActivity list) {
        return ((TextView) list.findViewById(R.id.contentStats)).getText().toString();
    }

    /** The items the list shows. */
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

    /** Waits for the home grid. */
    static void showGrid(GridActivity home) {
        runUntil("the home grid", () -> {
            awaitStarted(home, null);
            return find(home.getWindow().getDecorView(), "Updates") != null;
        });
    }

    /**
     * The next start of the type, or null. The home screen refreshes itself by starting itself single-top,
     * which Android hands to the running screen's onNewIntent: the test does the same.
     */
    static Intent awaitStarted(GridActivity home, Class<? extends Activity> type) {
        for (Intent intent = nextStarted(); intent != null; intent = nextStarted()) {
            if (intent.getBooleanExtra("refreshAdapter", false))
                ReflectionHelpers.callInstanceMethod(Activity.class, home, "onNewIntent", ClassParameter.from(Intent.class, intent));
            else if (type != null && intent.getComponent().getClassName().equals(type.getName())) return intent;
        }
        return null;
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

    /** The backend's content items by cid. */
    Map<String, JSONObject> contents() {
        return ReflectionHelpers.getField(server.backend, "contents");
    }

    /** The backend's inbox rows of the user by inbox id. */
    Map<Integer, JSONObject> inboxRows(String uid) {
        return ReflectionHelpers.<Map<String, Map<Integer, JSONObject>>>getField(server.backend, "inboxes").get(uid);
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
