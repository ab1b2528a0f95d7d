/*
 * Lets an object hand out the PropertyContext that describes its properties.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.treetable.property;

public interface PropertySupport {

    PropertyContext getPropertyContext();
}
