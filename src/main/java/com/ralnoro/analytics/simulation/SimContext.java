/*
 * Holds process-wide state as static members: file locations derived from system properties, a
 * property map that notifies registered listeners on every put, batch and animation flags, and a
 * table of server entries keyed by the aliases "LocalHost" and "RemoteHost". Most methods turn a
 * possibly relative path into a usable one by trying, in turn, the path itself, the current
 * project directory stored under CURRENT_PROJECT_DIR_KEY, the input data directory and a server
 * entry's default file path. Remote and design-file paths are built as strings with forward
 * slashes, because whether a path is absolute is judged by the target server's system type, not
 * the local file system. The static initialisers run in textual order: the server table is filled
 * first, then the property map and listener list are created before the initial animation flags
 * are put.
 */
package com.ralnoro.analytics.simulation;

import com.ralnoro.analytics.simulation.integration.SASServerInfo;
import com.ralnoro.analytics.simulation.integration.ServiceCenter;
import com.ralnoro.beans.PropertyChangeEvent;

import java.beans.PropertyChangeListener;
import java.io.File;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.ResourceBundle;
import java.util.Vector;

public class SimContext
{
	public static final String PRODUCT_VERSION = "15.1";
	public static final String SAS_HELP_BASE_URL = "http://go.documentation.ralnoro.com/?docsetId=simsug&docsetTarget=simsug_";
	public static final String APPENDED_SAS_HELP_URL = ".htm&docsetVersion=" + PRODUCT_VERSION + "&locale=en";
	public static final String USER_HOME_PROPERTY = System.getProperty("user.home");
	public static final String SAS_HOME_PROPERTY = System.getProperty("SAS_HOME");
	public static final String SIM_HOME_PROPERTY = System.getProperty("SIM_HOME");
	
	/* Operating system of the local host. */
	public static final String OS_PROPERTY = System.getProperty("os.name");
	
	/* Property directly linked to SIM_LDFP. -ldfp value */
	public static final String SIM_LDFP_PROPERTY = System.getProperty("SIM_LDFP");

	/* Host name used for the LocalHost server entry. */
	public static final String SIM_HOST_PROPERTY = System.getProperty("SIM_HOST");
	/* Port number used for the LocalHost server entry. */
	public static final String SIM_PORT_PROPERTY = System.getProperty("SIM_PORT");
	
	/* Authentication info file, read through ServiceCenter at startup. */
	public static final String SIM_AUTH_FILE_PROPERTY = System.getProperty("SIM_AUTHFILE");
	 
	public static final String PRODUCT_NAME = "SAS Simulation Studio";
	/**
	 * Per-user working directory under the user's home, e.g. home "/home/u" gives
	 * "/home/u/SASSimulationStudio/" followed by PRODUCT_VERSION; it also serves as the LocalHost
	 * default file path when SIM_LDFP is not set.
	 */
	public static final File USER_SIM_STUDIO_DIR = new File(USER_HOME_PROPERTY + File.separator + "SASSimulationStudio" + File.separator + PRODUCT_VERSION);
	public static final File PROJECTS_DIR = new File(USER_SIM_STUDIO_DIR.getAbsolutePath() + File.separator + "projects");
	public static final File SAS_HOME_DIR = new File(SAS_HOME_PROPERTY);
	public static final String RESOURCES_PKG = "/com/ralnoro/analytics/simulation/resources/";
	public static final String IMAGES_PKG = RESOURCES_PKG + "images/";
	public static final String TEMPLATES_PKG = RESOURCES_PKG + "templates/";
	/**
	 * The *_KEY constants below are keys into the shared property map read through get();
	 * findRealFile and the path builders expect File values under CURRENT_PROJECT_DIR_KEY and
	 * INPUT_DATA_DIR_KEY, since they cast what they read to File.
	 */
	public static final String CURRENT_PROJECT_DIR_KEY = "Current Project's Directory";
	public static final String INPUT_DATA_DIR_KEY = "Input Data Directory";
	public static final String NUM_THREADS_KEY = "Number of preferred threads";
	public static String ANIMATION_ON = "is animation on";
	public static final String ANIMATION_PAUSED = "is animation paused";
	
