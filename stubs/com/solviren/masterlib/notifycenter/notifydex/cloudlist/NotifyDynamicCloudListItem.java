/*
 * Stand-in for the host app's cloud list item: one tile the host's cloud list names.
 */
package com.solviren.masterlib.notifycenter.notifydex.cloudlist;

public class NotifyDynamicCloudListItem {
    public int dataType;
    public String uniId;
    public String pkgName;
    public String className;
    public String title;
    public String iconUrl;
    public int language;
    public int openStyle;
    public int minVercode;
    public int maxVercode;
    public int priority;

    public int getDataType() {
        return dataType;
    }

    public String getUniId() {
        return uniId;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getClassName() {
        return className;
    }

    public String getTitle() {
        return title;
    }

    public String geticonUrl() {
        return iconUrl;
    }

    public int getLanguage() {
        return language;
    }

    public int getOpenStyle() {
        return openStyle;
    }

    public int getMinVercode() {
        return minVercode;
    }

    public int getMaxVercode() {
        return maxVercode;
    }

    @Override
    public String toString() {
        return "NotifyDynamicCloudListItem{dataType=" + dataType + ", uniId=" + uniId + ", pkgName=" + pkgName
                + ", className=" + className + ", title=" + title + ", priority=" + priority + "}";
    }
}
