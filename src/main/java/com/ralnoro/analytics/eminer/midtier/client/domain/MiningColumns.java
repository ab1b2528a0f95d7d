/*
 * Wraps the repeated MiningColumn elements as a list. MiningRelationalTable requires one such
 * wrapper. JAXB writes the field directly, and callers fill it through the getter.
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
 * The Class MiningColumns.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MiningColumns", propOrder = {"miningColumn"})
public class MiningColumns implements Serializable {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;
	// One entry per MiningColumn child, kept in document order.
	@XmlElement(name = "MiningColumn")
	protected List<MiningColumn> miningColumn;

	/**
	 * Gets the mining column.
	 *
	 * @return the mining column
	 */
	public List<MiningColumn> getMiningColumn() {
		// Lazy creation means getters never return null, even before unmarshalling.
		if (miningColumn == null)
			miningColumn = new ArrayList<MiningColumn>();

		// Mutations to this returned list are what get marshalled.
		return miningColumn;
	}

}
