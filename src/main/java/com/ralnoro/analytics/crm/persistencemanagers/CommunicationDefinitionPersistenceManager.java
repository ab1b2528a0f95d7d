package com.ralnoro.analytics.crm.persistencemanagers;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistence.metadata.MAOMRQueries;
import com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface;

import java.util.List;

public class CommunicationDefinitionPersistenceManager extends DefinitionPersistenceManager
{

	public CommunicationDefinitionPersistenceManager(PersistenceSessionDO persistenceSessionDO) throws ApplicationException
	{
		super(persistenceSessionDO);
	}

	@Override
	protected String getPublicType()
	{
		return "CICommunicationDefinition";
	}

	@Override
	protected long getCiObjectType() 
	{
		return 170004L;
	}

	

	@Override
	protected String getPreviousVersionFolderNameFromObject(BaseDO baseDO)
	{
		return "System\\Applications\\SAS Customer Intelligence\\Configuration\\Communication Definitions";
	}

	@Override
	protected MASmartObjectIOInterface getMIFromGUID(String inGuid) throws ApplicationException {
		// Searches where the superclass searches first, then falls back to the foundation
		// repository. Null is returned only when neither finds the GUID.
		MASmartObjectIOInterface ret = super.getMIFromGUID(inGuid);
		if(ret == null)
		{
			//Not found: call again with the foundation repository
			ret = MAOMRQueries.getMIFromGUID(inGuid, getMetadataObjectType(), getFullObjectOMRTemplate(), getFoundationRepository());
		}
		return ret;
	}

	/**
     * If neither of the optional arguments are non-null then the entire list of 
     * communication definitions will be returned.
     * 
     * @param channel the Channel this communication is associated with. null
     *          or empty indicates no filter is applied to channel.
     * @param subjectId the Subject this communication is associated with. null
     *          or empty indicates no filter is applied to subject.
     */
	public List getFilteredConciseInfoList(String channel, String subjectId) throws ApplicationException 
	{
        List retList = getConciseInfoList();
        
        // Only, go change the list if one of the optional arguments are non-null
        if ((null != subjectId && !subjectId.equals("")) || (null != channel && !channel.equals("")))
        {
            // Iterating backwards keeps the unvisited indexes valid after remove(i).
            for (int i = retList.size() - 1; i >= 0; i--)
            {
                // Every element is assumed to be a CommunicationDefinitionConciseInfoDO. Any other
                // type throws ClassCastException.
                CommunicationDefinitionConciseInfoDO cdcdo = (CommunicationDefinitionConciseInfoDO) retList.get(i);
            
                // Depending upon the input parameters, strip the list down even 
                // more to return exactly what is wanted.
                // A subject id of "sAsSubjectNotDefined" applies no subject filter.
                // Verify: subject ids match (if supplied)
                if (null != subjectId && !subjectId.equals("") && !subjectId.equals("sAsSubjectNotDefined"))
                {
                    String cdcdoSubjectId = cdcdo.getSubjectId();
                    // A definition with a null subject ID is kept under any subject filter.
                    if (null != cdcdoSubjectId && !cdcdoSubjectId.equals(subjectId))
                    {
                        retList.remove(i);
                        continue;
                    }
                }
            
                // Verify: channel ids match (if supplied)
                if (null != channel && !channel.equals(""))
                {
                    String cdcdoNodeDefId = cdcdo.getNodeDefId();
                    // Likewise, a null node definition ID passes the channel filter. The channel
                    // argument is compared with getNodeDefId.
                    if (null != cdcdoNodeDefId && !cdcdoNodeDefId.equals(channel))
                    {
                        retList.remove(i);
                        continue;
                    }
                }
            }
        }
        
        return retList;	
	}
	
	/**
	 * @return true
	 */
	@Override
	protected boolean isSharableDefinition() throws ApplicationException
	{
	    return true;
	}
}
