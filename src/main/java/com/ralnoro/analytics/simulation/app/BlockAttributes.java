/*
 * String keys under which values are stored on graph vertices and related maps, such as a vertex's
 * block, image, size, ports, links and Swing component. Code that stores and code that reads a
 * value must use the same constant.
 */
package com.ralnoro.analytics.simulation.app;

/**
 * Provides names of attributes for the block graph.
 *
 */
public interface BlockAttributes {
		
	public static final String VALUE_BLOCK_TYPE_KEY = "block type key";
	public static final String VALUE_NAME = "block name";
	/**
	 * VALUE_SELECT and VALUE_SELECTED hold the same string, so as keys they name the same stored
	 * value.
	 */
	public static final String VALUE_SELECT = "selected";
	
	public static final String VALUE_X = "x";
	public static final String VALUE_Y = "y";
	public static final String VALUE_SIZE = "size";
	public static final String VALUE_IMAGE = "image";
	public static final String VALUE_SELECTED = "selected";
	public static final String VALUE_JCOMPONENT = "JComponent";
	public static final String VALUE_JCOMPONENT_PARENT = "JComponent parent";

	public static final String VALUE_ACTIONS = "actions";
	public static final String VALUE_BLOCK = "entity";
	public static final String VALUE_DATA_MODEL= "data model";
	public static final String VALUE_LABEL = "vertex label";

	public static final String VALUE_PORTS = "ports";
	public static final String VALUE_LINKS = "links";
	public static final String VALUE_SOURCE_PORT = "source port";
	public static final String VALUE_TARGET_PORT = "target port";
	
	public static final String VALUE_VISUAL = "visual";

	public static final String COMPOUND_NODE = "compound node";
	public static final String VALUE_SIM_OBJECT = "SASSim object";
}
