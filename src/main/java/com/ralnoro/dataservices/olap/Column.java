/*
 * Holds a single public level number and has no behaviour.
 */
package com.ralnoro.dataservices.olap;

public class Column
{
	public int _level;
}
