/*
 * Receives remote calls for one BaseDocumentSmartObjectStubImpl object under Java RMI's skeleton
 * protocol and runs each call on that object. The RMI runtime passes dispatch the target object,
 * the call, an operation number and an interface hash. dispatch checks the hash and picks the case
 * for the number. That case reads the arguments from the call's input stream in parameter order,
 * releases the stream, invokes the matching method and writes any result to the result stream. The
 * static operations table numbers the signatures the same way the switch does, and getOperations
 * hands out a copy of that table.
 */
package com.ralnoro.analytics.mfg.pam.metadata;

import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.AccessControlEntryInterface;
import com.ralnoro.services.information.metadata.AuthorizationUtilInterface;
import com.ralnoro.services.information.metadata.DocumentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.GroupInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.Metadata;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.information.metadata.PropertyGroupInterface;
import com.ralnoro.services.information.metadata.PropertyInterface;
import com.ralnoro.services.information.metadata.PropertySetInterface;
import com.ralnoro.services.information.metadata.RemarksInterface;
import com.ralnoro.services.information.metadata.SoftwareComponentInterface;
import com.ralnoro.services.information.metadata.TextStoreInterface;
import com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface;
import com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface;
import com.ralnoro.services.information.publicobject.ProcessorInterface;
import com.ralnoro.services.information.publicobject.PublicObjectContainerInterface;
import com.ralnoro.services.information.publicobject.Responsibility;
import com.ralnoro.services.information.publicobject.TypeDescriptorInterface;
import com.ralnoro.services.security.PermissionInterface;
import com.ralnoro.util.UsageVersion;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.net.URI;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Has no instance fields: each call's values live only in locals inside one case of dispatch, and
 * the two static fields are only read after class initialisation.
 */
