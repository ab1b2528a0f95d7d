package com.ralnoro.dataservices.olap;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.storage.olap.AxisInterface;
import com.ralnoro.storage.olap.OLAPException;
import com.ralnoro.storage.olap.ResultSetInterface;
import com.ralnoro.storage.olap.ResultSetMetadataInterface;
import com.ralnoro.util.Util;

import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * The ResultSet interface provides a way to get the metadata and
 * cell data for a multi-dimensional result set returned by a
 * query server implementation.
 *
 * Unless an OLAPServer implementation has specified in its
 * documentation that it modifies a ResultSet object, typical
 * OLAPClient objects should assume that a ResultSet object
 * is read-only.
 */
@SASScope("ALL")
public class ResultSet implements ResultSetInterface {

    @SASScope
    public final static String RB_KEY = "ResultSet.";

    private String mdxQuery;

    /**
     * Indexed by cell ordinal. Gaps and removed cells hold the placeholder string ".".
     */
    private ArrayList cellValues;

    private ResultSetMetadataInterface resultSetMetadata;

    private Logger log = Logger.getLogger(ResultSet.class);

    public ResultSet() throws OLAPException {
        this(null);
    }

    public ResultSet(ResultSetMetadataInterface rsm) throws OLAPException {
        // A null argument becomes an empty ResultSetMetadata, so the constructors never leave the
        // metadata null. Unlike setResultSetMetadata, the constructor does not link the metadata
        // back to this result set.
        resultSetMetadata = (rsm == null) ? new ResultSetMetadata() : rsm;
        cellValues = new ArrayList(10);
    }

    /**
     * Overriding objects return an object that provides a description of
     * the objects in a given axis.
     *
     * @return ResultSetMetadataInterface object
     *
     * @throws OLAPException if a general error occurs
     */
    public final ResultSetMetadataInterface getResultSetMetadata() throws OLAPException {
        return resultSetMetadata;
    }

    /**
     * Returns the query statement associated with this result
     * object.
     *
     * @return String object containing MDX query statement
     *
     * @throws OLAPException if a general error occurs
     */
    public final String getQueryStatement() throws OLAPException {
          return mdxQuery;
    }

    /**
     * Returns the number of cells in a result set object.
     *
     * @return Long, which represents a count of the number of cells
     *
     * @throws OLAPException if a general error occurs
     */
    public long getCellCount() throws OLAPException {
        // getAxes(0, -1) returns every numbered axis and, when one is set, the slicer axis
        // appended last.
        AxisInterface[] axes = resultSetMetadata.getAxes(0, -1);
        int cellCount = 0;
        if (axes != null) {
            int axisNum = axes.length;
            // The slicer is the last entry, so dropping one from the count leaves it out of the
            // product. Only a ResultSetMetadata is known to append a slicer.
            if (resultSetMetadata instanceof ResultSetMetadata
                    && (((ResultSetMetadata) resultSetMetadata).getSlicerAxis()) != null) {
                   axisNum--;
            }
            // With no numbered axes the count stays 0. Otherwise it is the product of tuple
            // counts: axes of 3 and 4 tuples give 12 cells.
            if (axisNum > 0) {
                cellCount = axes[0].getTupleCount();
                for (int i = 1; i < axisNum; i++) {
                    cellCount *= axes[i].getTupleCount();
                }
            }
        }
        return cellCount;
    }

    /**
     * Returns an object array of the cell values beginning at the
     * indicated cell ordinal up to and including the ending cell
     * ordinal.
     *
     * @param startCell 0 based cell number identifying first cell in
     * range
     * @param endCell 0 based cell number identifying last cell in
     * range
     *
     * @return Object array containing values of cells
     *
     * @throws OLAPException if a general error occurs
     */
    public Object[] getCells(long startCell, long endCell) throws OLAPException {

        // An endCell of -1 means through the last cell, getCellCount() - 1.
        if (endCell == -1) {
            endCell = getCellCount()-1;
        }
        if (startCell < 0 || endCell < 0 || startCell > endCell) {
            throw new IllegalArgumentException(RB.getStringResource(RB_KEY, "invalidOrdinal.ex.txt"));
        }
        // Any ordinal past the end of the list is padded with "." placeholders up to that ordinal.
        // With size 2 and ordinal 4, indexes 2, 3 and 4 are added, and they stay in the list
        // afterwards.
        long[] returnkeys = getCellOrdinals(startCell, endCell);
        for (int i = 0; i < returnkeys.length; i++) {
            int size = cellValues.size();
            if (returnkeys[i] >= size) {
                for (int k = size; k <= returnkeys[i]; k++) {

                    cellValues.add(k, ".");
                }
            }
        }
        // The slice is taken by list index from startCell to endCell inclusive. toArray gives the
        // caller a new array.
        return cellValues.subList((int) startCell, (int) endCell + 1).toArray();
    }

