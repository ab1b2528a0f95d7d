/*
 * Launches the local server process and connects to it on localhost. setupSasCommand builds the
 * argument array from the profile's program, config files, work path, options and port;
 * startSession runs startSessionThreadIt on a separate thread and waits 1.3 s; connectToSession
 * then asks WorkspaceFactory for a workspace on that same port. The port thus feeds both the
 * -objectserverparms argument and the connect properties. Shutdown hooks destroy the launched
 * process and close each workspace created here when the JVM exits.
 */
package com.ralnoro.analytics.cmpfunceditor.app;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.ui.logon.ConnectionProfile;
import com.ralnoro.analytics.cmp.util.CaseInsensitiveList;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.WorkspaceFactory;
import com.ralnoro.iom.WorkspaceFactoryException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.logging.Level;

public class Connector {
	
	/**
	 * Non-null while the launcher thread runs; that thread clears it when startSessionThreadIt
	 * returns.
	 */
	Thread _sessionThread;  
	/**
	 * Set by the launcher thread and read from the caller's thread by isServerRunning and
	 * startSession.
	 */
	Process _myProcess;  
	String _os_name; 
	
	public Connector() {
		_sessionThread=null;  
		_myProcess=null; 
		_os_name=null;
	}
	/**
	 * Counts the server as running while the launcher thread is active; after that exitValue
	 * throws while the process is alive, so the catch yields true and a normal return means it has
	 * exited.
	 */
	public  boolean isServerRunning() {
		if  (_sessionThread !=  null) {
			return true;
		}
		if ( _myProcess == null) {
			return false;
		}
		
		try {   _myProcess.exitValue();return false; }  catch(Exception e){return true;}
	}
	

	/**
	 * Starts the SAS server process.
	 * @return false if the process could not be launched, true otherwise
	 */ 
	protected boolean startSessionThreadIt(ConnectionProfile profile){
		boolean result = true;
		try {

			String[] command = setupSasCommand(profile.getSasProgram(),
					profile.getSasConfigFile(), profile.getSasParameters(), profile
					.getSasWorkLibPath(), profile.getSasDirectPort());

			String startup = Arrays.toString(command);
			AbstractSystemManager.getInstance().getDebugLogger().log(Level.FINE,"Start commnad:"+startup, new Exception());
			try {

				ProcessBuilder pb = new ProcessBuilder(command);
				pb.redirectErrorStream(true);
				 
				_myProcess = pb.start();
				final Process launched = _myProcess;
				// The hook holds the local launched, so it destroys this process even if
				// _myProcess is later replaced.
				Runtime.getRuntime().addShutdownHook(new Thread() {
					public void run() {
						try {
							 
							launched.destroy();
						} catch (Throwable t) {
						}
					}
				});
				InputStream is = _myProcess.getInputStream();

				InputStreamReader isr = new InputStreamReader(is);

				BufferedReader br = new BufferedReader(isr);

				OutputStream os = _myProcess.getOutputStream();

				os.flush();

			} catch (IOException io) {
				String msg = "could not start process. " + (io.getMessage()==null ? "" : io.getMessage())  ; 
 				AbstractSystemManager.getInstance().getDebugLogger().log(Level.FINE,msg,io);
				// Only an IOException from the launch yields false; other throwables in the block
				// above are logged and the result stays true.
				result = false;
			} catch (Throwable t) {
				AbstractSystemManager.getInstance().getDebugLogger().log(Level.FINE,"Connect Exception",t);

			}
			finally { 
				// All three pipe streams are closed right after launch, so nothing reads the
				// server's output here.
				if (_myProcess!=null) { 
					try {_myProcess.getInputStream().close();}catch(Exception e) {}
					try {_myProcess.getOutputStream().close();}catch(Exception e) {}
					try {_myProcess.getErrorStream().close();}catch(Exception e) {}
				}
			}
		} catch(Throwable e) {
			AbstractSystemManager.getInstance().getDebugLogger().log(Level.FINE,"Connect Exception",e);
			result = false;
		}
		return result;

	}  
	
