package com.ralnoro.dataservices.olap;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.storage.olap.AxisInterface;
import com.ralnoro.storage.olap.OLAPException;
import com.ralnoro.storage.olap.ResultSetMetadataInterface;
import com.ralnoro.storage.olap.TupleInterface;
import com.ralnoro.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides an implementation of the com.ralnoro.storage.olap.AxisInterface interface.
 */
@SASScope("ALL") 
public class Axis implements AxisInterface {
	
	@SASScope
	public static final String RB_KEY =  "Axis.";
	
	// The dimension names for the axis.
	private String[] dimensions;
	// The hierarchy names for the axis.
	private String[] hierarchies;
	
	// An array of unique level names.
	private String[] uniqueLevelNames;
	// The Axis number as defined by the OLAP service.
	private int axisNumber;

	// An array of label information for this axis.
	private String[] labels;
	// The ResultSetMetadata object that contains this Axis object.
	private ResultSetMetadataInterface resultSetMetadata;
	// The maximum number of levels to which the tuple elements on this axis are
	// expanded.
	private int maximumTupleDepth;
	// The TupleInterface objects contained on this axis.
	private ArrayList<TupleInterface> tuples;
	/**
	 * tupleCount is kept apart from tuples.size(). The constructor, addTuple and removeTuple keep
	 * the two in step. setTuples(ArrayList) and setTupleCount each set only one, so callers must
	 * set both.
	 */
	private int tupleCount;

	/**
	 * Creates a new, empty Axis object.
	 */
	public Axis() {
	}

	/**
	 * Creates a new Axis object with the specified axis index number.
	 * 
	 * @param axisIndex
	 *            The new Axis object's axis number, which is used in
	 *            getAxisNumber for environments where more than two axes are
	 *            used.
	 * @throws OLAPException
	 *             If an OLAP service error occurs.
	 */
	public Axis(int axisIndex) throws OLAPException {
		this(axisIndex, null, null);
	}

	/**
	 * Creates a new Axis object with the specified axis index number, axis
	 * headers (axis labels), and array of tuples.
	 * 
	 * @param axisIndex
	 *            The new Axis object's axis number, which is used in
	 *            getAxisNumber for environments where more than two axes are
	 *            used.
	 * @param axisHeaders
	 *            Additional information about the tuples in this axis.
	 * @param tuples
	 *            The Tuple objects that are associated with the new Axis object.
	 * @throws OLAPException
	 *             If an OLAP service error occurs.
	 */
	public Axis(int axisIndex, String[] axisHeaders, TupleInterface[] tuples)
			throws OLAPException {
		this.axisNumber = axisIndex;

		setAxisHeaders(axisHeaders);

		this.tuples = new ArrayList<TupleInterface>(10);
		
		for( int i = 0; tuples != null && i < tuples.length; i++ ) {
			this.tuples.add(tuples[i]);
			tupleCount++;
			// Only Tuple instances are linked back to this axis. Other TupleInterface
			// implementations are stored as given.
			if( tuples[i] instanceof Tuple )
				((Tuple)tuples[i]).setAxis(this);
		}

		// Indexes and min/max coordinates are computed once, after every tuple has been added.
		calculateTupleIndex();
		calculateMinMaxCoordinates(asTupleArray(this.tuples));
	}

	/**
	 * Internal Method: Updates the dimension names for the tuples on this axis.
	 * 
	 * @param dimensionNames
	 * @throws OLAPException
	 */
	public void setDimensionNames(String[] dimensionNames) throws OLAPException {
		dimensions = dimensionNames;
	}
	
	/**
	 * Sets the ResultSetMetadata object that contains this Axis. A
	 * ResultSetMetadata without an axis at this axis number gets this Axis
	 * added.
	 */
	public void setResultSetMetadata(ResultSetMetadataInterface rsm) throws OLAPException {
		// A repeated call with the metadata already held does nothing.
		if (Util.unequal(resultSetMetadata, rsm)) {

			resultSetMetadata = rsm;
			if( rsm instanceof ResultSetMetadata ) {
				// One axis at this axis number is requested from rsm. This axis is added only when
				// rsm has none there.
				AxisInterface[] axes = rsm.getAxes(axisNumber, 1);
				if( axes == null || axes.length == 0 )
					((ResultSetMetadata)resultSetMetadata).addAxis(this);
			}
		}
	}

