package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.flow.inbound.client.ActivityMethodVO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventConciseVO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventVO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBGlobalVariableConciseVO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableVO;
import com.ralnoro.analytics.crm.flow.inbound.client.IdentifierVO;
import com.ralnoro.analytics.crm.flow.inbound.client.ImportVariableResultsVO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessConciseVO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessVO;
import com.ralnoro.analytics.crm.flow.inbound.client.ResourceVO;
import com.ralnoro.analytics.crm.flow.inbound.client.WebServiceResourceVO;
import com.ralnoro.analytics.crm.ma.client.LibraryConciseVO;
import com.ralnoro.ci.services.common.error.CIException;

import java.util.List;

/**
 * A proxy for the inbound assets interface
 * 
 */
public interface InboundAssetsProxy
{
    /**
     * getEvents
     * 
     * @return
     * @throws CIException
     */
    public List<EventConciseVO> getEvents()
        throws CIException;

    /**
     * getEventHierarchy
     * 
     * @return
     * @throws CIException
     */
    public List<?> getEventHierarchy()
        throws CIException;

    /**
     * getEvent
     * 
     * @param name
     * @return
     * @throws CIException
     */
    public EventVO getEvent(String name)
        throws CIException;

    /**
     * createEvent
     * 
     * @return
     * @throws CIException
     */
    public EventVO createEvent()
        throws CIException;

    /**
     * saveEvent
     * 
     * @param eventVO
     * @param checkInConflict
     * @return
     * @throws CIException
     */
    public Object saveEvent(EventVO eventVO,
                            boolean checkInConflict)
        throws CIException;

    /**
     * saveAsEvent
     * 
     * @param eventVO
     * @param newName
     * @return
     * @throws CIException
     */
    public EventVO saveAsEvent(EventVO eventVO,
                               String newName)
        throws CIException;

    /**
     * deleteEvent
     * 
     * @param eventName
     * @throws CIException
     */
    public void deleteEvent(String eventName)
        throws CIException;

    /**
     * importVariablesFromTable
     * 
     * @param tableName
     * @param importType
     * @param importVariables
     * @param assignTargetsBy
     * @throws CIException
     */
    public ImportVariableResultsVO importVariablesFromTable(String tableName,
                                                            String importType,
                                                            List<IBVariableVO> importVariables,
                                                            int assignTargetsBy)
        throws CIException;

    /**
     * getProcessHierarchy
     * 
     * @param modelsOnly
     * @param executableOnly
     * @return
     * @throws CIException
     */
    public List<?> getProcessHierarchy(int modelsOnly,
                                       int executableOnly)
        throws CIException;

    /**
     * getProcessHierarchyByType
     * 
     * @param activityTypes
     * @return
     * @throws CIException
     */
    public List<?> getProcessHierarchyByType(int[] activityTypes)
        throws CIException;

    /**
     * getProcess
     * 
     * @param processName
     * @param verbose
     * @return
     * @throws CIException
     */
    public ProcessVO getProcess(String processName,
                                boolean verbose)
        throws CIException;

    /**
     * getProcessAllVars
     * 
     * @param processName
     * @param verbose
     * @return
     * @throws CIException
     */
    public ProcessVO getProcessAllVars(String processName,
                                       boolean verbose)
        throws CIException;

    /**
     * getExternalProcesses
     * 
     * @param type
     * @return
     * @throws CIException
     */
    public List<ProcessConciseVO> getExternalProcesses(int type)
        throws CIException;

    /**
     * createProcess
     * 
     * @param existingProcess
     * @return
     * @throws CIException
     */
    public ProcessVO createProcess(ProcessConciseVO existingProcess)
        throws CIException;

    /**
     * createProcess2
     * 
     * @param processType
     * @param usage
     * @return
     * @throws CIException
     */
    public ProcessVO createProcess2(int processType, int usage)
        throws CIException;