	public boolean startSession(final ConnectionProfile profile){
		  _sessionThread= new Thread(){ 
			  public void run() { 
					startSessionThreadIt(profile); 
					_sessionThread=null;
			  }
		  };
		  _sessionThread.start();	
		  try{
			  Thread.currentThread();
			  // Gives the process 1.3 s. The result is false if it was not launched by then or has
			  // already exited, since exitValue throws while it runs.
			  Thread.sleep(1300);
		  }catch(Exception w){}  
		  // _myProcess is still null if the launcher thread has not yet reached pb.start or the
		  // launch failed.
		  if (_myProcess == null) {
			  return false;
		  }
		  try {   _myProcess.exitValue();return false; }  catch(Exception e){return true;}
	  }
	
	public IWorkspace connectToSession (ConnectionProfile profile) throws WorkspaceFactoryException { 
		IWorkspace sasWorkspace=null;
		try {
			
		    Properties serverProperties = new Properties();
		    serverProperties.put("host", "localhost");
		    serverProperties.put("port", profile.getSasDirectPort()+"");
		    serverProperties.put("userName", "");
		    serverProperties.put("password", "");

			try { 
				WorkspaceFactory wfactory = new WorkspaceFactory();

				sasWorkspace = wfactory.createWorkspaceByServer(serverProperties);
		        if  ( sasWorkspace  != null ){     
	                // One DisconnectTask hook per workspace created, closing it when the JVM
	                // exits.
	                Runtime.getRuntime().addShutdownHook( new DisconnectTask(sasWorkspace));
		        }  

				
			} catch (WorkspaceFactoryException wfe){
				throw wfe;
			}
		}catch(Throwable e){
			// Rethrowing a Throwable compiles because precise rethrow sees only
			// WorkspaceFactoryException and unchecked types from the try body.
			throw e;
		}
         
        return sasWorkspace;
	}
	
    protected class DisconnectTask extends Thread {
    	IWorkspace _wp=null;
    	public DisconnectTask(IWorkspace wp){
    		_wp=wp;
    	}
    	public void run(){
    		try{
              _wp.Close();
    		}catch(Throwable t){}
    	}
    }

	/**
	 * Argument order: the start command from isSdsAnSetSdsTrack, the -config entries, the -work
	 * group, the split user options, then -noterminal, -objectserver and -objectserverparms each
	 * only when the options lack them, with -nologo placed by the Windows check.
	 */
	protected String[] setupSasCommand(String sasProgram,
			String configFile, String sasOptions, String worklibpath,int port) {
		boolean issdssas = false;
		CaseInsensitiveList sasCmdList = new CaseInsensitiveList();
	 
		String os_name = System.getProperty("os.name");
		if (os_name == null) {
			os_name = "";
		}

		issdssas = isSdsAnSetSdsTrack(sasProgram, sasCmdList, sasOptions);

		Connector.addSasConfig(sasCmdList, configFile, issdssas);

		// ensure the worklibpath is a quoted string.
		if ((worklibpath!=null) && (worklibpath.trim().length()!=0)) {
			sasCmdList.add( "-work");
			// The work path becomes one argument wrapped in double quotes; -noworkterm and
			// -noworkinit go with it only when a path is given.
			sasCmdList.add( "\"" + worklibpath + "\"");
			sasCmdList.add( "-noworkterm");
			sasCmdList.add( "-noworkinit");
		}

		if ((sasOptions!=null) && (sasOptions.trim().length()!=0)) {
			ArrayList sasOptionsPieces = splitOnQuotes(sasOptions,true);
			sasCmdList.addAll(sasOptionsPieces);
		}
 
		if (!sasCmdList.contains("-noterminal")) {
			sasCmdList.add( "-noterminal");
		}

		// Drops the first user-supplied -nologo so its placement is decided by the Windows check
		// below.
		sasCmdList.remove( "-nologo");

		if (os_name.toUpperCase().startsWith("WIN")) {
			sasCmdList.add( "-nologo");
		}

		if (!sasCmdList.contains("-objectserver")) {
			sasCmdList.add( "-objectserver");
		}

		if (!sasCmdList.contains("-objectserverparms")) {
			sasCmdList.add( "-objectserverparms");
			sasCmdList.add("\"protocol=bridge port=" +
					port + 
					" nosecurity \"");
		}

		int size = sasCmdList!=null ? sasCmdList.size() : 0;
		String[] sasCommand = new String[size];
		sasCommand = (String[])sasCmdList.toArray(sasCommand);


		return sasCommand; 
	}
    /**
     * Splits on single or double quotes, and on whitespace outside quotes when andSpaces is true,
     * dropping the quote marks and blank pieces; a space in openQuote means no quote is open, and
     * either quote character closes one. Example: -a 'x y' -b gives -a, x y and -b.
     */
    private ArrayList splitOnQuotes(String s, boolean andSpaces){
    	ArrayList list = new ArrayList();
    	char[] chars = s.toCharArray();
    	char openQuote = ' ';
    	StringBuffer currentString = new StringBuffer();
    	for (int i=0;i<chars.length;i++){
    		if ((chars[i]=='\'') || (chars[i]=='"')){
    			String cs = currentString.toString().trim();
    			if (cs.length()!=0){
    				list.add(cs);
    				currentString = new StringBuffer();
    			}
    			if (openQuote==' '){
    				openQuote=chars[i];
    			}else {
    				openQuote=' ';
    			}
    		}else if ((openQuote==' ') && (andSpaces && (Character.isWhitespace(chars[i])))){
       			String cs = currentString.toString().trim();
    			if (cs.length()!=0){
    				list.add(cs);
    				currentString = new StringBuffer();
    			}    			
    		}else {
    			currentString.append(chars[i]);
    		}
    	}
		String cs = currentString.toString().trim();
		if (cs.length()>0){
			list.add(cs);
		}
		return list;
    	
    }
    
