package com.quaralin.interactive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.quaralin.R;
import com.quaralin.activities.FormBuilderPagesActivity;
import com.quaralin.activities.VideoScreenActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AppDatabase;

/** The contact form (catalogue cid 13): textbox, radio with other, checkbox with other, grid, dropdown, date, time, slider. */
@Config(qualifiers = "h2400dp")
public class FormTest extends InteractiveTest {
    static final String MANDATORY = "All fields are mandatory.";

    /** The form's row for the control at the position (the tall screen shows the whole form). */
    static View row(FormBuilderPagesActivity form, int position) {
        ListView list = FormBuilderPagesActivity.getListView(form);
        settle();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** The input a row adds for its control (text, date or time field, grid row). */
    static View input(FormBuilderPagesActivity form, int position, int index) {
        return ((ViewGroup) row(form, position).findViewById(R.id.listView)).getChildAt(index);
    }

    static void tap(FormBuilderPagesActivity form, int position, String text) {
        find(row(form, position), text).performClick();
    }

    /** Types into a field as a user does: it has the focus while the text changes. */
    static void type(EditText field, String text) {
        field.requestFocus();
        field.setText(text);
        field.clearFocus();
    }

    /** The row the form marked as the one to fill in, or -1. */
    static int marked(FormBuilderPagesActivity form) {
        for (int i = 0; i < 8; i++)
            if (row(form, i).findViewById(R.id.topSection).getBackground() instanceof ColorDrawable
                    && ((ColorDrawable) row(form, i).findViewById(R.id.topSection).getBackground()).getColor() == Color.parseColor("#fadede")) return i;
        return -1;
    }

    static void submit(FormBuilderPagesActivity form) {
        row(form, 7).findViewById(R.id.btnSubmit).performClick();
        settle();
    }

    static void fillRequired(FormBuilderPagesActivity form) {
        type((EditText) input(form, 0, 0), "Asha");
        tap(form, 1, "Sales");
        ((Spinner) row(form, 4).findViewById(R.id.spinner)).setSelection(1);
    }

    @Test
    public void everyControlTakesInputAndTheFormIsSent() throws Exception {
        FormBuilderPagesActivity form = start(openItem("Updates", "Contact form"), FormBuilderPagesActivity.class);
        type((EditText) input(form, 0, 0), "Asha");
        tap(form, 1, "Other");
        type((EditText) row(form, 1).findViewById(R.id.includeOtherRadioButtonTextBox), "Finance");
        tap(form, 2, "Video");
        tap(form, 2, "Something else");
        type((EditText) row(form, 2).findViewById(R.id.includeOtherCheckBoxTextBox), "Travel");
        find(input(form, 3, 0), "Good").performClick();
        find(input(form, 3, 2), "Bad").performClick();
        ((Spinner) row(form, 4).findViewById(R.id.spinner)).setSelection(1);
        input(form, 5, 0).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2026, 2, 5);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        input(form, 6, 0).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(14, 5);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ((SeekBar) row(form, 7).findViewById(R.id.seekbar)).setProgress(3);
        assertEquals("Asha", ((TextView) input(form, 0, 0)).getText().toString());
        assertEquals("3-5-2026 ", ((TextView) input(form, 5, 0)).getText().toString());

        submit(form);
        confirm();
        assertEquals("Your answers were saved", awaitMessage());
        JSONObject sent = hits("formSubmit").get(0);
        assertEquals("13", sent.getString("cid"));
        assertEquals("[{\"control_type\":\"textbox\",\"question\":\"Your name\",\"cid\":\"f1\",\"value\":\"Asha\"},"
                + "{\"control_type\":\"radio\",\"question\":\"Department\",\"cid\":\"f2\",\"selectedOption\":[\"Finance\"]},"
                + "{\"control_type\":\"checkbox\",\"question\":\"Interests\",\"cid\":\"f3\",\"selectedOption\":[\"Video\",\"Travel\"]},"
                + "{\"control_type\":\"grid\",\"question\":\"Rate us\",\"cid\":\"f4\",\"grid_options\":[{\"row_header\":\"Speed\",\"option_selected\":\"Good\"},{\"row_header\":\"Quality\",\"option_selected\":\"Bad\"}]},"
                + "{\"control_type\":\"dropdown\",\"question\":\"Office\",\"cid\":\"f5\",\"value\":\"Mumbai\"},"
                + "{\"control_type\":\"date\",\"question\":\"Visit date\",\"cid\":\"f6\",\"value\":\"3-5-2026 \"},"
                + "{\"control_type\":\"time\",\"question\":\"Visit time\",\"cid\":\"f7\",\"value\":\"14:5  \"},"
                + "{\"control_type\":\"slider\",\"question\":\"Overall rating\",\"cid\":\"f8\",\"selectedOption\":[\"4\"]}]",
                sent.getJSONArray("form_response_bunch").getJSONObject(0).getJSONArray("formbuilder_response").toString());
        assertTrue(form.isFinishing());
    }

