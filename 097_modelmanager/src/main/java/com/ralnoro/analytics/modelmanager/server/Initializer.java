/*
 * Brings the model-management API up once per instance. It writes an audit-trail entry, hands the
 * subclass's repository to the UUID helper, loads library info for a startup code, touches the
 * template manager and refreshes the log of scheduled jobs. The getters return collaborators
 * exactly as the setters stored them, so those collaborators must be set before init runs. The
 * initialized flag is set only after every step succeeds, so a failed run leaves the instance
 * ready for another attempt. Scheduled jobs are gathered from the repository's scoring tasks and
 * performance-monitor tasks.
 */
package com.ralnoro.analytics.modelmanager.server;

import com.ralnoro.analytics.modelmanager.core.AuditTrailManagerImpl;
import com.ralnoro.analytics.modelmanager.core.SummaryInfoImpl;
import com.ralnoro.analytics.modelmanager.core.UUIDInfoImpl;
import com.ralnoro.analytics.modelmanager.metadata.ScoringTaskInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.PerformanceMonitorInterface;
import com.ralnoro.analytics.modelmanager.util.ResourceBundleHandler;
import com.ralnoro.modelmanager.ws.client.JobManagementServiceInterface;
import com.ralnoro.modelmanager.ws.client.MMServiceException;
import com.ralnoro.modelmanager.ws.client.job.types.MmJobDTO;
import com.ralnoro.services.ServiceException;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public abstract class Initializer  {
    
    private static final String className = Initializer.class.getName();
    private static Logger logger = Logger.getLogger(className);    
    /**
     * Derived from the package name, which gives
     * "com.ralnoro.analytics.modelmanager.server.Resources".
     */
    private static final String resourceBundleName = className.substring(0, className.lastIndexOf(".")) + ".Resources";

    private boolean initialized = false;   //是否已经初始化

    /**
     * Set only through the setters below. Init reads configuration, templateManager and
     * jobService, and reads modelManagement when a root folder and a startup code are present, so
     * these must be set first.
     */
    private TemplateManager templateManager;
    private UserManager userManager;
    private Configuration configuration;
    private RemoteModelManagementImpl modelManagement;
    private JobManagementServiceInterface jobService;
    
    /**
     * Supplied by the subclass; init and refreshJobLogs each call it, so it is fetched twice
     * during one init.
     */
    abstract MMRepositoryImpl getRepository();

    /**
     * This method is called to initialize the MMAPI. It is made synchronized to protect against multiple clients loading at the same time.
     */
    public synchronized void init() {
        //synchronized 防止多线程访问冲突
        try{
            // A repeat call after a success returns at once; because the method is synchronized, a
            // concurrent caller waits for the first run and then returns here.
            if(this.initialized)return;
            
            // Audit setup runs first, so a failure with the audit folder or the bundle strings
            // stops init before the repository is touched.
            initializeAudit();
            
            MMRepositoryImpl repo = getRepository();  
            // The repository is registered with the UUID helper before the summary info, startup
            // code, template and job steps run.
            UUIDInfoImpl.getInstance().setMMRepository(repo);
            //初始化摘要信息类SummaryinfoImpl
            SummaryInfoImpl.getInstance();
            // Failures while handling the startup code do not abort init: they are logged at debug
            // level, the library table info is reset to an empty map and init goes on.
            try{
                if (repo.getRootFolder()!=null){
                    String startupCode = repo.getStartupCode();
                    
                    // Only codes longer than one character are processed, so "A" is skipped and
                    // "AB" is passed on; the code is read from the repository again for the call.
                    if (startupCode.length() > 1){
                        getModelManagement().getAvailableLibaryInfoByCode( repo.getStartupCode());
                    }
                }
            } catch (Exception e) {
                logger.debug("It fails to process startup code.", e);
                RemoteModelManagementImpl.setLibraryTableInfo(new HashMap<>());
            }
            
            //初始化模板管理器
            getTemplateManager().getModelTemplateManager();
            
            // 刷新日志
            refreshJobLogs();
            
            // Set last, so it is true only when every step above finished without an exception.
            initialized = true;
        }catch(Exception e){
            // On any failure the library table info is cleared, the error is logged and rethrown
            // unchecked; initialized stays false, so the next init call starts over from the audit
            // step.
            RemoteModelManagementImpl.setLibraryTableInfo(new HashMap<>());
            logger.error("mmapi failed to initialize in init()", e);
            throw new RuntimeException(e);
        }
    }
    
    public boolean isInitialized(){
        return initialized;     //判断是否已经初始化
    }
    
    /**
     * A MMServiceException from the job service is logged and not rethrown, so a job-log problem
     * never fails init.
     */
    private void refreshJobLogs(){
        MMRepositoryImpl repo = getRepository();
        List<MmJobDTO> scheduledJobs = getScheduledJobList(repo);
        JobManagementServiceInterface js = getJobService();
        try {
            js.refreshScheduledJobLog(scheduledJobs);
        } catch (MMServiceException e) {
            logger.error(e);
        }
    }
    
    /**
     * Initialize Audit trail folder and file.
     * @throws RemoteException
     * @throws IOException 
     */
    private void initializeAudit() throws RemoteException, IOException{
        String auditFolderPath = getConfiguration().getAuditFolderPath();
        logger.debug("auditTrailFolder is now at " + auditFolderPath);
        AuditTrailManagerImpl atManager = AuditTrailManagerImpl.getInstance();
        atManager.initialize(auditFolderPath);
        String userid = getConfiguration().getSecureUserId();
        atManager.addEntry(
                ResourceBundleHandler.getRBString("rmmi.audit.trail.initialize.txt", resourceBundleName), 
                userid, "", 
                ResourceBundleHandler.getRBString("rmmi.audit.trail.log.initialize.txt", resourceBundleName))  ;
    }
    
    private void initializeTemplate() throws ServiceException{
        getTemplateManager().getFolderTemplateManager();
    }
    
    /**
     * Builds one job record for each scheduled scoring task and each performance-monitor task that
     * has a job id. Any exception is logged and the records gathered up to that point are
     * returned, so the list can be partial but is never null.
     */
    private List <MmJobDTO> getScheduledJobList(MMRepositoryImpl repo){
        logger.info("refreshJobHistoryLog");
        List<MmJobDTO> jobList = new ArrayList<MmJobDTO>();
        try {
            // get all schedule tasks
            List<ScoringTaskInterface> scoringTasks = repo.getScheduledScoringTasks();
            if (scoringTasks != null) {
                logger.info("Scheduled scoring tasks size : " + scoringTasks.size());
            }
            // A null list is treated as empty, so the performance tasks are still read.
            for(ScoringTaskInterface task : scoringTasks != null ? scoringTasks : new ArrayList<ScoringTaskInterface>()) {
                logger.debug("Scoring task name :" + task.getName());
                Map<String, String> props =  task.getSchedulingProperties();
                MmJobDTO dto = getMMJobDTO(props);
                // An empty job id marks a task that was never scheduled; such a task is logged and
                // left out of the list.
                if(!"".equalsIgnoreCase(dto.getJobId())) {
                    jobList.add(dto);}
                else {
                    logger.debug("Scoring task name :" + task.getName() + ", did not schedule yet.");}
            }

            List<PerformanceMonitorInterface> performanceMonitorTasks = repo.getScheduledPerformanceTasks();
            if (performanceMonitorTasks != null) {
                logger.info("Scheduled performance monitor tasks size : " + performanceMonitorTasks.size());
            }
            
            for(PerformanceMonitorInterface task : performanceMonitorTasks) {
                logger.debug("Performance Monitor task name :" + task.getName());
                Map<String, String> props =  task.getScheduleProperties();
                MmJobDTO dto = getMMJobDTO(props);
                if(!"".equalsIgnoreCase(dto.getJobId())) {
                    jobList.add(dto);}
                else {
                    // Unlike the scoring-task branch, this message names the task by its path.
                    logger.debug("Performance Monitor task name :" + task.getPath() + ", did not schedule yet.");}
            }
            logger.info("total scheduled tasks : " + jobList.size());
            
        } catch (RemoteException e) {
            logger.error("refreshJobHistoryLog RemoteException", e);
        } catch (ServiceException e) {
            logger.error("refreshJobHistoryLog ServiceException", e);
        } catch (Exception e) {
            logger.error("refreshJobHistoryLog Exception", e);
        }
        
        return jobList;
    }
    /**
     * Get MMJobDTO with poperties for scheduling.
     * @param props
     * @return
     */
    private MmJobDTO getMMJobDTO(Map<String,String> props){
        // Reads only the "JES_JobID" and "JES_JobName" keys; when a key is absent, the map gives
        // null and that null is passed to the setter.
        MmJobDTO jobDto = new MmJobDTO();
        jobDto.setJobId(props.get("JES_JobID"));
        jobDto.setJobName(props.get("JES_JobName"));
        logger.debug("job name and id : " + jobDto.getJobName() + " : " + jobDto.getJobId());
        return jobDto;
    }
    
    public TemplateManager getTemplateManager() {
        return templateManager;
    }
    public void setTemplateManager(TemplateManager templateManager) {
        this.templateManager = templateManager;
    }

    public UserManager getUserManager() {
        return userManager;
    }
    public void setUserManager(UserManager userManager) {
        this.userManager = userManager;
    }
    
    public Configuration getConfiguration() {
        return configuration;
    }
    public void setConfiguration(Configuration configuration) {
        this.configuration = configuration;
    }

    public RemoteModelManagementImpl getModelManagement() {
        return modelManagement;
    }
    public void setModelManagement(RemoteModelManagementImpl modelManagement) {
        this.modelManagement = modelManagement;
    }
    
    public JobManagementServiceInterface getJobService() {
        return jobService;
    }    
    public void setJobService(JobManagementServiceInterface jobService) {
        this.jobService = jobService;
    }
}
