package com.ralnoro.analytics.crm.custdata.datapattern.metadata;

import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternVar;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.iquery.metadata.business.InformationMap;

import java.util.List;

/**
 * Describes one information map for metadata generation: its subjects, variables, query settings
 * and limits.
 */
public interface GenerationInformationMap{

    public String getMAMetaLibname();

    public List<SubjectDO> getSubjects();
    
    /**
     * @return The subject to use during metadata generation when no subject is given.
     */
    public SubjectDO getDefaultSubject();

    public List<DataPatternVar> getVarList();

    public InformationMap getInformationMap();

    public String getInformationMapUrl();
    
    /**
     * @return <code>true</code> if the FULL query for procSummary should be used in the procSummary STP, 
     * <code>false</code> if the query should retrieve only the necessary data.
     */
    public boolean isFullQueryProcSummary();
    
    /**
     * When true, generators append "2" to each metadata table name they build. For example, prefix
     * "CUST_" with suffix "META" gives "CUST_META2".
     */
    public boolean isCreateMetadataTable2();
    
    /**
     * The maximum number of variables that can be processed in a single procSummary call at once.
     */
    public int getMaxProcSummary();
    
    public int getMaximumConcurrentMetagenProcesses();
    
    /**
     * This returns all the items that match the requested type, taking a filter in to
     * consideration.
     * @throws ApplicationException
     */
    public List<DataPatternVar> getFilteredItems(SID sourceSID) throws ApplicationException;
    
    /**
     * This returns all the output variables.
     * @throws ApplicationException
     */
    public List<DataPatternVar> getOutputVariableList(String sourceSID) throws ApplicationException;
}
