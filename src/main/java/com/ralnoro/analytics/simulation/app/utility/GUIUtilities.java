package com.ralnoro.analytics.simulation.app.utility;

import com.ralnoro.analytics.simulation.app.SimulationAppProperties;
import com.ralnoro.analytics.simulation.visual.BaseDialog;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;

/**
 * The bundle is loaded once when the class initializes. If it cannot be found, class
 * initialization fails, and every helper here fails with it.
 */
public class GUIUtilities
{
  // Resource bundle to pull resource strings
  private static final ResourceBundle _appResources = ResourceBundle.getBundle("com.ralnoro.analytics.simulation.app.SimulationApp");

  /**
   * Get a string from the application resources
   * @param key The resource key
   * @return String object from the resource
   */
  public static final String getResourceString(final String key)
  {
    // A missing key throws MissingResourceException rather than returning null, and getDisplayName
    // depends on that.
    return _appResources.getString(key);
  }

  /**
   * Get a string from the application resources and format it
   * @param key The resource key
   * @param args The arguments passed to the message
   * @return String object from the resource
   */
  public static final String getResourceString(final String key, final Object[] args)
  {
    String resString = _appResources.getString(key);
    if(resString == null) {
      return null;
    }
    return formatString(resString, args);
  }

  /**
   * Format string using MessageFormat
   * @param pattern Original message format
   * @param args - arguments used to format pattern
   * @return String - formatted string
   */
  public static final String formatString(final String pattern, final Object[] args)
  {
    // Check for bad pattern
    if(pattern == null) {
      return null;
    }

    // Format using pattern
    MessageFormat msgFormat = new MessageFormat(pattern);
    // MessageFormat treats single quotes as escapes, so a literal apostrophe in a pattern must be
    // doubled. A placeholder with no matching argument stays in the output as written, e.g. "{1}".
    return msgFormat.format(args);
  }

  /**
   * Format string using MessageFormat
   * @param pattern Original message format
   * @param arg single argument used to format pattern
   * @return String - formatted string
   */
  public static final String formatString(final String pattern, final Object arg)
  {
    // The single value is wrapped as {0}. An argument typed as Object[] at the call site binds to
    // the other overload instead.
    return formatString(pattern, new Object[] {arg});
  }

  /**
   * Format an error message and display error dialog
   * @param pattern Original message format
   * @param args - arguments used to format pattern
   */
  public static void showErrorDialog(final String pattern, final Object[] args)
  {
    // Format the error using appropriate format
    String errMsg = formatString(pattern, args);

    // Display using standard SimulationApp error window title
    JOptionPane.showMessageDialog(BaseDialog.getAppFrame(), 
                                  errMsg, SimulationAppProperties.ERROR_WINDOW_TITLE, JOptionPane.ERROR_MESSAGE);
  }

  /**
   * Set an action's name and mnemonic from a label that may contain a mnemonic marker
   * @param action Action item to apply property values to
   * @param name label of the action
   */
  public static final void initAction(final Action action, final String name)
  {
    // Util derives the plain text and the mnemonic position from the marked label. An index of -1
    // or below means no mnemonic, and then neither the mnemonic key nor its index is set.
    final String text          = Util.getLabelWithoutMnemonic(name);
    final int  mnemonicIdx     = Util.getDisplayedMnemonicIndex(name);
    final Integer mnemonicKey  = mnemonicIdx > -1 ? Integer.valueOf(Util.getDisplayedMnemonic(name)) : null;
    initAction(action, 
               text, 
               mnemonicKey,
               mnemonicIdx,
               null);
  }

  /**
   * Set an action's name, mnemonic and accelerator key
   * @param action Action item to apply property values to
   * @param name label of the action
   * @param acceleratorKey accelerator key, may be null
   */
  public static final void initAction(final Action action, final String name, final KeyStroke acceleratorKey)
  {
    initAction(action, name);
    if(acceleratorKey != null) {
      // This is set after the delegate call, which passes no accelerator, so the accelerator is
      // only ever added here.
      action.putValue(Action.ACCELERATOR_KEY, acceleratorKey);
    }
  }

  /**
   * Apply the given property values to an action, skipping missing ones
   * @param action Action item to apply property values to
   * @param name label of the action
   */
  private static final void initAction(final Action action,
                                       final String name,
                                       final Integer mnemonicKey,
                                       final int   mnemonicIndex, 
                                       final KeyStroke acceleratorKey)
  {
    // Null values and a negative index leave the action's existing property untouched.
    if(name != null) {
      action.putValue(Action.NAME, name);
    }
    
    if(mnemonicKey != null) {
      action.putValue(Action.MNEMONIC_KEY, mnemonicKey);
    }

    if(acceleratorKey != null) {
      action.putValue(Action.ACCELERATOR_KEY, acceleratorKey);
    }

    if(mnemonicIndex > -1) {
      // The int is boxed to Integer, the value type Swing expects for this key.
      action.putValue(Action.DISPLAYED_MNEMONIC_INDEX_KEY, mnemonicIndex);
    }
  }

  /**
   * Get the name displayed for the given <code>name</code>. The names
   * displayed come from the application resources, under the key
   * <tagPrefix>.<name>.<tagSuffix>
   * @param name The name to get the displayed name for
   * @param tagPrefix Prefix for tag identification
   * @param tagSuffix Suffix for tag identification
   * @return The displayed name, or <code>name</code> if none can be loaded
   */
  public static final String getDisplayName(final String name, final String tagPrefix, final String tagSuffix)
  {
    try {
      String tag = "";
      // An empty or null prefix or suffix is left out together with its dot, e.g. prefix "p", name
      // "n" and no suffix give "p.n".
      if(tagPrefix != null && tagPrefix.length() > 0) {
        tag = tagPrefix + ".";
      }
      tag += name;
      if(tagSuffix != null && tagSuffix.length() > 0) {
        tag += "." + tagSuffix;
      }
      return getResourceString(tag);
    } catch(Exception ex) {
      // Any failure, such as a missing key, falls back to the raw name.
      System.out.println("can't load display name for: " + name);
      return name;
    }

  }

  /**
   * End-edit on a given table to commit the last modifications.
   * 
   * @param table The table to commit edit for if isEditing
   */
  public static void commitTableEditing(JTable table)
  {
    com.ralnoro.analytics.simulation.visual.GUIUtilities.commitTableEditing(table);
  }

  /**
   * A convenience method for getting an ancestor of the component <code>c</code>
   * whose class is either JFrame or JInternalFrame. 
   * If such an ancestor cannot be found, <code>null</code> is returned.
   * 
   * @param c the Component to get the Frame of
   * @return the Frame that <code>c</code> sits in, or <code>null</code> if it
   * can't be determined
   * @see javax.swing.SwingUtilities#getWindowAncestor(Component)
   */
  public static Container getFrameAncestor(final Component c)
  {
    // The search starts at the parent, so c itself is never returned. The nearest frame wins, so a
    // JInternalFrame is found before its enclosing JFrame. A null c throws.
    Container p = c.getParent();
    
    while(p != null) {
      if(p instanceof JFrame || p instanceof JInternalFrame) {
        return p;
      }
      p = p.getParent();
    }
    return null;
  }


  /**
   * Lays out a SpringLayout container as a compact grid.
   */
  public static void makeCompactGrid(Container parent, int rows, int cols, int initialX, int initialY, int xPad, int yPad)
  {
    com.ralnoro.analytics.simulation.visual.GUIUtilities.makeCompactGrid(parent, rows, cols, initialX, initialY, xPad, yPad);
  }
}
