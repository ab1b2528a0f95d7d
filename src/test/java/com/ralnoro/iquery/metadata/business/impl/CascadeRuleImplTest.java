/*
 * Builds a cascade rule on a country prompt and checks which dependent items it keeps, in what
 * order, and how hasDependentItemFor matches prompt and values.
 */
package com.ralnoro.iquery.metadata.business.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.prompts.PromptValues;
import com.ralnoro.prompts.definitions.TextDefinition;
import org.junit.jupiter.api.Test;

/** A cascade rule: the prompts whose values depend on one prompt's value, found by prompt and prompt values. */
class CascadeRuleImplTest {

	@Test
	void dependentItemsFoundByPromptAndValues() {
		TextDefinition country = new TextDefinition("country"), city = new TextDefinition("city"), street = new TextDefinition("street");
		PromptValues values = new PromptValues();
		CascadeRuleImpl rule = new CascadeRuleImpl(new CascadeRuleItemImpl(country, values));
		rule.addDependentItem(new CascadeRuleItemImpl(city, values));
		rule.addDependentItem(new CascadeRuleItemImpl(city, values));
		rule.addDependentItem(0, new CascadeRuleItemImpl(street, values));
		// Of the four additions, only two stay: the second city item, which has the same prompt
		// and values as the first, and the null are both dropped.
		rule.addDependentItem(null);

		assertEquals(2, rule.getDependentItems().size());
		assertEquals(street, rule.getDependentItems().iterator().next().getPrompt());
		assertTrue(rule.hasDependentItemFor(city, values));
		// A new, separate PromptValues does not match, so the values count and not the prompt
		// alone.
		assertFalse(rule.hasDependentItemFor(city, new PromptValues()));
		// The rule's own country item is not among its dependents.
		assertFalse(rule.hasDependentItemFor(country, values));
	}
}
