package com.ralnoro.analytics.crm.brm.model.decisions;

/**
 * A page of the decision service's list of decisions.
 */
public class Decisions implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private Concise[] items;

    public Concise[] getItems() {
        return items;
    }

    public void setItems(Concise[] items) {
        this.items = items;
    }
}
