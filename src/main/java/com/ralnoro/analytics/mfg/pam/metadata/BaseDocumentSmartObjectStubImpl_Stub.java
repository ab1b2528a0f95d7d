/*
 * Forwards calls on a metadata object to a remote peer over Java RMI. Each method passes its slot
 * in the static operations table and interfaceHash to ref.newCall, writes any arguments to the
 * call's ObjectOutput, lets ref.invoke run the peer's method, then reads any result from the
 * call's ObjectInput before ref.done. A result comes back as nothing, as an object from readObject
 * (cast in most methods), or as a primitive from readInt or readBoolean. Besides the two
 * constants, the only state is the ref inherited from RemoteObject, and each call starts a new
 * RemoteCall. One catch chain repeats in every method, with a ServiceException step only where
 * that exception is declared.
 */
package com.ralnoro.analytics.mfg.pam.metadata;

import com.ralnoro.analytics.mfg.warranty.metadata.BaseDocumentSmartObjectStubInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.AccessControlEntryInterface;
import com.ralnoro.services.information.metadata.AuthorizationUtilInterface;
import com.ralnoro.services.information.metadata.DocumentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.GroupInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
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
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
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
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Client-side proxy that forwards every method of BaseDocumentSmartObjectStubInterface,
 * PublicObjectInterface and MetadataInterface to a remote object through the inherited RemoteRef
 * field ref. Each method opens a call with its own slot in operations plus interfaceHash, writes
 * its arguments, invokes, reads any return value and releases the call with ref.done. Nothing is
 * cached here, so every getter is a full round trip.
 */
