package com.CydaVex.Disney.ModelClass;

/**
 * One promoted app, as stored in TBL_MORE_APP and as parsed from the assigned-app reply.
 */
public class AppItem {

    /**
     * The fields are public; only name, package, icon and description have getters.
     */
    public int assignAppId;
    public String assignAppPackage;
    public String appName;
    public String appPackage;
    public String appLink;
    public String appIcon;
    public String priorityId;
    public String description;
    public String entryDate;

    public String getAppName() {
        return appName;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public String getDescription() {
        return description;
    }
}
