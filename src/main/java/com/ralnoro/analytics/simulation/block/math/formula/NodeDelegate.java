/*
 * Base for the behaviour behind a node. The delegate is bound once to its node and writes results
 * into it in perform(). It reports its result type for validation and the allowed operand range.
 */
package com.ralnoro.analytics.simulation.block.math.formula;

public abstract class NodeDelegate {
    private SimpleNodeEx _delegated;
    /**
     * Both operand bounds stay 0 unless a subclass constructor sets them; TimeNowFunc sets both to
     * 0 for a call without arguments.
     */
    private int _minOperantCount = 0;
    private int _maxOperantCount = 0;

    public NodeDelegate() {
    }

    public void setDelegated(SimpleNodeEx delegated) {
        // One delegate serves exactly one node; a second binding throws, so each node needs its
        // own delegate instance.
        if (_delegated != null) {
            throw new IllegalStateException("delegated already set");
        }
        _delegated = delegated;
    }

    protected SimpleNodeEx getDelegated() {
        return _delegated;
    }

    public abstract void perform();

    public final int getMaxOperantCount() {
        return _maxOperantCount;
    }
    
    protected final void setMaxOperantCount(int count) {
        _maxOperantCount = count;
    }

    public final int getMinOperantCount() {
        return _minOperantCount;
    }

    protected final void setMinOperantCount(int count) {
        _minOperantCount = count;
    }

    public abstract boolean validate();

    public abstract int getResultType();

}
