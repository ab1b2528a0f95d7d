package com.ralnoro.dataservices.olap;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.storage.olap.AxisInterface;
import com.ralnoro.storage.olap.OLAPException;
import com.ralnoro.storage.olap.TupleElementInterface;
import com.ralnoro.storage.olap.TupleInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * The Tuple object models the shape of a NxM Cartesian plane.  The tuple
 * object is always associated with an axis object.  The generic implementation
 * allows multiple Tuple objects to be associated with the same axis object.
 */
@SASScope("ALL")
public class Tuple implements TupleInterface {

    @SASScope
    public final static String RB_KEY = "Tuple.";

    /**
     * Stays -1 until setTupleIndex places the tuple on an axis.
     */
    private int tupleIndex;
    private AxisInterface axis;
    private ArrayList tupleElements;
    /**
     * Kept apart from the list size. Index checks use this count, and setTupleDepth or
     * setElements(ArrayList) can make it differ from the list.
     */
    private int elementCount;

    public Tuple() throws OLAPException {
        this(null);
    }

    public Tuple(TupleElementInterface[] tupleElements) throws OLAPException {
        this.tupleElements = new ArrayList(3);
        int i = 0;
        if (tupleElements != null) {
            while (i < tupleElements.length) {
                // addElement already counts each element. The axis is still null here, so no
                // coordinate recalculation happens.
                this.addElement(-1, tupleElements[i]);
                i++;
            }
        }
        tupleIndex = -1;
        // i equals the number of elements added, so this leaves the count unchanged.
        elementCount = i;
    }

    /**
     *  Returns the positional index number reported for this Tuple object
     *  from within the Axis object.
     *
     * @return 0 based idnex into the axis
     *
     * @throws OLAPException if a general error occurs
     */
    public int getTupleIndex() throws OLAPException {
        return tupleIndex;
    }

    /**
     * This is a preferred method to use than getTupleIndex.
     * @return The 0 based index into the axis
     * @throws OLAPException
     */
    @SASScope
    public int getTupleCoordinate() throws OLAPException {
        return getTupleIndex();
    }

    /**
     *  Sets a positional index number to be associated with this
     *  Tuple object within the Axis object.
     *
     * @param tupleIndex 0 based index into the axis
     *
     * @throws OLAPException if a general error occurs
     */
    public void setTupleIndex(int tupleIndex) throws OLAPException {
        this.tupleIndex = tupleIndex;
    }

    /**
     *  Overridng objects return element at index specified.
     *
     * @param tupleElementIndex a 0 based ordinal number in the
     * collection of TupleElements in the list of tuples
     *
     * @return TupleElementInterface object at specified index
     *
     * @throws OLAPException if a general error occurs
     */
    public TupleElementInterface getElement(int tupleElementIndex) throws OLAPException {
        // Out-of-range indexes raise OLAPException here, whereas ResultSetMetadata raises
        // IllegalArgumentException.
        if (tupleElementIndex < 0 || tupleElementIndex >= elementCount)
            throw new OLAPException(RB.getStringResource(RB_KEY, "invalidIndex.ex.txt"));
        return (TupleElementInterface)tupleElements.get(tupleElementIndex);
    }

    /**
     * Returns an array of TupleElementInterface objects that represents
     * the TupleElementInterface positions within this Tuple beginning
     * at the 0 based index and containing the number of
     * TupleElementInterface objects as specified by the length of the
     * array.  (By specifying either starting index value or the
     * length of -1, issues associated with the use of this interface
     * with the .NET platform can be avoided).
     *
     * @param start 0 based index of the first tuple element returned
     * @param length number of tuple element objects returned
     *
     * @return Array of TupleElementInterface objects retrieved from
     *         the Tuple
     *
     * @throws OLAPException if a general error occurs
     */
    public TupleElementInterface[] getElements(int start, int length) throws OLAPException {
        // A length of -1 means through the end. Start 1 with length 2 covers indexes 1 and 2.
        int endIndex = length == -1 ? elementCount : start + length;
        if (start < 0 || start > elementCount || endIndex < 0
              || endIndex > elementCount)
            throw new OLAPException(RB.getStringResource(RB_KEY, "invalidIndex.ex.txt"));
        // Both branches end in toArray, so the caller always gets a new array.
        List values = (start == 0 && endIndex == elementCount) ? tupleElements :
                tupleElements.subList(start, endIndex);
        return(TupleElementInterface[])values.toArray(new TupleElementInterface[values.size()]);
    }

