/*
 * Renders the post_contact_rules template with an empty property map, appends the result to the
 * builder and reports no process variables.
 */
package com.ralnoro.analytics.crm.flow.inbound.generation.cell;

import com.ralnoro.analytics.crm.flow.inbound.generation.CodeGenerator;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.templates.TemplateLoader;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Appends the code of the post contact rules template.
 */
public class PostContactRules implements CodeGenerator {

	private static final String POST_CONTACT_RULES_CODE = "post_contact_rules";

	@Override
	public List<ProcessVariable> createCode(StringBuilder code) {
		// A new empty map is built on each call, so the template receives no properties from this
		// class.
		Map<String, Object> properties = new HashMap<String, Object>();
		code.append(TemplateLoader.createCode(POST_CONTACT_RULES_CODE, properties));
		// Collections.emptyList is immutable, so callers cannot add to the returned list.
		return Collections.emptyList();
	}

}
