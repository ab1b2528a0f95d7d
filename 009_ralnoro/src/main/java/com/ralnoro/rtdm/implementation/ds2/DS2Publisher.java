package com.ralnoro.rtdm.implementation.ds2;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.jaxb.DataStepPackage;
import com.ralnoro.analytics.ph.common.jaxb.DataStepTypes;
import com.ralnoro.analytics.ph.common.jaxb.DataStepVariable;
import com.ralnoro.analytics.ph.common.jaxb.JDBCConnectionResource;
import com.ralnoro.rtdm.implementation.activity.CodeActivity;
import com.ralnoro.rtdm.implementation.activity.sasactivity.DS2Activity;
import com.ralnoro.rtdm.implementation.cache.Cache;
import com.ralnoro.rtdm.implementation.ds2codegenerator.DS2ActivityPublisher;
import com.ralnoro.rtdm.implementation.ds2codegenerator.DS2GlobalsPackageEmitter;
import com.ralnoro.rtdm.implementation.ds2codegenerator.DS2SASDSCodeActivityPublisher;
import com.ralnoro.services.information.OMIRepositoryInterface;
import com.ralnoro.services.session.SessionContextInterface;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * This class interfaces with IOM Servers such as a SAS Stored Process Workspace
 * Server in order to publish DS2 packages and projects and drop those packages
 * and projects once they are no longer needed.
 * 
 * 
 */

public class DS2Publisher {
	/**
	 * Pointer to a repository which this class uses to find information related
	 * to the IOM Server used by this class.
	 */
	private final OMIRepositoryInterface _cxfRepos;

	/**
	 * Session Object the connection to the server is made using.
	 */
	private final SessionContextInterface _session;

	/**
	 * Name of the Logical Workspace Server needed to identify the server
	 * information. Must be initially set in the constructor and cannot be
	 * changed after the object is created.
	 */
	private final String _logicalWorkspaceServerName;

	/**
	 * Single logger object. Thread safe.
	 */
	private static final Logger _logger = Logger
			.getLogger(DS2Publisher.class);

	/**
	 * 
	 * @param cxfRepos
	 *            - Repository used to find the information needed to connect
	 *            to the workspace server.
	 * @param session
	 *            - Session Context object.
	 * @param logicalWorkspaceServerName
	 *            - Name of the Logical Workspace Server needed to identify the
	 *            server information. Must be initially set in the constructor
	 *            and cannot be changed after the object is created.
	 */
	public DS2Publisher(final OMIRepositoryInterface cxfRepos,
			final SessionContextInterface session,
			final String logicalWorkspaceServerName) {
		_cxfRepos = cxfRepos;
		_session = session;
		_logicalWorkspaceServerName = logicalWorkspaceServerName;
	}

	/**
	 * Generic Helper method used for dropping a DS2 package from the SAS Data
	 * Set Server. A logger object is used to trace the success or failure for
	 * this operation.
	 * 
	 * @param package_name
	 *            - Name of the package to be dropped.
	 * @return ExecutionResults object used to trace information about the
	 *         package.
	 */
	public ExecutionResults dropPackage(final String package_name,
			final JDBCConnectionResource resource) {
		_logger.info("Attempting to drop DS2 package for activity \""
				+ package_name + "\".");
		// The name is placed in the statement as given. The publish call builds "<proc ds2
		// command>drop package X; run;quit;".
		ExecutionResults results = publish("drop package " + package_name
				+ "; run;", resource);

		// A failed drop is only logged as a warning. The caller decides what to do with the
		// results.
		if (results.error()) {
			_logger.warn("Failed to drop DS2 package for activity \""
					+ package_name + "\". SAS Log is:\n" + results.getLog());
		} else {
			_logger.info("Successfully dropped DS2 paclage for activity \""
					+ package_name + "\".");
		}

		return results;
	}

