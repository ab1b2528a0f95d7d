/*
 * Lets client code use a remote metadata object as if it were local, by turning each interface
 * method into a numbered Java RMI call on the inherited RemoteRef. The only state is the inherited
 * ref and two class-wide constants: the Operation table, built from the declarations strings when
 * the class loads, and interfaceHash. Together they let the server pick the method to run.
 * Arguments are marshalled by position and type, primitives with writeInt or writeBoolean and
 * everything else with writeObject, and replies are read the same way and cast to the declared
 * return type. Errors end in one of four ways: unchecked exceptions and RemoteExceptions pass
 * through unchanged, ServiceException passes through where a method declares it, and every other
 * checked exception is wrapped in UnexpectedException.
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
 * Client-side proxy for a remote object. Each method opens a call on ref with its own operation
 * number and interfaceHash, writes its arguments in parameter order, invokes, reads any return
 * value and then releases the call with done. Nothing is cached here, so every getter is a network
 * round trip and can fail with RemoteException.
 */
public final class RemoteDataSelectionConSOImpl_Stub extends RemoteStub
   implements TagExplorerConSOInterface, BaseDocumentSmartObjectStubInterface, PublicObjectInterface, MetadataInterface, Remote
{
    /**
     * Built once, when the class loads. The order and count must match what the server side
     * dispatches on: inserting or removing one entry shifts the operation number of every later
     * method, and calls then reach the wrong method.
     */
    private static final Operation[] operations = $operations();
    /**
     * Sent with every call so the server side can refuse a stub whose set of remote methods
     * differs from its own. It has to change together with the server side whenever a remote
     * method is added, removed or re-signed.
     */
    private static final long interfaceHash = -171608492724682600L;
    // The position of each declaration is the operation number passed to newCall.
    private static Operation[] $operations() {
         // 146 entries, numbered 0 to 145, one per remote method and sorted by name. Overloads sit
         // in adjacent slots (9 and 10, 11 and 12, 66 and 67) and differ on the wire only by that
         // number.
         final String[] declarations = new String[146];
        // add takes nothing and returns nothing, so operation 0 carries no argument bytes beyond
        // what newCall writes, and its method reads no reply.
        declarations[0] = "void add()";
        declarations[1] = "void addAccessControl(com.ralnoro.services.information.metadata.AccessControlEntryInterface)";
        declarations[2] = "void addAttribute(java.lang.String, java.lang.String)";
        declarations[3] = "void addAttributes(java.util.Map)";
        declarations[4] = "void addDocument(com.ralnoro.services.information.metadata.DocumentInterface)";
        declarations[5] = "void addExtension(java.lang.String, java.lang.String, java.lang.String)";
        declarations[6] = "void addGroup(com.ralnoro.services.information.metadata.GroupInterface)";
        declarations[7] = "void addImplementor(com.ralnoro.services.information.metadata.SoftwareComponentInterface)";
        declarations[8] = "void addKeyword(java.lang.String)";
        declarations[9] = "void addNoteTextStore(com.ralnoro.services.information.metadata.TextStoreInterface)";
        // Unlike slot 9, this overload declares a return type, so its method reads a
        // TextStoreInterface from the reply, while the slot 9 method calls done straight after
        // invoke.
        declarations[10] = "com.ralnoro.services.information.metadata.TextStoreInterface addNoteTextStore(java.lang.String, java.lang.String, java.lang.String, java.lang.String)";
        declarations[11] = "void addObjectProperty(com.ralnoro.services.information.metadata.PropertyInterface)";
        // Slot 12 returns void like slot 11, so neither addObjectProperty overload reads a reply,
        // even though this one builds the property from four Strings.
        declarations[12] = "void addObjectProperty(java.lang.String, java.lang.String, java.lang.String, java.lang.String)";
        // addPermissions and removePermissions in slot 111 have identical parameter lists, two raw
        // Lists. A wrong slot number between them would still marshal and send without any error
        // on this side.
        declarations[13] = "void addPermissions(java.util.List, java.util.List)";
        declarations[14] = "void addProcessorInterface(java.lang.String, com.ralnoro.services.information.publicobject.ProcessorInterface)";
        declarations[15] = "void addPrompt(com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface)";
        declarations[16] = "void addPropertySet(com.ralnoro.services.information.metadata.PropertySetInterface)";
        declarations[17] = "void addRemark(com.ralnoro.services.information.metadata.RemarksInterface)";
        declarations[18] = "void addResponsibleParty(com.ralnoro.services.information.publicobject.Responsibility)";
        declarations[19] = "void addTransactionListener(com.ralnoro.services.information.metadata.MetadataInterface)";
        declarations[20] = "void addUsedByPrototype(com.ralnoro.services.information.metadata.MetadataInterface)";
        declarations[21] = "void checkin()";
        declarations[22] = "void checkout()";
        declarations[23] = "void commit()";
        declarations[24] = "com.ralnoro.services.information.metadata.MetadataInterface copyTo(com.ralnoro.services.information.metadata.FolderInterface, java.lang.String)";
        // It is the only entry returning a primitive int that also takes a parameter. Its method
        // reads the count with readInt rather than readObject.
        declarations[25] = "int countAssociatedObjects(java.lang.String)";
        declarations[26] = "void delete()";
        declarations[27] = "void deleteAttribute(java.lang.String)";
        declarations[28] = "void deleteAttributes(java.util.List)";
        declarations[29] = "void destroy()";
        declarations[30] = "java.util.List getAccessControls()";
        declarations[31] = "java.lang.String getAttribute(java.lang.String)";
        declarations[32] = "java.util.Map getAttributes()";
        declarations[33] = "com.ralnoro.services.information.metadata.AuthorizationUtilInterface getAuthorizationUtil()";
        declarations[34] = "com.ralnoro.services.information.publicobject.PublicObjectContainerInterface getContainer()";
        declarations[35] = "java.util.Date getCreateDate()";
        declarations[36] = "java.lang.String getCreatedBy()";
        declarations[37] = "java.lang.String getDatabaseKey()";
        declarations[38] = "java.lang.String getDescription()";
        declarations[39] = "java.util.List getDocuments()";
        declarations[40] = "java.lang.String getEntityKey()";
        declarations[41] = "java.lang.String getEntityURL()";
        declarations[42] = "java.util.List getExtensions()";
        declarations[43] = "java.lang.String getGUID()";
        declarations[44] = "java.util.List getGroups()";
        declarations[45] = "java.lang.String getIdentifier()";
        declarations[46] = "java.util.List getIdentities()";
        declarations[47] = "java.util.List getImplementors()";
        // A primitive boolean return. The matching method reads it with readBoolean, so it expects
        // a raw boolean on the reply stream rather than a boxed Boolean object.
        declarations[48] = "boolean getIsShared()";
        declarations[49] = "java.util.List getKeywords()";
        declarations[50] = "java.lang.String getLockedBy()";
        declarations[51] = "java.lang.String getModifiedBy()";
        declarations[52] = "java.util.Date getModifyDate()";
        declarations[53] = "java.lang.String getName()";
        declarations[54] = "com.ralnoro.services.information.metadata.TextStoreInterface getNoteTextStore(java.lang.String, java.lang.String)";
        declarations[55] = "java.util.List getNoteTextStores()";
        declarations[56] = "java.util.List getNoteTextStoresByRole(java.lang.String)";
        declarations[57] = "java.util.List getObjectProperties()";
        declarations[58] = "java.net.URI getObjectURI()";
        declarations[59] = "com.ralnoro.services.information.metadata.FolderInterface getParent()";
        declarations[60] = "java.lang.String getParentPath(java.lang.String)";
        declarations[61] = "java.util.List getParents()";
        declarations[62] = "java.lang.String getPath(java.lang.String)";
        declarations[63] = "com.ralnoro.services.information.metadata.PathUrl getPathUrl()";
        declarations[64] = "java.util.List getPaths(java.lang.String)";
        declarations[65] = "com.ralnoro.services.security.PermissionInterface getPermission(com.ralnoro.services.information.metadata.IdentityInterface, com.ralnoro.services.security.PermissionInterface)";
        declarations[66] = "java.util.List getPermissions(com.ralnoro.services.information.metadata.IdentityInterface)";
        // The array parameter is spelled java.lang.String[] here, matching the String[] the method
        // writes as a single object after the identity.
        declarations[67] = "java.util.List getPermissions(com.ralnoro.services.information.metadata.IdentityInterface, java.lang.String[])";
        declarations[68] = "java.util.List getPreviousVersionNames()";
        declarations[69] = "com.ralnoro.services.information.metadata.PropertyGroupInterface getPrimaryPropertyGroup()";
        declarations[70] = "com.ralnoro.services.information.publicobject.ProcessorInterface getProcessorInterface(java.lang.String)";
        declarations[71] = "com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface getPrompt()";
        declarations[72] = "java.util.List getPrompts()";
        declarations[73] = "com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface getPropertyBag()";
        declarations[74] = "java.util.List getPropertySets()";
        declarations[75] = "java.util.List getRemarksList()";
        declarations[76] = "java.lang.String getReposId()";
        declarations[77] = "java.lang.String getReposKey()";
        declarations[78] = "com.ralnoro.services.information.RepositoryInterface getRepository()";
        // Slots 79 and 101 are the only two entries declared to return java.lang.Object, and both
        // methods hand the reply back without a cast.
        declarations[79] = "java.lang.Object getRepositoryEntity()";
        declarations[80] = "java.lang.String getRepositoryName()";
        declarations[81] = "java.util.List getResponsibleParties()";
        declarations[82] = "int getState()";
        declarations[83] = "int getTrackingId()";
        declarations[84] = "java.lang.String getType()";
        declarations[85] = "com.ralnoro.services.information.publicobject.TypeDescriptorInterface getTypeDescriptor()";
        declarations[86] = "com.ralnoro.util.UsageVersion getUsageVersion()";
        declarations[87] = "java.util.List getUsedByPrototypes()";
        declarations[88] = "com.ralnoro.services.information.metadata.MetadataInterface getUsingPrototype()";
        declarations[89] = "com.ralnoro.services.information.metadata.MetadataInterface getVersion(java.lang.String)";
        declarations[90] = "boolean isAuthorized(java.lang.String)";
        declarations[91] = "boolean isCompatible()";
        declarations[92] = "boolean isDeleted()";
        declarations[93] = "boolean isDestroyed()";
        // The first parameter is a primitive int, sent with writeInt ahead of the String. The same
        // int-first layout recurs in slots 97, 98 and 99, so their methods also begin with
        // writeInt.
        declarations[94] = "boolean isLoggingEnabled(int, java.lang.String)";
        declarations[95] = "boolean isObjectAlive()";
        declarations[96] = "boolean isReadCompatible()";
        // It is the only entry whose parameters include a Throwable. The Throwable travels as a
        // serialized object together with everything it references, such as its cause and stack
        // trace elements.
        declarations[97] = "void logMessage(int, java.lang.String, java.lang.String, java.lang.Throwable)";
        // Slots 98 and 99 have identical parameter lists and return types and differ only by name.
        // A swapped slot number would run the other mapping on the server with no error on this
        // side.
        declarations[98] = "java.lang.String mapNameToFilesystem(int, java.lang.String, java.lang.String)";
        declarations[99] = "java.lang.String mapUrlToFilesystem(int, java.lang.String, java.lang.String)";
        declarations[100] = "void moveTo(com.ralnoro.services.information.metadata.FolderInterface)";
        declarations[101] = "java.lang.Object newServiceObject()";
        declarations[102] = "void refresh()";
        declarations[103] = "void removeAccessControl(com.ralnoro.services.information.metadata.AccessControlEntryInterface)";
        declarations[104] = "void removeDocument(com.ralnoro.services.information.metadata.DocumentInterface)";
        declarations[105] = "void removeExtension(java.lang.String)";
        declarations[106] = "void removeGroup(com.ralnoro.services.information.metadata.GroupInterface)";
        declarations[107] = "void removeImplementor(com.ralnoro.services.information.metadata.SoftwareComponentInterface)";
        declarations[108] = "void removeKeyword(java.lang.String)";
        declarations[109] = "void removeNoteTextStore(com.ralnoro.services.information.metadata.TextStoreInterface)";
        declarations[110] = "void removeObjectProperty(com.ralnoro.services.information.metadata.PropertyInterface)";
        declarations[111] = "void removePermissions(java.util.List, java.util.List)";
        declarations[112] = "void removePrompt(com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface)";
        declarations[113] = "void removePropertySet(com.ralnoro.services.information.metadata.PropertySetInterface)";
        declarations[114] = "void removeResponsibleParty(com.ralnoro.services.information.publicobject.Responsibility)";
        // Slots 114 and 115 both take one Responsibility and return void. As with 98 and 99, only
        // the slot number separates them on the wire.
        declarations[115] = "void removeResponsiblePartyByIdentity(com.ralnoro.services.information.publicobject.Responsibility)";
        declarations[116] = "void removeUsedByPrototype(com.ralnoro.services.information.metadata.MetadataInterface)";
        declarations[117] = "void rollback()";
        declarations[118] = "void setAttribute(java.lang.String, java.lang.String)";
        declarations[119] = "void setAttributes(java.util.Map)";
        declarations[120] = "void setDatabaseKey(java.lang.String)";
        declarations[121] = "void setDeleted()";
        declarations[122] = "void setDescription(java.lang.String)";
        declarations[123] = "void setDocuments(java.util.List)";
        declarations[124] = "void setExtensions(java.util.List)";
        declarations[125] = "void setGUID(java.lang.String)";
        declarations[126] = "void setGroups(java.util.List)";
        // It is the only entry with a boolean parameter. Its method sends the flag with
        // writeBoolean and reads a boolean back with readBoolean.
        declarations[127] = "boolean setIsShared(boolean)";
        declarations[128] = "void setKeywords(java.util.List)";
        declarations[129] = "void setName(java.lang.String)";
        declarations[130] = "void setNoteTextStores(java.util.List)";
        declarations[131] = "void setObjectProperties(java.util.List)";
        declarations[132] = "void setPermission(com.ralnoro.services.information.metadata.IdentityInterface, com.ralnoro.services.security.PermissionInterface)";
        declarations[133] = "void setPrimaryPropertyGroup(com.ralnoro.services.information.metadata.PropertyGroupInterface)";
        declarations[134] = "void setPrompt(com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface)";
        declarations[135] = "void setPrompts(java.util.List)";
        declarations[136] = "void setRemarksList(java.util.List)";
        declarations[137] = "void setRepository(com.ralnoro.services.information.RepositoryInterface)";
        declarations[138] = "void setUsingPrototype(com.ralnoro.services.information.metadata.MetadataInterface)";
        // It takes nothing and returns a MetadataInterface, so its method reads an object reply
        // but writes no arguments.
        declarations[139] = "com.ralnoro.services.information.metadata.MetadataInterface startTransaction()";
        // "byte toByteArray()[]" is the older Java spelling of a method that returns byte[]; it
        // describes toByteArray below, operation 140.
        declarations[140] = "byte toByteArray()[]";
        declarations[141] = "void transactionEvent(com.ralnoro.services.information.metadata.MetadataInterface)";
        declarations[142] = "void uncheckout()";
        declarations[143] = "void update()";
        // updateFromBag is the only entry taking a PropertyBagInterface, while slot 73 is the only
        // one returning it, so a bag read by one can be handed to the other.
        declarations[144] = "void updateFromBag(com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface)";
        // Slot 145 is the last index the 146-element arrays allow, since 146 - 1 = 145. An entry
        // added after it needs both array sizes raised together.
        declarations[145] = "void version()";
        // Must be at least as long as declarations. If shorter, the loop throws
        // ArrayIndexOutOfBoundsException while the class initializes; if longer, the trailing
        // slots stay null.
        final Operation[] ops = new Operation[146];
        // The loop bound is declarations.length, not ops.length, so every declared string gets an
        // Operation at the same index and both arrays keep identical slot numbers. With 146
        // strings, i runs from 0 to 145.
        for (int i = 0; i < declarations.length; ++i) {
            // Operation stores the text as given. Nothing compares the string with the methods of
            // this class, so a misspelled entry still loads and is still sent under its slot
            // number.
            ops[i] = new Operation(declarations[i]);
        }
        // Nothing in this class writes to the array after it is returned, so every call uses the
        // table built during class initialization.
        return ops;
    }
    
    /**
     * Leaves ref unset. Any method called before a ref is supplied fails with NullPointerException
     * on this.ref, which the RuntimeException clause passes through unchanged.
     */
    public RemoteDataSelectionConSOImpl_Stub() {
    }
    
    /**
     * ref carries the endpoint and remote object identity that every call below goes through.
     */
    public RemoteDataSelectionConSOImpl_Stub(final RemoteRef ref) {
        // RemoteStub hands ref up to RemoteObject, which keeps it in the protected ref field that
        // every method below reads as this.ref.
        super(ref);
    }
    
    /**
     * Operation 0. It takes no arguments and returns nothing, so the call goes straight from
     * newCall to invoke.
     */
    public void add() throws ServiceException, RemoteException {
        // One try wraps newCall, invoke and done, so a failure at any of these steps reaches the
        // same catch clauses below.
        try {
            // newCall writes the operation number and interfaceHash before any argument. The
            // number must equal this method's slot in operations.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 0, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            // Sends the request and waits for the reply. An exception raised by the remote method
            // is rethrown from here and sorted by the catch clauses below.
            this.ref.invoke(call);
            // Releases the call. It is reached only when invoke returns normally.
            this.ref.done(call);
        }
        catch (RuntimeException runtimeException) {
            // Unchecked exceptions, whether from the server or from the local call machinery, are
            // rethrown unchanged. This clause has to come before the catch-all below.
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            // MarshalException and UnmarshalException are RemoteExceptions, so they also leave
            // through this clause unchanged.
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            // ServiceException is in the throws clause, so it reaches the caller as is rather than
            // wrapped.
            throw serviceException;
        }
        catch (Exception ex) {
            // Any other checked exception from the remote side isn't declared here. It is wrapped
            // in UnexpectedException, which is itself a RemoteException.
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 1. Unless the entry is an exported remote object, it is serialized and the server
     * works on its own copy. A value that can't be serialized fails with MarshalException before
     * invoke.
     */
    public void addAccessControl(final AccessControlEntryInterface accessControlEntry) throws ServiceException, RemoteException {
        try {
            // Operation 1 sends one AccessControlEntryInterface. removeAccessControl sends the
            // same type under 103, so a mistyped number would run that operation on the server
            // instead, with no error here.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 1, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            try {
                // The output stream belongs to this call alone. Every argument must be written to
                // it before invoke, which sends the request.
                final ObjectOutput out = call.getOutputStream();
                // A null argument is written as a null reference and reaches the server as null.
                out.writeObject(accessControlEntry);
            }
            catch (IOException ex) {
                // Write failures are reported as MarshalException, a RemoteException, so callers
                // see a remote failure rather than an IOException.
                throw new MarshalException("error marshalling arguments", ex);
            }
            // Reached only if marshalling succeeded. A MarshalException from the block above skips
            // invoke and leaves through the RemoteException clause.
            this.ref.invoke(call);
            this.ref.done(call);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            // This clause compiles only because ServiceException is neither a RuntimeException nor
            // a RemoteException. As a subclass of either, it would be unreachable after the two
            // clauses above, and the compiler would reject it.
            throw serviceException;
        }
        catch (Exception ex) {
            // The catch-all is needed because RemoteRef.invoke is declared to throw Exception.
            // Without it, checked exceptions outside this method's throws clause would fail to
            // compile.
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 2. key is written before attr, and arguments are matched by position, so swapping
     * them still compiles but sends the wrong values.
     */
    public void addAttribute(final String key, final String attr) throws ServiceException, RemoteException {
        try {
            // Operation 2 and setAttribute (118) send the same two Strings in the same order. Only
            // this number decides which of the two server methods runs.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 2, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            try {
                final ObjectOutput out = call.getOutputStream();
                out.writeObject(key);
                // attr is the second object on the stream. Either string may be null, and is then
                // sent as a null reference without any check here.
                out.writeObject(attr);
            }
            catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            this.ref.invoke(call);
            this.ref.done(call);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 3. The whole map is serialized as one object, so every key and value in it must be
     * serializable or the call fails with MarshalException.
     */
    public void addAttributes(final Map key) throws ServiceException, RemoteException {
        try {
            // The Map parameter is named key but holds all the entries. It goes out under
            // operation 3, while setAttributes sends a Map under 119.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 3, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            try {
                final ObjectOutput out = call.getOutputStream();
                // A failed write raises an IOException such as NotSerializableException. It is
                // kept as the cause of the MarshalException below, so the class that couldn't be
                // written can be found through getCause.
                out.writeObject(key);
            }
            catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            this.ref.invoke(call);
            this.ref.done(call);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 4. The document goes out as a single serialized argument.
     */
    public void addDocument(final DocumentInterface entity) throws ServiceException, RemoteException {
        try {
            // Operation 4 takes one DocumentInterface, as removeDocument does under 104.
            // setDocuments (123) instead sends a whole List in one call.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 4, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            try {
                final ObjectOutput out = call.getOutputStream();
                out.writeObject(entity);
            }
            catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            // invoke blocks the calling thread until the reply arrives or the connection fails.
            // This stub sets no timeout of its own, so any limit comes from the RMI runtime
            // underneath.
            this.ref.invoke(call);
            this.ref.done(call);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 5. The three strings are written in the order name, uri, extensionText, and the
     * server matches them by that position.
     */
    public void addExtension(final String name, final String uri, final String extensionText) throws ServiceException, RemoteException {
        try {
            // Operation 5 is the only operation here that takes exactly three Strings, so its
            // descriptor is the one listing java.lang.String three times.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 5, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            try {
                final ObjectOutput out = call.getOutputStream();
                out.writeObject(name);
                out.writeObject(uri);
                // extensionText is the last object written. Like name and uri, a null value is
                // sent as a null reference, and nothing here checks for it.
                out.writeObject(extensionText);
            }
            catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            this.ref.invoke(call);
            this.ref.done(call);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 6. It mirrors removeGroup, which is operation 106.
     */
    public void addGroup(final GroupInterface group) throws ServiceException, RemoteException {
        try {
            // Operation 6 adds one group, while setGroups (126) sends a List. The single-item and
            // whole-list calls are separate operations with separate numbers.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 6, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            try {
                final ObjectOutput out = call.getOutputStream();
                // If group is an exported remote object, RMI writes its stub in its place, so the
                // server's calls on it travel back to the caller's process.
                out.writeObject(group);
            }
            catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            this.ref.invoke(call);
            this.ref.done(call);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 7. It mirrors removeImplementor, which is operation 107.
     */
    public void addImplementor(final SoftwareComponentInterface software) throws ServiceException, RemoteException {
        try {
            // Operation 7 sends a SoftwareComponentInterface. getImplementors (47) reads the
            // resulting list back as a raw List.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 7, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            try {
                final ObjectOutput out = call.getOutputStream();
                out.writeObject(software);
            }
            catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            // Each call gets its own RemoteCall from newCall, so two threads calling through this
            // stub at once don't share argument or reply streams.
            this.ref.invoke(call);
            this.ref.done(call);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 8. Unlike removeKeyword, this one declares ServiceException, so a ServiceException
     * from the server is rethrown unchanged here.
     */
    public void addKeyword(final String keyword) throws ServiceException, RemoteException {
        try {
            // Operation 8 sends one String, the same shape as removeKeyword (108), deleteAttribute
            // (27) and several others, so only the number tells them apart.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 8, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            try {
                final ObjectOutput out = call.getOutputStream();
                // A null keyword is sent as a null reference. Nothing on this side checks it for
                // null or emptiness before sending.
                out.writeObject(keyword);
            }
            catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            this.ref.invoke(call);
            this.ref.done(call);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 9, the overload that takes an existing text store and returns nothing. The
     * four-string overload is operation 10.
     */
    public void addNoteTextStore(final TextStoreInterface textStore) throws ServiceException, RemoteException {
        try {
            // Overload resolution picks this method at compile time from the argument type, and
            // the method then fixes operation 9. The server never sees the Java overload, only the
            // number.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 9, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            try {
                final ObjectOutput out = call.getOutputStream();
                out.writeObject(textStore);
            }
            catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            // A void call still waits in invoke for the server, so addNoteTextStore returns only
            // after the server-side method has completed or failed.
            this.ref.invoke(call);
            this.ref.done(call);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 10, the overload that creates the text store from strings and returns it. The
     * order is textRole, mediaType, value, objectId. Note that getNoteTextStore writes mediaType
     * before role.
     */
    public TextStoreInterface addNoteTextStore(final String textRole, final String mediaType, final String value, final String objectId) throws ServiceException, RemoteException {
        try {
            // Operation 10 sends four Strings and reads a TextStoreInterface back.
            // getNoteTextStore (54) sends two Strings and reads the same type.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 10, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            try {
                final ObjectOutput out = call.getOutputStream();
                out.writeObject(textRole);
                out.writeObject(mediaType);
                out.writeObject(value);
                // objectId is the fourth and last argument. The server matches the four Strings
                // purely by position, so reordering these writes still compiles and sends.
                out.writeObject(objectId);
            }
            catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            this.ref.invoke(call);
            // The reply is read only after invoke returns, so a server-side exception never
            // reaches this read.
            try {
                // The input stream belongs to this call and holds one return value, which is read
                // once below.
                final ObjectInput in = call.getInputStream();
                // A reply of another type fails this cast with ClassCastException, which passes
                // through unchanged. A null reply is returned as null.
                return (TextStoreInterface)in.readObject();
            }
            catch (IOException ex) {
                // A failed read of the reply is reported as UnmarshalException.
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            catch (ClassNotFoundException ex) {
                // The reply named a class that isn't on the local class path.
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally {
                // In finally, so the call is released whether the value is read or the read fails.
                this.ref.done(call);
            }
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 11, the overload that takes a property object. The four-string overload is
     * operation 12.
     */
    public void addObjectProperty(final PropertyInterface property) throws ServiceException, RemoteException {
        try {
            // Operation 11 sends a PropertyInterface. removeObjectProperty sends the same type
            // under 110.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 11, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            try {
                final ObjectOutput out = call.getOutputStream();
                // If property is neither serializable nor exported, writeObject throws
                // NotSerializableException. It surfaces as MarshalException, and invoke is never
                // reached.
                out.writeObject(property);
            }
            catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            this.ref.invoke(call);
            this.ref.done(call);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 12. It writes propertyName, propertyType, propertyValue and propertyID in that
     * order and returns nothing, unlike the four-string addNoteTextStore.
     */
    public void addObjectProperty(final String propertyName, final String propertyType, final String propertyValue, final String propertyID) throws ServiceException, RemoteException {
        try {
            // Operation 12 builds the property from its parts. All four values are Strings, so
            // propertyValue travels as text whatever propertyType names.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 12, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            try {
                final ObjectOutput out = call.getOutputStream();
                out.writeObject(propertyName);
                out.writeObject(propertyType);
                out.writeObject(propertyValue);
                // propertyID is written last. Swapping it with propertyName would still marshal
                // and send, since all four are Strings.
                out.writeObject(propertyID);
            }
            catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            this.ref.invoke(call);
            this.ref.done(call);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 13. The two lists are written as two separate objects, identities first, and are
     * matched by position.
     */
    public void addPermissions(final List identities, final List permissions) throws ServiceException, RemoteException {
        try {
            // Operation 13 sends two raw Lists. removePermissions sends the same pair under 111,
            // so the number alone decides between the add and remove operations.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 13, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            try {
                final ObjectOutput out = call.getOutputStream();
                out.writeObject(identities);
                // Both lists go through the same object stream, so an object that appears in both
                // is written once and arrives on the server as one shared instance.
                out.writeObject(permissions);
            }
            catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            this.ref.invoke(call);
            this.ref.done(call);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 14. The name is written before the processor. The processor must be serializable
     * or exported, or the call fails with MarshalException.
     */
    public void addProcessorInterface(final String extenstionName, final ProcessorInterface processor) throws ServiceException, RemoteException {
        try {
            // Operation 14 sends a String and a ProcessorInterface. getProcessorInterface (70)
            // sends a String and reads a ProcessorInterface back.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 14, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            try {
                final ObjectOutput out = call.getOutputStream();
                // extenstionName is written first, as an object, so a null name reaches the server
                // as null rather than failing here.
                out.writeObject(extenstionName);
                out.writeObject(processor);
            }
            catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            this.ref.invoke(call);
            this.ref.done(call);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 15. It mirrors removePrompt (112) and differs from setPrompt (134) only by
     * operation number on the wire.
     */
    public void addPrompt(final BaseOMRPromptInterface prompt) throws ServiceException, RemoteException {
        try {
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 15, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            try {
                final ObjectOutput out = call.getOutputStream();
                // A prompt that can't be serialized fails here with MarshalException. One that is
                // exported goes as a stub, so the server works on the caller's object.
                out.writeObject(prompt);
            }
            catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            // The server method runs to completion before invoke returns, so when addPrompt
            // returns normally the server-side call has finished.
            this.ref.invoke(call);
            this.ref.done(call);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 16. It mirrors removePropertySet, which is operation 113.
     */
    public void addPropertySet(final PropertySetInterface propertyset) throws ServiceException, RemoteException {
        try {
            // Operation 16 sends a PropertySetInterface. getPropertySets (74) returns the sets as
            // a List.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 16, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            try {
                final ObjectOutput out = call.getOutputStream();
                // The set is written as one object, together with every serializable object it
                // references. A large graph means a large request.
                out.writeObject(propertyset);
            }
            catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            this.ref.invoke(call);
            this.ref.done(call);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 17. There is no matching remove call among these operations; setRemarksList (136)
     * replaces the whole list.
     */
    public void addRemark(final RemarksInterface remark) throws ServiceException, RemoteException {
        try {
            // Operation 17 sends one RemarksInterface. getRemarksList (75) reads the remarks back
            // as a List.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 17, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            try {
                final ObjectOutput out = call.getOutputStream();
                out.writeObject(remark);
            }
            catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            // A ServiceException raised while the server handles the remark leaves invoke and is
            // rethrown unchanged by the ServiceException clause below.
            this.ref.invoke(call);
            this.ref.done(call);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 18. It mirrors removeResponsibleParty (114) and removeResponsiblePartyByIdentity
     * (115).
     */
    public void addResponsibleParty(final Responsibility responsibility) throws ServiceException, RemoteException {
        try {
            // Operation 18 sends one Responsibility. Two separate remove operations, 114 and 115,
            // take the same type.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 18, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            try {
                final ObjectOutput out = call.getOutputStream();
                // The responsibility travels as one serialized object, and a null reaches the
                // server as null.
                out.writeObject(responsibility);
            }
            catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            this.ref.invoke(call);
            this.ref.done(call);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 19. Only RemoteException is declared, so a ServiceException from the server
     * reaches the caller wrapped in UnexpectedException.
     */
    public void addTransactionListener(final MetadataInterface listener) throws RemoteException {
        try {
            // Operation 19 sends a MetadataInterface. transactionEvent (141) also sends a
            // MetadataInterface, so the two differ on the wire only by number.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 19, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            try {
                final ObjectOutput out = call.getOutputStream();
                // When the listener is itself an RMI stub, it is written as a reference to its
                // remote object, so the server can call it back rather than holding a copy.
                out.writeObject(listener);
            }
            catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            this.ref.invoke(call);
            this.ref.done(call);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 20. It mirrors removeUsedByPrototype, which is operation 116.
     */
    public void addUsedByPrototype(final MetadataInterface prototype) throws ServiceException, RemoteException {
        try {
            // Operation 20 sends a MetadataInterface, the same type as removeUsedByPrototype (116)
            // and setUsingPrototype (138).
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 20, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            try {
                final ObjectOutput out = call.getOutputStream();
                // A null prototype is written as a null reference and passed to the server as
                // null.
                out.writeObject(prototype);
            }
            catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            this.ref.invoke(call);
            this.ref.done(call);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 21. It takes no arguments and returns nothing; the outcome shows only as an
     * exception.
     */
    public void checkin() throws ServiceException, RemoteException {
        try {
            // checkin, checkout (22) and uncheckout (142) all take nothing and return nothing, so
            // sending one under another's number would marshal without error.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 21, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            this.ref.invoke(call);
            this.ref.done(call);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 22. Pairs with checkin (21) and uncheckout (142) by name.
     */
    public void checkout() throws ServiceException, RemoteException {
        try {
            // Operation 22 has no arguments. A ServiceException raised by the server comes back
            // through invoke and keeps its type.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 22, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            this.ref.invoke(call);
            this.ref.done(call);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 23. It takes no arguments; a failure arrives as ServiceException or
     * RemoteException.
     */
    public void commit() throws ServiceException, RemoteException {
        try {
            // Operation 23 takes nothing, and rollback has the same empty shape under 117, so the
            // number alone separates the two.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 23, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            // commit waits in invoke until the server has finished. This stub has no asynchronous
            // form of the call.
            this.ref.invoke(call);
            this.ref.done(call);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 24. The folder is written before the name, and the new object comes back as the
     * reply.
     */
    public MetadataInterface copyTo(final FolderInterface folder, final String name) throws ServiceException, RemoteException {
        try {
            // Operation 24 sends a folder and a name and reads an object back. moveTo (100) sends
            // only a folder and reads nothing.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 24, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            try {
                final ObjectOutput out = call.getOutputStream();
                out.writeObject(folder);
                // name is the second object on the stream, after folder, and a null name is sent
                // as null.
                out.writeObject(name);
            }
            catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            this.ref.invoke(call);
            try {
                final ObjectInput in = call.getInputStream();
                // If the server returns an exported remote object, the reply arrives as a stub and
                // later calls on it are remote. Otherwise it is a local deserialized copy.
                return (MetadataInterface)in.readObject();
            }
            catch (IOException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            catch (ClassNotFoundException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally {
                this.ref.done(call);
            }
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 25. The role string goes out as an object and the count comes back as a raw int.
     */
    public int countAssociatedObjects(final String role) throws ServiceException, RemoteException {
        try {
            // Operation 25 sends a String and reads back an int. It is the only int-returning
            // operation that takes an argument.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 25, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            try {
                final ObjectOutput out = call.getOutputStream();
                out.writeObject(role);
            }
            catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            this.ref.invoke(call);
            try {
                final ObjectInput in = call.getInputStream();
                // Primitive replies are read with readInt or readBoolean, which can't throw
                // ClassNotFoundException, so only IOException is caught around them.
                return in.readInt();
            }
            catch (IOException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally {
                // done sits in finally, so it also runs when readInt reaches end of stream and
                // throws EOFException, an IOException turned into UnmarshalException above.
                this.ref.done(call);
            }
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 26. It is distinct from setDeleted (121) and destroy (29).
     */
    public void delete() throws ServiceException, RemoteException {
        try {
            // delete, destroy (29) and setDeleted (121) all take nothing and return nothing. Of
            // the three, only delete declares ServiceException.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 26, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            this.ref.invoke(call);
            this.ref.done(call);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 27. It removes a single attribute; deleteAttributes (28) takes a list.
     */
    public void deleteAttribute(final String attr) throws ServiceException, RemoteException {
        try {
            // Operation 27 sends the attribute name alone. getAttribute (31) sends the same single
            // String and reads a value back.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 27, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            try {
                final ObjectOutput out = call.getOutputStream();
                // attr is written as an object, so a null name is sent as null, and nothing here
                // checks it.
                out.writeObject(attr);
            }
            catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            this.ref.invoke(call);
            this.ref.done(call);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 28. The whole list is serialized as one argument.
     */
    public void deleteAttributes(final List attrs) throws ServiceException, RemoteException {
        try {
            // Operation 28 sends a raw List of names in one call. deleteAttribute (27) sends one
            // name per call.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 28, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            try {
                final ObjectOutput out = call.getOutputStream();
                // An empty list is still sent and still costs a full round trip, because nothing
                // here skips the call for it.
                out.writeObject(attrs);
            }
            catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            this.ref.invoke(call);
            this.ref.done(call);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 29. Only RemoteException is declared, so a ServiceException from the server is
     * wrapped in UnexpectedException.
     */
    public void destroy() throws RemoteException {
        try {
            // Operation 29 takes nothing and returns nothing. isDestroyed (93) reads a boolean
            // under the matching name.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 29, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            this.ref.invoke(call);
            this.ref.done(call);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 30. The list is read from the reply stream, so changing it sends nothing back to
     * the server.
     */
    public List getAccessControls() throws ServiceException, RemoteException {
        try {
            // Operation 30 takes nothing and reads a List. addAccessControl (1) and
            // removeAccessControl (103) send single entries of the kind this list holds.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 30, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            this.ref.invoke(call);
            try {
                final ObjectInput in = call.getInputStream();
                // The cast is to raw List, so element types aren't checked here. A wrong element
                // type shows up only when the caller casts an element.
                return (List)in.readObject();
            }
            catch (IOException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            catch (ClassNotFoundException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally {
                this.ref.done(call);
            }
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 31. A null reply reaches the caller as null.
     */
    public String getAttribute(final String attr) throws ServiceException, RemoteException {
        try {
            // Operation 31 sends the attribute name and reads its value back as a String.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 31, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            try {
                final ObjectOutput out = call.getOutputStream();
                out.writeObject(attr);
            }
            catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            this.ref.invoke(call);
            try {
                final ObjectInput in = call.getInputStream();
                // A reply that isn't a String fails this cast with ClassCastException, which the
                // RuntimeException clause passes through unwrapped.
                return (String)in.readObject();
            }
            catch (IOException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            catch (ClassNotFoundException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally {
                this.ref.done(call);
            }
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 32. The returned map is read from the reply stream, so edits to it stay local
     * unless sent back through setAttributes.
     */
    public Map getAttributes() throws ServiceException, RemoteException {
        try {
            // Operation 32 takes nothing and returns every attribute in one Map, so one round trip
            // replaces one getAttribute call per key. For ten keys, that is one round trip instead
            // of ten.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 32, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            this.ref.invoke(call);
            try {
                final ObjectInput in = call.getInputStream();
                // The Map comes back raw, so key and value types are whatever the server wrote.
                // This cast checks only that the object is a Map.
                return (Map)in.readObject();
            }
            catch (IOException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            catch (ClassNotFoundException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally {
                this.ref.done(call);
            }
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 33. It returns whatever object the server writes, cast to
     * AuthorizationUtilInterface.
     */
    public AuthorizationUtilInterface getAuthorizationUtil() throws ServiceException, RemoteException {
        try {
            // Operation 33 takes nothing. Whether the returned object is a stub or a local copy
            // depends on what the server writes.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 33, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            this.ref.invoke(call);
            try {
                final ObjectInput in = call.getInputStream();
                // done still runs if this cast fails, because the ClassCastException is thrown
                // inside the try that the finally below guards.
                return (AuthorizationUtilInterface)in.readObject();
            }
            catch (IOException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            catch (ClassNotFoundException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally {
                this.ref.done(call);
            }
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 34. A reply of another type fails the cast with ClassCastException.
     */
    public PublicObjectContainerInterface getContainer() throws ServiceException, RemoteException {
        try {
            // Operation 34 takes nothing and reads one object back.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 34, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            this.ref.invoke(call);
            try {
                final ObjectInput in = call.getInputStream();
                // A null container from the server is returned as null; nothing here substitutes a
                // default.
                return (PublicObjectContainerInterface)in.readObject();
            }
            catch (IOException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            catch (ClassNotFoundException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally {
                this.ref.done(call);
            }
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 35. The Date is read from the reply, so changing it has no effect on the server.
     */
    public Date getCreateDate() throws ServiceException, RemoteException {
        try {
            // Operation 35 takes nothing and reads a Date. getModifyDate (52) has the same shape
            // under its own number.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 35, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            this.ref.invoke(call);
            try {
                final ObjectInput in = call.getInputStream();
                // A null date from the server is returned as null, since the cast accepts null.
                return (Date)in.readObject();
            }
            catch (IOException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            catch (ClassNotFoundException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally {
                this.ref.done(call);
            }
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 36. It makes one round trip per call, and nothing is cached.
     */
    public String getCreatedBy() throws ServiceException, RemoteException {
        try {
            // Operation 36 reads the value as a String. getLockedBy (50) and getModifiedBy (51)
            // have the same shape.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 36, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            this.ref.invoke(call);
            try {
                final ObjectInput in = call.getInputStream();
                // Calling this twice makes two round trips, and the two calls can return different
                // values if the server changed in between.
                return (String)in.readObject();
            }
            catch (IOException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            catch (ClassNotFoundException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally {
                this.ref.done(call);
            }
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 37. It pairs with setDatabaseKey, which is operation 120.
     */
    public String getDatabaseKey() throws ServiceException, RemoteException {
        try {
            // Operation 37 takes nothing and reads a String. Because nothing is kept, a value sent
            // through setDatabaseKey is seen only by calling this again.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 37, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            this.ref.invoke(call);
            try {
                final ObjectInput in = call.getInputStream();
                return (String)in.readObject();
            }
            catch (IOException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            catch (ClassNotFoundException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally {
                this.ref.done(call);
            }
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 38. Only RemoteException is declared, so a ServiceException from the server is
     * wrapped in UnexpectedException.
     */
    public String getDescription() throws RemoteException {
        try {
            // Operation 38 reads a String. The catch list below has no ServiceException clause,
            // matching the throws clause.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 38, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            this.ref.invoke(call);
            try {
                final ObjectInput in = call.getInputStream();
                // The description arrives as one String object whatever its length, and a null
                // description is returned as null.
                return (String)in.readObject();
            }
            catch (IOException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            catch (ClassNotFoundException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally {
                this.ref.done(call);
            }
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 39. The list is read from the reply stream, so to change documents on the server
     * use setDocuments, addDocument or removeDocument.
     */
    public List getDocuments() throws ServiceException, RemoteException {
        try {
            // Operation 39 takes nothing and reads the full document list in one reply, however
            // many entries it has.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 39, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            this.ref.invoke(call);
            try {
                final ObjectInput in = call.getInputStream();
                return (List)in.readObject();
            }
            catch (IOException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            catch (ClassNotFoundException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally {
                this.ref.done(call);
            }
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 40. IllegalStateException is unchecked, so it passes through the RuntimeException
     * clause unchanged.
     */
    public String getEntityKey() throws ServiceException, IllegalStateException, RemoteException {
        try {
            // Operation 40 takes nothing and reads a String. getEntityURL (41) has the same shape.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 40, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            this.ref.invoke(call);
            try {
                final ObjectInput in = call.getInputStream();
                return (String)in.readObject();
            }
            catch (IOException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            catch (ClassNotFoundException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally {
                this.ref.done(call);
            }
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 41. It returns the reply cast to String, or null.
     */
    public String getEntityURL() throws ServiceException, RemoteException {
        try {
            // Operation 41 returns the value as a plain String, not as a URI. getObjectURI (58) is
            // the URI-typed call.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 41, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            this.ref.invoke(call);
            try {
                final ObjectInput in = call.getInputStream();
                return (String)in.readObject();
            }
            catch (IOException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            catch (ClassNotFoundException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally {
                this.ref.done(call);
            }
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 42. It pairs with setExtensions (124), addExtension (5) and removeExtension (105).
     */
    public List getExtensions() throws ServiceException, RemoteException {
        try {
            // Operation 42 reads the extension list. addExtension writes a name, uri and text for
            // one extension, but the type of each list element is whatever the server writes.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 42, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            this.ref.invoke(call);
            try {
                final ObjectInput in = call.getInputStream();
                return (List)in.readObject();
            }
            catch (IOException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            catch (ClassNotFoundException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally {
                this.ref.done(call);
            }
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 43. Only RemoteException is declared, so a ServiceException from the server is
     * wrapped in UnexpectedException.
     */
    public String getGUID() throws RemoteException {
        try {
            // Operation 43 reads the value as a String. setGUID (125) sends one under its own
            // number.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 43, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            this.ref.invoke(call);
            try {
                final ObjectInput in = call.getInputStream();
                return (String)in.readObject();
            }
            catch (IOException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            catch (ClassNotFoundException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally {
                this.ref.done(call);
            }
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 44. The list is read from the reply; edits to it stay local.
     */
    public List getGroups() throws ServiceException, RemoteException {
        try {
            // Operation 44 takes nothing and reads the group list.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 44, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            this.ref.invoke(call);
            try {
                final ObjectInput in = call.getInputStream();
                // Each call deserializes a fresh List, so two calls never return the same
                // instance, even when the contents match.
                return (List)in.readObject();
            }
            catch (IOException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            catch (ClassNotFoundException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally {
                this.ref.done(call);
            }
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 45. One round trip per call.
     */
    public String getIdentifier() throws ServiceException, RemoteException {
        try {
            // Operation 45 takes nothing and reads one String.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 45, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            this.ref.invoke(call);
            try {
                final ObjectInput in = call.getInputStream();
                return (String)in.readObject();
            }
            catch (IOException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            catch (ClassNotFoundException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally {
                this.ref.done(call);
            }
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 46. The list is read from the reply stream.
     */
    public List getIdentities() throws ServiceException, RemoteException {
        try {
            // Operation 46 reads a List. No operation in this stub adds, sets or removes
            // identities directly.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 46, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            this.ref.invoke(call);
            try {
                final ObjectInput in = call.getInputStream();
                return (List)in.readObject();
            }
            catch (IOException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            catch (ClassNotFoundException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally {
                this.ref.done(call);
            }
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 47. It pairs with addImplementor (7) and removeImplementor (107).
     */
    public List getImplementors() throws ServiceException, RemoteException {
        try {
            // Operation 47 reads the list that addImplementor (7) and removeImplementor (107)
            // change one item at a time.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 47, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            this.ref.invoke(call);
            try {
                final ObjectInput in = call.getInputStream();
                return (List)in.readObject();
            }
            catch (IOException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            catch (ClassNotFoundException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally {
                this.ref.done(call);
            }
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 48. The flag comes back as a raw boolean, so only IOException can occur while
     * reading it.
     */
    public boolean getIsShared() throws ServiceException, RemoteException {
        try {
            // Operation 48 reads the flag. setIsShared (127) sends a flag and also reads a boolean
            // back.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 48, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            this.ref.invoke(call);
            try {
                final ObjectInput in = call.getInputStream();
                // The server must write a raw boolean for this read to line up. A boxed Boolean
                // written as an object would be misread here.
                return in.readBoolean();
            }
            catch (IOException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally {
                this.ref.done(call);
            }
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 49. Only RemoteException is declared, so a ServiceException from the server is
     * wrapped in UnexpectedException.
     */
    public List getKeywords() throws RemoteException {
        try {
            // Operation 49 reads the keyword list. addKeyword (8), removeKeyword (108) and
            // setKeywords (128) change it.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 49, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            this.ref.invoke(call);
            try {
                final ObjectInput in = call.getInputStream();
                return (List)in.readObject();
            }
            catch (IOException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            catch (ClassNotFoundException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally {
                this.ref.done(call);
            }
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 50. A null reply reaches the caller as null.
     */
    public String getLockedBy() throws ServiceException, RemoteException {
        try {
            // Operation 50 reads the value fresh on each call, so it can already be out of date
            // when the caller uses it.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 50, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            this.ref.invoke(call);
            try {
                final ObjectInput in = call.getInputStream();
                return (String)in.readObject();
            }
            catch (IOException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            catch (ClassNotFoundException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally {
                this.ref.done(call);
            }
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 51. One round trip per call.
     */
    public String getModifiedBy() throws ServiceException, RemoteException {
        try {
            // Operation 51 takes nothing and reads one String.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 51, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            this.ref.invoke(call);
            try {
                final ObjectInput in = call.getInputStream();
                return (String)in.readObject();
            }
            catch (IOException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            catch (ClassNotFoundException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally {
                this.ref.done(call);
            }
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 52. The Date is read from the reply, so changing it has no effect on the server.
     */
    public Date getModifyDate() throws ServiceException, RemoteException {
        try {
            // Operation 52 takes nothing and reads a Date. getCreateDate (35) has the same shape.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 52, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            this.ref.invoke(call);
            try {
                final ObjectInput in = call.getInputStream();
                return (Date)in.readObject();
            }
            catch (IOException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            catch (ClassNotFoundException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally {
                this.ref.done(call);
            }
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 53. Only RemoteException is declared, so a ServiceException from the server is
     * wrapped in UnexpectedException.
     */
    public String getName() throws RemoteException {
        try {
            // Operation 53 reads the name. setName (129) sends it, and both declare only
            // RemoteException.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 53, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            this.ref.invoke(call);
            try {
                final ObjectInput in = call.getInputStream();
                return (String)in.readObject();
            }
            catch (IOException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            catch (ClassNotFoundException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally {
                this.ref.done(call);
            }
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 54. mediaType is written before role, the reverse of the role-then-mediaType order
     * used by the four-string addNoteTextStore.
     */
    public TextStoreInterface getNoteTextStore(final String mediaType, final String role) throws ServiceException, RemoteException {
        try {
            // Operation 54 sends two Strings and reads one text store. getNoteTextStoresByRole
            // (56) sends only a role and reads a List.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 54, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            try {
                final ObjectOutput out = call.getOutputStream();
                out.writeObject(mediaType);
                out.writeObject(role);
            }
            catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            this.ref.invoke(call);
            try {
                final ObjectInput in = call.getInputStream();
                return (TextStoreInterface)in.readObject();
            }
            catch (IOException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            catch (ClassNotFoundException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally {
                this.ref.done(call);
            }
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 55. The list is read from the reply stream.
     */
    public List getNoteTextStores() throws ServiceException, RemoteException {
        try {
            // Operation 55 takes nothing and reads every note text store as one List.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 55, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            this.ref.invoke(call);
            try {
                final ObjectInput in = call.getInputStream();
                return (List)in.readObject();
            }
            catch (IOException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            catch (ClassNotFoundException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally {
                this.ref.done(call);
            }
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 56. The role string is the only argument.
     */
    public List getNoteTextStoresByRole(final String textRole) throws ServiceException, RemoteException {
        try {
            // Operation 56 sends the role as an object and reads a List back.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 56, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            try {
                final ObjectOutput out = call.getOutputStream();
                // A null textRole is sent as null; this side doesn't check it.
                out.writeObject(textRole);
            }
            catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            this.ref.invoke(call);
            try {
                final ObjectInput in = call.getInputStream();
                return (List)in.readObject();
            }
            catch (IOException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            catch (ClassNotFoundException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally {
                this.ref.done(call);
            }
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 57. It pairs with setObjectProperties, which is operation 131.
     */
    public List getObjectProperties() throws ServiceException, RemoteException {
        try {
            // Operation 57 reads the property list. addObjectProperty (11 and 12) and
            // removeObjectProperty (110) change it one item at a time.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 57, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            this.ref.invoke(call);
            try {
                final ObjectInput in = call.getInputStream();
                return (List)in.readObject();
            }
            catch (IOException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            catch (ClassNotFoundException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally {
                this.ref.done(call);
            }
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 58. It returns the reply cast to URI.
     */
    public URI getObjectURI() throws ServiceException, RemoteException {
        try {
            // Operation 58 reads a java.net.URI. URI is serializable, so it arrives as a local
            // value the caller can use without further remote calls.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 58, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            this.ref.invoke(call);
            try {
                final ObjectInput in = call.getInputStream();
                return (URI)in.readObject();
            }
            catch (IOException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            catch (ClassNotFoundException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally {
                this.ref.done(call);
            }
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 59. It returns a single folder; getParents (61) returns a list.
     */
    public FolderInterface getParent() throws ServiceException, RemoteException {
        try {
            // Operation 59 reads one folder. If the server returns an exported folder, later calls
            // on it go back over the network.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 59, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            this.ref.invoke(call);
            try {
                final ObjectInput in = call.getInputStream();
                return (FolderInterface)in.readObject();
            }
            catch (IOException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            catch (ClassNotFoundException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally {
                this.ref.done(call);
            }
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 60. repositoryId is written as an object, so null reaches the server as null.
     */
    public String getParentPath(final String repositoryId) throws ServiceException, RemoteException {
        try {
            // Operation 60 sends one String and reads one String back.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 60, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            try {
                final ObjectOutput out = call.getOutputStream();
                out.writeObject(repositoryId);
            }
            catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            this.ref.invoke(call);
            try {
                final ObjectInput in = call.getInputStream();
                return (String)in.readObject();
            }
            catch (IOException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            catch (ClassNotFoundException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally {
                this.ref.done(call);
            }
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 61. The list is read from the reply stream.
     */
    public List getParents() throws ServiceException, RemoteException {
        try {
            // Operation 61 takes nothing and reads a List.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 61, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            this.ref.invoke(call);
            try {
                final ObjectInput in = call.getInputStream();
                return (List)in.readObject();
            }
            catch (IOException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            catch (ClassNotFoundException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally {
                this.ref.done(call);
            }
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 62. It takes the same argument as getParentPath (60) and getPaths (64) but is a
     * separate operation.
     */
    public String getPath(final String repositoryId) throws ServiceException, RemoteException {
        try {
            // Operation 62 sends repositoryId and reads the path as one String.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 62, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            try {
                final ObjectOutput out = call.getOutputStream();
                out.writeObject(repositoryId);
            }
            catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            this.ref.invoke(call);
            try {
                final ObjectInput in = call.getInputStream();
                return (String)in.readObject();
            }
            catch (IOException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            catch (ClassNotFoundException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally {
                this.ref.done(call);
            }
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 63. IllegalStateException is unchecked, so it passes through the RuntimeException
     * clause unchanged.
     */
    public PathUrl getPathUrl() throws ServiceException, IllegalStateException, RemoteException {
        try {
            // Operation 63 takes nothing and reads a PathUrl.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 63, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            this.ref.invoke(call);
            try {
                final ObjectInput in = call.getInputStream();
                return (PathUrl)in.readObject();
            }
            catch (IOException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            catch (ClassNotFoundException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally {
                this.ref.done(call);
            }
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 64. It returns a list, where getPath (62) returns a single string.
     */
    public List getPaths(final String repositoryId) throws ServiceException, RemoteException {
        try {
            // Operation 64 sends repositoryId and reads a List of paths.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 64, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            try {
                final ObjectOutput out = call.getOutputStream();
                out.writeObject(repositoryId);
            }
            catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            this.ref.invoke(call);
            try {
                final ObjectInput in = call.getInputStream();
                return (List)in.readObject();
            }
            catch (IOException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            catch (ClassNotFoundException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally {
                this.ref.done(call);
            }
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 65. The identity is written before the permission, and the result comes back as a
     * permission object.
     */
    public PermissionInterface getPermission(final IdentityInterface iface, final PermissionInterface p) throws ServiceException, RemoteException {
        try {
            // Operation 65 sends an identity and a permission and reads a permission back.
            // setPermission (132) sends the same pair and reads nothing.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 65, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            try {
                final ObjectOutput out = call.getOutputStream();
                out.writeObject(iface);
                // p is written after iface. Both are interface types, so each must be backed by a
                // serializable or exported object, or the call fails with MarshalException.
                out.writeObject(p);
            }
            catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            this.ref.invoke(call);
            try {
                final ObjectInput in = call.getInputStream();
                return (PermissionInterface)in.readObject();
            }
            catch (IOException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            catch (ClassNotFoundException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally {
                this.ref.done(call);
            }
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 66, the one-argument overload. The overload with logins is operation 67.
     */
    public List getPermissions(final IdentityInterface iface) throws ServiceException, RemoteException {
        try {
            // Operation 66 sends only the identity. The two-argument overload adds a String array
            // under 67.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 66, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            try {
                final ObjectOutput out = call.getOutputStream();
                out.writeObject(iface);
            }
            catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            this.ref.invoke(call);
            try {
                final ObjectInput in = call.getInputStream();
                return (List)in.readObject();
            }
            catch (IOException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            catch (ClassNotFoundException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally {
                this.ref.done(call);
            }
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 67. The login array is written as one object after the identity; a null array
     * reaches the server as null.
     */
    public List getPermissions(final IdentityInterface iface, final String[] logins) throws ServiceException, RemoteException {
        try {
            // Operation 67 sends the identity and a login array and reads a List.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 67, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            try {
                final ObjectOutput out = call.getOutputStream();
                out.writeObject(iface);
                // An empty array is sent as an empty array, distinct from null, and the server
                // receives whichever was passed.
                out.writeObject(logins);
            }
            catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            this.ref.invoke(call);
            try {
                final ObjectInput in = call.getInputStream();
                return (List)in.readObject();
            }
            catch (IOException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            catch (ClassNotFoundException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally {
                this.ref.done(call);
            }
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 68. The list is read from the reply stream.
     */
    public List getPreviousVersionNames() throws ServiceException, RemoteException {
        try {
            // Operation 68 reads a List of names. getVersion (89) sends a String and reads one
            // MetadataInterface.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 68, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            this.ref.invoke(call);
            try {
                final ObjectInput in = call.getInputStream();
                return (List)in.readObject();
            }
            catch (IOException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            catch (ClassNotFoundException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally {
                this.ref.done(call);
            }
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 69. It pairs with setPrimaryPropertyGroup, which is operation 133.
     */
    public PropertyGroupInterface getPrimaryPropertyGroup() throws ServiceException, RemoteException {
        try {
            // Operation 69 takes nothing and reads one property group.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 69, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            this.ref.invoke(call);
            try {
                final ObjectInput in = call.getInputStream();
                return (PropertyGroupInterface)in.readObject();
            }
            catch (IOException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            catch (ClassNotFoundException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally {
                this.ref.done(call);
            }
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 70. It pairs with addProcessorInterface, which is operation 14.
     */
    public ProcessorInterface getProcessorInterface(final String name) throws ServiceException, RemoteException {
        try {
            // Operation 70 sends a name and reads a ProcessorInterface back.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 70, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            try {
                final ObjectOutput out = call.getOutputStream();
                out.writeObject(name);
            }
            catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            this.ref.invoke(call);
            try {
                final ObjectInput in = call.getInputStream();
                return (ProcessorInterface)in.readObject();
            }
            catch (IOException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            catch (ClassNotFoundException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally {
                this.ref.done(call);
            }
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 71. It returns a single prompt; getPrompts (72) returns a list.
     */
    public BaseOMRPromptInterface getPrompt() throws ServiceException, RemoteException {
        try {
            // Operation 71 takes nothing and reads one prompt.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 71, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            this.ref.invoke(call);
            try {
                final ObjectInput in = call.getInputStream();
                return (BaseOMRPromptInterface)in.readObject();
            }
            catch (IOException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            catch (ClassNotFoundException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally {
                this.ref.done(call);
            }
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 72. The list is read from the reply stream.
     */
    public List getPrompts() throws ServiceException, RemoteException {
        try {
            // Operation 72 reads a List of prompts. setPrompts (135) sends a whole List.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 72, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            this.ref.invoke(call);
            try {
                final ObjectInput in = call.getInputStream();
                return (List)in.readObject();
            }
            catch (IOException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            catch (ClassNotFoundException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally {
                this.ref.done(call);
            }
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 73. The reply is cast to PropertyBagInterface.
     */
    public PropertyBagInterface getPropertyBag() throws ServiceException, RemoteException {
        try {
            // Operation 73 takes nothing and reads a property bag, the type that updateFromBag
            // (144) accepts as its argument.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 73, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            this.ref.invoke(call);
            try {
                final ObjectInput in = call.getInputStream();
                return (PropertyBagInterface)in.readObject();
            }
            catch (IOException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            catch (ClassNotFoundException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally {
                this.ref.done(call);
            }
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 74. The list is read from the reply stream.
     */
    public List getPropertySets() throws ServiceException, RemoteException {
        try {
            // Operation 74 reads the property sets as one List.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 74, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            this.ref.invoke(call);
            try {
                final ObjectInput in = call.getInputStream();
                return (List)in.readObject();
            }
            catch (IOException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            catch (ClassNotFoundException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally {
                this.ref.done(call);
            }
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 75. It pairs with setRemarksList, which is operation 136.
     */
    public List getRemarksList() throws ServiceException, RemoteException {
        try {
            // Operation 75 takes nothing and reads the remarks as a List.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 75, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            this.ref.invoke(call);
            try {
                final ObjectInput in = call.getInputStream();
                return (List)in.readObject();
            }
            catch (IOException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            catch (ClassNotFoundException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally {
                this.ref.done(call);
            }
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 76. Only RemoteException is declared, so a ServiceException from the server is
     * wrapped in UnexpectedException.
     */
    public String getReposId() throws RemoteException {
        try {
            // Operation 76 takes nothing and reads one String.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 76, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            this.ref.invoke(call);
            try {
                final ObjectInput in = call.getInputStream();
                return (String)in.readObject();
            }
            catch (IOException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            catch (ClassNotFoundException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally {
                this.ref.done(call);
            }
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 77. Unlike getReposId, this one declares ServiceException, so a ServiceException
     * arrives unchanged.
     */
    public String getReposKey() throws ServiceException, RemoteException {
        try {
            // Operation 77 takes nothing and reads one String.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 77, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            this.ref.invoke(call);
            try {
                final ObjectInput in = call.getInputStream();
                return (String)in.readObject();
            }
            catch (IOException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            catch (ClassNotFoundException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally {
                this.ref.done(call);
            }
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 78. Only RemoteException is declared, so a ServiceException from the server is
     * wrapped in UnexpectedException.
     */
    public RepositoryInterface getRepository() throws RemoteException {
        try {
            // Operation 78 reads a RepositoryInterface. setRepository (137) sends one.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 78, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            this.ref.invoke(call);
            try {
                final ObjectInput in = call.getInputStream();
                // A repository returned as an exported object arrives as a stub, so each call made
                // on it is a remote call of its own.
                return (RepositoryInterface)in.readObject();
            }
            catch (IOException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            catch (ClassNotFoundException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally {
                this.ref.done(call);
            }
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 79. The reply is returned uncast, so the caller must check its type.
     */
    public Object getRepositoryEntity() throws RemoteException {
        try {
            // Operation 79 takes nothing and reads any object.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 79, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            this.ref.invoke(call);
            try {
                final ObjectInput in = call.getInputStream();
                // No cast is applied, so ClassCastException can't arise here. A class that can't
                // be loaded still fails, as UnmarshalException.
                return in.readObject();
            }
            catch (IOException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            catch (ClassNotFoundException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally {
                this.ref.done(call);
            }
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 80. Only RemoteException is declared, so a ServiceException from the server is
     * wrapped in UnexpectedException.
     */
    public String getRepositoryName() throws RemoteException {
        try {
            // Operation 80 takes nothing and reads the name as a String.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 80, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            this.ref.invoke(call);
            try {
                final ObjectInput in = call.getInputStream();
                return (String)in.readObject();
            }
            catch (IOException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            catch (ClassNotFoundException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally {
                this.ref.done(call);
            }
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 81. The list is read from the reply stream.
     */
    public List getResponsibleParties() throws ServiceException, RemoteException {
        try {
            // Operation 81 reads the parties as one List. addResponsibleParty (18) adds one at a
            // time.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 81, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            this.ref.invoke(call);
            try {
                final ObjectInput in = call.getInputStream();
                return (List)in.readObject();
            }
            catch (IOException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            catch (ClassNotFoundException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally {
                this.ref.done(call);
            }
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 82. The state comes back as a raw int. Only RemoteException is declared.
     */
    public int getState() throws RemoteException {
        try {
            // Operation 82 reads a raw int. What each value stands for isn't defined in this
            // class.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 82, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            this.ref.invoke(call);
            try {
                final ObjectInput in = call.getInputStream();
                // readInt reads four bytes. If the server wrote anything other than a raw int, the
                // value read is wrong or an EOFException occurs, rather than a type error.
                return in.readInt();
            }
            catch (IOException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally {
                this.ref.done(call);
            }
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 83. The value comes back as a raw int. Only RemoteException is declared.
     */
    public int getTrackingId() throws RemoteException {
        try {
            // Operation 83 reads a raw int in the same way as getState (82).
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 83, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            this.ref.invoke(call);
            try {
                final ObjectInput in = call.getInputStream();
                return in.readInt();
            }
            catch (IOException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally {
                this.ref.done(call);
            }
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 84. Only RemoteException is declared, so a ServiceException from the server is
     * wrapped in UnexpectedException.
     */
    public String getType() throws RemoteException {
        try {
            // Operation 84 takes nothing and reads a String. getTypeDescriptor (85) reads a
            // descriptor object instead.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 84, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            this.ref.invoke(call);
            try {
                final ObjectInput in = call.getInputStream();
                return (String)in.readObject();
            }
            catch (IOException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            catch (ClassNotFoundException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally {
                this.ref.done(call);
            }
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 85. The reply is cast to TypeDescriptorInterface.
     */
    public TypeDescriptorInterface getTypeDescriptor() throws ServiceException, RemoteException {
        try {
            // Operation 85 takes nothing and reads one TypeDescriptorInterface.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 85, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            this.ref.invoke(call);
            try {
                final ObjectInput in = call.getInputStream();
                return (TypeDescriptorInterface)in.readObject();
            }
            catch (IOException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            catch (ClassNotFoundException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally {
                this.ref.done(call);
            }
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 86. Only RemoteException is declared, so a ServiceException from the server is
     * wrapped in UnexpectedException.
     */
    public UsageVersion getUsageVersion() throws RemoteException {
        try {
            // Operation 86 takes nothing and reads a UsageVersion.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 86, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            this.ref.invoke(call);
            try {
                final ObjectInput in = call.getInputStream();
                // UsageVersion must be loadable in this process for the read to succeed, as with
                // every object reply here.
                return (UsageVersion)in.readObject();
            }
            catch (IOException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            catch (ClassNotFoundException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally {
                this.ref.done(call);
            }
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 87. The list is read from the reply stream.
     */
    public List getUsedByPrototypes() throws ServiceException, RemoteException {
        try {
            // Operation 87 reads the List that addUsedByPrototype (20) and removeUsedByPrototype
            // (116) change.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 87, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            this.ref.invoke(call);
            try {
                final ObjectInput in = call.getInputStream();
                return (List)in.readObject();
            }
            catch (IOException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            catch (ClassNotFoundException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally {
                this.ref.done(call);
            }
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 88. It pairs with setUsingPrototype, which is operation 138.
     */
    public MetadataInterface getUsingPrototype() throws ServiceException, RemoteException {
        try {
            // Operation 88 takes nothing and reads one MetadataInterface.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 88, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            this.ref.invoke(call);
            try {
                final ObjectInput in = call.getInputStream();
                return (MetadataInterface)in.readObject();
            }
            catch (IOException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            catch (ClassNotFoundException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally {
                this.ref.done(call);
            }
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 89. The version string is the only argument, and the result comes back as a
     * metadata object.
     */
    public MetadataInterface getVersion(final String versionIdUrl) throws ServiceException, RemoteException {
        try {
            // Operation 89 sends one String and reads a MetadataInterface.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 89, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            try {
                final ObjectOutput out = call.getOutputStream();
                out.writeObject(versionIdUrl);
            }
            catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            this.ref.invoke(call);
            try {
                final ObjectInput in = call.getInputStream();
                return (MetadataInterface)in.readObject();
            }
            catch (IOException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            catch (ClassNotFoundException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally {
                this.ref.done(call);
            }
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 90. The permission name goes out as an object and the answer comes back as a raw
     * boolean.
     */
    public boolean isAuthorized(final String permissionName) throws ServiceException, RemoteException {
        try {
            // Operation 90 sends the permission name and reads a raw boolean answer.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 90, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            try {
                final ObjectOutput out = call.getOutputStream();
                out.writeObject(permissionName);
            }
            catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            this.ref.invoke(call);
            try {
                final ObjectInput in = call.getInputStream();
                // A failed read becomes UnmarshalException rather than false, so a caller can't
                // mistake a broken reply for a refusal.
                return in.readBoolean();
            }
            catch (IOException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally {
                this.ref.done(call);
            }
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 91. It returns a raw boolean. Only RemoteException is declared.
     */
    public boolean isCompatible() throws RemoteException {
        try {
            // Operation 91 takes nothing and reads a raw boolean. isReadCompatible (96) has the
            // same shape.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 91, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            this.ref.invoke(call);
            try {
                final ObjectInput in = call.getInputStream();
                return in.readBoolean();
            }
            catch (IOException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally {
                this.ref.done(call);
            }
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 92. It returns a raw boolean. Only RemoteException is declared.
     */
    public boolean isDeleted() throws RemoteException {
        try {
            // Operation 92 reads a raw boolean. setDeleted (121) is the call with the matching
            // name.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 92, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            this.ref.invoke(call);
            try {
                final ObjectInput in = call.getInputStream();
                return in.readBoolean();
            }
            catch (IOException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally {
                this.ref.done(call);
            }
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 93. It returns a raw boolean. Only RemoteException is declared.
     */
    public boolean isDestroyed() throws RemoteException {
        try {
            // Operation 93 reads a raw boolean. destroy (29) is the call with the matching name.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 93, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            this.ref.invoke(call);
            try {
                final ObjectInput in = call.getInputStream();
                return in.readBoolean();
            }
            catch (IOException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally {
                this.ref.done(call);
            }
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 94. The int is written raw before logSource, so the two must stay in parameter
     * order.
     */
    public boolean isLoggingEnabled(final int loggingLevel, final String logSource) throws RemoteException {
        try {
            // Operation 94 sends an int and a String and reads a raw boolean.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 94, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            try {
                final ObjectOutput out = call.getOutputStream();
                // writeInt sends the level as a primitive, so no null or boxing is involved.
                out.writeInt(loggingLevel);
                out.writeObject(logSource);
            }
            catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            this.ref.invoke(call);
            try {
                final ObjectInput in = call.getInputStream();
                // The answer is asked of the server on every call, so a caller that checks it
                // before each logMessage pays two round trips per message.
                return in.readBoolean();
            }
            catch (IOException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally {
                this.ref.done(call);
            }
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 95. Unlike the other is-checks, this one declares ServiceException.
     */
    public boolean isObjectAlive() throws ServiceException, RemoteException {
        try {
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 95, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            this.ref.invoke(call);
            try {
                final ObjectInput in = call.getInputStream();
                return in.readBoolean();
            }
            catch (IOException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally {
                this.ref.done(call);
            }
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 96. It returns a raw boolean. Only RemoteException is declared.
     */
    public boolean isReadCompatible() throws RemoteException {
        try {
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 96, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            this.ref.invoke(call);
            try {
                final ObjectInput in = call.getInputStream();
                return in.readBoolean();
            }
            catch (IOException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally {
                this.ref.done(call);
            }
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 97. The level is written raw, then logSource, message and exception as objects, in
     * that order.
     */
    public void logMessage(final int loggingLevel, final String logSource, final String message, final Throwable exception) throws RemoteException {
        try {
            // Operation 97 sends an int and three objects and reads nothing back.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 97, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            try {
                final ObjectOutput out = call.getOutputStream();
                out.writeInt(loggingLevel);
                out.writeObject(logSource);
                out.writeObject(message);
                // The Throwable is serialized along with the objects it references. If any of them
                // can't be serialized, the call fails with MarshalException.
                out.writeObject(exception);
            }
            catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            this.ref.invoke(call);
            // logMessage returns only after the server has handled the message, so each log call
            // costs a full round trip.
            this.ref.done(call);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 98. IllegalArgumentException is unchecked and passes through unchanged.
     * ServiceException isn't declared here, so one from the server is wrapped in
     * UnexpectedException.
     */
    public String mapNameToFilesystem(final int nameYype, final String dirPath, final String objName) throws IllegalArgumentException, RemoteException {
        try {
            // Operation 98 sends an int and two Strings and reads a String.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 98, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            try {
                final ObjectOutput out = call.getOutputStream();
                // nameYype is written as a raw int first, and dirPath and objName follow as
                // objects.
                out.writeInt(nameYype);
                out.writeObject(dirPath);
                out.writeObject(objName);
            }
            catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            this.ref.invoke(call);
            try {
                final ObjectInput in = call.getInputStream();
                return (String)in.readObject();
            }
            catch (IOException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            catch (ClassNotFoundException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally {
                this.ref.done(call);
            }
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 99. It writes the same arguments as mapNameToFilesystem but also declares
     * ServiceException.
     */
    public String mapUrlToFilesystem(final int nameYype, final String dirPath, final String objName) throws ServiceException, IllegalArgumentException, RemoteException {
        try {
            // Operation 99 writes the same int and two Strings as operation 98, so the number
            // alone decides which server method runs.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 99, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            try {
                final ObjectOutput out = call.getOutputStream();
                out.writeInt(nameYype);
                out.writeObject(dirPath);
                out.writeObject(objName);
            }
            catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            this.ref.invoke(call);
            try {
                final ObjectInput in = call.getInputStream();
                return (String)in.readObject();
            }
            catch (IOException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            catch (ClassNotFoundException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally {
                this.ref.done(call);
            }
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 100. The target folder is the only argument.
     */
    public void moveTo(final FolderInterface folder) throws ServiceException, RemoteException {
        try {
            // Operation 100 sends one folder and reads nothing back.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 100, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            try {
                final ObjectOutput out = call.getOutputStream();
                out.writeObject(folder);
            }
            catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            this.ref.invoke(call);
            this.ref.done(call);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 101. The reply is returned uncast, so the caller must check its type.
     */
    public Object newServiceObject() throws ServiceException, RemoteException {
        try {
            // Operation 101 takes nothing and reads any object.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 101, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            this.ref.invoke(call);
            try {
                final ObjectInput in = call.getInputStream();
                // The object is returned uncast. If it is an exported remote object, the caller
                // receives a stub for it.
                return in.readObject();
            }
            catch (IOException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            catch (ClassNotFoundException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally {
                this.ref.done(call);
            }
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 102. It takes no arguments and returns nothing.
     */
    public void refresh() throws ServiceException, RemoteException {
        try {
            // Operation 102 takes nothing and reads nothing. This stub holds no copy of the
            // object's data, so nothing on this side changes as a result.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 102, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            this.ref.invoke(call);
            this.ref.done(call);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 103. It mirrors addAccessControl, which is operation 1.
     */
    public void removeAccessControl(final AccessControlEntryInterface accessControlEntry) throws ServiceException, RemoteException {
        try {
            // Operation 103 sends one access control entry and reads nothing.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 103, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            try {
                final ObjectOutput out = call.getOutputStream();
                out.writeObject(accessControlEntry);
            }
            catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            this.ref.invoke(call);
            this.ref.done(call);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 104. It mirrors addDocument, which is operation 4.
     */
    public void removeDocument(final DocumentInterface entity) throws ServiceException, RemoteException {
        try {
            // Operation 104 sends one document and reads nothing.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 104, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            try {
                final ObjectOutput out = call.getOutputStream();
                out.writeObject(entity);
            }
            catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            this.ref.invoke(call);
            this.ref.done(call);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 105. It takes only the name, whereas addExtension also takes uri and text.
     */
    public void removeExtension(final String name) throws ServiceException, RemoteException {
        try {
            // Operation 105 sends only the extension name, as one String.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 105, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            try {
                final ObjectOutput out = call.getOutputStream();
                out.writeObject(name);
            }
            catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            this.ref.invoke(call);
            this.ref.done(call);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 106. It mirrors addGroup, which is operation 6.
     */
    public void removeGroup(final GroupInterface group) throws ServiceException, RemoteException {
        try {
            // Operation 106 sends one group and reads nothing.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 106, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            try {
                final ObjectOutput out = call.getOutputStream();
                out.writeObject(group);
            }
            catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            this.ref.invoke(call);
            this.ref.done(call);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 107. It mirrors addImplementor, which is operation 7.
     */
    public void removeImplementor(final SoftwareComponentInterface software) throws ServiceException, RemoteException {
        try {
            // Operation 107 sends one software component and reads nothing.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 107, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            try {
                final ObjectOutput out = call.getOutputStream();
                out.writeObject(software);
            }
            catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            this.ref.invoke(call);
            this.ref.done(call);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 108. Unlike addKeyword, only RemoteException is declared, so a ServiceException
     * from the server is wrapped in UnexpectedException.
     */
    public void removeKeyword(final String keyword) throws RemoteException {
        try {
            // Operation 108 sends one String, the same shape as addKeyword (8).
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 108, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            try {
                final ObjectOutput out = call.getOutputStream();
                out.writeObject(keyword);
            }
            catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            this.ref.invoke(call);
            this.ref.done(call);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 109. It mirrors the one-argument addNoteTextStore, which is operation 9.
     */
    public void removeNoteTextStore(final TextStoreInterface textStore) throws ServiceException, RemoteException {
        try {
            // Operation 109 sends one text store and reads nothing.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 109, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            try {
                final ObjectOutput out = call.getOutputStream();
                out.writeObject(textStore);
            }
            catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            this.ref.invoke(call);
            this.ref.done(call);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 110. It mirrors the one-argument addObjectProperty, which is operation 11.
     */
    public void removeObjectProperty(final PropertyInterface property) throws ServiceException, RemoteException {
        try {
            // Operation 110 sends one property and reads nothing.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 110, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            try {
                final ObjectOutput out = call.getOutputStream();
                out.writeObject(property);
            }
            catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            this.ref.invoke(call);
            this.ref.done(call);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 111. identities is written before permissions, as in addPermissions.
     */
    public void removePermissions(final List identities, final List permissions) throws ServiceException, RemoteException {
        try {
            // Operation 111 sends two raw Lists through one stream, so an object present in both
            // arrives as one instance.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 111, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            try {
                final ObjectOutput out = call.getOutputStream();
                out.writeObject(identities);
                out.writeObject(permissions);
            }
            catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            this.ref.invoke(call);
            this.ref.done(call);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 112. It mirrors addPrompt, which is operation 15.
     */
    public void removePrompt(final BaseOMRPromptInterface prompt) throws ServiceException, RemoteException {
        try {
            // Operation 112 sends one prompt and reads nothing.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 112, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            try {
                final ObjectOutput out = call.getOutputStream();
                out.writeObject(prompt);
            }
            catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            this.ref.invoke(call);
            this.ref.done(call);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 113. It mirrors addPropertySet, which is operation 16.
     */
    public void removePropertySet(final PropertySetInterface propertyset) throws ServiceException, RemoteException {
        try {
            // Operation 113 sends one property set and reads nothing.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 113, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            try {
                final ObjectOutput out = call.getOutputStream();
                out.writeObject(propertyset);
            }
            catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            this.ref.invoke(call);
            this.ref.done(call);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 114. It is a separate operation from removeResponsiblePartyByIdentity (115), even
     * though both send one Responsibility.
     */
    public void removeResponsibleParty(final Responsibility responsibility) throws ServiceException, RemoteException {
        try {
            // Operation 114 sends one Responsibility and reads nothing.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 114, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            try {
                final ObjectOutput out = call.getOutputStream();
                out.writeObject(responsibility);
            }
            catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            this.ref.invoke(call);
            this.ref.done(call);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 115. It sends the same single argument as operation 114.
     */
    public void removeResponsiblePartyByIdentity(final Responsibility responsibility) throws ServiceException, RemoteException {
        try {
            // The argument is the same as for operation 114, so choosing between the two methods
            // is the only way a caller picks the server behaviour.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 115, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            try {
                final ObjectOutput out = call.getOutputStream();
                out.writeObject(responsibility);
            }
            catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            this.ref.invoke(call);
            this.ref.done(call);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 116. It mirrors addUsedByPrototype, which is operation 20.
     */
    public void removeUsedByPrototype(final MetadataInterface prototype) throws ServiceException, RemoteException {
        try {
            // Operation 116 sends one prototype and reads nothing.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 116, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            try {
                final ObjectOutput out = call.getOutputStream();
                out.writeObject(prototype);
            }
            catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            this.ref.invoke(call);
            this.ref.done(call);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 117. It takes no arguments and returns nothing.
     */
    public void rollback() throws ServiceException, RemoteException {
        try {
            // Operation 117 takes nothing and reads nothing.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 117, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            this.ref.invoke(call);
            this.ref.done(call);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 118. key is written before attr, the same order as addAttribute.
     */
    public void setAttribute(final String key, final String attr) throws ServiceException, RemoteException {
        try {
            // Operation 118 sends key and attr as two String objects and reads nothing.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 118, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            try {
                final ObjectOutput out = call.getOutputStream();
                out.writeObject(key);
                out.writeObject(attr);
            }
            catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            this.ref.invoke(call);
            this.ref.done(call);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 119. The whole map is serialized as one argument, and all entries must be
     * serializable.
     */
    public void setAttributes(final Map key) throws ServiceException, RemoteException {
        try {
            // Operation 119 sends the Map as one object, so every entry must serialize for the
            // call to go out.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 119, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            try {
                final ObjectOutput out = call.getOutputStream();
                out.writeObject(key);
            }
            catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            this.ref.invoke(call);
            this.ref.done(call);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 120. It pairs with getDatabaseKey, which is operation 37.
     */
    public void setDatabaseKey(final String databaseKey) throws ServiceException, RemoteException {
        try {
            // Operation 120 sends the key as one String and reads nothing.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 120, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            try {
                final ObjectOutput out = call.getOutputStream();
                out.writeObject(databaseKey);
            }
            catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            this.ref.invoke(call);
            this.ref.done(call);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 121. Only RemoteException is declared, so a ServiceException from the server is
     * wrapped in UnexpectedException.
     */
    public void setDeleted() throws RemoteException {
        try {
            // Operation 121 takes nothing and reads nothing.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 121, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            this.ref.invoke(call);
            this.ref.done(call);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 122. Only RemoteException is declared, so a ServiceException from the server is
     * wrapped in UnexpectedException.
     */
    public void setDescription(final String description) throws RemoteException {
        try {
            // Operation 122 sends the description as one String.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 122, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            try {
                final ObjectOutput out = call.getOutputStream();
                out.writeObject(description);
            }
            catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            this.ref.invoke(call);
            this.ref.done(call);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 123. The whole list is serialized as one argument.
     */
    public void setDocuments(final List documents) throws ServiceException, RemoteException {
        try {
            // Operation 123 sends the whole document list as one object. The server gets its own
            // copy, so changes the caller makes to the list afterwards don't reach it.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 123, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            try {
                final ObjectOutput out = call.getOutputStream();
                out.writeObject(documents);
            }
            catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            this.ref.invoke(call);
            this.ref.done(call);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 124. The whole list is serialized as one argument.
     */
    public void setExtensions(final List extensions) throws ServiceException, RemoteException {
        try {
            // Operation 124 sends the whole extension list as one object, and a null list is sent
            // as null.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 124, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            try {
                final ObjectOutput out = call.getOutputStream();
                out.writeObject(extensions);
            }
            catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            this.ref.invoke(call);
            this.ref.done(call);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 125. IllegalStateException passes through unchanged. ServiceException isn't
     * declared here, so one from the server is wrapped in UnexpectedException.
     */
    public void setGUID(final String objectGUID) throws IllegalStateException, RemoteException {
        try {
            // Operation 125 sends the GUID as one String.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 125, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            try {
                final ObjectOutput out = call.getOutputStream();
                out.writeObject(objectGUID);
            }
            catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            this.ref.invoke(call);
            this.ref.done(call);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 126. The whole list is serialized as one argument.
     */
    public void setGroups(final List groups) throws ServiceException, RemoteException {
        try {
            // Operation 126 sends the whole group list as one object.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 126, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            try {
                final ObjectOutput out = call.getOutputStream();
                out.writeObject(groups);
            }
            catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            this.ref.invoke(call);
            this.ref.done(call);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 127. The flag is written as a raw boolean, and the result comes back the same way.
     */
    public boolean setIsShared(final boolean shared) throws ServiceException, RemoteException {
        try {
            // Operation 127 sends a raw boolean and reads one back.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 127, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            try {
                final ObjectOutput out = call.getOutputStream();
                // writeBoolean sends a single byte, so the server must read it as a primitive and
                // not as an object.
                out.writeBoolean(shared);
            }
            catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            this.ref.invoke(call);
            try {
                final ObjectInput in = call.getInputStream();
                // The returned boolean is whatever the server reports. This method does not
                // compare it with the value sent.
                return in.readBoolean();
            }
            catch (IOException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally {
                this.ref.done(call);
            }
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 128. The whole list is serialized as one argument.
     */
    public void setKeywords(final List keywords) throws ServiceException, RemoteException {
        try {
            // Operation 128 sends the whole keyword list as one object.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 128, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            try {
                final ObjectOutput out = call.getOutputStream();
                out.writeObject(keywords);
            }
            catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            this.ref.invoke(call);
            this.ref.done(call);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 129. Only RemoteException is declared, so a ServiceException from the server is
     * wrapped in UnexpectedException.
     */
    public void setName(final String name) throws RemoteException {
        try {
            // Operation 129 sends the name as one String.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 129, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            try {
                final ObjectOutput out = call.getOutputStream();
                out.writeObject(name);
            }
            catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            this.ref.invoke(call);
            this.ref.done(call);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 130. The whole list is serialized as one argument.
     */
    public void setNoteTextStores(final List textStores) throws ServiceException, RemoteException {
        try {
            // Operation 130 sends the whole text store list as one object.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 130, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            try {
                final ObjectOutput out = call.getOutputStream();
                out.writeObject(textStores);
            }
            catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            this.ref.invoke(call);
            this.ref.done(call);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 131. The whole list is serialized as one argument.
     */
    public void setObjectProperties(final List properties) throws ServiceException, RemoteException {
        try {
            // Operation 131 sends the whole property list as one object.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 131, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            try {
                final ObjectOutput out = call.getOutputStream();
                out.writeObject(properties);
            }
            catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            this.ref.invoke(call);
            this.ref.done(call);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 132. The identity is written before the permission, the same order as
     * getPermission.
     */
    public void setPermission(final IdentityInterface iface, final PermissionInterface permission) throws ServiceException, RemoteException {
        try {
            // Operation 132 sends an identity and a permission and reads nothing.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 132, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            try {
                final ObjectOutput out = call.getOutputStream();
                out.writeObject(iface);
                out.writeObject(permission);
            }
            catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            this.ref.invoke(call);
            this.ref.done(call);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 133. The group is the only argument.
     */
    public void setPrimaryPropertyGroup(final PropertyGroupInterface propertyGroup) throws ServiceException, RemoteException {
        try {
            // Operation 133 sends one property group and reads nothing.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 133, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            try {
                final ObjectOutput out = call.getOutputStream();
                out.writeObject(propertyGroup);
            }
            catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            this.ref.invoke(call);
            this.ref.done(call);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 134. It sends the same argument type as addPrompt but is a separate operation.
     */
    public void setPrompt(final BaseOMRPromptInterface prompt) throws ServiceException, RemoteException {
        try {
            // Operation 134 sends one prompt and reads nothing.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 134, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            try {
                final ObjectOutput out = call.getOutputStream();
                out.writeObject(prompt);
            }
            catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            this.ref.invoke(call);
            this.ref.done(call);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 135. The whole list is serialized as one argument.
     */
    public void setPrompts(final List prompts) throws ServiceException, RemoteException {
        try {
            // Operation 135 sends the whole prompt list as one object.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 135, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            try {
                final ObjectOutput out = call.getOutputStream();
                out.writeObject(prompts);
            }
            catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            this.ref.invoke(call);
            this.ref.done(call);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 136. The whole list is serialized as one argument.
     */
    public void setRemarksList(final List remarks) throws ServiceException, RemoteException {
        try {
            // Operation 136 sends the whole remarks list as one object.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 136, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            try {
                final ObjectOutput out = call.getOutputStream();
                out.writeObject(remarks);
            }
            catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            this.ref.invoke(call);
            this.ref.done(call);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 137. IllegalStateException passes through unchanged. ServiceException isn't
     * declared here.
     */
    public void setRepository(final RepositoryInterface repositoryInterface) throws IllegalStateException, RemoteException {
        try {
            // Operation 137 sends one repository object and reads nothing.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 137, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            try {
                final ObjectOutput out = call.getOutputStream();
                out.writeObject(repositoryInterface);
            }
            catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            this.ref.invoke(call);
            this.ref.done(call);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 138. The prototype is the only argument.
     */
    public void setUsingPrototype(final MetadataInterface prototype) throws ServiceException, RemoteException {
        try {
            // Operation 138 sends one prototype and reads nothing.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 138, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            try {
                final ObjectOutput out = call.getOutputStream();
                out.writeObject(prototype);
            }
            catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            this.ref.invoke(call);
            this.ref.done(call);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 139. It takes no arguments, and the result comes back as a metadata object.
     */
    public MetadataInterface startTransaction() throws ServiceException, RemoteException {
        try {
            // Operation 139 takes nothing and reads one MetadataInterface.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 139, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            this.ref.invoke(call);
            try {
                final ObjectInput in = call.getInputStream();
                return (MetadataInterface)in.readObject();
            }
            catch (IOException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            catch (ClassNotFoundException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally {
                this.ref.done(call);
            }
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 140. The array comes back as one object and is cast to byte[]. Only
     * RemoteException is declared.
     */
    public byte[] toByteArray() throws RemoteException {
        try {
            // Operation 140 takes nothing and reads one byte array.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 140, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            this.ref.invoke(call);
            try {
                final ObjectInput in = call.getInputStream();
                // The array arrives as one serialized object and is cast to byte[]. A null reply
                // is returned as null, and an array of another type fails the cast.
                return (byte[])in.readObject();
            }
            catch (IOException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            catch (ClassNotFoundException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally {
                this.ref.done(call);
            }
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 141. Only RemoteException is declared, so a ServiceException from the server is
     * wrapped in UnexpectedException.
     */
    public void transactionEvent(final MetadataInterface metadata) throws RemoteException {
        try {
            // Operation 141 sends one MetadataInterface and reads nothing.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 141, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            try {
                final ObjectOutput out = call.getOutputStream();
                out.writeObject(metadata);
            }
            catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            this.ref.invoke(call);
            this.ref.done(call);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 142. It takes no arguments and returns nothing.
     */
    public void uncheckout() throws ServiceException, RemoteException {
        try {
            // Operation 142 takes nothing and reads nothing.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 142, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            this.ref.invoke(call);
            this.ref.done(call);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 143. It takes no arguments; updateFromBag (144) sends a property bag.
     */
    public void update() throws ServiceException, RemoteException {
        try {
            // Operation 143 takes nothing and reads nothing.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 143, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            this.ref.invoke(call);
            this.ref.done(call);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 144. The bag is serialized as one argument and must be serializable or exported.
     */
    public void updateFromBag(final PropertyBagInterface propertyBag) throws ServiceException, RemoteException {
        try {
            // Operation 144 sends one property bag and reads nothing.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 144, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            try {
                final ObjectOutput out = call.getOutputStream();
                out.writeObject(propertyBag);
            }
            catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            this.ref.invoke(call);
            this.ref.done(call);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * Operation 145, the last slot. It takes no arguments and returns nothing.
     */
    public void version() throws ServiceException, RemoteException {
        try {
            // Operation 145 takes nothing and reads nothing.
            final RemoteCall call = this.ref.newCall(this, RemoteDataSelectionConSOImpl_Stub.operations, 145, RemoteDataSelectionConSOImpl_Stub.interfaceHash);
            this.ref.invoke(call);
            this.ref.done(call);
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
}
