package com.ralnoro.bicommon.admin.services.server.dao;

import com.ralnoro.bicommon.admin.services.client.DALibrary;
import com.ralnoro.bicommon.admin.services.client.DALoadJob;
import com.ralnoro.bicommon.admin.services.client.DAPrepJob;
import com.ralnoro.bicommon.admin.services.client.LASRConnection;
import com.ralnoro.bicommon.admin.services.client.LASRServer;
import com.ralnoro.bicommon.admin.services.client.LoadOnStartOptions;
import com.ralnoro.bicommon.admin.services.client.LoadOptions;
import com.ralnoro.bicommon.admin.services.client.SASContentObject;
import com.ralnoro.bicommon.admin.services.client.SourceTable;
import com.ralnoro.bicommon.admin.services.client.TargetTable;
import com.ralnoro.bicommon.admin.services.client.TwitterOptions;
import com.ralnoro.bicommon.admin.services.server.components.LASRAuthorizationServiceUtil;
import com.ralnoro.bicommon.shared.swcomponent.VASuite;
import com.ralnoro.lasr.Tasks;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdLibGenInterface;
import com.ralnoro.metadata.remote.MdModelUtil;
import com.ralnoro.metadata.remote.SASLibrary;
import com.ralnoro.nls.encoding.Encoding;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.FilterComponent;
import com.ralnoro.services.information.MetadataServerInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;
import com.ralnoro.services.information.metadata.SASLibraryInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.svcs.authentication.client.MissingIdentityForDomainException;
import com.ralnoro.svcs.common.client.dao.omr.AbstractOmrDAO;
import com.ralnoro.svcs.common.client.dao.omr.MetadataTemplate;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;
import com.ralnoro.svcs.workspace.client.ConnectionExceptionHolder;
import com.ralnoro.svcs.workspace.client.GeneralServiceExceptionHolder;
import com.ralnoro.svcs.workspace.client.IllegalArgumentExceptionHolder;
import com.ralnoro.svcs.workspace.client.OptionErrorHolder;
import com.ralnoro.svcs.workspace.client.UtilitiesServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceFactoryServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;
import com.ralnoro.svcs.workspace.client.types.OptionType;
import com.ralnoro.teragram.twittersearch.engine.TwitterAccessEngineEmitter;
import com.ralnoro.teragram.twittersearch.engine.TwitterAccessEngineHandle;
import com.ralnoro.teragram.twittersearch.engine.TwitterAccessEngineLASRAuthEmitter;
import com.ralnoro.util.SasPasswordString;

import flex.messaging.FlexContext;
import java.io.UnsupportedEncodingException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import org.apache.log4j.Logger;

import twitter4j.Query;

/**
 * Data access for the administration services: LASR libraries, load-on-start tables, Twitter
 * loads, capabilities, session encoding and import row limits.
 */
public class VAAdministratorDAO extends AbstractOmrDAO {

	private final Logger m_log = Logger.getLogger(DAPrepJob.class);
	private static String ENGINE_ATTRIBUTE_NAME = "Engine";
	private static String LASR_ENGINE_NAME = "sasiola";
	private static String CONSUMER_KEY="{SAS002}02E5704A191C4B212D60CE781C3CE7F143CB45662EB7D9454B6B398F3E3D1AAE13DBC2D9";
	private static String CONSUMER_SECRET="{SAS002}375D0D0F055498FA4BD7CE913BC057A63AB7C04517D9B61156879CF74D05E46E5C219FDC3E594B7329726AEA5BFE51DD0EDCB7A10673E4F73538851F1027C81C";
	private MetadataTemplate m_metadataTemplate;
	private ConfigurationServiceInterface configService;
	private WorkspaceFactoryServiceInterface workspaceFactory;
	/**
	 * Filled lazily by convertJavaEncodingToFlexEncoding on the first lookup that finds it empty,
	 * then only read.
	 */
	private static final Map<String,String> javaEncoding2FlexEncodingMap = new HashMap<String,String>();

