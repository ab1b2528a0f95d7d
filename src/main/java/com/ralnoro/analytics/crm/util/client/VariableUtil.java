package com.ralnoro.analytics.crm.util.client;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;

import java.util.List;

/**
 * Creates and finds the contact history variables that carry the two additional values of a contact history
 * record: the transaction id (additional value 1) and the source code (additional value 2).
 */
public class VariableUtil {

	public static IBVariableDO getContactHistoryVariableAdditionalValue1(List<IBVariableDO> contactHistoryVariables) {
		return getVariableForName(FlowResources.getResource("TransactionID.Name.txt"), contactHistoryVariables);
	}

	public static IBVariableDO getContactHistoryVariableAdditionalValue2(List<IBVariableDO> contactHistoryVariables) {
		return getVariableForName(FlowResources.getResource("SourceCode.Name.txt"), contactHistoryVariables);
	}

	/** A new transaction id variable (additional value 1), type 1 and not required. */
	public static IBVariableDO createContactHistoryVariableAdditionalValue1() {
		return createVariable(FlowResources.getResource("TransactionID.Name.txt"), FlowResources.getResource("TransactionID.Description.txt"));
	}

	/** A new source code variable (additional value 2), type 1 and not required. */
	public static IBVariableDO createContactHistoryVariableAdditionalValue2() {
		return createVariable(FlowResources.getResource("SourceCode.Name.txt"), FlowResources.getResource("SourceCode.Description.txt"));
	}

	private static IBVariableDO createVariable(String name, String description) {
		IBVariableDO var = new IBVariableDO(name, description, 1);
		var.setRequired(false);
		return var;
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
