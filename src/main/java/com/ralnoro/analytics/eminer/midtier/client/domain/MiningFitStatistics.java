/*
 * Wraps the repeated MiningFitStatistic elements as a list, one entry per element. JAXB binds the
 * field directly. Without a setter, callers fill or read the list through the getter.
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
 * The Class MiningFitStatistics.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MiningFitStatistics", propOrder = {"miningFitStatistic"})
public class MiningFitStatistics implements Serializable {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;
	// Stays null until unmarshalling finds a MiningFitStatistic child or the getter runs.
	@XmlElement(name = "MiningFitStatistic")
	protected List<MiningFitStatistic> miningFitStatistic;

	/**
	 * Gets the mining fit statistic.
	 *
	 * @return the mining fit statistic
	 */
	public List<MiningFitStatistic> getMiningFitStatistic() {
		// Lazily created here, so a document with no fit statistics still gives an empty list.
		if (miningFitStatistic == null)
			miningFitStatistic = new ArrayList<MiningFitStatistic>();

		// Same list object on every call, so entries added here persist.
		return miningFitStatistic;
	}

}
