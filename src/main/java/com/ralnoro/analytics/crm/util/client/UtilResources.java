/*
 * Supplies the message keys and the bundle binding for the utilities' console, help and log text.
 * Apart from BUNDLE_NAME, each public constant is the key of one entry in a resource bundle.
 * Instances look those entries up by key and can fill in arguments. A caller creates an instance,
 * whose constructor passes the bundle name to ResourceHelper, then calls getResource with one of
 * these constants, adding strings when the entry has placeholders. The constants are the only link
 * between calling code and bundle entries, so a key string and its bundle entry must always change
 * together. The plain lookup is inherited; argument substitution is done here with
 * java.text.MessageFormat.
 */
package com.ralnoro.analytics.crm.util.client;

import com.ralnoro.analytics.crm.client.ResourceHelper;

import java.text.MessageFormat;

/**
 * Adds a varargs formatting overload to ResourceHelper's lookup. The key constants are static, so
 * code can refer to them without an instance, but every lookup needs an instance, because only the
 * constructor binds the bundle name.
 */
public class UtilResources extends ResourceHelper
{
    /**
     * The bundle name is this class's fully qualified name,
     * "com.ralnoro.analytics.crm.util.client.UtilResources". Renaming the class or moving it to
     * another package changes this value, and the bundle must move or be renamed with it, or every
     * lookup below targets a name that no longer exists.
     */
    public static final String BUNDLE_NAME = UtilResources.class.getName(); 
    
    /**
     * Every key from here to the end of the class is a compile-time constant, because it is a
     * static final String set from a literal. The Java compiler copies such values into each class
     * that uses them, so a changed value reaches callers only after they are recompiled as well.
     * BUNDLE_NAME differs: it comes from a method call, so it is read at run time and is never
     * copied into callers.
     */
    public static final String INFO_CONNECTING = "Utilities.Connection.inprogress.txt";
    
    public static final String INFO_CONNECTION_OK = "Utilities.Connection.ok.txt";
    
    /**
     * By the naming used throughout this class, a key that contains the segment .fmt. names an
     * entry whose text holds MessageFormat placeholders such as {0}. Such a key is meant to be
     * passed to the varargs getResource together with matching arguments. Nothing enforces this
     * pairing. Called with no arguments, the entry comes back with its placeholders left as
     * literal text.
     */
    public static final String INFO_CONNECTION_REFRESH = "Utilities.Connection.refresh.fmt.txt";
    
    public static final String INFO_GETTING_BCS = "Utilities.DeleteBCs.retrieving.txt";
    
    /**
     * Worked case for a .fmt. key: if the bundle text were "Processing {0}" and a caller passed
     * the single argument "BC1", getResource would return "Processing BC1". Passing no argument
     * would return "Processing {0}" unchanged, because the zero-argument path skips MessageFormat
     * entirely.
     */
    public static final String INFO_PROCESSING_BC = "Utilities.common.processingBC.fmt.txt";
    
    public static final String INFO_PROCESSING_CAMP = "Utilities.common.processingCamp.fmt.txt";
    
    public static final String INFO_PROCESSING_DIAGRAM = "Utilities.common.processingDiag.fmt.txt";
    
    public static final String INFO_NO_CAMPAIGNS = "Utilities.common.noCamps.txt";
    
    public static final String INFO_PROCESSING_COMPLETE = "Utilities.common.complete.txt";
    
    /**
     * Keys without .fmt. are expected to be fetched with no arguments. If arguments are passed
     * anyway, the text still goes through MessageFormat. Any single quotes or braces in that entry
     * are then read as pattern syntax instead of being copied through.
     */
    public static final String INFO_OUTPUT_COMPLETE = "Utilities.common.outputComplete.txt";
    
    public static final String INFO_NOTHING_TO_DO = "Utilities.common.nothingtodo.txt";
    
    /**
     * The INFO_ and ERROR_ prefixes only group the constants for readers. The lookup treats every
     * key the same way, and the severity a message carries is decided wherever the text is printed
     * or logged.
     */
    public static final String ERROR_CONNECTION_FAILED = "Utilities.Connection.failed.txt";
    
    public static final String ERROR_CHECK_CORE_LOG = "Utilities.Error.CheckCore.txt";
    
    public static final String ERROR_BAD_MAGIC = "Utilities.Error.badMagic.txt";
    
    /**
     * The GETOPT_ keys hold text for command-line option parsing. The two .fmt. entries that
     * follow each expect the offending argument or option name as their first argument.
     */
    public static final String GETOPT_HELP = "Utilities.GetOpt.help.txt";
    
    public static final String GETOPT_USAGENOTES = "Utilities.GetOpt.usageNotes.txt";
    
    /**
     * Lookups match the key string exactly as written, character for character. Changing the
     * spelling here without making the same change to the bundle entry makes this key miss.
     */
    public static final String GETOPT_UNRECOGNIZED_ARGUMENT = "Utilities.GetOpt.unrecognivedArgument.fmt.txt";
    
    public static final String GETOPT_PARAMETER_REQUIRED = "Utilities.GetOpt.parameterRequired.fmt.txt";
    
    /**
     * The HELP_ keys hold per-option help text. Several utilities in this class's groups share
     * them, so editing one entry changes the help wherever that key is used.
     */
    public static final String HELP_HELP = "Utilities.help.help.txt";
    
    public static final String HELP_TRIGGERARG = "Utilities.help.triggerarg.txt";
    
    public static final String HELP_USERID = "Utilities.help.userid.txt";
    
    /**
     * Each _OMR key is a separate bundle entry from its plain counterpart above it. Choosing
     * between the two is left to the caller, and editing one entry leaves the other unchanged.
     */
    public static final String HELP_USERID_OMR = "Utilities.help.userid.OMR.txt";
    
    public static final String HELP_PASSWORD= "Utilities.help.password.txt";
    
    public static final String HELP_PASSWORD_OMR= "Utilities.help.password.OMR.txt";
    
    public static final String HELP_SUPERUSERID = "Utilities.help.superuserid.txt";
    
    public static final String HELP_SUPERUSERPASSWORD = "Utilities.help.superuserpassword.txt";
    
    public static final String HELP_BCNAME = "Utilities.help.bcname.txt";
    
    public static final String HELP_DEBUG = "Utilities.help.debug.txt";
    
    public static final String HELP_FMT_PUBLISH = "Utilities.help.publish.fmt.txt";
    
