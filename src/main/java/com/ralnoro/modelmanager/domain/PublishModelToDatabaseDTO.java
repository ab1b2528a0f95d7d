/*
 * Describes one model to publish to a database, with its name, UUID, role, version, project, type,
 * function names, date, target folder, action and status. It also supplies two static helpers that
 * size names by database type. Most KEY_ constants are option key names, while the KEY_DB_TYPE_
 * constants are database type names, some of which the helpers compare against without regard to
 * case. getPublishNameLimit returns the room left for a published name after a reserved suffix,
 * while getColumnNameLimit returns the plain column name length for the database.
 */
package com.ralnoro.modelmanager.domain;

import java.io.Serializable;
import java.util.Date;

/**
 * This Class is the model that needs to be published for Score Output Vars
 * 
 * 
 */
public class PublishModelToDatabaseDTO implements Serializable {

    /**
     * Each constant's value, not its name, is the key text, so search by value when tracing a key.
     */
    public static final String KEY_SERVER = "server";

    public static final String KEY_DB_NAME = "databaseName";

    public static final String KEY_DB_TYPE = "databaseType";

    public static final String KEY_USER = "user";

    public static final String KEY_VALIDATE = "validate";

    public static final String KEY_KEEP = "keep";

    public static final String KEY_VERBOSE = "verbose";

    public static final String KEY_REPLACE = "replace";

    /**
     * The constant names and key text differ here: KEY_MODEL_INPUT holds isModel and
     * KEY_SAMPLE_SIZE holds size.
     */
    public static final String KEY_MODEL_INPUT = "isModel";

    public static final String KEY_PROTECTED = "isProtected";

    public static final String KEY_SAMPLE_SIZE = "size";

    public static final String KEY_SCHEMA = "schema";

    public static final String KEY_PASSWORD = "password";

    public static final String KEY_NOTES = "notes";

    public static final String KEY_TRAIN_TABLE = "trainTable";

    // cloud model publishing
    public static final String KEY_SERVER_USER = "serverUserID";

    public static final String KEY_FTP_TIMEOUT = "ftpTimeout";

    public static final String KEY_INIT_WAITTIME = "initWaitTime";

    // Model Publishing Macro to check compile Calls to DB
    public static final String KEY_COMPILEDB = "compileDB";

    public static final String KEY_JAZLIBDB = "jazlibDB";

    public static final String KEY_DB_TYPE_ORACLE = "Oracle";

    public static final String KEY_DB_TYPE_TERADATA = "Teradata";

    public static final String KEY_DB_TYPE_NETEZZA = "Netezza";

    public static final String KEY_DB_TYPE_GREENPLUM = "Greenplum";

    public static final String KEY_DB_TYPE_DB2 = "DB2";

    /**
     * Neither helper checks this type, so Hadoop falls through to each helper's default branch.
     */
    public static final String KEY_DB_TYPE_HADOOP = "Hadoop";

    public static final String KEY_DB_TYPE_SAPHANA = "SAPHana";

    public static final String KEY_HD_HDFS_PORT = "HDFSPort";

    public static final String KEY_HD_MR_SERVER = "MRServer";

    public static final String KEY_HD_MR_PORT = "MRPort";

    private static final long serialVersionUID = 4282547890653578792L;

    private String modelName;

    private String modelUUID;

    private String role;

    private String versionName;

    private String projectName;

    private String modelType;

    private String functionPrefix;

    private String functionName;

    /**
     * Stored separately from functionName and functionPrefix; nothing here combines them.
     */
    private String udfFunctionName;

    /**
     * A mutable java.util.Date held by reference; getDate and setDate share the same instance with
     * the caller.
     */
    private Date date;

    private String publishedModelFolderId;

    private String actionType;

    private String status;

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getModelUUID() {
        return modelUUID;
    }

