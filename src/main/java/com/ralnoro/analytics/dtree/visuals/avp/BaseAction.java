package com.ralnoro.analytics.dtree.visuals.avp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;

public abstract class BaseAction extends AbstractAction
{
  public static final String  ACTION_CLASS           = "ActionClass";
  public static final String  ARGS                   = "ActionArgs";
  public static final String  ENABLED                = "Enabled";
  public static final String  FALSE                  = "false";
  public static final String  ID                     = "id";
  public static final String  IDREF                  = "idref";
  public static final String  SELECTED               = "Selected";
  public static final String  TOGGLE                 = "Toggle";
  public static final String  TRUE                   = "true";
  public static final String  LARGE_ICON             = "LargeIcon";

  protected ExceptionListenerInterface eListener;
  
  private boolean actionCanceled
                                               = false;
  boolean            isWorking             = false;
  protected EventListenerList      listenerList          = new EventListenerList();
  private static final Logger log = Logger.getLogger(BaseAction.class);


  public static final BaseAction createAction(String className)
  {
    // Returns null when the factory throws AppException. A created object that is not a BaseAction
    // raises ClassCastException from the cast.
    BaseAction command = null;
    
    try
    {

      Object obj = ObjectFactory.createObject(className);
      command = (BaseAction) obj;

    }
    catch (AppException e)
    {
        String msg = null;
        ExceptionListenerInterface eListener = new ExceptionListener();
        eListener.exceptionThrown(msg, e);    
    }
    
    return command;
  }
  
  /**
   * Allows subclass to perform checks before the execute (none by default)
   */
  protected void preExecute(ActionEvent ae) {
  }

  /**
   * Performs the actual action
   */
  protected abstract void performExecute(ActionEvent ae);

  /**
   * Performs cleanup and updates to state of app (none by default)
   */
  protected void postExecute(ActionEvent ae) {
  }

  /**
   * sets the state of the main app to working, which changes cursor to wait
   * 
   * @param newWorking
   */
  protected final void setWorking(boolean newWorking)
  {
    isWorking = newWorking;

    JFrame f = BaseMDIApp.getApp().getAppFrame();
    // With no frame, only the flag changes.
    if (f == null)
      return;

    if (isWorking)
    {
      f.setCursor(BaseMDIApp.WAIT_CURSOR);
    }
    else
    {
      f.setCursor(BaseMDIApp.DEFAULT_CURSOR);
    }
  }

  /**
   * this should be called from our menus and buttons from the EDT thread.
   */
  public final void actionPerformed(final ActionEvent ae)
  {
    // A cancel set by preExecute skips only performExecute; postExecute and the listeners still
    // run. The flag is never reset here, so it stays set for later invocations until a subclass
    // clears it.
    preExecute(ae);
    if (!isActionCanceled())
    {
      performExecute(ae);
    }
    postExecute(ae);
    fireActionPerformed(ae);
  }

  /**
   * execute will ALWAYS continue to run on current thread.
   * @param ae
   */
  public final void execute(final ActionEvent ae)
  {
    // performExecute always runs on the caller's thread. postExecute runs at once on the EDT, or
    // is queued to the EDT from any other thread.
    preExecute(ae);
    if (!isActionCanceled())
    {
      performExecute(ae);
    }
    if (SwingUtilities.isEventDispatchThread())
    {
      postExecute(ae);
      fireActionPerformed(ae);
    }
    else
    {

      // We need to get postExecute off of the current thread, and on to the EDT.
      // otherwise / eventually, we will decide to create a dialog, and that
      // blocks the current thread.  Main application (post execute) logic
      // needs to be run on an interrupt thread.

      final ActionEvent actionEvent = ae;
      Runnable r = new Runnable()
      {
        public void run()
        {
          postExecute(actionEvent);
          fireActionPerformed(actionEvent);
        }
      };

      SwingUtilities.invokeLater(r);
    }
  }

