/*
 * Lists every audio track that AppUtils.queryAudioTracks returns for the "Song" key and passes a
 * tapped track to a shared listener. onCreateView inflates and binds the view once, then loadSongs
 * fills songs before setUpList builds the adapter from it, so the two must run in that order.
 */
package com.CydaVex.Disney.Fragments.Audio;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.CydaVex.Disney.Adapters.SongListAdapter;
import com.CydaVex.Disney.Listeners.SongSelectListener;
import com.CydaVex.Disney.ModelClass.MovieModel;
import com.CydaVex.Disney.R;
import com.CydaVex.Disney.UtilityClass.AppUtils;

import java.util.ArrayList;

public class SongAllFragment extends Fragment {

    @BindView(R.id.lv_song_list)
    ListView listView;

    ArrayList<MovieModel> songs;
    SongListAdapter songAdapter;
    AppUtils dataHelper;
    View rootView;

    public static String allSongLabel = "All Song";
    /**
     * Static, so every instance shares it and each newInstance call replaces it for fragments that
     * already exist.
     */
    private static SongSelectListener listener;

    public static SongAllFragment newInstance(SongSelectListener songSelectListener) {
        listener = songSelectListener;
        return new SongAllFragment();
    }

    private void loadSongs() {
        dataHelper = new AppUtils(getActivity());
        songs = dataHelper.queryAudioTracks(getActivity(), "Song");
    }

    private void setUpList() {
        songAdapter = new SongListAdapter(getActivity(), songs);
        listView.setAdapter(songAdapter);

        // The adapter holds the same songs list, so the row index i selects the tapped track.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                listener.onSongSelected(songs.get(i));
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is kept across calls, so the query and the adapter setup run once per fragment
        // instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_song_list, container, false);
            ButterKnife.bind(this, rootView);
            loadSongs();
            setUpList();
        }

        return rootView;
    }
}
