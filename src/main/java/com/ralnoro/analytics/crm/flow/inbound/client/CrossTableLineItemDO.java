/*
 * Stores one axis value of a cross table in flat fields and converts it to and from the client's
 * SelectCriteriaValueVO forms. updateLineItemDO always copies the missing and remainder flags.
 * Then, by the runtime type of the incoming value, it copies either the discrete fields or the
 * interval fields. toSelectCriteriaValueVO picks the form from _discrete and copies the same
 * fields back. Fields of the form not chosen are left as they were, so a line item switched from
 * discrete to interval still holds its old actual and formatted values.
 */
package com.ralnoro.analytics.crm.flow.inbound.client;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.flow.client.SelectCriteriaDiscreteValueVO;
import com.ralnoro.analytics.crm.flow.client.SelectCriteriaIntervalValueVO;
import com.ralnoro.analytics.crm.flow.client.SelectCriteriaValueVO;

/**
 * One value (discrete) or range (minimum and maximum, each inclusive or not) of a cross table
 * axis, or its missing or remainder row, with the value as shown.
 */
public class CrossTableLineItemDO extends BaseDO {

    private static final long serialVersionUID = 1L;

    /**
     * Decides which VO form toSelectCriteriaValueVO builds. It is false by default, so a new line
     * item converts to an interval with null bounds.
     */
    private boolean _discrete;

    private Object _actualValue;

    private String _formattedValue;

    private Object _minValue;

    private boolean _minInclusive;

    private Object _maxValue;

    private boolean _maxInclusive;

    private boolean _missing;

    private boolean _remainder;

    public boolean isDiscrete() {
        return _discrete;
    }

    public Object getActualValue() {
        return _actualValue;
    }

    public String getFormattedValue() {
        return _formattedValue;
    }

    public Object getMinValue() {
        return _minValue;
    }

    public boolean isMinInclusive() {
        return _minInclusive;
    }

    public Object getMaxValue() {
        return _maxValue;
    }

    public boolean isMaxInclusive() {
        return _maxInclusive;
    }

    public boolean isMissing() {
        return _missing;
    }

    public boolean isRemainder() {
        return _remainder;
    }

    /** Takes the value (discrete or interval) that the client chose. */
    public void updateLineItemDO(SelectCriteriaValueVO value) {
        // These flags are copied for every value type. A value that is neither discrete nor
        // interval changes only these two flags and leaves _discrete and all value fields
        // unchanged.
        _missing = value.missingValue;
        _remainder = value.remainderValue;
        if (value instanceof SelectCriteriaDiscreteValueVO) {
            SelectCriteriaDiscreteValueVO discrete = (SelectCriteriaDiscreteValueVO) value;
            _discrete = true;
            _actualValue = discrete.actualValue;
            _formattedValue = discrete.formattedValue;
        } else if (value instanceof SelectCriteriaIntervalValueVO) {
            SelectCriteriaIntervalValueVO interval = (SelectCriteriaIntervalValueVO) value;
            _discrete = false;
            _minValue = interval.minValue;
            _minInclusive = interval.minInclusive;
            _maxValue = interval.maxValue;
            _maxInclusive = interval.maxInclusive;
        }
    }

    /** The value as the client shows it: discrete or interval. */
    public SelectCriteriaValueVO toSelectCriteriaValueVO() {
        SelectCriteriaValueVO result;
        if (_discrete) {
            SelectCriteriaDiscreteValueVO discrete = new SelectCriteriaDiscreteValueVO();
            discrete.actualValue = _actualValue;
            discrete.formattedValue = _formattedValue;
            result = discrete;
        } else {
            SelectCriteriaIntervalValueVO interval = new SelectCriteriaIntervalValueVO();
            interval.minValue = _minValue;
            interval.minInclusive = _minInclusive;
            interval.maxValue = _maxValue;
            interval.maxInclusive = _maxInclusive;
            result = interval;
        }
        // The flags are set after the branch so that both forms carry them. For example, a
        // remainder row with _discrete false comes back as an interval VO with remainderValue
        // true.
        result.missingValue = _missing;
        result.remainderValue = _remainder;
        return result;
    }
}
