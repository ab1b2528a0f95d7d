/*
 * Builds criteria lists, calls updateSQLExpression with "Any" and a null third argument, and
 * inspects the root node of the resulting expression.
 */
package com.ralnoro.analytics.crm.webservices.integration.client.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.ralnoro.analytics.crm.client.BaseVO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoBriefVO;
import com.ralnoro.analytics.crm.flow.client.SelectCriteriaGroupVO;
import com.ralnoro.analytics.crm.flow.client.SelectCriteriaVO;
import com.ralnoro.analytics.crm.sql.client.AbstractNodeDO;
import com.ralnoro.analytics.crm.sql.client.LogicNodeDO;

class SQLExpressionDOCoreLightTest
{
    @Test
    void emptyGroupBetweenCriteriaAddsNoNode() throws Exception
    {
        SelectCriteriaVO first = new SelectCriteriaVO();
        first.invalidDataItemId = "a";
        SelectCriteriaGroupVO empty = new SelectCriteriaGroupVO();
        // The group has an empty children list and sits between the two criteria.
        empty.children = new ArrayList<BaseVO>();
        SelectCriteriaVO second = new SelectCriteriaVO();
        second.invalidDataItemId = "b";
        // The second criterion is joined to the first with "or".
        second.logicalOperator = "or";
        List<BaseVO> criteria = new ArrayList<BaseVO>(Arrays.asList(first, empty, second));

        AbstractNodeDO root = SQLExpressionDOCoreLight.updateSQLExpression("Any", criteria, null).getRootNode();

        // The root holds one child for each criterion and none for the empty group, giving two.
        assertEquals(2, root.getChildCount());
    }

    @Test
    void negatedCriterionWithoutVariableInfoIsNegated() throws Exception
    {
        SelectCriteriaVO criterion = new SelectCriteriaVO();
        // The data item carries only an id and no other variable information.
        criterion.dataItem = new VarInfoBriefVO();
        criterion.dataItem.id = "age";
        criterion.negated = true;
        List<BaseVO> criteria = new ArrayList<BaseVO>(Arrays.asList(criterion));

        AbstractNodeDO root = SQLExpressionDOCoreLight.updateSQLExpression("Any", criteria, null).getRootNode();

        // The cast throws if the root is not a LogicNodeDO. A negated criterion is expected to
        // make the root a "not" node.
        assertEquals("not", ((LogicNodeDO) root).getType());
    }
}
