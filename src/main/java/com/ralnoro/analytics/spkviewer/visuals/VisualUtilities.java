package com.ralnoro.analytics.spkviewer.visuals;

import com.ralnoro.analytics.spkviewer.MiningResults;
import com.ralnoro.analytics.spkviewer.MiningResultsImpl;
import com.ralnoro.analytics.eminer.util.ChainedResourceBundle;
import com.ralnoro.analytics.spkviewer.visuals.results.DefaultResultsViewer;
import com.ralnoro.analytics.spkviewer.visuals.results.MiningResultsContentProvider;
import com.ralnoro.analytics.spkviewer.visuals.results.ResultsContentProvider;
import com.ralnoro.analytics.spkviewer.visuals.util.Util;
import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.text.SASFormat;
import com.ralnoro.text.SASNumericFormat;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeListener;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.lang.reflect.Field;
import java.text.Collator;
import java.util.Arrays;
import java.util.Comparator;
import java.util.EventListener;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.UIManager;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

import org.apache.log4j.Logger;

/**
 * This class provides various utility methods for handling SPK typed viewers,
 * locating the viewer dialogs,  retrieving the information of the SPKs.
 */

public class VisualUtilities {

    private static Logger logger = Logger.getLogger(VisualUtilities.class);

    //matching pattern for geometry e.g <width>x<height>-<xoffset>-<yoffset>
    private static final Pattern GEOMETRY_PATTERN = Pattern.compile("(\\d*\\.?\\d*)x(\\d*\\.?\\d*)(-|\\+)(\\d*\\.?\\d*)(-|\\+)(\\d*\\.?\\d*)");

    //valid SAS 'Variable names' pattern
    private static final Pattern SAS_VARNAME_PATTERN = Pattern.compile("([A-Za-z]|_)([A-Za-z]|[0-9]|_){0,31}");
    
    //System library Names
    public static final Pattern SYSTEM_LIBRARY_EXCLUDE_PATTERN = Pattern.compile("(^EMDS$)|(^EMLMETA$)|(^EMMETA$)|(^EMGDS$)|(^EMLDS$)|(^EMWS\\d*)");

    private static final Pattern SPACES_PATTERN = Pattern.compile("\\s");
    
    /**
     * The message of every IllegalArgumentException thrown by the geometry parsers.
     */
    private static final String STR_INVALIDGEOMETRY = "invalid geometry";

    //Name of the Helvetica font
    public static final String STR_HELVETICA = "Helvetica";
    
    //Compares objects by their string representation using the default collator
    private static final Comparator TOSTRING_COMPARATOR = new Comparator() {
                    
        public int compare(Object o1, Object o2) {
            String s0 = o1.toString();
            String s1 = o2.toString();
            // A collator for the current default locale is obtained on each comparison.
            Collator c = Collator.getInstance();
            return c.compare(s0, s1);
        }
    };

    /**
     * Incremented on every call to getModifiedFileDirectory.
     */
    public static int FILE_SUFFIX = 0;

    /**
      * Path of the last file chosen by the user.
      */
    public static String lastFileIOPath;

    /*
     * Resource bundle for Visuals
     */
    public static final ResourceBundle RB = new ChainedResourceBundle(
      new ResourceBundle[] {
        ResourceBundle.getBundle("com.ralnoro.analytics.spkviewer.visuals.PropertyBundle"),
        ResourceBundle.getBundle("com.ralnoro.analytics.spkviewer.PropertyBundle"),
        ResourceBundle.getBundle("com.ralnoro.analytics.spkviewer.visuals.results.PropertyBundle")
      } );

    //Default geometry of the SPK results viewer
    private static final String DEFAULT_GEOMETRY = "0.75x0.75-1-1";

    /**
     *
     * Centers the given window.
     * @param window The window to center.
     */
    public static void center(Window window) {

        Dimension wsize = window.getSize();
        int w = -1;
        int h = -1;

        // w and h both start at -1, so this branch always runs and the window is centered on the
        // screen. For example, an 800x600 window on a 1920x1080 screen is placed at (560, 240).
        if (w < 0 || h < 0) {
            Dimension ssize = Toolkit.getDefaultToolkit().getScreenSize();
            w = ssize.width / 2 - wsize.width / 2;
            h = ssize.height / 2 - wsize.height / 2;
        }

        window.setLocation(w, h);
    }



    /**
     * Tries to find a parent <code>Frame</code> or <code>Dialog</code> for the given <code>Component</code>.
     * Returns <code>parentComponent</code> itself when it is a <code>Frame</code>
     * or <code>Dialog</code>, and <code>JOptionPane.getRootFrame()</code>
     * when <code>parentComponent</code> is <code>null</code> or no such
     * parent is found.
     *
     * @param parentComponent the <code>Component</code> to check for a parent
     * @return <code>Window</code> to use as the parent for a dialog
     * @exception HeadlessException if
     *          <code>GraphicsEnvironment.isHeadless()</code> returns
     *          <code>true</code>
     */
    public static Window getWindowForComponent(Component parentComponent)
        {
        if (parentComponent == null) {
            // A null component, or the top of a chain with no Frame or Dialog, falls back to the
            // shared root frame.
            return JOptionPane.getRootFrame();
        }
        // Only Frame and Dialog end the walk; other windows are passed over on the way up.
        if (parentComponent instanceof Frame || parentComponent instanceof Dialog) {
            return (Window)parentComponent;
        }
        return getWindowForComponent(parentComponent.getParent());
    }
    





