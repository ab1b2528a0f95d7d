/*
 * Holds the detail-map key names that callers put into AuditContext.details, each becoming an
 * audit entry name on commit.
 */
package com.ralnoro.analytics.forecasting.midtier.impl.audit;

public class AuditEntryNames {
    public static String REGISTERED = "registered";
    public static String DESCRIPTION = "description";
    public static String REPORTS_PATH = "reportsPath";
    public static String DISABLE_REPORTS = "disableReports";
    public static String HOST_NAME = "hostName";
    public static String PATH = "path";
    public static String DATA_SPECIFICATION = "dataSpecification";
    public static String NEW_NAME = "newName";
    public static String ACTION = "action";
    public static String DAEMON = "daemon";
    public static String FORCE = "force";
    public static String BACKUP = "backup";
    public static String OWNER = "owner";
    public static String ARCHIVE = "archive";
    public static String CPORT = "cport";
    public static String LIBRARY = "library";
    public static String DATASET = "dataset";
    public static String REUSE_SESSION = "reuseWorkspaceSession";
    public static String PROJECT_COUNT = "projectCount";
    public static String PROJECT_INDEX_PREFIX = "project";
    public static String DATA_SPECIFICATION_COUNT = "dataSpecificationCount";
    /**
     * Both index constants are prefixes, not full names; this one equals DATA_SPECIFICATION, so a
     * key built from it needs a suffix to stay distinct from that entry in the details map.
     */
    public static String DATA_SPECIFICATION_INDEX_PREFIX = "dataSpecification";
}
