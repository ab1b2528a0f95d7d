package com.ralnoro.analytics.modelmanager.metadata.report;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.AccessControlEntryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.security.PermissionInterface;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteStub;
import java.util.List;
import java.util.Map;

/**
 * Client-side proxy for a ReportingTask that lives in another JVM. Every method forwards its call
 * through the inherited remote reference "ref", and no state is kept locally. So each call can
 * fail with a RemoteException even when the server-side logic would succeed.
 */
public final class ReportingTask_Stub extends RemoteStub
	implements ReportingTaskInterface, MMFolderInterface, FolderInterface, MetadataInterface, Remote
{
	/**
	 * Each Method field is passed to ref.invoke as the identity of the remote operation, next to a
	 * fixed long hash. A field and its hash must describe the same interface method, or the server
	 * dispatches a different call or rejects it.
	 */
	private static Method $method_makeSubfolder_121;
	private static Method $method_mapNameToFilesystem_122;
	private static Method $method_mapUrlToFilesystem_123;
	private static Method $method_moveTo_124;
	private static Method $method_newServiceObject_125;
	private static Method $method_refresh_126;
	private static Method $method_removeAccessControl_127;
	private static Method $method_removeAssociation_128;
	private static Method $method_removeExtension_129;
	private static Method $method_removeItem_130;
	private static Method $method_removeKeyword_131;
	private static Method $method_removePermissions_132;
	private static Method $method_removeSubfolder_133;
	private static Method $method_removeUserAttribute_134;
	private static Method $method_rollback_135;
	private static Method $method_setAttribute_136;
	private static Method $method_setAttributes_137;
	private static Method $method_setDSInfo_138;
	private static Method $method_setDescription_139;
	private static Method $method_setFolderType_140;
	private static Method $method_setGUID_141;
	private static Method $method_setGeneralProperties_142;
	private static Method $method_setKeywords_143;
	private static Method $method_setMMAttribute_144;
	private static Method $method_setMMAttributes_145;
	private static Method $method_setMMUserAttributes_146;
	private static Method $method_setModels_147;
	private static Method $method_setName_148;
	private static Method $method_setOwner_149;
	private static Method $method_setPermission_150;
	private static Method $method_setPostCode_151;
	private static Method $method_setPreCode_152;
	private static Method $method_setProperties_153;
	private static Method $method_setRemarksList_154;
	private static Method $method_setRepository_155;
	private static Method $method_setUserProperties_156;
	private static Method $method_startTransaction_157;
	private static Method $method_transactionEvent_158;
	private static Method $method_uncheckout_159;
	private static Method $method_update_160;
	private static Method $method_version_161;

	public FolderInterface makeSubfolder(String folderName)
		throws ServiceException, RemoteException
	{
		try
		{
			// The long argument identifies this exact method signature to the server, so it must
			// match the server side's value for makeSubfolder(String). Renaming the method or
			// changing its parameter types needs a new value on both ends. The cast sits inside
			// the try, so a wrong result type surfaces as a ClassCastException through the
			// RuntimeException branch.
			return (FolderInterface) ref.invoke(this, $method_makeSubfolder_121, new Object[] { folderName }, -1592719522784438389L);
		}
		catch (RuntimeException e)
		{
			// Runtime exceptions from the call or the server are rethrown as they are, not
			// wrapped. This catch must stay ahead of catch (Exception), which would otherwise
			// absorb them.
			throw e;
		}
		catch (RemoteException e)
		{
			// A RemoteException, which covers connection and marshalling failures, is passed to
			// the caller unchanged.
			throw e;
		}
		catch (ServiceException e)
		{
			// ServiceException is declared by this method, so it goes out with its original type
			// and message.
			throw e;
		}
		catch (Exception e)
		{
			// Any other checked exception is not in the throws clause. It is wrapped in
			// UnexpectedException, a RemoteException, so callers only ever see declared types, and
			// the original is kept as the cause.
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public String mapNameToFilesystem(int parentType, String folderName, String link)
		throws IllegalArgumentException, RemoteException
	{
		try
		{
			// The arguments travel as Object[], so the int parentType is boxed as an Integer. This
			// method declares no ServiceException, so one raised remotely would reach the caller
			// only wrapped in UnexpectedException.
			return (String) ref.invoke(this, $method_mapNameToFilesystem_122, new Object[] { new Integer(parentType), folderName, link }, -2603739859729675193L);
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
			// Because there is no ServiceException branch here, every checked exception other than
			// RemoteException ends up in this wrapper.
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public String mapUrlToFilesystem(int parentType, String folderName, String link)
		throws ServiceException, IllegalArgumentException, RemoteException
	{
		try
		{
			return (String) ref.invoke(this, $method_mapUrlToFilesystem_123, new Object[] { new Integer(parentType), folderName, link }, 6144668774629123352L);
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

	public void moveTo(FolderInterface location)
		throws ServiceException, RemoteException
	{
		try
		{
			ref.invoke(this, $method_moveTo_124, new Object[] { location }, 7580459055171175779L);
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

	public Object newServiceObject()
		throws ServiceException, RemoteException
	{
		try
		{
			// A null argument array is how a call with no parameters is sent. The result is
			// returned uncast, as Object.
			return ref.invoke(this, $method_newServiceObject_125, null, -1437652691020425890L);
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

	public void refresh()
		throws ServiceException, RemoteException
	{
		try
		{
			// Void methods ignore the value returned by ref.invoke. A void remote call only shows
			// success by returning without an exception.
			ref.invoke(this, $method_refresh_126, null, -1839555486148286050L);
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

	public void removeAccessControl(AccessControlEntryInterface ace)
		throws ServiceException, RemoteException
	{
		try
		{
			ref.invoke(this, $method_removeAccessControl_127, new Object[] { ace }, -1862049023385373997L);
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

	public void removeAssociation(MetadataInterface association)
		throws ServiceException, RemoteException
	{
		try
		{
			ref.invoke(this, $method_removeAssociation_128, new Object[] { association }, -8758338492709473604L);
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

	public void removeExtension(String name)
		throws ServiceException, RemoteException
	{
		try
		{
			ref.invoke(this, $method_removeExtension_129, new Object[] { name }, -2243322018182452874L);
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

	public void removeItem(MetadataInterface object)
		throws ServiceException, RemoteException
	{
		try
		{
			ref.invoke(this, $method_removeItem_130, new Object[] { object }, 6453807741325920756L);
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

	public void removeKeyword(String keyword)
		throws RemoteException
	{
		try
		{
			// removeKeyword declares only RemoteException. A ServiceException thrown remotely
			// therefore reaches the caller as an UnexpectedException whose cause is the
			// ServiceException.
			ref.invoke(this, $method_removeKeyword_131, new Object[] { keyword }, -2945422562335956220L);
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

	public void removePermissions(List identities, List permissions)
		throws ServiceException, RemoteException
	{
		try
		{
			// Both lists are sent as one argument array, in the order identities then permissions.
			// That order must match the remote method's parameter order.
			ref.invoke(this, $method_removePermissions_132, new Object[] { identities, permissions }, -1430451686368349931L);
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

	public void removeSubfolder(String folderName)
		throws ServiceException, RemoteException
	{
		try
		{
			ref.invoke(this, $method_removeSubfolder_133, new Object[] { folderName }, -740700155480035133L);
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

	public void removeUserAttribute(String name)
		throws ServiceException, RemoteException
	{
		try
		{
			ref.invoke(this, $method_removeUserAttribute_134, new Object[] { name }, 8882137528149707820L);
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

	public void rollback()
		throws ServiceException, RemoteException
	{
		try
		{
			ref.invoke(this, $method_rollback_135, null, -2202008398766919932L);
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

	public void setAttribute(String name, String value)
		throws ServiceException, RemoteException
	{
		try
		{
			ref.invoke(this, $method_setAttribute_136, new Object[] { name, value }, -2458388572954640062L);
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

	public void setAttributes(Map attributes)
		throws ServiceException, RemoteException
	{
		try
		{
			ref.invoke(this, $method_setAttributes_137, new Object[] { attributes }, 8200640145628384533L);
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

	public void setDSInfo(String[][] descriptions)
		throws ServiceException, RemoteException
	{
		try
		{
			ref.invoke(this, $method_setDSInfo_138, new Object[] { descriptions }, -2826843897264764262L);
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

	public void setDescription(String description)
		throws RemoteException
	{
		try
		{
			// Like removeKeyword, setDescription has no ServiceException branch, so such a failure
			// comes back wrapped.
			ref.invoke(this, $method_setDescription_139, new Object[] { description }, 1187524813690193809L);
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

	public void setFolderType(String folderType)
		throws ServiceException, RemoteException
	{
		try
		{
			ref.invoke(this, $method_setFolderType_140, new Object[] { folderType }, -7787676360753664499L);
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

	public void setGUID(String id)
		throws IllegalStateException, RemoteException
	{
		try
		{
			// IllegalStateException is unchecked. It leaves through the RuntimeException branch
			// unchanged, even though it appears in the throws clause.
			ref.invoke(this, $method_setGUID_141, new Object[] { id }, -8022097097633271269L);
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

	public void setGeneralProperties(Map properties)
		throws ServiceException, RemoteException
	{
		try
		{
			ref.invoke(this, $method_setGeneralProperties_142, new Object[] { properties }, -2076829255794239846L);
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

	public void setKeywords(List keywords)
		throws ServiceException, RemoteException
	{
		try
		{
			ref.invoke(this, $method_setKeywords_143, new Object[] { keywords }, -1309350114524522354L);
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

	public void setMMAttribute(String name, String value)
		throws ServiceException, RemoteException
	{
		try
		{
			ref.invoke(this, $method_setMMAttribute_144, new Object[] { name, value }, 1997335002187127042L);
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

	public void setMMAttributes(Map attributes)
		throws ServiceException, RemoteException
	{
		try
		{
			ref.invoke(this, $method_setMMAttributes_145, new Object[] { attributes }, -3453512166758049412L);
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

	public void setMMUserAttributes(Map userAttributes)
		throws ServiceException, RemoteException
	{
		try
		{
			ref.invoke(this, $method_setMMUserAttributes_146, new Object[] { userAttributes }, -6103154828678073158L);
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

	public void setModels(List models)
		throws ServiceException, RemoteException
	{
		try
		{
			ref.invoke(this, $method_setModels_147, new Object[] { models }, -7334533914420909872L);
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

	public void setName(String name)
		throws RemoteException
	{
		try
		{
			// setName declares only RemoteException, so any other checked failure comes back as
			// UnexpectedException.
			ref.invoke(this, $method_setName_148, new Object[] { name }, 1344297395548290975L);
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

	public void setOwner(String loginName)
		throws ServiceException, RemoteException
	{
		try
		{
			ref.invoke(this, $method_setOwner_149, new Object[] { loginName }, -5252102759142200383L);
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

	public void setPermission(IdentityInterface identity, PermissionInterface permissions)
		throws ServiceException, RemoteException
	{
		try
		{
			// The identity and the permission object are sent together in one call. The server
			// receives both or neither.
			ref.invoke(this, $method_setPermission_150, new Object[] { identity, permissions }, 3407969378909405818L);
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

	public void setPostCode(String postCode)
		throws ServiceException, RemoteException
	{
		try
		{
			ref.invoke(this, $method_setPostCode_151, new Object[] { postCode }, 8995275100194631079L);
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

	public void setPreCode(String preCode)
		throws ServiceException, RemoteException
	{
		try
		{
			ref.invoke(this, $method_setPreCode_152, new Object[] { preCode }, 1564018941079914353L);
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

	public void setProperties(Map props)
		throws RemoteException, ServiceException
	{
		try
		{
			ref.invoke(this, $method_setProperties_153, new Object[] { props }, -4406590306618415332L);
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

	public void setRemarksList(List remarks)
		throws ServiceException, RemoteException
	{
		try
		{
			ref.invoke(this, $method_setRemarksList_154, new Object[] { remarks }, 3751382643998809091L);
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

	public void setRepository(RepositoryInterface repository)
		throws IllegalStateException, RemoteException
	{
		try
		{
			// As with setGUID, the declared IllegalStateException passes through the
			// RuntimeException branch without wrapping.
			ref.invoke(this, $method_setRepository_155, new Object[] { repository }, -590793409437549854L);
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

	public void setUserProperties(Map properties)
		throws ServiceException, RemoteException
	{
		try
		{
			ref.invoke(this, $method_setUserProperties_156, new Object[] { properties }, -2239297007928827940L);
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

	public MetadataInterface startTransaction()
		throws ServiceException, RemoteException
	{
		try
		{
			// The returned object is cast to MetadataInterface. A null result passes the cast and
			// reaches the caller as null.
			return (MetadataInterface) ref.invoke(this, $method_startTransaction_157, null, -689457942801763159L);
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

	public void transactionEvent(MetadataInterface newObject)
		throws RemoteException
	{
		try
		{
			// transactionEvent declares only RemoteException. Every other checked exception from
			// the server is wrapped before it reaches the caller.
			ref.invoke(this, $method_transactionEvent_158, new Object[] { newObject }, 8887735454357848532L);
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

	public void uncheckout()
		throws ServiceException, RemoteException
	{
		try
		{
			ref.invoke(this, $method_uncheckout_159, null, -5716341387863267811L);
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

	public void update()
		throws ServiceException, RemoteException
	{
		try
		{
			ref.invoke(this, $method_update_160, null, 1280084423979775606L);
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

	public void version()
		throws ServiceException, RemoteException
	{
		try
		{
			// version sends no arguments and returns nothing. Success is only visible as the
			// absence of an exception.
			ref.invoke(this, $method_version_161, null, 8832550225779068552L);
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
}
