/*
 * Carries one song's data as two int ids and ten public strings, and moves it across a Parcel: the
 * Parcel constructor reads the fields in the same fixed order that writeToParcel writes them, and
 * CREATOR lets Android rebuild single instances and arrays. Callers fill a song through the empty
 * constructor and the public fields; the getters only read them back.
 */
package com.CydaVex.Disney.ModelClass;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One song row, as stored in TBL_SONG (or TBL_FAVOURITE) and as parsed from the server. Sent
 * between screens as the "SongList" extra.
 */
public class SongModel implements Parcelable {

    /**
     * songId and albumId are the two ints; both are read and written before any string, songId
     * first.
     */
    public int songId;
    public int albumId;
    public String songName;
    public String albumName;
    public String lyrics;
    public String actors;
    public String artist;
    public String music;
    public String songType;
    public String releaseDate;
    public String modifiedDate;
    public String updateSongDate;

    /**
     * Leaves both ids at 0 and every string null.
     */
    public SongModel() {
    }

    /**
     * The order here must match writeToParcel exactly; swapping the two readInt calls would swap
     * songId and albumId without any error.
     */
    protected SongModel(Parcel in) {
        songId = in.readInt();
        albumId = in.readInt();
        songName = in.readString();
        albumName = in.readString();
        lyrics = in.readString();
        actors = in.readString();
        artist = in.readString();
        music = in.readString();
        songType = in.readString();
        releaseDate = in.readString();
        modifiedDate = in.readString();
        updateSongDate = in.readString();
    }

    /**
     * Android looks up this public static final CREATOR field when unparcelling the "SongList"
     * extra.
     */
    public static final Creator<SongModel> CREATOR = new Creator<SongModel>() {
        @Override
        public SongModel createFromParcel(Parcel in) {
            return new SongModel(in);
        }

        @Override
        public SongModel[] newArray(int size) {
            return new SongModel[size];
        }
    };

    @Override
    public int describeContents() {
        // 0, because the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Writes the fields in the same order the Parcel constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(songId);
        dest.writeInt(albumId);
        dest.writeString(songName);
        dest.writeString(albumName);
        dest.writeString(lyrics);
        dest.writeString(actors);
        dest.writeString(artist);
        dest.writeString(music);
        dest.writeString(songType);
        dest.writeString(releaseDate);
        dest.writeString(modifiedDate);
        dest.writeString(updateSongDate);
    }

    public int getSongId() {
        return songId;
    }

    public int getAlbumId() {
        return albumId;
    }

    public String getSongName() {
        return songName;
    }

    public String getAlbumName() {
        return albumName;
    }

    public String getLyrics() {
        return lyrics;
    }

    public String getActors() {
        return actors;
    }

    public String getArtist() {
        return artist;
    }

    public String getMusic() {
        return music;
    }

    public String getSongType() {
        return songType;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public String getUpdateSongDate() {
        return updateSongDate;
    }
}
