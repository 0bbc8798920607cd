package com.quaralin.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaralin.AppTest;
import com.quaralin.R;
import com.quaralin.activities.GridActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import unnamed.AppConstants;

/** Helpers of the home screen tests: the device's storage, its network, and the cells of a category grid. */
abstract class HomeScreenTest extends AppTest {
    /** A device with its external storage mounted and, as on a new install, none of the app's files on it. */
    @Before
    public void mountEmptyStorage() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File storage = new File(AppConstants.externalStorageDir);
        if (storage.exists()) {
            try (Stream<Path> paths = Files.walk(storage.toPath())) {
                paths.sorted(Comparator.reverseOrder()).map(Path::toFile).filter(file -> !file.equals(storage)).forEach(File::delete);
            }
        }
    }

    /** The colours of the server's images: a category's own, and the one of every action button. */
    static final int GETTING_STARTED = Color.rgb(40, 160, 80), UPDATES = Color.rgb(160, 120, 20), BUTTON = Color.rgb(120, 40, 160);

    /** Signs the known account in to the home screen and waits for its grid. */
    GridActivity signInToGrid() {
        return withGrid(signInToHome());
    }

    /**
     * Waits for the home screen's grid of categories and buttons, each with its image; as the system does, the
     * app's own restart of the home screen on top (once the knowledge base and icons are in) reaches it as a new
     * intent.
     */
    static GridActivity withGrid(GridActivity home) {
        runUntil("the grid", () -> {
            Intent next = nextStarted();
            if (next != null && next.getComponent().getClassName().equals(GridActivity.class.getName()))
                new Instrumentation().callActivityOnNewIntent(home, next);
            List<String> names = names(home);
            return names.size() == 6 && names.stream().allMatch(name -> pixel((ImageView) cell(home, name).findViewById(R.id.gridimage))
                    == (name.equals("Getting started") ? GETTING_STARTED : name.equals("Updates") ? UPDATES : BUTTON));
        });
        return home;
    }

    /** The device's network: Wi-Fi or mobile, connected or not, roaming or not. */
    static void network(int type, boolean connected, boolean roaming) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo active = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        active.setRoaming(roaming);
        shadowOf(manager).setActiveNetworkInfo(active);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, type == ConnectivityManager.TYPE_WIFI ? active
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
    }

    /** The names in the category grid of the screen, in their order. */
    static List<String> names(Activity screen) {
        GridView grid = (GridView) screen.findViewById(R.id.gridView);
        List<String> names = new ArrayList<String>();
        for (int i = 0; grid != null && i < grid.getChildCount(); i++)
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.catname)).getText().toString());
        return names;
    }

    /** The grid cell of that name. */
    static View cell(Activity screen, String name) {
        GridView grid = (GridView) screen.findViewById(R.id.gridView);
        return grid.getChildAt(names(screen).indexOf(name));
    }

    /** The colour of the top left pixel of the image shown, or 0 while none is. */
    static int pixel(ImageView image) {
        return image.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0) : 0;
    }
}
