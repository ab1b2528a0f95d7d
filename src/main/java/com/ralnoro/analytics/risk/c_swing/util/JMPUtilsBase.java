package com.ralnoro.analytics.risk.c_swing.util;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.sasio.IFilerefFile;
import com.ralnoro.analytics.cmp.sasio.IFilerefFileSystem;
import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.risk.c_shared.RiskUIDebug;
import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_shared.util.MetaData;
import com.ralnoro.analytics.risk.c_shared.util.MetaDataException;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.components.MainView;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * A means for writing JSL to a script file and then executing that JSL in JMP.
 */

public class JMPUtilsBase
{
	// the session
	Session _session = null;

	/**
	 * One work directory per session, shared by every instance through this static map. Hashtable
	 * rejects null keys, so getTempJMPWorkAreaPath needs a non-null session.
	 */
	protected static Map<Session, String> _client_work_dirs = new Hashtable<Session, String>();

	/**
	 * @param session - the session object 
	 */
	public JMPUtilsBase(Session session)
	{
		this._session = session;
	}

	/**
	 *
	 * @param useExistingSession -   "/shellopen" 
	 * @param waitToComplete  - "/wait"
	 * @param noDefaultWindows - "-NoTip -NoSession  -NoInitialLog -NoMain -NoJMPStart "
	 * @param invokeFilePath - this file will be passed to the jmp command to execute
	 * @return - List of the command parts
	 */
	public List<String> getDOSCommand(boolean useExistingSession,
			boolean waitToComplete, boolean noDefaultWindows,
			String invokeFilePath)
	{
		// Parts go to ProcessBuilder in this order: shell, /C, start, optional /wait, jmp,
		// options, file. For example (true, false, false, "C:\t\a.jsl") gives [cmd, /C, start,
		// jmp, /shellopen, "C:\t\a.jsl"].
		List<String> cmdParts = new ArrayList<String>();

		// An override replaces only the shell name; /C and start are still appended after it.
		String cmd = getOverrideCommand();

		// assuming windows
		if (StringUtility.isNullOrEmpty(cmd))
			cmd = "cmd";

		cmdParts.add(cmd);
		cmdParts.add("/C");
		cmdParts.add("start");
		// /wait is an option of start, so it has to come before the program name.
		if (waitToComplete)
			cmdParts.add("/wait"); // cmd start fork behaviour

		cmdParts.add("jmp");
		// With /shellopen the noDefaultWindows options are never added.
		if (useExistingSession)
		{
			cmdParts.add("/shellopen");
		}
		else
		{
			if (noDefaultWindows)
			{
				String opts = "-NoTip -NoSession -NoInitialLog -NoMain -NoJMPStart ";
				cmdParts.addAll(Arrays.asList(opts.split(" ")));
			}
		}
		// add the invoke file path - may be null
		if (!StringUtility.isNullOrEmpty(invokeFilePath))
		{
			// Quoted so a path with spaces stays one argument to start.
			cmdParts.add("\"" + invokeFilePath + "\"");
		}

		return cmdParts;
	}

	public String getOverrideCommand()
	{
		// The JVM system property wins. MetaData is read only when that is null or empty, and a
		// MetaData failure returns the system value.
		String cmd = System.getProperty("JMPCommand.windows");
		if (StringUtility.isNullOrEmpty(cmd))
		{
			try
			{
				cmd = MetaData.getProperty("JMPCommand.windows");
			}
			catch (MetaDataException e)
			{
			}
		}
		return cmd;
	}

	/**
	 *
	 * @param defaultProperty - java system root (user.home, user.dir)
	 * @param subDirs - sub-directory - optional - null ok
	 * @param overrideProperty - for overriding base directory - null ok
	 * @param deleteOnExit - schedule the directory for deletion on vm termination
	 * @return return the absolute path to the directory, or null if the 
	 *   directory can not be created or if the parent exists and I can't
	 *   write there (directory will not be created)
	 */

