/*
 * Stand-in for the platform query engine's data selection that looks through to the selections below it
 * (com.ralnoro.iquery.metadata.business.LookThroughDataSelection); its members are those of a data selection.
 */
package com.ralnoro.iquery.metadata.business;

public interface LookThroughDataSelection extends DataSelection {
}
