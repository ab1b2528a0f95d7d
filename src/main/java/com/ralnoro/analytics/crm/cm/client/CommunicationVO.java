package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.ma.client.TableConciseVO;
import com.ralnoro.analytics.crm.client.BaseVO;
import com.ralnoro.analytics.crm.export.client.ExportVO;
import com.ralnoro.analytics.crm.export.client.SeedsVO;
import com.ralnoro.analytics.crm.flow.client.NodeDataVO;

import java.util.List;

/**
 * Contains information returned from the server to the client for a Treatment.
 */
public class CommunicationVO
    extends NodeDataVO
{
    /**
     * Raw list: the element type is not fixed here, so readers must cast each entry.
     */
    public String definitionId;

    // the following reflects if the code for this treatment can be edited 
    public boolean codeEditable;

    public String definitionName;
    public String definitionFolderPathName;
    public String channelName;
    public boolean updateContactHistory;
    public boolean contactHistoryEnabled;
    /**
     * The offer count bounds and budget bounds are plain values; nothing in this class ties a
     * minimum to its maximum.
     */
    public int minNumOffers;
    public int maxNumOffers;
    public double minBudget;
    public double maxBudget;

    public double unitCost;

    public List availableFields;

    public List<ExportVO> exportList;

    public boolean allowExportEdit;

    public List<ResponseListItemVO> responseList;

    public SeedsVO seedLists;

    public List<MarketingCellVO> marketingCells;
    
    public List<HoldOutControlGroupVO> holdOuts;
    
    public HoldOutConfigVO holdOutConfig; // for treatment

    // this flag indicates if the definition was updated (the header 
    // info or even whether or not there is a definition) since the last 
    // time the client has seen it
    public boolean definitionUpdated;

    // this holds the state of the prompt loader for communications
    public String promptLoaderId;

    public ThresholdVO threshold;

    public ChannelDefinitionVO channel;
    public List<TableConciseVO> exportPreviewTables;
    // Output names of the treatments' custom details, for all channels
    public List<BaseVO> availableTreatmentCustomDetailFields;
}
