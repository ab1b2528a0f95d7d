/*
 * Receives remote calls aimed at a RemoteAnalyticCaseConSOImpl object and turns each one into a
 * local method call on it. dispatch first compares the caller's interface hash, then uses the
 * operation number to pick one of 146 cases. Each case reads that operation's arguments from the
 * call's input stream, releases the input, invokes the method on the server object, and opens the
 * result stream with the normal-return flag, writing the returned value if there is one. The
 * operation number is a position in the operations table, so the table order, the case numbers and
 * the order in which the caller writes arguments must all agree. Read failures surface as
 * UnmarshalException and write failures as MarshalException, while exceptions thrown by the
 * invoked method leave dispatch unwrapped.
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
 * Server-side end of remote calls to RemoteAnalyticCaseConSOImpl. It keeps no per-call fields,
 * only the static operations table and the interface hash, and dispatch works entirely on locals,
 * so the skeleton itself holds no state between calls.
 */
public final class RemoteAnalyticCaseConSOImpl_Skel
   implements Skeleton
{
    /**
     * Operation descriptors indexed by operation number: entry n describes the method that case n
     * in dispatch invokes, for example entry 0 is add() and entry 145 is version(). The 146
     * entries are sorted by method name, and overloads sit next to each other (9 and 10 for
     * addNoteTextStore, 11 and 12 for addObjectProperty, 66 and 67 for getPermissions). Inserting
     * or reordering an entry shifts every later number, and the switch cases would have to shift
     * with it.
     */
    private static final Operation operations[] = {
        new Operation("void add()"), new Operation("void addAccessControl(com.ralnoro.services.information.metadata.AccessControlEntryInterface)"), new Operation("void addAttribute(java.lang.String, java.lang.String)"), new Operation("void addAttributes(java.util.Map)"), new Operation("void addDocument(com.ralnoro.services.information.metadata.DocumentInterface)"), 
        new Operation("void addExtension(java.lang.String, java.lang.String, java.lang.String)"), new Operation("void addGroup(com.ralnoro.services.information.metadata.GroupInterface)"), new Operation("void addImplementor(com.ralnoro.services.information.metadata.SoftwareComponentInterface)"), new Operation("void addKeyword(java.lang.String)"), new Operation("void addNoteTextStore(com.ralnoro.services.information.metadata.TextStoreInterface)"), 
        new Operation("com.ralnoro.services.information.metadata.TextStoreInterface addNoteTextStore(java.lang.String, java.lang.String, java.lang.String, java.lang.String)"), new Operation("void addObjectProperty(com.ralnoro.services.information.metadata.PropertyInterface)"), new Operation("void addObjectProperty(java.lang.String, java.lang.String, java.lang.String, java.lang.String)"), new Operation("void addPermissions(java.util.List, java.util.List)"), new Operation("void addProcessorInterface(java.lang.String, com.ralnoro.services.information.publicobject.ProcessorInterface)"), 
        new Operation("void addPrompt(com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface)"), new Operation("void addPropertySet(com.ralnoro.services.information.metadata.PropertySetInterface)"), new Operation("void addRemark(com.ralnoro.services.information.metadata.RemarksInterface)"), new Operation("void addResponsibleParty(com.ralnoro.services.information.publicobject.Responsibility)"), new Operation("void addTransactionListener(com.ralnoro.services.information.metadata.MetadataInterface)"), 
        new Operation("void addUsedByPrototype(com.ralnoro.services.information.metadata.MetadataInterface)"), new Operation("void checkin()"), new Operation("void checkout()"), new Operation("void commit()"), new Operation("com.ralnoro.services.information.metadata.MetadataInterface copyTo(com.ralnoro.services.information.metadata.FolderInterface, java.lang.String)"), 
        new Operation("int countAssociatedObjects(java.lang.String)"), new Operation("void delete()"), new Operation("void deleteAttribute(java.lang.String)"), new Operation("void deleteAttributes(java.util.List)"), new Operation("void destroy()"), 
        new Operation("java.util.List getAccessControls()"), new Operation("java.lang.String getAttribute(java.lang.String)"), new Operation("java.util.Map getAttributes()"), new Operation("com.ralnoro.services.information.metadata.AuthorizationUtilInterface getAuthorizationUtil()"), new Operation("com.ralnoro.services.information.publicobject.PublicObjectContainerInterface getContainer()"), 
        new Operation("java.util.Date getCreateDate()"), new Operation("java.lang.String getCreatedBy()"), new Operation("java.lang.String getDatabaseKey()"), new Operation("java.lang.String getDescription()"), new Operation("java.util.List getDocuments()"), 
        new Operation("java.lang.String getEntityKey()"), new Operation("java.lang.String getEntityURL()"), new Operation("java.util.List getExtensions()"), new Operation("java.lang.String getGUID()"), new Operation("java.util.List getGroups()"), 
        new Operation("java.lang.String getIdentifier()"), new Operation("java.util.List getIdentities()"), new Operation("java.util.List getImplementors()"), new Operation("boolean getIsShared()"), new Operation("java.util.List getKeywords()"), 
        new Operation("java.lang.String getLockedBy()"), new Operation("java.lang.String getModifiedBy()"), new Operation("java.util.Date getModifyDate()"), new Operation("java.lang.String getName()"), new Operation("com.ralnoro.services.information.metadata.TextStoreInterface getNoteTextStore(java.lang.String, java.lang.String)"), 
        new Operation("java.util.List getNoteTextStores()"), new Operation("java.util.List getNoteTextStoresByRole(java.lang.String)"), new Operation("java.util.List getObjectProperties()"), new Operation("java.net.URI getObjectURI()"), new Operation("com.ralnoro.services.information.metadata.FolderInterface getParent()"), 
        new Operation("java.lang.String getParentPath(java.lang.String)"), new Operation("java.util.List getParents()"), new Operation("java.lang.String getPath(java.lang.String)"), new Operation("com.ralnoro.services.information.metadata.PathUrl getPathUrl()"), new Operation("java.util.List getPaths(java.lang.String)"), 
        new Operation("com.ralnoro.services.security.PermissionInterface getPermission(com.ralnoro.services.information.metadata.IdentityInterface, com.ralnoro.services.security.PermissionInterface)"), new Operation("java.util.List getPermissions(com.ralnoro.services.information.metadata.IdentityInterface)"), new Operation("java.util.List getPermissions(com.ralnoro.services.information.metadata.IdentityInterface, java.lang.String[])"), new Operation("java.util.List getPreviousVersionNames()"), new Operation("com.ralnoro.services.information.metadata.PropertyGroupInterface getPrimaryPropertyGroup()"), 
        new Operation("com.ralnoro.services.information.publicobject.ProcessorInterface getProcessorInterface(java.lang.String)"), new Operation("com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface getPrompt()"), new Operation("java.util.List getPrompts()"), new Operation("com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface getPropertyBag()"), new Operation("java.util.List getPropertySets()"), 
        new Operation("java.util.List getRemarksList()"), new Operation("java.lang.String getReposId()"), new Operation("java.lang.String getReposKey()"), new Operation("com.ralnoro.services.information.RepositoryInterface getRepository()"), new Operation("java.lang.Object getRepositoryEntity()"), 
        new Operation("java.lang.String getRepositoryName()"), new Operation("java.util.List getResponsibleParties()"), new Operation("int getState()"), new Operation("int getTrackingId()"), new Operation("java.lang.String getType()"), 
        new Operation("com.ralnoro.services.information.publicobject.TypeDescriptorInterface getTypeDescriptor()"), new Operation("com.ralnoro.util.UsageVersion getUsageVersion()"), new Operation("java.util.List getUsedByPrototypes()"), new Operation("com.ralnoro.services.information.metadata.MetadataInterface getUsingPrototype()"), new Operation("com.ralnoro.services.information.metadata.MetadataInterface getVersion(java.lang.String)"), 
        new Operation("boolean isAuthorized(java.lang.String)"), new Operation("boolean isCompatible()"), new Operation("boolean isDeleted()"), new Operation("boolean isDestroyed()"), new Operation("boolean isLoggingEnabled(int, java.lang.String)"), 
        new Operation("boolean isObjectAlive()"), new Operation("boolean isReadCompatible()"), new Operation("void logMessage(int, java.lang.String, java.lang.String, java.lang.Throwable)"), new Operation("java.lang.String mapNameToFilesystem(int, java.lang.String, java.lang.String)"), new Operation("java.lang.String mapUrlToFilesystem(int, java.lang.String, java.lang.String)"), 
        new Operation("void moveTo(com.ralnoro.services.information.metadata.FolderInterface)"), new Operation("java.lang.Object newServiceObject()"), new Operation("void refresh()"), new Operation("void removeAccessControl(com.ralnoro.services.information.metadata.AccessControlEntryInterface)"), new Operation("void removeDocument(com.ralnoro.services.information.metadata.DocumentInterface)"), 
        new Operation("void removeExtension(java.lang.String)"), new Operation("void removeGroup(com.ralnoro.services.information.metadata.GroupInterface)"), new Operation("void removeImplementor(com.ralnoro.services.information.metadata.SoftwareComponentInterface)"), new Operation("void removeKeyword(java.lang.String)"), new Operation("void removeNoteTextStore(com.ralnoro.services.information.metadata.TextStoreInterface)"), 
        new Operation("void removeObjectProperty(com.ralnoro.services.information.metadata.PropertyInterface)"), new Operation("void removePermissions(java.util.List, java.util.List)"), new Operation("void removePrompt(com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface)"), new Operation("void removePropertySet(com.ralnoro.services.information.metadata.PropertySetInterface)"), new Operation("void removeResponsibleParty(com.ralnoro.services.information.publicobject.Responsibility)"), 
        new Operation("void removeResponsiblePartyByIdentity(com.ralnoro.services.information.publicobject.Responsibility)"), new Operation("void removeUsedByPrototype(com.ralnoro.services.information.metadata.MetadataInterface)"), new Operation("void rollback()"), new Operation("void setAttribute(java.lang.String, java.lang.String)"), new Operation("void setAttributes(java.util.Map)"), 
        new Operation("void setDatabaseKey(java.lang.String)"), new Operation("void setDeleted()"), new Operation("void setDescription(java.lang.String)"), new Operation("void setDocuments(java.util.List)"), new Operation("void setExtensions(java.util.List)"), 
        new Operation("void setGUID(java.lang.String)"), new Operation("void setGroups(java.util.List)"), new Operation("boolean setIsShared(boolean)"), new Operation("void setKeywords(java.util.List)"), new Operation("void setName(java.lang.String)"), 
        new Operation("void setNoteTextStores(java.util.List)"), new Operation("void setObjectProperties(java.util.List)"), new Operation("void setPermission(com.ralnoro.services.information.metadata.IdentityInterface, com.ralnoro.services.security.PermissionInterface)"), new Operation("void setPrimaryPropertyGroup(com.ralnoro.services.information.metadata.PropertyGroupInterface)"), new Operation("void setPrompt(com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface)"), 
        new Operation("void setPrompts(java.util.List)"), new Operation("void setRemarksList(java.util.List)"), new Operation("void setRepository(com.ralnoro.services.information.RepositoryInterface)"), new Operation("void setUsingPrototype(com.ralnoro.services.information.metadata.MetadataInterface)"), new Operation("com.ralnoro.services.information.metadata.MetadataInterface startTransaction()"), 
        new Operation("byte toByteArray()[]"), new Operation("void transactionEvent(com.ralnoro.services.information.metadata.MetadataInterface)"), new Operation("void uncheckout()"), new Operation("void update()"), new Operation("void updateFromBag(com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface)"), 
        new Operation("void version()")
    };
    /**
     * Interface hash that every incoming call must carry; dispatch refuses a call whose hash
     * differs. The value has to equal the one used by the caller's stub for any call to get
     * through.
     */
    private static final long interfaceHash = -171608492724682600L;

    /**
     * Handles one incoming call: obj is the exported server object, call carries the argument and
     * result streams, opnum selects the operation and hash identifies the interface the caller was
     * built against. Each case keeps the same order: read arguments, release input, invoke, open
     * the result stream with true, write the result if any. Exceptions from the invoked method are
     * not caught here.
     */
    public void dispatch(Remote obj, RemoteCall call, int opnum, long hash)
        throws Exception
    {
        // The hash is checked before the cast and before any stream is touched, so a mismatched
        // caller gets SkeletonMismatchException without any of its arguments being read.
        if(hash != interfaceHash)
            throw new SkeletonMismatchException("interface hash mismatch");
        // One cast shared by every case; if obj is not a RemoteAnalyticCaseConSOImpl,
        // ClassCastException is raised here before any operation is selected or any argument read.
        com.ralnoro.analytics.mfg.pam.metadata.smartobj.RemoteAnalyticCaseConSOImpl server = (com.ralnoro.analytics.mfg.pam.metadata.smartobj.RemoteAnalyticCaseConSOImpl)obj;
        // opnum is the index into operations, so case n must invoke exactly the method that
        // operations[n] describes. Any number outside 0 to 145 falls through to the default
        // branch.
        switch(opnum)
        {
        // Operation 0 has no parameters, so no input stream is requested at all; the call only
        // needs its input released before add runs.
        case 0: // 'add'
        {
            // Releasing the input before the server method runs tells the transport that reading
            // is finished; every case does this before the invocation, whether or not it read any
            // arguments.
            call.releaseInputStream();
            ((Metadata) server).add();
            try
            {
                // For a void method the true flag alone forms the reply: nothing is written to the
                // stream, and the caller learns only that the method returned normally.
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                // By this point add has already run, so an error reported here does not undo
                // whatever the method did on the server.
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 1 expects exactly one serialized object, which must be an
        // AccessControlEntryInterface; the reply carries no value.
        case 1: // 'addAccessControl'
        {
            AccessControlEntryInterface $param_AccessControlEntryInterface_1;
            try
            {
                // The input stream is fetched inside the try, so an IOException while opening it
                // is reported as UnmarshalException just like a failure while reading.
                ObjectInput in = call.getInputStream();
                // The cast lies outside the catch list: an object of another type raises
                // ClassCastException, which is not wrapped, although the finally block still
                // releases the input.
                $param_AccessControlEntryInterface_1 = (AccessControlEntryInterface)in.readObject();
            }
            catch(IOException e)
            {
                // An I/O failure while reading arguments becomes UnmarshalException with the
                // original exception attached as its cause, and addAccessControl is never called.
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                // ClassNotFoundException arises when the serialized argument names a class this
                // side cannot load; it is wrapped the same way as an I/O failure.
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                // Placed in finally so the input is released both when the arguments were read and
                // when reading threw.
                call.releaseInputStream();
            }
            ((Metadata) server).addAccessControl($param_AccessControlEntryInterface_1);
            try
            {
                // getResultStream sits in its own try after the invocation, so argument failures
                // and reply failures map to different exception types, UnmarshalException before
                // the call and MarshalException after it.
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Arguments arrive in declaration order: the first readObject yields the first String
        // parameter of addAttribute and the second read the second, so swapping the reads would
        // swap the two parameters as the server sees them.
        case 2: // 'addAttribute'
        {
            String $param_String_1;
            String $param_String_2;
            try
            {
                ObjectInput in = call.getInputStream();
                // A null written by the caller comes back as null; casting null to String
                // succeeds, so null reaches the server method without any check in this layer.
                $param_String_1 = (String)in.readObject();
                $param_String_2 = (String)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ((Metadata) server).addAttribute($param_String_1, $param_String_2);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // The Map is read as a raw type; its keys and values are not checked here, so whatever
        // element types the caller serialized reach addAttributes unchanged.
        case 3: // 'addAttributes'
        {
            Map $param_Map_1;
            try
            {
                ObjectInput in = call.getInputStream();
                // A Map-valued argument is deserialized as one object graph, so the entries are
                // read together with the map itself in this single call.
                $param_Map_1 = (Map)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ((Metadata) server).addAttributes($param_Map_1);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 4 reads one DocumentInterface and replies with only the normal-return header;
        // its counterpart removeDocument is the separate operation 104.
        case 4: // 'addDocument'
        {
            DocumentInterface $param_DocumentInterface_1;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_DocumentInterface_1 = (DocumentInterface)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ((Metadata) server).addDocument($param_DocumentInterface_1);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 5 reads three Strings and passes them as the first, second and third
        // parameters of addExtension; a caller that writes fewer than three leaves the third read
        // to fail with an IOException, reported as UnmarshalException.
        case 5: // 'addExtension'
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
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ((Metadata) server).addExtension($param_String_1, $param_String_2, $param_String_3);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 6 reads one GroupInterface; removeGroup (106) and setGroups (126, which takes
        // a List) are separate operation numbers.
        case 6: // 'addGroup'
        {
            GroupInterface $param_GroupInterface_1;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_GroupInterface_1 = (GroupInterface)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ((Metadata) server).addGroup($param_GroupInterface_1);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 7 reads one SoftwareComponentInterface for addImplementor; removeImplementor
        // is operation 107.
        case 7: // 'addImplementor'
        {
            SoftwareComponentInterface $param_SoftwareComponentInterface_1;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_SoftwareComponentInterface_1 = (SoftwareComponentInterface)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ((Metadata) server).addImplementor($param_SoftwareComponentInterface_1);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 8 takes one String; an empty or null keyword is passed through to addKeyword
        // without any check in this layer.
        case 8: // 'addKeyword'
        {
            String $param_String_1;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_String_1 = (String)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ((Metadata) server).addKeyword($param_String_1);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 9 is the addNoteTextStore overload taking a TextStoreInterface and returning
        // nothing; operation 10 is the four-String overload that returns a TextStoreInterface, so
        // the caller's opnum alone decides which overload runs.
        case 9: // 'addNoteTextStore'
        {
            TextStoreInterface $param_TextStoreInterface_1;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_TextStoreInterface_1 = (TextStoreInterface)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ((Metadata) server).addNoteTextStore($param_TextStoreInterface_1);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 10 reads four Strings in order, calls the four-String addNoteTextStore
        // overload and serializes the TextStoreInterface it returns.
        case 10: // 'addNoteTextStore'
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
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            // The result is held in a local so the server call finishes before the result stream
            // is opened; if addNoteTextStore throws, no result stream is opened here at all.
            TextStoreInterface $result_TextStoreInterface_1 = ((Metadata) server).addNoteTextStore($param_String_1, $param_String_2, $param_String_3, $param_String_4);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                // writeObject serializes the returned store, or writes a null reference when the
                // method returned null, which the caller reads back as null.
                out.writeObject($result_TextStoreInterface_1);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 11 is the addObjectProperty overload taking one PropertyInterface; the
        // four-String overload is operation 12.
        case 11: // 'addObjectProperty'
        {
            PropertyInterface $param_PropertyInterface_1;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_PropertyInterface_1 = (PropertyInterface)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ((Metadata) server).addObjectProperty($param_PropertyInterface_1);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 12 is the four-String addObjectProperty overload; it reads exactly four
        // objects in declaration order before releasing the input.
        case 12: // 'addObjectProperty'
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
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ((Metadata) server).addObjectProperty($param_String_1, $param_String_2, $param_String_3, $param_String_4);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 13 reads two Lists, first then second, and passes both raw to addPermissions;
        // removePermissions (111) reads the same shape.
        case 13: // 'addPermissions'
        {
            List $param_List_1;
            List $param_List_2;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_List_1 = (List)in.readObject();
                $param_List_2 = (List)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ((Metadata) server).addPermissions($param_List_1, $param_List_2);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 14 reads a String and then a ProcessorInterface, matching the parameter order
        // given in operations[14]; getProcessorInterface (70) takes the String alone.
        case 14: // 'addProcessorInterface'
        {
            String $param_String_1;
            ProcessorInterface $param_ProcessorInterface_2;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_String_1 = (String)in.readObject();
                // The second read depends on the first having consumed exactly one object;
                // arguments are positional on the stream and carry no names.
                $param_ProcessorInterface_2 = (ProcessorInterface)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ((Metadata) server).addProcessorInterface($param_String_1, $param_ProcessorInterface_2);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 15 reads one BaseOMRPromptInterface for addPrompt; removePrompt is 112 and
        // setPrompt is 134 with the same argument type.
        case 15: // 'addPrompt'
        {
            BaseOMRPromptInterface $param_BaseOMRPromptInterface_1;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_BaseOMRPromptInterface_1 = (BaseOMRPromptInterface)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ((Metadata) server).addPrompt($param_BaseOMRPromptInterface_1);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 16 reads one PropertySetInterface for addPropertySet; removePropertySet is
        // operation 113.
        case 16: // 'addPropertySet'
        {
            PropertySetInterface $param_PropertySetInterface_1;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_PropertySetInterface_1 = (PropertySetInterface)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ((Metadata) server).addPropertySet($param_PropertySetInterface_1);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 17 reads one RemarksInterface; the list-level setter for remarks is
        // setRemarksList at 136, which takes a List instead.
        case 17: // 'addRemark'
        {
            RemarksInterface $param_RemarksInterface_1;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_RemarksInterface_1 = (RemarksInterface)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ((Metadata) server).addRemark($param_RemarksInterface_1);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 18 reads one Responsibility for addResponsibleParty; two different removal
        // operations take the same type, 114 and 115.
        case 18: // 'addResponsibleParty'
        {
            Responsibility $param_Responsibility_1;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_Responsibility_1 = (Responsibility)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ((Metadata) server).addResponsibleParty($param_Responsibility_1);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 19 reads one MetadataInterface and passes it to addTransactionListener;
        // transactionEvent (141) takes the same argument type under a different number.
        case 19: // 'addTransactionListener'
        {
            MetadataInterface $param_MetadataInterface_1;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_MetadataInterface_1 = (MetadataInterface)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ((Metadata) server).addTransactionListener($param_MetadataInterface_1);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 20 reads one MetadataInterface for addUsedByPrototype; removeUsedByPrototype
        // (116) and setUsingPrototype (138) share that argument type, so only opnum tells them
        // apart.
        case 20: // 'addUsedByPrototype'
        {
            MetadataInterface $param_MetadataInterface_1;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_MetadataInterface_1 = (MetadataInterface)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ((Metadata) server).addUsedByPrototype($param_MetadataInterface_1);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 21, checkin, has no parameters and no return value; the reply is just the
        // normal-return header.
        case 21: // 'checkin'
        {
            // Even with nothing to read, the input is released before the server method runs,
            // keeping the same order as cases that do read arguments.
            call.releaseInputStream();
            ((Metadata) server).checkin();
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 22, checkout, takes and returns nothing; uncheckout is operation 142 with the
        // same shape.
        case 22: // 'checkout'
        {
            call.releaseInputStream();
            ((Metadata) server).checkout();
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 23, commit, has no parameters; rollback (117) and startTransaction (139) are
        // handled as separate numbers.
        case 23: // 'commit'
        {
            // If commit throws, the exception leaves dispatch before getResultStream is called, so
            // no normal-return header is written for this call.
            call.releaseInputStream();
            ((Metadata) server).commit();
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 24 reads a FolderInterface and then a String, calls copyTo and serializes the
        // MetadataInterface it returns.
        case 24: // 'copyTo'
        {
            FolderInterface $param_FolderInterface_1;
            String $param_String_2;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_FolderInterface_1 = (FolderInterface)in.readObject();
                $param_String_2 = (String)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            // copyTo runs only after both arguments were read and the input released; a failure to
            // read either one means the server method is never invoked.
            MetadataInterface $result_MetadataInterface_1 = ((Metadata) server).copyTo($param_FolderInterface_1, $param_String_2);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result_MetadataInterface_1);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 25 reads one String and replies with an int, the only parameter here being
        // read through readObject.
        case 25: // 'countAssociatedObjects'
        {
            String $param_String_1;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_String_1 = (String)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            int $result_int_2 = ((Metadata) server).countAssociatedObjects($param_String_1);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                // The count is written as a four-byte primitive with writeInt rather than as an
                // Integer object, so the caller must read it with readInt.
                out.writeInt($result_int_2);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Unlike most cases, delete is reached through a cast to BaseDocumentSmartObjectStubImpl;
        // the object is the same server instance, and the cast only decides which declared type
        // supplies the method signature.
        case 26: // 'delete'
        {
            call.releaseInputStream();
            ((BaseDocumentSmartObjectStubImpl) server).delete();
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 27 reads one String naming the attribute for deleteAttribute; deleteAttributes
        // (28) takes a List instead.
        case 27: // 'deleteAttribute'
        {
            String $param_String_1;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_String_1 = (String)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ((Metadata) server).deleteAttribute($param_String_1);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 28 reads one raw List for deleteAttributes; element types are not checked
        // before the call.
        case 28: // 'deleteAttributes'
        {
            List $param_List_1;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_List_1 = (List)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ((Metadata) server).deleteAttributes($param_List_1);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 29, destroy, takes no arguments; isDestroyed (93) is the matching query under
        // a different number.
        case 29: // 'destroy'
        {
            call.releaseInputStream();
            ((Metadata) server).destroy();
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 30 has no parameters; the input is released at once, the List is fetched and
        // then serialized as the reply.
        case 30: // 'getAccessControls'
        {
            call.releaseInputStream();
            // The getter runs before the result stream exists, so an exception here reaches the
            // caller as the method's own exception instead of a MarshalException.
            List $result_List_1 = ((Metadata) server).getAccessControls();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                // The List and every element it holds are serialized in this single writeObject;
                // an element that cannot be serialized fails the write and is reported as
                // MarshalException.
                out.writeObject($result_List_1);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 31 reads one String and returns a String; a null returned by getAttribute goes
        // back as a null reference.
        case 31: // 'getAttribute'
        {
            String $param_String_1;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_String_1 = (String)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            // The returned String is kept in a local until the argument input has been released
            // and the result stream opened.
            String $result_String_2 = ((Metadata) server).getAttribute($param_String_1);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result_String_2);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 32 takes nothing and returns the whole attribute Map in one serialized object,
        // where operation 31 returns a single value.
        case 32: // 'getAttributes'
        {
            call.releaseInputStream();
            Map $result_Map_1 = ((Metadata) server).getAttributes();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result_Map_1);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 33 takes nothing and serializes the AuthorizationUtilInterface returned by
        // getAuthorizationUtil.
        case 33: // 'getAuthorizationUtil'
        {
            call.releaseInputStream();
            AuthorizationUtilInterface $result_AuthorizationUtilInterface_1 = ((Metadata) server).getAuthorizationUtil();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result_AuthorizationUtilInterface_1);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 34 takes nothing and serializes the PublicObjectContainerInterface returned by
        // getContainer.
        case 34: // 'getContainer'
        {
            call.releaseInputStream();
            PublicObjectContainerInterface $result_PublicObjectContainerInterface_1 = ((Metadata) server).getContainer();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result_PublicObjectContainerInterface_1);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 35 returns a java.util.Date, which is serialized as an object, so the caller
        // receives its own Date instance.
        case 35: // 'getCreateDate'
        {
            call.releaseInputStream();
            Date $result_Date_1 = ((Metadata) server).getCreateDate();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result_Date_1);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 36 takes nothing and returns a String; the reply shape is identical to the
        // other String getters, so only opnum distinguishes them.
        case 36: // 'getCreatedBy'
        {
            call.releaseInputStream();
            String $result_String_1 = ((Metadata) server).getCreatedBy();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result_String_1);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // getDatabaseKey is reached through BaseDocumentSmartObjectStubImpl rather than Metadata,
        // like setDatabaseKey at 120; the two casts pick which declared method signature is used.
        case 37: // 'getDatabaseKey'
        {
            call.releaseInputStream();
            String $result_String_1 = ((BaseDocumentSmartObjectStubImpl) server).getDatabaseKey();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result_String_1);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 38 takes nothing and returns a String; setDescription (122) is its separate
        // setter.
        case 38: // 'getDescription'
        {
            call.releaseInputStream();
            String $result_String_1 = ((Metadata) server).getDescription();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result_String_1);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 39 returns a List for getDocuments; addDocument (4), removeDocument (104) and
        // setDocuments (123) change that data under their own numbers.
        case 39: // 'getDocuments'
        {
            call.releaseInputStream();
            List $result_List_1 = ((Metadata) server).getDocuments();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result_List_1);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 40 returns a String from getEntityKey; no argument is read.
        case 40: // 'getEntityKey'
        {
            call.releaseInputStream();
            String $result_String_1 = ((Metadata) server).getEntityKey();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result_String_1);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 41 returns a String from getEntityURL, sent as a plain String, while
        // getObjectURI (58) sends a java.net.URI object.
        case 41: // 'getEntityURL'
        {
            call.releaseInputStream();
            String $result_String_1 = ((Metadata) server).getEntityURL();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result_String_1);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 42 returns the List from getExtensions; addExtension (5) takes three Strings
        // while removeExtension (105) takes one.
        case 42: // 'getExtensions'
        {
            call.releaseInputStream();
            List $result_List_1 = ((Metadata) server).getExtensions();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result_List_1);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 43 returns a String from getGUID; setGUID is operation 125.
        case 43: // 'getGUID'
        {
            call.releaseInputStream();
            String $result_String_1 = ((Metadata) server).getGUID();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result_String_1);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 44 returns a List from getGroups in one serialized reply.
        case 44: // 'getGroups'
        {
            call.releaseInputStream();
            List $result_List_1 = ((Metadata) server).getGroups();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result_List_1);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 45 returns a String from getIdentifier; no input is read.
        case 45: // 'getIdentifier'
        {
            call.releaseInputStream();
            String $result_String_1 = ((Metadata) server).getIdentifier();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result_String_1);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 46 returns a List from getIdentities; the elements are serialized with it.
        case 46: // 'getIdentities'
        {
            call.releaseInputStream();
            List $result_List_1 = ((Metadata) server).getIdentities();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result_List_1);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 47 returns a List from getImplementors; addImplementor and removeImplementor
        // are 7 and 107.
        case 47: // 'getImplementors'
        {
            call.releaseInputStream();
            List $result_List_1 = ((Metadata) server).getImplementors();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result_List_1);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // getIsShared goes through BaseDocumentSmartObjectStubImpl, one of six operations that do
        // so (delete, getDatabaseKey, getIsShared, getType, setDatabaseKey, setIsShared).
        case 48: // 'getIsShared'
        {
            call.releaseInputStream();
            boolean $result_boolean_1 = ((BaseDocumentSmartObjectStubImpl) server).getIsShared();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                // The boolean is written as a single primitive with writeBoolean, so the caller
                // must read it with readBoolean, not readObject.
                out.writeBoolean($result_boolean_1);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 49 returns the List from getKeywords; addKeyword (8), removeKeyword (108) and
        // setKeywords (128) change it.
        case 49: // 'getKeywords'
        {
            call.releaseInputStream();
            List $result_List_1 = ((Metadata) server).getKeywords();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result_List_1);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 50 returns a String from getLockedBy, possibly null, written as a null
        // reference in that case.
        case 50: // 'getLockedBy'
        {
            call.releaseInputStream();
            String $result_String_1 = ((Metadata) server).getLockedBy();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result_String_1);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 51 returns a String from getModifiedBy with no arguments read.
        case 51: // 'getModifiedBy'
        {
            call.releaseInputStream();
            String $result_String_1 = ((Metadata) server).getModifiedBy();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result_String_1);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 52 returns a Date from getModifyDate, serialized the same way as getCreateDate
        // at 35.
        case 52: // 'getModifyDate'
        {
            call.releaseInputStream();
            Date $result_Date_1 = ((Metadata) server).getModifyDate();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result_Date_1);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 53 returns a String from getName; setName is operation 129.
        case 53: // 'getName'
        {
            call.releaseInputStream();
            String $result_String_1 = ((Metadata) server).getName();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result_String_1);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 54 reads two Strings in order and returns the TextStoreInterface from
        // getNoteTextStore; the reads must match the parameter order in operations[54].
        case 54: // 'getNoteTextStore'
        {
            String $param_String_1;
            String $param_String_2;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_String_1 = (String)in.readObject();
                $param_String_2 = (String)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            // The two Strings are passed in the order they were read; the server receives them
            // positionally.
            TextStoreInterface $result_TextStoreInterface_1 = ((Metadata) server).getNoteTextStore($param_String_1, $param_String_2);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result_TextStoreInterface_1);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 55 returns every note text store getNoteTextStores gives back, as one List.
        case 55: // 'getNoteTextStores'
        {
            call.releaseInputStream();
            List $result_List_1 = ((Metadata) server).getNoteTextStores();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result_List_1);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 56 reads one String and returns a List from getNoteTextStoresByRole, filtered
        // by that String on the server side.
        case 56: // 'getNoteTextStoresByRole'
        {
            String $param_String_1;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_String_1 = (String)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            List $result_List_1 = ((Metadata) server).getNoteTextStoresByRole($param_String_1);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result_List_1);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 57 returns a List from getObjectProperties; setObjectProperties (131) takes a
        // List back.
        case 57: // 'getObjectProperties'
        {
            call.releaseInputStream();
            List $result_List_1 = ((Metadata) server).getObjectProperties();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result_List_1);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 58 returns a java.net.URI, which is Serializable and travels as an object.
        case 58: // 'getObjectURI'
        {
            call.releaseInputStream();
            URI $result_URI_1 = ((Metadata) server).getObjectURI();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result_URI_1);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 59 returns one FolderInterface from getParent, while getParents (61) returns a
        // List.
        case 59: // 'getParent'
        {
            call.releaseInputStream();
            FolderInterface $result_FolderInterface_1 = ((Metadata) server).getParent();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result_FolderInterface_1);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 60 reads one String and returns a String from getParentPath.
        case 60: // 'getParentPath'
        {
            String $param_String_1;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_String_1 = (String)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            // Result and parameter are both Strings; their order on the wire is parameter in,
            // result out, never mixed on one stream.
            String $result_String_1 = ((Metadata) server).getParentPath($param_String_1);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result_String_1);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 61 returns a List from getParents with no input read.
        case 61: // 'getParents'
        {
            call.releaseInputStream();
            List $result_List_1 = ((Metadata) server).getParents();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result_List_1);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 62 reads one String and returns a single String from getPath, while getPaths
        // (64) returns a List for the same argument type.
        case 62: // 'getPath'
        {
            String $param_String_1;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_String_1 = (String)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            String $result_String_1 = ((Metadata) server).getPath($param_String_1);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result_String_1);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 63 returns a PathUrl object from getPathUrl; no arguments are read.
        case 63: // 'getPathUrl'
        {
            call.releaseInputStream();
            PathUrl $result_PathUrl_1 = ((Metadata) server).getPathUrl();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result_PathUrl_1);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 64 reads one String and returns a List from getPaths.
        case 64: // 'getPaths'
        {
            String $param_String_1;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_String_1 = (String)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            List $result_List_1 = ((Metadata) server).getPaths($param_String_1);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result_List_1);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 65 reads an IdentityInterface and then a PermissionInterface, and returns a
        // PermissionInterface from getPermission.
        case 65: // 'getPermission'
        {
            IdentityInterface $param_IdentityInterface_1;
            PermissionInterface $param_PermissionInterface_2;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_IdentityInterface_1 = (IdentityInterface)in.readObject();
                $param_PermissionInterface_2 = (PermissionInterface)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            // The returned PermissionInterface is a separate value from the argument read at 1647,
            // even though both have the same declared type.
            PermissionInterface $result_PermissionInterface_1 = ((Metadata) server).getPermission($param_IdentityInterface_1, $param_PermissionInterface_2);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result_PermissionInterface_1);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 66 is the one-argument getPermissions overload, reading only an
        // IdentityInterface.
        case 66: // 'getPermissions'
        {
            IdentityInterface $param_IdentityInterface_1;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_IdentityInterface_1 = (IdentityInterface)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            List $result_List_1 = ((Metadata) server).getPermissions($param_IdentityInterface_1);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result_List_1);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 67 is the two-argument getPermissions overload: an IdentityInterface followed
        // by a String array.
        case 67: // 'getPermissions'
        {
            IdentityInterface $param_IdentityInterface_1;
            String $param_arrayOf_String_2[];
            try
            {
                ObjectInput in = call.getInputStream();
                $param_IdentityInterface_1 = (IdentityInterface)in.readObject();
                // The array arrives as a single serialized object, so it is read with one
                // readObject and cast to String[]; a null array stays null.
                $param_arrayOf_String_2 = (String[])in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            List $result_List_1 = ((Metadata) server).getPermissions($param_IdentityInterface_1, $param_arrayOf_String_2);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result_List_1);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 68 returns a List from getPreviousVersionNames; getVersion (89) takes a String
        // and returns one MetadataInterface.
        case 68: // 'getPreviousVersionNames'
        {
            call.releaseInputStream();
            List $result_List_1 = ((Metadata) server).getPreviousVersionNames();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result_List_1);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 69 returns a PropertyGroupInterface; setPrimaryPropertyGroup is 133 with the
        // same type.
        case 69: // 'getPrimaryPropertyGroup'
        {
            call.releaseInputStream();
            PropertyGroupInterface $result_PropertyGroupInterface_1 = ((Metadata) server).getPrimaryPropertyGroup();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result_PropertyGroupInterface_1);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 70 reads one String and returns the ProcessorInterface from
        // getProcessorInterface; addProcessorInterface (14) takes the same String plus a
        // ProcessorInterface.
        case 70: // 'getProcessorInterface'
        {
            String $param_String_1;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_String_1 = (String)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ProcessorInterface $result_ProcessorInterface_1 = ((Metadata) server).getProcessorInterface($param_String_1);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result_ProcessorInterface_1);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 71 returns one BaseOMRPromptInterface from getPrompt, while getPrompts (72)
        // returns a List.
        case 71: // 'getPrompt'
        {
            call.releaseInputStream();
            BaseOMRPromptInterface $result_BaseOMRPromptInterface_1 = ((Metadata) server).getPrompt();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result_BaseOMRPromptInterface_1);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 72 returns a List from getPrompts; setPrompts is 135.
        case 72: // 'getPrompts'
        {
            call.releaseInputStream();
            List $result_List_1 = ((Metadata) server).getPrompts();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result_List_1);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 73 returns the PropertyBagInterface from getPropertyBag; updateFromBag (144)
        // takes that type as its argument.
        case 73: // 'getPropertyBag'
        {
            call.releaseInputStream();
            PropertyBagInterface $result_PropertyBagInterface_1 = ((Metadata) server).getPropertyBag();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result_PropertyBagInterface_1);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 74 returns a List from getPropertySets.
        case 74: // 'getPropertySets'
        {
            call.releaseInputStream();
            List $result_List_1 = ((Metadata) server).getPropertySets();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result_List_1);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 75 returns a List from getRemarksList; setRemarksList is operation 136.
        case 75: // 'getRemarksList'
        {
            call.releaseInputStream();
            List $result_List_1 = ((Metadata) server).getRemarksList();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result_List_1);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 76 returns a String from getReposId; no input is read.
        case 76: // 'getReposId'
        {
            call.releaseInputStream();
            String $result_String_1 = ((Metadata) server).getReposId();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result_String_1);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 77 returns a String from getReposKey, a different operation from getReposId
        // even though both return String.
        case 77: // 'getReposKey'
        {
            call.releaseInputStream();
            String $result_String_1 = ((Metadata) server).getReposKey();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result_String_1);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 78 returns a RepositoryInterface; setRepository (137) reads the same type.
        case 78: // 'getRepository'
        {
            call.releaseInputStream();
            RepositoryInterface $result_RepositoryInterface_1 = ((Metadata) server).getRepository();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result_RepositoryInterface_1);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 79 returns a plain Object; whatever its class, it must be serializable for the
        // write to succeed, otherwise the failure surfaces as MarshalException.
        case 79: // 'getRepositoryEntity'
        {
            call.releaseInputStream();
            Object $result_Object_1 = ((Metadata) server).getRepositoryEntity();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result_Object_1);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 80 returns a String from getRepositoryName.
        case 80: // 'getRepositoryName'
        {
            call.releaseInputStream();
            String $result_String_1 = ((Metadata) server).getRepositoryName();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result_String_1);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 81 returns a List from getResponsibleParties.
        case 81: // 'getResponsibleParties'
        {
            call.releaseInputStream();
            List $result_List_1 = ((Metadata) server).getResponsibleParties();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result_List_1);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 82 returns an int from getState, written with writeInt as four raw bytes.
        case 82: // 'getState'
        {
            call.releaseInputStream();
            int $result_int_1 = ((Metadata) server).getState();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeInt($result_int_1);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 83 returns an int from getTrackingId, using the same primitive encoding as
        // getState.
        case 83: // 'getTrackingId'
        {
            call.releaseInputStream();
            int $result_int_1 = ((Metadata) server).getTrackingId();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeInt($result_int_1);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // getType is reached through BaseDocumentSmartObjectStubImpl; it returns a String written
        // as an object.
        case 84: // 'getType'
        {
            call.releaseInputStream();
            String $result_String_1 = ((BaseDocumentSmartObjectStubImpl) server).getType();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result_String_1);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 85 returns a TypeDescriptorInterface with no argument read.
        case 85: // 'getTypeDescriptor'
        {
            call.releaseInputStream();
            TypeDescriptorInterface $result_TypeDescriptorInterface_1 = ((Metadata) server).getTypeDescriptor();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result_TypeDescriptorInterface_1);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 86 returns a UsageVersion object from getUsageVersion.
        case 86: // 'getUsageVersion'
        {
            call.releaseInputStream();
            UsageVersion $result_UsageVersion_1 = ((Metadata) server).getUsageVersion();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result_UsageVersion_1);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 87 returns a List from getUsedByPrototypes; addUsedByPrototype and
        // removeUsedByPrototype are 20 and 116.
        case 87: // 'getUsedByPrototypes'
        {
            call.releaseInputStream();
            List $result_List_1 = ((Metadata) server).getUsedByPrototypes();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result_List_1);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 88 returns one MetadataInterface from getUsingPrototype; setUsingPrototype is
        // 138.
        case 88: // 'getUsingPrototype'
        {
            call.releaseInputStream();
            MetadataInterface $result_MetadataInterface_1 = ((Metadata) server).getUsingPrototype();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result_MetadataInterface_1);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 89 reads one String and returns a MetadataInterface from getVersion.
        case 89: // 'getVersion'
        {
            String $param_String_1;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_String_1 = (String)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            MetadataInterface $result_MetadataInterface_1 = ((Metadata) server).getVersion($param_String_1);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result_MetadataInterface_1);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 90 reads one String and replies with a primitive boolean from isAuthorized.
        case 90: // 'isAuthorized'
        {
            String $param_String_1;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_String_1 = (String)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            // isAuthorized runs with the input already released, so its decision is written only
            // after the method returns.
            boolean $result_boolean_1 = ((Metadata) server).isAuthorized($param_String_1);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeBoolean($result_boolean_1);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 91 returns a primitive boolean from isCompatible; isReadCompatible is the
        // separate operation 96.
        case 91: // 'isCompatible'
        {
            call.releaseInputStream();
            boolean $result_boolean_1 = ((Metadata) server).isCompatible();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeBoolean($result_boolean_1);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 92 returns a boolean from isDeleted; setDeleted (121) and delete (26) are
        // different operations.
        case 92: // 'isDeleted'
        {
            call.releaseInputStream();
            boolean $result_boolean_1 = ((Metadata) server).isDeleted();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeBoolean($result_boolean_1);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 93 returns a boolean from isDestroyed.
        case 93: // 'isDestroyed'
        {
            call.releaseInputStream();
            boolean $result_boolean_1 = ((Metadata) server).isDestroyed();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeBoolean($result_boolean_1);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 94 reads an int and then a String; the int is a raw primitive on the stream,
        // so the caller must write it with writeInt, not as an Integer object.
        case 94: // 'isLoggingEnabled'
        {
            int $param_int_1;
            String $param_String_2;
            try
            {
                ObjectInput in = call.getInputStream();
                // readInt consumes four bytes; it must come before the readObject call because
                // that is the order the parameters are declared in operations[94].
                $param_int_1 = in.readInt();
                $param_String_2 = (String)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            boolean $result_boolean_1 = ((Metadata) server).isLoggingEnabled($param_int_1, $param_String_2);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeBoolean($result_boolean_1);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 95 returns a boolean from isObjectAlive without reading any input.
        case 95: // 'isObjectAlive'
        {
            call.releaseInputStream();
            boolean $result_boolean_1 = ((Metadata) server).isObjectAlive();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeBoolean($result_boolean_1);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 96 returns a boolean from isReadCompatible.
        case 96: // 'isReadCompatible'
        {
            call.releaseInputStream();
            boolean $result_boolean_1 = ((Metadata) server).isReadCompatible();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeBoolean($result_boolean_1);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 97 reads an int, two Strings and a Throwable in that order, then calls
        // logMessage with no reply value.
        case 97: // 'logMessage'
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
                // The Throwable is deserialized like any other object, so its class, and those of
                // any causes it carries, must be loadable here or ClassNotFoundException is
                // wrapped as UnmarshalException.
                $param_Throwable_4 = (Throwable)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ((Metadata) server).logMessage($param_int_1, $param_String_2, $param_String_3, $param_Throwable_4);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 98 reads an int and two Strings and returns a String from mapNameToFilesystem.
        case 98: // 'mapNameToFilesystem'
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
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            // The int is passed first, then the Strings in read order, matching the declared
            // parameter order.
            String $result_String_1 = ((Metadata) server).mapNameToFilesystem($param_int_1, $param_String_2, $param_String_3);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result_String_1);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 99 has the same argument and result shape as 98 but calls mapUrlToFilesystem;
        // only the opnum separates them.
        case 99: // 'mapUrlToFilesystem'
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
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            String $result_String_1 = ((Metadata) server).mapUrlToFilesystem($param_int_1, $param_String_2, $param_String_3);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result_String_1);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 100 reads one FolderInterface and calls moveTo; copyTo (24) also takes a
        // String and returns a result, this one returns nothing.
        case 100: // 'moveTo'
        {
            FolderInterface $param_FolderInterface_1;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_FolderInterface_1 = (FolderInterface)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ((Metadata) server).moveTo($param_FolderInterface_1);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 101 returns a plain Object from newServiceObject; it must be serializable for
        // the reply to succeed.
        case 101: // 'newServiceObject'
        {
            call.releaseInputStream();
            Object $result_Object_1 = ((Metadata) server).newServiceObject();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result_Object_1);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 102, refresh, takes and returns nothing.
        case 102: // 'refresh'
        {
            call.releaseInputStream();
            ((Metadata) server).refresh();
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 103 reads one AccessControlEntryInterface for removeAccessControl, the same
        // shape as addAccessControl at 1.
        case 103: // 'removeAccessControl'
        {
            AccessControlEntryInterface $param_AccessControlEntryInterface_1;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_AccessControlEntryInterface_1 = (AccessControlEntryInterface)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ((Metadata) server).removeAccessControl($param_AccessControlEntryInterface_1);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 104 reads one DocumentInterface for removeDocument.
        case 104: // 'removeDocument'
        {
            DocumentInterface $param_DocumentInterface_1;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_DocumentInterface_1 = (DocumentInterface)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ((Metadata) server).removeDocument($param_DocumentInterface_1);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 105 reads a single String for removeExtension, whereas addExtension reads
        // three.
        case 105: // 'removeExtension'
        {
            String $param_String_1;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_String_1 = (String)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ((Metadata) server).removeExtension($param_String_1);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 106 reads one GroupInterface for removeGroup.
        case 106: // 'removeGroup'
        {
            GroupInterface $param_GroupInterface_1;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_GroupInterface_1 = (GroupInterface)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ((Metadata) server).removeGroup($param_GroupInterface_1);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 107 reads one SoftwareComponentInterface for removeImplementor.
        case 107: // 'removeImplementor'
        {
            SoftwareComponentInterface $param_SoftwareComponentInterface_1;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_SoftwareComponentInterface_1 = (SoftwareComponentInterface)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ((Metadata) server).removeImplementor($param_SoftwareComponentInterface_1);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 108 reads one String for removeKeyword; null passes through unchecked.
        case 108: // 'removeKeyword'
        {
            String $param_String_1;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_String_1 = (String)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ((Metadata) server).removeKeyword($param_String_1);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 109 reads one TextStoreInterface for removeNoteTextStore; there is no
        // String-based removal overload.
        case 109: // 'removeNoteTextStore'
        {
            TextStoreInterface $param_TextStoreInterface_1;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_TextStoreInterface_1 = (TextStoreInterface)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ((Metadata) server).removeNoteTextStore($param_TextStoreInterface_1);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 110 reads one PropertyInterface for removeObjectProperty; only the
        // object-typed overload exists for removal.
        case 110: // 'removeObjectProperty'
        {
            PropertyInterface $param_PropertyInterface_1;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_PropertyInterface_1 = (PropertyInterface)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ((Metadata) server).removeObjectProperty($param_PropertyInterface_1);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 111 reads two raw Lists in order for removePermissions, mirroring
        // addPermissions at 13.
        case 111: // 'removePermissions'
        {
            List $param_List_1;
            List $param_List_2;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_List_1 = (List)in.readObject();
                $param_List_2 = (List)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ((Metadata) server).removePermissions($param_List_1, $param_List_2);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 112 reads one BaseOMRPromptInterface for removePrompt.
        case 112: // 'removePrompt'
        {
            BaseOMRPromptInterface $param_BaseOMRPromptInterface_1;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_BaseOMRPromptInterface_1 = (BaseOMRPromptInterface)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ((Metadata) server).removePrompt($param_BaseOMRPromptInterface_1);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 113 reads one PropertySetInterface for removePropertySet.
        case 113: // 'removePropertySet'
        {
            PropertySetInterface $param_PropertySetInterface_1;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_PropertySetInterface_1 = (PropertySetInterface)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ((Metadata) server).removePropertySet($param_PropertySetInterface_1);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 114 reads one Responsibility and calls removeResponsibleParty.
        case 114: // 'removeResponsibleParty'
        {
            Responsibility $param_Responsibility_1;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_Responsibility_1 = (Responsibility)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ((Metadata) server).removeResponsibleParty($param_Responsibility_1);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 115 reads the same Responsibility type as 114 but calls
        // removeResponsiblePartyByIdentity, so the opnum chosen by the caller decides which
        // removal runs.
        case 115: // 'removeResponsiblePartyByIdentity'
        {
            Responsibility $param_Responsibility_1;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_Responsibility_1 = (Responsibility)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ((Metadata) server).removeResponsiblePartyByIdentity($param_Responsibility_1);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 116 reads one MetadataInterface for removeUsedByPrototype.
        case 116: // 'removeUsedByPrototype'
        {
            MetadataInterface $param_MetadataInterface_1;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_MetadataInterface_1 = (MetadataInterface)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ((Metadata) server).removeUsedByPrototype($param_MetadataInterface_1);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 117, rollback, has no parameters and no return value.
        case 117: // 'rollback'
        {
            call.releaseInputStream();
            ((Metadata) server).rollback();
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 118 reads two Strings for setAttribute, in the same order and shape as
        // addAttribute at 2.
        case 118: // 'setAttribute'
        {
            String $param_String_1;
            String $param_String_2;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_String_1 = (String)in.readObject();
                $param_String_2 = (String)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ((Metadata) server).setAttribute($param_String_1, $param_String_2);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 119 reads one raw Map for setAttributes, the same shape as addAttributes at 3.
        case 119: // 'setAttributes'
        {
            Map $param_Map_1;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_Map_1 = (Map)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ((Metadata) server).setAttributes($param_Map_1);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // setDatabaseKey is reached through BaseDocumentSmartObjectStubImpl, like getDatabaseKey
        // at 37.
        case 120: // 'setDatabaseKey'
        {
            String $param_String_1;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_String_1 = (String)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ((BaseDocumentSmartObjectStubImpl) server).setDatabaseKey($param_String_1);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 121, setDeleted, takes no arguments; the reply is only the normal-return
        // header.
        case 121: // 'setDeleted'
        {
            call.releaseInputStream();
            ((Metadata) server).setDeleted();
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 122 reads one String for setDescription.
        case 122: // 'setDescription'
        {
            String $param_String_1;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_String_1 = (String)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ((Metadata) server).setDescription($param_String_1);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 123 reads one raw List for setDocuments.
        case 123: // 'setDocuments'
        {
            List $param_List_1;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_List_1 = (List)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ((Metadata) server).setDocuments($param_List_1);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 124 reads one raw List for setExtensions.
        case 124: // 'setExtensions'
        {
            List $param_List_1;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_List_1 = (List)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ((Metadata) server).setExtensions($param_List_1);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 125 reads one String for setGUID.
        case 125: // 'setGUID'
        {
            String $param_String_1;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_String_1 = (String)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ((Metadata) server).setGUID($param_String_1);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 126 reads one raw List for setGroups.
        case 126: // 'setGroups'
        {
            List $param_List_1;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_List_1 = (List)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ((Metadata) server).setGroups($param_List_1);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 127 reads one primitive boolean and returns a boolean; setIsShared is invoked
        // through BaseDocumentSmartObjectStubImpl.
        case 127: // 'setIsShared'
        {
            boolean $param_boolean_1;
            try
            {
                ObjectInput in = call.getInputStream();
                // readBoolean reads a primitive and cannot throw ClassNotFoundException, which is
                // why this case has a single catch for IOException only.
                $param_boolean_1 = in.readBoolean();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            // Unlike the other setters, this one returns a value, written back with writeBoolean.
            boolean $result_boolean_1 = ((BaseDocumentSmartObjectStubImpl) server).setIsShared($param_boolean_1);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeBoolean($result_boolean_1);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 128 reads one raw List for setKeywords.
        case 128: // 'setKeywords'
        {
            List $param_List_1;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_List_1 = (List)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ((Metadata) server).setKeywords($param_List_1);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 129 reads one String for setName.
        case 129: // 'setName'
        {
            String $param_String_1;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_String_1 = (String)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ((Metadata) server).setName($param_String_1);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 130 reads one raw List for setNoteTextStores.
        case 130: // 'setNoteTextStores'
        {
            List $param_List_1;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_List_1 = (List)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ((Metadata) server).setNoteTextStores($param_List_1);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 131 reads one raw List for setObjectProperties.
        case 131: // 'setObjectProperties'
        {
            List $param_List_1;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_List_1 = (List)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ((Metadata) server).setObjectProperties($param_List_1);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 132 reads an IdentityInterface and then a PermissionInterface for
        // setPermission, the same argument order as getPermission at 65 but with no reply value.
        case 132: // 'setPermission'
        {
            IdentityInterface $param_IdentityInterface_1;
            PermissionInterface $param_PermissionInterface_2;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_IdentityInterface_1 = (IdentityInterface)in.readObject();
                $param_PermissionInterface_2 = (PermissionInterface)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ((Metadata) server).setPermission($param_IdentityInterface_1, $param_PermissionInterface_2);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 133 reads one PropertyGroupInterface for setPrimaryPropertyGroup.
        case 133: // 'setPrimaryPropertyGroup'
        {
            PropertyGroupInterface $param_PropertyGroupInterface_1;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_PropertyGroupInterface_1 = (PropertyGroupInterface)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ((Metadata) server).setPrimaryPropertyGroup($param_PropertyGroupInterface_1);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 134 reads a single BaseOMRPromptInterface; setPrompts at 135 differs by one
        // letter and expects a List, so mixing up the two numbers would fail at the cast.
        case 134: // 'setPrompt'
        {
            BaseOMRPromptInterface $param_BaseOMRPromptInterface_1;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_BaseOMRPromptInterface_1 = (BaseOMRPromptInterface)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ((Metadata) server).setPrompt($param_BaseOMRPromptInterface_1);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 135 reads one raw List for setPrompts.
        case 135: // 'setPrompts'
        {
            List $param_List_1;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_List_1 = (List)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ((Metadata) server).setPrompts($param_List_1);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 136 reads one raw List for setRemarksList.
        case 136: // 'setRemarksList'
        {
            List $param_List_1;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_List_1 = (List)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ((Metadata) server).setRemarksList($param_List_1);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 137 reads one RepositoryInterface for setRepository.
        case 137: // 'setRepository'
        {
            RepositoryInterface $param_RepositoryInterface_1;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_RepositoryInterface_1 = (RepositoryInterface)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ((Metadata) server).setRepository($param_RepositoryInterface_1);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 138 reads one MetadataInterface for setUsingPrototype.
        case 138: // 'setUsingPrototype'
        {
            MetadataInterface $param_MetadataInterface_1;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_MetadataInterface_1 = (MetadataInterface)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ((Metadata) server).setUsingPrototype($param_MetadataInterface_1);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 139 takes no arguments and returns the MetadataInterface from
        // startTransaction.
        case 139: // 'startTransaction'
        {
            call.releaseInputStream();
            // The returned object is serialized after the call; if startTransaction throws, no
            // reply stream is opened by this case.
            MetadataInterface $result_MetadataInterface_1 = ((Metadata) server).startTransaction();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result_MetadataInterface_1);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 140 returns a byte array, written with writeObject as one array object rather
        // than byte by byte.
        case 140: // 'toByteArray'
        {
            call.releaseInputStream();
            byte $result_arrayOf_byte_1[] = ((Metadata) server).toByteArray();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result_arrayOf_byte_1);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 141 reads one MetadataInterface for transactionEvent; its argument shape
        // matches addTransactionListener at 19.
        case 141: // 'transactionEvent'
        {
            MetadataInterface $param_MetadataInterface_1;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_MetadataInterface_1 = (MetadataInterface)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ((Metadata) server).transactionEvent($param_MetadataInterface_1);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 142, uncheckout, takes and returns nothing.
        case 142: // 'uncheckout'
        {
            call.releaseInputStream();
            ((Metadata) server).uncheckout();
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 143, update, takes and returns nothing.
        case 143: // 'update'
        {
            call.releaseInputStream();
            ((Metadata) server).update();
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 144 reads one PropertyBagInterface for updateFromBag, the type getPropertyBag
        // (73) returns.
        case 144: // 'updateFromBag'
        {
            PropertyBagInterface $param_PropertyBagInterface_1;
            try
            {
                ObjectInput in = call.getInputStream();
                $param_PropertyBagInterface_1 = (PropertyBagInterface)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ((Metadata) server).updateFromBag($param_PropertyBagInterface_1);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Operation 145, version, is the last entry in operations; any higher number reaches
        // default.
        case 145: // 'version'
        {
            call.releaseInputStream();
            ((Metadata) server).version();
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Reached for any opnum without a case, for example 146 or a negative number; no argument
        // is read.
        default:
            // The input stream is not released on this path; the exception goes straight back to
            // the RMI runtime.
            throw new UnmarshalException("invalid method number");
        }
    }

    /**
     * Returns the operation descriptors in opnum order, so entry n describes case n of dispatch.
     */
    public Operation[] getOperations()
    {
        // A clone is returned so callers cannot replace entries in the shared static table that
        // dispatch relies on for its numbering.
        return (Operation[])operations.clone();
    }
}
