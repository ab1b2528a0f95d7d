/*
 * Provides the entity part of a tracing configuration page: one check box traces every entity, and
 * when it is cleared a button opens a modal dialog for picking entity types and ID ranges. The
 * dialog edits a clone of the panel's EntityTraceFilter through a three-column table model whose
 * rows come from the simulation model's entity types. On OK, the clone's criteria map is validated
 * and handed to the panel's filter. onApply returns that filter, or a newly constructed one while
 * the check box is checked, and the owning page is told of each change through setModified.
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

/**
 *         This class renders the entity tracing configuration choices of
 *         the tracing configuration dialog.
 */
public class EntityTraceFilterPanel extends TraceFilterPanel {

	/**
	 * Filter being edited. The check box listener and onApply may replace it, and the dialog
	 * writes its criteria map into it on a valid OK.
	 */
	private EntityTraceFilter _entityTraceFilter;
	/**
	 * Page that is marked modified whenever the user changes something here.
	 */
	private TracingConfigurationDialog.TracingConfigurationPage _parentPage;
	/**
	 * Supplies the entity types that become the dialog's table rows.
	 */
	private DefaultSimModel _model;
	private JCheckBox _showAllEntityTracingCheckBox;

	public EntityTraceFilterPanel(TraceFilter traceFilter,
			TracingConfigurationDialog.TracingConfigurationPage parentPage, DefaultSimModel model) {

		// The constructor only works with an EntityTraceFilter, so any other filter type fails
		// here with IllegalArgumentException before any component is built.
		if (!(traceFilter instanceof EntityTraceFilter)) {
			throw new IllegalArgumentException(
					"traceFilter parameter must be an EntityTraceFilter");
		}
		_entityTraceFilter = (EntityTraceFilter) traceFilter;
		_parentPage = parentPage;
		_model = model;
		Border entityBorder = new CompoundBorder(
				BorderFactory
						.createTitledBorder(SimulationAppProperties.ENTITIES_GROUPBOX_TITLE),
				new EmptyBorder(10, 10, 10, 10));
		setBorder(entityBorder);
		setLayout(new GridBagLayout());
		// Single grid row: check box in cell 0 and button in cell 1. The empty panel in cell 2 has
		// weightx 1, so it takes all extra width and keeps both controls packed to the left.
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.insets = new Insets(1, 1, 1, 1);
		_showAllEntityTracingCheckBox = new JCheckBox(
				SimulationAppProperties.SHOW_ALL_ENTITY_TRACING_CHECKBOX_LABEL);
		add(_showAllEntityTracingCheckBox, constraints);
		final JButton entityTracingButton = new JButton(
				SimulationAppProperties.ENTITY_TRACING_ACTION_LABEL);
		constraints.gridx = 1;
		add(entityTracingButton, constraints);
		JPanel emptyPanel = new JPanel();
		constraints.gridx = 2;
		constraints.weightx = 1;
		add(emptyPanel, constraints);
		// A filter that is not filtering is shown as "trace all", and the button that edits
		// per-entity criteria is disabled.
		if (!_entityTraceFilter.isFiltering()) {
			_showAllEntityTracingCheckBox.setSelected(true);
			entityTracingButton.setEnabled(false);
		}
		// Every toggle marks the page modified, and the button is enabled only while the box is
		// cleared. When the box is cleared and the current filter has no criteria map, a new
		// filter with an empty TreeMap replaces it, so later map reads start from an empty map
		// instead of null.
		_showAllEntityTracingCheckBox.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent ae) {
				_parentPage.setModified(true);
				entityTracingButton
						.setEnabled(!_showAllEntityTracingCheckBox.isSelected());
				if (!_showAllEntityTracingCheckBox.isSelected()
						&& _entityTraceFilter.getEntityTraceCriteriaMap() == null) {
					_entityTraceFilter = new EntityTraceFilter();
					_entityTraceFilter
							.setEntityTraceCriteriaMap(new TreeMap<>());
				}
			}
		});
		entityTracingButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				Container container;
				// Climbs the component ancestors until it reaches a Frame, which becomes the
				// dialog owner. The loop has an empty body.
				for (container = getParent(); container instanceof Frame == false; container = container
						.getParent())
					;
				EntityFilteringDialog entityFilteringDialog = new EntityFilteringDialog(
						(Frame) container,
						SimulationAppProperties.ENTITY_TRACING_WINDOW_TITLE,
						true);
				// The dialog is modal, so setVisible blocks until it closes and isOk is read only
				// after the user has finished.
				entityFilteringDialog.setVisible(true);
				if (entityFilteringDialog.isOk()) {
					_parentPage.setModified(true);
				}
			}
		});
	}

	/**
	 * Returns the filter to apply. A checked "trace all" box discards any edited criteria by
	 * returning a newly constructed filter.
	 */
	public TraceFilter onApply() {

		if (_showAllEntityTracingCheckBox.isSelected()) {
			_entityTraceFilter = new EntityTraceFilter();
		}
		return _entityTraceFilter;
	}

	/**
	 * 
	 * Class EntityFilteringDialog
	 * 
	 * The dialog that allows user to check which entities are being traced, and
	 * which are not, and the range of their IDs.
	 * 
	 */
	class EntityFilteringDialog extends SimDialog {

		private JPanel _mainPanel;
		private JTable _table;
		/**
		 * Working clone that all table edits go to. It reaches the panel's filter only on a valid
		 * OK, so cancelling leaves the panel's filter as it was.
		 */
		private EntityTraceFilter _entityTraceFilterCopy;

		public EntityFilteringDialog(Frame owner, String title, boolean modal) {

			super(owner, title, modal);
			// The clone is taken when the dialog is built, so each opening starts from the panel's
			// current filter.
			_entityTraceFilterCopy = (EntityTraceFilter) _entityTraceFilter
					.clone();
			populateMainPanel();
		}

		protected void installMainPanel(JPanel mainPanel) {

			// populateMainPanel adds its components to _mainPanel, so this must have stored the
			// panel first.
			_mainPanel = mainPanel;
			_mainPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
			_mainPanel.setLayout(new BoxLayout(_mainPanel, BoxLayout.Y_AXIS));
		}

		/**
		 * Populate the main panel with the JTable.
		 */
		private final void populateMainPanel() {

			_table = new JTable(new EntityFilteringTableModel());
			_table.setCellSelectionEnabled(true);
			_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			_table.setBorder(new EmptyBorder(5, 5, 5, 5));
			_table.getTableHeader().setReorderingAllowed(false);
			// Captured once and shared by both renderers so that rendered components mimic the
			// table's own selection colours.
			final Color selectedForegroundColor = UIManager
					.getColor("Table.selectionForeground");
			final Color selectedBackgroundColor = UIManager
					.getColor("Table.selectionBackground");
			final Color notSelectedForegroundColor = _table.getForeground();
			final Color notSelectedBackgroundColor = _table.getBackground();
			
			// pressing the SPACE bar toggles the check box of the selected
			// first-column cell
			final String actionKey = "SPACE";
			_table.getInputMap().put(KeyStroke.getKeyStroke(actionKey),
					actionKey);
			_table.getActionMap().put(actionKey, new AbstractAction() {

				public void actionPerformed(ActionEvent e) {
					int col = _table.getSelectedColumn();
					int row = _table.getSelectedRow();
					// Acts only on a first-column cell. A selected row of -1, meaning nothing is
					// selected, is ignored.
					if (col == 0 && row >= 0) {
						Object[] value = (Object[]) _table.getValueAt(row, col);
						Boolean checked = (Boolean) value[0];
						checked = new Boolean(!checked.booleanValue());
						// The table model will do the work.
						// Here we just update the view and
						// indicate there have been modifications.
						_table.setValueAt(checked, row, col);
						_table.repaint();
					}
				}
			});
			// define the first column renderer and editor
			TableColumn column = _table.getColumn(_table.getModel()
					.getColumnName(0));
			column.setPreferredWidth(200);
			column.setCellRenderer(new TableCellRenderer() {

				public Component getTableCellRendererComponent(JTable table,
						Object value, boolean isSelected, boolean hasFocus,
						int row, int column) {

					// A new check box is built for every paint from the {flag, name} pair, so the
					// cell shows the type name as the check box label.
					JCheckBox rendererCheckBox = new JCheckBox();
					Object[] columnZeroValue = (Object[]) table.getValueAt(row,
							column);
					// the actual value is in the first array element
					rendererCheckBox.setSelected(((Boolean) columnZeroValue[0])
							.booleanValue());
					// the label is in the second array element
					rendererCheckBox.setText((String) columnZeroValue[1]);
					if (isSelected) {
						rendererCheckBox
								.setForeground(selectedForegroundColor);
						rendererCheckBox
								.setBackground(selectedBackgroundColor);
					} else {
						rendererCheckBox
								.setForeground(notSelectedForegroundColor);
						rendererCheckBox
								.setBackground(notSelectedBackgroundColor);
					}
					return rendererCheckBox;
				}
			});
			// the cell editor
			final JCheckBox editorCheckBox = new JCheckBox();
			editorCheckBox.setOpaque(false);
			// Each click writes the new flag straight to the model for the selected row. The
			// criteria map is therefore updated at once, without waiting for editing to stop.
			editorCheckBox.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {

					boolean newColumnZeroValue = ((Boolean) editorCheckBox
							.isSelected()).booleanValue();
					int row = _table.getSelectedRow();
					_table.setValueAt(newColumnZeroValue, row, 0);
					_table.repaint();
				}
			});
			column.setCellEditor(new DefaultCellEditor(editorCheckBox) {

				public Component getTableCellEditorComponent(JTable table,
						Object value, boolean isSelected, int row, int column) {

					Object[] columnZeroValue = (Object[]) table.getValueAt(row,
							column);
					// Loads the editor from the same {flag, name} pair the renderer uses, so
					// starting an edit does not change what the cell shows.
					editorCheckBox
							.setSelected(((Boolean) columnZeroValue[0])
									.booleanValue());
					editorCheckBox.setText((String) columnZeroValue[1]);
					return editorCheckBox;
				}

				// Accepting any event lets a single click start editing and toggle the box.
				public boolean isCellEditable(EventObject anEvent) {
					return true;
				}
			});
			// after the first column, the rest of the columns are only editable
			// if the first is checked
			// define a common renderer for the rest of the columns
			TableCellRenderer rangeValueRenderer = new TableCellRenderer() {

				public Component getTableCellRendererComponent(JTable table,
						Object value, boolean isSelected, boolean hasFocus,
						int row, int column) {

					final JTextField rendererTextField = new JTextField();
					if (isSelected) {
						rendererTextField
								.setForeground(selectedForegroundColor);
						rendererTextField
								.setBackground(selectedBackgroundColor);
					} else {
						rendererTextField
								.setForeground(notSelectedForegroundColor);
						rendererTextField
								.setBackground(notSelectedBackgroundColor);
					}
					// Value is the Integer returned by the model's getValueAt for column 1 or 2.
					rendererTextField.setText(value.toString());
					Boolean rowChecked = (Boolean) ((Object[]) table
							.getValueAt(row, 0))[0];
					rendererTextField.setEnabled(rowChecked.booleanValue());
					return rendererTextField;
				}
			};
			// define the renderers for the second and third columns
			// (starting ID and ending ID)
			column = _table.getColumn(_table.getModel().getColumnName(1));
			column.setCellRenderer(rangeValueRenderer);
			column = _table.getColumn(_table.getModel().getColumnName(2));
			column.setCellRenderer(rangeValueRenderer);
			// construct the panel header
			JPanel tableHeader = new JPanel();
			tableHeader.setBorder(new EmptyBorder(5, 5, 5, 5));
			tableHeader.setLayout(new BoxLayout(tableHeader, BoxLayout.X_AXIS));
			JLabel tableHeaderLabel = new JLabel(
					SimulationAppProperties.SELECT_ENTITIES_TO_TRACE_GROUPBOX_TITLE);
			tableHeader.add(tableHeaderLabel);
			tableHeader.add(Box.createGlue());
			// add the header and the table to the main panel
			_mainPanel.add(tableHeader);
			JScrollPane scrollPane = new JScrollPane(_table);
			_mainPanel.add(scrollPane);
			// set the size and configure the window
			int width = 400;
			int height = 400;
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			setBounds((screenSize.width - width) / 2,
					(screenSize.height - height) / 2, width, height);
		}

		protected void okPressed() {

			// stop editing in progress (if any). This will trigger an update in
			// the entity trace criteria map for the value being edited.
			TableCellEditor tableCellEditor = _table.getCellEditor();
			// Commits any ID text still being typed into the clone, so the validation below sees
			// the final values.
			if (tableCellEditor != null) {
				tableCellEditor.stopCellEditing();
			}

			// check the validity of the entity ID tracing map
			boolean error = false;
			// A range whose starting ID exceeds its ending ID is rejected, for example start 10
			// and end 5. Equal ends pass. One message box appears for each bad range.
			Iterator<EntityTraceFilter.EntityTraceCriteria> iter = _entityTraceFilterCopy
					.getEntityTraceCriteriaMap().values().iterator();
			while (iter.hasNext()) {
				EntityTraceFilter.EntityTraceCriteria criteria = iter.next();
				if (criteria.getStartingId() > criteria.getEndingId()) {
					JOptionPane.showMessageDialog(
							SwingUtilities.getWindowAncestor(this),
							SimulationAppProperties.ENTITY_ID_TRACING_ERROR_MESSAGE,
							SimulationAppProperties.ENTITY_TRACING_ERROR_WINDOW_TITLE,
							JOptionPane.ERROR_MESSAGE);
					error = true;
				}
			}
			// On error super.okPressed is not called, so the dialog stays open for correction.
			// Only a fully valid map is passed to the panel's filter.
			if (error) {
				setModified(false);
			} else {
				_entityTraceFilter
						.setEntityTraceCriteriaMap(_entityTraceFilterCopy
								.getEntityTraceCriteriaMap());
				super.okPressed();
			}
		}

		/**
		 * A table model implementation reflecting the entity tracing
		 * configuration.
		 * 
		 */
		class EntityFilteringTableModel extends AbstractTableModel {

			/**
			 * Column 0 is declared Boolean although its values are {Boolean, String} arrays
			 * handled by the custom renderer and editor. Integer lets JTable's default editor turn
			 * typed ID text into an Integer, which setValueAt casts.
			 */
			public Class getColumnClass(int columnIndex) {

				if (columnIndex == 0) {
					return Boolean.class;
				}
				return Integer.class;
			}

			/**
			 * Three columns: entity type with its check box, first ID and last ID.
			 */
			public int getColumnCount() {

				return 3;
			}

			/**
			 * The names double as keys for _table.getColumn, so they must be distinct. Any index
			 * outside 0 to 2 throws.
			 */
			public String getColumnName(int columnIndex) {

				String columnName;
				switch (columnIndex) {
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
					throw new IllegalArgumentException(
							String.valueOf(columnIndex));
				}
				return columnName;
			}

			public int getRowCount() {

				// One row per entity type. Row order is the iteration order of getEntityTypes.
				return _model.getEntityTypes().size();
			}

			public Object getValueAt(int rowIndex, int columnIndex) {

				// Advances the iterator rowIndex steps to find the type, so each cell read is
				// linear in the row index.
				Iterator<EntityType> iter = _model.getEntityTypes().iterator();
				for (int i = 0; i < rowIndex; i++) {
					iter.next();
				}
				String entityTypeName = iter.next().getName();
				// A row is checked only when the clone holds criteria under the type name.
				// Otherwise a default criteria supplies the IDs shown, greyed out.
				boolean filtered = true;
				EntityTraceFilter.EntityTraceCriteria criteria = (EntityTraceFilter.EntityTraceCriteria) _entityTraceFilterCopy
						.getEntityTraceCriteriaMap().get(entityTypeName);
				if (criteria == null) {
					criteria = _entityTraceFilterCopy.new EntityTraceCriteria();
					filtered = false;
				}
				Object returnObject;
				switch (columnIndex) {
				case 0:
					// the first element of the array is the checked/unchecked
					// flag, the second one the label
					returnObject = new Object[] { new Boolean(filtered),
							entityTypeName };
					break;
				case 1:
					returnObject = criteria.getStartingId();
					break;
				case 2:
					returnObject = criteria.getEndingId();
					break;
				default:
					throw new IllegalArgumentException(
							String.valueOf(columnIndex));
				}
				return returnObject;
			}

			/**
			 * ID cells are editable only while their row's type is checked; the first column is
			 * always editable.
			 */
			public boolean isCellEditable(int rowIndex, int columnIndex) {

				if (columnIndex == 0) {
					return true;
				} else {
					Object[] column0Value = (Object[]) getValueAt(rowIndex, 0);
					boolean column0Checked = ((Boolean) column0Value[0])
							.booleanValue();
					return column0Checked;
				}
			}

			public void setValueAt(Object value, int rowIndex, int columnIndex) {

				Iterator<EntityType> iter = _model.getEntityTypes().iterator();
				for (int i = 0; i < rowIndex; i++) {
					iter.next();
				}
				String entityTypeName = iter.next().getName();
				if (columnIndex == 0) {
					boolean filtered = ((Boolean) value).booleanValue();
					// Checking a row stores a fresh default criteria, replacing any earlier range
					// for that type. Unchecking removes the type's criteria.
					if (filtered) {
						// add a new criteria for the entity type
						_entityTraceFilterCopy.addEntityTraceCriteria(
								entityTypeName, _entityTraceFilterCopy.new EntityTraceCriteria());
					} else {
						_entityTraceFilterCopy
								.removeEntityTraceCriteria(entityTypeName);
					}
					setModified(true);
				} else if (columnIndex == 1 || columnIndex == 2) {
					EntityTraceFilter.EntityTraceCriteria entityTraceCriteria = _entityTraceFilterCopy
							.getEntityTraceCriteria(entityTypeName);
					// there is an entity trace filter for the entity type
					if (entityTraceCriteria != null) {
						int newNumber = ((Integer) value).intValue();
						if (columnIndex == 1) {
							entityTraceCriteria.setStartingId(newNumber);
						} else {
							entityTraceCriteria.setEndingId(newNumber);
						}
						// Stores the updated criteria under the type name in the clone's map.
						_entityTraceFilterCopy.addEntityTraceCriteria(
								entityTypeName, entityTraceCriteria);
						setModified(true);
					}
				} else {
					throw new IllegalArgumentException(
							String.valueOf(columnIndex));
				}
			}
		}
	}
}
