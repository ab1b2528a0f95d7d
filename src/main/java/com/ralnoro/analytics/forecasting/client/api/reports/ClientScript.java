package com.ralnoro.analytics.forecasting.client.api.reports;

import com.ralnoro.analytics.timeseries.commons.ConversionUtility;
import com.ralnoro.analytics.timeseries.workspace.code.OutputLine;
import com.ralnoro.analytics.timeseries.workspace.code.OutputLineHolder;
import com.ralnoro.analytics.timeseries.workspace.code.OutputLineType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * <p> This class contains the information to describe and store embedded
 * client-specific scripts that are found in log output during report
 * execution.  Scripts found in the log will start with an HPF_SCRIPT
 * declaration and the end with an HPF_SCRIPT_END declaration </p>
 * <p> The HPF_SCRIPT declaration must contain the client= and ext= keyword
 * parameters.  These parameters are used to identify the client script
 * to the Forecast Studio GUI.  The client parameter can be set to WIN or
 * UNIX.  The ext parameter identifies the file extension for the script
 * (without the period).</p>
 * <p> The ClientScript class is used as a bean used internally by the report
 * framework for transferring scripts found in the report output from the
 * report generation server to the Forecast Studio GUI.  </p>
 */
public class ClientScript implements Serializable {

   private static final long serialVersionUID = 1L;

   private static final Logger logger
	  = Logger.getLogger(ClientScript.class);

   /**
    * Text that must be at the start of the log line in order to designate
    * the start of a client side script.  This is used on the server to start
    * collecting lines.  Only the lines starting from this line (not including
    * this line) are collected.
    */
   public static final String HPF_SCRIPT = "HPF_SCRIPT";

   /**
    * Text that must be at the start of the log line in order to designate
    * the end of a client side script.  This is used on the server to stop
    * adding lines for a particular script
    */
   public static final String HPF_SCRIPT_END = "HPF_SCRIPT_END";

   /**
    * Script declaration parameter key for the client (currently either UNIX
    * or WIN)
    */
   public static final String HPF_SCRIPT_PARAM_CLIENT = "client";

   /**
    * Script declaration parameter key for the file extension
    */
   public static final String HPF_SCRIPT_PARAM_EXT = "ext";

   /**
    * Script declaration keyword for a Windows client script
    */
   public static final String HPF_SCRIPT_CLIENT_WIN = "WIN";

   /**
    * Script declaration keyword for a UNIX client script
    */
   public static final String HPF_SCRIPT_CLIENT_UNIX = "UNIX";

   /**
    * The environment for which this script applies (currently one of WIN or
    * UNIX)
    */
   protected String environment;

   /**
    * The file extension that should be used to write the script (without
    * the period).
    */
   protected String extension;

   /**
    * The array of lines for the client script.
    */
   protected String[] script;

   /**
    * Private constructor to force use of provided factory methods
    */
   private ClientScript() { }

   /**
    * Retrieves environment for which the script applies.
    * @return one of HPF_SCRIPT_CLIENT_WIN or HPF_SCRIPT_CLIENT_UNIX
    */
   public String getEnvironment() { return this.environment; }

   /**
    * Sets environment for which the script applies.
    * @param environment one of one of HPF_SCRIPT_CLIENT_WIN or
    * HPF_SCRIPT_CLIENT_UNIX
    */
   public void setEnvironment(String environment) {
	  this.environment = environment;
   }

   /**
    * Retrieves the file extension that should be used to write the script.
    * @return the file extension without the period
    */
   public String getExtension() { return this.extension; }

   /**
    * Sets the file extension that should be used to write the script.
    * @param ext the file extension without the period
    */
   public void setExtension(String ext) { this.extension = ext; }

   /**
    * Retrieves the array of lines for the client script.
    * @return the array of lines for the client script.
    */
   public String[] getScript() { return this.script; }

   /**
    * Sets the array of lines for the client script.
    * @param scriptLines Sets the array of lines for the client script.
    */
   public void setScript(String[] scriptLines) { this.script = scriptLines; }

