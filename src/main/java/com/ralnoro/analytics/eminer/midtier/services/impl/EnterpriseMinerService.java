/*
 * Implements the Enterprise Miner mid-tier service operations: reading and saving a user's EM
 * preferences, listing logical workspace servers and grid availability from metadata, loading and
 * localizing component definitions, and checking whether mining results or projects exist. The
 * collaborating services are injected through setters. A null information service switches
 * preferences to a properties file in the user's home directory, and a null configuration service
 * makes component loading look in the home EMExt folder. Metadata and profile calls each resolve
 * the caller's user context from the current security context key through the session service.
 * Most failures are converted into EnterpriseMinerExceptionHolder through EMExceptionHelper.
 */
package com.ralnoro.analytics.eminer.midtier.services.impl;

import com.ralnoro.analytics.eminer.midtier.api.components.ComponentsUtility;
import com.ralnoro.analytics.eminer.midtier.api.preference.EMDefaultProfile;
import com.ralnoro.analytics.eminer.midtier.api.preference.EMPreferenceInterface;
import com.ralnoro.analytics.eminer.midtier.api.preference.EMUserProfile;
import com.ralnoro.analytics.eminer.midtier.client.EnterpriseMinerExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.EnterpriseMinerServiceInterface;
import com.ralnoro.analytics.eminer.midtier.client.common.EMPreferences;
import com.ralnoro.analytics.eminer.midtier.client.common.EnterpriseMinerServerStatus;
import com.ralnoro.analytics.eminer.midtier.client.common.ExistMiningProject;
import com.ralnoro.analytics.eminer.midtier.client.common.LogicalWorkspaceServerDTO;
import com.ralnoro.analytics.eminer.midtier.client.common.LogicalWorkspaceServers;
import com.ralnoro.analytics.eminer.midtier.client.common.MacroVariables;
import com.ralnoro.analytics.eminer.midtier.client.common.NameValueKey;
import com.ralnoro.analytics.eminer.midtier.client.common.NameValuePair;
import com.ralnoro.analytics.eminer.midtier.client.common.SASServerInformation;
import com.ralnoro.analytics.eminer.midtier.client.common.StringList;
import com.ralnoro.analytics.eminer.midtier.client.component.ComponentInfoDTO;
import com.ralnoro.analytics.eminer.midtier.client.component.ComponentMapWIP;
import com.ralnoro.analytics.eminer.midtier.client.component.ControlDTO;
import com.ralnoro.analytics.eminer.midtier.client.component.PropertyDescriptorDTO;
import com.ralnoro.analytics.eminer.midtier.client.component.PropertyGroupDTO;
import com.ralnoro.analytics.eminer.midtier.client.component.PropertySubGroupDTO;
import com.ralnoro.analytics.eminer.midtier.client.component.PropertyViewDTO;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningProjectPath;
import com.ralnoro.analytics.eminer.metadata.EMMiningResultInterface;
import com.ralnoro.analytics.eminer.util.ChainedResourceBundle;
import com.ralnoro.analytics.eminer.midtier.services.helper.EMExceptionHelper;
import com.ralnoro.analytics.eminer.midtier.services.helper.MiningProjectHelper;
import com.ralnoro.analytics.eminer.midtier.services.xml.EMSASServerInformationParser;
import com.ralnoro.analytics.eminer.webapp.SoftwareComponentPropertiesForSVCS;
import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.Extension;
import com.ralnoro.metadata.remote.LogicalServer;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.ServerContext;
import com.ralnoro.preferences.SASProfileInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.FilterComponent;
import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.information.UserFolderType;
import com.ralnoro.services.information.metadata.ExtensionInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.LogicalServerInterface;
import com.ralnoro.services.information.metadata.PropertyInterface;
import com.ralnoro.services.information.metadata.ServerInterface;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.session.SessionServiceInterface;
import com.ralnoro.services.user.ProfileInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.svcs.authentication.client.MissingIdentityForDomainException;
import com.ralnoro.svcs.authentication.client.SecurityContext;
import com.ralnoro.svcs.authentication.client.SecurityContextHolder;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;
import com.ralnoro.svcs.workspace.client.ConnectionExceptionHolder;
import com.ralnoro.svcs.workspace.client.GeneralServiceExceptionHolder;
import com.ralnoro.svcs.workspace.client.IllegalArgumentExceptionHolder;
import com.ralnoro.svcs.workspace.client.WorkspaceFactoryServiceInterface;
import com.ralnoro.svcs.workspace.client.types.SubmitLinesType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Keeps no per-call state besides the injected services, so each public method derives the
 * caller's session from the current security context on its own. The services must be set before
 * any method that uses them runs.
 */
public class EnterpriseMinerService implements EnterpriseMinerServiceInterface {

	/**
	 * Member variable for the logger
	 */
	Logger _logger = Logger.getLogger(EnterpriseMinerService.class);

	/**
	 * Member variable for the session service
	 */
	private SessionServiceInterface _sessionService;

	/**
	 * Member variable for the information service
	 */
	private InformationServiceInterface _informationService;

	/**
	 * Member variable for the configuration service
	 */
	private ConfigurationServiceInterface _configurationService = null;

	/**
	 * Member variable for the WorkspaceFactoryServiceInterface
	 */
	private WorkspaceFactoryServiceInterface _workspaceFactoryService;
	
