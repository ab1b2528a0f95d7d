/*
 * Client-side Java RMI stub for a remote object that offers the milestone-action, model-manager
 * folder, folder and metadata interfaces. It does no work locally: every interface method forwards
 * its call through the RemoteRef kept by RemoteStub and hands back what the remote side returns.
 * When the class is initialised, a static initializer resolves one java.lang.reflect.Method per
 * remote operation and stores it in a private static field. Each forwarding method passes that
 * Method, its arguments boxed into an Object array, and a fixed long operation hash to ref.invoke,
 * then casts or unboxes the result. All methods share one exception policy: unchecked exceptions,
 * RemoteException and the method's declared checked exceptions are rethrown unchanged, and any
 * other checked exception is wrapped in UnexpectedException. The stub holds no state besides the
 * inherited reference and the shared static Method table, so it imposes no call order of its own.
 */
package com.ralnoro.analytics.modelmanager.metadata;

import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.server.RemoteStub;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
import com.ralnoro.io.InputStreamAdapter;
import com.ralnoro.io.ReaderAdapter;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ItemAlreadyExistsException;
import com.ralnoro.services.information.metadata.AccessControlEntryInterface;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.RemarksInterface;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.util.Date;
import java.util.List;
import java.util.Map;
import com.ralnoro.analytics.modelmanager.core.types.MilestoneActionType;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Comparator;
import com.ralnoro.analytics.modelmanager.core.DependencyException;
import com.ralnoro.analytics.modelmanager.core.types.Status;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.security.PermissionInterface;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

/**
 * Implements all four interfaces so a caller holding any one of them can be given this stub, and
 * extends RemoteStub so the protected ref set by the constructor is available to every forwarding
 * method. Declared final, so no subclass can alter how a call is forwarded.
 */
public final class MilestoneAction_Stub extends RemoteStub implements MilestoneActionInterface, MMFolderInterface, FolderInterface, MetadataInterface, Remote {

    /**
     * One cached Method per remote operation, numbered 0 to 161 in method-name order, which is
     * also the order the static block assigns them. Each field is written once during class
     * initialisation and then only read, so all instances share the same table without locking.
     */
    private static Method $method_add_0;
    private static Method $method_addAccessControl_1;
    private static Method $method_addApprover_2;
    private static Method $method_addAssociation_3;
    private static Method $method_addAttribute_4;
    private static Method $method_addAttributes_5;
    private static Method $method_addBinaryAttachment_6;
    private static Method $method_addBinaryFile_7;
    private static Method $method_addDependencies_8;
    private static Method $method_addExtension_9;
    private static Method $method_addHistory_10;
    private static Method $method_addItem_11;
    private static Method $method_addKeyword_12;
    private static Method $method_addNewItem_13;
    private static Method $method_addNote_14;
    private static Method $method_addPermissions_15;
    private static Method $method_addRemark_16;
    private static Method $method_addSubfolder_17;
    private static Method $method_addTextAttachment_18;
    private static Method $method_addTextFile_19;
    private static Method $method_addTransactionListener_20;
    private static Method $method_approveCompletion_21;
    private static Method $method_checkin_22;
    private static Method $method_checkout_23;
    private static Method $method_commit_24;
    private static Method $method_copyTo_25;
    private static Method $method_delete_26;
    private static Method $method_deleteAttribute_27;
    private static Method $method_deleteAttributes_28;
    private static Method $method_deleteItem_29;
    private static Method $method_deleteSubfolder_30;
    private static Method $method_findParentLifecycle_31;
    private static Method $method_findParentProject_32;
    private static Method $method_findParentVersion_33;
    private static Method $method_getAccessControls_34;
    private static Method $method_getApprovedBy_35;
    private static Method $method_getApprovedDate_36;
    private static Method $method_getApprovers_37;
    private static Method $method_getAssignees_38;
    private static Method $method_getAssociatedObjects_39;
    private static Method $method_getAttachmentContent_40;
    private static Method $method_getAttribute_41;
    private static Method $method_getAttributes_42;
    private static Method $method_getBinaryAttachment_43;
    private static Method $method_getBinaryFile_44;
    private static Method $method_getComparator_45;
    private static Method $method_getCompletedBy_46;
    private static Method $method_getCompletedDate_47;
    private static Method $method_getContent_48;
    private static Method $method_getContentItems_49;
    private static Method $method_getCreateDate_50;
    private static Method $method_getDependencies_51;
    private static Method $method_getDescription_52;
    private static Method $method_getDuration_53;
    private static Method $method_getEntityKey_54;
    private static Method $method_getEntityURL_55;
    private static Method $method_getExtensions_56;
    private static Method $method_getFolderType_57;
    private static Method $method_getGUID_58;
    private static Method $method_getGeneralProperties_59;
    private static Method $method_getHistory_60;
    private static Method $method_getHistoryAsString_61;
    private static Method $method_getIdentities_62;
    private static Method $method_getItem_63;
    private static Method $method_getItemByClass_64;
    private static Method $method_getItemByType_65;
    private static Method $method_getItems_66;
    private static Method $method_getItemsByClass_67;
    private static Method $method_getItemsByType_68;
    private static Method $method_getKeywords_69;
    private static Method $method_getLifecycleParticipant_70;
    private static Method $method_getLifecycleParticipants_71;
    private static Method $method_getMMAttribute_72;
    private static Method $method_getMMAttributes_73;
    /**
     * The two getMMPath fields differ only by parameter list: _74 holds the no-argument form and
     * _75 the String form. Swapping them would send each call with the other signature.
     */
    private static Method $method_getMMPath_74;
    private static Method $method_getMMPath_75;
    private static Method $method_getMMUserAttributes_76;
    private static Method $method_getMilestoneActionType_77;
    private static Method $method_getModifyDate_78;
    private static Method $method_getName_79;
    private static Method $method_getNote_80;
    private static Method $method_getNoteAsString_81;
    private static Method $method_getOwner_82;
    private static Method $method_getParent_83;
    private static Method $method_getParentPath_84;
    /**
     * getPath is resolved twice: _86 is the no-argument form found on FolderInterface and _87 is
     * the String form found on MetadataInterface. The two forwarding methods must each keep their
     * own field.
     */
    private static Method $method_getParents_85;
    private static Method $method_getPath_86;
    /**
     * getPathUrl likewise has two fields, _88 for the no-argument form and _89 for the form that
     * takes a String name.
     */
    private static Method $method_getPath_87;
    private static Method $method_getPathUrl_88;
    private static Method $method_getPathUrl_89;
    private static Method $method_getPaths_90;
    private static Method $method_getPermission_91;
    /**
     * The two getPermissions fields are distinguished only by their parameters: _92 takes an
     * IdentityInterface alone and _93 takes an IdentityInterface plus a String array.
     */
    private static Method $method_getPermissions_92;
    private static Method $method_getPermissions_93;
    private static Method $method_getPlannedCompletionDate_94;
    private static Method $method_getPreviousVersionNames_95;
    private static Method $method_getProperties_96;
    private static Method $method_getPropertyTemplateName_97;
    private static Method $method_getRemarksList_98;
    private static Method $method_getReposId_99;
    private static Method $method_getReposKey_100;
    private static Method $method_getRepository_101;
    private static Method $method_getRepositoryEntity_102;
    private static Method $method_getRequiredApprovers_103;
    private static Method $method_getStatus_104;
    private static Method $method_getSubfolder_105;
    /**
     * getSubfolders has two entries: _106 is the no-argument form on FolderInterface and _107 is
     * the form on MMFolderInterface that takes a boolean.
     */
    private static Method $method_getSubfolders_106;
    private static Method $method_getSubfolders_107;
    private static Method $method_getTaskId_108;
    private static Method $method_getTextAttachment_109;
    private static Method $method_getTextFile_110;
    private static Method $method_getTrackingId_111;
    private static Method $method_getType_112;

