package com.ralnoro.analytics.app.mds.api;

import com.ralnoro.analytics.app.mds.model.IndicatorInitialization;
import com.ralnoro.analytics.modelmanager.ExecutionResults;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The class is used for Model Dashboard Indicator Configuration
 *
 */
public class DashboardIndicatorConfig {

    /**
     * Creates the SAS code to update the indicator-related data-sets.
     * 
     * @param strPath
     *            The string of dashboard directory path.
     * @param indicatorList
     *            The list of indicator object.
     * @param statusChangeSql
     *            The SAS code to change the status of the indicator.
     * @param recipientList
     *            The list of recipient object for project status.
     * @param reportList
     *            The list of report object for model.
     * @return All SAS code
     */
    public String createAllSASCode(String strPath, List indicatorList, String statusChangeSql, List recipientList,
            List reportList) {
        StringBuffer sbf = new StringBuffer();
        StringBuffer rtnBf = new StringBuffer();
        sbf.append(createIndicatorSAScode(indicatorList));
        sbf.append(statusChangeSql);
        sbf.append(createRecipientSAScode(recipientList));
        sbf.append(createReportSAScode(reportList));
        String procLib = IndicatorInitialization.createLibnameProc(strPath);
        if (!sbf.toString().equals("")) {
            rtnBf.append(procLib).append("proc sql;\n")
                    .append(sbf.toString()).append("quit;")
                    .append("run;");
        }
        return rtnBf.toString();
    }

    /**
     * Updates the indicator-related data-sets.
     * 
     * @param strPath
     *            The string of dashboard directory path.
     * @param indicatorList
     *            The list of indicator object.
     * @param statusChangeSql
     *            The SAS code to change the status of the indicator.
     * @param recipientList
     *            The list of recipient object for project status.
     * @param reportList
     *            The list of report object for model.
     * @return The return object of ExecutionResults to check the execution.
     */
    public ExecutionResults updateIndicatorConfig(String strPath, List indicatorList, String statusChangeSql, List recipientList, List reportList) {
        ExecutionResults er = null;
        String sascode = createAllSASCode(strPath, indicatorList, statusChangeSql, recipientList, reportList);
        System.out.println(sascode);
        if (sascode != null && !sascode.equals("")) {
            er = RepositoryImpl.synExecute(sascode);
        }
        return er;
    }

    /**
     * Creates the indicator-related SAS code to update the
     * "mm_indicator_def" data-set.
     * 
     * @param indicatorList
     *            The list of indicator object.
     * @return The SAS code which is used to update the "mm_indicator_def"
     *         data-set.
     */
    private String createIndicatorSAScode(List indicatorList) {
        if (indicatorList == null)
            return "";
        StringBuffer sbf = new StringBuffer();
        String assignStatement = null;

        for (Iterator iter = indicatorList.iterator(); iter.hasNext();) {
            Map indicator = (Map)iter.next();
            int action = Integer.parseInt(indicator.get("ACTION").toString());
            switch (action) {
                case 2:
                    assignStatement = createAssignStatement(indicator);
                    sbf.append("update ").append("DBRlib").append(".Mm_indicator_def set ")
                    .append(assignStatement)
                    .append(" where ").append("indicator_name").append("= ").append(sasString((String)indicator.get("indicator_name_OLD")))
                    .append(" and ").append("projectuuid").append("= ").append(sasString((String)indicator.get("projectuuid_OLD")))
                    .append(" and ").append("indicator_tmpl").append("= ").append(sasString((String)indicator.get("indicator_tmpl_OLD"))).append(";\n");
                    break;
                case 3:
                    sbf.append("delete from ").append("DBRlib").append(".Mm_indicator_def where ")
                    .append("indicator_name").append("= ").append(sasString((String)indicator.get("indicator_name")))
                    .append(" and ").append("projectuuid").append("= ").append(sasString((String)indicator.get("projectuuid")))
                    .append(" and ").append("indicator_tmpl").append("= ").append(sasString((String)indicator.get("indicator_tmpl"))).append(";\n");
                    /* Delete the related status thresholds of the deleted indicator */
                    if (true == ((Boolean)indicator.get("category_status")).booleanValue()) {
                        sbf.append("delete from ").append("DBRlib").append(".mm_proj_status_def where ")
                        .append("projectuuid").append("= ").append(sasString((String)indicator.get("projectuuid")))
                        .append(" and ").append("category_id").append("=").append(sasNumber((String)indicator.get("category_id"))).append(";\n");
                    }
                    if (true == ((Boolean)indicator.get("project_status")).booleanValue()) {
                        sbf.append("delete from ").append("DBRlib").append(".mm_proj_status_def where ")
                        .append("projectuuid").append("= ").append(sasString((String)indicator.get("projectuuid")))
                        .append(" and ").append("category_id").append("= .").append(";\n");
                    }
                    break;
                case 1:
                    assignStatement = createAssignStatement(indicator);
                    sbf.append("insert into ").append("DBRlib").append(".Mm_indicator_def set ")
                    .append(assignStatement)
                    .append(";\n");
                    break;
                default:
                    break;
            }
        }
        return sbf.toString();
    }

