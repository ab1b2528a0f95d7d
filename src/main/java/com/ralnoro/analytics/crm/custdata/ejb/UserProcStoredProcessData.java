package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.flow.MACodeNode;
import com.ralnoro.analytics.crm.flow.MANode;
import com.ralnoro.analytics.crm.flow.client.CellLineItem;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;
import com.ralnoro.analytics.crm.platformservices.storedprocess.ProcessRunnerException;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.client.PromptHelper;
import com.ralnoro.ci.services.common.util.CollectionUtil;
import com.ralnoro.ci.services.common.util.StringUtil;
import com.ralnoro.prompts.PromptValuesInterface;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class behaves differently from other StoredProcessData objects because
 * the particular code sent to the stored process is user-supplied, instead of
 * being predefined.  Also, this stored process does not input XML metadata.
 * Instead, the input table and output tables are defined.
 * 
 */
public class UserProcStoredProcessData
    extends CodeStoredProcessData
{
    /**
     * Holds the unique serial version id, which is known by Java.
     */
    private static final long serialVersionUID = 2L;

    /**
     * Creates a new UserProcStoredProcessData object.
     * @param sid The SID object pertaining to the user.
     */
    public UserProcStoredProcessData (SID sid, @NonNull MACodeNode codeNode)
    {
        super(sid, codeNode);
    }
    
    /**
     * Creates a new UserProcStoredProcessData object.
     * @param sid The SID object pertaining to the user.
     */
    public UserProcStoredProcessData (SID sid, String procName, @NonNull MACodeNode codeNode)
    {
        super(sid, procName, codeNode);
    }
    
    /**
     * Returns the input table of this stored process.
     */
    public String getMember ()
    {
        // The input table doubles as the member for this process.
        return getInputTable();
    }
    
    /**
     * Null means getArgsMap adds no OutTable arguments.
     */
    private List<MemberTableDO> _outputCellsTableList;
    /**
     * Set output tables.
     */
    public void setOutputCellsTableList(List<MemberTableDO> cellsTableList)
    {
    	// Keeps the list passed in, so later changes to that list show up in getArgsMap.
    	_outputCellsTableList = cellsTableList;
    	 
    	
    }
    /**
     * Returns a result parsing instance to be used with a MAQuery object.
     */
    public MAResultData getResultInstance ()
    {
        // Error suppression and the status check are set only when the result is first created.
        // The output-table check at the next step is refreshed on every call, so a later change to
        // that flag still takes effect.
        if (this._resultData == null) {
            MAUserProcResultData result = new MAUserProcResultData(this._sid, getName());
            result.setSuppressErrors(true);
            this._resultData = result;
            this._resultData.setStatusCheckRequired(true);
        }
        ((MAUserProcResultData)this._resultData).setCheckOutputTableExists(isCheckOutputTableExists());
        return _resultData;
    }
    
    /**
     * Populates the map of parameters to be passed to the user job program,
     * including the names of the output tables.
     */
    public Map getArgsMap() throws CodingException 
    {
        Map args = super.getArgsMap();
        List<String> outputTableNames = null;
      
        int counter = 0;
        
        if (_outputCellsTableList != null)
        {
        	
            Iterator<MemberTableDO> i = _outputCellsTableList.iterator();
            outputTableNames = new ArrayList ();
            		
            while(i.hasNext()) 
            {
                MemberTableDO memberTableDO = i.next();
                if (memberTableDO != null)
                {
                			outputTableNames.add(memberTableDO.getTableName());
                			// Pre-increment numbers the entries from OutTable1. Null entries are
                			// skipped and do not use up a number.
                			args.put("OutTable" + ++counter, memberTableDO.getTableName());
                			
             }
            }
           
           // OutTable0 counts the non-null entries. For three entries with one null, it gives
           // OutTable1, OutTable2 and OutTable0 = "2". An empty list adds neither
           // OutTable0 nor OutTable.
           if (_outputCellsTableList.size() > 0 )
           {
            args.put("OutTable" + "0" , "" + outputTableNames.size() );
            args.put("OutTable", "" + getParameterString(outputTableNames) );
           }
           
        }

        getLog().debug("Arguments passed from UserProcStoredProcessData are :: " + args);
        return args;
    }

    /**
     * Returns the list of keywords for the user job program node so that
     * incoming and outgoing cells for the node can be filtered by the Flow API.
     */
    public List getFilterKeywords()
    {
        List rv = new ArrayList(1);
        rv.add("MAUser");
        return rv;
    }
    
    /**
     * Populates the input and output cells and the associated table names from the 
     * metadata for the node.
     */
    @Override
	protected void fetchNeighborData() throws ApplicationException
	{
				// Inputs always come from the input node IDs. A null ID list means no inputs, and
				// IDs that yield no node data are skipped.
				for ( String id : MAUtil.nonNullList(codeNode.getInputNodeIDList() ) )
		        {
		             CodeStoredProcessData.NodeData nd = createNodeData(id, true);
		             if (null == nd)
		            	    continue;
		             addInputNodeData(nd);
		        }   
				
				//If outputs are generated, we need the table names and the lineItem combination, rather than output node IDs
				if(this.isGeneratedCells()){
					
					// Generated cells are described by line items, so each output carries its own
					// member table name instead of relying on the node ID alone.
					List<? extends CellLineItem> items = CollectionUtil.nonNullList(codeNode.getTableProvidingLineItems());
			        for ( CellLineItem c : items )
					{
			        	CodeStoredProcessData.NodeData nd = createOutputNodeData(c);
				        if (null != nd)
				            addOutputNodeData(nd);
					}   
				}
				else{
				for ( String id : MAUtil.nonNullList(codeNode.getOutputNodeIDList() ) )
				{
					CodeStoredProcessData.NodeData nd = createNodeData(id, false);
					if (null == nd)
						continue;
					addOutputNodeData(nd);
				}
			}
	}
    
    protected CodeStoredProcessData.NodeData createOutputNodeData(CellLineItem lineItem) throws ApplicationException
    {
        // Returns null for a missing line item, an unknown target node, or the root node, and
        // fetchNeighborData then skips it.
        if (null == lineItem)
            return null;

        MANode node = codeNode.getMAFlow().getMANodeReference(lineItem.getTargetNodeID());
        if (null == node || node.isRootNode())
            return null;

        String tableName = StringUtil.nullToEmpty(lineItem.getMemberTableDO());
        return new CodeStoredProcessData.NodeData(node.getNodeName(), node.getNodeDescription(), node
            .getNodeCode(), lineItem.getTargetNodeID(), node.getSubjectID(), tableName);
    }
    
    
   
    private PromptValuesInterface _promptValues = null;
    /**
     * False by default, so outputs come from output node IDs unless this is set.
     */
    private boolean _generatedCells = false;
	/**
     * Sets the promptValues object
     * @param pvi the new prompt values object
     */
    public void setPromptValues(PromptValuesInterface pvi)
    {
        _promptValues = PromptHelper.clonePromptValues(pvi);
    }

	@Override
	public PromptValuesInterface getPromptValues() throws ProcessRunnerException
	{
		return _promptValues;
	}

	public boolean isGeneratedCells()
	{
		return _generatedCells;
	}

	public void setGeneratedCells(boolean b) 
	{
		_generatedCells = b;
	}
}