	/**
	 * Each exception type is logged with its own label and rethrown unchanged.
	 */
	public List<SASContentObject> getLASRLibraries() throws ServiceException, RemoteException, MdException, Exception {
		m_log.info("getLASRLibraries starting...");
		try {
			List<SASContentObject> sasContents = getLibrariesForEngine(LASR_ENGINE_NAME);
			return sasContents;
		} catch (ServiceException se) {
			m_log.error("ServiceException", se);
			throw se;
		} catch (RemoteException re) {
			m_log.error("RemoteException", re);
			throw re;
		} catch (Exception e) {
			m_log.error(e);
			throw e;
		}
	}

	/**
	 * One entry per SAS library whose Engine attribute matches: id is the repository key, value
	 * the display path.
	 */
	public List<SASContentObject> getLibrariesForEngine(String engine) throws ServiceException, RemoteException {
		UserContextInterface userContext = m_metadataTemplate.getUserContext();
		MetadataServerInterface metadataServerInterface = (MetadataServerInterface) userContext.getAuthServer();
		Filter filter = new Filter();
		filter.setOMRFlags(8584);
		filter.setType("SASLibrary");
		FilterComponent filterComponent = new FilterComponent(ENGINE_ATTRIBUTE_NAME, 0, engine);
		filter.setFilterComponent(filterComponent);
		List<SASContentObject> sasContents = new ArrayList<SASContentObject>();
		List<SASLibraryInterface> libraryIntfs = metadataServerInterface.search(filter);
		for (SASLibraryInterface lasrLibraryIntf : libraryIntfs) {
			SASContentObject sasContent = new SASContentObject();
			sasContent.setId(lasrLibraryIntf.getReposKey());
			sasContent.setValue(lasrLibraryIntf.getPathUrl().getDisplayPath());
			sasContents.add(sasContent);
		}
		return sasContents;
	}
	
	/**
	 * Collects tables from the libraries of the server's first connection only. Returns null when
	 * the server, its connection list or that connection's library list is null; libraries for
	 * which the per-library lookup returns null add nothing.
	 */
	public ArrayList<SourceTable> getLoadOnStartTables(LASRServer lasrServer) {
		if (lasrServer == null) {
			System.out.println("Request to retrieve Load on Start options for null LASR server");
			return null;
		}
		boolean LOSServer = true;
		if (LOSServer) {
			ArrayList<SourceTable> theList = new ArrayList<SourceTable>();
			
			if (lasrServer.getConnections() == null) {
				System.out.println("No connections found on LASR server " + lasrServer.getName());
				return null;
			}
			LASRConnection connection = (LASRConnection) lasrServer.getConnections().get(0);
			List<DALibrary> lasrLibraries = connection.getLibraries();
			if (lasrLibraries == null) {
				System.out.println("No libraries associated to LASR connection " + connection.getName() + " of LASR server " + lasrServer.getName());
				return null;
			}
			List<SourceTable> libTableList = null;
			for (int i = 0; i < lasrLibraries.size(); i++) {
				libTableList = getLoadOnStartTables(lasrLibraries.get(i));
				if (libTableList != null) {
					theList.addAll(libTableList);
				}
			}
			return theList;
		}
		return null;
	}

