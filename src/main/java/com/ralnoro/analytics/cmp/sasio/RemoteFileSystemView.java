package com.ralnoro.analytics.cmp.sasio;

/** Extension of FileSystemView to interact with a Remote file system 
 *  (ex. Unix or other).
 *  @see com.ralnoro.analytics.cmp.sasio.AbstractFileSystemView
 */
public abstract class RemoteFileSystemView extends AbstractFileSystemView {
	
    /** Protected Constructor so only extending classes may create instances.
     */
    protected RemoteFileSystemView(){
    	// Protected so that only subclasses create views. No state is added here.
    	super();
    }

}