    public void setModelUUID(String modelUUID) {
        this.modelUUID = modelUUID;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getModelType() {
        return modelType;
    }

    public void setModelType(String modelType) {
        this.modelType = modelType;
    }

    public String getFunctionName() {
        return functionName;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    public java.util.Date getDate() {
        return date;
    }

    public void setDate(java.util.Date date) {
        this.date = date;
    }

    public String getPublishedModelFolderId() {
        return publishedModelFolderId;
    }

    public void setPublishedModelFolderId(String publishedModelFolderId) {
        this.publishedModelFolderId = publishedModelFolderId;
    }

    public String getFunctionPrefix() {
        return functionPrefix;
    }

    public void setFunctionPrefix(String functionPrefix) {
        this.functionPrefix = functionPrefix;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getUdfFunctionName() {
        return udfFunctionName;
    }

    public void setUdfFunctionName(String udfFunctionName) {
        this.udfFunctionName = udfFunctionName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    // Helper function to get maximum size for publishing names
    public static int getPublishNameLimit(String databaseType, boolean isEP) {

        // When isEP is true the result is always 128 and databaseType is never read, so it may be
        // null; otherwise a null databaseType throws NullPointerException at the first
        // equalsIgnoreCase call.
        int maxSize;
        // EP is checked first, so an EP request gets 128 even for a database type matched below.
        if (isEP) {
            return 128;
        }
        else {
            // Netezza, DB2 and Greenplum allow 43, while Teradata, Oracle and any other type allow
            // 30, before the suffix reserve is taken off.
            maxSize = 30;
            if (databaseType.equalsIgnoreCase(PublishModelToDatabaseDTO.KEY_DB_TYPE_NETEZZA)) {
                maxSize = 43;
            }
            else if (databaseType.equalsIgnoreCase(PublishModelToDatabaseDTO.KEY_DB_TYPE_TERADATA)) {
                maxSize = 30;
            }
            else if (databaseType.equalsIgnoreCase(PublishModelToDatabaseDTO.KEY_DB_TYPE_DB2)) {
                maxSize = 43;
            }
            else if (databaseType.equalsIgnoreCase(PublishModelToDatabaseDTO.KEY_DB_TYPE_GREENPLUM)) {
                maxSize = 43;
            }
            else {
                // default case
                maxSize = 30;
            }
            // Reserve 11 characters for a generated name suffix
            maxSize = maxSize - 11;
        }
        // Non-EP results are the base minus 11: Netezza gives 43 - 11 = 32, while Oracle takes the
        // default branch and gives 30 - 11 = 19.
        return maxSize;
    }

    public static int getColumnNameLimit(String databaseType) {

        // Unlike getPublishNameLimit, nothing is reserved here; the matched value is returned as
        // is, and a null databaseType throws NullPointerException.
        int maxSize = 30;
        // Matching ignores case, so netezza and NETEZZA both give 128.
        if (databaseType.equalsIgnoreCase(PublishModelToDatabaseDTO.KEY_DB_TYPE_NETEZZA)) {
            maxSize = 128;
        }
        else if (databaseType.equalsIgnoreCase(PublishModelToDatabaseDTO.KEY_DB_TYPE_TERADATA)) {
            maxSize = 30;
        }
        else if (databaseType.equalsIgnoreCase(PublishModelToDatabaseDTO.KEY_DB_TYPE_ORACLE)) {
            maxSize = 30;
        }
        else if (databaseType.equalsIgnoreCase(PublishModelToDatabaseDTO.KEY_DB_TYPE_DB2)) {
            maxSize = 128;
        }
        else if (databaseType.equalsIgnoreCase(PublishModelToDatabaseDTO.KEY_DB_TYPE_GREENPLUM)) {
            maxSize = 32;
        }
        else if (databaseType.equalsIgnoreCase(PublishModelToDatabaseDTO.KEY_DB_TYPE_SAPHANA)) {
            maxSize = 127;
        }
        else {
            // Any unmatched type, such as Hadoop, gets 30.
            maxSize = 30;
        }
        return maxSize;
    }

}
