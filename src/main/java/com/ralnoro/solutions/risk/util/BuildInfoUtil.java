/*
 * Static access to one BuildInfo instance, created when the class loads, exposing its build id and
 * timestamp.
 */
package com.ralnoro.solutions.risk.util;

public class BuildInfoUtil {

    private static final BuildInfo BUILD_INFO = new BuildInfo();

    public static String getBuildId() {
        return BUILD_INFO.getBuildId();
    }
    
    public static String getBuildTimeStamp() {
    	return BUILD_INFO.getBuildTimeStamp();
    }
    

}
