/*
 * Holds the ordered axes of a result set, plus an optional slicer axis that always carries axis
 * number -1, and a link back to the owning result set. Axes are numbered by list position. An axis
 * can replace an existing slot or be appended at the next free number, so numbers never have gaps.
 * getAxes returns a slice of the axes and appends the slicer when the whole range is asked for.
 * setResultSet and ROLAPResultSet.setResultSetMetadata call each other, and each assigns its own
 * field before calling the other.
 */
package com.ralnoro.iquery.strategies.sas.oma.summaryrolap.dbmetadata;

import com.ralnoro.iquery.dataservices.IQDataServicesResourceBundle;
import com.ralnoro.iquery.execution2.ExecutionException;
import com.ralnoro.iquery.util.impl.MessageFormatter;
import com.ralnoro.storage.olap.AxisInterface;
import com.ralnoro.storage.olap.OLAPException;
import com.ralnoro.storage.olap.ResultSetInterface;
import com.ralnoro.storage.olap.ResultSetMetadataInterface;
import com.ralnoro.storage.olap.TupleElementInterface;
import com.ralnoro.storage.olap.TupleInterface;
import com.ralnoro.util.Util;

import java.util.ArrayList;
import java.util.List;

public class ResultSetMetadata implements ResultSetMetadataInterface {

	/**
	 * Cached pair returned by the getAxes fast path. addAxis and removeAxis set it to null, so it
	 * is rebuilt from the current list the next time.
	 */
	private AxisInterface[] _commonAxes;
	private ArrayList<AxisInterface> axes = new ArrayList<AxisInterface>(3); // Need to be able to insert elements at
	/**
	 * Kept equal to axes.size(): it grows only on append in addAxis and shrinks only in
	 * removeAxis.
	 */
	private int axesCount; // any position
	private AxisInterface slicerAxis;
	private ResultSetInterface resultSet;

	public ResultSetMetadata() throws OLAPException {
		this(null);
	}

	public ResultSetMetadata(AxisInterface[] axes) throws OLAPException {
		if (axes != null) {
			for (AxisInterface axe : axes) {
				addAxis(axe);
			}
		}
	}

	/**
	 * Forces the axis number to -1, so a later addAxis or getAxisNumber call sees the axis in its
	 * slicer role.
	 */
	public void setSlicerAxis(AxisInterface slicerAxis) throws OLAPException {
		if (slicerAxis.getAxisNumber() == -1) {
			this.slicerAxis = slicerAxis;
		} else {
			((Axis) slicerAxis).setAxisNumber(-1);
			this.slicerAxis = slicerAxis;
		}
		if (slicerAxis instanceof Axis) {
			((Axis) this.slicerAxis).setResultSetMetadata(this);
		}
	}

	AxisInterface getSlicerAxis() throws OLAPException {
		return slicerAxis;
	}

	/**
	 * Each side sets its field before calling the other, so by the time the second
	 * setResultSetMetadata call comes back here, the unequal check already sees the link.
	 */
	public void setResultSet(ResultSetInterface resultSet) throws OLAPException {
		if (Util.unequal(this.resultSet, resultSet)) {
			this.resultSet = resultSet;
			if (resultSet instanceof ROLAPResultSet) {
				((ROLAPResultSet) this.resultSet).setResultSetMetadata(this);
			}
		}
	}

	/*
	 * Adds the axis at its axis number; axis number -1 makes it the slicer axis.
	 */
	public void addAxis(AxisInterface axis) throws OLAPException {
		// The cache is cleared before validation, so a call that fails still drops it.
		_commonAxes = null;
		if (axis == null) {
			MessageFormatter msg = IQDataServicesResourceBundle
					.getMessageFormatter("ResultSetMetadata.invalidAxis.txt");
			IllegalArgumentException e = new IllegalArgumentException(msg.toString());
			e.initCause(new ExecutionException(msg));
			throw e;
		}
		int axisNum = axis.getAxisNumber();
		if (axisNum == -1) {
			setSlicerAxis(axis);
		} else {
			// With two axes, numbers 0 and 1 replace, 2 appends, and 3 is rejected because it
			// would leave slot 2 empty.
			if ((axisNum < 0) || (axisNum > axesCount)) {
				MessageFormatter msg = IQDataServicesResourceBundle
						.getMessageFormatter("ResultSetMetadata.skipAxis.txt");
				IllegalArgumentException e = new IllegalArgumentException(msg.toString());
				e.initCause(new ExecutionException(msg));
				throw e;
			}

			// Replacing a slot leaves axesCount unchanged. The old axis is dropped without being
			// closed.
			if (axisNum < axesCount) {
				ArrayList<AxisInterface> valuesList = axes;
				valuesList.set(axisNum, axis);
			} else {
				if (axisNum == axesCount) {
					axes.add(axis);
					this.axesCount++;
				}
			}

			if (axis instanceof Axis) {
				((Axis) axis).setResultSetMetadata(this);
			}
		}
	}

	/**
	 * Axes are added in array order, so each number must already be valid when its turn comes: on
	 * an empty list, [axis 1, axis 0] fails on the first element.
	 */
	public void setAxes(AxisInterface axes[]) throws OLAPException {

		for (AxisInterface axe : axes) {
			addAxis(axe);
		}

	}

