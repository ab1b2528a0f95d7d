/*
 * Marker subtype of MethodProgram that adds no members of its own.
 */
package com.ralnoro.analytics.risk.c_shared.models;

public interface InputMethodProgram extends MethodProgram
{
}
