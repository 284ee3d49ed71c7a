/*
 * Builds the navigation drawer's list and wires the drawer's open, close and slide events.
 * onCreate loads the label array and icon ids into static fields, and onCreateView turns them into
 * rows through buildNavItems and NavDrawerAdapter. A RecyclerTouchListener reports each tap to the
 * NavItemClickListener and then closes the drawer. The host activity must call setUp after the
 * fragment is attached, since setUp looks up the drawer view and builds the toggle. setUp also
 * fills the static drawerLayout and drawerView, which MainActivity.onBackPressed reads together
 * with drawerOpened.
 */
package com.dalrotix.flower.live.wallpaper.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dalrotix.flower.live.wallpaper.R;
import com.dalrotix.flower.live.wallpaper.adapter.NavDrawerAdapter;
import com.dalrotix.flower.live.wallpaper.model.WallpaperConfig;

import java.util.ArrayList;
import java.util.List;

public class FragmentDrawer extends Fragment{

    /**
     * Static so the activity can close the drawer from onBackPressed; only setUp assigns it, so it
     * stays null until setUp runs.
     */
    public static DrawerLayout drawerLayout;
    private RecyclerView drawerList;
    private android.support.v7.app.ActionBarDrawerToggle drawerToggle;
    /**
     * The drawer's own view, found by the fragment id passed to setUp; closeDrawer needs it to
     * know which drawer to close.
     */
    public static View drawerView;
    public static boolean drawerOpened = false;
    private NavDrawerAdapter adapter;
    /**
     * Shared by all instances and overwritten by each onCreate; buildNavItems reads them, so they
     * must be filled before it is called.
     */
    private static String []labels = null;
    private static int []icons = null;
    /**
     * Receives taps on drawer rows; it must be set through setItemClickListener before the first
     * tap, because the click path calls it directly.
     */
    private NavItemClickListener itemClickListener;

    public void setItemClickListener(NavItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }
    /**
     * Pairs labels[i] with icons[i] in order, one WallpaperConfig per label. It needs onCreate to
     * have run, and icons must have at least labels.length entries. Nine labels with nine icons
     * give nine items, and an empty label array gives an empty list.
     */
    public static List<WallpaperConfig> buildNavItems(){
        List<WallpaperConfig> navs =new ArrayList<>();

            for (int i=0;i<labels.length;i++){
                WallpaperConfig navItem = new WallpaperConfig();
                navItem.setText(labels[i]);
                navItem.setIcon(icons[i]);
                navs.add(navItem);
            }
        return navs;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the statics before onCreateView, which reads them through buildNavItems.
        labels = getActivity().getResources().getStringArray(R.array.nav_drawer_labels);
        // This order must match the order of nav_drawer_labels, since entries are paired by index
        // and MainActivity.navigateTo acts on that same index.
        icons = new int[]{R.mipmap.homen,R.mipmap.raten,R.mipmap.fb,R.mipmap.morenn,R.mipmap.top_downloads_from_app2game,
                R.mipmap.background_eraser_icon,R.mipmap.pipcameraforphotos,R.mipmap.birds_water_ripple_project_icon,
                R.mipmap.photo_funny_icon};
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        drawerList = (RecyclerView) layout.findViewById(R.id.drawerList);
        adapter = new NavDrawerAdapter(getActivity(),buildNavItems());
        drawerList.setAdapter(adapter);
        drawerList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Taps are detected by watching touches on the list, not by click listeners on each row.
        drawerList.addOnItemTouchListener(new RecyclerTouchListener(getActivity(),drawerList,new RecyclerClickListener() {
            @Override
            public void onClick(View view, int position) {
                // position is the row's adapter position, which MainActivity.navigateTo maps to an
                // action.
                itemClickListener.onItemClick(view,position);
                drawerLayout.closeDrawer(drawerView);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        return layout;
    }

    public void setUp(int fragment_id, DrawerLayout layout, final Toolbar toolbar){
        // getActivity() must be non-null here, so setUp works only once the fragment is attached
        // to its activity.
        drawerView = getActivity().findViewById(fragment_id);
        drawerLayout = layout;
        drawerToggle = new android.support.v7.app.ActionBarDrawerToggle(getActivity(),drawerLayout,toolbar,R.string.drawer_open,R.string.drawer_close){
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Makes the activity rebuild its options menu through onCreateOptionsMenu.
                getActivity().invalidateOptionsMenu();
                // drawerOpened is set here and cleared in onDrawerClosed, however the drawer
                // closes, and in MainActivity.onBackPressed.
                drawerOpened = true;
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                getActivity().invalidateOptionsMenu();
                drawerOpened = false;
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                // Fades the toolbar to half opacity as the drawer opens: offset 0 gives alpha 1,
                // offset 0.5 gives 0.75, and fully open (1) gives 0.5.
                toolbar.setAlpha(1 - slideOffset /2);
            }
        };
        drawerLayout.setDrawerListener(drawerToggle);
        // syncState is posted to run after the current pass, so the toggle icon matches the
        // drawer's state once the layout has settled.
        drawerLayout.post(new Runnable() {
            @Override
            public void run() {
                drawerToggle.syncState();
            }
        });

    }

    public static interface NavItemClickListener {
        public void onItemClick(View view, int position);
    }

    /**
     * Turns raw touches into row clicks and long presses with a GestureDetector; it only observes
     * events and never takes them from the RecyclerView.
     */
    static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private RecyclerClickListener clickListener;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final RecyclerClickListener clickListener) {
            this.clickListener = clickListener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true makes gestureDetector.onTouchEvent report a completed single
                    // tap, which is the signal onInterceptTouchEvent waits for before firing
                    // onClick.
                    return true;
                }
                @Override
                public void onLongPress(MotionEvent e) {
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        // getChildAdapterPosition can return RecyclerView.NO_POSITION when the
                        // row's position is not known, so listeners may receive -1.
                        clickListener.onLongClick(child, recyclerView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            // The && checks the child and the listener first, so the detector only sees events
            // that land on a row; onClick fires when the detector reports a single tap-up.
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildAdapterPosition(child));
            }
            // Returning false leaves scrolling and all other handling to the RecyclerView.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }

    public static interface RecyclerClickListener {
        public void onClick(View view, int position);

        public void onLongClick(View view, int position);
    }
}