	/**
	 * Command string given to a logical workspace server DTO when the servers behind it report
	 * different Command property values.
	 */
	private static final String defaultCommond ="!SASCMD -nosyntaxcheck -noasynchio -noobjectserver";

	/**
	 * Gets the <code>SessionServiceInterface</code> for this service
	 */
	public SessionServiceInterface getSessionService() {
		return _sessionService;
	}

	/**
	 * Sets the <code>SessionServiceInterface</code> for this service
	 */
	public void setSessionService(SessionServiceInterface service) {
		_sessionService = service;
	}

	/**
	 * Gets the <code>InformationServiceInterface</code> for this service
	 */
	public InformationServiceInterface getInformationService() {
		return _informationService;
	}

	/**
	 * Sets the <code>InformationServiceInterface</code> for this service
	 */
	public void setInformationService(
			InformationServiceInterface informationService) {
		_informationService = informationService;
	}

	/**
	 * Sets the <code>ConfigurationServiceInterface</code> for this service
	 */
	public void setConfigurationService(
			ConfigurationServiceInterface configurationService) {
		_configurationService = configurationService;
	}

	/**
	 * Sets the <code>WorkspaceFactoryServiceInterface</code> for this service
	 */
	public void setWorkspaceFactoryService(
			WorkspaceFactoryServiceInterface factoryService) {
		_workspaceFactoryService = factoryService;
	}

	public EnterpriseMinerServerStatus validateServer(String serverName)
			throws EnterpriseMinerExceptionHolder {
		MiningSASWorkspace sas = new MiningSASWorkspace(false);
		EnterpriseMinerServerStatus status = new EnterpriseMinerServerStatus();
		// Status starts false and becomes true only after init and the logging switch both return
		// without throwing. Every failure is thrown rather than returned, so a status that reaches
		// the caller is always true.
		status.setStatus(false);
		try {
			sas.init(this._workspaceFactoryService, serverName, null);
			// log server SAS code
			sas.setServerSASLogging(true);
			status.setStatus(true);
		} catch (MissingIdentityForDomainException e) {
			e.printStackTrace();
			throw EMExceptionHelper.getMissingIdentityException(e,
					serverName);
		} catch (Exception ex) {
			throw EMExceptionHelper.getEnterpriseMinerException(ex
					.getMessage(), "ServiceException");
		} finally {
			// Closing runs on success and failure alike. An exception thrown from a finally block
			// replaces any pending one, so a close failure hides an init failure and also stops a
			// successful status from being returned.
			if (sas != null) {
				try {
					sas.close();
				} catch (Exception ex) {
					throw EMExceptionHelper.getEnterpriseMinerException(ex
							.getMessage(), "ServiceException");
				}
			}
		}
		return status;
	}

	public EMPreferences getEMPreferences() throws EnterpriseMinerExceptionHolder {
		try {
			// A null information service selects local mode: preferences come from a properties
			// file in the user's home directory, seeded from the built-in defaults when that file
			// is absent.
			if (this._informationService == null) {
				// Special case for SCaleDown mode
				// we temporarily use the user.home to handle this case
				_logger.debug("get defaultPreferences for scaledown");
				EMDefaultProfile profile =  new EMDefaultProfile();
				return getEMLocalPreference(profile.getEMDefaultPreferences());
			} else {
				// Otherwise preferences are read from the caller's SAS user profile through
				// getEMProfile, which needs the session service and a current security context.
				EMPreferenceInterface emPref = getEMProfile();
				return emPref.getEMPreferences();
			}
		} catch (RemoteException e) {
			_logger.warn(e.getMessage());
			throw EMExceptionHelper.getEnterpriseMinerException(e
					.getMessage(), "RemoteException");
		} catch (ServiceException e) {
			_logger.warn(e.getMessage());
			throw EMExceptionHelper.getEnterpriseMinerException(e
					.getMessage(), "ServiceException");
		}
	}

	public void setEMPreferences(EMPreferences emPreferences)
			throws EnterpriseMinerExceptionHolder {
		try {
			// Same mode switch as getEMPreferences. In local mode an IllegalStateException from
			// the file write is converted by the last catch below.
			if (this._informationService == null) {
				// scaledown mode which we temporarily handle it 
				// by putting the user preference in the user.home directory 
				setEMLocalPreferences(emPreferences);
			} else {
				EMPreferenceInterface emPref = getEMProfile();
				List<NameValuePair> prefList = emPreferences.getEMPreference();
				// Pairs are applied in list order, and persist is called once after all of them;
				// an empty list still calls persist.
				for (NameValuePair nv : prefList) {
					_logger.debug("EnterpriseMinerService setEMPreferences name-value : "+nv.getName()+"-"+nv.getValue());
					emPref.modifyEMPreference(nv.getName(), nv.getValue());
				}
				emPref.persist();
			}
		} catch (RemoteException e) {
			_logger.warn(e.getMessage());
			throw EMExceptionHelper.getEnterpriseMinerException(e
					.getMessage(), "RemoteException");
		} catch (ServiceException e) {
			_logger.warn(e.getMessage());
			throw EMExceptionHelper.getEnterpriseMinerException(e
					.getMessage(), "ServiceException");
		} catch (IllegalStateException e) {
			_logger.warn(e.getMessage());
			throw EMExceptionHelper.getEnterpriseMinerException(e
					.getMessage(), "IllegalStateException");
		}
	}

