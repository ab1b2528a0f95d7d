package com.ralnoro.analytics.forecasting.swing.fstudio.shade;

/**
 * The adapter which receives window shade events.
 * <P>
 * 
 * To process a shade event, use the appropriate 
 * <code>windowShadeXXX</code> method corresponding to the shade event that
 * you are interested in. <code>WindowShadeAdapter</code> object is registered
 * to get those events via
 * the <code>addWindowShadeListener</code> method.
 *  
 */
public class WindowShadeAdapter implements WindowShadeListener
{
    /**
     * Every method is a no-op, so a subclass overrides only the events it needs. An override must
     * match the WindowShadeListener method name exactly, or it is never called.
     */
    public void windowShadeWillClose(WindowShadeEvent event)
    {
    }

    public void windowShadeClosed(WindowShadeEvent event)
    {
    }

    public void windowShadeWillOpen(WindowShadeEvent event)
    {
    }

    public void windowShadeOpened(WindowShadeEvent event)
    {
    }

    public void windowShadeWillDetatch(WindowShadeEvent event)
    {
    }

    public void windowShadeDetatched(WindowShadeEvent event)
    {
    }
}
