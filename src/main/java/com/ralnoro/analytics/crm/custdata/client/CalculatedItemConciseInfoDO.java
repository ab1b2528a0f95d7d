package com.ralnoro.analytics.crm.custdata.client;

import com.ralnoro.analytics.crm.cm.client.CIConciseInfoDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;

import java.util.List;

/**
 * The concise information of a calculated item, as the lists of calculated items show it:
 * its expression, type, valid subjects and category beside the id, name, description and
 * modification of every concise object.
 */
public class CalculatedItemConciseInfoDO extends CIConciseInfoDO
{
    private String _expression;
    private int _calculatedItemType;
    private List<String> _validSubjects;
    private FolderDO _category;

    public CalculatedItemConciseInfoDO()
    {
    }

    public String getExpression()
    {
        return _expression;
    }

    public void setExpression(String expression)
    {
        _expression = expression;
    }

    public int getCalculatedItemType()
    {
        return _calculatedItemType;
    }

    public void setCalculatedItemType(int calculatedItemType)
    {
        _calculatedItemType = calculatedItemType;
    }

    public List<String> getValidSubjects()
    {
        return _validSubjects;
    }

    public void setValidSubjects(List<String> validSubjects)
    {
        _validSubjects = validSubjects;
    }

    public FolderDO getCategory()
    {
        return _category;
    }

    public void setCategory(FolderDO category)
    {
        _category = category;
    }

    private String _businessContextId;

    public String getBusinessContextId() {
        return _businessContextId;
    }

    public void setBusinessContextId(String businessContextId) {
        _businessContextId = businessContextId;
    }

    /**
     * @return the calculated item as the client lists it (the category with its full path)
     */
    public CalculatedItemConciseVO toVO()
    {
        CalculatedItemConciseVO vo = new CalculatedItemConciseVO();
        vo.id = getId();
        vo.name = getName();
        vo.description = getDescription();
        vo.expression = _expression;
        vo.calculatedItemType = _calculatedItemType;
        vo.validSubjects = _validSubjects;
        vo.category = (_category == null) ? null : _category.toFolderVO(null);
        return vo;
    }
}
