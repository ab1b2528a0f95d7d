/*
 * Marker type for a folder that adds no members to those of Folder.
 */
package com.ralnoro.analytics.app.mds.api.interfaces;

public interface TaskFolder extends Folder
{
}