    /**
     * Creates the assign statement of "set" used for the
     * "Mm_indicator_def" data-set.
     * 
     * @param indicator
     *            The Map object of indicator.
     * @return The assign statement of "set" .
     */
    private String createAssignStatement(Map indicator) {
        StringBuffer sbf = new StringBuffer();
        sbf.append("indicator_name").append("= ").append(sasString((String)indicator.get("indicator_name"))).append(", ")
        .append("projectuuid").append("= ").append(sasString((String)indicator.get("projectuuid"))).append(", ")
        .append("indicator_tmpl").append("= ").append(sasString((String)indicator.get("indicator_tmpl"))).append(", ")
        .append("indicator_desc").append("= ").append(sasString((String)indicator.get("indicator_desc"))).append(", ")
        .append("cond").append("= ").append(sasString((String)indicator.get("cond"))).append(", ")
        .append("range_max").append("= ");

        if (indicator.get("range_max").equals("")) {
            sbf.append(".");
        } else {
            sbf.append(sasNumber((String)indicator.get("range_max")));
        }
        sbf.append(", ");

        sbf.append("range_mid_1").append("= ");
        if (indicator.get("range_mid_1").equals("")) {
            sbf.append(".");
        } else {
            sbf.append(sasNumber((String)indicator.get("range_mid_1")));
        }
        sbf.append(", ");

        sbf.append("range_mid_2").append("= ");
        if (indicator.get("range_mid_2").equals("")) {
            sbf.append(".");
        } else {
            sbf.append(sasNumber((String)indicator.get("range_mid_2")));
        }
        sbf.append(", ");

        sbf.append("range_min").append("= ");
        if (indicator.get("range_min").equals("")) {
            sbf.append(".");
        } else {
            sbf.append(sasNumber((String)indicator.get("range_min")));
        }
        return sbf.toString();
    }

    /**
     * Renders a value as a single-quoted SAS character literal.
     */
    private static String sasString(String value) {
        String text = String.valueOf(value);
        return "'" + text.replace("'", "''") + "'";
    }

    /**
     * Renders a value as a SAS numeric literal, or a missing value if empty.
     */
    private static String sasNumber(String value) {
        if (value == null || value.trim().length() == 0) {
            return ".";
        }
        String text = value.trim();
        new BigDecimal(text);
        return text;
    }