public final class BaseDocumentSmartObjectStubImpl_Skel
	implements Skeleton
{
	/**
	 * Position in this array is the operation number a client sends, and each index must equal the
	 * case number in dispatch that handles that signature. There are 146 entries, matching cases 0
	 * through 145. Overloads share a name and are told apart only by index; for example
	 * addNoteTextStore is 9 with one TextStoreInterface and 10 with four Strings. Inserting,
	 * removing or reordering an entry shifts every later number, so both sides would then disagree
	 * on which method a number means.
	 */
	private static final Operation[] operations = {
		new Operation("void add()"),
		new Operation("void addAccessControl(com.ralnoro.services.information.metadata.AccessControlEntryInterface)"),
		new Operation("void addAttribute(java.lang.String, java.lang.String)"),
		new Operation("void addAttributes(java.util.Map)"),
		new Operation("void addDocument(com.ralnoro.services.information.metadata.DocumentInterface)"),
		new Operation("void addExtension(java.lang.String, java.lang.String, java.lang.String)"),
		new Operation("void addGroup(com.ralnoro.services.information.metadata.GroupInterface)"),
		new Operation("void addImplementor(com.ralnoro.services.information.metadata.SoftwareComponentInterface)"),
		new Operation("void addKeyword(java.lang.String)"),
		new Operation("void addNoteTextStore(com.ralnoro.services.information.metadata.TextStoreInterface)"),
		new Operation("com.ralnoro.services.information.metadata.TextStoreInterface addNoteTextStore(java.lang.String, java.lang.String, java.lang.String, java.lang.String)"),
		new Operation("void addObjectProperty(com.ralnoro.services.information.metadata.PropertyInterface)"),
		new Operation("void addObjectProperty(java.lang.String, java.lang.String, java.lang.String, java.lang.String)"),
		new Operation("void addPermissions(java.util.List, java.util.List)"),
		new Operation("void addProcessorInterface(java.lang.String, com.ralnoro.services.information.publicobject.ProcessorInterface)"),
		new Operation("void addPrompt(com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface)"),
		new Operation("void addPropertySet(com.ralnoro.services.information.metadata.PropertySetInterface)"),
		new Operation("void addRemark(com.ralnoro.services.information.metadata.RemarksInterface)"),
		new Operation("void addResponsibleParty(com.ralnoro.services.information.publicobject.Responsibility)"),
		new Operation("void addTransactionListener(com.ralnoro.services.information.metadata.MetadataInterface)"),
		new Operation("void addUsedByPrototype(com.ralnoro.services.information.metadata.MetadataInterface)"),
		new Operation("void checkin()"),
		new Operation("void checkout()"),
		new Operation("void commit()"),
		new Operation("com.ralnoro.services.information.metadata.MetadataInterface copyTo(com.ralnoro.services.information.metadata.FolderInterface, java.lang.String)"),
		new Operation("int countAssociatedObjects(java.lang.String)"),
		new Operation("void delete()"),
		new Operation("void deleteAttribute(java.lang.String)"),
		new Operation("void deleteAttributes(java.util.List)"),
		new Operation("void destroy()"),
		new Operation("java.util.List getAccessControls()"),
		new Operation("java.lang.String getAttribute(java.lang.String)"),
		new Operation("java.util.Map getAttributes()"),
		new Operation("com.ralnoro.services.information.metadata.AuthorizationUtilInterface getAuthorizationUtil()"),
		new Operation("com.ralnoro.services.information.publicobject.PublicObjectContainerInterface getContainer()"),
		new Operation("java.util.Date getCreateDate()"),
		new Operation("java.lang.String getCreatedBy()"),
		new Operation("java.lang.String getDatabaseKey()"),
		new Operation("java.lang.String getDescription()"),
		new Operation("java.util.List getDocuments()"),
		new Operation("java.lang.String getEntityKey()"),
		new Operation("java.lang.String getEntityURL()"),
		new Operation("java.util.List getExtensions()"),
		new Operation("java.lang.String getGUID()"),
		new Operation("java.util.List getGroups()"),
		new Operation("java.lang.String getIdentifier()"),
		new Operation("java.util.List getIdentities()"),
		new Operation("java.util.List getImplementors()"),
		new Operation("boolean getIsShared()"),
		new Operation("java.util.List getKeywords()"),
		new Operation("java.lang.String getLockedBy()"),
		new Operation("java.lang.String getModifiedBy()"),
		new Operation("java.util.Date getModifyDate()"),
		new Operation("java.lang.String getName()"),
		new Operation("com.ralnoro.services.information.metadata.TextStoreInterface getNoteTextStore(java.lang.String, java.lang.String)"),
		new Operation("java.util.List getNoteTextStores()"),
		new Operation("java.util.List getNoteTextStoresByRole(java.lang.String)"),
		new Operation("java.util.List getObjectProperties()"),
		new Operation("java.net.URI getObjectURI()"),
		new Operation("com.ralnoro.services.information.metadata.FolderInterface getParent()"),
		new Operation("java.lang.String getParentPath(java.lang.String)"),
		new Operation("java.util.List getParents()"),
		new Operation("java.lang.String getPath(java.lang.String)"),
		new Operation("com.ralnoro.services.information.metadata.PathUrl getPathUrl()"),
		new Operation("java.util.List getPaths(java.lang.String)"),
		new Operation("com.ralnoro.services.security.PermissionInterface getPermission(com.ralnoro.services.information.metadata.IdentityInterface, com.ralnoro.services.security.PermissionInterface)"),
		new Operation("java.util.List getPermissions(com.ralnoro.services.information.metadata.IdentityInterface)"),
		new Operation("java.util.List getPermissions(com.ralnoro.services.information.metadata.IdentityInterface, java.lang.String[])"),
		new Operation("java.util.List getPreviousVersionNames()"),
		new Operation("com.ralnoro.services.information.metadata.PropertyGroupInterface getPrimaryPropertyGroup()"),
		new Operation("com.ralnoro.services.information.publicobject.ProcessorInterface getProcessorInterface(java.lang.String)"),
		new Operation("com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface getPrompt()"),
		new Operation("java.util.List getPrompts()"),
		new Operation("com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface getPropertyBag()"),
		new Operation("java.util.List getPropertySets()"),
		new Operation("java.util.List getRemarksList()"),
		new Operation("java.lang.String getReposId()"),
		new Operation("java.lang.String getReposKey()"),
		new Operation("com.ralnoro.services.information.RepositoryInterface getRepository()"),
		new Operation("java.lang.Object getRepositoryEntity()"),
		new Operation("java.lang.String getRepositoryName()"),
		new Operation("java.util.List getResponsibleParties()"),
		new Operation("int getState()"),
		new Operation("int getTrackingId()"),
		new Operation("java.lang.String getType()"),
		new Operation("com.ralnoro.services.information.publicobject.TypeDescriptorInterface getTypeDescriptor()"),
		new Operation("com.ralnoro.util.UsageVersion getUsageVersion()"),
		new Operation("java.util.List getUsedByPrototypes()"),
		new Operation("com.ralnoro.services.information.metadata.MetadataInterface getUsingPrototype()"),
		new Operation("com.ralnoro.services.information.metadata.MetadataInterface getVersion(java.lang.String)"),
		new Operation("boolean isAuthorized(java.lang.String)"),
		new Operation("boolean isCompatible()"),
		new Operation("boolean isDeleted()"),
		new Operation("boolean isDestroyed()"),
		new Operation("boolean isLoggingEnabled(int, java.lang.String)"),
		new Operation("boolean isObjectAlive()"),
		new Operation("boolean isReadCompatible()"),
		new Operation("void logMessage(int, java.lang.String, java.lang.String, java.lang.Throwable)"),
		new Operation("java.lang.String mapNameToFilesystem(int, java.lang.String, java.lang.String)"),
		new Operation("java.lang.String mapUrlToFilesystem(int, java.lang.String, java.lang.String)"),
		new Operation("void moveTo(com.ralnoro.services.information.metadata.FolderInterface)"),
		new Operation("java.lang.Object newServiceObject()"),
		new Operation("void refresh()"),
		new Operation("void removeAccessControl(com.ralnoro.services.information.metadata.AccessControlEntryInterface)"),
		new Operation("void removeDocument(com.ralnoro.services.information.metadata.DocumentInterface)"),
		new Operation("void removeExtension(java.lang.String)"),
		new Operation("void removeGroup(com.ralnoro.services.information.metadata.GroupInterface)"),
		new Operation("void removeImplementor(com.ralnoro.services.information.metadata.SoftwareComponentInterface)"),
		new Operation("void removeKeyword(java.lang.String)"),
		new Operation("void removeNoteTextStore(com.ralnoro.services.information.metadata.TextStoreInterface)"),
		new Operation("void removeObjectProperty(com.ralnoro.services.information.metadata.PropertyInterface)"),
		new Operation("void removePermissions(java.util.List, java.util.List)"),
		new Operation("void removePrompt(com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface)"),
		new Operation("void removePropertySet(com.ralnoro.services.information.metadata.PropertySetInterface)"),
		new Operation("void removeResponsibleParty(com.ralnoro.services.information.publicobject.Responsibility)"),
		new Operation("void removeResponsiblePartyByIdentity(com.ralnoro.services.information.publicobject.Responsibility)"),
		new Operation("void removeUsedByPrototype(com.ralnoro.services.information.metadata.MetadataInterface)"),
		new Operation("void rollback()"),
		new Operation("void setAttribute(java.lang.String, java.lang.String)"),
		new Operation("void setAttributes(java.util.Map)"),
		new Operation("void setDatabaseKey(java.lang.String)"),
		new Operation("void setDeleted()"),
		new Operation("void setDescription(java.lang.String)"),
		new Operation("void setDocuments(java.util.List)"),
		new Operation("void setExtensions(java.util.List)"),
		new Operation("void setGUID(java.lang.String)"),
		new Operation("void setGroups(java.util.List)"),
		new Operation("boolean setIsShared(boolean)"),
		new Operation("void setKeywords(java.util.List)"),
		new Operation("void setName(java.lang.String)"),
		new Operation("void setNoteTextStores(java.util.List)"),
		new Operation("void setObjectProperties(java.util.List)"),
		new Operation("void setPermission(com.ralnoro.services.information.metadata.IdentityInterface, com.ralnoro.services.security.PermissionInterface)"),
		new Operation("void setPrimaryPropertyGroup(com.ralnoro.services.information.metadata.PropertyGroupInterface)"),
		new Operation("void setPrompt(com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface)"),
		new Operation("void setPrompts(java.util.List)"),
		new Operation("void setRemarksList(java.util.List)"),
		new Operation("void setRepository(com.ralnoro.services.information.RepositoryInterface)"),
		new Operation("void setUsingPrototype(com.ralnoro.services.information.metadata.MetadataInterface)"),
		new Operation("com.ralnoro.services.information.metadata.MetadataInterface startTransaction()"),
		new Operation("byte toByteArray()[]"),
		new Operation("void transactionEvent(com.ralnoro.services.information.metadata.MetadataInterface)"),
		new Operation("void uncheckout()"),
		new Operation("void update()"),
		new Operation("void updateFromBag(com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface)"),
		new Operation("void version()")
	};
	/**
	 * Compared with the hash argument of every dispatch call; a client whose stub was built
	 * against a different remote interface sends a different value and is rejected before any
	 * argument is read.
	 */
	private static final long interfaceHash = -171608492724682600L;
	/**
	 * Each case has the same shape: unmarshal arguments, release the input, call the server, then
	 * open the result stream and write the return value, if any. An exception thrown by the server
	 * method itself is not caught here; it propagates out of dispatch, and no result stream is
	 * opened for it. Marshalling failures on the way in become UnmarshalException and on the way
	 * out become MarshalException, so the caller can tell which side of the call failed.
	 */
	public void dispatch(Remote obj, RemoteCall call, int opnum, long hash)
		throws Exception
	{
		// This check runs first, so on a mismatch nothing is read from the call and no server
		// method runs; the SkeletonMismatchException carries no operation details.
		if (hash != interfaceHash)
			throw new SkeletonMismatchException("interface hash mismatch");
		
		// Done once for all cases; a target of any other class fails here with ClassCastException
		// before the call's input stream is touched. Most cases then call through the Metadata
		// type, and a few call the concrete type directly.
		BaseDocumentSmartObjectStubImpl server = (BaseDocumentSmartObjectStubImpl)obj;
		// opnum is the index of the invoked method in the operations array
		switch (opnum)
		{
			// Operation 0, add: takes no arguments, so the input stream is released at once and
			// nothing is written after the success header.
			case 0:
			{
				// Released before the server method runs so the connection's input side is freed
				// even though there are no arguments to read.
				call.releaseInputStream();
				((Metadata)server).add();
				try
				{
					// Called even though add returns void: passing true writes the normal-return
					// header, which is what tells the client the call succeeded; the returned
					// stream is not needed.
					call.getResultStream(true);
				}
				catch (IOException e)
				{
					// Only failures while opening the reply land here; an exception from add
					// itself has already left dispatch before this point.
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 1, addAccessControl: reads exactly one object, which must deserialize as
			// an AccessControlEntryInterface or the cast fails with ClassCastException.
			case 1:
			{
				// Declared outside the try so it is still in scope for the call below the finally
				// block; the compiler accepts it because every catch rethrows.
				AccessControlEntryInterface $param_AccessControlEntryInterface_1;
				try
				{
					// The stream is obtained inside the try so an IOException from opening it is
					// reported the same way as one from reading.
					ObjectInput in = call.getInputStream();
					// readObject can load classes named in the stream, which is why
					// ClassNotFoundException has its own catch.
					$param_AccessControlEntryInterface_1 = (AccessControlEntryInterface)in.readObject();
				}
				catch (IOException e)
				{
					// Wrapped so the client sees a failure to read its arguments rather than a raw
					// stream error; the server method is never invoked on this path.
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				catch (ClassNotFoundException e)
				{
					// Raised when the argument's class is not available on the server side;
					// handled the same as a stream error.
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				finally
				{
					// In finally so the input is released whether reading succeeded or failed,
					// before control reaches either the server call or the thrown
					// UnmarshalException.
					call.releaseInputStream();
				}
				((Metadata)server).addAccessControl($param_AccessControlEntryInterface_1);
				try
				{
					// Opened only after addAccessControl returns normally; nothing follows the
					// header because the method is void.
					call.getResultStream(true);
				}
				catch (IOException e)
				{
					// Reply-side failure: the server method has already run and its effect stands,
					// but the client gets a MarshalException.
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 2, addAttribute: two Strings read in order; swapping the order on either
			// side would silently swap the two values, since both have the same type.
			case 2:
			{
				String $param_String_1;
				String $param_String_2;
				try
				{
					ObjectInput in = call.getInputStream();
					$param_String_1 = (String)in.readObject();
					$param_String_2 = (String)in.readObject();
				}
				catch (IOException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				catch (ClassNotFoundException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				finally
				{
					call.releaseInputStream();
				}
				((Metadata)server).addAttribute($param_String_1, $param_String_2);
				try
				{
					call.getResultStream(true);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 3, addAttributes: one Map; its entries are deserialized together with it,
			// so a missing class for any key or value fails the whole call.
			case 3:
			{
				Map $param_Map_1;
				try
				{
					ObjectInput in = call.getInputStream();
					$param_Map_1 = (Map)in.readObject();
				}
				catch (IOException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				catch (ClassNotFoundException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				finally
				{
					call.releaseInputStream();
				}
				((Metadata)server).addAttributes($param_Map_1);
				try
				{
					call.getResultStream(true);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 4, addDocument: one DocumentInterface argument, followed by a success
			// header with no payload.
			case 4:
			{
				DocumentInterface $param_DocumentInterface_1;
				try
				{
					ObjectInput in = call.getInputStream();
					$param_DocumentInterface_1 = (DocumentInterface)in.readObject();
				}
				catch (IOException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				catch (ClassNotFoundException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				finally
				{
					call.releaseInputStream();
				}
				((Metadata)server).addDocument($param_DocumentInterface_1);
				try
				{
					call.getResultStream(true);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 5, addExtension: three Strings read strictly in parameter order; an extra
			// or missing value in the stream fails the whole call before the method runs.
			case 5:
			{
				String $param_String_1;
				String $param_String_2;
				String $param_String_3;
				try
				{
					ObjectInput in = call.getInputStream();
					$param_String_1 = (String)in.readObject();
					$param_String_2 = (String)in.readObject();
					$param_String_3 = (String)in.readObject();
				}
				catch (IOException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				catch (ClassNotFoundException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				finally
				{
					call.releaseInputStream();
				}
				((Metadata)server).addExtension($param_String_1, $param_String_2, $param_String_3);
				try
				{
					call.getResultStream(true);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 6, addGroup: one GroupInterface argument, cast after deserialization; an
			// object of another type ends the call with ClassCastException.
			case 6:
			{
				GroupInterface $param_GroupInterface_1;
				try
				{
					ObjectInput in = call.getInputStream();
					$param_GroupInterface_1 = (GroupInterface)in.readObject();
				}
				catch (IOException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				catch (ClassNotFoundException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				finally
				{
					call.releaseInputStream();
				}
				((Metadata)server).addGroup($param_GroupInterface_1);
				try
				{
					call.getResultStream(true);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 7, addImplementor: one SoftwareComponentInterface argument, then an empty
			// success reply.
			case 7:
			{
				SoftwareComponentInterface $param_SoftwareComponentInterface_1;
				try
				{
					ObjectInput in = call.getInputStream();
					$param_SoftwareComponentInterface_1 = (SoftwareComponentInterface)in.readObject();
				}
				catch (IOException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				catch (ClassNotFoundException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				finally
				{
					call.releaseInputStream();
				}
				((Metadata)server).addImplementor($param_SoftwareComponentInterface_1);
				try
				{
					call.getResultStream(true);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 8, addKeyword: one String; a null written by the client arrives as null,
			// since readObject returns null for a null reference.
			case 8:
			{
				String $param_String_1;
				try
				{
					ObjectInput in = call.getInputStream();
					$param_String_1 = (String)in.readObject();
				}
				catch (IOException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				catch (ClassNotFoundException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				finally
				{
					call.releaseInputStream();
				}
				((Metadata)server).addKeyword($param_String_1);
				try
				{
					call.getResultStream(true);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 9, the one-argument addNoteTextStore taking a TextStoreInterface; opnum 10
			// is the four-String overload, and only the number decides which runs.
			case 9:
			{
				TextStoreInterface $param_TextStoreInterface_1;
				try
				{
					ObjectInput in = call.getInputStream();
					$param_TextStoreInterface_1 = (TextStoreInterface)in.readObject();
				}
				catch (IOException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				catch (ClassNotFoundException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				finally
				{
					call.releaseInputStream();
				}
				((Metadata)server).addNoteTextStore($param_TextStoreInterface_1);
				try
				{
					call.getResultStream(true);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 10, the four-String addNoteTextStore: unlike opnum 9 it returns the
			// TextStoreInterface it produced, which is sent back as a serialized object.
			case 10:
			{
				String $param_String_1;
				String $param_String_2;
				String $param_String_3;
				String $param_String_4;
				try
				{
					ObjectInput in = call.getInputStream();
					$param_String_1 = (String)in.readObject();
					$param_String_2 = (String)in.readObject();
					$param_String_3 = (String)in.readObject();
					$param_String_4 = (String)in.readObject();
				}
				catch (IOException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				catch (ClassNotFoundException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				finally
				{
					call.releaseInputStream();
				}
				// Held until after the input is released; if the method throws, no result stream
				// is opened and the exception leaves dispatch.
				TextStoreInterface $result = ((Metadata)server).addNoteTextStore($param_String_1, $param_String_2, $param_String_3, $param_String_4);
				try
				{
					// The result stream is needed here, unlike in void cases, because the return
					// value follows the success header.
					ObjectOutput $out = call.getResultStream(true);
					// Written with writeObject, so a null result reaches the client as null and a
					// non-serializable one raises the IOException mapped below.
					$out.writeObject($result);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 11, addObjectProperty with a single PropertyInterface; opnum 12 is the
			// four-String overload of the same name.
			case 11:
			{
				PropertyInterface $param_PropertyInterface_1;
				try
				{
					ObjectInput in = call.getInputStream();
					$param_PropertyInterface_1 = (PropertyInterface)in.readObject();
				}
				catch (IOException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				catch (ClassNotFoundException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				finally
				{
					call.releaseInputStream();
				}
				((Metadata)server).addObjectProperty($param_PropertyInterface_1);
				try
				{
					call.getResultStream(true);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 12, addObjectProperty with four Strings, read in order; returns nothing,
			// unlike the four-String addNoteTextStore at opnum 10.
			case 12:
			{
				String $param_String_1;
				String $param_String_2;
				String $param_String_3;
				String $param_String_4;
				try
				{
					ObjectInput in = call.getInputStream();
					$param_String_1 = (String)in.readObject();
					$param_String_2 = (String)in.readObject();
					$param_String_3 = (String)in.readObject();
					$param_String_4 = (String)in.readObject();
				}
				catch (IOException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				catch (ClassNotFoundException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				finally
				{
					call.releaseInputStream();
				}
				((Metadata)server).addObjectProperty($param_String_1, $param_String_2, $param_String_3, $param_String_4);
				try
				{
					call.getResultStream(true);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 13, addPermissions: two Lists read in order; both have the same static
			// type, so only position tells the server which is which.
			case 13:
			{
				List $param_List_1;
				List $param_List_2;
				try
				{
					ObjectInput in = call.getInputStream();
					$param_List_1 = (List)in.readObject();
					$param_List_2 = (List)in.readObject();
				}
				catch (IOException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				catch (ClassNotFoundException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				finally
				{
					call.releaseInputStream();
				}
				((Metadata)server).addPermissions($param_List_1, $param_List_2);
				try
				{
					call.getResultStream(true);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 14, addProcessorInterface: a String and then a ProcessorInterface, read in
			// that order.
			case 14:
			{
				String $param_String_1;
				ProcessorInterface $param_ProcessorInterface_2;
				try
				{
					ObjectInput in = call.getInputStream();
					$param_String_1 = (String)in.readObject();
					$param_ProcessorInterface_2 = (ProcessorInterface)in.readObject();
				}
				catch (IOException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				catch (ClassNotFoundException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				finally
				{
					call.releaseInputStream();
				}
				((Metadata)server).addProcessorInterface($param_String_1, $param_ProcessorInterface_2);
				try
				{
					call.getResultStream(true);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 15, addPrompt: one BaseOMRPromptInterface argument and an empty success
			// reply.
			case 15:
			{
				BaseOMRPromptInterface $param_BaseOMRPromptInterface_1;
				try
				{
					ObjectInput in = call.getInputStream();
					$param_BaseOMRPromptInterface_1 = (BaseOMRPromptInterface)in.readObject();
				}
				catch (IOException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				catch (ClassNotFoundException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				finally
				{
					call.releaseInputStream();
				}
				((Metadata)server).addPrompt($param_BaseOMRPromptInterface_1);
				try
				{
					call.getResultStream(true);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 16, addPropertySet: one PropertySetInterface argument and an empty success
			// reply.
			case 16:
			{
				PropertySetInterface $param_PropertySetInterface_1;
				try
				{
					ObjectInput in = call.getInputStream();
					$param_PropertySetInterface_1 = (PropertySetInterface)in.readObject();
				}
				catch (IOException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				catch (ClassNotFoundException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				finally
				{
					call.releaseInputStream();
				}
				((Metadata)server).addPropertySet($param_PropertySetInterface_1);
				try
				{
					call.getResultStream(true);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 17, addRemark: one RemarksInterface argument and an empty success reply.
			case 17:
			{
				RemarksInterface $param_RemarksInterface_1;
				try
				{
					ObjectInput in = call.getInputStream();
					$param_RemarksInterface_1 = (RemarksInterface)in.readObject();
				}
				catch (IOException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				catch (ClassNotFoundException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				finally
				{
					call.releaseInputStream();
				}
				((Metadata)server).addRemark($param_RemarksInterface_1);
				try
				{
					call.getResultStream(true);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 18, addResponsibleParty: one Responsibility argument; opnums 114 and 115
			// take the same type for the two remove variants.
			case 18:
			{
				Responsibility $param_Responsibility_1;
				try
				{
					ObjectInput in = call.getInputStream();
					$param_Responsibility_1 = (Responsibility)in.readObject();
				}
				catch (IOException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				catch (ClassNotFoundException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				finally
				{
					call.releaseInputStream();
				}
				((Metadata)server).addResponsibleParty($param_Responsibility_1);
				try
				{
					call.getResultStream(true);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 19, addTransactionListener: one MetadataInterface argument, passed on as
			// deserialized.
			case 19:
			{
				MetadataInterface $param_MetadataInterface_1;
				try
				{
					ObjectInput in = call.getInputStream();
					$param_MetadataInterface_1 = (MetadataInterface)in.readObject();
				}
				catch (IOException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				catch (ClassNotFoundException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				finally
				{
					call.releaseInputStream();
				}
				((Metadata)server).addTransactionListener($param_MetadataInterface_1);
				try
				{
					call.getResultStream(true);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 20, addUsedByPrototype: one MetadataInterface argument; opnum 116 is its
			// remove counterpart with the same argument type.
			case 20:
			{
				MetadataInterface $param_MetadataInterface_1;
				try
				{
					ObjectInput in = call.getInputStream();
					$param_MetadataInterface_1 = (MetadataInterface)in.readObject();
				}
				catch (IOException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				catch (ClassNotFoundException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				finally
				{
					call.releaseInputStream();
				}
				((Metadata)server).addUsedByPrototype($param_MetadataInterface_1);
				try
				{
					call.getResultStream(true);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 21, checkin: no arguments and no result; the input is released before the
			// call just as in opnum 0.
			case 21:
			{
				call.releaseInputStream();
				((Metadata)server).checkin();
				try
				{
					call.getResultStream(true);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 22, checkout: no arguments and no result; opnum 142 is uncheckout and
			// opnum 21 is checkin.
			case 22:
			{
				call.releaseInputStream();
				((Metadata)server).checkout();
				try
				{
					call.getResultStream(true);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 23, commit: no arguments and no result; opnum 117 is rollback.
			case 23:
			{
				call.releaseInputStream();
				((Metadata)server).commit();
				try
				{
					call.getResultStream(true);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 24, copyTo: a FolderInterface followed by a String, and the
			// MetadataInterface returned by the server goes back as a serialized object.
			case 24:
			{
				FolderInterface $param_FolderInterface_1;
				String $param_String_2;
				try
				{
					ObjectInput in = call.getInputStream();
					$param_FolderInterface_1 = (FolderInterface)in.readObject();
					$param_String_2 = (String)in.readObject();
				}
				catch (IOException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				catch (ClassNotFoundException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				finally
				{
					call.releaseInputStream();
				}
				MetadataInterface $result = ((Metadata)server).copyTo($param_FolderInterface_1, $param_String_2);
				try
				{
					ObjectOutput $out = call.getResultStream(true);
					$out.writeObject($result);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 25, countAssociatedObjects: one String argument and an int result.
			case 25:
			{
				String $param_String_1;
				try
				{
					ObjectInput in = call.getInputStream();
					$param_String_1 = (String)in.readObject();
				}
				catch (IOException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				catch (ClassNotFoundException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				finally
				{
					call.releaseInputStream();
				}
				// Primitive result, so it needs no boxing and cannot be null.
				int $result = ((Metadata)server).countAssociatedObjects($param_String_1);
				try
				{
					ObjectOutput $out = call.getResultStream(true);
					// writeInt rather than writeObject, so the client must read exactly four bytes
					// with readInt; writing the int as an object would break that read.
					$out.writeInt($result);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 26, delete: no arguments and no result.
			case 26:
			{
				call.releaseInputStream();
				// Called on the concrete server type rather than through the Metadata cast used by
				// most cases.
				server.delete();
				try
				{
					call.getResultStream(true);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 27, deleteAttribute: one String; opnum 28 takes a List of them instead.
			case 27:
			{
				String $param_String_1;
				try
				{
					ObjectInput in = call.getInputStream();
					$param_String_1 = (String)in.readObject();
				}
				catch (IOException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				catch (ClassNotFoundException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				finally
				{
					call.releaseInputStream();
				}
				((Metadata)server).deleteAttribute($param_String_1);
				try
				{
					call.getResultStream(true);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 28, deleteAttributes: one List argument and an empty success reply.
			case 28:
			{
				List $param_List_1;
				try
				{
					ObjectInput in = call.getInputStream();
					$param_List_1 = (List)in.readObject();
				}
				catch (IOException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				catch (ClassNotFoundException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				finally
				{
					call.releaseInputStream();
				}
				((Metadata)server).deleteAttributes($param_List_1);
				try
				{
					call.getResultStream(true);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 29, destroy: no arguments and no result; isDestroyed at opnum 93 is the
			// matching query.
			case 29:
			{
				call.releaseInputStream();
				((Metadata)server).destroy();
				try
				{
					call.getResultStream(true);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 30, getAccessControls: no arguments; the returned List is serialized
			// whole, so every element must be serializable or the call ends in MarshalException
			// after the method has run.
			case 30:
			{
				call.releaseInputStream();
				// Obtained after releasing the input, which this case never reads.
				List $result = ((Metadata)server).getAccessControls();
				try
				{
					ObjectOutput $out = call.getResultStream(true);
					$out.writeObject($result);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 31, getAttribute: one String argument and a String result, written as an
			// object so null passes through.
			case 31:
			{
				String $param_String_1;
				try
				{
					ObjectInput in = call.getInputStream();
					$param_String_1 = (String)in.readObject();
				}
				catch (IOException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				catch (ClassNotFoundException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				finally
				{
					call.releaseInputStream();
				}
				String $result = ((Metadata)server).getAttribute($param_String_1);
				try
				{
					ObjectOutput $out = call.getResultStream(true);
					$out.writeObject($result);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 32, getAttributes: no arguments; the whole Map returned by the server is
			// serialized into the reply.
			case 32:
			{
				call.releaseInputStream();
				Map $result = ((Metadata)server).getAttributes();
				try
				{
					ObjectOutput $out = call.getResultStream(true);
					$out.writeObject($result);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 33, getAuthorizationUtil: no arguments; the returned
			// AuthorizationUtilInterface is sent with writeObject.
			case 33:
			{
				call.releaseInputStream();
				AuthorizationUtilInterface $result = ((Metadata)server).getAuthorizationUtil();
				try
				{
					ObjectOutput $out = call.getResultStream(true);
					$out.writeObject($result);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 34, getContainer: no arguments; the PublicObjectContainerInterface result
			// is sent with writeObject.
			case 34:
			{
				call.releaseInputStream();
				PublicObjectContainerInterface $result = ((Metadata)server).getContainer();
				try
				{
					ObjectOutput $out = call.getResultStream(true);
					$out.writeObject($result);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 35, getCreateDate: no arguments; the Date is serialized, so the client
			// receives its own Date object with the same time value.
			case 35:
			{
				call.releaseInputStream();
				Date $result = ((Metadata)server).getCreateDate();
				try
				{
					ObjectOutput $out = call.getResultStream(true);
					$out.writeObject($result);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 36, getCreatedBy: no arguments and a String result.
			case 36:
			{
				call.releaseInputStream();
				String $result = ((Metadata)server).getCreatedBy();
				try
				{
					ObjectOutput $out = call.getResultStream(true);
					$out.writeObject($result);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 37, getDatabaseKey: no arguments and a String result; setDatabaseKey is
			// opnum 120.
			case 37:
			{
				call.releaseInputStream();
				// Like delete, called on the concrete server type instead of through Metadata.
				String $result = server.getDatabaseKey();
				try
				{
					ObjectOutput $out = call.getResultStream(true);
					$out.writeObject($result);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 38, getDescription: no arguments and a String result; setDescription is
			// opnum 122.
			case 38:
			{
				call.releaseInputStream();
				String $result = ((Metadata)server).getDescription();
				try
				{
					ObjectOutput $out = call.getResultStream(true);
					$out.writeObject($result);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 39, getDocuments: no arguments; the List is serialized in full for the
			// reply.
			case 39:
			{
				call.releaseInputStream();
				List $result = ((Metadata)server).getDocuments();
				try
				{
					ObjectOutput $out = call.getResultStream(true);
					$out.writeObject($result);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 40, getEntityKey: no arguments and a String result.
			case 40:
			{
				call.releaseInputStream();
				String $result = ((Metadata)server).getEntityKey();
				try
				{
					ObjectOutput $out = call.getResultStream(true);
					$out.writeObject($result);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 41, getEntityURL: no arguments; the result is a String, not a URI object,
			// unlike getObjectURI at opnum 58.
			case 41:
			{
				call.releaseInputStream();
				String $result = ((Metadata)server).getEntityURL();
				try
				{
					ObjectOutput $out = call.getResultStream(true);
					$out.writeObject($result);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 42, getExtensions: no arguments and a List result; setExtensions is opnum
			// 124.
			case 42:
			{
				call.releaseInputStream();
				List $result = ((Metadata)server).getExtensions();
				try
				{
					ObjectOutput $out = call.getResultStream(true);
					$out.writeObject($result);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 43, getGUID: no arguments and a String result; setGUID is opnum 125.
			case 43:
			{
				call.releaseInputStream();
				String $result = ((Metadata)server).getGUID();
				try
				{
					ObjectOutput $out = call.getResultStream(true);
					$out.writeObject($result);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 44, getGroups: no arguments and a List result; setGroups is opnum 126.
			case 44:
			{
				call.releaseInputStream();
				List $result = ((Metadata)server).getGroups();
				try
				{
					ObjectOutput $out = call.getResultStream(true);
					$out.writeObject($result);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 45, getIdentifier: no arguments and a String result.
			case 45:
			{
				call.releaseInputStream();
				String $result = ((Metadata)server).getIdentifier();
				try
				{
					ObjectOutput $out = call.getResultStream(true);
					$out.writeObject($result);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 46, getIdentities: no arguments and a List result.
			case 46:
			{
				call.releaseInputStream();
				List $result = ((Metadata)server).getIdentities();
				try
				{
					ObjectOutput $out = call.getResultStream(true);
					$out.writeObject($result);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 47, getImplementors: no arguments and a List result.
			case 47:
			{
				call.releaseInputStream();
				List $result = ((Metadata)server).getImplementors();
				try
				{
					ObjectOutput $out = call.getResultStream(true);
					$out.writeObject($result);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 48, getIsShared: no arguments and a primitive boolean result.
			case 48:
			{
				call.releaseInputStream();
				// Called on the concrete server type, like the other shared-flag operation at
				// opnum 127.
				boolean $result = server.getIsShared();
				try
				{
					ObjectOutput $out = call.getResultStream(true);
					// writeBoolean writes one byte, and the client must read it with readBoolean;
					// no null is possible.
					$out.writeBoolean($result);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 49, getKeywords: no arguments and a List result; setKeywords is opnum 128.
			case 49:
			{
				call.releaseInputStream();
				List $result = ((Metadata)server).getKeywords();
				try
				{
					ObjectOutput $out = call.getResultStream(true);
					$out.writeObject($result);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 50, getLockedBy: no arguments and a String result, which may be null if
			// the server returns null.
			case 50:
			{
				call.releaseInputStream();
				String $result = ((Metadata)server).getLockedBy();
				try
				{
					ObjectOutput $out = call.getResultStream(true);
					$out.writeObject($result);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 51, getModifiedBy: no arguments and a String result.
			case 51:
			{
				call.releaseInputStream();
				String $result = ((Metadata)server).getModifiedBy();
				try
				{
					ObjectOutput $out = call.getResultStream(true);
					$out.writeObject($result);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 52, getModifyDate: no arguments and a serialized Date result.
			case 52:
			{
				call.releaseInputStream();
				Date $result = ((Metadata)server).getModifyDate();
				try
				{
					ObjectOutput $out = call.getResultStream(true);
					$out.writeObject($result);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 53, getName: no arguments and a String result; setName is opnum 129.
			case 53:
			{
				call.releaseInputStream();
				String $result = ((Metadata)server).getName();
				try
				{
					ObjectOutput $out = call.getResultStream(true);
					$out.writeObject($result);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 54, getNoteTextStore: two Strings read in order, returning one
			// TextStoreInterface.
			case 54:
			{
				String $param_String_1;
				String $param_String_2;
				try
				{
					ObjectInput in = call.getInputStream();
					$param_String_1 = (String)in.readObject();
					$param_String_2 = (String)in.readObject();
				}
				catch (IOException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				catch (ClassNotFoundException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				finally
				{
					call.releaseInputStream();
				}
				TextStoreInterface $result = ((Metadata)server).getNoteTextStore($param_String_1, $param_String_2);
				try
				{
					ObjectOutput $out = call.getResultStream(true);
					$out.writeObject($result);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 55, getNoteTextStores: no arguments and a List result.
			case 55:
			{
				call.releaseInputStream();
				List $result = ((Metadata)server).getNoteTextStores();
				try
				{
					ObjectOutput $out = call.getResultStream(true);
					$out.writeObject($result);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 56, getNoteTextStoresByRole: one String argument and a List result.
			case 56:
			{
				String $param_String_1;
				try
				{
					ObjectInput in = call.getInputStream();
					$param_String_1 = (String)in.readObject();
				}
				catch (IOException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				catch (ClassNotFoundException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				finally
				{
					call.releaseInputStream();
				}
				List $result = ((Metadata)server).getNoteTextStoresByRole($param_String_1);
				try
				{
					ObjectOutput $out = call.getResultStream(true);
					$out.writeObject($result);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 57, getObjectProperties: no arguments and a List result;
			// setObjectProperties is opnum 131.
			case 57:
			{
				call.releaseInputStream();
				List $result = ((Metadata)server).getObjectProperties();
				try
				{
					ObjectOutput $out = call.getResultStream(true);
					$out.writeObject($result);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 58, getObjectURI: no arguments; a java.net.URI is serializable, so it goes
			// back with writeObject.
			case 58:
			{
				call.releaseInputStream();
				URI $result = ((Metadata)server).getObjectURI();
				try
				{
					ObjectOutput $out = call.getResultStream(true);
					$out.writeObject($result);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 59, getParent: no arguments and a FolderInterface result; getParents at
			// opnum 61 returns a List.
			case 59:
			{
				call.releaseInputStream();
				FolderInterface $result = ((Metadata)server).getParent();
				try
				{
					ObjectOutput $out = call.getResultStream(true);
					$out.writeObject($result);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 60, getParentPath: one String argument and a String result.
			case 60:
			{
				String $param_String_1;
				try
				{
					ObjectInput in = call.getInputStream();
					$param_String_1 = (String)in.readObject();
				}
				catch (IOException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				catch (ClassNotFoundException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				finally
				{
					call.releaseInputStream();
				}
				String $result = ((Metadata)server).getParentPath($param_String_1);
				try
				{
					ObjectOutput $out = call.getResultStream(true);
					$out.writeObject($result);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 61, getParents: no arguments and a List result.
			case 61:
			{
				call.releaseInputStream();
				List $result = ((Metadata)server).getParents();
				try
				{
					ObjectOutput $out = call.getResultStream(true);
					$out.writeObject($result);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 62, getPath: one String argument and a String result; getPaths at opnum 64
			// takes the same argument and returns a List.
			case 62:
			{
				String $param_String_1;
				try
				{
					ObjectInput in = call.getInputStream();
					$param_String_1 = (String)in.readObject();
				}
				catch (IOException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				catch (ClassNotFoundException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				finally
				{
					call.releaseInputStream();
				}
				String $result = ((Metadata)server).getPath($param_String_1);
				try
				{
					ObjectOutput $out = call.getResultStream(true);
					$out.writeObject($result);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 63, getPathUrl: no arguments and a PathUrl result sent with writeObject.
			case 63:
			{
				call.releaseInputStream();
				PathUrl $result = ((Metadata)server).getPathUrl();
				try
				{
					ObjectOutput $out = call.getResultStream(true);
					$out.writeObject($result);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 64, getPaths: one String argument and a List result.
			case 64:
			{
				String $param_String_1;
				try
				{
					ObjectInput in = call.getInputStream();
					$param_String_1 = (String)in.readObject();
				}
				catch (IOException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				catch (ClassNotFoundException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				finally
				{
					call.releaseInputStream();
				}
				List $result = ((Metadata)server).getPaths($param_String_1);
				try
				{
					ObjectOutput $out = call.getResultStream(true);
					$out.writeObject($result);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 65, getPermission: an IdentityInterface and then a PermissionInterface,
			// returning a PermissionInterface.
			case 65:
			{
				IdentityInterface $param_IdentityInterface_1;
				PermissionInterface $param_PermissionInterface_2;
				try
				{
					ObjectInput in = call.getInputStream();
					$param_IdentityInterface_1 = (IdentityInterface)in.readObject();
					$param_PermissionInterface_2 = (PermissionInterface)in.readObject();
				}
				catch (IOException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				catch (ClassNotFoundException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				finally
				{
					call.releaseInputStream();
				}
				PermissionInterface $result = ((Metadata)server).getPermission($param_IdentityInterface_1, $param_PermissionInterface_2);
				try
				{
					ObjectOutput $out = call.getResultStream(true);
					$out.writeObject($result);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 66, getPermissions with only an IdentityInterface; opnum 67 is the
			// overload that also takes a String array.
			case 66:
			{
				IdentityInterface $param_IdentityInterface_1;
				try
				{
					ObjectInput in = call.getInputStream();
					$param_IdentityInterface_1 = (IdentityInterface)in.readObject();
				}
				catch (IOException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				catch (ClassNotFoundException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				finally
				{
					call.releaseInputStream();
				}
				List $result = ((Metadata)server).getPermissions($param_IdentityInterface_1);
				try
				{
					ObjectOutput $out = call.getResultStream(true);
					$out.writeObject($result);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 67, getPermissions with an IdentityInterface and a String array, read in
			// that order.
			case 67:
			{
				IdentityInterface $param_IdentityInterface_1;
				String[] $param_arrayOf_String_2;
				try
				{
					ObjectInput in = call.getInputStream();
					$param_IdentityInterface_1 = (IdentityInterface)in.readObject();
					// Arrays are serialized as objects, so the cast to String[] fails with
					// ClassCastException if the client sent an array of another component type.
					$param_arrayOf_String_2 = (String[])in.readObject();
				}
				catch (IOException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				catch (ClassNotFoundException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				finally
				{
					call.releaseInputStream();
				}
				List $result = ((Metadata)server).getPermissions($param_IdentityInterface_1, $param_arrayOf_String_2);
				try
				{
					ObjectOutput $out = call.getResultStream(true);
					$out.writeObject($result);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 68, getPreviousVersionNames: no arguments and a List result.
			case 68:
			{
				call.releaseInputStream();
				List $result = ((Metadata)server).getPreviousVersionNames();
				try
				{
					ObjectOutput $out = call.getResultStream(true);
					$out.writeObject($result);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 69, getPrimaryPropertyGroup: no arguments; setPrimaryPropertyGroup is
			// opnum 133.
			case 69:
			{
				call.releaseInputStream();
				PropertyGroupInterface $result = ((Metadata)server).getPrimaryPropertyGroup();
				try
				{
					ObjectOutput $out = call.getResultStream(true);
					$out.writeObject($result);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 70, getProcessorInterface: one String argument and a ProcessorInterface
			// result; addProcessorInterface at opnum 14 takes the same String first.
			case 70:
			{
				String $param_String_1;
				try
				{
					ObjectInput in = call.getInputStream();
					$param_String_1 = (String)in.readObject();
				}
				catch (IOException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				catch (ClassNotFoundException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				finally
				{
					call.releaseInputStream();
				}
				ProcessorInterface $result = ((Metadata)server).getProcessorInterface($param_String_1);
				try
				{
					ObjectOutput $out = call.getResultStream(true);
					$out.writeObject($result);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 71, getPrompt: no arguments and one BaseOMRPromptInterface result;
			// getPrompts at opnum 72 returns a List.
			case 71:
			{
				call.releaseInputStream();
				BaseOMRPromptInterface $result = ((Metadata)server).getPrompt();
				try
				{
					ObjectOutput $out = call.getResultStream(true);
					$out.writeObject($result);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 72, getPrompts: no arguments and a List result; setPrompts is opnum 135.
			case 72:
			{
				call.releaseInputStream();
				List $result = ((Metadata)server).getPrompts();
				try
				{
					ObjectOutput $out = call.getResultStream(true);
					$out.writeObject($result);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 73, getPropertyBag: no arguments; updateFromBag at opnum 144 accepts a
			// PropertyBagInterface back.
			case 73:
			{
				call.releaseInputStream();
				PropertyBagInterface $result = ((Metadata)server).getPropertyBag();
				try
				{
					ObjectOutput $out = call.getResultStream(true);
					$out.writeObject($result);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 74, getPropertySets: no arguments and a List result.
			case 74:
			{
				call.releaseInputStream();
				List $result = ((Metadata)server).getPropertySets();
				try
				{
					ObjectOutput $out = call.getResultStream(true);
					$out.writeObject($result);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 75, getRemarksList: no arguments and a List result; setRemarksList is
			// opnum 136.
			case 75:
			{
				call.releaseInputStream();
				List $result = ((Metadata)server).getRemarksList();
				try
				{
					ObjectOutput $out = call.getResultStream(true);
					$out.writeObject($result);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 76, getReposId: no arguments and a String result.
			case 76:
			{
				call.releaseInputStream();
				String $result = ((Metadata)server).getReposId();
				try
				{
					ObjectOutput $out = call.getResultStream(true);
					$out.writeObject($result);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 77, getReposKey: no arguments and a String result.
			case 77:
			{
				call.releaseInputStream();
				String $result = ((Metadata)server).getReposKey();
				try
				{
					ObjectOutput $out = call.getResultStream(true);
					$out.writeObject($result);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 78, getRepository: no arguments and a RepositoryInterface result;
			// setRepository is opnum 137.
			case 78:
			{
				call.releaseInputStream();
				RepositoryInterface $result = ((Metadata)server).getRepository();
				try
				{
					ObjectOutput $out = call.getResultStream(true);
					$out.writeObject($result);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 79, getRepositoryEntity: declared as Object, so any serializable value can
			// come back and the client must cast it itself.
			case 79:
			{
				call.releaseInputStream();
				Object $result = ((Metadata)server).getRepositoryEntity();
				try
				{
					ObjectOutput $out = call.getResultStream(true);
					$out.writeObject($result);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 80, getRepositoryName: no arguments and a String result.
			case 80:
			{
				call.releaseInputStream();
				String $result = ((Metadata)server).getRepositoryName();
				try
				{
					ObjectOutput $out = call.getResultStream(true);
					$out.writeObject($result);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 81, getResponsibleParties: no arguments and a List result.
			case 81:
			{
				call.releaseInputStream();
				List $result = ((Metadata)server).getResponsibleParties();
				try
				{
					ObjectOutput $out = call.getResultStream(true);
					$out.writeObject($result);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 82, getState: no arguments; the int is written with writeInt, not as an
			// object.
			case 82:
			{
				call.releaseInputStream();
				int $result = ((Metadata)server).getState();
				try
				{
					ObjectOutput $out = call.getResultStream(true);
					$out.writeInt($result);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 83, getTrackingId: no arguments; like opnum 82 the int goes out with
			// writeInt.
			case 83:
			{
				call.releaseInputStream();
				int $result = ((Metadata)server).getTrackingId();
				try
				{
					ObjectOutput $out = call.getResultStream(true);
					$out.writeInt($result);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 84, getType: no arguments and a String result.
			case 84:
			{
				call.releaseInputStream();
				// Called on the concrete server type, not through Metadata.
				String $result = server.getType();
				try
				{
					ObjectOutput $out = call.getResultStream(true);
					$out.writeObject($result);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 85, getTypeDescriptor: no arguments and a TypeDescriptorInterface result.
			case 85:
			{
				call.releaseInputStream();
				TypeDescriptorInterface $result = ((Metadata)server).getTypeDescriptor();
				try
				{
					ObjectOutput $out = call.getResultStream(true);
					$out.writeObject($result);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 86, getUsageVersion: no arguments; the UsageVersion result is sent with
			// writeObject.
			case 86:
			{
				call.releaseInputStream();
				UsageVersion $result = ((Metadata)server).getUsageVersion();
				try
				{
					ObjectOutput $out = call.getResultStream(true);
					$out.writeObject($result);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 87, getUsedByPrototypes: no arguments and a List result.
			case 87:
			{
				call.releaseInputStream();
				List $result = ((Metadata)server).getUsedByPrototypes();
				try
				{
					ObjectOutput $out = call.getResultStream(true);
					$out.writeObject($result);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 88, getUsingPrototype: no arguments and a MetadataInterface result;
			// setUsingPrototype is opnum 138.
			case 88:
			{
				call.releaseInputStream();
				MetadataInterface $result = ((Metadata)server).getUsingPrototype();
				try
				{
					ObjectOutput $out = call.getResultStream(true);
					$out.writeObject($result);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 89, getVersion: one String argument and a MetadataInterface result.
			case 89:
			{
				String $param_String_1;
				try
				{
					ObjectInput in = call.getInputStream();
					$param_String_1 = (String)in.readObject();
				}
				catch (IOException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				catch (ClassNotFoundException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				finally
				{
					call.releaseInputStream();
				}
				MetadataInterface $result = ((Metadata)server).getVersion($param_String_1);
				try
				{
					ObjectOutput $out = call.getResultStream(true);
					$out.writeObject($result);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 90, isAuthorized: one String argument and a boolean result written with
			// writeBoolean.
			case 90:
			{
				String $param_String_1;
				try
				{
					ObjectInput in = call.getInputStream();
					$param_String_1 = (String)in.readObject();
				}
				catch (IOException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				catch (ClassNotFoundException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				finally
				{
					call.releaseInputStream();
				}
				boolean $result = ((Metadata)server).isAuthorized($param_String_1);
				try
				{
					ObjectOutput $out = call.getResultStream(true);
					$out.writeBoolean($result);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 91, isCompatible: no arguments and a boolean result; opnum 96 is the
			// read-only variant.
			case 91:
			{
				call.releaseInputStream();
				boolean $result = ((Metadata)server).isCompatible();
				try
				{
					ObjectOutput $out = call.getResultStream(true);
					$out.writeBoolean($result);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 92, isDeleted: no arguments and a boolean result; setDeleted is opnum 121.
			case 92:
			{
				call.releaseInputStream();
				boolean $result = ((Metadata)server).isDeleted();
				try
				{
					ObjectOutput $out = call.getResultStream(true);
					$out.writeBoolean($result);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 93, isDestroyed: no arguments and a boolean result.
			case 93:
			{
				call.releaseInputStream();
				boolean $result = ((Metadata)server).isDestroyed();
				try
				{
					ObjectOutput $out = call.getResultStream(true);
					$out.writeBoolean($result);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 94, isLoggingEnabled: an int and then a String, returning a boolean.
			case 94:
			{
				int $param_int_1;
				String $param_String_2;
				try
				{
					ObjectInput in = call.getInputStream();
					// The int is read with readInt, not readObject, so the client must have
					// written it with writeInt; it must also come before the String.
					$param_int_1 = in.readInt();
					$param_String_2 = (String)in.readObject();
				}
				catch (IOException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				catch (ClassNotFoundException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				finally
				{
					call.releaseInputStream();
				}
				boolean $result = ((Metadata)server).isLoggingEnabled($param_int_1, $param_String_2);
				try
				{
					ObjectOutput $out = call.getResultStream(true);
					$out.writeBoolean($result);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 95, isObjectAlive: no arguments and a boolean result.
			case 95:
			{
				call.releaseInputStream();
				boolean $result = ((Metadata)server).isObjectAlive();
				try
				{
					ObjectOutput $out = call.getResultStream(true);
					$out.writeBoolean($result);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 96, isReadCompatible: no arguments and a boolean result.
			case 96:
			{
				call.releaseInputStream();
				boolean $result = ((Metadata)server).isReadCompatible();
				try
				{
					ObjectOutput $out = call.getResultStream(true);
					$out.writeBoolean($result);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 97, logMessage: an int followed by two Strings and a Throwable, read in
			// that order; nothing comes back but the success header.
			case 97:
			{
				int $param_int_1;
				String $param_String_2;
				String $param_String_3;
				Throwable $param_Throwable_4;
				try
				{
					ObjectInput in = call.getInputStream();
					$param_int_1 = in.readInt();
					$param_String_2 = (String)in.readObject();
					$param_String_3 = (String)in.readObject();
					// The Throwable arrives as a serialized object, so its class must be loadable
					// here or the call fails with UnmarshalException.
					$param_Throwable_4 = (Throwable)in.readObject();
				}
				catch (IOException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				catch (ClassNotFoundException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				finally
				{
					call.releaseInputStream();
				}
				((Metadata)server).logMessage($param_int_1, $param_String_2, $param_String_3, $param_Throwable_4);
				try
				{
					call.getResultStream(true);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 98, mapNameToFilesystem: an int read with readInt, then two Strings,
			// returning a String.
			case 98:
			{
				int $param_int_1;
				String $param_String_2;
				String $param_String_3;
				try
				{
					ObjectInput in = call.getInputStream();
					$param_int_1 = in.readInt();
					$param_String_2 = (String)in.readObject();
					$param_String_3 = (String)in.readObject();
				}
				catch (IOException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				catch (ClassNotFoundException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				finally
				{
					call.releaseInputStream();
				}
				String $result = ((Metadata)server).mapNameToFilesystem($param_int_1, $param_String_2, $param_String_3);
				try
				{
					ObjectOutput $out = call.getResultStream(true);
					$out.writeObject($result);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 99, mapUrlToFilesystem: same argument layout as opnum 98 (int, then two
			// Strings) and a String result.
			case 99:
			{
				int $param_int_1;
				String $param_String_2;
				String $param_String_3;
				try
				{
					ObjectInput in = call.getInputStream();
					$param_int_1 = in.readInt();
					$param_String_2 = (String)in.readObject();
					$param_String_3 = (String)in.readObject();
				}
				catch (IOException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				catch (ClassNotFoundException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				finally
				{
					call.releaseInputStream();
				}
				String $result = ((Metadata)server).mapUrlToFilesystem($param_int_1, $param_String_2, $param_String_3);
				try
				{
					ObjectOutput $out = call.getResultStream(true);
					$out.writeObject($result);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 100, moveTo: one FolderInterface argument and no result; copyTo at opnum
			// 24 also takes a name and returns the copy.
			case 100:
			{
				FolderInterface $param_FolderInterface_1;
				try
				{
					ObjectInput in = call.getInputStream();
					$param_FolderInterface_1 = (FolderInterface)in.readObject();
				}
				catch (IOException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				catch (ClassNotFoundException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				finally
				{
					call.releaseInputStream();
				}
				((Metadata)server).moveTo($param_FolderInterface_1);
				try
				{
					call.getResultStream(true);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 101, newServiceObject: no arguments; the result is declared as Object, so
			// whatever the server returns must be serializable.
			case 101:
			{
				call.releaseInputStream();
				Object $result = ((Metadata)server).newServiceObject();
				try
				{
					ObjectOutput $out = call.getResultStream(true);
					$out.writeObject($result);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 102, refresh: no arguments and no result.
			case 102:
			{
				call.releaseInputStream();
				((Metadata)server).refresh();
				try
				{
					call.getResultStream(true);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 103, removeAccessControl: one AccessControlEntryInterface, the counterpart
			// of opnum 1.
			case 103:
			{
				AccessControlEntryInterface $param_AccessControlEntryInterface_1;
				try
				{
					ObjectInput in = call.getInputStream();
					$param_AccessControlEntryInterface_1 = (AccessControlEntryInterface)in.readObject();
				}
				catch (IOException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				catch (ClassNotFoundException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				finally
				{
					call.releaseInputStream();
				}
				((Metadata)server).removeAccessControl($param_AccessControlEntryInterface_1);
				try
				{
					call.getResultStream(true);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 104, removeDocument: one DocumentInterface, the counterpart of opnum 4.
			case 104:
			{
				DocumentInterface $param_DocumentInterface_1;
				try
				{
					ObjectInput in = call.getInputStream();
					$param_DocumentInterface_1 = (DocumentInterface)in.readObject();
				}
				catch (IOException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				catch (ClassNotFoundException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				finally
				{
					call.releaseInputStream();
				}
				((Metadata)server).removeDocument($param_DocumentInterface_1);
				try
				{
					call.getResultStream(true);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 105, removeExtension: takes only one String, whereas addExtension at opnum
			// 5 takes three.
			case 105:
			{
				String $param_String_1;
				try
				{
					ObjectInput in = call.getInputStream();
					$param_String_1 = (String)in.readObject();
				}
				catch (IOException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				catch (ClassNotFoundException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				finally
				{
					call.releaseInputStream();
				}
				((Metadata)server).removeExtension($param_String_1);
				try
				{
					call.getResultStream(true);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 106, removeGroup: one GroupInterface, the counterpart of opnum 6.
			case 106:
			{
				GroupInterface $param_GroupInterface_1;
				try
				{
					ObjectInput in = call.getInputStream();
					$param_GroupInterface_1 = (GroupInterface)in.readObject();
				}
				catch (IOException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				catch (ClassNotFoundException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				finally
				{
					call.releaseInputStream();
				}
				((Metadata)server).removeGroup($param_GroupInterface_1);
				try
				{
					call.getResultStream(true);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 107, removeImplementor: one SoftwareComponentInterface, the counterpart of
			// opnum 7.
			case 107:
			{
				SoftwareComponentInterface $param_SoftwareComponentInterface_1;
				try
				{
					ObjectInput in = call.getInputStream();
					$param_SoftwareComponentInterface_1 = (SoftwareComponentInterface)in.readObject();
				}
				catch (IOException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				catch (ClassNotFoundException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				finally
				{
					call.releaseInputStream();
				}
				((Metadata)server).removeImplementor($param_SoftwareComponentInterface_1);
				try
				{
					call.getResultStream(true);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 108, removeKeyword: one String, the counterpart of opnum 8.
			case 108:
			{
				String $param_String_1;
				try
				{
					ObjectInput in = call.getInputStream();
					$param_String_1 = (String)in.readObject();
				}
				catch (IOException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				catch (ClassNotFoundException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				finally
				{
					call.releaseInputStream();
				}
				((Metadata)server).removeKeyword($param_String_1);
				try
				{
					call.getResultStream(true);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 109, removeNoteTextStore: one TextStoreInterface, matching the
			// one-argument add at opnum 9.
			case 109:
			{
				TextStoreInterface $param_TextStoreInterface_1;
				try
				{
					ObjectInput in = call.getInputStream();
					$param_TextStoreInterface_1 = (TextStoreInterface)in.readObject();
				}
				catch (IOException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				catch (ClassNotFoundException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				finally
				{
					call.releaseInputStream();
				}
				((Metadata)server).removeNoteTextStore($param_TextStoreInterface_1);
				try
				{
					call.getResultStream(true);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 110, removeObjectProperty: one PropertyInterface, matching the
			// one-argument add at opnum 11.
			case 110:
			{
				PropertyInterface $param_PropertyInterface_1;
				try
				{
					ObjectInput in = call.getInputStream();
					$param_PropertyInterface_1 = (PropertyInterface)in.readObject();
				}
				catch (IOException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				catch (ClassNotFoundException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				finally
				{
					call.releaseInputStream();
				}
				((Metadata)server).removeObjectProperty($param_PropertyInterface_1);
				try
				{
					call.getResultStream(true);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 111, removePermissions: two Lists in the same positions as addPermissions
			// at opnum 13.
			case 111:
			{
				List $param_List_1;
				List $param_List_2;
				try
				{
					ObjectInput in = call.getInputStream();
					$param_List_1 = (List)in.readObject();
					$param_List_2 = (List)in.readObject();
				}
				catch (IOException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				catch (ClassNotFoundException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				finally
				{
					call.releaseInputStream();
				}
				((Metadata)server).removePermissions($param_List_1, $param_List_2);
				try
				{
					call.getResultStream(true);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 112, removePrompt: one BaseOMRPromptInterface, the counterpart of opnum
			// 15.
			case 112:
			{
				BaseOMRPromptInterface $param_BaseOMRPromptInterface_1;
				try
				{
					ObjectInput in = call.getInputStream();
					$param_BaseOMRPromptInterface_1 = (BaseOMRPromptInterface)in.readObject();
				}
				catch (IOException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				catch (ClassNotFoundException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				finally
				{
					call.releaseInputStream();
				}
				((Metadata)server).removePrompt($param_BaseOMRPromptInterface_1);
				try
				{
					call.getResultStream(true);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 113, removePropertySet: one PropertySetInterface, the counterpart of opnum
			// 16.
			case 113:
			{
				PropertySetInterface $param_PropertySetInterface_1;
				try
				{
					ObjectInput in = call.getInputStream();
					$param_PropertySetInterface_1 = (PropertySetInterface)in.readObject();
				}
				catch (IOException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				catch (ClassNotFoundException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				finally
				{
					call.releaseInputStream();
				}
				((Metadata)server).removePropertySet($param_PropertySetInterface_1);
				try
				{
					call.getResultStream(true);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 114, removeResponsibleParty: one Responsibility; opnum 115 takes the same
			// type but calls removeResponsiblePartyByIdentity.
			case 114:
			{
				Responsibility $param_Responsibility_1;
				try
				{
					ObjectInput in = call.getInputStream();
					$param_Responsibility_1 = (Responsibility)in.readObject();
				}
				catch (IOException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				catch (ClassNotFoundException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				finally
				{
					call.releaseInputStream();
				}
				((Metadata)server).removeResponsibleParty($param_Responsibility_1);
				try
				{
					call.getResultStream(true);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 115, removeResponsiblePartyByIdentity: argument handling is identical to
			// opnum 114, so only the number selects which server method runs.
			case 115:
			{
				Responsibility $param_Responsibility_1;
				try
				{
					ObjectInput in = call.getInputStream();
					$param_Responsibility_1 = (Responsibility)in.readObject();
				}
				catch (IOException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				catch (ClassNotFoundException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				finally
				{
					call.releaseInputStream();
				}
				((Metadata)server).removeResponsiblePartyByIdentity($param_Responsibility_1);
				try
				{
					call.getResultStream(true);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 116, removeUsedByPrototype: one MetadataInterface, the counterpart of
			// opnum 20.
			case 116:
			{
				MetadataInterface $param_MetadataInterface_1;
				try
				{
					ObjectInput in = call.getInputStream();
					$param_MetadataInterface_1 = (MetadataInterface)in.readObject();
				}
				catch (IOException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				catch (ClassNotFoundException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				finally
				{
					call.releaseInputStream();
				}
				((Metadata)server).removeUsedByPrototype($param_MetadataInterface_1);
				try
				{
					call.getResultStream(true);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 117, rollback: no arguments and no result.
			case 117:
			{
				call.releaseInputStream();
				((Metadata)server).rollback();
				try
				{
					call.getResultStream(true);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 118, setAttribute: two Strings read in order, with the same layout as
			// addAttribute at opnum 2.
			case 118:
			{
				String $param_String_1;
				String $param_String_2;
				try
				{
					ObjectInput in = call.getInputStream();
					$param_String_1 = (String)in.readObject();
					$param_String_2 = (String)in.readObject();
				}
				catch (IOException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				catch (ClassNotFoundException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				finally
				{
					call.releaseInputStream();
				}
				((Metadata)server).setAttribute($param_String_1, $param_String_2);
				try
				{
					call.getResultStream(true);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 119, setAttributes: one Map, with the same layout as addAttributes at
			// opnum 3.
			case 119:
			{
				Map $param_Map_1;
				try
				{
					ObjectInput in = call.getInputStream();
					$param_Map_1 = (Map)in.readObject();
				}
				catch (IOException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				catch (ClassNotFoundException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				finally
				{
					call.releaseInputStream();
				}
				((Metadata)server).setAttributes($param_Map_1);
				try
				{
					call.getResultStream(true);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 120, setDatabaseKey: one String argument and no result.
			case 120:
			{
				String $param_String_1;
				try
				{
					ObjectInput in = call.getInputStream();
					$param_String_1 = (String)in.readObject();
				}
				catch (IOException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				catch (ClassNotFoundException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				finally
				{
					call.releaseInputStream();
				}
				// Called on the concrete server type, like getDatabaseKey at opnum 37.
				server.setDatabaseKey($param_String_1);
				try
				{
					call.getResultStream(true);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 121, setDeleted: no arguments and no result.
			case 121:
			{
				call.releaseInputStream();
				((Metadata)server).setDeleted();
				try
				{
					call.getResultStream(true);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 122, setDescription: one String argument and no result.
			case 122:
			{
				String $param_String_1;
				try
				{
					ObjectInput in = call.getInputStream();
					$param_String_1 = (String)in.readObject();
				}
				catch (IOException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				catch (ClassNotFoundException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				finally
				{
					call.releaseInputStream();
				}
				((Metadata)server).setDescription($param_String_1);
				try
				{
					call.getResultStream(true);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 123, setDocuments: one List argument and no result.
			case 123:
			{
				List $param_List_1;
				try
				{
					ObjectInput in = call.getInputStream();
					$param_List_1 = (List)in.readObject();
				}
				catch (IOException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				catch (ClassNotFoundException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				finally
				{
					call.releaseInputStream();
				}
				((Metadata)server).setDocuments($param_List_1);
				try
				{
					call.getResultStream(true);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 124, setExtensions: one List argument and no result.
			case 124:
			{
				List $param_List_1;
				try
				{
					ObjectInput in = call.getInputStream();
					$param_List_1 = (List)in.readObject();
				}
				catch (IOException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				catch (ClassNotFoundException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				finally
				{
					call.releaseInputStream();
				}
				((Metadata)server).setExtensions($param_List_1);
				try
				{
					call.getResultStream(true);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 125, setGUID: one String argument and no result.
			case 125:
			{
				String $param_String_1;
				try
				{
					ObjectInput in = call.getInputStream();
					$param_String_1 = (String)in.readObject();
				}
				catch (IOException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				catch (ClassNotFoundException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				finally
				{
					call.releaseInputStream();
				}
				((Metadata)server).setGUID($param_String_1);
				try
				{
					call.getResultStream(true);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 126, setGroups: one List argument and no result.
			case 126:
			{
				List $param_List_1;
				try
				{
					ObjectInput in = call.getInputStream();
					$param_List_1 = (List)in.readObject();
				}
				catch (IOException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				catch (ClassNotFoundException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				finally
				{
					call.releaseInputStream();
				}
				((Metadata)server).setGroups($param_List_1);
				try
				{
					call.getResultStream(true);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 127, setIsShared: one primitive boolean argument and a boolean result, the
			// only setter here that returns a value.
			case 127:
			{
				boolean $param_boolean_1;
				try
				{
					ObjectInput in = call.getInputStream();
					// readBoolean cannot load a class, so, unlike other cases that read arguments,
					// there is no ClassNotFoundException catch here.
					$param_boolean_1 = in.readBoolean();
				}
				catch (IOException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				finally
				{
					call.releaseInputStream();
				}
				// Called on the concrete server type, like getIsShared at opnum 48.
				boolean $result = server.setIsShared($param_boolean_1);
				try
				{
					ObjectOutput $out = call.getResultStream(true);
					$out.writeBoolean($result);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 128, setKeywords: one List argument and no result.
			case 128:
			{
				List $param_List_1;
				try
				{
					ObjectInput in = call.getInputStream();
					$param_List_1 = (List)in.readObject();
				}
				catch (IOException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				catch (ClassNotFoundException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				finally
				{
					call.releaseInputStream();
				}
				((Metadata)server).setKeywords($param_List_1);
				try
				{
					call.getResultStream(true);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 129, setName: one String argument and no result.
			case 129:
			{
				String $param_String_1;
				try
				{
					ObjectInput in = call.getInputStream();
					$param_String_1 = (String)in.readObject();
				}
				catch (IOException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				catch (ClassNotFoundException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				finally
				{
					call.releaseInputStream();
				}
				((Metadata)server).setName($param_String_1);
				try
				{
					call.getResultStream(true);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 130, setNoteTextStores: one List argument and no result.
			case 130:
			{
				List $param_List_1;
				try
				{
					ObjectInput in = call.getInputStream();
					$param_List_1 = (List)in.readObject();
				}
				catch (IOException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				catch (ClassNotFoundException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				finally
				{
					call.releaseInputStream();
				}
				((Metadata)server).setNoteTextStores($param_List_1);
				try
				{
					call.getResultStream(true);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 131, setObjectProperties: one List argument and no result.
			case 131:
			{
				List $param_List_1;
				try
				{
					ObjectInput in = call.getInputStream();
					$param_List_1 = (List)in.readObject();
				}
				catch (IOException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				catch (ClassNotFoundException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				finally
				{
					call.releaseInputStream();
				}
				((Metadata)server).setObjectProperties($param_List_1);
				try
				{
					call.getResultStream(true);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 132, setPermission: an IdentityInterface then a PermissionInterface, the
			// same layout as getPermission at opnum 65, but nothing is returned.
			case 132:
			{
				IdentityInterface $param_IdentityInterface_1;
				PermissionInterface $param_PermissionInterface_2;
				try
				{
					ObjectInput in = call.getInputStream();
					$param_IdentityInterface_1 = (IdentityInterface)in.readObject();
					$param_PermissionInterface_2 = (PermissionInterface)in.readObject();
				}
				catch (IOException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				catch (ClassNotFoundException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				finally
				{
					call.releaseInputStream();
				}
				((Metadata)server).setPermission($param_IdentityInterface_1, $param_PermissionInterface_2);
				try
				{
					call.getResultStream(true);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 133, setPrimaryPropertyGroup: one PropertyGroupInterface argument and no
			// result.
			case 133:
			{
				PropertyGroupInterface $param_PropertyGroupInterface_1;
				try
				{
					ObjectInput in = call.getInputStream();
					$param_PropertyGroupInterface_1 = (PropertyGroupInterface)in.readObject();
				}
				catch (IOException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				catch (ClassNotFoundException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				finally
				{
					call.releaseInputStream();
				}
				((Metadata)server).setPrimaryPropertyGroup($param_PropertyGroupInterface_1);
				try
				{
					call.getResultStream(true);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 134, setPrompt: one BaseOMRPromptInterface argument and no result.
			case 134:
			{
				BaseOMRPromptInterface $param_BaseOMRPromptInterface_1;
				try
				{
					ObjectInput in = call.getInputStream();
					$param_BaseOMRPromptInterface_1 = (BaseOMRPromptInterface)in.readObject();
				}
				catch (IOException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				catch (ClassNotFoundException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				finally
				{
					call.releaseInputStream();
				}
				((Metadata)server).setPrompt($param_BaseOMRPromptInterface_1);
				try
				{
					call.getResultStream(true);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 135, setPrompts: one List argument and no result.
			case 135:
			{
				List $param_List_1;
				try
				{
					ObjectInput in = call.getInputStream();
					$param_List_1 = (List)in.readObject();
				}
				catch (IOException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				catch (ClassNotFoundException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				finally
				{
					call.releaseInputStream();
				}
				((Metadata)server).setPrompts($param_List_1);
				try
				{
					call.getResultStream(true);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 136, setRemarksList: one List argument and no result.
			case 136:
			{
				List $param_List_1;
				try
				{
					ObjectInput in = call.getInputStream();
					$param_List_1 = (List)in.readObject();
				}
				catch (IOException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				catch (ClassNotFoundException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				finally
				{
					call.releaseInputStream();
				}
				((Metadata)server).setRemarksList($param_List_1);
				try
				{
					call.getResultStream(true);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 137, setRepository: one RepositoryInterface argument and no result.
			case 137:
			{
				RepositoryInterface $param_RepositoryInterface_1;
				try
				{
					ObjectInput in = call.getInputStream();
					$param_RepositoryInterface_1 = (RepositoryInterface)in.readObject();
				}
				catch (IOException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				catch (ClassNotFoundException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				finally
				{
					call.releaseInputStream();
				}
				((Metadata)server).setRepository($param_RepositoryInterface_1);
				try
				{
					call.getResultStream(true);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 138, setUsingPrototype: one MetadataInterface argument and no result.
			case 138:
			{
				MetadataInterface $param_MetadataInterface_1;
				try
				{
					ObjectInput in = call.getInputStream();
					$param_MetadataInterface_1 = (MetadataInterface)in.readObject();
				}
				catch (IOException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				catch (ClassNotFoundException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				finally
				{
					call.releaseInputStream();
				}
				((Metadata)server).setUsingPrototype($param_MetadataInterface_1);
				try
				{
					call.getResultStream(true);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 139, startTransaction: no arguments; the MetadataInterface returned by the
			// server is sent back as an object.
			case 139:
			{
				call.releaseInputStream();
				MetadataInterface $result = ((Metadata)server).startTransaction();
				try
				{
					ObjectOutput $out = call.getResultStream(true);
					$out.writeObject($result);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 140, toByteArray: no arguments; the signature in the operations table is
			// written in the older array-after-parameters form but denotes a byte array result.
			case 140:
			{
				call.releaseInputStream();
				byte[] $result = ((Metadata)server).toByteArray();
				try
				{
					ObjectOutput $out = call.getResultStream(true);
					// A byte array is written as one object, not as raw bytes, so the client reads
					// it back with readObject.
					$out.writeObject($result);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 141, transactionEvent: one MetadataInterface argument and no result.
			case 141:
			{
				MetadataInterface $param_MetadataInterface_1;
				try
				{
					ObjectInput in = call.getInputStream();
					$param_MetadataInterface_1 = (MetadataInterface)in.readObject();
				}
				catch (IOException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				catch (ClassNotFoundException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				finally
				{
					call.releaseInputStream();
				}
				((Metadata)server).transactionEvent($param_MetadataInterface_1);
				try
				{
					call.getResultStream(true);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 142, uncheckout: no arguments and no result.
			case 142:
			{
				call.releaseInputStream();
				((Metadata)server).uncheckout();
				try
				{
					call.getResultStream(true);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 143, update: no arguments and no result; updateFromBag at opnum 144 takes
			// a property bag.
			case 143:
			{
				call.releaseInputStream();
				((Metadata)server).update();
				try
				{
					call.getResultStream(true);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 144, updateFromBag: one PropertyBagInterface argument and no result.
			case 144:
			{
				PropertyBagInterface $param_PropertyBagInterface_1;
				try
				{
					ObjectInput in = call.getInputStream();
					$param_PropertyBagInterface_1 = (PropertyBagInterface)in.readObject();
				}
				catch (IOException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				catch (ClassNotFoundException e)
				{
					throw new UnmarshalException("error unmarshalling arguments", e);
				}
				finally
				{
					call.releaseInputStream();
				}
				((Metadata)server).updateFromBag($param_PropertyBagInterface_1);
				try
				{
					call.getResultStream(true);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Operation 145, version: the highest index in the operations table; no arguments and
			// no result.
			case 145:
			{
				call.releaseInputStream();
				((Metadata)server).version();
				try
				{
					call.getResultStream(true);
				}
				catch (IOException e)
				{
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Reached for any number outside 0 through 145, including negatives; the input stream
			// is not released on this path.
			default:
				// Reported as an unmarshalling failure because the request itself names no known
				// operation.
				throw new UnmarshalException("invalid method number");
		}
	}
	/**
	 * Returns the operation table in the same order used for the switch, so index i describes the
	 * method that opnum i runs.
	 */
	public Operation[] getOperations()
	{
		// A fresh array is returned on each call, so replacing its elements cannot change the
		// shared table dispatch depends on.
		return ((Operation[])operations.clone());
	}
}