    /**
     * changeExternalProcess
     * 
     * @param processVO
     * @param externalProcessVO
     * @return
     * @throws CIException
     */
    public ProcessVO changeExternalProcess(ProcessVO processVO,
                                           ProcessConciseVO externalProcessVO)
        throws CIException;

    /**
     * saveProcess
     * 
     * @param processVO
     * @param checkConflicts
     * @return
     * @throws CIException
     */
    public Object saveProcess(ProcessVO processVO,
                              boolean checkConflicts)
        throws CIException;

    /**
     * saveAsProcess
     * 
     * @param processVO
     * @param newName
     * @param newTitle
     * @return
     * @throws CIException
     */
    public ProcessVO saveAsProcess(ProcessVO processVO,
                                   String newName,
                                   String newTitle)
        throws CIException;

    /**
     * refreshProcess
     * 
     * @param processVO
     * @return
     * @throws CIException
     */
    public ProcessVO refreshProcess(ProcessVO processVO)
        throws CIException;

    /**
     * releaseProcess
     * 
     * @param processName
     * @throws CIException
     */
    public void releaseProcess(String processName)
        throws CIException;

    /**
     * deleteProcess
     * 
     * @param processName
     * @throws CIException
     */
    public void deleteProcess(String processName)
        throws CIException;

    /**
     * getIdentifiers
     * 
     * @return
     * @throws CIException
     */
    public List<IdentifierVO> getIdentifiers()
        throws CIException;

    /**
     * getCompatibleIdentifiers
     * 
     * @param attrDataType
     * @param identWithGlobalVar
     * @return
     * @throws CIException
     */
    public List<IdentifierVO> getCompatibleIdentifiers(int attrDataType,
                                                       boolean identWithGlobalVar)
        throws CIException;

    /**
     * getCompatibleIdentifiersAvailableForGlobalVars
     * 
     * @param dataType
     * @return
     * @throws CIException
     */
    public List<IdentifierVO> getCompatibleIdentifiersAvailableForGlobalVars(int dataType)
        throws CIException;

    /**
     * getIdentifier
     * 
     * @param name
     * @param verbose
     * @return
     * @throws CIException
     */
    public IdentifierVO getIdentifier(String name,
                                      boolean verbose)
        throws CIException;

    /**
     * createIdentifier
     * 
     * @return
     * @throws CIException
     */
    public IdentifierVO createIdentifier()
        throws CIException;

    /**
     * saveIdentifier
     * 
     * @param identifierVO
     * @return
     * @throws CIException
     */
    public IdentifierVO saveIdentifier(IdentifierVO identifierVO)
        throws CIException;

    /**
     * saveAsIdentifier
     * 
     * @param identifierVO
     * @param newName
     * @return
     * @throws CIException
     */
    public IdentifierVO saveAsIdentifier(IdentifierVO identifierVO,
                                         String newName)
        throws CIException;

    /**
     * releaseIdentifier
     * 
     * @param name
     * @throws CIException
     */
    public void releaseIdentifier(String name)
        throws CIException;

    /**
     * deleteIdentifier
     * 
     * @param name
     * @throws CIException
     */
    public void deleteIdentifier(String name)
        throws CIException;

    /**
     * getGlobalVariables
     * 
     * @return
     * @throws CIException
     */
    public List<IBGlobalVariableConciseVO> getGlobalVariables()
        throws CIException;

    /**
     * getGlobalVariable
     * 
     * @param name
     * @return
     * @throws CIException
     */
    public IBVariableVO getGlobalVariable(String name)
        throws CIException;

    /**
     * createGlobalVariable
     * 
     * @return
     * @throws CIException
     */
    public IBVariableVO createGlobalVariable()
        throws CIException;

    /**
     * saveGlobalVariable
     * 
     * @param globalVariableVO
     * @param checkInConflict
     * @return
     * @throws CIException
     */
    public Object saveGlobalVariable(IBVariableVO globalVariableVO,
                                     boolean checkInConflict)
        throws CIException;

