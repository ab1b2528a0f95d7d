/*
 * Creates and registers NodeDelegate instances by kind and id; the three constants select value,
 * variable or function delegates.
 */
package com.ralnoro.analytics.simulation.block.math.formula;

public interface NodeDelegateFactory {
    public final static int VALUE_DELEGATE = 0;
    public final static int VARIABLE_DELEGATE = 1;
    public final static int FUNCTION_DELEGATE = 2;

    public NodeDelegate createDelegate(int type, String id);

    public NodeDelegate createFunctionDelegate(String id);

    public void registerDelegate(int type, String id, NodeDelegate delegate);

    public boolean contains(String id);
}
