package com.CydaVex.Disney.ModelClass;

/**
 * One promoted app, as stored in TBL_MORE_APP and as parsed from the assigned-app reply.
 */
public class AppItem {

    public int assignAppId;
    public String assignAppPackage;
    public String appName;
    public String appPackage;
    public String appLink;
    public String appIcon;
    public String priorityId;
    public String description;
    public String entryDate;

    public int getAssignAppId() {
        return assignAppId;
    }

    public void setAssignAppId(int assignAppId) {
        this.assignAppId = assignAppId;
    }

    public String getAssignAppPackage() {
        return assignAppPackage;
    }

    public void setAssignAppPackage(String assignAppPackage) {
        this.assignAppPackage = assignAppPackage;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public String getAppLink() {
        return appLink;
    }

    public void setAppLink(String appLink) {
        this.appLink = appLink;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public String getPriorityId() {
        return priorityId;
    }

    public void setPriorityId(String priorityId) {
        this.priorityId = priorityId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getEntryDate() {
        return entryDate;
    }

    public void setEntryDate(String entryDate) {
        this.entryDate = entryDate;
    }
}