	/**
	 * Generic Helper method used for publish the passed in series of DS2
	 * packages to the SAS Data Set Server. The code is wrapped in the proc ds2
	 * command for the passed in resource and a quit statement.
	 * 
	 * @param code
	 *            - One or more DS2 packages to be published to a SAS Data Set
	 *            Execution Server.
	 * @param resource
	 *            - Used as a source for determining the attributes of the SAS
	 *            Data Set Execution Server being published against.
	 * @return Execution Results Object - contains information about the outcome
	 *         of the conversion run.
	 */
	public ExecutionResults publish(String code,
			final JDBCConnectionResource resource) {
		// Joined with no separators, so the code must end with its own statement terminator before
		// "quit;" is added.
		code = getProcDS2Command(resource) + code + "quit;";

		return submit(code);
	}

	/**
	 * This method via submit a single DS2 package. This method expects the
	 * calling program to take care of any package specific syntax.
	 * 
	 * 
	 * @param code
	 *            - Single DS2 Package Definition. A run statement is appended
	 *            to it.
	 * @param resource
	 *            - Used as a source for determining the attributes of the SAS
	 *            Data Set Execution Server being published against.
	 * @return Execution Results Object - - contains information about the
	 *         outcome of the conversion run.
	 */
	public ExecutionResults publishSinglePackage(String code,
			final JDBCConnectionResource resource) {
		// Also joined directly: the package code must end with its terminator, and "run;" is
		// followed at once by "quit;".
		return publish(code + "run;", resource);
	}

	/**
	 * This method provides a way to quickly submit small snippets of DS2 code.
	 * The inclusion of the proc ds2 and quit statements are handled by the this
	 * method.
	 * 
	 * @param code
	 *            - DS2 statements to be executed between the proc ds2 and quit
	 *            statements.
	 * @return Execution Results Object - - contains information about the
	 *         outcome of the conversion run.
	 */
	public ExecutionResults executeProcDS2(String code) {
		// Plain "proc ds2;" with no connection options, unlike publish.
		code = "proc ds2;" + code + "quit;";

		return submit(code);
	}

	/**
	 * The caller of this method must supply all the SAS Code needed to run the
	 * SAS Session used against the SAS Data Set Server executing the passed in
	 * code. This method is a generic method which executes the SAS Code against
	 * the SAS Data Set Server and returns the resulting Execution Results.
	 * 
	 * @param code
	 *            - Complete SAS Code to be executed.
	 * @return Execution Results Object - - contains information about the
	 *         outcome of the conversion run.
	 */
	public ExecutionResults submit(final String code) {
		// A new workspace connection is opened for each submission and closed afterwards.
		WorkSpaceConnection conn = new WorkSpaceConnection(_cxfRepos, _session,
				_logicalWorkspaceServerName);

		// The mask only matches the pwd='...' form that getProcDS2Command writes; a password
		// written any other way is logged as is.
		if (_logger.isTraceEnabled()) {
			// Mask the password of the proc ds2 connection string.
			_logger.trace(code.replaceAll("pwd='[^']*'", "pwd='****'"));
		}

		try {
			return conn.submitCode(code);
		} finally {
			conn.close();
		}
	}

