/*
 * Holds a member table, the columns expected from it and a node name. The constructor sets all
 * three through the setters, which store references as given without checks.
 */
package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.flow.client.MemberTableDO;

import java.util.List;

public class InputTableDescriptor
{
    private MemberTableDO _memberTableDO;
    private List _expectedColumns;
    private String _nodeName;
    
    public InputTableDescriptor( MemberTableDO memberTableDO, List expectedColumns, String nodeName ) 
    {
        setMemberTableDO( memberTableDO );
        setExpectedColumns( expectedColumns );
        setNodeName(nodeName);
    }
    
    public List getExpectedColumns()
    {
        return _expectedColumns;
    }
    public void setExpectedColumns(List expectedColumns)
    {
        this._expectedColumns = expectedColumns;
    }
    public MemberTableDO getMemberTableDO()
    {
        return _memberTableDO;
    }
    /**
     * Returns null when no member table is set; otherwise it returns the table's own name, so
     * callers need not test the table first.
     */
    public String getMemberTableName() {
    	String ret = null;
    	MemberTableDO memberTableDO = getMemberTableDO();
    	if (memberTableDO != null) {
    		ret = memberTableDO.getTableName();
    	}
    	return ret;
    }
    public void setMemberTableDO(MemberTableDO memberTableDO)
    {
        this._memberTableDO = memberTableDO;
    }
    public String getNodeName()
    {
        return _nodeName;
    }
    public void setNodeName(String nodeName)
    {
        this._nodeName = nodeName;
    }
}
