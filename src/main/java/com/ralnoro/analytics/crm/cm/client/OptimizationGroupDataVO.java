package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseVO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoBriefVO;
import com.ralnoro.analytics.crm.ma.client.ColumnConciseVO;
import com.ralnoro.analytics.crm.ma.client.TableConciseVO;

import java.util.Date;
import java.util.List;

/**
 * VO for holding information about generated optimization data.
 * 
 */
public class OptimizationGroupDataVO extends BaseVO
{
    // Serialization identifier
    private static final long serialVersionUID = 1L;

    // Empty constructor
    public OptimizationGroupDataVO()
    {
        // Every field is public and left at its Java default: booleans false, day counts 0, dates,
        // lists and selections null. Readers must handle null lists and null selections.
        super();
    }

    // Optimization method
    public String optimizationMethod;

    // Check to see if optimization data exists
    public boolean optimizationDataExists;

    // Date the data was last generated
    public Date lastGeneratedDate;

    // Date of the last optimization
    public Date lastOptimizationDate;

    // Next scheduled date to optimize
    public Date nextOptimizationDate;

    // The configuration of horizon(include)
    public boolean includeHorizon;

    // The configuration of horizon(number days)
    public int horizonNumDays;

    // The configuration of contact history(include)
    public boolean includeContactHistory;

    // The configuration of contact history(number days)
    public int contactHistoryNumDays;

    // Available customer attributes
    public List<VarInfoBriefVO> availableCustomerAttributes;

    // Selected customer attributes
    public List<VarInfoBriefVO> selectedCustomerAttributes;

    // Is this campaign group supporting agents ( Call Planner only )
    public boolean agentsSupported;

    // Is this campaign group including an agent table ( Call Planner only )
    public boolean includeAgentTable;

    // List of available agent tables ( Call Planner only )
    public List<AgentTableVO> availableAgentTables;

    // Selected Agent Table
    public AgentTableVO selectedAgentTable;

    // What is the selected agent ID column
    public ColumnConciseVO selectedAgentIDColumn;

    // List of data generation history
    public List<OptimizationDataHistoryVO> generationHistory;

    // List of tables with optimization data
    public List<TableConciseVO> optimizationTables;

    // Generation type, either Full or Differential
    public String generationType;

    // Is Campaign / Group schedule sent to scheduled data sources scenario files
    public boolean isCampaignGroupScheduleSent;
    // Whether the business context turns off refreshing the optimization data by default
    public boolean suppressMomaRefreshDefault;
}