	/**
	 * Returns null unless the library's load-on-start options exist and are enabled. With method
	 * ALL every table is taken; otherwise a table is taken when its own status is enabled, or when
	 * its status is missing and the library defaults children to enabled.
	 */
	public ArrayList<SourceTable> getLoadOnStartTables(DALibrary lasrLibrary) {
		if (lasrLibrary.getLoadOnStartOptions() == null || lasrLibrary.getLoadOnStartOptions().getStatus() != LoadOnStartOptions.LOS_STATUS_ENABLED) {
			return null;
		}
		
		ArrayList<SourceTable> theList = new ArrayList<SourceTable>();
		boolean loadAll = (lasrLibrary.getLoadOnStartOptions().getMethod() == LoadOnStartOptions.LOS_METHOD_ALL);
		List<SourceTable> tables = lasrLibrary.getTables();
		
		// Tables are read from the server only when the library carries none. A failed read is
		// printed and leaves the list as it was, so null returns null and an empty list yields an
		// empty result.
		if (tables == null || tables.size() == 0) {
			try {
				tables = getLasrServerTables(lasrLibrary, false);
			} catch (RemoteException e) {
				e.printStackTrace();
			} catch (ServiceException e) {
				e.printStackTrace();
			} catch (MdException e) {
				e.printStackTrace();
			}
		}
		
		if (tables == null) {
			System.out.println("No load on start tables associated to LASR library " + lasrLibrary.getName());
			return null;
		}

		for (int i = 0; i < tables.size(); i++) {
			SourceTable thisTable = tables.get(i);
			
			if (loadAll) {
				theList.add(thisTable);
			} else if (thisTable.getLoadOnStartOptions().getStatus() == LoadOnStartOptions.LOS_STATUS_ENABLED) {
				theList.add(thisTable);
			} else if (thisTable.getLoadOnStartOptions().getStatus() == LoadOnStartOptions.LOS_STATUS_MISSING) {
				boolean defaultChildToEnabled = lasrLibrary.getLoadOnStartOptions().isDefaultChildrenToEnabled();
				if (defaultChildToEnabled) {
					theList.add(thisTable);
				}
			}
		}

		return theList;
	}

	/**
	 * Returns [libref, generated LIBNAME statement] of the data provider library, or an empty list
	 * when the library has none.
	 */
	public List<String> getDataProviderLibNameInfo(String id) throws RemoteException, ServiceException, MdException {
		ArrayList<String> libraryList = new ArrayList<String>();
		DALibrary library = getLibraryAttributes(id);
		DALibrary dpLibrary = library.getDataProviderLibrary();
		if (dpLibrary != null) {
			libraryList.add(dpLibrary.getLibref());
			MdLibGenInterface libUtil = MdModelUtil.getInstance(getUserContext(), null, true);
			SASLibrary libraryObject = getSASLibrary(dpLibrary.getId());
			libraryList.add(libUtil.genLibname(libraryObject));
		}
		return libraryList;
	}

