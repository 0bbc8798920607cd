package com.quaralin.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quaralin.AppTest;
import com.quaralin.R;
import com.quaralin.activities.CommentsDialogThemeActivity;
import com.quaralin.activities.GridActivity;
import com.quaralin.activities.ListActivity;

import org.json.JSONObject;
import org.junit.Test;

/** Comments and likes, like and bookmark, recommendations, downloads and uploads, reached from the home screen. */
public class CommunityTest extends AppTest {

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
        GridActivity home = signInToHome();
        runUntil("the categories", () -> find(home.getWindow().getDecorView(), "Getting started") != null);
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

    long hits(String type) {
        return server.backend.records.stream().filter(record -> record.optString("type").equals(type)).count();
    }

    @Test
    public void commentsAndLikes() throws Exception {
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
}
