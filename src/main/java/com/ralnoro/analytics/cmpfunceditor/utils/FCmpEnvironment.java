/*
 * Keeps one static SASSession that is shared through setSession and getSession. It is null until
 * setSession is first called, and each call replaces the previous session.
 */
package com.ralnoro.analytics.cmpfunceditor.utils;

import com.ralnoro.analytics.cmp.sasconnect.SASSession;

public class FCmpEnvironment {
    
    private static SASSession _sasSession = null;
    
    protected FCmpEnvironment () {
        // Empty; not meant to be instantiated.
    }
    
    public static SASSession getSession() {
        return _sasSession;
    }
    
    public static void setSession (SASSession sasSession) {
        _sasSession = sasSession;
    }
}
