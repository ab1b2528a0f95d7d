/*
 * Submits DS2 and DATA step code to a SAS workspace server and returns the server's
 * ExecutionResults. publish wraps code in a PROC DS2 statement built from a JDBC connection
 * resource and ends it with quit;, whereas executeProcDS2 uses a bare proc ds2;. Every submission
 * opens a fresh WorkSpaceConnection that is closed afterwards. The activity and globals methods
 * translate metadata into an in-memory buffer with the code emitters, submit it and log the
 * outcome. translateDataStepCode writes each DATA step method and an XML variable description to a
 * server working directory, runs PROC DSTRANS on them and reads the DS2 result back into one
 * package.
 */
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
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

public class DS2Publisher
{
	/**
	 * The repository, session and server name are kept only to open a new WorkSpaceConnection for
	 * each submission or retrieval.
	 */
	private final OMIRepositoryInterface _cxfRepos;
	private final SessionContextInterface _session;
	private final String _logicalWorkspaceServerName;
	private static final Logger _logger = Logger.getLogger(DS2Publisher.class);
	
	public DS2Publisher(OMIRepositoryInterface cxfRepos, SessionContextInterface session, String logicalWorkspaceServerName)
	{
		_cxfRepos = cxfRepos;
		_session = session;
		_logicalWorkspaceServerName = logicalWorkspaceServerName;
	}

	/**
	 * Sends drop package through the JDBC-connected PROC DS2 built by publish. A failure is logged
	 * as a warning and returned to the caller, not thrown.
	 */
	public ExecutionResults dropPackage(String package_name, JDBCConnectionResource resource)
	{
		_logger.info("Attempting to drop DS2 package for activity \"" + package_name + "\".");
		ExecutionResults results = publish("drop package " + package_name + "; run;", resource);
		if (results.error())
			_logger.warn("Failed to drop DS2 package for activity \"" + package_name + "\". SAS Log is:\n" + results.getLog());
		else
			_logger.info("Successfully dropped DS2 paclage for activity \"" + package_name + "\".");
		return results;
	}
	
	public ExecutionResults publish(String code, JDBCConnectionResource resource)
	{
		// Parts are joined with no separator, so the given code must end its own statements.
		// Example: dropPackage passes "drop package x; run;", which becomes the PROC DS2
		// statement, that text and then quit;.
		code = getProcDS2Command(resource) + code + "quit;"; 

		return submit(code);
	}
	
	/**
	 * Adds the run; that ends one package before publish adds quit;. The Code activity and globals
	 * publishers go through here, while SAS activity code goes through publish with nothing added.
	 */
	public ExecutionResults publishSinglePackage(String code, JDBCConnectionResource resource)
	{
		return publish(code + "run;", resource);
	}
	
	public ExecutionResults executeProcDS2(String code)
	{
		// A bare proc ds2; with no connection options, unlike the statement publish builds.
		code = "proc ds2;" + code + "quit;";

		return submit(code);
	}
	
	public ExecutionResults submit(String code)
	{
		// Each call opens its own connection and closes it in finally, also when submitCode
		// throws, so nothing carries over between submissions.
		WorkSpaceConnection conn = new WorkSpaceConnection(_cxfRepos, _session, _logicalWorkspaceServerName);
		try
		{
			return conn.submitCode(code);
		}
		finally
		{
			conn.close();
		}
	}