    /**
     * Makes the label, given as Mnemonic encoded string.
     * @param s the Mnemonic encoded string
     * @return a <code>JLabel</code>
     */
    public static JLabel makeLabel(String s) {
        String text = Util.getLabelWithoutMnemonic(s);
        JLabel label = new JLabel(text);
        int index = Util.getDisplayedMnemonicIndex(s);
        if (index > -1) {
            label.setDisplayedMnemonic(Util.getDisplayedMnemonic(s));
            label.setDisplayedMnemonicIndex(index);
        }
        return label;
    }

    /**
     * Nulls actions so popup doesn't hold them.
     * @param menu the JMenu to null actions
     */
    public static void nullActions(Object menu) {

        if(menu == null) {
            return;
        }

        MenuElement[] elements = null;
        if (menu instanceof JMenu) {
            elements = ((JMenu) menu).getSubElements();
        } else if (menu instanceof JPopupMenu) {
            elements = ((JPopupMenu) menu).getSubElements();
        } else {
            return;
        }

        // Each item's action is cleared so the menu no longer references it.
        for (int i = 0; i < elements.length; i++) {
            if (elements[i] instanceof JMenu) {
                nullActions(elements[i]);
            } else if (elements[i] instanceof JMenuItem) {
                ((JMenuItem) elements[i]).setAction(null);
            } else if (elements[i] instanceof JPopupMenu) {
                nullActions(elements[i]);
            }
        }
    }

    /**
     * Sets up a label given a Mnemonic encoded string,
     * properly extracting the displayed mnemonic.
     * @param label JLabel to setup
     * @param s the Mnemonic Encoded string
     */
    public static void setup(JLabel label, String s) {
        String text = Util.getLabelWithoutMnemonic(s);
        label.setText(text);
        int index = Util.getDisplayedMnemonicIndex(s);
        if (index > -1) {
            label.setDisplayedMnemonic(Util.getDisplayedMnemonic(s));
            label.setDisplayedMnemonicIndex(index);
        }
    }

    /**
     * Sets up text and mnemonic for an <code>AbstractButton</code>,
     * menu item, etc. given a string which may use the mnemonic encoding
     * syntax.
     * @param menuItem an <code>AbstractButton</code> to setup
     * @param s the Mnemonic Encoded string
     */
    public static void setup(AbstractButton menuItem, String s) {
        String text = Util.getLabelWithoutMnemonic(s);
        menuItem.setText(text);
        int index = Util.getDisplayedMnemonicIndex(s);
        if (index > -1) {
            menuItem.setMnemonic(Util.getDisplayedMnemonic(s));
            menuItem.setDisplayedMnemonicIndex(index);
        }
    }

    /**
     * Sets up an action name, and mnemonic key, given a string that
     * may use the mnemonic encoding syntax.
     * @param action the <code>Action</code> to setup
     * @param s the Mnemonic Encoded string
     */
    public static void setupAction(Action action, String s) {
        action.putValue(Action.NAME, Util.getLabelWithoutMnemonic(s));
        int index = Util.getDisplayedMnemonicIndex(s);
        if (index > -1) {
            int mnemonic = Util.getDisplayedMnemonic(s);
            // Only the key is stored; the displayed mnemonic index is not set on the action.
            action.putValue(Action.MNEMONIC_KEY, mnemonic);
        }
    }

    /**
     * Sorts an array of objects ascending.
     * Objects are converted to string by <code>toString</code>.
     * @param objects to sort
     */
    public static void sort(Object[] objects) {
        // Sorts in place using the default-locale collator. A null element causes toString to
        // throw.
        Arrays.sort(objects, TOSTRING_COMPARATOR);
    }




    /**
     * Determines if the proposed name is a valid SAS varname.
     * Variable names can be up to 32 characters long.
     * The first character must be a letter A through Z (uppercase or lowercase) or an underscore (_). Remaining character values can be letters A through Z (uppercase or lowercase), numerals, or underscores.
     * @param varname the proposed SAS name
     * @return true if valid false otherwise.
     */
    public static boolean isValidSASVarName(String varname) {

        if(varname == null) {
            return false;
        } else if(varname.length()<1) {
            return false;
        }

        Matcher m = SAS_VARNAME_PATTERN.matcher(varname);
        return m.matches();
    }

