package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec;

import com.ralnoro.analytics.forecasting.client.api.modelspecs.ModelSpecification;

/**
 * Describes generic properties of a model specification.
 * 
 */
public interface GenericModelProperties {
	/**
	 * Gets the SAS SystemName set for the selected model
	 * 
	 * @param spec
	 *            Model Specification.
	 * @return System Name for the selected model
	 */
	String getSystemName(ModelSpecification spec);

	/**
	 * Gets the SAS code for the specification specified.
	 * 
	 * @param spec
	 *            Model Specification
	 * @return SAS code for the specification specified.
	 */
	String getSASCode(ModelSpecification spec);
}
