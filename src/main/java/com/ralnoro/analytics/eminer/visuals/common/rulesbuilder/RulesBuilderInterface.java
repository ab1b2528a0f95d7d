package com.ralnoro.analytics.eminer.visuals.common.rulesbuilder;

/**
 * A rules builder: it holds the rules model that it edits.
 */
public interface RulesBuilderInterface {

	RulesModel getRulesModel();

	void setRulesModel(RulesModel model);
}
