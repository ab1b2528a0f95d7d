package com.ralnoro.analytics.services;

public class JPSUtility
{
    public JPSUtility() { }
    public static <T> T getLogger(com.ralnoro.services.user.UserContextInterface a0, java.lang.String a1) { return null; }
}
