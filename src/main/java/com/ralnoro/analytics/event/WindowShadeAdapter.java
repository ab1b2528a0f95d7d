package com.ralnoro.analytics.event;

/**
 * An empty WindowShadeListener, so a listener overrides only the changes it handles.
 */
public class WindowShadeAdapter implements WindowShadeListener
{
    public void windowShadeWillClose(WindowShadeEvent e) { }
    public void windowShadeClosed(WindowShadeEvent e) { }
    public void windowShadeWillOpen(WindowShadeEvent e) { }
    public void windowShadeOpened(WindowShadeEvent e) { }
    public void windowShadeWillDetatch(WindowShadeEvent e) { }
    public void windowShadeDetatched(WindowShadeEvent e) { }
}
