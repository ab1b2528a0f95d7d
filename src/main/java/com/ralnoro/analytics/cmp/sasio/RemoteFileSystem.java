package com.ralnoro.analytics.cmp.sasio;

/** Extension of FileSystem to interact with a Remote file system 
 *  (ex. Unix, SAS or other).
 *  @see com.ralnoro.analytics.cmp.sasio.AbstractFileSystem
 */
public abstract class RemoteFileSystem extends AbstractFileSystem {
}
