package com.quaralin.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.quaralin.R;
import com.quaralin.activities.ActionButtonWebview;
import com.quaralin.activities.CategoryDialogThemeActivity;
import com.quaralin.activities.GridActivity;
import com.quaralin.activities.ListActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import org.junit.Test;

import unnamed.AppConstants;
import unnamed.AppState;

public class ActionButtonTest extends HomeScreenTest {
    @Test
    public void folderButtonListsItsCategoriesAndActions() {
        GridActivity home = signInToGrid();
        cell(home, "Toolbox").performClick();
        Intent intent = awaitStarted(CategoryDialogThemeActivity.class);
        assertEquals("Toolbox", intent.getStringExtra("catname"));
        CategoryDialogThemeActivity folder = open(CategoryDialogThemeActivity.class, intent);
        runUntil("the folder's grid", () -> names(folder).size() == 2);
        assertEquals(Arrays.asList("Team news", "Team site"), names(folder));
        assertEquals(View.GONE, folder.findViewById(R.id.txtNoCategories).getVisibility());

        cell(folder, "Team news").performClick();
        assertEquals("2", awaitStarted(ListActivity.class).getStringExtra("categoryid"));
        cell(folder, "Team site").performClick();
        assertEquals("https://api.contentvendor.example/media/article.html", awaitStarted(ActionButtonWebview.class).getStringExtra("url"));
    }

    @Test
    public void webviewAndPluginButtonsShowTheirPages() {
        GridActivity home = signInToGrid();
        cell(home, "Help").performClick();
        ActionButtonWebview help = open(ActionButtonWebview.class, awaitStarted(ActionButtonWebview.class));
        assertEquals("https://api.contentvendor.example/media/help.html?dm_uid=101", shadowOf(help.webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, help.findViewById(R.id.open_in_web_section).getVisibility());

        cell(home, "Talk").performClick();
        ActionButtonWebview talk = open(ActionButtonWebview.class, awaitStarted(ActionButtonWebview.class));
        assertEquals("https://api.contentvendor.example/media/talk.html?dm_uid=101", shadowOf(talk.webView).getLastLoadedUrl());
        assertEquals("a plugin page stays in the app", View.GONE, talk.findViewById(R.id.open_in_web_section).getVisibility());
    }

    @Test
    public void localviewZipIsDownloadedUnzippedAndShown() throws Exception {
        GridActivity home = signInToGrid();
        assertEquals("file:///" + AppConstants.externalStorageDir + "/QuaraLin/ZIPS/cat1/index.html?dm_uid=101", openHomePack(home));
        assertTrue(read("cat1/index.html").contains("Home pack"));
        assertTrue(new File(AppConstants.externalStorageDir, "QuaraLin/ZIPS/cat1/images/logo.png").exists());
        assertFalse("the zip is deleted once unzipped", new File(AppConstants.externalStorageDir, "QuaraLin/ZIPS/cat1.zip").exists());
    }

    /** A button whose action_modify_date changed on the server has its zip downloaded again and the new page shown. */
    @Test
    public void changedModifyDateDownloadsTheZipAgain() throws Exception {
        openHomePack(signInToGrid());
        Map<String, byte[]> media = field(server.backend, "media");
        media.put("home.zip", zip("<html><body>Home pack, second edition</body></html>"));
        JSONObject button = this.<JSONObject>field(server.backend, "knowledgeBase").getJSONArray("action_button").getJSONObject(0);

        GridActivity sameDate = withGrid(open(GridActivity.class, launch()));
        openHomePack(sameDate);
        assertTrue("the same date keeps the unzipped page", read("cat1/index.html").contains("Home pack"));

        button.put("action_modify_date", "2026-03-01 10:00:00");
        GridActivity newDate = withGrid(open(GridActivity.class, launch()));
        runUntil("the new date", () -> AppState.getInstance().metaVO.getActionarray().get(0).isDownloadZip());
        openHomePack(newDate);
        assertTrue(read("cat1/index.html").contains("second edition"));
    }

    /** Taps the localview button and follows the screens it opens until a page is shown; returns its URL. */
    private static String openHomePack(GridActivity home) {
        cell(home, "Home pack").performClick();
        ActionButtonWebview[] page = { open(ActionButtonWebview.class, awaitStarted(ActionButtonWebview.class)) };
        runUntil("the page", () -> {
            Intent next = nextStarted();
            if (next != null && next.getComponent().getClassName().equals(ActionButtonWebview.class.getName()))
                page[0] = open(ActionButtonWebview.class, next);
            return shadowOf(page[0].webView).getLastLoadedUrl() != null;
        });
        return shadowOf(page[0].webView).getLastLoadedUrl();
    }

    private static String read(String path) throws Exception {
        return new String(Files.readAllBytes(new File(AppConstants.externalStorageDir, "QuaraLin/ZIPS/" + path).toPath()), StandardCharsets.UTF_8);
    }

    private static byte[] zip(String index) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("index.html"));
            zip.write(index.getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    @SuppressWarnings("unchecked")
    private <T> T field(Object owner, String name) throws Exception {
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }
}
