/*
 * Hosts the toolbar, the navigation drawer and the content area, and owns the interstitial ad's
 * static state. onCreate builds the ad timer and the interstitial, wires the drawer through
 * FragmentDrawer.setUp and setItemClickListener, shows LaunchFragment through navigateTo(0), and
 * prepares a help dialog. Drawer taps arrive at onItemClick, which passes the position to
 * navigateTo. Only position 0 swaps the content fragment, and the other handled positions open
 * links. onDestroy resets the static ad fields.
 */
package com.dalrotix.flower.live.wallpaper.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import com.dalrotix.flower.live.wallpaper.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends AppCompatActivity implements FragmentDrawer.NavItemClickListener {
    private Toolbar toolbar;
    private FragmentDrawer drawerFragment;
    private Dialog helpDialog;
    private AdRequest adRequest;
    public static CountDownTimer adTimer;
    /**
     * Counts interstitial closes since the last onDestroy, which resets it to 0.
     */
    public static int adClosedCount =0;
    /**
     * True once adTimer has run its full minute after an ad close; onTick sets it to false on
     * every tick while the countdown runs.
     */
    public static boolean adTimerFinished = false;
    public static InterstitialAd interstitialAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_page);

        // Counts down 60000 ms with a tick every 50 ms. It is started only from onAdClosed, so
        // adTimerFinished changes only after a close: it is false while counting and true 60 s
        // after that close.
        adTimer = new CountDownTimer(60000, 50) {

            public void onTick(long millisUntilFinished) {

                adTimerFinished = false;
            }

            public void onFinish() {
                adTimerFinished = true;
            }
        };
        adRequest = new AdRequest.Builder()
                .addTestDevice("D2583351EC4FADF3CCD5B56416B21F10")
                .build();
        // Built with the application context, not the activity.
        interstitialAd = new InterstitialAd(getApplicationContext());
        interstitialAd.setAdUnitId(getResources().getString(R.string.wall_id));

        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {

                // Each close bumps the count, restarts the minute-long countdown and requests a
                // new ad, so a loaded ad is ready for the next show.
                adClosedCount++;
                adTimer.start();

                adRequest = new AdRequest.Builder()
                        .addTestDevice("D2583351EC4FADF3CCD5B56416B21F10")
                        .build();
                interstitialAd.loadAd(adRequest);
            }


            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failed load is retried at once with a fresh request, so loading repeats until
                // one succeeds or onDestroy removes this listener.
                adRequest = new AdRequest.Builder()
                        .addTestDevice("D2583351EC4FADF3CCD5B56416B21F10")
                        .build();
                interstitialAd.loadAd(adRequest);

            }
        });



        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The drawer fragment is declared in the layout, so it exists after setContentView; setUp
        // needs it attached because it calls getActivity().
        drawerFragment = (FragmentDrawer)
                getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), toolbar);
        // Must be set before the user can tap a drawer row, because FragmentDrawer calls this
        // listener directly on each tap.
        drawerFragment.setItemClickListener(this);

        // Position 0 puts LaunchFragment into container_body and sets the title.
        navigateTo(0);

        // The help dialog is built once here and reused by the rate_app menu item; its window
        // attributes are changed in place before it is ever shown.
        helpDialog = new Dialog(this);
        helpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.help, null);
        helpDialog.setContentView(view);
        // Full width, with height wrapping the help layout, centred vertically on a transparent
        // window background.
        helpDialog.getWindow().getAttributes().width = LayoutParams.MATCH_PARENT;
        helpDialog.getWindow().getAttributes().height = LayoutParams.WRAP_CONTENT;
        helpDialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
        helpDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        helpDialog.setCancelable(true);
        helpDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        helpDialog.setCanceledOnTouchOutside(true);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main1, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {
            case R.id.rate_app:
                // The isShowing check avoids calling show while the dialog is already up.
                if (!helpDialog.isShowing()) {
                    helpDialog.show();
                }
                break;
            case R.id.share_app:
                // Shares one plain-text message, made of the prefix string followed by app_url,
                // through a chooser so the user picks the target app.
                String title = getString(R.string.share_title);
                String prefix = getString(R.string.share_text_prefix);
                String appUrl = getString(R.string.app_url);

                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(android.content.Intent.EXTRA_SUBJECT, title);
                intent.putExtra(android.content.Intent.EXTRA_TEXT, prefix + appUrl);
                startActivity(Intent.createChooser(intent, "Share App via"));
                break;
            default:
                break;
        }


        // Handled items still go on to super, so its result is what the menu framework receives.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(View view, int position) {
        navigateTo(position);
    }

    /**
     * Maps a drawer position to an action, with cases in the order of the drawer labels and icons.
     * Only case 0 yields a fragment. Cases 1 to 3 and 5 to 8 open a URI from resources and leave
     * the content as it was. Position 4 and any other value do nothing.
     */
    private void navigateTo(int position) {
        LaunchFragment fragment = null;
        String title = getString(R.string.app_name);
        Intent in;
        switch (position) {
            case 0:
                fragment = new LaunchFragment();
                break;
            case 1:
                Uri uri = Uri.parse(getString(R.string.app_url));
                in = new Intent(Intent.ACTION_VIEW);
                in.setData(uri);
                startActivity(in);
                break;
            case 2:       //facebook
                startActivity(getFacebookIntent(getApplicationContext()));
                break;
            case 3:    //more

                uri = Uri.parse(getResources().getString(R.string.more_apps));
                in = new Intent(Intent.ACTION_VIEW);
                in.setData(uri);
                startActivity(in);
                break;
            case 5:  //background eraser

                uri = Uri.parse(getResources().getString(R.string.bg_eraser));
                in = new Intent(Intent.ACTION_VIEW);
                in.setData(uri);
                startActivity(in);

                break;
            case 6:  //pip


                uri = Uri.parse(getResources().getString(R.string.pip_camera));
                in = new Intent(Intent.ACTION_VIEW);
                in.setData(uri);
                startActivity(in);
                break;
            case 7:    //birds water
                uri = Uri.parse(getResources().getString(R.string.bird_water));
                in = new Intent(Intent.ACTION_VIEW);
                in.setData(uri);
                startActivity(in);


                break;
            case 8:  //photo funny


                uri = Uri.parse(getResources().getString(R.string.funny_face));
                in = new Intent(Intent.ACTION_VIEW);
                in.setData(uri);
                startActivity(in);

                break;

            default:
                break;
        }
        // The title is reset only when the content fragment is replaced.
        if (fragment != null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.container_body, fragment);
            // commit is asynchronous, so the new fragment appears once the fragment manager runs
            // the transaction.
            fragmentTransaction.commit();
            getSupportActionBar().setTitle(title);
        }
    }

    @Override
    public void onBackPressed() {

        // Back closes an open drawer instead of leaving; the activity is only finished by a back
        // press made while the drawer is closed.
        if (FragmentDrawer.drawerOpened) {
            FragmentDrawer.drawerLayout.closeDrawer(FragmentDrawer.drawerView);
            FragmentDrawer.drawerOpened = false;
        } else

            super.onBackPressed();

    }

    /**
     * Picks between two URIs by whether the package named in the check is installed:
     * getPackageInfo throws when it is missing, and any exception selects fb_app_not_exist.
     */
    public static Intent getFacebookIntent(Context context) {
        Intent fb;
        try {
            context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            fb = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.fb_app_exist)));
        } catch (Exception e) {
            fb = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.fb_app_not_exist)));
        }
        return fb;
    }

    @Override
    protected void onDestroy() {

        // These fields are static and outlive the activity, so they are reset here. A new onCreate
        // builds a new timer, and the ad drops its listener, which holds this activity.
        adTimer.cancel();
        interstitialAd.setAdListener(null);
        adTimerFinished = true;
        adClosedCount = 0;
        super.onDestroy();

    }

}
