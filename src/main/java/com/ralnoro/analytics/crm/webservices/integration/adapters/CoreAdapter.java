package com.ralnoro.analytics.crm.webservices.integration.adapters;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextFactory;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigFactory;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.security.client.CIAuthenticationService;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.client.SecurityManagerFactory;
import com.ralnoro.analytics.crm.security.client.SecurityManagerInterface;
import com.ralnoro.analytics.crm.webservices.integration.client.MARestIntegrationResources;
import com.ralnoro.analytics.crm.webservices.integration.rest.reps.CredentialsRep;
import com.ralnoro.analytics.crm.webservices.integration.utils.ErrorFactory;
import com.ralnoro.analytics.webservices.integration.client.error.MARestException;

import java.io.Serializable;
import java.rmi.RemoteException;

import org.springframework.http.HttpStatus;

/**
 * Contains reusable core utility methods used by adapters.
 */
public class CoreAdapter {

	/**
	 * Logs in using the given authentication service web service method and credentials.
	 * @param credentialsRep authentication credentials representation object from a user provided JSON payload
	 * @return maUser reference to the MAUser user session information object that is returned if login is successful
	 * @throws MARestException if the credentials are missing or invalid
	 */
	protected static MAUser logon(CredentialsRep credentialsRep) throws MARestException {

		String user = credentialsRep.getName();
		String password = credentialsRep.getPassword();

		MAUser maUser = null;

		try {
			// client type passed to the authentication service
			int type = 6;
			maUser = CIAuthenticationService.login(user, password, type);
		}
		catch(ApplicationException e) {
			// Any ApplicationException from login is reported as 401 Unauthorized. Other
			// exceptions are not caught here and pass through to the caller.
			com.ralnoro.commons.rest.util.Error error = ErrorFactory.newError(e);
			MARestException marex = new MARestException(error, HttpStatus.UNAUTHORIZED);
			throw marex;
		}

		return maUser;
	}

	/**
	 * Ends the session for maUser. A null user is ignored and any exception from the logoff call
	 * is swallowed, so this never throws and can be called from finally blocks and catch handlers.
	 */
	public static void logoff(MAUser maUser) {
		
		if (maUser != null)
		{
			try
			{
				CIAuthenticationService.logoff(maUser);
			}
			catch (Exception e)
			{
			}			
		}
	}
	/**
	 * Performs a business context change on the user session information.
	 * @param maUser MAUser reference to the object representing the user and user session information
	 * @param businessContext business context ID GUID, or name, as per the caller's usingBCName parameter
	 * @param usingBCName is an indicator whether the caller is passing business context ID (false), or business context name (true), in the businessContext parameter
	 * @return maUser reference to the MAUser user session information object after the business context has been changed
	 * @throws MARestException if caught exception during business context change request
	 */
	protected static MAUser changeBusinessContext(MAUser maUser, String businessContext, boolean usingBCName) throws MARestException {

		Object[] args = { businessContext };
		// The message is built before the switch so it can stand in for any ApplicationException
		// the security manager raises. The caller then sees an invalid business context message
		// naming the value it passed.
		String errorTxt = MARestIntegrationResources.getResource("Validation.InvalidBusinessContextNameParameter.fmt", args);
		UserException invalidBCException = new UserException(errorTxt);

		try {

			SID sid = maUser.getSessionId();
			SecurityManagerInterface secMgr = null;
			secMgr = SecurityManagerFactory.getInstance().getSecurityManager();
			MAUser newUser = null;
			// usingBCName only chooses lookup by name or by ID. The same string is passed to
			// either call.
			if (usingBCName)
				newUser = secMgr.switchBusinessContextByName(sid, businessContext);
			else
				newUser = secMgr.switchBusinessContext(sid, businessContext);

			// copy the newly switched BC that we get back from the SecurityManager call above
			// to our original MAUser.
			maUser.setBusinessContext(newUser.getBusinessContext());
		}
		catch (RemoteException e) {
			// Both remote and application failures map to 404 Not Found.
			com.ralnoro.commons.rest.util.Error error = ErrorFactory.newError(e);
			MARestException marex = new MARestException(error, HttpStatus.NOT_FOUND);
			throw marex;
		}
		catch (ApplicationException e) {
			com.ralnoro.commons.rest.util.Error error = ErrorFactory.newError(invalidBCException);
			MARestException marex = new MARestException(error, HttpStatus.NOT_FOUND);
			throw marex;
		}

		// This is the same maUser object that was passed in, with only its business context
		// replaced. The user returned by the security manager is not kept.
		return maUser;
	}