    /**
     * Determines if the proposed name is a valid SAS table name.
     * Table names can be one-level name or two-level name. 
     * The table part must follow the rules for SAS variable names
     * and must not contain blanks.
     * @param fullName the proposed SAS name
     * @return true if valid false otherwise.
     */
    public static boolean isValidSASTableName(String fullName) {

        if(fullName == null) {
            return false;
        } else if(fullName.length()<1) {
            return false;
        }
        // Splitting on '.' turns "lib.tab" into ["lib","tab"]. More than two levels is rejected,
        // and only the last level is checked against the name rules.
        String[] tabName = fullName.split("\\.");
        if (tabName.length>2)
        	return false;

        // the table part is the last level of a one- or two-level name
        String tableName = tabName[tabName.length - 1];
        
        Matcher spacesMatcher = SPACES_PATTERN.matcher(tableName);
        Matcher validNameMatcher = SAS_VARNAME_PATTERN.matcher(tableName);
        
        // SAS_VARNAME_PATTERN allows no whitespace, so any name with blanks fails here.
        // SPACES_PATTERN used with matches() only matches a single whitespace character.
        if((!spacesMatcher.matches()) && validNameMatcher.matches()) {
            return true;
        } else {
            return false; 
        }
    }

    /**
     * Given a standard X Windows Geometry string   <wxh[+-]x[+-]y>
     * return an absolute width and height scaled to the screen.
     * width and height are represented as floats in range (0..1)
     * x and y offsets are represented as floats in range (0..1)
     * Rounding scaled values down to integers.
     * @param geometry <wxh[+-]x[+-]y>
     * @return the Dimension <width,height> in absolute coordinates
     */
    public static Dimension getAbsoluteSizeFromGeometry(String geometry) {

        Dimension ssize = Toolkit.getDefaultToolkit().getScreenSize();
        double sw = ssize.getWidth();
        double sh = ssize.getHeight();

        try {
            Matcher m = GEOMETRY_PATTERN.matcher(geometry);
            if (!m.matches()) {
                throw new IllegalArgumentException(STR_INVALIDGEOMETRY);
            }

            // extract relative values
            double relw = Double.parseDouble(m.group(1));
            double relh = Double.parseDouble(m.group(2));

            relw = Math.min(relw, 1);
            relh = Math.min(relh, 1);

            // Relative sizes above 1 are capped at the full screen, and scaled values are
            // truncated. For example, 0.75 on a 1920-wide screen gives 1440. The number groups may
            // be empty, so "x-+" matches the pattern but fails in parseDouble. That failure, like
            // a null geometry, surfaces as IllegalArgumentException.
            int absoluteWidth = (int) (Math.min(((int) (relw * sw)), sw));
            int absoluteHeight = (int) (Math.min(((int) (relh * sh)), sh));

            return new Dimension(absoluteWidth, absoluteHeight);

        } catch (Throwable t) {
            throw new IllegalArgumentException(STR_INVALIDGEOMETRY);
        }
    }

    /**
     * Given a standard X Windows Geometry string   <wxh[+-]x[+-]y>
     * return an absolute x and y location.
     * width and height are represented as floats in range (0..1)
     * x and y offsets are represented as floats in range (0..1)
     * @param geometry <wxh[+-]x[+-]y>
     * @return the absolute location as <x,y>
     */
    public static Point getAbsoluteLocationFromGeometry(String geometry) {

        Dimension ssize = Toolkit.getDefaultToolkit().getScreenSize();
        double sw = ssize.getWidth();
        double sh = ssize.getHeight();

        try {
            Matcher m = GEOMETRY_PATTERN.matcher(geometry);
            if (!m.matches()) {
                throw new IllegalArgumentException(STR_INVALIDGEOMETRY);
            }

            // A location is used only when both offsets carry '+'. A '-' on either offset returns
            // (-1,-1), which setGeometry treats as "center". For example, on 1920x1080,
            // "0.5x0.5+0.25+0.1" gives (480, 108).
            if (m.group(3).equals("+") && m.group(5).equals("+")) {

                // extract relative values of x y offsets
                double relx = Double.parseDouble(m.group(4));
                double rely = Double.parseDouble(m.group(6));

                // scale according to the screen
                int absoluteX = (int) (relx * sw);
                int absoluteY = (int) (rely * sh);

                return new Point(absoluteX, absoluteY);

            } else {
                // no location specified use -1,-1
                return new Point(-1, -1);

            }

        } catch (Throwable t) {
            throw new IllegalArgumentException(STR_INVALIDGEOMETRY);
        }
    }


    /**
     * Sets the geometry of the given window to the location and size
     * of the geometry String representation.
     * @param w Window to adjust.
     * @param geometry
     *            A standard X windows geometry <wxh[+-]x[+-]y>.
     */
    public static void setGeometry(Window w, String geometry) {
        setGeometry(w, geometry, null);
    }

