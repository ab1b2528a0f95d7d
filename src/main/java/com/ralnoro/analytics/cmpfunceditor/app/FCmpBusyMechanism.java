package com.ralnoro.analytics.cmpfunceditor.app;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.utilities.StringUtility;

import java.awt.Component;
import java.awt.Container;
import java.util.logging.Level;

import javax.swing.RootPaneContainer;

/**
 * Provide a standard way to initialize the container which will be made busy. 
 */ 
public class FCmpBusyMechanism implements BusyMechanism
{
    /** The container whose glass pane is shown when setBusy(true) is called. */
    private Container _containerToBusy;
    /** In construction, if a RootPaneContainer is used, the original _containerToBusy is replaced
     * with that root pane. This orig is remembered for completeness. */
    private Container _origContainer;
    /** Rather than a boolean, keep a semaphore to handle nested busy(true)-busy(false) pairs.
     * The container stays busy until every busy(true) call has been matched by a busy(false). */
    private int _semaphore = 0;
    /** Prevent continued errors by remembering when a semaphore issue has happened */
    private boolean _semaphoreErr = false;

    /**
     * Walks up the parent chain to the nearest RootPaneContainer, whose glass pane is used. If
     * none is found, the original container is kept and setBusy shows nothing.
     */
    public FCmpBusyMechanism( Container containerToBusy )
    {
        _containerToBusy = containerToBusy;
        _origContainer = containerToBusy;
        Container foo = containerToBusy;
        for ( ; foo != null; foo = foo.getParent() )
            if ( foo instanceof RootPaneContainer )
                break;
        if ( foo != null && foo instanceof RootPaneContainer )
            _containerToBusy = foo;
    }

    /** As per the Java CMP BusyMechanism interface. */
    public RootPaneContainer getRootPaneContainer()
    {
        // Returns null when construction found no root pane container.
        return (_containerToBusy instanceof RootPaneContainer ? (RootPaneContainer)_containerToBusy : null);
    }

    /** Get the container which was used in construction. */
    public Container getOrigContainer() { return _origContainer; }

    /** As per the Java CMP BusyMechanism interface. */
    public final synchronized void setBusy( boolean pState )
    {
        if ( pState )
            _semaphore++;
        else
            _semaphore--;
        // Only the 0 to 1 and 1 to 0 transitions touch the glass pane. For example, true, true,
        // false leaves the count at 1 and the pane visible.
        if ( pState && _semaphore == 1 )
            doSetBusy( true );
        if ( pState == false && _semaphore == 0 )
            doSetBusy( false );
        // Logged only the first time the count goes negative, and the count is not reset here.
        if ( _semaphore < 0 && ! _semaphoreErr )
        {
            _semaphoreErr = true;
            AbstractSystemManager.getInstance().getLogger().log(Level.SEVERE,
                "The setBusySemaphore has been unlocked more than it has been locked for "
                + (getClass().toString()) + "!\n" +
                "The call happened in the following code: " + StringUtility.getStackTrace(
                    new RuntimeException("An exception just to get the stack trace.")));
        }
    }

    /** Make the glass pane visible or not. */
    private void doSetBusy( boolean makeBusy )
    {
        if ( _containerToBusy != null && _containerToBusy instanceof RootPaneContainer )
        {
            Component glass = ( ( RootPaneContainer ) _containerToBusy ).getGlassPane();
            glass.setVisible( makeBusy );
        }
    }

    /** Make a non-busy hard reset. */
    public final synchronized void backdoorUnfreeze()
    {
        // Clears the count no matter how many setBusy(true) calls are outstanding. A later
        // matching setBusy(false) will then take the count below zero.
        doSetBusy( false );
        _semaphore = 0;
    }

} // end of class FCmpBusyMechanism
