package com.ralnoro.analytics.event;

import java.util.EventListener;

public interface WindowShadeListener extends EventListener
{
    /**
     * Invoked when the shade is about to close.
     *
     * @param e the <code>WindowShadeEvent</code>
     * @see WindowShadeEvent
     */
    void windowShadeWillClose(WindowShadeEvent e);
    /**
     * Invoked when the shade has closed.
     *
     * @param e the <code>WindowShadeEvent</code>
     * @see WindowShadeEvent
     */
    void windowShadeClosed(WindowShadeEvent e);
    /**
     * Invoked when the shade is about to open.
     *
     * @param e the <code>WindowShadeEvent</code>
     * @see WindowShadeEvent
     */
    void windowShadeWillOpen(WindowShadeEvent e);
    /**
     * Invoked when the shade has opened.
     *
     * @param e the <code>WindowShadeEvent</code>
     * @see WindowShadeEvent
     */
    void windowShadeOpened(WindowShadeEvent e);

    
    void windowShadeWillDetatch(WindowShadeEvent e);

    void windowShadeDetatched(WindowShadeEvent e);

}