    /**
     * Creates the "insert" and "delete" statement to modify the container of
     * "Mm_proj_status_recipient".
     * 
     * @param recipientList
     *            The list of recipient object.
     * @return The statement which is used to modify the container of
     *         "Mm_proj_status_recipient".
     */
    private String createRecipientSAScode(List recipientList) {
        StringBuffer sbf = new StringBuffer();
        if (recipientList == null)
            return "";
        for (Iterator iter = recipientList.iterator(); iter.hasNext();) {
            Map recipient = (Map)iter.next();
            int action = Integer.parseInt(recipient.get("ACTION").toString());
            switch (action) {
                case 2:
                    break;
                case 3:
                    sbf.append("delete from ").append("DBRlib").append(".mm_proj_status_recipient where ")
                    .append("recipient").append("= ").append(sasString((String)recipient.get("recipient")))
                    .append(" and ").append("projectuuid").append("= ").append(sasString((String)recipient.get("projectuuid")))
                    .append(" and ").append("status_id").append("= ").append(sasNumber((String)recipient.get("status_id"))).append(";\n");
                    break;
                case 1:
                    sbf.append("insert into ").append("DBRlib").append(".mm_proj_status_recipient set ")
                    .append("projectuuid").append("= ").append(sasString((String)recipient.get("projectuuid"))).append(", ")
                    .append("status_id").append("= ").append(sasNumber((String)recipient.get("status_id"))).append(", ")
                    .append("recipient").append("= ").append(sasString((String)recipient.get("recipient"))).append(";\n");
                    break;
                default:
                    break;
            }
        }
        return sbf.toString();
    }

    /**
     * Creates the "insert" and "delete" statement to modify the container of
     * "Mm_proj_report".
     * 
     * @param reportList
     *            The list of report object.
     * @return The statement which is used to modify the container of
     *         "Mm_proj_report".
     */
    private String createReportSAScode(List reportList) {
        if (reportList == null)
            return "";
        StringBuffer sbf = new StringBuffer();
        for (Iterator iter = reportList.iterator(); iter.hasNext();) {
            Map report = (Map)iter.next();
            int action = Integer.parseInt(report.get("ACTION").toString());
            switch (action) {
                case 2:
                    break;
                case 3:
                    sbf.append("delete from ").append("DBRlib").append(".mm_proj_report where ")
                    .append("report_id").append("= ").append(sasNumber((String)report.get("report_id"))).append(" and ")
                    .append("projectuuid").append("= ").append(sasString((String)report.get("projectuuid"))).append(";\n");
                    break;
                case 1:
                    sbf.append("insert into ").append("DBRlib").append(".mm_proj_report set ")
                    .append("report_id").append("= ").append(sasNumber((String)report.get("report_id"))).append(", ")
                    .append("projectuuid").append("= ").append(sasString((String)report.get("projectuuid"))).append(";\n");
                    break;
                default:
                    break;
            }
        }
        return sbf.toString();
    }

    /**
     * Initializes the dashboard folder.
     * 
     * @param strPath
     *            The string of dashboard directory path.
     * @param locale
     *            The SAS locale.
     * @param serverName
     *            The name of metadata server.
     * @param portNum
     *            The port number of metadata server.
     * @param repositoryId
     *            The id value of the model repository.
     * @return A string of SAS code which is used to initialize the dashboard
     *         folder and model-indicator related contents.
     */
    public static String initDashboardFolder(String strPath, String locale, String serverName, String portNum, String repositoryId) {
        StringBuffer init_db_data = new StringBuffer();

        init_db_data.append("filename bireport catalog \"sashelp.modelmgr.mm_init_bidashboard.source\";\n").append("%include bireport;\n")
        .append("%mm_init_bidashboard(dashboard_dir=" + strPath + ", ")
        .append("loc = " + locale + ", ")
        .append("server_name = " + serverName + ",")
        .append("port_num = " + portNum + ",")
        .append("repositoryId = " + repositoryId + ");\n").append("run;");

        return init_db_data.toString();

    }

