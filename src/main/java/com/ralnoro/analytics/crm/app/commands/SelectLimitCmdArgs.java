package com.ralnoro.analytics.crm.app.commands;

/**
 * Plain argument holder. Both fields stay null until set.
 */
public class SelectLimitCmdArgs
{
    private String _subjectId = null;
    private String _inputCellName = null;

    public String getSubjectId()
    {
        return _subjectId;
    }
    public void setSubjectId(String subjectId)
    {
        _subjectId = subjectId;
    }
    public String getInputCellName()
    {
        return _inputCellName;
    }
    public void setInputCellName(String cellName)
    {
        _inputCellName = cellName;
    }

}
