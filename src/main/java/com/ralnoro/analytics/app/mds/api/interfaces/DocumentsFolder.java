/*
 * Subtype of Folder with no methods of its own; Folder.addChildDocumentsFolder returns it.
 */
package com.ralnoro.analytics.app.mds.api.interfaces;

public interface DocumentsFolder extends Folder {

}
