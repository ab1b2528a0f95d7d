package com.ralnoro.analytics.modelmanager.metadata.model;
import com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
import com.ralnoro.io.InputStreamAdapter;
import com.ralnoro.io.ReaderAdapter;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ItemAlreadyExistsException;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;
import com.ralnoro.services.information.metadata.SASLibraryInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import com.ralnoro.services.publish.ResultPackageInterface;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteStub;
import java.util.List;
import java.util.Map;

/**
 * Client-side proxy for a remote clustering model. It holds no model state of its own. Every
 * interface method forwards its arguments through the inherited remote reference ref and returns
 * the server's answer, cast to the declared return type. All methods share one exception pattern,
 * described at addSubfolder.
 */
public final class ClusteringModel_Stub extends RemoteStub implements
    ClusteringModelInterface, AnalyticalModelInterface, MMFolderInterface, FolderInterface,
    PublicObjectInterface, MetadataInterface, Remote {
  /**
   * Each Method field identifies one remote operation and is passed to ref.invoke together with a
   * fixed hash. Overloads such as the six generateScoreCode variants need separate fields, because
   * the name alone cannot tell them apart.
   */
  private static Method $method_addSubfolder_35;
  private static Method $method_addTextAttachment_36;
  private static Method $method_addTextFile_37;
  private static Method $method_addTransactionListener_38;
  private static Method $method_addUsedByPrototype_39;
  private static Method $method_addUserBinaryDoc_40;
  private static Method $method_addUserTextDoc_41;
  private static Method $method_checkin_42;
  private static Method $method_checkout_43;
  private static Method $method_commit_44;
  private static Method $method_copyTo_45;
  private static Method $method_countAssociatedObjects_46;
  private static Method $method_delete_47;
  private static Method $method_deleteAttribute_48;
  private static Method $method_deleteAttributes_49;
  private static Method $method_deleteItem_50;
  private static Method $method_deleteSubfolder_51;
  private static Method $method_destroy_52;
  private static Method $method_enableRefresh_53;
  private static Method $method_findParentLifecycle_54;
  private static Method $method_findParentObject_55;
  private static Method $method_findParentProject_56;
  private static Method $method_findParentVersion_57;
  private static Method $method_generateCodeForFileDownload_58;
  private static Method $method_generateCodeForFileDownloadFunctionCallSection_59;
  private static Method $method_generatePostCode_60;
  private static Method $method_generatePreCode_61;
  private static Method $method_generateResultPackage_62;
  private static Method $method_generateScoreCode_63;
  private static Method $method_generateScoreCode_64;
  private static Method $method_generateScoreCode_65;
  private static Method $method_generateScoreCode_66;
  private static Method $method_generateScoreCode_67;
  private static Method $method_generateScoreCode_68;
  private static Method $method_getAccessControls_69;
  private static Method $method_getAllPropertiesMap_70;
  private static Method $method_getAssociatedObjects_71;
  
  
 
 public void addSubfolder (FolderInterface folder) throws ServiceException, RemoteException {
   try {
 	  	// The long argument is the method hash the remote side uses to pick the operation to run.
 	  	// It must stay in step with the exact signature on the server. Renaming the method or
 	  	// changing a parameter type on one side only makes the call fail at runtime, not at
 	  	// compile time.
 	  	ref.invoke (this, $method_addSubfolder_35, new Object[] { folder }, -2299804324852573816L);
   } catch (RuntimeException ex) {
   	  // The catch order matters. Unchecked exceptions and the declared RemoteException and
   	  // ServiceException pass through unchanged, and Java requires these narrower types to be
   	  // caught before Exception.
   	  throw ex;
   } catch (RemoteException ex) {
   	  throw ex;
   } catch (ServiceException ex) {
   	  throw ex;
   } catch (Exception ex) {
   	  // Any other checked exception is one this method does not declare. It is wrapped in
   	  // UnexpectedException, itself a RemoteException, so it can still leave the method, and the
   	  // original is kept as the detail.
   	  throw new UnexpectedException ("undeclared checked exception", ex);
   }
 }

 public ContentInterface addTextAttachment (ReaderAdapter reader, String name, Map properties) throws ServiceException, ItemAlreadyExistsException, RemoteException {
   try {
 	  	Object obj = ref.invoke (this, $method_addTextAttachment_36, new Object[] { reader, name, properties }, 7153395595760515994L);
    	// A null reply is returned as null. A reply of another type raises ClassCastException
    	// inside the try, and the RuntimeException catch passes it straight on.
    	return ((ContentInterface) obj);
   } catch (RuntimeException ex) {
   	  throw ex;
   } catch (RemoteException ex) {
   	  throw ex;
   } catch (ServiceException ex) {
   	  throw ex;
   } catch (Exception ex) {
   	  throw new UnexpectedException ("undeclared checked exception", ex);
   }
 }

 public ContentInterface addTextFile (ReaderAdapter reader, String name, boolean flag) throws ServiceException, ItemAlreadyExistsException, RemoteException {
   try {
 	  	// invoke takes an Object array, so the primitive flag is boxed to one of the two shared
 	  	// Boolean constants before it is sent.
 	  	Object obj = ref.invoke (this, $method_addTextFile_37, new Object[] { reader, name, ((flag) ? Boolean.TRUE : Boolean.FALSE) }, 6254390870076034583L);
    	return ((ContentInterface) obj);
   } catch (RuntimeException ex) {
   	  throw ex;
   } catch (RemoteException ex) {
   	  throw ex;
   } catch (ServiceException ex) {
   	  throw ex;
   } catch (Exception ex) {
   	  throw new UnexpectedException ("undeclared checked exception", ex);
   }
 }

 /**
  * This method declares only RemoteException, so a ServiceException from the remote side has no
  * catch of its own here. It ends up wrapped in UnexpectedException by the last catch. The same
  * holds for destroy, enableRefresh and the two generateCodeForFileDownload methods.
  */
 public void addTransactionListener (MetadataInterface listener) throws RemoteException {
   try {
 	  	ref.invoke (this, $method_addTransactionListener_38, new Object[] { listener }, -6511777332369908940L);
   } catch (RuntimeException ex) {
   	  throw ex;
   } catch (RemoteException ex) {
   	  throw ex;
   } catch (Exception ex) {
   	  throw new UnexpectedException ("undeclared checked exception", ex);
   }
 }

 public void addUsedByPrototype (MetadataInterface prototype) throws ServiceException, RemoteException {
   try {
 	  	ref.invoke (this, $method_addUsedByPrototype_39, new Object[] { prototype }, -56984416780417172L);
   } catch (RuntimeException ex) {
   	  throw ex;
   } catch (RemoteException ex) {
   	  throw ex;
   } catch (ServiceException ex) {
   	  throw ex;
   } catch (Exception ex) {
   	  throw new UnexpectedException ("undeclared checked exception", ex);
   }
 }

 public ContentInterface addUserBinaryDoc (InputStreamAdapter input, String name) throws ServiceException, RemoteException {
   try {
 	  	Object obj = ref.invoke (this, $method_addUserBinaryDoc_40, new Object[] { input, name }, -6521436758570503462L);
    	return ((ContentInterface) obj);
   } catch (RuntimeException ex) {
   	  throw ex;
   } catch (RemoteException ex) {
   	  throw ex;
   } catch (ServiceException ex) {
   	  throw ex;
   } catch (Exception ex) {
   	  throw new UnexpectedException ("undeclared checked exception", ex);
   }
 }

 public ContentInterface addUserTextDoc (ReaderAdapter reader, String name) throws ServiceException, RemoteException {
   try {
 	  	Object obj = ref.invoke (this, $method_addUserTextDoc_41, new Object[] { reader, name }, 3003759647225106942L);
    	return ((ContentInterface) obj);
   } catch (RuntimeException ex) {
   	  throw ex;
   } catch (RemoteException ex) {
   	  throw ex;
   } catch (ServiceException ex) {
   	  throw ex;
   } catch (Exception ex) {
   	  throw new UnexpectedException ("undeclared checked exception", ex);
   }
 }

 public void checkin () throws ServiceException, RemoteException {
   try {
 	  	// Operations without parameters pass null, not an empty array, as the argument list.
 	  	ref.invoke (this, $method_checkin_42, null, -8833240841754761330L);
   } catch (RuntimeException ex) {
   	  throw ex;
   } catch (RemoteException ex) {
   	  throw ex;
   } catch (ServiceException ex) {
   	  throw ex;
   } catch (Exception ex) {
   	  throw new UnexpectedException ("undeclared checked exception", ex);
   }
 }

 public void checkout () throws ServiceException, RemoteException {
   try {
 	  	ref.invoke (this, $method_checkout_43, null, 6153307880765361497L);
   } catch (RuntimeException ex) {
   	  throw ex;
   } catch (RemoteException ex) {
   	  throw ex;
   } catch (ServiceException ex) {
   	  throw ex;
   } catch (Exception ex) {
   	  throw new UnexpectedException ("undeclared checked exception", ex);
   }
 }

 /**
  * Looks up a class by name and turns the checked ClassNotFoundException into
  * NoClassDefFoundError. Because that is an Error, callers need no try block.
  */
 static Class class$ (String className) {
   try {
 	  	return Class.forName (className);
   } catch (ClassNotFoundException e) {
 	  	// Only the message survives. The ClassNotFoundException is not attached as the cause, so
 	  	// its stack trace is lost.
 	  	throw new NoClassDefFoundError (e.getMessage ());
   }
 }

 public void commit () throws ServiceException, RemoteException {
   try {
 	  	ref.invoke (this, $method_commit_44, null, 8461082169793485964L);
   } catch (RuntimeException ex) {
   	  throw ex;
   } catch (RemoteException ex) {
   	  throw ex;
   } catch (ServiceException ex) {
   	  throw ex;
   } catch (Exception ex) {
   	  throw new UnexpectedException ("undeclared checked exception", ex);
   }
 }

 public MetadataInterface copyTo (FolderInterface folder, String name) throws ServiceException, RemoteException {
   try {
 	  	Object obj = ref.invoke (this, $method_copyTo_45, new Object[] { folder, name }, -8693026299199155888L);
    	return ((MetadataInterface) obj);
   } catch (RuntimeException ex) {
   	  throw ex;
   } catch (RemoteException ex) {
   	  throw ex;
   } catch (ServiceException ex) {
   	  throw ex;
   } catch (Exception ex) {
   	  throw new UnexpectedException ("undeclared checked exception", ex);
   }
 }

 public int countAssociatedObjects (String association) throws ServiceException, RemoteException {
   try {
 	  	Object obj = ref.invoke (this, $method_countAssociatedObjects_46, new Object[] { association }, -8632884651968850056L);
    	// The int result comes back boxed as an Integer. A null reply makes the unboxing throw
    	// NullPointerException, which the RuntimeException catch passes on as is.
    	return ((Integer) obj).intValue ();
   } catch (RuntimeException ex) {
   	  throw ex;
   } catch (RemoteException ex) {
   	  throw ex;
   } catch (ServiceException ex) {
   	  throw ex;
   } catch (Exception ex) {
   	  throw new UnexpectedException ("undeclared checked exception", ex);
   }
 }

 public void delete () throws ServiceException, RemoteException {
   try {
 	  	ref.invoke (this, $method_delete_47, null, 5524676105212060426L);
   } catch (RuntimeException ex) {
   	  throw ex;
   } catch (RemoteException ex) {
   	  throw ex;
   } catch (ServiceException ex) {
   	  throw ex;
   } catch (Exception ex) {
   	  throw new UnexpectedException ("undeclared checked exception", ex);
   }
 }

 public void deleteAttribute (String attribute) throws ServiceException, RemoteException {
   try {
 	  	ref.invoke (this, $method_deleteAttribute_48, new Object[] { attribute }, -7430859456983296692L);
   } catch (RuntimeException ex) {
   	  throw ex;
   } catch (RemoteException ex) {
   	  throw ex;
   } catch (ServiceException ex) {
   	  throw ex;
   } catch (Exception ex) {
   	  throw new UnexpectedException ("undeclared checked exception", ex);
   }
 }

 public void deleteAttributes (List attributes) throws ServiceException, RemoteException {
   try {
 	  	ref.invoke (this, $method_deleteAttributes_49, new Object[] { attributes }, 5911159917882062437L);
   } catch (RuntimeException ex) {
   	  throw ex;
   } catch (RemoteException ex) {
   	  throw ex;
   } catch (ServiceException ex) {
   	  throw ex;
   } catch (Exception ex) {
   	  throw new UnexpectedException ("undeclared checked exception", ex);
   }
 }

 public void deleteItem (MetadataInterface item) throws ServiceException, RemoteException {
   try {
 	  	ref.invoke (this, $method_deleteItem_50, new Object[] { item }, -237655255180519283L);
   } catch (RuntimeException ex) {
   	  throw ex;
   } catch (RemoteException ex) {
   	  throw ex;
   } catch (ServiceException ex) {
   	  throw ex;
   } catch (Exception ex) {
   	  throw new UnexpectedException ("undeclared checked exception", ex);
   }
 }

 public void deleteSubfolder (String name) throws ServiceException, RemoteException {
   try {
 	  	ref.invoke (this, $method_deleteSubfolder_51, new Object[] { name }, 6688590737044009946L);
   } catch (RuntimeException ex) {
   	  throw ex;
   } catch (RemoteException ex) {
   	  throw ex;
   } catch (ServiceException ex) {
   	  throw ex;
   } catch (Exception ex) {
   	  throw new UnexpectedException ("undeclared checked exception", ex);
   }
 }

 public void destroy () throws RemoteException {
   try {
 	  	ref.invoke (this, $method_destroy_52, null, 6818594404755407126L);
   } catch (RuntimeException ex) {
   	  throw ex;
   } catch (RemoteException ex) {
   	  throw ex;
   } catch (Exception ex) {
   	  throw new UnexpectedException ("undeclared checked exception", ex);
   }
 }

 public void enableRefresh (boolean enabled) throws RemoteException {
   try {
 	  	ref.invoke (this, $method_enableRefresh_53, new Object[] { ((enabled) ? Boolean.TRUE : Boolean.FALSE) }, -62277598504460936L);
   } catch (RuntimeException ex) {
   	  throw ex;
   } catch (RemoteException ex) {
   	  throw ex;
   } catch (Exception ex) {
   	  throw new UnexpectedException ("undeclared checked exception", ex);
   }
 }

 public LifecycleInterface findParentLifecycle () throws ServiceException, RemoteException {
   try {
 	  	Object obj = ref.invoke (this, $method_findParentLifecycle_54, null, 7437220525979490569L);
    	return ((LifecycleInterface) obj);
   } catch (RuntimeException ex) {
   	  throw ex;
   } catch (RemoteException ex) {
   	  throw ex;
   } catch (ServiceException ex) {
   	  throw ex;
   } catch (Exception ex) {
   	  throw new UnexpectedException ("undeclared checked exception", ex);
   }
 }

 public FolderInterface findParentObject () throws ServiceException, RemoteException {
   try {
 	  	Object obj = ref.invoke (this, $method_findParentObject_55, null, 3393133954005604187L);
    	return ((FolderInterface) obj);
   } catch (RuntimeException ex) {
   	  throw ex;
   } catch (RemoteException ex) {
   	  throw ex;
   } catch (ServiceException ex) {
   	  throw ex;
   } catch (Exception ex) {
   	  throw new UnexpectedException ("undeclared checked exception", ex);
   }
 }

 public ProjectInterface findParentProject () throws ServiceException, RemoteException {
   try {
 	  	Object obj = ref.invoke (this, $method_findParentProject_56, null, -5669489369252394491L);
    	return ((ProjectInterface) obj);
   } catch (RuntimeException ex) {
   	  throw ex;
   } catch (RemoteException ex) {
   	  throw ex;
   } catch (ServiceException ex) {
   	  throw ex;
   } catch (Exception ex) {
   	  throw new UnexpectedException ("undeclared checked exception", ex);
   }
 }

 public VersionInterface findParentVersion () throws ServiceException, RemoteException {
   try {
 	  	Object obj = ref.invoke (this, $method_findParentVersion_57, null, 365826195154797513L);
    	return ((VersionInterface) obj);
   } catch (RuntimeException ex) {
   	  throw ex;
   } catch (RemoteException ex) {
   	  throw ex;
   } catch (ServiceException ex) {
   	  throw ex;
   } catch (Exception ex) {
   	  throw new UnexpectedException ("undeclared checked exception", ex);
   }
 }

 public String generateCodeForFileDownload () throws RemoteException {
   try {
 	  	Object obj = ref.invoke (this, $method_generateCodeForFileDownload_58, null, -6884393967149624417L);
    	return ((String) obj);
   } catch (RuntimeException ex) {
   	  throw ex;
   } catch (RemoteException ex) {
   	  throw ex;
   } catch (Exception ex) {
   	  throw new UnexpectedException ("undeclared checked exception", ex);
   }
 }

 public String generateCodeForFileDownloadFunctionCallSection () throws RemoteException {
   try {
 	  	Object obj = ref.invoke (this, $method_generateCodeForFileDownloadFunctionCallSection_59, null, 7079839176346530649L);
    	return ((String) obj);
   } catch (RuntimeException ex) {
   	  throw ex;
   } catch (RemoteException ex) {
   	  throw ex;
   } catch (Exception ex) {
   	  throw new UnexpectedException ("undeclared checked exception", ex);
   }
 }

 public String generatePostCode () throws ServiceException, RemoteException {
   try {
 	  	Object obj = ref.invoke (this, $method_generatePostCode_60, null, 1159071026722736862L);
    	return ((String) obj);
   } catch (RuntimeException ex) {
   	  throw ex;
   } catch (RemoteException ex) {
   	  throw ex;
   } catch (ServiceException ex) {
   	  throw ex;
   } catch (Exception ex) {
   	  throw new UnexpectedException ("undeclared checked exception", ex);
   }
 }

 public String generatePreCode () throws ServiceException, RemoteException {
   try {
 	  	Object obj = ref.invoke (this, $method_generatePreCode_61, null, -5286630120294998088L);
    	return ((String) obj);
   } catch (RuntimeException ex) {
   	  throw ex;
   } catch (RemoteException ex) {
   	  throw ex;
   } catch (ServiceException ex) {
   	  throw ex;
   } catch (Exception ex) {
   	  throw new UnexpectedException ("undeclared checked exception", ex);
   }
 }

 public ResultPackageInterface generateResultPackage () throws ServiceException, RemoteException {
   try {
 	  	Object obj = ref.invoke (this, $method_generateResultPackage_62, null, 80140551560539586L);
    	return ((ResultPackageInterface) obj);
   } catch (RuntimeException ex) {
   	  throw ex;
   } catch (RemoteException ex) {
   	  throw ex;
   } catch (ServiceException ex) {
   	  throw ex;
   } catch (Exception ex) {
   	  throw new UnexpectedException ("undeclared checked exception", ex);
   }
 }

 /**
  * Six overloads share this name, each with its own Method field and hash. Adding another overload
  * needs a new field and hash that match the server's signature.
  */
 public String generateScoreCode (PhysicalTableInterface inputTable) throws ServiceException, RemoteException {
   try {
 	  	Object obj = ref.invoke (this, $method_generateScoreCode_63, new Object[] { inputTable }, -865134694765349354L);
    	return ((String) obj);
   } catch (RuntimeException ex) {
   	  throw ex;
   } catch (RemoteException ex) {
   	  throw ex;
   } catch (ServiceException ex) {
   	  throw ex;
   } catch (Exception ex) {
   	  throw new UnexpectedException ("undeclared checked exception", ex);
   }
 }

 public String generateScoreCode (PhysicalTableInterface inputTable, PhysicalTableInterface outputTable) throws ServiceException, RemoteException {
   try {
 	  	Object obj = ref.invoke (this, $method_generateScoreCode_64, new Object[] { inputTable, outputTable }, 363013169666995195L);
    	return ((String) obj);
   } catch (RuntimeException ex) {
   	  throw ex;
   } catch (RemoteException ex) {
   	  throw ex;
   } catch (ServiceException ex) {
   	  throw ex;
   } catch (Exception ex) {
   	  throw new UnexpectedException ("undeclared checked exception", ex);
   }
 }

 public String generateScoreCode (PhysicalTableInterface inputTable, SASLibraryInterface library) throws ServiceException, RemoteException {
   try {
 	  	Object obj = ref.invoke (this, $method_generateScoreCode_65, new Object[] { inputTable, library }, -1147130695201568328L);
    	return ((String) obj);
   } catch (RuntimeException ex) {
   	  throw ex;
   } catch (RemoteException ex) {
   	  throw ex;
   } catch (ServiceException ex) {
   	  throw ex;
   } catch (Exception ex) {
   	  throw new UnexpectedException ("undeclared checked exception", ex);
   }
 }

 public String generateScoreCode (PhysicalTableInterface inputTable, Map inputMap) throws ServiceException, RemoteException {
   try {
 	  	Object obj = ref.invoke (this, $method_generateScoreCode_66, new Object[] { inputTable, inputMap }, -918789587032214528L);
    	return ((String) obj);
   } catch (RuntimeException ex) {
   	  throw ex;
   } catch (RemoteException ex) {
   	  throw ex;
   } catch (ServiceException ex) {
   	  throw ex;
   } catch (Exception ex) {
   	  throw new UnexpectedException ("undeclared checked exception", ex);
   }
 }

 /**
  * Argument order in the array follows the parameter order: inputTable, inputMap, outputTable,
  * outputMap. Swapping entries would send the maps and tables to the wrong remote parameters.
  */
 public String generateScoreCode (PhysicalTableInterface inputTable, Map inputMap, PhysicalTableInterface outputTable, Map outputMap) throws ServiceException, RemoteException {
   try {
 	  	Object obj = ref.invoke (this, $method_generateScoreCode_67, new Object[] { inputTable, inputMap, outputTable, outputMap }, 6438989867950336599L);
    	return ((String) obj);
   } catch (RuntimeException ex) {
   	  throw ex;
   } catch (RemoteException ex) {
   	  throw ex;
   } catch (ServiceException ex) {
   	  throw ex;
   } catch (Exception ex) {
   	  throw new UnexpectedException ("undeclared checked exception", ex);
   }
 }

 public String generateScoreCode (PhysicalTableInterface inputTable, Map inputMap, Map outputMap) throws ServiceException, RemoteException {
   try {
 	  	Object obj = ref.invoke (this, $method_generateScoreCode_68, new Object[] { inputTable, inputMap, outputMap }, -6074129400584951369L);
    	return ((String) obj);
   } catch (RuntimeException ex) {
   	  throw ex;
   } catch (RemoteException ex) {
   	  throw ex;
   } catch (ServiceException ex) {
   	  throw ex;
   } catch (Exception ex) {
   	  throw new UnexpectedException ("undeclared checked exception", ex);
   }
 }

 /**
  * The list is returned raw and unchecked. An element of an unexpected type only fails when the
  * caller reads and casts it.
  */
 public List getAccessControls () throws ServiceException, RemoteException {
   try {
 	  	Object obj = ref.invoke (this, $method_getAccessControls_69, null, 2025869076689622458L);
    	return ((List) obj);
   } catch (RuntimeException ex) {
   	  throw ex;
   } catch (RemoteException ex) {
   	  throw ex;
   } catch (ServiceException ex) {
   	  throw ex;
   } catch (Exception ex) {
   	  throw new UnexpectedException ("undeclared checked exception", ex);
   }
 }

 public Map getAllPropertiesMap () throws ServiceException, RemoteException {
   try {
 	  	Object obj = ref.invoke (this, $method_getAllPropertiesMap_70, null, 8491287821672854026L);
    	return ((Map) obj);
   } catch (RuntimeException ex) {
   	  throw ex;
   } catch (RemoteException ex) {
   	  throw ex;
   } catch (ServiceException ex) {
   	  throw ex;
   } catch (Exception ex) {
   	  throw new UnexpectedException ("undeclared checked exception", ex);
   }
 }

 public List getAssociatedObjects (String association) throws ServiceException, RemoteException {
   try {
 	  	Object obj = ref.invoke (this, $method_getAssociatedObjects_71, new Object[] { association }, -8148529290345755162L);
    	return ((List) obj);
   } catch (RuntimeException ex) {
   	  throw ex;
   } catch (RemoteException ex) {
   	  throw ex;
   } catch (ServiceException ex) {
   	  throw ex;
   } catch (Exception ex) {
   	  throw new UnexpectedException ("undeclared checked exception", ex);
   }
 }

}
