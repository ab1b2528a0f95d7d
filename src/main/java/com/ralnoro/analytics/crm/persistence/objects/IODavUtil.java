package com.ralnoro.analytics.crm.persistence.objects;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.PropInfo;
import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.cm.client.CheckListItemDO;
import com.ralnoro.analytics.crm.cm.client.ExternalListRefDO;
import com.ralnoro.analytics.crm.cm.client.ExternalTreatmentsRefDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.OptimizeDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.InfrastructureException;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionLineItemDO;
import com.ralnoro.analytics.crm.export.client.ExportFieldKeyDO;
import com.ralnoro.analytics.crm.flow.client.SplitNodeLineItemDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.util.StopWatch;
import com.ralnoro.metadata.remote.DeployedComponent;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.SoftwareComponent;
import com.ralnoro.metadata.remote.TextStore;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.deployment.CorePlatformServices;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.FilterInterface;
import com.ralnoro.services.information.InformationServiceInitObject;
import com.ralnoro.services.information.InformationServiceInitializer;
import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.information.MetadataServerInterface;
import com.ralnoro.services.information.OMIRepositoryInterface;
import com.ralnoro.services.information.RepositoryDef;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.Metadata;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.OMRServerComponent;
import com.ralnoro.services.information.metadata.OMRTCPIPConnection;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.information.metadata.PropertyInterface;
import com.ralnoro.services.user.SimpleUserIdentity;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.user.UserIdentityInterface;
import com.ralnoro.services.util.XMLUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Utility for reading and writing objects to/from dav
 */
public class IODavUtil {

	public static final String	MA_CONTENT_SERVER		= "MA Content Server";
	private StopWatch			_watch					= null;
	private Log					_log					= null;
	private Log					_lowDetailLog			= null;
	private Log					_mediumDetailLog		= null;

	public static String		DAV_PROTOCOL			= "dav";

	public static String		DAV_ROOTFOLDER			= "/SASContentServer/repository/default/sasdav";

	private static final String	DAV_REPOS_NAME			= "WebDAV";
	private static final int	NUMBER_TIMERS			= 10;
	private StopWatch[]			_watches				= null;

	/**
	 * Construct an IODavUtil and initialize logging
	 */
	public IODavUtil() {
		this(true);
	}

	/**
	 * Construct an IODavUtil
	 */
	public IODavUtil(boolean useLogging) {
		if (useLogging) {
			LoggingService ls = LoggingService.getInstance();
			String className = getClass().getName();
			_log = ls.getLog(className);
			_lowDetailLog = ls.getLog("com.ralnoro.analytics.crm.persistence.lowdetail");
			_mediumDetailLog = ls.getLog("com.ralnoro.analytics.crm.persistence.mediumdetail");
			logDebugMessage(_mediumDetailLog, "In IODavUtil constructor");
		}
		initializeTimers();
	}

	/**
	 * Persist a byte array to DAV in the folder derived from the resource
	 * name. Returns the content that was written.
	 */
	public ContentInterface persistByteArraytoDav(byte[] serialisedDObytes,
			String resourceName,
			RepositoryInterface ri) throws ApplicationException {

		String id = new String(resourceName);

		FolderInterface fi = getFolderFromUUID(id, ri);

		//
		// Now fill in the content based on the resource name
		//
		return persistByteArraytoDav(serialisedDObytes, fi, resourceName, ri);
	}

	/**
	 * Return the folder for a UUID. If no path is derivable from the uuid,
	 * then the default folder is used.
	 */
	private FolderInterface getFolderFromUUID(String uuid,
			RepositoryInterface ri) throws ApplicationException {
		FolderInterface fi = null;

		if (! UUID.isAValidUUIDFormat(uuid)) {
			// return the 'default' folder - s.b. unusual
			String name = "NonUUIDBased";
			String parentFolder = "Customer Intelligence";
			FolderDO folderDO = new FolderDO(name, parentFolder);
			fi = getFolder(ri, folderDO);
		} else {
			String fullPath = "/Customer Intelligence/" + uuid.substring(0, 2)
					+ "/" + uuid.substring(2, 4) + "/";
			fi = getFolder(ri, fullPath);
		}

		return fi;
	}

	/**
	 * Write the bytes into the named resource of the given folder, creating
	 * the resource if needed. Returns the content that was written.
	 */
	public ContentInterface persistByteArraytoDav(byte[] serialisedDObytes,
			FolderInterface fi,
			String resourceName,
			RepositoryInterface ri) throws ApplicationException {

		try {

			//
			// Either update or create, depending on whether
			// resource exists
			//

			ContentInterface content = (ContentInterface) fi.getItem(resourceName);

			if (null != content) {
				content.setContentFromBytes(serialisedDObytes);
				content.update();
			} else {
				//
				// Create the DAV resource to contain the content
				//
				content = (ContentInterface) fi.addNewItem(resourceName, "item");

				//
				// Mark the content type
				//
				content.setContentType("text/plain; charset=utf-8");

				content.setContentFromBytes(serialisedDObytes);
				content.update();

				//
				// Save the update folder
				//
				fi.update();
			}

			stopTimer(0, "<<<< IODavUtil:persistMAPOtoDav");

			return content;

		} catch (ServiceException e) {
			throw new ApplicationException(e);
		} catch (RemoteException e) {
			throw new ApplicationException(e);
		}
	}