    // Resolves and caches the remote interface methods; each interface class is looked up once and kept.
    static {
        // Every lookup is in one try block, so a single missing signature stops the whole
        // initializer and no forwarding method can ever run with a null Method.
        try {
            // Each Class value comes from a cached static field when that field is non-null;
            // otherwise class$ is called with the fully qualified name and the result is stored
            // back in the field by the same expression. With no parameter types given, getMethod
            // matches only the zero-parameter add.
            $method_add_0 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("add");
            // getMethod matches parameter types exactly and does no widening or subtyping, so the
            // class listed here has to be the exact type the interface declares for
            // addAccessControl; anything else raises NoSuchMethodException.
            $method_addAccessControl_1 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addAccessControl", class$com$sas$services$information$metadata$AccessControlEntryInterface != null ? class$com$sas$services$information$metadata$AccessControlEntryInterface : (class$com$sas$services$information$metadata$AccessControlEntryInterface = class$("com.ralnoro.services.information.metadata.AccessControlEntryInterface")));
            // A boolean parameter is looked up with Boolean.TYPE, the primitive class. Passing the
            // Boolean wrapper class instead would not match addApprover(String, boolean) and would
            // make initialisation fail.
            $method_addApprover_2 = (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface != null ? class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface : (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface"))).getMethod("addApprover", class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), Boolean.TYPE);
            // addAssociation is looked up through MMFolderInterface rather than MetadataInterface.
            // getMethod finds public methods an interface declares or inherits, so the lookup
            // needs the interface that carries this signature, not necessarily the one that first
            // declared it.
            $method_addAssociation_3 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addAssociation", class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")));
            $method_addAttribute_4 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addAttribute", class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
            $method_addAttributes_5 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addAttributes", class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")));
            // A three-parameter lookup: the order InputStreamAdapter, String, Map must equal the
            // declared order, because getMethod compares the parameter lists position by position.
            $method_addBinaryAttachment_6 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addBinaryAttachment", class$com$sas$io$InputStreamAdapter != null ? class$com$sas$io$InputStreamAdapter : (class$com$sas$io$InputStreamAdapter = class$("com.ralnoro.io.InputStreamAdapter")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")));
            // addBinaryFile has the same first two parameter types as addBinaryAttachment; the
            // third, Boolean.TYPE instead of Map, is what makes this a separate signature.
            $method_addBinaryFile_7 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addBinaryFile", class$com$sas$io$InputStreamAdapter != null ? class$com$sas$io$InputStreamAdapter : (class$com$sas$io$InputStreamAdapter = class$("com.ralnoro.io.InputStreamAdapter")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), Boolean.TYPE);
            $method_addDependencies_8 = (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface != null ? class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface : (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface"))).getMethod("addDependencies", class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")));
            $method_addExtension_9 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addExtension", class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
            $method_addHistory_10 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addHistory", class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
            $method_addItem_11 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("addItem", class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")));
            $method_addKeyword_12 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addKeyword", class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
            $method_addNewItem_13 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("addNewItem", class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
            $method_addNote_14 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addNote", class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
            $method_addPermissions_15 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addPermissions", class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")), class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")));
            $method_addRemark_16 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addRemark", class$com$sas$services$information$metadata$RemarksInterface != null ? class$com$sas$services$information$metadata$RemarksInterface : (class$com$sas$services$information$metadata$RemarksInterface = class$("com.ralnoro.services.information.metadata.RemarksInterface")));
            // addSubfolder takes a FolderInterface, so the same cached FolderInterface class
            // serves here both as the receiver of getMethod and as the parameter type.
            $method_addSubfolder_17 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("addSubfolder", class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")));
            $method_addTextAttachment_18 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addTextAttachment", class$com$sas$io$ReaderAdapter != null ? class$com$sas$io$ReaderAdapter : (class$com$sas$io$ReaderAdapter = class$("com.ralnoro.io.ReaderAdapter")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")));
            $method_addTextFile_19 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addTextFile", class$com$sas$io$ReaderAdapter != null ? class$com$sas$io$ReaderAdapter : (class$com$sas$io$ReaderAdapter = class$("com.ralnoro.io.ReaderAdapter")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), Boolean.TYPE);
            $method_addTransactionListener_20 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addTransactionListener", class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")));
            $method_approveCompletion_21 = (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface != null ? class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface : (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface"))).getMethod("approveCompletion", class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
            $method_checkin_22 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("checkin");
            $method_checkout_23 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("checkout");
            $method_commit_24 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("commit");
            // copyTo takes a folder and a new name; the Method found here fixes the order
            // FolderInterface then String that the forwarding method must follow when it fills the
            // argument array.
            $method_copyTo_25 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("copyTo", class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
            $method_delete_26 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("delete");
            $method_deleteAttribute_27 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("deleteAttribute", class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
            $method_deleteAttributes_28 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("deleteAttributes", class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")));
            $method_deleteItem_29 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("deleteItem", class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")));
            $method_deleteSubfolder_30 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("deleteSubfolder", class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
            $method_findParentLifecycle_31 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("findParentLifecycle");
            $method_findParentProject_32 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("findParentProject");
            $method_findParentVersion_33 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("findParentVersion");
            $method_getAccessControls_34 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getAccessControls");
            $method_getApprovedBy_35 = (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface != null ? class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface : (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface"))).getMethod("getApprovedBy");
            $method_getApprovedDate_36 = (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface != null ? class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface : (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface"))).getMethod("getApprovedDate");
            $method_getApprovers_37 = (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface != null ? class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface : (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface"))).getMethod("getApprovers");
            $method_getAssignees_38 = (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface != null ? class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface : (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface"))).getMethod("getAssignees");
            $method_getAssociatedObjects_39 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getAssociatedObjects", class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
            $method_getAttachmentContent_40 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getAttachmentContent", class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
            $method_getAttribute_41 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getAttribute", class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
            $method_getAttributes_42 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getAttributes");
            $method_getBinaryAttachment_43 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getBinaryAttachment", class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
            $method_getBinaryFile_44 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getBinaryFile", class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
            // getComparator is resolved through MMMetadataInterface. The Method only has to
            // describe the operation for ref.invoke, so the interface used for the lookup just
            // needs to declare or inherit this signature.
            $method_getComparator_45 = (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface : (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))).getMethod("getComparator");
            $method_getCompletedBy_46 = (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface != null ? class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface : (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface"))).getMethod("getCompletedBy");
            $method_getCompletedDate_47 = (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface != null ? class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface : (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface"))).getMethod("getCompletedDate");
            $method_getContent_48 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getContent", class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
            // getContentItems is found with a primitive boolean parameter, matching the forwarding
            // method that boxes its argument with new Boolean.
            $method_getContentItems_49 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getContentItems", Boolean.TYPE);
            $method_getCreateDate_50 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getCreateDate");
            $method_getDependencies_51 = (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface != null ? class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface : (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface"))).getMethod("getDependencies");
            $method_getDescription_52 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getDescription");
            $method_getDuration_53 = (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface != null ? class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface : (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface"))).getMethod("getDuration");
            $method_getEntityKey_54 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getEntityKey");
            $method_getEntityURL_55 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getEntityURL");
            $method_getExtensions_56 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getExtensions");
            $method_getFolderType_57 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getFolderType");
            $method_getGUID_58 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getGUID");
            $method_getGeneralProperties_59 = (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface : (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))).getMethod("getGeneralProperties");
            $method_getHistory_60 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getHistory");
            $method_getHistoryAsString_61 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getHistoryAsString");
            $method_getIdentities_62 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getIdentities");
            $method_getItem_63 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItem", class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
            // getItemByClass takes a java.lang.Class as its second parameter, so the lookup uses
            // the cached Class object for java.lang.Class itself.
            $method_getItemByClass_64 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemByClass", class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$Class != null ? class$java$lang$Class : (class$java$lang$Class = class$("java.lang.Class")));
            $method_getItemByType_65 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemByType", class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
            $method_getItems_66 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItems");
            $method_getItemsByClass_67 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemsByClass", class$java$lang$Class != null ? class$java$lang$Class : (class$java$lang$Class = class$("java.lang.Class")));
            $method_getItemsByType_68 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemsByType", class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
            $method_getKeywords_69 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getKeywords");
            $method_getLifecycleParticipant_70 = (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface != null ? class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface : (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface"))).getMethod("getLifecycleParticipant", class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
            $method_getLifecycleParticipants_71 = (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface != null ? class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface : (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface"))).getMethod("getLifecycleParticipants");
            $method_getMMAttribute_72 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMAttribute", class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
            $method_getMMAttributes_73 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMAttributes");
            // The no-argument getMMPath; the next line resolves the one-argument form, and
            // getMethod tells the two apart only by the parameter types supplied.
            $method_getMMPath_74 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMPath");
            // One-String form of getMMPath, stored in a separate field so each overload keeps its
            // own Method.
            $method_getMMPath_75 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMPath", class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
            $method_getMMUserAttributes_76 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMUserAttributes");
            $method_getMilestoneActionType_77 = (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface != null ? class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface : (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface"))).getMethod("getMilestoneActionType");
            $method_getModifyDate_78 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getModifyDate");
            $method_getName_79 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getName");
            $method_getNote_80 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getNote");
            $method_getNoteAsString_81 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getNoteAsString");
            $method_getOwner_82 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getOwner");
            $method_getParent_83 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getParent");
            $method_getParentPath_84 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getParentPath", class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
            $method_getParents_85 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getParents");
            // getPath is looked up on FolderInterface with no parameters, while the next line
            // looks up the one-String form on MetadataInterface; each overload is found on the
            // interface given here.
            $method_getPath_86 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getPath");
            // The String overload of getPath, resolved separately from the no-argument form above.
            $method_getPath_87 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPath", class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
            $method_getPathUrl_88 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPathUrl");
            $method_getPathUrl_89 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPathUrl", class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
            $method_getPaths_90 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPaths", class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
            // getPermission takes an identity and a permission; both parameter classes come from
            // their own cached Class fields.
            $method_getPermission_91 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPermission", class$com$sas$services$information$metadata$IdentityInterface != null ? class$com$sas$services$information$metadata$IdentityInterface : (class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface")), class$com$sas$services$security$PermissionInterface != null ? class$com$sas$services$security$PermissionInterface : (class$com$sas$services$security$PermissionInterface = class$("com.ralnoro.services.security.PermissionInterface")));
            $method_getPermissions_92 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPermissions", class$com$sas$services$information$metadata$IdentityInterface != null ? class$com$sas$services$information$metadata$IdentityInterface : (class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface")));
            // The String array parameter is looked up with the class name "[Ljava.lang.String;",
            // the JVM binary name for String[]. A plain "java.lang.String" here would resolve the
            // wrong overload or none.
            $method_getPermissions_93 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPermissions", class$com$sas$services$information$metadata$IdentityInterface != null ? class$com$sas$services$information$metadata$IdentityInterface : (class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface")), array$Ljava$lang$String != null ? array$Ljava$lang$String : (array$Ljava$lang$String = class$("[Ljava.lang.String;")));
            $method_getPlannedCompletionDate_94 = (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface != null ? class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface : (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface"))).getMethod("getPlannedCompletionDate");
            $method_getPreviousVersionNames_95 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPreviousVersionNames");
            $method_getProperties_96 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getProperties");
            $method_getPropertyTemplateName_97 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getPropertyTemplateName");
            $method_getRemarksList_98 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getRemarksList");
            $method_getReposId_99 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getReposId");
            $method_getReposKey_100 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getReposKey");
            $method_getRepository_101 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getRepository");
            $method_getRepositoryEntity_102 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getRepositoryEntity");
            $method_getRequiredApprovers_103 = (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface != null ? class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface : (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface"))).getMethod("getRequiredApprovers");
            $method_getStatus_104 = (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface != null ? class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface : (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface"))).getMethod("getStatus");
            $method_getSubfolder_105 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getSubfolder", class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
            // The no-argument getSubfolders comes from FolderInterface.
            $method_getSubfolders_106 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getSubfolders");
            // The boolean getSubfolders comes from MMFolderInterface; the parameter list keeps it
            // apart from the previous line's Method.
            $method_getSubfolders_107 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getSubfolders", Boolean.TYPE);
            $method_getTaskId_108 = (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface != null ? class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface : (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface"))).getMethod("getTaskId");
            $method_getTextAttachment_109 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getTextAttachment", class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
            $method_getTextFile_110 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getTextFile", class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
            $method_getTrackingId_111 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getTrackingId");
            $method_getType_112 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getType");
            $method_getUserProperties_113 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getUserProperties");
            $method_getVersion_114 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getVersion", class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
            $method_getWeight_115 = (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface != null ? class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface : (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface"))).getMethod("getWeight");
            $method_hasApproved_116 = (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface != null ? class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface : (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface"))).getMethod("hasApproved", class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
            $method_haveDependenciesBeenCompleted_117 = (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface != null ? class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface : (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface"))).getMethod("haveDependenciesBeenCompleted");
            $method_isAbleToApprove_118 = (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface != null ? class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface : (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface"))).getMethod("isAbleToApprove", class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
            $method_isAuthorized_119 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isAuthorized", class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
            // int parameters are looked up with Integer.TYPE; the forwarding method later boxes
            // its int with new Integer to fill the argument array.
            $method_isLoggingEnabled_120 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isLoggingEnabled", Integer.TYPE, class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
            // logMessage is resolved with four parameters, int, String, String and Throwable, and
            // the forwarding method must supply them in exactly that order.
            $method_logMessage_121 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("logMessage", Integer.TYPE, class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$Throwable != null ? class$java$lang$Throwable : (class$java$lang$Throwable = class$("java.lang.Throwable")));
            $method_makeSubfolder_122 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("makeSubfolder", class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
            $method_mapNameToFilesystem_123 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("mapNameToFilesystem", Integer.TYPE, class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
            $method_mapUrlToFilesystem_124 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("mapUrlToFilesystem", Integer.TYPE, class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
            $method_moveTo_125 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("moveTo", class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")));
            $method_newServiceObject_126 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("newServiceObject");
            $method_refresh_127 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("refresh");
            $method_removeAccessControl_128 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeAccessControl", class$com$sas$services$information$metadata$AccessControlEntryInterface != null ? class$com$sas$services$information$metadata$AccessControlEntryInterface : (class$com$sas$services$information$metadata$AccessControlEntryInterface = class$("com.ralnoro.services.information.metadata.AccessControlEntryInterface")));
            $method_removeApprover_129 = (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface != null ? class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface : (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface"))).getMethod("removeApprover", class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
            $method_removeAssociation_130 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("removeAssociation", class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")));
            $method_removeDependencies_131 = (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface != null ? class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface : (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface"))).getMethod("removeDependencies", class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")));
            $method_removeExtension_132 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeExtension", class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
            $method_removeItem_133 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("removeItem", class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")));
            $method_removeKeyword_134 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeKeyword", class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
            $method_removePermissions_135 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removePermissions", class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")), class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")));
            $method_removeSubfolder_136 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("removeSubfolder", class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
            $method_removeUserAttribute_137 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("removeUserAttribute", class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
            $method_rollback_138 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("rollback");
            $method_setAttribute_139 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setAttribute", class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
            $method_setAttributes_140 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setAttributes", class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")));
            $method_setDescription_141 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setDescription", class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
            $method_setFolderType_142 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("setFolderType", class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
            $method_setGUID_143 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setGUID", class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
            // setGeneralProperties, like getComparator and getGeneralProperties, is resolved
            // through MMMetadataInterface.
            $method_setGeneralProperties_144 = (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface : (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))).getMethod("setGeneralProperties", class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")));
            $method_setKeywords_145 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setKeywords", class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")));
            $method_setMMAttribute_146 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setMMAttribute", class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
            $method_setMMAttributes_147 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setMMAttributes", class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")));
            $method_setMMUserAttributes_148 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setMMUserAttributes", class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")));
            $method_setName_149 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setName", class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
            $method_setOwner_150 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setOwner", class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
            $method_setPermission_151 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setPermission", class$com$sas$services$information$metadata$IdentityInterface != null ? class$com$sas$services$information$metadata$IdentityInterface : (class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface")), class$com$sas$services$security$PermissionInterface != null ? class$com$sas$services$security$PermissionInterface : (class$com$sas$services$security$PermissionInterface = class$("com.ralnoro.services.security.PermissionInterface")));
            $method_setProperties_152 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setProperties", class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")));
            $method_setRemarksList_153 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setRemarksList", class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")));
            $method_setRepository_154 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setRepository", class$com$sas$services$information$RepositoryInterface != null ? class$com$sas$services$information$RepositoryInterface : (class$com$sas$services$information$RepositoryInterface = class$("com.ralnoro.services.information.RepositoryInterface")));
            $method_setUserProperties_155 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setUserProperties", class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")));
            $method_startTransaction_156 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("startTransaction");
            $method_transactionEvent_157 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("transactionEvent", class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")));
            $method_unapproveCompletion_158 = (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface != null ? class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface : (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface"))).getMethod("unapproveCompletion", class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
            $method_uncheckout_159 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("uncheckout");
            $method_update_160 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("update");
            // The last lookup; after this line all 162 Method fields are assigned, including those
            // declared further down the class.
            $method_version_161 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("version");
        } catch (NoSuchMethodException e) {
            // NoSuchMethodError is an Error, so it leaves the static initializer unwrapped and the
            // class is marked as failed. Any later attempt to use the class then raises
            // NoClassDefFoundError, so a signature mismatch shows up at first use rather than at
            // some later call.
            throw new NoSuchMethodError("stub class initialization failed");
        }
    }

    /**
     * The reference goes to RemoteStub and is what every method reaches as ref. If it were null,
     * each call would throw NullPointerException at ref.invoke, and the RuntimeException catch
     * would rethrow it unchanged.
     */
    public MilestoneAction_Stub(RemoteRef ref) {
        super(ref);
    }

    /**
     * Forwards add with a null argument array, the form ref.invoke takes for a zero-parameter
     * operation, and discards the void result. RemoteException, ServiceException and unchecked
     * exceptions reach the caller as thrown.
     */
    public void add() throws ServiceException, RemoteException {
        try {
            // The long literal is the operation hash passed to RemoteRef.invoke with the Method.
            // The two travel as a pair, so a body copied from another method needs both the field
            // and the literal changed together.
            ref.invoke(this, $method_add_0, null, 7442693827464960371L);
        } catch (RuntimeException e) {
            // Unchecked exceptions, such as a ClassCastException or NullPointerException raised in
            // the try block, leave unwrapped. This catch must stay ahead of catch (Exception), or
            // they would be wrapped in UnexpectedException.
            throw e;
        } catch (RemoteException e) {
            // RemoteException is declared, so it is rethrown as is. This keeps communication
            // failures visible to callers as their own type.
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            // Any checked exception not named in the throws clause cannot be rethrown directly, so
            // it is wrapped in UnexpectedException, a RemoteException subtype, with the original
            // kept as the cause.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends the access-control entry as the single element of a one-item argument array. Whether
     * the entry travels by copy or as a remote reference depends on the entry's own type, not on
     * this stub.
     */
    public void addAccessControl(AccessControlEntryInterface acei) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addAccessControl_1, new Object[] {
                    acei
                }, -1959013048160515739L);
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
     * Boxes the boolean with new Boolean because the argument array can only hold objects. The
     * order id then flag matches the Method resolved with String and Boolean.TYPE.
     */
    public void addApprover(String id, boolean bool) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addApprover_2, new Object[] {
                    id, new Boolean(bool)
                }, -845526183556198004L);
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
     * Forwards the MetadataInterface argument unchanged as the only array element. The call
     * returns nothing, and failures come back as ServiceException, RemoteException or an unchecked
     * exception.
     */
    public void addAssociation(MetadataInterface mi) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addAssociation_3, new Object[] {
                    mi
                }, 2885151860097553276L);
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
     * Sends the name then the value, the order the Method was resolved with. Both are String, so
     * the compiler would not catch a swapped pair; it would marshal and send the wrong mapping.
     */
    public void addAttribute(String attributeName, String attributeValue) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addAttribute_4, new Object[] {
                    attributeName, attributeValue
                }, 761079132610767109L);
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
     * Sends the whole Map as one argument. The stub does no checking of its own, so an empty or
     * null map is forwarded as it is.
     */
    public void addAttributes(Map attributes) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addAttributes_5, new Object[] {
                    attributes
                }, 7593328259419364732L);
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
     * Fills the argument array with stream, name and properties in declared order and returns the
     * remote result cast to ContentInterface. A null result passes the cast and is returned as
     * null.
     */
    public ContentInterface addBinaryAttachment(InputStreamAdapter is, String name, Map props)
        throws ServiceException, ItemAlreadyExistsException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_addBinaryAttachment_6, new Object[] {
                    is, name, props
                }, 4106001021889715555L);
            // A result of any other type makes this cast throw ClassCastException, which the
            // RuntimeException catch rethrows unwrapped.
            return ((ContentInterface) result);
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
     * Same shape as addBinaryAttachment, but the third argument is a boolean boxed to Boolean to
     * fit the Object array. The Method was resolved with Boolean.TYPE, so the boxed value is
     * matched to the primitive parameter.
     */
    public ContentInterface addBinaryFile(InputStreamAdapter is, String name, boolean keep)
        throws ServiceException, ItemAlreadyExistsException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_addBinaryFile_7, new Object[] {
                    is, name, new Boolean(keep)
                }, -2106243489415381816L);
            return ((ContentInterface) result);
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
     * Forwards the list as one argument; element types and contents are not inspected here.
     */
    public void addDependencies(List list) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addDependencies_8, new Object[] {
                    list
                }, 875251203964609181L);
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
     * Sends three Strings in the order attributeValue, attributeName, dataType. That order is
     * fixed by the declaration, and since all three share one type a reordering would only show up
     * at run time.
     */
    public void addExtension(String attributeValue, String attributeName, String dataType) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addExtension_9, new Object[] {
                    attributeValue, attributeName, dataType
                }, -8576251689251054743L);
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
     * Sends description then source as a two-element argument array; nothing is returned.
     */
    public void addHistory(String description, String source) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addHistory_10, new Object[] {
                    description, source
                }, 1291587196713431389L);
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
     * Forwards the item for the folder-level addItem operation resolved on FolderInterface.
     */
    public void addItem(MetadataInterface mi) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addItem_11, new Object[] {
                    mi
                }, 1318004444555907147L);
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
     * Sends the keyword as the only argument. Duplicates or null are not filtered here.
     */
    public void addKeyword(String keyword) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addKeyword_12, new Object[] {
                    keyword
                }, 4441610229541387665L);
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
     * Passes objectName then packageName and returns the new item cast to MetadataInterface. A
     * null result is returned as null.
     */
    public MetadataInterface addNewItem(String objectName, String packageName) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_addNewItem_13, new Object[] {
                    objectName, packageName
                }, -4082275052932016335L);
            return ((MetadataInterface) result);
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
     * Forwards the note text as the single argument of the remote addNote call.
     */
    public void addNote(String note) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addNote_14, new Object[] {
                    note
                }, 7712534430750563219L);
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
     * Sends two lists, ids first and permissions second. Both are List, so their order must be
     * kept by hand to match the remote signature.
     */
    public void addPermissions(List ids, List permissions) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addPermissions_15, new Object[] {
                    ids, permissions
                }, 4266949707165814556L);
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
     * Forwards one remark object as the single array element.
     */
    public void addRemark(RemarksInterface remark) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addRemark_16, new Object[] {
                    remark
                }, 1300461909816599354L);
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
     * Forwards the folder for the FolderInterface addSubfolder operation; nothing is returned.
     */
    public void addSubfolder(FolderInterface folder) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addSubfolder_17, new Object[] {
                    folder
                }, -2299804324852573816L);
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
     * Text counterpart of addBinaryAttachment: the reader, name and properties go in that order
     * and the result is cast to ContentInterface.
     */
    public ContentInterface addTextAttachment(ReaderAdapter reader, String name, Map props)
        throws ServiceException, ItemAlreadyExistsException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_addTextAttachment_18, new Object[] {
                    reader, name, props
                }, 7153395595760515994L);
            return ((ContentInterface) result);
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
     * Text counterpart of addBinaryFile: the keep flag is boxed with new Boolean and the result is
     * cast to ContentInterface.
     */
    public ContentInterface addTextFile(ReaderAdapter reader, String name, boolean keep)
        throws ServiceException, ItemAlreadyExistsException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_addTextFile_19, new Object[] {
                    reader, name, new Boolean(keep)
                }, 6254390870076034583L);
            return ((ContentInterface) result);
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
     * Declares only RemoteException, so there is no ServiceException catch here. Any other checked
     * exception arriving from the call is wrapped in UnexpectedException.
     */
    public void addTransactionListener(MetadataInterface mi) throws RemoteException {
        try {
            ref.invoke(this, $method_addTransactionListener_20, new Object[] {
                    mi
                }, -6511777332369908940L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Forwards the approver string for approveCompletion. Declared failures are ServiceException
     * and RemoteException.
     */
    public void approveCompletion(String approver) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_approveCompletion_21, new Object[] {
                    approver
                }, -8290557670905716722L);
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
     * Forwards the zero-argument checkin; the null array means the call carries no parameters.
     */
    public void checkin() throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_checkin_22, null, -8833240841754761330L);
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
     * Forwards the zero-argument checkout through its own Method and hash; nothing is returned.
     */
    public void checkout() throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_checkout_23, null, 6153307880765361497L);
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
     * Forwards the zero-argument commit. A ServiceException from the remote side is rethrown
     * unchanged.
     */
    public void commit() throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_commit_24, null, 8461082169793485964L);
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
     * Sends the target folder then the new name and returns the result cast to MetadataInterface.
     * A null result is returned as null.
     */
    public MetadataInterface copyTo(FolderInterface folder, String newName) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_copyTo_25, new Object[] {
                    folder, newName
                }, -8693026299199155888L);
            return ((MetadataInterface) result);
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
     * Forwards the zero-argument delete. This removes nothing locally; the stub still holds its
     * reference afterwards.
     */
    public void delete() throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_delete_26, null, 5524676105212060426L);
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
     * Forwards a single attribute name for removal on the remote object.
     */
    public void deleteAttribute(String attributeName) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_deleteAttribute_27, new Object[] {
                    attributeName
                }, -7430859456983296692L);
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
     * Forwards a list of attribute names as one argument; the list is not checked here.
     */
    public void deleteAttributes(List attributeNames) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_deleteAttributes_28, new Object[] {
                    attributeNames
                }, 5911159917882062437L);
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
     * Forwards the item to the FolderInterface deleteItem operation.
     */
    public void deleteItem(MetadataInterface mi) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_deleteItem_29, new Object[] {
                    mi
                }, -237655255180519283L);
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
     * Forwards the subfolder name to deleteSubfolder. An empty or null name is passed on as given.
     */
    public void deleteSubfolder(String name) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_deleteSubfolder_30, new Object[] {
                    name
                }, 6688590737044009946L);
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
     * Zero-argument call whose result is cast to LifecycleInterface. A null result is returned as
     * null, and a result of another type raises ClassCastException through the RuntimeException
     * catch.
     */
    public LifecycleInterface findParentLifecycle() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_findParentLifecycle_31, null, 7437220525979490569L);
            return ((LifecycleInterface) result);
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
     * Zero-argument call whose result is cast to ProjectInterface, with the same null and
     * ClassCastException handling as findParentLifecycle.
     */
    public ProjectInterface findParentProject() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_findParentProject_32, null, -5669489369252394491L);
            return ((ProjectInterface) result);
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
     * Zero-argument call whose result is cast to VersionInterface, with the same null and
     * ClassCastException handling as the other findParent methods.
     */
    public VersionInterface findParentVersion() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_findParentVersion_33, null, 365826195154797513L);
            return ((VersionInterface) result);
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
     * Returns the remote list as a raw List. Element types are not checked, so a wrong element
     * type would only fail when the caller casts it.
     */
    public List getAccessControls() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getAccessControls_34, null, 2025869076689622458L);
            return ((List) result);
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
     * Declares only RemoteException, so only RuntimeException and RemoteException are rethrown as
     * they are; the result is cast to String.
     */
    public String getApprovedBy() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getApprovedBy_35, null, 8490767362356335282L);
            return ((String) result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Returns the remote value cast to Date; null passes through as null.
     */
    public Date getApprovedDate() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getApprovedDate_36, null, -6415296140012378429L);
            return ((Date) result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Returns the approvers as a raw List; only RemoteException is declared.
     */
    public List getApprovers() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getApprovers_37, null, 2182552386009768237L);
            return ((List) result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

	/**
	 * Returns the assignees as a raw List; only RemoteException and unchecked exceptions pass
	 * through unwrapped.
	 */
	public List getAssignees()
	  throws RemoteException
	{
	    try
	    {
	      Object result = this.ref.invoke(this, $method_getAssignees_38, null, -4675258648278335428L);
	      return (List)result;
	    }
	    catch (RuntimeException e)
	    {
	      throw e;
	    }
	    catch (RemoteException e)
	    {
	      throw e;
	    }
	    catch (Exception e)
	    {
	      throw new UnexpectedException("undeclared checked exception", e);
	    }
	}

    /**
     * Sends the type string as the only argument and returns the raw List the remote side
     * produced.
     */
    public List getAssociatedObjects(String type)
      throws ServiceException, RemoteException
    {
        try
        {
          Object result = this.ref.invoke(this, $method_getAssociatedObjects_39, new Object[] { type }, -8148529290345755162L);
          return (List)result;
        }
        catch (RuntimeException e)
        {
          throw e;
        }
        catch (RemoteException e)
        {
          throw e;
        }
        catch (ServiceException e)
        {
          throw e;
        }
        catch (Exception e)
        {
          throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Forwards the file name and returns the result cast to ContentInterface.
     * FileNotFoundException has its own catch, so it reaches the caller with its own type.
     */
    public ContentInterface getAttachmentContent(String filename)
       throws ServiceException, FileNotFoundException, RemoteException
    {
       try
       {
         Object result = this.ref.invoke(this, $method_getAttachmentContent_40, new Object[] { filename }, -1960948503673154861L);
         return (ContentInterface)result;
       }
       catch (RuntimeException e)
       {
         throw e;
       }
       catch (RemoteException e)
       {
         throw e;
       }
       catch (ServiceException e)
       {
         throw e;
       }
       catch (FileNotFoundException e)
       {
         // FileNotFoundException is declared, so it is rethrown here. Without this catch it would
         // fall to catch (Exception) and reach the caller as UnexpectedException.
         throw e;
       }
       catch (Exception e)
       {
         throw new UnexpectedException("undeclared checked exception", e);
       }
    }

    /**
     * Forwards one attribute name and returns the value cast to String. A null result is returned
     * as null.
     */
    public String getAttribute(String name)
      throws ServiceException, RemoteException
    {
        try
        {
          Object result = this.ref.invoke(this, $method_getAttribute_41, new Object[] { name }, 2963675235010960570L);
          return (String)result;
        }
        catch (RuntimeException e)
        {
          throw e;
        }
        catch (RemoteException e)
        {
          throw e;
        }
        catch (ServiceException e)
        {
          throw e;
        }
        catch (Exception e)
        {
          throw new UnexpectedException("undeclared checked exception", e);
        }
    }

	/**
	 * Returns the remote attribute map as a raw Map.
	 */
	public Map getAttributes()
	  throws ServiceException, RemoteException
	{
	    try
	    {
	      Object result = this.ref.invoke(this, $method_getAttributes_42, null, 763275660637133954L);
	      return (Map)result;
	    }
	    catch (RuntimeException e)
	    {
	      throw e;
	    }
	    catch (RemoteException e)
	    {
	      throw e;
	    }
	    catch (ServiceException e)
	    {
	      throw e;
	    }
	    catch (Exception e)
	    {
	      throw new UnexpectedException("undeclared checked exception", e);
	    }
	}

	/**
	 * Returns the remote result cast to InputStream. FileNotFoundException, ServiceException and
	 * RemoteException each have their own rethrow.
	 */
	public InputStream getBinaryAttachment(String filename)
	  throws ServiceException, FileNotFoundException, RemoteException
	{
	    try
	    {
	      Object result = this.ref.invoke(this, $method_getBinaryAttachment_43, new Object[] { filename }, -4434508598421637295L);
	      return (InputStream)result;
	    }
	    catch (RuntimeException e)
	    {
	      throw e;
	    }
	    catch (RemoteException e)
	    {
	      throw e;
	    }
	    catch (ServiceException e)
	    {
	      throw e;
	    }
	    catch (FileNotFoundException e)
	    {
	      throw e;
	    }
	    catch (Exception e)
	    {
	      throw new UnexpectedException("undeclared checked exception", e);
	    }
	}

	/**
	 * Same pattern as getBinaryAttachment, using the getBinaryFile Method and hash, with the
	 * result cast to InputStream.
	 */
	public InputStream getBinaryFile(String filename)
	  throws ServiceException, FileNotFoundException, RemoteException
	{
	    try
	    {
	      Object result = this.ref.invoke(this, $method_getBinaryFile_44, new Object[] { filename }, 827945639094940671L);
	      return (InputStream)result;
	    }
	    catch (RuntimeException e)
	    {
	      throw e;
	    }
	    catch (RemoteException e)
	    {
	      throw e;
	    }
	    catch (ServiceException e)
	    {
	      throw e;
	    }
	    catch (FileNotFoundException e)
	    {
	      throw e;
	    }
	    catch (Exception e)
	    {
	      throw new UnexpectedException("undeclared checked exception", e);
	    }
	}

	/**
	 * Returns the remote result cast to Comparator; only RemoteException and unchecked exceptions
	 * are passed through unwrapped.
	 */
	public Comparator getComparator()
	  throws RemoteException
	{
	    try
	    {
	      Object result = this.ref.invoke(this, $method_getComparator_45, null, -2334929987352635315L);
	      return (Comparator)result;
	    }
	    catch (RuntimeException e)
	    {
	      throw e;
	    }
	    catch (RemoteException e)
	    {
	      throw e;
	    }
	    catch (Exception e)
	    {
	      throw new UnexpectedException("undeclared checked exception", e);
	    }
	}

	/**
	 * Returns the remote value cast to String; only RemoteException is declared.
	 */
	public String getCompletedBy()
	  throws RemoteException
	{
	    try
	    {
	      Object result = this.ref.invoke(this, $method_getCompletedBy_46, null, 3987544938033060202L);
	      return (String)result;
	    }
	    catch (RuntimeException e)
	    {
	      throw e;
	    }
	    catch (RemoteException e)
	    {
	      throw e;
	    }
	    catch (Exception e)
	    {
	      throw new UnexpectedException("undeclared checked exception", e);
	    }
	}

	/**
	 * Returns the remote value cast to Date; null passes the cast.
	 */
	public Date getCompletedDate()
	  throws RemoteException
	{
	    try
	    {
	      Object result = this.ref.invoke(this, $method_getCompletedDate_47, null, -3053094231196989611L);
	      return (Date)result;
	    }
	    catch (RuntimeException e)
	    {
	      throw e;
	    }
	    catch (RemoteException e)
	    {
	      throw e;
	    }
	    catch (Exception e)
	    {
	      throw new UnexpectedException("undeclared checked exception", e);
	    }
	}

    /**
     * Forwards the file name and casts the result to ContentInterface, rethrowing
     * FileNotFoundException unchanged as getAttachmentContent does.
     */
    public ContentInterface getContent(String filename)
      throws ServiceException, FileNotFoundException, RemoteException
    {
        try
        {
          Object result = this.ref.invoke(this, $method_getContent_48, new Object[] { filename }, 2866950258644469729L);
          return (ContentInterface)result;
        }
        catch (RuntimeException e)
        {
          throw e;
        }
        catch (RemoteException e)
        {
          throw e;
        }
        catch (ServiceException e)
        {
          throw e;
        }
        catch (FileNotFoundException e)
        {
          throw e;
        }
        catch (Exception e)
        {
          throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Boxes the recursive flag with new Boolean to match the Method resolved with Boolean.TYPE,
     * and returns the raw List.
     */
    public List getContentItems(boolean recursive)
      throws ServiceException, RemoteException
    {
        try
        {
          Object result = this.ref.invoke(this, $method_getContentItems_49, new Object[] { new Boolean(recursive) }, -7352497924146843144L);
          return (List)result;
        }
        catch (RuntimeException e)
        {
          throw e;
        }
        catch (RemoteException e)
        {
          throw e;
        }
        catch (ServiceException e)
        {
          throw e;
        }
        catch (Exception e)
        {
          throw new UnexpectedException("undeclared checked exception", e);
        }
    }

	/**
	 * Returns the creation date cast to Date. ServiceException is declared, so it has its own
	 * rethrow.
	 */
	public Date getCreateDate()
	  throws ServiceException, RemoteException
	{
	    try
	    {
	      Object result = this.ref.invoke(this, $method_getCreateDate_50, null, 8951706297049082161L);
	      return (Date)result;
	    }
	    catch (RuntimeException e)
	    {
	      throw e;
	    }
	    catch (RemoteException e)
	    {
	      throw e;
	    }
	    catch (ServiceException e)
	    {
	      throw e;
	    }
	    catch (Exception e)
	    {
	      throw new UnexpectedException("undeclared checked exception", e);
	    }
	}

	/**
	 * Returns the remote dependency list as a raw List; only RemoteException is declared.
	 */
	public List getDependencies()
	  throws RemoteException
	{
	    try
	    {
	      Object result = this.ref.invoke(this, $method_getDependencies_51, null, -862266865927436307L);
	      return (List)result;
	    }
	    catch (RuntimeException e)
	    {
	      throw e;
	    }
	    catch (RemoteException e)
	    {
	      throw e;
	    }
	    catch (Exception e)
	    {
	      throw new UnexpectedException("undeclared checked exception", e);
	    }
	}

	/**
	 * Returns the description cast to String; only RemoteException is declared.
	 */
	public String getDescription()
	  throws RemoteException
	{
	    try
	    {
	      Object result = this.ref.invoke(this, $method_getDescription_52, null, 6422245352532609268L);
	      return (String)result;
	    }
	    catch (RuntimeException e)
	    {
	      throw e;
	    }
	    catch (RemoteException e)
	    {
	      throw e;
	    }
	    catch (Exception e)
	    {
	      throw new UnexpectedException("undeclared checked exception", e);
	    }
	}

	/**
	 * Returns Integer rather than int, so a null result reaches the caller as null and is not
	 * unboxed here.
	 */
	public Integer getDuration()
	  throws RemoteException
	{
	    try
	    {
	      Object result = this.ref.invoke(this, $method_getDuration_53, null, -1730388417577764179L);
	      return (Integer)result;
	    }
	    catch (RuntimeException e)
	    {
	      throw e;
	    }
	    catch (RemoteException e)
	    {
	      throw e;
	    }
	    catch (Exception e)
	    {
	      throw new UnexpectedException("undeclared checked exception", e);
	    }
	}

	/**
	 * IllegalStateException is unchecked, so the RuntimeException catch already passes it through
	 * unchanged; listing it in the throws clause needs no catch of its own.
	 */
	public String getEntityKey()
	  throws ServiceException, IllegalStateException, RemoteException
	{
	    try
	    {
	      Object result = this.ref.invoke(this, $method_getEntityKey_54, null, -4451258846044427579L);
	      return (String)result;
	    }
	    catch (RuntimeException e)
	    {
	      throw e;
	    }
	    catch (RemoteException e)
	    {
	      throw e;
	    }
	    catch (ServiceException e)
	    {
	      throw e;
	    }
	    catch (Exception e)
	    {
	      throw new UnexpectedException("undeclared checked exception", e);
	    }
	}

	/**
	 * Returns the remote value cast to String; ServiceException is rethrown unchanged.
	 */
	public String getEntityURL()
	  throws ServiceException, RemoteException
	{
	    try
	    {
	      Object result = this.ref.invoke(this, $method_getEntityURL_55, null, -7922427105319074282L);
	      return (String)result;
	    }
	    catch (RuntimeException e)
	    {
	      throw e;
	    }
	    catch (RemoteException e)
	    {
	      throw e;
	    }
	    catch (ServiceException e)
	    {
	      throw e;
	    }
	    catch (Exception e)
	    {
	      throw new UnexpectedException("undeclared checked exception", e);
	    }
	}

	/**
	 * Returns the remote extensions as a raw List.
	 */
	public List getExtensions()
	  throws ServiceException, RemoteException
	{
	    try
	    {
	      Object result = this.ref.invoke(this, $method_getExtensions_56, null, -6484744825045916060L);
	      return (List)result;
	    }
	    catch (RuntimeException e)
	    {
	      throw e;
	    }
	    catch (RemoteException e)
	    {
	      throw e;
	    }
	    catch (ServiceException e)
	    {
	      throw e;
	    }
	    catch (Exception e)
	    {
	      throw new UnexpectedException("undeclared checked exception", e);
	    }
	}

	/**
	 * Forwards the FolderInterface getFolderType call and casts the result to String.
	 */
	public String getFolderType()
	  throws ServiceException, RemoteException
	{
	    try
	    {
	      Object result = this.ref.invoke(this, $method_getFolderType_57, null, 82485119353721794L);
	      return (String)result;
	    }
	    catch (RuntimeException e)
	    {
	      throw e;
	    }
	    catch (RemoteException e)
	    {
	      throw e;
	    }
	    catch (ServiceException e)
	    {
	      throw e;
	    }
	    catch (Exception e)
	    {
	      throw new UnexpectedException("undeclared checked exception", e);
	    }
	}

	/**
	 * Returns the remote value cast to String. With only RemoteException declared, any other
	 * checked exception is wrapped.
	 */
	public String getGUID()
	  throws RemoteException
	{
	    try
	    {
	      Object result = this.ref.invoke(this, $method_getGUID_58, null, 3260985488095191836L);
	      return (String)result;
	    }
	    catch (RuntimeException e)
	    {
	      throw e;
	    }
	    catch (RemoteException e)
	    {
	      throw e;
	    }
	    catch (Exception e)
	    {
	      throw new UnexpectedException("undeclared checked exception", e);
	    }
	}

	/**
	 * Returns the remote map cast to Map, using the Method resolved through MMMetadataInterface.
	 */
	public Map getGeneralProperties()
	  throws ServiceException, RemoteException
	{
	    try
	    {
	      Object result = this.ref.invoke(this, $method_getGeneralProperties_59, null, -7399677858684942998L);
	      return (Map)result;
	    }
	    catch (RuntimeException e)
	    {
	      throw e;
	    }
	    catch (RemoteException e)
	    {
	      throw e;
	    }
	    catch (ServiceException e)
	    {
	      throw e;
	    }
	    catch (Exception e)
	    {
	      throw new UnexpectedException("undeclared checked exception", e);
	    }
	}

	/**
	 * Returns the remote history as a raw List.
	 */
	public List getHistory()
	  throws ServiceException, RemoteException
	{
	    try
	    {
	      Object result = this.ref.invoke(this, $method_getHistory_60, null, -4171200044995156183L);
	      return (List)result;
	    }
	    catch (RuntimeException e)
	    {
	      throw e;
	    }
	    catch (RemoteException e)
	    {
	      throw e;
	    }
	    catch (ServiceException e)
	    {
	      throw e;
	    }
	    catch (Exception e)
	    {
	      throw new UnexpectedException("undeclared checked exception", e);
	    }
	}

	/**
	 * Returns the remote history as a String produced by the remote side.
	 */
	public String getHistoryAsString()
	  throws ServiceException, RemoteException
	{
	    try
	    {
	      Object result = this.ref.invoke(this, $method_getHistoryAsString_61, null, 6644789292711526358L);
	      return (String)result;
	    }
	    catch (RuntimeException e)
	    {
	      throw e;
	    }
	    catch (RemoteException e)
	    {
	      throw e;
	    }
	    catch (ServiceException e)
	    {
	      throw e;
	    }
	    catch (Exception e)
	    {
	      throw new UnexpectedException("undeclared checked exception", e);
	    }
	}

	/**
	 * Returns the remote identities as a raw List.
	 */
	public List getIdentities()
	  throws ServiceException, RemoteException
	{
	    try
	    {
	      Object result = this.ref.invoke(this, $method_getIdentities_62, null, 3284329200960785564L);
	      return (List)result;
	    }
	    catch (RuntimeException e)
	    {
	      throw e;
	    }
	    catch (RemoteException e)
	    {
	      throw e;
	    }
	    catch (ServiceException e)
	    {
	      throw e;
	    }
	    catch (Exception e)
	    {
	      throw new UnexpectedException("undeclared checked exception", e);
	    }
	}

	/**
	 * Forwards one name and returns the result cast to MetadataInterface. A missing item comes
	 * back as whatever the remote side returns, null included.
	 */
	public MetadataInterface getItem(String name)
	  throws ServiceException, RemoteException
	{
	    try
	    {
	      Object result = this.ref.invoke(this, $method_getItem_63, new Object[] { name }, 4163538316302492373L);
	      return (MetadataInterface)result;
	    }
	    catch (RuntimeException e)
	    {
	      throw e;
	    }
	    catch (RemoteException e)
	    {
	      throw e;
	    }
	    catch (ServiceException e)
	    {
	      throw e;
	    }
	    catch (Exception e)
	    {
	      throw new UnexpectedException("undeclared checked exception", e);
	    }
	}

    /**
     * Sends the name and a Class object as arguments and casts the result to MetadataInterface;
     * the Class value is carried as an ordinary argument.
     */
    public MetadataInterface getItemByClass(String name, Class type)
      throws ServiceException, RemoteException
    {
        try
        {
          Object result = this.ref.invoke(this, $method_getItemByClass_64, new Object[] { name, type }, 1826641818706392452L);
          return (MetadataInterface)result;
        }
        catch (RuntimeException e)
        {
          throw e;
        }
        catch (RemoteException e)
        {
          throw e;
        }
        catch (ServiceException e)
        {
          throw e;
        }
        catch (Exception e)
        {
          throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Like getItemByClass, but the type is given as a String; name then type must stay in that
     * order.
     */
    public MetadataInterface getItemByType(String name, String type)
      throws ServiceException, RemoteException
    {
        try
        {
          Object result = this.ref.invoke(this, $method_getItemByType_65, new Object[] { name, type }, -3051022734743352874L);
          return (MetadataInterface)result;
        }
        catch (RuntimeException e)
        {
          throw e;
        }
        catch (RemoteException e)
        {
          throw e;
        }
        catch (ServiceException e)
        {
          throw e;
        }
        catch (Exception e)
        {
          throw new UnexpectedException("undeclared checked exception", e);
        }
    }

	/**
	 * Returns the folder's items as a raw List.
	 */
	public List getItems()
	  throws ServiceException, RemoteException
	{
	    try
	    {
	      Object result = this.ref.invoke(this, $method_getItems_66, null, -5479756850677035350L);
	      return (List)result;
	    }
	    catch (RuntimeException e)
	    {
	      throw e;
	    }
	    catch (RemoteException e)
	    {
	      throw e;
	    }
	    catch (ServiceException e)
	    {
	      throw e;
	    }
	    catch (Exception e)
	    {
	      throw new UnexpectedException("undeclared checked exception", e);
	    }
	}

	/**
	 * Sends a Class object as the only argument and returns the raw List.
	 */
	public List getItemsByClass(Class type)
	  throws ServiceException, RemoteException
	{
	    try
	    {
	      Object result = this.ref.invoke(this, $method_getItemsByClass_67, new Object[] { type }, -8715157264329806954L);
	      return (List)result;
	    }
	    catch (RuntimeException e)
	    {
	      throw e;
	    }
	    catch (RemoteException e)
	    {
	      throw e;
	    }
	    catch (ServiceException e)
	    {
	      throw e;
	    }
	    catch (Exception e)
	    {
	      throw new UnexpectedException("undeclared checked exception", e);
	    }
	}

	/**
	 * Sends the type string and returns the raw List the remote side produced.
	 */
	public List getItemsByType(String type)
	  throws ServiceException, RemoteException
	{
	    try
	    {
	      Object result = this.ref.invoke(this, $method_getItemsByType_68, new Object[] { type }, 6864106479745156699L);
	      return (List)result;
	    }
	    catch (RuntimeException e)
	    {
	      throw e;
	    }
	    catch (RemoteException e)
	    {
	      throw e;
	    }
	    catch (ServiceException e)
	    {
	      throw e;
	    }
	    catch (Exception e)
	    {
	      throw new UnexpectedException("undeclared checked exception", e);
	    }
	}

	/**
	 * Returns the keywords as a raw List; only RemoteException is declared.
	 */
	public List getKeywords()
	  throws RemoteException
	{
	    try
	    {
	      Object result = this.ref.invoke(this, $method_getKeywords_69, null, -232382517811083357L);
	      return (List)result;
	    }
	    catch (RuntimeException e)
	    {
	      throw e;
	    }
	    catch (RemoteException e)
	    {
	      throw e;
	    }
	    catch (Exception e)
	    {
	      throw new UnexpectedException("undeclared checked exception", e);
	    }
	}

	/**
	 * Sends the role string and returns the result cast to String; only RemoteException is
	 * declared.
	 */
	public String getLifecycleParticipant(String role)
	  throws RemoteException
	{
	    try
	    {
	      Object result = this.ref.invoke(this, $method_getLifecycleParticipant_70, new Object[] { role }, -6760972756490033356L);
	      return (String)result;
	    }
	    catch (RuntimeException e)
	    {
	      throw e;
	    }
	    catch (RemoteException e)
	    {
	      throw e;
	    }
	    catch (Exception e)
	    {
	      throw new UnexpectedException("undeclared checked exception", e);
	    }
	}

	/**
	 * Returns the participants as a raw List; only RemoteException is declared.
	 */
	public List getLifecycleParticipants()
	  throws RemoteException
	{
	    try
	    {
	      Object result = this.ref.invoke(this, $method_getLifecycleParticipants_71, null, -935658904271165197L);
	      return (List)result;
	    }
	    catch (RuntimeException e)
	    {
	      throw e;
	    }
	    catch (RemoteException e)
	    {
	      throw e;
	    }
	    catch (Exception e)
	    {
	      throw new UnexpectedException("undeclared checked exception", e);
	    }
	}

    /**
     * Sends the key and returns the value cast to String; ServiceException is rethrown unchanged.
     */
    public String getMMAttribute(String key)
      throws ServiceException, RemoteException
    {
        try
        {
          Object result = this.ref.invoke(this, $method_getMMAttribute_72, new Object[] { key }, 8535787158898804190L);
          return (String)result;
        }
        catch (RuntimeException e)
        {
          throw e;
        }
        catch (RemoteException e)
        {
          throw e;
        }
        catch (ServiceException e)
        {
          throw e;
        }
        catch (Exception e)
        {
          throw new UnexpectedException("undeclared checked exception", e);
        }
    }

	/**
	 * Returns the remote map as a raw Map.
	 */
	public Map getMMAttributes()
	  throws ServiceException, RemoteException
	{
	    try
	    {
	      Object result = this.ref.invoke(this, $method_getMMAttributes_73, null, 8995795646770976036L);
	      return (Map)result;
	    }
	    catch (RuntimeException e)
	    {
	      throw e;
	    }
	    catch (RemoteException e)
	    {
	      throw e;
	    }
	    catch (ServiceException e)
	    {
	      throw e;
	    }
	    catch (Exception e)
	    {
	      throw new UnexpectedException("undeclared checked exception", e);
	    }
	}

    /**
     * No-argument overload, forwarded with $method_getMMPath_74 and a null argument array.
     */
    public String getMMPath()
      throws ServiceException, RemoteException
    {
        try
        {
          Object result = this.ref.invoke(this, $method_getMMPath_74, null, 7160793460500681065L);
          return (String)result;
        }
        catch (RuntimeException e)
        {
          throw e;
        }
        catch (RemoteException e)
        {
          throw e;
        }
        catch (ServiceException e)
        {
          throw e;
        }
        catch (Exception e)
        {
          throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * One-argument overload using $method_getMMPath_75. Unlike the no-argument form it declares
     * only RemoteException, so only that and unchecked exceptions pass through unwrapped.
     */
    public String getMMPath(String name)
      throws RemoteException
    {
        try
        {
          Object result = this.ref.invoke(this, $method_getMMPath_75, new Object[] { name }, 2975879766245060420L);
          return (String)result;
        }
        catch (RuntimeException e)
        {
          throw e;
        }
        catch (RemoteException e)
        {
          throw e;
        }
        catch (Exception e)
        {
          throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Returns the remote user-attribute map as a raw Map.
     */
    public Map getMMUserAttributes()
      throws ServiceException, RemoteException
    {
        try
        {
          Object result = this.ref.invoke(this, $method_getMMUserAttributes_76, null, 7167995970191445370L);
          return (Map)result;
        }
        catch (RuntimeException e)
        {
          throw e;
        }
        catch (RemoteException e)
        {
          throw e;
        }
        catch (ServiceException e)
        {
          throw e;
        }
        catch (Exception e)
        {
          throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Returns the remote value cast to MilestoneActionType. A value of another type raises
     * ClassCastException through the RuntimeException catch.
     */
    public MilestoneActionType getMilestoneActionType()
    	throws RemoteException
    {
        try
        {
          Object result = this.ref.invoke(this, $method_getMilestoneActionType_77, null, 8142349111409701355L);
          return (MilestoneActionType)result;
        }
        catch (RuntimeException e)
        {
          throw e;
        }
        catch (RemoteException e)
        {
          throw e;
        }
        catch (Exception e)
        {
          throw new UnexpectedException("undeclared checked exception", e);
        }
    }

	/**
	 * Returns the modification date cast to Date; ServiceException has its own rethrow.
	 */
	public Date getModifyDate()
	  throws ServiceException, RemoteException
	{
	    try
	    {
	      Object result = this.ref.invoke(this, $method_getModifyDate_78, null, -6340275859991883193L);
	      return (Date)result;
	    }
	    catch (RuntimeException e)
	    {
	      throw e;
	    }
	    catch (RemoteException e)
	    {
	      throw e;
	    }
	    catch (ServiceException e)
	    {
	      throw e;
	    }
	    catch (Exception e)
	    {
	      throw new UnexpectedException("undeclared checked exception", e);
	    }
	}

	/**
	 * Returns the name cast to String; only RemoteException is declared, so other checked
	 * exceptions are wrapped.
	 */
	public String getName()
		throws RemoteException

    {
        try
        {
          Object result = this.ref.invoke(this, $method_getName_79, null, 6317137956467216454L);
          return (String)result;
        }
        catch (RuntimeException e)
        {
          throw e;
        }
        catch (RemoteException e)
        {
          throw e;
        }
        catch (Exception e)
        {
          throw new UnexpectedException("undeclared checked exception", e);
        }

    }

	/**
	 * Declared after the static block that assigns it. Assigning a static field by simple name
	 * before its declaration is legal, and because this declaration has no initializer nothing
	 * resets it. An initializer such as = null here would run after the static block and clear the
	 * Method.
	 */
	private static Method $method_getUserProperties_113;

	private static Method $method_getVersion_114;

	private static Method $method_getWeight_115;

	private static Method $method_hasApproved_116;

	private static Method $method_haveDependenciesBeenCompleted_117;

	private static Method $method_isAbleToApprove_118;

	private static Method $method_isAuthorized_119;

	private static Method $method_isLoggingEnabled_120;

	/**
	 * Returns the remote notes as a raw List.
	 */
	public List getNote()
			throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getNote_80,
					null, 5211786214878768372L);
			return ((List) (result));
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
	 * Returns the notes as one String produced by the remote side.
	 */
	public String getNoteAsString()
			throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getNoteAsString_81,
					null, -2232222822509168669L);
			return ((String) (result));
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
	 * Returns the owner cast to String; only RemoteException is declared.
	 */
	public String getOwner()
			throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getOwner_82,
					null, 6336215406482676905L);
			return ((String) (result));
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Forwards the FolderInterface getParent call and casts the result to FolderInterface. A null
	 * result is returned as null.
	 */
	public FolderInterface getParent()
			throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getParent_83,
					null, -2900055588143422843L);
			return ((FolderInterface) (result));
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
	 * Sends the name and returns the result cast to String.
	 */
	public String getParentPath(String name)
			throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getParentPath_84,
					new Object[]{name}, 7561765735949755548L);
			return ((String) (result));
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
	 * Returns the remote parents as a raw List.
	 */
	public List getParents()
			throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getParents_85,
					null, -571488120429575443L);
			return ((List) (result));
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
	 * No-argument getPath through the FolderInterface Method _86; only RemoteException is
	 * declared.
	 */
	public String getPath()
			throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getPath_86,
					null, -5251162632552855607L);
			return ((String) (result));
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * String overload of getPath using _87; unlike the no-argument form it also rethrows
	 * ServiceException.
	 */
	public String getPath(String name)
			throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getPath_87,
					new Object[]{name}, -7796083542636641799L);
			return ((String) (result));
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
	 * No-argument getPathUrl through _88, with the result cast to PathUrl. IllegalStateException
	 * is unchecked and passes through the RuntimeException catch.
	 */
	public PathUrl getPathUrl()
			throws ServiceException, IllegalStateException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getPathUrl_88,
					null, -5852690016123371910L);
			return ((PathUrl) (result));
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
	 * Single-name overload of getPathUrl using _89; the result is cast to PathUrl.
	 */
	public PathUrl getPathUrl(String name)
			throws ServiceException, IllegalStateException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getPathUrl_89,
					new Object[]{name}, 1313704443948581275L);
			return ((PathUrl) (result));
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
	 * Sends the name and returns the remote paths as a raw List.
	 */
	public List getPaths(String name)
			throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getPaths_90,
					new Object[]{name}, 4691299650759510396L);
			return ((List) (result));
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
	 * Sends identity then permission and casts the result to PermissionInterface. The order
	 * matches the Method resolved with IdentityInterface, PermissionInterface.
	 */
	public PermissionInterface getPermission(
			IdentityInterface identity,
			PermissionInterface permission)
			throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getPermission_91,
					new Object[]{identity, permission}, -3552837499407280324L);
			return ((PermissionInterface) (result));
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
	 * Single-identity overload using _92, returning a raw List.
	 */
	public List getPermissions(IdentityInterface identity)
			throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getPermissions_92,
					new Object[]{identity}, -1111078348527248939L);
			return ((List) (result));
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
	 * Two-argument overload using _93. The String array is sent as one array element, not spread
	 * into separate arguments.
	 */
	public List getPermissions(
			IdentityInterface identity,
			String[] names)
			throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getPermissions_93,
					new Object[]{identity, names}, 2644692351012011472L);
			return ((List) (result));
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
	 * Returns the remote value cast to Date; only RemoteException is declared.
	 */
	public Date getPlannedCompletionDate()
			throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getPlannedCompletionDate_94,
					null, 2521735668865116653L);
			return ((Date) (result));
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Returns the previous version names as a raw List.
	 */
	public List getPreviousVersionNames()
			throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getPreviousVersionNames_95,
					null, 7204703858847556635L);
			return ((List) (result));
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
	 * Returns the remote properties as a raw Map. The throws clause lists RemoteException first,
	 * but the catch order, not the declaration order, decides the handling.
	 */
	public Map getProperties()
			throws RemoteException, ServiceException {
		try {
			Object result = ref.invoke(this, $method_getProperties_96,
					null, -1106738996309419255L);
			return ((Map) (result));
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
	 * Returns the template name cast to String; only RemoteException is declared.
	 */
	public String getPropertyTemplateName()
			throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getPropertyTemplateName_97,
					null, -362215203901184215L);
			return ((String) (result));
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Returns the remarks as a raw List.
	 */
	public List getRemarksList()
			throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getRemarksList_98,
					null, -2226885436011130726L);
			return ((List) (result));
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
	 * Returns the remote id cast to String; only RemoteException is declared.
	 */
	public String getReposId()
			throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getReposId_99,
					null, -6821354962582609225L);
			return ((String) (result));
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Returns the remote key cast to String; ServiceException is rethrown unchanged.
	 */
	public String getReposKey()
			throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getReposKey_100,
					null, -129831054376263649L);
			return ((String) (result));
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
	 * Returns the result cast to RepositoryInterface; only RemoteException is declared.
	 */
	public RepositoryInterface getRepository()
			throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getRepository_101,
					null, -111660984176700213L);
			return ((RepositoryInterface) (result));
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * The cast to Object has no effect; the remote result is returned as received, whatever its
	 * type.
	 */
	public Object getRepositoryEntity()
			throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getRepositoryEntity_102,
					null, 7600504658432399519L);
			return ((Object) (result));
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Returns the required approvers as a raw List; only RemoteException is declared.
	 */
	public List getRequiredApprovers()
			throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getRequiredApprovers_103,
					null, 5022933314043990032L);
			return ((List) (result));
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Returns the remote value cast to Status; a value of another type raises ClassCastException.
	 */
	public Status getStatus()
			throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getStatus_104,
					null, -7075796328688087551L);
			return ((Status) (result));
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Sends the name and casts the result to FolderInterface; a null result is returned as null.
	 */
	public FolderInterface getSubfolder(String name)
			throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getSubfolder_105,
					new Object[]{name}, 311806701885225692L);
			return ((FolderInterface) (result));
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
	 * No-argument getSubfolders using the FolderInterface Method _106.
	 */
	public List getSubfolders()
			throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getSubfolders_106,
					null, -137746283044323391L);
			return ((List) (result));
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
	 * Boolean overload using _107 from MMFolderInterface; the flag is boxed with new Boolean.
	 */
	public List getSubfolders(boolean recursive)
			throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getSubfolders_107,
					new Object[]{new Boolean(recursive)}, -4451292950316998623L);
			return ((List) (result));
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
	 * Returns Integer, so a null task id reaches the caller as null instead of failing on
	 * unboxing.
	 */
	public Integer getTaskId()
			throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getTaskId_108,
					null, -7267543332937632630L);
			return ((Integer) (result));
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Returns the result cast to Reader. ServiceException, FileNotFoundException and
	 * UnsupportedEncodingException each have a rethrow, so all three reach the caller with their
	 * own types.
	 */
	public Reader getTextAttachment(String name)
			throws ServiceException, FileNotFoundException, UnsupportedEncodingException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getTextAttachment_109,
					new Object[]{name}, 7208091939597851572L);
			return ((Reader) (result));
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (FileNotFoundException e) {
			throw e;
		} catch (UnsupportedEncodingException e) {
			// UnsupportedEncodingException is declared, so it is rethrown here rather than being
			// wrapped by the catch (Exception) below.
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Same exception handling as getTextAttachment, using the getTextFile Method and hash; the
	 * result is cast to Reader.
	 */
	public Reader getTextFile(String name)
			throws ServiceException, FileNotFoundException, UnsupportedEncodingException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getTextFile_110,
					new Object[]{name}, 7376027017139659472L);
			return ((Reader) (result));
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (FileNotFoundException e) {
			throw e;
		} catch (UnsupportedEncodingException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Returns a primitive int, so the remote Integer has to be unboxed.
	 */
	public int getTrackingId()
			throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getTrackingId_111,
					null, -525969323502907592L);
			// If the remote side returns null, intValue() throws NullPointerException inside the
			// try, and the RuntimeException catch rethrows it. For example, a remote value of 42
			// arrives as Integer 42 and is returned as int 42.
			return ((Integer) (result)).intValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Returns the type cast to String; only RemoteException is declared.
	 */
	public String getType()
			throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getType_112,
					null, 6339767745089472097L);
			return ((String) (result));
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Returns the user properties as a raw Map.
	 */
	public Map getUserProperties()
			throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getUserProperties_113,
					null, -3820836364472106488L);
			return ((Map) (result));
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
	 * Sends the version name and casts the result to MetadataInterface. A null result is returned
	 * as null.
	 */
	public MetadataInterface getVersion(String name)
			throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getVersion_114,
					new Object[]{name}, -7387317183264214761L);
			return ((MetadataInterface) (result));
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
	 * Returns Integer, so a null weight passes through unchanged.
	 */
	public Integer getWeight()
			throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getWeight_115,
					null, -3730931106289128804L);
			return ((Integer) (result));
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Sends the user and unboxes the Boolean result. A null result would throw
	 * NullPointerException from booleanValue(), which is rethrown unwrapped.
	 */
	public boolean hasApproved(String user)
			throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_hasApproved_116,
					new Object[]{user}, 918319252152199029L);
			return ((Boolean) (result)).booleanValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Zero-argument call whose Boolean result is unboxed to boolean. ServiceException and
	 * RemoteException have their own rethrow clauses.
	 */
	public boolean haveDependenciesBeenCompleted()
			throws DependencyException, ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_haveDependenciesBeenCompleted_117,
					null, 7012596336690059855L);
			return ((Boolean) (result)).booleanValue();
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
	 * Same Boolean unboxing as hasApproved, using the isAbleToApprove Method and hash.
	 */
	public boolean isAbleToApprove(String user)
			throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_isAbleToApprove_118,
					new Object[]{user}, 393080356024515012L);
			return ((Boolean) (result)).booleanValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Sends the permission string and unboxes the Boolean result; ServiceException is rethrown
	 * unchanged.
	 */
	public boolean isAuthorized(String permission)
			throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_isAuthorized_119,
					new Object[]{permission}, -7458754144697034750L);
			return ((Boolean) (result)).booleanValue();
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
	 * Boxes the int level with new Integer, then sends it with the name; the Boolean result is
	 * unboxed. For example, level 3 and name "x" travel as the array {Integer 3, "x"}.
	 */
	public boolean isLoggingEnabled(
			int level,
			String name)
			throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_isLoggingEnabled_120,
					new Object[]{new Integer(level), name}, 2969419144513885340L);
			return ((Boolean) (result)).booleanValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

    /**
     * Another group of Method fields declared after the static block. Like the fields above it,
     * each has no initializer, so the values assigned in the static block are kept.
     */
    private static Method $method_logMessage_121;

    private static Method $method_makeSubfolder_122;

    private static Method $method_mapNameToFilesystem_123;

    private static Method $method_mapUrlToFilesystem_124;

    private static Method $method_moveTo_125;

    private static Method $method_newServiceObject_126;

    private static Method $method_refresh_127;

    private static Method $method_removeAccessControl_128;

    private static Method $method_removeApprover_129;

    private static Method $method_removeAssociation_130;

    private static Method $method_removeDependencies_131;

    private static Method $method_removeExtension_132;

    private static Method $method_removeItem_133;

    private static Method $method_removeKeyword_134;

    private static Method $method_removePermissions_135;

    private static Method $method_removeSubfolder_136;

    private static Method $method_removeUserAttribute_137;

    private static Method $method_rollback_138;

    private static Method $method_setAttribute_139;

    private static Method $method_setAttributes_140;

    private static Method $method_setDescription_141;

    private static Method $method_setFolderType_142;

    private static Method $method_setGUID_143;

    private static Method $method_setGeneralProperties_144;

    private static Method $method_setKeywords_145;

    private static Method $method_setMMAttribute_146;

    private static Method $method_setMMAttributes_147;

    private static Method $method_setMMUserAttributes_148;

    private static Method $method_setName_149;

    private static Method $method_setOwner_150;

    private static Method $method_setPermission_151;

    private static Method $method_setProperties_152;

    private static Method $method_setRemarksList_153;

    private static Method $method_setRepository_154;

    private static Method $method_setUserProperties_155;

    private static Method $method_startTransaction_156;

    private static Method $method_transactionEvent_157;

    private static Method $method_unapproveCompletion_158;

    private static Method $method_uncheckout_159;

    private static Method $method_update_160;

    private static Method $method_version_161;

    /**
     * Boxes the level, then sends level, category, remark and cause in the declared order. The
     * cause is carried as an ordinary argument and may be null.
     */
    public void logMessage(int level, String category, String remark, Throwable cause) throws RemoteException {
        try {
            this.ref.invoke(this, $method_logMessage_121, new Object[]{new Integer(level), category, remark, cause}, 906756488655417102L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (Exception e3) {
            throw new UnexpectedException("undeclared checked exception", e3);
        }
    }

    public FolderInterface makeSubfolder(String name) throws ServiceException, RemoteException {
        try {
            // The result is cast inline and returned. A null result is returned as null, and a
            // result of another type raises ClassCastException through the RuntimeException catch.
            return (FolderInterface) this.ref.invoke(this, $method_makeSubfolder_122, new Object[]{name}, -1592719522784438389L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Boxes urlType with new Integer and sends it with the two strings. IllegalArgumentException
     * is unchecked and passes through the RuntimeException catch.
     */
    public String mapNameToFilesystem(int urlType, String filesystemName, String path) throws IllegalArgumentException, RemoteException {
        try {
            return (String) this.ref.invoke(this, $method_mapNameToFilesystem_123, new Object[]{new Integer(urlType), filesystemName, path}, -2603739859729675193L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (Exception e3) {
            throw new UnexpectedException("undeclared checked exception", e3);
        }
    }

    /**
     * Same argument layout as mapNameToFilesystem, but ServiceException is also declared and
     * rethrown unchanged.
     */
    public String mapUrlToFilesystem(int urlType, String url, String path) throws ServiceException, IllegalArgumentException, RemoteException {
        try {
            return (String) this.ref.invoke(this, $method_mapUrlToFilesystem_124, new Object[]{new Integer(urlType), url, path}, 6144668774629123352L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Forwards the destination folder as the only argument; nothing is returned.
     */
    public void moveTo(FolderInterface newParentFolder) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_moveTo_125, new Object[]{newParentFolder}, 7580459055171175779L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Returns the remote result with no cast. The (Object[]) cast on null only marks it as the
     * argument array and behaves the same as the bare null used in earlier methods.
     */
    public Object newServiceObject() throws ServiceException, RemoteException {
        try {
            return this.ref.invoke(this, $method_newServiceObject_126, (Object[]) null, -1437652691020425890L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Forwards the zero-argument refresh; no local state exists for it to update.
     */
    public void refresh() throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_refresh_127, (Object[]) null, -1839555486148286050L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Forwards the entry to removeAccessControl, mirroring addAccessControl's single-argument
     * layout.
     */
    public void removeAccessControl(AccessControlEntryInterface entry) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_removeAccessControl_128, new Object[]{entry}, -1862049023385373997L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Sends the user name as the only argument; nothing is returned.
     */
    public void removeApprover(String userName) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_removeApprover_129, new Object[]{userName}, 2704717728910673217L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Forwards the item to removeAssociation, mirroring addAssociation.
     */
    public void removeAssociation(MetadataInterface item) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_removeAssociation_130, new Object[]{item}, -8758338492709473604L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Forwards the dependency list as one argument, mirroring addDependencies.
     */
    public void removeDependencies(List dependencies) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_removeDependencies_131, new Object[]{dependencies}, 2140801799597938301L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Forwards the extension name as the single argument.
     */
    public void removeExtension(String extension) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_removeExtension_132, new Object[]{extension}, -2243322018182452874L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Forwards the item to the FolderInterface removeItem operation.
     */
    public void removeItem(MetadataInterface item) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_removeItem_133, new Object[]{item}, 6453807741325920756L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Declares only RemoteException, so unlike addKeyword there is no ServiceException catch; any
     * other checked exception is wrapped in UnexpectedException.
     */
    public void removeKeyword(String keyword) throws RemoteException {
        try {
            this.ref.invoke(this, $method_removeKeyword_134, new Object[]{keyword}, -2945422562335956220L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (Exception e3) {
            throw new UnexpectedException("undeclared checked exception", e3);
        }
    }

    /**
     * Sends identities then permissions. Both are List, so the order must match the remote
     * signature by hand, as in addPermissions.
     */
    public void removePermissions(List identities, List permissions) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_removePermissions_135, new Object[]{identities, permissions}, -1430451686368349931L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Forwards the subfolder name as the single argument.
     */
    public void removeSubfolder(String name) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_removeSubfolder_136, new Object[]{name}, -740700155480035133L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Forwards the attribute name to removeUserAttribute.
     */
    public void removeUserAttribute(String name) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_removeUserAttribute_137, new Object[]{name}, 8882137528149707820L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Forwards the zero-argument rollback; ServiceException is rethrown unchanged.
     */
    public void rollback() throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_rollback_138, (Object[]) null, -2202008398766919932L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Sends name then value. As with addAttribute, both are String, so only the order tells them
     * apart.
     */
    public void setAttribute(String name, String value) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setAttribute_139, new Object[]{name, value}, -2458388572954640062L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Forwards the whole map as one argument; nothing is merged or checked locally.
     */
    public void setAttributes(Map attributes) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setAttributes_140, new Object[]{attributes}, 8200640145628384533L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Declares only RemoteException, so only that and unchecked exceptions are rethrown as they
     * are.
     */
    public void setDescription(String description) throws RemoteException {
        try {
            this.ref.invoke(this, $method_setDescription_141, new Object[]{description}, 1187524813690193809L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (Exception e3) {
            throw new UnexpectedException("undeclared checked exception", e3);
        }
    }

    /**
     * Forwards the folder type string as the single argument.
     */
    public void setFolderType(String folderType) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setFolderType_142, new Object[]{folderType}, -7787676360753664499L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * IllegalStateException is unchecked and passes through the RuntimeException catch; no other
     * checked exception besides RemoteException is rethrown unchanged.
     */
    public void setGUID(String GUID) throws IllegalStateException, RemoteException {
        try {
            this.ref.invoke(this, $method_setGUID_143, new Object[]{GUID}, -8022097097633271269L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (Exception e3) {
            throw new UnexpectedException("undeclared checked exception", e3);
        }
    }

    /**
     * Forwards the map using the Method resolved through MMMetadataInterface.
     */
    public void setGeneralProperties(Map generalProperties) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setGeneralProperties_144, new Object[]{generalProperties}, -2076829255794239846L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Forwards the keyword list as one argument.
     */
    public void setKeywords(List keywords) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setKeywords_145, new Object[]{keywords}, -1309350114524522354L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Sends name then value, mirroring getMMAttribute's key lookup in the other direction.
     */
    public void setMMAttribute(String name, String value) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setMMAttribute_146, new Object[]{name, value}, 1997335002187127042L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Forwards the attribute map as one argument.
     */
    public void setMMAttributes(Map attributes) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setMMAttributes_147, new Object[]{attributes}, -3453512166758049412L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Forwards the user-attribute map as one argument.
     */
    public void setMMUserAttributes(Map attributes) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setMMUserAttributes_148, new Object[]{attributes}, -6103154828678073158L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Sends the new name as the only argument; only RemoteException is declared.
     */
    public void setName(String name) throws RemoteException {
        try {
            this.ref.invoke(this, $method_setName_149, new Object[]{name}, 1344297395548290975L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (Exception e3) {
            throw new UnexpectedException("undeclared checked exception", e3);
        }
    }

    /**
     * Sends the owner string as the only argument; ServiceException is rethrown unchanged.
     */
    public void setOwner(String owner) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setOwner_150, new Object[]{owner}, -5252102759142200383L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Sends identity then permission, the same order getPermission uses.
     */
    public void setPermission(IdentityInterface identity, PermissionInterface permission) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setPermission_151, new Object[]{identity, permission}, 3407969378909405818L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Forwards the properties map; the throws-clause order does not affect the catch handling.
     */
    public void setProperties(Map properties) throws RemoteException, ServiceException {
        try {
            this.ref.invoke(this, $method_setProperties_152, new Object[]{properties}, -4406590306618415332L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Forwards the remarks list as one argument.
     */
    public void setRemarksList(List remarks) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setRemarksList_153, new Object[]{remarks}, 3751382643998809091L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Forwards the repository as the single argument. IllegalStateException is unchecked and is
     * rethrown by the RuntimeException catch.
     */
    public void setRepository(RepositoryInterface rep) throws IllegalStateException, RemoteException {
        try {
            this.ref.invoke(this, $method_setRepository_154, new Object[]{rep}, -590793409437549854L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (Exception e3) {
            throw new UnexpectedException("undeclared checked exception", e3);
        }
    }

    /**
     * Forwards the user-properties map as one argument.
     */
    public void setUserProperties(Map userProperties) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setUserProperties_155, new Object[]{userProperties}, -2239297007928827940L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    public MetadataInterface startTransaction() throws ServiceException, RemoteException {
        try {
            // Casts the result to MetadataInterface inline; a null result is returned as null.
            return (MetadataInterface) this.ref.invoke(this, $method_startTransaction_156, (Object[]) null, -689457942801763159L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Declares only RemoteException, so any other checked exception from the call is wrapped in
     * UnexpectedException.
     */
    public void transactionEvent(MetadataInterface item) throws RemoteException {
        try {
            this.ref.invoke(this, $method_transactionEvent_157, new Object[]{item}, 8887735454357848532L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (Exception e3) {
            throw new UnexpectedException("undeclared checked exception", e3);
        }
    }

    /**
     * Forwards the string to unapproveCompletion, mirroring approveCompletion.
     */
    public void unapproveCompletion(String completion) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_unapproveCompletion_158, new Object[]{completion}, 456146339474016957L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Forwards the zero-argument uncheckout; ServiceException is rethrown unchanged.
     */
    public void uncheckout() throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_uncheckout_159, (Object[]) null, -5716341387863267811L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Forwards the zero-argument update through its own Method and hash.
     */
    public void update() throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_update_160, (Object[]) null, 1280084423979775606L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Forwards the zero-argument version call and discards the void result.
     */
    public void version() throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_version_161, (Object[]) null, 8832550225779068552L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }
}
