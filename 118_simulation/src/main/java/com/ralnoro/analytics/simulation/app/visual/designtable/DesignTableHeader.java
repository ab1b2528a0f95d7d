/*
 * Extends the design table's column header so that a left click selects one column and a popup
 * trigger opens a column menu while the experiment is not running. Clicks are recorded in the
 * table's column-header selection model by model index, so the selection follows a column even
 * when columns are reordered. The replicates column offers Expand All, Collapse All and Set Value;
 * the start and end time columns offer Set Value; response columns offer a Summary submenu. Set
 * Value opens ValueEditDialog, which writes one value to either all design points or the selected
 * ones. The header and both inner classes work through the same DesignTable, its model and the
 * experiment's DesignMatrix.
 */
package com.ralnoro.analytics.simulation.app.visual.designtable;

import com.ralnoro.analytics.simulation.designexperiment.DesignMatrix;
import com.ralnoro.analytics.simulation.designexperiment.DesignPoint;
import com.ralnoro.analytics.simulation.designexperiment.Maximum;
import com.ralnoro.analytics.simulation.designexperiment.Minimum;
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
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

class DesignTableHeader extends JTableHeader {

	/**
	 * Calls expand or collapse on every design point's row. The current point selection is saved
	 * as point indices and then reapplied to the table's selection through findRow, so the
	 * selection stays with the same points rather than with row numbers.
	 */
	private class ToggleAllReplicatesAction extends AbstractAction {
		private boolean _forExpansion;
		public ToggleAllReplicatesAction(Boolean forExpansion) {
			_forExpansion = forExpansion;
			if (_forExpansion)	putValue(NAME, "Expand All");
			else  	putValue(NAME, "Collapse All");
		}
		public void actionPerformed(ActionEvent e) {
			DesignTable dt = (DesignTable) getTable();
			DesignMatrix dm = dt.getExperiment().getDesignMatrix();
			DesignTableModel dtm = (DesignTableModel) dt.getModel();
			ListSelectionModel lsm = dm.getPointSelectionModel();
			// Stays null when no point is selected, and then the table selection is left as it is.
			ArrayList<Integer> selectedPoints = null;
			if (!lsm.isSelectionEmpty()) {
				selectedPoints = new ArrayList<Integer>();
				for(int pntIdx = 0; pntIdx < dm.getPointCount(); pntIdx++) {
					if (lsm.isSelectedIndex(pntIdx))	selectedPoints.add(pntIdx);
				}
			}
			for(int pointIdx = 0, pointCount = dm.getPointCount(); pointIdx < pointCount; pointIdx++) {
				int row = dtm.findRow(dm.getPoint(pointIdx));
				// A negative row means the point has no row in the model, so it is skipped.
				if (row < 0)	continue;
				if (_forExpansion) dtm.expand(row);
				else	dtm.collapse(row);
			}
			if (selectedPoints != null) {
				dt.getSelectionModel().clearSelection();
				for(int pntIdx : selectedPoints) {
					int row = dtm.findRow(dm.getPoint(pntIdx));
					dt.getSelectionModel().addSelectionInterval(row, row);
				}
			}
		}
	}

	public DesignTableHeader(TableColumnModel columnModel) {
		super(columnModel);

		MouseAdapter ma = new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// Only the primary button changes the header selection.
				if (e.getButton() != MouseEvent.BUTTON1)	return;

				Point p = e.getPoint();
				int index = getTable().getColumnModel().getColumnIndexAtX (p.x);
				if (index < 0)	return;
				// Converts the view index to a model index because the header selection model is
				// kept in model indices.
				int realIndex = table.getColumnModel().getColumn(index).getModelIndex();
				ListSelectionModel _columnHeaderSelectionModel = ((DesignTable) getTable()).getColumnHeaderSelectionModel();

				// A click on the only selected column changes nothing. For example, with {3}
				// selected, a click on column 3 returns here, but with {2..4} selected it resets
				// the selection to {3}.
				if (_columnHeaderSelectionModel.isSelectedIndex(realIndex)
						&& _columnHeaderSelectionModel.getMinSelectionIndex() == _columnHeaderSelectionModel.getMaxSelectionIndex())  return;

				_columnHeaderSelectionModel.clearSelection();
				_columnHeaderSelectionModel.setSelectionInterval(realIndex, realIndex);
			}

