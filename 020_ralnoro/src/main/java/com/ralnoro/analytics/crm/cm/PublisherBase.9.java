package com.ralnoro.analytics.crm.cm;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.PackageDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.AudienceDoSkHelper;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.TestSplitNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.TestSplitNodeLineItemDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBTestSplitNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBTestSplitNodeLineItemDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.schedule.client.OccurenceDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class PublisherBase
{
    
    /**
     * Constant false, so timestamps are reset only when a dummy occurrence is created.
     */
    private static final boolean RESET_PKG_TIMESTAMPS_FOR_DUMMY_OCCURRENCE = false;
    protected AudienceDoSkHelper _audienceDOSKHelper = new AudienceDoSkHelper();


	/**
	 * A null node is never a dummy cell; otherwise the node ID decides.
	 */
	private boolean isDummyCell(final NodeDataDO nodeDO) 
    {
        boolean isDummyCell = false; // unless proven otherwise
        if (nodeDO != null) {
            final String cellID = nodeDO.getNodeId();
            isDummyCell = isDummyCell(cellID);
        }
        return isDummyCell;
    }

    /**
     * A null node is never a dummy cell; otherwise the node ID decides.
     */
    private boolean isDummyCell(final MarketingCellNodeDataDO nodeDO) 
    {
        boolean isDummyCell = false; // unless proven otherwise
        if (nodeDO != null) {
            final String cellID = nodeDO.getNodeId();
            isDummyCell = isDummyCell(cellID);
        }
        return isDummyCell;
    }


    /**
     * Only a test split input node can mark a cell as remainder. Any other input node, or none,
     * gives false.
     */
    protected boolean isABSplitRemainder(FlowMethods flow, MarketingCellNodeDataDO cellNode) 
		throws ApplicationException 
	{

        boolean isRemainderRow = false; // unless proven otherwise
        
        if (flow != null && cellNode != null) 
		{
            final NodeDataDO inputNode = getInputNode(flow, cellNode);
            if (inputNode instanceof TestSplitNodeDataDO) {
                final TestSplitNodeDataDO testSplitNode = (TestSplitNodeDataDO) inputNode;
                isRemainderRow = isABSplitRemainder(flow, testSplitNode, cellNode);
            }
        }

        return isRemainderRow;

    }


    /**
     * The first line item whose cell ID equals the cell's node ID decides. Later items with the
     * same ID are ignored, and no match gives false.
     */
    protected boolean isABSplitRemainder(FlowMethods flow, TestSplitNodeDataDO testSplitNode, MarketingCellNodeDataDO cellNode) 
		throws ApplicationException
	{

        boolean isRemainderRow = false; // unless proven otherwise
        
        if (flow != null && testSplitNode != null && cellNode != null) 
		{
            final String cellId = cellNode.getNodeId();
            final List<TestSplitNodeLineItemDO> lineItems = testSplitNode.getLineItemList();
            if (lineItems != null && cellId != null) 
			{
                final Iterator<TestSplitNodeLineItemDO> it = lineItems.iterator();
                while (it.hasNext()) 
				{
                    final TestSplitNodeLineItemDO lineItem = it.next();
                    if (lineItem != null) 
					{
                        final String itemCellId = lineItem.getCellID();
                        if (cellId.equals(itemCellId)) 
						{
                            isRemainderRow = lineItem.getIsRemainderRow();
                            break;
                        }
                    }
                }
            }
        }

        return isRemainderRow;

    }



    /**
     * Follows the same matching rule as the outbound test split check, applied to inbound line
     * items.
     */
    protected boolean isIBABSplitRemainder(FlowMethods flow, IBTestSplitNodeDataDO testSplitNode, MarketingCellNodeDataDO cellNode) 
		throws ApplicationException
	{

        boolean isRemainderRow = false; // unless proven otherwise
        
        if (flow != null && testSplitNode != null && cellNode != null) 
		{
            final String cellId = cellNode.getNodeId();
            final List<IBTestSplitNodeLineItemDO> lineItems = testSplitNode.getLineItemList();
            if (lineItems != null && cellId != null) 
			{
                final Iterator<IBTestSplitNodeLineItemDO> it = lineItems.iterator();
                while (it.hasNext()) 
				{
                    final IBTestSplitNodeLineItemDO lineItem = it.next();
                    if (lineItem != null) 
					{
                        final String itemCellId = lineItem.getCellID();
                        if (cellId.equals(itemCellId)) 
						{
                            isRemainderRow = lineItem.getIsRemainderRow();
                            break;
                        }
                    }
                }
            }
        }

        return isRemainderRow;

    }


    /**
     * Static, so one map is shared by all instances. It is created on the first call to the
     * getter.
     */
    private static HashMap<String, Boolean> _publishedStatusKeys = null;
    private HashMap<String, Boolean> getPublishedStatusKeys() 
	{
        if (_publishedStatusKeys == null) {
            _publishedStatusKeys = new HashMap<String, Boolean>();
        }
        return _publishedStatusKeys;
    }


   /**
    * Makes sure the communication has an occurrence for this number, adding a dummy one if none
    * exists, then updates the package occurrence SKs of its audiences.
    */
   protected void checkAddDummyOccurence(CommunicationDO communicationDO, SID sid, Integer occurrenceNumberParam) 
		throws ApplicationException 
	{
        Integer occurrenceNumber = occurrenceNumberParam;
        boolean isAnyOccurExists = communicationDO.isAnyOccurrenceExists(occurrenceNumber);
        boolean resetPackageTimeStamps = RESET_PKG_TIMESTAMPS_FOR_DUMMY_OCCURRENCE;
        if (isAnyOccurExists == false) {
            final MAConfigBean maConfigBean = WebAppContext.getMAConfigBean();
            OccurenceDO occurren = CommunicationDOCoreHelper.createOccurenceDO(maConfigBean, sid, occurrenceNumber.intValue(), "_32");
            communicationDO.addDummyOccurence(occurren);
            // The requested number is replaced by the sequence number of the occurrence just
            // added, so package SKs point at the occurrence that now exists.
            occurrenceNumber = occurren.getSequenceNumber();
            // Package timestamps are reset only when a dummy occurrence had to be added. Otherwise
            // the constant applies, which is false.
            resetPackageTimeStamps = true;
        }
        // The SK update is skipped when the communication has no audience list or no occurrence
        // number.
        if (communicationDO.getAudienceList() != null && occurrenceNumber != null) {
            _audienceDOSKHelper.updatePackageOccurrenceSKs(sid, occurrenceNumber.intValue(), communicationDO.getAudienceList(), resetPackageTimeStamps);
        }
        
    }



    /**
     * If the campaign is not null, use its publish for execution property to initialize
     * the PackageDO publish for execution flag.
     */
    protected void setForcePackagePublishIfExecution(CampaignDO compaignDO) {
        // A null campaign leaves the flag as it was.
        if (compaignDO != null) {
            final boolean publishForExecution = compaignDO.isPublishForExecution();
            setForcePackagePublishIfExecution(publishForExecution);
        }
    }
    
    
    /**
     * Sets the force-publish-for-execution flag through a PackageDO.
     */
    protected void setForcePackagePublishIfExecution(boolean publishForExecution) {
        // The PackageDO is not kept; only the effect of the setter call matters.
        final PackageDO dummyPackageDO = new PackageDO();
        dummyPackageDO.setForcePublishForExecution(publishForExecution);
    }
    
    
    /**
     * Clears the force-publish-for-execution flag.
     */
    protected void clearForcePackagePublishIfExecution() {
        // The PackageDO is not kept; only the effect of the clear call matters.
        final PackageDO dummyPackageDO = new PackageDO();
        dummyPackageDO.clearForcePublishForExecution();
    }



    /**
     * Returns true if campaign is read only, else return false.
     */
    protected boolean isReadOnlyCampaign(CampaignDO campaignDO) {
        // A null campaign counts as not read-only.
        boolean isReadOnlyCamp = false;
        if (campaignDO != null) {
            if (campaignDO.isReadOnly()) {
                isReadOnlyCamp = true;
            }
        }
        return isReadOnlyCamp;
    }
	
	
    /**
     * @return sequence number of forced occurrence for the communication, else return -1
     */
    protected int getForcedOccurrenceNumber(ForcedOccurrenceInfo forcedOccurrenceInfo, CommunicationDO communicationDO, boolean prePublishForExecution) {
        // Stays -1 when no forced occurrence info is given.
        int sequenceNumber = -1;
    	if (forcedOccurrenceInfo != null) {
        	sequenceNumber = forcedOccurrenceInfo.getSequenceNumber();
        	// Only a pre-execution publish of the matching communication overrides the forced
        	// sequence number.
        	if (prePublishForExecution && forcedOccurrenceInfo.isCommunicationMatch(communicationDO)) {
        	    // For a pre-execution publish, use the communication's next usable occurrence.
        		sequenceNumber = communicationDO.getNextUsableOccurrenceNumber();
        	}
    	}
    	return sequenceNumber;
    }
	
    
    /**
     * Get the treatment DO version info from the universe
     */
    protected TreatmentDO getTreatmentFromUniverse(TreatmentDO treatmentDO) throws ApplicationException 
    {
		return null;
	}
	
	
	
    /**
     * Resets version info of the treatments in the list from the universe.
     */
    protected void setPublishVersionInfoFromUniverse(List<TreatmentDO> treatmentList) 
    {
        if (treatmentList != null) 
		{
            final Iterator<TreatmentDO> it = treatmentList.iterator();
            while (it.hasNext()) 
			{
                final TreatmentDO thisTreatment = it.next();
                if (thisTreatment != null) 
				{
                    // Entries flagged as not a treatment keep their version info untouched.
                    if (TreatmentDO.isNotTreatment(thisTreatment) == false) 
					{
                        // The current versions are read first so that, if the universe lookup
                        // throws, they are written back unchanged. After the warning the loop goes
                        // on to the next treatment.
                        long realVersionForPublish = thisTreatment.getRealVersionForPublish();
                        long realVersion = thisTreatment.getRealVersion();
                        try 
						{
                            TreatmentDO treatmentFromUniverse = getTreatmentFromUniverse(thisTreatment);
                            realVersionForPublish = treatmentFromUniverse.getRealVersionForPublish();
                            realVersion = treatmentFromUniverse.getRealVersion();
                        } catch (ApplicationException ae) {
                            getLog().warn("Failed to find this treatment in universe " + thisTreatment.getName(), ae);
                        }
                        thisTreatment.setRealVersionForPublish(realVersionForPublish);
                        thisTreatment.setRealVersion(realVersion);
                    }
                }
            }
        }
    }


}
