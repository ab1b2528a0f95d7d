package com.ralnoro.analytics.crm.util.client;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;

import java.util.List;

/**
 * Finds the contact history variables that carry the two additional values of a contact history
 * record: the transaction id (additional value 1) and the source code (additional value 2).
 */
public class VariableUtil {

	public static IBVariableDO getContactHistoryVariableAdditionalValue1(List<IBVariableDO> contactHistoryVariables) {
		return getVariableForName(FlowResources.getResource("TransactionID.Name.txt"), contactHistoryVariables);
	}

	public static IBVariableDO getContactHistoryVariableAdditionalValue2(List<IBVariableDO> contactHistoryVariables) {
		return getVariableForName(FlowResources.getResource("SourceCode.Name.txt"), contactHistoryVariables);
	}

	private static IBVariableDO getVariableForName(String name, List<IBVariableDO> variables) {
		if (variables != null) {
			for (IBVariableDO var : variables) {
				if (BaseDO.compareStrings(name, var.getName()) == 0) {
					return var;
				}
			}
		}
		return null;
	}
}
