/*
 * Shows a caption and a single row of check boxes chosen from Label, Basic, Mining and Statistics,
 * and passes each box change on to the panel's own action listeners. Every change goes through
 * chkBoxActionPerformed, which rebuilds the event, and then through fireActionPerformed. The
 * filters array decides which boxes show and in what order: getFilters fills filterMap from it,
 * and setupFilterPanel rebuilds the grid from both. The methods that take a filter name find boxes
 * only through filterMap.
 */
package com.ralnoro.analytics.eminer.visuals.variables;

import com.ralnoro.analytics.eminer.visuals.VisualUtilities;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This class represents a panel holding check box to select columns in a table.
 * Typically, the table is linked with this class using the ActionListener
 * interface.
 */
public class VariablesColumnSelectorPanel extends JPanel {

	/**
	 * Created on the first addActionListener call, and null means no listeners. Duplicates are
	 * kept, so a listener added twice is called twice per change.
	 */
	private Vector<ActionListener> listners;
	
	public VariablesColumnSelectorPanel() {
		initComponents();
	}

	private void initComponents() {

		colLabel = new JLabel();
		chkBoxPanel = new JPanel();
		labelChkBox = new JCheckBox();
		basicChkBox = new JCheckBox();
		miningChkBox = new JCheckBox();
		statsChkBox = new JCheckBox();

		setLayout(new BorderLayout(10, 0));

		colLabel.setText(RB.getString("label.columnselector.columns.txt"));
		add(colLabel, BorderLayout.WEST);

		// With no arguments, GridLayout places every box in one row, one column each.
		chkBoxPanel.setLayout(new GridLayout());

		VisualUtilities.setup(labelChkBox, RB
						.getString("label.columnselector.label.txt"));
		labelChkBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				chkBoxActionPerformed(evt);
			}
		});
		labelChkBox.setActionCommand("Label");

		VisualUtilities.setup(basicChkBox, RB
						.getString("label.columnselector.basic.txt"));
		basicChkBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				chkBoxActionPerformed(evt);
			}
		});
		basicChkBox.setActionCommand("Basic");

		VisualUtilities.setup(miningChkBox, RB
						.getString("label.columnselector.mining.txt"));
		miningChkBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				chkBoxActionPerformed(evt);
			}
		});
		miningChkBox.setActionCommand("Mining");

		VisualUtilities.setup(statsChkBox, RB
						.getString("label.columnselector.statistics.txt"));
		statsChkBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				chkBoxActionPerformed(evt);
			}
		});
		// Only Statistics also reports item changes, so selecting it in code, as selectFilter
		// does, still reaches the listeners. A mouse click on it triggers both this listener and
		// the action listener, so the panel's listeners get two events with the same id and
		// command.
		statsChkBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent ie) {
				chkBoxActionPerformed(new ActionEvent(statsChkBox,
						0, statsChkBox
								.getActionCommand()));
			}
		});
		statsChkBox.setActionCommand("Statistics");
		
		// This must run after the boxes are created, because getFilters stores the box references
		// in filterMap.
		setupFilterPanel();
			add(chkBoxPanel, BorderLayout.CENTER);
	}
	/**
	 * The outgoing event's id is 1 when the box is now selected and 0 otherwise, and its command
	 * is the box's filter name; unchecking Mining, for example, sends id 0 with command "Mining".
	 * Its source is a string rather than the box, so listeners must rely on the id and the
	 * command.
	 */
	private void chkBoxActionPerformed(ActionEvent evt) {
		int checked = 0;
		
		if(labelChkBox == evt.getSource()) {
			checked = labelChkBox.isSelected() ? 1 : 0;
		} else if(basicChkBox == evt.getSource()) {
			checked = basicChkBox.isSelected() ? 1 : 0;
		} else if(miningChkBox == evt.getSource()) {
			checked = miningChkBox.isSelected() ? 1 : 0;
		} else if(statsChkBox == evt.getSource()) {
			checked = statsChkBox.isSelected() ? 1 : 0;
		}
		System.out.println("");
		fireActionPerformed(new java.awt.event.ActionEvent(
					"", checked, evt.getActionCommand()));
		
		
	}

	
	
	public void addActionListener(ActionListener listener) {
		if (listners == null) 
			listners = new Vector<ActionListener>();
			listners.add(listener);
		
	}
	
	public void removeActionListener(ActionListener listener) {
		if (listners != null) 
			listners.remove(listener); 
	}
	
	private void fireActionPerformed(ActionEvent e) {
		if (listners == null)
			return;
		Iterator<ActionListener> it = listners.iterator();
		while(it.hasNext()) {
			ActionListener actionListener = it.next();
			actionListener.actionPerformed(e);
		}
	}

	/**
	 * getFilters only adds entries to this map, so a box dropped by a later setFilters call stays
	 * here and can still be reached by name and by applyFilters, though it is no longer shown.
	 */
	private HashMap<String, JCheckBox> filterMap = new HashMap<String, JCheckBox>();

	/**
	 * Specify the default Filters. Values are: Label, Basic, Mining and
	 * Statistics.
	 */
	private String[] filters = { "Label", "Mining", "Basic", "Statistics" };

	/**
	 * Names other than the four known ones are ignored. The returned list follows the fixed order
	 * Label, Mining, Basic, Statistics, not the order of filters.
	 */
	protected ArrayList<JCheckBox> getFilters() {

		ArrayList<JCheckBox> filterList = new ArrayList<JCheckBox>();
		List fltrList = Arrays.asList(filters);

		if (fltrList.contains("Label")) {
			filterMap.put("Label", labelChkBox);
			filterList.add(labelChkBox);
		}
		if (fltrList.contains("Mining")) {
			filterMap.put("Mining", miningChkBox);
			filterList.add(miningChkBox);
		}
		if (fltrList.contains("Basic")) {
			filterMap.put("Basic", basicChkBox);
			filterList.add(basicChkBox);
		}
		if (fltrList.contains("Statistics")) {
			filterMap.put("Statistics", statsChkBox);
			filterList.add(statsChkBox);
		}

		return filterList;
	}
	
	private void setupFilterPanel () {
		
			// This call is made for its side effect of filling filterMap; the returned list is not
			// used.
			getFilters();
			
			chkBoxPanel.removeAll();
			// Boxes are added in the order of the filters array, so {"Statistics", "Label"} shows
			// Statistics first.
			for (int cnt = 0; cnt < filters.length; cnt++) {
				if (filterMap.containsKey(filters[cnt]))
					chkBoxPanel.add(filterMap.get(filters[cnt]));
			}
			this.repaint();
			this.revalidate();
	}

	/**
	 * The array is stored as given and the grid is rebuilt at once.
	 */
	public void setFilters(String[] filters) {
		this.filters = filters;
		setupFilterPanel();
	}

	/**
	 * Unknown names are ignored, and disabling a box keeps its selection and sends no event.
	 */
	public void enableFilter (String filter, boolean isEnabled) {
			if (filterMap.containsKey(filter)) {
				filterMap.get(filter).setEnabled(isEnabled);
			}
			
	}
	
	/** Tells the listeners the state of every filter again, so the table shows what they select. */
	public void applyFilters() {
		// The loop walks filterMap in hash order, so listeners get one event per box in no fixed
		// order.
		for (JCheckBox box : filterMap.values()) {
			chkBoxActionPerformed(new ActionEvent(box, 0, box.getActionCommand()));
		}
	}

	/**
	 * Despite the parameter name, this changes the selection, and it sends an event only for
	 * Statistics, through that box's item listener.
	 */
	public void selectFilter (String filter, boolean isEnabled) {
		if (filterMap.containsKey(filter))
			filterMap.get(filter).setSelected(isEnabled);
	}
	
	public boolean isFilterSelected (String filter) {
		boolean isSelected = false;
		if (filterMap.containsKey(filter)) {
			isSelected = filterMap.get(filter).isSelected();
		}
		return isSelected;
	}

	public boolean isFilterEnabled(String filter) {
		boolean isEnabled = false;
		if (filterMap.containsKey(filter)) {
			isEnabled = filterMap.get(filter).isEnabled();
		}
		return isEnabled;
	}

	/**
	 * After dispose, filterMap is null, so the name-based methods and applyFilters throw
	 * NullPointerException and must not be called.
	 */
	public void dispose() {

		ActionListener listeners[] = labelChkBox.getActionListeners();
		for (ActionListener listener : listeners) {
			labelChkBox.removeActionListener(listener);
		}
		ActionListener listeners1[] = basicChkBox.getActionListeners();
		for (ActionListener listener : listeners1) {
			basicChkBox.removeActionListener(listener);
		}
		ActionListener listeners2[] = miningChkBox.getActionListeners();
		for (ActionListener listener : listeners2) {
			miningChkBox.removeActionListener(listener);
		}
		ActionListener listeners3[] = statsChkBox.getActionListeners();
		for (ActionListener listener : listeners3) {
			statsChkBox.removeActionListener(listener);
		}

		ItemListener itemListeners[] = statsChkBox.getItemListeners();
		for (ItemListener listener : itemListeners) {
			statsChkBox.removeItemListener(listener);
		}
		
		if (listners != null) {
			listners.removeAllElements();
			listners = null;
		}
		
		if (filterMap != null) {
			filterMap.clear();
			filterMap = null;
		}
	}

	// Variables declaration - do not modify
	private JCheckBox basicChkBox;
	private JPanel chkBoxPanel;
	private JLabel colLabel;
	private JCheckBox labelChkBox;
	private JCheckBox miningChkBox;
	private JCheckBox statsChkBox;

}
