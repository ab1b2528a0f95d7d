package com.ralnoro.analytics.crm.persistence.logicalobject;

import com.ralnoro.metadata.logical.LogicalObjectInterface;

/**
 * A logical object of customer intelligence whose metadata object carries the application lock:
 * the metadata tools show whether it is locked, can force the lock off, and offer the utilities
 * that the object supports.
 */
public interface CILogicalObjectLockableInterface extends LogicalObjectInterface
{
    /** The utilities that the tools may offer for an object. */
    enum UtilType
    {
        /** Any utility at all. */
        ANY,
        /** Correcting the information map URL that the object refers to. */
        FIX_INFOMAP
    }

    /** Whether the metadata object is locked by the application. */
    boolean isLocked();

    /** Removes the application lock from the metadata object. */
    void forceUnlock();

    /** Whether the object supports the utility. */
    boolean isUtilAvailable(UtilType type);

    /** Corrects the information map URL that the object refers to. */
    void utilCorrectInfoMapURL();
}
