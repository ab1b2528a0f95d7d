package com.ralnoro.analytics.crm.util.client;

/**
 * Maps a variable info id of an earlier release to the id that the variable has now: the
 * treatment and package codes moved from the reply to the package, the response tracking code
 * from the reply to the marketing cell. Other ids are returned as they are.
 */
public class VariableMigration {

	public static String migrateVarInfoId(String varInfoId) {
		if ("reply.treatmentCode".equals(varInfoId)) {
			return "package.treatmentCode";
		}
		if ("reply.packageCode".equals(varInfoId)) {
			return "package.code";
		}
		if ("reply.responseTrackingCode".equals(varInfoId)) {
			return "cell.responseTrackingCode";
		}
		return varInfoId;
	}
}
