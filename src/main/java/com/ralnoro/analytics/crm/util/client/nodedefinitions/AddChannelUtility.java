/*
 * Adds one new channel definition to the configuration, driven by command-line style options. The
 * constructor does all the work: parseArgs reads the channel code, name, skip-CDM and test flags,
 * passes the same arguments to the base class for login and common options, and validates them,
 * setting dontDoIt on help or on any failure. Otherwise the constructor connects and scans the
 * existing channel definitions for collisions and the largest sort order. It then reuses the first
 * returned definition object as a template, overwrites its identifying fields, and adds it
 * together with all business contexts. Failures are rethrown as ApplicationException, and the
 * context is disconnected in a finally block.
 */
package com.ralnoro.analytics.crm.util.client.nodedefinitions;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextInterface;
import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.PublicationException;
import com.ralnoro.analytics.crm.flow.client.NodeDefinitionDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.util.GetOpt;
import com.ralnoro.analytics.crm.util.client.CINameValidator;
import com.ralnoro.analytics.crm.util.client.CINameValidatorImpl;
import com.ralnoro.analytics.crm.util.client.Log;
import com.ralnoro.analytics.crm.util.client.UtilResources;
import com.ralnoro.analytics.crm.util.client.Utilities;

import java.io.Serializable;
import java.util.List;

public class AddChannelUtility extends Utilities
{
    // command line options of this utility
    private enum Arguments
    {
        HELP, ADDCHANNEL, USERID, PASSWORD, DOMAIN, CODE, NAME, SKIPCDM, UTILITYLOGFILE, DEBUG, TEST
    }

    /**
     * Trimmed value of the CODE option; the channel id is derived from it as "_" plus the code.
     */
    private String newCode = null;
    private String newName = null;
    /**
     * Cleared by SKIPCDM; it is passed to addChannelDefinition and decides whether the
     * no-business-contexts message is logged.
     */
    private boolean addToCDM = true;
    private boolean helpOnly = false;
    private boolean testOnly = false;
    /**
     * Set by parseArgs when help was requested or an argument check failed; the constructor tests
     * it to skip connecting entirely.
     */
    private boolean dontDoIt = false;

    private Log _log = null;

