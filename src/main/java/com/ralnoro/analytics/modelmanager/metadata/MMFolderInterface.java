package com.ralnoro.analytics.modelmanager.metadata;

import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
import com.ralnoro.io.InputStreamAdapter;
import com.ralnoro.io.ReaderAdapter;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ItemAlreadyExistsException;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

/**
 * 
 * Metadata Interface used to implement the MMFolder class.
 *
 *
 */
public interface MMFolderInterface extends FolderInterface, MMMetadataInterface{

    /** String identifying the base type for all metadata folder-like objects in MMSvc. */
    static final public String MM_FOLDER_TYPE = "MMFolder";
    
    
    
    /**
     * <p>Gets properties of this object from the metadata repository.  This Map includes
     * the super class properties.
     *
     * <p><b>Supported Metadata Properties</b>
     * <table border cellspacing="0" width="80%">
     *  <tr>
     *      <td align="left">none
     *  </tr>
     * </table>
     *
     * @return Map properties
     */
	Map getProperties() throws RemoteException, ServiceException;

 	/**
	 * <p>Sets properties of this folder in the metadata repository.
     *
     * <p><b>Supported Metadata Properties</b>
     * <table border cellspacing="0" width="80%">
     *  <tr>
     *      <td align="left">none
     *  </tr>
     * </table>
     *
	 * @param properties Map of properties to save to the repository.
	 * @throws RemoteException on failure in the RMI link.
	 * @throws ServiceException on failure in the MetadataFactory.
	 */
    void setProperties(Map<String, Object> properties) throws RemoteException, ServiceException;

 	/**
 	 * Get user properties for this folder.
 	 * <p>
	 * @return Map of user properties
	 */
	Map getUserProperties() throws RemoteException, ServiceException;

	/**
	 * <p>Sets user properties for this folder in the metadata repository.
	 *
	 * @param properties Map of user properties.
	 * @throws RemoteException on failure in the RMI link.
	 * @throws ServiceException on failure in the MetadataFactory. 
	 */
    void setUserProperties(Map properties) throws RemoteException, ServiceException;

    /**
     * <p>Gets the name of the property template of this folder.
     *
     * @return a string representing the name of the modeling template
     * @throws RemoteException on failure in the RMI link.
     */
    public String getPropertyTemplateName()
        throws RemoteException;
    
    /**
     * <p>Gets the <code>owner</code> property of the object.
     *
     * @return owner of this object
     * @throws RemoteException on failure in the RMI link.
     */
    public String getOwner() throws RemoteException;
    
    /**
     * Gets an SMM specific attribute of this metadata object.
     * @param key Name of the attribute.
     * @throws RemoteException on failure in the RMI link.
     * @throws ServiceException on failure in the MetadataFactory. 
     */
	String getMMAttribute(final String key)
		throws RemoteException, ServiceException;
	
    /**
     * Gets all SMM specific attributes for this metadata object.
     * @return Map of SMM attributes
     * @throws RemoteException on failure in the RMI link.
     */
    public Map getMMAttributes() throws RemoteException, ServiceException;

    /**
     * Set non-SAS attributes for this metadata object.  This is a simpler
     * version of setUserProperties(Map map).
     *
     *
     * @throws RemoteException on failure in the RMI link.
     * @throws ServiceException on failure in the MetadataFactory.
     * @see #setGeneralProperties(Map)
     * @see #setUserProperties(Map)
     */
    public void setMMUserAttributes(final Map props) throws RemoteException, ServiceException;

    /**
     * <p>Assigns a new owner to this object.
     *
     * @throws RemoteException on failure in the RMI link.
     * @throws ServiceException on failure in the MetadataFactory. 
     */
    public void setOwner(String owner) throws RemoteException, ServiceException;
	
	/**
	 * Sets an SMM specific attribute for this metadata object.
	 * 
     * @param name Name of the property
     * @param value String which will be interpreted later.
	 * @throws RemoteException on failure in the RMI link.
	 * @throws ServiceException on failure in the MetadataFactory.
	 */
	public void setMMAttribute(final String name, final String value)
		throws RemoteException, ServiceException;


	/**
	 * Batch operation used to set a map of un-related properties.  
	 * 
	 * @param data - Map of properties to be set.
	 * @throws RemoteException on failure in the RMI link.
	 * @throws ServiceException on failure in the MetadataFactory.
	 */
	public void setMMAttributes( final Map data ) 
		throws RemoteException, ServiceException;
	
	/**
	 * Gets all user attributes for this metadata object.
	 */
     public Map getMMUserAttributes()
		throws RemoteException, ServiceException;
     /**
      * <p> Gets the path string to this metadata folder object.
      *
      * @return path string of this metadata folder object
      */
     public String getMMPath()
		throws RemoteException, ServiceException;
     /**
      * <p> helper method.  Returns a string representing the path for object
      *
      * @return path string of this metadata folder object
      */
     public String getMMPath(final String name)
		throws RemoteException;
    