	/**
	 * Persist the payload of a MAPO to DAV
	 */
	public void persistMAPOtoDav(MAPO mapo,
			RepositoryInterface ri,
			FolderDO oldDavFolder)
			throws ApplicationException {
		try {
			logDebugMessage(_mediumDetailLog, "In IODavUtil:persistMAPOtoDav for MAPO " + mapo.getId());
			startTimer(0, ">>>> IODavUtil:persistMAPOtoDAV");

			//
			// Serialise the MAPO into a byte array
			//
			// Note: it is assumed that reasonably finitely sized MAPOs will be
			//       processed. 5K initial size hopes to be enough for most.
			//
			ByteArrayOutputStream os = new ByteArrayOutputStream(5000);
			ObjectOutputStream oos = new ObjectOutputStream(os);
			// set oldDavFolder to null here to free up a reference so
			// that when the MAPO is serialized, we don't pick up the old folder
			// reference (the folder can contain a refernece to the MAPO so
			// we can run into an IO loop)
			mapo.setOldDavFolder(null);
			oos.writeObject(mapo);
			byte[] serialisedDObytes = os.toByteArray();

			//
			// The ID is used as the resource name
			//
			String resourceName = mapo.getId();

			persistByteArraytoDav(serialisedDObytes, resourceName, ri);

			//
			// See if old data exists and needs to be removed now we're in
			// a different location
			//
			if (null != oldDavFolder) {
				FolderInterface oldFI = getFolder(ri, oldDavFolder);
				FolderInterface newFI = getFolderFromUUID(resourceName, ri);

				//
				// Only delete old data if the repository ids match
				//
				if ((null != oldFI)
						&& (oldFI.getReposId().equals(newFI.getReposId()))) {
					//
					// Delete old data, as data has been moved
					// 
					ContentInterface content = (ContentInterface) oldFI.getItem(resourceName);
					if (null != content) {
						content.delete(); // Delete DAV content
						oldFI.update(); // Persist changes to folder
					}
				}
			}
		} catch (IOException e) {
			throw new ApplicationException(e);
		} catch (ServiceException e) {
			throw new ApplicationException(e);
		}
	}

	/**
	 * Get content from dav
	 * 
	 * @return null if content does not exist
	 */
	public byte[] getContent(String id,
			FolderDO folderDO,
			RepositoryInterface ri) throws ApplicationException {
		try {

			byte[] buf;

			//
			// The content is stored in a resource named the uuid/id
			//
			String resourceName = id;

			//
			// Find the folder the item is stored in
			//
			FolderInterface fi = getFolderFromUUID(id, ri);

			CIContent ciContent = getItem(resourceName, fi, ri);
			if (null == ciContent)
				return null;
			ContentInterface ci = ciContent.getContentInterface();
			if (null == ci)
				return null;

			ci.refresh();
			buf = ci.getContentAsBytes();
			return buf;

		} catch (ServiceException e) {
			throw new ApplicationException(e);
		} catch (RemoteException e) {
			throw new ApplicationException(e);
		}

	}

	/**
	 * Delete content
	 */
	public boolean deleteContentFromDav(String id,
			FolderDO folderDO,
			RepositoryInterface ri) throws ApplicationException {
		boolean result = false;
		try {
			logDebugMessage(_mediumDetailLog, "In IODavUtil:deleteContentFromDav for id " + id);

			//
			// The content is stored in a resource named the uuid/id
			//
			String resourceName = id;

			//
			// Find the folder the item is stored in and delete the
			// item if it exists
			//
			FolderInterface fi = getFolderFromUUID(id, ri);

			ContentInterface content = (ContentInterface) fi.getItem(resourceName);
			if (null != content) {
				fi.deleteItem(content);
				fi.refresh();
				result = true;
			}
			//
			// See if we can clean up the empty folders
			//
			if (fi.isEmpty()) {
				deleteEmptyFolderAndEmptyParents(fi);
			}

			//
			// Delete old content if old folder provided
			//
			if ((null != folderDO)
					&& (null != folderDO.getParentFolder())) {
				fi = getFolder(ri, folderDO);
				content = (ContentInterface) fi.getItem(resourceName);
				if (null != content) {
					fi.deleteItem(content);
					fi.refresh();
					result = true;
				}
				//
				// See if we can clean up the empty folders
				//
				if (fi.isEmpty()) {
					deleteEmptyFolderAndEmptyParents(fi);
				}
			}

		} catch (ServiceException e) {
			throw new ApplicationException(e);
		} catch (IOException e) {
			throw new ApplicationException(e);
		}
		return result;
	}

