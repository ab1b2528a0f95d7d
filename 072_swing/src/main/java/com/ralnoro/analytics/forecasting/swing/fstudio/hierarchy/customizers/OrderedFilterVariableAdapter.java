package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.customizers;

import com.ralnoro.analytics.forecasting.client.api.filter.FilterVariable;

/**
 * @see com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.customizers.FilterVariableAdapter
 */
public class OrderedFilterVariableAdapter extends FilterVariableAdapter {

    private int order;

    /**
     * Leaves order at 0 and the filter variable unset.
     */
    public OrderedFilterVariableAdapter() {

    }

    public OrderedFilterVariableAdapter(FilterVariable filterVariable, int order) {
        super(filterVariable);
        this.order = order;
    }

    /**
     * Orders adapters by ascending order value. Comparing instead of subtracting avoids int
     * overflow at extreme values. Both arguments must be OrderedFilterVariableAdapter, or the cast
     * throws ClassCastException.
     */
    public int compare(Object o1, Object o2) {
        OrderedFilterVariableAdapter f1 = (OrderedFilterVariableAdapter)o1;
        OrderedFilterVariableAdapter f2 = (OrderedFilterVariableAdapter)o2;
        int c1 = f1.getOrder();
        int c2 = f2.getOrder();
        return (c1 < c2) ? -1 : ((c1 == c2) ? 0 : 1);
    }

    /**
     * @return Ordering value for the filter variable, represented by this
     *         class, in the list of ordered filter variables.
     */
    public int getOrder() {
        return order;
    }

    /**
     * @param order
     *            Ordering value for the filter variable, represented by this
     *            class, in the list of ordered filter variables.
     */
    public void setOrder(int order) {
        this.order = order;
    }
}
