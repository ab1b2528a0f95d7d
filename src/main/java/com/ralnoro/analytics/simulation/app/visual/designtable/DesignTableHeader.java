/*
 * Supplies the design table's column header: a left click makes the clicked column the only entry
 * in the table's column-header selection model, and a popup trigger opens a menu that depends on
 * the column. The replicates column offers expand-all and collapse-all of replicate rows plus a
 * set-value entry. Response columns offer a choice of average, minimum or maximum summarizer,
 * which recomputes each point's shown value. Factor columns get no menu. Any other column offers
 * only the set-value entry, which opens a modal dialog that writes one value into all design
 * points or only the selected ones. Column positions found from mouse coordinates are view indices
 * and are converted to model indices before being compared with the table model's column
 * constants.
 */
package com.ralnoro.analytics.simulation.app.visual.designtable;

import com.ralnoro.analytics.simulation.app.SimulationAppProperties;
import com.ralnoro.analytics.simulation.app.utility.GUIUtilities;
import com.ralnoro.analytics.simulation.designexperiment.DOEService;
import com.ralnoro.analytics.simulation.designexperiment.DesignMatrix;
import com.ralnoro.analytics.simulation.designexperiment.DesignPoint;
import com.ralnoro.analytics.simulation.designexperiment.Maximum;
import com.ralnoro.analytics.simulation.designexperiment.Minimum;
import com.ralnoro.analytics.simulation.visual.IntegerTextField;
import com.ralnoro.analytics.simulation.visual.SimDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Columns without their own header renderer use the DEFAULT renderer from createDefaultRenderer.
 * Columns that carry a FACTOR or RESPONSE renderer get different popup entries and tooltips.
 */
@SuppressWarnings("serial")
class DesignTableHeader extends JTableHeader {
	/**
	 * For user-initiated value editing.
	 */
	private class ValueEditDialog extends SimDialog {

		/**
		 * createComponents lays its controls out into this panel and dereferences it, so
		 * installMainPanel must have stored it before createComponents runs.
		 */
		private JPanel mainPanel;
		/**
		 * The model index of this column chooses the kind of field, its starting value, and which
		 * point property OK writes.
		 */
		private TableColumn _column;
		private JTextField _valueField;
		private JRadioButton _applyToAll;
		/**
		 * Both buttons share one ButtonGroup, so exactly one is on; Selected starts on.
		 */
		private JRadioButton _applyToSelected;

		public ValueEditDialog(Frame owner, TableColumn column, boolean modal) {
			super(owner, GUIUtilities.formatString(
					SimulationAppProperties.VALUE_EDIT_WINDOW_TITLE_FMT,
					column.getIdentifier().toString()),
					modal);
			// This must be set before createComponents and init, because both read its model
			// index.
			_column = column;
		    this.createComponents();
		    this.pack();
		    // init runs after pack, so it only fills in the starting value and does not change the
		    // dialog's size.
		    this.init();
		    this.setModified(true);
		}

		/**
		 * Stores the panel that createComponents later fills.
		 */
		protected void installMainPanel(JPanel mainPanel) {
			this.mainPanel = mainPanel;
		}

		private void createComponents() {

		    int columnIdx = _column.getModelIndex();

	        //	Target value
	        JPanel replicatePanel = new JPanel();
	        JLabel countLabel = new JLabel(SimulationAppProperties.VALUE_EDIT_NEW_VALUE_CONTROL_LABEL);
	        // The replicates column gets an integer-only field. Every other column gets a
	        // JFormattedTextField, whose value type follows the value init puts into it (a Double
	        // for times, a String for the name).
	        _valueField = columnIdx == DesignTableModel.COLUMN_REPLICATES ? new IntegerTextField() : new JFormattedTextField();
	        Dimension size = _valueField.getPreferredSize();
	        // Keeps the preferred height but fixes the width at 200 pixels.
	        size.width = 200;
	        _valueField.setPreferredSize(size);
	        replicatePanel.add(countLabel);
	        replicatePanel.add(_valueField);

	        JPanel targetPanel = new JPanel();
	        targetPanel.add(_applyToAll = new JRadioButton(SimulationAppProperties.VALUE_EDIT_ALL_RADIO_LABEL));
	        targetPanel.add(_applyToSelected = new JRadioButton(SimulationAppProperties.VALUE_EDIT_SELECTED_RADIO_LABEL));
	        targetPanel.setBorder(new TitledBorder(SimulationAppProperties.VALUE_EDIT_TARGET_GROUPBOX_TITLE));

	        ButtonGroup btnGroup = new ButtonGroup();
	        btnGroup.add(_applyToAll);
	        btnGroup.add(_applyToSelected);
	        _applyToSelected.setSelected(true);

	        this.mainPanel.setLayout(new BorderLayout());
	        this.mainPanel.add(replicatePanel, BorderLayout.NORTH);
	        this.mainPanel.add(targetPanel, BorderLayout.SOUTH);

	        this.registerListeners();

		}

