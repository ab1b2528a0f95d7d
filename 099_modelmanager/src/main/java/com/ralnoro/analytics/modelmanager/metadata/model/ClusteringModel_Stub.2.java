package com.ralnoro.analytics.modelmanager.metadata.model;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.server.RemoteStub;

/**
 * Client-side RMI stub for ClusteringModel. It implements each remote interface of the model, so a
 * client can cast it to any of them. The static Method fields record, for every remote operation,
 * the interface that declares it and its exact parameter list.
 */
public final class ClusteringModel_Stub extends RemoteStub implements ClusteringModelInterface, AnalyticalModelInterface, MMFolderInterface, FolderInterface, MetadataInterface, Remote
{

    /**
     * Chooses between the two RemoteRef.invoke forms. It starts false, and it ends up true only
     * when the probe and every lookup in the static block complete without NoSuchMethodException.
     */
    private static boolean useNewInvoke = false;
    /**
     * One cached Method per remote operation, filled once by the static block. The numeric suffix
     * is a running index that follows the alphabetical order of the method names. It is the only
     * thing that keeps same-named overloads apart in the field names; the parameter types passed
     * to getMethod decide which overload each field actually holds.
     */
    private static Method $method_add_0;
    private static Method $method_addAccessControl_1;
    private static Method $method_addAssociation_2;
    private static Method $method_addAttribute_3;
    private static Method $method_addAttributes_4;
    private static Method $method_addBinaryAttachment_5;
    private static Method $method_addBinaryFile_6;
    private static Method $method_addExtension_7;
    private static Method $method_addFileElement_8;
    private static Method $method_addFileElement_9;
    private static Method $method_addHistory_10;
    private static Method $method_addItem_11;
    private static Method $method_addKeyword_12;
    private static Method $method_addModelBinaryDoc_13;
    private static Method $method_addModelInput_14;
    private static Method $method_addModelOutput_15;
    private static Method $method_addModelTarget_16;
    private static Method $method_addModelTextDoc_17;
    private static Method $method_addNewItem_18;
    private static Method $method_addNote_19;
    private static Method $method_addPermissions_20;
    private static Method $method_addRemark_21;
    private static Method $method_addScoreCode_22;
    private static Method $method_addSubfolder_23;
    private static Method $method_addTextAttachment_24;
    private static Method $method_addTextFile_25;
    private static Method $method_addTransactionListener_26;
    private static Method $method_addUserBinaryDoc_27;
    private static Method $method_addUserTextDoc_28;
    private static Method $method_checkin_29;
    private static Method $method_checkout_30;
    private static Method $method_commit_31;
    private static Method $method_copyTo_32;
    private static Method $method_delete_33;
    private static Method $method_deleteAttribute_34;
    private static Method $method_deleteAttributes_35;
    private static Method $method_deleteItem_36;
    private static Method $method_deleteSubfolder_37;
    private static Method $method_findParentLifecycle_38;
    private static Method $method_findParentProject_39;
    private static Method $method_findParentVersion_40;
    private static Method $method_generatePostCode_41;
    private static Method $method_generatePreCode_42;
    private static Method $method_generateResultPackage_43;
    private static Method $method_generateScoreCode_44;
    private static Method $method_generateScoreCode_45;
    private static Method $method_generateScoreCode_46;
    private static Method $method_generateScoreCode_47;
    private static Method $method_generateScoreCode_48;
    private static Method $method_generateScoreCode_49;
    private static Method $method_getAccessControls_50;
    private static Method $method_getAssociatedObjects_51;
    private static Method $method_getAttachmentContent_52;
    private static Method $method_getAttribute_53;
    private static Method $method_getAttributes_54;
    private static Method $method_getBinaryAttachment_55;
    private static Method $method_getBinaryFile_56;
    private static Method $method_getComparator_57;
    private static Method $method_getContent_58;
    private static Method $method_getContentItems_59;
    private static Method $method_getCopyFrom_60;
    private static Method $method_getCreateDate_61;
    private static Method $method_getDefaultIDS_62;
    private static Method $method_getDefaultNDS_63;
    private static Method $method_getDefaultODS_64;
    private static Method $method_getDefaultRDS_65;
    private static Method $method_getDefaultTDS_66;
    private static Method $method_getDescription_67;
    private static Method $method_getEntityKey_68;
    private static Method $method_getEntityURL_69;
    private static Method $method_getExpirationDate_70;
    private static Method $method_getExtensions_71;
    private static Method $method_getFolderType_72;
    private static Method $method_getGUID_73;
    private static Method $method_getGeneralProperties_74;
    private static Method $method_getHistory_75;
    private static Method $method_getHistoryAsString_76;
    private static Method $method_getIdentities_77;
    private static Method $method_getItem_78;
    private static Method $method_getItemByClass_79;
    private static Method $method_getItemByType_80;
    private static Method $method_getItems_81;
    private static Method $method_getItemsByClass_82;
    private static Method $method_getItemsByType_83;
    private static Method $method_getKeywords_84;
    private static Method $method_getMMAttribute_85;
    private static Method $method_getMMAttributes_86;
    private static Method $method_getMMPath_87;
    private static Method $method_getMMPath_88;
    private static Method $method_getMMUserAttributes_89;
    private static Method $method_getModelAlgorithm_90;
    private static Method $method_getModelDocument_91;
    private static Method $method_getModelFunction_92;
    private static Method $method_getModelInput_93;
    private static Method $method_getModelInputAsStream_94;
    private static Method $method_getModelLabel_95;
    private static Method $method_getModelOutput_96;
    private static Method $method_getModelOutputAsStream_97;
    private static Method $method_getModelPostCodeAsStream_98;
    private static Method $method_getModelProjectVarMap_99;
    private static Method $method_getModelTarget_100;
    private static Method $method_getModelTargetAsStream_101;
    private static Method $method_getModelTemplateName_102;
    private static Method $method_getModelTool_103;
    private static Method $method_getModeler_104;
    private static Method $method_getModifyDate_105;
    private static Method $method_getName_106;
    private static Method $method_getNote_107;
    private static Method $method_getNoteAsString_108;