    /**
     * Copies the indicator-related data-sets to the Model Dashboard path.
     * 
     * @param strPath
     *            The string of dashboard directory path.
     * @return A string of SAS code which is used to copy the indicator-related
     *         data-sets to Model Dashboard path.
     */
    public static String copyDatasetForDashboard(String strPath) {
        StringBuffer copyDSCode = new StringBuffer();
        copyDSCode.append("libname ").append("DBRlib").append(" \"").append(strPath + "\";\n")
        .append("%macro copyindicatordataset;\n")
        .append("%if %sysfunc(exist(").append("DBRlib").append(".mm_indicator_category_desc")
        .append("))=0 %then %do;\n")
        .append("Data _null_ ;\n")
        .append("data ").append("DBRlib").append(".mm_indicator_category_desc;\n")
        .append("set sashelp.mm_indicator_category_desc;\n").append("run;\n")
        .append("%end;\n")
        .append("%if %sysfunc(exist(").append("DBRlib").append(".mm_indicator_def")
        .append("))=0 %then %do;\n")
        .append("Data _null_ ;\n")
        .append("data ").append("DBRlib").append(".mm_indicator_def;\n")
        .append("set sashelp.mm_indicator_def;\n")
        .append("run;\n")
        .append("%end;\n")
        .append("%if %sysfunc(exist(").append("DBRlib").append(".mm_indicator_desc")
        .append("))=0 %then %do;\n")
        .append("Data _null_ ;\n")
        .append("data ").append("DBRlib").append(".mm_indicator_desc;\n")
        .append("set sashelp.mm_indicator_desc;\n")
        .append("run;\n")
        .append("%end;\n")
        .append("%if %sysfunc(exist(").append("DBRlib").append(".mm_indicator_template")
        .append("))=0 %then %do;\n")
        .append("Data _null_ ;\n")
        .append("data ").append("DBRlib").append(".mm_indicator_template;\n")
        .append("set sashelp.mm_indicator_template;\n")
        .append("run;\n")
        .append("%end;\n")
        .append("%if %sysfunc(exist(").append("DBRlib").append(".mm_proj_report")
        .append("))=0 %then %do;\n")
        .append("Data _null_ ;\n")
        .append("data ").append("DBRlib").append(".mm_proj_report;\n")
        .append("set sashelp.mm_proj_report;\n")
        .append("run;\n")
        .append("%end;\n")
        .append("%if %sysfunc(exist(").append("DBRlib").append(".mm_proj_status_def")
        .append("))=0 %then %do;\n")
        .append("Data _null_ ;\n")
        .append("data ").append("DBRlib").append(".mm_proj_status_def;\n")
        .append("set sashelp.mm_proj_status_def;\n")
        .append("run;\n")
        .append("%end;\n")
        .append("%if %sysfunc(exist(").append("DBRlib").append(".mm_proj_status_recipient")
        .append("))=0 %then %do;\n")
        .append("Data _null_ ;\n")
        .append("data ").append("DBRlib").append(".mm_proj_status_recipient;\n")
        .append("set sashelp.mm_proj_status_recipient;\n")
        .append("run;\n")
        .append("%end;\n")
        .append("%if %sysfunc(exist(").append("DBRlib").append(".mm_report")
        .append("))=0 %then %do;\n")
        .append("Data _null_ ;\n")
        .append("data ").append("DBRlib").append(".mm_report;\n")
        .append("set sashelp.mm_report;\n")
        .append("run;\n")
        .append("%end;\n")
        .append("%if %sysfunc(exist(").append("DBRlib").append(".mm_report_desc")
        .append("))=0 %then %do;\n")
        .append("Data _null_ ;\n")
        .append("data ").append("DBRlib").append(".mm_report_desc;\n")
        .append("set sashelp.mm_report_desc;\n")
        .append("run;\n")
        .append("%end;\n")
        .append("%if %sysfunc(exist(").append("DBRlib").append(".mm_status_desc")
        .append("))=0 %then %do;\n")
        .append("Data _null_ ;\n")
        .append("data ").append("DBRlib").append(".mm_status_desc;\n")
        .append("set sashelp.mm_status_desc;\n")
        .append("run;\n")
        .append("%end;\n")
        .append("%if %sysfunc(exist(").append("DBRlib").append(".mm_user_profile")
        .append("))=0 %then %do;\n")
        .append("Data _null_ ;\n")
        .append("data ").append("DBRlib").append(".mm_user_profile;\n")
        .append("set sashelp.mm_user_profile;\n")
        .append("run;\n")
        .append("%end;\n")
        .append("%mend;\n")
        .append("%copyindicatordataset;\n");
        return copyDSCode.toString();
    }

