package com.ralnoro.analytics.app.mds.api.interfaces;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Defines the interface for all folder objects in the repository model. 
 */
public interface Folder extends ServerObj {

    /**
     * Adds a folder to the receiver folder.
     * 
     * @param name the name of the folder being created.
     * @param description the description for the folder.
     * 
     * @return the folder that was added.
     */
	public Folder addChildFolder(String name, String description);

    /**
     * Adds a documents folder to the receiver folder.
     * 
     * @return the folder that was added.
     */
	public DocumentsFolder addChildDocumentsFolder();

	/**
	 * Creates a Customized Documents folder with the specified name and description.
	 * 
	 * @param name the name of the folder being created.
	 * @param description the description for the folder.
	 * @return the newly created folder.
	 */
	public CustomizedDocumentsFolder addChildCustomizedDocumentsFolder(String name, String description);

	/**
	 * Adds a project task as a child to the receiver. 
	 *
	 */
	public Project addChildProjectTask(String name, String description, String type, List<Map<String,String>> inputs, List<Map<String,String>> outputs);
	    
    /**
     * Adds a file to the receiver object.
     * 
     * @param file the file to add.
     * @param fileDesc the file's description.
     * @return true if the file can be successfully added.
     */
    public boolean addFile(File file, String fileDesc);

    /**
     * Adds a file to the receiver object.
     * 
     * @param file the file to add.
     * @param fileDesc the file's description.
     * @param replace true if any existing file with name newFileName should
     *        be replaced; false if addFile should fail if a file
     *        newFileName already exists.
     * @param newFileName the name for the added file.
     * @return true if the file can be successfully added.
     */
    public boolean addFile(File file, String fileDesc, boolean replace, String newFileName);

	/**
	 * The history is returned as a single String, not a list of entries, so callers that need
	 * separate entries must split it themselves.
	 */
	public String getHistory();

	/**
	 * The target is given by two ServerObj arguments, action and position, rather than a Folder,
	 * so any repository object type compiles here.
	 */
	public void paste(ServerObj action, ServerObj position, String text);

	/**
	 * Unlike setRoot, this setter returns a boolean. Check the result rather than assume that
	 * isFrozen now returns b.
	 */
	public boolean setFrozen(boolean b);

	public boolean isFrozen(); 

	/**
	 * isRoot and setRoot hold a flag on the object itself. The parent lookups below are separate
	 * calls, so changing one does not update the other.
	 */
	public boolean isRoot();
	public void setRoot(boolean isRoot);

	/**
	 * The return types differ: Project and Version are typed results, while findParentObject gives
	 * only a Folder. Project extends Folder, so it can also be returned there.
	 */
	public Project findParentProject();
    
    public Version findParentVersion();

    public Folder findParentObject();
}
