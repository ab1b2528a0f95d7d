/*
 * Stand-in for the platform desktop-application framework's action filter
 * (com.ralnoro.analytics.avp.actions.AppActionFilter): tells which actions (by capability id) the user may not use.
 * Only the members that the model-management client calls.
 */
package com.ralnoro.analytics.avp.actions;

public interface AppActionFilter
{
    boolean skip(String capabilityId);
}
