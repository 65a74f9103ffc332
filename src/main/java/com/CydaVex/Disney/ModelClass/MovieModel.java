package com.CydaVex.Disney.ModelClass;

/**
 * A device audio track: its title, its album, its artist and the file path to play.
 */
public class MovieModel {

    /**
     * All four fields stay null until their setters are called; nothing here checks them.
     */
    private String title;
    private String album;
    private String artist;
    private String path;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