	public void deleteEmptyFolderAndEmptyParents(FolderInterface fi)
			throws ApplicationException {
		//
		// See if we can clean up the empty folders cascading up
		//
		try {
			if (fi.isEmpty()) {
				FolderInterface parent = fi.getParent();
				parent.deleteSubfolder(fi.getName());
				fi.delete();
				fi.update();
				parent.refresh();

				//
				// Call recursively so if this folder was the last of many,
				// the parent can go as well
				//
				deleteEmptyFolderAndEmptyParents(parent);
			}
		} catch (ServiceException e) {
			throw new ApplicationException(e);
		} catch (RemoteException e) {
			throw new ApplicationException(e);
		}
	}

	/**
	 * Get a connection to the WebDav repository (i.e. SAS Content Server)
	 * 
	 * @param is
	 *            Information service from where to get repository instance
	 * @param userContext
	 *            we obtain the credentials for the connection from here
	 * @param davfolder
	 *            DAV repository folder name - if not specified, the base of
	 *            the repository definition is kept
	 * @throws ApplicationException
	 */
	public RepositoryInterface getDAVRepositoryFolder(InformationServiceInterface is,
			UserContextInterface userContext,
			String davfolder) throws ApplicationException {
		RepositoryInterface ri = null;

		// - connect to the DAV repository
		// We first look for a 'WebDAV' repository definition, then for one in
		// the service configuration, and finally build one from the SAS Content
		// Server connection and the saved MADavRepositoryPath property.
		try {
			// See if connection to 'our' WebDav repository exists
			MetadataServerInterface omiServer = getMetadataServer(userContext);
			RepositoryDef rdef = null;
			List reps = is.getReposDefs();
			Iterator i = reps.iterator();
			while (i.hasNext()) {
				RepositoryDef rep = (RepositoryDef) i.next();
				if (rep.getName().equalsIgnoreCase(DAV_REPOS_NAME)) {
					rdef = rep;
					break;
				}
			}

			// Failing a repository definition we search for a service in the admin folders 
			// and hope we can find the connection there
			if(null==rdef) 
			{
				try 
				{
					List foundationServices = omiServer.search(new ServiceFilter("Remote Services"));
					String xml = null;
					if(foundationServices.size() > 0) 
					{
						Metadata service = (Metadata)foundationServices.get(0);
						SoftwareComponent sc = (SoftwareComponent)service.getRepositoryEntity();
						List<Tree> trees =  sc.getSoftwareTrees();
						Iterator treeIt = trees.iterator();
						// Only the first matching tree, component and property are examined
						treestart:
						while( treeIt.hasNext() ) 
						{
							Tree tree = (Tree)treeIt.next();
							if(tree.getName().equals("Core")) 
							{
								List<DeployedComponent> services = tree.getMembers();
								Iterator compIt = services.iterator();
								while (compIt.hasNext()) 
								{
									DeployedComponent comp = (DeployedComponent)compIt.next();
									if(comp.getName().equals("Information Service")) 
									{
										List<Property> properties = comp.getProperties();
										Iterator propIt = properties.iterator();
										while( propIt.hasNext() ) 
										{
											Property prop = (Property)propIt.next();
											if( prop.getName().equals("Foundation Service Initialization Data") )
											{
												TextStore text = (TextStore)prop.getStoredConfiguration();
												xml = text.getStoredText();
												break;
											}
										}
										break treestart;
									} 
								} 
								break;
							}
						}
						if( xml != null ) 
						{
							InformationServiceInitObject isio = InformationServiceInitializer.parse(XMLUtil.convertStringToDocument(xml));
							if(isio.getReposDefsForProtocol(DAV_PROTOCOL).size() > 0) {
								rdef = isio.getReposDef(DAV_REPOS_NAME);
							}
						}
					}
				} 
				catch (MdException e) 
				{
					if (null != _log) {
						_log.error("Exception geting DAV repository.", e);
					}
					throw new ApplicationException("Exception geting DAV repository.", e);
				}
			}
			// There was no managed connection to the DAV repository and
			// we do not have a service descriptor, so lets create a repositoryDef for the
			// WebDav repository programmatically
			if (null == rdef) 
			{
				OMIRepositoryInterface repos = (OMIRepositoryInterface) omiServer.getFoundationRepository();
				String host = null;
				String port = null;
				Filter scsFilter = new Filter();
				scsFilter.setName("SAS Content Server");
				scsFilter.setType("ServerComponent");
				List<OMRServerComponent> scsList = repos.search(scsFilter);
				if(scsList.size() > 0) 
				{
					OMRServerComponent scs = scsList.get(0);
					List connections = scs.getSourceConnections();
					for(int j = 0; j < connections.size(); j++) 
					{
						if(connections.get(j) instanceof OMRTCPIPConnection)
						{
							OMRTCPIPConnection conn = (OMRTCPIPConnection)connections.get(j);
							host = conn.getHost();
							port = Integer.toString(conn.getPort());
						}
					}
					if(host != null) 
					{
						// Service descriptor doesn't exist and there was no DAV rep, so we see
						// if there was a DAV connection creds property saved in omiServer. If so, we use.
						// If not, we throw an exception
						PropertyInterface savedPath = getMADavRepositoryPath(omiServer);
						if(savedPath == null) 
						{
							throw new ApplicationException("Unable to locate the proper DAV repository. Please attempt to login directly through CI Studio or SASMC Customer Intelligence plugin.");
						}
						String path = savedPath.getValue();
						rdef = new RepositoryDef(host, port, path.substring(path.indexOf(';') + 1),
													path.substring(0, path.indexOf(';')),
													DAV_PROTOCOL,DAV_REPOS_NAME);
					}
				}
			}

			if (rdef != null) 
			{
				// We have a repository def...
				// Override the base path only if a folder was passed in davfolder.
				if (davfolder != null && davfolder.length() > 0) 
				{
					rdef.setBase(davfolder);
				}
				//
				// Compare user domain to target repository domain. If they don't
				// match we need to create a user identity with the new domain.
				// We use the same username and password, because we already know it works
				//
				String reposDomain = rdef.getDomain();
				List<UserIdentityInterface> identities = userContext.getIdentities();
				String userDomain = null;
				String userid = null;
				String password = null;

				for(UserIdentityInterface identity : identities) 
				{
					if(identity.isPrimary()) 
					{
						userid = (String)identity.getPrincipal();
						password = (String)identity.getCredential();
						userDomain = identity.getDomain();
						break;
					}
				}
				if(reposDomain != null && userDomain != null)
				{
					if( !reposDomain.equals(userDomain) && userDomain.equals("InternalAuth") )
					{
						UserIdentityInterface su = new SimpleUserIdentity(userid, password, reposDomain);
						userContext.addIdentity(su);
					}
				}
				ri = is.connect(userContext, rdef);
				String path = rdef.getBase() + ";" + rdef.getDomain();
				PropertyInterface savedPath = getMADavRepositoryPath(omiServer);
				// If the path changed we need to update
				if(savedPath != null && !savedPath.getValue().equals(path)) 
				{
					savedPath.delete();
					savedPath = null;
				}
				if( savedPath == null)
				{
					OMIRepositoryInterface repos = (OMIRepositoryInterface) omiServer.getFoundationRepository();
					Property prop = (Property) repos.createMetadata("MADavRepositoryPath", "Property");
					prop.setDefaultValue(path);
					omiServer.flush();
				}
				return ri;
			}
			throw new InfrastructureException("Unable to locate the "
					+ DAV_REPOS_NAME
					+ " repository in the configured Service.");

		} catch (ServiceException e) {
			if (null != _log) {
				_log.error("Exception geting DAV repository.", e);
			}
			throw new ApplicationException("Exception geting DAV repository.", e);

		} catch (RemoteException e) {
			if (null != _log) {
				_log.error("Exception geting DAV repository.", e);
			}
			throw new ApplicationException("Exception geting DAV repository.", e);
		}
	}

