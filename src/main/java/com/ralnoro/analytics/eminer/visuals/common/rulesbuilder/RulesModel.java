package com.ralnoro.analytics.eminer.visuals.common.rulesbuilder;

/**
 * The rules of a rules builder as a whole, as the builder hands them on.
 */
public interface RulesModel {
}
