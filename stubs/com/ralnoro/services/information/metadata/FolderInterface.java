// Stand-in for the platform's metadata server client API (com.ralnoro.services.information.metadata):
// a folder of metadata objects.
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.List;

public interface FolderInterface extends MetadataInterface
{
  default List<MetadataInterface> getMembers() throws ServiceException, RemoteException
  {
    throw new UnsupportedOperationException("getMembers");
  }

  default FolderInterface newSubfolder(String name) throws ServiceException, RemoteException
  {
    throw new UnsupportedOperationException("newSubfolder");
  }

  default void rename(String newName) throws ServiceException, RemoteException
  {
    throw new UnsupportedOperationException("rename");
  }
    String getPath() throws ServiceException, RemoteException;
    boolean hasDuplicate(String name, String type) throws ServiceException, RemoteException;
    boolean isAuthorized(String permission) throws ServiceException, RemoteException;
    void update() throws ServiceException, RemoteException;
  default MetadataInterface addNewItem(String name, String type) throws ServiceException, RemoteException { throw new UnsupportedOperationException("addNewItem"); }
  default String getEntityURL() throws ServiceException, RemoteException { throw new UnsupportedOperationException("getEntityURL"); }
  default <T> T getItemByClass(String name, Class<T> type) throws ServiceException, RemoteException { throw new UnsupportedOperationException("getItemByClass"); }
  default <T> List<T> getItemsByClass(Class<T> type) throws ServiceException, RemoteException { throw new UnsupportedOperationException("getItemsByClass"); }
  default FolderInterface getSubfolder(String name) throws ServiceException, RemoteException { throw new UnsupportedOperationException("getSubfolder"); }
  default List<FolderInterface> getSubfolders() throws ServiceException, RemoteException { throw new UnsupportedOperationException("getSubfolders"); }
  default boolean isEmpty() throws ServiceException, RemoteException { throw new UnsupportedOperationException("isEmpty"); }
  default FolderInterface makeSubfolder(String name) throws ServiceException, RemoteException { throw new UnsupportedOperationException("makeSubfolder"); }
  default void addItem(MetadataInterface item) throws ServiceException, RemoteException { throw new UnsupportedOperationException("addItem"); }
  default void setName(String name) throws ServiceException, RemoteException { throw new UnsupportedOperationException("setName"); }
  default com.ralnoro.services.information.RepositoryInterface getRepository() throws ServiceException, RemoteException { throw new UnsupportedOperationException("getRepository"); }
  default String getIdentifier() throws ServiceException, RemoteException { throw new UnsupportedOperationException("getIdentifier"); }
  default FolderInterface getParent() throws ServiceException, RemoteException { throw new UnsupportedOperationException("getParent"); }
  default String getRepositoryName() throws ServiceException, RemoteException { throw new UnsupportedOperationException("getRepositoryName"); }

