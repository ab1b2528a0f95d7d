package com.ralnoro.analytics.riskhp.mid.resources;

import com.ralnoro.analytics.riskhp.mid.results.ResourceInfo;
import com.ralnoro.analytics.riskhp.mid.utils.SessionUtil;
import com.ralnoro.risk.common.RiskSession;
import com.ralnoro.risk.common.UnavailableResourceException;
import com.ralnoro.risk.common.config.ConfigurationResolver;
import com.ralnoro.risk.common.mva.ConfiguredMvaConnectionFactory;
import com.ralnoro.risk.common.mva.SubmitUtils;
import com.ralnoro.svcs.workspace.client.FileServiceInterface;
import com.ralnoro.svcs.workspace.client.FilerefServiceInterface;
import com.ralnoro.svcs.workspace.client.GeneralServiceExceptionHolder;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;
import com.ralnoro.svcs.workspace.client.types.AssignFileref;
import com.ralnoro.svcs.workspace.client.types.DeassignFileref;
import com.ralnoro.svcs.workspace.client.types.FilerefMemberType;
import com.ralnoro.svcs.workspace.client.types.ListMembersOutputControlType;
import com.ralnoro.svcs.workspace.client.types.ListMembersResponse;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * The WorkspaceBasedResourceLocator class provides the ability to find
 * and list resources (data sets, stress test definitions, scenarios, etc...)
 * on the filesystem of a workspace server. When no directory is configured
 * for a resource type, the following default paths are used
 * (where {root} is the value of configuration property root.dir):<ul>
 * <li>price cubes -&gt; ${root}/cube_descs/price</li>
 * <li>market stress -&gt; ${root}/cube_descs/stress</li>
 * <li>scenarios -&gt; ${root}/scenarios</li>
 * <li>filters -&gt; ${root}/filter_data</li>
 * </ul></p>
 */
public class WorkspaceBasedResourceLocator implements ResourceLocator {
    
	private static final ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.riskhp.mid.resources");
	
    public static final String CUBE_EXT = ".rskcdesc";
    public static final String DATASET_EXT = ".sas7bdat";

    public static final String ROOT_DIR = "root.dir";
    
    public static final String PRICE_DIR = "cube.dir";
    
    public static final String STRESS_DIR = "stress.dir";
    
	/**
	 * Holds the same key as PRICE_DIR.
	 */
	public static final String PRICE_STRESS_DIR = "cube.dir";
    
    /**
     * Holds the same key as STRESS_DIR, so PORTFOLIO and STRESS read the same configured
     * directory.
     */
    public static final String PORTFOLIO_DIR = "stress.dir";
    
    public static final String SCENARIO_DIR = "scenario.dir";
    
    public static final String PORTED_SCENARIO_DIR = "ported_scenario.dir";
    
    public static final String RF_HISTORY_DIR = "rf_history.dir";
    
    public static final String FILTER_DIR = "filter.dir";
    
	public static final String PERTURBATIONS_DIR = "perturbations.dir";

	public static final String ENVOVERRIDE_DIR = "envoverride.dir";    

    public static final String CUBE_DESCS = "/cube_descs";
    
    public static final String PRICE_DESC = CUBE_DESCS + "/price";
    
    public static final String STRESS_DESC = CUBE_DESCS + "/stress";
    
    public static final String FILTER_DATA = "/filter_data";
    
    public static final String PORTED_SCENARIOS = "/ported_scenarios";
    
    public static final String SCENARIOS = "/scenarios";
    
    public static final String RF_HISTORY = "/rf_history";
    
    private Logger log = Logger.getLogger(WorkspaceBasedResourceLocator.class);
    
    /**
     * Creates an instance of this object.
     */
    public WorkspaceBasedResourceLocator() {
    }    
    /**
     * Returns a ResourceInfo object for the specified resource name and type.
     * <p>When the name parameter is <code>null</code> and the type is SCENARIO,
     * SCENARIO_DIR, STRESS, ENVOVERRIDE_DIR, PORTED_SCENARIOS_DIR or RF_HISTORY_DIR,
     * a ResourceInfo object with the name "" and the path of the resource
     * directory is returned.</p>
     * @param session is the RiskSession with the workspace server.
     * @param name is the resource name to be found, or <code>null</code> for the resource directory.
     * @param type determines the type of resources to be retrieved.
     * @return the ResourceInfo object for the specified resource.
     * @throws UnavailableResourceException if the resource is not found.
     */
	@Override
    public ResourceInfo getResource(RiskSession session, String name, ResourceType type) throws Exception {
		
		// For these types a null name gives the directory itself without listing it.
		// ENVOVERRIDE_DIR has no default, so its path may be null.
		if (name == null) {
			switch (type) {
			case SCENARIO_DIR:
			case SCENARIO:
			case STRESS:
			case ENVOVERRIDE_DIR:
			case PORTED_SCENARIOS_DIR:
			case RF_HISTORY_DIR:
				String path = getResourceDir(session, type);
				return new ResourceInfo("", path, null);
			default:
			}
		}
    	// For other types a null name never matches, since equals(null) is false, so the lookup
    	// ends in the exception below.
    	ResourceInfo [] info = getResources(session, type);
    	for (ResourceInfo i : info) {
    		if (i.getName().equals(name)) {
    			return i;
    		}
    	}

    	/**
    	 * Throw an exception rather than returning null when the resource is not found.
    	 */
		String msg = "Resource " + name + " of type " + type + " not found.";
		// A missing FILTER is logged only at debug level and every other type at error. The
		// exception is thrown in both cases.
		if (type != ResourceType.FILTER) {
			log.error(msg);
		} else {
			log.debug(msg);
		}
		throw new UnavailableResourceException(name);
	}
    