	/**
	 * Returns the name of the dimensions on this Axis.
	 * 
	 * @return A String array of the names of the dimensions on this Axis.
	 * @throws OLAPException
	 *             If an OLAP service error occurs.
	 */
	public String[] getDimensionNames() throws OLAPException {
		return dimensions;
	}

	/**
	 * Returns the TupleInterface objects that this Axis object manages.
	 * 
	 * @return A list of the TupleInterface objects managed by this Axis object.
	 */
	public ArrayList<TupleInterface> getTuples() {
		return tuples;
	}

	/**
	 * Return a collection of TupleInterface objects for this Axis.
	 * 
	 * @param index
	 *            The tuple index for the start of the collection.
	 * @param count
	 *            The number of tuples to return, or -1 for all tuples up to
	 *            the end.
	 * @return An array of TupleInterface objects.
	 * @exception OLAPException
	 *                if an OLAP service error occurs.
	 */
	public TupleInterface[] getTuples(int index, int count)
			throws OLAPException {
		// A count of 0 or an empty axis returns the shared empty array before any index check.
		if( count == 0 || tupleCount == 0 )
			return OLAPUtil.EMPTY_TUPLE_ARRAY;
		
		// A count of -1 means up to the end. With tupleCount 5: index 2, count -1 gives endIndex 5
		// and tuples 2 to 4. Index 2, count 2 gives endIndex 4 and tuples 2 and 3.
		int endIndex = (count == -1) ? tupleCount : index + count;
		if( index < 0 || index > tupleCount
			|| endIndex <= 0 || endIndex > tupleCount )  {
			throw new OLAPException(RB.getStringResource(RB_KEY, "invalidIndex.ex.txt"));
		}		
		
		// Spans are recomputed over the whole axis before returning, so the returned elements
		// carry current spans.
		calculateSpan(tuples.toArray(OLAPUtil.EMPTY_TUPLE_ARRAY));
		List<TupleInterface> values = tuples.subList(index, endIndex);
		return asTupleArray(values);
	}

	/**
	 * Returns a specific TupleInterface object for this Axis.
	 * @param index
	 *            The index of the TupleInterface object.
	 * @return The specified TupleInterface object.
	 * @exception OLAPException
	 *                if an OLAP service error occurs.
	 */
	public TupleInterface getTuple(int index) throws OLAPException {
		if( index < 0 || index >= tupleCount )
			throw new OLAPException(RB.getStringResource(RB_KEY, "invalidIndex.ex.txt"));
			
		// Spans are recomputed on every single-tuple access as well.
		calculateSpan(asTupleArray(tuples));
		return tuples.get(index);
	}

	/**
	 * Adds a new TupleInterface to the end of the tuple collection.
	 * 
	 * @param tuple
	 *            The new TupleInterface object that is added to this Axis.
	 * @exception OLAPException
	 *                if an OLAP service error occurs.
	 */
	public void addTuple(TupleInterface tuple) throws OLAPException {
		addTuple(-1, tuple);
	}

	/**
	 * Adds a new TupleInterface to the tuple collection at the specified index.
	 * 
	 * @param index
	 *            An int representing the position of the TupleInterface in the
	 *            tuple collection.
	 * @param tuple
	 *            The new TupleInterface object that is added to this Axis.
	 * @exception OLAPException
	 *                if an OLAP service error occurs.
	 */
	public void addTuple(int index, TupleInterface tuple) throws OLAPException {
		if (tuple != null) {
			// An index of -1 appends, e.g. with 3 tuples it becomes 3. Positions 0 to tupleCount
			// are accepted, and inserting shifts later tuples right.
			if( index == -1 )
				index = tupleCount;
				
			if( index > tupleCount || index < 0 )
				throw new OLAPException(RB.getStringResource(RB_KEY, "invalidIndex.ex.txt"));

			if( tuple instanceof Tuple )
				((Tuple)tuple).setAxis(this);
	
			if( tuples == null )
				tuples = new ArrayList<TupleInterface>(10);
			tuples.add(index, tuple);
			tupleCount++;
	
			// The insert moves later tuples, so every index is recalculated, not only the new one.
			calculateTupleIndex();
			calculateMinMaxCoordinates(asTupleArray(tuples));
		}
	}