	/**
	 * Result list protocol: element 0 is a status code ("0" success, "-1" failure, "429" when the
	 * failure message contains "429"), element 1 a status text, and any further elements hold the
	 * error detail. Load options of any data source type other than 5 return an empty list.
	 */
	public List<String> runTwitterSearch(DALoadJob loadJob) {
		
		List<String> results = new ArrayList<String>();
		
		try {
			LoadOptions options = loadJob.getOptions();
			if (options.getDataSourceType() != 5) {
				return results;
			}		
			
			TwitterOptions twitterOptions = options.getTwitterOptions();
			
			TargetTable tt = options.getTargetTable();
			
			// Registered table path, e.g. folder "/Shared Data" and name "Tweets" give "/Shared
			// Data/Tweets".
			String metaPath = tt.getFolderPath() + "/" + tt.getName();
	
			MetadataInterface mi = m_metadataTemplate.getMetadataObjectByPath(metaPath);
			if (mi !=null) {
	
				// An object at that path that is not a physical table fails this cast; the
				// exception is reported below as "-1".
				PhysicalTableInterface table = (PhysicalTableInterface)mi;			
				
				// ask Twitter for the most recent results		 		
				Query query = new Query(twitterOptions.getSearchTerm());
				query.setResultType("recent");
				
				// set up the handle to access Twitter		
				TwitterAccessEngineHandle twitterHandle = new TwitterAccessEngineHandle();				
				
				// set up the direct emitter on the LASR server for the append to a table 
				TwitterAccessEngineEmitter emitter=null;			
				// Append access to the table is granted before the emitter is built, so the
				// emitter is created with that grant.
				emitter = new TwitterAccessEngineLASRAuthEmitter(table, 
						LASRAuthorizationServiceUtil.grantAccess(table,Tasks.TASK_APPEND_TABLE));
				 	
				twitterHandle.setProxyHost(twitterOptions.getHttpProxyHost());
				twitterHandle.setProxyPort(twitterOptions.getHttpProxyPort());			
				twitterHandle.setAccessToken(twitterOptions.getAccessToken());
				twitterHandle.setAccessTokenSecret(twitterOptions.getAccessTokenSecret());
				// The consumer credentials are decoded on each call, just before they are handed
				// to the handle.
				String decodedKey = SasPasswordString.decode(CONSUMER_KEY);
				String decodedSecret = SasPasswordString.decode(CONSUMER_SECRET);
				twitterHandle.setConsumerKey(decodedKey);
				twitterHandle.setConsumerSecret(decodedSecret);
				twitterHandle.setMaxResults(twitterOptions.getMaxResults());				
				twitterHandle.setQuery(query);			
				twitterHandle.setEmitter(emitter);			
		
				// run handle to make access to Twitter				
				twitterHandle.run();
				
				// success outcome					
				results.add("0");
				results.add("SUCCESS (Twitter Search)");
				// Success is reported only after run() returns without throwing.
				return results;
			}
			
			// failure outcome			
			results.add("-1");
			results.add("ERROR (Twitter Search)");
			results.add("ERROR (No registered table found)");
		} catch (Exception e) {
			
			// failure outcome			
			String msg = e.getLocalizedMessage();
			// Only the code differs from the generic failure; the status text and detail are added
			// the same way.
			if (msg != null && msg.contains("429")) {
				// special case: Twitter answered with HTTP 429 (too many requests)
				results.add("429");
			}
			else {
				results.add("-1");				
			}
			results.add("ERROR (Twitter Search)");
			
			// Falls back to getMessage() when the localized message is null or empty; with
			// neither, no detail element is added.
			String message = e.getLocalizedMessage();
			if (message == null || message.isEmpty()) {
				message = e.getMessage();
			}
			if (message != null && !message.isEmpty()) {
				results.add(message);
				m_log.error(message);
			}
		}
		
		return results;
	}
	
	/**
	 * Only String keys of the granted actions map are returned. The application name comes from
	 * the servlet context of the current Flex request.
	 */
	public List<String> getCapabilities() throws ServiceException, RemoteException {
		List<String> results = new ArrayList<String>();
		UserContextInterface userContext = m_metadataTemplate.getUserContext();
		VASuite vaSuite = new VASuite(userContext);
		String swc = FlexContext.getHttpRequest().getSession().getServletContext().getInitParameter("application-name");
		Map actions = vaSuite.getGrantedApplicationActions(swc, 1);
		Set<Object> keys = actions.keySet();
		for (Iterator iterator = keys.iterator(); iterator.hasNext();) {
			Object o = iterator.next();
			if (o instanceof String) {
				results.add((String) o);
			}
		}
		return results;
	}
	
	/**
	 * Opens a new workspace on each call; returns null when the "encoding" option is not reported.
	 */
	public String getSASSessionEncoding() throws GeneralServiceExceptionHolder, IllegalArgumentExceptionHolder, MissingIdentityForDomainException, ConnectionExceptionHolder, OptionErrorHolder {
		WorkspaceServiceInterface workspace = workspaceFactory.newWorkspace();
		UtilitiesServiceInterface utilities = workspace.getUtilitiesService();
		OptionType optType = utilities.getOption("encoding");
		if (optType != null) {
			return optType.getValue();
		}
		return null;
	}
	
