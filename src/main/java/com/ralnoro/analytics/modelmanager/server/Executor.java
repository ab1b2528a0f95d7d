/*
 * Runs code on a workspace server, which is obtained by logical name from the configuration, and
 * returns the outcome as ExecutionResultsImpl. executeWithSession prefixes the caller's code with
 * a logon block, optional debug options and an optional variable-name option. It submits the
 * result through the language service, then drains the log and the listing. operationWithSession
 * submits a library statement, opens a data service and its JDBC connection, and reads a window of
 * rows from a query into an MMDataModel. Both methods leave the workspace session open inside the
 * result; execute and queryFromLocalDataSetReturnSgDataModel wrap them and close it before
 * returning.
 */
package com.ralnoro.analytics.modelmanager.server;

import com.ralnoro.analytics.modelmanager.metadata.MMDataModel;
import com.ralnoro.analytics.modelmanager.score.ExecutionResultsImpl;
import com.ralnoro.analytics.modelmanager.score.LogList;
import com.ralnoro.analytics.modelmanager.util.MMDataSetReader;
import com.ralnoro.analytics.modelmanager.util.Utility;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.svcs.authentication.helper.UserSessionFactory;
import com.ralnoro.svcs.config.client.UrlGeneratorInterface;
import com.ralnoro.svcs.workspace.client.DataConnectionServiceInterface;
import com.ralnoro.svcs.workspace.client.DataServiceInterface;
import com.ralnoro.svcs.workspace.client.LanguageServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceFactoryServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;
import com.ralnoro.svcs.workspace.client.types.CreateDataConnection;
import com.ralnoro.svcs.workspace.client.types.DataServiceEventsProfileType;
import com.ralnoro.svcs.workspace.client.types.FlushLinesInputType;
import com.ralnoro.svcs.workspace.client.types.LinesResponseType;
import com.ralnoro.svcs.workspace.client.types.NameValuePair;
import com.ralnoro.svcs.workspace.client.types.SubmitType;

