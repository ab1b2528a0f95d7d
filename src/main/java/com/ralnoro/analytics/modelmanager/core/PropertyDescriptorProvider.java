/*
 * A marker interface with no methods, which adds no obligations.
 */
package com.ralnoro.analytics.modelmanager.core;

public interface PropertyDescriptorProvider
{
}
