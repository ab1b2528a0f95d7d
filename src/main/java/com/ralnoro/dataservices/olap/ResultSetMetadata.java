package com.ralnoro.dataservices.olap;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.storage.olap.AxisInterface;
import com.ralnoro.storage.olap.OLAPException;
import com.ralnoro.storage.olap.ResultSetInterface;
import com.ralnoro.storage.olap.ResultSetMetadataInterface;
import com.ralnoro.storage.olap.TupleElementInterface;
import com.ralnoro.storage.olap.TupleInterface;
import com.ralnoro.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * The ResultSetMetadata interface provides a way to get
 * the metadata for a multi-dimensional result set returned by
 * a query server implementation.
 */
@SASScope("ALL")
public class ResultSetMetadata implements ResultSetMetadataInterface {

    @SASScope
    public final static String RB_KEY = "ResultSetMetadata.";
    
    /**
     * List index equals axis number. The slicer axis is kept separately in slicerAxis.
     */
    private ArrayList axes = new ArrayList(3);
    
    /**
     * Counts only the numbered axes in the list, never the slicer.
     */
    private int axesCount;
    
    private ResultSetInterface resultSet;
    
    private AxisInterface slicerAxis;

    public ResultSetMetadata() throws OLAPException {
        this(null);
    }

    /**
     * Axes go through addAxis one by one, so they must be numbered 0, 1, 2 in array order. An
     * array numbered {1, 0} throws on its first entry.
     */
    public ResultSetMetadata(AxisInterface[] axes) throws OLAPException {
        if (axes != null) {
            for (int i = 0; i < axes.length; i++)
                this.addAxis(axes[i]);
        }
    }

    /**
     * Sets the slicer axis of the result set metadata object.
     * @param slicer AxisInterface object
     * @throws OLAPException
     */
    public void setSlicerAxis(AxisInterface slicer) throws OLAPException {
        // The axis is stored as the slicer and renumbered -1 when it carries another number.
        if (slicer.getAxisNumber() != -1)
            ((Axis)slicer).setAxisNumber(-1);
        slicerAxis = slicer;
        if (slicer instanceof Axis)
            ((Axis)slicerAxis).setResultSetMetadata(this);
    }

    /**
     * Retrieves the slicer axis of the result set metadata object.
     * @return AxisInterface object
     * @throws OLAPException
     */
    AxisInterface getSlicerAxis()  throws OLAPException {
        return slicerAxis;
    }

    /**
     * Sets the result set object being modeled by this metadata.
     *
     * @param resultSet ResultSetInterface object
     *
     * @throws OLAPException if a general error occurs
     */
    public void setResultSet(ResultSetInterface resultSet) throws OLAPException {
        // Matches the guard in ResultSet.setResultSetMetadata, which ends the mutual callback on
        // its second pass.
        if (Util.unequal(this.resultSet, resultSet)) {
            this.resultSet = resultSet;
            if (resultSet instanceof ResultSet)
                    ((ResultSet) this.resultSet).setResultSetMetadata(this);
        }
    }

    /**
     * Adds an axis at the position given by its axis number.  An axis
     * number of -1 sets the slicer axis; an axis number equal to an
     * existing axis replaces that axis, and an axis number equal to the
     * current axis count appends the axis.
     *
     * @param axis AxisInterface object being added
     *
     * @throws IllegalArgumentException if the axis is null or its axis
     * number would skip an axis
     * @throws OLAPException if a general error occurs
     */
    public void addAxis(com.ralnoro.storage.olap.AxisInterface axis) throws OLAPException {

        if (axis == null)
            throw new IllegalArgumentException(RB.getStringResource(RB_KEY, "invalidAxis.ex.txt"));

        int axisNum = axis.getAxisNumber();
        if (axisNum == -1)
            this.setSlicerAxis(axis);
        else {

            // Numbers must stay contiguous. With 2 axes, number 1 replaces, number 2 appends, and
            // number 3 throws.
            if (axisNum < 0 || axisNum > axesCount)
                throw new IllegalArgumentException(RB.getStringResource(RB_KEY, "skipAxis.ex.txt"));
            if (axisNum < axesCount)
                axes.set(axisNum, axis);
            else if (axisNum == axesCount) {
                axes.add(axis);
                axesCount++;
            }
            // Links the axis just stored at axisNum to this metadata.
            if (axis instanceof Axis) ((Axis)axes.get(axisNum)).setResultSetMetadata(this);
        }
    }

    /**
     * Adds each of the given axes objects to the result set metadata object.
     *
     * @param axes indexed collection of axis objects
     *
     * @throws OLAPException if a general error occurs
     */
    public void setAxes(com.ralnoro.storage.olap.AxisInterface[] axes) throws OLAPException {
        // Same ordering rule as the constructor. Slots already filled are replaced, not cleared.
        for (int i = 0; i < axes.length; i++) {
            this.addAxis(axes[i]);
        }
    }

