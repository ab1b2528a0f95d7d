package com.ralnoro.analytics.modelmanager.metadata;

import com.ralnoro.analytics.modelmanager.core.AuditTrailManagerImpl;
import com.ralnoro.analytics.modelmanager.core.AuthorizationException;
import com.ralnoro.analytics.modelmanager.core.SummaryInfoImpl;
import com.ralnoro.analytics.modelmanager.core.UUIDInfoImpl;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.TemplateInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
import com.ralnoro.analytics.modelmanager.util.XML;
import com.ralnoro.analytics.modelmanager.util.XMLParseException;
import com.ralnoro.apps.session.server.Logger;
import com.ralnoro.io.InputStreamAdapter;
import com.ralnoro.io.ReaderAdapter;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ItemAlreadyExistsException;
import com.ralnoro.services.information.metadata.Comment;
import com.ralnoro.services.information.metadata.CommentInterface;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.DAVAccessControlEntry;
import com.ralnoro.services.information.metadata.Folder;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.Metadata;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.ReferenceIdentity;
import com.ralnoro.services.information.metadata.RemarksInterface;
import com.ralnoro.services.logging.LoggerInterface;
import com.ralnoro.services.security.Permission;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.webdav.Utils;
import com.ralnoro.text.Message;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.w3c.dom.NodeList;

/**
 * A folder whose properties are stored as namespace-qualified WebDAV attributes. Notes and history
 * are kept as remarks objects in the repository's Notes and Logs root folders, and attachments go
 * in an "Attachment" subfolder. Natural ordering is by name.
 */
public class MMFolder extends Folder implements MMFolderInterface, Comparable
{
	/**
	 * Fixed so that serialized instances stay compatible across builds.
	 */
	private static final long serialVersionUID = 3257854289761481526L;

	private static final LoggerInterface _log = Logger.getLogger(MMFolder.class.getName());

    /**
     * The name of the notes folder.
     * @see #addNote
     * @see #getNote
     */
    private static final String NOTES_FOLDER = "Notes";

    /**
     * The name of the history folder.
     * @see #getHistory
     * @see #addHistory
     */
    private static final String HISTORY_FOLDER = "Logs";

    /**
     * The name of the remarks object for notes.
     * @see #addNote
     * @see #getNote
     */
    private static final String NOTES_REMARK = "Notes";

    /**
     * The name of the remarks object for history.
     * @see #getHistory
     * @see #addHistory
     */
    private static final String HISTORY_REMARK = "Logs";

    /**
     * Static final used to represent an empty string.
     */
    private static final String EMPTY_STRING = "";

    /**
     * The dataset extension.
     */
    private static final String DATASETEXTENSION = "sas7bdat";

    /**
     * The catalog extension.
     */
    private static final String CATALOGEXTENSION = "sas7bcat";

    /**
     * The name of the folder that stores all attachments associated with a MMFolder object.
     */
    private static final String ATTACHMENT_FOLDER = "Attachment";

    /**
     * The encoding scheme.
     */
    private static final String UTF8 = "UTF-8";

    /**
     * Namespace-qualified name of the WebDAV object type property.
     */
    public static final String BIP_TYPE_NAMESPACE =
            "{http://www.ralnoro.com/xml/namespace/services.webdav-1.1}type";

    /**
     * URL-encoded name of the SMM Administrators group.
     */
    public static final String SMM_ADMIN_GROUP = "SMM%20Administrators";

    /**
     * URL-encoded name of the SMM Advanced Users group.
     */
    public static final String SMM_ADVANCED_GROUP = "SMM%20Advanced%20Users";

    /**
     * URL-encoded name of the SMM Users group.
     */
    public static final String SMM_USER_GROUP = "SMM%20Users";

    /**
     * Path segment for Xythos group principals.
     */
    public static String XYTHOS_GROUP_TOKEN = "/xythoswfs/principals/groups/";

    /**
     * Path segment for Xythos principals.
     */
    public static String XYTHOS_USER_TOKEN = "/xythoswfs/principals/";
    
    public MMFolder() throws RemoteException
    {
        super();
    }

    public MMFolder(Object obj, Class cls) throws RemoteException
    {
        super(obj, cls);
    }
    public MMFolder(Object obj) throws RemoteException {
        super(obj);
    }
    public MMFolder(Class cls) throws RemoteException {
        super(cls);
    }
    public String getType() throws RemoteException {
        return "MMFolder";
    }

    public Map getGeneralProperties() throws RemoteException, ServiceException
    {
      try
      {
         /* Refresh the object in order to get the latest changes 
          * on the property it has.
          */
        refresh();
      }
      catch(ServiceException ex)
      {
        // A refresh failure is printed and rethrown as it is. It is not passed through
        // handleAuthorizationException, so a 403 reaches the caller as a plain ServiceException.
        ex.printStackTrace();
        throw ex;
      }
      // This is a new synchronized map on every call. Changing it does not write anything back;
      // use setGeneralProperties for that.
      Map map = Collections.synchronizedMap(new HashMap(32));
      map.put("Name", super.getName());
      map.put("CreationDate", super.getCreateDate());
      map.put("ModificationDate", super.getModifyDate());
      map.put("Description", super.getDescription());
      map.put("Owner", getOwner());
      map.put("UUID", super.getGUID());
      // The SMM path is looked up by entity key through UUIDInfoImpl and is not derived from this
      // object's attributes.
      String smmPath = UUIDInfoImpl.getInstance().getSMMPath(super.getEntityKey());
      map.put("SMMPath", smmPath);
      map.put("URL", super.getEntityURL());
      map.put("EntityKey", super.getEntityKey());
      
      // ReposId is the first segment after the leading two characters of the SMM path. Example:
      // "//Repo/a/b" has its next '/' at 6, so substring(2,6) gives "Repo". A path with no further
      // '/' is taken through to its end.
      int startIndex = 2;
      int endIndex = smmPath.indexOf('/', startIndex);
      if( endIndex == -1 )
      {
        endIndex = smmPath.length();
      }
      
      String reposId = smmPath.substring(startIndex, endIndex);
      map.put("ReposId", reposId);
      return map;
    }

    /**
     * Mutates the caller's map: read-only keys plus Owner and Description are removed from it.
     * Only Owner and Description are applied, and any other keys left in the map are ignored.
     */
    public void setGeneralProperties(Map properties) throws RemoteException, ServiceException
    {
      try
      {
         // We don't support updates on the following metadata values:
         properties.remove("Name");
         properties.remove("CreationDate");
         properties.remove("ModificationDate");
         properties.remove("EntityKey");
         properties.remove("ReposId");
         properties.remove("UUID");
         properties.remove("SMMPath");

         // Get the new values for our supported updates
         String owner = (String) properties.remove("Owner");
         String description = (String) properties.remove("Description");

         // Make the changes on the model manager asset
         if( owner != null )
         {
            setOwner(owner);
         }
         if( description != null )
         {
            super.setDescription(description);
         }

         // update() and refresh() run only when at least one supported value was supplied, so a
         // map holding only read-only keys causes no server round trip.
         if( (owner != null) || (description != null) )
         {
            update();
            refresh();
         }
      }
      catch(ServiceException ex1)
      {
        // A 403 becomes an AuthorizationException, and any other failure is rethrown unchanged.
        handleAuthorizationException(ex1);
      }
    }

    public Map getProperties() throws RemoteException, ServiceException
    {
      try
      {
         /* Refresh the object in order to get the latest changes
          * on the property it has.
          */
        refresh();
      }
      catch(ServiceException ex)
      {
         ex.printStackTrace();
         throw ex;
      }
      return Collections.synchronizedMap(new HashMap(16));
    }

    public void setProperties(Map properties) throws RemoteException, ServiceException
    {
      try
      {
         // Update only if there are attributes to set
         if( properties.size() > 0 ) {
            // An empty map skips the update and refresh entirely. Keys are stored under the
            // mmsasprop namespace.
            setMMAttributes(properties);
            update();
            refresh();
         }
      }
      catch(ServiceException ex1)
      {
        handleAuthorizationException(ex1);
      }
    }

    public Map getUserProperties() throws RemoteException, ServiceException
    {
      try
      {
         /* Refresh the object in order to get the latest changes
          * on the property it has.
          */
        refresh();
      }
      catch(ServiceException ex)
      {
         ex.printStackTrace();
         throw ex;
      }
      // getMMUserAttributes builds a fresh HashMap each time, so edits to the returned map are not
      // persisted.
      return Collections.synchronizedMap(getMMUserAttributes());
    }

