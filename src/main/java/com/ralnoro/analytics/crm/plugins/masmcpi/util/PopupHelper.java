package com.ralnoro.analytics.crm.plugins.masmcpi.util;

import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.console.visuals.ConsoleAction;
import com.ralnoro.console.visuals.SubmenuAction;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Builds a popup menu from a list of actions. A null list shows nothing, a null entry becomes a
 * separator, and a SubmenuAction becomes a nested menu.
 */
public class PopupHelper {

    /**
     * Create and display a popup menu at the mouse location displaying the action
     * items specified. If any of the action items are SubmenuAction objects,
     * the popup menu will nest the actions as a submenu.
     *
     * @param event - the MouseEvent representing the click
     * @param actions - the List of actions to create items for
     */
    public static void showPopupMenu(MouseEvent event, List actions) {
        // Don't do anything if no actions available
        if (actions == null) return;

        // create a popup menu
        JPopupMenu _popup = new JPopupMenu();
        // Every plain action must have a non-null NAME and be an AbstractBaseAction, because both
        // are used without checks.
        Action action;
        for (int i = 0; i < actions.size(); i++) {
            action = (Action)actions.get(i);

            if ( action instanceof SubmenuAction ) {
                SubmenuAction submenuAction = (SubmenuAction)action;
                JMenu submenu = SubmenuAction.generateSubmenu(submenuAction);
                _popup.add(submenu);
            }
            else if ( action == null ) {
                _popup.addSeparator();
            }
            else {
                // Add a separator before the properties action
                if (action.getValue(Action.NAME).equals(Util.getLabelWithoutMnemonic(
                        SMCResources.getString("PropertyAction.Action.txt")))) {
                    // A separator goes before the action whose name equals the properties label
                    // without its mnemonic marker.
                    _popup.addSeparator();
                }
                ConsoleAction consoleAction = new ConsoleAction(action);
                JMenuItem item = _popup.add(consoleAction);
                AbstractBaseAction base = (AbstractBaseAction)action;
                int index = base.getMnemonicIndex();
                // An index of -1 means the action has no mnemonic to underline.
                if (index > -1) {
                    item.setDisplayedMnemonicIndex(index);
                }
            }
        }

        // Only show the menu if there are menu items in it
        if (_popup.getSubElements().length != 0) {
            // The popup menu is shown at the mouse position on the source control
            JComponent source = (JComponent) event.getSource();
            // The menu is shown only if at least one item was added. The event source must be a
            // JComponent.
            source.add(_popup);
            _popup.show(source, event.getX(), event.getY());
        }
    }


}  //=============== End of class PopupHelper ================
