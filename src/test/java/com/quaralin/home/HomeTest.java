package com.quaralin.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.quaralin.R;
import com.quaralin.activities.DownloadManager;
import com.quaralin.activities.GridActivity;
import com.quaralin.activities.ListActivity;
import com.quaralin.vo.MetaVO;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;

import unnamed.AppConstants;
import unnamed.AppDatabase;
import unnamed.AppUtils;

public class HomeTest extends HomeScreenTest {
    private static final int ICON = Color.rgb(200, 60, 40);

    @Test
    public void homeGridShowsTheServersCategoriesAndOpensThem() throws Exception {
        GridActivity home = signInToGrid();
        Set<String> expected = new HashSet<String>(Arrays.asList("Getting started", "Updates", "Home pack", "Help", "Toolbox", "Talk"));
        assertEquals(expected, new HashSet<String>(names(home)));
        assertEquals(GETTING_STARTED, pixel((ImageView) cell(home, "Getting started").findViewById(R.id.gridimage)));
        assertEquals(UPDATES, pixel((ImageView) cell(home, "Updates").findViewById(R.id.gridimage)));
        assertEquals(BUTTON, pixel((ImageView) cell(home, "Home pack").findViewById(R.id.gridimage)));
        assertEquals(ICON, pixel((ImageView) home.findViewById(R.id.topbarlogo)));
        // With the icons in, a later call for icons (a sync that brings new ones) loads them and refreshes the grid.
        while (nextStarted() != null) { }
        AppUtils.sendLocalBroadcast("action_download_images", home, null);
        runUntil("the grid refreshed", () -> { Intent next = nextStarted(); return next != null && next.getBooleanExtra("refreshAdapter", false); });

        cell(home, "Updates").performClick();
        Intent list = awaitStarted(ListActivity.class);
        assertEquals("2", list.getStringExtra("categoryid"));
        assertEquals("Updates", list.getStringExtra("categoryname"));
        runUntil("categoryAccessed", () -> hit("categoryAccessed") != null);
        assertEquals("2", hit("categoryAccessed").getJSONObject("data").getString("cat_id"));

        click(home, R.id.layoutInboxTopbar);
        assertTrue(awaitStarted(ListActivity.class).getBooleanExtra("isInbox", false));
        click(home, R.id.myDownloadSection);
        assertEquals("download", awaitStarted(DownloadManager.class).getBundleExtra("bundle").getString("type"));
    }

    /** The stored app meta names a custom home page: its zip is fetched, unzipped and shown in place of the grid. */
    @Test
    public void customHomePageOpensWhereTheAppMetaNamesOne() {
        signInToGrid();
        MetaVO meta = AppDatabase.getInstance().getMetaVO();
        meta.getApplicationVO().getCategoryVO().setType("custom");
        meta.getApplicationVO().getCategoryVO().setDesignation("https://api.contentvendor.example/media/home.zip");
        AppDatabase.getInstance().saveMetaVO(meta);

        GridActivity home = open(GridActivity.class, launch());
        View grid = home.findViewById(R.id.gridViewContainer);
        runUntil("the home page", () -> shadowOf(home.<WebView>findViewById(R.id.webView)).getLastLoadedUrl() != null);
        assertEquals("file:///" + AppConstants.externalStorageDir + "/QuaraLin/ZIPS/catHomeScreenFilesPackage/index.html?dm_uid=101",
                shadowOf(home.<WebView>findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.webView).getVisibility());
    }

    private JSONObject hit(String type) {
        for (JSONObject record : server.backend.records)
            if (record.optString("type").equals(type)) return record;
        return null;
    }
}
