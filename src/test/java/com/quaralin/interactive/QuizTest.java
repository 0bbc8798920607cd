package com.quaralin.interactive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;

import com.quaralin.R;
import com.quaralin.activities.QuizPagesActivity;
import com.quaralin.activities.VideoScreenActivity;

import org.json.JSONObject;
import org.junit.Test;

public class QuizTest extends InteractiveTest {
    static void check(QuizPagesActivity quiz, String option) {
        ((CompoundButton) find(quiz, option)).performClick();
    }

    static boolean checked(QuizPagesActivity quiz, String option) {
        return ((CompoundButton) find(quiz, option)).isChecked();
    }

    @Test
    public void quizIsAnsweredKeptAndScored() throws Exception {
        VideoScreenActivity detail = openItem("Getting started", "Safety quiz");
        QuizPagesActivity quiz = start(detail, QuizPagesActivity.class);
        assertEquals("Question 1/2", ((android.widget.TextView) quiz.findViewById(R.id.categoryname)).getText().toString());
        check(quiz, "Red");
        click(quiz, R.id.btnNext);
        assertEquals("Question 2/2", ((android.widget.TextView) quiz.findViewById(R.id.categoryname)).getText().toString());
        check(quiz, "Apple");
        check(quiz, "Pear");

        // Leaving and coming back keeps the answers.
        click(quiz, R.id.backSection);
        confirm();
        assertTrue(quiz.isFinishing());
        quiz = start(detail, QuizPagesActivity.class);
        assertTrue(checked(quiz, "Red") && checked(quiz, "Apple") && checked(quiz, "Pear"));

        click(quiz, R.id.submitSection);
        confirm();
        assertEquals("You scored 2 of 2", awaitMessage());
        JSONObject sent = hits("quizWatched").get(0);
        assertEquals("5", sent.getString("cid"));
        assertEquals("[{\"qtype\":\"MCQ\",\"o\":[\"2\"]},{\"qtype\":\"MRQ\",\"o\":[\"1\",\"3\"]}]", sent.getJSONArray("options_selected").toString());
        assertTrue(quiz.isFinishing());

        // The submitted quiz starts anew.
        quiz = start(detail, QuizPagesActivity.class);
        assertTrue(!checked(quiz, "Red") && !checked(quiz, "Apple"));
    }
}
