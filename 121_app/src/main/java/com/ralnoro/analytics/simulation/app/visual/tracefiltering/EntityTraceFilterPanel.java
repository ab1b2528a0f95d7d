/*
 * Provides the Swing panel that edits an entity trace filter on a tracing configuration page. A
 * "show all" check box switches entity filtering off, and a button opens a modal dialog with one
 * table row per model entity type: an enable check box plus a first and last ID. The dialog's
 * table model reads and writes a clone of the filter. Only when OK is pressed and every range is
 * valid is the edited map copied back into the panel's filter. The parent page is marked modified
 * on each check box toggle or confirmed dialog, and onApply returns the filter the page should
 * keep.
 */
package com.ralnoro.analytics.simulation.app.visual.tracefiltering;

import com.ralnoro.analytics.simulation.DefaultSimModel;
import com.ralnoro.analytics.simulation.app.SimulationAppProperties;
import com.ralnoro.analytics.simulation.app.visual.TracingConfigurationDialog;
import com.ralnoro.analytics.simulation.entity.EntityType;
import com.ralnoro.analytics.simulation.visual.SimDialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventObject;
import java.util.Iterator;
import java.util.TreeMap;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class EntityTraceFilterPanel
	extends TraceFilterPanel {

	/**
	 * The filter being edited. It is replaced by a new instance when show-all is turned off on a
	 * filter with no map, or when onApply runs with show-all checked, so its current value should
	 * be taken from onApply.
	 */
	private EntityTraceFilter _entityTraceFilter;
	/**
	 * Page told setModified(true) when the check box changes or the dialog is confirmed.
	 */
	private TracingConfigurationDialog.TracingConfigurationPage _parentPage;
	/**
	 * Model whose entity types, in iteration order, supply the dialog's table rows.
	 */
	private DefaultSimModel _model;
	/**
	 * Selected means no entity filtering. Its state decides whether the dialog button is enabled
	 * and what onApply returns.
	 */
	private JCheckBox _showAllEntityTracingCheckBox;

	/** 
	 * Creates an EntityTraceFilterPanel object.
	 * 
	 * 
	 * @param traceFilter The trace filter.
	 * @param parentPage The parent page. 
	 */
	public EntityTraceFilterPanel(TraceFilter traceFilter, TracingConfigurationDialog.TracingConfigurationPage parentPage, DefaultSimModel model) {

		super();

		// The panel casts to EntityTraceFilter and relies on its criteria map methods, so any
		// other filter type is rejected before components are built.
		if (!(traceFilter instanceof EntityTraceFilter)) {
			throw new IllegalArgumentException("traceFilter parameter must be an EntityTraceFilter");
		}
		
		_entityTraceFilter = (EntityTraceFilter)traceFilter;
		_parentPage = parentPage;
		_model = model;

		Border entityBorder = new CompoundBorder(
			BorderFactory.createTitledBorder(SimulationAppProperties.ENTITIES_GROUPBOX_TITLE), new EmptyBorder(10,10,10,10));
		this.setBorder(entityBorder);

		this.setLayout(new GridBagLayout());

		// All three components share row 0, with gridx advancing for each. Only the trailing empty
		// panel has horizontal weight, so it takes the extra width.
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.insets = new Insets(1,1,1,1);

		_showAllEntityTracingCheckBox = new JCheckBox(SimulationAppProperties.SHOW_ALL_ENTITY_TRACING_CHECKBOX_LABEL);
		add(_showAllEntityTracingCheckBox, constraints);

		final JButton entityTracingButton = new JButton(SimulationAppProperties.ENTITY_TRACING_ACTION_LABEL);
		constraints.gridx = 1;
		add(entityTracingButton, constraints);

		JPanel emptyPanel = new JPanel();
		constraints.gridx = 2;
		constraints.weightx = 1.0;
		add(emptyPanel, constraints);
	
		// A filter with a null criteria map is pass-through, so it starts as show-all with the
		// dialog button disabled. A filter with any map, even an empty one, starts unchecked.
		if (!_entityTraceFilter.isFiltering()) {
			_showAllEntityTracingCheckBox.setSelected(true);
			entityTracingButton.setEnabled(false);
		}

		_showAllEntityTracingCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				
				_parentPage.setModified(true);
				entityTracingButton.setEnabled(!_showAllEntityTracingCheckBox.isSelected());
				
				if (!_showAllEntityTracingCheckBox.isSelected()) {
					
					// Turning filtering on for a filter without a map installs a new filter with
					// an empty map, giving the dialog a map to clone. While that map is empty,
					// filter returns false for every Entity subject, because no type is in the
					// map.
					if (_entityTraceFilter.getEntityTraceCriteriaMap() == null) {

						_entityTraceFilter = new EntityTraceFilter();
						_entityTraceFilter.setEntityTraceCriteriaMap(new TreeMap<String,EntityTraceFilter.EntityTraceCriteria>());
					}
				}
			}
		});

		entityTracingButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			
				// Walks up the containment hierarchy to the enclosing Frame that owns the dialog,
				// so this panel must be shown inside a Frame.
				Container container = getParent();
				while (!(container instanceof Frame)) {
					container = container.getParent();
				}
				EntityFilteringDialog entityFilteringDialog = new EntityFilteringDialog((Frame)container, SimulationAppProperties.ENTITY_TRACING_WINDOW_TITLE, true);
				// The dialog is built modal, and its OK result is read right after setVisible
				// returns. If OK was not pressed, the page is left unmodified.
				entityFilteringDialog.setVisible(true);
				
				if (entityFilteringDialog.isOk()) {
					_parentPage.setModified(true);
				}
			}
		});
	}

	/**
	 * Called when the Ok button is pressed for this page of tabs. 
	 * 
	 * 
	 * @return The trace filter.
	 */
	@Override
	public TraceFilter onApply() {
		
		// Show-all returns a new filter with a null map, which is pass-through, dropping any
		// criteria. Otherwise the possibly dialog-edited filter is returned.
		if (_showAllEntityTracingCheckBox.isSelected()) {
			_entityTraceFilter = new EntityTraceFilter();
		}
		
		return _entityTraceFilter;
	}

	/**
	 * Modal editor for per-type criteria. All edits go to _entityTraceFilterCopy, and okPressed
	 * validates the ranges before copying the map back to the panel's filter.
	 */
	class EntityFilteringDialog
		extends SimDialog {

		private JPanel _mainPanel;
		private JTable _table;
		/**
		 * Working copy. The clone holds separate criteria objects taken through
		 * getEntityTraceCriteriaMap, so edits here reach the panel's filter only through
		 * okPressed.
		 */
		private EntityTraceFilter _entityTraceFilterCopy;

		public EntityFilteringDialog(Frame owner, String title, boolean modal) {
			super(owner, title, modal);

			// The clone must exist before populateMainPanel, since the table model reads it as
			// soon as the table is built.
			_entityTraceFilterCopy = (EntityTraceFilter)_entityTraceFilter.clone();
			
			populateMainPanel();
		}

		/**
		 * Stores and lays out the panel that populateMainPanel adds the header and table to, so
		 * _mainPanel must be set before populateMainPanel runs.
		 */
		protected void installMainPanel(JPanel mainPanel) {
			_mainPanel = mainPanel;
			_mainPanel.setBorder(new EmptyBorder(5,5,5,5));
			_mainPanel.setLayout(new BoxLayout(_mainPanel, BoxLayout.Y_AXIS));
		}

		private final void populateMainPanel() {

			_table = new JTable(new EntityFilteringTableModel());
			_table.setCellSelectionEnabled(true);
			_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			_table.setBorder(new EmptyBorder(5,5,5,5));
			_table.getTableHeader().setReorderingAllowed(false);

			// Colors are read once and captured by both renderers, so selected and unselected
			// cells paint consistently in every column.
			Color selectedForegroundColor = UIManager.getColor("Table.selectionForeground");
			Color selectedBackgroundColor = UIManager.getColor("Table.selectionBackground");
			Color notSelectedForegroundColor = _table.getForeground();
			Color notSelectedBackgroundColor = _table.getBackground();
			
			// Space toggles the selected column 0 box. It reads the flag from the {flag, name}
			// array, inverts it and writes a Boolean through setValueAt, which adds or removes
			// that type's criteria. It does nothing with no selected row (-1) or another column
			// selected.
			String actionKey = "SPACE";
			_table.getInputMap().put(KeyStroke.getKeyStroke(actionKey), actionKey);
			_table.getActionMap().put(actionKey, new AbstractAction() {
				public void actionPerformed(ActionEvent e) {
					int col = _table.getSelectedColumn();
					int row = _table.getSelectedRow();
					if (col == 0 && row >= 0) {
						Object[] column0Value = (Object[])_table.getValueAt(row, col);
						Boolean column0Checked = (Boolean)column0Value[0];
						column0Checked = new Boolean(!column0Checked.booleanValue());
						_table.setValueAt(column0Checked, row, col);
						_table.repaint();
					}
				}
			});

			// Column 0 renders and edits as a check box labelled with the type name, because its
			// model value is a two-element array {checked flag, type name} rather than a plain
			// Boolean.
			TableColumn column = _table.getColumn(_table.getModel().getColumnName(0));
			column.setPreferredWidth(200);
			
			column.setCellRenderer(new TableCellRenderer() {
				public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
					// A new check box is built on each paint call and filled from the array value.
					JCheckBox rendererCheckBox = new JCheckBox();
					Object[] columnZeroValue = (Object[])table.getValueAt(row, column);
					rendererCheckBox.setSelected(((Boolean)columnZeroValue[0]).booleanValue());
					rendererCheckBox.setText((String)columnZeroValue[1]);
					if (isSelected) {
						rendererCheckBox.setForeground(selectedForegroundColor);
						rendererCheckBox.setBackground(selectedBackgroundColor);
					}
					else {
						rendererCheckBox.setForeground(notSelectedForegroundColor);
						rendererCheckBox.setBackground(notSelectedBackgroundColor);
					}
					
					return rendererCheckBox;
				}
			});

			// Each click writes the new flag straight to the model for the selected row, so a
			// toggle applies immediately. getTableCellEditorComponent reloads the box from the
			// array value each time editing starts.
			final JCheckBox editorCheckBox = new JCheckBox();
			editorCheckBox.setOpaque(false);
			editorCheckBox.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					boolean newColumnZeroValue = Boolean.valueOf(editorCheckBox.isSelected()).booleanValue();
					int row = _table.getSelectedRow();
					_table.setValueAt(newColumnZeroValue, row, 0);
					_table.repaint();
				}				
			});

			column.setCellEditor(new DefaultCellEditor(editorCheckBox) {
				public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
					Object[] columnZeroValue = (Object[])table.getValueAt(row, column);
					editorCheckBox.setSelected(((Boolean)columnZeroValue[0]).booleanValue());
					editorCheckBox.setText((String)columnZeroValue[1]);
					return editorCheckBox;
				}

				// Any event starts editing, so a single click on column 0 toggles the box.
				public boolean isCellEditable(EventObject anEvent) {
					return true;
				}

			});

			// Shared renderer for both ID columns. Its text field is disabled when the row's
			// column 0 flag is unchecked, matching isCellEditable. Unchecked rows show the default
			// IDs, 1 and Integer.MAX_VALUE.
			TableCellRenderer rangeValueRenderer = new TableCellRenderer() {
				public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
					JTextField rendererTextField = new JTextField();
					if (isSelected) {
						rendererTextField.setForeground(selectedForegroundColor);
						rendererTextField.setBackground(selectedBackgroundColor);
					}
					else {
						rendererTextField.setForeground(notSelectedForegroundColor);
						rendererTextField.setBackground(notSelectedBackgroundColor);
					}
					rendererTextField.setText(value.toString());
					Boolean rowChecked = (Boolean)((Object[])table.getValueAt(row, 0))[0];
					rendererTextField.setEnabled(rowChecked.booleanValue());
					return rendererTextField;
				}				
			};

			column = _table.getColumn(_table.getModel().getColumnName(1));
			column.setCellRenderer(rangeValueRenderer);

			column = _table.getColumn(_table.getModel().getColumnName(2));
			column.setCellRenderer(rangeValueRenderer);

			JPanel tableHeader = new JPanel();
			tableHeader.setBorder(new EmptyBorder(5,5,5,5));
			tableHeader.setLayout(new BoxLayout(tableHeader, BoxLayout.X_AXIS));
			JLabel tableHeaderLabel = new JLabel(SimulationAppProperties.SELECT_ENTITIES_TO_TRACE_GROUPBOX_TITLE);
			tableHeader.add(tableHeaderLabel);
			tableHeader.add(Box.createGlue());
	        _mainPanel.add(tableHeader);

			JScrollPane scrollPane = new JScrollPane(_table);
			_mainPanel.add(scrollPane);

			// Fixed 400 by 400 size, centred on screen; on a 1920x1080 screen the origin is (760,
			// 340).
			int width = 400;
			int height = 400;

			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			setBounds((screenSize.width - width) / 2, (screenSize.height - height) / 2, width, height);
		}
		
		@Override
		protected void okPressed() {

			// Commits any open cell edit first, so a just-typed ID reaches the copy before
			// validation.
			TableCellEditor tableCellEditor = _table.getCellEditor();
			if (tableCellEditor != null) {
				tableCellEditor.stopCellEditing();
			}
			
			boolean error = false;
			// Every criteria with start above end fails and shows one error message each; first 50
			// and last 10 fails, while 10 and 10 passes.
			Iterator<EntityTraceFilter.EntityTraceCriteria> iter = _entityTraceFilterCopy.getEntityTraceCriteriaMap().values().iterator();
			while (iter.hasNext()) {
	
				EntityTraceFilter.EntityTraceCriteria criteria = iter.next();

				if (criteria.getStartingId() > criteria.getEndingId()) {
					JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(this), SimulationAppProperties.ENTITY_ID_TRACING_ERROR_MESSAGE, SimulationAppProperties.ENTITY_TRACING_ERROR_WINDOW_TITLE, JOptionPane.ERROR_MESSAGE);
					error = true;
				}
			}
			
			// On error, super.okPressed is not called and the map is not copied back, so the
			// panel's filter keeps its earlier criteria.
			if (error) {
				this.setModified(false);
			}
			else {
				// setEntityTraceCriteriaMap clones each criteria again, so the panel's filter and
				// the working copy stay independent.
				_entityTraceFilter.setEntityTraceCriteriaMap(_entityTraceFilterCopy.getEntityTraceCriteriaMap());
				super.okPressed();
			}
		}

		/**
		 * Table model over _model's entity types, one row each. A row counts as checked exactly
		 * when its type name is a key in the copy's criteria map.
		 */
		class EntityFilteringTableModel
			extends AbstractTableModel {

			/** 
			 * Creates an EntityFilteringTableModel object.
			 */
			public EntityFilteringTableModel() {
			}

			/**
			 * Declaring Integer for the ID columns lets JTable's default editor parse typed text
			 * into an Integer, which setValueAt then casts.
			 */
			@Override
			public Class<?>getColumnClass(int columnIndex) {
				
				if (columnIndex == 0) {
					return Boolean.class;
				}
				else {
					return Integer.class;
				}
			}

			@Override
			public int getColumnCount() {
				return 3;
			}

			@Override
			public String getColumnName(int columnIndex) {
		
				String columnName;
				
				switch(columnIndex) {
					case 0:
						columnName = SimulationAppProperties.ENTITY_TYPE_HEADER_TITLE;
						break;
					case 1:
						columnName = SimulationAppProperties.FIRST_ID_HEADER_TITLE;
						break;
					case 2:
						columnName = SimulationAppProperties.LAST_ID_HEADER_TITLE;
						break;
					default:
						throw new IllegalArgumentException(String.valueOf(columnIndex));
				}
		
				return columnName;
			}
		
			@Override
			public int getRowCount() {
				return _model.getEntityTypes().size();
			}
		
			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {
				
				// Rows map to entity types by position in the iteration, so the order must be the
				// same on each call. Each lookup steps through rowIndex elements.
				Iterator<EntityType> iter = _model.getEntityTypes().iterator();
				for (int i=0; i<rowIndex; i++) {
					iter.next();
				}
				String entityTypeName = iter.next().getName();
		
				boolean filtered = true;
				EntityTraceFilter.EntityTraceCriteria criteria = EntityFilteringDialog.this._entityTraceFilterCopy.getEntityTraceCriteriaMap().get(entityTypeName);
				// An unchecked type has no map entry, so a default criteria supplies the shown IDs
				// (1 and Integer.MAX_VALUE) without being stored.
				if (criteria == null) {
					criteria = EntityFilteringDialog.this._entityTraceFilterCopy.new EntityTraceCriteria();
					filtered = false;
				}

				Object returnObject;
				switch(columnIndex) {
					case 0:
						returnObject = new Object[]{filtered, entityTypeName};
						break;
					case 1:
						returnObject = criteria.getStartingId();
						break;
					case 2:
						returnObject = criteria.getEndingId();
						break;
					default:
						throw new IllegalArgumentException(String.valueOf(columnIndex));
				}
		
				return returnObject;
			}
		
			@Override
			public boolean isCellEditable(int rowIndex, int columnIndex) {

				if (columnIndex == 0) {
					return true;
				}
				else {
					// ID cells are editable only while column 0 is checked.
					Object[] column0Value = (Object[])this.getValueAt(rowIndex, 0);
					boolean column0Checked = ((Boolean)column0Value[0]).booleanValue();
					return column0Checked;
				}
			}
		
			@Override
			public void setValueAt(Object value, int rowIndex, int columnIndex) {
				
				Iterator<EntityType> iter = _model.getEntityTypes().iterator();
				for (int i=0; i<rowIndex; i++) {
					iter.next();
				}
				String entityTypeName = iter.next().getName();
				
				if (columnIndex == 0) {

					boolean filtered = ((Boolean)value).booleanValue();
					// Checking stores a new default criteria of 1 to Integer.MAX_VALUE. Unchecking
					// removes the entry along with any typed range, so checking again starts from
					// the defaults.
					if (filtered) {
						EntityFilteringDialog.this._entityTraceFilterCopy.addEntityTraceCriteria(entityTypeName, EntityFilteringDialog.this._entityTraceFilterCopy.new EntityTraceCriteria());
					}
					else {
						EntityFilteringDialog.this._entityTraceFilterCopy.removeEntityTraceCriteria(entityTypeName);
					}
					EntityFilteringDialog.this.setModified(true);
				}
				else if (columnIndex == 1 || columnIndex == 2) {
			
					// getEntityTraceCriteria returns a clone, so the changed criteria must be
					// stored back with addEntityTraceCriteria. An ID edit on an unchecked row
					// finds null and is ignored.
					EntityTraceFilter.EntityTraceCriteria entityTraceCriteria = EntityFilteringDialog.this._entityTraceFilterCopy.getEntityTraceCriteria(entityTypeName);
					
					if (entityTraceCriteria != null) {

						int newNumber = ((Integer)value).intValue();
						if (columnIndex == 1) {
							entityTraceCriteria.setStartingId(newNumber);
						}
						else {
							entityTraceCriteria.setEndingId(newNumber);
						}
						
						EntityFilteringDialog.this._entityTraceFilterCopy.addEntityTraceCriteria(entityTypeName, entityTraceCriteria);
						EntityFilteringDialog.this.setModified(true);
					}
				}
				else {
					throw new IllegalArgumentException(String.valueOf(columnIndex));
				}
			}
		}
	}
}
