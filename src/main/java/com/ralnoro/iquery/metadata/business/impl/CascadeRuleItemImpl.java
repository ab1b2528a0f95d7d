package com.ralnoro.iquery.metadata.business.impl;

import com.ralnoro.iquery.metadata.business.CascadeRuleItem;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;

/**
 * An item of a cascade rule: a prompt with the prompt values it is read from. Two items are equal when they name
 * the same prompt and the same prompt values, which is how a cascade rule finds a dependent item.
 */
final class CascadeRuleItemImpl implements CascadeRuleItem {

	private final PromptDefinitionInterface _prompt;
	private final PromptValuesInterface _promptValues;

	CascadeRuleItemImpl(final PromptDefinitionInterface prompt, final PromptValuesInterface promptValues) {
		_prompt = prompt;
		_promptValues = promptValues;
	}

	public PromptDefinitionInterface getPrompt() {
		return _prompt;
	}

	public PromptValuesInterface getPromptValues() {
		return _promptValues;
	}

	@Override
	public boolean equals(final Object that) {
		if (this == that) {
			return true;
		}
		if (!(that instanceof CascadeRuleItem)) {
			return false;
		}
		final CascadeRuleItem item = (CascadeRuleItem) that;
		return areEqual(_prompt, item.getPrompt()) && areEqual(_promptValues, item.getPromptValues());
	}

	@Override
	public int hashCode() {
		return 31 * (_prompt == null ? 0 : _prompt.hashCode()) + (_promptValues == null ? 0 : _promptValues.hashCode());
	}

	private static boolean areEqual(final Object a, final Object b) {
		return a == null ? b == null : a.equals(b);
	}
}
