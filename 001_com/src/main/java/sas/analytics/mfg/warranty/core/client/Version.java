package sas.analytics.mfg.warranty.core.client;

public class Version {
    /**
     * Not final, so same-package code could reassign what the getters return.
     */
    static String version = "4.2.0.0";
    static String buildDate = "20101123.1154";

    public static void main(String[] args) {
        System.out
                .println("Copyright (c) 2010, Example Software Inc., Springfield, 00000-0000 USA.  All Rights Reserved.");
        System.out.println("Example Warranty Analysis WebApp Jar");
        System.out.println("   Version:    " + version);
        System.out.println("   Build Date: " + buildDate);
    }

    public static String getVersion() {
        return version;
    }

    public static String getBuildDate() {
        return buildDate;
    }


}
