/*
 * Answers remote method calls on a RemoteReportingCollectionImpl object through the Java RMI
 * skeleton protocol: the RMI runtime passes each incoming call to dispatch together with an
 * operation number and an interface hash. dispatch first rejects a hash that does not match. It
 * then picks the case whose label equals the method's position in the operations table, reads that
 * method's arguments from the call in declared order, releases the input stream, runs the method
 * on the server object and writes any result to the result stream. The operations table fixes the
 * numbering that the calling side and this class must share, and getOperations hands out a copy of
 * it.
 */
package com.ralnoro.analytics.mfg.pam.metadata.smartobj;

import com.ralnoro.analytics.mfg.pam.metadata.BaseDocumentSmartObjectStubImpl;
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
 * Implements java.rmi.server.Skeleton, so the RMI runtime needs only two entry points, dispatch
 * and getOperations. Neither the class nor its methods keep per-call state; each call gets its own
 * RemoteCall, and the only shared data is the static, final operations table.
 */
public final class RemoteReportingCollectionImpl_Skel implements Skeleton {
	/**
	 * Lists one Operation per remote method, by signature string, sorted by method name and then
	 * by parameter list; a method's index here is the opnum that dispatch switches on. For
	 * example, index 0 is "void add()", index 22 is the copyTo signature and the last entry, index
	 * 135, is "void version()". Inserting, removing or reordering an entry shifts every later
	 * number, so the switch in dispatch and the calling side's numbering must change with it.
	 */
	private static final Operation[] operations = { new Operation("void add()"), new Operation("void addAccessControl(com.ralnoro.services.information.metadata.AccessControlEntryInterface)"), new Operation("void addAttribute(java.lang.String, java.lang.String)"), new Operation("void addAttributes(java.util.Map)"), new Operation("void addDocument(com.ralnoro.services.information.metadata.DocumentInterface)"), new Operation("void addExtension(java.lang.String, java.lang.String, java.lang.String)"), new Operation("void addGroup(com.ralnoro.services.information.metadata.GroupInterface)"), new Operation("void addImplementor(com.ralnoro.services.information.metadata.SoftwareComponentInterface)"), new Operation("void addKeyword(java.lang.String)"), new Operation("void addObjectProperty(com.ralnoro.services.information.metadata.PropertyInterface)"), new Operation("void addObjectProperty(java.lang.String, java.lang.String, java.lang.String, java.lang.String)"), new Operation("void addPermissions(java.util.List, java.util.List)"), new Operation("void addProcessorInterface(java.lang.String, com.ralnoro.services.information.publicobject.ProcessorInterface)"), new Operation("void addPrompt(com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface)"), new Operation("void addPropertySet(com.ralnoro.services.information.metadata.PropertySetInterface)"), new Operation("void addRemark(com.ralnoro.services.information.metadata.RemarksInterface)"), new Operation("void addResponsibleParty(com.ralnoro.services.information.publicobject.Responsibility)"), new Operation("void addTransactionListener(com.ralnoro.services.information.metadata.MetadataInterface)"), new Operation("void addUsedByPrototype(com.ralnoro.services.information.metadata.MetadataInterface)"), new Operation("void checkin()"), new Operation("void checkout()"), new Operation("void commit()"), new Operation("com.ralnoro.services.information.metadata.MetadataInterface copyTo(com.ralnoro.services.information.metadata.FolderInterface, java.lang.String)"), new Operation("int countAssociatedObjects(java.lang.String)"), new Operation("void delete()"), new Operation("void deleteAttribute(java.lang.String)"), new Operation("void deleteAttributes(java.util.List)"), new Operation("void destroy()"), new Operation("java.util.List getAccessControls()"), new Operation("java.lang.String getAttribute(java.lang.String)"), new Operation("java.util.Map getAttributes()"), new Operation("com.ralnoro.services.information.metadata.AuthorizationUtilInterface getAuthorizationUtil()"), new Operation("com.ralnoro.services.information.publicobject.PublicObjectContainerInterface getContainer()"), new Operation("java.util.Date getCreateDate()"), new Operation("java.lang.String getDatabaseKey()"), new Operation("java.lang.String getDescription()"), new Operation("java.util.List getDocuments()"), new Operation("java.lang.String getEntityKey()"), new Operation("java.lang.String getEntityURL()"), new Operation("java.util.List getExtensions()"), new Operation("java.lang.String getGUID()"), new Operation("java.util.List getGroups()"), new Operation("java.lang.String getIdentifier()"), new Operation("java.util.List getIdentities()"), new Operation("java.util.List getImplementors()"), new Operation("boolean getIsShared()"), new Operation("java.util.List getKeywords()"), new Operation("java.lang.String getLockedBy()"), new Operation("java.util.Date getModifyDate()"), new Operation("java.lang.String getName()"), new Operation("java.util.List getObjectProperties()"), new Operation("java.net.URI getObjectURI()"), new Operation("com.ralnoro.services.information.metadata.FolderInterface getParent()"), new Operation("java.lang.String getParentPath(java.lang.String)"), new Operation("java.util.List getParents()"), new Operation("java.lang.String getPath(java.lang.String)"), new Operation("com.ralnoro.services.information.metadata.PathUrl getPathUrl()"), new Operation("java.util.List getPaths(java.lang.String)"), new Operation("com.ralnoro.services.security.PermissionInterface getPermission(com.ralnoro.services.information.metadata.IdentityInterface, com.ralnoro.services.security.PermissionInterface)"), new Operation("java.util.List getPermissions(com.ralnoro.services.information.metadata.IdentityInterface)"), new Operation("java.util.List getPermissions(com.ralnoro.services.information.metadata.IdentityInterface, java.lang.String[])"), new Operation("java.util.List getPreviousVersionNames()"), new Operation("com.ralnoro.services.information.metadata.PropertyGroupInterface getPrimaryPropertyGroup()"), new Operation("com.ralnoro.services.information.publicobject.ProcessorInterface getProcessorInterface(java.lang.String)"), new Operation("com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface getPrompt()"), new Operation("java.util.List getPrompts()"), new Operation("com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface getPropertyBag()"), new Operation("java.util.List getPropertySets()"), new Operation("java.util.List getRemarksList()"), new Operation("java.lang.String getReposId()"), new Operation("java.lang.String getReposKey()"), new Operation("com.ralnoro.services.information.RepositoryInterface getRepository()"), new Operation("java.lang.Object getRepositoryEntity()"), new Operation("java.lang.String getRepositoryName()"), new Operation("java.util.List getResponsibleParties()"), new Operation("int getState()"), new Operation("int getTrackingId()"), new Operation("java.lang.String getType()"), new Operation("com.ralnoro.services.information.publicobject.TypeDescriptorInterface getTypeDescriptor()"), new Operation("com.ralnoro.util.UsageVersion getUsageVersion()"), new Operation("java.util.List getUsedByPrototypes()"), new Operation("com.ralnoro.services.information.metadata.MetadataInterface getUsingPrototype()"), new Operation("com.ralnoro.services.information.metadata.MetadataInterface getVersion(java.lang.String)"), new Operation("boolean isAuthorized(java.lang.String)"), new Operation("boolean isCompatible()"), new Operation("boolean isDeleted()"), new Operation("boolean isDestroyed()"), new Operation("boolean isLoggingEnabled(int, java.lang.String)"), new Operation("boolean isObjectAlive()"), new Operation("boolean isReadCompatible()"), new Operation("void logMessage(int, java.lang.String, java.lang.String, java.lang.Throwable)"), new Operation("java.lang.String mapNameToFilesystem(int, java.lang.String, java.lang.String)"), new Operation("java.lang.String mapUrlToFilesystem(int, java.lang.String, java.lang.String)"), new Operation("void moveTo(com.ralnoro.services.information.metadata.FolderInterface)"), new Operation("java.lang.Object newServiceObject()"), new Operation("void refresh()"), new Operation("void removeAccessControl(com.ralnoro.services.information.metadata.AccessControlEntryInterface)"), new Operation("void removeDocument(com.ralnoro.services.information.metadata.DocumentInterface)"), new Operation("void removeExtension(java.lang.String)"), new Operation("void removeGroup(com.ralnoro.services.information.metadata.GroupInterface)"), new Operation("void removeImplementor(com.ralnoro.services.information.metadata.SoftwareComponentInterface)"), new Operation("void removeKeyword(java.lang.String)"), new Operation("void removeObjectProperty(com.ralnoro.services.information.metadata.PropertyInterface)"), new Operation("void removePermissions(java.util.List, java.util.List)"), new Operation("void removePrompt(com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface)"), new Operation("void removePropertySet(com.ralnoro.services.information.metadata.PropertySetInterface)"), new Operation("void removeResponsibleParty(com.ralnoro.services.information.publicobject.Responsibility)"), new Operation("void removeUsedByPrototype(com.ralnoro.services.information.metadata.MetadataInterface)"), new Operation("void rollback()"), new Operation("void setAttribute(java.lang.String, java.lang.String)"), new Operation("void setAttributes(java.util.Map)"), new Operation("void setDatabaseKey(java.lang.String)"), new Operation("void setDeleted()"), new Operation("void setDescription(java.lang.String)"), new Operation("void setDocuments(java.util.List)"), new Operation("void setExtensions(java.util.List)"), new Operation("void setGUID(java.lang.String)"), new Operation("void setGroups(java.util.List)"), new Operation("boolean setIsShared(boolean)"), new Operation("void setKeywords(java.util.List)"), new Operation("void setName(java.lang.String)"), new Operation("void setObjectProperties(java.util.List)"), new Operation("void setPermission(com.ralnoro.services.information.metadata.IdentityInterface, com.ralnoro.services.security.PermissionInterface)"), new Operation("void setPrimaryPropertyGroup(com.ralnoro.services.information.metadata.PropertyGroupInterface)"), new Operation("void setPrompt(com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface)"), new Operation("void setPrompts(java.util.List)"), new Operation("void setRemarksList(java.util.List)"), new Operation("void setRepository(com.ralnoro.services.information.RepositoryInterface)"), new Operation("void setUsingPrototype(com.ralnoro.services.information.metadata.MetadataInterface)"), new Operation("com.ralnoro.services.information.metadata.MetadataInterface startTransaction()"), new Operation("byte toByteArray()[]"), new Operation("void transactionEvent(com.ralnoro.services.information.metadata.MetadataInterface)"), new Operation("void uncheckout()"), new Operation("void update()"), new Operation("void updateFromBag(com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface)"), new Operation("void version()") };
	/**
	 * Holds the same value that dispatch compares against as a literal; if the hash ever changes,
	 * both places must be updated together.
	 */
	private static final long interfaceHash = 4682827506849613681L;

