/*
 * Empty model-entry type that joins the ModelEntryRmi base with HpfModelSpecification.
 */
package com.ralnoro.analytics.forecasting.rmi.models.repository;

import com.ralnoro.analytics.forecasting.models.repository.HpfModelSpecification;

public class HpfModelSpecificationRmi extends ModelEntryRmi implements
		HpfModelSpecification {

}
