/*
 * Stand-in for the platform's com.ralnoro.swing.util.SASJavaHelp (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.swing.util;

public class SASJavaHelp
{
    public SASJavaHelp() {}
    public SASJavaHelp(java.lang.String helpSet) {}
    public SASJavaHelp(java.lang.String helpSet, java.util.Locale locale) {}
    public <T> T getHelpSet(java.lang.String helpSet) { return null; }
    public void setDefaultClassLoader(java.lang.ClassLoader classLoader) { }
    /** Shows the help topic of a context tag; no help set is installed here, so nothing shows. */
    public void showContext(java.lang.String tag) { }
    /** The window that help is shown for. */
    public void setActivationWindow(java.awt.Window window) { }
    /** The help broker of the help set; no help set is installed here. */
    public javax.help.DefaultHelpBroker getDefaultHelpBroker() { return null; }
}
