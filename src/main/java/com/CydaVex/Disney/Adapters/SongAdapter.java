/*
 * Lists songs as numbered rows of name and artist, filters them by a search text, and opens
 * LyricsScrollingActivity for a tapped song. A tap shows a loaded interstitial ad and stores the
 * row in selectedPosition, and onAdClosed requests a new ad and starts the activity for that row;
 * without a loaded ad the activity starts at once. Filtering searches allSongs, the list songs
 * held at the first filter run, and replaces songs only with non-empty results.
 */
package com.CydaVex.Disney.Adapters;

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

import com.CydaVex.Disney.Activities.LyricsScrollingActivity;
import com.CydaVex.Disney.ModelClass.SongModel;
import com.CydaVex.Disney.R;
import com.CydaVex.Disney.UtilityClass.AppUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class SongAdapter extends BaseAdapter {
    public Context context;
    public ArrayList<SongModel> songs;
    /**
     * allSongs stays null until the filter's first run sets it to the songs list; after that every
     * search starts from it.
     */
    public ArrayList<SongModel> allSongs;
    public AppUtils fileStorage;
    public int selectedPosition;
    public String releaseYear;
    InterstitialAd interstitialAd;

    public SongAdapter(ArrayList<SongModel> song_items, Context ctx) {
        this.songs = song_items;
        this.context = ctx;
        fileStorage = new AppUtils(ctx);
        interstitialAd = new InterstitialAd(ctx);
        interstitialAd.setAdUnitId(ctx.getResources().getString(R.string.interstitial_ad_unit_id));
        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                // A shown interstitial can't be shown again, so the next ad is requested as soon
                // as this one closes.
                reloadAd();

                Intent si = new Intent(ctx, LyricsScrollingActivity.class);
                si.putExtra("Position", selectedPosition);
                Bundle args = new Bundle();
                // selectedPosition indexes songs as it is at close time, which may be a filtered
                // list.
                args.putParcelable("SongList", songs.get(selectedPosition));
                si.putExtras(args);
                ctx.startActivity(si);
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    public void reloadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults results = new FilterResults();
                ArrayList<SongModel> matches = new ArrayList<>();
                if (allSongs == null) {
                    allSongs = songs;
                }
                if (charSequence != null) {
                    if (allSongs != null && allSongs.size() > 0) {
                        for (SongModel song : allSongs) {
                            // A song matches when the query is a substring of its lowercased name
                            // or artist.
                            if (song.getSongName().toLowerCase().contains(charSequence.toString())
                                    || song.getArtist().toLowerCase().contains(charSequence.toString())) {
                                matches.add(song);
                            }
                        }
                    }
                    results.values = matches;
                }

                return results;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Empty results are dropped, so a query with no match keeps the previous rows,
                // e.g. typing a name that matches nothing leaves the list unchanged.
                if (((ArrayList) filterResults.values).size() > 0) {
                    songs = (ArrayList<SongModel>) filterResults.values;
                    notifyDataSetChanged();
                }
            }
        };
    }

    @Override
    public int getCount() {
        // Any exception, such as songs being null, makes the count 0 instead of failing.
        try {
            return this.songs.size();
        } catch (Exception ee) {
            return 0;
        }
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
        // Each call inflates a fresh row and ignores convertView.
        View raw = LayoutInflater.from(this.context).inflate(R.layout.single_raw_list_cell, parent, false);
        LinearLayout linearLayout = raw.findViewById(R.id.ll_main_single_raw);
        TextView single_raw = raw.findViewById(R.id.tv_single_raw);
        TextView tv_artist_year = raw.findViewById(R.id.tv_artist_year);
        TextView tv_line_number = raw.findViewById(R.id.tv_line_number);

        ImageView imageView = raw.findViewById(R.id.iv_information);
        imageView.setVisibility(View.GONE);

        // Unlike MovieListAdapter, this call is not wrapped in try, so an exception from
        // getYearFromDate propagates out of getView.
        this.releaseYear = this.fileStorage.getYearFromDate(this.songs.get(position).getReleaseDate());

        // Numbering is one-based: position 4 shows "5".
        tv_line_number.setText(String.valueOf(position + 1));
        single_raw.setText(this.songs.get(position).getSongName());
        tv_artist_year.setText(this.songs.get(position).getArtist());
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    // Set right after show(); onAdClosed reads it only once the user closes the
                    // ad.
                    selectedPosition = position;
                } else {
                    Intent si = new Intent(context, LyricsScrollingActivity.class);
                    si.putExtra("Position", position);
                    Bundle args = new Bundle();
                    // The SongModel goes into the Bundle as a Parcelable under "SongList", with
                    // the row index under "Position".
                    args.putParcelable("SongList", songs.get(position));
                    si.putExtras(args);
                    context.startActivity(si);
                }
            }
        });
        raw.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // From API 23 on, a touch sets the theme's selectableItemBackground on the row;
                // returning false leaves the event unconsumed.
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