    /**
     * Runs once, when the class is loaded. A signature here that does not match its interface
     * surfaces as NoSuchMethodException at load time, not when the method is later called.
     */
    static
    {
        // The probe has to stay first in this block. If it fails, none of the lookups after it
        // run.
        try
        {
            // RemoteRef.invoke(Remote, Method, Object[], long) only exists in the newer RMI stub protocol
            Class remoteRefClass = (class$java$rmi$server$RemoteRef == null ? class$java$rmi$server$RemoteRef = class$("java.rmi.server.RemoteRef") : class$java$rmi$server$RemoteRef);
            // Probe for the four-argument invoke. getMethod throws NoSuchMethodException when that
            // overload is absent. Control then jumps straight to the catch, skips every lookup
            // below, and leaves all the Method fields null. Long.TYPE is the primitive long;
            // Long.class would not match a long parameter, so the probe would never succeed.
            remoteRefClass.getMethod("invoke", new Class[] {
                        (class$java$rmi$Remote == null ? class$java$rmi$Remote = class$("java.rmi.Remote") : class$java$rmi$Remote),
                        (class$java$lang$reflect$Method == null ? class$java$lang$reflect$Method = class$("java.lang.reflect.Method") : class$java$lang$reflect$Method),
                        (array$Ljava$lang$Object == null ? array$Ljava$lang$Object = class$("[Ljava.lang.Object;") : array$Ljava$lang$Object),
                        Long.TYPE
                });
            // Set right after the probe and before the per-method lookups. It stays true only if
            // every lookup below also succeeds. A single lookup whose name or parameter types do
            // not match its interface sends control to the catch, which clears the flag again.
            useNewInvoke = true;

            // An empty Class array selects the no-argument overload. getMethod matches parameter
            // types exactly and in order, with no widening or boxing, so each array must repeat
            // the declared types precisely.
            $method_add_0 = (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface).getMethod("add", new Class[] {
                });

            $method_addAccessControl_1 = (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface).getMethod("addAccessControl", new Class[] {
                        (class$com$sas$services$information$metadata$AccessControlEntryInterface == null ? class$com$sas$services$information$metadata$AccessControlEntryInterface = class$("com.ralnoro.services.information.metadata.AccessControlEntryInterface") : class$com$sas$services$information$metadata$AccessControlEntryInterface)
                });

            // The local Class variables only shorten later lookups. They are filled through the
            // same cached static fields as the inline ternaries, so both forms yield the same
            // Class object.
            Class mmfolderintclass = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface") : class$com$sas$analytics$modelmanager$metadata$MMFolderInterface);
            $method_addAssociation_2 = mmfolderintclass.getMethod("addAssociation", new Class[] {
                        (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface)
                });

            $method_addAttribute_3 = (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface).getMethod("addAttribute", new Class[] {
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String),
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String)
                });

            $method_addAttributes_4 = (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface).getMethod("addAttributes", new Class[] {
                        (class$java$util$Map == null ? class$java$util$Map = class$("java.util.Map") : class$java$util$Map)
                });

