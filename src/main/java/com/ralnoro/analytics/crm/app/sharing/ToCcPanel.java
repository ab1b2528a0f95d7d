/*
 * Lets the user move users and groups from a sorted, filterable 'available' table into a 'to'
 * table and a 'cc' table, and back again, through arrow buttons or double-clicks. Each of the
 * three tables is a UserAndGroupPanel. A move takes the source's selected rows, removes them,
 * appends them to the target, which re-sorts, and reselects them there. A selection in one table
 * clears the other two, with a flag that stops the re-entry this would cause, and every selection
 * change re-enables the buttons. setToList and setCcList fill the right-hand tables and then prune
 * those entries from the available table.
 */
package com.ralnoro.analytics.crm.app.sharing;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.Const;
import com.ralnoro.analytics.crm.app.table.FilterInterface;
import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

/**
 * For selecting the 'to' and 'cc' lists for sharing
 */
public class ToCcPanel extends JPanel
{
	/**
	 * Master copy of every user and group, sorted by name. The available table is seeded from it,
	 * and the members dialog always receives it whole, even after rows have moved to the to or cc
	 * tables.
	 */
	private List _allUsersAndGroups = new ArrayList();
	/**
	 * True when a double-click in the available table adds to the to table, false when it adds to
	 * cc. The constructor sets it first, and each add after that resets it.
	 */
	private boolean _toDefault;
	
	private UserAndGroupPanel _availablePanel;
	private UserAndGroupPanel _toPanel;
	private UserAndGroupPanel _ccPanel;
	
	private JButton _toAddButton;
	private JButton _toRemoveButton;
	private JButton _ccAddButton;
	private JButton _ccRemoveButton;
	private JButton _membersButton;
	
	private JCheckBox _showAllCB;
	
	/**
	 * Set while onSelectionChanged clears the other tables, so the selection events those clears
	 * fire are ignored.
	 */
	private boolean _ignoreSelectionChanged = false;
	
	public ToCcPanel(List allUsersAndGroup, boolean toDefault)
	{
		// Copied into a list of its own before sorting, so the caller's list keeps its order.
		_allUsersAndGroups.addAll(allUsersAndGroup);
		Collections.sort(_allUsersAndGroups, new UserGroupComparator());
		_toDefault = toDefault;
		init();
	}
	
	public List getToList()
	{
		return _toPanel.getUsersAndGroups();
	}
	
	public void setToList(List toList)
	{
		// setUsersAndGroups sorts the given list in place. Pruning afterwards keeps an entry from
		// being offered in the available table while it is also in the to table.
		_toPanel.setUsersAndGroups(toList);
		
		pruneAvailableList();
	}

	public List getCcList()
	{
		return _ccPanel.getUsersAndGroups();
	}
	
	public void setCcList(List ccList)
	{
		_ccPanel.setUsersAndGroups(ccList);

		pruneAvailableList();
	}

	/**
	 * The top-level ancestor is cast to Dialog, so the panel must sit inside a Dialog when this
	 * runs.
	 */
	protected void showGroupMembers(List allUsers, UserAndGroupDO ugdo)
	{
		GroupMembersDialog dialog = new GroupMembersDialog((Dialog)getTopLevelAncestor(), allUsers, ugdo);
		AppHelper.showDialog(dialog);
	}
	
