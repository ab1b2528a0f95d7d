/*
 * Describes a change to a resource entity's units, state or seized flag as an EntityChangeEvent,
 * adding a change time and a scheduled time. Each constructor turns its arguments into the old and
 * new values and the attribute reference that the base event expects.
 */
package com.ralnoro.analytics.simulation.entity;

public class ResourceChangeEvent extends EntityChangeEvent {
    /**  Type of resource change notification.
     */
    public static enum Type implements EntityEventType {
        /**
         * Resource IDs start right after the last base entity event ID, so the two kinds never
         * overlap; the four kinds are consecutive from SEIZED.
         */
        SEIZED(EntityChangeEvent.Type.ID_LAST + 1),
        UNSEIZED(SEIZED.getID() + 1),
        UNITS_ADJUSTED(SEIZED.getID() + 2),
        STATE_ADJUSTED(SEIZED.getID() + 3);

        public final static int ID_FIRST = SEIZED.getID();
        /**
         * Reserves 501 IDs, counted from SEIZED, for resource event kinds.
         */
        public final static int ID_LAST = ID_FIRST + 500;

        private int _id;

        Type(int id) {
            _id = id;
        }

        public int getID() { 
            return _id;
        }
    }

    private double _changeTime;
    private double _scheduledTime;

    public ResourceChangeEvent(ResourceEntity source, ResourceChangeEvent.Type type, double oldValue
                              , double newValue, double changeTime, double scheduledTime) {
        // Units changes are keyed by the entity's ResourceUnits attribute index, with both values
        // boxed as Double.
        super(source, type, source.getUnitsAttributeIndex(), Double.valueOf(oldValue)
              , Double.valueOf(newValue));

        _changeTime = changeTime;
        _scheduledTime = scheduledTime;
    }

    public ResourceChangeEvent(ResourceEntity source, ResourceChangeEvent.Type type, ResourceState oldValue
                              , ResourceState newValue, double changeTime, double scheduledTime) {
        super(source, type, "State", oldValue, newValue);

        _changeTime = changeTime;
        _scheduledTime = scheduledTime;
    }

    public ResourceChangeEvent(ResourceEntity source, ResourceChangeEvent.Type type, boolean newSeizedFlag
                              , double changeTime, double scheduledTime) {
        // Only the new flag is given, and the old value is taken as its negation: true gives old
        // false and new true.
        super(source, type, "Seized", Boolean.valueOf(!newSeizedFlag), Boolean.valueOf(newSeizedFlag));

        _changeTime = changeTime;
        _scheduledTime = scheduledTime;
    }

    public ResourceChangeEvent(ResourceEntity source, ResourceChangeEvent.Type type, double changeTime, double scheduledTime) {
        // When no values are given, only SEIZED and UNSEIZED name the Seized attribute; every
        // other kind passes a null name.
        super(source, type, 
              ((type != Type.SEIZED) && (type != Type.UNSEIZED)) ? null : "Seized");

        _changeTime = changeTime;
        _scheduledTime = scheduledTime;
    }

    public double getChangeTime() {
        return _changeTime;
    }

    public double getScheduledTime() {
        return _scheduledTime;
    }

}
