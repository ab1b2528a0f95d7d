package com.ralnoro.analytics.ets.tsx.varspec;

/**
 * 
 * DependentVariable represents the column in the Pipeline Input table, which provides the dependent
 * variable (to be forecasted)
 */
public interface DependentVariable extends DataVariable
{
   // TODO: is this class empty inline with hierarchy design?
   // TODO: Should be impld
}
