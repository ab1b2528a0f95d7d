/*
 * Turns each call on this proxy into one Java RMI round trip to a remote metadata object through
 * the inherited RemoteRef. All methods share the static operations table and interfaceHash. Each
 * method picks its operation by a fixed index and writes its arguments to the call's output stream
 * in signature order. It then invokes the call, reads any result from the input stream, and
 * releases the call with done. Every method sorts failures the same way: unchecked exceptions and
 * RemoteException subclasses pass through, ServiceException passes through where the method
 * declares it, and any other checked exception is wrapped in UnexpectedException. The only
 * per-instance state is the reference given at construction.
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
 * RMI client stub for the remote TagExplorer connection smart object. Each
 * method marshals its arguments, invokes the operation with the matching index
 * in {@code operations} and unmarshals the result.
 */
public final class RemoteTagExplorerConSOImpl_Stub extends RemoteStub implements TagExplorerConSOInterface,
        BaseDocumentSmartObjectStubInterface, PublicObjectInterface, MetadataInterface, Remote {
    /**
     * Positional table of remote operations. Each method passes its own index into this array, so
     * inserting, removing or reordering an entry shifts every later index. Callers would then
     * reach the wrong remote method, or the wrong overload, unless the receiving side changes in
     * step.
     */
    private static final Operation[] operations = {
            new Operation("void add()"),
            new Operation(
                    "void addAccessControl(com.ralnoro.services.information.metadata.AccessControlEntryInterface)"),
            new Operation("void addAttribute(java.lang.String, java.lang.String)"),
            new Operation("void addAttributes(java.util.Map)"),
            new Operation("void addDocument(com.ralnoro.services.information.metadata.DocumentInterface)"),
            new Operation("void addExtension(java.lang.String, java.lang.String, java.lang.String)"),
            new Operation("void addGroup(com.ralnoro.services.information.metadata.GroupInterface)"),
            new Operation(
                    "void addImplementor(com.ralnoro.services.information.metadata.SoftwareComponentInterface)"),
            new Operation("void addKeyword(java.lang.String)"),
            new Operation("void addNoteTextStore(com.ralnoro.services.information.metadata.TextStoreInterface)"),
            new Operation(
                    "com.ralnoro.services.information.metadata.TextStoreInterface addNoteTextStore(java.lang.String, java.lang.String, java.lang.String, java.lang.String)"),
            new Operation("void addObjectProperty(com.ralnoro.services.information.metadata.PropertyInterface)"),
            new Operation(
                    "void addObjectProperty(java.lang.String, java.lang.String, java.lang.String, java.lang.String)"),
            new Operation("void addPermissions(java.util.List, java.util.List)"),
            new Operation(
                    "void addProcessorInterface(java.lang.String, com.ralnoro.services.information.publicobject.ProcessorInterface)"),
            new Operation(
                    "void addPrompt(com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface)"),
            new Operation("void addPropertySet(com.ralnoro.services.information.metadata.PropertySetInterface)"),
            new Operation("void addRemark(com.ralnoro.services.information.metadata.RemarksInterface)"),
            new Operation("void addResponsibleParty(com.ralnoro.services.information.publicobject.Responsibility)"),
            new Operation(
                    "void addTransactionListener(com.ralnoro.services.information.metadata.MetadataInterface)"),
            new Operation(
                    "void addUsedByPrototype(com.ralnoro.services.information.metadata.MetadataInterface)"),
            new Operation("void checkin()"), new Operation("void checkout()"),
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
            new Operation("boolean getIsShared()"), new Operation("java.util.List getKeywords()"),
            new Operation("java.lang.String getLockedBy()"),
            new Operation("java.lang.String getModifiedBy()"),
            new Operation("java.util.Date getModifyDate()"), new Operation("java.lang.String getName()"),
            new Operation(
                    "com.ralnoro.services.information.metadata.TextStoreInterface getNoteTextStore(java.lang.String, java.lang.String)"),
            new Operation("java.util.List getNoteTextStores()"),
            new Operation("java.util.List getNoteTextStoresByRole(java.lang.String)"),
            new Operation("java.util.List getObjectProperties()"), new Operation("java.net.URI getObjectURI()"),
            new Operation(
                    "com.ralnoro.services.information.metadata.FolderInterface getParent()"),
            new Operation("java.lang.String getParentPath(java.lang.String)"),
            new Operation("java.util.List getParents()"),
            new Operation("java.lang.String getPath(java.lang.String)"),
            new Operation("com.ralnoro.services.information.metadata.PathUrl getPathUrl()"),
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
            new Operation(
                    "com.ralnoro.services.information.publicobject.ProcessorInterface getProcessorInterface(java.lang.String)"),
            new Operation(
                    "com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface getPrompt()"),
            new Operation("java.util.List getPrompts()"),
            new Operation(
                    "com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface getPropertyBag()"),
            new Operation("java.util.List getPropertySets()"), new Operation("java.util.List getRemarksList()"),
            new Operation("java.lang.String getReposId()"), new Operation("java.lang.String getReposKey()"),
            new Operation(
                    "com.ralnoro.services.information.RepositoryInterface getRepository()"),
            new Operation("java.lang.Object getRepositoryEntity()"),
            new Operation("java.lang.String getRepositoryName()"),
            new Operation("java.util.List getResponsibleParties()"), new Operation("int getState()"),
            new Operation("int getTrackingId()"), new Operation("java.lang.String getType()"),
            new Operation(
                    "com.ralnoro.services.information.publicobject.TypeDescriptorInterface getTypeDescriptor()"),
            new Operation("com.ralnoro.util.UsageVersion getUsageVersion()"),
            new Operation("java.util.List getUsedByPrototypes()"),
            new Operation(
                    "com.ralnoro.services.information.metadata.MetadataInterface getUsingPrototype()"),
            new Operation(
                    "com.ralnoro.services.information.metadata.MetadataInterface getVersion(java.lang.String)"),
            new Operation("boolean isAuthorized(java.lang.String)"),
            new Operation("boolean isCompatible()"), new Operation("boolean isDeleted()"),
            new Operation("boolean isDestroyed()"),
            new Operation("boolean isLoggingEnabled(int, java.lang.String)"),
            new Operation("boolean isObjectAlive()"), new Operation("boolean isReadCompatible()"),
            new Operation("void logMessage(int, java.lang.String, java.lang.String, java.lang.Throwable)"),
            new Operation("java.lang.String mapNameToFilesystem(int, java.lang.String, java.lang.String)"),
            new Operation("java.lang.String mapUrlToFilesystem(int, java.lang.String, java.lang.String)"),
            new Operation(
                    "void moveTo(com.ralnoro.services.information.metadata.FolderInterface)"),
            new Operation("java.lang.Object newServiceObject()"), new Operation("void refresh()"),
            new Operation(
                    "void removeAccessControl(com.ralnoro.services.information.metadata.AccessControlEntryInterface)"),
            new Operation(
                    "void removeDocument(com.ralnoro.services.information.metadata.DocumentInterface)"),
            new Operation("void removeExtension(java.lang.String)"),
            new Operation("void removeGroup(com.ralnoro.services.information.metadata.GroupInterface)"),
            new Operation(
                    "void removeImplementor(com.ralnoro.services.information.metadata.SoftwareComponentInterface)"),
            new Operation("void removeKeyword(java.lang.String)"),
            new Operation("void removeNoteTextStore(com.ralnoro.services.information.metadata.TextStoreInterface)"),
            new Operation(
                    "void removeObjectProperty(com.ralnoro.services.information.metadata.PropertyInterface)"),
            new Operation("void removePermissions(java.util.List, java.util.List)"),
            new Operation(
                    "void removePrompt(com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface)"),
            new Operation(
                    "void removePropertySet(com.ralnoro.services.information.metadata.PropertySetInterface)"),
            new Operation("void removeResponsibleParty(com.ralnoro.services.information.publicobject.Responsibility)"),
            new Operation(
                    "void removeResponsiblePartyByIdentity(com.ralnoro.services.information.publicobject.Responsibility)"),
            new Operation(
                    "void removeUsedByPrototype(com.ralnoro.services.information.metadata.MetadataInterface)"),
            new Operation("void rollback()"),
            new Operation("void setAttribute(java.lang.String, java.lang.String)"),
            new Operation("void setAttributes(java.util.Map)"),
            new Operation("void setDatabaseKey(java.lang.String)"), new Operation("void setDeleted()"),
            new Operation("void setDescription(java.lang.String)"), new Operation("void setDocuments(java.util.List)"),
            new Operation("void setExtensions(java.util.List)"), new Operation("void setGUID(java.lang.String)"),
            new Operation("void setGroups(java.util.List)"), new Operation("boolean setIsShared(boolean)"),
            new Operation("void setKeywords(java.util.List)"), new Operation("void setName(java.lang.String)"),
            new Operation("void setNoteTextStores(java.util.List)"),
            new Operation("void setObjectProperties(java.util.List)"),
            new Operation(
                    "void setPermission(com.ralnoro.services.information.metadata.IdentityInterface, com.ralnoro.services.security.PermissionInterface)"),
            new Operation(
                    "void setPrimaryPropertyGroup(com.ralnoro.services.information.metadata.PropertyGroupInterface)"),
            new Operation("void setPrompt(com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface)"),
            new Operation("void setPrompts(java.util.List)"), new Operation("void setRemarksList(java.util.List)"),
            new Operation("void setRepository(com.ralnoro.services.information.RepositoryInterface)"),
            new Operation(
                    "void setUsingPrototype(com.ralnoro.services.information.metadata.MetadataInterface)"),
            new Operation(
                    "com.ralnoro.services.information.metadata.MetadataInterface startTransaction()"),
            new Operation("byte toByteArray()[]"),
            new Operation("void transactionEvent(com.ralnoro.services.information.metadata.MetadataInterface)"),
            new Operation("void uncheckout()"), new Operation("void update()"),
            new Operation(
                    "void updateFromBag(com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface)"),
            new Operation("void version()") };

    /**
     * Sent with every call so both ends can agree they use the same operation table. Any change to
     * the table or to a signature needs the receiving side to use the same value.
     */
    private static final long interfaceHash = -171608492724682600L;

    /**
     * Leaves ref unset. Deserialization of a remote stub restores the reference; calling a method
     * on an instance built this way without that step fails on this.ref.
     */
    public RemoteTagExplorerConSOImpl_Stub() {
    }

    /**
     * Every method dereferences ref, so the reference given here must be non-null before any call
     * is made.
     */
    public RemoteTagExplorerConSOImpl_Stub(RemoteRef ref) {
        // Stores ref in the inherited field that every method reads as this.ref. The operations
        // table and interfaceHash are static, so all instances share them and only the reference
        // differs between stubs.
        super(ref);
    }

    /**
     * Index 0, no arguments and no return value. The whole call is newCall, invoke and done, with
     * nothing written to or read from the streams.
     */
    public void add() throws ServiceException, RemoteException {
        // Everything from opening the call to releasing it sits inside one try, so any failure
        // reaches the handler ladder below, which sorts it by type before it leaves the method.
        try {
            // Opens the call for operation 0 under the shared hash. The index must match the
            // position of "void add()" in the operations array.
            RemoteCall call = this.ref.newCall(this, operations, 0, interfaceHash);
            // Sends the request and waits for the reply. A remote exception thrown by the server
            // comes out of this call rather than through a return value.
            this.ref.invoke(call);
            // Releases the call once invoke has returned. No result has to be read, so nothing
            // needs to sit between the two steps.
            this.ref.done(call);
        } catch (RuntimeException e) {
            // Unchecked exceptions are rethrown as they are. Without this first handler, the final
            // catch of Exception would wrap them in UnexpectedException.
            throw e;
        } catch (RemoteException e) {
            // MarshalException and UnmarshalException are RemoteException subclasses, so they
            // leave here unchanged, alongside transport failures raised by newCall or invoke.
            throw e;
        } catch (ServiceException e) {
            // This method declares ServiceException, so one raised remotely is passed through as
            // itself instead of reaching the wrapper below.
            throw e;
        } catch (Exception e) {
            // Any other checked exception, which the throws clause cannot name, is wrapped with
            // the original as its cause. UnexpectedException is a RemoteException, so the declared
            // signature still holds.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Index 1. The single access-control entry is serialized as the only argument; a null entry is
     * sent as a null reference, and the server decides what that means.
     */
    public void addAccessControl(AccessControlEntryInterface accessControlEntryInterface) throws ServiceException,
            RemoteException {
        // The outer try spans marshalling, invoke and release, so a MarshalException raised in the
        // nested block also passes through the handlers at the end.
        try {
            // Index 1 must stay the position of the addAccessControl entry. Index 0 would name
            // add() instead, which takes no arguments at all.
            RemoteCall call = this.ref.newCall(this, operations, 1, interfaceHash);
            try {
                // Arguments must be written in the order of the remote signature, because the
                // receiving side reads them back in that same order.
                ObjectOutput out = call.getOutputStream();
                // writeObject serializes the entry's whole reachable object graph. If any object
                // in it is not serializable, writeObject throws an IOException subclass, which is
                // caught just below.
                out.writeObject(accessControlEntryInterface);
            } catch (IOException e) {
                // The IOException is kept as the cause. Because MarshalException is a
                // RemoteException, the outer handler rethrows it unchanged, and invoke is never
                // reached.
                throw new MarshalException("error marshalling arguments", e);
            }

            // Runs only after every argument was written. A marshalling failure leaves this method
            // through the exception above without invoking the server.
            this.ref.invoke(call);
            // Reached only after invoke returns normally. A void operation has no reply value to
            // read, so the call can be released at once.
            this.ref.done(call);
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
     * Index 2. Sends name then value, matching the "(String, String)" order in the table. Swapping
     * the two writes would swap them on the server.
     */
    public void addAttribute(String name, String value) throws ServiceException, RemoteException {
        try {
            // Example for index 2: addAttribute("color", "red") writes "color" and then "red", and
            // the receiving side reads them back as name = "color" and value = "red".
            RemoteCall call = this.ref.newCall(this, operations, 2, interfaceHash);
            try {
                ObjectOutput out = call.getOutputStream();
                // A null name is written as a null reference. This stub checks nothing, so any
                // rule about null names is left to the receiving side.
                out.writeObject(name);
                // If name and value are the same String instance, serialization writes a
                // back-reference for the second write. Two values are still read back, one per
                // parameter.
                out.writeObject(value);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);
            this.ref.done(call);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            // Only checked exceptions that are neither RemoteException nor ServiceException get
            // here. The original is kept as the cause of the UnexpectedException.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Index 3. The whole Map is serialized as one object, so every key and value in it must be
     * serializable or the call fails with MarshalException.
     */
    public void addAttributes(Map attributes) throws ServiceException, RemoteException {
        try {
            // Index 3 sends the entire map in one write. setAttributes at 119 uses the identical
            // layout, so only the index tells the two operations apart.
            RemoteCall call = this.ref.newCall(this, operations, 3, interfaceHash);
            try {
                ObjectOutput out = call.getOutputStream();
                // An empty map still travels as a map object with no entries, while null travels
                // as a null reference. This code treats both the same and sends them as they are.
                out.writeObject(attributes);
            } catch (IOException e) {
                // Reached when, for example, one value in the map does not implement Serializable.
                // The method stops before invoke, so the remote operation is not run.
                throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);
            this.ref.done(call);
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
     * Index 4. Sends one document argument and expects no result; failures come back as the
     * declared ServiceException or a RemoteException.
     */
    public void addDocument(DocumentInterface documentInterface) throws ServiceException, RemoteException {
        try {
            // Index 4 pairs with removeDocument at 104. Both send one DocumentInterface and differ
            // only in this number.
            RemoteCall call = this.ref.newCall(this, operations, 4, interfaceHash);
            try {
                ObjectOutput out = call.getOutputStream();
                // An exported remote document is replaced by its stub during RMI serialization.
                // Any other serializable document is copied, so later local changes to it are not
                // seen remotely.
                out.writeObject(documentInterface);
            } catch (IOException e) {
                // Marshalling failures end the method here, before invoke is reached.
                throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);
            this.ref.done(call);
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
     * Index 5. Writes name, value and type in that order. All three are strings, so the server can
     * only tell them apart by position.
     */
    public void addExtension(String name, String value, String type) throws ServiceException, RemoteException {
        try {
            // Example for index 5: addExtension("ext", "v1", "String") writes three String
            // objects. Passing value and type in swapped order would still serialize, so no error
            // would show on this side.
            RemoteCall call = this.ref.newCall(this, operations, 5, interfaceHash);
            try {
                ObjectOutput out = call.getOutputStream();
                out.writeObject(name);
                out.writeObject(value);
                // The third and last write. The table entry for index 5 lists exactly three String
                // parameters, and the writes must match that count.
                out.writeObject(type);
            } catch (IOException e) {
                // Any of the three writes can fail. Whichever one does, the partly written request
                // is abandoned before invoke.
                throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);
            this.ref.done(call);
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
     * Index 6. Sends the group as the only argument; the reply carries no value.
     */
    public void addGroup(GroupInterface group) throws ServiceException, RemoteException {
        try {
            // Index 6. removeGroup at 106 sends the same argument type, so swapping the two
            // numbers would invert the effect without any marshalling error.
            RemoteCall call = this.ref.newCall(this, operations, 6, interfaceHash);
            try {
                ObjectOutput out = call.getOutputStream();
                // If group is an exported remote object, RMI writes its stub, so the receiver gets
                // a remote reference; otherwise it gets a serialized copy.
                out.writeObject(group);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);
            this.ref.done(call);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            // Wraps only checked exceptions that none of the handlers above match, keeping the
            // original as the cause.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Index 7. Sends one software component as the only argument and reads nothing back.
     */
    public void addImplementor(SoftwareComponentInterface softwareComponentInterface) throws ServiceException,
            RemoteException {
        try {
            // Index 7. removeImplementor at 107 takes the same SoftwareComponentInterface, so a
            // wrong index here would still marshal cleanly.
            RemoteCall call = this.ref.newCall(this, operations, 7, interfaceHash);
            try {
                ObjectOutput out = call.getOutputStream();
                // A null component is written as a null reference. This stub performs no argument
                // checks of its own.
                out.writeObject(softwareComponentInterface);
            } catch (IOException e) {
                // The component's graph failed to serialize. No remote call is made, and the
                // caller sees MarshalException with the I/O failure as its cause.
                throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);
            this.ref.done(call);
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
     * Index 8. Sends one keyword string. Unlike removeKeyword, this method declares
     * ServiceException, so one raised by the server reaches the caller as itself.
     */
    public void addKeyword(String keyword) throws ServiceException, RemoteException {
        try {
            // Opens call 8 with the same interfaceHash as every other method. Only the index
            // differs from removeKeyword's call at 108.
            RemoteCall call = this.ref.newCall(this, operations, 8, interfaceHash);
            try {
                ObjectOutput out = call.getOutputStream();
                // Example: addKeyword("pump") writes one String object, and the receiving side
                // reads it back as the keyword argument.
                out.writeObject(keyword);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);
            this.ref.done(call);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            // This handler is what keeps a ServiceException from being wrapped. removeKeyword at
            // 108 has no such handler, so the same exception would reach the caller in a different
            // form.
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Index 9. This overload takes a ready text store; the four-string overload is index 10. The
     * two differ only in their index, so each must keep its own.
     */
    public void addNoteTextStore(TextStoreInterface textStoreInterface) throws ServiceException, RemoteException {
        try {
            // Index 9. Using 10 here would pair one text store object with a table entry that
            // lists four String parameters.
            RemoteCall call = this.ref.newCall(this, operations, 9, interfaceHash);
            try {
                ObjectOutput out = call.getOutputStream();
                // Sent as one serialized object, or as a stub if it is an exported remote object.
                out.writeObject(textStoreInterface);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);
            this.ref.done(call);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            // A checked exception that is neither RemoteException nor ServiceException ends up
            // wrapped here.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Index 10. Sends name, role, textType and text in that order and reads back the text store
     * object the server returns.
     */
    public TextStoreInterface addNoteTextStore(String name, String role, String textType, String text)
            throws ServiceException, RemoteException {
        try {
            // Example for index 10: addNoteTextStore("n1", "r1", "plain", "body") writes four
            // Strings in that order and expects one TextStoreInterface back.
            RemoteCall call = this.ref.newCall(this, operations, 10, interfaceHash);
            try {
                ObjectOutput out = call.getOutputStream();
                // name goes first. Since all four parameters are Strings, a reordering of these
                // writes would go undetected on this side.
                out.writeObject(name);
                out.writeObject(role);
                out.writeObject(textType);
                // text is written last, so it is the fourth object the receiving side reads.
                out.writeObject(text);
            } catch (IOException e) {
                // If marshalling fails, the method leaves before invoke, so no text store is
                // created remotely by this call.
                throw new MarshalException("error marshalling arguments", e);
            }

            // The result can only be read after invoke returns, because the reply stream holds the
            // server's answer.
            this.ref.invoke(call);

            // Declared outside the try so the value is still in scope after the finally block has
            // released the call.
            TextStoreInterface result;
            // The read has its own try, separate from the write block, so failures here become
            // UnmarshalException rather than MarshalException.
            try {
                // The input stream is taken only after invoke; it carries the return value written
                // by the remote method.
                ObjectInput in = call.getInputStream();
                // A reply of another type throws ClassCastException. That is unchecked, so after
                // the finally block it passes through the RuntimeException handler unchanged. A
                // null reply casts without error and is returned as null.
                result = (TextStoreInterface) in.readObject();
            } catch (IOException e) {
                // Reading or deserializing the reply failed; the cause is kept inside
                // UnmarshalException.
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                // The reply names a class that cannot be loaded on this side; it is reported the
                // same way as an I/O failure.
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                // done runs in finally, so the call is released whether readObject succeeds, fails
                // with an I/O or class-loading error, or the cast throws ClassCastException.
                this.ref.done(call);
            }

            // result is definitely assigned here, because every failure path in the read block
            // throws instead of falling through.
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
     * Index 11. This overload sends a property object; the four-string overload is index 12.
     */
    public void addObjectProperty(PropertyInterface property) throws ServiceException, RemoteException {
        try {
            // Index 11 sits directly before its four-string overload at 12. Inserting an entry
            // between them, or before them, would shift both.
            RemoteCall call = this.ref.newCall(this, operations, 11, interfaceHash);
            try {
                ObjectOutput out = call.getOutputStream();
                // The property object is written whole. With a single argument, a wrong order is
                // not possible, only a wrong index.
                out.writeObject(property);
            } catch (IOException e) {
                // Raised when the property or something it refers to cannot be serialized. The
                // stub then leaves before invoke.
                throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);
            this.ref.done(call);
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
     * Index 12. Writes name, propertyName, defaultValue and type in that order. All are strings,
     * so position alone identifies each one on the server.
     */
    public void addObjectProperty(String name, String propertyName, String defaultValue, String type)
            throws ServiceException, RemoteException {
        try {
            // Example for index 12: addObjectProperty("p1", "Weight", "0", "Double") writes those
            // four Strings in order, and the receiving side reads them as name, propertyName,
            // defaultValue and type.
            RemoteCall call = this.ref.newCall(this, operations, 12, interfaceHash);
            try {
                ObjectOutput out = call.getOutputStream();
                out.writeObject(name);
                out.writeObject(propertyName);
                out.writeObject(defaultValue);
                // type is the fourth and last write. A fifth write, or a missing one, would not
                // match the table entry for index 12.
                out.writeObject(type);
            } catch (IOException e) {
                // Any of the four writes can raise the IOException wrapped here.
                throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);
            this.ref.done(call);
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
     * Index 13. Sends identities first and permissions second as two separate lists. The server
     * reads them in that order, so any pairing between the lists depends on it.
     */
    public void addPermissions(List identities, List permissions) throws ServiceException, RemoteException {
        try {
            // Example: identities [A, B] and permissions [Read, Write] go out as two list objects.
            // This stub keeps only each list's internal order and does no pairing of its own.
            RemoteCall call = this.ref.newCall(this, operations, 13, interfaceHash);
            try {
                ObjectOutput out = call.getOutputStream();
                // The identities list is serialized whole, so each identity in it must be
                // serializable or stubbed as a remote object.
                out.writeObject(identities);
                // Written second, after identities. The same two writes in reverse would hand the
                // lists to the wrong parameters.
                out.writeObject(permissions);
            } catch (IOException e) {
                // A failure in either list write ends the call here, before invoke.
                throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);
            this.ref.done(call);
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
     * Index 14. Sends the name before the processor; both must be serializable or the call stops
     * with MarshalException before invoke.
     */
    public void addProcessorInterface(String name, ProcessorInterface processor) throws ServiceException,
            RemoteException {
        try {
            // Index 14 is the only operation that pairs a String with a ProcessorInterface.
            // getProcessorInterface at 70 sends only the name.
            RemoteCall call = this.ref.newCall(this, operations, 14, interfaceHash);
            try {
                ObjectOutput out = call.getOutputStream();
                // The name goes first, matching the "(String, ProcessorInterface)" order in the
                // table entry.
                out.writeObject(name);
                // A processor that is neither serializable nor an exported remote object makes
                // this write fail with an IOException subclass.
                out.writeObject(processor);
            } catch (IOException e) {
                // Raised before invoke, so the processor is not registered remotely when
                // marshalling fails.
                throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);
            this.ref.done(call);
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
     * Index 15. Sends the prompt as the only argument, with no result.
     */
    public void addPrompt(BaseOMRPromptInterface prompt) throws ServiceException, RemoteException {
        try {
            // Index 15. removePrompt at 112 and setPrompt at 134 take the same
            // BaseOMRPromptInterface, so only these numbers keep the three apart.
            RemoteCall call = this.ref.newCall(this, operations, 15, interfaceHash);
            try {
                ObjectOutput out = call.getOutputStream();
                // A null prompt is written as a null reference without any check on this side.
                out.writeObject(prompt);
            } catch (IOException e) {
                // Keeps the serialization failure as the cause, so the caller can see which object
                // could not be written.
                throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);
            this.ref.done(call);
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
     * Index 16. Sends one property set; the reply carries no value.
     */
    public void addPropertySet(PropertySetInterface propertySet) throws ServiceException, RemoteException {
        try {
            // Index 16. removePropertySet at 113 sends the same argument type.
            RemoteCall call = this.ref.newCall(this, operations, 16, interfaceHash);
            try {
                ObjectOutput out = call.getOutputStream();
                // The property set is serialized as a single object, including everything it
                // refers to.
                out.writeObject(propertySet);
            } catch (IOException e) {
                // Thrown before invoke, so a set that fails to serialize is never sent.
                throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);
            this.ref.done(call);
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
     * Index 17. Sends one remark; the reply carries no value.
     */
    public void addRemark(RemarksInterface remark) throws ServiceException, RemoteException {
        try {
            // Index 17. This stub has no matching remove operation for remarks; setRemarksList at
            // 136 sends a whole list instead.
            RemoteCall call = this.ref.newCall(this, operations, 17, interfaceHash);
            try {
                ObjectOutput out = call.getOutputStream();
                // One remark object is serialized per call. Adding several remarks takes one round
                // trip each.
                out.writeObject(remark);
            } catch (IOException e) {
                // The marshalling failure leaves through the RemoteException handler further down,
                // unchanged.
                throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);
            this.ref.done(call);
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
     * Index 18. Sends one responsibility. removeResponsiblePartyByIdentity at index 115 takes the
     * same argument type, so the index is the only thing that separates them.
     */
    public void addResponsibleParty(Responsibility responsibility) throws ServiceException, RemoteException {
        try {
            // Index 18, kept apart from the removal operations at 114 and 115, which take the same
            // Responsibility type.
            RemoteCall call = this.ref.newCall(this, operations, 18, interfaceHash);
            try {
                ObjectOutput out = call.getOutputStream();
                // The responsibility is serialized whole. A null argument is written as a null
                // reference.
                out.writeObject(responsibility);
            } catch (IOException e) {
                // A marshalling failure ends the call before the responsible party is added
                // remotely.
                throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);
            this.ref.done(call);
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
     * Index 19. ServiceException is not declared here, so if the server raises one it reaches the
     * catch-all and arrives wrapped in UnexpectedException.
     */
    public void addTransactionListener(MetadataInterface listener) throws RemoteException {
        // The handler ladder here has no ServiceException step, which matches the throws clause of
        // this method.
        try {
            // Index 19 opens the call under the same hash as every other operation.
            RemoteCall call = this.ref.newCall(this, operations, 19, interfaceHash);
            try {
                ObjectOutput out = call.getOutputStream();
                // If listener is an exported remote object, RMI writes its stub, so the receiving
                // side holds a remote reference rather than a copy.
                out.writeObject(listener);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);
            this.ref.done(call);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            // RemoteException and its subclasses, including the MarshalException raised above,
            // leave unchanged.
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Index 20. Sends one prototype object and reads no result.
     */
    public void addUsedByPrototype(MetadataInterface prototype) throws ServiceException, RemoteException {
        try {
            // Index 20. removeUsedByPrototype at 116 sends the same MetadataInterface type.
            RemoteCall call = this.ref.newCall(this, operations, 20, interfaceHash);
            try {
                ObjectOutput out = call.getOutputStream();
                // A prototype that is an exported remote object travels as its stub; otherwise it
                // is serialized as a copy.
                out.writeObject(prototype);
            } catch (IOException e) {
                // The method stops here without invoking when the prototype cannot be written.
                throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);
            this.ref.done(call);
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
     * Index 21. A call with no arguments and no result. Only exceptions report the outcome.
     */
    public void checkin() throws ServiceException, RemoteException {
        try {
            // Index 21, directly before checkout at 22. Both send nothing, so a swapped index
            // would not be caught by marshalling.
            RemoteCall call = this.ref.newCall(this, operations, 21, interfaceHash);
            // No arguments are written, so invoke can follow newCall directly. The stream is never
            // touched.
            this.ref.invoke(call);
            // No reply is read, since the operation is void. Releasing the call is the last step.
            this.ref.done(call);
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
     * Index 22. A call with no arguments and no result. Server-side failures arrive as
     * ServiceException or RemoteException.
     */
    public void checkout() throws ServiceException, RemoteException {
        try {
            // Index 22. With no arguments and no result, the index is the only thing that
            // separates this call from checkin or uncheckout.
            RemoteCall call = this.ref.newCall(this, operations, 22, interfaceHash);
            // Any failure raised remotely arrives as an exception thrown by invoke and is sorted
            // by the handlers below.
            this.ref.invoke(call);
            this.ref.done(call);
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
     * Index 23. A call with no arguments and no result.
     */
    public void commit() throws ServiceException, RemoteException {
        try {
            // Index 23 is one of several no-argument, no-result operations. rollback at 117 has
            // the same shape.
            RemoteCall call = this.ref.newCall(this, operations, 23, interfaceHash);
            // This call waits for the reply, so commit returns only after the remote side has
            // answered or failed.
            this.ref.invoke(call);
            // Releases the call. Nothing remains to be read for a void operation.
            this.ref.done(call);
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
     * Index 24. Writes the target folder, then the name, and reads back the metadata object the
     * server returns for the copy.
     */
    public MetadataInterface copyTo(FolderInterface folder, String name) throws ServiceException, RemoteException {
        try {
            // Example for index 24: copyTo(folder, "copy1") writes the folder object and then
            // "copy1", and returns whatever MetadataInterface the reply holds.
            RemoteCall call = this.ref.newCall(this, operations, 24, interfaceHash);
            try {
                ObjectOutput out = call.getOutputStream();
                // The folder goes first, matching the "(FolderInterface, String)" order in the
                // table entry.
                out.writeObject(folder);
                // The name is written after the folder. A null name is written as a null
                // reference.
                out.writeObject(name);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }

            // The call is sent only after both arguments were written. A marshalling failure never
            // reaches this line.
            this.ref.invoke(call);

            // Declared before the read block so it stays in scope for the return after finally.
            MetadataInterface result;
            try {
                ObjectInput in = call.getInputStream();
                // If the returned copy is an exported remote object, what arrives is its stub. A
                // reply of another type raises ClassCastException through the RuntimeException
                // handler.
                result = (MetadataInterface) in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                // Released in finally, so a failed read still frees the call before the exception
                // leaves.
                this.ref.done(call);
            }

            // The value may be null if the reply carried null. No check is made here.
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
     * Index 25. The count comes back as a primitive int read with readInt.
     */
    public int countAssociatedObjects(String association) throws ServiceException, RemoteException {
        try {
            // Index 25 is one of the few operations whose reply is read as a primitive int rather
            // than as an object.
            RemoteCall call = this.ref.newCall(this, operations, 25, interfaceHash);
            try {
                ObjectOutput out = call.getOutputStream();
                // Example: countAssociatedObjects("Members") writes one String and expects an int
                // in return.
                out.writeObject(association);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }

            // The int reply can be read only once invoke has returned with the reply stream.
            this.ref.invoke(call);

            // readInt consumes four bytes in big-endian order. For example, the bytes 00 00 01 2C
            // give 300.
            int result;
            try {
                ObjectInput in = call.getInputStream();
                // readInt cannot throw ClassNotFoundException, which is why only IOException is
                // caught around it. A reply that is not an int fails here as UnmarshalException.
                result = in.readInt();
            } catch (IOException e) {
                // A reply shorter than four bytes throws EOFException, an IOException, and
                // surfaces as UnmarshalException.
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                // Released in finally, even when readInt fails.
                this.ref.done(call);
            }

            // A primitive result can never be null. A negative count would be returned as it is,
            // with no range check.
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
     * Index 26. A call with no arguments and no result.
     */
    public void delete() throws ServiceException, RemoteException {
        try {
            // Index 26. destroy at 29 and setDeleted at 121 also take no arguments, so these
            // indexes are all that separate the operations.
            RemoteCall call = this.ref.newCall(this, operations, 26, interfaceHash);
            // The call blocks until the remote side answers. A remote failure is thrown from here.
            this.ref.invoke(call);
            this.ref.done(call);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            // Only checked exceptions outside the two declared kinds are wrapped here.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Index 27. Sends one attribute name; the reply carries no value.
     */
    public void deleteAttribute(String name) throws ServiceException, RemoteException {
        try {
            // Index 27 deletes by one name. deleteAttributes at 28 sends a whole list.
            RemoteCall call = this.ref.newCall(this, operations, 27, interfaceHash);
            try {
                ObjectOutput out = call.getOutputStream();
                // Example: deleteAttribute("color") writes one String. A null name is written as a
                // null reference.
                out.writeObject(name);
            } catch (IOException e) {
                // Raised before invoke, so the attribute is untouched remotely when marshalling
                // fails.
                throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);
            this.ref.done(call);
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
     * Index 28. The list of names is serialized as one object, so each element must be
     * serializable.
     */
    public void deleteAttributes(List names) throws ServiceException, RemoteException {
        try {
            // Index 28 sends all the names in one round trip, unlike repeated calls to index 27.
            RemoteCall call = this.ref.newCall(this, operations, 28, interfaceHash);
            try {
                ObjectOutput out = call.getOutputStream();
                // An empty list is sent as an empty list object, and null as a null reference.
                // This stub does not tell the two apart.
                out.writeObject(names);
            } catch (IOException e) {
                // The list or one of its elements could not be serialized, so the call ends here.
                throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);
            this.ref.done(call);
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
     * Index 29. Declares only RemoteException, so a ServiceException from the server comes back
     * wrapped in UnexpectedException.
     */
    public void destroy() throws RemoteException {
        try {
            // Index 29. Its handler ladder lacks a ServiceException step, which matches the throws
            // clause.
            RemoteCall call = this.ref.newCall(this, operations, 29, interfaceHash);
            // With no arguments to write, invoke follows newCall directly.
            this.ref.invoke(call);
            this.ref.done(call);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            // Transport failures from newCall or invoke leave here without change.
            throw e;
        } catch (Exception e) {
            // A ServiceException raised remotely would land here and come out as
            // UnexpectedException, with the original as its cause.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Index 30. Reads back a List from the reply. The element types are whatever the server put in
     * the list; this method does not check them.
     */
    public List getAccessControls() throws ServiceException, RemoteException {
        try {
            // Index 30 opens a call that carries no arguments, so the output stream is never
            // requested.
            RemoteCall call = this.ref.newCall(this, operations, 30, interfaceHash);
            // The reply stream becomes readable only once this returns.
            this.ref.invoke(call);

            List result;
            try {
                ObjectInput in = call.getInputStream();
                // The cast checks only that the reply is a List. A non-List reply throws
                // ClassCastException, which passes through unwrapped.
                result = (List) in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                // The finally block releases the call on every path out of the read.
                this.ref.done(call);
            }

            // May be null if the reply was null. An empty list comes back as an empty list.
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
     * Index 31. Sends the attribute name and returns the String reply. A null reply is returned as
     * null.
     */
    public String getAttribute(String name) throws ServiceException, RemoteException {
        try {
            // Index 31 reads one attribute by name. getAttributes at 32 returns the whole map.
            RemoteCall call = this.ref.newCall(this, operations, 31, interfaceHash);
            try {
                ObjectOutput out = call.getOutputStream();
                // Example: getAttribute("color") writes "color" and returns the String read from
                // the reply.
                out.writeObject(name);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);

            String result;
            try {
                ObjectInput in = call.getInputStream();
                // A reply that is not a String, or null, fails the cast with ClassCastException,
                // which passes through the RuntimeException handler.
                result = (String) in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                // Released whether the read succeeded or not.
                this.ref.done(call);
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
     * Index 32. Returns the deserialized Map from the reply. Changes to it stay on this side
     * unless they are sent back, for example through setAttributes.
     */
    public Map getAttributes() throws ServiceException, RemoteException {
        try {
            // Index 32 sends no arguments and reads back one Map object.
            RemoteCall call = this.ref.newCall(this, operations, 32, interfaceHash);
            this.ref.invoke(call);

            Map result;
            try {
                ObjectInput in = call.getInputStream();
                // The map arrives deserialized in one piece, so its entries are read along with it
                // in the same readObject call.
                result = (Map) in.readObject();
            } catch (IOException e) {
                // A reply that ends early or is corrupt surfaces as UnmarshalException, with the
                // I/O error kept as the cause.
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                // Releases the call before the map is returned or the exception leaves.
                this.ref.done(call);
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
     * Index 33. No arguments; returns the authorization utility object from the reply.
     */
    public AuthorizationUtilInterface getAuthorizationUtil() throws ServiceException, RemoteException {
        try {
            // Index 33, a no-argument call whose reply is one object.
            RemoteCall call = this.ref.newCall(this, operations, 33, interfaceHash);
            this.ref.invoke(call);

            AuthorizationUtilInterface result;
            try {
                ObjectInput in = call.getInputStream();
                // If the utility is an exported remote object, what arrives is its stub, and calls
                // on it go back across the wire.
                result = (AuthorizationUtilInterface) in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                // Released in finally, so a ClassCastException from the cast above still frees the
                // call first.
                this.ref.done(call);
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
     * Index 34. No arguments; returns the container object from the reply, which may be null.
     */
    public PublicObjectContainerInterface getContainer() throws ServiceException, RemoteException {
        try {
            // Index 34, a no-argument call.
            RemoteCall call = this.ref.newCall(this, operations, 34, interfaceHash);
            this.ref.invoke(call);

            PublicObjectContainerInterface result;
            try {
                ObjectInput in = call.getInputStream();
                // A remote container arrives as its stub; a serializable one arrives as a copy.
                result = (PublicObjectContainerInterface) in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                // Raised when the reply names a class that cannot be loaded locally.
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                this.ref.done(call);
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
     * Index 35. Returns the Date from the reply as a deserialized instance, so changing it does
     * not reach the server.
     */
    public Date getCreateDate() throws ServiceException, RemoteException {
        try {
            // Index 35 reads one Date. getModifyDate at 52 has the same shape with its own index.
            RemoteCall call = this.ref.newCall(this, operations, 35, interfaceHash);
            this.ref.invoke(call);

            Date result;
            try {
                ObjectInput in = call.getInputStream();
                // The cast fails with ClassCastException if the reply holds some other type. A
                // null reply is returned as null.
                result = (Date) in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                // The finally block runs before the result is returned, so the call is already
                // released when the caller gets the Date.
                this.ref.done(call);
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
     * Index 36. No arguments; returns the String reply.
     */
    public String getCreatedBy() throws ServiceException, RemoteException {
        try {
            // Index 36, a no-argument call with a String reply.
            RemoteCall call = this.ref.newCall(this, operations, 36, interfaceHash);
            this.ref.invoke(call);

            String result;
            try {
                ObjectInput in = call.getInputStream();
                // null comes back as null. A non-String reply throws ClassCastException, which
                // passes through unwrapped.
                result = (String) in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                // Releases the call on every path out of the read.
                this.ref.done(call);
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
     * Index 37. No arguments; returns the String reply. setDatabaseKey at index 120 is the
     * matching setter.
     */
    public String getDatabaseKey() throws ServiceException, RemoteException {
        try {
            // Index 37, the getter that pairs with the setter at 120.
            RemoteCall call = this.ref.newCall(this, operations, 37, interfaceHash);
            this.ref.invoke(call);

            String result;
            try {
                ObjectInput in = call.getInputStream();
                // A non-String reply raises ClassCastException after the read, and it passes
                // through unwrapped.
                result = (String) in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                // Released even when the cast or the read fails.
                this.ref.done(call);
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
     * Index 38. Declares only RemoteException, so a ServiceException from the server becomes
     * UnexpectedException.
     */
    public String getDescription() throws RemoteException {
        try {
            // Index 38. Because ServiceException is not declared, the handler ladder below has no
            // step for it.
            RemoteCall call = this.ref.newCall(this, operations, 38, interfaceHash);
            this.ref.invoke(call);

            String result;
            try {
                ObjectInput in = call.getInputStream();
                // The reply is read as one object and cast to String. A null reply is returned as
                // null.
                result = (String) in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                this.ref.done(call);
            }

            return result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            // Transport and unmarshalling failures leave here unchanged.
            throw e;
        } catch (Exception e) {
            // Wraps any checked exception the throws clause cannot name, with the original as its
            // cause.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Index 39. No arguments; returns the List from the reply.
     */
    public List getDocuments() throws ServiceException, RemoteException {
        try {
            // Index 39, a no-argument call with a List reply.
            RemoteCall call = this.ref.newCall(this, operations, 39, interfaceHash);
            this.ref.invoke(call);

            List result;
            try {
                ObjectInput in = call.getInputStream();
                // The list is deserialized whole. Any remote documents in it arrive as stubs, and
                // serializable ones as copies.
                result = (List) in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                // Releases the call whether or not the list was read.
                this.ref.done(call);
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
     * Index 40. The declared IllegalStateException is unchecked, so it reaches the caller through
     * the RuntimeException branch rather than its own catch.
     */
    public String getEntityKey() throws ServiceException, IllegalStateException, RemoteException {
        try {
            // Index 40, with no arguments written.
            RemoteCall call = this.ref.newCall(this, operations, 40, interfaceHash);
            this.ref.invoke(call);

            String result;
            try {
                ObjectInput in = call.getInputStream();
                // The String reply is read and cast. A null reply is returned as null.
                result = (String) in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                this.ref.done(call);
            }

            return result;
        } catch (RuntimeException e) {
            // Carries IllegalStateException, ClassCastException and any other unchecked exception
            // out unchanged.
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
     * Index 41. No arguments; returns the String reply.
     */
    public String getEntityURL() throws ServiceException, RemoteException {
        try {
            // Index 41, directly after getEntityKey at 40. Both read a String, so swapping the two
            // numbers would not fail here.
            RemoteCall call = this.ref.newCall(this, operations, 41, interfaceHash);
            this.ref.invoke(call);

            String result;
            try {
                ObjectInput in = call.getInputStream();
                // A reply of another type throws ClassCastException after it has been read.
                result = (String) in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                // The finally block frees the call before the result or an exception leaves.
                this.ref.done(call);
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
     * Index 42. No arguments; returns the List from the reply.
     */
    public List getExtensions() throws ServiceException, RemoteException {
        try {
            // Index 42. setExtensions at 124 sends a list back under its own index.
            RemoteCall call = this.ref.newCall(this, operations, 42, interfaceHash);
            this.ref.invoke(call);

            List result;
            try {
                ObjectInput in = call.getInputStream();
                // The List arrives deserialized. Its elements are not checked against any type.
                result = (List) in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                this.ref.done(call);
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
     * Index 43. Declares only RemoteException, so a ServiceException from the server comes back
     * wrapped in UnexpectedException.
     */
    public String getGUID() throws RemoteException {
        try {
            // Index 43. setGUID at 125 is the matching setter and, like this method, has no
            // ServiceException step.
            RemoteCall call = this.ref.newCall(this, operations, 43, interfaceHash);
            this.ref.invoke(call);

            String result;
            try {
                ObjectInput in = call.getInputStream();
                // The GUID comes back as a String. A null reply is returned as null.
                result = (String) in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                this.ref.done(call);
            }

            return result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            // A ServiceException raised remotely ends up wrapped here.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Index 44. No arguments; returns the List from the reply.
     */
    public List getGroups() throws ServiceException, RemoteException {
        try {
            // Index 44. setGroups at 126 sends a list back.
            RemoteCall call = this.ref.newCall(this, operations, 44, interfaceHash);
            this.ref.invoke(call);

            List result;
            try {
                ObjectInput in = call.getInputStream();
                // The list is deserialized in one read. A non-List reply raises
                // ClassCastException.
                result = (List) in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                this.ref.done(call);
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
     * Index 45. No arguments; returns the String reply.
     */
    public String getIdentifier() throws ServiceException, RemoteException {
        try {
            // Index 45, a no-argument String getter.
            RemoteCall call = this.ref.newCall(this, operations, 45, interfaceHash);
            this.ref.invoke(call);

            String result;
            try {
                ObjectInput in = call.getInputStream();
                // The reply is cast to String. A mismatch surfaces as ClassCastException, outside
                // the I/O handlers.
                result = (String) in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                this.ref.done(call);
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
     * Index 46. No arguments; returns the List from the reply.
     */
    public List getIdentities() throws ServiceException, RemoteException {
        try {
            // Index 46, a no-argument call with a List reply.
            RemoteCall call = this.ref.newCall(this, operations, 46, interfaceHash);
            this.ref.invoke(call);

            List result;
            try {
                ObjectInput in = call.getInputStream();
                // Any exported remote identities in the reply arrive as stubs inside the list.
                result = (List) in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                this.ref.done(call);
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
     * Index 47. No arguments; returns the List from the reply.
     */
    public List getImplementors() throws ServiceException, RemoteException {
        try {
            // Index 47. addImplementor at 7 and removeImplementor at 107 change the set this list
            // is read from.
            RemoteCall call = this.ref.newCall(this, operations, 47, interfaceHash);
            this.ref.invoke(call);

            List result;
            try {
                ObjectInput in = call.getInputStream();
                // The List is returned as deserialized, with no check of its element types.
                result = (List) in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                this.ref.done(call);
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
     * Index 48. The result is a primitive boolean read with readBoolean, so ClassNotFoundException
     * cannot occur and is not caught.
     */
    public boolean getIsShared() throws ServiceException, RemoteException {
        try {
            // Index 48. setIsShared at 127 writes the same flag and also returns a boolean.
            RemoteCall call = this.ref.newCall(this, operations, 48, interfaceHash);
            this.ref.invoke(call);

            boolean result;
            try {
                ObjectInput in = call.getInputStream();
                // readBoolean consumes one byte. Zero gives false, and any other value gives true.
                result = in.readBoolean();
            } catch (IOException e) {
                // An empty reply throws EOFException, an IOException, which surfaces as
                // UnmarshalException.
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                // Released in finally, so even a failed readBoolean frees the call.
                this.ref.done(call);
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
     * Index 49. Declares only RemoteException, so a ServiceException from the server becomes
     * UnexpectedException.
     */
    public List getKeywords() throws RemoteException {
        try {
            // Index 49. setKeywords at 128 sends a list back.
            RemoteCall call = this.ref.newCall(this, operations, 49, interfaceHash);
            this.ref.invoke(call);

            List result;
            try {
                ObjectInput in = call.getInputStream();
                // The list is deserialized whole. An empty list comes back as an empty list, and
                // null as null.
                result = (List) in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                this.ref.done(call);
            }

            return result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            // Without a ServiceException step, any such exception raised remotely ends up wrapped
            // here.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Index 50. No arguments; returns the String reply, which may be null.
     */
    public String getLockedBy() throws ServiceException, RemoteException {
        try {
            // Index 50, a no-argument call.
            RemoteCall call = this.ref.newCall(this, operations, 50, interfaceHash);
            this.ref.invoke(call);

            String result;
            try {
                ObjectInput in = call.getInputStream();
                // A null reply is cast without error and returned as null.
                result = (String) in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                this.ref.done(call);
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
     * Index 51. No arguments; returns the String reply.
     */
    public String getModifiedBy() throws ServiceException, RemoteException {
        try {
            // Index 51, directly after getLockedBy at 50. Both return a String.
            RemoteCall call = this.ref.newCall(this, operations, 51, interfaceHash);
            this.ref.invoke(call);

            String result;
            try {
                ObjectInput in = call.getInputStream();
                // The cast to String fails with ClassCastException if the reply is of another
                // type.
                result = (String) in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                this.ref.done(call);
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
     * Index 52. Returns a deserialized Date; changing it has no effect on the server.
     */
    public Date getModifyDate() throws ServiceException, RemoteException {
        try {
            // Index 52, paired by shape with getCreateDate at 35.
            RemoteCall call = this.ref.newCall(this, operations, 52, interfaceHash);
            this.ref.invoke(call);

            Date result;
            try {
                ObjectInput in = call.getInputStream();
                // The cast accepts Date and its subclasses. A null reply is returned as null.
                result = (Date) in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                this.ref.done(call);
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
     * Index 53. Declares only RemoteException, so a ServiceException from the server is wrapped in
     * UnexpectedException.
     */
    public String getName() throws RemoteException {
        try {
            // Index 53. setName at 129 is the matching setter, and both declare only
            // RemoteException.
            RemoteCall call = this.ref.newCall(this, operations, 53, interfaceHash);
            this.ref.invoke(call);

            String result;
            try {
                ObjectInput in = call.getInputStream();
                // The String reply is cast after readObject. A null reply is returned as null.
                result = (String) in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                this.ref.done(call);
            }

            return result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            // A ServiceException raised remotely would be wrapped here, with the original as its
            // cause.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Index 54. Writes name then role and returns the single matching text store from the reply,
     * or null if the server sends null.
     */
    public TextStoreInterface getNoteTextStore(String name, String role) throws ServiceException, RemoteException {
        try {
            // Example for index 54: getNoteTextStore("n1", "r1") writes "n1" and then "r1", and
            // reads back one TextStoreInterface.
            RemoteCall call = this.ref.newCall(this, operations, 54, interfaceHash);
            try {
                ObjectOutput out = call.getOutputStream();
                // The name is written first, matching the "(String, String)" order in the table
                // entry.
                out.writeObject(name);
                // role is written second. Both parameters are Strings, so only their position
                // tells them apart.
                out.writeObject(role);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);

            TextStoreInterface result;
            try {
                ObjectInput in = call.getInputStream();
                // If the reply is an exported remote text store, it arrives as a stub.
                result = (TextStoreInterface) in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                this.ref.done(call);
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
     * Index 55. No arguments; returns the List from the reply.
     */
    public List getNoteTextStores() throws ServiceException, RemoteException {
        try {
            // Index 55. The overload-like getNoteTextStoresByRole at 56 adds a role argument under
            // its own index.
            RemoteCall call = this.ref.newCall(this, operations, 55, interfaceHash);
            this.ref.invoke(call);

            List result;
            try {
                ObjectInput in = call.getInputStream();
                // The List is read as one object. Its elements are whatever types the reply holds.
                result = (List) in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                this.ref.done(call);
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
     * Index 56. Sends the role and returns the List from the reply.
     */
    public List getNoteTextStoresByRole(String role) throws ServiceException, RemoteException {
        try {
            // Index 56 filters by role. getNoteTextStore at 54 adds a name and returns a single
            // store.
            RemoteCall call = this.ref.newCall(this, operations, 56, interfaceHash);
            try {
                ObjectOutput out = call.getOutputStream();
                // Example: getNoteTextStoresByRole("r1") writes "r1". A null role is written as a
                // null reference.
                out.writeObject(role);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);

            List result;
            try {
                ObjectInput in = call.getInputStream();
                // The list arrives deserialized. A non-List reply raises ClassCastException after
                // the read.
                result = (List) in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                this.ref.done(call);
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
     * Index 57. No arguments; returns the List from the reply.
     */
    public List getObjectProperties() throws ServiceException, RemoteException {
        try {
            // Index 57. setObjectProperties at 131 sends a list back.
            RemoteCall call = this.ref.newCall(this, operations, 57, interfaceHash);
            this.ref.invoke(call);

            List result;
            try {
                ObjectInput in = call.getInputStream();
                // The List is deserialized in one call. Remote elements arrive as stubs.
                result = (List) in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                this.ref.done(call);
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
     * Index 58. No arguments; returns the URI from the reply.
     */
    public URI getObjectURI() throws ServiceException, RemoteException {
        try {
            // Index 58, a no-argument call with a URI reply.
            RemoteCall call = this.ref.newCall(this, operations, 58, interfaceHash);
            this.ref.invoke(call);

            URI result;
            try {
                ObjectInput in = call.getInputStream();
                // java.net.URI is serializable, so the reply arrives as a copy. A null reply is
                // returned as null.
                result = (URI) in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                this.ref.done(call);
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
     * Index 59. Returns the single parent folder; getParents at index 61 returns a List instead.
     */
    public FolderInterface getParent() throws ServiceException, RemoteException {
        try {
            // Index 59, a no-argument call.
            RemoteCall call = this.ref.newCall(this, operations, 59, interfaceHash);
            this.ref.invoke(call);

            FolderInterface result;
            try {
                ObjectInput in = call.getInputStream();
                // A parent folder that is an exported remote object arrives as its stub. A null
                // reply is returned as null.
                result = (FolderInterface) in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                this.ref.done(call);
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
     * Index 60. Sends the type string and returns the String reply.
     */
    public String getParentPath(String type) throws ServiceException, RemoteException {
        try {
            // Index 60 sends one String. getPath at 62 has the same argument layout.
            RemoteCall call = this.ref.newCall(this, operations, 60, interfaceHash);
            try {
                ObjectOutput out = call.getOutputStream();
                // Example: getParentPath("Folder") writes one String and returns the String reply.
                out.writeObject(type);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);

            String result;
            try {
                ObjectInput in = call.getInputStream();
                // The reply is cast to String. A mismatch raises ClassCastException, which passes
                // through unwrapped.
                result = (String) in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                this.ref.done(call);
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
     * Index 61. No arguments; returns the List from the reply.
     */
    public List getParents() throws ServiceException, RemoteException {
        try {
            // Index 61, the list form of getParent at 59.
            RemoteCall call = this.ref.newCall(this, operations, 61, interfaceHash);
            this.ref.invoke(call);

            List result;
            try {
                ObjectInput in = call.getInputStream();
                // The List is deserialized whole. Its element types are not checked here.
                result = (List) in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                this.ref.done(call);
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
     * Index 62. Sends the type string and returns one path; getPaths at index 64 takes the same
     * argument and returns a List.
     */
    public String getPath(String type) throws ServiceException, RemoteException {
        try {
            // Index 62. Using 64 by mistake would expect a List back and fail the String cast.
            RemoteCall call = this.ref.newCall(this, operations, 62, interfaceHash);
            try {
                ObjectOutput out = call.getOutputStream();
                // The type string is the only argument written. A null value is written as a null
                // reference.
                out.writeObject(type);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);

            String result;
            try {
                ObjectInput in = call.getInputStream();
                // A reply of another type throws ClassCastException after it has been read.
                result = (String) in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                this.ref.done(call);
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
     * Index 63. The declared IllegalStateException is unchecked and passes through the
     * RuntimeException branch.
     */
    public PathUrl getPathUrl() throws ServiceException, IllegalStateException, RemoteException {
        try {
            // Index 63, a no-argument call.
            RemoteCall call = this.ref.newCall(this, operations, 63, interfaceHash);
            this.ref.invoke(call);

            PathUrl result;
            try {
                ObjectInput in = call.getInputStream();
                // The reply is cast to PathUrl. A null reply is returned as null.
                result = (PathUrl) in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                this.ref.done(call);
            }

            return result;
        } catch (RuntimeException e) {
            // IllegalStateException and ClassCastException both leave through this handler
            // unchanged.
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
     * Index 64. Sends the type string and returns the List from the reply.
     */
    public List getPaths(String type) throws ServiceException, RemoteException {
        try {
            // Index 64, the list form of getPath at 62.
            RemoteCall call = this.ref.newCall(this, operations, 64, interfaceHash);
            try {
                ObjectOutput out = call.getOutputStream();
                // Example: getPaths("Folder") writes one String and returns the List from the
                // reply.
                out.writeObject(type);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);

            List result;
            try {
                ObjectInput in = call.getInputStream();
                // A List of any length, including an empty one, comes back as it was read.
                result = (List) in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                this.ref.done(call);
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
     * Index 65. Writes identity then permission and returns the PermissionInterface the server
     * sends back.
     */
    public PermissionInterface getPermission(IdentityInterface identity, PermissionInterface permission)
            throws ServiceException, RemoteException {
        try {
            // Index 65. setPermission at 132 writes the same two arguments in the same order.
            RemoteCall call = this.ref.newCall(this, operations, 65, interfaceHash);
            try {
                ObjectOutput out = call.getOutputStream();
                // The identity goes first. An exported remote identity travels as its stub.
                out.writeObject(identity);
                // The permission is written second, matching the "(IdentityInterface,
                // PermissionInterface)" order in the table entry.
                out.writeObject(permission);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);

            PermissionInterface result;
            try {
                ObjectInput in = call.getInputStream();
                // The reply is cast to PermissionInterface. A null reply is returned as null.
                result = (PermissionInterface) in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                this.ref.done(call);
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
     * Index 66. The one-argument overload; index 67 adds a String array. The two differ only in
     * their index.
     */
    public List getPermissions(IdentityInterface identity) throws ServiceException, RemoteException {
        try {
            // Index 66 writes one argument. Index 67 writes two, so using the wrong index would
            // not match the argument count in the table entry.
            RemoteCall call = this.ref.newCall(this, operations, 66, interfaceHash);
            try {
                ObjectOutput out = call.getOutputStream();
                // A null identity is written as a null reference. No check is made on this side.
                out.writeObject(identity);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);

            List result;
            try {
                ObjectInput in = call.getInputStream();
                // The List reply is returned without any check of its elements.
                result = (List) in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                this.ref.done(call);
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
     * Index 67. Writes the identity, then the whole String array as one object. An array of any
     * length, or null, is sent as it is.
     */
    public List getPermissions(IdentityInterface identity, String[] permissionNames) throws ServiceException,
            RemoteException {
        try {
            // Example for index 67: getPermissions(identity, new String[] {"Read", "Write"})
            // writes the identity and then one array object of length 2.
            RemoteCall call = this.ref.newCall(this, operations, 67, interfaceHash);
            try {
                ObjectOutput out = call.getOutputStream();
                out.writeObject(identity);
                // The array is a single serialized object, so its length travels with it. An empty
                // array stays empty on arrival.
                out.writeObject(permissionNames);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);

            List result;
            try {
                ObjectInput in = call.getInputStream();
                // A non-List reply raises ClassCastException after the read and passes through
                // unwrapped.
                result = (List) in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                this.ref.done(call);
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
     * Index 68. No arguments; returns the List from the reply.
     */
    public List getPreviousVersionNames() throws ServiceException, RemoteException {
        try {
            // Index 68. getVersion at 89 takes a String, and this list reply is returned as
            // received.
            RemoteCall call = this.ref.newCall(this, operations, 68, interfaceHash);
            this.ref.invoke(call);

            List result;
            try {
                ObjectInput in = call.getInputStream();
                // The list is deserialized whole. A null reply is returned as null.
                result = (List) in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                this.ref.done(call);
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
     * Index 69. No arguments; returns the property group from the reply.
     */
    public PropertyGroupInterface getPrimaryPropertyGroup() throws ServiceException, RemoteException {
        try {
            // Index 69. setPrimaryPropertyGroup at 133 is the matching setter.
            RemoteCall call = this.ref.newCall(this, operations, 69, interfaceHash);
            this.ref.invoke(call);

            PropertyGroupInterface result;
            try {
                ObjectInput in = call.getInputStream();
                // A remote property group arrives as its stub, and a serializable one as a copy.
                result = (PropertyGroupInterface) in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                this.ref.done(call);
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
     * Index 70. Sends the name and returns the processor registered for it, or null if the server
     * sends null.
     */
    public ProcessorInterface getProcessorInterface(String name) throws ServiceException, RemoteException {
        try {
            // Index 70 looks up by name. addProcessorInterface at 14 sends the name together with
            // a processor.
            RemoteCall call = this.ref.newCall(this, operations, 70, interfaceHash);
            try {
                ObjectOutput out = call.getOutputStream();
                // Example: getProcessorInterface("p1") writes "p1" and returns the
                // ProcessorInterface from the reply.
                out.writeObject(name);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);

            ProcessorInterface result;
            try {
                ObjectInput in = call.getInputStream();
                // The cast fails with ClassCastException if the reply is another type.
                result = (ProcessorInterface) in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                this.ref.done(call);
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
     * Index 71. Returns a single prompt; getPrompts at index 72 returns a List.
     */
    public BaseOMRPromptInterface getPrompt() throws ServiceException, RemoteException {
        try {
            // Index 71, a no-argument call with a single prompt in the reply.
            RemoteCall call = this.ref.newCall(this, operations, 71, interfaceHash);
            this.ref.invoke(call);

            BaseOMRPromptInterface result;
            try {
                ObjectInput in = call.getInputStream();
                // A remote prompt arrives as a stub. A null reply is returned as null.
                result = (BaseOMRPromptInterface) in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                this.ref.done(call);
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
     * Index 72. No arguments; returns the List from the reply.
     */
    public List getPrompts() throws ServiceException, RemoteException {
        try {
            // Index 72. setPrompts at 135 sends a list back.
            RemoteCall call = this.ref.newCall(this, operations, 72, interfaceHash);
            this.ref.invoke(call);

            List result;
            try {
                ObjectInput in = call.getInputStream();
                // The List is read whole and returned without element checks.
                result = (List) in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                this.ref.done(call);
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
     * Index 73. Returns the property bag from the reply; updateFromBag at index 144 sends one
     * back.
     */
    public PropertyBagInterface getPropertyBag() throws ServiceException, RemoteException {
        try {
            // Index 73, a no-argument call.
            RemoteCall call = this.ref.newCall(this, operations, 73, interfaceHash);
            this.ref.invoke(call);

            PropertyBagInterface result;
            try {
                ObjectInput in = call.getInputStream();
                // The bag arrives as a copy if it is serializable, or as a stub if it is an
                // exported remote object.
                result = (PropertyBagInterface) in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                this.ref.done(call);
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
     * Index 74. No arguments; returns the List from the reply.
     */
    public List getPropertySets() throws ServiceException, RemoteException {
        try {
            // Index 74. Single sets are added or removed at 16 and 113.
            RemoteCall call = this.ref.newCall(this, operations, 74, interfaceHash);
            this.ref.invoke(call);

            List result;
            try {
                ObjectInput in = call.getInputStream();
                // The List is read and cast. A reply of another type raises ClassCastException.
                result = (List) in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                this.ref.done(call);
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
     * Index 75. No arguments; returns the List from the reply.
     */
    public List getRemarksList() throws ServiceException, RemoteException {
        try {
            // Index 75. setRemarksList at 136 sends a list back.
            RemoteCall call = this.ref.newCall(this, operations, 75, interfaceHash);
            this.ref.invoke(call);

            List result;
            try {
                ObjectInput in = call.getInputStream();
                // The List arrives deserialized. Remote remarks inside it arrive as stubs.
                result = (List) in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                this.ref.done(call);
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
     * Index 76. Declares only RemoteException, so a ServiceException from the server becomes
     * UnexpectedException.
     */
    public String getReposId() throws RemoteException {
        try {
            // Index 76. The throws clause names RemoteException only, and the ladder below matches
            // it.
            RemoteCall call = this.ref.newCall(this, operations, 76, interfaceHash);
            this.ref.invoke(call);

            String result;
            try {
                ObjectInput in = call.getInputStream();
                // The String reply is cast. A null reply is returned as null.
                result = (String) in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                this.ref.done(call);
            }

            return result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            // A ServiceException raised remotely ends up here, wrapped with its original as the
            // cause.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Index 77. No arguments; returns the String reply.
     */
    public String getReposKey() throws ServiceException, RemoteException {
        try {
            // Index 77, directly after getReposId at 76. Both return Strings.
            RemoteCall call = this.ref.newCall(this, operations, 77, interfaceHash);
            this.ref.invoke(call);

            String result;
            try {
                ObjectInput in = call.getInputStream();
                // A non-String reply throws ClassCastException after the read.
                result = (String) in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                this.ref.done(call);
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
     * Index 78. Declares only RemoteException, so a ServiceException from the server comes back
     * wrapped.
     */
    public RepositoryInterface getRepository() throws RemoteException {
        try {
            // Index 78. setRepository at 137 is the matching setter.
            RemoteCall call = this.ref.newCall(this, operations, 78, interfaceHash);
            this.ref.invoke(call);

            RepositoryInterface result;
            try {
                ObjectInput in = call.getInputStream();
                // A repository that is an exported remote object arrives as its stub.
                result = (RepositoryInterface) in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                this.ref.done(call);
            }

            return result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            // Checked exceptions other than RemoteException, including ServiceException, are
            // wrapped here.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Index 79. Declared as Object, so the reply is returned without a cast and a
     * ClassCastException cannot occur here.
     */
    public Object getRepositoryEntity() throws RemoteException {
        try {
            // Index 79, a no-argument call.
            RemoteCall call = this.ref.newCall(this, operations, 79, interfaceHash);
            this.ref.invoke(call);

            Object result;
            try {
                ObjectInput in = call.getInputStream();
                // Whatever object the reply holds is returned as it is, including null.
                result = in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                // Class-loading failures can still occur while the reply is being deserialized,
                // even though no cast follows.
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                this.ref.done(call);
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
     * Index 80. Declares only RemoteException; returns the String reply.
     */
    public String getRepositoryName() throws RemoteException {
        try {
            // Index 80, a no-argument String getter.
            RemoteCall call = this.ref.newCall(this, operations, 80, interfaceHash);
            this.ref.invoke(call);

            String result;
            try {
                ObjectInput in = call.getInputStream();
                // The reply is cast to String. A null reply is returned as null.
                result = (String) in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                this.ref.done(call);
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
     * Index 81. No arguments; returns the List from the reply.
     */
    public List getResponsibleParties() throws ServiceException, RemoteException {
        try {
            // Index 81. Responsible parties are added at 18 and removed at 114 or 115.
            RemoteCall call = this.ref.newCall(this, operations, 81, interfaceHash);
            this.ref.invoke(call);

            List result;
            try {
                ObjectInput in = call.getInputStream();
                // The List reply is returned without any check of its elements.
                result = (List) in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                this.ref.done(call);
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
     * Index 82. The state comes back as a primitive int through readInt, and only IOException is
     * caught.
     */
    public int getState() throws RemoteException {
        try {
            // Index 82, a no-argument call with a primitive int reply.
            RemoteCall call = this.ref.newCall(this, operations, 82, interfaceHash);
            this.ref.invoke(call);

            int result;
            try {
                ObjectInput in = call.getInputStream();
                // Four big-endian bytes are read. For example, 00 00 00 02 gives 2.
                result = in.readInt();
            } catch (IOException e) {
                // A short reply throws EOFException, an IOException, which surfaces as
                // UnmarshalException.
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                this.ref.done(call);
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
     * Index 83. The tracking id comes back as a primitive int through readInt, and only
     * IOException is caught.
     */
    public int getTrackingId() throws RemoteException {
        try {
            // Index 83, the same int-reply shape as getState at 82.
            RemoteCall call = this.ref.newCall(this, operations, 83, interfaceHash);
            this.ref.invoke(call);

            int result;
            try {
                ObjectInput in = call.getInputStream();
                // readInt cannot produce null, so every successful call returns a concrete number.
                result = in.readInt();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                this.ref.done(call);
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
     * Index 84. Declares only RemoteException; returns the String reply.
     */
    public String getType() throws RemoteException {
        try {
            // Index 84, a no-argument String getter.
            RemoteCall call = this.ref.newCall(this, operations, 84, interfaceHash);
            this.ref.invoke(call);

            String result;
            try {
                ObjectInput in = call.getInputStream();
                // A null reply is returned as null. A mismatched type raises ClassCastException.
                result = (String) in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                this.ref.done(call);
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
     * Index 85. No arguments; returns the type descriptor from the reply.
     */
    public TypeDescriptorInterface getTypeDescriptor() throws ServiceException, RemoteException {
        try {
            // Index 85, a no-argument call.
            RemoteCall call = this.ref.newCall(this, operations, 85, interfaceHash);
            this.ref.invoke(call);

            TypeDescriptorInterface result;
            try {
                ObjectInput in = call.getInputStream();
                // The descriptor is cast after readObject. A remote one arrives as its stub.
                result = (TypeDescriptorInterface) in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                this.ref.done(call);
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
     * Index 86. Declares only RemoteException; returns the UsageVersion from the reply.
     */
    public UsageVersion getUsageVersion() throws RemoteException {
        try {
            // Index 86, a no-argument call.
            RemoteCall call = this.ref.newCall(this, operations, 86, interfaceHash);
            this.ref.invoke(call);

            UsageVersion result;
            try {
                ObjectInput in = call.getInputStream();
                // The reply is cast to UsageVersion. A null reply is returned as null.
                result = (UsageVersion) in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                this.ref.done(call);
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
     * Index 87. No arguments; returns the List from the reply.
     */
    public List getUsedByPrototypes() throws ServiceException, RemoteException {
        try {
            // Index 87. addUsedByPrototype at 20 and removeUsedByPrototype at 116 change the set
            // this list is read from.
            RemoteCall call = this.ref.newCall(this, operations, 87, interfaceHash);
            this.ref.invoke(call);

            List result;
            try {
                ObjectInput in = call.getInputStream();
                // The list is deserialized in a single read and returned as it is.
                result = (List) in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                this.ref.done(call);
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
     * Index 88. No arguments; returns the metadata object from the reply.
     */
    public MetadataInterface getUsingPrototype() throws ServiceException, RemoteException {
        try {
            // Index 88. setUsingPrototype at 138 is the matching setter.
            RemoteCall call = this.ref.newCall(this, operations, 88, interfaceHash);
            this.ref.invoke(call);

            MetadataInterface result;
            try {
                ObjectInput in = call.getInputStream();
                // A remote prototype arrives as its stub. A null reply is returned as null.
                result = (MetadataInterface) in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                this.ref.done(call);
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
     * Index 89. Sends the version string and returns the metadata object for it, or null if the
     * server sends null.
     */
    public MetadataInterface getVersion(String version) throws ServiceException, RemoteException {
        try {
            // Index 89 takes one String. getPreviousVersionNames at 68 lists values of the kind
            // this method accepts.
            RemoteCall call = this.ref.newCall(this, operations, 89, interfaceHash);
            try {
                ObjectOutput out = call.getOutputStream();
                // Example: getVersion("1.0") writes "1.0" and returns the MetadataInterface from
                // the reply.
                out.writeObject(version);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);

            MetadataInterface result;
            try {
                ObjectInput in = call.getInputStream();
                // The cast fails with ClassCastException if the reply holds another type.
                result = (MetadataInterface) in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                this.ref.done(call);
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
     * Index 90. Sends the permission name and reads a primitive boolean, so only IOException is
     * caught around the read.
     */
    public boolean isAuthorized(String permission) throws ServiceException, RemoteException {
        try {
            // Index 90 sends one String and reads back a boolean.
            RemoteCall call = this.ref.newCall(this, operations, 90, interfaceHash);
            try {
                ObjectOutput out = call.getOutputStream();
                // Example: isAuthorized("Read") writes "Read". A null permission is written as a
                // null reference.
                out.writeObject(permission);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);

            boolean result;
            try {
                ObjectInput in = call.getInputStream();
                // One byte is read. Zero gives false, and any other value gives true.
                result = in.readBoolean();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                this.ref.done(call);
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
     * Index 91. Reads a primitive boolean; declares only RemoteException.
     */
    public boolean isCompatible() throws RemoteException {
        try {
            // Index 91, a no-argument boolean query.
            RemoteCall call = this.ref.newCall(this, operations, 91, interfaceHash);
            this.ref.invoke(call);

            boolean result;
            try {
                ObjectInput in = call.getInputStream();
                // A missing reply byte throws EOFException, which surfaces as UnmarshalException.
                result = in.readBoolean();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                this.ref.done(call);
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
     * Index 92. Reads a primitive boolean; declares only RemoteException.
     */
    public boolean isDeleted() throws RemoteException {
        try {
            // Index 92. setDeleted at 121 is a no-argument operation under its own index.
            RemoteCall call = this.ref.newCall(this, operations, 92, interfaceHash);
            this.ref.invoke(call);

            boolean result;
            try {
                ObjectInput in = call.getInputStream();
                // readBoolean returns false only when the byte read is zero.
                result = in.readBoolean();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                this.ref.done(call);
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
     * Index 93. Reads a primitive boolean; declares only RemoteException.
     */
    public boolean isDestroyed() throws RemoteException {
        try {
            // Index 93. destroy at 29 is the no-argument operation under its own index.
            RemoteCall call = this.ref.newCall(this, operations, 93, interfaceHash);
            this.ref.invoke(call);

            boolean result;
            try {
                ObjectInput in = call.getInputStream();
                // One byte is read from the reply. Zero gives false, and any other value gives
                // true.
                result = in.readBoolean();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                this.ref.done(call);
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
     * Index 94. The int level is written with writeInt before the source object. The server must
     * read a primitive int first, so changing either type or their order breaks the call.
     */
    public boolean isLoggingEnabled(int level, String source) throws RemoteException {
        try {
            // Index 94 mixes a primitive and an object argument, so each must be written with the
            // matching method.
            RemoteCall call = this.ref.newCall(this, operations, 94, interfaceHash);
            try {
                ObjectOutput out = call.getOutputStream();
                // Example: level 3 is written as the four bytes 00 00 00 03, with no object
                // header.
                out.writeInt(level);
                // The source String follows the int. A null source is written as a null reference.
                out.writeObject(source);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);

            boolean result;
            try {
                ObjectInput in = call.getInputStream();
                // The boolean reply is read as one byte. Zero gives false, and any other value
                // gives true.
                result = in.readBoolean();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                this.ref.done(call);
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
     * Index 95. Reads a primitive boolean; this method declares ServiceException as well.
     */
    public boolean isObjectAlive() throws ServiceException, RemoteException {
        try {
            // Index 95, a no-argument boolean query.
            RemoteCall call = this.ref.newCall(this, operations, 95, interfaceHash);
            this.ref.invoke(call);

            boolean result;
            try {
                ObjectInput in = call.getInputStream();
                // An empty reply fails with EOFException, reported as UnmarshalException.
                result = in.readBoolean();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                this.ref.done(call);
            }

            return result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            // This handler passes a ServiceException through as itself, matching this method's
            // throws clause.
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Index 96. Reads a primitive boolean; declares only RemoteException.
     */
    public boolean isReadCompatible() throws RemoteException {
        try {
            // Index 96, directly after isObjectAlive at 95. Both read one boolean.
            RemoteCall call = this.ref.newCall(this, operations, 96, interfaceHash);
            this.ref.invoke(call);

            boolean result;
            try {
                ObjectInput in = call.getInputStream();
                // A one-byte reply is read. Zero gives false, and any other value gives true.
                result = in.readBoolean();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                this.ref.done(call);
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
     * Index 97. Writes the int level, then source, message and the Throwable. The Throwable must
     * be serializable as a whole object graph, or the call fails with MarshalException.
     */
    public void logMessage(int level, String source, String message, Throwable throwable) throws RemoteException {
        try {
            // Index 97 writes four arguments and reads nothing back.
            RemoteCall call = this.ref.newCall(this, operations, 97, interfaceHash);
            try {
                ObjectOutput out = call.getOutputStream();
                // The level is written as four raw bytes, so it must stay first and stay an int to
                // match the table entry.
                out.writeInt(level);
                out.writeObject(source);
                out.writeObject(message);
                // The throwable is written last. A null throwable is written as a null reference.
                out.writeObject(throwable);
            } catch (IOException e) {
                // A throwable holding a non-serializable field or cause makes this write fail, and
                // nothing is logged remotely.
                throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);
            // No reply value is read. The call is released as soon as invoke returns.
            this.ref.done(call);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Index 98. Writes the int type first, then name and extension. The declared
     * IllegalArgumentException is unchecked and passes through the RuntimeException branch.
     */
    public String mapNameToFilesystem(int type, String name, String extension) throws IllegalArgumentException,
            RemoteException {
        try {
            // Index 98 writes an int and two Strings and reads back a String.
            RemoteCall call = this.ref.newCall(this, operations, 98, interfaceHash);
            try {
                ObjectOutput out = call.getOutputStream();
                // Example: type 1 is written as the four bytes 00 00 00 01, ahead of the two
                // String objects.
                out.writeInt(type);
                out.writeObject(name);
                // extension is the last write. A null value is written as a null reference.
                out.writeObject(extension);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);

            String result;
            try {
                ObjectInput in = call.getInputStream();
                // The String reply is cast after the read. A null reply is returned as null.
                result = (String) in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                this.ref.done(call);
            }

            return result;
        } catch (RuntimeException e) {
            // IllegalArgumentException is unchecked, so it leaves here unchanged together with
            // ClassCastException.
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Index 99. Uses the same argument layout as index 98, with url in place of name, but this
     * method also declares ServiceException.
     */
    public String mapUrlToFilesystem(int type, String url, String extension) throws ServiceException,
            IllegalArgumentException, RemoteException {
        try {
            // Index 99, directly after index 98. Swapping the two numbers would still marshal
            // cleanly, because the argument layouts are identical.
            RemoteCall call = this.ref.newCall(this, operations, 99, interfaceHash);
            try {
                ObjectOutput out = call.getOutputStream();
                // type is written as a primitive int first, so it precedes the url and extension
                // objects.
                out.writeInt(type);
                out.writeObject(url);
                out.writeObject(extension);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);

            String result;
            try {
                ObjectInput in = call.getInputStream();
                // A reply of another type throws ClassCastException after the read.
                result = (String) in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                this.ref.done(call);
            }

            return result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            // Unlike index 98, this method passes a ServiceException through unwrapped.
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Index 100. Sends the target folder and reads no result.
     */
    public void moveTo(FolderInterface folder) throws ServiceException, RemoteException {
        try {
            // Index 100. copyTo at 24 also takes a folder but adds a name and returns a result.
            RemoteCall call = this.ref.newCall(this, operations, 100, interfaceHash);
            try {
                ObjectOutput out = call.getOutputStream();
                // A remote folder travels as its stub. A null folder is written as a null
                // reference.
                out.writeObject(folder);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);
            this.ref.done(call);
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
     * Index 101. Returns the reply as Object with no cast.
     */
    public Object newServiceObject() throws ServiceException, RemoteException {
        try {
            // Index 101, a no-argument call.
            RemoteCall call = this.ref.newCall(this, operations, 101, interfaceHash);
            this.ref.invoke(call);

            Object result;
            try {
                ObjectInput in = call.getInputStream();
                // The reply object is returned without a cast, so no ClassCastException can arise
                // here.
                result = in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                this.ref.done(call);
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
     * Index 102. A call with no arguments and no result.
     */
    public void refresh() throws ServiceException, RemoteException {
        try {
            // Index 102, a no-argument, no-result operation.
            RemoteCall call = this.ref.newCall(this, operations, 102, interfaceHash);
            // The call waits for the remote side to finish before returning.
            this.ref.invoke(call);
            this.ref.done(call);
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
     * Index 103. Sends the access-control entry to remove; this is the counterpart of index 1.
     */
    public void removeAccessControl(AccessControlEntryInterface accessControlEntryInterface)
            throws ServiceException, RemoteException {
        try {
            // Index 103, the counterpart of index 1, with the same argument type.
            RemoteCall call = this.ref.newCall(this, operations, 103, interfaceHash);
            try {
                ObjectOutput out = call.getOutputStream();
                // The entry is serialized whole, so it must be serializable or be an exported
                // remote object.
                out.writeObject(accessControlEntryInterface);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);
            this.ref.done(call);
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
     * Index 104. Sends the document to remove; this is the counterpart of index 4.
     */
    public void removeDocument(DocumentInterface documentInterface) throws ServiceException, RemoteException {
        try {
            // Index 104. Using 4 here would add the document instead, without any marshalling
            // error.
            RemoteCall call = this.ref.newCall(this, operations, 104, interfaceHash);
            try {
                ObjectOutput out = call.getOutputStream();
                // A remote document travels as its stub, and a serializable one as a copy.
                out.writeObject(documentInterface);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);
            this.ref.done(call);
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
     * Index 105. Sends the extension name; the reply carries no value.
     */
    public void removeExtension(String name) throws ServiceException, RemoteException {
        try {
            // Index 105. Removal goes by name only, while addExtension at 5 sends three Strings.
            RemoteCall call = this.ref.newCall(this, operations, 105, interfaceHash);
            try {
                ObjectOutput out = call.getOutputStream();
                // Example: removeExtension("ext") writes one String. A null name is written as a
                // null reference.
                out.writeObject(name);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);
            this.ref.done(call);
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
     * Index 106. Sends the group to remove; this is the counterpart of index 6.
     */
    public void removeGroup(GroupInterface group) throws ServiceException, RemoteException {
        try {
            // Index 106. Using 6 here would add the group instead, without any marshalling error.
            RemoteCall call = this.ref.newCall(this, operations, 106, interfaceHash);
            try {
                ObjectOutput out = call.getOutputStream();
                // The group is serialized whole, or written as a stub if it is an exported remote
                // object.
                out.writeObject(group);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);
            this.ref.done(call);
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
     * Index 107. Sends the software component to remove; this is the counterpart of index 7.
     */
    public void removeImplementor(SoftwareComponentInterface softwareComponentInterface) throws ServiceException,
            RemoteException {
        try {
            // Index 107, the counterpart of index 7, with the same argument type.
            RemoteCall call = this.ref.newCall(this, operations, 107, interfaceHash);
            try {
                ObjectOutput out = call.getOutputStream();
                // A null component is written as a null reference without any check on this side.
                out.writeObject(softwareComponentInterface);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);
            this.ref.done(call);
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
     * Index 108. Unlike addKeyword, this declares only RemoteException, so a ServiceException from
     * the server arrives as UnexpectedException.
     */
    public void removeKeyword(String keyword) throws RemoteException {
        try {
            // Index 108, the counterpart of addKeyword at 8.
            RemoteCall call = this.ref.newCall(this, operations, 108, interfaceHash);
            try {
                ObjectOutput out = call.getOutputStream();
                // Example: removeKeyword("pump") writes one String object.
                out.writeObject(keyword);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);
            this.ref.done(call);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            // A ServiceException raised remotely would land here and be wrapped, with the original
            // as its cause.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Index 109. Sends the text store to remove; the reply carries no value.
     */
    public void removeNoteTextStore(TextStoreInterface textStoreInterface) throws ServiceException, RemoteException {
        try {
            // Index 109. Text stores are added at 9 or 10.
            RemoteCall call = this.ref.newCall(this, operations, 109, interfaceHash);
            try {
                ObjectOutput out = call.getOutputStream();
                // The store is written as one object, or as a stub if it is an exported remote
                // object.
                out.writeObject(textStoreInterface);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);
            this.ref.done(call);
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
     * Index 110. Sends the property to remove; the reply carries no value.
     */
    public void removeObjectProperty(PropertyInterface property) throws ServiceException, RemoteException {
        try {
            // Index 110. Both addObjectProperty overloads at 11 and 12 are the add side.
            RemoteCall call = this.ref.newCall(this, operations, 110, interfaceHash);
            try {
                ObjectOutput out = call.getOutputStream();
                // The property is serialized whole. A null property is written as a null
                // reference.
                out.writeObject(property);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);
            this.ref.done(call);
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
     * Index 111. Writes identities then permissions, the same layout as addPermissions at index
     * 13.
     */
    public void removePermissions(List identities, List permissions) throws ServiceException, RemoteException {
        try {
            // Index 111. Swapping it with 13 would add instead of remove, and both marshal the
            // same way.
            RemoteCall call = this.ref.newCall(this, operations, 111, interfaceHash);
            try {
                ObjectOutput out = call.getOutputStream();
                // identities go first. An empty list is sent as an empty list object.
                out.writeObject(identities);
                // permissions are written second, matching the "(List, List)" order in the table
                // entry.
                out.writeObject(permissions);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);
            this.ref.done(call);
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
     * Index 112. Sends the prompt to remove; the reply carries no value.
     */
    public void removePrompt(BaseOMRPromptInterface prompt) throws ServiceException, RemoteException {
        try {
            // Index 112, one of three operations that send a single BaseOMRPromptInterface.
            RemoteCall call = this.ref.newCall(this, operations, 112, interfaceHash);
            try {
                ObjectOutput out = call.getOutputStream();
                // A remote prompt travels as its stub, and a serializable one as a copy.
                out.writeObject(prompt);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);
            this.ref.done(call);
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
     * Index 113. Sends the property set to remove; the reply carries no value.
     */
    public void removePropertySet(PropertySetInterface propertySet) throws ServiceException, RemoteException {
        try {
            // Index 113, the counterpart of index 16.
            RemoteCall call = this.ref.newCall(this, operations, 113, interfaceHash);
            try {
                ObjectOutput out = call.getOutputStream();
                // The property set is serialized with its whole reachable graph.
                out.writeObject(propertySet);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);
            this.ref.done(call);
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
     * Index 114. Shares its argument type with index 115, so the index alone picks which removal
     * the server performs.
     */
    public void removeResponsibleParty(Responsibility responsibility) throws ServiceException, RemoteException {
        try {
            // Index 114 and index 115 marshal identically, so only this number selects which
            // removal runs.
            RemoteCall call = this.ref.newCall(this, operations, 114, interfaceHash);
            try {
                ObjectOutput out = call.getOutputStream();
                // The responsibility is serialized whole. A null argument is written as a null
                // reference.
                out.writeObject(responsibility);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);
            this.ref.done(call);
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
     * Index 115. Sends one responsibility object, the same type as index 114.
     */
    public void removeResponsiblePartyByIdentity(Responsibility responsibility) throws ServiceException,
            RemoteException {
        try {
            // Index 115. Using 114 here would run the other removal operation without any
            // marshalling error.
            RemoteCall call = this.ref.newCall(this, operations, 115, interfaceHash);
            try {
                ObjectOutput out = call.getOutputStream();
                // The same single-object write as index 114.
                out.writeObject(responsibility);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);
            this.ref.done(call);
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
     * Index 116. Sends the prototype to remove; this is the counterpart of index 20.
     */
    public void removeUsedByPrototype(MetadataInterface prototype) throws ServiceException, RemoteException {
        try {
            // Index 116, the counterpart of index 20.
            RemoteCall call = this.ref.newCall(this, operations, 116, interfaceHash);
            try {
                ObjectOutput out = call.getOutputStream();
                // A prototype that is an exported remote object travels as its stub.
                out.writeObject(prototype);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);
            this.ref.done(call);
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
     * Index 117. A call with no arguments and no result.
     */
    public void rollback() throws ServiceException, RemoteException {
        try {
            // Index 117, the same shape as commit at 23.
            RemoteCall call = this.ref.newCall(this, operations, 117, interfaceHash);
            // The call returns only after the remote side answers or raises an exception.
            this.ref.invoke(call);
            this.ref.done(call);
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
     * Index 118. Writes name then value, the same order as addAttribute at index 2.
     */
    public void setAttribute(String name, String value) throws ServiceException, RemoteException {
        try {
            // Index 118. Using 2 here would reach addAttribute with the same two Strings.
            RemoteCall call = this.ref.newCall(this, operations, 118, interfaceHash);
            try {
                ObjectOutput out = call.getOutputStream();
                // Example: setAttribute("color", "blue") writes "color" first, then "blue".
                out.writeObject(name);
                out.writeObject(value);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);
            this.ref.done(call);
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
     * Index 119. The Map is sent as one serialized object; every entry must be serializable.
     */
    public void setAttributes(Map attributes) throws ServiceException, RemoteException {
        try {
            // Index 119, the same single-map layout as index 3.
            RemoteCall call = this.ref.newCall(this, operations, 119, interfaceHash);
            try {
                ObjectOutput out = call.getOutputStream();
                // The map is serialized whole. An empty map is sent as an empty map object.
                out.writeObject(attributes);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);
            this.ref.done(call);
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
     * Index 120. Sends the key string; the reply carries no value.
     */
    public void setDatabaseKey(String databaseKey) throws ServiceException, RemoteException {
        try {
            // Index 120, the setter matching getDatabaseKey at 37.
            RemoteCall call = this.ref.newCall(this, operations, 120, interfaceHash);
            try {
                ObjectOutput out = call.getOutputStream();
                // A null key is written as a null reference. This stub performs no check.
                out.writeObject(databaseKey);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);
            this.ref.done(call);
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
     * Index 121. Declares only RemoteException, with no arguments and no result.
     */
    public void setDeleted() throws RemoteException {
        try {
            // Index 121, a no-argument, no-result operation.
            RemoteCall call = this.ref.newCall(this, operations, 121, interfaceHash);
            this.ref.invoke(call);
            this.ref.done(call);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            // A ServiceException raised remotely would be wrapped here, since it is not declared.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Index 122. Declares only RemoteException; a ServiceException from the server is wrapped in
     * UnexpectedException.
     */
    public void setDescription(String description) throws RemoteException {
        try {
            // Index 122, the setter matching getDescription at 38. Both declare only
            // RemoteException.
            RemoteCall call = this.ref.newCall(this, operations, 122, interfaceHash);
            try {
                ObjectOutput out = call.getOutputStream();
                out.writeObject(description);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);
            this.ref.done(call);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Index 123. The list is serialized as one object; each element must be serializable.
     */
    public void setDocuments(List documents) throws ServiceException, RemoteException {
        try {
            // Index 123. Single documents are added at 4 or removed at 104.
            RemoteCall call = this.ref.newCall(this, operations, 123, interfaceHash);
            try {
                ObjectOutput out = call.getOutputStream();
                // The list is written as one object. An empty list is sent as an empty list
                // object.
                out.writeObject(documents);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);
            this.ref.done(call);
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
     * Index 124. The list is serialized as one object; each element must be serializable.
     */
    public void setExtensions(List extensions) throws ServiceException, RemoteException {
        try {
            // Index 124, the list form matching getExtensions at 42.
            RemoteCall call = this.ref.newCall(this, operations, 124, interfaceHash);
            try {
                ObjectOutput out = call.getOutputStream();
                // The list is serialized in one write. A null list is written as a null reference.
                out.writeObject(extensions);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);
            this.ref.done(call);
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
     * Index 125. The declared IllegalStateException is unchecked and passes through the
     * RuntimeException branch; a ServiceException would be wrapped.
     */
    public void setGUID(String guid) throws IllegalStateException, RemoteException {
        try {
            // Index 125, the setter matching getGUID at 43.
            RemoteCall call = this.ref.newCall(this, operations, 125, interfaceHash);
            try {
                ObjectOutput out = call.getOutputStream();
                // The GUID String is written as it is. No format check is made on this side.
                out.writeObject(guid);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);
            this.ref.done(call);
        } catch (RuntimeException e) {
            // IllegalStateException and any other unchecked exception pass through this handler
            // unchanged.
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Index 126. The list is serialized as one object; each element must be serializable.
     */
    public void setGroups(List groups) throws ServiceException, RemoteException {
        try {
            // Index 126, the list form matching getGroups at 44.
            RemoteCall call = this.ref.newCall(this, operations, 126, interfaceHash);
            try {
                ObjectOutput out = call.getOutputStream();
                // The list is serialized whole. Remote groups in it are written as stubs.
                out.writeObject(groups);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);
            this.ref.done(call);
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
     * Index 127. The flag is written with writeBoolean and the result is read with readBoolean.
     * Both ends must keep these primitive types.
     */
    public boolean setIsShared(boolean shared) throws ServiceException, RemoteException {
        try {
            // Index 127 is the one operation that writes a primitive boolean argument.
            RemoteCall call = this.ref.newCall(this, operations, 127, interfaceHash);
            try {
                ObjectOutput out = call.getOutputStream();
                // writeBoolean writes one byte: 1 for true and 0 for false.
                out.writeBoolean(shared);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);

            boolean result;
            try {
                ObjectInput in = call.getInputStream();
                // The boolean reply is a single byte. Zero gives false, and any other value gives
                // true.
                result = in.readBoolean();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                // Released in finally, even when the reply byte is missing.
                this.ref.done(call);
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
     * Index 128. The list is serialized as one object; each element must be serializable.
     */
    public void setKeywords(List keywords) throws ServiceException, RemoteException {
        try {
            // Index 128, the list form matching getKeywords at 49.
            RemoteCall call = this.ref.newCall(this, operations, 128, interfaceHash);
            try {
                ObjectOutput out = call.getOutputStream();
                // The list is written as one object. An empty list is sent as an empty list
                // object.
                out.writeObject(keywords);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);
            this.ref.done(call);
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
     * Index 129. Declares only RemoteException, so a ServiceException from the server is wrapped.
     */
    public void setName(String name) throws RemoteException {
        try {
            // Index 129, the setter matching getName at 53.
            RemoteCall call = this.ref.newCall(this, operations, 129, interfaceHash);
            try {
                ObjectOutput out = call.getOutputStream();
                // Example: setName("Pump A") writes one String. A null name is written as a null
                // reference.
                out.writeObject(name);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);
            this.ref.done(call);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            // A ServiceException raised remotely would be wrapped here, with the original as its
            // cause.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Index 130. The list is serialized as one object; each element must be serializable.
     */
    public void setNoteTextStores(List textStores) throws ServiceException, RemoteException {
        try {
            // Index 130, the list form of the text store operations at 9, 10 and 109.
            RemoteCall call = this.ref.newCall(this, operations, 130, interfaceHash);
            try {
                ObjectOutput out = call.getOutputStream();
                // The list is serialized in one write, along with every store it holds.
                out.writeObject(textStores);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);
            this.ref.done(call);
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
     * Index 131. The list is serialized as one object; each element must be serializable.
     */
    public void setObjectProperties(List properties) throws ServiceException, RemoteException {
        try {
            // Index 131, the list form matching getObjectProperties at 57.
            RemoteCall call = this.ref.newCall(this, operations, 131, interfaceHash);
            try {
                ObjectOutput out = call.getOutputStream();
                // The list is written as one object. Each element must be serializable or be an
                // exported remote object.
                out.writeObject(properties);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);
            this.ref.done(call);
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
     * Index 132. Writes identity then permission, the same order as getPermission at index 65.
     */
    public void setPermission(IdentityInterface identity, PermissionInterface permission) throws ServiceException,
            RemoteException {
        try {
            // Index 132 uses the same two-argument layout as getPermission at 65, but reads
            // nothing back.
            RemoteCall call = this.ref.newCall(this, operations, 132, interfaceHash);
            try {
                ObjectOutput out = call.getOutputStream();
                // The identity is written first, then the permission, matching the
                // "(IdentityInterface, PermissionInterface)" order in the table entry.
                out.writeObject(identity);
                out.writeObject(permission);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);
            this.ref.done(call);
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
     * Index 133. Sends the property group; the reply carries no value.
     */
    public void setPrimaryPropertyGroup(PropertyGroupInterface propertyGroup) throws ServiceException,
            RemoteException {
        try {
            // Index 133, the setter matching getPrimaryPropertyGroup at 69.
            RemoteCall call = this.ref.newCall(this, operations, 133, interfaceHash);
            try {
                ObjectOutput out = call.getOutputStream();
                // A remote property group travels as its stub. A null group is written as a null
                // reference.
                out.writeObject(propertyGroup);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);
            this.ref.done(call);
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
     * Index 134. Sends one prompt; setPrompts at index 135 sends a List.
     */
    public void setPrompt(BaseOMRPromptInterface prompt) throws ServiceException, RemoteException {
        try {
            // Index 134. Using 15 or 112 here would marshal the same way but run a different
            // operation.
            RemoteCall call = this.ref.newCall(this, operations, 134, interfaceHash);
            try {
                ObjectOutput out = call.getOutputStream();
                // The prompt is serialized as one object, or written as its stub if it is an
                // exported remote object.
                out.writeObject(prompt);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);
            this.ref.done(call);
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
     * Index 135. The list is serialized as one object; each element must be serializable.
     */
    public void setPrompts(List prompts) throws ServiceException, RemoteException {
        try {
            // Index 135, the list form matching getPrompts at 72.
            RemoteCall call = this.ref.newCall(this, operations, 135, interfaceHash);
            try {
                ObjectOutput out = call.getOutputStream();
                // The list is written whole. An empty list is sent as an empty list object.
                out.writeObject(prompts);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);
            this.ref.done(call);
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
     * Index 136. The list is serialized as one object; each element must be serializable.
     */
    public void setRemarksList(List remarks) throws ServiceException, RemoteException {
        try {
            // Index 136, the list form matching getRemarksList at 75.
            RemoteCall call = this.ref.newCall(this, operations, 136, interfaceHash);
            try {
                ObjectOutput out = call.getOutputStream();
                // The list is serialized in one write. A null list is written as a null reference.
                out.writeObject(remarks);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);
            this.ref.done(call);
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
     * Index 137. Declares IllegalStateException, which is unchecked, and RemoteException only; a
     * ServiceException would be wrapped.
     */
    public void setRepository(RepositoryInterface repository) throws IllegalStateException, RemoteException {
        try {
            // Index 137, the setter matching getRepository at 78.
            RemoteCall call = this.ref.newCall(this, operations, 137, interfaceHash);
            try {
                ObjectOutput out = call.getOutputStream();
                // A repository that is an exported remote object travels as its stub.
                out.writeObject(repository);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);
            this.ref.done(call);
        } catch (RuntimeException e) {
            // MarshalException and transport failures leave here unchanged.
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Index 138. Sends the prototype; the reply carries no value.
     */
    public void setUsingPrototype(MetadataInterface prototype) throws ServiceException, RemoteException {
        try {
            // Index 138, the setter matching getUsingPrototype at 88.
            RemoteCall call = this.ref.newCall(this, operations, 138, interfaceHash);
            try {
                ObjectOutput out = call.getOutputStream();
                // The prototype is serialized whole, or written as its stub if it is an exported
                // remote object.
                out.writeObject(prototype);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);
            this.ref.done(call);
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
     * Index 139. No arguments; returns the metadata object the server sends back.
     */
    public MetadataInterface startTransaction() throws ServiceException, RemoteException {
        try {
            // Index 139, a no-argument call that returns an object.
            RemoteCall call = this.ref.newCall(this, operations, 139, interfaceHash);
            this.ref.invoke(call);

            MetadataInterface result;
            try {
                ObjectInput in = call.getInputStream();
                // An exported remote object in the reply arrives as its stub. A null reply is
                // returned as null.
                result = (MetadataInterface) in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                // The call is released before the result is returned, so the caller never holds an
                // open call.
                this.ref.done(call);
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
     * Index 140. The array is read as a single object and cast to byte[]. Its entry in the table
     * puts the brackets after the parameter list.
     */
    public byte[] toByteArray() throws RemoteException {
        try {
            // Index 140, a no-argument call.
            RemoteCall call = this.ref.newCall(this, operations, 140, interfaceHash);
            this.ref.invoke(call);

            byte[] result;
            try {
                ObjectInput in = call.getInputStream();
                // The array arrives as one object. Its length is whatever was serialized, and an
                // empty array stays empty.
                result = (byte[]) in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                // Released in finally, even when the cast to byte[] fails.
                this.ref.done(call);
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
     * Index 141. Declares only RemoteException; sends the source and reads no result.
     */
    public void transactionEvent(MetadataInterface source) throws RemoteException {
        try {
            // Index 141 sends one MetadataInterface. addTransactionListener at 19 sends the same
            // type.
            RemoteCall call = this.ref.newCall(this, operations, 141, interfaceHash);
            try {
                ObjectOutput out = call.getOutputStream();
                // If source is an exported remote object, RMI writes its stub, so the receiver
                // gets a remote reference.
                out.writeObject(source);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);
            this.ref.done(call);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            // Any checked exception other than RemoteException, including ServiceException, is
            // wrapped here.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Index 142. A call with no arguments and no result.
     */
    public void uncheckout() throws ServiceException, RemoteException {
        try {
            // Index 142, one of the no-argument operations alongside checkin at 21 and checkout at
            // 22.
            RemoteCall call = this.ref.newCall(this, operations, 142, interfaceHash);
            // The call waits for the reply, and any remote failure is thrown from here.
            this.ref.invoke(call);
            this.ref.done(call);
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
     * Index 143. A call with no arguments and no result.
     */
    public void update() throws ServiceException, RemoteException {
        try {
            // Index 143, a no-argument, no-result operation.
            RemoteCall call = this.ref.newCall(this, operations, 143, interfaceHash);
            // invoke returns only once the remote side has answered.
            this.ref.invoke(call);
            this.ref.done(call);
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
     * Index 144. Sends the property bag; getPropertyBag at index 73 returns one.
     */
    public void updateFromBag(PropertyBagInterface propertyBag) throws ServiceException, RemoteException {
        try {
            // Index 144, the counterpart of getPropertyBag at 73.
            RemoteCall call = this.ref.newCall(this, operations, 144, interfaceHash);
            try {
                ObjectOutput out = call.getOutputStream();
                // The bag is serialized whole, or written as its stub if it is an exported remote
                // object.
                out.writeObject(propertyBag);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);
            this.ref.done(call);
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
     * Index 145, the last entry in the table. A call with no arguments and no result.
     */
    public void version() throws ServiceException, RemoteException {
        try {
            // Index 145 is the last valid position. operations has 146 entries, numbered 0 to 145.
            RemoteCall call = this.ref.newCall(this, operations, 145, interfaceHash);
            // Nothing is written or read, so the call consists of newCall, invoke and done only.
            this.ref.invoke(call);
            this.ref.done(call);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            // Wraps any checked exception that is neither RemoteException nor ServiceException,
            // with the original as its cause.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
}
