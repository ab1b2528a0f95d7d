/*
 * A project node for a data selection that records the data filter it uses, a status set from
 * outside, two refresh dates and an auto-update flag. Its status reads NOT_READY until both a
 * filter id and a status have been set.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.project.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterType;

import java.util.Date;

public class DataNode extends ProjectNode
{
    /**
     * From Serializable interface.
     */
    private static final long serialVersionUID = 16448L;

    private ID _dataFilterId;
    private DataFilterType _dataFilterType;
    private ProjectNodeStatus _status;
    private Date _warehouseRefreshDate;
    private Date _etlRefreshDate;
    /**
     * Auto update is off until setAutoUpdateEnabled(true) is called.
     */
    private boolean _isAutoUpdateEnabled = false;
    
		public DataNode(final ID nodeId, final ID projectId, final String name, final ID parentId) 
		{
			super(nodeId, projectId, name, parentId);
		}

		//@overrides
		public Object clone()
		{
			DataNode clone = (DataNode)super.clone();			
			return clone;
		}

		//@overrides
		public ProjectNodeStatus getStatus() 
		{
			// Either value missing gives NOT_READY; for example, a status of READY with no filter
			// id still reports NOT_READY.
			if (_dataFilterId == null || _status == null)
			{
				return ProjectNodeStatus.NOT_READY;
			}
			else
			{
				return _status;
			}
		}

		public void setStatus(ProjectNodeStatus status)
		{
			_status = status;
		}

		public ID getDataFilterId()
		{
			return _dataFilterId;
		}

		public void setDataFilterId(ID dataFilterId)
		{
			_dataFilterId = dataFilterId;
		}

		public DataFilterType getDataFilterType()
		{
			return _dataFilterType;
		}
		
		public void setDataFilterType(DataFilterType type)
		{
			_dataFilterType = type;
		}

		public ProjectNodeType getNodeType()
		{
			return ProjectNodeType.DATA_NODE;
		}
		
		public void setWarehouseRefreshDate(Date warehouseRefreshDate){
			_warehouseRefreshDate = warehouseRefreshDate;
		}
		
		public Date getWarehouseRefreshDate(){
			return _warehouseRefreshDate;
		}
		
		public void setETLRefreshDate(Date etlRefreshDate){
			_etlRefreshDate = etlRefreshDate;
		}
		
		public Date getETLRefreshDate(){
			return _etlRefreshDate;
		}
		
		public boolean getAutoUpdateEnabled()
		{
			return _isAutoUpdateEnabled;
		}
		
		public void setAutoUpdateEnabled(boolean enabled)
		{
			_isAutoUpdateEnabled = enabled;
		}

}
