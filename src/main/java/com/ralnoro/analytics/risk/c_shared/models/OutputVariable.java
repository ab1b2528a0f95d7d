/*
 * Adds no members of its own to VarOutInstSupport.
 */
package com.ralnoro.analytics.risk.c_shared.models;

public interface OutputVariable extends VarOutInstSupport{

}
