package com.ralnoro.analytics.mfg.pam.dao.hibernate.impl;

import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.util.TransactionalDaoClass;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.StabilityMonitoringProjectScoreInfoDAO;
import com.ralnoro.analytics.mfg.pam.model.domain.StabilityMonitoringProjectDefinition;
import com.ralnoro.analytics.mfg.pam.model.domain.StabilityMonitoringProjectScoreInfo;
import com.ralnoro.analytics.mfg.pam.model.domain.StabilityMonitoringProjectScoreInfoId;
import com.ralnoro.analytics.mfg.pam.model.dto.StabilityMonitoringProjectScoreInfoDTO;

/**
 * This class implements the StabilityMonitoringProjectScoreInfo  DAO interface and provides method implementations to support queries via 
 * the persistence layer. 
 *
 */
@TransactionalDaoClass
public class StabilityMonitoringProjectScoreInfoDAOImpl extends GenericHibernateDAOImpl<StabilityMonitoringProjectScoreInfo, StabilityMonitoringProjectScoreInfoId> 
implements StabilityMonitoringProjectScoreInfoDAO 
{

	/*(non-Javadoc)
	 * @see com.ralnoro.analytics.mfg.pam.dao.hibernate.StabilityMonitoringProjectScoreInfoDAO#persistScoreInformation(java.lang.String,
	 * 		com.ralnoro.analytics.mfg.pam.model.dto.StabilityMonitoringProjectScoreInfoDTO)
	 */
	@Override
	public StabilityMonitoringProjectScoreInfoDTO persistScoreInformation(String projectId,
			StabilityMonitoringProjectScoreInfoDTO scoreInfoDTO) throws PAMException  
    {
    	// Every exception from conversion or the session below, checked or runtime, is rethrown
    	// wrapped in PAMException.
    	try
    	{
    		// A new definition carrying only the project id serves as the parent; the project
    		// itself is never read here, so the conversion sees no other project fields.
    		StabilityMonitoringProjectDefinition def = new StabilityMonitoringProjectDefinition();
    		def.setProjectId(projectId);
			StabilityMonitoringProjectScoreInfo scoreInfo = StabilityMonitoringProjectDefinitionDAOHelper.
					convertScoringInformationToDomainObject(def, scoreInfoDTO);
    		
			//set the score info in the project definition object
    		def.addScoringInformation(scoreInfo);		
    		
    		//persist the score info
    		scoreInfo = this.persist(scoreInfo);
        
            // The DTO is built from the instance that persist returned, not from the incoming DTO.
            return StabilityMonitoringProjectDefinitionDAOHelper.
            		convertScoringInformationToDTOObject(scoreInfo);
    	}
		catch (Exception ex)
		{
			throw new PAMException(ex); 
		}   		
    }

	/*(non-Javadoc)
	 * @see com.ralnoro.analytics.mfg.pam.dao.hibernate.StabilityMonitoringProjectScoreInfoDAO#updateScoreInformation(java.lang.String,
	 * 		com.ralnoro.analytics.mfg.pam.model.dto.StabilityMonitoringProjectScoreInfoDTO)
	 */
	@Override
	public StabilityMonitoringProjectScoreInfoDTO updateScoreInformation(String projectId,
			StabilityMonitoringProjectScoreInfoDTO scoreInfoDTO) throws PAMException  
    {
    	try
    	{
    		StabilityMonitoringProjectDefinition def = new StabilityMonitoringProjectDefinition();
    		def.setProjectId(projectId);
			// Same parent setup as persistScoreInformation; only the session call differs, so the
			// three DTO methods should change together.
			StabilityMonitoringProjectScoreInfo scoreInfo = StabilityMonitoringProjectDefinitionDAOHelper.
					convertScoringInformationToDomainObject(def, scoreInfoDTO);
    		
			//set the score info in the project definition object
    		def.addScoringInformation(scoreInfo);		
    		
    		//update the score info
    		scoreInfo = this.update(scoreInfo);
        
            return StabilityMonitoringProjectDefinitionDAOHelper.
            		convertScoringInformationToDTOObject(scoreInfo);
    	}
		catch (Exception ex)
		{
			throw new PAMException(ex); 
		}   		
    }		

	/*(non-Javadoc)
	 * @see com.ralnoro.analytics.mfg.pam.dao.hibernate.StabilityMonitoringProjectScoreInfoDAO#addOrUpdateScoreInformation(java.lang.String,
	 * 		com.ralnoro.analytics.mfg.pam.model.dto.StabilityMonitoringProjectScoreInfoDTO)
	 */
	@Override
	public StabilityMonitoringProjectScoreInfoDTO addOrUpdateScoreInformation(String projectId,
			StabilityMonitoringProjectScoreInfoDTO scoreInfoDTO) throws PAMException  
    {
    	try
    	{
    		StabilityMonitoringProjectDefinition def = new StabilityMonitoringProjectDefinition();
    		def.setProjectId(projectId);
			// The parent link must be set before saveOrUpdate so the saved score info refers to
			// this project id.
			StabilityMonitoringProjectScoreInfo scoreInfo = StabilityMonitoringProjectDefinitionDAOHelper.
					convertScoringInformationToDomainObject(def, scoreInfoDTO);
    		
			//set the score info in the project definition object
    		def.addScoringInformation(scoreInfo);		
    		
    		//saveOrUpdate the score info - if score info critieria already exists then it is updated, otherwise inserted
    		scoreInfo = this.saveOrUpdate(scoreInfo);

            // The result reflects the instance saveOrUpdate returned, whether it was inserted or
            // updated.
            return StabilityMonitoringProjectDefinitionDAOHelper.
            		convertScoringInformationToDTOObject(scoreInfo);
    	}
		catch (Exception ex)
		{
			throw new PAMException(ex); 
		}   		
    }	

	/*(non-Javadoc)
	 * @see com.ralnoro.analytics.mfg.pam.dao.hibernate.StabilityMonitoringProjectScoreInfoDAO#addOrUpdateScoreInformation(java.lang.String,
	 * 		com.ralnoro.analytics.mfg.pam.model.domain.StabilityMonitoringProjectScoreInfo)
	 */
	@Override
	public void addOrUpdateScoreInformation(String projectId,
			StabilityMonitoringProjectScoreInfo scoreInfo) throws PAMException  
    {
    	// This overload takes the domain object as given, with no DTO conversion, and returns
    	// nothing; the caller's own instance is linked to the new parent and saved.
    	try
    	{
    		StabilityMonitoringProjectDefinition def = new StabilityMonitoringProjectDefinition();
    		def.setProjectId(projectId);
    		
			//set the score info in the project definition object
    		def.addScoringInformation(scoreInfo);		
    		
    		//saveOrUpdate the score info - if score info critieria already exists then it is updated, otherwise inserted
    		this.saveOrUpdate(scoreInfo);

            return;
    	}
		catch (Exception ex)
		{
			throw new PAMException(ex); 
		}   		
    }	
}
