package com.ralnoro.analytics.eminer.visuals.common.rule;

import java.util.List;

/**
 * A rule on a class (non numeric) variable: the variable is tested against a list of values.
 */
public interface ClassRule extends Rule {

	List getValues();
}