  /**
   * executeWorkerThread will ALWAYS continue to run on a new or worker thread.
   * @param ae
   */
  public final void executeWorkerThread(final ActionEvent ae)
  {
    // preExecute runs on the caller's thread and performExecute on a new thread. postExecute and
    // the listeners run later on the EDT, and this method returns before any of that finishes.
    preExecute(ae);

    final ActionEvent actionEvent = ae;
    Thread worker = new Thread()
    {
      public void run()
      {
        if (!isActionCanceled())
        {
          performExecute(actionEvent);      
        }
        
        // We need to get postExecute off of the current thread, and on to the EDT.
        // otherwise / eventually, we will decide to create a dialog, and that
        // blocks the current thread.  Main application (post execute) logic
        // needs to be run on an interrupt thread.
        
        Runnable r = new Runnable()
        {
          public void run()
          {
            postExecute(actionEvent);
            fireActionPerformed(actionEvent);
          }
        };

        SwingUtilities.invokeLater(r);

      }
    };

    worker.start();
  }

  protected Element          element;

  public Element getElement()
  {
    return this.element;
  }

  /**
   * Returns the action id valued associated with the 'id', or null if not set.
   * 
   * @return The ID of the action.
   */
  public String getID()
  {
    return (String) getValue(ID);
  }

  public boolean isSelected()
  {
    Object sel = getValue(SELECTED);
    // Any non-null value other than the string "false" counts as selected.
    if (sel == null || sel.equals(FALSE))
      return false;

    return true;
  }

  public boolean isToggle()
  {
    Object sel = getValue(TOGGLE);
    // Any non-null value other than the string "false" counts as a toggle.
    if (sel == null || sel.equals(FALSE))
      return false;

    return true;

  }

  /**
   * Abstract action relies on element object passed into setElement to automate
   * action creation. It also determines how state and behavior of the action.
   * 
   * @param element
   */
  public void setElement(Element element, BaseRB rb)
  {
    // The element must be assigned first: setPropertiesFromElement calls setEnabled, which writes
    // back to this element.
    this.element = element;
    setPropertiesFromElement(element, rb);
  }

  public void setEnabled(boolean state)
  {
    // Enabled state is mirrored into the element, so an element must be set before this is called.
    super.setEnabled(state);
    if (state == true)
      this.element.setAttribute(ENABLED, TRUE);
    else
      this.element.setAttribute(ENABLED, FALSE);
  }

  public void setSelected(boolean b)
  {
    if (b)
    {
      this.putValue(SELECTED, TRUE);
      this.element.setAttribute(SELECTED, TRUE);
    }
    else
    {
      this.putValue(SELECTED, FALSE);
      this.element.setAttribute(SELECTED, FALSE);
    }

    return;
  }

  public final void setName(String name)
  {
    this.putValue(Action.NAME, name);
  }

  public final String getName()
  {
    return (String) getValue(Action.NAME);
  }

  public final String getNameWithoutSpaces()
  {
    // Only space characters are removed: "Save As" becomes "SaveAs".
    return getName().replaceAll(" ", "");
  }

  public String toString()
  {
    return (String) getValue(Action.NAME);
  }

  protected final void setMnumonic(String mnumonic)
  {
    this.putValue(MNEMONIC_KEY, BaseTXT.getKeyCode(mnumonic));
  }