	/**
	 * This method publishes the passed in DS2 Activity object to the SAS Data
	 * Set Server.
	 * 
	 * @param activity
	 *            - DS2 Activity code to be published to the SAS Data Set
	 *            Server.
	 * @param resource
	 *            - Used as a source for determining the attributes of the SAS
	 *            Data Set Execution Server being published against.
	 * @return Execution Results Object - contains information about the outcome
	 *         of the conversion run.
	 */
	public ExecutionResults publishSASActivityCode(final DS2Activity activity,
			final JDBCConnectionResource resource) {
		_logger.info("Attempting to publish DS2 code for SAS activity \""
				+ activity.getName() + "\".");
		// Null or blank code returns a synthetic error result without contacting the server.
		if (activity.getMetadata().getCode() == null
				|| activity.getMetadata().getCode().trim().equals("")) {
			_logger.warn("Missing DS2 code for activity \""
					+ activity.getName() + "\".");
			return new ExecutionResults(
					new String[] { "ERROR: Missing DS2 code for activity \""
							+ activity.getName() + "\"." }, new String[0]);
		}

		StringBuilder out = new StringBuilder();

		DS2ActivityPublisher ds2Publisher = new DS2ActivityPublisher(out);
		ds2Publisher.translate(activity.getMetadata());

		if (_logger.isTraceEnabled()) {
			_logger.trace("DS2 code for SAS activity \"" + activity.getName()
					+ "\":\n" + out.toString());
		}

		// Uses publish, so no "run;" is appended to the activity code here.
		ExecutionResults results = publish(out.toString(), resource);

		if (results.error()) {
			_logger.error("Failed to publish DS2 code for SAS activity \""
					+ activity.getName() + "\". SAS Log is:\n"
					+ results.getLog());
		} else {
			_logger.info("Successfully published DS2 code for SAS activity \""
					+ activity.getName() + "\".");
		}

		return results;
	}

	public ExecutionResults publishCodeActivityCode(final CodeActivity activity,
			final JDBCConnectionResource resource) {
		_logger.info("Attempting to publish DS2 code for Code activity \""
				+ activity.getName() + "\".");

		StringBuilder out = new StringBuilder();

		DS2SASDSCodeActivityPublisher publisher = new DS2SASDSCodeActivityPublisher(
				out);
		publisher.translate(activity.getMetadata());

		// Uses publishSinglePackage, so "run;" closes the package before "quit;".
		ExecutionResults results = publishSinglePackage(out.toString(),
				resource);

		if (results.error()) {
			_logger.error("Failed to publish DS2 code for Code activity \""
					+ activity.getName() + "\". SAS Log is:\n"
					+ results.getLog());
		} else {
			_logger.info("Successfully published DS2 code for Code activity \""
					+ activity.getName() + "\".");
		}

		return results;
	}

	public ExecutionResults publishGlobalVariables(final Cache cache,
			final JDBCConnectionResource resource) {
		_logger.info("Attempting to publish Global Variables DS2 package \"tap_globals\"");

		StringBuilder out = new StringBuilder();

		DS2GlobalsPackageEmitter translator = new DS2GlobalsPackageEmitter(out,
				cache);
		translator.translate();

		ExecutionResults results = publishSinglePackage(out.toString(),
				resource);

		if (results.error()) {
			_logger.error("Failed to publish Global Variables DS2 package \"tap_globals\". SAS Log is:\n"
					+ results.getLog());
		} else {
			_logger.info("Successfully published Global Variables DS2 package \"tap_globals\".");
		}

		return results;
	}

	/**
	 * Localized code for generating the proc ds2 command needed to access a
	 * particular SAS Server. The URL associated with the JDBCConnectionResource
	 * is used to build the proc ds2 command; only the first URL is used.
	 * 
	 * @param resource
	 *            - A JDBC Connection Formatted as SMC stores the attribute for
	 *            JDBC SAS Data Set Server connection.
	 * @return String containing the proc ds2 command.
	 */
	private static String getProcDS2Command(
			final JDBCConnectionResource resource) {
		List<String> proc_commands = new ArrayList<String>();
		// The server URL may hold several space-separated entries. A command is built for each,
		// but only the first is returned. An empty URL leaves the list empty, and get(0) then
		// throws IndexOutOfBoundsException.
		StringTokenizer st = new StringTokenizer(resource.getDetails()
				.getServerURL(), " ");
		while (st.hasMoreTokens()) {

			// The first 15 characters of each entry are dropped. The rest must be "host:port";
			// without a colon the substring calls below throw.
			String host = st.nextToken().substring(15);
			String port = host.substring(host.indexOf(':') + 1);

			String dsn = resource.getDetails().getConOpts();
			// The connection options must contain "conopts=" in any case. Without it, indexOf
			// returns -1 and substring throws. The text from that point onward is nested inside
			// driver=sql.
			dsn = dsn.substring(dsn.toLowerCase().indexOf("conopts="));

			host = host.substring(0, host.indexOf(':'));
			String command = "proc ds2 nolibs noprompt=\"driver=remts;server="+host +";port="+ port
					+ ";protocol=bridge;uid="+resource.getDetails().getUser()
					+ ";pwd='"+resource.getDetails().getPassword()+"';conopts="
					+ "(driver=ds2;conopts=(driver=sql;"+dsn+"))\";";
			proc_commands.add(command);
		}

		// Only the first entry's command is used.
		return proc_commands.get(0);
	}
	
