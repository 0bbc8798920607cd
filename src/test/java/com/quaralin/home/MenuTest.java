package com.quaralin.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quaralin.R;
import com.quaralin.activities.AboutUsActivity_New;
import com.quaralin.activities.ActionButtonWebview;
import com.quaralin.activities.GridActivity;
import com.quaralin.activities.ListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import unnamed.ConfirmDialog;

public class MenuTest extends HomeScreenTest {
    @Test
    public void sideMenuItemsDoWhatTheirCodeSays() {
        GridActivity home = signInToGrid();
        ListView menu = (ListView) home.findViewById(R.id.menulist);

        openMenuItem(home, "Home");
        assertFalse("Home closes the menu", menu.isShown());
        openMenuItem(home, "Bookmarks");
        assertEquals("bookmarked", awaitStarted(ListActivity.class).getBundleExtra("bundle").getString("type"));
        openMenuItem(home, "About");
        awaitStarted(AboutUsActivity_New.class);
        openMenuItem(home, "Support");
        Intent support = awaitStarted(ActionButtonWebview.class);
        assertEquals("http://www.support-portal.example/newticket", support.getStringExtra("url"));
        assertEquals("Support", support.getStringExtra("title"));
        openMenuItem(home, "Logout");
        ConfirmDialog confirm = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertEquals("Yes", confirm.getPrimaryButton().getText().toString());
    }

    @Test
    public void aboutShowsAppNameVersionAndLogo() {
        GridActivity home = signInToGrid();
        openMenuItem(home, "About");
        AboutUsActivity_New about = open(AboutUsActivity_New.class, awaitStarted(AboutUsActivity_New.class));
        assertEquals("Quaralin", ((TextView) about.findViewById(R.id.aboutUsTextview)).getText().toString());
        assertEquals("Built on Quaralin Mobile Version v1.0", ((TextView) about.findViewById(R.id.buildVersion)).getText().toString());
        runUntil("the logo", () -> pixel((ImageView) about.findViewById(R.id.logo)) != 0);
        assertEquals(Color.rgb(200, 60, 40), pixel((ImageView) about.findViewById(R.id.logo)));
    }

    /** Opens the side menu from the top bar's handle and taps the item of that title. */
    private static void openMenuItem(GridActivity home, String title) {
        ListView menu = (ListView) home.findViewById(R.id.menulist);
        if (!menu.isShown()) click(home, R.id.handleSection);
        runUntil("the menu", () -> menu.isShown() && menu.getChildCount() > 0);
        for (int i = 0; i < menu.getChildCount(); i++)
            if (((TextView) menu.getChildAt(i).findViewById(R.id.headerdesc)).getText().toString().equals(title)) {
                menu.getChildAt(i).performClick();
                runUntil("the tap", () -> true);
                return;
            }
        throw new AssertionError("no menu item " + title);
    }
}
