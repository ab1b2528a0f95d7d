/*
 * Models a resource entity whose units, state and seized flag change only through setters that
 * reject bad input, ignore no-op changes and fire ResourceChangeEvents. Events go to the entity's
 * own change listeners and to the change listener of an owning EntityHolder. ResourceAdjusters put
 * themselves on a pending list. Releasing the entity with setSeized(false) applies them in list
 * order, and the peek methods predict the result without applying anything.
 */
package com.ralnoro.analytics.simulation.entity;

import java.util.ArrayList;

/**
 * The ResourceEntity class represents resource items with units and a state.
 * Resource adjusters that schedule changes are kept in the pending change
 * list. When the entity is unseized, the adjusters in the list are applied in
 * sequence.
 */
public class ResourceEntity extends Entity {
    /**
     * Static, so the index found on the first lookup is reused by every ResourceEntity; -1 means
     * not yet looked up.
     */
    private static int _unitsAttrIdx = -1;

    private boolean _isSeized;
    private ResourceState _state;

    /**
     * Created on the first addPendingChange; null and empty both mean nothing is pending.
     */
    private ArrayList<ResourceAdjuster> _pendingChanges;

    /**
     *  Protected constructor
     */
    protected ResourceEntity() {
    }

    protected void init() {
        super.init();

        // The first state set fires STATE_ADJUSTED with a null old state.
        setState(ResourceState.FUNCTIONAL_STATE);
    }

    protected void dispose() {
        setState(ResourceState.DISPOSED_STATE);

        if (_pendingChanges != null) {
            ResourceAdjuster ra;
            // Walks backwards because each removeTarget calls removePendingChange, which shrinks
            // this same list; counting down keeps the remaining indices valid.
            for (int i = _pendingChanges.size() - 1; i >= 0; i--){
                ra = _pendingChanges.get(i);
                ra.removeTarget(this);
            }

            _pendingChanges.clear();
            _pendingChanges.trimToSize();
        }

        super.dispose();
    }

    public int getUnitsAttributeIndex() {
        if (_unitsAttrIdx == -1) {
        	_unitsAttrIdx =  getAttributeIndex(EntityType.Resource.RESOURCE_UNITS);
        }

        return _unitsAttrIdx;
    }

    public void setValue(int attrIndex, double value) {
        // Units writes go through setUnits, so negative values are rejected and a units event is
        // fired.
        if (attrIndex == getUnitsAttributeIndex()) { 
            setUnits(value);  
        }
        else { 
            super.setValue(attrIndex, value);  
        }
    }

    public void setValue(int attrIndex, int value) {
        if (attrIndex == getUnitsAttributeIndex()) { 
            setUnits(value);  
        }
        else { 
            super.setValue(attrIndex, value); 
        }
    }

    public void setValue(int attrIndex, Object value) {
        if (attrIndex == getUnitsAttributeIndex()) {
            // The value must be a Number; for example, an Integer 4 becomes 4.0 units.
            double units =  ((Number)value).doubleValue();
            setUnits(units);
        }
        else { 
            super.setValue(attrIndex, value); 
        }
    }

    public void setUnits(double units) {
        if (units < 0) {
            throw new IllegalArgumentException("negative resource units");
        }

        int attrIndex = getUnitsAttributeIndex();
        double oldUnits = getDoubleValue(attrIndex);
        // No event is fired when the value is unchanged, for example when 3.0 is set while the
        // units are already 3.0.
        if (units == oldUnits)  {
            return;
        }

        // Disabling events makes the overridden fireAttributeChangeEvent return early during the
        // raw write, so fireUnitsChanged reports the change once.
        setChangeEventEnabled(false);
        super.setValue(attrIndex, units);
        setChangeEventEnabled(true);

        fireUnitsChanged(oldUnits, units);
    }

    public double getUnits() {
        return getDoubleValue(getUnitsAttributeIndex());
    }