	private PropertyInterface getMADavRepositoryPath(MetadataServerInterface omiServer)throws ServiceException, RemoteException 
	{
		Filter pathFilter = new Filter();
		pathFilter.setName("MADavRepositoryPath");
		pathFilter.setType("Property");
		List<PropertyInterface> props = ((OMIRepositoryInterface)omiServer.getFoundationRepository()).search(pathFilter);
		if(props.size() > 0) 
		{
			return props.get(0);
		}
		return null;
	}

	private MetadataServerInterface getMetadataServer(UserContextInterface user) throws ApplicationException,
	RemoteException {
		try {
			List servers = user.getServers();
			Iterator i = servers.iterator();
			while (i.hasNext()) {
				ServerInterface server = (ServerInterface) i.next();
				if (server instanceof MetadataServerInterface) {
					MetadataServerInterface mdServer = (MetadataServerInterface) server;
					return mdServer;
				}
			}
			throw new ApplicationException("No Metadata Server Found");
		} catch (ApplicationException e) {
			throw e;
		} catch (Exception e) {
			throw new ApplicationException(e);
		}
	}

	/**
	 * Get DAV repository folder
	 * 
	 * @param is
	 *            Information service from where to get repository instance
	 * @param uci
	 *            user context holding the connection credentials
	 * @throws ApplicationException
	 * @throws RemoteException
	 */
	public RepositoryInterface getDAVRepositoryFolder(InformationServiceInterface is,
			UserContextInterface uci) throws ApplicationException,
	RemoteException {
		startTimer(2, ">>>> getDAVRepositoryFolder(InformationServiceInterface is, MASessionInterface maSession)");

		RepositoryInterface ri = null;

		ri = getDAVRepositoryFolder(is, uci, null);

		if (ri == null) {
			throw new SecurityException("DAV login failed.....");
		}
		stopTimer(2, "<<<< getDAVRepositoryFolder(InformationServiceInterface is, MASessionInterface maSession)");

		return ri;
	}

