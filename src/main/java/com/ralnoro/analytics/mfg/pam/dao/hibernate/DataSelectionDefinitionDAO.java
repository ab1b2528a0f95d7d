/*
 * Hibernate DAO for DataSelectionDefinition, keyed by a string id, and the entry point to the
 * fact, dimension, content and linked-info DAOs of a definition. Beyond generic access, it finds
 * definitions by id lists, deleted flag, name and owner, and loads one definition with all its
 * associations. It also updates job status, last run date and filter dataset job metadata, keyed
 * by a job task id.
 */
package com.ralnoro.analytics.mfg.pam.dao.hibernate;

import com.ralnoro.analytics.mfg.pam.common.aspect.MonitorMethod;
import com.ralnoro.analytics.mfg.pam.model.domain.DataSelectionContent;
import com.ralnoro.analytics.mfg.pam.model.domain.DataSelectionDefinition;
import com.ralnoro.analytics.mfg.pam.model.domain.DataSelectionDefinitionDescriptor;
import com.ralnoro.analytics.mfg.pam.model.domain.DataSelectionDimension;
import com.ralnoro.analytics.mfg.pam.model.domain.DataSelectionFact;
import com.ralnoro.analytics.mfg.pam.model.domain.DataSelectionLinkedInfo;
import com.ralnoro.analytics.mfg.pam.model.dto.DataSelectionDefinitionUpdateInfo;

import java.util.Date;
import java.util.List;

public interface DataSelectionDefinitionDAO extends GenericHibernateDAO<DataSelectionDefinition, String> {

    /**
     * The four child DAO accessors are kept out of the monitor aspect.
     */
    @MonitorMethod(exclude = true)
    public DataSelectionFactDAO getDataSelectionFactDAO();

    @MonitorMethod(exclude = true)
    public DataSelectionDimensionDAO getDataSelectionDimensionDAO();

    @MonitorMethod(exclude = true)
    public DataSelectionContentDAO getDataSelectionContentDAO();

    @MonitorMethod(exclude = true)
    public DataSelectionLinkedInfoDAO getDataSelectionLinkedInfoDAO();

    /**
     * These child lookups take the whole definition, unlike the child DAOs' own finders, which
     * take a string id.
     */
    public List<DataSelectionFact> findDataSelectionFactListById(DataSelectionDefinition dsDef);

    public List<DataSelectionDimension> findDataSelectionDimensionListById(DataSelectionDefinition dsDef);

    public List<DataSelectionContent> findDataSelectionContentListById(DataSelectionDefinition dsDef);

    public List<DataSelectionLinkedInfo> findDataSelectionLinkedInfoListById(DataSelectionDefinition dsDef);

    public List<DataSelectionDefinition> findAllDataSelectionsWithIDs(List<String> listOfIDs);

    /**
     * The deleted flag is a char here but a boolean in
     * getBasicDataSelectionsListWithSpecifiedIDsAndDeletedFlag.
     */
    public List<DataSelectionDefinition> findAllDataSelectionsWithSpecifiedIDsAndDeletedFlag(List<String> listOfIDs, char deletedValue);

    public List<DataSelectionDefinition> findAllDeletedDataSelections();

    public List<DataSelectionDefinition> findAllNonDeletedDataSelections();

    public List<DataSelectionDefinition> findAllDataSelectionsByName(String nodeName);

    public List<DataSelectionDefinition> findAllDataSelectionsByNameAndOwner(String nodeName, String owner_);

    public List<DataSelectionDefinition> findAllDataSelectionsByOwnerAndLikeName(String owner, String likeName);

    public int deleteDataSelectionById(String selectionID);
    
    /**
     * Returns DataSelectionDefinitionDescriptor objects rather than full definitions.
     */
    public List<DataSelectionDefinitionDescriptor> getBasicDataSelectionsListWithSpecifiedIDsAndDeletedFlag(List<String> listOfIDs, boolean isDeleted);
    
    public DataSelectionDefinition findDataSelectionDefinitionByIdWithAllAssociations(String id);

    public void updateDataSelectionDefinition(DataSelectionDefinitionUpdateInfo updateInfo);

    /**
     * This method and the update and reset methods after it select rows by job task id rather than
     * by definition id, and each returns an int.
     */
    public int updateDataSelectionJobStatus(String jobTaskId, String jobStatus);
    
    public int updateDataSelectionLastRunDate(String jobTaskId, Date lastRunDate);
    
    public int resetFilterDatasetJobMetadata(String jobTaskId, String jobStatus);

    /**
     * Overload of resetFilterDatasetJobMetadata without a job status argument.
     */
    public int resetFilterDatasetJobMetadata(String jobTaskId);
    
    public String getDataSelecionDefinitionJobStatus (String jobTaskId);

}
