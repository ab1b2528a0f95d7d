/*
 * Holds the repeated MRTarget elements as a list of MRTargetInfo items. There is no setter, so the
 * list is filled by JAXB or by adding to the list the getter returns.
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
 * The Class MRTargets.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MRTargets", propOrder = {"mrTarget"})
public class MRTargets implements Serializable {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;
	// Uses the same entry type as MRSegments, under a different element name.
	@XmlElement(name = "MRTarget")
	protected List<MRTargetInfo> mrTarget;

	/**
	 * Gets the mR target.
	 *
	 * @return the mR target
	 */
	public List<MRTargetInfo> getMRTarget() {
		// Created lazily, so an empty document still reads as an empty list.
		if (mrTarget == null)
			mrTarget = new ArrayList<MRTargetInfo>();

		// Callers change this list in place.
		return mrTarget;
	}

}