    /**
     * Returns all the TupleElements associated with this Tuple object.
     *
     * @return ArrayList object
     */
    public ArrayList getElements() {
        // Returns the live list. Changes made through it do not update elementCount.
        return tupleElements;
    }

    /**
     * Adds the tuple element at the end of list.
     * @param tupleElt
     * @throws OLAPException
     */
    public void addElement(TupleElementInterface tupleElt) throws OLAPException {
        addElement(-1, tupleElt);
    }

    /**
     *  Inserts the given tuple element object at the specified index 
     *  (aka. position) within the tuple element collection of this tuple 
     *  object.  Overriding classes should provide tuple element uniqueness
     *  checking and provide the ability to alter the locator class
     *  associated with the tuple element.  Implementors should
     *  correct the tuple element index for all shifted tuple elements.
     *
     * @param index 0 based ordinal number locator value where the
     * tuple element is to be inserted
     * @param tupleElt member object to be added to this list
     *
     * @throws OLAPException if a general error occurs
     */
    public void addElement(int index, TupleElementInterface tupleElt) throws OLAPException {
        // Index -1 appends at the end.
        if (index == -1)
            index = elementCount;
        if (index > elementCount || index < 0)
            throw new OLAPException(RB.getStringResource(RB_KEY, "invalidIndex.ex.txt"));
        tupleElements.add(index, tupleElt);
        elementCount++;
        if (tupleElt instanceof TupleElement) {
            ((TupleElement)tupleElt).setTupleElementIndex(index);
            ((TupleElement)tupleElt).setTuple(this);
        }
        for (int k = index + 1; k < tupleElements.size(); k++)
            if (tupleElements.get(k) instanceof TupleElement)
                ((TupleElement)tupleElements.get(k)).setTupleElementIndex(k);
        // Asks the owning Axis to recalculate its coordinates after every insertion.
        if (axis != null && axis instanceof Axis) ((Axis)axis).calculateMinMaxCoordinates(null);
    }

    /**
     * Replaces the tuple elements starting at startIndex with the supplied
     * ones; each new element takes the minimum and maximum coordinates of
     * the element it replaces.
     * @param startIndex Starting index
     * @param endIndex Ending index
     * @param tupleElts New tuple elements
     * @throws OLAPException
     */
    public void setElements(int startIndex, int endIndex, TupleElementInterface[] tupleElts) throws OLAPException {
        // endIndex is only range-checked. The number replaced is tupleElts.length, so the depth
        // stays the same.
        if (tupleElts == null ||
            startIndex < 0 || startIndex > elementCount ||
            endIndex < startIndex || endIndex > elementCount)
            throw new OLAPException(RB.getStringResource(RB_KEY, "invalidIndex.ex.txt"));
        int i = startIndex;
        for (int j=0; j<tupleElts.length; j++) {
            // Each new element copies the minimum and maximum of the element it replaces. i must
            // stay below the list size or get(i) throws.
            tupleElts[j].setMinimumCoordinate(((TupleElementInterface)tupleElements.get(i)).getMinimumCoordinate());
            tupleElts[j].setMaximumCoordinate(((TupleElementInterface)tupleElements.get(i)).getMaximumCoordinate());
            tupleElements.set(i, tupleElts[j]);
            if (tupleElts[j] instanceof TupleElement)
                ((TupleElement)tupleElts[j]).setTuple(this);
            i++;
        }
        // Every element must be a TupleElement for the renumbering.
        calculateTupleElementIndex();
    }

