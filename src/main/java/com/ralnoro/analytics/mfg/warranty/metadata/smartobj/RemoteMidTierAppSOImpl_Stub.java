/*
 * Acts as the caller-side proxy for one remote object. Each interface method is forwarded over
 * Java RMI, and nothing is computed locally, so every getter is a full round trip. Each method
 * follows the same steps: open a call through the inherited `ref` with a fixed index into the
 * static `operations` table and the shared `interfaceHash`, write the arguments in declared order,
 * invoke, read any return value, then release the call with `done`. The index is positional, so
 * the table order and each method's literal index must match what the far side expects. Unchecked,
 * remote and service exceptions pass through unchanged, and any other checked exception is wrapped
 * in `UnexpectedException`.
 */
package com.ralnoro.analytics.mfg.warranty.metadata.smartobj;

import com.ralnoro.analytics.mfg.warranty.metadata.BaseSoftwareComponentSmartObjectInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.AccessControlEntryInterface;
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
 * RMI stub for RemoteMidTierAppSOImpl.
 */
public final class RemoteMidTierAppSOImpl_Stub extends RemoteStub
		implements MidTierAppSOInterface, 
					BaseSoftwareComponentSmartObjectInterface,
					PublicObjectInterface, 
					MetadataInterface, 
					Remote
					 {
	// Operation table; each remote call passes its index into this array.
	private static final Operation[] operations = { new Operation("void add()"),
			new Operation("void addAccessControl(com.ralnoro.services.information.metadata.AccessControlEntryInterface)"),
			new Operation("void addAttribute(java.lang.String, java.lang.String)"),
			new Operation("void addAttributes(java.util.Map)"),
			new Operation("void addDocument(com.ralnoro.services.information.metadata.DocumentInterface)"),
			new Operation("void addExtension(java.lang.String, java.lang.String, java.lang.String)"),
			new Operation("void addGroup(com.ralnoro.services.information.metadata.GroupInterface)"),
			new Operation("void addImplementor(com.ralnoro.services.information.metadata.SoftwareComponentInterface)"),
			new Operation("void addKeyword(java.lang.String)"),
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
			new Operation("void checkin()"), new Operation("void checkout()"), new Operation("void commit()"),
			new Operation("com.ralnoro.services.information.metadata.MetadataInterface copyTo(com.ralnoro.services.information.metadata.FolderInterface, java.lang.String)"),
			new Operation("int countAssociatedObjects(java.lang.String)"), new Operation("void delete()"),
			new Operation("void deleteAttribute(java.lang.String)"),
			new Operation("void deleteAttributes(java.util.List)"), new Operation("void destroy()"),
			new Operation("java.util.List getAccessControls()"),
			new Operation("java.lang.String getAttribute(java.lang.String)"),
			new Operation("java.util.Map getAttributes()"),
			new Operation("com.ralnoro.services.information.publicobject.PublicObjectContainerInterface getContainer()"),
			new Operation("com.ralnoro.services.information.metadata.FolderInterface getContainmentFolderForType(java.lang.String)"),
			new Operation("java.util.Date getCreateDate()"), new Operation("java.lang.String getDescription()"),
			new Operation("java.util.List getDocuments()"), new Operation("java.lang.String getEntityKey()"),
			new Operation("java.lang.String getEntityURL()"), new Operation("java.util.List getExtensions()"),
			new Operation("java.lang.String getGUID()"), new Operation("java.util.List getGroups()"),
			new Operation("java.lang.String getIdentifier()"), new Operation("java.util.List getIdentities()"),
			new Operation("java.util.List getImplementors()"), new Operation("java.util.List getKeywords()"),
			new Operation("java.lang.String getLockedBy()"), new Operation("java.util.Date getModifyDate()"),
			new Operation("java.lang.String getName()"), new Operation("java.util.List getObjectProperties()"),
			new Operation("java.net.URI getObjectURI()"),
			new Operation("com.ralnoro.services.information.metadata.FolderInterface getParent()"),
			new Operation("java.lang.String getParentPath(java.lang.String)"),
			new Operation("java.util.List getParents()"), new Operation("java.lang.String getPath(java.lang.String)"),
			new Operation("com.ralnoro.services.information.metadata.PathUrl getPathUrl()"),
			new Operation("com.ralnoro.services.information.metadata.PathUrl getPathUrl(java.lang.String)"),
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
			new Operation("java.util.List getPropertySets()"), new Operation("java.util.List getRemarksList()"),
			new Operation("java.lang.String getReposId()"), new Operation("java.lang.String getReposKey()"),
			new Operation("com.ralnoro.services.information.RepositoryInterface getRepository()"),
			new Operation("java.lang.Object getRepositoryEntity()"),
			new Operation("java.lang.String getRepositoryName()"),
			new Operation("java.util.List getResponsibleParties()"), new Operation("int getState()"),
			new Operation("int getTrackingId()"), new Operation("java.lang.String getType()"),
			new Operation("com.ralnoro.services.information.publicobject.TypeDescriptorInterface getTypeDescriptor()"),
			new Operation("com.ralnoro.util.UsageVersion getUsageVersion()"),
			new Operation("java.util.List getUsedByPrototypes()"),
			new Operation("com.ralnoro.services.information.metadata.MetadataInterface getUsingPrototype()"),
			new Operation("com.ralnoro.services.information.metadata.MetadataInterface getVersion(java.lang.String)"),
			new Operation("boolean isAuthorized(java.lang.String)"), new Operation("boolean isCompatible()"),
			new Operation("boolean isDeleted()"), new Operation("boolean isDestroyed()"),
			new Operation("boolean isLoggingEnabled(int, java.lang.String)"), new Operation("boolean isObjectAlive()"),
			new Operation("boolean isReadCompatible()"),
			new Operation("void logMessage(int, java.lang.String, java.lang.String, java.lang.Throwable)"),
			new Operation("java.lang.String mapNameToFilesystem(int, java.lang.String, java.lang.String)"),
			new Operation("java.lang.String mapUrlToFilesystem(int, java.lang.String, java.lang.String)"),
			new Operation("void moveTo(com.ralnoro.services.information.metadata.FolderInterface)"),
			new Operation("java.lang.Object newServiceObject()"), new Operation("void refresh()"),
			new Operation("void removeAccessControl(com.ralnoro.services.information.metadata.AccessControlEntryInterface)"),
			new Operation("void removeDocument(com.ralnoro.services.information.metadata.DocumentInterface)"),
			new Operation("void removeExtension(java.lang.String)"),
			new Operation("void removeGroup(com.ralnoro.services.information.metadata.GroupInterface)"),
			new Operation("void removeImplementor(com.ralnoro.services.information.metadata.SoftwareComponentInterface)"),
			new Operation("void removeKeyword(java.lang.String)"),
			new Operation("void removeObjectProperty(com.ralnoro.services.information.metadata.PropertyInterface)"),
			new Operation("void removePermissions(java.util.List, java.util.List)"),
			new Operation("void removePrompt(com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface)"),
			new Operation("void removePropertySet(com.ralnoro.services.information.metadata.PropertySetInterface)"),
			new Operation("void removeResponsibleParty(com.ralnoro.services.information.publicobject.Responsibility)"),
			new Operation("void removeUsedByPrototype(com.ralnoro.services.information.metadata.MetadataInterface)"),
			new Operation("java.util.List retrieveAllAnalyticReports()"),
			new Operation("java.util.List retrieveAllDataSelections()"),
			new Operation("java.util.List retrieveAllDocumentSmartObjectsByType(java.lang.String)"),
			new Operation("java.util.List retrieveAllProjects()"), new Operation("void rollback()"),
			new Operation("void setAttribute(java.lang.String, java.lang.String)"),
			new Operation("void setAttributes(java.util.Map)"), new Operation("void setDeleted()"),
			new Operation("void setDescription(java.lang.String)"), new Operation("void setDocuments(java.util.List)"),
			new Operation("void setExtensions(java.util.List)"), new Operation("void setGUID(java.lang.String)"),
			new Operation("void setGroups(java.util.List)"), new Operation("void setKeywords(java.util.List)"),
			new Operation("void setName(java.lang.String)"), new Operation("void setObjectProperties(java.util.List)"),
			new Operation("void setPermission(com.ralnoro.services.information.metadata.IdentityInterface, com.ralnoro.services.security.PermissionInterface)"),
			new Operation("void setPrimaryPropertyGroup(com.ralnoro.services.information.metadata.PropertyGroupInterface)"),
			new Operation("void setPrompt(com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface)"),
			new Operation("void setPrompts(java.util.List)"), new Operation("void setRemarksList(java.util.List)"),
			new Operation("void setRepository(com.ralnoro.services.information.RepositoryInterface)"),
			new Operation("void setUsingPrototype(com.ralnoro.services.information.metadata.MetadataInterface)"),
			new Operation("com.ralnoro.services.information.metadata.MetadataInterface startTransaction()"),
			new Operation("byte toByteArray()[]"),
			new Operation("void transactionEvent(com.ralnoro.services.information.metadata.MetadataInterface)"),
			new Operation("void uncheckout()"), new Operation("void update()"),
			new Operation("void updateFromBag(com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface)"),
			new Operation("void version()") };

	// Hash identifying the remote interface, sent with every call.
	private static final long interfaceHash = -2466788932756329988L;

// constructors

	public RemoteMidTierAppSOImpl_Stub() {
	}

	/**
	 * Wraps a `RemoteRef` that already points at the exported far-side object. `RemoteStub` keeps
	 * it in the inherited field `ref`, which every method below uses to open, invoke and finish
	 * its call.
	 */
	public RemoteMidTierAppSOImpl_Stub(RemoteRef ref) {
		super(ref);
	}

// methods

	public void add() throws ServiceException, RemoteException {
		// All methods share one layered try: an inner block maps stream failures to
		// `MarshalException` or `UnmarshalException`, and the outer catches decide which
		// exceptions escape unchanged and which get wrapped.
		try {
			// Index 0 selects `operations[0]`, "void add()". `newCall` places this index and
			// `interfaceHash` in the call header, so moving a table entry without moving its index
			// would make the far side run a different method.
			RemoteCall call = ref.newCall(this, operations, 0, interfaceHash);
			// Sends the request and blocks until the reply arrives. If the far-side method threw,
			// `invoke` rethrows that exception here, and the catches below sort it.
			ref.invoke(call);
			// With no return value there is nothing to read, so the call is handed back right away
			// and the reference can release or reuse the connection.
			ref.done(call);
			return;
		} catch (RuntimeException e) {
			// Comes first so that `ClassCastException`, `NullPointerException` and other unchecked
			// exceptions leave untouched; if this catch moved below `Exception`, they would be
			// wrapped in `UnexpectedException` instead.
			throw e;
		} catch (RemoteException e) {
			// Covers transport failures along with `MarshalException` and `UnmarshalException`,
			// all of which are `RemoteException` subtypes and so reach the caller as thrown.
			throw e;
		} catch (ServiceException e) {
			// `ServiceException` can be neither a `RuntimeException` nor a `RemoteException`
			// subtype, because Java rejects a catch clause for a type an earlier clause already
			// handles. It is rethrown as the signature declares.
			throw e;
		} catch (Exception e) {
			// Whatever remains is a checked exception this signature cannot declare. It is wrapped
			// in `UnexpectedException`, which is itself a `RemoteException`, and the original
			// stays available as the cause.
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Operation 1 carries the entry as its only argument in serialized form. The entry's class
	 * must therefore be serializable or remote and resolvable by the far side, or writing or
	 * reading it fails.
	 */
	public void addAccessControl(AccessControlEntryInterface accessControl)
			throws ServiceException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 1, interfaceHash);
			// The inner try covers only the argument writes. A failure here happens before
			// `invoke`, so the far-side method has not run, and the caller can tell this apart
			// from a failure while reading a reply.
			try {
				ObjectOutput out = call.getOutputStream();
				// A null entry is written as a null reference and arrives as null. An object that
				// cannot be serialized makes `writeObject` throw `NotSerializableException`, which
				// is an `IOException`, and so it surfaces as a `MarshalException`.
				out.writeObject(accessControl);
			} catch (IOException e) {
				// `MarshalException` extends `RemoteException`, so the outer `RemoteException`
				// catch rethrows it as is instead of the final catch wrapping it.
				throw new MarshalException("error marshalling arguments", e);
			}
			// Reached only after every argument was written; a partly written call is never
			// invoked.
			ref.invoke(call);
			ref.done(call);
			return;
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

	/**
	 * Operation 2 reads its two strings by position. Writing name then value matches the table
	 * signature "addAttribute(java.lang.String, java.lang.String)"; swapping the two writes would
	 * hand the far side the strings in reverse with no error.
	 */
	public void addAttribute(String name, String value) throws ServiceException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 2, interfaceHash);
			try {
				ObjectOutput out = call.getOutputStream();
				// Written first because it fills the first parameter slot of operation 2.
				out.writeObject(name);
				out.writeObject(value);
			} catch (IOException e) {
				throw new MarshalException("error marshalling arguments", e);
			}
			ref.invoke(call);
			ref.done(call);
			return;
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

	/**
	 * The whole map travels as one object for operation 3, so every key and value must be
	 * serializable. One bad entry makes the write fail partway, and the caller gets
	 * `MarshalException` with nothing invoked.
	 */
	public void addAttributes(Map attributes) throws ServiceException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 3, interfaceHash);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(attributes);
			} catch (IOException e) {
				throw new MarshalException("error marshalling arguments", e);
			}
			ref.invoke(call);
			ref.done(call);
			return;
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

	/**
	 * Forwards one document as the single argument of operation 4. A null document is sent as
	 * null, and whatever the far side does with it comes back through `invoke`.
	 */
	public void addDocument(DocumentInterface document) throws ServiceException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 4, interfaceHash);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(document);
			} catch (IOException e) {
				throw new MarshalException("error marshalling arguments", e);
			}
			ref.invoke(call);
			ref.done(call);
			return;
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

	/**
	 * Operation 5 takes three strings in the fixed order name, value, type. For
	 * `addExtension("a","b","c")` the far side receives "a", "b", "c" in that order, matching the
	 * table entry's parameter list.
	 */
	public void addExtension(String name, String value, String type)
			throws ServiceException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 5, interfaceHash);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(name);
				out.writeObject(value);
				// Last of the three writes; an `IOException` on any of them, this one included,
				// aborts the call before `invoke`.
				out.writeObject(type);
			} catch (IOException e) {
				throw new MarshalException("error marshalling arguments", e);
			}
			ref.invoke(call);
			ref.done(call);
			return;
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

	/**
	 * Sends the group as operation 6. Nothing is checked locally, so an invalid or duplicate group
	 * is detected, if at all, only by the far side and comes back as a thrown exception.
	 */
	public void addGroup(GroupInterface group) throws ServiceException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 6, interfaceHash);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(group);
			} catch (IOException e) {
				throw new MarshalException("error marshalling arguments", e);
			}
			ref.invoke(call);
			ref.done(call);
			return;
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

	/**
	 * Operation 7 carries one software component. Failures surface in three ways: marshalling
	 * problems as `MarshalException`, far-side rejections as `ServiceException`, and transport
	 * loss as `RemoteException`.
	 */
	public void addImplementor(SoftwareComponentInterface implementor) throws ServiceException,
			RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 7, interfaceHash);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(implementor);
			} catch (IOException e) {
				throw new MarshalException("error marshalling arguments", e);
			}
			ref.invoke(call);
			ref.done(call);
			return;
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

	/**
	 * Operation 8 sends the keyword string. This method declares `ServiceException`, while
	 * `removeKeyword` at index 100 declares only `RemoteException`, so the two handle a far-side
	 * service error differently.
	 */
	public void addKeyword(String keyword) throws ServiceException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 8, interfaceHash);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(keyword);
			} catch (IOException e) {
				throw new MarshalException("error marshalling arguments", e);
			}
			ref.invoke(call);
			ref.done(call);
			return;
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

	/**
	 * `addObjectProperty` is overloaded, and only the index tells the far side which overload to
	 * run: 9 for this single `PropertyInterface` form, 10 for the four-string form below.
	 */
	public void addObjectProperty(PropertyInterface property) throws ServiceException,
			RemoteException {
		try {
			// Index 9 must stay paired with the `PropertyInterface` entry; pointing it at 10 would
			// make the far side try to read four strings from a stream that holds one object.
			RemoteCall call = ref.newCall(this, operations, 9, interfaceHash);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(property);
			} catch (IOException e) {
				throw new MarshalException("error marshalling arguments", e);
			}
			ref.invoke(call);
			ref.done(call);
			return;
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

	/**
	 * Index 10 is the four-string overload. Its arguments go out as name, value, type, role, and
	 * any of them may be null, since each is written as an object reference.
	 */
	public void addObjectProperty(String name, String value, String type,
			String role) throws ServiceException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 10, interfaceHash);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(name);
				out.writeObject(value);
				out.writeObject(type);
				// The fourth write completes the argument list that the table entry at index 10
				// declares; the far side reads exactly four objects.
				out.writeObject(role);
			} catch (IOException e) {
				throw new MarshalException("error marshalling arguments", e);
			}
			ref.invoke(call);
			ref.done(call);
			return;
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

	/**
	 * Operation 11 sends the two lists as separate objects. Their lengths are not compared here,
	 * so how identities pair with permissions, and what happens on a mismatch, is up to the far
	 * side.
	 */
	public void addPermissions(List identities, List permissions) throws ServiceException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 11, interfaceHash);
			try {
				ObjectOutput out = call.getOutputStream();
				// The identities list goes first, matching the first `java.util.List` in the
				// signature at index 11.
				out.writeObject(identities);
				out.writeObject(permissions);
			} catch (IOException e) {
				throw new MarshalException("error marshalling arguments", e);
			}
			ref.invoke(call);
			ref.done(call);
			return;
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

	/**
	 * Operation 12 registers a processor under a name. The name is written before the processor,
	 * in the same order as the table entry "addProcessorInterface(java.lang.String,
	 * ...ProcessorInterface)".
	 */
	public void addProcessorInterface(String name, ProcessorInterface processor)
			throws ServiceException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 12, interfaceHash);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(name);
				out.writeObject(processor);
			} catch (IOException e) {
				throw new MarshalException("error marshalling arguments", e);
			}
			ref.invoke(call);
			ref.done(call);
			return;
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

	/**
	 * Sends one prompt as operation 13. A prompt object that cannot be serialized fails during the
	 * write, before anything reaches the far side.
	 */
	public void addPrompt(BaseOMRPromptInterface prompt) throws ServiceException,
			RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 13, interfaceHash);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(prompt);
			} catch (IOException e) {
				throw new MarshalException("error marshalling arguments", e);
			}
			ref.invoke(call);
			ref.done(call);
			return;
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

	/**
	 * Operation 14 forwards a property set. As with every void method here, `done` runs only after
	 * `invoke` returns normally, because the call has no reply to read.
	 */
	public void addPropertySet(PropertySetInterface propertySet) throws ServiceException,
			RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 14, interfaceHash);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(propertySet);
			} catch (IOException e) {
				throw new MarshalException("error marshalling arguments", e);
			}
			ref.invoke(call);
			ref.done(call);
			return;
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

	/**
	 * Operation 15 sends one remark. Nothing comes back, so the method's success means only that
	 * the far side completed without throwing.
	 */
	public void addRemark(RemarksInterface remark) throws ServiceException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 15, interfaceHash);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(remark);
			} catch (IOException e) {
				throw new MarshalException("error marshalling arguments", e);
			}
			ref.invoke(call);
			ref.done(call);
			return;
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

	/**
	 * Operation 16 carries a `Responsibility` object. Its class must be resolvable on the far
	 * side, or the reply reports an unmarshalling failure raised there.
	 */
	public void addResponsibleParty(Responsibility responsibility) throws ServiceException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 16, interfaceHash);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(responsibility);
			} catch (IOException e) {
				throw new MarshalException("error marshalling arguments", e);
			}
			ref.invoke(call);
			ref.done(call);
			return;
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

	/**
	 * Operation 17 declares only `RemoteException`, so there is no `ServiceException` catch. Any
	 * checked exception besides `RemoteException` that comes back from the far side arrives
	 * wrapped in `UnexpectedException`.
	 */
	public void addTransactionListener(MetadataInterface listener) throws RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 17, interfaceHash);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(listener);
			} catch (IOException e) {
				throw new MarshalException("error marshalling arguments", e);
			}
			ref.invoke(call);
			ref.done(call);
			return;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			// With no service catch in this method, this clause and the final wrapper are the only
			// paths for checked exceptions.
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Operation 18 sends one metadata object. Unlike `addTransactionListener` just above, it
	 * declares `ServiceException`, so that exception reaches the caller unwrapped.
	 */
	public void addUsedByPrototype(MetadataInterface prototype) throws ServiceException,
			RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 18, interfaceHash);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(prototype);
			} catch (IOException e) {
				throw new MarshalException("error marshalling arguments", e);
			}
			ref.invoke(call);
			ref.done(call);
			return;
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

	/**
	 * Operation 19 has no arguments and no result, so the call is just `newCall`, `invoke`,
	 * `done`. Whether a check-in is allowed right now is decided only on the far side.
	 */
	public void checkin() throws ServiceException, RemoteException {
		try {
			// No output stream is requested because operation 19 takes no parameters; the header
			// alone identifies the method.
			RemoteCall call = ref.newCall(this, operations, 19, interfaceHash);
			ref.invoke(call);
			ref.done(call);
			return;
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

	/**
	 * Operation 20 takes nothing and returns nothing. A refused checkout shows up only as an
	 * exception from `invoke`, never as a return value.
	 */
	public void checkout() throws ServiceException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 20, interfaceHash);
			ref.invoke(call);
			ref.done(call);
			return;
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

	/**
	 * Operation 21 is another bare call. A commit rejected by the far side comes back through
	 * `invoke` as a `ServiceException` or an unchecked exception.
	 */
	public void commit() throws ServiceException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 21, interfaceHash);
			ref.invoke(call);
			ref.done(call);
			return;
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

	/**
	 * Operation 22 sends the target folder and then the new name, and reads one
	 * `MetadataInterface` back. For `copyTo(folder, "copy1")` the stream holds folder then
	 * "copy1", and the reply is whatever the far side produced.
	 */
	public MetadataInterface copyTo(FolderInterface folder, String name)
			throws ServiceException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 22, interfaceHash);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(folder);
				out.writeObject(name);
			} catch (IOException e) {
				throw new MarshalException("error marshalling arguments", e);
			}
			// Arguments are fully written at this point. If `invoke` returns normally, the
			// far-side copy has already completed.
			ref.invoke(call);
			// Declared outside the read block so the finally clause can run `done` before the
			// value is returned.
			MetadataInterface result;
			try {
				// The reply stream is only meaningful after `invoke` has returned normally; it
				// holds the serialized return value.
				ObjectInput in = call.getInputStream();
				// If the far side returns an object that is not a `MetadataInterface`, the cast
				// throws `ClassCastException`, which leaves through the `RuntimeException` catch
				// after the finally clause has still run `done`.
				result = (MetadataInterface) in.readObject();
			} catch (IOException e) {
				// A reply that cannot be read means the far-side copy already ran. The caller then
				// gets `UnmarshalException` even though the copy may exist.
				throw new UnmarshalException("error unmarshalling return", e);
			} catch (ClassNotFoundException e) {
				// Raised when the reply names a class this side cannot load; it is reported the
				// same way as a broken stream.
				throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				// Sits in `finally` so the call is released whether the read succeeds, fails with
				// a stream error or hits a bad cast. The void methods call `done` directly
				// instead.
				ref.done(call);
			}
			// Returned only after `done` has run, so the value is already detached from the call
			// when the caller gets it.
			return result;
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

	/**
	 * Operation 23 sends the association name and reads back a primitive `int`. Because `readInt`
	 * never resolves a class, this method has no `ClassNotFoundException` branch. A reply of 0 is
	 * a real count, not a missing value.
	 */
	public int countAssociatedObjects(String association) throws ServiceException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 23, interfaceHash);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(association);
			} catch (IOException e) {
				throw new MarshalException("error marshalling arguments", e);
			}
			ref.invoke(call);
			int result;
			try {
				ObjectInput in = call.getInputStream();
				// Reads four raw bytes. A reply cut short raises `EOFException`, an `IOException`,
				// which becomes `UnmarshalException`.
				result = in.readInt();
			} catch (IOException e) {
				// The only read failure possible for a primitive reply; the finally block below
				// still releases the call.
				throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				ref.done(call);
			}
			return result;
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

	/**
	 * Operation 24 is a bare call with no arguments and no reply. After it returns, whether the
	 * object still answers other calls depends on the far side.
	 */
	public void delete() throws ServiceException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 24, interfaceHash);
			ref.invoke(call);
			ref.done(call);
			return;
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

	/**
	 * Operation 25 sends one attribute name. Deleting a name that does not exist is handled, or
	 * rejected, entirely by the far side.
	 */
	public void deleteAttribute(String name) throws ServiceException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 25, interfaceHash);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(name);
			} catch (IOException e) {
				throw new MarshalException("error marshalling arguments", e);
			}
			ref.invoke(call);
			ref.done(call);
			return;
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

	/**
	 * Operation 26 sends the whole list of names as one object. An empty list is still sent and
	 * invoked; nothing here skips the call.
	 */
	public void deleteAttributes(List names) throws ServiceException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 26, interfaceHash);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(names);
			} catch (IOException e) {
				throw new MarshalException("error marshalling arguments", e);
			}
			ref.invoke(call);
			ref.done(call);
			return;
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

	/**
	 * Operation 27 declares only `RemoteException`. A checked service error from the far side
	 * would therefore reach the caller as `UnexpectedException`, while unchecked ones pass through
	 * unchanged.
	 */
	public void destroy() throws RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 27, interfaceHash);
			ref.invoke(call);
			ref.done(call);
			return;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Operation 28 returns a raw `List`. Only the list itself is cast here, so an element of an
	 * unexpected type causes a `ClassCastException` later, where the caller casts it, not inside
	 * this method.
	 */
	public List getAccessControls() throws ServiceException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 28, interfaceHash);
			ref.invoke(call);
			List result;
			try {
				ObjectInput in = call.getInputStream();
				// The cast to `List` succeeds for any `List` implementation the far side sends,
				// and also for null.
				result = (List) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				ref.done(call);
			}
			return result;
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

	/**
	 * Operation 29 sends the attribute name and reads one `String` back. A null reply passes the
	 * cast and is returned as null, so callers must tell "absent" from "empty" themselves.
	 */
	public String getAttribute(String name) throws ServiceException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 29, interfaceHash);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(name);
			} catch (IOException e) {
				throw new MarshalException("error marshalling arguments", e);
			}
			ref.invoke(call);
			String result;
			try {
				ObjectInput in = call.getInputStream();
				result = (String) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				ref.done(call);
			}
			return result;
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

	/**
	 * Operation 30 returns the attribute map in one reply. The cast checks only that the object is
	 * a `Map`, not the types of its keys or values.
	 */
	public Map getAttributes() throws ServiceException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 30, interfaceHash);
			ref.invoke(call);
			Map result;
			try {
				ObjectInput in = call.getInputStream();
				result = (Map) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				ref.done(call);
			}
			return result;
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

	/**
	 * Operation 31 reads back the container as a `PublicObjectContainerInterface`. Each call is a
	 * fresh round trip; nothing is cached in this stub.
	 */
	public PublicObjectContainerInterface getContainer() throws ServiceException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 31, interfaceHash);
			ref.invoke(call);
			PublicObjectContainerInterface result;
			try {
				ObjectInput in = call.getInputStream();
				result = (PublicObjectContainerInterface) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				ref.done(call);
			}
			return result;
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

	/**
	 * Operation 32 sends the type string and reads a `FolderInterface`. The throws clause lists
	 * `RemoteException` before `ServiceException`, but the catch order is the same as elsewhere;
	 * only the catch order matters to Java.
	 */
	public FolderInterface getContainmentFolderForType(String type) throws RemoteException, ServiceException {
		try {
			RemoteCall call = ref.newCall(this, operations, 32, interfaceHash);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(type);
			} catch (IOException e) {
				throw new MarshalException("error marshalling arguments", e);
			}
			ref.invoke(call);
			FolderInterface result;
			try {
				ObjectInput in = call.getInputStream();
				result = (FolderInterface) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				ref.done(call);
			}
			return result;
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

	/**
	 * Operation 33 reads a `Date` object. Because nothing is cached, two calls separated by a
	 * far-side change can return different dates.
	 */
	public Date getCreateDate() throws ServiceException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 33, interfaceHash);
			ref.invoke(call);
			Date result;
			try {
				ObjectInput in = call.getInputStream();
				result = (Date) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				ref.done(call);
			}
			return result;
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

	/**
	 * Operation 34 declares only `RemoteException`, so its catch chain has three links: unchecked,
	 * remote and the wrapper.
	 */
	public String getDescription() throws RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 34, interfaceHash);
			ref.invoke(call);
			String result;
			try {
				ObjectInput in = call.getInputStream();
				result = (String) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				ref.done(call);
			}
			return result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Operation 35 returns the documents as a raw `List`. An empty list and a null reply are both
	 * possible results and reach the caller unchanged.
	 */
	public List getDocuments() throws ServiceException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 35, interfaceHash);
			ref.invoke(call);
			List result;
			try {
				ObjectInput in = call.getInputStream();
				result = (List) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				ref.done(call);
			}
			return result;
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

	/**
	 * Operation 36 declares `IllegalStateException`, which is unchecked. If the far side throws
	 * it, it leaves through the `RuntimeException` catch, and the throws clause only documents it.
	 */
	public String getEntityKey() throws ServiceException, IllegalStateException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 36, interfaceHash);
			ref.invoke(call);
			String result;
			try {
				ObjectInput in = call.getInputStream();
				result = (String) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				ref.done(call);
			}
			return result;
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

	/**
	 * Operation 37 returns the entity URL as a plain `String`. Any format checking is left to the
	 * caller or the far side.
	 */
	public String getEntityURL() throws ServiceException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 37, interfaceHash);
			ref.invoke(call);
			String result;
			try {
				ObjectInput in = call.getInputStream();
				result = (String) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				ref.done(call);
			}
			return result;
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

	/**
	 * Operation 38 returns the extension list. Its element types are not checked at this point.
	 */
	public List getExtensions() throws ServiceException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 38, interfaceHash);
			ref.invoke(call);
			List result;
			try {
				ObjectInput in = call.getInputStream();
				result = (List) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				ref.done(call);
			}
			return result;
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

	/**
	 * Operation 39 reads one `String` and declares only `RemoteException`. A checked far-side
	 * failure other than a remote one becomes `UnexpectedException`.
	 */
	public String getGUID() throws RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 39, interfaceHash);
			ref.invoke(call);
			String result;
			try {
				ObjectInput in = call.getInputStream();
				result = (String) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				ref.done(call);
			}
			return result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Operation 40 reads back the group list as a raw `List` in one reply object.
	 */
	public List getGroups() throws ServiceException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 40, interfaceHash);
			ref.invoke(call);
			List result;
			try {
				ObjectInput in = call.getInputStream();
				result = (List) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				ref.done(call);
			}
			return result;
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

	/**
	 * Operation 41 returns the identifier string. A `ServiceException` from the far side passes
	 * through unchanged.
	 */
	public String getIdentifier() throws ServiceException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 41, interfaceHash);
			ref.invoke(call);
			String result;
			try {
				ObjectInput in = call.getInputStream();
				result = (String) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				ref.done(call);
			}
			return result;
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

	/**
	 * Operation 42 returns a raw `List` of identities. Callers cast elements themselves and take
	 * any resulting `ClassCastException`.
	 */
	public List getIdentities() throws ServiceException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 42, interfaceHash);
			ref.invoke(call);
			List result;
			try {
				ObjectInput in = call.getInputStream();
				result = (List) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				ref.done(call);
			}
			return result;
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

	/**
	 * Operation 43 returns the implementor list; it pairs with index 7, which adds, and index 99,
	 * which removes.
	 */
	public List getImplementors() throws ServiceException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 43, interfaceHash);
			ref.invoke(call);
			List result;
			try {
				ObjectInput in = call.getInputStream();
				result = (List) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				ref.done(call);
			}
			return result;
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

	/**
	 * Operation 44 declares only `RemoteException`, unlike `setKeywords` at index 120, which also
	 * declares `ServiceException`.
	 */
	public List getKeywords() throws RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 44, interfaceHash);
			ref.invoke(call);
			List result;
			try {
				ObjectInput in = call.getInputStream();
				result = (List) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				ref.done(call);
			}
			return result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Operation 45 returns the lock holder as a `String`. A null reply is valid and passes through
	 * the cast.
	 */
	public String getLockedBy() throws ServiceException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 45, interfaceHash);
			ref.invoke(call);
			String result;
			try {
				ObjectInput in = call.getInputStream();
				result = (String) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				ref.done(call);
			}
			return result;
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

	/**
	 * Operation 46 reads a `Date` the same way as index 33, but from its own table entry.
	 */
	public Date getModifyDate() throws ServiceException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 46, interfaceHash);
			ref.invoke(call);
			Date result;
			try {
				ObjectInput in = call.getInputStream();
				result = (Date) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				ref.done(call);
			}
			return result;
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

	/**
	 * Operation 47 reads the name and declares only `RemoteException`, matching `setName` at index
	 * 121.
	 */
	public String getName() throws RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 47, interfaceHash);
			ref.invoke(call);
			String result;
			try {
				ObjectInput in = call.getInputStream();
				result = (String) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				ref.done(call);
			}
			return result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Operation 48 returns the object properties as one `List`, the counterpart of the whole-list
	 * write at index 122.
	 */
	public List getObjectProperties() throws ServiceException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 48, interfaceHash);
			ref.invoke(call);
			List result;
			try {
				ObjectInput in = call.getInputStream();
				result = (List) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				ref.done(call);
			}
			return result;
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

	/**
	 * Operation 49 reads a `java.net.URI`, a serializable JDK class, so the cast fails only if the
	 * far side sends a different type.
	 */
	public URI getObjectURI() throws ServiceException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 49, interfaceHash);
			ref.invoke(call);
			URI result;
			try {
				ObjectInput in = call.getInputStream();
				result = (URI) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				ref.done(call);
			}
			return result;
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

	/**
	 * Operation 50 reads the parent as a `FolderInterface`. If the object has no parent, whatever
	 * the far side returns, null included, is passed on.
	 */
	public FolderInterface getParent() throws ServiceException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 50, interfaceHash);
			ref.invoke(call);
			FolderInterface result;
			try {
				ObjectInput in = call.getInputStream();
				result = (FolderInterface) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				ref.done(call);
			}
			return result;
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

	/**
	 * Operation 51 sends the path type and reads the parent path string back; the path-type string
	 * is passed through without validation.
	 */
	public String getParentPath(String pathType) throws ServiceException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 51, interfaceHash);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(pathType);
			} catch (IOException e) {
				throw new MarshalException("error marshalling arguments", e);
			}
			ref.invoke(call);
			String result;
			try {
				ObjectInput in = call.getInputStream();
				result = (String) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				ref.done(call);
			}
			return result;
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

	/**
	 * Operation 52 returns every parent in one `List`, while index 50 returns a single
	 * `FolderInterface`.
	 */
	public List getParents() throws ServiceException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 52, interfaceHash);
			ref.invoke(call);
			List result;
			try {
				ObjectInput in = call.getInputStream();
				result = (List) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				ref.done(call);
			}
			return result;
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

	/**
	 * Operation 53 sends a path type and returns one path. Index 56 takes the same argument but
	 * returns a `List` of paths.
	 */
	public String getPath(String pathType) throws ServiceException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 53, interfaceHash);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(pathType);
			} catch (IOException e) {
				throw new MarshalException("error marshalling arguments", e);
			}
			ref.invoke(call);
			String result;
			try {
				ObjectInput in = call.getInputStream();
				result = (String) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				ref.done(call);
			}
			return result;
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

	/**
	 * `getPathUrl` is overloaded: this no-argument form is index 54, and the form with a path type
	 * is 55. The index is the only thing that tells the far side which one runs.
	 */
	public PathUrl getPathUrl() throws ServiceException, IllegalStateException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 54, interfaceHash);
			ref.invoke(call);
			PathUrl result;
			try {
				ObjectInput in = call.getInputStream();
				result = (PathUrl) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				ref.done(call);
			}
			return result;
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

	/**
	 * Index 55 writes the path type before invoking. Using index 54 here would leave an unread
	 * argument in the stream for a method that expects none.
	 */
	public PathUrl getPathUrl(String pathType) throws ServiceException, IllegalStateException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 55, interfaceHash);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(pathType);
			} catch (IOException e) {
				throw new MarshalException("error marshalling arguments", e);
			}
			ref.invoke(call);
			PathUrl result;
			try {
				ObjectInput in = call.getInputStream();
				result = (PathUrl) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				ref.done(call);
			}
			return result;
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

	/**
	 * Operation 56 sends the path type and reads a `List`; the list's element types are not
	 * checked here.
	 */
	public List getPaths(String pathType) throws ServiceException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 56, interfaceHash);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(pathType);
			} catch (IOException e) {
				throw new MarshalException("error marshalling arguments", e);
			}
			ref.invoke(call);
			List result;
			try {
				ObjectInput in = call.getInputStream();
				result = (List) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				ref.done(call);
			}
			return result;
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

	/**
	 * Operation 57 writes the identity, then the permission, and reads a `PermissionInterface`
	 * back. The order matches the table entry's parameter list.
	 */
	public PermissionInterface getPermission(IdentityInterface identity,
			PermissionInterface permission) throws ServiceException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 57, interfaceHash);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(identity);
				out.writeObject(permission);
			} catch (IOException e) {
				throw new MarshalException("error marshalling arguments", e);
			}
			ref.invoke(call);
			PermissionInterface result;
			try {
				ObjectInput in = call.getInputStream();
				result = (PermissionInterface) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				ref.done(call);
			}
			return result;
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

	/**
	 * `getPermissions` is overloaded at indices 58 and 59. This form, index 58, sends only the
	 * identity.
	 */
	public List getPermissions(IdentityInterface identity) throws ServiceException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 58, interfaceHash);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(identity);
			} catch (IOException e) {
				throw new MarshalException("error marshalling arguments", e);
			}
			ref.invoke(call);
			List result;
			try {
				ObjectInput in = call.getInputStream();
				result = (List) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				ref.done(call);
			}
			return result;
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

	/**
	 * Index 59 sends the identity and then the name array as one object. A null array is written
	 * as null, and an empty array is sent as is.
	 */
	public List getPermissions(IdentityInterface identity, String[] permissionNames)
			throws ServiceException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 59, interfaceHash);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(identity);
				// The array goes as a single object, so its length is not checked on this side.
				out.writeObject(permissionNames);
			} catch (IOException e) {
				throw new MarshalException("error marshalling arguments", e);
			}
			ref.invoke(call);
			List result;
			try {
				ObjectInput in = call.getInputStream();
				result = (List) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				ref.done(call);
			}
			return result;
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

	/**
	 * Operation 60 returns earlier version names as one `List`; any of them can be passed to
	 * `getVersion` at index 81.
	 */
	public List getPreviousVersionNames() throws ServiceException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 60, interfaceHash);
			ref.invoke(call);
			List result;
			try {
				ObjectInput in = call.getInputStream();
				result = (List) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				ref.done(call);
			}
			return result;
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

	/**
	 * Operation 61 reads the primary property group, the counterpart of `setPrimaryPropertyGroup`
	 * at index 124.
	 */
	public PropertyGroupInterface getPrimaryPropertyGroup() throws ServiceException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 61, interfaceHash);
			ref.invoke(call);
			PropertyGroupInterface result;
			try {
				ObjectInput in = call.getInputStream();
				result = (PropertyGroupInterface) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				ref.done(call);
			}
			return result;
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

	/**
	 * Operation 62 sends a name and reads the matching `ProcessorInterface`, the lookup side of
	 * the registration at index 12.
	 */
	public ProcessorInterface getProcessorInterface(String name) throws ServiceException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 62, interfaceHash);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(name);
			} catch (IOException e) {
				throw new MarshalException("error marshalling arguments", e);
			}
			ref.invoke(call);
			ProcessorInterface result;
			try {
				ObjectInput in = call.getInputStream();
				result = (ProcessorInterface) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				ref.done(call);
			}
			return result;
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

	/**
	 * Operation 63 reads a single prompt; index 64 returns all prompts as a `List`.
	 */
	public BaseOMRPromptInterface getPrompt() throws ServiceException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 63, interfaceHash);
			ref.invoke(call);
			BaseOMRPromptInterface result;
			try {
				ObjectInput in = call.getInputStream();
				result = (BaseOMRPromptInterface) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				ref.done(call);
			}
			return result;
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

	/**
	 * Operation 64 returns the prompt list in one reply. Its pair for writing the whole list is
	 * index 126.
	 */
	public List getPrompts() throws ServiceException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 64, interfaceHash);
			ref.invoke(call);
			List result;
			try {
				ObjectInput in = call.getInputStream();
				result = (List) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				ref.done(call);
			}
			return result;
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

	/**
	 * Operation 65 reads a `PropertyBagInterface`, the type that `updateFromBag` at index 135
	 * sends back.
	 */
	public PropertyBagInterface getPropertyBag() throws ServiceException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 65, interfaceHash);
			ref.invoke(call);
			PropertyBagInterface result;
			try {
				ObjectInput in = call.getInputStream();
				result = (PropertyBagInterface) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				ref.done(call);
			}
			return result;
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

	/**
	 * Operation 66 returns the property sets as one `List`.
	 */
	public List getPropertySets() throws ServiceException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 66, interfaceHash);
			ref.invoke(call);
			List result;
			try {
				ObjectInput in = call.getInputStream();
				result = (List) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				ref.done(call);
			}
			return result;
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

	/**
	 * Operation 67 returns the remarks list, the whole-list counterpart of `setRemarksList` at
	 * index 127.
	 */
	public List getRemarksList() throws ServiceException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 67, interfaceHash);
			ref.invoke(call);
			List result;
			try {
				ObjectInput in = call.getInputStream();
				result = (List) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				ref.done(call);
			}
			return result;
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

	/**
	 * Operation 68 declares only `RemoteException`, while `getReposKey` just below also declares
	 * `ServiceException`.
	 */
	public String getReposId() throws RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 68, interfaceHash);
			ref.invoke(call);
			String result;
			try {
				ObjectInput in = call.getInputStream();
				result = (String) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				ref.done(call);
			}
			return result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Operation 69 reads a `String`, with `ServiceException` passed through unchanged.
	 */
	public String getReposKey() throws ServiceException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 69, interfaceHash);
			ref.invoke(call);
			String result;
			try {
				ObjectInput in = call.getInputStream();
				result = (String) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				ref.done(call);
			}
			return result;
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

	/**
	 * Operation 70 reads a `RepositoryInterface` and declares only `RemoteException`;
	 * `setRepository` at index 128 is its writing side.
	 */
	public RepositoryInterface getRepository() throws RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 70, interfaceHash);
			ref.invoke(call);
			RepositoryInterface result;
			try {
				ObjectInput in = call.getInputStream();
				result = (RepositoryInterface) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				ref.done(call);
			}
			return result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Operation 71 is read with no cast, so no `ClassCastException` can arise here. The caller
	 * receives a plain `Object` and must check its type.
	 */
	public Object getRepositoryEntity() throws RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 71, interfaceHash);
			ref.invoke(call);
			Object result;
			try {
				ObjectInput in = call.getInputStream();
				// The only read that keeps the raw object; `ClassNotFoundException` can still
				// occur when this side cannot load the reply's class.
				result = in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				ref.done(call);
			}
			return result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Operation 72 returns the repository name as a `String`, with only `RemoteException`
	 * declared.
	 */
	public String getRepositoryName() throws RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 72, interfaceHash);
			ref.invoke(call);
			String result;
			try {
				ObjectInput in = call.getInputStream();
				result = (String) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				ref.done(call);
			}
			return result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Operation 73 returns the responsible parties, whose entries are added and removed through
	 * indices 16 and 105.
	 */
	public List getResponsibleParties() throws ServiceException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 73, interfaceHash);
			ref.invoke(call);
			List result;
			try {
				ObjectInput in = call.getInputStream();
				result = (List) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				ref.done(call);
			}
			return result;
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

	/**
	 * Operation 74 reads a primitive `int`, so only an `IOException` can break the read; the
	 * value's meaning is defined by the far side.
	 */
	public int getState() throws RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 74, interfaceHash);
			ref.invoke(call);
			int result;
			try {
				ObjectInput in = call.getInputStream();
				// A short reply raises `EOFException`, which becomes `UnmarshalException`; no
				// default value is substituted.
				result = in.readInt();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				ref.done(call);
			}
			return result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Operation 75 reads an `int` the same way as index 74, through its own table entry.
	 */
	public int getTrackingId() throws RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 75, interfaceHash);
			ref.invoke(call);
			int result;
			try {
				ObjectInput in = call.getInputStream();
				result = in.readInt();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				ref.done(call);
			}
			return result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Operation 76 reads the type as a `String`, with only `RemoteException` declared.
	 */
	public String getType() throws RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 76, interfaceHash);
			ref.invoke(call);
			String result;
			try {
				ObjectInput in = call.getInputStream();
				result = (String) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				ref.done(call);
			}
			return result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Operation 77 reads a `TypeDescriptorInterface` and passes `ServiceException` through
	 * unchanged.
	 */
	public TypeDescriptorInterface getTypeDescriptor() throws ServiceException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 77, interfaceHash);
			ref.invoke(call);
			TypeDescriptorInterface result;
			try {
				ObjectInput in = call.getInputStream();
				result = (TypeDescriptorInterface) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				ref.done(call);
			}
			return result;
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

	/**
	 * Operation 78 reads a `UsageVersion`, which must be loadable on this side or the read raises
	 * `ClassNotFoundException` and then `UnmarshalException`.
	 */
	public UsageVersion getUsageVersion() throws RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 78, interfaceHash);
			ref.invoke(call);
			UsageVersion result;
			try {
				ObjectInput in = call.getInputStream();
				result = (UsageVersion) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				ref.done(call);
			}
			return result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Operation 79 returns the list built from the additions and removals at indices 18 and 106.
	 */
	public List getUsedByPrototypes() throws ServiceException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 79, interfaceHash);
			ref.invoke(call);
			List result;
			try {
				ObjectInput in = call.getInputStream();
				result = (List) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				ref.done(call);
			}
			return result;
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

	/**
	 * Operation 80 reads a single `MetadataInterface`, the counterpart of `setUsingPrototype` at
	 * index 129.
	 */
	public MetadataInterface getUsingPrototype() throws ServiceException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 80, interfaceHash);
			ref.invoke(call);
			MetadataInterface result;
			try {
				ObjectInput in = call.getInputStream();
				result = (MetadataInterface) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				ref.done(call);
			}
			return result;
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

	/**
	 * Operation 81 sends a version name, such as one from `getPreviousVersionNames`, and reads the
	 * matching `MetadataInterface` back.
	 */
	public MetadataInterface getVersion(String versionName) throws ServiceException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 81, interfaceHash);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(versionName);
			} catch (IOException e) {
				throw new MarshalException("error marshalling arguments", e);
			}
			ref.invoke(call);
			MetadataInterface result;
			try {
				ObjectInput in = call.getInputStream();
				result = (MetadataInterface) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				ref.done(call);
			}
			return result;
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

	/**
	 * Operation 82 sends the permission string and reads a primitive `boolean`. A false reply is
	 * an answer, while a failure comes back as an exception, never as false.
	 */
	public boolean isAuthorized(String permission) throws ServiceException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 82, interfaceHash);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(permission);
			} catch (IOException e) {
				throw new MarshalException("error marshalling arguments", e);
			}
			ref.invoke(call);
			boolean result;
			try {
				ObjectInput in = call.getInputStream();
				// `readBoolean` reads one byte. A missing byte becomes `EOFException` and then
				// `UnmarshalException`.
				result = in.readBoolean();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				ref.done(call);
			}
			return result;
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

	/**
	 * Operation 83 reads a `boolean` and declares only `RemoteException`.
	 */
	public boolean isCompatible() throws RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 83, interfaceHash);
			ref.invoke(call);
			boolean result;
			try {
				ObjectInput in = call.getInputStream();
				result = in.readBoolean();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				ref.done(call);
			}
			return result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Operation 84 reads a `boolean`. `setDeleted` at index 114 is the operation that changes it
	 * on the far side.
	 */
	public boolean isDeleted() throws RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 84, interfaceHash);
			ref.invoke(call);
			boolean result;
			try {
				ObjectInput in = call.getInputStream();
				result = in.readBoolean();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				ref.done(call);
			}
			return result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Operation 85 reads a `boolean`. `destroy` at index 27 is the related call.
	 */
	public boolean isDestroyed() throws RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 85, interfaceHash);
			ref.invoke(call);
			boolean result;
			try {
				ObjectInput in = call.getInputStream();
				result = in.readBoolean();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				ref.done(call);
			}
			return result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Operation 86 mixes a primitive and an object. `writeInt` puts the level first as four raw
	 * bytes, then the source goes as an object, and the far side must read them in that same
	 * order.
	 */
	public boolean isLoggingEnabled(int level, String source) throws RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 86, interfaceHash);
			try {
				ObjectOutput out = call.getOutputStream();
				// A primitive write cannot be null; the level is sent as is, with no range check
				// here.
				out.writeInt(level);
				out.writeObject(source);
			} catch (IOException e) {
				throw new MarshalException("error marshalling arguments", e);
			}
			ref.invoke(call);
			boolean result;
			try {
				ObjectInput in = call.getInputStream();
				result = in.readBoolean();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				ref.done(call);
			}
			return result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Operation 87 reads a `boolean` and, unlike its neighbours, also declares `ServiceException`.
	 */
	public boolean isObjectAlive() throws ServiceException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 87, interfaceHash);
			ref.invoke(call);
			boolean result;
			try {
				ObjectInput in = call.getInputStream();
				result = in.readBoolean();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				ref.done(call);
			}
			return result;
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

	/**
	 * Operation 88 reads a `boolean` and declares only `RemoteException`.
	 */
	public boolean isReadCompatible() throws RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 88, interfaceHash);
			ref.invoke(call);
			boolean result;
			try {
				ObjectInput in = call.getInputStream();
				result = in.readBoolean();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				ref.done(call);
			}
			return result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Operation 89 writes the level, source, message and throwable in that order. The whole
	 * `Throwable`, including its cause chain, must serialize, or logging fails with
	 * `MarshalException`.
	 */
	public void logMessage(int level, String source, String message,
			Throwable throwable) throws RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 89, interfaceHash);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeInt(level);
				out.writeObject(source);
				out.writeObject(message);
				// A null throwable is written as a null reference, so messages without an
				// exception can still be sent.
				out.writeObject(throwable);
			} catch (IOException e) {
				throw new MarshalException("error marshalling arguments", e);
			}
			ref.invoke(call);
			ref.done(call);
			return;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Operation 90 writes the mode as an `int`, then name and extension. The declared
	 * `IllegalArgumentException` is unchecked and leaves through the `RuntimeException` catch.
	 */
	public String mapNameToFilesystem(int mode, String name, String extension)
			throws IllegalArgumentException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 90, interfaceHash);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeInt(mode);
				out.writeObject(name);
				out.writeObject(extension);
			} catch (IOException e) {
				throw new MarshalException("error marshalling arguments", e);
			}
			ref.invoke(call);
			String result;
			try {
				ObjectInput in = call.getInputStream();
				result = (String) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				ref.done(call);
			}
			return result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Operation 91 has the same argument layout as index 90 but a different table entry, and it
	 * also lets `ServiceException` through.
	 */
	public String mapUrlToFilesystem(int mode, String url, String extension)
			throws ServiceException, IllegalArgumentException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 91, interfaceHash);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeInt(mode);
				out.writeObject(url);
				out.writeObject(extension);
			} catch (IOException e) {
				throw new MarshalException("error marshalling arguments", e);
			}
			ref.invoke(call);
			String result;
			try {
				ObjectInput in = call.getInputStream();
				result = (String) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				ref.done(call);
			}
			return result;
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

	/**
	 * Operation 92 sends the destination folder and returns nothing; the move itself takes place
	 * entirely on the far side.
	 */
	public void moveTo(FolderInterface folder) throws ServiceException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 92, interfaceHash);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(folder);
			} catch (IOException e) {
				throw new MarshalException("error marshalling arguments", e);
			}
			ref.invoke(call);
			ref.done(call);
			return;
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

	/**
	 * Operation 93 returns a plain `Object` with no cast, so the caller must check what type
	 * arrived.
	 */
	public Object newServiceObject() throws ServiceException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 93, interfaceHash);
			ref.invoke(call);
			Object result;
			try {
				ObjectInput in = call.getInputStream();
				result = in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				ref.done(call);
			}
			return result;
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

	/**
	 * Operation 94 is a bare call. Because this stub caches nothing, later getters read whatever
	 * state the far side holds after it.
	 */
	public void refresh() throws ServiceException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 94, interfaceHash);
			ref.invoke(call);
			ref.done(call);
			return;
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

	/**
	 * Operation 95 sends the entry to remove. The far side matches it against its own entries, and
	 * this stub compares nothing.
	 */
	public void removeAccessControl(AccessControlEntryInterface accessControl)
			throws ServiceException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 95, interfaceHash);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(accessControl);
			} catch (IOException e) {
				throw new MarshalException("error marshalling arguments", e);
			}
			ref.invoke(call);
			ref.done(call);
			return;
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

	/**
	 * Operation 96 removes one document, the reverse of index 4.
	 */
	public void removeDocument(DocumentInterface document) throws ServiceException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 96, interfaceHash);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(document);
			} catch (IOException e) {
				throw new MarshalException("error marshalling arguments", e);
			}
			ref.invoke(call);
			ref.done(call);
			return;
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

	/**
	 * Operation 97 takes only the extension name, unlike index 5, which needs name, value and
	 * type.
	 */
	public void removeExtension(String name) throws ServiceException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 97, interfaceHash);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(name);
			} catch (IOException e) {
				throw new MarshalException("error marshalling arguments", e);
			}
			ref.invoke(call);
			ref.done(call);
			return;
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

	/**
	 * Operation 98 reverses index 6 by sending the group to remove.
	 */
	public void removeGroup(GroupInterface group) throws ServiceException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 98, interfaceHash);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(group);
			} catch (IOException e) {
				throw new MarshalException("error marshalling arguments", e);
			}
			ref.invoke(call);
			ref.done(call);
			return;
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

	/**
	 * Operation 99 sends the component to remove, the reverse of index 7.
	 */
	public void removeImplementor(SoftwareComponentInterface implementor)
			throws ServiceException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 99, interfaceHash);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(implementor);
			} catch (IOException e) {
				throw new MarshalException("error marshalling arguments", e);
			}
			ref.invoke(call);
			ref.done(call);
			return;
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

	/**
	 * Operation 100 declares only `RemoteException`, so a checked service error during removal
	 * arrives wrapped in `UnexpectedException`.
	 */
	public void removeKeyword(String keyword) throws RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 100, interfaceHash);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(keyword);
			} catch (IOException e) {
				throw new MarshalException("error marshalling arguments", e);
			}
			ref.invoke(call);
			ref.done(call);
			return;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Operation 101 has only the `PropertyInterface` form; there is no four-string overload for
	 * removal in the table.
	 */
	public void removeObjectProperty(PropertyInterface property) throws ServiceException,
			RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 101, interfaceHash);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(property);
			} catch (IOException e) {
				throw new MarshalException("error marshalling arguments", e);
			}
			ref.invoke(call);
			ref.done(call);
			return;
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

	/**
	 * Operation 102 writes identities, then permissions, as two separate lists, the same layout as
	 * index 11.
	 */
	public void removePermissions(List identities, List permissions) throws ServiceException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 102, interfaceHash);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(identities);
				out.writeObject(permissions);
			} catch (IOException e) {
				throw new MarshalException("error marshalling arguments", e);
			}
			ref.invoke(call);
			ref.done(call);
			return;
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

	/**
	 * Operation 103 sends the prompt to remove, the reverse of index 13.
	 */
	public void removePrompt(BaseOMRPromptInterface prompt) throws ServiceException,
			RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 103, interfaceHash);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(prompt);
			} catch (IOException e) {
				throw new MarshalException("error marshalling arguments", e);
			}
			ref.invoke(call);
			ref.done(call);
			return;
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

	/**
	 * Operation 104 sends the property set to remove, the reverse of index 14.
	 */
	public void removePropertySet(PropertySetInterface propertySet) throws ServiceException,
			RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 104, interfaceHash);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(propertySet);
			} catch (IOException e) {
				throw new MarshalException("error marshalling arguments", e);
			}
			ref.invoke(call);
			ref.done(call);
			return;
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

	/**
	 * Operation 105 removes a `Responsibility`, the reverse of index 16.
	 */
	public void removeResponsibleParty(Responsibility responsibility) throws ServiceException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 105, interfaceHash);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(responsibility);
			} catch (IOException e) {
				throw new MarshalException("error marshalling arguments", e);
			}
			ref.invoke(call);
			ref.done(call);
			return;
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

	/**
	 * Operation 106 sends the prototype to remove, undoing index 18.
	 */
	public void removeUsedByPrototype(MetadataInterface prototype) throws ServiceException,
			RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 106, interfaceHash);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(prototype);
			} catch (IOException e) {
				throw new MarshalException("error marshalling arguments", e);
			}
			ref.invoke(call);
			ref.done(call);
			return;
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

	/**
	 * Operation 107 returns a `List` computed on the far side. The whole list arrives in one
	 * reply, so a large result is fully read before this method returns.
	 */
	public List retrieveAllAnalyticReports() throws ServiceException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 107, interfaceHash);
			ref.invoke(call);
			List result;
			try {
				ObjectInput in = call.getInputStream();
				result = (List) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				ref.done(call);
			}
			return result;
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

	/**
	 * Operation 108 returns all data selections in one `List` reply.
	 */
	public List retrieveAllDataSelections() throws ServiceException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 108, interfaceHash);
			ref.invoke(call);
			List result;
			try {
				ObjectInput in = call.getInputStream();
				result = (List) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				ref.done(call);
			}
			return result;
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

	/**
	 * Operation 109 sends the type string and reads a `List`. A null type is written as null and
	 * interpreted by the far side.
	 */
	public List retrieveAllDocumentSmartObjectsByType(String type) throws RemoteException, ServiceException {
		try {
			RemoteCall call = ref.newCall(this, operations, 109, interfaceHash);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(type);
			} catch (IOException e) {
				throw new MarshalException("error marshalling arguments", e);
			}
			ref.invoke(call);
			List result;
			try {
				ObjectInput in = call.getInputStream();
				result = (List) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				ref.done(call);
			}
			return result;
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

	/**
	 * Operation 110 returns all projects as one `List`.
	 */
	public List retrieveAllProjects() throws ServiceException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 110, interfaceHash);
			ref.invoke(call);
			List result;
			try {
				ObjectInput in = call.getInputStream();
				result = (List) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				ref.done(call);
			}
			return result;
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

	/**
	 * Operation 111 is a bare call; rolling back or rejecting the rollback happens only on the far
	 * side.
	 */
	public void rollback() throws ServiceException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 111, interfaceHash);
			ref.invoke(call);
			ref.done(call);
			return;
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

	/**
	 * Operation 112 writes name then value, the same layout as `addAttribute` at index 2 but a
	 * separate table entry.
	 */
	public void setAttribute(String name, String value) throws ServiceException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 112, interfaceHash);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(name);
				out.writeObject(value);
			} catch (IOException e) {
				throw new MarshalException("error marshalling arguments", e);
			}
			ref.invoke(call);
			ref.done(call);
			return;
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

	/**
	 * Operation 113 sends the whole map as one object, the same layout as index 3 but a different
	 * far-side method.
	 */
	public void setAttributes(Map attributes) throws ServiceException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 113, interfaceHash);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(attributes);
			} catch (IOException e) {
				throw new MarshalException("error marshalling arguments", e);
			}
			ref.invoke(call);
			ref.done(call);
			return;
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

	/**
	 * Operation 114 is a bare call that declares only `RemoteException`.
	 */
	public void setDeleted() throws RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 114, interfaceHash);
			ref.invoke(call);
			ref.done(call);
			return;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Operation 115 sends the description string; a null value is sent as null.
	 */
	public void setDescription(String description) throws RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 115, interfaceHash);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(description);
			} catch (IOException e) {
				throw new MarshalException("error marshalling arguments", e);
			}
			ref.invoke(call);
			ref.done(call);
			return;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Operation 116 sends the whole document list as one object; single additions and removals use
	 * indices 4 and 96.
	 */
	public void setDocuments(List documents) throws ServiceException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 116, interfaceHash);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(documents);
			} catch (IOException e) {
				throw new MarshalException("error marshalling arguments", e);
			}
			ref.invoke(call);
			ref.done(call);
			return;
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

	/**
	 * Operation 117 sends the extension list as one object.
	 */
	public void setExtensions(List extensions) throws ServiceException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 117, interfaceHash);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(extensions);
			} catch (IOException e) {
				throw new MarshalException("error marshalling arguments", e);
			}
			ref.invoke(call);
			ref.done(call);
			return;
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

	/**
	 * Operation 118 sends the GUID string. The declared `IllegalStateException` is unchecked and
	 * reaches the caller through the first catch.
	 */
	public void setGUID(String guid) throws IllegalStateException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 118, interfaceHash);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(guid);
			} catch (IOException e) {
				throw new MarshalException("error marshalling arguments", e);
			}
			ref.invoke(call);
			ref.done(call);
			return;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Operation 119 sends the full group list in one write.
	 */
	public void setGroups(List groups) throws ServiceException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 119, interfaceHash);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(groups);
			} catch (IOException e) {
				throw new MarshalException("error marshalling arguments", e);
			}
			ref.invoke(call);
			ref.done(call);
			return;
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

	/**
	 * Operation 120 sends all keywords as one list and declares `ServiceException`, while
	 * `getKeywords` at index 44 does not.
	 */
	public void setKeywords(List keywords) throws ServiceException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 120, interfaceHash);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(keywords);
			} catch (IOException e) {
				throw new MarshalException("error marshalling arguments", e);
			}
			ref.invoke(call);
			ref.done(call);
			return;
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

	/**
	 * Operation 121 sends the new name and declares only `RemoteException`.
	 */
	public void setName(String name) throws RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 121, interfaceHash);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(name);
			} catch (IOException e) {
				throw new MarshalException("error marshalling arguments", e);
			}
			ref.invoke(call);
			ref.done(call);
			return;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Operation 122 sends the whole property list, the write counterpart of index 48.
	 */
	public void setObjectProperties(List properties) throws ServiceException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 122, interfaceHash);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(properties);
			} catch (IOException e) {
				throw new MarshalException("error marshalling arguments", e);
			}
			ref.invoke(call);
			ref.done(call);
			return;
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

	/**
	 * Operation 123 writes identity then permission, the same argument order as `getPermission` at
	 * index 57.
	 */
	public void setPermission(IdentityInterface identity,
			PermissionInterface permission) throws ServiceException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 123, interfaceHash);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(identity);
				out.writeObject(permission);
			} catch (IOException e) {
				throw new MarshalException("error marshalling arguments", e);
			}
			ref.invoke(call);
			ref.done(call);
			return;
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

	/**
	 * Operation 124 sends the property group that `getPrimaryPropertyGroup` at index 61 later
	 * returns.
	 */
	public void setPrimaryPropertyGroup(PropertyGroupInterface propertyGroup) throws ServiceException,
			RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 124, interfaceHash);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(propertyGroup);
			} catch (IOException e) {
				throw new MarshalException("error marshalling arguments", e);
			}
			ref.invoke(call);
			ref.done(call);
			return;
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

	/**
	 * Operation 125 sends a single prompt, while index 126 replaces the list.
	 */
	public void setPrompt(BaseOMRPromptInterface prompt) throws ServiceException,
			RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 125, interfaceHash);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(prompt);
			} catch (IOException e) {
				throw new MarshalException("error marshalling arguments", e);
			}
			ref.invoke(call);
			ref.done(call);
			return;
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

	/**
	 * Operation 126 sends the prompts as one `List` object.
	 */
	public void setPrompts(List prompts) throws ServiceException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 126, interfaceHash);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(prompts);
			} catch (IOException e) {
				throw new MarshalException("error marshalling arguments", e);
			}
			ref.invoke(call);
			ref.done(call);
			return;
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

	/**
	 * Operation 127 sends the remarks list in one write.
	 */
	public void setRemarksList(List remarks) throws ServiceException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 127, interfaceHash);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(remarks);
			} catch (IOException e) {
				throw new MarshalException("error marshalling arguments", e);
			}
			ref.invoke(call);
			ref.done(call);
			return;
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

	/**
	 * Operation 128 sends a `RepositoryInterface`. `IllegalStateException` is unchecked, so only
	 * `RemoteException` and unchecked exceptions reach the caller unchanged.
	 */
	public void setRepository(RepositoryInterface repository) throws IllegalStateException,
			RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 128, interfaceHash);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(repository);
			} catch (IOException e) {
				throw new MarshalException("error marshalling arguments", e);
			}
			ref.invoke(call);
			ref.done(call);
			return;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Operation 129 sends the prototype that `getUsingPrototype` at index 80 returns.
	 */
	public void setUsingPrototype(MetadataInterface prototype) throws ServiceException,
			RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 129, interfaceHash);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(prototype);
			} catch (IOException e) {
				throw new MarshalException("error marshalling arguments", e);
			}
			ref.invoke(call);
			ref.done(call);
			return;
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

	/**
	 * Operation 130 takes no arguments and reads back a `MetadataInterface`. `commit` at index 21
	 * and `rollback` at index 111 are separate calls.
	 */
	public MetadataInterface startTransaction() throws ServiceException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 130, interfaceHash);
			ref.invoke(call);
			MetadataInterface result;
			try {
				ObjectInput in = call.getInputStream();
				result = (MetadataInterface) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				ref.done(call);
			}
			return result;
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

	/**
	 * Operation 131 reads a `byte[]` as one object. The table entry "byte toByteArray()[]" uses
	 * the older array-after-parentheses form for the same `byte[]` return type.
	 */
	public byte[] toByteArray() throws RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 131, interfaceHash);
			ref.invoke(call);
			byte[] result;
			try {
				ObjectInput in = call.getInputStream();
				// An array arrives as one serialized object, so a null reply is also possible and
				// is returned as null.
				result = (byte[]) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				ref.done(call);
			}
			return result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Operation 132 sends the source object and declares only `RemoteException`, like
	 * `addTransactionListener` at index 17.
	 */
	public void transactionEvent(MetadataInterface source) throws RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 132, interfaceHash);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(source);
			} catch (IOException e) {
				throw new MarshalException("error marshalling arguments", e);
			}
			ref.invoke(call);
			ref.done(call);
			return;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Operation 133 is a bare call that reverses `checkout` at index 20 on the far side.
	 */
	public void uncheckout() throws ServiceException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 133, interfaceHash);
			ref.invoke(call);
			ref.done(call);
			return;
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

	/**
	 * Operation 134 is a bare call; its effect shows only in what later getters return.
	 */
	public void update() throws ServiceException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 134, interfaceHash);
			ref.invoke(call);
			ref.done(call);
			return;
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

	/**
	 * Operation 135 sends one `PropertyBagInterface`, the type `getPropertyBag` at index 65
	 * returns.
	 */
	public void updateFromBag(PropertyBagInterface bag) throws ServiceException,
			RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 135, interfaceHash);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(bag);
			} catch (IOException e) {
				throw new MarshalException("error marshalling arguments", e);
			}
			ref.invoke(call);
			ref.done(call);
			return;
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

	/**
	 * Operation 136 is the highest index used in this stub; a new method would need its own entry
	 * in `operations` and a matching index on the far side.
	 */
	public void version() throws ServiceException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 136, interfaceHash);
			ref.invoke(call);
			ref.done(call);
			return;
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
