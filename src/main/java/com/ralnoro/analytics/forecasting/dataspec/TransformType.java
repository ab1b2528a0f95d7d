package com.ralnoro.analytics.forecasting.dataspec;

/**
 * Resource keys and labels come from the constant names and their order, so renaming or reordering
 * changes them.
 */
public enum TransformType {
	NONE(),
	LOG(),
	SQRT(),
	LOGISTIC(),
	BOXCOX(); // Box-Cox family of transformations
}
