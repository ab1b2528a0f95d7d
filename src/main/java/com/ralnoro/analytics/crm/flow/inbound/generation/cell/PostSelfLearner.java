/*
 * Renders the post_self_learner template with the treatments table name, the self-learner output
 * table name and the score column name, appends the result to the builder and returns no process
 * variables.
 */
package com.ralnoro.analytics.crm.flow.inbound.generation.cell;

import com.ralnoro.analytics.crm.flow.inbound.generation.CodeGenerator;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.templates.TemplateLoader;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PostSelfLearner implements CodeGenerator {

	/**
	 * Public, so other classes can refer to the same output table name that the template receives
	 * as selfLearnerOutputTable.
	 */
	public static final String SELF_LEARNER_OUTPUT_VARIABLE = "_SELF_LEARNER_OUTPUT";
	private static final String TEMPLATE = "post_self_learner";

	@Override
	public List<ProcessVariable> createCode(StringBuilder code) {
		Map<String, Object> properties = new HashMap<String, Object>();
		properties.put("treatmentsVariable", "_TREATMENTS");
		properties.put("selfLearnerOutputTable", PostSelfLearner.SELF_LEARNER_OUTPUT_VARIABLE);
		properties.put("treatment_score", "TREATMENT_SCORE");
		code.append(TemplateLoader.createCode(TEMPLATE, properties));
		return Collections.emptyList();
	}

}
