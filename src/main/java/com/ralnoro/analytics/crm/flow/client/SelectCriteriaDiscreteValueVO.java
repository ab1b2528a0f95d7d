package com.ralnoro.analytics.crm.flow.client;

/**
 * One discrete value of a selection criterion: the value, its formatted text and whether it is
 * selected.
 */
public class SelectCriteriaDiscreteValueVO extends SelectCriteriaValueVO {

    private static final long serialVersionUID = 1L;

    /** The value itself (a constant, or a data item that it is compared with). */
    public Object actualValue;
    public String formattedValue;
    /** Whether the value comes from the data's metadata (its distinct values) rather than the user. */
    public boolean metadataValue;
    public boolean selected;
    /** The order in which the value was selected. */
    public int selectOrder;
}
