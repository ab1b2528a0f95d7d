/*
 * Shows one design point of a DesignTable and edits it: an index spinner picks the point, text
 * editors hold its name and start and end times, one table lists factor values that can be edited,
 * and another lists response summaries. A replicate-count spinner sets the point's replicate
 * count, and a button opens a modal dialog with the point's per-replicate response records. Every
 * edit is written straight into the design table's model at row _currentPointIndex. Model events
 * from that write call updateContents to refresh the panel. The shared _isUpdating flag stops the
 * panel from refreshing itself during its own writes, and stops its own refresh from being taken
 * as a user edit.
 */
package com.ralnoro.analytics.simulation.app.visual.designtable;

import com.ralnoro.analytics.simulation.app.SimulationAppProperties;
import com.ralnoro.analytics.simulation.app.utility.GUIUtilities;
import com.ralnoro.analytics.simulation.designexperiment.DesignMatrix;
import com.ralnoro.analytics.simulation.designexperiment.DesignPoint;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.ParseException;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * The panel listens on the design table's model from construction on; dispose must be called to
 * detach it.
 */
public class DesignPointPanel extends JPanel {

	/*************************************************************************************************************
	 * Inner Class 
	 *************************************************************************************************************/
	private class MyTextEditor extends JFormattedTextField {

		/**
		 * Model column of the design table that this editor writes to, one of the DesignTableModel
		 * column constants chosen in createComponents.
		 */
		private int _columnIndex;
		
		
		public MyTextEditor(int columnIndex) {
			_columnIndex = columnIndex;
		}
		
		/**
		 * Commits the currently edited value to the design table
		 * 
		 */
		public void commitEdit() throws ParseException {

			// Parses the text into the value first; a ParseException thrown here propagates and
			// nothing reaches the model.
			super.commitEdit();
			
			// While the panel itself is filling the editors, a commit must not write back into the
			// design table.
			if(_isUpdating) {
				return;
			}

			Object newValue = getValue();
			// The name editor is filled only with setText, so it can have no formatter and a null
			// value; then the raw text is used.
			if(getFormatter() == null && newValue == null) {
				newValue = getText();
			}
			
			if(newValue == null) {
				return;
			}


			DesignTableModel dtm = (DesignTableModel)_designTable.getModel();
			Object oldValue = dtm.getValueAt(_currentPointIndex, _columnIndex);
			// Unchanged values are not written, so leaving an untouched field fires no model
			// event.
			if(newValue.equals(oldValue)) {
				return;
			}
			
			try {
				// With the flag raised, the design table listener's call to updateContents returns
				// early, so the field being committed is not overwritten.
				_isUpdating = true;
				dtm.setValueAt(newValue, _currentPointIndex, _columnIndex);
			} catch (Exception ex) {
				// The flag is lowered before the previous value is written back, so this restore
				// refreshes the panel. Focus goes back to the editor that failed.
				_isUpdating = false;
				dtm.setValueAt(oldValue, _currentPointIndex, _columnIndex);
				requestFocus();
				JOptionPane.showMessageDialog(this, ex.getMessage(), SimulationAppProperties.INPUT_ERROR_WINDOW_TITLE, JOptionPane.ERROR_MESSAGE);
			} finally {
				_isUpdating = false;
			}
		}
		
	}
	

	private DesignTable _designTable;
	/**
	 * Zero-based row of the shown point in the design table model; the index spinner shows this
	 * value plus one.
	 */
	private int _currentPointIndex;
	/**
	 * Shared by the editors, the listeners and updateContents; set around every write from this
	 * panel and around every refresh.
	 */
	private boolean _isUpdating; //flag to skip recursive update
	private JTable _factorList;
	private JTable _responseList;
	private JSpinner _indexSpinner;
	private JFormattedTextField _nameEditor, _startTimeEditor, _endTimeEditor;
	private JSpinner _replicateCount;
	private JButton _replicatesBtn;
	