    /**
     * Creates the SAS code which sets up the dashboard macro variables,
     * then runs "%mm_update_dashboard()" to update the report files.
     * 
     * @param style
     *            The style of report for updating.
     * @param locale
     *            The SAS locale.
     * @param serverName
     *            The name of metadata server.
     * @param portNum
     *            The port number of metadata server.
     * @param repositoryId
     *            The id value of the model repository.
     * @param strPath
     *            The string of dashboard directory path.
     * @return A string of sas code to execute the macro
     *         "%mm_update_dashboard()".
     */
    public static String createExeDashboardCode(String style, String locale, String serverName, String portNum, String repositoryId, String strPath) {
        StringBuffer exeCode = new StringBuffer();
        exeCode
        // Get the file separator
        .append("filename sepsrc catalog 'sashelp.modelmgr.mm_set_mmfilesep.source';\n")
        .append("%include sepsrc;\n") 
        .append("%let dashboard_dir = " + strPath + ";\n")
        .append("%mm_set_mmfilesep(&dashboard_dir);\n") 
        .append("%let datapath = &dashboard_dir.&_mmfilesep.data;\n")
        .append("%let statusImgPath = &dashboard_dir.&_mmfilesep.img;\n") 
        .append("%let _MM_ServerName = %nrstr(" + serverName + ");\n") 
        .append("%let _MM_PortNumber = " + portNum + ";\n") 
        .append("%let _MM_RepositoryId = " + repositoryId + ";\n")
        .append("%let _mm_report_directory = &dashboard_dir.&_mmfilesep.report;\n")
        .append("%let _mm_report_format = html;\n") 
        .append("%let _mm_report_style = " + style + ";\n")
        .append("%let _mm_sas_locale = " + locale + ";\n")
        // Run %mm_update_dashboard()
        .append("filename uprptsrc catalog 'sashelp.modelmgr.mm_update_dashboard.source';\n").append("%include uprptsrc;\n")
        .append("%mm_update_dashboard;\n");

        return exeCode.toString();
    }

    /**
     * Writes the log file by SAS.
     * 
     * @param saslog
     *            The SAS log return by macro "%mm_update_dashboard()".
     * @param strPath
     *            The string of dashboard directory path.
     * @return A string of SAS code which is used to write the log file by SAS.
     */
    public static String writeLogBySAS(String saslog, String strPath) {
        StringBuffer writeLogCode = new StringBuffer();
        String[] splitStr = saslog.split("\r|\n|\r\n");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-hhmmssSSS");
        Date date = new Date();
        String curdate = sdf.format(date);
        String logfile = "update_dashboard_report_" + curdate + ".log";

        writeLogCode
        .append("filename sepsrc catalog 'sashelp.modelmgr.mm_set_mmfilesep.source';\n").append("%include sepsrc;\n")
        .append("%let dashboard_dir = " + strPath + ";\n").append("%mm_set_mmfilesep(&dashboard_dir);\n")
        .append("%let logFilePath = &dashboard_dir.&_mmfilesep.log&_mmfilesep." + logfile + ";\n")
        .append("data _null_;\n").append("file \"&logFilePath\";\n");
        for (String line:splitStr){
        	if(line.contains("\"")){
        		line = line.replaceAll("\"", "'");
        	}
        	writeLogCode.append("put \"").append(line+"\";\n");
        	
        
        }    
        writeLogCode.append("run;\n");

        return writeLogCode.toString();

    }

}