    public void setUserProperties(Map properties) throws RemoteException, ServiceException
    {
      try
      {
         // Update only if there are attributes to set
         if( properties.size() > 0 ) {
            // Keys are stored under the mmuserprop namespace. An empty map causes no update.
            setMMUserAttributes(properties);
            update();
            refresh();
         }
      }
      catch(ServiceException ex1)
      {
        handleAuthorizationException(ex1);
      }
    }

    public String getPropertyTemplateName() throws RemoteException
    {
        return getType();
    }

    /**
     * Deletes the folder, then records the deletion in the parent's history when the parent is an
     * MMFolderInterface, and finally removes the summary record. If the history step throws, the
     * summary record is not deleted.
     */
    public void delete() throws RemoteException, ServiceException
    {
       // Get some info before deleting
       String folderName = getName();
       // Name, parent and entity key are read before super.delete(), because the steps after the
       // delete still need them.
       FolderInterface parent = getParent();
       // The summary record is keyed by the entity key, even though the variable is named smmPath.
       String smmPath = getEntityKey();

       // Delete the folder
       super.delete();

       // Update the parent folder's history if necessary
       if( parent instanceof MMFolderInterface )
       {
          ((MMFolderInterface)parent).addHistory(
             Message.format(RB.getResources(), "delete.txt", null),
             Message.format(RB.getResources(), "delete.mmfolder.object.txt", getType(), folderName)
          );
       }

       // Delete the summary record
       SummaryInfoImpl.getInstance().delete(smmPath);
    }

    public String getMMPath() throws RemoteException, ServiceException
    {
       return getMMPath( getEntityKey() );
    }

    public String getMMPath(String entityKey) throws RemoteException
    {
      int ySt, yFin;

      if (entityKey==null)
        return "";

      ySt = entityKey.indexOf("//");
      yFin = entityKey.lastIndexOf("/");
      // yFin >= 3 ensures the last "/" lies beyond the start of the key.
      if ((ySt != -1 && yFin >= 3)){
        return entityKey.substring(ySt, yFin);
      }
      return entityKey;

    }

    public void setOwner(String owner) throws RemoteException, ServiceException
    {
        setMMAttribute("Owner", owner);
    }

    public String getOwner() throws RemoteException
    {
        return getMMAttribute("Owner");
    }

    public ContentInterface addTextFile(ReaderAdapter javaio_reader, String contentName, boolean overwrite)
            throws RemoteException, ItemAlreadyExistsException, ServiceException {
        // The overwrite flag is passed through as isUpdate. The item id is built from this folder.
        return addTextContent(javaio_reader, getItemID(this, contentName), contentName, null, overwrite);
    }

    public ContentInterface addBinaryFile(InputStreamAdapter javaio_stream, String contentName, boolean overwrite)
            throws RemoteException, ItemAlreadyExistsException, ServiceException {
        return addBinaryContent(javaio_stream, getItemID(this, contentName), contentName, null, overwrite);
    }

    public void setMMAttribute(String attrName, String attrValue)
            throws RemoteException, ServiceException {
        setMMAttribute(attrName, attrValue, "{http://www.ralnoro.com/xml/namespace/mmsasprop.webdav1.1}");
    }

    public String getMMAttribute(String attributeName)
            throws RemoteException {
        return getMMAttribute(attributeName, "{http://www.ralnoro.com/xml/namespace/mmsasprop.webdav1.1}");
    }

    public void setMMAttributes(Map attributes)
            throws RemoteException, ServiceException {
        setMMAttributes(attributes, "{http://www.ralnoro.com/xml/namespace/mmsasprop.webdav1.1}");
    }

    public Map getMMAttributes()
            throws RemoteException {
        return getMMAttributes("{http://www.ralnoro.com/xml/namespace/mmsasprop.webdav1.1}");
    }

    /* Model Manager User Namespace Methods */

    public void setMMUserAttributes(Map attributes)
            throws RemoteException, ServiceException {
        setMMAttributes(attributes, "{http://www.ralnoro.com/xml/namespace/mmuserprop.webdav1.1}");
    }

    public Map getMMUserAttributes()
            throws RemoteException {
        return getMMAttributes("{http://www.ralnoro.com/xml/namespace/mmuserprop.webdav1.1}");
    }

    public void setMMAttribute(String attributeName, String attrValue, String namespace)
            throws RemoteException, ServiceException {
        super.setAttribute(namespace + attributeName, attrValue);
    }

    /**
     * Attribute names are the namespace in braces followed by the plain name.
     */
    public String getMMAttribute(String attrName, String namespace) throws RemoteException
    {
      try
      {
        return super.getAttribute(namespace+attrName);
      }
      catch(ServiceException ex)
      {
        // A ServiceException is logged and turned into "", so callers cannot tell a read failure
        // from an empty value.
        _log.warn(ex.getLocalizedMessage());
        return "";
      }
    }

    public void addAssociation(MetadataInterface newAssoc)  throws RemoteException, ServiceException
    {
      // gets the entity key and the asset type
      String metadataEnttyKey = newAssoc.getEntityKey();

      // The asset type becomes the attribute name, so each type keeps its own link list.
      String assetType = newAssoc.getType();

      String assocList = super.getAttribute("{http://www.ralnoro.com/xml/namespace/mmlinks.webdav1.1}" + assetType);

      // Links are kept as one comma-separated string of entity keys, stored under the asset type's
      // name in the links namespace. A key that is already present is appended again, because
      // nothing here filters duplicates. This method does not call update() or refresh().
      if (assocList != null && assocList.trim().length() > 0)
      {
          //Add the link to the asset
          this.setMMAttribute(assetType, assocList+","+metadataEnttyKey, "{http://www.ralnoro.com/xml/namespace/mmlinks.webdav1.1}");
      }
      else
      {
          //Add the first link to the asset
          this.setMMAttribute(assetType, metadataEnttyKey, "{http://www.ralnoro.com/xml/namespace/mmlinks.webdav1.1}");

      }
    }

    public List getAssociatedObjects(String assetType) throws RemoteException, ServiceException
    {
        List linkedObjs = new ArrayList();

        String assocList = this.getMMAttribute(assetType, "{http://www.ralnoro.com/xml/namespace/mmlinks.webdav1.1}");

        if (assocList != null && assocList.trim().length() > 0)
        {
            // The negative limit keeps empty trailing tokens, so "a,b," yields three entries. Each
            // key is fetched separately, and keys that resolve to null are left out of the result.
            String[] metadataList = assocList.split(",", -2);

            for (int i = 0; i < metadataList.length; i++)
            {
               MetadataInterface mdInterfaceObj = (MetadataInterface)
               Metadata.getInformationService().fetchEntityByKey(
               _repository.getUserContext(), metadataList[i]);

               if( mdInterfaceObj != null )
                  linkedObjs.add(mdInterfaceObj);
            }
            return linkedObjs;
        }
        else
        {
            //no association links for that type of asset
            return linkedObjs;
        }

    }

