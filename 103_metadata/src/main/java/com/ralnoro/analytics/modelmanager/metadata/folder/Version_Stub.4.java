package com.ralnoro.analytics.modelmanager.metadata.folder;
import com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ContentInfo;
import com.ralnoro.services.information.metadata.AuthorizationUtilInterface;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.publicobject.PublicObjectContainerInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteStub;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Client-side proxy for a remote Version object: each method here forwards through the inherited
 * ref and does no work locally, so local state on this object never affects a result. Every
 * interface method needs a matching forwarder here; a method missing from this class would not
 * compile against the interfaces listed. The class is final, so no subclass can change how calls
 * are sent.
 */
public final class Version_Stub extends RemoteStub implements VersionInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote {
	/**
	 * All forwarders share one shape. Invoke through ref, cast the result, pass on the declared
	 * exceptions unchanged and wrap anything else. Each method's throws clause decides which
	 * checked exceptions get through unwrapped.
	 */
	public void checkout() throws ServiceException, RemoteException {
		try {
			// The last argument is the method hash that RemoteRef.invoke passes to the server to
			// pick the target method. It must stay paired with this method's exact signature, so
			// renaming the method or changing its parameters means changing this value too. A null
			// argument array stands for a method with no parameters.
			ref.invoke(this, $method_checkout_35, null, 6153307880765361497L);
		} catch (RuntimeException e) {
			// Runtime exceptions from the call, including a ClassCastException from a result cast,
			// reach the caller unchanged. This clause comes before the Exception clause so they
			// are not wrapped.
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
	 * Looks up a class by name at run time. A missing class is rethrown as NoClassDefFoundError,
	 * which keeps only the message, so callers need not handle a checked exception.
	 */
	static Class class$(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	public void commit() throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_commit_36, null, 8461082169793485964L);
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

	public MetadataInterface copyTo(FolderInterface folder, String name) throws ServiceException, RemoteException {
		try {
			// Both arguments are sent in declared order in the array. The server matches them by
			// position against the method picked by the hash.
			Object result = ref.invoke(this, $method_copyTo_37, new Object[]{folder, name}, -8693026299199155888L);
			return (MetadataInterface)result;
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

	public void copyVarFromProject() throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_copyVarFromProject_38, null, 9158659091006121463L);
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
	 * The server's int result comes back boxed.
	 */
	public int countAssociatedObjects(String associationName) throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_countAssociatedObjects_39, new Object[]{associationName}, -8632884651968850056L);
			// Unboxing a null result would throw NullPointerException here. That exception is a
			// RuntimeException, so it is rethrown as is.
			return (Integer)result;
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

	public void delete() throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_delete_40, null, 5524676105212060426L);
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

	public void deleteAttribute(String name) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_deleteAttribute_41, new Object[]{name}, -7430859456983296692L);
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

