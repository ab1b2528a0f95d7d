package com.ralnoro.analytics.risk.c_shared.models;

/**
 * Declares no members of its own, only narrowing MethodProgram into a separate type.
 */
public interface AllocationMethodProgram extends MethodProgram
{
}
