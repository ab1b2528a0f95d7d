package com.ralnoro.analytics.risk.c_shared.models;

/**
 * Describes the interface to a file of mitigation instruments
 */
public interface PortfolioMitDataSource extends PortfolioDataSource {

	/**
	 * Metadata object type associated with this subtype
	 */
	String OBJECT_TYPE = ObjectType.OBJ_MITDS.getSlistTag();

	/**
	 * Level of the data source in portfolio architecture for naming purposes
	 */
	String DATA_SOURCE_KEY = "MITIGATION";

	/**
	 * If true, mitigation items are applied to the net position rather than to
	 * the individual instruments.
	 */
	boolean isTargetNetting();

	/**
	 * Set whether netting should be applied or not
	 */
	void setTargetNetting(boolean ldoNetting);
}
