/*
 * Caches stored process metadata found under the requested or configured metadata folders for one
 * user, together with the processes that user selected and a parameter map per selection, and runs
 * the selection on a background thread. getFrom resolves the search URLs from the request or
 * session. It reuses the session instance when the URLs match, otherwise takes the instance
 * currently executing for the user, otherwise builds a new one. execute registers the instance in
 * a static map keyed by login name before starting the thread, and the thread removes that entry
 * when it finishes. clear and destroy tear down results, service objects and the cloned user
 * context, but only once no run is in progress unless forced.
 */
package com.ralnoro.analytics.risk.erm;

import com.ralnoro.analytics.risk.erm.StoredProcessResultList.SPExecutionInterface;
import com.ralnoro.analytics.risk.erm.metadata.SearchMetadataFacade;
import com.ralnoro.analytics.risk.erm.util.RbUtil;
import com.ralnoro.prompts.definitions.TextDefinition;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.storedprocess.Execution2Interface;
import com.ralnoro.services.storedprocess.ExecutionStatusListener2Interface;
import com.ralnoro.services.storedprocess.StoredProcess2Interface;
import com.ralnoro.services.storedprocess.metadata.StoredProcessInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.user.UserIdentityInterface;
import com.ralnoro.services.user.UserServiceInterface;
import com.ralnoro.util.SasPasswordString;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.swing.DefaultListModel;

import org.apache.log4j.Logger;

/* ********************************************************************************
 *    Acts as a container in the session for metadata on stored processes that
 *    are to be executed and as a convenience also holds the parameters specified
 *    for the selected stored processes.
 *    
 *    One instance of StoredProcessRunList is maintained for each user and stored
 *    in their session.
 *    
 */


public class StoredProcessRunList {

	/**
	 * Serves as the request parameter name, the session attribute name for the chosen folders, and
	 * the key prefix for the configured default folders.
	 */
	public static final String SP_SEARCH_LOCATION_KEY = "storedprocess.search.location";
	/**
	 * Read from config once at class load; both search URLs and stored process path URLs end with
	 * this postfix, and it is stripped before folders are compared.
	 */
	public static final String SP_URL_TYPE_INDICATOR = Config.get("storedprocess.search.default.postfix").trim();		
	/**
	 * True while this instance is the one held in the session; destroy sets it false, and the
	 * execution thread then destroys the service objects itself when it finishes.
	 */
	private boolean _inActiveSession = false;
	/**
	 * Stored process name to its StoredProcessInterface metadata, filled only by the constructor;
	 * a later entry with the same name replaces an earlier one.
	 */
	private Map _storedProcsMeta = new HashMap();
	/**
	 * Service objects created lazily by getRealStoredProcess and released by destroyProcs.
	 */
	private Map _storedProcs = new HashMap();
	/**
	 * Parallel to _selectedProcsParams: index i of one belongs to index i of the other.
	 */
	private String[] _selectedProcs = new String[0];
	private Map[] _selectedProcsParams = new Map[0];
	/**
	 * Cloned user whose session context is locked during a run; destroyProcs destroys it.
	 */
	private UserContextInterface _userContext;
	/**
	 * Token returned by the session lock in the execution thread, needed to unlock in both the
	 * thread's finally block and destroyProcs.
	 */
	private Object _sessionLock;
	/**
	 * Compared with equals in getFrom, so the same folders in the same order let the session
	 * instance be reused.
	 */
	private List _searchUrls;
	/**
	 * Folder URL to folder label, in first-seen order, with one entry per folder.
	 */
	private Map _uniqueFolders;
	
	//Keyed by the per-user map key; holds the run list currently executing for that user
	private static Map _theCurrentExecuting = Collections.synchronizedMap(new HashMap());
	private static Logger log = Logger.getLogger(StoredProcessRunList.class);
	
	public static final String STORED_PROC_NAME_KEY = "_PROGRAM";

	
	public static StoredProcessRunList getFrom(HttpServletRequest request) throws Exception {
		CreditRiskSession crSession = CreditRiskSession.getFrom(request);
		return getFrom(crSession, getSearchUrlsFrom(request));
	}
	