	/*
	 * Recalculates a tuple's index within the axis.
	 */
	private void calculateTupleIndex() throws OLAPException {
		// update any indexes that may have changed...
		for (int i = 0, size = tuples.size(); i < size; i++) {
			// Each Tuple's index is set to its list position. Other implementations are skipped.
			TupleInterface t = tuples.get(i);
			if (t instanceof Tuple)
				((Tuple) t).setTupleIndex(i);
		}
	}

	/**
	 * Sets a TupleInterface on this Axis.
	 * 
	 * @param index
	 *            An int representing the position of the TupleInterface in the
	 *            tuple collection.
	 * @param tuple
	 *            The TupleInterface object that is added to this Axis.
	 * @exception OLAPException
	 *                if the tuple is null or if an OLAP service error occurs.
	 */
	public void setTuple(int index, TupleInterface tuple) throws OLAPException {
		if (tuple == null)
			throw new OLAPException(RB.getStringResource(RB_KEY, "invalidTuple.ex.txt"));

		// Replacing keeps other positions unchanged, so only the new tuple's index is set. A null
		// tuple is rejected above.
		basicSetTuple(index, tuple);
		calculateMinMaxCoordinates(asTupleArray(tuples));
	}

	/**
	 * Sets multiple TupleInterfaces on this Axis, replacing the tuples from
	 * startIndex up to (but not including) endIndex.
	 * 
	 * @param startIndex
	 *            The position of the first TupleInterface to replace.
	 * @param endIndex
	 *            The position after the last TupleInterface to replace.
	 * @param tuples
	 *            The TupleInterface objects that are added to this Axis.
	 * @exception OLAPException
	 *                if the tuples are null, the indexes are invalid, or if an
	 *                OLAP service error occurs.
	 */
	public void setTuples(int startIndex, int endIndex, TupleInterface[] tuples)
			throws OLAPException {
		if (tuples == null || startIndex < 0 || startIndex > tupleCount || endIndex < startIndex || endIndex > tupleCount )
			throw new OLAPException(RB.getStringResource(RB_KEY, "invalidIndex.ex.txt"));

		// The array must hold at least endIndex - startIndex entries, and extra entries are
		// ignored. Example: startIndex 1, endIndex 3 puts tuples[0] at 1 and tuples[1] at 2. Null
		// entries are not rejected here.
		for (int i = startIndex, j = 0; i < endIndex; i++, j++)
			basicSetTuple(i, tuples[j]);
		
		calculateMinMaxCoordinates(asTupleArray(this.tuples));
	}

	/**
	 * This replaces the list without linking tuples, recalculating indexes or changing tupleCount.
	 */
	public void setTuples(ArrayList<TupleInterface> tuples) throws OLAPException {
		this.tuples = tuples;
	}

	public void setTupleCount(int count) throws OLAPException {
		tupleCount = count;
	}

	public void setMaximumTupleDepth(int maximumTupleDepth) {
	    this.maximumTupleDepth = maximumTupleDepth;
	}

	private void basicSetTuple(int index, TupleInterface tuple)
			throws OLAPException {
		tuples.set(index, tuple);

		if( tuple instanceof Tuple ) {
			((Tuple) tuple).setAxis(this);
			((Tuple) tuple).setTupleIndex(index);
		}
	}

	/**
	 * Removes a specified TupleInterface and returns it.
	 * 
	 * @param index
	 *            The index of the TupleInterface object to remove.
	 * @return The specified TupleInterface object.
	 * @exception OLAPException
	 *                if an OLAP service error occurs.
	 */
	public TupleInterface removeTuple(int index) throws OLAPException {
		if (index < 0 || index > tupleCount || tuples == null)
			throw new OLAPException(RB.getStringResource(RB_KEY, "invalidIndex.ex.txt"));

		TupleInterface tuple = null;
		// An index equal to tupleCount passes the range check but removes nothing and returns
		// null. Indexes, spans and coordinates are still recalculated.
		if( tuples != null && index < tupleCount )
			tuple = tuples.remove(index);

		if( tuple != null )
			tupleCount--;

		calculateTupleIndex();
		calculateSpan(asTupleArray(tuples));
		calculateMinMaxCoordinates(asTupleArray(tuples));
		return tuple;
	}

	/**
	 * Gets the number of TupleInterface objects that are managed by this Axis
	 * object.
	 * 
	 * @return An int that represents the number of TupleInterface objects that
	 *         are managed by this Axis.
	 */
	public int getTupleCount() {
		return tupleCount;
	}

