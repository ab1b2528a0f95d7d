/*
 * Marker interface for variables that belong to a project; it adds no members to Variable.
 */
package com.ralnoro.analytics.risk.c_shared.models;

public interface ProjectVariable extends Variable
{
}