   /**
    * Utility method that parses the declaration for the HPF_SCRIPT statement
    * and return a list of the properties as key-value pairs. The properties
    * must be client=,ext= with valid values.
    * @param line the log line containing the HPF_SCRIPT declaration
    * @return the properties as key-value map for the script
    */
   private static Map<String,String> getScriptProperties(String line) {

	  // Keys are stored lower-cased, so a key given twice (for example "EXT" and "ext") keeps only
	  // the later value.
	  HashMap<String,String> properties = new HashMap<String,String>();

	  // Everything up to and including the first '(' is dropped, so text between HPF_SCRIPT and
	  // the parenthesis is never checked.
	  int pos = line.indexOf('(');
	  if (pos < 0) {
		 throw new IllegalStateException("Malformed HPF_SCRIPT"
			+ " declaration encountered: missing (");
	  }
	  line = line.substring(pos+1);

	  // The last ')' is used so that a ')' inside a value is kept; "HPF_SCRIPT(client=win,
	  // ext=sh)" leaves "client=win, ext=sh".
	  pos = line.lastIndexOf(')');
	  if (pos < 0) {
		 throw new IllegalStateException("Malformed HPF_SCRIPT declaration"
			+ " encountered: missing )");
	  }
	  line = line.substring(0,pos);

	  boolean foundExt = false;
	  boolean foundClient = false;
	  // StringTokenizer skips empty tokens, so "client=WIN,,ext=bat" is accepted, but a value can
	  // never contain a comma.
	  StringTokenizer st = new StringTokenizer(line,",");
	  while(st.hasMoreTokens()) {
		 String token = st.nextToken();
		 // Only the first '=' splits key from value, so a value may itself contain '='.
		 pos = token.indexOf('=');
		 if (pos < 0) {
			throw new IllegalStateException("Malformed HPF_SCRIPT"
			   + " declaration encountered: malformed parameters");
		 }
		 // Keys match case-insensitively; the ext value keeps its case, while the client value is
		 // upper-cased below.
		 String key = token.substring(0,pos).trim().toLowerCase();
		 String value = token.substring(pos + 1).trim();
		 if (key.equals(HPF_SCRIPT_PARAM_EXT)) {
			foundExt = true;
			properties.put(key,value);
		 } else if (key.equals(HPF_SCRIPT_PARAM_CLIENT)) {
			foundClient = true;
			// "win" and "Unix" are accepted and stored in the canonical upper-case form.
			value = value.toUpperCase();
			if (!value.equals(HPF_SCRIPT_CLIENT_WIN) &&
			    !value.equals(HPF_SCRIPT_CLIENT_UNIX)) {
			   throw new IllegalStateException("Malformed HPF_SCRIPT"
				  + " declaration encountered: invalid client parameter"
				  + " " + value);
			}
			properties.put(key,value);
		 } else {
			throw new IllegalStateException("Malformed HPF_SCRIPT"
			   + " declaration encountered: unrecognized parameter " + key);
		 }
	  }

	  // Both parameters are required; an empty parameter list fails here with "missing ext".
	  if (!foundExt) {
		 throw new IllegalStateException("Malformed HPF_SCRIPT"
			+ " declaration encountered: missing ext");
	  }
	  if (!foundClient) {
		 throw new IllegalStateException("Malformed HPF_SCRIPT"
			+ " declaration encountered: missing client");
	  }
	  return properties;

   }

   /**
    * Lines starting with HPF_SCRIPT in the work log are specially
    * demarcated in the workspace to mark that they should be treated as a
    * special script.
    * @param log the work log
    */
   protected static ClientScript[] getClientScripts(OutputLineHolder log) {

	  // A null log yields null, not an empty array; callers must handle both.
	  if (log == null) { return null; }

	  OutputLine[] lines = log.getLines();

	  // A log without lines yields an empty array.
	  if (lines == null) { return new ClientScript[0]; }

	  List<ClientScript> scripts = new LinkedList<ClientScript>();

	  List<String> currentLines = null;
	  Map<String,String> currentProperties = null;
	  for (int i = 0; i < lines.length; i++) {
		 // Only DEFAULT lines are examined; other line types are neither markers nor script
		 // content, even inside a script.
		 if (lines[i].type == OutputLineType.DEFAULT) {
			// The end marker must be tested first because "HPF_SCRIPT_END" also starts with
			// "HPF_SCRIPT"; swapping the tests would treat every end as a nested start.
			if (lines[i].text.startsWith(HPF_SCRIPT_END)) {
			   // An end marker with no open script is rejected.
			   if (currentLines == null) {
  				  throw new IllegalStateException("Malformed HPF_SCRIPT"
					 + " encountered in log at line " + (i+1));
			   }
			   ClientScript cs = new ClientScript();
			   // currentProperties is always set together with currentLines, so it is non-null
			   // here.
			   cs.setEnvironment(currentProperties.get(HPF_SCRIPT_PARAM_CLIENT));
			   cs.setExtension(currentProperties.get(HPF_SCRIPT_PARAM_EXT));
			   cs.setScript(currentLines.toArray(new String[currentLines.size()]));
			   scripts.add(cs);
			   logScript(cs);
			   currentLines = null;
			} else if (lines[i].text.startsWith(HPF_SCRIPT)) {
			   // Scripts cannot nest; a second start before an end is rejected.
			   if (currentLines != null) {
				  throw new IllegalStateException("Malformed HPF_SCRIPT"
					 + " (embedded) encountered in log at line " + (i+1));
			   }
			   currentProperties = getScriptProperties(lines[i].text);
			   currentLines = new ArrayList<String>();
			} else if (currentLines != null) {
			   // Lines outside a script are ignored; the marker lines themselves are never
			   // collected.
			   currentLines.add(lines[i].text);
			}
		 }
	  }

	  // A script still open at the end of the log is rejected rather than returned partially.
	  if (currentLines != null) {
		 throw new IllegalStateException("Malformed HPF_SCRIPT (embedded)"
			+ " encountered");
	  }
	  // Scripts are returned in the order their end markers appear in the log.
	  return scripts.toArray(new ClientScript[0]);

   }

   private static void logScript(ClientScript cs) {
	  // The guard avoids joining the script text when info logging is off.
	  if (logger.isInfoEnabled()) {
		 String[] lines = cs.getScript();
		 logger.info("Found client script [env=" + cs.getEnvironment()
			+ ",ext=" + cs.getExtension() + "]:\n"
			+ ConversionUtility.join(lines,0,lines.length - 1,"\n"));
	  }
   }

}