	public static final String DEFAULT_TRACE_FILE_NAME = "trace.txt";

	/**
	 * A LinkedHashMap keeps insertion order, so getSASServerInfos lists LocalHost before
	 * RemoteHost, and replacing a value with put keeps its position.
	 */
	private static HashMap<String, SASServerInfo> SASServersInfo =
		new LinkedHashMap<String, SASServerInfo>();
	
	static {
		// The local entry's system type is reduced to one of the two names isAbsolute and
		// updateSASServerInfo understand.
		String localOSTypeName = OS_PROPERTY.toLowerCase().contains("windows") ?
			"Windows" : "Unix";
		
		// LocalHost takes host and port from SIM_HOST and SIM_PORT when given, and its default
		// file path from SIM_LDFP, falling back to the per-user directory so local relative paths
		// always have a base.
		SASServersInfo.put("LocalHost", new SASServerInfo("LocalHost",
			SIM_HOST_PROPERTY != null ? SIM_HOST_PROPERTY : null,
			SIM_PORT_PROPERTY != null ? Integer.valueOf(SIM_PORT_PROPERTY) : null,
			localOSTypeName, SIM_LDFP_PROPERTY != null ? SIM_LDFP_PROPERTY : USER_SIM_STUDIO_DIR.getAbsolutePath(), false));
		
		// RemoteHost is reserved with a null value; lookups return null until updateSASServerInfo
		// finds no entry and creates one, so remote path methods must handle a missing entry.
		SASServersInfo.put("RemoteHost", null);
		
		// The auth file is read only when the SIM_AUTHFILE property is set; any failure is
		// printed, so class loading still completes.
		if (SIM_AUTH_FILE_PROPERTY != null) {
			try {
				ServiceCenter.readAuthInfoFile(SIM_AUTH_FILE_PROPERTY, null);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Shared property map; put() on it also drives listener notification.
	 */
	private static HashMap<Object, Object> _properties;
	private static Vector<PropertyChangeListener> _propertyListeners;
	private static boolean _isAnimationOn;
	private static boolean _isAnimationPaused;
	private static boolean isBatchMode;
	
	private static ResourceBundle _myResources;

	static
	{
		// The map and the listener list must exist before the put calls below, because put reads
		// _properties and firePropertyChangeEvent reads _propertyListeners.
		_properties = new HashMap<Object, Object>();
		_propertyListeners = new Vector<PropertyChangeListener>();
		_isAnimationOn = false;
		_isAnimationPaused = false;
		// Seeds the animation flags so get(ANIMATION_ON) returns a Boolean rather than null before
		// any setter runs.
		put(ANIMATION_ON, _isAnimationOn);
		put(ANIMATION_PAUSED, _isAnimationPaused);
		isBatchMode = false;
		
		// Loaded during class initialisation, so a missing bundle makes SimContext itself fail to
		// load.
		_myResources = ResourceBundle.getBundle("com.ralnoro.analytics.simulation.Simulation");
	}
	
	/**
	 * A name starting with "/" such as RESOURCES_PKG is resolved from the class-path root; a name
	 * without it is resolved relative to this class's package.
	 */
	public static URL getResource(String name)
	{
		return SimContext.class.getResource(name);
	}
	
	/**
	 * If the files do not resolve, try in the following order:
	 * 1) using project directory
	 * 2) using input data directory
	 * 3) using default local file path
	 *               
	 * @param possiblyRealFile A file path to be resolved.
	 * @return The resolved realfile, or null if it can't resolve it.
	 */          
	public static File findRealFile(File possiblyRealFile)
	{
		// Searches the input data directory too.
		return findRealFile(possiblyRealFile, true);
	}

	/**	 
	 * The files do not resolve, try in the following order:
	 * 1) using project directory
	 * 2) using input data directory
	 * 3) using default local file path
	 *               
	 * @param possiblyRealFile A file path to be resolved.
	 * @param lookInInputDataDir Whether the input data directory is searched.
	 * @return The resolved realfile, or null if it can't resolve it.
	 */          
	public static File findRealFile(File possiblyRealFile, boolean lookInInputDataDir)
	{
		// A null argument is returned as null, and an existing absolute file is returned
		// unchanged; everything else goes through the fallbacks.
		if (possiblyRealFile == null ||
			(possiblyRealFile.isAbsolute() && possiblyRealFile.exists()))
			return possiblyRealFile;
		
		// The file is not absolute or does not exist, try in the following order:
		// 1) using project directory
		// 2) using input data directory
		// 3) using default local file path
		
		File possibleFile = (File)get(CURRENT_PROJECT_DIR_KEY);
		// The project directory is used only if it exists and is a directory; the relative path is
		// appended to its absolute path, e.g. "/p" and "data/x.csv" give "/p/data/x.csv".
		if (possibleFile != null && 
			possibleFile.exists() &&
			possibleFile.isDirectory()) {
			possibleFile = new File(possibleFile.getAbsolutePath() + File.separator + possiblyRealFile.getPath());
			if (possibleFile.exists()) {
				return possibleFile;
			}
		}
		
		File inputDir = (File)get(INPUT_DATA_DIR_KEY);
		// The input directory is checked when it is set, even if it does not exist on disk,
		// because the combined path may itself be relative and need resolving.
		if (inputDir != null && lookInInputDataDir) {
			possibleFile = new File(inputDir.getPath() + File.separator + possiblyRealFile.getPath());
			if (!possibleFile.exists()) {
				// The recursive call passes false so it cannot come back to this branch; it only
				// retries the combined path, e.g. "in/data/x.csv", under the project directory and
				// the default file path.
				possibleFile = findRealFile(possibleFile, false);
			}
			// The recursive call returns null when nothing resolves, hence the null check before
			// exists().
			if (possibleFile != null) {
				if (possibleFile.exists()) {
					return possibleFile;
				}
			}
		}
		
		SASServerInfo localServerInfo = SASServersInfo.get("LocalHost");
		if (localServerInfo != null && localServerInfo.getDefaultFilePath() != null) {
			// Last fallback: the LocalHost default file path, which is the SIM_LDFP value or the
			// per-user directory.
			possibleFile = new File(localServerInfo.getDefaultFilePath() + File.separator + possiblyRealFile); 
			if (possibleFile.exists()) {
				return possibleFile;
			}
		}
		
		return null;
	}
	
	public static File findRealFile(String possiblyRealFileName)
	{
		// Null and empty names both give null without touching the file system.
		return (possiblyRealFileName == null || possiblyRealFileName.length() <= 0) ? null :
			findRealFile(new File(possiblyRealFileName));
	}
	
	/**
	 * Resolves the given directory, creating it if necessary. The resolved real file is
	 * tried first, then the path itself if it is absolute, then the path under the current
	 * project directory, or otherwise under the local default file path.
	 * 
	 * @param possiblyRealDirectory The directory to resolve or create.
	 * @return The existing or created directory, or null if none could be created.
	 */
	public static File createRealDirectory(File possiblyRealDirectory) {
		if (possiblyRealDirectory == null) {
		    return null;
		}
		
		// Try if the found directory exists as the real directory.
		File dir = findRealFile(possiblyRealDirectory);
		// Only an existing directory counts; a resolved plain file falls through to the creation
		// attempts.
		if (dir != null && dir.isDirectory()) {
		    return dir;
		}

		dir = possiblyRealDirectory;
		
		// Try if the specified directory path is absolute.		
		if (dir.isAbsolute()) {
		    // mkdirs returns false when nothing was created, including when the path already
		    // exists, so a failure here moves on to the project directory step.
		    if (dir.mkdirs()) {
		        return dir;
		    }
		}
		
		// Try to create after building an absolute path with current project folder and given relative path. 
		dir = (File)get(CURRENT_PROJECT_DIR_KEY);	
		// When a project directory exists, only it is tried; if mkdirs fails there, the default
		// file path is not tried and null is returned.
		if (dir != null && dir.exists() && dir.isDirectory()) {
			dir = new File(dir, possiblyRealDirectory.getPath());
		    if (dir.mkdirs()) {
		        return dir;
		    }
		} else {
			// Try to create after building an absolute path with local default file path and given relative path. 
		    SASServerInfo localServerInfo = SASServersInfo.get("LocalHost");
		    if (localServerInfo != null && localServerInfo.getDefaultFilePath() != null) {
		    	// Reached only when there is no usable project directory.
		    	dir = new File(localServerInfo.getDefaultFilePath(), possiblyRealDirectory.getPath());
		        if (dir.mkdirs()) {
		            return dir;
		        }
		    }
		}

		return null;
	}
	
	/**
	 * Unlike findRealFile, returns a path for a file that may not exist yet, e.g. for writing; an
	 * existing resolved file is still preferred.
	 */
	public static File buildRealFile(File possiblyRealFile) {
	    if (possiblyRealFile == null) {
	        return null;
	    }
	    
		File file = findRealFile(possiblyRealFile);
		if (file != null) {
			return file;
		}
		
		file = possiblyRealFile;
		if (file.isAbsolute()) {
			// An absolute path is accepted only if its parent directory already exists; otherwise
			// the result is null.
			if (file.getParentFile().exists()) {
		        return file;			
			}
		} else {
			file = (File)get(CURRENT_PROJECT_DIR_KEY);	
			if (file != null && file.exists() && file.isDirectory()) {
				// A relative path is placed under the project directory without checking that the
				// file exists.
				file = new File(file, possiblyRealFile.getPath());
			
		        return file;
			} else {
				SASServerInfo localServerInfo = SASServersInfo.get("LocalHost");
				if (localServerInfo != null && localServerInfo.getDefaultFilePath() != null) {
					// Without a project directory, the LocalHost default file path is the base; if
					// it is also null, null is returned.
					file = new File(localServerInfo.getDefaultFilePath(), possiblyRealFile.getPath());

				    return file;
				}
			}
		}		
		return null;
	}
	
	public static File getDesignFilePath(File initialFilePath, File resultDir, String hostAlias) {
		if (initialFilePath == null) {
			return null;
		}
		
		// The String overload does the work; a null result is reported on standard output and
		// turned into null here.
		String resultPath = getDesignFilePath(initialFilePath.getPath(), resultDir, hostAlias);
		if (resultPath == null) {
			System.out.println("Cannot save the experiment design file with specified options.");
			return null;
		}
				
		return new File(resultPath);
	}
	
	public static String getDesignFilePath(String initialFilePath, File resultDir, String hostAlias) {
		if (initialFilePath == null)
			return initialFilePath;
		
		// An unknown alias or a non-remote entry gives the local variant, so only an entry flagged
		// as remote uses RemoteHost's paths.
		SASServerInfo server = getSASServerInfo(hostAlias);
				
		if(server != null && server.isRemote()){
			return getRemoteDesignFilePath(initialFilePath, resultDir); 
		} else {
			return getLocalDesignFilePath(initialFilePath, resultDir);
		}
	}
	
	/**
	 * Builds a ".sas7bdat" path from, in order, the initial path if absolute, else the result
	 * directory if absolute, else the remote default path; e.g. default "/srv/data", no result
	 * directory and "exp1" give "/srv/data/results/exp1.sas7bdat".
	 */
	public static String getRemoteDesignFilePath(String initialFilePath, File resultDir){
		String remoteServerType = null;
		String remoteDefaultFilePath = null;
		String resultFilePath = null;
		
		SASServerInfo remoteServerInfo = SASServersInfo.get("RemoteHost");
		if (remoteServerInfo != null) {
			remoteServerType = remoteServerInfo.getSystemType();
			remoteDefaultFilePath = remoteServerInfo.getDefaultFilePath();
			
			String sep = "/";
			
			if(remoteDefaultFilePath != null){
				// Backslashes become "/" before the absolute checks; a Windows path like "C:\d"
				// becomes "C:/d" and still has its colon at index 1.
				remoteDefaultFilePath = remoteDefaultFilePath.replace("\\", sep);
			}
			
			if(initialFilePath != null){
				initialFilePath = initialFilePath.replace("\\", sep);
			}
			
			if(isAbsolute(initialFilePath, remoteServerType)){
				return initialFilePath + ".sas7bdat"; 
			}
				
			if(resultDir == null){
				// Without a result directory the relative folder "results" is used.
				resultFilePath = "results";				
			}else{
				resultFilePath = resultDir.getPath();							
				resultFilePath = resultFilePath.replace("\\", sep);			
			}
				
			
			if(isAbsolute(resultFilePath, remoteServerType)){
				return  resultFilePath + sep + initialFilePath + ".sas7bdat";
			}
			
			if(isAbsolute(remoteDefaultFilePath, remoteServerType)){
				return  remoteDefaultFilePath + sep + resultFilePath + sep + initialFilePath + ".sas7bdat";
			}
			
			// No absolute path can be built, so null is returned.
			System.out.println("If -r and -d options both specify relative paths, then -ldfp with absolute path has to be specified.");	
			return null;
		} 	
		// Only reached when there is no RemoteHost entry, so the result is null.
		return resultFilePath;
	}
	
	/**
	 * Returns the path as is when absolute for the remote system, else prefixes the remote default
	 * path; null when there is no RemoteHost entry, no default path, or a relative default path.
	 */
	public static String buildRemoteFilePath(String initialFilePath){
		String remoteServerType = null;
		String remoteDefaultFilePath = null;
		String resultFilePath = null;
		String sep = "/";
			
		// The argument must be non-null; it is dereferenced before any check.
		initialFilePath = initialFilePath.replace("\\", sep);
		
		SASServerInfo remoteServerInfo = SASServersInfo.get("RemoteHost");
		if (remoteServerInfo != null) {
			if(isAbsolute(initialFilePath, remoteServerInfo.getSystemType())){
				return initialFilePath;
			}
				
			remoteServerType = remoteServerInfo.getSystemType();
			remoteDefaultFilePath = remoteServerInfo.getDefaultFilePath();
			
			if(remoteDefaultFilePath == null){
				return null;			
			}else{				
				remoteDefaultFilePath = remoteDefaultFilePath.replace("\\", sep);			
			}
		
			if(isAbsolute(remoteDefaultFilePath, remoteServerType)){
				return  remoteDefaultFilePath + sep + initialFilePath;
			}else{
				System.out.println("Error: If -r and -d options both specify relative paths, then -ldfp with absolute path has to be specified.");	
			}
		}
		
		return resultFilePath;
	}
	
	/**
	 * Same order as getRemoteDesignFilePath but using the LocalHost entry; since its default path
	 * falls back to the per-user directory, a relative result directory normally resolves, e.g. to
	 * "<default>/results/exp1.sas7bdat".
	 */
	public static String getLocalDesignFilePath(String initialFilePath, File resultDir){
		String localServerType = null;
		String localDefaultFilePath = null;
		String resultFilePath = null;
		
		SASServerInfo localServerInfo = SASServersInfo.get("LocalHost");
		if (localServerInfo != null) {
			localServerType = localServerInfo.getSystemType();
			localDefaultFilePath = localServerInfo.getDefaultFilePath();
						
			String sep = "/";
			
			if(initialFilePath != null){
				 initialFilePath = initialFilePath.replace("\\", sep);
			}
			
			if(isAbsolute(initialFilePath, localServerType)){
				return initialFilePath + ".sas7bdat"; 
			}
				
			if(resultDir == null){
				resultFilePath = "results";				
			}else{
				// The result directory's path is used as given here, with no separator conversion.
				resultFilePath = resultDir.getPath();							
			}
			
			if(isAbsolute(resultFilePath, localServerType)){
				return resultFilePath + sep + initialFilePath + ".sas7bdat";
			}else if(isAbsolute(localDefaultFilePath, localServerType)){
				return localDefaultFilePath + sep + resultFilePath + sep + initialFilePath + ".sas7bdat";
			}else{
				System.out.println("If -r and -d options both specify relative paths, then -ldfp with absolute path has to be specified.");
				return null;
			}
		}
		// Reached only when the LocalHost entry is missing.
		return null;
	}
	
	/*
	 * Returns an absolute path of a remote file for the given initialRemoteFilePath arg.
	 */
	
	public static String getRemoteFilePath(String initialRemoteFilePath, boolean considerInputDir) {
		// Null gives null before any server lookup.
		if(initialRemoteFilePath == null){
			return null;
		}
		
		String remoteServerType = null;
		String remoteDefaultFilePath = null;
		String sep = "/";
			
		SASServerInfo remoteServerInfo = SASServersInfo.get("RemoteHost");
		if (remoteServerInfo != null) {
			remoteServerType = remoteServerInfo.getSystemType();
			remoteDefaultFilePath = remoteServerInfo.getDefaultFilePath();

			if(initialRemoteFilePath != null){
				 initialRemoteFilePath = initialRemoteFilePath.replace("\\", sep);
			}
			
			if(remoteDefaultFilePath == null){
				// A missing default path is treated as empty, so the relative result is returned
				// without a prefix instead of as null.
				remoteDefaultFilePath = "";
			}else{				
				remoteDefaultFilePath = remoteDefaultFilePath.replace("\\", sep);			
			}
			
			if(isAbsolute(initialRemoteFilePath, remoteServerType)){
				return initialRemoteFilePath; 
			}
			
			File inputDir = (File) get(INPUT_DATA_DIR_KEY);
			
			// An empty input directory path counts as absent. With default "/srv", input dir "in"
			// and "a.csv" the result is "/srv/in/a.csv"; with input dir "/data" it is
			// "/data/a.csv".
			if (considerInputDir && inputDir != null && inputDir.getPath().length() > 0) {
				String inputDirPath = inputDir.getPath().replace("\\", sep);
				
				if(isAbsolute(inputDirPath, remoteServerType)){
					return  inputDirPath + sep + initialRemoteFilePath;
				}else{						
					initialRemoteFilePath = inputDirPath + sep + initialRemoteFilePath;
					return remoteDefaultFilePath.length() > 0 ? 
							remoteDefaultFilePath + sep + initialRemoteFilePath :
							initialRemoteFilePath;
				}
			}else{
				return remoteDefaultFilePath.length() > 0 ? 
					remoteDefaultFilePath + sep + initialRemoteFilePath :
					initialRemoteFilePath;
			}
		} 
			
		// Without a RemoteHost entry the path is returned unchanged, backslashes included.
		return initialRemoteFilePath;
	}

	public static String getRemoteFilePath(File initialRemoteFilePath, boolean considerInputDir) {
		return getRemoteFilePath(initialRemoteFilePath.getPath(), considerInputDir);
	}

	public static String buildAbsoluteFilePath(String SASServiceHostAlias, String filePath)
	{
		// The alias must have a non-null entry in the table, since its system type is read
		// immediately.
		boolean useRemoteHost = "RemoteHost".equals(SASServiceHostAlias);
		String osName = SASServersInfo.get(SASServiceHostAlias).getSystemType();
		
		String sep = "/";
		filePath = filePath.replace("\\", sep);
		
		if (isAbsolute(filePath, osName))
			return filePath;
		
		String absPath = null;
		
		if (useRemoteHost) {
			// Remote paths go through buildRemoteFilePath and may come back null.
			absPath = buildRemoteFilePath(filePath);
		} else {
			SASServerInfo localServerInfo = SASServersInfo.get("LocalHost");
			if (localServerInfo != null) {
				// In interactive mode a set project directory wins over the default file path;
				// batch mode skips straight to the default path.
				if (!isBatchMode()) {
					File projectDirectory = (File) SimContext.get(CURRENT_PROJECT_DIR_KEY);
					if (projectDirectory != null) {
						return projectDirectory.getPath().replace("\\", sep) + sep + filePath;
					}						
				} 
				String localDefaultFilePath = localServerInfo.getDefaultFilePath();
				if (localDefaultFilePath != null) {
					localDefaultFilePath = localDefaultFilePath.replace("\\", sep);
					absPath = localDefaultFilePath + sep + filePath;
				} else {
					// Without a default path the relative path is kept as given.
					absPath = filePath;
				}
			}
		}		
		return absPath;
	}

	public static String buildAbsoluteFilePath(String SASServiceHostAlias, File filePath)
	{
		boolean useRemoteHost = "RemoteHost".equals(SASServiceHostAlias);
		// Unlike the String overload, this variant never uses the project directory.
		String osName = SASServersInfo.get(SASServiceHostAlias).getSystemType();
		
		String sep = "/";
		String initalFilePath = filePath.getPath().replace("\\", sep);
		
		if (isAbsolute(initalFilePath, osName))
			return initalFilePath;
		
		String absPath = null;
		
		if (useRemoteHost) {
			absPath = buildRemoteFilePath(filePath.getPath());
		} else {
			SASServerInfo localServerInfo = SASServersInfo.get("LocalHost");
			if (localServerInfo != null) {
				sep = "/";
				String localDefaultFilePath = localServerInfo.getDefaultFilePath();
				if (localDefaultFilePath != null) {
					// The File is appended through its toString, i.e. its path in native form.
					absPath = localDefaultFilePath + sep + filePath;
				} else if(isBatchMode) {
					System.out.println("Either -r or -locdfp or both must be provided when executing a model that saves data using Local Zeroconfig SAS Workspace Server.");
					System.exit(1);
				}
			}
		}		
		return absPath;
	}
	
	/**
	 * Null, empty or blank arguments give false. If osName is contained in the local os.name, e.g.
	 * "Windows" in "Windows 10", the local File rules apply; otherwise the check is textual, as on
	 * a Linux host judging "Unix" paths by a leading "/".
	 */
	public static boolean isAbsolute(String pathString, String osName) {
		if (pathString == null || osName == null)
			return false;
		
		pathString = pathString.trim();
		osName = osName.trim();
		
		if (pathString.length() == 0 || osName.length() == 0)
			return false;
		
		String localOS = OS_PROPERTY;
		if (localOS.contains(osName))
			return new File(pathString).isAbsolute();
		
		switch (osName)
		{
			case "Windows":
				// Drive-letter form: "C:/x" has its colon at index 1, while "/x" or "x" does not.
				return pathString.indexOf(':') == 1;
			case "Unix":
				return pathString.startsWith("/");
			default:
				return new File(pathString).isAbsolute();
		}
	}
	
	/**
	 * Null, empty or blank names, a name matching the local OS, and unknown names all give the
	 * local File.separator; only a foreign "windows" or "unix" (case-insensitive) gives that
	 * system's separator.
	 */
	public static String getFileSeparator(String osName) {
		if (osName == null || osName.length() == 0)
			return File.separator;
		
		osName = osName.trim().toLowerCase();
		if (osName.length() == 0)
			return File.separator;		
		
		String localOS = System.getProperty("os.name");
		if (localOS.toLowerCase().contains(osName))
			return File.separator;
		
		switch (osName)
		{
			case "windows":
				return "\\";
			case "unix":
				return "/";
			default:
				return File.separator;
		}
	}

	/**
	 * Keeps the field and the property map entry in step, so listeners hear of each change through
	 * put.
	 */
	public static void setAnimationOn(boolean isOn) {
		_isAnimationOn = isOn;
		put(ANIMATION_ON, _isAnimationOn);
	}
	
	public static boolean isAnimationOn() {
		return _isAnimationOn;
	}

	/**
	 * Returns the previous value, null for a new key, and notifies listeners even when the new
	 * value equals the old one.
	 */
	public static Object put(Object key, Object value)
	{
		Object ret = _properties.put(key, value);
		firePropertyChangeEvent(key, ret, value);
		return ret;
	}

	public static Object get(Object property)
	{
		return _properties.get(property);
	}
	
	public static void addPropertyListener(PropertyChangeListener listener)
	{
		// Duplicates are ignored, so each listener is called at most once per change.
		if (_propertyListeners.contains(listener))
			return;
		
		_propertyListeners.add(listener);
	}
	
	public static boolean removePropertyListener(PropertyChangeListener listener)
	{
		return _propertyListeners.remove(listener);
	}
	
	private static void firePropertyChangeEvent(Object key, Object oldValue, Object newValue)
	{
		if (_propertyListeners.isEmpty())
			return;

		// The event's property name is the key's toString, so listeners match on strings such as
		// ANIMATION_ON.
		PropertyChangeEvent event = new PropertyChangeEvent(SimContext.class, key.toString(), oldValue, newValue);

	    // Iterate over a copy, since Vector's iterator is fail-fast.
	    for (PropertyChangeListener listener : _propertyListeners.toArray(new PropertyChangeListener[0]))
	    	listener.propertyChange(event);
	}
	
	/**
	 * The array keeps table order and includes a null element for RemoteHost until that entry is
	 * created.
	 */
	public static SASServerInfo[] getSASServerInfos() {
		return SASServersInfo.values().toArray(new SASServerInfo[0]);
	}
	
	public static SASServerInfo getSASServerInfo(String hostAlias) {
		return SASServersInfo.get(hostAlias);
	}
	
	/**
	 * Creates the entry if missing, with system type "Windows" and the remote flag set only for
	 * the alias "RemoteHost", then overwrites host, default path and port with the given values,
	 * nulls included.
	 */
	public static void updateSASServerInfo(String hostAlias, String hostName, String osType, String portString, 
		String defaultFilePath)
	{
		if (hostAlias == null)
			return;
		
		SASServerInfo server = getSASServerInfo(hostAlias);
		if (server == null)
		{
			server = new SASServerInfo(hostAlias, null, null, "Windows",
				null, "RemoteHost".equals(hostAlias));
			SASServersInfo.put(hostAlias, server);
		}
		
		server.setHostName(hostName != null ? hostName.trim() : null);
		server.setDefaultFilePath(defaultFilePath != null ? defaultFilePath.trim() : null);

		try {
			// Integer.valueOf does not trim, so "1234 " or an empty string throws and the port is
			// set to null.
			server.setPortNumber(portString != null ? Integer.valueOf(portString) : null);
		} catch (NumberFormatException e) {
			server.setPortNumber(null);
		}
		
		// Any other system type, including null or lower-case names, leaves the current type
		// unchanged.
		if (osType != null && (osType.equals("Windows") || osType.equals("Unix")))
			server.setSystemType(osType);
	}
	
	
	/**
	 * True when either path is not absolute by the LocalHost system type's rules; both must be
	 * absolute for false.
	 */
	public static boolean isRelative(File model, File experiment) {
		boolean isRelative = false;
		boolean isModelAbsolute = SimContext.isAbsolute(model.getPath(), SimContext.getSASServerInfo("LocalHost").getSystemType());
		boolean isExperimentAbsolute = SimContext.isAbsolute(experiment.getPath(), SimContext.getSASServerInfo("LocalHost").getSystemType());
		if(!isModelAbsolute || !isExperimentAbsolute){
			isRelative = true;
		}
		return isRelative;
	}

	/**
	 * Batch mode decides whether buildAbsoluteFilePath uses the project directory and whether a
	 * missing local default path ends the process.
	 */
	public static boolean isBatchMode() {
		return isBatchMode;
	}

	public static void setBatchMode(boolean isBatchMode) {
		SimContext.isBatchMode = isBatchMode;
	}
	
}
