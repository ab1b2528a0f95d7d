/*
 * A named campaign whose links are the base's empty list plus one GET self link at
 * /campaigns/{id}.
 */
package com.ralnoro.analytics.factoryminer.services.domain;

import com.ralnoro.commons.rest.links.Link;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A named campaign.
 */
@XmlRootElement(name = "campaign")
@XmlAccessorType(XmlAccessType.PROPERTY)
public class Campaign extends BaseDomain<Campaign> {
	private String name;

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.factoryminer.services.domain.BaseDomain#setLinks()
	 */
	@Override
	public void setLinks() {
		super.setLinks();
		// id is read when links are first built, so an id set after the first getLinks call leaves
		// a stale link such as /campaigns/null.
		links.add(new Link("GET", "self", "/campaigns/" + id));
	}

	/**
	 * The first %s receives BaseDomain's string, with name appended after it.
	 */
	private final static String TO_STRING = "campaign:{%s, name=%s}";

	@Override
	public String toString() {
		String out = String.format(TO_STRING, super.toString(), name);
		return out;
	}

	@XmlAttribute
	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

}