	/**
	 * Runs one remote call: obj is the exported object, call carries the marshalled arguments and
	 * receives the reply, opnum selects the method and hash identifies the interface version the
	 * caller was built against. An exception thrown by the server method, or by the marshalling
	 * steps here, leaves dispatch and goes to the RMI runtime, which handles the reply to the
	 * caller.
	 */
	public void dispatch(Remote obj, RemoteCall call, int opnum, long hash) throws Exception {
		// The literal equals interfaceHash; a caller built against a different method set sends a
		// different hash and is refused before any argument is read, so a mismatched numbering can
		// never invoke the wrong method.
		if (hash != 4682827506849613681L) {
			throw new SkeletonMismatchException("interface hash mismatch");
		}
		// Every case calls through this reference, cast to Metadata or to
		// BaseDocumentSmartObjectStubImpl for the method it needs, so the exported object must be
		// a RemoteReportingCollectionImpl that is also both of those types; otherwise the cast
		// throws ClassCastException before or at the call.
		RemoteReportingCollectionImpl server = (RemoteReportingCollectionImpl) obj;
		// shared by the addPrompt, removePrompt and setPrompt cases
		com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface prompt;
		// Each case label is the index of the matching signature in operations, for example case
		// 13 is addPrompt and case 104 is removePrompt. Because all cases share one block scope, a
		// local declared in an earlier case, such as identity or propertyBag, can be assigned and
		// used again in a later case.
		switch (opnum) {
		// Calls with no arguments (add here; also checkin, checkout, commit, destroy, refresh,
		// rollback, setDeleted, uncheckout, update and version) skip reading and release the input
		// at once.
		case 0:
			// The input stream has to be released before getResultStream is called, and it is
			// released before the server method runs so that input is no longer held while that
			// method works.
			call.releaseInputStream();
			((Metadata) server).add();
			try {
				// Even a void method opens the result stream with true, which marks a normal
				// return; the caller waits for that reply, so leaving this step out would leave it
				// without an answer. Nothing is written after it.
				call.getResultStream(true);
			} catch (IOException e) {
				// Failure to open the reply stream is reported as MarshalException; the server
				// method has already run, so any change it made to the object stays even though
				// the caller sees an error.
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// One reference argument: the entry arrives as a serialized object and is cast to
		// AccessControlEntryInterface both when read and when passed on.
		case 1:
			// Declared as Object and cast again at the call; the cast at readObject already fails
			// with ClassCastException if the caller sent another type, and that exception is not
			// wrapped as UnmarshalException.
			Object accessControl;
			try {
				ObjectInput in = call.getInputStream();
				// readObject can return null, and casting null succeeds, so a null argument from
				// the caller reaches addAccessControl unchanged; this stub adds no null check.
				accessControl = (AccessControlEntryInterface) in.readObject();
			} catch (IOException e) {
				// Stream errors while reading arguments become UnmarshalException so that the
				// runtime can tell an argument-decoding failure apart from an exception raised by
				// the server method.
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				// ClassNotFoundException means the class of a serialized argument cannot be loaded
				// on this side; it is wrapped the same way as a stream error.
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				// Runs whether reading succeeded or threw, so the input is always released before
				// the exception propagates or the method is invoked.
				call.releaseInputStream();
			}
			((Metadata) server).addAccessControl((AccessControlEntryInterface) accessControl);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// Two strings, passed to addAttribute in the order they were read: name first, then value.
		// The calling side must write them in that same order, because the stream carries no
		// parameter names.
		case 2:
			String attributeName;
			String attributeValue;
			try {
				ObjectInput in = call.getInputStream();
				attributeName = (String) in.readObject();
				attributeValue = (String) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) server).addAttribute(attributeName, attributeValue);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// The map is read as one serialized object and passed on raw; its key and value types are
		// not checked here, so a map with unexpected contents reaches addAttributes as it is.
		case 3:
			Object attributesToAdd;
			try {
				ObjectInput in = call.getInputStream();
				attributesToAdd = (Map) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) server).addAttributes((Map) attributesToAdd);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// Same one-argument pattern as case 1, for a DocumentInterface passed to addDocument.
		case 4:
			Object documentToAdd;
			try {
				ObjectInput in = call.getInputStream();
				documentToAdd = (DocumentInterface) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) server).addDocument((DocumentInterface) documentToAdd);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// Three strings, read and passed strictly in order; swapping two of them on the calling
		// side would not be detected, since all three have the same type.
		case 5:
			String extensionArg1;
			String extensionArg2;
			String extensionArg3;
			try {
				ObjectInput in = call.getInputStream();
				extensionArg1 = (String) in.readObject();
				extensionArg2 = (String) in.readObject();
				extensionArg3 = (String) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) server).addExtension(extensionArg1, extensionArg2, extensionArg3);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// Same one-argument pattern, for a GroupInterface passed to addGroup.
		case 6:
			Object groupToAdd;
			try {
				ObjectInput in = call.getInputStream();
				groupToAdd = (GroupInterface) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) server).addGroup((GroupInterface) groupToAdd);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// Same one-argument pattern, for a SoftwareComponentInterface passed to addImplementor.
		case 7:
			Object implementorToAdd;
			try {
				ObjectInput in = call.getInputStream();
				implementorToAdd = (SoftwareComponentInterface) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) server).addImplementor((SoftwareComponentInterface) implementorToAdd);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// A single string passed to addKeyword; a null keyword passes through unchanged, as with
		// every object argument here.
		case 8:
			String keywordToAdd;
			try {
				ObjectInput in = call.getInputStream();
				keywordToAdd = (String) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) server).addKeyword(keywordToAdd);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// First of the two addObjectProperty overloads; the runtime tells them apart only by opnum
		// (9 for the PropertyInterface form, 10 for the four-string form), never by name.
		case 9:
			Object propertyToAdd;
			try {
				ObjectInput in = call.getInputStream();
				propertyToAdd = (PropertyInterface) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) server).addObjectProperty((PropertyInterface) propertyToAdd);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// Second addObjectProperty overload, taking four strings in the order they were read.
		case 10:
			String propertyArg1;
			String propertyArg2;
			String propertyArg3;
			String propertyArg4;
			try {
				ObjectInput in = call.getInputStream();
				propertyArg1 = (String) in.readObject();
				propertyArg2 = (String) in.readObject();
				propertyArg3 = (String) in.readObject();
				propertyArg4 = (String) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) server).addObjectProperty(propertyArg1, propertyArg2, propertyArg3, propertyArg4);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// Two lists, read in order and passed positionally to addPermissions; this case declares
		// them as List directly, so no second cast is needed at the call.
		case 11:
			List addPermissionsArg1;
			List addPermissionsArg2;
			try {
				ObjectInput in = call.getInputStream();
				addPermissionsArg1 = (List) in.readObject();
				addPermissionsArg2 = (List) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) server).addPermissions(addPermissionsArg1, addPermissionsArg2);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// A string followed by a ProcessorInterface. The two reads have different types, so a
		// caller that swaps them fails here with ClassCastException, not inside the server.
		case 12:
			String processorName;
			ProcessorInterface processorToAdd;
			try {
				ObjectInput in = call.getInputStream();
				processorName = (String) in.readObject();
				processorToAdd = (ProcessorInterface) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) server).addProcessorInterface(processorName, processorToAdd);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// Uses the prompt variable declared before the switch, which cases 104 and 124 also use;
		// each of those cases assigns it before reading it, so no value carries over between
		// calls.
		case 13:
			try {
				ObjectInput in = call.getInputStream();
				prompt = (BaseOMRPromptInterface) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) server).addPrompt(prompt);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// Same one-argument pattern, for a PropertySetInterface passed to addPropertySet.
		case 14:
			Object propertySetToAdd;
			try {
				ObjectInput in = call.getInputStream();
				propertySetToAdd = (PropertySetInterface) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) server).addPropertySet((PropertySetInterface) propertySetToAdd);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// Same one-argument pattern, for a RemarksInterface passed to addRemark.
		case 15:
			Object remarkToAdd;
			try {
				ObjectInput in = call.getInputStream();
				remarkToAdd = (RemarksInterface) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) server).addRemark((RemarksInterface) remarkToAdd);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// Same one-argument pattern, for a Responsibility passed to addResponsibleParty.
		case 16:
			Object partyToAdd;
			try {
				ObjectInput in = call.getInputStream();
				partyToAdd = (Responsibility) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) server).addResponsibleParty((Responsibility) partyToAdd);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// A MetadataInterface read from the stream and registered through addTransactionListener;
		// case 131 delivers transactionEvent with the same argument type.
		case 17:
			Object transactionListener;
			try {
				ObjectInput in = call.getInputStream();
				transactionListener = (MetadataInterface) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) server).addTransactionListener((MetadataInterface) transactionListener);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// Same one-argument pattern, for a MetadataInterface passed to addUsedByPrototype; case
		// 107 is the matching remove.
		case 18:
			Object usedByPrototypeToAdd;
			try {
				ObjectInput in = call.getInputStream();
				usedByPrototypeToAdd = (MetadataInterface) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) server).addUsedByPrototype((MetadataInterface) usedByPrototypeToAdd);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// No arguments; checkin, checkout (case 20) and uncheckout (case 132) each reach the
		// server as a separate, independent remote call, and this skeleton enforces no order among
		// them.
		case 19:
			call.releaseInputStream();
			((Metadata) server).checkin();
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		case 20:
			call.releaseInputStream();
			((Metadata) server).checkout();
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// No arguments; commit here, rollback at case 108 and startTransaction at case 129 are
		// likewise independent calls with no ordering enforced here.
		case 21:
			call.releaseInputStream();
			((Metadata) server).commit();
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// First case with a return value: the folder and the new name are read in that order,
		// copyTo runs, and its MetadataInterface result is written as one object after the result
		// stream is opened.
		case 22:
			Object targetFolder;
			String copyName;
			try {
				ObjectInput in = call.getInputStream();
				targetFolder = (FolderInterface) in.readObject();
				copyName = (String) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			// The result is obtained before the result stream is opened, so an exception from
			// copyTo leaves dispatch without any normal-return reply being started.
			MetadataInterface copyResult = ((Metadata) server).copyTo((FolderInterface) targetFolder, copyName);
			try {
				ObjectOutput out = call.getResultStream(true);
				// A null result is written as a serialized null; the caller then receives null.
				out.writeObject(copyResult);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// Returns a primitive: the count goes through writeInt as four bytes, not as a boxed
		// object, so the calling side must read it with readInt.
		case 23:
			String associationName;
			try {
				ObjectInput in = call.getInputStream();
				associationName = (String) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			int associatedCount = ((Metadata) server).countAssociatedObjects(associationName);
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeInt(associatedCount);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// delete is invoked through the BaseDocumentSmartObjectStubImpl type, not Metadata; cases
		// 34, 45, 77, 111 and 118 use the same cast for their methods.
		case 24:
			call.releaseInputStream();
			((BaseDocumentSmartObjectStubImpl) server).delete();
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// A single attribute name passed to deleteAttribute; case 26 takes a whole list instead.
		case 25:
			String attributeToDelete;
			try {
				ObjectInput in = call.getInputStream();
				attributeToDelete = (String) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) server).deleteAttribute(attributeToDelete);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// The list arrives as one serialized object; an empty list is passed to deleteAttributes
		// as it is.
		case 26:
			Object attributesToDelete;
			try {
				ObjectInput in = call.getInputStream();
				attributesToDelete = (List) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) server).deleteAttributes((List) attributesToDelete);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// No arguments; destroy runs, and its effect can then be queried through isDestroyed at
		// case 86.
		case 27:
			call.releaseInputStream();
			((Metadata) server).destroy();
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// Getters without arguments release the input first, call the server and write the
		// returned object; the List is serialized as a whole, so the caller receives a copy that
		// does not follow later changes on the server.
		case 28:
			call.releaseInputStream();
			List accessControls = ((Metadata) server).getAccessControls();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(accessControls);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// One string in, one string out: the attribute name is read, getAttribute runs and its
		// value, possibly null, is written back.
		case 29:
			String requestedAttribute;
			try {
				ObjectInput in = call.getInputStream();
				requestedAttribute = (String) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			String attributeResult = ((Metadata) server).getAttribute(requestedAttribute);
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(attributeResult);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// Returns the whole attribute map as a single serialized object.
		case 30:
			call.releaseInputStream();
			Map attributes = ((Metadata) server).getAttributes();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(attributes);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// Returns whatever AuthorizationUtilInterface object getAuthorizationUtil supplies,
		// written with writeObject.
		case 31:
			call.releaseInputStream();
			AuthorizationUtilInterface authorizationUtil = ((Metadata) server).getAuthorizationUtil();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(authorizationUtil);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// Returns the container object; a null container is sent as null.
		case 32:
			call.releaseInputStream();
			PublicObjectContainerInterface container = ((Metadata) server).getContainer();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(container);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// The Date goes back as a serialized object, so the caller receives its own instance.
		case 33:
			call.releaseInputStream();
			Date createDate = ((Metadata) server).getCreateDate();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(createDate);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// Read through BaseDocumentSmartObjectStubImpl; case 111 is the matching setter using the
		// same cast.
		case 34:
			call.releaseInputStream();
			String databaseKey = ((BaseDocumentSmartObjectStubImpl) server).getDatabaseKey();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(databaseKey);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// Same getter pattern, writing getDescription's string.
		case 35:
			call.releaseInputStream();
			String description = ((Metadata) server).getDescription();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(description);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// Same getter pattern, writing the document list.
		case 36:
			call.releaseInputStream();
			List documents = ((Metadata) server).getDocuments();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(documents);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// Same getter pattern, writing getEntityKey's string.
		case 37:
			call.releaseInputStream();
			String entityKey = ((Metadata) server).getEntityKey();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(entityKey);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// Same getter pattern, writing getEntityURL's string.
		case 38:
			call.releaseInputStream();
			String entityUrl = ((Metadata) server).getEntityURL();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(entityUrl);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// Same getter pattern, writing the extension list.
		case 39:
			call.releaseInputStream();
			List extensions = ((Metadata) server).getExtensions();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(extensions);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// Same getter pattern, writing getGUID's string; case 116 is the setter.
		case 40:
			call.releaseInputStream();
			String guid = ((Metadata) server).getGUID();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(guid);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// Same getter pattern, writing the group list.
		case 41:
			call.releaseInputStream();
			List groups = ((Metadata) server).getGroups();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(groups);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// Same getter pattern, writing getIdentifier's string.
		case 42:
			call.releaseInputStream();
			String identifier = ((Metadata) server).getIdentifier();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(identifier);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// Same getter pattern, writing the identity list.
		case 43:
			call.releaseInputStream();
			List identities = ((Metadata) server).getIdentities();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(identities);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// Same getter pattern, writing the implementor list.
		case 44:
			call.releaseInputStream();
			List implementors = ((Metadata) server).getImplementors();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(implementors);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// Returns a primitive boolean through writeBoolean, read through
		// BaseDocumentSmartObjectStubImpl; case 118 is the setter.
		case 45:
			call.releaseInputStream();
			boolean isShared = ((BaseDocumentSmartObjectStubImpl) server).getIsShared();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeBoolean(isShared);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// Same getter pattern, writing the keyword list.
		case 46:
			call.releaseInputStream();
			List keywords = ((Metadata) server).getKeywords();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(keywords);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// Same getter pattern, writing getLockedBy's string, which may be null.
		case 47:
			call.releaseInputStream();
			String lockedBy = ((Metadata) server).getLockedBy();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(lockedBy);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// Same getter pattern, writing getModifyDate's Date.
		case 48:
			call.releaseInputStream();
			Date modifyDate = ((Metadata) server).getModifyDate();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(modifyDate);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// Same getter pattern, writing getName's string; case 120 is the setter.
		case 49:
			call.releaseInputStream();
			String name = ((Metadata) server).getName();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(name);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// Same getter pattern, writing the object-property list.
		case 50:
			call.releaseInputStream();
			List objectProperties = ((Metadata) server).getObjectProperties();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(objectProperties);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// The URI is written as a serialized object.
		case 51:
			call.releaseInputStream();
			URI objectUri = ((Metadata) server).getObjectURI();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(objectUri);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// Same getter pattern, writing the parent FolderInterface.
		case 52:
			call.releaseInputStream();
			FolderInterface parent = ((Metadata) server).getParent();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(parent);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// One string argument, read before getParentPath runs; its string result is written back.
		case 53:
			String parentPathArg;
			try {
				ObjectInput in = call.getInputStream();
				parentPathArg = (String) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			String parentPath = ((Metadata) server).getParentPath(parentPathArg);
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(parentPath);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// Same getter pattern, writing the list of parents.
		case 54:
			call.releaseInputStream();
			List parents = ((Metadata) server).getParents();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(parents);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// One string argument for getPath, with a string result.
		case 55:
			String pathArg;
			try {
				ObjectInput in = call.getInputStream();
				pathArg = (String) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			String path = ((Metadata) server).getPath(pathArg);
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(path);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// Same getter pattern, writing the PathUrl object.
		case 56:
			call.releaseInputStream();
			PathUrl pathUrl = ((Metadata) server).getPathUrl();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(pathUrl);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// One string argument for getPaths, with a List result serialized as a whole.
		case 57:
			String pathsArg;
			try {
				ObjectInput in = call.getInputStream();
				pathsArg = (String) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			List paths = ((Metadata) server).getPaths(pathsArg);
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(paths);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// Identity then permission, read in that order, cast and passed to getPermission; the
		// PermissionInterface it returns is written back.
		case 58:
			Object permissionIdentity;
			Object requestedPermission;
			try {
				ObjectInput in = call.getInputStream();
				permissionIdentity = (IdentityInterface) in.readObject();
				requestedPermission = (PermissionInterface) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			PermissionInterface permission = ((Metadata) server).getPermission((IdentityInterface) permissionIdentity, (PermissionInterface) requestedPermission);
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(permission);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// First getPermissions overload (opnum 59): one identity, with a List returned.
		case 59:
			Object identity;
			try {
				ObjectInput in = call.getInputStream();
				identity = (IdentityInterface) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			List identityPermissions = ((Metadata) server).getPermissions((IdentityInterface) identity);
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(identityPermissions);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// Second getPermissions overload (opnum 60): reuses the identity variable from case 59,
		// which is assigned here before use, and then reads a String array.
		case 60:
			String[] permissionNames;
			try {
				ObjectInput in = call.getInputStream();
				identity = (IdentityInterface) in.readObject();
				// The array arrives as one serialized object; an empty or null array is passed to
				// getPermissions unchanged.
				permissionNames = (String[]) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			List filteredPermissions = ((Metadata) server).getPermissions((IdentityInterface) identity, permissionNames);
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(filteredPermissions);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// Same getter pattern, writing the list of previous version names; case 82 fetches one
		// version by name.
		case 61:
			call.releaseInputStream();
			List previousVersionNames = ((Metadata) server).getPreviousVersionNames();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(previousVersionNames);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// Same getter pattern, writing the primary PropertyGroupInterface; case 123 is the setter.
		case 62:
			call.releaseInputStream();
			PropertyGroupInterface primaryPropertyGroup = ((Metadata) server).getPrimaryPropertyGroup();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(primaryPropertyGroup);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// One string key in, a ProcessorInterface out; pairs with addProcessorInterface at case
		// 12.
		case 63:
			String processorKey;
			try {
				ObjectInput in = call.getInputStream();
				processorKey = (String) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			ProcessorInterface processor = ((Metadata) server).getProcessorInterface(processorKey);
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(processor);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// Same getter pattern; uses its own variable, not the shared prompt.
		case 64:
			call.releaseInputStream();
			BaseOMRPromptInterface currentPrompt = ((Metadata) server).getPrompt();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(currentPrompt);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// Same getter pattern, writing the prompt list.
		case 65:
			call.releaseInputStream();
			List prompts = ((Metadata) server).getPrompts();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(prompts);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// Declares propertyBag, which case 134 assigns and uses again through the shared switch
		// scope.
		case 66:
			call.releaseInputStream();
			PropertyBagInterface propertyBag = ((Metadata) server).getPropertyBag();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(propertyBag);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// Same getter pattern, writing the property-set list.
		case 67:
			call.releaseInputStream();
			List propertySets = ((Metadata) server).getPropertySets();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(propertySets);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// Same getter pattern, writing the remarks list; case 126 is the setter.
		case 68:
			call.releaseInputStream();
			List remarksList = ((Metadata) server).getRemarksList();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(remarksList);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// Same getter pattern, writing getReposId's string.
		case 69:
			call.releaseInputStream();
			String reposId = ((Metadata) server).getReposId();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(reposId);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// Same getter pattern, writing getReposKey's string.
		case 70:
			call.releaseInputStream();
			String reposKey = ((Metadata) server).getReposKey();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(reposKey);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// Same getter pattern, writing the RepositoryInterface; case 127 is the setter.
		case 71:
			call.releaseInputStream();
			RepositoryInterface repository = ((Metadata) server).getRepository();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(repository);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// Returns a plain Object, so whatever getRepositoryEntity yields must be serializable or
		// writeObject fails with MarshalException.
		case 72:
			call.releaseInputStream();
			Object repositoryEntity = ((Metadata) server).getRepositoryEntity();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(repositoryEntity);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// Same getter pattern, writing getRepositoryName's string.
		case 73:
			call.releaseInputStream();
			String repositoryName = ((Metadata) server).getRepositoryName();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(repositoryName);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// Same getter pattern, writing the responsible-party list.
		case 74:
			call.releaseInputStream();
			List responsibleParties = ((Metadata) server).getResponsibleParties();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(responsibleParties);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// Returns a primitive int through writeInt.
		case 75:
			call.releaseInputStream();
			int state = ((Metadata) server).getState();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeInt(state);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// Returns a primitive int through writeInt.
		case 76:
			call.releaseInputStream();
			int trackingId = ((Metadata) server).getTrackingId();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeInt(trackingId);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// Read through BaseDocumentSmartObjectStubImpl and written as a string.
		case 77:
			call.releaseInputStream();
			String type = ((BaseDocumentSmartObjectStubImpl) server).getType();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(type);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// Same getter pattern, writing the TypeDescriptorInterface.
		case 78:
			call.releaseInputStream();
			TypeDescriptorInterface typeDescriptor = ((Metadata) server).getTypeDescriptor();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(typeDescriptor);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// Same getter pattern, writing the UsageVersion object.
		case 79:
			call.releaseInputStream();
			UsageVersion usageVersion = ((Metadata) server).getUsageVersion();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(usageVersion);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// Same getter pattern, writing the list of objects this one is used by.
		case 80:
			call.releaseInputStream();
			List usedByPrototypes = ((Metadata) server).getUsedByPrototypes();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(usedByPrototypes);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// Same getter pattern, writing the MetadataInterface from getUsingPrototype; case 128 is
		// the setter.
		case 81:
			call.releaseInputStream();
			MetadataInterface usingPrototype = ((Metadata) server).getUsingPrototype();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(usingPrototype);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// One version name in, a MetadataInterface out, written with writeObject.
		case 82:
			String versionName;
			try {
				ObjectInput in = call.getInputStream();
				versionName = (String) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			MetadataInterface version = ((Metadata) server).getVersion(versionName);
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(version);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// One string in, a primitive boolean out through writeBoolean.
		case 83:
			String permissionName;
			try {
				ObjectInput in = call.getInputStream();
				permissionName = (String) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			boolean authorized = ((Metadata) server).isAuthorized(permissionName);
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeBoolean(authorized);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// No arguments; the boolean result is written with writeBoolean.
		case 84:
			call.releaseInputStream();
			boolean compatible = ((Metadata) server).isCompatible();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeBoolean(compatible);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// No arguments; the boolean result is written with writeBoolean.
		case 85:
			call.releaseInputStream();
			boolean deleted = ((Metadata) server).isDeleted();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeBoolean(deleted);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// No arguments; the boolean result is written with writeBoolean.
		case 86:
			call.releaseInputStream();
			boolean destroyed = ((Metadata) server).isDestroyed();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeBoolean(destroyed);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// A primitive int is read with readInt, then a string with readObject; the calling side
		// must write them with writeInt and writeObject in that order.
		case 87:
			int logLevel;
			String logSource;
			try {
				ObjectInput in = call.getInputStream();
				logLevel = in.readInt();
				logSource = (String) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			boolean loggingEnabled = ((Metadata) server).isLoggingEnabled(logLevel, logSource);
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeBoolean(loggingEnabled);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// No arguments; the boolean result is written with writeBoolean.
		case 88:
			call.releaseInputStream();
			boolean objectAlive = ((Metadata) server).isObjectAlive();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeBoolean(objectAlive);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// No arguments; the boolean result is written with writeBoolean.
		case 89:
			call.releaseInputStream();
			boolean readCompatible = ((Metadata) server).isReadCompatible();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeBoolean(readCompatible);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// Four arguments: an int via readInt, two strings and a Throwable via readObject, passed
		// in that order; the Throwable's class must be loadable here or the call fails with
		// UnmarshalException.
		case 90:
			int messageLevel;
			String messageArg1;
			String messageArg2;
			Throwable messageThrowable;
			try {
				ObjectInput in = call.getInputStream();
				messageLevel = in.readInt();
				messageArg1 = (String) in.readObject();
				messageArg2 = (String) in.readObject();
				messageThrowable = (Throwable) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) server).logMessage(messageLevel, messageArg1, messageArg2, messageThrowable);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// An int and two strings are read; the mapped string returned by mapNameToFilesystem is
		// written back.
		case 91:
			int nameMapArg1;
			String nameMapArg2;
			String nameMapArg3;
			try {
				ObjectInput in = call.getInputStream();
				nameMapArg1 = in.readInt();
				nameMapArg2 = (String) in.readObject();
				nameMapArg3 = (String) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			String mappedName = ((Metadata) server).mapNameToFilesystem(nameMapArg1, nameMapArg2, nameMapArg3);
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(mappedName);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// Same layout as case 91, an int and two strings, for mapUrlToFilesystem.
		case 92:
			int urlMapArg1;
			String urlMapArg2;
			String urlMapArg3;
			try {
				ObjectInput in = call.getInputStream();
				urlMapArg1 = in.readInt();
				urlMapArg2 = (String) in.readObject();
				urlMapArg3 = (String) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			String mappedUrl = ((Metadata) server).mapUrlToFilesystem(urlMapArg1, urlMapArg2, urlMapArg3);
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(mappedUrl);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// Same one-argument pattern, for the destination FolderInterface passed to moveTo; nothing
		// is returned.
		case 93:
			Object destinationFolder;
			try {
				ObjectInput in = call.getInputStream();
				destinationFolder = (FolderInterface) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) server).moveTo((FolderInterface) destinationFolder);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// No arguments; the Object returned by newServiceObject is written with writeObject and
		// must be serializable.
		case 94:
			call.releaseInputStream();
			Object serviceObject = ((Metadata) server).newServiceObject();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(serviceObject);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// No arguments; refresh runs and the empty normal return follows.
		case 95:
			call.releaseInputStream();
			((Metadata) server).refresh();
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// Remove counterpart of case 1, with the same one-argument pattern.
		case 96:
			Object accessControlToRemove;
			try {
				ObjectInput in = call.getInputStream();
				accessControlToRemove = (AccessControlEntryInterface) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) server).removeAccessControl((AccessControlEntryInterface) accessControlToRemove);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// Remove counterpart of case 4.
		case 97:
			Object documentToRemove;
			try {
				ObjectInput in = call.getInputStream();
				documentToRemove = (DocumentInterface) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) server).removeDocument((DocumentInterface) documentToRemove);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// Takes one string, the key of the extension to remove.
		case 98:
			String extensionToRemove;
			try {
				ObjectInput in = call.getInputStream();
				extensionToRemove = (String) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) server).removeExtension(extensionToRemove);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// Remove counterpart of case 6.
		case 99:
			Object groupToRemove;
			try {
				ObjectInput in = call.getInputStream();
				groupToRemove = (GroupInterface) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) server).removeGroup((GroupInterface) groupToRemove);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// Remove counterpart of case 7.
		case 100:
			Object implementorToRemove;
			try {
				ObjectInput in = call.getInputStream();
				implementorToRemove = (SoftwareComponentInterface) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) server).removeImplementor((SoftwareComponentInterface) implementorToRemove);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// Remove counterpart of case 8.
		case 101:
			String keywordToRemove;
			try {
				ObjectInput in = call.getInputStream();
				keywordToRemove = (String) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) server).removeKeyword(keywordToRemove);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// Removes by PropertyInterface only; there is no four-string remove overload.
		case 102:
			Object propertyToRemove;
			try {
				ObjectInput in = call.getInputStream();
				propertyToRemove = (PropertyInterface) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) server).removeObjectProperty((PropertyInterface) propertyToRemove);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// Remove counterpart of case 11, reading two lists in the same order.
		case 103:
			List removePermissionsArg1;
			List removePermissionsArg2;
			try {
				ObjectInput in = call.getInputStream();
				removePermissionsArg1 = (List) in.readObject();
				removePermissionsArg2 = (List) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) server).removePermissions(removePermissionsArg1, removePermissionsArg2);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// Assigns the shared prompt variable, as case 13 does, before passing it to removePrompt.
		case 104:
			try {
				ObjectInput in = call.getInputStream();
				prompt = (BaseOMRPromptInterface) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) server).removePrompt(prompt);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// Remove counterpart of case 14.
		case 105:
			Object propertySetToRemove;
			try {
				ObjectInput in = call.getInputStream();
				propertySetToRemove = (PropertySetInterface) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) server).removePropertySet((PropertySetInterface) propertySetToRemove);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// Remove counterpart of case 16.
		case 106:
			Object partyToRemove;
			try {
				ObjectInput in = call.getInputStream();
				partyToRemove = (Responsibility) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) server).removeResponsibleParty((Responsibility) partyToRemove);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// Remove counterpart of case 18.
		case 107:
			Object usedByPrototypeToRemove;
			try {
				ObjectInput in = call.getInputStream();
				usedByPrototypeToRemove = (MetadataInterface) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) server).removeUsedByPrototype((MetadataInterface) usedByPrototypeToRemove);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// No arguments; rollback runs and the empty normal return follows.
		case 108:
			call.releaseInputStream();
			((Metadata) server).rollback();
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// Name then value, as in case 2, passed to setAttribute.
		case 109:
			String newAttributeName;
			String newAttributeValue;
			try {
				ObjectInput in = call.getInputStream();
				newAttributeName = (String) in.readObject();
				newAttributeValue = (String) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) server).setAttribute(newAttributeName, newAttributeValue);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// The map replaces attributes through setAttributes; as in case 3, its contents are not
		// checked here.
		case 110:
			Object newAttributes;
			try {
				ObjectInput in = call.getInputStream();
				newAttributes = (Map) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) server).setAttributes((Map) newAttributes);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// Set through BaseDocumentSmartObjectStubImpl, like getDatabaseKey at case 34.
		case 111:
			String newDatabaseKey;
			try {
				ObjectInput in = call.getInputStream();
				newDatabaseKey = (String) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((BaseDocumentSmartObjectStubImpl) server).setDatabaseKey(newDatabaseKey);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// No arguments; setDeleted runs, and its effect can then be read through isDeleted at case
		// 85.
		case 112:
			call.releaseInputStream();
			((Metadata) server).setDeleted();
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// One string passed to setDescription.
		case 113:
			String newDescription;
			try {
				ObjectInput in = call.getInputStream();
				newDescription = (String) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) server).setDescription(newDescription);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// The list arrives as one object and is passed to setDocuments.
		case 114:
			Object newDocuments;
			try {
				ObjectInput in = call.getInputStream();
				newDocuments = (List) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) server).setDocuments((List) newDocuments);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// The list arrives as one object and is passed to setExtensions.
		case 115:
			Object newExtensions;
			try {
				ObjectInput in = call.getInputStream();
				newExtensions = (List) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) server).setExtensions((List) newExtensions);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// One string passed to setGUID.
		case 116:
			String newGuid;
			try {
				ObjectInput in = call.getInputStream();
				newGuid = (String) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) server).setGUID(newGuid);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// The list arrives as one object and is passed to setGroups.
		case 117:
			Object newGroups;
			try {
				ObjectInput in = call.getInputStream();
				newGroups = (List) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) server).setGroups((List) newGroups);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// Reads a primitive boolean, and readBoolean cannot throw ClassNotFoundException, so only
		// IOException is caught; the boolean returned by setIsShared is written back.
		case 118:
			boolean shareArg;
			try {
				ObjectInput in = call.getInputStream();
				shareArg = in.readBoolean();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			boolean shareResult = ((BaseDocumentSmartObjectStubImpl) server).setIsShared(shareArg);
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeBoolean(shareResult);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// The list arrives as one object and is passed to setKeywords.
		case 119:
			Object newKeywords;
			try {
				ObjectInput in = call.getInputStream();
				newKeywords = (List) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) server).setKeywords((List) newKeywords);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// One string passed to setName.
		case 120:
			String newName;
			try {
				ObjectInput in = call.getInputStream();
				newName = (String) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) server).setName(newName);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// The list arrives as one object and is passed to setObjectProperties.
		case 121:
			Object newObjectProperties;
			try {
				ObjectInput in = call.getInputStream();
				newObjectProperties = (List) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) server).setObjectProperties((List) newObjectProperties);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// Identity then permission, read in the same order as in case 58, passed to setPermission.
		case 122:
			Object targetIdentity;
			Object newPermission;
			try {
				ObjectInput in = call.getInputStream();
				targetIdentity = (IdentityInterface) in.readObject();
				newPermission = (PermissionInterface) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) server).setPermission((IdentityInterface) targetIdentity, (PermissionInterface) newPermission);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// One PropertyGroupInterface passed to setPrimaryPropertyGroup.
		case 123:
			Object newPrimaryPropertyGroup;
			try {
				ObjectInput in = call.getInputStream();
				newPrimaryPropertyGroup = (PropertyGroupInterface) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) server).setPrimaryPropertyGroup((PropertyGroupInterface) newPrimaryPropertyGroup);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// Third user of the shared prompt variable, assigned here before setPrompt reads it.
		case 124:
			try {
				ObjectInput in = call.getInputStream();
				prompt = (BaseOMRPromptInterface) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) server).setPrompt(prompt);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// The list arrives as one object and is passed to setPrompts.
		case 125:
			Object newPrompts;
			try {
				ObjectInput in = call.getInputStream();
				newPrompts = (List) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) server).setPrompts((List) newPrompts);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// The list arrives as one object and is passed to setRemarksList.
		case 126:
			Object newRemarksList;
			try {
				ObjectInput in = call.getInputStream();
				newRemarksList = (List) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) server).setRemarksList((List) newRemarksList);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// The RepositoryInterface arrives serialized and is passed to setRepository.
		case 127:
			Object newRepository;
			try {
				ObjectInput in = call.getInputStream();
				newRepository = (RepositoryInterface) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) server).setRepository((RepositoryInterface) newRepository);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// One MetadataInterface passed to setUsingPrototype.
		case 128:
			Object newUsingPrototype;
			try {
				ObjectInput in = call.getInputStream();
				newUsingPrototype = (MetadataInterface) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) server).setUsingPrototype((MetadataInterface) newUsingPrototype);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// No arguments; the MetadataInterface returned by startTransaction is written back with
		// writeObject.
		case 129:
			call.releaseInputStream();
			MetadataInterface transaction = ((Metadata) server).startTransaction();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(transaction);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// The byte array is sent with writeObject as one object, not as raw bytes, so the caller
		// must read it with readObject.
		case 130:
			call.releaseInputStream();
			byte[] bytes = ((Metadata) server).toByteArray();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(bytes);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// One MetadataInterface passed to transactionEvent; see case 17 for
		// addTransactionListener.
		case 131:
			Object transactionSource;
			try {
				ObjectInput in = call.getInputStream();
				transactionSource = (MetadataInterface) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) server).transactionEvent((MetadataInterface) transactionSource);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// No arguments; uncheckout runs and the empty normal return follows.
		case 132:
			call.releaseInputStream();
			((Metadata) server).uncheckout();
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// No arguments; update runs and the empty normal return follows.
		case 133:
			call.releaseInputStream();
			((Metadata) server).update();
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// Reuses propertyBag from case 66 through the shared switch scope; it is assigned here
		// from the stream before updateFromBag reads it.
		case 134:
			try {
				ObjectInput in = call.getInputStream();
				propertyBag = (PropertyBagInterface) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) server).updateFromBag(propertyBag);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// Last table entry, index 135; version runs with no arguments and returns nothing.
		case 135:
			call.releaseInputStream();
			((Metadata) server).version();
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// Any opnum outside 0 to 135 has no operation; it is rejected before any input is read or
		// any server method runs.
		default:
			throw new UnmarshalException("invalid method number");
		}
	}

	/**
	 * Returns a clone of the table, so callers can read the numbering but cannot reorder or
	 * replace the entries that dispatch relies on; the Operation objects themselves are shared
	 * with the table.
	 */
	public Operation[] getOperations() {
		try {
			return (Operation[]) operations.clone();
		} catch (Throwable thrown) {
			// Passes any Throwable on unchanged, without wrapping it; the throw keyword only
			// satisfies the compiler that this path ends.
			throw rethrowUnchecked(thrown);
		}
	}

	/**
	 * The unchecked cast to T is erased at run time, so the given Throwable is thrown as it is,
	 * even if it is a checked exception, while the caller need not declare it. The
	 * RuntimeException return type exists only so that callers can write throw before the call.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