    // ---- members used by the model-management parts (issue 19)
    public static final java.lang.String Role = "Role";
    default void addKeyword(java.lang.String a0) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {  }
    default void enableRefresh(boolean a0) throws java.rmi.RemoteException {  }
    default com.ralnoro.services.information.metadata.FolderInterface findParentObject() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    default <T> T getAssessmentAlertCondition() { return null; }
    default <T> T getAssessmentWarningCondition() { return null; }
    default java.util.Map getAttributes() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    default java.util.List getChallengerModels() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    default <T> T getCharacteristicAlertCondition() { return null; }
    default <T> T getCharacteristicWarningCondition() { return null; }
    default java.util.List getChildren() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    default <T> T getContacts() { return null; }
    default java.util.Date getCreateDate() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    default <T> T getDataCollectionDate() { return null; }
    default <T> T getDataSource() { return null; }
    default <T> T getDataSourceType() { return null; }
    default <T> T getDataSources() { return null; }
    default <T> T getDateLabel() { return null; }
    default <T> T getDefaultPerformanceTable(boolean a0) { return null; }
    default <T> T getDefaultScoringTaskInputTable(boolean a0) { return null; }
    default <T> T getDefaultScoringTaskOutputTable(boolean a0) { return null; }
    default <T> T getDefaultTestTable(boolean a0) { return null; }
    default <T> T getDefaultTrainTable(boolean a0) { return null; }
    default java.lang.String getEntityKey() throws com.ralnoro.services.ServiceException, IllegalStateException, java.rmi.RemoteException { return null; }
    default com.ralnoro.analytics.modelmanager.core.template.FolderTemplate getFolderTemplate() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    default java.lang.String getGUID() throws java.rmi.RemoteException { return null; }
    default java.lang.String getInputDSSBIP() throws java.rmi.RemoteException { return null; }
    default java.lang.String getInputLibraryName() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    default <T> T getInputVariableNames() { return null; }
    default com.ralnoro.services.information.metadata.MetadataInterface getItem(java.lang.String a0) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    default com.ralnoro.services.information.metadata.MetadataInterface getItemByType(java.lang.String a0, java.lang.String a1) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    default java.util.List getItems() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    default java.util.List getItemsByType(java.lang.String a0) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    default java.util.List getKeywords() throws java.rmi.RemoteException { return null; }
    default java.lang.String getLibRef() throws java.rmi.RemoteException, com.ralnoro.services.ServiceException { return null; }
    default <T> T getLibrary() { return null; }
    default java.lang.String getMmTargetSBIP() throws java.rmi.RemoteException { return null; }
    default <T> T getModelTypeDisplayName() { return null; }
    default <T> T getModelUUID() { return null; }
    default java.lang.String getOutputDSSBIP() throws java.rmi.RemoteException { return null; }
    default java.lang.String getOutputLibraryName() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    default <T> T getOutputVariableNames() { return null; }
    default java.lang.String getParentPath(java.lang.String a0) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    default java.lang.String getPath(java.lang.String a0) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    default java.lang.String getPredictionRole() throws java.rmi.RemoteException, com.ralnoro.services.ServiceException { return null; }
    default <T> T getPrefixToRemove() { return null; }
    default java.util.List getPreviousVersionNames() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    default java.lang.String getReadableUrl() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    default com.ralnoro.analytics.modelmanager.core.types.ReportType getReportType() throws java.rmi.RemoteException { return null; }
    default java.lang.String getReposKey() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    default java.lang.Object getRepositoryEntity() throws java.rmi.RemoteException { return null; }
    default <T> T getRunScoringFlag() { return null; }
    default <T> T getScheduleProperties() { return null; }
    default <T> T getSchedulingProperties() { return null; }
    default java.lang.String getSegmentCondition() throws java.rmi.RemoteException { return null; }
    default <T> T getStabilityAlertCondition() { return null; }
    default <T> T getStabilityWarningCondition() { return null; }
    default java.lang.String getType() throws java.rmi.RemoteException { return null; }
    default <T> T getWorkspaceServer() { return null; }
    default <T> T initializeConditionProperties() { return null; }
    default <T> T isChallenger() { return null; }
    default <T> T isComplete() { return null; }
    default <T> T isDashboardAuto() { return null; }
    default <T> T isFirstTimeDefine() { return null; }
    default <T> T isHPUsed() { return null; }
    default <T> T isInputDSFromMetadataServer() { return null; }
    default <T> T isOutputDSFromMetadataServer() { return null; }
    default <T> T setAssessmentAlertCondition(java.lang.String a0) { return null; }
    default <T> T setAssessmentWarningCondition(java.lang.String a0) { return null; }
    default void setAttribute(java.lang.String a0, java.lang.String a1) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {  }
    default <T> T setCharacteristicAlertCondition(java.lang.String a0) { return null; }
    default <T> T setCharacteristicWarningCondition(java.lang.String a0) { return null; }
    default <T> T setContacts(java.util.List a0) { return null; }
    default <T> T setDataCollectionDate(java.lang.Object a0) { return null; }
    default <T> T setDataSource(java.lang.String a0) { return null; }
    default <T> T setDataSources(java.util.List a0) { return null; }
    default <T> T setDateLabel(java.lang.String a0) { return null; }
    default <T> T setGUID(java.lang.Object a0) { return null; }
    default <T> T setInputVariableNames(java.util.List a0) { return null; }
    default <T> T setIsDashboardAuto(boolean a0) { return null; }
    default <T> T setIsHPUsed(boolean a0) { return null; }
    default <T> T setLibrary(java.lang.String a0) { return null; }
    default <T> T setModelUUID(java.lang.String a0) { return null; }
    default <T> T setOutputVariableNames(java.util.List a0) { return null; }
    default <T> T setPrefixToRemove(java.lang.String a0) { return null; }
    default <T> T setRunScoringFlag(boolean a0) { return null; }
    default <T> T setStabilityAlertCondition(java.lang.String a0) { return null; }
    default <T> T setStabilityWarningCondition(java.lang.String a0) { return null; }
    default <T> T setWorkspaceServer(java.lang.String a0) { return null; }
    default <T> T updateScheduleProperties(java.util.Map a0) { return null; }
    default <T> T updateSchedulingProperties(java.util.Map a0) { return null; }
}
