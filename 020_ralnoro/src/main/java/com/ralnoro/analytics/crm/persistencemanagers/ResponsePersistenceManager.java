package com.ralnoro.analytics.crm.persistencemanagers;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistence.metadata.MAOMRQueries;
import com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Persistence for response definitions, which are read from and stored in the foundation
 * repository rather than the business context data repository.
 */
public class ResponsePersistenceManager extends DefinitionPersistenceManager {


    /**
     * Creates a persistence manager for persisting responses.
     */
    public ResponsePersistenceManager(PersistenceSessionDO ps) throws ApplicationException {
        super(ps);
    }

    /**
     * Return the OMR public type used for Responses
     * @return CIResponseDefinition
     */
    @Override
    protected String getPublicType() {
        return "CIResponseDefinition";
    }

    /**
     * {@inheritDoc}
     * Return the CIObjectType for Responses
     * @return 170002
     */
    @Override
    protected long getCiObjectType() {
        return 170002L;
    }

    /**
     * Returns the old folder
     * @return folder in String format
     */
    @Override
    protected String getPreviousVersionFolderNameFromObject(BaseDO notUsed) {
        // The argument is ignored, so callers may pass null, as getConciseInfoList(true) does.
        return("System\\Applications\\SAS Customer Intelligence\\Configuration\\Response Definitions");      
    }

    /**
     * {@inheritDoc}
     * @return OMR_Template_Concise
     */

    @Override
    protected String getConciseFilterOMRTemplate() {
        return "<Templates><Group><Notes/><Trees/><Extensions/></Group></Templates>";
    }

    /**
     * {@inheritDoc}
     * @return foundation repository
     */ 
    @Override
    protected RepositoryInterface getRepository() throws ApplicationException {
        return getFoundationRepository();
    }

    /**
     * {@inheritDoc}
     * @return concise info list, from the old folder if requested
     */
    @Override
    public List getConciseInfoList(boolean useOldFolder) throws ApplicationException {
        // false delegates to the default Products tree lookup; true searches the older
        // configuration folder and passes false as the final flag, where the default lookup passes
        // true.
        if (!useOldFolder)
            return getConciseInfoList();
        String folderName = getPreviousVersionFolderNameFromObject(null);
        return MAOMRQueries.getConciseInfoList(getFoundationRepository(), getMetadataObjectType(), getPublicType(),getConciseFilterOMRTemplate() , folderName, false);
    }


    /**
     * Overrides the default to look in the Products\SAS Customer Intelligence folder tree to retrieve all responses.
     * @throws ApplicationException
     */
    @Override
    public List getConciseInfoList()  throws ApplicationException{

        return MAOMRQueries.getConciseInfoList(getFoundationRepository(), getMetadataObjectType(), getPublicType(),getConciseFilterOMRTemplate() , "Products\\SAS Customer Intelligence", true);
    }



    /**
     * Same repository, folder and final flag as getConciseInfoList(), using the query variant that
     * also sets a read-only flag on each entry.
     */
    public List getConciseInfoListWithReadOnlyFlag() throws ApplicationException{

        return MAOMRQueries.getConciseInfoListWithReadOnlyFlag(getFoundationRepository(), getMetadataObjectType(), getPublicType(),getConciseFilterOMRTemplate() , "Products\\SAS Customer Intelligence",true);
    }

    /**
     * Overrides the default MAPersistenceManager method.  This method looks in both foundation repository and BC data repositories.
     * @param id id of object to load
     * @return MASmartObjectIOInterface that has the smartobjectDO
     * @throws ApplicationException
     */

    @Override
    protected MASmartObjectIOInterface getMIFromGUID(String id) throws ApplicationException {
        // A hit from the superclass lookup takes precedence; the foundation repository is searched
        // only when that lookup returns null.
        MASmartObjectIOInterface obj = super.getMIFromGUID(id);

        if(obj == null) {
            obj = MAOMRQueries.getMIFromGUID(id, getMetadataObjectType(), getFullObjectOMRTemplate(), getFoundationRepository());
        }
        return obj;
    }
    /**
     * Updates the reply and communication references of a response.
     *
     * @param responseID id of the response
     * @param commAndReplyRefsToSave references to keep on the response
     * @throws ApplicationException
     */
    public void updateCommAndReplyForResponse(String responseID, List<String> commAndReplyRefsToSave ) throws ApplicationException, ServiceException {
        MASmartObjectIOInterface omrMIForResponse;

        // This template duplicates getConciseFilterOMRTemplate(), so the two have to be changed
        // together.
        omrMIForResponse = MAOMRQueries.getMIFromGUID(responseID, "Group", "<Templates><Group><Notes/><Trees/><Extensions/></Group></Templates>", getRepository());

        // The ReplyComm_Resp_ prefix has to match the one used in deleteObject so both calls act
        // on the same set of references.
        MAOMRQueries.updateReferencedObjectsListInOMRCrossRepo(commAndReplyRefsToSave, omrMIForResponse,"ReplyComm_Resp_");


    }


    /**
     * References are emptied before the object is deleted. If clearing them fails, the delete is
     * never attempted.
     */
    @Override
    public void deleteObject(String responseGUID) throws ApplicationException{


        try {
            MASmartObjectIOInterface omrResponseMI;
            String T =  "<Templates><Group><Notes/><Trees/><Extensions/></Group></Templates>";
            omrResponseMI = MAOMRQueries.getMIFromGUID(responseGUID , /*OMRClass*/"Group" ,  /*Template*/ T , /*ObjectRepository*/getRepository());          
            // clear the reply and communication references before deleting
            MAOMRQueries.updateReferencedObjectsListInOMR(new ArrayList<String>(), omrResponseMI,"ReplyComm_Resp_");
            super.deleteObject(responseGUID);
        } catch (Exception re) {
            // ApplicationExceptions pass through unchanged; every other exception, runtime ones
            // included, is wrapped once.
            if(re instanceof ApplicationException)
                throw (ApplicationException) re;
            else
                throw new ApplicationException(re);
        } 
    }


}