    public static final String HELP_CONCURRENT_BYCAMP = "Utilities.help.concurrent.bycampaign.txt";
    
    public static final String HELP_CONCURRENT_BYBC = "Utilities.help.concurrent.bybusinesscontext.txt";
    
    public static final String HELP_CALCITEMS = "Utilities.help.calcitems.txt";
    
    public static final String HELP_METASERVER = "Utilities.help.metaserver.txt";
    
    public static final String HELP_METAPORT = "Utilities.help.metaport.txt";
    
    public static final String HELP_METADOMAIN = "Utilities.help.metadomain.txt";
    
    /**
     * MessageFormat ignores arguments beyond the highest placeholder index. A placeholder with no
     * matching argument, such as {1} when only one string is passed, stays in the output as
     * literal text, so a short argument list does not throw.
     */
    public static final String HELP_UNKNOWN_PARAMETER = "Utilities.help.unknownParameter.fmt.txt";
    
    public static final String HELP_FINDALLTABLES = "Utilities.help.findalltables.txt";
    
    public static final String HELP_HELP_BCBYMATABLES = "Utilities.help.bc_by_matables.txt";
    
    public static final String HELP_STATS = "Utilities.help.stats.txt";
    
    public static final String HELP_DELETEREPORTEXPORT = "Utilities.help.reportexport.delete.txt";
    
    public static final String HELP_DBCS_TABLE_CONVERTER = "Utilities.help.dbcsconvert.txt";
    
    public static final String HELP_DBCS_TOUNDERSCORE = "Utilities.help.tounderscore.txt";
    
    public static final String HELP_FORCEFAKE = "Utilities.help.forcefake.txt";
    
    public static final String HELP_FINDDATAITMES = "Utilities.help.finddataitems.txt";
    
    public static final String HELP_BCBYINFOMAP = "Utilities.help.bc_by_infomap.txt";
    
    /**
     * All arguments reach MessageFormat as Strings. A pattern element such as {0,number} or
     * {0,date} in this or any other .fmt. entry would make MessageFormat throw
     * IllegalArgumentException, because a String cannot be formatted as a Number or Date. Plain
     * {n} elements are the only ones that work with this class's getResource.
     */
    public static final String HELP_XML_OUTPUT_DEFAULT = "Utilities.help.xml.withdefault.fmt.txt";
      
    public static final String HELP_FOLDER = "Utilities.help.folder.txt";
    
    public static final String HELP_OUTPUT_PATH = "Utilities.help.output.txt";
    
    public static final String HELP_XML_OUTPUT = "Utilities.help.xml.txt";
    
    public static final String HELP_REPOSITORY= "Utilities.help.repository.txt";
    
    public static final String HELP_DELETE = "Utilities.help.delete.txt";
    
    public static final String HELP_UTIL_DELETEENVIRONMENT = "Utilities.help.deleteEnvironment.txt";
    
    public static final String HELP_DUMPTASKEXECUTION = "Utilities.help.dumpTaskExecutionEvents.txt";
    
    /**
     * This key and the other .fmt. HELP_ keys nearby format arguments supplied by their callers.
     * The order of the arguments passed must match the {0}, {1} indexes in the bundle text, not
     * the order the placeholders appear in the sentence.
     */
    public static final String HELP_REQUIRED_UTILITY="Utilities.help.required.utility.fmt.txt";
    
    public static final String HELP_INVALID_UTILITY="Utilities.help.invalid.utility.fmt.txt";
    
    public static final String HELP_AVAILABLE_UTILITIES="Utilities.help.available.utilities.fmt.txt";
    
    public static final String HELP_REQUIRED_MISSING="Utilities.help.required.missing.txt";
    
    public static final String HELP_REQUIRED_MISSING_INVALID="Utilities.help.required.missing.invalid.fmt.txt";
    
    public static final String HELP_USERACTION= "Utilities.help.useraction.fmt.txt";
    
    /**
     * These HELP_METADATA_ keys are different strings from HELP_METASERVER, HELP_METAPORT and
     * HELP_METADOMAIN above, so they resolve to separate bundle entries. Editing the text under
     * one key does not change the text under the other.
     */
    public static final String HELP_METADATA_SERVER="Utilities.help.metadataserver.txt";
    public static final String HELP_METADATA_PORT="Utilities.help.metadataport.fmt.txt";
    public static final String HELP_METADATA_USERID="Utilities.help.metadatauserid.txt";
    public static final String HELP_METADATA_PASSWORD="Utilities.help.metadatapassword.txt";
   
    public static final String HELP_UNKNOWN_TYPE="Utilities.help.unknown.type.fmt.txt"; 
    public static final String HELP_NOT_FOUND_BC="Utilities.help.notfound.bc.txt";
    
    /**
     * HELP_STARTBC and LOGMESSAGE_STARTBC below use different key strings and so resolve to
     * separate entries. The same holds for other similarly named pairs in this class, such as the
     * two kinds of SKIP keys.
     */
    public static final String HELP_STARTBC="Utilities.help.startbc.fmt.txt";
    public static final String HELP_SKIP_BC="Utilities.help.skipbc.fmt.txt";
    
    public static final String HELP_LOGFILE="Utilities.help.logfile.txt";
    
    /* To support  TableCleanup */
    
    public static final String LOGMESSAGE_FETCHBC="Utilities.LogMessage.TableCleanup.fetchBC.txt";
       
    /**
     * The LOGMESSAGE_ keys in this group all use the TableCleanup segment of the key namespace.
     * Their .fmt. entries take the counts or names named by the constant, for example a number of
     * business contexts, flows or campaigns.
     */
    public static final String LOGMESSAGE_NULLBC="Utilities.LogMessage.TableCleanup.nullBC.txt";
    
    public static final String LOGMESSAGE_NUMBERBCS="Utilities.LogMessage.TableCleanup.numberBC.fmt.txt";
    
    /**
     * The key string here uses the word openBC while the constant name says STARTBC. Callers refer
     * to the constant, so only the string has to match the bundle.
     */
    public static final String LOGMESSAGE_STARTBC="Utilities.LogMessage.TableCleanup.openBC.fmt.txt";
    
    public static final String LOGMESSAGE_WRONGBC="Utilities.LogMessage.TableCleanup.wrongBC.fmt.txt";
    
