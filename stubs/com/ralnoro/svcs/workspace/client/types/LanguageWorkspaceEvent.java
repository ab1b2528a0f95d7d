package com.ralnoro.svcs.workspace.client.types;

/** Stand-in for the platform class LanguageWorkspaceEvent: only the members the factory-mining code calls. */
public class LanguageWorkspaceEvent {
}
