/*
 * Client-side Java RMI proxy that forwards every call of the metadata, public-object and
 * smart-object interfaces it implements to a remote object through the RemoteRef kept by its
 * RemoteStub superclass. Each forwarding method packs its arguments into an Object array in
 * declared order, or passes null when there are none, and hands that array to RemoteRef.invoke
 * with a cached reflective Method and a fixed long constant; the returned Object is then cast or
 * unboxed to the declared return type. The Method objects are resolved once, in the static
 * initializer, against MetadataInterface, PublicObjectInterface or MASmartObjectIOInterface, using
 * Class objects that class$ loads by name and caches in static fields. Each forwarding method
 * rethrows runtime exceptions, RemoteException and the checked exceptions in its own throws clause
 * unchanged, and wraps any other exception in UnexpectedException with the original as its cause.
 */
package com.ralnoro.analytics.crm.persistence.metadata;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.server.RemoteStub;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.metadata.remote.CustomAssociation;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.AccessControlEntryInterface;
import com.ralnoro.services.information.metadata.AuthorizationUtilInterface;
import com.ralnoro.services.information.metadata.DocumentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.GroupInterface;
import com.ralnoro.services.information.metadata.PropertyInterface;
import com.ralnoro.services.information.metadata.PropertySetInterface;
import com.ralnoro.services.information.metadata.RemarksInterface;
import com.ralnoro.services.information.metadata.SoftwareComponentInterface;
import com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface;
import com.ralnoro.services.information.publicobject.ProcessorInterface;
import com.ralnoro.services.information.publicobject.PublicObjectContainerInterface;
import com.ralnoro.services.information.publicobject.Responsibility;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.util.List;
import java.util.Map;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.persistence.client.LockedObject;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.information.metadata.PropertyGroupInterface;
import com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface;
import com.ralnoro.services.security.PermissionInterface;
import java.net.URI;
import java.util.Date;
import com.ralnoro.analytics.crm.persistence.objects.MAPO;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.publicobject.TypeDescriptorInterface;
import com.ralnoro.util.UsageVersion;
import com.ralnoro.analytics.crm.client.LockableDO;

/**
 * The class is final and concrete, so it has to supply a body for every abstract method of the
 * interfaces it names, and each body here forwards to the remote side rather than doing local
 * work. RemoteStub provides the inherited ref field that all of those bodies read. Callers may
 * hold an instance as any of the named interfaces, and every call still goes through
 * RemoteRef.invoke.
 */
public final class CalculatedItemIO_Stub extends RemoteStub implements CalculatedItemIOInterface, MASmartObjectIOInterface, PublicObjectInterface, MetadataInterface, Remote {
    /**
     * Each $method_ field holds the reflective Method for one remote operation. It is written once
     * by the static initializer and read only by the forwarding method of the same name, which
     * hands it to RemoteRef.invoke. The numeric suffix gives overloads with the same name separate
     * fields.
     */
    private static Method $method_add_0;
    private static Method $method_addAccessControl_1;
    private static Method $method_addAttribute_2;
    private static Method $method_addAttributes_3;
    private static Method $method_addDocument_4;
    private static Method $method_addExtension_5;
    private static Method $method_addGroup_6;
    private static Method $method_addImplementor_7;
    private static Method $method_addKeyword_8;
    /**
     * addObjectProperty is overloaded, so this field holds the form taking one PropertyInterface
     * and the next field holds the four-String form; each is resolved with its own parameter list.
     */
    private static Method $method_addObjectProperty_9;
    private static Method $method_addObjectProperty_10;
    private static Method $method_addPermissions_11;
    private static Method $method_addProcessorInterface_12;
    private static Method $method_addPrompt_13;
    private static Method $method_addPropertySet_14;
    private static Method $method_addRemark_15;
    private static Method $method_addResponsibleParty_16;
    private static Method $method_addTransactionListener_17;
    private static Method $method_addUsedByPrototype_18;
    private static Method $method_checkin_19;
    private static Method $method_checkout_20;
    private static Method $method_clearTemporaryDAVContent_21;
    private static Method $method_commit_22;
    private static Method $method_copyTo_23;
    private static Method $method_countAssociatedObjects_24;
    private static Method $method_createPersistenceSessionDO_25;
    private static Method $method_delete_26;
    private static Method $method_deleteAttribute_27;
    private static Method $method_deleteAttributes_28;
    private static Method $method_destroy_29;
    private static Method $method_findCustomAssociationWithName_30;
    private static Method $method_getAccessControls_31;
    private static Method $method_getAttribute_32;
    private static Method $method_getAttributes_33;
    private static Method $method_getAuthorizationUtil_34;
    private static Method $method_getConcise_35;
    private static Method $method_getConciseAttribute_36;
    private static Method $method_getContainer_37;
    private static Method $method_getContent_38;
    private static Method $method_getCreateDate_39;
    private static Method $method_getDescription_40;
    private static Method $method_getDocuments_41;
    private static Method $method_getEntityKey_42;
    private static Method $method_getEntityURL_43;
    private static Method $method_getExtensions_44;
    private static Method $method_getFolder_45;
    private static Method $method_getGUID_46;
    private static Method $method_getGroups_47;
    private static Method $method_getIDsFromConciseAttribute_48;
    private static Method $method_getId_49;
    private static Method $method_getIdentifier_50;
    private static Method $method_getIdentities_51;
    private static Method $method_getImplementors_52;
    private static Method $method_getKeywords_53;
    /**
     * getLock is overloaded: this field holds the no-argument form and the next one holds the form
     * that takes a Map.
     */
    private static Method $method_getLock_54;
    private static Method $method_getLock_55;
    private static Method $method_getLockedBy_56;
    private static Method $method_getLockedBySid_57;
    private static Method $method_getLockedByUsername_58;
    private static Method $method_getModifyDate_59;
    private static Method $method_getName_60;
    private static Method $method_getObjectProperties_61;
    private static Method $method_getObjectURI_62;
    private static Method $method_getParent_63;
    private static Method $method_getParentPath_64;
    private static Method $method_getParents_65;
    private static Method $method_getPath_66;
    private static Method $method_getPathUrl_67;
    private static Method $method_getPaths_68;
    private static Method $method_getPermission_69;
    /**
     * getPermissions is overloaded: this field holds the form taking only an IdentityInterface,
     * the next the form that also takes a String array.
     */
    private static Method $method_getPermissions_70;
    private static Method $method_getPermissions_71;
    private static Method $method_getPreviousVersionNames_72;
    private static Method $method_getPrimaryPropertyGroup_73;
    private static Method $method_getProcessorInterface_74;
    private static Method $method_getPrompt_75;
    private static Method $method_getPrompts_76;
    private static Method $method_getPropertyBag_77;
    private static Method $method_getPropertySets_78;
    private static Method $method_getPublicType_79;
    private static Method $method_getRelatedBusinessContext_80;
    private static Method $method_getRemarksList_81;
    private static Method $method_getReposId_82;
    private static Method $method_getReposKey_83;
    private static Method $method_getRepository_84;
    private static Method $method_getRepositoryEntity_85;
    private static Method $method_getRepositoryName_86;
    private static Method $method_getResponsibleParties_87;
    private static Method $method_getState_88;
    private static Method $method_getTrackingId_89;
    private static Method $method_getType_90;
    private static Method $method_getTypeDescriptor_91;
    private static Method $method_getUsageVersion_92;
    private static Method $method_getUsedByPrototypes_93;
    private static Method $method_getUsingPrototype_94;
    private static Method $method_getVersion_95;
    private static Method $method_hasNoteSanityId_96;
    private static Method $method_isAuthorized_97;
    private static Method $method_isBcRelatedType_98;
    private static Method $method_isCompatible_99;
    private static Method $method_isDeleted_100;
    private static Method $method_isDestroyed_101;
    private static Method $method_isLocked_102;
    private static Method $method_isLoggingEnabled_103;
    private static Method $method_isNoteIdSane_104;
    private static Method $method_isObjectAlive_105;
    private static Method $method_isReadCompatible_106;
    private static Method $method_loadMAPO_107;
    private static Method $method_loadObject_108;
    private static Method $method_lockObject_109;
    private static Method $method_logMessage_110;
    private static Method $method_rename_128;

    // Class objects resolved by name in the static block and reused by later lookups.
    private static Class class$com$sas$services$information$metadata$MetadataInterface;
    private static Class class$com$sas$services$information$metadata$AccessControlEntryInterface;
    private static Class class$java$lang$String;
    private static Class class$java$util$Map;
    private static Class class$com$sas$services$information$metadata$DocumentInterface;
    private static Class class$com$sas$services$information$metadata$GroupInterface;
    private static Class class$com$sas$services$information$metadata$SoftwareComponentInterface;
    private static Class class$com$sas$services$information$metadata$PropertyInterface;
    private static Class class$java$util$List;
    private static Class class$com$sas$services$information$publicobject$PublicObjectInterface;
    private static Class class$com$sas$services$information$publicobject$ProcessorInterface;
    private static Class class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface;
    private static Class class$com$sas$services$information$metadata$PropertySetInterface;
    private static Class class$com$sas$services$information$metadata$RemarksInterface;
    private static Class class$com$sas$services$information$publicobject$Responsibility;
    /**
     * Class for MASmartObjectIOInterface, the interface on which the smart-object operations such
     * as loadMAPO, saveObject, the lock calls and rename are resolved.
     */
    private static Class class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface;
    private static Class class$com$sas$services$information$metadata$FolderInterface;
    private static Class class$com$sas$services$information$metadata$IdentityInterface;
    private static Class class$com$sas$services$security$PermissionInterface;
    /**
     * Holds String[].class, loaded by the JVM array name "[Ljava.lang.String;"; only the
     * two-argument getPermissions lookup uses it.
     */
    private static Class array$Ljava$lang$String;
    private static Class class$com$sas$analytics$crm$persistence$client$LockedObject;
    /**
     * Throwable is needed only for the fourth parameter type of logMessage.
     */
    private static Class class$java$lang$Throwable;
    /**
     * Holds byte[].class, loaded by the JVM array name "[B"; only the saveContent and
     * setTemporaryDAVContent lookups use it.
     */
    private static Class array$B;
    /**
     * The MAPO class is shared by the saveMAPO and saveTemporaryMAPO lookups, so it is loaded once
     * and then read from this field.
     */
    private static Class class$com$sas$analytics$crm$persistence$objects$MAPO;
    private static Class class$com$sas$analytics$crm$client$BaseDO;
    private static Class class$com$sas$analytics$crm$client$LockableDO;
    private static Class class$com$sas$services$information$metadata$PropertyGroupInterface;
    private static Class class$com$sas$services$information$RepositoryInterface;
    private static Class class$com$sas$services$information$metadata$propertybag$PropertyBagInterface;