    public static final String LOGMESSAGE_NBRFLOWS="Utilities.LogMessage.TableCleanup.nbrFlows.fmt.txt";
    
    
    public static final String LOGMESSAGE_SKIPFLOW= "Utilities.LogMessage.TableCleanup.skipFlow.fmt.txt";
    
    public static final String LOGMESSAGE_SKIPIBFLOW= "Utilities.LogMessage.TableCleanup.skipIBFlow.fmt.txt";
    
    public static final String LOGMESSAGE_NBRCAMPS = "Utilities.LogMessage.TableCleanup.nbrCamps.fmt.txt";
    
    
    public static final String LOGMESSAGE_SKIPROFLOW="Utilities.LogMessage.TableCleanup.skipROFlow.fmt.txt";
    
    public static final String LOGMESSAGE_PROCESSCAMP = "Utilities.LogMessage.TableCleanup.processCamp.fmt.txt";
    
    public static final String LOGMESSAGE_INVALIDCONCISEOBJECT="Utilities.LogMessage.TableCleanup.invaidConciseObject.fmt.txt";
    
    public static final String LOGMESSAGE_REMOTEEXCEPTION="Utilities.LogMessage.TableCleanup.remoteException.txt";
    
    public static final String LOGMESSAGE_APPLICATIONEXCEPTION="Utilities.LogMessage.TableCleanup.applicationException.txt";
    
    public static final String LOGMESSAGE_OVERVIEWMOD="Utilities.LogMessage.TableCleanup.overviewMod.fmt.txt";
    
    public static final String LOGMESSAGE_OVERVIEWBC="Utilities.LogMessage.TableCleanup.overviewBC.fmt.txt";
    
    public static final String LOGMESSAGE_OVERVIEWALLBC="Utilities.LogMessage.TableCleanup.overviewAllBC.txt";
    
    public static final String LOGMESSAGE_OVERVIEWLISTONLY="Utilities.LogMessage.TableCleanup.overviewListOnly.txt";
    
    public static final String LOGMESSAGE_DONE="Utilities.LogMessage.TableCleanup.done.fmt.txt";
    
    public static final String LOGMESSAGE_NOARGS="Utilities.LogMessage.TableCleanup.noargs.txt";

    /**
     * LOGMESSAGE_ARGN is the .fmt. counterpart of LOGMESSAGE_NOARGS just above it. Unlike NOARGS,
     * it expects at least one argument to fill its placeholder.
     */
    public static final String LOGMESSAGE_ARGN = "Utilities.LogMessage.TableCleanup.argn.fmt.txt";
    
    /**
     * TABLELIST0 and TABLELIST1 are two independent .fmt. entries. Which one a caller uses, and
     * with how many arguments, is decided in that caller rather than here.
     */
    public static final String LOGMESSAGE_TABLELIST0 = "Utilities.LogMessage.TableCleanup.tableList0.fmt.txt";

    public static final String LOGMESSAGE_TABLELIST1 = "Utilities.LogMessage.TableCleanup.tableList1.fmt.txt";
    
    public static final String LOGMESSAGE_USAGE = "Utilities.LogMessage.TableCleanup.usage.txt";
    
    
    /* To support AddChannel*/
    
    public static final String LOGMESSAGE_CHANNELADDED="Utilities.LogMessage.AddChannel.channelAdded.fmt.txt";
    
    
    
    /**
     * The TABLE_CLEANUP_ keys that start here share the Utilities.TableCleanup prefix with no
     * LogMessage segment, so they sit in a different branch of the key namespace from the
     * LOGMESSAGE_ group above, although both carry TableCleanup in their key strings.
     */
    public static final String TABLE_CLEANUP_DESCRIPTION="Utilities.TableCleanup.description.txt";
    
    public static final String TABLE_CLEANUP_DELETE_FMT_DATE="Utilities.TableCleanup.delete.date.fmt.txt";
    
    public static final String TABLE_CLEANUP_BC_NAME="Utilities.TableCleanup.bcname.txt";
    
    public static final String TABLE_CLEANUP_LIST_ONLY="Utilities.TableCleanup.listonly.txt";
    
    public static final String TABLE_CLEANUP_USERID_INVALID="Utilities.TableCleanup.userid.invalid.txt";
    
    public static final String TABLE_CLEANUP_PASSWORD_INVALID="Utilities.TableCleanup.password.invalid.txt";
    
    
    public static final String TABLE_CLEANUP_ERROR_SWITCHING_BC="Utilities.TableCleanup.errorSwitchingBC.fmt.txt";
    
    
    /**
     * These date errors use the Utilities.Error.TableCleanup prefix. ERROR_PARSE_DATE is the only
     * one of the three that takes an argument to insert into its text.
     */
    public static final String ERROR_DATE_INVALID = "Utilities.Error.TableCleanup.invalidDate.txt";
    
    public static final String ERROR_PARSE_DATE = "Utilities.Error.TableCleanup.parseDate.fmt.txt";
    
    public static final String ERROR_NO_DATE = "Utilities.Error.TableCleanup.dateless.txt";
        
    /* To support CoreSession */
    
    public static final String CORE_SM_DESCRIPTION = "Utilities.CoreSessionManager.txt";
    
    /**
     * The CORE_SM_HELP_ keys hold one help entry per action named in each constant: Destroy,
     * AdminLogout and List. CORE_SM_DESCRIPTION describes the utility as a whole.
     */
    public static final String CORE_SM_HELP_DESTROY = "Utilities.CoreSessionManager.help.Destroy.txt";
    
    public static final String CORE_SM_HELP_ADMIN_LOGOUT = "Utilities.CoreSessionManager.help.AdminLogout.txt";
    
    public static final String CORE_SM_HELP_LIST = "Utilities.CoreSessionManager.help.List.txt";
    
    /* To support FixCICapabilities */
    
    public static final String FIX_CI_CAPABILITIES_DESCRIPTION="Utilities.FixCICapabilities.description.txt";
    
    /**
     * The printroles entry takes no arguments. Any listing of roles has to be produced by the
     * caller and printed alongside this text.
     */
    public static final String FIX_CI_CAPABILITIES_PRINTROLES="Utilities.FixCICapabilities.printroles.txt";
    /*To Support ContentCheck */
    
    public static final String CONTENT_CHECK_DESCRIPTION="Utilities.ContentCheck.description.txt";
    
    /**
     * Of the ContentCheck keys, only VERIFY_DAV and THREADS are .fmt. entries that take arguments.
     * The rest are fixed text.
     */
    public static final String CONTENT_CHECK_PUBLIC_TYPE="Utilities.ContentCheck.publicType.txt";
    
