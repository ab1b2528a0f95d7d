/*
 * Remembers the last saved environment in MetaData properties and later tries to locate it again.
 * recordLastSavedEnv stores the path, simple name, library name and quoted library paths.
 * getNameLastSavedIfEnvExists first rebuilds the library from the stored paths through
 * recreateLastSavedLibref and checks lib.name, then falls back to the stored path.
 * askUserToMapPathToLibref turns a path or name into lib.name form, running the library setup
 * command for a directory when needed. It also stores a flag for whether save choices are shown.
 */
package com.ralnoro.analytics.risk.c_swing.components.env;

import com.ralnoro.analytics.cmp.sasio.ILibrefFile;
import com.ralnoro.analytics.cmp.ui.messages.UserMessage;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_shared.util.MetaData;
import com.ralnoro.analytics.risk.c_shared.util.MetaDataException;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.commands.ToolsSetupLibrariesCommand;
import com.ralnoro.analytics.risk.c_swing.components.MainView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

public class LastEnvSaveUtil {

	/**
	 * MetaData property keys; each read in this class uses one of them.
	 */
	public static String LAST_SAVE_ENV_FILENAME = "InitialEnvironmentDialog.environment.lastSaved.name";
	public static String LAST_SAVE_ENV_SIMPLE_NAME = "InitialEnvironmentDialog.environment.lastSaved.simpleName";
	public static String LAST_SAVE_ENV_LIB_NAME = "InitialEnvironmentDialog.environment.lastSaved.libName";
	public static String LAST_SAVE_ENV_LIB_PATH = "InitialEnvironmentDialog.environment.lastSaved.libPath";


	public static String DISPLAY_SAVE_CHOICES = "InitialEnvironmentDialog.choices.show";

	/**
	 * Resource key for the warning shown when no library can be set up.
	 */
	public static String NO_LIB_CREATED = "InitialEnvironmentDialog.errmsg.libForEnvNotCreated.txt";


	/**
	 * The path, simple name and library name are always written. The library paths are best
	 * effort: any failure leaves the earlier stored paths in place.
	 */
	public static void recordLastSavedEnv(Environment env, Session session)
	    throws MetaDataException, IOException, RiskException {
		MetaData.setProperty(LAST_SAVE_ENV_FILENAME, env.getPath());

		// store simpleName
		MetaData.setProperty(LAST_SAVE_ENV_SIMPLE_NAME, env.getNameNoLibRef());

		MetaData.setProperty(LAST_SAVE_ENV_LIB_NAME, env.getLibName());
		try {

			ILibrefFile envLib =
			    new ILibrefFile(session.getWorkspace(), env.getLibName());

			String[] paths = envLib.getPaths();
			StringBuffer p = new StringBuffer();
			for (int i = 0; i < paths.length; i++) {
				if (i > 0) {
					p.append(" ");
				}
				// Each path is wrapped in single quotes and joined by spaces, so paths a and b
				// become 'a' 'b'.
				p.append("'" + paths[i] + "'");
			}
			MetaData.setProperty(LAST_SAVE_ENV_LIB_PATH, p.toString());
		} catch (Exception e) {

		}

	}

	/**
	 * The library route comes first, and a RiskException from its existence check is ignored. If
	 * that route fails, the stored path is checked, and null is returned when no environment is
	 * found.
	 */
	public static String getNameLastSavedIfEnvExists(Session session)
	    throws MetaDataException, RiskException {

		if (savedAsLibref()) {
			boolean recreatedLib = recreateLastSavedLibref(session);
			if (recreatedLib) {
				String envFullName = getFullName();
				try {
					if (session.environmentExists(envFullName)) {
						return envFullName;
					}
				} catch (RiskException e) {
				}
			}
		}

		String oldEnvName =
		    MetaData.getProperty(LAST_SAVE_ENV_FILENAME);
		boolean exists = session.environmentExists(oldEnvName);
		if (!exists) {
			return null;
		}
		return oldEnvName;
	}

