/*
 * Serves remote calls on a RemoteTagExplorerConSOImpl object. It turns an operation number and
 * serialized arguments into a direct method call, then serializes the answer back. The RMI runtime
 * calls dispatch with the target, the open RemoteCall, the operation number and an interface hash.
 * The hash is checked first. The operation number then picks the switch branch whose number is
 * that operation's index in the operations table. A branch reads its arguments in parameter order,
 * releases the input stream, calls the method through a Metadata or
 * BaseDocumentSmartObjectStubImpl view of the target, and opens the result stream to send a normal
 * return. The only state is the final static operations table and hash, and getOperations hands
 * out a copy of that table.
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
 * The skeleton holds no instance fields, so nothing from one call is kept for the next; each
 * dispatch works only on its parameters and the static constants.
 */
public final class RemoteTagExplorerConSOImpl_Skel implements Skeleton {

	/**
	 * Text signatures of the remote methods, sorted alphabetically by name with overloads side by
	 * side. The position of each entry is the operation number its switch branch in dispatch
	 * answers to. Inserting or removing an entry renumbers every later one, so this table and the
	 * switch must change together. dispatch never reads this text; it only matters to whoever asks
	 * for the table through getOperations.
	 */
	private static final Operation[] operations = { new Operation(
			"void add()"),
			new Operation(
					"void addAccessControl(com.ralnoro.services.information.metadata.AccessControlEntryInterface)"),
			new Operation("void addAttribute(java.lang.String, java.lang.String)"),
			new Operation("void addAttributes(java.util.Map)"),
			new Operation(
					"void addDocument(com.ralnoro.services.information.metadata.DocumentInterface)"),
			new Operation(
					"void addExtension(java.lang.String, java.lang.String, java.lang.String)"),
			new Operation(
					"void addGroup(com.ralnoro.services.information.metadata.GroupInterface)"),
			new Operation(
					"void addImplementor(com.ralnoro.services.information.metadata.SoftwareComponentInterface)"),
			new Operation("void addKeyword(java.lang.String)"),
			new Operation(
					"void addNoteTextStore(com.ralnoro.services.information.metadata.TextStoreInterface)"),
			new Operation(
					"com.ralnoro.services.information.metadata.TextStoreInterface addNoteTextStore(java.lang.String, java.lang.String, java.lang.String, java.lang.String)"),
			new Operation(
					"void addObjectProperty(com.ralnoro.services.information.metadata.PropertyInterface)"),
			new Operation(
					"void addObjectProperty(java.lang.String, java.lang.String, java.lang.String, java.lang.String)"),
			new Operation(
					"void addPermissions(java.util.List, java.util.List)"),
			new Operation("void addProcessorInterface(java.lang.String, com.ralnoro.services.information.publicobject.ProcessorInterface)"),
			new Operation("void addPrompt(com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface)"),
			new Operation(
					"void addPropertySet(com.ralnoro.services.information.metadata.PropertySetInterface)"),
			new Operation(
					"void addRemark(com.ralnoro.services.information.metadata.RemarksInterface)"),
			new Operation(
					"void addResponsibleParty(com.ralnoro.services.information.publicobject.Responsibility)"),
			new Operation(
					"void addTransactionListener(com.ralnoro.services.information.metadata.MetadataInterface)"),
			new Operation(
					"void addUsedByPrototype(com.ralnoro.services.information.metadata.MetadataInterface)"),
			new Operation("void checkin()"),
			new Operation("void checkout()"),
			new Operation("void commit()"),
			new Operation(
					"com.ralnoro.services.information.metadata.MetadataInterface copyTo(com.ralnoro.services.information.metadata.FolderInterface, java.lang.String)"),
			new Operation("int countAssociatedObjects(java.lang.String)"),
			new Operation("void delete()"),
			new Operation("void deleteAttribute(java.lang.String)"),
			new Operation("void deleteAttributes(java.util.List)"),
			new Operation("void destroy()"),
			new Operation("java.util.List getAccessControls()"),
			new Operation("java.lang.String getAttribute(java.lang.String)"),
			new Operation("java.util.Map getAttributes()"),
			new Operation(
					"com.ralnoro.services.information.metadata.AuthorizationUtilInterface getAuthorizationUtil()"),
			new Operation(
					"com.ralnoro.services.information.publicobject.PublicObjectContainerInterface getContainer()"),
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
			new Operation(
					"com.ralnoro.services.information.metadata.TextStoreInterface getNoteTextStore(java.lang.String, java.lang.String)"),
			new Operation("java.util.List getNoteTextStores()"),
			new Operation(
					"java.util.List getNoteTextStoresByRole(java.lang.String)"),
			new Operation("java.util.List getObjectProperties()"),
			new Operation("java.net.URI getObjectURI()"),
			new Operation("com.ralnoro.services.information.metadata.FolderInterface getParent()"),
			new Operation("java.lang.String getParentPath(java.lang.String)"),
			new Operation("java.util.List getParents()"),
			new Operation("java.lang.String getPath(java.lang.String)"),
			new Operation(
					"com.ralnoro.services.information.metadata.PathUrl getPathUrl()"),
			new Operation("java.util.List getPaths(java.lang.String)"),
			new Operation(
					"com.ralnoro.services.security.PermissionInterface getPermission(com.ralnoro.services.information.metadata.IdentityInterface, com.ralnoro.services.security.PermissionInterface)"),
			new Operation(
					"java.util.List getPermissions(com.ralnoro.services.information.metadata.IdentityInterface)"),
			new Operation(
					"java.util.List getPermissions(com.ralnoro.services.information.metadata.IdentityInterface, java.lang.String[])"),
			new Operation("java.util.List getPreviousVersionNames()"),
			new Operation(
					"com.ralnoro.services.information.metadata.PropertyGroupInterface getPrimaryPropertyGroup()"),
			new Operation("com.ralnoro.services.information.publicobject.ProcessorInterface getProcessorInterface(java.lang.String)"),
			new Operation("com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface getPrompt()"),
			new Operation("java.util.List getPrompts()"),
			new Operation(
					"com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface getPropertyBag()"),
			new Operation("java.util.List getPropertySets()"),
			new Operation("java.util.List getRemarksList()"),
			new Operation("java.lang.String getReposId()"),
			new Operation("java.lang.String getReposKey()"),
			new Operation(
					"com.ralnoro.services.information.RepositoryInterface getRepository()"),
			new Operation("java.lang.Object getRepositoryEntity()"),
			new Operation("java.lang.String getRepositoryName()"),
			new Operation("java.util.List getResponsibleParties()"),
			new Operation("int getState()"),
			new Operation("int getTrackingId()"),
			new Operation("java.lang.String getType()"),
			new Operation(
					"com.ralnoro.services.information.publicobject.TypeDescriptorInterface getTypeDescriptor()"),
			new Operation("com.ralnoro.util.UsageVersion getUsageVersion()"),
			new Operation("java.util.List getUsedByPrototypes()"),
			new Operation(
					"com.ralnoro.services.information.metadata.MetadataInterface getUsingPrototype()"),
			new Operation(
					"com.ralnoro.services.information.metadata.MetadataInterface getVersion(java.lang.String)"),
			new Operation("boolean isAuthorized(java.lang.String)"),
			new Operation("boolean isCompatible()"),
			new Operation("boolean isDeleted()"),
			new Operation("boolean isDestroyed()"),
			new Operation("boolean isLoggingEnabled(int, java.lang.String)"),
			new Operation("boolean isObjectAlive()"),
			new Operation("boolean isReadCompatible()"),
			new Operation(
					"void logMessage(int, java.lang.String, java.lang.String, java.lang.Throwable)"),
			new Operation(
					"java.lang.String mapNameToFilesystem(int, java.lang.String, java.lang.String)"),
			new Operation(
					"java.lang.String mapUrlToFilesystem(int, java.lang.String, java.lang.String)"),
			new Operation(
					"void moveTo(com.ralnoro.services.information.metadata.FolderInterface)"),
			new Operation("java.lang.Object newServiceObject()"),
			new Operation("void refresh()"),
			new Operation(
					"void removeAccessControl(com.ralnoro.services.information.metadata.AccessControlEntryInterface)"),
			new Operation(
					"void removeDocument(com.ralnoro.services.information.metadata.DocumentInterface)"),
			new Operation("void removeExtension(java.lang.String)"),
			new Operation(
					"void removeGroup(com.ralnoro.services.information.metadata.GroupInterface)"),
			new Operation(
					"void removeImplementor(com.ralnoro.services.information.metadata.SoftwareComponentInterface)"),
			new Operation("void removeKeyword(java.lang.String)"),
			new Operation(
					"void removeNoteTextStore(com.ralnoro.services.information.metadata.TextStoreInterface)"),
			new Operation(
					"void removeObjectProperty(com.ralnoro.services.information.metadata.PropertyInterface)"),
			new Operation(
					"void removePermissions(java.util.List, java.util.List)"),
			new Operation(
					"void removePrompt(com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface)"),
			new Operation(
					"void removePropertySet(com.ralnoro.services.information.metadata.PropertySetInterface)"),
			new Operation(
					"void removeResponsibleParty(com.ralnoro.services.information.publicobject.Responsibility)"),
			new Operation(
					"void removeResponsiblePartyByIdentity(com.ralnoro.services.information.publicobject.Responsibility)"),
			new Operation(
					"void removeUsedByPrototype(com.ralnoro.services.information.metadata.MetadataInterface)"),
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
			new Operation(
					"void setPermission(com.ralnoro.services.information.metadata.IdentityInterface, com.ralnoro.services.security.PermissionInterface)"),
			new Operation(
					"void setPrimaryPropertyGroup(com.ralnoro.services.information.metadata.PropertyGroupInterface)"),
			new Operation(
					"void setPrompt(com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface)"),
			new Operation("void setPrompts(java.util.List)"),
			new Operation("void setRemarksList(java.util.List)"),
			new Operation(
					"void setRepository(com.ralnoro.services.information.RepositoryInterface)"),
			new Operation(
					"void setUsingPrototype(com.ralnoro.services.information.metadata.MetadataInterface)"),
			new Operation(
					"com.ralnoro.services.information.metadata.MetadataInterface startTransaction()"),
			new Operation("byte toByteArray()[]"),
			new Operation(
					"void transactionEvent(com.ralnoro.services.information.metadata.MetadataInterface)"),
			new Operation("void uncheckout()"),
			new Operation("void update()"),
			new Operation(
					"void updateFromBag(com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface)"),
			new Operation("void version()") };
	/**
	 * Compared with the hash sent on every call; only a call carrying exactly this value gets past
	 * the first check in dispatch.
	 */
	private static final long interfaceHash = -171608492724682600L;

