/*
 * Report descriptor for the audit log that reports type "auditLog" with "html" data; it holds no
 * settings, so saving and loading Properties leave them as they are.
 */
package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.client.BaseDO;

import java.util.Properties;

public class AuditLogReportDO extends BaseDO implements ReportInterface 
{
    private static final long serialVersionUID = 2;
    
    public String getReportType() {
        return "auditLog";
    }
    
    public String getDataType() {
        return "html";
    }
    
    public void saveProperties(Properties props) { 
    }
    
    public void loadProperties(Properties props) {
    }
    
    
}
