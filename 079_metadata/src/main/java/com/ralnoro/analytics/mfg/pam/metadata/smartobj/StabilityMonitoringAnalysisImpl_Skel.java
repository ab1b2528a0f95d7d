/*
 * Receives remote calls aimed at a StabilityMonitoringAnalysisImpl object through the
 * skeleton-based Java RMI protocol and turns each one into a local method call on that object. The
 * caller of dispatch supplies the target, the open RemoteCall, an operation number and an
 * interface hash. dispatch refuses any hash other than interfaceHash, then uses the operation
 * number to pick one switch case, which is that method's position in the operations table. Each
 * numbered case reads its arguments from the call's input stream in parameter order, releases that
 * stream, invokes the method, and writes a normal-return header and any result to the result
 * stream. The numbering is shared with the calling side, so the table and the cases must stay in
 * step.
 */
package com.ralnoro.analytics.mfg.pam.metadata.smartobj;

import java.util.List;
import java.util.Map;

/**
 * Implements java.rmi.server.Skeleton through its two methods, dispatch and getOperations. There
 * are no instance fields. Per-call data lives in local variables and in the RemoteCall argument,
 * and the only shared data are the two static final fields, which dispatch reads but never
 * changes.
 */
public final class StabilityMonitoringAnalysisImpl_Skel
    implements java.rmi.server.Skeleton
{
  /**
   * Holds one signature string per remote method, 146 in all, sorted so that each entry's position
   * equals the case number that handles it in dispatch. For example, entry 0 is add, entry 9 is
   * the addNoteTextStore taking a TextStoreInterface, entry 10 is the four-String
   * addNoteTextStore, and entry 145 is version. Inserting, removing or reordering an entry without
   * renumbering the cases and the calling side's numbers would send calls to the wrong method.
   * dispatch never reads these strings; they are exposed only through getOperations.
   */
  private static final java.rmi.server.Operation[]operations=
  new java.rmi.server.Operation[]{

  new java.rmi.server.Operation(
  "void add()"),

  new java.rmi.server.Operation(
  "void addAccessControl(com.ralnoro.services.information.metadata."+
  "AccessControlEntryInterface)"),

  new java.rmi.server.Operation(
  "void addAttribute(java.lang.String, java.lang.String)"),

  new java.rmi.server.Operation(
  "void addAttributes(java.util.Map)"),

  new java.rmi.server.Operation(
  "void addDocument(com.ralnoro.services.information.metadata."+
  "DocumentInterface)"),

  new java.rmi.server.Operation(
  "void addExtension(java.lang.String, java.lang.String, java.lang.String)"),

  new java.rmi.server.Operation(
  "void addGroup(com.ralnoro.services.information.metadata.GroupInterface)"),

  new java.rmi.server.Operation(
  "void addImplementor(com.ralnoro.services.information.metadata.SoftwareComp"+
  "onentInterface)"),

  new java.rmi.server.Operation(
  "void addKeyword(java.lang.String)"),

  new java.rmi.server.Operation(
  "void addNoteTextStore(com.ralnoro.services.information.metadata."+
  "TextStoreInterface)"),

  new java.rmi.server.Operation(
  "com.ralnoro.services.information.metadata.TextStoreInterface addNoteTextStore"+
  "(java.lang.String, java.lang.String, java.lang.String, java.lang.String)"),

  new java.rmi.server.Operation(
  "void addObjectProperty(com.ralnoro.services.information.metadata."+
  "PropertyInterface)"),

  new java.rmi.server.Operation(
  "void addObjectProperty(java.lang.String, java.lang.String, java.lang.Str"+
  "ing, java.lang.String)"),

  new java.rmi.server.Operation(
  "void addPermissions(java.util.List, java.util.List)"),

  new java.rmi.server.Operation(
  "void addProcessorInterface(java.lang.String, com.ralnoro.services.informat"+
  "ion.publicobject.ProcessorInterface)"),

  new java.rmi.server.Operation(
  "void addPrompt(com.ralnoro.services.information.metadata.prompt."+
  "BaseOMRPromptInterface)"),

  new java.rmi.server.Operation(
  "void addPropertySet(com.ralnoro.services.information.metadata."+
  "PropertySetInterface)"),

  new java.rmi.server.Operation(
  "void addRemark(com.ralnoro.services.information.metadata."+
  "RemarksInterface)"),

  new java.rmi.server.Operation(
  "void addResponsibleParty(com.ralnoro.services.information."+
  "publicobject.Responsibility)"),

  new java.rmi.server.Operation(
  "void addTransactionListener(com.ralnoro.services.information.metadata."+
  "MetadataInterface)"),

  new java.rmi.server.Operation(
  "void addUsedByPrototype(com.ralnoro.services.information.metadata."+
  "MetadataInterface)"),

  new java.rmi.server.Operation(
  "void checkin()"),

  new java.rmi.server.Operation(
  "void checkout()"),

  new java.rmi.server.Operation(
  "void commit()"),

  new java.rmi.server.Operation(
  "com.ralnoro.services.information.metadata.MetadataInterface copyTo(com.ralnoro"+
  ".services.information.metadata.FolderInterface, java.lang.String)"),

  new java.rmi.server.Operation(
  "int countAssociatedObjects(java.lang.String)"),

  new java.rmi.server.Operation(
  "void delete()"),

  new java.rmi.server.Operation(
  "void deleteAttribute(java.lang.String)"),

  new java.rmi.server.Operation(
  "void deleteAttributes(java.util.List)"),

  new java.rmi.server.Operation(
  "void destroy()"),

  new java.rmi.server.Operation(
  "java.util.List getAccessControls()"),

  new java.rmi.server.Operation(
  "java.lang.String getAttribute(java.lang.String)"),

  new java.rmi.server.Operation(
  "java.util.Map getAttributes()"),

  new java.rmi.server.Operation(
  "com.ralnoro.services.information.metadata.AuthorizationUtilInterface getAuthorizationUtil()"),

  new java.rmi.server.Operation(
  "com.ralnoro.services.information.publicobject.PublicObjectContainerInterface getContainer()"),

  new java.rmi.server.Operation(
  "java.util.Date getCreateDate()"),

  new java.rmi.server.Operation(
  "java.lang.String getCreatedBy()"),

  new java.rmi.server.Operation(
  "java.lang.String getDatabaseKey()"),

  new java.rmi.server.Operation(
  "java.lang.String getDescription()"),

  new java.rmi.server.Operation(
  "java.util.List getDocuments()"),

  new java.rmi.server.Operation(
  "java.lang.String getEntityKey()"),

  new java.rmi.server.Operation(
  "java.lang.String getEntityURL()"),

  new java.rmi.server.Operation(
  "java.util.List getExtensions()"),

  new java.rmi.server.Operation(
  "java.lang.String getGUID()"),

  new java.rmi.server.Operation(
  "java.util.List getGroups()"),

  new java.rmi.server.Operation(
  "java.lang.String getIdentifier()"),

  new java.rmi.server.Operation(
  "java.util.List getIdentities()"),

  new java.rmi.server.Operation(
  "java.util.List getImplementors()"),

  new java.rmi.server.Operation(
  "boolean getIsShared()"),

  new java.rmi.server.Operation(
  "java.util.List getKeywords()"),

  new java.rmi.server.Operation(
  "java.lang.String getLockedBy()"),

  new java.rmi.server.Operation(
  "java.lang.String getModifiedBy()"),

  new java.rmi.server.Operation(
  "java.util.Date getModifyDate()"),

  new java.rmi.server.Operation(
  "java.lang.String getName()"),

  new java.rmi.server.Operation(
  "com.ralnoro.services.information.metadata.TextStoreInterface getNoteTextStore"+
  "(java.lang.String, java.lang.String)"),

  new java.rmi.server.Operation(
  "java.util.List getNoteTextStores()"),

  new java.rmi.server.Operation(
  "java.util.List getNoteTextStoresByRole(java.lang.String)"),

  new java.rmi.server.Operation(
  "java.util.List getObjectProperties()"),

  new java.rmi.server.Operation(
  "java.net.URI getObjectURI()"),

  new java.rmi.server.Operation(
  "com.ralnoro.services.information.metadata.FolderInterface getParent()"),

  new java.rmi.server.Operation(
  "java.lang.String getParentPath(java.lang.String)"),

  new java.rmi.server.Operation(
  "java.util.List getParents()"),

  new java.rmi.server.Operation(
  "java.lang.String getPath(java.lang.String)"),

  new java.rmi.server.Operation(
  "com.ralnoro.services.information.metadata.PathUrl getPathUrl()"),

  new java.rmi.server.Operation(
  "java.util.List getPaths(java.lang.String)"),

  new java.rmi.server.Operation(
  "com.ralnoro.services.security.PermissionInterface getPermission(com.ralnoro.se"+
  "rvices.information.metadata.IdentityInterface, com.ralnoro.services.security."+
  "PermissionInterface)"),

  new java.rmi.server.Operation(
  "java.util.List getPermissions(com.ralnoro.services.information.metadata."+
  "IdentityInterface)"),

  new java.rmi.server.Operation(
  "java.util.List getPermissions(com.ralnoro.services.information.metadata."+
  "IdentityInterface, java.lang.String[])"),

  new java.rmi.server.Operation(
  "java.util.List getPreviousVersionNames()"),

  new java.rmi.server.Operation(
  "com.ralnoro.services.information.metadata.PropertyGroupInterface getPrimaryPropertyGroup()"),

  new java.rmi.server.Operation(
  "com.ralnoro.services.information.publicobject.ProcessorInterface getProcess"+
  "orInterface(java.lang.String)"),

  new java.rmi.server.Operation(
  "com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface getPrompt()"),

  new java.rmi.server.Operation(
  "java.util.List getPrompts()"),

  new java.rmi.server.Operation(
  "com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface getPropertyBag()"),

  new java.rmi.server.Operation(
  "java.util.List getPropertySets()"),

  new java.rmi.server.Operation(
  "java.util.List getRemarksList()"),

  new java.rmi.server.Operation(
  "java.lang.String getReposId()"),

  new java.rmi.server.Operation(
  "java.lang.String getReposKey()"),

  new java.rmi.server.Operation(
  "com.ralnoro.services.information.RepositoryInterface getRepository()"),

  new java.rmi.server.Operation(
  "java.lang.Object getRepositoryEntity()"),

  new java.rmi.server.Operation(
  "java.lang.String getRepositoryName()"),

  new java.rmi.server.Operation(
  "java.util.List getResponsibleParties()"),

  new java.rmi.server.Operation(
  "int getState()"),

  new java.rmi.server.Operation(
  "int getTrackingId()"),

  new java.rmi.server.Operation(
  "java.lang.String getType()"),

  new java.rmi.server.Operation(
  "com.ralnoro.services.information.publicobject.TypeDescriptorInterface getTypeDescriptor()"),

  new java.rmi.server.Operation(
  "com.ralnoro.util.UsageVersion getUsageVersion()"),

  new java.rmi.server.Operation(
  "java.util.List getUsedByPrototypes()"),

  new java.rmi.server.Operation(
  "com.ralnoro.services.information.metadata.MetadataInterface getUsingPrototype()"),

  new java.rmi.server.Operation(
  "com.ralnoro.services.information.metadata.MetadataInterface getVersion"+
  "(java.lang.String)"),

  new java.rmi.server.Operation(
  "boolean isAuthorized(java.lang.String)"),

  new java.rmi.server.Operation(
  "boolean isCompatible()"),

  new java.rmi.server.Operation(
  "boolean isDeleted()"),

  new java.rmi.server.Operation(
  "boolean isDestroyed()"),

  new java.rmi.server.Operation(
  "boolean isLoggingEnabled(int, java.lang.String)"),

  new java.rmi.server.Operation(
  "boolean isObjectAlive()"),

  new java.rmi.server.Operation(
  "boolean isReadCompatible()"),

  new java.rmi.server.Operation(
  "void logMessage(int, java.lang.String, java.lang.String, "+
  "java.lang.Throwable)"),

  new java.rmi.server.Operation(
  "java.lang.String mapNameToFilesystem(int, java.lang.String, java.lang.Str"+
  "ing)"),

  new java.rmi.server.Operation(
  "java.lang.String mapUrlToFilesystem(int, java.lang.String, "+
  "java.lang.String)"),

  new java.rmi.server.Operation(
  "void moveTo(com.ralnoro.services.information.metadata.FolderInterface)"),

  new java.rmi.server.Operation(
  "java.lang.Object newServiceObject()"),

  new java.rmi.server.Operation(
  "void refresh()"),

  new java.rmi.server.Operation(
  "void removeAccessControl(com.ralnoro.services.information.metadata."+
  "AccessControlEntryInterface)"),

  new java.rmi.server.Operation(
  "void removeDocument(com.ralnoro.services.information.metadata."+
  "DocumentInterface)"),

  new java.rmi.server.Operation(
  "void removeExtension(java.lang.String)"),

  new java.rmi.server.Operation(
  "void removeGroup(com.ralnoro.services.information.metadata.GroupInterface)"),

  new java.rmi.server.Operation(
  "void removeImplementor(com.ralnoro.services.information.metadata."+
  "SoftwareComponentInterface)"),

  new java.rmi.server.Operation(
  "void removeKeyword(java.lang.String)"),

  new java.rmi.server.Operation(
  "void removeNoteTextStore(com.ralnoro.services.information.metadata."+
  "TextStoreInterface)"),

  new java.rmi.server.Operation(
  "void removeObjectProperty(com.ralnoro.services.information.metadata."+
  "PropertyInterface)"),

  new java.rmi.server.Operation(
  "void removePermissions(java.util.List, java.util.List)"),

  new java.rmi.server.Operation(
  "void removePrompt(com.ralnoro.services.information.metadata.prompt."+
  "BaseOMRPromptInterface)"),

  new java.rmi.server.Operation(
  "void removePropertySet(com.ralnoro.services.information.metadata."+
  "PropertySetInterface)"),

  new java.rmi.server.Operation(
  "void removeResponsibleParty(com.ralnoro.services.information.publicobject."+
  "Responsibility)"),

  new java.rmi.server.Operation(
  "void removeResponsiblePartyByIdentity(com.ralnoro.services.information.public"+
  "object.Responsibility)"),

  new java.rmi.server.Operation(
  "void removeUsedByPrototype(com.ralnoro.services.information.metadata."+
  "MetadataInterface)"),

  new java.rmi.server.Operation(
  "void rollback()"),

  new java.rmi.server.Operation(
  "void setAttribute(java.lang.String, java.lang.String)"),

  new java.rmi.server.Operation(
  "void setAttributes(java.util.Map)"),

  new java.rmi.server.Operation(
  "void setDatabaseKey(java.lang.String)"),

  new java.rmi.server.Operation(
  "void setDeleted()"),

  new java.rmi.server.Operation(
  "void setDescription(java.lang.String)"),

  new java.rmi.server.Operation(
  "void setDocuments(java.util.List)"),

  new java.rmi.server.Operation(
  "void setExtensions(java.util.List)"),

  new java.rmi.server.Operation(
  "void setGUID(java.lang.String)"),

  new java.rmi.server.Operation(
  "void setGroups(java.util.List)"),

  new java.rmi.server.Operation(
  "boolean setIsShared(boolean)"),

  new java.rmi.server.Operation(
  "void setKeywords(java.util.List)"),

  new java.rmi.server.Operation(
  "void setName(java.lang.String)"),

  new java.rmi.server.Operation(
  "void setNoteTextStores(java.util.List)"),

  new java.rmi.server.Operation(
  "void setObjectProperties(java.util.List)"),

  new java.rmi.server.Operation(
  "void setPermission(com.ralnoro.services.information.metadata.IdentityInterface"+
  ", com.ralnoro.services.security.PermissionInterface)"),

  new java.rmi.server.Operation(
  "void setPrimaryPropertyGroup(com.ralnoro.services.information.metadata.PropertyGroupInterface)"),

  new java.rmi.server.Operation(
  "void setPrompt(com.ralnoro.services.information.metadata.prompt."+
  "BaseOMRPromptInterface)"),

  new java.rmi.server.Operation(
  "void setPrompts(java.util.List)"),

  new java.rmi.server.Operation(
  "void setRemarksList(java.util.List)"),

  new java.rmi.server.Operation(
  "void setRepository(com.ralnoro.services.information.RepositoryInterface)"),

  new java.rmi.server.Operation(
  "void setUsingPrototype(com.ralnoro.services.information.metadata."+
  "MetadataInterface)"),

  new java.rmi.server.Operation(
  "com.ralnoro.services.information.metadata.MetadataInterface startTransaction()"),

  new java.rmi.server.Operation(
  "byte toByteArray()[]"),

  new java.rmi.server.Operation(
  "void transactionEvent(com.ralnoro.services.information.metadata."+
  "MetadataInterface)"),

  new java.rmi.server.Operation(
  "void uncheckout()"),

  new java.rmi.server.Operation(
  "void update()"),

  new java.rmi.server.Operation(
  "void updateFromBag(com.ralnoro.services.information.metadata.propertybag."+
  "PropertyBagInterface)"),

  new java.rmi.server.Operation(
  "void version()")};
  /**
   * Every incoming call must carry exactly this value, or dispatch refuses it. The calling side
   * and this class have to agree on the same constant, so it identifies this particular set of
   * operations and their numbering as a whole.
   */
  private static final long interfaceHash= -171608492724682600L;

  /**
   * Decodes and runs one remote call. After the hash check and the cast of obj, opnum selects a
   * case that unmarshals the arguments, invokes the target and marshals the outcome. An exception
   * thrown by the invoked method is not caught anywhere in this method and leaves dispatch
   * unchanged. An IOException while reading arguments becomes an UnmarshalException, and one while
   * writing the return becomes a MarshalException, each with the original exception as its cause.
   */
  public void dispatch(
    java.rmi.Remote obj,
    java.rmi.server.RemoteCall call,
    int opnum,
    long hash)
    throws Exception
  {
    // This runs before anything else. A caller built against a different operation set is refused
    // before obj is cast, before opnum is examined and before any argument is read. A call with a
    // valid opnum of 0 but any other hash still ends here.
    if (hash != interfaceHash) {
      // SkeletonMismatchException is a RemoteException subtype. The message states only that the
      // hashes differ and does not include either value, so diagnosing a mismatch requires the
      // value the caller sent.
      throw new java.rmi.server.SkeletonMismatchException("interface hash mismatch");
    }
    // A target of any other class fails here with ClassCastException. This happens after the hash
    // check but before the switch, so a wrong target with an out-of-range opnum reports the cast
    // failure and not "invalid method number". The later casts of server to Metadata or
    // BaseDocumentSmartObjectStubImpl only choose the declared type used to find each method; the
    // call still runs the object's own override.
    StabilityMonitoringAnalysisImpl server=(StabilityMonitoringAnalysisImpl)obj;
    // opnum is a position in operations. Values 0 through 145 each have a case, and any other int,
    // including negative numbers, falls through to default.
    switch (opnum) {
      // add takes no parameters, so there is nothing to unmarshal, and the case goes straight to
      // releasing the input stream and invoking add on the Metadata view of the target.
      case 0:
        // Releasing the input stream first marks argument reading as finished before the target
        // runs. Every other case keeps the same order, releasing before the call, even when there
        // are no arguments.
        call.releaseInputStream();
        ((com.ralnoro.services.information.metadata.Metadata)server).add();
        // For a void method the result stream is requested only to write the normal-return header;
        // no value follows it. If add throws, this line is never reached and the exception leaves
        // dispatch.
        try {
          call.getResultStream(true);
        } catch (java.io.IOException ex) {
          // A failure to open the result stream happens after add has already completed, so the
          // caller sees a MarshalException with the IOException as its cause even though the
          // method's effect has taken place.
          throw new java.rmi.MarshalException("error marshalling return", ex);
        }
        break;

      // addAccessControl takes one AccessControlEntryInterface, which is deserialized from the
      // input stream. The braces give this case its own scope, so later cases can reuse the same
      // local names.
      case 1:
        {
          com.ralnoro.services.information.metadata.AccessControlEntryInterface $param_AccessControlEntryInterface_1;
          try {
            // The input stream is obtained inside the try block, so an IOException raised while
            // opening it is reported the same way as one raised while reading, as an
            // UnmarshalException.
            java.io.ObjectInput in=call.getInputStream();
            // An object of an unrelated class in the stream passes readObject but fails this cast
            // with ClassCastException. Neither catch clause handles that exception, so it
            // propagates out of dispatch after the finally block has released the stream.
            $param_AccessControlEntryInterface_1=
            (com.ralnoro.services.information.metadata.AccessControlEntryInterface)in.readObject();
          } catch (java.io.IOException ex) {
            // IOException covers a truncated or corrupt argument stream. It is rethrown as
            // UnmarshalException with the original exception kept as the cause.
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } catch (java.lang.ClassNotFoundException ex) {
            // ClassNotFoundException arises when the class of the sent object cannot be loaded on
            // this side. It is reported with the same UnmarshalException message as an
            // IOException, so only the cause tells the two apart.
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } finally {
            // Placing this in finally releases the stream on success and on every exception path
            // from the try block, and it always happens before addAccessControl is invoked.
            call.releaseInputStream();
          }
          ((com.ralnoro.services.information.metadata.Metadata)server).addAccessControl($param_AccessControlEntryInterface_1);
          try {
            call.getResultStream(true);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // addAttribute takes two Strings, read in parameter order. A caller that wrote them in the
      // opposite order would have them silently swapped, because both casts to String succeed.
      case 2:
        {
          java.lang.String $param_String_1;
          java.lang.String $param_String_2;
          try {
            java.io.ObjectInput in=call.getInputStream();
            // This reads the first value the caller wrote. For example, if a caller writes "x"
            // then "y", $param_String_1 is "x" and $param_String_2 is "y".
            $param_String_1=(java.lang.String)in.readObject();
            $param_String_2=(java.lang.String)in.readObject();
          } catch (java.io.IOException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } catch (java.lang.ClassNotFoundException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } finally {
            call.releaseInputStream();
          }
          ((com.ralnoro.services.information.metadata.Metadata)server).addAttribute($param_String_1,$param_String_2);
          try {
            call.getResultStream(true);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // addAttributes takes one Map. The parameter is a raw Map, so the cast checks only that the
      // object is a Map; keys and values of any class pass through to addAttributes unchecked.
      case 3:
        {
          java.util.Map $param_Map_1;
          try {
            java.io.ObjectInput in=call.getInputStream();
            // A null written by the caller also passes this cast, because casting null always
            // succeeds, and it reaches addAttributes as null.
            $param_Map_1=(java.util.Map)in.readObject();
          } catch (java.io.IOException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } catch (java.lang.ClassNotFoundException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } finally {
            call.releaseInputStream();
          }
          ((com.ralnoro.services.information.metadata.Metadata)server).addAttributes($param_Map_1);
          try {
            call.getResultStream(true);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // addDocument receives one DocumentInterface. A null argument or an object of another class
      // behaves as described for case 1: null passes through, and another class fails the cast
      // after the stream is released.
      case 4:
        {
          com.ralnoro.services.information.metadata.DocumentInterface $param_DocumentInterface_1;
          try {
            java.io.ObjectInput in=call.getInputStream();
            $param_DocumentInterface_1=
            (com.ralnoro.services.information.metadata.DocumentInterface)in.readObject();
          } catch (java.io.IOException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } catch (java.lang.ClassNotFoundException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } finally {
            call.releaseInputStream();
          }
          ((com.ralnoro.services.information.metadata.Metadata)server).addDocument($param_DocumentInterface_1);
          try {
            call.getResultStream(true);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // addExtension takes three Strings in order. With three same-typed arguments, the order in
      // which the caller writes them is the only thing that assigns each value to its parameter;
      // no type check can catch a misordering.
      case 5:
        {
          java.lang.String $param_String_1;
          java.lang.String $param_String_2;
          java.lang.String $param_String_3;
          try {
            java.io.ObjectInput in=call.getInputStream();
            $param_String_1=(java.lang.String)in.readObject();
            $param_String_2=(java.lang.String)in.readObject();
            $param_String_3=(java.lang.String)in.readObject();
          } catch (java.io.IOException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } catch (java.lang.ClassNotFoundException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } finally {
            call.releaseInputStream();
          }
          ((com.ralnoro.services.information.metadata.Metadata)server).addExtension($param_String_1,$param_String_2,$param_String_3);
          try {
            call.getResultStream(true);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // addGroup takes one GroupInterface. Like the other single-object cases, the argument is
      // fully deserialized and the stream released before addGroup sees it.
      case 6:
        {
          com.ralnoro.services.information.metadata.GroupInterface $param_GroupInterface_1;
          try {
            java.io.ObjectInput in=call.getInputStream();
            $param_GroupInterface_1=
            (com.ralnoro.services.information.metadata.GroupInterface)in.readObject();
          } catch (java.io.IOException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } catch (java.lang.ClassNotFoundException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } finally {
            call.releaseInputStream();
          }
          ((com.ralnoro.services.information.metadata.Metadata)server).addGroup($param_GroupInterface_1);
          try {
            call.getResultStream(true);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // addImplementor receives a SoftwareComponentInterface. The result stream is opened only
      // after addImplementor returns, so a failure there cannot roll back whatever the call did.
      case 7:
        {
          com.ralnoro.services.information.metadata.SoftwareComponentInterface $param_SoftwareComponentInterface_1;
          try {
            java.io.ObjectInput in=call.getInputStream();
            $param_SoftwareComponentInterface_1=
            (com.ralnoro.services.information.metadata.SoftwareComponentInterface)in.readObject();
          } catch (java.io.IOException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } catch (java.lang.ClassNotFoundException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } finally {
            call.releaseInputStream();
          }
          ((com.ralnoro.services.information.metadata.Metadata)server).addImplementor($param_SoftwareComponentInterface_1);
          try {
            call.getResultStream(true);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // addKeyword takes a single String. A null sent by the caller passes the cast and reaches
      // addKeyword as null, since this case does no validation of its own.
      case 8:
        {
          java.lang.String $param_String_1;
          try {
            java.io.ObjectInput in=call.getInputStream();
            $param_String_1=(java.lang.String)in.readObject();
          } catch (java.io.IOException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } catch (java.lang.ClassNotFoundException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } finally {
            call.releaseInputStream();
          }
          ((com.ralnoro.services.information.metadata.Metadata)server).addKeyword($param_String_1);
          try {
            call.getResultStream(true);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // This is the one-argument addNoteTextStore (entry 9), which takes a TextStoreInterface and
      // returns nothing. Its overload at entry 10 is told apart only by opnum. If a caller sent
      // opnum 9 but wrote four Strings, the first String would fail the cast to TextStoreInterface
      // here.
      case 9:
        {
          com.ralnoro.services.information.metadata.TextStoreInterface $param_TextStoreInterface_1;
          try {
            java.io.ObjectInput in=call.getInputStream();
            $param_TextStoreInterface_1=
            (com.ralnoro.services.information.metadata.TextStoreInterface)in.readObject();
          } catch (java.io.IOException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } catch (java.lang.ClassNotFoundException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } finally {
            call.releaseInputStream();
          }
          ((com.ralnoro.services.information.metadata.Metadata)server).addNoteTextStore($param_TextStoreInterface_1);
          try {
            call.getResultStream(true);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // This is the four-String overload of addNoteTextStore (entry 10). Unlike entry 9, it
      // returns the TextStoreInterface produced by the call, so this case writes a value after the
      // header.
      case 10:
        {
          java.lang.String $param_String_1;
          java.lang.String $param_String_2;
          java.lang.String $param_String_3;
          java.lang.String $param_String_4;
          try {
            java.io.ObjectInput in=call.getInputStream();
            // Four Strings are read in sequence. If the caller wrote only three, the fourth
            // readObject fails with an IOException, which becomes an UnmarshalException before the
            // method runs.
            $param_String_1=(java.lang.String)in.readObject();
            $param_String_2=(java.lang.String)in.readObject();
            $param_String_3=(java.lang.String)in.readObject();
            $param_String_4=(java.lang.String)in.readObject();
          } catch (java.io.IOException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } catch (java.lang.ClassNotFoundException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } finally {
            call.releaseInputStream();
          }
          // The result is held in a local so that the method has finished before any output is
          // attempted. A failure while writing therefore happens after the text store was already
          // added.
          com.ralnoro.services.information.metadata.TextStoreInterface $result=((com.ralnoro.services.information.metadata.Metadata)server).addNoteTextStore($param_String_1,$param_String_2,$param_String_3,$param_String_4);
          try {
            java.io.ObjectOutput out=call.getResultStream(true);
            // The returned object is written with writeObject right after the normal-return
            // header, and a null result is passed to writeObject as is. The caller must read
            // exactly one object to get it.
            out.writeObject($result);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // This is the single-PropertyInterface overload of addObjectProperty (entry 11). The
      // four-String form is entry 12, and opnum alone decides which one runs.
      case 11:
        {
          com.ralnoro.services.information.metadata.PropertyInterface $param_PropertyInterface_1;
          try {
            java.io.ObjectInput in=call.getInputStream();
            $param_PropertyInterface_1=(com.ralnoro.services.information.metadata.PropertyInterface)in.readObject();
          } catch (java.io.IOException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } catch (java.lang.ClassNotFoundException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } finally {
            call.releaseInputStream();
          }
          ((com.ralnoro.services.information.metadata.Metadata)server).addObjectProperty($param_PropertyInterface_1);
          try {
            call.getResultStream(true);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // This is the four-String overload of addObjectProperty (entry 12). Unlike entry 10, which
      // has the same parameter list under another name, it returns nothing, so only the header is
      // written.
      case 12:
        {
          java.lang.String $param_String_1;
          java.lang.String $param_String_2;
          java.lang.String $param_String_3;
          java.lang.String $param_String_4;
          try {
            java.io.ObjectInput in=call.getInputStream();
            $param_String_1=(java.lang.String)in.readObject();
            $param_String_2=(java.lang.String)in.readObject();
            $param_String_3=(java.lang.String)in.readObject();
            $param_String_4=(java.lang.String)in.readObject();
          } catch (java.io.IOException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } catch (java.lang.ClassNotFoundException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } finally {
            call.releaseInputStream();
          }
          ((com.ralnoro.services.information.metadata.Metadata)server).addObjectProperty($param_String_1,$param_String_2,$param_String_3,$param_String_4);
          try {
            call.getResultStream(true);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // addPermissions takes two raw Lists read in order. Their elements are not type-checked
      // here, so any element classes reach addPermissions, and swapping the two lists is not
      // detected.
      case 13:
        {
          List $param_List_1;
          List $param_List_2;
          try {
            java.io.ObjectInput in=call.getInputStream();
            $param_List_1=(java.util.List)in.readObject();
            $param_List_2=(java.util.List)in.readObject();
          } catch (java.io.IOException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } catch (java.lang.ClassNotFoundException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } finally {
            call.releaseInputStream();
          }
          ((com.ralnoro.services.information.metadata.Metadata)server).addPermissions($param_List_1,$param_List_2);
          try {
            call.getResultStream(true);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // addProcessorInterface reads a String and then a ProcessorInterface. Because the types
      // differ, a caller that wrote them in the opposite order fails at the first cast with
      // ClassCastException instead of silently swapping them.
      case 14:
        {
          java.lang.String $param_String_1;
          com.ralnoro.services.information.publicobject.ProcessorInterface $param_ProcessorInterface_2;
          try {
            java.io.ObjectInput in=call.getInputStream();
            $param_String_1=(java.lang.String)in.readObject();
            $param_ProcessorInterface_2=
            (com.ralnoro.services.information.publicobject.ProcessorInterface)in.readObject();
          } catch (java.io.IOException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } catch (java.lang.ClassNotFoundException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } finally {
            call.releaseInputStream();
          }
          ((com.ralnoro.services.information.metadata.Metadata)server).addProcessorInterface($param_String_1,$param_ProcessorInterface_2);
          try {
            call.getResultStream(true);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // addPrompt takes one BaseOMRPromptInterface. The same type is read by removePrompt (112)
      // and setPrompt (134), which differ from this case only in the method invoked.
      case 15:
        {
          com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface $param_BaseOMRPromptInterface_1;
          try {
            java.io.ObjectInput in=call.getInputStream();
            $param_BaseOMRPromptInterface_1=
            (com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface)in.readObject();
          } catch (java.io.IOException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } catch (java.lang.ClassNotFoundException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } finally {
            call.releaseInputStream();
          }
          ((com.ralnoro.services.information.metadata.Metadata)server).addPrompt($param_BaseOMRPromptInterface_1);
          try {
            call.getResultStream(true);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // addPropertySet takes one PropertySetInterface. Its counterpart removePropertySet is case
      // 113, which has identical unmarshalling.
      case 16:
        {
          com.ralnoro.services.information.metadata.PropertySetInterface $param_PropertySetInterface_1;
          try {
            java.io.ObjectInput in=call.getInputStream();
            $param_PropertySetInterface_1=
            (com.ralnoro.services.information.metadata.PropertySetInterface)in.readObject();
          } catch (java.io.IOException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } catch (java.lang.ClassNotFoundException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } finally {
            call.releaseInputStream();
          }
          ((com.ralnoro.services.information.metadata.Metadata)server).addPropertySet($param_PropertySetInterface_1);
          try {
            call.getResultStream(true);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // addRemark takes a RemarksInterface. Unlike most add methods here, there is no matching
      // remove case in the table; setRemarksList (136) replaces the whole list instead.
      case 17:
        {
          com.ralnoro.services.information.metadata.RemarksInterface $param_RemarksInterface_1;
          try {
            java.io.ObjectInput in=call.getInputStream();
            $param_RemarksInterface_1=
            (com.ralnoro.services.information.metadata.RemarksInterface)in.readObject();
          } catch (java.io.IOException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } catch (java.lang.ClassNotFoundException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } finally {
            call.releaseInputStream();
          }
          ((com.ralnoro.services.information.metadata.Metadata)server).addRemark($param_RemarksInterface_1);
          try {
            call.getResultStream(true);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // addResponsibleParty takes a Responsibility. Cases 114 and 115 read the same type for two
      // different remove methods, so the opnum sent is the only thing that picks the intended one.
      case 18:
        {
          com.ralnoro.services.information.publicobject.Responsibility $param_Responsibility_1;
          try {
            java.io.ObjectInput in=call.getInputStream();
            $param_Responsibility_1=
            (com.ralnoro.services.information.publicobject.Responsibility)in.readObject();
          } catch (java.io.IOException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } catch (java.lang.ClassNotFoundException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } finally {
            call.releaseInputStream();
          }
          ((com.ralnoro.services.information.metadata.Metadata)server).addResponsibleParty($param_Responsibility_1);
          try {
            call.getResultStream(true);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // addTransactionListener receives a MetadataInterface. Several other cases also read one
      // MetadataInterface (20, 116, 138, 141) and differ only in the method invoked afterwards.
      case 19:
        {
          com.ralnoro.services.information.metadata.MetadataInterface $param_MetadataInterface_1;
          try {
            java.io.ObjectInput in=call.getInputStream();
            $param_MetadataInterface_1=
            (com.ralnoro.services.information.metadata.MetadataInterface)in.readObject();
          } catch (java.io.IOException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } catch (java.lang.ClassNotFoundException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } finally {
            call.releaseInputStream();
          }
          ((com.ralnoro.services.information.metadata.Metadata)server).addTransactionListener($param_MetadataInterface_1);
          try {
            call.getResultStream(true);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // addUsedByPrototype takes one MetadataInterface. Its inverse, removeUsedByPrototype, is
      // case 116, and getUsedByPrototypes is case 87.
      case 20:
        {
          com.ralnoro.services.information.metadata.MetadataInterface $param_MetadataInterface_1;
          try {
            java.io.ObjectInput in=call.getInputStream();
            $param_MetadataInterface_1=
            (com.ralnoro.services.information.metadata.MetadataInterface)in.readObject();
          } catch (java.io.IOException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } catch (java.lang.ClassNotFoundException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } finally {
            call.releaseInputStream();
          }
          ((com.ralnoro.services.information.metadata.Metadata)server).addUsedByPrototype($param_MetadataInterface_1);
          try {
            call.getResultStream(true);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // checkin has no parameters and no result. The case only releases the stream, invokes
      // checkin, and writes the bare normal-return header.
      case 21:
        call.releaseInputStream();
        ((com.ralnoro.services.information.metadata.Metadata)server).checkin();
        try {
          call.getResultStream(true);
        } catch (java.io.IOException ex) {
          throw new java.rmi.MarshalException("error marshalling return", ex);
        }
        break;

      // checkout follows the same no-argument, void pattern as checkin. An exception from checkout
      // propagates before the result stream is requested.
      case 22:
        call.releaseInputStream();
        ((com.ralnoro.services.information.metadata.Metadata)server).checkout();
        try {
          call.getResultStream(true);
        } catch (java.io.IOException ex) {
          throw new java.rmi.MarshalException("error marshalling return", ex);
        }
        break;

      // commit takes nothing and returns nothing. As in the other void cases, success is signalled
      // to the caller only by the header written after commit returns.
      case 23:
        call.releaseInputStream();
        ((com.ralnoro.services.information.metadata.Metadata)server).commit();
        try {
          call.getResultStream(true);
        } catch (java.io.IOException ex) {
          throw new java.rmi.MarshalException("error marshalling return", ex);
        }
        break;

      // copyTo reads a FolderInterface and then a String, and it returns a MetadataInterface. It
      // combines argument unmarshalling with a returned object.
      case 24:
        {
          com.ralnoro.services.information.metadata.FolderInterface $param_FolderInterface_1;
          java.lang.String $param_String_2;
          try {
            java.io.ObjectInput in=call.getInputStream();
            $param_FolderInterface_1=
            (com.ralnoro.services.information.metadata.FolderInterface)in.readObject();
            $param_String_2=(java.lang.String)in.readObject();
          } catch (java.io.IOException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } catch (java.lang.ClassNotFoundException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } finally {
            call.releaseInputStream();
          }
          // The copy is produced before any output is written. If writing the result then fails,
          // the caller gets a MarshalException even though the copy already exists.
          com.ralnoro.services.information.metadata.MetadataInterface $result=((com.ralnoro.services.information.metadata.Metadata)server).copyTo($param_FolderInterface_1,$param_String_2);
          try {
            java.io.ObjectOutput out=call.getResultStream(true);
            out.writeObject($result);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // countAssociatedObjects takes one String and returns an int, which is written as a
      // primitive instead of as an object.
      case 25:
        {
          java.lang.String $param_String_1;
          try {
            java.io.ObjectInput in=call.getInputStream();
            $param_String_1=(java.lang.String)in.readObject();
          } catch (java.io.IOException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } catch (java.lang.ClassNotFoundException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } finally {
            call.releaseInputStream();
          }
          int $result=((com.ralnoro.services.information.metadata.Metadata)server).countAssociatedObjects($param_String_1);
          try {
            java.io.ObjectOutput out=call.getResultStream(true);
            // writeInt puts four raw bytes after the header, not a serialized Integer. The caller
            // must read the result with readInt; reading it with readObject would not match. For
            // example, a count of 3 goes out as the bytes 00 00 00 03.
            out.writeInt($result);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // delete is resolved against BaseDocumentSmartObjectStubImpl, not Metadata, which is one of
      // six cases (26, 37, 48, 84, 120, 127) that use that cast. The object's own override still
      // runs.
      case 26:
        call.releaseInputStream();
        ((com.ralnoro.analytics.mfg.pam.metadata.BaseDocumentSmartObjectStubImpl)server).delete();
        try {
          call.getResultStream(true);
        } catch (java.io.IOException ex) {
          throw new java.rmi.MarshalException("error marshalling return", ex);
        }
        break;

      // deleteAttribute takes one String. A null passes the cast and is handed on unchanged.
      case 27:
        {
          java.lang.String $param_String_1;
          try {
            java.io.ObjectInput in=call.getInputStream();
            $param_String_1=(java.lang.String)in.readObject();
          } catch (java.io.IOException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } catch (java.lang.ClassNotFoundException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } finally {
            call.releaseInputStream();
          }
          ((com.ralnoro.services.information.metadata.Metadata)server).deleteAttribute($param_String_1);
          try {
            call.getResultStream(true);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // deleteAttributes takes one raw List. As with the other List parameters, the element types
      // are not checked during unmarshalling.
      case 28:
        {
          List $param_List_1;
          try {
            java.io.ObjectInput in=call.getInputStream();
            $param_List_1=(java.util.List)in.readObject();
          } catch (java.io.IOException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } catch (java.lang.ClassNotFoundException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } finally {
            call.releaseInputStream();
          }
          ((com.ralnoro.services.information.metadata.Metadata)server).deleteAttributes($param_List_1);
          try {
            call.getResultStream(true);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // destroy takes nothing and returns nothing. The bare header is written only after destroy
      // returns normally.
      case 29:
        call.releaseInputStream();
        ((com.ralnoro.services.information.metadata.Metadata)server).destroy();
        try {
          call.getResultStream(true);
        } catch (java.io.IOException ex) {
          throw new java.rmi.MarshalException("error marshalling return", ex);
        }
        break;

      // getAccessControls takes no arguments and returns a List. The stream is released before the
      // call even though nothing was read from it.
      case 30:
        {
          call.releaseInputStream();
          List $result=((com.ralnoro.services.information.metadata.Metadata)server).getAccessControls();
          try {
            java.io.ObjectOutput out=call.getResultStream(true);
            // The whole List is written as one object, so its elements must be serializable for
            // the write to succeed. A failure here surfaces as a MarshalException after the getter
            // has run.
            out.writeObject($result);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // getAttribute reads one String and writes back the String the method returns. A null result
      // is handed to writeObject unchanged.
      case 31:
        {
          java.lang.String $param_String_1;
          try {
            java.io.ObjectInput in=call.getInputStream();
            $param_String_1=(java.lang.String)in.readObject();
          } catch (java.io.IOException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } catch (java.lang.ClassNotFoundException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } finally {
            call.releaseInputStream();
          }
          java.lang.String $result=((com.ralnoro.services.information.metadata.Metadata)server).getAttribute($param_String_1);
          try {
            java.io.ObjectOutput out=call.getResultStream(true);
            out.writeObject($result);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // getAttributes takes no arguments and returns a Map. The Map is sent as a single serialized
      // object.
      case 32:
        {
          call.releaseInputStream();
          Map $result=((com.ralnoro.services.information.metadata.Metadata)server).getAttributes();
          try {
            java.io.ObjectOutput out=call.getResultStream(true);
            out.writeObject($result);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // getAuthorizationUtil returns an AuthorizationUtilInterface. It is written with
      // writeObject, so the object returned must be serializable or exportable for marshalling to
      // succeed.
      case 33:
        {
          call.releaseInputStream();
          com.ralnoro.services.information.metadata.AuthorizationUtilInterface $result=((com.ralnoro.services.information.metadata.Metadata)server).getAuthorizationUtil();
          try {
            java.io.ObjectOutput out=call.getResultStream(true);
            out.writeObject($result);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // getContainer returns a PublicObjectContainerInterface, which is written as one object
      // after the normal-return header.
      case 34:
        {
          call.releaseInputStream();
          com.ralnoro.services.information.publicobject.PublicObjectContainerInterface $result=((com.ralnoro.services.information.metadata.Metadata)server).getContainer();
          try {
            java.io.ObjectOutput out=call.getResultStream(true);
            out.writeObject($result);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // getCreateDate returns a java.util.Date. Date is serializable, so the value is sent as a
      // copy through writeObject.
      case 35:
        {
          call.releaseInputStream();
          java.util.Date $result=((com.ralnoro.services.information.metadata.Metadata)server).getCreateDate();
          try {
            java.io.ObjectOutput out=call.getResultStream(true);
            out.writeObject($result);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // getCreatedBy returns a String, which is written as an object. A null value is passed to
      // writeObject as is.
      case 36:
        {
          call.releaseInputStream();
          java.lang.String $result=((com.ralnoro.services.information.metadata.Metadata)server).getCreatedBy();
          try {
            java.io.ObjectOutput out=call.getResultStream(true);
            out.writeObject($result);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // getDatabaseKey is resolved through the BaseDocumentSmartObjectStubImpl cast, not Metadata.
      // Its setter, setDatabaseKey in case 120, uses the same cast.
      case 37:
        {
          call.releaseInputStream();
          java.lang.String $result=((com.ralnoro.analytics.mfg.pam.metadata.BaseDocumentSmartObjectStubImpl)server).getDatabaseKey();
          try {
            java.io.ObjectOutput out=call.getResultStream(true);
            out.writeObject($result);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // getDescription takes nothing and returns a String. setDescription is case 122.
      case 38:
        {
          call.releaseInputStream();
          java.lang.String $result=((com.ralnoro.services.information.metadata.Metadata)server).getDescription();
          try {
            java.io.ObjectOutput out=call.getResultStream(true);
            out.writeObject($result);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // getDocuments returns a List; addDocument (4), removeDocument (104) and setDocuments (123)
      // are the related cases.
      case 39:
        {
          call.releaseInputStream();
          List $result=((com.ralnoro.services.information.metadata.Metadata)server).getDocuments();
          try {
            java.io.ObjectOutput out=call.getResultStream(true);
            out.writeObject($result);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // getEntityKey returns a String with no arguments to read.
      case 40:
        {
          call.releaseInputStream();
          java.lang.String $result=((com.ralnoro.services.information.metadata.Metadata)server).getEntityKey();
          try {
            java.io.ObjectOutput out=call.getResultStream(true);
            out.writeObject($result);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // getEntityURL returns a String, written with writeObject after the header.
      case 41:
        {
          call.releaseInputStream();
          java.lang.String $result=((com.ralnoro.services.information.metadata.Metadata)server).getEntityURL();
          try {
            java.io.ObjectOutput out=call.getResultStream(true);
            out.writeObject($result);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // getExtensions returns a List. Extensions are added three Strings at a time in case 5 and
      // removed by one String in case 105.
      case 42:
        {
          call.releaseInputStream();
          List $result=((com.ralnoro.services.information.metadata.Metadata)server).getExtensions();
          try {
            java.io.ObjectOutput out=call.getResultStream(true);
            out.writeObject($result);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // getGUID returns a String; setGUID is case 125.
      case 43:
        {
          call.releaseInputStream();
          java.lang.String $result=((com.ralnoro.services.information.metadata.Metadata)server).getGUID();
          try {
            java.io.ObjectOutput out=call.getResultStream(true);
            out.writeObject($result);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // getGroups returns a List of whatever the target holds, sent as one serialized object.
      case 44:
        {
          call.releaseInputStream();
          List $result=((com.ralnoro.services.information.metadata.Metadata)server).getGroups();
          try {
            java.io.ObjectOutput out=call.getResultStream(true);
            out.writeObject($result);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // getIdentifier returns a String and reads nothing from the input stream.
      case 45:
        {
          call.releaseInputStream();
          java.lang.String $result=((com.ralnoro.services.information.metadata.Metadata)server).getIdentifier();
          try {
            java.io.ObjectOutput out=call.getResultStream(true);
            out.writeObject($result);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // getIdentities returns a List sent as one object.
      case 46:
        {
          call.releaseInputStream();
          List $result=((com.ralnoro.services.information.metadata.Metadata)server).getIdentities();
          try {
            java.io.ObjectOutput out=call.getResultStream(true);
            out.writeObject($result);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // getImplementors returns a List; addImplementor is case 7 and removeImplementor is case
      // 107.
      case 47:
        {
          call.releaseInputStream();
          List $result=((com.ralnoro.services.information.metadata.Metadata)server).getImplementors();
          try {
            java.io.ObjectOutput out=call.getResultStream(true);
            out.writeObject($result);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // getIsShared is resolved through BaseDocumentSmartObjectStubImpl and returns a primitive
      // boolean.
      case 48:
        {
          call.releaseInputStream();
          boolean $result=((com.ralnoro.analytics.mfg.pam.metadata.BaseDocumentSmartObjectStubImpl)server).getIsShared();
          try {
            java.io.ObjectOutput out=call.getResultStream(true);
            // writeBoolean writes a single byte after the header, so the caller must read it with
            // readBoolean and not readObject.
            out.writeBoolean($result);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // getKeywords returns a List; keywords are added and removed one String at a time in cases 8
      // and 108, or replaced whole by case 128.
      case 49:
        {
          call.releaseInputStream();
          List $result=((com.ralnoro.services.information.metadata.Metadata)server).getKeywords();
          try {
            java.io.ObjectOutput out=call.getResultStream(true);
            out.writeObject($result);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // getLockedBy returns a String, written as an object that may be null.
      case 50:
        {
          call.releaseInputStream();
          java.lang.String $result=((com.ralnoro.services.information.metadata.Metadata)server).getLockedBy();
          try {
            java.io.ObjectOutput out=call.getResultStream(true);
            out.writeObject($result);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // getModifiedBy returns a String.
      case 51:
        {
          call.releaseInputStream();
          java.lang.String $result=((com.ralnoro.services.information.metadata.Metadata)server).getModifiedBy();
          try {
            java.io.ObjectOutput out=call.getResultStream(true);
            out.writeObject($result);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // getModifyDate returns a Date, sent as a serialized copy like getCreateDate in case 35.
      case 52:
        {
          call.releaseInputStream();
          java.util.Date $result=((com.ralnoro.services.information.metadata.Metadata)server).getModifyDate();
          try {
            java.io.ObjectOutput out=call.getResultStream(true);
            out.writeObject($result);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // getName returns a String; setName is case 129.
      case 53:
        {
          call.releaseInputStream();
          java.lang.String $result=((com.ralnoro.services.information.metadata.Metadata)server).getName();
          try {
            java.io.ObjectOutput out=call.getResultStream(true);
            out.writeObject($result);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // getNoteTextStore reads two Strings in order and returns a TextStoreInterface. Two Strings
      // written in swapped order are not detected, because both casts succeed.
      case 54:
        {
          java.lang.String $param_String_1;
          java.lang.String $param_String_2;
          try {
            java.io.ObjectInput in=call.getInputStream();
            $param_String_1=(java.lang.String)in.readObject();
            $param_String_2=(java.lang.String)in.readObject();
          } catch (java.io.IOException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } catch (java.lang.ClassNotFoundException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } finally {
            call.releaseInputStream();
          }
          com.ralnoro.services.information.metadata.TextStoreInterface $result=((com.ralnoro.services.information.metadata.Metadata)server).getNoteTextStore($param_String_1,$param_String_2);
          try {
            java.io.ObjectOutput out=call.getResultStream(true);
            out.writeObject($result);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // getNoteTextStores returns the full List with no argument, unlike case 56, which filters by
      // a String.
      case 55:
        {
          call.releaseInputStream();
          List $result=((com.ralnoro.services.information.metadata.Metadata)server).getNoteTextStores();
          try {
            java.io.ObjectOutput out=call.getResultStream(true);
            out.writeObject($result);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // getNoteTextStoresByRole reads one String and returns a List, written as a single object.
      case 56:
        {
          java.lang.String $param_String_1;
          try {
            java.io.ObjectInput in=call.getInputStream();
            $param_String_1=(java.lang.String)in.readObject();
          } catch (java.io.IOException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } catch (java.lang.ClassNotFoundException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } finally {
            call.releaseInputStream();
          }
          List $result=((com.ralnoro.services.information.metadata.Metadata)server).getNoteTextStoresByRole($param_String_1);
          try {
            java.io.ObjectOutput out=call.getResultStream(true);
            out.writeObject($result);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // getObjectProperties returns a List; setObjectProperties is case 131.
      case 57:
        {
          call.releaseInputStream();
          List $result=((com.ralnoro.services.information.metadata.Metadata)server).getObjectProperties();
          try {
            java.io.ObjectOutput out=call.getResultStream(true);
            out.writeObject($result);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // getObjectURI returns a java.net.URI, which is serializable and is written with
      // writeObject.
      case 58:
        {
          call.releaseInputStream();
          java.net.URI $result=((com.ralnoro.services.information.metadata.Metadata)server).getObjectURI();
          try {
            java.io.ObjectOutput out=call.getResultStream(true);
            out.writeObject($result);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // getParent returns a single FolderInterface, while case 61 returns a List from getParents.
      case 59:
        {
          call.releaseInputStream();
          com.ralnoro.services.information.metadata.FolderInterface $result=((com.ralnoro.services.information.metadata.Metadata)server).getParent();
          try {
            java.io.ObjectOutput out=call.getResultStream(true);
            out.writeObject($result);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // getParentPath takes one String and returns a String; the argument is read and the stream
      // released before the call.
      case 60:
        {
          java.lang.String $param_String_1;
          try {
            java.io.ObjectInput in=call.getInputStream();
            $param_String_1=(java.lang.String)in.readObject();
          } catch (java.io.IOException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } catch (java.lang.ClassNotFoundException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } finally {
            call.releaseInputStream();
          }
          java.lang.String $result=((com.ralnoro.services.information.metadata.Metadata)server).getParentPath($param_String_1);
          try {
            java.io.ObjectOutput out=call.getResultStream(true);
            out.writeObject($result);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // getParents takes no arguments and returns a List.
      case 61:
        {
          call.releaseInputStream();
          List $result=((com.ralnoro.services.information.metadata.Metadata)server).getParents();
          try {
            java.io.ObjectOutput out=call.getResultStream(true);
            out.writeObject($result);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // getPath takes one String and returns one String. Case 64, getPaths, takes the same
      // argument but returns a List.
      case 62:
        {
          java.lang.String $param_String_1;
          try {
            java.io.ObjectInput in=call.getInputStream();
            $param_String_1=(java.lang.String)in.readObject();
          } catch (java.io.IOException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } catch (java.lang.ClassNotFoundException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } finally {
            call.releaseInputStream();
          }
          java.lang.String $result=((com.ralnoro.services.information.metadata.Metadata)server).getPath($param_String_1);
          try {
            java.io.ObjectOutput out=call.getResultStream(true);
            out.writeObject($result);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // getPathUrl returns a PathUrl, sent as a single object after the header.
      case 63:
        {
          call.releaseInputStream();
          com.ralnoro.services.information.metadata.PathUrl $result=((com.ralnoro.services.information.metadata.Metadata)server).getPathUrl();
          try {
            java.io.ObjectOutput out=call.getResultStream(true);
            out.writeObject($result);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // getPaths reads one String and writes back the returned List.
      case 64:
        {
          java.lang.String $param_String_1;
          try {
            java.io.ObjectInput in=call.getInputStream();
            $param_String_1=(java.lang.String)in.readObject();
          } catch (java.io.IOException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } catch (java.lang.ClassNotFoundException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } finally {
            call.releaseInputStream();
          }
          List $result=((com.ralnoro.services.information.metadata.Metadata)server).getPaths($param_String_1);
          try {
            java.io.ObjectOutput out=call.getResultStream(true);
            out.writeObject($result);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // getPermission reads an IdentityInterface and then a PermissionInterface, and it returns a
      // PermissionInterface. The two argument types differ, so writing them in swapped order fails
      // at the first cast.
      case 65:
        {
          com.ralnoro.services.information.metadata.IdentityInterface $param_IdentityInterface_1;
          com.ralnoro.services.security.PermissionInterface $param_PermissionInterface_2;
          try {
            java.io.ObjectInput in=call.getInputStream();
            $param_IdentityInterface_1=
            (com.ralnoro.services.information.metadata.IdentityInterface)in.readObject();
            $param_PermissionInterface_2=
            (com.ralnoro.services.security.PermissionInterface)in.readObject();
          } catch (java.io.IOException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } catch (java.lang.ClassNotFoundException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } finally {
            call.releaseInputStream();
          }
          com.ralnoro.services.security.PermissionInterface $result=((com.ralnoro.services.information.metadata.Metadata)server).getPermission($param_IdentityInterface_1,$param_PermissionInterface_2);
          try {
            java.io.ObjectOutput out=call.getResultStream(true);
            out.writeObject($result);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // This is the one-argument getPermissions overload (entry 66). Entry 67 adds a String array,
      // and only opnum separates the two. If a caller sent opnum 66 with two arguments, the second
      // would stay unread, because the stream is released after the first.
      case 66:
        {
          com.ralnoro.services.information.metadata.IdentityInterface $param_IdentityInterface_1;
          try {
            java.io.ObjectInput in=call.getInputStream();
            $param_IdentityInterface_1=
            (com.ralnoro.services.information.metadata.IdentityInterface)in.readObject();
          } catch (java.io.IOException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } catch (java.lang.ClassNotFoundException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } finally {
            call.releaseInputStream();
          }
          List $result=((com.ralnoro.services.information.metadata.Metadata)server).getPermissions($param_IdentityInterface_1);
          try {
            java.io.ObjectOutput out=call.getResultStream(true);
            out.writeObject($result);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // This is the two-argument getPermissions overload (entry 67). It reads an IdentityInterface
      // and then a String array.
      case 67:
        {
          com.ralnoro.services.information.metadata.IdentityInterface $param_IdentityInterface_1;
          java.lang.String[] $param_arrayOf_String_2;
          try {
            java.io.ObjectInput in=call.getInputStream();
            $param_IdentityInterface_1=
            (com.ralnoro.services.information.metadata.IdentityInterface)in.readObject();
            // The whole array arrives as one serialized object. The cast to String[] fails with
            // ClassCastException for any other array type, such as Object[], even one whose
            // elements are all Strings.
            $param_arrayOf_String_2=(java.lang.String[])in.readObject();
          } catch (java.io.IOException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } catch (java.lang.ClassNotFoundException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } finally {
            call.releaseInputStream();
          }
          List $result=((com.ralnoro.services.information.metadata.Metadata)server).getPermissions($param_IdentityInterface_1,$param_arrayOf_String_2);
          try {
            java.io.ObjectOutput out=call.getResultStream(true);
            out.writeObject($result);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // getPreviousVersionNames takes nothing and returns a List.
      case 68:
        {
          call.releaseInputStream();
          List $result=((com.ralnoro.services.information.metadata.Metadata)server).getPreviousVersionNames();
          try {
            java.io.ObjectOutput out=call.getResultStream(true);
            out.writeObject($result);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // getPrimaryPropertyGroup returns a PropertyGroupInterface; setPrimaryPropertyGroup is case
      // 133.
      case 69:
        {
          call.releaseInputStream();
          com.ralnoro.services.information.metadata.PropertyGroupInterface $result=((com.ralnoro.services.information.metadata.Metadata)server).getPrimaryPropertyGroup();
          try {
            java.io.ObjectOutput out=call.getResultStream(true);
            out.writeObject($result);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // getProcessorInterface reads one String and returns a ProcessorInterface. The matching add
      // in case 14 takes a String and a ProcessorInterface.
      case 70:
        {
          java.lang.String $param_String_1;
          try {
            java.io.ObjectInput in=call.getInputStream();
            $param_String_1=(java.lang.String)in.readObject();
          } catch (java.io.IOException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } catch (java.lang.ClassNotFoundException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } finally {
            call.releaseInputStream();
          }
          com.ralnoro.services.information.publicobject.ProcessorInterface $result=((com.ralnoro.services.information.metadata.Metadata)server).getProcessorInterface($param_String_1);
          try {
            java.io.ObjectOutput out=call.getResultStream(true);
            out.writeObject($result);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // getPrompt returns a single BaseOMRPromptInterface, while case 72 returns the List from
      // getPrompts.
      case 71:
        {
          call.releaseInputStream();
          com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface $result=((com.ralnoro.services.information.metadata.Metadata)server).getPrompt();
          try {
            java.io.ObjectOutput out=call.getResultStream(true);
            out.writeObject($result);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // getPrompts returns a List; setPrompts is case 135.
      case 72:
        {
          call.releaseInputStream();
          List $result=((com.ralnoro.services.information.metadata.Metadata)server).getPrompts();
          try {
            java.io.ObjectOutput out=call.getResultStream(true);
            out.writeObject($result);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // getPropertyBag returns a PropertyBagInterface. The same type is read as the argument of
      // updateFromBag in case 144.
      case 73:
        {
          call.releaseInputStream();
          com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface $result=((com.ralnoro.services.information.metadata.Metadata)server).getPropertyBag();
          try {
            java.io.ObjectOutput out=call.getResultStream(true);
            out.writeObject($result);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // getPropertySets returns a List sent as one object.
      case 74:
        {
          call.releaseInputStream();
          List $result=((com.ralnoro.services.information.metadata.Metadata)server).getPropertySets();
          try {
            java.io.ObjectOutput out=call.getResultStream(true);
            out.writeObject($result);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // getRemarksList returns a List; setRemarksList is case 136.
      case 75:
        {
          call.releaseInputStream();
          List $result=((com.ralnoro.services.information.metadata.Metadata)server).getRemarksList();
          try {
            java.io.ObjectOutput out=call.getResultStream(true);
            out.writeObject($result);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // getReposId returns a String and reads no arguments.
      case 76:
        {
          call.releaseInputStream();
          java.lang.String $result=((com.ralnoro.services.information.metadata.Metadata)server).getReposId();
          try {
            java.io.ObjectOutput out=call.getResultStream(true);
            out.writeObject($result);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // getReposKey returns a String.
      case 77:
        {
          call.releaseInputStream();
          java.lang.String $result=((com.ralnoro.services.information.metadata.Metadata)server).getReposKey();
          try {
            java.io.ObjectOutput out=call.getResultStream(true);
            out.writeObject($result);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // getRepository returns a RepositoryInterface; setRepository is case 137.
      case 78:
        {
          call.releaseInputStream();
          com.ralnoro.services.information.RepositoryInterface $result=((com.ralnoro.services.information.metadata.Metadata)server).getRepository();
          try {
            java.io.ObjectOutput out=call.getResultStream(true);
            out.writeObject($result);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // getRepositoryEntity is declared to return Object. Whatever concrete class it returns must
      // be serializable for writeObject to succeed, or the caller gets a MarshalException.
      case 79:
        {
          call.releaseInputStream();
          java.lang.Object $result=((com.ralnoro.services.information.metadata.Metadata)server).getRepositoryEntity();
          try {
            java.io.ObjectOutput out=call.getResultStream(true);
            out.writeObject($result);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // getRepositoryName returns a String.
      case 80:
        {
          call.releaseInputStream();
          java.lang.String $result=((com.ralnoro.services.information.metadata.Metadata)server).getRepositoryName();
          try {
            java.io.ObjectOutput out=call.getResultStream(true);
            out.writeObject($result);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // getResponsibleParties returns a List. Parties are added in case 18 and removed in cases
      // 114 and 115.
      case 81:
        {
          call.releaseInputStream();
          List $result=((com.ralnoro.services.information.metadata.Metadata)server).getResponsibleParties();
          try {
            java.io.ObjectOutput out=call.getResultStream(true);
            out.writeObject($result);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // getState returns an int, written with writeInt as four raw bytes.
      case 82:
        {
          call.releaseInputStream();
          int $result=((com.ralnoro.services.information.metadata.Metadata)server).getState();
          try {
            java.io.ObjectOutput out=call.getResultStream(true);
            out.writeInt($result);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // getTrackingId returns an int, which is also written with writeInt, so the caller reads it
      // back with readInt.
      case 83:
        {
          call.releaseInputStream();
          int $result=((com.ralnoro.services.information.metadata.Metadata)server).getTrackingId();
          try {
            java.io.ObjectOutput out=call.getResultStream(true);
            out.writeInt($result);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // getType is resolved through the BaseDocumentSmartObjectStubImpl cast and returns a String.
      case 84:
        {
          call.releaseInputStream();
          java.lang.String $result=((com.ralnoro.analytics.mfg.pam.metadata.BaseDocumentSmartObjectStubImpl)server).getType();
          try {
            java.io.ObjectOutput out=call.getResultStream(true);
            out.writeObject($result);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // getTypeDescriptor returns a TypeDescriptorInterface, written as one object.
      case 85:
        {
          call.releaseInputStream();
          com.ralnoro.services.information.publicobject.TypeDescriptorInterface $result=((com.ralnoro.services.information.metadata.Metadata)server).getTypeDescriptor();
          try {
            java.io.ObjectOutput out=call.getResultStream(true);
            out.writeObject($result);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // getUsageVersion returns a UsageVersion object, sent through writeObject.
      case 86:
        {
          call.releaseInputStream();
          com.ralnoro.util.UsageVersion $result=((com.ralnoro.services.information.metadata.Metadata)server).getUsageVersion();
          try {
            java.io.ObjectOutput out=call.getResultStream(true);
            out.writeObject($result);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // getUsedByPrototypes returns a List.
      case 87:
        {
          call.releaseInputStream();
          List $result=((com.ralnoro.services.information.metadata.Metadata)server).getUsedByPrototypes();
          try {
            java.io.ObjectOutput out=call.getResultStream(true);
            out.writeObject($result);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // getUsingPrototype returns a MetadataInterface; setUsingPrototype is case 138.
      case 88:
        {
          call.releaseInputStream();
          com.ralnoro.services.information.metadata.MetadataInterface $result=((com.ralnoro.services.information.metadata.Metadata)server).getUsingPrototype();
          try {
            java.io.ObjectOutput out=call.getResultStream(true);
            out.writeObject($result);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // getVersion reads one String and returns a MetadataInterface. A null argument passes the
      // cast unchanged.
      case 89:
        {
          java.lang.String $param_String_1;
          try {
            java.io.ObjectInput in=call.getInputStream();
            $param_String_1=(java.lang.String)in.readObject();
          } catch (java.io.IOException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } catch (java.lang.ClassNotFoundException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } finally {
            call.releaseInputStream();
          }
          com.ralnoro.services.information.metadata.MetadataInterface $result=((com.ralnoro.services.information.metadata.Metadata)server).getVersion($param_String_1);
          try {
            java.io.ObjectOutput out=call.getResultStream(true);
            out.writeObject($result);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // isAuthorized reads one String and writes a primitive boolean with writeBoolean.
      case 90:
        {
          java.lang.String $param_String_1;
          try {
            java.io.ObjectInput in=call.getInputStream();
            $param_String_1=(java.lang.String)in.readObject();
          } catch (java.io.IOException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } catch (java.lang.ClassNotFoundException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } finally {
            call.releaseInputStream();
          }
          boolean $result=((com.ralnoro.services.information.metadata.Metadata)server).isAuthorized($param_String_1);
          try {
            java.io.ObjectOutput out=call.getResultStream(true);
            out.writeBoolean($result);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // isCompatible takes nothing and writes one boolean byte.
      case 91:
        {
          call.releaseInputStream();
          boolean $result=((com.ralnoro.services.information.metadata.Metadata)server).isCompatible();
          try {
            java.io.ObjectOutput out=call.getResultStream(true);
            out.writeBoolean($result);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // isDeleted returns a boolean. setDeleted is case 121, which returns nothing.
      case 92:
        {
          call.releaseInputStream();
          boolean $result=((com.ralnoro.services.information.metadata.Metadata)server).isDeleted();
          try {
            java.io.ObjectOutput out=call.getResultStream(true);
            out.writeBoolean($result);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // isDestroyed returns a boolean; destroy is case 29.
      case 93:
        {
          call.releaseInputStream();
          boolean $result=((com.ralnoro.services.information.metadata.Metadata)server).isDestroyed();
          try {
            java.io.ObjectOutput out=call.getResultStream(true);
            out.writeBoolean($result);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // isLoggingEnabled reads an int and then a String. The int is read raw, not as an object.
      case 94:
        {
          int $param_int_1;
          java.lang.String $param_String_2;
          try {
            java.io.ObjectInput in=call.getInputStream();
            // readInt expects the caller to have used writeInt. A serialized Integer in its place
            // would be misread as raw bytes, which either fails the following readObject or shifts
            // every value after it.
            $param_int_1=in.readInt();
            $param_String_2=(java.lang.String)in.readObject();
          } catch (java.io.IOException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } catch (java.lang.ClassNotFoundException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } finally {
            call.releaseInputStream();
          }
          boolean $result=((com.ralnoro.services.information.metadata.Metadata)server).isLoggingEnabled($param_int_1,$param_String_2);
          try {
            java.io.ObjectOutput out=call.getResultStream(true);
            out.writeBoolean($result);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // isObjectAlive takes nothing and returns a boolean byte.
      case 95:
        {
          call.releaseInputStream();
          boolean $result=((com.ralnoro.services.information.metadata.Metadata)server).isObjectAlive();
          try {
            java.io.ObjectOutput out=call.getResultStream(true);
            out.writeBoolean($result);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // isReadCompatible takes nothing and returns a boolean, like isCompatible in case 91.
      case 96:
        {
          call.releaseInputStream();
          boolean $result=((com.ralnoro.services.information.metadata.Metadata)server).isReadCompatible();
          try {
            java.io.ObjectOutput out=call.getResultStream(true);
            out.writeBoolean($result);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // logMessage reads an int, two Strings and a Throwable, in that order, and returns nothing.
      case 97:
        {
          int $param_int_1;
          java.lang.String $param_String_2;
          java.lang.String $param_String_3;
          java.lang.Throwable $param_Throwable_4;
          try {
            java.io.ObjectInput in=call.getInputStream();
            $param_int_1=in.readInt();
            $param_String_2=(java.lang.String)in.readObject();
            $param_String_3=(java.lang.String)in.readObject();
            // The Throwable is deserialized like any other object. If its class is not loadable on
            // this side, the call fails with an UnmarshalException wrapping ClassNotFoundException
            // before logMessage runs.
            $param_Throwable_4=
            (java.lang.Throwable)in.readObject();
          } catch (java.io.IOException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } catch (java.lang.ClassNotFoundException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } finally {
            call.releaseInputStream();
          }
          ((com.ralnoro.services.information.metadata.Metadata)server).logMessage($param_int_1,$param_String_2,$param_String_3,$param_Throwable_4);
          try {
            call.getResultStream(true);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // mapNameToFilesystem reads an int and two Strings, in the same layout as case 99, and
      // returns a String.
      case 98:
        {
          int $param_int_1;
          java.lang.String $param_String_2;
          java.lang.String $param_String_3;
          try {
            java.io.ObjectInput in=call.getInputStream();
            $param_int_1=in.readInt();
            $param_String_2=(java.lang.String)in.readObject();
            $param_String_3=(java.lang.String)in.readObject();
          } catch (java.io.IOException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } catch (java.lang.ClassNotFoundException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } finally {
            call.releaseInputStream();
          }
          java.lang.String $result=((com.ralnoro.services.information.metadata.Metadata)server).mapNameToFilesystem($param_int_1,$param_String_2,$param_String_3);
          try {
            java.io.ObjectOutput out=call.getResultStream(true);
            out.writeObject($result);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // mapUrlToFilesystem shares its argument layout with case 98 (an int and two Strings). Opnum
      // 98 versus 99 is the only thing that selects between the two methods.
      case 99:
        {
          int $param_int_1;
          java.lang.String $param_String_2;
          java.lang.String $param_String_3;
          try {
            java.io.ObjectInput in=call.getInputStream();
            $param_int_1=in.readInt();
            $param_String_2=(java.lang.String)in.readObject();
            $param_String_3=(java.lang.String)in.readObject();
          } catch (java.io.IOException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } catch (java.lang.ClassNotFoundException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } finally {
            call.releaseInputStream();
          }
          java.lang.String $result=((com.ralnoro.services.information.metadata.Metadata)server).mapUrlToFilesystem($param_int_1,$param_String_2,$param_String_3);
          try {
            java.io.ObjectOutput out=call.getResultStream(true);
            out.writeObject($result);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // moveTo reads one FolderInterface and returns nothing. copyTo in case 24 also takes a name
      // String and returns the new object.
      case 100:
        {
          com.ralnoro.services.information.metadata.FolderInterface $param_FolderInterface_1;
          try {
            java.io.ObjectInput in=call.getInputStream();
            $param_FolderInterface_1=
            (com.ralnoro.services.information.metadata.FolderInterface)in.readObject();
          } catch (java.io.IOException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } catch (java.lang.ClassNotFoundException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } finally {
            call.releaseInputStream();
          }
          ((com.ralnoro.services.information.metadata.Metadata)server).moveTo($param_FolderInterface_1);
          try {
            call.getResultStream(true);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // newServiceObject takes nothing and returns an Object. Its concrete class must be
      // serializable for the write to succeed.
      case 101:
        {
          call.releaseInputStream();
          java.lang.Object $result=((com.ralnoro.services.information.metadata.Metadata)server).newServiceObject();
          try {
            java.io.ObjectOutput out=call.getResultStream(true);
            out.writeObject($result);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // refresh has no arguments and no result, and it follows the bare-header pattern of the
      // other void no-argument cases.
      case 102:
        call.releaseInputStream();
        ((com.ralnoro.services.information.metadata.Metadata)server).refresh();
        try {
          call.getResultStream(true);
        } catch (java.io.IOException ex) {
          throw new java.rmi.MarshalException("error marshalling return", ex);
        }
        break;

      // removeAccessControl reads one AccessControlEntryInterface, in the same way
      // addAccessControl does in case 1.
      case 103:
        {
          com.ralnoro.services.information.metadata.AccessControlEntryInterface $param_AccessControlEntryInterface_1;
          try {
            java.io.ObjectInput in=call.getInputStream();
            $param_AccessControlEntryInterface_1=
            (com.ralnoro.services.information.metadata.AccessControlEntryInterface)in.readObject();
          } catch (java.io.IOException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } catch (java.lang.ClassNotFoundException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } finally {
            call.releaseInputStream();
          }
          ((com.ralnoro.services.information.metadata.Metadata)server).removeAccessControl($param_AccessControlEntryInterface_1);
          try {
            call.getResultStream(true);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // removeDocument reads a DocumentInterface; it is the inverse of case 4.
      case 104:
        {
          com.ralnoro.services.information.metadata.DocumentInterface $param_DocumentInterface_1;
          try {
            java.io.ObjectInput in=call.getInputStream();
            $param_DocumentInterface_1=
            (com.ralnoro.services.information.metadata.DocumentInterface)in.readObject();
          } catch (java.io.IOException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } catch (java.lang.ClassNotFoundException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } finally {
            call.releaseInputStream();
          }
          ((com.ralnoro.services.information.metadata.Metadata)server).removeDocument($param_DocumentInterface_1);
          try {
            call.getResultStream(true);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // removeExtension takes a single String, unlike addExtension in case 5, which takes three.
      case 105:
        {
          java.lang.String $param_String_1;
          try {
            java.io.ObjectInput in=call.getInputStream();
            $param_String_1=(java.lang.String)in.readObject();
          } catch (java.io.IOException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } catch (java.lang.ClassNotFoundException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } finally {
            call.releaseInputStream();
          }
          ((com.ralnoro.services.information.metadata.Metadata)server).removeExtension($param_String_1);
          try {
            call.getResultStream(true);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // removeGroup reads one GroupInterface, matching addGroup in case 6.
      case 106:
        {
          com.ralnoro.services.information.metadata.GroupInterface $param_GroupInterface_1;
          try {
            java.io.ObjectInput in=call.getInputStream();
            $param_GroupInterface_1=
            (com.ralnoro.services.information.metadata.GroupInterface)in.readObject();
          } catch (java.io.IOException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } catch (java.lang.ClassNotFoundException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } finally {
            call.releaseInputStream();
          }
          ((com.ralnoro.services.information.metadata.Metadata)server).removeGroup($param_GroupInterface_1);
          try {
            call.getResultStream(true);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // removeImplementor reads one SoftwareComponentInterface.
      case 107:
        {
          com.ralnoro.services.information.metadata.SoftwareComponentInterface $param_SoftwareComponentInterface_1;
          try {
            java.io.ObjectInput in=call.getInputStream();
            $param_SoftwareComponentInterface_1=
            (com.ralnoro.services.information.metadata.SoftwareComponentInterface)in.readObject();
          } catch (java.io.IOException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } catch (java.lang.ClassNotFoundException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } finally {
            call.releaseInputStream();
          }
          ((com.ralnoro.services.information.metadata.Metadata)server).removeImplementor($param_SoftwareComponentInterface_1);
          try {
            call.getResultStream(true);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // removeKeyword reads one String. A null passes through the cast to removeKeyword.
      case 108:
        {
          java.lang.String $param_String_1;
          try {
            java.io.ObjectInput in=call.getInputStream();
            $param_String_1=(java.lang.String)in.readObject();
          } catch (java.io.IOException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } catch (java.lang.ClassNotFoundException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } finally {
            call.releaseInputStream();
          }
          ((com.ralnoro.services.information.metadata.Metadata)server).removeKeyword($param_String_1);
          try {
            call.getResultStream(true);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // removeNoteTextStore takes a TextStoreInterface. No String-based removal overload exists in
      // the table.
      case 109:
        {
          com.ralnoro.services.information.metadata.TextStoreInterface $param_TextStoreInterface_1;
          try {
            java.io.ObjectInput in=call.getInputStream();
            $param_TextStoreInterface_1=
            (com.ralnoro.services.information.metadata.TextStoreInterface)in.readObject();
          } catch (java.io.IOException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } catch (java.lang.ClassNotFoundException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } finally {
            call.releaseInputStream();
          }
          ((com.ralnoro.services.information.metadata.Metadata)server).removeNoteTextStore($param_TextStoreInterface_1);
          try {
            call.getResultStream(true);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // removeObjectProperty takes a PropertyInterface. Only the object form is listed, although
      // adding also has a four-String form.
      case 110:
        {
          com.ralnoro.services.information.metadata.PropertyInterface $param_PropertyInterface_1;
          try {
            java.io.ObjectInput in=call.getInputStream();
            $param_PropertyInterface_1=(com.ralnoro.services.information.metadata.PropertyInterface)in.readObject();
          } catch (java.io.IOException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } catch (java.lang.ClassNotFoundException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } finally {
            call.releaseInputStream();
          }
          ((com.ralnoro.services.information.metadata.Metadata)server).removeObjectProperty($param_PropertyInterface_1);
          try {
            call.getResultStream(true);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // removePermissions reads two raw Lists in order, in the same layout as addPermissions in
      // case 13.
      case 111:
        {
          List $param_List_1;
          List $param_List_2;
          try {
            java.io.ObjectInput in=call.getInputStream();
            $param_List_1=(java.util.List)in.readObject();
            $param_List_2=(java.util.List)in.readObject();
          } catch (java.io.IOException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } catch (java.lang.ClassNotFoundException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } finally {
            call.releaseInputStream();
          }
          ((com.ralnoro.services.information.metadata.Metadata)server).removePermissions($param_List_1,$param_List_2);
          try {
            call.getResultStream(true);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // removePrompt reads one BaseOMRPromptInterface.
      case 112:
        {
          com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface $param_BaseOMRPromptInterface_1;
          try {
            java.io.ObjectInput in=call.getInputStream();
            $param_BaseOMRPromptInterface_1=
            (com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface)in.readObject();
          } catch (java.io.IOException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } catch (java.lang.ClassNotFoundException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } finally {
            call.releaseInputStream();
          }
          ((com.ralnoro.services.information.metadata.Metadata)server).removePrompt($param_BaseOMRPromptInterface_1);
          try {
            call.getResultStream(true);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // removePropertySet reads one PropertySetInterface.
      case 113:
        {
          com.ralnoro.services.information.metadata.PropertySetInterface $param_PropertySetInterface_1;
          try {
            java.io.ObjectInput in=call.getInputStream();
            $param_PropertySetInterface_1=
            (com.ralnoro.services.information.metadata.PropertySetInterface)in.readObject();
          } catch (java.io.IOException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } catch (java.lang.ClassNotFoundException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } finally {
            call.releaseInputStream();
          }
          ((com.ralnoro.services.information.metadata.Metadata)server).removePropertySet($param_PropertySetInterface_1);
          try {
            call.getResultStream(true);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // removeResponsibleParty reads a Responsibility. Case 115 reads the same type, so a wrong
      // opnum would silently run the other removal.
      case 114:
        {
          com.ralnoro.services.information.publicobject.Responsibility $param_Responsibility_1;
          try {
            java.io.ObjectInput in=call.getInputStream();
            $param_Responsibility_1=
            (com.ralnoro.services.information.publicobject.Responsibility)in.readObject();
          } catch (java.io.IOException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } catch (java.lang.ClassNotFoundException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } finally {
            call.releaseInputStream();
          }
          ((com.ralnoro.services.information.metadata.Metadata)server).removeResponsibleParty($param_Responsibility_1);
          try {
            call.getResultStream(true);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // removeResponsiblePartyByIdentity takes the same single Responsibility argument as case
      // 114. Opnum 115 versus 114 is the only selector between them.
      case 115:
        {
          com.ralnoro.services.information.publicobject.Responsibility $param_Responsibility_1;
          try {
            java.io.ObjectInput in=call.getInputStream();
            $param_Responsibility_1=
            (com.ralnoro.services.information.publicobject.Responsibility)in.readObject();
          } catch (java.io.IOException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } catch (java.lang.ClassNotFoundException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } finally {
            call.releaseInputStream();
          }
          ((com.ralnoro.services.information.metadata.Metadata)server).removeResponsiblePartyByIdentity($param_Responsibility_1);
          try {
            call.getResultStream(true);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // removeUsedByPrototype reads one MetadataInterface; it is the inverse of case 20.
      case 116:
        {
          com.ralnoro.services.information.metadata.MetadataInterface $param_MetadataInterface_1;
          try {
            java.io.ObjectInput in=call.getInputStream();
            $param_MetadataInterface_1=
            (com.ralnoro.services.information.metadata.MetadataInterface)in.readObject();
          } catch (java.io.IOException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } catch (java.lang.ClassNotFoundException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } finally {
            call.releaseInputStream();
          }
          ((com.ralnoro.services.information.metadata.Metadata)server).removeUsedByPrototype($param_MetadataInterface_1);
          try {
            call.getResultStream(true);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // rollback takes nothing and returns nothing, like commit in case 23.
      case 117:
        call.releaseInputStream();
        ((com.ralnoro.services.information.metadata.Metadata)server).rollback();
        try {
          call.getResultStream(true);
        } catch (java.io.IOException ex) {
          throw new java.rmi.MarshalException("error marshalling return", ex);
        }
        break;

      // setAttribute reads two Strings in order. It has the same layout as addAttribute in case 2
      // and is distinguished only by opnum 118.
      case 118:
        {
          java.lang.String $param_String_1;
          java.lang.String $param_String_2;
          try {
            java.io.ObjectInput in=call.getInputStream();
            $param_String_1=(java.lang.String)in.readObject();
            $param_String_2=(java.lang.String)in.readObject();
          } catch (java.io.IOException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } catch (java.lang.ClassNotFoundException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } finally {
            call.releaseInputStream();
          }
          ((com.ralnoro.services.information.metadata.Metadata)server).setAttribute($param_String_1,$param_String_2);
          try {
            call.getResultStream(true);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // setAttributes reads one raw Map. It has the same layout as addAttributes in case 3, with
      // no check of the key or value types.
      case 119:
        {
          java.util.Map $param_Map_1;
          try {
            java.io.ObjectInput in=call.getInputStream();
            $param_Map_1=(java.util.Map)in.readObject();
          } catch (java.io.IOException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } catch (java.lang.ClassNotFoundException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } finally {
            call.releaseInputStream();
          }
          ((com.ralnoro.services.information.metadata.Metadata)server).setAttributes($param_Map_1);
          try {
            call.getResultStream(true);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // setDatabaseKey is resolved through the BaseDocumentSmartObjectStubImpl cast, like its
      // getter in case 37.
      case 120:
        {
          java.lang.String $param_String_1;
          try {
            java.io.ObjectInput in=call.getInputStream();
            $param_String_1=(java.lang.String)in.readObject();
          } catch (java.io.IOException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } catch (java.lang.ClassNotFoundException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } finally {
            call.releaseInputStream();
          }
          ((com.ralnoro.analytics.mfg.pam.metadata.BaseDocumentSmartObjectStubImpl)server).setDatabaseKey($param_String_1);
          try {
            call.getResultStream(true);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // setDeleted takes no arguments and returns nothing.
      case 121:
        call.releaseInputStream();
        ((com.ralnoro.services.information.metadata.Metadata)server).setDeleted();
        try {
          call.getResultStream(true);
        } catch (java.io.IOException ex) {
          throw new java.rmi.MarshalException("error marshalling return", ex);
        }
        break;

      // setDescription reads one String and returns nothing.
      case 122:
        {
          java.lang.String $param_String_1;
          try {
            java.io.ObjectInput in=call.getInputStream();
            $param_String_1=(java.lang.String)in.readObject();
          } catch (java.io.IOException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } catch (java.lang.ClassNotFoundException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } finally {
            call.releaseInputStream();
          }
          ((com.ralnoro.services.information.metadata.Metadata)server).setDescription($param_String_1);
          try {
            call.getResultStream(true);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // setDocuments reads one raw List.
      case 123:
        {
          List $param_List_1;
          try {
            java.io.ObjectInput in=call.getInputStream();
            $param_List_1=(java.util.List)in.readObject();
          } catch (java.io.IOException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } catch (java.lang.ClassNotFoundException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } finally {
            call.releaseInputStream();
          }
          ((com.ralnoro.services.information.metadata.Metadata)server).setDocuments($param_List_1);
          try {
            call.getResultStream(true);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // setExtensions reads one raw List.
      case 124:
        {
          List $param_List_1;
          try {
            java.io.ObjectInput in=call.getInputStream();
            $param_List_1=(java.util.List)in.readObject();
          } catch (java.io.IOException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } catch (java.lang.ClassNotFoundException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } finally {
            call.releaseInputStream();
          }
          ((com.ralnoro.services.information.metadata.Metadata)server).setExtensions($param_List_1);
          try {
            call.getResultStream(true);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // setGUID reads one String; getGUID is case 43.
      case 125:
        {
          java.lang.String $param_String_1;
          try {
            java.io.ObjectInput in=call.getInputStream();
            $param_String_1=(java.lang.String)in.readObject();
          } catch (java.io.IOException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } catch (java.lang.ClassNotFoundException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } finally {
            call.releaseInputStream();
          }
          ((com.ralnoro.services.information.metadata.Metadata)server).setGUID($param_String_1);
          try {
            call.getResultStream(true);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // setGroups reads one raw List.
      case 126:
        {
          List $param_List_1;
          try {
            java.io.ObjectInput in=call.getInputStream();
            $param_List_1=(java.util.List)in.readObject();
          } catch (java.io.IOException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } catch (java.lang.ClassNotFoundException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } finally {
            call.releaseInputStream();
          }
          ((com.ralnoro.services.information.metadata.Metadata)server).setGroups($param_List_1);
          try {
            call.getResultStream(true);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // setIsShared reads a primitive boolean and returns a boolean. It goes through the
      // BaseDocumentSmartObjectStubImpl cast.
      case 127:
        {
          boolean $param_boolean_1;
          try {
            java.io.ObjectInput in=call.getInputStream();
            // readBoolean loads no class, so ClassNotFoundException cannot occur here. This is why
            // the case has only an IOException handler, unlike the object-reading cases.
            $param_boolean_1=in.readBoolean();
          } catch (java.io.IOException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } finally {
            call.releaseInputStream();
          }
          boolean $result=((com.ralnoro.analytics.mfg.pam.metadata.BaseDocumentSmartObjectStubImpl)server).setIsShared($param_boolean_1);
          try {
            java.io.ObjectOutput out=call.getResultStream(true);
            // The returned boolean is written as a raw byte, so both the argument and the result
            // of this case are primitives.
            out.writeBoolean($result);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // setKeywords reads one raw List.
      case 128:
        {
          List $param_List_1;
          try {
            java.io.ObjectInput in=call.getInputStream();
            $param_List_1=(java.util.List)in.readObject();
          } catch (java.io.IOException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } catch (java.lang.ClassNotFoundException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } finally {
            call.releaseInputStream();
          }
          ((com.ralnoro.services.information.metadata.Metadata)server).setKeywords($param_List_1);
          try {
            call.getResultStream(true);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // setName reads one String.
      case 129:
        {
          java.lang.String $param_String_1;
          try {
            java.io.ObjectInput in=call.getInputStream();
            $param_String_1=(java.lang.String)in.readObject();
          } catch (java.io.IOException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } catch (java.lang.ClassNotFoundException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } finally {
            call.releaseInputStream();
          }
          ((com.ralnoro.services.information.metadata.Metadata)server).setName($param_String_1);
          try {
            call.getResultStream(true);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // setNoteTextStores reads one raw List.
      case 130:
        {
          List $param_List_1;
          try {
            java.io.ObjectInput in=call.getInputStream();
            $param_List_1=(java.util.List)in.readObject();
          } catch (java.io.IOException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } catch (java.lang.ClassNotFoundException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } finally {
            call.releaseInputStream();
          }
          ((com.ralnoro.services.information.metadata.Metadata)server).setNoteTextStores($param_List_1);
          try {
            call.getResultStream(true);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // setObjectProperties reads one raw List.
      case 131:
        {
          List $param_List_1;
          try {
            java.io.ObjectInput in=call.getInputStream();
            $param_List_1=(java.util.List)in.readObject();
          } catch (java.io.IOException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } catch (java.lang.ClassNotFoundException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } finally {
            call.releaseInputStream();
          }
          ((com.ralnoro.services.information.metadata.Metadata)server).setObjectProperties($param_List_1);
          try {
            call.getResultStream(true);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // setPermission reads an IdentityInterface and then a PermissionInterface, in the same
      // layout as getPermission in case 65, but it returns nothing.
      case 132:
        {
          com.ralnoro.services.information.metadata.IdentityInterface $param_IdentityInterface_1;
          com.ralnoro.services.security.PermissionInterface $param_PermissionInterface_2;
          try {
            java.io.ObjectInput in=call.getInputStream();
            $param_IdentityInterface_1=
            (com.ralnoro.services.information.metadata.IdentityInterface)in.readObject();
            $param_PermissionInterface_2=
            (com.ralnoro.services.security.PermissionInterface)in.readObject();
          } catch (java.io.IOException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } catch (java.lang.ClassNotFoundException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } finally {
            call.releaseInputStream();
          }
          ((com.ralnoro.services.information.metadata.Metadata)server).setPermission($param_IdentityInterface_1,$param_PermissionInterface_2);
          try {
            call.getResultStream(true);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // setPrimaryPropertyGroup reads one PropertyGroupInterface.
      case 133:
        {
          com.ralnoro.services.information.metadata.PropertyGroupInterface $param_PropertyGroupInterface_1;
          try {
            java.io.ObjectInput in=call.getInputStream();
            $param_PropertyGroupInterface_1=
            (com.ralnoro.services.information.metadata.PropertyGroupInterface)in.readObject();
          } catch (java.io.IOException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } catch (java.lang.ClassNotFoundException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } finally {
            call.releaseInputStream();
          }
          ((com.ralnoro.services.information.metadata.Metadata)server).setPrimaryPropertyGroup($param_PropertyGroupInterface_1);
          try {
            call.getResultStream(true);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // setPrompt reads one BaseOMRPromptInterface.
      case 134:
        {
          com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface $param_BaseOMRPromptInterface_1;
          try {
            java.io.ObjectInput in=call.getInputStream();
            $param_BaseOMRPromptInterface_1=
            (com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface)in.readObject();
          } catch (java.io.IOException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } catch (java.lang.ClassNotFoundException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } finally {
            call.releaseInputStream();
          }
          ((com.ralnoro.services.information.metadata.Metadata)server).setPrompt($param_BaseOMRPromptInterface_1);
          try {
            call.getResultStream(true);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // setPrompts reads one raw List.
      case 135:
        {
          List $param_List_1;
          try {
            java.io.ObjectInput in=call.getInputStream();
            $param_List_1=(java.util.List)in.readObject();
          } catch (java.io.IOException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } catch (java.lang.ClassNotFoundException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } finally {
            call.releaseInputStream();
          }
          ((com.ralnoro.services.information.metadata.Metadata)server).setPrompts($param_List_1);
          try {
            call.getResultStream(true);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // setRemarksList reads one raw List.
      case 136:
        {
          List $param_List_1;
          try {
            java.io.ObjectInput in=call.getInputStream();
            $param_List_1=(java.util.List)in.readObject();
          } catch (java.io.IOException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } catch (java.lang.ClassNotFoundException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } finally {
            call.releaseInputStream();
          }
          ((com.ralnoro.services.information.metadata.Metadata)server).setRemarksList($param_List_1);
          try {
            call.getResultStream(true);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // setRepository reads one RepositoryInterface.
      case 137:
        {
          com.ralnoro.services.information.RepositoryInterface $param_RepositoryInterface_1;
          try {
            java.io.ObjectInput in=call.getInputStream();
            $param_RepositoryInterface_1=
            (com.ralnoro.services.information.RepositoryInterface)in.readObject();
          } catch (java.io.IOException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } catch (java.lang.ClassNotFoundException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } finally {
            call.releaseInputStream();
          }
          ((com.ralnoro.services.information.metadata.Metadata)server).setRepository($param_RepositoryInterface_1);
          try {
            call.getResultStream(true);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // setUsingPrototype reads one MetadataInterface.
      case 138:
        {
          com.ralnoro.services.information.metadata.MetadataInterface $param_MetadataInterface_1;
          try {
            java.io.ObjectInput in=call.getInputStream();
            $param_MetadataInterface_1=
            (com.ralnoro.services.information.metadata.MetadataInterface)in.readObject();
          } catch (java.io.IOException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } catch (java.lang.ClassNotFoundException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } finally {
            call.releaseInputStream();
          }
          ((com.ralnoro.services.information.metadata.Metadata)server).setUsingPrototype($param_MetadataInterface_1);
          try {
            call.getResultStream(true);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // startTransaction takes nothing and returns a MetadataInterface written with writeObject.
      case 139:
        {
          call.releaseInputStream();
          com.ralnoro.services.information.metadata.MetadataInterface $result=((com.ralnoro.services.information.metadata.Metadata)server).startTransaction();
          try {
            java.io.ObjectOutput out=call.getResultStream(true);
            out.writeObject($result);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // toByteArray returns a byte array. The array is written as a single serialized object
      // instead of raw bytes, so the caller reads it back with one readObject call.
      case 140:
        {
          call.releaseInputStream();
          byte $result[]=((com.ralnoro.services.information.metadata.Metadata)server).toByteArray();
          try {
            java.io.ObjectOutput out=call.getResultStream(true);
            out.writeObject($result);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // transactionEvent reads one MetadataInterface. Its layout matches addTransactionListener in
      // case 19.
      case 141:
        {
          com.ralnoro.services.information.metadata.MetadataInterface $param_MetadataInterface_1;
          try {
            java.io.ObjectInput in=call.getInputStream();
            $param_MetadataInterface_1=
            (com.ralnoro.services.information.metadata.MetadataInterface)in.readObject();
          } catch (java.io.IOException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } catch (java.lang.ClassNotFoundException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } finally {
            call.releaseInputStream();
          }
          ((com.ralnoro.services.information.metadata.Metadata)server).transactionEvent($param_MetadataInterface_1);
          try {
            call.getResultStream(true);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // uncheckout takes nothing and returns nothing.
      case 142:
        call.releaseInputStream();
        ((com.ralnoro.services.information.metadata.Metadata)server).uncheckout();
        try {
          call.getResultStream(true);
        } catch (java.io.IOException ex) {
          throw new java.rmi.MarshalException("error marshalling return", ex);
        }
        break;

      // update takes no arguments and returns nothing.
      case 143:
        call.releaseInputStream();
        ((com.ralnoro.services.information.metadata.Metadata)server).update();
        try {
          call.getResultStream(true);
        } catch (java.io.IOException ex) {
          throw new java.rmi.MarshalException("error marshalling return", ex);
        }
        break;

      // updateFromBag reads one PropertyBagInterface, the type returned by getPropertyBag in case
      // 73.
      case 144:
        {
          com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface $param_PropertyBagInterface_1;
          try {
            java.io.ObjectInput in=call.getInputStream();
            $param_PropertyBagInterface_1=
            (com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface)in.readObject();
          } catch (java.io.IOException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } catch (java.lang.ClassNotFoundException ex) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
          } finally {
            call.releaseInputStream();
          }
          ((com.ralnoro.services.information.metadata.Metadata)server).updateFromBag($param_PropertyBagInterface_1);
          try {
            call.getResultStream(true);
          } catch (java.io.IOException ex) {
            throw new java.rmi.MarshalException("error marshalling return", ex);
          }
          break;
        }

      // version is the last entry, 145, and the highest opnum with a case. It takes no arguments
      // and returns nothing.
      case 145:
        call.releaseInputStream();
        ((com.ralnoro.services.information.metadata.Metadata)server).version();
        try {
          call.getResultStream(true);
        } catch (java.io.IOException ex) {
          throw new java.rmi.MarshalException("error marshalling return", ex);
        }
        break;

      // Any opnum outside 0 to 145 arrives here, for example 146 or -1. Neither the input stream
      // nor the result stream is touched on this path, and the hash and cast checks above have
      // already passed.
      default:
        throw new java.rmi.UnmarshalException("invalid method number");
    }
  }

  /**
   * Returns the operations table, whose positions are the opnum values dispatch accepts.
   */
  public java.rmi.server.Operation[] getOperations()
  {
    // The array is cloned so that a caller cannot reorder or replace entries in the shared static
    // table. The clone is shallow, so the Operation objects themselves are shared.
    return (java.rmi.server.Operation[])operations.clone();
  }
}
