/*
 * An ordinary independent-variable input; the no-argument form leaves the name, and so toString,
 * null.
 */
package com.ralnoro.analytics.forecasting.client.impl.models.support;

public class InputSymbol extends AbstractInput {

    private static final long serialVersionUID = 1L;

    public InputSymbol(String name) {
        super(name);
    }

    public InputSymbol() {
        this(null);
    }

    public boolean isIndependentVariable() {
        return true;
    }
}