	/**
	 * Folder names from the request win and are saved in the session for later requests; without
	 * them the saved names are used. When there are no names at all, or the first is "default",
	 * the config entries starting with SP_SEARCH_LOCATION_KEY replace them. An empty parameter
	 * array yields an empty list, which is logged and returned as is.
	 */
	static List getSearchUrlsFrom(HttpServletRequest request) throws Exception {
		CreditRiskSession crSession = CreditRiskSession.getFrom(request);
		List searchUrls = null;
		String[] folderNames = request.getParameterValues(SP_SEARCH_LOCATION_KEY);
		log.debug("metadata folders " + folderNames + " passed on request");
		if (folderNames == null) {
			folderNames = (String[])crSession.get(SP_SEARCH_LOCATION_KEY);
			log.debug("got metadata folders from session: " + folderNames);
		} else {
			crSession.put(SP_SEARCH_LOCATION_KEY, folderNames);
		}
		if (folderNames != null) {
			searchUrls = new ArrayList();
			for (int i=0; i<folderNames.length ; i++) {
				searchUrls.add(folderNames[i]);
				log.debug("added metadata folder " + folderNames[i] + " to stored proc search path.");
			}
		}
		if ( (searchUrls == null) || ((searchUrls.size() > 0) && ("default".equals(searchUrls.get(0)))) ) {
			log.debug ("Using default search paths from config");
			searchUrls = Config.getStartsWith(SP_SEARCH_LOCATION_KEY);
		}
		if (searchUrls.size() == 0) {
			log.error("No default paths found in config");
		}
		return searchUrls;
	}

	
	/**
	 * A session instance is reused only if its search URLs equal the requested ones. Otherwise a
	 * run already executing for this user takes priority, so its thread and results stay attached.
	 * Only when neither applies is the old instance destroyed and a new one built. Whichever is
	 * chosen is put back into the session and marked active.
	 */
	private static StoredProcessRunList getFrom(CreditRiskSession crSession, List searchUrls) throws Exception {
		String sessionKey = StoredProcessRunList.class.getName();
		StoredProcessRunList procs = (StoredProcessRunList) crSession.get(sessionKey);
		String mapKey = getMapKey(crSession);
		StoredProcessRunList procsEx = (StoredProcessRunList) _theCurrentExecuting.get(mapKey);
		if ((procs != null) && (searchUrls.equals(procs._searchUrls))) {
			log.debug("Returning previous SP Run List");
		} else {
			log.debug("SP Run List in session not good to return");
			if (procsEx != null) {
				log.debug("Found executing StoredProcessResultList: " + procsEx);
				procs = procsEx; 
			} else {
				//Call destroy to null out the poc map to recreate with new list
				if (procs != null) {
					log.debug("previous proc._searchUrls is " + procs._searchUrls);
					// No run is registered for this user here, so destroy really releases the old
					// instance's service objects and user context.
					destroy(crSession);
				}
				procs = new StoredProcessRunList(crSession, searchUrls);
				log.debug("Created new StoredProcessRunList: " + procs);
			}
			crSession.put(sessionKey, procs);
			// Marking it active stops a finishing execution thread from destroying an instance the
			// session still holds.
			procs._inActiveSession = true;
		}
		return procs;
	}
	
	
	StoredProcessRunList(CreditRiskSession crSession, List searchUrls) throws Exception {
		this(crSession, searchUrls, null);
	}
	
	
	/**
	 * When spMetaList is null, metadata is queried at every search URL and the results are
	 * concatenated. The package-level constructor always passes null.
	 */
	private StoredProcessRunList(CreditRiskSession crSession, List searchUrls, List spMetaList) throws Exception {
		UserContextInterface userContext = getUserContext(crSession);
		this._userContext = userContext;
		log.debug("userContext is " + userContext);
		log.debug("userContext name is " + userContext.getName());
		_storedProcsMeta.clear();
		this._searchUrls = searchUrls;
		if (spMetaList == null) {
			spMetaList = new ArrayList();
			for (int i=0; i<searchUrls.size(); i++) {
				String searchUrl = searchUrls.get(i).toString();
				List infoServSPObjs = null;
	
				if (infoServSPObjs == null) {
					PathUrl pathUrl = null;
					if (searchUrls.get(i) != null) {
						pathUrl = new PathUrl(searchUrl);
					}
					log.debug("About to call SearchMetadataFacade.getStoredProcs with " + pathUrl);
					// Each search URL is queried with the cloned user context, so the metadata
					// reflects what that user may see.
					infoServSPObjs = SearchMetadataFacade.getStoredProcessesAtLoc(userContext, pathUrl);
					log.debug("After SMF.getStoredProcs - returned was " + infoServSPObjs);
				}
				spMetaList.addAll(infoServSPObjs);
			}
		}
		Iterator it = spMetaList.iterator();
		
		this._uniqueFolders = new LinkedHashMap();
		String metadataReturned = ">>>>Got metadata for stored processes ";
		while (it.hasNext()) {
			Object o = it.next();
			// Entries that are not StoredProcessInterface metadata are skipped.
			if (o instanceof StoredProcessInterface) {
				StoredProcessInterface metadata = (StoredProcessInterface)o;
				metadataReturned += (metadata.getName()) + ", ";
				String pathUrl = metadata.getPathUrl().toString();
				for (int i=0; i<searchUrls.size(); i++) {
					String searchUrl = searchUrls.get(i).toString();
					// The folder prefix is the search URL minus the type postfix; a search URL
					// shorter than the postfix throws here.
					String searchUrlFolder = searchUrl.substring(0, searchUrl.length()-SP_URL_TYPE_INDICATOR.length());
					// A process is kept when its path starts with any search folder; matching
					// several folders only stores the same name again.
					if (pathUrl.startsWith(searchUrlFolder)) {
						log.debug("searchUrls " + searchUrls +  " contains pathUrl " + pathUrl);
						_storedProcsMeta.put(metadata.getName(), metadata);
						String folderUrl = parseFolderUrl(pathUrl);
						String folderLabel = parseFolderLabel(folderUrl);
						// The first label seen for a folder URL is kept.
						if (!_uniqueFolders.containsKey(folderUrl))
							_uniqueFolders.put(folderUrl, folderLabel);
					} else {
						log.debug("searchUrls " + searchUrls +  " does not contain pathUrl " + pathUrl);
					}
				}
			}
		}
		log.debug(metadataReturned);		
	}

	
	/**
	 * Clones the logged-in user at most once per instance and caches the result in _userContext.
	 */
	private UserContextInterface getUserContext(CreditRiskSession crSession)	throws Exception {
		if (_userContext==null) {
			SecurityManager securityManager = crSession.getSecurityManager();
			UserContextInterface userContext = cloneUser(securityManager);
			_userContext = userContext;
		}
		return _userContext;
	}
	

