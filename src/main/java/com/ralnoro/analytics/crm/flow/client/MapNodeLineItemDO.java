package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.client.BaseDO;

import java.util.List;

/**
 * One rule of a map node: a data item, its operator and values, and the parentheses that group
 * it with the rules around it.
 */
public class MapNodeLineItemDO extends BaseDO {

    private static final long serialVersionUID = 1L;

    private VarRefDO _varRef;

    private String _operator;

    private List<?> _value;

    private String _rule;

    private String _leftParen;

    private String _rightParen;

    public VarRefDO getVarRef() {
        return _varRef;
    }

    public String getOperator() {
        return _operator;
    }

    public List<?> getValue() {
        return _value;
    }

    public String getRule() {
        return _rule;
    }

    public String getLeftParen() {
        return _leftParen;
    }

    public void setLeftParen(String leftParen) {
        _leftParen = leftParen;
    }

    public String getRightParen() {
        return _rightParen;
    }

    public void setRightParen(String rightParen) {
        _rightParen = rightParen;
    }
}