    /**
     * Removes a metadata link from the current MMFolder asset.
     * @param assocObj metadata object to be removed from the current MMFolder asset
     * @throws RemoteException if an error occurs during a remote method call.
     * @throws ServiceException if an error occurs when working with in BI services.
     */
    public void removeAssociation(MetadataInterface assocObj)
                                                    throws RemoteException, ServiceException{

      // gets the asset type
       String assetType =  assocObj.getType();
       String metadataEntityKey = assocObj.getEntityKey();

       //get the current value from the attribute
       String metadataEntityKeyList = this.getMMAttribute(assetType, "{http://www.ralnoro.com/xml/namespace/mmlinks.webdav1.1}");

       if (metadataEntityKeyList != null && metadataEntityKeyList.trim().length() > 0)
       {
           //If the metadataEntityKey exists in the list remove the metadataEntityKey

           int index = indexOfKey(metadataEntityKeyList, metadataEntityKey);
           // The match is on whole comma-separated entries of the stored list, so the key is
           // located by its first complete occurrence only.
           if (index == -1)
           {
               //metadataEntityKey is not in the list, do nothing
                return;
            }
           // Rebuilds the comma list without the key. Examples: "k1,k2,k3" minus "k2" gives index
           // 3, so the prefix is "k1," and the rest starts at 3+2+1=6 ("k3"), giving "k1,k3".
           // Minus "k3" gives index 6, which equals lastIndexOf(",")+1, so the prefix "k1,k2,"
           // loses its trailing comma and the result is "k1,k2". A lone "k1" becomes "".
           String playACurrentValue1 = metadataEntityKeyList.substring(0, index);
           String playACurrentValue2 = "";
           // With no comma, the list holds exactly one key and the result is the text around it,
           // which is "" when the key is the whole value.
           if (metadataEntityKeyList.indexOf(",") == -1)
           {
               //There is only one value in the list and it is the
               //value to be removed
               playACurrentValue2 = metadataEntityKeyList.substring(
                       index + metadataEntityKey.length(), metadataEntityKeyList.length());
           }
           else if (index == metadataEntityKeyList.lastIndexOf(",") + 1)
           {
               //If the metadataEntityKey is the last in the list and it is
               //not the only one int the list erase the "," and remove the
               //metadataEntityKey
               playACurrentValue2 = metadataEntityKeyList.substring(index + metadataEntityKey.length(), metadataEntityKeyList.length());
               // Drops the comma that separated the last key from its predecessor, so the list
               // never ends with ",".
               playACurrentValue1 = playACurrentValue1.substring(0, playACurrentValue1.length() - 1);
           }
           else
           {
               //The metdataEntityKey is in the list, but it has one element after it. So
               //we need to keep the next value
               playACurrentValue2 = metadataEntityKeyList.substring(index + metadataEntityKey.length() + 1, metadataEntityKeyList.length());
           }

           //set the new value into the attribute
           this.setMMAttribute(assetType, playACurrentValue1 + playACurrentValue2, "{http://www.ralnoro.com/xml/namespace/mmlinks.webdav1.1}");
       }

    }


    private static int indexOfKey(String list, String key)
    {
        int index = list.indexOf(key);
        while (index != -1)
        {
            int end = index + key.length();
            if ((index == 0 || list.charAt(index - 1) == ',')
                    && (end == list.length() || list.charAt(end) == ','))
            {
                return index;
            }
            index = list.indexOf(key, index + 1);
        }
        return -1;
    }

    // Reporting History methods
    public void addHistory(String action, String text)
            throws RemoteException, ServiceException
    {
        // Objects whose parent is a template keep no history.
        if( getParent() instanceof TemplateInterface )
           return;

        // Add an entry to the remarks object for this object.
        addRemarksText(HISTORY_REMARK, text);

        // Log it to the audit trail.
        try {
            // The remark is stored first. An IOException from the audit trail is turned into a
            // ServiceException only after that entry has been written.
            UserContextInterface usc = _repository.getUserContext();
            AuditTrailManagerImpl.getInstance().addEntry(action, usc.getName(), getEntityURL(), text);
        } catch (IOException exc) {
            throw new ServiceException(exc.getLocalizedMessage());
        }
    }

    /**
     * Calling this may create the history remarks object if none exists yet.
     */
    public List getHistory() throws RemoteException, ServiceException {
        return getRemarksText(HISTORY_REMARK);	
    }

    public String getHistoryAsString() throws RemoteException, ServiceException {
        return getRemarksTextAsString(HISTORY_REMARK);	
    }

    public void addNote(String note) throws RemoteException, ServiceException {
        addRemarksText(NOTES_REMARK, note);
    }

    /**
     * Calling this may create the notes remarks object if none exists yet.
     */
    public List getNote() throws RemoteException, ServiceException {
        return getRemarksText(NOTES_REMARK);
    }

    public String getNoteAsString() throws RemoteException, ServiceException {
        return getRemarksTextAsString(NOTES_REMARK);
    }

    /* Folder Methods */

    public List getContentItems(boolean bol) throws RemoteException, ServiceException {      
      /* get all the items in this folder */
      List list = super.getItems();
      
      /* get rid of the objects that are not ContentInterface
       * and add ContentInterface into the list we return.
       */
      List rList = new ArrayList();
      // Only ContentInterface items are kept, and the result is always sorted with
      // MMObjectComparator.
      for(Iterator it = list.iterator(); it.hasNext(); ) {
        MetadataInterface mdInterface = (MetadataInterface) it.next();
        if(mdInterface instanceof ContentInterface) {
          rList.add(mdInterface);
        }
      }
      Collections.sort(rList, getComparator());
      return rList;
    }

    public List getSubfolders(boolean sort) throws RemoteException, ServiceException {
      List folderList = super.getSubfolders();
      if(sort) {
          // Sorts the list returned by the superclass in place.
          Collections.sort(folderList, getComparator());
      }
      return folderList;
    }
    
    public Comparator getComparator() throws  RemoteException {
      return new MMObjectComparator();
    }
    
    public List getSubfolders() throws RemoteException, ServiceException {
      return super.getSubfolders();
    }
    
    /*
     * Implementation of the Comparable interface.
     */
    public int compareTo(Object obj) {
        // Objects that are not MMFolder, and failures to read a name, compare as equal (0). Names
        // are compared with String.compareTo, which is case-sensitive.
        if(obj instanceof MMFolder == false) {
            return 0;
        }
        try {
            return getName().compareTo(((MMFolder)obj).getName());
        } catch(RemoteException exc) {
            return 0;
        }
    }
    
    public InputStream getBinaryFile(String fileName) 
            throws RemoteException, ServiceException, FileNotFoundException {
        ContentInterface content = getContent(this, fileName);
        if(content == null) {
            throw new FileNotFoundException(
                    new StringBuffer().append(fileName).append(" does not exist at the following location: ").append(getPath()).toString());
        }
        return new InputStreamAdapter(content.getContentAsStream());
    }
    
    public Reader getTextFile(String fileName)
            throws RemoteException, ServiceException, FileNotFoundException, UnsupportedEncodingException {
        ContentInterface content = getContent(this, fileName);
        if(content == null) {
            throw new FileNotFoundException(
                    new StringBuffer().append(fileName).append(" does not exist at the following location: ").append(getPath()).toString());
        }
        // Decoded as UTF-8, matching the content type written by addTextContent.
        return new ReaderAdapter(new InputStreamReader(content.getContentAsStream(), UTF8));
    }
    
    public ContentInterface addBinaryAttachment(InputStreamAdapter stream,
                                                String filename,
                                                Map contentAttributes)
            throws RemoteException, ItemAlreadyExistsException, ServiceException {
        // The Attachment subfolder is created on first use. Overwrite is off, so reusing a
        // filename raises ItemAlreadyExistsException.
        FolderInterface attachmentFolder = getSubfolder(ATTACHMENT_FOLDER);
        if(attachmentFolder == null) {
            attachmentFolder = makeSubfolder(ATTACHMENT_FOLDER);
        }
        return addBinaryContent(stream, getItemID(attachmentFolder, filename), filename, contentAttributes, false);
    }

    public ContentInterface addTextAttachment(ReaderAdapter reader,
                                              String filename,
                                              Map contentAttributes)
            throws RemoteException, ItemAlreadyExistsException, ServiceException {
        FolderInterface attachmentFolder = getSubfolder(ATTACHMENT_FOLDER);
        if(attachmentFolder == null) {
            attachmentFolder = makeSubfolder(ATTACHMENT_FOLDER);
        }
        return addTextContent(reader, getItemID(attachmentFolder, filename), filename, contentAttributes, false);
    }
       
    public InputStream getBinaryAttachment(String fileName)
            throws RemoteException, ServiceException, FileNotFoundException {
        // A folder without an Attachment subfolder and a missing file raise different
        // FileNotFoundException messages.
        FolderInterface attachmentFolder = getSubfolder(ATTACHMENT_FOLDER);
        if(attachmentFolder == null) {
            throw new FileNotFoundException(new StringBuffer().append(getName()).append(" does not have any attachment.").toString());
        }
        ContentInterface content = getContent(attachmentFolder, fileName);
        if(content == null) {
            throw new FileNotFoundException(
                    new StringBuffer().append(fileName).append(" does not exist at the following location: ").append(attachmentFolder.getPath()).toString());
        }
        return new InputStreamAdapter(content.getContentAsStream());
    }
    