	/**
	 * Kept in a field so that dispose can remove exactly this listener.
	 */
	private TableModelListener _designTableListener;
	/**
	 * Constructor
	 * 
	 * @param designTable
	 */
	public DesignPointPanel(DesignTable designTable) {
		super();
		_designTable = designTable;

		// Components must exist before listeners attach to them. The refresh comes last and shows
		// point 0, the field's default index.
		createComponents();
		registerListeners();
		updateContents();
	}
	

	/**
	 * Created the UI components
	 * 
	 */
	@SuppressWarnings("serial")
	private void createComponents() {
		
		//Experiment Design Editor - Top panel
		JLabel idxLabel = new JLabel(SimulationAppProperties.INDEX_CONTROL_LABEL);
		_indexSpinner = new JSpinner();
		idxLabel.setLabelFor(_indexSpinner);
		Dimension size = _indexSpinner.getPreferredSize();
		// Keeps the spinner's height but fixes its preferred width at 50 pixels so the box layout
		// does not stretch it.
		size.setSize(50, size.getHeight());
		_indexSpinner.setPreferredSize(size);
		
		JLabel nameLabel = new JLabel(SimulationAppProperties.NAME_CONTROL_LABEL);
		_nameEditor = new MyTextEditor(DesignTableModel.COLUMN_POINT_NAME);
		nameLabel.setLabelFor(_nameEditor);
		
		JLabel startTimeLabel = new JLabel(SimulationAppProperties.START_TIME_CONTROL_LABEL);
		_startTimeEditor = new MyTextEditor(DesignTableModel.COLUMN_START_TIME);
		startTimeLabel.setLabelFor(_startTimeEditor);

		JLabel endTimeLabel = new JLabel(SimulationAppProperties.END_TIME_CONTROL_LABEL);
		_endTimeEditor = new MyTextEditor(DesignTableModel.COLUMN_END_TIME);
		endTimeLabel.setLabelFor(_endTimeEditor);
		
		//Factors Table
        DefaultTableModel ftm = new DefaultTableModel(new String[]{SimulationAppProperties.NAME_HEADER_TITLE, SimulationAppProperties.VALUE_HEADER_TITLE}, 10);
        _factorList = new JTable() {  //Creating a table with read only name cells
            public boolean isCellEditable(int row, int column) {
                // With two columns, only column 1, the value, is editable.
                return column % 2 == 1;
            }
            //Always select value columns
            public void changeSelection(int row, int column, boolean toggle, boolean extend) {
                // Any click or key move lands on the value cell of the chosen row.
                super.changeSelection(row, 1, toggle, extend);
            }
        };        
        _factorList.setModel(ftm);

        // Responses Table
        DefaultTableModel rtm = new DefaultTableModel(new String[]{SimulationAppProperties.NAME_HEADER_TITLE, SimulationAppProperties.SUMMARY_HEADER_TITLE}, 10);
        _responseList = new JTable() {
            @SuppressWarnings("restriction")
			public boolean isCellEditable(int row, int column) {
                // Responses are shown only; they are never edited here.
                return false;
            }
        };
        _responseList.setModel(rtm);
        
        //Replicates panel
		JLabel replicateCountLabel = new JLabel(SimulationAppProperties.REPLICATE_COUNT_CONTROL_LABEL);
		_replicateCount = new JSpinner();
		replicateCountLabel.setLabelFor(_replicateCount);
		size = _replicateCount.getPreferredSize();
		// Same approach as the index spinner, with a 20-pixel preferred width.
		size.setSize(20, size.getHeight());
		_replicateCount.setPreferredSize(size);		
		
		_replicatesBtn = new JButton(SimulationAppProperties.REPLICATE_VALUES_ACTION_LABEL);
		
		
		
		// The 12-pixel vertical gap separates the info row from the split pane below it.
		setLayout(new BorderLayout(4, 12));
		
		JPanel infoPanel = new JPanel();
		infoPanel.setBorder(new TitledBorder(""));
		BoxLayout infoLayout = new BoxLayout(infoPanel, BoxLayout.X_AXIS);
		infoPanel.setLayout(infoLayout);
		infoPanel.add(idxLabel);
		infoPanel.add(Box.createHorizontalStrut(4));
		infoPanel.add(_indexSpinner);
		infoPanel.add(Box.createHorizontalStrut(12));
		infoPanel.add(nameLabel);
		infoPanel.add(Box.createHorizontalStrut(4));
		infoPanel.add(_nameEditor);
		infoPanel.add(Box.createHorizontalStrut(12));
		infoPanel.add(startTimeLabel);
		infoPanel.add(Box.createHorizontalStrut(4));
		infoPanel.add(_startTimeEditor);
		infoPanel.add(Box.createHorizontalStrut(12));
		infoPanel.add(endTimeLabel);
		infoPanel.add(Box.createHorizontalStrut(4));
		infoPanel.add(_endTimeEditor);
		add(infoPanel, BorderLayout.NORTH);
		
		JPanel factorPanel = new JPanel(new BorderLayout(2, 8));
		factorPanel.setBorder(new EmptyBorder(4, 0, 0, 0));
		factorPanel.add(new JScrollPane(_factorList), BorderLayout.CENTER);
		String labelStr = SimulationAppProperties.FACTORS_GROUPBOX_TITLE;
		factorPanel.add(new JLabel(labelStr, JLabel.CENTER), BorderLayout.NORTH);
		
		JPanel responsePanel = new JPanel(new BorderLayout(2, 8));
		responsePanel.setBorder(new EmptyBorder(4, 0, 0, 0));
		labelStr = SimulationAppProperties.RESPONSES_GROUPBOX_TITLE;
		responsePanel.add(new JLabel(labelStr, JLabel.CENTER), BorderLayout.NORTH);
		responsePanel.add(new JScrollPane(_responseList), BorderLayout.CENTER);
		
		JPanel replicatePanel = new JPanel();
		BoxLayout layout = new BoxLayout(replicatePanel, BoxLayout.X_AXIS);
		replicatePanel.setLayout(layout);
		replicatePanel.add(Box.createHorizontalGlue());
		replicatePanel.add(replicateCountLabel);
		replicatePanel.add(Box.createHorizontalStrut(4));
		replicatePanel.add(_replicateCount);
		replicatePanel.add(Box.createHorizontalStrut(8));
		replicatePanel.add(_replicatesBtn);
		replicatePanel.add(Box.createHorizontalGlue());
		responsePanel.add(replicatePanel, BorderLayout.SOUTH);
		
		// Use a split pane to display the factors and responses.
		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, factorPanel, responsePanel);
		splitPane.setOneTouchExpandable(true);
		splitPane.setDividerLocation(0.5d);

