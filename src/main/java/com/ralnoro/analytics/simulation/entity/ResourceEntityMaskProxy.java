/*
 * Wraps an existing ResourceEntity so it can appear under a different owner: the constructor
 * copies the masked entity's index and type, sets the given location as owner, and builds an
 * EntityMaskProxy for the same entity and location. The overridden attribute getters and setters,
 * id, cloned id and birth time all forward to that delegate, not to this object's inherited state.
 */
package com.ralnoro.analytics.simulation.entity;

class ResourceEntityMaskProxy extends ResourceEntity implements MaskProxy {
    ResourceEntityMaskProxy(ResourceEntity masked, Object location) {
        _maskedEntity = masked;
        setIndex(masked.getIndex());
        // The middle argument is passed as null while the type and index come from the masked
        // entity.
        setEntityInfo(masked.getType(), null, masked.getIndex());
        setOwner(location);
        _delagate = new EntityMaskProxy(masked, location);
    }

    /**
     * Disposes this object's inherited state first, then the delegate, and finally drops the
     * masked reference, so getMasked returns null afterwards.
     */
    public void dispose() {
        super.dispose();
        _delagate.dispose();
        _maskedEntity = null;
    }

    public ResourceEntity getMasked() {
        return _maskedEntity;
    }

    public MaskStacks getMaskStacks() {
        return _delagate.getMaskStacks();
    }

    public Object getAttribute(int attrIndex) {
        return _delagate.getAttribute(attrIndex);
    }

    public double getBirthTime() {
        return _delagate.getBirthTime();
    }

    public int getId() {
        return _delagate.getId();
    }

    public int getClonedId() {
        return _delagate.getClonedId();
    }

    public void setValue(int attrIndex, Object value) {
        _delagate.setValue(attrIndex, value);
    }

    public void setValue(int attrIndex, double value) {
        _delagate.setValue(attrIndex, value);
    }

    public double getDoubleValue(int attrIndex) {
        return _delagate.getDoubleValue(attrIndex);
    }

    public void setValue(int attrIndex, int value) {
        _delagate.setValue(attrIndex, value);
    }

    public int getIntegerValue(int attrIndex) {
        return _delagate.getIntegerValue(attrIndex);
    }

    public void setValue(int attrIndex, boolean value) {
        _delagate.setValue(attrIndex, value);
    }

    public boolean getBooleanValue(int attrIndex) {
        return _delagate.getBooleanValue(attrIndex);
    }

    private ResourceEntity _maskedEntity;
    private EntityMaskProxy _delagate;
}
