/*
 * Dialog that lets the user change score-bucket cut-offs for the current node through a
 * ScoreRangeEditingModel. init builds the model, which may update the node first; if the gains
 * table is still missing, init schedules a run and gives up. Otherwise it sets up a table whose
 * only editable column is the cut-off. Reset clears the model's edits, while saving commits any
 * open cell edit and calls close(true) behind a wait message. term closes the model without
 * saving.
 */
package com.ralnoro.analytics.eminer.visuals.scorecard;

import com.ralnoro.analytics.eminer.visuals.CustomEditor;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.ProcessRunner;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.analytics.eminer.visuals.common.TableColumnAdjuster;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

/**
 * Allows manually changing the cut-off values of score buckets
 */
public class ScoreRangeEditor extends CustomEditor{

	private ScoreRangeEditingModel _model;
	private JTable _table;
	private JButton _btnReset;
	private static final int DEFAULT_PRECISION = 3;

	public boolean init() {

		// Allow resize
		setResizable(true);

		// **********************************************************************************************
		// Instantiate model. This checks if node needs to be run
		// **********************************************************************************************
		Map properties = getProperties();
		// A precision property that is not an Integer is printed and the default of 3 digits is
		// kept.
		int precision = DEFAULT_PRECISION;
		if (properties.containsKey("precision") == true) {
			try{
				precision = ((Integer)properties.get("precision")).intValue();

			}catch(Throwable t) {
				t.printStackTrace();
			}
		}

		try{
			_model = ScoreRangeEditingModel.newInstance(NodeAction.node, WorkspaceAction.getWorkspace(), precision, this);

		}catch(ScoreRangeModelNeedsRunException e) {
			JOptionPane.showMessageDialog(this, e.getMessage());

			// Open run dialog
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					NodeAction.RUN.execute();
				}
			});
			return false;
		}catch (Throwable t) {
			ExceptionHandler.handle(t);
			return false;
		}
		if (_model == null) {
			return false;
		}

		_table = new JTable(_model);
		_table.setRowSelectionAllowed(false);

		_table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		mainPanel.setLayout(new BorderLayout());
		mainPanel.add(new JScrollPane(_table), BorderLayout.CENTER);

		new TableColumnAdjuster(_table);


		JTextField tf = new JTextField();

		DefaultTableCellRenderer r =
			(DefaultTableCellRenderer)_table.getDefaultRenderer(Object.class);
		// This renderer instance is shared by all Object cells, so the id and bucket columns,
		// whose values are Strings, are drawn gray.
		r.setBackground(Color.lightGray);

		// Cut-off column
		TableColumn tc =  _table.getColumnModel().getColumn(2);



		DefaultCellEditor ce = new DefaultCellEditor(tf){
			public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
				Component c = super.getTableCellEditorComponent(table, value, isSelected, row, column);
				// Deferred so the select-all runs after the editor has been filled with the cell's
				// value, letting typing replace the whole number.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						tf.selectAll();
					}
				});

				return c;
			}
			// Zero clicks means editing starts on the first mouse event rather than needing a
			// double click.
			public int getClickCountToStart() {
				return 0;
			}
		};
		ce.setClickCountToStart(0);
		tc.setCellEditor(ce);

		DefaultTableCellRenderer whiteBackgroundRenderer = new DefaultTableCellRenderer() {
			public Component getTableCellRendererComponent(JTable table, Object value,
					boolean isSelected, boolean hasFocus, int row, int column) {
				Component c =  super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				// Row 0's cut-off is not editable, so it stays gray like the other read-only
				// cells.
				if (row == 0) {
					c.setBackground(Color.lightGray);
				}else {
					c.setBackground(Color.white);
				}
				return c;
			}
		};
		tc.setCellRenderer(whiteBackgroundRenderer);




		// Bucket id column
		tc = _table.getColumnModel().getColumn(0);

		setTitle(getPropertyDescriptor().getDisplayName());
		return true;
	}


	protected List getButtons() {
		if (_btnReset == null) {
			_btnReset = new JButton(VisualUtilities.RB.getString("buttons.common.reset.txt"));
			_btnReset.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					// An open edit is stopped first so its value enters the model before reset,
					// rather than being written back after the edits were cleared.
					TableCellEditor editor = _table.getCellEditor();
					if (editor != null) {
						editor.stopCellEditing();
					}
					_model.reset();
				}
			});
		}
		ArrayList list = new ArrayList();

		list.add(_btnReset);
		list.add(btnOk);
		list.add(btnCancel);
		return list;
	}

	public void term() {
		if(_model != null) {
			try{
				// close() never saves; only doDataExchange(true) writes the edits back.
				_model.close();

			}catch (Throwable t) {
				ExceptionHandler.handle(t);
			}
			_model = null;
		}
		super.term();
	}

	/**
	 * On save, commits the cell being edited, then runs close(true) through ProcessRunner with a
	 * wait message and returns its result. Without a model, or when save is false, it returns true
	 * at once, and any throwable leaves unchanged through rethrow.
	 */
	public boolean doDataExchange(final boolean save) {


		try{

			if(save == true) {

				// CellEditor component LosesFocus when node runs are activated. This will force the
				// final but not committed value to be inserted into the model
				_table.editingStopped(new ChangeEvent(this));

				// Only if we these was a valid model (pre-run found)
				if (_model == null) {
					return true;
				}
				return ProcessRunner.run(
						new com.ralnoro.analytics.eminer.visuals.Process() {
							public void run() throws Throwable {
								_model.close(true);
							}
						},
						RB.getString("scorerange.wait.message.txt"), this);
			}

			return true;

		}catch (Throwable t) {
			throw rethrow(t);
		}
	}

	/**
	 * Rethrows any throwable unchanged without declaring it
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// Erasure makes the cast a no-op at run time, and callers infer T as RuntimeException, so
		// checked throwables pass without being declared.
		throw (T) thrown;
	}
}
