package com.quaralin.interactive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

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

    /** The question page at the position (the pager holds every page). */
    static ViewGroup page(QuizPagesActivity quiz, int position) {
        return (ViewGroup) QuizPagesActivity.getQuizViewPager(quiz).getChildAt(position);
    }

    static String submit(QuizPagesActivity quiz) {
        click(quiz, R.id.submitSection);
        confirm();
        return awaitMessage();
    }

    @Test
    public void quizIsAnsweredKeptAndScored() throws Exception {
        VideoScreenActivity detail = openItem("Getting started", "Safety quiz");
        QuizPagesActivity quiz = start(detail, QuizPagesActivity.class);
        assertEquals("Question 1/2", ((TextView) quiz.findViewById(R.id.categoryname)).getText().toString());
        check(quiz, "Red");
        click(quiz, R.id.btnNext);
        assertEquals("Question 2/2", ((TextView) quiz.findViewById(R.id.categoryname)).getText().toString());
        check(quiz, "Apple");
        check(quiz, "Pear");

        // Leaving and coming back keeps the answers.
        click(quiz, R.id.backSection);
        confirm();
        assertTrue(quiz.isFinishing());
        quiz = start(detail, QuizPagesActivity.class);
        assertTrue(checked(quiz, "Red") && checked(quiz, "Apple") && checked(quiz, "Pear"));

        assertEquals("You scored 2 of 2", submit(quiz));
        JSONObject sent = hits("quizWatched").get(0);
        assertEquals("5", sent.getString("cid"));
        assertEquals("[{\"qtype\":\"MCQ\",\"o\":[\"2\"]},{\"qtype\":\"MRQ\",\"o\":[\"1\",\"3\"]}]", sent.getJSONArray("options_selected").toString());
        assertTrue(quiz.isFinishing());

        // The submitted quiz starts anew.
        quiz = start(detail, QuizPagesActivity.class);
        assertTrue(!checked(quiz, "Red") && !checked(quiz, "Apple"));
    }

    @Test
    public void theLastChoiceIsScoredAndNothingUnansweredBreaks() throws Exception {
        VideoScreenActivity detail = openItem("Getting started", "Safety quiz");
        QuizPagesActivity quiz = start(detail, QuizPagesActivity.class);
        assertEquals("an unanswered quiz is sent and scored", "You scored 0 of 2", submit(quiz));
        assertEquals("[{\"qtype\":\"MCQ\",\"o\":[]},{\"qtype\":\"MRQ\",\"o\":[]}]", hits("quizWatched").get(0).getJSONArray("options_selected").toString());

        quiz = start(detail, QuizPagesActivity.class);
        check(quiz, "Green");
        check(quiz, "Red");
        check(quiz, "Apple");
        check(quiz, "Stone");
        check(quiz, "Stone");
        assertEquals("You scored 1 of 2", submit(quiz));
        assertEquals("[{\"qtype\":\"MCQ\",\"o\":[\"2\"]},{\"qtype\":\"MRQ\",\"o\":[\"1\"]}]", hits("quizWatched").get(1).getJSONArray("options_selected").toString());

        setOnline(false);
        quiz = start(detail, QuizPagesActivity.class);
        check(quiz, "Red");
        assertEquals("Your answers will be submitted later.", submit(quiz));
        assertTrue(quiz.isFinishing());
        assertEquals(2, hits("quizWatched").size());
    }

    @Test
    public void surveyTakesRatingTextAndDropdownAnswers() throws Exception {
        QuizPagesActivity survey = start(openItem("Getting started", "Feedback survey"), QuizPagesActivity.class);
        ((RatingBar) page(survey, 0).findViewById(R.id.ratingbar)).setRating(4);
        click(survey, R.id.btnNext);
        ((EditText) ((ViewGroup) page(survey, 1).findViewById(R.id.listView)).getChildAt(0)).setText("Well paced");
        click(survey, R.id.btnNext);
        ((Spinner) page(survey, 2).findViewById(R.id.spinner)).setSelection(1);
        settle();
        assertEquals("Thank you. The survey is completed.", submit(survey));
        JSONObject sent = hits("surveyWatched").get(0);
        assertEquals("6", sent.getString("cid"));
        assertEquals("[{\"qtype\":\"rating\",\"o\":[\"4\"]},{\"qtype\":\"Sub\",\"o\":[\"Well paced\"]},{\"qtype\":\"dropdown\",\"o\":[\"2\"]}]", sent.getJSONArray("options_selected").toString());
        assertTrue(survey.isFinishing());
    }
}
