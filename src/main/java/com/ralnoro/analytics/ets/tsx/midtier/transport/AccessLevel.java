package com.ralnoro.analytics.ets.tsx.midtier.transport;

/**
 * Access level settings.
 *
 * <p>
 * Levels are ordered so that each level includes the access granted by the
 * levels before it.
 */
public enum AccessLevel
{
    /** no access */
    NONE,
    /** read access */
    READ,
    /** read and write access */
    WRITE;
    
    /**
     * True for READ and WRITE because each level includes the ones before it; reordering the
     * constants changes which levels are readable.
     */
    public boolean isReadable()
    {
        return ordinal() >= READ.ordinal();
    }
    
    public boolean isWritable()
    {
        // Only WRITE grants write access.
        return (this == WRITE);
    }
    
    /**
     * A null permission throws NullPointerException from the switch, not the
     * IllegalArgumentException below.
     */
    public boolean grants(AccessPermission perm)
    {
        switch ( perm )
        {
            case READ : return isReadable();
            case WRITE : return isWritable();
            default : throw new IllegalArgumentException("unrecognized permission: "+perm);
        }
    }
    
    /**
     * NONE has no characteristic permission, so callers must handle a null result.
     */
    public AccessPermission getCharacteristicPermission()
    {
        switch ( this )
        {
            case NONE : return null;
            case READ : return AccessPermission.READ;
            case WRITE : return AccessPermission.WRITE;
            default : throw new IllegalArgumentException("unrecognized access level: "+this);
        }
    }
}
