package com.CydaVex.Disney.ModelClass;

/**
 * A device audio track: its title, its album (image), its artist (poster) and the file path to
 * play.
 */
public class MovieModel {

    private String title;
    private String image;
    private String poster;
    private String path;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
