/*
 * Builds a customizer tab with two sorted lists of available columns, one per column group, and
 * one ordered list of selected columns. Accept and remove buttons move column entries between
 * these lists, and up and down buttons reorder a single selected entry. The full constructor
 * chains to the one-argument constructor, which chains to the no-argument one: the last builds and
 * lays out every widget, the middle one creates a CustomizableColumnsHelper from the project
 * holder, and the full one copies stored preferences into that helper and fills the lists. The
 * helper is the shared state that saving writes back through the HierarchyTableCustomizer and that
 * reset replaces.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.customizers;

import com.ralnoro.analytics.forecasting.client.api.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.CustomSortedListModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.customizer.Customizable;
import com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.model.ColumnTypeMapping;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class CustomizeTableView implements Customizable{
	
	/**
	 * Right-hand list whose row order is the order the user arranges; its entries are cast to
	 * ColumnAdapter when removed.
	 */
	private JList selected_list;
	private SelectedListModel selected_list_model;

	private JList available_sof_list;
	private JList available_series_info_list;
	/**
	 * Each available list has its own model instance, and the listeners below tell the two lists
	 * apart by comparing model references against these fields.
	 */
	private CustomSortedListModel available_sof_list_model;
	private CustomSortedListModel available_series_info_list_model;
	
	private AcceptButton accept_available_sof_button;
	private AcceptButton accept_available_series_info_button;	
	/**
	 * One listener serves both accept buttons and tells them apart by their action command.
	 */
	private AcceptActionListener acceptListener = new AcceptActionListener();
	private JButton remove_button;	
	private JButton reset_button;
	private JButton upButton;
	private JButton downButton;
	
	private JPanel customizeTableViewComponent;

	private AvailableListSelectionListener availableListSelectionListener;
	private AvailableListDataListener availableListDataListener;
	
	/**
	 * Action commands set on the accept buttons and matched with compareTo in
	 * AcceptActionListener.
	 */
	private static String SOF_OPTION = "available_sof_list";
	private static String SERIES_INFO_OPTION = "available_series_info_list";
	
	
	/**
	 * Stays null when no project holder is given or when building it throws;
	 * resetToDefaultPrefernces replaces it.
	 */
	private CustomizableColumnsHelper customColumnHelper;
	private ClassLoader cl = getClass().getClassLoader();
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.customizers.resources");
	
	private HierarchyTableCustomizer heirarchyTableCustomizer;
	private ForecastingProjectHolder projectHolder;
	
	/**
	 * For each column key in the helper, reads the stored flag under "CustomizeTableView" plus the
	 * key, passing the column's current selected flag as the second argument, and stores the
	 * result back into the helper. The lists are filled only when both the customizer and the
	 * helper are non-null; otherwise they stay empty.
	 */
	public CustomizeTableView(ForecastingProjectHolder projectHolder, HierarchyTableCustomizer heirarchyTableCustomizer) {
		// column values are taken from the preferences of heirarchyTableCustomizer into customColumnHelper
		this(projectHolder);
		this.heirarchyTableCustomizer = heirarchyTableCustomizer;
		if (this.heirarchyTableCustomizer != null && customColumnHelper != null) {
			Map customizedColumns = customColumnHelper.getCustomizableColumns();
			if (customizedColumns != null && ! customizedColumns.isEmpty()) {
				Iterator iterator = customizedColumns.keySet().iterator();
				ColumnTypeMapping value = null;		
				String key = null;
				boolean temp;
				while (iterator.hasNext()) {
					key = (String)iterator.next();
					value = (ColumnTypeMapping)customizedColumns.get(key);
					if (key != null && value != null) {
						// The key prefix matches the one used in saveCustomPrefernces, so a column
						// with key X is read and written under "CustomizeTableViewX".
						temp = this.heirarchyTableCustomizer.getPreferences("CustomizeTableView" + key, value.isSelected());
						customColumnHelper.setPreferences(key, temp);
					}
				}
			}
			// Runs after every preference has been copied, so the lists reflect the stored flags
			// rather than the helper's initial ones.
			updateCustomizeSuttle();
		}
	}
	
	/**
	 * A null holder leaves both projectHolder and the helper null. A ForecastingException while
	 * reading the selection criteria shows an error dialog and also leaves the helper null.
	 */
	public CustomizeTableView (ForecastingProjectHolder projectHolder) {
		this();
		if (projectHolder != null) {
			this.projectHolder = projectHolder;
			try {
				customColumnHelper = new CustomizableColumnsHelper(this.projectHolder.getSelectionCriteria(), this.projectHolder.getDataSpecificationHolder().isHierarchyPresent());
			} catch (ForecastingException e) {
				GenericOptionPane.showErrorDialog(rb.getString("Hierarchy.cutomizers.errorDetail.txt"), 
												  rb.getString("Hierarchy.cutomizers.errorTitle.txt"), 
												  e);
			}
		}
	}
	
	/**
	 * Creates every widget and listener before calling layoutComponents, which places these fields
	 * into panels. The lists start empty; updateCustomizeSuttle fills them.
	 */
	public CustomizeTableView() {
		super();
		if (availableListSelectionListener == null) {
			availableListSelectionListener = new AvailableListSelectionListener();
		}		
		if (availableListDataListener == null) {
			availableListDataListener = new AvailableListDataListener();
		}
		
		available_sof_list = new JList();
		available_series_info_list = new JList();		
		available_sof_list.setValueIsAdjusting(true);
		available_series_info_list.setValueIsAdjusting(true);
		available_sof_list.addListSelectionListener(availableListSelectionListener);
		available_series_info_list.addListSelectionListener(availableListSelectionListener);
		available_sof_list_model = new CustomSortedListModel(new ColumnAdapter());
		available_series_info_list_model = new CustomSortedListModel(new ColumnAdapter());
		available_sof_list_model.addListDataListener(availableListDataListener);
		available_series_info_list_model.addListDataListener(availableListDataListener);
		available_sof_list.setModel(available_sof_list_model);
		available_series_info_list.setModel(available_series_info_list_model);
		selected_list = new JList();
		// Recomputes arrow and remove enablement only once a selection change has settled.
		selected_list.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				if (!e.getValueIsAdjusting()) {
					updateButtons();
				}
			}
		});

		selected_list.setValueIsAdjusting(true);
		// The anonymous subclass pins the arrow button to a 16 by 16 preferred size; the icon is
		// loaded from the classpath through the class loader.
		upButton = new JButton(new ImageIcon(cl.getResource("images/arrowicons/up2.gif")))  {
		    public Dimension getPreferredSize()
		    {
		    	return new Dimension(16, 16);
		    }
		};
		upButton.setToolTipText(rb.getString("CustomizeTableView.moveselectionup.btn.tooltip.txt"));
		upButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				moveSelectionUp();
			}
		});
		upButton.setEnabled(false);
		
		downButton = new JButton(new ImageIcon(cl.getResource("images/arrowicons/down.gif")))  {
		    public Dimension getPreferredSize()
		    {
		    	return new Dimension(16, 16);
		    }
		};
		downButton.setToolTipText(rb.getString("CustomizeTableView.moveselectiondown.btn.tooltip.txt"));
		downButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				moveSelectionDown();
			}
		});
		downButton.setEnabled(false);
		
		selected_list_model = new SelectedListModel();
		// Only contentsChanged reacts, and the move methods fire it through set(). Additions and
		// removals are not handled here because addSelected and removeSelected call updateButtons
		// themselves.
		selected_list_model.addListDataListener(new ListDataListener() {
			public void intervalAdded(ListDataEvent e) {

			}

			public void intervalRemoved(ListDataEvent e) {

			}

			public void contentsChanged(ListDataEvent e) {
				updateButtons();

				// Remove is enabled only when the list has rows and at least one is selected.
				if (selected_list_model.getSize() == 0 || selected_list.getSelectedIndices().length == 0)	{
					remove_button.setEnabled(false);
				}				
				else {
					remove_button.setEnabled(true);
				}
			}
		});
		selected_list.setModel(selected_list_model);
		remove_button = new JButton(new ImageIcon(cl.getResource("images/arrowicons/Delete.gif"))) {
		    public Dimension getPreferredSize()
		    {
		    	return new Dimension(16, 16);
		    }
		};
		remove_button.setToolTipText(rb.getString("CustomizeTableView.removeselectionfromtab.btn.tooltip.txt"));
		remove_button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (selected_list.getSelectedIndices().length > 0){
					removeSelected();
				}
			}
		});
		remove_button.setEnabled(false);

		accept_available_sof_button = new AcceptButton(new ImageIcon(cl.getResource("images/arrowicons/right.gif")));
		accept_available_sof_button.setActionCommand(SOF_OPTION);
		accept_available_sof_button.setToolTipText(rb.getString("CustomizeTableView.addselectedsof.btn.tooltip.txt"));
		accept_available_sof_button.addActionListener(acceptListener);

		accept_available_series_info_button = new AcceptButton(new ImageIcon(cl.getResource("images/arrowicons/right.gif")));
		accept_available_series_info_button.addActionListener(acceptListener);
		accept_available_series_info_button.setActionCommand(SERIES_INFO_OPTION);
		accept_available_series_info_button.setToolTipText(rb.getString("CustomizeTableView.addseriesinfo.btn.tooltip.txt"));
		
		// Reset discards the current helper and its choices and rebuilds the lists from a fresh
		// helper.
		reset_button =  new JButton(rb.getString("CustomizeTableView.reset.txt"));
		reset_button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				resetToDefaultPrefernces();
			}
		});

		layoutComponents();
	
		
	
	}

	/**
	 * Derives button states from the selected list: both arrows are off for a one-row list, for a
	 * multi-row selection, or when nothing is selected. Otherwise up is off at the top and down is
	 * off at the bottom. For example, with four rows and row 3 selected, up is on and down is off.
	 * Remove is on whenever any row is selected.
	 */
	private void updateButtons() {
		int[] selection = selected_list.getSelectedIndices();
		// Multi-row selections cannot be moved because both move methods return early when more
		// than one row is selected.
		if (selected_list.getModel().getSize() == 1 || selection.length > 1) {
			upButton.setEnabled(false);
			downButton.setEnabled(false);
			
		} else {
			int index = selected_list.getSelectedIndex();
			if (index == -1) {
				upButton.setEnabled(false);
				downButton.setEnabled(false);
			} else if (index == 0) {
				upButton.setEnabled(false);
				downButton.setEnabled(true);
			} else if (index >= selected_list.getModel().getSize() - 1) {
				upButton.setEnabled(true);
				downButton.setEnabled(false);
			} else {
				upButton.setEnabled(true);
				downButton.setEnabled(true);
			}
		}
		int[] selectedIndices = selected_list.getSelectedIndices();
		if (selectedIndices != null && selectedIndices.length > 0) {
			remove_button.setEnabled(true);
		}
		else {
			remove_button.setEnabled(false);
		}

	}

	/**
	 * Swaps the single selected row with the one above through two set calls, then reselects the
	 * moved item so repeated clicks keep moving it. For example, with row 2 selected, rows 1 and 2
	 * are swapped and the selection becomes row 1.
	 */
	private void moveSelectionUp() {
		if (selected_list.getSelectedIndices().length > 1)	{
			return;
		}
		SelectedListModel model = (SelectedListModel) selected_list.getModel();
		int index = selected_list.getSelectedIndex();

		// An index of -1 (no selection) or 0 (already at the top) leaves the list unchanged.
		if (index < 1) {
			return;
		}

		Object o = model.getElementAt(index);
		Object temp = model.getElementAt(index - 1);

		model.set(index - 1, o);
		model.set(index, temp);

		selected_list.setSelectedIndex(index - 1);
		selected_list.ensureIndexIsVisible(index - 1);

		updateButtons();
	}

	/**
	 * Mirror of moveSelectionUp. In a three-row list, selecting row 2 returns early because it is
	 * already the last row.
	 */
	private void moveSelectionDown() {
		if (selected_list.getSelectedIndices().length > 1)	{
			return;
		}
		SelectedListModel model = (SelectedListModel) selected_list.getModel();
		int index = selected_list.getSelectedIndex();

		int size = model.getSize();

		if (index < 0 || index >= size - 1) {
			return;
		}

		Object o = model.getElementAt(index);
		Object temp = model.getElementAt(index + 1);

		model.set(index + 1, o);
		model.set(index, temp);

		selected_list.setSelectedIndex(index + 1);
		selected_list.ensureIndexIsVisible(index + 1);

		updateButtons();
	}
	
	/**
	 * Rebuilds all three lists from the helper. The selected list is cleared once, then filled
	 * with the selected statistics-of-fit columns followed by the selected series-information
	 * columns, so all columns of the first group precede those of the second. Each available list
	 * is refilled with its group's unselected columns, and when non-empty its first row is
	 * selected and its accept button is enabled.
	 */
	private void updateCustomizeSuttle() {		

		selected_list_model.clear();	
		
		available_sof_list_model.clear();
		Map customizableColumns = customColumnHelper.getSOFInfoColumns();
		ArrayList available = customColumnHelper.getAvailableCustomizableColumns(customizableColumns);
		int index;
		for (index = 0; index < available.size(); index++) {
			available_sof_list_model.addElement(available.get(index));
		}
		
		if (available_sof_list_model.getSize() > 0) {
			available_sof_list.setSelectedIndex(0);
         	accept_available_sof_button.setEnabled(true);						
		}

		// Uses the same group map as the available query, so each column of the group lands in
		// exactly one of the two lists.
		ArrayList selected = customColumnHelper.getSelectedCustomizableColumns(customizableColumns);
		for (index = 0; index < selected.size(); index++) {
			selected_list_model.addElement(selected.get(index));
		}
				
		available_series_info_list_model.clear();
		customizableColumns = customColumnHelper.getSeriesInfoColumns();
		available = customColumnHelper.getAvailableCustomizableColumns(customizableColumns);
		for (index = 0; index < available.size(); index++) {
			available_series_info_list_model.addElement(available.get(index));
		}

		if (available_series_info_list_model.getSize() > 0) {
			available_series_info_list.setSelectedIndex(0);
         	accept_available_series_info_button.setEnabled(true);						
		}
		
		selected = customColumnHelper.getSelectedCustomizableColumns(customizableColumns);
		for (index = 0; index < selected.size(); index++) {
			selected_list_model.addElement(selected.get(index));
		}
			
		// Selecting row 0 before updateButtons leaves the arrows in the top-row state: up off, and
		// down on when there is more than one row.
		if (selected_list_model.getSize() > 0) {
			selected_list.setSelectedIndex(0);
         	updateButtons();
		}		
	}

	
	/**
	 * List model backed by a plain ArrayList that keeps insertion order, unlike the sorted
	 * available models, and fires a Swing list event for each mutation.
	 */
	class SelectedListModel extends AbstractListModel {
		private ArrayList list = new ArrayList();

		public int indexOf(Object elem)
		{
			return list.indexOf(elem);
		}
		
		/**
		 * Returns the backing list itself, so callers see later changes to the model.
		 */
		public ArrayList getValues() {
			return list;
		}

		/**
		 * The last index is taken before clearing so the removed interval 0 to size minus 1 can be
		 * reported; clearing an empty list fires no event.
		 */
		public void clear() {

			int index = list.size() - 1;
			list.clear();
			if (index >= 0)
				fireIntervalRemoved(this, 0, index);
		}

		/**
		 * The index is looked up before removal, while the element is still present;
		 * ArrayList.remove drops only the first equal element.
		 */
		public boolean removeElement(Object obj) {
			int index = indexOf(obj); 

			boolean rv = list.remove(obj);

			if (index >= 0) 
				fireIntervalRemoved(this, index, index);

			return rv;

		}

		/**
		 * Appends at the old size, which is the single new index reported to listeners.
		 */
		public void addElement(Object obj) {
			int index = list.size();

			list.add(obj);

			fireIntervalAdded(this, index, index);

		}

		public Object getElementAt(int row) {
			return list.get(row);
		}

		public int getSize() {
			return list.size();
		}

		/**
		 * Fires contentsChanged for just this index, which is the event the constructor's model
		 * listener reacts to.
		 */
		public Object set(int index, Object element) {
			Object rv = list.get(index);

			list.set(index, element);
			fireContentsChanged(this, index, index);

			return rv;
		}
		
		/**
		 * Linear scan that casts each entry to ByVariable and returns the index of the first one
		 * whose variable name equals the given name after trimming both, or -1 if none match. The
		 * name must be non-null, since trim is called on it.
		 */
		public int getOrder(String name) {
		    int order = -1;
			int rowCount = getSize();
			for (int i = 0; i <  rowCount; i++) {
				ByVariable byVar = (ByVariable)list.get(i);
					if (byVar != null && byVar.getVariableMetaData().getName().trim().compareTo(name.trim()) == 0) {
						order = i;
						break;
					}
			}
			return order;
		}
	}

	/**
	 * Reuses the local available_panel variable for each group panel. Stacks the heading label,
	 * the shuttle panel and the reset button panel in a BorderLayout with 12-pixel gaps.
	 */
	private void layoutComponents() {

		JPanel available_panel = new JPanel();
		
		JScrollPane scroll = new JScrollPane(available_sof_list);
		scroll.setPreferredSize(new Dimension(225, 90));
		
		GridBag.addTo(available_panel, scroll, 0, 0, 1, 1, 1.0, 1.0);
		GridBag.addTo(available_panel, accept_available_sof_button, 1, 0,
				1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(0, 3, 0, 3));

		JPanel sof_info_panel = new JPanel(new BorderLayout(3, 3));
		
		sof_info_panel.add(new JLabel(rb.getString("CustomizeTableView.availableStatisticsOfFit.txt")), BorderLayout.PAGE_START);
		sof_info_panel.add(available_panel, BorderLayout.CENTER);
		
		available_panel = new JPanel();
		
		scroll = new JScrollPane(available_series_info_list);
		scroll.setPreferredSize(new Dimension(225, 90));
		
		GridBag.addTo(available_panel, scroll, 0, 0, 1, 1, 1.0, 1.0);
		GridBag.addTo(available_panel, accept_available_series_info_button, 1, 0,
				1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(0, 3, 0, 3));

		JPanel series_info_panel = new JPanel(new BorderLayout(5, 5));
		
		series_info_panel.add(new JLabel(rb.getString("CustomizeTableView.availableSeriesInformation.txt")), BorderLayout.PAGE_START);
		
		series_info_panel.add(available_panel, BorderLayout.CENTER);

		available_panel = new JPanel();
		JPanel selected_panel = new JPanel(new BorderLayout(3, 3));
		selected_panel.add(new JLabel(rb.getString("CustomizeTableView.selected.txt")), BorderLayout.PAGE_START);
				
		scroll = new JScrollPane(selected_list);
		scroll.setPreferredSize(new Dimension(225, 180));
		
		selected_panel.add(scroll, BorderLayout.CENTER);
		
		JPanel suttlePanel = new JPanel();
		
		GridBag.addTo(suttlePanel, sof_info_panel, 0, 0, 1, 1, 0.5, 0.5);
		GridBag.addTo(suttlePanel, selected_panel, 1, 0, 1, 3, 0.5, 1.0);

		JPanel rightPanel = new JPanel();
		Insets butInsets = new Insets(0, 1, 1, 0);
		GridBag.addTo(rightPanel, upButton, 0, 0, 1, 1,1.0,0.0,butInsets);
		GridBag.addTo(rightPanel, downButton, 0, 1, 1, 1,1.0,0.0,butInsets);
		GridBag.addTo(rightPanel, remove_button, 0, 2, 1, 1,1.0,0.0,butInsets);
		
		GridBag.addTo(suttlePanel, rightPanel, 2, 0, 1, 3, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(20, 0, 0, 0));
		
		GridBag.addTo(suttlePanel, series_info_panel, 0, 1, 1, 1, 0.5, 0.5,new Insets(10, 0, 0, 0));

		customizeTableViewComponent = new JPanel(new BorderLayout(12, 12));
		customizeTableViewComponent.add(new JLabel(rb.getString("CustomizeTableView.heading.txt")), BorderLayout.PAGE_START);
		
		customizeTableViewComponent.add(suttlePanel, BorderLayout.CENTER);
		
		JPanel buttonPanel = new JPanel(new ButtonLayout(3, 0, 6, 6));
		buttonPanel.add(reset_button);
		customizeTableViewComponent.add(buttonPanel, BorderLayout.SOUTH);
		// createEmptyBorder takes top, left, bottom and right, giving 9 pixels on every side
		// except the bottom.
		int hmargin = 9;
		int vmargin = 9;
		customizeTableViewComponent.setBorder(BorderFactory.createEmptyBorder(vmargin, hmargin, 0, hmargin));
	}


	/**
	 * Returns the live backing list in the user's arranged order.
	 */
	public ArrayList getSelectedColumns() {
		return selected_list_model.getValues();
	}
	
	/**
	 * Builds a new list holding the statistics-of-fit values first, then the series-information
	 * values.
	 */
	public ArrayList getAvailableColumns() {
		ArrayList availableList = new ArrayList();

		Object[] objs = available_sof_list_model.getValues();
		int length = objs.length;
		for (int i = 0; i < length; i++) {
			availableList.add(objs[i]);
		}
		
		objs = available_series_info_list_model.getValues();
		length = objs.length;
		for (int i = 0; i < length; i++) {
			availableList.add(objs[i]);
		}
		
		return availableList;
	}
	
	/**
	 * Removes obj from an available list and keeps a neighbouring row selected by reusing the
	 * list's previously selected index, stepped back by one if it now falls past the end. For
	 * example, with three rows and row 2 selected, removal leaves two rows, and because index 2
	 * equals size 2 it becomes 1. Nothing is selected once the list is empty.
	 */
	private void addSelected(JList avaiable_list, CustomSortedListModel avaiable_list_model, Object obj) {
		int index = avaiable_list.getSelectedIndex();
		
		avaiable_list_model.removeElement(obj);
			 
		int size = avaiable_list_model.getSize();
			 
		if (size != 0) {
			if (index == size)
				index--;
			
			avaiable_list.setSelectedIndex(index);
			avaiable_list.ensureIndexIsVisible(index);
		} 		
	}

    /**
     * The array is a snapshot taken before any removal, so removing entries from the available
     * models while looping does not disturb it. Each non-null entry is removed from its group's
     * available list and appended to the selected list. An entry whose key is null, or whose group
     * matches neither code, is still appended but stays in its available list.
     */
    private void addSelected(Object[] available_selection) {
        
    	if (available_selection != null) {
        	
    		for (int i=0;i<available_selection.length;i++) {
                        
    			Object obj = available_selection[i]; 
    	    	if (obj != null) {
    	    			ColumnAdapter colAdapter = (ColumnAdapter)obj;
    	    			Object key = colAdapter.getColumn();
    	    			
    	    			if (key != null) {
    		    			// 1111: statistics of fit group, 2222: series information group
    		    			int group = customColumnHelper.getColumnGroup(key);
    		    			if (group == 1111) {
    		    				addSelected(available_sof_list, available_sof_list_model, obj);
    		    			}
    		    			else if (group == 2222) {
    		    				addSelected(available_series_info_list, available_series_info_list_model, obj);
    		    			}
    		    		} 	    			
    	    		
    		    	selected_list_model.addElement(obj);
		            selected_list.requestFocusInWindow();
		            // Passing true scrolls to the entry. Because each pass replaces the selection,
		            // only the last entry added stays selected.
		            selected_list.setSelectedValue(obj, true);
		            updateButtons();
    	    	}
            	
    		}
    	} 	
    }

	/**
	 * Returns each selected column to its group's available list and selects it there. After each
	 * removal a neighbour in the selected list is reselected with the same step-back rule as
	 * addSelected. updateButtons runs only for entries with a non-null key.
	 */
	private void removeSelected() {
		Object[] currSelection = selected_list.getSelectedValues();
		if (currSelection != null) {
			for (int i = 0; i < currSelection.length; i++) {
				// The index is re-read on every pass because the previous pass changed the
				// selection. For example, with [A,B,C] and B and C selected, the first pass
				// removes B and selects C at index 1. The second pass removes C, leaving [A], and
				// because index 1 equals size 1, A at index 0 is selected.
				int index = selected_list.getSelectedIndex();
				Object obj = currSelection[i];
				if (obj != null) {
					selected_list_model.removeElement(obj);
					int size = selected_list_model.getSize();

					if (size == 0) {
						remove_button.setEnabled(false);
					} else {
						if (index == selected_list_model.getSize())
							index--;

						selected_list.setSelectedIndex(index);
						selected_list.ensureIndexIsVisible(index);
					}
					
					ColumnAdapter colAdapter = (ColumnAdapter)obj;
	    			Object key = colAdapter.getColumn();
	    			
	    			if (key != null) {
		    			int group = customColumnHelper.getColumnGroup(key);
		    			if (group == 1111) {	    				
		    				available_sof_list_model.addElement(obj);
		    				available_sof_list.requestFocusInWindow();
		    	            available_sof_list.setSelectedValue(obj, true);
		    			}
		    			else if (group == 2222) {
		    				available_series_info_list_model.addElement(obj);
		    				available_series_info_list.requestFocusInWindow();
		    	            available_series_info_list.setSelectedValue(obj, true);
		    			}
		    			
		    			updateButtons();
		    		}
					
				}
			}
		}
	}
	
	
	/**
	 * Returns the helper's map, which holds each column's selected flag and is keyed by column
	 * key.
	 */
	public Map getCustomizableColumns() {
		return customColumnHelper.getCustomizableColumns();
	}

	/**
	 * Shared by both available lists. It enables a list's accept button only when that list has
	 * rows and at least one is selected, and disables it otherwise.
	 */
	class AvailableListSelectionListener implements ListSelectionListener {
		public void valueChanged(ListSelectionEvent e) {

			if (!e.getValueIsAdjusting()) {
				JList list = (JList) e.getSource();

				int[] selection = list.getSelectedIndices();
	     		 
				CustomSortedListModel list_model = (CustomSortedListModel) list.getModel();
	
				if ((list_model != null) && (list_model.getSize() > 0) &&
					 (selection != null) && (selection.length > 0)) {
		             if (list_model == available_sof_list_model) {
		            	 accept_available_sof_button.setEnabled(true);			 
		             } else if (list_model == available_series_info_list_model) {
		            	 accept_available_series_info_button.setEnabled(true);
		             }		             
		        }
		        else { //disable the buttons
		             if (list_model == available_sof_list_model) {
		            	 accept_available_sof_button.setEnabled(false);		            	 
		             } else if (list_model == available_series_info_list_model) {
		            	 accept_available_series_info_button.setEnabled(false);
		             }		             
		        }
			}
		}
	}

	/**
	 * Only contentsChanged acts, applying the same enablement rule as the selection listener. The
	 * event source is cast to CustomSortedListModel.
	 */
	class AvailableListDataListener implements ListDataListener {
		public void intervalAdded(ListDataEvent e) {

		}

		public void intervalRemoved(ListDataEvent e) {

		}

		public void contentsChanged(ListDataEvent e) {

			CustomSortedListModel list_model = (CustomSortedListModel) e.getSource();
			
			if (list_model != null) {
				if (list_model == available_sof_list_model) {
					if (list_model.getSize() == 0 || available_sof_list.getSelectedIndices().length == 0) {
						accept_available_sof_button.setEnabled(false);
					} else {
						accept_available_sof_button.setEnabled(true);
					}
				}	
				else if (list_model == available_series_info_list_model) {
					if (list_model.getSize() == 0 || available_series_info_list.getSelectedIndices().length == 0) {
						accept_available_series_info_button.setEnabled(false);
					}
					 else {
						 accept_available_series_info_button.setEnabled(true);
					 }
				}
			}
		}
	}

	
	
	/**
	 * Accept buttons use a 25 by 25 preferred size, larger than the 16 by 16 arrow and remove
	 * buttons.
	 */
	class AcceptButton extends JButton {

	    public AcceptButton(Icon icon) {
	      super(icon);
	    }

	    public Dimension getPreferredSize() {
	      return new Dimension(25, 25);
	    }
	}
	

	/**
	 * Picks the source list by the button's action command. An unknown or null command leaves
	 * selectedRows null, so nothing moves.
	 */
	class AcceptActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {

			JButton button = (JButton) e.getSource();

			if (button != null) {
				String actionCommand = button.getActionCommand();
				Object[] selectedRows = null;
				
				if (actionCommand != null && actionCommand.compareTo(SOF_OPTION) == 0) {
					selectedRows = available_sof_list.getSelectedValues();
				}
				else if (actionCommand != null && actionCommand.compareTo(SERIES_INFO_OPTION) == 0) {
					selectedRows = available_series_info_list.getSelectedValues();
				}
				
				if (selectedRows != null) {					
					addSelected(selectedRows);
				}
			}

		}
	}
	
	public String getHelpId() {
		return "fsapp_customizetabletab";
	}

	public String getTabTitle() {
		return rb.getString("CustomizeTableView.table.txt");
	}

	public Component getCustomComponent() {
		return customizeTableViewComponent;
	}
	
	/**
	 * Marks every available column as unselected, then every selected column as selected, so a
	 * column present in both lists ends up selected. Each flag is then written under the same
	 * prefixed key the full constructor reads, which requires a non-null HierarchyTableCustomizer.
	 */
	public void saveCustomPrefernces() {
		// the values are stored as preferences of heirarchyTableCustomizer
		boolean isSelected = false;
		ArrayList available = getAvailableColumns();
		customColumnHelper.setCustomizableColumns(available, isSelected);
		ArrayList selected = getSelectedColumns();
		isSelected = true;
		customColumnHelper.setCustomizableColumns(selected, isSelected);
		
		Map customizedColumns = customColumnHelper.getCustomizableColumns();
		if (customizedColumns != null && ! customizedColumns.isEmpty()) {
			Iterator iterator = customizedColumns.keySet().iterator();
			ColumnTypeMapping value = null;		
			String key = null;
			while (iterator.hasNext()) {
				key = (String)iterator.next();
				value = (ColumnTypeMapping)customizedColumns.get(key);
				if (key != null && value != null) {
					heirarchyTableCustomizer.setPreferences("CustomizeTableView" + key, value.isSelected());
				}
			}
		}
	}
	
	/**
	 * The chained assignment runs only if construction succeeds. On a ForecastingException,
	 * customColumnHelper keeps its old object, the local stays null and the lists are left
	 * untouched. On success both names refer to the same new helper, so setDefaultValues receives
	 * that helper's own column map before the lists are refilled. This requires a non-null
	 * projectHolder.
	 */
	public void resetToDefaultPrefernces() {
		CustomizableColumnsHelper defaultColumns;
		try {
			defaultColumns = customColumnHelper = new CustomizableColumnsHelper(this.projectHolder.getSelectionCriteria(), this.projectHolder.getDataSpecificationHolder().isHierarchyPresent());
		} catch (ForecastingException e) {
			defaultColumns = null;
			GenericOptionPane.showErrorDialog(rb.getString("Hierarchy.cutomizers.errorDetail.txt"), 
					  rb.getString("Hierarchy.cutomizers.errorTitle.txt"), 
					  e);
		}
		if (defaultColumns != null){
			customColumnHelper.setDefaultValues(defaultColumns.getCustomizableColumns());
			updateCustomizeSuttle();
		}
	}
}
