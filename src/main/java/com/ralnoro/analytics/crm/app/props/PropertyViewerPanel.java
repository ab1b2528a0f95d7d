/*
 * Shows, in a two-column read-only table, the property rows of whichever registered selectable
 * last fired an item event, under a header with an optional selection title. All registered
 * selectables share one listener. On each event it replaces the panel's row list, refreshes the
 * table, and then clears the selection in the previously active selectable. The table model and
 * the label-column renderer both read that one shared row list. A flag makes the listener ignore
 * events raised while the old selection is being cleared.
 */
package com.ralnoro.analytics.crm.app.props;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.table.MATable;
import com.ralnoro.analytics.crm.app.table.TextCellRenderer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/**
 * Panel that displays the properties of the current selection in a table.
 */
public class PropertyViewerPanel extends JPanel {

	/**
	 * Both the column model and the table model are indexed by PROP_COL and VALUE_COL, and
	 * COL_WIDTHS is read with the same index, so it must stay as long as this array.
	 */
	private final static String[] COL_NAMES = {
		AppResources.getResource("PropertyViewerPanel.propCol.txt"),
		AppResources.getResource("PropertyViewerPanel.valueCol.txt")
	};
	private final static int[] COL_WIDTHS = { 125, 100 };
	private final static int PROP_COL = 0;
	private final static int VALUE_COL = 1;

	private MATable _propTable;
	private JScrollPane _scrollPane;
	/**
	 * Rows on display, each a PropertyInterface. It starts empty and each event replaces it with
	 * whatever list the source selectable returns.
	 */
	private List _props = new ArrayList();
	private PropertyItemListener _propItemListener = new PropertyItemListener();
	/**
	 * Null until the first event arrives.
	 */
	private PropertySelectableInterface _currentSelectable = null;
	/**
	 * False only while the previous selectable is being cleared, so the events that clearing
	 * raises don't replace the rows just loaded.
	 */
	private boolean _eventsEnabled = true;

	private JLabel _selectionLabel;
	
	public PropertyViewerPanel() {
		init();
	}

	
	public void setSelectionLabelVisible(boolean visible) {
		_selectionLabel.setVisible(visible);
	}
	
	
	/**
	 * From now on, any item event from this selectable replaces the rows on display, until
	 * removePropertySelectable is called.
	 */
	public void addPropertySelectable(PropertySelectableInterface selectable) {
		selectable.addItemListener(_propItemListener);
	}
	
	public void removePropertySelectable(PropertySelectableInterface selectable) {
		selectable.removeItemListener(_propItemListener);
	}
	
	/**
	 * Applies the flag to the table and both scroll bars as well, so the whole panel can be kept
	 * out of keyboard focus traversal.
	 */
	public void setFocusable(boolean flag) {

		super.setFocusable(flag);
		_propTable.setFocusable(flag);
		_scrollPane.getVerticalScrollBar().setFocusable(flag);
		_scrollPane.getHorizontalScrollBar().setFocusable(flag);
	
	}

