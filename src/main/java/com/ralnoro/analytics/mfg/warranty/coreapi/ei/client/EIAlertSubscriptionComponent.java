package com.ralnoro.analytics.mfg.warranty.coreapi.ei.client;

import com.ralnoro.analytics.mfg.queueapi.client.MiscUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.BaseDTO;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldHolder;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

/**
 * A thin object which represents a single warranty component for the purposes of maintaining alert subscriptions state.
 * <p>
 * This class is separate and distinct from a standard WarrantyComponent and contains-a collection of
 * input fields which further describe the component.
 */
public class EIAlertSubscriptionComponent extends BaseDTO implements Comparable {

    private static final long serialVersionUID = 16512L;

    // data members
    private int _seqNo = 0;
    /**
     * Created once and only replaced in clone; setInputFields refills it in place, so a list taken
     * from getInputFields sees later sets.
     */
    private List _inputFields = new ArrayList();

    /**
     * Overridden from Object.
     *
     * @return a copy of this object containing new references to all object members
     */
    public Object clone() {
        try {
            // super.clone leaves the clone sharing _inputFields with this object, so the next line
            // gives it a separate list from BaseDTO.deepCopy. Without that, field edits on the
            // clone would show up here.
            EIAlertSubscriptionComponent clone = (EIAlertSubscriptionComponent)super.clone();
            clone._inputFields = BaseDTO.deepCopy(_inputFields);
            return clone;
        }
        catch (CloneNotSupportedException e) {
            // The checked exception is not expected here, so it is turned into an Error rather
            // than added to the signature.
            throw new Error("Assertion failure");
        }
    }

    /**
     * Gets the unique sequence number of this component.
     *
     * @return the unique sequence number or 0 if this component is to be created
     */
    public int getSeqNo() {
        return _seqNo;
    }

    /**
     * Sets the sequence number of this component.
     *
     * @param seqNo the sequence number of this component.
     * @see #getSeqNo()
     */
    public void setSeqNo(int seqNo) {
        _seqNo = seqNo;
        // Every held attribute must carry this component's number, so a new number is pushed to
        // the fields already held.
        setParentSeqNoOnInputFields();
    }

    /**
     * Gets the list of input fields describing this component.
     *
     * @return the list of input fields describing this component
     */
    public List getInputFields() {
        return (_inputFields);
    }

    /**
     * Sets the list of input fields describing this component.
     *
     * @param inputFields the list of input fields describing this component
     */
    public void setInputFields(List inputFields) {
        // The caller's elements are copied into the existing list, not kept by reference; null
        // just leaves the list empty.
        List source = (null == inputFields) ? null : new ArrayList(inputFields);
        _inputFields.clear();
        if(null != inputFields) {
            _inputFields.addAll(source);
            setParentSeqNoOnInputFields();
        }
    }

    /**
     * For each field, set the parent sequence number to be my sequence number.
     */
    private void setParentSeqNoOnInputFields() {
        Iterator itr = _inputFields.iterator();
        while (itr.hasNext()) {
            // Every element must be an EIAlertSubscriptionComponentAttribute, or this cast throws
            // ClassCastException.
            EIAlertSubscriptionComponentAttribute field =
                (EIAlertSubscriptionComponentAttribute) itr.next();
            field.setParentComponentSeqNo(_seqNo);
        }
    }

    /**
     * Returns the string representation of this component.
     *
     * @return the string representation of this component.
     */
    public String getName() {
        return MessageFormat.format(
          RB.getStringResource("EIAlertSubscriptionComponent.componentName.fmt"), new Object[] {Integer.valueOf(_seqNo)});
    }

    /**
     * Compares two EIAlertSubscriptionComponent objects by sequence number.
     *
     * @param obj the reference object with which to compare.
     * @return true if this object represents the same sequence number as the obj argument; false otherwise.
     */
    public boolean equals(Object obj) {
        // Only the sequence number counts and input fields are ignored, so all new components with
        // number 0 are equal to each other. Use the static equal to compare fields too.
        if (obj instanceof EIAlertSubscriptionComponent) {
            return _seqNo == ((EIAlertSubscriptionComponent)obj)._seqNo;
        }

        return false;
    }

    /**
     * Returns a hash code value for this object.  This value is equivalent to the sequence number
     * assigned to this warranty component.
     *
     * @return a hash code value for this object.
     */
    public int hashCode() {
        return _seqNo;
    }

    /**
     * {@inheritDoc}
     */
    public int compareTo(Object obj) {
        // Orders by ascending sequence number, in line with equals and hashCode.
        return _seqNo - ((EIAlertSubscriptionComponent)obj)._seqNo;
    }

    /**
     * Two EIAlertSubscriptionComponents are equal if they have the same sequence number AND their
     * list of input fields are identical.
     *
     * @param c1 first component
     * @param c2 second component
     * @return true if the two components are equal; false otherwise.
     */
    public static boolean equal(EIAlertSubscriptionComponent c1, EIAlertSubscriptionComponent c2) {
        // Needs equals on the sequence number plus matching input field lists.
        return (MiscUtil.nonNullAndEqual(c1, c2) &&
                InputFieldHolder.identicalInputFieldLists(c1._inputFields, c2._inputFields));
    }

    /**
     * Two lists of EIAlertSubscriptionComponents are equal if and only if the above is true for each component. The
     * lists should be null or empty or contain the same number of elements.
     *
     * @param l1 the first list of components
     * @param l2 the second list of components
     * @return true if the list of components are equal.
     */
    public static boolean equal(List l1, List l2) {
        // if both null or empty
        if (MiscUtil.nullOrEmpty(l1) && MiscUtil.nullOrEmpty(l2)) {
            // One list null and the other empty also counts as equal.
            return true;
        }

        if (l1 != null && l2 != null && l1.size() == l2.size()) {
            // Sorting both lists by sequence number makes the result independent of list order,
            // e.g. numbers [2, 1] match [1, 2].
            List t1 = new ArrayList(l1);
            List t2 = new ArrayList(l2);
            Collections.sort(t1);
            Collections.sort(t2);

            Iterator i1 = t1.iterator();
            Iterator i2 = t2.iterator();
            while (i1.hasNext()) {
                EIAlertSubscriptionComponent c1 = (EIAlertSubscriptionComponent) i1.next();
                EIAlertSubscriptionComponent c2 = (EIAlertSubscriptionComponent) i2.next();

                if (!equal(c1, c2)) {
                    return false;
                }
            }

            return true;
        }

        // Sizes differ, or one list is null while the other has elements.
        return false;
    }
}
