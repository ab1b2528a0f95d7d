/*
 * Forwards calls on a remote metadata object through the RMI stub protocol, so a client can use
 * StabilityMonitoringAnalysisInterface and the other listed interfaces without holding the real
 * object. Each method opens a call on the inherited ref with its own position in the operations
 * table and the interfaceHash. It then writes its arguments in parameter order, lets ref.invoke
 * run the method on the peer, reads a result when the method has one, and releases the call with
 * ref.done. The operations table, the literal operation numbers and interfaceHash are shared by
 * all methods and must stay aligned with the receiving side. Exceptions are sorted into those each
 * signature can carry unchanged and the rest, which are wrapped in UnexpectedException.
 */
package com.ralnoro.analytics.mfg.pam.metadata.smartobj;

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
 * Client-side proxy for one remote object. Every interface method is forwarded through ref: the
 * arguments are serialized in parameter order, the peer runs the real method, and any return value
 * is read back. The only state is the inherited ref, so one stub can be shared by threads as far
 * as ref allows.
 */
public final class StabilityMonitoringAnalysisImpl_Stub
    extends RemoteStub
    implements StabilityMonitoringAnalysisInterface, BaseDocumentSmartObjectStubInterface, PublicObjectInterface, MetadataInterface, Remote
{
    /**
     * The position of each entry is the operation number that goes out with every call, and each
     * method below passes its own position to newCall. The array and those literal numbers must
     * change together and must match the receiving side. Inserting, removing or reordering an
     * entry shifts every later number, so calls run a different remote method or are rejected.
     * Entries are sorted by method name and then by parameter list, so overloads sit side by side:
     * addNoteTextStore is 9 and 10, addObjectProperty is 11 and 12, getPermissions is 66 and 67.
     * The table runs from 0 to 145, and version() takes the last slot.
     */
    private static final Operation[] operations = new Operation[] {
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
     * Sent with every call next to the operation number. The receiving side compares it with its
     * own value for the same method set and refuses the call when they differ. Adding, removing or
     * re-signing a method changes the method set, so this value and the operations table have to
     * be changed together with the peer.
     */
    private static final long interfaceHash = -171608492724682600L;
    
    /**
     * Leaves ref unset. It is filled in only when a stub is restored through Java serialization,
     * and any remote method called before that fails with a NullPointerException from ref.newCall.
     */
    public StabilityMonitoringAnalysisImpl_Stub()
    {
	// RemoteStub's own no-argument constructor is protected. This public one lets code outside the
	// package create a stub that has no reference yet, and it stays that way, since no method in
	// this class assigns ref.
	super();
    }
    
    /**
     * Binds the stub to an existing remote reference. All 146 methods below send their calls
     * through this reference and keep no other link to the remote object.
     */
    public StabilityMonitoringAnalysisImpl_Stub(RemoteRef ref)
    {
	// super(ref) stores the reference in the protected ref field inherited from RemoteObject.
	// RemoteObject also bases equals and hashCode on that reference rather than on the identity of
	// this stub object.
	super(ref);
    }
    
    // implementation of add()
    public void add()
	throws ServiceException, RemoteException
    {
	try {
	    // Shape shared by every method: open a call for operation 0 with the interface hash, write
	    // the arguments, invoke, read any result, then release the call with done. This one takes
	    // no arguments and returns nothing, so only the open, invoke and release steps remain.
	    // invoke returns only after the peer has finished, and it rethrows whatever the peer
	    // threw.
	    RemoteCall call = ref.newCall(this, operations, 0, interfaceHash);
	    ref.invoke(call);
	    // done sits outside any finally block here, so it runs only when invoke returns normally;
	    // a throw from invoke goes straight to the catch clauses below. The methods that read a
	    // result put done in a finally block instead, so it also runs after a failed read.
	    ref.done(call);
	} catch (RuntimeException e) {
	    // Unchecked exceptions pass through as they are. This covers ClassCastException from a
	    // result cast, NullPointerException from an unset ref, and the IllegalStateException or
	    // IllegalArgumentException that some methods declare.
	    throw e;
	} catch (RemoteException e) {
	    // Also catches the MarshalException and UnmarshalException thrown inside the try, since
	    // both are RemoteException subclasses. The caller sees them unwrapped.
	    throw e;
	} catch (ServiceException e) {
	    // A ServiceException from the remote method reaches the caller unchanged, because this
	    // method declares it. Methods that do not declare it have no such branch, and their
	    // ServiceException falls into the wrapper below.
	    throw e;
	} catch (Exception e) {
	    // Any other checked exception, which the throws clause cannot carry, is wrapped here and
	    // keeps the original as its cause. The catches must stay ordered from narrow to broad;
	    // putting Exception earlier makes the later catches unreachable and the class no longer
	    // compiles.
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of addAccessControl(AccessControlEntryInterface)
    public void addAccessControl(AccessControlEntryInterface param1)
	throws ServiceException, RemoteException
    {
	// Arguments must be written completely before invoke. The peer reads them as soon as the call
	// reaches it, and nothing written after invoke is sent.
	try {
	    // newCall prepares a call that carries operation 1 and interfaceHash, which together
	    // select the addAccessControl entry on the peer. Anything written to the call's output
	    // stream afterwards follows them, which is why every argument write comes after newCall
	    // and never before it.
	    RemoteCall call = ref.newCall(this, operations, 1, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		// The argument must be serializable or an exported remote object. Otherwise writeObject
		// throws an IOException, which becomes a MarshalException, and the remote method never
		// runs. A null argument is sent as a null reference.
		out.writeObject(param1);
	    } catch (IOException e) {
		// Only failures that happen while writing arguments are reported as MarshalException.
		// Failures during invoke keep their own type.
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    // For example, a checked exception raised on the peer that is neither a RemoteException
	    // nor a ServiceException arrives here. The caller can recover the original through
	    // getCause() of the UnexpectedException thrown on this line.
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of addAttribute(String, String)
    public void addAttribute(String param1, String param2)
	throws ServiceException, RemoteException
    {
	try {
	    // Operation 2 takes two Strings, and setAttribute at 118 has the very same parameter list.
	    // Because the byte layout of the two calls is identical, the operation number alone
	    // decides which of the two methods the peer runs.
	    RemoteCall call = ref.newCall(this, operations, 2, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		// Arguments are written in parameter order, and the peer reads them back in the same
		// order. Because both parameters here are Strings, swapping the two writes would not fail;
		// it would quietly exchange the values.
		out.writeObject(param1);
		out.writeObject(param2);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of addAttributes(Map)
    public void addAttributes(Map param1)
	throws ServiceException, RemoteException
    {
	try {
	    // Operation 3 sends the whole Map as one object, so every key and every value inside it
	    // must be serializable as well. setAttributes at 119 uses the same one-Map layout under
	    // its own number.
	    RemoteCall call = ref.newCall(this, operations, 3, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		// Suppose the Map holds a value whose class is not Serializable. writeObject then throws
		// NotSerializableException, which is an IOException, so the caller gets a MarshalException
		// with that cause and the peer never runs the method. The Map is captured in the stream as
		// it stands at this moment, so later changes by the caller do not reach the peer.
		out.writeObject(param1);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of addDocument(DocumentInterface)
    public void addDocument(DocumentInterface param1)
	throws ServiceException, RemoteException
    {
	try {
	    // Operation 4 sends one DocumentInterface. removeDocument at 104 uses the same
	    // one-argument layout, and setDocuments at 123 sends a List instead.
	    RemoteCall call = ref.newCall(this, operations, 4, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		// A null param1 is written as a null reference, so the peer's addDocument receives null.
		// The stub passes the null along and does not reject it.
		out.writeObject(param1);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of addExtension(String, String, String)
    public void addExtension(String param1, String param2, String param3)
	throws ServiceException, RemoteException
    {
	try {
	    // Operation 5 writes exactly three objects, and the peer reads three back in the same
	    // order. A call such as addExtension("a", "b", "c") arrives as a, then b, then c.
	    // removeExtension at 105 sends only one String under its own number.
	    RemoteCall call = ref.newCall(this, operations, 5, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(param1);
		out.writeObject(param2);
		out.writeObject(param3);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of addGroup(GroupInterface)
    public void addGroup(GroupInterface param1)
	throws ServiceException, RemoteException
    {
	try {
	    // Operation 6 sends one GroupInterface. If the argument is an exported remote object, RMI
	    // writes its stub in place of the object, so the peer gets a reference that calls back
	    // here rather than a copy. removeGroup at 106 has the same layout.
	    RemoteCall call = ref.newCall(this, operations, 6, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(param1);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of addImplementor(SoftwareComponentInterface)
    public void addImplementor(SoftwareComponentInterface param1)
	throws ServiceException, RemoteException
    {
	try {
	    // Operation 7, one SoftwareComponentInterface. removeImplementor at 107 has the same
	    // layout, so the two calls differ on the wire only in this number.
	    RemoteCall call = ref.newCall(this, operations, 7, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(param1);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of addKeyword(String)
    public void addKeyword(String param1)
	throws ServiceException, RemoteException
    {
	try {
	    // Operation 8 sends one String. Unlike removeKeyword at 108, this method declares
	    // ServiceException, so a ServiceException from the peer reaches the caller unwrapped
	    // instead of inside an UnexpectedException.
	    RemoteCall call = ref.newCall(this, operations, 8, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(param1);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of addNoteTextStore(TextStoreInterface)
    public void addNoteTextStore(TextStoreInterface param1)
	throws ServiceException, RemoteException
    {
	try {
	    // Operation 9, the TextStoreInterface overload. It returns nothing, while the four-String
	    // overload at 10 reads a TextStoreInterface back, so the two overloads differ in both
	    // argument layout and reply.
	    RemoteCall call = ref.newCall(this, operations, 9, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(param1);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of addNoteTextStore(String, String, String, String)
    public TextStoreInterface addNoteTextStore(String param1, String param2, String param3, String param4)
	throws ServiceException, RemoteException
    {
	// Operation 10, the four-String overload. Operation 9 takes a TextStoreInterface instead, and
	// only the operation number tells the peer which overload to run.
	try {
	    RemoteCall call = ref.newCall(this, operations, 10, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(param1);
		out.writeObject(param2);
		out.writeObject(param3);
		out.writeObject(param4);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    // Reading the result happens after invoke. If the peer threw, invoke has already raised
	    // the exception and this read is never reached.
	    TextStoreInterface $result;
	    try {
		ObjectInput in = call.getInputStream();
		// Casts whatever object the peer sent. If the class is wrong, the ClassCastException
		// escapes the inner catches, done still runs in finally, and the outer RuntimeException
		// branch rethrows it.
		$result = (TextStoreInterface) in.readObject();
	    } catch (IOException e) {
		// An IOException while reading the return value is reported as an UnmarshalException. The
		// remote method has already finished, so any change it made on the peer has taken effect
		// even though the caller gets an exception.
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		// Raised when the returned object's class cannot be loaded on this side. It is reported
		// like a stream failure.
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		// done sits in finally so the call is released whether reading the result succeeds, fails,
		// or hits a bad cast.
		ref.done(call);
	    }
	    // $result is assigned only when both readObject and the cast succeed, and every other path
	    // leaves through an exception. The value returned here has therefore always come from the
	    // peer's reply.
	    return $result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of addObjectProperty(PropertyInterface)
    public void addObjectProperty(PropertyInterface param1)
	throws ServiceException, RemoteException
    {
	// Operation 11, the PropertyInterface overload. Operation 12 is the four-String form.
	try {
	    RemoteCall call = ref.newCall(this, operations, 11, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		// One object is written here, whereas operation 12 writes four. The peer relies on the
		// operation number to know how many objects to read, so pairing this write with number 12
		// would leave the peer short of arguments.
		out.writeObject(param1);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of addObjectProperty(String, String, String, String)
    public void addObjectProperty(String param1, String param2, String param3, String param4)
	throws ServiceException, RemoteException
    {
	// Operation 12. The four Strings are written in parameter order and read back in the same
	// order, so reordering them changes their meaning without any error.
	try {
	    RemoteCall call = ref.newCall(this, operations, 12, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(param1);
		out.writeObject(param2);
		out.writeObject(param3);
		out.writeObject(param4);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    // No result follows, so done is called straight after invoke. addNoteTextStore at 10 has
	    // the same four-String layout but reads a reply, which is why it releases the call in a
	    // finally block instead.
	    ref.done(call);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of addPermissions(List, List)
    public void addPermissions(List param1, List param2)
	throws ServiceException, RemoteException
    {
	// Both lists are sent as whole serialized objects. Every element must therefore be
	// serializable, or the call fails with a MarshalException before it reaches the peer.
	try {
	    // Operation 13. removePermissions at 111 has the same two-List layout and differs only in
	    // this number.
	    RemoteCall call = ref.newCall(this, operations, 13, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(param1);
		out.writeObject(param2);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of addProcessorInterface(String, ProcessorInterface)
    public void addProcessorInterface(String param1, ProcessorInterface param2)
	throws ServiceException, RemoteException
    {
	// The String is written first and the processor second, matching the parameter order.
	try {
	    RemoteCall call = ref.newCall(this, operations, 14, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(param1);
		// If param2 is an exported remote object, it is written as its stub, so the peer holds a
		// live reference to it rather than a copy. getProcessorInterface at 70 sends only the
		// String and reads a ProcessorInterface back.
		out.writeObject(param2);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of addPrompt(BaseOMRPromptInterface)
    public void addPrompt(BaseOMRPromptInterface param1)
	throws ServiceException, RemoteException
    {
	try {
	    // Operation 15, one BaseOMRPromptInterface. setPrompt at 134 and removePrompt at 112 share
	    // this single-object layout, each under its own number.
	    RemoteCall call = ref.newCall(this, operations, 15, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(param1);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of addPropertySet(PropertySetInterface)
    public void addPropertySet(PropertySetInterface param1)
	throws ServiceException, RemoteException
    {
	try {
	    // Operation 16, one PropertySetInterface. removePropertySet at 113 has the same layout,
	    // and getPropertySets at 74 reads a List of them back.
	    RemoteCall call = ref.newCall(this, operations, 16, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(param1);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of addRemark(RemarksInterface)
    public void addRemark(RemarksInterface param1)
	throws ServiceException, RemoteException
    {
	try {
	    // Operation 17 sends one RemarksInterface. setRemarksList at 136 sends a whole List under
	    // its own number, and getRemarksList at 75 reads a List.
	    RemoteCall call = ref.newCall(this, operations, 17, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(param1);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of addResponsibleParty(Responsibility)
    public void addResponsibleParty(Responsibility param1)
	throws ServiceException, RemoteException
    {
	try {
	    // Operation 18, one Responsibility. Operations 114 and 115 take the same type, so the
	    // numbers 18, 114 and 115 are all that tell these three methods apart on the wire.
	    RemoteCall call = ref.newCall(this, operations, 18, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(param1);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of addTransactionListener(MetadataInterface)
    public void addTransactionListener(MetadataInterface param1)
	throws RemoteException
    {
	// addTransactionListener does not declare ServiceException, so this method has no branch for
	// it.
	try {
	    // Operation 19, one MetadataInterface. addUsedByPrototype at 20, removeUsedByPrototype at
	    // 116, setUsingPrototype at 138 and transactionEvent at 141 all send the same type, each
	    // under its own number.
	    RemoteCall call = ref.newCall(this, operations, 19, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(param1);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    // A ServiceException from the peer has no catch here, so it arrives wrapped in
	    // UnexpectedException.
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of addUsedByPrototype(MetadataInterface)
    public void addUsedByPrototype(MetadataInterface param1)
	throws ServiceException, RemoteException
    {
	try {
	    // Operation 20. Unlike operation 19 next to it, this method declares ServiceException, so
	    // its catch list keeps the ServiceException branch that passes such an exception through
	    // unchanged.
	    RemoteCall call = ref.newCall(this, operations, 20, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(param1);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of checkin()
    public void checkin()
	throws ServiceException, RemoteException
    {
	try {
	    // Operation 21, with no arguments and no result. The call is opened, invoked and released
	    // without touching either stream, so the only thing sent is the operation number with
	    // interfaceHash.
	    RemoteCall call = ref.newCall(this, operations, 21, interfaceHash);
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of checkout()
    public void checkout()
	throws ServiceException, RemoteException
    {
	try {
	    // Operation 22, with the same empty layout as 21. Only the number differs, so writing 21
	    // here would run checkin on the peer without any error on either side.
	    RemoteCall call = ref.newCall(this, operations, 22, interfaceHash);
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of commit()
    public void commit()
	throws ServiceException, RemoteException
    {
	try {
	    // Operation 23, no arguments and no result. rollback at 117 has the identical shape, and
	    // nothing in the bytes sent distinguishes the two except this number.
	    RemoteCall call = ref.newCall(this, operations, 23, interfaceHash);
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of copyTo(FolderInterface, String)
    public MetadataInterface copyTo(FolderInterface param1, String param2)
	throws ServiceException, RemoteException
    {
	// Folder first, then the String, as the peer expects. The returned MetadataInterface is
	// whatever object the peer sends back; it need not be this stub.
	try {
	    RemoteCall call = ref.newCall(this, operations, 24, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(param1);
		out.writeObject(param2);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    MetadataInterface $result;
	    try {
		ObjectInput in = call.getInputStream();
		$result = (MetadataInterface) in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    // A null sent by the peer passes the cast and is returned as null. The stub does not check
	    // for a null reply.
	    return $result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of countAssociatedObjects(String)
    public int countAssociatedObjects(String param1)
	throws ServiceException, RemoteException
    {
	// The String argument goes out as an object, and the count comes back as a primitive int.
	try {
	    RemoteCall call = ref.newCall(this, operations, 25, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(param1);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    int $result;
	    try {
		ObjectInput in = call.getInputStream();
		// readInt is used because the return type is a primitive int. readInt cannot throw
		// ClassNotFoundException, so only IOException is caught here.
		$result = in.readInt();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    // The int is returned exactly as read, so zero or a negative value passes through
	    // unchanged. This stub places no range on the count. It is the first operation in the
	    // table whose reply is a primitive rather than an object.
	    return $result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of delete()
    public void delete()
	throws ServiceException, RemoteException
    {
	try {
	    // Operation 26. setDeleted at 121 also takes no arguments, but it declares only
	    // RemoteException, so a ServiceException from its peer ends up wrapped while one from
	    // delete passes through.
	    RemoteCall call = ref.newCall(this, operations, 26, interfaceHash);
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of deleteAttribute(String)
    public void deleteAttribute(String param1)
	throws ServiceException, RemoteException
    {
	try {
	    // Operation 27 sends one String. getAttribute at 31 sends the same single String but reads
	    // a String reply, so the two differ in their reply as well as in their number.
	    RemoteCall call = ref.newCall(this, operations, 27, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(param1);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of deleteAttributes(List)
    public void deleteAttributes(List param1)
	throws ServiceException, RemoteException
    {
	try {
	    // Operation 28 sends a List as one object. The List's own class travels with it and must
	    // be loadable by the peer, as must every element class.
	    RemoteCall call = ref.newCall(this, operations, 28, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(param1);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of destroy()
    public void destroy()
	throws RemoteException
    {
	// destroy declares only RemoteException.
	try {
	    // Operation 29, no arguments and no result. Like isDestroyed at 93, it declares only
	    // RemoteException.
	    RemoteCall call = ref.newCall(this, operations, 29, interfaceHash);
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    // A ServiceException raised by destroy on the peer is wrapped in UnexpectedException here.
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getAccessControls()
    public List getAccessControls()
	throws ServiceException, RemoteException
    {
	// The list comes back as one deserialized object, so its element classes must also be loadable
	// on this side.
	try {
	    RemoteCall call = ref.newCall(this, operations, 30, interfaceHash);
	    ref.invoke(call);
	    List $result;
	    try {
		ObjectInput in = call.getInputStream();
		// The reply is cast to the raw List type, so the element types are not checked here. A
		// wrong element class would show up only later, where the caller casts an element.
		$result = (List) in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    return $result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getAttribute(String)
    public String getAttribute(String param1)
	throws ServiceException, RemoteException
    {
	try {
	    // Operation 31 writes one String and reads a String back. A null reply is returned as
	    // null, and a non-String reply fails the cast with ClassCastException after done has run.
	    RemoteCall call = ref.newCall(this, operations, 31, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(param1);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    String $result;
	    try {
		ObjectInput in = call.getInputStream();
		$result = (String) in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    return $result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getAttributes()
    public Map getAttributes()
	throws ServiceException, RemoteException
    {
	try {
	    // Operation 32. The Map is rebuilt on this side by readObject, so a serializable Map is a
	    // copy and changes to it stay on this side.
	    RemoteCall call = ref.newCall(this, operations, 32, interfaceHash);
	    ref.invoke(call);
	    Map $result;
	    try {
		ObjectInput in = call.getInputStream();
		$result = (Map) in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    return $result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getAuthorizationUtil()
    public AuthorizationUtilInterface getAuthorizationUtil()
	throws ServiceException, RemoteException
    {
	try {
	    // Operation 33. The reply may be a serialized copy or, if the peer returns an exported
	    // remote object, a stub for it. The cast accepts either, as long as its class implements
	    // AuthorizationUtilInterface.
	    RemoteCall call = ref.newCall(this, operations, 33, interfaceHash);
	    ref.invoke(call);
	    AuthorizationUtilInterface $result;
	    try {
		ObjectInput in = call.getInputStream();
		$result = (AuthorizationUtilInterface) in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    return $result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getContainer()
    public PublicObjectContainerInterface getContainer()
	throws ServiceException, RemoteException
    {
	try {
	    // Operation 34, no arguments. The class of the PublicObjectContainerInterface reply must
	    // be loadable here; otherwise ClassNotFoundException is raised and turned into an
	    // UnmarshalException.
	    RemoteCall call = ref.newCall(this, operations, 34, interfaceHash);
	    ref.invoke(call);
	    PublicObjectContainerInterface $result;
	    try {
		ObjectInput in = call.getInputStream();
		$result = (PublicObjectContainerInterface) in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    return $result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getCreateDate()
    public Date getCreateDate()
	throws ServiceException, RemoteException
    {
	try {
	    // Operation 35. A Date travels as a serialized value, so the instance returned is
	    // independent of the one the peer holds, and changing it does not affect the peer.
	    RemoteCall call = ref.newCall(this, operations, 35, interfaceHash);
	    ref.invoke(call);
	    Date $result;
	    try {
		ObjectInput in = call.getInputStream();
		$result = (Date) in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    return $result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getCreatedBy()
    public String getCreatedBy()
	throws ServiceException, RemoteException
    {
	try {
	    // Operation 36, no arguments and a String reply. getLockedBy at 50 and getModifiedBy at 51
	    // follow the same layout, and only the number selects among them.
	    RemoteCall call = ref.newCall(this, operations, 36, interfaceHash);
	    ref.invoke(call);
	    String $result;
	    try {
		ObjectInput in = call.getInputStream();
		$result = (String) in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    return $result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getDatabaseKey()
    public String getDatabaseKey()
	throws RemoteException, ServiceException
    {
	try {
	    // Operation 37. The throws clause lists RemoteException before ServiceException, but the
	    // catches below keep the usual order, because it is the catch order and not the throws
	    // order that decides which branch runs.
	    RemoteCall call = ref.newCall(this, operations, 37, interfaceHash);
	    ref.invoke(call);
	    String $result;
	    try {
		ObjectInput in = call.getInputStream();
		$result = (String) in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    return $result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getDescription()
    public String getDescription()
	throws RemoteException
    {
	// getDescription declares only RemoteException.
	try {
	    // Operation 38, no arguments and a String reply. setDescription at 122 writes one String
	    // under its own number.
	    RemoteCall call = ref.newCall(this, operations, 38, interfaceHash);
	    ref.invoke(call);
	    String $result;
	    try {
		ObjectInput in = call.getInputStream();
		$result = (String) in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    return $result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    // A ServiceException from the peer lands here and is wrapped, because getDescription
	    // cannot declare it.
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getDocuments()
    public List getDocuments()
	throws ServiceException, RemoteException
    {
	try {
	    // Operation 39. The List reply is cast without checking its elements, which are whatever
	    // objects the peer put into it.
	    RemoteCall call = ref.newCall(this, operations, 39, interfaceHash);
	    ref.invoke(call);
	    List $result;
	    try {
		ObjectInput in = call.getInputStream();
		$result = (List) in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    return $result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getEntityKey()
    public String getEntityKey()
	throws IllegalStateException, ServiceException, RemoteException
    {
	// The declared IllegalStateException is unchecked. If the peer throws it, it reaches the
	// caller through the RuntimeException branch.
	try {
	    RemoteCall call = ref.newCall(this, operations, 40, interfaceHash);
	    ref.invoke(call);
	    String $result;
	    try {
		ObjectInput in = call.getInputStream();
		$result = (String) in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    // A null key from the peer passes the cast and is returned as null; the stub adds no check
	    // of its own.
	    return $result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getEntityURL()
    public String getEntityURL()
	throws ServiceException, RemoteException
    {
	try {
	    // Operation 41 returns its value as a String. getObjectURI at 58 reads a java.net.URI
	    // object instead, so the two replies are read with different casts.
	    RemoteCall call = ref.newCall(this, operations, 41, interfaceHash);
	    ref.invoke(call);
	    String $result;
	    try {
		ObjectInput in = call.getInputStream();
		$result = (String) in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    return $result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getExtensions()
    public List getExtensions()
	throws ServiceException, RemoteException
    {
	try {
	    // Operation 42, a List reply. setExtensions at 124 sends a List in the other direction,
	    // while addExtension at 5 and removeExtension at 105 send Strings.
	    RemoteCall call = ref.newCall(this, operations, 42, interfaceHash);
	    ref.invoke(call);
	    List $result;
	    try {
		ObjectInput in = call.getInputStream();
		$result = (List) in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    return $result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getGUID()
    public String getGUID()
	throws RemoteException
    {
	// getGUID declares only RemoteException.
	try {
	    // Operation 43, a String reply. setGUID at 125 writes one String and also declares
	    // IllegalStateException.
	    RemoteCall call = ref.newCall(this, operations, 43, interfaceHash);
	    ref.invoke(call);
	    String $result;
	    try {
		ObjectInput in = call.getInputStream();
		$result = (String) in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    return $result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    // A ServiceException from getGUID on the peer is wrapped in UnexpectedException here.
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getGroups()
    public List getGroups()
	throws ServiceException, RemoteException
    {
	try {
	    // Operation 44, a List reply. setGroups at 126 sends a List in the other direction, while
	    // addGroup at 6 and removeGroup at 106 send single objects.
	    RemoteCall call = ref.newCall(this, operations, 44, interfaceHash);
	    ref.invoke(call);
	    List $result;
	    try {
		ObjectInput in = call.getInputStream();
		$result = (List) in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    return $result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getIdentifier()
    public String getIdentifier()
	throws ServiceException, RemoteException
    {
	try {
	    // Operation 45, no arguments. A non-String reply makes the cast throw ClassCastException,
	    // which the first outer catch passes through unchanged.
	    RemoteCall call = ref.newCall(this, operations, 45, interfaceHash);
	    ref.invoke(call);
	    String $result;
	    try {
		ObjectInput in = call.getInputStream();
		$result = (String) in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    return $result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getIdentities()
    public List getIdentities()
	throws ServiceException, RemoteException
    {
	try {
	    // Operation 46. The List reply is read as one object after invoke returns and is cast
	    // without checking its elements.
	    RemoteCall call = ref.newCall(this, operations, 46, interfaceHash);
	    ref.invoke(call);
	    List $result;
	    try {
		ObjectInput in = call.getInputStream();
		$result = (List) in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    return $result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getImplementors()
    public List getImplementors()
	throws ServiceException, RemoteException
    {
	try {
	    // Operation 47. The List reply pairs with the single-object writes of addImplementor at 7
	    // and removeImplementor at 107.
	    RemoteCall call = ref.newCall(this, operations, 47, interfaceHash);
	    ref.invoke(call);
	    List $result;
	    try {
		ObjectInput in = call.getInputStream();
		$result = (List) in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    return $result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getIsShared()
    public boolean getIsShared()
	throws RemoteException, ServiceException
    {
	// The return type is primitive boolean, so the result is read with readBoolean.
	try {
	    RemoteCall call = ref.newCall(this, operations, 48, interfaceHash);
	    ref.invoke(call);
	    boolean $result;
	    try {
		ObjectInput in = call.getInputStream();
		// readBoolean cannot raise ClassNotFoundException, so only IOException is caught.
		$result = in.readBoolean();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    // The value the peer wrote is returned unchanged. setIsShared at 127 writes its argument
	    // with writeBoolean and reads its reply the same way.
	    return $result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getKeywords()
    public List getKeywords()
	throws RemoteException
    {
	// getKeywords declares only RemoteException.
	try {
	    // Operation 49 reads a List. addKeyword at 8, removeKeyword at 108 and setKeywords at 128
	    // send data the other way.
	    RemoteCall call = ref.newCall(this, operations, 49, interfaceHash);
	    ref.invoke(call);
	    List $result;
	    try {
		ObjectInput in = call.getInputStream();
		$result = (List) in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    return $result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    // A ServiceException from getKeywords is wrapped in UnexpectedException here.
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getLockedBy()
    public String getLockedBy()
	throws ServiceException, RemoteException
    {
	try {
	    // Operation 50, no arguments and a String reply. A null reply passes the cast and is
	    // returned as null.
	    RemoteCall call = ref.newCall(this, operations, 50, interfaceHash);
	    ref.invoke(call);
	    String $result;
	    try {
		ObjectInput in = call.getInputStream();
		$result = (String) in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    return $result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getModifiedBy()
    public String getModifiedBy()
	throws ServiceException, RemoteException
    {
	try {
	    // Operation 51 has the same shape as 36 and 50. Only the operation number decides which
	    // value the peer writes back.
	    RemoteCall call = ref.newCall(this, operations, 51, interfaceHash);
	    ref.invoke(call);
	    String $result;
	    try {
		ObjectInput in = call.getInputStream();
		$result = (String) in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    return $result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getModifyDate()
    public Date getModifyDate()
	throws ServiceException, RemoteException
    {
	try {
	    // Operation 52 reads a Date, as operation 35 does, and the caller receives its own copy.
	    RemoteCall call = ref.newCall(this, operations, 52, interfaceHash);
	    ref.invoke(call);
	    Date $result;
	    try {
		ObjectInput in = call.getInputStream();
		$result = (Date) in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    return $result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getName()
    public String getName()
	throws RemoteException
    {
	// getName declares only RemoteException.
	try {
	    // Operation 53. setName at 129 writes a String under its own number, and both methods
	    // declare only RemoteException.
	    RemoteCall call = ref.newCall(this, operations, 53, interfaceHash);
	    ref.invoke(call);
	    String $result;
	    try {
		ObjectInput in = call.getInputStream();
		$result = (String) in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    return $result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    // Trace for a ServiceException thrown by the peer's getName: it leaves ref.invoke, matches
	    // neither the RuntimeException branch nor this one, and ends as an UnexpectedException
	    // whose getCause() returns it.
	    throw e;
	} catch (Exception e) {
	    // A ServiceException from getName on the peer ends up wrapped here.
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getNoteTextStore(String, String)
    public TextStoreInterface getNoteTextStore(String param1, String param2)
	throws ServiceException, RemoteException
    {
	// The two Strings are written in parameter order, and the peer reads them in that order.
	try {
	    RemoteCall call = ref.newCall(this, operations, 54, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(param1);
		out.writeObject(param2);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    TextStoreInterface $result;
	    try {
		ObjectInput in = call.getInputStream();
		// The reply is cast as in addNoteTextStore at 10. A wrong class surfaces as
		// ClassCastException only after the finally block has released the call.
		$result = (TextStoreInterface) in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    return $result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getNoteTextStores()
    public List getNoteTextStores()
	throws ServiceException, RemoteException
    {
	try {
	    // Operation 55 takes no arguments. getNoteTextStoresByRole at 56 sends a String and reads
	    // the same List type.
	    RemoteCall call = ref.newCall(this, operations, 55, interfaceHash);
	    ref.invoke(call);
	    List $result;
	    try {
		ObjectInput in = call.getInputStream();
		$result = (List) in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    return $result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getNoteTextStoresByRole(String)
    public List getNoteTextStoresByRole(String param1)
	throws ServiceException, RemoteException
    {
	try {
	    // Operation 56 writes its one String before invoke and reads the List after it. The write
	    // must come first, because the output stream is only used before the call is sent.
	    RemoteCall call = ref.newCall(this, operations, 56, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(param1);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    List $result;
	    try {
		ObjectInput in = call.getInputStream();
		$result = (List) in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    return $result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getObjectProperties()
    public List getObjectProperties()
	throws ServiceException, RemoteException
    {
	try {
	    // Operation 57, a List reply. The two addObjectProperty overloads at 11 and 12 and
	    // setObjectProperties at 131 send data the other way.
	    RemoteCall call = ref.newCall(this, operations, 57, interfaceHash);
	    ref.invoke(call);
	    List $result;
	    try {
		ObjectInput in = call.getInputStream();
		$result = (List) in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    return $result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getObjectURI()
    public URI getObjectURI()
	throws ServiceException, RemoteException
    {
	try {
	    // Operation 58. java.net.URI is serializable and is rebuilt on this side from its
	    // serialized form, so the caller receives its own URI instance.
	    RemoteCall call = ref.newCall(this, operations, 58, interfaceHash);
	    ref.invoke(call);
	    URI $result;
	    try {
		ObjectInput in = call.getInputStream();
		$result = (URI) in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    return $result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getParent()
    public FolderInterface getParent()
	throws ServiceException, RemoteException
    {
	try {
	    // Operation 59 reads one FolderInterface, while getParents at 61 reads a List.
	    RemoteCall call = ref.newCall(this, operations, 59, interfaceHash);
	    ref.invoke(call);
	    FolderInterface $result;
	    try {
		ObjectInput in = call.getInputStream();
		$result = (FolderInterface) in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    return $result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getParentPath(String)
    public String getParentPath(String param1)
	throws ServiceException, RemoteException
    {
	try {
	    // Operation 60 writes one String and reads a String back, the same layout as getPath at
	    // 62. The number alone selects which of the two the peer runs.
	    RemoteCall call = ref.newCall(this, operations, 60, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(param1);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    String $result;
	    try {
		ObjectInput in = call.getInputStream();
		$result = (String) in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    return $result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getParents()
    public List getParents()
	throws ServiceException, RemoteException
    {
	try {
	    // Operation 61, no arguments and a List reply, cast without checking its elements.
	    RemoteCall call = ref.newCall(this, operations, 61, interfaceHash);
	    ref.invoke(call);
	    List $result;
	    try {
		ObjectInput in = call.getInputStream();
		$result = (List) in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    return $result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getPath(String)
    public String getPath(String param1)
	throws ServiceException, RemoteException
    {
	try {
	    // Operation 62. getPaths at 64 sends the same single String but reads a List, so the reply
	    // cast differs even though the writes match.
	    RemoteCall call = ref.newCall(this, operations, 62, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(param1);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    String $result;
	    try {
		ObjectInput in = call.getInputStream();
		$result = (String) in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    return $result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getPathUrl()
    public PathUrl getPathUrl()
	throws IllegalStateException, ServiceException, RemoteException
    {
	// As with getEntityKey, the declared IllegalStateException arrives unwrapped through the
	// RuntimeException branch.
	try {
	    RemoteCall call = ref.newCall(this, operations, 63, interfaceHash);
	    ref.invoke(call);
	    PathUrl $result;
	    try {
		ObjectInput in = call.getInputStream();
		$result = (PathUrl) in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    // The PathUrl reply's class must be loadable on this side; otherwise readObject fails and
	    // the caller gets an UnmarshalException.
	    return $result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getPaths(String)
    public List getPaths(String param1)
	throws ServiceException, RemoteException
    {
	try {
	    // Operation 64, one String out and a List back.
	    RemoteCall call = ref.newCall(this, operations, 64, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(param1);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    List $result;
	    try {
		ObjectInput in = call.getInputStream();
		$result = (List) in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    return $result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getPermission(IdentityInterface, PermissionInterface)
    public PermissionInterface getPermission(IdentityInterface param1, PermissionInterface param2)
	throws ServiceException, RemoteException
    {
	// The identity is written first and the permission second. Each must be serializable, or the
	// call fails with a MarshalException before it is sent.
	try {
	    RemoteCall call = ref.newCall(this, operations, 65, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(param1);
		out.writeObject(param2);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    PermissionInterface $result;
	    try {
		ObjectInput in = call.getInputStream();
		$result = (PermissionInterface) in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    // A serializable param2 is copied on the way out. Even a peer that returns its own
	    // argument therefore hands back a new instance rather than param2 itself.
	    return $result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getPermissions(IdentityInterface)
    public List getPermissions(IdentityInterface param1)
	throws ServiceException, RemoteException
    {
	// Operation 66, the single-argument overload. Operation 67 also sends a String array.
	try {
	    RemoteCall call = ref.newCall(this, operations, 66, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(param1);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    List $result;
	    try {
		ObjectInput in = call.getInputStream();
		// Both getPermissions overloads read the same List type. What separates them on the wire
		// is the operation number and the extra array in 67.
		$result = (List) in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    return $result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getPermissions(IdentityInterface, String[])
    public List getPermissions(IdentityInterface param1, String[] param2)
	throws ServiceException, RemoteException
    {
	// Operation 67. The String array is sent as one object, and a null array arrives as null.
	try {
	    RemoteCall call = ref.newCall(this, operations, 67, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(param1);
		// An array is written with writeObject, so its length and contents travel together.
		out.writeObject(param2);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    List $result;
	    try {
		ObjectInput in = call.getInputStream();
		// A null array or an empty one is still written as one object, so the stream layout does
		// not depend on what the array holds.
		$result = (List) in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    return $result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getPreviousVersionNames()
    public List getPreviousVersionNames()
	throws ServiceException, RemoteException
    {
	try {
	    // Operation 68, no arguments and a List reply. getVersion at 89 sends a String and reads a
	    // MetadataInterface.
	    RemoteCall call = ref.newCall(this, operations, 68, interfaceHash);
	    ref.invoke(call);
	    List $result;
	    try {
		ObjectInput in = call.getInputStream();
		$result = (List) in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    return $result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getPrimaryPropertyGroup()
    public PropertyGroupInterface getPrimaryPropertyGroup()
	throws ServiceException, RemoteException
    {
	try {
	    // Operation 69. setPrimaryPropertyGroup at 133 writes a PropertyGroupInterface under its
	    // own number.
	    RemoteCall call = ref.newCall(this, operations, 69, interfaceHash);
	    ref.invoke(call);
	    PropertyGroupInterface $result;
	    try {
		ObjectInput in = call.getInputStream();
		$result = (PropertyGroupInterface) in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    return $result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getProcessorInterface(String)
    public ProcessorInterface getProcessorInterface(String param1)
	throws ServiceException, RemoteException
    {
	try {
	    // Operation 70 writes one String, in the same position that addProcessorInterface at 14
	    // writes its first argument, and reads a ProcessorInterface back.
	    RemoteCall call = ref.newCall(this, operations, 70, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(param1);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    ProcessorInterface $result;
	    try {
		ObjectInput in = call.getInputStream();
		$result = (ProcessorInterface) in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    return $result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getPrompt()
    public BaseOMRPromptInterface getPrompt()
	throws ServiceException, RemoteException
    {
	try {
	    // Operation 71 reads a single BaseOMRPromptInterface, while getPrompts at 72 reads a List.
	    RemoteCall call = ref.newCall(this, operations, 71, interfaceHash);
	    ref.invoke(call);
	    BaseOMRPromptInterface $result;
	    try {
		ObjectInput in = call.getInputStream();
		$result = (BaseOMRPromptInterface) in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    return $result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getPrompts()
    public List getPrompts()
	throws ServiceException, RemoteException
    {
	try {
	    // Operation 72, a List reply. setPrompts at 135 sends a List the other way.
	    RemoteCall call = ref.newCall(this, operations, 72, interfaceHash);
	    ref.invoke(call);
	    List $result;
	    try {
		ObjectInput in = call.getInputStream();
		$result = (List) in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    return $result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getPropertyBag()
    public PropertyBagInterface getPropertyBag()
	throws ServiceException, RemoteException
    {
	try {
	    // Operation 73. updateFromBag at 144 writes a PropertyBagInterface, the same type this
	    // method reads.
	    RemoteCall call = ref.newCall(this, operations, 73, interfaceHash);
	    ref.invoke(call);
	    PropertyBagInterface $result;
	    try {
		ObjectInput in = call.getInputStream();
		$result = (PropertyBagInterface) in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    return $result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getPropertySets()
    public List getPropertySets()
	throws ServiceException, RemoteException
    {
	try {
	    // Operation 74, a List reply. addPropertySet at 16 and removePropertySet at 113 send
	    // single objects instead.
	    RemoteCall call = ref.newCall(this, operations, 74, interfaceHash);
	    ref.invoke(call);
	    List $result;
	    try {
		ObjectInput in = call.getInputStream();
		$result = (List) in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    return $result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getRemarksList()
    public List getRemarksList()
	throws ServiceException, RemoteException
    {
	try {
	    // Operation 75, a List reply. setRemarksList at 136 writes a List, and addRemark at 17
	    // writes a single remark.
	    RemoteCall call = ref.newCall(this, operations, 75, interfaceHash);
	    ref.invoke(call);
	    List $result;
	    try {
		ObjectInput in = call.getInputStream();
		$result = (List) in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    return $result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getReposId()
    public String getReposId()
	throws RemoteException
    {
	// getReposId declares only RemoteException.
	try {
	    // Operation 76, a String reply. getReposKey at 77 has the same layout but declares
	    // ServiceException, so the two handle that exception differently.
	    RemoteCall call = ref.newCall(this, operations, 76, interfaceHash);
	    ref.invoke(call);
	    String $result;
	    try {
		ObjectInput in = call.getInputStream();
		$result = (String) in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    return $result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    // A ServiceException from the peer is wrapped here, because getReposId cannot declare it.
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getReposKey()
    public String getReposKey()
	throws ServiceException, RemoteException
    {
	try {
	    // Operation 77, no arguments and a String reply. Its ServiceException branch passes that
	    // exception through, unlike operation 76.
	    RemoteCall call = ref.newCall(this, operations, 77, interfaceHash);
	    ref.invoke(call);
	    String $result;
	    try {
		ObjectInput in = call.getInputStream();
		$result = (String) in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    return $result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getRepository()
    public RepositoryInterface getRepository()
	throws RemoteException
    {
	// getRepository declares only RemoteException.
	try {
	    // Operation 78. If the peer returns an exported remote object, a stub arrives here, and
	    // the cast only needs it to implement RepositoryInterface.
	    RemoteCall call = ref.newCall(this, operations, 78, interfaceHash);
	    ref.invoke(call);
	    RepositoryInterface $result;
	    try {
		ObjectInput in = call.getInputStream();
		$result = (RepositoryInterface) in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    return $result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    // A ServiceException from getRepository on the peer is wrapped in UnexpectedException
	    // here.
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getRepositoryEntity()
    public Object getRepositoryEntity()
	throws RemoteException
    {
	// getRepositoryEntity declares only RemoteException.
	try {
	    RemoteCall call = ref.newCall(this, operations, 79, interfaceHash);
	    ref.invoke(call);
	    Object $result;
	    try {
		ObjectInput in = call.getInputStream();
		// There is no cast, because the declared return type is Object. The caller receives
		// whatever class the peer sends.
		$result = in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    // Because nothing is cast, no ClassCastException can arise in this method. A caller that
	    // casts the result will see any mismatch there instead.
	    return $result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    // A ServiceException from getRepositoryEntity is wrapped here.
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getRepositoryName()
    public String getRepositoryName()
	throws RemoteException
    {
	// getRepositoryName declares only RemoteException.
	try {
	    // Operation 80, a String reply, with the same layout as operation 76.
	    RemoteCall call = ref.newCall(this, operations, 80, interfaceHash);
	    ref.invoke(call);
	    String $result;
	    try {
		ObjectInput in = call.getInputStream();
		$result = (String) in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    return $result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    // A ServiceException from getRepositoryName on the peer is wrapped here.
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getResponsibleParties()
    public List getResponsibleParties()
	throws ServiceException, RemoteException
    {
	try {
	    // Operation 81 reads a List, while operations 18, 114 and 115 each write a single
	    // Responsibility.
	    RemoteCall call = ref.newCall(this, operations, 81, interfaceHash);
	    ref.invoke(call);
	    List $result;
	    try {
		ObjectInput in = call.getInputStream();
		$result = (List) in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    return $result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getState()
    public int getState()
	throws RemoteException
    {
	// getState declares only RemoteException and reads a primitive int.
	try {
	    RemoteCall call = ref.newCall(this, operations, 82, interfaceHash);
	    ref.invoke(call);
	    int $result;
	    try {
		ObjectInput in = call.getInputStream();
		// The value is read with readInt to match the int the peer writes.
		$result = in.readInt();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    // Any int the peer writes is returned as it is. The stub neither interprets nor limits the
	    // value.
	    return $result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    // A ServiceException from getState on the peer is wrapped in UnexpectedException here.
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getTrackingId()
    public int getTrackingId()
	throws RemoteException
    {
	// getTrackingId declares only RemoteException and reads a primitive int.
	try {
	    RemoteCall call = ref.newCall(this, operations, 83, interfaceHash);
	    ref.invoke(call);
	    int $result;
	    try {
		ObjectInput in = call.getInputStream();
		// Operation 83 has the same layout as 82. The int read here belongs to getTrackingId only
		// because 83 is the number that went out with the call.
		$result = in.readInt();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    return $result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    // A ServiceException from getTrackingId is wrapped here.
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getType()
    public String getType()
	throws RemoteException
    {
	// getType declares only RemoteException.
	try {
	    RemoteCall call = ref.newCall(this, operations, 84, interfaceHash);
	    ref.invoke(call);
	    String $result;
	    try {
		ObjectInput in = call.getInputStream();
		$result = (String) in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    // getTypeDescriptor at 85 returns a TypeDescriptorInterface object rather than a String,
	    // and it declares ServiceException.
	    return $result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    // A ServiceException from getType on the peer is wrapped here.
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getTypeDescriptor()
    public TypeDescriptorInterface getTypeDescriptor()
	throws ServiceException, RemoteException
    {
	try {
	    // Operation 85, an object reply cast to TypeDescriptorInterface.
	    RemoteCall call = ref.newCall(this, operations, 85, interfaceHash);
	    ref.invoke(call);
	    TypeDescriptorInterface $result;
	    try {
		ObjectInput in = call.getInputStream();
		$result = (TypeDescriptorInterface) in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    return $result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getUsageVersion()
    public UsageVersion getUsageVersion()
	throws RemoteException
    {
	// getUsageVersion declares only RemoteException.
	try {
	    RemoteCall call = ref.newCall(this, operations, 86, interfaceHash);
	    ref.invoke(call);
	    UsageVersion $result;
	    try {
		ObjectInput in = call.getInputStream();
		// If the UsageVersion class cannot be loaded here, readObject throws
		// ClassNotFoundException, which the caller receives as an UnmarshalException.
		$result = (UsageVersion) in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    return $result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    // A ServiceException from getUsageVersion is wrapped in UnexpectedException here.
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getUsedByPrototypes()
    public List getUsedByPrototypes()
	throws ServiceException, RemoteException
    {
	try {
	    // Operation 87, a List reply. addUsedByPrototype at 20 and removeUsedByPrototype at 116
	    // send single MetadataInterface values.
	    RemoteCall call = ref.newCall(this, operations, 87, interfaceHash);
	    ref.invoke(call);
	    List $result;
	    try {
		ObjectInput in = call.getInputStream();
		$result = (List) in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    return $result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getUsingPrototype()
    public MetadataInterface getUsingPrototype()
	throws ServiceException, RemoteException
    {
	try {
	    // Operation 88. setUsingPrototype at 138 writes the same type under its own number.
	    RemoteCall call = ref.newCall(this, operations, 88, interfaceHash);
	    ref.invoke(call);
	    MetadataInterface $result;
	    try {
		ObjectInput in = call.getInputStream();
		$result = (MetadataInterface) in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    return $result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getVersion(String)
    public MetadataInterface getVersion(String param1)
	throws ServiceException, RemoteException
    {
	try {
	    // Operation 89 writes one String and reads a MetadataInterface, which may be an object
	    // other than this stub.
	    RemoteCall call = ref.newCall(this, operations, 89, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(param1);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    MetadataInterface $result;
	    try {
		ObjectInput in = call.getInputStream();
		$result = (MetadataInterface) in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    return $result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of isAuthorized(String)
    public boolean isAuthorized(String param1)
	throws ServiceException, RemoteException
    {
	// The String goes out as an object, and the answer comes back as a primitive boolean.
	try {
	    RemoteCall call = ref.newCall(this, operations, 90, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(param1);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    boolean $result;
	    try {
		ObjectInput in = call.getInputStream();
		// readBoolean reads the single boolean the peer writes. A reply of any other shape fails
		// with an IOException and becomes an UnmarshalException.
		$result = in.readBoolean();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    return $result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of isCompatible()
    public boolean isCompatible()
	throws RemoteException
    {
	// isCompatible declares only RemoteException.
	try {
	    RemoteCall call = ref.newCall(this, operations, 91, interfaceHash);
	    ref.invoke(call);
	    boolean $result;
	    try {
		ObjectInput in = call.getInputStream();
		// Operation 91 and isReadCompatible at 96 share this layout: no arguments and a boolean
		// reply.
		$result = in.readBoolean();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    return $result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    // A ServiceException from isCompatible on the peer is wrapped here.
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of isDeleted()
    public boolean isDeleted()
	throws RemoteException
    {
	// isDeleted declares only RemoteException.
	try {
	    RemoteCall call = ref.newCall(this, operations, 92, interfaceHash);
	    ref.invoke(call);
	    boolean $result;
	    try {
		ObjectInput in = call.getInputStream();
		// Operation 92. setDeleted at 121 sends nothing and reads nothing.
		$result = in.readBoolean();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    return $result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    // A ServiceException from isDeleted is wrapped here.
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of isDestroyed()
    public boolean isDestroyed()
	throws RemoteException
    {
	// isDestroyed declares only RemoteException.
	try {
	    RemoteCall call = ref.newCall(this, operations, 93, interfaceHash);
	    ref.invoke(call);
	    boolean $result;
	    try {
		ObjectInput in = call.getInputStream();
		// Operation 93 has the same shape as 92.
		$result = in.readBoolean();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    return $result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    // A ServiceException from isDestroyed on the peer is wrapped here.
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of isLoggingEnabled(int, String)
    public boolean isLoggingEnabled(int param1, String param2)
	throws RemoteException
    {
	// isLoggingEnabled declares only RemoteException.
	try {
	    RemoteCall call = ref.newCall(this, operations, 94, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		// The int is written with writeInt because the peer reads it with readInt. Writing it with
		// writeObject would box it as an Integer and break the order of the stream.
		out.writeInt(param1);
		out.writeObject(param2);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    boolean $result;
	    try {
		ObjectInput in = call.getInputStream();
		// The boolean reply is read in the same way as in the other boolean queries at 90 to 96.
		$result = in.readBoolean();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    return $result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    // A ServiceException from isLoggingEnabled is wrapped in UnexpectedException here.
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of isObjectAlive()
    public boolean isObjectAlive()
	throws ServiceException, RemoteException
    {
	try {
	    // Operation 95, a boolean reply. Unlike its neighbours 91 to 94 and 96, this method
	    // declares ServiceException, so that exception passes through unwrapped.
	    RemoteCall call = ref.newCall(this, operations, 95, interfaceHash);
	    ref.invoke(call);
	    boolean $result;
	    try {
		ObjectInput in = call.getInputStream();
		$result = in.readBoolean();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    return $result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of isReadCompatible()
    public boolean isReadCompatible()
	throws RemoteException
    {
	// isReadCompatible declares only RemoteException.
	try {
	    RemoteCall call = ref.newCall(this, operations, 96, interfaceHash);
	    ref.invoke(call);
	    boolean $result;
	    try {
		ObjectInput in = call.getInputStream();
		// Operation 96 reads a boolean, as operation 91 does.
		$result = in.readBoolean();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    return $result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    // A ServiceException from isReadCompatible on the peer is wrapped here.
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of logMessage(int, String, String, Throwable)
    public void logMessage(int param1, String param2, String param3, Throwable param4)
	throws RemoteException
    {
	// logMessage declares only RemoteException.
	try {
	    // Operation 97. For a call such as logMessage(2, "a", "b", null), the stream carries the
	    // int 2, then "a", then "b", then a null reference, and the peer reads them in that order.
	    RemoteCall call = ref.newCall(this, operations, 97, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		// The primitive int is written first, then the two Strings, then the Throwable, in
		// parameter order.
		out.writeInt(param1);
		out.writeObject(param2);
		out.writeObject(param3);
		// The Throwable is serialized along with its cause chain and any fields it holds. If any
		// of these cannot be serialized, the whole call fails with a MarshalException and nothing
		// is logged.
		out.writeObject(param4);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    // A ServiceException from logMessage is wrapped here.
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of mapNameToFilesystem(int, String, String)
    public String mapNameToFilesystem(int param1, String param2, String param3)
	throws RemoteException, IllegalArgumentException
    {
	// mapNameToFilesystem declares only RemoteException and IllegalArgumentException. The
	// IllegalArgumentException is unchecked and passes through the RuntimeException branch.
	try {
	    RemoteCall call = ref.newCall(this, operations, 98, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		// writeInt matches the primitive int parameter, and the two Strings follow in parameter
		// order.
		out.writeInt(param1);
		out.writeObject(param2);
		out.writeObject(param3);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    String $result;
	    try {
		ObjectInput in = call.getInputStream();
		// A null String reply passes the cast and is returned as null.
		$result = (String) in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    return $result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    // A ServiceException from mapNameToFilesystem on the peer is wrapped here.
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of mapUrlToFilesystem(int, String, String)
    public String mapUrlToFilesystem(int param1, String param2, String param3)
	throws ServiceException, RemoteException, IllegalArgumentException
    {
	// The same wire layout as operation 98: an int, then two Strings. This method also declares
	// ServiceException, so that exception reaches the caller unchanged.
	try {
	    RemoteCall call = ref.newCall(this, operations, 99, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeInt(param1);
		out.writeObject(param2);
		out.writeObject(param3);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    String $result;
	    try {
		ObjectInput in = call.getInputStream();
		$result = (String) in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    // In this stub, the only differences from operation 98 are the number sent and the extra
	    // ServiceException catch.
	    return $result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of moveTo(FolderInterface)
    public void moveTo(FolderInterface param1)
	throws ServiceException, RemoteException
    {
	// The target folder is sent as a serialized object. Nothing is returned, so the call completes
	// once the peer has finished the move.
	try {
	    RemoteCall call = ref.newCall(this, operations, 100, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		// copyTo at 24 writes a FolderInterface in the same way, but it also writes a String and
		// reads a reply.
		out.writeObject(param1);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of newServiceObject()
    public Object newServiceObject()
	throws ServiceException, RemoteException
    {
	// There is no cast, because the declared type is Object. The caller receives whatever class
	// the peer returns.
	try {
	    RemoteCall call = ref.newCall(this, operations, 101, interfaceHash);
	    ref.invoke(call);
	    Object $result;
	    try {
		ObjectInput in = call.getInputStream();
		// Operation 101. If the peer sends null, null is returned.
		$result = in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    return $result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of refresh()
    public void refresh()
	throws ServiceException, RemoteException
    {
	try {
	    // Operation 102, no arguments and no result. done runs only when invoke returns normally.
	    RemoteCall call = ref.newCall(this, operations, 102, interfaceHash);
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of removeAccessControl(AccessControlEntryInterface)
    public void removeAccessControl(AccessControlEntryInterface param1)
	throws ServiceException, RemoteException
    {
	try {
	    // Operation 103 is the counterpart of addAccessControl at 1 and has the same single-object
	    // layout. Swapping the numbers 1 and 103 would make each method run the other on the peer.
	    RemoteCall call = ref.newCall(this, operations, 103, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(param1);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of removeDocument(DocumentInterface)
    public void removeDocument(DocumentInterface param1)
	throws ServiceException, RemoteException
    {
	try {
	    // Operation 104, one DocumentInterface, the same layout as addDocument at 4.
	    RemoteCall call = ref.newCall(this, operations, 104, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(param1);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of removeExtension(String)
    public void removeExtension(String param1)
	throws ServiceException, RemoteException
    {
	try {
	    // Operation 105 sends one String, while addExtension at 5 sends three.
	    RemoteCall call = ref.newCall(this, operations, 105, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(param1);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of removeGroup(GroupInterface)
    public void removeGroup(GroupInterface param1)
	throws ServiceException, RemoteException
    {
	try {
	    // Operation 106, one GroupInterface. It matches addGroup at 6 except for the number.
	    RemoteCall call = ref.newCall(this, operations, 106, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(param1);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of removeImplementor(SoftwareComponentInterface)
    public void removeImplementor(SoftwareComponentInterface param1)
	throws ServiceException, RemoteException
    {
	try {
	    // Operation 107, one SoftwareComponentInterface.
	    RemoteCall call = ref.newCall(this, operations, 107, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(param1);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of removeKeyword(String)
    public void removeKeyword(String param1)
	throws RemoteException
    {
	// removeKeyword declares only RemoteException.
	try {
	    RemoteCall call = ref.newCall(this, operations, 108, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		// One String is written, as in addKeyword at 8.
		out.writeObject(param1);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    // A ServiceException from removeKeyword on the peer is wrapped here.
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of removeNoteTextStore(TextStoreInterface)
    public void removeNoteTextStore(TextStoreInterface param1)
	throws ServiceException, RemoteException
    {
	try {
	    // Operation 109 writes one TextStoreInterface, the same argument type as addNoteTextStore
	    // at 9.
	    RemoteCall call = ref.newCall(this, operations, 109, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(param1);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of removeObjectProperty(PropertyInterface)
    public void removeObjectProperty(PropertyInterface param1)
	throws ServiceException, RemoteException
    {
	try {
	    // Operation 110. The table has only this PropertyInterface form for removal, with no
	    // four-String overload.
	    RemoteCall call = ref.newCall(this, operations, 110, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(param1);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of removePermissions(List, List)
    public void removePermissions(List param1, List param2)
	throws ServiceException, RemoteException
    {
	try {
	    // Operation 111 writes the two Lists in parameter order, exactly as addPermissions at 13
	    // does.
	    RemoteCall call = ref.newCall(this, operations, 111, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(param1);
		out.writeObject(param2);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of removePrompt(BaseOMRPromptInterface)
    public void removePrompt(BaseOMRPromptInterface param1)
	throws ServiceException, RemoteException
    {
	try {
	    // Operation 112, one BaseOMRPromptInterface.
	    RemoteCall call = ref.newCall(this, operations, 112, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(param1);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of removePropertySet(PropertySetInterface)
    public void removePropertySet(PropertySetInterface param1)
	throws ServiceException, RemoteException
    {
	try {
	    // Operation 113, one PropertySetInterface.
	    RemoteCall call = ref.newCall(this, operations, 113, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(param1);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of removeResponsibleParty(Responsibility)
    public void removeResponsibleParty(Responsibility param1)
	throws ServiceException, RemoteException
    {
	try {
	    // Operation 114, one Responsibility. Operation 115 sends the same type, so this number is
	    // what makes the peer run removeResponsibleParty.
	    RemoteCall call = ref.newCall(this, operations, 114, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(param1);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of removeResponsiblePartyByIdentity(Responsibility)
    public void removeResponsiblePartyByIdentity(Responsibility param1)
	throws ServiceException, RemoteException
    {
	// Operation 115. It has the same parameter type as removeResponsibleParty at 114, and only the
	// operation number tells the two apart on the wire.
	try {
	    RemoteCall call = ref.newCall(this, operations, 115, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		// The Responsibility is written whole with writeObject, exactly as in operation 114.
		out.writeObject(param1);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of removeUsedByPrototype(MetadataInterface)
    public void removeUsedByPrototype(MetadataInterface param1)
	throws ServiceException, RemoteException
    {
	try {
	    // Operation 116, one MetadataInterface.
	    RemoteCall call = ref.newCall(this, operations, 116, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(param1);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of rollback()
    public void rollback()
	throws ServiceException, RemoteException
    {
	try {
	    // Operation 117, the same empty layout as commit at 23.
	    RemoteCall call = ref.newCall(this, operations, 117, interfaceHash);
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of setAttribute(String, String)
    public void setAttribute(String param1, String param2)
	throws ServiceException, RemoteException
    {
	try {
	    // Operation 118 has the same two-String layout as addAttribute at 2.
	    RemoteCall call = ref.newCall(this, operations, 118, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(param1);
		out.writeObject(param2);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of setAttributes(Map)
    public void setAttributes(Map param1)
	throws ServiceException, RemoteException
    {
	try {
	    // Operation 119 sends one Map, as addAttributes at 3 does.
	    RemoteCall call = ref.newCall(this, operations, 119, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(param1);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of setDatabaseKey(String)
    public void setDatabaseKey(String param1)
	throws RemoteException, ServiceException
    {
	try {
	    // Operation 120 writes one String. getDatabaseKey at 37 reads a String back.
	    RemoteCall call = ref.newCall(this, operations, 120, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(param1);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of setDeleted()
    public void setDeleted()
	throws RemoteException
    {
	// setDeleted declares only RemoteException.
	try {
	    RemoteCall call = ref.newCall(this, operations, 121, interfaceHash);
	    ref.invoke(call);
	    // Operation 121 sends no arguments and reads no reply.
	    ref.done(call);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    // A ServiceException from setDeleted is wrapped in UnexpectedException here.
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of setDescription(String)
    public void setDescription(String param1)
	throws RemoteException
    {
	// setDescription declares only RemoteException.
	try {
	    RemoteCall call = ref.newCall(this, operations, 122, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		// A null description is written as a null reference. The stub passes it on without a
		// check.
		out.writeObject(param1);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    // A ServiceException from setDescription on the peer is wrapped here.
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of setDocuments(List)
    public void setDocuments(List param1)
	throws ServiceException, RemoteException
    {
	try {
	    // Operation 123, one List. getDocuments at 39 reads a List back.
	    RemoteCall call = ref.newCall(this, operations, 123, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(param1);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of setExtensions(List)
    public void setExtensions(List param1)
	throws ServiceException, RemoteException
    {
	try {
	    // Operation 124, one List.
	    RemoteCall call = ref.newCall(this, operations, 124, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(param1);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of setGUID(String)
    public void setGUID(String param1)
	throws RemoteException, IllegalStateException
    {
	// setGUID declares only RemoteException and the unchecked IllegalStateException. The
	// IllegalStateException arrives unwrapped through the RuntimeException branch.
	try {
	    RemoteCall call = ref.newCall(this, operations, 125, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		// Operation 125. getGUID at 43 reads a String back.
		out.writeObject(param1);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    // A ServiceException from setGUID is wrapped here.
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of setGroups(List)
    public void setGroups(List param1)
	throws ServiceException, RemoteException
    {
	try {
	    // Operation 126 writes one List.
	    RemoteCall call = ref.newCall(this, operations, 126, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(param1);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of setIsShared(boolean)
    public boolean setIsShared(boolean param1)
	throws RemoteException, ServiceException
    {
	// The argument is a primitive boolean, so it is sent with writeBoolean, and the boolean result
	// is read back with readBoolean.
	try {
	    RemoteCall call = ref.newCall(this, operations, 127, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeBoolean(param1);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    boolean $result;
	    try {
		ObjectInput in = call.getInputStream();
		$result = in.readBoolean();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    // The boolean returned is the peer's reply, not the argument that was sent. The stub does
	    // not compare it with param1.
	    return $result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of setKeywords(List)
    public void setKeywords(List param1)
	throws ServiceException, RemoteException
    {
	try {
	    // Operation 128, one List.
	    RemoteCall call = ref.newCall(this, operations, 128, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(param1);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of setName(String)
    public void setName(String param1)
	throws RemoteException
    {
	// setName declares only RemoteException.
	try {
	    RemoteCall call = ref.newCall(this, operations, 129, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		// Operation 129 writes one String.
		out.writeObject(param1);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    // A ServiceException from setName on the peer is wrapped here.
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of setNoteTextStores(List)
    public void setNoteTextStores(List param1)
	throws ServiceException, RemoteException
    {
	try {
	    // Operation 130, one List.
	    RemoteCall call = ref.newCall(this, operations, 130, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(param1);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of setObjectProperties(List)
    public void setObjectProperties(List param1)
	throws ServiceException, RemoteException
    {
	try {
	    // Operation 131, one List.
	    RemoteCall call = ref.newCall(this, operations, 131, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(param1);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of setPermission(IdentityInterface, PermissionInterface)
    public void setPermission(IdentityInterface param1, PermissionInterface param2)
	throws ServiceException, RemoteException
    {
	try {
	    // Operation 132 writes an IdentityInterface and then a PermissionInterface, the same two
	    // types as getPermission at 65, but reads no reply.
	    RemoteCall call = ref.newCall(this, operations, 132, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(param1);
		out.writeObject(param2);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of setPrimaryPropertyGroup(PropertyGroupInterface)
    public void setPrimaryPropertyGroup(PropertyGroupInterface param1)
	throws ServiceException, RemoteException
    {
	try {
	    // Operation 133, one PropertyGroupInterface.
	    RemoteCall call = ref.newCall(this, operations, 133, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(param1);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of setPrompt(BaseOMRPromptInterface)
    public void setPrompt(BaseOMRPromptInterface param1)
	throws ServiceException, RemoteException
    {
	try {
	    // Operation 134, one BaseOMRPromptInterface.
	    RemoteCall call = ref.newCall(this, operations, 134, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(param1);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of setPrompts(List)
    public void setPrompts(List param1)
	throws ServiceException, RemoteException
    {
	try {
	    // Operation 135, one List.
	    RemoteCall call = ref.newCall(this, operations, 135, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(param1);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of setRemarksList(List)
    public void setRemarksList(List param1)
	throws ServiceException, RemoteException
    {
	try {
	    // Operation 136, one List.
	    RemoteCall call = ref.newCall(this, operations, 136, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(param1);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of setRepository(RepositoryInterface)
    public void setRepository(RepositoryInterface param1)
	throws IllegalStateException, RemoteException
    {
	// setRepository declares only RemoteException and the unchecked IllegalStateException. The
	// IllegalStateException passes through the RuntimeException branch.
	try {
	    RemoteCall call = ref.newCall(this, operations, 137, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		// Operation 137. If param1 is an exported remote object, it travels as its stub, so the
		// peer holds a reference rather than a copy.
		out.writeObject(param1);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    // A ServiceException from setRepository is wrapped in UnexpectedException here.
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of setUsingPrototype(MetadataInterface)
    public void setUsingPrototype(MetadataInterface param1)
	throws ServiceException, RemoteException
    {
	try {
	    // Operation 138, one MetadataInterface.
	    RemoteCall call = ref.newCall(this, operations, 138, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(param1);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of startTransaction()
    public MetadataInterface startTransaction()
	throws ServiceException, RemoteException
    {
	try {
	    // Operation 139, no arguments and a MetadataInterface reply. commit at 23 and rollback at
	    // 117 take no arguments and return nothing.
	    RemoteCall call = ref.newCall(this, operations, 139, interfaceHash);
	    ref.invoke(call);
	    MetadataInterface $result;
	    try {
		ObjectInput in = call.getInputStream();
		$result = (MetadataInterface) in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    return $result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of toByteArray()
    public byte[] toByteArray()
	throws RemoteException
    {
	// toByteArray declares only RemoteException. Its table entry uses the "byte toByteArray()[]"
	// spelling, which is still the method at position 140.
	try {
	    RemoteCall call = ref.newCall(this, operations, 140, interfaceHash);
	    ref.invoke(call);
	    byte[] $result;
	    try {
		ObjectInput in = call.getInputStream();
		// A byte array travels as a serialized object, so it is read with readObject and cast.
		$result = (byte[]) in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	    // The array is built fresh from the stream, so changes to it stay on this side.
	    return $result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    // A ServiceException from toByteArray on the peer is wrapped here.
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of transactionEvent(MetadataInterface)
    public void transactionEvent(MetadataInterface param1)
	throws RemoteException
    {
	// transactionEvent declares only RemoteException.
	try {
	    RemoteCall call = ref.newCall(this, operations, 141, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		// Operation 141 writes one MetadataInterface, the same type that addTransactionListener at
		// 19 sends.
		out.writeObject(param1);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    // A ServiceException from transactionEvent is wrapped in UnexpectedException here.
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of uncheckout()
    public void uncheckout()
	throws ServiceException, RemoteException
    {
	try {
	    // Operation 142, no arguments and no result, the same layout as checkin at 21 and checkout
	    // at 22.
	    RemoteCall call = ref.newCall(this, operations, 142, interfaceHash);
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of update()
    public void update()
	throws ServiceException, RemoteException
    {
	try {
	    // Operation 143, no arguments and no result. updateFromBag at 144 adds one
	    // PropertyBagInterface argument.
	    RemoteCall call = ref.newCall(this, operations, 143, interfaceHash);
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of updateFromBag(PropertyBagInterface)
    public void updateFromBag(PropertyBagInterface param1)
	throws ServiceException, RemoteException
    {
	try {
	    // Operation 144 writes one PropertyBagInterface, the same type that getPropertyBag at 73
	    // reads.
	    RemoteCall call = ref.newCall(this, operations, 144, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(param1);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of version()
    public void version()
	throws ServiceException, RemoteException
    {
	// Operation 145 is the last table entry. Any method added after it in sort order must extend
	// the table and use the next number.
	try {
	    RemoteCall call = ref.newCall(this, operations, 145, interfaceHash);
	    ref.invoke(call);
	    // As in the other void calls, done is reached only when invoke returns normally.
	    ref.done(call);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
}