	// Each case reads the arguments, releases the input stream, invokes the server method and writes the result.
	public void dispatch(Remote obj, RemoteCall call,
			int opnum, long hash) throws Exception {
		// A mismatched hash means the caller and this skeleton disagree about the remote
		// interface. The call is refused before any argument is read and before the target is
		// touched.
		if (hash != interfaceHash)
			throw new SkeletonMismatchException("interface hash mismatch");
		// The target is cast once to its concrete class. An object of any other class makes
		// dispatch fail with ClassCastException before the switch is reached.
		RemoteTagExplorerConSOImpl server = (RemoteTagExplorerConSOImpl) obj;
		// Declared once for all branches and assigned only inside the branch that needs them;
		// branches with nothing to read never touch in.
		ObjectInput in;
		// Set only by branches that send a value back; void branches open the result stream but
		// discard the returned stream.
		ObjectOutput out;
		// The number chooses the branch with the same index in operations. For example, opnum 25
		// matches "int countAssociatedObjects(java.lang.String)" at index 25, and that branch
		// reads one string and writes one int.
		switch (opnum) {
		// Operation 0, add(): there are no arguments, so the input stream is released at once. The
		// result stream is still opened with true so the caller gets a normal-return reply for a
		// void method.
		case 0:
			call.releaseInputStream();
			((Metadata) server).add();
			// The result stream is opened only after the server method has run. An I/O failure
			// here surfaces as MarshalException even though the call's side effects have already
			// happened.
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// Operation 1, addAccessControl, takes one AccessControlEntryInterface. A null sent by the
		// caller arrives as null and is passed on, because casting null never fails.
		case 1: {
			AccessControlEntryInterface accessControl;
			try {
				in = call.getInputStream();
				// If the stream holds an object of another type, this cast throws
				// ClassCastException, which is not translated. Only IOException and
				// ClassNotFoundException become UnmarshalException below.
				accessControl = (AccessControlEntryInterface) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				// Releasing in finally frees the input stream both when the arguments were read
				// and when reading failed. Release happens before the server method runs or before
				// the error propagates.
				call.releaseInputStream();
			}
			((Metadata) server).addAccessControl(accessControl);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 2, addAttribute, reads two strings in parameter order, name then value.
		// Swapping the two reads would silently swap what the server receives.
		case 2: {
			String name;
			String value;
			try {
				in = call.getInputStream();
				name = (String) in.readObject();
				value = (String) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) server).addAttribute(name, value);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 3, addAttributes, receives the whole Map as one serialized object. Its keys
		// and values must be classes loadable here, otherwise ClassNotFoundException becomes
		// UnmarshalException.
		case 3: {
			Map attributes;
			try {
				in = call.getInputStream();
				attributes = (Map) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) server).addAttributes(attributes);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 4, addDocument, takes a single DocumentInterface. The method is void, so only
		// the normal-return header is written back.
		case 4: {
			DocumentInterface document;
			try {
				in = call.getInputStream();
				document = (DocumentInterface) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) server).addDocument(document);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 5, addExtension, reads three strings in order. The stream carries no parameter
		// names, so the order of these reads alone matches values to parameters.
		case 5: {
			String first;
			String second;
			String third;
			try {
				in = call.getInputStream();
				first = (String) in.readObject();
				second = (String) in.readObject();
				third = (String) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) server).addExtension(first, second, third);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 6, addGroup, takes one GroupInterface argument. removeGroup is operation 106.
		case 6: {
			GroupInterface group;
			try {
				in = call.getInputStream();
				group = (GroupInterface) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) server).addGroup(group);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 7, addImplementor, reads one SoftwareComponentInterface and hands it to the
		// server.
		case 7: {
			SoftwareComponentInterface implementor;
			try {
				in = call.getInputStream();
				implementor = (SoftwareComponentInterface) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) server).addImplementor(implementor);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 8, addKeyword, takes a single string. The matching removal is operation 108.
		case 8: {
			String keyword;
			try {
				in = call.getInputStream();
				keyword = (String) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) server).addKeyword(keyword);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 9 is the one-argument addNoteTextStore overload. Its four-string overload is
		// operation 10, because each signature in the table gets its own index.
		case 9: {
			TextStoreInterface textStore;
			try {
				in = call.getInputStream();
				textStore = (TextStoreInterface) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) server).addNoteTextStore(textStore);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 10 is the four-string addNoteTextStore overload. Unlike operation 9, it
		// returns the created TextStoreInterface, which is written back after the normal-return
		// header.
		case 10: {
			String first;
			String second;
			String third;
			String fourth;
			try {
				in = call.getInputStream();
				first = (String) in.readObject();
				second = (String) in.readObject();
				third = (String) in.readObject();
				fourth = (String) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			// The server call sits outside any try, so an exception it throws leaves dispatch
			// unchanged and no result stream is opened here.
			TextStoreInterface result = ((Metadata) server)
					.addNoteTextStore(first, second, third, fourth);
			try {
				out = call.getResultStream(true);
				// If the returned object cannot be serialized, writeObject raises an IOException,
				// which is reported as MarshalException.
				out.writeObject(result);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 11, addObjectProperty, takes a PropertyInterface. The four-string overload
		// follows as operation 12.
		case 11: {
			PropertyInterface property;
			try {
				in = call.getInputStream();
				property = (PropertyInterface) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) server).addObjectProperty(property);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 12, addObjectProperty, reads four strings from first to fourth, matching the
		// signature at index 12 of the operations table.
		case 12: {
			String first;
			String second;
			String third;
			String fourth;
			try {
				in = call.getInputStream();
				first = (String) in.readObject();
				second = (String) in.readObject();
				third = (String) in.readObject();
				fourth = (String) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) server).addObjectProperty(first, second, third, fourth);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 13, addPermissions, reads two lists as separate objects, first then second,
		// and passes them in that order. removePermissions, operation 111, uses the same layout.
		case 13: {
			List firstList;
			List secondList;
			try {
				in = call.getInputStream();
				firstList = (List) in.readObject();
				secondList = (List) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) server).addPermissions(firstList, secondList);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 14, addProcessorInterface, reads a string name followed by a
		// ProcessorInterface object. The lookup by name is operation 70.
		case 14: {
			String name;
			ProcessorInterface processor;
			try {
				in = call.getInputStream();
				name = (String) in.readObject();
				processor = (ProcessorInterface) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) server).addProcessorInterface(name, processor);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 15, addPrompt, takes one BaseOMRPromptInterface. removePrompt is 112 and
		// setPrompt is 134.
		case 15: {
			BaseOMRPromptInterface prompt;
			try {
				in = call.getInputStream();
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
		}
		// Operation 16, addPropertySet, takes one PropertySetInterface. removePropertySet is
		// operation 113.
		case 16: {
			PropertySetInterface propertySet;
			try {
				in = call.getInputStream();
				propertySet = (PropertySetInterface) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) server).addPropertySet(propertySet);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 17, addRemark, takes one RemarksInterface. Operation 136 replaces the whole
		// remarks list instead.
		case 17: {
			RemarksInterface remark;
			try {
				in = call.getInputStream();
				remark = (RemarksInterface) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) server).addRemark(remark);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 18, addResponsibleParty, takes one Responsibility. The two removal variants
		// are operations 114 and 115.
		case 18: {
			Responsibility responsibility;
			try {
				in = call.getInputStream();
				responsibility = (Responsibility) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) server).addResponsibleParty(responsibility);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 19, addTransactionListener, receives the listener as a MetadataInterface
		// object. Operation 141 delivers transaction events to such an object.
		case 19: {
			MetadataInterface listener;
			try {
				in = call.getInputStream();
				listener = (MetadataInterface) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) server).addTransactionListener(listener);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 20, addUsedByPrototype, takes one MetadataInterface. Its removal counterpart
		// is operation 116.
		case 20: {
			MetadataInterface prototype;
			try {
				in = call.getInputStream();
				prototype = (MetadataInterface) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) server).addUsedByPrototype(prototype);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 21, checkin, has no arguments and no result. It releases input, calls the
		// server, then opens the result stream.
		case 21:
			call.releaseInputStream();
			((Metadata) server).checkin();
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// Operation 22, checkout, has the same shape as checkin; uncheckout is operation 142.
		case 22:
			call.releaseInputStream();
			((Metadata) server).checkout();
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// Operation 23, commit, has no arguments; rollback, with the same shape, is operation 117.
		case 23:
			call.releaseInputStream();
			((Metadata) server).commit();
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// Operation 24, copyTo, reads a FolderInterface and then a name string. The
		// MetadataInterface the server returns is sent back as the result.
		case 24: {
			FolderInterface folder;
			String name;
			try {
				in = call.getInputStream();
				folder = (FolderInterface) in.readObject();
				name = (String) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			MetadataInterface result = ((Metadata) server).copyTo(folder, name);
			try {
				out = call.getResultStream(true);
				out.writeObject(result);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 25, countAssociatedObjects, takes one type string and returns an int.
		case 25: {
			String type;
			try {
				in = call.getInputStream();
				type = (String) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			int result = ((Metadata) server).countAssociatedObjects(type);
			try {
				out = call.getResultStream(true);
				// The int is sent as a primitive with writeInt, so the caller must read it back
				// with readInt rather than readObject.
				out.writeInt(result);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 26, delete, is called through the BaseDocumentSmartObjectStubImpl view. The
		// same view is used for getDatabaseKey, getIsShared, getType, setDatabaseKey and
		// setIsShared. All other operations go through Metadata, so the target must be both for
		// every branch to work.
		case 26:
			call.releaseInputStream();
			((BaseDocumentSmartObjectStubImpl) server).delete();
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// Operation 27, deleteAttribute, removes one attribute by name. Operation 28 deletes
		// several at once.
		case 27: {
			String name;
			try {
				in = call.getInputStream();
				name = (String) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) server).deleteAttribute(name);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 28, deleteAttributes, receives the names as one serialized List, so every
		// element's class must be loadable here.
		case 28: {
			List names;
			try {
				in = call.getInputStream();
				names = (List) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) server).deleteAttributes(names);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 29, destroy, takes no arguments and returns nothing. isDestroyed is operation
		// 93.
		case 29:
			call.releaseInputStream();
			((Metadata) server).destroy();
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// Operation 30, getAccessControls, has no arguments, so input is released before the
		// getter runs. The List and its elements are serialized as one object graph.
		case 30: {
			call.releaseInputStream();
			List result = ((Metadata) server).getAccessControls();
			try {
				out = call.getResultStream(true);
				out.writeObject(result);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 31, getAttribute, looks up one attribute by name. A null result is written as
		// null and read back as null by the caller.
		case 31: {
			String name;
			try {
				in = call.getInputStream();
				name = (String) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			String result = ((Metadata) server).getAttribute(name);
			try {
				out = call.getResultStream(true);
				out.writeObject(result);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 32, getAttributes, returns the Map as one serialized object.
		case 32: {
			call.releaseInputStream();
			Map result = ((Metadata) server).getAttributes();
			try {
				out = call.getResultStream(true);
				out.writeObject(result);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 33, getAuthorizationUtil. The returned object must be serializable or an
		// exported remote object for writeObject to succeed.
		case 33: {
			call.releaseInputStream();
			AuthorizationUtilInterface result = ((Metadata) server).getAuthorizationUtil();
			try {
				out = call.getResultStream(true);
				out.writeObject(result);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 34, getContainer, returns a PublicObjectContainerInterface.
		case 34: {
			call.releaseInputStream();
			PublicObjectContainerInterface result = ((Metadata) server).getContainer();
			try {
				out = call.getResultStream(true);
				out.writeObject(result);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 35, getCreateDate, is sent as a serialized java.util.Date; getModifyDate is
		// operation 52.
		case 35: {
			call.releaseInputStream();
			Date result = ((Metadata) server).getCreateDate();
			try {
				out = call.getResultStream(true);
				out.writeObject(result);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 36, getCreatedBy, returns a string. getModifiedBy is operation 51.
		case 36: {
			call.releaseInputStream();
			String result = ((Metadata) server).getCreatedBy();
			try {
				out = call.getResultStream(true);
				out.writeObject(result);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 37, getDatabaseKey, is called on the BaseDocumentSmartObjectStubImpl view. The
		// setter, operation 120, uses the same view.
		case 37: {
			call.releaseInputStream();
			String result = ((BaseDocumentSmartObjectStubImpl) server).getDatabaseKey();
			try {
				out = call.getResultStream(true);
				out.writeObject(result);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 38, getDescription; setDescription is operation 122.
		case 38: {
			call.releaseInputStream();
			String result = ((Metadata) server).getDescription();
			try {
				out = call.getResultStream(true);
				out.writeObject(result);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 39, getDocuments, returns a List; setDocuments is operation 123.
		case 39: {
			call.releaseInputStream();
			List result = ((Metadata) server).getDocuments();
			try {
				out = call.getResultStream(true);
				out.writeObject(result);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 40, getEntityKey, returns a string with no arguments read.
		case 40: {
			call.releaseInputStream();
			String result = ((Metadata) server).getEntityKey();
			try {
				out = call.getResultStream(true);
				out.writeObject(result);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 41, getEntityURL, returns its value as a plain string, not a URI object.
		// getObjectURI, operation 58, returns a URI.
		case 41: {
			call.releaseInputStream();
			String result = ((Metadata) server).getEntityURL();
			try {
				out = call.getResultStream(true);
				out.writeObject(result);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 42, getExtensions; setExtensions is operation 124.
		case 42: {
			call.releaseInputStream();
			List result = ((Metadata) server).getExtensions();
			try {
				out = call.getResultStream(true);
				out.writeObject(result);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 43, getGUID; setGUID is operation 125.
		case 43: {
			call.releaseInputStream();
			String result = ((Metadata) server).getGUID();
			try {
				out = call.getResultStream(true);
				out.writeObject(result);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 44, getGroups, returns a List; setGroups is operation 126.
		case 44: {
			call.releaseInputStream();
			List result = ((Metadata) server).getGroups();
			try {
				out = call.getResultStream(true);
				out.writeObject(result);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 45, getIdentifier, returns a string.
		case 45: {
			call.releaseInputStream();
			String result = ((Metadata) server).getIdentifier();
			try {
				out = call.getResultStream(true);
				out.writeObject(result);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 46, getIdentities, returns a List.
		case 46: {
			call.releaseInputStream();
			List result = ((Metadata) server).getIdentities();
			try {
				out = call.getResultStream(true);
				out.writeObject(result);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 47, getImplementors, returns a List.
		case 47: {
			call.releaseInputStream();
			List result = ((Metadata) server).getImplementors();
			try {
				out = call.getResultStream(true);
				out.writeObject(result);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 48, getIsShared, is called through the BaseDocumentSmartObjectStubImpl view.
		case 48: {
			call.releaseInputStream();
			boolean result = ((BaseDocumentSmartObjectStubImpl) server).getIsShared();
			try {
				out = call.getResultStream(true);
				// The boolean goes out as one primitive via writeBoolean, matching a readBoolean
				// on the calling side.
				out.writeBoolean(result);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 49, getKeywords; setKeywords is operation 128.
		case 49: {
			call.releaseInputStream();
			List result = ((Metadata) server).getKeywords();
			try {
				out = call.getResultStream(true);
				out.writeObject(result);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 50, getLockedBy, returns a string.
		case 50: {
			call.releaseInputStream();
			String result = ((Metadata) server).getLockedBy();
			try {
				out = call.getResultStream(true);
				out.writeObject(result);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 51, getModifiedBy, returns a string.
		case 51: {
			call.releaseInputStream();
			String result = ((Metadata) server).getModifiedBy();
			try {
				out = call.getResultStream(true);
				out.writeObject(result);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 52, getModifyDate, returns a serialized Date.
		case 52: {
			call.releaseInputStream();
			Date result = ((Metadata) server).getModifyDate();
			try {
				out = call.getResultStream(true);
				out.writeObject(result);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 53, getName; setName is operation 129.
		case 53: {
			call.releaseInputStream();
			String result = ((Metadata) server).getName();
			try {
				out = call.getResultStream(true);
				out.writeObject(result);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 54, getNoteTextStore, reads two strings in order, first then second, and sends
		// back the returned TextStoreInterface.
		case 54: {
			String first;
			String second;
			try {
				in = call.getInputStream();
				first = (String) in.readObject();
				second = (String) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			TextStoreInterface result = ((Metadata) server).getNoteTextStore(first, second);
			try {
				out = call.getResultStream(true);
				out.writeObject(result);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 55, getNoteTextStores, returns every note text store as one List; operation 56
		// filters by role.
		case 55: {
			call.releaseInputStream();
			List result = ((Metadata) server).getNoteTextStores();
			try {
				out = call.getResultStream(true);
				out.writeObject(result);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 56, getNoteTextStoresByRole, takes one role string and returns a List.
		case 56: {
			String role;
			try {
				in = call.getInputStream();
				role = (String) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			List result = ((Metadata) server).getNoteTextStoresByRole(role);
			try {
				out = call.getResultStream(true);
				out.writeObject(result);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 57, getObjectProperties; setObjectProperties is operation 131.
		case 57: {
			call.releaseInputStream();
			List result = ((Metadata) server).getObjectProperties();
			try {
				out = call.getResultStream(true);
				out.writeObject(result);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 58, getObjectURI, is written as a serialized java.net.URI.
		case 58: {
			call.releaseInputStream();
			URI result = ((Metadata) server).getObjectURI();
			try {
				out = call.getResultStream(true);
				out.writeObject(result);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 59, getParent, returns a FolderInterface; operation 61 returns all parents as
		// a List.
		case 59: {
			call.releaseInputStream();
			FolderInterface result = ((Metadata) server).getParent();
			try {
				out = call.getResultStream(true);
				out.writeObject(result);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 60, getParentPath, takes one string and returns one string.
		case 60: {
			String path;
			try {
				in = call.getInputStream();
				path = (String) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			String result = ((Metadata) server).getParentPath(path);
			try {
				out = call.getResultStream(true);
				out.writeObject(result);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 61, getParents, returns a List with no arguments read.
		case 61: {
			call.releaseInputStream();
			List result = ((Metadata) server).getParents();
			try {
				out = call.getResultStream(true);
				out.writeObject(result);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 62, getPath, takes one string and returns one string; operation 64 returns a
		// List for the same kind of argument.
		case 62: {
			String path;
			try {
				in = call.getInputStream();
				path = (String) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			String result = ((Metadata) server).getPath(path);
			try {
				out = call.getResultStream(true);
				out.writeObject(result);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 63, getPathUrl, returns a PathUrl object.
		case 63: {
			call.releaseInputStream();
			PathUrl result = ((Metadata) server).getPathUrl();
			try {
				out = call.getResultStream(true);
				out.writeObject(result);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 64, getPaths, takes one string and returns a List.
		case 64: {
			String path;
			try {
				in = call.getInputStream();
				path = (String) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			List result = ((Metadata) server).getPaths(path);
			try {
				out = call.getResultStream(true);
				out.writeObject(result);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 65, getPermission, reads an identity and then a permission, and returns a
		// PermissionInterface.
		case 65: {
			IdentityInterface identity;
			PermissionInterface permission;
			try {
				in = call.getInputStream();
				identity = (IdentityInterface) in.readObject();
				permission = (PermissionInterface) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			PermissionInterface result = ((Metadata) server).getPermission(identity, permission);
			try {
				out = call.getResultStream(true);
				out.writeObject(result);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 66 is the one-argument getPermissions overload. The overload that also takes
		// permission names is operation 67.
		case 66: {
			IdentityInterface identity;
			try {
				in = call.getInputStream();
				identity = (IdentityInterface) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			List result = ((Metadata) server).getPermissions(identity);
			try {
				out = call.getResultStream(true);
				out.writeObject(result);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 67, getPermissions, reads an identity and then a String[].
		case 67: {
			IdentityInterface identity;
			String[] permissionNames;
			try {
				in = call.getInputStream();
				identity = (IdentityInterface) in.readObject();
				// The String[] arrives as one serialized array object, so null and empty arrays
				// both pass through exactly as sent.
				permissionNames = (String[]) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			List result = ((Metadata) server).getPermissions(identity, permissionNames);
			try {
				out = call.getResultStream(true);
				out.writeObject(result);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 68, getPreviousVersionNames, returns a List; getVersion, operation 89, takes
		// one such name.
		case 68: {
			call.releaseInputStream();
			List result = ((Metadata) server).getPreviousVersionNames();
			try {
				out = call.getResultStream(true);
				out.writeObject(result);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 69, getPrimaryPropertyGroup; its setter is operation 133.
		case 69: {
			call.releaseInputStream();
			PropertyGroupInterface result = ((Metadata) server).getPrimaryPropertyGroup();
			try {
				out = call.getResultStream(true);
				out.writeObject(result);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 70, getProcessorInterface, looks up a processor by the name given to operation
		// 14.
		case 70: {
			String name;
			try {
				in = call.getInputStream();
				name = (String) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			ProcessorInterface result = ((Metadata) server).getProcessorInterface(name);
			try {
				out = call.getResultStream(true);
				out.writeObject(result);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 71, getPrompt, returns a single BaseOMRPromptInterface.
		case 71: {
			call.releaseInputStream();
			BaseOMRPromptInterface result = ((Metadata) server).getPrompt();
			try {
				out = call.getResultStream(true);
				out.writeObject(result);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 72, getPrompts, returns a List; setPrompts is operation 135.
		case 72: {
			call.releaseInputStream();
			List result = ((Metadata) server).getPrompts();
			try {
				out = call.getResultStream(true);
				out.writeObject(result);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 73, getPropertyBag; updateFromBag, operation 144, accepts a bag back.
		case 73: {
			call.releaseInputStream();
			PropertyBagInterface result = ((Metadata) server).getPropertyBag();
			try {
				out = call.getResultStream(true);
				out.writeObject(result);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 74, getPropertySets, returns a List.
		case 74: {
			call.releaseInputStream();
			List result = ((Metadata) server).getPropertySets();
			try {
				out = call.getResultStream(true);
				out.writeObject(result);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 75, getRemarksList; setRemarksList is operation 136.
		case 75: {
			call.releaseInputStream();
			List result = ((Metadata) server).getRemarksList();
			try {
				out = call.getResultStream(true);
				out.writeObject(result);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 76, getReposId, returns a string.
		case 76: {
			call.releaseInputStream();
			String result = ((Metadata) server).getReposId();
			try {
				out = call.getResultStream(true);
				out.writeObject(result);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 77, getReposKey, returns a string.
		case 77: {
			call.releaseInputStream();
			String result = ((Metadata) server).getReposKey();
			try {
				out = call.getResultStream(true);
				out.writeObject(result);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 78, getRepository; setRepository is operation 137.
		case 78: {
			call.releaseInputStream();
			RepositoryInterface result = ((Metadata) server).getRepository();
			try {
				out = call.getResultStream(true);
				out.writeObject(result);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 79, getRepositoryEntity, is declared as Object, so the runtime class of
		// whatever comes back decides whether serialization succeeds.
		case 79: {
			call.releaseInputStream();
			Object result = ((Metadata) server).getRepositoryEntity();
			try {
				out = call.getResultStream(true);
				out.writeObject(result);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 80, getRepositoryName, returns a string.
		case 80: {
			call.releaseInputStream();
			String result = ((Metadata) server).getRepositoryName();
			try {
				out = call.getResultStream(true);
				out.writeObject(result);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 81, getResponsibleParties, returns a List.
		case 81: {
			call.releaseInputStream();
			List result = ((Metadata) server).getResponsibleParties();
			try {
				out = call.getResultStream(true);
				out.writeObject(result);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 82, getState, sends its int with writeInt, like operations 25 and 83.
		case 82: {
			call.releaseInputStream();
			int result = ((Metadata) server).getState();
			try {
				out = call.getResultStream(true);
				out.writeInt(result);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 83, getTrackingId, returns an int written as a primitive.
		case 83: {
			call.releaseInputStream();
			int result = ((Metadata) server).getTrackingId();
			try {
				out = call.getResultStream(true);
				out.writeInt(result);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 84, getType, is called on the BaseDocumentSmartObjectStubImpl view.
		// getTypeDescriptor, operation 85, goes through Metadata.
		case 84: {
			call.releaseInputStream();
			String result = ((BaseDocumentSmartObjectStubImpl) server).getType();
			try {
				out = call.getResultStream(true);
				out.writeObject(result);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 85, getTypeDescriptor, returns a TypeDescriptorInterface.
		case 85: {
			call.releaseInputStream();
			TypeDescriptorInterface result = ((Metadata) server).getTypeDescriptor();
			try {
				out = call.getResultStream(true);
				out.writeObject(result);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 86, getUsageVersion, returns a UsageVersion object.
		case 86: {
			call.releaseInputStream();
			UsageVersion result = ((Metadata) server).getUsageVersion();
			try {
				out = call.getResultStream(true);
				out.writeObject(result);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 87, getUsedByPrototypes, returns a List built from operations 20 and 116.
		case 87: {
			call.releaseInputStream();
			List result = ((Metadata) server).getUsedByPrototypes();
			try {
				out = call.getResultStream(true);
				out.writeObject(result);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 88, getUsingPrototype; its setter is operation 138.
		case 88: {
			call.releaseInputStream();
			MetadataInterface result = ((Metadata) server).getUsingPrototype();
			try {
				out = call.getResultStream(true);
				out.writeObject(result);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 89, getVersion, takes a version name string and returns a MetadataInterface.
		case 89: {
			String versionName;
			try {
				in = call.getInputStream();
				versionName = (String) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			MetadataInterface result = ((Metadata) server).getVersion(versionName);
			try {
				out = call.getResultStream(true);
				out.writeObject(result);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 90, isAuthorized, reads a permission string and returns a boolean written with
		// writeBoolean.
		case 90: {
			String permission;
			try {
				in = call.getInputStream();
				permission = (String) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			boolean result = ((Metadata) server).isAuthorized(permission);
			try {
				out = call.getResultStream(true);
				out.writeBoolean(result);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 91, isCompatible, returns a boolean and reads no arguments.
		case 91: {
			call.releaseInputStream();
			boolean result = ((Metadata) server).isCompatible();
			try {
				out = call.getResultStream(true);
				out.writeBoolean(result);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 92, isDeleted, returns a boolean; setDeleted is operation 121.
		case 92: {
			call.releaseInputStream();
			boolean result = ((Metadata) server).isDeleted();
			try {
				out = call.getResultStream(true);
				out.writeBoolean(result);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 93, isDestroyed, returns a boolean.
		case 93: {
			call.releaseInputStream();
			boolean result = ((Metadata) server).isDestroyed();
			try {
				out = call.getResultStream(true);
				out.writeBoolean(result);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 94, isLoggingEnabled, reads an int with readInt and then a string with
		// readObject. Primitive and object reads must follow the caller's write order, or the
		// stream is misread.
		case 94: {
			int level;
			String category;
			try {
				in = call.getInputStream();
				level = in.readInt();
				category = (String) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			boolean result = ((Metadata) server).isLoggingEnabled(level, category);
			try {
				out = call.getResultStream(true);
				out.writeBoolean(result);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 95, isObjectAlive, returns a boolean with no arguments.
		case 95: {
			call.releaseInputStream();
			boolean result = ((Metadata) server).isObjectAlive();
			try {
				out = call.getResultStream(true);
				out.writeBoolean(result);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 96, isReadCompatible, returns a boolean with no arguments.
		case 96: {
			call.releaseInputStream();
			boolean result = ((Metadata) server).isReadCompatible();
			try {
				out = call.getResultStream(true);
				out.writeBoolean(result);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 97, logMessage, reads an int, two strings and a Throwable in that order. The
		// Throwable is deserialized here, so its class must be loadable by this side.
		case 97: {
			int level;
			String category;
			String message;
			Throwable error;
			try {
				in = call.getInputStream();
				level = in.readInt();
				category = (String) in.readObject();
				message = (String) in.readObject();
				error = (Throwable) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) server).logMessage(level, category, message, error);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 98, mapNameToFilesystem, reads an int followed by two strings and returns a
		// string.
		case 98: {
			int mode;
			String first;
			String second;
			try {
				in = call.getInputStream();
				mode = in.readInt();
				first = (String) in.readObject();
				second = (String) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			String result = ((Metadata) server).mapNameToFilesystem(mode, first, second);
			try {
				out = call.getResultStream(true);
				out.writeObject(result);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 99, mapUrlToFilesystem, uses the same argument layout as operation 98 but
		// calls a different server method.
		case 99: {
			int mode;
			String first;
			String second;
			try {
				in = call.getInputStream();
				mode = in.readInt();
				first = (String) in.readObject();
				second = (String) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			String result = ((Metadata) server).mapUrlToFilesystem(mode, first, second);
			try {
				out = call.getResultStream(true);
				out.writeObject(result);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 100, moveTo, takes one FolderInterface. Unlike copyTo, operation 24, it
		// returns nothing.
		case 100: {
			FolderInterface folder;
			try {
				in = call.getInputStream();
				folder = (FolderInterface) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) server).moveTo(folder);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 101, newServiceObject, returns an Object whose runtime class must be
		// serializable for the reply to succeed.
		case 101: {
			call.releaseInputStream();
			Object result = ((Metadata) server).newServiceObject();
			try {
				out = call.getResultStream(true);
				out.writeObject(result);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 102, refresh, takes no arguments and returns nothing.
		case 102:
			call.releaseInputStream();
			((Metadata) server).refresh();
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// Operation 103, removeAccessControl, mirrors operation 1 with the same single argument
		// type.
		case 103: {
			AccessControlEntryInterface accessControl;
			try {
				in = call.getInputStream();
				accessControl = (AccessControlEntryInterface) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) server).removeAccessControl(accessControl);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 104, removeDocument, mirrors operation 4.
		case 104: {
			DocumentInterface document;
			try {
				in = call.getInputStream();
				document = (DocumentInterface) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) server).removeDocument(document);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 105, removeExtension, takes only one string, while addExtension, operation 5,
		// takes three.
		case 105: {
			String extension;
			try {
				in = call.getInputStream();
				extension = (String) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) server).removeExtension(extension);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 106, removeGroup, takes one GroupInterface.
		case 106: {
			GroupInterface group;
			try {
				in = call.getInputStream();
				group = (GroupInterface) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) server).removeGroup(group);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 107, removeImplementor, takes one SoftwareComponentInterface.
		case 107: {
			SoftwareComponentInterface implementor;
			try {
				in = call.getInputStream();
				implementor = (SoftwareComponentInterface) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) server).removeImplementor(implementor);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 108, removeKeyword, takes one string.
		case 108: {
			String keyword;
			try {
				in = call.getInputStream();
				keyword = (String) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) server).removeKeyword(keyword);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 109, removeNoteTextStore, accepts only the object form. There is no
		// string-based removal overload.
		case 109: {
			TextStoreInterface textStore;
			try {
				in = call.getInputStream();
				textStore = (TextStoreInterface) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) server).removeNoteTextStore(textStore);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 110, removeObjectProperty, takes a PropertyInterface.
		case 110: {
			PropertyInterface property;
			try {
				in = call.getInputStream();
				property = (PropertyInterface) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) server).removeObjectProperty(property);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 111, removePermissions, reads two lists in order, with the same layout as
		// operation 13.
		case 111: {
			List firstList;
			List secondList;
			try {
				in = call.getInputStream();
				firstList = (List) in.readObject();
				secondList = (List) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) server).removePermissions(firstList, secondList);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 112, removePrompt, takes one BaseOMRPromptInterface.
		case 112: {
			BaseOMRPromptInterface prompt;
			try {
				in = call.getInputStream();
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
		}
		// Operation 113, removePropertySet, takes one PropertySetInterface.
		case 113: {
			PropertySetInterface propertySet;
			try {
				in = call.getInputStream();
				propertySet = (PropertySetInterface) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) server).removePropertySet(propertySet);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 114, removeResponsibleParty, takes a Responsibility.
		case 114: {
			Responsibility responsibility;
			try {
				in = call.getInputStream();
				responsibility = (Responsibility) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) server).removeResponsibleParty(responsibility);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 115 reads the same Responsibility argument as operation 114 but calls
		// removeResponsiblePartyByIdentity, a separate server method.
		case 115: {
			Responsibility responsibility;
			try {
				in = call.getInputStream();
				responsibility = (Responsibility) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) server).removeResponsiblePartyByIdentity(responsibility);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 116, removeUsedByPrototype, takes one MetadataInterface.
		case 116: {
			MetadataInterface prototype;
			try {
				in = call.getInputStream();
				prototype = (MetadataInterface) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) server).removeUsedByPrototype(prototype);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 117, rollback, takes no arguments and returns nothing.
		case 117:
			call.releaseInputStream();
			((Metadata) server).rollback();
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// Operation 118, setAttribute, reads name then value, in the same order as addAttribute,
		// operation 2.
		case 118: {
			String name;
			String value;
			try {
				in = call.getInputStream();
				name = (String) in.readObject();
				value = (String) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) server).setAttribute(name, value);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 119, setAttributes, receives one serialized Map.
		case 119: {
			Map attributes;
			try {
				in = call.getInputStream();
				attributes = (Map) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) server).setAttributes(attributes);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 120, setDatabaseKey, is called through the BaseDocumentSmartObjectStubImpl
		// view.
		case 120: {
			String databaseKey;
			try {
				in = call.getInputStream();
				databaseKey = (String) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((BaseDocumentSmartObjectStubImpl) server).setDatabaseKey(databaseKey);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 121, setDeleted, takes no arguments. Its state is reported by isDeleted,
		// operation 92.
		case 121:
			call.releaseInputStream();
			((Metadata) server).setDeleted();
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// Operation 122, setDescription, takes one string.
		case 122: {
			String description;
			try {
				in = call.getInputStream();
				description = (String) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) server).setDescription(description);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 123, setDocuments, takes one List.
		case 123: {
			List documents;
			try {
				in = call.getInputStream();
				documents = (List) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) server).setDocuments(documents);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 124, setExtensions, takes one List.
		case 124: {
			List extensions;
			try {
				in = call.getInputStream();
				extensions = (List) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) server).setExtensions(extensions);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 125, setGUID, takes one string.
		case 125: {
			String guid;
			try {
				in = call.getInputStream();
				guid = (String) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) server).setGUID(guid);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 126, setGroups, takes one List.
		case 126: {
			List groups;
			try {
				in = call.getInputStream();
				groups = (List) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) server).setGroups(groups);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 127, setIsShared, reads one boolean and returns a boolean. It goes through the
		// BaseDocumentSmartObjectStubImpl view.
		case 127: {
			boolean shared;
			// readBoolean cannot raise ClassNotFoundException, so this try catches only
			// IOException. A ClassNotFoundException clause here would not compile, because nothing
			// in the block throws it.
			try {
				in = call.getInputStream();
				shared = in.readBoolean();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			boolean result = ((BaseDocumentSmartObjectStubImpl) server).setIsShared(shared);
			try {
				out = call.getResultStream(true);
				// The server's boolean answer is written as a primitive, the same way getIsShared,
				// operation 48, returns its value.
				out.writeBoolean(result);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 128, setKeywords, takes one List.
		case 128: {
			List keywords;
			try {
				in = call.getInputStream();
				keywords = (List) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) server).setKeywords(keywords);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 129, setName, takes one string.
		case 129: {
			String name;
			try {
				in = call.getInputStream();
				name = (String) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) server).setName(name);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 130, setNoteTextStores, takes one List.
		case 130: {
			List textStores;
			try {
				in = call.getInputStream();
				textStores = (List) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) server).setNoteTextStores(textStores);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 131, setObjectProperties, takes one List.
		case 131: {
			List properties;
			try {
				in = call.getInputStream();
				properties = (List) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) server).setObjectProperties(properties);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 132, setPermission, reads an identity and then a permission, the same layout
		// as getPermission, operation 65.
		case 132: {
			IdentityInterface identity;
			PermissionInterface permission;
			try {
				in = call.getInputStream();
				identity = (IdentityInterface) in.readObject();
				permission = (PermissionInterface) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) server).setPermission(identity, permission);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 133, setPrimaryPropertyGroup, takes one PropertyGroupInterface.
		case 133: {
			PropertyGroupInterface propertyGroup;
			try {
				in = call.getInputStream();
				propertyGroup = (PropertyGroupInterface) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) server).setPrimaryPropertyGroup(propertyGroup);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 134, setPrompt, takes one BaseOMRPromptInterface.
		case 134: {
			BaseOMRPromptInterface prompt;
			try {
				in = call.getInputStream();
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
		}
		// Operation 135, setPrompts, takes one List.
		case 135: {
			List prompts;
			try {
				in = call.getInputStream();
				prompts = (List) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) server).setPrompts(prompts);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 136, setRemarksList, takes one List.
		case 136: {
			List remarks;
			try {
				in = call.getInputStream();
				remarks = (List) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) server).setRemarksList(remarks);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 137, setRepository, takes one RepositoryInterface.
		case 137: {
			RepositoryInterface repository;
			try {
				in = call.getInputStream();
				repository = (RepositoryInterface) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) server).setRepository(repository);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 138, setUsingPrototype, takes one MetadataInterface.
		case 138: {
			MetadataInterface prototype;
			try {
				in = call.getInputStream();
				prototype = (MetadataInterface) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) server).setUsingPrototype(prototype);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 139, startTransaction, takes no arguments and returns a MetadataInterface.
		case 139: {
			call.releaseInputStream();
			MetadataInterface result = ((Metadata) server).startTransaction();
			try {
				out = call.getResultStream(true);
				out.writeObject(result);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 140, toByteArray: the byte[] goes out as one object through writeObject, so
		// the caller reads it with readObject and casts it back to byte[].
		case 140: {
			call.releaseInputStream();
			byte[] result = ((Metadata) server).toByteArray();
			try {
				out = call.getResultStream(true);
				out.writeObject(result);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 141, transactionEvent, takes the source as a MetadataInterface.
		case 141: {
			MetadataInterface source;
			try {
				in = call.getInputStream();
				source = (MetadataInterface) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) server).transactionEvent(source);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 142, uncheckout, takes no arguments and returns nothing.
		case 142:
			call.releaseInputStream();
			((Metadata) server).uncheckout();
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// Operation 143, update, takes no arguments and returns nothing.
		case 143:
			call.releaseInputStream();
			((Metadata) server).update();
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// Operation 144, updateFromBag, takes a PropertyBagInterface, the type getPropertyBag,
		// operation 73, returns.
		case 144: {
			PropertyBagInterface bag;
			try {
				in = call.getInputStream();
				bag = (PropertyBagInterface) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			((Metadata) server).updateFromBag(bag);
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}
		// Operation 145, version, is the last index. The operations table has 146 entries,
		// numbered 0 through 145.
		case 145:
			call.releaseInputStream();
			((Metadata) server).version();
			try {
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		// Any other number, negative or above 145, is rejected with UnmarshalException before the
		// target is touched.
		default:
			throw new UnmarshalException("invalid method number");
		}
	}

	/**
	 * Returns a new array holding the same Operation objects. Callers can reorder or overwrite
	 * their copy without disturbing the numbering dispatch depends on.
	 */
	@Override
	public Operation[] getOperations() {
		// Cloning an array raises no checked exception. The catch only passes on anything thrown,
		// unchanged, through rethrow.
		try {
			return (Operation[]) RemoteTagExplorerConSOImpl_Skel.operations.clone();
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Throws the given Throwable unchanged without needing a throws clause. T is inferred as
	 * RuntimeException at the call site and the cast is erased, so even a checked exception passes
	 * through as is. The RuntimeException return type lets callers write throw rethrow(...), which
	 * tells the compiler the statement never completes normally; the method itself never returns.
	 */
	private static <T extends Throwable> RuntimeException rethrow(
			Throwable thrown) throws T {
		throw (T) thrown;
	}
}