    /**
     * Returns a string array containing the string equivalents of
     * the values in the cell beginning at the indicated cell
     * ordinal up to and including the ending cell ordinal.
     *
     * @param startCell 0 based cell number identifying first cell in
     * range
     * @param endCell 0 based cell number identifying last cell in
     * range
     *
     * @return String array containing the string equivalents of
     *         the values in the cell
     *
     * @throws OLAPException if a general error occurs
     */
    public String[] getFormattedCells(long startCell, long endCell) throws OLAPException {
        Object[] cells = getCells(startCell, endCell);
        String[] formattedCells = new String[cells.length];
        for (int i = 0; i < cells.length; i++) {
            // Every stored cell must be non-null. Padded and removed cells come back as ".".
            formattedCells[i] = cells[i].toString();
        }
        return formattedCells;
    }

    /**
     * Returns a boolean flag of whether, or not, the overriding result set
     * object is read-only or not.
     *
     * @return boolean value of true, indicating a read-only result set,
     *         otherwise a result set that is not read-only
     *
     * @throws OLAPException if a general error occurs
     */
    public boolean isReadOnly() throws OLAPException {
        // Always false, so callers may change the cells and metadata.
        return false;
    }
    /**
     * Sets the new metadata associated with this result set.  The
     * addAxis() method of the ResultSetMetadataInterface may be
     * used to add axis objects to the metadata object.  The
     * addCells method may be used to add additional objects to
     * a result set.
     *
     * @param rsm Interface to the result set metadata object as
     * defined for the result set of a query
     *
     * @throws OLAPException if a general error occurs
     */
    public void setResultSetMetadata(ResultSetMetadataInterface rsm) throws OLAPException {

        // This guard ends the two-way link. The metadata's setResultSet calls back here, and on
        // that pass rsm is already current, so nothing repeats.
        if (Util.unequal(resultSetMetadata, rsm)) {
            resultSetMetadata = rsm;
            if (rsm instanceof ResultSetMetadata)
                    ((ResultSetMetadata) rsm).setResultSet(this);
        }
    }

    /**
     *  Sets the cell value of the indicated cell ordinal to the string
     *  value supplied.
     *
     * @param startCell 0 based cell number identifying first cell in
     * range
     * @param endCell 0 based cell number identifying last cell in
     * range 
     * @param formattedCells object containing formatted cell data
     * to be added by query server
     *
     * @throws OLAPException if a general error occurs
     */
    public void setFormattedCells(long startCell, long endCell, String[] formattedCells) throws OLAPException {
        // Formatted strings go into the same list as raw values. getCells returns them unchanged.
        this.setCells(startCell, endCell, formattedCells);
    }

    /**
     *  Adds a cells object to the result set object.  The result set
     *  metadata should be set before calling this method.
     *
     * @param startCell 0 based cell number identifying first cell in
     * range
     * @param endCell 0 based cell number identifying last cell in
     * range
     * @param cells object containing cell data to be added by query
     * server implementation
     *
     * @throws OLAPException if a general error occurs
     */
    public void setCells(long startCell, long endCell, Object[] cells) throws OLAPException {
        // A null or empty array is ignored without checking the ordinals.
        if (cells == null || cells.length <= 0)
            return;
        // A reversed range takes its end from the array length. With startCell 5 and 3 values,
        // endCell becomes 7.
        if (endCell < startCell)
            endCell = startCell + cells.length - 1;
        if (startCell < 0 || endCell < 0 || startCell > endCell) {
            throw new IllegalArgumentException(RB.getStringResource(RB_KEY, "invalidOrdinal.ex.txt"));
        }
        int k = 0;
        // Each ordinal takes the next value in order, placed at that ordinal. The list is padded
        // with "." first when the ordinal lies beyond its end.
        long[] returnkeys = getCellOrdinals(startCell, endCell);
        for (int i = 0; i < returnkeys.length && k < cells.length; i++) {
            while (returnkeys[i] >= cellValues.size())
                cellValues.add(".");
            cellValues.set((int) returnkeys[i], cells[k++]);
        }
    }

    /**
     * Sets the entire collection of cells for this result set.
     * @param cells New cell set for this result set
     * @throws OLAPException
     */
    public void setCells(ArrayList cells) throws OLAPException {
        // The given list becomes the store itself, so later writes go into the caller's list.
        cellValues = cells;
    }

