package com.CydaVex.Disney.Listeners;

import com.CydaVex.Disney.ModelClass.MovieModel;

/**
 * Told which device audio track the user tapped in one of the audio lists.
 */
public interface SongSelectListener {

    /**
     * Gets a MovieModel, not a SongModel, because these tracks are files on the device.
     */
    void onSongSelected(MovieModel track);
}