    @Test
    public void requiredFieldsAndOtherAnswersAreChecked() {
        FormBuilderPagesActivity form = start(openItem("Updates", "Contact form"), FormBuilderPagesActivity.class);
        submit(form);
        assertEquals("an empty required text", MANDATORY, awaitMessage());
        assertEquals(0, marked(form));
        type((EditText) input(form, 0, 0), "Asha");
        submit(form);
        assertEquals("an unanswered required radio", MANDATORY, awaitMessage());
        assertEquals(1, marked(form));
        tap(form, 1, "Other");
        submit(form);
        assertEquals("the radio's other chosen with no text", MANDATORY, awaitMessage());
        type((EditText) row(form, 1).findViewById(R.id.includeOtherRadioButtonTextBox), "Finance");
        tap(form, 2, "Something else");
        submit(form);
        assertEquals("an optional checkbox's other checked with no text", MANDATORY, awaitMessage());
        assertEquals(2, marked(form));
        type((EditText) row(form, 2).findViewById(R.id.includeOtherCheckBoxTextBox), "Travel");
        submit(form);
        assertEquals("Do you want to submit the form?", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.description)).getText().toString());
        assertTrue(hits("formSubmit").isEmpty());
    }

    /** With the network on but the server out of reach, the answers wait as they do offline. */
    @Test
    public void aSubmissionTheServerDoesNotTakeWaits() {
        FormBuilderPagesActivity form = start(openItem("Updates", "Contact form"), FormBuilderPagesActivity.class);
        fillRequired(form);
        server.stop();
        submit(form);
        confirm();
        assertEquals("You are offline. Your answers will be submitted next time you are online.", awaitMessage());
        assertTrue(form.isFinishing());
        assertEquals(1, AppDatabase.getPendingSubmissions("13", "ContentAccessed.aspx").size());
    }

    @Test
    public void anOfflineSubmissionWaitsAndIsSentLater() throws Exception {
        VideoScreenActivity detail = openItem("Updates", "Contact form");
        setOnline(false);
        for (String name : new String[] { "Asha", "Ravi" }) {
            FormBuilderPagesActivity form = start(detail, FormBuilderPagesActivity.class);
            fillRequired(form);
            type((EditText) input(form, 0, 0), name);
            submit(form);
            confirm();
            assertEquals("You are offline. Your answers will be submitted next time you are online.", awaitMessage());
            assertTrue(form.isFinishing());
        }
        assertTrue(hits("formSubmit").isEmpty());
        assertEquals(1, AppDatabase.getPendingSubmissions("13", "ContentAccessed.aspx").size());

        // Back online, the form's detail screen offers the waiting submissions.
        setOnline(true);
        openItem("Updates", "Contact form");
        assertEquals("You have 2 pending submissions. Do you want to submit them now?",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.description)).getText().toString());
        confirm();
        runUntil("the pending submissions", () -> !hits("formSubmit").isEmpty());
        JSONObject sent = hits("formSubmit").get(0);
        assertEquals(2, sent.getJSONArray("form_response_bunch").length());
        assertEquals("Ravi", sent.getJSONArray("form_response_bunch").getJSONObject(1).getJSONArray("formbuilder_response").getJSONObject(0).getString("value"));
        runUntil("the queue emptied", () -> AppDatabase.getPendingSubmissions("13", "ContentAccessed.aspx").isEmpty());
    }
}
