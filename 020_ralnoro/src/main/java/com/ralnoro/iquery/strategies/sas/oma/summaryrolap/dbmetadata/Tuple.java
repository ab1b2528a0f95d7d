/*
 * Models one tuple as an ordered list of elements. Each element is told its list position and
 * owning tuple whenever it is inserted or replaced. Inserting shifts later elements and renumbers
 * them. setElements renumbers the whole list. The tuple also has an ordinal on its axis, set by
 * the package, and is written with a version byte, that ordinal, and the element list.
 */
package com.ralnoro.iquery.strategies.sas.oma.summaryrolap.dbmetadata;

import com.ralnoro.iquery.dataservices.IQDataServicesResourceBundle;
import com.ralnoro.iquery.generation2.GenerationException;
import com.ralnoro.storage.olap.AxisInterface;
import com.ralnoro.storage.olap.OLAPException;
import com.ralnoro.storage.olap.TupleElementInterface;
import com.ralnoro.storage.olap.TupleInterface;
import com.ralnoro.util.Util;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.annotation.Nonnull;

public class Tuple implements TupleInterface, Externalizable {

	private static final long serialVersionUID = 1L;
	/**
	 * The constructors leave this at -1 until setTupleIndex assigns the tuple's position on its
	 * axis.
	 */
	private int _tupleIndex = 0;
	private AxisInterface _axis;

	private ArrayList<TupleElementInterface>
	                    _tupleElements = new ArrayList<TupleElementInterface> (3);

	public Tuple() throws OLAPException {
		this(null);
	}

	public Tuple(TupleElementInterface[] tupleElements) throws OLAPException  {
		if (tupleElements != null) {
			for (int i = 0; i < tupleElements.length; i++) {
				addElement(tupleElements[i]);
			}
		}
		_tupleIndex = -1; // just in case
	}

	@Override
	public int getTupleIndex() throws OLAPException {
		return _tupleIndex;
	}

	/**
	 * Package-private, so only classes in this package assign the ordinal.
	 */
	void setTupleIndex(int tupleOrdinal)
		throws OLAPException
	{
		_tupleIndex = tupleOrdinal;
	}


	@Override
	public TupleElementInterface getElement(int index) throws OLAPException {
		if ((index < 0) || (index >= getTupleDepth())) {
			throw new OLAPException (new GenerationException (
					IQDataServicesResourceBundle
						.getMessageFormatter("Tuple.invalidIndex.txt")));
		}

		return (_tupleElements.get(index));
	}

	@Override
	@Nonnull public TupleElementInterface[] getElements(int index, int count)
			throws OLAPException {
		// Example with four elements: (1, 2) gives elements 1 and 2, (1, -1) gives elements 1 to
		// 3, and (4, -1) gives an empty array.
		int elementCount = getTupleDepth();		
		int endIndex = (count == -1)?
				elementCount : index + count;
		if ( (index < 0) || (index > elementCount)
				|| (endIndex < 0) || (endIndex > elementCount)) {
			throw new OLAPException (new GenerationException (
					IQDataServicesResourceBundle
						.getMessageFormatter("Tuple.invalidIndex.txt")));
		}

		List<TupleElementInterface> values =
				_tupleElements.subList(index, endIndex);

		return values.toArray(new TupleElementInterface[0]);

	}

	public void addElement(TupleElementInterface element) throws OLAPException {
		addElement(-1, element);
	}


	/**
	 * -1 means append. An index equal to the depth also appends, and anything above the depth or
	 * below 0 is rejected.
	 */
	public void addElement(int index, TupleElementInterface element) throws OLAPException {
		if (index == -1) {
			index = getTupleDepth(); // last one
		}

		if ((index > getTupleDepth()) || (index < 0)) {
			throw new OLAPException (new GenerationException (
					IQDataServicesResourceBundle
						.getMessageFormatter("Tuple.invalidIndex.txt")));
		}

		_tupleElements.add(index, element);
		((TupleElement) element).setTupleElementIndex(index);
        ((TupleElement) element).setTuple(this);
		// Inserting x at 1 into [a, b, c] gives [a, x, b, c], and b and c are renumbered to 2 and
		// 3.
		for (int k = index + 1; k < _tupleElements.size(); k++) {
			TupleElementInterface shifted = _tupleElements.get(k);
			if (shifted instanceof TupleElement) {
				((TupleElement) shifted).setTupleElementIndex(k);
			}
		}

        return;

	}

	/**
	 * Replaces elements starting at index. Each new element takes over the minimum and maximum
	 * coordinates of the element it replaces, and then every index is recalculated.
	 */
	public void setElements(int index, int endIndex,
				TupleElementInterface tupleElements [])
		throws OLAPException
	{
        // Need to handle addition of more nodes
		if ((tupleElements == null)
				|| (index < 0) || (index >= getTupleDepth())
				|| (endIndex < index) || (endIndex > getTupleDepth())) {
			throw new OLAPException (new GenerationException (
					IQDataServicesResourceBundle
						.getMessageFormatter("Tuple.invalidIndex.txt")));
		}

		int i = index;

		// The number of replacements comes from the array length; endIndex is used only in the
		// bounds check.
		for (int j = 0; j < tupleElements.length; j++, i++) {
			tupleElements[j].setMinimumCoordinate
			   (_tupleElements.get(i).getMinimumCoordinate());
			tupleElements[j].setMaximumCoordinate
			   (_tupleElements.get(i).getMaximumCoordinate());

			_tupleElements.set(i, tupleElements[j]);
			if (tupleElements[j] instanceof TupleElement) {
                ((TupleElement)tupleElements[j]).setTuple(this);
			}
		}

		/*
		*  Redo the tupleElementIndices
		*/
		calculateTupleElementIndex();
		return;
	}

	private void calculateTupleElementIndex ()
		throws OLAPException
	{
		/*
		 *  Recalculate the tupleElementIndices
		 *  Elements are set in list order
		 */
		int cnt = _tupleElements.size();
		int i;
		int j;

		// Every element gets its list position as its index, and each one is cast to TupleElement.
		for (i = 0, j = cnt - 1; i < cnt; i ++, j--) {
			Object object = _tupleElements.get(i);

			TupleElement tupleElement = (TupleElement) object;
			// Three elements get indices 0, 1, 2 in list order.
			tupleElement.setTupleElementIndex(i);
		}
	}

	@Override
	public AxisInterface getAxis() throws OLAPException {
		return _axis; // no axis by default
	}

	public void setAxis(AxisInterface axis)
		throws OLAPException
	{
		// Assigns only when the axis differs from the current one.
		if (Util.unequal(axis, _axis)) {
			_axis = axis;
		}
	}

	@Override
	public int getTupleDepth() throws OLAPException {
		return _tupleElements.size();
	}

	@Override public String toString () {
		String elementsString;

		try {
			// Falls back to "N/A" if listing the elements throws.
			elementsString = Arrays.toString(getElements(0,-1));
		} catch (OLAPException e) {
			elementsString = "N/A";
		}

		return("(Tuple " + elementsString + ")");
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// The axis is not written, so a read-back tuple has a null axis until setAxis is called.
		out.writeByte(1); // version #
		out.writeInt(_tupleIndex);
		out.writeObject(_tupleElements);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void readExternal(ObjectInput in)
	        throws IOException, ClassNotFoundException
	{
		in.readByte(); // version#
		_tupleIndex = in.readInt();

		// The version byte is read but not checked, and the elements are neither re-linked to this
		// tuple nor renumbered here.
		_tupleElements = (ArrayList <TupleElementInterface>) in.readObject();
	}
}
