/*
 * Builds a titled, scrollable list of checklist item panels from a list of CheckListItemDO objects
 * and keeps them in a map keyed by item id. The constructor creates one panel for each item that
 * passes checkPermission, using an approval panel for the "approv" item type. It also binds Ctrl,
 * Alt and Shift plus the item's position digit to the link, toggle-complete and edit actions.
 * Later calls work through that map: refreshData pushes new statuses into the existing panels, and
 * the listener and focus methods pass their call on to every stored panel. Panels are created only
 * in the constructor, so an item first seen in refreshData gets no panel.
 */
package com.ralnoro.analytics.crm.app.campdetails;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.cm.client.CheckListItemDO;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

public class CheckListPanel extends JPanel {

	private JScrollPane _scrollPane;
	/**
	 * Maps item id to its CheckListItemPanel and is filled only while the constructor builds the
	 * list. A duplicate id replaces the earlier map entry. The earlier panel stays on screen but
	 * no longer receives refreshes, listeners or key actions.
	 */
	private Map _itemPanels = new HashMap(23);

	public CheckListPanel(List checkListItems, String approvalStatus) {
		init(checkListItems, approvalStatus);
	}
	
	public boolean hasCheckListItem(String itemType) {
		return getCheckListItem(itemType) != null;
	}
	
	public CheckListItemPanel getCheckListItem(String itemType) {
		// The map is keyed by id, not by type, so this scans every stored panel. It returns null
		// when none matches. With several panels of the same type, which one comes back depends on
		// HashMap iteration order. A null itemType throws NullPointerException.
		Iterator iter = _itemPanels.values().iterator();
		while (iter.hasNext()) {
			CheckListItemPanel panel = (CheckListItemPanel)iter.next();
			if (itemType.equals(panel.getItemType())) {
				return panel;
			}
		}
		return null;
	}
	
	public void refreshData(List checkListItems, String approvalStatus) {
		// Items are matched to panels by id. Items without a panel, such as ones rejected by
		// checkPermission, are skipped. Panels whose item is missing from the list keep their old
		// status.
		for (int i = 0; i < checkListItems.size(); i++) {
			CheckListItemDO item = (CheckListItemDO)checkListItems.get(i);
			CheckListItemPanel panel = (CheckListItemPanel)_itemPanels.get(item.getId());
			if (panel != null) {
				panel.updateStatus(item.getStatus());
				if (panel instanceof ApprovalCheckListItemPanel) {
					ApprovalCheckListItemPanel approvalPanel = (ApprovalCheckListItemPanel)panel;
					approvalPanel.updateApprovalStatus(approvalStatus);
				}
			}
		}
	}
	
	/**
	 * This method is overridden so that the focusable status of child components
	 * also can be set.
	 */
	public void setFocusable(boolean focusable) {
		super.setFocusable(focusable);
		// The scroll bars belong to the focus cycle too, so they are switched along with the panel
		// and every item panel.
		_scrollPane.getVerticalScrollBar().setFocusable(focusable);
		_scrollPane.getHorizontalScrollBar().setFocusable(focusable);
		Iterator iter = _itemPanels.values().iterator();
		while (iter.hasNext()) {
			CheckListItemPanel panel = (CheckListItemPanel)iter.next();
			panel.setFocusable(focusable);
		}
	}

	public void addActionListener(ActionListener l) {
		// Registers the listener on each stored item panel. Panels are only created in the
		// constructor, so this reaches all of them.
		Iterator iter = _itemPanels.values().iterator();
		while (iter.hasNext()) {
			CheckListItemPanel panel = (CheckListItemPanel)iter.next();
			panel.addActionListener(l);
		}
	}
	
	public void removeActionListener(ActionListener l) {
		Iterator iter = _itemPanels.values().iterator();
		while (iter.hasNext()) {
			CheckListItemPanel panel = (CheckListItemPanel)iter.next();
			panel.removeActionListener(l);
		}
	}
	
	/**
	 * Should be overriden by subclasses that want to check for permission.
	 * Will return true by default.
	 */
	protected boolean checkPermission(CheckListItemDO item) {
		// Called once per item while the constructor runs, which is before a subclass's own field
		// initializers have run, so an override cannot rely on subclass fields.
		return true;
	}

	private void init(List checkListItems, String approvalStatus) {
		// Row 0 holds the title label and row 1 the scroll pane. The scroll pane takes all
		// vertical weight and fills both ways, so resizing grows only the list.
		setLayout( new GridBagLayout() );
		GridBagConstraints gc = new GridBagConstraints();

		// Add checklist box title
		gc.anchor = GridBagConstraints.WEST;
		JLabel checkListLabel = new JLabel( AppResources.getResource("CheckListPanel.checklist.control.label" ) );
		gc.weightx = 1.0;
		gc.insets = new Insets( 0, 2, 2, 0 );
		add( checkListLabel, gc );

		// Add scrollable panel holding the checklist items
		_scrollPane = new JScrollPane(createCheckListPanel(checkListItems, approvalStatus));
		// Each arrow click or wheel notch scrolls 15 pixels.
		_scrollPane.getVerticalScrollBar().setUnitIncrement( 15 );
		_scrollPane.getHorizontalScrollBar().setUnitIncrement( 15 );
		gc.gridy = 1;
		gc.weighty = 1.0;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new Insets( 0, 0, 0, 0 );
		add( _scrollPane, gc );	
	}
	