	private void startTimer(String title) {
		//
		// Only provide timing if debug logging
		//
		if ((null != _log) && (_log.isDebugEnabled())) {
			_watch.reset();
			_watch.start();
			if (null != _log)
				_log.debug(title + _watch.toString());
		}
	}

	private void stopTimer(String title) {
		//
		// Only provide timing if debug logging
		//
		if ((null != _log) && (_log.isDebugEnabled())) {
			_watch.stop();
			if (null != _log)
				_log.debug(title + _watch.toString());
		}
	}

	private void startTimer(int i,
			String title) throws ApplicationException {

		if (null != _log) {
			//
			// Only provide stopwatch if debugging enabled
			//
			if (_log.isDebugEnabled()) {
				if ((i >= NUMBER_TIMERS) || (i < 0))
					throw new ApplicationException("Invalid Timer:"
							+ Integer.toString(i));
				// Reset and run the watch
				_watches[i].reset();
				_watches[i].start();
			}
			_log.debug(title);
		}
	}

	private void stopTimer(int i,
			String title) throws ApplicationException {

		if ((null != _log) && (_log.isDebugEnabled())) {
			if ((i >= NUMBER_TIMERS) || (i < 0))
				throw new ApplicationException("Invalid Timer:"
						+ Integer.toString(i));
			_watches[i].stop();
			_log.debug(title + _watches[i].toString());
		}
	}

	private void initializeTimers() {
		if ((null != _log) && (_log.isDebugEnabled())) {
			_watch = new StopWatch();
			_watches = new StopWatch[NUMBER_TIMERS];
			for (int i = 0; i < _watches.length; i++) {
				// Initialise all watches
				_watches[i] = new StopWatch();
			}
		}
	}

	public MAPO loadMAPOFromDav(String id,
			RepositoryInterface ri) throws ApplicationException {
		try {
			logDebugMessage(_mediumDetailLog, "In IODavUtil:loadMAPOFromDav for id = " + id);
			startTimer(">>>> loadMAPOFromDav(String id, RepositoryInterface ri)");

			//
			// Get the folder holding the object
			//

			FolderInterface fi = getFolderFromUUID(id, ri);
			MAPO mapo = null;

			//
			// Load the DAV content
			//
			CIContent ciContent = getItem(id, fi, ri);
			if (null == ciContent) {
				if (null != _log && _log.isWarnEnabled())
					_log.warn(
							"Unable to locate the DAV content for " + id);
				return null;
			}
			ContentInterface ci = ciContent.getContentInterface();
			if (ci == null) {
				if (null != _log && _log.isWarnEnabled())
					_log.warn(
							"Unable to locate the DAV content for " + id);
				return null;
			}

			ci.refresh();
			mapo = loadMAPOFromDavContent(ci);

			//
			// If the object was found in an old DAV location, remember that
			// folder so the old copy can be removed on the next save
			//
			if (ciContent.getLoadedFromOldDavLocation()) {
				mapo.setOldDavFolder(ciContent.getOldDavFolder());
			}

			stopTimer("<<<< loadMAPOFromDav(String id, RepositoryInterface ri)");

			return mapo;
		} catch (ServiceException e) {
			if (null != _log && _log.isErrorEnabled()) {
				_log.error("Unable to locate the DAV content for "
						+ id, e.fillInStackTrace());
				_log.error(e.getStackTrace());
			}
			throw new ApplicationException(e);
		} catch (IOException e) {
			if (null != _log && _log.isErrorEnabled()) {
				_log.error("Unable to locate the DAV content for "
						+ id);
				_log.error(e.getStackTrace());
			}
			throw new ApplicationException(e);
		}

	}

