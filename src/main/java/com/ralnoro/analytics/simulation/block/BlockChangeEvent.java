/*
 * Describes one change to a block for BlockChangeListener callbacks: the block as event source, a
 * kind code from the constants below, and the ports or other objects affected.
 */
package com.ralnoro.analytics.simulation.block;

import java.util.EventObject;

/**
 * This event is fired when there is a change in block, usually ports related
 */
public class BlockChangeEvent extends EventObject {
    public static final int GENERAL = 0;
    public static final int PORTS_INSERTED = 1;
    public static final int PORTS_REMOVED = 2;
    public static final int PORTS_REORDERED = 3;
    
    private Block _block;
    private int _type = GENERAL;
    private Object[] _changedObjects;

    /**
     * With no trailing arguments the varargs array is empty, while an explicit null leaves it
     * null.
     */
    public BlockChangeEvent(Block source, int type, Object... changedObjects) {
        super(source);
        _block = source;
        _type = type;
        _changedObjects = changedObjects;
    }
    
    public int getType() {
		return _type;
	}
	public Block getBlock() {
        return (Block)getSource();
    }
	
	public Object[] getChangedObjects() {
		return _changedObjects;
	}
	/**
	 * Returns zero for both a null and an empty changed-object array.
	 */
	public int getChangeCount() {
		if (_changedObjects == null) {
			return 0;
		}
		return _changedObjects.length;
	}
}
