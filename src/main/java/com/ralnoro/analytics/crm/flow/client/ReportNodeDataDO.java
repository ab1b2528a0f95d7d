package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.custdata.client.TableDataDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 *
 * Holds information about what to display in a report node.<br>
 * <br>
 */
public class ReportNodeDataDO extends NodeDataDO
{

    private static final long serialVersionUID = 1L;

    private List _varInfoList;

    private List _varIDList;

    private TableDataDO _data;

    private String _reportLayoutXml;

    private int _upstreamNodeState = 2;

    private static List<String> fieldsToNotPersist = Arrays.asList("varInfoList", "data");

    @Override
    public List<String> getFieldsToNotPersist()
    {
        List<String> list = super.getFieldsToNotPersist();
        list.addAll(fieldsToNotPersist);
        return list;
    }

    /**
     * Creates a new object of this class.
     */
    public ReportNodeDataDO()
    {
    }

    /**
     * Creates a new object of this class with the specified ID.
     */
    public ReportNodeDataDO(String nodeId)
    {
        super(nodeId);
    }

    /**
     * Creates a new object of this class with the specified ID and name.
     */
    public ReportNodeDataDO(String nodeId, String nodeName)
    {
        this(nodeId);
        setNodeName(nodeName);
    }

    /**
     * Returns a List of selected VarInfoDO objects associated with the report variable selection.
     *
     * @return A List of selected VarInfoDO objects associated with the report variable selection.
     */
    public List getVarInfoList()
    {
        return _varInfoList;
    }

    /**
     * Sets a List of VarInfoDO objects associated with the report variable selection.
     *
     * @param list
     *            A List of VarInfoDO objects associated with the report variable selection.
     */
    public void setVarInfoList(List list)
    {
        _varInfoList = list;
    }

    /**
     * Returns a List of VarInfoDO IDs associated with this report variable selction.
     *
     * @return A List of VarInfoDO IDs associated with this report variable selction.
     */
    public List getVarIDList()
    {
        return _varIDList;
    }

    /**
     * Sets the list of VarInfoDO IDs associated with this report variable selction.
     *
     * @param list
     *            The list of VarInfoDO IDs associated with this report variable selction.
     */
    public void setVarIDList(List list)
    {
        _varIDList = list;
    }

    /**
     * Returns the TableDataDO containing the report data for this node.
     *
     * @return The TableDataDO containing the report data for this node.
     */
    public TableDataDO getData()
    {
        return _data;
    }

    /**
     * Sets the TableDataDO containing the report data for this node.
     *
     * @param data
     *            The TableDataDO containing the report data for this node.
     */
    public void setData(TableDataDO data)
    {
        _data = data;
    }

    /**
     * Returns the XML used to save the report layout.
     *
     * @return the current report layout XML or null if it has never been set.
     */
    public String getReportLayoutXml()
    {
        return _reportLayoutXml;
    }

    /**
     * Assigns the report layout XML for this node.
     *
     * @param xml
     *            the report layout XML to set.
     */
    public void setReportLayoutXml(String xml)
    {
        if (isValueChanged(xml, _reportLayoutXml))
        {
            _reportLayoutXml = xml;
        }
    }

    @Override
    public boolean isLikeOldNodeDataDO(NodeDataDO refreshNodeDataDO)
    {
        if (refreshNodeDataDO != null && refreshNodeDataDO instanceof ReportNodeDataDO)
        {
            ReportNodeDataDO rnddo = (ReportNodeDataDO) refreshNodeDataDO;

            if (rnddo.getVarIDList() != null && getVarIDList() != null)
            {
                return getVarIDList().equals(rnddo.getVarIDList());
            }
            else
            {
                return rnddo.getVarIDList() == null && getVarIDList() == null;
            }
        }
        return false;

    }

    /**
     * Returns the state of the upstream node associated with this report node.
     *
     */
    public int getUpstreamNodeState()
    {
        return _upstreamNodeState;
    }

    /**
     * Sets the state of the upstream node associated with this report node.
     *
     * @param upstreamNodeState
     *            the state of the upstream node associated with this report node.
     */
    public void setUpstreamNodeState(int upstreamNodeState)
    {
        if (isValueChanged(upstreamNodeState, _upstreamNodeState))
        {
            _upstreamNodeState = upstreamNodeState;
        }
    }

    @Override
    public List<VarRefDO> getReferencedVarRefDO() throws ApplicationException
    {
        List<VarRefDO> rv = super.getReferencedVarRefDO();
        if (null != getVarIDList())
        {
            if (null == rv)
            {
                rv = new ArrayList<VarRefDO>(getVarIDList().size());
            }

            if (null != getVarInfoList() && !getVarInfoList().isEmpty())
            {
                for (VarInfoDO var : (List<VarInfoDO>) getVarInfoList())
                {
                    rv.add(new VarRefDO(var));
                }
            }
            else
            {
                // No VarInfoDO objects available; build the references from the IDs alone.
                for (String s : (List<String>) getVarIDList())
                {
                    VarRefDO newRef = new VarRefDO();
                    newRef.setVarInfoId(s);
                    rv.add(newRef);
                }
            }
        }

        return rv;
    }

    public void updateDataForNodePaste(ReportNodeDataDO copiedNodeData)
    {

        this.setReportLayoutXml(copiedNodeData.getReportLayoutXml());
        this.setData(copiedNodeData.getData());
        this.setUpstreamNodeState(copiedNodeData.getUpstreamNodeState());

        this.setVarIDList(copiedNodeData.getVarIDList());
        this.setVarInfoList(copiedNodeData.getVarInfoList());

    }

}