import java.math.BigInteger;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public abstract class Executor {
    
    private static final String className= Executor.class.getName();
    private static Logger logger = Logger.getLogger(className);
    
    private Configuration configuration;
    private WorkspaceFactoryServiceInterface workSpaceFactoryService;
    private UrlGeneratorInterface urlGenerator;
    
    abstract UserSessionFactory getUserSessionFactory();

    public ExecutionResultsImpl execute(String code, boolean isListingNeeded) throws ServiceException, RemoteException {
        // The session is closed here, so the returned results are useful only for their log,
        // listing and error flags.
        ExecutionResultsImpl results =executeWithSession(code, isListingNeeded ); 
        results.closeSession(); 
        return results;
    }
    
    public MMDataModel queryFromLocalDataSetReturnSgDataModel(String code, String tableName, String libraryStatement, int anchor, int countOfRow, boolean applyFormat) throws ServiceException, RemoteException, SQLException {
        // Same pattern as execute for the row-reading path; only the filled data model is returned
        // after the session is closed.
        ExecutionResultsImpl results = operationWithSession(code, tableName, libraryStatement, anchor, countOfRow, applyFormat); 
        results.closeSession(); 
        return results.getDataModel();
    }
    
    
    /**
     * Execute query and retrieve result. The session is left open; the caller must close it.
     * 
     * @param code  query
     * @param isListingNeeded   whether listing is needed or not.
     * @return  ExecutionResults.
     * @throws ServiceException
     * @throws RemoteException
     */
    public synchronized ExecutionResultsImpl executeWithSession(String code, boolean isListingNeeded) throws ServiceException, RemoteException {
        
        // These empty defaults mean a failure before the flush still yields empty log and listing
        // text rather than null.
        String sasLog = "";
        String sasOut = "";
        boolean sasHasError = false;
        // workspaceHasError reports a failure while talking to the server; sasHasError reports
        // errors found in the log of the submitted code.
        boolean workspaceHasError = false;
        
        // Setup workspace and run code
        StringBuffer buf = new StringBuffer();
        // The logon and option lines come before the caller's code, which is appended last, so
        // those settings are in effect when it runs.
        buf.append( getDataStepLogonStatment(true) );  //获取logon代码
        buf.append( getDebugCode() );  //从配置文件中获取debug的配置信息
        buf.append( getValidVarNameOption() );  //从配置文件中获取验证变量名配置信息
        buf.append(code);  //获取query参数
        
        WorkspaceServiceInterface workspace = null;
        LanguageServiceInterface languageService = null;
        try {
            // A new workspace is created for every call; it is handed to the result and is closed
            // only through closeSession.
            workspace = workSpaceFactoryService.newWorkspaceByLogicalName(getConfiguration().getLogicalWorkspaceServerName());   
            //languageService是用来提交代码的
            languageService = workspace.getLanguageService(null);
            
            // Submit code
            SubmitType  submit = new SubmitType();
            submit.setSourceLine(buf.toString());
            languageService.submit(submit);

            
            // Get SAS log lines
            FlushLinesInputType flushLinesRequest = new FlushLinesInputType();  //执行代码得到的结果或日志行
            // Asking for Integer.MAX_VALUE lines lets one flush return every pending line; the
            // same request object is reused for the listing.
            flushLinesRequest.setNumLinesRequested( BigInteger.valueOf(Integer.MAX_VALUE) );

            LinesResponseType linesResponse = null;
            linesResponse = languageService.flushLogLines(flushLinesRequest);
            LogList log = new LogList(linesResponse);
            sasLog = log.getLogText();
            // Error detection is delegated to LogList, which reads the flushed log lines.
            sasHasError = log.containsErrors();

            // Get listing lines
            linesResponse = languageService.flushListLines(flushLinesRequest);
            LogList list = new LogList(linesResponse);
            sasOut = list.getLogText();  //这里sasOut是提交代码的输出
        } catch (Throwable t) {
            // Any failure, including an Error, is only logged. The result is still built, possibly
            // with a null workspace and language service, and it reports the failure through this
            // flag instead of an exception.
            workspaceHasError = true;
            
            logger.error("",  t);
        }
        
        ExecutionResultsImpl results = new ExecutionResultsImpl(workspace, languageService, null, null, sasLog, sasOut, sasHasError, workspaceHasError);
        return results;        
    }
    
    
    /**
     * Builds a macro variable that holds the service registry URL, wrapped in %nrstr so that
     * special characters in it are not resolved, followed by the credential macro text from
     * Utility. Any failure is rethrown unchecked.
     */
    public  String getDataStepLogonStatment(boolean withPassword) {
        try{
            UserContextInterface userContext =  getUserSessionFactory().getLocalUser();
            
            StringBuffer buf = new StringBuffer();
            buf.append("%let _MM_Service_Registry_URL=%nrstr(").append( (String) urlGenerator.generateUrl("Web Infra Platfrm ClntAccss 9.4", "remote/ServiceRegistry", "") ).append(");\n");
            // Utility receives the negation of withPassword, so passing true here makes the call
            // with false.
            String withPasswordStr = Utility.getUserPassMacro( Utility.getUserInfo( userContext.getIdentities() ),  !withPassword );
            buf.append(withPasswordStr);
            return buf.toString();

        }catch(Exception e){
            throw new RuntimeException(e);
        }
    }
    
    /**
     * Returns macro and option lines that turn on tracing when the configuration's debug flag is
     * set, and an empty string otherwise; each line ends with the platform line separator.
     */
    private String getDebugCode(){
        String rtnVal = "";
        try{
            if (getConfiguration().getDebug()){
                
                String enter = System.getProperty("line.separator");
                StringBuilder sb = new StringBuilder();
                sb.append("%global _mm_trace;").append(enter)
                    .append("%let _mm_trace = ON;").append(enter)
                    .append("options mprint symbolgen notes;").append(enter);
                rtnVal = sb.toString();
            }
            
            return rtnVal;

        }catch(Exception e){
            throw new RuntimeException(e);
        }
    }
    
    /**
     * Returns an option line that allows any variable names when the configuration flag is set;
     * otherwise it returns an empty string, so the submitted program is unchanged.
     */
    private String getValidVarNameOption(){
        String rtnVal = "";
        
        try{
            if (getConfiguration().getValidVarName()){
                //'Use validvarname' is checked.
                rtnVal = "options validvarname='any';" +  System.getProperty("line.separator");
            }
            
            return rtnVal;

        }catch(Exception e){
            throw new RuntimeException(e);
        }
    }
    
    /**
     * Execute query and retrieve result. The session is left open; the caller must close it.
     * 
     * @param code  query
     * @param tableName   table name.
     * @param libraryStatement   code submitted before the query, e.g. library assignments.
     * @param anchor   first row to read.
     * @param countOfRow   number of rows to read.
     * @param applyFormat   whether formats are applied to the data.
     * @return  ExecutionResults.
     * @throws ServiceException
     * @throws RemoteException
     */
    public  ExecutionResultsImpl operationWithSession(String code, String tableName, String libraryStatement, int anchor, int countOfRow, boolean applyFormat) throws ServiceException, RemoteException {
        
        
        // Unlike executeWithSession, this method is not synchronized and collects no log or
        // listing, so sasHasError stays false.
        boolean sasHasError = false;
        boolean workspaceHasError = false;
        MMDataModel dataModel = new MMDataModel();
        
        WorkspaceServiceInterface workspace = null;
        LanguageServiceInterface languageService = null;
        DataServiceInterface dataService = null;

        ResultSet rs = null;
        Statement statement = null;
        
        Connection connection = null;
        
        try {
            workspace = workSpaceFactoryService.newWorkspaceByLogicalName(getConfiguration().getLogicalWorkspaceServerName());   
            
            // Submit code
            languageService = workspace.getLanguageService(null);
            SubmitType  sumbit = new SubmitType();
            // The library statement is submitted before any data is read, so tables it makes
            // available can be named in the query.
            sumbit.setSourceLine(libraryStatement);
            languageService.submit(sumbit);
            DataConnectionServiceInterface dataConnection = null;
            // applyFormat selects both the kind of connection and the flag passed to
            // getJDBCConnection below, which keeps the two in step.
            if(applyFormat){
                dataService =  createDataServiceWithFormat(workspace);
                dataConnection = createDataServiceConnectionWithFormat(dataService);
            }else{
                dataService =  createDataService(workspace);
                dataConnection = createDataServiceConnection(dataService);
            }
            dataConnection.setViewByRow(true);   //viewByRow设置是否在数据连接自动通知其听众，每一次行插入，更新或删除的底层数据。
            dataConnection.setViewByColumn(true);  //viewbycolumn设置是否在数据连接自动通知其听众每一个栏目的变化在底层数据。
            
            // The data service's JDBC connection, closed in the finally block in every case.
            connection = dataService.getJDBCConnection(applyFormat);
            // A scrollable, read-only statement is needed because the code jumps to the last row
            // to count rows and then moves back before the first row.
            statement = connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            rs = statement.executeQuery(code);
            rs.last();
            // getRow on the last row gives the total count; a query with no rows gives 0.
            int totalRowCount = rs.getRow();
            rs.beforeFirst();
            // Anchor beyond the data: run the query again so that it returns no rows
            if (totalRowCount <= anchor) {
                // With 40 rows, any anchor of 40 or more takes this branch. "select * from t where
                // x>1" becomes "select * from t where x>1 and 1=0", and "select * from t" becomes
                // "select * from t where 1=0". The check needs a space on each side of "where",
                // and totalRowCount keeps the original count.
                if(StringUtils.containsIgnoreCase(code, " where ")){
                    code += " and 1=0";
                }else{
                    code += " where 1=0";
                }
                rs = statement.executeQuery(code);
            }
            
            // An anchor of 0 leaves the cursor before the first row; any other value places it on
            // row anchor, counting from 1.
            if(anchor != 0){
                rs.absolute(anchor);
            }
            
            // A negative count sets no fetch-size hint, but MMDataSetReader still receives that
            // count.
            if(countOfRow >= 0){
                rs.setFetchSize(countOfRow);
            }
            rs.setFetchDirection(ResultSet.FETCH_FORWARD);
            // fillDataModel receives the row count, the original total and the anchor, and writes
            // the rows into dataModel.
            MMDataSetReader.fillDataModel(rs, dataModel, countOfRow, totalRowCount, anchor);   
        } catch (Throwable t) {
            workspaceHasError = true;
            logger.error("", t);
        } finally {
            // The result set, the statement and the connection are closed in separate try blocks, so a failure
            // closing one does not skip the others.
            try{
                if (rs != null) {
                    rs.close();
                }
            }catch (SQLException e) {
                e.printStackTrace();
            }
            try{
                if (statement != null) {
                    statement.close();
                }
            }catch (SQLException e) {
                e.printStackTrace();
            }
            try{
                if (connection != null) {
                    connection.close();
                }
            }catch (SQLException e) {
                e.printStackTrace();
            }
            
        }
        // The result holds the workspace and the data service but no language service; the JDBC
        // objects were already closed in the finally block.
        ExecutionResultsImpl results = new ExecutionResultsImpl(workspace, null, dataService, dataModel, null, null, sasHasError, workspaceHasError);
        return results;        
    }    
       
    //建立新的数据服务
    public DataServiceInterface createDataService(WorkspaceServiceInterface workspace) throws Exception {
        // Asks the data service to listen for both data events and data-member events.
        DataServiceEventsProfileType eventsProfile = new DataServiceEventsProfileType();
        eventsProfile.setListeningForDataEvents(true);
        eventsProfile.setListeningForDataMemberEvents(true);

        DataServiceInterface dataService = workspace.getDataService(eventsProfile);
        return dataService;
    }
    
    public  DataConnectionServiceInterface createDataServiceConnection(DataServiceInterface dataService) throws Exception {
        //创建一个新的数据服务连接
        CreateDataConnection createDataConnection = new CreateDataConnection();
        DataConnectionServiceInterface dataConnection = dataService.createDataConnection(createDataConnection);
        
        return(dataConnection);
    }
    
    /**
     * Builds the same events profile as createDataService; formats are requested through the
     * connection property and the getJDBCConnection flag instead.
     */
    public  DataServiceInterface createDataServiceWithFormat(WorkspaceServiceInterface workspace) throws Exception {
        DataServiceEventsProfileType eventsProfile = new DataServiceEventsProfileType();
        eventsProfile.setListeningForDataEvents(true);
        eventsProfile.setListeningForDataMemberEvents(true);
        DataServiceInterface dataService = workspace.getDataService(eventsProfile);
        return dataService;
    }
    
    public DataConnectionServiceInterface createDataServiceConnectionWithFormat(DataServiceInterface dataService) throws Exception {
        CreateDataConnection createDataConnection = new CreateDataConnection();
        
        // The applyFormats=true pair is added to the list returned by getProperties before the
        // connection is created from that request.
        List<NameValuePair> pairList = createDataConnection.getProperties();
        NameValuePair applyFormatsPair = new NameValuePair();
        applyFormatsPair.setName("applyFormats");
        applyFormatsPair.setValue(Boolean.TRUE.toString());  //与值建立键值对
        pairList.add(applyFormatsPair);   //在pairlist中添加与值的集合
        
        DataConnectionServiceInterface dataConnection = dataService.createDataConnection(createDataConnection);
        
        return(dataConnection);
    }
    
    public Configuration getConfiguration() {
        return configuration;
    }
    public void setConfiguration(Configuration configuration) {
        this.configuration = configuration;
    }

    public WorkspaceFactoryServiceInterface getWorkSpaceFactoryService() {
        return workSpaceFactoryService;
    }
    public void setWorkSpaceFactoryService(WorkspaceFactoryServiceInterface spaceFactory) {
        this.workSpaceFactoryService = spaceFactory;
    }

    public UrlGeneratorInterface getUrlGenerator() {
        return urlGenerator;
    }
    public void setUrlGenerator(UrlGeneratorInterface urlGenerator) {
        this.urlGenerator = urlGenerator;
    }    
    
}