	public String translateDataStepCode(final DataStepPackage dsPackage, final String workingDir){
		// Declarations go straight into ds2Package. Method bodies are buffered in a separate
		// writer and appended after all declarations, just before endpackage.
		StringWriter packageStringWriter = new StringWriter();
		PrintWriter ds2Package = new PrintWriter(packageStringWriter);
		
		StringWriter methodStringWriter = new StringWriter();
		PrintWriter methods = new PrintWriter(methodStringWriter);
		
		ds2Package.println("ds2_options sas tkgmac;");
		ds2Package.println("package " + dsPackage.getName() + " /overwrite=yes;");
		ds2Package.println();
		
		// All methods of a package share one directory, so each method's dssource.sas, dstrans.xml
		// and ds2.tspl overwrite the previous ones. Methods must be processed one at a time, in
		// order.
		String subWorkingDir = workingDir + "/" + dsPackage.getName();
		
		for (DataStepPackage.DataStepMethod method : dsPackage.getDataStepMethod()){
			getDS2Method(method, subWorkingDir, ds2Package, methods);
		}
		
		methods.flush();
		ds2Package.println(methodStringWriter.toString());
		ds2Package.println("endpackage;");
		ds2Package.println("run;");
		ds2Package.flush();
		
		return packageStringWriter.toString();
	}
	
	private void getDS2Method(DataStepPackage.DataStepMethod method, String workingDir, PrintWriter ds2Package, PrintWriter methods){
		// Three submissions run in sequence, each only if the one before succeeded: write the
		// source, write the XML description, then run the translator. The first failure's log is
		// thrown as RTDMException.
		ExecutionResults results = createDataStepSASFile(method.getName(), method.getDataStepCode(), workingDir);
		if (!results.error()){
			results = createDataStepXMLFile(method, workingDir);
			
			if (!results.error()){
				results = executeDSTrans(method.getName(), workingDir);
			}
			
			if (!results.error()){
				WorkSpaceConnection conn = new WorkSpaceConnection(_cxfRepos, _session, _logicalWorkspaceServerName);
				// Reads the ds2.tspl that executeDSTrans wrote into the same directory.
				try {
					conn.retreiveDS2Method(workingDir + "/ds2.tspl", method.getName(), ds2Package, methods);
				} finally {
					conn.close();
				}
				return;
			}			
		}
	
		throw new RTDMException(results.getLog());
	}
	
