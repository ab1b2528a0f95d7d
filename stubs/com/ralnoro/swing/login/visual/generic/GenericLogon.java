/*
 * Stand-in for the platform's com.ralnoro.swing.login.visual.generic.GenericLogon (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.swing.login.visual.generic;

public class GenericLogon
{
    public GenericLogon() {}
    public GenericLogon(java.awt.Frame a0, java.lang.Object a1) {}
    public <T> T getDialog() { return null; }
    public void setSplashImageURL(int a0) { }
    public void setTitleIconURL(java.net.URL a0) { }
    public <T> T show(java.lang.String a0, java.lang.Object a1, java.lang.String[] a2) { return null; }
}