	protected String createDirOnClient(String defaultProperty, String subDirs,
			String overrideProperty, boolean deleteOnExit)
	{
		String directory = null;
		// The base directory is the trimmed MetaData value of overrideProperty, else the system
		// property named by defaultProperty. If neither is set, directory is null and new
		// File(null) throws NullPointerException.
		if (!StringUtility.isNullOrEmpty(overrideProperty))
		{
			try
			{
				String dir = MetaData.getProperty(overrideProperty); // assume
																	// meta is
																	// initted

				if (!StringUtility.isNullOrEmpty(dir))
				{
					directory = dir.trim();
				}
			}
			catch (MetaDataException e)
			{
			}
		}
		if (StringUtility.isNullOrEmpty(directory))
		{
			directory = System.getProperty(defaultProperty);

		}

		String fullDirPath = directory;

		File parentDir = new File(directory);
		// A missing parent is not rejected; mkdirs below creates it.
		if (parentDir.exists())
		{
			if (!parentDir.canWrite())
			{
				System.err.println("\tparent exists and is not writable:"
						+ directory);
				return null;
			}
		}
		if (!StringUtility.isNullOrEmpty(subDirs))
		{
			// A separator is inserted only when subDirs lacks a leading one, so "/home/u" + "x"
			// and "/home/u" + "/x" both give "/home/u/x".
			fullDirPath += ((subDirs.startsWith(File.separator)) ? ""
					: File.separator) + subDirs;
		}
		File dirRef = new File(fullDirPath);
		try
		{
			// delete removes only a plain file or an empty directory. A populated directory from
			// an earlier run is kept and reused, while a file of that name is cleared out of the
			// way of mkdirs.
			dirRef.delete(); // just in case!
		}
		catch (Exception w)
		{
		}

		try
		{
			// The mkdirs result is ignored; the exists and canWrite checks below decide success.
			dirRef.mkdirs();
		}
		catch (Exception w)
		{
		}

		if (deleteOnExit)
		{
			try
			{
				dirRef.deleteOnExit();
			}
			catch (Exception e)
			{
			}
		}
		// check some stuff
		try
		{
			if (!dirRef.exists())
			{
				System.err
						.println("\tfullDirPath=" + fullDirPath + " mkdirs failed");
				return null;
			}
		}
		catch (Exception w)
		{
		}

		try
		{
			if (!dirRef.canWrite())
			{
				System.err.println("\tfullDirPath=" + fullDirPath
						+ " cannot write");
				return null;
			}
		}
		catch (Exception w)
		{
		}

		return dirRef.getAbsolutePath();
	}

	protected String getPath(String dir, String property)
	{
		// Tries under user.home, then under user.dir. Both read the override "Risk.jmp." +
		// property, e.g. "Risk.jmp.jslClientPath".
		String path = createDirOnClient("user.home", dir, "Risk.jmp."
				+ property, false);
		if (StringUtility.isNullOrEmpty(path))
		{
			path = createDirOnClient("user.dir", dir, "Risk.jmp." + property,
					false);
		}
		return path;
	}

