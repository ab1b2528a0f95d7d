package com.ralnoro.iquery.strategies.sas.oma.summaryrolap.dbmetadata;

import com.ralnoro.iquery.dataservices.IQDataServicesResourceBundle;
import com.ralnoro.iquery.execution.util.BasicFileBackedList;
import com.ralnoro.iquery.execution.util.FileBackedListInterface;
import com.ralnoro.iquery.execution.util.SmartFileBackedList;
import com.ralnoro.iquery.execution2.ExecutionException;
import com.ralnoro.iquery.strategies.sas.oma.summaryrolap.ROLAPOptions;
import com.ralnoro.iquery.util.impl.MessageFormatter;
import com.ralnoro.storage.olap.AxisInterface;
import com.ralnoro.storage.olap.OLAPException;
import com.ralnoro.storage.olap.OLAPUtil;
import com.ralnoro.storage.olap.ResultSetInterface;
import com.ralnoro.storage.olap.ResultSetMetadataInterface;
import com.ralnoro.util.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class ROLAPResultSet implements ResultSetInterface {

	final public static String RB_KEY = "ResultSet.";

	private String rolapQuery;
	private List<Object> _cellValues; // cache i/o here
	private List<Object> _formattedCellValues;
	private ResultSetMetadataInterface resultSetMetadata;
	private boolean _isDual;;

	private static final Logger _logger = Logger.getLogger(ROLAPResultSet.class);

	/*
	 * (non-Javadoc) Constructor for the ROLAPResultSet class if isDual == true, the
	 * ResultSet is used to cache dual/schema free cell data. If isDual == false,
	 * then a single cache for the cell data is generated.
	 */
	public ROLAPResultSet(ResultSetMetadataInterface rsm, boolean isDual) throws OLAPException {
		_isDual = isDual;
		this.resultSetMetadata = (rsm == null) ? new ResultSetMetadata() : rsm;
		_cellValues = new ArrayList<Object>();
		// When not dual, both fields point at the same list, so formatted and raw cell writes land
		// in one cache.
		_formattedCellValues = _cellValues;
		if (_isDual) {
			_formattedCellValues = new ArrayList<Object>();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ralnoro.storage.olap.ResultSetInterface#getResultSetMetadata()
	 */
	@Override
	public final ResultSetMetadataInterface getResultSetMetadata() throws OLAPException {
		return resultSetMetadata;
	}

	public final String getQueryStatement() throws OLAPException {
		return rolapQuery;
	}

	public final void setQueryStatement(String queryStatement) throws OLAPException {
		rolapQuery = queryStatement;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralnoro.storage.olap.ResultSetInterface#getCellCount()
	 */
	@Override
	public long getCellCount() throws OLAPException {

		AxisInterface[] axes = resultSetMetadata.getAxes(0, -1);
		// The cast to long comes before the multiply so the product of two int tuple counts cannot
		// overflow: 70000 x 70000 = 4,900,000,000, which is beyond int.
		return ((long) axes[0].getTupleCount()) * axes[1].getTupleCount();
	}

	/*
	 * Returns the cell values for cells in the specified range. For efficiency,
	 * the user should specify valid cell ranges.
	 */
	@Override
	public Object[] getCells(long startCell, long endCell) throws OLAPException {
		Object[] cells = extractCells(startCell, endCell, _cellValues);

		return cells;

	}

	@Override
	public String[] getFormattedCells(long startCell, long endCell) throws OLAPException {
		Object[] cells = extractCells(startCell, endCell, _formattedCellValues);
		String[] formattedCells = new String[cells.length];

		// Each cached value must be non-null, because toString is called on it. Padded gaps hold
		// the string ".".
		for (int i = 0; i < cells.length; i++)
			formattedCells[i] = cells[i].toString();

		return formattedCells;
	}

	/*
	 * Extract a range of cells from the dense cached values. If a missing value is
	 * encountered, the cell value will be a '.'.
	 */
	private Object[] extractCells(long startCell, long endCell, List<Object> cellValues) throws OLAPException {
		long cnt = getCellCount();
		if (cnt == 0)
			return new Object[0];

		// An endCell of -1 means through the last cell.
		if (endCell == -1)
			endCell = cnt - 1;
		if (startCell < 0 || endCell > cnt - 1 || endCell < startCell) {
			// invalid Ordinal
			MessageFormatter msg = IQDataServicesResourceBundle
					.getMessageFormatter("ResultSet.invalidOrdinal.txt");
			IllegalArgumentException e = new IllegalArgumentException(msg.toString());
			e.initCause(new ExecutionException(msg));
			throw e;
		}

		long[] returnkeys = getCellOrdinals(startCell, endCell);

		// Pads the cache with "." up to the highest requested ordinal, so cells never set read as
		// missing and the subList below stays in range.
		for (int i = 0; i < returnkeys.length; i++) {
			int size = cellValues.size();

			if (returnkeys[i] >= size) {
				for (int k = size; k <= returnkeys[i]; k++)
					cellValues.add(k, ".");
			}
		}
		return cellValues.subList((int) startCell, (int) endCell + 1).toArray();
	}

	public boolean isReadOnly() throws OLAPException {
		return false;
	}

	/**
	 * Recursively sets the ResultSetMetadata for the ResultSet and ResultSetMetadata.
	 * @param rsm
	 * @throws OLAPException
	 */
	public void setResultSetMetadata(ResultSetMetadataInterface rsm) throws OLAPException {
		// The inequality check ends the mutual call with ResultSetMetadata.setResultSet: each side
		// links the other once, and the repeat call sees an equal value and stops.
		if (Util.unequal(resultSetMetadata, rsm)) {
			resultSetMetadata = rsm;
			if (rsm instanceof ResultSetMetadata) {
				((ResultSetMetadata) rsm).setResultSet(this);
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralnoro.storage.olap.ResultSetInterface#setFormattedCells(long, long,
	 * java.lang.String[])
	 */
	@Override
	public void setFormattedCells(long startCell, long endCell, String[] values) throws OLAPException {
		insertCells(startCell, endCell, values, _formattedCellValues);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralnoro.storage.olap.ResultSetInterface#setCells(long, long,
	 * java.lang.Object[])
	 */
	@Override
	public void setCells(long startCell, long endCell, Object[] values) throws OLAPException {
		insertCells(startCell, endCell, values, _cellValues);
	}

	/*
	 * Inserts the values into the cell values cache.
	 */
	private void insertCells(long startCell, long endCell, Object[] values, List<Object> cellValues)
			throws OLAPException {
		if (values != null && values.length > 0) {
			// When endCell is below startCell, the range covers the values from startCell
			// (startCell + values.length - 1).
			if (endCell < startCell)
				endCell = startCell + values.length - 1;
			if (startCell < 0 || endCell < 0 || startCell > endCell)
			// invalid Ordinal
			{
				MessageFormatter msg = IQDataServicesResourceBundle
						.getMessageFormatter("ResultSet.invalidOrdinal.txt");
				IllegalArgumentException e = new IllegalArgumentException(msg.toString());
				e.initCause(new ExecutionException(msg));
				throw e;
			}

			int k = 0;
			long[] returnkeys = getCellOrdinals(startCell, endCell);
			for (int i = 0; i < returnkeys.length; i++) {
				// Each value is placed at its ordinal. The list is padded with "." first when the
				// ordinal lies beyond its end.
				if (k < values.length) {
					while (returnkeys[i] >= cellValues.size())
						cellValues.add(".");
					cellValues.set((int) returnkeys[i], values[k++]);
				}
			}

		}
	}

	/*
	 * Sets a cell value at the specifed index.
	 * @param cellIdx
	 * @param cellValue
	 */
	public void setCell(long cellIdx, Object cellValue) {
		inserCell(cellIdx, cellValue, _cellValues);
	}

	/* 
	 * Sets a formatted cell value at the specified index.
	 * @param cellIdx
	 * @param cellValue
	 */
	public void setFormattedCell(long cellIdx, Object cellValue) {
		inserCell(cellIdx, cellValue, _formattedCellValues);
	}

	/* 
	 * Appends the value when cellIdx is the list size, otherwise replaces it.
	 * @param cellIdx
	 * @param cellValue
	 */
	private void inserCell(long cellIdx, Object cellValue, List<Object> cellValues) {
		// Only the next free index appends. Any other index is passed to set and must already
		// exist.
		if (cellIdx == cellValues.size()) {
			cellValues.add(cellValue);
		} else {
			cellValues.set((int) cellIdx, cellValue);
		}
	}

	public void addCells(long startCell, long endCell, Object[] values) throws OLAPException {
		setCells(startCell, endCell, values);
	}

	/*
	 * Removes Cells from the cell values cache starting at startCell and ending at
	 * end cell( inclusive). If endCell = -1, then all cells starting with startCell
	 * will be removed. Only sets the cell value to '.', but keeps the index; the
	 * cells are not actually deleted.
	 */
	public void removeCells(long startCell, long endCell) throws OLAPException {

		// Removing from an empty cache is reported as an invalid ordinal.
		if (_cellValues == null || _cellValues.size() == 0) {
			MessageFormatter msg = IQDataServicesResourceBundle
					.getMessageFormatter("ResultSet.invalidOrdinal.txt");
			IllegalArgumentException e = new IllegalArgumentException(msg.toString());
			e.initCause(new ExecutionException(msg));
			throw e;

		}

		if (endCell == -1)
			endCell = getCellCount() - 1;
		long[] returnkeys = getCellOrdinals(startCell, endCell);

		for (int i = 0; i < returnkeys.length; i++) {
			// When not dual, both fields are the same list, so the slot is set to "." twice.
			int idx = new Long(returnkeys[i]).intValue();
			if (idx < _cellValues.size())
				_cellValues.set(idx, ".");
			if (idx < _formattedCellValues.size())
				_formattedCellValues.set(idx, ".");
		}
	}

	/*
	 * Closes the ResultSet and closes/cleans up the backing cache (File backed List).
	 */
	@Override
	public void close() throws OLAPException {

		// Only file-backed lists created by pageOut need closing. The in-memory lists from the
		// constructor do not.
		if (_cellValues instanceof FileBackedListInterface) {
			try {
				((FileBackedListInterface) _cellValues).close();
			} catch (IOException e) {
				throw new OLAPException(e);
			}
		}
		// When not dual, the formatted field aliases the cell list, so it is not closed a second
		// time.
		if (_isDual) {
			if (_formattedCellValues instanceof FileBackedListInterface) {
				try {
					((FileBackedListInterface) _formattedCellValues).close();
				} catch (IOException e) {
					throw new OLAPException(e);
				}
			}
		}
		if (resultSetMetadata instanceof ResultSetMetadata) {
			((ResultSetMetadata) resultSetMetadata).close();
		}
	}

	/* 
	 * Helper method that creates an array of cell ordinals between startCell and endCell( inclusive)
	 * @param startCell startCell
	 * @param endCell   endCell
	 * @return returnkeys
	 * @throws OLAPException
	 */
	private long[] getCellOrdinals(long startCell, long endCell) throws OLAPException {
		// Without metadata no ordinals are produced, so callers touch no cells.
		if (resultSetMetadata == null)
			return new long[0];
		int startOrdinal = new Long(startCell).intValue();
		int endOrdinal = new Long(endCell).intValue();

		// The range is taken as the block of cells whose coordinates lie between those of
		// startCell and endCell on every axis, not the linear run of ordinals between them.
		int[] startCoord = OLAPUtil.calculateTupleCoordinates(resultSetMetadata, startOrdinal);
		int[] endCoord = OLAPUtil.calculateTupleCoordinates(resultSetMetadata, endOrdinal);
		int[] currentCoordinates = new int[startCoord.length];

		int nCellsRequested = endOrdinal - startOrdinal + 1;
		for (int i = 1; i < startCoord.length; i++) {
			// With two axes the count is the width of the coordinate range on each axis multiplied
			// together: start (1,0) to end (2,1) gives 2 * 2 = 4 cells. With a single axis the
			// loop does not run and the count stays endOrdinal - startOrdinal + 1.
			if (i == 1)
				nCellsRequested = Math.max(0, endCoord[0] - startCoord[0] + 1);
			nCellsRequested *= Math.max(0, endCoord[i] - startCoord[i] + 1);
		}
		long[] returnkeys = new long[nCellsRequested];
		calculateOrdinals(startCoord.length - 1, startCoord, endCoord, currentCoordinates, returnkeys, 0);
		return returnkeys;
	}

	/* 
	 * Helper method that calculates the ordinals for a range of coordinates.
	 * 
	 * @param axisNumber
	 * @param startingCoordinates
	 * @param endingCoordinates
	 * @param currentCoordinates
	 * @param returnKeys
	 * @param index
	 * @return
	 * @throws OLAPException
	 */
	private int calculateOrdinals(int axisNumber, int[] startingCoordinates, int[] endingCoordinates,
			int[] currentCoordinates, long[] returnKeys, int index) throws OLAPException {
		// Recurses from the highest axis down, so axis 0 varies fastest in returnKeys. The index
		// check keeps writes within the array sized by getCellOrdinals.
		for (int i = startingCoordinates[axisNumber]; i <= endingCoordinates[axisNumber]; i++) {
			currentCoordinates[axisNumber] = i;
			if (axisNumber == 0) {
				if (index < returnKeys.length)
					returnKeys[index++] = OLAPUtil.calculateCellOrdinal(resultSetMetadata, currentCoordinates);

			} else {
				// The axis number is lowered only for the recursive call and restored afterwards,
				// so this loop keeps stepping its own axis.
				axisNumber--;
				index = calculateOrdinals(axisNumber, startingCoordinates, endingCoordinates, currentCoordinates,
						returnKeys, index);
				axisNumber++;
			}

		}
		return index;
	}

	/*
	 * Pages out/cache out the Cell Values to disk.
	 */
	public void pageOut() throws OLAPException {

		_logger.debug("Paging out cell values...");

		ROLAPOptions options = new ROLAPOptions();
		// Chunk size and page-out threshold come from ROLAPOptions and are read fresh on each
		// page-out.
		int chunkSize = options.getCellChunkSize();
		int pageOutThreshold = options.getCellPageOutThreshold();

		try {
			{
				FileBackedListInterface fbl = new BasicFileBackedList<Object>(chunkSize);
				List<Object> newCellValuesList = new SmartFileBackedList<Object>(fbl, pageOutThreshold);

				// All current values are copied before the field is swapped, so readers see the
				// same contents through the file-backed list.
				newCellValuesList.addAll(_cellValues);
				List<Object> oldCellValues = _cellValues;
				_cellValues = newCellValuesList;
				if (!_isDual)
					_formattedCellValues = _cellValues;
				if (oldCellValues instanceof FileBackedListInterface)
					((FileBackedListInterface) oldCellValues).close();

			}

			{
				if (_isDual) {
					FileBackedListInterface fblformatted = new BasicFileBackedList<Object>(chunkSize);
					List<Object> newFormattedCellValuesList = new SmartFileBackedList<Object>(fblformatted,
							pageOutThreshold);

					newFormattedCellValuesList.addAll(_formattedCellValues);
					List<Object> oldFormattedCellValues = _formattedCellValues;
					_formattedCellValues = newFormattedCellValuesList;
					if (oldFormattedCellValues instanceof FileBackedListInterface)
						((FileBackedListInterface) oldFormattedCellValues).close();
				}
			}
		} catch (IOException e) {
			throw new OLAPException(e);
		}

	}

}