	private void init()
	{
		setLayout(new GridBagLayout());
		
		// One constraints object is reused for every cell, so each add changes only the fields it
		// needs and inherits the rest. The grid has three columns (available, arrow buttons,
		// to/cc) and five rows.
		GridBagConstraints gc = new GridBagConstraints();

		JLabel	availableLabel =
			new JLabel(AppResources.getResource("ToCcPanel.available.control.label"));
		gc.gridx = 0;
		gc.gridy = 0;
		// Spans columns 0 and 1, so the label sits over both the available table and the arrow
		// column.
		gc.gridwidth = 2;
		gc.weightx = 1;
		gc.anchor = GridBagConstraints.WEST;
		gc.insets = new Insets(0, 0, 2, 0);
		add(availableLabel, gc);
		
		JLabel	toLabel =
			new JLabel(AppResources.getResource("ToCcPanel.to.control.label"));
		gc.gridx = 2;
		gc.gridwidth = 1;
		gc.insets = new Insets(0, 0, 2, 0);
		add(toLabel, gc);

		_availablePanel = new UserAndGroupPanel();
		_availablePanel.setPreferredSize(new Dimension(250, 250));
		_availablePanel.setUsersAndGroups(_allUsersAndGroups);
		// Rows are shown or hidden by UserGroupFilter, which reads the show-all check box.
		_availablePanel.getTable().getFilterModel().setFilter(new UserGroupFilter());

		// Add selection listener to "Available" table
		_availablePanel.getTable().getSelectionModel().addListSelectionListener(
			new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					onSelectionChanged(_availablePanel);
				}
			});
		
		// Add double-click listener to "Available" table
		_availablePanel.getTable().addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// A left double-click adds the available selection to whichever of to or cc was
				// last added to (see _toDefault).
				if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 2)
				{
					addItems();
				}
			}
		});		
		
		gc.gridx = 0;
		gc.gridy++;
		// Spanning rows 1 to 3 makes the available table as tall as the to table, the cc label and
		// the cc table together.
		gc.gridheight = 3;
		gc.weighty = 1;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new Insets(0, 0, 0, 0);
		add(_availablePanel, gc);
		
		gc.gridx = 1;
		gc.gridheight = 1;
		// A weightx of 0 keeps the arrow column at its preferred width, so extra width goes only
		// to columns 0 and 2.
		gc.weightx = 0;
		gc.fill = GridBagConstraints.VERTICAL;
		gc.insets = new Insets(0, 6, 0, 6);
		add(createToButtons(), gc);

		_toPanel = new UserAndGroupPanel();
		_toPanel.setPreferredSize(new Dimension(250, 100));

		// Add selection listener to "To" table
		_toPanel.getTable().getSelectionModel().addListSelectionListener(
			new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					onSelectionChanged(_toPanel);
				}
			});

		// Add double-click listener to "To Address" table
		_toPanel.getTable().addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 2)
				{
					removeItems(_toPanel);
				}
			}
		});		

		gc.gridx = 2;
		gc.weightx = 1;
		gc.fill = GridBagConstraints.BOTH;
		// The bottom inset of 12 separates the to table from the cc label below it.
		gc.insets = new Insets(0, 0, 12, 0);
		add(_toPanel, gc);
		
		JLabel	ccLabel =
			new JLabel(AppResources.getResource("ToCcPanel.cc.control.label"));
		gc.gridx = 2;
		gc.gridy++;
		// weighty is reset so the label row gets no extra height. It is raised again for the cc
		// row.
		gc.weighty = 0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(0, 0, 2, 0);
		add(ccLabel, gc);

		gc.gridx = 1;
		gc.gridy++;
		gc.weightx = 0;
		gc.weighty = 1;
		gc.fill = GridBagConstraints.VERTICAL;
		gc.insets = new Insets(0, 6, 0, 6);
		add(createCcButtons(), gc);
		
		_ccPanel = new UserAndGroupPanel();
		_ccPanel.setPreferredSize(new Dimension(250, 100));

		// Add selection listener to "Cc" table
		_ccPanel.getTable().getSelectionModel().addListSelectionListener(
			new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					onSelectionChanged(_ccPanel);
				}
			});

		// Add double-click listener to "Cc Address" table
		_ccPanel.getTable().addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 2)
				{
					removeItems(_ccPanel);
				}
			}
		});		

		gc.gridx = 2;
		gc.weightx = 1;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new Insets(0, 0, 0, 0);
		add(_ccPanel, gc);

		// Row 4 holds the members button and the show-all check box across all three columns.
		gc.gridx = 0;
		gc.gridy++;
		gc.gridwidth = 3;
		gc.weighty = 0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(6, 0, 0, 0);
		add(createBottomPanel(), gc);
		
		// Runs last because it reads every button, and the buttons exist only once the helper
		// panels above are built. With nothing selected, all buttons start disabled.
		updateControlStates();
	}
	
	private JPanel createToButtons()
	{
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		
		// Glue above and below centres the two arrow buttons vertically in their column.
		panel.add(Box.createVerticalGlue());
		
		_toAddButton = new JButton(AppHelper.getIcon("res/ArrowRight.gif"));
		// Setting the preferred, minimum and maximum sizes all to 25 by 25 stops BoxLayout from
		// stretching the button.
		_toAddButton.setPreferredSize(new Dimension(25,25));
		_toAddButton.setMinimumSize(_toAddButton.getPreferredSize());
		_toAddButton.setMaximumSize(_toAddButton.getPreferredSize());
		_toAddButton.setToolTipText(AppResources.getResource("ToCcPanel.toAddButton.tip"));
		_toAddButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// This also makes to the target for later double-clicks in the available table.
				addItems(_toPanel);
			}
		});
		panel.add(_toAddButton);
		panel.add(Box.createVerticalStrut(Const.REL_BUTTON_GAP));
		
		_toRemoveButton = new JButton(AppHelper.getIcon("res/ArrowLeft.gif"));
		_toRemoveButton.setPreferredSize(new Dimension(25,25));
		_toRemoveButton.setMinimumSize(_toRemoveButton.getPreferredSize());
		_toRemoveButton.setMaximumSize(_toRemoveButton.getPreferredSize());
		_toRemoveButton.setToolTipText(AppResources.getResource("ToCcPanel.toRemoveButton.tip"));
		_toRemoveButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				removeItems(_toPanel);
			}
		});
		panel.add(_toRemoveButton);

		panel.add(Box.createVerticalGlue());

		return panel;
	}
	
	private JPanel createCcButtons()
	{
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		
		panel.add(Box.createVerticalGlue());
		
		_ccAddButton = new JButton(AppHelper.getIcon("res/ArrowRight.gif"));
		_ccAddButton.setPreferredSize(new Dimension(25,25));
		_ccAddButton.setMinimumSize(_ccAddButton.getPreferredSize());
		_ccAddButton.setMaximumSize(_ccAddButton.getPreferredSize());
		_ccAddButton.setToolTipText(AppResources.getResource("ToCcPanel.ccAddButton.tip"));
		_ccAddButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// This also makes cc the target for later double-clicks in the available table.
				addItems(_ccPanel);
			}
		});
		panel.add(_ccAddButton);
		panel.add(Box.createVerticalStrut(Const.REL_BUTTON_GAP));
		
		_ccRemoveButton = new JButton(AppHelper.getIcon("res/ArrowLeft.gif"));
		_ccRemoveButton.setPreferredSize(new Dimension(25,25));
		_ccRemoveButton.setMinimumSize(_ccRemoveButton.getPreferredSize());
		_ccRemoveButton.setMaximumSize(_ccRemoveButton.getPreferredSize());
		_ccRemoveButton.setToolTipText(AppResources.getResource("ToCcPanel.ccRemoveButton.tip"));
		_ccRemoveButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				removeItems(_ccPanel);
			}
		});		
		panel.add(_ccRemoveButton);

		panel.add(Box.createVerticalGlue());
		
		return panel;
	}
	
	private JPanel createBottomPanel()
	{
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		
		_membersButton = new JButton(AppResources.getResource("ToCcPanel.membersButton.txt"));
		_membersButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				onShowMembers();
			}
		});
		panel.add(_membersButton);
		
		panel.add(Box.createHorizontalStrut(6));
		
		_showAllCB =
			new JCheckBox(AppResources.getResource("ToCcPanel.showAll.checkbox.label"));
		_showAllCB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Re-runs UserGroupFilter, so rows appear or hide as the box is toggled.
				_availablePanel.getTable().refreshTable();
			}
		});
		panel.add(_showAllCB);

		panel.add(Box.createHorizontalGlue());

		return panel;
	}
	
	private void onShowMembers()
	{
		// Looks at available, then to, then cc. A selection in one table clears the others, so
		// usually only one table can have a group selected. getSelectedGroup returns null unless
		// exactly one row is selected and it is a group.
		UserAndGroupDO	group = _availablePanel.getSelectedGroup();
		if (group == null)
			group = _toPanel.getSelectedGroup();
		if (group == null)
			group = _ccPanel.getSelectedGroup();
		
		if (group != null)
		{
			// The dialog receives the full list, not only the rows still available.
			showGroupMembers(_allUsersAndGroups, group);
		}
	}

	/**
	 * Add users and groups from the 'available' list to the proper list.  The logic used here is:
	 * If items were last added to 'To Address', then add the available items to 'To Address'
	 * If items were last added to 'Cc Address', then add the available items to 'Cc Address'
	 */
	private void addItems()
	{
		if (_toDefault)
		{
			addItems(_toPanel);
		}
		else
		{
			addItems(_ccPanel);
		}
	}
	
	/**
	 * Move selected items from the 'available' list to the 'target' list
	 * @param target Panel to receive selected items from 'available'
	 */
	private void addItems(UserAndGroupPanel target)
	{
		transferItems(_availablePanel, target);
		// Remembers the target so that a double-click in the available table goes to the same
		// list. For example, pressing the cc add button sets this to false.
		_toDefault = target == _toPanel;
	}

	/**
	 * Move selected items from the 'source' list to the 'available' list.
	 */
	private void removeItems(UserAndGroupPanel source)
	{
		// The available table re-sorts when rows arrive, so a removed entry returns to its place
		// by name.
		transferItems(source, _availablePanel);
	}

	/**
	 * Move selected items from one panel to another.
	 * @param source Panel to move items from
	 * @param target Panel to receive selected items
	 */
	private void transferItems(UserAndGroupPanel source, UserAndGroupPanel target)
	{
		// Items are read before removal, because removeSelectedItems drops the rows and their
		// selection.
		List items = source.getSelectedItems();
		source.removeSelectedItems();
		
		target.addUsersAndGroups(items);
		// Reselecting the moved items fires the target's selection listener. That listener clears
		// the other tables and refreshes the buttons.
		target.setSelectedItems(items);
	}
	
	private void onSelectionChanged(UserAndGroupPanel source)
	{
		// Re-entrant calls, fired by the clearSelection calls below, return here. Without this
		// guard, clearing the to table would in turn clear the available table the user just
		// selected in.
		if (_ignoreSelectionChanged)
		{
			return;
		}
		
		_ignoreSelectionChanged = true;
		
		if (source == _availablePanel)
		{
			// User has made a selection on the 'available' list.  Clear the
			// selection on the other panels.
			_toPanel.clearSelection();
			_ccPanel.clearSelection();
		}
		else if (source == _toPanel)
		{
			// User has made a selection on 'to Address' list.  Clear the selection on
			// the other panels.
			_availablePanel.clearSelection();
			_ccPanel.clearSelection();
		}
		else if (source == _ccPanel)
		{
			// User has made a selection on the 'cc Address' list.  Clear the selection on
			// the other panels.
			_availablePanel.clearSelection();
			_toPanel.clearSelection();
		}
		
		_ignoreSelectionChanged = false;
		
		// Runs once per user change, after the flag is dropped.
		updateControlStates();
	}
	
	private void updateControlStates()
	{
		_membersButton.setEnabled(_availablePanel.isGroupSelected() ||
								_toPanel.isGroupSelected() ||
								_ccPanel.isGroupSelected());
		
		// Both add buttons follow the available selection, and each remove button follows its own
		// table.
		_toAddButton.setEnabled(_availablePanel.isItemSelected());
		_toRemoveButton.setEnabled(_toPanel.isItemSelected());
		_ccAddButton.setEnabled(_availablePanel.isItemSelected());
		_ccRemoveButton.setEnabled(_ccPanel.isItemSelected());
	}
	
	/**
	 * Prune the 'available' list based on the contents of the 'to' and 'cc' lists.
	 * Any item in the 'available' list that is in the 'to' or 'cc' list
	 * is removed from the available list.
	 */
	private void pruneAvailableList()
	{
		// Entries are removed in place through the iterator. The list is then set back, so the
		// table reloads it in sorted order. Membership is tested through each panel's model.
		List availableList = _availablePanel.getUsersAndGroups();
		Iterator iter = availableList.iterator();
		while (iter.hasNext())
		{
			UserAndGroupDO ugdo = (UserAndGroupDO)iter.next();
			if (_toPanel.containsUserAndGroup(ugdo) ||
				_ccPanel.containsUserAndGroup(ugdo))
			{
				iter.remove();
			}
		}
		_availablePanel.setUsersAndGroups(availableList);
	}
	
	/**
	 * Define a custom filter for determining which rows in the table are visible
	 */
	private class UserGroupFilter implements FilterInterface
	{
		public UserGroupFilter()
		{
		}
		
		public void clear()
		{
			// Clearing the filter means showing every row, so show-all is ticked.
			_showAllCB.setSelected(true);
		}
		
		public boolean isRowVisible(int row, TableModel model)
		{
			// row is taken as an index into the available table's model.
			UserAndGroupDO ugdo = _availablePanel.getUserAndGroup(row);
			// The null check covers the time between init installing this filter and
			// createBottomPanel building the check box. In that window only rows whose
			// getMemberOfCurrentBC is true pass.
			if (_showAllCB != null && _showAllCB.isSelected())
			{
				return true;
			}
			return ugdo.getMemberOfCurrentBC();
		}
	}
}
