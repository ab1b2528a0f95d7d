/*
 * Receives remote method calls for a RemoteMidTierAppSOImpl object over Java RMI and turns each
 * one into a local method call. The RMI runtime calls dispatch with the target object, the call,
 * an operation number and an interface hash. dispatch rejects a wrong hash, then picks the case
 * for the number, reads that method's arguments from the call's input stream in their declared
 * order, releases the input, invokes the method and writes any return value to the result stream.
 * The operations table uses the same numbering, and getOperations hands out a copy of it. Apart
 * from these two static constants, no state is kept between calls.
 */
package com.ralnoro.analytics.mfg.warranty.metadata.smartobj;

import com.ralnoro.analytics.mfg.warranty.metadata.BaseSoftwareComponentSmartObjectImpl;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.AccessControlEntryInterface;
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
 * Has no instance fields, so it carries nothing from one call to the next; everything a call needs
 * arrives through the dispatch parameters.
 */
public final class RemoteMidTierAppSOImpl_Skel implements Skeleton {
   /**
    * Method signatures indexed by operation number: entry 0 is add and case 0 in dispatch calls
    * add, and entry 22 is copyTo and case 22 calls copyTo. Entries are sorted by method name, and
    * overloads sit next to each other: the two addObjectProperty forms are 9 and 10, getPathUrl is
    * 54 and 55, and getPermissions is 58 and 59. Inserting a method therefore shifts every later
    * number, and the dispatch cases must be renumbered to match. Array returns use the form "byte
    * toByteArray()[]".
    */
   private static final Operation[] operations = new Operation[]{new Operation("void add()"), new Operation("void addAccessControl(com.ralnoro.services.information.metadata.AccessControlEntryInterface)"), new Operation("void addAttribute(java.lang.String, java.lang.String)"), new Operation("void addAttributes(java.util.Map)"), new Operation("void addDocument(com.ralnoro.services.information.metadata.DocumentInterface)"), new Operation("void addExtension(java.lang.String, java.lang.String, java.lang.String)"), new Operation("void addGroup(com.ralnoro.services.information.metadata.GroupInterface)"), new Operation("void addImplementor(com.ralnoro.services.information.metadata.SoftwareComponentInterface)"), new Operation("void addKeyword(java.lang.String)"), new Operation("void addObjectProperty(com.ralnoro.services.information.metadata.PropertyInterface)"), new Operation("void addObjectProperty(java.lang.String, java.lang.String, java.lang.String, java.lang.String)"), new Operation("void addPermissions(java.util.List, java.util.List)"), new Operation("void addProcessorInterface(java.lang.String, com.ralnoro.services.information.publicobject.ProcessorInterface)"), new Operation("void addPrompt(com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface)"), new Operation("void addPropertySet(com.ralnoro.services.information.metadata.PropertySetInterface)"), new Operation("void addRemark(com.ralnoro.services.information.metadata.RemarksInterface)"), new Operation("void addResponsibleParty(com.ralnoro.services.information.publicobject.Responsibility)"), new Operation("void addTransactionListener(com.ralnoro.services.information.metadata.MetadataInterface)"), new Operation("void addUsedByPrototype(com.ralnoro.services.information.metadata.MetadataInterface)"), new Operation("void checkin()"), new Operation("void checkout()"), new Operation("void commit()"), new Operation("com.ralnoro.services.information.metadata.MetadataInterface copyTo(com.ralnoro.services.information.metadata.FolderInterface, java.lang.String)"), new Operation("int countAssociatedObjects(java.lang.String)"), new Operation("void delete()"), new Operation("void deleteAttribute(java.lang.String)"), new Operation("void deleteAttributes(java.util.List)"), new Operation("void destroy()"), new Operation("java.util.List getAccessControls()"), new Operation("java.lang.String getAttribute(java.lang.String)"), new Operation("java.util.Map getAttributes()"), new Operation("com.ralnoro.services.information.publicobject.PublicObjectContainerInterface getContainer()"), new Operation("com.ralnoro.services.information.metadata.FolderInterface getContainmentFolderForType(java.lang.String)"), new Operation("java.util.Date getCreateDate()"), new Operation("java.lang.String getDescription()"), new Operation("java.util.List getDocuments()"), new Operation("java.lang.String getEntityKey()"), new Operation("java.lang.String getEntityURL()"), new Operation("java.util.List getExtensions()"), new Operation("java.lang.String getGUID()"), new Operation("java.util.List getGroups()"), new Operation("java.lang.String getIdentifier()"), new Operation("java.util.List getIdentities()"), new Operation("java.util.List getImplementors()"), new Operation("java.util.List getKeywords()"), new Operation("java.lang.String getLockedBy()"), new Operation("java.util.Date getModifyDate()"), new Operation("java.lang.String getName()"), new Operation("java.util.List getObjectProperties()"), new Operation("java.net.URI getObjectURI()"), new Operation("com.ralnoro.services.information.metadata.FolderInterface getParent()"), new Operation("java.lang.String getParentPath(java.lang.String)"), new Operation("java.util.List getParents()"), new Operation("java.lang.String getPath(java.lang.String)"), new Operation("com.ralnoro.services.information.metadata.PathUrl getPathUrl()"), new Operation("com.ralnoro.services.information.metadata.PathUrl getPathUrl(java.lang.String)"), new Operation("java.util.List getPaths(java.lang.String)"), new Operation("com.ralnoro.services.security.PermissionInterface getPermission(com.ralnoro.services.information.metadata.IdentityInterface, com.ralnoro.services.security.PermissionInterface)"), new Operation("java.util.List getPermissions(com.ralnoro.services.information.metadata.IdentityInterface)"), new Operation("java.util.List getPermissions(com.ralnoro.services.information.metadata.IdentityInterface, java.lang.String[])"), new Operation("java.util.List getPreviousVersionNames()"), new Operation("com.ralnoro.services.information.metadata.PropertyGroupInterface getPrimaryPropertyGroup()"), new Operation("com.ralnoro.services.information.publicobject.ProcessorInterface getProcessorInterface(java.lang.String)"), new Operation("com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface getPrompt()"), new Operation("java.util.List getPrompts()"), new Operation("com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface getPropertyBag()"), new Operation("java.util.List getPropertySets()"), new Operation("java.util.List getRemarksList()"), new Operation("java.lang.String getReposId()"), new Operation("java.lang.String getReposKey()"), new Operation("com.ralnoro.services.information.RepositoryInterface getRepository()"), new Operation("java.lang.Object getRepositoryEntity()"), new Operation("java.lang.String getRepositoryName()"), new Operation("java.util.List getResponsibleParties()"), new Operation("int getState()"), new Operation("int getTrackingId()"), new Operation("java.lang.String getType()"), new Operation("com.ralnoro.services.information.publicobject.TypeDescriptorInterface getTypeDescriptor()"), new Operation("com.ralnoro.util.UsageVersion getUsageVersion()"), new Operation("java.util.List getUsedByPrototypes()"), new Operation("com.ralnoro.services.information.metadata.MetadataInterface getUsingPrototype()"), new Operation("com.ralnoro.services.information.metadata.MetadataInterface getVersion(java.lang.String)"), new Operation("boolean isAuthorized(java.lang.String)"), new Operation("boolean isCompatible()"), new Operation("boolean isDeleted()"), new Operation("boolean isDestroyed()"), new Operation("boolean isLoggingEnabled(int, java.lang.String)"), new Operation("boolean isObjectAlive()"), new Operation("boolean isReadCompatible()"), new Operation("void logMessage(int, java.lang.String, java.lang.String, java.lang.Throwable)"), new Operation("java.lang.String mapNameToFilesystem(int, java.lang.String, java.lang.String)"), new Operation("java.lang.String mapUrlToFilesystem(int, java.lang.String, java.lang.String)"), new Operation("void moveTo(com.ralnoro.services.information.metadata.FolderInterface)"), new Operation("java.lang.Object newServiceObject()"), new Operation("void refresh()"), new Operation("void removeAccessControl(com.ralnoro.services.information.metadata.AccessControlEntryInterface)"), new Operation("void removeDocument(com.ralnoro.services.information.metadata.DocumentInterface)"), new Operation("void removeExtension(java.lang.String)"), new Operation("void removeGroup(com.ralnoro.services.information.metadata.GroupInterface)"), new Operation("void removeImplementor(com.ralnoro.services.information.metadata.SoftwareComponentInterface)"), new Operation("void removeKeyword(java.lang.String)"), new Operation("void removeObjectProperty(com.ralnoro.services.information.metadata.PropertyInterface)"), new Operation("void removePermissions(java.util.List, java.util.List)"), new Operation("void removePrompt(com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface)"), new Operation("void removePropertySet(com.ralnoro.services.information.metadata.PropertySetInterface)"), new Operation("void removeResponsibleParty(com.ralnoro.services.information.publicobject.Responsibility)"), new Operation("void removeUsedByPrototype(com.ralnoro.services.information.metadata.MetadataInterface)"), new Operation("java.util.List retrieveAllAnalyticReports()"), new Operation("java.util.List retrieveAllDataSelections()"), new Operation("java.util.List retrieveAllDocumentSmartObjectsByType(java.lang.String)"), new Operation("java.util.List retrieveAllProjects()"), new Operation("void rollback()"), new Operation("void setAttribute(java.lang.String, java.lang.String)"), new Operation("void setAttributes(java.util.Map)"), new Operation("void setDeleted()"), new Operation("void setDescription(java.lang.String)"), new Operation("void setDocuments(java.util.List)"), new Operation("void setExtensions(java.util.List)"), new Operation("void setGUID(java.lang.String)"), new Operation("void setGroups(java.util.List)"), new Operation("void setKeywords(java.util.List)"), new Operation("void setName(java.lang.String)"), new Operation("void setObjectProperties(java.util.List)"), new Operation("void setPermission(com.ralnoro.services.information.metadata.IdentityInterface, com.ralnoro.services.security.PermissionInterface)"), new Operation("void setPrimaryPropertyGroup(com.ralnoro.services.information.metadata.PropertyGroupInterface)"), new Operation("void setPrompt(com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface)"), new Operation("void setPrompts(java.util.List)"), new Operation("void setRemarksList(java.util.List)"), new Operation("void setRepository(com.ralnoro.services.information.RepositoryInterface)"), new Operation("void setUsingPrototype(com.ralnoro.services.information.metadata.MetadataInterface)"), new Operation("com.ralnoro.services.information.metadata.MetadataInterface startTransaction()"), new Operation("byte toByteArray()[]"), new Operation("void transactionEvent(com.ralnoro.services.information.metadata.MetadataInterface)"), new Operation("void uncheckout()"), new Operation("void update()"), new Operation("void updateFromBag(com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface)"), new Operation("void version()")};
   /**
    * Hash that callers must present for their calls to be accepted. dispatch compares the incoming
    * hash against the same literal, so both places must hold the same value for any call to get
    * through.
    */
   private static final long interfaceHash = -2466788932756329988L;