	public ExecutionResults publishSASActivityCode(DS2Activity activity, JDBCConnectionResource resource)
	{
		_logger.info("Attempting to publish DS2 code for SAS activity \"" + activity.getName() + "\".");
		// For null or blank code, a result is built locally with a log line starting with ERROR:,
		// and nothing is sent to the server.
		if (activity.getMetadata().getCode() == null || activity.getMetadata().getCode().trim().equals(""))
		{
			_logger.warn("Missing DS2 code for activity \"" + activity.getName() + "\".");
			return new ExecutionResults(new String[] {"ERROR: Missing DS2 code for activity \"" + activity.getName() + "\"."}, new String[] {});
		}
		
		final ByteArrayOutputStream out  = new ByteArrayOutputStream();
		final DS2ActivityPublisher ds2Publisher = new DS2ActivityPublisher(out);
		
		// The translator writes into the byte buffer. Its text is decoded with the platform
		// default charset and published without an added run;.
		ds2Publisher.translate(activity.getMetadata());
		if (_logger.isTraceEnabled())
			_logger.trace("DS2 code for SAS activity \"" + activity.getName() + "\":\n" + out.toString());
		ExecutionResults results = publish(out.toString(), resource);
		if (results.error())
			_logger.error("Failed to publish DS2 code for SAS activity \"" + activity.getName() + "\". SAS Log is:\n" + results.getLog());
		else
			_logger.info("Successfully published DS2 code for SAS activity \"" + activity.getName() + "\".");
		return results;
	}

	public ExecutionResults publishCodeActivityCode(CodeActivity activity, JDBCConnectionResource resource)
	{
		_logger.info("Attempting to publish DS2 code for Code activity \"" + activity.getName() + "\".");
		final ByteArrayOutputStream out  = new ByteArrayOutputStream();
		final DS2SASDSCodeActivityPublisher publisher = new DS2SASDSCodeActivityPublisher(out);
		
		publisher.translate(activity.getMetadata());
		ExecutionResults results = publishSinglePackage(out.toString(), resource);
		if (results.error())
			_logger.error("Failed to publish DS2 code for Code activity \"" + activity.getName() + "\". SAS Log is:\n" + results.getLog());
		else 
			_logger.info("Successfully published DS2 code for Code activity \"" + activity.getName() + "\".");
		return results;
	}

	public ExecutionResults publishGlobalVariables(Cache cache, JDBCConnectionResource resource)
	{
		_logger.info("Attempting to publish Global Variables DS2 package \"tap_globals\"");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DS2GlobalsPackageEmitter translator = new DS2GlobalsPackageEmitter(out, cache);
		translator.translate();
		ExecutionResults results = publishSinglePackage(out.toString(), resource);
		if (results.error())
			_logger.error("Failed to publish Global Variables DS2 package \"tap_globals\". SAS Log is:\n" + results.getLog());
		else
			_logger.info("Successfully published Global Variables DS2 package \"tap_globals\".");
		return results;
	}
	
	/**
	 * Builds one PROC DS2 statement per space-separated token of the server URL and returns the
	 * first. Each token loses its first 15 characters and is split at its first colon, so a token
	 * whose remainder is dbhost:7551 gives server=dbhost;port=7551. With no tokens the list is
	 * empty and get(0) throws IndexOutOfBoundsException.
	 */
	private static String getProcDS2Command(JDBCConnectionResource resource)
	{
		List<String> proc_commands = new ArrayList<String>();
		
		StringTokenizer st = new StringTokenizer(resource.getDetails().getServerURL(), " ");
		while (st.hasMoreTokens())
		{
			String host = st.nextToken().substring(15);
			String port = host.substring(host.indexOf(':') + 1);
			String dsn = resource.getDetails().getConOpts();
			// Keeps the options from the first case-insensitive conopts= onward in their original
			// case. Example: "x;CONOPTS=(a)" becomes "CONOPTS=(a)", which is then nested inside
			// the driver=sql options.
			dsn = dsn.substring(dsn.toLowerCase().indexOf("conopts="));
			// Without a colon, indexOf returns -1 and this substring throws
			// StringIndexOutOfBoundsException. The port taken above keeps everything after the
			// first colon, including any later colons.
			host = host.substring(0, host.indexOf(':'));
			String command = "proc ds2 nolibs noprompt=\"driver=remts;server=" + host + ";port=" + port + ";protocol=bridge;" +
				"uid=" + resource.getDetails().getUser() + ";" +
				"pwd='" + resource.getDetails().getPassword() + "';" +
				"conopts=(driver=ds2;conopts=(driver=sql;" + dsn + "))\";";
			
			proc_commands.add(command);
		}
		
		//If there was more than one resource then we need a more advanced implementation of this method.
		return proc_commands.get(0);
	}
	