    public Reader getTextAttachment(String fileName) 
            throws RemoteException, ServiceException, FileNotFoundException, UnsupportedEncodingException {
        FolderInterface attachmentFolder = getSubfolder(ATTACHMENT_FOLDER);
        if(attachmentFolder == null) {
            throw new FileNotFoundException(new StringBuffer().append(getName()).append(" does not have any attachment.").toString());
        }
        ContentInterface content = getContent(attachmentFolder, fileName);
        if(content == null) {
            throw new FileNotFoundException(
                    new StringBuffer().append(fileName).append(" does not exist at the following location: ").append(attachmentFolder.getPath()).toString());
        }
        return new ReaderAdapter(new InputStreamReader(content.getContentAsStream(), UTF8));
    }

    public ContentInterface getContent(String fileName) throws RemoteException, ServiceException, FileNotFoundException {
        return getContent(this, fileName);
    }

    public ContentInterface getAttachmentContent(String fileName) throws RemoteException, ServiceException, FileNotFoundException {
        FolderInterface attachmentFolder = getSubfolder(ATTACHMENT_FOLDER);
        if(attachmentFolder == null) {
            throw new FileNotFoundException(new StringBuffer().append(getName()).append(" does not have any attachment.").toString());
        }
        return getContent(attachmentFolder, fileName);
    }

    public List getItems() throws ServiceException, RemoteException {
        return super.getItems();
    }

    public ProjectInterface findParentProject() throws RemoteException, ServiceException {
        ProjectInterface parent = null;
        FolderInterface folder = this;
        boolean stay = true;

        while( stay && folder != null )
        {
           // The walk starts at this folder, so it returns itself when it is the wanted type.
           // MMRoot is checked for the type before the walk stops there, and null is returned when
           // no match is found.
           if( folder instanceof ProjectInterface )
           {
              parent = (ProjectInterface)folder;
              stay = false;
           }
           // Stop at MMRoot
           else if( "MMRoot".equals(folder.getName()) )
           {
              stay = false;
           }
           // getParent is called once more even on the iteration that ends the loop.
           folder = folder.getParent();
        }
        return parent;
    }

    public VersionInterface findParentVersion() throws RemoteException, ServiceException {
        VersionInterface parent = null;
        FolderInterface folder = this;
        boolean stay = true;

        while( stay && folder != null )
        {
           if( folder instanceof VersionInterface )
           {
              parent = (VersionInterface)folder;
              stay = false;
           }
           // Stop at MMRoot
           else if( "MMRoot".equals(folder.getName()) )
           {
              stay = false;
           }
           folder = folder.getParent();
        }
        return parent;
    }

    public LifecycleInterface findParentLifecycle() throws RemoteException, ServiceException {
        LifecycleInterface parent = null;
        FolderInterface folder = this;
        boolean stay = true;

        while( stay && folder != null )
        {
           if( folder instanceof LifecycleInterface )
           {
              parent = (LifecycleInterface)folder;
              stay = false;
           }
           // Stop at MMRoot
           else if( "MMRoot".equals(folder.getName()) )
           {
              stay = false;
           }
           folder = folder.getParent();
        }
        return parent;
    }

    /* Utility Methods */

    /**
     * Private utility method for creating a new notes or a history object.<p>
     * The method assumes that the parent folder for the requested remarks object has
     * already been created and exists within the metadata repository.
     * @param remarksName name of the remarks object to create.
     *                    For example, <code>NOTES_REMARK</code>.
     * @return a remarks object that has been added to the proper parent folder.
     * @throws ServiceException if an error occurs when working with in BI services.
     * @throws RemoteException if an error occurs during a remote method call.
     */
    private RemarksInterface createRemarks(final String remarksName)
        throws RemoteException, ServiceException {
        try
        {
           // Stays null until a folder exists and an item has been created for it.
           RemarksInterface remarks = null;

           // create new remarks object
           if (NOTES_REMARK.equals(remarksName))
           {
              // Create a new notes object.
              FolderInterface folder = getRepository().getRootFolder(NOTES_FOLDER);

              if( folder == null ) {
                 // If we are asked to create a note but there is no notes folder
                 // configured for this repository, then we have to bail out and just
                 // return null because all other approaches will fail.
                 _log.info("Asked to create a note but the notes folder does not exist yet.");
                 return remarks;
              }

              // The remarks object is named after this folder's GUID, which is how getRemarks
              // finds it again.
              remarks = (RemarksInterface)folder.addNewItem(getGUID(), "remarks");

              // Add the new remark object to the parent notes folder.
              try
              {
                 // If linking fails for notes, the new object is deleted and null is returned, so
                 // no unlinked remarks object remains.
                 addRemark(remarks);
              }
              catch(ServiceException ex)
              {
                 remarks.delete();
                 remarks = null;
                 refresh();
              }
           }
           else if (HISTORY_REMARK.equals(remarksName))
           {
              // Create a new history object.
              FolderInterface folder = getRepository().getRootFolder(HISTORY_FOLDER);

              if( folder == null ) {
                 // If we are asked to create a history entry but there is no history folder
                 // configured for this repository, then we have to bail out and just
                 // return null because all other approaches will fail.
                 _log.info("Asked to create a history entry but the history folder does not exist yet.");
                 return remarks;
              }

              // The history path has no such rollback: a linking failure goes to the handler and
              // is rethrown.
              remarks = (RemarksInterface)folder.addNewItem(getGUID(), "remarks");

              // Add the new remark object to the parent log folder.
              addRemark(remarks);
           }
           // Any category other than Notes or Logs returns null.
           return remarks;
        }
        catch(ServiceException ex)
        {
          handleAuthorizationException(ex);
          return null;
        }
    }

    /**
     * Utility function to set multiple metadata on the Xythos metadata object.
     * @param map a map that contains metadata keys and values.
     * @param prefix the namespace that will be used to qualify the metadata.
     * @throws RemoteException if an error occurs during a remote method call.
     * @throws ServiceException if an error occurs when working with in BI services.
     */
    protected void setMMAttributes(Map map, String prefix) 
            throws RemoteException, ServiceException {
        final int prefixLength = prefix.length();
        String key;
        String value;
        Map properties = new HashMap();
        // One buffer is reused for every key: the key is appended after the prefix, then cut back
        // off. Example: prefix "{ns}" (length 4) plus "Owner" gives "{ns}Owner", and delete(4,9)
        // restores "{ns}".
        StringBuffer sb = new StringBuffer(prefix);
        for(Iterator iter = map.keySet().iterator(); iter.hasNext();) {
            key = (String)iter.next();
            value = (String) map.get(key);
            // Null or blank keys are skipped. Values are cast to String, so a non-String value
            // raises ClassCastException.
            if(key != null && key.trim().length() >= 1) {
                sb.append(key);
                properties.put(sb.toString(), value);
                sb.delete(prefixLength, prefixLength + key.length());
            }
        }
        // Everything is sent in one setAttributes call. This method does not update or refresh;
        // callers do.
        super.setAttributes(properties);
    }

    /**
     * Utility function to get all of the metadata for a given namespace from the metadata object.
     * We do not allow access to the raw metadata so we cheat here and pull out only the
     * metadata that matches the namespace passed as an argument.
     * @param nameSpace the namespace that will be used to qualify the metadata.
     * @return the metadata found for the requested namespace (never null).
     * @throws RemoteException if an error occurs during a remote method call.
     */
    protected Map getMMAttributes(String nameSpace)
            throws RemoteException {
        Map properties = null;
        try
        {
          // On a read failure, an empty map is returned, the same as for an object with no
          // attributes in the namespace.
          properties = super.getAttributes();
        }
        catch(ServiceException ex1) 
        {
          _log.warn(ex1.getLocalizedMessage());
          return new HashMap();
        }
        HashMap attributes = new HashMap();
        String key;
        for(Iterator iter = properties.keySet().iterator(); iter.hasNext();) 
        {
            key = (String)iter.next();
            // The namespace is stripped through the last "}", so "{ns}Owner" is stored as "Owner".
            if (key.startsWith(nameSpace))
            {
                //remove namespace from key before puting in the map
                attributes.put(key.substring(key.lastIndexOf("}") + 1), (String) properties.get(key));
            }
        }
        return attributes;
    }

