package com.ralnoro.dataservices.olap;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.storage.olap.AxisInterface;
import com.ralnoro.storage.olap.OLAPException;
import com.ralnoro.storage.olap.TupleElementInterface;
import com.ralnoro.storage.olap.TupleInterface;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * The Tuple class is the POJO class for a Tuple.
 * <p>
 * The Tuple consists of a set of tuple elements. The number of elements in a Tuple is the Tuple depth value.
 */
@SASScope("ALL")
public class Tuple implements TupleInterface
{
	@SASScope
	public static final java.lang.String	RB_KEY	= "Tuple.";
	private static final Logger				log		= Logger.getLogger(Tuple.class);
	private int								tupleIndex;
	private AxisInterface					axis;
	private ArrayList						tupleElements;
	private int								elementCount;

	/**
	 * Deep clone of Tuple; the tuple elements are cloned, the axis is shared.
	 */
	public Tuple clone() {
		// On an OLAPException the error is only logged. The result is null if construction failed,
		// or a partly filled copy.
		Tuple t = null;
		try {
			t = new Tuple();

			t.setTupleIndex(this.tupleIndex);
			t.setAxis(this.axis);
			// The depth is copied explicitly because setElements(ArrayList) does not update
			// elementCount.
			t.setTupleDepth(this.elementCount);
			ArrayList te = new ArrayList(this.tupleElements.size());
			// The list is attached first and filled afterwards; it is the same object, so the copy
			// sees the clones.
			t.setElements(te);
			for (int index = 0; index < this.tupleElements.size(); index++) {
				// Every element must be a TupleElement, or the cast throws ClassCastException.
				te.add(index, ((TupleElement) this.tupleElements.get(index)).clone());
			}
		} catch (OLAPException e) {
			log.error(e);
		}
		return t;
	}

	/**
	 * A default-empty constructor.
	 */
	public Tuple() throws OLAPException {
		this(null);
	}

	/**
	 * Constructs a tuple with given tuple elements using the tuple element array.
	 * 
	 * @param tupleElements
	 * @throws OLAPException
	 */
	public Tuple(TupleElementInterface[] tupleElements) throws OLAPException {
		// Elements go through addElement so each TupleElement gets its index and its
		// back-reference to this tuple. Axis is still null here, so no min/max recalculation runs.
		this.tupleElements = new ArrayList(3);
		int i = 0;
		if (tupleElements != null) {
			for (; i < tupleElements.length; i++) {
				addElement(-1, tupleElements[i]);
			}
		}
		// -1 means the tuple has no position on an axis yet.
		this.tupleIndex = -1;
		this.elementCount = i;
	}

	/**
	 * @see com.ralnoro.storage.olap.TupleInterface#getTupleIndex()
	 */
	public int getTupleIndex() throws OLAPException
	{
		return this.tupleIndex;
	}
	
	@SASScope
	/** Same as getTupleIndex(). */
	public int getTupleCoordinate() throws OLAPException {
		return getTupleIndex();
	}

	/**
	 * Sets the tuple index.
	 * 
	 * @param tupleOrdinal
	 */
	public void setTupleIndex(int tupleOrdinal) throws OLAPException
	{
		this.tupleIndex = tupleOrdinal;
	}

	/**
	 * @see com.ralnoro.storage.olap.TupleInterface#getElement(int)
	 */
	public TupleElementInterface getElement(int index) throws OLAPException
	{
		// Bounds come from elementCount, not the list size. The two can differ after
		// setElements(ArrayList) or setTupleDepth.
		if (index < 0 || index >= this.elementCount) { throw new OLAPException(RB.getStringResource("Tuple.", "invalidIndex.ex.txt")); }
		return((TupleElementInterface)this.tupleElements.get(index));
	}

	/**
	 * @see com.ralnoro.storage.olap.TupleInterface#getElements(int, int)
	 */
	public TupleElementInterface[] getElements(int index, int count) throws OLAPException
	{
		// Count -1 means through the end. The range is half-open [index, endIndex): index 1, count
		// -1 on depth 4 returns elements 1 to 3.
		int endIndex = count == -1 ? this.elementCount : index + count;
		if (index < 0 || index > this.elementCount || endIndex < 0 || endIndex > this.elementCount) { throw new OLAPException(RB.getStringResource("Tuple.",
			"invalidIndex.ex.txt")); }
		List values = (index == 0 && endIndex == this.elementCount) ? this.tupleElements : this.tupleElements.subList(index, endIndex);
		return((TupleElementInterface[])values.toArray((TupleElementInterface[])new TupleElementInterface[values.size()]));
	}

	public ArrayList getElements()
	{
		return this.tupleElements;
	}

	/**
	 * Adds the given element to the end of the Tuple object. This action automatically causes the tupleDepth value to be incremented by one.
	 * 
	 * @param element
	 */
	public void addElement(TupleElementInterface element) throws OLAPException
	{
		addElement(-1, element);
	}

