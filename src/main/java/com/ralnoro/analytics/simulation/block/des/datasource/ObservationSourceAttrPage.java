/*
 * Declares a public class with no fields, constructors or methods, so it holds no state and
 * defines no behaviour.
 */
package com.ralnoro.analytics.simulation.block.des.datasource;

public class ObservationSourceAttrPage
{

}
