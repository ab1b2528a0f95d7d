package com.ralnoro.analytics.crm.sql;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.sql.client.AbstractNodeDO;

public class SQLExpressionUtil {
    /** Replace target with the new node in its parent's children and link the new node to that parent. */
    public static void replaceNode(AbstractNodeDO target, AbstractNodeDO replacement) throws ApplicationException {
        // The target must be among its parent's children, matched by equals, or CodingException is
        // thrown. The target's own parent link is left unchanged.
        AbstractNodeDO newParent = target.getParent();
        int           myIndex    = newParent.getChildren().indexOf(target);
        if (-1 == myIndex) { throw new CodingException("Unable to find node to replace!"); }
        newParent.getChildren().set(myIndex, replacement);
        replacement.setParent(newParent);
    }
}