    /**
     * Returns an array of ResourceInfo objects for resources of the specified type currently available from the workspace server.
     * @param session is the RiskSession with the workspace server.
     * @param type determines the type of resources to be retrieved.
     * @return an array of ResourceInfo objects for resources of the specified type currently available from the workspace server.
     */
    @Override
    public ResourceInfo [] getResources(RiskSession session, ResourceType type) throws Exception {
		String path = getResourceDir(session, type);
		String ext = "";
	    // Types with no listed case keep an empty extension, as ENVOVERRIDE_DIR does. An empty or
	    // null extension lists every file.
	    switch(type) {
	    case PRICE_JOIN:
	    case PRICE:
		case PORTFOLIO:
	    	ext = CUBE_EXT;
	    	break;
	    case STRESS:
	    	ext = CUBE_EXT;
	    	break;
	    case SCENARIO:
	    case SCENARIO_DIR:
	    case RF_HISTORY_DIR:
	    case FILTER:
	    case PERTURBATIONS_DIR: 
	    	ext = DATASET_EXT;
	    	break;
	    case ENVOVERRIDE_DIR: ext = "";
	    	break;
	    case PORTED_SCENARIOS_DIR: 
	    	ext = null;
	    	break;
	    }
	    
    	return getResourceInfo(session, path, ext, type);
    }
    
	protected ResourceInfo [] getResourceInfo(RiskSession session, String path, String ext, ResourceType type) throws Exception {
		ResourceInfo [] info = null;
		try {
			String fileTypePattern;
			// The pattern must match the whole name, so ".rskcdesc" accepts "base.rskcdesc" but
			// not "base.rskcdesc.bak". The backslash makes the leading dot literal.
			if (ext == null || ext.length() == 0) {
				fileTypePattern = ".*";
			} else {
				fileTypePattern = ".*\\" + ext;
			}
			
			ArrayList<FilerefMemberType> list = getResourceFileInfo(session, path, fileTypePattern);
			
			// An empty directory already raises IOException in getResourceFileInfo. A zero-length
			// result here means files exist but none match the pattern.
			if (list == null || list.size() == 0) {
				/**
				 * Return zero length array rather than null.
				 */
				return new ResourceInfo[0];
			} else {
				info = new ResourceInfo[list.size()];
				for (int i=0; i<info.length; i++) {
					
					FilerefMemberType fmt = list.get(i);
					
					// Each entry gets the directory path plus "/" plus the member name. The
					// extension and type from the request are passed along unchanged.
					info[i] = new ResourceInfo(fmt.getName(), SubmitUtils.normalizePath(path) + "/" + fmt.getName(), ext, type);
					info[i].setSize(fmt.getSize().longValue());
					// Modification time is kept as milliseconds since the epoch.
					info[i].setLastModified(fmt.getModtime().getTimeInMillis());
				}
			}
		} catch (GeneralServiceExceptionHolder e) {
			// Only the text of the service exception is kept; it is rethrown as an IOException.
			throw new IOException(e.toString());
		}
		return info;
	}
	