	/**
	 * Reports whether the business context exists, looking it up by name or by ID according to
	 * usingBCName. It is true only when the lookup returns a non-null object. A lookup failure
	 * raises a 404 instead of returning false.
	 */
	private static boolean doesBCExist(MAUser maUser, String businessContext, boolean usingBCName) throws MARestException {

		try
		{
			boolean doesBCExist = false;
			
			SID sid = maUser.getSessionId();
			BusinessContextInterface bcMgr = null;
			bcMgr = BusinessContextFactory.getInstance().getBusinessInterfaceImpl(maUser);
			BusinessContextDO bcDO = new BusinessContextDO();
			if (usingBCName)
				bcDO = bcMgr.getBusinessContextByName(sid, businessContext);
			else
				bcDO = bcMgr.getBusinessContext(sid, businessContext);
			doesBCExist = bcDO != null;
			return doesBCExist;
		}
		catch (RemoteException e) {
			com.ralnoro.commons.rest.util.Error error = ErrorFactory.newError(e);
			MARestException marex = new MARestException(error, HttpStatus.NOT_FOUND);
			throw marex;
		}
		catch (ApplicationException e) {
			com.ralnoro.commons.rest.util.Error error = ErrorFactory.newError(e);
			MARestException marex = new MARestException(error, HttpStatus.NOT_FOUND);
			throw marex;
		}
		
	}

	/**
	 * Provides the server-side root data folder path for the business context upon which the user has been authenticated.
	 * @param maUser authenticated user's session information
	 * @return root data folder path for the business context upon which the user has been authenticated
	 */
	protected static String getBCRootDataFolderPath(MAUser maUser) {

		String rootDataFolderPath = null;
		// Returns null when the user is null, its business context is null, or the context has no
		// root path.
		if (maUser != null) {
			BusinessContextDO context = maUser.getBusinessContext();
			if (context != null) {
				rootDataFolderPath = context.getRootDataFolderPath();
			}
		}
		return rootDataFolderPath;
	}

	/**
	 * Builds a FolderDO for folder under the business context's root data folder, joined with a
	 * backslash. For example, root D:\data and folder Offers give D:\data\Offers. A null or empty
	 * folder yields the root itself. Returns null when there is no user or no root path.
	 */
	protected static FolderDO createFolderDO(MAUser maUser, String folder) {

		FolderDO folderDO = null;
		if (folder == null)
			folder = "";

		if (maUser != null) {

			String rootDataFolderPath = getBCRootDataFolderPath(maUser);
			if (rootDataFolderPath != null)
			{
				String fullFolderPath = null;
				fullFolderPath = null != folder && !folder.equals("") ? rootDataFolderPath + "\\" + folder : rootDataFolderPath;
				folderDO = new FolderDO(fullFolderPath);
			}
		}
		return folderDO;
	}

	/**
	 * The FolderDO is returned whether or not anything was created. It is null when mauser is null
	 * or no root path is available, and in that case nothing is persisted.
	 */
	public FolderDO persistFolder(MAUser mauser, String folder) throws UserException, RemoteException, ApplicationException

	{
		FolderDO folderDO = null;
		if (mauser != null) {
			folderDO = createFolderDO(mauser, folder);
			persistFolder(mauser, folderDO);
		}
		return folderDO;
	}