    /**
     * <p>Adds a file to this metadata folder.
     *
     * @param in <param>InputStreamAdapter</param>.  Allows inputstreams to be handled remotely.
     * @param name Name of new content
     * @param overwrite true if we are to always overwrite the content
     * @return newly created content.
     * @throws RemoteException on failure in the RMI link.
     * @throws ItemAlreadyExistsException if a content with name
     *  <param>filename</param> already exists.
     * @throws ServiceException on failure in the MetadataFactory. 
     */
    public ContentInterface addBinaryFile(InputStreamAdapter in,
            String name, 
            boolean overwrite)
		throws RemoteException, ItemAlreadyExistsException, ServiceException;
    
    /**
     * <p>Adds a text file to this metadata folder.
     *
     * @param in <param>ReaderAdapter</param>. 
     * Allows readers to be handled remotely.
     * @param name    Name of new content.
     * @param overwrite true if we are to always overwrite the content
     * @return newly created content.
     * @throws RemoteException on failure in the RMI link.
     * @throws ItemAlreadyExistsException if a content with name
     *  <param>filename</param> already exists.
     * @throws ServiceException on failure in the MetadataFactory. 
     */
    public ContentInterface addTextFile(ReaderAdapter in,
                                        String name, 
                                        boolean overwrite)
		throws RemoteException, ItemAlreadyExistsException, ServiceException;
    
    /**
     * <p>Gets an input stream to the actual binary file content associated
     * with this metadata object.
     *
     * @throws RemoteException on failure in the RMI link.
     * @throws ServiceException on failure in the MetadataFactory.
     * @throws FileNotFoundException Cannot find the specified file.
     */
    public java.io.InputStream getBinaryFile(String filename)
		throws RemoteException, ServiceException, FileNotFoundException;
    
    /**
     * <p>Gets a reader to the actual text file content associated
     * with this metadata object.
     *
     * @throws RemoteException on failure in the RMI link.
     * @throws ServiceException on failure in the MetadataFactory. 
     * @throws FileNotFoundException Cannot find the specified file.
     * @throws UnsupportedEncodingException
     */
    public java.io.Reader getTextFile(String filename)
		throws RemoteException, ServiceException, FileNotFoundException, 
		java.io.UnsupportedEncodingException;
    
    /**
     * <p>Adds a binary attachment to the metadata model.
     *
     * @param in <param>InputStream</param> to the attachment.  An InputStreamAdapter is needed for remote usage.
     * @param name Name of new content
     * @param userProperties values added to the attachments user property map.
     * @return newly created content.
     * @throws RemoteException on failure in the RMI link.
     * @throws ItemAlreadyExistsException if a content with name
     * <param>filename</param> already exists.
     * @throws ServiceException on failure in the MetadataFactory. 
     */
    public ContentInterface addBinaryAttachment(InputStreamAdapter in,
                                                String name,
                                                Map userProperties)
		throws RemoteException, ItemAlreadyExistsException, ServiceException;
    
    /**
     * <p>Adds attachments to this metadata model.
     *
     * @param in A java.io.Reader to the attachment information.  A
     * ReaderAdapter is needed for remote usage.
     * @param name Name of new content
     * @param userProperties values added to the attachments user property map.
     * @return newly created content.
     * @throws RemoteException on failure in the RMI link.
     * @throws ItemAlreadyExistsException if a content with name
     * <param>filename</param> already exists.
     * @throws ServiceException on failure in the MetadataFactory. 
     */
    public ContentInterface addTextAttachment(ReaderAdapter in,
                                              String name,
                                              Map userProperties)
		throws RemoteException, ItemAlreadyExistsException, ServiceException;
    
    /**
     * <p>Gets an input stream to the actual file content of an attachment.
     *
     * @throws RemoteException on failure in the RMI link.
     * @throws ServiceException on failure in the MetadataFactory. 
     * @throws FileNotFoundException Cannot find the specified file.
     */
    public java.io.InputStream getBinaryAttachment(String filename)
		throws RemoteException, ServiceException, FileNotFoundException;
    
    /**
     * <p>Gets a reader to the content of a text attachment.
     *
     * @throws RemoteException on failure in the RMI link.
     * @throws ServiceException on failure in the MetadataFactory. 
     * @throws FileNotFoundException Cannot find the specified file.
     * @throws UnsupportedEncodingException
     */
    public java.io.Reader getTextAttachment(String filename)
		throws RemoteException, ServiceException, FileNotFoundException, 
		java.io.UnsupportedEncodingException;
    
    /**
     * <p>Links an object to this metadata folder.
     *
     * @throws RemoteException on failure in the RMI link.
     */
    public void addAssociation(MetadataInterface obj)
		throws RemoteException, ServiceException;
    
