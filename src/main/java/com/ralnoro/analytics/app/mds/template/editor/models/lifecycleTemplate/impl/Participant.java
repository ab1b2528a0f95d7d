/*
 * Holds a participant's id and name. Identity rests on the id alone, so two participants with the
 * same id and different names are equal, and Approvers' repeat check treats them as one.
 * createElement writes the id and the name as attributes. The lifecycle factory reads those two
 * attributes back when it loads a template.
 */
package com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.impl;

import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api.IParticipant;

import java.io.Serializable;

import org.jdom.Element;
import org.jdom.Namespace;

/**
 * A participant of a lifecycle template: its id and name, written as a Participant element.
 */
public class Participant implements IParticipant, Serializable {
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Element createElement() {
		// The empty namespace leaves the element without a prefix or namespace URI.
		Element element = new Element(XML_PARTICIPANT, Namespace.getNamespace("", ""));
		element.setAttribute(XML_ID, getId());
		element.setAttribute(XML_NAME, getName());
		return element;
	}

	public String toString() {
		return getName();
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}

	/**
	 * Participants are equal when their ids are.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// Matches any IParticipant with the same id, so "p1" named Ann equals "p1" named Bob, and
		// two null ids are equal.
		if (!(obj instanceof IParticipant))
			return false;
		String otherId = ((IParticipant) obj).getId();
		return id == null ? otherId == null : id.equals(otherId);
	}
}