	/**
	 * Adds the given element to the Tuple object at the specified index. This action automatically causes the tupleDepth value to be incremented by one.
	 * 
	 * @param index
	 * @param element
	 */
	public void addElement(int index, TupleElementInterface element) throws OLAPException
	{
		// -1 appends at position elementCount. The elements after the added one are renumbered to
		// their new positions.
		if (index == -1) index = this.elementCount;
		if (index > this.elementCount || index < 0) { throw new OLAPException(RB.getStringResource("Tuple.", "invalidIndex.ex.txt")); }

		this.tupleElements.add(index, element);
		this.elementCount++;
		if (element instanceof TupleElement)
		{
			((TupleElement)element).setTupleElementIndex(index);
			((TupleElement)element).setTuple(this);
		}
		for (int k = index + 1; k < this.tupleElements.size(); k++)
		{
			if (this.tupleElements.get(k) instanceof TupleElement) ((TupleElement)this.tupleElements.get(k)).setTupleElementIndex(k);
		}
		// Coordinates are recalculated after every add, but only when the axis is an Axis.
		if (this.axis != null && this.axis instanceof Axis) ((Axis)this.axis).calculateMinMaxCoordinates(null);
		return;
	}

	/**
	 * Replaces the tuple elements starting at index with the given ones, copying the minimum and maximum coordinates of
	 * the elements they replace.
	 * 
	 * @param index
	 * @param endIndex
	 * @param tupleElements
	 * @throws OLAPException
	 */
	public void setElements(int index, int endIndex, TupleElementInterface[] tupleElements) throws OLAPException
	{
		// Each new element replaces the one at its position and copies its coordinates, so the depth
		// stays the same; endIndex is only validated. Setting X and Y at 0 into [A, B] gives [X, Y],
		// X taking A's coordinates and Y taking B's.
		if (tupleElements == null || index < 0 || index > this.elementCount || endIndex < index || endIndex > this.elementCount) { throw new OLAPException(
			RB.getStringResource("Tuple.", "invalidIndex.ex.txt")); }
		int i = index;
		for (int j = 0; j < tupleElements.length; j++)
		{
			tupleElements[j].setMinimumCoordinate(((TupleElementInterface)this.tupleElements.get(i)).getMinimumCoordinate());
			tupleElements[j].setMaximumCoordinate(((TupleElementInterface)this.tupleElements.get(i)).getMaximumCoordinate());
			this.tupleElements.set(i, tupleElements[j]);
			if (tupleElements[j] instanceof TupleElement) ((TupleElement)tupleElements[j]).setTuple(this);
			i++;
		}
		calculateTupleElementIndex();
	}

	/**
	 * Set the elements into the ArrayList tuple elements.
	 * 
	 * @param tupleElements
	 */
	public void setElements(ArrayList tupleElements)
	{
		// Replaces the list without touching elementCount or the elements' back-references. The
		// caller must set the depth, as clone does.
		this.tupleElements = tupleElements;
	}

	/**
	 * Removes the element at the given index in the Tuple object. This action automatically causes the tupleDepth value to be decremented by one.
	 * 
	 * @param index
	 * @return the removed element
	 * @throws OLAPException
	 */
	public TupleElementInterface removeElement(int index) throws OLAPException
	{
		// -1 removes the last element.
		if (index == -1) index = this.elementCount - 1;
		if (index < 0 || index >= this.elementCount || this.tupleElements == null) { throw new OLAPException(
			RB.getStringResource("Tuple.", "invalidIndex.ex.txt")); }
		// Elements must be TupleElement instances, or this cast throws.
		TupleElementInterface tupleElement = (TupleElement)this.tupleElements.remove(index);
		if (tupleElement != null) this.elementCount--;

		// Removing the last element also removes this tuple from its axis by tupleIndex. The axis
		// must then be an Axis.
		if (this.elementCount == 0)
		{
			if (this.axis != null) ((Axis)this.axis).removeTuple(this.tupleIndex);
		}
		else
		{
			calculateTupleElementIndex();
		}
		if (this.axis != null) ((Axis)this.axis).calculateMinMaxCoordinates(null);
		return(tupleElement);
	}

	/**
	 * Loop on tuple elements and set a new tuple element index, in list order.
	 * 
	 * @throws OLAPException
	 *             Invalid index specified.
	 */
	private void calculateTupleElementIndex() throws OLAPException
	{
		int cnt = this.tupleElements.size();
		// Indexes follow list order: three elements get 0, 1, 2, as addElement stores the
		// forward insertion position.
		for (int i = 0, j = cnt - 1; i < cnt; i++, j--)
		{
			((TupleElement)this.tupleElements.get(i)).setTupleElementIndex(i);
		}
	}

	/**
	 * @see com.ralnoro.storage.olap.TupleInterface#getAxis()
	 */
	public AxisInterface getAxis() throws OLAPException
	{
		return this.axis;
	}

	/**
	 * Sets the axis this tuple belongs to.
	 * 
	 * @param axis
	 */
	public void setAxis(AxisInterface axis) throws OLAPException
	{
		this.axis = axis;
	}

	/**
	 * @see com.ralnoro.storage.olap.TupleInterface#getTupleDepth()
	 */
	public int getTupleDepth() throws OLAPException
	{
		return this.elementCount;
	}

	/**
	 * Sets the tuple depth.
	 * 
	 * @param depth
	 * @throws OLAPException
	 */
	public void setTupleDepth(int depth) throws OLAPException
	{
		// Only sets the counter; the list is untouched, yet every bounds check follows this value.
		this.elementCount = depth;
	}

}