    // Looks up the remote interface methods once, when the class is loaded.
    static {
        // Only NoSuchMethodException is caught. A NoClassDefFoundError raised by class$ is an
        // Error, so the JVM lets it end class initialization as it is, and after that the class
        // cannot be initialized again in the same loader.
        try {
            // Every lookup follows one pattern: if the cached Class field is still null, class$
            // loads the class and the assignment stores it; otherwise the cached value is used.
            // Here MetadataInterface is loaded and cached, and the more than one hundred later
            // lookups on that interface reuse the same Class. new Class[0] asks getMethod for the
            // no-argument add.
            CalculatedItemIO_Stub.$method_add_0 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("add", new Class[0]);
            // A one-element parameter array selects addAccessControl(AccessControlEntryInterface).
            // getMethod matches exact parameter types, so the array must mirror the interface
            // declaration element for element.
            CalculatedItemIO_Stub.$method_addAccessControl_1 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addAccessControl", new Class[] { (class$com$sas$services$information$metadata$AccessControlEntryInterface != null ? class$com$sas$services$information$metadata$AccessControlEntryInterface : (class$com$sas$services$information$metadata$AccessControlEntryInterface = class$("com.ralnoro.services.information.metadata.AccessControlEntryInterface"))) });
            // String is fetched twice in one array expression; the first evaluation loads and
            // caches it, so the second only reads the field. The result is addAttribute(String,
            // String).
            CalculatedItemIO_Stub.$method_addAttribute_2 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addAttribute", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
            // The parameter is the raw java.util.Map, matching the raw Map that the addAttributes
            // forwarder accepts.
            CalculatedItemIO_Stub.$method_addAttributes_3 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addAttributes", new Class[] { (class$java$util$Map != null) ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")) });
            // Resolves addDocument with one DocumentInterface parameter; the cached
            // DocumentInterface class is reused later for removeDocument.
            CalculatedItemIO_Stub.$method_addDocument_4 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addDocument", new Class[] { (class$com$sas$services$information$metadata$DocumentInterface != null) ? class$com$sas$services$information$metadata$DocumentInterface : (class$com$sas$services$information$metadata$DocumentInterface = class$("com.ralnoro.services.information.metadata.DocumentInterface")) });
            // Three String parameters select the three-argument addExtension; if the interface
            // declared a different arity, getMethod would throw NoSuchMethodException and
            // initialization would stop.
            CalculatedItemIO_Stub.$method_addExtension_5 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addExtension", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
            // Resolves addGroup(GroupInterface); removeGroup later reuses the cached
            // GroupInterface class.
            CalculatedItemIO_Stub.$method_addGroup_6 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addGroup", new Class[] { (class$com$sas$services$information$metadata$GroupInterface != null) ? class$com$sas$services$information$metadata$GroupInterface : (class$com$sas$services$information$metadata$GroupInterface = class$("com.ralnoro.services.information.metadata.GroupInterface")) });
            // Resolves addImplementor against SoftwareComponentInterface; the removeImplementor
            // lookup reuses the same cached class.
            CalculatedItemIO_Stub.$method_addImplementor_7 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addImplementor", new Class[] { (class$com$sas$services$information$metadata$SoftwareComponentInterface != null) ? class$com$sas$services$information$metadata$SoftwareComponentInterface : (class$com$sas$services$information$metadata$SoftwareComponentInterface = class$("com.ralnoro.services.information.metadata.SoftwareComponentInterface")) });
            // addKeyword is resolved with a single String parameter.
            CalculatedItemIO_Stub.$method_addKeyword_8 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addKeyword", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
            // First addObjectProperty overload, picked by its single PropertyInterface parameter
            // and stored under suffix 9.
            CalculatedItemIO_Stub.$method_addObjectProperty_9 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addObjectProperty", new Class[] { (class$com$sas$services$information$metadata$PropertyInterface != null) ? class$com$sas$services$information$metadata$PropertyInterface : (class$com$sas$services$information$metadata$PropertyInterface = class$("com.ralnoro.services.information.metadata.PropertyInterface")) });
            // Second addObjectProperty overload, picked by four String parameters. getMethod
            // matches the whole parameter list, so the two overloads always resolve to different
            // Method objects.
            CalculatedItemIO_Stub.$method_addObjectProperty_10 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addObjectProperty", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
            // addPermissions takes two raw Lists; removePermissions further down is resolved with
            // the same two-List shape.
            CalculatedItemIO_Stub.$method_addPermissions_11 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addPermissions", new Class[] { (class$java$util$List != null) ? class$java$util$List : (class$java$util$List = class$("java.util.List")), (class$java$util$List != null) ? class$java$util$List : (class$java$util$List = class$("java.util.List")) });
            // Resolved on PublicObjectInterface instead of MetadataInterface, so that Class is
            // loaded and cached here. The parameters are a String followed by ProcessorInterface,
            // and the forwarder sends them in that order.
            CalculatedItemIO_Stub.$method_addProcessorInterface_12 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod("addProcessorInterface", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), (class$com$sas$services$information$publicobject$ProcessorInterface != null) ? class$com$sas$services$information$publicobject$ProcessorInterface : (class$com$sas$services$information$publicobject$ProcessorInterface = class$("com.ralnoro.services.information.publicobject.ProcessorInterface")) });
            // Resolves addPrompt with BaseOMRPromptInterface, a class reused by the removePrompt
            // and setPrompt lookups.
            CalculatedItemIO_Stub.$method_addPrompt_13 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addPrompt", new Class[] { (class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface != null) ? class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface : (class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface = class$("com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface")) });
            // Resolves addPropertySet(PropertySetInterface); removePropertySet reuses the cached
            // class.
            CalculatedItemIO_Stub.$method_addPropertySet_14 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addPropertySet", new Class[] { (class$com$sas$services$information$metadata$PropertySetInterface != null) ? class$com$sas$services$information$metadata$PropertySetInterface : (class$com$sas$services$information$metadata$PropertySetInterface = class$("com.ralnoro.services.information.metadata.PropertySetInterface")) });
            // Resolves addRemark with a single RemarksInterface parameter.
            CalculatedItemIO_Stub.$method_addRemark_15 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addRemark", new Class[] { (class$com$sas$services$information$metadata$RemarksInterface != null) ? class$com$sas$services$information$metadata$RemarksInterface : (class$com$sas$services$information$metadata$RemarksInterface = class$("com.ralnoro.services.information.metadata.RemarksInterface")) });
            // Resolves addResponsibleParty with the Responsibility type from the publicobject
            // package.
            CalculatedItemIO_Stub.$method_addResponsibleParty_16 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addResponsibleParty", new Class[] { (class$com$sas$services$information$publicobject$Responsibility != null) ? class$com$sas$services$information$publicobject$Responsibility : (class$com$sas$services$information$publicobject$Responsibility = class$("com.ralnoro.services.information.publicobject.Responsibility")) });
            // The parameter type is MetadataInterface itself, so one cached Class serves both as
            // the interface that declares the method and as its parameter type.
            CalculatedItemIO_Stub.$method_addTransactionListener_17 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addTransactionListener", new Class[] { (class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
            // addUsedByPrototype also takes a MetadataInterface, so again the same class is both
            // declaring interface and argument type.
            CalculatedItemIO_Stub.$method_addUsedByPrototype_18 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addUsedByPrototype", new Class[] { (class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
            // checkin and the checkout on the next line take no parameters and are resolved with
            // empty Class arrays.
            CalculatedItemIO_Stub.$method_checkin_19 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("checkin", new Class[0]);
            CalculatedItemIO_Stub.$method_checkout_20 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("checkout", new Class[0]);
            // First lookup on MASmartObjectIOInterface, which loads and caches that Class;
            // clearTemporaryDAVContent takes no parameters.
            CalculatedItemIO_Stub.$method_clearTemporaryDAVContent_21 = (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface != null ? class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface : (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface = class$("com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface"))).getMethod("clearTemporaryDAVContent", new Class[0]);
            // commit is resolved on MetadataInterface with no parameters.
            CalculatedItemIO_Stub.$method_commit_22 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("commit", new Class[0]);
            // copyTo is resolved with a FolderInterface followed by a String; the forwarder must
            // put its arguments in the same order.
            CalculatedItemIO_Stub.$method_copyTo_23 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("copyTo", new Class[] { (class$com$sas$services$information$metadata$FolderInterface != null) ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")), (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
            // countAssociatedObjects takes one String; its int result comes back boxed and is
            // unboxed by the forwarder.
            CalculatedItemIO_Stub.$method_countAssociatedObjects_24 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("countAssociatedObjects", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
            // createPersistenceSessionDO is a no-argument operation of MASmartObjectIOInterface.
            CalculatedItemIO_Stub.$method_createPersistenceSessionDO_25 = (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface != null ? class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface : (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface = class$("com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface"))).getMethod("createPersistenceSessionDO", new Class[0]);
            // delete and destroy are both no-argument MetadataInterface operations, held in
            // separate fields.
            CalculatedItemIO_Stub.$method_delete_26 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("delete", new Class[0]);
            // deleteAttribute takes one String, while deleteAttributes on the next line takes a
            // List, so the two names resolve separately.
            CalculatedItemIO_Stub.$method_deleteAttribute_27 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("deleteAttribute", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
            CalculatedItemIO_Stub.$method_deleteAttributes_28 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("deleteAttributes", new Class[] { (class$java$util$List != null) ? class$java$util$List : (class$java$util$List = class$("java.util.List")) });
            CalculatedItemIO_Stub.$method_destroy_29 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("destroy", new Class[0]);
            // findCustomAssociationWithName is a String-parameter operation of
            // MASmartObjectIOInterface.
            CalculatedItemIO_Stub.$method_findCustomAssociationWithName_30 = (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface != null ? class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface : (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface = class$("com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface"))).getMethod("findCustomAssociationWithName", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
            CalculatedItemIO_Stub.$method_getAccessControls_31 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getAccessControls", new Class[0]);
            CalculatedItemIO_Stub.$method_getAttribute_32 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getAttribute", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
            CalculatedItemIO_Stub.$method_getAttributes_33 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getAttributes", new Class[0]);
            CalculatedItemIO_Stub.$method_getAuthorizationUtil_34 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getAuthorizationUtil", new Class[0]);
            // getConcise takes no arguments, and getConciseAttribute on the next line takes a
            // String; both belong to MASmartObjectIOInterface.
            CalculatedItemIO_Stub.$method_getConcise_35 = (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface != null ? class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface : (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface = class$("com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface"))).getMethod("getConcise", new Class[0]);
            CalculatedItemIO_Stub.$method_getConciseAttribute_36 = (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface != null ? class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface : (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface = class$("com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface"))).getMethod("getConciseAttribute", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
            // getContainer is declared on PublicObjectInterface and takes no parameters.
            CalculatedItemIO_Stub.$method_getContainer_37 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod("getContainer", new Class[0]);
            // getContent is a MASmartObjectIOInterface operation with no parameters; its byte
            // array result is cast by the forwarder.
            CalculatedItemIO_Stub.$method_getContent_38 = (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface != null ? class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface : (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface = class$("com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface"))).getMethod("getContent", new Class[0]);
            CalculatedItemIO_Stub.$method_getCreateDate_39 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getCreateDate", new Class[0]);
            CalculatedItemIO_Stub.$method_getDescription_40 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getDescription", new Class[0]);
            CalculatedItemIO_Stub.$method_getDocuments_41 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getDocuments", new Class[0]);
            CalculatedItemIO_Stub.$method_getEntityKey_42 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getEntityKey", new Class[0]);
            CalculatedItemIO_Stub.$method_getEntityURL_43 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getEntityURL", new Class[0]);
            CalculatedItemIO_Stub.$method_getExtensions_44 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getExtensions", new Class[0]);
            // getFolder is resolved on MASmartObjectIOInterface rather than on the metadata
            // interface.
            CalculatedItemIO_Stub.$method_getFolder_45 = (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface != null ? class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface : (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface = class$("com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface"))).getMethod("getFolder", new Class[0]);
            CalculatedItemIO_Stub.$method_getGUID_46 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getGUID", new Class[0]);
            CalculatedItemIO_Stub.$method_getGroups_47 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getGroups", new Class[0]);
            // getIDsFromConciseAttribute takes one String and belongs to MASmartObjectIOInterface.
            CalculatedItemIO_Stub.$method_getIDsFromConciseAttribute_48 = (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface != null ? class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface : (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface = class$("com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface"))).getMethod("getIDsFromConciseAttribute", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
            // getId comes from MASmartObjectIOInterface, while getIdentifier on the next line
            // comes from PublicObjectInterface.
            CalculatedItemIO_Stub.$method_getId_49 = (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface != null ? class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface : (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface = class$("com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface"))).getMethod("getId", new Class[0]);
            CalculatedItemIO_Stub.$method_getIdentifier_50 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod("getIdentifier", new Class[0]);
            CalculatedItemIO_Stub.$method_getIdentities_51 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getIdentities", new Class[0]);
            CalculatedItemIO_Stub.$method_getImplementors_52 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getImplementors", new Class[0]);
            CalculatedItemIO_Stub.$method_getKeywords_53 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getKeywords", new Class[0]);
            // No-argument getLock, stored under suffix 54.
            CalculatedItemIO_Stub.$method_getLock_54 = (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface != null ? class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface : (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface = class$("com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface"))).getMethod("getLock", new Class[0]);
            // getLock taking a Map, stored under suffix 55; both are looked up on
            // MASmartObjectIOInterface.
            CalculatedItemIO_Stub.$method_getLock_55 = (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface != null ? class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface : (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface = class$("com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface"))).getMethod("getLock", new Class[] { (class$java$util$Map != null) ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")) });
            // getLockedBy is resolved on MetadataInterface, unlike getLockedBySid and
            // getLockedByUsername, which follow on MASmartObjectIOInterface.
            CalculatedItemIO_Stub.$method_getLockedBy_56 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getLockedBy", new Class[0]);
            CalculatedItemIO_Stub.$method_getLockedBySid_57 = (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface != null ? class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface : (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface = class$("com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface"))).getMethod("getLockedBySid", new Class[0]);
            CalculatedItemIO_Stub.$method_getLockedByUsername_58 = (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface != null ? class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface : (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface = class$("com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface"))).getMethod("getLockedByUsername", new Class[0]);
            CalculatedItemIO_Stub.$method_getModifyDate_59 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getModifyDate", new Class[0]);
            // getName is resolved on PublicObjectInterface, whereas the setName lookup further
            // down uses MetadataInterface.
            CalculatedItemIO_Stub.$method_getName_60 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod("getName", new Class[0]);
            CalculatedItemIO_Stub.$method_getObjectProperties_61 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getObjectProperties", new Class[0]);
            // getObjectURI is resolved on PublicObjectInterface.
            CalculatedItemIO_Stub.$method_getObjectURI_62 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod("getObjectURI", new Class[0]);
            CalculatedItemIO_Stub.$method_getParent_63 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getParent", new Class[0]);
            // getParentPath takes a String parameter, unlike the no-argument getParent just before
            // it.
            CalculatedItemIO_Stub.$method_getParentPath_64 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getParentPath", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
            CalculatedItemIO_Stub.$method_getParents_65 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getParents", new Class[0]);
            CalculatedItemIO_Stub.$method_getPath_66 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPath", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
            // getPathUrl is resolved on PublicObjectInterface, while getPath and getPaths around
            // it use MetadataInterface.
            CalculatedItemIO_Stub.$method_getPathUrl_67 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod("getPathUrl", new Class[0]);
            CalculatedItemIO_Stub.$method_getPaths_68 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPaths", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
            // getPermission takes an IdentityInterface then a PermissionInterface; both classes
            // are first loaded and cached here.
            CalculatedItemIO_Stub.$method_getPermission_69 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPermission", new Class[] { (class$com$sas$services$information$metadata$IdentityInterface != null) ? class$com$sas$services$information$metadata$IdentityInterface : (class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface")), (class$com$sas$services$security$PermissionInterface != null) ? class$com$sas$services$security$PermissionInterface : (class$com$sas$services$security$PermissionInterface = class$("com.ralnoro.services.security.PermissionInterface")) });
            // First getPermissions overload, with just an IdentityInterface parameter.
            CalculatedItemIO_Stub.$method_getPermissions_70 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPermissions", new Class[] { (class$com$sas$services$information$metadata$IdentityInterface != null) ? class$com$sas$services$information$metadata$IdentityInterface : (class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface")) });
            // Second getPermissions overload, adding a String array parameter whose Class is
            // loaded by its JVM array name.
            CalculatedItemIO_Stub.$method_getPermissions_71 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPermissions", new Class[] { (class$com$sas$services$information$metadata$IdentityInterface != null) ? class$com$sas$services$information$metadata$IdentityInterface : (class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface")), (array$Ljava$lang$String != null) ? array$Ljava$lang$String : (array$Ljava$lang$String = class$("[Ljava.lang.String;")) });
            CalculatedItemIO_Stub.$method_getPreviousVersionNames_72 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPreviousVersionNames", new Class[0]);
            CalculatedItemIO_Stub.$method_getPrimaryPropertyGroup_73 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPrimaryPropertyGroup", new Class[0]);
            // getProcessorInterface is resolved on PublicObjectInterface with one String
            // parameter.
            CalculatedItemIO_Stub.$method_getProcessorInterface_74 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod("getProcessorInterface", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
            CalculatedItemIO_Stub.$method_getPrompt_75 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPrompt", new Class[0]);
            CalculatedItemIO_Stub.$method_getPrompts_76 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPrompts", new Class[0]);
            CalculatedItemIO_Stub.$method_getPropertyBag_77 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPropertyBag", new Class[0]);
            CalculatedItemIO_Stub.$method_getPropertySets_78 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPropertySets", new Class[0]);
            // getPublicType is a no-argument MASmartObjectIOInterface operation.
            CalculatedItemIO_Stub.$method_getPublicType_79 = (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface != null ? class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface : (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface = class$("com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface"))).getMethod("getPublicType", new Class[0]);
            // getRelatedBusinessContext takes a raw Map and belongs to MASmartObjectIOInterface.
            CalculatedItemIO_Stub.$method_getRelatedBusinessContext_80 = (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface != null ? class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface : (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface = class$("com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface"))).getMethod("getRelatedBusinessContext", new Class[] { (class$java$util$Map != null) ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")) });
            CalculatedItemIO_Stub.$method_getRemarksList_81 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getRemarksList", new Class[0]);
            CalculatedItemIO_Stub.$method_getReposId_82 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getReposId", new Class[0]);
            CalculatedItemIO_Stub.$method_getReposKey_83 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getReposKey", new Class[0]);
            CalculatedItemIO_Stub.$method_getRepository_84 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getRepository", new Class[0]);
            CalculatedItemIO_Stub.$method_getRepositoryEntity_85 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getRepositoryEntity", new Class[0]);
            CalculatedItemIO_Stub.$method_getRepositoryName_86 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getRepositoryName", new Class[0]);
            CalculatedItemIO_Stub.$method_getResponsibleParties_87 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getResponsibleParties", new Class[0]);
            CalculatedItemIO_Stub.$method_getState_88 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getState", new Class[0]);
            CalculatedItemIO_Stub.$method_getTrackingId_89 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getTrackingId", new Class[0]);
            CalculatedItemIO_Stub.$method_getType_90 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getType", new Class[0]);
            // getTypeDescriptor is resolved on PublicObjectInterface.
            CalculatedItemIO_Stub.$method_getTypeDescriptor_91 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod("getTypeDescriptor", new Class[0]);
            CalculatedItemIO_Stub.$method_getUsageVersion_92 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getUsageVersion", new Class[0]);
            CalculatedItemIO_Stub.$method_getUsedByPrototypes_93 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getUsedByPrototypes", new Class[0]);
            CalculatedItemIO_Stub.$method_getUsingPrototype_94 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getUsingPrototype", new Class[0]);
            // getVersion takes a String; it is a different operation from the no-argument version
            // resolved at the end of this block.
            CalculatedItemIO_Stub.$method_getVersion_95 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getVersion", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
            // hasNoteSanityId is a no-argument MASmartObjectIOInterface operation.
            CalculatedItemIO_Stub.$method_hasNoteSanityId_96 = (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface != null ? class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface : (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface = class$("com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface"))).getMethod("hasNoteSanityId", new Class[0]);
            CalculatedItemIO_Stub.$method_isAuthorized_97 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isAuthorized", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
            // isBcRelatedType takes one String and belongs to MASmartObjectIOInterface.
            CalculatedItemIO_Stub.$method_isBcRelatedType_98 = (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface != null ? class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface : (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface = class$("com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface"))).getMethod("isBcRelatedType", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
            CalculatedItemIO_Stub.$method_isCompatible_99 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isCompatible", new Class[0]);
            CalculatedItemIO_Stub.$method_isDeleted_100 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isDeleted", new Class[0]);
            CalculatedItemIO_Stub.$method_isDestroyed_101 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isDestroyed", new Class[0]);
            CalculatedItemIO_Stub.$method_isLocked_102 = (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface != null ? class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface : (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface = class$("com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface"))).getMethod("isLocked", new Class[0]);
            // Integer.TYPE is int.class, the primitive type; Integer.class would not match the int
            // parameter of isLoggingEnabled and getMethod would fail.
            CalculatedItemIO_Stub.$method_isLoggingEnabled_103 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isLoggingEnabled", new Class[] { Integer.TYPE, (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
            CalculatedItemIO_Stub.$method_isNoteIdSane_104 = (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface != null ? class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface : (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface = class$("com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface"))).getMethod("isNoteIdSane", new Class[0]);
            CalculatedItemIO_Stub.$method_isObjectAlive_105 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isObjectAlive", new Class[0]);
            CalculatedItemIO_Stub.$method_isReadCompatible_106 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isReadCompatible", new Class[0]);
            // loadMAPO and loadObject on the next line are both no-argument
            // MASmartObjectIOInterface operations.
            CalculatedItemIO_Stub.$method_loadMAPO_107 = (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface != null ? class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface : (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface = class$("com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface"))).getMethod("loadMAPO", new Class[0]);
            CalculatedItemIO_Stub.$method_loadObject_108 = (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface != null ? class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface : (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface = class$("com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface"))).getMethod("loadObject", new Class[0]);
            // lockObject takes a LockedObject from the persistence client package.
            CalculatedItemIO_Stub.$method_lockObject_109 = (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface != null ? class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface : (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface = class$("com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface"))).getMethod("lockObject", new Class[] { (class$com$sas$analytics$crm$persistence$client$LockedObject != null) ? class$com$sas$analytics$crm$persistence$client$LockedObject : (class$com$sas$analytics$crm$persistence$client$LockedObject = class$("com.ralnoro.analytics.crm.persistence.client.LockedObject")) });
            // logMessage is resolved with int, String, String and Throwable in that order; the
            // forwarder boxes the int to fill the first slot.
            CalculatedItemIO_Stub.$method_logMessage_110 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("logMessage", new Class[] { Integer.TYPE, (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), (class$java$lang$Throwable != null) ? class$java$lang$Throwable : (class$java$lang$Throwable = class$("java.lang.Throwable")) });
            // From here on the assigned fields are declared further down the class. Writing them
            // through the class name is what makes this legal, since Java rejects a forward
            // reference by simple name inside a static initializer.
            CalculatedItemIO_Stub.$method_mapNameToFilesystem_111 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("mapNameToFilesystem", new Class[] { Integer.TYPE, (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
            // mapUrlToFilesystem has the same int, String, String shape as mapNameToFilesystem but
            // is stored in its own field.
            CalculatedItemIO_Stub.$method_mapUrlToFilesystem_112 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("mapUrlToFilesystem", new Class[] { Integer.TYPE, (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
            // moveTo takes a single FolderInterface, unlike copyTo, which also takes a String.
            CalculatedItemIO_Stub.$method_moveTo_113 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("moveTo", new Class[] { (class$com$sas$services$information$metadata$FolderInterface != null) ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")) });
            // newServiceObject takes no parameters.
            CalculatedItemIO_Stub.$method_newServiceObject_114 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("newServiceObject", new Class[0]);
            CalculatedItemIO_Stub.$method_refresh_115 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("refresh", new Class[0]);
            CalculatedItemIO_Stub.$method_removeAccessControl_116 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeAccessControl", new Class[] { (class$com$sas$services$information$metadata$AccessControlEntryInterface != null) ? class$com$sas$services$information$metadata$AccessControlEntryInterface : (class$com$sas$services$information$metadata$AccessControlEntryInterface = class$("com.ralnoro.services.information.metadata.AccessControlEntryInterface")) });
            CalculatedItemIO_Stub.$method_removeDocument_117 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeDocument", new Class[] { (class$com$sas$services$information$metadata$DocumentInterface != null) ? class$com$sas$services$information$metadata$DocumentInterface : (class$com$sas$services$information$metadata$DocumentInterface = class$("com.ralnoro.services.information.metadata.DocumentInterface")) });
            // removeExtension takes one String, while addExtension takes three.
            CalculatedItemIO_Stub.$method_removeExtension_118 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeExtension", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
            CalculatedItemIO_Stub.$method_removeGroup_119 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeGroup", new Class[] { (class$com$sas$services$information$metadata$GroupInterface != null) ? class$com$sas$services$information$metadata$GroupInterface : (class$com$sas$services$information$metadata$GroupInterface = class$("com.ralnoro.services.information.metadata.GroupInterface")) });
            CalculatedItemIO_Stub.$method_removeImplementor_120 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeImplementor", new Class[] { (class$com$sas$services$information$metadata$SoftwareComponentInterface != null) ? class$com$sas$services$information$metadata$SoftwareComponentInterface : (class$com$sas$services$information$metadata$SoftwareComponentInterface = class$("com.ralnoro.services.information.metadata.SoftwareComponentInterface")) });
            CalculatedItemIO_Stub.$method_removeKeyword_121 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeKeyword", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
            // Only one removeObjectProperty form is resolved, the one taking a PropertyInterface.
            CalculatedItemIO_Stub.$method_removeObjectProperty_122 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeObjectProperty", new Class[] { (class$com$sas$services$information$metadata$PropertyInterface != null) ? class$com$sas$services$information$metadata$PropertyInterface : (class$com$sas$services$information$metadata$PropertyInterface = class$("com.ralnoro.services.information.metadata.PropertyInterface")) });
            // removePermissions has the same two-List shape as addPermissions.
            CalculatedItemIO_Stub.$method_removePermissions_123 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removePermissions", new Class[] { (class$java$util$List != null) ? class$java$util$List : (class$java$util$List = class$("java.util.List")), (class$java$util$List != null) ? class$java$util$List : (class$java$util$List = class$("java.util.List")) });
            CalculatedItemIO_Stub.$method_removePrompt_124 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removePrompt", new Class[] { (class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface != null) ? class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface : (class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface = class$("com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface")) });
            CalculatedItemIO_Stub.$method_removePropertySet_125 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removePropertySet", new Class[] { (class$com$sas$services$information$metadata$PropertySetInterface != null) ? class$com$sas$services$information$metadata$PropertySetInterface : (class$com$sas$services$information$metadata$PropertySetInterface = class$("com.ralnoro.services.information.metadata.PropertySetInterface")) });
            CalculatedItemIO_Stub.$method_removeResponsibleParty_126 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeResponsibleParty", new Class[] { (class$com$sas$services$information$publicobject$Responsibility != null) ? class$com$sas$services$information$publicobject$Responsibility : (class$com$sas$services$information$publicobject$Responsibility = class$("com.ralnoro.services.information.publicobject.Responsibility")) });
            CalculatedItemIO_Stub.$method_removeUsedByPrototype_127 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeUsedByPrototype", new Class[] { (class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
            // rename is resolved on MASmartObjectIOInterface, while setName is on
            // MetadataInterface.
            CalculatedItemIO_Stub.$method_rename_128 = (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface != null ? class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface : (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface = class$("com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface"))).getMethod("rename", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
            CalculatedItemIO_Stub.$method_rollback_129 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("rollback", new Class[0]);
            // saveContent takes a byte array, whose Class is loaded by its JVM array name and
            // cached.
            CalculatedItemIO_Stub.$method_saveContent_130 = (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface != null ? class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface : (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface = class$("com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface"))).getMethod("saveContent", new Class[] { (array$B != null) ? array$B : (array$B = class$("[B")) });
            // saveMAPO takes a MAPO, and saveTemporaryMAPO below reuses the cached class.
            CalculatedItemIO_Stub.$method_saveMAPO_131 = (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface != null ? class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface : (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface = class$("com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface"))).getMethod("saveMAPO", new Class[] { (class$com$sas$analytics$crm$persistence$objects$MAPO != null) ? class$com$sas$analytics$crm$persistence$objects$MAPO : (class$com$sas$analytics$crm$persistence$objects$MAPO = class$("com.ralnoro.analytics.crm.persistence.objects.MAPO")) });
            // First saveObject overload: BaseDO, three Strings, then FolderInterface, in that
            // exact order.
            CalculatedItemIO_Stub.$method_saveObject_132 = (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface != null ? class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface : (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface = class$("com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface"))).getMethod("saveObject", new Class[] { (class$com$sas$analytics$crm$client$BaseDO != null) ? class$com$sas$analytics$crm$client$BaseDO : (class$com$sas$analytics$crm$client$BaseDO = class$("com.ralnoro.analytics.crm.client.BaseDO")), (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), (class$com$sas$services$information$metadata$FolderInterface != null) ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")) });
            // Second saveObject overload, taking a single LockableDO.
            CalculatedItemIO_Stub.$method_saveObject_133 = (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface != null ? class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface : (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface = class$("com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface"))).getMethod("saveObject", new Class[] { (class$com$sas$analytics$crm$client$LockableDO != null) ? class$com$sas$analytics$crm$client$LockableDO : (class$com$sas$analytics$crm$client$LockableDO = class$("com.ralnoro.analytics.crm.client.LockableDO")) });
            CalculatedItemIO_Stub.$method_saveTemporaryMAPO_134 = (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface != null ? class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface : (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface = class$("com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface"))).getMethod("saveTemporaryMAPO", new Class[] { (class$com$sas$analytics$crm$persistence$objects$MAPO != null) ? class$com$sas$analytics$crm$persistence$objects$MAPO : (class$com$sas$analytics$crm$persistence$objects$MAPO = class$("com.ralnoro.analytics.crm.persistence.objects.MAPO")) });
            CalculatedItemIO_Stub.$method_setAttribute_135 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setAttribute", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
            CalculatedItemIO_Stub.$method_setAttributes_136 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setAttributes", new Class[] { (class$java$util$Map != null) ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")) });
            CalculatedItemIO_Stub.$method_setDeleted_137 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setDeleted", new Class[0]);
            CalculatedItemIO_Stub.$method_setDescription_138 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setDescription", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
            CalculatedItemIO_Stub.$method_setDocuments_139 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setDocuments", new Class[] { (class$java$util$List != null) ? class$java$util$List : (class$java$util$List = class$("java.util.List")) });
            CalculatedItemIO_Stub.$method_setExtensions_140 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setExtensions", new Class[] { (class$java$util$List != null) ? class$java$util$List : (class$java$util$List = class$("java.util.List")) });
            CalculatedItemIO_Stub.$method_setGUID_141 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setGUID", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
            CalculatedItemIO_Stub.$method_setGroups_142 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setGroups", new Class[] { (class$java$util$List != null) ? class$java$util$List : (class$java$util$List = class$("java.util.List")) });
            // setId belongs to MASmartObjectIOInterface, unlike the other setters around it.
            CalculatedItemIO_Stub.$method_setId_143 = (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface != null ? class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface : (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface = class$("com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface"))).getMethod("setId", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
            CalculatedItemIO_Stub.$method_setKeywords_144 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setKeywords", new Class[] { (class$java$util$List != null) ? class$java$util$List : (class$java$util$List = class$("java.util.List")) });
            CalculatedItemIO_Stub.$method_setName_145 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setName", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
            CalculatedItemIO_Stub.$method_setObjectProperties_146 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setObjectProperties", new Class[] { (class$java$util$List != null) ? class$java$util$List : (class$java$util$List = class$("java.util.List")) });
            CalculatedItemIO_Stub.$method_setPermission_147 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setPermission", new Class[] { (class$com$sas$services$information$metadata$IdentityInterface != null) ? class$com$sas$services$information$metadata$IdentityInterface : (class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface")), (class$com$sas$services$security$PermissionInterface != null) ? class$com$sas$services$security$PermissionInterface : (class$com$sas$services$security$PermissionInterface = class$("com.ralnoro.services.security.PermissionInterface")) });
            CalculatedItemIO_Stub.$method_setPrimaryPropertyGroup_148 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setPrimaryPropertyGroup", new Class[] { (class$com$sas$services$information$metadata$PropertyGroupInterface != null) ? class$com$sas$services$information$metadata$PropertyGroupInterface : (class$com$sas$services$information$metadata$PropertyGroupInterface = class$("com.ralnoro.services.information.metadata.PropertyGroupInterface")) });
            CalculatedItemIO_Stub.$method_setPrompt_149 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setPrompt", new Class[] { (class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface != null) ? class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface : (class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface = class$("com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface")) });
            CalculatedItemIO_Stub.$method_setPrompts_150 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setPrompts", new Class[] { (class$java$util$List != null) ? class$java$util$List : (class$java$util$List = class$("java.util.List")) });
            CalculatedItemIO_Stub.$method_setRemarksList_151 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setRemarksList", new Class[] { (class$java$util$List != null) ? class$java$util$List : (class$java$util$List = class$("java.util.List")) });
            // setRepository takes a RepositoryInterface from the information package.
            CalculatedItemIO_Stub.$method_setRepository_152 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setRepository", new Class[] { (class$com$sas$services$information$RepositoryInterface != null) ? class$com$sas$services$information$RepositoryInterface : (class$com$sas$services$information$RepositoryInterface = class$("com.ralnoro.services.information.RepositoryInterface")) });
            // setTemporaryDAVContent reuses the cached byte array Class.
            CalculatedItemIO_Stub.$method_setTemporaryDAVContent_153 = (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface != null ? class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface : (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface = class$("com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface"))).getMethod("setTemporaryDAVContent", new Class[] { (array$B != null) ? array$B : (array$B = class$("[B")) });
            CalculatedItemIO_Stub.$method_setUsingPrototype_154 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setUsingPrototype", new Class[] { (class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
            CalculatedItemIO_Stub.$method_startTransaction_155 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("startTransaction", new Class[0]);
            CalculatedItemIO_Stub.$method_toByteArray_156 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("toByteArray", new Class[0]);
            CalculatedItemIO_Stub.$method_transactionEvent_157 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("transactionEvent", new Class[] { (class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
            CalculatedItemIO_Stub.$method_uncheckout_158 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("uncheckout", new Class[0]);
            CalculatedItemIO_Stub.$method_unlockObject_159 = (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface != null ? class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface : (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface = class$("com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface"))).getMethod("unlockObject", new Class[0]);
            CalculatedItemIO_Stub.$method_update_160 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("update", new Class[0]);
            CalculatedItemIO_Stub.$method_updateDescription_161 = (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface != null ? class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface : (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface = class$("com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface"))).getMethod("updateDescription", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
            // updateFromBag takes a PropertyBagInterface.
            CalculatedItemIO_Stub.$method_updateFromBag_162 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("updateFromBag", new Class[] { (class$com$sas$services$information$metadata$propertybag$PropertyBagInterface != null) ? class$com$sas$services$information$metadata$propertybag$PropertyBagInterface : (class$com$sas$services$information$metadata$propertybag$PropertyBagInterface = class$("com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface")) });
            // updateId takes a String and belongs to MASmartObjectIOInterface.
            CalculatedItemIO_Stub.$method_updateId_163 = (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface != null ? class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface : (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface = class$("com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface"))).getMethod("updateId", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
            CalculatedItemIO_Stub.$method_updateNoteSanityId_164 = (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface != null ? class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface : (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface = class$("com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface"))).getMethod("updateNoteSanityId", new Class[0]);
            // Last lookup: the no-argument version on MetadataInterface.
            CalculatedItemIO_Stub.$method_version_165 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("version", new Class[0]);
        } catch (NoSuchMethodException e) {
            // Any interface method whose name or parameter list no longer matches ends
            // initialization here, and every later use of the class then fails too, so the lookups
            // must change together with the interfaces.
            throw new NoSuchMethodError("stub class initialization failed");
        }
    }

  /**
   * Takes the remote reference this proxy will use; RemoteStub keeps it in the inherited ref field
   * that every forwarding method reads.
   */
  public CalculatedItemIO_Stub(RemoteRef ref)
  {
    super(ref);
  }

  /**
   * Forwards the no-argument add. Passing null instead of an empty array marks the call as having
   * no parameters, and the long constant fills the operation-number argument that RemoteRef.invoke
   * takes alongside the Method.
   */
  public void add()
    throws ServiceException, RemoteException
  {
    try
    {
      // The value returned by invoke is ignored because add is void; any exception it raises is
      // sorted by the catches below.
      this.ref.invoke(this, $method_add_0, null, 7442693827464960371L);
    }
    catch (RuntimeException e) {
      // Runtime exceptions leave unchanged. This catch and the next two must come before the
      // Exception catch, because Java rejects a catch that can never be reached after a broader
      // one.
      throw e;
    }
    catch (RemoteException e) {
      // RemoteException is in every forwarder's throws clause, so transport failures pass through
      // as they are.
      throw e;
    } catch (ServiceException e) {
      // add declares ServiceException, so it is rethrown with its own type instead of being
      // wrapped.
      throw e;
    } catch (Exception e) {
      // RemoteRef.invoke is declared to throw Exception, so a final catch is required; any checked
      // exception outside the declared set becomes UnexpectedException with the original kept as
      // its cause.
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends the access-control entry as the only element of the argument array. RMI marshals
   * arguments, so the entry must be serializable or a remote object; a null entry is sent as null.
   */
  public void addAccessControl(AccessControlEntryInterface accessControl)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addAccessControl_1, new Object[] { accessControl }, -1959013048160515739L);
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Puts name before value, matching the two String parameters used in the static lookup; swapping
   * the array elements would swap their meaning at the remote end with no local error.
   */
  public void addAttribute(String name, String value)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addAttribute_2, new Object[] { name, value }, 761079132610767109L);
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
   * Sends the Map as a single argument; RMI passes a non-remote object such as a Map by serialized
   * copy, so changes made remotely do not show up in the caller's map.
   */
  public void addAttributes(Map attributes)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addAttributes_3, new Object[] { attributes }, 7593328259419364732L);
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
   * Forwards one DocumentInterface; addDocument returns nothing, so success shows only as the
   * absence of an exception.
   */
  public void addDocument(DocumentInterface document)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addDocument_4, new Object[] { document }, -8602279291696268165L);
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
   * Packs the three Strings as first, second, third, the order of the three String parameters
   * resolved for addExtension.
   */
  public void addExtension(String first, String second, String third)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addExtension_5, new Object[] { first, second, third }, -8576251689251054743L);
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
   * Forwards a GroupInterface. Only ServiceException and RemoteException are declared, so any
   * other checked exception from the call reaches the caller as UnexpectedException.
   */
  public void addGroup(GroupInterface group)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addGroup_6, new Object[] { group }, -4510615404322099249L);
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
   * Sends one SoftwareComponentInterface to the remote addImplementor through the Method resolved
   * on MetadataInterface.
   */
  public void addImplementor(SoftwareComponentInterface component)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addImplementor_7, new Object[] { component }, 3671917689200591261L);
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
   * Sends a single keyword string. This method declares ServiceException, so a ServiceException
   * from the call keeps its type here, whereas removeKeyword declares only RemoteException and
   * would wrap it.
   */
  public void addKeyword(String keyword)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addKeyword_8, new Object[] { keyword }, 4441610229541387665L);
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
   * This overload uses the Method resolved for a single PropertyInterface, which keeps it apart
   * from the four-String form below although both share a name.
   */
  public void addObjectProperty(PropertyInterface property)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addObjectProperty_9, new Object[] { property }, -201275909706460916L);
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
   * Four-String overload of addObjectProperty, with its own Method field and long constant; the
   * four values go out in declared order.
   */
  public void addObjectProperty(String first, String second, String third, String fourth)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addObjectProperty_10, new Object[] { first, second, third, fourth }, -623876053988348648L);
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
   * Sends both lists as two separate array elements, firstList first; an empty list is still sent
   * as an element, not dropped.
   */
  public void addPermissions(List firstList, List secondList)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addPermissions_11, new Object[] { firstList, secondList }, 4266949707165814556L);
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
   * Sends name then processor to the operation resolved on PublicObjectInterface; the order must
   * match the String, ProcessorInterface parameter list of that lookup.
   */
  public void addProcessorInterface(String name, ProcessorInterface processor)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addProcessorInterface_12, new Object[] { name, processor }, 765618523448401727L);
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
   * Forwards one BaseOMRPromptInterface with ServiceException and RemoteException passed through
   * unchanged.
   */
  public void addPrompt(BaseOMRPromptInterface prompt)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addPrompt_13, new Object[] { prompt }, 2387313239210872053L);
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
   * Forwards one PropertySetInterface; a null set is still packed as a one-element array holding
   * null.
   */
  public void addPropertySet(PropertySetInterface propertySet)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addPropertySet_14, new Object[] { propertySet }, -5307732752993837446L);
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
   * Sends a RemarksInterface as the single argument of the remote addRemark.
   */
  public void addRemark(RemarksInterface remark)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addRemark_15, new Object[] { remark }, 1300461909816599354L);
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
   * Forwards a Responsibility value to the MetadataInterface operation of the same name.
   */
  public void addResponsibleParty(Responsibility responsibility)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addResponsibleParty_16, new Object[] { responsibility }, -4792776271873261033L);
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
   * Declares only RemoteException, so there is no ServiceException catch; a ServiceException from
   * the call would fall to the final catch and arrive wrapped in UnexpectedException.
   */
  public void addTransactionListener(MetadataInterface listener)
    throws RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addTransactionListener_17, new Object[] { listener }, -6511777332369908940L);
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends a MetadataInterface argument; if it is itself a remote proxy, RMI sends the reference
   * rather than a copy.
   */
  public void addUsedByPrototype(MetadataInterface prototype)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addUsedByPrototype_18, new Object[] { prototype }, -56984416780417172L);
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
   * No arguments and no result; ServiceException is declared and rethrown as it is.
   */
  public void checkin()
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_checkin_19, null, -8833240841754761330L);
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
   * Forwards the no-argument checkout with the same exception handling as checkin.
   */
  public void checkout()
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_checkout_20, null, 6153307880765361497L);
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

  // Loads a class by name, turning a missing class into a linkage error.
  static Class class$(String className) {
    // Class.forName here uses the class loader that loaded this proxy, so every named interface
    // must be visible to that loader.
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      // Only the message of the ClassNotFoundException is kept; the original exception itself is
      // not attached as a cause.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /**
   * Resolved on MASmartObjectIOInterface with no arguments and no result. It declares only
   * RemoteException, so it has no catch for an application-level checked exception.
   */
  public void clearTemporaryDAVContent()
    throws RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_clearTemporaryDAVContent_21, null, -4030997473482631674L);
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Forwards the no-argument commit; ServiceException passes through unchanged.
   */
  public void commit()
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_commit_22, null, 8461082169793485964L);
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
   * Returns the invoke result cast to MetadataInterface. A null result stays null; a result of
   * another type raises ClassCastException inside the try, and the RuntimeException catch rethrows
   * it unchanged.
   */
  public MetadataInterface copyTo(FolderInterface folder, String name)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_copyTo_23, new Object[] { folder, name }, -8693026299199155888L);

      return ((MetadataInterface)result);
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
   * The int comes back boxed as an Integer and is unboxed with intValue; a null result would raise
   * NullPointerException, which leaves through the RuntimeException catch.
   */
  public int countAssociatedObjects(String association)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_countAssociatedObjects_24, new Object[] { association }, -8632884651968850056L);

      return ((Integer)result).intValue();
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
   * Declares ApplicationException instead of ServiceException, so the third catch targets
   * ApplicationException; the result is cast to PersistenceSessionDO.
   */
  public PersistenceSessionDO createPersistenceSessionDO()
    throws ApplicationException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_createPersistenceSessionDO_25, null, 3798358754894194061L);

      return ((PersistenceSessionDO)result);
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ApplicationException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Forwards the no-argument delete; compare destroy, which declares no ServiceException.
   */
  public void delete()
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_delete_26, null, 5524676105212060426L);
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
   * Sends one attribute name; deleteAttributes below sends a List instead and uses its own Method.
   */
  public void deleteAttribute(String name)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_deleteAttribute_27, new Object[] { name }, -7430859456983296692L);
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
   * Sends the List of names as a single element of the argument array.
   */
  public void deleteAttributes(List names)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_deleteAttributes_28, new Object[] { names }, 5911159917882062437L);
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
   * Declares only RemoteException, so a checked exception other than RemoteException comes back
   * wrapped in UnexpectedException.
   */
  public void destroy()
    throws RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_destroy_29, null, 6818594404755407126L);
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends the name and casts the result to CustomAssociation; ApplicationException is the declared
   * checked type passed through.
   */
  public CustomAssociation findCustomAssociationWithName(String name)
    throws ApplicationException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_findCustomAssociationWithName_30, new Object[] { name }, -1920711063322793709L);

      return ((CustomAssociation)result);
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ApplicationException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Casts the result to a raw List. Element types are not checked here, so an unexpected element
   * type would show only when the caller casts an element.
   */
  public List getAccessControls()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getAccessControls_31, null, 2025869076689622458L);

      return ((List)result);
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
   * Sends one attribute name and casts the result to String; a null result is returned as null.
   */
  public String getAttribute(String name)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getAttribute_32, new Object[] { name }, 2963675235010960570L);

      return ((String)result);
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
   * Casts the result to a raw Map; as with any RMI result, the caller gets a deserialized copy.
   */
  public Map getAttributes()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getAttributes_33, null, 763275660637133954L);

      return ((Map)result);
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
   * Casts the result to AuthorizationUtilInterface; ServiceException passes through unchanged.
   */
  public AuthorizationUtilInterface getAuthorizationUtil()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getAuthorizationUtil_34, null, -999185121169981046L);

      return ((AuthorizationUtilInterface)result);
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
   * Resolved on MASmartObjectIOInterface; the result is cast to BaseDO and ApplicationException is
   * passed through.
   */
  public BaseDO getConcise()
    throws ApplicationException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getConcise_35, null, -8446678268667978795L);

      return ((BaseDO)result);
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ApplicationException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Returns the invoke result with no cast, so the caller receives whatever type came back. It is
   * the only forwarder here that declares both ApplicationException and ServiceException and keeps
   * a catch for each.
   */
  public Object getConciseAttribute(String name)
    throws ApplicationException, ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getConciseAttribute_36, new Object[] { name }, -579714860409215561L);

      return result;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ApplicationException e) {
      throw e;
    } catch (ServiceException e) {
      // ServiceException has its own catch after the ApplicationException one, so either declared
      // checked type reaches the caller unwrapped.
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Resolved on PublicObjectInterface; the result is cast to PublicObjectContainerInterface.
   */
  public PublicObjectContainerInterface getContainer()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getContainer_37, null, 3548151657593238510L);

      return ((PublicObjectContainerInterface)result);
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
   * Casts the result to byte[]; the array the caller receives is the one deserialized from the
   * reply.
   */
  public byte[] getContent()
    throws ApplicationException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getContent_38, null, 8702303729050983270L);

      return ((byte[])result);
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ApplicationException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

   /**
    * Casts the result to java.util.Date; ServiceException passes through.
    */
   public Date getCreateDate() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getCreateDate_39, (Object[])null, 8951706297049082161L);
         return (Date)result;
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
    * Declares only RemoteException, so a ServiceException thrown remotely would reach the caller
    * wrapped in UnexpectedException.
    */
   public String getDescription() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getDescription_40, (Object[])null, 6422245352532609268L);
         return (String)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Casts the result to a raw List; ServiceException is rethrown unchanged.
    */
   public List getDocuments() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getDocuments_41, (Object[])null, 9220837545405194418L);
         return (List)result;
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
    * IllegalStateException in the throws clause is unchecked, so it needs no catch of its own and
    * leaves through the RuntimeException catch like any other runtime exception.
    */
   public String getEntityKey() throws ServiceException, IllegalStateException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getEntityKey_42, (Object[])null, -4451258846044427579L);
         return (String)result;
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
    * Casts the result to String; ServiceException and RemoteException pass through.
    */
   public String getEntityURL() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getEntityURL_43, (Object[])null, -7922427105319074282L);
         return (String)result;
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
    * Casts the result to a raw List and keeps ServiceException unwrapped.
    */
   public List getExtensions() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getExtensions_44, (Object[])null, -6484744825045916060L);
         return (List)result;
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
    * Resolved on MASmartObjectIOInterface; the result is cast to FolderDO and ApplicationException
    * is passed through.
    */
   public FolderDO getFolder() throws ApplicationException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getFolder_45, (Object[])null, 830914622654487909L);
         return (FolderDO)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ApplicationException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Declares only RemoteException; the String result is cast without further checks.
    */
   public String getGUID() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getGUID_46, (Object[])null, 3260985488095191836L);
         return (String)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Casts the result to a raw List; ServiceException passes through.
    */
   public List getGroups() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getGroups_47, (Object[])null, -563451600141922064L);
         return (List)result;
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
    * Sends the concise-attribute string and casts the result to a raw List; ApplicationException
    * is the declared checked type.
    */
   public List getIDsFromConciseAttribute(String conciseAttribute) throws ApplicationException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getIDsFromConciseAttribute_48, new Object[]{conciseAttribute}, 883365121908053462L);
         return (List)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ApplicationException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Resolved on MASmartObjectIOInterface, unlike getIdentifier, which goes through
    * PublicObjectInterface; the result is cast to String.
    */
   public String getId() throws ApplicationException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getId_49, (Object[])null, -2624672516422252640L);
         return (String)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ApplicationException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Resolved on PublicObjectInterface; the String result is cast and ServiceException passes
    * through.
    */
   public String getIdentifier() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getIdentifier_50, (Object[])null, -8978735495292764410L);
         return (String)result;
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
    * Casts the result to a raw List; ServiceException is rethrown unchanged.
    */
   public List getIdentities() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getIdentities_51, (Object[])null, 3284329200960785564L);
         return (List)result;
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
    * Casts the result to a raw List; ServiceException is rethrown unchanged.
    */
   public List getImplementors() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getImplementors_52, (Object[])null, -1342738320897971246L);
         return (List)result;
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
    * Declares only RemoteException, so any other checked exception from the call is wrapped in
    * UnexpectedException.
    */
   public List getKeywords() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getKeywords_53, (Object[])null, -232382517811083357L);
         return (List)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * No-argument getLock; it uses the suffix-54 Method and passes null as the argument array.
    */
   public LockedObject getLock() throws ApplicationException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getLock_54, (Object[])null, 1381949525097815612L);
         return (LockedObject)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ApplicationException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Map-taking getLock; it uses the suffix-55 Method and sends the options map as the only
    * element.
    */
   public LockedObject getLock(Map options) throws ApplicationException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getLock_55, new Object[]{options}, -6968818315229192026L);
         return (LockedObject)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ApplicationException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Resolved on MetadataInterface with ServiceException declared, while getLockedBySid and
    * getLockedByUsername use MASmartObjectIOInterface and ApplicationException.
    */
   public String getLockedBy() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getLockedBy_56, (Object[])null, 5286113507560349541L);
         return (String)result;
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
    * Resolved on MASmartObjectIOInterface; the result is cast to String and ApplicationException
    * passes through.
    */
   public String getLockedBySid() throws ApplicationException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getLockedBySid_57, (Object[])null, -2925836179047953497L);
         return (String)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ApplicationException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Same shape as getLockedBySid but with its own Method and long constant.
    */
   public String getLockedByUsername() throws ApplicationException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getLockedByUsername_58, (Object[])null, 5381146907545632812L);
         return (String)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ApplicationException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Casts the result to Date; ServiceException passes through.
    */
   public Date getModifyDate() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getModifyDate_59, (Object[])null, -6340275859991883193L);
         return (Date)result;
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
    * Resolved on PublicObjectInterface and declares only RemoteException, so ServiceException from
    * the call would come back wrapped.
    */
   public String getName() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getName_60, (Object[])null, 6317137956467216454L);
         return (String)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Casts the result to a raw List; ServiceException is rethrown unchanged.
    */
   public List getObjectProperties() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getObjectProperties_61, (Object[])null, 3790727268128200946L);
         return (List)result;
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
    * Resolved on PublicObjectInterface; the result is cast to java.net.URI.
    */
   public URI getObjectURI() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getObjectURI_62, (Object[])null, -3389451203774971578L);
         return (URI)result;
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
    * Casts the result to FolderInterface; a null result, such as for an object with no parent
    * folder, stays null here.
    */
   public FolderInterface getParent() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getParent_63, (Object[])null, -2900055588143422843L);
         return (FolderInterface)result;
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
    * Sends one String and casts the result to String; ServiceException passes through.
    */
   public String getParentPath(String argument) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getParentPath_64, new Object[]{argument}, 7561765735949755548L);
         return (String)result;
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
    * Casts the result to a raw List; ServiceException is rethrown unchanged.
    */
   public List getParents() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getParents_65, (Object[])null, -571488120429575443L);
         return (List)result;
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
    * Sends one String and casts the result to String; it uses a different Method from getPaths,
    * which returns a List.
    */
   public String getPath(String argument) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getPath_66, new Object[]{argument}, -7796083542636641799L);
         return (String)result;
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
    * Resolved on PublicObjectInterface; IllegalStateException is unchecked and passes through the
    * RuntimeException catch.
    */
   public PathUrl getPathUrl() throws ServiceException, IllegalStateException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getPathUrl_67, (Object[])null, -5852690016123371910L);
         return (PathUrl)result;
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
    * Sends one String and casts the result to a raw List.
    */
   public List getPaths(String argument) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getPaths_68, new Object[]{argument}, 4691299650759510396L);
         return (List)result;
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
    * Sends the identity then the permission, matching the IdentityInterface, PermissionInterface
    * order of the lookup; the result is cast to PermissionInterface.
    */
   public PermissionInterface getPermission(IdentityInterface identity, PermissionInterface permission) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getPermission_69, new Object[]{identity, permission}, -3552837499407280324L);
         return (PermissionInterface)result;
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
    * Single-argument getPermissions; it uses the suffix-70 Method.
    */
   public List getPermissions(IdentityInterface identity) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getPermissions_70, new Object[]{identity}, -1111078348527248939L);
         return (List)result;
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
    * The String array goes in as one element of the Object array, not spread into it, so the
    * two-element array matches the two-parameter Method resolved with the String[] class.
    */
   public List getPermissions(IdentityInterface identity, String[] permissionNames) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getPermissions_71, new Object[]{identity, permissionNames}, 2644692351012011472L);
         return (List)result;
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
    * Casts the result to a raw List; ServiceException passes through.
    */
   public List getPreviousVersionNames() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getPreviousVersionNames_72, (Object[])null, 7204703858847556635L);
         return (List)result;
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
    * Casts the result to PropertyGroupInterface; ServiceException passes through.
    */
   public PropertyGroupInterface getPrimaryPropertyGroup() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getPrimaryPropertyGroup_73, (Object[])null, 2631389917080472673L);
         return (PropertyGroupInterface)result;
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
    * Resolved on PublicObjectInterface; sends the processor type string and casts the result to
    * ProcessorInterface.
    */
   public ProcessorInterface getProcessorInterface(String processorType) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getProcessorInterface_74, new Object[]{processorType}, -7455685152787409860L);
         return (ProcessorInterface)result;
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
    * Casts the result to BaseOMRPromptInterface; getPrompts below returns a List instead.
    */
   public BaseOMRPromptInterface getPrompt() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getPrompt_75, (Object[])null, -8198014781657294358L);
         return (BaseOMRPromptInterface)result;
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
    * Casts the result to a raw List; ServiceException is rethrown unchanged.
    */
   public List getPrompts() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getPrompts_76, (Object[])null, -1197915598759181214L);
         return (List)result;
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
    * Casts the result to PropertyBagInterface; ServiceException passes through.
    */
   public PropertyBagInterface getPropertyBag() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getPropertyBag_77, (Object[])null, -8497447935041176273L);
         return (PropertyBagInterface)result;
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
    * Casts the result to a raw List; ServiceException passes through.
    */
   public List getPropertySets() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getPropertySets_78, (Object[])null, -8924469251878218100L);
         return (List)result;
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
    * Resolved on MASmartObjectIOInterface; the result is cast to String and ApplicationException
    * passes through.
    */
   public String getPublicType() throws ApplicationException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getPublicType_79, (Object[])null, 11771362013618783L);
         return (String)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ApplicationException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends the options map as the only argument and casts the result to String;
    * ApplicationException is the declared checked type.
    */
   public String getRelatedBusinessContext(Map options) throws ApplicationException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getRelatedBusinessContext_80, new Object[]{options}, -1636338479922766214L);
         return (String)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ApplicationException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

    /**
     * Casts the result to java.util.List; ServiceException is rethrown with its own type.
     */
    public java.util.List getRemarksList()
        throws ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getRemarksList_81, null, -2226885436011130726L);
            return ((java.util.List) ($result));
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw (com.ralnoro.services.ServiceException) e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Declares only RemoteException; the result is cast to String.
     */
    public String getReposId()
        throws RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getReposId_82, null, -6821354962582609225L);
            return ((String) ($result));
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Declares ServiceException, unlike getReposId, so ServiceException from this call keeps its
     * type.
     */
    public String getReposKey()
        throws ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getReposKey_83, null, -129831054376263649L);
            return ((String) ($result));
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw (com.ralnoro.services.ServiceException) e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Declares only RemoteException; the result is cast to RepositoryInterface.
     */
    public RepositoryInterface getRepository()
        throws RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getRepository_84, null, -111660984176700213L);
            return ((RepositoryInterface) ($result));
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Returns the result without a cast, so the caller gets whatever type the remote call
     * produced.
     */
    public Object getRepositoryEntity()
        throws RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getRepositoryEntity_85, null, 7600504658432399519L);
            return ($result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Declares only RemoteException; the result is cast to String.
     */
    public String getRepositoryName()
        throws RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getRepositoryName_86, null, -3871187540895422399L);
            return ((String) ($result));
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Casts the result to java.util.List; ServiceException passes through.
     */
    public java.util.List getResponsibleParties()
        throws ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getResponsibleParties_87, null, -2103850685834747036L);
            return ((java.util.List) ($result));
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw (com.ralnoro.services.ServiceException) e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The state travels back as an Integer and is unboxed with intValue; only RemoteException is
     * declared.
     */
    public int getState()
        throws RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getState_88, null, 905183520575560769L);
            return ((Integer) ($result)).intValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Unboxes an Integer result to int the same way getState does, with its own Method and
     * constant.
     */
    public int getTrackingId()
        throws RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getTrackingId_89, null, -525969323502907592L);
            return ((Integer) ($result)).intValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Declares only RemoteException; the result is cast to String.
     */
    public String getType()
        throws RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getType_90, null, 6339767745089472097L);
            return ((String) ($result));
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Resolved on PublicObjectInterface; the result is cast to TypeDescriptorInterface and
     * ServiceException passes through.
     */
    public TypeDescriptorInterface getTypeDescriptor()
        throws ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getTypeDescriptor_91, null, -976193137741915495L);
            return ((TypeDescriptorInterface) ($result));
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw (com.ralnoro.services.ServiceException) e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Declares only RemoteException; the result is cast to UsageVersion.
     */
    public UsageVersion getUsageVersion()
        throws RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getUsageVersion_92, null, 2479627007455517193L);
            return ((UsageVersion) ($result));
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Casts the result to java.util.List; ServiceException passes through.
     */
    public java.util.List getUsedByPrototypes()
        throws ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getUsedByPrototypes_93, null, -871703469105856936L);
            return ((java.util.List) ($result));
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw (com.ralnoro.services.ServiceException) e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Casts the result to MetadataInterface; a null result stays null.
     */
    public MetadataInterface getUsingPrototype()
        throws ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getUsingPrototype_94, null, 5007665736335369826L);
            return ((MetadataInterface) ($result));
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw (com.ralnoro.services.ServiceException) e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends the version string and casts the result to MetadataInterface; it is a separate
     * operation from the no-argument version at the end.
     */
    public MetadataInterface getVersion(String version)
        throws ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getVersion_95, new Object[] {version}, -7387317183264214761L);
            return ((MetadataInterface) ($result));
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw (com.ralnoro.services.ServiceException) e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The boolean travels back as a Boolean and is unboxed with booleanValue; ApplicationException
     * is the declared checked type.
     */
    public boolean hasNoteSanityId()
        throws ApplicationException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_hasNoteSanityId_96, null, 5042479222917537806L);
            return ((Boolean) ($result)).booleanValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.analytics.crm.error.client.ApplicationException e) {
            throw (com.ralnoro.analytics.crm.error.client.ApplicationException) e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends one String and unboxes the Boolean result; ServiceException passes through.
     */
    public boolean isAuthorized(String authorization)
        throws ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_isAuthorized_97, new Object[] {authorization}, -7458754144697034750L);
            return ((Boolean) ($result)).booleanValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw (com.ralnoro.services.ServiceException) e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends the type string to a MASmartObjectIOInterface operation and unboxes the Boolean
     * result.
     */
    public boolean isBcRelatedType(String type)
        throws ApplicationException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_isBcRelatedType_98, new Object[] {type}, 2447650873746325652L);
            return ((Boolean) ($result)).booleanValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.analytics.crm.error.client.ApplicationException e) {
            throw (com.ralnoro.analytics.crm.error.client.ApplicationException) e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Declares only RemoteException and unboxes the Boolean result.
     */
    public boolean isCompatible()
        throws RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_isCompatible_99, null, 4396838762240044315L);
            return ((Boolean) ($result)).booleanValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Declares only RemoteException and unboxes the Boolean result.
     */
    public boolean isDeleted()
        throws RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_isDeleted_100, null, 8099807911319441201L);
            return ((Boolean) ($result)).booleanValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Same shape as isDeleted, with its own Method and long constant.
     */
    public boolean isDestroyed()
        throws RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_isDestroyed_101, null, -1148092397092838689L);
            return ((Boolean) ($result)).booleanValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Resolved on MASmartObjectIOInterface; the Boolean result is unboxed and ApplicationException
     * passes through.
     */
    public boolean isLocked()
        throws ApplicationException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_isLocked_102, null, -2216507720426532093L);
            return ((Boolean) ($result)).booleanValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.analytics.crm.error.client.ApplicationException e) {
            throw (com.ralnoro.analytics.crm.error.client.ApplicationException) e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * An int cannot go into an Object array, so the level is boxed first; a level of 3 is placed
     * in the array as Integer 3, next to the message string.
     */
    public boolean isLoggingEnabled(int level, String message)
        throws RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_isLoggingEnabled_103, new Object[] {(new Integer(level)), message}, 2969419144513885340L);
            return ((Boolean) ($result)).booleanValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Resolved on MASmartObjectIOInterface; the Boolean result is unboxed and ApplicationException
     * passes through.
     */
    public boolean isNoteIdSane()
        throws ApplicationException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_isNoteIdSane_104, null, 3052519665827285314L);
            return ((Boolean) ($result)).booleanValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.analytics.crm.error.client.ApplicationException e) {
            throw (com.ralnoro.analytics.crm.error.client.ApplicationException) e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Unboxes the Boolean result; ServiceException is declared and rethrown unchanged.
     */
    public boolean isObjectAlive()
        throws ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_isObjectAlive_105, null, 8154455009868232890L);
            return ((Boolean) ($result)).booleanValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw (com.ralnoro.services.ServiceException) e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Declares only RemoteException and unboxes the Boolean result.
     */
    public boolean isReadCompatible()
        throws RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_isReadCompatible_106, null, -5239268838906397000L);
            return ((Boolean) ($result)).booleanValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Resolved on MASmartObjectIOInterface; the result is cast to MAPO.
     */
    public MAPO loadMAPO()
        throws ApplicationException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_loadMAPO_107, null, -7607670647880177198L);
            return ((MAPO) ($result));
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.analytics.crm.error.client.ApplicationException e) {
            throw (com.ralnoro.analytics.crm.error.client.ApplicationException) e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Resolved on MASmartObjectIOInterface; the result is cast to BaseDO.
     */
    public BaseDO loadObject()
        throws ApplicationException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_loadObject_108, null, 861144888112580311L);
            return ((BaseDO) ($result));
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.analytics.crm.error.client.ApplicationException e) {
            throw (com.ralnoro.analytics.crm.error.client.ApplicationException) e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends the LockedObject as the only argument; nothing is returned, and ApplicationException
     * passes through.
     */
    public void lockObject(LockedObject lockedObject)
        throws ApplicationException, RemoteException
    {
        try {
            ref.invoke(this, $method_lockObject_109, new Object[] {lockedObject}, 3089566240753657798L);
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.analytics.crm.error.client.ApplicationException e) {
            throw (com.ralnoro.analytics.crm.error.client.ApplicationException) e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Boxes the level into an Integer and sends it with the two strings and the Throwable, in the
     * order of the lookup; the Throwable is marshalled like any other argument.
     */
    public void logMessage(int level, String message, String details, Throwable throwable)
        throws RemoteException
    {
        try {
            ref.invoke(this, $method_logMessage_110, new Object[] {(new Integer(level)), message, details, throwable}, 906756488655417102L);
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * IllegalArgumentException is unchecked and leaves through the RuntimeException catch; the int
     * type is boxed before the call.
     */
    public String mapNameToFilesystem(int type, String path, String details)
        throws IllegalArgumentException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_mapNameToFilesystem_111, new Object[] {(new Integer(type)), path, details}, -2603739859729675193L);
            return ((String) ($result));
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Same argument shape as mapNameToFilesystem but also declares ServiceException, so that
     * exception keeps its type here.
     */
    public String mapUrlToFilesystem(int type, String path, String details)
        throws ServiceException, IllegalArgumentException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_mapUrlToFilesystem_112, new Object[] {(new Integer(type)), path, details}, 6144668774629123352L);
            return ((String) ($result));
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw (com.ralnoro.services.ServiceException) e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends one FolderInterface; nothing is returned and ServiceException passes through.
     */
    public void moveTo(FolderInterface folder)
        throws ServiceException, RemoteException
    {
        try {
            ref.invoke(this, $method_moveTo_113, new Object[] {folder}, 7580459055171175779L);
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw (com.ralnoro.services.ServiceException) e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Returns the result without a cast; ServiceException is declared and rethrown unchanged.
     */
    public Object newServiceObject()
        throws ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_newServiceObject_114, null, -1437652691020425890L);
            return ($result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw (com.ralnoro.services.ServiceException) e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Forwards the no-argument refresh; ServiceException passes through.
     */
    public void refresh()
        throws ServiceException, RemoteException
    {
        try {
            ref.invoke(this, $method_refresh_115, null, -1839555486148286050L);
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw (com.ralnoro.services.ServiceException) e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends one AccessControlEntryInterface, the same type addAccessControl sends.
     */
    public void removeAccessControl(AccessControlEntryInterface accessControlEntry)
        throws ServiceException, RemoteException
    {
        try {
            ref.invoke(this, $method_removeAccessControl_116, new Object[] {accessControlEntry}, -1862049023385373997L);
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw (com.ralnoro.services.ServiceException) e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends one DocumentInterface; ServiceException passes through.
     */
    public void removeDocument(DocumentInterface document)
        throws ServiceException, RemoteException
    {
        try {
            ref.invoke(this, $method_removeDocument_117, new Object[] {document}, -626157738803042824L);
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw (com.ralnoro.services.ServiceException) e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends a single String, whereas addExtension sends three.
     */
    public void removeExtension(String extension)
        throws ServiceException, RemoteException
    {
        try {
            ref.invoke(this, $method_removeExtension_118, new Object[] {extension}, -2243322018182452874L);
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw (com.ralnoro.services.ServiceException) e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends one GroupInterface; ServiceException passes through.
     */
    public void removeGroup(GroupInterface group)
        throws ServiceException, RemoteException
    {
        try {
            ref.invoke(this, $method_removeGroup_119, new Object[] {group}, -3683212088916611931L);
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw (com.ralnoro.services.ServiceException) e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends one SoftwareComponentInterface; ServiceException passes through.
     */
    public void removeImplementor(SoftwareComponentInterface impl)
        throws ServiceException, RemoteException
    {
        try {
            ref.invoke(this, $method_removeImplementor_120, new Object[] {impl}, -4242807329324674108L);
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw (com.ralnoro.services.ServiceException) e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Declares only RemoteException, so a ServiceException from the call would come back wrapped
     * in UnexpectedException.
     */
    public void removeKeyword(String keyword)
        throws RemoteException
    {
        try {
            ref.invoke(this, $method_removeKeyword_121, new Object[] {keyword}, -2945422562335956220L);
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends one PropertyInterface; there is no four-String removal form.
     */
    public void removeObjectProperty(PropertyInterface property)
        throws ServiceException, RemoteException
    {
        try {
            ref.invoke(this, $method_removeObjectProperty_122, new Object[] {property}, 8562020026125038827L);
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw (com.ralnoro.services.ServiceException) e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends principals then perms as two separate array elements, matching the two-List lookup.
     */
    public void removePermissions(java.util.List principals, java.util.List perms)
        throws ServiceException, RemoteException
    {
        try {
            ref.invoke(this, $method_removePermissions_123, new Object[] {principals, perms}, -1430451686368349931L);
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw (com.ralnoro.services.ServiceException) e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Method fields for the operations from mapNameToFilesystem onward; the static initializer
     * still assigns them, because it writes through the class name.
     */
    private static Method $method_mapNameToFilesystem_111;

    private static Method $method_mapUrlToFilesystem_112;

    private static Method $method_moveTo_113;

    private static Method $method_newServiceObject_114;

    private static Method $method_refresh_115;

    private static Method $method_removeAccessControl_116;

    private static Method $method_removeDocument_117;

    private static Method $method_removeExtension_118;

    private static Method $method_removeGroup_119;

    private static Method $method_removeImplementor_120;

    private static Method $method_removeKeyword_121;

    private static Method $method_removeObjectProperty_122;

    private static Method $method_removePermissions_123;
	private static Method $method_removePrompt_124;
	private static Method $method_removePropertySet_125;
	private static Method $method_removeResponsibleParty_126;
	private static Method $method_removeUsedByPrototype_127;
	private static Method $method_rollback_129;
	private static Method $method_saveContent_130;
	private static Method $method_saveMAPO_131;
	private static Method $method_saveObject_132;
	private static Method $method_saveObject_133;
	private static Method $method_saveTemporaryMAPO_134;
	private static Method $method_setAttribute_135;
	private static Method $method_setAttributes_136;
	private static Method $method_setDeleted_137;
	private static Method $method_setDescription_138;
	private static Method $method_setDocuments_139;
	private static Method $method_setExtensions_140;
	private static Method $method_setGUID_141;
	private static Method $method_setGroups_142;
	private static Method $method_setId_143;
	private static Method $method_setKeywords_144;
	private static Method $method_setName_145;
	private static Method $method_setObjectProperties_146;
	private static Method $method_setPermission_147;
	private static Method $method_setPrimaryPropertyGroup_148;
	private static Method $method_setPrompt_149;
	private static Method $method_setPrompts_150;
	private static Method $method_setRemarksList_151;
	private static Method $method_setRepository_152;
	private static Method $method_setTemporaryDAVContent_153;
	private static Method $method_setUsingPrototype_154;
	private static Method $method_startTransaction_155;
	private static Method $method_toByteArray_156;
	private static Method $method_transactionEvent_157;
	private static Method $method_uncheckout_158;
	private static Method $method_unlockObject_159;
	private static Method $method_update_160;
	private static Method $method_updateDescription_161;
	private static Method $method_updateFromBag_162;
	private static Method $method_updateId_163;
	private static Method $method_updateNoteSanityId_164;
	private static Method $method_version_165;

	/**
	 * Sends one BaseOMRPromptInterface; ServiceException passes through.
	 */
	public void removePrompt(BaseOMRPromptInterface prompt) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removePrompt_124, new Object[] { prompt }, 4878571439251676625L);
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * Sends one PropertySetInterface; ServiceException passes through.
	 */
	public void removePropertySet(PropertySetInterface propertySet) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removePropertySet_125, new Object[] { propertySet }, -1762761268643204279L);
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * Sends one Responsibility; ServiceException passes through.
	 */
	public void removeResponsibleParty(Responsibility responsibility) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removeResponsibleParty_126, new Object[] { responsibility }, 4830765569045425021L);
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * Sends one MetadataInterface; ServiceException passes through.
	 */
	public void removeUsedByPrototype(MetadataInterface prototype) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removeUsedByPrototype_127, new Object[] { prototype }, -4720865520760467769L);
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * Resolved on MASmartObjectIOInterface; the catch for ApplicationException passes it through
	 * unchanged.
	 */
	public void rename(String name) throws ApplicationException, RemoteException {
		try {
			ref.invoke(this, $method_rename_128, new Object[] { name }, -6478365473670292094L);
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ApplicationException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * Forwards the no-argument rollback; ServiceException passes through.
	 */
	public void rollback() throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_rollback_129, null, -2202008398766919932L);
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * The byte array goes in as a single element of the Object array; ApplicationException passes
	 * through.
	 */
	public void saveContent(byte[] content) throws ApplicationException, RemoteException {
		try {
			ref.invoke(this, $method_saveContent_130, new Object[] { content }, -3375570313034375512L);
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ApplicationException e) {
			throw e;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * Sends one MAPO; ApplicationException passes through.
	 */
	public void saveMAPO(MAPO mapo) throws ApplicationException, RemoteException {
		try {
			ref.invoke(this, $method_saveMAPO_131, new Object[] { mapo }, -2351166106902650612L);
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ApplicationException e) {
			throw e;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * Five-argument saveObject: the array order obj, repoName, papth, etag, folder must match the
	 * BaseDO, String, String, String, FolderInterface order of the suffix-132 lookup.
	 */
	public void saveObject(BaseDO obj, String repoName, String papth, String etag, FolderInterface folder)
			throws ApplicationException, RemoteException {
		try {
			ref.invoke(this, $method_saveObject_132, new Object[] { obj, repoName, papth, etag, folder },
					8486387336093548641L);
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ApplicationException e) {
			throw e;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * Single-argument saveObject, using the suffix-133 Method resolved for LockableDO.
	 */
	public void saveObject(LockableDO obj) throws ApplicationException, RemoteException {
		try {
			ref.invoke(this, $method_saveObject_133, new Object[] { obj }, -2153280022758597008L);
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ApplicationException e) {
			throw e;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * Sends one MAPO through its own Method, separate from saveMAPO.
	 */
	public void saveTemporaryMAPO(MAPO mapo) throws ApplicationException, RemoteException {
		try {
			ref.invoke(this, $method_saveTemporaryMAPO_134, new Object[] { mapo }, -1845613400167873171L);
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ApplicationException e) {
			throw e;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * Sends name then value, matching the two String parameters of the lookup.
	 */
	public void setAttribute(String attrName, String attrValue) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setAttribute_135, new Object[] { attrName, attrValue }, -2458388572954640062L);
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * Sends the Map as the only argument; ServiceException passes through.
	 */
	public void setAttributes(Map attrs) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setAttributes_136, new Object[] { attrs }, 8200640145628384533L);
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * Declares only RemoteException and sends no arguments.
	 */
	public void setDeleted() throws RemoteException {
		try {
			ref.invoke(this, $method_setDeleted_137, null, -5004225688189518098L);
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * Declares only RemoteException, unlike updateDescription, which declares ApplicationException
	 * and goes through MASmartObjectIOInterface.
	 */
	public void setDescription(String description) throws RemoteException {
		try {
			ref.invoke(this, $method_setDescription_138, new Object[] { description }, 1187524813690193809L);
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * Sends the List as the only argument; ServiceException passes through.
	 */
	public void setDocuments(List list) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setDocuments_139, new Object[] { list }, 4887713659993296414L);
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * Sends the List as the only argument; ServiceException passes through.
	 */
	public void setExtensions(List list) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setExtensions_140, new Object[] { list }, -8569115626697169622L);
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * IllegalStateException is unchecked and leaves through the RuntimeException catch.
	 */
	public void setGUID(String GUID) throws IllegalStateException, RemoteException {
		try {
			ref.invoke(this, $method_setGUID_141, new Object[] { GUID }, -8022097097633271269L);
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * Sends the List as the only argument; ServiceException passes through.
	 */
	public void setGroups(List list) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setGroups_142, new Object[] { list }, -9212897321217132214L);
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * Resolved on MASmartObjectIOInterface but declares only RemoteException, so an
	 * ApplicationException from the call would come back wrapped.
	 */
	public void setId(String id) throws RemoteException {
		try {
			ref.invoke(this, $method_setId_143, new Object[] { id }, 1849970576786029260L);
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * Sends the List as the only argument; ServiceException passes through.
	 */
	public void setKeywords(List list) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setKeywords_144, new Object[] { list }, -1309350114524522354L);
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * Declares only RemoteException; resolved on MetadataInterface, unlike rename.
	 */
	public void setName(String name) throws RemoteException {
		try {
			ref.invoke(this, $method_setName_145, new Object[] { name }, 1344297395548290975L);
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * Sends the List as the only argument; ServiceException passes through.
	 */
	public void setObjectProperties(List list) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setObjectProperties_146, new Object[] { list }, 1537039905971296981L);
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * Sends identity then permission, in the order of the lookup.
	 */
	public void setPermission(IdentityInterface identity, PermissionInterface permission) throws ServiceException,
			RemoteException {
		try {
			ref.invoke(this, $method_setPermission_147, new Object[] { identity, permission }, 3407969378909405818L);
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * Sends one PropertyGroupInterface; ServiceException passes through.
	 */
	public void setPrimaryPropertyGroup(PropertyGroupInterface propertyGroup) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setPrimaryPropertyGroup_148, new Object[] { propertyGroup }, 6416565585152718577L);
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * Sends one BaseOMRPromptInterface; setPrompts below takes a List.
	 */
	public void setPrompt(BaseOMRPromptInterface prompt) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setPrompt_149, new Object[] { prompt }, -3546965409003434592L);
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * Sends the List as the only argument; ServiceException passes through.
	 */
	public void setPrompts(List prompts) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setPrompts_150, new Object[] { prompts }, -2684518266735598211L);
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * Sends the List as the only argument; ServiceException passes through.
	 */
	public void setRemarksList(List remarks) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setRemarksList_151, new Object[] { remarks }, 3751382643998809091L);
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * IllegalStateException is unchecked and leaves through the RuntimeException catch.
	 */
	public void setRepository(RepositoryInterface repository) throws IllegalStateException, RemoteException {
		try {
			ref.invoke(this, $method_setRepository_152, new Object[] { repository }, -590793409437549854L);
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * Declares only RemoteException; the byte array is one element of the argument array.
	 */
	public void setTemporaryDAVContent(byte[] daCOntent) throws RemoteException {
		try {
			ref.invoke(this, $method_setTemporaryDAVContent_153, new Object[] { daCOntent }, 7513290991214362343L);
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * Sends one MetadataInterface; ServiceException passes through.
	 */
	public void setUsingPrototype(MetadataInterface prototype) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setUsingPrototype_154, new Object[] { prototype }, -8365965686737243589L);
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * Casts the result to MetadataInterface; ServiceException passes through.
	 */
	public MetadataInterface startTransaction() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_startTransaction_155, null, -689457942801763159L);
			return (MetadataInterface) result;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * Declares only RemoteException; the result is cast to byte[].
	 */
	public byte[] toByteArray() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_toByteArray_156, null, 8118768722891900725L);
			return (byte[]) result;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * Declares only RemoteException; sends one MetadataInterface.
	 */
	public void transactionEvent(MetadataInterface transaction) throws RemoteException {
		try {
			ref.invoke(this, $method_transactionEvent_157, new Object[] { transaction }, 8887735454357848532L);
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * Forwards the no-argument uncheckout; ServiceException passes through.
	 */
	public void uncheckout() throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_uncheckout_158, null, -5716341387863267811L);
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * The result is cast to Boolean and unboxed to boolean on return; a null result would raise
	 * NullPointerException, which leaves through the RuntimeException catch.
	 */
	public boolean unlockObject() throws ApplicationException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_unlockObject_159, null, -5469410865315981202L);
			return (Boolean) result;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ApplicationException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * Forwards the no-argument update; ServiceException passes through.
	 */
	public void update() throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_update_160, null, 1280084423979775606L);
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * Resolved on MASmartObjectIOInterface; ApplicationException passes through.
	 */
	public void updateDescription(String description) throws ApplicationException, RemoteException {
		try {
			ref.invoke(this, $method_updateDescription_161, new Object[] { description }, -6662042128164560594L);
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ApplicationException e) {
			throw e;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * Sends one PropertyBagInterface; ServiceException passes through.
	 */
	public void updateFromBag(PropertyBagInterface bag) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_updateFromBag_162, new Object[] { bag }, 662849026219986492L);
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * Resolved on MASmartObjectIOInterface; ApplicationException passes through.
	 */
	public void updateId(String name) throws ApplicationException, RemoteException {
		try {
			ref.invoke(this, $method_updateId_163, new Object[] { name }, 1565725015719836246L);
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ApplicationException e) {
			throw e;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * No arguments; ApplicationException passes through.
	 */
	public void updateNoteSanityId() throws ApplicationException, RemoteException {
		try {
			ref.invoke(this, $method_updateNoteSanityId_164, null, -9186283459495319338L);
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ApplicationException e) {
			throw e;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * No-argument version, separate from getVersion(String); ServiceException passes through.
	 */
	public void version() throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_version_165, null, 8832550225779068552L);
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}}
