/*
 * Gives a SubsetArima model the ARIMAX specification behaviour unchanged, adding no members.
 */
package com.ralnoro.analytics.forecasting.modelspecs;

import com.ralnoro.analytics.forecasting.models.SubsetArima;

public class SubsetArimaModelSpecification extends ARIMAXModelSpecification {

		public SubsetArimaModelSpecification(SubsetArima fm) {
			super(fm);
	  }

}
