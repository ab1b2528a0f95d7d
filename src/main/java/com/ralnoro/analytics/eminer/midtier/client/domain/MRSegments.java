/*
 * Holds the repeated MRSegment elements as a list of MRTargetInfo items. JAXB fills the list
 * straight through the field, and code adds entries through the getter.
 */
package com.ralnoro.analytics.eminer.midtier.client.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The Class MRSegments.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MRSegments", propOrder = {"mrSegment"})
public class MRSegments implements Serializable {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;
	// Each MRSegment child becomes one list entry, and the field stays null if there are none.
	@XmlElement(name = "MRSegment")
	protected List<MRTargetInfo> mrSegment;

	/**
	 * Gets the mR segment.
	 *
	 * @return the mR segment
	 */
	public List<MRTargetInfo> getMRSegment() {
		// Created on first call so callers never get null.
		if (mrSegment == null)
			mrSegment = new ArrayList<MRTargetInfo>();

		// Returns the field itself, so additions are marshalled.
		return mrSegment;
	}

}
