package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.flow.inbound.client.AddStagedTreatmentsNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.CHandRHNodeDataDO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Finds and filters channel definitions by their channel codes (such as "_PH").
 */
public class ChannelCodesHelper {

	/** channel codes by channel label in lower case */
	private Map<String, String> _namesToCodes = new HashMap<String, String>();

	public ChannelCodesHelper() {
	}

	/**
	 * @param namesToCodes channel codes by channel label in lower case
	 */
	public ChannelCodesHelper(Map<String, String> namesToCodes) {
		if (namesToCodes != null) {
			_namesToCodes = namesToCodes;
		}
	}

	/**
	 * Sets the channel code of a communication or a staged treatments node to the code of its
	 * channel label, and turns the channel labels of a history node into their codes. Other
	 * objects are left as they are.
	 *
	 * @return true if a channel code was replaced
	 */
	public boolean updateChannelCodeWithLabel(BaseDO doObj) {
		if (doObj instanceof CommunicationDO) {
			CommunicationDO comm = (CommunicationDO) doObj;
			String code = getCodeForLabel(comm.getChannel());
			if (code != null && !code.equals(comm.getChannelCd())) {
				comm.setChannelCd(code);
				return true;
			}
		} else if (doObj instanceof AddStagedTreatmentsNodeDataDO) {
			AddStagedTreatmentsNodeDataDO nodeData = (AddStagedTreatmentsNodeDataDO) doObj;
			String code = getCodeForLabel(nodeData.getChannel());
			if (code != null && !code.equals(nodeData.getChannelCd())) {
				nodeData.setChannelCd(code);
				return true;
			}
		} else if (doObj instanceof CHandRHNodeDataDO) {
			List<String> channels = ((CHandRHNodeDataDO) doObj).getChannels();
			boolean updated = false;
			for (int i = 0; channels != null && i < channels.size(); i++) {
				String code = getCodeForLabel(channels.get(i));
				if (code != null && !code.equals(channels.get(i))) {
					channels.set(i, code);
					updated = true;
				}
			}
			return updated;
		}
		return false;
	}

	private String getCodeForLabel(String label) {
		return (label == null) ? null : _namesToCodes.get(label.toLowerCase());
	}

	/**
	 * @return the first definition of the list with the given channel code, or null if none
	 *         (also for a null list or code)
	 */
	public static ChannelDefinitionDO getChannelDefWithCode(List<ChannelDefinitionDO> channelDefs, String channelCd) {
		if (channelDefs == null || channelCd == null) {
			return null;
		}
		for (ChannelDefinitionDO cd : channelDefs) {
			if (cd != null && channelCd.equals(cd.getChannelCd())) {
				return cd;
			}
		}
		return null;
	}

	/**
	 * @return the definitions of the list whose channel code is one of the given codes, in the
	 *         order of the list; an empty list when either argument is null
	 */
	public static List<ChannelDefinitionDO> filterChannelDefinitionsByCodes(List<ChannelDefinitionDO> channelDefs, List<String> codes) {
		List<ChannelDefinitionDO> result = new ArrayList<ChannelDefinitionDO>();
		if (channelDefs == null || codes == null) {
			return result;
		}
		for (ChannelDefinitionDO cd : channelDefs) {
			if (cd != null && codes.contains(cd.getChannelCd())) {
				result.add(cd);
			}
		}
		return result;
	}

	/**
	 * @return the definitions that may be chosen: the visible ones, and those whose code is one of
	 *         includeSelectedCodes (the channels already in use stay in the list even when hidden;
	 *         a null includeSelectedCodes keeps no extra channels)
	 */
	public static List<ChannelDefinitionDO> filterValidChannelDefinitions(List<ChannelDefinitionDO> channelDefs, List<String> includeSelectedCodes) {
		List<ChannelDefinitionDO> result = new ArrayList<ChannelDefinitionDO>();
		if (channelDefs == null) {
			return result;
		}
		for (ChannelDefinitionDO cd : channelDefs) {
			if (cd == null) {
				continue;
			}
			if (cd.isVisible() || (includeSelectedCodes != null && includeSelectedCodes.contains(cd.getChannelCd()))) {
				result.add(cd);
			}
		}
		return result;
	}
}
