/*
 * Supplies localized text for the utility commands by mapping symbolic constants to
 * resource-bundle keys and looking those keys up through the inherited ResourceHelper. A caller
 * builds an instance, which binds it to the bundle whose base name is this class's fully qualified
 * name, then passes one of the key constants to getResource. When extra string arguments are
 * given, the looked-up text is treated as a MessageFormat pattern and the arguments are
 * substituted into it. With none, the text comes back exactly as stored. The instance keeps no
 * state of its own beyond what the constructor hands to the superclass.
 */
package com.ralnoro.analytics.crm.util.client;

import com.ralnoro.analytics.crm.client.ResourceHelper;

import java.text.MessageFormat;

public class UtilResources extends ResourceHelper {

	/**
	 * Derived from the class itself, so the bundle base name is
	 * com.ralnoro.analytics.crm.util.client.UtilResources; moving or renaming this class changes
	 * which properties files are searched, and the bundle files must move with it.
	 */
	public static final String BUNDLE_NAME = UtilResources.class.getName();

	/**
	 * Each constant's value is the literal key looked up in the bundle, so values must match the
	 * bundle entries character for character as spelled here; renaming a constant is harmless, but
	 * editing its string breaks every lookup that uses it.
	 */
	public static final String INFO_CONNECTING = "Utilities.Connection.inprogress.txt";
	public static final String INFO_CONNECTION_OK = "Utilities.Connection.ok.txt";
	public static final String INFO_GETTING_BCS = "Utilities.DeleteBCs.retrieving.txt";

	/**
	 * These three share the common segment with the completion and nothing-to-do keys below, so
	 * the bundle groups them apart from the connection messages above.
	 */
	public static final String INFO_PROCESSING_BC = "Utilities.common.processingBC.fmt.txt";
	public static final String INFO_PROCESSING_CAMP = "Utilities.common.processingCamp.fmt.txt";
	public static final String INFO_PROCESSING_DIAGRAM = "Utilities.common.processingDiag.fmt.txt";

	public static final String INFO_NO_CAMPAIGNS = "Utilities.common.noCamps.txt";

	public static final String INFO_PROCESSING_COMPLETE = "Utilities.common.complete.txt";
	public static final String INFO_OUTPUT_COMPLETE = "Utilities.common.outputComplete.txt";
	
	public static final String INFO_NOTHING_TO_DO = "Utilities.common.nothingtodo.txt";
	