	private EMPreferenceInterface getEMProfile() 
		throws RemoteException, ServiceException {
		// Fixed preference name under which the EM settings are kept inside the SAS profile.
		String preferenceName = "EnterpriseMiner12.1";
		_logger.debug("Enterprise Miner preferenceName : " + preferenceName);

		// Resolves the user through the chain security context key, session context, user context,
		// profile, then the sub-profile named "SAS", which is cast to SASProfileInterface.
		SecurityContext secContext = SecurityContextHolder
				.getSecurityContext();
		SessionContextInterface sessionContext = this._sessionService
				.getSessionContext(secContext.getKey());
		UserContextInterface uci = sessionContext.getUserContext();
		ProfileInterface profUser = uci.getProfile();
		SASProfileInterface sasProfile = (SASProfileInterface) profUser
				.getProfile("SAS");
		EMPreferenceInterface emPref = new EMUserProfile(sasProfile,
				preferenceName);
		return emPref;
	}
	
	private EMPreferences getEMLocalPreference(EMPreferences pref) {
		// The path is user.home followed by "/emuser.properties", the same path
		// setEMLocalPreferences writes.
		String userhomedir = System.getProperty("user.home");
		String filename = "emuser.properties";
		File file = new File(userhomedir + "/" + filename);
		EMPreferences emPref = new EMPreferences();
		List<NameValuePair> prefList = emPref.getEMPreference();
		_logger.debug("user preference file : " + userhomedir + "/" + filename);
		Properties properties = new Properties();
		// When the file exists, every key in it becomes a name/value pair in a fresh
		// EMPreferences. Properties iterates in hash order, so the list order need not match the
		// file's line order. Example: a file holding a=1 and b=2 yields the two pairs a/1 and b/2.
		if (file.exists()) {
			_logger.info("Scaledown user preference file exist");
			FileInputStream in = null;
			try {
				in = new FileInputStream(userhomedir + "/" + filename);
				properties.load(in);
				Iterator it = properties.keySet().iterator();
				while (it.hasNext()) {
					String key = (String) it.next();
					String value = properties.getProperty(key);
					NameValuePair nv = new NameValuePair();
					nv.setName(key);
					nv.setValue(value);
					prefList.add(nv);
				}
			} catch (Exception e) {
				e.printStackTrace();
				_logger.warn(e.getMessage(), e);
				// set the defaultPreference
				emPref = pref;
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						_logger.warn(e.getMessage(), e);
					}
				}
			}
		} else {
			// default value
			_logger.debug("Scaledown user preference file did not exist");
			// With no file yet, the defaults are written out so that later reads and
			// setEMLocalPreferences find a file. A failed write is only logged, and the defaults
			// are still returned.
			for (NameValuePair nv : pref.getEMPreference()) {
				properties.put(nv.getName(), nv.getValue());
			}
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(userhomedir + "/" + filename);
				properties.store(out, null);
			} catch (Exception e) {
				_logger.warn(e.getMessage(), e);
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						_logger.warn(e.getMessage(), e);
					}
				}
			}
			emPref = pref;
		}
		return emPref;
	}
	
	/**
	 * Writes only when the file already exists; otherwise the call returns without storing
	 * anything. The file's contents are replaced by exactly the passed pairs, so keys absent from
	 * the list are dropped from it.
	 */
	private void setEMLocalPreferences(EMPreferences pref) {
		String userhomedir = System.getProperty("user.home");
		String filename = "emuser.properties";
		File file = new File(userhomedir + "/" + filename);
		_logger.info("user preference file : "+userhomedir + "/" + filename);
		Properties properties = new Properties();
		if (file.exists()) {
			for (NameValuePair nv : pref.getEMPreference()) {
				properties.put(nv.getName(), nv.getValue());
			}
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(userhomedir + "/" + filename);
				properties.store(out, null);
			} catch (Exception e) {
				_logger.warn(e.getMessage(), e);
				// Converted into an IllegalStateException, which setEMPreferences turns into an
				// EnterpriseMinerExceptionHolder; errors on close are ignored.
				throw new IllegalStateException(e.getMessage(), e);
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (Exception e) {

					}
				}
			}

		}
	}

	/**
	 * This service will help the client to check whether grid is available.
	 * 
	 * @throws EnterpriseMinerExceptionHolder
	 */
	public boolean isGridAvailable()
		throws EnterpriseMinerExceptionHolder {
		// Availability is reported as false both when nothing matches and when any lookup step
		// inside the try throws, so this method never throws the declared exception itself.
		boolean available = false;
		SecurityContext secContext = SecurityContextHolder
				.getSecurityContext();
		try {
			SessionContextInterface sessionContext = this._sessionService
					.getSessionContext(secContext.getKey());
			UserContextInterface uci = sessionContext.getUserContext();
			String classId = "D7E796B4-654C-4AB3-B690-657EE79309FB";
			List results = _informationService.search(uci, new Filter(
					"ClassIdentifier", 0, classId));
			if (results.size() > 0) {
				// The loop stops at the first logical server that has at least one server
				// attached, and results of other types are skipped. Example: results [logical
				// server with 0 servers, logical server with 2 servers] give true on the second
				// entry.
				for (int j = 0; !available && j < results.size(); j++) {
					Object o = results.get(j);
					if (o instanceof LogicalServerInterface) {
						LogicalServerInterface lserver = (LogicalServerInterface) o;
						if (lserver.getServers().size() > 0) {
							available = true;
						}
					}
				}
			}
		} catch (Exception ex) {
			_logger.warn(ex.getMessage());
			available = false;
		}
		return available;
	}

	/**
	 * This service will help the client to retrieve the LogicalWorkspace Server
	 * information.
	 * 
	 * @return The LogicalWorkspaceServers that are available in the repository.
	 * 
	 * @throws EnterpriseMinerExceptionHolder
	 */
	public LogicalWorkspaceServers getLogicalWorkspaceServers() 
		throws EnterpriseMinerExceptionHolder {
		try {
			SecurityContext secContext = SecurityContextHolder
					.getSecurityContext();
			SessionContextInterface sessionContext = this._sessionService
					.getSessionContext(secContext.getKey());
			UserContextInterface uci = sessionContext.getUserContext();
			LogicalServerInterface lserver = null;
			String classId = "440196D4-90F0-11D0-9F41-00A024BB830C";
			// Searches first by type "LogicalServer". Only when that finds nothing does the second
			// search, by the fixed class identifier, run.
			List results = this._informationService.search(uci, new Filter(
					"Type", 0, "LogicalServer"));
			if (results.size() < 1) {
				results = this._informationService.search(uci, new Filter(
						"ClassIdentifier", 0, classId));
			}
			LogicalWorkspaceServers lwServers = new LogicalWorkspaceServers();
			List<LogicalWorkspaceServerDTO> serverList = lwServers
					.getLogicalWorkspaceServer();
			if (results.size() > 0) {
				for (int i = 0; i < results.size(); i++) {
					// Each logical server result becomes one DTO carrying its repository id, name,
					// host/port pairs, command, extension attributes and server context; results
					// of other types are skipped.
					if (results.get(i) instanceof LogicalServerInterface) {
						lserver = (LogicalServerInterface) results.get(i);

						LogicalWorkspaceServerDTO serverDTO = new LogicalWorkspaceServerDTO();
						serverDTO.setId(lserver.getReposId());
						serverDTO.setName(lserver.getName());

						// get clustered host and port info
						List<NameValuePair> hosts = serverDTO.getHostPorts();
						if (hosts == null) {
							hosts = new ArrayList<NameValuePair>();
						}
						List<NameValuePair> extAttributes = serverDTO
								.getExtendedAttributes();
						if (extAttributes == null) {
							extAttributes = new ArrayList<NameValuePair>();
						}
						// get server command: use the command shared by all
						// hosts, or the default SAS command if they differ
						String command = null;
						boolean misMatch = false;
						List servers = lserver.getServers();
						// Every server contributes its host name with its TCP port as a string.
						// Example: a server on host "h1" at port 8591 adds the pair h1/"8591".
						for (int j = 0; j < servers.size(); j++) {
							ServerInterface server = (ServerInterface) servers.get(j);
							String hostName = server.getHost();
							int port = server.getTcpPort();
							NameValuePair nv = new NameValuePair();
							nv.setName(hostName);
							nv.setValue(port + "");
							hosts.add(nv);

							List props = server.getProperties();
							// The first Command value seen becomes the candidate, and any later
							// different value sets misMatch. After that, property scanning stops
							// for the remaining servers, while their host pairs are still added.
							// Example: values "A","A" give command "A"; values "A","B" give
							// defaultCommond.
							for (int k = 0; k < props.size() && !misMatch; k++) {
								PropertyInterface p = (PropertyInterface) props
										.get(k);
								if (p.getKey().equals("Command")) {
									String value = p.getValue();
									if (command == null) {
										command = value;
									} else {
										misMatch = !command.equals(value);
									}
								}
							}
						}
						// If no server has a Command property, command is still null here and the
						// DTO's command is set to null.
						if (!misMatch) {
							serverDTO.setCommand(command);
						} else {
							serverDTO.setCommand(defaultCommond);
						}

						// get server extended attributes
						List exts = lserver.getExtensions();
						// Each metadata extension becomes an attribute pair of its name and value,
						// read from the underlying repository Extension entity.
						for (int j = 0; j < exts.size(); j++) {
							ExtensionInterface ext = (ExtensionInterface) exts
									.get(j);
							Extension extension = (Extension) ext
									.getRepositoryEntity();
							String name = extension.getName();
							String value = extension.getValue();
							NameValuePair nv = new NameValuePair();
							nv.setName(name);
							nv.setValue(value);
							extAttributes.add(nv);
						}
						LogicalServer lgsrv = (LogicalServer) lserver
								.getRepositoryEntity();
						AssociationList alist = lgsrv.getUsedByComponents();
						String serverContextId = "";
						String serverContextName = "";
						// Only the first ServerContext among the components using this logical
						// server is recorded; with none, the id and name stay empty strings.
						for (int j = 0; j < alist.size(); j++) {
							Object o = alist.get(j);
							if (o instanceof ServerContext) {
								ServerContext ctx = (ServerContext) o;
								serverContextId = ctx.getId();
								serverContextName = ctx.getName();
								break;
							}
						}
						serverDTO.setServerContextId(serverContextId);
						serverDTO.setServerContextName(serverContextName);

						_logger.info("logical workspace server name : "
								+ lserver.getName());
						serverList.add(serverDTO);
					}
				}
			}
			return lwServers;

		} catch (MdException e) {
			_logger.warn(e.getMessage());
			throw EMExceptionHelper.getEnterpriseMinerException(e
					.getMessage(), "MdException");
		} catch (IllegalStateException e) {
			_logger.warn(e.getMessage());
			throw EMExceptionHelper.getEnterpriseMinerException(e
					.getMessage(), "IllegalArgumentException");
		} catch (RemoteException e) {
			_logger.warn(e.getMessage());
			throw EMExceptionHelper.getEnterpriseMinerException(e
					.getMessage(), "RemoteException");
		} catch (ServiceException e) {
			_logger.warn(e.getMessage());
			throw EMExceptionHelper.getEnterpriseMinerException(e
					.getMessage(), "ServiceException");
		}
	}

	/**
	 * get the Enterprise Miner component definitions
	 * 
	 * @param folderName
	 *            - in which folder we will look up for the extension EM
	 *            component definitions
	 * @return EM Components Map, or null if the components could not be loaded
	 * @throws EnterpriseMinerExceptionHolder
	 */
	public ComponentMapWIP getEMComponents(String folderName)
					throws EnterpriseMinerExceptionHolder {
		// This service does not require client session but it will just return
		// the static component files loaded from the ext directory in the
		// middle tier home

		String componentLocation = "/components";
		String extPropertiesLocation = "/extProperties";
		// Stays null unless a non-empty extension folder is found; a null value is still handed to
		// ComponentsUtility below.
		String extComponentsLocation = null;
		
		// An explicit folder is trimmed. Blank input, a non-directory or an empty directory each
		// reset it to null so the fallback below runs. Example: " /opt/ext " holding two files
		// becomes "/opt/ext".
		if (folderName != null) {
			folderName = folderName.trim();
			if (folderName.isEmpty()) {
				folderName = null;
			} else {
				_logger.info("Looking for extension components in "+folderName);
				File dir = new File(folderName);
				if (dir.isDirectory() && (dir.listFiles().length > 0)) {
					extComponentsLocation = folderName;
				} else {
					folderName = null;
				}
			}
		}

		// Without a configuration service, the EMExt folder in the user's home is tried; otherwise
		// the folder named by the dminemid.components.extra.dir option is tried. The fallback is
		// used only if it exists and lists at least one entry.
		if (folderName == null) {
			if (_configurationService == null) {
				// scaleDown from current user directory
				// it is the user home EMExt directory
				folderName = System.getProperty("user.home") + "/" + "EMExt";
			} else {
				// scaleup from WEB-INF directory
				SoftwareComponentPropertiesForSVCS componentProp = new SoftwareComponentPropertiesForSVCS();
				folderName = componentProp.getOptions().getProperty(
						"dminemid.components.extra.dir");
			}
			
			_logger.info("Looking for extension components in "+folderName);
			if (folderName != null) {
				folderName = folderName.trim();
				if (!folderName.isEmpty()) {
					File dir = new File(folderName);
					if (dir.exists() && (dir.listFiles().length > 0)) {
						extComponentsLocation = folderName;
					} 
				}
			}
		}
		
		_logger.info("EM ext components location : " + extComponentsLocation);
		// The three paths are static settings on ComponentsUtility, so setting them and building
		// the map happen under one lock on the class. This keeps another call through this method
		// from swapping the paths in between.
		synchronized (ComponentsUtility.class) {
			ComponentsUtility.setSASComponentsPath(componentLocation);
			ComponentsUtility.setSASExtPropertiesPath(extPropertiesLocation);
			ComponentsUtility.setSASExtComponentsPath(extComponentsLocation); 
			try {
				ComponentsUtility util = new ComponentsUtility();
				ComponentMapWIP components = util.getComponentMap();
				_logger.info("get components : " + components.getComponents().size());
				return components;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * This service will help the client to retrieve the Enterprise Miner
	 * Component Details based on the language locale.
	 * 
	 * @param folderName
	 *            - in which folder we will look up for the extension EM
	 *            component definitions.
	 * @param languageCode
	 *            - The language code used to define the picked locale for localizing 
     * 			  the EM component definitions. 
	 * @return EM Components Map
	 * @throws EnterpriseMinerExceptionHolder
	 */
	public ComponentMapWIP getEMComponentsWithLocaleApplied(String folderName, String languageCode) throws EnterpriseMinerExceptionHolder {
		_logger.info("The passed in localeName is: "+languageCode);
		Locale locale = null;
		// Components are loaded first. The locale is then taken from the language code, or from
		// the JVM default when the code is null or blank. Example: "fr" gives new Locale("fr").
		ComponentMapWIP componentsWIP = getEMComponents(folderName);
		
		if (languageCode != null && !"".equals(languageCode.trim())) {
     		locale = new Locale(languageCode);
		}else {
			locale = Locale.getDefault();
		}
     		
		// Localization is skipped when loading returned null, so null passes straight through to
		// the caller.
		if (componentsWIP != null) {
			applyResources(componentsWIP, locale);
		}
 		return componentsWIP;
		
	}
	
	private void applyResources(ComponentMapWIP componentsWIP, Locale locale) {
		// Both the component list and the extension property list are localized, each DTO in
		// place.
		List<ComponentInfoDTO> components = componentsWIP.getComponents();
		List<ComponentInfoDTO> extProps = componentsWIP.getExtProperties();
		
		for (ComponentInfoDTO dto: components) {
			applyResources(dto, locale);
		}
		
		for (ComponentInfoDTO dto: extProps) {
			applyResources(dto, locale);
		}
	}
	
	private void applyResources(ComponentInfoDTO dto, Locale locale) {
		String resourceName = dto.getResourceName();
		// Two bundles are built: one for the requested locale, used for the display name and
		// description, and a US one used only for the English display name.
		ResourceBundle resourceBundle = createResourceBundle(resourceName, locale);
		ResourceBundle resourceBundleEng = createResourceBundle(resourceName, Locale.US);
		
		// The display name key and the description field are read as bundle keys and overwritten
		// with the looked-up text, so afterwards the DTO holds text, not keys. A key found in no
		// bundle makes getString throw MissingResourceException.
		dto.setDisplayName(resourceBundle.getString(dto.getDisplayNameKey()));
		dto.setDisplayNameEng(resourceBundleEng.getString(dto.getDisplayNameKey()));		
		dto.setDescription(resourceBundle.getString(dto.getDescription()));

		// Descriptors and views receive the requested-locale bundle, not the US one.
		for (PropertyDescriptorDTO pdDto: dto.getPropertyDescriptors()) {
			applyResources(pdDto, resourceBundle, locale);
		}

		for (PropertyViewDTO pvDto: dto.getPropertyViews()) {
			applyResources(pvDto, resourceBundle, locale);
		}
	}
	
	private void applyResources(PropertyDescriptorDTO dto, ResourceBundle rb, Locale locale) {
		String resourceName = dto.getResourceName();
		// A descriptor with its own resource name gets that bundle chained with the parent's;
		// otherwise it uses the parent bundle unchanged.
		ResourceBundle resourceBundle = createResourceBundle(rb, resourceName, locale);
		
		dto.setDisplayName(resourceBundle.getString(dto.getDisplayName()));
		dto.setDescription(resourceBundle.getString(dto.getDescription()));

		ControlDTO cDto = dto.getControl();
		// Choices of the attached control are translated with the descriptor's resulting bundle.
		if (cDto != null) {
			applyResource(cDto, resourceBundle, locale);
		}
	}
	
	private void applyResource(ControlDTO dto, ResourceBundle rb, Locale locale) {
		// Only each choice value is treated as a key and replaced; choice names are left as they
		// are.
		for (NameValuePair nvp: dto.getChoices()) {
			nvp.setValue(rb.getString(nvp.getValue()));
		}
	}
	
	private void applyResources(PropertyViewDTO dto, ResourceBundle rb, Locale locale) {
		String resourceName = dto.getResourceName();
		// A view's own bundle is used for its texts, its descriptors and its groups.
		ResourceBundle resourceBundle = createResourceBundle(rb, resourceName, locale); 
		
		dto.setDisplayName(resourceBundle.getString(dto.getDisplayName()));
		dto.setDescription(resourceBundle.getString(dto.getDescription()));

		for (PropertyDescriptorDTO pdDto: dto.getPropertyDescriptor()) {
			applyResources(pdDto, resourceBundle, locale);
		}

		for (PropertyGroupDTO pgDto: dto.getPropertyGroup()) {
			applyResources(pgDto, resourceBundle, locale);
		}

		// Subgroups receive the incoming bundle rb instead of this view's bundle, so a resource
		// name set on the view does not reach them.
		for (PropertySubGroupDTO psgDto: dto.getPropertySubGroup()) {
			applyResources(psgDto, rb, locale);
		}
	}
	
	private void applyResources(PropertyGroupDTO dto, ResourceBundle rb, Locale locale) {
		String resourceName = dto.getResourceName();
		// Groups and subgroups can nest inside each other. Each level chains its own resource
		// name, if any, over the bundle it was given.
		ResourceBundle resourceBundle = createResourceBundle(rb, resourceName, locale);
		
		dto.setDisplayName(resourceBundle.getString(dto.getDisplayName()));
		dto.setDescription(resourceBundle.getString(dto.getDescription()));

		for (PropertyDescriptorDTO pdDto: dto.getPropertyDescriptor()) {
			applyResources(pdDto, resourceBundle, locale);
		}

		// As in views, nested subgroups get the incoming bundle rb, not the group's own.
		for (PropertySubGroupDTO psgDto: dto.getPropertySubGroup()) {
			applyResources(psgDto, rb, locale);
		}
	}
	
	private void applyResources(PropertySubGroupDTO dto, ResourceBundle rb, Locale locale) {
		String resourceName = dto.getResourceName();
		ResourceBundle resourceBundle = createResourceBundle(rb, resourceName, locale);
		
		dto.setDisplayName(resourceBundle.getString(dto.getDisplayName()));
		dto.setDescription(resourceBundle.getString(dto.getDescription()));

		for (PropertyDescriptorDTO pdDto: dto.getPropertyDescriptor()) {
			applyResources(pdDto, resourceBundle, locale);
		}

		// Nested groups likewise get rb, so the subgroup's own resource name applies only to its
		// own texts and its descriptors.
		for (PropertyGroupDTO pgDto: dto.getPropertyGroup()) {
			applyResources(pgDto, rb, locale);
		}
	}
	
	private ResourceBundle createResourceBundle(String resourceName, Locale locale) {
		ResourceBundle resBundle=null;
		
		try {
			// A non-blank name chains the two shared property bundles with the named one. Names
			// containing "tminer" after the first character also chain the tminer visuals bundle.
			// Example: "com.ralnoro.analytics.tminer.X" takes the four-bundle branch, while a name
			// starting with "tminer" takes the three-bundle branch.
			if (resourceName!=null && !"".equals(resourceName.trim())) {
				if (resourceName.indexOf("tminer") > 0) {
					resBundle = new ChainedResourceBundle(new ResourceBundle[]{
							ResourceBundle.getBundle("com.ralnoro.analytics.eminer.PropertyBundle", locale),
							ResourceBundle.getBundle("com.ralnoro.analytics.eminer.components.PropertyBundle", locale),
							ResourceBundle.getBundle("com.ralnoro.analytics.tminer.visuals.PropertyBundle", locale),
							ResourceBundle.getBundle(resourceName, locale)
					}, true);				
					
				} else {
					resBundle = new ChainedResourceBundle(new ResourceBundle[]{
							ResourceBundle.getBundle("com.ralnoro.analytics.eminer.PropertyBundle", locale),
							ResourceBundle.getBundle("com.ralnoro.analytics.eminer.components.PropertyBundle", locale),
							ResourceBundle.getBundle(resourceName, locale)
					}, true);
				}
				
			} else {
				// A null or blank name uses the base property bundle alone.
				resBundle = new ChainedResourceBundle(new ResourceBundle[]{
						ResourceBundle.getBundle("com.ralnoro.analytics.eminer.PropertyBundle", locale),					
				}, true);
			}
		} catch (Exception t) {
			// Any failure while loading, such as a named bundle that cannot be found, falls back
			// to the base bundle alone. If the base bundle itself cannot be loaded, that exception
			// propagates from here.
			resBundle = new ChainedResourceBundle(new ResourceBundle[]{
					ResourceBundle.getBundle("com.ralnoro.analytics.eminer.PropertyBundle", locale),					
			}, true);
		}
		return resBundle;
	}

	private ResourceBundle createResourceBundle(ResourceBundle rb, String resourceName, Locale locale) {
		// The named bundle is placed ahead of the parent bundle in the chain; a blank name or a
		// load failure returns the parent bundle itself.
		if (resourceName!=null && !"".equals(resourceName.trim())) {
			// fall back to the parent bundle if the named bundle cannot be loaded
			try {
				ResourceBundle resourceBundle = new ChainedResourceBundle(new ResourceBundle[]{
						ResourceBundle.getBundle(resourceName, locale),					
						rb
				}, true);
				return resourceBundle;
			} catch (Exception e) {						
				return rb;
			}
		}
		return rb;
	}

	/**
	 * Refreshing the stored components is not supported; always returns null.
	 */

	public ComponentMapWIP refreshEMComponents()
			throws EnterpriseMinerExceptionHolder {
		return null;
	}

	/**
	 * Get the User Home SAS Folder.
	 */
	public String getUserHomeSASFolder(String userName)
			throws EnterpriseMinerExceptionHolder {
		try {
			SecurityContext secContext = SecurityContextHolder
					.getSecurityContext();
			SessionContextInterface sessionContext = this._sessionService
					.getSessionContext(secContext.getKey());
			UserContextInterface uci = sessionContext.getUserContext();

			// Looks up the MYFOLDER home folder of the passed userName through the auth server of
			// the caller's user context and returns its display path. The userName argument, not
			// the caller, decides whose folder is read.
			FolderInterface folder = uci.getAuthServer().getHomeFolder(
							userName, UserFolderType.MYFOLDER, null);
			String myFolderPath = folder.getPathUrl().getDisplayPath();

			_logger.info("getUserHomeSASFolder myfolder path : "
					+ myFolderPath);
			return myFolderPath;
		} catch (RemoteException e) {
			_logger.warn(e.getMessage());
			throw EMExceptionHelper.getEnterpriseMinerException(e
					.getMessage(), "RemoteException");
		} catch (ServiceException e) {
			_logger.warn(e.getMessage());
			throw EMExceptionHelper.getEnterpriseMinerException(e
					.getMessage(), "ServiceException");
		}
	}

	/**
	 * Check to see if the Mining Result has existed with the same name and in
	 * the same path
	 */

	public boolean isExistMiningResult(String name, String path)
			throws EnterpriseMinerExceptionHolder {
		boolean exist = false;
		try {
			SecurityContext secContext = SecurityContextHolder
					.getSecurityContext();
			SessionContextInterface sessionContext = this._sessionService
					.getSessionContext(secContext.getKey());
			UserContextInterface uci = sessionContext.getUserContext();
			// The metadata search is narrowed by type MiningResult and a Name filter component,
			// and each hit is checked again below.
			Filter filter = new Filter();
			FilterComponent fc1 = new FilterComponent("Name", 0,
					name);
			filter.setFilterComponent(fc1);
			filter.setType("MiningResult");
			List mrs = _informationService.search(uci, filter);
			if (mrs != null && mrs.size() > 0) {
				for (int i = 0; i < mrs.size(); i++) {
					// Every hit is cast to EMMiningResultInterface, so a hit of another type ends
					// in a ClassCastException instead of being skipped.
					EMMiningResultInterface mr = (EMMiningResultInterface) mrs
							.get(i);
					String displayPath = mr.getPathUrl().getDisplayPath();
					String resultName = mr.getName();
					_logger
							.info("isExistMiningResult path from MR : "
									+ displayPath + " and the path look for : "
									+ path);
					// A match needs the display path to start with the given path and the name to
					// match ignoring case. Example: name "Model1" with path "/Shared/Results"
					// matches a result named "model1" at "/Shared/Results/Model1". Because this is
					// a prefix test, path "/Shared/Res" matches it as well.
					if (displayPath.startsWith(path) && name.equalsIgnoreCase(resultName)) {
						exist = true;
						break;
					}
				}
			}
		} catch (RemoteException e) {
			_logger.warn(e.getMessage());
			throw EMExceptionHelper.getEnterpriseMinerException(e
					.getMessage(), "RemoteException");
		} catch (ServiceException e) {
			_logger.warn(e.getMessage());
			throw EMExceptionHelper.getEnterpriseMinerException(e
					.getMessage(), "ServiceException");
		}
		return exist;
	}
	
	public ExistMiningProject isExistMiningProject(MiningProjectPath projectPath) throws EnterpriseMinerExceptionHolder{
		// Values returned when the checks find nothing else: not existing, separator "/".
		ExistMiningProject existMP = new ExistMiningProject();
		existMP.setExist(false);
		existMP.setSeparator("/");
		
    	MiningSASWorkspace sas = null;
    	_logger.debug("workspace name : " + projectPath.getWorkspaceName());
        try {
        	// The workspace's server-side logging follows the flag on the project path.
        	sas = new MiningSASWorkspace(projectPath.isServerSASLogging());
        	sas.init(this._workspaceFactoryService, projectPath.getWorkspaceName(), null);
        	
        	SubmitLinesType submitLines = new SubmitLinesType();
        	// In the first submission, the helper fills in code for the project path, and
        	// EM_PROJECT_EXIST is the only macro variable requested back. Only a value of "Y", in
        	// any case, marks the project as existing.
        	MiningProjectHelper.prepareSubmitIsExistProject(submitLines, projectPath);
        	StringList sl = new StringList();
        	sl.getItem().add("EM_PROJECT_EXIST");
        	MacroVariables returnVariables = sas.submitSASCode(submitLines, null, sl);
        	String mv = EMExceptionHelper.getEMMacroVariable(returnVariables,
			"EM_PROJECT_EXIST");
        	if (mv != null && "Y".equalsIgnoreCase(mv)) {
        		existMP.setExist(true);
        	}
        	// A second submission runs, then projectServerInfo.xml is read from the work area as
        	// UTF-8 and parsed; the first SEPARATOR entry replaces the default separator. A
        	// failure in this step throws even though existence was already determined.
        	submitLines = new SubmitLinesType();
    		MiningProjectHelper.prepareSubmitGetServerInfo(submitLines);
    		sas.submitSASCode(submitLines);
    		
    		StringBuffer buffer = sas.readWorkFile(
    				"projectServerInfo.xml", "/", "UTF-8");
    		EMSASServerInformationParser parser = new EMSASServerInformationParser();
    		SASServerInformation serverInfo = parser.parse(buffer);
    		Iterator serverInfoIt = serverInfo.getServerInformation().iterator();
        	while (serverInfoIt.hasNext()) {
        		NameValueKey nvk = (NameValueKey) serverInfoIt.next();
        		if ("SEPARATOR".equalsIgnoreCase(nvk.getName())) {
        			existMP.setSeparator(nvk.getValue());
        			break;
        		}
        	}
        } catch (ConnectionExceptionHolder e) {
			e.printStackTrace();
			throw EMExceptionHelper.getEnterpriseMinerException(e
					,"ConnectionExceptionHolder");
		} catch (GeneralServiceExceptionHolder e) {
			e.printStackTrace();
			throw EMExceptionHelper.getEnterpriseMinerException(e
					,"GeneralServiceException");
		} catch (IllegalArgumentExceptionHolder e) {
			e.printStackTrace();
			throw EMExceptionHelper.getEnterpriseMinerException(e
					,"IllegalArgumentException");
		} catch (MissingIdentityForDomainException e) {
			e.printStackTrace();
			throw EMExceptionHelper.getEnterpriseMinerException(e,
					"MissingIdentityForDomainException");
		} catch (com.ralnoro.svcs.streaming.client.GeneralServiceExceptionHolder e) {
			e.printStackTrace();
			throw EMExceptionHelper.getEnterpriseMinerException(e
					,"GeneralServiceException");
		} catch (Exception e) {
			e.printStackTrace();
			throw EMExceptionHelper.getEnterpriseMinerException(e
					,"IOException");
		} finally {
			// The workspace is always closed. Close failures are only printed, so they never mask
			// the result or the original exception.
			if (sas != null) {
				try {
					sas.close();
				} catch (Exception ee) {
					ee.printStackTrace();
				}
			}
		}
		return existMP;
	}


}
