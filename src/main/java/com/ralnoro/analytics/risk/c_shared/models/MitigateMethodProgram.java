/*
 * Marks mitigation method programs as a distinct MethodProgram type, adding no members.
 */
package com.ralnoro.analytics.risk.c_shared.models;

public interface MitigateMethodProgram extends MethodProgram {

}
