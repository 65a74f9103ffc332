package com.CydaVex.Disney.UtilityClass;

/**
 * Process wide flag one screen raises so that the home screen reloads its list on its next resume.
 */
public class RefreshFlag {
    private static RefreshFlag instance;
    private boolean refreshRequired = false;

    private RefreshFlag() {
    }

    /**
     * Created on first use; synchronized so two threads can't each make an instance.
     */
    public static synchronized RefreshFlag getInstance() {
        if (instance == null) {
            instance = new RefreshFlag();
        }
        return instance;
    }

    public boolean isRefreshRequired() {
        return refreshRequired;
    }

    /**
     * The flag stays raised until a reader sets it back to false.
     */
    public void setRefreshRequired(boolean refreshRequired) {
        this.refreshRequired = refreshRequired;
    }
}
