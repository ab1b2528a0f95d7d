package com.ralnoro.analytics.forecasting.swing.framework.views;

import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;

import java.awt.Component;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * This class implements the ContextualView interface.  It
 * builds a popup menu from the menu items and separators of
 * the context menu returned by <code>getContextMenu()</code>.
 */
public abstract class AbstractContextualViewApplication extends SwingDialogApplication implements ContextualView {
    
    /** The popup menu built from the context menu. */
    protected JPopupMenu popMenu;
    
    /** Default constructor. */
    public AbstractContextualViewApplication() {
    }
    
    /**
     * Constructs an instance and specifies if it must check for
     * an iconized main frame before launching a dialog to be
     * associated to the main frame of the application.
     *
     * @param	checkForIconizedMainFrame boolean
     */
    public AbstractContextualViewApplication(boolean checkForIconizedMainFrame)
    {
        super(checkForIconizedMainFrame);
    }
    
    /** Constructs an application that enables overriding of the close operations.
     *
     * @param closeOperation Specifies the close operation value.
     * @param	checkForIconizedMainFrame boolean
     */
    public AbstractContextualViewApplication(int closeOperation, boolean checkForIconizedMainFrame)
    {
        super(closeOperation, checkForIconizedMainFrame);
    }
    
    /** Constructs an application that enables overriding of the close operations.
     *
     * @param closeOperation Specifies the close operation value.
     */
    public AbstractContextualViewApplication(int closeOperation)
    {
        super(closeOperation);
    }
    
    /**
     * Gets the popup menu for this object.
     *
     * @return		JPopupMenu
     */
    public JPopupMenu generatePopupMenu() {
        // The popup is built once. Later changes to the context menu are not picked up.
        if (popMenu == null) {
            popMenu = new JPopupMenu();
            JMenu menu = getContextMenu();
            // Taken as an array first, because adding a component to the popup removes it from the
            // JMenu. Walking the live menu would shift indices and skip items.
            Component[] comp = menu.getMenuComponents();
            for (int i = 0; i < comp.length; i++) {
                if (comp[i] instanceof JMenuItem) {
                    // Moves the item out of the context menu, which is left without it.
                    popMenu.add(comp[i]);
                } else if (comp[i] instanceof javax.swing.JPopupMenu.Separator) {
                    // Separators are created anew rather than moved. Components that are neither
                    // items nor separators are dropped.
                    popMenu.addSeparator();
                }
                
            }
        }
        return popMenu;
    }
}
