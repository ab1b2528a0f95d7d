/*
 * Client-side Java RMI proxy that forwards each call of the interfaces it implements to one remote
 * object and returns what that object sends back. The only per-instance state is the inherited
 * ref. The static operations table and interfaceHash are shared by every instance and never
 * change. Each remote method follows one order: ref.newCall with its fixed index and the hash,
 * argument writes in parameter order, ref.invoke, a result read if there is one, then ref.done.
 * Arguments and results cross as serialized copies unless they are exported remote objects.
 * Declared exceptions keep their type, transport and stream failures arrive as RemoteException
 * subclasses, and any other checked exception is wrapped in UnexpectedException.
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
 * RMI client stub that forwards each call to the remote reporting collection.
 */
public final class RemoteReportingCollectionImpl_Stub extends RemoteStub implements ReportingCollectionInterface,BaseDocumentSmartObjectStubInterface,PublicObjectInterface,MetadataInterface,Remote
{
        /**
         * Sent with every call by newCall. The remote side accepts a call only when this value
         * matches its own hash for the same remote interface. Changing any remote method signature
         * on one side but not the other makes calls fail at dispatch.
         */
        private static final long interfaceHash = -171608492724682600L;
        /**
         * Each entry's position is the operation number passed to newCall, and every method below
         * hard-codes its own number. Entries are kept in sorted signature order, so inserting or
         * removing one shifts every later number. The methods after it and the remote side would
         * then all have to be renumbered together. Overloads get separate slots: addNoteTextStore
         * is 9 for the one-argument form and 10 for the four-argument form.
         */
        private static final Operation operations[] = {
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
         * Leaves ref null. Every method here begins with ref.newCall, so any call on a stub built
         * this way throws NullPointerException until its reference is set, as RemoteObject
         * deserialization does.
         */
        public RemoteReportingCollectionImpl_Stub()
        {
                // Nothing per instance is initialised here. operations and interfaceHash are
                // static, so a stub built this way differs from one built with a RemoteRef only in
                // having no reference yet.
                super();
        }

        /**
         * ref holds what is needed to reach the remote object, and every call goes through it.
         * RemoteObject also bases equals and hashCode on it, so two stubs with equal refs compare
         * equal.
         */
        public RemoteReportingCollectionImpl_Stub(RemoteRef ref)
        {
                // RemoteObject keeps the value in its protected ref field. That field is what
                // every method below calls newCall, invoke and done on, so all calls through this
                // stub reach the one remote object ref points to.
                super(ref);
        }

        /**
         * Operation 0. Takes no arguments and returns nothing, so only invoke and done are needed.
         */
        public void add()
                throws ServiceException, RemoteException
            {
                // Every remote method has the same shape: open a call for its operation number,
                // write the arguments, invoke, read any result, then release the call with done.
                // The catch clauses keep the declared exception types unchanged and wrap only what
                // the signature cannot throw.
                try
                {
                        // newCall is declared to throw RemoteException. If the call cannot be
                        // opened, for example because no connection can be made, the failure
                        // leaves through the RemoteException clause before invoke is ever reached.
                        RemoteCall call = ref.newCall(this, operations, 0, interfaceHash);
                        // invoke sends the call and waits for the reply. An exception thrown by
                        // the remote method is rethrown here on the caller's side, so it reaches
                        // the catch clauses below.
                        ref.invoke(call);
                        // Releases the call. On this path it is reached only after invoke returns
                        // normally.
                        ref.done(call);
            }       catch(RuntimeException e)
                {
                        // Caught first so that unchecked exceptions, including ones raised by the
                        // remote method, pass through unwrapped instead of falling into the last
                        // clause.
                        throw e;
            }       catch(RemoteException e)
                {
                        // Must precede the Exception clause. Otherwise connection and marshalling
                        // failures would be wrapped as UnexpectedException.
                        throw e;
            }       catch(ServiceException e)
                {
                        // ServiceException is declared by this method, so it keeps its own type.
                        throw e;
            } catch(Exception e)
                {
                        // Any other checked exception is not allowed by the signature, so it is
                        // wrapped. UnexpectedException is itself a RemoteException, and the
                        // original is kept as its cause.
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 1. Sends one object argument and reads no result.
         */
        public void addAccessControl(AccessControlEntryInterface ace)
                throws ServiceException, RemoteException
            {
                // The outer try covers the whole exchange. Exceptions from newCall, the argument
                // writes, invoke and done therefore all meet one set of clauses, which sort them
                // by type before they reach the caller.
                try
                {
                        // Index 1 picks operations[1], whose signature names
                        // AccessControlEntryInterface. removeAccessControl at 103 takes the same
                        // argument type, so a wrong number here would still compile and would
                        // reach the other method.
                        RemoteCall call = ref.newCall(this, operations, 1, interfaceHash);
                        // The inner try covers only fetching the output stream and writing the
                        // argument. MarshalException therefore marks failures on the way out and
                        // nothing else, which keeps it apart from failures while reading a reply.
                        try
                        {
                                // getOutputStream is itself declared to throw IOException. That is
                                // why fetching the stream sits inside the same inner try as the
                                // writes, so a failure to get it is also reported as
                                // MarshalException.
                                ObjectOutput out = call.getOutputStream();
                                // Unless ace is an exported remote object, it is sent as a
                                // serialized copy. Changes made to either side's object afterwards
                                // are not seen by the other. A non-serializable argument fails
                                // here with an IOException.
                                out.writeObject(ace);
                    }
                    catch(IOException e)
                        {
                                // An IOException while writing arguments becomes MarshalException,
                                // a RemoteException, so callers handle it like any other transport
                                // failure.
                                throw new MarshalException("error marshalling arguments", e);
                    }
                        // invoke is declared to throw Exception, and this is what makes the final
                        // catch clause necessary. Without it the narrower throws list of this
                        // method would not compile, because Exception would be neither caught nor
                        // declared.
                        ref.invoke(call);
                        // A void method has no result to read, so done follows invoke directly.
                        // The methods that return values put done in a finally block instead,
                        // around their result read.
                        ref.done(call);
            }       catch(RuntimeException e)
                {
                        // Covers unchecked exceptions from the whole try, including
                        // NullPointerException when ref is null and unchecked failures rethrown by
                        // invoke. They reach the caller with their original type and stack.
                        throw e;
            }       catch(RemoteException e)
                {
                        // A MarshalException thrown from the inner catch is a RemoteException, so
                        // it stops here and is rethrown untouched. The caller then sees
                        // MarshalException with the original IOException as its cause.
                        throw e;
            }       catch(ServiceException e)
                {
                        // This clause compiles after the RuntimeException and RemoteException
                        // clauses, so ServiceException extends neither of them. A ServiceException
                        // raised by the remote method and rethrown by invoke keeps its own type
                        // here.
                        throw e;
            } catch(Exception e)
                {
                        // Worked case: suppose invoke surfaced a checked exception that is neither
                        // a RemoteException nor a ServiceException. The caller would receive
                        // UnexpectedException, and its getCause would return that exception.
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 2. Sends name, then value.
         */
        public void addAttribute(String name, String value)
                throws ServiceException, RemoteException
            {
                // Same exchange as the one-argument methods, except that two values are written
                // before the call is sent.
                try
                {
                        // Index 2 selects operations[2], void addAttribute(java.lang.String,
                        // java.lang.String). setAttribute at 118 has the identical parameter list,
                        // so this number alone tells the remote side which of the two to run.
                        RemoteCall call = ref.newCall(this, operations, 2, interfaceHash);
                        // Both writes share this inner try. If the first succeeds and the second
                        // fails, the call is still abandoned as a MarshalException and invoke is
                        // never reached.
                        try
                        {
                                // The stream is fetched once and used for both arguments.
                                ObjectOutput out = call.getOutputStream();
                                // Arguments are written in parameter order, and the remote side
                                // reads them back in that same order. Swapping these two writes
                                // would swap name and value on the server.
                                out.writeObject(name);
                                // If name and value are the same String object, serialization
                                // writes it once and sends a back-reference the second time. The
                                // remote side then receives one shared String in both positions.
                                // Equal but distinct strings are written twice.
                                out.writeObject(value);
                    }
                    catch(IOException e)
                        {
                                throw new MarshalException("error marshalling arguments", e);
                    }
                        // Reached only once both strings are complete in the stream.
                        ref.invoke(call);
                        // Releases the call right after invoke, since there is no reply value to
                        // read.
                        ref.done(call);
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        // Reached when invoke rethrows a ServiceException raised by the remote
                        // method, which keeps its own type.
                        throw e;
            } catch(Exception e)
                {
                        // Any other checked exception, such as one that invoke's broad throws
                        // Exception allows, is wrapped here with the original kept as its cause.
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 3. The whole map is serialized as one object, so all its keys and values must
         * be serializable. A null map is sent as null.
         */
        public void addAttributes(Map values)
                throws ServiceException, RemoteException
            {
                // Same single-argument shape as addAttribute, with a Map in place of two strings.
                try
                {
                        // Index 3 selects operations[3], void addAttributes(java.util.Map).
                        // setAttributes at 119 takes the same type and must keep its own index, or
                        // the remote side would run the other operation.
                        RemoteCall call = ref.newCall(this, operations, 3, interfaceHash);
                        try
                        {
                                ObjectOutput out = call.getOutputStream();
                                // The map goes out together with everything reachable from it, in
                                // this one write. For example, a map of 1000 entries is written as
                                // one object graph here. A NotSerializableException from any key
                                // or value surfaces as MarshalException.
                                out.writeObject(values);
                    }
                    catch(IOException e)
                        {
                                throw new MarshalException("error marshalling arguments", e);
                    }
                        // By this point the map has already been serialized, so later changes to
                        // values on this side do not reach the remote copy.
                        ref.invoke(call);
                        // Void operation, so the call is released as soon as invoke returns.
                        ref.done(call);
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 4. Sends one object argument and reads no result.
         */
        public void addDocument(DocumentInterface document)
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 4 selects operations[4], void addDocument(DocumentInterface).
                        // removeDocument at 104 takes the same argument type, so the two numbers
                        // must not be exchanged.
                        RemoteCall call = ref.newCall(this, operations, 4, interfaceHash);
                        try
                        {
                                ObjectOutput out = call.getOutputStream();
                                // A null document is written as a null reference. Whether the
                                // remote method accepts null is decided on the remote side, not in
                                // this stub.
                                out.writeObject(document);
                    }
                    catch(IOException e)
                        {
                                // A document whose object graph cannot be serialized fails here,
                                // before anything is sent by invoke.
                                throw new MarshalException("error marshalling arguments", e);
                    }
                        // invoke returns only after the remote side has replied. For this void
                        // operation the reply carries no value, only success or an exception.
                        ref.invoke(call);
                        ref.done(call);
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 5. Sends name, value and type in that order.
         */
        public void addExtension(String name, String value, String type)
                throws ServiceException, RemoteException
            {
                // Three arguments, all written inside one inner try before the call is sent.
                try
                {
                        // Index 5 selects operations[5], the only entry that takes three strings.
                        RemoteCall call = ref.newCall(this, operations, 5, interfaceHash);
                        try
                        {
                                ObjectOutput out = call.getOutputStream();
                                // name, value and type are all Strings, so the compiler would not
                                // catch a reordering of these three writes. The remote side takes
                                // the first string as name, the second as value and the third as
                                // type.
                                out.writeObject(name);
                                // Second string in the stream.
                                out.writeObject(value);
                                // Third and last argument. After this the stream holds exactly
                                // what operations[5] declares.
                                out.writeObject(type);
                    }
                    catch(IOException e)
                        {
                                throw new MarshalException("error marshalling arguments", e);
                    }
                        // Reached only when all three writes succeeded.
                        ref.invoke(call);
                        ref.done(call);
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 6. Sends one object argument and reads no result.
         */
        public void addGroup(GroupInterface group)
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 6 selects operations[6], void addGroup(GroupInterface).
                        // removeGroup uses 106 with the same argument type.
                        RemoteCall call = ref.newCall(this, operations, 6, interfaceHash);
                        try
                        {
                                ObjectOutput out = call.getOutputStream();
                                // If group is a stub for another remote object, the stub is
                                // serialized. The remote side then receives a reference to that
                                // object rather than a copy of its state.
                                out.writeObject(group);
                    }
                    catch(IOException e)
                        {
                                throw new MarshalException("error marshalling arguments", e);
                    }
                        // Like every void operation here, this call carries no return value, so no
                        // input stream is opened.
                        ref.invoke(call);
                        ref.done(call);
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 7. Sends one object argument and reads no result.
         */
        public void addImplementor(SoftwareComponentInterface component)
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 7 selects operations[7], void
                        // addImplementor(SoftwareComponentInterface). removeImplementor uses 107.
                        RemoteCall call = ref.newCall(this, operations, 7, interfaceHash);
                        try
                        {
                                ObjectOutput out = call.getOutputStream();
                                // The declared type is an interface, so the class actually written
                                // is whatever implementation the caller passes. That class must
                                // also be resolvable on the remote side, or the remote read of the
                                // argument fails.
                                out.writeObject(component);
                    }
                    catch(IOException e)
                        {
                                throw new MarshalException("error marshalling arguments", e);
                    }
                        // Sent only after the argument is fully in the stream.
                        ref.invoke(call);
                        ref.done(call);
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 8. Sends one string and reads no result.
         */
        public void addKeyword(String name)
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 8 selects operations[8], void addKeyword(java.lang.String).
                        // removeKeyword at 108 takes the same type but declares a narrower throws
                        // list.
                        RemoteCall call = ref.newCall(this, operations, 8, interfaceHash);
                        try
                        {
                                ObjectOutput out = call.getOutputStream();
                                // A single String argument. An empty string and null travel as
                                // distinct values, so the remote side can tell them apart.
                                out.writeObject(name);
                    }
                    catch(IOException e)
                        {
                                throw new MarshalException("error marshalling arguments", e);
                    }
                        // Void operation. invoke completes the exchange, and done releases it on
                        // the next step.
                        ref.invoke(call);
                        ref.done(call);
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 9, the one-argument overload. Its number differs from the four-argument form,
         * so the two must not be swapped.
         */
        public void addNoteTextStore(TextStoreInterface tsi)
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 9 must match the one-argument signature in operations[9]. Using 10
                        // instead would make the remote side try to read four strings from a
                        // stream that holds one object.
                        RemoteCall call = ref.newCall(this, operations, 9, interfaceHash);
                        try
                        {
                                ObjectOutput out = call.getOutputStream();
                                // tsi is written as one object, and its state crosses only as far
                                // as its class lets serialization reach.
                                out.writeObject(tsi);
                    }
                    catch(IOException e)
                        {
                                throw new MarshalException("error marshalling arguments", e);
                    }
                        // No reply value is expected for this overload, unlike the four-argument
                        // form, which returns a TextStoreInterface.
                        ref.invoke(call);
                        ref.done(call);
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 10. Sends four strings in parameter order and returns the text store the
         * remote side reads back.
         */
        public TextStoreInterface addNoteTextStore(String tsname, String textrole, String seclevel, String tstype)
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 10 selects the four-string overload. It is the first method in
                        // this class that both sends arguments and reads a result.
                        RemoteCall call = ref.newCall(this, operations, 10, interfaceHash);
                        try
                        {
                                ObjectOutput out = call.getOutputStream();
                                // Four writes of the same type follow, so their order is the only
                                // thing telling the remote side which string is which parameter.
                                out.writeObject(tsname);
                                // Second of the four strings.
                                out.writeObject(textrole);
                                // Third of the four strings.
                                out.writeObject(seclevel);
                                // Fourth and last string. All four must be present before invoke,
                                // or the remote read of the arguments would fail.
                                out.writeObject(tstype);
                    }
                    catch(IOException e)
                        {
                                throw new MarshalException("error marshalling arguments", e);
                    }
                        // The reply is read only after invoke. If the remote method failed, invoke
                        // throws and the input stream is never opened.
                        ref.invoke(call);
                        // Declared before the inner try so it is still in scope for the return
                        // after the finally block. The compiler accepts that return because every
                        // catch below ends in a throw.
                        TextStoreInterface result;
                        try
                        {
                                // The result is read only after invoke returns normally. A thrown
                                // remote exception never gets here.
                                ObjectInput in = call.getInputStream();
                                // A null result passes the cast and is returned as null. A result
                                // of another type fails with ClassCastException, which the
                                // RuntimeException clause rethrows unwrapped.
                                result = (TextStoreInterface) in.readObject();
                    }
                    catch(IOException e)
                        {
                                // Covers a stream that ends early or holds malformed data. The
                                // UnmarshalException thrown here is a RemoteException, so the
                                // outer RemoteException clause passes it on unchanged.
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    catch(ClassNotFoundException e)
                        {
                                // Raised when the class of the returned object cannot be loaded on
                                // this side. Like a stream failure, it becomes UnmarshalException.
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    finally
                        {
                                // In finally so the call is released whether reading the result
                                // succeeds or throws.
                                ref.done(call);
                    }
                        // done has already run in the finally block by this point, so returning
                        // does not leave the call open.
                        return result;
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 11, the one-argument overload of addObjectProperty.
         */
        public void addObjectProperty(PropertyInterface oprop)
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 11 is the one-argument overload and 12 is the four-string one.
                        // Both differ from removeObjectProperty at 110, which takes the same
                        // PropertyInterface type as this one.
                        RemoteCall call = ref.newCall(this, operations, 11, interfaceHash);
                        try
                        {
                                ObjectOutput out = call.getOutputStream();
                                // One object goes out, carrying whatever fields its class
                                // serializes.
                                out.writeObject(oprop);
                    }
                    catch(IOException e)
                        {
                                throw new MarshalException("error marshalling arguments", e);
                    }
                        // Sent once oprop is in the stream.
                        ref.invoke(call);
                        ref.done(call);
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 12, the four-string overload. Sends key, value, group and name in that order.
         */
        public void addObjectProperty(String key, String value, String group, String name)
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 12 selects operations[12], void addObjectProperty with four
                        // java.lang.String parameters.
                        RemoteCall call = ref.newCall(this, operations, 12, interfaceHash);
                        try
                        {
                                ObjectOutput out = call.getOutputStream();
                                // key, value, group and name share one type, so swapping two of
                                // these writes would still compile. The remote side would then
                                // store each string under the wrong parameter.
                                out.writeObject(key);
                                // Second string in the stream, after key.
                                out.writeObject(value);
                                // Third string, after value.
                                out.writeObject(group);
                                // Last string in the stream.
                                out.writeObject(name);
                    }
                    catch(IOException e)
                        {
                                throw new MarshalException("error marshalling arguments", e);
                    }
                        // All four strings are written before invoke sends the call.
                        ref.invoke(call);
                        ref.done(call);
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 13. Both lists are serialized whole, in parameter order. All their elements
         * must be serializable.
         */
        public void addPermissions(List identities, List defaultPermissions)
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 13 selects operations[13]. removePermissions at 111 has the
                        // identical two-List signature, so only this number separates adding from
                        // removing.
                        RemoteCall call = ref.newCall(this, operations, 13, interfaceHash);
                        try
                        {
                                ObjectOutput out = call.getOutputStream();
                                // Written first, so the remote side reads it as identities.
                                // identities and defaultPermissions are both raw Lists, so the
                                // compiler cannot catch a swap.
                                out.writeObject(identities);
                                // If the caller passes the same list for both parameters, this
                                // write becomes a back-reference. The remote side then receives
                                // one list object in both positions.
                                out.writeObject(defaultPermissions);
                    }
                    catch(IOException e)
                        {
                                throw new MarshalException("error marshalling arguments", e);
                    }
                        // Both lists are fully serialized before the call goes out.
                        ref.invoke(call);
                        ref.done(call);
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 14. Sends identifier, then rpi.
         */
        public void addProcessorInterface(String identifier, ProcessorInterface rpi)
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 14 selects operations[14], which pairs a String identifier with a
                        // ProcessorInterface.
                        RemoteCall call = ref.newCall(this, operations, 14, interfaceHash);
                        try
                        {
                                ObjectOutput out = call.getOutputStream();
                                // identifier comes before rpi in the stream, matching the
                                // parameter order in the operations signature.
                                out.writeObject(identifier);
                                // rpi is copied unless it is an exported remote object. Changes
                                // the remote side makes to a copy are not seen through the
                                // caller's instance.
                                out.writeObject(rpi);
                    }
                    catch(IOException e)
                        {
                                throw new MarshalException("error marshalling arguments", e);
                    }
                        // Sent once both arguments are in the stream.
                        ref.invoke(call);
                        ref.done(call);
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 15. Sends one object argument and reads no result.
         */
        public void addPrompt(BaseOMRPromptInterface prompt)
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 15 selects operations[15], void addPrompt(BaseOMRPromptInterface).
                        // setPrompt and removePrompt take the same type at 134 and 112.
                        RemoteCall call = ref.newCall(this, operations, 15, interfaceHash);
                        try
                        {
                                ObjectOutput out = call.getOutputStream();
                                // A single object write. An IOException here, such as
                                // NotSerializableException, becomes MarshalException through the
                                // inner catch.
                                out.writeObject(prompt);
                    }
                    catch(IOException e)
                        {
                                throw new MarshalException("error marshalling arguments", e);
                    }
                        // Sent after the prompt is written.
                        ref.invoke(call);
                        ref.done(call);
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 16. Sends one object argument and reads no result.
         */
        public void addPropertySet(PropertySetInterface psi)
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 16 selects operations[16]. removePropertySet takes the same
                        // argument type at 113.
                        RemoteCall call = ref.newCall(this, operations, 16, interfaceHash);
                        try
                        {
                                ObjectOutput out = call.getOutputStream();
                                // psi crosses as one object graph in this single write.
                                out.writeObject(psi);
                    }
                    catch(IOException e)
                        {
                                throw new MarshalException("error marshalling arguments", e);
                    }
                        // Reached only if psi serialized without error.
                        ref.invoke(call);
                        ref.done(call);
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 17. Sends one object argument and reads no result.
         */
        public void addRemark(RemarksInterface ri)
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 17 selects operations[17], void addRemark(RemarksInterface).
                        RemoteCall call = ref.newCall(this, operations, 17, interfaceHash);
                        try
                        {
                                ObjectOutput out = call.getOutputStream();
                                // Only one remark is sent. setRemarksList at 136 is the operation
                                // that sends a whole list.
                                out.writeObject(ri);
                    }
                    catch(IOException e)
                        {
                                throw new MarshalException("error marshalling arguments", e);
                    }
                        // The remark has been written, so the call can go out.
                        ref.invoke(call);
                        ref.done(call);
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 18. Sends one object argument and reads no result.
         */
        public void addResponsibleParty(Responsibility responsibility)
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 18 selects operations[18]. removeResponsibleParty at 114 and
                        // removeResponsiblePartyByIdentity at 115 take the same Responsibility
                        // type, so three numbers must stay distinct.
                        RemoteCall call = ref.newCall(this, operations, 18, interfaceHash);
                        try
                        {
                                ObjectOutput out = call.getOutputStream();
                                // responsibility is written as one object, and a null reference is
                                // written as null.
                                out.writeObject(responsibility);
                    }
                    catch(IOException e)
                        {
                                throw new MarshalException("error marshalling arguments", e);
                    }
                        // Sent after the argument is complete.
                        ref.invoke(call);
                        ref.done(call);
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 19. Declares only RemoteException, so there is no ServiceException clause. Any
         * other checked exception comes back as UnexpectedException.
         */
        public void addTransactionListener(MetadataInterface metadata)
                throws RemoteException
            {
                try
                {
                        // Index 19 selects operations[19], which takes a MetadataInterface.
                        // transactionEvent at 141 takes the same type, and only the numbers keep
                        // the two operations apart.
                        RemoteCall call = ref.newCall(this, operations, 19, interfaceHash);
                        try
                        {
                                ObjectOutput out = call.getOutputStream();
                                // If metadata is an exported remote object or a stub for one, the
                                // remote side receives a remote reference to it rather than a
                                // copy.
                                out.writeObject(metadata);
                    }
                    catch(IOException e)
                        {
                                throw new MarshalException("error marshalling arguments", e);
                    }
                        // invoke's throws Exception is still handled by the final clause below,
                        // even though this method declares only RemoteException.
                        ref.invoke(call);
                        ref.done(call);
            }       catch(RuntimeException e)
                {
                        // Unchecked exceptions pass through unwrapped, whether they were raised
                        // locally or by the remote method.
                        throw e;
            }       catch(RemoteException e)
                {
                        // Transport and marshalling failures stop here as RemoteException. There
                        // is no ServiceException clause because this method does not declare that
                        // type.
                        throw e;
            } catch(Exception e)
                {
                        // A ServiceException coming back from invoke would land here and be
                        // wrapped, because this signature does not allow it to be thrown as it is.
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 20. Sends one object argument and reads no result.
         */
        public void addUsedByPrototype(MetadataInterface prototype)
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 20 selects operations[20]. removeUsedByPrototype uses 116 and
                        // setUsingPrototype uses 138 with the same argument type.
                        RemoteCall call = ref.newCall(this, operations, 20, interfaceHash);
                        try
                        {
                                ObjectOutput out = call.getOutputStream();
                                // prototype is written once, and a null reference is sent as null.
                                out.writeObject(prototype);
                    }
                    catch(IOException e)
                        {
                                throw new MarshalException("error marshalling arguments", e);
                    }
                        // Sent once the argument is in the stream.
                        ref.invoke(call);
                        ref.done(call);
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 21. Takes no arguments and returns nothing.
         */
        public void checkin()
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 21 selects operations[21], void checkin(). checkout at 22 and
                        // uncheckout at 142 are also no-argument operations, so their numbers are
                        // the only difference on the wire.
                        RemoteCall call = ref.newCall(this, operations, 21, interfaceHash);
                        // With no arguments, no output stream is fetched. invoke sends the call
                        // with nothing written beyond what newCall set up.
                        ref.invoke(call);
                        // No result follows for this void call.
                        ref.done(call);
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 22. Takes no arguments and returns nothing.
         */
        public void checkout()
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 22 selects operations[22], void checkout().
                        RemoteCall call = ref.newCall(this, operations, 22, interfaceHash);
                        // Nothing is written before invoke for a no-argument operation.
                        ref.invoke(call);
                        // Released right after invoke, since there is no reply value to read.
                        ref.done(call);
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 23. Takes no arguments and returns nothing.
         */
        public void commit()
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 23 selects operations[23], void commit(). rollback at 117 has the
                        // same empty signature.
                        RemoteCall call = ref.newCall(this, operations, 23, interfaceHash);
                        // Sends the call straight away, since there are no arguments to write.
                        ref.invoke(call);
                        // done follows invoke directly, and no result stream is opened for a void
                        // call.
                        ref.done(call);
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 24. Sends destinationFolder, then objectName, and returns the object the
         * remote side reports for the copy.
         */
        public MetadataInterface copyTo(FolderInterface destinationFolder, String objectName)
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 24 selects operations[24], the only entry taking a FolderInterface
                        // and a String together. moveTo at 100 takes the folder alone and returns
                        // nothing.
                        RemoteCall call = ref.newCall(this, operations, 24, interfaceHash);
                        try
                        {
                                ObjectOutput out = call.getOutputStream();
                                // destinationFolder is written before objectName, matching the
                                // order in the operations signature.
                                out.writeObject(destinationFolder);
                                // objectName is the last argument written.
                                out.writeObject(objectName);
                    }
                    catch(IOException e)
                        {
                                throw new MarshalException("error marshalling arguments", e);
                    }
                        // Both arguments are in the stream. The reply either carries the returned
                        // object or makes invoke throw.
                        ref.invoke(call);
                        // Declared outside the inner try so the finally block and the return can
                        // both use it.
                        MetadataInterface result;
                        try
                        {
                                // Opened only after invoke returned normally.
                                ObjectInput in = call.getInputStream();
                                // The result is whatever MetadataInterface implementation the
                                // remote side wrote. If that is a remote object, the caller gets a
                                // stub, and later calls on it go back over RMI.
                                result = (MetadataInterface) in.readObject();
                    }
                    catch(IOException e)
                        {
                                // A truncated or corrupt reply lands here and becomes
                                // UnmarshalException. The outer RemoteException clause then
                                // rethrows it unchanged.
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    catch(ClassNotFoundException e)
                        {
                                // Kept separate from the IOException clause because
                                // ClassNotFoundException is not an IOException. Both end as the
                                // same UnmarshalException message.
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    finally
                        {
                                // Runs on success and on every failure in the read. A
                                // ClassCastException from the cast therefore still releases the
                                // call before it leaves through the RuntimeException clause.
                                ref.done(call);
                    }
                        // result is definitely assigned here, because each catch above throws.
                        return result;
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 25. Sends one string and returns a primitive int.
         */
        public int countAssociatedObjects(String associationType)
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 25 selects operations[25], the first entry returning a primitive
                        // int.
                        RemoteCall call = ref.newCall(this, operations, 25, interfaceHash);
                        try
                        {
                                ObjectOutput out = call.getOutputStream();
                                // associationType goes out as an object, even though the result
                                // comes back as a primitive.
                                out.writeObject(associationType);
                    }
                    catch(IOException e)
                        {
                                throw new MarshalException("error marshalling arguments", e);
                    }
                        // The argument is written, so the call goes out.
                        ref.invoke(call);
                        // A primitive int needs no cast and cannot be null.
                        int result;
                        try
                        {
                                // The input stream is requested only after invoke, on the same
                                // call.
                                ObjectInput in = call.getInputStream();
                                // A primitive result is read with readInt to match a primitive
                                // write on the other side. No class is loaded, so there is no
                                // ClassNotFoundException clause.
                                result = in.readInt();
                    }
                    catch(IOException e)
                        {
                                // If the reply holds fewer than four bytes, readInt throws
                                // EOFException, an IOException, and it becomes UnmarshalException
                                // here.
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    finally
                        {
                                // Releases the call whether readInt succeeded or failed.
                                ref.done(call);
                    }
                        // Worked case: a reply whose four bytes are 0, 0, 0, 7 yields 7. readInt
                        // reads big-endian, so the most significant byte comes first.
                        return result;
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 26. Takes no arguments and returns nothing.
         */
        public void delete()
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 26 selects operations[26], void delete(). destroy at 29 and
                        // setDeleted at 121 are other no-argument operations, and each must keep
                        // its own number.
                        RemoteCall call = ref.newCall(this, operations, 26, interfaceHash);
                        // No arguments to write, so the call is sent at once.
                        ref.invoke(call);
                        // No result is read for this void call.
                        ref.done(call);
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 27. Sends one string and reads no result.
         */
        public void deleteAttribute(String key)
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 27 selects operations[27], which takes one key. deleteAttributes
                        // at 28 takes a List instead.
                        RemoteCall call = ref.newCall(this, operations, 27, interfaceHash);
                        try
                        {
                                ObjectOutput out = call.getOutputStream();
                                // key is the only value written before invoke.
                                out.writeObject(key);
                    }
                    catch(IOException e)
                        {
                                throw new MarshalException("error marshalling arguments", e);
                    }
                        // Sent after the key is written.
                        ref.invoke(call);
                        ref.done(call);
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 28. The list is serialized whole; a null list is sent as null.
         */
        public void deleteAttributes(List keySet)
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 28 selects operations[28], void deleteAttributes(java.util.List).
                        RemoteCall call = ref.newCall(this, operations, 28, interfaceHash);
                        try
                        {
                                ObjectOutput out = call.getOutputStream();
                                // The elements are not type-checked here. Whatever the caller put
                                // in the raw List is serialized as it is.
                                out.writeObject(keySet);
                    }
                    catch(IOException e)
                        {
                                throw new MarshalException("error marshalling arguments", e);
                    }
                        // The whole list is in the stream when the call goes out.
                        ref.invoke(call);
                        ref.done(call);
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 29. Declares only RemoteException, so any other checked exception comes back
         * as UnexpectedException.
         */
        public void destroy()
                throws RemoteException
            {
                try
                {
                        // Index 29 selects operations[29], void destroy().
                        RemoteCall call = ref.newCall(this, operations, 29, interfaceHash);
                        // Nothing is written, so invoke follows newCall directly.
                        ref.invoke(call);
                        // Reached only when invoke returned normally.
                        ref.done(call);
            }       catch(RuntimeException e)
                {
                        // Unchecked exceptions come back with the type they were raised with, not
                        // wrapped.
                        throw e;
            }       catch(RemoteException e)
                {
                        // Covers failures to open, send or release the call.
                        throw e;
            } catch(Exception e)
                {
                        // This method declares only RemoteException, so any other checked
                        // exception is wrapped here.
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 30. Returns a list serialized whole by the remote side, so it is a local copy
         * on this side.
         */
        public List getAccessControls()
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 30 selects operations[30], the first no-argument entry that
                        // returns a value.
                        RemoteCall call = ref.newCall(this, operations, 30, interfaceHash);
                        // Nothing is written, so invoke is called straight after newCall.
                        ref.invoke(call);
                        // Declared outside the inner try so both the finally block and the return
                        // can see it.
                        List result;
                        try
                        {
                                // This stream reads the reply, separate from the output stream
                                // used for arguments in other methods.
                                ObjectInput in = call.getInputStream();
                                // The cast checks only that the object is a List. Its elements are
                                // not checked, so a wrong element type would show up only as a
                                // ClassCastException where the caller uses that element.
                                result = (List) in.readObject();
                    }
                    catch(IOException e)
                        {
                                // Stream failures while reading the list, including failures while
                                // deserializing one of its elements, end up here as
                                // UnmarshalException.
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    catch(ClassNotFoundException e)
                        {
                                // Raised when the class of the list, or of any element in it,
                                // cannot be loaded on this side.
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    finally
                        {
                                // Releases the call whether the list was read, a stream error
                                // occurred, or a class could not be found.
                                ref.done(call);
                    }
                        // The caller owns this list. Changing it does not change the remote
                        // object's state.
                        return result;
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 31. Sends the key and returns a string, which may be null.
         */
        public String getAttribute(String key)
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 31 selects operations[31], java.lang.String
                        // getAttribute(java.lang.String).
                        RemoteCall call = ref.newCall(this, operations, 31, interfaceHash);
                        try
                        {
                                ObjectOutput out = call.getOutputStream();
                                // The key is written before invoke, and the result is read after
                                // it, on the same call.
                                out.writeObject(key);
                    }
                    catch(IOException e)
                        {
                                throw new MarshalException("error marshalling arguments", e);
                    }
                        // The key is in the stream, so the call goes out.
                        ref.invoke(call);
                        // Declared before the inner try so it is still in scope for the return
                        // after the finally block.
                        String result;
                        try
                        {
                                ObjectInput in = call.getInputStream();
                                // A non-String result fails the cast with ClassCastException. The
                                // inner clauses do not catch it, so it leaves through the
                                // RuntimeException clause after done has run.
                                result = (String) in.readObject();
                    }
                    catch(IOException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    catch(ClassNotFoundException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    finally
                        {
                                ref.done(call);
                    }
                        // A null from the remote side is returned as null.
                        return result;
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 32. Returns a map serialized whole by the remote side.
         */
        public Map getAttributes()
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 32 selects operations[32], java.util.Map getAttributes().
                        RemoteCall call = ref.newCall(this, operations, 32, interfaceHash);
                        ref.invoke(call);
                        Map result;
                        try
                        {
                                ObjectInput in = call.getInputStream();
                                // Like the List casts, the Map cast checks only the outer type.
                                // Keys and values are not checked.
                                result = (Map) in.readObject();
                    }
                    catch(IOException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    catch(ClassNotFoundException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    finally
                        {
                                ref.done(call);
                    }
                        // The map belongs to the caller from here on, and puts into it stay local.
                        return result;
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 33. Takes no arguments and returns one object.
         */
        public AuthorizationUtilInterface getAuthorizationUtil()
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 33 selects operations[33], the only getter returning
                        // AuthorizationUtilInterface.
                        RemoteCall call = ref.newCall(this, operations, 33, interfaceHash);
                        ref.invoke(call);
                        AuthorizationUtilInterface result;
                        try
                        {
                                ObjectInput in = call.getInputStream();
                                // If the remote side returns an exported remote object, the stream
                                // hands back a stub for it, and calls on that stub go over RMI in
                                // turn.
                                result = (AuthorizationUtilInterface) in.readObject();
                    }
                    catch(IOException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    catch(ClassNotFoundException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    finally
                        {
                                ref.done(call);
                    }
                        return result;
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 34. Takes no arguments and returns one object.
         */
        public PublicObjectContainerInterface getContainer()
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 34 selects operations[34], the PublicObjectContainerInterface
                        // getter.
                        RemoteCall call = ref.newCall(this, operations, 34, interfaceHash);
                        ref.invoke(call);
                        PublicObjectContainerInterface result;
                        try
                        {
                                ObjectInput in = call.getInputStream();
                                // A result of any other type raises ClassCastException here. The
                                // finally block still runs done before it propagates.
                                result = (PublicObjectContainerInterface) in.readObject();
                    }
                    catch(IOException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    catch(ClassNotFoundException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    finally
                        {
                                ref.done(call);
                    }
                        return result;
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 35. The Date arrives as a serialized copy.
         */
        public Date getCreateDate()
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 35 selects operations[35], java.util.Date getCreateDate().
                        RemoteCall call = ref.newCall(this, operations, 35, interfaceHash);
                        ref.invoke(call);
                        Date result;
                        try
                        {
                                ObjectInput in = call.getInputStream();
                                // Date is mutable. Calling setTime on this copy changes only this
                                // side.
                                result = (Date) in.readObject();
                    }
                    catch(IOException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    catch(ClassNotFoundException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    finally
                        {
                                ref.done(call);
                    }
                        // Returned as read, with no copy beyond the one serialization already
                        // made.
                        return result;
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 36. Takes no arguments and returns a string.
         */
        public String getCreatedBy()
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 36 selects operations[36].
                        RemoteCall call = ref.newCall(this, operations, 36, interfaceHash);
                        ref.invoke(call);
                        String result;
                        try
                        {
                                ObjectInput in = call.getInputStream();
                                // Strings are rebuilt as new objects on this side, so compare them
                                // with equals rather than ==.
                                result = (String) in.readObject();
                    }
                    catch(IOException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    catch(ClassNotFoundException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    finally
                        {
                                ref.done(call);
                    }
                        return result;
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 37. Takes no arguments and returns a string.
         */
        public String getDatabaseKey()
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 37 selects operations[37]. The matching setter, setDatabaseKey, is
                        // 120.
                        RemoteCall call = ref.newCall(this, operations, 37, interfaceHash);
                        ref.invoke(call);
                        String result;
                        try
                        {
                                ObjectInput in = call.getInputStream();
                                // The value is taken exactly as the remote side wrote it, null
                                // included.
                                result = (String) in.readObject();
                    }
                    catch(IOException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    catch(ClassNotFoundException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    finally
                        {
                                ref.done(call);
                    }
                        return result;
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 38. Declares only RemoteException, so there is no ServiceException clause.
         */
        public String getDescription()
                throws RemoteException
            {
                try
                {
                        // Index 38 selects operations[38], java.lang.String getDescription().
                        // setDescription uses 122.
                        RemoteCall call = ref.newCall(this, operations, 38, interfaceHash);
                        ref.invoke(call);
                        String result;
                        try
                        {
                                ObjectInput in = call.getInputStream();
                                // Read after invoke, from the same call that newCall opened.
                                result = (String) in.readObject();
                    }
                    catch(IOException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    catch(ClassNotFoundException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    finally
                        {
                                ref.done(call);
                    }
                        return result;
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        // RemoteException subclasses from the reads above, such as
                        // UnmarshalException, leave here unchanged.
                        throw e;
            } catch(Exception e)
                {
                        // Without a ServiceException clause, any checked exception that invoke
                        // surfaces other than RemoteException is wrapped here.
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 39. Returns a list serialized whole by the remote side.
         */
        public List getDocuments()
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 39 selects operations[39]. setDocuments at 123 sends a list the
                        // other way.
                        RemoteCall call = ref.newCall(this, operations, 39, interfaceHash);
                        ref.invoke(call);
                        List result;
                        try
                        {
                                ObjectInput in = call.getInputStream();
                                // The list and all its elements are deserialized before the cast.
                                // A class missing on this side therefore fails the whole read with
                                // ClassNotFoundException.
                                result = (List) in.readObject();
                    }
                    catch(IOException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    catch(ClassNotFoundException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    finally
                        {
                                ref.done(call);
                    }
                        return result;
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * IllegalStateException is unchecked. When raised remotely, it is rethrown unchanged by
         * the RuntimeException clause.
         */
        public String getEntityKey()
                throws ServiceException, IllegalStateException, RemoteException
            {
                try
                {
                        // Index 40 selects operations[40], java.lang.String getEntityKey().
                        RemoteCall call = ref.newCall(this, operations, 40, interfaceHash);
                        ref.invoke(call);
                        String result;
                        try
                        {
                                ObjectInput in = call.getInputStream();
                                // The String result is read as one object, and a null comes back
                                // as null.
                                result = (String) in.readObject();
                    }
                    catch(IOException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    catch(ClassNotFoundException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    finally
                        {
                                ref.done(call);
                    }
                        return result;
            }       catch(RuntimeException e)
                {
                        // An IllegalStateException raised on the remote side is rethrown here with
                        // the same type.
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 41. Takes no arguments and returns a string.
         */
        public String getEntityURL()
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 41 selects operations[41].
                        RemoteCall call = ref.newCall(this, operations, 41, interfaceHash);
                        ref.invoke(call);
                        String result;
                        try
                        {
                                ObjectInput in = call.getInputStream();
                                // The result is returned as a plain String, so this stub does no
                                // parsing or validation of it.
                                result = (String) in.readObject();
                    }
                    catch(IOException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    catch(ClassNotFoundException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    finally
                        {
                                ref.done(call);
                    }
                        return result;
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 42. Returns a list serialized whole by the remote side.
         */
        public List getExtensions()
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 42 selects operations[42]. setExtensions at 124 is the matching
                        // setter.
                        RemoteCall call = ref.newCall(this, operations, 42, interfaceHash);
                        ref.invoke(call);
                        List result;
                        try
                        {
                                ObjectInput in = call.getInputStream();
                                // Raw List cast. The elements are whatever the remote side put in.
                                result = (List) in.readObject();
                    }
                    catch(IOException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    catch(ClassNotFoundException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    finally
                        {
                                ref.done(call);
                    }
                        return result;
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 43. Declares only RemoteException, so there is no ServiceException clause.
         */
        public String getGUID()
                throws RemoteException
            {
                try
                {
                        // Index 43 selects operations[43]. setGUID is 125.
                        RemoteCall call = ref.newCall(this, operations, 43, interfaceHash);
                        ref.invoke(call);
                        String result;
                        try
                        {
                                ObjectInput in = call.getInputStream();
                                // Read exactly as written, with no format check on the string
                                // here.
                                result = (String) in.readObject();
                    }
                    catch(IOException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    catch(ClassNotFoundException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    finally
                        {
                                ref.done(call);
                    }
                        return result;
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        // With only RemoteException declared, a ServiceException surfaced by
                        // invoke is wrapped in UnexpectedException here and kept as its cause.
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 44. Returns a list serialized whole by the remote side.
         */
        public List getGroups()
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 44 selects operations[44]. setGroups at 126, addGroup at 6 and
                        // removeGroup at 106 use other numbers.
                        RemoteCall call = ref.newCall(this, operations, 44, interfaceHash);
                        ref.invoke(call);
                        List result;
                        try
                        {
                                ObjectInput in = call.getInputStream();
                                // A fresh list is built on this side for each call. Two calls
                                // therefore return two distinct list objects, even when nothing
                                // changed remotely.
                                result = (List) in.readObject();
                    }
                    catch(IOException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    catch(ClassNotFoundException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    finally
                        {
                                ref.done(call);
                    }
                        return result;
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 45. Takes no arguments and returns a string.
         */
        public String getIdentifier()
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 45 selects operations[45].
                        RemoteCall call = ref.newCall(this, operations, 45, interfaceHash);
                        ref.invoke(call);
                        String result;
                        try
                        {
                                ObjectInput in = call.getInputStream();
                                // A String result, read as one object.
                                result = (String) in.readObject();
                    }
                    catch(IOException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    catch(ClassNotFoundException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    finally
                        {
                                ref.done(call);
                    }
                        return result;
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 46. Returns a list serialized whole by the remote side.
         */
        public List getIdentities()
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 46 selects operations[46].
                        RemoteCall call = ref.newCall(this, operations, 46, interfaceHash);
                        ref.invoke(call);
                        List result;
                        try
                        {
                                ObjectInput in = call.getInputStream();
                                // Raw List, checked only as a List here.
                                result = (List) in.readObject();
                    }
                    catch(IOException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    catch(ClassNotFoundException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    finally
                        {
                                ref.done(call);
                    }
                        return result;
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 47. Returns a list serialized whole by the remote side.
         */
        public List getImplementors()
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 47 selects operations[47]. addImplementor is 7 and
                        // removeImplementor is 107.
                        RemoteCall call = ref.newCall(this, operations, 47, interfaceHash);
                        ref.invoke(call);
                        List result;
                        try
                        {
                                ObjectInput in = call.getInputStream();
                                // Each element is deserialized along with the list, so every
                                // element's class must be loadable here.
                                result = (List) in.readObject();
                    }
                    catch(IOException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    catch(ClassNotFoundException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    finally
                        {
                                ref.done(call);
                    }
                        return result;
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 48. Returns a primitive boolean read with readBoolean.
         */
        public boolean getIsShared()
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 48 selects operations[48]. The setter setIsShared at 127 also
                        // returns a boolean.
                        RemoteCall call = ref.newCall(this, operations, 48, interfaceHash);
                        ref.invoke(call);
                        // A primitive needs no cast and cannot be null.
                        boolean result;
                        try
                        {
                                ObjectInput in = call.getInputStream();
                                // readBoolean reads one byte and treats any nonzero value as true.
                                // An empty reply raises EOFException instead.
                                result = in.readBoolean();
                    }
                    catch(IOException e)
                        {
                                // IOException is the only checked failure a primitive read can
                                // raise, so there is no ClassNotFoundException clause.
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    finally
                        {
                                // Releases the call after the single byte is read, or after the
                                // read fails.
                                ref.done(call);
                    }
                        return result;
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 49. Declares only RemoteException, so there is no ServiceException clause.
         */
        public List getKeywords()
                throws RemoteException
            {
                try
                {
                        // Index 49 selects operations[49]. setKeywords is 128.
                        RemoteCall call = ref.newCall(this, operations, 49, interfaceHash);
                        ref.invoke(call);
                        List result;
                        try
                        {
                                ObjectInput in = call.getInputStream();
                                // The result is a raw List, and its element types are not checked
                                // here.
                                result = (List) in.readObject();
                    }
                    catch(IOException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    catch(ClassNotFoundException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    finally
                        {
                                ref.done(call);
                    }
                        return result;
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        // Wraps any checked exception other than RemoteException, since
                        // RemoteException is the only one declared.
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 50. Takes no arguments and returns a string.
         */
        public String getLockedBy()
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 50 selects operations[50].
                        RemoteCall call = ref.newCall(this, operations, 50, interfaceHash);
                        ref.invoke(call);
                        String result;
                        try
                        {
                                ObjectInput in = call.getInputStream();
                                // null is a valid result and is returned unchanged.
                                result = (String) in.readObject();
                    }
                    catch(IOException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    catch(ClassNotFoundException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    finally
                        {
                                ref.done(call);
                    }
                        return result;
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 51. Takes no arguments and returns a string.
         */
        public String getModifiedBy()
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 51 selects operations[51].
                        RemoteCall call = ref.newCall(this, operations, 51, interfaceHash);
                        ref.invoke(call);
                        String result;
                        try
                        {
                                ObjectInput in = call.getInputStream();
                                // Read as one String object after invoke.
                                result = (String) in.readObject();
                    }
                    catch(IOException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    catch(ClassNotFoundException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    finally
                        {
                                ref.done(call);
                    }
                        return result;
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 52. The Date arrives as a serialized copy.
         */
        public Date getModifyDate()
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 52 selects operations[52]. getCreateDate at 35 has the same shape.
                        RemoteCall call = ref.newCall(this, operations, 52, interfaceHash);
                        ref.invoke(call);
                        Date result;
                        try
                        {
                                ObjectInput in = call.getInputStream();
                                // A fresh Date is built for each call, so two calls never return
                                // the same instance.
                                result = (Date) in.readObject();
                    }
                    catch(IOException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    catch(ClassNotFoundException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    finally
                        {
                                ref.done(call);
                    }
                        return result;
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 53. Declares only RemoteException, so there is no ServiceException clause.
         */
        public String getName()
                throws RemoteException
            {
                try
                {
                        // Index 53 selects operations[53]. setName is 129.
                        RemoteCall call = ref.newCall(this, operations, 53, interfaceHash);
                        ref.invoke(call);
                        String result;
                        try
                        {
                                ObjectInput in = call.getInputStream();
                                // The cast accepts a String or null. Anything else fails here and
                                // passes through unwrapped.
                                result = (String) in.readObject();
                    }
                    catch(IOException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    catch(ClassNotFoundException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    finally
                        {
                                ref.done(call);
                    }
                        return result;
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 54. Sends role, then securityLevel, and returns one text store.
         */
        public TextStoreInterface getNoteTextStore(String role, String securityLevel)
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 54 selects operations[54], the lookup that takes two strings.
                        RemoteCall call = ref.newCall(this, operations, 54, interfaceHash);
                        try
                        {
                                ObjectOutput out = call.getOutputStream();
                                // role is written before securityLevel. Both are Strings, so their
                                // order is the only thing telling them apart on the remote side.
                                out.writeObject(role);
                                // The last argument, written right after role.
                                out.writeObject(securityLevel);
                    }
                    catch(IOException e)
                        {
                                throw new MarshalException("error marshalling arguments", e);
                    }
                        ref.invoke(call);
                        TextStoreInterface result;
                        try
                        {
                                ObjectInput in = call.getInputStream();
                                // The single text store returned, or null if the remote side wrote
                                // null.
                                result = (TextStoreInterface) in.readObject();
                    }
                    catch(IOException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    catch(ClassNotFoundException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    finally
                        {
                                ref.done(call);
                    }
                        return result;
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 55. Returns a list serialized whole by the remote side.
         */
        public List getNoteTextStores()
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 55 selects operations[55]. setNoteTextStores is 130.
                        RemoteCall call = ref.newCall(this, operations, 55, interfaceHash);
                        ref.invoke(call);
                        List result;
                        try
                        {
                                ObjectInput in = call.getInputStream();
                                // The whole list of stores comes back in one read.
                                result = (List) in.readObject();
                    }
                    catch(IOException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    catch(ClassNotFoundException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    finally
                        {
                                ref.done(call);
                    }
                        return result;
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 56. Sends role and returns a list.
         */
        public List getNoteTextStoresByRole(String role)
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 56 selects operations[56].
                        RemoteCall call = ref.newCall(this, operations, 56, interfaceHash);
                        try
                        {
                                ObjectOutput out = call.getOutputStream();
                                // Only role is written. getNoteTextStore at 54 also sends a
                                // security level and returns one store rather than a list.
                                out.writeObject(role);
                    }
                    catch(IOException e)
                        {
                                throw new MarshalException("error marshalling arguments", e);
                    }
                        ref.invoke(call);
                        List result;
                        try
                        {
                                ObjectInput in = call.getInputStream();
                                // Raw List result, with its element types unchecked here.
                                result = (List) in.readObject();
                    }
                    catch(IOException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    catch(ClassNotFoundException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    finally
                        {
                                ref.done(call);
                    }
                        return result;
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 57. Returns a list serialized whole by the remote side.
         */
        public List getObjectProperties()
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 57 selects operations[57]. setObjectProperties is 131.
                        RemoteCall call = ref.newCall(this, operations, 57, interfaceHash);
                        ref.invoke(call);
                        List result;
                        try
                        {
                                ObjectInput in = call.getInputStream();
                                // Returns the list as it was deserialized, without checking any
                                // element.
                                result = (List) in.readObject();
                    }
                    catch(IOException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    catch(ClassNotFoundException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    finally
                        {
                                ref.done(call);
                    }
                        return result;
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 58. The URI arrives as a serialized copy.
         */
        public URI getObjectURI()
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 58 selects operations[58], the only entry returning java.net.URI.
                        RemoteCall call = ref.newCall(this, operations, 58, interfaceHash);
                        ref.invoke(call);
                        URI result;
                        try
                        {
                                ObjectInput in = call.getInputStream();
                                // URI is immutable, so this copy can be shared freely on this
                                // side.
                                result = (URI) in.readObject();
                    }
                    catch(IOException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    catch(ClassNotFoundException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    finally
                        {
                                ref.done(call);
                    }
                        return result;
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 59. Takes no arguments and returns one folder object.
         */
        public FolderInterface getParent()
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 59 selects operations[59]. getParents at 61 returns a list
                        // instead.
                        RemoteCall call = ref.newCall(this, operations, 59, interfaceHash);
                        ref.invoke(call);
                        FolderInterface result;
                        try
                        {
                                ObjectInput in = call.getInputStream();
                                // The folder may arrive as a copy or as a stub, depending on what
                                // the remote side wrote.
                                result = (FolderInterface) in.readObject();
                    }
                    catch(IOException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    catch(ClassNotFoundException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    finally
                        {
                                ref.done(call);
                    }
                        return result;
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 60. Sends repositoryId and returns a string.
         */
        public String getParentPath(String repositoryId)
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 60 selects operations[60].
                        RemoteCall call = ref.newCall(this, operations, 60, interfaceHash);
                        try
                        {
                                ObjectOutput out = call.getOutputStream();
                                // repositoryId is the only argument. getPath at 62 and getPaths at
                                // 64 take the same single String, so the index is what separates
                                // the three.
                                out.writeObject(repositoryId);
                    }
                    catch(IOException e)
                        {
                                throw new MarshalException("error marshalling arguments", e);
                    }
                        ref.invoke(call);
                        String result;
                        try
                        {
                                ObjectInput in = call.getInputStream();
                                // One string comes back per call.
                                result = (String) in.readObject();
                    }
                    catch(IOException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    catch(ClassNotFoundException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    finally
                        {
                                ref.done(call);
                    }
                        return result;
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 61. Returns a list serialized whole by the remote side.
         */
        public List getParents()
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 61 selects operations[61].
                        RemoteCall call = ref.newCall(this, operations, 61, interfaceHash);
                        ref.invoke(call);
                        List result;
                        try
                        {
                                ObjectInput in = call.getInputStream();
                                // Raw List holding whatever the remote side serialized.
                                result = (List) in.readObject();
                    }
                    catch(IOException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    catch(ClassNotFoundException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    finally
                        {
                                ref.done(call);
                    }
                        return result;
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 62. Sends repositoryId and returns a string.
         */
        public String getPath(String repositoryId)
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 62 selects operations[62]. Entries 60 and 64 take the same
                        // argument and must not be confused with it.
                        RemoteCall call = ref.newCall(this, operations, 62, interfaceHash);
                        try
                        {
                                ObjectOutput out = call.getOutputStream();
                                // Written as a String object.
                                out.writeObject(repositoryId);
                    }
                    catch(IOException e)
                        {
                                throw new MarshalException("error marshalling arguments", e);
                    }
                        ref.invoke(call);
                        String result;
                        try
                        {
                                ObjectInput in = call.getInputStream();
                                // A single String result. getPaths returns a List for the same
                                // argument.
                                result = (String) in.readObject();
                    }
                    catch(IOException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    catch(ClassNotFoundException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    finally
                        {
                                ref.done(call);
                    }
                        return result;
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * IllegalStateException is unchecked, so it passes through the RuntimeException clause
         * unchanged.
         */
        public PathUrl getPathUrl()
                throws ServiceException, IllegalStateException, RemoteException
            {
                try
                {
                        // Index 63 selects operations[63], the PathUrl getter.
                        RemoteCall call = ref.newCall(this, operations, 63, interfaceHash);
                        ref.invoke(call);
                        PathUrl result;
                        try
                        {
                                ObjectInput in = call.getInputStream();
                                // PathUrl must be resolvable on this side. Otherwise the read
                                // fails with ClassNotFoundException, which becomes
                                // UnmarshalException.
                                result = (PathUrl) in.readObject();
                    }
                    catch(IOException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    catch(ClassNotFoundException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    finally
                        {
                                ref.done(call);
                    }
                        return result;
            }       catch(RuntimeException e)
                {
                        // A remote IllegalStateException and a ClassCastException from the cast
                        // both leave here unchanged.
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 64. Sends repositoryId and returns a list.
         */
        public List getPaths(String repositoryId)
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 64 selects operations[64].
                        RemoteCall call = ref.newCall(this, operations, 64, interfaceHash);
                        try
                        {
                                ObjectOutput out = call.getOutputStream();
                                // Same single-String argument as operations 60 and 62.
                                out.writeObject(repositoryId);
                    }
                    catch(IOException e)
                        {
                                throw new MarshalException("error marshalling arguments", e);
                    }
                        ref.invoke(call);
                        List result;
                        try
                        {
                                ObjectInput in = call.getInputStream();
                                // Raw List of whatever the remote side wrote.
                                result = (List) in.readObject();
                    }
                    catch(IOException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    catch(ClassNotFoundException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    finally
                        {
                                ref.done(call);
                    }
                        return result;
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 65. Sends identity, then permissionType, and returns one permission object.
         */
        public PermissionInterface getPermission(IdentityInterface identity, PermissionInterface permissionType)
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 65 selects operations[65], the only entry that takes an
                        // IdentityInterface and a PermissionInterface and returns a
                        // PermissionInterface.
                        RemoteCall call = ref.newCall(this, operations, 65, interfaceHash);
                        try
                        {
                                ObjectOutput out = call.getOutputStream();
                                // identity first, then permissionType, as in the operations
                                // signature.
                                out.writeObject(identity);
                                // Last argument. If it is the same object as identity, only a
                                // back-reference is written.
                                out.writeObject(permissionType);
                    }
                    catch(IOException e)
                        {
                                throw new MarshalException("error marshalling arguments", e);
                    }
                        ref.invoke(call);
                        PermissionInterface result;
                        try
                        {
                                ObjectInput in = call.getInputStream();
                                // The returned permission is a separate object from the
                                // permissionType that was sent, even if the remote side returned
                                // its argument, because it was serialized back.
                                result = (PermissionInterface) in.readObject();
                    }
                    catch(IOException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    catch(ClassNotFoundException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    finally
                        {
                                ref.done(call);
                    }
                        return result;
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 66, the one-argument overload of getPermissions.
         */
        public List getPermissions(IdentityInterface identity)
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 66 is the one-argument overload. 67 adds a String array.
                        RemoteCall call = ref.newCall(this, operations, 66, interfaceHash);
                        try
                        {
                                ObjectOutput out = call.getOutputStream();
                                // Only identity is sent.
                                out.writeObject(identity);
                    }
                    catch(IOException e)
                        {
                                throw new MarshalException("error marshalling arguments", e);
                    }
                        ref.invoke(call);
                        List result;
                        try
                        {
                                ObjectInput in = call.getInputStream();
                                // Raw List result.
                                result = (List) in.readObject();
                    }
                    catch(IOException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    catch(ClassNotFoundException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    finally
                        {
                                ref.done(call);
                    }
                        return result;
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 67, the overload that also takes a string array.
         */
        public List getPermissions(IdentityInterface identity, String[] sopNames)
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 67 selects operations[67], whose signature ends in
                        // java.lang.String[].
                        RemoteCall call = ref.newCall(this, operations, 67, interfaceHash);
                        try
                        {
                                ObjectOutput out = call.getOutputStream();
                                // identity comes before the array in the stream.
                                out.writeObject(identity);
                                // The array travels as one object. A null array arrives as null
                                // and an empty array as an empty array.
                                out.writeObject(sopNames);
                    }
                    catch(IOException e)
                        {
                                throw new MarshalException("error marshalling arguments", e);
                    }
                        ref.invoke(call);
                        List result;
                        try
                        {
                                ObjectInput in = call.getInputStream();
                                // Raw List result, with its element types unchecked.
                                result = (List) in.readObject();
                    }
                    catch(IOException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    catch(ClassNotFoundException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    finally
                        {
                                ref.done(call);
                    }
                        return result;
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 68. Returns a list serialized whole by the remote side.
         */
        public List getPreviousVersionNames()
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 68 selects operations[68].
                        RemoteCall call = ref.newCall(this, operations, 68, interfaceHash);
                        ref.invoke(call);
                        List result;
                        try
                        {
                                ObjectInput in = call.getInputStream();
                                // A raw List deserialized from the reply.
                                result = (List) in.readObject();
                    }
                    catch(IOException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    catch(ClassNotFoundException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    finally
                        {
                                ref.done(call);
                    }
                        return result;
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 69. Takes no arguments and returns one object.
         */
        public PropertyGroupInterface getPrimaryPropertyGroup()
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 69 selects operations[69]. setPrimaryPropertyGroup is 133.
                        RemoteCall call = ref.newCall(this, operations, 69, interfaceHash);
                        ref.invoke(call);
                        PropertyGroupInterface result;
                        try
                        {
                                ObjectInput in = call.getInputStream();
                                // A PropertyGroupInterface, or null.
                                result = (PropertyGroupInterface) in.readObject();
                    }
                    catch(IOException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    catch(ClassNotFoundException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    finally
                        {
                                ref.done(call);
                    }
                        return result;
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 70. Sends identifier and returns one object.
         */
        public ProcessorInterface getProcessorInterface(String identifier)
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 70 selects operations[70]. addProcessorInterface at 14 also takes
                        // a String identifier.
                        RemoteCall call = ref.newCall(this, operations, 70, interfaceHash);
                        try
                        {
                                ObjectOutput out = call.getOutputStream();
                                // Only the identifier is sent.
                                out.writeObject(identifier);
                    }
                    catch(IOException e)
                        {
                                throw new MarshalException("error marshalling arguments", e);
                    }
                        ref.invoke(call);
                        ProcessorInterface result;
                        try
                        {
                                ObjectInput in = call.getInputStream();
                                // Returns the deserialized ProcessorInterface, or null.
                                result = (ProcessorInterface) in.readObject();
                    }
                    catch(IOException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    catch(ClassNotFoundException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    finally
                        {
                                ref.done(call);
                    }
                        return result;
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 71. Takes no arguments and returns one object.
         */
        public BaseOMRPromptInterface getPrompt()
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 71 selects operations[71]. getPrompts at 72 returns a list.
                        RemoteCall call = ref.newCall(this, operations, 71, interfaceHash);
                        ref.invoke(call);
                        BaseOMRPromptInterface result;
                        try
                        {
                                ObjectInput in = call.getInputStream();
                                // A single BaseOMRPromptInterface, cast after reading.
                                result = (BaseOMRPromptInterface) in.readObject();
                    }
                    catch(IOException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    catch(ClassNotFoundException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    finally
                        {
                                ref.done(call);
                    }
                        return result;
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 72. Returns a list serialized whole by the remote side.
         */
        public List getPrompts()
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 72 selects operations[72]. setPrompts is 135.
                        RemoteCall call = ref.newCall(this, operations, 72, interfaceHash);
                        ref.invoke(call);
                        List result;
                        try
                        {
                                ObjectInput in = call.getInputStream();
                                // Raw List result.
                                result = (List) in.readObject();
                    }
                    catch(IOException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    catch(ClassNotFoundException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    finally
                        {
                                ref.done(call);
                    }
                        return result;
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 73. Takes no arguments and returns one object.
         */
        public PropertyBagInterface getPropertyBag()
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 73 selects operations[73]. updateFromBag at 144 sends a
                        // PropertyBagInterface the other way.
                        RemoteCall call = ref.newCall(this, operations, 73, interfaceHash);
                        ref.invoke(call);
                        PropertyBagInterface result;
                        try
                        {
                                ObjectInput in = call.getInputStream();
                                // The bag comes back as a copy unless it is a remote object.
                                result = (PropertyBagInterface) in.readObject();
                    }
                    catch(IOException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    catch(ClassNotFoundException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    finally
                        {
                                ref.done(call);
                    }
                        return result;
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 74. Returns a list serialized whole by the remote side.
         */
        public List getPropertySets()
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 74 selects operations[74].
                        RemoteCall call = ref.newCall(this, operations, 74, interfaceHash);
                        ref.invoke(call);
                        List result;
                        try
                        {
                                ObjectInput in = call.getInputStream();
                                // Raw List result.
                                result = (List) in.readObject();
                    }
                    catch(IOException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    catch(ClassNotFoundException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    finally
                        {
                                ref.done(call);
                    }
                        return result;
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 75. Returns a list serialized whole by the remote side.
         */
        public List getRemarksList()
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 75 selects operations[75]. setRemarksList is 136.
                        RemoteCall call = ref.newCall(this, operations, 75, interfaceHash);
                        ref.invoke(call);
                        List result;
                        try
                        {
                                ObjectInput in = call.getInputStream();
                                // Raw List result.
                                result = (List) in.readObject();
                    }
                    catch(IOException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    catch(ClassNotFoundException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    finally
                        {
                                ref.done(call);
                    }
                        return result;
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 76. Declares only RemoteException, so there is no ServiceException clause.
         */
        public String getReposId()
                throws RemoteException
            {
                try
                {
                        // Index 76 selects operations[76]. getReposKey at 77 is a different
                        // operation despite the similar name.
                        RemoteCall call = ref.newCall(this, operations, 76, interfaceHash);
                        ref.invoke(call);
                        String result;
                        try
                        {
                                ObjectInput in = call.getInputStream();
                                // A String, or null.
                                result = (String) in.readObject();
                    }
                    catch(IOException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    catch(ClassNotFoundException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    finally
                        {
                                ref.done(call);
                    }
                        return result;
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 77. Takes no arguments and returns a string.
         */
        public String getReposKey()
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 77 selects operations[77].
                        RemoteCall call = ref.newCall(this, operations, 77, interfaceHash);
                        ref.invoke(call);
                        String result;
                        try
                        {
                                ObjectInput in = call.getInputStream();
                                // Read as one String.
                                result = (String) in.readObject();
                    }
                    catch(IOException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    catch(ClassNotFoundException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    finally
                        {
                                ref.done(call);
                    }
                        return result;
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 78. Declares only RemoteException, so there is no ServiceException clause.
         */
        public RepositoryInterface getRepository()
                throws RemoteException
            {
                try
                {
                        // Index 78 selects operations[78]. setRepository at 137 sends one the
                        // other way.
                        RemoteCall call = ref.newCall(this, operations, 78, interfaceHash);
                        ref.invoke(call);
                        RepositoryInterface result;
                        try
                        {
                                ObjectInput in = call.getInputStream();
                                // If the remote side returns an exported repository object, this
                                // is a stub, and calls on it go over RMI.
                                result = (RepositoryInterface) in.readObject();
                    }
                    catch(IOException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    catch(ClassNotFoundException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    finally
                        {
                                ref.done(call);
                    }
                        return result;
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 79. Declares only RemoteException and returns an untyped object.
         */
        public Object getRepositoryEntity()
                throws RemoteException
            {
                try
                {
                        // Index 79 selects operations[79], one of two entries returning
                        // java.lang.Object. newServiceObject at 101 is the other.
                        RemoteCall call = ref.newCall(this, operations, 79, interfaceHash);
                        ref.invoke(call);
                        Object result;
                        try
                        {
                                ObjectInput in = call.getInputStream();
                                // The cast to Object always succeeds. Whatever type the remote
                                // side returns is passed on, as long as its class can be loaded
                                // here.
                                result = in.readObject();
                    }
                    catch(IOException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    catch(ClassNotFoundException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    finally
                        {
                                ref.done(call);
                    }
                        // Callers must cast the result themselves, so a wrong type shows up at
                        // their cast, not here.
                        return result;
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 80. Declares only RemoteException, so there is no ServiceException clause.
         */
        public String getRepositoryName()
                throws RemoteException
            {
                try
                {
                        // Index 80 selects operations[80].
                        RemoteCall call = ref.newCall(this, operations, 80, interfaceHash);
                        ref.invoke(call);
                        String result;
                        try
                        {
                                ObjectInput in = call.getInputStream();
                                // Read as one String.
                                result = (String) in.readObject();
                    }
                    catch(IOException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    catch(ClassNotFoundException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    finally
                        {
                                ref.done(call);
                    }
                        return result;
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 81. Returns a list serialized whole by the remote side.
         */
        public List getResponsibleParties()
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 81 selects operations[81].
                        RemoteCall call = ref.newCall(this, operations, 81, interfaceHash);
                        ref.invoke(call);
                        List result;
                        try
                        {
                                ObjectInput in = call.getInputStream();
                                // Raw List result.
                                result = (List) in.readObject();
                    }
                    catch(IOException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    catch(ClassNotFoundException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    finally
                        {
                                ref.done(call);
                    }
                        return result;
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 82. Returns a primitive int and declares only RemoteException.
         */
        public int getState()
                throws RemoteException
            {
                try
                {
                        // Index 82 selects operations[82], one of three entries returning int.
                        RemoteCall call = ref.newCall(this, operations, 82, interfaceHash);
                        ref.invoke(call);
                        int result;
                        try
                        {
                                ObjectInput in = call.getInputStream();
                                // Four bytes are read big-endian. A reply of 0, 0, 1, 0 gives 256.
                                result = in.readInt();
                    }
                    catch(IOException e)
                        {
                                // A short reply raises EOFException and ends here.
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    finally
                        {
                                ref.done(call);
                    }
                        return result;
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 83. Returns a primitive int and declares only RemoteException.
         */
        public int getTrackingId()
                throws RemoteException
            {
                try
                {
                        // Index 83 selects operations[83].
                        RemoteCall call = ref.newCall(this, operations, 83, interfaceHash);
                        ref.invoke(call);
                        int result;
                        try
                        {
                                ObjectInput in = call.getInputStream();
                                // Primitive int, so there is no cast and no null case.
                                result = in.readInt();
                    }
                    catch(IOException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    finally
                        {
                                ref.done(call);
                    }
                        return result;
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 84. Declares only RemoteException, so there is no ServiceException clause.
         */
        public String getType()
                throws RemoteException
            {
                try
                {
                        // Index 84 selects operations[84]. getTypeDescriptor at 85 returns an
                        // object instead of a String.
                        RemoteCall call = ref.newCall(this, operations, 84, interfaceHash);
                        ref.invoke(call);
                        String result;
                        try
                        {
                                ObjectInput in = call.getInputStream();
                                // Read as one String.
                                result = (String) in.readObject();
                    }
                    catch(IOException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    catch(ClassNotFoundException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    finally
                        {
                                ref.done(call);
                    }
                        return result;
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 85. Takes no arguments and returns one object.
         */
        public TypeDescriptorInterface getTypeDescriptor()
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 85 selects operations[85].
                        RemoteCall call = ref.newCall(this, operations, 85, interfaceHash);
                        ref.invoke(call);
                        TypeDescriptorInterface result;
                        try
                        {
                                ObjectInput in = call.getInputStream();
                                // Cast to TypeDescriptorInterface after reading.
                                result = (TypeDescriptorInterface) in.readObject();
                    }
                    catch(IOException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    catch(ClassNotFoundException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    finally
                        {
                                ref.done(call);
                    }
                        return result;
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 86. Declares only RemoteException; the result arrives as a serialized copy.
         */
        public UsageVersion getUsageVersion()
                throws RemoteException
            {
                try
                {
                        // Index 86 selects operations[86], the only entry returning a
                        // UsageVersion.
                        RemoteCall call = ref.newCall(this, operations, 86, interfaceHash);
                        ref.invoke(call);
                        UsageVersion result;
                        try
                        {
                                ObjectInput in = call.getInputStream();
                                // UsageVersion must be resolvable here for the read to succeed.
                                result = (UsageVersion) in.readObject();
                    }
                    catch(IOException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    catch(ClassNotFoundException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    finally
                        {
                                ref.done(call);
                    }
                        return result;
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 87. Returns a list serialized whole by the remote side.
         */
        public List getUsedByPrototypes()
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 87 selects operations[87].
                        RemoteCall call = ref.newCall(this, operations, 87, interfaceHash);
                        ref.invoke(call);
                        List result;
                        try
                        {
                                ObjectInput in = call.getInputStream();
                                // Raw List result.
                                result = (List) in.readObject();
                    }
                    catch(IOException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    catch(ClassNotFoundException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    finally
                        {
                                ref.done(call);
                    }
                        return result;
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 88. Takes no arguments and returns one object.
         */
        public MetadataInterface getUsingPrototype()
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 88 selects operations[88]. setUsingPrototype is 138.
                        RemoteCall call = ref.newCall(this, operations, 88, interfaceHash);
                        ref.invoke(call);
                        MetadataInterface result;
                        try
                        {
                                ObjectInput in = call.getInputStream();
                                // A MetadataInterface, or null.
                                result = (MetadataInterface) in.readObject();
                    }
                    catch(IOException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    catch(ClassNotFoundException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    finally
                        {
                                ref.done(call);
                    }
                        return result;
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 89. Sends versionName and returns one object.
         */
        public MetadataInterface getVersion(String versionName)
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 89 selects operations[89]. The no-argument version() at 145 is a
                        // separate operation.
                        RemoteCall call = ref.newCall(this, operations, 89, interfaceHash);
                        try
                        {
                                ObjectOutput out = call.getOutputStream();
                                // versionName is the only argument.
                                out.writeObject(versionName);
                    }
                    catch(IOException e)
                        {
                                throw new MarshalException("error marshalling arguments", e);
                    }
                        ref.invoke(call);
                        MetadataInterface result;
                        try
                        {
                                ObjectInput in = call.getInputStream();
                                // Cast to MetadataInterface after reading.
                                result = (MetadataInterface) in.readObject();
                    }
                    catch(IOException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    catch(ClassNotFoundException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    finally
                        {
                                ref.done(call);
                    }
                        return result;
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 90. Sends permission and returns a primitive boolean.
         */
        public boolean isAuthorized(String permission)
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 90 selects operations[90].
                        RemoteCall call = ref.newCall(this, operations, 90, interfaceHash);
                        try
                        {
                                ObjectOutput out = call.getOutputStream();
                                // permission goes out as a String object.
                                out.writeObject(permission);
                    }
                    catch(IOException e)
                        {
                                throw new MarshalException("error marshalling arguments", e);
                    }
                        ref.invoke(call);
                        boolean result;
                        try
                        {
                                ObjectInput in = call.getInputStream();
                                // One byte comes back, and nonzero means true.
                                result = in.readBoolean();
                    }
                    catch(IOException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    finally
                        {
                                ref.done(call);
                    }
                        return result;
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 91. Returns a primitive boolean and declares only RemoteException.
         */
        public boolean isCompatible()
                throws RemoteException
            {
                try
                {
                        // Index 91 selects operations[91]. isReadCompatible at 96 is a separate
                        // check.
                        RemoteCall call = ref.newCall(this, operations, 91, interfaceHash);
                        ref.invoke(call);
                        boolean result;
                        try
                        {
                                ObjectInput in = call.getInputStream();
                                // Primitive boolean read.
                                result = in.readBoolean();
                    }
                    catch(IOException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    finally
                        {
                                ref.done(call);
                    }
                        return result;
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 92. Returns a primitive boolean and declares only RemoteException.
         */
        public boolean isDeleted()
                throws RemoteException
            {
                try
                {
                        // Index 92 selects operations[92].
                        RemoteCall call = ref.newCall(this, operations, 92, interfaceHash);
                        ref.invoke(call);
                        boolean result;
                        try
                        {
                                ObjectInput in = call.getInputStream();
                                // A primitive boolean cannot be null, so there is no null case.
                                result = in.readBoolean();
                    }
                    catch(IOException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    finally
                        {
                                ref.done(call);
                    }
                        return result;
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 93. Returns a primitive boolean and declares only RemoteException.
         */
        public boolean isDestroyed()
                throws RemoteException
            {
                try
                {
                        // Index 93 selects operations[93].
                        RemoteCall call = ref.newCall(this, operations, 93, interfaceHash);
                        ref.invoke(call);
                        boolean result;
                        try
                        {
                                ObjectInput in = call.getInputStream();
                                // One byte is read.
                                result = in.readBoolean();
                    }
                    catch(IOException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    finally
                        {
                                ref.done(call);
                    }
                        return result;
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 94. Takes a primitive and an object argument and returns a primitive boolean.
         */
        public boolean isLoggingEnabled(int level, String className)
                throws RemoteException
            {
                try
                {
                        // Index 94 selects operations[94], the first entry with a primitive
                        // parameter.
                        RemoteCall call = ref.newCall(this, operations, 94, interfaceHash);
                        try
                        {
                                ObjectOutput out = call.getOutputStream();
                                // level goes as a primitive int and must be written before
                                // className, matching parameter order. Writing it with writeObject
                                // would box it and change the stream layout.
                                out.writeInt(level);
                                // className follows the four bytes of level.
                                out.writeObject(className);
                    }
                    catch(IOException e)
                        {
                                throw new MarshalException("error marshalling arguments", e);
                    }
                        ref.invoke(call);
                        boolean result;
                        try
                        {
                                ObjectInput in = call.getInputStream();
                                // The answer is a single byte.
                                result = in.readBoolean();
                    }
                    catch(IOException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    finally
                        {
                                ref.done(call);
                    }
                        return result;
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 95. Returns a primitive boolean.
         */
        public boolean isObjectAlive()
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 95 selects operations[95].
                        RemoteCall call = ref.newCall(this, operations, 95, interfaceHash);
                        ref.invoke(call);
                        boolean result;
                        try
                        {
                                ObjectInput in = call.getInputStream();
                                // A primitive boolean read. A failed connection shows up earlier,
                                // from newCall or invoke, as a RemoteException rather than as a
                                // false result.
                                result = in.readBoolean();
                    }
                    catch(IOException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    finally
                        {
                                ref.done(call);
                    }
                        return result;
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 96. Returns a primitive boolean and declares only RemoteException.
         */
        public boolean isReadCompatible()
                throws RemoteException
            {
                try
                {
                        // Index 96 selects operations[96].
                        RemoteCall call = ref.newCall(this, operations, 96, interfaceHash);
                        ref.invoke(call);
                        boolean result;
                        try
                        {
                                ObjectInput in = call.getInputStream();
                                // Primitive boolean read.
                                result = in.readBoolean();
                    }
                    catch(IOException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    finally
                        {
                                ref.done(call);
                    }
                        return result;
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 97. Writes level, category, message and error in that order and reads no
         * result.
         */
        public void logMessage(int level, String category, String message, Throwable error)
                throws RemoteException
            {
                try
                {
                        // Index 97 selects operations[97].
                        RemoteCall call = ref.newCall(this, operations, 97, interfaceHash);
                        try
                        {
                                ObjectOutput out = call.getOutputStream();
                                // level 2 goes out as the four bytes 0, 0, 0, 2, before any object
                                // is written.
                                out.writeInt(level);
                                // category and message are both Strings, so their order is the
                                // only thing telling them apart.
                                out.writeObject(category);
                                out.writeObject(message);
                                // error is serialized along with everything it references, such as
                                // its cause. A null error is written as null.
                                out.writeObject(error);
                    }
                    catch(IOException e)
                        {
                                throw new MarshalException("error marshalling arguments", e);
                    }
                        // If error cannot be serialized, for example because its cause holds a
                        // non-serializable field, the call fails above as MarshalException and is
                        // never sent.
                        ref.invoke(call);
                        ref.done(call);
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * IllegalArgumentException is unchecked and passes through unwrapped. With no
         * ServiceException clause, any checked exception other than RemoteException is wrapped in
         * UnexpectedException.
         */
        public String mapNameToFilesystem(int entityLength, String entityName, String folderPath)
                throws IllegalArgumentException, RemoteException
            {
                try
                {
                        // Index 98 selects operations[98]. mapUrlToFilesystem at 99 has the same
                        // parameter types, so only this number keeps the two apart.
                        RemoteCall call = ref.newCall(this, operations, 98, interfaceHash);
                        try
                        {
                                ObjectOutput out = call.getOutputStream();
                                // entityLength is written first, as a primitive int.
                                out.writeInt(entityLength);
                                // entityName and then folderPath follow, both as String objects.
                                out.writeObject(entityName);
                                out.writeObject(folderPath);
                    }
                    catch(IOException e)
                        {
                                throw new MarshalException("error marshalling arguments", e);
                    }
                        ref.invoke(call);
                        String result;
                        try
                        {
                                ObjectInput in = call.getInputStream();
                                // A String result.
                                result = (String) in.readObject();
                    }
                    catch(IOException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    catch(ClassNotFoundException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    finally
                        {
                                ref.done(call);
                    }
                        return result;
            }       catch(RuntimeException e)
                {
                        // An IllegalArgumentException raised remotely is rethrown here unchanged.
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 99. entityLength goes as a primitive int first, then url and treatment.
         * IllegalArgumentException passes through the RuntimeException clause unwrapped.
         */
        public String mapUrlToFilesystem(int entityLength, String url, String treatment)
                throws ServiceException, IllegalArgumentException, RemoteException
            {
                try
                {
                        // Index 99 selects operations[99].
                        RemoteCall call = ref.newCall(this, operations, 99, interfaceHash);
                        try
                        {
                                ObjectOutput out = call.getOutputStream();
                                // Four bytes for entityLength, then the two strings.
                                out.writeInt(entityLength);
                                out.writeObject(url);
                                out.writeObject(treatment);
                    }
                    catch(IOException e)
                        {
                                throw new MarshalException("error marshalling arguments", e);
                    }
                        ref.invoke(call);
                        String result;
                        try
                        {
                                ObjectInput in = call.getInputStream();
                                // A String result.
                                result = (String) in.readObject();
                    }
                    catch(IOException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    catch(ClassNotFoundException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    finally
                        {
                                ref.done(call);
                    }
                        return result;
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 100. Sends destinationFolder and reads no result.
         */
        public void moveTo(FolderInterface destinationFolder)
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 100 selects operations[100].
                        RemoteCall call = ref.newCall(this, operations, 100, interfaceHash);
                        try
                        {
                                ObjectOutput out = call.getOutputStream();
                                // destinationFolder is the only argument. copyTo at 24 also sends
                                // a name and returns an object.
                                out.writeObject(destinationFolder);
                    }
                    catch(IOException e)
                        {
                                throw new MarshalException("error marshalling arguments", e);
                    }
                        ref.invoke(call);
                        ref.done(call);
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 101. Takes no arguments and returns an untyped object.
         */
        public Object newServiceObject()
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 101 selects operations[101].
                        RemoteCall call = ref.newCall(this, operations, 101, interfaceHash);
                        ref.invoke(call);
                        Object result;
                        try
                        {
                                ObjectInput in = call.getInputStream();
                                // No cast, so the result keeps whatever runtime type was
                                // deserialized.
                                result = in.readObject();
                    }
                    catch(IOException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    catch(ClassNotFoundException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    finally
                        {
                                ref.done(call);
                    }
                        return result;
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 102. Takes no arguments and returns nothing.
         */
        public void refresh()
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 102 selects operations[102], a void operation with no arguments.
                        RemoteCall call = ref.newCall(this, operations, 102, interfaceHash);
                        ref.invoke(call);
                        ref.done(call);
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 103. Sends one object argument and reads no result.
         */
        public void removeAccessControl(AccessControlEntryInterface ace)
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 103 selects operations[103]. addAccessControl at 1 takes the same
                        // type.
                        RemoteCall call = ref.newCall(this, operations, 103, interfaceHash);
                        try
                        {
                                ObjectOutput out = call.getOutputStream();
                                // ace is written once. The remote side receives a new object, not
                                // the caller's instance, unless ace is a remote object.
                                out.writeObject(ace);
                    }
                    catch(IOException e)
                        {
                                throw new MarshalException("error marshalling arguments", e);
                    }
                        ref.invoke(call);
                        ref.done(call);
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 104. Sends one object argument and reads no result.
         */
        public void removeDocument(DocumentInterface document)
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 104 selects operations[104]. addDocument at 4 takes the same type.
                        RemoteCall call = ref.newCall(this, operations, 104, interfaceHash);
                        try
                        {
                                ObjectOutput out = call.getOutputStream();
                                // document is serialized in this single write.
                                out.writeObject(document);
                    }
                    catch(IOException e)
                        {
                                throw new MarshalException("error marshalling arguments", e);
                    }
                        ref.invoke(call);
                        ref.done(call);
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 105. Sends one string and reads no result.
         */
        public void removeExtension(String name)
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 105 selects operations[105]. addExtension at 5 takes three
                        // strings, while this takes only the name.
                        RemoteCall call = ref.newCall(this, operations, 105, interfaceHash);
                        try
                        {
                                ObjectOutput out = call.getOutputStream();
                                // name is the only argument written.
                                out.writeObject(name);
                    }
                    catch(IOException e)
                        {
                                throw new MarshalException("error marshalling arguments", e);
                    }
                        ref.invoke(call);
                        ref.done(call);
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 106. Sends one object argument and reads no result.
         */
        public void removeGroup(GroupInterface group)
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 106 selects operations[106]. addGroup at 6 takes the same type.
                        RemoteCall call = ref.newCall(this, operations, 106, interfaceHash);
                        try
                        {
                                ObjectOutput out = call.getOutputStream();
                                // group is written as one object, or as a remote reference if it
                                // is a stub.
                                out.writeObject(group);
                    }
                    catch(IOException e)
                        {
                                throw new MarshalException("error marshalling arguments", e);
                    }
                        ref.invoke(call);
                        ref.done(call);
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 107. Sends one object argument and reads no result.
         */
        public void removeImplementor(SoftwareComponentInterface component)
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 107 selects operations[107]. addImplementor at 7 takes the same
                        // type.
                        RemoteCall call = ref.newCall(this, operations, 107, interfaceHash);
                        try
                        {
                                ObjectOutput out = call.getOutputStream();
                                // component is serialized in this single write.
                                out.writeObject(component);
                    }
                    catch(IOException e)
                        {
                                throw new MarshalException("error marshalling arguments", e);
                    }
                        ref.invoke(call);
                        ref.done(call);
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 108. Declares only RemoteException, so there is no ServiceException clause.
         */
        public void removeKeyword(String name)
                throws RemoteException
            {
                try
                {
                        // Index 108 selects operations[108].
                        RemoteCall call = ref.newCall(this, operations, 108, interfaceHash);
                        try
                        {
                                ObjectOutput out = call.getOutputStream();
                                // name goes out as a String.
                                out.writeObject(name);
                    }
                    catch(IOException e)
                        {
                                throw new MarshalException("error marshalling arguments", e);
                    }
                        ref.invoke(call);
                        ref.done(call);
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        // A ServiceException from invoke would be wrapped here, since this method
                        // declares only RemoteException.
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 109. Sends one object argument and reads no result.
         */
        public void removeNoteTextStore(TextStoreInterface tsi)
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 109 selects operations[109].
                        RemoteCall call = ref.newCall(this, operations, 109, interfaceHash);
                        try
                        {
                                ObjectOutput out = call.getOutputStream();
                                // tsi crosses as a copy unless it is a remote object.
                                out.writeObject(tsi);
                    }
                    catch(IOException e)
                        {
                                throw new MarshalException("error marshalling arguments", e);
                    }
                        ref.invoke(call);
                        ref.done(call);
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 110. Sends one object argument and reads no result.
         */
        public void removeObjectProperty(PropertyInterface oprop)
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 110 selects operations[110].
                        RemoteCall call = ref.newCall(this, operations, 110, interfaceHash);
                        try
                        {
                                ObjectOutput out = call.getOutputStream();
                                // oprop is serialized in this single write.
                                out.writeObject(oprop);
                    }
                    catch(IOException e)
                        {
                                throw new MarshalException("error marshalling arguments", e);
                    }
                        ref.invoke(call);
                        ref.done(call);
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 111. Both lists are serialized whole, in parameter order.
         */
        public void removePermissions(List identities, List defaultPermissions)
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 111 selects operations[111].
                        RemoteCall call = ref.newCall(this, operations, 111, interfaceHash);
                        try
                        {
                                ObjectOutput out = call.getOutputStream();
                                // identities is written first.
                                out.writeObject(identities);
                                // defaultPermissions is written second. If it is the same list as
                                // identities, only a back-reference goes out.
                                out.writeObject(defaultPermissions);
                    }
                    catch(IOException e)
                        {
                                throw new MarshalException("error marshalling arguments", e);
                    }
                        ref.invoke(call);
                        ref.done(call);
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 112. Sends one object argument and reads no result.
         */
        public void removePrompt(BaseOMRPromptInterface prompt)
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 112 selects operations[112].
                        RemoteCall call = ref.newCall(this, operations, 112, interfaceHash);
                        try
                        {
                                ObjectOutput out = call.getOutputStream();
                                // prompt is serialized in this single write.
                                out.writeObject(prompt);
                    }
                    catch(IOException e)
                        {
                                throw new MarshalException("error marshalling arguments", e);
                    }
                        ref.invoke(call);
                        ref.done(call);
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 113. Sends one object argument and reads no result.
         */
        public void removePropertySet(PropertySetInterface psi)
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 113 selects operations[113].
                        RemoteCall call = ref.newCall(this, operations, 113, interfaceHash);
                        try
                        {
                                ObjectOutput out = call.getOutputStream();
                                // psi is serialized in this single write.
                                out.writeObject(psi);
                    }
                    catch(IOException e)
                        {
                                throw new MarshalException("error marshalling arguments", e);
                    }
                        ref.invoke(call);
                        ref.done(call);
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 114. Sends one object argument and reads no result.
         */
        public void removeResponsibleParty(Responsibility responsibility)
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 114 selects operations[114].
                        RemoteCall call = ref.newCall(this, operations, 114, interfaceHash);
                        try
                        {
                                ObjectOutput out = call.getOutputStream();
                                // responsibility is written as one object.
                                out.writeObject(responsibility);
                    }
                    catch(IOException e)
                        {
                                throw new MarshalException("error marshalling arguments", e);
                    }
                        ref.invoke(call);
                        ref.done(call);
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 115. Takes the same argument type as operation 114 but is a separate entry, so
         * the two numbers must not be swapped.
         */
        public void removeResponsiblePartyByIdentity(Responsibility responsibility)
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 115 selects operations[115].
                        RemoteCall call = ref.newCall(this, operations, 115, interfaceHash);
                        try
                        {
                                ObjectOutput out = call.getOutputStream();
                                // Same write as in removeResponsibleParty. Only the operation
                                // number differs.
                                out.writeObject(responsibility);
                    }
                    catch(IOException e)
                        {
                                throw new MarshalException("error marshalling arguments", e);
                    }
                        ref.invoke(call);
                        ref.done(call);
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 116. Sends one object argument and reads no result.
         */
        public void removeUsedByPrototype(MetadataInterface prototype)
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 116 selects operations[116].
                        RemoteCall call = ref.newCall(this, operations, 116, interfaceHash);
                        try
                        {
                                ObjectOutput out = call.getOutputStream();
                                // prototype is written as one object.
                                out.writeObject(prototype);
                    }
                    catch(IOException e)
                        {
                                throw new MarshalException("error marshalling arguments", e);
                    }
                        ref.invoke(call);
                        ref.done(call);
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 117. Takes no arguments and returns nothing.
         */
        public void rollback()
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 117 selects operations[117]. commit at 23 has the same empty
                        // signature.
                        RemoteCall call = ref.newCall(this, operations, 117, interfaceHash);
                        ref.invoke(call);
                        ref.done(call);
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 118. Sends key, then value.
         */
        public void setAttribute(String key, String value)
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 118 selects operations[118]. addAttribute at 2 has the same
                        // two-String parameter list.
                        RemoteCall call = ref.newCall(this, operations, 118, interfaceHash);
                        try
                        {
                                ObjectOutput out = call.getOutputStream();
                                // key is written first.
                                out.writeObject(key);
                                // value is written second, and the remote side reads it in that
                                // position.
                                out.writeObject(value);
                    }
                    catch(IOException e)
                        {
                                throw new MarshalException("error marshalling arguments", e);
                    }
                        ref.invoke(call);
                        ref.done(call);
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 119. The map is serialized whole; a null map is sent as null.
         */
        public void setAttributes(Map values)
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 119 selects operations[119].
                        RemoteCall call = ref.newCall(this, operations, 119, interfaceHash);
                        try
                        {
                                ObjectOutput out = call.getOutputStream();
                                // The whole map is serialized in this single write.
                                out.writeObject(values);
                    }
                    catch(IOException e)
                        {
                                throw new MarshalException("error marshalling arguments", e);
                    }
                        ref.invoke(call);
                        ref.done(call);
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 120. Sends one string and reads no result.
         */
        public void setDatabaseKey(String key)
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 120 selects operations[120]. getDatabaseKey is 37.
                        RemoteCall call = ref.newCall(this, operations, 120, interfaceHash);
                        try
                        {
                                ObjectOutput out = call.getOutputStream();
                                // key goes out as a String.
                                out.writeObject(key);
                    }
                    catch(IOException e)
                        {
                                throw new MarshalException("error marshalling arguments", e);
                    }
                        ref.invoke(call);
                        ref.done(call);
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 121. Takes no arguments and declares only RemoteException.
         */
        public void setDeleted()
                throws RemoteException
            {
                try
                {
                        // Index 121 selects operations[121], a void operation with no arguments.
                        RemoteCall call = ref.newCall(this, operations, 121, interfaceHash);
                        ref.invoke(call);
                        ref.done(call);
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 122. Declares only RemoteException, so there is no ServiceException clause.
         */
        public void setDescription(String description)
                throws RemoteException
            {
                try
                {
                        // Index 122 selects operations[122].
                        RemoteCall call = ref.newCall(this, operations, 122, interfaceHash);
                        try
                        {
                                ObjectOutput out = call.getOutputStream();
                                // description goes out as a String.
                                out.writeObject(description);
                    }
                    catch(IOException e)
                        {
                                throw new MarshalException("error marshalling arguments", e);
                    }
                        ref.invoke(call);
                        ref.done(call);
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 123. The list is serialized whole.
         */
        public void setDocuments(List documents)
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 123 selects operations[123].
                        RemoteCall call = ref.newCall(this, operations, 123, interfaceHash);
                        try
                        {
                                ObjectOutput out = call.getOutputStream();
                                // The list is serialized whole.
                                out.writeObject(documents);
                    }
                    catch(IOException e)
                        {
                                throw new MarshalException("error marshalling arguments", e);
                    }
                        ref.invoke(call);
                        ref.done(call);
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 124. The list is serialized whole.
         */
        public void setExtensions(List documents)
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 124 selects operations[124]. The parameter is named documents, but
                        // the operation is setExtensions.
                        RemoteCall call = ref.newCall(this, operations, 124, interfaceHash);
                        try
                        {
                                ObjectOutput out = call.getOutputStream();
                                // The list is written as it stands.
                                out.writeObject(documents);
                    }
                    catch(IOException e)
                        {
                                throw new MarshalException("error marshalling arguments", e);
                    }
                        ref.invoke(call);
                        ref.done(call);
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 125. IllegalStateException is unchecked and passes through unwrapped. Any
         * checked exception other than RemoteException comes back as UnexpectedException.
         */
        public void setGUID(String guid)
                throws IllegalStateException, RemoteException
            {
                try
                {
                        // Index 125 selects operations[125].
                        RemoteCall call = ref.newCall(this, operations, 125, interfaceHash);
                        try
                        {
                                ObjectOutput out = call.getOutputStream();
                                // guid goes out as a String.
                                out.writeObject(guid);
                    }
                    catch(IOException e)
                        {
                                throw new MarshalException("error marshalling arguments", e);
                    }
                        ref.invoke(call);
                        ref.done(call);
            }       catch(RuntimeException e)
                {
                        // An IllegalStateException raised remotely is rethrown here unchanged.
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 126. The list is serialized whole.
         */
        public void setGroups(List groups)
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 126 selects operations[126].
                        RemoteCall call = ref.newCall(this, operations, 126, interfaceHash);
                        try
                        {
                                ObjectOutput out = call.getOutputStream();
                                // The list is serialized whole.
                                out.writeObject(groups);
                    }
                    catch(IOException e)
                        {
                                throw new MarshalException("error marshalling arguments", e);
                    }
                        ref.invoke(call);
                        ref.done(call);
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 127. Sends a primitive boolean and reads a primitive boolean back.
         */
        public boolean setIsShared(boolean isShared)
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 127 selects operations[127].
                        RemoteCall call = ref.newCall(this, operations, 127, interfaceHash);
                        try
                        {
                                ObjectOutput out = call.getOutputStream();
                                // isShared goes as a primitive boolean. Boxing it would change the
                                // stream layout the remote side reads.
                                out.writeBoolean(isShared);
                    }
                    catch(IOException e)
                        {
                                throw new MarshalException("error marshalling arguments", e);
                    }
                        ref.invoke(call);
                        boolean result;
                        try
                        {
                                ObjectInput in = call.getInputStream();
                                // The reply is a single byte, and nonzero means true.
                                result = in.readBoolean();
                    }
                    catch(IOException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    finally
                        {
                                ref.done(call);
                    }
                        // Returned as read from the reply.
                        return result;
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 128. The list is serialized whole.
         */
        public void setKeywords(List keywordList)
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 128 selects operations[128].
                        RemoteCall call = ref.newCall(this, operations, 128, interfaceHash);
                        try
                        {
                                ObjectOutput out = call.getOutputStream();
                                // The list is serialized whole.
                                out.writeObject(keywordList);
                    }
                    catch(IOException e)
                        {
                                throw new MarshalException("error marshalling arguments", e);
                    }
                        ref.invoke(call);
                        ref.done(call);
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 129. Declares only RemoteException, so there is no ServiceException clause.
         */
        public void setName(String name)
                throws RemoteException
            {
                try
                {
                        // Index 129 selects operations[129].
                        RemoteCall call = ref.newCall(this, operations, 129, interfaceHash);
                        try
                        {
                                ObjectOutput out = call.getOutputStream();
                                // name goes out as a String.
                                out.writeObject(name);
                    }
                    catch(IOException e)
                        {
                                throw new MarshalException("error marshalling arguments", e);
                    }
                        ref.invoke(call);
                        ref.done(call);
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 130. The list is serialized whole.
         */
        public void setNoteTextStores(List textStores)
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 130 selects operations[130].
                        RemoteCall call = ref.newCall(this, operations, 130, interfaceHash);
                        try
                        {
                                ObjectOutput out = call.getOutputStream();
                                // The list is serialized whole.
                                out.writeObject(textStores);
                    }
                    catch(IOException e)
                        {
                                throw new MarshalException("error marshalling arguments", e);
                    }
                        ref.invoke(call);
                        ref.done(call);
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 131. The list is serialized whole.
         */
        public void setObjectProperties(List oprops)
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 131 selects operations[131].
                        RemoteCall call = ref.newCall(this, operations, 131, interfaceHash);
                        try
                        {
                                ObjectOutput out = call.getOutputStream();
                                // The list is serialized whole.
                                out.writeObject(oprops);
                    }
                    catch(IOException e)
                        {
                                throw new MarshalException("error marshalling arguments", e);
                    }
                        ref.invoke(call);
                        ref.done(call);
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 132. Sends identity, then perm.
         */
        public void setPermission(IdentityInterface identity, PermissionInterface perm)
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 132 selects operations[132].
                        RemoteCall call = ref.newCall(this, operations, 132, interfaceHash);
                        try
                        {
                                ObjectOutput out = call.getOutputStream();
                                // identity is written first.
                                out.writeObject(identity);
                                // perm is written second.
                                out.writeObject(perm);
                    }
                    catch(IOException e)
                        {
                                throw new MarshalException("error marshalling arguments", e);
                    }
                        ref.invoke(call);
                        ref.done(call);
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 133. Sends one object argument and reads no result.
         */
        public void setPrimaryPropertyGroup(PropertyGroupInterface pg)
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 133 selects operations[133].
                        RemoteCall call = ref.newCall(this, operations, 133, interfaceHash);
                        try
                        {
                                ObjectOutput out = call.getOutputStream();
                                // pg is serialized in this single write.
                                out.writeObject(pg);
                    }
                    catch(IOException e)
                        {
                                throw new MarshalException("error marshalling arguments", e);
                    }
                        ref.invoke(call);
                        ref.done(call);
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 134. Sends one object argument and reads no result.
         */
        public void setPrompt(BaseOMRPromptInterface prompt)
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 134 selects operations[134].
                        RemoteCall call = ref.newCall(this, operations, 134, interfaceHash);
                        try
                        {
                                ObjectOutput out = call.getOutputStream();
                                // prompt is serialized in this single write.
                                out.writeObject(prompt);
                    }
                    catch(IOException e)
                        {
                                throw new MarshalException("error marshalling arguments", e);
                    }
                        ref.invoke(call);
                        ref.done(call);
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 135. The list is serialized whole.
         */
        public void setPrompts(List prompts)
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 135 selects operations[135].
                        RemoteCall call = ref.newCall(this, operations, 135, interfaceHash);
                        try
                        {
                                ObjectOutput out = call.getOutputStream();
                                // The list is serialized whole.
                                out.writeObject(prompts);
                    }
                    catch(IOException e)
                        {
                                throw new MarshalException("error marshalling arguments", e);
                    }
                        ref.invoke(call);
                        ref.done(call);
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 136. The list is serialized whole.
         */
        public void setRemarksList(List remarks)
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 136 selects operations[136].
                        RemoteCall call = ref.newCall(this, operations, 136, interfaceHash);
                        try
                        {
                                ObjectOutput out = call.getOutputStream();
                                // The list is serialized whole.
                                out.writeObject(remarks);
                    }
                    catch(IOException e)
                        {
                                throw new MarshalException("error marshalling arguments", e);
                    }
                        ref.invoke(call);
                        ref.done(call);
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 137. Unless repository is an exported remote object, the server receives a
         * copy. IllegalStateException passes through unwrapped.
         */
        public void setRepository(RepositoryInterface repository)
                throws IllegalStateException, RemoteException
            {
                try
                {
                        // Index 137 selects operations[137].
                        RemoteCall call = ref.newCall(this, operations, 137, interfaceHash);
                        try
                        {
                                ObjectOutput out = call.getOutputStream();
                                // repository is written as one object, or as a remote reference if
                                // it is a stub.
                                out.writeObject(repository);
                    }
                    catch(IOException e)
                        {
                                throw new MarshalException("error marshalling arguments", e);
                    }
                        ref.invoke(call);
                        ref.done(call);
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 138. Sends one object argument and reads no result.
         */
        public void setUsingPrototype(MetadataInterface prototype)
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 138 selects operations[138].
                        RemoteCall call = ref.newCall(this, operations, 138, interfaceHash);
                        try
                        {
                                ObjectOutput out = call.getOutputStream();
                                // prototype is written as one object.
                                out.writeObject(prototype);
                    }
                    catch(IOException e)
                        {
                                throw new MarshalException("error marshalling arguments", e);
                    }
                        ref.invoke(call);
                        ref.done(call);
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 139. Takes no arguments and returns one object.
         */
        public MetadataInterface startTransaction()
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 139 selects operations[139].
                        RemoteCall call = ref.newCall(this, operations, 139, interfaceHash);
                        ref.invoke(call);
                        MetadataInterface result;
                        try
                        {
                                ObjectInput in = call.getInputStream();
                                // Cast to MetadataInterface after reading.
                                result = (MetadataInterface) in.readObject();
                    }
                    catch(IOException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    catch(ClassNotFoundException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    finally
                        {
                                ref.done(call);
                    }
                        return result;
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 140. Declares only RemoteException and returns a byte array.
         */
        public byte[] toByteArray()
                throws RemoteException
            {
                try
                {
                        // Index 140 selects operations[140]. Its signature is written as byte
                        // toByteArray()[].
                        RemoteCall call = ref.newCall(this, operations, 140, interfaceHash);
                        ref.invoke(call);
                        byte[] result;
                        try
                        {
                                ObjectInput in = call.getInputStream();
                                // The array comes back as a single object and is cast. A null
                                // result is returned as null.
                                result = (byte[]) in.readObject();
                    }
                    catch(IOException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    catch(ClassNotFoundException e)
                        {
                                throw new UnmarshalException("error unmarshalling return", e);
                    }
                    finally
                        {
                                ref.done(call);
                    }
                        // The byte array is returned as read.
                        return result;
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 141. Declares only RemoteException, so there is no ServiceException clause.
         */
        public void transactionEvent(MetadataInterface target)
                throws RemoteException
            {
                try
                {
                        // Index 141 selects operations[141].
                        RemoteCall call = ref.newCall(this, operations, 141, interfaceHash);
                        try
                        {
                                ObjectOutput out = call.getOutputStream();
                                // target is written as one object.
                                out.writeObject(target);
                    }
                    catch(IOException e)
                        {
                                throw new MarshalException("error marshalling arguments", e);
                    }
                        ref.invoke(call);
                        ref.done(call);
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 142. Takes no arguments and returns nothing.
         */
        public void uncheckout()
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 142 selects operations[142].
                        RemoteCall call = ref.newCall(this, operations, 142, interfaceHash);
                        ref.invoke(call);
                        ref.done(call);
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 143. Takes no arguments and returns nothing.
         */
        public void update()
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 143 selects operations[143].
                        RemoteCall call = ref.newCall(this, operations, 143, interfaceHash);
                        ref.invoke(call);
                        ref.done(call);
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 144. Sends one object argument and reads no result.
         */
        public void updateFromBag(PropertyBagInterface pbi)
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 144 selects operations[144].
                        RemoteCall call = ref.newCall(this, operations, 144, interfaceHash);
                        try
                        {
                                ObjectOutput out = call.getOutputStream();
                                // pbi is serialized in this single write.
                                out.writeObject(pbi);
                    }
                    catch(IOException e)
                        {
                                throw new MarshalException("error marshalling arguments", e);
                    }
                        ref.invoke(call);
                        ref.done(call);
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }

        /**
         * Operation 145, the last entry in operations. Takes no arguments and returns nothing.
         */
        public void version()
                throws ServiceException, RemoteException
            {
                try
                {
                        // Index 145 selects operations[145].
                        RemoteCall call = ref.newCall(this, operations, 145, interfaceHash);
                        ref.invoke(call);
                        ref.done(call);
            }       catch(RuntimeException e)
                {
                        throw e;
            }       catch(RemoteException e)
                {
                        throw e;
            }       catch(ServiceException e)
                {
                        throw e;
            } catch(Exception e)
                {
                        throw new UnexpectedException("undeclared checked exception", e);
            }
            }
}
