package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.framework.commons.holders.LocaleHolder;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;

/**
 * A VO containing information about a process node.
 * A process node runs code text, a stored process or a custom process.
 */
public class MAProcessNodeDataVO extends NodeDataVO
{
    /**
     * The type of the process.
     */
    public String type;
    
    /**
     * The subject of the input data.
     */
    public String inputSubjectID;

    /**
     * The code text to execute during the run.
     */
    public String codeText;
    
    /**
     * A detail object describing the stored process of this node.
     */
    public StoredProcDetailVO storedProcDetail;
  
    /**
     * If set to <code>true</code>, then this node is a custom node.
     * If set to <code>false</code>, then this is a normal process node.
     */
    public boolean customNode;
    
    /**
     * The line items of the output cells of this node.
     */
    public List<MAProcessNodeLineItemVO> outputCellLineItems;

    public List<MAProcessNodeInputNodeLineItemVO> inputNodeLineItems;
    
    /**
     * Whether the output cells of this node are available for linking.
     */
    public boolean outputCellsAvailableForLinking;

    /**
     * The most recent SAS log of this node.
     */
    public String lastSasLog;

    /**
     * Status of the most recent SAS log.
     */    
    public int sasLogStatus;

    /**
     * When the most recent SAS log was produced.
     */
    public Date lastSasLogProducedTimestamp;

    public String owningCampaignName;
    
    
    /**
     * Verifies that the state of the MAProcessNodeDataVO is valid.
     * In addition to the common checks, the codes of all output cell line items are checked.
     * 
     * @throws CIException If the node has an issue with one or more of its members.
     */
    @Override
    public void validateNodeDataVO( FlowInterface flowApi ) throws CIException, RemoteException, ApplicationException
    {
        ResourceHelper _resource = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", LocaleHolder.getLocale());
        // The list returned by the common checks is added to below, so it must accept additions.
        List<Object> errors = validateNodeDataVOImpl(flowApi);

        /*
         * Check for any output cell codes that are not valid.
         * 
         * @see NodeDataVO#isCodeValid(String)
         */
        if ( null != outputCellLineItems )
        {
            for ( MAProcessNodeLineItemVO oci : outputCellLineItems )
            {
                if ( !NodeDataVO.isCodeValid( oci.cellCode ) )
                {
                    // Order must match the placeholders of the format resource: code first, then
                    // name.
                    Object[] resourceParams = { oci.cellCode, oci.cellName };
                    String msg = _resource.getResource("validation.invalidNodeCode.fmt.txt", resourceParams);                    
                    errors.add(msg);
                }
            }
        }
        
        
        // Every problem is collected first, so one exception reports all of them; nothing is
        // thrown when the list is empty.
        if ( errors.size()>0 )
        {
            // errors found - throw them all together
            throw new CIException( _resource.getResource("validation.error.txt"), errors, null);
        }
        
    }    

    
}
