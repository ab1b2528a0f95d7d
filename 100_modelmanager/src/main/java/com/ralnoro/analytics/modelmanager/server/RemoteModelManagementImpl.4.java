package com.ralnoro.analytics.modelmanager.server;

import com.ralnoro.analytics.modelmanager.ExecutionResults;
import com.ralnoro.analytics.modelmanager.ExecutionStatus;
import com.ralnoro.analytics.modelmanager.client.ExportedProject;
import com.ralnoro.analytics.modelmanager.core.InformationException;
import com.ralnoro.analytics.modelmanager.core.UDFPublishException;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.analytics.modelmanager.server.teradata.UpdateService;
import com.ralnoro.analytics.modelmanager.util.Utility;
import com.ralnoro.io.ReaderAdapter;
import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.DatabaseSchema;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.PhysicalTable;
import com.ralnoro.metadata.remote.RelationalSchema;
import com.ralnoro.metadata.remote.SASLibrary;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Factory;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.IdentityGroupInterface;
import com.ralnoro.services.information.metadata.PersonInterface;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;
import com.ralnoro.services.information.metadata.SASLibraryInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;
import com.ralnoro.text.Message;
import java.io.StringReader;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class RemoteModelManagementImpl {

	static private Logger logger = Logger
			.getLogger(RemoteModelManagementImpl.className);

	/**
	 * These two fields cache the result of getInDatabaseSupport.
	 */
	private List<String> databases = new ArrayList<String>();
	private boolean databaseschecked = false;
	
	private ConfigurationServiceInterface configService;

	/**
	 * To publish scoring function to a database.
	 * 
	 * @param projectUUID
	 *            the project id.
	 * @param modelUUID
	 *            the model id.
	 * @param dbType
	 *            the database type.
	 * @param dbParameters
	 *            the publish parameters.
	 * @return the log of the published function.
	 * @throws ServiceException
	 *             the MM exception.
	 * @throws RemoteException
	 *             the rpc exception.
	 * @throws UDFPublishException
	 *             if publishing fails.
	 */
	public synchronized String publishUDF(String projectUUID, String modelUUID,
			String dbType, Map dbParameters) throws RemoteException,
			ServiceException, UDFPublishException {

		ProjectInterface task = (ProjectInterface) getOBjectByUUID(projectUUID);
		String macroValidateFlag = "N";
		String macroKeepUDFFlag = "N";
		String macroVerboseFlag = "N";
		String protectedFlag = "Y";
		String functionName_in = "";
		String guiPrefix = "";
		String size = "100";
		String server = "";
		String user = "";
		String databaseName = "";
		String password = "";
		String isModel = "";
		String serverUserID = "";
		String ftpTimeout = "";
		String initWaitTime = "";
		String mmserver = "";
		String compileDB = "";
		String jazlibDB = "";
		String schema = "";

		macroValidateFlag = (String) dbParameters.get("validate");
		macroKeepUDFFlag = (String) dbParameters.get("keep");
		protectedFlag = (String) dbParameters.get("isProtected");
		macroVerboseFlag = (String) dbParameters.get("verbose");
		functionName_in = (String) dbParameters.get("functionName_in");
		guiPrefix = (String) dbParameters.get("guiPrefix");
		isModel = (String) dbParameters.get("isModel");

		// Size defaults to "100" and is read from the map only when validation is requested.
		if (macroValidateFlag.equalsIgnoreCase("Y"))
			size = dbParameters.get("size").toString();

		server = (String) dbParameters.get("server");
		// extra codes to process server and port in right format
		int ic = server.indexOf(":");
		if (ic > 0) {
			mmserver = server.substring(0, ic);
		} else {
			mmserver = server;
		}
		user = (String) dbParameters.get("user");
		password = (String) dbParameters.get("password");
		databaseName = (String) dbParameters.get("databaseName");

		// Parameters specific to one database type are read only for that type; the others stay ""
		// and are still emitted as empty macro variables.
		if (dbType.equalsIgnoreCase("DB2")) {
			serverUserID = (String) dbParameters.get("serverUserID");
			initWaitTime = (String) dbParameters.get("initWaitTime");
			ftpTimeout = (String) dbParameters.get("ftpTimeout");
		} else if (dbType.equalsIgnoreCase("Netezza")) {
			serverUserID = (String) dbParameters.get("serverUserID");
			compileDB = (String) dbParameters.get("compileDB");
			jazlibDB = (String) dbParameters.get("jazlibDB");
		} else if (dbType.equalsIgnoreCase("Greenplum")) {
			schema = (String) dbParameters.get("schema");
		}

		if (task == null) {
			throw new IllegalArgumentException(RB
					.getStringResource("rmmi.must.be.project.interface.txt"));
		}

		AnalyticalModelInterface model = (AnalyticalModelInterface) getOBjectByUUID(modelUUID);

		// Models whose score code is a SAS program are rejected before any code is generated or
		// run.
		if (model.getScoreCodeType().equalsIgnoreCase("SAS Program")) {
			throw new InformationException(RB
					.getStringResource("publish.info.sasprogrammodel.txt"));
		}

		StringBuffer buf = new StringBuffer();

		String functionName = functionName_in;
		Map<String, String> userAttrs = task.getMMUserAttributes();
		userAttrs = null;
		String prefix = guiPrefix;
		String udfName = prefix + functionName;
		String udfName4Database = prefix + functionName;

		// Build the SAS expression that concatenates the output variables.
		StringBuffer buf1 = new StringBuffer(quoteMacroText(functionName));
		buf1.append(" = ");
		Variable[] outVar = task.getProjectOutputVars();
		if (outVar != null) {
			for (int i = 0; i < outVar.length; i++) {
				if (outVar[i].getType().equalsIgnoreCase("N")) {
					buf1.append("'");
					buf1.append(outVar[i].getName());
					buf1.append("=' || strip(");
					buf1.append(outVar[i].getName());
					buf1.append(")");
					if (i < outVar.length - 1) {
						buf1.append("|| ';' ||");
					}
				} else {
					buf1.append("'");
					buf1.append(outVar[i].getName());
					buf1.append("=' || '\"' || strip(");
					buf1.append(outVar[i].getName());
					buf1.append(") ||'\"'");
					if (i < outVar.length - 1) {
						buf1.append("|| ';' ||");
					}
				}
			}
		}

		buf.append("%GLOBAL INDCONN;\n");
		buf.append("%let _MM_AutoValidate=" + quoteMacroText(macroValidateFlag));
		buf.append(";\n");
		buf.append("%let _MM_KeepUdfOnFailure=" + quoteMacroText(macroKeepUDFFlag));
		buf.append(";\n");
		buf.append("%let _MM_NumObns4Validation=" + quoteMacroText(size));
		buf.append(";\n");
		buf.append("%let _MM_PrintVerbose=" + quoteMacroText(macroVerboseFlag));
		buf.append(";\n");
		buf.append("%let _MM_Protected=" + quoteMacroText(protectedFlag));
		buf.append(";\n");
		buf.append("%let UdfName=" + quoteMacroText(functionName));
		buf.append(";\n");
		// Underscores are stripped from the prefix for the macro variable, for example "MM_"
		// becomes "MM", while udfName keeps the raw prefix.
		buf.append("%let prefix=" + quoteMacroText(prefix.replace("_", "")));
		buf.append(";\n");
		// The expression is wrapped in %STR(...;) so its semicolon stays part of the macro value
		// instead of ending the %let.
		buf.append("%let UdfSasCode =" + "%STR(" + buf1.toString());
		buf.append(";);\n");
		buf.append("%let Server =" + quoteMacroText(mmserver));
		buf.append(";\n");
		buf.append("%let User =" + quoteMacroText(user));
		buf.append(";\n");
		// NOSOURCE around the Password statement keeps SAS from echoing it into the SAS log, which
		// is saved to metadata and returned to the caller.
		buf.append("options nosource;\n");
		buf.append("%let Password =" + quoteMacroText(password));
		buf.append(";\n");
		buf.append("options source;\n");
		buf.append("%let Database=" + quoteMacroText(databaseName));
		buf.append(";\n");
		buf.append("%let Schema=" + quoteMacroText(schema));
		buf.append(";\n");
		buf.append("%let dbType=" + quoteMacroText(dbType));
		buf.append(";\n");
		buf.append("%let mm_serverUserID=" + quoteMacroText(serverUserID));
		buf.append(";\n");
		buf.append("%let mm_initwait=" + quoteMacroText(initWaitTime));
		buf.append(";\n");
		buf.append("%let mm_ftptimeout=" + quoteMacroText(ftpTimeout));
		buf.append(";\n");
		buf.append("%let mm_compileDB=" + quoteMacroText(compileDB));
		buf.append(";\n");
		buf.append("%let mm_jazlibDB=" + quoteMacroText(jazlibDB));
		buf.append(";\n");
		// add scoring training data code if exists.
		String trainds = model.getDefaultTrainTable(true);
		// With no training table, _MM_TrainDS is still defined as empty so later references to it
		// resolve.
		if (trainds != null && trainds.length() > 0) {
			buf.append(generateDataMacroCode(trainds, "_MM_TrainDS",
					"_MM_TrainLib"));
			buf.append("\n");
		} else {
			buf.append("%let _MM_TrainDS =");
			buf.append(";\n");
		}

		VersionInterface defaultVersion = task.getDefaultScoringVersion();
		if (defaultVersion != null) {
			buf.append("%let ResourceUrl =%NRSTR( ");
			buf.append(defaultVersion.getResourceFolder().getEntityURL());
			buf.append(");\n");
		}
		if (isModel.equalsIgnoreCase("Y")) {
			buf.append(Utility.getUrlFileStatement(model, "inXml",
					"inputvar.xml", false, false));
		} else {
			buf.append(Utility.getUrlFileStatement(task, "inXml",
					"inputvar.xml", false, false));
		}
		buf.append(Utility.getUrlFileStatement(task, "outXml", "outputvar.xml",
				false, false));
		buf.append(Utility.getUrlFileStatement(model, "score", "score.sas",
				false, false));
		if (model.getModelPostCodeAsStream() != null) {
			buf.append(Utility.getUrlFileStatement(model, "postcode",
					"smmpostcode.sas", false, false));
		}
		
		buf.append(Utility.getWebdavFileStatement(task, "tranXml", "Score.xml",
			false, false));
		buf.append(Utility.getWebdavFileStatement(task, "UDFCode", udfName
					+ ".sas", false, false));

		// The publish program is appended last so that every macro variable and file statement
		// above exists before it runs.
		buf.append(loadFileFromAP("UdfPublish.sas"));

		// Keep the password out of the debug log.
		logger.debug("Generated Code = " + buf.toString().replace(
				"%let Password =" + quoteMacroText(password) + ";", "%let Password =****;"));
		ExecutionResults results = execute(buf.toString(), true);
		String output = results.getSASOutput();

		// Save listing and log to metadata
		if (output != null) {
		((MMFolderInterface) task).addTextFile(
					new ReaderAdapter(new StringReader(output)),
					"ScoringFunction.lst", true);
		}

		String log = results.getSASLog();
		if (log != null) {
			((MMFolderInterface) task).addTextFile(
					new ReaderAdapter(new StringReader(log)),
					"ScoringFunction.log", true);
		}

		// Extract the publish return code from the log
		String rc = "";
		// Only the single digit after PUBERRCODE= is captured, and the loop keeps the last match,
		// so "PUBERRCODE=0 ... PUBERRCODE=3" gives rc "3".
		String regExpression = "\\bPUBERRCODE=\\d";
		Pattern pattern = Pattern.compile(regExpression);
		Matcher matcher = pattern.matcher(log);
		while(matcher.find()){
		  String match = matcher.group();
		  rc = match.replace("PUBERRCODE=","");
		}
		String msgError = "";
		String msg = "";
		String returnCodeMsg = "";
		
		// No return code in the log counts as failure: rc becomes "6", which the switch leaves
		// alone, so the "missing" message set here is the one reported.
		if (rc == null || rc.equals("")){
			returnCodeMsg = RB.getStringResource("publish.returncode.missing.txt");
  		    msgError = Message.format(RB.getResources(),"publish.error.teradata.txt",
  		    		task.getName()+"("+task.getEntityURL()+")", user+"("+databaseName+")", returnCodeMsg);
			rc = "6"; //default to unknown error
		}
		
		int returnInt = Integer.parseInt(rc);
		switch (returnInt) {
		   case 0:
		   	   returnCodeMsg = RB.getStringResource("publish.returncode.0.txt");
			   msg = Message.format(RB.getResources(),"publish.info.teradata.txt",
					   task.getName()+"("+task.getEntityURL()+")", user+"("+databaseName+")", returnCodeMsg);
		       break;
		   case 1:
			   returnCodeMsg = RB.getStringResource("publish.returncode.1.txt");
			   msgError = Message.format(RB.getResources(),"publish.info.teradata.txt",
					   task.getName()+"("+task.getEntityURL()+")", user+"("+databaseName+")", returnCodeMsg);
		       break;
		   case 2:
			   returnCodeMsg = RB.getStringResource("publish.returncode.2.txt");
			   msgError = Message.format(RB.getResources(),"publish.info.teradata.txt",
					   task.getName()+"("+task.getEntityURL()+")", user+"("+databaseName+")", returnCodeMsg);
		       break;
		   case 3:
			   returnCodeMsg = RB.getStringResource("publish.returncode.3.txt");
			   msgError = Message.format(RB.getResources(),"publish.info.teradata.txt",
					   task.getName()+"("+task.getEntityURL()+")", user+"("+databaseName+")", returnCodeMsg);
		       break;
		   case 4:
			   returnCodeMsg = RB.getStringResource("publish.returncode.4.txt");
			   msgError = Message.format(RB.getResources(),"publish.info.teradata.txt",
					   task.getName()+"("+task.getEntityURL()+")", user+"("+databaseName+")", returnCodeMsg);
		       break;
		   case 5:
			   returnCodeMsg = RB.getStringResource("publish.returncode.5.txt");
			   msgError = Message.format(RB.getResources(),"publish.info.teradata.txt",
					   task.getName()+"("+task.getEntityURL()+")", user+"("+databaseName+")", returnCodeMsg);
		       break;

		   case 6:
			   break; //default return code for unknown error.
		   default:
			   returnCodeMsg = RB.getStringResource("publish.returncode.invalid.txt");
			   msgError = Message.format(RB.getResources(),"publish.info.teradata.txt",
					   task.getName()+"("+task.getEntityURL()+")", user+"("+databaseName+")", returnCodeMsg);
		}

		// Any return code other than 0 is a failed publish.
		if (returnInt > 0 || rc.equals("")){
			task.addHistory(RB.getStringResource("publish.txt"), msgError);
			StringBuffer sbuffer = new StringBuffer();
    		sbuffer.append("-------------------------------------------------------------------------");
    		sbuffer.append(returnCodeMsg);
    		sbuffer.append("-------------------------------------------------------------------------");
    		sbuffer.append(log);
    		throw new UDFPublishException(sbuffer.toString());
    	} else {
			// save function name in the metadata.
    	    userAttrs = new HashMap<String, String>();
		    userAttrs.put("ScoringFunctionName", functionName);
		    task.setMMUserAttributes(userAttrs);
		    userAttrs.put("ScoringFunctionPrefix", prefix);
		    task.setMMUserAttributes(userAttrs);
		
		    task.update();

		    StringBuffer sbuffer = new StringBuffer();
		    sbuffer.append("-------------------------------------------------------------------------");
		    sbuffer.append(returnCodeMsg);
		    sbuffer.append("-------------------------------------------------------------------------");
		    sbuffer.append(log);
		    log = sbuffer.toString();
		
		    String isValidated = "T";
		    // This comparison is case-sensitive, unlike the validate check above; only exactly "N"
		    // marks the function as not validated.
		    if (macroValidateFlag.equals("N")) {
			isValidated = "F";
		    }
		    ExportedProject currentProject = getCurrentProjectInfo(task, protectedFlag, isValidated);
		    UpdateService udfProcess = new UpdateService(udfName4Database,
						currentProject, true, dbType, user, password,
						databaseName, server);
				udfProcess.postUDFProcess(dbType, task);
		
		    task.addHistory (RB.getStringResource("publish.txt"), msg);
    	
		    return log; //for success return code of 0
		}
	}

	/**
	 * Wraps a value in %NRSTR so that it is taken literally by the SAS macro
	 * processor, marking percent signs, parentheses and quotes with '%'.
	 */
	private static String quoteMacroText(String value) {
		// String.valueOf turns a null parameter into the text "null", so absent map entries still
		// produce a macro value. Example: a(b) becomes %NRSTR(a%(b%)).
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder("%NRSTR(");
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '%' || c == '(' || c == ')' || c == '\'' || c == '"') {
				sb.append('%');
			}
			sb.append(c);
		}
		sb.append(')');
		return sb.toString();
	}

	/**
	 * Get user role
	 * @return String the name of the user role.
	 * @throws ServiceException
	 *             the exceptions.
	 * @throws RemoteException
	 *             the exceptions.
	 */
	public String getMMUserRole() throws ServiceException, RemoteException {
		String rtnVal = ""; // return group, default target group name.
		// highest authority group name first.
		// get current user.
		UserContextInterface userContext = getLocalUserContext();
		PersonInterface person = (PersonInterface) userContext.getPerson();
		// Precedence is mdlmgradminusers, then mdlmgradvusers, then mdlmgrusers. An admin group
		// returns at once; later groups cannot lower the result. Returns "" when the person is in
		// none of them.
		List<? extends IdentityGroupInterface> groups = getAllGroups(person);
		for (IdentityGroupInterface group : groups) {
			String groupName = group.getName();
			if ("mdlmgradminusers".equals(groupName)) {
				return "mdlmgradminusers";
			} else if ("mdlmgradvusers".equals(groupName)) {
				rtnVal = "mdlmgradvusers";
			} else if ("mdlmgrusers".equals(groupName)
					&& !rtnVal.equals("mdlmgradvusers")) {
				rtnVal = "mdlmgrusers";
			}
		}
		return rtnVal;
	}

	/**
	 * Save user dashboard work directory. Deprecated.
	 * 
	 * @param strPath
	 *            the user specified work directory.
	 * @throws ServiceException
	 *             the API exception.
	 * @throws RemoteException
	 *             the rpc exceptions.
	 */
	@Deprecated
	public synchronized void setDashboardWorkDir(String strPath)
			throws RemoteException, ServiceException {
		String strPathForSave;
		// Each backslash is doubled and a newline appended: C:\a becomes C:\\a followed by a
		// newline.
		strPathForSave = strPath.replaceAll("\\\\", "\\\\\\\\") + "\n";
		strPathForSave = Utility.escape(strPathForSave);

	}

	public String getLogicalWorkspaceServerName() {
		
		Properties props = configService.getSettings("Model Manager JavaSvcs 3.1");
		// An empty or absent settings group and a blank property both raise the same
		// property-not-found error.
		if (props == null || props.isEmpty()) 
			throw new RuntimeException(Message.format(RB
				.getResources(), "rmmi.property.not.found.fmt.txt",
				"App.LogicalWorkspaceServerName",
				"Model Manager JavaSvcs 3.1"));
		 
		String rtnVal = props.getProperty("App.LogicalWorkspaceServerName");
		if (rtnVal == null || rtnVal.length() <= 0) {
			throw new RuntimeException(Message.format(RB
					.getResources(), "rmmi.property.not.found.fmt.txt",
					"App.LogicalWorkspaceServerName",
					"Model Manager JavaSvcs 3.1"));
			
		}
		return rtnVal;
	}
	
	/**
	 * Return user dashboard work directory.
	 * 
	 * @return String the string to store user work directory.
	 * @throws ServiceException
	 * @throws RemoteException
	 */
	public String getDashboardWorkDir() throws RemoteException,
			ServiceException {

		Properties props = configService.getSettings("Model Manager JavaSvcs 3.1");
		if (props == null || props.isEmpty()) 
			return "";

		String val = props.getProperty("App.DashboardDir");
		if (val == null || val.length() < 1)
			return "";
		else
			return val;
	}

	public String[] getDashboardStyle() throws RemoteException,
			ServiceException {

		Properties props = configService.getSettings("Model Manager JavaSvcs 3.1");
		if (props == null || props.isEmpty()) {
			return (new String[0]);
		}

		String val = props.getProperty("App.DashboardReportStyles");
		if (val == null || val.length() < 1)
			return (new String[0]);
		else {
			// Split on commas without trimming, so "a, b" yields "a" and " b".
			String delims = "[,]";
			String[] temp = val.split(delims);
			return temp;
		}
	}

	public String[] getReportFormat() throws RemoteException, ServiceException {

		Properties props = configService.getSettings("Model Manager JavaSvcs 3.1");
		if (props == null || props.isEmpty()) {
			return (new String[0]);
		}

		String val = props.getProperty("App.DashboardReportFormats");
		if (val == null || val.length() < 1)
			return (new String[0]);
		else {
			String delims = "[,]";
			String[] temp = val.split(delims);
			return temp;
		}
	}

	public int getTableObsLimitation() throws RemoteException, ServiceException {

		Properties props = configService.getSettings("Model Manager JavaSvcs 3.1");
		if (props == null || props.isEmpty()) 
			return 0;
		

		String val = props.getProperty("App.TableObsLimitation");
		if (val == null || val.length() < 1)
			return 0;
		else {
			// Unset values, and values the positive-integer check rejects, yield 0.
			if (Utility.checkPositiveInteger(val)) {
				return Integer.valueOf(val);
			} else {
				return 0;
			}
		}
	}

	public boolean getDashboardIndicatorOverride() throws RemoteException,
		ServiceException {

		Properties props = configService.getSettings("Model Manager JavaSvcs 3.1");
		if (props == null || props.isEmpty()) {
			return false;
		}

		 
		String val = props.getProperty("App.DashboardIndicatorOverride");
		if (val == null || val.length() < 1)
			return false;
		else {
			// Only "true", in any case, gives true; any other text gives false.
			return Boolean.valueOf(val).booleanValue();
		}
	}
	
	
	public List<String> getInDatabaseSupport() throws ServiceException, RemoteException {
		// The result is computed once per instance. The flag is set even when the check script is
		// missing or empty, so the list then stays empty on later calls. The caller receives this
		// same list object.
		if (!databaseschecked) {
			String strSASCode;
			strSASCode = loadFileFromAP("checkLicenseForInDatabase.sas");
			if (strSASCode != null && strSASCode.length() != 0) {
				ExecutionStatus status = executeAndClose(strSASCode);
				
				String saslog = status.getSasLog();
				// Only lines that are exactly NAME_DBSP=1 after trimming count; the part before
				// the first underscore is recorded, so "Netezza_DBSP=1" adds "Netezza". Blank
				// lines produced by the split never match.
				String[] splitStr= saslog.split("\r|\n|\r\n");
				String temp = "";
				for(String line : splitStr) {
					temp = line.trim();
					if( temp.equals("Teradata_DBSP=1") || temp.equals("Netezza_DBSP=1") ||
							temp.equals("DB2_DBSP=1") || temp.equals("Alster_DBSP=1") ||
							temp.equals("Neoview_DBSP=1") || temp.equals("Greenplum_DBSP=1")) {
						int index = temp.indexOf('_');
						temp = temp.substring(0, index);
						databases.add(temp);
					}
					
				}
			}
			databaseschecked = true;
		}
		return databases;
		
	}
	
	public SASLibraryInterface getSASLibraryInterface(String dataSource)
			throws RemoteException, ServiceException {
		// disassemble libname
		int lastDot = dataSource.lastIndexOf('.');
		String libname = dataSource.substring(0, lastDot);
		
		SASLibraryInterface[] libraries = getSASLibraries();
		for (SASLibraryInterface lib : libraries) {
			if (lib.getName().equals(libname)) {
				return lib;
			}
		}
		throw new ServiceException(Message.format(RB
				.getResources(), "rmmi.library.notfound.fmt.txt", libname));
	}

	/**
	 * Get the associated SASLibrary object of input data source.
	 */
	public SASLibraryInterface getSASLibraryInterface(PhysicalTableInterface table)
			throws RemoteException, ServiceException {
		SASLibraryInterface sasLib = null;
		RepositoryInterface repository = table.getRepository();

		try {
			PhysicalTable pt = (PhysicalTable) table.getRepositoryEntity();

			RelationalSchema rSchema = pt.getTablePackage();
			// A table can sit directly in a SAS library or in a database schema. For a schema, the
			// first SASLibrary that uses it is converted and given the table's repository. The
			// result is null when neither applies.
			if (rSchema instanceof SASLibrary) {
				sasLib = (SASLibraryInterface) table.getSchema();
			} else if (rSchema instanceof DatabaseSchema) {
				DatabaseSchema dsSchema = (DatabaseSchema) rSchema;
				AssociationList list = dsSchema.getUsedByPackages();
				Iterator iterator = list.iterator();
				while (iterator.hasNext()) {
					Object obj = (Object) iterator.next();
					if (obj instanceof SASLibrary) {
						Factory factory = Factory.getInstance();
						SASLibraryInterface sLib = (SASLibraryInterface) factory
								.process(obj);
						sLib.setRepository(repository);
						sasLib = sLib;
						break;
					}
				}

			}
		} catch (MdException e) {
			// Metadata errors are rethrown as ServiceException carrying only the localized
			// message.
			throw new ServiceException(e.getLocalizedMessage());
		}
		return sasLib;
	}

}