	/**
	 * Appends a -config option for each config file path found in configFile.
	 * @param sasCmdList List
	 * @param configFile String
	 * @param issdssas boolean
	 */
    protected static void addSasConfig(List sasCmdList,
    		String configFile, boolean issdssas)
    {

    	String[] currentArray = new String[sasCmdList.size()];
    	currentArray = (String[])sasCmdList.toArray(currentArray);
    	String os_name = System.getProperty("os.name");
    	if (os_name==null){
    		os_name = "";
    	}
    	// handles either a single unquoted path or several quoted paths,
    	// optionally enclosed in parentheses
    	if ((configFile!=null) &&(configFile.trim().length()!=0)) {
	        // Strips a leading "-config " and a trailing "-config", then splits on " -config ":
	        // "-config a.cfg -config b.cfg" becomes " a.cfg" and "b.cfg", each trimmed below.
	        String removedEnds = configFile.replaceAll("-config$", " ").replaceAll("^-config\\s", " ");
	        List<String> paths = new ArrayList<String>();
	        String[] cpaths = removedEnds.split("\\s-config\\s");
	        for ( int i= 0; i < cpaths.length ; i ++ ) {
	        	String path =   cpaths[i].trim();
	        	// On Windows pieces split only at quote marks, so an unquoted path with spaces
	        	// stays whole; elsewhere whitespace also separates paths.
	        	String itemsToParseOn = getOSType().startsWith("Windows") ? "[\"']"  : "[\"'\\s]";
	        	String pathToParse = path;
	        	if (pathToParse.startsWith("(") &&  pathToParse.endsWith(")")){
	        		pathToParse = pathToParse.substring(1,pathToParse.length()-1);
	        	}
	        	String[] pathPieces = pathToParse.split(itemsToParseOn);
	        	// On Windows "a.cfg" "b.cfg" (each quoted) splits into an empty piece, a.cfg, a
	        	// blank and b.cfg, so it counts as multi-path and the blank pieces are dropped
	        	// below; an unquoted /x/a.cfg elsewhere gives one piece and is added whole.
	        	boolean isMultiPath = (pathPieces.length > 1);
	        	if (!isMultiPath) {
		    	    StringTokenizer st = new StringTokenizer(path,"\"'");
		    	    isMultiPath = (st.countTokens() > 2) ;
	        	}	    	    
	        	
	        	if (path.startsWith("(") &&  path.endsWith(")")){
	        		path = path.substring(1,path.length()-1);
	        	}
	        	if ( isMultiPath ) {
	        		for ( int j=0; j < pathPieces.length ; j++) {
	        				String piece = pathPieces[j].trim() ; 
	        				if (piece != null && piece.trim().length() != 0) {
	        				    // Lone parentheses left by splitting are skipped.
	        				    if ( ("(".equals(piece) || ")".equals(piece))) continue; 
	        					paths.add(piece.trim());
	        				}
	        			
	        		}
	        	}
	        	else {
	        		paths.add(path);
	        	}
	        	
	        }
	        
	        String[] filenames = new String[paths.size() ];
	        filenames = paths.toArray(filenames);

	    	int numcfiles = filenames!=null ? filenames.length : 0;
	        for (int i=0;i<numcfiles;i++) {
	        	String cfile = filenames[i];
	        	if (cfile!=null) {
	        		cfile = cfile.trim();
	        		if (cfile.length()>0) {
	        			sasCmdList.add( "-config");
	        			// For sdssas each path is wrapped in double then single quotes; otherwise
	        			// on Windows double quotes are added unless the path already starts with
	        			// one, and other systems get the path as is.
	        			if (issdssas) {
	        				sasCmdList.add("\"'"+cfile+"'\"");
	        			} else {
	        				if (os_name.startsWith("Windows")){ 
	        					if ( cfile.startsWith("\"")) 
	        					    sasCmdList.add( cfile);
	        					else 
	        					    sasCmdList.add( "\""+cfile+"\"");
	        				} else  
	        					sasCmdList.add( cfile);
	        			}
	        		}
	        	}
	        }
    	}

    	String[] finalArray = new String[sasCmdList.size()];
    	finalArray = (String[])sasCmdList.toArray(finalArray);
    }
    /**
     * Adds the SAS start command to sasCmdList, with a -t track option for sdssas.
     * @return true if the command starts sdssas
     */
    protected boolean isSdsAnSetSdsTrack(String sasCommand, List sasCmdList, String sasOptions) {
    	boolean issdssas;
    	if (_os_name==null) {
	    	_os_name = System.getProperty("os.name");
	    	if (_os_name==null){
	    		_os_name = "";
	    	}
    	}
    	// Double quotes become spaces and the ends are trimmed, so a quoted program path reaches
    	// the list unquoted.
    	sasCommand = sasCommand.replace('"',' ').trim();
    	String scmd = sasCommand.toLowerCase();

    	boolean addTrack = false;
    	issdssas = false;
    	String track = "dev/mva-v940";
    	// Example: "sdssas -t abc -x" finds "-t " at 7, takes abc as the track, rebuilds the
    	// command as "sdssas -x", then adds -t and abc as separate arguments; the track comes from
    	// the lowercased copy.
    	if (scmd.trim().startsWith("sdssas")) {
    		issdssas = true;
    		String tracktmp;     		
    		//parse out any track param
    		int index = scmd.indexOf("-t ");  
    		if (index != -1) {
    			tracktmp = scmd.substring(index+3).trim();
    			int i = tracktmp.indexOf(" ");
    			if (i != -1) {
    				tracktmp = tracktmp.substring(0,i);
    			}
    			track = tracktmp;
    			addTrack = true;
    			i =  scmd.indexOf(tracktmp,index+3);
    			i = i + tracktmp.length() ;
    			String f = sasCommand.substring(0,index).trim() + " " + sasCommand.substring(i, scmd.length()).trim();	
    			sasCommand = f;
    		}
    		else {
    			String sop = (sasOptions !=  null ? sasOptions.trim().toLowerCase() : null);
    			// Without -t in the command, the default track is added only when the options do
    			// not hold "-t ".
    			if (sop == null || sop.indexOf("-t ") == -1) addTrack = true;
    		}

    		//if windows, sdssas should be started by:
    		//cmd /c start /wait
    		if (_os_name != null && _os_name.toUpperCase().startsWith("WIN")){
    			sasCmdList.addAll(getDOSpiece());
    		}

    		sasCmdList.add(sasCommand);
    		//for sdssas we do not add any other switches besides the -t

    		if (addTrack){
    			sasCmdList.add("-t");
    			sasCmdList.add(track) ;
    		}
    	}
    	else {
    		//sas.exe, leave the command alone.
    		sasCmdList.add(sasCommand);
    	}
    	return issdssas;
    }
    
    public ArrayList getDOSpiece() {
    	ArrayList<String> cmdParts = new ArrayList<String>() ;
    	cmdParts.add("cmd");
        cmdParts.add("/C");
        cmdParts.add("start");
        cmdParts.add("/wait");
        return cmdParts;
    }
    /**
     * os.name, or an empty string when unset; addSasConfig uses it to choose the split characters.
     */
    public static String getOSType(){ 
    	String _os_name = System.getProperty("os.name");
    	if  (_os_name == null ) { _os_name = "" ; }
    	return _os_name;
    	 
    }

}
