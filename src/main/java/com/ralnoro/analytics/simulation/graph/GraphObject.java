/*
 * Empty marker interface shared by graph elements such as Vertex.
 */
package com.ralnoro.analytics.simulation.graph;

public interface GraphObject {    
}