    public static final String CONTENT_CHECK_ROLE_FILE="Utilities.ContentCheck.roleFile.txt";
    
    public static final String CONTENT_CHECK_DOT_FILE="Utilities.ContentCheck.dotFile.txt";
    
    public static final String CONTENT_CHECK_VERIFY_DAV="Utilities.ContentCheck.verifyDAV.fmt.txt";
    
    public static final String CONTENT_CHECK_THREADS="Utilities.ContentCheck.threads.fmt.txt";
    
    public static final String CONTENT_CHECK_DUMPID="Utilities.ContentCheck.dumpid.txt";
    
    /* To support FixCalculatedItemFolders */
    
    public static final String FIX_CALCULATED_ITEM_FOLDERS_DESCRIPTION="Utilities.FixCalculatedItemFolders.description.txt";
    /**
     * The update entry is fixed text and is fetched with no arguments.
     */
    public static final String FIX_CALCULATED_ITEM_FOLDERS_UPDATE="Utilities.FixCalculatedItemFolders.update.txt";
    
    /* To support DumpResponseSK */
    public static final String DUMP_RESPONSESK_DESCRIPTION = "Utilities.DumpResponseSK.description.txt";
    /**
     * The DumpResponseSK keys come in matching EXCLUDE_ and SKIP_ sets for migrated, available,
     * commreply and campaign items. They are distinct key strings, so each message is worded
     * separately in the bundle. HELP_RESPONSESKFILE and HELP_CURRENTRELEASE sit in this group but
     * use the shared Utilities.help prefix.
     */
    public static final String DUMP_RESPONSESK_DUPLICATECODES = "Utilities.DumpResponseSK.duplicatecodes.txt";
    public static final String DUMP_RESPONSESK_STARTRESPONSES = "Utilities.DumpResponseSK.startresponses.txt";
    public static final String DUMP_RESPONSESK_MIGRATED_FOLDER = "Utilities.DumpResponseSK.migrated.folder.fmt.txt";
    public static final String DUMP_RESPONSESK_FOUND = "Utilities.DumpResponseSK.found.fmt.txt";
    public static final String DUMP_RESPONSESK_FOUND_DUPLICATE_SK = "Utilities.DumpResponseSK.found.duplicate.sk.fmt.txt";
    public static final String DUMP_RESPONSESK_FOUND_DUPLICATE_CODE = "Utilities.DumpResponseSK.found.duplicate.code.fmt.txt";
    public static final String DUMP_RESPONSESK_FOUND_NULL_SK = "Utilities.DumpResponseSK.found.null.sk.fmt.txt";
    public static final String DUMP_RESPONSESK_FOUND_NULL_CODE = "Utilities.DumpResponseSK.found.null.code.fmt.txt";
    public static final String DUMP_RESPONSESK_AVAILABLE = "Utilities.DumpResponseSK.available.txt";
    public static final String DUMP_RESPONSESK_COMMDEF = "Utilities.DumpResponseSK.commdef.fmt.txt";
    public static final String DUMP_RESPONSESK_SHARED_COMMDEF = "Utilities.DumpResponseSK.shared.commdef.fmt.txt";
    public static final String DUMP_RESPONSESK_REPLYDEF = "Utilities.DumpResponseSK.replydef.fmt.txt";
    public static final String DUMP_RESPONSESK_CAMPAIGNS = "Utilities.DumpResponseSK.campaigns.fmt.txt";
    public static final String DUMP_RESPONSESK_INVALID_RESPONSESK = "Utilities.DumpResponseSK.invalid.responsesk.txt";
    public static final String DUMP_RESPONSESK_NOT_SUPPORTED = "Utilities.DumpResponseSK.notsupported.fmt.txt";
    public static final String DUMP_RESPONSESK_INVALID_LICENSE = "Utilities.DumpResponseSK.invalid.license.txt";
    public static final String DUMP_RESPONSESK_EXCLUDE_MIGRATED = "Utilities.DumpResponseSK.exclude.migrated.txt";
    public static final String DUMP_RESPONSESK_EXCLUDE_AVAILABLE = "Utilities.DumpResponseSK.exclude.available.txt";
    public static final String DUMP_RESPONSESK_EXCLUDE_COMMREPLY = "Utilities.DumpResponseSK.exclude.commreply.txt";
    public static final String DUMP_RESPONSESK_EXCLUDE_CAMPAIGNS = "Utilities.DumpResponseSK.exclude.campaigns.txt";
    public static final String DUMP_RESPONSESK_SKIP_MIGRATED = "Utilities.DumpResponseSK.skip.migrated.txt";
    public static final String DUMP_RESPONSESK_SKIP_AVAILABLE = "Utilities.DumpResponseSK.skip.available.txt";
    public static final String DUMP_RESPONSESK_SKIP_COMMREPLY = "Utilities.DumpResponseSK.skip.commreply.txt";
    public static final String DUMP_RESPONSESK_SKIP_CAMPAIGN = "Utilities.DumpResponseSK.skip.campaign.txt";
    public static final String HELP_RESPONSESKFILE = "Utilities.help.responseskfile.txt"; 
    public static final String HELP_CURRENTRELEASE = "Utilities.help.currentRelease.fmt.txt";
    