	public AxisInterface removeAxis(int axisNumber) throws OLAPException {
		_commonAxes = null;
		// -1 is accepted for the slicer, which is cleared, and the call returns null rather than
		// the removed axis.
		if (axisNumber < -1 || axisNumber >= axesCount) {
			MessageFormatter msg = IQDataServicesResourceBundle
					.getMessageFormatter("ResultSetMetadata.invalidIndex.txt");
			IllegalArgumentException e = new IllegalArgumentException(msg.toString());
			e.initCause(new ExecutionException(msg));
			throw e;
		}
		if (axisNumber == -1) {
			slicerAxis = null;
			return null;
		}

		AxisInterface axis = axes.get(axisNumber);
		/*
		 * Shift the axes by one (i.e 2 becomes 1, 3 becomes 2) if the axisNumber is 0,
		 * axes becomes (1,2)
		 */
		int cnt = axes.size();
		// Removing axis 0 from three axes renumbers 1 to 0 and 2 to 1 before the removal, so each
		// number keeps matching its list position.
		for (int i = axisNumber + 1; i < cnt; i++) {
			((Axis) axes.get(i)).setAxisNumber(i - 1);
		}
		AxisInterface removed = axes.remove(axisNumber);
		axesCount--;
		return removed;

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralnoro.storage.olap.ResultSetMetadataInterface#getAxes(int, int)
	 */
	@Override
	public AxisInterface[] getAxes(int index, int count) throws OLAPException {

		// Fast path: the same cached array is returned to every caller, and exactly two axes must
		// exist. It applies only when there is no slicer, since the slicer would have to be
		// appended.
		if (index == 0 && count == -1 && slicerAxis == null && axesCount == 2) {
			if (_commonAxes == null)
				_commonAxes = new AxisInterface[] { // to improve performance, the most commonly used
						axes.get(0), axes.get(1) } ; // pair of axes
			return _commonAxes;
		} else if ((index < -1 || index >= axesCount) && (index != 0) || count < -1 || count > axesCount + 1
				|| index == -1 && count > 1) {
			// Index 0 always passes the index test, even with no axes. A count up to axesCount + 1
			// is allowed, the extra one being the slicer. Index -1 allows only count -1 or 1.
			MessageFormatter msg = IQDataServicesResourceBundle
					.getMessageFormatter("ResultSetMetadata.invalidIndex.txt");
			IllegalArgumentException e = new IllegalArgumentException(msg.toString());
			e.initCause(new ExecutionException(msg));
			throw e;
		} else if (index == -1 && (count == -1 || count == 1)) {
			return new AxisInterface[] { slicerAxis };
		} else {
			if (count != 0) {
				// With two axes, count -1 or 3 gives endIndex 2, and the slicer is then appended.
				// Index 0 with count 1 returns only axis 0, without the slicer.
				int endIndex = (count == -1 || count == axesCount + 1) ? axesCount : index + count;

				List<AxisInterface> values = new ArrayList<AxisInterface>(axes.subList(index, endIndex));

				// The contains check keeps the slicer from being listed twice.
				if (((count == -1) || (count == (axesCount + 1))) && slicerAxis != null
						&& !values.contains(slicerAxis)) {
					values.add(slicerAxis);
				}

				return values.toArray(new AxisInterface[values.size()]);
			}
		}
		// Reached when count is 0.
		return new AxisInterface[0];
	}

	/**
	 * Returns the axis at the specified axisNumber.
	 */
	@Override
	public AxisInterface getAxis(int index) throws OLAPException { // use -1 to get the slicer

		// Index 0 passes even when no axes exist. Index -1 returns the slicer, which may be null.
		if (index < -1 || (index >= axesCount && index != 0)) {
			MessageFormatter msg = IQDataServicesResourceBundle
					.getMessageFormatter("ResultSetMetadata.invalidIndex.txt");
			IllegalArgumentException e = new IllegalArgumentException(msg.toString());
			e.initCause(new ExecutionException(msg));
			throw e;
		}
		if (index == -1) {
			return slicerAxis;
		} else {
			return (axes.get(index));
		}
	}

	@Override
	public final ResultSetInterface getResultSet() throws OLAPException {

		return resultSet;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.storage.olap.ResultSetMetadataInterface#getTuples(int, int, int)
	 */
	@Override
	public TupleInterface[] getTuples(int axisIndex, int index, int count) throws OLAPException {
		// Only numbered axes are reachable here; index -1 (the slicer) is rejected.
		if ((axisIndex < 0) || (axisIndex >= axesCount)) {
			MessageFormatter msg = IQDataServicesResourceBundle
					.getMessageFormatter("ResultSetMetadata.invalidIndex.txt");
			IllegalArgumentException e = new IllegalArgumentException(msg.toString());
			e.initCause(new ExecutionException(msg));
			throw e;
		}
		return (axes.get(axisIndex).getTuples(index, count));

	}

	/*
	 * Returns the elements of the tuple at tupleCoordinate on the given axis.
	 */
	public TupleElementInterface[] getElements(int axisIndex, int tupleCoordinate, int index, int count)
			throws OLAPException {

		if ((axisIndex < 0) || (axisIndex >= axesCount)) {
			MessageFormatter msg = IQDataServicesResourceBundle
					.getMessageFormatter("ResultSetMetadata.invalidIndex.txt");
			IllegalArgumentException e = new IllegalArgumentException(msg.toString());
			e.initCause(new ExecutionException(msg));
			throw e;
		}

		// Fetches the single tuple at tupleCoordinate, then slices its elements by index and count
		// using the Tuple rules.
		return (axes.get(axisIndex).getTuples(tupleCoordinate, 1)[0].getElements(index, count));
	}

	/**
	 * Closes every numbered axis. The slicer is not in this list, so it is not closed here.
	 */
	public void close() throws OLAPException {
		for (AxisInterface axisInterface : axes) {
			Axis axis = (Axis) axisInterface;
			axis.close();
		}
	}

}
