package com.ralnoro.analytics.mfg.warranty.coreapi.ei.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.BaseDTO;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldType;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldValidator;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldValueMacro;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.LookupTableMetadata;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.RangeType;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSelectionAttribute;

import java.util.List;

/**
 * A field which describes an input warranty component attribute (or parameter) associated
 * with an alert subscription.
 */
public class EIAlertSubscriptionComponentAttribute extends DataSelectionAttribute {

    private static final long serialVersionUID = 16512L;

    // the sequence number of my parent
    private int _parentComponentSeqNo;

    /**
     * Constructs a EIAlertSubscriptionComponentAttribute instance.
     *
     * @param ifid the unique identifier of this Attribute (may be null if being created)
     * @param groupId the identifier of the group associated with this attribute (may be null)
     * @param seqNo the sequence number of this attribute which defines its display order
     * @param type the type of field represented
     * @param name a name for this field
     * @param label a label for this field
     * @param possibleValues the list of values that may be filled in for this field
     * @param validator an optional class for validating the input values of this field
     * @param hasDependents false if this field does not impact other fields; true indicates a cascading change
     * @param minCurrentValues the min values required for this field (value of -1 if unspecified)
     * @param maxCurrentValues the max values allowed for this field (value of -1 if unspecified)
     * @param requiredField the required indicator for this field
     * @param rangeType for date pickers, this value represents the min and max date range; null otherwise
     * @param lookupTable the location of enterprise lookup table or null
     * @param valueMacro the automatic macro value field
     * @param allowTextEntry the text entry indicator for this field
     */
    public EIAlertSubscriptionComponentAttribute(ID ifid, ID groupId, int seqNo, InputFieldType type,
            String name, String label, List possibleValues, InputFieldValidator validator, boolean hasDependents,
            int minCurrentValues, int maxCurrentValues, boolean requiredField, RangeType rangeType,
            LookupTableMetadata lookupTable, InputFieldValueMacro valueMacro, boolean allowTextEntry) {
        // The parent sequence number stays 0 until the owning component assigns it through
        // setSeqNo or setInputFields.
        super(ifid, groupId, seqNo, type, name, label, possibleValues, validator, hasDependents,
                minCurrentValues, maxCurrentValues, requiredField, rangeType, lookupTable, valueMacro, allowTextEntry);
    }

    /**
     * Overridden from Object.
     *
     * @return a copy of this object containing new references to all object members
     * @see com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSelectionAttribute#clone()
     */
    public Object clone() {
        EIAlertSubscriptionComponentAttribute clone = (EIAlertSubscriptionComponentAttribute) super.clone();

        // clone the posible and curent values
        List possibleValues = clone.getPossibleValues();
        // The value lists are refilled in place with copies of their elements. The clone keeps the
        // list objects its getters return but holds new element instances.
        cloneInputFields(possibleValues);

        List currentValues = clone.getCurrentValues();
        cloneInputFields(currentValues);

        return clone;
    }

    /** Clone the list of given input fields. */
    private void cloneInputFields(List inputFields) {
        // inputFields must be non-null. The copy is taken before clear, because it is made from
        // this same list.
        List newinputFields = BaseDTO.deepCopy(inputFields);
        inputFields.clear();
        inputFields.addAll(newinputFields);
    }

    /**
     * Getter for the unique sequence number of the parent EIAlertSubscriptionComponent.
     *
     * @return the parent sequence number
     */
    public int getParentComponentSeqNo() {
        return(_parentComponentSeqNo);
    }

    /**
     * Setter for the unique sequence number of the parent EIAlertSubscriptionComponent.
     *
     * @param parentComponentSeqNo the sequence number of the parent
     */
    public void setParentComponentSeqNo(int parentComponentSeqNo) {
        // Normally called from the owning component's setSeqNo or setInputFields, which keep it
        // equal to that component's number.
        _parentComponentSeqNo = parentComponentSeqNo;
    }

    /**
     * Overrides this version of equals so that it compares objects base on their data members
     * versus their references.
     *
     * @param obj the object to compare with
     * @return true if objects are shallow equals; false otherwise
     */
    public boolean equals(Object obj) {
        // Besides the inherited comparison, the parent number must match, so the same attribute
        // under two components is unequal.
        if (obj instanceof EIAlertSubscriptionComponentAttribute && super.equals(obj)) {
            return (getParentComponentSeqNo() == ((EIAlertSubscriptionComponentAttribute)obj).getParentComponentSeqNo());
        }

        return false;
    }
}
