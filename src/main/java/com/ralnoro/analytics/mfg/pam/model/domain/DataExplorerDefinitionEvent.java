/*
 * Pairs a tag explorer definition with the composite key of one event, asset and definition
 * combination, as a serializable holder whose two fields can be set through the constructor or
 * later through the setters.
 */
package com.ralnoro.analytics.mfg.pam.model.domain;

import java.io.Serializable;

public class DataExplorerDefinitionEvent implements Serializable{

	private static final long serialVersionUID = 611478806235823280L;
	
	/**
	 * Both fields stay null when the no-argument constructor is used.
	 */
	private TagExplorerDefinition definition = null;
	private DataExplorerDefinitionEventId id = null;
	
	public DataExplorerDefinitionEvent() {
		super();
	}

	public DataExplorerDefinitionEvent(DataExplorerDefinitionEventId id, TagExplorerDefinition def) {
		super();
		this.definition = def;
		this.id = id;
	}

	public TagExplorerDefinition getDefinition() {
		return definition;
	}

	public void setDefinition(TagExplorerDefinition definition) {
		this.definition = definition;
	}

	public DataExplorerDefinitionEventId getId() {
		return id;
	}

	public void setId(DataExplorerDefinitionEventId id) {
		this.id = id;
	}
}