		protected void registerListeners() {
	        ActionListener al = new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Switching the target between All and Selected marks the dialog modified.
					setModified(true);
				}
	        };
	        _applyToAll.addActionListener(al);
	        _applyToSelected.addActionListener(al);
		}

		/**
		 * Puts a starting value into the field: the default replicate count, the default start or
		 * end time, a placeholder name, or 0.0 for other columns.
		 */
		protected void init() {
			DesignTable dt = (DesignTable)getTable();
			DesignMatrix matrix = dt.getExperiment().getDesignMatrix();
		    int columnIdx = _column.getModelIndex();
			// The value chosen does not depend on i, so each pass writes the same value. With zero
			// points, the field is left empty.
			for (int i = 0; i < matrix.getPointCount(); ++i) {
			    Object value;
				if (columnIdx == DesignTableModel.COLUMN_REPLICATES) {
					((IntegerTextField)_valueField).setValue(matrix.getDefaultReplicateCount());
				} else {
			        if (columnIdx == DesignTableModel.COLUMN_START_TIME) {
				        value = matrix.getDefaultStartTime();
			        } else if (columnIdx == DesignTableModel.COLUMN_END_TIME) {
				        value = matrix.getDefaultEndTime();
			        } else if (columnIdx == DesignTableModel.COLUMN_POINT_NAME) {
			        	value = "point name";
			        } else if (columnIdx == DesignTableModel.COLUMN_DESIGN_POINT) {
			        	// The design point column cannot be edited. The exception leaves the
			        	// constructor, so no dialog is shown.
			        	throw new IllegalArgumentException(SimulationAppProperties.VALUE_NOT_EDITABLE_ERROR_MESSAGE);
			        } else {
				        value = 0.0;
			        	Map<String, Object> factorMap = DOEService.getFactorMap(dt.getProject());
			        	// For a factor column that is not in the project's factor map, this
			        	// returns before the field is set, so it stays empty.
			        	if (factorMap == null || factorMap.isEmpty() || factorMap.get(_column.getIdentifier()) == null) {
			        		return;
			        	}
			        }
					if (_valueField instanceof JFormattedTextField) {
						((JFormattedTextField)_valueField).setValue(value);
					}
				}
			}
		}

		@Override
		protected void okPressed() {
			// A value that fails to parse keeps the dialog open, and no point is changed.
			Object value;
			// commitEdit turns the typed text into the field's value. A ParseException is reported
			// through the look and feel's error feedback.
			if (_valueField instanceof JFormattedTextField) {
				try {
					((JFormattedTextField)_valueField).commitEdit();
					value = ((JFormattedTextField)_valueField).getValue();
				} catch (ParseException e) {
					e.printStackTrace();
					UIManager.getLookAndFeel().provideErrorFeedback(_valueField);
					return;
				}
			} else {
				value = ((IntegerTextField)_valueField).getValue();
			}
			// The superclass OK handling runs only after a value was parsed, and before any point
			// is changed.
			super.okPressed();

			DesignTable dt = (DesignTable)getTable();
			DesignTableModel dtm = (DesignTableModel)dt.getModel();
			DesignMatrix matrix = dt.getExperiment().getDesignMatrix();
		    int columnIdx = _column.getModelIndex();
			for (int i = 0; i < matrix.getPointCount(); ++i) {
				// With the Selected option, a point is updated only when its table row is selected.
				DesignPoint point = matrix.getPoint(i);
				// findRow is asked for each point because expanded replicates can move the row of
				// a point.
				if (_applyToSelected.isSelected() && !dt.isRowSelected(dtm.findRow(point))) {
					continue;
				}
				// Only replicates, start time and end time are written into the point. The value
				// must be an Integer for replicates and a Double for the two times, or the cast
				// fails. Every other column is only written into the table model.
				if (columnIdx == DesignTableModel.COLUMN_REPLICATES) {
					point.setNumReplicates((Integer)value);
			    } else if (columnIdx == DesignTableModel.COLUMN_START_TIME) {
		            point.setStartTime((Double)value);
			    } else if (columnIdx == DesignTableModel.COLUMN_END_TIME) {
		            point.setEndTime((Double)value);
			    }
				// The value is written back into the table model for every targeted point,
				// whichever column this is.
				dtm.setValueAt(value, dtm.findRow(point), columnIdx);
			}
		}
	}

	/**
	 * A helper class to toggle the expansion state of replicated
	 * design points.
	 */
	private class ToggleAllReplicatesAction extends AbstractAction {

		/**
		 * true expands every point's replicate rows; false collapses them.
		 */
		private boolean _forExpansion;

		/**
		 * The Boolean is unboxed, so it must not be null.
		 */
		public ToggleAllReplicatesAction(Boolean forExpansion) {
			_forExpansion = forExpansion;
            String actionName = _forExpansion ?
            		SimulationAppProperties.REPLICATES_EXPAND_ALL_ACTION_LABEL :
            		SimulationAppProperties.REPLICATES_COLLAPSE_ALL_ACTION_LABEL;
		    // The menu label is chosen by direction: expand-all or collapse-all.
		    GUIUtilities.initAction(this, actionName);
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			DesignTable dt = (DesignTable)getTable();
			DesignMatrix dm = dt.getExperiment().getDesignMatrix();
			DesignTableModel dtm = (DesignTableModel)dt.getModel();
			ListSelectionModel lsm = dm.getPointSelectionModel();
			// This stays null when nothing is selected, so the restore step below is skipped.
			ArrayList<Integer> selectedPoints = null;

			if (!lsm.isSelectionEmpty()) {
				//
				// Save the selected rows - their row position might change
				//	after the collapse/expand operation
				//
				selectedPoints = new ArrayList<Integer>();
				// Stores point indices rather than row numbers, because point indices do not
				// change when rows are expanded or collapsed.
				for (int pntIdx=0; pntIdx < dm.getPointCount(); pntIdx++) {
					if (lsm.isSelectedIndex(pntIdx)) {
						selectedPoints.add (pntIdx);
					}
				}
			}
			int pointCount = dm.getPointCount();
			int row;
			for (int pointIdx=0; pointIdx < pointCount; pointIdx++) {
				row = dtm.findRow(dm.getPoint(pointIdx));
				// Points that have no row in the table model (findRow below zero) are skipped.
				if (row >= 0) {
					if (_forExpansion) {
						dtm.expand(row);
					} else {
						dtm.collapse (row);
					}
				}
			}

			if (selectedPoints != null) {
				//
				// Restore the selected rows
				//
				dt.getSelectionModel().clearSelection();
				for (int pntIdx : selectedPoints) {
					// Each saved point is looked up again to find its row after the change, and
					// that row is added back to the table's row selection.
					row = dtm.findRow(dm.getPoint(pntIdx));
					dt.getSelectionModel().addSelectionInterval(row, row);
				}
			}
		}
	}

	/**
	 * Installs one mouse listener that handles both header selection and the column popup menu.
	 */
	public DesignTableHeader(TableColumnModel columnModel) {
		super(columnModel);
		MouseAdapter ma = new MouseAdapter() {

			public void mouseClicked(MouseEvent e) {
				// Only the primary button changes the header selection.
				if (e.getButton() != MouseEvent.BUTTON1) {
					return;
				}
				Point p = e.getPoint();
				int index = getTable().getColumnModel().getColumnIndexAtX(p.x);
				if (index < 0) {
					return;
				}
				// The column-header selection model holds model indices, so the view index is
				// converted first.
				int realIndex = table.getColumnModel().getColumn(index).getModelIndex();
				ListSelectionModel _columnHeaderSelectionModel = ((DesignTable)getTable()).getColumnHeaderSelectionModel();
				// If the clicked column is already the only selected one, the click changes
				// nothing.
				if (_columnHeaderSelectionModel.isSelectedIndex(realIndex) &&
					_columnHeaderSelectionModel.getMinSelectionIndex() == _columnHeaderSelectionModel.getMaxSelectionIndex()) {
					return;
				}
				_columnHeaderSelectionModel.clearSelection();
				// Clearing first and then setting a single interval leaves exactly this column
				// selected.
				_columnHeaderSelectionModel.setSelectionInterval(realIndex, realIndex);
			}

			/* (non-Javadoc)
			 * @see java.awt.event.MouseAdapter#mousePressed(java.awt.event.MouseEvent)
			 */
			public void mousePressed(MouseEvent e) {
				if (e.isPopupTrigger()) {
					// Some platforms report the popup trigger on press and others on release, so
					// both paths go through mouseReleased.
					mouseReleased(e);
				} else {
					super.mousePressed(e);
				}
			}

			public void mouseReleased(MouseEvent e)
			{
				// On the mouse release event, check if the event is a popup
				// trigger event and if so, show the popup menu with the
				// actions available for the column.
				if (e.isPopupTrigger())
				{
					DesignTable dt = (DesignTable)getTable();
					//	No action when experiment is being run.
					if (dt.getProject().isRunning(dt.getExperiment())) {
						return;
					}
					TableColumnModel columnModel = getTable().getColumnModel();
					Point p = e.getPoint();
					int index = columnModel.getColumnIndexAtX(p.x);
					if (index < 0) {
						return;
					}
					TableColumn column = columnModel.getColumn(index);
					int realIndex = column.getModelIndex();
					// The set-value entry is shown unless a factor or response branch below turns
					// it off.
					boolean toshowSetValue = true;
					JPopupMenu popup = null;

					//
					//	When popup is clicked on replicates, offer the option to
					//	expand/collapse all.
					//
					if (realIndex == DesignTableModel.COLUMN_REPLICATES) {
						popup = new JPopupMenu();
						Action a = new ToggleAllReplicatesAction (true);
						popup.add(a);
						a = new ToggleAllReplicatesAction (false);
						popup.add(a);
					} else if (column.getHeaderRenderer() != null) {

						DesignTableHeaderRenderer headerRenderer = (DesignTableHeaderRenderer)column.getHeaderRenderer();
						DesignTableHeaderRenderer.Type headerType = headerRenderer.getType();
						if (headerType == DesignTableHeaderRenderer.Type.FACTOR) {
							// Factor columns get neither the set-value entry nor any other entry,
							// so no popup appears for them.
							toshowSetValue = false;
						} else if (headerType == DesignTableHeaderRenderer.Type.RESPONSE) {
							toshowSetValue = false;
							//	Determine the summarizer type and list all possible
							//	summarizers in menu.
							popup = new JPopupMenu();
							JMenu subMenu = new JMenu(SimulationAppProperties.RESPONSE_SUMMARY_MENU_TITLE);
							popup.add(subMenu);

							final DesignMatrix dm = dt.getExperiment().getDesignMatrix();
							final String response = column.getIdentifier().toString();
							// The name of the current summarizer is used to pre-select the
							// matching radio item below.
							String summarizer = dm.getResponseSummarizer(response).getName();
							Action a = new AbstractAction( ) {
								public void actionPerformed(ActionEvent e) {
									// The action command is the clicked item's label. Average
									// stores a null summarizer, and minimum and maximum store new
									// summarizer objects. An unknown label returns before anything
									// is recomputed.
									if(e.getActionCommand().equalsIgnoreCase(SimulationAppProperties.RESPONSE_AVERAGE_ACTION_LABEL)) {
										dm.setResponseSummarizer(response, null);
									} else if(e.getActionCommand().equalsIgnoreCase(SimulationAppProperties.RESPONSE_MINIMUM_ACTION_LABEL)) {
										dm.setResponseSummarizer(response, new Minimum());
									} else if(e.getActionCommand().equalsIgnoreCase(SimulationAppProperties.RESPONSE_MAXIMUM_ACTION_LABEL)) {
										dm.setResponseSummarizer(response, new Maximum());
									} else {
										return;
									}

									DesignTableModel dtm = (DesignTableModel)dt.getModel();
									//	Summarize response value for all applicable rows.
									int columnIdx = dt.getColumnModel().getColumnIndex(column.getIdentifier());
									for (int i=0; i < dm.getPointCount(); i++) {
										DesignPoint point = dm.getPoint(i);
										double summary = point.summarizeResponseRecord(response);
										// A NaN summary leaves that point's stored value and its
										// cell unchanged.
										if (!Double.isNaN(summary)) {
											point.setResponseValue(response, summary);
									        int row = dtm.findRow(point);
									        dt.setValueAt(summary, row, columnIdx);
										}
									}
								}
							};
							String[] actionNames = new String[] {
								SimulationAppProperties.RESPONSE_AVERAGE_ACTION_LABEL,
								SimulationAppProperties.RESPONSE_MINIMUM_ACTION_LABEL,
								SimulationAppProperties.RESPONSE_MAXIMUM_ACTION_LABEL
							};
						    ButtonGroup btns = new ButtonGroup();
							// The three items share one ButtonGroup and one action, so selecting
							// one deselects the others, and the action tells them apart by label.
							for (int i=0; i < actionNames.length; ++i) {
								JRadioButtonMenuItem btn = new JRadioButtonMenuItem(actionNames[i]);
								btns.add(btn);
								btn.addActionListener(a);
								btn.setSelected(actionNames[i].equalsIgnoreCase(summarizer));
								subMenu.add(btn);
							}
						}
					}

					if (toshowSetValue) {
						// The set-value entry follows a separator when the replicates entries are
						// already in the menu.
						if (popup == null) {
							popup = new JPopupMenu();
						} else {
							popup.addSeparator();
						}
						Action a = new AbstractAction () {
							{
								GUIUtilities.initAction(this, SimulationAppProperties.SET_VALUE__ACTION_LABEL);
							}
							public void actionPerformed(ActionEvent e) {
								//	Open the dialog to set values in this column.
								SimDialog dlg = new ValueEditDialog(null, column, true /*modal*/);
								dlg.setVisible(true);

							}
						};
						popup.add(a);
					}
					if (popup != null) {
						// The menu is shown at the click point, relative to the header that
						// received the event.
						popup.show((Component)e.getSource(), e.getX(), e.getY());
					}
				}
			}
		};
		addMouseListener(ma);
	}

    /**
     * Columns without their own header renderer are drawn with a DEFAULT-type renderer.
     */
    protected TableCellRenderer createDefaultRenderer()
    {
        TableCellRenderer renderer = new DesignTableHeaderRenderer (DesignTableHeaderRenderer.Type.DEFAULT);
        return renderer;
    }

	/**
	 * Overridden here to provide the ability to toggle column tool tip text according to
	 * the type of the column, e.g. factor, run control parameter and response.
	 *
	 * @see javax.swing.table.JTableHeader#getToolTipText(java.awt.event.MouseEvent)
	 */
    public String getToolTipText(MouseEvent e)
    {
        java.awt.Point p = e.getPoint();
        int index = columnModel.getColumnIndexAtX(p.x);
        if (index < 0) {
            return null;
        }
        // A column with no header renderer of its own is treated as a run parameter. A
        // DEFAULT-type renderer gives no tooltip at all.
        DesignTableHeaderRenderer headerRenderer = (DesignTableHeaderRenderer)table.getColumnModel().getColumn(index).getHeaderRenderer();
        String tip = null;
        if (headerRenderer == null) {
            tip = SimulationAppProperties.DESIGN_TABLE_RUN_PARAMETER_HEADER_TOOLTIP;
        } else if (headerRenderer.getType() == DesignTableHeaderRenderer.Type.FACTOR) {
            tip = SimulationAppProperties.DESIGN_TABLE_FACTOR_HEADER_TOOLTIP;
        } else if (headerRenderer.getType() == DesignTableHeaderRenderer.Type.RESPONSE) {
            tip = SimulationAppProperties.DESIGN_TABLE_RESPONSE_HEADER_TOOLTIP;
        }

        return tip;
    }

    /**
     * Takes a view column index and converts it to the model index, because the column-header
     * selection model stores model indices.
     */
    public boolean isColumnHeaderSelected(int columnIndex) {
    	DesignTable dt = (DesignTable)getTable();
    	int readIndex = dt.getColumnModel().getColumn(columnIndex).getModelIndex();
    	return dt.getColumnHeaderSelectionModel().isSelectedIndex(readIndex);
    }
}
