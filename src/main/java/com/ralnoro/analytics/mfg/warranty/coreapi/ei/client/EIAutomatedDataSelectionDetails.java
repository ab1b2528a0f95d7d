package com.ralnoro.analytics.mfg.warranty.coreapi.ei.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.BaseDTO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Data selection items for one run group. The run group id is required, and the item list is never
 * null.
 */
public class EIAutomatedDataSelectionDetails extends BaseDTO {

    private static final long serialVersionUID = 16512L;

    /**
     * Object which describes a single data selection item and its assigned value. 
     */
    public static class EIAutomatedDataSelectionDetailsItem implements Serializable {

        /**
         * Serializable on its own because it does not extend BaseDTO. The value must also be
         * serializable for the holder to serialize.
         */
        private static final long serialVersionUID = 16512L;

        // label or name of the field
        private String _label;

        // value; either CTAttribute or DSAttribute
        private Object _value;

        /**
         * Constructs an EIAutomatedDataSelectionDetailsItem object with a label and value.
         */
        public EIAutomatedDataSelectionDetailsItem(String label, Object value) {
            // Both fields are fixed after construction, since there are no setters.
            _label = label;
            _value = value;
        }

        /**
         * Returns the item's label.
         * @return the label or name of this field
         */
        public String getLabel() {
            return _label;
        }

        /**
         * Returns the item's value.
         * @return the value for this field
         */
        public Object getValue() {
            return _value;
        }
    }

    // run group id and name associated with this object
    private ID _runGroupId;
    private String _runGroupName;

    // list of data selection information for a given runGroupId/Analysis Type
    private List _items = new ArrayList();

    /**
     * Constructs an EIAutomatedDataSelectionDetails object with a collection of EIAutomatedDataSelectionDetailsItem instances.
     * 
     * @param runGroupId the runGroup associated with this EI data set
     * @param runGroupName the name for the run group
     * @param items the list of Objects (CTAttributes and DSAttributes) associated with this object
     */
    public EIAutomatedDataSelectionDetails(ID runGroupId, String runGroupName, List items) {
        // A null run group id is rejected up front; the name and items may be null.
        if (runGroupId==null) {
            throw new IllegalArgumentException("null runGroupId");
        }

        _runGroupId = runGroupId;
        _runGroupName = runGroupName;

        if (items!=null) {
            // Items are copied into this object's own list; null items leaves it empty.
            _items.addAll(items);
        }
    }

    /**
     * Returns the runGroupId associated with this entry.
     * @return the runGroupId associated with this entry
     */
    public ID getRunGroupId() {
        return _runGroupId;
    }

    /**
     * Returns the runGroup name associated with the EI run represented by this collection.
     * @return the name of the run group associated with this EI data selection group
     */
    public String getRunGroupName() {
        return _runGroupName;
    }

    /**
     * Returns a list of EIAutomatedDataSelectionDetailsItem objects. 
     * @return a list of EIAutomatedDataSelectionDetailsItem objects
     */
    public List getItems() {
        // Returns the internal list, so callers can change its contents.
        return _items;
    }
}
