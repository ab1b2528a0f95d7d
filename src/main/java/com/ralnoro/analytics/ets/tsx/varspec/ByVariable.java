package com.ralnoro.analytics.ets.tsx.varspec;

/**
 * Adds no members beyond those of DataVariable.
 */
public interface ByVariable extends DataVariable
{
   // TODO: is this class empty inline with hierarchy design?
   // TODO: Should be impld
}
