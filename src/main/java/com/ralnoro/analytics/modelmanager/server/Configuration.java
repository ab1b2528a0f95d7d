/*
 * Holds server settings (template directories, the dashboard work directory, secure user
 * credentials, report settings, the audit path and flags) and exposes them through getters only.
 * Most values are stored as Object and returned through generic getters, so the caller's assigned
 * type decides the cast.
 */
package com.ralnoro.analytics.modelmanager.server;

public class Configuration
{
    public Configuration() { }
    private boolean validVarName;
    private java.lang.Object templateExtDirectory;
    private java.lang.Object secureUserId;
    private java.lang.Object reportTemplateDirectory;
    /** The report settings (sample seed and sizes, style); none is set unless the installation names them. */
    private java.lang.Object reportInfoDTO = new com.ralnoro.analytics.modelmanager.dto.ReportInfoDTO();
    private java.lang.Object passwordOfSecureUser;
    private java.lang.Object modelTemplateDirectory;
    private java.lang.String logicalWorkspaceServerName;
    private java.lang.Object localTemplateDirectory;
    private java.lang.Object lifecycleTemplateDirectory;
    private java.lang.Object hPPerformanceStmt;
    private java.lang.Object folderTemplateDirectory;
    private boolean debug;
    private java.lang.Object dashboardWorkDir;
    private java.lang.String auditFolderPath;
    public java.lang.String getAuditFolderPath()
    {
        return auditFolderPath;
    }
    /**
     * As with the other generic getters, the unchecked cast is checked only where the caller
     * assigns the result, so a wrong target type fails there with a ClassCastException.
     */
    public <T> T getDashboardWorkDir()
    {
        return (T) dashboardWorkDir;
    }
    /**
     * Returns false unless debug was assigned, since boolean fields start false.
     */
    public boolean getDebug()
    {
        return debug;
    }
    public <T> T getFolderTemplateDirectory()
    {
        return (T) folderTemplateDirectory;
    }
    /**
     * Unlike the generic getters, this casts to String here, so a non-String value fails inside
     * this method.
     */
    public String getHPPerformanceStmt()
    {
        return (String) hPPerformanceStmt;
    }
    public <T> T getLifecycleTemplateDirectory()
    {
        return (T) lifecycleTemplateDirectory;
    }
    public <T> T getLocalTemplateDirectory()
    {
        return (T) localTemplateDirectory;
    }
    public java.lang.String getLogicalWorkspaceServerName()
    {
        return logicalWorkspaceServerName;
    }
    public <T> T getModelTemplateDirectory()
    {
        return (T) modelTemplateDirectory;
    }
    public <T> T getPasswordOfSecureUser()
    {
        return (T) passwordOfSecureUser;
    }
    /**
     * Returns the stored object cast to ReportInfoDTO; by default it is the instance created when
     * the Configuration is constructed.
     */
    public com.ralnoro.analytics.modelmanager.dto.ReportInfoDTO getReportInfoDTO()
    {
        return (com.ralnoro.analytics.modelmanager.dto.ReportInfoDTO) reportInfoDTO;
    }
    public <T> T getReportTemplateDirectory()
    {
        return (T) reportTemplateDirectory;
    }
    public <T> T getSecureUserId()
    {
        return (T) secureUserId;
    }
    public <T> T getTemplateExtDirectory()
    {
        return (T) templateExtDirectory;
    }
    public boolean getValidVarName()
    {
        return validVarName;
    }
}