    public AddChannelUtility(String[] args, Log log) throws ApplicationException
    {
        // parse the arguments
        _log = log;
        // _log is assigned first because parseArgs already writes its debug and validation
        // messages to it.
        parseArgs(args);
        if (dontDoIt) {
            // This return happens before the try block, so no context exists and the finally block
            // that disconnects is not involved.
            return;
        }

        try {
            // Try to get the MA context
            try {
                // The failure is logged here and rethrown so the outer catch still wraps it and
                // the finally block still sees whether _ctxt was set.
                _ctxt = createInitialContext(_userid, _password, _domain);
            } catch (Exception e) {
                logError(getHelper().getResource("Utilities.AddChannel.errorConneting.txt"));
                throw e;
            }
            MAConfigInterface maConfig = _ctxt.getConfigMgr();

            // get the channels - need to verify the code, name and id are not already used, and make note of the
            // largest sort order in the list
            String channelId = "_" + newCode;
            // Starts at 0 and keeps the largest sort order seen. For example, existing orders 3, 7
            // and 5 leave 7, and the new channel gets 8 at the pre-increment below.
            int maxSortOrder = 0;
            List<ChannelDefinitionDO> existingDefinitionList = maConfig.getAllChannelDefinitions(_ctxt.getSID());
            ChannelDefinitionDO channelDefinitionDO = null;
            // The first definition in the list is kept as the object whose fields are overwritten
            // to form the new channel.
            boolean first = true;
            if (null != existingDefinitionList) {
                for (ChannelDefinitionDO existingDefinition : existingDefinitionList) {
                    if (first) {
                        first = false;
                        channelDefinitionDO = existingDefinition;
                    }
                    if (existingDefinition.getSortOrder() > maxSortOrder) {
                        maxSortOrder = existingDefinition.getSortOrder();
                    }
                    // Code and name are compared exactly, but the id ignores case. For example,
                    // code "Email" gives id "_Email", which collides with an existing id "_EMAIL".
                    // On a collision nothing is added, and the finally block still disconnects.
                    if (newCode.equals(existingDefinition.getChannelCd()) || newName.equals(existingDefinition.getName())
                        || channelId.equalsIgnoreCase(existingDefinition.getId())) {
                        // display a message about the potential collision and bail
                        Serializable[] errArgs = { newCode, newName, existingDefinition.getChannelCd(), existingDefinition.getName() };
                        logMessage(log, getHelper().getResource("Utilities.AddChannel.channelNameOrCodeCollision.fmt.txt", errArgs));
                        return;
                    }
                }
            }
            // This message is logged only after the collision scan has passed, right before the
            // channel is built.
            logMessage(log, getHelper().getResource("Utilities.AddChannel.noLogsUntilCompletes.fmt.txt", new Serializable[] { newCode }));

            // take the icons and tooltip from node definition 101
            NodeDefinitionDO nodeDefinitionDO = maConfig.getNodeDefinition(_ctxt.getSID(), 101);

            // modify the fields on the CD to distinguish it as a new channel and provide the other information
            // about the channel that were passed as arguments.
            channelDefinitionDO.setChannelCd(newCode);
            // Identifying fields are replaced so the template no longer matches the existing
            // channel it came from.
            channelDefinitionDO.setId(channelId);
            channelDefinitionDO.setName(newName);
            channelDefinitionDO.setLabel(newName);
            channelDefinitionDO.setVisible(true);
            // The icon paths and tooltip come from node definition 101, fetched just above.
            channelDefinitionDO.setIconPath(nodeDefinitionDO.getIconPath());
            channelDefinitionDO.setIconHtmlPath(nodeDefinitionDO.getIconHtmlPath());
            channelDefinitionDO.setTooltip(nodeDefinitionDO.getTooltip());
            // Pre-increment places the new channel one past the largest existing sort order.
            channelDefinitionDO.setSortOrder(++maxSortOrder);
            if (isDebug()) {
                logMessage(log, "   DEBUG: Channel to be added - " + channelDefinitionDO);
            }

            // Use the BC manager to locate all Business Context definitions.
            // They are passed along when the channel is added below.
            BusinessContextInterface _bcMgr = _ctxt.getBusinessContextMgr();
            // bcList may be null or empty and is passed through unchanged to addChannelDefinition.
            List<BusinessContextDO> bcList = _bcMgr.getAll(_ctxt.getSID());
            if (null == bcList || bcList.isEmpty()) {
                // Missing business contexts only matter when publishing to CDM, so the notice is
                // skipped under SKIPCDM.
                if (addToCDM) {
                    logMessage(log, getHelper().getResource("Utilities.AddChannel.noBCs.txt"));
                }
            }

            // produce a debug message as a record of the CDM publish action
            if (isDebug()) {

                StringBuilder sb = new StringBuilder();
                sb.append("   DEBUG: Will");
                sb.append(addToCDM ? " " : " not ");
                sb.append("send publish to CDM for ");
                // A null list is reported as 0 business contexts.
                sb.append(null == bcList ? 0 : bcList.size());
                sb.append(" BCs");
                logMessage(_log, sb.toString());
            }

            // add the new/modified channel definition
            if (!testOnly) {
                // In test mode this call is skipped, so everything above runs without changing the
                // configuration.
                maConfig.addChannelDefinition(_ctxt.getSID(), channelDefinitionDO, bcList, addToCDM);
                Serializable[] msgArgs = { newCode, newName };
                logMessage(log, getHelper().getResource("Utilities.LogMessage.AddChannel.channelAdded.fmt.txt", msgArgs));
            } else {
                logMessage(log, getHelper().getResource("Utilities.AddChannel.testOnly.txt"));
            }

        } catch (Exception e) {

            // If a Partial status was found output it
            if (e instanceof PublicationException) {
                // Partial publication status lines are logged before the stack trace, so the log
                // shows what was already published.
                List<String> partialMsgs = ((PublicationException) e).getPartialStatus();
                if (partialMsgs != null) {
                    for (String msg : partialMsgs) {
                        logMessage(log, msg);
                    }
                }
            }

            // Output stack trace
            logException(log, e);

            // An ApplicationException propagates unchanged. Any other exception is wrapped with
            // the channel name as its message argument.
            if (e instanceof ApplicationException) {
                throw (ApplicationException) e;
            } else {
                Serializable[] msgArgs = { newName };
                throw new ApplicationException(ErrorCode.EXCEPTION_ADDING_CHANNEL, msgArgs, e);
            }

        } finally {

            // If connected to the servers, disconnect
            if (null != _ctxt) {
                // This runs on success, on the collision return, and on every exception path, as
                // long as the connection was created.
                _ctxt.disconnect();
            }

        }
    }

