package com.ralnoro.analytics.modelmanager.dto;

public class BuildInfoDTO
{
    private String appVersion;
    private java.util.Date buildTimeStamp;
    private String hotfix;

    public BuildInfoDTO() { }

    /** The application's version, its build time and its hot fix (the client's About dialog shows them). */
    public String getAppVersion() { return appVersion; }
    public void setAppVersion(String appVersion) { this.appVersion = appVersion; }
    public java.util.Date getBuildTimeStamp() { return buildTimeStamp; }
    public void setBuildTimeStamp(java.util.Date buildTimeStamp) { this.buildTimeStamp = buildTimeStamp; }
    public String getHotfix() { return hotfix; }
    public void setHotfix(String hotfix) { this.hotfix = hotfix; }
    public static <T> T getBuildDTOfromBuildInfo(com.ralnoro.framework.commons.util.BuildInfo a0) { return null; }
}