	public void deleteAttributes(List names) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_deleteAttributes_42, new Object[]{names}, 5911159917882062437L);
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

	public void deleteItem(MetadataInterface item) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_deleteItem_43, new Object[]{item}, -237655255180519283L);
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

	public void deleteSubfolder(String name) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_deleteSubfolder_44, new Object[]{name}, 6688590737044009946L);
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
	 * The throws clause has no ServiceException. If the server threw one for this call, it would
	 * arrive wrapped in UnexpectedException.
	 */
	public void destroy() throws RemoteException {
		try {
			ref.invoke(this, $method_destroy_45, null, 6818594404755407126L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Like destroy, this method declares only RemoteException, so any other checked exception is
	 * wrapped.
	 */
	public void enableRefresh(boolean enable) throws RemoteException {
		try {
			// A primitive cannot go into the Object array, so the flag is sent as the shared
			// Boolean.TRUE or Boolean.FALSE constant.
			ref.invoke(this, $method_enableRefresh_46, new Object[]{enable ? Boolean.TRUE : Boolean.FALSE}, -62277598504460936L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public LifecycleInterface findParentLifecycle() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_findParentLifecycle_47, null, 7437220525979490569L);
			return (LifecycleInterface)result;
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

	public FolderInterface findParentObject() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_findParentObject_48, null, 3393133954005604187L);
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

	public ProjectInterface findParentProject() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_findParentProject_49, null, -5669489369252394491L);
			return (ProjectInterface)result;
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

	public VersionInterface findParentVersion() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_findParentVersion_50, null, 365826195154797513L);
			return (VersionInterface)result;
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

	public void freeze() throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_freeze_51, null, 345262121213005898L);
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

	public List getAccessControls() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getAccessControls_52, null, 2025869076689622458L);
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

	public Map getAllPropertiesMap() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getAllPropertiesMap_53, null, 8491287821672854026L);
			return (Map)result;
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

	public List getAssociatedObjects(String associationName) throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getAssociatedObjects_54, new Object[]{associationName}, -8148529290345755162L);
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
	 * FileNotFoundException is declared here as well, so a missing attachment reaches the caller
	 * as that exception rather than wrapped.
	 */
	public ContentInterface getAttachmentContent(String name) throws ServiceException, FileNotFoundException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getAttachmentContent_55, new Object[]{name}, -1960948503673154861L);
			return (ContentInterface)result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (FileNotFoundException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public String getAttribute(String name) throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getAttribute_56, new Object[]{name}, 2963675235010960570L);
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

	public Map getAttributes() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getAttributes_57, null, 763275660637133954L);
			return (Map)result;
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

	public AuthorizationUtilInterface getAuthorizationUtil() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getAuthorizationUtil_58, null, -999185121169981046L);
			return (AuthorizationUtilInterface)result;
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

	public InputStream getBinaryAttachment(String name) throws ServiceException, FileNotFoundException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getBinaryAttachment_59, new Object[]{name}, -4434508598421637295L);
			return (InputStream)result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (FileNotFoundException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public InputStream getBinaryFile(String name) throws ServiceException, FileNotFoundException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getBinaryFile_60, new Object[]{name}, 827945639094940671L);
			return (InputStream)result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (FileNotFoundException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public AnalyticalModelInterface getChampionModel() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getChampionModel_61, null, 3301424614248498148L);
			return (AnalyticalModelInterface)result;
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

	public PublicObjectInterface getChildAt(int index) throws ServiceException, RemoteException {
		try {
			// The index is boxed so it can travel in the argument array. A bounds check on the
			// index can only happen on the server side, since nothing here checks it.
			Object result = ref.invoke(this, $method_getChildAt_62, new Object[]{new Integer(index)}, -5303568000893013556L);
			return (PublicObjectInterface)result;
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
	 * An empty folder reports 0 from the server. As with countAssociatedObjects, a null reply
	 * fails when it is unboxed.
	 */
	public int getChildCount() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getChildCount_63, null, -4047708983218406137L);
			return (Integer)result;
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

	public List getChildren() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getChildren_64, null, -959599642688700452L);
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
	 * This overload of getChildren has its own Method field and hash. The hash is what tells the
	 * server which getChildren to run, so the two pairs must not be swapped.
	 */
	public List getChildren(String type) throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getChildren_65, new Object[]{type}, -7516628806672210400L);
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
	 * Only RemoteException is declared. The returned Comparator is whatever object the remote call
	 * hands back.
	 */
	public Comparator getComparator() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getComparator_66, null, -2334929987352635315L);
			return (Comparator)result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public PublicObjectContainerInterface getContainer() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getContainer_67, null, 3548151657593238510L);
			return (PublicObjectContainerInterface)result;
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
	 * This method declares FileNotFoundException like the other name-based lookups, and it is
	 * passed on unwrapped.
	 */
	public ContentInterface getContent(String name) throws ServiceException, FileNotFoundException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getContent_68, new Object[]{name}, 2866950258644469729L);
			return (ContentInterface)result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (FileNotFoundException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public Date getContentCreateDate() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getContentCreateDate_69, null, -6786159478504750201L);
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

	public ContentInfo getContentInfo() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getContentInfo_70, null, 8273143324107921735L);
			return (ContentInfo)result;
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

	public List getContentItemByFileNameExtension(String extension) throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getContentItemByFileNameExtension_71, new Object[]{extension}, 8481076891051115840L);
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
	 * The recursive flag is boxed into the shared Boolean constants the same way as in
	 * enableRefresh.
	 */
	public List getContentItems(boolean recursive) throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getContentItems_72, new Object[]{recursive ? Boolean.TRUE : Boolean.FALSE}, -7352497924146843144L);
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

	public Date getContentModifyDate() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getContentModifyDate_73, null, -2539239537873965391L);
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
	 * There is one Method handle per remote operation, and each is passed to ref.invoke together
	 * with its hash. Both overloads of getChildren need separate entries. The number in each field
	 * name is just part of the name.
	 */
	private static Method $method_checkout_35;
	private static Method $method_commit_36;
	private static Method $method_copyTo_37;
	private static Method $method_copyVarFromProject_38;
	private static Method $method_countAssociatedObjects_39;
	private static Method $method_delete_40;
	private static Method $method_deleteAttribute_41;
	private static Method $method_deleteAttributes_42;
	private static Method $method_deleteItem_43;
	private static Method $method_deleteSubfolder_44;
	private static Method $method_destroy_45;
	private static Method $method_enableRefresh_46;
	private static Method $method_findParentLifecycle_47;
	private static Method $method_findParentObject_48;
	private static Method $method_findParentProject_49;
	private static Method $method_findParentVersion_50;
	private static Method $method_freeze_51;
	private static Method $method_getAccessControls_52;
	private static Method $method_getAllPropertiesMap_53;
	private static Method $method_getAssociatedObjects_54;
	private static Method $method_getAttachmentContent_55;
	private static Method $method_getAttribute_56;
	private static Method $method_getAttributes_57;
	private static Method $method_getAuthorizationUtil_58;
	private static Method $method_getBinaryAttachment_59;
	private static Method $method_getBinaryFile_60;
	private static Method $method_getChampionModel_61;
	private static Method $method_getChildAt_62;
	private static Method $method_getChildCount_63;
	private static Method $method_getChildren_64;
	private static Method $method_getChildren_65;
	private static Method $method_getComparator_66;
	private static Method $method_getContainer_67;
	private static Method $method_getContent_68;
	private static Method $method_getContentCreateDate_69;
	private static Method $method_getContentInfo_70;
	private static Method $method_getContentItemByFileNameExtension_71;
	private static Method $method_getContentItems_72;
	private static Method $method_getContentModifyDate_73;
}