    /**
     * Builds one DS2 package, declared with /overwrite=yes, by translating each method in turn on
     * the workspace server. The text collected in the methods writer is held apart and written
     * after the last method, just before endpackage; and run;. If any method fails, RTDMException
     * is thrown and no text is returned.
     */
    public String translateDataStepCode(DataStepPackage dsPackage, String workingDir)
    {
    	StringWriter packageStringWriter = new StringWriter();
    	PrintWriter ds2Package = new PrintWriter(packageStringWriter);
    	
    	StringWriter methodStringWriter = new StringWriter();
    	PrintWriter methods = new PrintWriter(methodStringWriter);
    	
    	ds2Package.println("ds2_options sas tkgmac;");
		ds2Package.println("package " + dsPackage.getName() + " /overwrite=yes;");
		ds2Package.println();
		
		for (DataStepPackage.DataStepMethod method : dsPackage.getDataStepMethod())
		{
			getDS2Method(method, workingDir, ds2Package, methods);
		}
		methods.flush();
		
		//Write out methods that need to be placed in the global scope
		ds2Package.println(methodStringWriter.toString());

    	ds2Package.println("endpackage;");
    	ds2Package.println("run;");
    	
		ds2Package.flush();

		return packageStringWriter.toString();
    }

	private void getDS2Method(DataStepPackage.DataStepMethod method, String workingDir, PrintWriter ds2Package, PrintWriter methods) 
	{
		// Three submissions run in order, each only if the previous one reported no error: write
		// the source to dssource.sas, write dstrans.xml, then run PROC DSTRANS to produce
		// ds2.tspl. These fixed file names in workingDir are reused for every method, so one
		// method's steps must finish before the next starts, as the sequential loop in
		// translateDataStepCode does.
		ExecutionResults results = createDataStepSASFile(method.getName(), method.getDataStepCode(), workingDir);
		if (!results.error())
			results = createDataStepXMLFile(method, workingDir);
		
		if (!results.error())
			results = executeDSTrans(method.getName(), workingDir);
		
		if (!results.error())
		{
			// Retrieve the translated method from the workspace server
			WorkSpaceConnection conn = new WorkSpaceConnection(_cxfRepos, _session, _logicalWorkspaceServerName);
			try
			{
				// Reads the ds2.tspl that executeDSTrans produced through its outdir and out
				// options, on a separate connection that is closed in finally.
				conn.retreiveDS2Method(workingDir + "/ds2.tspl", method.getName(), ds2Package, methods);
			}
			finally
			{
				conn.close();
			}
		}
		else
		{
			// The log of the first failing step becomes the exception message.
			throw new RTDMException(results.getLog());
		}
	
	}

