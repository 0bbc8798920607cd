package com.quaralin.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.quaralin.R;
import com.quaralin.activities.GridActivity;
import com.quaralin.activities.ImageCropperActivity;
import com.quaralin.activities.UserDetailsActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import unnamed.AppDatabase;
import unnamed.AppState;

/** Profile: UserDetailsActivity after sign-in; getMyInfo, updateMyInfo, picture through ImageCropperActivity and UploadImageTask. */
public class ProfileTest extends AccountTest {
    @Test
    public void firstTimeUserEditsProfileAndPicture() throws Exception {
        UserDetailsActivity details = open(UserDetailsActivity.class, signIn());
        runUntil("the profile", () -> UserDetailsActivity.getProgressBar(details).getVisibility() == View.GONE);
        assertEquals("101", requests("UserAccount.aspx", "getMyInfo").get(0).optString("uid"));
        assertEquals(string(R.string.skip), details.submitButton.getText().toString());
        assertEquals("Tester", details.designationField.getText().toString());
        assertEquals("The known test account", details.aboutField.getText().toString());

        // a picture from the device's picker, cropped
        long now = SystemClock.uptimeMillis();
        details.imageChooser.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        Intent picker = shadowOf(details).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(details).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        Intent cropIntent = shadowOf(details).getNextStartedActivityForResult().intent;
        ImageCropperActivity cropper = open(ImageCropperActivity.class, cropIntent);
        click(cropper, R.id.Button_crop);
        assertTrue(cropper.isFinishing());
        shadowOf(details).receiveResult(cropIntent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        assertTrue(new File(shadowOf(cropper).getResultIntent().getStringExtra("bitmap")).length() > 0);

        type(details, R.id.txtName, "Tess Tester");
        type(details, R.id.txtDesig, "Lead tester");
        type(details, R.id.txtAboutme, "Tests the app");
        click(details, R.id.btnSubmit);
        awaitStarted(GridActivity.class);
        runUntil("the picture on the server", () -> !info().optString("user_profile_image").isEmpty());
        runUntil("the upload finished", () -> AppState.getInstance().uploadRegistry.taskCount() == 0);
        assertEquals("the picture is no failed upload", 0, AppDatabase.getInstance().getSentDrafts("sent_but_failed").size());
        JSONObject info = info();
        assertEquals("Tess Tester", info.optString("user_name"));
        assertEquals("Lead tester", info.optString("user_desig"));
        assertEquals("Tests the app", info.optString("user_about"));
        assertEquals(string(R.string.profile_update_successfull), awaitMessage());
    }

    /** The user as the server now holds it. */
    private JSONObject info() {
        try {
            return new JSONObject(server.backend.call("useraccount.aspx", "{\"type\":\"getMyInfo\",\"data\":{\"uid\":\"101\"}}")).getJSONObject("user_info");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A photo on the device. */
    private static File picture() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
