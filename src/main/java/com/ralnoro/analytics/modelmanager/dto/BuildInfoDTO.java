package com.ralnoro.analytics.modelmanager.dto;

public class BuildInfoDTO implements java.io.Serializable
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
    /** The version, build time and hot fix of the build information; null where it names no version. */
    public static BuildInfoDTO getBuildDTOfromBuildInfo(com.ralnoro.framework.commons.util.BuildInfo info)
    {
        if (info.getBuildInfoVersion() == null) return null;
        BuildInfoDTO dto = new BuildInfoDTO();
        dto.setAppVersion(info.<String>getBuildInfoVersion());
        dto.setBuildTimeStamp(info.<java.util.Date>getBuildTimeStamp());
        dto.setHotfix(info.<String>getHotfix());
        return dto;
    }
}
