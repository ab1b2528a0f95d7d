package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseDO;

/**
 * When a treatment may be delivered at the earliest or the latest: the type of the value ("datetime",
 * a number of hours or of days) and the value (a literal, or the data item it is read from). A date
 * also carries its processing value (the date as a local date time).
 */
public class TreatmentTargetDeliveryTimeDO extends BaseDO {

    private static final long serialVersionUID = 1L;

    private String _type;
    private Object _value;
    private Object _processingValue;

    public TreatmentTargetDeliveryTimeDO() {
    }

    public TreatmentTargetDeliveryTimeDO(String type, Object value) {
        this(type, value, null);
    }

    public TreatmentTargetDeliveryTimeDO(String type, Object value, Object processingValue) {
        _type = type;
        _value = value;
        _processingValue = processingValue;
    }

    public String getType() {
        return _type;
    }

    public Object getValue() {
        return _value;
    }

    public Object getProcessingValue() {
        return _processingValue;
    }
}
