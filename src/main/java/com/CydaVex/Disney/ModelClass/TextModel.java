package com.CydaVex.Disney.ModelClass;

/**
 * Three pieces of text of one reply entry, e.g. a version code, its details and its link.
 */
public class TextModel {

    public String title;
    public String subtitle;
    /**
     * Only title has a setter; subtitle and body are set directly.
     */
    public String body;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
