/*
 * Adds one new channel definition, taking its code and name from the command-line arguments. The
 * constructor does all the work: it parses and checks the arguments, then opens a context. It
 * reads every existing channel definition to reject clashes and to find the highest sort order. It
 * fills a template object, adds it for the full business context list, logs the result and always
 * disconnects in the finally block.
 */
package com.ralnoro.analytics.crm.util.client.nodedefinitions;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextInterface;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.NodeDefinitionDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.util.client.CINameValidator;
import com.ralnoro.analytics.crm.util.client.CINameValidatorImpl;
import com.ralnoro.analytics.crm.util.client.Log;
import com.ralnoro.analytics.crm.util.client.UtilResources;
import com.ralnoro.analytics.crm.util.client.Utilities;

import java.io.Serializable;
import java.util.List;

public class AddChannelUtility extends Utilities {

	/**
	 * Set only by parseArgs from -code and -name, trimmed. addToCDM stays true unless -skipcdm is
	 * given.
	 */
	private String newCode = null;
	private String newName = null;
	private boolean addToCDM = true;

	private UtilResources utilResourceHelper;

	/**
	 * Constructor for AddChannelUtility
	 * @param args command line arguments
	 * @param log Utility log if calling as utility
	 * @throws ApplicationException
	 */
	public AddChannelUtility(String[] args, Log log) throws ApplicationException {

		parseArgs(args);

		// Values are trimmed before this check, so a code or name made only of spaces is rejected
		// here as well. Empty args leave both null.
		if (newCode == null || newName == null || newCode.length() == 0 || newName.length() == 0) {
			throw new UserException(ErrorCode.NULL_CODE_OR_NAME);
		}

		CINameValidator ciNameValidator = new CINameValidatorImpl();

		if (!ciNameValidator.isValidChannelName(newName)) {
			Serializable[] errArgs = {newName};
			throw new UserException(ErrorCode.INVALID_CHANNEL_NAME, errArgs);
		}

		if (!ciNameValidator.isValidChannelCode(newCode)) {
			Serializable[] errArgs = {newCode};
			throw new UserException(ErrorCode.INVALID_CHANNEL_CODE, errArgs);
		}

		try {
			// From here on, any exception reaches the catch block, and the finally block
			// disconnects whether the add succeeds or fails.
			_ctxt = this.createInitialContext(_userid, _password, _domain);

			MAConfigInterface maConfig = _ctxt.getConfigMgr();

			int maxSortOrder = 0;

			List<ChannelDefinitionDO> existingDefinitionList = maConfig
					.getAllChannelDefinitions(_ctxt.getSID());

			ChannelDefinitionDO channelDefinitionDO = null;

			// We need to make sure the code and the name are each unique
			// before continuing.
			boolean first = true;
			if (existingDefinitionList != null) {

				for (ChannelDefinitionDO existingDefinition : existingDefinitionList) {

					// The first existing definition becomes the template object. Fields not
					// overwritten below carry over from it into the new channel.
					if (first) {
						first = false;
						channelDefinitionDO = existingDefinition;// template
																	// object
					}

					// figure out the highest sortOrder number
					if (existingDefinition.getSortOrder() > maxSortOrder) {
						maxSortOrder = existingDefinition.getSortOrder();
					}

					// The match is exact and case-sensitive. A clash on either the code or the
					// name stops the run before anything is added.
					if (newCode.equals(existingDefinition.getChannelCd())
							|| newName.equals(existingDefinition.getName())) {

						Serializable[] errArgs = {newCode, newName,
								existingDefinition.getChannelCd(), existingDefinition.getName()};
						throw new UserException(ErrorCode.CHANNEL_COLLISION, errArgs);
					}

				}
			}

			NodeDefinitionDO nodeDefinitionDO = maConfig.getNodeDefinition(_ctxt.getSID(), 101);
			channelDefinitionDO.setChannelCd(newCode);
			// The id is the code with an underscore prefix, so code "EM" gives id "_EM".
			channelDefinitionDO.setId("_" + newCode);
			channelDefinitionDO.setName(newName);
			channelDefinitionDO.setLabel(newName);
			channelDefinitionDO.setVisible(true);
			channelDefinitionDO.setIconPath(nodeDefinitionDO.getIconPath());
			channelDefinitionDO.setTooltip(nodeDefinitionDO.getTooltip());
			// Existing sort orders 1, 3 and 2 give a max of 3, so the new channel gets 4. If none
			// is above 0, it gets 1.
			maxSortOrder += 1;
			channelDefinitionDO.setSortOrder(maxSortOrder);

			BusinessContextInterface _bcMgr = _ctxt.getBusinessContextMgr();
			java.util.List<BusinessContextDO> bcList = _bcMgr.getAll(_ctxt.getSID());

			// if addToCDM, this creates the channel in the Campaign Definition
			// Module
			maConfig.addChannelDefinition(_ctxt.getSID(), channelDefinitionDO, bcList, addToCDM);

			Serializable[] msgArgs = {newCode, newName};

			// When the caller passes a log, the message goes to that log; otherwise it goes to the
			// utility's own log.
			if (log != null) {
				logMessage(log, getHelper().getResource(
						"Utilities.LogMessage.AddChannel.channelAdded.fmt.txt", msgArgs));
			} else {
				logMessage(getHelper().getResource(
						"Utilities.LogMessage.AddChannel.channelAdded.fmt.txt", msgArgs));
			}

		} catch (Exception e) {
			// The exception is written to the caller's log if there is one, and always to the own
			// log. ApplicationExceptions are rethrown as they are; anything else is wrapped with
			// the new name as its argument.
			if (log != null) {
				logException(log, e);
			}
			logException(e);
			if (e instanceof ApplicationException) {
				throw (ApplicationException) e;
			} else {
				Serializable[] msgArgs = {newName};
				throw new ApplicationException(ErrorCode.EXCEPTION_ADDING_CHANNEL, msgArgs, e);
			}
		} finally {
			// _ctxt is null when createInitialContext failed, so there is nothing to disconnect.
			if (this._ctxt != null) {
				_ctxt.disconnect();
			}
		}

	}

	@Override
	protected void parseArgs(String[] args) {
		// With no arguments, even the base parsing is skipped, so the constructor then rejects the
		// null code and name.
		if (args.length == 0) {
			return;
		}

		super.parseArgs(args);

		// Options match case-insensitively, and each takes the next argument as its value. A
		// trailing "-code" with nothing after it sets newCode to null.
		for (int i = 0; i < args.length; i++) {
			String arg = args[i];
			if (arg.toLowerCase().equals("-code")) {
				newCode = (i + 1 < args.length) ? args[++i] : null;
				if (newCode != null) {
					newCode = newCode.trim();
				}
			} else if (arg.toLowerCase().equals("-name")) {
				newName = (i + 1 < args.length) ? args[++i] : null;
				if (newName != null) {
					newName = newName.trim();
				}
			} else if (arg.toLowerCase().equals("-skipcdm")) {
				addToCDM = false;
			}
		}
	}

	/**
	 * Created on first use and reused afterwards.
	 */
	private UtilResources getHelper() {
		if (null == utilResourceHelper) {
			utilResourceHelper = new UtilResources();
		}
		return utilResourceHelper;
	}
}
