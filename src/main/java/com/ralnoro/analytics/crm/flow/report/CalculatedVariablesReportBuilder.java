/*
 * Renders the flow's calculated data items as a table of name, expression and node, sorted by
 * name. If the flow has no items, the table is left with its headings only and a footer message is
 * added. Any Throwable raised while building the table is passed to handleThrowable, together with
 * a prefix naming this section.
 */
package com.ralnoro.analytics.crm.flow.report;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.CIFlow;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;
import com.ralnoro.analytics.crm.report.client.MAReportDO;
import com.ralnoro.ci.services.common.report.render.Renderer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CalculatedVariablesReportBuilder extends FlowReportBuilder {
    
    public CalculatedVariablesReportBuilder(CIFlow ciFlow, Renderer renderer) {
        super(ciFlow, renderer);
    }

    /**
     * Writes directly through the renderer and returns null rather than a list.
     */
    @Override
    protected List addToReport
        (MAReportDO report, BaseDO presentDO) throws ApplicationException {
        buildCalculatedVariablesTable();
        return null;
    }

    @Override
    public String getTitle(BaseDO presentDO) {
        return FlowResources.getResource("CalculatedVariablesReport.sectionName.txt");
    }

    /**
     * The table with its three headings is begun before the items are read, so it exists even when
     * the item list is null or empty.
     */
    private void buildCalculatedVariablesTable() {
        try {
            List<String> columnHeadings = new ArrayList<String>();
            columnHeadings.add(FlowResources.getResource("calculatedVariables.name.txt"));
            columnHeadings.add(FlowResources.getResource("calculatedVariables.expression.txt"));
            columnHeadings.add(FlowResources.getResource("calculatedVariables.node.txt"));
            createTable(null, columnHeadings, true);
            FlowDO flow = getCIFlow().getFlowDO();
            List<CalculatedItemDO> items = flow.getCalculatedDataItemList();
            if(items == null || items.isEmpty()) {
                addFooter(FlowResources.getResource("calculatedVariables.noItemsExist.txt"));
            }
            else {
                // Sort by calculated item name
                Collections.sort(items, new Comparator<CalculatedItemDO>(){
                    // String.compareTo is case-sensitive and compares character codes, so "Zeta"
                    // sorts before "alpha" and "Apple" before "apple".
                    @Override
                    public int compare( CalculatedItemDO e1, CalculatedItemDO e2 ) {
                        return e1.getName().compareTo(e2.getName());
                    }
                });
                // Each item adds exactly three cells in heading order: name, expression, node.
                for (CalculatedItemDO item : items) {
                    addCell(item.getName());
                    addCell(item.getExpression());
                    // An item tied to the standard reply context gets its node cell from the reply
                    // name. Outside an RDM flow that has a standard reply, that cell is left empty.
                    if (item.getNodeId().equals(
                            "standardReplyContext")) {
                                String replyName = "";
                                // replyName stays "" unless the flow is RDM and has a standard
                                // reply.
                                if (getCIFlow().isRDMFlow()) {
                                    StandardReplyDO stdReply = getCIFlow().getStandardReply();
                                    if(stdReply != null) {
                                        replyName = stdReply.getName();
                                    }
                                }
                                addCell(replyName);
                    }
                    else {
                        // Any other node id is resolved through the flow's node data, and that
                        // node's name fills the cell.
                        NodeDataDO nodeData = getCIFlow().getNodeData(item.getNodeId());
                        addCell(nodeData.getNodeName());
                    }
                }
            }
        } catch (Throwable th) {
            String tableName = FlowResources.getResource("CalculatedVariablesReport.sectionName.txt");
            // The prefix is built from a format resource filled in with this section's name.
            String prefix = FlowResources.getResource("report.problem.noInfoForTable.fmt", new Object[]{tableName});
            handleThrowable(th, prefix);
        }
    }
}
