package com.ralnoro.analytics.crm.ma.client;

import java.util.List;

/**
 * A folder plus its child FolderTreeDO nodes; FolderHelper walks these recursively.
 */
public class FolderTreeDO extends FolderDO {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Null until set; FolderHelper treats null as a folder with no children.
	 */
	private List _subFolders;
	
	/**
	 * Constructor
	 */
	public FolderTreeDO(){
	}
	
	/**
	 * Constructor
	 */
	public FolderTreeDO(FolderDO folderDO){
		// Only the folder fields are copied; the new tree has no subfolders until setSubFolders is
		// called.
		super(folderDO);
	}

	/**
	 * @return Returns the _subFolders.
	 */
	public List getSubFolders() {
		return _subFolders;
	}
	/**
	 * @param list The _subFolders to set.
	 */
	public void setSubFolders(List list ) {
		_subFolders = list;
	}
	
	/**
	 * 
	 * @return a shallow copy of the folder info, without sub folders
	 */
	public FolderDO getFolder() {
		// Returns a plain FolderDO so that callers collecting folders get no subtree. Only these
		// five fields are carried over.
		FolderDO folder = new FolderDO();

		folder.setDateModified(getDateModified());
		folder.setName(getName());
		folder.setOwner(getOwner());
		folder.setParentFolder(getParentFolder());
		folder.setPublishState(getPublishState());
		
		return folder;
	}
	
	
}
