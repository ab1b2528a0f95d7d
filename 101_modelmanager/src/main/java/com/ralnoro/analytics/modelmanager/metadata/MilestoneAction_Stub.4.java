package com.ralnoro.analytics.modelmanager.metadata;

import com.ralnoro.analytics.modelmanager.core.DependencyException;
import com.ralnoro.analytics.modelmanager.core.Status;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.security.PermissionInterface;

import java.io.FileNotFoundException;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteStub;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Client-side RMI proxy that forwards each call to a remote object through the inherited ref.
 * Every method follows one pattern: invoke remotely, cast the result to the declared return type,
 * and let through only the exceptions the signature declares.
 */
public final class MilestoneAction_Stub extends RemoteStub implements MilestoneActionInterface, MMFolderInterface, FolderInterface, MetadataInterface, Remote {
	/**
	 * Each field holds the reflective Method passed to ref.invoke for one interface operation.
	 * They are static, so all instances of this proxy share one set.
	 */
	private static Method $method_getNote_80;
	private static Method $method_getNoteAsString_81;
	private static Method $method_getOwner_82;
	private static Method $method_getParent_83;
	private static Method $method_getParentPath_84;
	private static Method $method_getParents_85;
	/**
	 * getPath, getPathUrl, getPermissions and getSubfolders are overloaded, so each overload keeps
	 * its own Method. A Method names one exact parameter list.
	 */
	private static Method $method_getPath_86;
	private static Method $method_getPath_87;
	private static Method $method_getPathUrl_88;
	private static Method $method_getPathUrl_89;
	private static Method $method_getPaths_90;
	private static Method $method_getPermission_91;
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
	private static Method $method_getSubfolders_106;
	private static Method $method_getSubfolders_107;
	private static Method $method_getTaskId_108;
	private static Method $method_getTextAttachment_109;
	private static Method $method_getTextFile_110;
	private static Method $method_getTrackingId_111;
	private static Method $method_getType_112;
	private static Method $method_getUserProperties_113;
	private static Method $method_getVersion_114;
	private static Method $method_getWeight_115;
	private static Method $method_hasApproved_116;
	private static Method $method_haveDependenciesBeenCompleted_117;
	private static Method $method_isAbleToApprove_118;
	private static Method $method_isAuthorized_119;
	private static Method $method_isLoggingEnabled_120;

	public List getNote()
			throws ServiceException, RemoteException {
		try {
			// A null argument array stands for a call with no arguments. The long constant is the
			// method hash that identifies this operation to the remote side. It must stay paired
			// with this exact signature, or the server will not match the call.
			Object result = ref.invoke(this, $method_getNote_80,
					null, 5211786214878768372L);
			// The cast must match what the remote implementation returns. A different type
			// surfaces here as a ClassCastException, which passes through the RuntimeException
			// branch unchanged.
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
	 * Only RemoteException is declared here, so there is no ServiceException branch. A
	 * ServiceException thrown by the remote side would arrive wrapped in UnexpectedException.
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
	 * Both arguments are sent in declaration order. The remote side receives them positionally, so
	 * the array order must match the parameter list.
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
	 * The names array is sent as a single argument, not spread out. For example, {identity,
	 * {"Read", "Write"}} is an Object[] of length 2.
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
	 * The cast to Object has no effect, so any returned type is accepted. Callers must check the
	 * runtime type themselves.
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

	public List getSubfolders(boolean flag)
			throws ServiceException, RemoteException {
		try {
			// The argument array holds objects only, so the primitive flag is boxed before
			// sending. For example, true is sent as Boolean.TRUE.
			Object result = ref.invoke(this, $method_getSubfolders_107,
					new Object[]{new Boolean(flag)}, -4451292950316998623L);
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
	 * Like getWeight, this returns the boxed Integer, so null can reach the caller.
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

	public Reader getTextAttachment(String name)
			throws ServiceException, FileNotFoundException, UnsupportedEncodingException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getTextAttachment_109,
					new Object[]{name}, 7208091939597851572L);
			return ((Reader) (result));
		} catch (RuntimeException e) {
			// Because RemoteException is caught before the two file-related branches, a transport
			// failure is never mistaken for a missing file or a bad encoding.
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
	 * The return type is the primitive int, but the remote result arrives boxed.
	 */
	public int getTrackingId()
			throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getTrackingId_111,
					null, -525969323502907592L);
			// The result is unboxed. A null result from the remote side would throw
			// NullPointerException here, and it would reach the caller through the
			// RuntimeException branch.
			return ((Integer) (result)).intValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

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
	 * The return type is Integer rather than int, so a null weight is passed through as null
	 * instead of failing on unboxing.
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
	 * The remote result is a Boolean and is unboxed before returning. A null result would throw
	 * NullPointerException rather than read as false.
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
	 * The permission name is sent as is. Whether it is matched is decided entirely on the remote
	 * side.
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
	 * The primitive level is boxed to Integer so that it fits in the Object[] argument array. For
	 * example, level 3 is sent as Integer 3 alongside name.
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

}
