/*
 * Declares a Folder subtype that adds no members of its own.
 */
package com.ralnoro.analytics.app.mds.api.interfaces;

public interface ModelRetrainFolder
    extends Folder
{
}
