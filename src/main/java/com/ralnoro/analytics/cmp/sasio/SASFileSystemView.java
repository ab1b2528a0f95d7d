package com.ralnoro.analytics.cmp.sasio;

import com.ralnoro.iom.SAS.IWorkspace;

/** Extension of FileSystemView to interact with the Server-side SAS system 
 *  through a {@link com.ralnoro.iom.SAS.IWorkspace IWorkspace}.
 *  @see com.ralnoro.analytics.cmp.sasio.AbstractFileSystemView
 *  @see com.ralnoro.iom.SAS.IWorkspace
 */

public abstract class SASFileSystemView extends RemoteFileSystemView implements SASio{

    /**
     * Null until a workspace is set.
     */
    private IWorkspace _workspace;

    /** Default constructor. */
    public SASFileSystemView() { 
        super();
    }

    /** Constructor using an IWorkspace. 
     * @param workspace the working Workspace
     */
    public SASFileSystemView( IWorkspace workspace ) {
    	// Runs the superclass setup before the workspace is stored.
    	this();
        setWorkspace(workspace);
    }
    /** Sets the {@link com.ralnoro.iom.SAS.IWorkspace IWorkspace} object for this 
     * {@link com.ralnoro.analytics.cmp.sasio.SASFileSystemView FileSystemView}.
     *  @param workspace the workspace to set
     *  @see com.ralnoro.iom.SAS.IWorkspace
     */
    public void setWorkspace( IWorkspace workspace ){
        // Compared by identity. Setting the same instance again does nothing, and null is
        // accepted.
        if( _workspace != workspace ){
            _workspace = workspace;
        }
    }
    /** Gets the {@link com.ralnoro.iom.SAS.IWorkspace IWorkspace} object 
     * used by this {@link com.ralnoro.analytics.cmp.sasio.SASFileSystemView 
     * FileSystemView}.
     *  @see com.ralnoro.iom.SAS.IWorkspace
     */
    public IWorkspace getWorkspace(){
    	return _workspace;
    }

}