	/**
	 * Submits a DATA _NULL_ step that writes, in UTF-8, an XML description of the method's inputs
	 * and outputs to dstrans.xml, which PROC DSTRANS reads through xml=. The SAS statements go
	 * through println and the XML content lines go through printputln.
	 */
	private ExecutionResults createDataStepXMLFile(DataStepPackage.DataStepMethod method, String workingDir)
	{
		StringWriter score_xml_output = new StringWriter();
		WorkSpacePrintWriter score_xml = new WorkSpacePrintWriter(new BufferedWriter(score_xml_output));
		
		score_xml.println("filename outfile '" + workingDir + "/dstrans.xml';");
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
		// The count attribute comes from getCount and is written independently of how many
		// variables the loop below emits.
		score_xml.printputln("    <Input count=\"" + method.getInput().getCount() + "\">");

		for (DataStepVariable var : method.getInput().getDataStepVariable())
		{
			score_xml.printputln("        <Variable index=\"" + var.getIndex() + "\">");
			score_xml.printputln("            <Name>" + var.getName() + "</Name>");
			// Only CHAR variables carry a length, and every other type is written as double.
			// Example: a CHAR variable at index 2 named code with length 8 gives a Type element
			// with length="8" and the text char.
			if ( var.getType() == DataStepTypes.CHAR )
			{
				score_xml.printputln("            <Type length=\"" + var.getLength() + "\">char</Type>");
			}
			else
			{
				score_xml.printputln("            <Type>double</Type>");
			}
			score_xml.printputln("        </Variable>");
		}
		
		score_xml.printputln("    </Input>");
		score_xml.printputln("    <Output count=\"" + method.getOutput().getCount() + "\">");

		for (DataStepVariable var : method.getOutput().getDataStepVariable())
		{
			// Output variables are marked keep="true", unlike input variables.
			score_xml.printputln("        <Variable keep=\"true\" index=\"" + var.getIndex() + "\">");
			score_xml.printputln("            <Name>" + var.getName() + "</Name>");
			if ( var.getType() == DataStepTypes.CHAR )
			{
				score_xml.printputln("            <Type length=\"" + var.getLength() + "\">char</Type>");
			}
			else
			{
				score_xml.printputln("            <Type>double</Type>");
			}
			score_xml.printputln("        </Variable>");
		}
		
		score_xml.printputln("    </Output>");
		score_xml.printputln("</Score>");
		score_xml.println("run;");
		
		score_xml.flush();
		
		ExecutionResults results = submit(score_xml_output.toString());
		if (results.error())
			_logger.error("Failed to create dstrans XML file for \"" + method.getName() + "\". SAS Log is:\n" + results.getLog());
		return results;
	}

	/**
	 * Writes the DATA step source into dssource.sas through a DATA _NULL_ step, one printputln per
	 * source line. That file is the in= input of PROC DSTRANS.
	 */
	private ExecutionResults createDataStepSASFile(String methodName, String sourceCode, String workingDir)
	{
		BufferedReader source = new BufferedReader(new StringReader(sourceCode));
		StringWriter score_code_output = new StringWriter();
		WorkSpacePrintWriter score_code = new WorkSpacePrintWriter(new BufferedWriter(score_code_output));
		
		score_code.println("filename outfile '" + workingDir + "/dssource.sas';");		
		score_code.println("data _null_;");
	    score_code.println("file outfile encoding='utf-8';");

	    // If reading the StringReader raises an IOException, it is only printed, and the lines
	    // read so far are still submitted.
	    try
		{
	        String line = source.readLine();
	        while (line != null)
	        {
	        	score_code.printputln(line);
	        	line = source.readLine();
	        }
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	    score_code.println("run;");
	    score_code.flush();
	    
	    ExecutionResults results = submit(score_code_output.toString());
		if (results.error())
			_logger.error("Failed to create source code file for data step \"" + methodName + "\". SAS Log is:\n" + results.getLog());
	    return results;
	}

	/**
	 * Runs PROC DSTRANS ds_to_ds2 on dssource.sas with dstrans.xml as the variable description.
	 * outdir ends in a slash and out is a bare file name, so the result lands at
	 * workingDir/ds2.tspl, the path getDS2Method reads next.
	 */
	private ExecutionResults executeDSTrans(String methodName, String workingDir)
	{
		StringWriter dstrans_output = new StringWriter();
		WorkSpacePrintWriter dstrans = new WorkSpacePrintWriter(new BufferedWriter(dstrans_output));
				
		dstrans.println("proc dstrans ds_to_ds2");
		dstrans.println("    in='" + workingDir + "/dssource.sas'");
		dstrans.println("    outdir='" + workingDir + "/'");
		dstrans.println("    out='ds2.tspl'");
		dstrans.println("    xml='" + workingDir + "/dstrans.xml'");
		dstrans.println("    pkgargs nocomp;");
		dstrans.println("run;");
		
		dstrans.flush();
		
		ExecutionResults results = submit(dstrans_output.toString());
		if (results.error())
			_logger.error("DSTrans call failed for method \"" + methodName + "\". SAS Log is:\n" + results.getLog());
		return results;
	}
	
}
