/*
 * Lists albums as numbered rows showing name, release year and artist, filters them by a search
 * text, and opens SongListActivity for a tapped album. A tap shows an interstitial ad when one is
 * loaded and stores the row in selectedPosition; the ad listener's onAdClosed then requests a new
 * ad and starts the activity for that stored row. When no ad is ready the activity starts at once.
 * The filter keeps the first list it sees in allAlbums and replaces albums with each non-empty
 * match list.
 */
package com.CydaVex.Disney.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.CydaVex.Disney.Activities.SongListActivity;
import com.CydaVex.Disney.CustomClass.showcase.ShowcaseBuilder;
import com.CydaVex.Disney.ModelClass.AlbumModel;
import com.CydaVex.Disney.R;
import com.CydaVex.Disney.UtilityClass.AppUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class MovieListAdapter extends BaseAdapter {
    /**
     * allAlbums stays null until the first filter run, which sets it to the list albums holds
     * then; later runs search that list, not the current filtered one.
     */
    private ArrayList<AlbumModel> allAlbums;
    private ArrayList<AlbumModel> albums;
    public Context context;
    private AppUtils fileStorage;
    private ShowcaseBuilder preferences;
    private String releaseYear;
    private int lastPosition = -1;
    InterstitialAd interstitialAd;
    /**
     * Carries the tapped row from the click listener to onAdClosed, so it must be set before the
     * ad closes.
     */
    public int selectedPosition;

    public MovieListAdapter(ArrayList<AlbumModel> albums, Activity context) {
        this.albums = albums;
        this.context = context;
        fileStorage = new AppUtils(context);
        preferences = ShowcaseBuilder.getInstance(context);
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getResources().getString(R.string.interstitial_ad_unit_id));
        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                // An interstitial is shown once per load, so a new request is made right away for
                // the next tap to find it loaded.
                reloadAd();

                Intent si = new Intent(context, SongListActivity.class);
                si.putExtra("Position", selectedPosition);
                Bundle args = new Bundle();
                // The position indexes albums as it stands when the ad closes, which may be a
                // filtered list.
                args.putParcelable("AlbumList", albums.get(selectedPosition));
                si.putExtras(args);
                context.startActivity(si);
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    public void reloadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

    }

    public Filter getAlbumFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults results = new FilterResults();
                ArrayList<AlbumModel> matches = new ArrayList<>();
                if (allAlbums == null) {
                    allAlbums = albums;
                }
                if (charSequence != null) {
                    if (allAlbums != null && allAlbums.size() > 0) {
                        for (AlbumModel album : allAlbums) {
                            // An album matches when the query is a substring of its lowercased
                            // name, release date or artist; one field matching is enough.
                            if (album.getAlbumName().toLowerCase().contains(charSequence.toString())
                                    || album.getReleaseDate().toLowerCase().contains(charSequence.toString())
                                    || album.getArtist().toLowerCase().contains(charSequence.toString())) {
                                matches.add(album);
                            }
                        }
                    }
                    // The match list is handed on even when empty; publishResults is what decides
                    // whether to use it.
                    results.values = matches;
                }

                return results;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // An empty result keeps the current rows on screen, e.g. a query that matches
                // nothing leaves the last non-empty result visible.
                if (((List) filterResults.values).size() > 0) {
                    albums = (ArrayList<AlbumModel>) filterResults.values;
                    notifyDataSetChanged();
                }
            }
        };
    }

    @Override
    public int getCount() {
        return this.albums.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, so convertView is never reused.
        View raw = LayoutInflater.from(this.context).inflate(R.layout.single_raw_list_cell, parent, false);
        LinearLayout linearLayout = raw.findViewById(R.id.ll_main_single_raw);
        TextView single_raw = raw.findViewById(R.id.tv_single_raw);
        TextView tv_artist_year = raw.findViewById(R.id.tv_artist_year);
        TextView tv_line_number = raw.findViewById(R.id.tv_line_number);
        ImageView imageView = raw.findViewById(R.id.iv_information);
        imageView.setVisibility(View.GONE);
        try {
            // releaseYear is a field, so if parsing fails it keeps the previous row's value, or
            // null on the first row.
            releaseYear = fileStorage.getYearFromDate(albums.get(position).getReleaseDate());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Row numbers start at 1, e.g. position 0 shows "1".
        tv_line_number.setText(String.valueOf(position + 1));
        // The year goes in parentheses after the name; a null releaseYear shows as "(null)".
        single_raw.setText(albums.get(position).getAlbumName() + " (" + releaseYear + ")");
        tv_artist_year.setText(albums.get(position).getArtist());

        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is stored after show(); the ad closes only later, so onAdClosed
                // still reads it.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    selectedPosition = position;
                } else {
                    Intent si = new Intent(context, SongListActivity.class);
                    si.putExtra("Position", position);
                    Bundle args = new Bundle();
                    args.putParcelable("AlbumList", albums.get(position));
                    si.putExtras(args);
                    context.startActivity(si);
                }
            }
        });

        raw.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // From API 23 on, each touch sets the theme's selectableItemBackground as the row
                // background; returning false leaves the event unconsumed for normal handling.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    TypedValue outValue = new TypedValue();
                    context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
                    v.setBackgroundResource(outValue.resourceId);
                }
                return false;
            }
        });
        return raw;
    }
}