	/* ********************************************************************************
	 *    Strips the type postfix from the stored process pathUrl, cuts it back to the
	 *    last slash and re-appends the postfix, giving the URL of the enclosing folder.
	 *     
	 */
	private static String parseFolderUrl(String pathUrl) {
		// For a path "/Root/Folder/Proc" plus the postfix, stripping gives "/Root/Folder/Proc",
		// cutting after the last slash gives "/Root/Folder/", and the postfix is then appended.
		// With no slash, lastIndexOf returns -1 and only the postfix remains.
		String folderUrl = pathUrl.substring(0, pathUrl.length() - SP_URL_TYPE_INDICATOR.length());
		int lastSlash = folderUrl.lastIndexOf("/");
		folderUrl = folderUrl.substring(0, lastSlash+1);
		folderUrl = folderUrl + SP_URL_TYPE_INDICATOR;
		return folderUrl;
	}


	/**
	 * Removes the postfix and the trailing slash, then keeps the text after the last remaining
	 * slash: "/Root/Folder/" plus the postfix gives "Folder".
	 */
	private static String parseFolderLabel(String folderUrl) {
		String folderLabel = folderUrl.substring(0, folderUrl.length() - SP_URL_TYPE_INDICATOR.length()-1);
		int lastSlash = folderLabel.lastIndexOf("/");
		folderLabel = folderLabel.substring(lastSlash+1);
		return folderLabel;
	}


