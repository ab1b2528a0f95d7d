/*
 * Lists the report names already used in the acted-upon item's environment, for the base rename
 * command.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

import java.util.Arrays;
import java.util.List;

/**
 * This command renames a batch report risk object.
 *
 */
public class BatchReportRenameCommand extends RenameDefaultCommand 
{
protected List getAllocatedNames()
{
	RiskItem actedUponItem = getRiskItem();
	Environment env = actedUponItem.getEnvironment();
	String[] array;
	try {
		array = env.getReportNames();
	} catch (Exception ex) {
		// Checked exceptions from getReportNames are wrapped in a RuntimeException, because this
		// override declares none; a null array is returned as null.
		throw new RuntimeException(ex);
	}
	return array != null ? Arrays.asList( array ) : null;
}
}