	private MAPO loadMAPOFromDavContent(ContentInterface ci) throws ApplicationException {
		try 
		{
			logDebugMessage(_mediumDetailLog, "In IODavUtil:loadMAPOFromDavContent");
			startTimer(">>>> loadMAPOFromDavContent(ContentInterface ci)");
			byte[] buf = ci.getContentAsBytes();
			InputStream is = new ByteArrayInputStream(buf);
			CIObjectInputStream ciis = null;
			try 
			{
				ciis = new CIObjectInputStream(is);
				MAPO mapo = (MAPO) ciis.readObjectOverride();

				stopTimer("<<<< loadMAPOFromDavContent(ContentInterface ci)");
				if ((null != _lowDetailLog) && (_lowDetailLog.isWarnEnabled()) && (ciis.getNeededClassOverride())) {
					_lowDetailLog.warn("loadMAPOFromDavContent: Needed to override at least one Class definition during load.");
				}

				return mapo;
			} 
			catch (Exception e) 
			{				
				// If we find a ClassNotFound or some other exception then revert back to the base
				// ObjectInputStream. Details go to the low detail log.
				if ((null != _lowDetailLog) && (_lowDetailLog.isErrorEnabled())) {
					StringBuilder builder = new StringBuilder(1024);
					builder.append("loadMAPOFromDavContent: Unable to use CIObjectInputStream, using standard ObjectInputStream\nlast class was: ");
					if (null == ciis)
						builder.append("Unknown (unable to instantiate)");
					else
						builder.append(ciis.getLastClass());
					// Log warning and exception trace
					_lowDetailLog.warn(builder.toString(), e);
				}
				// reset input stream and try regular load
				is = new ByteArrayInputStream(buf);
				ObjectInputStream iis = new ObjectInputStream(is);
				MAPO mapo = (MAPO) iis.readObject();
				stopTimer("<<<< loadMAPOFromDavContent(ContentInterface ci)");
				return mapo;
			}
		} catch (IOException e) {
			throw new ApplicationException(e);
		} catch (ClassNotFoundException e) {
			throw new ApplicationException(e);
		}
	}

	public MAPO loadMAPOFromByteContent(String id,
			byte[] buf) throws ApplicationException {
		try {
			logDebugMessage(_mediumDetailLog, "In IODavUtil:loadMAPOFromByteContent");
			startTimer(">>>> loadMAPOFromDavContent(ContentInterface ci)");
			InputStream is = new ByteArrayInputStream(buf);
			CIObjectInputStream ciis = null;
			try {
				ciis = new CIObjectInputStream(is);
				MAPO mapo = (MAPO) ciis.readObjectOverride();

				stopTimer("<<<< loadMAPOFromByteContent(ContentInterface ci)");
				if ((null != _lowDetailLog) && (_lowDetailLog.isWarnEnabled())
						&& (ciis.getNeededClassOverride())) {
					_lowDetailLog.warn(
							"loadMAPOFromByteContent: Needed to override at least one Class definition during load.");
				}

				return mapo;
			} catch (Exception e) {
				// If we find a ClassNotFound or some other exception then revert back to the base
				// ObjectInputStream. Details go to the low detail log.
				if ((null != _lowDetailLog) && (_lowDetailLog.isErrorEnabled())) {
					StringBuilder builder = new StringBuilder(1024);
					builder.append(
							"loadMAPOFromByteContent: Unable to use CIObjectInputStream, using standard ObjectInputStream\nlast class was: ");
					if (null == ciis)
						builder.append("Unknown (unable to instantiate)");
					else
						builder.append(ciis.getLastClass());
					// Log warning and exception trace
					_lowDetailLog.warn(builder.toString(), e);
				}
				// reset input stream and try regular load
				is = new ByteArrayInputStream(buf);
				ObjectInputStream iis = new ObjectInputStream(is);
				MAPO mapo = (MAPO) iis.readObject();
				stopTimer("<<<< loadMAPOFromByteContent(ContentInterface ci)");
				return mapo;
			}
		} catch (IOException e) {
			throw new ApplicationException(e);
		} catch (ClassNotFoundException e) {
			throw new ApplicationException(e);
		}
	}

	/**
	 * Get the specified folder from the DAV file system. Missing folders on
	 * the path are created.
	 */
	public FolderInterface getFolder(RepositoryInterface repository,
			FolderDO folder) throws ApplicationException {
		return (getFolder(repository, folder.getFullPathName()));
	}