    public void setState(ResourceState state) {
        if (state == null) {
            throw new IllegalArgumentException("null resource state");
        }

        if (state.equals(_state)) {
            return;
        }

        ResourceState oldState = getState();
        _state = state;

        fireResourceChangeEvent(ResourceChangeEvent.Type.STATE_ADJUSTED, oldState, _state);
    }

    public ResourceState getState() {
        return _state;
    }

    public boolean isFunctional() {
        // Depends on the state set by init, which is null before init runs.
        return _state.isFunctional();
    }
    
    public void setSeized(boolean seized) {
        if (_isSeized == seized) {
            return;
        }

        _isSeized = seized;

        // SEIZED and UNSEIZED fire only on a real flip, because a repeated value returned above.
        if (isSeized() == true) {
            fireResourceChangeEvent(ResourceChangeEvent.Type.SEIZED, Boolean.FALSE, Boolean.TRUE);
        }
        else {
            fireResourceChangeEvent(ResourceChangeEvent.Type.UNSEIZED, Boolean.TRUE, Boolean.FALSE);

            if (_pendingChanges != null) {
                ResourceAdjuster adjuster;

                // The index advances only if the same adjuster is still at i. Example: with [A,
                // B], if A removes itself in adjust, the list becomes [B]; get(0) is then B, so i
                // stays 0 and B runs next.
                for (int i = 0; i < _pendingChanges.size();) {
                    adjuster = _pendingChanges.get(i);

                    adjuster.adjust(this);

                    // If the adjuster was removed, i stays the same
                    if ((i < _pendingChanges.size()) && (adjuster == _pendingChanges.get(i))) {
                        i++;
                    } 
                }
            }
        }
    }

    public boolean isSeized() {
        return _isSeized;
    }

    public boolean isChangePending() {
        return ((_pendingChanges != null) && (_pendingChanges.size() > 0));
    }

    /**
     * Returns the units if the adjusters are applied in the arrival sequence
     */
    public double peekPendingUnits() {
        Object value;
        if (isChangePending() == true) {
            // Scans from the newest adjuster backwards and returns the first Number, because
            // applied in arrival order the last units change wins. For example, adjustments [5.0,
            // a state, 3.0] give 3.0. If there is no Number, the current units are returned.
            for (int i = _pendingChanges.size() - 1; i >= 0; i--) {
                value = _pendingChanges.get(i).getAdjustment(this);

                if ((value != null) && (value instanceof Number)) {
                    return ((Number)value).doubleValue();
                }
            }
        }

        return getUnits();
    }

    /**
     * Returns the state if the adjusters are applied in the arrival sequence
     */
    public ResourceState peekPendingState() {
        Object value;
        if (isChangePending() == true) {
            // Uses the same newest-first scan, returning the last ResourceState and skipping
            // numeric adjustments.
            for (int i = _pendingChanges.size() - 1; i >= 0; i--) {
                value = _pendingChanges.get(i).getAdjustment(this);

                if ((value != null) && (value instanceof ResourceState)) {
                    return (ResourceState)value;
                }
            }
        }

        return getState();
    }

    /**
     * Adds an adjuster to the end of the pending change list. If it is already
     * in the list, it is not added again.
     */
     void addPendingChange(ResourceAdjuster adjuster) {
        if (_pendingChanges == null) {
            _pendingChanges = new ArrayList<ResourceAdjuster>();
            _pendingChanges.add(adjuster);

            return;
        }

        // An adjuster that is already listed is not added again.
        if (!_pendingChanges.contains(adjuster)) {
            _pendingChanges.add(adjuster);
        }
    }
    
     /**
      * Removes an adjuster from the list
      */
     boolean removePendingChange(ResourceAdjuster adjuster) {
         if (_pendingChanges == null) {
             return false;
         }
   		
   	     return (_pendingChanges.remove(adjuster));
     }

    /**
     * Creates a mask proxy for this resource at the given location
     */
     public MaskProxy createMaskProxy(Object location) {
         return new ResourceEntityMaskProxy(this, location);
     }

