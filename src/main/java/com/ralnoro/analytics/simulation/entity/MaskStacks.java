package com.ralnoro.analytics.simulation.entity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * An entity usually is not put into a collection more than once. On the other
 * hand, the same entity may be used by multiple processes at the same time,
 * especially resource entities. In such cases, each process still needs to work
 * on its attribute values which may not be the same as others. The concept of
 * entity mask allows a data record to appear to be private to each process,
 * though the entity is actually shared.
 * 
 * This class keeps, per attribute index, a stack of mask values together with
 * their mask providers.
 */
public class MaskStacks {
    /**  Value mask
     */
    private class ValueMask {
        private Object _maskValue;
        private Object _maskProvider;

        public ValueMask(Object maskValue, Object maskProvider) {
            _maskValue = maskValue;
            _maskProvider = maskProvider;
        }

        public Object getValue() {
            return _maskValue;
        }

        public Object getProvider() {
            return _maskProvider;
        }
    }

    /**
     * Keys are attribute indices boxed to Integer; each list is a stack whose top is its last
     * element.
     */
    private HashMap<Object, ArrayList<ValueMask>> _maskStacks = new HashMap<Object, ArrayList<ValueMask>>(1);

    public MaskStacks() {
    }

    /**
     * Pushes the mask provider to the attribute mask stack.
     *
     * @param attrIndex: attribute index
     * @param maskValue: the mask value
     * @param maskProvider: the mask provider
     */
    public void pushMask(int attrIndex, Object maskValue, Object maskProvider) {
        ArrayList<ValueMask> maskStack = _maskStacks.get(attrIndex);
        if (maskStack == null) {
            maskStack = new ArrayList<ValueMask>();
            _maskStacks.put(attrIndex, maskStack);
        }

        // Every push adds an entry, even from a provider already on the stack.
        maskStack.add(new ValueMask(maskValue, maskProvider));
    }

    /**
     * Returns a mask value from the stack without removing it. If the stack is
     * empty, it returns null.
     *
     * @param attrIndex: attribute index
     * @param maskProvider: the mask provider. If it is null, the top mask value
     *        is returned. Otherwise, the most recent mask value pushed by this
     *        provider is returned, or null if there is none.
     *
     * @return: the mask value
     */
    public Object popMask(int attrIndex, Object maskProvider) {
        // Nothing is removed here despite the name; only clearMasks and clearAllMasks drop
        // entries.
        ArrayList<ValueMask> maskStack = _maskStacks.get(attrIndex);
        if ((maskStack == null) || maskStack.isEmpty()) {
            return null;
        }

        if (maskProvider == null) {
            return maskStack.get(maskStack.size() - 1).getValue();
        }

        ValueMask mask = null;
        // Searches from the top, matching providers by equals. After pushes (A,1), (B,2), (A,3),
        // provider A yields 3 and B yields 2.
        for (int i = maskStack.size() - 1; i >= 0; i--) {
            mask = maskStack.get(i);
            if (maskProvider.equals(mask.getProvider())) {
                return mask.getValue();
            }
        }

        return null;
    }

    public void clearMasks(int attrIndex) {
        // Drops every mask of the attribute, for all providers.
        _maskStacks.remove(attrIndex);
    }

    public void clearAllMasks() {
        _maskStacks.clear();
    }

    public boolean hasAttributeMask(int attrIndex) {
        // True after any push until the index is cleared; a stack that is present is never empty.
        return _maskStacks.containsKey(attrIndex);

    }

    /** 
     * Returns the top mask value of the attribute, or null if there is none.
     */
     public Object getMask(int attrIndex) {
        ArrayList<ValueMask> maskStack = _maskStacks.get(attrIndex);
        if ((maskStack != null) && (!maskStack.isEmpty())) {
            return maskStack.get(maskStack.size() - 1).getValue();
        }

        return null;
     }

    /** 
     * Returns the top mask value of the attribute, or null if there is none.
     * The provider is not checked.
     */
     public Object getMask(int attrIndex, Object maskProvider) {
        ArrayList<ValueMask> maskStack = _maskStacks.get(attrIndex);
        if ((maskStack != null) && (!maskStack.isEmpty())) {
            return maskStack.get(maskStack.size() - 1).getValue();
        }

        return null;
     }
}