    /**
     * Utility function to convert a map to a single string.<p>
     * The string returned will delimit keys and values within the map using a semicolon (;).
     * For example if the map contained {a=1,b=2,c=3} then the following string would be
     * returned: "a;1;b;2;c;3".<p>
     * The map must contain <code>String</code> keys and values. Any other object types will
     * cause that key value pair to be dropped. If the requested map is empty or if no entries
     * are found, then an empty string will be returned.
     * @param map a <code>Map</code> object to be converted.
     * @return a string representation of the map or an empty string.
     * @see #getMap
     */
    protected String convertMapToString(Map map) {
        if(map == null || map.isEmpty()) {
            return EMPTY_STRING;
        }
        StringBuffer sb = new StringBuffer();
        // Entries come out in the map's own iteration order. Pairs whose key or value is not a
        // String are skipped.
        for(Iterator iter = map.keySet().iterator(); iter.hasNext();) {
            Object key = iter.next();
            Object value = map.get(key);
            if(key instanceof String && value instanceof String) {
                sb.append(new StringBuffer((String)key).append(";").append((String)value).toString());
                if(iter.hasNext()) {
                    sb.append(";");
                }
            }
        }
        return sb.toString();
    }

    /**
     * Utility function to parse the metadata value associated with a given metadata key into a <code>Map</code>.<br>
     * The parse assumes delimiters are semicolons.<br>
     * If the metadata exists, then key and value can be obtained as follows: <pre>
     * hashmap = getMap(attribute);
     * for (Iterator iter = hashmap.entrySet().iterator(); iter.hasNext();) {
     *     Map.Entry entry = (Map.Entry) iter.next();
     *     String key = (String)entry.getKey();
     *     String val = (String)entry.getValue();</pre>
     * Unless there is an exception during the parse, then this method will always return a map.
     * @param attribute a <code>String</code> representing a property value.
     * @return the <code>Map</code> representation of the attribute value (never null).
     * @throws RemoteException when there is a problem getting the metadata property.
     * @see #convertMapToString
     */    
    protected Map getMap(String attribute) throws RemoteException
    {
      Map props = new TreeMap();
      String temp = getMMAttribute(attribute);

      if (temp == null)
          return props;
      // split drops trailing empty tokens, so "a;;" yields just "a" and an empty map. Pairs are
      // read two at a time: "a;1;b" gives {a=1}, and the unpaired "b" is dropped. The TreeMap
      // keeps the keys sorted, and a repeated key keeps its last value.
      String[] tokens = temp.split(";");
      int ix;
      int max1 = tokens.length - 1;
      int max2 = tokens.length;
      Object key = null;
      Object val = null;

      for(ix = 0; ix < max2; ix += 2)
      {
        // prevent index out of bounds on odd number of elements
        if ((ix + 1) > max1)
          break;
        key = tokens[ix];
        val = tokens[ix + 1];
        props.put(key, val);
      }
      return props;
    }

    /**
     * Utility method to parse the metadata value associated with a given metadata key into a <code>List</code>.<br>
     * The parse assumes delimiters are semicolons. The order of the elements in the list is the same as the order
     * in which the elements are found when parsing the original string.<br>
     * If the metadata exists, then each element can be obtained as follows: <pre>
     * list = getList(attribute);
     * for (Iterator iter = list.iterator(); iter.hasNext();) {
     *     String element = (String)iter.next();</pre>
     * If the value of the metadata property is <code>null</code> or an empty string, then this
     * method will still return a <code>List</code>.
     * @param attribute the name of the metadata part to retrieve.
     * @return the <code>List</code> representation of the attribute metadata (never null).
     * @throws RemoteException when there is a problem getting the metadata property.
     */    
    protected List getList(String attribute) throws RemoteException {
        List list = new ArrayList();
        String temp = getMMAttribute(attribute);
        if(temp == null || temp.trim().length() < 1) {
            return list;
        }
        // Empty strings in the middle are kept: "a;;b" gives "a", "", "b". Trailing empty tokens
        // are dropped.
        String[] tokens = temp.split(";");
        for(String value : tokens) {
            list.add(value);
        }
        return list;
    }

    /**
     * Utility method to parse the metadata value associated with a given metadata key into a <code>Long</code>.<br>
     * If no value exists for the metadata key or there is a parsing problem, then zero (0) is returned.
     * @param attribute the name of the metadata part to retrieve.
     * @return the <code>Long</code> representation of the attribute metadata.
     * @throws RemoteException when there is a problem getting the metadata property.
     */        
    protected Long getLong(String attribute) throws RemoteException
    {
        final String temp = getMMAttribute(attribute);
        Long ret = null;
        try
        {
           // Long.valueOf throws NumberFormatException for null, blank or non-numeric text, so all
           // of those yield 0.
           ret = Long.valueOf(temp);
        }
        catch(NumberFormatException ex1)
        {
           ret = new Long(0);
        }
        return ret;
    }

    /**
     * Utility method to parse the metadata value associated with a given metadata key into a <code>Integer</code>.<br>
     * If no value exists for the metadata key or there is a parsing problem, then zero (0) is returned.
     * @param attribute the name of the metadata part to retrieve.
     * @return the <code>Integer</code> representation of the attribute metadata.
     * @throws RemoteException when there is a problem getting the metadata property.
     */        
    protected Integer getInteger(String attribute) throws RemoteException
    {
        final String temp = getMMAttribute(attribute);
        Integer ret = null;
        try
        {
           // Integer.valueOf throws NumberFormatException for null, blank or non-numeric text, and
           // for values outside the int range, so all of those yield 0.
           ret = Integer.valueOf(temp);
        }
        catch(NumberFormatException ex1)
        {
           ret = new Integer(0);
        }
        return ret;
    }

    /**
     * Utility method to get the metadata value associated with a given metadata key.<br> 
     * If there is no value associated with the name then an empty string is returned.
     * @param attribute the name of the metadata part to retrieve.
     * @return the <code>String</code> value of the metadata.
     * @throws RemoteException when there is a problem getting the metadata property.
     */            
    protected String getString(String attribute) throws RemoteException {
        final String temp = getMMAttribute(attribute);
        return (temp == null) ? EMPTY_STRING : temp;
    }
    
    /**
     * Utility method to get a <code>String</code> from a <code>Reader</code> object.
     * @param in a <code>Reader</code> from which to read the data
     * @return a <code>String</code> which contains all the data from the reader, one line per line break
     */
    protected String getString(Reader in) {
        // Every line gets "\n" appended, so line endings come out as "\n" and the result ends with
        // "\n" even if the source did not. The reader is not closed here.
        BufferedReader bufReader = new BufferedReader(in);
        StringBuffer strBuffer = new StringBuffer();
        try {
            String line = "";
            while ((line = bufReader.readLine()) != null) {
                strBuffer.append(line);
                strBuffer.append("\n");
            }
        } catch (IOException ex) {
        	// A read error is printed, and whatever was read up to that point is returned.
        	ex.printStackTrace();
        }
        return strBuffer.toString();
    }

    /**
     * This method parses an XML file asset of the passed in content name from the given
     * folder, and adds the name/value pairs of variable names and their respective attributes as
     * metadata to this folder.
     * @param fileName name of the xml file asset to be parsed
     * @param prefix metadata namespace within which the variable name/value pairs are added
     *        as metadata on to the current folder.
     *
     */
    protected ContentInterface addVariables(final String fileName, final String prefix) 
            throws RemoteException, ServiceException {
        ContentInterface content;
        try {
        	// A missing file returns null and leaves the folder's attributes untouched.
        	content = (ContentInterface)getItem(fileName);
        
            if (content != null) {
                InputStream in = content.getContentAsStream();
                NodeList rootList = null;
                Map map = new HashMap();
                
                //Parse the xml in order to get the variable list
                try {
                    rootList = XML.parse(in).getElementsByTagName("VARIABLE");
                } catch (XMLParseException exc) {
                    _log.error(exc.getLocalizedMessage());
                    // Parse failures are rethrown as ServiceException. This is caught by the outer
                    // handler and reaches the caller as a ServiceException.
                    throw new ServiceException("The XML passed is not valid xml for model variables.");
                }
                map = Variable.getVarInfo(rootList);
                /*
                 * Remove the current metadata with this prefix,
                 * then set the new one
                 */
                removeMMAttributes(prefix);
                // removeMMAttributes has already persisted the removal of the old entries in this
                // namespace. If this step or the update fails, the namespace is left empty rather
                // than holding the old values.
                setMMAttributes(map, prefix);
                update();
                refresh();
            }
        } catch(ServiceException exc) {
        	handleAuthorizationException(exc);
        	return null;
        }
    	return content;
    }

