/*
 * Carries a holding table's contained fields, member name and upload table name as a serializable
 * value whose identity rests on the first two only. Equality and hashing both ignore the upload
 * table name, so two instances that differ only there compare equal and hash alike.
 */
package com.ralnoro.analytics.crm.custdata.datapattern;

import java.io.Serializable;

/**
 * Holds the contained fields, member name and upload table name of a holding table.
 * 
 */
public class HoldingTableData implements Serializable
{
    private static final long serialVersionUID = 2L;

    private Object _containedFields;
    private String _memberName;
    private String _uploadTableName;

    public HoldingTableData(Object cFields, String memberName, String uploadTableName)
    {
        setContainedFields(cFields);
        setMemberName(memberName);
        setUploadTableName(uploadTableName);
    }

    public Object getContainedFields()
    {
        return _containedFields;
    }

    public void setContainedFields(Object fields)
    {
        _containedFields = fields;
    }

    public String getMemberName()
    {
        return _memberName;
    }

    public void setMemberName(String memberName)
    {
        _memberName = memberName;
    }

    public String getUploadTableName()
    {
        return _uploadTableName;
    }

    public void setUploadTableName(String uploadTableName)
    {
        _uploadTableName = uploadTableName;
    }


    @Override
    public boolean equals(Object obj)
    {
        boolean same = false;
        
        if (obj instanceof HoldingTableData) 
        {
            HoldingTableData that = (HoldingTableData) obj;
            // Contained fields are compared with their own equals, while member names go through
            // isSame so that two null names match.
            same = 
            this.getContainedFields().equals(that.getContainedFields()) && 
            isSame(this.getMemberName(), that.getMemberName());
        }
        
        return same;
    }

    @Override
    public int hashCode()
    {
        // The hash comes from the concatenated string forms, e.g. contained fields "F" with a null
        // member name gives "Fnull".hashCode().
        StringBuffer buf = new StringBuffer();
        buf.append(getContainedFields());
        buf.append(getMemberName());
        return buf.toString().hashCode();
    }
    
    private boolean isSame(String str1, String str2) 
    {
        // True when both are null or both are non-null and equal; one null and one non-null yields
        // false.
        boolean same = false;
        
        if (
                ((str1 == null) && (str2 == null)) ||
                ((str1 != null) && (str2 != null) && str1.equals(str2))
           ) same = true;
        
        return same;
    }
}