    /* To support UpdateExportPaths */
    public static final String UPDATE_EXPORT_PATHS_DESCRIPTION = "Utilities.UpdateExportPaths.description.txt";
    /**
     * The UpdateExportPaths keys mirror the DumpResponseSK layout with NOT_SUPPORTED,
     * INVALID_LICENSE, EXCLUDE_ and SKIP_ entries. Their key strings are separate, though, so a
     * wording change to one utility's messages has to be made under that utility's own keys.
     */
    public static final String UPDATE_EXPORT_PATHS_AVAILABLE = "Utilities.UpdateExportPaths.available.txt";
    public static final String UPDATE_EXPORT_PATHS_CAMPAIGNS_FOUND = "Utilities.UpdateExportPaths.campaigns.found.fmt.txt";
    public static final String UPDATE_EXPORT_PATHS_CAMPAIGNS_UPDATE = "Utilities.UpdateExportPaths.campaigns.update.fmt.txt";
    public static final String UPDATE_EXPORT_PATHS_COMMS = "Utilities.UpdateExportPaths.comms.fmt.txt";
    public static final String UPDATE_EXPORT_PATHS_FOUND = "Utilities.UpdateExportPaths.found.fmt.txt";
    public static final String UPDATE_EXPORT_PATHS_UPDATE_EXPTYPE = "Utilities.UpdateExportPaths.update.exptype.fmt.txt";
    /**
     * OLD_PATH and NEW_PATH are fixed text. USE_OLD_PATH and USE_NEW_PATH are their .fmt.
     * counterparts, which take the path value to insert into the message.
     */
    public static final String UPDATE_EXPORT_PATHS_OLD_PATH = "Utilities.UpdateExportPaths.oldpath.txt";
    public static final String UPDATE_EXPORT_PATHS_NEW_PATH = "Utilities.UpdateExportPaths.newpath.txt";
    public static final String UPDATE_EXPORT_PATHS_USE_OLD_PATH = "Utilities.UpdateExportPaths.use.oldpath.fmt.txt";
    public static final String UPDATE_EXPORT_PATHS_USE_NEW_PATH = "Utilities.UpdateExportPaths.use.newpath.fmt.txt";
    public static final String UPDATE_EXPORT_PATHS_SAME_OLDNEW_PATH = "Utilities.UpdateExportPaths.same.oldpath.newpath.txt";
    public static final String UPDATE_EXPORT_PATHS_MATCH_ROOT_PATH = "Utilities.UpdateExportPaths.match.root.path.txt";
    public static final String UPDATE_EXPORT_PATHS_VALIDATE_PATH = "Utilities.UpdateExportPaths.validate.path.txt";
    public static final String UPDATE_EXPORT_PATHS_PATH_EXISTS = "Utilities.UpdateExportPaths.path.exists.fmt.txt";
    public static final String UPDATE_EXPORT_PATHS_PATH_NOTEXISTS = "Utilities.UpdateExportPaths.path.notexists.fmt.txt";
    public static final String UPDATE_EXPORT_PATHS_SERVER_INVALID = "Utilities.UpdateExportPaths.server.invalid.txt";
    public static final String UPDATE_EXPORT_PATHS_UNLOCK_RETRIEVE = "Utilities.UpdateExportPaths.unlock.retrieve.txt";
    public static final String UPDATE_EXPORT_PATHS_UNLOCK_FOUND = "Utilities.UpdateExportPaths.unlock.found.fmt.txt";
    public static final String UPDATE_EXPORT_PATHS_UNLOCK_FILTERED = "Utilities.UpdateExportPaths.unlock.filtered.fmt.txt";
    public static final String UPDATE_EXPORT_PATHS_SKIP_EXPORTDEFS = "Utilities.UpdateExportPaths.skip.exportdefs.txt";
    public static final String UPDATE_EXPORT_PATHS_UNLOCK_ALL = "Utilities.UpdateExportPaths.unlock.all.txt";
    public static final String UPDATE_EXPORT_PATHS_NOT_SUPPORTED = "Utilities.UpdateExportPaths.notsupported.fmt.txt";
    public static final String UPDATE_EXPORT_PATHS_INVALID_LICENSE = "Utilities.UpdateExportPaths.invalid.license.txt";
    public static final String UPDATE_EXPORT_PATHS_EXCLUDE_EXPORTDEFS = "Utilities.UpdateExportPaths.exclude.exportdefs.txt";
    public static final String UPDATE_EXPORT_PATHS_EXCLUDE_COMMDEFS = "Utilities.UpdateExportPaths.exclude.commdefs.txt";
    public static final String UPDATE_EXPORT_PATHS_EXCLUDE_CAMPAIGNS = "Utilities.UpdateExportPaths.exclude.campaigns.txt";
    public static final String UPDATE_EXPORT_PATHS_SKIP_COMMDEFS = "Utilities.UpdateExportPaths.skip.commdefs.txt";
    public static final String UPDATE_EXPORT_PATHS_SKIP_CAMPAIGNS = "Utilities.UpdateExportPaths.skip.campaigns.txt";
    
    /* To support DeleteSDMData */
    public static final String DELETE_SDM_DATA_DESCRIPTION="Utilities.DeleteSDMData.description.txt";
    /**
     * Two of these constants start with RUN_ while the rest start with DELETE_SDM_, but all of
     * them share the Utilities.DeleteSDMData prefix in their key strings. Only the searching and
     * removing entries expect an argument.
     */
    public static final String RUN_SDM_DELETE_OPERATION="Utilities.DeleteSDMData.delete.txt";
    public static final String RUN_SDM_SEARCHONLY_OPERATION="Utilities.DeleteSDMData.searchOnly.txt";
    public static final String DELETE_SDM_REPOSITORY="Utilities.DeleteSDMData.repository.txt";
    public static final String  DELETE_SDM_CONNECTION_SETUP="Utilities.DeleteSDMData.connectionSetup.txt";
    public static final String DELETE_SDM_RETRIEVE_REPOSITORIES="Utilities.DeleteSDMData.retrieveRepositories.txt";
    public static final String DELETE_SDM_SEARCHING_REPOSITORY="Utilities.DeleteSDMData.searchingRepository.fmt.txt";
    public static final String DELETE_SDM_REMOVE_FROM_REPOSITORY="Utilities.DeleteSDMData.removeFromRepository.fmt.txt";
    
