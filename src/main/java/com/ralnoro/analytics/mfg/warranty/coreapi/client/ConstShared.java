/*
 * Shared constants: localized yes and no strings, job subject identifiers for cleanup and
 * result-copy jobs, names of Java system properties for connection and launch settings, and key
 * prefixes for graphics parameters.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.client;

public class ConstShared {
	
	/**
	 * Computed once, when the class is initialized, so these keep the value returned at that
	 * moment for the rest of the run.
	 */
	public static final String YES_VALUE	= RB.getStringResource( "Common.yesValue.txt" );
	public static final String NO_VALUE		= RB.getStringResource( "Common.noValue.txt" );

	public static final String JOB_SUBJECTID_WARRANTYCLEANUP = "ORPHANDATA";
	public static final String JOB_SUBJECTTYPE_WARRANTYCLEANUP = "CLEANUP";

	public static final String JOB_SUBJECTTYPE_WARRANTYANALRESULTCOPY = "RESULTSCOPY";

        // Java system property names for the client's connection settings.

	public static final String SP_USERID	 = "wrtyanl.userid";
	public static final String SP_PASSWD	 = "wrtyanl.password";
	public static final String SP_HOST	 = "wrtyanl.host.name";
	public static final String SP_PORT	 = "wrtyanl.host.port";
	public static final String SP_LOCALE	 = "wrtyanl.locale";
	public static final String SP_SERVER	 = "wrtyanl.appserver.url";
	public static final String SP_RESTRICT_HOST = "wrtyanl.restrict.host";

	/**
	 * Property names for launch settings; on the JVM such a value can be given as -Dname=value and
	 * read with System.getProperty.
	 */
	public static final String VM_ARG_WRTYANL_DRILLDOWN_LAUNCH	        = "wrtyanl.drilldown.launch";
	public static final String VM_ARG_WRTYANL_SELECTED_PUBLIC_REPORTS_ID	= "wrtyanl.selected.publicReports.id";
	public static final String VM_ARG_WRTYANL_SELECTED_EI_CATEGORY_ID	= "wrtyanl.selected.ei.category.id";
	public static final String VM_ARG_WRTYANL_SELECTED_EI_ALERT_ID		= "wrtyanl.selected.ei.alert.id";
	public static final String VM_ARG_WRTYANL_SELECTED_EI_RUNGROUP_ID	= "wrtyanl.selected.ei.runGroup.id";

	/**
	 * Key prefixes for graphics parameters, one for reports and one for alerts.
	 */
	public static final String REPORTS_GRAPH_PARAMER_PREFIX = "public.reports.graphics.";
	public static final String EI_GRAPH_PARAMER_PREFIX		= "alerts.graphics.";
}