	public String getTempJMPWorkAreaPath()
	{
		// Created once per session and then served from the cache, even if the directory was
		// removed meanwhile.
		String client_work_path = _client_work_dirs.get(getSession());
		if(StringUtility.isNullOrEmpty(client_work_path)){
			String parentpath = System.getProperty("user.dir");
			try
			{
				// The temp file only reveals the platform temp directory and is deleted at once.
				// On failure the parent stays user.dir.
				File f = File.createTempFile("rdjmp", "");
				parentpath = f.getParentFile().getAbsolutePath();
				if(f.exists()){
					f.delete();
				}
			}
			catch (Exception w)
			{
			}
			try
			{
				File midlevel = new File(parentpath,"rdjmptmp");
				// The work directory goes inside rdjmptmp only when this call creates rdjmptmp;
				// otherwise it is placed in the parent itself.
				if(!midlevel.exists()){
					midlevel.mkdirs();
					midlevel.deleteOnExit();
					parentpath = midlevel.getAbsolutePath();
				}
			}
			catch (Exception e)
			{
			}
			
			
			String dirname = System.currentTimeMillis() + "";
			// The suffix is the last five digits of the clock, so a value ending 48213 gives
			// rdjmptmp_48213. Suffixes repeat every 100 seconds.
			dirname = dirname.substring(dirname.length() - 5); // get the last
			// 5 digits of
			// the
			// millisecond
			File tmpClientPath = new File(parentpath, "rdjmptmp_" + dirname);
			
			// blow away old copy
			tmpClientPath.delete();

			tmpClientPath.mkdirs();
			// deleteOnExit runs in reverse order of registration. Files registered later inside
			// are removed first, so this directory can be empty by then.
			tmpClientPath.deleteOnExit();
			client_work_path = tmpClientPath.getAbsolutePath();
			_client_work_dirs.put(getSession(),client_work_path);
		}

		return client_work_path;
	}

	/**
	 * get the Session
	 * @return the session (may be null)
	 */
	public Session getSession()
	{
		return this._session;
	}

