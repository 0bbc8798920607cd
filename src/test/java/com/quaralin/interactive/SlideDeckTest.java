package com.quaralin.interactive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.quaralin.R;
import com.quaralin.activities.DialogThemeActivity;
import com.quaralin.activities.SlideDeckPagesActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SlideDeckTest extends InteractiveTest {
    static String text(SlideDeckPagesActivity deck, int id) {
        return ((TextView) deck.findViewById(id)).getText().toString();
    }

    @Test
    public void slidesArePagedAndTheSeenOnesReported() throws Exception {
        SlideDeckPagesActivity deck = start(openItem("Getting started", "Onboarding slides"), SlideDeckPagesActivity.class);
        settle();
        assertEquals("Slide # 1/2", text(deck, R.id.topbarSlideCount));
        assertNotNull(find(deck, "First slide"));
        click(deck, R.id.btnNext);
        settle();
        assertEquals("Slide # 2/2", text(deck, R.id.topbarSlideCount));
        assertEquals("Finish", text(deck, R.id.btnNext));
        assertNotNull(find(deck, "Second slide"));

        click(deck, R.id.btnNext);
        confirm();
        assertTrue(deck.isFinishing());
        runUntil("the presentation report", () -> !hits("presentationWatched").isEmpty());
        JSONObject sent = hits("presentationWatched").get(0);
        assertEquals("4", sent.getString("cid"));
        assertEquals("[\"1\",\"2\"]", sent.getJSONArray("slide_seen").toString());
        assertTrue(sent.getLong("time_spent") >= 0);
    }

    @Test
    public void theDeckIsSavedAndDeleted() throws Exception {
        SlideDeckPagesActivity deck = start(openItem("Getting started", "Onboarding slides"), SlideDeckPagesActivity.class);
        click(deck, R.id.inside_downloadSection);
        assertEquals("The content was saved to My Downloads.", awaitMessage());
        runUntil("the save", () -> !hits("saveToDb").isEmpty());
        assertEquals("4", hits("saveToDb").get(0).getString("cid"));

        // Saved, the same button asks to delete: the answer's screen closes, and the deck is deleted.
        click(deck, R.id.inside_downloadSection);
        Intent ask = awaitStarted(DialogThemeActivity.class);
        ActivityController<DialogThemeActivity> question = Robolectric.buildActivity(DialogThemeActivity.class, ask).setup();
        question.get().findViewById(R.id.yesButtonSection).performClick();
        assertTrue(question.get().isFinishing());
        question.pause().stop().destroy();
        runUntil("the delete", () -> !hits("downloadContentDelete").isEmpty());
        assertEquals("4", hits("downloadContentDelete").get(0).getString("cid"));
    }
}