     protected void fireUnitsChanged(double oldUnits, double newUnits) {
         ResourceChangeEvent e = null;

         // The entity's own listeners get the event through the base class's fireChangeEvent,
         // which skips this class's overload so the owner is not told twice; the owner's listener
         // gets a separate event below. Both times are 0.
         if (hasChangeListener()==true) {
             if (e == null) { 
                 e = new ResourceChangeEvent(this, ResourceChangeEvent.Type.UNITS_ADJUSTED
                                            , oldUnits, newUnits, 0, 0);
             }

             super.fireChangeEvent(e);
         }

         if (getOwner() instanceof EntityHolder) {
             EntityChangeListener listener = ((EntityHolder) getOwner()).getEntityChangeListener();
             if (listener != null) {
                 e = new ResourceChangeEvent(this, ResourceChangeEvent.Type.UNITS_ADJUSTED
                                            , oldUnits, newUnits, 0, 0);
                 listener.entityChanged(e);
             }
         }
     }

     protected void fireResourceChangeEvent(ResourceChangeEvent.Type type, Object oldValue, Object newValue) {
         boolean valid = false;
         EntityChangeListener listener = null;

         // Looks up the holder's listener first, so that no event is built when neither the holder
         // nor the entity has a listener.
         if (getOwner() instanceof EntityHolder) {
             listener = ((EntityHolder) getOwner()).getEntityChangeListener();
             valid = valid || (listener != null);
         }

         valid = valid || hasChangeListener();
         if (valid == false) {
             return;
         }

         ResourceChangeEvent e = null;
         // Chooses the constructor by kind: UNITS_ADJUSTED expects Double values, SEIZED and
         // UNSEIZED pass only the new flag, and both times are NaN.
         switch (type) {
             case UNITS_ADJUSTED: {
                 double oldUnits = ((Double)oldValue).doubleValue();
                 double newUnits = ((Double)newValue).doubleValue();
                 e = new ResourceChangeEvent(ResourceEntity.this, type, oldUnits
                                            , newUnits, Double.NaN, Double.NaN);
                 break;
             }

             case STATE_ADJUSTED: {
                 ResourceState oldState = (ResourceState)oldValue;
                 ResourceState newState = (ResourceState)newValue;
                 e = new ResourceChangeEvent(ResourceEntity.this, type, oldState
                                            , newState, Double.NaN, Double.NaN);
                 break;
             }

             case SEIZED:
             case UNSEIZED: {
                 e = new ResourceChangeEvent(ResourceEntity.this, type, ((Boolean)newValue).booleanValue()
                                            , Double.NaN, Double.NaN);
                 break;
             }

             default: {
                 e = new ResourceChangeEvent(ResourceEntity.this, type, Double.NaN, Double.NaN);
             }
         }

         if (hasChangeListener() == true) {
             super.fireChangeEvent(e);
         }

         if (listener != null) {
             listener.entityChanged(e);
         }
     }

     protected void fireAttributeChangeEvent(int attibuteIndex, Object oldValue, Object newValue) {
         if (hasChangeListener()==false || !isChangeEventEnabled()) {
             return;
         }

         super.fireAttributeChangeEvent(attibuteIndex, oldValue, newValue);

         // Compares with the static cached index, which stays -1 until getUnitsAttributeIndex
         // runs; on a match, both values must be Doubles.
         if (attibuteIndex == _unitsAttrIdx) {
             fireUnitsChanged(((Double)oldValue).doubleValue(), ((Double)newValue).doubleValue());
         }

     }

     protected void fireChangeEvent(ResourceChangeEvent e) {
         // Tells the owning holder's listener first, then the entity's own listeners through the
         // base class.
         if (getOwner() instanceof EntityHolder) {
             EntityChangeListener listener = ((EntityHolder) getOwner()).getEntityChangeListener();
             if (listener != null) {
                 listener.entityChanged(e);
            }
         }

         super.fireChangeEvent(e);
     }

}
