package com.CydaVex.Disney.ModelClass;

/**
 * A row of the file browser: the file's name, whether it is a folder and its path.
 */
public class SettingsModel {

    private String name;
    /**
     * false until set, so a row built without setDirectory counts as a file.
     */
    private boolean directory;
    private String path;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isDirectory() {
        return directory;
    }

    public void setDirectory(boolean directory) {
        this.directory = directory;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