    /*To support ExportCampaignsCI360*/
    public static final String EXPORT_CAMPAIGNS_CI360_CONNECTION_IN_PROGRESS = "Utilities.ExportCampaignsCI360.connection.inProgress.txt";
    /**
     * The ExportCampaignsCI360 group repeats many of the general HELP_ and connection keys under
     * its own prefix. Those are separate entries, so this utility's text can differ from the
     * shared versions.
     */
    public static final String EXPORT_CAMPAIGNS_CI360_CONNECTION_OK = "Utilities.ExportCampaignsCI360.connection.ok.txt";
    public static final String EXPORT_CAMPAIGNS_CI360_ELAPSED_TIME = "Utilities.ExportCampaignsCI360.elapsedTime.fmt.txt";
    public static final String EXPORT_CAMPAIGNS_CI360_FETCH_BCS = "Utilities.ExportCampaignsCI360.fetchBCs.txt";
    public static final String EXPORT_CAMPAIGNS_CI360_BCS_NOT_FOUND = "Utilities.ExportCampaignsCI360.bcsNotfound.txt";
    public static final String EXPORT_CAMPAIGNS_CI360_SWITCH_BC = "Utilities.ExportCampaignsCI360.switchBC.fmt.txt";
    public static final String EXPORT_CAMPAIGNS_CI360_GENERIC_ERROR = "Utilities.ExportCampaignsCI360.genericError.txt";
    public static final String EXPORT_CAMPAIGNS_CI360_REQUIRED_MISSING = "Utilities.ExportCampaignsCI360.required.missing.txt";
    public static final String EXPORT_CAMPAIGNS_CI360_REQUIRED_MISSING_INVALID = "Utilities.ExportCampaignsCI360.required.missing.invalid.fmt.txt";
    public static final String EXPORT_CAMPAIGNS_CI360_HELP = "Utilities.ExportCampaignsCI360.help.txt";
    public static final String EXPORT_CAMPAIGNS_CI360_TRIGGERARG = "Utilities.ExportCampaignsCI360.triggerArg.txt";
    public static final String EXPORT_CAMPAIGNS_CI360_METADATA_USERID = "Utilities.ExportCampaignsCI360.metadataUserid.txt";
    public static final String EXPORT_CAMPAIGNS_CI360_METADATA_PASSWORD = "Utilities.ExportCampaignsCI360.metadataPassword.txt";
    public static final String EXPORT_CAMPAIGNS_CI360_METADATA_SERVER = "Utilities.ExportCampaignsCI360.metadataServer.txt";
    public static final String EXPORT_CAMPAIGNS_CI360_METADATA_PORT = "Utilities.ExportCampaignsCI360.metadataPort.fmt.txt";
    public static final String EXPORT_CAMPAIGNS_CI360_METADOMAIN = "Utilities.ExportCampaignsCI360.metadataDomain.txt";
    public static final String EXPORT_CAMPAIGNS_CI360_LOGFILE="Utilities.ExportCampaignsCI360.logfile.txt";
    public static final String EXPORT_CAMPAIGNS_CI360_THREADS = "Utilities.ExportCampaignsCI360.threads.fmt.txt";
    public static final String EXPORT_CAMPAIGNS_CI360_BCNAME = "Utilities.ExportCampaignsCI360.bcName.txt";
    public static final String EXPORT_CAMPAIGNS_CI360_BC_CODE = "Utilities.ExportCampaignsCI360.bcCode.txt";
    public static final String EXPORT_CAMPAIGNS_CI360_DEBUG = "Utilities.ExportCampaignsCI360.debug.txt";    
    public static final String EXPORT_CAMPAIGNS_CI360_INVALID_OSCLIMIT="Utilities.ExportCampaignsCI360.invalidOscLimit.fmt.txt";
    /**
     * This .fmt. entry and the other error keys below it only supply message text. Detecting each
     * condition and choosing the arguments to pass is done by the calling utility.
     */
    public static final String EXPORT_CAMPAIGNS_CI360_USER_MISSING_CI_GROUP_OR_ROLE="Utilities.ExportCampaignsCI360.user.missingGroupOrRole.fmt.txt";   
    public static final String EXPORT_CAMPAIGNS_CI360_LOGIN_FAILED = "Utilities.ExportCampaignsCI360.login.failed.fmt.txt";
    public static final String EXPORT_CAMPAIGNS_CI360_DESCRIPTION = "Utilities.ExportCampaignsCI360.description.txt";
    public static final String EXPORT_CAMPAIGNS_CI360_OUTPUT_PATH = "Utilities.ExportCampaignsCI360.outputPath.txt";
    public static final String EXPORT_CAMPAIGNS_CI360_CI360_CREDENTIALS_IN_BC = "Utilities.ExportCampaignsCI360.ci360CredentialsInBC.txt";
    public static final String EXPORT_CAMPAIGNS_CI360_CREDENTIALS_FILE = "Utilities.ExportCampaignsCI360.credentialsFile.txt";
    public static final String EXPORT_CAMPAIGNS_CI360_CI360_TENANT_ID = "Utilities.ExportCampaignsCI360.ci360TenantId.txt";
    public static final String EXPORT_CAMPAIGNS_CI360_CI360_CLIENT_SECRET = "Utilities.ExportCampaignsCI360.ci360ClientSecret.txt";
    public static final String EXPORT_CAMPAIGNS_CI360_CI360_GATEWAY_URL = "Utilities.ExportCampaignsCI360.ci360GatewayURL.txt";
    public static final String EXPORT_CAMPAIGNS_CI360_FOLDER_NAMES = "Utilities.ExportCampaignsCI360.folderNames.txt";
    public static final String EXPORT_CAMPAIGNS_CI360_CAMPAIGNS_FILE = "Utilities.ExportCampaignsCI360.campaignsFile.txt";
    public static final String EXPORT_CAMPAIGNS_CI360_CAMPAIGN_STATUS = "Utilities.ExportCampaignsCI360.campaignStatus.txt";    
    public static final String EXPORT_CAMPAIGNS_CI360_CAMPAIGNS_IN_BC = "Utilities.ExportCampaignsCI360.campaignsInBC.fmt.txt";
    public static final String EXPORT_CAMPAIGNS_CI360_NO_CAMPAIGNS_IN_BC = "Utilities.ExportCampaignsCI360.noCampaignsInBC.fmt.txt";
    public static final String EXPORT_CAMPAIGNS_CI360_COMPLETED_CAMPAIGNS_IN_BC = "Utilities.ExportCampaignsCI360.completedCampaignsInBC.fmt.txt";
    public static final String EXPORT_CAMPAIGNS_CI360_EXCLUDED_BY_FOLDER = "Utilities.ExportCampaignsCI360.excludedByFolder.fmt.txt";
    public static final String EXPORT_CAMPAIGNS_CI360_EXCLUDED_BY_MODIFIED_DATE = "Utilities.ExportCampaignsCI360.excludedByModifiedDate.fmt.txt";
    public static final String EXPORT_CAMPAIGNS_CI360_MODIFIED_AFTER = "Utilities.ExportCampaignsCI360.modifiedAfter.fmt.txt";
    public static final String EXPORT_CAMPAIGNS_CI360_MODIFIED_BEFORE = "Utilities.ExportCampaignsCI360.modifiedBefore.fmt.txt";
    public static final String EXPORT_CAMPAIGNS_CI360_TOO_MANY_FOLDERS = "Utilities.ExportCampaignsCI360.tooManyFolders.fmt.txt";
    public static final String EXPORT_CAMPAIGNS_CI360_TOO_MANY_STATUSES = "Utilities.ExportCampaignsCI360.tooManyStatuses.fmt.txt";
    /**
     * The key string reads invaidModifiedDate while the constant says INVALID. The bundle entry
     * has to carry the key exactly as written here.
     */
    public static final String EXPORT_CAMPAIGNS_CI360_INVALID_MODIFIED_DATE = "Utilities.ExportCampaignsCI360.invaidModifiedDate.fmt.txt";
    public static final String EXPORT_CAMPAIGNS_CI360_MODIFIED_DATE_OUT_OF_RANGE = "Utilities.ExportCampaignsCI360.modifiedDateOutOfRange.fmt.txt";
    public static final String EXPORT_CAMPAIGNS_CI360_INVALID_FILE = "Utilities.ExportCampaignsCI360.invalidFile.fmt.txt";
    public static final String EXPORT_CAMPAIGNS_CI360_INVALID_DIR_PATH = "Utilities.ExportCampaignsCI360.invalidDirPath.fmt.txt";
    public static final String EXPORT_CAMPAIGNS_CI360_INVALID_FILE_PATH = "Utilities.ExportCampaignsCI360.invalidFilePath.fmt.txt";
    public static final String EXPORT_CAMPAIGNS_CI360_PATH_NOT_EMPTY = "Utilities.ExportCampaignsCI360.pathNotEmpty.fmt.txt";
    public static final String EXPORT_CAMPAIGNS_CI360_INVALID_CREDENTIALS_IN_BC = "Utilities.ExportCampaignsCI360.invalidCredentialsInBC.fmt.txt";
    public static final String EXPORT_CAMPAIGNS_CI360_INVALID_CONNECTION_TYPE = "Utilities.ExportCampaignsCI360.invalidConnectionType.fmt.txt";
    public static final String EXPORT_CAMPAIGNS_CI360_TENANT_NAME_ERROR = "Utilities.ExportCampaignsCI360.tenantNameError.txt";
    public static final String EXPORT_CAMPAIGNS_CI360_SERVICE_TICKET_ERROR = "Utilities.ExportCampaignsCI360.serviceTicketError.fmt.txt";
    public static final String EXPORT_CAMPAIGNS_CI360_LOGIN_ERROR = "Utilities.ExportCampaignsCI360.loginError.fmt.txt";
    public static final String EXPORT_CAMPAIGNS_CI360_LOGOUT_ERROR = "Utilities.ExportCampaignsCI360.logoutError.fmt.txt";
    public static final String EXPORT_CAMPAIGNS_CI360_LOGOUT_EXCEPTION = "Utilities.ExportCampaignsCI360.logoutException.txt";
    public static final String EXPORT_CAMPAIGNS_CI360_TENANT_ERROR = "Utilities.ExportCampaignsCI360.tenantError.fmt.txt";
    public static final String EXPORT_CAMPAIGNS_CI360_USE_TENANT_NAME = "Utilities.ExportCampaignsCI360.useTenantName.fmt.txt";
    public static final String EXPORT_CAMPAIGNS_CI360_ENCODING_READ_ERROR = "Utilities.ExportCampaignsCI360.encodingReadError.fmt.txt";
    public static final String EXPORT_CAMPAIGNS_CI360_SIGNED_URL_ERROR = "Utilities.ExportCampaignsCI360.signedURLError.fmt.txt";
    public static final String EXPORT_CAMPAIGNS_CI360_SIGNED_URL_EMPTY = "Utilities.ExportCampaignsCI360.signedURLEmpty.txt";
    public static final String EXPORT_CAMPAIGNS_CI360_INVALID_URL = "Utilities.ExportCampaignsCI360.invalidUrl.txt";
    public static final String EXPORT_CAMPAIGNS_CI360_UPLOAD_ERROR = "Utilities.ExportCampaignsCI360.uploadError.fmt.txt";
    public static final String EXPORT_CAMPAIGNS_CI360_IMPORT_ERROR = "Utilities.ExportCampaignsCI360.importError.fmt.txt";
    /**
     * The progress and result .fmt. entries from here on take counts or names produced during the
     * export. Those values have to be turned into Strings before the call, since getResource
     * accepts only String arguments.
     */
    public static final String EXPORT_CAMPAIGNS_CI360_EXPORTING_CAMPAIGNS = "Utilities.ExportCampaignsCI360.exportingCampaigns.fmt.txt";
    public static final String EXPORT_CAMPAIGNS_CI360_READING_CI360_CREDENTIALS_IN_BC = "Utilities.ExportCampaignsCI360.readingCI360CredentialsInBC.fmt.txt";
    public static final String EXPORT_CAMPAIGNS_CI360_UPLOAD_LOCATION = "Utilities.ExportCampaignsCI360.uploadLocation.fmt.txt"; 
    public static final String EXPORT_CAMPAIGNS_CI360_UNSUPPORTED_NODE_TYPE = "Utilities.ExportCampaignsCI360.unsupportedNodeType.fmt.txt";
    public static final String EXPORT_CAMPAIGNS_CI360_LOAD_NODE_DATA_ERROR = "Utilities.ExportCampaignsCI360.loadNodeDataError.fmt.txt";
    public static final String EXPORT_CAMPAIGNS_CI360_TOO_MANY_CAMPAIGNS = "Utilities.ExportCampaignsCI360.tooManyCampaigns.fmt.txt";
    public static final String EXPORT_CAMPAIGNS_CI360_CAMPAIGNS_EXPORTED = "Utilities.ExportCampaignsCI360.campaignsExported.fmt.txt";
    public static final String EXPORT_CAMPAIGNS_CI360_NOTIFICATIONS_ERROR = "Utilities.ExportCampaignsCI360.notificationsError.fmt.txt";
    public static final String EXPORT_CAMPAIGNS_CI360_REMOVE_STAGED_ERROR = "Utilities.ExportCampaignsCI360.removeStagedError.fmt.txt";
    public static final String EXPORT_CAMPAIGNS_CI360_TREATMENT_PACKAGES_ERROR = "Utilities.ExportCampaignsCI360.treatmentPackagesError.fmt.txt";
    public static final String EXPORT_CAMPAIGNS_CI360_TREATMENTS_ERROR = "Utilities.ExportCampaignsCI360.treatmentsError.fmt.txt";
    public static final String EXPORT_CAMPAIGNS_CI360_EXPORTS_PACKAGED = "Utilities.ExportCampaignsCI360.exportsPackaged.fmt.txt";
    public static final String EXPORT_CAMPAIGNS_CI360_EXPORTS_NOT_PACKAGED = "Utilities.ExportCampaignsCI360.exportsNotPackaged.txt";
    public static final String EXPORT_CAMPAIGNS_CI360_PACKAGE_FILE_UPLOADED = "Utilities.ExportCampaignsCI360.packagedFileUploaded.txt";
    public static final String EXPORT_CAMPAIGNS_CI360_IMPORT_COMPLETED = "Utilities.ExportCampaignsCI360.importCompleted.txt";
    public static final String EXPORT_CAMPAIGNS_CI360_IMPORT_FAILED = "Utilities.ExportCampaignsCI360.importFailed.txt";
    public static final String EXPORT_CAMPAIGNS_CI360_PARTIAL_PACKAGED = "Utilities.ExportCampaignsCI360.partialPackaged.fmt.txt";
    public static final String EXPORT_CAMPAIGNS_CI360_MISSING_DATAITEMS = "Utilities.ExportCampaignsCI360.missingDataItems.fmt.txt";
    
