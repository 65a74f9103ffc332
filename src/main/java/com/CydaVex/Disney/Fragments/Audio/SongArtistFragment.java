/*
 * Shows audio tracks from AppUtils.queryAudioTracks grouped by artist, first as a grid of groups
 * and then, after a tap, as a list of one group's tracks under a header. onCreateView inflates and
 * binds the layout once and calls setUpGrid, which queries the tracks, splits them into runs and
 * gives the runs to the grid. A grid tap fills the list with that run, hides the grid and sets the
 * header, and a list tap sends the chosen track to the shared static listener. The back view
 * restores the grid.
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

public class SongArtistFragment extends Fragment {

    public static String artistLabel = "Artist";
    @BindView(R.id.gv_song_artist)
    GridView gridView;
    @BindView(R.id.lv_song_list)
    ListView listView;
    @BindView(R.id.ll_list)
    LinearLayout ll_list;
    @BindView(R.id.tv_song_header)
    TextView tv_song_header;
    /**
     * One inner list per run of tracks, and grid position i maps to groups.get(i); it is only
     * appended to, so filling it again would duplicate each group.
     */
    ArrayList<ArrayList<MovieModel>> groups = new ArrayList<>();
    ArrayList<MovieModel> songs;
    AppUtils dataHelper;
    SongListAdapter listAdapter;
    GroupGridAdapter gridAdapter;
    View rootView;
    /**
     * Static, so all instances share it and each newInstance call replaces it for fragments that
     * already exist; it must be set before a track is tapped.
     */
    static SongSelectListener listener;

    public static SongArtistFragment newInstance(SongSelectListener songSelectListener) {
        listener = songSelectListener;
        return new SongArtistFragment();
    }

    /**
     * The views must already be bound, since this sets the grid's adapter and click handler.
     */
    private void setUpGrid() {
        dataHelper = new AppUtils(getActivity());
        songs = dataHelper.queryAudioTracks(getActivity(), "Artist");

        // Split consecutive songs into groups that share the same artist
        if (songs.size() > 0) {
            ArrayList<MovieModel> movies = new ArrayList<>();
            for (int i = 0; i < songs.size(); i++) {
                if (i != 0) {
                    // getArtist holds the artist key here. For keys X,X,Y the groups are [X,X] and
                    // [Y].
                    if (!movies.get(0).getArtist().equals(songs.get(i).getArtist())) {
                        groups.add(movies);
                        movies = new ArrayList<>();
                    }
                }
                movies.add(songs.get(i));
                // The final run is only added when the last track has been placed, so it would be
                // dropped without this check; for keys X,Y,Y, [X] is added when the first Y
                // arrives and [Y,Y] at i == 2.
                if (i == songs.size() - 1)
                    groups.add(movies);
            }
        }
        // The cell width w is getColumnWidth(4) and the height is w + w / 4 in integer arithmetic,
        // so w = 120 gives a height of 150.
        gridAdapter = new GroupGridAdapter(getActivity(), groups, dataHelper.getColumnWidth(4), dataHelper.getColumnWidth(4) + dataHelper.getColumnWidth(4) / 4, true);
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                showArtistSongs(i);
                showSongList();
                tv_song_header.setText(groups.get(i).get(0).getArtist());
            }
        });
    }

    /**
     * position is final so the list's click handler reads from the run shown in the list; each
     * call swaps both the adapter and the handler.
     */
    private void showArtistSongs(final int position) {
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
     * Only one of the grid and the list container is visible at a time, and this method and
     * showSongList switch between them.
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
        // The view is kept across calls, so the query and the grouping run once per fragment
        // instance, and later calls return the same view without binding again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_song_artist_list, container, false);
            ButterKnife.bind(this, rootView);
            setUpGrid();
        }
        return rootView;
    }
}
