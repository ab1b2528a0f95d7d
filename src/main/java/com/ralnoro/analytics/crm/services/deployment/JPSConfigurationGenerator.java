package com.ralnoro.analytics.crm.services.deployment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.MessageFormat;

/**
 *
 * <br><br>
 * The JPSConfigurationGenerator assumes that all arguments provided
 * have been appropriately validated.  This class will simply throw
 * exceptions if something goes wrong.
 * <br><br>
 * The JPSConfigurationGenerator chews through the relevant JPS configuration
 * templates and replaces the values with actual values from the user and
 * writes the output files.
 */
public class JPSConfigurationGenerator {

	/**
	 * Exactly 11 arguments are expected: the template directory, the target directory, then the
	 * nine values in the order below.
	 */
	public static void main(String[] args) {
		if (11 != args.length) {
			System.err.println("Wrong argument count.");
			System.exit(1);
		}
		JPSConfigurationGenerator generator =
			new JPSConfigurationGenerator(new File(args[0]), new File(args[1]));
		try {
			generator.generateConfiguration(
				args[2],		// log level
				args[3],		// log file name
				args[4],		// log target
				args[5],		// metadata server host name
				args[6],		// metadata server port number
				args[7],		// metadata repository name
				args[8],		// metadata repository id
				args[9],		// authentication domain
				args[10]		// root session user name
			);		
		} catch(IOException e) {
			// An IOException is printed and main returns normally.
			System.err.println(
					"Did not successfully generate configuration.");
			e.printStackTrace();
		}
		
	}
	
	public static final String logConsoleId = "A1";
	public static final String logFileId = "F1";
	public static final String loggingTemplate = "logging.template";
	public static final String loggingConfig = "logging.xml";
	public static final String infoTemplate = "information.template";
	public static final String infoConfig = "information.xml";
	public static final String userTemplate = "user.template";
	public static final String userConfig = "user.xml";
	public static final String sessionTemplate = "session.template";
	public static final String sessionConfig = "session.xml";
	public static final String loginTemplate = "login-config.template";
	// NOTE: File is hidden so name begins with period.
	public static final String loginConfig = ".java.login.config";
	public static final String policyTemplate = "policy.template";
	// NOTE: File is hidden so name begins with period.
	public static final String policyConfig = ".java.policy";
	
	private File templateDir;
	private File targetDir;
	
	/**
	 * Neither directory is checked here. A missing template file surfaces as FileNotFoundException
	 * on the first generate call.
	 */
	public JPSConfigurationGenerator(File templateDir, File targetDir) {
		this.templateDir = templateDir;
		this.targetDir = targetDir;
	}
	
	/**
	 * The six files are written in this order. A failure stops the remaining ones, and files
	 * already written stay in place.
	 */
	public void generateConfiguration(
			String loggingLevel,
			String logFileName,
			String logTarget,
			String omrHostName,
			String omrPortNumber,
			String omRepositoryName,
			String omRepositoryId,
			String authDomain,
			String rootSessionUserName) throws IOException {
		// Handle the logging target.
		String logTargetId = null;
		// "console" maps to A1 and "file" to F1, compared case-insensitively. Any other value
		// gives NOTARGET.
		if (logTarget.equalsIgnoreCase("console")) {
			logTargetId = logConsoleId;
		} else if (logTarget.equalsIgnoreCase("file")) {
			logTargetId = logFileId;
		} else {
			logTargetId = "NOTARGET";
		}
		// Array positions become template placeholders: {0} is the level, {1} the log file name,
		// {2} the target id.
		String[] loggingArgs = new String[] {loggingLevel, logFileName, 
				logTargetId};
		this.generateFileFromTemplate(loggingTemplate, 
				loggingConfig, loggingArgs);
		// Handle the InformationService configuration data.
		String[] infoArgs = new String[] {omrHostName, omrPortNumber, 
				omRepositoryName, authDomain};
		this.generateFileFromTemplate(infoTemplate, infoConfig, infoArgs);
		// Handle the UserService configuration data.
		String[] userArgs = new String[] {omrHostName, omrPortNumber, 
				omRepositoryId, authDomain};
		this.generateFileFromTemplate(userTemplate, userConfig, userArgs);
		// Handle the SessionService configuration data.
		String[] sessionArgs = new String[] {rootSessionUserName};
		this.generateFileFromTemplate(sessionTemplate, sessionConfig, 
				sessionArgs);
		// Handle the JAAS login configuration.
		String[] loginArgs = new String[] {omrHostName, omrPortNumber,
				authDomain};
		this.generateFileFromTemplate(loginTemplate, loginConfig, loginArgs);
		// Write the policy file.
		this.generateFileFromTemplate(policyTemplate, policyConfig, 
				new String[] {});
	}
	
	/**
	 * The whole template is read with the default charset, formatted, and written over any
	 * existing file of the same name in the target directory.
	 */
	protected void generateFileFromTemplate(String templateFileName,
			String outFileName, Object[] args) throws IOException {
		File templateFile = new File(this.templateDir, templateFileName);
		BufferedReader in = new BufferedReader(new FileReader(templateFile));
		StringBuffer template = new StringBuffer(1024);
		try {
			int c = in.read();
			while (c >= 0) {
				template.append((char)c);
				c = in.read();
			}
		} finally {
			in.close();
		}
		// Templates are MessageFormat patterns, so a literal single quote must be doubled, and a
		// placeholder with no matching argument is left as written. Arguments are Strings, so
		// "8561" stays 8561 and never gets grouped as 8,561.
		String result = MessageFormat.format(template.toString(), args);
		File outFile = new File(this.targetDir, outFileName);
		FileWriter out = new FileWriter(outFile);
		try {
			out.write(result);
			out.flush();
		} finally {
			out.close();
		}
	}
	
}
