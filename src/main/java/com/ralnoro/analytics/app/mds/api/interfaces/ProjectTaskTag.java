package com.ralnoro.analytics.app.mds.api.interfaces;

/**
 * This is is used to ensure that classes can be indentified
 * as part of the Task tag
 */
public interface ProjectTaskTag {

}