	/**
	 * True only when both the library name and paths are non-blank; any exception reads as false.
	 */
	protected static boolean savedAsLibref() {
		try {
			String libName =
			    MetaData.getProperty(LAST_SAVE_ENV_LIB_NAME);

			String libPath =
			    MetaData.getProperty(LAST_SAVE_ENV_LIB_PATH);
			if (libName == null || libName.trim().length() == 0) {
				return false;
			}
			if (libPath == null || libPath.trim().length() == 0) {
				return false;
			}
			return true;
		} catch (Exception e) {

		}

		return false;
	}

	/**
	 * Succeeds early if a library with these paths already exists. Otherwise it submits a libname
	 * statement and checks again; any failure in that check gives false.
	 */
	protected static boolean recreateLastSavedLibref(Session session)
	    throws MetaDataException {

		String libName = MetaData.getProperty(LAST_SAVE_ENV_LIB_NAME);
		String libPath = MetaData.getProperty(LAST_SAVE_ENV_LIB_PATH);

		if (libName == null || libName.trim().length() == 0) {
			return false;
		}
		if (libPath == null || libPath.trim().length() == 0) {
			return false;
		}

		libPath = libPath.trim();
		libName = libName.trim();

		// if library already exists, nothing to recreate
		try {
			String libPath2 = libPath;

			// Paths are wrapped in parentheses unless they start with "(" or end with ")", so 'a'
			// 'b' becomes ('a' 'b').
			if (!libPath.startsWith("(") && !libPath.endsWith(")")) {
				libPath2 = "(" + libPath + ")";
			}

			ILibrefFile lib =
			    new ILibrefFile(session.getWorkspace(), libName, libPath2); // should
			// throw not found exception
			if (lib.exists()) {
				return true;
			}
		} catch (FileNotFoundException fe) {
		}

		// did new libref,  then see if it exists
		try {
			String code =
			    "libname " + libName + " " + libPath + ";\n";
			// Splitting on single quotes counts the paths: 'a' gives one token, while 'a' 'b'
			// gives three (a, space, b). More than two means several paths, which are then
			// parenthesized.
			StringTokenizer st = new StringTokenizer(libPath, "'");
			if (st.countTokens() > 2) {
				code = "libname " + libName + " (" + libPath + ");\n";
			}

			session.submitSASCodeForSession(code);
		} catch (Exception e) {
			libName = null;
		}

		try {
			// This check uses the unwrapped path text, unlike the early check above.
			ILibrefFile lib =
			    new ILibrefFile(session.getWorkspace(), libName, libPath);
			if (!lib.exists()) {
				return false;
			}
			return true;
		} catch (Exception e) {
		}

		return false;
	}

	/**
	 * The recreate result is ignored; the stored full name is returned whether or not the library
	 * exists.
	 */
	public static String setupLastSavedLib(Session session)
	    throws MetaDataException {
		recreateLastSavedLibref(session);
		return getFullName();
	}

	/**
	 * A library LIB and simple name env give LIB.env. Without a library, the simple name is
	 * returned untrimmed; a blank simple name gives null.
	 */
	public static String getFullName() throws MetaDataException {
		String libOfSavedEnv =
		    MetaData.getProperty(LAST_SAVE_ENV_LIB_NAME);
		String simpleName =
		    MetaData.getProperty(LAST_SAVE_ENV_SIMPLE_NAME);
		if (simpleName == null || simpleName.trim().length() == 0) {
			return null;
		}

		if (libOfSavedEnv != null && libOfSavedEnv.trim().length() != 0) {
			return libOfSavedEnv.trim() + "." + simpleName.trim();
		} else {
			return simpleName;
		}
	}

	public static String getEnvAsFileName() throws MetaDataException {
		return MetaData.getProperty(LAST_SAVE_ENV_FILENAME);
	}

