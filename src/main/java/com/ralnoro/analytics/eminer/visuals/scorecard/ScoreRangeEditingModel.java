/*
 * Backs an editable three-column table of score buckets read from a node's gains table. The
 * factory newInstance builds the table name and asks the workspace to update the node once if that
 * table is missing. Only once the table exists does it construct the model, which loads the TRAIN
 * rows into _list. Cut-off edits go through setValueAt into _userEdits, which overrides the loaded
 * values in getValueAt, and neighbouring rows are pushed apart so each cut-off stays below the one
 * in the row above. close(true) writes the edits back into the gains table with submitted SAS code
 * and then asks the node to update its score buckets; reset drops them.
 */
package com.ralnoro.analytics.eminer.visuals.scorecard;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.analytics.eminer.visuals.util.SQL;
import com.ralnoro.apps.session.ApplicationException;
import com.ralnoro.apps.session.PlatformException;

import java.awt.Component;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;

public class ScoreRangeEditingModel extends AbstractTableModel {

	private String _node;
	private MiningWorkspace _ws;

	/**
	 * This map stores updated cut-off values with bucket index as key
	 */
	private SortedMap _userEdits = new TreeMap();

	/**
	 * Table model meta constants
	 */
	private static final int COLUMNS = 3;
	private static final int BUCKET_ID_COLUMN = 0;
	private static final int BUCKET_COLUMN = 1;
	private static final int CUTOFF_COLUMN = 2;
	private static final int DEFAULT_PRECISION = 3;


	/**
	 * Direction of an overlap check: UP compares a row with the row above it, DOWN with the row
	 * below.
	 */
	private static final int DIRECTION_UP = 1;
	private static final int DIRECTION_DOWN = 2;

	/**
	 * Gap, in cut-off units, placed between an edited cut-off and each neighbour that is pushed
	 * aside.
	 */
	private static final int ADJUST_AMOUNT = 5;

	/**
	 * Its maximum fraction digits are set to the precision passed in, so setValueAt rounds typed
	 * values to that many places.
	 */
	private DecimalFormat _format = new DecimalFormat();

	private String _tableName;
	/**
	 * Each entry is a double[2] of {bucket id, cut-off}, one per table row, in the order the query
	 * returned them.
	 */
	private List _list = new ArrayList();

	/**
	 * Argument 0 is the workspace id and argument 1 the node, so workspace W and node N give
	 * "W.N_GAINSTABLE".
	 */
	private final static String GAINSTABLENAME_TEMPLATE = "{0}.{1}_GAINSTABLE";

	private static final String LT_TEMPLATE = RB.getString("scorerange.bucket.lt.fmt.txt");
	private static final String GE_TEMPLATE = RB.getString("scorerange.bucket.ge.fmt.txt");
	private static final String BETWEEN_TEMPLATE = RB.getString("scorerange.bucket.between.fmt.txt");

	private static final String COLUMN_LABEL_BUCKET = RB.getString("scorerange.column.bucket.txt");
	private static final String COLUMN_LABEL_CUTOFF = RB.getString("scorerange.column.cutoff.txt");
	private static final String COLUMN_LABEL_BUCKET_ID = RB.getString("scorerange.column.bucketid.txt");

	private Component _component;



	/**
	 *
	 * @param node
	 * @throws ScoreRangeModelNeedsRunException if the node needs to be run
	 */
	public static ScoreRangeEditingModel newInstance(String node, MiningWorkspace ws, int precision, Component c) throws ScoreRangeModelException{

		String wsId = null;

		// **********************************************************************************************
		// Check if needs to be run
		// **********************************************************************************************
		try{
			// A failure reading the workspace id is wrapped as a plain ScoreRangeModelException,
			// not as a needs-run one.
			wsId = ws.getId();

		}catch (Throwable t) {
			throw new ScoreRangeModelException(t);
		}
		String tableName = java.text.MessageFormat.format(GAINSTABLENAME_TEMPLATE, new Object[]{wsId, node});

		// When the gains table is missing, the node is updated once. Errors from that update are
		// only reported through ExceptionHandler, and the second check below decides the outcome.
		if (VisualUtilities.existsTable(tableName) == false) {
			try{
				ws.updateNode(node);
			}catch (Throwable t) {
				ExceptionHandler.handle(t);
			}
		}
		if (VisualUtilities.existsTable(tableName) == false) {
			// ScoreRangeEditor reacts to this subtype by scheduling a run of the node.
			throw new ScoreRangeModelNeedsRunException(VisualUtilities.RB.getString("messages.needrun.txt"));
		}

		try{
			return new ScoreRangeEditingModel(tableName, node, ws, precision, c);

		}catch (Throwable t) {
			// Only the localized message of the cause is kept in the wrapping exception.
			throw new ScoreRangeModelException(t.getLocalizedMessage());
		}
	}