	/**
	 * An explicit property always wins over the default under root.dir. Example: with root.dir set
	 * to /data and no scenario.dir, scenarios resolve to /data/scenarios.
	 */
	protected String getResourceDir(RiskSession session, ResourceType type) throws Exception {
		
		//defaults
	    Properties p = SessionUtil.getConfiguration(session, _configurationResolver);    
	    String root = p.getProperty(ROOT_DIR);
	    
		String path = "";
	    switch(type) {
		case SCENARIO:
		case SCENARIO_DIR:
			path = p.getProperty(SCENARIO_DIR);
			if (path == null) {
				path = root + SCENARIOS;
			}
			break;
		case STRESS:
			path = p.getProperty(STRESS_DIR);
			if (path == null) {
				path = root + STRESS_DESC;
			}
			break;
		case ENVOVERRIDE_DIR:
			// ENVOVERRIDE_DIR and PERTURBATIONS_DIR have no default, so an unset property leaves
			// the path null.
			path = p.getProperty(ENVOVERRIDE_DIR);
			break;
		case PORTED_SCENARIOS_DIR:
			path = p.getProperty(PORTED_SCENARIO_DIR);
			if (path == null) {
				path = root + PORTED_SCENARIOS;
			}
			break;
		case RF_HISTORY_DIR:
			path = p.getProperty(RF_HISTORY_DIR);
			if (path == null) {
				path = root + RF_HISTORY;
			}
			break;
		case PRICE_JOIN:
		case PRICE:
	    	path = p.getProperty(PRICE_DIR);
	    	if (path == null) {
	    		path = root + PRICE_DESC;
	    	}
	    	break;
		case PORTFOLIO:
			path = p.getProperty(PORTFOLIO_DIR);
			if (path == null) {
				path = root + STRESS_DESC;
			}
			break;
	    case FILTER: 
	    	path = p.getProperty(FILTER_DIR);
	    	if (path == null) {
	    		path = root + FILTER_DATA;
	    	}
	    	break;
		case PERTURBATIONS_DIR:
			path = p.getProperty(PERTURBATIONS_DIR);
			break;
	    }
		// Types with no case return the empty string.
		return path;
	}
	
	/**
	 * Returns an ArrayList of MVA FilerefMemberType whose names match the specified pattern
	 * and that are located in the specified path.  All attributes of the FilerefMemberType can
	 * be used to obtain attributes of the file (path name, size, created date, modified
	 * date, lock state, etc....).
	 * @param session is the currently active RiskSession.
	 * @param path is the name of the directory containing the resources of interest.
	 * @param regex is the pattern the names of the resources of interest must match.
	 * @return an ArrayList of FilerefMemberType objects from MVA.
	 * @throws Exception if there is an error obtaining the resource.
	 */
	private ArrayList<FilerefMemberType> getResourceFileInfo(RiskSession session, String path, String regex) throws Exception {
		// A null path, such as an unconfigured ENVOVERRIDE_DIR or PERTURBATIONS_DIR, fails here
		// before any server connection is opened.
		if (path == null) {
			throw new IOException(rb.getString("missing.resource.path.txt"));
		}
        Pattern filePattern = Pattern.compile(regex);
        // Each call opens its own workspace connection, which the finally block releases.
        WorkspaceServiceInterface workspace = _mvaConnectionFactory.connect(session);
        ArrayList<FilerefMemberType> sub = null;
        FileServiceInterface fsi = null;
        FilerefServiceInterface frsi = null;
        AssignFileref af = null;
        try {
			af = new AssignFileref();
			// Every call uses the same fileref name, and the finally block deassigns that name
			// again.
			af.setRequestedName("MyFile");
			af.setExternalFile(path);
			fsi = workspace.getFileService();
        	frsi = fsi.assignFileref(af);
			ListMembersOutputControlType membersType = new ListMembersOutputControlType();
	        ListMembersResponse resp = frsi.listMembers(membersType);
	        List<FilerefMemberType> list = resp.getMembers();
	        // A directory with no members at all is treated as an invalid path, not as an empty
	        // result.
	        if (list.size() < 1) {
	        	String msg = rb.getString("invalid.cube.path.fmt.txt");
	        	Object [] args = new String [] {path};
	        	throw new IOException(MessageFormat.format(msg, args));
	        }
	        sub = new ArrayList<FilerefMemberType>(list.size());
	        for (int i = 0; i < list.size(); i++) {
				FilerefMemberType fmt = list.get(i);
	        	// Only the member name is tested against the pattern, not its full path.
	        	if (filePattern.matcher(fmt.getName()).matches()) {
	        		sub.add(fmt);
	        	}
	        }	        
        } catch(GeneralServiceExceptionHolder e) {
        	throw new IOException(e.toString());
        } finally {
			// Cleanup runs in reverse order of acquisition: the fileref service, then the fileref
			// by name, then the file service, then the workspace.
			if (frsi != null) {
				frsi.destroy();
			}
			if (fsi != null) {
				if (af != null) {
					DeassignFileref df = new DeassignFileref();
					df.setName(af.getRequestedName());
					fsi.deassignFileref(df);
				}
				fsi.destroy();
			}
        	// A failure while closing the workspace is only logged, so it does not replace the
        	// listing result or an exception already in flight.
        	try { 
        		workspace.destroy();
        	} catch (Exception e) {
        		log.error(e, e);
        	}
        }
        return sub;
	}
    
	private ConfigurationResolver _configurationResolver;
	
	public void setConnectionFactory(ConfiguredMvaConnectionFactory<WorkspaceServiceInterface> cf) {
        _mvaConnectionFactory = cf;
    }
	private ConfiguredMvaConnectionFactory<WorkspaceServiceInterface>  _mvaConnectionFactory;

	public void setConfigurationResolver(ConfigurationResolver cr) {
        _configurationResolver = cr;
    }
}
