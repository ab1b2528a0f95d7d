package com.ralnoro.svcs.workspace.client.types;

/** Stand-in for the platform class AssignFileref: only the members the factory-mining code calls. */
public class AssignFileref {
}
