/*
 * Declares the folder-level operations of a remote service, nearly all keyed by a String object or
 * folder id. They cover property and attribute maps, owner and path, storing and reading files and
 * attachments as binary or text, associations, history and notes, listing content and subfolders,
 * and looking up an object's parent object, project, version or lifecycle. The interface extends
 * FolderServiceInterface and MMMetadataServiceInterface, so an implementation must supply their
 * methods as well. Every method except getGeneralProperties(MetadataDTO) declares
 * java.rmi.RemoteException, so callers handle transport failure separately from ServiceException.
 */
package com.ralnoro.modelmanager.client;

import com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface;
import com.ralnoro.io.ReaderAdapter;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.modelmanager.domain.ProjectDTO;
import com.ralnoro.modelmanager.domain.VersionDTO;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ItemAlreadyExistsException;
import com.ralnoro.services.information.metadata.CommentInterface;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

public abstract interface MMFolderServiceInterface
  extends FolderServiceInterface, MMMetadataServiceInterface
{
  /**
   * Takes no id, unlike the rest of this interface, and returns the root entry as a MetadataDTO.
   */
  public abstract MetadataDTO getRoot()
    throws RemoteException, ServiceException;
  
  /**
   * Values come back typed as Object, so callers must cast them; setProperties takes the same
   * Map<String, Object> shape, so a map read here can be edited and passed back.
   */
  public abstract Map<String, Object> getProperties(String objectId)
    throws RemoteException, ServiceException;
  
  public abstract void setProperties(String objectId, Map<String, Object> properties)
    throws RemoteException, ServiceException;
  
  /**
   * User properties use String values both ways, unlike getProperties and setProperties.
   */
  public abstract Map<String, String> getUserProperties(String objectId)
    throws RemoteException, ServiceException;
  
  public abstract void setUserProperties(String objectId, Map<String, String> properties)
    throws RemoteException, ServiceException;
  
  /**
   * Reads one attribute by name; getMMAttributes and setMMAttributes below read and write the
   * whole map in a single call.
   */
  public abstract String getMMAttribute(String objectId, String name)
    throws RemoteException, ServiceException;
  
  public abstract void setMMAttribute(String objectId, String name, String value)
    throws RemoteException, ServiceException;
  
  public abstract Map<String, String> getMMAttributes(String objectId)
    throws RemoteException, ServiceException;
  
  public abstract void setMMAttributes(String objectId, Map<String, String> attributes)
    throws RemoteException, ServiceException;
  
  public abstract Map<String, String> getMMUserAttributes(String objectId)
    throws RemoteException, ServiceException;
  
  public abstract void setMMUserAttributes(String objectId, Map<String, String> attributes)
    throws RemoteException, ServiceException;
  
  /**
   * Takes one attribute name, whereas setMMUserAttributes takes a whole map.
   */
  public abstract void removeUserAttribute(String objectId, String name)
    throws RemoteException, ServiceException;
  
  /**
   * Declares only RemoteException and not ServiceException, as do getOwner, the two-argument
   * getMMPath and getIndicatorDefined.
   */
  public abstract String getPropertyTemplateName(String objectId)
    throws RemoteException;
  
  public abstract String getOwner(String objectId)
    throws RemoteException;
  
  public abstract void setOwner(String objectId, String owner)
    throws RemoteException, ServiceException;
  
  public abstract String getMMPath(String objectId)
    throws RemoteException, ServiceException;
  
  /**
   * Adds a rootId argument to the one-argument overload and, unlike it, does not declare
   * ServiceException.
   */
  public abstract String getMMPath(String objectId, String rootId)
    throws RemoteException;
  
  /**
   * This overload and the next take the same file either wholly in memory as a byte array or as an
   * InputStream. Both return the stored item's MetadataDTO and declare ItemAlreadyExistsException
   * alongside the overwrite flag.
   */
  public abstract MetadataDTO addBinaryFile(String folderId, byte[] content, String fileName, boolean overwrite)
    throws RemoteException, ItemAlreadyExistsException, ServiceException;
  
  public abstract MetadataDTO addBinaryFile(String folderId, InputStream content, String fileName, boolean overwrite)
    throws RemoteException, ItemAlreadyExistsException, ServiceException;
  
  /**
   * Text content comes either as a whole String or through a ReaderAdapter, matching the two
   * binary overloads above.
   */
  public abstract MetadataDTO addTextFile(String folderId, String content, String fileName, boolean overwrite)
    throws RemoteException, ItemAlreadyExistsException, ServiceException;
  
  public abstract MetadataDTO addTextFile(String folderId, ReaderAdapter content, String fileName, boolean overwrite)
    throws RemoteException, ItemAlreadyExistsException, ServiceException;
  
  /**
   * Binary reads return an InputStream or a whole byte array. Only the text reads below also
   * declare UnsupportedEncodingException.
   */
  public abstract InputStream getBinaryFile(String folderId, String fileName)
    throws RemoteException, ServiceException, FileNotFoundException;
  
  public abstract byte[] getBinaryFileAsByteArray(String folderId, String fileName)
    throws RemoteException, ServiceException, FileNotFoundException;
  
  public abstract Reader getTextFile(String folderId, String fileName)
    throws RemoteException, ServiceException, FileNotFoundException, UnsupportedEncodingException;
  
  public abstract String getTextFileAsString(String folderId, String fileName)
    throws RemoteException, ServiceException, FileNotFoundException, UnsupportedEncodingException;
  
  /**
   * Attachments are addressed by objectId rather than folderId. They take an attribute map instead
   * of an overwrite flag.
   */
  public abstract MetadataDTO addBinaryAttachment(String objectId, byte[] content, String fileName, Map<String, String> attributes)
    throws RemoteException, ItemAlreadyExistsException, ServiceException;
  
  public abstract MetadataDTO addTextAttachment(String objectId, String content, String fileName, Map<String, String> attributes)
    throws RemoteException, ItemAlreadyExistsException, ServiceException;
  
  public abstract InputStream getBinaryAttachment(String objectId, String fileName)
    throws RemoteException, ServiceException, FileNotFoundException;
  
  public abstract Reader getTextAttachment(String objectId, String fileName)
    throws RemoteException, ServiceException, FileNotFoundException, UnsupportedEncodingException;
  
  /**
   * Adding, removing and listing associations work with MetadataInterface values; the listing call
   * selects them by associationName.
   */
  public abstract void addAssociation(String objectId, MetadataInterface associated)
    throws RemoteException, ServiceException;
  
  public abstract void removeAssociation(String objectId, MetadataInterface associated)
    throws RemoteException, ServiceException;
  
  public abstract List<MetadataInterface> getAssociatedObjects(String objectId, String associationName)
    throws RemoteException, ServiceException;
  
  /**
   * History and notes each come as a trio: add, read as a List of CommentInterface, and read as
   * one String. Only history entries take a name as well as text.
   */
  public abstract void addHistory(String objectId, String name, String text)
    throws RemoteException, ServiceException;
  
  public abstract List<CommentInterface> getHistory(String objectId)
    throws RemoteException, ServiceException;
  
  public abstract String getHistoryAsString(String objectId)
    throws RemoteException, ServiceException;
  
  public abstract void addNote(String objectId, String note)
    throws RemoteException, ServiceException;
  
  public abstract List<CommentInterface> getNote(String objectId)
    throws RemoteException, ServiceException;
  
  public abstract String getNoteAsString(String objectId)
    throws RemoteException, ServiceException;
  
  /**
   * The recursive flag selects whether nested folders are included; getSubfolders takes the same
   * flag.
   */
  public abstract List<MetadataDTO> getContentItems(String folderId, boolean recursive)
    throws RemoteException, ServiceException;
  
  /**
   * Returns a ContentInterface for a named file in a folder; getAttachmentContent does the same
   * for an attachment of an object.
   */
  public abstract ContentInterface getContent(String folderId, String fileName)
    throws RemoteException, ServiceException, FileNotFoundException;
  
  public abstract ContentInterface getAttachmentContent(String objectId, String fileName)
    throws RemoteException, ServiceException, FileNotFoundException;
  
  public abstract MetadataDTO findParentObject(String objectId)
    throws RemoteException, ServiceException;
  
  /**
   * The parent project is available both as a MetadataDTO and, through findParentProjectDTO, as a
   * ProjectDTO.
   */
  public abstract MetadataDTO findParentProject(String objectId)
    throws RemoteException, ServiceException;
  
  public abstract ProjectDTO findParentProjectDTO(String objectId)
    throws RemoteException, ServiceException;
  
  public abstract VersionDTO findParentVersion(String objectId)
    throws RemoteException, ServiceException;
  
  public abstract LifecycleInterface findParentLifecycle(String objectId)
    throws RemoteException, ServiceException;
  
  public abstract List<MetadataDTO> getSubfolders(String folderId, boolean recursive)
    throws RemoteException, ServiceException;
  
  public abstract String getIndicatorDefined(String objectId)
    throws RemoteException;
  
  public abstract void setIndicatorDefined(String objectId, String value)
    throws RemoteException, ServiceException;
  
  public abstract String getReadableUrl(String objectId)
    throws ServiceException, RemoteException;
  
  /**
   * Returns a String map rather than a boolean.
   */
  public abstract Map<String, String> isExistSystemDocumentFolder(String objectId)
    throws RemoteException, ServiceException;
  
  /**
   * Overloads the inherited getGeneralProperties(String). It takes a MetadataDTO already in hand,
   * declares no exceptions and returns String values rather than Object.
   */
  public abstract Map<String, String> getGeneralProperties(MetadataDTO metadata);
}
