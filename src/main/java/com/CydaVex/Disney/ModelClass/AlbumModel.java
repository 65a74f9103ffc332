/*
 * Carries one album's metadata as an int id and sixteen public strings, and moves it between
 * screens through Android's Parcel: the Parcel constructor and writeToParcel walk the fields in
 * one fixed order, and CREATOR lets the framework rebuild single instances and arrays. Code that
 * builds an album uses the empty constructor and assigns the public fields directly, because there
 * are no setters; the getters only read those fields back.
 */
package com.CydaVex.Disney.ModelClass;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One album row, as stored in TBL_ALBUM / TBL_ALBUM_BY_SINGER and as parsed from the server.
 * Sent between screens as the "AlbumList" extra.
 */
public class AlbumModel implements Parcelable {

    /**
     * The only int field, so it is the one read with readInt and written with writeInt, and it
     * comes first in both.
     */
    public int albumId;
    public String albumName;
    public String language;
    public String actors;
    public String artist;
    public String releaseDate;
    public String rated;
    public String runtime;
    public String genre;
    public String director;
    public String writer;
    public String plot;
    public String country;
    public String awards;
    public String metascore;
    public String modifiedDate;
    public String updateSongDate;

    /**
     * Leaves albumId at 0 and every string null until the caller fills the public fields.
     */
    public AlbumModel() {
    }

    /**
     * A field added here must also be written at the same position in writeToParcel; otherwise
     * every later read takes the wrong value.
     */
    protected AlbumModel(Parcel in) {
        albumId = in.readInt();
        albumName = in.readString();
        language = in.readString();
        actors = in.readString();
        artist = in.readString();
        releaseDate = in.readString();
        rated = in.readString();
        runtime = in.readString();
        genre = in.readString();
        director = in.readString();
        writer = in.readString();
        plot = in.readString();
        country = in.readString();
        awards = in.readString();
        metascore = in.readString();
        modifiedDate = in.readString();
        updateSongDate = in.readString();
    }

    /**
     * Android finds this public static final field named CREATOR by reflection when it unparcels
     * an AlbumModel, for example from the "AlbumList" extra.
     */
    public static final Creator<AlbumModel> CREATOR = new Creator<AlbumModel>() {
        @Override
        public AlbumModel createFromParcel(Parcel in) {
            return new AlbumModel(in);
        }

        @Override
        public AlbumModel[] newArray(int size) {
            // The framework fills this array of nulls itself.
            return new AlbumModel[size];
        }
    };

    /**
     * 0, because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the same order the Parcel constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(albumId);
        dest.writeString(albumName);
        dest.writeString(language);
        dest.writeString(actors);
        dest.writeString(artist);
        dest.writeString(releaseDate);
        dest.writeString(rated);
        dest.writeString(runtime);
        dest.writeString(genre);
        dest.writeString(director);
        dest.writeString(writer);
        dest.writeString(plot);
        dest.writeString(country);
        dest.writeString(awards);
        dest.writeString(metascore);
        dest.writeString(modifiedDate);
        // Written last, matching the last readString in the Parcel constructor.
        dest.writeString(updateSongDate);
    }

    /**
     * The getters return the public fields as they are, so any of them may be null if never
     * assigned or unparcelled as null.
     */
    public int getAlbumId() {
        return albumId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public String getLanguage() {
        return language;
    }

    public String getActors() {
        return actors;
    }

    public String getArtist() {
        return artist;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public String getRated() {
        return rated;
    }

    public String getRuntime() {
        return runtime;
    }

    public String getGenre() {
        return genre;
    }

    public String getDirector() {
        return director;
    }

    public String getWriter() {
        return writer;
    }

    public String getPlot() {
        return plot;
    }

    public String getCountry() {
        return country;
    }

    public String getAwards() {
        return awards;
    }

    public String getMetascore() {
        return metascore;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public String getUpdateSongDate() {
        return updateSongDate;
    }
}