    /**
     * Adds a map to this folder asset by converting it to metadata for the current folder.
     *
     * @param metadata set of metadata to be added to this object.  The elements in the map must be
     *        String values and will be added individually to the metadata block within the context
     *        provided by the prefix.
     * @param prefix context to hold the metadata that is added.
     * @throws RemoteException if a Java RMI error occurs while communicating with the metadata server.
     * @throws ServiceException if a BI framework service error occurs while communicating with the metadata server.
     *
     */
    protected void addVariables(Map metadata, String prefix) 
            throws RemoteException, ServiceException {
        try {
        	// Removal is persisted before the new values are set, so a failure in the later steps
        	// leaves the namespace empty.
        	removeMMAttributes(prefix);
            setMMAttributes(metadata, prefix);
            update();
            refresh();
        } catch(ServiceException exc) {
        	handleAuthorizationException(exc);
        }
    }

    /**
     * Utility method to convert the entries of a variable map into <code>Variable</code>
     * objects, and return an array of Variable objects.
     *
     * @param map a <code>Map</code> from which to get the <code>Variable</code>objects.
     *        For each entry in this <code>Map</code>, the key is the name of the <code>Variable</code>,
     *        and the value is a String that holds the <code>Variable</code> attributes.
     *
     * @return a Variable array containing the variable objects built from the map.
     * @throws IllegalArgumentException if <code>map</code> is <code>null</code>.
     *
     */
    protected Variable[] getVars(Map map) {
        if(map == null) {
            throw new IllegalArgumentException("The map argument was null.");
        }

        // Build an aray of Variable objects
        ArrayList list = new ArrayList();

        for(Iterator iter = map.keySet().iterator(); iter.hasNext();) {
            String name = (String)iter.next();
            // Values are split on the literal "|$", and the negative limit keeps empty fields.
            // "a|$b|$|$" gives "a", "b", "", "". At least four fields are needed, or indexing
            // fails with ArrayIndexOutOfBoundsException.
            String[] tokens = ((String) map.get(name)).split("\\|\\$", -2);
            list.add(new Variable(name, tokens[0], tokens[1], tokens[2], tokens[3]));
        }
        return (Variable[]) list.toArray(new Variable[list.size()]);
    }

    /**
     * Reads the content of the file specified by <code>fileName</code>
     * and returns it as a string.
     *
     * @param fileName name of the file (in the current folder) whose content is returned.
     * @return the content of the file, or <code>null</code> if the file does not exist.
     * @throws RemoteException if a Java RMI error occurs while communicating with the metadata server.
     * @throws ServiceException if a BI framework service error occurs while communicating with the metadata server.
     */
    protected String getTextFileAsString(String fileName) throws RemoteException, ServiceException {
        // Returns null when the file is absent, not an exception.
        ContentInterface content = (ContentInterface)getItem(fileName);
        return (content != null) ? content.getContentAsString() : null;
    }

	/* Private Utility Methods */

    /**
     * Utility method which determines the item's id so that it can be retrieved from the metadata repository.
     * The parent folder is crucial in specifying the item's id.
     * @param parentFolder the item's parent folder.
     * @param fileName name of the item to retrieve from the metadata repository.
     * @return the item id.
     * @throws RemoteException when there is a problem getting the metadata property.
     * @throws ServiceException if a BI framework service error occurs while communicating with the metadata server.
     */
    private String getItemID(final FolderInterface parentFolder, final String fileName)
            throws RemoteException, ServiceException {
        String reposId = EMPTY_STRING;
        // With a null parent, this folder's own repository id is used.
        if(parentFolder != null) {
            reposId = parentFolder.getReposId();
        } else {
            reposId = getReposId();
        }
        // Everything from the last "/" of the repository id is dropped, and "<fileName>/content"
        // is then joined on. A leading "/" is removed afterwards.
        int index = reposId.lastIndexOf("/");
        String path = reposId;
        if(index != -1) {
            path = reposId.substring(0, index);
        }
        path = Utils.addSegment(path, new StringBuffer().append(fileName).append("/content").toString());
        if(path.startsWith("/")) {
            path = path.substring(1);
        }    
     	return path;
    }
    
    /**
     * Utility method which gets the content with the specified name from a folder.
     * @param folder the content's parent folder.
     * @param fileName name of the file whose content is to retrieved.
     * @return the <code>ContentInterface</code> object.
     * @throws RemoteException when there is a problem getting the metadata property.
     * @throws ServiceException if a BI framework service error occurs while communicating with the metadata server.
     * @throws FileNotFoundException if the folders does not contain a content with the specified name.
     * @throws IllegalArgumentException if <code>folder</code> is <code>null</code>.
     */
    private ContentInterface getContent(final FolderInterface folder, final String fileName)
            throws RemoteException, ServiceException, FileNotFoundException {
        // Callers treat a null result as a missing file.
        if(folder == null) {
            throw new IllegalArgumentException(new StringBuffer("The first argument must have a value.").toString());
        }
        return (ContentInterface)folder.getItem(fileName);
    }

    /**
     * Utility method to add text content to this folder.
     * @param reader content to be added to this folder.
     * @param itemId the item id.
     * @param fileName name of the content to be added to this folder.
     * @param contentAttributes metadata describing the content.
     * @param isUpdate indicates if this folder content is to be overwritten.
     * @return the new <code>ContentInterface</code> object.
     * @throws RemoteException if a Java RMI error occurs while communicating with the metadata server.
     * @throws ItemAlreadyExistsException if this folder already contains a content with the specified name.
     * @throws ServiceException if a BI framework service error occurs while communicating with the metadata server.
     */
    private ContentInterface addTextContent(final ReaderAdapter reader,
                                  final String itemId, 
                                  final String fileName,
                                  final Map contentAttributes, 
                                  final boolean isUpdate)
            throws RemoteException, ItemAlreadyExistsException, ServiceException {
            try {
                // Looks up any existing item with the same id first; overwriting is allowed only
                // when isUpdate is true.
                ContentInterface content = (ContentInterface)_repository.fetch(itemId, true);
                if(content != null && !isUpdate) {
                    throw new ItemAlreadyExistsException(new StringBuffer().append(fileName).append(" already exists on the server.").toString());
                } else if(content != null) {
                    // The whole reader is consumed through getString, so stored text always has
                    // "\n" line endings.
                    content.setContent(getString(reader));
                    if(contentAttributes != null) {
                      content.addAttributes(contentAttributes);
                    }
                    content.update();
                    content.refresh();

                    // On the update path, history is written after the content has been updated
                    // and refreshed.
                    addHistory(RB.getStringResource("attach.txt"),
                          Message.format(
                             RB.getResources(),
                             "mmfolder.update.attached.files.content.fmt",
                             fileName)
                    );

                    _log.info(new StringBuffer("Text file ").append(fileName).append(" is updated.").toString());
                } else {
                    content = (ContentInterface)_repository.newMetadata(itemId, "Name", "MMContent/item");
                    if(contentAttributes != null) {
                        content.addAttributes(contentAttributes);
                    }
                    // This matches the UTF-8 decoding used by getTextFile and getTextAttachment.
                    content.setContentType("text/plain:charset=utf-8");
                    content.setContent(getString(reader));
                    _repository.addEntity(content);

                    addHistory(RB.getStringResource("attach.txt"),
                          Message.format(
                             RB.getResources(), 
                             "mmfolder.attach.file.fmt", 
                             fileName)
                    );
                    
                    _log.info(new StringBuffer("Text file ").append(fileName).append(" is added to the repository.").toString());
                    // Reloads this folder after the new item has been added.
                    refresh();
                }
                return content;
            } catch(ServiceException exc) {
                handleAuthorizationException(exc);
                return null;
            }    
    }

