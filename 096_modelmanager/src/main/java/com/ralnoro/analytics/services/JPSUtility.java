package com.ralnoro.analytics.services;

public class JPSUtility
{
    public JPSUtility() { }
    public static <T> T getLogger(com.ralnoro.services.user.UserContextInterface a0, java.lang.String a1) { return null; }
    public static <T> T newUserSession(java.lang.String a0, java.lang.String a1, java.lang.String a2) { return null; }
    public static <T> T releaseUserSession(com.ralnoro.services.user.UserContextInterface a0, java.lang.String a1, java.lang.String a2) { return null; }
}