    /*To support AddChannel*/
    public static final String ADD_CHANNEL_ERROR_CONNECTING="Utilities.AddChannel.errorConneting.txt";
    /**
     * This group shares its AddChannel segment with LOGMESSAGE_CHANNELADDED above but not the
     * LogMessage part, so the two sets sit in different branches of the key namespace.
     * NAME_INVALID and CODE_INVALID each take the rejected value as an argument.
     */
    public static final String ADD_CHANNEL_NAME_OR_CODE_COLLISION="Utilities.AddChannel.channelNameOrCodeCollision.fmt.txt";
    public static final String ADD_CHANNEL_NO_LOGS_UNTIL_DONE="Utilities.AddChannel.noLogsUntilCompletes.fmt.txt";
    public static final String ADD_CHANNEL_NO_BCS="Utilities.AddChannel.noBCs.txt";
    public static final String ADD_CHANNEL_TEST_ONLY="Utilities.AddChannel.testOnly.txt";
    public static final String ADD_CHANNEL_DESCRIPTION="Utilities.AddChannel.description.txt";
    public static final String ADD_CHANNEL_ADD_CHANNELS="Utilities.AddChannel.addchannels.txt";
    public static final String ADD_CHANNEL_CODE="Utilities.AddChannel.code.txt";
    public static final String ADD_CHANNEL_NAME="Utilities.AddChannel.name.txt";
    public static final String ADD_CHANNEL_SKIP_CDM="Utilities.AddChannel.skipcdm.txt";
    public static final String ADD_CHANNEL_USERID_INVALID="Utilities.AddChannel.userid.invalid.txt";
    public static final String ADD_CHANNEL_PASSWORD_INVALID="Utilities.AddChannel.password.invalid.txt";
    public static final String ADD_CHANNEL_NULL_CODE_OR_NAME="Utilities.AddChannel.nullCodeOrName.txt";
    public static final String ADD_CHANNEL_NAME_INVALID="Utilities.AddChannel.name.invalid.fmt.txt";
    public static final String ADD_CHANNEL_CODE_INVALID="Utilities.AddChannel.code.invalid.fmt.txt";
    
    
    /**
     * HELP_THREADS takes an argument to fill its placeholder. HELP_OSCCOUNT and HELP_BCLIST next
     * to it are fixed text.
     */
    public static final String HELP_THREADS = "Utilities.help.threads.fmt.txt";
    
