package com.CydaVex.Disney.ModelClass;

/**
 * Three pieces of text of one reply entry, e.g. a version code, its details and its link.
 */
public class TextModel {

    public String title;
    public String subtitle;
    public String body;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