	/**
	 * Returns null when the session encoding cannot be read, is empty, is "not applicable", is not
	 * a valid SAS session encoding, has no Java name, or the Java name has no entry in the map.
	 */
	public String getFlexEncoding() {
		String sasSessionEncoding = null;
		try {
			sasSessionEncoding = getSASSessionEncoding();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		
		if (sasSessionEncoding == null || sasSessionEncoding.equals("") || sasSessionEncoding.equalsIgnoreCase("not applicable")) {
			return null;
		}
		
		if (!Encoding.isValidSessionEncoding(sasSessionEncoding)) {
			return null;
		}
		
		String flexEncoding = null;
		String javaEncoding = convertSASSessionEncodingToJavaEncoding(sasSessionEncoding);
		if (javaEncoding != null) {
			flexEncoding = convertJavaEncodingToFlexEncoding(javaEncoding);
		}
		return flexEncoding;
	}
	
	public String convertSASSessionEncodingToJavaEncoding(String sasSessionEncoding) {
		String javaEncoding=null;
		
		try {
			javaEncoding = Encoding.getJavaEncoding(sasSessionEncoding);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return javaEncoding;
	}
	
	/**
	 * Returns null for Java names absent from the map, e.g. "Cp1252" gives "Windows-1252" but an
	 * unlisted name gives null.
	 */
	public String convertJavaEncodingToFlexEncoding(String javaEncoding) {
		String flexEncoding=null;
		if (javaEncoding2FlexEncodingMap.isEmpty()) {
			initJava2FlexEncodingMap();
		}
		
		flexEncoding = javaEncoding2FlexEncodingMap.get(javaEncoding);
		
		return flexEncoding;
	}
	
	/**
	 * Keys are Java encoding names, values the names passed to Flex. Several keys map to the same
	 * value (EUC_TW, Big5_HKSCS and MS950_HKSCS all give "big5"), and both "UTF8" and "UTF-8" are
	 * listed so either spelling resolves.
	 */
	private void initJava2FlexEncodingMap () {
		javaEncoding2FlexEncodingMap.put("ISO8859_6","iso-8859-6");
		javaEncoding2FlexEncodingMap.put("ISO8859_5","iso-8859-5");
		javaEncoding2FlexEncodingMap.put("ISO8859_7","iso-8859-7");
		javaEncoding2FlexEncodingMap.put("ISO8859_8","iso-8859-8");
		javaEncoding2FlexEncodingMap.put("ISO8859_1","iso-8859-1");
		javaEncoding2FlexEncodingMap.put("ISO8859_2","iso-8859-2");
		javaEncoding2FlexEncodingMap.put("ISO8859_9","iso-8859-9");
		javaEncoding2FlexEncodingMap.put("ISO8859_4","iso-8859-4");
		javaEncoding2FlexEncodingMap.put("ISO8859_13","iso-8859-13");
		javaEncoding2FlexEncodingMap.put("ISO8859_14","iso-8859-14");
		javaEncoding2FlexEncodingMap.put("ISO8859_15","iso-8859-15");
		javaEncoding2FlexEncodingMap.put("ISO8859_16","iso-8859-16");
		javaEncoding2FlexEncodingMap.put("TIS620","iso-8859-11");
		javaEncoding2FlexEncodingMap.put("Big5_HKSCS","big5");
		javaEncoding2FlexEncodingMap.put("GBK","GBK");
		javaEncoding2FlexEncodingMap.put("EUC_JP_Solaris","euc-jp");
		javaEncoding2FlexEncodingMap.put("EUC_KR","euc-kr");
		javaEncoding2FlexEncodingMap.put("MS932","WINDOWS-31J");
		javaEncoding2FlexEncodingMap.put("EUC_TW","big5");
		javaEncoding2FlexEncodingMap.put("UTF8","UTF-8");
		javaEncoding2FlexEncodingMap.put("UTF-8","UTF-8");
		javaEncoding2FlexEncodingMap.put("Cp1256","windows-1256");
		javaEncoding2FlexEncodingMap.put("Cp1257","windows-1257");
		javaEncoding2FlexEncodingMap.put("Cp1250","windows-1250");
		javaEncoding2FlexEncodingMap.put("Cp1251","windows-1251");
		javaEncoding2FlexEncodingMap.put("Cp1252","Windows-1252");
		javaEncoding2FlexEncodingMap.put("Cp1253","windows-1253");
		javaEncoding2FlexEncodingMap.put("Cp1255","windows-1255");
		javaEncoding2FlexEncodingMap.put("Cp1254","windows-1254");
		javaEncoding2FlexEncodingMap.put("Cp1258","windows-1258");
		javaEncoding2FlexEncodingMap.put("Cp775","ibm775");
		javaEncoding2FlexEncodingMap.put("Cp737","ibm737");
		javaEncoding2FlexEncodingMap.put("Cp852","ibm852");
		javaEncoding2FlexEncodingMap.put("Cp866","ibm866");
		javaEncoding2FlexEncodingMap.put("Cp857","ibm857");
		javaEncoding2FlexEncodingMap.put("Cp437","ibm437");
		javaEncoding2FlexEncodingMap.put("Cp860","ibm860");
		javaEncoding2FlexEncodingMap.put("Cp864","ibm864");
		javaEncoding2FlexEncodingMap.put("Cp863","ibm863");
		javaEncoding2FlexEncodingMap.put("Cp862","ibm862");
		javaEncoding2FlexEncodingMap.put("Cp865","ibm865");
		javaEncoding2FlexEncodingMap.put("Cp858","IBM00858");
		javaEncoding2FlexEncodingMap.put("MS950_HKSCS","big5");
		javaEncoding2FlexEncodingMap.put("MS949","euc-kr");
		javaEncoding2FlexEncodingMap.put("Cp870","cp870");
		javaEncoding2FlexEncodingMap.put("Cp1026","cp1026");
		javaEncoding2FlexEncodingMap.put("Cp037","ebcdic-cp-us");
		javaEncoding2FlexEncodingMap.put("Cp838","IBM-Thai");
		javaEncoding2FlexEncodingMap.put("Cp1047","IBM1047");
		javaEncoding2FlexEncodingMap.put("Cp1140","IBM01140");
		javaEncoding2FlexEncodingMap.put("Cp1141","IBM01141");
		javaEncoding2FlexEncodingMap.put("Cp1142","IBM01142");
		javaEncoding2FlexEncodingMap.put("Cp1143","IBM01143");
		javaEncoding2FlexEncodingMap.put("Cp1144","IBM01144");
		javaEncoding2FlexEncodingMap.put("Cp1145","IBM01145");
		javaEncoding2FlexEncodingMap.put("Cp1146","IBM01146");
		javaEncoding2FlexEncodingMap.put("Cp1147","IBM01147");
		javaEncoding2FlexEncodingMap.put("Cp1148","IBM01148");
		javaEncoding2FlexEncodingMap.put("Cp1149","IBM01149");
	}

	/**
	 * Returns [soft cap, hard cap] in that order; a cap that is absent or empty in the settings is
	 * returned as "-1".
	 */
	public List<String> getDBMSLimits() {
		List<String> limits = new ArrayList<String>();
		String swc = FlexContext.getHttpRequest().getSession().getServletContext().getInitParameter("application-name");
		Properties settings = configService.getSettings(swc);
		
		String hardLimit = "";
		if (settings.containsKey("va.SelfService.ImportRowsHardCap")) {
			hardLimit = settings.getProperty("va.SelfService.ImportRowsHardCap");
		}
		if (hardLimit.isEmpty()) {
			hardLimit = "-1";
		}

		String softLimit = "";		
		if (settings.containsKey("va.SelfService.ImportRowsSoftCap")) {
			softLimit = settings.getProperty("va.SelfService.ImportRowsSoftCap");
		}
		if (softLimit.isEmpty()) {
			softLimit = "-1";
		}
		limits.add(softLimit);
		limits.add(hardLimit);
		return limits;
	}
	
}