    /**
     * <p>Gets everything associated with this metadata folder.
     *
     * @throws ServiceException on failure.
     * @throws RemoteException on failure in the RMI link.
     */
    public List getAssociatedObjects(String type)
		throws RemoteException, ServiceException;
    
    /**
     * <p>Removes an association to another metadata object.
     *
     * @throws RemoteException on failure in the RMI link.
     * @throws ServiceException on failure in the MetadataFactory.
     */
    public void removeAssociation(MetadataInterface obj)
		throws RemoteException, ServiceException;
    
    /**
     * <p>Adds an entry to the history of this folder object.
     *
     * @param action Management action that was performed.
     * @param description Description of the management action.
     * @throws RemoteException on failure in the RMI link.
     */
    public void addHistory(String action, String description)
		throws RemoteException, ServiceException;
    
    /**
     * <p>Gets the history of this object.
     *
     * <p>The History object is returned as instances of Strings.
     *
     * @return List of String entries
     * @throws RemoteException on failure in the RMI link.
     */
    public java.util.List getHistory()
		throws RemoteException, ServiceException;
    
    /**
     * <p>Gets the history of this metadata folder object.
     * The History is returned as a string.
     *
     * @return History as String
     * @throws RemoteException on failure in the RMI link.
     */
    public String getHistoryAsString()
		throws RemoteException, ServiceException;
    
    /**
     * <p>Adds an entry to the note property of this folder object.
     *
     * @param note Note to store in the folder
     * @throws RemoteException on failure in the RMI link.
     */
    public void addNote(String note)
		throws RemoteException, ServiceException;
    
    /**
     * <p>Gets the notes about the status of this object.
     *
     * <p>The notes objects are returned as instances of Strings.
     *
     * @return List of notes
     * @throws RemoteException on failure in the RMI link.
     */
    public java.util.List getNote()
		throws RemoteException, ServiceException;
    
    /**
     * <p>Gets the notes about the status of this object as a single string.
     *
     * @return formatted note(s).
     * @throws RemoteException on failure in the RMI link.
     */
    public String getNoteAsString()
		throws RemoteException, ServiceException;
    
    /**
     * <p>Gets a list of objects that represent the folders directly contained
     * by this folder.
	 *
	 * <p> If <param>recursive</param> is true, gets a flat list of all objects
	 * that represent the folders contained by this folder.
     *
     * @return List of folders within this folder
     * @throws RemoteException on failure in the RMI link.
     * @throws ServiceException
     */
	List getSubfolders(boolean recursive)
		throws RemoteException, ServiceException;
    
    /**
     * <p>Gets a list of objects that represent the content directly contained
     * by this folder.
	 *
	 * <p> If <param>recursive</param> is true, gets a flat list of all objects
	 * that represent the content contained by this folder.
	 *
     * @return List of content items within this folder
     * @throws RemoteException on failure in the RMI link.
     * @throws ServiceException
     */
	List getContentItems(boolean recursive)
		throws RemoteException, ServiceException;
	
	/**
	 * <p>Gets the content associated with the file.
	 *
	 * @param filename name of file on disk
     * @throws RemoteException on failure in the RMI link.
     * @throws ServiceException
     */	
     public ContentInterface getContent(java.lang.String filename)
		 throws RemoteException, ServiceException, FileNotFoundException;
	
	/**
	 * <p>Gets a particular attachment based on the filename of the physical
	 * file.
	 *
	 * @param filename name of attachment contained by this model
     * @throws RemoteException on failure in the RMI link.
     * @throws ServiceException
	 * @return ContentInterface or null
     */
	public ContentInterface getAttachmentContent(java.lang.String filename)
		throws RemoteException, ServiceException, FileNotFoundException;
	
	/**
	 * Returns the <code>Project</code> that owns this object.
	 *
	 * @throws RemoteException on failure in the RMI link.
	 * @return owning Project.
	 */
	public ProjectInterface findParentProject()
		throws RemoteException, ServiceException;

	/**
	 * Returns the <code>VersionInterface</code> (not metadata Version) that
	 * owns this object.
	 *
	 * @throws RemoteException on failure in the RMI link.
	 * @return owning Version.
	 */
	public VersionInterface findParentVersion()
		throws RemoteException, ServiceException;

	/**
	 * Returns the <code>Lifecycle</code> that owns this object.
	 *
	 * @throws RemoteException on failure in the RMI link.
	 * @return owning Lifecycle
	 */
	public LifecycleInterface findParentLifecycle()
		throws RemoteException, ServiceException;
	
	/**
	 * Removes the user attribute with the given key.
	 * <p>
	 * @param key Name of the user attribute to remove.
	 * @throws RemoteException on failure in the RMI link.
	 * @throws ServiceException on failure in the MetadataFactory. 
	 */
	public void removeUserAttribute( final String key )
		throws RemoteException, ServiceException;
	
	
}