	private ExecutionResults createDataStepXMLFile(final DataStepPackage.DataStepMethod method, String workingDir){
		StringWriter score_xml_output = new StringWriter();
		WorkSpacePrintWriter score_xml = new WorkSpacePrintWriter(new BufferedWriter(score_xml_output));

		score_xml.println("filename outfile '" + workingDir +"/dstrans.xml';");
		score_xml.println("data _null_;");
		score_xml.println("file outfile encoding='utf-8';");
		score_xml.printputln("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		score_xml.printputln("<Score>");
		score_xml.printputln("    <Producer>");
		score_xml.printputln("        <Name>SAS Decision Services 5.6</Name>");
		score_xml.printputln("        <Version>6.1</Version>");
		score_xml.printputln("        <Locale>en_US</Locale>");
		score_xml.printputln("        <Encoding>utf-8</Encoding>");
		score_xml.printputln("    </Producer>");
		score_xml.printputln("    <TargetList/>");
		// Counts come from the metadata and are not recomputed from the variable lists.
		score_xml.printputln("    <Input count=\"" + method.getInput().getCount() + "\">");
		
		for (DataStepVariable var : method.getInput().getDataStepVariable()){
			score_xml.printputln("        <Variable index=\""+var.getIndex() + "\">");
			score_xml.printputln("            <Name>" +var.getName() + "</Name>");
			if (var.getType() == DataStepTypes.CHAR){
				score_xml.printputln("            <Type length=\"" +var.getLength() + "\">char</Type>");			
			} else {
				score_xml.printputln("            <Type>double</Type>");				
			}
			score_xml.printputln("        </Variable>");
		}
		
		score_xml.printputln("    </Input>");
		score_xml.printputln("    <Output count=\"" + method.getOutput().getCount() + "\">");

		for (DataStepVariable var : method.getOutput().getDataStepVariable()){
			// Output variables are marked keep="true". Character variables carry their length;
			// every other type is written as double.
			score_xml.printputln("        <Variable keep=\"true\" index=\""+var.getIndex() + "\">");
			score_xml.printputln("            <Name>" +var.getName() + "</Name>");
			if (var.getType() == DataStepTypes.CHAR){
				score_xml.printputln("            <Type length=\"" +var.getLength() + "\">char</Type>");			
			} else {
				score_xml.printputln("            <Type>double</Type>");				
			}
			score_xml.printputln("        </Variable>");
		}
		
		score_xml.printputln("    </Output>");
		score_xml.printputln("</Score>");
		score_xml.println("run;");
		score_xml.flush();
		ExecutionResults results = submit(score_xml_output.toString());
		
		if (results.error()){
			_logger.error("Failed to create dstrans XML file for \"" + method.getName() + "\". SAS Log is:\n" +results.getLog());
		}
		return results;
	}
	
	private ExecutionResults createDataStepSASFile(String methodName, String sourceCode, String workingDir){
		BufferedReader source = new BufferedReader(new StringReader(sourceCode));
		StringWriter score_code_output = new StringWriter();
		WorkSpacePrintWriter score_code = new WorkSpacePrintWriter(new BufferedWriter(score_code_output));

		// With dlcreatedir, the libname statement creates the working directory if it does not
		// exist, so the files written after it have somewhere to go.
		score_code.println("options dlcreatedir;");
		score_code.println("libname newdir \"" + workingDir + "\";");
		score_code.println("filename outfile '" + workingDir +"/dssource.sas';");
		score_code.println("data _null_;");
		score_code.println("file outfile encoding='utf-8';");
		
		try {
			String line = source.readLine();
			while (line != null){
				score_code.printputln(line);
				line = source.readLine();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		score_code.println("run;");
		score_code.flush();
		ExecutionResults results = submit(score_code_output.toString());
		
		if (results.error()){
			_logger.error("Failed to create source code file for data step \"" + methodName + "\". SAS Log is:\n" +results.getLog());
		}

		return results;
	}
	
	private ExecutionResults executeDSTrans(String methodName, String workingDir){
		StringWriter dstrans_output = new StringWriter();
		WorkSpacePrintWriter dstrans = new WorkSpacePrintWriter(new BufferedWriter(dstrans_output));
		
		// Inputs are the dssource.sas and dstrans.xml files written by the two earlier
		// submissions. The output, ds2.tspl, lands in the same directory.
		dstrans.println("proc dstrans ds_to_ds2");
		dstrans.println("    in='" + workingDir + "/dssource.sas'");
		dstrans.println("    outdir='" + workingDir +"/'");
		dstrans.println("    out='ds2.tspl'");
		dstrans.println("    xml='" + workingDir +"/dstrans.xml'");
		dstrans.println("    pkgargs nocomp;");
		dstrans.println("run;");
		dstrans.flush();

		ExecutionResults results = submit(dstrans_output.toString());
		
		if (results.error()){
			_logger.error("DSTrans call failed for method \"" + methodName + "\". SAS Log is:\n" +results.getLog());
		}
		
		return results;
	}


}