	/**
	 * Creates any missing folders along the path, shallowest first, so each parent exists before
	 * its child is created. Returns true if at least one folder was created. Returns false for a
	 * null user or folder, an empty path, or a path that already exists in full.
	 */
	public boolean persistFolder(MAUser mauser, FolderDO folder) throws UserException, RemoteException, ApplicationException {
		boolean created = false;
		MAConfigInterface config = null;
		if ((folder != null) && (mauser != null)) {

			String[] elements = folder.getPathElements();

			if (elements != null && elements.length > 0) {

				if (config == null)
					config = getConfig(mauser);

				SID sid = mauser.getSessionId();

				// Walk through the folder structure, creating each intermediate FolderDO that we need
				int numElements = elements.length;
				// For a three-element path, the prefixes of one, two and three elements are
				// checked in turn.
				for (int elementIndex = 0; elementIndex < numElements; elementIndex++)
				{
					// Pull the elements of the path into an array, one more element
					// on each call.
					int numSoFar = elementIndex + 1;
					String[] subElements = new String[numSoFar];
					for (int i = 0; i < numSoFar; i++)
						subElements[i] = elements[i];

					// See if this exists yet
					FolderDO subFolder = new FolderDO(FolderDO.makePath(subElements));
					// Passing false makes a missing folder return false instead of throwing, so it
					// can be created below.
					boolean subFolderExists = validateFolderExists(mauser, subFolder, false);
					if (subFolderExists)
					{
						//element is already there
						continue;
					}
					
					{
						// FolderDO does not exist yet, so create it!
						// Split the sub elements into the parent elements and the new folder to be created
						String[] parentElements = new String[numSoFar - 1];
						// The last element of the prefix is the new folder, and the rest form its
						// parent path. For the first element the parent array is empty.
						String[] childElements = new String[1];
						for (int i = 0; i < numSoFar; i++)
						{
							if (i == (numSoFar - 1))		// last element, the one to add  
								childElements[0] = subElements[i];
							else
								parentElements[i] = subElements[i];
						}
						String parentPath = FolderDO.makePath(parentElements);
						String childPath = FolderDO.makePath(childElements);

						// The parent is described only by its parent path with an empty name. The
						// child is described only by its name with an empty parent path.
						FolderDO parent = new FolderDO();
						parent.setParentFolder(parentPath);
						parent.setName("");

						FolderDO child = new FolderDO();
						child.setParentFolder("");
						child.setName(childPath);

						// Create the folder
						config.createFolder(sid, parent, child);
						// Once set, created stays true for the rest of the walk.
						created = true;
					}
				}
			}
		}
		return created;
	}

	/**
	 * folder must not be null. A REPORT_FOLDER_NOT_FOUND error from the repository counts as
	 * absent, and any other ApplicationException is rethrown. When throwException is true, an
	 * absent folder raises a FOLDER_NOT_FOUND UserException carrying the full path.
	 */
	public boolean validateFolderExists(MAUser mauser, FolderDO folder, boolean throwException) throws UserException, ApplicationException, RemoteException {

		boolean folderExists;
		String fullPathName = folder.getFullPathName();
		try {
			MAConfigInterface config = getConfig(mauser);
			folderExists = config.validateRepositoryFolder(mauser.getSessionId(), fullPathName);
		}
		catch (ApplicationException e) {
			if (e.getErrorCode().equals(ErrorCode.REPORT_FOLDER_NOT_FOUND)) {
				folderExists = false;
			}
			else {
				throw e;
			}
		}
		if (!folderExists && throwException) {
			Serializable[] args = { fullPathName };
			UserException e = new UserException(ErrorCode.FOLDER_NOT_FOUND, args);
			throw e;
		}
		return folderExists;
	}

	/**
	 * Fetches the configuration interface for maUser from the factory on every call. Nothing is
	 * cached here.
	 */
	private MAConfigInterface getConfig(MAUser maUser) throws ApplicationException, RemoteException {

		MAConfigInterface config = null;
		config = MAConfigFactory.getInstance().getBusinessInterfaceImpl(maUser);

		return config;
	}

}