	public static final String ERROR_CONNECTION_FAILED = "Utilities.Connection.failed.txt";
	public static final String ERROR_CHECK_CORE_LOG = "Utilities.Error.CheckCore.txt";
	public static final String ERROR_BAD_MAGIC = "Utilities.Error.badMagic.txt";
	/**
	 * Option-parsing messages; the unrecognized-argument and parameter-required keys carry the fmt
	 * segment, matching the keys elsewhere that are read with substitution arguments.
	 */
	public static final String GETOPT_HELP = "Utilities.GetOpt.help.txt";
	public static final String GETOPT_USAGENOTES = "Utilities.GetOpt.usageNotes.txt";
	public static final String GETOPT_UNRECOGNIZED_ARGUMENT = "Utilities.GetOpt.unrecognivedArgument.fmt.txt";
	public static final String GETOPT_PARAMETER_REQUIRED = "Utilities.GetOpt.parameterRequired.fmt.txt";
	/**
	 * One help key per command-line option; user id and password each have a separate OMR key, so
	 * the two help texts can differ in the bundle.
	 */
	public static final String HELP_HELP = "Utilities.help.help.txt";
	public static final String HELP_TRIGGERARG = "Utilities.help.triggerarg.txt";
	public static final String HELP_USERID = "Utilities.help.userid.txt";
	public static final String HELP_USERID_OMR = "Utilities.help.userid.OMR.txt";
	public static final String HELP_PASSWORD = "Utilities.help.password.txt";
	public static final String HELP_PASSWORD_OMR = "Utilities.help.password.OMR.txt";	
	public static final String HELP_SUPERUSERID = "Utilities.help.superuserid.txt";
	public static final String HELP_SUPERUSERPASSWORD = "Utilities.help.superuserpassword.txt";
	public static final String HELP_BCNAME = "Utilities.help.bcname.txt";
	public static final String HELP_DEBUG = "Utilities.help.debug.txt";
	public static final String HELP_CONCURRENT_BYCAMP = "Utilities.help.concurrent.bycampaign.txt";
	public static final String HELP_CONCURRENT_BYBC = "Utilities.help.concurrent.bybusinesscontext.txt";
	public static final String HELP_CALCITEMS = "Utilities.help.calcitems.txt";
	public static final String HELP_METASERVER = "Utilities.help.metaserver.txt";
	public static final String HELP_METAPORT = "Utilities.help.metaport.txt";
	public static final String HELP_METADOMAIN = "Utilities.help.metadomain.txt";
	public static final String HELP_UNKNOWN_PARAMETER = "Utilities.help.unknownParameter.fmt.txt";
	public static final String HELP_FINDALLTABLES  = "Utilities.help.findalltables.txt";
	public static final String HELP_HELP_BCBYMATABLES  = "Utilities.help.bc_by_matables.txt";
	public static final String HELP_STATS = "Utilities.help.stats.txt";
	public static final String HELP_DELETEREPORTEXPORT = "Utilities.help.reportexport.delete.txt";
	public static final String HELP_DBCS_TABLE_CONVERTER = "Utilities.help.dbcsconvert.txt";
	public static final String HELP_DBCS_TOUNDERSCORE = "Utilities.help.tounderscore.txt";
	public static final String HELP_FORCEFAKE = "Utilities.help.forcefake.txt";
	public static final String HELP_FINDDATAITMES = "Utilities.help.finddataitems.txt";
	public static final String HELP_BCBYINFOMAP = "Utilities.help.bc_by_infomap.txt";
	public static final String HELP_XML_OUTPUT_DEFAULT = "Utilities.help.xml.withdefault.txt";
	public static final String HELP_FOLDER = "Utilities.help.folder.txt";
	public static final String HELP_OUTPUT_PATH = "Utilities.help.output.txt";
	public static final String HELP_XML_OUTPUT = "Utilities.help.xml.txt";	
	public static final String HELP_REPOSITORY = "Utilities.help.repository.txt";	
	public static final String HELP_DELETE = "Utilities.help.delete.txt";	
	public static final String HELP_UTIL_DELETEENVIRONMENT = "Utilities.help.deleteEnvironment.txt";
	public static final String HELP_DUMPTASKEXECUTION = "Utilities.help.dumpTaskExecutionEvents.txt";
	public static final String HELP_LOGFILE = "Utilities.help.logfile.txt";

	/**
	 * All keys from here through DONE, NOARGS, ARGN, the table lists and USAGE sit under the
	 * TableCleanup segment of the bundle; CHANNELADDED is the exception and lives under
	 * AddChannel.
	 */
	public static final String LOGMESSAGE_FETCHBC = "Utilities.LogMessage.TableCleanup.fetchBC.txt";
	public static final String LOGMESSAGE_NULLBC =  "Utilities.LogMessage.TableCleanup.nullBC.txt";
	public static final String LOGMESSAGE_NUMBERBCS =  "Utilities.LogMessage.TableCleanup.numberBC.fmt.txt";
	public static final String LOGMESSAGE_STARTBC =  "Utilities.LogMessage.TableCleanup.openBC.fmt.txt";
	public static final String LOGMESSAGE_WRONGBC =  "Utilities.LogMessage.TableCleanup.wrongBC.fmt.txt";
	public static final String LOGMESSAGE_NBRFLOWS =  "Utilities.LogMessage.TableCleanup.nbrFlows.fmt.txt";
	public static final String LOGMESSAGE_SKIPFLOW =  "Utilities.LogMessage.TableCleanup.skipFlow.fmt.txt";
	public static final String LOGMESSAGE_SKIPIBFLOW =  "Utilities.LogMessage.TableCleanup.skipIBFlow.fmt.txt";
	public static final String LOGMESSAGE_NBRCAMPS =  "Utilities.LogMessage.TableCleanup.nbrCamps.fmt.txt";
	public static final String LOGMESSAGE_SKIPROFLOW =  "Utilities.LogMessage.TableCleanup.skipROFlow.fmt.txt";
	public static final String LOGMESSAGE_PROCESSCAMP =  "Utilities.LogMessage.TableCleanup.processCamp.fmt.txt";
	public static final String LOGMESSAGE_INVALIDCONCISEOBJECT =  "Utilities.LogMessage.TableCleanup.invaidConciseObject.fmt.txt";
	public static final String LOGMESSAGE_REMOTEEXCEPTION =  "Utilities.LogMessage.TableCleanup.remoteException.txt";
	public static final String LOGMESSAGE_APPLICATIONEXCEPTION =  "Utilities.LogMessage.TableCleanup.applicationException.txt";
	