    /**
     * saveAsGlobalVariable
     * 
     * @param globalVariableVO
     * @param newName
     * @return
     * @throws CIException
     */
    public IBVariableVO saveAsGlobalVariable(IBVariableVO globalVariableVO,
                                             String newName)
        throws CIException;

    /**
     * deleteGlobalVariable
     * 
     * @param name
     * @throws CIException
     */
    public void deleteGlobalVariable(String name)
        throws CIException;

    /**
     * getWebServiceResources gets a list of web service resources
     * 
     * @return list of resources
     * @throws CIException
     */
    public List<WebServiceResourceVO> getWebServiceResources()
        throws CIException;

    /**
     * getWebServiceMethodNames
     * 
     * @param wsResourceID
     * @return
     * @throws CIException
     */
    public List<ActivityMethodVO> getWebServiceMethodNames(String wsResourceID)
        throws CIException;

    /**
     * createProcessFromActivityMethod
     * 
     * @param resourceID
     * @param methodName
     * @param usage
     * @param useBIWebService
     * @return
     * @throws CIException
     */
    public ProcessVO createProcessFromActivityMethod(String resourceID,
                                                     String methodName,
                                                     int usage,
                                                     boolean useBIWebService)
        throws CIException;

    /**
     * getJdbcLibraries
     * 
     * @return
     * @throws CIException
     */
    public List<LibraryConciseVO> getJdbcLibraries()
        throws CIException;

    /**
     * getResources
     * 
     * @param parentNodeType
     * @return
     * @throws CIException
     */
    public List<ResourceVO> getResources(int parentNodeType)
        throws CIException;

    /**
     * Updates a code-based inbound process VO with the Java code from the activity resource
     * on which the process VO is based. Callers should later call save or saveAs to
     * persist this server-side change.
     * 
     * @param processVO
     *            a VO from a code-based inbound process, presumably with an incorrect Java
     *            process structure
     * @return a VO
     * @throws CIException
     */
    public ProcessVO updateProcessFromActivity(ProcessVO processVO)
        throws CIException;

    /**
     * Takes and returns a ProcessVO, as updateProcessFromActivity does. Callers should use the
     * returned object, since the signature does not promise the argument itself is changed.
     */
    public ProcessVO updateProcessToLatestVersion(ProcessVO processVO)
        throws CIException;

    /**
     * releaseEvent
     * 
     * @param eventName
     * @throws CIException
     */
    public void releaseEvent(String eventName)
        throws CIException;

    /**
     * releaseGlobalVariable
     * 
     * @param globalVariableName
     * @throws CIException
     */
    public void releaseGlobalVariable(String globalVariableName)
        throws CIException;

    /**
     * renameEvent
     * 
     * @param oldName
     * @param newName
     * @param newTitle
     * @throws CIException
     */
    public void renameEvent(String oldName,
                            String newName,
                            String newTitle)
        throws CIException;

    /**
     * renameGlobalVariable
     * 
     * @param oldName
     * @param newName
     * @param newTitle
     * @throws CIException
     */
    public void renameGlobalVariable(String oldName,
                                     String newName,
                                     String newTitle)
        throws CIException;

    /**
     * renameProcess
     * 
     * @param oldName
     * @param newName
     * @param newTitle
     * @throws CIException
     */
    public void renameProcess(String oldName,
                              String newName,
                              String newTitle)
        throws CIException;

    /**
     * renameModel
     * 
     * @param oldName
     * @param newName
     * @param newTitle
     * @throws CIException
     */
    public void renameModel(String oldName,
                            String newName,
                            String newTitle)
        throws CIException;

    /**
     * renameRulesDefinition
     * 
     * @param oldName
     * @param newName
     * @param newTitle
     * @throws CIException
     */
    public void renameRulesDefinition(String oldName,
                                      String newName,
                                      String newTitle)
        throws CIException;
}
