/*
 * Client-side RMI proxy for a remote prediction-model object. Each interface method packs its
 * arguments into an Object array and hands them to the RemoteRef kept by RemoteStub, together with
 * a cached java.lang.reflect.Method and a fixed long method hash, and the reference carries the
 * call to the server. The static initializer resolves all two hundred Method handles once, by
 * name, against the interfaces that declare them, and caches every referenced Class in a class$
 * field through the class$ helper; one failed lookup leaves the whole class unusable. All
 * instances share those static handles and differ only in the reference given to the constructor.
 * Replies are cast to the declared return type, or unboxed for int and boolean. Unchecked
 * exceptions and declared checked exceptions pass through unchanged, and any other checked
 * exception is wrapped in UnexpectedException.
 */
package com.ralnoro.analytics.modelmanager.metadata.model;

import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.server.RemoteStub;
import com.ralnoro.analytics.modelmanager.core.FileDescriptor;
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
import java.util.List;
import java.util.Map;
import com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;
import com.ralnoro.services.information.metadata.SASLibraryInterface;
import com.ralnoro.services.publish.ResultPackageInterface;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Comparator;
import java.util.Date;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.security.PermissionInterface;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

// Reflective Method handles for the remote methods, looked up once in the static initializer.
public final class PredictionModel_Stub extends RemoteStub
  implements PredictionModelInterface, AnalyticalModelInterface, MMFolderInterface, FolderInterface, MetadataInterface, Remote
{
    /**
     * Caches the Class for String[], resolved from the binary name "[Ljava.lang.String;". In this
     * file only the second getPermissions lookup, at suffix 120, reads it. That lookup always runs
     * before initialization can finish, so the field is non-null on any fully initialized class.
     */
    static Class array$Ljava$lang$String;
    /**
     * Caches the FileDescriptor class. The two addFileElement lookups, at suffixes 8 and 9, are
     * its only readers here, and both use it as their first parameter type.
     */
    static Class class$com$sas$analytics$modelmanager$core$FileDescriptor;
    /**
     * Caches MMFolderInterface, the receiver for every lookup of a method found on it, such as
     * addAssociation, the attachment and file methods and both getMMPath overloads. A null value
     * means only that no lookup has needed it yet.
     */
    static Class class$com$sas$analytics$modelmanager$metadata$MMFolderInterface;
    /**
     * Caches MMMetadataInterface. The class names that type only through a string passed to
     * class$, which is why it needs no import. getComparator, getGeneralProperties and
     * setGeneralProperties are the three lookups that use it as receiver.
     */
    static Class class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface;
    /**
     * Caches ProjectInterface, the parameter type of the validateModelForProject lookup at suffix
     * 198. Nothing else in this file reads it.
     */
    static Class class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface;
    /**
     * Caches AnalyticalModelInterface. It is the receiver for the model-document, score-code and
     * model-property lookups, and once, for setCopyFrom, it is also the parameter type.
     */
    static Class class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface;
    /**
     * Caches PredictionModelInterface. It is read only by the three lookups at suffixes 134, 135
     * and 139, the only handles resolved on that interface.
     */
    static Class class$com$sas$analytics$modelmanager$metadata$model$PredictionModelInterface;
    /**
     * Caches InputStreamAdapter, the byte-stream parameter type for the binary attachment and
     * binary file lookups, the first addFileElement overload, the model input, output and target
     * adders, and the two binary document adders.
     */
    static Class class$com$sas$io$InputStreamAdapter;
    /**
     * Caches ReaderAdapter, the character-stream counterpart of the field above. It is named by
     * the text attachment, text file, text document and score-code lookups and by the second
     * addFileElement overload.
     */
    static Class class$com$sas$io$ReaderAdapter;
    /**
     * Caches RepositoryInterface from the com.ralnoro.services.information package. setRepository
     * at suffix 191 is its only reader.
     */
    static Class class$com$sas$services$information$RepositoryInterface;
    /**
     * Caches AccessControlEntryInterface, which addAccessControl and removeAccessControl share as
     * their single parameter type.
     */
    static Class class$com$sas$services$information$metadata$AccessControlEntryInterface;
    /**
     * Caches FolderInterface in two roles: receiver for the folder methods, and parameter type for
     * addSubfolder, copyTo and moveTo.
     */
    static Class class$com$sas$services$information$metadata$FolderInterface;
    /**
     * Caches IdentityInterface, the first parameter type of getPermission, both getPermissions
     * overloads and setPermission.
     */
    static Class class$com$sas$services$information$metadata$IdentityInterface;
    /**
     * Caches MetadataInterface. It is the receiver most lookups use and also the parameter type
     * for the association, item and transaction-listener lookups. The very first lookup fills it,
     * so every later read finds it cached.
     */
    static Class class$com$sas$services$information$metadata$MetadataInterface;
    /**
     * Caches PhysicalTableInterface. It appears in all six generateScoreCode lookups, twice in the
     * ones at suffixes 45 and 48.
     */
    static Class class$com$sas$services$information$metadata$PhysicalTableInterface;
    /**
     * Caches RemarksInterface. The addRemark lookup is its only reader.
     */
    static Class class$com$sas$services$information$metadata$RemarksInterface;
    /**
     * Caches SASLibraryInterface. Only generateScoreCode at suffix 46 names it.
     */
    static Class class$com$sas$services$information$metadata$SASLibraryInterface;
    /**
     * Caches PermissionInterface from the security package, the second parameter type of
     * getPermission and setPermission.
     */
    static Class class$com$sas$services$security$PermissionInterface;
    /**
     * Caches java.lang.Class itself. getItemByClass and getItemsByClass take a Class argument, so
     * their lookups must name Class as a parameter type.
     */
    static Class class$java$lang$Class;
    /**
     * Caches String, the most common parameter type. addAttribute at suffix 3 is the first lookup
     * that needs it and resolves it by name, and every later lookup reuses that cached value.
     */
    static Class class$java$lang$String;
    /**
     * Caches Throwable, read only as the fourth parameter type of logMessage.
     */
    static Class class$java$lang$Throwable;
    /**
     * Caches java.util.Date for the setExpirationDate and setPublishedDate lookups. Getters
     * returning Date do not need it, because getMethod ignores return types.
     */
    static Class class$java$util$Date;
    /**
     * Caches java.util.List for addPermissions, deleteAttributes, removePermissions, setKeywords
     * and setRemarksList.
     */
    static Class class$java$util$List;
    /**
     * Caches java.util.Map. It is named by the attribute, property and variable-map setters, by
     * the two attachment adders and by three of the generateScoreCode overloads.
     */
    static Class class$java$util$Map;
  /**
   * Each field holds one Method handle. Its name is the method name plus a numeric suffix that
   * counts up through the methods in name order, from 0 to 199. The suffix is what keeps overloads
   * apart, for example getMMPath_87 and getMMPath_88. A field is null only while class
   * initialization is still running or after it has failed, because the static block below assigns
   * every one. The fields are not final, so nothing but that block should assign them.
   */
  private static Method $method_add_0 = null;
  /**
   * addAccessControl passes this handle together with its own hash. The matching remove operation
   * has a separate handle at suffix 160, even though both take the same single parameter type.
   */
  private static Method $method_addAccessControl_1 = null;
  private static Method $method_addAssociation_2 = null;
  private static Method $method_addAttribute_3 = null;
  private static Method $method_addAttributes_4 = null;
  /**
   * This handle and the addTextAttachment handle at suffix 24 go to methods that both return
   * ContentInterface. Each stub method must still pass its own field, because the handle's
   * parameter types describe how that call's arguments are written.
   */
  private static Method $method_addBinaryAttachment_5 = null;
  private static Method $method_addBinaryFile_6 = null;
  private static Method $method_addExtension_7 = null;
  /**
   * The two addFileElement handles sit side by side. Each addFileElement stub method must pass the
   * field whose suffix matches its own overload, and only with that overload's hash.
   */
  private static Method $method_addFileElement_8 = null;
  /**
   * This handle belongs to the ReaderAdapter overload of addFileElement. The InputStreamAdapter
   * overload uses the field just above.
   */
  private static Method $method_addFileElement_9 = null;
  private static Method $method_addHistory_10 = null;
  private static Method $method_addItem_11 = null;
  private static Method $method_addKeyword_12 = null;
  /**
   * The three document and code adders on AnalyticalModelInterface, at suffixes 13, 17 and 22,
   * each have one handle here. Their stub methods pick them purely by field name.
   */
  private static Method $method_addModelBinaryDoc_13 = null;
  private static Method $method_addModelInput_14 = null;
  private static Method $method_addModelOutput_15 = null;
  private static Method $method_addModelTarget_16 = null;
  private static Method $method_addModelTextDoc_17 = null;
  private static Method $method_addNewItem_18 = null;
  private static Method $method_addNote_19 = null;
  private static Method $method_addPermissions_20 = null;
  private static Method $method_addRemark_21 = null;
  private static Method $method_addScoreCode_22 = null;
  private static Method $method_addSubfolder_23 = null;
  private static Method $method_addTextAttachment_24 = null;
  private static Method $method_addTextFile_25 = null;
  private static Method $method_addTransactionListener_26 = null;
  private static Method $method_addUserBinaryDoc_27 = null;
  private static Method $method_addUserTextDoc_28 = null;
  /**
   * The no-argument handles such as this one are still distinct Method objects. The server tells
   * checkin, checkout and commit apart by the hash each stub method passes along with its handle.
   */
  private static Method $method_checkin_29 = null;
  private static Method $method_checkout_30 = null;
  private static Method $method_commit_31 = null;
  private static Method $method_copyTo_32 = null;
  private static Method $method_delete_33 = null;
  private static Method $method_deleteAttribute_34 = null;
  private static Method $method_deleteAttributes_35 = null;
  private static Method $method_deleteItem_36 = null;
  private static Method $method_deleteSubfolder_37 = null;
  /**
   * The three findParent handles all describe no-argument methods on MMFolderInterface. Their stub
   * methods differ only in this field, the hash and the cast applied to the reply.
   */
  private static Method $method_findParentLifecycle_38 = null;
  private static Method $method_findParentProject_39 = null;
  private static Method $method_findParentVersion_40 = null;
  /**
   * generatePostCode has no parameters. Its stub method therefore sends a null argument array
   * together with this handle.
   */
  private static Method $method_generatePostCode_41 = null;
  private static Method $method_generatePreCode_42 = null;
  /**
   * The first of six generateScoreCode handles. Suffixes 44 to 49 are assigned in the same order
   * as the parameter arrays in the static block, and each stub method must pass the one matching
   * its own parameters.
   */
  private static Method $method_generateResultPackage_43 = null;
  private static Method $method_generateScoreCode_44 = null;
  private static Method $method_generateScoreCode_45 = null;
  private static Method $method_generateScoreCode_46 = null;
  private static Method $method_generateScoreCode_47 = null;
  private static Method $method_generateScoreCode_48 = null;
  private static Method $method_generateScoreCode_49 = null;
  private static Method $method_getAccessControls_50 = null;
  private static Method $method_getAssociatedObjects_51 = null;
  private static Method $method_getAttachmentContent_52 = null;
  private static Method $method_getAttribute_53 = null;
  private static Method $method_getAttributes_54 = null;
  private static Method $method_getBinaryAttachment_55 = null;
  private static Method $method_getBinaryFile_56 = null;
  /**
   * Resolved on MMMetadataInterface, not on any interface in the implements clause. The
   * getComparator stub method that passes it declares only RemoteException.
   */
  private static Method $method_getComparator_57 = null;
  private static Method $method_getContent_58 = null;
  private static Method $method_getContentItems_59 = null;
  private static Method $method_getCopyFrom_60 = null;
  private static Method $method_getCreateDate_61 = null;
  /**
   * The five getDefault handles describe methods that each take one boolean. Their stub methods
   * box that flag before passing these handles.
   */
  private static Method $method_getDefaultIDS_62 = null;
  private static Method $method_getDefaultNDS_63 = null;
  private static Method $method_getDefaultODS_64 = null;
  private static Method $method_getDefaultRDS_65 = null;
  private static Method $method_getDefaultTDS_66 = null;
  private static Method $method_getDescription_67 = null;
  private static Method $method_getEntityKey_68 = null;
  private static Method $method_getEntityURL_69 = null;
  private static Method $method_getExpirationDate_70 = null;
  private static Method $method_getExtensions_71 = null;
  private static Method $method_getFolderType_72 = null;
  private static Method $method_getGUID_73 = null;
  private static Method $method_getGeneralProperties_74 = null;
  private static Method $method_getHistory_75 = null;
  private static Method $method_getHistoryAsString_76 = null;
  private static Method $method_getIdentities_77 = null;
  private static Method $method_getItem_78 = null;
  private static Method $method_getItemByClass_79 = null;
  private static Method $method_getItemByType_80 = null;
  private static Method $method_getItems_81 = null;
  private static Method $method_getItemsByClass_82 = null;
  private static Method $method_getItemsByType_83 = null;
  private static Method $method_getKeywords_84 = null;
  private static Method $method_getMMAttribute_85 = null;
  /**
   * getMMPath is overloaded, and this handle belongs to the no-argument form. The String form is
   * at suffix 88, on the next field.
   */
  private static Method $method_getMMAttributes_86 = null;
  private static Method $method_getMMPath_87 = null;
  private static Method $method_getMMPath_88 = null;
  private static Method $method_getMMUserAttributes_89 = null;
  private static Method $method_getModelAlgorithm_90 = null;
  private static Method $method_getModelDocument_91 = null;
  private static Method $method_getModelFunction_92 = null;
  private static Method $method_getModelInput_93 = null;
  /**
   * getModelInputAsStream, unlike getModelInput, returns ContentInterface. The two handles
   * describe different methods, not overloads of one method.
   */
  private static Method $method_getModelInputAsStream_94 = null;
  private static Method $method_getModelLabel_95 = null;
  private static Method $method_getModelOutput_96 = null;
  private static Method $method_getModelOutputAsStream_97 = null;
  private static Method $method_getModelPostCodeAsStream_98 = null;
  private static Method $method_getModelProjectVarMap_99 = null;
  private static Method $method_getModelTarget_100 = null;
  private static Method $method_getModelTargetAsStream_101 = null;
  private static Method $method_getModelTemplateName_102 = null;
  private static Method $method_getModelTool_103 = null;
  private static Method $method_getModeler_104 = null;
  private static Method $method_getModifyDate_105 = null;
  private static Method $method_getName_106 = null;
  private static Method $method_getNote_107 = null;
  private static Method $method_getNoteAsString_108 = null;
  /**
   * The declarations with an "= null" initializer stop at suffix 109. Handles from 110 upward are
   * declared further down, after the static block, and have no initializer, which is why the
   * values the block assigns to them are kept.
   */
  private static Method $method_getOwner_109 = null;

  /**
   * Static field initializers and static blocks run in the order they appear in the source. The "=
   * null" initializers above therefore run first, and this block then overwrites them. If this
   * block were moved above the field declarations, those initializers would run afterwards and
   * reset every handle to null. Class initialization runs once per class loader under the JVM's
   * initialization lock, so any thread that later reads these fields sees the assigned Method
   * objects without further synchronization.
   */
  static
  {
    // All lookups share one try block, so the first failure stops the rest. Fields after the
    // failing one stay null, but the class then never finishes initializing, so no caller can
    // reach those nulls.
    try
    {
      // Each receiver expression first reads a cached Class from a static field. Only when that
      // field is still null does it call class$ with the type's name, and it stores the result so
      // later expressions reuse it. Each type is therefore resolved by name at most once, however
      // many lookups mention it. getMethod finds only public methods, including ones inherited
      // from superinterfaces. It matches the parameter array exactly, and an empty array, as here,
      // selects the overload with no parameters.
      $method_add_0 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("add", new Class[0]);
      // The parameter is given as AccessControlEntryInterface, the type the method declares.
      // removeAccessControl at index 160 must name the same type for its own lookup.
      $method_addAccessControl_1 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addAccessControl", new Class[] { class$com$sas$services$information$metadata$AccessControlEntryInterface != null ? class$com$sas$services$information$metadata$AccessControlEntryInterface : (class$com$sas$services$information$metadata$AccessControlEntryInterface = class$("com.ralnoro.services.information.metadata.AccessControlEntryInterface")) });
      // addAssociation is resolved on MMFolderInterface and takes a MetadataInterface. The
      // receiver names where the method is declared and the array names what it takes, and both
      // must match the declaration.
      $method_addAssociation_2 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addAssociation", new Class[] { class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
      // This lookup takes two String parameters, and their count and order both count toward the
      // match. setAttribute at index 169 has the same shape but is a separate entry because its
      // name differs.
      $method_addAttribute_3 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addAttribute", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      // java.util.Map is the declared parameter type. getMethod compares parameter types for
      // equality, not assignability, so naming HashMap or another implementing class would throw
      // NoSuchMethodException, even though such an argument is accepted at a call site.
      $method_addAttributes_4 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addAttributes", new Class[] { class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")) });
      // addBinaryAttachment and addTextAttachment (index 24) both end with a String and a Map.
      // Apart from the name, they differ only in the first parameter: InputStreamAdapter here and
      // ReaderAdapter there.
      $method_addBinaryAttachment_5 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addBinaryAttachment", new Class[] { class$com$sas$io$InputStreamAdapter != null ? class$com$sas$io$InputStreamAdapter : (class$com$sas$io$InputStreamAdapter = class$("com.ralnoro.io.InputStreamAdapter")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")) });
      // Boolean.TYPE is the Class for primitive boolean, so the third parameter of addBinaryFile
      // is declared as boolean. Boolean.class would denote the wrapper class and would not match.
      $method_addBinaryFile_6 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addBinaryFile", new Class[] { class$com$sas$io$InputStreamAdapter != null ? class$com$sas$io$InputStreamAdapter : (class$com$sas$io$InputStreamAdapter = class$("com.ralnoro.io.InputStreamAdapter")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), Boolean.TYPE });
      // addExtension takes three Strings. The one cached String class fills all three slots, so it
      // is resolved by name only once.
      $method_addExtension_7 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addExtension", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      // addFileElement has two overloads that differ only in the second parameter. This one takes
      // InputStreamAdapter and is stored at index 8; the next takes ReaderAdapter and is stored at
      // index 9. The name string alone cannot tell them apart, so the parameter arrays and the
      // field suffixes carry the distinction.
      $method_addFileElement_8 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("addFileElement", new Class[] { class$com$sas$analytics$modelmanager$core$FileDescriptor != null ? class$com$sas$analytics$modelmanager$core$FileDescriptor : (class$com$sas$analytics$modelmanager$core$FileDescriptor = class$("com.ralnoro.analytics.modelmanager.core.FileDescriptor")), class$com$sas$io$InputStreamAdapter != null ? class$com$sas$io$InputStreamAdapter : (class$com$sas$io$InputStreamAdapter = class$("com.ralnoro.io.InputStreamAdapter")), Boolean.TYPE });
      // This has the same method name as index 8, and only the ReaderAdapter in position two
      // selects this overload. If the two parameter arrays were swapped, each field would silently
      // bind to the other overload, and initialization would raise no error.
      $method_addFileElement_9 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("addFileElement", new Class[] { class$com$sas$analytics$modelmanager$core$FileDescriptor != null ? class$com$sas$analytics$modelmanager$core$FileDescriptor : (class$com$sas$analytics$modelmanager$core$FileDescriptor = class$("com.ralnoro.analytics.modelmanager.core.FileDescriptor")), class$com$sas$io$ReaderAdapter != null ? class$com$sas$io$ReaderAdapter : (class$com$sas$io$ReaderAdapter = class$("com.ralnoro.io.ReaderAdapter")), Boolean.TYPE });
      // addHistory is looked up on MMFolderInterface with two String slots. Since both slots have
      // the same type, this lookup still matches if the interface merely renames or reorders those
      // parameters. Only a change in the name string, the parameter count or a parameter type
      // makes it throw.
      $method_addHistory_10 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addHistory", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      // addItem is resolved on FolderInterface but takes a MetadataInterface. MetadataInterface is
      // already cached, so only the receiver can need resolving here, and this is the first lookup
      // in the block that names FolderInterface.
      $method_addItem_11 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("addItem", new Class[] { class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
      // addKeyword and removeKeyword, at suffix 164, both take one String. getMethod requires name
      // and parameter list to match together, so the identical lists never let one lookup bind the
      // other method.
      $method_addKeyword_12 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addKeyword", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      // Each document or score-code lookup must name the adapter type its method declares.
      // InputStreamAdapter is used for addModelBinaryDoc, addModelInput/Output/Target and
      // addUserBinaryDoc, and ReaderAdapter for addModelTextDoc, addScoreCode and addUserTextDoc.
      $method_addModelBinaryDoc_13 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("addModelBinaryDoc", new Class[] { class$com$sas$io$InputStreamAdapter != null ? class$com$sas$io$InputStreamAdapter : (class$com$sas$io$InputStreamAdapter = class$("com.ralnoro.io.InputStreamAdapter")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      // addModelInput, addModelOutput and addModelTarget each take one InputStreamAdapter. With
      // identical parameter lists, only the name strings keep the three apart, so each string must
      // match the method its field suffix stands for.
      $method_addModelInput_14 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("addModelInput", new Class[] { class$com$sas$io$InputStreamAdapter != null ? class$com$sas$io$InputStreamAdapter : (class$com$sas$io$InputStreamAdapter = class$("com.ralnoro.io.InputStreamAdapter")) });
      // This lookup reuses the InputStreamAdapter class cached by addBinaryAttachment at suffix 5
      // and the AnalyticalModelInterface class cached at suffix 8, so nothing is resolved by name
      // on this step.
      $method_addModelOutput_15 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("addModelOutput", new Class[] { class$com$sas$io$InputStreamAdapter != null ? class$com$sas$io$InputStreamAdapter : (class$com$sas$io$InputStreamAdapter = class$("com.ralnoro.io.InputStreamAdapter")) });
      // addModelTarget is the last of the three single-adapter adders. Its handle goes only to the
      // addModelTarget stub method, together with that method's own hash.
      $method_addModelTarget_16 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("addModelTarget", new Class[] { class$com$sas$io$InputStreamAdapter != null ? class$com$sas$io$InputStreamAdapter : (class$com$sas$io$InputStreamAdapter = class$("com.ralnoro.io.InputStreamAdapter")) });
      // addModelTextDoc takes (ReaderAdapter, String), the character-stream twin of
      // addModelBinaryDoc at suffix 13. Reversed entries would describe a (String, ReaderAdapter)
      // method, which would not match and would stop initialization.
      $method_addModelTextDoc_17 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("addModelTextDoc", new Class[] { class$com$sas$io$ReaderAdapter != null ? class$com$sas$io$ReaderAdapter : (class$com$sas$io$ReaderAdapter = class$("com.ralnoro.io.ReaderAdapter")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      // addNewItem takes (String, String) and is resolved on FolderInterface. It must be declared
      // on or inherited by that interface for getMethod to find it.
      $method_addNewItem_18 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("addNewItem", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      // addNote takes one String on MMFolderInterface. getNote and getNoteAsString, at suffixes
      // 107 and 108, are separate no-argument lookups on the same receiver.
      $method_addNote_19 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addNote", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      // addPermissions takes two java.util.List parameters. Any generic type arguments in the
      // declaration are erased at runtime, so only the raw List class is named, twice.
      // removePermissions at index 165 uses the same two-List shape.
      $method_addPermissions_20 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addPermissions", new Class[] { class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")), class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")) });
      // addRemark is the only lookup that names RemarksInterface, so that class is first resolved
      // here. If it cannot be loaded, class$ throws NoClassDefFoundError, which the
      // NoSuchMethodException handler below does not catch, so that error itself ends
      // initialization.
      $method_addRemark_21 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addRemark", new Class[] { class$com$sas$services$information$metadata$RemarksInterface != null ? class$com$sas$services$information$metadata$RemarksInterface : (class$com$sas$services$information$metadata$RemarksInterface = class$("com.ralnoro.services.information.metadata.RemarksInterface")) });
      // addScoreCode takes one ReaderAdapter. setScorecode at suffix 192 takes a String under a
      // different name, so the two lookups are independent.
      $method_addScoreCode_22 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("addScoreCode", new Class[] { class$com$sas$io$ReaderAdapter != null ? class$com$sas$io$ReaderAdapter : (class$com$sas$io$ReaderAdapter = class$("com.ralnoro.io.ReaderAdapter")) });
      // addSubfolder is resolved on FolderInterface and also takes a FolderInterface. The outer
      // expression selects the receiver and the one inside the array selects the parameter, and
      // both read the same cached Class field.
      $method_addSubfolder_23 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("addSubfolder", new Class[] { class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")) });
      // By this point MMFolderInterface, ReaderAdapter, String and Map are all cached, by the
      // lookups at suffixes 2, 9, 3 and 4. This step therefore resolves nothing by name and only
      // calls getMethod.
      $method_addTextAttachment_24 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addTextAttachment", new Class[] { class$com$sas$io$ReaderAdapter != null ? class$com$sas$io$ReaderAdapter : (class$com$sas$io$ReaderAdapter = class$("com.ralnoro.io.ReaderAdapter")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")) });
      // addTextFile ends with a primitive boolean, like addBinaryFile at index 6, so it also uses
      // Boolean.TYPE.
      $method_addTextFile_25 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addTextFile", new Class[] { class$com$sas$io$ReaderAdapter != null ? class$com$sas$io$ReaderAdapter : (class$com$sas$io$ReaderAdapter = class$("com.ralnoro.io.ReaderAdapter")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), Boolean.TYPE });
      // addTransactionListener takes a MetadataInterface, the same type as its receiver.
      // transactionEvent at index 195 has the same shape.
      $method_addTransactionListener_26 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addTransactionListener", new Class[] { class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
      // addUserBinaryDoc has the same (InputStreamAdapter, String) list as addModelBinaryDoc at
      // suffix 13, and only the name string separates them.
      $method_addUserBinaryDoc_27 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("addUserBinaryDoc", new Class[] { class$com$sas$io$InputStreamAdapter != null ? class$com$sas$io$InputStreamAdapter : (class$com$sas$io$InputStreamAdapter = class$("com.ralnoro.io.InputStreamAdapter")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      // addUserTextDoc shares the (ReaderAdapter, String) list of addModelTextDoc at suffix 17.
      // Again only the name separates the two lookups.
      $method_addUserTextDoc_28 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("addUserTextDoc", new Class[] { class$com$sas$io$ReaderAdapter != null ? class$com$sas$io$ReaderAdapter : (class$com$sas$io$ReaderAdapter = class$("com.ralnoro.io.ReaderAdapter")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      // checkin takes no parameters. Every no-argument lookup passes the same kind of empty array,
      // so for checkin and its siblings the name string alone decides the match.
      $method_checkin_29 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("checkin", new Class[0]);
      // checkout and uncheckout, at suffix 196, are separate names. getMethod compares whole
      // names, so neither lookup can reach the other method.
      $method_checkout_30 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("checkout", new Class[0]);
      // commit, rollback at suffix 168 and startTransaction at suffix 194 are all no-argument
      // lookups on MetadataInterface. Nothing in this block ties them to each other beyond sharing
      // that receiver.
      $method_commit_31 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("commit", new Class[0]);
      // copyTo takes (FolderInterface, String) in that order. A declaration of (String,
      // FolderInterface) would be a different signature and would not match.
      $method_copyTo_32 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("copyTo", new Class[] { class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      // delete takes no parameters. deleteAttribute, deleteAttributes, deleteItem and
      // deleteSubfolder share its prefix but are distinct names, each with its own entry and
      // handle.
      $method_delete_33 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("delete", new Class[0]);
      // deleteAttribute takes a single String, while deleteAttributes at index 35 takes a raw
      // List. The two names differ, so neither lookup depends on the other's parameter types.
      $method_deleteAttribute_34 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("deleteAttribute", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      // deleteAttributes takes one raw List. setKeywords and setRemarksList, at suffixes 177 and
      // 190, have the same one-List shape and are told apart only by name.
      $method_deleteAttributes_35 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("deleteAttributes", new Class[] { class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")) });
      // deleteItem is resolved on FolderInterface with a MetadataInterface parameter, exactly as
      // addItem at suffix 11 and removeItem at suffix 163 are.
      $method_deleteItem_36 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("deleteItem", new Class[] { class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
      // deleteSubfolder takes a String, while deleteItem at index 36 takes a MetadataInterface.
      // Each lookup must carry its own method's declared parameter type.
      $method_deleteSubfolder_37 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("deleteSubfolder", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      // findParentLifecycle takes no parameters on MMFolderInterface. getMethod ignores return
      // types, so this lookup never loads LifecycleInterface, which only the stub method's cast
      // uses.
      $method_findParentLifecycle_38 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("findParentLifecycle", new Class[0]);
      // findParentProject follows the same rule. ProjectInterface is resolved by name only for the
      // validateModelForProject lookup at suffix 198, where it is a parameter type.
      $method_findParentProject_39 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("findParentProject", new Class[0]);
      // findParentVersion is the last of the three parent lookups. VersionInterface appears only
      // in its stub method's cast, and this block never resolves it.
      $method_findParentVersion_40 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("findParentVersion", new Class[0]);
      // generatePostCode, generatePreCode and generateResultPackage take no parameters. Of the
      // methods resolved here on AnalyticalModelInterface, only generateScoreCode and
      // addFileElement are overloaded.
      $method_generatePostCode_41 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("generatePostCode", new Class[0]);
      // generatePreCode takes no parameters, like generatePostCode just above. Each has its own
      // name string and suffix, so they cannot be confused.
      $method_generatePreCode_42 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("generatePreCode", new Class[0]);
      // generateResultPackage returns ResultPackageInterface. Because return types are not part of
      // a getMethod match, this block never loads that class.
      $method_generateResultPackage_43 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("generateResultPackage", new Class[0]);
      // generateScoreCode has six overloads, stored at indexes 44 to 49, that differ only in their
      // parameter arrays. Their lengths are 1, 2, 2, 2, 4 and 3. The three two-argument forms are
      // told apart by the type of the second parameter: PhysicalTableInterface at 45,
      // SASLibraryInterface at 46 and Map at 47. Any change to one overload's parameter list in
      // the interface makes only that entry's lookup fail, but that failure still stops the whole
      // initializer.
      $method_generateScoreCode_44 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("generateScoreCode", new Class[] { class$com$sas$services$information$metadata$PhysicalTableInterface != null ? class$com$sas$services$information$metadata$PhysicalTableInterface : (class$com$sas$services$information$metadata$PhysicalTableInterface = class$("com.ralnoro.services.information.metadata.PhysicalTableInterface")) });
      // Both parameters are PhysicalTableInterface. This is the only generateScoreCode overload
      // that takes two tables and no Map.
      $method_generateScoreCode_45 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("generateScoreCode", new Class[] { class$com$sas$services$information$metadata$PhysicalTableInterface != null ? class$com$sas$services$information$metadata$PhysicalTableInterface : (class$com$sas$services$information$metadata$PhysicalTableInterface = class$("com.ralnoro.services.information.metadata.PhysicalTableInterface")), class$com$sas$services$information$metadata$PhysicalTableInterface != null ? class$com$sas$services$information$metadata$PhysicalTableInterface : (class$com$sas$services$information$metadata$PhysicalTableInterface = class$("com.ralnoro.services.information.metadata.PhysicalTableInterface")) });
      // The second parameter is SASLibraryInterface. This is the only overload that takes a
      // library rather than a second table or a Map.
      $method_generateScoreCode_46 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("generateScoreCode", new Class[] { class$com$sas$services$information$metadata$PhysicalTableInterface != null ? class$com$sas$services$information$metadata$PhysicalTableInterface : (class$com$sas$services$information$metadata$PhysicalTableInterface = class$("com.ralnoro.services.information.metadata.PhysicalTableInterface")), class$com$sas$services$information$metadata$SASLibraryInterface != null ? class$com$sas$services$information$metadata$SASLibraryInterface : (class$com$sas$services$information$metadata$SASLibraryInterface = class$("com.ralnoro.services.information.metadata.SASLibraryInterface")) });
      // The second entry here is Map. It separates this overload from suffix 45, which takes two
      // tables, and from suffix 46, which takes a table and a library. All three share name and
      // length, so the second type alone decides the binding.
      $method_generateScoreCode_47 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("generateScoreCode", new Class[] { class$com$sas$services$information$metadata$PhysicalTableInterface != null ? class$com$sas$services$information$metadata$PhysicalTableInterface : (class$com$sas$services$information$metadata$PhysicalTableInterface = class$("com.ralnoro.services.information.metadata.PhysicalTableInterface")), class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")) });
      // This overload has four parameters in the order table, Map, table, Map. The lookup depends
      // on that exact order, so a declaration of (table, table, Map, Map) would not match.
      $method_generateScoreCode_48 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("generateScoreCode", new Class[] { class$com$sas$services$information$metadata$PhysicalTableInterface != null ? class$com$sas$services$information$metadata$PhysicalTableInterface : (class$com$sas$services$information$metadata$PhysicalTableInterface = class$("com.ralnoro.services.information.metadata.PhysicalTableInterface")), class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")), class$com$sas$services$information$metadata$PhysicalTableInterface != null ? class$com$sas$services$information$metadata$PhysicalTableInterface : (class$com$sas$services$information$metadata$PhysicalTableInterface = class$("com.ralnoro.services.information.metadata.PhysicalTableInterface")), class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")) });
      // This overload has three parameters, one table followed by two Maps. It differs from index
      // 47 only by the extra trailing Map.
      $method_generateScoreCode_49 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("generateScoreCode", new Class[] { class$com$sas$services$information$metadata$PhysicalTableInterface != null ? class$com$sas$services$information$metadata$PhysicalTableInterface : (class$com$sas$services$information$metadata$PhysicalTableInterface = class$("com.ralnoro.services.information.metadata.PhysicalTableInterface")), class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")), class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")) });
      // getMethod treats a null parameter array like an empty one. These lookups pass new Class[0]
      // for every method with no parameters.
      $method_getAccessControls_50 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getAccessControls", new Class[0]);
      // getAssociatedObjects takes one String on MMFolderInterface. addAssociation and
      // removeAssociation, at suffixes 2 and 161, take a MetadataInterface instead.
      $method_getAssociatedObjects_51 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getAssociatedObjects", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      // getAttachmentContent takes one String. The exceptions a method declares,
      // FileNotFoundException included, play no part in the getMethod match, so changing a throws
      // clause alone never breaks a lookup.
      $method_getAttachmentContent_52 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getAttachmentContent", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      // getAttribute takes one String, while addAttribute and setAttribute take two. The differing
      // names keep all three lookups independent.
      $method_getAttribute_53 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getAttribute", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      // getAttributes takes no parameters. Its stub method casts the reply to Map, a type that
      // plays no part in this lookup.
      $method_getAttributes_54 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getAttributes", new Class[0]);
      // getBinaryAttachment takes one String on MMFolderInterface. addBinaryAttachment at suffix 5
      // takes three parameters under a different name.
      $method_getBinaryAttachment_55 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getBinaryAttachment", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      // getBinaryFile takes one String. addBinaryFile at suffix 6 takes (InputStreamAdapter,
      // String, boolean) under another name, so no overload choice arises.
      $method_getBinaryFile_56 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getBinaryFile", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      // getComparator is resolved on MMMetadataInterface, which is not in this class's implements
      // clause. The lookup needs only that MMMetadataInterface declares or inherits a public
      // getComparator with no parameters, whatever interfaces the stub itself lists.
      $method_getComparator_57 = (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface : (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))).getMethod("getComparator", new Class[0]);
      // getContent takes one String on MMFolderInterface, the same shape as getAttachmentContent
      // at suffix 52.
      $method_getContent_58 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getContent", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      // getContentItems takes a primitive boolean, so Boolean.TYPE is used rather than
      // Boolean.class.
      $method_getContentItems_59 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getContentItems", new Class[] { Boolean.TYPE });
      // getCopyFrom takes no parameters, whereas setCopyFrom at suffix 171 takes an
      // AnalyticalModelInterface.
      $method_getCopyFrom_60 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("getCopyFrom", new Class[0]);
      // getCreateDate takes no parameters. java.util.Date is named only in the two setter lookups,
      // at suffixes 173 and 189, because return types do not count toward a match.
      $method_getCreateDate_61 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getCreateDate", new Class[0]);
      // getDefaultIDS, NDS, ODS, RDS and TDS each take one primitive boolean and are five distinct
      // names, so no overload choice is involved. Each name string must still match its
      // declaration letter for letter.
      $method_getDefaultIDS_62 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("getDefaultIDS", new Class[] { Boolean.TYPE });
      // These boolean lookups use Boolean.TYPE, a JDK constant, so they need no class$ call and no
      // cache field.
      $method_getDefaultNDS_63 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("getDefaultNDS", new Class[] { Boolean.TYPE });
      $method_getDefaultODS_64 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("getDefaultODS", new Class[] { Boolean.TYPE });
      $method_getDefaultRDS_65 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("getDefaultRDS", new Class[] { Boolean.TYPE });
      // getDefaultTDS ends the group of five. Each handle in the group goes only to the stub
      // method of the same name.
      $method_getDefaultTDS_66 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("getDefaultTDS", new Class[] { Boolean.TYPE });
      // getDescription is resolved on MetadataInterface with no parameters. setDescription at
      // suffix 172 takes one String on the same receiver.
      $method_getDescription_67 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getDescription", new Class[0]);
      // getEntityKey takes no parameters. The unchecked IllegalStateException in its stub's throws
      // clause has no effect on this match.
      $method_getEntityKey_68 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getEntityKey", new Class[0]);
      // getEntityURL is a separate no-argument lookup on the same receiver as getEntityKey.
      $method_getEntityURL_69 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getEntityURL", new Class[0]);
      // getExpirationDate is resolved on AnalyticalModelInterface, not on MetadataInterface where
      // getCreateDate is found. Each receiver must be an interface that declares or inherits the
      // method.
      $method_getExpirationDate_70 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("getExpirationDate", new Class[0]);
      // getExtensions takes no parameters. addExtension at suffix 7 takes three Strings and
      // removeExtension at suffix 162 takes one.
      $method_getExtensions_71 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getExtensions", new Class[0]);
      // getFolderType is resolved on FolderInterface. setFolderType at suffix 174 uses the same
      // receiver with one String.
      $method_getFolderType_72 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getFolderType", new Class[0]);
      // getGUID takes no parameters. setGUID at suffix 175 takes one String on the same receiver.
      $method_getGUID_73 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getGUID", new Class[0]);
      // getGeneralProperties, and setGeneralProperties at index 176, are also resolved on
      // MMMetadataInterface. Both must stay declared there, or be inherited by it, with these
      // parameter lists.
      $method_getGeneralProperties_74 = (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface : (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))).getMethod("getGeneralProperties", new Class[0]);
      // getHistory and getHistoryAsString are both no-argument lookups on MMFolderInterface that
      // differ only by name.
      $method_getHistory_75 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getHistory", new Class[0]);
      $method_getHistoryAsString_76 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getHistoryAsString", new Class[0]);
      // getIdentities takes no parameters. IdentityInterface is named only by the permission
      // lookups at suffixes 118 to 120 and 187.
      $method_getIdentities_77 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getIdentities", new Class[0]);
      // getItem takes one String. getItemByType at index 80 takes two Strings and getItemsByType
      // at index 83 takes one; these are separate methods distinguished by name.
      $method_getItem_78 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItem", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      // getItemByClass takes (String, Class). java.lang.Class is named through its own cached
      // Class field, like any other reference parameter.
      $method_getItemByClass_79 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemByClass", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$Class != null ? class$java$lang$Class : (class$java$lang$Class = class$("java.lang.Class")) });
      // getItemByType takes two Strings, while getItemsByType at suffix 83 takes one. The names
      // differ by the plural, and that difference separates the lookups.
      $method_getItemByType_80 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemByType", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      // getItems is the no-argument member of the item lookups on FolderInterface. getItemsByClass
      // and getItemsByType each take one argument.
      $method_getItems_81 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItems", new Class[0]);
      // getItemsByClass takes a single Class, with no leading String, unlike getItemByClass at
      // index 79.
      $method_getItemsByClass_82 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemsByClass", new Class[] { class$java$lang$Class != null ? class$java$lang$Class : (class$java$lang$Class = class$("java.lang.Class")) });
      // getItemsByType takes one String on FolderInterface.
      $method_getItemsByType_83 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemsByType", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      // getKeywords takes no parameters. Its stub method declares only RemoteException, which
      // again has no bearing on the lookup.
      $method_getKeywords_84 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getKeywords", new Class[0]);
      // getMMAttribute takes one String. Its counterpart setMMAttribute at index 178 takes
      // (String, String).
      $method_getMMAttribute_85 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMAttribute", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      // getMMAttributes takes no parameters. setMMAttributes at suffix 179 takes a Map.
      $method_getMMAttributes_86 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMAttributes", new Class[0]);
      // This no-parameter getMMPath must be stored in suffix 87, the field the no-argument stub
      // method passes. The String form belongs in suffix 88.
      $method_getMMPath_87 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMPath", new Class[0]);
      // This has the same name as index 87. The one-element String array selects this overload
      // instead of the one with no parameters.
      $method_getMMPath_88 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMPath", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      // getMMUserAttributes takes no parameters. setMMUserAttributes at suffix 180 takes a Map.
      $method_getMMUserAttributes_89 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMUserAttributes", new Class[0]);
      // getModelAlgorithm opens a run of AnalyticalModelInterface getters, most with no
      // parameters. getModelDocument at suffix 91 is the one that takes a String.
      $method_getModelAlgorithm_90 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("getModelAlgorithm", new Class[0]);
      // getModelDocument takes one String, as getUserDocument does at index 144. Both are resolved
      // on AnalyticalModelInterface.
      $method_getModelDocument_91 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("getModelDocument", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      // getModelFunction takes no parameters. setModelFunction at suffix 182 takes one String.
      $method_getModelFunction_92 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("getModelFunction", new Class[0]);
      // getModelInput takes no parameters. Its stub method casts to Variable[], yet the Variable
      // class is never resolved here, because return types are not matched.
      $method_getModelInput_93 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("getModelInput", new Class[0]);
      // getModelInputAsStream is a separate no-argument method, not an overload of getModelInput.
      // Its stub casts the reply to ContentInterface instead.
      $method_getModelInputAsStream_94 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("getModelInputAsStream", new Class[0]);
      // getModelLabel is a plain no-argument lookup on AnalyticalModelInterface. No setter for it
      // is resolved in this block.
      $method_getModelLabel_95 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("getModelLabel", new Class[0]);
      // getModelOutput has the same empty parameter list as getModelInput at suffix 93.
      $method_getModelOutput_96 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("getModelOutput", new Class[0]);
      // getModelOutputAsStream mirrors getModelInputAsStream at suffix 94.
      $method_getModelOutputAsStream_97 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("getModelOutputAsStream", new Class[0]);
      // getModelPostCodeAsStream takes no parameters. No lookup here names a getModelPostCode
      // method without the AsStream ending.
      $method_getModelPostCodeAsStream_98 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("getModelPostCodeAsStream", new Class[0]);
      // getModelProjectVarMap takes no parameters. mapModelVarToProjectVar at suffix 153 is a
      // different name with the same empty list.
      $method_getModelProjectVarMap_99 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("getModelProjectVarMap", new Class[0]);
      // getModelTarget has the same empty parameter list as getModelInput and getModelOutput.
      $method_getModelTarget_100 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("getModelTarget", new Class[0]);
      // getModelTargetAsStream completes the three AsStream lookups for input, output and target.
      $method_getModelTargetAsStream_101 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("getModelTargetAsStream", new Class[0]);
      // getModelTemplateName is on AnalyticalModelInterface. getPropertyTemplateName at suffix 123
      // is a different method on MMFolderInterface.
      $method_getModelTemplateName_102 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("getModelTemplateName", new Class[0]);
      // getModelTool takes no parameters. setModelTool at suffix 184 takes a String.
      $method_getModelTool_103 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("getModelTool", new Class[0]);
      // getModeler takes no parameters, and no setter for it is looked up here.
      $method_getModeler_104 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("getModeler", new Class[0]);
      // getModifyDate is found on MetadataInterface, like getCreateDate at suffix 61.
      $method_getModifyDate_105 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getModifyDate", new Class[0]);
      // getName takes no parameters. setName at suffix 185 takes one String.
      $method_getName_106 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getName", new Class[0]);
      // getNote and getNoteAsString are two no-argument lookups with different names, and their
      // stub methods cast to List and String respectively.
      $method_getNote_107 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getNote", new Class[0]);
      $method_getNoteAsString_108 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getNoteAsString", new Class[0]);
      // getOwner is the last handle declared with an "= null" initializer. setOwner, at suffix
      // 186, is declared further down.
      $method_getOwner_109 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getOwner", new Class[0]);
      // getParent is resolved on FolderInterface, while getParents and getParentPath(String) are
      // resolved on MetadataInterface. Each receiver must match the interface that declares the
      // method.
      $method_getParent_110 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getParent", new Class[0]);
      // getParentPath takes one String on MetadataInterface. getParent at suffix 110 is resolved
      // on FolderInterface with no parameters.
      $method_getParentPath_111 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getParentPath", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      // getParents takes no parameters on MetadataInterface.
      $method_getParents_112 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getParents", new Class[0]);
      // getPath is resolved on two different interfaces: the form with no parameters on
      // FolderInterface at index 113, and the String form on MetadataInterface at index 114. If
      // either declaration moves to another interface, its lookup still works only if the receiver
      // named here declares or inherits it.
      $method_getPath_113 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getPath", new Class[0]);
      $method_getPath_114 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPath", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      // getPathUrl follows the same pattern as getMMPath: no parameters at index 115 and one
      // String at index 116, both on MetadataInterface.
      $method_getPathUrl_115 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPathUrl", new Class[0]);
      $method_getPathUrl_116 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPathUrl", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      // getPaths takes one String. getPath(String) at suffix 114 has the same parameter list, and
      // only the name separates them.
      $method_getPaths_117 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPaths", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      // The parameters are IdentityInterface and PermissionInterface. The second comes from the
      // com.ralnoro.services.security package rather than the metadata package, and its cached Class
      // field carries that package path. setPermission at index 187 uses the same two types in the
      // same order.
      $method_getPermission_118 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPermission", new Class[] { class$com$sas$services$information$metadata$IdentityInterface != null ? class$com$sas$services$information$metadata$IdentityInterface : (class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface")), class$com$sas$services$security$PermissionInterface != null ? class$com$sas$services$security$PermissionInterface : (class$com$sas$services$security$PermissionInterface = class$("com.ralnoro.services.security.PermissionInterface")) });
      // getPermissions has two overloads. This one takes only an IdentityInterface; the next also
      // takes a String array.
      $method_getPermissions_119 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPermissions", new Class[] { class$com$sas$services$information$metadata$IdentityInterface != null ? class$com$sas$services$information$metadata$IdentityInterface : (class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface")) });
      // The second parameter is a String array. The name given to class$ is the binary form
      // "[Ljava.lang.String;", the same string Class.getName returns for String[]. The source form
      // "java.lang.String[]" is not a binary class name. This overload is told apart from the one
      // at index 119 only by this extra array parameter.
      $method_getPermissions_120 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPermissions", new Class[] { class$com$sas$services$information$metadata$IdentityInterface != null ? class$com$sas$services$information$metadata$IdentityInterface : (class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface")), array$Ljava$lang$String != null ? array$Ljava$lang$String : (array$Ljava$lang$String = class$("[Ljava.lang.String;")) });
      // getPreviousVersionNames takes no parameters on MetadataInterface.
      $method_getPreviousVersionNames_121 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPreviousVersionNames", new Class[0]);
      // getProperties takes no parameters on MMFolderInterface. setProperties at suffix 188 takes
      // a Map.
      $method_getProperties_122 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getProperties", new Class[0]);
      // getPropertyTemplateName takes no parameters on MMFolderInterface.
      $method_getPropertyTemplateName_123 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getPropertyTemplateName", new Class[0]);
      // getPublishedDate is on AnalyticalModelInterface, like getExpirationDate at suffix 70.
      // isPublished at suffix 150 is yet another name.
      $method_getPublishedDate_124 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("getPublishedDate", new Class[0]);
      // getRemarksList takes no parameters. setRemarksList at suffix 190 takes a List.
      $method_getRemarksList_125 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getRemarksList", new Class[0]);
      // getReposId and getReposKey are different names with the same empty parameter list on
      // MetadataInterface.
      $method_getReposId_126 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getReposId", new Class[0]);
      $method_getReposKey_127 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getReposKey", new Class[0]);
      // getRepository takes no parameters. setRepository at suffix 191 takes a
      // RepositoryInterface.
      $method_getRepository_128 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getRepository", new Class[0]);
      // getRepositoryEntity takes no parameters, and its stub method returns the reply uncast.
      $method_getRepositoryEntity_129 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getRepositoryEntity", new Class[0]);
      // getScoreCode spells its name with a capital C, unlike setScorecode at suffix 192. Each
      // string follows its own declaration.
      $method_getScoreCode_130 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("getScoreCode", new Class[0]);
      // getScoreCodeType takes no parameters on AnalyticalModelInterface.
      $method_getScoreCodeType_131 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("getScoreCodeType", new Class[0]);
      // getScoringTaskInfo takes no parameters. Its stub method casts the reply to List.
      $method_getScoringTaskInfo_132 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("getScoringTaskInfo", new Class[0]);
      // getSourceCodeAsString takes no parameters.
      $method_getSourceCodeAsString_133 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("getSourceCodeAsString", new Class[0]);
      // The name string is "getStatbilityDataset", and getMethod compares names exactly. This
      // string must stay identical to the declaration in PredictionModelInterface. Changing the
      // spelling on only one side breaks initialization of the whole stub.
      $method_getStatbilityDataset_134 = (class$com$sas$analytics$modelmanager$metadata$model$PredictionModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$PredictionModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$PredictionModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.PredictionModelInterface"))).getMethod("getStatbilityDataset", new Class[0]);
      // The same exact-spelling rule applies to "getStatbilityDeviationDataset".
      $method_getStatbilityDeviationDataset_135 = (class$com$sas$analytics$modelmanager$metadata$model$PredictionModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$PredictionModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$PredictionModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.PredictionModelInterface"))).getMethod("getStatbilityDeviationDataset", new Class[0]);
      // getSubfolder takes one String on FolderInterface. makeSubfolder and removeSubfolder share
      // that shape under other names.
      $method_getSubfolder_136 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getSubfolder", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      // getSubfolders is resolved twice. The form with no parameters is on FolderInterface at
      // index 137, and the form taking a primitive boolean is on MMFolderInterface at index 138.
      // Each lookup must name the interface that declares its own overload.
      $method_getSubfolders_137 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getSubfolders", new Class[0]);
      $method_getSubfolders_138 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getSubfolders", new Class[] { Boolean.TYPE });
      // getTarget is one of the three lookups, at indexes 134, 135 and 139, that use
      // PredictionModelInterface as receiver. Each must be declared on that interface or inherited
      // by it.
      $method_getTarget_139 = (class$com$sas$analytics$modelmanager$metadata$model$PredictionModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$PredictionModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$PredictionModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.PredictionModelInterface"))).getMethod("getTarget", new Class[0]);
      // getTextAttachment takes one String. The UnsupportedEncodingException its stub declares
      // does not enter the match.
      $method_getTextAttachment_140 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getTextAttachment", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      // getTextFile has the same one-String parameter list as getBinaryFile at suffix 56.
      $method_getTextFile_141 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getTextFile", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      // getTrackingId's stub returns a primitive int, but only the empty parameter list is matched
      // here.
      $method_getTrackingId_142 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getTrackingId", new Class[0]);
      // getType takes no parameters on MetadataInterface.
      $method_getType_143 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getType", new Class[0]);
      // getUserDocument takes one String on AnalyticalModelInterface.
      $method_getUserDocument_144 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("getUserDocument", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      // getUserProperties takes no parameters. setUserProperties at suffix 193 takes a Map.
      $method_getUserProperties_145 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getUserProperties", new Class[0]);
      // getVersion takes one String. version at suffix 199 takes none, so the two never compete.
      $method_getVersion_146 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getVersion", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      // isAuthorized takes one String on MetadataInterface.
      $method_isAuthorized_147 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isAuthorized", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      // isChampion takes no parameters on AnalyticalModelInterface.
      $method_isChampion_148 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("isChampion", new Class[0]);
      // The first parameter is a primitive int, named with Integer.TYPE. Integer.class would
      // denote the wrapper class and would not match.
      $method_isLoggingEnabled_149 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isLoggingEnabled", new Class[] { Integer.TYPE, class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      // isPublished takes no parameters on AnalyticalModelInterface.
      $method_isPublished_150 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("isPublished", new Class[0]);
      // logMessage takes (int, String, String, Throwable). Throwable is named as the exact
      // declared type, so a declaration using Exception would need Exception here instead.
      $method_logMessage_151 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("logMessage", new Class[] { Integer.TYPE, class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$Throwable != null ? class$java$lang$Throwable : (class$java$lang$Throwable = class$("java.lang.Throwable")) });
      // makeSubfolder takes one String on FolderInterface.
      $method_makeSubfolder_152 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("makeSubfolder", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      // mapModelVarToProjectVar takes no parameters on AnalyticalModelInterface.
      $method_mapModelVarToProjectVar_153 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("mapModelVarToProjectVar", new Class[0]);
      // mapNameToFilesystem and mapUrlToFilesystem (next line) have the same parameter list (int,
      // String, String). Only the name string tells them apart.
      $method_mapNameToFilesystem_154 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("mapNameToFilesystem", new Class[] { Integer.TYPE, class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      // mapUrlToFilesystem starts with a primitive int named by Integer.TYPE, as do
      // isLoggingEnabled, logMessage and mapNameToFilesystem. No other lookup uses an int.
      $method_mapUrlToFilesystem_155 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("mapUrlToFilesystem", new Class[] { Integer.TYPE, class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      // moveTo takes only a FolderInterface, while copyTo at index 32 also takes a String.
      $method_moveTo_156 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("moveTo", new Class[] { class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")) });
      // newServiceObject takes no parameters. Its stub method returns the reply as a plain Object.
      $method_newServiceObject_157 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("newServiceObject", new Class[0]);
      // refresh is resolved on MetadataInterface and refreshModelMeta at index 159 on
      // AnalyticalModelInterface. These are separate names, so each keeps its own receiver.
      $method_refresh_158 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("refresh", new Class[0]);
      $method_refreshModelMeta_159 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("refreshModelMeta", new Class[0]);
      // removeAccessControl reuses the AccessControlEntryInterface class cached by
      // addAccessControl at suffix 1.
      $method_removeAccessControl_160 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeAccessControl", new Class[] { class$com$sas$services$information$metadata$AccessControlEntryInterface != null ? class$com$sas$services$information$metadata$AccessControlEntryInterface : (class$com$sas$services$information$metadata$AccessControlEntryInterface = class$("com.ralnoro.services.information.metadata.AccessControlEntryInterface")) });
      // removeAssociation is resolved on MMFolderInterface with a MetadataInterface parameter, as
      // addAssociation at suffix 2 is.
      $method_removeAssociation_161 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("removeAssociation", new Class[] { class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
      // removeExtension takes one String on MetadataInterface.
      $method_removeExtension_162 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeExtension", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      // removeItem matches addItem and deleteItem in both receiver and parameter type.
      $method_removeItem_163 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("removeItem", new Class[] { class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
      // removeKeyword takes one String.
      $method_removeKeyword_164 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeKeyword", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      // removePermissions takes two raw Lists, exactly like addPermissions at suffix 20.
      $method_removePermissions_165 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removePermissions", new Class[] { class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")), class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")) });
      // removeSubfolder takes one String on FolderInterface, the same list as deleteSubfolder at
      // suffix 37.
      $method_removeSubfolder_166 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("removeSubfolder", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      // removeUserAttribute takes one String on MMFolderInterface.
      $method_removeUserAttribute_167 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("removeUserAttribute", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      // rollback takes no parameters on MetadataInterface.
      $method_rollback_168 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("rollback", new Class[0]);
      // setAttribute takes (String, String), the same list as addAttribute at suffix 3.
      $method_setAttribute_169 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setAttribute", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      // setAttributes takes a Map, like addAttributes at suffix 4.
      $method_setAttributes_170 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setAttributes", new Class[] { class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")) });
      // setCopyFrom takes an AnalyticalModelInterface, the same type as its receiver, so one
      // cached Class serves both roles.
      $method_setCopyFrom_171 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("setCopyFrom", new Class[] { class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface")) });
      // setDescription takes one String on MetadataInterface.
      $method_setDescription_172 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setDescription", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      // setExpirationDate, and setPublishedDate at index 189, take java.util.Date. A lookup with
      // java.sql.Date or any other subclass would not match.
      $method_setExpirationDate_173 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("setExpirationDate", new Class[] { class$java$util$Date != null ? class$java$util$Date : (class$java$util$Date = class$("java.util.Date")) });
      // setFolderType takes one String on FolderInterface.
      $method_setFolderType_174 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("setFolderType", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      // setGUID takes one String on MetadataInterface.
      $method_setGUID_175 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setGUID", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      // setGeneralProperties takes a Map on MMMetadataInterface, the last lookup that uses that
      // receiver.
      $method_setGeneralProperties_176 = (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface : (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))).getMethod("setGeneralProperties", new Class[] { class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")) });
      // setKeywords takes a raw List, while addKeyword and removeKeyword take one String each.
      // Each lookup carries its own declared type.
      $method_setKeywords_177 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setKeywords", new Class[] { class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")) });
      // setMMAttribute takes two Strings on MMFolderInterface.
      $method_setMMAttribute_178 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setMMAttribute", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      // setMMAttributes takes a Map on MMFolderInterface.
      $method_setMMAttributes_179 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setMMAttributes", new Class[] { class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")) });
      // setMMUserAttributes takes a Map on MMFolderInterface.
      $method_setMMUserAttributes_180 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setMMUserAttributes", new Class[] { class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")) });
      // setModelAlgorithm takes one String on AnalyticalModelInterface.
      $method_setModelAlgorithm_181 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("setModelAlgorithm", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      // setModelFunction takes one String on AnalyticalModelInterface.
      $method_setModelFunction_182 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("setModelFunction", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      // setModelProjectVarMap takes a Map, and its getter at index 99 takes no parameters.
      $method_setModelProjectVarMap_183 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("setModelProjectVarMap", new Class[] { class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")) });
      // setModelTool takes one String on AnalyticalModelInterface.
      $method_setModelTool_184 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("setModelTool", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      // setName takes one String on MetadataInterface.
      $method_setName_185 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setName", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      // setOwner takes one String on MMFolderInterface.
      $method_setOwner_186 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setOwner", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      // setPermission takes (IdentityInterface, PermissionInterface) and reuses both classes
      // cached by getPermission at suffix 118.
      $method_setPermission_187 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setPermission", new Class[] { class$com$sas$services$information$metadata$IdentityInterface != null ? class$com$sas$services$information$metadata$IdentityInterface : (class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface")), class$com$sas$services$security$PermissionInterface != null ? class$com$sas$services$security$PermissionInterface : (class$com$sas$services$security$PermissionInterface = class$("com.ralnoro.services.security.PermissionInterface")) });
      // setProperties takes a Map on MMFolderInterface.
      $method_setProperties_188 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setProperties", new Class[] { class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")) });
      // setPublishedDate takes a java.util.Date, reusing the class cached by setExpirationDate at
      // suffix 173.
      $method_setPublishedDate_189 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("setPublishedDate", new Class[] { class$java$util$Date != null ? class$java$util$Date : (class$java$util$Date = class$("java.util.Date")) });
      // setRemarksList takes a raw List.
      $method_setRemarksList_190 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setRemarksList", new Class[] { class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")) });
      // setRepository's parameter type comes from com.ralnoro.services.information, not from its
      // metadata subpackage. The name string must use that package.
      $method_setRepository_191 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setRepository", new Class[] { class$com$sas$services$information$RepositoryInterface != null ? class$com$sas$services$information$RepositoryInterface : (class$com$sas$services$information$RepositoryInterface = class$("com.ralnoro.services.information.RepositoryInterface")) });
      // This lookup string is "setScorecode" with a lower-case c, while the getter at index 130 is
      // "getScoreCode". getMethod is case-sensitive, so each string must keep the exact case of
      // its own declaration. The two spellings can be brought into line only together with the
      // interface.
      $method_setScorecode_192 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("setScorecode", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      // setUserProperties takes a Map on MMFolderInterface.
      $method_setUserProperties_193 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setUserProperties", new Class[] { class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")) });
      // startTransaction takes no parameters. Its stub method casts the reply to
      // MetadataInterface.
      $method_startTransaction_194 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("startTransaction", new Class[0]);
      // transactionEvent takes a MetadataInterface, the same shape as addTransactionListener at
      // suffix 26.
      $method_transactionEvent_195 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("transactionEvent", new Class[] { class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
      // uncheckout takes no parameters on MetadataInterface.
      $method_uncheckout_196 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("uncheckout", new Class[0]);
      // update takes no parameters on MetadataInterface.
      $method_update_197 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("update", new Class[0]);
      // validateModelForProject takes a ProjectInterface from the metadata.folder package, which
      // is resolved by name like the other parameter types.
      $method_validateModelForProject_198 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("validateModelForProject", new Class[] { class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface != null ? class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface : (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface = class$("com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface")) });
      // version takes no parameters and is a separate method from getVersion at index 146, which
      // takes a String.
      $method_version_199 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("version", new Class[0]);
    }
    catch (NoSuchMethodException ex)
    {
      // A static initializer may not let a checked exception escape, so the NoSuchMethodException
      // is converted into an Error here. NoSuchMethodError is already an Error, so the JVM passes
      // it on unwrapped instead of wrapping it in ExceptionInInitializerError. The JVM also marks
      // this class as failed, and every later attempt to use it in the same class loader throws
      // NoClassDefFoundError. One renamed or re-typed method in any of the interfaces therefore
      // disables the whole stub, not just the call to that method. The fixed message does not say
      // which lookup failed. When it appears, compare every name string and parameter array above
      // against the interface used as its receiver.
      throw new NoSuchMethodError("stub class initialization failed");
    }
  }

	/**
	 * RemoteStub keeps the reference in the protected field ref. Every method below sends its call
	 * through that field.
	 */
	public PredictionModel_Stub(RemoteRef ref) {
		// RemoteStub's constructor stores the reference. Nothing in this class assigns it again,
		// so every call made through one instance goes to the remote object behind that same
		// RemoteRef.
		super(ref);
	}

	/**
	 * Sends add with no arguments and returns nothing. ServiceException is in the throws clause,
	 * so it has its own rethrow clause below instead of being wrapped.
	 */
	public void add() throws ServiceException, RemoteException {
		try {
			// The long is the method hash the server uses to pick the target method. It must match
			// the hash of this exact signature on the other side, so renaming the method or
			// changing its parameter types makes the call fail there. A method with no parameters
			// passes null instead of an argument array.
			ref.invoke(this, $method_add_0, null, 7442693827464960371L);
		} catch (RuntimeException re) {
			// The reference may itself throw unchecked exceptions, and they are handed on exactly
			// as thrown, with no wrapping.
			throw re;
		} catch (RemoteException re) {
			// Transport failures, such as a refused connection, arrive as RemoteException
			// subclasses and leave with their own type.
			throw re;
		} catch (ServiceException re) {
			throw re;
		} catch (Exception e) {
			// The message is the same fixed text in every wrapper, so only the cause kept inside
			// UnexpectedException tells which exception actually arrived.
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * addAccessControl is looked up on MetadataInterface. removeAccessControl sends the same
	 * single parameter type through its own handle and hash.
	 */
	public void addAccessControl(AccessControlEntryInterface acei) throws ServiceException, RemoteException {
		try {
			// Arguments go into the array in the order the interface declares them. Each must be
			// serializable or remote, or marshalling fails with a RemoteException before the
			// server sees the call.
			ref.invoke(this, $method_addAccessControl_1, new Object[] { acei }, -1959013048160515739L);
		} catch (RuntimeException re) {
			throw re;
		} catch (RemoteException re) {
			throw re;
		} catch (ServiceException re) {
			throw re;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void addAssociation(MetadataInterface mi) throws ServiceException, RemoteException {
		try {
			// Looked up on MMFolderInterface. The call blocks until the server replies or the
			// transport fails, and the void reply is dropped.
			ref.invoke(this, $method_addAssociation_2, new Object[] { mi }, 2885151860097553276L);
		} catch (RuntimeException re) {
			throw re;
		} catch (RemoteException re) {
			throw re;
		} catch (ServiceException re) {
			throw re;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Looked up on MetadataInterface with two String slots. For example, addAttribute("owner",
	 * "team") builds the array {"owner", "team"}, and the server binds "owner" to the first
	 * parameter.
	 */
	public void addAttribute(String name, String value) throws ServiceException, RemoteException {
		try {
			// Both strings travel in parameter order, so swapping name and value here would swap
			// them on the server without any error.
			ref.invoke(this, $method_addAttribute_3, new Object[] { name, value }, 761079132610767109L);
		} catch (RuntimeException re) {
			throw re;
		} catch (RemoteException re) {
			throw re;
		} catch (ServiceException re) {
			throw re;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void addAttributes(Map attributes) throws ServiceException, RemoteException {
		try {
			// The Map travels whole as one argument. The stub does not look inside it, so an empty
			// or null Map is sent just as given.
			ref.invoke(this, $method_addAttributes_4, new Object[] { attributes }, 7593328259419364732L);
		} catch (RuntimeException re) {
			throw re;
		} catch (RemoteException re) {
			throw re;
		} catch (ServiceException re) {
			throw re;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * The attachment comes back through the same cast as the other add methods, so a wrong result
	 * type surfaces as ClassCastException rather than a RemoteException.
	 */
	public ContentInterface addBinaryAttachment(InputStreamAdapter isa, String name, Map attributes) throws ServiceException, ItemAlreadyExistsException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_addBinaryAttachment_5, new Object[] { isa, name, attributes }, 4106001021889715555L);
			// invoke returns Object. If the server answers with another type, this cast throws
			// ClassCastException, and the first catch rethrows it unchanged.
			return (ContentInterface) result;
		} catch (RuntimeException re) {
			throw re;
		} catch (RemoteException re) {
			throw re;
		} catch (ServiceException re) {
			throw re;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Looked up on MMFolderInterface. Unlike addBinaryAttachment, it ends with a boolean flag
	 * instead of an attribute Map.
	 */
	public ContentInterface addBinaryFile(InputStreamAdapter isa, String description, boolean hidden) throws ServiceException, ItemAlreadyExistsException, RemoteException {
		try {
			// A primitive cannot go into the Object array, so the flag is boxed before the call
			// and arrives as a Boolean for the boolean parameter.
			Object result = ref.invoke(this, $method_addBinaryFile_6, new Object[] { isa, description, new Boolean(hidden) }, -2106243489415381816L);
			return (ContentInterface) result;
		} catch (RuntimeException re) {
			throw re;
		} catch (RemoteException re) {
			throw re;
		} catch (ServiceException re) {
			throw re;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void addExtension(String name, String className, String configuration) throws ServiceException, RemoteException {
		try {
			// Three Strings go in the order name, className, configuration. Since they share one
			// type, only this order keeps them apart on the server.
			ref.invoke(this, $method_addExtension_7, new Object[] { name, className, configuration }, -8576251689251054743L);
		} catch (RuntimeException re) {
			throw re;
		} catch (RemoteException re) {
			throw re;
		} catch (ServiceException re) {
			throw re;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * The first addFileElement overload, taking a byte-stream adapter. Java picks between the two
	 * overloads at compile time from the static type of the second argument, and each passes its
	 * own handle and hash.
	 */
	public ContentInterface addFileElement(FileDescriptor fd, InputStreamAdapter isa, boolean force) throws ServiceException, RemoteException {
		try {
			// The force flag is boxed the same way as in addBinaryFile. The array order must stay
			// descriptor, stream, flag to match the signature the hash stands for.
			Object result = ref.invoke(this, $method_addFileElement_8, new Object[] { fd, isa, new Boolean(force) }, -8911055334053173007L);
			return (ContentInterface) result;
		} catch (RuntimeException re) {
			throw re;
		} catch (RemoteException re) {
			throw re;
		} catch (ServiceException re) {
			throw re;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * This overload takes a ReaderAdapter where the one above takes an InputStreamAdapter. It has
	 * its own Method field and hash because the remote side tells the two overloads apart by that
	 * hash, not by name.
	 */
	public ContentInterface addFileElement(FileDescriptor fd, ReaderAdapter ra, boolean force) throws ServiceException, RemoteException {
		try {
			// Same descriptor, adapter, flag order as the other overload. Only the handle at
			// suffix 9 and its hash differ.
			Object result = ref.invoke(this, $method_addFileElement_9, new Object[] { fd, ra, new Boolean(force) }, -2933494607390848069L);
			return (ContentInterface) result;
		} catch (RuntimeException re) {
			throw re;
		} catch (RemoteException re) {
			throw re;
		} catch (ServiceException re) {
			throw re;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void addHistory(String changeDate, String description) throws ServiceException, RemoteException {
		try {
			// Looked up on MMFolderInterface. changeDate travels as a String rather than a Date,
			// so the stub does no date conversion, and the text given reaches the server as it is.
			ref.invoke(this, $method_addHistory_10, new Object[] { changeDate, description }, 1291587196713431389L);
		} catch (RuntimeException re) {
			throw re;
		} catch (RemoteException re) {
			throw re;
		} catch (ServiceException re) {
			throw re;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void addItem(MetadataInterface mi) throws ServiceException, RemoteException {
		try {
			// Looked up on FolderInterface, with the item as the sole element of the array.
			ref.invoke(this, $method_addItem_11, new Object[] { mi }, 1318004444555907147L);
		} catch (RuntimeException re) {
			throw re;
		} catch (RemoteException re) {
			throw re;
		} catch (ServiceException re) {
			throw re;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void addKeyword(String keyword) throws ServiceException, RemoteException {
		try {
			// Among the keyword methods, addKeyword and setKeywords declare ServiceException.
			// getKeywords and removeKeyword declare only RemoteException, so a server
			// ServiceException reaches callers unwrapped only from these two.
			ref.invoke(this, $method_addKeyword_12, new Object[] { keyword }, 4441610229541387665L);
		} catch (RuntimeException re) {
			throw re;
		} catch (RemoteException re) {
			throw re;
		} catch (ServiceException re) {
			throw re;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public ContentInterface addModelBinaryDoc(InputStreamAdapter isa, String description) throws ServiceException, RemoteException {
		try {
			// Sends (adapter, description) to the AnalyticalModelInterface method through suffix
			// 13 and casts the reply to ContentInterface.
			Object result = ref.invoke(this, $method_addModelBinaryDoc_13, new Object[] { isa, description }, -5553019964787213152L);
			return (ContentInterface) result;
		} catch (RuntimeException re) {
			throw re;
		} catch (RemoteException re) {
			throw re;
		} catch (ServiceException re) {
			throw re;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public ContentInterface addModelInput(InputStreamAdapter isa) throws ServiceException, RemoteException {
		try {
			// A one-element array holding the adapter. addModelOutput and addModelTarget differ
			// from this only in their handle and hash.
			Object result = ref.invoke(this, $method_addModelInput_14, new Object[] { isa }, 5610543357858601227L);
			return (ContentInterface) result;
		} catch (RuntimeException re) {
			throw re;
		} catch (RemoteException re) {
			throw re;
		} catch (ServiceException re) {
			throw re;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public ContentInterface addModelOutput(InputStreamAdapter isa) throws ServiceException, RemoteException {
		try {
			// Sends the adapter through the addModelOutput handle at suffix 15. The reply comes
			// back as ContentInterface, or as null.
			Object result = ref.invoke(this, $method_addModelOutput_15, new Object[] { isa }, -1918939561235459431L);
			return (ContentInterface) result;
		} catch (RuntimeException re) {
			throw re;
		} catch (RemoteException re) {
			throw re;
		} catch (ServiceException re) {
			throw re;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public ContentInterface addModelTarget(InputStreamAdapter isa) throws ServiceException, RemoteException {
		try {
			// Same shape as addModelInput, sent through suffix 16 with its own hash.
			Object result = ref.invoke(this, $method_addModelTarget_16, new Object[] { isa }, -8223049214619820172L);
			return (ContentInterface) result;
		} catch (RuntimeException re) {
			throw re;
		} catch (RemoteException re) {
			throw re;
		} catch (ServiceException re) {
			throw re;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public ContentInterface addModelTextDoc(ReaderAdapter ra, String description) throws ServiceException, RemoteException {
		try {
			// The text counterpart of addModelBinaryDoc: a ReaderAdapter in the first slot and the
			// description second.
			Object result = ref.invoke(this, $method_addModelTextDoc_17, new Object[] { ra, description }, 3337415115568373962L);
			return (ContentInterface) result;
		} catch (RuntimeException re) {
			throw re;
		} catch (RemoteException re) {
			throw re;
		} catch (ServiceException re) {
			throw re;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public MetadataInterface addNewItem(String className, String name) throws ServiceException, RemoteException {
		try {
			// Looked up on FolderInterface. className goes first and name second, both Strings,
			// and the reply is cast to MetadataInterface so the caller can use it through that
			// interface at once.
			Object result = ref.invoke(this, $method_addNewItem_18, new Object[] { className, name }, -4082275052932016335L);
			return (MetadataInterface) result;
		} catch (RuntimeException re) {
			throw re;
		} catch (RemoteException re) {
			throw re;
		} catch (ServiceException re) {
			throw re;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void addNote(String note) throws ServiceException, RemoteException {
		try {
			// A single String note. getNote returns a List and getNoteAsString a String, and both
			// take no arguments.
			ref.invoke(this, $method_addNote_19, new Object[] { note }, 7712534430750563219L);
		} catch (RuntimeException re) {
			throw re;
		} catch (RemoteException re) {
			throw re;
		} catch (ServiceException re) {
			throw re;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Looked up on MetadataInterface with two raw Lists. removePermissions has the same pair of
	 * lists and goes through suffix 165.
	 */
	public void addPermissions(List userids, List perm_names) throws ServiceException, RemoteException {
		try {
			// Both lists are sent as two separate arguments, user ids first. Keeping the two in
			// step with each other is left to the server.
			ref.invoke(this, $method_addPermissions_20, new Object[] { userids, perm_names }, 4266949707165814556L);
		} catch (RuntimeException re) {
			throw re;
		} catch (RemoteException re) {
			throw re;
		} catch (ServiceException re) {
			throw re;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void addRemark(RemarksInterface ri) throws ServiceException, RemoteException {
		try {
			// The remark is the sole argument. setRemarksList sends a whole List through its own
			// handle instead.
			ref.invoke(this, $method_addRemark_21, new Object[] { ri }, 1300461909816599354L);
		} catch (RuntimeException re) {
			throw re;
		} catch (RemoteException re) {
			throw re;
		} catch (ServiceException re) {
			throw re;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public ContentInterface addScoreCode(ReaderAdapter ra) throws ServiceException, RemoteException {
		try {
			// Sends the score-code reader through suffix 22 and returns whatever ContentInterface
			// the server answers with.
			Object result = ref.invoke(this, $method_addScoreCode_22, new Object[] { ra }, 777169203333688277L);
			return (ContentInterface) result;
		} catch (RuntimeException re) {
			throw re;
		} catch (RemoteException re) {
			throw re;
		} catch (ServiceException re) {
			throw re;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void addSubfolder(FolderInterface fi) throws ServiceException, RemoteException {
		try {
			// A FolderInterface method that takes another FolderInterface. removeSubfolder and
			// deleteSubfolder take a String name instead of a folder.
			ref.invoke(this, $method_addSubfolder_23, new Object[] { fi }, -2299804324852573816L);
		} catch (RuntimeException re) {
			throw re;
		} catch (RemoteException re) {
			throw re;
		} catch (ServiceException re) {
			throw re;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public ContentInterface addTextAttachment(ReaderAdapter ra, String description, Map attributes) throws ServiceException, ItemAlreadyExistsException, RemoteException {
		try {
			// Adapter, description and Map go in that order. This text twin of addBinaryAttachment
			// is sent through suffix 24.
			Object result = ref.invoke(this, $method_addTextAttachment_24, new Object[] { ra, description, attributes }, 7153395595760515994L);
			return (ContentInterface) result;
		} catch (RuntimeException re) {
			throw re;
		} catch (RemoteException re) {
			throw re;
		} catch (ServiceException re) {
			throw re;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Looked up on MMFolderInterface. It mirrors addBinaryFile with a ReaderAdapter in the first
	 * slot.
	 */
	public ContentInterface addTextFile(ReaderAdapter ra, String description, boolean hidden) throws ServiceException, ItemAlreadyExistsException, RemoteException {
		try {
			// The hidden flag is boxed for the call in the same way as in addBinaryFile.
			Object result = ref.invoke(this, $method_addTextFile_25, new Object[] { ra, description, new Boolean(hidden) }, 6254390870076034583L);
			return (ContentInterface) result;
		} catch (RuntimeException re) {
			throw re;
		} catch (RemoteException re) {
			throw re;
		} catch (ServiceException re) {
			throw re;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Only RemoteException is declared here. A ServiceException raised on the server therefore has
	 * no catch of its own: it falls to the last catch and reaches the caller wrapped in an
	 * UnexpectedException.
	 */
	public void addTransactionListener(MetadataInterface mi) throws RemoteException {
		try {
			// The method is void and declares only RemoteException, so a caller learns of a
			// server-side checked failure only through the cause inside the UnexpectedException.
			ref.invoke(this, $method_addTransactionListener_26, new Object[] { mi }, -6511777332369908940L);
		} catch (RuntimeException re) {
			throw re;
		} catch (RemoteException re) {
			throw re;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public ContentInterface addUserBinaryDoc(InputStreamAdapter isa, String description) throws ServiceException, RemoteException {
		try {
			// Same (adapter, description) shape as addModelBinaryDoc, but sent through suffix 27
			// and its own hash.
			Object result = ref.invoke(this, $method_addUserBinaryDoc_27, new Object[] { isa, description }, -6521436758570503462L);
			return (ContentInterface) result;
		} catch (RuntimeException re) {
			throw re;
		} catch (RemoteException re) {
			throw re;
		} catch (ServiceException re) {
			throw re;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public ContentInterface addUserTextDoc(ReaderAdapter ra, String description) throws ServiceException, RemoteException {
		try {
			// Same (reader, description) shape as addModelTextDoc, sent through suffix 28.
			Object result = ref.invoke(this, $method_addUserTextDoc_28, new Object[] { ra, description }, 3003759647225106942L);
			return (ContentInterface) result;
		} catch (RuntimeException re) {
			throw re;
		} catch (RemoteException re) {
			throw re;
		} catch (ServiceException re) {
			throw re;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * checkin and checkout declare ServiceException, so a failure reported by the server's own
	 * logic keeps that type on the way back.
	 */
	public void checkin() throws ServiceException, RemoteException {
		try {
			// No arguments, so null is passed as the argument array. Only the hash tells the
			// server which no-argument operation this is; checkin, checkout, commit, add and
			// delete differ in nothing else.
			ref.invoke(this, $method_checkin_29, null, -8833240841754761330L);
		} catch (RuntimeException re) {
			throw re;
		} catch (RemoteException re) {
			throw re;
		} catch (ServiceException re) {
			throw re;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Blocks until the server replies. On success nothing comes back to the caller.
	 */
	public void checkout() throws ServiceException, RemoteException {
		try {
			// Same shape as checkin; it differs only in its Method field and hash.
			ref.invoke(this, $method_checkout_30, null, 6153307880765361497L);
		} catch (RuntimeException re) {
			throw re;
		} catch (RemoteException re) {
			throw re;
		} catch (ServiceException re) {
			throw re;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Turns a missing class into NoClassDefFoundError, an unchecked Error. That lets it be called
	 * where a checked exception cannot be thrown, such as a static initializer.
	 */
	static Class class$(String className) {
		// Class.forName with one argument loads through the class loader that defined this stub
		// and also runs the named type's static initialization. For the array name used by the
		// getPermissions lookup, it returns the String[] class.
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			// Only the message of the ClassNotFoundException is kept. It is not attached as the
			// cause, so its stack trace does not survive past this point.
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

	/**
	 * commit is resolved on MetadataInterface, like rollback and startTransaction. The stub keeps
	 * no transaction state, so it enforces no order between these calls itself.
	 */
	public void commit() throws ServiceException, RemoteException {
		try {
			// Same shape as checkin; a failure on the server arrives as ServiceException or
			// RemoteException, never wrapped.
			ref.invoke(this, $method_commit_31, null, 8461082169793485964L);
		} catch (RuntimeException re) {
			throw re;
		} catch (RemoteException re) {
			throw re;
		} catch (ServiceException re) {
			throw re;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public MetadataInterface copyTo(FolderInterface target, String newName) throws ServiceException, RemoteException {
		try {
			// The returned copy is cast to MetadataInterface; the target folder and new name are
			// sent in that order.
			Object result = ref.invoke(this, $method_copyTo_32, new Object[] { target, newName }, -8693026299199155888L);
			// A null reply is returned as null. Any other object that is not a MetadataInterface
			// fails the cast inside the try.
			return (MetadataInterface) result;
		} catch (RuntimeException re) {
			throw re;
		} catch (RemoteException re) {
			throw re;
		} catch (ServiceException re) {
			throw re;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * delete, deleteItem and deleteSubfolder are three separate remote operations with their own
	 * handles. This one takes no argument.
	 */
	public void delete() throws ServiceException, RemoteException {
		try {
			// Same shape as checkin; the server decides what delete removes, and this stub only
			// forwards the request.
			ref.invoke(this, $method_delete_33, null, 5524676105212060426L);
		} catch (RuntimeException re) {
			throw re;
		} catch (RemoteException re) {
			throw re;
		} catch (ServiceException re) {
			throw re;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void deleteAttribute(String attrName) throws ServiceException, RemoteException {
		try {
			// The attribute name is the sole argument. deleteAttributes takes a List through
			// suffix 35 instead.
			ref.invoke(this, $method_deleteAttribute_34, new Object[] { attrName }, -7430859456983296692L);
		} catch (RuntimeException re) {
			throw re;
		} catch (RemoteException re) {
			throw re;
		} catch (ServiceException re) {
			throw re;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void deleteAttributes(List attributes) throws ServiceException, RemoteException {
		try {
			// The list goes over as one argument. An empty list is sent as it is; the stub does
			// not check its contents.
			ref.invoke(this, $method_deleteAttributes_35, new Object[] { attributes }, 5911159917882062437L);
		} catch (RuntimeException re) {
			throw re;
		} catch (RemoteException re) {
			throw re;
		} catch (ServiceException re) {
			throw re;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void deleteItem(MetadataInterface mi) throws ServiceException, RemoteException {
		try {
			// Looked up on FolderInterface with a MetadataInterface parameter, like addItem and
			// removeItem.
			ref.invoke(this, $method_deleteItem_36, new Object[] { mi }, -237655255180519283L);
		} catch (RuntimeException re) {
			throw re;
		} catch (RemoteException re) {
			throw re;
		} catch (ServiceException re) {
			throw re;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

   /**
    * Every wrapper below has the same shape: invoke remotely, cast the result, and sort thrown
    * exceptions by the checked types this method declares.
    */
   public void deleteSubfolder(String name) throws ServiceException, RemoteException {
      try {
         // The long is the RMI method hash for this exact name and parameter list. It must equal
         // the server-side hash, so changing the signature without changing the hash breaks
         // dispatch.
         this.ref.invoke(this, $method_deleteSubfolder_37, new Object[]{name}, 6688590737044009946L);
      } catch(RuntimeException e) {
         // Unchecked exceptions pass through unchanged. This clause must stay ahead of the
         // Exception clause, because otherwise they would be wrapped as UnexpectedException.
         throw e;
      } catch(RemoteException e) {
         throw e;
      } catch(ServiceException e) {
         // ServiceException is declared by this method, so it reaches the caller with its own type
         // instead of being wrapped.
         throw e;
      } catch(Exception e) {
         // Any other checked exception cannot be thrown from here as it is, because the signature
         // does not declare it. It is wrapped instead, and since UnexpectedException is a
         // RemoteException, callers see it as a remote failure.
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Looked up on MMFolderInterface. The reply is cast straight to LifecycleInterface, so the
    * server must answer with an object of that type, or with null.
    */
   public LifecycleInterface findParentLifecycle() throws ServiceException, RemoteException {
      try {
         // A method with no parameters passes null as the argument array rather than an empty one.
         LifecycleInterface result = (LifecycleInterface)this.ref.invoke(this, $method_findParentLifecycle_38, null, 7437220525979490569L);
         return result;
      } catch(RuntimeException e) {
         throw e;
      } catch(RemoteException e) {
         throw e;
      } catch(ServiceException e) {
         throw e;
      } catch(Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public ProjectInterface findParentProject() throws ServiceException, RemoteException {
      try {
         // Same pattern as findParentLifecycle, with ProjectInterface as the cast target and
         // suffix 39. findParentVersion uses suffix 40.
         ProjectInterface result = (ProjectInterface)this.ref.invoke(this, $method_findParentProject_39, null, -5669489369252394491L);
         return result;
      } catch(RuntimeException e) {
         throw e;
      } catch(RemoteException e) {
         throw e;
      } catch(ServiceException e) {
         throw e;
      } catch(Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public VersionInterface findParentVersion() throws ServiceException, RemoteException {
      try {
         // A null reply passes the cast and is returned as null. The stub adds no check of its own
         // for a missing parent.
         VersionInterface result = (VersionInterface)this.ref.invoke(this, $method_findParentVersion_40, null, 365826195154797513L);
         return result;
      } catch(RuntimeException e) {
         throw e;
      } catch(RemoteException e) {
         throw e;
      } catch(ServiceException e) {
         throw e;
      } catch(Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public String generatePostCode() throws ServiceException, RemoteException {
      try {
         // generatePostCode and generatePreCode both return a String. They differ only in handle
         // and hash.
         String result = (String)this.ref.invoke(this, $method_generatePostCode_41, null, 1159071026722736862L);
         return result;
      } catch(RuntimeException e) {
         throw e;
      } catch(RemoteException e) {
         throw e;
      } catch(ServiceException e) {
         throw e;
      } catch(Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public String generatePreCode() throws ServiceException, RemoteException {
      try {
         // Sent through suffix 42. Like generatePostCode, it passes a null argument array and
         // casts the reply to String.
         String result = (String)this.ref.invoke(this, $method_generatePreCode_42, null, -5286630120294998088L);
         return result;
      } catch(RuntimeException e) {
         throw e;
      } catch(RemoteException e) {
         throw e;
      } catch(ServiceException e) {
         throw e;
      } catch(Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public ResultPackageInterface generateResultPackage() throws ServiceException, RemoteException {
      try {
         // ResultPackageInterface comes from the publish package. This cast is the only place the
         // class uses that type.
         ResultPackageInterface result = (ResultPackageInterface)this.ref.invoke(this, $method_generateResultPackage_43, null, 80140551560539586L);
         return result;
      } catch(RuntimeException e) {
         throw e;
      } catch(RemoteException e) {
         throw e;
      } catch(ServiceException e) {
         throw e;
      } catch(Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * This is the one-table overload, at suffix 44. Java chooses among the six generateScoreCode
    * methods at compile time by argument count and static types, and each forwards its own handle
    * and hash, so the server receives exactly the overload the caller picked.
    */
   public String generateScoreCode(PhysicalTableInterface table) throws ServiceException, RemoteException {
      try {
         // The cast runs inside the try. If the server returns some other type, the
         // ClassCastException leaves through the RuntimeException clause, unwrapped.
         String result = (String)this.ref.invoke(this, $method_generateScoreCode_44, new Object[]{table}, -865134694765349354L);
         return result;
      } catch(RuntimeException e) {
         throw e;
      } catch(RemoteException e) {
         throw e;
      } catch(ServiceException e) {
         throw e;
      } catch(Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Arguments are sent in declaration order, so firstTable and secondTable must stay in these
    * array positions.
    */
   public String generateScoreCode(PhysicalTableInterface firstTable, PhysicalTableInterface secondTable) throws ServiceException, RemoteException {
      try {
         // For example, generateScoreCode(inTable, outTable) builds {inTable, outTable} and sends
         // it with hash 363013169666995195L, the hash of the two-table method.
         String result = (String)this.ref.invoke(this, $method_generateScoreCode_45, new Object[]{firstTable, secondTable}, 363013169666995195L);
         return result;
      } catch(RuntimeException e) {
         throw e;
      } catch(RemoteException e) {
         throw e;
      } catch(ServiceException e) {
         throw e;
      } catch(Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public String generateScoreCode(PhysicalTableInterface table, SASLibraryInterface library) throws ServiceException, RemoteException {
      try {
         // The library goes second, after the table. This is the only overload that sends a
         // SASLibraryInterface argument.
         String result = (String)this.ref.invoke(this, $method_generateScoreCode_46, new Object[]{table, library}, -1147130695201568328L);
         return result;
      } catch(RuntimeException e) {
         throw e;
      } catch(RemoteException e) {
         throw e;
      } catch(ServiceException e) {
         throw e;
      } catch(Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public String generateScoreCode(PhysicalTableInterface table, Map varMap) throws ServiceException, RemoteException {
      try {
         // The Map is marshalled along with the call, so every key and value must be serializable.
         // If marshalling fails, the failure surfaces as a RemoteException and not as a
         // ServiceException.
         String result = (String)this.ref.invoke(this, $method_generateScoreCode_47, new Object[]{table, varMap}, -918789587032214528L);
         return result;
      } catch(RuntimeException e) {
         throw e;
      } catch(RemoteException e) {
         throw e;
      } catch(ServiceException e) {
         throw e;
      } catch(Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * The four arguments are sent as table, map, table, map. Reordering the array would pair each
    * table with the wrong map on the server side.
    */
   public String generateScoreCode(PhysicalTableInterface firstTable, Map firstMap, PhysicalTableInterface secondTable, Map secondMap) throws ServiceException, RemoteException {
      try {
         // All four values go into one array of length four. A null map is sent as null in its own
         // slot, and the remaining slots stay in place.
         String result = (String)this.ref.invoke(this, $method_generateScoreCode_48, new Object[]{firstTable, firstMap, secondTable, secondMap}, 6438989867950336599L);
         return result;
      } catch(RuntimeException e) {
         throw e;
      } catch(RemoteException e) {
         throw e;
      } catch(ServiceException e) {
         throw e;
      } catch(Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public String generateScoreCode(PhysicalTableInterface table, Map firstMap, Map secondMap) throws ServiceException, RemoteException {
      try {
         // A three-element array holding the table, then both maps in the caller's order. Passing
         // the maps the other way round swaps them on the server without any error.
         String result = (String)this.ref.invoke(this, $method_generateScoreCode_49, new Object[]{table, firstMap, secondMap}, -6074129400584951369L);
         return result;
      } catch(RuntimeException e) {
         throw e;
      } catch(RemoteException e) {
         throw e;
      } catch(ServiceException e) {
         throw e;
      } catch(Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public List getAccessControls() throws ServiceException, RemoteException {
      try {
         // The List cast accepts any List implementation the reply unmarshals to. The element
         // types are not checked here.
         List result = (List)this.ref.invoke(this, $method_getAccessControls_50, null, 2025869076689622458L);
         return result;
      } catch(RuntimeException e) {
         throw e;
      } catch(RemoteException e) {
         throw e;
      } catch(ServiceException e) {
         throw e;
      } catch(Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public List getAssociatedObjects(String association) throws ServiceException, RemoteException {
      try {
         // The association name is the only argument, and the reply is cast to List.
         List result = (List)this.ref.invoke(this, $method_getAssociatedObjects_51, new Object[]{association}, -8148529290345755162L);
         return result;
      } catch(RuntimeException e) {
         throw e;
      } catch(RemoteException e) {
         throw e;
      } catch(ServiceException e) {
         throw e;
      } catch(Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * FileNotFoundException is declared here, so it gets its own rethrow clause. Without that
    * clause it would fall into the Exception clause and reach callers wrapped as
    * UnexpectedException.
    */
   public ContentInterface getAttachmentContent(String name) throws ServiceException, FileNotFoundException, RemoteException {
      try {
         ContentInterface result = (ContentInterface)this.ref.invoke(this, $method_getAttachmentContent_52, new Object[]{name}, -1960948503673154861L);
         return result;
      } catch(RuntimeException e) {
         throw e;
      } catch(RemoteException e) {
         throw e;
      } catch(ServiceException e) {
         throw e;
      } catch(FileNotFoundException e) {
         // Java accepts this clause here only because FileNotFoundException is not a subclass of
         // any type caught above. It must stay ahead of the Exception clause.
         throw e;
      } catch(Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public String getAttribute(String name) throws ServiceException, RemoteException {
      try {
         // Returns the attribute value as a String. getMMAttribute is a different remote method,
         // resolved on MMFolderInterface.
         String result = (String)this.ref.invoke(this, $method_getAttribute_53, new Object[]{name}, 2963675235010960570L);
         return result;
      } catch(RuntimeException e) {
         throw e;
      } catch(RemoteException e) {
         throw e;
      } catch(ServiceException e) {
         throw e;
      } catch(Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public Map getAttributes() throws ServiceException, RemoteException {
      try {
         // Takes no argument and returns a Map. getMMAttributes and getMMUserAttributes are
         // different remote methods with the same shape.
         Map result = (Map)this.ref.invoke(this, $method_getAttributes_54, null, 763275660637133954L);
         return result;
      } catch(RuntimeException e) {
         throw e;
      } catch(RemoteException e) {
         throw e;
      } catch(ServiceException e) {
         throw e;
      } catch(Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * The returned InputStream comes back through the RMI result, so it is whatever object the
    * server's return value unmarshals to on this side.
    */
   public InputStream getBinaryAttachment(String name) throws ServiceException, FileNotFoundException, RemoteException {
      try {
         InputStream result = (InputStream)this.ref.invoke(this, $method_getBinaryAttachment_55, new Object[]{name}, -4434508598421637295L);
         return result;
      } catch(RuntimeException e) {
         throw e;
      } catch(RemoteException e) {
         throw e;
      } catch(ServiceException e) {
         throw e;
      } catch(FileNotFoundException e) {
         throw e;
      } catch(Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public InputStream getBinaryFile(String name) throws ServiceException, FileNotFoundException, RemoteException {
      try {
         // Same exception set as getBinaryAttachment, sent through suffix 56, with the name as the
         // only argument.
         InputStream result = (InputStream)this.ref.invoke(this, $method_getBinaryFile_56, new Object[]{name}, 827945639094940671L);
         return result;
      } catch(RuntimeException e) {
         throw e;
      } catch(RemoteException e) {
         throw e;
      } catch(ServiceException e) {
         throw e;
      } catch(FileNotFoundException e) {
         throw e;
      } catch(Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * This method declares only RemoteException, so there is no ServiceException clause. Any
    * checked exception other than RemoteException that the server throws reaches the caller as
    * UnexpectedException.
    */
   public Comparator getComparator() throws RemoteException {
      try {
         // The Comparator arrives through RMI like any other return value, so the server's result
         // must be something RMI can send back for the call to succeed.
         Comparator result = (Comparator)this.ref.invoke(this, $method_getComparator_57, null, -2334929987352635315L);
         return result;
      } catch(RuntimeException e) {
         throw e;
      } catch(RemoteException e) {
         throw e;
      } catch(Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public ContentInterface getContent(String name) throws ServiceException, FileNotFoundException, RemoteException {
      try {
         // getContent declares FileNotFoundException, which gets a clause of its own. Any checked
         // type other than the three declared ones is wrapped.
         ContentInterface result = (ContentInterface)this.ref.invoke(this, $method_getContent_58, new Object[]{name}, 2866950258644469729L);
         return result;
      } catch(RuntimeException e) {
         throw e;
      } catch(RemoteException e) {
         throw e;
      } catch(ServiceException e) {
         throw e;
      } catch(FileNotFoundException e) {
         throw e;
      } catch(Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public List getContentItems(boolean recursive) throws ServiceException, RemoteException {
      try {
         // The primitive flag is boxed because the argument array holds only objects. The server
         // unboxes it again when it dispatches the call.
         List result = (List)this.ref.invoke(this, $method_getContentItems_59, new Object[]{new Boolean(recursive)}, -7352497924146843144L);
         return result;
      } catch(RuntimeException e) {
         throw e;
      } catch(RemoteException e) {
         throw e;
      } catch(ServiceException e) {
         throw e;
      } catch(Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public String getCopyFrom() throws ServiceException, RemoteException {
      try {
         // getCopyFrom returns a String, while setCopyFrom takes an AnalyticalModelInterface. The
         // two use unrelated handles.
         String result = (String)this.ref.invoke(this, $method_getCopyFrom_60, null, -7362876929429826229L);
         return result;
      } catch(RuntimeException e) {
         throw e;
      } catch(RemoteException e) {
         throw e;
      } catch(ServiceException e) {
         throw e;
      } catch(Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public Date getCreateDate() throws ServiceException, RemoteException {
      try {
         // The Date cast accepts java.util.Date or any subclass the reply unmarshals to. A null
         // reply returns null.
         Date result = (Date)this.ref.invoke(this, $method_getCreateDate_61, null, 8951706297049082161L);
         return result;
      } catch(RuntimeException e) {
         throw e;
      } catch(RemoteException e) {
         throw e;
      } catch(ServiceException e) {
         throw e;
      } catch(Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public String getDefaultIDS(boolean create) throws ServiceException, RemoteException {
      try {
         // getDefaultIDS through getDefaultTDS share one shape: a boxed flag goes in and a String
         // comes out. For example, getDefaultIDS(true) sends a one-element array holding a Boolean
         // of true, with hash 4315464474546816352L.
         String result = (String)this.ref.invoke(this, $method_getDefaultIDS_62, new Object[]{new Boolean(create)}, 4315464474546816352L);
         return result;
      } catch(RuntimeException e) {
         throw e;
      } catch(RemoteException e) {
         throw e;
      } catch(ServiceException e) {
         throw e;
      } catch(Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public String getDefaultNDS(boolean create) throws ServiceException, RemoteException {
      try {
         // Only the handle at suffix 63 and its hash separate this call from the four sibling
         // getDefault methods.
         String result = (String)this.ref.invoke(this, $method_getDefaultNDS_63, new Object[]{new Boolean(create)}, 5451536584651718574L);
         return result;
      } catch(RuntimeException e) {
         throw e;
      } catch(RemoteException e) {
         throw e;
      } catch(ServiceException e) {
         throw e;
      } catch(Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public String getDefaultODS(boolean create) throws ServiceException, RemoteException {
      try {
         // Same shape as getDefaultIDS, sent through suffix 64. A false flag is boxed and sent
         // just the same.
         String result = (String)this.ref.invoke(this, $method_getDefaultODS_64, new Object[]{new Boolean(create)}, -5312152839544306976L);
         return result;
      } catch(RuntimeException e) {
         throw e;
      } catch(RemoteException e) {
         throw e;
      } catch(ServiceException e) {
         throw e;
      } catch(Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public String getDefaultRDS(boolean create) throws ServiceException, RemoteException {
      try {
         // Sent through suffix 65 with hash 1277505492321327789L, and otherwise identical to its
         // siblings.
         String result = (String)this.ref.invoke(this, $method_getDefaultRDS_65, new Object[]{new Boolean(create)}, 1277505492321327789L);
         return result;
      } catch(RuntimeException e) {
         throw e;
      } catch(RemoteException e) {
         throw e;
      } catch(ServiceException e) {
         throw e;
      } catch(Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public String getDefaultTDS(boolean create) throws ServiceException, RemoteException {
      try {
         // The last of the five getDefault wrappers, using suffix 66.
         String result = (String)this.ref.invoke(this, $method_getDefaultTDS_66, new Object[]{new Boolean(create)}, 7643688758117469507L);
         return result;
      } catch(RuntimeException e) {
         throw e;
      } catch(RemoteException e) {
         throw e;
      } catch(ServiceException e) {
         throw e;
      } catch(Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Like getComparator, this method declares no ServiceException, so server-side checked failures
    * arrive wrapped.
    */
   public String getDescription() throws RemoteException {
      try {
         String result = (String)this.ref.invoke(this, $method_getDescription_67, null, 6422245352532609268L);
         return result;
      } catch(RuntimeException e) {
         throw e;
      } catch(RemoteException e) {
         throw e;
      } catch(Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * IllegalStateException is unchecked, so the RuntimeException clause already rethrows it as it
    * is. Listing it in the throws clause adds no catch clause.
    */
   public String getEntityKey() throws ServiceException, IllegalStateException, RemoteException {
      try {
         String result = (String)this.ref.invoke(this, $method_getEntityKey_68, null, -4451258846044427579L);
         return result;
      } catch(RuntimeException e) {
         throw e;
      } catch(RemoteException e) {
         throw e;
      } catch(ServiceException e) {
         throw e;
      } catch(Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public String getEntityURL() throws ServiceException, RemoteException {
      try {
         // A null reply is returned as null. A reply of another type raises ClassCastException,
         // which is passed through unwrapped.
         String result = (String)this.ref.invoke(this, $method_getEntityURL_69, null, -7922427105319074282L);
         return result;
      } catch(RuntimeException e) {
         throw e;
      } catch(RemoteException e) {
         throw e;
      } catch(ServiceException e) {
         throw e;
      } catch(Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public Date getExpirationDate() throws ServiceException, RemoteException {
      try {
         // getExpirationDate is resolved on AnalyticalModelInterface. setExpirationDate sends a
         // Date the other way through suffix 173.
         Date result = (Date)this.ref.invoke(this, $method_getExpirationDate_70, null, -3923721967570229055L);
         return result;
      } catch(RuntimeException e) {
         throw e;
      } catch(RemoteException e) {
         throw e;
      } catch(ServiceException e) {
         throw e;
      } catch(Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public List getExtensions() throws ServiceException, RemoteException {
      try {
         // The extension List comes back as a single value. addExtension and removeExtension are
         // separate calls with their own handles.
         List result = (List)this.ref.invoke(this, $method_getExtensions_71, null, -6484744825045916060L);
         return result;
      } catch(RuntimeException e) {
         throw e;
      } catch(RemoteException e) {
         throw e;
      } catch(ServiceException e) {
         throw e;
      } catch(Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public String getFolderType() throws ServiceException, RemoteException {
      try {
         // getFolderType is resolved on FolderInterface. setFolderType sends a String through
         // suffix 174.
         String result = (String)this.ref.invoke(this, $method_getFolderType_72, null, 82485119353721794L);
         return result;
      } catch(RuntimeException e) {
         throw e;
      } catch(RemoteException e) {
         throw e;
      } catch(ServiceException e) {
         throw e;
      } catch(Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Only RemoteException is declared here, so every other checked exception from the remote call
    * is wrapped.
    */
   public String getGUID() throws RemoteException {
      try {
         String result = (String)this.ref.invoke(this, $method_getGUID_73, null, 3260985488095191836L);
         return result;
      } catch(RuntimeException e) {
         throw e;
      } catch(RemoteException e) {
         throw e;
      } catch(Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public Map getGeneralProperties() throws ServiceException, RemoteException {
      try {
         // Resolved on MMMetadataInterface, not on an interface the stub lists. The Map reply is
         // returned as cast.
         Map result = (Map)this.ref.invoke(this, $method_getGeneralProperties_74, null, -7399677858684942998L);
         return result;
      } catch(RuntimeException e) {
         throw e;
      } catch(RemoteException e) {
         throw e;
      } catch(ServiceException e) {
         throw e;
      } catch(Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public List getHistory() throws ServiceException, RemoteException {
      try {
         // The reply is cast to List. getHistoryAsString is a separate call that returns a String
         // through suffix 76.
         List result = (List)this.ref.invoke(this, $method_getHistory_75, null, -4171200044995156183L);
         return result;
      } catch(RuntimeException e) {
         throw e;
      } catch(RemoteException e) {
         throw e;
      } catch(ServiceException e) {
         throw e;
      } catch(Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

	/**
	 * Declared after the static block and without an initializer, so the value the block assigned
	 * stays in place. Adding "= null" here would run after the block, erase the handle and leave
	 * getParent with no Method to pass.
	 */
	private static Method $method_getParent_110;

	/**
	 * Passed only by getParentPath(String), paired with hash 7561765735949755548L.
	 */
	private static Method $method_getParentPath_111;

	/**
	 * Passed only by getParents. It is resolved on MetadataInterface, whereas getParent is
	 * resolved on FolderInterface.
	 */
	private static Method $method_getParents_112;

	/**
	 * getPath and getPathUrl are also split by overload, _113/_114 and _115/_116, and need the
	 * same care as getMMPath.
	 */
	private static Method $method_getPath_113;

	/**
	 * Resolved on MetadataInterface with one String. getPath(String) sends it with hash
	 * -7796083542636641799L.
	 */
	private static Method $method_getPath_114;

	/**
	 * The getPathUrl() handle, sent with a null argument array.
	 */
	private static Method $method_getPathUrl_115;

	/**
	 * The getPathUrl(String) handle. Its stub method builds a one-element array around the
	 * argument.
	 */
	private static Method $method_getPathUrl_116;

	/**
	 * Passed only by getPaths(String), which casts its reply to List rather than to a single
	 * String.
	 */
	private static Method $method_getPaths_117;

	/**
	 * Every getter below follows this shape: one remote call, a cast of the result, then a fixed
	 * chain of catch clauses.
	 */
	public String getHistoryAsString() throws ServiceException, RemoteException {
		try {
			// A null argument array means the operation takes no parameters. The long identifies
			// the operation to the server and must match what the server expects for this Method.
			Object result = this.ref.invoke(this, $method_getHistoryAsString_76, null,
					6644789292711526358L);

			// A null result passes through the cast as null. A result of another type raises
			// ClassCastException inside the try, and the RuntimeException branch rethrows it
			// unchanged.
			return (String) result;
		} catch (RuntimeException runtimeException) {
			// Unchecked exceptions, whether raised remotely or by the cast, reach the caller as
			// they are. This branch must come before the final catch of Exception, or they would
			// be wrapped.
			throw runtimeException;
		} catch (RemoteException remoteException) {
			// RemoteException covers transport and marshalling failures as well as remote ones. It
			// is declared, so it passes through unwrapped.
			throw remoteException;
		} catch (ServiceException serviceException) {
			throw serviceException;
		} catch (Exception exception) {
			// Anything else checked cannot leave a method whose throws clause does not name it. It
			// is therefore wrapped, with the original kept as the cause. This branch must stay
			// last, because Java rejects a catch of a subclass after a catch of Exception.
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public List getIdentities() throws ServiceException, RemoteException {
		try {
			// The identities come back as a List. getPermissions and setPermission each take a
			// single IdentityInterface instead.
			Object result = this.ref.invoke(this, $method_getIdentities_77, null,
					3284329200960785564L);

			return (List) result;
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (ServiceException serviceException) {
			throw serviceException;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * The name is sent as the single element of the argument array. A null name is sent as null,
	 * and the server decides what that means.
	 */
	public MetadataInterface getItem(String name) throws ServiceException, RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_getItem_78, new Object[] { name },
					4163538316302492373L);

			// A null reply stays null. Anything that is not a MetadataInterface fails the cast and
			// leaves through the RuntimeException clause.
			return (MetadataInterface) result;
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (ServiceException serviceException) {
			throw serviceException;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * Both the name and the Class object are serialized for the call. The receiving side has to
	 * resolve that class by name when it reads the arguments.
	 */
	public MetadataInterface getItemByClass(String name, Class itemClass)
			throws ServiceException, RemoteException {
		try {
			// The Class object is the second element, matching the (String, Class) parameter list
			// resolved at suffix 79.
			Object result = this.ref.invoke(this, $method_getItemByClass_79, new Object[] { name,
					itemClass }, 1826641818706392452L);

			return (MetadataInterface) result;
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (ServiceException serviceException) {
			throw serviceException;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * The type string travels in the same position that getItemByClass uses for its Class
	 * argument.
	 */
	public MetadataInterface getItemByType(String name, String type)
			throws ServiceException, RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_getItemByType_80, new Object[] { name,
					type }, -3051022734743352874L);

			return (MetadataInterface) result;
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (ServiceException serviceException) {
			throw serviceException;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public List getItems() throws ServiceException, RemoteException {
		try {
			// getItems sends no arguments. getItemsByClass and getItemsByType send one argument
			// each, through suffixes 82 and 83.
			Object result = this.ref.invoke(this, $method_getItems_81, null, -5479756850677035350L);

			return (List) result;
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (ServiceException serviceException) {
			throw serviceException;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public List getItemsByClass(Class itemClass) throws ServiceException, RemoteException {
		try {
			// A single Class argument. getItemByClass adds a leading name and returns one
			// MetadataInterface rather than a List.
			Object result = this.ref.invoke(this, $method_getItemsByClass_82, new Object[] { itemClass },
					-8715157264329806954L);

			return (List) result;
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (ServiceException serviceException) {
			throw serviceException;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public List getItemsByType(String type) throws ServiceException, RemoteException {
		try {
			// One type string goes in and a List comes out, through suffix 83.
			Object result = this.ref.invoke(this, $method_getItemsByType_83, new Object[] { type },
					6864106479745156699L);

			return (List) result;
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (ServiceException serviceException) {
			throw serviceException;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * This method declares only RemoteException, so there is no ServiceException branch. A checked
	 * ServiceException raised by the server reaches the caller wrapped in UnexpectedException.
	 */
	public List getKeywords() throws RemoteException {
		try {
			Object result = this.ref
					.invoke(this, $method_getKeywords_84, null, -232382517811083357L);

			return (List) result;
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public String getMMAttribute(String name) throws ServiceException, RemoteException {
		try {
			// Looked up on MMFolderInterface. setMMAttribute sends a (name, value) pair through
			// suffix 178.
			Object result = this.ref.invoke(this, $method_getMMAttribute_85, new Object[] { name },
					8535787158898804190L);

			return (String) result;
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (ServiceException serviceException) {
			throw serviceException;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public Map getMMAttributes() throws ServiceException, RemoteException {
		try {
			// The reply is cast to Map. setMMAttributes sends a Map back through suffix 179.
			Object result = this.ref.invoke(this, $method_getMMAttributes_86, null,
					8995795646770976036L);

			return (Map) result;
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (ServiceException serviceException) {
			throw serviceException;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * This is the no-argument overload, which declares ServiceException.
	 */
	public String getMMPath() throws ServiceException, RemoteException {
		try {
			// getMMPath() passes a null array and suffix 87, while the String overload passes one
			// element and suffix 88. The overload Java picks at the call site therefore fixes
			// which pair goes out.
			Object result = this.ref.invoke(this, $method_getMMPath_87, null, 7160793460500681065L);

			return (String) result;
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (ServiceException serviceException) {
			throw serviceException;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * Unlike the no-argument overload, this one declares only RemoteException. A checked
	 * ServiceException from the server therefore arrives wrapped in UnexpectedException.
	 */
	public String getMMPath(String argument) throws RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_getMMPath_88, new Object[] { argument },
					2975879766245060420L);

			return (String) result;
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public Map getMMUserAttributes() throws ServiceException, RemoteException {
		try {
			// Returns the user attribute Map. setMMUserAttributes sends one through suffix 180.
			Object result = this.ref.invoke(this, $method_getMMUserAttributes_89, null,
					7167995970191445370L);

			return (Map) result;
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (ServiceException serviceException) {
			throw serviceException;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public String getModelAlgorithm() throws ServiceException, RemoteException {
		try {
			// The algorithm comes back as a String. setModelAlgorithm sends one the other way
			// through suffix 181.
			Object result = this.ref.invoke(this, $method_getModelAlgorithm_90, null,
					-823008012224967346L);

			return (String) result;
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (ServiceException serviceException) {
			throw serviceException;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * The document name is the only argument. The server's reply is cast to ContentInterface.
	 */
	public ContentInterface getModelDocument(String name) throws ServiceException,
			RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_getModelDocument_91,
					new Object[] { name }, -3178513794015771472L);

			return (ContentInterface) result;
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (ServiceException serviceException) {
			throw serviceException;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public String getModelFunction() throws ServiceException, RemoteException {
		try {
			// The reply is a String. setModelFunction uses suffix 182 for the other direction.
			Object result = this.ref.invoke(this, $method_getModelFunction_92, null,
					-1769092503041683747L);

			return (String) result;
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (ServiceException serviceException) {
			throw serviceException;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * The result must be an actual Variable[] array. An Object[] holding Variable elements would
	 * fail the cast with ClassCastException.
	 */
	public Variable[] getModelInput() throws ServiceException, RemoteException {
		try {
			// For example, a reply holding a two-element Variable[] is returned as that array. A
			// null reply is returned as null, because the cast accepts it.
			Object result = this.ref.invoke(this, $method_getModelInput_93, null, 5872510977844201076L);

			return (Variable[]) result;
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (ServiceException serviceException) {
			throw serviceException;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public ContentInterface getModelInputAsStream() throws ServiceException, RemoteException {
		try {
			// Unlike getModelInput, which returns Variable[], this call returns ContentInterface.
			Object result = this.ref.invoke(this, $method_getModelInputAsStream_94, null,
					-6710061827015141304L);

			return (ContentInterface) result;
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (ServiceException serviceException) {
			throw serviceException;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public String getModelLabel() throws ServiceException, RemoteException {
		try {
			// No setter for the label exists in this stub, so the value is only ever read through
			// this call.
			Object result = this.ref.invoke(this, $method_getModelLabel_95, null, -3274188449698550854L);

			return (String) result;
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (ServiceException serviceException) {
			throw serviceException;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * The same array-cast rule as getModelInput applies here.
	 */
	public Variable[] getModelOutput() throws ServiceException, RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_getModelOutput_96, null, -4056775558926285443L);

			return (Variable[]) result;
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (ServiceException serviceException) {
			throw serviceException;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public ContentInterface getModelOutputAsStream() throws ServiceException, RemoteException {
		try {
			// The reply is a ContentInterface. addModelOutput is the related call that takes an
			// InputStreamAdapter.
			Object result = this.ref.invoke(this, $method_getModelOutputAsStream_97, null,
					7783446306815510533L);

			return (ContentInterface) result;
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (ServiceException serviceException) {
			throw serviceException;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public ContentInterface getModelPostCodeAsStream() throws ServiceException, RemoteException {
		try {
			// Only the post code has an AsStream getter here. generatePostCode is a different call
			// that returns a String.
			Object result = this.ref.invoke(this, $method_getModelPostCodeAsStream_98, null,
					-7147865230098065376L);

			return (ContentInterface) result;
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (ServiceException serviceException) {
			throw serviceException;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public Map getModelProjectVarMap() throws ServiceException, RemoteException {
		try {
			// The variable map is returned as a Map. setModelProjectVarMap sends one through
			// suffix 183, and mapModelVarToProjectVar is a further call that also returns a Map.
			Object result = this.ref.invoke(this, $method_getModelProjectVarMap_99, null,
					-6197808757791968332L);

			return (Map) result;
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (ServiceException serviceException) {
			throw serviceException;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * The same array-cast rule as getModelInput applies here.
	 */
	public Variable[] getModelTarget() throws ServiceException, RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_getModelTarget_100, null, -5480018002530428221L);

			return (Variable[]) result;
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (ServiceException serviceException) {
			throw serviceException;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public ContentInterface getModelTargetAsStream() throws ServiceException, RemoteException {
		try {
			// The target as ContentInterface, sent through suffix 101.
			Object result = this.ref.invoke(this, $method_getModelTargetAsStream_101, null,
					2079298310300108234L);

			return (ContentInterface) result;
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (ServiceException serviceException) {
			throw serviceException;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public String getModelTemplateName() throws ServiceException, RemoteException {
		try {
			// No arguments, and the template name comes back as a String reply.
			Object result = this.ref.invoke(this, $method_getModelTemplateName_102, null,
					1407803963507238139L);

			return (String) result;
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (ServiceException serviceException) {
			throw serviceException;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public String getModelTool() throws ServiceException, RemoteException {
		try {
			// setModelTool sends a tool name the other way through suffix 184.
			Object result = this.ref.invoke(this, $method_getModelTool_103, null, 4430262513379038140L);

			return (String) result;
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (ServiceException serviceException) {
			throw serviceException;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public String getModeler() throws ServiceException, RemoteException {
		try {
			// String reply with the usual clauses. There is no setter for this value in the stub.
			Object result = this.ref.invoke(this, $method_getModeler_104, null, 4420399015583848720L);

			return (String) result;
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (ServiceException serviceException) {
			throw serviceException;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public Date getModifyDate() throws ServiceException, RemoteException {
		try {
			// Like getCreateDate, a Date reply, and both are resolved on MetadataInterface.
			Object result = this.ref.invoke(this, $method_getModifyDate_105, null, -6340275859991883193L);

			return (Date) result;
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (ServiceException serviceException) {
			throw serviceException;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * This method declares only RemoteException. Any checked exception other than RemoteException
	 * comes back wrapped in UnexpectedException.
	 */
	public String getName() throws RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_getName_106, null, 6317137956467216454L);

			return (String) result;
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public List getNote() throws ServiceException, RemoteException {
		try {
			// getNote returns a List, while getNoteAsString returns a String. addNote sends a
			// single String.
			Object result = this.ref.invoke(this, $method_getNote_107, null, 5211786214878768372L);

			return (List) result;
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (ServiceException serviceException) {
			throw serviceException;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public String getNoteAsString() throws ServiceException, RemoteException {
		try {
			// The String form, sent through suffix 108.
			Object result = this.ref.invoke(this, $method_getNoteAsString_108, null,
					-2232222822509168669L);

			return (String) result;
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (ServiceException serviceException) {
			throw serviceException;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * This method declares only RemoteException, so it handles exceptions the same way getName
	 * does.
	 */
	public String getOwner() throws RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_getOwner_109, null, 6336215406482676905L);

			return (String) result;
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public FolderInterface getParent() throws ServiceException, RemoteException {
		try {
			// getParent is resolved on FolderInterface and returns one FolderInterface. getParents
			// returns a List through suffix 112.
			Object result = this.ref.invoke(this, $method_getParent_110, null, -2900055588143422843L);

			return (FolderInterface) result;
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (ServiceException serviceException) {
			throw serviceException;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * The argument is forwarded unchanged. How it relates to the returned parent path is decided
	 * on the server.
	 */
	public String getParentPath(String argument) throws ServiceException, RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_getParentPath_111,
					new Object[] { argument }, 7561765735949755548L);

			return (String) result;
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (ServiceException serviceException) {
			throw serviceException;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public List getParents() throws ServiceException, RemoteException {
		try {
			// Takes no arguments and returns a List.
			Object result = this.ref.invoke(this, $method_getParents_112, null, -571488120429575443L);

			return (List) result;
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (ServiceException serviceException) {
			throw serviceException;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * This overload declares only RemoteException, while getPath(String) also declares
	 * ServiceException. A checked ServiceException here is therefore wrapped.
	 */
	public String getPath() throws RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_getPath_113, null, -5251162632552855607L);

			return (String) result;
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public String getPath(String argument) throws ServiceException, RemoteException {
		try {
			// The one-String overload declares ServiceException, so it has the extra clause that
			// getPath() lacks.
			Object result = this.ref.invoke(this, $method_getPath_114, new Object[] { argument },
					-7796083542636641799L);

			return (String) result;
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (ServiceException serviceException) {
			throw serviceException;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * IllegalStateException is unchecked. The RuntimeException branch rethrows it unchanged, so
	 * naming it in the throws clause adds no checked obligation for callers.
	 */
	public PathUrl getPathUrl() throws ServiceException, IllegalStateException, RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_getPathUrl_115, null, -5852690016123371910L);

			return (PathUrl) result;
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (ServiceException serviceException) {
			throw serviceException;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * This is the one-argument overload, paired with _116. It handles IllegalStateException the
	 * same way the no-argument form does.
	 */
	public PathUrl getPathUrl(String argument) throws ServiceException, IllegalStateException,
			RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_getPathUrl_116,
					new Object[] { argument }, 1313704443948581275L);

			return (PathUrl) result;
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (ServiceException serviceException) {
			throw serviceException;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public List getPaths(String argument) throws ServiceException, RemoteException {
		try {
			// Unlike getPath(String), which returns one String, this returns a List for the same
			// one-String argument.
			Object result = this.ref.invoke(this, $method_getPaths_117, new Object[] { argument },
					4691299650759510396L);

			return (List) result;
		} catch (RuntimeException runtimeException) {
			throw runtimeException;
		} catch (RemoteException remoteException) {
			throw remoteException;
		} catch (ServiceException serviceException) {
			throw serviceException;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * Every method here follows one pattern. It packs the arguments into an Object array and
	 * passes them to ref.invoke with the matching Method field and a fixed long operation hash. It
	 * then casts the reply and sorts any exception into what the interface declares. Each hash
	 * must stay paired with its exact Method signature, because the remote side uses it to choose
	 * which method to run. Changing a signature without its hash misroutes the call or makes it
	 * fail.
	 */
	public PermissionInterface getPermission(IdentityInterface identity,
			PermissionInterface permission)
			throws ServiceException, RemoteException {
		try {
			// Arguments travel in declared order and are bound by position on the remote side, so
			// the array must match the Method's parameter list exactly. Each argument must be
			// serializable or remote for RMI to marshal it.
			Object result = ref.invoke(
					this,
					$method_getPermission_118,
					new Object[] { identity,
							permission }, -3552837499407280324L);

			// A reply of another type fails this cast with a ClassCastException, and a null reply
			// passes through as null.
			return (PermissionInterface) result;
		} catch (RuntimeException e) {
			// Rethrown first and unchanged, so unchecked errors from the remote side reach the
			// caller as themselves rather than being wrapped by the Exception clause below. A
			// ClassCastException from the cast above is passed on the same way.
			throw e;
		}catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			// Only checked exceptions this method does not declare land here. They are wrapped in
			// UnexpectedException, which is itself a RemoteException, so the throws clause stays
			// true. This clause must stay last, since Java rejects a catch already covered by an
			// earlier superclass clause.
			throw new UnexpectedException("undeclared checked exception",e);
		}
	}

	/**
	 * The two getPermissions overloads share a name but use separate Method fields and hashes.
	 * Those, not the name, keep the calls apart.
	 */
	public List getPermissions(IdentityInterface identity)
			throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(
					this,
					$method_getPermissions_119,
					new Object[] { identity }, -1111078348527248939L);

			return (List) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",e);
		}
	}

	/**
	 * The String[] is itself a single element of the argument array. For example,
	 * getPermissions(id, new String[] {"Read", "Write"}) sends {id, that array}, and an empty
	 * String[] is sent as a zero-length array, not as null.
	 */
	public List getPermissions(IdentityInterface identity,
			String[] perms) throws ServiceException, RemoteException {
		try {
			Object result = ref
					.invoke(this, $method_getPermissions_120, new Object[] {
							identity, perms }, 2644692351012011472L);

			return (List) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",e);
		}
	}

	/**
	 * Returns a List. getVersion(String) is the related call that takes one String, through suffix
	 * 146.
	 */
	public List getPreviousVersionNames() throws ServiceException,RemoteException {

		try {
			// A null argument array stands for a call with no parameters.
			Object result = ref.invoke(this,
					$method_getPreviousVersionNames_121, null,
					7204703858847556635L);

			return (List) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",e);
		}
	}

	/**
	 * The throws clause names RemoteException first. A throws list has no effect on order, so the
	 * clauses below are the same as in the other getters.
	 */
	public Map getProperties() throws RemoteException, ServiceException {
		try {
			Object result = ref.invoke(this,
					$method_getProperties_122, null, -1106738996309419255L);

			return (Map) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",e);
		}
	}

	/**
	 * Only RemoteException is declared here, so a ServiceException raised remotely reaches the
	 * caller wrapped in UnexpectedException, not as itself. The same holds for getReposId,
	 * getRepository, getTrackingId, getType, isLoggingEnabled, logMessage and mapNameToFilesystem.
	 */
	public String getPropertyTemplateName() throws RemoteException {
		try {
			Object result = ref.invoke(this,
					$method_getPropertyTemplateName_123, null,
					-362215203901184215L);

			return (String) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",e);
		}
	}

	public Date getPublishedDate() throws ServiceException, RemoteException {

		try {
			// A Date reply, resolved on AnalyticalModelInterface. setPublishedDate sends a Date
			// back through suffix 189.
			Object result = ref.invoke(this, $method_getPublishedDate_124,
					null, 1005326632443990464L);

			return (Date) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",e);
		}
	}

	public List getRemarksList() throws ServiceException, RemoteException {
		try {
			// A List reply. addRemark and setRemarksList are the related calls.
			Object result = ref.invoke(this,
					$method_getRemarksList_125, null, -2226885436011130726L);

			return (List) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",e);
		}
	}

	public String getReposId() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getReposId_126,
					null, -6821354962582609225L);

			return (String) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",e);
		}
	}

	public String getReposKey() throws ServiceException, RemoteException {

		try {
			// getReposKey declares ServiceException, unlike getReposId, so a ServiceException from
			// this call arrives unwrapped.
			Object result = ref.invoke(this, $method_getReposKey_127,
					null, -129831054376263649L);

			return (String) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",e);
		}
	}

	public RepositoryInterface getRepository() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getRepository_128,
					null, -111660984176700213L);

			return (RepositoryInterface) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",e);
		}
	}

	/**
	 * The reply is returned without a cast, so the caller must check its type.
	 */
	public Object getRepositoryEntity() throws RemoteException {
		try {
			Object result = ref.invoke(this,
					$method_getRepositoryEntity_129, null, 7600504658432399519L);

			return result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",e);
		}
	}

	public ContentInterface getScoreCode() throws ServiceException,
			RemoteException {
		try {
			// The score code comes back as ContentInterface. setScorecode sends a String and
			// addScoreCode sends a ReaderAdapter.
			Object result = ref.invoke(this, $method_getScoreCode_130,
					null, -8612625646132917620L);

			return (ContentInterface) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",e);
		}
	}

	public String getScoreCodeType() throws ServiceException, RemoteException {
		try {
			// A String reply, sent through suffix 131.
			Object result = ref.invoke(this,
					$method_getScoreCodeType_131, null, 144727739726982940L);

			return (String) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",e);
		}
	}

	public List getScoringTaskInfo() throws ServiceException, RemoteException {
		try {
			// A List reply, sent through suffix 132.
			Object result = ref.invoke(this,
					$method_getScoringTaskInfo_132, null, -3514951048467773580L);

			return (List) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",e);
		}
	}

	public String getSourceCodeAsString() throws ServiceException,RemoteException {
		try {
			// The source code comes back as one String, through suffix 133.
			Object result = ref.invoke(this,
					$method_getSourceCodeAsString_133, null,
					-3197128203461736306L);

			return (String) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",e);
		}
	}

	public ContentInterface getStatbilityDataset() throws ServiceException,
			RemoteException {
		try {
			// One of the three calls resolved on PredictionModelInterface. The reply is cast to
			// ContentInterface.
			Object result = ref.invoke(this,
					$method_getStatbilityDataset_134, null,
					-1542825606362091367L);

			return (ContentInterface) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",e);
		}
	}

	public ContentInterface getStatbilityDeviationDataset()
			throws ServiceException, RemoteException {
		try {
			// Same shape as getStatbilityDataset, sent through suffix 135 with hash
			// 7314870586361215153L.
			Object result = ref.invoke(this,
					$method_getStatbilityDeviationDataset_135, null,
					7314870586361215153L);

			return (ContentInterface) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",e);
		}
	}

	public FolderInterface getSubfolder(String name) throws ServiceException,
			RemoteException {
		try {
			// Returns one FolderInterface for the given name. makeSubfolder also returns a
			// FolderInterface, through suffix 152.
			Object result = ref.invoke(this, $method_getSubfolder_136,
					new Object[] { name }, 311806701885225692L);

			return (FolderInterface) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",e);
		}
	}

	/**
	 * The no-argument and boolean overloads of getSubfolders are told apart only by their Method
	 * fields and hashes.
	 */
	public List getSubfolders() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getSubfolders_137,
					null, -137746283044323391L);

			return (List) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",e);
		}
	}

	/**
	 * For example, getSubfolders(false) sends a one-element array holding a Boolean of false, with
	 * hash -4451292950316998623L rather than the hash of the no-argument form.
	 */
	public List getSubfolders(boolean recursive) throws ServiceException,RemoteException {

		try {
			// The primitive flag is boxed because invoke takes only an Object array.
			Object result = ref
					.invoke(this,
							$method_getSubfolders_138,
							new Object[] { new Boolean(recursive)}, -4451292950316998623L);

			return (List) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",e);
		}
	}

	public Variable[] getTarget() throws ServiceException, RemoteException {
		try {
			// Resolved on PredictionModelInterface. The Variable[] cast follows the same rule as
			// in getModelInput.
			Object result = ref.invoke(this, $method_getTarget_139, null,-5811322487869128460L);

			return (Variable[]) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",e);
		}
	}

	public Reader getTextAttachment(String filename) throws ServiceException,
			FileNotFoundException, UnsupportedEncodingException, RemoteException {
		try {
			// The filename is the only argument. A Reader comes back and is cast inside the try.
			Object result = ref.invoke(this, $method_getTextAttachment_140,new Object[] { filename }, 7208091939597851572L);

			return (Reader) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (FileNotFoundException e) {
			// FileNotFoundException, UnsupportedEncodingException and RemoteException are all
			// IOExceptions, but none extends another. Their order among these clauses is therefore
			// free, as long as all come before Exception.
			throw e;
		} catch (UnsupportedEncodingException e) {
			// UnsupportedEncodingException is declared, so it too is rethrown unchanged. A caller
			// can tell an encoding problem from a missing file by the exception type alone.
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",e);
		}
	}

	public Reader getTextFile(String filename) throws ServiceException,
			FileNotFoundException, UnsupportedEncodingException, RemoteException {
		try {
			// The same four declared checked types as getTextAttachment, sent through suffix 141.
			Object result = ref.invoke(this, $method_getTextFile_141,
					new Object[] { filename }, 7376027017139659472L);

			return (Reader) result;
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
			throw new UnexpectedException("undeclared checked exception",e);
		}
	}

	/**
	 * For example, a reply of Integer 42 is returned as the int 42.
	 */
	public int getTrackingId() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getTrackingId_142,
					null, -525969323502907592L);

			// The int travels boxed. A null or non-Integer reply throws a RuntimeException here,
			// which the first catch passes on unchanged.
			return ((Integer) result).intValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",e);
		}
	}

	public String getType() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getType_143, null,6339767745089472097L);

			return (String) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",e);
		}
	}

	public ContentInterface getUserDocument(String name) throws ServiceException,
			RemoteException {
		try {
			// The document name is the only argument, the same shape as getModelDocument but sent
			// through suffix 144.
			Object result = ref.invoke(this, $method_getUserDocument_144,
					new Object[] { name }, 8708045658166172302L);

			return (ContentInterface) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",e);
		}
	}

	public Map getUserProperties() throws ServiceException, RemoteException {
		try {
			// A Map reply. setUserProperties sends a Map through suffix 193.
			Object result = ref.invoke(this,
					$method_getUserProperties_145, null, -3820836364472106488L);

			return (Map) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",e);
		}
	}

	public MetadataInterface getVersion(String version) throws ServiceException,
			RemoteException {
		try {
			// The version string is the only argument, and the reply is cast to MetadataInterface.
			Object result = ref.invoke(this, $method_getVersion_146,
					new Object[] { version }, -7387317183264214761L);

			return (MetadataInterface) result;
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
	 * For example, a Boolean.TRUE reply returns true.
	 */
	public boolean isAuthorized(String permission) throws ServiceException,
			RemoteException {
		try {
			Object result = ref.invoke(this, $method_isAuthorized_147,
					new Object[] { permission }, -7458754144697034750L);

			// A null or non-Boolean reply throws a RuntimeException while unboxing, and the first
			// catch passes it on.
			return ((Boolean) result).booleanValue();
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

	public boolean isChampion() throws ServiceException, RemoteException {
		try {
			// No arguments. The Boolean reply is unboxed, so only a non-null Boolean yields a
			// value.
			Object result = ref.invoke(this, $method_isChampion_148, null, 16720221959079269L);

			return ((Boolean) result).booleanValue();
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

	public boolean isLoggingEnabled(int level, String category) throws RemoteException {
		try {
			// The int is boxed ahead of the string, matching the parameter order of the remote
			// method.
			Object result = ref.invoke(this,$method_isLoggingEnabled_149,new Object[] { new Integer(level), category }, 2969419144513885340L);

			// For example, isLoggingEnabled(3, "io") sends {Integer 3, "io"} and returns false
			// when the server replies Boolean.FALSE.
			return ((Boolean) result).booleanValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public boolean isPublished() throws ServiceException, RemoteException {
		try {
			// Same unboxing as isChampion, sent through suffix 150.
			Object result = ref.invoke(this, $method_isPublished_150,
					null, 7687117702155801302L);

			return ((Boolean) result).booleanValue();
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

	public void logMessage(int level, String message, String details, Throwable cause)
			throws RemoteException {
		try {
			// Nothing is returned, but invoke still waits for the remote call to finish, so remote
			// failures surface here as exceptions. The throwable argument must be serializable to
			// be sent.
			ref.invoke(
					this,
					$method_logMessage_151,
					new Object[] { new Integer(level), message, details, cause },
					906756488655417102L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",e);
		}
	}

	public FolderInterface makeSubfolder(String name) throws ServiceException,
			RemoteException {
		try {
			// The name is the only argument, and the reply is cast to FolderInterface.
			Object result = ref.invoke(this, $method_makeSubfolder_152,
					new Object[] { name }, -1592719522784438389L);

			return (FolderInterface) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",e);
		}
	}

	public Map mapModelVarToProjectVar() throws ServiceException,RemoteException {
		try {
			// No arguments. The reply is cast straight to Map.
			Object result = ref.invoke(this,
					$method_mapModelVarToProjectVar_153, null,
					6800026891525885894L);

			return (Map) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",e);
		}
	}

	/**
	 * IllegalArgumentException is unchecked, so the RuntimeException clause rethrows it. Listing
	 * it in throws only documents it.
	 */
	public String mapNameToFilesystem(int type, String name, String extension)throws IllegalArgumentException, RemoteException {
		try {
			// For example, mapNameToFilesystem(2, "report", "txt") sends {Integer 2, "report",
			// "txt"}. The int is boxed first because the array holds only objects.
			Object result = ref.invoke(this,$method_mapNameToFilesystem_154,new Object[] { new Integer(type), name,extension }, -2603739859729675193L);

			return (String) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",e);
		}
	}

	/**
	 * Unlike mapNameToFilesystem, this method declares ServiceException, so a remote
	 * ServiceException arrives unwrapped.
	 */
	public String mapUrlToFilesystem(int type, String url, String extension)throws ServiceException, IllegalArgumentException, RemoteException {
		try {
			// Same boxing and argument order as mapNameToFilesystem, with the URL in the second
			// slot, sent through suffix 155.
			Object result = ref.invoke(this,
					$method_mapUrlToFilesystem_155, new Object[] {
							new Integer(type), url, extension },
					6144668774629123352L);

			return (String) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",e);
		}
	}

	public void moveTo(FolderInterface folder) throws ServiceException, RemoteException {
		try {
			// The folder argument is marshalled by RMI, so the remote side gets either a copy or a
			// remote reference, depending on how that object is exported.
			ref.invoke(this, $method_moveTo_156,
					new Object[] { folder }, 7580459055171175779L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",e);
		}
	}

	/**
	 * The reply is returned without a cast, and its type is fixed only by the remote side.
	 */
	public Object newServiceObject() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_newServiceObject_157, null, -1437652691020425890L);

			return result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",e);
		}
	}

	/**
	 * Method fields are static, so every instance of this stub shares them. Each one identifies a
	 * single remote operation and is passed to invoke together with that operation's hash.
	 */
	private static Method $method_getPermission_118;

	/**
	 * Passed by getPermissions(IdentityInterface) with hash -1111078348527248939L. The String[]
	 * overload has its own field just below.
	 */
	private static Method $method_getPermissions_119;

	/**
	 * Passed by getPermissions(IdentityInterface, String[]). Using the field above in its place
	 * would pair that handle with the other overload's hash.
	 */
	private static Method $method_getPermissions_120;

	/**
	 * Read only by getPreviousVersionNames, which passes a null argument array with it.
	 */
	private static Method $method_getPreviousVersionNames_121;

	/**
	 * Read only by getProperties, which sends it with hash -1106738996309419255L.
	 */
	private static Method $method_getProperties_122;

	/**
	 * Read only by getPropertyTemplateName, a method that declares only RemoteException.
	 */
	private static Method $method_getPropertyTemplateName_123;

	/**
	 * Read only by getPublishedDate.
	 */
	private static Method $method_getPublishedDate_124;

	/**
	 * Read only by getRemarksList.
	 */
	private static Method $method_getRemarksList_125;

	/**
	 * Read only by getReposId, whose stub declares only RemoteException.
	 */
	private static Method $method_getReposId_126;

	/**
	 * Read only by getReposKey, whose stub also declares ServiceException.
	 */
	private static Method $method_getReposKey_127;

	/**
	 * Read only by getRepository.
	 */
	private static Method $method_getRepository_128;

	/**
	 * Read only by getRepositoryEntity, which returns the reply uncast.
	 */
	private static Method $method_getRepositoryEntity_129;

	/**
	 * Read only by getScoreCode.
	 */
	private static Method $method_getScoreCode_130;

	/**
	 * Read only by getScoreCodeType.
	 */
	private static Method $method_getScoreCodeType_131;

	/**
	 * Read only by getScoringTaskInfo.
	 */
	private static Method $method_getScoringTaskInfo_132;

	/**
	 * Read only by getSourceCodeAsString.
	 */
	private static Method $method_getSourceCodeAsString_133;

	/**
	 * Resolved on PredictionModelInterface and read only by getStatbilityDataset.
	 */
	private static Method $method_getStatbilityDataset_134;

	/**
	 * Resolved on PredictionModelInterface and read only by getStatbilityDeviationDataset.
	 */
	private static Method $method_getStatbilityDeviationDataset_135;

	/**
	 * Read only by getSubfolder(String).
	 */
	private static Method $method_getSubfolder_136;

	/**
	 * The no-argument getSubfolders handle, resolved on FolderInterface.
	 */
	private static Method $method_getSubfolders_137;

	/**
	 * The boolean getSubfolders handle, resolved on MMFolderInterface.
	 */
	private static Method $method_getSubfolders_138;

	/**
	 * Resolved on PredictionModelInterface and read only by getTarget.
	 */
	private static Method $method_getTarget_139;

	/**
	 * Read only by getTextAttachment.
	 */
	private static Method $method_getTextAttachment_140;

	/**
	 * Read only by getTextFile.
	 */
	private static Method $method_getTextFile_141;

	/**
	 * Read only by getTrackingId, whose reply is unboxed to int.
	 */
	private static Method $method_getTrackingId_142;

	/**
	 * Read only by getType.
	 */
	private static Method $method_getType_143;

	/**
	 * Read only by getUserDocument.
	 */
	private static Method $method_getUserDocument_144;

	/**
	 * Read only by getUserProperties.
	 */
	private static Method $method_getUserProperties_145;

	/**
	 * Read only by getVersion(String).
	 */
	private static Method $method_getVersion_146;

	/**
	 * Read only by isAuthorized.
	 */
	private static Method $method_isAuthorized_147;

	/**
	 * Read only by isChampion.
	 */
	private static Method $method_isChampion_148;

	/**
	 * Read only by isLoggingEnabled, whose first parameter is a primitive int.
	 */
	private static Method $method_isLoggingEnabled_149;

	/**
	 * Read only by isPublished.
	 */
	private static Method $method_isPublished_150;

	/**
	 * Read only by logMessage, the four-parameter void method.
	 */
	private static Method $method_logMessage_151;

	/**
	 * Read only by makeSubfolder.
	 */
	private static Method $method_makeSubfolder_152;

	/**
	 * Read only by mapModelVarToProjectVar.
	 */
	private static Method $method_mapModelVarToProjectVar_153;

	/**
	 * Read only by mapNameToFilesystem.
	 */
	private static Method $method_mapNameToFilesystem_154;

	/**
	 * Read only by mapUrlToFilesystem.
	 */
	private static Method $method_mapUrlToFilesystem_155;

	/**
	 * Read only by moveTo.
	 */
	private static Method $method_moveTo_156;

	/**
	 * Read only by newServiceObject. Like the other fields declared after the static block, it has
	 * no initializer, so the block's assignment is never overwritten.
	 */
	private static Method $method_newServiceObject_157;

    /**
     * Each field is a reflective handle passed to ref.invoke, and each is paired with one fixed
     * hash literal in the stub method that uses it. The handle's parameter and return types govern
     * how arguments are written and how the result is read. A handle must therefore name the same
     * interface method as the stub method that passes it.
     */
    private static Method $method_refresh_158;

    /**
     * Read only by refreshModelMeta.
     */
    private static Method $method_refreshModelMeta_159;

    /**
     * Read only by removeAccessControl.
     */
    private static Method $method_removeAccessControl_160;

    /**
     * Read only by removeAssociation.
     */
    private static Method $method_removeAssociation_161;

    /**
     * Read only by removeExtension.
     */
    private static Method $method_removeExtension_162;

    /**
     * Read only by removeItem.
     */
    private static Method $method_removeItem_163;

    /**
     * Read only by removeKeyword.
     */
    private static Method $method_removeKeyword_164;

    /**
     * Read only by removePermissions.
     */
    private static Method $method_removePermissions_165;

    /**
     * Read only by removeSubfolder.
     */
    private static Method $method_removeSubfolder_166;

    /**
     * Read only by removeUserAttribute.
     */
    private static Method $method_removeUserAttribute_167;

    /**
     * Read only by rollback.
     */
    private static Method $method_rollback_168;

    /**
     * Read only by setAttribute.
     */
    private static Method $method_setAttribute_169;

    /**
     * Read only by setAttributes.
     */
    private static Method $method_setAttributes_170;

    /**
     * Read only by setCopyFrom.
     */
    private static Method $method_setCopyFrom_171;

    /**
     * Read only by setDescription.
     */
    private static Method $method_setDescription_172;

    /**
     * Read only by setExpirationDate.
     */
    private static Method $method_setExpirationDate_173;

    /**
     * Read only by setFolderType.
     */
    private static Method $method_setFolderType_174;

    /**
     * Read only by setGUID.
     */
    private static Method $method_setGUID_175;

    /**
     * Resolved on MMMetadataInterface and read only by setGeneralProperties.
     */
    private static Method $method_setGeneralProperties_176;

    /**
     * Read only by setKeywords.
     */
    private static Method $method_setKeywords_177;

    /**
     * Read only by setMMAttribute.
     */
    private static Method $method_setMMAttribute_178;

    /**
     * Read only by setMMAttributes.
     */
    private static Method $method_setMMAttributes_179;

    /**
     * Read only by setMMUserAttributes.
     */
    private static Method $method_setMMUserAttributes_180;

    /**
     * Read only by setModelAlgorithm.
     */
    private static Method $method_setModelAlgorithm_181;

    /**
     * Read only by setModelFunction.
     */
    private static Method $method_setModelFunction_182;

    /**
     * Read only by setModelProjectVarMap.
     */
    private static Method $method_setModelProjectVarMap_183;

    /**
     * Read only by setModelTool.
     */
    private static Method $method_setModelTool_184;

    /**
     * Read only by setName.
     */
    private static Method $method_setName_185;

    /**
     * Read only by setOwner.
     */
    private static Method $method_setOwner_186;

    /**
     * Read only by setPermission.
     */
    private static Method $method_setPermission_187;

    /**
     * Read only by setProperties.
     */
    private static Method $method_setProperties_188;

    /**
     * Read only by setPublishedDate.
     */
    private static Method $method_setPublishedDate_189;

    /**
     * Read only by setRemarksList.
     */
    private static Method $method_setRemarksList_190;

    /**
     * Read only by setRepository.
     */
    private static Method $method_setRepository_191;

    /**
     * Read only by setScorecode. The field name keeps the same spelling as the method it stands
     * for.
     */
    private static Method $method_setScorecode_192;

    /**
     * Read only by setUserProperties.
     */
    private static Method $method_setUserProperties_193;

    /**
     * Read only by startTransaction.
     */
    private static Method $method_startTransaction_194;

    /**
     * Read only by transactionEvent.
     */
    private static Method $method_transactionEvent_195;

    /**
     * Read only by uncheckout.
     */
    private static Method $method_uncheckout_196;

    /**
     * Read only by update.
     */
    private static Method $method_update_197;

    /**
     * Read only by validateModelForProject.
     */
    private static Method $method_validateModelForProject_198;

    /**
     * The last handle, at suffix 199, read only by version. It sits after the static block with no
     * initializer, as the others declared here do, so its assigned value is kept.
     */
    private static Method $method_version_199;

    /**
     * No-argument remote call, and any value the call returns is discarded. Failures are rethrown
     * as declared.
     */
    public void refresh() throws ServiceException, RemoteException
    {
        try
        {
            // The long literal is the method hash the server uses to choose the target method. It
            // must stay paired with this Method field and match the remote interface's signature,
            // or the call fails or reaches a different method. A null argument array stands for a
            // method with no parameters.
            ref.invoke(this, $method_refresh_158, null, -1839555486148286050L);
        }
        catch(RuntimeException e)
        {
            // Unchecked exceptions pass through unchanged, including those raised by the remote
            // implementation. This catch must stay ahead of the catch for Exception, which would
            // otherwise wrap them.
            throw e;
        }
        catch(RemoteException e)
        {
            // Transport and server failures keep their RemoteException type. UnexpectedException
            // is itself a RemoteException, so a caller handling RemoteException sees both kinds.
            throw e;
        }
        catch(ServiceException e)
        {
            // ServiceException is declared by this method, so it reaches the caller unwrapped. It
            // is caught separately, which means it is neither a RuntimeException nor a
            // RemoteException.
            throw e;
        }
        catch(Exception exception)
        {
            // Any other checked exception is not in the throws clause, so it is wrapped, and the
            // original is kept as the cause.
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * No-argument remote call forwarded with a null argument array. ServiceException and
     * RemoteException reach the caller unwrapped.
     */
    public void refreshModelMeta() throws ServiceException, RemoteException
    {
        try
        {
            // Resolved on AnalyticalModelInterface, with the same void, no-argument shape as
            // refresh but its own hash.
            ref.invoke(this, $method_refreshModelMeta_159, null, -3857884837210301388L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Forwards one entry as the single element of the argument array. Declared failures propagate
     * unwrapped.
     */
    public void removeAccessControl(AccessControlEntryInterface entry) throws ServiceException, RemoteException
    {
        try
        {
            // The entry is sent in the same single-element form as in addAccessControl, through
            // suffix 160.
            ref.invoke(this, $method_removeAccessControl_160, new Object[] {
                entry
            }, -1862049023385373997L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Single-argument remote call. The argument array holds exactly one element, as the remote
     * signature requires.
     */
    public void removeAssociation(MetadataInterface obj) throws ServiceException, RemoteException
    {
        try
        {
            // The associated object travels as the only element, through suffix 161.
            ref.invoke(this, $method_removeAssociation_161, new Object[] {
                obj
            }, -8758338492709473604L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Single String argument. A null String is placed in the array like any other value.
     */
    public void removeExtension(String extension) throws ServiceException, RemoteException
    {
        try
        {
            // A null extension name is sent as a null element, and the server decides what it
            // means.
            ref.invoke(this, $method_removeExtension_162, new Object[] {
                extension
            }, -2243322018182452874L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Single-argument remote call that shares the exception handling of the other mutators.
     */
    public void removeItem(MetadataInterface item) throws ServiceException, RemoteException
    {
        try
        {
            // Same receiver and parameter type as addItem and deleteItem, sent through suffix 163.
            ref.invoke(this, $method_removeItem_163, new Object[] {
                item
            }, 6453807741325920756L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * This method declares only RemoteException, so there is no ServiceException catch. A
     * ServiceException raised remotely falls to the generic catch and arrives as
     * UnexpectedException.
     */
    public void removeKeyword(String keyword) throws RemoteException
    {
        try
        {
            // Without a ServiceException clause, the Exception clause below catches every checked
            // exception other than RemoteException.
            ref.invoke(this, $method_removeKeyword_164, new Object[] {
                keyword
            }, -2945422562335956220L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Two raw Lists, the same shape as addPermissions, which uses suffix 20.
     */
    public void removePermissions(List identities, List list1) throws ServiceException, RemoteException
    {
        try
        {
            // Argument order must match the remote parameter order, because both lists have the
            // same static type and a swap would not be caught at compile time.
            ref.invoke(this, $method_removePermissions_165, new Object[] {
                identities, list1
            }, -1430451686368349931L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Forwards the String as the only argument. ServiceException and RemoteException are rethrown
     * unchanged.
     */
    public void removeSubfolder(String name) throws ServiceException, RemoteException
    {
        try
        {
            // Shares its one-String shape with deleteSubfolder, but travels under its own handle
            // and hash.
            ref.invoke(this, $method_removeSubfolder_166, new Object[] {
                name
            }, -740700155480035133L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Single String argument with the usual exception handling.
     */
    public void removeUserAttribute(String key) throws ServiceException, RemoteException
    {
        try
        {
            // The key is the only element of the array.
            ref.invoke(this, $method_removeUserAttribute_167, new Object[] {
                key
            }, 8882137528149707820L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * No-argument remote call. Failure surfaces as ServiceException or RemoteException, and
     * unchecked exceptions pass through unchanged.
     */
    public void rollback() throws ServiceException, RemoteException
    {
        try
        {
            // Passes a null argument array. The server tells it apart from the other no-argument
            // calls by hash -2202008398766919932L.
            ref.invoke(this, $method_rollback_168, null, -2202008398766919932L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void setAttribute(String name, String value) throws ServiceException, RemoteException
    {
        try
        {
            // The two strings go in declaration order, and swapping them compiles but sends the
            // values to the wrong parameters.
            ref.invoke(this, $method_setAttribute_169, new Object[] {
                name, value
            }, -2458388572954640062L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The map is sent as the sole argument. Its contents must be writable across the remote call
     * along with it.
     */
    public void setAttributes(Map attributes) throws ServiceException, RemoteException
    {
        try
        {
            // The map is sent as one element, whatever it holds at the time of the call.
            ref.invoke(this, $method_setAttributes_170, new Object[] {
                attributes
            }, 8200640145628384533L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Forwards the model argument as the only element of the argument array.
     */
    public void setCopyFrom(AnalyticalModelInterface amf) throws ServiceException, RemoteException
    {
        try
        {
            // Sends a model object as the argument, while getCopyFrom returns a String.
            ref.invoke(this, $method_setCopyFrom_171, new Object[] {
                amf
            }, -5580636247050860919L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Declares only RemoteException. A ServiceException from the remote side is wrapped in
     * UnexpectedException by the last catch.
     */
    public void setDescription(String description) throws RemoteException
    {
        try
        {
            // Since only RemoteException is declared, the Exception clause below turns a
            // ServiceException into UnexpectedException.
            ref.invoke(this, $method_setDescription_172, new Object[] {
                description
            }, 1187524813690193809L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The Date is sent as the sole argument, and a null Date is forwarded without a check here.
     */
    public void setExpirationDate(Date date) throws ServiceException, RemoteException
    {
        try
        {
            // A Date such as one for a given day is sent as one element, and a null is sent as
            // null.
            ref.invoke(this, $method_setExpirationDate_173, new Object[] {
                date
            }, -8048648816921293173L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Single String argument. Failures propagate as declared.
     */
    public void setFolderType(String type) throws ServiceException, RemoteException
    {
        try
        {
            // Sends the folder type String through suffix 174.
            ref.invoke(this, $method_setFolderType_174, new Object[] {
                type
            }, -7787676360753664499L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * IllegalStateException is unchecked, so it leaves through the RuntimeException catch as is.
     * Any checked failure other than RemoteException, ServiceException included, is wrapped in
     * UnexpectedException.
     */
    public void setGUID(String id) throws IllegalStateException, RemoteException
    {
        try
        {
            // The id is the only element. A remote IllegalStateException leaves through the first
            // clause.
            ref.invoke(this, $method_setGUID_175, new Object[] {
                id
            }, -8022097097633271269L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The map is the only argument. The remote method receives whatever it holds at call time.
     */
    public void setGeneralProperties(Map properties) throws ServiceException, RemoteException
    {
        try
        {
            // The properties map is the only element, sent through suffix 176.
            ref.invoke(this, $method_setGeneralProperties_176, new Object[] {
                properties
            }, -2076829255794239846L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The list is the only argument. No check is made on its contents before sending.
     */
    public void setKeywords(List keywords) throws ServiceException, RemoteException
    {
        try
        {
            // The keyword List is sent as one value, and an empty List is sent as it is.
            ref.invoke(this, $method_setKeywords_177, new Object[] {
                keywords
            }, -1309350114524522354L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void setMMAttribute(String name, String value) throws ServiceException, RemoteException
    {
        try
        {
            // Both arguments are Strings, so their order here is the only thing that keeps them
            // apart on the remote side.
            ref.invoke(this, $method_setMMAttribute_178, new Object[] {
                name, value
            }, 1997335002187127042L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends the map as the single argument. ServiceException reaches the caller unwrapped.
     */
    public void setMMAttributes(Map data) throws ServiceException, RemoteException
    {
        try
        {
            // The map is sent as one element through suffix 179.
            ref.invoke(this, $method_setMMAttributes_179, new Object[] {
                data
            }, -3453512166758049412L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Single map argument with the same exception handling as the other setters.
     */
    public void setMMUserAttributes(Map props) throws ServiceException, RemoteException
    {
        try
        {
            // The map is sent as one element through suffix 180.
            ref.invoke(this, $method_setMMUserAttributes_180, new Object[] {
                props
            }, -6103154828678073158L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Single String argument forwarded to the remote method.
     */
    public void setModelAlgorithm(String algorithm) throws ServiceException, RemoteException
    {
        try
        {
            // The algorithm name is the only element.
            ref.invoke(this, $method_setModelAlgorithm_181, new Object[] {
                algorithm
            }, -7458125299325738408L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Single String argument, with declared exceptions rethrown as is.
     */
    public void setModelFunction(String function) throws ServiceException, RemoteException
    {
        try
        {
            // The function name is the only element.
            ref.invoke(this, $method_setModelFunction_182, new Object[] {
                function
            }, -808264258430679601L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The map is forwarded as the only argument.
     */
    public void setModelProjectVarMap(Map varMap) throws ServiceException, RemoteException
    {
        try
        {
            // The variable map is the only element, sent through suffix 183.
            ref.invoke(this, $method_setModelProjectVarMap_183, new Object[] {
                varMap
            }, 3578100104315615462L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Single String argument forwarded unchanged.
     */
    public void setModelTool(String tool) throws ServiceException, RemoteException
    {
        try
        {
            // The tool name is the only element.
            ref.invoke(this, $method_setModelTool_184, new Object[] {
                tool
            }, 835629781681201917L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Declares only RemoteException, so a remote ServiceException reaches the caller wrapped in
     * UnexpectedException.
     */
    public void setName(String name) throws RemoteException
    {
        try
        {
            // Only RemoteException is declared, so a remote ServiceException leaves through the
            // Exception clause below.
            ref.invoke(this, $method_setName_185, new Object[] {
                name
            }, 1344297395548290975L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Single String argument. ServiceException and RemoteException pass through.
     */
    public void setOwner(String owner) throws ServiceException, RemoteException
    {
        try
        {
            // The owner name is the only element, sent through suffix 186.
            ref.invoke(this, $method_setOwner_186, new Object[] {
                owner
            }, -5252102759142200383L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void setPermission(IdentityInterface identity, PermissionInterface permission) throws ServiceException, RemoteException
    {
        try
        {
            // Identity first, then permission, matching the remote method's parameter order.
            ref.invoke(this, $method_setPermission_187, new Object[] {
                identity, permission
            }, 3407969378909405818L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The throws clause lists its exceptions in a different order from the other methods, but the
     * handling is the same: ServiceException passes through and other checked failures are
     * wrapped.
     */
    public void setProperties(Map properties) throws RemoteException, ServiceException
    {
        try
        {
            // The properties map is the only element, sent through suffix 188.
            ref.invoke(this, $method_setProperties_188, new Object[] {
                properties
            }, -4406590306618415332L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The Date is the only argument, and a null value is forwarded as is.
     */
    public void setPublishedDate(Date publishedDate) throws ServiceException, RemoteException
    {
        try
        {
            // The date is the only element, sent through suffix 189.
            ref.invoke(this, $method_setPublishedDate_189, new Object[] {
                publishedDate
            }, 2217682910737367650L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The list is sent as the single argument.
     */
    public void setRemarksList(List remarks) throws ServiceException, RemoteException
    {
        try
        {
            // The remarks List is the only element, sent through suffix 190.
            ref.invoke(this, $method_setRemarksList_190, new Object[] {
                remarks
            }, 3751382643998809091L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * IllegalStateException passes through the RuntimeException catch unchanged. Other checked
     * failures, ServiceException included, come back as UnexpectedException.
     */
    public void setRepository(RepositoryInterface repository) throws IllegalStateException, RemoteException
    {
        try
        {
            // The repository is the only element. Any checked exception other than RemoteException
            // is wrapped.
            ref.invoke(this, $method_setRepository_191, new Object[] {
                repository
            }, -590793409437549854L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void setScorecode(String _scoreCodeText) throws ServiceException, RemoteException
    {
        try
        {
            // The String is sent as the only element of the argument array.
            ref.invoke(this, $method_setScorecode_192, new Object[] {
                _scoreCodeText
            }, 3309530902329721816L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The map is forwarded as the sole argument. Declared failures propagate unwrapped.
     */
    public void setUserProperties(Map properties) throws ServiceException, RemoteException
    {
        try
        {
            // The properties map is the only element, sent through suffix 193.
            ref.invoke(this, $method_setUserProperties_193, new Object[] {
                properties
            }, -2239297007928827940L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Returns the object produced by the remote call, cast to MetadataInterface. A null reply is
     * returned as null, because the cast accepts it.
     */
    public MetadataInterface startTransaction() throws ServiceException, RemoteException
    {
        try
        {
            // Copying ref into a local makes no difference to the call; the same reference is
            // used.
            RemoteRef remoteref = ref;
            // The reply is the remote method's return value. The cast sits inside the try, so a
            // ClassCastException leaves through the RuntimeException catch unchanged rather than
            // being wrapped.
            Object result = remoteref.invoke(this, $method_startTransaction_194, null, -689457942801763159L);
            return (MetadataInterface)result;
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Declares only RemoteException. A ServiceException thrown remotely is wrapped by the generic
     * catch.
     */
    public void transactionEvent(MetadataInterface item) throws RemoteException
    {
        try
        {
            // The item is the only element, sent through suffix 195.
            ref.invoke(this, $method_transactionEvent_195, new Object[] {
                item
            }, 8887735454357848532L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * No-argument remote call with the same exception handling as the other void methods.
     */
    public void uncheckout() throws ServiceException, RemoteException
    {
        try
        {
            // Passes a null argument array and hash -5716341387863267811L.
            ref.invoke(this, $method_uncheckout_196, null, -5716341387863267811L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * No-argument remote call. Any result from the invocation is ignored.
     */
    public void update() throws ServiceException, RemoteException
    {
        try
        {
            // Passes a null argument array and hash 1280084423979775606L.
            ref.invoke(this, $method_update_197, null, 1280084423979775606L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Forwards the project to the remote method. A validation failure reported as ServiceException
     * reaches the caller as is.
     */
    public void validateModelForProject(ProjectInterface project) throws ServiceException, RemoteException
    {
        try
        {
            // The project is the only element, sent through suffix 198.
            ref.invoke(this, $method_validateModelForProject_198, new Object[] {
                project
            }, -6624860172622393789L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * No-argument remote call. The invocation result is discarded.
     */
    public void version() throws ServiceException, RemoteException
    {
        try
        {
            // Passes a null argument array. getVersion(String) is a separate call with its own
            // handle.
            ref.invoke(this, $method_version_199, null, 8832550225779068552L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

}