    /**
     * Removes the axis specified by the 0 based index.  An index of -1
     * removes the slicer axis.  An IllegalArgumentException is thrown
     * if the index is out of range.
     *
     * @param index 0 based index of the axis to be removed
     * @throws OLAPException for a general error
     * @return The axis which was removed, or null for the slicer axis.
     */
    public AxisInterface removeAxis (int index) throws OLAPException {
        // Index -1 clears the slicer and returns null, not the removed axis.
        if (index < -1 || index >= axesCount)
            throw new IllegalArgumentException(RB.getStringResource(RB_KEY, "invalidIndex.ex.txt"));
        if (index == -1) {
            slicerAxis = null;
            return null;
        }
        AxisInterface axis = (AxisInterface) axes.get(index);
        // Re-number the axes that come after the one being removed
        int cnt = axes.size();
        // Later axes are renumbered down by one, so axis numbers keep matching list indexes. Each
        // of them must be an Axis.
        for (int i=index+1; i<cnt; i++)
            ((Axis) axes.get(i)).setAxisNumber(i - 1);
        AxisInterface removed = (AxisInterface) axes.remove (index);
        axesCount--;
        return removed;
    }

    /**
     * Returns a collection of Axis objects that represents the axes
     * objects found within this object beginning at the 0 based
     * index and containing the number of Axis objects as specified
     * by the length of the array.  (By specifying either starting
     * index value or the length of -1, issues associated with the
     * use of this interface with the .NET platform can be
     * avoided).
     *
     * @param start 0 based index of the first Axis object returned
     * @param length number of Axis objects returned
     *
     * @return Array of AxisInterface objects retrieved from this object
     *
     * @throws OLAPException if a general error occurs
     */
    public AxisInterface[] getAxes(int start, int length) throws OLAPException {
        // A start of 0 is accepted even with no axes. A length up to axesCount + 1 leaves room for
        // the slicer.
        if (start < -1 || start >= axesCount && start != 0 || length < -1 || length > axesCount+1
                || start == -1 && length > 1)
            throw new IllegalArgumentException (RB.getStringResource(RB_KEY, "invalidIndex.ex.txt"));
        // Returns a one-element array holding the slicer, which is null when none is set.
        if (start == -1 && (length == -1 || length == 1))
            return new AxisInterface[] { slicerAxis };
        if (length == 0)
            return new AxisInterface[] {};
        int endIndex = (length == -1 || length == axesCount+1) ? axesCount : start + length;
        // Copy so that appending the slicer axis does not modify the axes list
        List values = new ArrayList(axes.subList(start, endIndex));
        // The slicer always goes last. ResultSet.getCellCount depends on that position.
        if ((length == -1 || length == axesCount+1) && slicerAxis != null && !values.contains(slicerAxis))
            values.add(slicerAxis);
        return ((AxisInterface[]) values.toArray(new AxisInterface[0]));
    }

    /**
     * Returns the axis at the given index; an index of -1 returns the
     * slicer axis.  Calling this method avoids type casting when
     * retrieving single elements.
     *
     * @param index 0 based index of the specified axis
     *
     * @return AxisInterface object referenced by index
     *
     * @throws OLAPException if a general error occurs
     */
    public AxisInterface getAxis(int index) throws OLAPException {
        if (index < -1 || index >= axesCount && index != 0)
            throw new IllegalArgumentException(RB.getStringResource(RB_KEY, "invalidIndex.ex.txt"));
        if (index == -1)
            return this.slicerAxis;
        return (AxisInterface)axes.get(index);
    }

    /**
     *  Retrieves the result set object of which the overriding object
     *  is associated with.
     *
     * @return result set interface
     *
     * @throws OLAPException if a general error occurs
     */
    public final ResultSetInterface getResultSet() throws OLAPException {
        return resultSet;
    }

    /**
     * Returns an array of TupleInterface objects that represents the
     * TupleInterface positions within this axis beginning at the 0 based
     * index and containing the number of TupleInterface objects as specified
     * by the length of the array.  (By specifying either starting
     * index value or the length of -1, issues associated with the
     * use of this interface with the .NET platform can be
     * avoided).
     *
     * @param axisIndex 0 based index of the axis
     * @param tupleIndex 0 based index of the first tuple object returned
     * @param length number of tuple objects returned
     *
     * @return Array of TupleInterface objects retrieved from the axis
     *
     * @throws OLAPException if a general error occurs
     */
    public TupleInterface[] getTuples(int axisIndex, int tupleIndex, int length)
            throws OLAPException {
            // Only numbered axes are reachable here. The slicer cannot be addressed by -1.
            if (axisIndex < 0 || axisIndex >= axesCount)
                    throw new IllegalArgumentException(RB.getStringResource(RB_KEY, "invalidIndex.ex.txt"));
            return ((AxisInterface)axes.get(axisIndex)).getTuples(tupleIndex, length);
    }

    /**
     * Returns tuple elements of the tuple at tupleIndex on the given axis.
     * This method provides the ability to retrieve a subset of
     * tuple elements in a single call.
     *
     * @param axisIndex 0 based index of the axis
     * @param tupleIndex 0 based index of the tuple object returned
     * @param tupleElementIndex 0 based index of the first tuple element object returned.
     * @param length number of tuple element objects returned
     *
     * @return Array of TupleElementInterface objects retrieved from
     * the Tuple
     *
     * @throws OLAPException if a general error occurs
     */
    public TupleElementInterface[] getElements(int axisIndex, int tupleIndex, int tupleElementIndex,
            int length) throws OLAPException {
            if (axisIndex < 0 || axisIndex >= axesCount)
                throw new IllegalArgumentException(RB.getStringResource(RB_KEY, "invalidIndex.ex.txt"));
            // Takes the single tuple at tupleIndex, then slices its elements.
            return ((AxisInterface)axes.get(axisIndex)).getTuples(tupleIndex, 1)[0].getElements(tupleElementIndex, length);
    }
}
