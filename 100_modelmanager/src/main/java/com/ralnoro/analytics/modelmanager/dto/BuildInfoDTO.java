package com.ralnoro.analytics.modelmanager.dto;

public class BuildInfoDTO
{
    public BuildInfoDTO() { }
    public static <T> T getBuildDTOfromBuildInfo(com.ralnoro.framework.commons.util.BuildInfo a0) { return null; }
}