    /**
     * @see Utilities#parseArgs(String[])
     */
    @Override
    protected void parseArgs(String[] args)
    {
        // create the command line parser and assign the handlers for the AddChannelUtility
        GetOpt optArgs = new GetOpt(getHelper().getResource("Utilities.AddChannel.description.txt"), true);

        // this options contain single builder statements
        optArgs.buildOption(Arguments.HELP).setHelp(getHelper().getResource("Utilities.help.help.txt"));
        // Every option is registered before parsing so that printHelp can list them all.
        optArgs.buildOption(Arguments.ADDCHANNEL).setHelp(getHelper().getResource("Utilities.help.triggerarg.txt"));
        optArgs.buildOption(Arguments.USERID).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL).setHelp(getHelper().getResource("Utilities.help.userid.txt"));
        optArgs
            .buildOption(Arguments.PASSWORD)
            .takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL)
            .needsEncoding()
            .setHelp(getHelper().getResource("Utilities.help.password.txt"));
        optArgs.buildOption(Arguments.DOMAIN).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL).setHelp(getHelper().getResource("Utilities.help.metadomain.txt"));
        optArgs
            .buildOption(Arguments.UTILITYLOGFILE)
            .takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL)
            .setHelp(getHelper().getResource("Utilities.help.logfile.txt"));
        optArgs.buildOption(Arguments.CODE).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL).setHelp(getHelper().getResource("Utilities.AddChannel.code.txt"));
        optArgs.buildOption(Arguments.NAME).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL).setHelp(getHelper().getResource("Utilities.AddChannel.name.txt"));
        optArgs.buildOption(Arguments.SKIPCDM).setHelp(getHelper().getResource("Utilities.AddChannel.skipcdm.txt"));
        optArgs.buildOption(Arguments.DEBUG).setHelp(getResource("Utilities.help.debug.txt"));
        // TEST has no help text, so it is not described in the printed help.
        optArgs.buildOption(Arguments.TEST);

        // parse the options
        optArgs.parseArgsExitOnFail(args);

        // by default non-API logging will go to System.out
        String logFile = null;

        // use the parser
        while (optArgs.hasMoreOptions()) {
            GetOpt.Argument arg = optArgs.getNextOption();
            // Only enum-backed options are handled in the switch below; any other parsed argument
            // is ignored.
            if ( !(arg instanceof GetOpt.EnumArgument)) {
                continue;
            }
            GetOpt.EnumArgument enumArg = (GetOpt.EnumArgument) arg;
            Arguments argument = (Arguments) enumArg.getEnumeration();
            // Options with no case here, such as USERID, PASSWORD, DOMAIN and DEBUG, are left to
            // the base class call below. The _userid, _password, _domain and _debug fields read
            // afterwards come from that call.
            switch (argument) {
            case HELP:
                optArgs.printHelp(null);
                helpOnly = true;
                break;
            case UTILITYLOGFILE:
                // The log file value is only echoed in the debug summary in this method.
                logFile = enumArg.getParameter();
                break;
            case CODE:
                newCode = enumArg.getParameter();
                if (null != newCode) {
                    // Trimming means a blank code such as "  " becomes empty and is rejected by
                    // the required-value check below.
                    newCode = newCode.trim();
                }
                break;
            case NAME:
                newName = enumArg.getParameter();
                if (null != newName) {
                    newName = newName.trim();
                }
                break;
            case SKIPCDM:
                addToCDM = false;
                break;
            case TEST:
                testOnly = true;
                break;
            }
        }

        // bail if we were only asked to give helpful information
        if (helpOnly) {
            // Returning before the base class call means a help request never logs in, and the
            // constructor sees dontDoIt.
            dontDoIt = true;
            return;
        }

        // call the base class for login and common parameter parsing
        super.parseArgs(args);

        // display some debug messages
        if (isDebug()) {
            String lineSeparator = System.getProperty("line.separator");
            StringBuilder builder = new StringBuilder();
            builder.append("   DEBUG: Using parameters: ");
            builder.append(lineSeparator).append("   ===========================");
            builder.append(lineSeparator).append("   User id:                   ").append(_userid);
            // The password is always masked in the debug summary, whatever value was given.
            builder.append(lineSeparator).append("   Password:                  ********");
            builder.append(lineSeparator).append("   Domain:                    ").append(null == _domain ? "-" : _domain);
            builder.append(lineSeparator).append("   Channel code:              ").append(newCode);
            builder.append(lineSeparator).append("   Channel name:              ").append(newName);
            builder.append(lineSeparator).append("   Publish to CDM:            ").append(addToCDM);
            builder.append(lineSeparator).append("   Logfile:                   ").append(null == logFile ? "STDOUT" : logFile);
            if (testOnly) {
                builder.append(lineSeparator).append("   Test mode:                 ").append(testOnly);
            }
            builder.append(lineSeparator).append("   ===========================");
            logMessage(_log, builder.toString());
        }

        // basic validation of arguments - userid must be non-empty, password must be non-empty, code and name are required and must be valid
        if ( (_userid == null) || _userid.trim().equals("")) {
            logMessage(_log, getHelper().getResource("Utilities.AddChannel.userid.invalid.txt"));
            optArgs.printHelp(null);
            dontDoIt = true;
            return;
        }
        if ( (_password == null) || _password.trim().equals("")) {
            logMessage(_log, getHelper().getResource("Utilities.AddChannel.password.invalid.txt"));
            optArgs.printHelp(null);
            dontDoIt = true;
            return;
        }
        // Both code and name must be non-null and non-empty after trimming before the validator
        // sees them.
        if ( (null == newCode) || (null == newName) || (0 == newCode.length()) || (0 == newName.length())) {
            logMessage(_log, getHelper().getResource("Utilities.AddChannel.nullCodeOrName.txt"));
            optArgs.printHelp(null);
            dontDoIt = true;
            return;
        }
        CINameValidator ciNameValidator = new CINameValidatorImpl();
        // Name and code are validated separately with their own rules, so each gets its own
        // message.
        if ( !ciNameValidator.isValidChannelName(newName)) {
            Serializable[] errArgs = { newName };
            logMessage(_log, getHelper().getResource("Utilities.AddChannel.name.invalid.fmt.txt", errArgs));
            optArgs.printHelp(null);
            dontDoIt = true;
            return;
        }
        if ( !ciNameValidator.isValidChannelCode(newCode)) {
            Serializable[] errArgs = { newCode };
            logMessage(_log, getHelper().getResource("Utilities.AddChannel.code.invalid.fmt.txt", errArgs));
            optArgs.printHelp(null);
            dontDoIt = true;
            return;
        }
    }

    private boolean isDebug()
    {
        // _debug is inherited and set by the base class argument parsing.
        return _debug;
    }

    private ResourceHelper getHelper(){
        // UtilResources is created lazily on first use and stored in the inherited _helper,
        // because parseArgs needs resources before the base class parsing runs.
        if (null == _helper) {
            _helper = new UtilResources();
        }
        return _helper;
    }
}
