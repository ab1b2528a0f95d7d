/*
 * Feeds a SQL expression tree into SQLExpressionModel and checks three things: the model's leaves,
 * the object in column 1 of a row, and the tree the model rebuilds. shape prints that tree, so the
 * whole structure is compared as one string.
 */
package com.ralnoro.analytics.crm.app.multiselect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import com.ralnoro.analytics.crm.sql.client.AbstractNodeDO;
import com.ralnoro.analytics.crm.sql.client.FilterNodeDO;
import com.ralnoro.analytics.crm.sql.client.LogicNodeDO;
import com.ralnoro.analytics.crm.sql.client.SQLExpressionDO;

class SQLExpressionModelTest
{
    private static FilterNodeDO filter(String subject, String value)
    {
        FilterNodeDO f = new FilterNodeDO();
        f.setSubjectId(subject);
        f.setOperator("equals");
        f.setValues(Arrays.asList(value));
        f.setFormattedValues(Arrays.asList(value));
        return f;
    }

    /**
     * A filter prints as subject=[values], for example b=[2]. A logic node prints as its type
     * followed by its children in parentheses, with "!" after the type when the node is an
     * explicit group.
     */
    private static String shape(AbstractNodeDO n)
    {
        if (n instanceof FilterNodeDO)
            return ((FilterNodeDO) n).getSubjectId() + "=" + ((FilterNodeDO) n).getValues();
        LogicNodeDO l = (LogicNodeDO) n;
        StringBuilder sb = new StringBuilder(l.getType() + (l.isExplicitGroup() ? "!" : "") + "(");
        for (int i = 0; i < n.getChildCount(); i++)
            sb.append(i > 0 ? "," : "").append(shape(n.getChildAt(i)));
        return sb.append(")").toString();
    }

    /** The multi-select dialog's expression (a OR NOT (b AND c), the AND a group the user made) comes back from its
     * condition list as it went in. */
    @Test
    void anExpressionWithANegatedGroupComesBackUnchanged()
    {
        // The second argument makes this an explicit group, which shape prints as "and!".
        LogicNodeDO and = new LogicNodeDO("and", true);
        and.addNode(filter("b", "2"));
        and.addNode(filter("c", "3"));
        LogicNodeDO not = new LogicNodeDO("not");
        not.addNode(and);
        LogicNodeDO or = new LogicNodeDO("or");
        or.addNode(filter("a", "1"));
        or.addNode(not);
        SQLExpressionDO exp = new SQLExpressionDO();
        exp.setRootNode(or);

        SQLExpressionModel model = new SQLExpressionModel(exp, null);
        // One leaf per filter: a, b and c.
        assertEquals(3, model.getTreeModel().getLeaves().size());
        // Column 1 of the first leaf's row must hold an Operator object.
        assertTrue(model.getValueAt((com.ralnoro.models.itemlistmanager.tree.ILMTreeNode) model.getTreeModel().getRootNode().getFirstLeaf(), 1) instanceof Operator);
        assertEquals("or(a=[1],not(and!(b=[2],c=[3])))", shape(model.getSQLExpression().getRootNode()));
    }
}