    /**
     * Sets the complete collection of tuple elements in this tuple.
     * @param newElements new element collection
     */
    public void setElements(ArrayList newElements) {
        // elementCount is left unchanged. Callers such as clone set the depth separately.
        tupleElements = newElements;
    }

    /**
     * Removes the TupleElementInterface object at a specified index 
     * (aka. position) within the current list
     *
     * @param index 0 based ordinal number locator value of the
     * tuple element object to be removed from this list
     *
     * @return the TupleElementInterface object previously at the
     * specified index
     *
     * @throws OLAPException if a general error occurs
     */
    public TupleElementInterface removeElement(int index) throws OLAPException {
        // Index -1 removes the last element.
        if (index == -1)
            index = elementCount-1;
        if (index < 0 || index >= elementCount || tupleElements == null)
            throw new OLAPException(RB.getStringResource(RB_KEY, "invalidIndex.ex.txt"));
        // Entries must be TupleElement or this cast throws.
        TupleElementInterface tupleElement = (TupleElement)tupleElements.remove(index);
        if (tupleElement != null) elementCount--;
        // Removing the last element takes the whole tuple off its axis.
        if (elementCount == 0) {
            if (axis != null)
                ((Axis)axis).removeTuple(tupleIndex);
        }
        else calculateTupleElementIndex();
        if (axis != null) ((Axis)axis).calculateMinMaxCoordinates(null);
        return tupleElement;
    }

    /**
     * Calculates the tuple element index for the various tuple elements
     * 
     * @throws OLAPException
     */
    private void calculateTupleElementIndex() throws OLAPException {
        // Indexes follow list order: with 3 elements, positions 0, 1 and 2 get 0,
        // 1 and 2.
        for(int i=0, j=tupleElements.size()-1, cnt=tupleElements.size(); i < cnt; i++, j--)
            ((TupleElement)tupleElements.get(i)).setTupleElementIndex(i);
    }

    /**
     *  Returns a pointer to the axis object that this tuple is associated.
     *
     * @return AxisInterface object
     *
     * @throws OLAPException if a general error occurs
     */
    public AxisInterface getAxis() throws OLAPException {
        return axis;
    }

    /**
     * Sets the axis object associated with this tuple.
     *
     * @param axis AxisInterface object
     *
     * @throws OLAPException if a general error occurs
     */
    public void setAxis(AxisInterface axis) throws OLAPException {
        this.axis = axis;
    }

    /**
     *  Returns the tuple element array size.
     *
     * @return int of the tuple element array size
     *
     * @throws OLAPException if a general error occurs
     */
    public int getTupleDepth() throws OLAPException {
        return elementCount;
    }
    
    /**
     *  Sets the tuple element count.
     *
     * @param depth count to set for tuple element size
     *
     * @throws OLAPException if a general error occurs
     */
    public void setTupleDepth(int depth) throws OLAPException {
         this.elementCount = depth;
    }

    /**
     * The axis is shared, and each element is cloned. On OLAPException the stack trace is printed
     * and a partly filled tuple is returned, or null if construction failed.
     */
    public Tuple clone() {
        Tuple t = null;
        try {
            t = new Tuple();
            t.setTupleIndex(this.tupleIndex);
            t.setAxis(this.axis);
            // The depth is copied explicitly, since setElements does not update the count.
            t.setTupleDepth(this.elementCount);
            ArrayList te = new ArrayList(tupleElements.size());
            t.setElements(te);
            for (int index = 0; index < tupleElements.size(); index++)
                te.add(index, ((TupleElement)tupleElements.get(index)).clone());
            } catch (OLAPException e) { e.printStackTrace(); }
        return t;
    }
}
