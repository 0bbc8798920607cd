package com.quaralin.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quaralin.AppTest;
import com.quaralin.R;
import com.quaralin.activities.CommentsDialogThemeActivity;
import com.quaralin.activities.DialogThemeActivity;
import com.quaralin.activities.DownloadManager;
import com.quaralin.activities.GridActivity;
import com.quaralin.activities.ListActivity;
import com.quaralin.activities.RecommendActivity;
import com.quaralin.activities.UserListActivity;
import com.quaralin.activities.VideoPlayerScreen;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import unnamed.AppDatabase;
import unnamed.AppUtils;

/** Comments and likes, like and bookmark, recommendations, downloads and uploads, reached from the home screen. */
public class CommunityTest extends AppTest {
    GridActivity home;

    /** The first visible text view showing exactly this text, or null. */
    static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** Taps the text as a user does: the nearest view around it that listens for clicks. */
    static void tap(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The category list of "Getting started", opened from the home screen, with its rows shown. */
    ListActivity openCategory() {
        home = signInToHome();
        // As on a device, the app's SINGLE_TOP start of the home screen on top of itself reaches its onNewIntent.
        runUntil("the categories", () -> {
            Intent intent;
            while ((intent = nextStarted()) != null)
                if (intent.getComponent().getClassName().equals(GridActivity.class.getName()))
                    ReflectionHelpers.callInstanceMethod(home, "onNewIntent", ReflectionHelpers.ClassParameter.from(Intent.class, intent));
            return find(home.getWindow().getDecorView(), "Getting started") != null;
        });
        tap(home, "Getting started");
        ListActivity list = open(ListActivity.class, awaitStarted(ListActivity.class));
        runUntil("the rows", () -> find(list.getWindow().getDecorView(), "Welcome video") != null);
        return list;
    }

    /** A call to the backend as another client makes it. */
    String call(String api, String type, String uid, String... pairs) {
        try {
            JSONObject data = new JSONObject().put("uid", uid).put("channel_id", "1");
            for (int i = 0; i < pairs.length; i += 2) data.put(pairs[i], pairs[i + 1]);
            return server.backend.call(api, new JSONObject().put("type", type).put("data", data).toString());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static int icon(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    long hits(String type) {
        return server.backend.records.stream().filter(record -> record.optString("type").equals(type)).count();
    }

    @Test
    public void commentsAndLikes() {
        call("community.aspx", "setLike", "102", "cid", "1", "like_status", "1");
        call("community.aspx", "addComment", "102", "cid", "1", "user_comment", "Nice start");
        ListActivity list = openCategory();
        click(list, R.id.commentSection);
        Intent started = awaitStarted(CommentsDialogThemeActivity.class);
        CommentsDialogThemeActivity dialog = open(CommentsDialogThemeActivity.class, started);
        runUntil("likes and comments", () -> dialog.likes.size() == 1 && dialog.comments.size() == 1);
        assertEquals("Colleague One", dialog.likes.get(0).getComment_by_user());
        assertEquals("Nice start", dialog.comments.get(0).getUser_comment());
        assertEquals(1, ((ListView) dialog.findViewById(R.id.listViewComments)).getAdapter().getCount());

        type(dialog, R.id.txtComment, "   ");
        click(dialog, R.id.sendCommentSection);
        assertEquals(1, dialog.comments.size());
        assertEquals("1", dialog.commentsCount);

        type(dialog, R.id.txtComment, "Thanks");
        click(dialog, R.id.sendCommentSection);
        assertEquals("2 comments", text(dialog, R.id.topbarcommentscount_tv));
        assertEquals(2, ((ListView) dialog.findViewById(R.id.listViewComments)).getAdapter().getCount());
        runUntil("the comment on the server", () -> call("community.aspx", "getComments", "101", "cid", "1").contains("Thanks"));

        dialog.onBackPressed();
        assertEquals(11, shadowOf(dialog).getResultCode());
        shadowOf(list).receiveResult(started, 11, shadowOf(dialog).getResultIntent());
        assertEquals(2, shadowOf(dialog).getResultIntent().getIntExtra("commentsCount", 0));
        runUntil("the new count in the row", () -> text(list, R.id.commentsText).equals("2"));
    }

    boolean liked(String cid) {
        return call("community.aspx", "getLikes", "101", "cid", cid).contains("\"uid\":\"101\"");
    }

    boolean bookmarked(String title) {
        return call("contentaction.aspx", "getMyBookmark", "101").contains(title);
    }

    @Test
    public void likeAndBookmark() {
        ListActivity list = openCategory();
        click(list, R.id.likeSection);
        assertEquals(R.drawable.like_filled_red, icon(list, R.id.btnLike));
        runUntil("the like on the server", () -> liked("1"));
        runUntil("the like count in the row", () -> text(list, R.id.LikesText).equals("1"));
        click(list, R.id.likeSection);
        assertEquals(R.drawable.detail_likes, icon(list, R.id.btnLike));
        runUntil("the like gone from the server", () -> !liked("1"));
        runUntil("the like count in the row", () -> text(list, R.id.LikesText).equals("0"));

        click(list, R.id.bookmarkSection);
        assertEquals(R.drawable.bookmark_filled_blue, icon(list, R.id.btnBookmark));
        runUntil("the bookmark on the server", () -> bookmarked("Welcome video"));
        list.onBackPressed();
        click(home, R.id.handleSection);
        runUntil("the menu", () -> find(home.getWindow().getDecorView(), "Bookmarks") != null);
        tap(home, "Bookmarks");
        ListActivity bookmarks = open(ListActivity.class, awaitStarted(ListActivity.class));
        runUntil("the bookmarked row", () -> find(bookmarks.getWindow().getDecorView(), "Welcome video") != null);
        click(bookmarks, R.id.bookmarkSection);
        runUntil("the bookmark gone from the server", () -> !bookmarked("Welcome video"));
    }

    /** A like and a bookmark made in a list row show in the viewer; undone there, they are undone on the server and in the list opened next. */
    @Test
    public void toggleStateKeptAcrossScreens() {
        ListActivity list = openCategory();
        click(list, R.id.likeSection);
        click(list, R.id.bookmarkSection);
        runUntil("the like and bookmark on the server", () -> liked("1") && bookmarked("Welcome video"));

        tap(list, "Welcome video");
        VideoPlayerScreen viewer = open(VideoPlayerScreen.class, awaitStarted(VideoPlayerScreen.class));
        runUntil("the viewer's content", () -> find(viewer.getWindow().getDecorView(), "Welcome video") != null);
        assertEquals(R.drawable.like_filled_red, icon(viewer, R.id.imgLike));
        assertEquals(R.drawable.bookmark_filled_blue, icon(viewer, R.id.imgBookmark));
        click(viewer, R.id.worth_itSection);
        click(viewer, R.id.btn_Inside_BookmarkSection);
        assertEquals(R.drawable.detail_likes, icon(viewer, R.id.imgLike));
        assertEquals(R.drawable.list_bookmark, icon(viewer, R.id.imgBookmark));
        runUntil("the like and bookmark gone from the server", () -> !liked("1") && !bookmarked("Welcome video"));
        viewer.onBackPressed();
        list.onBackPressed();

        tap(home, "Getting started");
        ListActivity again = open(ListActivity.class, awaitStarted(ListActivity.class));
        runUntil("the rows", () -> find(again.getWindow().getDecorView(), "Welcome video") != null);
        assertEquals(R.drawable.detail_likes, icon(again, R.id.btnLike));
        assertEquals(R.drawable.list_bookmark, icon(again, R.id.btnBookmark));
    }

    /** Scrolls the user list to the row showing this name and taps it, as a user does (the list's item click). */
    static void pick(UserListActivity screen, String name) {
        ListView users = screen.userListView;
        int position = 0;
        while (!screen.userAdapter.getItem(position).getUserName().equals(name)) position++;
        users.setSelection(position);
        int row = position;
        runUntil("the row of " + name, () -> row >= users.getFirstVisiblePosition() && row <= users.getLastVisiblePosition()
                && ((TextView) users.getChildAt(row - users.getFirstVisiblePosition())).getText().toString().equals(name));
        users.performItemClick(users.getChildAt(row - users.getFirstVisiblePosition()), row, users.getItemIdAtPosition(row));
    }

    /** Rows of the inbox of this user that recommend a content item, as "cid from uid". */
    String recommendations(String uid) {
        try {
            JSONObject inbox = new JSONObject(server.backend.call("contentinbox.aspx", new JSONObject().put("uid", uid).put("channel_id", "1").put("inbox_count", "100").toString()));
            StringBuilder found = new StringBuilder();
            for (int i = 0; i < inbox.getJSONArray("moduleInbox").length(); i++) {
                JSONObject row = inbox.getJSONArray("moduleInbox").getJSONObject(i);
                if (row.optString("content_from").equals("RECOMMEND"))
                    found.append(row.getJSONObject("content_json").getString("cid")).append(" from ").append(row.getJSONArray("recomm_data").getJSONObject(0).getString("recomm_uid")).append(";");
            }
            return found.toString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void recommendToUsers() {
        ListActivity list = openCategory();
        click(list, R.id.recommendSection);
        UserListActivity users = open(UserListActivity.class, awaitStarted(UserListActivity.class));
        runUntil("the users", () -> users.userAdapter.getCount() == 1);
        pick(users, "Colleague One");
        assertEquals("1 users selected", text(users, R.id.aul_top_bar_title_tv));
        click(users, R.id.aul_done_main_lay);
        runUntil("the screen closed", users::isFinishing);
        assertEquals("1 from 101;", recommendations("102"));
    }

    /** Pages of 20 users as the list reaches its end; a search lists only matching users; choices toggle; done recommends to those chosen. */
    @Test
    public void userPagingSearchAndSelection() throws Exception {
        for (int i = 1; i <= 25; i++)
            server.backend.call("useraccount.aspx", new JSONObject().put("type", "createAccount").put("data", new JSONObject()
                    .put("emailId", "member" + i + "@example.com").put("userPass", "pass").put("userName", String.format("Member %02d", i)).put("channel", "1")).toString());
        ListActivity list = openCategory();
        click(list, R.id.recommendSection);
        UserListActivity users = open(UserListActivity.class, awaitStarted(UserListActivity.class));
        runUntil("the first page", () -> users.userAdapter.getCount() == 20);
        users.userListView.setSelection(19);
        runUntil("the second page", () -> users.userAdapter.getCount() == 26);
        assertEquals("Member 25", users.userAdapter.getItem(25).getUserName());

        type(users, R.id.aul_txtSearch, "member 1");
        runUntil("the matching users", () -> users.userAdapter.getCount() == 10);
        assertEquals("Member 10", users.userAdapter.getItem(0).getUserName());
        String member12 = users.userAdapter.getItem(2).getUid(), member13 = users.userAdapter.getItem(3).getUid();
        pick(users, "Member 12");
        pick(users, "Member 13");
        pick(users, "Member 12");
        assertEquals("1 users selected", text(users, R.id.aul_top_bar_title_tv));
        click(users, R.id.aul_close_search_lay);
        runUntil("the whole list again", () -> users.userAdapter.getCount() == 20);
        pick(users, "Colleague One");
        assertEquals("2 users selected", text(users, R.id.aul_top_bar_title_tv));
        click(users, R.id.aul_done_main_lay);
        runUntil("the screen closed", users::isFinishing);
        assertEquals("1 from 101;", recommendations("102"));
        assertEquals("1 from 101;", recommendations(member13));
        assertEquals("", recommendations(member12));
    }

    /** On a screen tall enough for the whole first page of users, the next page is asked for without a scroll. */
    @Test
    @Config(qualifiers = "h2400dp")
    public void userPagesFillATallScreen() throws Exception {
        for (int i = 1; i <= 25; i++)
            server.backend.call("useraccount.aspx", new JSONObject().put("type", "createAccount").put("data", new JSONObject()
                    .put("emailId", "member" + i + "@example.com").put("userPass", "pass").put("userName", String.format("Member %02d", i)).put("channel", "1")).toString());
        ListActivity list = openCategory();
        click(list, R.id.recommendSection);
        UserListActivity users = open(UserListActivity.class, awaitStarted(UserListActivity.class));
        runUntil("the second page", () -> users.userAdapter.getCount() == 26);
    }

    /** The downloads of the user on the server, as the cids of its list. */
    String serverDownloads() {
        return call("contentdownload.aspx", "getMydownloadContent", "101").replaceAll(".*?\"cid\":\"(\\d+)\"|.+", "$1 ").trim();
    }

    /** Saves the welcome video from its viewer, as a user does, and waits for the download; back at the home screen. */
    void downloadWelcomeVideo() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ListActivity list = openCategory();
        tap(list, "Welcome video");
        VideoPlayerScreen viewer = open(VideoPlayerScreen.class, awaitStarted(VideoPlayerScreen.class));
        runUntil("the viewer's content", () -> find(viewer.getWindow().getDecorView(), "Welcome video") != null);
        click(viewer, R.id.inside_downloadSection);
        ShadowDialog.getLatestDialog().findViewById(R.id.type).performClick();
        runUntil("the download", () -> AppDatabase.getInstance().getVideoPercentage("1") == 100);
        viewer.onBackPressed();
        list.onBackPressed();
    }

    /** Opens My Downloads and waits for the sync with the server that it starts. */
    DownloadManager openMyDownloads() {
        click(home, R.id.myDownloadSection);
        DownloadManager downloads = open(DownloadManager.class, awaitStarted(DownloadManager.class));
        drainTasks();
        return downloads;
    }

    @Test
    public void myDownloads() {
        downloadWelcomeVideo();
        assertEquals("1", serverDownloads());
        DownloadManager downloads = openMyDownloads();
        runUntil("the downloaded row", () -> find(downloads.getWindow().getDecorView(), "Welcome video") != null);
        tap(downloads, "Welcome video");
        ShadowDialog.getLatestDialog().findViewById(R.id.open).performClick();
        assertEquals("1", awaitStarted(VideoPlayerScreen.class).getStringExtra("cid"));
        tap(downloads, "Welcome video");
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        runUntil("the row gone", () -> find(downloads.getWindow().getDecorView(), "Welcome video") == null);
        runUntil("the download gone from the server", () -> serverDownloads().isEmpty());
        assertEquals(-1, AppDatabase.getInstance().getVideoPercentage("1"));
    }

    /** When My Downloads syncs, a download the server no longer lists (deleted on another device) is dropped and one saved on another device is listed. */
    @Test
    public void downloadsFollowTheServer() {
        downloadWelcomeVideo();
        call("contentdownload.aspx", "downloadContentDelete", "101", "cid", "1");
        call("contentdownload.aspx", "saveToDb", "101", "cid", "2");
        DownloadManager downloads = openMyDownloads();
        runUntil("the local download dropped", () -> !AppDatabase.getInstance().hasRecord("1", "data", "_cid"));
        runUntil("the list as the server has it", () -> find(downloads.getWindow().getDecorView(), "Welcome video") == null
                && find(downloads.getWindow().getDecorView(), "Product handbook") != null);
        // The last one deleted on another device: the server lists none, and the local one goes too.
        assertTrue(AppDatabase.getInstance().hasRecord("2", "data", "_cid"));
        call("contentdownload.aspx", "downloadContentDelete", "101", "cid", "2");
        openMyDownloads();
        runUntil("the last local download dropped", () -> !AppDatabase.getInstance().hasRecord("2", "data", "_cid"));
    }

    /** The result of a download whose content is no longer known still shows and closes with its button. */
    @Test
    public void downloadResultOfUnknownContent() {
        home = signInToHome();
        AppUtils.showMessage(home, "Download failed", "999", 22, 0, false);
        DialogThemeActivity result = open(DialogThemeActivity.class, awaitStarted(DialogThemeActivity.class));
        result.findViewById(R.id.okbtnlayout).performClick();
        assertTrue(result.isFinishing());
    }

    /** A file picked on the device, shared with the users chosen in the share screen, as the intent the share screen reads carries it. */
    RecommendActivity shareFile(String name, String title) throws Exception {
        return shareFile(name, title, "image");
    }

    static File pickedFile(String name) throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File picked = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name);
        picked.getParentFile().mkdirs();
        Files.write(picked.toPath(), "picked file bytes".getBytes(StandardCharsets.ISO_8859_1));
        return picked;
    }

    RecommendActivity shareFile(String name, String title, String contentType) throws Exception {
        File picked = pickedFile(name);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecommendActivity.class)
                .putExtra("contentdetails", new JSONObject().put("type", "createContent").put("data", new JSONObject().put("uid", "101").put("title", title).put("content_type", contentType)).toString())
                .putExtra("filepath", picked.getPath());
        RecommendActivity share = open(RecommendActivity.class, intent);
        runUntil("the users", () -> find(share.getWindow().getDecorView(), "Colleague One") != null);
        return share;
    }

    /** The messages the app showed (AppUtils.showMessage) while uploadTeamPhoto shared the photo. */
    List<String> shareMessages = new ArrayList<>();

    /** Shares a picked photo with the colleague and returns the uploads screen the app opens, its Sent tab showing. */
    DownloadManager uploadTeamPhoto() throws Exception {
        RecommendActivity share = shareFile("photo.jpg", "Team photo");
        tap(share, "Colleague One");
        click(share, R.id.send);
        Intent[] screen = new Intent[1];
        runUntil("the uploads screen and the upload's message", () -> {
            for (Intent intent; (intent = nextStarted()) != null; )
                if (intent.getComponent().getClassName().equals(DownloadManager.class.getName())) screen[0] = intent;
                else if (intent.getComponent().getClassName().equals(DialogThemeActivity.class.getName())) shareMessages.add(intent.getStringExtra("description"));
            return screen[0] != null && shareMessages.contains("File sent successfully.");
        });
        DownloadManager uploads = open(DownloadManager.class, screen[0]);
        runUntil("the content on the server", () -> hits("createContent") == 1);
        click(uploads, R.id.sent);
        runUntil("the sent upload", () -> find(uploads.getWindow().getDecorView(), "Team photo") != null);
        return uploads;
    }

    @Test
    public void uploads() throws Exception {
        signInToHome();
        uploadTeamPhoto();
        // MultipartUpload.aspx's plain "1" is the file's success, not a failed profile image.
        assertEquals(Arrays.asList("File sent successfully."), shareMessages);
        assertTrue(call("contentinbox.aspx", "", "102", "inbox_count", "100").contains("\"content_from\":\"UGC\""));
        assertTrue(call("contentinbox.aspx", "", "102", "inbox_count", "100").contains("Team photo"));
    }

    /** A sent upload forwarded from the uploads screen to a group made in the share screen and to one more user. */
    @Test
    public void recommendToGroups() throws Exception {
        for (int i = 1; i <= 2; i++)
            server.backend.call("useraccount.aspx", new JSONObject().put("type", "createAccount").put("data", new JSONObject()
                    .put("emailId", "member" + i + "@example.com").put("userPass", "pass").put("userName", "Member " + i).put("channel", "1")).toString());
        signInToHome();
        DownloadManager uploads = uploadTeamPhoto();
        tap(uploads, "Team photo");
        ShadowDialog.getLatestDialog().findViewById(R.id.resume).performClick();
        RecommendActivity forward = open(RecommendActivity.class, awaitStarted(RecommendActivity.class));
        runUntil("the users", () -> find(forward.getWindow().getDecorView(), "Member 2") != null);
        String member1 = RecommendActivity.getAllUsers(forward).get(1).getFuid(), member2 = RecommendActivity.getAllUsers(forward).get(2).getFuid();

        ((View) find(forward.getWindow().getDecorView(), "Groups(0)").getParent()).findViewById(R.id.edit).performClick();
        View popup = RecommendActivity.getGroupPopup(forward).rootLayout;
        runUntil("the group's users", () -> find(popup, "Member 2") != null);
        // A search that no name matches empties the list; an empty search shows every user again.
        ((TextView) popup.findViewById(R.id.searchtitle)).setText("nobody");
        runUntil("no users", () -> find(popup, "Member 2") == null);
        ((TextView) popup.findViewById(R.id.searchtitle)).setText("");
        runUntil("the group's users again", () -> find(popup, "Member 2") != null);
        find(popup, "Member 1").performClick();
        find(popup, "Member 2").performClick();
        ((TextView) popup.findViewById(R.id.groupname)).setText("Trainers");
        popup.findViewById(R.id.type).performClick();
        assertEquals(View.GONE, popup.getVisibility());
        runUntil("the group", () -> find(forward.getWindow().getDecorView(), "Groups(1)") != null);
        tap(forward, "Groups(1)");
        runUntil("the group", () -> find(forward.getWindow().getDecorView(), "Trainers") != null);
        tap(forward, "Trainers");
        // Closed and opened again, the groups show the group still ticked.
        tap(forward, "Groups(1)");
        runUntil("the groups closed", () -> find(forward.getWindow().getDecorView(), "Trainers") == null);
        tap(forward, "Groups(1)");
        runUntil("the groups open", () -> find(forward.getWindow().getDecorView(), "Trainers") != null);
        assertTrue(((CheckBox) ((View) find(forward.getWindow().getDecorView(), "Trainers").getParent()).findViewById(R.id.check)).isChecked());
        tap(forward, "Colleague One");
        click(forward, R.id.send);
        Dialog note = ShadowDialog.getLatestDialog();
        ((TextView) note.findViewById(R.id.edittext)).setText("Have a look");
        note.findViewById(R.id.yes).performClick();
        runUntil("the recommendations", () -> !recommendations("102").isEmpty());
        String forwarded = recommendations("102");
        assertEquals(forwarded, recommendations(member1));
        assertEquals(forwarded, recommendations(member2));
        assertTrue(call("contentinbox.aspx", "", member2, "inbox_count", "100").contains("\"user_message\":\"Have a look\""));
    }

    /** The message the app shows for an upload the server refuses, after sharing the file with the colleague. */
    String refusal(String name, String title, String contentType) throws Exception {
        RecommendActivity share = shareFile(name, title, contentType);
        tap(share, "Colleague One");
        click(share, R.id.send);
        return awaitStarted(DialogThemeActivity.class).getStringExtra("description");
    }

    /** UGC.aspx refusals reach the user as their messages; nothing is created or listed as sent. */
    @Test
    public void uploadFailureCodes() throws Exception {
        signInToHome();
        assertEquals("This file extension is not supported.", refusal("notes.exe", "Notes", "image"));
        assertEquals("Content with this title already exists.", refusal("photo.jpg", "Welcome video", "image"));
        assertEquals("This content type is not supported.", refusal("photo.jpg", "Sheet", "spreadsheet"));
        assertEquals(0, hits("createContent"));
        assertEquals(0, AppDatabase.getInstance().getSentDrafts("sent").size());
        assertEquals(0, AppDatabase.getInstance().getFileUploadingList().size());
    }

    DownloadManager openUploadList(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        return open(DownloadManager.class, new Intent(RuntimeEnvironment.getApplication(), DownloadManager.class).putExtra("bundle", bundle));
    }

    /** A share the server refuses is kept in the Failed list; retried there, it moves to Sent once sent, the file's bytes on the server. */
    @Test
    public void failedUploadKeptAndResent() throws Exception {
        signInToHome();
        server.backend.nextReplies.put("ugc.aspx createContent", "{\"resp\":\"0\"}");
        assertEquals("Something went wrong on the server.", refusal("photo.jpg", "Team photo", "image"));
        runUntil("the failed upload kept", () -> AppDatabase.getInstance().getSentDrafts("sent_but_failed").size() == 1);

        DownloadManager failed = openUploadList("sent_but_failed");
        tap(failed, "Team photo");
        ShadowDialog.getLatestDialog().findViewById(R.id.resume).performClick();
        assertEquals("File sent successfully.", awaitStarted(DialogThemeActivity.class).getStringExtra("description"));
        assertEquals(0, AppDatabase.getInstance().getSentDrafts("sent_but_failed").size());
        Matcher url = Pattern.compile("https:[^\"]*ugc[^\"]*").matcher(call("contentinbox.aspx", "", "102", "inbox_count", "100").replace("\\/", "/"));
        assertTrue(url.find());
        assertEquals("picked file bytes", new String(new URL(url.group()).openStream().readAllBytes(), StandardCharsets.ISO_8859_1));
        DownloadManager sent = openUploadList("sent");
        runUntil("the sent upload", () -> find(sent.getWindow().getDecorView(), "Team photo") != null);
    }
}