	private JPanel createCheckListPanel(List checkListItems, String approvalStatus) {
		JPanel panel = new JPanel( new GridBagLayout() );
		panel.setBackground( Color.white );
		GridBagConstraints gc = new GridBagConstraints();
		gc.anchor = GridBagConstraints.NORTHWEST;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		for (int i = 0; i < checkListItems.size(); i++) {
			CheckListItemDO item = (CheckListItemDO)checkListItems.get(i);
			if (checkPermission(item)) {
				CheckListItemPanel itemPanel = null;
				addKeyBinding(item);
				if (item.getItemType().equals("approv")) {
					itemPanel = new ApprovalCheckListItemPanel(item, approvalStatus);
				} else {
					itemPanel = new CheckListItemPanel(item);
				}
				_itemPanels.put(item.getId(), itemPanel);
				// The row is the item's list index, not a running count, so an item rejected by
				// checkPermission leaves its row empty. GridBagLayout gives an empty row no
				// height.
				gc.gridy = i;
				panel.add( itemPanel, gc );
			}
		}
		
		// Spacer that keeps the items at the top
		JPanel spacer = new JPanel();
		spacer.setOpaque(false);
		// The spacer goes one row past the last added item. If no item was added, gridy is still
		// RELATIVE (-1) and the spacer lands in row 0. Its weighty of 1.0 takes all spare height.
		gc.gridy++;
		gc.weighty = 1.0;
		panel.add(spacer, gc);
		return panel;
	}
	
	private void addKeyBinding(CheckListItemDO item) {
		// The position is cast to int, and only positions 1 to 9 get shortcuts. Example: position
		// 3 gives 33, which parsed as hex is 0x33 = 51, the key code for digit 3. It is then bound
		// as Ctrl+3, Alt+3 and Shift+3.
		int index = (int)item.getPosition();
		if (index >= 1 && index <= 9) {
			// "31".."39" parsed as hex gives the key codes of the digits 1..9
			int key = Integer.parseInt(Integer.toString(index + 30), 16);
			// Add link key bindings
			String linkActionKey = "CheckListItemLinkAction - " + item.getId();
			// WHEN_IN_FOCUSED_WINDOW lets the shortcuts fire wherever focus is in the window. Two
			// items with the same position share a keystroke, and the later binding replaces the
			// earlier one in the input map. The action names include the id, so each item's
			// actions stay separate in the action map.
			getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(key, InputEvent.CTRL_DOWN_MASK), linkActionKey);
			getActionMap().put(linkActionKey, new CheckListItemLinkAction(item));
			
			// Add complete key bindings
			String completeActionKey = "CheckListItemCompleteAction - " + item.getId();
			getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(key, InputEvent.ALT_DOWN_MASK), completeActionKey);
			getActionMap().put(completeActionKey, new CheckListItemCompleteAction(item));
			
			// Add key binding to edit the checklist item
			String editActionKey = "CheckListItemEditAction - " + item.getId();
			getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(key, InputEvent.SHIFT_DOWN_MASK), editActionKey);
			getActionMap().put(editActionKey, new CheckListItemEditAction(item));
		}
	}
	
	private class CheckListItemLinkAction extends AbstractAction {
		private CheckListItemDO _item;
		public CheckListItemLinkAction(CheckListItemDO item) {
			_item = item;
		}
		public void actionPerformed(ActionEvent e) {
			// Looks the panel up by id, so the item whose position was pressed is the one linked.
			CheckListItemPanel panel = (CheckListItemPanel)_itemPanels.get(_item.getId());
			if (panel != null) {
				panel.doLink();
			}
		}
	}
	
	private class CheckListItemCompleteAction extends AbstractAction {
		private CheckListItemDO _item;
		public CheckListItemCompleteAction(CheckListItemDO item) {
			_item = item;
		}
		public void actionPerformed(ActionEvent e) {
			CheckListItemPanel panel = (CheckListItemPanel)_itemPanels.get(_item.getId());
			if (panel != null) {
				// Flips the current state, so pressing Alt plus the digit twice returns the item
				// to where it started.
				panel.setComplete(!panel.isComplete());
			}
		}
	}
	
	private class CheckListItemEditAction extends AbstractAction {
		private CheckListItemDO _item;
		public CheckListItemEditAction(CheckListItemDO item) {
			_item = item;
		}
		public void actionPerformed(ActionEvent e) {
			CheckListItemPanel panel = (CheckListItemPanel)_itemPanels.get(_item.getId());
			if (panel != null) {
				panel.editItem();
			}
		}
	}
}