	/**
	 * Get a folder, recursively creating any parent folders, with no check for
	 * the existence of subfolders
	 */
	private FolderInterface getFolder(RepositoryInterface repository,
			String path) throws ApplicationException {

		StringBuffer davPath = new StringBuffer(path.replace('\\', '/'));
		if ((davPath.length() > 0) && (davPath.charAt(davPath.length() - 1) == '/')) {
			davPath.setLength(davPath.length() - 1);
		}

		try {
			// get the folder specified in the path...
			// If not found, create all necessary folders on the path

			// getRootFolder can return a FolderInterface for a removed folder,
			// so an operation has to be performed on it to see if it is real.
			FolderInterface folder = repository.getRootFolder(davPath.toString());
			if (folder != null) {
				try {
					boolean alive = folder.isObjectAlive();
					if (alive == false) {
						folder = null;
					} else {
						// isObjectAlive can return true even for a removed folder,
						// so REFRESH the object to make sure it exists.
						folder.refresh();
					}
				} catch (Exception e) {
					folder = null;
				}
			}

			if (folder == null) {
				// the folder doesn't exist, recursively
				// climb up its path to create the missing folders
				int lastSlash = davPath.lastIndexOf("/");

				if (lastSlash == -1) {
					// you shouldn't be trying to create the root folder... 
					throw new ApplicationException("Required DAV folder doesn't exist:" + davPath);
				}

				// having found the parent folder, create the missing folder...
				FolderInterface parent = getFolder(repository, davPath.substring(0, lastSlash));
				folder = parent.makeSubfolder(davPath.substring(davPath.lastIndexOf("/") + 1));
				parent.update();

				// refresh the parent, could have been a stale cache, with other folders in it
				// from previous transactions
				parent.refresh();
			}
			return folder;
		} catch (ServiceException e) {
			throw new ApplicationException("ServiceException in IODavUtil:getFolder", e);
		} catch (RemoteException e) {
			throw new ApplicationException("RemoteException in IODavUtil:getFolder", e);
		}
	}

	/**
	 * Log a message at the Debug level with the prefix "IODavUtil: ". Log
	 * message will only be issued if debugging is enabled. Callers should not
	 * add their own prefix, as messages will be prepended with the
	 * "IODavUtil: " string.
	 */
	void logDebugMessage(Log log,
			String message) {
		if ((null != log) && (log.isDebugEnabled()))
			log.debug("IODavUtil: " + message);
	}

	/**
	 * Log a message at the Info level with the prefix "IODavUtil: ". Log
	 * message will only be issued if info logging is enabled. Callers should
	 * not add their own prefix, as messages will be prepended with the
	 * "IODavUtil: " string.
	 */
	void logInfoMessage(Log log,
			String message) {
		if ((null != log) && (log.isInfoEnabled()))
			log.info("IODavUtil: " + message);
	}

	/**
	 * Filter for searching software components by service name.
	 */
	private class ServiceFilter extends Filter implements FilterInterface {
		private static final long	serialVersionUID	= 1L;
		private static final int	BUFFER_INIT			= 128;

		private String				_serviceName;

		public ServiceFilter(String serviceName) {
			_serviceName = serviceName;
		}

		public String getOMRTemplate() {
			StringBuffer gtemplate = new StringBuffer(BUFFER_INIT);
			gtemplate.append("<TEMPLATES>");
			gtemplate.append(
				"<SoftwareComponent><SoftwareTrees/></SoftwareComponent><Tree><Members/></Tree><ServiceComponent><Properties/></ServiceComponent><Property><StoredConfiguration/></Property><TextStore StoredText=\"\"/>");
			gtemplate.append("</TEMPLATES>");
			return (gtemplate.toString());
		}

		public String getOMRType() {
			return "SoftwareComponent";
		}

		public String getType() {
			return null;
		}

		public String getXMLSelectString() {
			String baseSelect = component2Select(_component);
			StringBuffer buffer = new StringBuffer(BUFFER_INIT);
			String _id = _serviceName;

			if (_id != null || baseSelect.length() > 0) {
				buffer.append("<XMLSelect Search=\"*");
				if (_id != null) {
					buffer.append("[@Name='");
					buffer.append(XMLUtil.normalize(_id));
					buffer.append('\'');
					buffer.append(']');
				}
				buffer.append(" \"/>\n");
			}
			return (buffer.toString());
		}
	}

	/**
	 * This class helps getItem
	 */
	private class CIContent {
		private ContentInterface	_contentInterface		= null;
		private boolean				_loadedFromOldDavLocation	= false;
		private FolderDO			_oldDavFolder			= null;

		protected ContentInterface getContentInterface() {
			return _contentInterface;
		}

		protected void setContentInterface(ContentInterface contentInterface) {
			_contentInterface = contentInterface;
		}

		protected boolean getLoadedFromOldDavLocation() {
			return _loadedFromOldDavLocation;
		}

		protected void setLoadedFromOldDavLocation(boolean loadedFromOldDavLocation) {
			_loadedFromOldDavLocation = loadedFromOldDavLocation;
		}

		protected FolderDO getOldDavFolder() {
			return _oldDavFolder;
		}

		protected void setOldDavFolder(FolderDO oldDavFolder) {
			_oldDavFolder = oldDavFolder;
		}

	}