    /**
     * Utility method to add binary content to this folder.
     * @param stream <code>InputStreamAdapter</code> from which to read the content data.
     * @param itemId the item id.
     * @param fileName name of the content to be added to this folder.
     * @param contentAttributes metadata describing the content.
     * @param isUpdate is this a file update.
     * @return the new <code>ContentInterface</code> object.
     * @throws RemoteException if a Java RMI error occurs while communicating with the metadata server.
     * @throws ItemAlreadyExistsException if this folder already contains a content with the specified name.
     * @throws ServiceException if a BI framework service error occurs while communicating with the metadata server.
     */
    private ContentInterface addBinaryContent(final InputStreamAdapter stream,
                                    final String itemId, 
                                    final String fileName,
                                    final Map contentAttributes, 
                                    final boolean isUpdate) throws RemoteException, ItemAlreadyExistsException, ServiceException {
        try {
            ContentInterface content = (ContentInterface)_repository.fetch(itemId, true);
            if(content != null && !isUpdate) {
                throw new ItemAlreadyExistsException(new StringBuffer().append(fileName).append(" already exists on the server.").toString());
            } else if(content != null) {
                content.setContentFromStream(stream);
                if(contentAttributes != null) {
                  content.addAttributes(contentAttributes);
                }
                // Unlike the text path, the history entry is written before content.update(), so a
                // failed update still leaves a history entry.
                addHistory(
                   RB.getStringResource("attach.txt"),
                   Message.format(
                      RB.getResources(),
                      "mmfolder.update.attached.files.content.fmt",
                      fileName)
                );                
                content.update();
                content.refresh();
                _log.info(new StringBuffer("Binary file ").append(fileName).append(" is updated.").toString());
            } else {
                content = (ContentInterface)_repository.newMetadata(itemId, "Name", "MMContent/item");
                if(contentAttributes != null) {
                    content.addAttributes(contentAttributes);
                }
                content.setContentFromStream(stream);
                _repository.addEntity(content);

                addHistory(RB.getStringResource("attach.txt"),
                               Message.format(
                               RB.getResources(),
                               "mmfolder.attach.file.fmt",
                               fileName)
                           );
                
                _log.info(new StringBuffer("Binary file ").append(fileName).append(" is added to the repository.").toString());
                refresh();
            }
            return content;
        } catch(ServiceException exc) {
            handleAuthorizationException(exc);
            return null;
        }
    }

    /**
     * Utility method to determine if a file is a SAS file.
     * @param fileName file to be evaluated.
     * @return <code>true</code> if the file has a dataset or catalog extension.
     */
    private boolean isSasFile(final String fileName) {
        // Only the text after the last '.' counts, compared without regard to case. "a.SAS7BCAT"
        // is true, while "a" and "a." are false.
        final int index = fileName.lastIndexOf('.');
        if(index != -1) {
            final String extension = fileName.substring(index + 1);
            if(extension.equalsIgnoreCase(DATASETEXTENSION) || extension.equalsIgnoreCase(CATALOGEXTENSION)) {
                return true;
            }
        }
        return false;
    }

    /** 
     * Utility method to add text to the remarks of this folder.
     * @param remarks category of the remarks to which the text is added.
     * @param text the remarks.
     * @throws RemoteException if a Java RMI error occurs while communicating with the metadata server.
     * @throws ServiceException if a BI framework service error occurs while communicating with the metadata server.
     */
    private void addRemarksText(final String remarks, final String text) 
            throws RemoteException, ServiceException {
            try {
                final RemarksInterface remarksInterface = getRemarks(remarks);
                // A null remarks object occurs when the Notes or Logs root folder is missing. In
                // that case the text is dropped without any error.
                if(remarksInterface != null) {                   
                    final UserContextInterface contextInterface = _repository.getUserContext();
                    final Comment comment = new Comment(contextInterface, text);
                    remarksInterface.getComments(null);
                    remarksInterface.addComment(comment);
                    remarksInterface.update();
                    remarksInterface.refresh();
                }
            } catch(ServiceException exc) {
            	handleAuthorizationException(exc);
            }
    }
    
    /**
     * Utility method to get the remarks content from the named block.
     * @param remark contents of the named block to be obtained.
     * @return a <code>List</code> of <code>CommentInterface</code> objects containing the contents of the remarks.
     *   If no remarks content is available, then an empty <code>List</code> is returned.
     * @throws RemoteException if a Java RMI error occurs while communicating with the metadata server.
     * @throws ServiceException if a BI framework service error occurs while communicating with the metadata server.
     * @see #getRemarksTextAsString
     */
    private List getRemarksText(final String remark) throws RemoteException, ServiceException {
        final RemarksInterface remarksInterface = getRemarks(remark);
        if(remarksInterface != null) {
            return remarksInterface.getComments(null);
        }
        return new ArrayList();
    }

     /** 
     * Utility method to get remarks history from named remarks block.
     * @param remarks the remarks.
     * @return a formatted history string.
     * @throws RemoteException if a Java RMI error occurs while communicating with the metadata server.
     * @throws ServiceException if a BI framework service error occurs while communicating with the metadata server.
     * @see #getHistory
     */
    private String getRemarksTextAsString(final String remarks) throws RemoteException, ServiceException {
        final StringBuffer sb = new StringBuffer();
        final List list = getRemarksText(remarks);
        // The trailing space in the pattern separates the timestamp from the following "[author] "
        // part. Each comment becomes one line: "<timestamp> [author] text".
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss ");
        for(Iterator iter = list.iterator(); iter.hasNext();) {
            final CommentInterface comment = (CommentInterface)iter.next();
            sb.append(comment.getTimestamp(simpleDateFormat));
            sb.append(new StringBuffer("[").append(comment.getAuthor()).append("] ").toString());
            sb.append(comment.getText());
            sb.append("\n");
        }
        return sb.toString();
    }

    /**
     * Utility method to get the remarks metadata from the folder.<p>
     * All remarks are guaranteed to have distinct parents. Therefore a remarks that exists within
     * the requested parent definitely corresponds to the given remarks category and object.<br>
     * If no parent is found to be associated with a category of notes or history, then a new remarks
     * object will be created for the parent.
     * @param remarksCategory category of the requested remarks. The known values for the
     *        category are <code>NOTES_REMARK</code> and <code>HISTORY_REMARK</code>.
     * @return <code>RemarksInterface</code> of the requested category for the request error.
     * @throws RemoteException if a Java RMI error occurs while communicating with the metadata server.
     * @throws ServiceException if a BI framework service error occurs while communicating with the metadata server.
     */
    private RemarksInterface getRemarks(final String remarksCategory) throws RemoteException, ServiceException {
        // A remarks object belongs to this folder when its name equals this folder's GUID. It
        // belongs to a category when its first parent's path ends with "Notes" or "Logs", which
        // are the same strings as the root folder names.
        final List entities = getRemarksList();
        RemarksInterface remarksObject = null;
        for(Iterator iterator = entities.iterator(); iterator.hasNext();) {
            final RemarksInterface remarks = (RemarksInterface)iterator.next();
            // A MMFolder UUID represents a remarks collection
            if(remarks.getName().equals(this.getGUID())) {
                // Determine the category of remarks for this parent and object ( notes or history )
                if((((FolderInterface)remarks.getParents().get(0)).getPath()).endsWith(remarksCategory)) {
                    remarksObject = remarks;
                    break;
                }
            }
        }
        // A missing remarks object is created on demand, so even the read methods getHistory and
        // getNote can create one.
        if(remarksObject == null) {
            remarksObject = createRemarks(remarksCategory);
        }
        return remarksObject;
    }

    /**
     * Removes an attribute from the user namespace.
     * @param attrName name of the attribute to be removed.
     * @throws RemoteException if a Java RMI error occurs while communicating with the metadata server.
     * @throws ServiceException if a BI framework service error occurs while communicating with the metadata server.
     */
    public void removeUserAttribute(String attrName)
            throws RemoteException, ServiceException
    {
       try
       {
          // The removal is persisted immediately with update() and refresh().
          super.deleteAttribute("{http://www.ralnoro.com/xml/namespace/mmuserprop.webdav1.1}"+attrName);
          update();
          refresh();
       }
       catch(ServiceException ex1)
       {
          handleAuthorizationException(ex1);
       }
    }

    /**
     * Utility method to delete all of the metadata associated with a given context.
     * @param nameSpace identifies the full context which is namespace for the metadata.
     * @throws RemoteException if a Java RMI error occurs while communicating with the metadata server.
     * @throws ServiceException if a BI framework service error occurs while communicating with the metadata server.
     */
    public void removeMMAttributes(String nameSpace)
            throws RemoteException, ServiceException 
    {
      try
      {
        Map map = getMMAttributes(nameSpace);
        if(map != null) 
        {
          String key;
          Set keySet = map.keySet();
          if(keySet != null) 
          {
            Iterator iter = keySet.iterator();
            List attrList = new ArrayList();
            while(iter.hasNext()) 
            {
              key = (String)iter.next();
              // The names from getMMAttributes have lost their namespace, so it is prefixed again
              // to form the full attribute names for deletion.
              attrList.add(new StringBuffer(nameSpace).append(key).toString());
            }
            if(attrList.size() > 0) 
            {
              // Deletion is persisted at once, and only when at least one attribute matched.
              super.deleteAttributes(attrList);
              update();
              refresh();
            }
          }
        }
      }
      catch(ServiceException ex1)
      {
         handleAuthorizationException(ex1);
      }
    }
     
