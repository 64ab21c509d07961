/*
 * Hosts a navigation drawer around a content frame and gates navigation and app exit behind an
 * optional interstitial ad. onCreate inflates the drawer layout, wires the toolbar toggle and
 * loads a MainActivity fragment. Drawer selections either swap in a fresh fragment directly or,
 * when Splashscreen.res_ads is set, show the progress dialog and hand off to refresh_ads.
 * refresh_ads and refresh_exit read static ad state held by Splashscreen and StartActivity, and
 * poll once a second while StartActivity.ads is true. The back key closes the drawer first;
 * otherwise it confirms and runs refresh_exit.
 */
package dalverix.hdvideoplayer;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

/**
 * Acts as its own drawer item listener, which onCreate registers on the NavigationView.
 */
public class BaseDrawerActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Assigned in onCreate; onNavigationItemSelected relies on it being non-null, so onCreate must
     * run before any drawer callback.
     */
    DrawerLayout drawerLayout;

    /**
     * One progress dialog shared by drawer handling, both ad routines and the exit confirmation.
     * It is shown before an ad wait and dismissed by whichever branch finally navigates.
     */
    ProgressDialog pdialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls the superclass version explicitly, so any setContentView override in a subclass is
        // skipped for the base drawer layout.
        super.setContentView(R.layout.activity_base_drawer);
        pdialog = new ProgressDialog(BaseDrawerActivity.this);
        pdialog.setMessage("please wait ");
        // Initialize Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.folders));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back__24dp);
        setSupportActionBar(toolbar);

        // Initialize Drawer Layout and ActionBarToggle
        drawerLayout = findViewById(R.id.drawer_layout);
        NavigationView nav = findViewById(R.id.nav_view);

        // Ties the toolbar's navigation button to opening and closing the drawer; the two strings
        // are the accessibility descriptions for each state.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        // Registering the toggle as a listener keeps its indicator in step as the drawer slides.
        drawerLayout.addDrawerListener(actionBarDrawerToggle);

        // Makes the indicator match the drawer's current open or closed state right after setup.
        actionBarDrawerToggle.syncState();

        nav.setNavigationItemSelectedListener(this);

        MainActivity fragMainActivity = new MainActivity();
        // Because onBackPressed below never calls super, the back key does not pop these back
        // stack entries.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragMainActivity).addToBackStack(null).commit();
    }


    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Tapping the item that is already checked only closes the drawer. Returning false keeps
        // the framework from treating it as a new selection.
        if (item.isChecked()) {
            drawerLayout.closeDrawer(GravityCompat.START);
            return false;
        }
       // Both handled items end in the same fragment. The 0 or 1 passed to refresh_ads only picks
       // between branches that do identical work.
       if (id == R.id.nav_home) {
            if (Splashscreen.res_ads) {
                // Made non-cancelable so the user cannot dismiss it while refresh_ads is still
                // waiting on an ad.
                pdialog.setCancelable(false);
                pdialog.show();
                refresh_ads(0);
            } else {
                MainActivity fragMainActivity = new MainActivity();
                getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragMainActivity).addToBackStack(null).commit();
            }
        } else if (id == R.id.nav_gallery) {
            if (Splashscreen.res_ads) {
                pdialog.setCancelable(false);
                pdialog.show();
                refresh_ads(1);
            } else {
                MainActivity fragMainActivity = new MainActivity();
                getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragMainActivity).addToBackStack(null).commit();
            }
        }
        // Runs for both handled items right away, even while refresh_ads keeps polling behind the
        // progress dialog.
        drawerLayout.closeDrawer(GravityCompat.START);

        // Returning true lets NavigationView show the tapped item as selected.
        return true;
    }

    // Check for AdMob or Facebook Ads. Shows the interstitial if loaded while opening MainActivity.
    public void refresh_ads(int s) {

        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        final NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // With no active network, a non-cancelable Retry dialog reruns this method with the same
        // s, and pdialog stays up behind it.
        if (activeNetwork == null) {
            new AlertDialog.Builder(BaseDrawerActivity.this).setMessage("Please check your internet connection.").setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    refresh_ads(s);
                }
            }).show().setCancelable(false);
        } else {
            // adtype must be non-null here, because equals is called on it.
            if (Splashscreen.adtype.equals("facebook")) {
                // With no ad object at all, navigation happens at once without showing anything.
                if (StartActivity.faceinterstitialAd == null) {
                    if (pdialog.isShowing()) {
                        pdialog.dismiss();
                    }
                    if (s == 0) {
                        MainActivity fragMainActivity = new MainActivity();
                        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragMainActivity).addToBackStack(null).commit();
                    } else if (s == 1) {
                        MainActivity fragMainActivity = new MainActivity();
                        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragMainActivity).addToBackStack(null).commit();
                    }
                } else if (StartActivity.faceinterstitialAd.isAdLoaded()) {
                    if (pdialog.isShowing()) {
                        pdialog.dismiss();
                    }
                    if (s == 0) {
                        MainActivity fragMainActivity = new MainActivity();
                        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragMainActivity).addToBackStack(null).commit();
                    } else if (s == 1) {
                        MainActivity fragMainActivity = new MainActivity();
                        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragMainActivity).addToBackStack(null).commit();
                    }
                    StartActivity.faceinterstitialAd.show();
                } else if (StartActivity.ads) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refresh_ads(s);
                        }
                    }, 1000);
                } else {
                    if (pdialog.isShowing()) {
                        pdialog.dismiss();
                    }

                    if (s == 0) {
                        MainActivity fragMainActivity = new MainActivity();
                        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragMainActivity).addToBackStack(null).commit();
                    } else if (s == 1) {
                        MainActivity fragMainActivity = new MainActivity();
                        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragMainActivity).addToBackStack(null).commit();
                    }
                }
            } else if (Splashscreen.adtype.equals("admob")) {
                if (StartActivity.googleinterstitialAd == null) {
                    if (pdialog.isShowing()) {
                        pdialog.dismiss();
                    }
                    if (s == 0) {
                        MainActivity fragMainActivity = new MainActivity();
                        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragMainActivity).addToBackStack(null).commit();
                    } else if (s == 1) {
                        MainActivity fragMainActivity = new MainActivity();
                        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragMainActivity).addToBackStack(null).commit();
                    }
                } else if (StartActivity.googleinterstitialAd.isLoaded()) {
                    if (pdialog.isShowing()) {
                        pdialog.dismiss();
                    }
                    if (s == 0) {
                        MainActivity fragMainActivity = new MainActivity();
                        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragMainActivity).addToBackStack(null).commit();
                    } else if (s == 1) {
                        MainActivity fragMainActivity = new MainActivity();
                        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragMainActivity).addToBackStack(null).commit();
                    }
                    StartActivity.googleinterstitialAd.show();
                } else if (StartActivity.ads) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refresh_ads(s);
                        }
                    }, 1000);
                } else {
                    if (pdialog.isShowing()) {
                        pdialog.dismiss();
                    }
                    if (s == 0) {
                        MainActivity fragMainActivity = new MainActivity();
                        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragMainActivity).addToBackStack(null).commit();
                    } else if (s == 1) {
                        MainActivity fragMainActivity = new MainActivity();
                        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragMainActivity).addToBackStack(null).commit();
                    }
                }
            }
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    // Check for AdMob or Facebook Ads. Shows the interstitial if loaded, otherwise opens the exit screen.
    public void refresh_exit() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        final NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // Same no-network retry as refresh_ads, with the app name added as the dialog title.
        if (activeNetwork == null) {
            new AlertDialog.Builder(BaseDrawerActivity.this).setTitle(getResources().getString(R.string.app_name)).setMessage("Please check your internet connection.").setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    refresh_exit();
                }
            }).show().setCancelable(false);
        } else {
            if (Splashscreen.adtype.equals("facebook")) {
                // Combining the null check and the loaded check here means a missing ad falls
                // through to the polling or exit branches.
                if (StartActivity.faceinterstitialAd != null && StartActivity.faceinterstitialAd.isAdLoaded()) {
                    if (pdialog.isShowing()) {
                        pdialog.dismiss();
                    }
                    // The shared flag is set before show(). This branch does not start the exit
                    // screen itself.
                    Splashscreen.exit_bool = true;
                    StartActivity.faceinterstitialAd.show();
                } else if (StartActivity.ads) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refresh_exit();
                        }
                    }, 1000);
                } else {
                    if (pdialog.isShowing()) {
                        pdialog.dismiss();
                    }
                    // Starts the exit screen without finishing this activity, so it remains on the
                    // task stack.
                    Intent intent = new Intent(BaseDrawerActivity.this, exit.class);
                    startActivity(intent);
                }
            } else if (Splashscreen.adtype.equals("admob")) {
                if (StartActivity.googleinterstitialAd != null && StartActivity.googleinterstitialAd.isLoaded()) {
                    if (pdialog.isShowing()) {
                        pdialog.dismiss();
                    }
                    Splashscreen.exit_bool = true;
                    StartActivity.googleinterstitialAd.show();
                } else if (StartActivity.ads) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refresh_exit();
                        }
                    }, 1000);
                } else {
                    if (pdialog.isShowing()) {
                        pdialog.dismiss();
                    }
                    Intent intent = new Intent(BaseDrawerActivity.this, exit.class);
                    startActivity(intent);
                }
            }
        }
    }


    @Override
    public void onBackPressed() {
        // Looks up the same view id the drawerLayout field already holds.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(BaseDrawerActivity.this);
            // The confirmation cannot be dismissed by tapping outside or pressing back; only Yes
            // or No closes it.
            builder.setMessage("Are you sure you want to exit?").setTitle("Exit App").setCancelable(false).setPositiveButton("Yes",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // pdialog is only made non-cancelable by the drawer handler, so if no
                            // drawer item was handled before, it stays at its default cancelable
                            // setting here.
                            pdialog.show();
                            refresh_exit();
                        }
                    })
                    .setNegativeButton("No",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Closes only the confirmation; the activity and its drawer
                                    // stay as they were.
                                    dialog.cancel();
                                }
                            });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }
}
