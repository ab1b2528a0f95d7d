/*
 * Builds a dialog for editing a two-column table that maps custom interval names to data set
 * names, seeded from Interval.getCustomIntervals(), and turns the edited rows back into Interval
 * objects in getIntervals. The table's model is a MapTableModel that the code also treats as a
 * Map, so adding and removing rows are plain key puts and removes. Selection changes, item events,
 * editor stops and typing in either editor field all call setViewDSContext, which enables the view
 * data set button only when a data set name is in view. Add, remove and OK first stop any edit in
 * progress so typed text reaches the model. Viewing a data set checks that it exists, and may
 * offer to define a missing library, before opening a modal table viewer.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.cmp.ui.messages.UserMessage;
import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.ets.common.interval.Interval;
import com.ralnoro.analytics.ets.common.interval.IntervalParsingException;
import com.ralnoro.analytics.event.JTableItemEventAdapter;
import com.ralnoro.analytics.risk.c_shared.models.MapTableModel;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.commands.RiskItemCommand;
import com.ralnoro.analytics.risk.c_swing.commands.TableViewCommand;
import com.ralnoro.analytics.risk.c_swing.commands.ToolsSetupLibrariesCommand;
import com.ralnoro.analytics.risk.c_swing.components.cmnbtns.DatasetBrowseButton;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.ui.GridBag;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Prompt for mapping custom intervals to the data sets that define them.
 */
public class IntervalDSOptionsPrompt extends PromptBuilder {

	/**
	 * Supplies the environment and session for the existence checks and is passed on to the table
	 * viewer.
	 */
	private RiskItem _item;
	
	private JButton _add;
	private JButton _remove;
	private JButton _viewDS;
	
	private JTable _intervals;
	
	/**
	 * Set in processIntervalChange to the column-1 editor when a row becomes selected, and reset
	 * to null on every item event.
	 */
	private TableCellEditor _cellEditor; // editor currently in use
	
	/**
	 * Backs the column-0 editor; its document listener keeps the view button state current while
	 * typing.
	 */
	private JTextField _intervalEditTF;
	/**
	 * Backs the column-1 editor; while that column is being edited, setViewDSContext and
	 * doView_Data_Set read this live text instead of the committed cell value.
	 */
	private JTextField _datasetEditTF;
	
	public IntervalDSOptionsPrompt(View view, RiskItem item) {
		// The owner is the top-level window holding the view's component, and the code casts it to
		// Frame.
		super((Frame)getTopLevelWindow(view.getComponent()));
		
		_item = item;
		
		setSize(550, 400);
		setPromptButtonTypes(new String[] {
			"OK",
			"Cancel",
			"Help"
		});
	}
	
	public RiskItem getRiskItem() {
		return _item;
	}

	/**
	 * Each map key is an interval name and its value a data set name. Rows whose trimmed data set
	 * is blank are skipped, as are rows the Interval constructor rejects. For example, {"Q1" -> "
	 * X ", "" -> ""} yields one Interval built from "Q1" and "X", and the blank placeholder row
	 * from doAddInterval is dropped.
	 */
	public Interval[] getIntervals() {
		List list = new ArrayList();
		Map intervalMap = getIntervalMap();
		
		for (Iterator i = intervalMap.keySet().iterator(); i.hasNext();) {
			String name = (String)i.next();
			String dataset = (String)intervalMap.get(name);
			
			dataset = dataset != null ? dataset.trim() : "";

			if (dataset.length() > 0) {
				try {
					Interval interval = new Interval(name, dataset);
					list.add(interval);
				} catch (IntervalParsingException e) {
					// intervals that fail to parse are skipped
				}
			}
		}
		
		int size = list.size();
		
		// Returns null rather than an empty array when no row survives, so callers must check for
		// null.
		return size == 0 ? null : (Interval[])list.toArray(new Interval[size]);
	}
	
	/**
	 * Valid only after createPromptContents has created _intervals; before that this throws a
	 * NullPointerException.
	 */
	private Map getIntervalMap() {
		return (Map)_intervals.getModel();
	}
	