    /**
     * Limits the <code>SMM Advanced Users</code> group to read rights on this folder, and optionally
     * on all of its items and subfolders.
     * @param recurse if <code>true</code> this method also freezes the items and subfolders.
     * @throws RemoteException when there is a problem getting the metadata property.
     * @throws ServiceException if a BI framework service error occurs while communicating with the metadata server.
     * @see #unfreeze
     */
    public void freeze(boolean recurse) throws RemoteException, ServiceException {
        List items = null;
        FolderInterface parentFolder = null;
        // Order: items first, then each MMFolder subfolder depth-first, and this folder last.
        // Subfolders that are not MMFolder are skipped.
        if(recurse) {
            items = getItems();
            for(Iterator iter = items.iterator(); iter.hasNext();) {
                freezeContent((MetadataInterface)iter.next());
            }
            
            // for items in subfolders
            items = getSubfolders();
            for(Iterator iter = items.iterator(); iter.hasNext();) {
                parentFolder = (FolderInterface)iter.next();
                if(parentFolder instanceof MMFolder) {
                    ((MMFolder)parentFolder).freeze(true);
                }
            }
        }
        // freeze the parent folder
        freezeContent((MetadataInterface)this);
    }

    /**
     * Grants read, write and delete rights on this folder, and optionally on all of its items and
     * subfolders, to the <code>SMM Advanced Users</code> group.
     * @param recurse if <code>true</code> this method also unfreezes the items and subfolders.
     * @throws RemoteException when there is a problem getting the metadata property.
     * @throws ServiceException if a BI framework service error occurs while communicating with the metadata server.
     * @see #freeze
     */
    public void unfreeze(boolean recurse) throws RemoteException, ServiceException
    {
        List items;
        FolderInterface parentFolder;
        if(recurse)
        {
            // Uses the same order as freeze: items, then MMFolder subfolders, then this folder.
            items = getItems();
            for(Iterator iter = items.iterator(); iter.hasNext();)
            {
                unfreezeContent((MetadataInterface)iter.next());
            }

            items = getSubfolders();
            for(Iterator iter = items.iterator(); iter.hasNext();)
            {
                parentFolder = (FolderInterface)iter.next();
                if(parentFolder instanceof MMFolder)
                {
                    ((MMFolder)parentFolder).unfreeze(recurse);
                }
            }
        }
        unfreezeContent((MetadataInterface)this);
    }

    /**
     * Adds an access control entry that grants only read rights to the <code>SMM Advanced Users</code>
     * group for the specified object.
     * @param metaInterface <code>MetadataInterface</code> of the object to freeze.
     * @throws RemoteException when there is a problem getting the metadata property.
     * @throws ServiceException if a BI framework service error occurs while communicating with the metadata server.
     * @see #unfreezeContent
     */
    public void freezeContent(MetadataInterface metaInterface)
                                                throws ServiceException, RemoteException
    {
        // Only read is granted in this entry.
        final List permissionList = new ArrayList();
        // freeze folder
        permissionList.add(new Permission("GRANT", "{DAV:}read", null));

        StringBuffer sb = new StringBuffer("http://");
        sb.append(getRepository().getHost());
        sb.append(":");
        sb.append(getRepository().getPort());
        sb.append(XYTHOS_GROUP_TOKEN);

        sb.append(SMM_ADVANCED_GROUP);
        DAVAccessControlEntry entry =
                new DAVAccessControlEntry(new ReferenceIdentity(sb.toString()),
                permissionList, false, false);

        metaInterface.addAccessControl(entry);

        try
        {
           metaInterface.update();
           metaInterface.refresh();
        }
        catch(ServiceException ex1)
        {
          // A 403 is reported with the freeze message resource, without arguments.
          handleAuthorizationException(ex1, "mmfolder.freeze.notauthorized.fmt.txt", null);
        }

        // This folder is refreshed after every single item, so a recursive freeze refreshes it
        // once per item.
        refresh();
    }

    /**
     * Grants read, write and delete rights (and the inherited ones for folders) for the specified
     * object to the <code>SMM Advanced Users</code> group.
     * @param metaInterface <code>MetadataInterface</code> of the object to unfreeze.
     * @throws RemoteException when there is a problem getting the metadata property.
     * @throws ServiceException if a BI framework service error occurs while communicating with the metadata server.
     * @see #freezeContent
     */
    public void unfreezeContent(MetadataInterface metaInterface)
                                                throws ServiceException, RemoteException
    {
        final List permissionList = new ArrayList();
        permissionList.add(new Permission("GRANT", "{DAV:}read", null));
        permissionList.add(new Permission("GRANT", "{http://www.xythos.com/namespaces/StorageServer/acl/}write", null));
        permissionList.add(new Permission("GRANT", "{http://www.xythos.com/namespaces/StorageServer/acl/}delete", null));
        
        // Inherit rights are added only for folders, so their contents pick up the same grants.
        if( metaInterface instanceof FolderInterface )
        {
           permissionList.add(new Permission("GRANT", "{http://www.xythos.com/namespaces/StorageServer/acl/}inherit-read", null));
           permissionList.add(new Permission("GRANT", "{http://www.xythos.com/namespaces/StorageServer/acl/}inherit-write", null));
           permissionList.add(new Permission("GRANT", "{http://www.xythos.com/namespaces/StorageServer/acl/}inherit-delete", null));
        }
            
        StringBuffer sb = new StringBuffer("http://");
        sb.append(getRepository().getHost());
        sb.append(":");
        sb.append(getRepository().getPort());
        sb.append(XYTHOS_GROUP_TOKEN);

        sb.append(SMM_ADVANCED_GROUP);
        DAVAccessControlEntry entry =
                new DAVAccessControlEntry(new ReferenceIdentity(sb.toString()),
                permissionList, false, false);
        
        metaInterface.addAccessControl(entry);

        try
        {
           metaInterface.update();
           metaInterface.refresh();
        }
        catch(ServiceException ex1)
        {
           // A 403 is reported with the unfreeze message resource, without arguments.
           handleAuthorizationException(ex1, "mmfolder.unfreeze.notauthorized.fmt.txt", null);
        }
        this.refresh();
    }

    /**
     * This method will throw an authorization exception if the root exception
     * is an authorization exception.
     * @exception <code>ServiceException</code> Thrown if an non authorization
     * exception occurs.
     */
    private void handleAuthorizationException(ServiceException ex1, 
                                              String stringResourceFileName,
                                              String[] args)
            throws ServiceException {
      // Always ends by throwing: an AuthorizationException when the root cause's message contains
      // "403" anywhere, and otherwise the original exception unchanged. Code after any call to
      // this method never runs, including the "return null" lines that follow it in callers.
      Throwable t = ex1.getRootException();
      
      _log.debug(ex1.getLocalizedMessage());
      
      //If the root exception is an HTTP 403 (forbidden) error throw Authorizationexception
      if(t != null && t.getMessage() != null && t.getMessage().indexOf(Integer.toString(403)) != -1) {
        // A null resource key gives a plain AuthorizationException. A non-blank key with null args
        // uses the resource string as it is. Every other combination, including a blank key, goes
        // through Message.format with the args.
        if(stringResourceFileName == null) {  
           throw new AuthorizationException();
        }
        else if(stringResourceFileName != null
            && stringResourceFileName.trim().length() > 0
            && args == null) {
          throw new AuthorizationException( RB.getStringResource( stringResourceFileName));
        }
        else {
          throw new AuthorizationException(Message.format(RB.getResources(),
                                                          stringResourceFileName,
                                                          args));
        }
      }
      else {
        throw ex1;
      }
    }

    /**
     * Calls {@link #handleAuthorizationException(ServiceException, String, String[])}
     * without a message resource.
     * @exception <code>ServiceException</code> Thrown if an non authorization
     * exception occurs.
     */
    protected void handleAuthorizationException(ServiceException ex1)
            throws ServiceException {
      handleAuthorizationException(ex1, null, null);
    }
}
