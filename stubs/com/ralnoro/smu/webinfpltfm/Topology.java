package com.ralnoro.smu.webinfpltfm;

/** Stand-in for the platform class Topology: only the members the factory-mining code calls. */
public class Topology {
}