    /**
     * Sets the geometry of the given window to the location and size
     * of the geometry String representation.
     * @param w Window to adjust.
     * @param geometry
     *            A standard X windows geometry <wxh[+-]x[+-]y>.
     *            pass null or "" to cause the window to be
     *            centered on the screen.
     *
     * @param defaultGeometry
     *            Default geometry to use when geometry is invalid
     */
    public static void setGeometry(Window w, String geometry, String defaultGeometry) {

        // Only null centers directly. An empty string fails the pattern and falls through to
        // defaultGeometry.
        if (geometry == null) {
            // null geometry center window
            center(w);
            return;
        }

        try {
            Dimension size = getAbsoluteSizeFromGeometry(geometry);
            w.setSize(size);
        } catch (Throwable t) {
            // supplied geometry is invalid sets using default string.
            setGeometry(w, defaultGeometry);
            return;
        }

        try {
            // The original geometry, which is valid here, is parsed again for the location.
            Point p = getAbsoluteLocationFromGeometry(geometry);
            if ((p.getX() >= 0) && (p.getY() >= 0)) {
                // geometry is specified sets using specified location
                w.setLocation(p);
                return;
            }
        } catch (Throwable t) {}

        // geometry is not specified center window as a default
        center(w);

    }

    /**
     * Returns the absolute geometry as a relative String
     * representation with dimensions expressed as floats between 0-1
     * @param w window to find geometry for.
     * @return the current geometry as <wxh[+-]x[+-]y>.
     */
    public static String getGeometry(Window w) {

        // Rectangle of w in absolute coordinates
        Rectangle r = w.getBounds();

        Dimension ssize = Toolkit.getDefaultToolkit().getScreenSize();
        // Negative positions are clamped to 0 and sizes to 1, and both offsets are written with
        // '+'. The result therefore always round-trips through setGeometry as an explicit
        // location. For example, a 960x540 window at (480,108) on 1920x1080 gives
        // "0.5x0.5+0.25+0.1".
        double relativeX = Math.max(0, (r.getX() / ssize.getWidth()));
        double relativeY = Math.max(0, (r.getY() / ssize.getHeight()));

        double relativeWidth = Math.min((r.getWidth() / ssize.getWidth()), 1);
        double relativeHeight = Math.min((r.getHeight() / ssize.getHeight()), 1);

        // relative geometry
        String bounds = relativeWidth + "x" + relativeHeight + "+" + relativeX + "+" + relativeY;

        return bounds;
    }

    /**
     * Destroy the specified toolbar.  null actions contained in the toolbar.
     * @param tb JComponent toolbar component to destroy/nullActions of.
     */
    public static void destroyToolBar(JComponent tb) {

        if(tb == null) {
            return;
        }

        int n = tb.getComponentCount();
        for (int i = 0; i < n; i++) {
            Component c = tb.getComponent(i);
            if (c instanceof AbstractButton) {
                // JMenu is also an AbstractButton, so it is checked first and its items are
                // cleaned through removeMenuActions.
                if (c instanceof JMenu) {
                    removeMenuActions((JMenu)c);
                } else {
                    AbstractButton b = (AbstractButton)c;

                    // set action to null
                    b.setAction(null);

                    // remove any Action listeners added
                    ActionListener[] al = b.getActionListeners();
                    if (al != null) {
                        for (int j = 0; j < al.length; j++) {
                            b.removeActionListener(al[j]);
                        }
                    }

                    // remove any ItemListeners added
                    ItemListener[] il = b.getItemListeners();
                    if (il != null) {
                        for (int j = 0; j < il.length; j++) {
                            b.removeItemListener(il[j]);
                        }
                    }

                    // remove any PropertyChangeListeners added
                    PropertyChangeListener[] pl = b.getPropertyChangeListeners();
                    if (pl != null) {
                        for (int j = 0; j < pl.length; j++) {
                            b.removePropertyChangeListener(pl[j]);
                        }
                    }
                }
            }
        }
        // Listeners are detached before removal, so buttons no longer reference their actions or
        // handlers once dropped.
        tb.removeAll();
    }


    /**
     * Destroy the specified popupMenu.  null actions contained in the popupMenu.
     * @param popup JPopupMenu  menu component to destroy/nullActions of.
     */
    public static void destroyPopupMenu(JPopupMenu popup) {

        if(popup == null) {
            return;
        }

        int n = popup.getComponentCount();
        for (int i = 0; i < n; i++) {
            Component c = popup.getComponent(i);
            // Only direct JMenuItem children are cleaned; items inside submenus are not walked.
            if (c instanceof JMenuItem) {
                JMenuItem menuItem = (JMenuItem)c;

                removeMenuItemListeners(menuItem);
            }
        }
        popup.removeAll();
    }

