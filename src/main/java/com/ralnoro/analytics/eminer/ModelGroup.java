package com.ralnoro.analytics.eminer;

/**
 * A group of models in a model repository.
 */
public interface ModelGroup {

	public String getGroupName();
}
