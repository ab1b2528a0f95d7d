package com.ralnoro.analytics.modelmanager.metadata;

import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.server.RemoteStub;

/**
 * Client-side RMI stub for a folder object. It extends RemoteStub and implements
 * MMFolderInterface, FolderInterface and MetadataInterface, so a caller holding any of those
 * references can use it directly. The stub keeps no folder state of its own. Every member declared
 * here is static and records how calls are routed, so all instances of this stub in one JVM share
 * a single set of Method handles. The class is final, so no subclass can add to or replace those
 * handles.
 */
public final class MMFolder_Stub extends RemoteStub implements MMFolderInterface, FolderInterface, MetadataInterface,
        Remote {
    /**
     * True only when the running RemoteRef provides the four-argument invoke that the static
     * initializer probes for. A static boolean starts out false. It therefore reads false during
     * class initialization, and also afterwards if any NoSuchMethodException escapes the
     * initializer's try block. Code that reads this flag should treat false as the normal default,
     * not as an error.
     */
    private static boolean useNewInvoke;
    /**
     * Reflective handles for the remote methods, one field per distinct signature, each assigned
     * once in the static initializer. The numeric suffix is a running index in alphabetical order
     * of method name. Overloads get separate indices, so getMMPath, getPath, getPathUrl,
     * getPermissions and getSubfolders each have two fields. A field is non-null only if the probe
     * succeeded and every lookup before it in the initializer also succeeded. The handles are
     * meaningful only when useNewInvoke is true.
     */
    private static Method $method_add_0;
    private static Method $method_addAccessControl_1;
    private static Method $method_addAssociation_2;
    private static Method $method_addAttribute_3;
    private static Method $method_addAttributes_4;
    private static Method $method_addBinaryAttachment_5;
    private static Method $method_addBinaryFile_6;
    private static Method $method_addExtension_7;
    private static Method $method_addHistory_8;
    private static Method $method_addItem_9;
    private static Method $method_addKeyword_10;
    private static Method $method_addNewItem_11;
    private static Method $method_addNote_12;
    private static Method $method_addPermissions_13;
    private static Method $method_addRemark_14;
    private static Method $method_addSubfolder_15;
    private static Method $method_addTextAttachment_16;
    private static Method $method_addTextFile_17;
    private static Method $method_addTransactionListener_18;
    private static Method $method_checkin_19;
    private static Method $method_checkout_20;
    private static Method $method_commit_21;
    private static Method $method_copyTo_22;
    private static Method $method_delete_23;
    private static Method $method_deleteAttribute_24;
    private static Method $method_deleteAttributes_25;
    private static Method $method_deleteItem_26;
    private static Method $method_deleteSubfolder_27;
    private static Method $method_findParentLifecycle_28;
    private static Method $method_findParentProject_29;
    private static Method $method_findParentVersion_30;
    private static Method $method_getAccessControls_31;
    private static Method $method_getAssociatedObjects_32;
    private static Method $method_getAttachmentContent_33;
    private static Method $method_getAttribute_34;
    private static Method $method_getAttributes_35;
    private static Method $method_getBinaryAttachment_36;
    private static Method $method_getBinaryFile_37;
    /**
     * Looked up on MMMetadataInterface, not MMFolderInterface. The lookup succeeds only if that
     * interface declares or inherits a public no-argument getComparator.
     */
    private static Method $method_getComparator_38;
    private static Method $method_getContent_39;
    private static Method $method_getContentItems_40;
    private static Method $method_getCreateDate_41;
    private static Method $method_getDescription_42;
    private static Method $method_getEntityKey_43;
    private static Method $method_getEntityURL_44;
    private static Method $method_getExtensions_45;
    private static Method $method_getFolderType_46;
    private static Method $method_getGUID_47;
    /**
     * Also resolved against MMMetadataInterface, like getComparator and setGeneralProperties.
     * Moving it to another interface only works if that interface exposes the same no-argument
     * signature.
     */
    private static Method $method_getGeneralProperties_48;
    private static Method $method_getHistory_49;
    private static Method $method_getHistoryAsString_50;
    private static Method $method_getIdentities_51;
    private static Method $method_getItem_52;
    private static Method $method_getItemByClass_53;
    private static Method $method_getItemByType_54;
    private static Method $method_getItems_55;
    private static Method $method_getItemsByClass_56;
    private static Method $method_getItemsByType_57;
    private static Method $method_getKeywords_58;
    private static Method $method_getMMAttribute_59;
    private static Method $method_getMMAttributes_60;
    /**
     * Two overloads of getMMPath: _61 takes no arguments and _62 takes one String. If the fields
     * were swapped, a call would go out bound to the overload with the other argument count.
     */
    private static Method $method_getMMPath_61;
    private static Method $method_getMMPath_62;
    private static Method $method_getMMUserAttributes_63;
    private static Method $method_getModifyDate_64;
    private static Method $method_getName_65;
    private static Method $method_getNote_66;
    private static Method $method_getNoteAsString_67;
    private static Method $method_getOwner_68;
    private static Method $method_getParent_69;
    private static Method $method_getParentPath_70;
    private static Method $method_getParents_71;
    /**
     * getPath_72 is FolderInterface's no-argument form and getPath_73 is MetadataInterface's
     * one-String form. They are looked up on different interfaces. Either lookup still works on
     * the other interface only if that interface also declares or inherits the same signature.
     */
    private static Method $method_getPath_72;
    private static Method $method_getPath_73;
    /**
     * getPathUrl overloads, both on MetadataInterface: _74 takes no arguments, _75 takes one
     * String.
     */
    private static Method $method_getPathUrl_74;
    private static Method $method_getPathUrl_75;
    private static Method $method_getPaths_76;
    private static Method $method_getPermission_77;
    /**
     * getPermissions overloads: _78 takes an IdentityInterface, and _79 takes an IdentityInterface
     * followed by a String array.
     */
    private static Method $method_getPermissions_78;
    private static Method $method_getPermissions_79;
    private static Method $method_getPreviousVersionNames_80;
    private static Method $method_getProperties_81;
    private static Method $method_getPropertyTemplateName_82;
    private static Method $method_getRemarksList_83;
    private static Method $method_getReposId_84;
    private static Method $method_getReposKey_85;
    private static Method $method_getRepository_86;
    private static Method $method_getRepositoryEntity_87;
    private static Method $method_getSubfolder_88;
    /**
     * getSubfolders overloads from two different interfaces. _89 is the no-argument
     * FolderInterface form. _90 is the MMFolderInterface form that takes a primitive boolean.
     */
    private static Method $method_getSubfolders_89;
    private static Method $method_getSubfolders_90;
    private static Method $method_getTextAttachment_91;
    private static Method $method_getTextFile_92;
    private static Method $method_getTrackingId_93;
    private static Method $method_getType_94;
    private static Method $method_getUserProperties_95;
    private static Method $method_getVersion_96;
    private static Method $method_isAuthorized_97;
    private static Method $method_isLoggingEnabled_98;
    private static Method $method_logMessage_99;
    private static Method $method_makeSubfolder_100;
    private static Method $method_mapNameToFilesystem_101;
    private static Method $method_mapUrlToFilesystem_102;
    private static Method $method_moveTo_103;
    private static Method $method_newServiceObject_104;
    private static Method $method_refresh_105;
    private static Method $method_removeAccessControl_106;
    private static Method $method_removeAssociation_107;
    private static Method $method_removeExtension_108;
    private static Method $method_removeItem_109;
    private static Method $method_removeKeyword_110;
    private static Method $method_removePermissions_111;
    private static Method $method_removeSubfolder_112;

    static {
        // One try block covers both the probe and every method lookup, and only
        // NoSuchMethodException is caught. Any other exception thrown here surfaces as
        // ExceptionInInitializerError and leaves the class unusable in this JVM; one example is a
        // SecurityException from getMethod. Because the lookups share the block with the probe, a
        // signature missing from any interface has the same effect as a missing invoke.
        // useNewInvoke ends up false, and every Method field after the failing line stays null.
        // The probe's parameter list has to match exactly: Remote, Method, Object[] and primitive
        // long. Object[] is named by its binary form "[Ljava.lang.Object;", and Long.TYPE stands
        // for long rather than java.lang.Long.
        try {
            // Probes for RemoteRef.invoke(Remote, Method, Object[], long); without it the stub falls back to the old call protocol
            (class$java$rmi$server$RemoteRef != null?class$java$rmi$server$RemoteRef:(class$java$rmi$server$RemoteRef = class$("java.rmi.server.RemoteRef"))).getMethod("invoke", new Class[]{class$java$rmi$Remote != null?class$java$rmi$Remote:(class$java$rmi$Remote = class$("java.rmi.Remote")), class$java$lang$reflect$Method != null?class$java$lang$reflect$Method:(class$java$lang$reflect$Method = class$("java.lang.reflect.Method")), array$Ljava$lang$Object != null?array$Ljava$lang$Object:(array$Ljava$lang$Object = class$("[Ljava.lang.Object;")), Long.TYPE});
            // Reached only after the probe has returned normally. The assignment comes before the
            // lookups, so if a lookup below fails, the catch resets the flag to false. A true
            // value after initialization therefore means both that invoke exists and that every
            // handle below was found.
            useNewInvoke = true;
            // Each Class argument uses the same cache pattern. The static class$ field is read
            // first, and only while it is still null is the type resolved by name through class$
            // and stored back. Each type name is resolved at most once and then reused by every
            // later lookup in this block. An empty Class array stands for a method with no
            // parameters, and getMethod matches it only against the no-argument overload.
            $method_add_0 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("add", new Class[0]);
            // The parameter type is AccessControlEntryInterface. removeAccessControl_106 uses the
            // same parameter type, so the two lookups stay paired.
            $method_addAccessControl_1 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addAccessControl", new Class[]{class$com$sas$services$information$metadata$AccessControlEntryInterface != null?class$com$sas$services$information$metadata$AccessControlEntryInterface:(class$com$sas$services$information$metadata$AccessControlEntryInterface = class$("com.ralnoro.services.information.metadata.AccessControlEntryInterface"))});
            // addAssociation is looked up on MMFolderInterface, while most generic metadata
            // operations come from MetadataInterface. getMethod finds only public members of the
            // named type and its superinterfaces. The interface named here must therefore expose
            // this exact signature, here a single MetadataInterface argument.
            $method_addAssociation_2 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addAssociation", new Class[]{class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))});
            $method_addAttribute_3 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addAttribute", new Class[]{class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))});
            $method_addAttributes_4 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addAttributes", new Class[]{class$java$util$Map != null?class$java$util$Map:(class$java$util$Map = class$("java.util.Map"))});
            // getMethod compares parameter types exactly and in order: InputStreamAdapter, String,
            // Map. Naming a subtype or supertype of any of them, or reordering them, throws
            // NoSuchMethodException and switches off new-invoke mode for the whole stub.
            $method_addBinaryAttachment_5 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addBinaryAttachment", new Class[]{class$com$sas$io$InputStreamAdapter != null?class$com$sas$io$InputStreamAdapter:(class$com$sas$io$InputStreamAdapter = class$("com.ralnoro.io.InputStreamAdapter")), class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String")), class$java$util$Map != null?class$java$util$Map:(class$java$util$Map = class$("java.util.Map"))});
            // Boolean.TYPE is the primitive boolean class. The declared parameter is boolean, and
            // getMethod does not treat java.lang.Boolean as equivalent, so using Boolean's class
            // here would fail the lookup.
            $method_addBinaryFile_6 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addBinaryFile", new Class[]{class$com$sas$io$InputStreamAdapter != null?class$com$sas$io$InputStreamAdapter:(class$com$sas$io$InputStreamAdapter = class$("com.ralnoro.io.InputStreamAdapter")), class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String")), Boolean.TYPE});
            $method_addExtension_7 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addExtension", new Class[]{class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))});
            $method_addHistory_8 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addHistory", new Class[]{class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))});
            // addItem comes from FolderInterface and takes a MetadataInterface. deleteItem_26 and
            // removeItem_109 are looked up the same way.
            $method_addItem_9 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("addItem", new Class[]{class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))});
            $method_addKeyword_10 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addKeyword", new Class[]{class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))});
            // addNewItem takes two Strings. Order matters only for the argument values at call
            // time, since getMethod sees two identical parameter types.
            $method_addNewItem_11 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("addNewItem", new Class[]{class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))});
            $method_addNote_12 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addNote", new Class[]{class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))});
            $method_addPermissions_13 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addPermissions", new Class[]{class$java$util$List != null?class$java$util$List:(class$java$util$List = class$("java.util.List")), class$java$util$List != null?class$java$util$List:(class$java$util$List = class$("java.util.List"))});
            $method_addRemark_14 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addRemark", new Class[]{class$com$sas$services$information$metadata$RemarksInterface != null?class$com$sas$services$information$metadata$RemarksInterface:(class$com$sas$services$information$metadata$RemarksInterface = class$("com.ralnoro.services.information.metadata.RemarksInterface"))});
            // addSubfolder takes a FolderInterface. makeSubfolder_100, by contrast, takes a String
            // name.
            $method_addSubfolder_15 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("addSubfolder", new Class[]{class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))});
            // Reader-based counterpart of addBinaryAttachment: ReaderAdapter, String, Map, in that
            // order.
            $method_addTextAttachment_16 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addTextAttachment", new Class[]{class$com$sas$io$ReaderAdapter != null?class$com$sas$io$ReaderAdapter:(class$com$sas$io$ReaderAdapter = class$("com.ralnoro.io.ReaderAdapter")), class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String")), class$java$util$Map != null?class$java$util$Map:(class$java$util$Map = class$("java.util.Map"))});
            // Reader-based counterpart of addBinaryFile. The trailing parameter is a primitive
            // boolean again.
            $method_addTextFile_17 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addTextFile", new Class[]{class$com$sas$io$ReaderAdapter != null?class$com$sas$io$ReaderAdapter:(class$com$sas$io$ReaderAdapter = class$("com.ralnoro.io.ReaderAdapter")), class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String")), Boolean.TYPE});
            // The listener type is MetadataInterface itself, matching transactionEvent_133, which
            // also takes a MetadataInterface.
            $method_addTransactionListener_18 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addTransactionListener", new Class[]{class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))});
            $method_checkin_19 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("checkin", new Class[0]);
            $method_checkout_20 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("checkout", new Class[0]);
            $method_commit_21 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("commit", new Class[0]);
            // copyTo takes the target FolderInterface first and a String second. moveTo_103 takes
            // only the FolderInterface.
            $method_copyTo_22 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("copyTo", new Class[]{class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")), class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))});
            $method_delete_23 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("delete", new Class[0]);
            $method_deleteAttribute_24 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("deleteAttribute", new Class[]{class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))});
            $method_deleteAttributes_25 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("deleteAttributes", new Class[]{class$java$util$List != null?class$java$util$List:(class$java$util$List = class$("java.util.List"))});
            $method_deleteItem_26 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("deleteItem", new Class[]{class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))});
            $method_deleteSubfolder_27 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("deleteSubfolder", new Class[]{class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))});
            // The three findParent lookups take no arguments and all come from MMFolderInterface.
            $method_findParentLifecycle_28 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("findParentLifecycle", new Class[0]);
            $method_findParentProject_29 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("findParentProject", new Class[0]);
            $method_findParentVersion_30 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("findParentVersion", new Class[0]);
            $method_getAccessControls_31 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getAccessControls", new Class[0]);
            // getAssociatedObjects takes a single String and belongs to MMFolderInterface.
            // addAssociation_2 and removeAssociation_107 take a MetadataInterface instead.
            $method_getAssociatedObjects_32 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getAssociatedObjects", new Class[]{class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))});
            $method_getAttachmentContent_33 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getAttachmentContent", new Class[]{class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))});
            $method_getAttribute_34 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getAttribute", new Class[]{class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))});
            $method_getAttributes_35 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getAttributes", new Class[0]);
            $method_getBinaryAttachment_36 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getBinaryAttachment", new Class[]{class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))});
            $method_getBinaryFile_37 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getBinaryFile", new Class[]{class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))});
            // Another MMMetadataInterface lookup. Its field is declared with the others in the
            // alphabetical run of handles.
            $method_getComparator_38 = (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface != null?class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface:(class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))).getMethod("getComparator", new Class[0]);
            $method_getContent_39 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getContent", new Class[]{class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))});
            // getContentItems takes a primitive boolean, so Boolean.TYPE is required here as it is
            // for the boolean file adders.
            $method_getContentItems_40 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getContentItems", new Class[]{Boolean.TYPE});
            $method_getCreateDate_41 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getCreateDate", new Class[0]);
            $method_getDescription_42 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getDescription", new Class[0]);
            $method_getEntityKey_43 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getEntityKey", new Class[0]);
            $method_getEntityURL_44 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getEntityURL", new Class[0]);
            $method_getExtensions_45 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getExtensions", new Class[0]);
            // getFolderType comes from FolderInterface, and its setter setFolderType_118 takes one
            // String.
            $method_getFolderType_46 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getFolderType", new Class[0]);
            $method_getGUID_47 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getGUID", new Class[0]);
            // getGeneralProperties and setGeneralProperties_120 are both resolved against
            // MMMetadataInterface. The setter takes a Map.
            $method_getGeneralProperties_48 = (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface != null?class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface:(class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))).getMethod("getGeneralProperties", new Class[0]);
            $method_getHistory_49 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getHistory", new Class[0]);
            $method_getHistoryAsString_50 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getHistoryAsString", new Class[0]);
            $method_getIdentities_51 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getIdentities", new Class[0]);
            $method_getItem_52 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItem", new Class[]{class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))});
            // The second parameter type is java.lang.Class itself, so the remote method receives a
            // Class object as an argument. The order is String then Class. getItemsByClass_56
            // takes only the Class.
            $method_getItemByClass_53 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemByClass", new Class[]{class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String")), class$java$lang$Class != null?class$java$lang$Class:(class$java$lang$Class = class$("java.lang.Class"))});
            // getItemByType takes two Strings, while getItemsByType_57 takes one.
            $method_getItemByType_54 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemByType", new Class[]{class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))});
            $method_getItems_55 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItems", new Class[0]);
            $method_getItemsByClass_56 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemsByClass", new Class[]{class$java$lang$Class != null?class$java$lang$Class:(class$java$lang$Class = class$("java.lang.Class"))});
            $method_getItemsByType_57 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemsByType", new Class[]{class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))});
            $method_getKeywords_58 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getKeywords", new Class[0]);
            $method_getMMAttribute_59 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMAttribute", new Class[]{class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))});
            $method_getMMAttributes_60 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMAttributes", new Class[0]);
            // The no-argument getMMPath. Index 61 must stay paired with this signature.
            $method_getMMPath_61 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMPath", new Class[0]);
            // The one-String getMMPath. Index 62 must stay paired with this signature.
            $method_getMMPath_62 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMPath", new Class[]{class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))});
            $method_getMMUserAttributes_63 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMUserAttributes", new Class[0]);
            $method_getModifyDate_64 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getModifyDate", new Class[0]);
            $method_getName_65 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getName", new Class[0]);
            $method_getNote_66 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getNote", new Class[0]);
            $method_getNoteAsString_67 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getNoteAsString", new Class[0]);
            $method_getOwner_68 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getOwner", new Class[0]);
            // getParent comes from FolderInterface and takes no arguments. getParents_71 and
            // getParentPath_70 come from MetadataInterface.
            $method_getParent_69 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getParent", new Class[0]);
            $method_getParentPath_70 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getParentPath", new Class[]{class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))});
            $method_getParents_71 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getParents", new Class[0]);
            // The no-argument getPath, resolved on FolderInterface.
            $method_getPath_72 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getPath", new Class[0]);
            // The one-String getPath, resolved on MetadataInterface.
            $method_getPath_73 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPath", new Class[]{class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))});
            // No-argument getPathUrl; the String overload follows on the next line.
            $method_getPathUrl_74 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPathUrl", new Class[0]);
            $method_getPathUrl_75 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPathUrl", new Class[]{class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))});
            // getPaths takes one String and has no overload here.
            $method_getPaths_76 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPaths", new Class[]{class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))});
            // getPermission takes an IdentityInterface and a PermissionInterface.
            // PermissionInterface comes from com.ralnoro.services.security, not the metadata package.
            // setPermission_127 uses the same pair.
            $method_getPermission_77 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPermission", new Class[]{class$com$sas$services$information$metadata$IdentityInterface != null?class$com$sas$services$information$metadata$IdentityInterface:(class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface")), class$com$sas$services$security$PermissionInterface != null?class$com$sas$services$security$PermissionInterface:(class$com$sas$services$security$PermissionInterface = class$("com.ralnoro.services.security.PermissionInterface"))});
            // The single-argument getPermissions, taking only an IdentityInterface.
            $method_getPermissions_78 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPermissions", new Class[]{class$com$sas$services$information$metadata$IdentityInterface != null?class$com$sas$services$information$metadata$IdentityInterface:(class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface"))});
            // The String array parameter is named by its binary form "[Ljava.lang.String;", which
            // is the form resolution by name expects for array types. Writing the source form
            // "java.lang.String[]" would not resolve.
            $method_getPermissions_79 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPermissions", new Class[]{class$com$sas$services$information$metadata$IdentityInterface != null?class$com$sas$services$information$metadata$IdentityInterface:(class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface")), array$Ljava$lang$String != null?array$Ljava$lang$String:(array$Ljava$lang$String = class$("[Ljava.lang.String;"))});
            $method_getPreviousVersionNames_80 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPreviousVersionNames", new Class[0]);
            // getProperties and setProperties_128 come from MMFolderInterface. The setter takes a
            // Map.
            $method_getProperties_81 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getProperties", new Class[0]);
            $method_getPropertyTemplateName_82 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getPropertyTemplateName", new Class[0]);
            $method_getRemarksList_83 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getRemarksList", new Class[0]);
            $method_getReposId_84 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getReposId", new Class[0]);
            $method_getReposKey_85 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getReposKey", new Class[0]);
            $method_getRepository_86 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getRepository", new Class[0]);
            $method_getRepositoryEntity_87 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getRepositoryEntity", new Class[0]);
            $method_getSubfolder_88 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getSubfolder", new Class[]{class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))});
            // No-argument getSubfolders from FolderInterface.
            $method_getSubfolders_89 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getSubfolders", new Class[0]);
            // getSubfolders with a primitive boolean from MMFolderInterface. It is a separate
            // handle from _89, even though the name is the same.
            $method_getSubfolders_90 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getSubfolders", new Class[]{Boolean.TYPE});
            // getTextAttachment and getTextFile take a single String, as do their binary
            // counterparts at _36 and _37.
            $method_getTextAttachment_91 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getTextAttachment", new Class[]{class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))});
            $method_getTextFile_92 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getTextFile", new Class[]{class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))});
            $method_getTrackingId_93 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getTrackingId", new Class[0]);
            $method_getType_94 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getType", new Class[0]);
            $method_getUserProperties_95 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getUserProperties", new Class[0]);
            // getVersion takes a String, whereas version_136 takes no arguments. The two are
            // different methods, not overloads.
            $method_getVersion_96 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getVersion", new Class[]{class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))});
            // isAuthorized takes one String.
            $method_isAuthorized_97 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isAuthorized", new Class[]{class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))});
            // The parameter order is a primitive int followed by a String. Integer.TYPE stands for
            // int, and java.lang.Integer would not match.
            $method_isLoggingEnabled_98 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isLoggingEnabled", new Class[]{Integer.TYPE, class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))});
            // logMessage takes int, String, String, Throwable, in that order. The Throwable
            // travels as an ordinary argument.
            $method_logMessage_99 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("logMessage", new Class[]{Integer.TYPE, class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String")), class$java$lang$Throwable != null?class$java$lang$Throwable:(class$java$lang$Throwable = class$("java.lang.Throwable"))});
            $method_makeSubfolder_100 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("makeSubfolder", new Class[]{class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))});
            // mapNameToFilesystem takes int, String, String. mapUrlToFilesystem on the next line
            // has the same parameter list.
            $method_mapNameToFilesystem_101 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("mapNameToFilesystem", new Class[]{Integer.TYPE, class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))});
            $method_mapUrlToFilesystem_102 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("mapUrlToFilesystem", new Class[]{Integer.TYPE, class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))});
            $method_moveTo_103 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("moveTo", new Class[]{class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))});
            // newServiceObject takes no arguments.
            $method_newServiceObject_104 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("newServiceObject", new Class[0]);
            $method_refresh_105 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("refresh", new Class[0]);
            $method_removeAccessControl_106 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeAccessControl", new Class[]{class$com$sas$services$information$metadata$AccessControlEntryInterface != null?class$com$sas$services$information$metadata$AccessControlEntryInterface:(class$com$sas$services$information$metadata$AccessControlEntryInterface = class$("com.ralnoro.services.information.metadata.AccessControlEntryInterface"))});
            $method_removeAssociation_107 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("removeAssociation", new Class[]{class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))});
            $method_removeExtension_108 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeExtension", new Class[]{class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))});
            $method_removeItem_109 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("removeItem", new Class[]{class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))});
            $method_removeKeyword_110 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeKeyword", new Class[]{class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))});
            // removePermissions mirrors addPermissions_13: two List parameters. getMethod cannot
            // tell the two Lists apart, so their meaning is set only at call time.
            $method_removePermissions_111 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removePermissions", new Class[]{class$java$util$List != null?class$java$util$List:(class$java$util$List = class$("java.util.List")), class$java$util$List != null?class$java$util$List:(class$java$util$List = class$("java.util.List"))});
            $method_removeSubfolder_112 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("removeSubfolder", new Class[]{class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))});
            // removeUserAttribute is looked up on MMFolderInterface and takes a String. Its handle
            // is numbered after removeSubfolder, following the alphabetical order.
            $method_removeUserAttribute_113 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("removeUserAttribute", new Class[]{class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))});
            // rollback, startTransaction_132, commit_21, checkin_19, checkout_20 and
            // uncheckout_134 all take no arguments.
            $method_rollback_114 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("rollback", new Class[0]);
            // setAttribute takes two Strings, like addAttribute_3. setAttributes_116 takes a Map,
            // like addAttributes_4.
            $method_setAttribute_115 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setAttribute", new Class[]{class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))});
            $method_setAttributes_116 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setAttributes", new Class[]{class$java$util$Map != null?class$java$util$Map:(class$java$util$Map = class$("java.util.Map"))});
            $method_setDescription_117 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setDescription", new Class[]{class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))});
            $method_setFolderType_118 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("setFolderType", new Class[]{class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))});
            $method_setGUID_119 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setGUID", new Class[]{class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))});
            $method_setGeneralProperties_120 = (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface != null?class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface:(class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))).getMethod("setGeneralProperties", new Class[]{class$java$util$Map != null?class$java$util$Map:(class$java$util$Map = class$("java.util.Map"))});
            // setKeywords takes a List, while addKeyword_10 and removeKeyword_110 each take a
            // single String.
            $method_setKeywords_121 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setKeywords", new Class[]{class$java$util$List != null?class$java$util$List:(class$java$util$List = class$("java.util.List"))});
            // setMMAttribute takes two Strings. setMMAttributes_123 and setMMUserAttributes_124
            // take a Map.
            $method_setMMAttribute_122 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setMMAttribute", new Class[]{class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))});
            $method_setMMAttributes_123 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setMMAttributes", new Class[]{class$java$util$Map != null?class$java$util$Map:(class$java$util$Map = class$("java.util.Map"))});
            $method_setMMUserAttributes_124 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setMMUserAttributes", new Class[]{class$java$util$Map != null?class$java$util$Map:(class$java$util$Map = class$("java.util.Map"))});
            $method_setName_125 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setName", new Class[]{class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))});
            // setOwner takes a String and comes from MMFolderInterface, as does getOwner_68.
            $method_setOwner_126 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setOwner", new Class[]{class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))});
            $method_setPermission_127 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setPermission", new Class[]{class$com$sas$services$information$metadata$IdentityInterface != null?class$com$sas$services$information$metadata$IdentityInterface:(class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface")), class$com$sas$services$security$PermissionInterface != null?class$com$sas$services$security$PermissionInterface:(class$com$sas$services$security$PermissionInterface = class$("com.ralnoro.services.security.PermissionInterface"))});
            $method_setProperties_128 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setProperties", new Class[]{class$java$util$Map != null?class$java$util$Map:(class$java$util$Map = class$("java.util.Map"))});
            // setRemarksList takes a List, while addRemark_14 takes a single RemarksInterface.
            $method_setRemarksList_129 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setRemarksList", new Class[]{class$java$util$List != null?class$java$util$List:(class$java$util$List = class$("java.util.List"))});
            // RepositoryInterface lives in com.ralnoro.services.information, one package above the
            // metadata interfaces used elsewhere in this block.
            $method_setRepository_130 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setRepository", new Class[]{class$com$sas$services$information$RepositoryInterface != null?class$com$sas$services$information$RepositoryInterface:(class$com$sas$services$information$RepositoryInterface = class$("com.ralnoro.services.information.RepositoryInterface"))});
            // setUserProperties takes a Map and pairs with getUserProperties_95.
            $method_setUserProperties_131 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setUserProperties", new Class[]{class$java$util$Map != null?class$java$util$Map:(class$java$util$Map = class$("java.util.Map"))});
            $method_startTransaction_132 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("startTransaction", new Class[0]);
            $method_transactionEvent_133 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("transactionEvent", new Class[]{class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))});
            $method_uncheckout_134 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("uncheckout", new Class[0]);
            $method_update_135 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("update", new Class[0]);
            // The last lookup. If execution passes this line, every handle holds a Method and
            // useNewInvoke stays true.
            $method_version_136 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("version", new Class[0]);
        }  catch(NoSuchMethodException e) {
            // Reached when the probe or any lookup fails. Handles assigned before the failing line
            // keep their Method objects and later ones stay null, so no handle can be relied on
            // while this flag is false.
            useNewInvoke = false;
        }
    }
}
