/*
 * Routes UI events to registered commands: each listener method hands its event to dispatchEvent,
 * which asks ToolBox for the context of the event's source, fetches the commands for that source
 * and context from CommandList, and passes them to dispatchCommands. The static dispatchCommand
 * overloads reach the same method with commands given directly. Commands run in array order,
 * either right away, later on the AWT event queue, or on a new thread. Right before each one
 * executes, the listeners in the class-wide static lists are attached to it, and with validation
 * on, commands whose isExecutable returns false are skipped.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.VetoableChangeListener;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class CommandDispatcher implements ComponentListener, ContainerListener, FocusListener, KeyListener, MouseListener, MouseMotionListener, WindowListener,
    ActionListener, ItemListener, AdjustmentListener, TextListener, PropertyChangeListener, ChangeListener, MenuListener, PopupMenuListener {
  /**
   * Dispatch modes: SYNCHRONOUS runs the commands on the calling thread before returning, AWT
   * queues them with EventQueue.invokeLater, and THREAD starts a new thread for them;
   * dispatchCommands treats any other value as SYNCHRONOUS.
   */
  public static final int SYNCHRONOUS = 0;
  public static final int AWT = 1;
  public static final int THREAD = 2;

  /**
   * Mode and validation flag that dispatchEvent applies to every event this instance receives;
   * only the constructors set them.
   */
  private int _dispatchMethod;
  private boolean _validate;

  /**
   * Shared by all instances and by the static dispatch calls, and created on the first add, so
   * null means nothing was ever added; every method touching them is synchronized on the class.
   */
  private static List _propertyChangeListeners;
  private static List _vetoableChangeListeners;

  // public constructor
  public CommandDispatcher() {
    this(SYNCHRONOUS);
  }

  // public constructor
  public CommandDispatcher(int dispatchMethod) {
    this(dispatchMethod, false);
  }

  // public constructor
  public CommandDispatcher(boolean validate) {
    this(SYNCHRONOUS, validate);
  }

  // public constructor
  public CommandDispatcher(int dispatchMethod, boolean validate) {
    this._dispatchMethod = dispatchMethod;
    this._validate = validate;
  }

  public static synchronized void addPropertyChangeListener(PropertyChangeListener l) {
    _propertyChangeListeners = _propertyChangeListeners == null ? new ArrayList() : _propertyChangeListeners;
    _propertyChangeListeners.add(l);
  }

  public static synchronized void removePropertyChangeListener(PropertyChangeListener l) {
    if (_propertyChangeListeners != null) {
      _propertyChangeListeners.remove(l);
    }
  }

  public static synchronized void addVetoableChangeListener(VetoableChangeListener l) {
    _vetoableChangeListeners = _vetoableChangeListeners == null ? new ArrayList() : _vetoableChangeListeners;
    _vetoableChangeListeners.add(l);
  }

  public static synchronized void removeVetoableChangeListener(VetoableChangeListener l) {
    if (_vetoableChangeListeners != null) {
      _vetoableChangeListeners.remove(l);
    }
  }

  /**
   * Runs right before every execute. Each listener is removed from the command and then added
   * again, so for a command whose remove undoes an earlier add, repeated dispatches leave each
   * listener registered once rather than once per dispatch.
   */
  protected static synchronized void validateListeners(Command command) {
    if (_propertyChangeListeners != null) {
      for (Iterator i = _propertyChangeListeners.iterator(); i.hasNext();) {
        PropertyChangeListener pcl = (PropertyChangeListener) i.next();
        command.removePropertyChangeListener(pcl);
        command.addPropertyChangeListener(pcl);
      }
    }

    if (_vetoableChangeListeners != null) {
      for (Iterator i = _vetoableChangeListeners.iterator(); i.hasNext();) {
        VetoableChangeListener pcl = (VetoableChangeListener) i.next();
        command.removeVetoableChangeListener(pcl);
        command.addVetoableChangeListener(pcl);
      }
    }
  }

  /**
   * Registers source under context with ToolBox and hands source back, so the call can wrap a
   * component where it is created.
   */
  public static Object addSource(final Object source, final Object context) {
    ToolBox.addSource(source, context);
    return source;
  }

  public static void dispatchCommand(final Command command, final EventObject event, final Object context) {
    dispatchCommand(command, event, context, false);
  }

  public static void dispatchCommand(final Command command, final EventObject event, final Object context, final boolean validate) {
    dispatchCommand(command, event, context, SYNCHRONOUS, validate);
  }

  public static void dispatchCommand(final Command command, final EventObject event, final Object context, final int dispatchMethod) {
    dispatchCommand(command, event, context, dispatchMethod, false);
  }

  /**
   * A null command is ignored; otherwise it is wrapped in a one-element array so every overload
   * ends in dispatchCommands.
   */
  public static void dispatchCommand(final Command command, final EventObject event, final Object context, final int dispatchMethod, final boolean validate) {
    if (command == null) {
      return;
    }

    dispatchCommands(new Command[] { command }, event, context, dispatchMethod, validate);
  }

  /**
   * A null or empty array does nothing, which is also the outcome in dispatchEvent when
   * CommandList has no commands for the source and context, since it returns null then.
   */
  public static void dispatchCommands(final Command[] commands, final EventObject event, final Object context, int dispatchMethod, final boolean validate) {
    if (commands == null || commands.length == 0) {
      return;
    }

    // Normalize the dispatch method
    dispatchMethod = dispatchMethod < 0 ? SYNCHRONOUS : dispatchMethod;
    // Example: -1 and 5 both become SYNCHRONOUS, while 1 stays AWT and 2 stays THREAD.
    dispatchMethod = dispatchMethod > THREAD ? SYNCHRONOUS : dispatchMethod;

    if (dispatchMethod == SYNCHRONOUS) {
      // Execute all of the commands
      for (int i = 0; i < commands.length; i++) {
        Command command = commands[i];
        // Null entries are skipped. With validate on, isExecutable gets the same event and context
        // that execute will, and a false result skips only that command.
        if (command != null && (!validate || command.isExecutable(event, context))) {
          validateListeners(command);
          command.execute(event, context);
        }
      }
    }
    else {
      // Create a new Runnable to process all of the commands
      Runnable runnable = new Runnable() {
        public void run() {
          // Execute all of the commands
          for (int i = 0; i < commands.length; i++) {
            Command command = commands[i];
            if (command != null && (!validate || command.isExecutable(event, context))) {
              validateListeners(command);
              command.execute(event, context);
            }
          }
        }
      };

      if (dispatchMethod == AWT) {
        // Returns before any command runs; the commands later run in order on the event dispatch
        // thread.
        EventQueue.invokeLater(runnable);
      }
      else {
        // Create a thread to process the commands
        Thread thread = new Thread(runnable);
        thread.start();
      }
    }

  }

  /**
   * Returns the mode as passed to the constructor, not normalized: a dispatcher built with 7
   * reports 7 yet dispatches synchronously.
   */
  public final int getDispatchMethod() {
    return this._dispatchMethod;
  }

  /**
   * Every listener method forwards here unchanged, so the commands chosen depend only on the
   * event's source and its context, not on the kind of event: added as both mouse and mouse-motion
   * listener, a dispatcher runs the same commands on a click as on a move.
   */
  public void actionPerformed(ActionEvent e) {
    dispatchEvent(e);
  }

  public void adjustmentValueChanged(AdjustmentEvent e) {
    dispatchEvent(e);
  }

  public void componentAdded(ContainerEvent e) {
    dispatchEvent(e);
  }

  public void componentHidden(ComponentEvent e) {
    dispatchEvent(e);
  }

  public void componentMoved(ComponentEvent e) {
    dispatchEvent(e);
  }

  public void componentRemoved(ContainerEvent e) {
    dispatchEvent(e);
  }

  public void componentResized(ComponentEvent e) {
    dispatchEvent(e);
  }

  public void componentShown(ComponentEvent e) {
    dispatchEvent(e);
  }

  /**
   * Context comes first because CommandList keys commands by source and then by context; no match
   * for the pair means nothing runs.
   */
  public void dispatchEvent(EventObject e) {
    // Get the source from the command source
    Object source = e.getSource();

    // Get the context of the source
    Object context = ToolBox.getContext(source);

    // Get the commands assigned to the source...
    Command[] commands = CommandList.getCommands(source, context);

    dispatchCommands(commands, e, context, _dispatchMethod, _validate);
  }

  public void focusGained(FocusEvent e) {
    dispatchEvent(e);
  }

  public void focusLost(FocusEvent e) {
    dispatchEvent(e);
  }

  public void itemStateChanged(ItemEvent e) {
    dispatchEvent(e);
  }

  public void keyPressed(KeyEvent e) {
    dispatchEvent(e);
  }

  public void keyReleased(KeyEvent e) {
    dispatchEvent(e);
  }

  public void keyTyped(KeyEvent e) {
    dispatchEvent(e);
  }

  public void mouseClicked(MouseEvent e) {
    dispatchEvent(e);
  }

  public void mouseDragged(MouseEvent e) {
    dispatchEvent(e);
  }

  public void mouseEntered(MouseEvent e) {
    dispatchEvent(e);
  }

  public void mouseExited(MouseEvent e) {
    dispatchEvent(e);
  }

  public void mouseMoved(MouseEvent e) {
    dispatchEvent(e);
  }

  public void mousePressed(MouseEvent e) {
    dispatchEvent(e);
  }

  public void mouseReleased(MouseEvent e) {
    dispatchEvent(e);
  }

  public void propertyChange(PropertyChangeEvent e) {
    dispatchEvent(e);
  }

  public void stateChanged(ChangeEvent e) {
    dispatchEvent(e);
  }

  public void textValueChanged(TextEvent e) {
    dispatchEvent(e);
  }

  public void windowActivated(WindowEvent e) {
    dispatchEvent(e);
  }

  public void windowClosed(WindowEvent e) {
    dispatchEvent(e);
  }

  public void windowClosing(WindowEvent e) {
    dispatchEvent(e);
  }

  public void windowDeactivated(WindowEvent e) {
    dispatchEvent(e);
  }

  public void windowDeiconified(WindowEvent e) {
    dispatchEvent(e);
  }

  public void windowIconified(WindowEvent e) {
    dispatchEvent(e);
  }

  public void windowOpened(WindowEvent e) {
    dispatchEvent(e);
  }

  public void menuCanceled(MenuEvent e) {
    dispatchEvent(e);
  }

  public void menuSelected(MenuEvent e) {
    dispatchEvent(e);
  }

  public void menuDeselected(MenuEvent e) {
    dispatchEvent(e);
  }

  public void popupMenuCanceled(PopupMenuEvent e) {
    dispatchEvent(e);
  }

  public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
    dispatchEvent(e);
  }

  public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
    dispatchEvent(e);
  }
}