    /**
     * <p>
     * Sets the action of the menu item to null and removes its Action, Item and PropertyChange listeners.
     * </p>
     * @param menuItem the JMenuItem to clean up; <code>null</code> is ignored.
     */
    private static void removeMenuItemListeners(JMenuItem menuItem) {

        // A null item is ignored.
        if(menuItem != null) {

            // set action to null
            menuItem.setAction(null);

            // remove listeners added
            ActionListener[] al = menuItem.getActionListeners();
            if (al != null) {
                for (int j = 0; j < al.length; j++) {
                    menuItem.removeActionListener(al[j]);
                }
            }
            ItemListener[] il = menuItem.getItemListeners();
            if (il != null) {
                for (int j = 0; j < il.length; j++) {
                    menuItem.removeItemListener(il[j]);
                }
            }
            PropertyChangeListener[] pl = menuItem.getPropertyChangeListeners();
            if (pl != null) {
                for (int j = 0; j < pl.length; j++) {
                    menuItem.removePropertyChangeListener(pl[j]);
                }
            }
        }
    }

    /**
     * Remove actions and listeners from the items of menu
     * and then remove all items from menu.
     * @param menu JMenu to remove actions
     */
    public static void removeMenuActions(JMenu menu) {

        if(menu == null) {
            return;
        }

        int n = menu.getItemCount();
        for (int i = 0; i < n; i++) {
            // JMenu.getItem returns null for separators and non-item components;
            // removeMenuItemListeners ignores those.
            JMenuItem menuItem = menu.getItem(i);

            removeMenuItemListeners(menuItem);
        }
        menu.removeAll();
    }

    /**
     * <p>
     * Remove all Listeners like Action, Item, PropertyChange Listeners from the JMenu Item.
     * This operation removes only the first level components, it is user's responsibility to pass only those components.
     * </p>
     * @param menuItem JMenuItem to remove Listeners
     */
    public static void removeMenuItemActions(JMenuItem menuItem) {

          // remove listeners added
          ActionListener[] al = menuItem.getActionListeners();
          if (al != null) {
              for (int j = 0; j < al.length; j++) {
                  menuItem.removeActionListener(al[j]);
              }
          }
          ItemListener[] il = menuItem.getItemListeners();
          if (il != null) {
              for (int j = 0; j < il.length; j++) {
                  menuItem.removeItemListener(il[j]);
              }
          }
          PropertyChangeListener[] pl = menuItem.getPropertyChangeListeners();
          if (pl != null) {
              for (int j = 0; j < pl.length; j++) {
                  menuItem.removePropertyChangeListener(pl[j]);
              }
          }
    }