            $method_addBinaryAttachment_5 = mmfolderintclass.getMethod("addBinaryAttachment", new Class[] {
                        (class$com$sas$io$InputStreamAdapter == null ? class$com$sas$io$InputStreamAdapter = class$("com.ralnoro.io.InputStreamAdapter") : class$com$sas$io$InputStreamAdapter),
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String),
                        (class$java$util$Map == null ? class$java$util$Map = class$("java.util.Map") : class$java$util$Map)
                });

            // Boolean.TYPE stands for a primitive boolean parameter. Passing Boolean.class here
            // would fail to find the method.
            $method_addBinaryFile_6 = mmfolderintclass.getMethod("addBinaryFile", new Class[] {
                        (class$com$sas$io$InputStreamAdapter == null ? class$com$sas$io$InputStreamAdapter = class$("com.ralnoro.io.InputStreamAdapter") : class$com$sas$io$InputStreamAdapter),
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String),
                        Boolean.TYPE
                });

            $method_addExtension_7 = (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface).getMethod("addExtension", new Class[] {
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String),
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String),
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String)
                });

            Class analyticalClass = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface == null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface") : class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface);
            // addFileElement overload that takes an InputStreamAdapter. It must stay in the _8
            // field, apart from the ReaderAdapter overload below.
            $method_addFileElement_8 = analyticalClass.getMethod("addFileElement", new Class[] {
                        (class$com$sas$analytics$modelmanager$core$FileDescriptor == null ? class$com$sas$analytics$modelmanager$core$FileDescriptor = class$("com.ralnoro.analytics.modelmanager.core.FileDescriptor") : class$com$sas$analytics$modelmanager$core$FileDescriptor),
                        (class$com$sas$io$InputStreamAdapter == null ? class$com$sas$io$InputStreamAdapter = class$("com.ralnoro.io.InputStreamAdapter") : class$com$sas$io$InputStreamAdapter),
                        Boolean.TYPE
                });

            // addFileElement overload that takes a ReaderAdapter. Apart from the stream or reader,
            // its parameter list is the same as the one above.
            $method_addFileElement_9 = analyticalClass.getMethod("addFileElement", new Class[] {
                        (class$com$sas$analytics$modelmanager$core$FileDescriptor == null ? class$com$sas$analytics$modelmanager$core$FileDescriptor = class$("com.ralnoro.analytics.modelmanager.core.FileDescriptor") : class$com$sas$analytics$modelmanager$core$FileDescriptor),
                        (class$com$sas$io$ReaderAdapter == null ? class$com$sas$io$ReaderAdapter = class$("com.ralnoro.io.ReaderAdapter") : class$com$sas$io$ReaderAdapter),
                        Boolean.TYPE
                });

            $method_addHistory_10 = mmfolderintclass.getMethod("addHistory", new Class[] {
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String),
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String)
                });

            $method_addItem_11 = (class$com$sas$services$information$metadata$FolderInterface == null ? class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface") : class$com$sas$services$information$metadata$FolderInterface).getMethod("addItem", new Class[] {
                        (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface)
                });

            $method_addKeyword_12 = (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface).getMethod("addKeyword", new Class[] {
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String)
                });

            $method_addModelBinaryDoc_13 = analyticalClass.getMethod("addModelBinaryDoc", new Class[] {
                        (class$com$sas$io$InputStreamAdapter == null ? class$com$sas$io$InputStreamAdapter = class$("com.ralnoro.io.InputStreamAdapter") : class$com$sas$io$InputStreamAdapter),
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String)
                });

            $method_addModelInput_14 = analyticalClass.getMethod("addModelInput", new Class[] {
                        (class$com$sas$io$InputStreamAdapter == null ? class$com$sas$io$InputStreamAdapter = class$("com.ralnoro.io.InputStreamAdapter") : class$com$sas$io$InputStreamAdapter)
                });

            $method_addModelOutput_15 = analyticalClass.getMethod("addModelOutput", new Class[] {
                        (class$com$sas$io$InputStreamAdapter == null ? class$com$sas$io$InputStreamAdapter = class$("com.ralnoro.io.InputStreamAdapter") : class$com$sas$io$InputStreamAdapter)
                });

            $method_addModelTarget_16 = analyticalClass.getMethod("addModelTarget", new Class[] {
                        (class$com$sas$io$InputStreamAdapter == null ? class$com$sas$io$InputStreamAdapter = class$("com.ralnoro.io.InputStreamAdapter") : class$com$sas$io$InputStreamAdapter)
                });

            $method_addModelTextDoc_17 = analyticalClass.getMethod("addModelTextDoc", new Class[] {
                        (class$com$sas$io$ReaderAdapter == null ? class$com$sas$io$ReaderAdapter = class$("com.ralnoro.io.ReaderAdapter") : class$com$sas$io$ReaderAdapter),
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String)
                });

            Class foldinterfaceint = (class$com$sas$services$information$metadata$FolderInterface == null ? class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface") : class$com$sas$services$information$metadata$FolderInterface);
            $method_addNewItem_18 = foldinterfaceint.getMethod("addNewItem", new Class[] {
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String),
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String)
                });

            $method_addNote_19 = mmfolderintclass.getMethod("addNote", new Class[] {
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String)
                });

            $method_addPermissions_20 = (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface).getMethod("addPermissions", new Class[] {
                        (class$java$util$List == null ? class$java$util$List = class$("java.util.List") : class$java$util$List),
                        (class$java$util$List == null ? class$java$util$List = class$("java.util.List") : class$java$util$List)
                });

            Class metadataclass = (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface);
            $method_addRemark_21 = metadataclass.getMethod("addRemark", new Class[] {
                        (class$com$sas$services$information$metadata$RemarksInterface == null ? class$com$sas$services$information$metadata$RemarksInterface = class$("com.ralnoro.services.information.metadata.RemarksInterface") : class$com$sas$services$information$metadata$RemarksInterface)
                });

            $method_addScoreCode_22 = analyticalClass.getMethod("addScoreCode", new Class[] {
                        (class$com$sas$io$ReaderAdapter == null ? class$com$sas$io$ReaderAdapter = class$("com.ralnoro.io.ReaderAdapter") : class$com$sas$io$ReaderAdapter)
                });

            // addSubfolder takes a FolderInterface, so the same Class is both the lookup target
            // and the parameter type.
            $method_addSubfolder_23 = foldinterfaceint.getMethod("addSubfolder", new Class[] {
                        foldinterfaceint
                });

            $method_addTextAttachment_24 = mmfolderintclass.getMethod("addTextAttachment", new Class[] {
                        (class$com$sas$io$ReaderAdapter == null ? class$com$sas$io$ReaderAdapter = class$("com.ralnoro.io.ReaderAdapter") : class$com$sas$io$ReaderAdapter),
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String),
                        (class$java$util$Map == null ? class$java$util$Map = class$("java.util.Map") : class$java$util$Map)
                });

            $method_addTextFile_25 = mmfolderintclass.getMethod("addTextFile", new Class[] {
                        (class$com$sas$io$ReaderAdapter == null ? class$com$sas$io$ReaderAdapter = class$("com.ralnoro.io.ReaderAdapter") : class$com$sas$io$ReaderAdapter),
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String),
                        Boolean.TYPE
                });

            // addTransactionListener takes a MetadataInterface, so metadataclass serves as both
            // the lookup target and the parameter type.
            $method_addTransactionListener_26 = metadataclass.getMethod("addTransactionListener", new Class[] {
                        metadataclass
                });

            $method_addUserBinaryDoc_27 = analyticalClass.getMethod("addUserBinaryDoc", new Class[] {
                        (class$com$sas$io$InputStreamAdapter == null ? class$com$sas$io$InputStreamAdapter = class$("com.ralnoro.io.InputStreamAdapter") : class$com$sas$io$InputStreamAdapter),
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String)
                });

            $method_addUserTextDoc_28 = analyticalClass.getMethod("addUserTextDoc", new Class[] {
                        (class$com$sas$io$ReaderAdapter == null ? class$com$sas$io$ReaderAdapter = class$("com.ralnoro.io.ReaderAdapter") : class$com$sas$io$ReaderAdapter),
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String)
                });

            // getMethod is varargs, so calling it with only a name is the same as passing an empty
            // Class array. It selects the no-argument overload.
            $method_checkin_29 = metadataclass.getMethod("checkin");
            $method_checkout_30 = metadataclass.getMethod("checkout");

            $method_commit_31 = (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface).getMethod("commit", new Class[] {
                });

            $method_copyTo_32 = (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface).getMethod("copyTo", new Class[] {
                        (class$com$sas$services$information$metadata$FolderInterface == null ? class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface") : class$com$sas$services$information$metadata$FolderInterface),
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String)
                });

            $method_delete_33 = (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface).getMethod("delete", new Class[] {
                });

            $method_deleteAttribute_34 = (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface).getMethod("deleteAttribute", new Class[] {
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String)
                });

            $method_deleteAttributes_35 = (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface).getMethod("deleteAttributes", new Class[] {
                        (class$java$util$List == null ? class$java$util$List = class$("java.util.List") : class$java$util$List)
                });

            $method_deleteItem_36 = (class$com$sas$services$information$metadata$FolderInterface == null ? class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface") : class$com$sas$services$information$metadata$FolderInterface).getMethod("deleteItem", new Class[] {
                        (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface)
                });

            $method_deleteSubfolder_37 = (class$com$sas$services$information$metadata$FolderInterface == null ? class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface") : class$com$sas$services$information$metadata$FolderInterface).getMethod("deleteSubfolder", new Class[] {
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String)
                });

            $method_findParentLifecycle_38 = mmfolderintclass.getMethod("findParentLifecycle");
            $method_findParentProject_39 = mmfolderintclass.getMethod("findParentProject");
            $method_findParentVersion_40 = mmfolderintclass.getMethod("findParentVersion");
            $method_generatePostCode_41 = analyticalClass.getMethod("generatePostCode");
            $method_generatePreCode_42 = analyticalClass.getMethod("generatePreCode");
            $method_generateResultPackage_43 = analyticalClass.getMethod("generateResultPackage");

            // PhysicalTableInterface is the first parameter of every generateScoreCode overload,
            // so it is resolved once here.
            Class physicalTable = (class$com$sas$services$information$metadata$PhysicalTableInterface == null ? class$com$sas$services$information$metadata$PhysicalTableInterface = class$("com.ralnoro.services.information.metadata.PhysicalTableInterface") : class$com$sas$services$information$metadata$PhysicalTableInterface);
            // Overload with a single table. The six generateScoreCode fields differ only in their
            // parameter lists.
            $method_generateScoreCode_44 = analyticalClass.getMethod("generateScoreCode", new Class[] {
                        physicalTable
                });

            // Overload with two tables.
            $method_generateScoreCode_45 = analyticalClass.getMethod("generateScoreCode", new Class[] {
                        physicalTable,
                        physicalTable
                });

            // Overload with a table followed by a SAS library.
            $method_generateScoreCode_46 = analyticalClass.getMethod("generateScoreCode", new Class[] {
                        physicalTable,
                        (class$com$sas$services$information$metadata$SASLibraryInterface == null ? class$com$sas$services$information$metadata$SASLibraryInterface = class$("com.ralnoro.services.information.metadata.SASLibraryInterface") : class$com$sas$services$information$metadata$SASLibraryInterface)
                });

            // Overload with a table and one Map.
            $method_generateScoreCode_47 = analyticalClass.getMethod("generateScoreCode", new Class[] {
                        physicalTable,
                        (class$java$util$Map == null ? class$java$util$Map = class$("java.util.Map") : class$java$util$Map)
                });

            // Overload with the order table, Map, table, Map. The types repeat, so the order must
            // match the interface position by position.
            $method_generateScoreCode_48 = analyticalClass.getMethod("generateScoreCode", new Class[] {
                        physicalTable,
                        (class$java$util$Map == null ? class$java$util$Map = class$("java.util.Map") : class$java$util$Map),
                        physicalTable,
                        (class$java$util$Map == null ? class$java$util$Map = class$("java.util.Map") : class$java$util$Map)
                });

            // Overload with a table followed by two Maps.
            $method_generateScoreCode_49 = analyticalClass.getMethod("generateScoreCode", new Class[] {
                        physicalTable,
                        (class$java$util$Map == null ? class$java$util$Map = class$("java.util.Map") : class$java$util$Map),
                        (class$java$util$Map == null ? class$java$util$Map = class$("java.util.Map") : class$java$util$Map)
                });

            $method_getAccessControls_50 = metadataclass.getMethod("getAccessControls");
            $method_getAssociatedObjects_51 = mmfolderintclass.getMethod("getAssociatedObjects", new Class[] {
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String)
                });

            $method_getAttachmentContent_52 = mmfolderintclass.getMethod("getAttachmentContent", new Class[] {
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String)
                });

            $method_getAttribute_53 = metadataclass.getMethod("getAttribute", new Class[] {
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String)
                });

            $method_getAttributes_54 = metadataclass.getMethod("getAttributes");

            $method_getBinaryAttachment_55 = mmfolderintclass.getMethod("getBinaryAttachment", new Class[] {
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String)
                });

            $method_getBinaryFile_56 = mmfolderintclass.getMethod("getBinaryFile", new Class[] {
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String)
                });

            // getComparator, getGeneralProperties and setGeneralProperties are looked up on
            // MMMetadataInterface. That interface is not named in this class's implements clause.
            Class mmmetadataint = (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface == null ? class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface") : class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface);
            $method_getComparator_57 = mmmetadataint.getMethod("getComparator");

            // Looked up on MMFolderInterface through the inline form. The result is the same Class
            // that mmfolderintclass holds.
            $method_getContent_58 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface") : class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("getContent", new Class[] {
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String)
                });

            $method_getContentItems_59 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface") : class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("getContentItems", new Class[] {
                        Boolean.TYPE
                });

            $method_getCopyFrom_60 = analyticalClass.getMethod("getCopyFrom");

            $method_getCreateDate_61 = (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getCreateDate", new Class[] {
                });

            // Each getDefault lookup from here on takes a single primitive boolean.
            $method_getDefaultIDS_62 = analyticalClass.getMethod("getDefaultIDS", new Class[] {
                        Boolean.TYPE
                });

            $method_getDefaultNDS_63 = analyticalClass.getMethod("getDefaultNDS", new Class[] {
                        Boolean.TYPE
                });

            $method_getDefaultODS_64 = analyticalClass.getMethod("getDefaultODS", new Class[] {
                        Boolean.TYPE
                });

            $method_getDefaultRDS_65 = analyticalClass.getMethod("getDefaultRDS", new Class[] {
                        Boolean.TYPE
                });

            $method_getDefaultTDS_66 = analyticalClass.getMethod("getDefaultTDS", new Class[] {
                        Boolean.TYPE
                });

            $method_getDescription_67 = (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getDescription", new Class[] {
                });

            $method_getEntityKey_68 = (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getEntityKey", new Class[] {
                });

            $method_getEntityURL_69 = (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getEntityURL", new Class[] {
                });

            $method_getExpirationDate_70 = analyticalClass.getMethod("getExpirationDate");

            $method_getExtensions_71 = metadataclass.getMethod("getExtensions");

            $method_getFolderType_72 = (class$com$sas$services$information$metadata$FolderInterface == null ? class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface") : class$com$sas$services$information$metadata$FolderInterface).getMethod("getFolderType", new Class[] {
                });

            $method_getGUID_73 = (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getGUID", new Class[] {
                });

            $method_getGeneralProperties_74 = mmmetadataint.getMethod("getGeneralProperties");
            $method_getHistory_75 = mmfolderintclass.getMethod("getHistory");
            $method_getHistoryAsString_76 = mmfolderintclass.getMethod("getHistoryAsString");
            $method_getIdentities_77 = metadataclass.getMethod("getIdentities");
            $method_getItem_78 = foldinterfaceint.getMethod("getItem", new Class[] {
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String)
                });

            $method_getItemByClass_79 = foldinterfaceint.getMethod("getItemByClass", new Class[] {
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String),
                        (class$java$lang$Class == null ? class$java$lang$Class = class$("java.lang.Class") : class$java$lang$Class)
                });

            $method_getItemByType_80 = (class$com$sas$services$information$metadata$FolderInterface == null ? class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface") : class$com$sas$services$information$metadata$FolderInterface).getMethod("getItemByType", new Class[] {
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String),
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String)
                });

            $method_getItems_81 = (class$com$sas$services$information$metadata$FolderInterface == null ? class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface") : class$com$sas$services$information$metadata$FolderInterface).getMethod("getItems", new Class[] {
                });

            $method_getItemsByClass_82 = (class$com$sas$services$information$metadata$FolderInterface == null ? class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface") : class$com$sas$services$information$metadata$FolderInterface).getMethod("getItemsByClass", new Class[] {
                        (class$java$lang$Class == null ? class$java$lang$Class = class$("java.lang.Class") : class$java$lang$Class)
                });

            $method_getItemsByType_83 = (class$com$sas$services$information$metadata$FolderInterface == null ? class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface") : class$com$sas$services$information$metadata$FolderInterface).getMethod("getItemsByType", new Class[] {
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String)
                });

            $method_getKeywords_84 = (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getKeywords", new Class[] {
                });

            $method_getMMAttribute_85 = mmfolderintclass.getMethod("getMMAttribute", new Class[] {
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String)
                });

            $method_getMMAttributes_86 = mmfolderintclass.getMethod("getMMAttributes", new Class[] {
                });

            // getMMPath without arguments. The String overload goes into the next field.
            $method_getMMPath_87 = mmfolderintclass.getMethod("getMMPath", new Class[] {
                });

            // getMMPath overload that takes a String.
            $method_getMMPath_88 = mmfolderintclass.getMethod("getMMPath", new Class[] {
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String)
                });

            $method_getMMUserAttributes_89 = mmfolderintclass.getMethod("getMMUserAttributes", new Class[] {
                });

            $method_getModelAlgorithm_90 = analyticalClass.getMethod("getModelAlgorithm", new Class[] {
                });

            $method_getModelDocument_91 = analyticalClass.getMethod("getModelDocument", new Class[] {
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String)
                });

            $method_getModelFunction_92 = analyticalClass.getMethod("getModelFunction", new Class[] {
                });

            $method_getModelInput_93 = analyticalClass.getMethod("getModelInput", new Class[] {
                });

            $method_getModelInputAsStream_94 = analyticalClass.getMethod("getModelInputAsStream", new Class[] {
                });

            $method_getModelLabel_95 = analyticalClass.getMethod("getModelLabel", new Class[] {
                });

            $method_getModelOutput_96 = analyticalClass.getMethod("getModelOutput", new Class[] {
                });

            $method_getModelOutputAsStream_97 = analyticalClass.getMethod("getModelOutputAsStream", new Class[] {
                });

            $method_getModelPostCodeAsStream_98 = analyticalClass.getMethod("getModelPostCodeAsStream", new Class[] {
                });

            $method_getModelProjectVarMap_99 = analyticalClass.getMethod("getModelProjectVarMap", new Class[] {
                });

            $method_getModelTarget_100 = analyticalClass.getMethod("getModelTarget", new Class[] {
                });

            $method_getModelTargetAsStream_101 = analyticalClass.getMethod("getModelTargetAsStream", new Class[] {
                });

            $method_getModelTemplateName_102 = analyticalClass.getMethod("getModelTemplateName", new Class[] {
                });

            $method_getModelTool_103 = analyticalClass.getMethod("getModelTool", new Class[] {
                });

            $method_getModeler_104 = analyticalClass.getMethod("getModeler", new Class[] {
                });

            $method_getModifyDate_105 = (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getModifyDate", new Class[] {
                });

            $method_getName_106 = (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getName", new Class[] {
                });

            $method_getNote_107 = mmfolderintclass.getMethod("getNote", new Class[] {
                });

            $method_getNoteAsString_108 = mmfolderintclass.getMethod("getNoteAsString", new Class[] {
                });

            $method_getOwner_109 = mmfolderintclass.getMethod("getOwner", new Class[] {
                });

            $method_getParent_110 = foldinterfaceint.getMethod("getParent", new Class[] {
                });

            $method_getParentPath_111 = (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getParentPath", new Class[] {
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String)
                });

            $method_getParents_112 = metadataclass.getMethod("getParents");

            // getPath with no arguments is taken from FolderInterface. The String overload in the
            // next lookup comes from MetadataInterface.
            $method_getPath_113 = (class$com$sas$services$information$metadata$FolderInterface == null ? class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface") : class$com$sas$services$information$metadata$FolderInterface).getMethod("getPath", new Class[] {
                });

            $method_getPath_114 = (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getPath", new Class[] {
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String)
                });

            // getPathUrl is resolved in two overloads, with no arguments and with a String.
            $method_getPathUrl_115 = metadataclass.getMethod("getPathUrl");
            $method_getPathUrl_116 = metadataclass.getMethod("getPathUrl", new Class[] {
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String)
                });

            $method_getPaths_117 = metadataclass.getMethod("getPaths", new Class[] {
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String)
                });

            $method_getPermission_118 = metadataclass.getMethod("getPermission", new Class[] {
                        (class$com$sas$services$information$metadata$IdentityInterface == null ? class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface") : class$com$sas$services$information$metadata$IdentityInterface),
                        (class$com$sas$services$security$PermissionInterface == null ? class$com$sas$services$security$PermissionInterface = class$("com.ralnoro.services.security.PermissionInterface") : class$com$sas$services$security$PermissionInterface)
                });

            $method_getPermissions_119 = metadataclass.getMethod("getPermissions", new Class[] {
                        (class$com$sas$services$information$metadata$IdentityInterface == null ? class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface") : class$com$sas$services$information$metadata$IdentityInterface)
                });

            // String[] is named by its binary array name "[Ljava.lang.String;", the form that
            // Class.forName accepts for array types. The probe above names Object[] the same way.
            $method_getPermissions_120 = metadataclass.getMethod("getPermissions", new Class[] {
                        (class$com$sas$services$information$metadata$IdentityInterface == null ? class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface") : class$com$sas$services$information$metadata$IdentityInterface),
                        (array$Ljava$lang$String == null ? array$Ljava$lang$String = class$("[Ljava.lang.String;") : array$Ljava$lang$String)
                });

            $method_getPreviousVersionNames_121 = metadataclass.getMethod("getPreviousVersionNames");
            $method_getProperties_122 = mmfolderintclass.getMethod("getProperties");
            $method_getPropertyTemplateName_123 = mmfolderintclass.getMethod("getPropertyTemplateName");
            $method_getPublishedDate_124 = analyticalClass.getMethod("getPublishedDate");
            $method_getRemarksList_125 = metadataclass.getMethod("getRemarksList");
            $method_getReposId_126 = metadataclass.getMethod("getReposId");
            $method_getReposKey_127 = metadataclass.getMethod("getReposKey");
            $method_getRepository_128 = metadataclass.getMethod("getRepository");
            $method_getRepositoryEntity_129 = metadataclass.getMethod("getRepositoryEntity");
            $method_getScoreCode_130 = analyticalClass.getMethod("getScoreCode");
            $method_getScoreCodeType_131 = analyticalClass.getMethod("getScoreCodeType");
            $method_getScoringTaskInfo_132 = analyticalClass.getMethod("getScoringTaskInfo");
            $method_getSourceCodeAsString_133 = analyticalClass.getMethod("getSourceCodeAsString");
            $method_getSubfolder_134 = foldinterfaceint.getMethod("getSubfolder", new Class[] {
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String)
                });

            // getSubfolders with no arguments comes from FolderInterface. The boolean overload in
            // the next lookup comes from MMFolderInterface.
            $method_getSubfolders_135 = foldinterfaceint.getMethod("getSubfolders");
            $method_getSubfolders_136 = mmfolderintclass.getMethod("getSubfolders", new Class[] {
                        Boolean.TYPE
                });

            $method_getTextAttachment_137 = mmfolderintclass.getMethod("getTextAttachment", new Class[] {
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String)
                });

            $method_getTextFile_138 = mmfolderintclass.getMethod("getTextFile", new Class[] {
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String)
                });

            $method_getTrackingId_139 = metadataclass.getMethod("getTrackingId");
            $method_getType_140 = metadataclass.getMethod("getType");
            $method_getUserDocument_141 = analyticalClass.getMethod("getUserDocument", new Class[] {
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String)
                });

            $method_getUserProperties_142 = mmfolderintclass.getMethod("getUserProperties");

            $method_getVersion_143 = (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getVersion", new Class[] {
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String)
                });

            $method_isAuthorized_144 = (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface).getMethod("isAuthorized", new Class[] {
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String)
                });

            $method_isChampion_145 = analyticalClass.getMethod("isChampion");

            // The first parameter is a primitive int, hence Integer.TYPE rather than
            // Integer.class.
            $method_isLoggingEnabled_146 = (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface).getMethod("isLoggingEnabled", new Class[] {
                        Integer.TYPE,
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String)
                });

            $method_isPublished_147 = analyticalClass.getMethod("isPublished");

            // Parameter order is int, String, String, Throwable. Each position has to match the
            // interface declaration.
            $method_logMessage_148 = (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface).getMethod("logMessage", new Class[] {
                        Integer.TYPE,
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String),
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String),
                        (class$java$lang$Throwable == null ? class$java$lang$Throwable = class$("java.lang.Throwable") : class$java$lang$Throwable)
                });

            // Goes through the same cached field as foldinterfaceint, so the two variables hold
            // the same Class object.
            Class foldinterfaceint2 = (class$com$sas$services$information$metadata$FolderInterface == null ? class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface") : class$com$sas$services$information$metadata$FolderInterface);
            $method_makeSubfolder_149 = foldinterfaceint2.getMethod("makeSubfolder", new Class[] {
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String)
                });

            $method_mapModelVarToProjectVar_150 = analyticalClass.getMethod("mapModelVarToProjectVar");

            // Goes through the same cached field as metadataclass, so the two variables hold the
            // same Class object.
            Class metadataclass2 = (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface);
            // mapNameToFilesystem and the mapUrlToFilesystem lookup below share the parameter list
            // int, String, String.
            $method_mapNameToFilesystem_151 = metadataclass2.getMethod("mapNameToFilesystem", new Class[] {
                        Integer.TYPE,
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String),
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String)
                });

            $method_mapUrlToFilesystem_152 = (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface).getMethod("mapUrlToFilesystem", new Class[] {
                        Integer.TYPE,
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String),
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String)
                });

            $method_moveTo_153 = (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface).getMethod("moveTo", new Class[] {
                        (class$com$sas$services$information$metadata$FolderInterface == null ? class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface") : class$com$sas$services$information$metadata$FolderInterface)
                });

            $method_newServiceObject_154 = (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface).getMethod("newServiceObject", new Class[] {
                });

            $method_refresh_155 = (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface).getMethod("refresh", new Class[] {
                });

            $method_refreshModelMeta_156 = analyticalClass.getMethod("refreshModelMeta", new Class[] {
                });

            $method_removeAccessControl_157 = (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface).getMethod("removeAccessControl", new Class[] {
                        (class$com$sas$services$information$metadata$AccessControlEntryInterface == null ? class$com$sas$services$information$metadata$AccessControlEntryInterface = class$("com.ralnoro.services.information.metadata.AccessControlEntryInterface") : class$com$sas$services$information$metadata$AccessControlEntryInterface)
                });

            $method_removeAssociation_158 = mmfolderintclass.getMethod("removeAssociation", new Class[] {
                        (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface)
                });

            $method_removeExtension_159 = (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface).getMethod("removeExtension", new Class[] {
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String)
                });

            $method_removeItem_160 = (class$com$sas$services$information$metadata$FolderInterface == null ? class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface") : class$com$sas$services$information$metadata$FolderInterface).getMethod("removeItem", new Class[] {
                        (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface)
                });

            $method_removeKeyword_161 = (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface).getMethod("removeKeyword", new Class[] {
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String)
                });

            $method_removePermissions_162 = (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface).getMethod("removePermissions", new Class[] {
                        (class$java$util$List == null ? class$java$util$List = class$("java.util.List") : class$java$util$List),
                        (class$java$util$List == null ? class$java$util$List = class$("java.util.List") : class$java$util$List)
                });

            $method_removeSubfolder_163 = (class$com$sas$services$information$metadata$FolderInterface == null ? class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface") : class$com$sas$services$information$metadata$FolderInterface).getMethod("removeSubfolder", new Class[] {
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String)
                });

            $method_removeUserAttribute_164 = mmfolderintclass.getMethod("removeUserAttribute", new Class[] {
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String)
                });

            $method_rollback_165 = (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface).getMethod("rollback", new Class[] {
                });

            $method_setAttribute_166 = (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface).getMethod("setAttribute", new Class[] {
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String),
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String)
                });

            $method_setAttributes_167 = (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface).getMethod("setAttributes", new Class[] {
                        (class$java$util$Map == null ? class$java$util$Map = class$("java.util.Map") : class$java$util$Map)
                });

            // setCopyFrom takes an AnalyticalModelInterface, so analyticalClass is both the lookup
            // target and the parameter type.
            $method_setCopyFrom_168 = analyticalClass.getMethod("setCopyFrom", new Class[] {
                        analyticalClass
                });

            $method_setDescription_169 = (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface).getMethod("setDescription", new Class[] {
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String)
                });

            $method_setExpirationDate_170 = analyticalClass.getMethod("setExpirationDate", new Class[] {
                        (class$java$util$Date == null ? class$java$util$Date = class$("java.util.Date") : class$java$util$Date)
                });

            $method_setFolderType_171 = (class$com$sas$services$information$metadata$FolderInterface == null ? class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface") : class$com$sas$services$information$metadata$FolderInterface).getMethod("setFolderType", new Class[] {
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String)
                });

            $method_setGUID_172 = (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface).getMethod("setGUID", new Class[] {
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String)
                });

            $method_setGeneralProperties_173 = mmmetadataint.getMethod("setGeneralProperties", new Class[] {
                        (class$java$util$Map == null ? class$java$util$Map = class$("java.util.Map") : class$java$util$Map)
                });

            $method_setKeywords_174 = (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface).getMethod("setKeywords", new Class[] {
                        (class$java$util$List == null ? class$java$util$List = class$("java.util.List") : class$java$util$List)
                });

            $method_setMMAttribute_175 = mmfolderintclass.getMethod("setMMAttribute", new Class[] {
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String),
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String)
                });

            $method_setMMAttributes_176 = mmfolderintclass.getMethod("setMMAttributes", new Class[] {
                        (class$java$util$Map == null ? class$java$util$Map = class$("java.util.Map") : class$java$util$Map)
                });

            $method_setMMUserAttributes_177 = mmfolderintclass.getMethod("setMMUserAttributes", new Class[] {
                        (class$java$util$Map == null ? class$java$util$Map = class$("java.util.Map") : class$java$util$Map)
                });

            $method_setModelAlgorithm_178 = analyticalClass.getMethod("setModelAlgorithm", new Class[] {
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String)
                });

            $method_setModelFunction_179 = analyticalClass.getMethod("setModelFunction", new Class[] {
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String)
                });

            $method_setModelProjectVarMap_180 = analyticalClass.getMethod("setModelProjectVarMap", new Class[] {
                        (class$java$util$Map == null ? class$java$util$Map = class$("java.util.Map") : class$java$util$Map)
                });

            $method_setModelTool_181 = analyticalClass.getMethod("setModelTool", new Class[] {
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String)
                });

            $method_setName_182 = (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface).getMethod("setName", new Class[] {
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String)
                });

            $method_setOwner_183 = mmfolderintclass.getMethod("setOwner", new Class[] {
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String)
                });

            $method_setPermission_184 = (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface).getMethod("setPermission", new Class[] {
                        (class$com$sas$services$information$metadata$IdentityInterface == null ? class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface") : class$com$sas$services$information$metadata$IdentityInterface),
                        (class$com$sas$services$security$PermissionInterface == null ? class$com$sas$services$security$PermissionInterface = class$("com.ralnoro.services.security.PermissionInterface") : class$com$sas$services$security$PermissionInterface)
                });

            $method_setProperties_185 = mmfolderintclass.getMethod("setProperties", new Class[] {
                        (class$java$util$Map == null ? class$java$util$Map = class$("java.util.Map") : class$java$util$Map)
                });

            $method_setPublishedDate_186 = analyticalClass.getMethod("setPublishedDate", new Class[] {
                        (class$java$util$Date == null ? class$java$util$Date = class$("java.util.Date") : class$java$util$Date)
                });

            $method_setRemarksList_187 = (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface).getMethod("setRemarksList", new Class[] {
                        (class$java$util$List == null ? class$java$util$List = class$("java.util.List") : class$java$util$List)
                });

            $method_setRepository_188 = (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface).getMethod("setRepository", new Class[] {
                        (class$com$sas$services$information$RepositoryInterface == null ? class$com$sas$services$information$RepositoryInterface = class$("com.ralnoro.services.information.RepositoryInterface") : class$com$sas$services$information$RepositoryInterface)
                });

            // getMethod compares names case-sensitively, so "setScorecode" must match the
            // interface spelling letter for letter.
            $method_setScorecode_189 = analyticalClass.getMethod("setScorecode", new Class[] {
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String)
                });

            $method_setUserProperties_190 = mmfolderintclass.getMethod("setUserProperties", new Class[] {
                        (class$java$util$Map == null ? class$java$util$Map = class$("java.util.Map") : class$java$util$Map)
                });

            $method_startTransaction_191 = (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface).getMethod("startTransaction", new Class[] {
                });

            $method_transactionEvent_192 = (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface).getMethod("transactionEvent", new Class[] {
                        (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface)
                });

            $method_uncheckout_193 = (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface).getMethod("uncheckout", new Class[] {
                });

            $method_update_194 = (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface).getMethod("update", new Class[] {
                });

            // validateModelForProject takes a ProjectInterface from the folder package.
            $method_validateModelForProject_195 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface == null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface") : class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface).getMethod("validateModelForProject", new Class[] {
                        (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface == null ? class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface = class$("com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface") : class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface)
                });

            // Last lookup in the block. If the block gets past it without an exception,
            // useNewInvoke stays true and every Method field is set.
            $method_version_196 = (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface).getMethod("version", new Class[] {
                });
        }

        catch (NoSuchMethodException ex)
        {
            // Reached when the probe fails or when any of the lookups after it fails, because a
            // single try block covers them all. useNewInvoke goes back to false even though it was
            // already set true before the lookups began. Every Method field after the failing
            // lookup keeps its default of null.
            useNewInvoke = false;
        }

    }

}
