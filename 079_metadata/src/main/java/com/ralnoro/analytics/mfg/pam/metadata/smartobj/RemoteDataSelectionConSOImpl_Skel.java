/*
 * Receives remote calls for a RemoteDataSelectionConSOImpl object, reads each call's arguments,
 * invokes the matching method on that object and sends the outcome back. dispatch first compares
 * the call's hash with interfaceHash and then picks a case by opnum, which equals the position of
 * the method's signature in the operations array: opnum 0 is add() and opnum 145 is version().
 * Each case reads its arguments in declared order inside a try whose finally releases the input
 * stream, makes the call, then opens the result stream with true and writes any return value.
 * Faults while reading arguments become UnmarshalException and faults while opening or writing the
 * reply become MarshalException, but exceptions raised by the invoked method leave dispatch
 * unchanged. getOperations hands out a copy of the signature table.
 */
package com.ralnoro.analytics.mfg.pam.metadata.smartobj;

import com.ralnoro.analytics.mfg.pam.metadata.BaseDocumentSmartObjectStubImpl;

import java.io.IOException;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;
import java.util.List;
import java.util.Map;

/**
 * RMI skeleton dispatching remote calls to RemoteDataSelectionConSOImpl.
 */
public final class RemoteDataSelectionConSOImpl_Skel
    implements Skeleton
{

	/** Skeleton operations */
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
	 * interface hash - a call carrying a different hash is rejected
	 */
    private static final long interfaceHash = -171608492724682600L;

    /**
	 * Dispatches a remote method call to the referenced remote object (Implementation)
	 *
	 * @throws java.lang.Exception
	 *             on error
	 */
    public void dispatch(Remote obj, RemoteCall call, int opnum, long hash)
        throws Exception
    {
        // The hash is compared before the server cast and before any stream access, so a caller
        // working from a different method table is refused without its arguments being read and
        // without the target object being touched.
        if(hash != interfaceHash)
        {
            // Throwing here means no case runs, so this method never calls releaseInputStream or
            // getResultStream for the refused call.
            throw new SkeletonMismatchException("interface hash mismatch");
        }

		// Server implementation
        RemoteDataSelectionConSOImpl server = (RemoteDataSelectionConSOImpl) obj;
        // The cast just above runs for every opnum, including out-of-range ones, so a target of
        // another class fails with ClassCastException before an invalid method number could be
        // detected. Each case label must keep matching the index of its signature in operations:
        // inserting or reordering entries in one place but not the other sends calls to the wrong
        // method.
        switch(opnum)
        {
	        // opnum 0, add(): takes no arguments, so the input stream is released at once without
	        // any read, and the void call is acknowledged only by opening the result stream.
	        case 0: {
				// Method void add()
		        call.releaseInputStream();
				((com.ralnoro.services.information.metadata.Metadata)server).add();
		        try
		        {
		            // Opening the result stream with true marks the reply as a normal return; for
		            // a void method nothing is written after it, and the empty reply is the whole
		            // acknowledgement.
		            call.getResultStream(true);
		        }
		        catch(IOException ex)
		        {
		            // Only a failure to open the reply is wrapped here; an exception thrown by
		            // add() itself leaves dispatch earlier, before this try is reached, so the
		            // success stream is never opened for it.
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // void add()


	        // opnum 1 reads a single AccessControlEntryInterface and hands it to addAccessControl;
	        // a null reference in the stream comes back from readObject as null and is passed on
	        // unchanged.
	        case 1: {
				// Method void addAccessControl(AccessControlEntryInterface arg1)
				com.ralnoro.services.information.metadata.AccessControlEntryInterface arg1 = null;
		        try
		        {
		            // The input stream is obtained inside the try so that an IOException from
		            // getInputStream itself is reported as an UnmarshalException, like a fault in
		            // the read that follows.
		            java.io.ObjectInput in = call.getInputStream();
					// If the stream holds an object of another class, this cast throws
					// ClassCastException, which neither catch block handles; it leaves dispatch
					// unwrapped, while the finally block still releases the input.
					arg1 = (com.ralnoro.services.information.metadata.AccessControlEntryInterface)in.readObject();
		        }
		        catch(java.io.IOException ex)
		        {
		            // IOException covers truncated or corrupt argument data; wrapping it in
		            // UnmarshalException tells the caller the arguments never reached
		            // addAccessControl, which has not run.
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        catch(java.lang.ClassNotFoundException ex)
		        {
		            // ClassNotFoundException arises when the argument's class cannot be loaded on
		            // this side; it is reported with the same message as an I/O fault, so the
		            // cause object is the only way to tell the two apart.
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        finally
		        {
		            // Kept in finally so the input is released on success and on every
		            // unmarshalling failure; the server method then runs only after the request
		            // has been fully consumed and released.
		            call.releaseInputStream();
		        }

				((com.ralnoro.services.information.metadata.Metadata)server).addAccessControl(arg1);
		        try
		        {
		            // Reached only if addAccessControl returned normally; opening the result
		            // stream with true is the whole reply for this void method.
		            call.getResultStream(true);
		        }
		        catch(IOException ex)
		        {
		            // Wrapping here separates a transport failure after the call from a failure of
		            // the call: when this is thrown, addAccessControl has already run and its
		            // effects are in place.
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // void addAccessControl(AccessControlEntryInterface arg1)


	        // opnum 2, addAttribute: two Strings read in signature order, arg1 then arg2. Since
	        // both have the same type, swapping the two reads would silently exchange the values
	        // rather than fail.
	        case 2: {
				// Method void addAttribute(String arg1, String arg2)
				String arg1 = null;
				// Initialized to null only to satisfy definite assignment; every path that reaches
				// the call has overwritten both variables with values read from the stream.
				String arg2 = null;
		        try
		        {
		            java.io.ObjectInput in = call.getInputStream();
					arg1 = (String)in.readObject();
					// The second read consumes the next object after arg1; if the caller sent only
					// one value, this read fails with an IOException and addAttribute is never
					// called.
					arg2 = (String)in.readObject();
		        }
		        catch(java.io.IOException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        catch(java.lang.ClassNotFoundException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        finally
		        {
		            // Released in finally whether both reads succeed or either one fails, so a
		            // half-read request does not keep the input stream held.
		            call.releaseInputStream();
		        }

				((com.ralnoro.services.information.metadata.Metadata)server).addAttribute(arg1, arg2);
		        try
		        {
		            call.getResultStream(true);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // void addAttribute(String arg1, String arg2)


	        // opnum 3 takes a raw Map; neither key nor value types are checked here, so whatever
	        // objects were serialized reach addAttributes as they are, and an empty or null map is
	        // passed through unchanged.
	        case 3: {
				// Method void addAttributes(Map arg1)
				Map arg1 = null;
		        try
		        {
		            java.io.ObjectInput in = call.getInputStream();
					// The cast checks only that the object is a Map; a ClassCastException from a
					// wrong type escapes dispatch without being turned into an UnmarshalException.
					arg1 = (Map)in.readObject();
		        }
		        catch(java.io.IOException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        catch(java.lang.ClassNotFoundException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        finally
		        {
		            call.releaseInputStream();
		        }

				((com.ralnoro.services.information.metadata.Metadata)server).addAttributes(arg1);
		        try
		        {
		            // No value follows for void addAttributes; the caller sees success once this
		            // stream is opened.
		            call.getResultStream(true);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // void addAttributes(Map arg1)


	        // opnum 4 forwards one DocumentInterface to addDocument, following the same read,
	        // release, call and acknowledge order as every other single-argument void case.
	        case 4: {
				// Method void addDocument(DocumentInterface arg1)
				com.ralnoro.services.information.metadata.DocumentInterface arg1 = null;
		        try
		        {
		            java.io.ObjectInput in = call.getInputStream();
					// A serialized DocumentInterface must have a class that can be loaded here,
					// otherwise readObject throws ClassNotFoundException and the catch below
					// converts it.
					arg1 = (com.ralnoro.services.information.metadata.DocumentInterface)in.readObject();
		        }
		        catch(java.io.IOException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        catch(java.lang.ClassNotFoundException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        finally
		        {
		            // Released before addDocument runs, so the server method never executes while
		            // the argument stream is still held.
		            call.releaseInputStream();
		        }

				((com.ralnoro.services.information.metadata.Metadata)server).addDocument(arg1);
		        try
		        {
		            call.getResultStream(true);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // void addDocument(DocumentInterface arg1)


	        // opnum 5, addExtension: three Strings, read strictly as arg1, arg2, arg3; their order
	        // on the wire is the only thing linking each value to its parameter.
	        case 5: {
				// Method void addExtension(String arg1, String arg2, String arg3)
				String arg1 = null;
				String arg2 = null;
				String arg3 = null;
		        try
		        {
		            java.io.ObjectInput in = call.getInputStream();
					arg1 = (String)in.readObject();
					arg2 = (String)in.readObject();
					// The third read ends argument decoding; any extra data the caller wrote after
					// it is left unread when the stream is released.
					arg3 = (String)in.readObject();
		        }
		        catch(java.io.IOException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        catch(java.lang.ClassNotFoundException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        finally
		        {
		            // Runs even when one of the three reads throws, so a partial request still
		            // releases the input.
		            call.releaseInputStream();
		        }

				((com.ralnoro.services.information.metadata.Metadata)server).addExtension(arg1, arg2, arg3);
		        try
		        {
		            call.getResultStream(true);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // void addExtension(String arg1, String arg2, String arg3)


	        // opnum 6 reads one GroupInterface and passes it to addGroup; null arguments are not
	        // rejected here and reach addGroup as null.
	        case 6: {
				// Method void addGroup(GroupInterface arg1)
				com.ralnoro.services.information.metadata.GroupInterface arg1 = null;
		        try
		        {
		            java.io.ObjectInput in = call.getInputStream();
					// Casting to GroupInterface is the only type check before the call; an
					// unrelated object raises ClassCastException, which this case does not wrap.
					arg1 = (com.ralnoro.services.information.metadata.GroupInterface)in.readObject();
		        }
		        catch(java.io.IOException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        catch(java.lang.ClassNotFoundException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        finally
		        {
		            call.releaseInputStream();
		        }

				((com.ralnoro.services.information.metadata.Metadata)server).addGroup(arg1);
		        try
		        {
		            // Acknowledges completion of addGroup with an empty normal reply.
		            call.getResultStream(true);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // void addGroup(GroupInterface arg1)


	        // opnum 7 forwards one SoftwareComponentInterface to addImplementor; the Metadata cast
	        // means the call goes through that type's method rather than any
	        // RemoteDataSelectionConSOImpl-only member.
	        case 7: {
				// Method void addImplementor(SoftwareComponentInterface arg1)
				com.ralnoro.services.information.metadata.SoftwareComponentInterface arg1 = null;
		        try
		        {
		            java.io.ObjectInput in = call.getInputStream();
					// Reads the single argument; the class of the serialized object must be
					// resolvable here or ClassNotFoundException is raised and converted below.
					arg1 = (com.ralnoro.services.information.metadata.SoftwareComponentInterface)in.readObject();
		        }
		        catch(java.io.IOException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        catch(java.lang.ClassNotFoundException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        finally
		        {
		            call.releaseInputStream();
		        }

				((com.ralnoro.services.information.metadata.Metadata)server).addImplementor(arg1);
		        try
		        {
		            call.getResultStream(true);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // void addImplementor(SoftwareComponentInterface arg1)


	        // opnum 8, addKeyword: one String argument; an empty or null String is passed
	        // unchanged because nothing here inspects the value.
	        case 8: {
				// Method void addKeyword(String arg1)
				String arg1 = null;
		        try
		        {
		            java.io.ObjectInput in = call.getInputStream();
					// The String cast fails with ClassCastException, which is not caught here, if
					// the caller sent a non-String object in this position.
					arg1 = (String)in.readObject();
		        }
		        catch(java.io.IOException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        catch(java.lang.ClassNotFoundException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        finally
		        {
		            call.releaseInputStream();
		        }

				((com.ralnoro.services.information.metadata.Metadata)server).addKeyword(arg1);
		        try
		        {
		            call.getResultStream(true);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // void addKeyword(String arg1)


	        // opnum 9 is the one-argument addNoteTextStore overload taking a TextStoreInterface
	        // and returning nothing; opnum 10 is the four-String overload, so the opnum alone
	        // selects which one runs.
	        case 9: {
				// Method void addNoteTextStore(TextStoreInterface arg1)
				com.ralnoro.services.information.metadata.TextStoreInterface arg1 = null;
		        try
		        {
		            java.io.ObjectInput in = call.getInputStream();
					// Only the TextStoreInterface form is read here; sending four Strings under
					// opnum 9 would fail this cast rather than reach the other overload.
					arg1 = (com.ralnoro.services.information.metadata.TextStoreInterface)in.readObject();
		        }
		        catch(java.io.IOException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        catch(java.lang.ClassNotFoundException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        finally
		        {
		            call.releaseInputStream();
		        }

				((com.ralnoro.services.information.metadata.Metadata)server).addNoteTextStore(arg1);
		        try
		        {
		            // Void reply for this overload, in contrast with opnum 10, which writes a
		            // TextStoreInterface back.
		            call.getResultStream(true);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // void addNoteTextStore(TextStoreInterface arg1)


	        // opnum 10, the four-String addNoteTextStore overload: the only add case that returns
	        // a value, so after the call the TextStoreInterface result is serialized into the
	        // reply.
	        case 10: {
				// Method TextStoreInterface addNoteTextStore(String arg1, String arg2, String arg3, String arg4)
				String arg1 = null;
				String arg2 = null;
				String arg3 = null;
				String arg4 = null;
		        try
		        {
		            java.io.ObjectInput in = call.getInputStream();
					// The four Strings are read in fixed order arg1 to arg4; all share one type,
					// so a caller sending them in another order gets no error, only different
					// values.
					arg1 = (String)in.readObject();
					arg2 = (String)in.readObject();
					arg3 = (String)in.readObject();
					// If the caller sent fewer than four objects, this last read hits the end of
					// data and the IOException becomes an UnmarshalException before any server
					// work starts.
					arg4 = (String)in.readObject();
		        }
		        catch(java.io.IOException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        catch(java.lang.ClassNotFoundException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        finally
		        {
		            call.releaseInputStream();
		        }

				// The result is kept in a local until the reply stream is open; if
				// addNoteTextStore throws, nothing is written and the exception leaves dispatch as
				// it is.
				com.ralnoro.services.information.metadata.TextStoreInterface result = ((com.ralnoro.services.information.metadata.Metadata)server).addNoteTextStore(arg1, arg2, arg3, arg4);
		        try
		        {
		            // Opening the result stream with true before writing marks the reply as a
		            // normal return; the written object follows that marker.
		            java.io.ObjectOutput out = call.getResultStream(true);
					// writeObject serializes the returned TextStoreInterface; a null result is
					// written as a null reference, and a result that cannot be serialized raises
					// an IOException wrapped below.
					out.writeObject(result);
		        }
		        catch(IOException ex)
		        {
		            // When this is thrown, addNoteTextStore has already run; only the delivery of
		            // its result failed.
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // TextStoreInterface addNoteTextStore(String arg1, String arg2, String arg3, String arg4)


	        // opnum 11 is the addObjectProperty overload taking one PropertyInterface; opnum 12 is
	        // the four-String overload, and both are void.
	        case 11: {
				// Method void addObjectProperty(PropertyInterface arg1)
				com.ralnoro.services.information.metadata.PropertyInterface arg1 = null;
		        try
		        {
		            java.io.ObjectInput in = call.getInputStream();
					// An object sent for the four-String overload under this opnum would fail this
					// cast; overloads are told apart only by opnum.
					arg1 = (com.ralnoro.services.information.metadata.PropertyInterface)in.readObject();
		        }
		        catch(java.io.IOException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        catch(java.lang.ClassNotFoundException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        finally
		        {
		            call.releaseInputStream();
		        }

				((com.ralnoro.services.information.metadata.Metadata)server).addObjectProperty(arg1);
		        try
		        {
		            call.getResultStream(true);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // void addObjectProperty(PropertyInterface arg1)


	        // opnum 12, the four-String addObjectProperty overload; its argument reads mirror
	        // opnum 10, but no value is returned.
	        case 12: {
				// Method void addObjectProperty(String arg1, String arg2, String arg3, String arg4)
				String arg1 = null;
				String arg2 = null;
				String arg3 = null;
				String arg4 = null;
		        try
		        {
		            java.io.ObjectInput in = call.getInputStream();
					// The four reads below must stay in this order; the parameters are told apart
					// only by position in the stream.
					arg1 = (String)in.readObject();
					arg2 = (String)in.readObject();
					arg3 = (String)in.readObject();
					// The final read; a missing fourth value shows up as an IOException from here.
					arg4 = (String)in.readObject();
		        }
		        catch(java.io.IOException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        catch(java.lang.ClassNotFoundException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        finally
		        {
		            // Released in finally so the four-argument request is fully let go before
		            // addObjectProperty runs or after a failed read.
		            call.releaseInputStream();
		        }

				((com.ralnoro.services.information.metadata.Metadata)server).addObjectProperty(arg1, arg2, arg3, arg4);
		        try
		        {
		            call.getResultStream(true);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // void addObjectProperty(String arg1, String arg2, String arg3, String arg4)


	        // opnum 13, addPermissions: two raw Lists read first and second; their element types
	        // are not checked here, and either may arrive as null or empty.
	        case 13: {
				// Method void addPermissions(List arg1, List arg2)
				List arg1 = null;
				List arg2 = null;
		        try
		        {
		            java.io.ObjectInput in = call.getInputStream();
					// The first List is bound to arg1; exchanging the two reads would exchange the
					// lists without any error, since both casts are to List.
					arg1 = (List)in.readObject();
					// Reads the second List; element classes inside it must also load here, or
					// readObject throws ClassNotFoundException for the whole argument.
					arg2 = (List)in.readObject();
		        }
		        catch(java.io.IOException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        catch(java.lang.ClassNotFoundException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        finally
		        {
		            call.releaseInputStream();
		        }

				((com.ralnoro.services.information.metadata.Metadata)server).addPermissions(arg1, arg2);
		        try
		        {
		            // Void reply; the caller learns only that addPermissions returned normally.
		            call.getResultStream(true);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // void addPermissions(List arg1, List arg2)


	        // opnum 14 reads a String and then a ProcessorInterface; the mixed types mean a wrong
	        // order would surface as a ClassCastException rather than swapped values.
	        case 14: {
				// Method void addProcessorInterface(String arg1, ProcessorInterface arg2)
				String arg1 = null;
				com.ralnoro.services.information.publicobject.ProcessorInterface arg2 = null;
		        try
		        {
		            java.io.ObjectInput in = call.getInputStream();
					// The String comes first on the wire; reading the ProcessorInterface first
					// would fail its cast on the String object.
					arg1 = (String)in.readObject();
					// A ClassCastException here is not wrapped; it escapes dispatch while finally
					// still releases the input.
					arg2 = (com.ralnoro.services.information.publicobject.ProcessorInterface)in.readObject();
		        }
		        catch(java.io.IOException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        catch(java.lang.ClassNotFoundException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        finally
		        {
		            call.releaseInputStream();
		        }

				((com.ralnoro.services.information.metadata.Metadata)server).addProcessorInterface(arg1, arg2);
		        try
		        {
		            call.getResultStream(true);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // void addProcessorInterface(String arg1, ProcessorInterface arg2)


	        // opnum 15 forwards one BaseOMRPromptInterface to addPrompt; the matching removePrompt
	        // and setPrompt calls are opnum 112 and 134.
	        case 15: {
				// Method void addPrompt(com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface)
				com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface arg1 = null;
		        try
		        {
		            java.io.ObjectInput in = call.getInputStream();
					// The prompt object is rebuilt by readObject; its class must be loadable here
					// or the call is refused before addPrompt runs.
					arg1 = (com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface)in.readObject();
		        }
		        catch(java.io.IOException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        catch(java.lang.ClassNotFoundException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        finally
		        {
		            call.releaseInputStream();
		        }

				((com.ralnoro.services.information.metadata.Metadata)server).addPrompt(arg1);
		        try
		        {
		            call.getResultStream(true);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // void addPrompt(com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface)


	        // opnum 16 forwards one PropertySetInterface to addPropertySet; removePropertySet at
	        // opnum 113 reads the same single argument.
	        case 16: {
				// Method void addPropertySet(PropertySetInterface arg1)
				com.ralnoro.services.information.metadata.PropertySetInterface arg1 = null;
		        try
		        {
		            java.io.ObjectInput in = call.getInputStream();
					// A null PropertySetInterface is passed through as null; no argument check is
					// made before the call.
					arg1 = (com.ralnoro.services.information.metadata.PropertySetInterface)in.readObject();
		        }
		        catch(java.io.IOException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        catch(java.lang.ClassNotFoundException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        finally
		        {
		            call.releaseInputStream();
		        }

				((com.ralnoro.services.information.metadata.Metadata)server).addPropertySet(arg1);
		        try
		        {
		            call.getResultStream(true);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // void addPropertySet(PropertySetInterface arg1)


	        // opnum 17 forwards one RemarksInterface to addRemark; unlike most add operations
	        // there is no matching remove case in this table.
	        case 17: {
				// Method void addRemark(RemarksInterface arg1)
				com.ralnoro.services.information.metadata.RemarksInterface arg1 = null;
		        try
		        {
		            java.io.ObjectInput in = call.getInputStream();
					// Single read; wrong type gives ClassCastException, unreadable data gives
					// UnmarshalException.
					arg1 = (com.ralnoro.services.information.metadata.RemarksInterface)in.readObject();
		        }
		        catch(java.io.IOException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        catch(java.lang.ClassNotFoundException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        finally
		        {
		            call.releaseInputStream();
		        }

				((com.ralnoro.services.information.metadata.Metadata)server).addRemark(arg1);
		        try
		        {
		            call.getResultStream(true);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // void addRemark(RemarksInterface arg1)


	        // opnum 18 forwards one Responsibility to addResponsibleParty; removal has two
	        // separate cases, opnum 114 and 115, both taking a Responsibility.
	        case 18: {
				// Method void addResponsibleParty(Responsibility arg1)
				com.ralnoro.services.information.publicobject.Responsibility arg1 = null;
		        try
		        {
		            java.io.ObjectInput in = call.getInputStream();
					// Responsibility is read as a concrete type cast from the deserialized object;
					// a mismatch is not converted to UnmarshalException.
					arg1 = (com.ralnoro.services.information.publicobject.Responsibility)in.readObject();
		        }
		        catch(java.io.IOException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        catch(java.lang.ClassNotFoundException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        finally
		        {
		            call.releaseInputStream();
		        }

				((com.ralnoro.services.information.metadata.Metadata)server).addResponsibleParty(arg1);
		        try
		        {
		            call.getResultStream(true);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // void addResponsibleParty(Responsibility arg1)


	        // opnum 19 reads a MetadataInterface and passes it to addTransactionListener; the
	        // listener object arrives as whatever readObject rebuilds from the stream.
	        case 19: {
				// Method void addTransactionListener(MetadataInterface arg1)
				com.ralnoro.services.information.metadata.MetadataInterface arg1 = null;
		        try
		        {
		            java.io.ObjectInput in = call.getInputStream();
					// The cast only requires the object to be a MetadataInterface; its concrete
					// class is decided by what the caller serialized.
					arg1 = (com.ralnoro.services.information.metadata.MetadataInterface)in.readObject();
		        }
		        catch(java.io.IOException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        catch(java.lang.ClassNotFoundException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        finally
		        {
		            call.releaseInputStream();
		        }

				((com.ralnoro.services.information.metadata.Metadata)server).addTransactionListener(arg1);
		        try
		        {
		            call.getResultStream(true);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // void addTransactionListener(MetadataInterface arg1)


	        // opnum 20 forwards one MetadataInterface to addUsedByPrototype; removeUsedByPrototype
	        // at opnum 116 reads the same type.
	        case 20: {
				// Method void addUsedByPrototype(MetadataInterface arg1)
				com.ralnoro.services.information.metadata.MetadataInterface arg1 = null;
		        try
		        {
		            java.io.ObjectInput in = call.getInputStream();
					// Null in the stream is passed on as null to addUsedByPrototype.
					arg1 = (com.ralnoro.services.information.metadata.MetadataInterface)in.readObject();
		        }
		        catch(java.io.IOException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        catch(java.lang.ClassNotFoundException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        finally
		        {
		            call.releaseInputStream();
		        }

				((com.ralnoro.services.information.metadata.Metadata)server).addUsedByPrototype(arg1);
		        try
		        {
		            call.getResultStream(true);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // void addUsedByPrototype(MetadataInterface arg1)


	        // opnum 21, checkin(): no arguments, so the input is released before the call and the
	        // reply carries no value.
	        case 21: {
				// Method void checkin()
		        call.releaseInputStream();
				((com.ralnoro.services.information.metadata.Metadata)server).checkin();
		        try
		        {
		            call.getResultStream(true);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // void checkin()


	        // opnum 22, checkout(): same shape as checkin; any exception from checkout propagates
	        // out of dispatch before the result stream is opened.
	        case 22: {
				// Method void checkout()
		        call.releaseInputStream();
				((com.ralnoro.services.information.metadata.Metadata)server).checkout();
		        try
		        {
		            call.getResultStream(true);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // void checkout()


	        // opnum 23, commit(): no arguments and no return value; a normal reply means commit
	        // returned without throwing.
	        case 23: {
				// Method void commit()
		        call.releaseInputStream();
				((com.ralnoro.services.information.metadata.Metadata)server).commit();
		        try
		        {
		            call.getResultStream(true);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // void commit()


	        // opnum 24, copyTo: reads a FolderInterface and then a String, calls copyTo, and
	        // serializes the returned MetadataInterface into the reply.
	        case 24: {
				// Method MetadataInterface copyTo(FolderInterface arg1, String arg2)
				com.ralnoro.services.information.metadata.FolderInterface arg1 = null;
				String arg2 = null;
		        try
		        {
		            java.io.ObjectInput in = call.getInputStream();
					// The folder is read first; sending the String first would fail this cast, so
					// argument order is enforced by type here.
					arg1 = (com.ralnoro.services.information.metadata.FolderInterface)in.readObject();
					// The second argument is a String bound to copyTo's second parameter.
					arg2 = (String)in.readObject();
		        }
		        catch(java.io.IOException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        catch(java.lang.ClassNotFoundException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        finally
		        {
		            call.releaseInputStream();
		        }

				// The returned MetadataInterface is held in a local until the reply stream is
				// open; nothing is sent if copyTo throws.
				com.ralnoro.services.information.metadata.MetadataInterface result = ((com.ralnoro.services.information.metadata.Metadata)server).copyTo(arg1, arg2);
		        try
		        {
		            java.io.ObjectOutput out = call.getResultStream(true);
					// The copy is returned by serialization; a null result is written as null, and
					// an object that cannot be serialized causes an IOException wrapped below.
					out.writeObject(result);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // MetadataInterface copyTo(FolderInterface arg1, String arg2)


	        // opnum 25, countAssociatedObjects: one String in, an int out; the int is written as a
	        // primitive, not as an object.
	        case 25: {
				// Method int countAssociatedObjects(String arg1)
				String arg1 = null;
		        try
		        {
		            java.io.ObjectInput in = call.getInputStream();
					// The String argument may be null; it is passed to countAssociatedObjects
					// without inspection.
					arg1 = (String)in.readObject();
		        }
		        catch(java.io.IOException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        catch(java.lang.ClassNotFoundException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        finally
		        {
		            call.releaseInputStream();
		        }

				int result = ((com.ralnoro.services.information.metadata.Metadata)server).countAssociatedObjects(arg1);
		        try
		        {
		            java.io.ObjectOutput out = call.getResultStream(true);
					// writeInt sends the count as four raw bytes with no object header, so the
					// caller must read it back with a matching primitive read.
					out.writeInt(result);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // int countAssociatedObjects(String arg1)


	        // opnum 26, delete(): unlike the other no-argument void cases, the call goes through a
	        // BaseDocumentSmartObjectStubImpl cast instead of Metadata, so it reaches that class's
	        // delete; the cast fails with ClassCastException if the server is not one.
	        case 26: {
				// Method void delete()
		        call.releaseInputStream();
				((BaseDocumentSmartObjectStubImpl)server).delete();
		        try
		        {
		            call.getResultStream(true);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // void delete()


	        // opnum 27 reads one String and passes it to deleteAttribute; deleteAttributes at
	        // opnum 28 takes a List instead.
	        case 27: {
				// Method void deleteAttribute(String arg1)
				String arg1 = null;
		        try
		        {
		            java.io.ObjectInput in = call.getInputStream();
					// Single String read; a non-String object in the stream fails the cast without
					// being wrapped.
					arg1 = (String)in.readObject();
		        }
		        catch(java.io.IOException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        catch(java.lang.ClassNotFoundException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        finally
		        {
		            call.releaseInputStream();
		        }

				((com.ralnoro.services.information.metadata.Metadata)server).deleteAttribute(arg1);
		        try
		        {
		            call.getResultStream(true);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // void deleteAttribute(String arg1)


	        // opnum 28, deleteAttributes: one raw List whose elements are not checked here; an
	        // empty list is passed on unchanged.
	        case 28: {
				// Method void deleteAttributes(List arg1)
				List arg1 = null;
		        try
		        {
		            java.io.ObjectInput in = call.getInputStream();
					// Element classes in the List must be loadable here, or the whole read fails
					// with ClassNotFoundException.
					arg1 = (List)in.readObject();
		        }
		        catch(java.io.IOException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        catch(java.lang.ClassNotFoundException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        finally
		        {
		            call.releaseInputStream();
		        }

				((com.ralnoro.services.information.metadata.Metadata)server).deleteAttributes(arg1);
		        try
		        {
		            call.getResultStream(true);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // void deleteAttributes(List arg1)


	        // opnum 29, destroy(): no arguments; input released first, reply empty.
	        case 29: {
				// Method void destroy()
		        call.releaseInputStream();
				((com.ralnoro.services.information.metadata.Metadata)server).destroy();
		        try
		        {
		            call.getResultStream(true);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // void destroy()


	        // opnum 30, getAccessControls(): no arguments, and the returned List is serialized
	        // whole into the reply, elements included.
	        case 30: {
				// Method List getAccessControls()
		        call.releaseInputStream();
				// The List is fetched before the reply is opened, so a failure inside
				// getAccessControls leaves nothing half-written.
				List result = ((com.ralnoro.services.information.metadata.Metadata)server).getAccessControls();
		        try
		        {
		            java.io.ObjectOutput out = call.getResultStream(true);
					// Serializing a List writes each element too; one element that cannot be
					// serialized makes the whole write fail with an IOException, reported as
					// MarshalException.
					out.writeObject(result);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // List getAccessControls()


	        // opnum 31, getAttribute: one String in, a String out; a null result is written as a
	        // null reference.
	        case 31: {
				// Method String getAttribute(String arg1)
				String arg1 = null;
		        try
		        {
		            java.io.ObjectInput in = call.getInputStream();
					// The key argument is read as a String; a null key reaches getAttribute as
					// null.
					arg1 = (String)in.readObject();
		        }
		        catch(java.io.IOException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        catch(java.lang.ClassNotFoundException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        finally
		        {
		            call.releaseInputStream();
		        }

				// Calls getAttribute only after the input has been released in the finally above.
				String result = ((com.ralnoro.services.information.metadata.Metadata)server).getAttribute(arg1);
		        try
		        {
		            java.io.ObjectOutput out = call.getResultStream(true);
					// The String result is serialized as an object, so null and empty strings are
					// both delivered as they are.
					out.writeObject(result);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // String getAttribute(String arg1)


	        // opnum 32, getAttributes(): the returned Map is serialized with all its entries.
	        case 32: {
				// Method Map getAttributes()
		        call.releaseInputStream();
				Map result = ((com.ralnoro.services.information.metadata.Metadata)server).getAttributes();
		        try
		        {
		            java.io.ObjectOutput out = call.getResultStream(true);
					// Every key and value in the Map must be serializable, or the write fails and
					// becomes a MarshalException after getAttributes has run.
					out.writeObject(result);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // Map getAttributes()


	        // opnum 33, getAuthorizationUtil(): the returned AuthorizationUtilInterface is
	        // serialized into the reply.
	        case 33: {
				// Method AuthorizationUtilInterface getAuthorizationUtil()
		        call.releaseInputStream();
				com.ralnoro.services.information.metadata.AuthorizationUtilInterface result = ((com.ralnoro.services.information.metadata.Metadata)server).getAuthorizationUtil();
		        try
		        {
		            java.io.ObjectOutput out = call.getResultStream(true);
					// Write failures, including a non-serializable result, are reported as
					// MarshalException.
					out.writeObject(result);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // AuthorizationUtilInterface getAuthorizationUtil()


	        // opnum 34, getContainer(): returns a PublicObjectContainerInterface, sent back by
	        // writeObject.
	        case 34: {
				// Method PublicObjectContainerInterface getContainer()
		        call.releaseInputStream();
				com.ralnoro.services.information.publicobject.PublicObjectContainerInterface result = ((com.ralnoro.services.information.metadata.Metadata)server).getContainer();
		        try
		        {
		            java.io.ObjectOutput out = call.getResultStream(true);
					out.writeObject(result);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // PublicObjectContainerInterface getContainer()


	        // opnum 35, getCreateDate(): the java.util.Date result is serialized as an object; a
	        // null date is sent as null.
	        case 35: {
				// Method Date getCreateDate()
		        call.releaseInputStream();
				java.util.Date result = ((com.ralnoro.services.information.metadata.Metadata)server).getCreateDate();
		        try
		        {
		            java.io.ObjectOutput out = call.getResultStream(true);
					out.writeObject(result);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // Date getCreateDate()


	        // opnum 36, getCreatedBy(): a String getter with no arguments.
	        case 36: {
				// Method String getCreatedBy()
		        call.releaseInputStream();
				String result = ((com.ralnoro.services.information.metadata.Metadata)server).getCreatedBy();
		        try
		        {
		            java.io.ObjectOutput out = call.getResultStream(true);
					out.writeObject(result);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // String getCreatedBy()


	        // opnum 37, getDatabaseKey(): called through a BaseDocumentSmartObjectStubImpl cast,
	        // one of the few cases that does not go through Metadata; setDatabaseKey at opnum 120
	        // uses the same cast.
	        case 37: {
				// Method String getDatabaseKey()
		        call.releaseInputStream();
				// If the server is not a BaseDocumentSmartObjectStubImpl, this cast throws
				// ClassCastException after the input has already been released.
				String result = ((BaseDocumentSmartObjectStubImpl)server).getDatabaseKey();
		        try
		        {
		            java.io.ObjectOutput out = call.getResultStream(true);
					out.writeObject(result);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // String getDatabaseKey()


	        // opnum 38, getDescription(): paired with setDescription at opnum 122.
	        case 38: {
				// Method String getDescription()
		        call.releaseInputStream();
				String result = ((com.ralnoro.services.information.metadata.Metadata)server).getDescription();
		        try
		        {
		            java.io.ObjectOutput out = call.getResultStream(true);
					out.writeObject(result);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // String getDescription()


	        // opnum 39, getDocuments(): returns a List serialized whole; setDocuments at opnum 123
	        // takes a List back.
	        case 39: {
				// Method List getDocuments()
		        call.releaseInputStream();
				List result = ((com.ralnoro.services.information.metadata.Metadata)server).getDocuments();
		        try
		        {
		            java.io.ObjectOutput out = call.getResultStream(true);
					out.writeObject(result);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // List getDocuments()


	        // opnum 40, getEntityKey(): a no-argument String getter.
	        case 40: {
				// Method String getEntityKey()
		        call.releaseInputStream();
				String result = ((com.ralnoro.services.information.metadata.Metadata)server).getEntityKey();
		        try
		        {
		            java.io.ObjectOutput out = call.getResultStream(true);
					out.writeObject(result);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // String getEntityKey()


	        // opnum 41, getEntityURL(): the URL is returned as a String, not a URL or URI object.
	        case 41: {
				// Method String getEntityURL()
		        call.releaseInputStream();
				String result = ((com.ralnoro.services.information.metadata.Metadata)server).getEntityURL();
		        try
		        {
		            java.io.ObjectOutput out = call.getResultStream(true);
					out.writeObject(result);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // String getEntityURL()


	        // opnum 42, getExtensions(): returns a List; setExtensions at opnum 124 replaces it
	        // with a List.
	        case 42: {
				// Method List getExtensions()
		        call.releaseInputStream();
				List result = ((com.ralnoro.services.information.metadata.Metadata)server).getExtensions();
		        try
		        {
		            java.io.ObjectOutput out = call.getResultStream(true);
					out.writeObject(result);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // List getExtensions()


	        // opnum 43, getGUID(): String getter paired with setGUID at opnum 125.
	        case 43: {
				// Method String getGUID()
		        call.releaseInputStream();
				String result = ((com.ralnoro.services.information.metadata.Metadata)server).getGUID();
		        try
		        {
		            java.io.ObjectOutput out = call.getResultStream(true);
					out.writeObject(result);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // String getGUID()


	        // opnum 44, getGroups(): returns a List; setGroups at opnum 126 takes one.
	        case 44: {
				// Method List getGroups()
		        call.releaseInputStream();
				List result = ((com.ralnoro.services.information.metadata.Metadata)server).getGroups();
		        try
		        {
		            java.io.ObjectOutput out = call.getResultStream(true);
					out.writeObject(result);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // List getGroups()


	        // opnum 45, getIdentifier(): String getter with no arguments.
	        case 45: {
				// Method String getIdentifier()
		        call.releaseInputStream();
				String result = ((com.ralnoro.services.information.metadata.Metadata)server).getIdentifier();
		        try
		        {
		            java.io.ObjectOutput out = call.getResultStream(true);
					out.writeObject(result);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // String getIdentifier()


	        // opnum 46, getIdentities(): returns a List; there is no matching setter in this
	        // table.
	        case 46: {
				// Method List getIdentities()
		        call.releaseInputStream();
				List result = ((com.ralnoro.services.information.metadata.Metadata)server).getIdentities();
		        try
		        {
		            java.io.ObjectOutput out = call.getResultStream(true);
					out.writeObject(result);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // List getIdentities()


	        // opnum 47, getImplementors(): returns a List; single entries are added and removed
	        // through opnum 7 and 107.
	        case 47: {
				// Method List getImplementors()
		        call.releaseInputStream();
				List result = ((com.ralnoro.services.information.metadata.Metadata)server).getImplementors();
		        try
		        {
		            java.io.ObjectOutput out = call.getResultStream(true);
					out.writeObject(result);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // List getImplementors()


	        // opnum 48, getIsShared(): called through BaseDocumentSmartObjectStubImpl and returns
	        // a primitive boolean.
	        case 48: {
				// Method boolean getIsShared()
		        call.releaseInputStream();
				// Uses the BaseDocumentSmartObjectStubImpl cast, like setIsShared at opnum 127.
				boolean result = ((BaseDocumentSmartObjectStubImpl)server).getIsShared();
		        try
		        {
		            java.io.ObjectOutput out = call.getResultStream(true);
					// writeBoolean sends one raw byte with no object wrapper, so the result can
					// never arrive as null.
					out.writeBoolean(result);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // boolean getIsShared()


	        // opnum 49, getKeywords(): returns a List; keywords are added one at a time through
	        // opnum 8 and replaced wholesale through opnum 128.
	        case 49: {
				// Method List getKeywords()
		        call.releaseInputStream();
				List result = ((com.ralnoro.services.information.metadata.Metadata)server).getKeywords();
		        try
		        {
		            java.io.ObjectOutput out = call.getResultStream(true);
					out.writeObject(result);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // List getKeywords()


	        // opnum 50, getLockedBy(): String getter; a null result is delivered as null.
	        case 50: {
				// Method String getLockedBy()
		        call.releaseInputStream();
				String result = ((com.ralnoro.services.information.metadata.Metadata)server).getLockedBy();
		        try
		        {
		            java.io.ObjectOutput out = call.getResultStream(true);
					out.writeObject(result);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // String getLockedBy()


	        // opnum 51, getModifiedBy(): String getter with no arguments.
	        case 51: {
				// Method String getModifiedBy()
		        call.releaseInputStream();
				String result = ((com.ralnoro.services.information.metadata.Metadata)server).getModifiedBy();
		        try
		        {
		            java.io.ObjectOutput out = call.getResultStream(true);
					out.writeObject(result);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // String getModifiedBy()


	        // opnum 52, getModifyDate(): returns a java.util.Date written as an object.
	        case 52: {
				// Method Date getModifyDate()
		        call.releaseInputStream();
				java.util.Date result = ((com.ralnoro.services.information.metadata.Metadata)server).getModifyDate();
		        try
		        {
		            java.io.ObjectOutput out = call.getResultStream(true);
					out.writeObject(result);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // Date getModifyDate()


	        // opnum 53, getName(): String getter paired with setName at opnum 129.
	        case 53: {
				// Method String getName()
		        call.releaseInputStream();
				String result = ((com.ralnoro.services.information.metadata.Metadata)server).getName();
		        try
		        {
		            java.io.ObjectOutput out = call.getResultStream(true);
					out.writeObject(result);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // String getName()


	        // opnum 54, getNoteTextStore: two Strings in, a TextStoreInterface out; the Strings
	        // are bound to parameters only by their order in the stream.
	        case 54: {
				// Method TextStoreInterface getNoteTextStore(String arg1, String arg2)
				String arg1 = null;
				String arg2 = null;
		        try
		        {
		            java.io.ObjectInput in = call.getInputStream();
					arg1 = (String)in.readObject();
					// Reads the second String; a missing value gives an IOException reported as
					// UnmarshalException.
					arg2 = (String)in.readObject();
		        }
		        catch(java.io.IOException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        catch(java.lang.ClassNotFoundException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        finally
		        {
		            call.releaseInputStream();
		        }

				// The lookup runs only after both Strings are read and the input released.
				com.ralnoro.services.information.metadata.TextStoreInterface result = ((com.ralnoro.services.information.metadata.Metadata)server).getNoteTextStore(arg1, arg2);
		        try
		        {
		            java.io.ObjectOutput out = call.getResultStream(true);
					// A null result, if getNoteTextStore returns one, is sent as a null reference.
					out.writeObject(result);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // TextStoreInterface getNoteTextStore(String arg1, String arg2)


	        // opnum 55, getNoteTextStores(): returns the full List; opnum 56 narrows it by a
	        // String argument.
	        case 55: {
				// Method List getNoteTextStores()
		        call.releaseInputStream();
				List result = ((com.ralnoro.services.information.metadata.Metadata)server).getNoteTextStores();
		        try
		        {
		            java.io.ObjectOutput out = call.getResultStream(true);
					out.writeObject(result);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // List getNoteTextStores()


	        // opnum 56, getNoteTextStoresByRole: one String in, a List out.
	        case 56: {
				// Method List getNoteTextStoresByRole(String arg1)
				String arg1 = null;
		        try
		        {
		            java.io.ObjectInput in = call.getInputStream();
					// The String argument is read and passed without checks; a null is forwarded
					// as null.
					arg1 = (String)in.readObject();
		        }
		        catch(java.io.IOException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        catch(java.lang.ClassNotFoundException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        finally
		        {
		            call.releaseInputStream();
		        }

				// Called after the input is released; its List result is serialized below.
				List result = ((com.ralnoro.services.information.metadata.Metadata)server).getNoteTextStoresByRole(arg1);
		        try
		        {
		            java.io.ObjectOutput out = call.getResultStream(true);
					out.writeObject(result);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // List getNoteTextStoresByRole(String arg1)


	        // opnum 57, getObjectProperties(): returns a List; setObjectProperties at opnum 131
	        // replaces it.
	        case 57: {
				// Method List getObjectProperties()
		        call.releaseInputStream();
				List result = ((com.ralnoro.services.information.metadata.Metadata)server).getObjectProperties();
		        try
		        {
		            java.io.ObjectOutput out = call.getResultStream(true);
					out.writeObject(result);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // List getObjectProperties()


	        // opnum 58, getObjectURI(): returns a java.net.URI, which is serialized as an object.
	        case 58: {
				// Method URI getObjectURI()
		        call.releaseInputStream();
				java.net.URI result = ((com.ralnoro.services.information.metadata.Metadata)server).getObjectURI();
		        try
		        {
		            java.io.ObjectOutput out = call.getResultStream(true);
					out.writeObject(result);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // URI getObjectURI()


	        // opnum 59, getParent(): returns a single FolderInterface, while opnum 61 returns a
	        // List of parents.
	        case 59: {
				// Method FolderInterface getParent()
		        call.releaseInputStream();
				com.ralnoro.services.information.metadata.FolderInterface result = ((com.ralnoro.services.information.metadata.Metadata)server).getParent();
		        try
		        {
		            java.io.ObjectOutput out = call.getResultStream(true);
					out.writeObject(result);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // FolderInterface getParent()


	        // opnum 60, getParentPath: one String in, a String out.
	        case 60: {
				// Method String getParentPath(String arg1)
				String arg1 = null;
		        try
		        {
		            java.io.ObjectInput in = call.getInputStream();
					// Argument read; a wrong type raises ClassCastException outside the catch
					// blocks.
					arg1 = (String)in.readObject();
		        }
		        catch(java.io.IOException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        catch(java.lang.ClassNotFoundException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        finally
		        {
		            call.releaseInputStream();
		        }

				// The path is computed by the server after the input is released.
				String result = ((com.ralnoro.services.information.metadata.Metadata)server).getParentPath(arg1);
		        try
		        {
		            java.io.ObjectOutput out = call.getResultStream(true);
					out.writeObject(result);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // String getParentPath(String arg1)


	        // opnum 61, getParents(): List result serialized whole.
	        case 61: {
				// Method List getParents()
		        call.releaseInputStream();
				List result = ((com.ralnoro.services.information.metadata.Metadata)server).getParents();
		        try
		        {
		            java.io.ObjectOutput out = call.getResultStream(true);
					out.writeObject(result);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // List getParents()


	        // opnum 62, getPath: one String in, one String out; opnum 64 takes the same argument
	        // and returns a List.
	        case 62: {
				// Method String getPath(String arg1)
				String arg1 = null;
		        try
		        {
		            java.io.ObjectInput in = call.getInputStream();
					// Single String argument, read and passed without validation.
					arg1 = (String)in.readObject();
		        }
		        catch(java.io.IOException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        catch(java.lang.ClassNotFoundException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        finally
		        {
		            call.releaseInputStream();
		        }

				// Result held until the reply stream is open.
				String result = ((com.ralnoro.services.information.metadata.Metadata)server).getPath(arg1);
		        try
		        {
		            java.io.ObjectOutput out = call.getResultStream(true);
					out.writeObject(result);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // String getPath(String arg1)


	        // opnum 63, getPathUrl(): returns a PathUrl object serialized into the reply.
	        case 63: {
				// Method PathUrl getPathUrl()
		        call.releaseInputStream();
				com.ralnoro.services.information.metadata.PathUrl result = ((com.ralnoro.services.information.metadata.Metadata)server).getPathUrl();
		        try
		        {
		            java.io.ObjectOutput out = call.getResultStream(true);
					out.writeObject(result);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // PathUrl getPathUrl()


	        // opnum 64, getPaths: String in, List out.
	        case 64: {
				// Method List getPaths(String arg1)
				String arg1 = null;
		        try
		        {
		            java.io.ObjectInput in = call.getInputStream();
					// A null argument is forwarded to getPaths as null.
					arg1 = (String)in.readObject();
		        }
		        catch(java.io.IOException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        catch(java.lang.ClassNotFoundException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        finally
		        {
		            call.releaseInputStream();
		        }

				// List result; its elements must be serializable when written below.
				List result = ((com.ralnoro.services.information.metadata.Metadata)server).getPaths(arg1);
		        try
		        {
		            java.io.ObjectOutput out = call.getResultStream(true);
					out.writeObject(result);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // List getPaths(String arg1)


	        // opnum 65, getPermission: reads an IdentityInterface and then a PermissionInterface,
	        // and returns a PermissionInterface.
	        case 65: {
				// Method PermissionInterface getPermission(IdentityInterface arg1, PermissionInterface arg2)
				com.ralnoro.services.information.metadata.IdentityInterface arg1 = null;
				com.ralnoro.services.security.PermissionInterface arg2 = null;
		        try
		        {
		            java.io.ObjectInput in = call.getInputStream();
					// The identity comes first; reading in the other order would fail the casts,
					// since the two types differ.
					arg1 = (com.ralnoro.services.information.metadata.IdentityInterface)in.readObject();
					// The second argument is the PermissionInterface passed to getPermission.
					arg2 = (com.ralnoro.services.security.PermissionInterface)in.readObject();
		        }
		        catch(java.io.IOException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        catch(java.lang.ClassNotFoundException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        finally
		        {
		            call.releaseInputStream();
		        }

				// The returned PermissionInterface is written back only if getPermission returns
				// normally.
				com.ralnoro.services.security.PermissionInterface result = ((com.ralnoro.services.information.metadata.Metadata)server).getPermission(arg1, arg2);
		        try
		        {
		            java.io.ObjectOutput out = call.getResultStream(true);
					// Serialized as an object; a null result is sent as null.
					out.writeObject(result);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // PermissionInterface getPermission(IdentityInterface arg1, PermissionInterface arg2)


	        // opnum 66 is the one-argument getPermissions overload taking only an
	        // IdentityInterface; opnum 67 adds a String array.
	        case 66: {
				// Method List getPermissions(IdentityInterface arg1)
				com.ralnoro.services.information.metadata.IdentityInterface arg1 = null;
		        try
		        {
		            java.io.ObjectInput in = call.getInputStream();
					// Only the identity is read for this overload.
					arg1 = (com.ralnoro.services.information.metadata.IdentityInterface)in.readObject();
		        }
		        catch(java.io.IOException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        catch(java.lang.ClassNotFoundException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        finally
		        {
		            call.releaseInputStream();
		        }

				// Calls the one-argument overload; the Metadata cast fixes which method signature
				// is bound at compile time.
				List result = ((com.ralnoro.services.information.metadata.Metadata)server).getPermissions(arg1);
		        try
		        {
		            java.io.ObjectOutput out = call.getResultStream(true);
					out.writeObject(result);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // List getPermissions(IdentityInterface arg1)


	        // opnum 67, the two-argument getPermissions overload: an IdentityInterface and then a
	        // String array.
	        case 67: {
				// Method List getPermissions(IdentityInterface arg1, String[] arg2)
				com.ralnoro.services.information.metadata.IdentityInterface arg1 = null;
				String[] arg2 = null;
		        try
		        {
		            java.io.ObjectInput in = call.getInputStream();
					// The identity is read first, matching the signature order.
					arg1 = (com.ralnoro.services.information.metadata.IdentityInterface)in.readObject();
					// The whole String array arrives as one serialized object; a null array or an
					// empty array is passed on as it was sent.
					arg2 = (String[])in.readObject();
		        }
		        catch(java.io.IOException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        catch(java.lang.ClassNotFoundException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        finally
		        {
		            call.releaseInputStream();
		        }

				// Binds to the two-argument overload because arg2 is declared String[].
				List result = ((com.ralnoro.services.information.metadata.Metadata)server).getPermissions(arg1, arg2);
		        try
		        {
		            java.io.ObjectOutput out = call.getResultStream(true);
					out.writeObject(result);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // List getPermissions(IdentityInterface arg1, String[] arg2)


	        // opnum 68, getPreviousVersionNames(): returns a List.
	        case 68: {
				// Method List getPreviousVersionNames()
		        call.releaseInputStream();
				List result = ((com.ralnoro.services.information.metadata.Metadata)server).getPreviousVersionNames();
		        try
		        {
		            java.io.ObjectOutput out = call.getResultStream(true);
					out.writeObject(result);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // List getPreviousVersionNames()


	        // opnum 69, getPrimaryPropertyGroup(): returns a PropertyGroupInterface;
	        // setPrimaryPropertyGroup at opnum 133 takes one.
	        case 69: {
				// Method PropertyGroupInterface getPrimaryPropertyGroup()
		        call.releaseInputStream();
				com.ralnoro.services.information.metadata.PropertyGroupInterface result = ((com.ralnoro.services.information.metadata.Metadata)server).getPrimaryPropertyGroup();
		        try
		        {
		            java.io.ObjectOutput out = call.getResultStream(true);
					out.writeObject(result);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // PropertyGroupInterface getPrimaryPropertyGroup()


	        // opnum 70, getProcessorInterface: String in, ProcessorInterface out; opnum 14
	        // registers one with a String and a ProcessorInterface.
	        case 70: {
				// Method ProcessorInterface getProcessorInterface(String arg1)
				String arg1 = null;
		        try
		        {
		            java.io.ObjectInput in = call.getInputStream();
					// The String argument is read and passed unchanged.
					arg1 = (String)in.readObject();
		        }
		        catch(java.io.IOException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        catch(java.lang.ClassNotFoundException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        finally
		        {
		            call.releaseInputStream();
		        }

				// The returned ProcessorInterface is serialized below; a null result is sent as
				// null.
				com.ralnoro.services.information.publicobject.ProcessorInterface result = ((com.ralnoro.services.information.metadata.Metadata)server).getProcessorInterface(arg1);
		        try
		        {
		            java.io.ObjectOutput out = call.getResultStream(true);
					out.writeObject(result);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // ProcessorInterface getProcessorInterface(String arg1)


	        // opnum 71, getPrompt(): returns a single BaseOMRPromptInterface, while opnum 72
	        // returns a List of prompts.
	        case 71: {
				// Method com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface getPrompt()
		        call.releaseInputStream();
				com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface result = ((com.ralnoro.services.information.metadata.Metadata)server).getPrompt();
		        try
		        {
		            java.io.ObjectOutput out = call.getResultStream(true);
					out.writeObject(result);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface getPrompt()


	        // opnum 72, getPrompts(): List result.
	        case 72: {
				// Method List getPrompts()
		        call.releaseInputStream();
				List result = ((com.ralnoro.services.information.metadata.Metadata)server).getPrompts();
		        try
		        {
		            java.io.ObjectOutput out = call.getResultStream(true);
					out.writeObject(result);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // List getPrompts()


	        // opnum 73, getPropertyBag(): returns a PropertyBagInterface; updateFromBag at opnum
	        // 144 takes one back.
	        case 73: {
				// Method PropertyBagInterface getPropertyBag()
		        call.releaseInputStream();
				com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface result = ((com.ralnoro.services.information.metadata.Metadata)server).getPropertyBag();
		        try
		        {
		            java.io.ObjectOutput out = call.getResultStream(true);
					out.writeObject(result);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // PropertyBagInterface getPropertyBag()


	        // opnum 74, getPropertySets(): List result.
	        case 74: {
				// Method List getPropertySets()
		        call.releaseInputStream();
				List result = ((com.ralnoro.services.information.metadata.Metadata)server).getPropertySets();
		        try
		        {
		            java.io.ObjectOutput out = call.getResultStream(true);
					out.writeObject(result);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // List getPropertySets()


	        // opnum 75, getRemarksList(): List result, replaced through setRemarksList at opnum
	        // 136.
	        case 75: {
				// Method List getRemarksList()
		        call.releaseInputStream();
				List result = ((com.ralnoro.services.information.metadata.Metadata)server).getRemarksList();
		        try
		        {
		            java.io.ObjectOutput out = call.getResultStream(true);
					out.writeObject(result);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // List getRemarksList()


	        // opnum 76, getReposId(): String getter.
	        case 76: {
				// Method String getReposId()
		        call.releaseInputStream();
				String result = ((com.ralnoro.services.information.metadata.Metadata)server).getReposId();
		        try
		        {
		            java.io.ObjectOutput out = call.getResultStream(true);
					out.writeObject(result);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // String getReposId()


	        // opnum 77, getReposKey(): String getter.
	        case 77: {
				// Method String getReposKey()
		        call.releaseInputStream();
				String result = ((com.ralnoro.services.information.metadata.Metadata)server).getReposKey();
		        try
		        {
		            java.io.ObjectOutput out = call.getResultStream(true);
					out.writeObject(result);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // String getReposKey()


	        // opnum 78, getRepository(): returns a RepositoryInterface; setRepository at opnum 137
	        // takes one.
	        case 78: {
				// Method RepositoryInterface getRepository()
		        call.releaseInputStream();
				com.ralnoro.services.information.RepositoryInterface result = ((com.ralnoro.services.information.metadata.Metadata)server).getRepository();
		        try
		        {
		            java.io.ObjectOutput out = call.getResultStream(true);
					out.writeObject(result);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // RepositoryInterface getRepository()


	        // opnum 79, getRepositoryEntity(): declared to return Object, so the reply can be any
	        // object the server hands back, provided it can be serialized.
	        case 79: {
				// Method Object getRepositoryEntity()
		        call.releaseInputStream();
				Object result = ((com.ralnoro.services.information.metadata.Metadata)server).getRepositoryEntity();
		        try
		        {
		            java.io.ObjectOutput out = call.getResultStream(true);
					// A non-serializable entity raises NotSerializableException, an IOException,
					// which becomes a MarshalException after the getter has run.
					out.writeObject(result);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // Object getRepositoryEntity()


	        // opnum 80, getRepositoryName(): String getter.
	        case 80: {
				// Method String getRepositoryName()
		        call.releaseInputStream();
				String result = ((com.ralnoro.services.information.metadata.Metadata)server).getRepositoryName();
		        try
		        {
		            java.io.ObjectOutput out = call.getResultStream(true);
					out.writeObject(result);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // String getRepositoryName()


	        // opnum 81, getResponsibleParties(): List result; entries are changed through opnum
	        // 18, 114 and 115.
	        case 81: {
				// Method List getResponsibleParties()
		        call.releaseInputStream();
				List result = ((com.ralnoro.services.information.metadata.Metadata)server).getResponsibleParties();
		        try
		        {
		            java.io.ObjectOutput out = call.getResultStream(true);
					out.writeObject(result);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // List getResponsibleParties()


	        // opnum 82, getState(): returns a primitive int written with writeInt.
	        case 82: {
				// Method int getState()
		        call.releaseInputStream();
				int result = ((com.ralnoro.services.information.metadata.Metadata)server).getState();
		        try
		        {
		            java.io.ObjectOutput out = call.getResultStream(true);
					// Four raw bytes; the reply has no object framing for this value.
					out.writeInt(result);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // int getState()


	        // opnum 83, getTrackingId(): primitive int result, written like getState.
	        case 83: {
				// Method int getTrackingId()
		        call.releaseInputStream();
				int result = ((com.ralnoro.services.information.metadata.Metadata)server).getTrackingId();
		        try
		        {
		            java.io.ObjectOutput out = call.getResultStream(true);
					out.writeInt(result);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // int getTrackingId()


	        // opnum 84, getType(): called through BaseDocumentSmartObjectStubImpl instead of
	        // Metadata.
	        case 84: {
				// Method String getType()
		        call.releaseInputStream();
				// This cast is the type check for the call; a server of another class fails here
				// with ClassCastException.
				String result = ((BaseDocumentSmartObjectStubImpl)server).getType();
		        try
		        {
		            java.io.ObjectOutput out = call.getResultStream(true);
					out.writeObject(result);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // String getType()


	        // opnum 85, getTypeDescriptor(): returns a TypeDescriptorInterface.
	        case 85: {
				// Method TypeDescriptorInterface getTypeDescriptor()
		        call.releaseInputStream();
				com.ralnoro.services.information.publicobject.TypeDescriptorInterface result = ((com.ralnoro.services.information.metadata.Metadata)server).getTypeDescriptor();
		        try
		        {
		            java.io.ObjectOutput out = call.getResultStream(true);
					out.writeObject(result);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // TypeDescriptorInterface getTypeDescriptor()


	        // opnum 86, getUsageVersion(): returns a UsageVersion object serialized into the
	        // reply.
	        case 86: {
				// Method UsageVersion getUsageVersion()
		        call.releaseInputStream();
				com.ralnoro.util.UsageVersion result = ((com.ralnoro.services.information.metadata.Metadata)server).getUsageVersion();
		        try
		        {
		            java.io.ObjectOutput out = call.getResultStream(true);
					out.writeObject(result);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // UsageVersion getUsageVersion()


	        // opnum 87, getUsedByPrototypes(): List result, changed one entry at a time through
	        // opnum 20 and 116.
	        case 87: {
				// Method List getUsedByPrototypes()
		        call.releaseInputStream();
				List result = ((com.ralnoro.services.information.metadata.Metadata)server).getUsedByPrototypes();
		        try
		        {
		            java.io.ObjectOutput out = call.getResultStream(true);
					out.writeObject(result);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // List getUsedByPrototypes()


	        // opnum 88, getUsingPrototype(): returns a single MetadataInterface; setUsingPrototype
	        // at opnum 138 sets it.
	        case 88: {
				// Method MetadataInterface getUsingPrototype()
		        call.releaseInputStream();
				com.ralnoro.services.information.metadata.MetadataInterface result = ((com.ralnoro.services.information.metadata.Metadata)server).getUsingPrototype();
		        try
		        {
		            java.io.ObjectOutput out = call.getResultStream(true);
					out.writeObject(result);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // MetadataInterface getUsingPrototype()


	        // opnum 89, getVersion: String in, MetadataInterface out.
	        case 89: {
				// Method MetadataInterface getVersion(String arg1)
				String arg1 = null;
		        try
		        {
		            java.io.ObjectInput in = call.getInputStream();
					// The String argument is forwarded as read, null included.
					arg1 = (String)in.readObject();
		        }
		        catch(java.io.IOException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        catch(java.lang.ClassNotFoundException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        finally
		        {
		            call.releaseInputStream();
		        }

				// The returned MetadataInterface is written only after getVersion returns
				// normally.
				com.ralnoro.services.information.metadata.MetadataInterface result = ((com.ralnoro.services.information.metadata.Metadata)server).getVersion(arg1);
		        try
		        {
		            java.io.ObjectOutput out = call.getResultStream(true);
					out.writeObject(result);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // MetadataInterface getVersion(String arg1)


	        // opnum 90, isAuthorized: one String in, a primitive boolean out.
	        case 90: {
				// Method boolean isAuthorized(String arg1)
				String arg1 = null;
		        try
		        {
		            java.io.ObjectInput in = call.getInputStream();
					// String argument read and passed on without checks.
					arg1 = (String)in.readObject();
		        }
		        catch(java.io.IOException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        catch(java.lang.ClassNotFoundException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        finally
		        {
		            call.releaseInputStream();
		        }

				// The boolean result cannot be null, and it is sent as a raw byte below.
				boolean result = ((com.ralnoro.services.information.metadata.Metadata)server).isAuthorized(arg1);
		        try
		        {
		            java.io.ObjectOutput out = call.getResultStream(true);
					// writeBoolean carries one byte; the caller must read it back as a primitive
					// boolean.
					out.writeBoolean(result);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // boolean isAuthorized(String arg1)


	        // opnum 91, isCompatible(): no arguments, boolean result.
	        case 91: {
				// Method boolean isCompatible()
		        call.releaseInputStream();
				boolean result = ((com.ralnoro.services.information.metadata.Metadata)server).isCompatible();
		        try
		        {
		            java.io.ObjectOutput out = call.getResultStream(true);
					out.writeBoolean(result);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // boolean isCompatible()


	        // opnum 92, isDeleted(): boolean result; setDeleted at opnum 121 takes no arguments.
	        case 92: {
				// Method boolean isDeleted()
		        call.releaseInputStream();
				boolean result = ((com.ralnoro.services.information.metadata.Metadata)server).isDeleted();
		        try
		        {
		            java.io.ObjectOutput out = call.getResultStream(true);
					out.writeBoolean(result);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // boolean isDeleted()


	        // opnum 93, isDestroyed(): boolean result.
	        case 93: {
				// Method boolean isDestroyed()
		        call.releaseInputStream();
				boolean result = ((com.ralnoro.services.information.metadata.Metadata)server).isDestroyed();
		        try
		        {
		            java.io.ObjectOutput out = call.getResultStream(true);
					out.writeBoolean(result);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // boolean isDestroyed()


	        // opnum 94, isLoggingEnabled: a primitive int read with readInt, then a String read as
	        // an object; the reply is a boolean.
	        case 94: {
				// Method boolean isLoggingEnabled(int arg1, String arg2)
				int arg1;
				// arg1 above has no initializer: the compiler accepts the call because every path
				// that reaches it has either assigned arg1 or thrown from a catch block.
				String arg2 = null;
		        try
		        {
		            java.io.ObjectInput in = call.getInputStream();
					// readInt takes four raw bytes, so the caller must have written the int as a
					// primitive; if only an Integer object had been written, the bytes would be
					// misread.
					arg1 = in.readInt();
					// The String follows the int; ClassNotFoundException is still possible here,
					// which is why this case keeps both catch blocks.
					arg2 = (String)in.readObject();
		        }
		        catch(java.io.IOException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        catch(java.lang.ClassNotFoundException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        finally
		        {
		            call.releaseInputStream();
		        }

				// Runs after both arguments are read and the input released.
				boolean result = ((com.ralnoro.services.information.metadata.Metadata)server).isLoggingEnabled(arg1, arg2);
		        try
		        {
		            java.io.ObjectOutput out = call.getResultStream(true);
					out.writeBoolean(result);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // boolean isLoggingEnabled(int arg1, String arg2)


	        // opnum 95, isObjectAlive(): boolean result with no arguments.
	        case 95: {
				// Method boolean isObjectAlive()
		        call.releaseInputStream();
				boolean result = ((com.ralnoro.services.information.metadata.Metadata)server).isObjectAlive();
		        try
		        {
		            java.io.ObjectOutput out = call.getResultStream(true);
					out.writeBoolean(result);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // boolean isObjectAlive()


	        // opnum 96, isReadCompatible(): boolean result, alongside isCompatible at opnum 91.
	        case 96: {
				// Method boolean isReadCompatible()
		        call.releaseInputStream();
				boolean result = ((com.ralnoro.services.information.metadata.Metadata)server).isReadCompatible();
		        try
		        {
		            java.io.ObjectOutput out = call.getResultStream(true);
					out.writeBoolean(result);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // boolean isReadCompatible()


	        // opnum 97, logMessage: an int, two Strings and a Throwable, read in that order; the
	        // void call gets an empty reply.
	        case 97: {
				// Method void logMessage(int arg1, String arg2, String arg3, Throwable arg4)
				int arg1;
				String arg2 = null;
				String arg3 = null;
				// The Throwable argument is rebuilt by readObject, so its class must be loadable
				// here like any other argument class.
				Throwable arg4 = null;
		        try
		        {
		            java.io.ObjectInput in = call.getInputStream();
					// The int comes first as raw bytes; the three objects follow.
					arg1 = in.readInt();
					arg2 = (String)in.readObject();
					arg3 = (String)in.readObject();
					// Last of the four reads; a null Throwable is passed on as null.
					arg4 = (Throwable)in.readObject();
		        }
		        catch(java.io.IOException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        catch(java.lang.ClassNotFoundException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        finally
		        {
		            // Released on success and failure alike, before logMessage runs.
		            call.releaseInputStream();
		        }

				((com.ralnoro.services.information.metadata.Metadata)server).logMessage(arg1, arg2, arg3, arg4);
		        try
		        {
		            call.getResultStream(true);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // void logMessage(int arg1, String arg2, String arg3, Throwable arg4)


	        // opnum 98, mapNameToFilesystem: int, String, String in and a String out; opnum 99 has
	        // the same argument shape.
	        case 98: {
				// Method String mapNameToFilesystem(int arg1, String arg2, String arg3)
				int arg1;
				String arg2 = null;
				String arg3 = null;
		        try
		        {
		            java.io.ObjectInput in = call.getInputStream();
					// The primitive int is read first; arg1 is left unassigned if this throws,
					// which is acceptable because the catch then throws.
					arg1 = in.readInt();
					arg2 = (String)in.readObject();
					// Third argument, read after the first String; the two Strings are told apart
					// only by order.
					arg3 = (String)in.readObject();
		        }
		        catch(java.io.IOException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        catch(java.lang.ClassNotFoundException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        finally
		        {
		            call.releaseInputStream();
		        }

				// The mapped String is produced after the input is released.
				String result = ((com.ralnoro.services.information.metadata.Metadata)server).mapNameToFilesystem(arg1, arg2, arg3);
		        try
		        {
		            java.io.ObjectOutput out = call.getResultStream(true);
					// Sent as an object, so a null result reaches the caller as null.
					out.writeObject(result);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // String mapNameToFilesystem(int arg1, String arg2, String arg3)


	        // opnum 99, mapUrlToFilesystem: same int, String, String to String shape as opnum 98,
	        // dispatched to a different method.
	        case 99: {
				// Method String mapUrlToFilesystem(int arg1, String arg2, String arg3)
				int arg1;
				String arg2 = null;
				String arg3 = null;
		        try
		        {
		            java.io.ObjectInput in = call.getInputStream();
					// The int comes first on the wire, as in opnum 98.
					arg1 = in.readInt();
					arg2 = (String)in.readObject();
					// Last argument read.
					arg3 = (String)in.readObject();
		        }
		        catch(java.io.IOException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        catch(java.lang.ClassNotFoundException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        finally
		        {
		            call.releaseInputStream();
		        }

				// Result held until the reply stream opens.
				String result = ((com.ralnoro.services.information.metadata.Metadata)server).mapUrlToFilesystem(arg1, arg2, arg3);
		        try
		        {
		            java.io.ObjectOutput out = call.getResultStream(true);
					// Written as an object, with null allowed.
					out.writeObject(result);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // String mapUrlToFilesystem(int arg1, String arg2, String arg3)


	        // opnum 100, moveTo: reads one FolderInterface and calls moveTo; void, unlike copyTo
	        // at opnum 24, which returns a MetadataInterface.
	        case 100: {
				// Method void moveTo(FolderInterface arg1)
				com.ralnoro.services.information.metadata.FolderInterface arg1 = null;
		        try
		        {
		            java.io.ObjectInput in = call.getInputStream();
					// The target folder arrives by serialization; a null is forwarded as null.
					arg1 = (com.ralnoro.services.information.metadata.FolderInterface)in.readObject();
		        }
		        catch(java.io.IOException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        catch(java.lang.ClassNotFoundException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        finally
		        {
		            call.releaseInputStream();
		        }

				((com.ralnoro.services.information.metadata.Metadata)server).moveTo(arg1);
		        try
		        {
		            call.getResultStream(true);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // void moveTo(FolderInterface arg1)


	        // opnum 101, newServiceObject(): declared to return Object; whatever comes back must
	        // be serializable for the reply to be written.
	        case 101: {
				// Method Object newServiceObject()
		        call.releaseInputStream();
				Object result = ((com.ralnoro.services.information.metadata.Metadata)server).newServiceObject();
		        try
		        {
		            java.io.ObjectOutput out = call.getResultStream(true);
					// A non-serializable result raises an IOException here, reported as
					// MarshalException after newServiceObject has already run.
					out.writeObject(result);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // Object newServiceObject()


	        // opnum 102, refresh(): no arguments, no return value.
	        case 102: {
				// Method void refresh()
		        call.releaseInputStream();
				((com.ralnoro.services.information.metadata.Metadata)server).refresh();
		        try
		        {
		            call.getResultStream(true);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // void refresh()


	        // opnum 103, removeAccessControl: one AccessControlEntryInterface, mirroring
	        // addAccessControl at opnum 1.
	        case 103: {
				// Method void removeAccessControl(AccessControlEntryInterface arg1)
				com.ralnoro.services.information.metadata.AccessControlEntryInterface arg1 = null;
		        try
		        {
		            java.io.ObjectInput in = call.getInputStream();
					// The cast is the only type check; a null entry is passed through.
					arg1 = (com.ralnoro.services.information.metadata.AccessControlEntryInterface)in.readObject();
		        }
		        catch(java.io.IOException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        catch(java.lang.ClassNotFoundException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        finally
		        {
		            call.releaseInputStream();
		        }

				((com.ralnoro.services.information.metadata.Metadata)server).removeAccessControl(arg1);
		        try
		        {
		            call.getResultStream(true);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // void removeAccessControl(AccessControlEntryInterface arg1)


	        // opnum 104, removeDocument: one DocumentInterface, mirroring addDocument at opnum 4.
	        case 104: {
				// Method void removeDocument(DocumentInterface arg1)
				com.ralnoro.services.information.metadata.DocumentInterface arg1 = null;
		        try
		        {
		            java.io.ObjectInput in = call.getInputStream();
					// The DocumentInterface read must succeed before removeDocument can run.
					arg1 = (com.ralnoro.services.information.metadata.DocumentInterface)in.readObject();
		        }
		        catch(java.io.IOException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        catch(java.lang.ClassNotFoundException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        finally
		        {
		            call.releaseInputStream();
		        }

				((com.ralnoro.services.information.metadata.Metadata)server).removeDocument(arg1);
		        try
		        {
		            call.getResultStream(true);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // void removeDocument(DocumentInterface arg1)


	        // opnum 105, removeExtension: a single String, while addExtension at opnum 5 takes
	        // three.
	        case 105: {
				// Method void removeExtension(String arg1)
				String arg1 = null;
		        try
		        {
		            java.io.ObjectInput in = call.getInputStream();
					// Reads the one String argument.
					arg1 = (String)in.readObject();
		        }
		        catch(java.io.IOException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        catch(java.lang.ClassNotFoundException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        finally
		        {
		            call.releaseInputStream();
		        }

				((com.ralnoro.services.information.metadata.Metadata)server).removeExtension(arg1);
		        try
		        {
		            call.getResultStream(true);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // void removeExtension(String arg1)


	        // opnum 106, removeGroup: one GroupInterface, mirroring opnum 6.
	        case 106: {
				// Method void removeGroup(GroupInterface arg1)
				com.ralnoro.services.information.metadata.GroupInterface arg1 = null;
		        try
		        {
		            java.io.ObjectInput in = call.getInputStream();
					// A wrong object type fails the cast without being wrapped.
					arg1 = (com.ralnoro.services.information.metadata.GroupInterface)in.readObject();
		        }
		        catch(java.io.IOException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        catch(java.lang.ClassNotFoundException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        finally
		        {
		            call.releaseInputStream();
		        }

				((com.ralnoro.services.information.metadata.Metadata)server).removeGroup(arg1);
		        try
		        {
		            call.getResultStream(true);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // void removeGroup(GroupInterface arg1)


	        // opnum 107, removeImplementor: one SoftwareComponentInterface, mirroring opnum 7.
	        case 107: {
				// Method void removeImplementor(SoftwareComponentInterface arg1)
				com.ralnoro.services.information.metadata.SoftwareComponentInterface arg1 = null;
		        try
		        {
		            java.io.ObjectInput in = call.getInputStream();
					// The argument's class must be loadable here, or ClassNotFoundException
					// becomes UnmarshalException.
					arg1 = (com.ralnoro.services.information.metadata.SoftwareComponentInterface)in.readObject();
		        }
		        catch(java.io.IOException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        catch(java.lang.ClassNotFoundException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        finally
		        {
		            call.releaseInputStream();
		        }

				((com.ralnoro.services.information.metadata.Metadata)server).removeImplementor(arg1);
		        try
		        {
		            call.getResultStream(true);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // void removeImplementor(SoftwareComponentInterface arg1)


	        // opnum 108, removeKeyword: one String, mirroring addKeyword at opnum 8.
	        case 108: {
				// Method void removeKeyword(String arg1)
				String arg1 = null;
		        try
		        {
		            java.io.ObjectInput in = call.getInputStream();
					// A null keyword is passed on unchanged.
					arg1 = (String)in.readObject();
		        }
		        catch(java.io.IOException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        catch(java.lang.ClassNotFoundException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        finally
		        {
		            call.releaseInputStream();
		        }

				((com.ralnoro.services.information.metadata.Metadata)server).removeKeyword(arg1);
		        try
		        {
		            call.getResultStream(true);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // void removeKeyword(String arg1)


	        // opnum 109, removeNoteTextStore: one TextStoreInterface; there is only this form,
	        // though adding has two overloads.
	        case 109: {
				// Method void removeNoteTextStore(TextStoreInterface arg1)
				com.ralnoro.services.information.metadata.TextStoreInterface arg1 = null;
		        try
		        {
		            java.io.ObjectInput in = call.getInputStream();
					// Single TextStoreInterface read.
					arg1 = (com.ralnoro.services.information.metadata.TextStoreInterface)in.readObject();
		        }
		        catch(java.io.IOException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        catch(java.lang.ClassNotFoundException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        finally
		        {
		            call.releaseInputStream();
		        }

				((com.ralnoro.services.information.metadata.Metadata)server).removeNoteTextStore(arg1);
		        try
		        {
		            call.getResultStream(true);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // void removeNoteTextStore(TextStoreInterface arg1)


	        // opnum 110, removeObjectProperty: one PropertyInterface, matching the single-object
	        // addObjectProperty at opnum 11.
	        case 110: {
				// Method void removeObjectProperty(PropertyInterface arg1)
				com.ralnoro.services.information.metadata.PropertyInterface arg1 = null;
		        try
		        {
		            java.io.ObjectInput in = call.getInputStream();
					// The cast checks only the interface type.
					arg1 = (com.ralnoro.services.information.metadata.PropertyInterface)in.readObject();
		        }
		        catch(java.io.IOException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        catch(java.lang.ClassNotFoundException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        finally
		        {
		            call.releaseInputStream();
		        }

				((com.ralnoro.services.information.metadata.Metadata)server).removeObjectProperty(arg1);
		        try
		        {
		            call.getResultStream(true);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // void removeObjectProperty(PropertyInterface arg1)


	        // opnum 111, removePermissions: two raw Lists in the same order as addPermissions at
	        // opnum 13.
	        case 111: {
				// Method void removePermissions(List arg1, List arg2)
				List arg1 = null;
				List arg2 = null;
		        try
		        {
		            java.io.ObjectInput in = call.getInputStream();
					// The first List is bound to arg1.
					arg1 = (List)in.readObject();
					// The second List follows; swapping the reads would swap the lists silently.
					arg2 = (List)in.readObject();
		        }
		        catch(java.io.IOException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        catch(java.lang.ClassNotFoundException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        finally
		        {
		            call.releaseInputStream();
		        }

				((com.ralnoro.services.information.metadata.Metadata)server).removePermissions(arg1, arg2);
		        try
		        {
		            call.getResultStream(true);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // void removePermissions(List arg1, List arg2)


	        // opnum 112, removePrompt: one BaseOMRPromptInterface.
	        case 112: {
				// Method void removePrompt(com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface)
				com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface arg1 = null;
		        try
		        {
		            java.io.ObjectInput in = call.getInputStream();
					// Prompt argument read; a null is forwarded.
					arg1 = (com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface)in.readObject();
		        }
		        catch(java.io.IOException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        catch(java.lang.ClassNotFoundException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        finally
		        {
		            call.releaseInputStream();
		        }

				((com.ralnoro.services.information.metadata.Metadata)server).removePrompt(arg1);
		        try
		        {
		            call.getResultStream(true);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // void removePrompt(com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface)


	        // opnum 113, removePropertySet: one PropertySetInterface.
	        case 113: {
				// Method void removePropertySet(PropertySetInterface arg1)
				com.ralnoro.services.information.metadata.PropertySetInterface arg1 = null;
		        try
		        {
		            java.io.ObjectInput in = call.getInputStream();
					// Single read followed by release in finally.
					arg1 = (com.ralnoro.services.information.metadata.PropertySetInterface)in.readObject();
		        }
		        catch(java.io.IOException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        catch(java.lang.ClassNotFoundException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        finally
		        {
		            call.releaseInputStream();
		        }

				((com.ralnoro.services.information.metadata.Metadata)server).removePropertySet(arg1);
		        try
		        {
		            call.getResultStream(true);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // void removePropertySet(PropertySetInterface arg1)


	        // opnum 114, removeResponsibleParty: one Responsibility; opnum 115 takes the same type
	        // but calls removeResponsiblePartyByIdentity.
	        case 114: {
				// Method void removeResponsibleParty(Responsibility arg1)
				com.ralnoro.services.information.publicobject.Responsibility arg1 = null;
		        try
		        {
		            java.io.ObjectInput in = call.getInputStream();
					// Same read as opnum 115; only the opnum decides which removal method runs.
					arg1 = (com.ralnoro.services.information.publicobject.Responsibility)in.readObject();
		        }
		        catch(java.io.IOException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        catch(java.lang.ClassNotFoundException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        finally
		        {
		            call.releaseInputStream();
		        }

				((com.ralnoro.services.information.metadata.Metadata)server).removeResponsibleParty(arg1);
		        try
		        {
		            call.getResultStream(true);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // void removeResponsibleParty(Responsibility arg1)


	        // opnum 115, removeResponsiblePartyByIdentity: same argument type as opnum 114,
	        // dispatched to a different method.
	        case 115: {
				// Method void removeResponsiblePartyByIdentity(Responsibility arg1)
				com.ralnoro.services.information.publicobject.Responsibility arg1 = null;
		        try
		        {
		            java.io.ObjectInput in = call.getInputStream();
					// Reads the Responsibility passed to removeResponsiblePartyByIdentity.
					arg1 = (com.ralnoro.services.information.publicobject.Responsibility)in.readObject();
		        }
		        catch(java.io.IOException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        catch(java.lang.ClassNotFoundException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        finally
		        {
		            call.releaseInputStream();
		        }

				((com.ralnoro.services.information.metadata.Metadata)server).removeResponsiblePartyByIdentity(arg1);
		        try
		        {
		            call.getResultStream(true);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // void removeResponsiblePartyByIdentity(Responsibility arg1)


	        // opnum 116, removeUsedByPrototype: one MetadataInterface, mirroring opnum 20.
	        case 116: {
				// Method void removeUsedByPrototype(MetadataInterface arg1)
				com.ralnoro.services.information.metadata.MetadataInterface arg1 = null;
		        try
		        {
		            java.io.ObjectInput in = call.getInputStream();
					// The cast requires only MetadataInterface.
					arg1 = (com.ralnoro.services.information.metadata.MetadataInterface)in.readObject();
		        }
		        catch(java.io.IOException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        catch(java.lang.ClassNotFoundException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        finally
		        {
		            call.releaseInputStream();
		        }

				((com.ralnoro.services.information.metadata.Metadata)server).removeUsedByPrototype(arg1);
		        try
		        {
		            call.getResultStream(true);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // void removeUsedByPrototype(MetadataInterface arg1)


	        // opnum 117, rollback(): no arguments; input released before the call, reply empty.
	        case 117: {
				// Method void rollback()
		        call.releaseInputStream();
				((com.ralnoro.services.information.metadata.Metadata)server).rollback();
		        try
		        {
		            call.getResultStream(true);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // void rollback()


	        // opnum 118, setAttribute: two Strings in signature order, the same shape as
	        // addAttribute at opnum 2.
	        case 118: {
				// Method void setAttribute(String arg1, String arg2)
				String arg1 = null;
				String arg2 = null;
		        try
		        {
		            java.io.ObjectInput in = call.getInputStream();
					// First String bound to arg1.
					arg1 = (String)in.readObject();
					// Second String bound to arg2; both are Strings, so their order is not checked
					// by type.
					arg2 = (String)in.readObject();
		        }
		        catch(java.io.IOException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        catch(java.lang.ClassNotFoundException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        finally
		        {
		            call.releaseInputStream();
		        }

				((com.ralnoro.services.information.metadata.Metadata)server).setAttribute(arg1, arg2);
		        try
		        {
		            call.getResultStream(true);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // void setAttribute(String arg1, String arg2)


	        // opnum 119, setAttributes: one raw Map, the same shape as addAttributes at opnum 3.
	        case 119: {
				// Method void setAttributes(Map arg1)
				Map arg1 = null;
		        try
		        {
		            java.io.ObjectInput in = call.getInputStream();
					// Key and value types inside the Map are not checked here.
					arg1 = (Map)in.readObject();
		        }
		        catch(java.io.IOException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        catch(java.lang.ClassNotFoundException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        finally
		        {
		            call.releaseInputStream();
		        }

				((com.ralnoro.services.information.metadata.Metadata)server).setAttributes(arg1);
		        try
		        {
		            call.getResultStream(true);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // void setAttributes(Map arg1)


	        // opnum 120, setDatabaseKey: one String, invoked through
	        // BaseDocumentSmartObjectStubImpl like getDatabaseKey at opnum 37.
	        case 120: {
				// Method void setDatabaseKey(String arg1)
				String arg1 = null;
		        try
		        {
		            java.io.ObjectInput in = call.getInputStream();
					// The String is read before the server cast below is evaluated.
					arg1 = (String)in.readObject();
		        }
		        catch(java.io.IOException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        catch(java.lang.ClassNotFoundException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        finally
		        {
		            call.releaseInputStream();
		        }

				((BaseDocumentSmartObjectStubImpl)server).setDatabaseKey(arg1);
		        try
		        {
		            call.getResultStream(true);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // void setDatabaseKey(String arg1)


	        // opnum 121, setDeleted(): no arguments; isDeleted at opnum 92 returns a boolean.
	        case 121: {
				// Method void setDeleted()
		        call.releaseInputStream();
				((com.ralnoro.services.information.metadata.Metadata)server).setDeleted();
		        try
		        {
		            call.getResultStream(true);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // void setDeleted()


	        // opnum 122, setDescription: one String, null forwarded as is.
	        case 122: {
				// Method void setDescription(String arg1)
				String arg1 = null;
		        try
		        {
		            java.io.ObjectInput in = call.getInputStream();
					// Reads the single String argument.
					arg1 = (String)in.readObject();
		        }
		        catch(java.io.IOException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        catch(java.lang.ClassNotFoundException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        finally
		        {
		            call.releaseInputStream();
		        }

				((com.ralnoro.services.information.metadata.Metadata)server).setDescription(arg1);
		        try
		        {
		            call.getResultStream(true);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // void setDescription(String arg1)


	        // opnum 123, setDocuments: one raw List replacing what getDocuments returns.
	        case 123: {
				// Method void setDocuments(List arg1)
				List arg1 = null;
		        try
		        {
		            java.io.ObjectInput in = call.getInputStream();
					// Element classes must be loadable here, or the read fails as a whole.
					arg1 = (List)in.readObject();
		        }
		        catch(java.io.IOException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        catch(java.lang.ClassNotFoundException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        finally
		        {
		            call.releaseInputStream();
		        }

				((com.ralnoro.services.information.metadata.Metadata)server).setDocuments(arg1);
		        try
		        {
		            call.getResultStream(true);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // void setDocuments(List arg1)


	        // opnum 124, setExtensions: one raw List.
	        case 124: {
				// Method void setExtensions(List arg1)
				List arg1 = null;
		        try
		        {
		            java.io.ObjectInput in = call.getInputStream();
					// The List cast is the only check before the call.
					arg1 = (List)in.readObject();
		        }
		        catch(java.io.IOException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        catch(java.lang.ClassNotFoundException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        finally
		        {
		            call.releaseInputStream();
		        }

				((com.ralnoro.services.information.metadata.Metadata)server).setExtensions(arg1);
		        try
		        {
		            call.getResultStream(true);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // void setExtensions(List arg1)


	        // opnum 125, setGUID: one String.
	        case 125: {
				// Method void setGUID(String arg1)
				String arg1 = null;
		        try
		        {
		            java.io.ObjectInput in = call.getInputStream();
					// Reads the String to pass to setGUID.
					arg1 = (String)in.readObject();
		        }
		        catch(java.io.IOException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        catch(java.lang.ClassNotFoundException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        finally
		        {
		            call.releaseInputStream();
		        }

				((com.ralnoro.services.information.metadata.Metadata)server).setGUID(arg1);
		        try
		        {
		            call.getResultStream(true);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // void setGUID(String arg1)


	        // opnum 126, setGroups: one raw List.
	        case 126: {
				// Method void setGroups(List arg1)
				List arg1 = null;
		        try
		        {
		            java.io.ObjectInput in = call.getInputStream();
					// A null or empty List is passed through unchanged.
					arg1 = (List)in.readObject();
		        }
		        catch(java.io.IOException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        catch(java.lang.ClassNotFoundException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        finally
		        {
		            call.releaseInputStream();
		        }

				((com.ralnoro.services.information.metadata.Metadata)server).setGroups(arg1);
		        try
		        {
		            call.getResultStream(true);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // void setGroups(List arg1)


	        // opnum 127, setIsShared: the only case whose argument is a primitive boolean, and the
	        // only one that returns a boolean from a setter; it goes through
	        // BaseDocumentSmartObjectStubImpl.
	        case 127: {
				// Method boolean setIsShared(boolean arg1)
				boolean arg1;
		        // There is no ClassNotFoundException catch here because readBoolean cannot throw
		        // it, and Java rejects a catch for a checked exception the try cannot raise.
		        try
		        {
		            java.io.ObjectInput in = call.getInputStream();
					// One raw byte is read; the caller must have written a primitive boolean, not
					// a Boolean object.
					arg1 = in.readBoolean();
		        }
		        catch(java.io.IOException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        finally
		        {
		            // Released in finally, as in every argument-reading case.
		            call.releaseInputStream();
		        }

				// The BaseDocumentSmartObjectStubImpl cast is needed to reach setIsShared; a
				// server of another type fails with ClassCastException.
				boolean result = ((BaseDocumentSmartObjectStubImpl)server).setIsShared(arg1);
		        try
		        {
		            java.io.ObjectOutput out = call.getResultStream(true);
					// The boolean return value is sent as one raw byte.
					out.writeBoolean(result);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // boolean setIsShared(boolean arg1)


	        // opnum 128, setKeywords: one raw List.
	        case 128: {
				// Method void setKeywords(List arg1)
				List arg1 = null;
		        try
		        {
		            java.io.ObjectInput in = call.getInputStream();
					// Reads the List that replaces the keywords.
					arg1 = (List)in.readObject();
		        }
		        catch(java.io.IOException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        catch(java.lang.ClassNotFoundException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        finally
		        {
		            call.releaseInputStream();
		        }

				((com.ralnoro.services.information.metadata.Metadata)server).setKeywords(arg1);
		        try
		        {
		            call.getResultStream(true);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // void setKeywords(List arg1)


	        // opnum 129, setName: one String.
	        case 129: {
				// Method void setName(String arg1)
				String arg1 = null;
		        try
		        {
		            java.io.ObjectInput in = call.getInputStream();
					// A null name is forwarded as null.
					arg1 = (String)in.readObject();
		        }
		        catch(java.io.IOException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        catch(java.lang.ClassNotFoundException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        finally
		        {
		            call.releaseInputStream();
		        }

				((com.ralnoro.services.information.metadata.Metadata)server).setName(arg1);
		        try
		        {
		            call.getResultStream(true);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // void setName(String arg1)


	        // opnum 130, setNoteTextStores: one raw List.
	        case 130: {
				// Method void setNoteTextStores(List arg1)
				List arg1 = null;
		        try
		        {
		            java.io.ObjectInput in = call.getInputStream();
					// The List is read as a single object.
					arg1 = (List)in.readObject();
		        }
		        catch(java.io.IOException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        catch(java.lang.ClassNotFoundException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        finally
		        {
		            call.releaseInputStream();
		        }

				((com.ralnoro.services.information.metadata.Metadata)server).setNoteTextStores(arg1);
		        try
		        {
		            call.getResultStream(true);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // void setNoteTextStores(List arg1)


	        // opnum 131, setObjectProperties: one raw List.
	        case 131: {
				// Method void setObjectProperties(List arg1)
				List arg1 = null;
		        try
		        {
		            java.io.ObjectInput in = call.getInputStream();
					// Element types are left unchecked.
					arg1 = (List)in.readObject();
		        }
		        catch(java.io.IOException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        catch(java.lang.ClassNotFoundException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        finally
		        {
		            call.releaseInputStream();
		        }

				((com.ralnoro.services.information.metadata.Metadata)server).setObjectProperties(arg1);
		        try
		        {
		            call.getResultStream(true);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // void setObjectProperties(List arg1)


	        // opnum 132, setPermission: an IdentityInterface and then a PermissionInterface, the
	        // same order as getPermission at opnum 65.
	        case 132: {
				// Method void setPermission(IdentityInterface arg1, PermissionInterface arg2)
				com.ralnoro.services.information.metadata.IdentityInterface arg1 = null;
				com.ralnoro.services.security.PermissionInterface arg2 = null;
		        try
		        {
		            java.io.ObjectInput in = call.getInputStream();
					// Identity first; the differing types make a wrong order fail the casts.
					arg1 = (com.ralnoro.services.information.metadata.IdentityInterface)in.readObject();
					// The PermissionInterface is bound to the second parameter.
					arg2 = (com.ralnoro.services.security.PermissionInterface)in.readObject();
		        }
		        catch(java.io.IOException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        catch(java.lang.ClassNotFoundException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        finally
		        {
		            call.releaseInputStream();
		        }

				((com.ralnoro.services.information.metadata.Metadata)server).setPermission(arg1, arg2);
		        try
		        {
		            call.getResultStream(true);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // void setPermission(IdentityInterface arg1, PermissionInterface arg2)


	        // opnum 133, setPrimaryPropertyGroup: one PropertyGroupInterface.
	        case 133: {
				// Method void setPrimaryPropertyGroup(PropertyGroupInterface arg1)
				com.ralnoro.services.information.metadata.PropertyGroupInterface arg1 = null;
		        try
		        {
		            java.io.ObjectInput in = call.getInputStream();
					// The PropertyGroupInterface argument is read and passed on.
					arg1 = (com.ralnoro.services.information.metadata.PropertyGroupInterface)in.readObject();
		        }
		        catch(java.io.IOException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        catch(java.lang.ClassNotFoundException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        finally
		        {
		            call.releaseInputStream();
		        }

				((com.ralnoro.services.information.metadata.Metadata)server).setPrimaryPropertyGroup(arg1);
		        try
		        {
		            call.getResultStream(true);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // void setPrimaryPropertyGroup(PropertyGroupInterface arg1)


	        // opnum 134, setPrompt: one BaseOMRPromptInterface, against getPrompt at opnum 71.
	        case 134: {
				// Method void setPrompt(com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface)
				com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface arg1 = null;
		        try
		        {
		            java.io.ObjectInput in = call.getInputStream();
					// Single read; a null prompt is forwarded.
					arg1 = (com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface)in.readObject();
		        }
		        catch(java.io.IOException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        catch(java.lang.ClassNotFoundException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        finally
		        {
		            call.releaseInputStream();
		        }

				((com.ralnoro.services.information.metadata.Metadata)server).setPrompt(arg1);
		        try
		        {
		            call.getResultStream(true);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // void setPrompt(com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface)


	        // opnum 135, setPrompts: one raw List.
	        case 135: {
				// Method void setPrompts(List arg1)
				List arg1 = null;
		        try
		        {
		            java.io.ObjectInput in = call.getInputStream();
					// Reads the List of prompts as one object.
					arg1 = (List)in.readObject();
		        }
		        catch(java.io.IOException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        catch(java.lang.ClassNotFoundException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        finally
		        {
		            call.releaseInputStream();
		        }

				((com.ralnoro.services.information.metadata.Metadata)server).setPrompts(arg1);
		        try
		        {
		            call.getResultStream(true);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // void setPrompts(List arg1)


	        // opnum 136, setRemarksList: one raw List.
	        case 136: {
				// Method void setRemarksList(List arg1)
				List arg1 = null;
		        try
		        {
		            java.io.ObjectInput in = call.getInputStream();
					// The List is passed to setRemarksList without element checks.
					arg1 = (List)in.readObject();
		        }
		        catch(java.io.IOException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        catch(java.lang.ClassNotFoundException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        finally
		        {
		            call.releaseInputStream();
		        }

				((com.ralnoro.services.information.metadata.Metadata)server).setRemarksList(arg1);
		        try
		        {
		            call.getResultStream(true);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // void setRemarksList(List arg1)


	        // opnum 137, setRepository: one RepositoryInterface.
	        case 137: {
				// Method void setRepository(RepositoryInterface arg1)
				com.ralnoro.services.information.RepositoryInterface arg1 = null;
		        try
		        {
		            java.io.ObjectInput in = call.getInputStream();
					// The repository object is rebuilt by readObject; its class must be loadable
					// here.
					arg1 = (com.ralnoro.services.information.RepositoryInterface)in.readObject();
		        }
		        catch(java.io.IOException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        catch(java.lang.ClassNotFoundException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        finally
		        {
		            call.releaseInputStream();
		        }

				((com.ralnoro.services.information.metadata.Metadata)server).setRepository(arg1);
		        try
		        {
		            call.getResultStream(true);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // void setRepository(RepositoryInterface arg1)


	        // opnum 138, setUsingPrototype: one MetadataInterface.
	        case 138: {
				// Method void setUsingPrototype(MetadataInterface arg1)
				com.ralnoro.services.information.metadata.MetadataInterface arg1 = null;
		        try
		        {
		            java.io.ObjectInput in = call.getInputStream();
					// A null is forwarded to setUsingPrototype as null.
					arg1 = (com.ralnoro.services.information.metadata.MetadataInterface)in.readObject();
		        }
		        catch(java.io.IOException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        catch(java.lang.ClassNotFoundException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        finally
		        {
		            call.releaseInputStream();
		        }

				((com.ralnoro.services.information.metadata.Metadata)server).setUsingPrototype(arg1);
		        try
		        {
		            call.getResultStream(true);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // void setUsingPrototype(MetadataInterface arg1)


	        // opnum 139, startTransaction(): no arguments; the returned MetadataInterface is
	        // serialized into the reply.
	        case 139: {
				// Method MetadataInterface startTransaction()
		        call.releaseInputStream();
				// The result is obtained before the reply opens, so a throwing startTransaction
				// writes nothing.
				com.ralnoro.services.information.metadata.MetadataInterface result = ((com.ralnoro.services.information.metadata.Metadata)server).startTransaction();
		        try
		        {
		            java.io.ObjectOutput out = call.getResultStream(true);
					// The returned object must be serializable for the reply to succeed.
					out.writeObject(result);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // MetadataInterface startTransaction()


	        // opnum 140, toByteArray(): the signature table spells the return type as "byte
	        // toByteArray()[]", the array-suffix form, while the value itself is a byte array.
	        case 140: {
				// Method byte[] toByteArray()
		        call.releaseInputStream();
				// The byte array is returned by the server and written below.
				byte[] result = ((com.ralnoro.services.information.metadata.Metadata)server).toByteArray();
		        try
		        {
		            java.io.ObjectOutput out = call.getResultStream(true);
					// A byte array is written with writeObject as an array object, so a null
					// result is sent as null and the length travels with the data.
					out.writeObject(result);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // byte toByteArray()[]


	        // opnum 141, transactionEvent: one MetadataInterface argument, with an empty reply.
	        case 141: {
				// Method void transactionEvent(MetadataInterface arg1)
				com.ralnoro.services.information.metadata.MetadataInterface arg1 = null;
		        try
		        {
		            java.io.ObjectInput in = call.getInputStream();
					// Single MetadataInterface read.
					arg1 = (com.ralnoro.services.information.metadata.MetadataInterface)in.readObject();
		        }
		        catch(java.io.IOException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        catch(java.lang.ClassNotFoundException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        finally
		        {
		            call.releaseInputStream();
		        }

				((com.ralnoro.services.information.metadata.Metadata)server).transactionEvent(arg1);
		        try
		        {
		            call.getResultStream(true);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // void transactionEvent(MetadataInterface arg1)


	        // opnum 142, uncheckout(): no arguments, alongside checkout at opnum 22 and checkin at
	        // opnum 21.
	        case 142: {
				// Method void uncheckout()
		        call.releaseInputStream();
				((com.ralnoro.services.information.metadata.Metadata)server).uncheckout();
		        try
		        {
		            call.getResultStream(true);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // void uncheckout()


	        // opnum 143, update(): no arguments and no return value.
	        case 143: {
				// Method void update()
		        call.releaseInputStream();
				((com.ralnoro.services.information.metadata.Metadata)server).update();
		        try
		        {
		            call.getResultStream(true);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // void update()


	        // opnum 144, updateFromBag: one PropertyBagInterface, such as one obtained from
	        // getPropertyBag at opnum 73.
	        case 144: {
				// Method void updateFromBag(PropertyBagInterface arg1)
				com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface arg1 = null;
		        try
		        {
		            java.io.ObjectInput in = call.getInputStream();
					// The bag is rebuilt by readObject and cast to PropertyBagInterface.
					arg1 = (com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface)in.readObject();
		        }
		        catch(java.io.IOException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        catch(java.lang.ClassNotFoundException ex)
		        {
		            throw new UnmarshalException("error unmarshalling arguments", ex);
		        }
		        finally
		        {
		            call.releaseInputStream();
		        }

				((com.ralnoro.services.information.metadata.Metadata)server).updateFromBag(arg1);
		        try
		        {
		            call.getResultStream(true);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // void updateFromBag(PropertyBagInterface arg1)


	        // opnum 145, version(): the highest opnum and the last entry in operations.
	        case 145: {
				// Method void version()
		        call.releaseInputStream();
				((com.ralnoro.services.information.metadata.Metadata)server).version();
		        try
		        {
		            call.getResultStream(true);
		        }
		        catch(IOException ex)
		        {
		            throw new MarshalException("error marshalling return", ex);
		        }
				} break; // void version()



            // Reached for any opnum below 0 or above 145; no input is read and the server is not
            // called.
            default:
            // Reported as UnmarshalException rather than a mismatch, because the hash matched and
            // only the method number is out of range.
            throw new UnmarshalException("invalid method number");
        }
    }

    /**
     * Returns the signature table, in the same order that dispatch uses for opnum.
     */
    public Operation[] getOperations()
    {
        // Cloning the array keeps callers from replacing entries in the shared static table; the
        // clone is shallow, so the Operation objects themselves are shared.
        return (Operation[])operations.clone();
    }

}
