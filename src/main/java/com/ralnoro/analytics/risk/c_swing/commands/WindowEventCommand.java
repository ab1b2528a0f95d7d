/*
 * Bridges AWT window events into the command framework in two ways. As a WindowListener, each
 * callback passes straight to a matching protected hook along with getContext(). As a Command,
 * doCommand routes a WindowEvent to the same hooks by its event ID. The hooks do nothing by
 * default, so subclasses override only the events they handle. The constructor adds a vetoable
 * listener that cancels a command start when isExecutable() is false.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.util.EventObject;

// --------------------------------------------------------------
// WindowEventCommand
//--------------------------------------------------------------
public class WindowEventCommand
  extends Command
  implements WindowListener
{
  // ------------------------------
  // Construction
  // ------------------------------
  public WindowEventCommand()
  {
    // Added once per instance: commandStart throws PropertyVetoException, carrying the original
    // change event, to stop a command that reports itself not executable.
    addVetoableChangeListener(new CommandListener()
        {
          @Override
		protected void commandStart(
              Command command,
              PropertyChangeEvent e)
            throws PropertyVetoException
          {
            if (!command.isExecutable())
              throw new PropertyVetoException(
                "Command: " +command+ "CANCELED", e);
          }
      });
  }

  // ------------------------------
  // WindowListener
  // ------------------------------
  final public void windowActivated(WindowEvent e)
  {
    // The listener callbacks are final and call the hook directly, not through canDoCommand or
    // doCommand, so subclasses change behaviour only through the two-argument hooks.
    windowActivated(e, getContext());
  }

  final public void windowClosed(WindowEvent e)
  {
    windowClosed(e, getContext());
  }

  final public void windowClosing(WindowEvent e)
  {
    windowClosing(e, getContext());
  }

  final public void windowDeactivated(WindowEvent e)
  {
    windowDeactivated(e, getContext());
  }

  final public void windowDeiconified(WindowEvent e)
  {
    windowDeiconified(e, getContext());
  }

  final public void windowIconified(WindowEvent e)
  {
    windowIconified(e, getContext());
  }
  
  final public void windowOpened(WindowEvent e)
  {
    windowOpened(e, getContext());
  }

  // ------------------------------
  // Command
  // ------------------------------
  @Override
protected boolean canDoCommand(
    final EventObject event,
    final Object context)
  {
    // Accepts any WindowEvent whatever its ID; the subclasses narrow this by ID.
    return (event instanceof WindowEvent);
  }

  @Override
protected void doCommand(
    final EventObject event,
    final Object context)
    throws Exception
  {
    // Any other event type is ignored, and an ID outside the seven listed falls through the switch
    // without a call.
    if (event instanceof WindowEvent)
  	{
  	  WindowEvent e=(WindowEvent)event;
  	  switch (e.getID())
  	  {
  		case WindowEvent.WINDOW_OPENED:	        windowOpened(e, context);      break;	// 200	  
  		case WindowEvent.WINDOW_CLOSING:	    windowClosing(e, context);     break;	// 201	  
  		case WindowEvent.WINDOW_CLOSED:	        windowClosed(e, context);      break;	// 202	  
  		case WindowEvent.WINDOW_ICONIFIED:		windowIconified(e, context);   break; // 203
  		case WindowEvent.WINDOW_DEICONIFIED:	windowDeiconified(e, context); break;	// 204	  
  		case WindowEvent.WINDOW_ACTIVATED:		windowActivated(e, context);   break; // 205	  
  		case WindowEvent.WINDOW_DEACTIVATED:	windowDeactivated(e, context); break;	// 206
  	  }
  	}
  }

  // --------------------------------------------------------------
  // Overridable
  // --------------------------------------------------------------
  protected void windowActivated(
    final WindowEvent e,
    final Object context) {}

  /**
   * Every hook is empty, so an event whose hook is not overridden ends in a no-op.
   */
  protected void windowClosed(
    final WindowEvent e,
    final Object context) {}

  protected void windowClosing(
    final WindowEvent e,
    final Object context) {}

  protected void windowDeactivated(
    final WindowEvent e,
    final Object context) {}

  protected void windowDeiconified(
    final WindowEvent e,
    final Object context) {}

  protected void windowIconified(
    final WindowEvent e,
    final Object context) {}
  
  protected void windowOpened(
      final WindowEvent e,
      final Object context) {}
}
