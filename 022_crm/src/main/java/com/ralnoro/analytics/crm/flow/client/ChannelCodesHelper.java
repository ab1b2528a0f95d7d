package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionDO;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds and filters channel definitions by their channel codes (such as "_PH").
 */
public class ChannelCodesHelper {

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