    public static final String HELP_OSCCOUNT="Utilities.help.osccount.txt";
    
    public static final String HELP_BCLIST="Utilities.help.bclist.txt";
    /* Migration */

    public static final String HELP_OLDEXPORTPATHLIST="Utilities.help.oldexportpathlist.txt";
    
    /**
     * The Migration keys pair help text for export-path lists with .fmt. entries, ARG_OSCLIMIT and
     * ARG_BCLIST, that take the value supplied for that option.
     */
    public static final String HELP_NEWEXPORTPATHLIST="Utilities.help.newexportpathlist.txt";
    
    public static final String ARG_OSCLIMIT="Utilities.Migration.OscLimitValue.fmt.txt";
    
    public static final String ARG_BCLIST="Utilities.Migration.BCListValue.fmt.txt";
    
    /**
     * This error entry is fixed text. ERROR_FILEPATH_IN_FILE_MAPPING_NOT_FOUND below it takes an
     * argument, presumably the path that was not found.
     */
    public static final String ERROR_FILE_MAPPING_DOES_NOT_MATCH="Utilities.Migration.fileMappingDoesNotMatch.txt";
    
    public static final String ERROR_FILEPATH_IN_FILE_MAPPING_NOT_FOUND="Utilities.Migration.filepathInFileMappingNotFound.fmt.txt";
    
            
    /**
     * Every instance is bound to the same bundle, so any number of instances resolve keys
     * identically.
     */
    public UtilResources()
    {
        // Hands BUNDLE_NAME to ResourceHelper, which performs the lookups. Because the name comes
        // from the class itself, it tracks the class's package and name at run time.
        super ( BUNDLE_NAME );
    }

    /**
     * @param key    the resource key
     * @param args   the message arguments
     * @return       resource for the specified key with message aguments applied
     */
    public String getResource ( String key, String ... args)
    {
        // With one argument, this call resolves to the inherited single-key lookup, not back to
        // this method. Java's overload resolution tries methods that match without varargs before
        // it considers varargs methods.
        String value = getResource (key);
        // A normal varargs call with no extra strings gives an empty array, not null, so the check
        // falls through to returning the raw text. Only a caller that explicitly passes a null
        // String[] would make args.length throw NullPointerException.
        if (args.length > 0)
        {
            // The cast hands the String[] to MessageFormat as the whole argument list rather than
            // as a single element. MessageFormat reads a single quote as the start of quoted text,
            // so a literal apostrophe in a bundle entry must be written as two quotes to appear
            // once in this formatted result.
            return MessageFormat.format (value, (Object []) args );
        }
        else
        {
            // The raw text is returned without MessageFormat processing. For the same entry, a
            // doubled apostrophe then stays doubled and any {n} stays literal, so one entry can
            // read differently depending on whether arguments were passed.
            return value;
        }
    }
}
