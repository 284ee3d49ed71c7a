/*
 * Binds the drawer's item list to RecyclerView rows. onCreateViewHolder inflates a row layout and
 * wraps it in a holder that caches its two views, and onBindViewHolder fills those views from the
 * list entry at that position. The list is given once in the constructor, and the row count
 * follows its size.
 */
package com.dalrotix.flower.live.wallpaper.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrotix.flower.live.wallpaper.R;
import com.dalrotix.flower.live.wallpaper.model.WallpaperConfig;

import java.util.Collections;
import java.util.List;

/**
 * Shows one row per WallpaperConfig: its text becomes the title and its icon id the icon.
 */
public class NavDrawerAdapter extends RecyclerView.Adapter<NavDrawerAdapter.NavViewHolder> {

    private LayoutInflater inflater;
    /**
     * Starts empty and is replaced by the constructor's list, which is stored as is, so later
     * changes to that list appear only after a notify call.
     */
    List<WallpaperConfig> items= Collections.emptyList();

    public NavDrawerAdapter(Context context, List<WallpaperConfig> data){
        inflater = LayoutInflater.from(context);
        this.items=data;
    }
    
    @Override
    public NavViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent still
        // supplies the layout params.
        View view = inflater.inflate(R.layout.nav_drawer_row, viewGroup, false);
        return new NavViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NavViewHolder viewHolder, int position) {
        WallpaperConfig current = items.get(position);
        viewHolder.title.setText(current.getText());
        // getIcon must hold a drawable resource id; FragmentDrawer stores icons[i] there.
        viewHolder.icon.setBackgroundResource(current.getIcon());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up title and icon once per row view, so binding reuses them as rows are recycled.
     */
    class NavViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        ImageView icon;

        public NavViewHolder(View itemView) {
            super(itemView);
            title= (TextView) itemView.findViewById(R.id.title);
            icon= (ImageView) itemView.findViewById(R.id.imaged);
        }
    }
}
