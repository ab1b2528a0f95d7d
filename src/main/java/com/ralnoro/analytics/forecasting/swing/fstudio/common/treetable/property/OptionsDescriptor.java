package com.ralnoro.analytics.forecasting.swing.fstudio.common.treetable.property;

/**
 * A Descriptor that indicates that the value of a property is expected to constrained
 * within a certain set of options.
 *
 */
public class OptionsDescriptor extends DefaultDescriptor {
}
