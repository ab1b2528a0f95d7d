package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.export.client.ExportDO;
import com.ralnoro.analytics.crm.export.client.SeedsDO;

import java.util.List;

public class ExportNodeDataDO extends BaseExportNodeDataDO implements CommExportRequiredMethods
{
	private static final long serialVersionUID = 2L;
	private List<ExportDO> _exportDefinitions = null;
	private List<InputNodeDescriptorDO> _refinementNodeList = null; //configuration panel to refine cusors.
	private SeedsDO _seeds = null;

	/**
	 * Constructor.
	 */
	public ExportNodeDataDO()
	{

	}

	
    public ExportNodeDataDO(String nodeId)
    {
        super(nodeId);
    }

    public ExportNodeDataDO(String nodeId, String nodeName)
    {
        this(nodeId);
        setNodeName(nodeName);
    }

    /**
	 * Get the list of export definitions.
	 * @return The list of export definitions.
	 */
	public List<ExportDO> getExportDefinitions()
	{
		return this._exportDefinitions;
	}

	/**
	 * Aliases of getExportDefinitions and setExportDefinitions that read and write the same field.
	 */
	public List<ExportDO>getExportDOList()
	{
		return this._exportDefinitions;
	}

	/**
	 * Set the list of export definitions. This replaces the existing list.
	 * @param defs List of ExportDO objects.
	 */
	public void setExportDefinitions(List<ExportDO> defs)
	{
		this._exportDefinitions = defs;
	}

	public void setExportDOList(List<ExportDO>exportDOList)
	{
		this._exportDefinitions = exportDOList;
	}

	public SeedsDO getSeeds()
	{
		return this._seeds;
	}

	public void setSeeds(SeedsDO seeds)
	{
		this._seeds = seeds;
	}

	/**
	 * A null argument is unlike. Any argument that is not an ExportNodeDataDO throws
	 * ClassCastException at the cast.
	 */
	@Override
	public boolean isLikeOldNodeDataDO(NodeDataDO refreshNodeDataDO)
	{
		if (refreshNodeDataDO == null)
		{
			return false;
		}

		ExportNodeDataDO refXnddo = (ExportNodeDataDO)refreshNodeDataDO;

		// Two null lists are alike and one null list is unlike. Otherwise List.equals decides by
		// order and element equality. Seeds and refinement nodes are not compared.
		if(refXnddo.getExportDOList() == null)
		{
			if(this.getExportDOList() != null)
			{
				return false;
			}
			else
			{
				return true;
			}
		}
		else if(this.getExportDOList() == null)
		{
			return false;
		}

		if (!refXnddo.getExportDOList().equals(this.getExportDOList()))
		{
			return false;
		}

		return true;
	}

	/**
	 * @return Returns the refinementNodeList.
	 */
	@Override
	public List<InputNodeDescriptorDO> getRefinementNodeList()
	{
		return _refinementNodeList;
	}

	/**
	 * @param refinementNodeList The refinementNodeList to set.
	 */
	public void setRefinementNodeList(List<InputNodeDescriptorDO> refinementNodeList)
	{
		_refinementNodeList = refinementNodeList;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Only the refinement list is deep-copied. The export definitions list and seeds stay
		// shared with the original.
		ExportNodeDataDO obj = (ExportNodeDataDO) super.clone();
		if(this._refinementNodeList != null)
		{
			List refinementNodeList = BaseDO.deepCopy(this._refinementNodeList);
			obj.setRefinementNodeList(refinementNodeList);
		}
		return obj;
	}

	/**
	 * Return VarRefDO's associated with this Export Node.
	 * @return null or a list of VarRefDO's.
	 */
	@Override
	public List<VarRefDO> getReferencedVarRefDO() throws ApplicationException {
		// Returns null, not an empty list, when there are no export definitions.
		List<ExportDO> defs = getExportDOList();
		if(null != defs) {
			return CommunicationDO.getExportReferencedVarInfoIDs(defs);
		}
		return null;
	}

	/**
	 * Returns true when any of the refinement nodes has refine output selections.
	 */
	public boolean isHasRefineOutputSelections()
	{
	 	if (getRefinementNodeList() != null)
        {
	        for (InputNodeDescriptorDO inputNodeDescriptor : getRefinementNodeList())
	        {
	        	// One refinement node with selections is enough. A null list gives false.
	        	if (inputNodeDescriptor.isHasRefineOutputSelections())
	        	return true;
	        }
        }
		return false;
	}

	/**
	 * The flag is used to indicate whether export nodes have export definition or not.
	 * 
	 * @return true, when the export node has export definition and false when it doesn't have definition.
	 */
	public boolean isHasExportDefinition()
	{
		// A null or empty list gives false. Otherwise at least one ExportDO must report its own
		// definition.
		if (getExportDOList() == null || getExportDOList().size() == 0)
		{
			return false;
		}
		
		for (ExportDO exportDO : getExportDOList())
		{
			if (exportDO.isHasExportDefinition())
			{
				return true;
			}
		}		
		
		return false;
	}

    private boolean _channelCodesUpdated;

    public boolean isChannelCodesUpdated() {
        return _channelCodesUpdated;
    }

    public void setChannelCodesUpdated(boolean channelCodesUpdated) {
        _channelCodesUpdated = channelCodesUpdated;
    }
}