	/**
	 * Only the stored text "true" gives true, so a missing property gives false, while an
	 * exception while reading gives true.
	 */
	public static boolean displayChoices() {
		try {
			String value = MetaData.getProperty(DISPLAY_SAVE_CHOICES);
			boolean selected = "true".equals(value);
			return selected;
		} catch (Exception w) {
		}
		return true;
	}

	/**
	 * An IOException becomes a MetaDataException with a localized message.
	 */
	public static void setDisplayChoices(boolean display)
	    throws MetaDataException {
		try {
			MetaData.setProperty(DISPLAY_SAVE_CHOICES, String
			    .valueOf(display));
		} catch (IOException e) {
			ResourceBundle RB =
			    ResourceManager
			        .getResourceBundle(LastEnvSaveUtil.class);
			throw new MetaDataException(RB
			    .getString("InitialEnvironmentDialog.errmsg.doOK.save"));
		}
	}

	/**
	 * Null input gives null. A name containing the file system separator is treated as a file; any
	 * other name becomes lib.name. A null result follows a warning naming the original input.
	 */
	public static String askUserToMapPathToLibref( String environmentName, Session session) throws RiskException {

		if(environmentName == null){
			return null;
		}

		String origEnvName = environmentName;

		File asFile = null;
		try {
			// If file creation fails, asFile stays null and the input is treated as a name.
			if( environmentName.indexOf( session.getFileSystem().getSeparator()) != -1 ){
				asFile = session.getFileSystem().createFile(environmentName);
			}
		} catch(Exception w){ w.printStackTrace(); }


		String tmpName = environmentName;
		// The suffix is searched in lower case, so matching ignores case.
		int suffixIdx = environmentName.toLowerCase().lastIndexOf(".sas7bcat");

		if(asFile == null){
			if(suffixIdx != -1){
				tmpName = environmentName.substring(0, suffixIdx);
			}
		}


		// Checked after removing the suffix: my.sas7bcat becomes my and then WORK.my, while
		// LIB.env is kept.
		int dotIdx = tmpName.lastIndexOf( "." );
		if(asFile == null && dotIdx == -1 ){
			// no libname, use WORK

			tmpName =  "WORK." + tmpName;
		}

		if(asFile == null){
			try{
				// The validated name replaces the input; an exception is treated like a null
				// result and leads to the warning.
				environmentName = 		ToolsSetupLibrariesCommand.validateLibraryName(session, tmpName,  session.getLibraryNames());
			} catch(Exception e){
				environmentName = null;
			}

			if(environmentName == null){

				// warn that no library could be set up for the environment

				ResourceBundle RB =
				    ResourceManager
				        .getResourceBundle(LastEnvSaveUtil.class);
				ResourceManager.MessageFormat format =
				    new ResourceManager.MessageFormat(RB.getString(NO_LIB_CREATED));
				String message = format.format(new Object[] { origEnvName });

				UserMessage.showWarningDialog(MainView.getView()
				    .getComponent(), message);

			}
		}else{

			// get parent directory  and try to setup a libref now

			String parent = asFile.getParent();

			// Runs the library setup command for the file's parent directory. When it yields a
			// non-blank library name different from that directory, the result is lib plus file
			// name, so directory d, library L and file e.sas7bcat give L.e. Otherwise the original
			// path is returned.
			ToolsSetupLibrariesCommand command = new ToolsSetupLibrariesCommand(session.getWorkspace(), ResourceManager.getResource(EnvironmentSelectorPrompt.class, "directoryPathNoLib.txt") , null, parent);
			command.execute();
			String newlibName = command.getLibraryName();
			if(newlibName != null && newlibName.trim().length() != 0  &&  newlibName.equalsIgnoreCase(parent) == false){
				environmentName = newlibName + "." + asFile.getName();

				// The suffix is searched again on the combined name, ignoring case, and removed.
				suffixIdx = environmentName.toLowerCase().lastIndexOf(".sas7bcat");
				if(suffixIdx != -1){
					environmentName = environmentName.substring(0, suffixIdx);
				}
			}
		}

		return environmentName;
	}







}
