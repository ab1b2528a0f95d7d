package com.ralnoro.analytics.modelmanager.metadata;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.server.RemoteStub;

/**
 * Client-side RMI stub for a milestone action. It extends RemoteStub and exposes the remote
 * operations of five interfaces. The class is final and holds no per-call state of its own. Each
 * operation's reflective Method is resolved once, in the static initializer, and stored in a
 * static field shared by every stub instance in the class loader. A lookup does not always go
 * through an interface in the implements list. For example, addChild is resolved on
 * MutableContainerInterface, getChildAt on PublicObjectContainerInterface, and getComparator on
 * MMMetadataInterface. Moving or renaming a method in any of those declaring interfaces breaks
 * stub loading.
 */
public final class MilestoneAction_Stub extends RemoteStub implements MilestoneActionInterface,
        MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote {

    /**
     * Method for MetadataInterface.add(). The number suffix on each field runs in method-name
     * order, and overloads take consecutive numbers. Renumbering a field means changing both its
     * declaration and its assignment. The lookup takes no parameter types, so add must stay a
     * no-argument method.
     */
    private static Method $method_add_0;
    /**
     * Method for MetadataInterface.addAccessControl(AccessControlEntryInterface). The parameter
     * type must match exactly, because getMethod does not accept a subtype or supertype in the
     * signature.
     */
    private static Method $method_addAccessControl_1;
    /**
     * Method for MilestoneActionInterface.addApprover(String, boolean). The second parameter is
     * resolved as Boolean.TYPE, so the interface must declare a primitive boolean. A Boolean
     * wrapper parameter would not be found.
     */
    private static Method $method_addApprover_2;
    /**
     * Method for MMFolderInterface.addAssociation(MetadataInterface).
     */
    private static Method $method_addAssociation_3;
    /**
     * Method for MetadataInterface.addAttribute(String, String). Both parameters are resolved
     * through the same cached String class field.
     */
    private static Method $method_addAttribute_4;
    /**
     * Method for MetadataInterface.addAttributes(Map). The lookup uses the raw java.util.Map
     * class, so generic type arguments on the declaration do not affect matching.
     */
    private static Method $method_addAttributes_5;
    /**
     * Method for MMFolderInterface.addBinaryAttachment(InputStream, String, Map). All three
     * parameter types and their order must match the interface declaration.
     */
    private static Method $method_addBinaryAttachment_6;
    /**
     * Method for MMFolderInterface.addBinaryFile(InputStream, String, boolean). The last parameter
     * is looked up as Boolean.TYPE and must stay a primitive boolean.
     */
    private static Method $method_addBinaryFile_7;
    /**
     * Method for addChild(PublicObjectInterface). It is resolved on MutableContainerInterface
     * rather than on one of the interfaces this class lists.
     */
    private static Method $method_addChild_8;
    /**
     * Method for MilestoneActionInterface.addDependencies(List). The raw List class is used, so
     * the element type is not part of the match.
     */
    private static Method $method_addDependencies_9;
    /**
     * Method for MetadataInterface.addDocument(DocumentInterface).
     */
    private static Method $method_addDocument_10;
    /**
     * Method for MetadataInterface.addExtension(String, String, String). Exactly three String
     * parameters are expected.
     */
    private static Method $method_addExtension_11;
    /**
     * Method for MetadataInterface.addGroup(GroupInterface).
     */
    private static Method $method_addGroup_12;
    /**
     * Method for MMFolderInterface.addHistory(String, String).
     */
    private static Method $method_addHistory_13;
    /**
     * Method for MetadataInterface.addImplementor(SoftwareComponentInterface).
     */
    private static Method $method_addImplementor_14;
    /**
     * Method for FolderInterface.addItem(MetadataInterface).
     */
    private static Method $method_addItem_15;
    /**
     * Method for MetadataInterface.addKeyword(String).
     */
    private static Method $method_addKeyword_16;
    /**
     * Method for FolderInterface.addNewItem(String, String).
     */
    private static Method $method_addNewItem_17;
    /**
     * Method for MMFolderInterface.addNote(String).
     */
    private static Method $method_addNote_18;
    /**
     * First addNoteTextStore overload, MetadataInterface.addNoteTextStore(TextStoreInterface). The
     * parameter list is what separates it from field 20, which has the same name.
     */
    private static Method $method_addNoteTextStore_19;
    /**
     * Second addNoteTextStore overload, MetadataInterface.addNoteTextStore(String, String, String,
     * String). Dropping either overload from the interface fails only its own lookup, but that one
     * failure still aborts the whole initializer.
     */
    private static Method $method_addNoteTextStore_20;
    /**
     * First addObjectProperty overload, MetadataInterface.addObjectProperty(PropertyInterface).
     */
    private static Method $method_addObjectProperty_21;
    /**
     * Second addObjectProperty overload, MetadataInterface.addObjectProperty(String, String,
     * String, String).
     */
    private static Method $method_addObjectProperty_22;
    /**
     * Method for MetadataInterface.addPermissions(List, List). Both parameters are raw List, so
     * swapping their meaning in the interface would not be caught by the lookup.
     */
    private static Method $method_addPermissions_23;
    /**
     * Method for addProcessorInterface(String, ProcessorInterface). It is resolved on
     * PublicObjectInterface.
     */
    private static Method $method_addProcessorInterface_24;
    /**
     * Method for MetadataInterface.addPrompt(BaseOMRPromptInterface). The parameter type comes
     * from the metadata.prompt subpackage.
     */
    private static Method $method_addPrompt_25;
    /**
     * Method for MetadataInterface.addPropertySet(PropertySetInterface).
     */
    private static Method $method_addPropertySet_26;
    /**
     * Method for MetadataInterface.addRemark(RemarksInterface).
     */
    private static Method $method_addRemark_27;
    /**
     * Method for MetadataInterface.addResponsibleParty(Responsibility). Responsibility is resolved
     * from the publicobject package, not from metadata.
     */
    private static Method $method_addResponsibleParty_28;
    /**
     * Method for FolderInterface.addSubfolder(FolderInterface). The folder passed in has the same
     * type as the interface that declares the method.
     */
    private static Method $method_addSubfolder_29;
    /**
     * Method for MMFolderInterface.addTextAttachment(ReaderAdapter, String, Map). The first
     * parameter is com.ralnoro.io.ReaderAdapter, not java.io.Reader.
     */
    private static Method $method_addTextAttachment_30;
    /**
     * Method for MMFolderInterface.addTextFile(ReaderAdapter, String, boolean). The boolean is
     * primitive, looked up as Boolean.TYPE.
     */
    private static Method $method_addTextFile_31;
    /**
     * Method for MetadataInterface.addTransactionListener(MetadataInterface).
     */
    private static Method $method_addTransactionListener_32;
    /**
     * Method for MetadataInterface.addUsedByPrototype(MetadataInterface).
     */
    private static Method $method_addUsedByPrototype_33;
    /**
     * Method for MilestoneActionInterface.approveCompletion(String).
     */
    private static Method $method_approveCompletion_34;
    /**
     * Method for MetadataInterface.checkin(). No parameters.
     */
    private static Method $method_checkin_35;
    /**
     * Method for MetadataInterface.checkout(). No parameters.
     */
    private static Method $method_checkout_36;
    /**
     * Method for MetadataInterface.commit(). No parameters.
     */
    private static Method $method_commit_37;
    /**
     * Method for MetadataInterface.copyTo(FolderInterface, String). The order is target folder
     * first, then the String.
     */
    private static Method $method_copyTo_38;
    /**
     * Method for MetadataInterface.countAssociatedObjects(String).
     */
    private static Method $method_countAssociatedObjects_39;
    /**
     * Method for MetadataInterface.delete(). No parameters.
     */
    private static Method $method_delete_40;
    /**
     * Method for MetadataInterface.deleteAttribute(String).
     */
    private static Method $method_deleteAttribute_41;
    /**
     * Method for MetadataInterface.deleteAttributes(List).
     */
    private static Method $method_deleteAttributes_42;
    /**
     * Method for FolderInterface.deleteItem(MetadataInterface).
     */
    private static Method $method_deleteItem_43;
    /**
     * Method for FolderInterface.deleteSubfolder(String). Unlike addSubfolder, it takes a String,
     * not a FolderInterface.
     */
    private static Method $method_deleteSubfolder_44;
    /**
     * Method for MetadataInterface.destroy(). No parameters.
     */
    private static Method $method_destroy_45;
    /**
     * Method for MMFolderInterface.enableRefresh(boolean). The primitive boolean is resolved via
     * Boolean.TYPE.
     */
    private static Method $method_enableRefresh_46;
    /**
     * Method for MMFolderInterface.findParentLifecycle(). It is looked up with an explicit empty
     * Class array, which getMethod treats the same as passing no parameter types.
     */
    private static Method $method_findParentLifecycle_47;
    /**
     * Method for MMFolderInterface.findParentObject(). No parameters.
     */
    private static Method $method_findParentObject_48;
    /**
     * Method for MMFolderInterface.findParentProject(). No parameters.
     */
    private static Method $method_findParentProject_49;
    /**
     * Method for MMFolderInterface.findParentVersion(). No parameters.
     */
    private static Method $method_findParentVersion_50;
    /**
     * Method for MetadataInterface.getAccessControls(). No parameters.
     */
    private static Method $method_getAccessControls_51;
    /**
     * Method for getAllPropertiesMap(). It is resolved on MMMetadataInterface, which is not in
     * this class's implements list.
     */
    private static Method $method_getAllPropertiesMap_52;
    /**
     * Method for MilestoneActionInterface.getApprovedBy(). No parameters.
     */
    private static Method $method_getApprovedBy_53;
    /**
     * Method for MilestoneActionInterface.getApprovedDate(). No parameters.
     */
    private static Method $method_getApprovedDate_54;
    /**
     * Method for MilestoneActionInterface.getApprovers(). No parameters.
     */
    private static Method $method_getApprovers_55;
    /**
     * Method for MilestoneActionInterface.getAssignees(). No parameters.
     */
    private static Method $method_getAssignees_56;
    /**
     * Method for MMFolderInterface.getAssociatedObjects(String).
     */
    private static Method $method_getAssociatedObjects_57;
    /**
     * Method for MMFolderInterface.getAttachmentContent(String).
     */
    private static Method $method_getAttachmentContent_58;
    /**
     * Method for MetadataInterface.getAttribute(String).
     */
    private static Method $method_getAttribute_59;
    /**
     * Method for MetadataInterface.getAttributes(). No parameters, unlike the single-String
     * getAttribute.
     */
    private static Method $method_getAttributes_60;
    /**
     * Method for MetadataInterface.getAuthorizationUtil(). No parameters.
     */
    private static Method $method_getAuthorizationUtil_61;
    /**
     * Method for MMFolderInterface.getBinaryAttachment(String).
     */
    private static Method $method_getBinaryAttachment_62;
    /**
     * Method for MMFolderInterface.getBinaryFile(String).
     */
    private static Method $method_getBinaryFile_63;
    /**
     * Method for getChildAt(int), resolved on PublicObjectContainerInterface. The index parameter
     * is looked up as Integer.TYPE, so it must stay a primitive int.
     */
    private static Method $method_getChildAt_64;
    /**
     * Method for getChildCount(), resolved on PublicObjectContainerInterface. No parameters.
     */
    private static Method $method_getChildCount_65;
    /**
     * First getChildren overload, PublicObjectContainerInterface.getChildren() with no parameters.
     */
    private static Method $method_getChildren_66;
    /**
     * Second getChildren overload, PublicObjectContainerInterface.getChildren(String). It is told
     * apart from field 66 only by the String parameter.
     */
    private static Method $method_getChildren_67;
    /**
     * Method for getComparator(), resolved on MMMetadataInterface. No parameters.
     */
    private static Method $method_getComparator_68;
    /**
     * Method for MilestoneActionInterface.getCompletedBy(). No parameters.
     */
    private static Method $method_getCompletedBy_69;
    /**
     * Method for MilestoneActionInterface.getCompletedDate(). No parameters.
     */
    private static Method $method_getCompletedDate_70;
    /**
     * Method for getContainer(), resolved on PublicObjectInterface. No parameters.
     */
    private static Method $method_getContainer_71;
    /**
     * Method for MMFolderInterface.getContent(String).
     */
    private static Method $method_getContent_72;
    /**
     * Method for FolderInterface.getContentCreateDate(). No parameters.
     */
    private static Method $method_getContentCreateDate_73;
    /**
     * Method for FolderInterface.getContentInfo(). No parameters.
     */
    private static Method $method_getContentInfo_74;
    /**
     * Method for MMFolderInterface.getContentItemByFileNameExtension(String).
     */
    private static Method $method_getContentItemByFileNameExtension_75;
    /**
     * Method for MMFolderInterface.getContentItems(boolean). The primitive boolean is resolved via
     * Boolean.TYPE.
     */
    private static Method $method_getContentItems_76;
    /**
     * Method for FolderInterface.getContentModifyDate(). No parameters.
     */
    private static Method $method_getContentModifyDate_77;
    /**
     * Method for MetadataInterface.getCreateDate(). No parameters.
     */
    private static Method $method_getCreateDate_78;
    /**
     * Method for MetadataInterface.getCreatedBy(). No parameters.
     */
    private static Method $method_getCreatedBy_79;
    /**
     * Method for MilestoneActionInterface.getDependencies(). No parameters.
     */
    private static Method $method_getDependencies_80;
    /**
     * Method for MetadataInterface.getDescription(). No parameters.
     */
    private static Method $method_getDescription_81;
    /**
     * Method for MetadataInterface.getDocuments(). No parameters.
     */
    private static Method $method_getDocuments_82;
    /**
     * Method for MilestoneActionInterface.getDuration(). No parameters.
     */
    private static Method $method_getDuration_83;
    /**
     * Method for MetadataInterface.getEntityKey(). No parameters.
     */
    private static Method $method_getEntityKey_84;
    /**
     * Method for MetadataInterface.getEntityURL(). No parameters.
     */
    private static Method $method_getEntityURL_85;
    /**
     * Method for MetadataInterface.getExtensions(). No parameters.
     */
    private static Method $method_getExtensions_86;
    /**
     * Method for MMFolderInterface.getFolderTemplate(). No parameters.
     */
    private static Method $method_getFolderTemplate_87;
    /**
     * Method for FolderInterface.getFolderType(). No parameters.
     */
    private static Method $method_getFolderType_88;
    /**
     * Method for MetadataInterface.getGUID(). No parameters.
     */
    private static Method $method_getGUID_89;
    /**
     * Method for getGeneralProperties(), resolved on MMMetadataInterface. No parameters.
     */
    private static Method $method_getGeneralProperties_90;
    /**
     * Method for MetadataInterface.getGroups(). No parameters.
     */
    private static Method $method_getGroups_91;
    /**
     * Method for MMFolderInterface.getHistory(). No parameters.
     */
    private static Method $method_getHistory_92;
    /**
     * Method for MMFolderInterface.getHistoryAsString(). No parameters.
     */
    private static Method $method_getHistoryAsString_93;
    /**
     * Method for getIdentifier(), resolved on PublicObjectInterface. No parameters.
     */
    private static Method $method_getIdentifier_94;
    /**
     * Method for MetadataInterface.getIdentities(). No parameters.
     */
    private static Method $method_getIdentities_95;
    /**
     * Method for MetadataInterface.getImplementors(). No parameters.
     */
    private static Method $method_getImplementors_96;
    /**
     * Method for MMFolderInterface.getIndicatorDefined(). No parameters.
     */
    private static Method $method_getIndicatorDefined_97;
    /**
     * Method for FolderInterface.getItem(String).
     */
    private static Method $method_getItem_98;
    /**
     * Method for FolderInterface.getItemByClass(String, Class). The second parameter is resolved
     * as java.lang.Class itself.
     */
    private static Method $method_getItemByClass_99;
    /**
     * Method for FolderInterface.getItemByType(String, String).
     */
    private static Method $method_getItemByType_100;
    /**
     * First getItemSublist overload, FolderInterface.getItemSublist(int, int). Both ints are
     * primitive, looked up as Integer.TYPE.
     */
    private static Method $method_getItemSublist_101;
    /**
     * Second getItemSublist overload, FolderInterface.getItemSublist(int, int, String). It differs
     * from field 101 only by the trailing String.
     */
    private static Method $method_getItemSublist_102;
    /**
     * Method for FolderInterface.getItems(). No parameters.
     */
    private static Method $method_getItems_103;
    /**
     * Method for FolderInterface.getItemsByClass(Class).
     */
    private static Method $method_getItemsByClass_104;
    /**
     * Method for FolderInterface.getItemsByType(String).
     */
    private static Method $method_getItemsByType_105;
    /**
     * Method for MetadataInterface.getKeywords(). No parameters.
     */
    private static Method $method_getKeywords_106;
    /**
     * Method for MilestoneActionInterface.getLifecycleParticipant(String). This is the singular
     * form, which takes a String.
     */
    private static Method $method_getLifecycleParticipant_107;
    /**
     * Method for MilestoneActionInterface.getLifecycleParticipants(). This is the plural form,
     * with no parameters.
     */
    private static Method $method_getLifecycleParticipants_108;
    /**
     * Method for MetadataInterface.getLockedBy(). No parameters.
     */
    private static Method $method_getLockedBy_109;
    /**
     * Method for MMFolderInterface.getMMAttribute(String).
     */
    private static Method $method_getMMAttribute_110;

    static {
        // All lookups share one try block, so the first NoSuchMethodException skips every
        // assignment after it. The class then fails to initialize instead of running with some
        // Method fields left null. Each class is fetched through the pattern "field != null ?
        // field : (field = class$(name))". The pattern resolves a name only while its cache field
        // is still null and then stores the result, so String, MetadataInterface and the rest are
        // each looked up by name once and reused by later lookups. The lookups do not depend on
        // one another, so their order does not matter. Each lookup's declaring interface and
        // parameter classes must still match the real declarations exactly.
        try {

            ////////////////////////////////////////////////////////////////////////////////
            //
            // Add
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_add_0 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("add");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // AddAccessControl
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_addAccessControl_1 =
                    (class$com$sas$services$information$metadata$MetadataInterface != null
                            ? class$com$sas$services$information$metadata$MetadataInterface
                            : (class$com$sas$services$information$metadata$MetadataInterface =
                                    class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                            .getMethod(
                                                    "addAccessControl",
                                                    new Class[] {
                                                        (class$com$sas$services$information$metadata$AccessControlEntryInterface != null
                                                                ? class$com$sas$services$information$metadata$AccessControlEntryInterface
                                                                : (class$com$sas$services$information$metadata$AccessControlEntryInterface =
                                                                        class$("com.ralnoro.services.information.metadata.AccessControlEntryInterface")))
                                                    });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // AddApprover
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_addApprover_2 = (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface =
                            class$("com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface")))
                                    .getMethod(
                                            "addApprover",
                                            new Class[] {
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String"))),
                                                Boolean.TYPE
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // AddAssociation
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_addAssociation_3 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface =
                            class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                                    .getMethod(
                                            "addAssociation",
                                            new Class[] {
                                                (class$com$sas$services$information$metadata$MetadataInterface != null
                                                        ? class$com$sas$services$information$metadata$MetadataInterface
                                                        : (class$com$sas$services$information$metadata$MetadataInterface =
                                                                class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // AddAttribute
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_addAttribute_4 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "addAttribute",
                                            new Class[] {
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String"))),
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // AddAttributes
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_addAttributes_5 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "addAttributes",
                                            new Class[] {
                                                (class$java$util$Map != null
                                                        ? class$java$util$Map
                                                        : (class$java$util$Map = class$("java.util.Map")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // AddBinaryAttachment
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_addBinaryAttachment_6 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface =
                            class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                                    .getMethod(
                                            "addBinaryAttachment",
                                            new Class[] {
                                                (class$java$io$InputStream != null
                                                        ? class$java$io$InputStream
                                                        : (class$java$io$InputStream = class$("java.io.InputStream"))),
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String"))),
                                                (class$java$util$Map != null
                                                        ? class$java$util$Map
                                                        : (class$java$util$Map = class$("java.util.Map")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // AddBinaryFile
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_addBinaryFile_7 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface =
                            class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                                    .getMethod(
                                            "addBinaryFile",
                                            new Class[] {
                                                (class$java$io$InputStream != null
                                                        ? class$java$io$InputStream
                                                        : (class$java$io$InputStream = class$("java.io.InputStream"))),
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String"))),
                                                Boolean.TYPE
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // AddChild
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_addChild_8 = (class$com$sas$services$information$publicobject$MutableContainerInterface != null
                    ? class$com$sas$services$information$publicobject$MutableContainerInterface
                    : (class$com$sas$services$information$publicobject$MutableContainerInterface =
                            class$("com.ralnoro.services.information.publicobject.MutableContainerInterface")))
                                    .getMethod(
                                            "addChild",
                                            new Class[] {
                                                (class$com$sas$services$information$publicobject$PublicObjectInterface != null
                                                        ? class$com$sas$services$information$publicobject$PublicObjectInterface
                                                        : (class$com$sas$services$information$publicobject$PublicObjectInterface =
                                                                class$("com.ralnoro.services.information.publicobject.PublicObjectInterface")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // AddDependencies
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_addDependencies_9 = (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface =
                            class$("com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface")))
                                    .getMethod(
                                            "addDependencies",
                                            new Class[] {
                                                (class$java$util$List != null
                                                        ? class$java$util$List
                                                        : (class$java$util$List = class$("java.util.List")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // AddDocument
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_addDocument_10 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "addDocument",
                                            new Class[] {
                                                (class$com$sas$services$information$metadata$DocumentInterface != null
                                                        ? class$com$sas$services$information$metadata$DocumentInterface
                                                        : (class$com$sas$services$information$metadata$DocumentInterface =
                                                                class$("com.ralnoro.services.information.metadata.DocumentInterface")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // AddExtension
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_addExtension_11 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "addExtension",
                                            new Class[] {
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String"))),
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String"))),
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // AddGroup
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_addGroup_12 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "addGroup",
                                            new Class[] {
                                                (class$com$sas$services$information$metadata$GroupInterface != null
                                                        ? class$com$sas$services$information$metadata$GroupInterface
                                                        : (class$com$sas$services$information$metadata$GroupInterface =
                                                                class$("com.ralnoro.services.information.metadata.GroupInterface")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // AddHistory
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_addHistory_13 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface =
                            class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                                    .getMethod(
                                            "addHistory",
                                            new Class[] {
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String"))),
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // AddImplementor
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_addImplementor_14 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "addImplementor",
                                            new Class[] {
                                                (class$com$sas$services$information$metadata$SoftwareComponentInterface != null
                                                        ? class$com$sas$services$information$metadata$SoftwareComponentInterface
                                                        : (class$com$sas$services$information$metadata$SoftwareComponentInterface =
                                                                class$("com.ralnoro.services.information.metadata.SoftwareComponentInterface")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // AddItem
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_addItem_15 = (class$com$sas$services$information$metadata$FolderInterface != null
                    ? class$com$sas$services$information$metadata$FolderInterface
                    : (class$com$sas$services$information$metadata$FolderInterface =
                            class$("com.ralnoro.services.information.metadata.FolderInterface")))
                                    .getMethod(
                                            "addItem",
                                            new Class[] {
                                                (class$com$sas$services$information$metadata$MetadataInterface != null
                                                        ? class$com$sas$services$information$metadata$MetadataInterface
                                                        : (class$com$sas$services$information$metadata$MetadataInterface =
                                                                class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // AddKeyword
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_addKeyword_16 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "addKeyword",
                                            new Class[] {
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // AddNewItem
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_addNewItem_17 = (class$com$sas$services$information$metadata$FolderInterface != null
                    ? class$com$sas$services$information$metadata$FolderInterface
                    : (class$com$sas$services$information$metadata$FolderInterface =
                            class$("com.ralnoro.services.information.metadata.FolderInterface")))
                                    .getMethod(
                                            "addNewItem",
                                            new Class[] {
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String"))),
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // AddNote
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_addNote_18 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface =
                            class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                                    .getMethod(
                                            "addNote",
                                            new Class[] {
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // AddNoteTextStore
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_addNoteTextStore_19 =
                    (class$com$sas$services$information$metadata$MetadataInterface != null
                            ? class$com$sas$services$information$metadata$MetadataInterface
                            : (class$com$sas$services$information$metadata$MetadataInterface =
                                    class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                            .getMethod(
                                                    "addNoteTextStore",
                                                    new Class[] {
                                                        (class$com$sas$services$information$metadata$TextStoreInterface != null
                                                                ? class$com$sas$services$information$metadata$TextStoreInterface
                                                                : (class$com$sas$services$information$metadata$TextStoreInterface =
                                                                        class$("com.ralnoro.services.information.metadata.TextStoreInterface")))
                                                    });

            // Second addNoteTextStore overload, with four String parameters. getMethod selects it
            // by the exact parameter list, so it does not clash with the TextStoreInterface form
            // just above.
            $method_addNoteTextStore_20 =
                    (class$com$sas$services$information$metadata$MetadataInterface != null
                            ? class$com$sas$services$information$metadata$MetadataInterface
                            : (class$com$sas$services$information$metadata$MetadataInterface =
                                    class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                            .getMethod(
                                                    "addNoteTextStore",
                                                    new Class[] {
                                                        (class$java$lang$String != null
                                                                ? class$java$lang$String
                                                                : (class$java$lang$String =
                                                                        class$("java.lang.String"))),
                                                        (class$java$lang$String != null
                                                                ? class$java$lang$String
                                                                : (class$java$lang$String =
                                                                        class$("java.lang.String"))),
                                                        (class$java$lang$String != null
                                                                ? class$java$lang$String
                                                                : (class$java$lang$String =
                                                                        class$("java.lang.String"))),
                                                        (class$java$lang$String != null
                                                                ? class$java$lang$String
                                                                : (class$java$lang$String =
                                                                        class$("java.lang.String")))
                                                    });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // AddObjectProperty
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_addObjectProperty_21 =
                    (class$com$sas$services$information$metadata$MetadataInterface != null
                            ? class$com$sas$services$information$metadata$MetadataInterface
                            : (class$com$sas$services$information$metadata$MetadataInterface =
                                    class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                            .getMethod(
                                                    "addObjectProperty",
                                                    new Class[] {
                                                        (class$com$sas$services$information$metadata$PropertyInterface != null
                                                                ? class$com$sas$services$information$metadata$PropertyInterface
                                                                : (class$com$sas$services$information$metadata$PropertyInterface =
                                                                        class$("com.ralnoro.services.information.metadata.PropertyInterface")))
                                                    });

            // Second addObjectProperty overload, with four String parameters. It is chosen over
            // the PropertyInterface form only by its parameter list.
            $method_addObjectProperty_22 =
                    (class$com$sas$services$information$metadata$MetadataInterface != null
                            ? class$com$sas$services$information$metadata$MetadataInterface
                            : (class$com$sas$services$information$metadata$MetadataInterface =
                                    class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                            .getMethod(
                                                    "addObjectProperty",
                                                    new Class[] {
                                                        (class$java$lang$String != null
                                                                ? class$java$lang$String
                                                                : (class$java$lang$String =
                                                                        class$("java.lang.String"))),
                                                        (class$java$lang$String != null
                                                                ? class$java$lang$String
                                                                : (class$java$lang$String =
                                                                        class$("java.lang.String"))),
                                                        (class$java$lang$String != null
                                                                ? class$java$lang$String
                                                                : (class$java$lang$String =
                                                                        class$("java.lang.String"))),
                                                        (class$java$lang$String != null
                                                                ? class$java$lang$String
                                                                : (class$java$lang$String =
                                                                        class$("java.lang.String")))
                                                    });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // AddPermissions
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_addPermissions_23 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "addPermissions",
                                            new Class[] {
                                                (class$java$util$List != null
                                                        ? class$java$util$List
                                                        : (class$java$util$List = class$("java.util.List"))),
                                                (class$java$util$List != null
                                                        ? class$java$util$List
                                                        : (class$java$util$List = class$("java.util.List")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // AddProcessorInterface
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_addProcessorInterface_24 =
                    (class$com$sas$services$information$publicobject$PublicObjectInterface != null
                            ? class$com$sas$services$information$publicobject$PublicObjectInterface
                            : (class$com$sas$services$information$publicobject$PublicObjectInterface =
                                    class$("com.ralnoro.services.information.publicobject.PublicObjectInterface")))
                                            .getMethod(
                                                    "addProcessorInterface",
                                                    new Class[] {
                                                        (class$java$lang$String != null
                                                                ? class$java$lang$String
                                                                : (class$java$lang$String =
                                                                        class$("java.lang.String"))),
                                                        (class$com$sas$services$information$publicobject$ProcessorInterface != null
                                                                ? class$com$sas$services$information$publicobject$ProcessorInterface
                                                                : (class$com$sas$services$information$publicobject$ProcessorInterface =
                                                                        class$("com.ralnoro.services.information.publicobject.ProcessorInterface")))
                                                    });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // AddPrompt
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_addPrompt_25 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "addPrompt",
                                            new Class[] {
                                                (class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface != null
                                                        ? class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface
                                                        : (class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface =
                                                                class$("com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // AddPropertySet
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_addPropertySet_26 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "addPropertySet",
                                            new Class[] {
                                                (class$com$sas$services$information$metadata$PropertySetInterface != null
                                                        ? class$com$sas$services$information$metadata$PropertySetInterface
                                                        : (class$com$sas$services$information$metadata$PropertySetInterface =
                                                                class$("com.ralnoro.services.information.metadata.PropertySetInterface")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // AddRemark
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_addRemark_27 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "addRemark",
                                            new Class[] {
                                                (class$com$sas$services$information$metadata$RemarksInterface != null
                                                        ? class$com$sas$services$information$metadata$RemarksInterface
                                                        : (class$com$sas$services$information$metadata$RemarksInterface =
                                                                class$("com.ralnoro.services.information.metadata.RemarksInterface")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // AddResponsibleParty
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_addResponsibleParty_28 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "addResponsibleParty",
                                            new Class[] {
                                                (class$com$sas$services$information$publicobject$Responsibility != null
                                                        ? class$com$sas$services$information$publicobject$Responsibility
                                                        : (class$com$sas$services$information$publicobject$Responsibility =
                                                                class$("com.ralnoro.services.information.publicobject.Responsibility")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // AddSubfolder
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_addSubfolder_29 = (class$com$sas$services$information$metadata$FolderInterface != null
                    ? class$com$sas$services$information$metadata$FolderInterface
                    : (class$com$sas$services$information$metadata$FolderInterface =
                            class$("com.ralnoro.services.information.metadata.FolderInterface")))
                                    .getMethod(
                                            "addSubfolder",
                                            new Class[] {
                                                (class$com$sas$services$information$metadata$FolderInterface != null
                                                        ? class$com$sas$services$information$metadata$FolderInterface
                                                        : (class$com$sas$services$information$metadata$FolderInterface =
                                                                class$("com.ralnoro.services.information.metadata.FolderInterface")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // AddTextAttachment
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_addTextAttachment_30 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface =
                            class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                                    .getMethod(
                                            "addTextAttachment",
                                            new Class[] {
                                                (class$com$sas$io$ReaderAdapter != null
                                                        ? class$com$sas$io$ReaderAdapter
                                                        : (class$com$sas$io$ReaderAdapter =
                                                                class$("com.ralnoro.io.ReaderAdapter"))),
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String"))),
                                                (class$java$util$Map != null
                                                        ? class$java$util$Map
                                                        : (class$java$util$Map = class$("java.util.Map")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // AddTextFile
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_addTextFile_31 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface =
                            class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                                    .getMethod(
                                            "addTextFile",
                                            new Class[] {
                                                (class$com$sas$io$ReaderAdapter != null
                                                        ? class$com$sas$io$ReaderAdapter
                                                        : (class$com$sas$io$ReaderAdapter =
                                                                class$("com.ralnoro.io.ReaderAdapter"))),
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String"))),
                                                Boolean.TYPE
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // AddTransactionListener
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_addTransactionListener_32 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "addTransactionListener",
                                            new Class[] {
                                                (class$com$sas$services$information$metadata$MetadataInterface != null
                                                        ? class$com$sas$services$information$metadata$MetadataInterface
                                                        : (class$com$sas$services$information$metadata$MetadataInterface =
                                                                class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // AddUsedByPrototype
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_addUsedByPrototype_33 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "addUsedByPrototype",
                                            new Class[] {
                                                (class$com$sas$services$information$metadata$MetadataInterface != null
                                                        ? class$com$sas$services$information$metadata$MetadataInterface
                                                        : (class$com$sas$services$information$metadata$MetadataInterface =
                                                                class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // ApproveCompletion
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_approveCompletion_34 =
                    (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface != null
                            ? class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface
                            : (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface =
                                    class$("com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface")))
                                            .getMethod(
                                                    "approveCompletion",
                                                    new Class[] {
                                                        (class$java$lang$String != null
                                                                ? class$java$lang$String
                                                                : (class$java$lang$String =
                                                                        class$("java.lang.String")))
                                                    });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // Checkin
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_checkin_35 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("checkin");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // Checkout
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_checkout_36 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("checkout");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // Commit
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_commit_37 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("commit");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // CopyTo
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_copyTo_38 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "copyTo",
                                            new Class[] {
                                                (class$com$sas$services$information$metadata$FolderInterface != null
                                                        ? class$com$sas$services$information$metadata$FolderInterface
                                                        : (class$com$sas$services$information$metadata$FolderInterface =
                                                                class$("com.ralnoro.services.information.metadata.FolderInterface"))),
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // CountAssociatedObjects
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_countAssociatedObjects_39 =
                    (class$com$sas$services$information$metadata$MetadataInterface != null
                            ? class$com$sas$services$information$metadata$MetadataInterface
                            : (class$com$sas$services$information$metadata$MetadataInterface =
                                    class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                            .getMethod(
                                                    "countAssociatedObjects",
                                                    new Class[] {
                                                        (class$java$lang$String != null
                                                                ? class$java$lang$String
                                                                : (class$java$lang$String =
                                                                        class$("java.lang.String")))
                                                    });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // Delete
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_delete_40 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("delete");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // DeleteAttribute
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_deleteAttribute_41 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "deleteAttribute",
                                            new Class[] {
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // DeleteAttributes
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_deleteAttributes_42 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "deleteAttributes",
                                            new Class[] {
                                                (class$java$util$List != null
                                                        ? class$java$util$List
                                                        : (class$java$util$List = class$("java.util.List")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // DeleteItem
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_deleteItem_43 = (class$com$sas$services$information$metadata$FolderInterface != null
                    ? class$com$sas$services$information$metadata$FolderInterface
                    : (class$com$sas$services$information$metadata$FolderInterface =
                            class$("com.ralnoro.services.information.metadata.FolderInterface")))
                                    .getMethod(
                                            "deleteItem",
                                            new Class[] {
                                                (class$com$sas$services$information$metadata$MetadataInterface != null
                                                        ? class$com$sas$services$information$metadata$MetadataInterface
                                                        : (class$com$sas$services$information$metadata$MetadataInterface =
                                                                class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // DeleteSubfolder
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_deleteSubfolder_44 = (class$com$sas$services$information$metadata$FolderInterface != null
                    ? class$com$sas$services$information$metadata$FolderInterface
                    : (class$com$sas$services$information$metadata$FolderInterface =
                            class$("com.ralnoro.services.information.metadata.FolderInterface")))
                                    .getMethod(
                                            "deleteSubfolder",
                                            new Class[] {
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // Destroy
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_destroy_45 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("destroy");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // EnableRefresh
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_enableRefresh_46 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface =
                            class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                                    .getMethod("enableRefresh", new Class[] { Boolean.TYPE });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // FindParentLifecycle
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_findParentLifecycle_47 =
                    (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                            ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                            : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface =
                                    class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                                            .getMethod(
                                                    "findParentLifecycle",
                                                    new Class[] {});

            ////////////////////////////////////////////////////////////////////////////////
            //
            // FindParentObject
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_findParentObject_48 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface =
                            class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                                    .getMethod("findParentObject");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // FindParentProject
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_findParentProject_49 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface =
                            class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                                    .getMethod("findParentProject");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // FindParentVersion
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_findParentVersion_50 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface =
                            class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                                    .getMethod("findParentVersion");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetAccessControls
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getAccessControls_51 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("getAccessControls");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetAllPropertiesMap
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getAllPropertiesMap_52 =
                    (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface != null
                            ? class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface
                            : (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface =
                                    class$("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface")))
                                            .getMethod("getAllPropertiesMap");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetApprovedBy
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getApprovedBy_53 =
                    (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface != null
                            ? class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface
                            : (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface =
                                    class$("com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface")))
                                            .getMethod("getApprovedBy");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetApprovedDate
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getApprovedDate_54 =
                    (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface != null
                            ? class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface
                            : (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface =
                                    class$("com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface")))
                                            .getMethod("getApprovedDate");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetApprovers
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getApprovers_55 =
                    (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface != null
                            ? class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface
                            : (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface =
                                    class$("com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface")))
                                            .getMethod("getApprovers");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetAssignees
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getAssignees_56 =
                    (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface != null
                            ? class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface
                            : (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface =
                                    class$("com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface")))
                                            .getMethod("getAssignees");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetAssociatedObjects
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getAssociatedObjects_57 =
                    (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                            ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                            : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface =
                                    class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                                            .getMethod(
                                                    "getAssociatedObjects",
                                                    new Class[] {
                                                        (class$java$lang$String != null
                                                                ? class$java$lang$String
                                                                : (class$java$lang$String =
                                                                        class$("java.lang.String")))
                                                    });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetAttachmentContent
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getAttachmentContent_58 =
                    (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                            ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                            : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface =
                                    class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                                            .getMethod(
                                                    "getAttachmentContent",
                                                    new Class[] {
                                                        (class$java$lang$String != null
                                                                ? class$java$lang$String
                                                                : (class$java$lang$String =
                                                                        class$("java.lang.String")))
                                                    });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetAttribute
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getAttribute_59 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "getAttribute",
                                            new Class[] {
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetAttributes
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getAttributes_60 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("getAttributes");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetAuthorizationUtil
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getAuthorizationUtil_61 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("getAuthorizationUtil");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetBinaryAttachment
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getBinaryAttachment_62 =
                    (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                            ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                            : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface =
                                    class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                                            .getMethod(
                                                    "getBinaryAttachment",
                                                    new Class[] {
                                                        (class$java$lang$String != null
                                                                ? class$java$lang$String
                                                                : (class$java$lang$String =
                                                                        class$("java.lang.String")))
                                                    });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetBinaryFile
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getBinaryFile_63 =
                    (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                            ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                            : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface =
                                    class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                                            .getMethod(
                                                    "getBinaryFile",
                                                    new Class[] {
                                                        (class$java$lang$String != null
                                                                ? class$java$lang$String
                                                                : (class$java$lang$String =
                                                                        class$("java.lang.String")))
                                                    });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetChildAt
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getChildAt_64 =
                    (class$com$sas$services$information$publicobject$PublicObjectContainerInterface != null
                            ? class$com$sas$services$information$publicobject$PublicObjectContainerInterface
                            : (class$com$sas$services$information$publicobject$PublicObjectContainerInterface =
                                    class$("com.ralnoro.services.information.publicobject.PublicObjectContainerInterface")))
                                            .getMethod("getChildAt", new Class[] { Integer.TYPE });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetChildCount
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getChildCount_65 =
                    (class$com$sas$services$information$publicobject$PublicObjectContainerInterface != null
                            ? class$com$sas$services$information$publicobject$PublicObjectContainerInterface
                            : (class$com$sas$services$information$publicobject$PublicObjectContainerInterface =
                                    class$("com.ralnoro.services.information.publicobject.PublicObjectContainerInterface")))
                                            .getMethod("getChildCount");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetChildren
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getChildren_66 =
                    (class$com$sas$services$information$publicobject$PublicObjectContainerInterface != null
                            ? class$com$sas$services$information$publicobject$PublicObjectContainerInterface
                            : (class$com$sas$services$information$publicobject$PublicObjectContainerInterface =
                                    class$("com.ralnoro.services.information.publicobject.PublicObjectContainerInterface")))
                                            .getMethod("getChildren");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetChildren
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getChildren_67 =
                    (class$com$sas$services$information$publicobject$PublicObjectContainerInterface != null
                            ? class$com$sas$services$information$publicobject$PublicObjectContainerInterface
                            : (class$com$sas$services$information$publicobject$PublicObjectContainerInterface =
                                    class$("com.ralnoro.services.information.publicobject.PublicObjectContainerInterface")))
                                            .getMethod(
                                                    "getChildren",
                                                    new Class[] {
                                                        (class$java$lang$String != null
                                                                ? class$java$lang$String
                                                                : (class$java$lang$String =
                                                                        class$("java.lang.String")))
                                                    });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetComparator
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getComparator_68 = (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface =
                            class$("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface")))
                                    .getMethod("getComparator");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetCompletedBy
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getCompletedBy_69 =
                    (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface != null
                            ? class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface
                            : (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface =
                                    class$("com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface")))
                                            .getMethod("getCompletedBy");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetCompletedDate
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getCompletedDate_70 =
                    (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface != null
                            ? class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface
                            : (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface =
                                    class$("com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface")))
                                            .getMethod("getCompletedDate");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetContainer
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getContainer_71 =
                    (class$com$sas$services$information$publicobject$PublicObjectInterface != null
                            ? class$com$sas$services$information$publicobject$PublicObjectInterface
                            : (class$com$sas$services$information$publicobject$PublicObjectInterface =
                                    class$("com.ralnoro.services.information.publicobject.PublicObjectInterface")))
                                            .getMethod("getContainer");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetContent
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getContent_72 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface =
                            class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                                    .getMethod(
                                            "getContent",
                                            new Class[] {
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetContentCreateDate
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getContentCreateDate_73 = (class$com$sas$services$information$metadata$FolderInterface != null
                    ? class$com$sas$services$information$metadata$FolderInterface
                    : (class$com$sas$services$information$metadata$FolderInterface =
                            class$("com.ralnoro.services.information.metadata.FolderInterface")))
                                    .getMethod("getContentCreateDate");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetContentInfo
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getContentInfo_74 = (class$com$sas$services$information$metadata$FolderInterface != null
                    ? class$com$sas$services$information$metadata$FolderInterface
                    : (class$com$sas$services$information$metadata$FolderInterface =
                            class$("com.ralnoro.services.information.metadata.FolderInterface")))
                                    .getMethod("getContentInfo");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetContentItemByFileNameExtension
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getContentItemByFileNameExtension_75 =
                    (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                            ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                            : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface =
                                    class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                                            .getMethod(
                                                    "getContentItemByFileNameExtension",
                                                    new Class[] {
                                                        (class$java$lang$String != null
                                                                ? class$java$lang$String
                                                                : (class$java$lang$String =
                                                                        class$("java.lang.String")))
                                                    });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetContentItems
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getContentItems_76 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface =
                            class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                                    .getMethod("getContentItems", new Class[] { Boolean.TYPE });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetContentModifyDate
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getContentModifyDate_77 = (class$com$sas$services$information$metadata$FolderInterface != null
                    ? class$com$sas$services$information$metadata$FolderInterface
                    : (class$com$sas$services$information$metadata$FolderInterface =
                            class$("com.ralnoro.services.information.metadata.FolderInterface")))
                                    .getMethod("getContentModifyDate");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetCreateDate
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getCreateDate_78 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("getCreateDate");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetCreatedBy
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getCreatedBy_79 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("getCreatedBy");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetDependencies
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getDependencies_80 =
                    (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface != null
                            ? class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface
                            : (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface =
                                    class$("com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface")))
                                            .getMethod("getDependencies");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetDescription
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getDescription_81 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("getDescription");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetDocuments
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getDocuments_82 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("getDocuments");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetDuration
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getDuration_83 =
                    (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface != null
                            ? class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface
                            : (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface =
                                    class$("com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface")))
                                            .getMethod("getDuration");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetEntityKey
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getEntityKey_84 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("getEntityKey");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetEntityURL
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getEntityURL_85 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("getEntityURL");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetExtensions
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getExtensions_86 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("getExtensions");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetFolderTemplate
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getFolderTemplate_87 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface =
                            class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                                    .getMethod("getFolderTemplate");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetFolderType
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getFolderType_88 = (class$com$sas$services$information$metadata$FolderInterface != null
                    ? class$com$sas$services$information$metadata$FolderInterface
                    : (class$com$sas$services$information$metadata$FolderInterface =
                            class$("com.ralnoro.services.information.metadata.FolderInterface")))
                                    .getMethod("getFolderType");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetGUID
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getGUID_89 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("getGUID");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetGeneralProperties
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getGeneralProperties_90 =
                    (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface != null
                            ? class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface
                            : (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface =
                                    class$("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface")))
                                            .getMethod("getGeneralProperties");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetGroups
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getGroups_91 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("getGroups");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetHistory
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getHistory_92 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface =
                            class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                                    .getMethod("getHistory");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetHistoryAsString
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getHistoryAsString_93 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface =
                            class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                                    .getMethod("getHistoryAsString");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetIdentifier
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getIdentifier_94 =
                    (class$com$sas$services$information$publicobject$PublicObjectInterface != null
                            ? class$com$sas$services$information$publicobject$PublicObjectInterface
                            : (class$com$sas$services$information$publicobject$PublicObjectInterface =
                                    class$("com.ralnoro.services.information.publicobject.PublicObjectInterface")))
                                            .getMethod("getIdentifier");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetIdentities
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getIdentities_95 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("getIdentities");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetImplementors
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getImplementors_96 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("getImplementors");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetIndicatorDefined
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getIndicatorDefined_97 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface =
                            class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                                    .getMethod("getIndicatorDefined");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetItem
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getItem_98 = (class$com$sas$services$information$metadata$FolderInterface != null
                    ? class$com$sas$services$information$metadata$FolderInterface
                    : (class$com$sas$services$information$metadata$FolderInterface =
                            class$("com.ralnoro.services.information.metadata.FolderInterface")))
                                    .getMethod(
                                            "getItem",
                                            new Class[] {
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetItemByClass
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getItemByClass_99 = (class$com$sas$services$information$metadata$FolderInterface != null
                    ? class$com$sas$services$information$metadata$FolderInterface
                    : (class$com$sas$services$information$metadata$FolderInterface =
                            class$("com.ralnoro.services.information.metadata.FolderInterface")))
                                    .getMethod(
                                            "getItemByClass",
                                            new Class[] {
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String"))),
                                                (class$java$lang$Class != null
                                                        ? class$java$lang$Class
                                                        : (class$java$lang$Class = class$("java.lang.Class")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetItemByType
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getItemByType_100 = (class$com$sas$services$information$metadata$FolderInterface != null
                    ? class$com$sas$services$information$metadata$FolderInterface
                    : (class$com$sas$services$information$metadata$FolderInterface =
                            class$("com.ralnoro.services.information.metadata.FolderInterface")))
                                    .getMethod(
                                            "getItemByType",
                                            new Class[] {
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String"))),
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetItemSublist
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getItemSublist_101 = (class$com$sas$services$information$metadata$FolderInterface != null
                    ? class$com$sas$services$information$metadata$FolderInterface
                    : (class$com$sas$services$information$metadata$FolderInterface =
                            class$("com.ralnoro.services.information.metadata.FolderInterface")))
                                    .getMethod(
                                            "getItemSublist",
                                            new Class[] {
                                                Integer.TYPE,
                                                Integer.TYPE
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetItemSublist
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getItemSublist_102 = (class$com$sas$services$information$metadata$FolderInterface != null
                    ? class$com$sas$services$information$metadata$FolderInterface
                    : (class$com$sas$services$information$metadata$FolderInterface =
                            class$("com.ralnoro.services.information.metadata.FolderInterface")))
                                    .getMethod(
                                            "getItemSublist",
                                            new Class[] {
                                                Integer.TYPE,
                                                Integer.TYPE,
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetItems
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getItems_103 = (class$com$sas$services$information$metadata$FolderInterface != null
                    ? class$com$sas$services$information$metadata$FolderInterface
                    : (class$com$sas$services$information$metadata$FolderInterface =
                            class$("com.ralnoro.services.information.metadata.FolderInterface")))
                                    .getMethod("getItems");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetItemsByClass
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getItemsByClass_104 = (class$com$sas$services$information$metadata$FolderInterface != null
                    ? class$com$sas$services$information$metadata$FolderInterface
                    : (class$com$sas$services$information$metadata$FolderInterface =
                            class$("com.ralnoro.services.information.metadata.FolderInterface")))
                                    .getMethod(
                                            "getItemsByClass",
                                            new Class[] {
                                                (class$java$lang$Class != null
                                                        ? class$java$lang$Class
                                                        : (class$java$lang$Class = class$("java.lang.Class")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetItemsByType
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getItemsByType_105 = (class$com$sas$services$information$metadata$FolderInterface != null
                    ? class$com$sas$services$information$metadata$FolderInterface
                    : (class$com$sas$services$information$metadata$FolderInterface =
                            class$("com.ralnoro.services.information.metadata.FolderInterface")))
                                    .getMethod(
                                            "getItemsByType",
                                            new Class[] {
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetKeywords
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getKeywords_106 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("getKeywords");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetLifecycleParticipant
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getLifecycleParticipant_107 =
                    (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface != null
                            ? class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface
                            : (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface =
                                    class$("com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface")))
                                            .getMethod(
                                                    "getLifecycleParticipant",
                                                    new Class[] {
                                                        (class$java$lang$String != null
                                                                ? class$java$lang$String
                                                                : (class$java$lang$String =
                                                                        class$("java.lang.String")))
                                                    });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetLifecycleParticipants
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getLifecycleParticipants_108 =
                    (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface != null
                            ? class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface
                            : (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface =
                                    class$("com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface")))
                                            .getMethod("getLifecycleParticipants");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetLockedBy
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getLockedBy_109 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("getLockedBy");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetMMAttribute
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getMMAttribute_110 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface =
                            class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                                    .getMethod(
                                            "getMMAttribute",
                                            new Class[] {
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetMMAttributes
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getMMAttributes_111 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface =
                            class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                                    .getMethod("getMMAttributes");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetMMPath
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getMMPath_112 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface =
                            class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                                    .getMethod("getMMPath");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetMMPath
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getMMPath_113 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface =
                            class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                                    .getMethod(
                                            "getMMPath",
                                            new Class[] {
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetMMUserAttributes
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getMMUserAttributes_114 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface =
                            class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                                    .getMethod("getMMUserAttributes");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetMilestoneActionType
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getMilestoneActionType_115 =
                    (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface != null
                            ? class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface
                            : (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface =
                                    class$("com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface")))
                                            .getMethod("getMilestoneActionType");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetModifiedBy
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getModifiedBy_116 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("getModifiedBy");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetModifyDate
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getModifyDate_117 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("getModifyDate");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetName
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getName_118 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null
                    ? class$com$sas$services$information$publicobject$PublicObjectInterface
                    : (class$com$sas$services$information$publicobject$PublicObjectInterface =
                            class$("com.ralnoro.services.information.publicobject.PublicObjectInterface")))
                                    .getMethod("getName");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetNote
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getNote_119 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface =
                            class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                                    .getMethod("getNote");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetNoteAsString
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getNoteAsString_120 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface =
                            class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                                    .getMethod("getNoteAsString");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetNoteTextStore
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getNoteTextStore_121 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "getNoteTextStore",
                                            new Class[] {
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String"))),
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetNoteTextStores
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getNoteTextStores_122 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("getNoteTextStores");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetNoteTextStoresByRole
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getNoteTextStoresByRole_123 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "getNoteTextStoresByRole",
                                            new Class[] {
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetObjectProperties
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getObjectProperties_124 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("getObjectProperties");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetObjectURI
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getObjectURI_125 =
                    (class$com$sas$services$information$publicobject$PublicObjectInterface != null
                            ? class$com$sas$services$information$publicobject$PublicObjectInterface
                            : (class$com$sas$services$information$publicobject$PublicObjectInterface =
                                    class$("com.ralnoro.services.information.publicobject.PublicObjectInterface")))
                                            .getMethod("getObjectURI");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetOwner
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getOwner_126 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface =
                            class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                                    .getMethod("getOwner");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetParent
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getParent_127 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("getParent");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetParentPath
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getParentPath_128 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "getParentPath",
                                            new Class[] {
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetParents
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getParents_129 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("getParents");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetPath
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getPath_130 = (class$com$sas$services$information$metadata$FolderInterface != null
                    ? class$com$sas$services$information$metadata$FolderInterface
                    : (class$com$sas$services$information$metadata$FolderInterface =
                            class$("com.ralnoro.services.information.metadata.FolderInterface")))
                                    .getMethod("getPath");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetPath
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getPath_131 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "getPath",
                                            new Class[] {
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetPathUrl
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getPathUrl_132 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null
                    ? class$com$sas$services$information$publicobject$PublicObjectInterface
                    : (class$com$sas$services$information$publicobject$PublicObjectInterface =
                            class$("com.ralnoro.services.information.publicobject.PublicObjectInterface")))
                                    .getMethod("getPathUrl");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetPaths
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getPaths_133 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "getPaths",
                                            new Class[] {
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetPermission
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getPermission_134 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "getPermission",
                                            new Class[] {
                                                (class$com$sas$services$information$metadata$IdentityInterface != null
                                                        ? class$com$sas$services$information$metadata$IdentityInterface
                                                        : (class$com$sas$services$information$metadata$IdentityInterface =
                                                                class$("com.ralnoro.services.information.metadata.IdentityInterface"))),
                                                (class$com$sas$services$security$PermissionInterface != null
                                                        ? class$com$sas$services$security$PermissionInterface
                                                        : (class$com$sas$services$security$PermissionInterface =
                                                                class$("com.ralnoro.services.security.PermissionInterface")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetPermissions
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getPermissions_135 =
                    (class$com$sas$services$information$metadata$MetadataInterface != null
                            ? class$com$sas$services$information$metadata$MetadataInterface
                            : (class$com$sas$services$information$metadata$MetadataInterface =
                                    class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                            .getMethod(
                                                    "getPermissions",
                                                    new Class[] {
                                                        (class$com$sas$services$information$metadata$IdentityInterface != null
                                                                ? class$com$sas$services$information$metadata$IdentityInterface
                                                                : (class$com$sas$services$information$metadata$IdentityInterface =
                                                                        class$("com.ralnoro.services.information.metadata.IdentityInterface")))
                                                    });

            // Second getPermissions overload, taking an IdentityInterface and a String array. The
            // array class is resolved by its binary name "[Ljava.lang.String;", the form
            // Class.forName expects for arrays, and cached in its own field
            // array$Ljava$lang$String. "java.lang.String[]" would not resolve there.
            $method_getPermissions_136 =
                    (class$com$sas$services$information$metadata$MetadataInterface != null
                            ? class$com$sas$services$information$metadata$MetadataInterface
                            : (class$com$sas$services$information$metadata$MetadataInterface =
                                    class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                            .getMethod(
                                                    "getPermissions",
                                                    new Class[] {
                                                        (class$com$sas$services$information$metadata$IdentityInterface != null
                                                                ? class$com$sas$services$information$metadata$IdentityInterface
                                                                : (class$com$sas$services$information$metadata$IdentityInterface =
                                                                        class$("com.ralnoro.services.information.metadata.IdentityInterface"))),
                                                        (array$Ljava$lang$String != null
                                                                ? array$Ljava$lang$String
                                                                : (array$Ljava$lang$String =
                                                                        class$("[Ljava.lang.String;")))
                                                    });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetPlannedCompletionDate
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getPlannedCompletionDate_137 =
                    (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface != null
                            ? class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface
                            : (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface =
                                    class$("com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface")))
                                            .getMethod("getPlannedCompletionDate");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetPreviousVersionNames
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getPreviousVersionNames_138 =
                    (class$com$sas$services$information$metadata$MetadataInterface != null
                            ? class$com$sas$services$information$metadata$MetadataInterface
                            : (class$com$sas$services$information$metadata$MetadataInterface =
                                    class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                            .getMethod("getPreviousVersionNames");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetPrimaryPropertyGroup
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getPrimaryPropertyGroup_139 =
                    (class$com$sas$services$information$metadata$MetadataInterface != null
                            ? class$com$sas$services$information$metadata$MetadataInterface
                            : (class$com$sas$services$information$metadata$MetadataInterface =
                                    class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                            .getMethod("getPrimaryPropertyGroup");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetProcessorInterface
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getProcessorInterface_140 =
                    (class$com$sas$services$information$publicobject$PublicObjectInterface != null
                            ? class$com$sas$services$information$publicobject$PublicObjectInterface
                            : (class$com$sas$services$information$publicobject$PublicObjectInterface =
                                    class$("com.ralnoro.services.information.publicobject.PublicObjectInterface")))
                                            .getMethod(
                                                    "getProcessorInterface",
                                                    new Class[] {
                                                        (class$java$lang$String != null
                                                                ? class$java$lang$String
                                                                : (class$java$lang$String =
                                                                        class$("java.lang.String")))
                                                    });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetPrompt
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getPrompt_141 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("getPrompt");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetPrompts
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getPrompts_142 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("getPrompts");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetProperties
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getProperties_143 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface =
                            class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                                    .getMethod("getProperties");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetPropertyBag
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getPropertyBag_144 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("getPropertyBag");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetPropertySets
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getPropertySets_145 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("getPropertySets");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetPropertyTemplateName
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getPropertyTemplateName_146 =
                    (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                            ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                            : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface =
                                    class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                                            .getMethod("getPropertyTemplateName");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetPublicTypeItem
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getPublicTypeItem_147 = (class$com$sas$services$information$metadata$FolderInterface != null
                    ? class$com$sas$services$information$metadata$FolderInterface
                    : (class$com$sas$services$information$metadata$FolderInterface =
                            class$("com.ralnoro.services.information.metadata.FolderInterface")))
                                    .getMethod(
                                            "getPublicTypeItem",
                                            new Class[] {
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String"))),
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetReadableUrl
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getReadableUrl_148 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface =
                            class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                                    .getMethod("getReadableUrl");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetRemarksList
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getRemarksList_149 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("getRemarksList");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetReposId
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getReposId_150 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("getReposId");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetReposKey
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getReposKey_151 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("getReposKey");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetRepository
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getRepository_152 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("getRepository");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetRepositoryEntity
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getRepositoryEntity_153 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("getRepositoryEntity");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetRepositoryName
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getRepositoryName_154 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("getRepositoryName");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetRequiredApprovers
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getRequiredApprovers_155 =
                    (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface != null
                            ? class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface
                            : (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface =
                                    class$("com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface")))
                                            .getMethod("getRequiredApprovers");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetResourceFolder
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getResourceFolder_156 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface =
                            class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                                    .getMethod("getResourceFolder");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetResponsibleParties
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getResponsibleParties_157 =
                    (class$com$sas$services$information$metadata$MetadataInterface != null
                            ? class$com$sas$services$information$metadata$MetadataInterface
                            : (class$com$sas$services$information$metadata$MetadataInterface =
                                    class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                            .getMethod("getResponsibleParties");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetState
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getState_158 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("getState");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetStatus
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getStatus_159 = (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface =
                            class$("com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface")))
                                    .getMethod("getStatus");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetSubfolder
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getSubfolder_160 = (class$com$sas$services$information$metadata$FolderInterface != null
                    ? class$com$sas$services$information$metadata$FolderInterface
                    : (class$com$sas$services$information$metadata$FolderInterface =
                            class$("com.ralnoro.services.information.metadata.FolderInterface")))
                                    .getMethod(
                                            "getSubfolder",
                                            new Class[] {
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetSubfolders
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getSubfolders_161 = (class$com$sas$services$information$metadata$FolderInterface != null
                    ? class$com$sas$services$information$metadata$FolderInterface
                    : (class$com$sas$services$information$metadata$FolderInterface =
                            class$("com.ralnoro.services.information.metadata.FolderInterface")))
                                    .getMethod("getSubfolders");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetSubfolders
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getSubfolders_162 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface =
                            class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                                    .getMethod("getSubfolders", new Class[] { Boolean.TYPE });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetTaskId
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getTaskId_163 =
                    (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface != null
                            ? class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface
                            : (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface =
                                    class$("com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface")))
                                            .getMethod("getTaskId");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetTextAttachment
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getTextAttachment_164 =
                    (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                            ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                            : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface =
                                    class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                                            .getMethod(
                                                    "getTextAttachment",
                                                    new Class[] {
                                                        (class$java$lang$String != null
                                                                ? class$java$lang$String
                                                                : (class$java$lang$String =
                                                                        class$("java.lang.String")))
                                                    });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetTextFile
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getTextFile_165 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface =
                            class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                                    .getMethod(
                                            "getTextFile",
                                            new Class[] {
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetTotalNumberOfItems
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getTotalNumberOfItems_166 = (class$com$sas$services$information$metadata$FolderInterface != null
                    ? class$com$sas$services$information$metadata$FolderInterface
                    : (class$com$sas$services$information$metadata$FolderInterface =
                            class$("com.ralnoro.services.information.metadata.FolderInterface")))
                                    .getMethod("getTotalNumberOfItems");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetTrackingId
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getTrackingId_167 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("getTrackingId");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetType
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getType_168 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("getType");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetTypeDescriptor
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getTypeDescriptor_169 =
                    (class$com$sas$services$information$publicobject$PublicObjectInterface != null
                            ? class$com$sas$services$information$publicobject$PublicObjectInterface
                            : (class$com$sas$services$information$publicobject$PublicObjectInterface =
                                    class$("com.ralnoro.services.information.publicobject.PublicObjectInterface")))
                                            .getMethod("getTypeDescriptor");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetUsageVersion
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getUsageVersion_170 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("getUsageVersion");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetUsedByPrototypes
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getUsedByPrototypes_171 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("getUsedByPrototypes");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetUserProperties
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getUserProperties_172 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface =
                            class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                                    .getMethod("getUserProperties");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetUsingPrototype
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getUsingPrototype_173 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("getUsingPrototype");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetVersion
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getVersion_174 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "getVersion",
                                            new Class[] {
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetWeight
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getWeight_175 =
                    (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface != null
                            ? class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface
                            : (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface =
                                    class$("com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface")))
                                            .getMethod("getWeight");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // HasApproved
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_hasApproved_176 =
                    (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface != null
                            ? class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface
                            : (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface =
                                    class$("com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface")))
                                            .getMethod(
                                                    "hasApproved",
                                                    new Class[] {
                                                        (class$java$lang$String != null
                                                                ? class$java$lang$String
                                                                : (class$java$lang$String =
                                                                        class$("java.lang.String")))
                                                    });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // HasDuplicate
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_hasDuplicate_177 = (class$com$sas$services$information$metadata$FolderInterface != null
                    ? class$com$sas$services$information$metadata$FolderInterface
                    : (class$com$sas$services$information$metadata$FolderInterface =
                            class$("com.ralnoro.services.information.metadata.FolderInterface")))
                                    .getMethod(
                                            "hasDuplicate",
                                            new Class[] {
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String"))),
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // HasDuplicateSubfolder
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_hasDuplicateSubfolder_178 = (class$com$sas$services$information$metadata$FolderInterface != null
                    ? class$com$sas$services$information$metadata$FolderInterface
                    : (class$com$sas$services$information$metadata$FolderInterface =
                            class$("com.ralnoro.services.information.metadata.FolderInterface")))
                                    .getMethod(
                                            "hasDuplicateSubfolder",
                                            new Class[] {
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // HaveDependenciesBeenCompleted
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_haveDependenciesBeenCompleted_179 =
                    (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface != null
                            ? class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface
                            : (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface =
                                    class$("com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface")))
                                            .getMethod("haveDependenciesBeenCompleted");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // InsertChild
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_insertChild_180 = (class$com$sas$services$information$publicobject$MutableContainerInterface != null
                    ? class$com$sas$services$information$publicobject$MutableContainerInterface
                    : (class$com$sas$services$information$publicobject$MutableContainerInterface =
                            class$("com.ralnoro.services.information.publicobject.MutableContainerInterface")))
                                    .getMethod(
                                            "insertChild",
                                            new Class[] {
                                                (class$com$sas$services$information$publicobject$PublicObjectInterface != null
                                                        ? class$com$sas$services$information$publicobject$PublicObjectInterface
                                                        : (class$com$sas$services$information$publicobject$PublicObjectInterface =
                                                                class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))),
                                                Integer.TYPE
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // IsAbleToApprove
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_isAbleToApprove_181 =
                    (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface != null
                            ? class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface
                            : (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface =
                                    class$("com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface")))
                                            .getMethod(
                                                    "isAbleToApprove",
                                                    new Class[] {
                                                        (class$java$lang$String != null
                                                                ? class$java$lang$String
                                                                : (class$java$lang$String =
                                                                        class$("java.lang.String")))
                                                    });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // IsAuthorized
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_isAuthorized_182 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "isAuthorized",
                                            new Class[] {
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // IsCompatible
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_isCompatible_183 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("isCompatible");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // IsDeleted
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_isDeleted_184 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("isDeleted");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // IsDestroyed
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_isDestroyed_185 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("isDestroyed");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // IsEmpty
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_isEmpty_186 = (class$com$sas$services$information$metadata$FolderInterface != null
                    ? class$com$sas$services$information$metadata$FolderInterface
                    : (class$com$sas$services$information$metadata$FolderInterface =
                            class$("com.ralnoro.services.information.metadata.FolderInterface")))
                                    .getMethod("isEmpty");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // IsItemNameUnique
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_isItemNameUnique_187 = (class$com$sas$services$information$metadata$FolderInterface != null
                    ? class$com$sas$services$information$metadata$FolderInterface
                    : (class$com$sas$services$information$metadata$FolderInterface =
                            class$("com.ralnoro.services.information.metadata.FolderInterface")))
                                    .getMethod(
                                            "isItemNameUnique",
                                            new Class[] {
                                                (class$com$sas$services$information$metadata$MetadataInterface != null
                                                        ? class$com$sas$services$information$metadata$MetadataInterface
                                                        : (class$com$sas$services$information$metadata$MetadataInterface =
                                                                class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // IsLoggingEnabled
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_isLoggingEnabled_188 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "isLoggingEnabled",
                                            new Class[] {
                                                Integer.TYPE,
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // IsObjectAlive
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_isObjectAlive_189 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("isObjectAlive");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // IsReadCompatible
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_isReadCompatible_190 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("isReadCompatible");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // LogMessage
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_logMessage_191 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "logMessage",
                                            new Class[] {
                                                Integer.TYPE,
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String"))),
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String"))),
                                                (class$java$lang$Throwable != null
                                                        ? class$java$lang$Throwable
                                                        : (class$java$lang$Throwable = class$("java.lang.Throwable")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // MakeSubfolder
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_makeSubfolder_192 = (class$com$sas$services$information$metadata$FolderInterface != null
                    ? class$com$sas$services$information$metadata$FolderInterface
                    : (class$com$sas$services$information$metadata$FolderInterface =
                            class$("com.ralnoro.services.information.metadata.FolderInterface")))
                                    .getMethod(
                                            "makeSubfolder",
                                            new Class[] {
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // MakeSubfolder
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_makeSubfolder_193 = (class$com$sas$services$information$metadata$FolderInterface != null
                    ? class$com$sas$services$information$metadata$FolderInterface
                    : (class$com$sas$services$information$metadata$FolderInterface =
                            class$("com.ralnoro.services.information.metadata.FolderInterface")))
                                    .getMethod(
                                            "makeSubfolder",
                                            new Class[] {
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String"))),
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // MapNameToFilesystem
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_mapNameToFilesystem_194 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "mapNameToFilesystem",
                                            new Class[] {
                                                Integer.TYPE,
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String"))),
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // MapUrlToFilesystem
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_mapUrlToFilesystem_195 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "mapUrlToFilesystem",
                                            new Class[] {
                                                Integer.TYPE,
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String"))),
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // MoveMembersOnOverflow
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_moveMembersOnOverflow_196 = (class$com$sas$services$information$metadata$FolderInterface != null
                    ? class$com$sas$services$information$metadata$FolderInterface
                    : (class$com$sas$services$information$metadata$FolderInterface =
                            class$("com.ralnoro.services.information.metadata.FolderInterface")))
                                    .getMethod("moveMembersOnOverflow");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // MoveTo
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_moveTo_197 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "moveTo",
                                            new Class[] {
                                                (class$com$sas$services$information$metadata$FolderInterface != null
                                                        ? class$com$sas$services$information$metadata$FolderInterface
                                                        : (class$com$sas$services$information$metadata$FolderInterface =
                                                                class$("com.ralnoro.services.information.metadata.FolderInterface")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // NewChild
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_newChild_198 =
                    (class$com$sas$services$information$publicobject$PublicObjectContainerInterface != null
                            ? class$com$sas$services$information$publicobject$PublicObjectContainerInterface
                            : (class$com$sas$services$information$publicobject$PublicObjectContainerInterface =
                                    class$("com.ralnoro.services.information.publicobject.PublicObjectContainerInterface")))
                                            .getMethod(
                                                    "newChild",
                                                    new Class[] {
                                                        (class$java$lang$String != null
                                                                ? class$java$lang$String
                                                                : (class$java$lang$String =
                                                                        class$("java.lang.String"))),
                                                        (class$java$lang$String != null
                                                                ? class$java$lang$String
                                                                : (class$java$lang$String =
                                                                        class$("java.lang.String")))
                                                    });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // NewServiceObject
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_newServiceObject_199 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("newServiceObject");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // Refresh
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_refresh_200 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("refresh");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // RemoveAccessControl
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_removeAccessControl_201 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "removeAccessControl",
                                            new Class[] {
                                                (class$com$sas$services$information$metadata$AccessControlEntryInterface != null
                                                        ? class$com$sas$services$information$metadata$AccessControlEntryInterface
                                                        : (class$com$sas$services$information$metadata$AccessControlEntryInterface =
                                                                class$("com.ralnoro.services.information.metadata.AccessControlEntryInterface")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // RemoveApprover
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_removeApprover_202 =
                    (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface != null
                            ? class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface
                            : (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface =
                                    class$("com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface")))
                                            .getMethod(
                                                    "removeApprover",
                                                    new Class[] {
                                                        (class$java$lang$String != null
                                                                ? class$java$lang$String
                                                                : (class$java$lang$String =
                                                                        class$("java.lang.String")))
                                                    });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // RemoveAssociation
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_removeAssociation_203 =
                    (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                            ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                            : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface =
                                    class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                                            .getMethod(
                                                    "removeAssociation",
                                                    new Class[] {
                                                        (class$com$sas$services$information$metadata$MetadataInterface != null
                                                                ? class$com$sas$services$information$metadata$MetadataInterface
                                                                : (class$com$sas$services$information$metadata$MetadataInterface =
                                                                        class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                                    });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // RemoveChild
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_removeChild_204 =
                    (class$com$sas$services$information$publicobject$MutableContainerInterface != null
                            ? class$com$sas$services$information$publicobject$MutableContainerInterface
                            : (class$com$sas$services$information$publicobject$MutableContainerInterface =
                                    class$("com.ralnoro.services.information.publicobject.MutableContainerInterface")))
                                            .getMethod(
                                                    "removeChild",
                                                    new Class[] {
                                                        (class$com$sas$services$information$publicobject$PublicObjectInterface != null
                                                                ? class$com$sas$services$information$publicobject$PublicObjectInterface
                                                                : (class$com$sas$services$information$publicobject$PublicObjectInterface =
                                                                        class$("com.ralnoro.services.information.publicobject.PublicObjectInterface")))
                                                    });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // RemoveDependencies
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_removeDependencies_205 =
                    (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface != null
                            ? class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface
                            : (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface =
                                    class$("com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface")))
                                            .getMethod(
                                                    "removeDependencies",
                                                    new Class[] {
                                                        (class$java$util$List != null
                                                                ? class$java$util$List
                                                                : (class$java$util$List = class$("java.util.List")))
                                                    });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // RemoveDocument
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_removeDocument_206 =
                    (class$com$sas$services$information$metadata$MetadataInterface != null
                            ? class$com$sas$services$information$metadata$MetadataInterface
                            : (class$com$sas$services$information$metadata$MetadataInterface =
                                    class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                            .getMethod(
                                                    "removeDocument",
                                                    new Class[] {
                                                        (class$com$sas$services$information$metadata$DocumentInterface != null
                                                                ? class$com$sas$services$information$metadata$DocumentInterface
                                                                : (class$com$sas$services$information$metadata$DocumentInterface =
                                                                        class$("com.ralnoro.services.information.metadata.DocumentInterface")))
                                                    });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // RemoveExtension
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_removeExtension_207 =
                    (class$com$sas$services$information$metadata$MetadataInterface != null
                            ? class$com$sas$services$information$metadata$MetadataInterface
                            : (class$com$sas$services$information$metadata$MetadataInterface =
                                    class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                            .getMethod(
                                                    "removeExtension",
                                                    new Class[] {
                                                        (class$java$lang$String != null
                                                                ? class$java$lang$String
                                                                : (class$java$lang$String =
                                                                        class$("java.lang.String")))
                                                    });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // RemoveGroup
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_removeGroup_208 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "removeGroup",
                                            new Class[] {
                                                (class$com$sas$services$information$metadata$GroupInterface != null
                                                        ? class$com$sas$services$information$metadata$GroupInterface
                                                        : (class$com$sas$services$information$metadata$GroupInterface =
                                                                class$("com.ralnoro.services.information.metadata.GroupInterface")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // RemoveImplementor
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_removeImplementor_209 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "removeImplementor",
                                            new Class[] {
                                                (class$com$sas$services$information$metadata$SoftwareComponentInterface != null
                                                        ? class$com$sas$services$information$metadata$SoftwareComponentInterface
                                                        : (class$com$sas$services$information$metadata$SoftwareComponentInterface =
                                                                class$("com.ralnoro.services.information.metadata.SoftwareComponentInterface")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // RemoveItem
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_removeItem_210 = (class$com$sas$services$information$metadata$FolderInterface != null
                    ? class$com$sas$services$information$metadata$FolderInterface
                    : (class$com$sas$services$information$metadata$FolderInterface =
                            class$("com.ralnoro.services.information.metadata.FolderInterface")))
                                    .getMethod(
                                            "removeItem",
                                            new Class[] {
                                                (class$com$sas$services$information$metadata$MetadataInterface != null
                                                        ? class$com$sas$services$information$metadata$MetadataInterface
                                                        : (class$com$sas$services$information$metadata$MetadataInterface =
                                                                class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // RemoveKeyword
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_removeKeyword_211 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "removeKeyword",
                                            new Class[] {
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // RemoveNoteTextStore
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_removeNoteTextStore_212 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "removeNoteTextStore",
                                            new Class[] {
                                                (class$com$sas$services$information$metadata$TextStoreInterface != null
                                                        ? class$com$sas$services$information$metadata$TextStoreInterface
                                                        : (class$com$sas$services$information$metadata$TextStoreInterface =
                                                                class$("com.ralnoro.services.information.metadata.TextStoreInterface")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // RemoveObjectProperty
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_removeObjectProperty_213 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "removeObjectProperty",
                                            new Class[] {
                                                (class$com$sas$services$information$metadata$PropertyInterface != null
                                                        ? class$com$sas$services$information$metadata$PropertyInterface
                                                        : (class$com$sas$services$information$metadata$PropertyInterface =
                                                                class$("com.ralnoro.services.information.metadata.PropertyInterface")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // RemovePermissions
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_removePermissions_214 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "removePermissions",
                                            new Class[] {
                                                (class$java$util$List != null
                                                        ? class$java$util$List
                                                        : (class$java$util$List = class$("java.util.List"))),
                                                (class$java$util$List != null
                                                        ? class$java$util$List
                                                        : (class$java$util$List = class$("java.util.List")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // RemovePrompt
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_removePrompt_215 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "removePrompt",
                                            new Class[] {
                                                (class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface != null
                                                        ? class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface
                                                        : (class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface =
                                                                class$("com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // RemovePropertySet
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_removePropertySet_216 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "removePropertySet",
                                            new Class[] {
                                                (class$com$sas$services$information$metadata$PropertySetInterface != null
                                                        ? class$com$sas$services$information$metadata$PropertySetInterface
                                                        : (class$com$sas$services$information$metadata$PropertySetInterface =
                                                                class$("com.ralnoro.services.information.metadata.PropertySetInterface")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // RemoveResponsibleParty
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_removeResponsibleParty_217 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "removeResponsibleParty",
                                            new Class[] {
                                                (class$com$sas$services$information$publicobject$Responsibility != null
                                                        ? class$com$sas$services$information$publicobject$Responsibility
                                                        : (class$com$sas$services$information$publicobject$Responsibility =
                                                                class$("com.ralnoro.services.information.publicobject.Responsibility")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // RemoveResponsiblePartyByIdentity
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_removeResponsiblePartyByIdentity_218 =
                    (class$com$sas$services$information$metadata$MetadataInterface != null
                            ? class$com$sas$services$information$metadata$MetadataInterface
                            : (class$com$sas$services$information$metadata$MetadataInterface =
                                    class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                            .getMethod(
                                                    "removeResponsiblePartyByIdentity",
                                                    new Class[] {
                                                        (class$com$sas$services$information$publicobject$Responsibility != null
                                                                ? class$com$sas$services$information$publicobject$Responsibility
                                                                : (class$com$sas$services$information$publicobject$Responsibility =
                                                                        class$("com.ralnoro.services.information.publicobject.Responsibility")))
                                                    });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // RemoveSubfolder
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_removeSubfolder_219 = (class$com$sas$services$information$metadata$FolderInterface != null
                    ? class$com$sas$services$information$metadata$FolderInterface
                    : (class$com$sas$services$information$metadata$FolderInterface =
                            class$("com.ralnoro.services.information.metadata.FolderInterface")))
                                    .getMethod(
                                            "removeSubfolder",
                                            new Class[] {
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // RemoveUsedByPrototype
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_removeUsedByPrototype_220 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "removeUsedByPrototype",
                                            new Class[] {
                                                (class$com$sas$services$information$metadata$MetadataInterface != null
                                                        ? class$com$sas$services$information$metadata$MetadataInterface
                                                        : (class$com$sas$services$information$metadata$MetadataInterface =
                                                                class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // RemoveUserAttribute
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_removeUserAttribute_221 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface =
                            class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                                    .getMethod(
                                            "removeUserAttribute",
                                            new Class[] {
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // Rollback
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_rollback_222 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("rollback");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // SetAttribute
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_setAttribute_223 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "setAttribute",
                                            new Class[] {
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String"))),
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // SetAttributes
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_setAttributes_224 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "setAttributes",
                                            new Class[] {
                                                (class$java$util$Map != null
                                                        ? class$java$util$Map
                                                        : (class$java$util$Map = class$("java.util.Map")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // SetContentCreateDate
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_setContentCreateDate_225 = (class$com$sas$services$information$metadata$FolderInterface != null
                    ? class$com$sas$services$information$metadata$FolderInterface
                    : (class$com$sas$services$information$metadata$FolderInterface =
                            class$("com.ralnoro.services.information.metadata.FolderInterface")))
                                    .getMethod(
                                            "setContentCreateDate",
                                            new Class[] {
                                                (class$java$util$Date != null
                                                        ? class$java$util$Date
                                                        : (class$java$util$Date = class$("java.util.Date")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // SetContentModifyDate
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_setContentModifyDate_226 = (class$com$sas$services$information$metadata$FolderInterface != null
                    ? class$com$sas$services$information$metadata$FolderInterface
                    : (class$com$sas$services$information$metadata$FolderInterface =
                            class$("com.ralnoro.services.information.metadata.FolderInterface")))
                                    .getMethod(
                                            "setContentModifyDate",
                                            new Class[] {
                                                (class$java$util$Date != null
                                                        ? class$java$util$Date
                                                        : (class$java$util$Date = class$("java.util.Date")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // SetDeleted
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_setDeleted_227 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("setDeleted");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // SetDescription
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_setDescription_228 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "setDescription",
                                            new Class[] {
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // SetDocuments
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_setDocuments_229 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "setDocuments",
                                            new Class[] {
                                                (class$java$util$List != null
                                                        ? class$java$util$List
                                                        : (class$java$util$List = class$("java.util.List")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // SetExtensions
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_setExtensions_230 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "setExtensions",
                                            new Class[] {
                                                (class$java$util$List != null
                                                        ? class$java$util$List
                                                        : (class$java$util$List = class$("java.util.List")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // SetFolderType
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_setFolderType_231 = (class$com$sas$services$information$metadata$FolderInterface != null
                    ? class$com$sas$services$information$metadata$FolderInterface
                    : (class$com$sas$services$information$metadata$FolderInterface =
                            class$("com.ralnoro.services.information.metadata.FolderInterface")))
                                    .getMethod(
                                            "setFolderType",
                                            new Class[] {
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // SetGUID
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_setGUID_232 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "setGUID",
                                            new Class[] {
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // SetGeneralProperties
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_setGeneralProperties_233 =
                    (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface != null
                            ? class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface
                            : (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface =
                                    class$("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface")))
                                            .getMethod(
                                                    "setGeneralProperties",
                                                    new Class[] {
                                                        (class$java$util$Map != null
                                                                ? class$java$util$Map
                                                                : (class$java$util$Map = class$("java.util.Map")))
                                                    });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // SetGroups
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_setGroups_234 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "setGroups",
                                            new Class[] {
                                                (class$java$util$List != null
                                                        ? class$java$util$List
                                                        : (class$java$util$List = class$("java.util.List")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // SetIndicatorDefined
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_setIndicatorDefined_235 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface =
                            class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                                    .getMethod(
                                            "setIndicatorDefined",
                                            new Class[] {
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // SetKeywords
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_setKeywords_236 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "setKeywords",
                                            new Class[] {
                                                (class$java$util$List != null
                                                        ? class$java$util$List
                                                        : (class$java$util$List = class$("java.util.List")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // SetMMAttribute
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_setMMAttribute_237 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface =
                            class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                                    .getMethod(
                                            "setMMAttribute",
                                            new Class[] {
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String"))),
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // SetMMAttributes
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_setMMAttributes_238 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface =
                            class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                                    .getMethod(
                                            "setMMAttributes",
                                            new Class[] {
                                                (class$java$util$Map != null
                                                        ? class$java$util$Map
                                                        : (class$java$util$Map = class$("java.util.Map")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // SetMMUserAttributes
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_setMMUserAttributes_239 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface =
                            class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                                    .getMethod(
                                            "setMMUserAttributes",
                                            new Class[] {
                                                (class$java$util$Map != null
                                                        ? class$java$util$Map
                                                        : (class$java$util$Map = class$("java.util.Map")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // SetName
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_setName_240 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "setName",
                                            new Class[] {
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // SetNoteTextStores
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_setNoteTextStores_241 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "setNoteTextStores",
                                            new Class[] {
                                                (class$java$util$List != null
                                                        ? class$java$util$List
                                                        : (class$java$util$List = class$("java.util.List")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // SetObjectProperties
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_setObjectProperties_242 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "setObjectProperties",
                                            new Class[] {
                                                (class$java$util$List != null
                                                        ? class$java$util$List
                                                        : (class$java$util$List = class$("java.util.List")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // SetOwner
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_setOwner_243 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface =
                            class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                                    .getMethod(
                                            "setOwner",
                                            new Class[] {
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // SetPermission
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_setPermission_244 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "setPermission",
                                            new Class[] {
                                                (class$com$sas$services$information$metadata$IdentityInterface != null
                                                        ? class$com$sas$services$information$metadata$IdentityInterface
                                                        : (class$com$sas$services$information$metadata$IdentityInterface =
                                                                class$("com.ralnoro.services.information.metadata.IdentityInterface"))),
                                                (class$com$sas$services$security$PermissionInterface != null
                                                        ? class$com$sas$services$security$PermissionInterface
                                                        : (class$com$sas$services$security$PermissionInterface =
                                                                class$("com.ralnoro.services.security.PermissionInterface")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // SetPrimaryPropertyGroup
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_setPrimaryPropertyGroup_245 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "setPrimaryPropertyGroup",
                                            new Class[] {
                                                (class$com$sas$services$information$metadata$PropertyGroupInterface != null
                                                        ? class$com$sas$services$information$metadata$PropertyGroupInterface
                                                        : (class$com$sas$services$information$metadata$PropertyGroupInterface =
                                                                class$("com.ralnoro.services.information.metadata.PropertyGroupInterface")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // SetPrompt
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_setPrompt_246 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "setPrompt",
                                            new Class[] {
                                                (class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface != null
                                                        ? class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface
                                                        : (class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface =
                                                                class$("com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // SetPrompts
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_setPrompts_247 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "setPrompts",
                                            new Class[] {
                                                (class$java$util$List != null
                                                        ? class$java$util$List
                                                        : (class$java$util$List = class$("java.util.List")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // SetProperties
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_setProperties_248 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface =
                            class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                                    .getMethod(
                                            "setProperties",
                                            new Class[] {
                                                (class$java$util$Map != null
                                                        ? class$java$util$Map
                                                        : (class$java$util$Map = class$("java.util.Map")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // SetRemarksList
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_setRemarksList_249 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "setRemarksList",
                                            new Class[] {
                                                (class$java$util$List != null
                                                        ? class$java$util$List
                                                        : (class$java$util$List = class$("java.util.List")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // SetRepository
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_setRepository_250 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "setRepository",
                                            new Class[] {
                                                (class$com$sas$services$information$RepositoryInterface != null
                                                        ? class$com$sas$services$information$RepositoryInterface
                                                        : (class$com$sas$services$information$RepositoryInterface =
                                                                class$("com.ralnoro.services.information.RepositoryInterface")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // SetUserProperties
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_setUserProperties_251 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface =
                            class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                                    .getMethod(
                                            "setUserProperties",
                                            new Class[] {
                                                (class$java$util$Map != null
                                                        ? class$java$util$Map
                                                        : (class$java$util$Map = class$("java.util.Map")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // SetUsingPrototype
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_setUsingPrototype_252 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "setUsingPrototype",
                                            new Class[] {
                                                (class$com$sas$services$information$metadata$MetadataInterface != null
                                                        ? class$com$sas$services$information$metadata$MetadataInterface
                                                        : (class$com$sas$services$information$metadata$MetadataInterface =
                                                                class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // SetVariables
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_setVariables_253 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface =
                            class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                                    .getMethod(
                                            "setVariables",
                                            new Class[] {
                                                (class$java$util$List != null
                                                        ? class$java$util$List
                                                        : (class$java$util$List = class$("java.util.List"))),
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // StartTransaction
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_startTransaction_254 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("startTransaction");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // ToByteArray
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_toByteArray_255 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("toByteArray");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // TransactionEvent
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_transactionEvent_256 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "transactionEvent",
                                            new Class[] {
                                                (class$com$sas$services$information$metadata$MetadataInterface != null
                                                        ? class$com$sas$services$information$metadata$MetadataInterface
                                                        : (class$com$sas$services$information$metadata$MetadataInterface =
                                                                class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // UnapproveCompletion
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_unapproveCompletion_257 =
                    (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface != null
                            ? class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface
                            : (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface =
                                    class$("com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface")))
                                            .getMethod(
                                                    "unapproveCompletion",
                                                    new Class[] {
                                                        (class$java$lang$String != null
                                                                ? class$java$lang$String
                                                                : (class$java$lang$String =
                                                                        class$("java.lang.String")))
                                                    });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // Uncheckout
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_uncheckout_258 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("uncheckout");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // Update
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_update_259 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("update");

            // updateFromBag(PropertyBagInterface) is resolved on MetadataInterface. The parameter
            // type comes from the metadata.propertybag subpackage, and this one lookup has no
            // banner above it.
            $method_updateFromBag_260 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "updateFromBag",
                                            new Class[] {
                                                (class$com$sas$services$information$metadata$propertybag$PropertyBagInterface != null
                                                        ? class$com$sas$services$information$metadata$propertybag$PropertyBagInterface
                                                        : (class$com$sas$services$information$metadata$propertybag$PropertyBagInterface =
                                                                class$("com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // Version
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_version_261 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("version");

        } catch (java.lang.NoSuchMethodException e) {
            // A missing method surfaces as a NoSuchMethodError. Because it is an Error, it leaves
            // the static initializer unwrapped, and the class is then marked unusable. Later
            // attempts to use the stub class in the same loader fail with NoClassDefFoundError
            // rather than retrying the lookups. The original exception is not chained, so the
            // failing method name is not in the thrown error.
            throw new java.lang.NoSuchMethodError("stub class initialization failed");
        }

    }

}