			// Platforms report the popup trigger on either press or release, so both events go
			// through mouseReleased.
			public void mousePressed(MouseEvent e) {
				mouseReleased(e);
			}

			public void mouseReleased(final MouseEvent e) {
				if (!e.isPopupTrigger())	return;

				DesignTable dt = (DesignTable) getTable();
				// No menu is offered while the project is running this experiment.
				if (dt.getProject().isRunning(dt.getExperiment()))	return;

				TableColumnModel columnModel = getTable().getColumnModel();
				Point p = e.getPoint();
				int index = columnModel.getColumnIndexAtX(p.x);
				if (index < 0)	return;
				final TableColumn column = columnModel.getColumn(index);
				int realIndex = column.getModelIndex();

				JPopupMenu popup = null;
				if (realIndex == DesignTableModel.COLUMN_REPLICATES) {
					popup = new JPopupMenu();
					Action a = new ToggleAllReplicatesAction(true);
					popup.add(a);
					a = new ToggleAllReplicatesAction(false);
					popup.add(a);
					popup.addSeparator();
					a = new AbstractAction() {
						{ putValue(NAME, "Set Value ..."); }
						public void actionPerformed(ActionEvent e) {
							// The dialog is modal with no owner frame, and it applies the value to
							// the points itself when OK is pressed.
							SimDialog dlg = new ValueEditDialog(null, column, true);
							dlg.setVisible(true);
						}
					};
					popup.add(a);
				}
				else if (realIndex == DesignTableModel.COLUMN_START_TIME
						|| realIndex == DesignTableModel.COLUMN_END_TIME) {
					popup = new JPopupMenu();
					Action a = new AbstractAction() {
						{ putValue(NAME, "Set Value ..."); }
						public void actionPerformed(ActionEvent e) {
							SimDialog dlg = new ValueEditDialog(null, column, true);
							dlg.setVisible(true);
						}
					};
					popup.add(a);
				}
				else {
					// This cast assumes that any header renderer set on a column is a
					// DesignTableHeaderRenderer. A null renderer gives no menu.
					DesignTableHeaderRenderer headerRenderer = (DesignTableHeaderRenderer) column.getHeaderRenderer();
					if (headerRenderer != null
							&& headerRenderer.getType() == DesignTableHeaderRenderer.Type.RESPONSE) {
						popup = new JPopupMenu();
						JMenu subMenu = new JMenu("Summary");
						popup.add(subMenu);

						final DesignMatrix dm = dt.getExperiment().getDesignMatrix();
						final String response = column.getIdentifier().toString();
						// The current summarizer's name decides which radio item starts out
						// selected.
						String summarizer = dm.getResponseSummarizer(response).getName();
						Action a = new AbstractAction() {
							public void actionPerformed(ActionEvent e) {
								// Average is stored as a null summarizer. Any other command
								// returns before any point is recomputed.
								if (e.getActionCommand().equalsIgnoreCase("Average"))	dm.setResponseSummarizer(response, null);
								else if (e.getActionCommand().equalsIgnoreCase("Minimum"))	dm.setResponseSummarizer(response, new Minimum());
								else if (e.getActionCommand().equalsIgnoreCase("Maximum"))	dm.setResponseSummarizer(response, new Maximum());
								else  return;
								DesignTableModel dtm = (DesignTableModel) dt.getModel();
								// JTable.setValueAt takes a view column, so the column is looked
								// up by identifier in the table's column model.
								int columnIdx = dt.getColumnModel().getColumnIndex(column.getIdentifier());
								for(int i = 0; i < dm.getPointCount(); i++) {
									DesignPoint point = dm.getPoint(i);
									double summary = point.summarizeResponseRecord(response);
									// Points whose summary is NaN keep their current response
									// value.
									if (Double.isNaN(summary))	continue;
									point.setResponseValue(response, summary);
									dt.setValueAt(summary, dtm.findRow(point), columnIdx);
								}
							}
						};

						// The button group makes the three items exclusive. All three share one
						// action, which tells them apart by their action command, which defaults
						// to the item's text.
						ButtonGroup btns = new ButtonGroup();
						JRadioButtonMenuItem btn = new JRadioButtonMenuItem("Average");
						btns.add(btn);
						btn.addActionListener(a);
						btn.setSelected("Average".equalsIgnoreCase(summarizer));
						subMenu.add(btn);
						btn = new JRadioButtonMenuItem("Minimum");
						btns.add(btn);
						btn.addActionListener(a);
						btn.setSelected("Minimum".equalsIgnoreCase(summarizer));
						subMenu.add(btn);
						btn = new JRadioButtonMenuItem("Maximum");
						btns.add(btn);
						btn.addActionListener(a);
						btn.setSelected("Maximum".equalsIgnoreCase(summarizer));
						subMenu.add(btn);
					}
				}
				// The popup opens at the click position on the component that fired the event.
				if (popup != null)	popup.show((Component) e.getSource(), e.getX(), e.getY());
			}
		};
		addMouseListener(ma);
	}

	/**
	 * Columns without their own header renderer use this DEFAULT renderer, and getHeaderRenderer
	 * returns null for them.
	 */
	protected TableCellRenderer createDefaultRenderer() {
		TableCellRenderer renderer = new DesignTableHeaderRenderer(DesignTableHeaderRenderer.Type.DEFAULT);
		return renderer;
	}

	@Override
	public String getToolTipText(MouseEvent e) {
		Point p = e.getPoint();
		// Takes a view index. A null renderer is described as a run parameter, and any type other
		// than FACTOR or RESPONSE gives a null tip, so no tooltip is shown.
		int index = columnModel.getColumnIndexAtX(p.x);
		if (index < 0)	return null;

		DesignTableHeaderRenderer headerRenderer = (DesignTableHeaderRenderer) table.getColumnModel().getColumn(index).getHeaderRenderer();
		String tip = null;
		if (headerRenderer == null)	tip = "a run parameter";
		else if (headerRenderer.getType() == DesignTableHeaderRenderer.Type.FACTOR) tip = "a factor";
		else if (headerRenderer.getType() == DesignTableHeaderRenderer.Type.RESPONSE)		tip = "a response";

		return tip;
	}

	/**
	 * Takes a view column index and answers from the model-indexed header selection.
	 */
	public boolean isColumnHeaderSelected(int columnIndex) {
		DesignTable dt = (DesignTable) getTable();
		int readIndex = dt.getColumnModel().getColumn(columnIndex).getModelIndex();
		return dt.getColumnHeaderSelectionModel().isSelectedIndex(readIndex);
	}

	/**
	 * A dialog with one formatted value field and an All or Selected choice of target points. init
	 * fills the field with the design matrix default for the column, and okPressed writes the
	 * committed value into the points and the table model.
	 */
	private class ValueEditDialog extends SimDialog {
		private TableColumn _column;
		private JFormattedTextField _valueField;
		private JRadioButton _applyToAll;
		private JRadioButton _applyToSelected;

		public ValueEditDialog (Frame owner, TableColumn column, boolean modal) {
			super(owner, "Set Value:   " + column.getIdentifier().toString(), modal);  //$NON-NLS-1$
			_column = column;
			// init reads _column, so it must follow the assignment. It also writes _valueField,
			// which installMainPanel creates.
			init();
			setModified(true);
		}
		protected void installMainPanel(JPanel mainPanel) {
			JPanel replicatePanel = new JPanel();
			JLabel countLabel = new JLabel("New Value: ");
			_valueField = new JFormattedTextField();
			Dimension size = _valueField.getPreferredSize();
			// Keeps the field's preferred height and widens it to 200 pixels.
			size.width = 200;
			_valueField.setPreferredSize(size);
			replicatePanel.add(countLabel);
			replicatePanel.add(_valueField);

			JPanel targetPanel = new JPanel();
			targetPanel.add(_applyToAll = new JRadioButton("All"));
			targetPanel.add(_applyToSelected = new JRadioButton("Selected"));
			targetPanel.setBorder(new TitledBorder("Target Design Points"));
			ButtonGroup btnGroup = new ButtonGroup();
			btnGroup.add(_applyToAll);
			btnGroup.add(_applyToSelected);
			// Selected is the default target, so OK only changes the selected rows unless All is
			// chosen.
			_applyToSelected.setSelected(true);

			mainPanel.setLayout(new BorderLayout());
			mainPanel.add(replicatePanel, BorderLayout.NORTH);
			mainPanel.add(targetPanel, BorderLayout.SOUTH);

			// The listeners are added here because the radio buttons exist only after the lines
			// above.
			registerListeners();
		}
		protected void registerListeners() {
			ActionListener al = new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					setModified(true);
				}
			};
			_applyToAll.addActionListener(al);
			_applyToSelected.addActionListener(al);
		}
		protected void init() {
			DesignTable dt = (DesignTable) DesignTableHeader.this.getTable();
			DesignMatrix matrix = dt.getExperiment().getDesignMatrix();
			int columnIdx = _column.getModelIndex();
			// Each pass sets the same value, so the field ends up holding the column default. The
			// design point and point name columns throw instead, and any other column starts at
			// 0.0.
			for (int i = 0; i < matrix.getPointCount(); i++) {
				Object value;
				if (columnIdx == DesignTableModel.COLUMN_REPLICATES) {
					value = matrix.getDefaultReplicateCount();
				}
				else if (columnIdx == DesignTableModel.COLUMN_START_TIME) {
					value = matrix.getDefaultStartTime();
				}
				else 	if (columnIdx == DesignTableModel.COLUMN_END_TIME) {
					value = matrix.getDefaultEndTime();
				}
				else if (columnIdx == DesignTableModel.COLUMN_DESIGN_POINT
						|| columnIdx == DesignTableModel.COLUMN_POINT_NAME) {
					throw new IllegalArgumentException("value not editable");
				}
				else {
					value = new Double(0.0);
				}
				// The first value set here also decides which kind of formatter the field uses to
				// parse the text.
				_valueField.setValue(value);
			}
		}
		/**
		 * If the text cannot be parsed, the dialog stays open and nothing is applied to the points.
		 * Otherwise OK runs the base handling first.
		 */
		protected void okPressed() {
			try {
				// commitEdit parses the text into the field's value, and a ParseException means
				// the text could not be read.
				_valueField.commitEdit();
			} catch (ParseException e) {
				e.printStackTrace();
				UIManager.getLookAndFeel().provideErrorFeedback(_valueField);
				return;
			}
			// The base OK handling runs only after the parse has succeeded.
			super.okPressed();

			DesignTable dt = (DesignTable) DesignTableHeader.this.getTable();
			Object value = _valueField.getValue();
			DesignTableModel dtm = (DesignTableModel) dt.getModel();
			DesignMatrix matrix = dt.getExperiment().getDesignMatrix();
			int columnIdx = _column.getModelIndex();
			for (int i = 0; i < matrix.getPointCount(); i++) {
				// With "All" chosen, every point is updated. Otherwise a point is updated only
				// when its table row is selected.
				DesignPoint point = matrix.getPoint(i);
				// The casts below assume the committed value is an Integer for replicates and a
				// Double for the start and end times.
				if (!_applyToSelected.isSelected() || dt.isRowSelected(dtm.findRow(point))) {
					if (columnIdx == DesignTableModel.COLUMN_REPLICATES)
						point.setNumReplicates((Integer)value);
					else if (columnIdx == DesignTableModel.COLUMN_START_TIME)
						point.setStartTime(((Double)value).doubleValue());
					else	if (columnIdx == DesignTableModel.COLUMN_END_TIME)
						point.setEndTime(((Double)value).doubleValue());

					// The model cell is rewritten at the point's current row so the table shows
					// the new value. For columns other than the three above, this is the only
					// write.
					dtm.setValueAt(value, dtm.findRow(point), columnIdx);
				}
			}
		}
	}
}