	private ScoreRangeEditingModel(String tableName, String node, MiningWorkspace ws, int precision, Component c)
			throws PlatformException, ApplicationException, SQLException{

		// Copies the arguments into fields and loads the TRAIN rows of the gains table. The
		// ResultSet is closed in every case, and failures while closing it are ignored.
		_ws = ws;
		_node = node;

		_tableName = tableName;

		_component = c;

		_format.setMaximumFractionDigits(precision);


		// ***********************************************************************
		// Get gains table
		// ***********************************************************************
		ResultSet rs = null;
		try{

			rs = SQL.executeQuery(ws.getProject().getSASWorkspace().getDBConnection(),
					"SELECT bucket, _cutoff_score_ from " + tableName + " where DATAROLE='TRAIN'");

			int i=0;
			double firstBucketID = 0;
			// The first row's bucket id is kept but its cut-off is dropped. The second row's
			// cut-off is stored twice: under the first bucket id (row 0) and under its own id (row
			// 1). For query rows (1,a),(2,b),(3,c), _list becomes [(1,b),(2,b),(3,c)]. The table
			// thus has as many rows as the query, and none if the query returned a single row.
			while (rs.next() == true) {
				i++;
				if (i == 1) {
					firstBucketID = rs.getDouble(1);
					continue;
				}else if (i == 2) {
					_list. add(new double[] {firstBucketID, rs.getDouble(2)});
				}
				_list.add(new double[]{rs.getDouble(1), rs.getDouble(2)});
			}

		}finally {
			if (rs != null) {
				try{
					rs.close();
				}catch (Throwable t) {
				}
			}
		}
	}



	@Override
	public Object getValueAt(int row, int col) {
		// Used as the key into _userEdits; the double id is truncated to an int.
		Integer bucket = new Integer((int)((double[])_list.get(row))[0]);

		switch (col) {
		// ***********************************************************************
		// Bucket Id
		// ***********************************************************************
		case BUCKET_ID_COLUMN:
			return MessageFormat.format(RB.getString("scorerange.bucket.id.fmt.txt"), new Object[]{bucket});
			// ***********************************************************************
			// Bucket
			// ***********************************************************************
		case BUCKET_COLUMN:
			Object cutoff = null;
			// Row 0 has no cut-off of its own and borrows row 1's, including any edited value.
			if (row ==0) {
				// Bucket: <0
				cutoff = getValueAt(1, CUTOFF_COLUMN);
			}else {

				// Bucket: [0.004,1)
				double [] bucketValues = (double[])_list.get(row==0?1:row);
				if(_userEdits.containsKey(bucket) == true) {
					cutoff = _userEdits.get(bucket);
				}else {
					cutoff = new Double(bucketValues[1]);
				}
			}
			// Middle rows show the range from the next row's cut-off up to their own; row 0 uses
			// GE_TEMPLATE and the last row uses LT_TEMPLATE. For example, cut-offs 0.9, 0.6 and
			// 0.3 in rows 1 to 3 give: row 0 GE 0.9, row 1 between 0.6 and 0.9, row 2 between 0.3
			// and 0.6, and row 3 LT 0.3.
			if (row < (_list.size() -1) && row > 0) { // If last row, then do not show upper bound
				// Case: [0.004,1)
				Double nextCutoff = (Double)getValueAt(row+1, CUTOFF_COLUMN);
				return MessageFormat.format(BETWEEN_TEMPLATE, new Object[] {nextCutoff, cutoff});
			}
			return MessageFormat.format((row==0?GE_TEMPLATE:LT_TEMPLATE), new Object[]{cutoff});

			// ***********************************************************************
			// Cut-off
			// ***********************************************************************
		case CUTOFF_COLUMN :

			// Row 0's cut-off cell is an empty String rather than a Double.
			if (row == 0) {
				return "";
			}
			if(_userEdits.containsKey(bucket) == true) {
				return _userEdits.get(bucket);
			}
			return new Double(((double[])_list.get(row))[1]);
		}

		return "";
	}


	public String getColumnName(int c) {

		switch (c) {
		case BUCKET_ID_COLUMN : return COLUMN_LABEL_BUCKET_ID;
		case BUCKET_COLUMN : return COLUMN_LABEL_BUCKET;
		case CUTOFF_COLUMN : return COLUMN_LABEL_CUTOFF;
		}
		return " ";
	}

	/**
	 * Applies a typed cut-off to a row the table lets the user edit. The col argument is not
	 * checked, because isCellEditable allows only the cut-off column.
	 */
	public void setValueAt(Object value, int row, int col) {

		// Return if no value
		if (value == null) {
			return;
		}
		String s = value.toString();
		double d = Double.NaN;

		// Validate number!
		try{
			d = Double.parseDouble(s);

		}catch (Throwable t) {
			// Repaints the cell so it shows its old value again, then reports the bad number;
			// _userEdits stays unchanged.
			fireTableCellUpdated(row, col);
			JOptionPane.showMessageDialog(_component, RB.getString("scorerange.errors.invalidcutoffnumber.txt"));
			return;
		}

		// Reformat if needed
		try{
			// Round-trips the value through _format to round it to the set precision: with
			// precision 3, 0.12345 becomes "0.123" and then 0.123. If that fails, the unrounded
			// value is kept.
			d = _format.parse(_format.format(d)).doubleValue();
		}catch(Throwable t){
			System.err.print(t);
		}

		setCutoffForRow( row, d);

		// Adjust rest if needed
		if (isOverlapping(row, DIRECTION_UP)) {
			adjustForRow(ADJUST_AMOUNT, row, DIRECTION_UP);

		}else if (isOverlapping(row, DIRECTION_DOWN)) {
			adjustForRow(ADJUST_AMOUNT, row, DIRECTION_DOWN);
		}

		fireTableDataChanged();
	}