public final class BaseDocumentSmartObjectStubImpl_Stub
    extends RemoteStub
    implements BaseDocumentSmartObjectStubInterface, PublicObjectInterface, MetadataInterface, Remote {
    /**
     * A method's position in this table is the operation number it sends, and the receiving side
     * dispatches on that number. The order must therefore match the peer exactly. Entries run
     * alphabetically by method name and then parameter list. Inserting one shifts every later
     * index, and each newCall below must be renumbered with it. There are 146 entries, indices 0
     * to 145.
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
     * Sent with every call together with the operation number. The peer refuses a call whose hash
     * differs from its own, so this value must change whenever the operation list changes and must
     * agree with the receiving side. Treat it as opaque and never adjust it by hand.
     */
    private static final long interfaceHash = -171608492724682600L;
    
    /**
     * Leaves ref null, so any method called on a stub built this way fails with
     * NullPointerException at ref.newCall. RemoteObject's readObject fills ref in when a stub is
     * deserialized.
     */
    public BaseDocumentSmartObjectStubImpl_Stub() {
	// RemoteStub() chains to RemoteObject(), which stores no reference. The class declares no
	// instance fields of its own, so nothing more needs setting up here.
	super();
    }
    
    /**
     * Binds the stub to a reference; every call below goes through it. Passing null gives the same
     * NullPointerException on first use as the no-argument form.
     */
    public BaseDocumentSmartObjectStubImpl_Stub(RemoteRef ref) {
	// RemoteObject(RemoteRef) keeps the argument in the protected field ref. That field is
	// transient, and RemoteObject's own writeObject and readObject carry the reference when the
	// stub itself is serialized.
	super(ref);
    }
    
    /**
     * Operation 0, with no arguments and no return. The call is opened, invoked and released with
     * nothing written or read. The same shape is used by checkin, checkout, commit, delete,
     * destroy, refresh, rollback, setDeleted, uncheckout, update and version.
     */
    public void add()
	throws ServiceException, RemoteException {
	// One try encloses newCall, invoke and done. A NullPointerException from a null ref, a
	// transport failure and an exception thrown by the peer therefore all meet the same catch
	// chain below.
	try {
	    // newCall must receive this method's own slot. A wrong index runs a different remote
	    // method against whatever bytes were written, or fails while unmarshalling.
	    RemoteCall call = ref.newCall(this, operations, 0, interfaceHash);
	    // An exception thrown by the remote method comes back out of invoke and is sorted by the
	    // catch clauses below.
	    ref.invoke(call);
	    // Reached only when invoke returned normally; done releases the call once nothing more is
	    // to be read.
	    ref.done(call);
	} catch (RuntimeException runtimeexception) {
	    // Unchecked exceptions pass through untouched, including ones thrown by the remote method.
	    // This clause must stay first, or the final catch of Exception would wrap them.
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    // Covers transport failures as well as the MarshalException and UnmarshalException built
	    // in other methods, since all of them extend RemoteException.
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    // Rethrown as is because this method declares it. The compiler accepts this catch after
	    // the two above only because ServiceException extends neither RuntimeException nor
	    // RemoteException.
	    throw serviceexception;
	} catch (Exception exception) {
	    // Any other checked exception cannot leave through the declared throws list, so it is
	    // wrapped. Callers see it as the cause of an UnexpectedException, which is itself a
	    // RemoteException.
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 1, with one object argument and no return. Arguments are written after newCall and
     * before invoke, and the peer reads them back in the same order.
     */
    public void addAccessControl(AccessControlEntryInterface
				     accesscontrolentryinterface)
	throws ServiceException, RemoteException {
	try {
	    // Slot 1 follows add at 0 because a name that is a prefix of another sorts first. The same
	    // rule puts addAttribute at 2 ahead of addAttributes at 3.
	    RemoteCall call = ref.newCall(this, operations, 1, interfaceHash);
	    try {
		// The output stream belongs to this call and is used only before invoke, which sends what
		// has been written.
		ObjectOutput objectoutput = call.getOutputStream();
		// The entry must be serializable or a remote object. A null is written as a null
		// reference. NotSerializableException is an IOException and lands in the catch below.
		objectoutput.writeObject(accesscontrolentryinterface);
	    } catch (IOException ioexception) {
		// A failure while writing arguments becomes MarshalException. Because invoke has not run
		// yet, the remote method has not been reached.
		throw new MarshalException("error marshalling arguments",
					   ioexception);
	    }
	    // Invoked only after every argument has been written.
	    ref.invoke(call);
	    // With no return value, done is called straight after invoke, and the call's input stream
	    // is never requested.
	    ref.done(call);
	} catch (RuntimeException runtimeexception) {
	    // A NullPointerException raised at ref.newCall, when the stub was built without a
	    // reference, is also a RuntimeException, so it reaches the caller here without wrapping.
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 2. The name is written first and the value second; swapping the two writes would
     * swap them on the remote side.
     */
    public void addAttribute(String string, String value)
	throws ServiceException, RemoteException {
	try {
	    // Slot 2. If a method named, say, addAttributeX were added, it would take slot 3, push
	    // addAttributes to 4 and shift every later literal in this class, so version's 145 would
	    // become 146.
	    RemoteCall call = ref.newCall(this, operations, 2, interfaceHash);
	    try {
		ObjectOutput objectoutput = call.getOutputStream();
		// The parameter named string carries the attribute name. Both are object writes, so either
		// value may be null, and the peer still reads exactly two objects.
		objectoutput.writeObject(string);
		objectoutput.writeObject(value);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments",
					   ioexception);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 3. The whole Map is serialized, so every key and value in it must be serializable
     * as well. One bad entry fails the call with MarshalException before anything is invoked.
     */
    public void addAttributes(Map map)
	throws ServiceException, RemoteException {
	try {
	    // Slot 3. The Map goes out as one serialized object graph. An object that appears several
	    // times inside it is written once, and later occurrences refer back to it within this
	    // call's stream.
	    RemoteCall call = ref.newCall(this, operations, 3, interfaceHash);
	    try {
		ObjectOutput objectoutput = call.getOutputStream();
		objectoutput.writeObject(map);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments",
					   ioexception);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 4. Sends one DocumentInterface and reads nothing back; a null argument travels as
     * null.
     */
    public void addDocument(DocumentInterface documentinterface)
	throws ServiceException, RemoteException {
	try {
	    // Slot 4, between addAttributes and addExtension, since 'D' sorts before 'E'. Only this
	    // one object is on the stream, matching the single parameter in the table entry.
	    RemoteCall call = ref.newCall(this, operations, 4, interfaceHash);
	    try {
		ObjectOutput objectoutput = call.getOutputStream();
		objectoutput.writeObject(documentinterface);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments",
					   ioexception);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 5. Three Strings are written in parameter order, and the peer reads them
     * positionally, so the order of the writes is part of the contract.
     */
    public void addExtension(String string, String string2,
			     String string3)
	throws ServiceException, RemoteException {
	try {
	    // Slot 5. All three parameters are Strings, so a caller who swaps two of them still
	    // compiles, and the values are sent in the swapped order. Nothing on this side can detect
	    // the swap.
	    RemoteCall call = ref.newCall(this, operations, 5, interfaceHash);
	    try {
		ObjectOutput objectoutput = call.getOutputStream();
		objectoutput.writeObject(string);
		objectoutput.writeObject(string2);
		// Each of the three writeObject calls records null as a null marker instead of failing, so
		// the peer receives one value per parameter even when some are null.
		objectoutput.writeObject(string3);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments",
					   ioexception);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 6. Sends one GroupInterface, with no return value to read.
     */
    public void addGroup(GroupInterface groupinterface)
	throws ServiceException, RemoteException {
	try {
	    // Slot 6, after addExtension and before addImplementor at 7. The group object is the whole
	    // payload, and a failure to serialize it is reported before the peer is contacted.
	    RemoteCall call = ref.newCall(this, operations, 6, interfaceHash);
	    try {
		ObjectOutput objectoutput = call.getOutputStream();
		// writeObject sends the GroupInterface together with every serializable object it
		// references, so a large object graph makes a large request.
		objectoutput.writeObject(groupinterface);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments",
					   ioexception);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 7. Sends one SoftwareComponentInterface; a serialization failure of it surfaces as
     * MarshalException.
     */
    public void addImplementor(SoftwareComponentInterface
				   softwarecomponentinterface)
	throws ServiceException, RemoteException {
	try {
	    // Slot 7. removeImplementor at 107 takes the same SoftwareComponentInterface type, so a
	    // wrong literal here would run the removal on the peer instead, with no type error on
	    // either side.
	    RemoteCall call = ref.newCall(this, operations, 7, interfaceHash);
	    try {
		ObjectOutput objectoutput = call.getOutputStream();
		objectoutput.writeObject(softwarecomponentinterface);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments",
					   ioexception);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 8. Sends a single String keyword and reads nothing back.
     */
    public void addKeyword(String string)
	throws ServiceException, RemoteException {
	try {
	    // Slot 8, the last add entry before the two addNoteTextStore overloads. The keyword String
	    // is the only argument, and removeKeyword at 108 is its counterpart.
	    RemoteCall call = ref.newCall(this, operations, 8, interfaceHash);
	    try {
		ObjectOutput objectoutput = call.getOutputStream();
		// An empty String goes out as a zero-length String, which is distinct from null; null goes
		// out as a null marker.
		objectoutput.writeObject(string);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments",
					   ioexception);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 9, the single-argument overload. Its slot must differ from the four-String form at
     * 10.
     */
    public void addNoteTextStore(TextStoreInterface textstoreinterface)
	throws ServiceException, RemoteException {
	try {
	    // Slot 9. The table orders overloads by the text of their parameter lists, and com.ralnoro
	    // sorts before java.lang. That puts this TextStoreInterface form ahead of the String form.
	    RemoteCall call = ref.newCall(this, operations, 9, interfaceHash);
	    try {
		ObjectOutput objectoutput = call.getOutputStream();
		objectoutput.writeObject(textstoreinterface);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments",
					   ioexception);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 10. Four Strings are written in parameter order, and a TextStoreInterface is read
     * back.
     */
    public TextStoreInterface addNoteTextStore(String string,
					       String string2,
					       String string3,
					       String string4)
	throws ServiceException, RemoteException {
	try {
	    // Slot 10. Unlike slot 9, this overload produces a value. The peer writes a
	    // TextStoreInterface after running, so this method gains the read-and-finally block below.
	    RemoteCall call = ref.newCall(this, operations, 10, interfaceHash);
	    try {
		ObjectOutput objectoutput = call.getOutputStream();
		objectoutput.writeObject(string);
		objectoutput.writeObject(string2);
		objectoutput.writeObject(string3);
		// The fourth String is written last. The peer reads four objects for slot 10, whatever
		// their values.
		objectoutput.writeObject(string4);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments",
					   ioexception);
	    }
	    // The remote method has run by the time invoke returns; everything after this point only
	    // reads the result.
	    ref.invoke(call);
	    // Declared outside the inner try so that it is still in scope at the return after finally.
	    // Every path that leaves the try without assigning it throws, which satisfies the
	    // compiler's definite-assignment check.
	    TextStoreInterface textstoreinterface;
	    try {
		// The input stream is read only after invoke; the return value is the only thing on it.
		ObjectInput objectinput = call.getInputStream();
		// The cast checks the returned type. A ClassCastException is unchecked and escapes through
		// the RuntimeException catch, after finally has released the call.
		textstoreinterface
		    = (TextStoreInterface) objectinput.readObject();
	    } catch (IOException ioexception) {
		// Read failures become UnmarshalException. The remote method has already completed, so its
		// effects may have happened even though the caller gets an exception.
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		// ClassNotFoundException means the class of the returned object cannot be loaded on this
		// side.
		throw new UnmarshalException("error unmarshalling return",
					     classnotfoundexception);
	    } finally {
		// done runs in finally so the call is released whether reading succeeded, failed or the
		// cast threw.
		ref.done(call);
	    }
	    // This can be null when the peer wrote a null marker, because casting null to
	    // TextStoreInterface succeeds.
	    return textstoreinterface;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 11, the PropertyInterface overload. It sends one object and reads nothing.
     */
    public void addObjectProperty(PropertyInterface propertyinterface)
	throws ServiceException, RemoteException {
	try {
	    // Slot 11. Java chooses between the two addObjectProperty overloads at compile time, and
	    // each overload hard-codes its own slot, so the peer never has to tell them apart by the
	    // contents of the arguments.
	    RemoteCall call = ref.newCall(this, operations, 11, interfaceHash);
	    try {
		ObjectOutput objectoutput = call.getOutputStream();
		objectoutput.writeObject(propertyinterface);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments",
					   ioexception);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 12, the four-String overload. The Strings go out in parameter order, and nothing
     * is returned.
     */
    public void addObjectProperty(String string, String string2,
				  String string3, String string4)
	throws ServiceException, RemoteException {
	try {
	    // Slot 12. The four Strings fill positions that the peer reads in the same sequence. Slot
	    // 11's single-object form would misread this stream, which is why the two slots must not
	    // be exchanged.
	    RemoteCall call = ref.newCall(this, operations, 12, interfaceHash);
	    try {
		ObjectOutput objectoutput = call.getOutputStream();
		objectoutput.writeObject(string);
		objectoutput.writeObject(string2);
		objectoutput.writeObject(string3);
		objectoutput.writeObject(string4);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments",
					   ioexception);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 13. Two raw Lists are written, first then second, and every element of both must
     * be serializable.
     */
    public void addPermissions(List list, List list2)
	throws ServiceException, RemoteException {
	try {
	    // Slot 13. Both Lists are written through the same ObjectOutput, so an element that
	    // appears in both is sent once and referenced from the second list.
	    RemoteCall call = ref.newCall(this, operations, 13, interfaceHash);
	    try {
		ObjectOutput objectoutput = call.getOutputStream();
		// The first List goes out first. Swapping list and list2 at the call site sends them
		// swapped, and nothing here notices.
		objectoutput.writeObject(list);
		objectoutput.writeObject(list2);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments",
					   ioexception);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 14. The String key is written before the ProcessorInterface; the peer expects that
     * order.
     */
    public void addProcessorInterface(String string,
				      ProcessorInterface processorinterface)
	throws ServiceException, RemoteException {
	try {
	    // Slot 14. 'addProc' sorts before 'addProm', which puts this method ahead of addPrompt at
	    // 15. The two writes, key then processor, make up the whole payload.
	    RemoteCall call = ref.newCall(this, operations, 14, interfaceHash);
	    try {
		ObjectOutput objectoutput = call.getOutputStream();
		objectoutput.writeObject(string);
		objectoutput.writeObject(processorinterface);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments",
					   ioexception);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 15. Sends one BaseOMRPromptInterface and returns nothing.
     */
    public void addPrompt(BaseOMRPromptInterface baseomrpromptinterface)
	throws ServiceException, RemoteException {
	try {
	    // Slot 15. 'addProm' precedes 'addProp', so addPrompt comes before addPropertySet at 16.
	    // removePrompt at 112 and setPrompt at 134 take the same argument type, so each relies
	    // only on its own literal.
	    RemoteCall call = ref.newCall(this, operations, 15, interfaceHash);
	    try {
		ObjectOutput objectoutput = call.getOutputStream();
		objectoutput.writeObject(baseomrpromptinterface);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments",
					   ioexception);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 16. Sends one PropertySetInterface and returns nothing.
     */
    public void addPropertySet(PropertySetInterface propertysetinterface)
	throws ServiceException, RemoteException {
	try {
	    // Slot 16. The property set is written as one object. removePropertySet at 113 is the
	    // matching removal and sends the same single-argument shape.
	    RemoteCall call = ref.newCall(this, operations, 16, interfaceHash);
	    try {
		ObjectOutput objectoutput = call.getOutputStream();
		objectoutput.writeObject(propertysetinterface);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments",
					   ioexception);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 17. Sends one RemarksInterface and returns nothing.
     */
    public void addRemark(RemarksInterface remarksinterface)
	throws ServiceException, RemoteException {
	try {
	    // Slot 17. 'addRem' sorts before 'addRes', so addRemark precedes addResponsibleParty at
	    // 18. Only one RemarksInterface is written.
	    RemoteCall call = ref.newCall(this, operations, 17, interfaceHash);
	    try {
		ObjectOutput objectoutput = call.getOutputStream();
		objectoutput.writeObject(remarksinterface);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments",
					   ioexception);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 18. Sends one Responsibility; it must be serializable or the call fails before
     * invoke.
     */
    public void addResponsibleParty(Responsibility responsibility)
	throws ServiceException, RemoteException {
	try {
	    // Slot 18. Three methods take a Responsibility: this one, removeResponsibleParty at 114
	    // and removeResponsiblePartyByIdentity at 115. Their payloads are identical, so the slot
	    // number alone selects which one the peer runs.
	    RemoteCall call = ref.newCall(this, operations, 18, interfaceHash);
	    try {
		ObjectOutput objectoutput = call.getOutputStream();
		objectoutput.writeObject(responsibility);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments",
					   ioexception);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 19. Only RemoteException is declared, so there is no ServiceException catch. A
     * ServiceException from the remote side would reach the caller wrapped in UnexpectedException.
     */
    public void addTransactionListener(MetadataInterface
					   metadatainterface)
	throws RemoteException {
	try {
	    // Slot 19, the one add operation whose throws list omits ServiceException. Its catch chain
	    // therefore has three steps instead of four.
	    RemoteCall call = ref.newCall(this, operations, 19, interfaceHash);
	    try {
		ObjectOutput objectoutput = call.getOutputStream();
		// The listener object is written like any other argument. This stub does no registration
		// of its own.
		objectoutput.writeObject(metadatainterface);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments",
					   ioexception);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 20. Sends one MetadataInterface and declares ServiceException, unlike
     * addTransactionListener, which takes the same argument type.
     */
    public void addUsedByPrototype(MetadataInterface
				       metadatainterface)
	throws ServiceException, RemoteException {
	try {
	    // Slot 20. It takes the same argument type as addTransactionListener at 19 but has a
	    // four-step catch chain, so a ServiceException raised by the peer reaches the caller
	    // unchanged.
	    RemoteCall call = ref.newCall(this, operations, 20, interfaceHash);
	    try {
		ObjectOutput objectoutput = call.getOutputStream();
		objectoutput.writeObject(metadatainterface);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments",
					   ioexception);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 21. It has no arguments and no return, so only invoke can fail.
     */
    public void checkin()
	throws ServiceException, RemoteException {
	try {
	    // Slot 21. 'checki' sorts before 'checko', which orders checkin ahead of checkout at 22.
	    // With no payload, the request carries only the slot and interfaceHash.
	    RemoteCall call = ref.newCall(this, operations, 21, interfaceHash);
	    // invoke sends the request and waits for the peer's outcome, so this line blocks for as
	    // long as the remote method runs.
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 22. It has no arguments and no return.
     */
    public void checkout()
	throws ServiceException, RemoteException {
	try {
	    // Slot 22. uncheckout at 142 is a separate operation with the same empty shape, so
	    // exchanging the two literals would compile and run the other operation on the peer.
	    RemoteCall call = ref.newCall(this, operations, 22, interfaceHash);
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 23. It has no arguments and no return.
     */
    public void commit()
	throws ServiceException, RemoteException {
	try {
	    // Slot 23, between checkout and copyTo. Nothing is written or read, so a failure can only
	    // come from newCall, invoke or done.
	    RemoteCall call = ref.newCall(this, operations, 23, interfaceHash);
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 24. The folder is written before the name, and a MetadataInterface is read back. A
     * null return arrives as null and passes the cast.
     */
    public MetadataInterface copyTo(FolderInterface folderinterface,
				    String string)
	throws ServiceException, RemoteException {
	try {
	    // Slot 24. 'cop' sorts before 'cou', so copyTo comes ahead of countAssociatedObjects at
	    // 25. The target folder object is written first and the new name String second.
	    RemoteCall call = ref.newCall(this, operations, 24, interfaceHash);
	    try {
		ObjectOutput objectoutput = call.getOutputStream();
		objectoutput.writeObject(folderinterface);
		objectoutput.writeObject(string);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments",
					   ioexception);
	    }
	    ref.invoke(call);
	    // Holds whatever MetadataInterface the peer returned. This stub keeps no reference to it
	    // and does not compare it with itself.
	    MetadataInterface metadatainterface;
	    try {
		ObjectInput objectinput = call.getInputStream();
		metadatainterface = (MetadataInterface) objectinput.readObject();
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return",
					     classnotfoundexception);
	    } finally {
		ref.done(call);
	    }
	    return metadatainterface;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 25. One String goes out, and an int comes back.
     */
    public int countAssociatedObjects(String string)
	throws ServiceException, RemoteException {
	try {
	    // Slot 25. The String argument goes out as an object, but the count comes back as a
	    // primitive, so this method uses writeObject on the way out and readInt on the way back.
	    RemoteCall call = ref.newCall(this, operations, 25, interfaceHash);
	    try {
		ObjectOutput objectoutput = call.getOutputStream();
		objectoutput.writeObject(string);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments",
					   ioexception);
	    }
	    ref.invoke(call);
	    int i;
	    try {
		ObjectInput objectinput = call.getInputStream();
		// A primitive return is read with readInt, not readObject, so the peer must write a raw
		// int. No class is loaded, which is why there is no ClassNotFoundException catch.
		i = objectinput.readInt();
	    } catch (IOException ioexception) {
		// Without a ClassNotFoundException catch, this block turns only stream failures into
		// UnmarshalException, for example the stream ending before four bytes arrive.
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } finally {
		ref.done(call);
	    }
	    // readInt assembles four bytes, high-order first, so bytes 00 00 01 02 give 258. A value
	    // such as -1 arrives as FF FF FF FF and is returned as -1, with no range check here.
	    return i;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 26. It has no arguments and no return.
     */
    public void delete()
	throws ServiceException, RemoteException {
	try {
	    // Slot 26. delete at 26 and destroy at 29 both take no arguments. Only their literals and
	    // throws lists differ, since destroy omits ServiceException.
	    RemoteCall call = ref.newCall(this, operations, 26, interfaceHash);
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 27. Sends one attribute name and reads nothing.
     */
    public void deleteAttribute(String string)
	throws ServiceException, RemoteException {
	try {
	    // Slot 27. deleteAttribute sorts right after delete at 26 because delete is its prefix,
	    // and deleteAttributes at 28 follows by the same rule.
	    RemoteCall call = ref.newCall(this, operations, 27, interfaceHash);
	    try {
		ObjectOutput objectoutput = call.getOutputStream();
		objectoutput.writeObject(string);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments",
					   ioexception);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 28. Sends one raw List, and each element must be serializable.
     */
    public void deleteAttributes(List list)
	throws ServiceException, RemoteException {
	try {
	    // Slot 28. The List is written whole. An empty list still sends a list object with no
	    // elements, which the peer can tell apart from a null argument.
	    RemoteCall call = ref.newCall(this, operations, 28, interfaceHash);
	    try {
		ObjectOutput objectoutput = call.getOutputStream();
		objectoutput.writeObject(list);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments",
					   ioexception);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 29. Only RemoteException is declared, so a ServiceException raised remotely comes
     * back wrapped in UnexpectedException.
     */
    public void destroy()
	throws RemoteException {
	try {
	    // Slot 29. 'des' follows 'del', so destroy comes after the three delete entries at 26 to
	    // 28. Only a three-step catch chain guards it.
	    RemoteCall call = ref.newCall(this, operations, 29, interfaceHash);
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 30. The List is whatever List class the peer serialized; if that class or any
     * element class is missing locally, the call fails with UnmarshalException.
     */
    public List getAccessControls()
	throws ServiceException, RemoteException {
	try {
	    // Slot 30, the first getter. Every get entry follows all the add, check, commit, copy,
	    // count, delete and destroy entries, because 'g' sorts after 'a', 'c' and 'd'.
	    RemoteCall call = ref.newCall(this, operations, 30, interfaceHash);
	    ref.invoke(call);
	    List list;
	    try {
		ObjectInput objectinput = call.getInputStream();
		list = (List) objectinput.readObject();
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return",
					     classnotfoundexception);
	    } finally {
		ref.done(call);
	    }
	    // The List is returned exactly as deserialized. An empty List comes back empty and a null
	    // marker comes back as null, so callers need to handle both.
	    return list;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 31. The attribute name is written, and a String is read back; a null from the peer
     * stays null.
     */
    public String getAttribute(String string)
	throws ServiceException, RemoteException {
	try {
	    // Slot 31. The attribute name is written, and the read below expects one String. If the
	    // peer sent another type, the cast would throw ClassCastException after done has already
	    // run.
	    RemoteCall call = ref.newCall(this, operations, 31, interfaceHash);
	    try {
		ObjectOutput objectoutput = call.getOutputStream();
		objectoutput.writeObject(string);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments",
					   ioexception);
	    }
	    ref.invoke(call);
	    // Named result rather than string because the parameter already uses that name. It holds
	    // the peer's String or null.
	    String result;
	    try {
		ObjectInput objectinput = call.getInputStream();
		result = (String) objectinput.readObject();
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return",
					     classnotfoundexception);
	    } finally {
		ref.done(call);
	    }
	    return result;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 32. A raw Map is read back, and its key and value types are not checked here.
     */
    public Map getAttributes()
	throws ServiceException, RemoteException {
	try {
	    // Slot 32, after getAttribute at 31 by the prefix rule. A caller that casts the returned
	    // values to String gets a ClassCastException only when it reaches a non-String entry.
	    RemoteCall call = ref.newCall(this, operations, 32, interfaceHash);
	    ref.invoke(call);
	    Map map;
	    try {
		ObjectInput objectinput = call.getInputStream();
		map = (Map) objectinput.readObject();
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return",
					     classnotfoundexception);
	    } finally {
		ref.done(call);
	    }
	    return map;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 33. Returns an AuthorizationUtilInterface, checked by the cast.
     */
    public AuthorizationUtilInterface getAuthorizationUtil()
	throws ServiceException, RemoteException {
	try {
	    // Slot 33. 'getAt' precedes 'getAu', so getAttributes at 32 comes before
	    // getAuthorizationUtil. No arguments are written, so there is no write block.
	    RemoteCall call = ref.newCall(this, operations, 33, interfaceHash);
	    ref.invoke(call);
	    AuthorizationUtilInterface authorizationutilinterface;
	    try {
		ObjectInput objectinput = call.getInputStream();
		authorizationutilinterface
		    = (AuthorizationUtilInterface) objectinput.readObject();
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return",
					     classnotfoundexception);
	    } finally {
		ref.done(call);
	    }
	    return authorizationutilinterface;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 34. Returns a PublicObjectContainerInterface; a wrong returned type escapes as
     * ClassCastException.
     */
    public PublicObjectContainerInterface getContainer()
	throws ServiceException, RemoteException {
	try {
	    // Slot 34, the only getter that begins with 'getCo'. The container is read as one object
	    // and cast to PublicObjectContainerInterface.
	    RemoteCall call = ref.newCall(this, operations, 34, interfaceHash);
	    ref.invoke(call);
	    PublicObjectContainerInterface publicobjectcontainerinterface;
	    try {
		ObjectInput objectinput = call.getInputStream();
		publicobjectcontainerinterface
		    = (PublicObjectContainerInterface) objectinput.readObject();
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return",
					     classnotfoundexception);
	    } finally {
		ref.done(call);
	    }
	    return publicobjectcontainerinterface;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 35. Returns a Date read as an object.
     */
    public Date getCreateDate()
	throws ServiceException, RemoteException {
	try {
	    // Slot 35. getCreateDate precedes getCreatedBy at 36 because the table compares character
	    // codes, and capital 'D' sorts before lower-case 'd'.
	    RemoteCall call = ref.newCall(this, operations, 35, interfaceHash);
	    ref.invoke(call);
	    Date date;
	    try {
		ObjectInput objectinput = call.getInputStream();
		date = (Date) objectinput.readObject();
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return",
					     classnotfoundexception);
	    } finally {
		ref.done(call);
	    }
	    return date;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 36. Returns a String with no arguments sent.
     */
    public String getCreatedBy()
	throws ServiceException, RemoteException {
	try {
	    // Slot 36. As in the other String getters, the String cast fails only if the peer wrote a
	    // non-String object; a null marker passes through as null.
	    RemoteCall call = ref.newCall(this, operations, 36, interfaceHash);
	    ref.invoke(call);
	    String string;
	    try {
		ObjectInput objectinput = call.getInputStream();
		string = (String) objectinput.readObject();
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return",
					     classnotfoundexception);
	    } finally {
		ref.done(call);
	    }
	    return string;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 37. Returns a String with no arguments sent.
     */
    public String getDatabaseKey()
	throws ServiceException, RemoteException {
	try {
	    // Slot 37. setDatabaseKey at 120 writes the same kind of String. The two literals are
	    // independent, and each must match its own table entry.
	    RemoteCall call = ref.newCall(this, operations, 37, interfaceHash);
	    ref.invoke(call);
	    String string;
	    try {
		ObjectInput objectinput = call.getInputStream();
		string = (String) objectinput.readObject();
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return",
					     classnotfoundexception);
	    } finally {
		ref.done(call);
	    }
	    return string;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 38. Declares only RemoteException, so a ServiceException from the peer is wrapped
     * in UnexpectedException.
     */
    public String getDescription()
	throws RemoteException {
	try {
	    // Slot 38. 'getDa' sorts before 'getDe', placing getDatabaseKey at 37 ahead of
	    // getDescription. setDescription at 122 has the same narrower throws list.
	    RemoteCall call = ref.newCall(this, operations, 38, interfaceHash);
	    ref.invoke(call);
	    String string;
	    try {
		ObjectInput objectinput = call.getInputStream();
		string = (String) objectinput.readObject();
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return",
					     classnotfoundexception);
	    } finally {
		ref.done(call);
	    }
	    return string;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 39. Returns a raw List of whatever element type the peer sent.
     */
    public List getDocuments()
	throws ServiceException, RemoteException {
	try {
	    // Slot 39. 'getDe' precedes 'getDo', so getDocuments follows getDescription. setDocuments
	    // at 123 sends a List the other way, through its own slot.
	    RemoteCall call = ref.newCall(this, operations, 39, interfaceHash);
	    ref.invoke(call);
	    List list;
	    try {
		ObjectInput objectinput = call.getInputStream();
		list = (List) objectinput.readObject();
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return",
					     classnotfoundexception);
	    } finally {
		ref.done(call);
	    }
	    return list;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 40. IllegalStateException in the throws list is unchecked. If the peer throws it,
     * it leaves through the RuntimeException catch unchanged.
     */
    public String getEntityKey()
	throws ServiceException, IllegalStateException, RemoteException {
	try {
	    // Slot 40. getEntityKey precedes getEntityURL at 41 because 'K' sorts before 'U'.
	    // Declaring IllegalStateException adds no catch clause.
	    RemoteCall call = ref.newCall(this, operations, 40, interfaceHash);
	    ref.invoke(call);
	    String string;
	    try {
		ObjectInput objectinput = call.getInputStream();
		string = (String) objectinput.readObject();
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return",
					     classnotfoundexception);
	    } finally {
		ref.done(call);
	    }
	    return string;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 41. Returns a String with no arguments sent.
     */
    public String getEntityURL()
	throws ServiceException, RemoteException {
	try {
	    // Slot 41. The URL comes back as a plain String, not as a java.net type, so this stub does
	    // no URL parsing or validation.
	    RemoteCall call = ref.newCall(this, operations, 41, interfaceHash);
	    ref.invoke(call);
	    String string;
	    try {
		ObjectInput objectinput = call.getInputStream();
		string = (String) objectinput.readObject();
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return",
					     classnotfoundexception);
	    } finally {
		ref.done(call);
	    }
	    return string;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 42. Returns a raw List.
     */
    public List getExtensions()
	throws ServiceException, RemoteException {
	try {
	    // Slot 42. 'getEn' sorts before 'getEx', so getExtensions follows both entity getters.
	    // setExtensions at 124 and removeExtension at 105 each use their own slot.
	    RemoteCall call = ref.newCall(this, operations, 42, interfaceHash);
	    ref.invoke(call);
	    List list;
	    try {
		ObjectInput objectinput = call.getInputStream();
		list = (List) objectinput.readObject();
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return",
					     classnotfoundexception);
	    } finally {
		ref.done(call);
	    }
	    return list;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 43. Declares only RemoteException, so there is no ServiceException catch here.
     */
    public String getGUID()
	throws RemoteException {
	try {
	    // Slot 43. getGUID sorts ahead of getGroups at 44 because capital 'U' has a lower
	    // character code than lower-case 'r'. A new method slotted in by dictionary order instead
	    // of character order would misnumber these two.
	    RemoteCall call = ref.newCall(this, operations, 43, interfaceHash);
	    ref.invoke(call);
	    String string;
	    try {
		ObjectInput objectinput = call.getInputStream();
		string = (String) objectinput.readObject();
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return",
					     classnotfoundexception);
	    } finally {
		ref.done(call);
	    }
	    return string;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 44. Returns a raw List.
     */
    public List getGroups()
	throws ServiceException, RemoteException {
	try {
	    // Slot 44. setGroups at 126 mirrors this getter, with a List argument instead of a List
	    // result.
	    RemoteCall call = ref.newCall(this, operations, 44, interfaceHash);
	    ref.invoke(call);
	    List list;
	    try {
		ObjectInput objectinput = call.getInputStream();
		list = (List) objectinput.readObject();
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return",
					     classnotfoundexception);
	    } finally {
		ref.done(call);
	    }
	    return list;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 45. Returns a String and declares ServiceException.
     */
    public String getIdentifier()
	throws ServiceException, RemoteException {
	try {
	    // Slot 45. getIdentifier precedes getIdentities at 46 because, after the shared
	    // 'getIdenti', the next letters are 'f' and 't'.
	    RemoteCall call = ref.newCall(this, operations, 45, interfaceHash);
	    ref.invoke(call);
	    String string;
	    try {
		ObjectInput objectinput = call.getInputStream();
		string = (String) objectinput.readObject();
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return",
					     classnotfoundexception);
	    } finally {
		ref.done(call);
	    }
	    return string;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 46. Returns a raw List.
     */
    public List getIdentities()
	throws ServiceException, RemoteException {
	try {
	    // Slot 46. The List is read in one readObject call, so its whole contents are deserialized
	    // before this method returns.
	    RemoteCall call = ref.newCall(this, operations, 46, interfaceHash);
	    ref.invoke(call);
	    List list;
	    try {
		ObjectInput objectinput = call.getInputStream();
		list = (List) objectinput.readObject();
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return",
					     classnotfoundexception);
	    } finally {
		ref.done(call);
	    }
	    return list;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 47. Returns a raw List.
     */
    public List getImplementors()
	throws ServiceException, RemoteException {
	try {
	    // Slot 47. 'getId' sorts before 'getIm', and 'getIm' before 'getIs', so getImplementors
	    // sits between getIdentities at 46 and getIsShared at 48.
	    RemoteCall call = ref.newCall(this, operations, 47, interfaceHash);
	    ref.invoke(call);
	    List list;
	    try {
		ObjectInput objectinput = call.getInputStream();
		list = (List) objectinput.readObject();
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return",
					     classnotfoundexception);
	    } finally {
		ref.done(call);
	    }
	    return list;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 48. The boolean is read with readBoolean, so there is no ClassNotFoundException
     * path, and the peer must write a raw boolean.
     */
    public boolean getIsShared()
	throws ServiceException, RemoteException {
	try {
	    // Slot 48. setIsShared at 127 is the matching writer, and it also returns a boolean read
	    // the same way.
	    RemoteCall call = ref.newCall(this, operations, 48, interfaceHash);
	    ref.invoke(call);
	    boolean bool;
	    try {
		ObjectInput objectinput = call.getInputStream();
		// readBoolean reads one byte: 0 gives false and any other value, such as 1 or 255, gives
		// true. A missing byte raises EOFException, an IOException that becomes
		// UnmarshalException.
		bool = objectinput.readBoolean();
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } finally {
		ref.done(call);
	    }
	    return bool;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 49. Declares only RemoteException, although the matching setKeywords declares
     * ServiceException as well.
     */
    public List getKeywords()
	throws RemoteException {
	try {
	    // Slot 49. With only RemoteException declared, a ServiceException from the peer arrives as
	    // the cause of an UnexpectedException rather than as itself.
	    RemoteCall call = ref.newCall(this, operations, 49, interfaceHash);
	    ref.invoke(call);
	    List list;
	    try {
		ObjectInput objectinput = call.getInputStream();
		list = (List) objectinput.readObject();
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return",
					     classnotfoundexception);
	    } finally {
		ref.done(call);
	    }
	    return list;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 50. Returns a String and may be null if the peer sends null.
     */
    public String getLockedBy()
	throws ServiceException, RemoteException {
	try {
	    // Slot 50, the only getter starting with 'getL'. The returned String is passed on as is,
	    // whether empty, null or otherwise.
	    RemoteCall call = ref.newCall(this, operations, 50, interfaceHash);
	    ref.invoke(call);
	    String string;
	    try {
		ObjectInput objectinput = call.getInputStream();
		string = (String) objectinput.readObject();
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return",
					     classnotfoundexception);
	    } finally {
		ref.done(call);
	    }
	    return string;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 51. Returns a String.
     */
    public String getModifiedBy()
	throws ServiceException, RemoteException {
	try {
	    // Slot 51. getModifiedBy precedes getModifyDate at 52 because, after 'getModif', the next
	    // letters are 'i' and 'y'.
	    RemoteCall call = ref.newCall(this, operations, 51, interfaceHash);
	    ref.invoke(call);
	    String string;
	    try {
		ObjectInput objectinput = call.getInputStream();
		string = (String) objectinput.readObject();
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return",
					     classnotfoundexception);
	    } finally {
		ref.done(call);
	    }
	    return string;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 52. Returns a Date read as an object.
     */
    public Date getModifyDate()
	throws ServiceException, RemoteException {
	try {
	    // Slot 52. Date serializes as its millisecond value, so no time-zone conversion happens in
	    // this stub, and the result carries the value the peer wrote.
	    RemoteCall call = ref.newCall(this, operations, 52, interfaceHash);
	    ref.invoke(call);
	    Date date;
	    try {
		ObjectInput objectinput = call.getInputStream();
		date = (Date) objectinput.readObject();
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return",
					     classnotfoundexception);
	    } finally {
		ref.done(call);
	    }
	    return date;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 53. Declares only RemoteException, so a ServiceException from the peer comes back
     * wrapped.
     */
    public String getName()
	throws RemoteException {
	try {
	    // Slot 53. 'getNa' sorts before 'getNo', so getName comes ahead of the three
	    // getNoteTextStore entries at 54 to 56. setName at 129 has the same narrower throws list.
	    RemoteCall call = ref.newCall(this, operations, 53, interfaceHash);
	    ref.invoke(call);
	    String string;
	    try {
		ObjectInput objectinput = call.getInputStream();
		string = (String) objectinput.readObject();
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return",
					     classnotfoundexception);
	    } finally {
		ref.done(call);
	    }
	    return string;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 54. Two Strings are written in parameter order, and a TextStoreInterface is read
     * back.
     */
    public TextStoreInterface getNoteTextStore(String string,
					       String string2)
	throws ServiceException, RemoteException {
	try {
	    // Slot 54. The two Strings are written first and then second, and the result uses the same
	    // cast as the four-String addNoteTextStore at 10.
	    RemoteCall call = ref.newCall(this, operations, 54, interfaceHash);
	    try {
		ObjectOutput objectoutput = call.getOutputStream();
		objectoutput.writeObject(string);
		objectoutput.writeObject(string2);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments",
					   ioexception);
	    }
	    ref.invoke(call);
	    TextStoreInterface textstoreinterface;
	    try {
		ObjectInput objectinput = call.getInputStream();
		textstoreinterface
		    = (TextStoreInterface) objectinput.readObject();
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return",
					     classnotfoundexception);
	    } finally {
		ref.done(call);
	    }
	    return textstoreinterface;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 55. Returns a raw List.
     */
    public List getNoteTextStores()
	throws ServiceException, RemoteException {
	try {
	    // Slot 55, between getNoteTextStore at 54 and getNoteTextStoresByRole at 56. Each of the
	    // three names is a prefix of the next, so they sort by length.
	    RemoteCall call = ref.newCall(this, operations, 55, interfaceHash);
	    ref.invoke(call);
	    List list;
	    try {
		ObjectInput objectinput = call.getInputStream();
		list = (List) objectinput.readObject();
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return",
					     classnotfoundexception);
	    } finally {
		ref.done(call);
	    }
	    return list;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 56. The role String is written, and a raw List is read back.
     */
    public List getNoteTextStoresByRole(String string)
	throws ServiceException, RemoteException {
	try {
	    // Slot 56. The role String is the only argument, and the List read back is passed on
	    // unchanged, including when it is empty or null.
	    RemoteCall call = ref.newCall(this, operations, 56, interfaceHash);
	    try {
		ObjectOutput objectoutput = call.getOutputStream();
		objectoutput.writeObject(string);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments",
					   ioexception);
	    }
	    ref.invoke(call);
	    List list;
	    try {
		ObjectInput objectinput = call.getInputStream();
		list = (List) objectinput.readObject();
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return",
					     classnotfoundexception);
	    } finally {
		ref.done(call);
	    }
	    return list;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 57. Returns a raw List.
     */
    public List getObjectProperties()
	throws ServiceException, RemoteException {
	try {
	    // Slot 57. getObjectProperties precedes getObjectURI at 58 because 'P' sorts before 'U'.
	    // setObjectProperties at 131 sends a List the other way.
	    RemoteCall call = ref.newCall(this, operations, 57, interfaceHash);
	    ref.invoke(call);
	    List list;
	    try {
		ObjectInput objectinput = call.getInputStream();
		list = (List) objectinput.readObject();
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return",
					     classnotfoundexception);
	    } finally {
		ref.done(call);
	    }
	    return list;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 58. Returns a java.net.URI read as an object.
     */
    public URI getObjectURI()
	throws ServiceException, RemoteException {
	try {
	    // Slot 58. java.net.URI is serializable and is rebuilt from its string form when read, so
	    // the caller gets a URI equal to the one the peer wrote.
	    RemoteCall call = ref.newCall(this, operations, 58, interfaceHash);
	    ref.invoke(call);
	    URI uri;
	    try {
		ObjectInput objectinput = call.getInputStream();
		uri = (URI) objectinput.readObject();
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return",
					     classnotfoundexception);
	    } finally {
		ref.done(call);
	    }
	    return uri;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 59. Returns a single FolderInterface; getParents at 61 returns a List.
     */
    public FolderInterface getParent()
	throws ServiceException, RemoteException {
	try {
	    // Slot 59. getParent sorts before getParentPath at 60 and getParents at 61 because it is
	    // their shared prefix.
	    RemoteCall call = ref.newCall(this, operations, 59, interfaceHash);
	    ref.invoke(call);
	    FolderInterface folderinterface;
	    try {
		ObjectInput objectinput = call.getInputStream();
		folderinterface = (FolderInterface) objectinput.readObject();
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return",
					     classnotfoundexception);
	    } finally {
		ref.done(call);
	    }
	    return folderinterface;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 60. One String goes out, and a String comes back.
     */
    public String getParentPath(String string)
	throws ServiceException, RemoteException {
	try {
	    // Slot 60. getParentPath precedes getParents at 61 because, after the shared 'getParent',
	    // capital 'P' sorts before lower-case 's'.
	    RemoteCall call = ref.newCall(this, operations, 60, interfaceHash);
	    try {
		ObjectOutput objectoutput = call.getOutputStream();
		objectoutput.writeObject(string);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments",
					   ioexception);
	    }
	    ref.invoke(call);
	    String result;
	    try {
		ObjectInput objectinput = call.getInputStream();
		result = (String) objectinput.readObject();
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return",
					     classnotfoundexception);
	    } finally {
		ref.done(call);
	    }
	    return result;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 61. Returns a raw List.
     */
    public List getParents()
	throws ServiceException, RemoteException {
	try {
	    // Slot 61. Both an empty List and a null marker pass the List cast and are returned as
	    // they are.
	    RemoteCall call = ref.newCall(this, operations, 61, interfaceHash);
	    ref.invoke(call);
	    List list;
	    try {
		ObjectInput objectinput = call.getInputStream();
		list = (List) objectinput.readObject();
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return",
					     classnotfoundexception);
	    } finally {
		ref.done(call);
	    }
	    return list;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 62. One String goes out, and a String comes back.
     */
    public String getPath(String string)
	throws ServiceException, RemoteException {
	try {
	    // Slot 62. getPath is the prefix of getPathUrl at 63 and getPaths at 64, so it comes
	    // first. Its single String argument is written before invoke.
	    RemoteCall call = ref.newCall(this, operations, 62, interfaceHash);
	    try {
		ObjectOutput objectoutput = call.getOutputStream();
		objectoutput.writeObject(string);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments",
					   ioexception);
	    }
	    ref.invoke(call);
	    String result;
	    try {
		ObjectInput objectinput = call.getInputStream();
		result = (String) objectinput.readObject();
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return",
					     classnotfoundexception);
	    } finally {
		ref.done(call);
	    }
	    return result;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 63. IllegalStateException is unchecked and passes through the RuntimeException
     * catch unchanged.
     */
    public PathUrl getPathUrl()
	throws ServiceException, IllegalStateException, RemoteException {
	try {
	    // Slot 63. getPathUrl precedes getPaths at 64 because capital 'U' sorts before lower-case
	    // 's'. PathUrl must be loadable on this side, or the read fails with
	    // ClassNotFoundException.
	    RemoteCall call = ref.newCall(this, operations, 63, interfaceHash);
	    ref.invoke(call);
	    PathUrl pathurl;
	    try {
		ObjectInput objectinput = call.getInputStream();
		pathurl = (PathUrl) objectinput.readObject();
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return",
					     classnotfoundexception);
	    } finally {
		ref.done(call);
	    }
	    return pathurl;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 64. One String goes out, and a raw List comes back.
     */
    public List getPaths(String string)
	throws ServiceException, RemoteException {
	try {
	    // Slot 64, the List-returning relative of getPath at 62. It writes the same single String
	    // argument.
	    RemoteCall call = ref.newCall(this, operations, 64, interfaceHash);
	    try {
		ObjectOutput objectoutput = call.getOutputStream();
		objectoutput.writeObject(string);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments",
					   ioexception);
	    }
	    ref.invoke(call);
	    List list;
	    try {
		ObjectInput objectinput = call.getInputStream();
		list = (List) objectinput.readObject();
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return",
					     classnotfoundexception);
	    } finally {
		ref.done(call);
	    }
	    return list;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 65. The identity is written before the permission, and a PermissionInterface is
     * read back.
     */
    public PermissionInterface getPermission(IdentityInterface
						 identityinterface,
					     PermissionInterface
						 permissioninterface)
	throws ServiceException, RemoteException {
	try {
	    // Slot 65. getPermission precedes both getPermissions overloads at 66 and 67 because it is
	    // their prefix. Its two arguments appear in the same order in setPermission at 132.
	    RemoteCall call = ref.newCall(this, operations, 65, interfaceHash);
	    try {
		ObjectOutput objectoutput = call.getOutputStream();
		objectoutput.writeObject(identityinterface);
		objectoutput.writeObject(permissioninterface);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments",
					   ioexception);
	    }
	    ref.invoke(call);
	    PermissionInterface result;
	    try {
		ObjectInput objectinput = call.getInputStream();
		result
		    = (PermissionInterface) objectinput.readObject();
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return",
					     classnotfoundexception);
	    } finally {
		ref.done(call);
	    }
	    return result;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 66, the one-argument overload. It sends only the identity.
     */
    public List getPermissions(IdentityInterface identityinterface)
	throws ServiceException, RemoteException {
	try {
	    // Slot 66. This overload writes one object. The two-argument form at 67 sorts after it
	    // because its parameter list extends this one.
	    RemoteCall call = ref.newCall(this, operations, 66, interfaceHash);
	    try {
		ObjectOutput objectoutput = call.getOutputStream();
		objectoutput.writeObject(identityinterface);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments",
					   ioexception);
	    }
	    ref.invoke(call);
	    List list;
	    try {
		ObjectInput objectinput = call.getInputStream();
		list = (List) objectinput.readObject();
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return",
					     classnotfoundexception);
	    } finally {
		ref.done(call);
	    }
	    return list;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 67. The identity is written first, then the whole String[] as one object; a null
     * array travels as null.
     */
    public List getPermissions(IdentityInterface identityinterface,
			       String[] strings)
	throws ServiceException, RemoteException {
	try {
	    // Slot 67. The peer reads the identity and then an array object. Calling this overload
	    // with a null array still sends two objects, the second a null marker, not a one-argument
	    // request.
	    RemoteCall call = ref.newCall(this, operations, 67, interfaceHash);
	    try {
		ObjectOutput objectoutput = call.getOutputStream();
		objectoutput.writeObject(identityinterface);
		// The array is written as one object, with its length and elements together. An empty
		// array arrives with length 0, and null elements inside it arrive as null.
		objectoutput.writeObject(strings);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments",
					   ioexception);
	    }
	    ref.invoke(call);
	    List list;
	    try {
		ObjectInput objectinput = call.getInputStream();
		list = (List) objectinput.readObject();
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return",
					     classnotfoundexception);
	    } finally {
		ref.done(call);
	    }
	    return list;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 68. Returns a raw List.
     */
    public List getPreviousVersionNames()
	throws ServiceException, RemoteException {
	try {
	    // Slot 68. 'getPre' sorts before 'getPri', putting getPreviousVersionNames ahead of
	    // getPrimaryPropertyGroup at 69.
	    RemoteCall call = ref.newCall(this, operations, 68, interfaceHash);
	    ref.invoke(call);
	    List list;
	    try {
		ObjectInput objectinput = call.getInputStream();
		list = (List) objectinput.readObject();
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return",
					     classnotfoundexception);
	    } finally {
		ref.done(call);
	    }
	    return list;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 69. Returns a PropertyGroupInterface.
     */
    public PropertyGroupInterface getPrimaryPropertyGroup()
	throws ServiceException, RemoteException {
	try {
	    // Slot 69. setPrimaryPropertyGroup at 133 sends the same type the other way. This getter
	    // writes nothing before invoke.
	    RemoteCall call = ref.newCall(this, operations, 69, interfaceHash);
	    ref.invoke(call);
	    PropertyGroupInterface propertygroupinterface;
	    try {
		ObjectInput objectinput = call.getInputStream();
		propertygroupinterface
		    = (PropertyGroupInterface) objectinput.readObject();
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return",
					     classnotfoundexception);
	    } finally {
		ref.done(call);
	    }
	    return propertygroupinterface;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 70. The key String is written, and a ProcessorInterface is read back.
     */
    public ProcessorInterface getProcessorInterface(String string)
	throws ServiceException, RemoteException {
	try {
	    // Slot 70. The key String is the same kind of value that addProcessorInterface at 14
	    // writes first. A null key goes out as a null marker.
	    RemoteCall call = ref.newCall(this, operations, 70, interfaceHash);
	    try {
		ObjectOutput objectoutput = call.getOutputStream();
		objectoutput.writeObject(string);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments",
					   ioexception);
	    }
	    ref.invoke(call);
	    ProcessorInterface processorinterface;
	    try {
		ObjectInput objectinput = call.getInputStream();
		processorinterface
		    = (ProcessorInterface) objectinput.readObject();
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return",
					     classnotfoundexception);
	    } finally {
		ref.done(call);
	    }
	    return processorinterface;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 71. Returns a single BaseOMRPromptInterface; getPrompts at 72 returns a List.
     */
    public BaseOMRPromptInterface getPrompt()
	throws ServiceException, RemoteException {
	try {
	    // Slot 71. getPrompt precedes getPrompts at 72 by the prefix rule, and both come before
	    // getPropertyBag at 73 because 'm' sorts before 'p'.
	    RemoteCall call = ref.newCall(this, operations, 71, interfaceHash);
	    ref.invoke(call);
	    BaseOMRPromptInterface baseomrpromptinterface;
	    try {
		ObjectInput objectinput = call.getInputStream();
		baseomrpromptinterface
		    = (BaseOMRPromptInterface) objectinput.readObject();
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return",
					     classnotfoundexception);
	    } finally {
		ref.done(call);
	    }
	    return baseomrpromptinterface;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 72. Returns a raw List.
     */
    public List getPrompts()
	throws ServiceException, RemoteException {
	try {
	    // Slot 72. setPrompts at 135 sends a List the other way, through its own slot.
	    RemoteCall call = ref.newCall(this, operations, 72, interfaceHash);
	    ref.invoke(call);
	    List list;
	    try {
		ObjectInput objectinput = call.getInputStream();
		list = (List) objectinput.readObject();
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return",
					     classnotfoundexception);
	    } finally {
		ref.done(call);
	    }
	    return list;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 73. Returns a PropertyBagInterface.
     */
    public PropertyBagInterface getPropertyBag()
	throws ServiceException, RemoteException {
	try {
	    // Slot 73. getPropertyBag precedes getPropertySets at 74 because 'B' sorts before 'S'.
	    // updateFromBag at 144 accepts the same interface as an argument.
	    RemoteCall call = ref.newCall(this, operations, 73, interfaceHash);
	    ref.invoke(call);
	    PropertyBagInterface propertybaginterface;
	    try {
		ObjectInput objectinput = call.getInputStream();
		propertybaginterface
		    = (PropertyBagInterface) objectinput.readObject();
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return",
					     classnotfoundexception);
	    } finally {
		ref.done(call);
	    }
	    return propertybaginterface;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 74. Returns a raw List.
     */
    public List getPropertySets()
	throws ServiceException, RemoteException {
	try {
	    // Slot 74. The returned List is raw, so the caller must cast its elements, and a wrong
	    // element type fails at that cast, not here.
	    RemoteCall call = ref.newCall(this, operations, 74, interfaceHash);
	    ref.invoke(call);
	    List list;
	    try {
		ObjectInput objectinput = call.getInputStream();
		list = (List) objectinput.readObject();
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return",
					     classnotfoundexception);
	    } finally {
		ref.done(call);
	    }
	    return list;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 75. Returns a raw List.
     */
    public List getRemarksList()
	throws ServiceException, RemoteException {
	try {
	    // Slot 75. 'getRem' sorts before 'getRep', so getRemarksList precedes the repository
	    // getters at 76 to 80.
	    RemoteCall call = ref.newCall(this, operations, 75, interfaceHash);
	    ref.invoke(call);
	    List list;
	    try {
		ObjectInput objectinput = call.getInputStream();
		list = (List) objectinput.readObject();
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return",
					     classnotfoundexception);
	    } finally {
		ref.done(call);
	    }
	    return list;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 76. Declares only RemoteException.
     */
    public String getReposId()
	throws RemoteException {
	try {
	    // Slot 76. getReposId, getReposKey at 77 and getRepository at 78 share 'getRepos'. The
	    // next characters, 'I', 'K' and 'i', fix that order, capitals first.
	    RemoteCall call = ref.newCall(this, operations, 76, interfaceHash);
	    ref.invoke(call);
	    String string;
	    try {
		ObjectInput objectinput = call.getInputStream();
		string = (String) objectinput.readObject();
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return",
					     classnotfoundexception);
	    } finally {
		ref.done(call);
	    }
	    return string;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 77. Returns a String and declares ServiceException, unlike getReposId.
     */
    public String getReposKey()
	throws ServiceException, RemoteException {
	try {
	    // Slot 77. This String getter has the ServiceException step that its neighbour getReposId
	    // at 76 lacks.
	    RemoteCall call = ref.newCall(this, operations, 77, interfaceHash);
	    ref.invoke(call);
	    String string;
	    try {
		ObjectInput objectinput = call.getInputStream();
		string = (String) objectinput.readObject();
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return",
					     classnotfoundexception);
	    } finally {
		ref.done(call);
	    }
	    return string;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 78. Declares only RemoteException; the returned object must be loadable here.
     */
    public RepositoryInterface getRepository()
	throws RemoteException {
	try {
	    // Slot 78. setRepository at 137 sends this type the other way. A returned object of
	    // another type fails the cast with ClassCastException, which passes through unwrapped.
	    RemoteCall call = ref.newCall(this, operations, 78, interfaceHash);
	    ref.invoke(call);
	    RepositoryInterface repositoryinterface;
	    try {
		ObjectInput objectinput = call.getInputStream();
		repositoryinterface
		    = (RepositoryInterface) objectinput.readObject();
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return",
					     classnotfoundexception);
	    } finally {
		ref.done(call);
	    }
	    return repositoryinterface;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 79. The result is returned as a plain Object with no cast, so any returned class
     * is accepted once it can be loaded.
     */
    public Object getRepositoryEntity()
	throws RemoteException {
	try {
	    // Slot 79. getRepository at 78 is its prefix, and getRepositoryName at 80 follows because
	    // 'E' sorts before 'N'.
	    RemoteCall call = ref.newCall(this, operations, 79, interfaceHash);
	    ref.invoke(call);
	    Object object;
	    try {
		ObjectInput objectinput = call.getInputStream();
		object = objectinput.readObject();
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return",
					     classnotfoundexception);
	    } finally {
		ref.done(call);
	    }
	    // Returned without any check, so it may be null or any class that can be deserialized
	    // here. A caller that casts it takes on the ClassCastException that this method never
	    // raises.
	    return object;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 80. Declares only RemoteException.
     */
    public String getRepositoryName()
	throws RemoteException {
	try {
	    // Slot 80, the last of the getters that start with 'getRepos'. It declares only
	    // RemoteException.
	    RemoteCall call = ref.newCall(this, operations, 80, interfaceHash);
	    ref.invoke(call);
	    String string;
	    try {
		ObjectInput objectinput = call.getInputStream();
		string = (String) objectinput.readObject();
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return",
					     classnotfoundexception);
	    } finally {
		ref.done(call);
	    }
	    return string;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 81. Returns a raw List.
     */
    public List getResponsibleParties()
	throws ServiceException, RemoteException {
	try {
	    // Slot 81. 'getRes' follows 'getRep', so getResponsibleParties comes after all the
	    // repository getters. No argument is written, and the List is read in one readObject call.
	    RemoteCall call = ref.newCall(this, operations, 81, interfaceHash);
	    ref.invoke(call);
	    List list;
	    try {
		ObjectInput objectinput = call.getInputStream();
		list = (List) objectinput.readObject();
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return",
					     classnotfoundexception);
	    } finally {
		ref.done(call);
	    }
	    return list;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 82. The int is read with readInt, with no class loading involved.
     */
    public int getState()
	throws RemoteException {
	try {
	    // Slot 82. getState precedes getTrackingId at 83 because 'S' sorts before 'T'. The int is
	    // read raw, so the peer must write it with writeInt.
	    RemoteCall call = ref.newCall(this, operations, 82, interfaceHash);
	    ref.invoke(call);
	    int i;
	    try {
		ObjectInput objectinput = call.getInputStream();
		// Four bytes are read, high-order first: 00 00 00 07 gives 7 and FF FF FF FE gives -2.
		// This stub does not map the number to any meaning.
		i = objectinput.readInt();
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } finally {
		ref.done(call);
	    }
	    return i;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 83. The int is read with readInt, with no class loading involved.
     */
    public int getTrackingId()
	throws RemoteException {
	try {
	    // Slot 83. 'getTr' sorts before 'getTy', so getTrackingId comes ahead of getType at 84.
	    // Like getState, it declares only RemoteException.
	    RemoteCall call = ref.newCall(this, operations, 83, interfaceHash);
	    ref.invoke(call);
	    int i;
	    try {
		ObjectInput objectinput = call.getInputStream();
		i = objectinput.readInt();
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } finally {
		ref.done(call);
	    }
	    return i;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 84. Declares only RemoteException.
     */
    public String getType()
	throws RemoteException {
	try {
	    // Slot 84. getType is the prefix of getTypeDescriptor at 85, so it sorts first.
	    RemoteCall call = ref.newCall(this, operations, 84, interfaceHash);
	    ref.invoke(call);
	    String string;
	    try {
		ObjectInput objectinput = call.getInputStream();
		string = (String) objectinput.readObject();
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return",
					     classnotfoundexception);
	    } finally {
		ref.done(call);
	    }
	    return string;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 85. Returns a TypeDescriptorInterface.
     */
    public TypeDescriptorInterface getTypeDescriptor()
	throws ServiceException, RemoteException {
	try {
	    // Slot 85. The descriptor arrives as one object and is cast to TypeDescriptorInterface. If
	    // its class is missing on this side, the read fails with ClassNotFoundException.
	    RemoteCall call = ref.newCall(this, operations, 85, interfaceHash);
	    ref.invoke(call);
	    TypeDescriptorInterface typedescriptorinterface;
	    try {
		ObjectInput objectinput = call.getInputStream();
		typedescriptorinterface
		    = (TypeDescriptorInterface) objectinput.readObject();
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return",
					     classnotfoundexception);
	    } finally {
		ref.done(call);
	    }
	    return typedescriptorinterface;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 86. Returns a UsageVersion and declares only RemoteException.
     */
    public UsageVersion getUsageVersion()
	throws RemoteException {
	try {
	    // Slot 86. 'getUsa' sorts before 'getUse' and 'getUsi', which orders getUsageVersion, then
	    // getUsedByPrototypes at 87, then getUsingPrototype at 88.
	    RemoteCall call = ref.newCall(this, operations, 86, interfaceHash);
	    ref.invoke(call);
	    UsageVersion usageversion;
	    try {
		ObjectInput objectinput = call.getInputStream();
		// If the class that arrives does not match the local UsageVersion, serialization raises an
		// IOException subtype such as InvalidClassException, which becomes UnmarshalException.
		usageversion = (UsageVersion) objectinput.readObject();
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return",
					     classnotfoundexception);
	    } finally {
		ref.done(call);
	    }
	    return usageversion;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 87. Returns a raw List.
     */
    public List getUsedByPrototypes()
	throws ServiceException, RemoteException {
	try {
	    // Slot 87. addUsedByPrototype at 20 and removeUsedByPrototype at 116 each send a single
	    // MetadataInterface, while this getter returns a raw List.
	    RemoteCall call = ref.newCall(this, operations, 87, interfaceHash);
	    ref.invoke(call);
	    List list;
	    try {
		ObjectInput objectinput = call.getInputStream();
		list = (List) objectinput.readObject();
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return",
					     classnotfoundexception);
	    } finally {
		ref.done(call);
	    }
	    return list;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 88. Returns a MetadataInterface, and null stays null.
     */
    public MetadataInterface getUsingPrototype()
	throws ServiceException, RemoteException {
	try {
	    // Slot 88. setUsingPrototype at 138 sends the same type the other way. A null result
	    // passes the cast.
	    RemoteCall call = ref.newCall(this, operations, 88, interfaceHash);
	    ref.invoke(call);
	    MetadataInterface metadatainterface;
	    try {
		ObjectInput objectinput = call.getInputStream();
		metadatainterface = (MetadataInterface) objectinput.readObject();
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return",
					     classnotfoundexception);
	    } finally {
		ref.done(call);
	    }
	    return metadatainterface;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 89. One String goes out, and a MetadataInterface comes back.
     */
    public MetadataInterface getVersion(String string)
	throws ServiceException, RemoteException {
	try {
	    // Slot 89, the last get entry. The version String is written, and whatever
	    // MetadataInterface the peer returns, or null, is handed back.
	    RemoteCall call = ref.newCall(this, operations, 89, interfaceHash);
	    try {
		ObjectOutput objectoutput = call.getOutputStream();
		objectoutput.writeObject(string);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments",
					   ioexception);
	    }
	    ref.invoke(call);
	    MetadataInterface metadatainterface;
	    try {
		ObjectInput objectinput = call.getInputStream();
		metadatainterface = (MetadataInterface) objectinput.readObject();
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return",
					     classnotfoundexception);
	    } finally {
		ref.done(call);
	    }
	    return metadatainterface;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 90. One String goes out, and a raw boolean is read back.
     */
    public boolean isAuthorized(String string)
	throws ServiceException, RemoteException {
	try {
	    // Slot 90, the first entry starting with 'is', placed after every get entry because 'i'
	    // follows 'g'. The String argument goes out as an object, and the answer comes back as a
	    // primitive.
	    RemoteCall call = ref.newCall(this, operations, 90, interfaceHash);
	    try {
		ObjectOutput objectoutput = call.getOutputStream();
		objectoutput.writeObject(string);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments",
					   ioexception);
	    }
	    ref.invoke(call);
	    boolean bool;
	    try {
		ObjectInput objectinput = call.getInputStream();
		// A single byte decides the answer: 0 means false and any other value means true, so the
		// peer must write exactly one byte with writeBoolean.
		bool = objectinput.readBoolean();
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } finally {
		ref.done(call);
	    }
	    return bool;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 91. Returns a raw boolean and declares only RemoteException.
     */
    public boolean isCompatible()
	throws RemoteException {
	try {
	    // Slot 91. isCompatible precedes isDeleted at 92 because 'C' sorts before 'D'.
	    // isReadCompatible at 96 is a separate operation with the same shape.
	    RemoteCall call = ref.newCall(this, operations, 91, interfaceHash);
	    ref.invoke(call);
	    boolean bool;
	    try {
		ObjectInput objectinput = call.getInputStream();
		bool = objectinput.readBoolean();
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } finally {
		ref.done(call);
	    }
	    return bool;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 92. Returns a raw boolean and declares only RemoteException.
     */
    public boolean isDeleted()
	throws RemoteException {
	try {
	    // Slot 92. isDeleted precedes isDestroyed at 93 because, after 'isDe', 'l' sorts before
	    // 's'. Nothing is written before invoke.
	    RemoteCall call = ref.newCall(this, operations, 92, interfaceHash);
	    ref.invoke(call);
	    boolean bool;
	    try {
		ObjectInput objectinput = call.getInputStream();
		bool = objectinput.readBoolean();
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } finally {
		ref.done(call);
	    }
	    return bool;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 93. Returns a raw boolean and declares only RemoteException.
     */
    public boolean isDestroyed()
	throws RemoteException {
	try {
	    // Slot 93. Like isDeleted, it reads one raw boolean and declares only RemoteException, so
	    // its catch chain has three steps.
	    RemoteCall call = ref.newCall(this, operations, 93, interfaceHash);
	    ref.invoke(call);
	    boolean bool;
	    try {
		ObjectInput objectinput = call.getInputStream();
		bool = objectinput.readBoolean();
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } finally {
		ref.done(call);
	    }
	    return bool;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 94. The int is written with writeInt before the String, and the peer must read a
     * raw int first.
     */
    public boolean isLoggingEnabled(int i, String string)
	throws RemoteException {
	try {
	    // Slot 94. The int comes first: for i = 258, writeInt sends 00 00 01 02. The String
	    // follows as an object.
	    RemoteCall call = ref.newCall(this, operations, 94, interfaceHash);
	    try {
		ObjectOutput objectoutput = call.getOutputStream();
		// A primitive write; switching it to writeObject would send a boxed Integer the peer does
		// not expect.
		objectoutput.writeInt(i);
		objectoutput.writeObject(string);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments",
					   ioexception);
	    }
	    ref.invoke(call);
	    boolean bool;
	    try {
		ObjectInput objectinput = call.getInputStream();
		// The answer is one raw byte read by readBoolean, so this call carries primitive and
		// object data in both directions.
		bool = objectinput.readBoolean();
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } finally {
		ref.done(call);
	    }
	    return bool;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (Exception exception) {
	    // Any checked exception other than RemoteException ends up here, because this method
	    // declares no ServiceException. The caller gets it back as the cause of the
	    // UnexpectedException.
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 95. Returns a raw boolean and declares ServiceException.
     */
    public boolean isObjectAlive()
	throws ServiceException, RemoteException {
	try {
	    // Slot 95. 'isO' sorts after 'isL' and before 'isR'. Unlike its boolean neighbours, it
	    // declares ServiceException and has the four-step chain.
	    RemoteCall call = ref.newCall(this, operations, 95, interfaceHash);
	    ref.invoke(call);
	    boolean bool;
	    try {
		ObjectInput objectinput = call.getInputStream();
		bool = objectinput.readBoolean();
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } finally {
		ref.done(call);
	    }
	    return bool;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 96. Returns a raw boolean and declares only RemoteException.
     */
    public boolean isReadCompatible()
	throws RemoteException {
	try {
	    // Slot 96, the last entry starting with 'is'. logMessage at 97 follows it because 'i'
	    // precedes 'l'.
	    RemoteCall call = ref.newCall(this, operations, 96, interfaceHash);
	    ref.invoke(call);
	    boolean bool;
	    try {
		ObjectInput objectinput = call.getInputStream();
		bool = objectinput.readBoolean();
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } finally {
		ref.done(call);
	    }
	    return bool;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 97. Writes an int, two Strings and a Throwable in that order, and returns nothing.
     */
    public void logMessage(int i, String string, String string2,
			   Throwable throwable)
	throws RemoteException {
	try {
	    // Slot 97. The int is written with writeInt, so a value such as 3 goes out as 00 00 00 03,
	    // and the peer must read it with readInt before the three objects.
	    RemoteCall call = ref.newCall(this, operations, 97, interfaceHash);
	    try {
		ObjectOutput objectoutput = call.getOutputStream();
		objectoutput.writeInt(i);
		objectoutput.writeObject(string);
		objectoutput.writeObject(string2);
		// The Throwable is serialized with everything it references, such as its cause. Any
		// non-serializable part fails the call with MarshalException before invoke.
		objectoutput.writeObject(throwable);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments",
					   ioexception);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 98. The int goes first as a raw int, then two Strings. IllegalArgumentException is
     * unchecked and passes through unchanged, and there is no ServiceException catch.
     */
    public String mapNameToFilesystem(int i, String string,
				      String string2)
	throws IllegalArgumentException, RemoteException {
	try {
	    // Slot 98. 'mapN' sorts before 'mapU', so mapNameToFilesystem precedes mapUrlToFilesystem
	    // at 99. The int is written raw, then both Strings as objects.
	    RemoteCall call = ref.newCall(this, operations, 98, interfaceHash);
	    try {
		ObjectOutput objectoutput = call.getOutputStream();
		objectoutput.writeInt(i);
		objectoutput.writeObject(string);
		objectoutput.writeObject(string2);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments",
					   ioexception);
	    }
	    ref.invoke(call);
	    String result;
	    try {
		ObjectInput objectinput = call.getInputStream();
		result = (String) objectinput.readObject();
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return",
					     classnotfoundexception);
	    } finally {
		ref.done(call);
	    }
	    return result;
	} catch (RuntimeException runtimeexception) {
	    // An IllegalArgumentException from the peer is a RuntimeException and leaves here
	    // unchanged, so the throws clause needs no catch of its own.
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 99. It has the same argument order as operation 98 but also declares
     * ServiceException.
     */
    public String mapUrlToFilesystem(int i, String string,
				     String string2)
	throws ServiceException, IllegalArgumentException, RemoteException {
	try {
	    // Slot 99. The write order is int, String, String, the same as slot 98, so exchanging the
	    // two literals would compile and unmarshal without error while running the other mapping
	    // on the peer.
	    RemoteCall call = ref.newCall(this, operations, 99, interfaceHash);
	    try {
		ObjectOutput objectoutput = call.getOutputStream();
		objectoutput.writeInt(i);
		objectoutput.writeObject(string);
		objectoutput.writeObject(string2);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments",
					   ioexception);
	    }
	    ref.invoke(call);
	    String result;
	    try {
		ObjectInput objectinput = call.getInputStream();
		result = (String) objectinput.readObject();
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return",
					     classnotfoundexception);
	    } finally {
		ref.done(call);
	    }
	    return result;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    // This step exists here but not in mapNameToFilesystem. A ServiceException thrown by the
	    // peer therefore reaches callers unchanged from this method but wrapped from that one.
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 100. Sends one FolderInterface and returns nothing.
     */
    public void moveTo(FolderInterface folderinterface)
	throws ServiceException, RemoteException {
	try {
	    // Slot 100. copyTo at 24 also takes a folder, but it adds a name and returns a result.
	    // moveTo sends only the folder and reads nothing.
	    RemoteCall call = ref.newCall(this, operations, 100, interfaceHash);
	    try {
		ObjectOutput objectoutput = call.getOutputStream();
		objectoutput.writeObject(folderinterface);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments",
					   ioexception);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 101. It returns a plain Object with no cast.
     */
    public Object newServiceObject()
	throws ServiceException, RemoteException {
	try {
	    // Slot 101. The result is taken straight from readObject without a cast, so this method
	    // cannot raise a ClassCastException.
	    RemoteCall call = ref.newCall(this, operations, 101, interfaceHash);
	    ref.invoke(call);
	    Object object;
	    try {
		ObjectInput objectinput = call.getInputStream();
		object = objectinput.readObject();
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return",
					     classnotfoundexception);
	    } finally {
		ref.done(call);
	    }
	    // The caller receives whatever type the peer serialized, including null, and must check
	    // its type before using it.
	    return object;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 102. It has no arguments and no return.
     */
    public void refresh()
	throws ServiceException, RemoteException {
	try {
	    // Slot 102, the first entry starting with 'r'. refresh precedes the remove entries because
	    // 'f' sorts before 'm'.
	    RemoteCall call = ref.newCall(this, operations, 102, interfaceHash);
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 103. Sends one AccessControlEntryInterface and returns nothing.
     */
    public void removeAccessControl(AccessControlEntryInterface
					accesscontrolentryinterface)
	throws ServiceException, RemoteException {
	try {
	    // Slot 103, the first remove entry, pairing with addAccessControl at 1. Both write one
	    // AccessControlEntryInterface, so only the literal decides which one the peer runs.
	    RemoteCall call = ref.newCall(this, operations, 103, interfaceHash);
	    try {
		ObjectOutput objectoutput = call.getOutputStream();
		objectoutput.writeObject(accesscontrolentryinterface);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments",
					   ioexception);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 104. Sends one DocumentInterface and returns nothing.
     */
    public void removeDocument(DocumentInterface documentinterface)
	throws ServiceException, RemoteException {
	try {
	    // Slot 104, the removal counterpart of addDocument at 4, with the same single-object
	    // payload.
	    RemoteCall call = ref.newCall(this, operations, 104, interfaceHash);
	    try {
		ObjectOutput objectoutput = call.getOutputStream();
		objectoutput.writeObject(documentinterface);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments",
					   ioexception);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 105. Sends one String and returns nothing.
     */
    public void removeExtension(String string)
	throws ServiceException, RemoteException {
	try {
	    // Slot 105. Only one String is written, while addExtension at 5 sends three, and the peer
	    // reads one object for this operation.
	    RemoteCall call = ref.newCall(this, operations, 105, interfaceHash);
	    try {
		ObjectOutput objectoutput = call.getOutputStream();
		objectoutput.writeObject(string);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments",
					   ioexception);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 106. Sends one GroupInterface and returns nothing.
     */
    public void removeGroup(GroupInterface groupinterface)
	throws ServiceException, RemoteException {
	try {
	    // Slot 106, matching addGroup at 6. setGroups at 126 sends a List instead of a single
	    // group.
	    RemoteCall call = ref.newCall(this, operations, 106, interfaceHash);
	    try {
		ObjectOutput objectoutput = call.getOutputStream();
		objectoutput.writeObject(groupinterface);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments",
					   ioexception);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 107. Sends one SoftwareComponentInterface and returns nothing.
     */
    public void removeImplementor(SoftwareComponentInterface
				      softwarecomponentinterface)
	throws ServiceException, RemoteException {
	try {
	    // Slot 107, matching addImplementor at 7, with the same argument type and throws list.
	    RemoteCall call = ref.newCall(this, operations, 107, interfaceHash);
	    try {
		ObjectOutput objectoutput = call.getOutputStream();
		objectoutput.writeObject(softwarecomponentinterface);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments",
					   ioexception);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 108. Declares only RemoteException, while addKeyword declares ServiceException as
     * well.
     */
    public void removeKeyword(String string)
	throws RemoteException {
	try {
	    // Slot 108. This method has only a three-step catch chain, so a ServiceException raised by
	    // the peer reaches the caller as the cause of an UnexpectedException.
	    RemoteCall call = ref.newCall(this, operations, 108, interfaceHash);
	    try {
		ObjectOutput objectoutput = call.getOutputStream();
		objectoutput.writeObject(string);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments",
					   ioexception);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 109. Sends one TextStoreInterface and returns nothing.
     */
    public void removeNoteTextStore(TextStoreInterface textstoreinterface)
	throws ServiceException, RemoteException {
	try {
	    // Slot 109, the counterpart of the single-object addNoteTextStore at 9. The table has no
	    // four-String form for removal.
	    RemoteCall call = ref.newCall(this, operations, 109, interfaceHash);
	    try {
		ObjectOutput objectoutput = call.getOutputStream();
		objectoutput.writeObject(textstoreinterface);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments",
					   ioexception);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 110. Sends one PropertyInterface and returns nothing.
     */
    public void removeObjectProperty(PropertyInterface propertyinterface)
	throws ServiceException, RemoteException {
	try {
	    // Slot 110. Removal exists only in the PropertyInterface form. The four-String
	    // addObjectProperty at 12 has no matching remove entry in the table.
	    RemoteCall call = ref.newCall(this, operations, 110, interfaceHash);
	    try {
		ObjectOutput objectoutput = call.getOutputStream();
		objectoutput.writeObject(propertyinterface);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments",
					   ioexception);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 111. Two raw Lists go out first then second, and all elements must be
     * serializable.
     */
    public void removePermissions(List list, List list2)
	throws ServiceException, RemoteException {
	try {
	    // Slot 111. The two Lists go out through one stream, first then second, the same order as
	    // addPermissions at 13.
	    RemoteCall call = ref.newCall(this, operations, 111, interfaceHash);
	    try {
		ObjectOutput objectoutput = call.getOutputStream();
		objectoutput.writeObject(list);
		objectoutput.writeObject(list2);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments",
					   ioexception);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 112. Sends one BaseOMRPromptInterface and returns nothing.
     */
    public void removePrompt(BaseOMRPromptInterface baseomrpromptinterface)
	throws ServiceException, RemoteException {
	try {
	    // Slot 112. 'removeProm' sorts before 'removeProp', so removePrompt precedes
	    // removePropertySet at 113.
	    RemoteCall call = ref.newCall(this, operations, 112, interfaceHash);
	    try {
		ObjectOutput objectoutput = call.getOutputStream();
		objectoutput.writeObject(baseomrpromptinterface);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments",
					   ioexception);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 113. Sends one PropertySetInterface and returns nothing.
     */
    public void removePropertySet(PropertySetInterface propertysetinterface)
	throws ServiceException, RemoteException {
	try {
	    // Slot 113, the counterpart of addPropertySet at 16. It writes a single
	    // PropertySetInterface.
	    RemoteCall call = ref.newCall(this, operations, 113, interfaceHash);
	    try {
		ObjectOutput objectoutput = call.getOutputStream();
		objectoutput.writeObject(propertysetinterface);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments",
					   ioexception);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 114. Sends one Responsibility and returns nothing.
     */
    public void removeResponsibleParty(Responsibility responsibility)
	throws ServiceException, RemoteException {
	try {
	    // Slot 114. removeResponsibleParty is the prefix of removeResponsiblePartyByIdentity at
	    // 115, so it sorts first in the table.
	    RemoteCall call = ref.newCall(this, operations, 114, interfaceHash);
	    try {
		ObjectOutput objectoutput = call.getOutputStream();
		objectoutput.writeObject(responsibility);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments",
					   ioexception);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 115. It takes the same argument type as 114, so only the slot number separates the
     * two.
     */
    public void removeResponsiblePartyByIdentity(Responsibility
						     responsibility)
	throws ServiceException, RemoteException {
	try {
	    // Slot 115. The payload matches slot 114 exactly, so a wrong literal here would still
	    // unmarshal without error on the peer and run the other removal.
	    RemoteCall call = ref.newCall(this, operations, 115, interfaceHash);
	    try {
		ObjectOutput objectoutput = call.getOutputStream();
		objectoutput.writeObject(responsibility);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments",
					   ioexception);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 116. Sends one MetadataInterface and returns nothing.
     */
    public void removeUsedByPrototype(MetadataInterface
					  metadatainterface)
	throws ServiceException, RemoteException {
	try {
	    // Slot 116, the last remove entry, mirroring addUsedByPrototype at 20 with the same
	    // MetadataInterface argument.
	    RemoteCall call = ref.newCall(this, operations, 116, interfaceHash);
	    try {
		ObjectOutput objectoutput = call.getOutputStream();
		objectoutput.writeObject(metadatainterface);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments",
					   ioexception);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 117. It has no arguments and no return.
     */
    public void rollback()
	throws ServiceException, RemoteException {
	try {
	    // Slot 117. 'ro' follows 're', so rollback comes after all the remove entries and before
	    // the set entries that start at 118.
	    RemoteCall call = ref.newCall(this, operations, 117, interfaceHash);
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 118. The name is written before the value, the same order as addAttribute.
     */
    public void setAttribute(String string, String value)
	throws ServiceException, RemoteException {
	try {
	    // Slot 118, the first set entry. It writes the same two Strings as addAttribute at 2, in
	    // the same order, so only the slot number differs.
	    RemoteCall call = ref.newCall(this, operations, 118, interfaceHash);
	    try {
		ObjectOutput objectoutput = call.getOutputStream();
		objectoutput.writeObject(string);
		objectoutput.writeObject(value);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments",
					   ioexception);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 119. The whole Map is serialized, and every key and value must be serializable.
     */
    public void setAttributes(Map map)
	throws ServiceException, RemoteException {
	try {
	    // Slot 119. The Map payload is the same as addAttributes at 3, so the peer tells set from
	    // add only by this literal.
	    RemoteCall call = ref.newCall(this, operations, 119, interfaceHash);
	    try {
		ObjectOutput objectoutput = call.getOutputStream();
		objectoutput.writeObject(map);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments",
					   ioexception);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 120. Sends one String and returns nothing.
     */
    public void setDatabaseKey(String string)
	throws ServiceException, RemoteException {
	try {
	    // Slot 120, the writer paired with getDatabaseKey at 37. The key String is the only
	    // argument.
	    RemoteCall call = ref.newCall(this, operations, 120, interfaceHash);
	    try {
		ObjectOutput objectoutput = call.getOutputStream();
		objectoutput.writeObject(string);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments",
					   ioexception);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 121. It has no arguments and declares only RemoteException.
     */
    public void setDeleted()
	throws RemoteException {
	try {
	    // Slot 121. 'setDel' sorts before 'setDes', so setDeleted precedes setDescription at 122.
	    // With no argument, nothing is written before invoke.
	    RemoteCall call = ref.newCall(this, operations, 121, interfaceHash);
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 122. Declares only RemoteException.
     */
    public void setDescription(String string)
	throws RemoteException {
	try {
	    // Slot 122, paired with getDescription at 38, which also declares only RemoteException.
	    RemoteCall call = ref.newCall(this, operations, 122, interfaceHash);
	    try {
		ObjectOutput objectoutput = call.getOutputStream();
		objectoutput.writeObject(string);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments",
					   ioexception);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 123. Sends one raw List.
     */
    public void setDocuments(List list)
	throws ServiceException, RemoteException {
	try {
	    // Slot 123. The whole List is serialized, so any element that cannot be serialized fails
	    // the call before invoke.
	    RemoteCall call = ref.newCall(this, operations, 123, interfaceHash);
	    try {
		ObjectOutput objectoutput = call.getOutputStream();
		objectoutput.writeObject(list);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments",
					   ioexception);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 124. Sends one raw List.
     */
    public void setExtensions(List list)
	throws ServiceException, RemoteException {
	try {
	    // Slot 124, paired with getExtensions at 42. The List goes out as one object.
	    RemoteCall call = ref.newCall(this, operations, 124, interfaceHash);
	    try {
		ObjectOutput objectoutput = call.getOutputStream();
		objectoutput.writeObject(list);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments",
					   ioexception);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 125. IllegalStateException is unchecked and passes through the RuntimeException
     * catch unchanged.
     */
    public void setGUID(String string)
	throws IllegalStateException, RemoteException {
	try {
	    // Slot 125. setGUID sorts ahead of setGroups at 126 by character code, capital 'U' before
	    // lower-case 'r', just as getGUID and getGroups sit at 43 and 44.
	    RemoteCall call = ref.newCall(this, operations, 125, interfaceHash);
	    try {
		ObjectOutput objectoutput = call.getOutputStream();
		objectoutput.writeObject(string);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments",
					   ioexception);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 126. Sends one raw List.
     */
    public void setGroups(List list)
	throws ServiceException, RemoteException {
	try {
	    // Slot 126, paired with getGroups at 44. The List goes out as one object.
	    RemoteCall call = ref.newCall(this, operations, 126, interfaceHash);
	    try {
		ObjectOutput objectoutput = call.getOutputStream();
		objectoutput.writeObject(list);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments",
					   ioexception);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 127. A raw boolean is written with writeBoolean, and a raw boolean is read back.
     */
    public boolean setIsShared(boolean bool)
	throws ServiceException, RemoteException {
	try {
	    // Slot 127, the only method that both writes and reads a primitive boolean.
	    RemoteCall call = ref.newCall(this, operations, 127, interfaceHash);
	    try {
		ObjectOutput objectoutput = call.getOutputStream();
		// writeBoolean sends one byte, 1 for true and 0 for false, and the peer must read it with
		// readBoolean before anything else.
		objectoutput.writeBoolean(bool);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments",
					   ioexception);
	    }
	    ref.invoke(call);
	    boolean result;
	    try {
		ObjectInput objectinput = call.getInputStream();
		result = objectinput.readBoolean();
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } finally {
		ref.done(call);
	    }
	    return result;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 128. Sends one raw List.
     */
    public void setKeywords(List list)
	throws ServiceException, RemoteException {
	try {
	    // Slot 128, paired with getKeywords at 49. This method declares ServiceException, which
	    // gives it the four-step catch chain.
	    RemoteCall call = ref.newCall(this, operations, 128, interfaceHash);
	    try {
		ObjectOutput objectoutput = call.getOutputStream();
		objectoutput.writeObject(list);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments",
					   ioexception);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 129. Declares only RemoteException.
     */
    public void setName(String string)
	throws RemoteException {
	try {
	    // Slot 129, paired with getName at 53. Both declare only RemoteException.
	    RemoteCall call = ref.newCall(this, operations, 129, interfaceHash);
	    try {
		ObjectOutput objectoutput = call.getOutputStream();
		objectoutput.writeObject(string);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments",
					   ioexception);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 130. Sends one raw List.
     */
    public void setNoteTextStores(List list)
	throws ServiceException, RemoteException {
	try {
	    // Slot 130. The List is sent in full rather than one element per call, so a single element
	    // that cannot be serialized fails the whole request with MarshalException.
	    RemoteCall call = ref.newCall(this, operations, 130, interfaceHash);
	    try {
		ObjectOutput objectoutput = call.getOutputStream();
		objectoutput.writeObject(list);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments",
					   ioexception);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 131. Sends one raw List.
     */
    public void setObjectProperties(List list)
	throws ServiceException, RemoteException {
	try {
	    // Slot 131, paired with getObjectProperties at 57. The List is the only argument.
	    RemoteCall call = ref.newCall(this, operations, 131, interfaceHash);
	    try {
		ObjectOutput objectoutput = call.getOutputStream();
		objectoutput.writeObject(list);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments",
					   ioexception);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 132. The identity is written before the permission, the same order as
     * getPermission.
     */
    public void setPermission(IdentityInterface identityinterface,
			      PermissionInterface permissioninterface)
	throws ServiceException, RemoteException {
	try {
	    // Slot 132. The identity goes first and the permission second; writing them the other way
	    // round would hand the peer each object in the other's position.
	    RemoteCall call = ref.newCall(this, operations, 132, interfaceHash);
	    try {
		ObjectOutput objectoutput = call.getOutputStream();
		objectoutput.writeObject(identityinterface);
		objectoutput.writeObject(permissioninterface);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments",
					   ioexception);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 133. Sends one PropertyGroupInterface.
     */
    public void setPrimaryPropertyGroup(PropertyGroupInterface
					    propertygroupinterface)
	throws ServiceException, RemoteException {
	try {
	    // Slot 133. 'setPri' sorts before 'setPro', placing setPrimaryPropertyGroup ahead of
	    // setPrompt at 134.
	    RemoteCall call = ref.newCall(this, operations, 133, interfaceHash);
	    try {
		ObjectOutput objectoutput = call.getOutputStream();
		objectoutput.writeObject(propertygroupinterface);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments",
					   ioexception);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 134. Sends one BaseOMRPromptInterface.
     */
    public void setPrompt(BaseOMRPromptInterface baseomrpromptinterface)
	throws ServiceException, RemoteException {
	try {
	    // Slot 134. setPrompt precedes setPrompts at 135 by the prefix rule, just as getPrompt and
	    // getPrompts sit at 71 and 72.
	    RemoteCall call = ref.newCall(this, operations, 134, interfaceHash);
	    try {
		ObjectOutput objectoutput = call.getOutputStream();
		objectoutput.writeObject(baseomrpromptinterface);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments",
					   ioexception);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 135. Sends one raw List.
     */
    public void setPrompts(List list)
	throws ServiceException, RemoteException {
	try {
	    // Slot 135, paired with getPrompts at 72. The List goes out as one object.
	    RemoteCall call = ref.newCall(this, operations, 135, interfaceHash);
	    try {
		ObjectOutput objectoutput = call.getOutputStream();
		objectoutput.writeObject(list);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments",
					   ioexception);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 136. Sends one raw List.
     */
    public void setRemarksList(List list)
	throws ServiceException, RemoteException {
	try {
	    // Slot 136, paired with getRemarksList at 75. addRemark at 17 sends a single
	    // RemarksInterface instead of a List.
	    RemoteCall call = ref.newCall(this, operations, 136, interfaceHash);
	    try {
		ObjectOutput objectoutput = call.getOutputStream();
		objectoutput.writeObject(list);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments",
					   ioexception);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 137. IllegalStateException is unchecked, and there is no ServiceException catch.
     */
    public void setRepository(RepositoryInterface repositoryinterface)
	throws IllegalStateException, RemoteException {
	try {
	    // Slot 137. An IllegalStateException from the peer passes through as a RuntimeException,
	    // while any checked exception other than RemoteException is wrapped in
	    // UnexpectedException.
	    RemoteCall call = ref.newCall(this, operations, 137, interfaceHash);
	    try {
		ObjectOutput objectoutput = call.getOutputStream();
		objectoutput.writeObject(repositoryinterface);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments",
					   ioexception);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 138. Sends one MetadataInterface.
     */
    public void setUsingPrototype(MetadataInterface metadatainterface)
	throws ServiceException, RemoteException {
	try {
	    // Slot 138, the last set entry, paired with getUsingPrototype at 88.
	    RemoteCall call = ref.newCall(this, operations, 138, interfaceHash);
	    try {
		ObjectOutput objectoutput = call.getOutputStream();
		objectoutput.writeObject(metadatainterface);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments",
					   ioexception);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 139. Returns a MetadataInterface and sends no arguments.
     */
    public MetadataInterface startTransaction()
	throws ServiceException, RemoteException {
	try {
	    // Slot 139, the only entry beginning with 'st'. It sends nothing and reads back a
	    // MetadataInterface, which may be null.
	    RemoteCall call = ref.newCall(this, operations, 139, interfaceHash);
	    ref.invoke(call);
	    MetadataInterface metadatainterface;
	    try {
		ObjectInput objectinput = call.getInputStream();
		metadatainterface = (MetadataInterface) objectinput.readObject();
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return",
					     classnotfoundexception);
	    } finally {
		ref.done(call);
	    }
	    return metadatainterface;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 140. The array comes back as a single object and is cast to byte[]; a null array
     * stays null.
     */
    public byte[] toByteArray()
	throws RemoteException {
	try {
	    // Slot 140. 'to' sorts before 'tr', so toByteArray precedes transactionEvent at 141. Its
	    // table entry writes the array brackets after the parameter list.
	    RemoteCall call = ref.newCall(this, operations, 140, interfaceHash);
	    ref.invoke(call);
	    byte[] bytes;
	    try {
		ObjectInput objectinput = call.getInputStream();
		// The array arrives as a single object. An empty array comes back with length 0, while a
		// null marker gives null, so callers can tell the two apart.
		bytes = (byte[]) objectinput.readObject();
	    } catch (IOException ioexception) {
		throw new UnmarshalException("error unmarshalling return",
					     ioexception);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return",
					     classnotfoundexception);
	    } finally {
		ref.done(call);
	    }
	    return bytes;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 141. Declares only RemoteException, so a ServiceException from the peer is wrapped
     * in UnexpectedException.
     */
    public void transactionEvent(MetadataInterface metadatainterface)
	throws RemoteException {
	try {
	    // Slot 141. The argument is written as one object before invoke, and the method has no
	    // result and a three-step catch chain.
	    RemoteCall call = ref.newCall(this, operations, 141, interfaceHash);
	    try {
		ObjectOutput objectoutput = call.getOutputStream();
		objectoutput.writeObject(metadatainterface);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments",
					   ioexception);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 142. It has no arguments and no return.
     */
    public void uncheckout()
	throws ServiceException, RemoteException {
	try {
	    // Slot 142. 'un' sorts before 'up', so uncheckout precedes update at 143 and updateFromBag
	    // at 144.
	    RemoteCall call = ref.newCall(this, operations, 142, interfaceHash);
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 143. It has no arguments and no return.
     */
    public void update()
	throws ServiceException, RemoteException {
	try {
	    // Slot 143. update is the prefix of updateFromBag at 144, so it sorts first.
	    RemoteCall call = ref.newCall(this, operations, 143, interfaceHash);
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 144. Sends one PropertyBagInterface, which must be serializable.
     */
    public void updateFromBag(PropertyBagInterface propertybaginterface)
	throws ServiceException, RemoteException {
	try {
	    // Slot 144, the counterpart of getPropertyBag at 73. The bag is written as one object, and
	    // nothing is read back.
	    RemoteCall call = ref.newCall(this, operations, 144, interfaceHash);
	    try {
		ObjectOutput objectoutput = call.getOutputStream();
		objectoutput.writeObject(propertybaginterface);
	    } catch (IOException ioexception) {
		throw new MarshalException("error marshalling arguments",
					   ioexception);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    /**
     * Operation 145, the last slot in operations.
     */
    public void version()
	throws ServiceException, RemoteException {
	try {
	    // Slot 145. A new method sorting after version would take slot 146 and grow the table to
	    // 147 entries, without changing any existing literal.
	    RemoteCall call = ref.newCall(this, operations, 145, interfaceHash);
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (ServiceException serviceexception) {
	    throw serviceexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
}