    /**
     * <p>
     * Cleans up the globals used by javax.swing.JPopupMenu so that
     * popup menus and their containers are not held by the popup menu UI classes.
     * </p>
     * @param removeOnlyMenuKeyboardHelpers true to remove only the menu keyboard helper
     *            listeners from the MenuSelectionManager, false to remove all its change listeners
     */
    public static void cleanupJPopupMenuGlobals(boolean removeOnlyMenuKeyboardHelpers) {
                try {
                    MenuSelectionManager aMenuSelectionManager = MenuSelectionManager.defaultManager();

                    Object anObject = safelyGetReflectedField("javax.swing.MenuSelectionManager", "listenerList", aMenuSelectionManager);
                    if (null != anObject) {
                        EventListenerList anEventListenerList = (EventListenerList) anObject;
                        Object[] listeners = anEventListenerList.getListenerList();
                        if (removeOnlyMenuKeyboardHelpers) {
                            Class aClass = Class.forName("javax.swing.plaf.basic.BasicPopupMenuUI$MenuKeyboardHelper");
                            // EventListenerList stores pairs of listener class and listener, so
                            // odd indices hold the listeners; starting at length-1 and stepping by
                            // 2 visits only those. Removing builds a new internal array, so this
                            // local copy stays intact while the loop runs.
                            for (int i = listeners.length - 1; i >= 0; i -= 2) {
                                // Only the keyboard helper installed by BasicPopupMenuUI is
                                // removed here; other change listeners on the shared manager stay
                                // registered.
                                if (aClass.isInstance(listeners[i])) aMenuSelectionManager.removeChangeListener((ChangeListener) listeners[i]);
                            }
                        } else {
                            for (int i = listeners.length - 1; i >= 0; i -= 2) {
                                aMenuSelectionManager.removeChangeListener((ChangeListener) listeners[i]);
                            }
                        }
                    }
                } catch (Exception e) {
                    logger.error(e.getMessage(), e);
                }
                
                try {
                    // Walks the look-and-feel action map and its parents, removing "press" and
                    // "release" from each. It stops at the first map that held neither key, so
                    // maps further up the chain are left alone.
                    for (ActionMap anActionMap = (ActionMap) UIManager.getLookAndFeelDefaults().get("PopupMenu.actionMap"); anActionMap != null;
                         anActionMap = anActionMap.getParent()) {
                        Object[] keys = new Object[]{"press", "release"};
                        boolean anyFound = false;
                        for (int i = 0; i < keys.length; i++) {
                            Object aKey = keys[i];
                            Object aValue = anActionMap.get(aKey);
                            anyFound = anyFound || null != aValue;
                            anActionMap.remove(aKey);
                        }
                        if (!anyFound) break;
                    }
                } catch (Exception e) {
                    logger.error(e.getMessage(), e);
                }
                // The field is static, so no instance is passed; a missing class or field is
                // logged and skipped.
                safelySetReflectedFieldToNull("javax.swing.plaf.basic.BasicPopupMenuUI", "menuKeyboardHelper", null);

                // clear the root reference held by the Windows look and feel's mnemonic listener
                Object anObject = safelyGetReflectedField("com.sun.java.swing.plaf.windows.WindowsPopupMenuUI", "mnemonicListener", null);
                if (null != anObject) {
                    // The mnemonic listener's class declares repaintRoot, so the field is looked
                    // up on that class rather than on WindowsPopupMenuUI.
                    safelySetReflectedFieldToNull(anObject.getClass(), "repaintRoot", anObject);
                }
    }
    /**
     * Pass a null anObject for a static field. Any reflection failure is logged and otherwise
     * ignored.
     */
    private static void safelySetReflectedFieldToNull(Class aClass, String aFieldName, Object anObject) {
                // anObject = null if a static member
        try {
            Field aField = aClass.getDeclaredField(aFieldName);
            aField.setAccessible(true);
            aField.set(anObject, null);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
    }
    
    private static void safelySetReflectedFieldToNull(String aClassName, String aFieldName, Object anObject) {
        try {
            Class aClass = Class.forName(aClassName);
            safelySetReflectedFieldToNull(aClass, aFieldName, anObject);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
    }
    /**
     * Returns null when the class or field does not exist, as with a look and feel that lacks it.
     * Failures here are swallowed without logging, unlike the setters.
     */
    private static Object safelyGetReflectedField(String aClassName, String aFieldName, Object anObject) {
                // anObject = null if a static member
        try {
            Class aClass = Class.forName(aClassName);
            Field aField = aClass.getDeclaredField(aFieldName);
            aField.setAccessible(true);
            return aField.get(anObject);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Cleans up the globals used by javax.swing.JRootPane.
     * To prevent leaks with JMenu references.
     */
    public static void cleanupJMenuBarGlobals() {

        // WindowsRootPaneUI is a private class fetch from
        // WINDOWS look and feel
        safelySetReflectedFieldToNull("com.sun.java.swing.plaf.windows.WindowsRootPaneUI$AltProcessor", "root", null);

        // Both fields are static and exist only in the Windows look and feel; elsewhere the lookup
        // fails and is only logged.
        safelySetReflectedFieldToNull("com.sun.java.swing.plaf.windows.WindowsRootPaneUI$AltProcessor", "winAncestor", null);
    }



    /**
     * method to invoke the ProcessRunner for opening the SPK.
     * @param files represent the input files to open in SPK mode
     * @param fileChooser to pass to the process runner as the parent component
     */
    public static void openSPK(File[] files, JFileChooser fileChooser) {
        // A file that fails to load leaves a null slot. Only miningResults[0] is displayed, so a
        // failure on the first file makes run() throw.
        final MiningResults[] miningResults = new MiningResults[files.length];
        final Throwable[] loadErrors = new Throwable[files.length];
        String filePathName = null;
        for (int i = 0; i < files.length; i++) {
            filePathName = files[i].getAbsolutePath();
            try {
                miningResults[i] = new MiningResultsImpl(filePathName);
            } catch (Throwable e) {
                loadErrors[i] = e;
                logger.error(e.getMessage(), e);                
            }
        }
        Process process = new Process() {
            public void run() throws Throwable {
                try {
                    // select and display the first one submitted
                    MiningResults selectedMR = miningResults[0];
                    if (selectedMR == null) {
                        throw loadErrors[0];
                    }

                    ResultsContentProvider provider = new MiningResultsContentProvider(selectedMR);

                    String mrDescription = selectedMR.getName();

                    // Both offsets in the default use '-', so the viewer is sized to 75% of the
                    // screen and centered.
                    String geometry = VisualUtilities.DEFAULT_GEOMETRY; 

                    ImageIcon icon = new ImageIcon(ImageLoader.getImage("images/SPKFile.gif"));

                    String title = RB.getString("titles.application.txt");
                    DefaultResultsViewer viewer = new DefaultResultsViewer(title, mrDescription);

                    VisualUtilities.setGeometry(viewer, geometry);

                    viewer.setIconImage(icon.getImage());

                    viewer.display(provider, selectedMR.getKey());
                    
                } catch (Throwable t) {
                    logger.debug(t.getMessage(),t);                     
                    // The failure is logged and rethrown so ProcessRunner receives it.
                    throw t;
                }

            }
        };
        if (!ProcessRunner.run(process,"Opening SPK file(s)",fileChooser)) return; 
    }


    /**
     * Method that changes the user Selected SPK File name into another file name
     * which does not already exists in the folder.
     * @param userHomePath the path where the new file is to be created.
     * @param directoryName the directory name of new file that will shown on the UI
     */
    public static String getModifiedFileDirectory(String userHomePath, String directoryName) {

        String directoryname =  directoryName;
        // directoryName must contain a '.', and the part before the first one is kept. For
        // example, "model.spk" gives "model_0", then "model_1" if that name exists in
        // userHomePath. Only the name is returned, not a path.
        String newFileName = directoryname.substring(0, directoryname.indexOf('.'));
        // The counter is shared across all calls and never reset in this class, so suffixes keep
        // rising between calls.
        newFileName = newFileName + "_" + FILE_SUFFIX++;
        File file = new File(userHomePath, newFileName);
        if(file.exists())
            newFileName = getModifiedFileDirectory(userHomePath, directoryname);
        return newFileName;
    }

    /**
     * Recursively deletes the given file or directory and its contents.
     * @param dir the file or directory to delete.
     * @return true if the deletion succeeded.
     */
    public static boolean deleteDir(File dir) {
        // Children are deleted first, because a directory must be empty before File.delete
        // succeeds on it.
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i=0; i<children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                // The first child that fails stops the walk and leaves the remaining entries in
                // place.
                if (!success) {
                    return false;
                }
            }
            dir.delete();
            dir.deleteOnExit();
        }

        // The directory is now empty so delete it
        return dir.delete() || !dir.exists();
    }

    /**
     * method to create a report/html file to view to the user.
     * @param in represents an Input Stream containing the html report data.
     * @param file represents the file that will be created.
     * @throws Exception
     */
    public static void createReportFileToView(InputStream in, File file) throws Exception {
        DataInputStream dis = new DataInputStream(new BufferedInputStream(in));
    	// Opened in append mode, so bytes are added to any existing content of file.
    	FileOutputStream fos;
    	try {
    	    fos = new FileOutputStream(file, true);
    	} catch (IOException e) {
    	    dis.close();
    	    throw e;
    	}
        DataOutputStream dos = new DataOutputStream(new BufferedOutputStream(fos));
        byte b;
        boolean isError = false;
        try {
            while (true) {
                // Copies one byte at a time. EOFException is the normal end of input and is not an
                // error.
                b = dis.readByte();
                dos.write(b);
            }
        } catch (EOFException e) {
             //End of input reached
        } catch (IOException e) {
            logger.debug(e.getMessage(), e);
            isError = true;
        }
        // Both streams are closed on success and on error. The generic Exception is thrown only
        // after closing.
        dos.close();
        dis.close();
        if(isError)
            throw new Exception();
    }

    /**
     * method to open the html report file with the viewer
     * command of the current OS.
     * @param viewerFile represents the html file.
     * @throws Exception
     */
    public static void openReportViewer(File viewerFile) throws Exception {

        try {
            // On an unrecognised OS getCmd() returns null, and the resulting NullPointerException
            // is rethrown unchanged.
            String[] commands = getCmd();
            // The empty last element of the getCmd() array is replaced by the file name. For
            // example, on Windows this gives {"cmd","/c","report.html"}.
            Arrays.fill(commands, commands.length-1, commands.length, viewerFile.getName());
            ProcessBuilder pb = new ProcessBuilder(commands);
            // The process runs in the file's directory so the bare file name resolves.
            pb.directory(viewerFile.getParentFile());
            pb.start();
    	} catch (Exception e) {
            throw e;
    	} catch (Throwable t) {
            throw new Exception(t.getMessage());
    	}
    }

    /**
     * method to return the command array based on the OS.
     * @return the command for different OS.
     */
    public static String[] getCmd(){
        if(isWindows()){
          // The last element is a placeholder that openReportViewer fills with the file name.
          return new String[] { "cmd", "/c", "" };
        } else if(isMacOSX()){
          return new String[]{ "open", "" };
        } else if(isLinux()){
          return new String[]{ "firefox","" };
        } else{
          return null;
        }
    }

    /**
     * method to check the OS is windows based
     */
    public static boolean isWindows(){
        // os.name is lower-cased before the prefix test, so the check ignores case.
        String osName = System.getProperty("os.name").toLowerCase();
        return osName.startsWith( "window" );
    }

    /**
     * method to check the OS is Linux based
     */
    public static boolean isLinux(){
        String osName = System.getProperty("os.name").toLowerCase();
        return osName.startsWith( "linux" );
    }

    /**
     * method to check the OS is MacOSX based
     */
    public static boolean isMacOSX(){
        String osName = System.getProperty("os.name").toLowerCase();
        return osName.startsWith("mac os x");
    }

    /**
     * method to convert the java.io.Reader into String.
     */
    public static String readFileAsString(Reader reader) throws IOException  {
        BufferedReader in = new BufferedReader(reader, 8192);
        StringBuffer txt = new StringBuffer();

        String line;
        try {
            // Line terminators are normalised to '\n', and one is appended after the last line as
            // well. Empty input gives "".
            while ((line = in.readLine()) != null) {
                txt.append(line).append('\n');
            }
        } finally  {
            // Both the buffer and the caller's reader are closed, even when reading fails.
            if (in != null){
                in.close();
            }
            if (reader != null){
                reader.close();
            }
        }
        return(txt.toString());
    }

    public static void removeKeyListeners(Container container, KeyListener keyHandler) 
    {   
	// Recurses into every child that is a Container, so the whole component tree loses keyHandler.
	Component[] components = container.getComponents();
	for (int index=0; index < components.length; index++) {
            components[index].removeKeyListener(keyHandler);
            if (components[index] instanceof Container) {
		removeKeyListeners((Container)components[index], keyHandler); 
            }  
        }   
    }
    
    /**
     * Returns true for null, for "" and for strings made only of whitespace.
     */
    public static boolean isNullOrEmptyString(String str) {

        char[] charsString;
        boolean checkWhiteSpace = true;

        if (str != null) {
            charsString = str.toCharArray();
            for (int i = 0; i < charsString.length; i++) {
                if (!Character.isWhitespace(charsString[i])) {
                    checkWhiteSpace = false;
                    break;
                }
            }
        }
        return checkWhiteSpace;
    }

    /**
     * Returns the locale specific upper case of the give input
     */
    public static String toLocaleSpecificUpperCase(String str) {

        // A fixed locale keeps results independent of the default locale, where Turkish case
        // mapping would treat 'i' differently.
        return str.toUpperCase(Locale.ENGLISH);
    }


    /**
     * Returns the locale specific lower case of the give input
     */
    public static String toLocaleSpecificLowerCase(String str) {

        // A fixed locale keeps results independent of the default locale.
        return str.toLowerCase(Locale.ENGLISH);
    }


    /**
     * Method to convert the string value into Double value
     * Before converting to Double it checks whetherthe format is one of the SAS defined
     * format.If so then the SAS format applies the informat to the value or else
     * converts to Double value using Double.valueOf() method
     */
    public static Double getDoubleValue(String value, String formatName) {

        Double doubleValue = null;
        Double informatDoubleValue = null;

        // The plain parse runs first, so the result is NaN rather than null when a format is given
        // but is not date, time, numeric or percent.
        doubleValue = parseDoubleValue(value);

        try {
            if(!VisualUtilities.isNullOrEmptyString(formatName)){
                SASFormat format =  SASFormat.getInstance(formatName);

                if(format.isDateTimeFormat() || format.isDateFormat() || format.isTimeFormat()) {
                    doubleValue = ((SASDateTimeFormat)format).informat(value);
                }
                else if(format.isNumericFormat() || format.isPercent()) {
                    informatDoubleValue = ((SASNumericFormat)format).informat(value);
                    // An informat result of exactly -1 is taken as "not parsed", and the plain
                    // Double value is kept instead.
                    if (Double.compare(informatDoubleValue.doubleValue(), new Double(-1).doubleValue()) != 0) {
                        doubleValue = informatDoubleValue;
                    }
                }
            }
            else if (doubleValue.isNaN() && String.valueOf(value).trim().endsWith("%")){
                doubleValue = Double.parseDouble(value.substring(0, value.length()-1));
            }
        } catch(Exception e) {
            // Any failure in the format lookup or informat, or in stripping the '%', yields NaN
            // rather than an exception.
            doubleValue = Double.NaN;
        }

      return doubleValue;
    }

    public static void removeFocusKeyMouseListeners(Component comp) {

        if(comp != null) {
            // Only focus, key and mouse listeners on comp itself are removed; children are
            // untouched.
            EventListener[] listeners = comp.getListeners(FocusListener.class);

            for (int i = 0; i < listeners.length; i++) {
                comp.removeFocusListener((FocusListener)listeners[i]);
            }

            listeners = comp.getListeners(KeyListener.class);
            for (int i = 0; i < listeners.length; i++) {
                comp.removeKeyListener((KeyListener)listeners[i]);
            }

            listeners = comp.getListeners(MouseListener.class);
            for (int i = 0; i < listeners.length; i++) {
                comp.removeMouseListener((MouseListener)listeners[i]);
            }
        }
    }

    private static Double parseDoubleValue(String value){

        Double doubleValue = null;

        try {
            // Double.valueOf ignores leading and trailing whitespace. Anything else it cannot
            // parse becomes NaN.
            doubleValue = Double.valueOf(value);
        } catch (NumberFormatException e) {
            doubleValue = Double.NaN;
        }

        return doubleValue;
    }
    
    public static void setBusyCursor(Component comp ,boolean busy) {
        Cursor currentCursor = comp.getCursor();
        int currentType = currentCursor.getType();
        if (busy) {
            // setCursor is called only when the type actually changes.
            if (currentType != Cursor.WAIT_CURSOR)
                comp.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        } else {
            if (currentType != Cursor.DEFAULT_CURSOR)
                comp.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
    }
}