	private CIContent getItem(String id,
			FolderInterface fi,
			RepositoryInterface ri) throws ApplicationException,
	ServiceException, RemoteException {

		CIContent ciContent = new CIContent();
		ContentInterface ci = (ContentInterface) fi.getItem(id);
		if (null == ci) {
			//
			// Objects may be left in old locations. If the id doesn't
			// exist here, search DAV for an item with that display name.
			//
			FilterInterface filter = new Filter("{DAV:}displayname", 0, id);
			filter.setDAVScope(2);
			filter.setOMRFlags(512);
			filter.addProtocol("dav");

			List protocols = new ArrayList();
			protocols.add("dav");
			InformationServiceInterface info = CorePlatformServices.getInformationService();
			List results = info.searchProtocols(ri.getUserContext(), protocols, filter);

			if ((null == results) || (results.size() == 0))
				return null;

			MetadataInterface mi = null;
			for (int i = 0; i < results.size(); i++) {
				mi = (MetadataInterface) results.get(i);
				if (mi instanceof ContentInterface)
					break;
				mi = null;
			}

			if (null == mi)
				return null;

			//
			// Get the parent path of this object
			//
			String folder = mi.getParentPath(null);
			FolderDO folderDO = new FolderDO(folder);
			fi = getFolder(ri, folderDO);
			ci = (ContentInterface) fi.getItem(id);
			ciContent.setContentInterface(ci);
			ciContent.setLoadedFromOldDavLocation(true);
			ciContent.setOldDavFolder(folderDO);
			return ciContent;
		}
		//
		// Found in the expected folder
		//
		ciContent.setContentInterface(ci);
		ciContent.setLoadedFromOldDavLocation(false);
		return ciContent;

	}

	public static String sanitizeInformationMapURL(String url) {
		if (null == url)
			return url;

		PathUrl pathUrl = new PathUrl(url);
		pathUrl.setName(pathUrl.getName().toLowerCase());
		pathUrl.setPath(trimAndSanitizeURL(pathUrl.getPath()));
		pathUrl.setRootTree(trimAndSanitizeURL(pathUrl.getRootTree()));

		return pathUrl.toString().trim();
	}

	/**
	 * Load the DO based on id, content and associated properties
	 */
	public static BaseDO loadDO(final String id,
			final byte[] content,
			final String name,
			final String description)
			throws ApplicationException {
		if (null == content)
			return null;

		//
		// Build a MAPO from bytes
		//
		MAPO mapo = MAPO.newInstance(id, content);

		if (mapo.isContentNotFound())
			return null;

		//
		// Build a DO from the MAPO
		//
		Map migration = getMigrationMap();
		BaseDO DO = mapo.toDO(migration, false);

		//
		// Set the name and description
		//
		DO = IOPersistenceUtil.setNameAndDescription(DO, name, description);

		return DO;
	}

	public static Map getMigrationMap() {
		Map migration = new HashMap();
		migration.put(FieldInfoDO.class.getName(),
				MAMigrateFieldInfoDO.class);
		migration.put(SplitNodeLineItemDO.class.getName(),
				MAMigrateSplitNodeLineItemDO.class);
		migration.put(OptimizeDO.class.getName(),
				MAMigrateOptimizeDO.class);
		migration.put(OptimizeDO.class.getName(),
				MAMigrateOptimizeDO.class);
		migration.put(PropInfo.class.getName(),
				MAMigratePropInfo.class);
		migration.put(ExportFieldKeyDO.class.getName(),
				MAMigrateExportFieldKeyDO.class);
		migration.put(ExportDefinitionLineItemDO.class.getName(),
				MAMigrateExportDefinitionLineItemDO.class);
		migration.put(TreatmentDO.class.getName(),
				MAMigrateTreatmentDO.class);
		migration.put(CheckListItemDO.class.getName(),
				MAMigrateCheckListItemDO.class);
		migration.put(ExternalListRefDO.class.getName(),
				MAMigrateExternalListRefDO.class);
		migration.put(ExternalTreatmentsRefDO.class.getName(),
				MAMigrateExternalTreatmentsRefDO.class);
		migration.put(CalculatedItemDO.class.getName(),
				MAMigrateCalculatedItemDO.class);
		migration.put(IBVariableValueDO.class.getName(),
				MAMigrateIBVariableValueDO.class);
		migration.put(com.ralnoro.analytics.crm.flow.client.FlowDO.class.getName(), MAMigrateFlowDO.class);

		return migration;
	}

	private static String trimAndSanitizeURL(String path) {
		if (null != path) {
			// collapse repeated slashes and drop leading and trailing ones
			int slen = path.length();
			StringBuffer sb = new StringBuffer(slen);
			boolean inSlash = false;

			for (int i = 0; i < slen; i++) {
				char testChar = path.charAt(i);
				if ((testChar != '/') && (testChar != '\\')) {
					if (inSlash) {
						inSlash = false;
						// don't allow starting slash
						if (sb.length() > 0)
							sb.append('/');
					}
					sb.append(testChar);
				} else {
					inSlash = true;
				}
			}

			path = sb.toString();
		}

		return path;
	}

}