   /**
    * Returns a new copy of the table on each call, so a caller that overwrites slots in the
    * returned array cannot change the numbering that dispatch relies on. The Operation objects
    * themselves are shared between copies, because an array clone is shallow.
    */
   public Operation[] getOperations() {
      try {
         return (Operation[])operations.clone();
      } catch (Throwable thrown) {
         // Any throwable that reaches here is passed on unchanged through rethrow, which lets this
         // method end in a throw without declaring checked exceptions.
         throw rethrow(thrown);
      }
   }

   /**
    * Serves one remote call. obj is the exported target, opnum selects the method by its position
    * in the operations table, and hash must equal the skeleton's hash. Each case follows the same
    * pattern: read the arguments, release the input stream in a finally block so it is freed even
    * if reading fails, call the method, then open the result stream with true to mark a normal
    * return and write the result if there is one. An exception thrown by the invoked method is not
    * caught here; it leaves dispatch before any result stream is opened.
    */
   public void dispatch(Remote obj, RemoteCall call, int opnum, long hash) throws Exception {
      // A mismatch is rejected before the input stream is read and before obj is cast. A caller
      // that presents a different hash therefore gets SkeletonMismatchException rather than having
      // its arguments misread under the wrong numbering.
      if (hash != -2466788932756329988L) {
         throw new SkeletonMismatchException("interface hash mismatch");
      } else {
         // If the runtime hands in an object of another class, this cast throws ClassCastException
         // before any argument is read. The cases then reach their method through server, some
         // directly and most through a further cast to Metadata or
         // BaseSoftwareComponentSmartObjectImpl.
         RemoteMidTierAppSOImpl server = (RemoteMidTierAppSOImpl)obj;
         // Only opnum values 0 to 136 have cases. Any other value, whether negative or too large,
         // falls to the default branch and is rejected.
         switch(opnum) {
         // add takes no arguments, so the input stream is released without being read. Because add
         // returns void, the result stream is opened but nothing is written to it.
         case 0:
            // Releasing the input before the call ends the argument phase of the exchange, and
            // this case makes no further reads from the call's input.
            call.releaseInputStream();
            ((Metadata)server).add();

            try {
               // Passing true marks a normal return. If opening the stream fails with an
               // IOException, the caller gets MarshalException even though add has already run on
               // the server.
               call.getResultStream(true);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         // Reads one object, casts it to AccessControlEntryInterface and passes it to
         // addAccessControl. If the caller sent null, readObject returns null and the cast lets it
         // through, so the method receives null.
         case 1: {
            AccessControlEntryInterface accessControlEntry;
            try {
               ObjectInput in = call.getInputStream();
               // A failing cast throws ClassCastException, which none of the catch clauses below
               // handle. It leaves dispatch directly, after the finally block has released the
               // input.
               accessControlEntry = (AccessControlEntryInterface)in.readObject();
            } catch (IOException e) {
               // Both kinds of read failure are wrapped as UnmarshalException with the original
               // exception as cause, so the caller sees a single exception type for a bad argument
               // stream.
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               // Runs whether or not the read succeeded, so the call's input is released even when
               // the call is abandoned because of an unmarshalling error.
               call.releaseInputStream();
            }

            ((Metadata)server).addAccessControl(accessControlEntry);

            try {
               call.getResultStream(true);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // name is read before value, matching their order in the addAttribute signature. The
         // caller must write them in that order: both are String, so swapping them would raise no
         // error and would hand each string to the other parameter.
         case 2: {
            String name;
            String value;
            try {
               ObjectInput in = call.getInputStream();
               name = (String)in.readObject();
               value = (String)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            ((Metadata)server).addAttribute(name, value);

            try {
               call.getResultStream(true);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // The map arrives as a raw Map, and its key and value types are not checked here.
         // Whatever map the caller serialized is deserialized and passed to addAttributes; a null
         // map stays null.
         case 3: {
            Map attributes;
            try {
               ObjectInput in = call.getInputStream();
               attributes = (Map)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            ((Metadata)server).addAttributes(attributes);

            try {
               call.getResultStream(true);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // One DocumentInterface argument. Deserializing it needs its concrete class on this side;
         // if that class cannot be found, the ClassNotFoundException becomes UnmarshalException
         // and addDocument is never called.
         case 4: {
            DocumentInterface document;
            try {
               ObjectInput in = call.getInputStream();
               document = (DocumentInterface)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            ((Metadata)server).addDocument(document);

            try {
               call.getResultStream(true);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Three strings are read in the order name, value, type, matching addExtension's
         // parameters. A missing third string ends the stream early and surfaces as an
         // IOException, which is wrapped as UnmarshalException.
         case 5: {
            String name;
            String value;
            String type;
            try {
               ObjectInput in = call.getInputStream();
               name = (String)in.readObject();
               value = (String)in.readObject();
               type = (String)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            ((Metadata)server).addExtension(name, value, type);

            try {
               call.getResultStream(true);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // One GroupInterface argument is read and handed to addGroup; a null from the caller
         // passes through unchanged.
         case 6: {
            GroupInterface group;
            try {
               ObjectInput in = call.getInputStream();
               group = (GroupInterface)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            ((Metadata)server).addGroup(group);

            try {
               call.getResultStream(true);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Reads a SoftwareComponentInterface and passes it to addImplementor. The variable's name
         // has no effect on the wire format; only the order of reads does.
         case 7: {
            SoftwareComponentInterface implementor;
            try {
               ObjectInput in = call.getInputStream();
               implementor = (SoftwareComponentInterface)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            ((Metadata)server).addImplementor(implementor);

            try {
               call.getResultStream(true);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // One String keyword is read and given to addKeyword. An empty string and null are both
         // passed along as received.
         case 8: {
            String keyword;
            try {
               ObjectInput in = call.getInputStream();
               keyword = (String)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            ((Metadata)server).addKeyword(keyword);

            try {
               call.getResultStream(true);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // This is the single-argument addObjectProperty overload. The overloads are told apart
         // only by opnum, 9 here and 10 for the four-string form, never by inspecting the argument
         // types in the stream.
         case 9: {
            PropertyInterface property;
            try {
               ObjectInput in = call.getInputStream();
               property = (PropertyInterface)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            ((Metadata)server).addObjectProperty(property);

            try {
               call.getResultStream(true);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // The four-string addObjectProperty overload reads name, value, type and description in
         // that order. If the caller used number 9 with these arguments, the first string would
         // fail the cast to PropertyInterface.
         case 10: {
            String name;
            String value;
            String type;
            String description;
            try {
               ObjectInput in = call.getInputStream();
               name = (String)in.readObject();
               value = (String)in.readObject();
               type = (String)in.readObject();
               description = (String)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            ((Metadata)server).addObjectProperty(name, value, type, description);

            try {
               call.getResultStream(true);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Two lists are read, identities first and then permissions. Neither their lengths nor
         // their element types are compared here, so any pairing rule between the two lists is
         // left to addPermissions.
         case 11: {
            List identities;
            List permissions;
            try {
               ObjectInput in = call.getInputStream();
               identities = (List)in.readObject();
               permissions = (List)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            ((Metadata)server).addPermissions(identities, permissions);

            try {
               call.getResultStream(true);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // The processor name is read before the processor object, mirroring
         // addProcessorInterface(String, ProcessorInterface).
         case 12: {
            String processorName;
            ProcessorInterface processor;
            try {
               ObjectInput in = call.getInputStream();
               processorName = (String)in.readObject();
               processor = (ProcessorInterface)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            ((Metadata)server).addProcessorInterface(processorName, processor);

            try {
               call.getResultStream(true);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Reads one BaseOMRPromptInterface and passes it to addPrompt; casting null succeeds, so
         // a null prompt reaches the method.
         case 13: {
            BaseOMRPromptInterface prompt;
            try {
               ObjectInput in = call.getInputStream();
               prompt = (BaseOMRPromptInterface)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            ((Metadata)server).addPrompt(prompt);

            try {
               call.getResultStream(true);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // One PropertySetInterface argument is read and passed to addPropertySet.
         case 14: {
            PropertySetInterface propertySet;
            try {
               ObjectInput in = call.getInputStream();
               propertySet = (PropertySetInterface)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            ((Metadata)server).addPropertySet(propertySet);

            try {
               call.getResultStream(true);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Reads one RemarksInterface and hands it to addRemark.
         case 15: {
            RemarksInterface remark;
            try {
               ObjectInput in = call.getInputStream();
               remark = (RemarksInterface)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            ((Metadata)server).addRemark(remark);

            try {
               call.getResultStream(true);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Reads one Responsibility and passes it to addResponsibleParty. Unlike most argument
         // types here, Responsibility is a concrete name in the signature rather than an interface
         // name, but it is read the same way with readObject.
         case 16: {
            Responsibility responsibility;
            try {
               ObjectInput in = call.getInputStream();
               responsibility = (Responsibility)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            ((Metadata)server).addResponsibleParty(responsibility);

            try {
               call.getResultStream(true);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // The listener arrives as a MetadataInterface and is passed to addTransactionListener.
         // What it receives is a deserialized object, whose relation to the caller's own object
         // depends on how that type is serialized.
         case 17: {
            MetadataInterface listener;
            try {
               ObjectInput in = call.getInputStream();
               listener = (MetadataInterface)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            ((Metadata)server).addTransactionListener(listener);

            try {
               call.getResultStream(true);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Reads one MetadataInterface and passes it to addUsedByPrototype.
         case 18: {
            MetadataInterface prototype;
            try {
               ObjectInput in = call.getInputStream();
               prototype = (MetadataInterface)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            ((Metadata)server).addUsedByPrototype(prototype);

            try {
               call.getResultStream(true);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // checkin takes no arguments and returns nothing, so the only traffic is releasing the
         // input and opening the result stream.
         case 19:
            call.releaseInputStream();
            ((Metadata)server).checkin();

            try {
               call.getResultStream(true);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         // checkout has the same no-argument, void shape as checkin: release the input, call, then
         // acknowledge.
         case 20:
            call.releaseInputStream();
            ((Metadata)server).checkout();

            try {
               call.getResultStream(true);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         // commit follows the same shape. If commit throws, no result stream is opened and its
         // exception propagates out of dispatch.
         case 21:
            call.releaseInputStream();
            ((Metadata)server).commit();

            try {
               call.getResultStream(true);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         // copyTo reads a folder and then a name, and it is the first case so far that returns a
         // value, a MetadataInterface.
         case 22: {
            FolderInterface folder;
            String name;
            try {
               ObjectInput in = call.getInputStream();
               folder = (FolderInterface)in.readObject();
               name = (String)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            // The result is held in a local variable so that the call completes before the result
            // stream is opened; an exception from copyTo skips the output block entirely.
            MetadataInterface result = ((Metadata)server).copyTo(folder, name);

            try {
               ObjectOutput out = call.getResultStream(true);
               // writeObject serializes the returned object; a null result is written as a null
               // reference. A non-serializable result raises NotSerializableException, an
               // IOException, which reaches the caller as MarshalException.
               out.writeObject(result);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Reads one type String and returns an int count from countAssociatedObjects.
         case 23: {
            String type;
            try {
               ObjectInput in = call.getInputStream();
               type = (String)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            int result = ((Metadata)server).countAssociatedObjects(type);

            try {
               ObjectOutput out = call.getResultStream(true);
               // The int is written as four raw bytes with writeInt rather than as an object, so
               // the caller must read it back with readInt. Reading it with readObject would
               // misinterpret the stream.
               out.writeInt(result);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // delete is reached through a cast to BaseSoftwareComponentSmartObjectImpl instead of
         // Metadata. The implementation that runs is still whatever server's class provides, since
         // Java dispatches virtual methods on the runtime class.
         case 24:
            call.releaseInputStream();
            ((BaseSoftwareComponentSmartObjectImpl)server).delete();

            try {
               call.getResultStream(true);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         // Reads a single attribute name and passes it to deleteAttribute.
         case 25: {
            String name;
            try {
               ObjectInput in = call.getInputStream();
               name = (String)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            ((Metadata)server).deleteAttribute(name);

            try {
               call.getResultStream(true);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Reads a raw List of attribute names; element types are not checked before
         // deleteAttributes receives it.
         case 26: {
            List attributeNames;
            try {
               ObjectInput in = call.getInputStream();
               attributeNames = (List)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            ((Metadata)server).deleteAttributes(attributeNames);

            try {
               call.getResultStream(true);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // destroy takes no arguments and returns void.
         case 27:
            call.releaseInputStream();
            ((Metadata)server).destroy();

            try {
               call.getResultStream(true);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         // No arguments. The list returned by getAccessControls is serialized whole into the
         // result, so all of its elements must be serializable or the write fails with
         // MarshalException.
         case 28: {
            call.releaseInputStream();
            List result = ((Metadata)server).getAccessControls();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(result);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Reads one name and returns the String from getAttribute. A null result is written as
         // null, so the caller cannot tell an absent attribute from one explicitly holding null
         // unless getAttribute itself distinguishes them.
         case 29: {
            String name;
            try {
               ObjectInput in = call.getInputStream();
               name = (String)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            String result = ((Metadata)server).getAttribute(name);

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(result);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // The attribute map is serialized as a whole. The caller receives a copy, and changes it
         // makes to that copy do not reach the server-side object through this call.
         case 30: {
            call.releaseInputStream();
            Map result = ((Metadata)server).getAttributes();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(result);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Returns the PublicObjectContainerInterface from getContainer, written with writeObject
         // like every other object result.
         case 31: {
            call.releaseInputStream();
            PublicObjectContainerInterface result = ((Metadata)server).getContainer();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(result);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Reads a type String and calls getContainmentFolderForType through the
         // BaseSoftwareComponentSmartObjectImpl view of server, then writes the FolderInterface
         // result.
         case 32: {
            String type;
            try {
               ObjectInput in = call.getInputStream();
               type = (String)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            FolderInterface result = ((BaseSoftwareComponentSmartObjectImpl)server).getContainmentFolderForType(type);

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(result);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Returns getCreateDate as a serialized Date, or as null if the method returns null.
         case 33: {
            call.releaseInputStream();
            Date result = ((Metadata)server).getCreateDate();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(result);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // No arguments; the description String is written back, and null is allowed.
         case 34: {
            call.releaseInputStream();
            String result = ((Metadata)server).getDescription();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(result);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Serializes the list returned by getDocuments.
         case 35: {
            call.releaseInputStream();
            List result = ((Metadata)server).getDocuments();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(result);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Writes back the entity key String.
         case 36: {
            call.releaseInputStream();
            String result = ((Metadata)server).getEntityKey();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(result);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Writes back the entity URL, which is typed as a plain String here rather than a URI.
         case 37: {
            call.releaseInputStream();
            String result = ((Metadata)server).getEntityURL();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(result);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Serializes the extension list returned by getExtensions.
         case 38: {
            call.releaseInputStream();
            List result = ((Metadata)server).getExtensions();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(result);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // No arguments; the GUID String from getGUID is written to the result stream.
         case 39: {
            call.releaseInputStream();
            String result = ((Metadata)server).getGUID();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(result);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Serializes the list returned by getGroups.
         case 40: {
            call.releaseInputStream();
            List result = ((Metadata)server).getGroups();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(result);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // No arguments; getIdentifier's String result is written back.
         case 41: {
            call.releaseInputStream();
            String result = ((Metadata)server).getIdentifier();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(result);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Serializes the list returned by getIdentities.
         case 42: {
            call.releaseInputStream();
            List result = ((Metadata)server).getIdentities();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(result);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Serializes the list returned by getImplementors.
         case 43: {
            call.releaseInputStream();
            List result = ((Metadata)server).getImplementors();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(result);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Serializes the keyword list returned by getKeywords.
         case 44: {
            call.releaseInputStream();
            List result = ((Metadata)server).getKeywords();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(result);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Writes back the String from getLockedBy; null is written as null.
         case 45: {
            call.releaseInputStream();
            String result = ((Metadata)server).getLockedBy();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(result);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Returns getModifyDate as a serialized Date.
         case 46: {
            call.releaseInputStream();
            Date result = ((Metadata)server).getModifyDate();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(result);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // No arguments; the name String from getName is written back.
         case 47: {
            call.releaseInputStream();
            String result = ((Metadata)server).getName();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(result);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Serializes the list returned by getObjectProperties.
         case 48: {
            call.releaseInputStream();
            List result = ((Metadata)server).getObjectProperties();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(result);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // The java.net.URI result is serializable, so writeObject sends it as an object and the
         // caller receives an equal URI.
         case 49: {
            call.releaseInputStream();
            URI result = ((Metadata)server).getObjectURI();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(result);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Returns the parent FolderInterface from getParent, or null if there is none.
         case 50: {
            call.releaseInputStream();
            FolderInterface result = ((Metadata)server).getParent();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(result);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Reads one path String, passes it to getParentPath and writes back the String result.
         case 51: {
            String path;
            try {
               ObjectInput in = call.getInputStream();
               path = (String)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            String result = ((Metadata)server).getParentPath(path);

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(result);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // No arguments; serializes the list returned by getParents.
         case 52: {
            call.releaseInputStream();
            List result = ((Metadata)server).getParents();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(result);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Reads one path String and returns getPath's String result.
         case 53: {
            String path;
            try {
               ObjectInput in = call.getInputStream();
               path = (String)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            String result = ((Metadata)server).getPath(path);

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(result);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // The no-argument getPathUrl overload, numbered 54. The one-argument form is 55; the
         // caller must use the number that matches the arguments it writes.
         case 54: {
            call.releaseInputStream();
            PathUrl result = ((Metadata)server).getPathUrl();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(result);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // The one-argument getPathUrl overload reads a path String before calling and writes the
         // PathUrl result.
         case 55: {
            String path;
            try {
               ObjectInput in = call.getInputStream();
               path = (String)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            PathUrl result = ((Metadata)server).getPathUrl(path);

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(result);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Reads one path String and serializes the List returned by getPaths.
         case 56: {
            String path;
            try {
               ObjectInput in = call.getInputStream();
               path = (String)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            List result = ((Metadata)server).getPaths(path);

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(result);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Reads an identity and then a permission, in the order of getPermission's parameters,
         // and writes back the PermissionInterface result.
         case 57: {
            IdentityInterface identity;
            PermissionInterface permission;
            try {
               ObjectInput in = call.getInputStream();
               identity = (IdentityInterface)in.readObject();
               permission = (PermissionInterface)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            PermissionInterface result = ((Metadata)server).getPermission(identity, permission);

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(result);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // The single-argument getPermissions overload, numbered 58, reads only an identity.
         case 58: {
            IdentityInterface identity;
            try {
               ObjectInput in = call.getInputStream();
               identity = (IdentityInterface)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            List result = ((Metadata)server).getPermissions(identity);

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(result);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // The two-argument overload reads the String[] as one serialized object, not element by
         // element. A null array stays null, and an empty array arrives with length 0.
         case 59: {
            IdentityInterface identity;
            String[] permissionNames;
            try {
               ObjectInput in = call.getInputStream();
               identity = (IdentityInterface)in.readObject();
               permissionNames = (String[])in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            List result = ((Metadata)server).getPermissions(identity, permissionNames);

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(result);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // No arguments; serializes the list of previous version names.
         case 60: {
            call.releaseInputStream();
            List result = ((Metadata)server).getPreviousVersionNames();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(result);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Returns the PropertyGroupInterface from getPrimaryPropertyGroup.
         case 61: {
            call.releaseInputStream();
            PropertyGroupInterface result = ((Metadata)server).getPrimaryPropertyGroup();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(result);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Reads a processor name and returns the matching ProcessorInterface from
         // getProcessorInterface, which may be null.
         case 62: {
            String processorName;
            try {
               ObjectInput in = call.getInputStream();
               processorName = (String)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            ProcessorInterface result = ((Metadata)server).getProcessorInterface(processorName);

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(result);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Returns the single BaseOMRPromptInterface from getPrompt. getPrompts, case 64, returns
         // a list instead.
         case 63: {
            call.releaseInputStream();
            BaseOMRPromptInterface result = ((Metadata)server).getPrompt();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(result);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Serializes the list returned by getPrompts.
         case 64: {
            call.releaseInputStream();
            List result = ((Metadata)server).getPrompts();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(result);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Returns the PropertyBagInterface from getPropertyBag; updateFromBag, case 135, accepts
         // the same type as an argument.
         case 65: {
            call.releaseInputStream();
            PropertyBagInterface result = ((Metadata)server).getPropertyBag();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(result);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Serializes the list returned by getPropertySets.
         case 66: {
            call.releaseInputStream();
            List result = ((Metadata)server).getPropertySets();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(result);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Serializes the list returned by getRemarksList.
         case 67: {
            call.releaseInputStream();
            List result = ((Metadata)server).getRemarksList();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(result);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // No arguments; writes back the String from getReposId.
         case 68: {
            call.releaseInputStream();
            String result = ((Metadata)server).getReposId();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(result);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // No arguments; writes back the String from getReposKey.
         case 69: {
            call.releaseInputStream();
            String result = ((Metadata)server).getReposKey();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(result);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Writes the RepositoryInterface from getRepository. Whether the caller gets a copy or a
         // remote reference depends on how the result's class is serialized.
         case 70: {
            call.releaseInputStream();
            RepositoryInterface result = ((Metadata)server).getRepository();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(result);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // The result is typed only as Object, so its runtime class must be serializable and
         // loadable by the caller. If it is not serializable, writeObject throws an IOException
         // and the caller receives MarshalException.
         case 71: {
            call.releaseInputStream();
            Object result = ((Metadata)server).getRepositoryEntity();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(result);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // No arguments; writes back the repository name String.
         case 72: {
            call.releaseInputStream();
            String result = ((Metadata)server).getRepositoryName();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(result);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Serializes the list returned by getResponsibleParties.
         case 73: {
            call.releaseInputStream();
            List result = ((Metadata)server).getResponsibleParties();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(result);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // getState returns a primitive int, which is written with writeInt and must be read with
         // readInt.
         case 74: {
            call.releaseInputStream();
            int result = ((Metadata)server).getState();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeInt(result);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // getTrackingId's int is also written raw with writeInt rather than boxed into an object.
         case 75: {
            call.releaseInputStream();
            int result = ((Metadata)server).getTrackingId();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeInt(result);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // getType is called through the BaseSoftwareComponentSmartObjectImpl view of server, and
         // its String result is written as an object.
         case 76: {
            call.releaseInputStream();
            String result = ((BaseSoftwareComponentSmartObjectImpl)server).getType();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(result);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Returns the TypeDescriptorInterface from getTypeDescriptor.
         case 77: {
            call.releaseInputStream();
            TypeDescriptorInterface result = ((Metadata)server).getTypeDescriptor();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(result);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Serializes the UsageVersion returned by getUsageVersion.
         case 78: {
            call.releaseInputStream();
            UsageVersion result = ((Metadata)server).getUsageVersion();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(result);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Serializes the list returned by getUsedByPrototypes.
         case 79: {
            call.releaseInputStream();
            List result = ((Metadata)server).getUsedByPrototypes();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(result);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Returns the MetadataInterface from getUsingPrototype, or null.
         case 80: {
            call.releaseInputStream();
            MetadataInterface result = ((Metadata)server).getUsingPrototype();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(result);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Reads a version String and returns the MetadataInterface from getVersion.
         case 81: {
            String version;
            try {
               ObjectInput in = call.getInputStream();
               version = (String)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            MetadataInterface result = ((Metadata)server).getVersion(version);

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(result);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Reads one permission name; the boolean result from isAuthorized is written with
         // writeBoolean as a single raw byte.
         case 82: {
            String permission;
            try {
               ObjectInput in = call.getInputStream();
               permission = (String)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            boolean result = ((Metadata)server).isAuthorized(permission);

            try {
               ObjectOutput out = call.getResultStream(true);
               // A boolean written with writeBoolean must be read with readBoolean. It cannot be
               // read back as an object.
               out.writeBoolean(result);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // No arguments; isCompatible's boolean is written raw.
         case 83: {
            call.releaseInputStream();
            boolean result = ((Metadata)server).isCompatible();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeBoolean(result);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // No arguments; isDeleted's boolean is written raw.
         case 84: {
            call.releaseInputStream();
            boolean result = ((Metadata)server).isDeleted();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeBoolean(result);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // No arguments; isDestroyed's boolean is written raw.
         case 85: {
            call.releaseInputStream();
            boolean result = ((Metadata)server).isDestroyed();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeBoolean(result);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Mixes a primitive and an object argument. level is read with readInt before category is
         // read with readObject, so the caller must write the int first with writeInt.
         case 86: {
            int level;
            String category;
            try {
               ObjectInput in = call.getInputStream();
               // readInt reads four raw bytes. If the caller wrote the level as an object instead,
               // these bytes and the following readObject would both misread the stream.
               level = in.readInt();
               category = (String)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            boolean result = ((Metadata)server).isLoggingEnabled(level, category);

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeBoolean(result);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // No arguments; isObjectAlive's boolean is written raw.
         case 87: {
            call.releaseInputStream();
            boolean result = ((Metadata)server).isObjectAlive();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeBoolean(result);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // No arguments; isReadCompatible's boolean is written raw.
         case 88: {
            call.releaseInputStream();
            boolean result = ((Metadata)server).isReadCompatible();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeBoolean(result);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Reads four arguments in order: an int level, then category, message and a Throwable
         // cause, all read as objects. A null cause stays null; a cause whose class is missing
         // here fails with ClassNotFoundException, wrapped as UnmarshalException.
         case 89: {
            int level;
            String category;
            String message;
            Throwable cause;
            try {
               ObjectInput in = call.getInputStream();
               level = in.readInt();
               category = (String)in.readObject();
               message = (String)in.readObject();
               cause = (Throwable)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            ((Metadata)server).logMessage(level, category, message, cause);

            try {
               call.getResultStream(true);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Reads an int and then two Strings for mapNameToFilesystem, and writes back the mapped
         // String. The variable names do not change how the arguments are read, only their order
         // does.
         case 90: {
            int level;
            String category;
            String folder;
            try {
               ObjectInput in = call.getInputStream();
               level = in.readInt();
               category = (String)in.readObject();
               folder = (String)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            String result = ((Metadata)server).mapNameToFilesystem(level, category, folder);

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(result);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Same argument shape and order as case 90, but the arguments go to mapUrlToFilesystem.
         // Only the operation number separates the two.
         case 91: {
            int level;
            String category;
            String folder;
            try {
               ObjectInput in = call.getInputStream();
               level = in.readInt();
               category = (String)in.readObject();
               folder = (String)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            String result = ((Metadata)server).mapUrlToFilesystem(level, category, folder);

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(result);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Reads a FolderInterface and passes it to moveTo; the call returns void.
         case 92: {
            FolderInterface folder;
            try {
               ObjectInput in = call.getInputStream();
               folder = (FolderInterface)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            ((Metadata)server).moveTo(folder);

            try {
               call.getResultStream(true);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // newServiceObject returns a plain Object, so the same rule as getRepositoryEntity holds:
         // its runtime class must be serializable or the write fails with MarshalException.
         case 93: {
            call.releaseInputStream();
            Object result = ((Metadata)server).newServiceObject();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(result);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // refresh takes no arguments and returns void.
         case 94:
            call.releaseInputStream();
            ((Metadata)server).refresh();

            try {
               call.getResultStream(true);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         // Reads one AccessControlEntryInterface and passes it to removeAccessControl. The
         // deserialized entry is a distinct object from any held on the server, so which entry
         // gets removed depends on how removeAccessControl compares entries.
         case 95: {
            AccessControlEntryInterface accessControlEntry;
            try {
               ObjectInput in = call.getInputStream();
               accessControlEntry = (AccessControlEntryInterface)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            ((Metadata)server).removeAccessControl(accessControlEntry);

            try {
               call.getResultStream(true);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Reads one DocumentInterface and passes it to removeDocument.
         case 96: {
            DocumentInterface document;
            try {
               ObjectInput in = call.getInputStream();
               document = (DocumentInterface)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            ((Metadata)server).removeDocument(document);

            try {
               call.getResultStream(true);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Reads one extension String and passes it to removeExtension. addExtension, case 5,
         // takes three strings, while removal takes only one.
         case 97: {
            String extension;
            try {
               ObjectInput in = call.getInputStream();
               extension = (String)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            ((Metadata)server).removeExtension(extension);

            try {
               call.getResultStream(true);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Reads one GroupInterface and passes it to removeGroup.
         case 98: {
            GroupInterface group;
            try {
               ObjectInput in = call.getInputStream();
               group = (GroupInterface)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            ((Metadata)server).removeGroup(group);

            try {
               call.getResultStream(true);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Reads one SoftwareComponentInterface and passes it to removeImplementor.
         case 99: {
            SoftwareComponentInterface implementor;
            try {
               ObjectInput in = call.getInputStream();
               implementor = (SoftwareComponentInterface)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            ((Metadata)server).removeImplementor(implementor);

            try {
               call.getResultStream(true);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Reads one keyword String and passes it to removeKeyword.
         case 100: {
            String keyword;
            try {
               ObjectInput in = call.getInputStream();
               keyword = (String)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            ((Metadata)server).removeKeyword(keyword);

            try {
               call.getResultStream(true);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Reads one PropertyInterface and passes it to removeObjectProperty. There is no
         // four-string removal form.
         case 101: {
            PropertyInterface property;
            try {
               ObjectInput in = call.getInputStream();
               property = (PropertyInterface)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            ((Metadata)server).removeObjectProperty(property);

            try {
               call.getResultStream(true);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Reads identities and then permissions, in the same order as addPermissions in case 11.
         case 102: {
            List identities;
            List permissions;
            try {
               ObjectInput in = call.getInputStream();
               identities = (List)in.readObject();
               permissions = (List)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            ((Metadata)server).removePermissions(identities, permissions);

            try {
               call.getResultStream(true);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Reads one BaseOMRPromptInterface and passes it to removePrompt.
         case 103: {
            BaseOMRPromptInterface prompt;
            try {
               ObjectInput in = call.getInputStream();
               prompt = (BaseOMRPromptInterface)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            ((Metadata)server).removePrompt(prompt);

            try {
               call.getResultStream(true);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Reads one PropertySetInterface and passes it to removePropertySet.
         case 104: {
            PropertySetInterface propertySet;
            try {
               ObjectInput in = call.getInputStream();
               propertySet = (PropertySetInterface)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            ((Metadata)server).removePropertySet(propertySet);

            try {
               call.getResultStream(true);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Reads one Responsibility and passes it to removeResponsibleParty.
         case 105: {
            Responsibility responsibility;
            try {
               ObjectInput in = call.getInputStream();
               responsibility = (Responsibility)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            ((Metadata)server).removeResponsibleParty(responsibility);

            try {
               call.getResultStream(true);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Reads one MetadataInterface and passes it to removeUsedByPrototype.
         case 106: {
            MetadataInterface prototype;
            try {
               ObjectInput in = call.getInputStream();
               prototype = (MetadataInterface)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            ((Metadata)server).removeUsedByPrototype(prototype);

            try {
               call.getResultStream(true);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Unlike the other cases, this one calls the method directly on server with no further
         // cast, so retrieveAllAnalyticReports is resolved against RemoteMidTierAppSOImpl itself.
         case 107: {
            call.releaseInputStream();
            List result = server.retrieveAllAnalyticReports();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(result);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // retrieveAllDataSelections is also called directly on server without a cast, and the
         // list it returns is serialized.
         case 108: {
            call.releaseInputStream();
            List result = server.retrieveAllDataSelections();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(result);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Reads a classType String and calls retrieveAllDocumentSmartObjectsByType through the
         // BaseSoftwareComponentSmartObjectImpl view of server.
         case 109: {
            String classType;
            try {
               ObjectInput in = call.getInputStream();
               classType = (String)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            List result = ((BaseSoftwareComponentSmartObjectImpl)server).retrieveAllDocumentSmartObjectsByType(classType);

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(result);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // retrieveAllProjects is called directly on server, and the list it returns is
         // serialized.
         case 110: {
            call.releaseInputStream();
            List result = server.retrieveAllProjects();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(result);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // rollback takes no arguments and returns void.
         case 111:
            call.releaseInputStream();
            ((Metadata)server).rollback();

            try {
               call.getResultStream(true);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         // Reads name and then value for setAttribute, in the same order as addAttribute in case
         // 2.
         case 112: {
            String name;
            String value;
            try {
               ObjectInput in = call.getInputStream();
               name = (String)in.readObject();
               value = (String)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            ((Metadata)server).setAttribute(name, value);

            try {
               call.getResultStream(true);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Reads a raw Map and passes it to setAttributes without checking key or value types.
         case 113: {
            Map attributes;
            try {
               ObjectInput in = call.getInputStream();
               attributes = (Map)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            ((Metadata)server).setAttributes(attributes);

            try {
               call.getResultStream(true);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // setDeleted takes no arguments and returns void.
         case 114:
            call.releaseInputStream();
            ((Metadata)server).setDeleted();

            try {
               call.getResultStream(true);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         // Reads one description String; null is passed through to setDescription.
         case 115: {
            String description;
            try {
               ObjectInput in = call.getInputStream();
               description = (String)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            ((Metadata)server).setDescription(description);

            try {
               call.getResultStream(true);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Reads a raw List and passes it to setDocuments.
         case 116: {
            List documents;
            try {
               ObjectInput in = call.getInputStream();
               documents = (List)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            ((Metadata)server).setDocuments(documents);

            try {
               call.getResultStream(true);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Reads a raw List and passes it to setExtensions.
         case 117: {
            List extensions;
            try {
               ObjectInput in = call.getInputStream();
               extensions = (List)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            ((Metadata)server).setExtensions(extensions);

            try {
               call.getResultStream(true);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Reads one String and passes it to setGUID. Its format is not checked here.
         case 118: {
            String guid;
            try {
               ObjectInput in = call.getInputStream();
               guid = (String)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            ((Metadata)server).setGUID(guid);

            try {
               call.getResultStream(true);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Reads a raw List and passes it to setGroups.
         case 119: {
            List groups;
            try {
               ObjectInput in = call.getInputStream();
               groups = (List)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            ((Metadata)server).setGroups(groups);

            try {
               call.getResultStream(true);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Reads a raw List and passes it to setKeywords.
         case 120: {
            List keywords;
            try {
               ObjectInput in = call.getInputStream();
               keywords = (List)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            ((Metadata)server).setKeywords(keywords);

            try {
               call.getResultStream(true);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Reads one name String and passes it to setName.
         case 121: {
            String name;
            try {
               ObjectInput in = call.getInputStream();
               name = (String)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            ((Metadata)server).setName(name);

            try {
               call.getResultStream(true);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Reads a raw List and passes it to setObjectProperties.
         case 122: {
            List objectProperties;
            try {
               ObjectInput in = call.getInputStream();
               objectProperties = (List)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            ((Metadata)server).setObjectProperties(objectProperties);

            try {
               call.getResultStream(true);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Reads identity and then permission, in the same order as getPermission in case 57, and
         // passes them to setPermission.
         case 123: {
            IdentityInterface identity;
            PermissionInterface permission;
            try {
               ObjectInput in = call.getInputStream();
               identity = (IdentityInterface)in.readObject();
               permission = (PermissionInterface)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            ((Metadata)server).setPermission(identity, permission);

            try {
               call.getResultStream(true);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Reads a PropertyGroupInterface and passes it to setPrimaryPropertyGroup.
         case 124: {
            PropertyGroupInterface propertyGroup;
            try {
               ObjectInput in = call.getInputStream();
               propertyGroup = (PropertyGroupInterface)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            ((Metadata)server).setPrimaryPropertyGroup(propertyGroup);

            try {
               call.getResultStream(true);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Reads a single BaseOMRPromptInterface for setPrompt. setPrompts, case 126, takes a List
         // instead.
         case 125: {
            BaseOMRPromptInterface prompt;
            try {
               ObjectInput in = call.getInputStream();
               prompt = (BaseOMRPromptInterface)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            ((Metadata)server).setPrompt(prompt);

            try {
               call.getResultStream(true);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Reads a raw List and passes it to setPrompts.
         case 126: {
            List prompts;
            try {
               ObjectInput in = call.getInputStream();
               prompts = (List)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            ((Metadata)server).setPrompts(prompts);

            try {
               call.getResultStream(true);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Reads a raw List and passes it to setRemarksList.
         case 127: {
            List remarks;
            try {
               ObjectInput in = call.getInputStream();
               remarks = (List)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            ((Metadata)server).setRemarksList(remarks);

            try {
               call.getResultStream(true);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Reads a RepositoryInterface and passes it to setRepository.
         case 128: {
            RepositoryInterface repository;
            try {
               ObjectInput in = call.getInputStream();
               repository = (RepositoryInterface)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            ((Metadata)server).setRepository(repository);

            try {
               call.getResultStream(true);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Reads a MetadataInterface and passes it to setUsingPrototype.
         case 129: {
            MetadataInterface prototype;
            try {
               ObjectInput in = call.getInputStream();
               prototype = (MetadataInterface)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            ((Metadata)server).setUsingPrototype(prototype);

            try {
               call.getResultStream(true);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // No arguments; startTransaction's MetadataInterface result is written with writeObject.
         case 130: {
            call.releaseInputStream();
            MetadataInterface result = ((Metadata)server).startTransaction();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(result);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // No arguments. The byte array is written with writeObject as one serialized array, not
         // as raw bytes, so the caller must read it with readObject and cast it to byte[]. A null
         // array is sent as null.
         case 131: {
            call.releaseInputStream();
            byte[] result = ((Metadata)server).toByteArray();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(result);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Reads one MetadataInterface and passes it to transactionEvent.
         case 132: {
            MetadataInterface transaction;
            try {
               ObjectInput in = call.getInputStream();
               transaction = (MetadataInterface)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            ((Metadata)server).transactionEvent(transaction);

            try {
               call.getResultStream(true);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // uncheckout takes no arguments and returns void.
         case 133:
            call.releaseInputStream();
            ((Metadata)server).uncheckout();

            try {
               call.getResultStream(true);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         // update takes no arguments and returns void.
         case 134:
            call.releaseInputStream();
            ((Metadata)server).update();

            try {
               call.getResultStream(true);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         // Reads a PropertyBagInterface and passes it to updateFromBag.
         case 135: {
            PropertyBagInterface bag;
            try {
               ObjectInput in = call.getInputStream();
               bag = (PropertyBagInterface)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            ((Metadata)server).updateFromBag(bag);

            try {
               call.getResultStream(true);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // version, the last entry in the table, takes no arguments and returns void.
         case 136:
            call.releaseInputStream();
            ((Metadata)server).version();

            try {
               call.getResultStream(true);
               return;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         // Any opnum outside 0 to 136 ends here, for example 137 or -1. The input stream has not
         // been read or released at this point, and no result stream is opened.
         default:
            throw new UnmarshalException("invalid method number");
         }
      }
   }

   // Rethrows any throwable without it having to be declared.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // Because of erasure, the cast to T is not checked at run time, so the throwable propagates
      // with its own type, checked or not. The RuntimeException return type is never actually
      // returned; it only lets callers write throw rethrow(e) so the compiler sees that the branch
      // ends.
      throw (T)thrown;
   }
}
