package com.ralnoro.analytics.modelmanager.metadata.model;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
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
 * Client-side RMI stub that forwards calls on a prediction model to the
 * remote object through its remote reference.
 */
public final class PredictionModel_Stub extends RemoteStub
		implements PredictionModelInterface, AnalyticalModelInterface,
		MMFolderInterface, FolderInterface, MetadataInterface, Remote {

	/**
	 * Every method here follows one pattern. It packs the arguments into an Object array and
	 * passes them to ref.invoke with the matching Method field and a fixed long operation hash. It
	 * then casts the reply and sorts any exception into what the interface declares. Each hash
	 * must stay paired with its exact Method signature, because the remote side uses it to choose
	 * which method to run. Changing a signature without its hash misroutes the call or makes it
	 * fail.
	 */
	public PermissionInterface getPermission(IdentityInterface identityinterface,
			PermissionInterface permissioninterface)
			throws ServiceException, RemoteException {
		try {
			// Arguments travel in declared order and are bound by position on the remote side, so
			// the array must match the Method's parameter list exactly. Each argument must be
			// serializable or remote for RMI to marshal it.
			Object result = ref.invoke(
					this,
					$method_getPermission_118,
					new Object[] { identityinterface,
							permissioninterface }, -3552837499407280324L);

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
	public List getPermissions(IdentityInterface identityinterface)
			throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(
					this,
					$method_getPermissions_119,
					new Object[] { identityinterface }, -1111078348527248939L);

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

	public List getPermissions(IdentityInterface identityinterface,
			String[] perms) throws ServiceException, RemoteException {
		try {
			Object result = ref
					.invoke(this, $method_getPermissions_120, new Object[] {
							identityinterface, perms }, 2644692351012011472L);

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

	public FolderInterface getSubfolder(String s) throws ServiceException,
			RemoteException {
		try {
			Object result = ref.invoke(this, $method_getSubfolder_136,
					new Object[] { s }, 311806701885225692L);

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

	public List getSubfolders(boolean flag) throws ServiceException,RemoteException {

		try {
			// The primitive flag is boxed because invoke takes only an Object array.
			Object result = ref
					.invoke(this,
							$method_getSubfolders_138,
							new Object[] { new Boolean(flag)}, -4451292950316998623L);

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

	public Reader getTextAttachment(String s) throws ServiceException,
			FileNotFoundException, UnsupportedEncodingException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getTextAttachment_140,new Object[] { s }, 7208091939597851572L);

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
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",e);
		}
	}

	public Reader getTextFile(String s) throws ServiceException,
			FileNotFoundException, UnsupportedEncodingException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getTextFile_141,
					new Object[] { s }, 7376027017139659472L);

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

	public ContentInterface getUserDocument(String s) throws ServiceException,
			RemoteException {
		try {
			Object result = ref.invoke(this, $method_getUserDocument_144,
					new Object[] { s }, 8708045658166172302L);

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

	public MetadataInterface getVersion(String s) throws ServiceException,
			RemoteException {
		try {
			Object result = ref.invoke(this, $method_getVersion_146,
					new Object[] { s }, -7387317183264214761L);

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

	public boolean isAuthorized(String s) throws ServiceException,
			RemoteException {
		try {
			Object result = ref.invoke(this, $method_isAuthorized_147,
					new Object[] { s }, -7458754144697034750L);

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

	public boolean isLoggingEnabled(int i, String s) throws RemoteException {
		try {
			// The int is boxed ahead of the string, matching the parameter order of the remote
			// method.
			Object result = ref.invoke(this,$method_isLoggingEnabled_149,new Object[] { new Integer(i), s }, 2969419144513885340L);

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

	public void logMessage(int i, String s, String s1, Throwable throwable)
			throws RemoteException {
		try {
			// Nothing is returned, but invoke still waits for the remote call to finish, so remote
			// failures surface here as exceptions. The throwable argument must be serializable to
			// be sent.
			ref.invoke(
					this,
					$method_logMessage_151,
					new Object[] { new Integer(i), s, s1, throwable },
					906756488655417102L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",e);
		}
	}

	public FolderInterface makeSubfolder(String s) throws ServiceException,
			RemoteException {
		try {
			Object result = ref.invoke(this, $method_makeSubfolder_152,
					new Object[] { s }, -1592719522784438389L);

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
	public String mapNameToFilesystem(int i, String s, String s1)throws IllegalArgumentException, RemoteException {
		try {
			Object result = ref.invoke(this,$method_mapNameToFilesystem_154,new Object[] { new Integer(i), s,s1 }, -2603739859729675193L);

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
	public String mapUrlToFilesystem(int i, String s, String s1)throws ServiceException, IllegalArgumentException, RemoteException {
		try {
			Object result = ref.invoke(this,
					$method_mapUrlToFilesystem_155, new Object[] {
							new Integer(i), s, s1 },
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

	public void moveTo(FolderInterface folderinterface) throws ServiceException, RemoteException {
		try {
			// The folder argument is marshalled by RMI, so the remote side gets either a copy or a
			// remote reference, depending on how that object is exported.
			ref.invoke(this, $method_moveTo_156,
					new Object[] { folderinterface }, 7580459055171175779L);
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
	private static Method $method_getPermissions_119;
	private static Method $method_getPermissions_120;
	private static Method $method_getPreviousVersionNames_121;
	private static Method $method_getProperties_122;
	private static Method $method_getPropertyTemplateName_123;
	private static Method $method_getPublishedDate_124;
	private static Method $method_getRemarksList_125;
	private static Method $method_getReposId_126;
	private static Method $method_getReposKey_127;
	private static Method $method_getRepository_128;
	private static Method $method_getRepositoryEntity_129;
	private static Method $method_getScoreCode_130;
	private static Method $method_getScoreCodeType_131;
	private static Method $method_getScoringTaskInfo_132;
	private static Method $method_getSourceCodeAsString_133;
	private static Method $method_getStatbilityDataset_134;
	private static Method $method_getStatbilityDeviationDataset_135;
	private static Method $method_getSubfolder_136;
	private static Method $method_getSubfolders_137;
	private static Method $method_getSubfolders_138;
	private static Method $method_getTarget_139;
	private static Method $method_getTextAttachment_140;
	private static Method $method_getTextFile_141;
	private static Method $method_getTrackingId_142;
	private static Method $method_getType_143;
	private static Method $method_getUserDocument_144;
	private static Method $method_getUserProperties_145;
	private static Method $method_getVersion_146;
	private static Method $method_isAuthorized_147;
	private static Method $method_isChampion_148;
	private static Method $method_isLoggingEnabled_149;
	private static Method $method_isPublished_150;
	private static Method $method_logMessage_151;
	private static Method $method_makeSubfolder_152;
	private static Method $method_mapModelVarToProjectVar_153;
	private static Method $method_mapNameToFilesystem_154;
	private static Method $method_mapUrlToFilesystem_155;
	private static Method $method_moveTo_156;
	private static Method $method_newServiceObject_157;
}
