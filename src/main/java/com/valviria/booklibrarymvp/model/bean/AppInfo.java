package com.valviria.booklibrarymvp.model.bean;

/**
 * What the app tells about itself on the about screens (from the PackageManager).
 */
public class AppInfo {
    public String packageName;
    public String name;
    public String logoUrl;
    public int versionCode;
    public String versionName;
}
