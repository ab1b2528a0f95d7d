package com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.ui;

/**
 * A failure of the rules builder (loading or saving rules and outcomes, missing variables).
 */
public class RulesBuilderException extends Exception {

	public RulesBuilderException(String message) {
		super(message);
	}
}