	/**
	 * Returns the live map, so callers see and can change this instance's folders.
	 */
	public Map getUniqueFolders() {
		return _uniqueFolders;
	}

	
	public static void clear(CreditRiskSession crSession) throws Exception {

		clear(crSession, false);
	}
	
	
	/**
	 * Destroys every execution held by the user's last results and drops those results. It then
	 * destroys the run list, which is skipped while a run is in progress unless force is set, and
	 * always removes the list from the session. A run left going then cleans up after itself
	 * because _inActiveSession is now false.
	 */
	public static void clear(CreditRiskSession crSession, boolean force) throws Exception {

		String mapKey = getMapKey(crSession);
		StoredProcessResultList lastResults = StoredProcessResultList.getLastResults(mapKey);
		if (lastResults != null) {
			SPExecutionInterface[] spResults = lastResults.getExecutionResults();
							
			if (spResults != null) {
				for (int i=0; i<spResults.length; i++) {
					SPExecutionInterface spResult = spResults[i];
					if (spResult != null) {
						spResult.destroy();
					}
				}
			}		
			StoredProcessResultList.setLastResults(mapKey, null);
		}
		destroy(crSession, force);
		String sessionKey = StoredProcessRunList.class.getName();
		crSession.remove(sessionKey);
	}

		
	public static void destroy(CreditRiskSession crSession) throws Exception {
		
		destroy(crSession, false);
	}
	
	
	/**
	 * _inActiveSession is cleared even when destruction is skipped, which hands cleanup to the
	 * running thread. Destruction also unregisters the user's executing entry.
	 */
	public static void destroy(CreditRiskSession crSession,	boolean force) throws Exception {
		
		String sessionKey = StoredProcessRunList.class.getName();
		StoredProcessRunList procs = (StoredProcessRunList) crSession.get(sessionKey);
		if (procs != null) {
			procs._inActiveSession = false;
			if ( (force) || (!isExecuting(crSession)) ) {
				procs.destroyProcs(crSession);
				String mapKey = getMapKey(crSession);
				if (mapKey != null) {
					_theCurrentExecuting.remove(mapKey);
				}				
			}

		}
	}
	

	static String getMapKey (HttpServletRequest request) throws Exception {
		CreditRiskSession crSession = CreditRiskSession.getFrom(request);
		return getMapKey(crSession);
	}
	
	
	/**
	 * Builds the key from the interface class name and the login name, e.g. user "user1" gives
	 * "...SPExecutionInterface:user1". All sessions of the same login therefore share one
	 * executing entry and one last-results slot.
	 */
	private static String getMapKey (CreditRiskSession crSession) throws Exception {
		String uid = crSession.getSecurityManager().getLoggedInUserName();		
		String mapKey = SPExecutionInterface.class.getName() + ":" + uid;
		return mapKey;
	}
	


	public static StoredProcessResultList getLastResults(HttpServletRequest request) throws Exception {
		
		String mapKey = getMapKey(request);
		return StoredProcessResultList.getLastResults(mapKey);
	}

	
	public static boolean isExecuting(HttpServletRequest request) throws Exception {

		CreditRiskSession crSession = CreditRiskSession.getFrom(request);
		return isExecuting(crSession);
	}

	
	/**
	 * True from the moment execute registers the instance until the execution thread's finally
	 * block removes it.
	 */
	public static boolean isExecuting(CreditRiskSession crSession) throws Exception {
		
		String mapKey = getMapKey(crSession);
		return (_theCurrentExecuting.get(mapKey)!=null);
	}

	
	/**
	 * Refills both models: first the selected names in selection order, then every known metadata
	 * name not already selected, in HashMap iteration order.
	 */
	public void synchronizeWith(DefaultListModel unselectedProcs, DefaultListModel selectedProcs) {
		
		unselectedProcs.clear();
		selectedProcs.clear();
		for (int i=0; i<_selectedProcs.length; i++) {
			selectedProcs.addElement(_selectedProcs[i]);
		}
		Iterator stpKeys = this.getStoredProcsMeta().keySet().iterator();
		while (stpKeys.hasNext()) {
			Object stpKey = stpKeys.next();
			if (!selectedProcs.contains(stpKey)) {
				unselectedProcs.addElement(stpKey);
			}
		}
	}
	
	
	public String[] getSelectedProcs() {
		return _selectedProcs;
	}


	/**
	 * Discards any earlier parameters; each slot of the new array is null until setParamsFor fills
	 * it.
	 */
	public void setSelectedProcs(String[] selectedProcs) {
		this._selectedProcs = selectedProcs;
		this._selectedProcsParams = new Map[selectedProcs.length];
	}


