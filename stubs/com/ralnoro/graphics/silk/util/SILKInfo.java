/* Stand-in for the platform graphics library's com.ralnoro.graphics.silk.util.SILKInfo (not available): a plain replacement with only the
 * members that the data-mining client calls. */
package com.ralnoro.graphics.silk.util;

public class SILKInfo {
    /** The library's name and version: here only the stand-in's. */
    public static String getSILKAllInfo() { return "graphics stand-in"; }
}
