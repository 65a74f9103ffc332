package com.CydaVex.Disney.ModelClass;

/**
 * A row of the file browser: the file's name, whether it is a folder (enabled) and its path.
 */
public class SettingsModel {

    private String name;
    private boolean enabled;
    private String path;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
