package com.ralnoro.analytics.cmp.sasio;

import com.ralnoro.iom.SAS.IWorkspace;

/**
 * The view of SAS libraries for one workspace.
 */
public class ILibrefFileSystemView extends SASFileSystemView {
	
	public ILibrefFileSystemView(IWorkspace workspace) {
		super();
		setWorkspace(workspace);
	}
	
	/**
	 * The given file system is used as is; no workspace is set here.
	 */
	public ILibrefFileSystemView(ILibrefFileSystem filesystem) {
		super();
		setFileSystem(filesystem);
	}

	/**
   * Returns the file system of this view, creating an ILibrefFileSystem
   * for the workspace if none was set before.
   */
	public FileSystem getFileSystem() {
    FileSystem filesystem = super.getFileSystem();
    if(filesystem == null) {
      filesystem = new ILibrefFileSystem(getWorkspace());
      setFileSystem(filesystem);
    }
    return filesystem;
    
	}
}
