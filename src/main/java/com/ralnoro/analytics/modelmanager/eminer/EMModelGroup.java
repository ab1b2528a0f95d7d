/*
 * An interface whose implementers supply one thing: a group name as a String.
 */
package com.ralnoro.analytics.modelmanager.eminer;

public interface EMModelGroup
{
    java.lang.String getGroupName();
}
