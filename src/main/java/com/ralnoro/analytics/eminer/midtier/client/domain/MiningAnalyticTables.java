/*
 * Wraps the repeated MiningAnalyticTable elements as a list. MiningPhysicalTable requires one such
 * wrapper, which JAXB fills through the field. Code builds it up by adding to the list the getter
 * returns, since there is no setter.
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
 * The Class MiningAnalyticTables.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MiningAnalyticTables", propOrder = {"miningAnalyticTable"})
public class MiningAnalyticTables implements Serializable {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;
	// Each MiningAnalyticTable child element is unmarshalled into one entry, in document order.
	@XmlElement(name = "MiningAnalyticTable")
	protected List<MiningAnalyticTable> miningAnalyticTable;

	/**
	 * Gets the mining analytic table.
	 *
	 * @return the mining analytic table
	 */
	public List<MiningAnalyticTable> getMiningAnalyticTable() {
		// Allocated on first access, so zero tables yield an empty list rather than null.
		if (miningAnalyticTable == null)
			miningAnalyticTable = new ArrayList<MiningAnalyticTable>();

		// Returned directly, not copied, so edits write through to later marshalling.
		return miningAnalyticTable;
	}

}