	/**
	 * Throws ArrayIndexOutOfBoundsException outside 0 to selection length minus 1, and returns
	 * null for a slot never set.
	 */
	public Map getParamsFor(int selectedProcIndex) {
		return _selectedProcsParams[selectedProcIndex];
	}


	/**
	 * The first selected name that equals procName after trimming, ignoring case, decides the
	 * index; null when nothing matches.
	 */
	public Map getParamsFor(String procName) {
		int procIndex=-1;
		String[] selProcs = getSelectedProcs();
		for (int i=0; i<selProcs.length; i++) {
			if (selProcs[i].trim().equalsIgnoreCase(procName.trim()) ) {
				procIndex = i;
				break;
			}
		}
		if (procIndex>-1) {
			return _selectedProcsParams[procIndex];
		} else {
			return null;
		}
	}


	public void setParamsFor(int selectedProcIndex,	Map paramNamesToValues) {
		_selectedProcsParams[selectedProcIndex] = paramNamesToValues;
	}

	public void setParamsForProc(HttpServletRequest request) throws IllegalArgumentException, RemoteException {
	}

	
	public Map getStoredProcsMeta() {
		return _storedProcsMeta;
	}



	/* ********************************************************************************
	 *   Instantiates the StoredProcess2 service object for a specified storedProcName
	 *   from its StoredProcessInterface metadata and caches it for later calls.
	 *   The StoredProcess2 interface is what is needed to actually run it.
	 */
	public StoredProcess2Interface getRealStoredProcess(String storedProcName) throws Exception {

		// A cached service object is reused, so repeated runs within one instance share it until
		// destroyProcs.
		StoredProcess2Interface sp = (StoredProcess2Interface) _storedProcs.get(storedProcName);
		if (sp != null) { return sp; }
		StoredProcessInterface metadata = (StoredProcessInterface)_storedProcsMeta.get(storedProcName);
		if (metadata == null) {
			// Only names found by the constructor's folder search can be run; others fail with a
			// localized message.
			throw new IllegalArgumentException (RbUtil.getString(Config.getRB(), "errors.process.no.metadata.found.fmt", storedProcName));
		}
        Object svcObj = metadata.newServiceObject();
        sp = (StoredProcess2Interface)svcObj;	

		_storedProcs.put(storedProcName, sp);

		return sp;
	}


	
	/**
	 * Reads the principal and credential the portal user holds for the configured domain, creates
	 * a separate user through the user service with them, and gives it a session context if it has
	 * none. The run then works on this user, which destroyProcs later destroys.
	 */
	private UserContextInterface cloneUser(SecurityManager secMan) throws Exception {
		UserContextInterface portalUser = secMan.getLoggedInUser();
		Properties p = (Properties) SpringContextHolder.getBean("localJpsProperties");
		String domain = p.getProperty("domain");
		UserIdentityInterface identity = portalUser.getIdentityByDomain(domain);
		String userID = identity.getPrincipal().toString();
		String password =  identity.getCredential().toString();
		UserServiceInterface userService = (UserServiceInterface) SpringContextHolder.getBean("userService");
		portalUser = userService.newUser(userID, password, domain);
		if (portalUser.getSessionContext() == null) {
			SessionContextInterface newSessionContext = Config.getSessionServiceInterface().newSessionContext(portalUser);
			portalUser.setSessionContext(newSessionContext);
		}
		return portalUser;
	}

	
	/**
	 * Each cleanup step sits in its own try so a failure is logged and the later steps still run:
	 * service objects first, then the session unlock, then the user context.
	 */
	void destroyProcs(CreditRiskSession crSession) {
		log.debug (">>>>>>>>Entering destroyProcs");
		Iterator procs = _storedProcs.values().iterator();
		while (procs.hasNext()) {
			try {
				StoredProcess2Interface proc = (StoredProcess2Interface)procs.next();
				proc.destroy();
			} catch (Throwable thr) {
				log.error(thr, thr);
			}
		}
		try {
			SessionContextInterface sharedSession = _userContext.getSessionContext();
			log.debug("about to unlock lock " + _sessionLock + " on session " + sharedSession);
			if (sharedSession != null) {
				sharedSession.unlock(_sessionLock);
			}
		} catch (Throwable exc) {
			log.error (exc, exc);
		}
		try {
			log.debug("about to destroy user context");
			if (_userContext != null) {
				_userContext.destroy();
			}
		} catch (Throwable thr) {
			log.error (thr, thr);
		}
		log.debug ("<<<<<<<<Exiting destroyProcs");
	}

	
	