		// Give most of the extra space on resize to the factor table (left component).
		splitPane.setResizeWeight(0.85d);
		add(splitPane, BorderLayout.CENTER);
		
		setBorder(new EmptyBorder(5, 5, 5, 5));		
	}
	
	
	private void registerListeners() {
		
		//Add a Listener to the Spinner
		_indexSpinner.getModel().addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				// The 1-based value is clamped to 1..pointCount; with 5 points, 7 becomes 5 and 0
				// becomes 1.
				int newIndex = (Integer)_indexSpinner.getValue();
				DesignMatrix matrix = _designTable.getExperiment().getDesignMatrix();
				if(newIndex >= matrix.getPointCount()) {
					newIndex = matrix.getPointCount();
				} else if(newIndex <= 0){
					newIndex = 1;
				}
				// If clamping changed the value, this listener runs again with the in-range value;
				// that nested call does the switch, and the outer setPointIndex then finds the
				// same index and returns.
				_indexSpinner.setValue(newIndex);
				
				setPointIndex(newIndex -1); //point index is 0 based but the index in view is 1 based
			}			
		});
		
		//Add a Listener to the table so Changes in the model are reflected in the other views
        TableModelListener pointTableListener = new TableModelListener() {
            @SuppressWarnings("restriction")
			public void tableChanged(TableModelEvent e) {
                // Only cell edits are handled. The row inserts and deletes made by updateContents
                // are skipped by their type, and its cell writes are skipped by the flag.
                if (e.getType() != TableModelEvent.UPDATE || _isUpdating) {
                    return;
                }
                
                int factorIndex = e.getFirstRow();
                // The factor name in column 0 serves as the design table's column identifier, and
                // that column's model index selects the model column to write.
                TableColumn column = _designTable.getColumn(_factorList.getValueAt(factorIndex, 0));
                DesignTableModel dtm = (DesignTableModel)_designTable.getModel();
                Object oldValue = null;
                
                try {
                	_isUpdating = true;
                	oldValue = dtm.getValueAt(_currentPointIndex, column.getModelIndex());
                	// Writes the edited value from column 1 into the shown point's row. The flag
                	// keeps the resulting design table event from refreshing the factor table in
                	// the middle of the edit.
                	dtm.setValueAt(_factorList.getValueAt(factorIndex, 1), _currentPointIndex, column.getModelIndex());
                } catch (Exception ex) {
                	// Lowering the flag first lets the write-back of the old value refresh the
                	// panel, which replaces the rejected entry in the factor table.
                	_isUpdating = false;
                	dtm.setValueAt(oldValue, _currentPointIndex, column.getModelIndex());
                	_factorList.requestFocus();
                	JOptionPane.showMessageDialog(_factorList, ex.getMessage(), SimulationAppProperties.INPUT_ERROR_WINDOW_TITLE, JOptionPane.ERROR_MESSAGE);
                	return;
                } finally {
                	_isUpdating = false;
                }
            }
        };
        _factorList.getModel().addTableModelListener(pointTableListener);

        //When the model changed from outside trigger an update of the contents
        _designTableListener = new TableModelListener () {
        	public void tableChanged(TableModelEvent e) {
                // An update spanning rows 2 to 5 refreshes when the current index is 3 and is
                // ignored when it is 6. A whole-table change arrives as rows 0 to
                // Integer.MAX_VALUE and always matches.
                if (e.getType() == TableModelEvent.UPDATE) {
                		// Update the contents of this table only if the updated rows include the current point row.
                    	if  ( (e.getFirstRow()<=_currentPointIndex && e.getLastRow()>=_currentPointIndex )
                    		|| e.getFirstRow() == _currentPointIndex || e.getLastRow() == _currentPointIndex )  {
                            updateContents();
                    	}
                } else { //Always update the contents when rows are inserted or deleted
                        updateContents();
                }
        	}
        };
        _designTable.getModel().addTableModelListener(_designTableListener);
		
        //Listen to changes in the replicate count 
        _replicateCount.getModel().addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				//Check the replicate count
				DesignMatrix matrix = _designTable.getExperiment().getDesignMatrix();
				// The spinner's value is compared with the replicate count stored in the shown
				// point.
				DesignPoint designPoint = matrix.getPoint(_currentPointIndex);
				int newCount = (Integer)_replicateCount.getValue();
				// This equality check also ignores the spinner write from updateContents, which
				// sets the point's own count.
				if(newCount == designPoint.getNumReplicates()) {
					return; //nothing changed
				}
				
				// For example, a spinner set to 0 or -2 is forced to 1.
				if(newCount <= 0) {
					newCount = 1; //Minimum count is one
				}
				// If clamping changed the value, this listener runs again with 1 before this call
				// goes on.
				_replicateCount.setValue(newCount);
				
				try {
					// The flag makes updateContents skip the resulting design table event, so the
					// spinner is not reset during the change.
					_isUpdating = true;
					DesignTableModel dtm = (DesignTableModel)_designTable.getModel();
					dtm.setValueAt(newCount, _currentPointIndex, DesignTableModel.COLUMN_REPLICATES);
				} finally {
					_isUpdating = false;
				}
			}			
		});

        ActionListener al = new ActionListener () {          
			public void actionPerformed(ActionEvent e) {
				// The dialog has no owner and is modal, so setVisible below blocks until it
				// closes.
				JDialog frame = new JDialog((JDialog) null, SimulationAppProperties.REPLICATES_WINDOW_TITLE, true);
				frame.setSize(800, 400);
				final ReplicateTable replicateTable = new ReplicateTable();
	            JPanel panel = new JPanel(new BorderLayout());
	            frame.setContentPane(panel);
	            panel.add(new JScrollPane(replicateTable), BorderLayout.CENTER);
	            frame.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
	            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	            // Centers the dialog on the screen: on a 1920x1080 screen it is placed at
	            // x=(1920-800)/2=560 and y=(1080-400)/2=340.
	            frame.setBounds((screenSize.width - frame.getWidth()) / 2, (screenSize.height - frame.getHeight()) / 2, frame.getWidth(), frame.getHeight());
	            // The dialog is modal, so the listener must be registered before it is shown
	            frame.addWindowListener (new WindowAdapter() {
					@Override
					public void windowClosed(WindowEvent e) {
						// DISPOSE_ON_CLOSE disposes the dialog, which fires windowClosed and
						// detaches the replicate table's listener from the design table model.
						replicateTable.dispose();	
					}	            	
	            });
	            frame.setVisible(true);
			}			
		};
		_replicatesBtn.addActionListener(al);
	}
	
	/***************************************************************************************************************************************
	 * class ReplicateTable
	 * 
	 * Private class used to display the replicates for the design point
	 *  
	 **************************************************************************************************************************************/
	@SuppressWarnings("serial")
	private class ReplicateTable extends JTable {
		
		/**
		 * False shows responses as rows and replicates as columns; true swaps the two.
		 */
		private boolean _isVertical = false;
		/**
		 * Kept so that dispose can remove exactly this listener from the design table model.
		 */
		private TableModelListener _onReplicateUpdated;
		
		public ReplicateTable() {
			super();
			
			// Starts in horizontal layout, built for the point shown when the dialog opens.
			setModel(updateHorizontalModel(null));
			addMouseListener(new MyPopupTrigger());
			_onReplicateUpdated = new TableModelListener () {
	        	public void tableChanged(TableModelEvent e) {
	                if (e.getType() != TableModelEvent.UPDATE || _isUpdating) {
	                    return;
	                }
	                
    				DesignPoint designPoint = _designTable.getExperiment().getCurrentDesignPoint();
    				// Any update event refreshes the table, whatever rows it covers, as long as
    				// the experiment's current design point is the point this panel shows.
    				if(designPoint != null &&designPoint.getPointIndex() == _currentPointIndex) {
    					updateContents(); //The table of replicates is being display, update the contents
    				}
	        	}
			};
			_designTable.getModel().addTableModelListener(_onReplicateUpdated);
		}		
		
		void dispose() {
			_designTable.getModel().removeTableModelListener(_onReplicateUpdated);
		}
		
		private void setVertical(boolean isVertical) {
			// Asking for the current orientation does nothing.
			if(isVertical == isVertical()) {
				return;
			}
			
			_isVertical = isVertical;
			
			if(isVertical()) {
				// A fresh model replaces the old one, because the two orientations have different
				// row and column layouts.
				setModel(updateVerticalModel(null));
			} else {
				setModel(updateHorizontalModel(null));
			}
		}
		
		private boolean isVertical() {
			return _isVertical;
		}
			
		/**
		 * Updates the contents of the table when the replicates 
		 * are displayed horizontally, with the replicates across as columns.
		 * 
		 * @param tm
		 * @return
		 */
		private DefaultTableModel updateHorizontalModel(DefaultTableModel tm) {
			DesignMatrix matrix = _designTable.getExperiment().getDesignMatrix();
			DesignPoint designPoint = matrix.getPoint(_currentPointIndex);		
			String[] names = matrix.getResponses();
			boolean isNewModel = false;
			if(tm == null) {
				isNewModel = true;
				// With 3 responses and 2 replicates, the new model has 3 rows and the columns
				// Name, 1 and 2.
				tm = new DefaultTableModel(names.length, 0);
				tm.addColumn(SimulationAppProperties.NAME_HEADER_TITLE);
				for(int i=0; i<names.length; ++i) {
					tm.setValueAt(names[i], i, 0);
				}
			}
			
			// Replicate i fills column i, since column 0 holds the names, while records are read
			// with the zero-based index i-1.
			for(int i=1; i<=designPoint.getNumReplicates(); ++i) {
				if(isNewModel) {
					tm.addColumn(i);
				}
				for(int j=0; j<names.length; ++j) {
					double value = designPoint.getResponseRecord(names[j], i-1);
					// NaN cells are left alone. In a new model that leaves them empty; in a reused
					// model it keeps the earlier value.
					if(!Double.isNaN(value)) {
						tm.setValueAt(value, j, i);
					}
				}
			}
			return tm;
		}
		
		/**
		 * Updates the contents of the table when the replicates 
		 * are displayed vertically, down the rows.
		 * 
		 * @param tm
		 * @return
		 */
		private DefaultTableModel updateVerticalModel(DefaultTableModel tm) {
			DesignMatrix matrix = _designTable.getExperiment().getDesignMatrix();
			DesignPoint designPoint = matrix.getPoint(_currentPointIndex);		
			String[] names = matrix.getResponses();
			if(tm == null) {
				// With 2 replicates and 3 responses, the new model has 2 rows and 4 columns: an
				// unnamed number column plus one column per response.
				tm = new DefaultTableModel(designPoint.getNumReplicates(), 0);
				tm.addColumn("");
				for(int i=0; i<names.length; ++i) {
					tm.addColumn(names[i]);
				}
			}
			for(int i=0; i<designPoint.getNumReplicates(); ++i) {
				// Column 0 shows the 1-based replicate number.
				tm.setValueAt((i+1), i, 0);
				for(int j=0; j<names.length; ++j) {
					double value = designPoint.getResponseRecord(names[j], i);
					if(!Double.isNaN(value)) {
						tm.setValueAt(value, i, j+1);
					}
				}
			}
			return tm;
		}
		
		/**
		 * Updates the contents of the table in responds to updates 
		 * to the design points.
		 * 
		 */
		private void updateContents() {
			// Reuses the current model, so only cell values are overwritten; its rows and columns
			// stay as they were built.
			DefaultTableModel tm = (DefaultTableModel)getModel();
			
			if(isVertical()) {
				updateVerticalModel(tm);
			} else {
				updateHorizontalModel(tm);
			}
		}

		/**
		 * class MyPopupTrigger
		 * 
		 * Pop up menu for the replicate table
		 * 
		 */
		private class MyPopupTrigger extends MouseAdapter {
			
			@Override
			public void mouseReleased(MouseEvent e) {
				// Only a release that is the platform's popup trigger opens the menu.
				if(!e.isPopupTrigger()) {
					return;
				}
				
				// The menu is rebuilt on every trigger, so the check item's state is read fresh
				// each time.
				JPopupMenu popup = new JPopupMenu();
				JMenuItem item = new JMenuItem(SimulationAppProperties.FLIP_DISPLAY_ACTION_LABEL);
				
				item.addActionListener(new ActionListener() {			
					public void actionPerformed(ActionEvent e) {
						setVertical(!isVertical());
					}			
				});
				popup.add(item);
				
		        final JCheckBoxMenuItem check = new JCheckBoxMenuItem(new AbstractAction() {
					{
						GUIUtilities.initAction(this, SimulationAppProperties.AUTO_RESIZE_COLUMNS_ACTION_LABEL);
					}
					public void actionPerformed(ActionEvent e) {
						// Toggles between no automatic resizing and resizing all columns to fit
						// the table width.
						if (getAutoResizeMode() != JTable.AUTO_RESIZE_OFF)
							setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
						else
							setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
						// Lays the table out again under the new resize mode.
						validate();
					}
				});
		        popup.add(check);
		        // The item shows as checked whenever any automatic resize mode is on.
		        check.setSelected(getAutoResizeMode() != JTable.AUTO_RESIZE_OFF);
				// The menu opens at the click point, in the table's coordinates.
				popup.show(ReplicateTable.this, e.getX(), e.getY());
			}
		}
	}	

	/**
	 * Updates the contents of the components on the panel
	 * 
	 */
	private void updateContents() {
		// Returns while a write from this panel is in progress, so events caused by that write do
		// not overwrite the editor or table being edited.
		if(_isUpdating) return;
		
		DesignMatrix matrix = _designTable.getExperiment().getDesignMatrix();
		// With no points, every component keeps its current content.
		if(matrix.getPointCount() == 0) {
			return;
		}
		
		if(matrix.getPointCount()>_currentPointIndex) {
			_indexSpinner.setEnabled(true);
			// Setting the spinner fires its listener, which calls setPointIndex with the same
			// index and returns. This happens before the flag is raised.
			_indexSpinner.setValue(_currentPointIndex + 1);
		} else {
			// The spinner is disabled, and nothing else is refreshed, when the current index is
			// beyond the last point.
			_indexSpinner.setEnabled(false);
			return;
		}
		
		// From here, editor commits and table events caused by filling the components are ignored.
		_isUpdating = true;
		
		DesignPoint designPoint = matrix.getPoint(_currentPointIndex);
		// The name is set as text, while the times are set as values.
		_nameEditor.setText(designPoint.getName());
		_startTimeEditor.setValue(designPoint.getStartTime());
		_endTimeEditor.setValue(designPoint.getEndTime());
		
		// The replicate listener sees the point's own count and returns without writing.
		_replicateCount.setValue(designPoint.getNumReplicates());
		
		try {
	        // Only tables that are visible are refreshed.
	        if(_factorList.isVisible()) {
				DefaultTableModel tm = (DefaultTableModel)_factorList.getModel();
				String[] names = matrix.getFactors();
				for(int i=0; i<names.length; ++i) {
					// Rows are added as needed; a model starts with 10 rows, so 12 factors append
					// rows 10 and 11.
					if (tm.getRowCount()<=i) tm.addRow((Object[])null);
					tm.setValueAt(names[i], i, 0);
					designPoint.getFactorValue(names[i]);
					tm.setValueAt(designPoint.getFactorValue(names[i]), i, 1);
				}
				// Removes surplus rows from the end so the indexes still to be removed stay valid;
				// with 3 factors, rows 9 down to 3 are removed.
				for(int i=tm.getRowCount()-1; i>=names.length; --i) {
					tm.removeRow(i);
				}
	        }
	
			if(_responseList.isVisible()) {
				DefaultTableModel tm = (DefaultTableModel)_responseList.getModel();
				String[] names = matrix.getResponses();
				for(int i=0; i<names.length; ++i) {
					if (tm.getRowCount()<=i) tm.addRow((Object[])null);
					tm.setValueAt(names[i], i, 0);
					// Column 1 shows the point's response value for each response name.
					tm.setValueAt(designPoint.getResponseValue(names[i]), i, 1);
				}	
				for(int i=tm.getRowCount()-1; i>=names.length; --i) {
					tm.removeRow(i);
				}
			}
		} finally {		
			// Lowered even if reading the point fails, so later edits are not ignored.
			_isUpdating = false;
		}
		
	}
	
	/**
	 * Cleanup
	 */
	public void dispose() {
		// Removes only this panel's listener; each replicate table removes its own when its dialog
		// closes.
		_designTable.getModel().removeTableModelListener(_designTableListener);
	}

	/**
	 * Sets the current design point displayed
	 * 
	 * @param index of the design point in the design matrix.
	 */
	public void setPointIndex(int index) {
		// The same index causes no refresh; changes to the shown point are picked up through the
		// model listener instead.
		if (_currentPointIndex==index) {
			return;
		}
		// There is no range check here: an index at or past the point count makes updateContents
		// disable the spinner and skip the refresh.
		_currentPointIndex = index;
		updateContents();
	}
	
	/**
	 * The index of the current design point in the design matrix.
	 * 
	 * @return index of the current design point in the design matrix.
	 */
	public int getPointIndex() {
		return _currentPointIndex;
	}
	

	/**
	 * Validates the contents of the design point panel.
	 */
	public void validateContents() {
	}
}