    /**
     *  Equivalent to setCells(startCell, endCell, cells).
     *
     * @param startCell 0 based cell number identifying first cell in
     * range
     * @param endCell 0 based cell number identifying last cell in
     * range
     * @param cells object containing cell data to be added by query
     * server implementation
     *
     * @throws OLAPException if a general error occurs
     */
    @SASScope
    public void addCells(long startCell, long endCell, Object[] cells) throws OLAPException {
          this.setCells(startCell, endCell, cells);
    }

    /**
     *  Removes the cells starting with the given number of the start cell
     *  and ending with the given number of the end cell.
     *
     * @param startCell 0 based cell number identifying first cell in
     * range
     * @param endCell 0 based cell number identifying last cell in
     * range
     *
     * @throws OLAPException if a general error occurs
     */
    public void removeCells(long startCell, long endCell) throws OLAPException {

        // An empty store is rejected even for a range that would otherwise be valid.
        if (cellValues == null || cellValues.size() == 0)
            throw new IllegalArgumentException(RB.getStringResource(RB_KEY, "invalidOrdinal.ex.txt"));

        if (endCell == -1) {
            endCell = getCellCount() - 1;
        }
        long[] returnkeys = getCellOrdinals(startCell, endCell);

        for (int i = 0; i < returnkeys.length; i++) {
            // Removed cells are overwritten with "." rather than deleted, so the list keeps its
            // size and later ordinals keep their positions.
            if (returnkeys[i] < cellValues.size())
                cellValues.set(new Long(returnkeys[i]).intValue(), ".");
        }
    }

    /**
     * Does nothing.
     */
    public void close() {
        // noop
    }

    /**
     * Returns the 0 based cell ordinals of the specified range of cells
     *
     * @param startCell 0 based cell number identifying first cell in
     * range
     * @param endCell 0 based cell number identifying last cell in
     * range
     *
     * @throws OLAPException if a general error occurs
     */
    private long[] getCellOrdinals(long startCell, long endCell) throws OLAPException {
        // With no metadata there are no ordinals, so getCells only slices and setCells writes
        // nothing.
        if (resultSetMetadata == null)
            return new long[0];
        int startOrdinal = (int)startCell;
        int endOrdinal = (int)endCell;
        int[] startCoord =
                com.ralnoro.storage.olap.OLAPUtil.calculateTupleCoordinates(resultSetMetadata, startOrdinal);
        int[] endCoord = com.ralnoro.storage.olap.OLAPUtil.calculateTupleCoordinates(resultSetMetadata, endOrdinal);
        // The length of startCoord is taken as the number of axes to walk.
        int[] currentCoordinates = new int[startCoord.length];
        // With one axis the count is the ordinal span: cells 2 to 6 give 5.
        int nCellsRequested = endOrdinal - startOrdinal + 1;

        for (int i = 1; i < startCoord.length; i++) {
            if (i == 1)
                   nCellsRequested = Math.max(0, endCoord[0] - startCoord[0] + 1);
            // With two axes the count is the rectangle between the corner coordinates. Start (1,0)
            // and end (2,3) give 2 * 4 = 8 cells.
            nCellsRequested *= Math.max(0, endCoord[i] - startCoord[i] + 1);
        }
        long[] returnkeys = new long[nCellsRequested];
        // The walk starts at the highest axis, so axis 0 varies fastest in returnkeys.
        calculateOrdinals(startCoord.length - 1, startCoord, endCoord, currentCoordinates, returnkeys, 0);
        return returnkeys;
    }

    /**
     * Walks the coordinate ranges recursively from the given axis down to
     * axis 0 and stores the cell ordinal of every coordinate combination in
     * returnKeys, starting at index.
     *
     * @return the next unused position in returnKeys
     *
     * @throws OLAPException if a general error occurs
     */
    private int calculateOrdinals(int axisNumber, int[] startingCoordinates,
            int[] endingCoordinates, int[] currentCoordinates, long[] returnKeys, int index)
            throws OLAPException {

        for(int i = startingCoordinates[axisNumber]; i <= endingCoordinates[axisNumber]; i++) {
            currentCoordinates[axisNumber] = i;
            if (axisNumber == 0) {
                // This bound keeps writes inside returnKeys if the walk yields more combinations
                // than were counted.
                if (index < returnKeys.length) {
                    returnKeys[index++] =
                            com.ralnoro.storage.olap.OLAPUtil.calculateCellOrdinal(resultSetMetadata,
                            currentCoordinates);
                }
            }
            else {
                // axisNumber is lowered for the call and restored afterwards, so this loop's bound
                // and coordinate still refer to its own axis.
                axisNumber--;
                index = calculateOrdinals(axisNumber, startingCoordinates, endingCoordinates,
			currentCoordinates, returnKeys, index);
                axisNumber++;
            }
        }
        return index;
    }
    
}