	/**
	 * Old results are destroyed, and the new results are stamped and published before the thread
	 * starts. The instance is also registered as executing before the start, so isExecuting is
	 * already true when this method returns. The thread reads _selectedProcs when it runs rather
	 * than copying it here.
	 */
	public void execute(HttpServletRequest request) throws Exception {
		
		CreditRiskSession crSession = CreditRiskSession.getFrom(request);
		ResourceBundle rb = crSession.getRB();
		final UserContextInterface userContext = this._userContext;
		final SessionContextInterface sharedSession = userContext.getSessionContext();
		log.debug ("********execute: SessionContext is " + sharedSession);
		final StoredProcessResultList results = new StoredProcessResultList(this, _selectedProcs, request);
		
		boolean alertPortal = false;
		String alertStr = request.getParameter("alerts");
		// Alerts are requested only when the parameter is "true", ignoring case and surrounding
		// spaces.
		if ( (alertStr != null) && (alertStr.trim().equalsIgnoreCase("true")) ) {
			alertPortal = true;
		}
			
		final String componentCode = (String)crSession.get("componentCode");
		final boolean alerts = alertPortal;
		Thread t = new Thread() {
			public void run() {
				StoredProcessRunList.log.debug(">>>>>>>>>>>Entering execute stored proc thread run");
				String mapKey = null;
				int i=0;
				try {
					mapKey = getMapKey(crSession);

					String sessionId = null;
					
					// The lock is held for the whole batch; processes run one after another, each
					// waited on before the next starts.
					_sessionLock = sharedSession.lock(StoredProcessRunList.class.getName());
					StoredProcessRunList.log.debug ("got session lock " + _sessionLock + " on session " + sharedSession) ;
					
					for (i=0; i<_selectedProcs.length; i++) {
						StoredProcess2Interface storedProcess = getRealStoredProcess(_selectedProcs[i]);
						if (storedProcess != null) {
							// Read for every process; a missing or non-numeric value makes
							// parseLong throw, which leaves the 60-minute default.
							String maxMinStr = Config.get("storedprocess.max.runtime");
							long maxMinutes = 60L;
							try {
								maxMinutes = Long.parseLong(maxMinStr);
							} catch (NumberFormatException nfe) {
								log.error ("Got NumberFormatException parsing storedprocess.max.runtime property in config.properties - using default of 60");
								log.error (nfe,nfe);
							}
							StoredProcessRunList.log.debug("About to execute stored process " + storedProcess.getName() + " and alerts is " + alerts);	
							prepareStoredProcess(crSession, storedProcess);
							if (componentCode != null) {
								// Sent lowercased as a hidden parameter only when the session
								// holds a component code.
								TextDefinition td = (TextDefinition)storedProcess.setParameterValue("COMPONENT", componentCode.toLowerCase());
								td.setHidden(true);
							}
							Execution2Interface ei = storedProcess.execute(false, (ExecutionStatusListener2Interface)null, alerts, sessionId);
							// Converts minutes to milliseconds, so 60 minutes waits at most
							// 3,600,000 ms.
							ei.waitForCompletion(maxMinutes * 60 * 1000);
							SPExecutionInterface spei = null;
							// status 1 after the wait means the run did not finish in time
							if (ei.getStatus() == 1) {									
								Exception ee = new Exception(RbUtil.getString(		
									rb, "errors.scenario.timedout.fmt", maxMinutes, storedProcess.getName()) );
								Exception[] excepts = { ee };
								// The timeout message becomes this process's result and the
								// execution is destroyed; the loop then moves on to the next
								// process.
								spei = new SPExecutionInterface(4, excepts);
								ei.destroy();
							} else {
								// Result prefix per user and position, e.g. "user1_criskm0_" for
								// the first selected process of user1.
								String prefix	    = crSession.getSecurityManager().getLoggedInUserName() + "_" + "criskm" + i + "_";
								spei = new SPExecutionInterface(ei, _userContext, prefix);
								StoredProcessRunList.log.debug("About to destroy " + ei);
								ei.destroy();								
							}
							// Results are stored by selection index, so they line up with
							// _selectedProcs.
							results.setExecutionResult(i, spei);
						}
					}					
				} catch (Throwable thr) {
					// Any failure ends the batch; the error is recorded against the index of the
					// process that failed, and later processes are not run.
					results.setExecutionError(i, thr);
					StoredProcessRunList.log.error (thr, thr);
				} finally {
					try {
						if (sharedSession != null) {
							sharedSession.unlock(_sessionLock);
						}
					} catch (Throwable exc) {
						StoredProcessRunList.log.error (exc, exc);
					}
					try {
						StoredProcessRunList.log.debug ("At end of execute thread - _inActiveSession is " + _inActiveSession);
						// If the instance left the session during the run, nobody else will
						// release its service objects and user context, so the thread does it
						// here.
						if (!_inActiveSession) {
							destroyProcs(crSession);
						}
					} catch (Throwable exc) {
						StoredProcessRunList.log.error (exc, exc);
					}					
					if (mapKey != null) {
						// Unregistering ends isExecuting and stops getFrom from handing this
						// instance back.
						_theCurrentExecuting.remove(mapKey);
					}
					StoredProcessRunList.log.debug ("<<<<<<<<<<Exiting execute stored proc thread run");
				}
			}
		};
		String mapKey = getMapKey(request);
		StoredProcessResultList oldResults = StoredProcessResultList.getLastResults(mapKey);
		SPExecutionInterface[] spResultsOld = null;
		if (oldResults != null) {
			spResultsOld = oldResults.getExecutionResults();
		}
		if (spResultsOld != null) {
			for (int i = 0; i < spResultsOld.length; i++) {
				SPExecutionInterface spResultOld = spResultsOld[i];
				if (spResultOld != null) {
					spResultOld.destroy();
				}
			}
		}
		results.setExecutionStartTime(new Date());
		StoredProcessResultList.setLastResults(mapKey, results);
		_theCurrentExecuting.put(mapKey, this);
		t.start();
	}
	
	
	/* ********************************************************************************
	 *    Sets the common hidden parameters needed to run any Stored Process.  Uses values
	 *    from the session, the logged on user and the localJpsProperties.
	 */
	public static void prepareStoredProcess(CreditRiskSession crSession, StoredProcess2Interface storedProcess) throws Exception {
		// Each value is set and marked hidden so it reaches the process without being shown as a
		// prompt.
		TextDefinition td = (TextDefinition)storedProcess.setParameterValue("SYSTEM_ID",  crSession.getSecurityManager().getSystemGroupName());
		td.setHidden(true);
		td = (TextDefinition)storedProcess.setParameterValue("USERTYPE",  crSession.getMasterMode() ? "master" : "playpen");
		td.setHidden(true);
		td = (TextDefinition)storedProcess.setParameterValue("rsk_locale",  crSession.getLocale().toString());
		td.setHidden(true);
		Properties p = (Properties) SpringContextHolder.getBean("localJpsProperties");
		String domain = p.getProperty("domain");
		String userid = crSession.getSecurityManager().getLoggedInUserName();

		UserIdentityInterface identity = crSession.getUserContext().getIdentityByDomain(domain);
		Object credential = identity.getCredential();
		String password = credential == null ? null : credential.toString();
		// Without a credential for the domain, the configured user and password from the
		// properties are used instead.
		if (password==null) {
			userid = p.getProperty("omr_user");
			password = p.getProperty("omr_password");
		}
		
		td = (TextDefinition)storedProcess.setParameterValue("RSK_USER",  userid);
		td.setHidden(true);
		// With no password from either source, RSK_PASSWORD is left unset; otherwise it is encoded
		// with SasPasswordString unless it is already encoded.
		if (password != null) {
			if (!SasPasswordString.isEncoded(password)) {
				password = SasPasswordString.encode("sas001", password);
			}
			td = (TextDefinition)storedProcess.setParameterValue("RSK_PASSWORD",  password);
			td.setHidden(true);
		}
		td = (TextDefinition)storedProcess.setParameterValue("RSK_DOMAIN",  domain);
		td.setHidden(true);
	}
	
}