	/**
	 * get the jmp executable path from windows registry
	 * @return empty if not found otherwise path name
	 */
	public String getPathToJMPExe()
	{
		// Reads the Windows file association for .jsl files. Any stderr output or IOException
		// yields "".
		StringBuffer pathBuffer = new StringBuffer();
		String path = "";
		StringBuffer error = new StringBuffer();
		ArrayList cmd = new ArrayList();
		cmd.add("reg");
		cmd.add("query");
		cmd.add("HKCR\\jslfile\\Shell\\Open\\command");

		ProcessBuilder pb = new ProcessBuilder(cmd);
		Process process = null;
		try
		{
			String line;
			process = pb.start();
			InputStream is = process.getInputStream();
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(isr);
			while ((line = br.readLine()) != null)
			{
				pathBuffer.append(line);
			}
			InputStream es = process.getErrorStream();
			InputStreamReader esr = new InputStreamReader(es);
			BufferedReader ebr = new BufferedReader(esr);
			String eline;
			while ((eline = ebr.readLine()) != null)
			{
				error.append(eline);
			}

			if (error.length() == 0 && pathBuffer.length() > 0)
			{
				path = pathBuffer.toString();
				// The joined output is cut to the text after REG_SZ and before shellopen. For
				// example ... REG_SZ "C:\P\jmp.exe" /shellopen "%1" gives "C:\P\jmp.exe" with its
				// quotes and a trailing space. Without REG_SZ the raw output is kept.
				int idx = path.indexOf("REG_SZ");
				if (idx != -1)
				{
					path = path.substring(idx + "REG_SZ".length()).trim();
					idx = path.indexOf("shellopen");
					if (idx != -1)
					{
						path = path.substring(0, idx - 1);
					}

				}

			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (process != null)
			{
				try
				{
					process.getInputStream().close();
				}
				catch (Exception e)
				{
				}
				try
				{
					process.getErrorStream().close();
				}
				catch (Exception e)
				{
				}
				try
				{
					process.getOutputStream().close();
				}
				catch (Exception e)
				{
				}
				process.destroy();
			}
		}
		boolean debugJMP = false;
		try
		{
			debugJMP = new RiskUIDebug().isOn("Risk.dump.jmp");
			if (debugJMP)
			{
				System.out.println("is jmp installed? "
						+ !StringUtility.isNullOrEmpty(path) + "  path>" + path
						+ "<");
				System.err.println(error);
			}
		}
		catch (Exception e)
		{
		}

		if (error.length() > 0)
		{
			return "";
		}

		return path.toString();
	}

	/**
	 * check if JMP is installed
	 * 
	 * @return true if it is found
	 * 
	 */
	public boolean isJMPInstalled()
	{
		String path = getPathToJMPExe();
		// True for any non-empty result, including raw reg output that had no REG_SZ.
		return !StringUtility.isNullOrEmpty(path);
	}

	/**
	 * Copies the JSL files from the server to the client.
	 */
	public void moveJSLFilesFromServerToClient()
	{
		String clientPath = "unknown";
		String serverPath = null;
		try
		{
			// Resolved first so the error messages below can show it.
			clientPath = this.getJSLClientDirFile();
			System.out.println("clientPath=" + clientPath);

			// don't allow copying when jsl script load is disabled allow option
			// for FALSE to allow file overwrite
			// to retrieve updated scripts
			String doMove = getProperty("Risk.dump.jmp.jslcopyfromserver");
			// Only the exact upper-case text FALSE skips the copy.
			if (doMove != null && doMove.equals("FALSE"))
			{
				return;
			}
			// does jsl file already exists - if so don't replace
			File checkForLoad = new File(clientPath, "rdui_report_list.jsl");
			// This file marks an earlier copy into the same directory. The default directory name
			// includes the client start time, so there scripts are fetched once per client launch.
			if (checkForLoad.exists())
			{
				return;
			}
			String jslScriptsOnServer = getSession().getJSLServerPath();
			serverPath = jslScriptsOnServer;
			IFilerefFileSystem fs = IFilerefFileSystem.getInstance(this
					.getSession().getWorkspace());
			IFilerefFile serverDest = new IFilerefFile(fs, jslScriptsOnServer);
			File clientDir = new File(clientPath);

			serverDest.download(clientDir, 1);
		}
		catch (FileNotFoundException fne)
		{
			String msgFmt = ResourceManager.getResource(JMPUtils.class,
					"JMPUtils.jslScript.transfer.failed.fmt.txt");
			throw new RuntimeException(new RiskException(
					ResourceManager.MessageFormat.format(msgFmt, serverPath,
							clientPath) + fne.getLocalizedMessage()));
		}
		catch (Exception e)
		{
			String msgFmt = ResourceManager.getResource(JMPUtils.class,
					"JMPUtils.jslScript.transfer.failed.fmt.txt");
			throw new RuntimeException(new RiskException(
					ResourceManager.MessageFormat.format(msgFmt, serverPath,
							clientPath), e));
		}

	}

	/**
	 * Get path on client for jsl scripts
	 * 
	 * @return absolute path to directory
	 */
	public String getJSLClientDirFile()
	{
		// override location
		String subDirPath = getProperty("Risk.dump.jmp.jslclientloc");
		// An override is returned as-is, without creating or checking the directory.
		if (!StringUtility.isNullOrEmpty(subDirPath))
		{
			return subDirPath;
		}

		if (subDirPath == null)
			subDirPath = "";

			try
			{
				String currentRelease = AbstractSystemManager.getInstance().getApplicationVersion();
				if (currentRelease == null)
					currentRelease = "";
				else
					currentRelease = currentRelease.trim();
				// The version text becomes a directory-safe name, e.g. "X.Y Z" gives "X_Y_Z". A
				// failure or an empty version just omits this level.
				currentRelease = currentRelease.replace(" ", "_").replace(".",
						"_");
				if (currentRelease.length() > 0)
				{
					subDirPath += File.separator + currentRelease;
				}
			}
			catch (Exception e)
			{
			}

			subDirPath += File.separator + "riskjsl";
			try
			{
				// The start time makes the directory unique to this client launch, e.g.
				// <base>/X_Y/riskjsl_<start time>.
				long clientStartTime = MainView.getClientStartTime();
				subDirPath += "_" + clientStartTime + "";
			}
			catch (Exception e)
			{
			}

			// subDirPath already starts with a separator, so createDirOnClient appends it
			// unchanged.
			String path = getPath(subDirPath, "jslClientPath");
		return path;
	}

	/**
	 * @param cmdPiece - text of jsl to put into form file
	 * @param tempPath - directory for placing jsl file
	 * @param deleteOnExit - schedule the file for deletion on vm termination
	 * @return the absolute path of the file
	 * @throws IOException - on error
	 */
	protected String createJSLFile(String cmdPiece, String tempPath,
			boolean deleteOnExit) throws IOException
	{

		File tmpFile = null;
		BufferedWriter buffout = null;
		String fullTmpFilePath = null;

		try
		{
			// A null or empty tempPath leaves dir null, and createTempFile then uses the system
			// temp directory. A plain file at tempPath is replaced by a directory.
			File dir = null;
			if (!StringUtility.isNullOrEmpty(tempPath))
			{
				dir = new File(tempPath);
				if (!dir.exists())
				{
					dir.mkdirs();
				}
				else if (dir.isFile())
				{ // blow it away
					dir.delete();
					dir.mkdirs(); // and make a dir
				}
			}
			tmpFile = File.createTempFile("rduijsl", ".jsl", dir);
			fullTmpFilePath = tmpFile.getAbsolutePath();
			if (deleteOnExit)
			{
				tmpFile.deleteOnExit();
			}
			OutputStreamWriter fileoutput = new OutputStreamWriter(
					new FileOutputStream(tmpFile, true), "UTF8");
			buffout = new BufferedWriter(fileoutput);
			// JMP runs a JSL file whose first line is //! on open, rather than only displaying it.
			buffout.append("//!");
			buffout.newLine();
			buffout.append(cmdPiece);
			buffout.newLine();
		}
		finally
		{
			if (buffout != null)
			{
				try
				{
					buffout.close();
				}
				catch (Exception e)
				{
				}
			}
		}

		return fullTmpFilePath;
	}

	/**
	 * Writes the JSL to a file and generates the full JMP DOS command to
	 * launch it
	 * 
	 * @param jslToGoInFile - text of the jsl to write to the file
	 * @param deleteJSLFileOnExit - schedule the jsl file for deletion on vm termination
	 * @param jslTmpDirPath - may be null
	 * @return  the command parts to execute in command shell to invoke JMP
	 * @throws IOException 
	 */
	protected List<String> getJSLCommandText(String jslToGoInFile,
			String jslTmpDirPath, boolean deleteJSLFileOnExit)
			throws IOException
	{

		// generate full path using rdui name
		String fullTmpFilePath = createJSLFile(jslToGoInFile, jslTmpDirPath,
				deleteJSLFileOnExit);

		// < <cmd><jmpexecutable> /shellopen dd:/ghyhfyh.jrn
		List<String> baseCommand = getDOSCommand(true, false, false,
				fullTmpFilePath);
		// Always /shellopen without /wait, so the file goes to an existing JMP session and the
		// launch does not block.
		return baseCommand;
	}

	/**
	 * use the Process Builder to do the heavy lifting
	 * @param cmdParts - the list of commands
	 * @param waitFor - may be true for waiting for the task to execute
	 * @throws RiskException - on operation error
	 */
	public void executeCommand(List<String> cmdParts, boolean waitFor)
			throws RiskException
	{
		// for debugging
		try {
			boolean isOn = new RiskUIDebug().isOn("Risk.dump.jmp");
			if(isOn){
				for (int i = 0; i < cmdParts.size(); i++)
				{
					System.out.println(i+" sending to cmd process ->" + cmdParts.get(i));
				}	
			}
		}catch (Exception e) {
			
		}
				
		Process process = null;
		try
		{
			ProcessBuilder pb = new ProcessBuilder(cmdParts);
			// Merges stderr into stdout so the one reader below drains both.
			pb.redirectErrorStream(true);

			process = pb.start();
			InputStream is = process.getInputStream();
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(isr);
			// With waitFor, output is printed only after the process ends.
			if (waitFor)
			{
				process.waitFor();
			}
			String line;
			// Reads until the stream closes even when waitFor is false. With start and no /wait,
			// cmd exits once JMP is launched.
			while ((line = br.readLine()) != null)
			{
				System.out.println(line);
			}
		}
		catch (IOException io)
		{
			throw new RiskException(io);
		}
		catch (InterruptedException e)
		{
			throw new RiskException(e);
		}
		finally
		{
			// close the process streams
			if (process != null)
			{
				try
				{
					process.getInputStream().close();
				}
				catch (Exception e)
				{
				}
				try
				{
					process.getOutputStream().close();
				}
				catch (Exception e)
				{
				}
				try
				{
					process.getErrorStream().close();
				}
				catch (Exception e)
				{
				}
			}
		}
	}

	/**
	 * execute text of jsl by writing to a command file. 
	 * <p>NOTE: establishes one jmp session per call
	 * @param text - contents will be dumped to a file and the file will be submitted to JMP 
	 * @throws RiskException - on operation error
	 */
	public void executeJMPCommandJSLText(String text) throws RiskException
	{
		List<String> cmdList = null;

		try
		{
			// No directory means the system temp directory, and the file is deleted at JVM exit.
			// Each call makes its own launch.
			cmdList = getJSLCommandText(text, null, true);

		}
		catch (IOException e)
		{
			throw new RiskException(e);
		}

		String[] cmdArray = new String[cmdList.size()];
		cmdArray = cmdList.toArray(cmdArray);
		System.out.println("\n\n" + Arrays.toString(cmdArray) + "\n\n");
		executeCommand(cmdList, false);

	}

	/**
	 * make sure the session is open - uses jsl socket connect
	 * @throws RiskException on error
	 */

	public void openJMPSession() throws RiskException
	{
		StringBuffer cmd = new StringBuffer();
		// The connect string alone is the script, ended by a newline.
		cmd.append(getSession().getJSLConnectString());
		cmd.append("\n");
		executeJMPCommandJSLText(cmd.toString());
	}

	/**
	 *
	 * @param debugProperty - property whose value replaces the WORK library path
	 * @param subdir - a sub directory on server
	 * @return serverside absolute path
	 * @throws RiskException 
	 */
	protected String createDirOnServer(String debugProperty, String subdir)
			throws RiskException
	{
		String server_path = "";
		try
		{

			// The base is the first WORK library path. It is replaced by the trimmed MetaData
			// value of debugProperty when that is set.
			String[] workpaths = getSession().getLibraryPaths("WORK");
			server_path = workpaths[0]; // there is only one
			// override location
			if (!StringUtility.isNullOrEmpty(debugProperty))
			{
				try
				{
					String custom = MetaData.getProperty(debugProperty);
					if (!StringUtility.isNullOrEmpty(custom))
					{
						custom = custom.trim();
						server_path = custom;
					}
				}
				catch (Exception e)
				{
				}
			}

			String serverFileSep = this.getSession().getServerFileSeperator();
			subdir = (subdir == null) ? "" : subdir;
			// A separator is added only when neither side supplies one, and the result always ends
			// with one. For example "/w" + "jmp" with "/" gives "/w/jmp/".
			if (!server_path.endsWith(serverFileSep)
					&& !subdir.startsWith(serverFileSep))
			{
				server_path += serverFileSep;
			}
			if (!StringUtility.isNullOrEmpty(subdir))
			{
				server_path += subdir;
			}
			if (!server_path.endsWith(serverFileSep))
			{
				server_path += serverFileSep;
			}
			// Created through the session's file system, so the directory is made on the server
			// rather than locally.
			File tmpServerDest = this.getSession().getFileSystem()
					.createFile(server_path);
			tmpServerDest.mkdirs();
			return tmpServerDest.getAbsolutePath();
		}
		catch (IOException e)
		{
			throw new RiskException(e);
		}

	}

	public String getProperty(String key)
	{
		String dir;
		try
		{
			// Returns null when MetaData fails, so callers must handle null.
			dir = MetaData.getProperty(key); // assume meta is initted
			return dir;
		}
		catch (MetaDataException e)
		{
		}
		return null;
	}

}
