/*
 * A JMenu that builds its own items from actions, as CustomMenu does. A ToggleViewAction gets a
 * check-box item that follows its view, and any other action gets a plain item with its name and
 * small icon. Unlike CustomMenu, its check-box items fire their action only while the view is
 * unselected.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common;

import com.ralnoro.analytics.forecasting.swing.framework.actions.ToggleViewAction;
import com.ralnoro.analytics.forecasting.swing.framework.views.ToggleListener;
import com.ralnoro.analytics.forecasting.swing.framework.views.ToggleView;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class CustomMenu2 extends JMenu {
	public CustomMenu2() {
		super();
	}

	public CustomMenu2(String text) {
		super(text);
	}

	public CustomMenu2(Action action) {
		super(action);
	}

	public CustomMenu2(String text, boolean tearOff) {
		super(text, tearOff);
	}

	/**
	 * Returns the first JMenuItem in menu order whose action command matches exactly, case
	 * included, or null if none does.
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
		 * Listens to the action's view so the check mark follows toggles made elsewhere. The
		 * action must be a ToggleViewAction.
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
		
		/**
		 * By the time this runs, the click has already flipped the check box. If the view was
		 * unselected, the action fires as usual. If it was selected, the event is dropped and the
		 * check mark is put back, so this item can show a view but never hide it.
		 */
		protected void fireActionPerformed(ActionEvent event) {
            boolean isVisible = (((ToggleView) ((ToggleViewAction) getAction()).getView()).isSelected());
            if(!isVisible)
            	super.fireActionPerformed(event);
            else
            	setSelected(true);
        }
	}

}