	protected Component createPromptContents() {
		String rbkey = getRBKEY();
		ResourceBundle rb = getRB();

		JPanel panel = new JPanel();
		JLabel label = new JLabel(rb.getString(rbkey + "formats.label"));

		ActionAdapter aadapter = new ActionAdapter(this);

		_add = new JButton(rb.getString(rbkey + "add.button"));
		_add.setActionCommand("addInterval");
		_add.addActionListener(aadapter);
		
		// Layout grid: row 0 holds the label, row 1 the table and row 2 the three buttons.
		GridBag.addTo(panel, _add, 0, 2, 1, 1, 0.0, 0.0, new Insets(2, 7, 0, 7));

		_remove = new JButton(rb.getString(rbkey + "remove.button"));
		_remove.setActionCommand("removeInterval");
		_remove.addActionListener(aadapter);
		// Stays disabled until processIntervalChange sees a selected row.
		_remove.setEnabled(false);
		
		GridBag.addTo(panel, _remove, 1, 2, 1, 1, 0.0, 0.0, new Insets(2, 7, 0, 7));

		
		String btnlbl = rb.getString(rbkey + "viewDS.button");
		
		_viewDS = new JButton(btnlbl);
		_viewDS.setActionCommand("View Data Set");
		_viewDS.setName("viewDS");

		/*
		 * Link this button to a command. The button state depends on
		 * what is being edited in the table.
		 */
		
		TableViewCommand tscommand
			= new TableViewCommand(); 
		// doView_Data_Set reads this client property and does nothing unless it is a
		// TableViewCommand.
		_viewDS.putClientProperty("command", tscommand);
		
		_viewDS.addActionListener(new ActionAdapter(this));
		// Enabled later only by setViewDSContext, once a non-empty data set name is available.
		_viewDS.setEnabled(false);
		
		GridBag.addTo(panel,
			_viewDS, 
			2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
			new Insets(2, 7, 0, 7));
		
		GridBag.addTo(panel, label, 0, 0, 3, 1, 1.0, 0.0, new Insets(7, 9, 0, 2));

		MapTableModel intervalMap = new MapTableModel();
		
		intervalMap.setColumnName(
			rb.getString(rbkey + "intervalMap.interval"), 0);
		intervalMap.setColumnName(
			rb.getString(rbkey + "intervalMap.dataset"), 1);
		
		Interval[] intervals = Interval.getCustomIntervals();
		
		// the model holds interval names and data set names as strings
		for (int i = 0; intervals != null && i < intervals.length; i++) {
			// Rows are keyed by display name, so under Map semantics intervals that share a
			// display name end up as a single row.
			intervalMap.put(
				intervals[i].getDisplayName(), intervals[i].getDataSetName());
		}
		
		// constructor calls setModel, so no need to add the model here
		_intervals = new JTable(intervalMap);
		// With single selection, getSelectedRow names the one row that remove and view act on.
		_intervals.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		_intervals.setColumnSelectionAllowed(false);
		_intervals.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent arg0) {
				setViewDSContext();
			}} );


		// Shows the interval name right-aligned inside a padded panel. The panel is built on the
		// first call and then reused for every cell in the column.
		TableCellRenderer intervalRenderer
			= new DefaultTableCellRenderer() {
			
				JPanel _p =  null;
				JPanel _inner =  null;
		
				public Component getTableCellRendererComponent(JTable table,
					Object arg, boolean b1, boolean b2, int row, int col)
				{
					if (_p == null) {
						_p = new JPanel(new GridBagLayout());
						_p.setBackground(null);
						_p.setForeground(null);

						JButton viewDS = new JButton("...");
						viewDS.setMargin(new Insets(0, 0, 0, 0));
						
						JLabel spacer = new JLabel(" ");
						spacer.setPreferredSize(viewDS.getPreferredSize());
						spacer.setMinimumSize(viewDS.getPreferredSize());
						spacer.setMaximumSize(viewDS.getPreferredSize());
						
						_inner = new JPanel(new BorderLayout());
						_inner.setBackground(null);
						_inner.setForeground(null);
						
						GridBag.addTo(_p, _inner,
							0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.BOTH,
							new Insets(1, 1, 1, 1));
					}
					
					Component c =  super.getTableCellRendererComponent(
						table, arg, b1, b2, row, col);
					
					if (c instanceof JLabel) ((JLabel)c).setHorizontalAlignment(
						SwingConstants.RIGHT);
					
					// The same _inner panel is reused for every cell, so the previous cell's label
					// must be removed before the new one is added.
					_inner.removeAll();

					_inner.add(c, BorderLayout.CENTER);

					// The wrapper copies the label's colours so that the selection or background
					// colour also fills the 1-pixel insets around it.
					_p.setBackground(c.getBackground());
					_p.setForeground(c.getForeground());

					_inner.setBackground(c.getBackground());
					_inner.setForeground(c.getForeground());
					
					_p.validate();
					
					return _p;
				}
			};

		// Works like the interval renderer but also places a disabled "..." button on the right,
		// so a row looks the same whether or not it is being edited.
		TableCellRenderer datasetRenderer
			= new DefaultTableCellRenderer() {
			
				JPanel _p =  null;
				JPanel _inner =  null;
		
				public Component getTableCellRendererComponent(JTable table,
					Object arg, boolean b1, boolean b2, int row, int col)
				{
					if (_p == null) {
						_p = new JPanel(new GridBagLayout());
						_p.setBackground(null);
						_p.setForeground(null);

						JButton viewDS = new JButton("...");
						viewDS.setMargin(new Insets(0, 0, 0, 0));
						viewDS.setEnabled(false);
						
						_inner = new JPanel(new BorderLayout());
						_inner.setBackground(null);
						_inner.setForeground(null);
						
						GridBag.addTo(_p, _inner,
							0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.BOTH,
							new Insets(1, 1, 1, 1));

						GridBag.addTo(_p, viewDS,
							1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
							new Insets(1, 1, 1, 1));

						// Runs once, on the first render, and sets every row's height to the
						// panel's preferred height so the "..." button fits.
						_intervals.setRowHeight(_p.getPreferredSize().height);
					}

					
					Component c =  super.getTableCellRendererComponent(
						table, arg, b1, b2, row, col);
					
					if (c instanceof JLabel) ((JLabel)c).setHorizontalAlignment(
						SwingConstants.RIGHT);
					
					_inner.removeAll();

					_inner.add(c, BorderLayout.CENTER);

					_p.setBackground(c.getBackground());
					_p.setForeground(c.getForeground());

					_inner.setBackground(c.getBackground());
					_inner.setForeground(c.getForeground());
					
					_p.validate();
					
					return _p;
				}
			};
						  
			// Interval editor 

			_intervalEditTF = new JTextField();
			_intervalEditTF.setHorizontalAlignment(SwingConstants.RIGHT);
			
			DefaultCellEditor intervalEditor
				= new DefaultCellEditor(_intervalEditTF) {
					
				JPanel _p = null;
				JPanel _inner = null;

				public boolean stopCellEditing() {
					// The value is committed before the button state is refreshed. Clearing the
					// selection then fires the selection listener, which sees no selected row and
					// re-evaluates the button again. validate() here belongs to the enclosing
					// prompt.
					boolean retval = super.stopCellEditing();
					setViewDSContext();
					_intervals.clearSelection();
					validate();
					return retval;
				}
				
					
				public Component getTableCellEditorComponent(
					JTable table, Object value, boolean isSelected,
					int row, int column)
				{
					if (_p == null) {
						_p = new JPanel(new GridBagLayout());
						_p.setBackground(null);
						_p.setForeground(null);
						

						JButton viewDS = new JButton("...");
						viewDS.setMargin(new Insets(0, 0, 0, 0));
						
						JLabel spacer = new JLabel(" ");
						spacer.setPreferredSize(viewDS.getPreferredSize());
						spacer.setMinimumSize(viewDS.getPreferredSize());
						spacer.setMaximumSize(viewDS.getPreferredSize());
						
						_inner = new JPanel(new BorderLayout());
						_inner.setBackground(null);
						_inner.setForeground(null);
						
						GridBag.addTo(_p, _inner,
							0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.BOTH,
							new Insets(1, 1, 1, 1));
					}
					
					JComponent rv
						= (JComponent)super.getTableCellEditorComponent(
							table, value, isSelected, row, column);
					
					_inner.removeAll();
					_inner.add(rv, BorderLayout.CENTER);
					
					// The edited row is the selected one, so the editor takes the table's
					// selection background to match.
					_p.setBackground(_intervals.getSelectionBackground());
					_inner.setBackground(_intervals.getSelectionBackground());

					_p.validate();
					
					return _p;
				}
			};

		_datasetEditTF = new JTextField() {
				
					public void setText(String text) {
						super.setText(text);
					}
				};
		
			_datasetEditTF.setHorizontalAlignment(SwingConstants.RIGHT);
			
			// Wraps the data set field with a DatasetBrowseButton. The button starts from the
			// field's current text, writes the chosen name back into the field, and refreshes the
			// view button after it runs.
			DefaultCellEditor datasetEditor
				= new DefaultCellEditor(_datasetEditTF) {
					
				JPanel _p = null;
				JPanel _inner = null;
				// Created once, when the editor component is first requested, and reused for every
				// edit.
				JButton viewDS = null;
				
				public boolean stopCellEditing() {
					boolean retval = super.stopCellEditing();
					setViewDSContext();
					return retval;
				}
					
				public Component getTableCellEditorComponent(
					JTable table, Object value, boolean isSelected,
					int row, int column)
				{
					if (_p == null) {
						_p = new JPanel(new GridBagLayout());
						_p.setBackground(null);
						_p.setForeground(null);					

						viewDS = new DatasetBrowseButton(
							null,
							"...", true, false
						) {

							public String preSelectedName() {
								return _datasetEditTF.getText();
							}
							
							public void setSelectedName(String name) {
								// setText fires the field's document listener, so the view button
								// updates as soon as a name is chosen.
								_datasetEditTF.setText(name);
							}
							
							public void doRun() {
								super.doRun();
								setViewDSContext();
							}
						};
						
						viewDS.setMargin(new Insets(0, 0, 0, 0));
						
						_inner = new JPanel(new BorderLayout());
						_inner.setBackground(null);
						_inner.setForeground(null);
						
						GridBag.addTo(_p, _inner,
							0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.BOTH,
							new Insets(1, 1, 1, 1));

						GridBag.addTo(_p, viewDS,
							1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
							new Insets(1, 1, 1, 1));

					}
					
					// Clearing before the super call has the same effect as the renderers' order,
					// because the text field is added back afterwards.
					_inner.removeAll();

					JComponent rv
						= (JComponent)super.getTableCellEditorComponent(
							table, value, isSelected, row, column);

					_inner.add(rv, BorderLayout.CENTER);

					_p.setBackground(_intervals.getSelectionBackground());
					_inner.setBackground(_intervals.getSelectionBackground());

					_p.validate();

					return _p;
				}
			};
			
			
		/*
		 * Edits in the text fields update the view data set button
		 * state while typing.
		 */
		DocumentListener dl = new DocumentListener() {

			public void changedUpdate(DocumentEvent arg0) {
				setViewDSContext();
			}
			public void insertUpdate(DocumentEvent arg0) {
				setViewDSContext();
			}
			public void removeUpdate(DocumentEvent arg0) {
				setViewDSContext();
			}
		};
		

		_intervalEditTF.getDocument().addDocumentListener(dl);
		_datasetEditTF.getDocument().addDocumentListener(dl);
			
		// A DefaultCellEditor built on a JTextField normally needs two clicks to start editing;
		// one click is enough here.
		intervalEditor.setClickCountToStart(1);
		datasetEditor.setClickCountToStart(1);


		_intervals.getColumnModel().getColumn(0).setCellRenderer(intervalRenderer);
		_intervals.getColumnModel().getColumn(1).setCellRenderer(datasetRenderer);

		_intervals.getColumnModel().getColumn(0).setCellEditor(intervalEditor);
		_intervals.getColumnModel().getColumn(1).setCellEditor(datasetEditor);

		JTableItemEventAdapter iadapter
			= new JTableItemEventAdapter(_intervals);
		
		// Item events from the adapter that wraps the table drive the remove button and the cached
		// editor.
		iadapter.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				processIntervalChange(e);
			}});

		// Weights of 1.0 in both directions let the table take all the extra space when the dialog
		// is resized.
		GridBag.addTo(panel, new JScrollPane(_intervals), 0, 1, 3, 1, 1.0, 1.0, new Insets(0, 7, 0, 7));

		return panel;
	}
	
	/**
	 * Expects the event's source to be the JTableItemEventAdapter, with the JTable as its event
	 * source. The remove button is enabled only while a row is selected.
	 */
	private void processIntervalChange(ItemEvent event) {
		JTableItemEventAdapter adapter = (JTableItemEventAdapter)event.getSource();
		
		JTable table = (JTable)adapter.getEventSource();
		
		int i = table.getSelectedRow();

		if (_cellEditor != null) {
			_cellEditor = null;
		}
		
		if (event.getStateChange() == ItemEvent.SELECTED) {
			_cellEditor = table.getCellEditor(i, 1);
		}
		
		_remove.setEnabled(i > -1);
		setViewDSContext();
	}

	/**
	 * While column 1 is being edited, the live field text decides the state; otherwise the
	 * committed column-1 value of the selected row does. The row-count check guards a selection
	 * index left over after a removal. For example, editing an empty data set cell disables the
	 * button, and typing "A.B" enables it.
	 */
	private void setViewDSContext() {
		int selectedRow = _intervals.getSelectedRow();

		if (_intervals.getEditingColumn() == 1
			&& (_intervals.isEditing()
				&& _intervals.getCellEditor() != null)) {
			_viewDS.setEnabled(
				!StringUtility.isNullOrEmpty(
					_datasetEditTF.getText() ));				
		} else {
			_viewDS.setEnabled(
				selectedRow > -1
				&& selectedRow < _intervals.getRowCount()
				&& !StringUtility.isNullOrEmpty(
					_intervals.getValueAt(selectedRow, 1))
			);
		}
	}
	
	public void doOK() {
		// Commits a pending edit so that text typed but not yet entered is stored in the map
		// before the prompt closes.
		if (_intervals.getCellEditor() != null) {
			_intervals.getCellEditor().stopCellEditing();
		}

		cleanUp();

		super.doOK();
	}

	public void doCancel() {
		cleanUp();
		super.doCancel();
		
	}

	/**
	 * Opens a modal table viewer on the data set of the selected row,
	 * or on the text being edited.
	 */
	public void doView_Data_Set(EventObject event) {
        // A selected row is required even while a cell is being edited.
        if (_intervals.getSelectedRow() == -1) return;
		
		JComponent component = (JComponent)event.getSource();
		Object o = component.getClientProperty("command");
		
		if (!(o instanceof TableViewCommand)) return;
		
		String name = (String)_intervals.getValueAt(
			_intervals.getSelectedRow(), 1);

		// During any edit, the data set field's current text takes the place of the committed cell
		// value.
		if (_intervals.isEditing()
			&& _intervals.getCellEditor() != null) {
			name = _datasetEditTF.getText();
		}
		
		if (userWarnedOfNonExistantDataset(name)) return;
		
		TableViewerPrompt tvp
			= new TableViewerPrompt(MainView.getView(), getRiskItem(), name);
		tvp.setWindowClassName(JDialog.class.getName());
		// Modal, so this call blocks until the viewer is closed.
		tvp.setModal(true);
		tvp.setVisible(true);
	}
	
	/**
	 * Shows an error and returns true if the data set does not exist,
	 * offering to define a missing library first.
	 */
	protected boolean userWarnedOfNonExistantDataset(String datasetName) {

		try {

			// An existing data set returns false at once, with no message shown.
			if (getRiskItem().getEnvironment().resultSetExists(datasetName)) {
				return false;
			}
			
			// Text before the first dot is taken as the library name; for "LIB.TABLE", dslib is
			// "LIB".
			int idx = datasetName.indexOf(".");
			
			if (idx != -1) {
				// we have a libref prefix of some sort
	
				String dslib = datasetName.substring(0, idx);
				
				if (!getRiskItem().getSession().libraryNameExists(dslib, true)) {
	
	
					String msg = MessageFormat.format(
						ResourceManager.getResource(
							RiskItemCommand.class, "nolibForDataset.err.fmt.txt"),
						datasetName, dslib	
					);
							
					// Offers library setup, seeded with the missing library name and the message
					// explaining why.
					ToolsSetupLibrariesCommand command
						= new ToolsSetupLibrariesCommand(
								getRiskItem().getSession().getWorkspace(),
								msg,
								dslib, null, true, true, true);
					
								
					if (command.execute()) {
						String newlibName = command.getLibraryName();
						
						
						// A blank name, or one that differs from the prefix ignoring case, counts
						// as failing to define the needed library.
						if (newlibName == null 
								|| newlibName.trim().length() == 0
								|| !newlibName.equalsIgnoreCase(dslib)) {
							
							msg = MessageFormat.format(
									ResourceManager.getResource(RiskItemCommand.class,
											"didNotDefineLib.err.fmt.txt"),
											datasetName, dslib);
									UserMessage.showErrorMessage(MainView.getView().getComponent(), msg);
									return true;
							}
					}
					  // test for dataset existence again
					if (getRiskItem().getEnvironment().resultSetExists(datasetName)) {
						return false;
					}
						
				}
	
			}

			// Reached with no library prefix, with a library that already exists, or when the
			// recheck still fails.
			String msg 
				= MessageFormat.format(
							ResourceManager.getResource(RiskItemCommand.class,
									"nodataset.err.fmt.txt"),
									datasetName);
			UserMessage.showErrorMessage(MainView.getView().getComponent(), msg);
			return true;
		} catch (RiskException e) {
			// on errors the user is not warned
		}
		// Reached only through the caught RiskException; returning false lets doView_Data_Set go
		// on to open the viewer.
		return false;
	}
	
	private void cleanUp() {
	}

	/**
	 * Only one blank placeholder row is added, so repeated clicks reuse it instead of stacking
	 * empty rows.
	 */
	public void doAddInterval() {
		if (_intervals.getCellEditor() != null) {
			_intervals.getCellEditor().stopCellEditing();
		}

		if (!getIntervalMap().containsKey("")) {
			getIntervalMap().put("", "");
		}
		
		// now select the first empty row 
		
		int emptyRow = -1;
		// Row order comes from the model, so the blank row is found by scanning rather than
		// assumed to be last. It may also be an older row whose name was left empty.
		for (int i=0; i < _intervals.getRowCount(); i++) {
			if (StringUtility.isNullOrEmpty(_intervals.getValueAt(i, 0))) {
				emptyRow = i;
				break;
			}
		}
		
		_intervals.clearSelection();

		if (emptyRow != -1) {			
			_intervals.setRowSelectionInterval(emptyRow, emptyRow);
			_intervals.editCellAt(emptyRow, 0);
			// Focus is requested later so that it lands after editCellAt has installed the editor
			// component.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					_intervalEditTF.requestFocusInWindow();
				}});
		}
	}

	public void doRemoveInterval() {
		// Read before stopping the edit, because the interval editor's stopCellEditing clears the
		// selection.
		int i = _intervals.getSelectedRow();

		if (_intervals.getCellEditor() != null) {
			_intervals.getCellEditor().stopCellEditing();
		}

		if (i > -1) {
			Map map = getIntervalMap();
			// The key comes from the row after the edit was committed, so a renamed interval is
			// removed under its new name.
			String key = (String)_intervals.getValueAt(i, 0);
			map.remove(key);
		}
		setViewDSContext();
	}
	
	
}
