/*
 * Builds source text that holds only the PROC statement under the HPF-EXTERNAL-MODEL-SPEC keyword,
 * with no further statements.
 */
package com.ralnoro.analytics.forecasting.client.impl.models.codegenerator;

import com.ralnoro.analytics.forecasting.client.api.models.ExternalModel;

public class ExternalModelCodeGenerator extends ModelSpecGenerator {

	public ExternalModelCodeGenerator(String repositoryName) {
		super(repositoryName);
	}

	public String toSas(ExternalModel model) {

		StringBuffer buf = new StringBuffer();

		generateProcStatement(buf, "HPF-EXTERNAL-MODEL-SPEC", model);

		return buf.toString();
	}

}
