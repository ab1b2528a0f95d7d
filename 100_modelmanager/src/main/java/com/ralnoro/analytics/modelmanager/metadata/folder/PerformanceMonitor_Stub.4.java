package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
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
 * Client-side proxy for a remote performance monitor folder. It holds no state of its own; every
 * method hands its arguments to the inherited ref, which carries out the call on the remote object
 * and returns the result or exception. Implementing every remote interface lets callers cast the
 * proxy to any of these views.
 */
public final class PerformanceMonitor_Stub extends RemoteStub implements
		PerformanceMonitorInterface, MMFolderInterface, FolderInterface,
		PublicObjectInterface, MetadataInterface, Remote {

	/**
	 * Each Method object names the interface method being invoked and travels with the call.
	 * Overloads need separate entries, as with the two getChildren variants below.
	 */
	private static Method $method_copyTo_33;
	private static Method $method_countAssociatedObjects_34;
	private static Method $method_delete_35;
	private static Method $method_deleteAttribute_36;
	private static Method $method_deleteAttributes_37;
	private static Method $method_deleteItem_38;
	private static Method $method_deleteSubfolder_39;
	private static Method $method_destroy_40;
	private static Method $method_findParentLifecycle_41;
	private static Method $method_findParentObject_42;
	private static Method $method_findParentProject_43;
	private static Method $method_findParentVersion_44;
	private static Method $method_getAccessControls_45;
	private static Method $method_getAllPropertiesMap_46;
	private static Method $method_getAssociatedObjects_47;
	private static Method $method_getAttachmentContent_48;
	private static Method $method_getAttribute_49;
	private static Method $method_getAttributes_50;
	private static Method $method_getAuthorizationUtil_51;
	private static Method $method_getBinaryAttachment_52;
	private static Method $method_getBinaryFile_53;
	private static Method $method_getChildAt_54;
	private static Method $method_getChildCount_55;
	/**
	 * This field and the next both serve getChildren. Only the Method object and the hash passed
	 * with the call tell the no-argument and String overloads apart.
	 */
	private static Method $method_getChildren_56;
	private static Method $method_getChildren_57;
	private static Method $method_getComparator_58;
	private static Method $method_getContainer_59;
	private static Method $method_getContent_60;
	private static Method $method_getContentCreateDate_61;
	private static Method $method_getContentInfo_62;
	private static Method $method_getContentItems_63;
	private static Method $method_getContentModifyDate_64;
	private static Method $method_getCreateDate_65;
	private static Method $method_getDescription_66;
	private static Method $method_getDocuments_67;
	private static Method $method_getEntityKey_68;
	private static Method $method_getEntityURL_69;

	public MetadataInterface copyTo(FolderInterface fcoFolder,
			String metadataType) throws ServiceException, RemoteException {
		try {
			// The long literal is the method hash that RemoteRef.invoke sends for the server to
			// choose the target method. It must stay paired with this exact signature. Changing a
			// parameter type or the return type without changing the hash makes the server fail to
			// find the method or call the wrong one.
			Object obj = this.ref.invoke(this,
					$method_copyTo_33,
					new Object[] { fcoFolder, metadataType },
					-8693026299199155888L);

			return (MetadataInterface) obj;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception",
					exception);
		}
	}

	public int countAssociatedObjects(String relatedObject)
			throws ServiceException, RemoteException {
		try {
			Object obj = this.ref.invoke(this,
					$method_countAssociatedObjects_34, new Object[] { relatedObject },
					-8632884651968850056L);

			// The result comes back boxed. If it were null, unboxing to int would throw
			// NullPointerException. That exception passes through the RuntimeException clause
			// unwrapped.
			return (Integer) obj;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception",
					exception);
		}
	}

	public void delete() throws ServiceException, RemoteException {
		try {
			// A method with no parameters passes null, not an empty array, as the argument list.
			this.ref.invoke(this, $method_delete_35,
					null, 5524676105212060426L);
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception",
					exception);
		}
	}

	public void deleteAttribute(String attr) throws ServiceException,
			RemoteException {
		try {
			this.ref.invoke(this, $method_deleteAttribute_36,
					new Object[] { attr }, -7430859456983296692L);
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception",
					exception);
		}
	}

	/**
	 * The list is marshalled as one argument, so its elements must be serializable for the call to
	 * go out. An empty list is sent as is.
	 */
	public void deleteAttributes(List attrList) throws ServiceException,
			RemoteException {
		try {
			this.ref.invoke(this, $method_deleteAttributes_37,
					new Object[] { attrList }, 5911159917882062437L);
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception",
					exception);
		}
	}

	/**
	 * The item is marshalled like any other argument. If it is an exported remote object, the
	 * server receives a reference to it; otherwise it receives a serialized copy, and changes made
	 * there do not reach the caller's object.
	 */
	public void deleteItem(MetadataInterface item) throws ServiceException,
			RemoteException {
		try {
			this.ref.invoke(this, $method_deleteItem_38,
					new Object[] { item }, -237655255180519283L);
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception",
					exception);
		}
	}

	public void deleteSubfolder(String metadataType) throws ServiceException,
			RemoteException {
		try {
			this.ref.invoke(this, $method_deleteSubfolder_39,
					new Object[] { metadataType }, 6688590737044009946L);
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception",
					exception);
		}
	}

	/**
	 * Only RemoteException is declared here. A checked ServiceException from the remote side would
	 * therefore reach the caller wrapped in UnexpectedException rather than as itself.
	 */
	public void destroy() throws RemoteException {
		try {
			this.ref.invoke(this, $method_destroy_40,
					null, 6818594404755407126L);
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception",
					exception);
		}
	}

	public LifecycleInterface findParentLifecycle() throws ServiceException,
			RemoteException {
		try {
			Object obj = this.ref.invoke(this,
					$method_findParentLifecycle_41, null,
					7437220525979490569L);

			return (LifecycleInterface) obj;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception",
					exception);
		}
	}

	public FolderInterface findParentObject() throws ServiceException,
			RemoteException {
		try {
			Object obj = this.ref.invoke(this,
					$method_findParentObject_42, null,
					3393133954005604187L);

			return (FolderInterface) obj;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception",
					exception);
		}
	}

	public ProjectInterface findParentProject() throws ServiceException,
			RemoteException {
		try {
			Object obj = this.ref.invoke(this,
					$method_findParentProject_43, null,
					-5669489369252394491L);

			return (ProjectInterface) obj;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception",
					exception);
		}
	}

	public VersionInterface findParentVersion() throws ServiceException,
			RemoteException {
		try {
			Object obj = this.ref.invoke(this,
					$method_findParentVersion_44, null,
					365826195154797513L);

			return (VersionInterface) obj;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception",
					exception);
		}
	}

	public List getAccessControls() throws ServiceException, RemoteException {
		try {
			Object obj = this.ref.invoke(this,
					$method_getAccessControls_45, null,
					2025869076689622458L);

			return (List) obj;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception",
					exception);
		}
	}

	public Map getAllPropertiesMap() throws ServiceException, RemoteException {
		try {
			Object obj = this.ref.invoke(this,
					$method_getAllPropertiesMap_46, null,
					8491287821672854026L);

			return (Map) obj;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception",
					exception);
		}
	}

	public List getAssociatedObjects(String relatedObject)
			throws ServiceException, RemoteException {
		try {
			Object obj = this.ref.invoke(this,
					$method_getAssociatedObjects_47, new Object[] { relatedObject },
					-8148529290345755162L);

			return (List) obj;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception",
					exception);
		}
	}

	/**
	 * This method also declares FileNotFoundException, so it has a catch that lets it through
	 * unwrapped. Removing that catch would make a missing attachment appear as
	 * UnexpectedException.
	 */
	public ContentInterface getAttachmentContent(String attachmentName)
			throws ServiceException, FileNotFoundException, RemoteException {
		try {
			Object obj = this.ref.invoke(this,
					$method_getAttachmentContent_48, new Object[] { attachmentName },
					-1960948503673154861L);

			return (ContentInterface) obj;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (FileNotFoundException filenotfoundexception) {
			throw filenotfoundexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception",
					exception);
		}
	}

	public String getAttribute(String attribID) throws ServiceException,
			RemoteException {
		try {
			Object obj = this.ref.invoke(this,
					$method_getAttribute_49, new Object[] { attribID },
					2963675235010960570L);

			return (String) obj;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception",
					exception);
		}
	}

	public Map getAttributes() throws ServiceException, RemoteException {
		try {
			Object obj = this.ref.invoke(this, $method_getAttributes_50,
					null, 763275660637133954L);

			return (Map) obj;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception",
					exception);
		}
	}

	public AuthorizationUtilInterface getAuthorizationUtil()
			throws ServiceException, RemoteException {
		try {
			Object obj = this.ref.invoke(this,
					$method_getAuthorizationUtil_51, null,
					-999185121169981046L);

			return (AuthorizationUtilInterface) obj;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception",
					exception);
		}
	}

	public InputStream getBinaryAttachment(String name)
			throws ServiceException, FileNotFoundException, RemoteException {
		try {
			Object obj = this.ref.invoke(this,
					$method_getBinaryAttachment_52, new Object[] { name },
					-4434508598421637295L);

			return (InputStream) obj;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (FileNotFoundException filenotfoundexception) {
			throw filenotfoundexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception",
					exception);
		}
	}

	public InputStream getBinaryFile(String name) throws ServiceException,
			FileNotFoundException, RemoteException {
		try {
			Object obj = this.ref.invoke(this,
					$method_getBinaryFile_53, new Object[] { name },
					827945639094940671L);

			return (InputStream) obj;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (FileNotFoundException filenotfoundexception) {
			throw filenotfoundexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception",
					exception);
		}
	}

	public PublicObjectInterface getChildAt(int index) throws ServiceException,
			RemoteException {
		try {
			// The primitive index is boxed, because the argument array holds only objects. No
			// range check is done on this side. An out-of-range index travels to the remote
			// object, and whatever it throws comes back through the catches below.
			Object obj = this.ref.invoke(this, $method_getChildAt_54,
					new Object[] { new Integer(index) }, -5303568000893013556L);

			return (PublicObjectInterface) obj;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception",
					exception);
		}
	}

	public int getChildCount() throws ServiceException, RemoteException {
		try {
			Object obj = this.ref.invoke(this, $method_getChildCount_55,
					null, -4047708983218406137L);

			return (Integer) obj;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception",
					exception);
		}
	}

	public List getChildren() throws ServiceException, RemoteException {
		try {
			// The no-argument overload. Its hash differs from the one used by getChildren(String),
			// so the two are never confused on the server.
			Object obj = this.ref.invoke(this, $method_getChildren_56,
					null, -959599642688700452L);

			return (List) obj;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception",
					exception);
		}
	}

	public List getChildren(String name) throws ServiceException,
			RemoteException {
		try {
			Object obj = this.ref.invoke(this,
					$method_getChildren_57, new Object[] { name },
					-7516628806672210400L);

			return (List) obj;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception",
					exception);
		}
	}

	/**
	 * Like destroy, this declares only RemoteException. The returned Comparator is whatever object
	 * was unmarshalled. If it is not serializable or remote, the call fails in marshalling instead
	 * of returning.
	 */
	public Comparator getComparator() throws RemoteException {
		try {
			Object obj = this.ref.invoke(this, $method_getComparator_58,
					null, -2334929987352635315L);

			return (Comparator) obj;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception",
					exception);
		}
	}

	public PublicObjectContainerInterface getContainer()
			throws ServiceException, RemoteException {
		try {
			Object obj = this.ref.invoke(this, $method_getContainer_59,
					null, 3548151657593238510L);

			return (PublicObjectContainerInterface) obj;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception",
					exception);
		}
	}

	public ContentInterface getContent(String contentName)
			throws ServiceException, FileNotFoundException, RemoteException {
		try {
			Object obj = this.ref.invoke(this, $method_getContent_60,
					new Object[] { contentName }, 2866950258644469729L);

			return (ContentInterface) obj;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (FileNotFoundException filenotfoundexception) {
			throw filenotfoundexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception",
					exception);
		}
	}

	public Date getContentCreateDate() throws ServiceException, RemoteException {
		try {
			Object obj = this.ref.invoke(this,
					$method_getContentCreateDate_61, null,
					-6786159478504750201L);

			return (Date) obj;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception",
					exception);
		}
	}

	public ContentInfo getContentInfo() throws ServiceException, RemoteException {
		try {
			Object obj = this.ref.invoke(this,
					$method_getContentInfo_62, null,
					8273143324107921735L);

			return (ContentInfo) obj;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception",
					exception);
		}
	}

	public List getContentItems(boolean descending) throws ServiceException,
			RemoteException {
		try {
			// The flag is sent as one of the two shared Boolean constants. For example, true goes
			// out as Boolean.TRUE and is unboxed back to true on the server.
			Object obj = this.ref.invoke(this,
					$method_getContentItems_63,
					new Object[] { descending ? Boolean.TRUE : Boolean.FALSE },
					-7352497924146843144L);

			return (List) obj;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception",
					exception);
		}
	}

	public Date getContentModifyDate() throws ServiceException, RemoteException {
		try {
			Object obj = this.ref.invoke(this,
					$method_getContentModifyDate_64, null,
					-2539239537873965391L);

			return (Date) obj;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception",
					exception);
		}
	}

	public Date getCreateDate() throws ServiceException, RemoteException {
		try {
			Object obj = this.ref.invoke(this, $method_getCreateDate_65,
					null, 8951706297049082161L);

			return (Date) obj;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception",
					exception);
		}
	}

	/**
	 * No ServiceException is declared. A checked failure on the remote side other than
	 * RemoteException arrives wrapped in UnexpectedException.
	 */
	public String getDescription() throws RemoteException {
		try {
			Object obj = this.ref.invoke(this, $method_getDescription_66,
					null, 6422245352532609268L);

			return (String) obj;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception",
					exception);
		}
	}

	public List getDocuments() throws ServiceException, RemoteException {
		try {
			Object obj = this.ref.invoke(this, $method_getDocuments_67,
					null, 9220837545405194418L);

			return (List) obj;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception",
					exception);
		}
	}

	/**
	 * IllegalStateException is unchecked, so it has no catch of its own. It is rethrown unchanged
	 * by the RuntimeException clause. Listing it in the throws clause only documents it for
	 * callers.
	 */
	public String getEntityKey() throws ServiceException, IllegalStateException,
			RemoteException {
		try {
			Object obj = this.ref.invoke(this, $method_getEntityKey_68,
					null, -4451258846044427579L);

			return (String) obj;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception",
					exception);
		}
	}

	/**
	 * The URL is returned as the plain String the remote side produced. No parsing or checking
	 * happens here, so a null or malformed value reaches the caller unchanged.
	 */
	public String getEntityURL() throws ServiceException, RemoteException {
		try {
			Object obj = this.ref.invoke(this, $method_getEntityURL_69,
					null, -7922427105319074282L);

			return (String) obj;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception",
					exception);
		}
	}

}
