/*
 * Robolectric tests that drive the drawer screen through its toolbar, drawer, list rows and
 * dialogs, then check what the folder list shows. TestApp's static helpers create video files,
 * start the screen with or without storage permission and read back the shown folder names. pick,
 * drawerPick and rowMenu wrap the usual menu steps. Each action is followed by idle or a wait, so
 * posted work and background filtering finish before a check.
 */
package dalverix.hdvideoplayer;

import static dalverix.hdvideoplayer.TestApp.click;
import static dalverix.hdvideoplayer.TestApp.folders;
import static dalverix.hdvideoplayer.TestApp.idle;
import static dalverix.hdvideoplayer.TestApp.start;
import static dalverix.hdvideoplayer.TestApp.video;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SearchView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FolderScreenTest {

    /**
     * Finds an item of the toolbar's menu, which holds the options menu on this screen.
     */
    private static MenuItem menuItem(BaseDrawerActivity activity, int id) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(id);
    }

    private static void pick(BaseDrawerActivity activity, int id) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        // performIdentifierAction above runs the item's action as a tap would, and idle lets the
        // work it posts finish before any check.
        idle();
    }

    private static void drawerPick(BaseDrawerActivity activity, int id) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
        // Same as pick, but for the navigation drawer's menu, whose picks go through the ad and
        // network check.
        idle();
    }

    // The row menu of the folder at row, and the item picked in it: the dialog that follows.
    private static androidx.appcompat.app.AlertDialog rowMenu(BaseDrawerActivity activity, int row, int id) {
        folders(activity);
        RecyclerView list = activity.findViewById(R.id.video_recyclerview);
        // row counts children of the RecyclerView, so it follows the shown order, not the order
        // the files were made.
        list.getChildAt(row).findViewById(R.id.folder_menu).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(id, 0);
        // The row menu's items open an androidx AlertDialog, so the latest dialog is cast to that
        // type.
        return (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
    }

    // The filter works on a thread of its own: wait until the list shows as many rows as expected, 5 s at most.
    private static List<String> search(BaseDrawerActivity activity, String text, int rows) throws InterruptedException {
        ((SearchView) menuItem(activity, R.id.menu_search).getActionView()).setQuery(text, false);
        // Stops early once the count matches; when the time runs out the list is returned anyway,
        // so the assertion shows the rows actually present.
        for (int i = 0; i < 250 && folders(activity).size() != rows; i++) {
            Thread.sleep(20);
        }
        return folders(activity);
    }

    private static EditText editText(View view) {
        // Depth-first search of the view tree; the first EditText found wins, and null comes back
        // when there is none.
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void startShowsFoldersUnderTitleAndDrawerToggle() throws Exception {
        video("Movies", "a.mp4", 1000);
        // start(true) starts with storage allowed, so the folders show without a permission round.
        BaseDrawerActivity activity = start(true);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("Folders", toolbar.getTitle().toString());
        assertEquals("Open navigation drawer", toolbar.getNavigationContentDescription().toString());
        assertEquals(List.of("Movies"), folders(activity));
    }

    @Test
    public void folderListHasOneRowPerBucketNewestSeenFirst() throws Exception {
        video("Old", "a.mp4", 1000);
        video("New", "c.mkv", 2000);
        video("Old", "b.mp4", 3000);
        // notes.txt is not a video, so Old counts two videos and New one.
        video("Old", "notes.txt", 4000);
        BaseDrawerActivity activity = start(true);
        assertEquals(List.of("New", "Old"), folders(activity));
        RecyclerView list = activity.findViewById(R.id.video_recyclerview);
        // Row 1 is Old, as the order check above shows.
        assertEquals("2 videos", ((android.widget.TextView) list.getChildAt(1).findViewById(R.id.video_count)).getText().toString());
    }

    @Test
    public void permissionsAreAskedUntilStorageIsGrantedAndTheListLoadsOnlyThen() throws Exception {
        video("Movies", "a.mp4", 1000);
        // Granting another permission first shows that only storage opens the list.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        BaseDrawerActivity activity = start(false);
        assertEquals(List.of(), folders(activity));
        // The first start without storage asks for READ_EXTERNAL_STORAGE and shows nothing
        // meanwhile.
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertTrue(List.of(request.requestedPermissions).contains(android.Manifest.permission.READ_EXTERNAL_STORAGE));
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // Denying every requested permission leaves the list empty.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        assertEquals(List.of(), folders(activity));
        // A fresh start asks again after the earlier denial.
        activity = start(false);
        request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // new int[n] is all zeros, which is PERMISSION_GRANTED.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        assertEquals(List.of("Movies"), folders(activity));
    }

    @Test
    public void drawerPickReopensTheFolderListAfterTheAdCheck() throws Exception {
        BaseDrawerActivity activity = start(true);
        // The video is made after start, so Later shows only if the drawer pick reloads the list.
        video("Later", "a.mp4", 1000);
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        drawerPick(activity, R.id.nav_gallery);
        assertEquals(List.of("Later"), folders(activity));
        // Advances frames so the drawer's closing animation can finish before its state is
        // checked.
        TestApp.frames(activity);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void withoutNetworkDrawerPickAndExitOfferRetry() throws Exception {
        BaseDrawerActivity activity = start(true);
        video("Later", "a.mp4", 1000);
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network, the drawer pick stops at the retry dialog.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        drawerPick(activity, R.id.nav_home);
        AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please check your internet connection.", shadowOf(retry).getMessage().toString());
        assertEquals(List.of(), folders(activity));
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Retry with the network back completes the pick that was held.
        click(retry.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(List.of("Later"), folders(activity));

        shadowOf(connectivity).setActiveNetworkInfo(null);
        // The exit path checks the network too: offline it shows Retry and starts no activity.
        activity.refresh_exit();
        assertEquals("Retry", ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void optionsMenuSharesRefreshesOpensSettingsAndAddsFolder() throws Exception {
        BaseDrawerActivity activity = start(true);
        pick(activity, R.id.menu_shareapp);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The share intent travels inside a chooser as EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=dalverix.hdvideoplayer"));
        pick(activity, R.id.menu_refresh);
        // Refresh restarts the drawer screen itself instead of reloading in place.
        assertEquals(BaseDrawerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        pick(activity, R.id.menu_setting);
        assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        pick(activity, R.id.menu_add_folder);
        // Add folder only shows a toast.
        assertEquals("Add folder", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void listOrGridChoiceIsKeptAcrossARestart() throws Exception {
        video("Movies", "a.mp4", 1000);
        BaseDrawerActivity activity = start(true);
        pick(activity, R.id.list_layout);
        // The first pick turns the list into a grid and the item's icon into the list icon,
        // offering the way back.
        assertTrue(((RecyclerView) activity.findViewById(R.id.video_recyclerview)).getLayoutManager() instanceof GridLayoutManager);
        assertEquals(R.drawable.ic_list_view, shadowOf(menuItem(activity, R.id.list_layout).getIcon()).getCreatedFromResId());

        // A second start checks that the choice was stored and restored, not just kept in one
        // instance.
        BaseDrawerActivity restarted = start(true);
        assertEquals(List.of("Movies"), folders(restarted));
        assertTrue(((RecyclerView) restarted.findViewById(R.id.video_recyclerview)).getLayoutManager() instanceof GridLayoutManager);
        assertEquals(R.drawable.ic_list_view, shadowOf(menuItem(restarted, R.id.list_layout).getIcon()).getCreatedFromResId());
        // A second pick switches back to a linear list.
        pick(restarted, R.id.list_layout);
        assertFalse(((RecyclerView) restarted.findViewById(R.id.video_recyclerview)).getLayoutManager() instanceof GridLayoutManager);
    }

    @Test
    public void sortAscendingIgnoresCaseAndDescendingReverses() throws Exception {
        video("banana", "a.mp4", 1000);
        video("Apple", "b.mp4", 2000);
        video("cherry", "c.mp4", 3000);
        BaseDrawerActivity activity = start(true);
        pick(activity, R.id.menu_sortby_asc);
        // Ascending puts Apple first, and descending is the exact reverse.
        assertEquals(List.of("Apple", "banana", "cherry"), folders(activity));
        pick(activity, R.id.menu_sortby_desc);
        assertEquals(List.of("cherry", "banana", "Apple"), folders(activity));
    }

    @Test
    public void searchNarrowsTheFoldersToMatchingNames() throws Exception {
        video("Holiday", "a.mp4", 1000);
        video("Clips", "b.mp4", 2000);
        BaseDrawerActivity activity = start(true);
        // DAY matches Holiday because the adapter lowercases both the query and the names.
        assertEquals(List.of("Holiday"), search(activity, "DAY", 1));
        // An empty query shows every folder again, in the order they had before the search.
        assertEquals(List.of("Clips", "Holiday"), search(activity, "", 2));
    }

    @Test
    public void pullingTheListDownDropsFoldersWhoseFilesAreGone() throws Exception {
        File gone = video("Gone", "a.mp4", 1000);
        video("Kept", "b.mp4", 2000);
        BaseDrawerActivity activity = start(true);
        assertEquals(List.of("Kept", "Gone"), folders(activity));
        gone.delete();
        View swipe = activity.findViewById(R.id.swipe_container);
        long time = SystemClock.uptimeMillis();
        // The drag runs from y 100 to 1500 in 20-pixel steps, far enough to pass the layout's
        // trigger distance.
        swipe.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 500, 100, 0));
        for (int y = 120; y <= 1500; y += 20) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 500, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 500, 1500, 0));
        // Robolectric runs the spinner's animation without View.onAnimationEnd, which is where the layout hears it has ended.
        TestApp.idle();
        ReflectionHelpers.callInstanceMethod(((ViewGroup) swipe).getChildAt(1), "onAnimationEnd");
        assertEquals(List.of("Kept"), folders(activity));
        // refresh clears the spinner once the missing folder is dropped.
        assertFalse(((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) swipe).isRefreshing());
    }

    @Test
    public void deleteFolderAsksAndYesDeletesItsVideos() throws Exception {
        File a = video("Trash", "a.mp4", 1000);
        File b = video("Trash", "b.mp4", 2000);
        video("Kept", "c.mp4", 3000);
        BaseDrawerActivity activity = start(true);
        // Row 1 is Trash; No keeps both files and the row.
        click(rowMenu(activity, 1, R.id.folder_delete).getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(a.exists());
        assertEquals(List.of("Kept", "Trash"), folders(activity));
        // Yes deletes both video files, and the folder leaves the list.
        click(rowMenu(activity, 1, R.id.folder_delete).getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(a.exists() || b.exists());
        assertEquals(List.of("Kept"), folders(activity));
    }

    @Test
    public void renameFolderRenamesItOnDisk() throws Exception {
        File old = video("Old", "a.mp4", 1000);
        BaseDrawerActivity activity = start(true);
        androidx.appcompat.app.AlertDialog dialog = rowMenu(activity, 0, R.id.folder_rename);
        EditText name = editText(dialog.getWindow().getDecorView());
        // The dialog starts with the folder's current name.
        assertEquals("Old", name.getText().toString());
        name.setText("New");
        // Confirming renames the folder on disk and reports it with a toast.
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("File renamed...", ShadowToast.getTextOfLatestToast());
        assertFalse(old.exists());
        // The file moves to a sibling folder named New under the same parent.
        assertTrue(new File(old.getParentFile().getParentFile(), "New/a.mp4").exists());
        // The next folder view restarts the screen once, and then lists the new name.
        drawerPick(activity, R.id.nav_home);
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(BaseDrawerActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals(List.of("New"), folders(activity));
    }

    @Test
    public void renameIsRefusedForAnExistingName() throws Exception {
        File old = video("Old", "a.mp4", 1000);
        video("Taken", "b.mp4", 2000);
        BaseDrawerActivity activity = start(true);
        androidx.appcompat.app.AlertDialog dialog = rowMenu(activity, 1, R.id.folder_rename);
        editText(dialog.getWindow().getDecorView()).setText("Taken");
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // An existing target name is refused with a toast, and nothing moves on disk.
        assertEquals("File all ready created...", ShadowToast.getTextOfLatestToast());
        assertTrue(old.exists());
    }

    @Test
    public void backAsksToExitAndYesOpensTheExitScreenThatClosesTheApp() throws Exception {
        BaseDrawerActivity activity = start(true);
        activity.onBackPressed();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Exit App", shadowOf(prompt).getTitle().toString());
        // No closes the prompt and keeps the screen.
        click(prompt.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(prompt.isShowing() || activity.isFinishing());

        activity.onBackPressed();
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        // idle lets the ad check run before the exit screen is expected.
        idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(exit.class.getName(), next.getComponent().getClassName());
        // The exit screen is built from the very intent that was started.
        exit exitScreen = Robolectric.buildActivity(exit.class, next).setup().get();
        exitScreen.findViewById(R.id.exit_button).performClick();
        // The exit button finishes the exit screen along with the rest of the task.
        assertTrue(exitScreen.isFinishing());
    }

    // As when the system brings the drawer screen back after the app's process ended: the launcher did not run, so no interstitial exists.
    @Test
    public void exitOpensTheExitScreenWhenNoInterstitialWasMade() throws Exception {
        try {
            for (String adtype : new String[] {"facebook", "admob"}) {
                Splashscreen.adtype = adtype;
                // No interstitial exists and ads is false, so nothing is loading to wait for.
                StartActivity.faceinterstitialAd = null;
                StartActivity.googleinterstitialAd = null;
                StartActivity.ads = false;
                BaseDrawerActivity activity = Robolectric.buildActivity(BaseDrawerActivity.class).setup().get();
                activity.onBackPressed();
                click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
                assertEquals(exit.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            }
        } finally {
            // Restores the default so later tests build the usual network's ad.
            Splashscreen.adtype = "admob";
        }
    }

    @Test
    public void backWithTheDrawerOpenOnlyClosesIt() throws Exception {
        BaseDrawerActivity activity = start(true);
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        activity.onBackPressed();
        // frames lets the closing animation end before the drawer state is read.
        TestApp.frames(activity);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }
}