	/**
	 * Builds a two-row grid. In row 0 sit the header label and the selection label, and the
	 * selection label takes all spare width. In row 1 the table spans both columns and takes all
	 * spare height.
	 */
	private void init() {
	
		setLayout(new GridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		gc.anchor = GridBagConstraints.WEST;
		
		// properties label
		JLabel propLabel = new JLabel(AppResources.getResource("PropertyViewerPanel.propsLabel.txt"));
		gc.insets = new Insets(0, 2, 2, 5);
		add(propLabel, gc);

		// selection label
		_selectionLabel = new JLabel("");
		gc.gridx = 1;
		gc.weightx = 1.0;
		gc.insets = new Insets(0, 0, 2, 0);
		add(_selectionLabel, gc);
		
		gc.gridx = 0;
		gc.gridy = 1;
		gc.weighty = 1.0;
		gc.gridwidth = 2;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new Insets(0, 0, 0, 0);
		add(createTablePanel(), gc);

	}
	
	
	private JPanel createTablePanel() {
	
		JPanel panel = new JPanel(new BorderLayout());
		_propTable = new MATable(new PropTableModel(), new PropTableColumnModel());
		_propTable.setCellSelectionEnabled(false);
		_propTable.setAllowSort(false);
		_propTable.setToolTipColumns(new int[] { VALUE_COL });
		_scrollPane = new JScrollPane(_propTable);
		panel.add(_scrollPane, BorderLayout.CENTER);
		
		return (panel);
		
	}
	
	
	/**
	 * Read-only view over _props: column 0 gives a row's label and column 1 its value.
	 */
	private class PropTableModel extends AbstractTableModel {

		public int getColumnCount() {
			return (COL_NAMES.length);
		}

		public String getColumnName(int column) {
			return (COL_NAMES[column]);
		}

		/**
		 * Read at call time, so once _props is swapped, the new count shows after the table is
		 * refreshed.
		 */
		public int getRowCount() {
			return (_props.size());
		}

		public boolean isCellEditable(int rowIndex, int columnIndex) {
			// editing not supported for now
			return (false);
		}

		/**
		 * A column other than the two known ones yields null.
		 */
		public Object getValueAt(int rowIndex, int columnIndex) {
		
			Object rval = null;
			
			PropertyInterface prop = ((PropertyInterface)_props.get(rowIndex));
			
			switch (columnIndex) {
			
				case PROP_COL:
					rval = prop.getLabel();
					break;
					
				case VALUE_COL:
					rval = prop.getValue();
					break;
					
			}
			
			return (rval);
		
		}

		/**
		 * Rejects every write. JTable only starts editing a cell that reports itself editable, and
		 * isCellEditable returns false for all cells.
		 */
		public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
			throw new IllegalArgumentException("Editing is not currently supported.");
		}

	}
	
	
	/**
	 * Builds the columns by hand instead of from the model so each one gets its own renderer and
	 * preferred width. The label column is indented by level and the value column uses
	 * TextCellRenderer.
	 */
	private class PropTableColumnModel extends DefaultTableColumnModel {
		
		public PropTableColumnModel() {

			for (int i = 0; i < COL_NAMES.length; i++) {
				
				// Model index i ties this column to the table model's column i.
				TableColumn col = new TableColumn(i);
				
				if (i == PROP_COL) {
					col.setCellRenderer(new PropertyCellRenderer());
				} else if (i == VALUE_COL) {
					col.setCellRenderer(new TextCellRenderer());
				}
				
				col.setIdentifier(COL_NAMES[i]);
				col.setHeaderValue(COL_NAMES[i]);
				col.setPreferredWidth(COL_WIDTHS[i]);
				addColumn(col);
				
			}
			
		}
		
	}
	
	
	/**
	 * The text renderer, plus left padding that grows with the row's level.
	 */
	private class PropertyCellRenderer extends TextCellRenderer {

		public Component getTableCellRendererComponent(JTable table, Object value,
													   boolean isSelected, boolean hasFocus,
													   int row, int column) {
			
			JComponent comp = (JComponent)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			
			// Uses the row index it is given as an index into _props, which assumes the rows
			// appear in list order.
			PropertyInterface prop = ((PropertyInterface)_props.get(row));

			// indent child values according to their level
			int leftIndent = (prop.getLevel() * 10) + 3;
			// For example, level 0 gives a 3-pixel left indent and level 2 gives 23. The right
			// side always keeps 3. This replaces any border the superclass set.
			comp.setBorder(BorderFactory.createEmptyBorder(0, leftIndent, 0, 3));
			
			return (comp);

		}
			
	}
	

	private class PropertyItemListener implements ItemListener {
	
		
		/**
		 * Order matters here. The title and rows come from the event's source before
		 * _currentSelectable moves on, and the old selectable is cleared last with events off. The
		 * item events that clearing fires then return early instead of replacing the rows just
		 * loaded.
		 */
		public void itemStateChanged(ItemEvent e) {
		
			if (!_eventsEnabled) {
				return;
			}
			
			PropertySelectableInterface selectable = (PropertySelectableInterface)e.getItemSelectable();

			_selectionLabel.setText(selectable.getSelectionLabel());
			
			_props = selectable.getSelectedProperties();
			_propTable.refreshTable();
			
			// if the active selectable has changed, clear out selections
			// in the previous selectable
			
			PropertySelectableInterface previousSelectable = _currentSelectable;
			_currentSelectable = selectable;
			
			// The check uses equals, so another event from the same selectable, such as a
			// different pick inside it, leaves its selection alone.
			if (previousSelectable != null && !previousSelectable.equals(_currentSelectable)) {
				_eventsEnabled = false;
				previousSelectable.clearSelections();
				_eventsEnabled = true;
			}

		}
		
		
	}
	
}
