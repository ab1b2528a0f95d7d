package com.ralnoro.analytics.mfg.pam.services.command.ReportingProject;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMExceptionCode;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.DataSelectionLinkedInfoDAO;
import com.ralnoro.analytics.mfg.pam.model.domain.DataSelectionDefinition;
import com.ralnoro.analytics.mfg.pam.model.domain.DataSelectionLinkedInfo;
import com.ralnoro.analytics.mfg.pam.model.domain.DataSelectionLinkedInfoId;
import com.ralnoro.analytics.mfg.pam.model.dto.rp.ReportingProjectStageDTO;

import java.util.Date;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import org.springframework.transaction.annotation.Isolation;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.support.TransactionSynchronizationAdapter;
import org.springframework.transaction.support.TransactionSynchronizationManager;

/**
 * The Class ReportingProjectDefinitionHelperImpl handling status of the Reporting Project.
 */
public class ReportingProjectDefinitionHelperImpl implements ReportingProjectDefinitionHelper {

	/** Held from the status check until its transaction completes. */
	private final ReentrantLock statusLock = new ReentrantLock();

	/**
	 * Status check and update share one instance lock and run in their own new transaction,
	 * committed apart from the caller's. Only "RUNNING" blocks. A null status, meaning no status
	 * is stored, counts as not running and gets set to RUNNING.
	 */
	@Override
	@Transactional(readOnly = false, propagation = Propagation.REQUIRES_NEW, isolation = Isolation.READ_COMMITTED, rollbackFor = Exception.class)
	public synchronized void checkReportingProjectDefinitionStatus(String reportingProjectDefinitionId) throws PAMException {
		statusLock.lock();
		boolean releaseOnCompletion = false;
		try {
			if (TransactionSynchronizationManager.isSynchronizationActive()) {
				TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronizationAdapter() {
					@Override
					public void afterCompletion(int status) {
						statusLock.unlock();
					}
				});
				releaseOnCompletion = true;
			}
		String reportingProjectDefinitionStatus = PAMSpringBeanLocator.getReportingProjectDefinitionDAO().findReportingProjectDefinitionStatus(reportingProjectDefinitionId);
		if (reportingProjectDefinitionStatus != null && reportingProjectDefinitionStatus.equals("RUNNING")) {
			// rollbackFor = Exception.class, so this throw rolls back the new transaction and
			// leaves no status change.
			throw new PAMException(PAMExceptionCode.PAMEXCEPTION_REPT_PRJ_STAGE_RUNNING_TXT);
		}else{
		// Update Reporting Project Definition Status Field to Running Status.
			updateReportingProjectDefinitionStatus(reportingProjectDefinitionId);
		}
		} finally {
			if (!releaseOnCompletion) {
				statusLock.unlock();
			}
		}
	}

	/**
	 * Update reporting project definition status.
	 * 
	 * @param reportingProjectDefinitionId
	 *            the reporting project definition id
	 */
	private void updateReportingProjectDefinitionStatus(String reportingProjectDefinitionId) {
		// Called only after the status read above shows the definition is not RUNNING.
		PAMSpringBeanLocator.getReportingProjectDefinitionDAO().updateProjectDefinitionStatus(reportingProjectDefinitionId, "RUNNING");
	}
	
	
	/**
	 * Update reporting project definition status.
	 * 
	 * @param reportingProjectDefinitionId
	 *            the reporting project definition id
	 */

	@Override
	@Transactional(readOnly = false, propagation = Propagation.REQUIRES_NEW, isolation = Isolation.READ_COMMITTED, rollbackFor = Exception.class)
	public synchronized void updateReportingProjectStatus(String reportingProjectDefinitionId) throws PAMException {
		try {
			UpdateProjectDefinitionStatus updateProjectStatus = new UpdateProjectDefinitionStatus(reportingProjectDefinitionId);
			updateProjectStatus.execute();
		} catch (Exception e) {
			// Any failure from building or running the status command is handed on with the
			// save-status code.
			PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_SAVE_REPT_PRJ_STATUS_TXT);
		}
	}
	
	/**
	 * Change reporting project definition status and the particular reporting project stage at the same time.
	 * 
	 * @param stage
	 *            the ReportingProject Stage
	 */
	@Override
	@Transactional(readOnly = false, propagation = Propagation.REQUIRES_NEW, isolation = Isolation.READ_COMMITTED, rollbackFor = Exception.class)
	public void updateReportingProjectStatus(ReportingProjectStageDTO stage) throws PAMException {
		try {
			// The stage is written before the project status, and both run in one new transaction.
			// A failure in either that leaves this method as an exception rolls back both.
			UpdateReportingProjectStage updateStage = new UpdateReportingProjectStage(stage, false);
			updateStage.execute();
			UpdateProjectDefinitionStatus updateProjectStatus = new UpdateProjectDefinitionStatus(stage.getReportingProjectDefintionId());
			updateProjectStatus.execute();
		} catch (Exception e) {
			PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_SAVE_REPT_PRJ_STATUS_TXT);
		}

	}

	/**
	 * Reset all stages that depend on the provided stage to NOT STARTED status.
	 * 
	 * @param reportingProjectDefinitionId
	 *            the reporting project definition id
	 * @param fromPamOrder
	 *            the PAM order of the reporting project stage to reset dependent stages
	 * @throws PAMException
	 *             the pAM exception
	 */
	@Override
	@Transactional(readOnly = false, propagation = Propagation.REQUIRES_NEW, isolation = Isolation.READ_COMMITTED, rollbackFor = Exception.class)
	public void resetDependentStages(String reportingProjectDefinitionId, int fromPamOrder) throws PAMException {
		try {
			// Fetches the completed stages from fromPamOrder onward. These are the stages to
			// reset.
			FetchReportingProjectCompletedStageMetadata fetchCompletedStageMetadata = new FetchReportingProjectCompletedStageMetadata(reportingProjectDefinitionId);
			fetchCompletedStageMetadata.setFromOrder(fromPamOrder);
			fetchCompletedStageMetadata.execute();
			List<ReportingProjectStageDTO> stages = fetchCompletedStageMetadata.getReportingProjectStageDTOList();
			// An empty result writes nothing.
			if (stages.size() > 0) {
				for (ReportingProjectStageDTO stage : stages) {
					stage.setStageStatusCode("NOT_STARTED");
					stage.setStageModifiedDateTime(new Date());
					// The report timestamp and prompt are cleared, so a reset stage keeps no
					// earlier results.
					stage.setStageReportModifiedDateTime(null);
					stage.setPromptId(null);
					// The flag records whether a run command was attached. An attached id is
					// replaced by the marker "INVALID" rather than cleared.
					if (stage.getRunCommandId() == null) {
						stage.setRunCmdStageIdExists(false);
					} else {
						stage.setRunCmdStageIdExists(true);
						stage.setRunCommandId("INVALID");
					}
					UpdateReportingProjectStage updateStage = new UpdateReportingProjectStage(stage, true);
					updateStage.execute();
				}
			}
		} catch (Exception e) {
			PAMException.validateAndThrowPAMException(e, PAMExceptionCode.PAMEXCEPTION_SAVE_REPT_PRJ_STATUS_TXT);
		}

	}

	/**
	 * Create Mapping b/w Reporting Project and Data Selection.
	 * 
	 * @param reportingProjectDefinitionId
	 *            the reporting project definition id
	 * @param dataSelectionId
	 *            the data selection id
	 * @throws PAMException
	 *             the Base PAMException
	 */
	@Override
	@Transactional(readOnly = false, propagation = Propagation.REQUIRES_NEW, isolation = Isolation.READ_COMMITTED, rollbackFor = Exception.class)
	public void createDataSelectionLinkedInfo(String reportingProjectDefinitionId, String dataSelectionId) throws PAMException {
		// Existing links are checked first. If the project is already linked to this data
		// selection, no new link is created. Otherwise links are deleted until a match is found,
		// and a new one is created only if none matched.
		boolean ignoreCreate = false;
		//check if link is already exists??
		boolean linkItemLinkedFlag = isLinkItemLinked(reportingProjectDefinitionId);
		if (linkItemLinkedFlag) {
			// Delete it , so that will create new Link.. 
			// If delete results, same dataSelectionId, then ignore the create call.
			ignoreCreate = deleteLink(reportingProjectDefinitionId,dataSelectionId);
		} 

		// Example: links [A, B] with new id B. A is deleted, B matches, and no create happens.
		// Links [B, A] with new id B: B matches first and A is kept. Links [A] with new id C: A is
		// deleted and C is created.
		if (ignoreCreate == false)
			createLink(reportingProjectDefinitionId,dataSelectionId);

	}



	/**
	 * Check is link item linked.
	 * 
	 * @param reportingProjectDefinitionId
	 *            the reporting project definition id
	 * @return true, if is link item linked
	 */
	private  boolean isLinkItemLinked(String reportingProjectDefinitionId){
		boolean isLinkItemLinkedFlag = false;
		List<DataSelectionLinkedInfo> dataSelectionLinkedInfoListBylinkedItemId = null;

		DataSelectionLinkedInfoDAO dataSelectionLinkedInfoDAOImpl =  PAMSpringBeanLocator.getDataSelectionDefinitionDAO().getDataSelectionLinkedInfoDAO();
		dataSelectionLinkedInfoListBylinkedItemId = dataSelectionLinkedInfoDAOImpl.findDataSelectionLinkedInfoListBylinkedItemId(reportingProjectDefinitionId);
		// A null or empty result both mean "not linked".
		if (dataSelectionLinkedInfoListBylinkedItemId != null && !dataSelectionLinkedInfoListBylinkedItemId.isEmpty()) {
			isLinkItemLinkedFlag = true;
		}
		return isLinkItemLinkedFlag ;
	}


	/**
	 * Delete link on top of reporting project. 
	 * 
	 * @param reportingProjectDefinitionId
	 *            the reporting project definition id
	 *            
	 * @param dataSelectionId
	 *            the data selection id
	 *             
	 * @return flag , to decide whether to ignore the create call or not.
	 * 
	 */
	private boolean deleteLink(String reportingProjectDefinitionId, String dataSelectionId){
		boolean ignoreCreate = false;
		List<DataSelectionLinkedInfo> dataSelectionLinkedInfoListBylinkedItemId = null;
		DataSelectionLinkedInfoDAO dataSelectionLinkedInfoDAOImpl;
		//delete old link..
		dataSelectionLinkedInfoDAOImpl = PAMSpringBeanLocator.getDataSelectionDefinitionDAO().getDataSelectionLinkedInfoDAO();
		// The link list is queried again here rather than reused from isLinkItemLinked.
		dataSelectionLinkedInfoListBylinkedItemId = dataSelectionLinkedInfoDAOImpl.findDataSelectionLinkedInfoListBylinkedItemId(reportingProjectDefinitionId);
		if (dataSelectionLinkedInfoListBylinkedItemId != null && !dataSelectionLinkedInfoListBylinkedItemId.isEmpty()) {
			for (DataSelectionLinkedInfo dataSelectionLinkedInfo : dataSelectionLinkedInfoListBylinkedItemId) {
				// On a match the loop stops, so links after the matching one are not visited or
				// deleted.
				if (dataSelectionLinkedInfo.getDataSelection().getDataSelectionId().equals(dataSelectionId)) {
					ignoreCreate = true;
					break;
				} else {
					dataSelectionLinkedInfoDAOImpl.delete(dataSelectionLinkedInfo);
				}
			}
		}
		return ignoreCreate;

	}
	
	/**
	 * Create link on top of reporting project. 
	 * 
	 * @param reportingProjectDefinitionId
	 *            the reporting project definition id
	 *            
	 * @param dataSelectionId
	 *            the data selection id
	 *             
	 * 
	 */
	private void createLink(String reportingProjectDefinitionId, String dataSelectionId){
		DataSelectionLinkedInfoId dataSelectionLinkedInfoId = new DataSelectionLinkedInfoId();
		dataSelectionLinkedInfoId.setDataSelectionId(dataSelectionId);
		// The composite id is data selection id plus project definition id.
		dataSelectionLinkedInfoId.setLinkedItemId(reportingProjectDefinitionId); // Data Selection Id + Reporting Project Definition Id form the id.
		DataSelectionLinkedInfo dataSelectionLinkedInfo = new  DataSelectionLinkedInfo();
		dataSelectionLinkedInfo.setId(dataSelectionLinkedInfoId);
		dataSelectionLinkedInfo.setLinkedItemType((short) 1);
		// The data selection is loaded by id and attached before persist.
		DataSelectionDefinition dataSelectionDefinition = PAMSpringBeanLocator.getDataSelectionDefinitionDAO().findById(dataSelectionId);
		dataSelectionLinkedInfo.setDataSelection(dataSelectionDefinition );
		DataSelectionLinkedInfoDAO dataSelectionLinkedInfoDAOImpl = PAMSpringBeanLocator.getDataSelectionDefinitionDAO().getDataSelectionLinkedInfoDAO();
		dataSelectionLinkedInfoDAOImpl.persist(dataSelectionLinkedInfo);
	}


}
