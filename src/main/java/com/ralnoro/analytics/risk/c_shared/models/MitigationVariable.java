/*
 * Marks mitigation variables as a distinct Variable type, adding no members of its own.
 */
package com.ralnoro.analytics.risk.c_shared.models;

public interface MitigationVariable extends Variable {

}