	/**
	 * Returns the maximum depth of the tuple elements that are managed by this
	 * Axis object.
	 * 
	 * @return An int that represents the maximum tuple element depth that is
	 *         managed by this Axis object.
	 */
	public int getMaximumTupleDepth() throws OLAPException {
		int d = 0;

		// Every tuple must be a Tuple. The result is the largest element count among the first
		// tupleCount tuples, and 0 when there are none.
		if (tuples != null) {
			for (int i = 0; i < tupleCount; i++)
				d = Math.max(d, ((Tuple) tuples.get(i)).getElements(0, -1).length);
		}
		return d;
	}

	/**
	 * Returns the optional label headers for the first column of
	 * Tuples in an Axis.
	 * 
	 * @return An array of Strings that contain optional label headers for the
	 *         first column of Tuples in an Axis.
	 */
	public String[] getAxisHeaders() throws OLAPException {
		return labels;
	}

	/**
	 * Updates the axis labels.
	 * 
	 * @param labels
	 *            String[]
	 * @throws OLAPException
	 */
	public void setAxisHeaders(String[] labels) throws OLAPException {
		this.labels = labels;
	}

	/**
	 * Returns a String array of hierarchy names found on this axis. If
	 * hierarchies are not supported, then this method will return null.
	 * 
	 * @return A String array of hierarchy names found on this axis.
	 */
	public String[] getHierarchyNames() throws OLAPException {
		return hierarchies;
	}

	public void setHierarchyNames(String[] hierarchyNames) throws OLAPException {
		this.hierarchies = hierarchyNames;
	}

	/**
	 * Returns a String array of unique level names found on this axis. The
	 * first entry in the resulting array corresponds to the topmost level of
	 * the uniqueLevelName structure, and the last entry in the resulting array
	 * corresponds to the lowest level. If hierarchies are not supported, then
	 * this method will return null.
	 * 
	 * @return A String array of unique level names found on this axis.
	 */
	public String[] getUniqueLevelNames() throws OLAPException {
		return uniqueLevelNames;
	}

	public void setUniqueLevelNames(String[] levelNames) throws OLAPException {
		// A null argument is ignored, and the previous names are kept.
		if (levelNames != null) {
			this.uniqueLevelNames = levelNames;
		}
	}

	/**
	 * Returns the ResultSetMetadataInterface object that contains this Axis.
	 * 
	 * @return The ResultSetMetadataInterface object that contains this Axis.
	 */
	public ResultSetMetadataInterface getResultSetMetadata() throws OLAPException {
		return resultSetMetadata;
	}

	/**
	 * Return the index of this Axis. Typically, the columns are axis 0 and the
	 * rows axis 1.
	 * 
	 * @return An int that indicates the type of this Axis.
	 */
	public int getAxisNumber() throws OLAPException {
		return axisNumber;
	}

	public void setAxisNumber(int axisIndex) {
		this.axisNumber = axisIndex;
	}

	/*
	 * Calculates the minimum and maximum coordinates of the given tuples.
	 */
	void calculateMinMaxCoordinates(TupleInterface[] tuples)
			throws OLAPException {
		// A null argument means this axis's own tuples.
		if( tuples == null )
			tuples = this.tuples.toArray(OLAPUtil.EMPTY_TUPLE_ARRAY);
		OLAPUtil.calculateMinMaxCoordinates(tuples);
	}

	void calculateSpan(TupleInterface[] tuples) throws OLAPException {
		if( tuples == null )
			tuples = this.tuples.toArray(OLAPUtil.EMPTY_TUPLE_ARRAY);
		// reset to the default
		for (int i = 0; i < tuples.length; i++) {
			// Every element's span is reset to 1 first, so spans from an earlier calculation do
			// not carry over.
			int cnt = tuples[i].getTupleDepth();
			for (int j = 0; j < cnt; j++)
				tuples[i].getElement(j).setSpan(1);
		}

		OLAPUtil.calculateSpan(tuples);
	}

	public TupleInterface[] asTupleArray(List<TupleInterface> list) {
		// This tests the tuples field, not the list argument, and returns the empty array while
		// the axis has no list.
		return (tuples == null) ? OLAPUtil.EMPTY_TUPLE_ARRAY :
				list.toArray(OLAPUtil.EMPTY_TUPLE_ARRAY);
	}
}
