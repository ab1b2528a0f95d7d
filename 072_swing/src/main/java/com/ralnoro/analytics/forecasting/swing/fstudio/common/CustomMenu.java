/*
 * A JMenu that builds its own items from actions. A ToggleViewAction gets a check-box item that
 * follows its view's selected state, and any other action gets a plain item showing the action's
 * name and small icon, with the text to the right. Items can be found again by action command.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common;

import com.ralnoro.analytics.forecasting.swing.framework.actions.ToggleViewAction;
import com.ralnoro.analytics.forecasting.swing.framework.views.ToggleListener;
import com.ralnoro.analytics.forecasting.swing.framework.views.ToggleView;

import java.awt.Component;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class CustomMenu extends JMenu {
	public CustomMenu() {
		super();
	}

	public CustomMenu(String text) {
		super(text);
	}

	public CustomMenu(Action action) {
		super(action);
	}

	public CustomMenu(String text, boolean tearOff) {
		super(text, tearOff);
	}

	/**
	 * Returns the first JMenuItem in menu order whose action command equals the argument exactly,
	 * case included, or null if none does. Separators and other components are skipped.
	 */
	public JMenuItem getMenuItemByActionCommand(String actionCommand) {
		Component[] items = getMenuComponents();

		for (int i = 0; i < items.length; i++) {
			if (items[i] instanceof JMenuItem) {
				JMenuItem item = (JMenuItem) items[i];
				if (item.getActionCommand().compareTo(actionCommand) == 0)
					return item;
			}
		}
		return null;
	}

	protected JMenuItem createActionComponent(Action action) {
		JMenuItem menuItem = null;
		if (action instanceof ToggleViewAction) {
			// The check mark is set here from the view's current state. Later changes arrive
			// through the item's own toggle listener.
			menuItem = new ToggleCheckBoxMenuItem(action);
			((JMenuItem) menuItem).setHorizontalTextPosition(JButton.RIGHT);
			((JMenuItem) menuItem).setVerticalTextPosition(JButton.CENTER);
			((JMenuItem) menuItem).setEnabled(action.isEnabled());
			((JMenuItem) menuItem).setSelected(((ToggleView) ((ToggleViewAction) action).getView()).isSelected());
		} else {
			menuItem = new JMenuItem((String) action.getValue(Action.NAME),(Icon) action.getValue(Action.SMALL_ICON));

			menuItem.setAction(action);
			menuItem.setHorizontalTextPosition(JButton.RIGHT);
			menuItem.setVerticalTextPosition(JButton.CENTER);
			menuItem.setEnabled(action.isEnabled());
		}
		return menuItem;
	}

	class ToggleCheckBoxMenuItem extends JCheckBoxMenuItem implements
			ToggleListener {

		/**
		 * The action must be a ToggleViewAction, or the casts in the listener registration fail.
		 */
		public ToggleCheckBoxMenuItem(Action action) {
			setAction(action);
			((ToggleView) ((ToggleViewAction) action).getView())
					.addToggleListener(this);
		}

		public void viewToggled(ToggleView view) {
			setSelected(((ToggleView) ((ToggleViewAction) getAction()).getView())
					.isSelected());

		}
	}

}