	public static final String LOGMESSAGE_OVERVIEWMOD =  "Utilities.LogMessage.TableCleanup.overviewMod.fmt.txt";
	public static final String LOGMESSAGE_OVERVIEWBC =  "Utilities.LogMessage.TableCleanup.overviewBC.fmt.txt";
	public static final String LOGMESSAGE_OVERVIEWALLBC =  "Utilities.LogMessage.TableCleanup.overviewAllBC.txt";
	public static final String LOGMESSAGE_OVERVIEWLISTONLY =  "Utilities.LogMessage.TableCleanup.overviewListOnly.txt";
	
	public static final String LOGMESSAGE_DONE =  "Utilities.LogMessage.TableCleanup.done.fmt.txt";
	public static final String LOGMESSAGE_NOARGS =  "Utilities.LogMessage.TableCleanup.noargs.txt";
	public static final String LOGMESSAGE_ARGN =  "Utilities.LogMessage.TableCleanup.argn.fmt.txt";
	public static final String LOGMESSAGE_TABLELIST0 =  "Utilities.LogMessage.TableCleanup.tableList0.fmt.txt";
	public static final String LOGMESSAGE_TABLELIST1 =  "Utilities.LogMessage.TableCleanup.tableList1.fmt.txt";
	public static final String LOGMESSAGE_USAGE =  "Utilities.LogMessage.TableCleanup.usage.txt";
	public static final String LOGMESSAGE_CHANNELADDED =  "Utilities.LogMessage.AddChannel.channelAdded.fmt.txt";

	/**
	 * Date error keys also sit under TableCleanup, but under the Error segment rather than
	 * LogMessage.
	 */
	public static final String ERROR_DATE_INVALID = "Utilities.Error.TableCleanup.invalidDate.txt";
	public static final String ERROR_PARSE_DATE = "Utilities.Error.TableCleanup.parseDate.txt";
	public static final String ERROR_NO_DATE = "Utilities.Error.TableCleanup.dateless.txt";
	
	/**
	 * A separate group for core session handling: one description entry plus one help entry each
	 * for the Destroy, AdminLogout and List actions.
	 */
	public static final String CORE_SM_DESCRIPTION = "Utilities.CoreSessionManager.txt";
	public static final String CORE_SM_HELP_DESTROY = "Utilities.CoreSessionManager.help.Destroy.txt";
	public static final String CORE_SM_HELP_ADMIN_LOGOUT = "Utilities.CoreSessionManager.help.AdminLogout.txt";
	public static final String CORE_SM_HELP_LIST = "Utilities.CoreSessionManager.help.List.txt";

	/**
	 * Passing BUNDLE_NAME to the superclass is the only setup, so every lookup made through this
	 * instance goes to that one bundle.
	 */
	public UtilResources() {
		super(BUNDLE_NAME);
	}
	
	/**
	 * A Java call written as getResource(key) with no trailing arguments binds to a one-argument
	 * getResource when one is in scope, because Java picks a non-varargs overload before a varargs
	 * one.
	 */
	public String getResource(String key, String... args) {
		// By the same overload rule, this single-String call resolves to the one-argument lookup,
		// not back into this method, as long as such a method exists.
		String format = this.getResource(key);
		// An empty args array skips formatting, so the stored text is returned untouched,
		// including any braces or single quotes that MessageFormat would otherwise interpret.
		if (args.length > 0) {
			// The cast hands the String array over as the argument list itself. Example: pattern
			// "Processing {0} of {1}" with args "A" and "3" gives "Processing A of 3".
			// MessageFormat treats a single quote as an escape, so a pattern needs a doubled quote
			// to print one, and a placeholder such as {2} with no matching argument is left in the
			// output as written.
			return MessageFormat.format(format, (Object[])args);
		}
		// Reached only when args is empty, so the raw bundle text is returned.
		return format;
	}

}
