/*
 * Marker interface that places project methods under MethodProgram without adding any members.
 */
package com.ralnoro.analytics.risk.c_shared.models;

public interface ProjectMethodProgram extends MethodProgram
{
}
