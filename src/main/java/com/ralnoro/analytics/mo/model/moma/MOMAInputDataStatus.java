/*
 * A closed set of five states for an optimization group's input data on the CRM server, each a
 * single shared instance with an int code. The is-methods compare by identity, so exactly one of
 * them is true for each constant. readResolve keeps this holding after serialization by swapping a
 * deserialized copy for its shared constant.
 */
package com.ralnoro.analytics.mo.model.moma;

import java.io.Serializable;

/**
 * How the CRM server's input data of an optimization group stands: ready, failed, or refused because its
 * campaign group is locked, in an invalid state, or has no campaigns in the horizon.
 */
public class MOMAInputDataStatus implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * Codes 1 to 5, one per constant. Only READY means the input data can be used, while the other
     * four are each a different reason it cannot.
     */
    public static final int READY_CODE = 1;
    public static final int FAILED_CODE = 2;
    public static final int CAMPAIGN_GROUP_LOCKED_CODE = 3;
    public static final int CAMPAIGN_GROUP_INVALID_STATE_CODE = 4;
    public static final int NO_CAMPAIGNS_IN_HORIZON_CODE = 5;

    public static final MOMAInputDataStatus READY = new MOMAInputDataStatus(READY_CODE);
    public static final MOMAInputDataStatus FAILED = new MOMAInputDataStatus(FAILED_CODE);
    public static final MOMAInputDataStatus CAMPAIGN_GROUP_LOCKED = new MOMAInputDataStatus(CAMPAIGN_GROUP_LOCKED_CODE);
    public static final MOMAInputDataStatus CAMPAIGN_GROUP_INVALID_STATE = new MOMAInputDataStatus(CAMPAIGN_GROUP_INVALID_STATE_CODE);
    public static final MOMAInputDataStatus NO_CAMPAIGNS_IN_HORIZON = new MOMAInputDataStatus(NO_CAMPAIGNS_IN_HORIZON_CODE);

    /**
     * The table that readResolve searches; every constant must appear in it, or its deserialized
     * copies will be separate objects for which no is-method returns true.
     */
    private static final MOMAInputDataStatus[] ALL = { READY, FAILED, CAMPAIGN_GROUP_LOCKED, CAMPAIGN_GROUP_INVALID_STATE, NO_CAMPAIGNS_IN_HORIZON };

    private final int code;

    private MOMAInputDataStatus (int code)
    {
        this.code = code;
    }

    public int getCode ()
    {
        return code;
    }

    /**
     * An identity test, so this is only correct for objects that are the constant itself or that
     * readResolve has mapped back to it.
     */
    public boolean isReady ()
    {
        return this == READY;
    }

    public boolean isFailed ()
    {
        return this == FAILED;
    }

    public boolean isCampaignGroupLocked ()
    {
        return this == CAMPAIGN_GROUP_LOCKED;
    }

    public boolean isCampaignGroupInvalidState ()
    {
        return this == CAMPAIGN_GROUP_INVALID_STATE;
    }

    public boolean isNoCampaignsInHorizon ()
    {
        return this == NO_CAMPAIGNS_IN_HORIZON;
    }

    /** Read back as the same constant. */
    private Object readResolve ()
    {
        // For example, a copy read back with code 4 returns CAMPAIGN_GROUP_INVALID_STATE. A code
        // outside 1 to 5 keeps the new object, and all five is-methods return false for it.
        for (int i = 0; i < ALL.length; i++) {
            if (ALL[i].code == code) {
                return ALL[i];
            }
        }
        return this;
    }
}
