package com.ralnoro.analytics.ets.tsx.midtier.transport;

/**
 * Level of access privilege.
 */
public enum AccessPermission
{
    /**
     * AccessLevel.grants handles exactly these constants, so any new one makes grants throw.
     */
    READ,
    WRITE;
}
