package com.ralnoro.analytics.mfg.warranty.metadata.smartobj;

/**
 * Reports the version and build date of this smart object jar.
 */
public class Version
{
    /**
     * Both fields are package-private and not final, so code in this package can change what main
     * and the getters report.
     */
    static String version="4.3.0.0";
    static String buildDate = "20120517.1121";    
    
    static public void main(String [] args)
    {
        System.out.println("Copyright (c) 2012, Acme Corp., Springfield, 00000 USA.  All Rights Reserved.");
        System.out.println("Acme Warranty Analysis Smart Object Jar");
        System.out.println("   Version:    " + version);
        System.out.println("   Build Date: " + buildDate);
    }
    
    public static String getVersion(){
        return version;
    }
    
    public static String getBuildDate(){
        return buildDate;
    }

}
