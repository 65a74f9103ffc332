/*
 * Shows audio tracks from AppUtils.queryAudioTracks grouped by album, first as a grid of album
 * groups and then, after a tap, as a list of that group's tracks under a header. onCreateView
 * inflates the layout once, binds the views with ButterKnife and calls setUpGrid, which queries
 * the tracks, splits them into runs and hands the runs to the grid. A grid tap builds a list
 * adapter for that run, swaps the grid for the list container and sets the header. A list tap
 * passes the chosen track to the shared static listener, and the back view swaps the grid back in.
 */
package com.CydaVex.Disney.Fragments.Audio;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.CydaVex.Disney.Adapters.GroupGridAdapter;
import com.CydaVex.Disney.Adapters.SongListAdapter;
import com.CydaVex.Disney.Listeners.SongSelectListener;
import com.CydaVex.Disney.ModelClass.MovieModel;
import com.CydaVex.Disney.R;
import com.CydaVex.Disney.UtilityClass.AppUtils;

import java.util.ArrayList;

public class SongAlbumFragment extends Fragment {

    public static String albumLabel = "Album";
    @BindView(R.id.gv_song_artist)
    GridView gridView;
    @BindView(R.id.lv_song_list)
    ListView listView;
    @BindView(R.id.ll_list)
    LinearLayout ll_list;
    @BindView(R.id.tv_song_header)
    TextView tv_song_header;
    /**
     * Each inner list is one run of tracks, and grid position i maps to groups.get(i); the list is
     * only appended to, so filling it a second time would duplicate every group.
     */
    ArrayList<ArrayList<MovieModel>> groups = new ArrayList<>();
    ArrayList<MovieModel> songs;
    AppUtils dataHelper;
    SongListAdapter listAdapter;
    GroupGridAdapter gridAdapter;
    View rootView;
    /**
     * Static, so every instance shares it and each newInstance call replaces it for fragments that
     * already exist; it must be set before any track is tapped.
     */
    static SongSelectListener listener;

    public static SongAlbumFragment newInstance(SongSelectListener songSelectListener) {
        listener = songSelectListener;
        return new SongAlbumFragment();
    }

    /**
     * Needs the views bound first, because it sets the grid's adapter and click handler.
     */
    private void setUpGrid() {
        dataHelper = new AppUtils(getActivity());
        songs = dataHelper.queryAudioTracks(getActivity(), "Album");

        // Split consecutive songs into groups that share the same album
        if (songs.size() > 0) {
            ArrayList<MovieModel> movies = new ArrayList<>();
            for (int i = 0; i < songs.size(); i++) {
                if (i != 0) {
                    // getAlbum holds the album key here and is compared with the group's first
                    // track. For keys A,A,B,A the groups are [A,A], [B], [A].
                    if (!movies.get(0).getAlbum().equals(songs.get(i).getAlbum())) {
                        groups.add(movies);
                        movies = new ArrayList<>();
                    }
                }
                movies.add(songs.get(i));
                // The last run is only added here, once the final track has been placed, so
                // without this check it would be lost; for keys A,A,B the loop adds [A,A] when B
                // arrives and [B] at i == 2.
                if (i == songs.size() - 1)
                    groups.add(movies);
            }
        }
        // The cell width w comes from getColumnWidth(4), and the height is w plus a quarter of w
        // using integer division, so w = 200 gives a height of 250.
        gridAdapter = new GroupGridAdapter(getActivity(), groups, dataHelper.getColumnWidth(4), dataHelper.getColumnWidth(4) + dataHelper.getColumnWidth(4) / 4, false);
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                showAlbumSongs(i);
                showSongList();
                tv_song_header.setText(groups.get(i).get(0).getAlbum());
            }
        });
    }

    /**
     * position is final so the list's click handler reads from the same run that fills the list;
     * each call replaces both the adapter and the handler.
     */
    private void showAlbumSongs(final int position) {
        listAdapter = new SongListAdapter(getActivity(), groups.get(position));
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                listener.onSongSelected(groups.get(position).get(i));
            }
        });
    }

    @OnClick(R.id.iv_back)
    public void setBack() {
        showGridView();
    }

    /**
     * Exactly one of the grid and the list container is visible at a time, and this method and
     * showSongList toggle between them.
     */
    private void showGridView() {
        gridView.setVisibility(View.VISIBLE);
        ll_list.setVisibility(View.GONE);
    }

    private void showSongList() {
        ll_list.setVisibility(View.VISIBLE);
        gridView.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept across calls, so tracks are queried and grouped once per fragment
        // instance, and later calls return the same view without binding again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_song_artist_list, container, false);
            ButterKnife.bind(this, rootView);
            setUpGrid();
        }
        return rootView;
    }
}
