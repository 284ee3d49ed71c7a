/*
 * Drives MainActivity under Robolectric through its drawer, back button, options menu and
 * home-screen buttons, checking which fragment is shown and which intents are started. Each test
 * gets a fresh activity from open(). touch sends raw motion events, settle draws frames until the
 * drawer's slide ends, tap and tapRow combine the two, and nextStarted takes the next intent the
 * activity started off Robolectric's queue. The drawer is read through FragmentDrawer's static
 * drawerLayout and drawerOpened, so the tests rely on the activity built in open() having set that
 * shared state.
 */
package com.dalrotix.flower.live.wallpaper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.support.v4.view.GravityCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.dalrotix.flower.live.wallpaper.GLExample;
import com.dalrotix.flower.live.wallpaper.GridViewExampleActivity;
import com.dalrotix.flower.live.wallpaper.R;
import com.dalrotix.flower.live.wallpaper.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private MainActivity activity;
    /**
     * tapRow treats a row's position as its child index; the first test backs this by finding all
     * nine rows as children.
     */
    private RecyclerView drawerList;

    @Before
    public void open() {
        activity = Robolectric.setupActivity(MainActivity.class);
        drawerList = (RecyclerView) activity.findViewById(R.id.fragment_navigation_drawer);
    }

    /**
     * Dispatches one event straight to the view, so x and y are in that view's own coordinates.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Draws frames as the display would, so that the drawer's slide runs to its end. */
    private void settle() {
        View decor = activity.getWindow().getDecorView();
        // The bitmap only gives draw() a canvas the size of the window; the frames matter, not
        // their pixels.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // Sixty steps of 16 ms move the looper clock on by 960 ms, and each draw lets the drawer
        // move its slide up to the new time.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(16));
            decor.draw(canvas);
        }
    }

    private void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
        settle();
    }

    private void tapRow(int position) {
        View row = drawerList.getChildAt(position);
        // One pixel in from the row's top-left corner, in the list's coordinates, keeps the touch
        // on that row and off the edge of the row above.
        tap(drawerList, row.getLeft() + 1, row.getTop() + 1);
    }

    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void opensOnTheHomePageWithTheToolbarAndNineDrawerRows() {
        assertEquals("Flower Live Wallpaper", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof LaunchFragment);
        String[] labels = activity.getResources().getStringArray(R.array.nav_drawer_labels);
        assertEquals(9, drawerList.getChildCount());
        for (int i = 0; i < 9; i++) {
            assertEquals(labels[i], ((TextView) drawerList.getChildAt(i).findViewById(R.id.title)).getText());
        }
    }

    @Test
    public void drawerRowsOpenTheirPagesAndTheDrawerCloses() {
        // A zero marks a row that starts nothing. Any other entry names the string that must be
        // the data of the ACTION_VIEW intent the row starts. Row 2 expects the link for when no
        // Facebook app is installed, because none is installed yet.
        int[] pages = {0, R.string.app_url, R.string.fb_app_not_exist, R.string.more_apps, 0,
                R.string.bg_eraser, R.string.pip_camera, R.string.bird_water, R.string.funny_face};
        for (int i = 0; i < pages.length; i++) {
            Object page = activity.getSupportFragmentManager().findFragmentById(R.id.container_body);
            // Opening without animation makes the drawer open at once, so the tap is the only
            // thing that closes it.
            FragmentDrawer.drawerLayout.openDrawer(GravityCompat.START, false);
            tapRow(i);
            assertFalse("row " + i, FragmentDrawer.drawerLayout.isDrawerOpen(GravityCompat.START));
            Object shown = activity.getSupportFragmentManager().findFragmentById(R.id.container_body);
            // Only row 0 puts a new fragment into container_body; for every other row the page
            // shown must stay the same object.
            assertEquals("row " + i, i == 0, shown != page);
            Intent started = nextStarted();
            if (pages[i] == 0) {
                assertNull("row " + i, started);
            } else {
                assertEquals(Intent.ACTION_VIEW, started.getAction());
                assertEquals(activity.getString(pages[i]), started.getDataString());
            }
        }
        // Once a package named com.facebook.katana is installed, row 2 must switch to the
        // fb_app_exist link.
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(activity.getPackageManager()).installPackage(facebook);
        tapRow(2);
        assertEquals(activity.getString(R.string.fb_app_exist), nextStarted().getDataString());
    }

    @Test
    public void backClosesAnOpenDrawerFirstThenLeaves() {
        FragmentDrawer.drawerLayout.openDrawer(GravityCompat.START, false);
        // drawerOpened must already be set even though the drawer opened without sliding.
        assertTrue(FragmentDrawer.drawerOpened);
        activity.onBackPressed();
        settle();
        assertFalse(FragmentDrawer.drawerLayout.isDrawerOpen(GravityCompat.START));
        // The first back only closes the drawer; the second one finishes the activity.
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backLeavesAtOnceAfterTheDrawerClosedByATap() {
        FragmentDrawer.drawerLayout.openDrawer(GravityCompat.START, false);
        // Row 4 starts nothing and swaps no page, so its only effect is closing the drawer.
        // drawerOpened must be cleared by that close for back to leave at once.
        tapRow(4);
        assertFalse(FragmentDrawer.drawerOpened);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void menuShowsTheHelpDialogOnceAndSharesTheAppLink() {
        shadowOf(activity).clickMenuItem(R.id.rate_app);
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        assertNotNull(help.findViewById(android.R.id.content));
        // A second click must not show another dialog, so the count of shown dialogs stays at one.
        shadowOf(activity).clickMenuItem(R.id.rate_app);
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        shadowOf(activity).clickMenuItem(R.id.share_app);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual share intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(activity.getString(R.string.share_title), share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Try this flower live wallpaper: " + activity.getString(R.string.app_url),
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void homeButtonsTintWhilePressedAndOpenTheirScreensOnRelease() {
        int[] buttons = {R.id.rateus, R.id.add1, R.id.add2};
        // pages[i] is the link expected from buttons[i].
        int[] pages = {R.string.app_url, R.string.pip_camera, R.string.bird_water};
        for (int i = 0; i < buttons.length; i++) {
            assertEquals(activity.getString(pages[i]), press(buttons[i]).getDataString());
        }
        assertEquals(Settings.class.getName(), press(R.id.camera).getComponent().getClassName());
        assertEquals(GridViewExampleActivity.class.getName(), press(R.id.creations).getComponent().getClassName());
        Intent change = press(R.id.gallery);
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, change.getAction());
        assertEquals(new ComponentName(activity, GLExample.class),
                change.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
    }

    /**
     * On DOWN the icon must be tinted and nothing started yet. UP must clear the tint, and the
     * intent started then is returned, or null if none was started.
     */
    private Intent press(int id) {
        android.widget.ImageButton button = (android.widget.ImageButton) activity.findViewById(id);
        touch(button, MotionEvent.ACTION_DOWN, 1, 1);
        assertNotNull(button.getDrawable().getColorFilter());
        assertNull(nextStarted());
        touch(button, MotionEvent.ACTION_UP, 1, 1);
        assertNull(button.getDrawable().getColorFilter());
        return nextStarted();
    }

    @Test
    public void creationsOpensTheGridOfOtherAppsAndATapOpensOne() {
        GridViewExampleActivity gridActivity = Robolectric
                .buildActivity(GridViewExampleActivity.class, press(R.id.creations)).setup().get();
        // The grid is taken as the first child of the content view, which makes it the activity's
        // root view.
        GridView grid = (GridView) ((ViewGroup) gridActivity.findViewById(android.R.id.content)).getChildAt(0);
        String[] labels = activity.getResources().getStringArray(R.array.nav_drawer_labels);
        assertEquals(4, grid.getAdapter().getCount());
        for (int i = 0; i < 4; i++) {
            View row = grid.getAdapter().getView(i, null, grid);
            // Grid item i shows drawer label 5 + i, so the grid lists the same apps as drawer rows
            // 5 to 8.
            assertEquals(labels[5 + i], ((TextView) row.findViewById(R.id.title)).getText());
        }
        // Position 1 is labels[6], which matches drawer row 6, so it must open the pip_camera
        // link.
        grid.performItemClick(null, 1, 1);
        assertEquals(activity.getString(R.string.pip_camera),
                shadowOf(gridActivity).getNextStartedActivity().getDataString());
    }
}