  /**
   * Takes information from the passed in element, and sets properties
   * corresponding to the element properties.
   * 
   * @param e
   */
  protected void setPropertiesFromElement(Element e, BaseRB rb)
  {
    // dont want to handle accel nulls here, so accomodate for it.

    String rbKey = e.getAttribute(Action.NAME);
    String namestring = rb.getString(rbKey);
    // The key code is read from the resource string before cleanString runs on it. A negative
    // result means no mnemonic is set.
    Integer accel = BaseTXT.getKeyCode(namestring);
    namestring = BaseTXT.cleanString(namestring);
    String id = e.getAttribute(ID);
    if (id != null && id.length() > 0)
    {
      this.putValue(ID, id);

    }
    if (namestring != null)
    {
      this.putValue(Action.NAME, namestring);
    }

    // Get the action args
    String s_args = e.getAttribute(ARGS);
    if (s_args != null && s_args.length() > 0)
    {
      // The split does no trimming: "a, b" gives "a" and " b".
      String[] args = s_args.split(",");
      this.putValue(ARGS, args);
    }

    // retrieve the mnemonic key code from the accel property

    if (accel.intValue() >= 0)
    {
      this.putValue(Action.MNEMONIC_KEY, accel);
    }

    String iconKey = e.getAttribute(Action.SMALL_ICON);
    if (iconKey != null && iconKey.length() > 0)
    {
      Icon tmp = rb.getIcon(iconKey);

      this.putValue(Action.SMALL_ICON, tmp);
    }
    iconKey = e.getAttribute(LARGE_ICON);
    if (iconKey != null && iconKey.length() > 0)
    {
      Icon tmp = rb.getIcon(iconKey);
      this.putValue(LARGE_ICON, tmp);
    }

    String accelKey = e.getAttribute(Action.ACCELERATOR_KEY);
    if (accelKey != null && accelKey.length() > 0)
    {
      KeyStroke ks = KeyStroke.getKeyStroke(accelKey);
      // An unparseable accelerator is only logged. The null KeyStroke is still stored, which
      // replaces any earlier accelerator.
      if (ks == null)
      {
        log.warn(accelKey + " is not a valid accel key");
      }
      this.putValue(Action.ACCELERATOR_KEY, ks);
    }
    String shortDescKey = e.getAttribute(Action.SHORT_DESCRIPTION);
    if (shortDescKey != null && shortDescKey.length() > 0)
    {
      String tmp = rb.getString(shortDescKey);
      if (tmp != null)
      {
        tmp = BaseTXT.cleanString(tmp);
        this.putValue(Action.SHORT_DESCRIPTION, tmp);
      }
    }
    else
    {
      // if no short description is set, then use the name of the action.
      this.putValue(Action.SHORT_DESCRIPTION, namestring);
    }
    String longDescKey = e.getAttribute(Action.LONG_DESCRIPTION);
    if (longDescKey != null && longDescKey.length() > 0)
    {
      String tmp = rb.getString(longDescKey);
      if (tmp != null)
      {
        tmp = BaseTXT.cleanString(tmp);
        this.putValue(Action.LONG_DESCRIPTION, tmp);
      }
    }
    String b = e.getAttribute(BaseAction.TOGGLE);
    if (b != null && b.length() > 0)
    {
      // Any value other than "true" is stored as "false".
      if (b.equals(TRUE))
      {
        this.putValue(BaseAction.TOGGLE, TRUE);
      }
      else
      {
        this.putValue(BaseAction.TOGGLE, FALSE);
      }
    }
    String isEnabled = e.getAttribute(BaseAction.ENABLED);
    if (isEnabled != null && isEnabled.length() > 0)
    {
      // Only the exact value "false" disables. Any other value, or a missing attribute, enables.
      if (isEnabled.equals(FALSE))
      {
        this.setEnabled(false);
      }
      else
      {
        this.setEnabled(true);
      }
    }
    else
    {
      this.setEnabled(true);
    }
    String isSelected = e.getAttribute(BaseAction.SELECTED);
    if (isSelected != null && isSelected.length() > 0)
    {
      // The value is stored verbatim. isSelected treats anything except "false" as selected, so
      // "no" counts as selected.
      this.putValue(BaseAction.SELECTED, isSelected);
    }
    else
    {
      this.putValue(BaseAction.SELECTED, FALSE);
    }

  }

  public final String[] getArgs()
  {
    Object obj = getValue(ARGS);
    if (obj != null)
    {
      return (String[]) obj;

    }
    else
    {
      return null;
    }
  }

  /**
   * @return the actionCanceled
   */
  protected final boolean isActionCanceled()
  {
    return actionCanceled;
  }

  /**
   * @param actionCanceled
   *            the actionCanceled to set
   */
  protected final void setActionCanceled(boolean actionCanceled)
  {
    this.actionCanceled = actionCanceled;
  }

  public void addActionListener (ActionListener l)
  {
    listenerList.add (ActionListener.class, l);
  }

  public void removeActionListener (ActionListener l)
  {
    listenerList.remove (ActionListener.class, l);
  }

  public ActionListener[] getActionListeners()
  {
    return listenerList.getListeners(
      ActionListener.class);
  }

  protected void fireActionPerformed (ActionEvent event)
  {
    Object[] listeners = listenerList.getListenerList ();
    ActionEvent e = null;
    // The listener list stores (class, listener) pairs, so the loop steps by 2 from the last pair
    // and notifies listeners in reverse order of registration.
    for (int i = listeners.length - 2; i >= 0; i -= 2)
    {
      if (listeners[i] == ActionListener.class)
      {
        // One event is built lazily and shared by all listeners. Its source is this action and its
        // command is getID(), not the incoming event's source or command.
        if (e == null)
          e = new ActionEvent (this, ActionEvent.ACTION_PERFORMED, getID(),
            event.getWhen(), event.getModifiers());
        ( (ActionListener)listeners[i + 1]).actionPerformed (e);
      }
    }
  }
}
