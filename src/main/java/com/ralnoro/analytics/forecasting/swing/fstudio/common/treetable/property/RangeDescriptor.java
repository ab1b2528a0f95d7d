package com.ralnoro.analytics.forecasting.swing.fstudio.common.treetable.property;

/**
 * A Descriptor that indicates that the value of a property is expected to constrained
 * within a certain Range.
 *
 */
public class RangeDescriptor extends DefaultDescriptor {
}
