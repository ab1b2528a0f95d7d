package com.ralnoro.analytics.eminer.midtier.client.domain;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The Class MiningAnalyticColumns.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MiningAnalyticColumns", propOrder = {"miningAnalyticColumn"})
public class MiningAnalyticColumns implements Serializable {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;
	// Holds a single MiningAnalyticColumn, not a list. required only marks a generated schema, so
	// getMiningAnalyticColumn can still return null.
	@XmlElement(name = "MiningAnalyticColumn", required = true)
	protected MiningAnalyticColumn miningAnalyticColumn;

	/**
	 * Gets the mining analytic column.
	 *
	 * @return the mining analytic column
	 */
	public MiningAnalyticColumn getMiningAnalyticColumn() {
		return miningAnalyticColumn;
	}

	/**
	 * Sets the mining analytic column.
	 *
	 * @param value the new mining analytic column
	 */
	public void setMiningAnalyticColumn(MiningAnalyticColumn value) {
		this.miningAnalyticColumn = value;
	}

}