	public int getColumnCount() {
		return COLUMNS;
	}

	/**
	 * Stores the value under the row's bucket id in _userEdits only; _list keeps the loaded value.
	 */
	private void setCutoffForRow(int row, double cutoff) {

		Integer bucket = new Integer((int)((double[])_list.get(row))[0]);

		_userEdits.put(bucket, new Double(cutoff));
	}



	public int getRowCount() {
		return _list.size();
	}

	/**
	 * Precondition: row must be 1 or more, because row 0's cut-off is a String and the cast would
	 * throw.
	 */
	private double getCutoffForRow(int row) {
		return (Double)getValueAt(row, CUTOFF_COLUMN);
	}

	private boolean isOverlapping(int row, int direction) {
		// Cut-offs must fall from row to row. UP reports an overlap when the row above is not
		// larger than this row, and DOWN when the row below is not smaller. Row 1 is never checked
		// upward and the last row is never checked downward.
		double valueForThisRow = getCutoffForRow(row);

		if (direction == DIRECTION_UP) {
			// Cut-off for row = 1 (bucket 0) is -Infinity
			if (row <= 1) {
				return false;
			}
			double valueForPrevRow = getCutoffForRow(row-1);
			// Increament edit
			return (valueForPrevRow <= valueForThisRow);

		} else if (direction == DIRECTION_DOWN) {
			// Nope, at last row
			if (row >= _list.size()-1) {
				return false;
			}
			double valueForNextRow = getCutoffForRow(row+1);
			// Buckets 2, 3, 4 etc
			return (valueForNextRow >= valueForThisRow);
		}
		return false;
	}


	public boolean isCellEditable(int row, int col) {
		// Only cut-off cells below row 0 are editable; row 0's cut-off is shown empty and follows
		// row 1.
		if(col != CUTOFF_COLUMN) {
			return false;
		}
		if (row == 0) {
			return false;
		}
		return true;
	}



	public void close() {
		try{
			// Discards the edits: close(false) submits nothing, and any exception is only printed.
			close(false);
		}catch (ScoreRangeModelException e) {
			e.printStackTrace();
		}
	}

	public void reset() {
		// Every row returns to the cut-off loaded from the gains table.
		_userEdits.clear();
		fireTableDataChanged();
	}

	/**
	 * After close do not use this model any more
	 * @param save
	 */
	public void close(boolean save) throws ScoreRangeModelException{

		// For edits {3=0.5, 5=0.2} on table T this builds: data T; set T; select (bucket); when(3)
		// _cutoff_score_=0.5; when(5) _cutoff_score_=0.2; otherwise; end; run;. It changes
		// matching rows of every DATAROLE, not only TRAIN, and _userEdits is not cleared
		// afterwards.
		if (save == true && _userEdits.size() > 0) {


			Iterator iter = _userEdits.keySet().iterator();

			StringBuffer buf = new StringBuffer("data ");
			buf.append(_tableName).append(";\n");
			buf.append("set ").append(_tableName).append(";\n");

			buf.append("select (bucket);\n");

			while (iter.hasNext() == true) {
				Integer key = (Integer)iter.next();
				buf.append("when(").append(key).append(") ");
				buf.append("_cutoff_score_=").append(_userEdits.get(key)).append(";\n");
			}
			buf.append("otherwise;\nend;\nrun;");

			try{
				_ws.getProject().getSASWorkspace().submit(buf.toString());
			}catch (Throwable t) {
				throw new ScoreRangeModelException(t);
			}

			try{
				// The node request runs only after the submit returned without error.
				_ws.doRequest(_node, "updateScoreBuckets", null);
			}catch (Throwable t) {
				throw new ScoreRangeModelException(t);
			}
		}
	}


	/**
	 * Adjust rest if needed
	 */
	private void adjustForRow(int amount, int row, int direction) {
		// Sets the neighbour in the given direction to this row's cut-off plus ADJUST_AMOUNT (UP)
		// or minus it (DOWN), then recurses while the neighbour still overlaps, stopping at row 1
		// or the last row. For example, rows 1 to 3 at 0.9, 0.6 and 0.3, with row 3 edited to 0.7:
		// row 2 becomes 5.7, which overlaps row 1, so row 1 becomes 10.7.
		int nextRow = direction == DIRECTION_UP ?row-1:row+1;

		double cutoff = getCutoffForRow(row);
		double nextCutoff = getCutoffForRow(nextRow);

		// Neighbour cut-off is set relative to this row's cut-off
		nextCutoff = direction == DIRECTION_UP ?(cutoff + amount):(cutoff-amount);

		setCutoffForRow(nextRow, nextCutoff);

		// Recursive adjustment
		if (isOverlapping(nextRow, direction)) {
			adjustForRow(amount, nextRow, direction);
		}
	}
}
