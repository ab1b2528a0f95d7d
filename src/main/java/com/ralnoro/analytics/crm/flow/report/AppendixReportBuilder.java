/*
 * Builds an appendix section that lists the processes the flow's nodes use and the text of manual
 * code nodes. buildReport walks getNodeList once and fills two maps keyed by process name: one
 * holds the process's code or a no-code message, the other a comma-joined list of the node names
 * that use it. Manual code nodes are rendered as soon as they are met. Each collected process gets
 * its own table after the loop. buildDetailRow and buildColumn add cells to whichever table
 * createTable last began on the renderer.
 */
package com.ralnoro.analytics.crm.flow.report;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.CIFlow;
import com.ralnoro.analytics.crm.flow.CINode;
import com.ralnoro.analytics.crm.flow.client.CodeNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.AddStagedTreatmentsNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.report.client.MAReportDO;
import com.ralnoro.ci.services.common.report.render.CellProperties;
import com.ralnoro.ci.services.common.report.render.FontProperties;
import com.ralnoro.ci.services.common.report.render.RenderUtils;
import com.ralnoro.ci.services.common.report.render.Renderer;
import com.ralnoro.ci.services.common.report.render.TableProperties;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AppendixReportBuilder extends FlowReportBuilder {

    /**
     * Font for both cells of a header row; buildDetailRow and buildColumn pair it with the
     * column-header cell properties.
     */
    protected FontProperties _detailFirstColumnFontProperties =
        new FontProperties(true, FontProperties.FontFace.SANSSERIF, 3, "0033AA");

    /**
     * Named flags passed to buildDetailRow so each call shows which argument is the span, header
     * or resource choice.
     */
    private static boolean SPAN = Boolean.TRUE;
    private static boolean NO_SPAN = Boolean.FALSE;
    
    private static boolean HEADER = Boolean.TRUE;
    private static boolean NOT_HEADER = Boolean.FALSE;

    private static boolean IS_RESOURCE = Boolean.TRUE;
    private static boolean NOT_RESOURCE = Boolean.FALSE;
    
    public AppendixReportBuilder(CIFlow ciFlow, Renderer renderer) {
        super(ciFlow, renderer);
    }

    /**
     * Writes its output directly through the renderer and returns null instead of a list.
     */
    @Override
    protected List addToReport(MAReportDO report, BaseDO presentDO) throws ApplicationException {
        buildReport(presentDO);
        return null;
    }

    @Override
    public String getTitle(BaseDO presentDO) {
        return FlowResources.getResource("AppendixReport.sectionName.txt");
    }

    /**
     * Output order is all manual code tables in node order, then one table per process. A process
     * name seen in several places keeps one code entry, and its usage list names every node, in
     * the order they are visited.
     */
    private void buildReport(BaseDO baseDO) throws ApplicationException {
        // Example: process "Score" used first by node "Decide" and then by node "Route" ends up
        // mapped to "Decide,Route".
        Map<String, String> usageMap = new HashMap<String, String>();
        Map<String, String> codeMap = new HashMap<String, String>();

        List<CINode> nodeList = getNodeList();
        for (CINode node : nodeList) {
            NodeDataDO nodeData = node.getNodeDataDO();
            if (nodeData instanceof ProcessNodeDataDO) {
                ProcessNodeDataDO processNodeData =
                         (ProcessNodeDataDO) node.getNodeDataDO();
                ProcessDO process = processNodeData.getProcess();
                // Process types 1 and 7 are left out of the appendix
                if (process.getProcessType() != 1 &&
                        process.getProcessType() != 7) {
                    String key = process.getName();
                    // A null or empty code is stored as the no-code message. This branch always
                    // overwrites, so a later node with an empty code replaces an earlier node's
                    // real code for the same name.
                    if(process.getDs2Code() != null && process.getDs2Code().length()> 0) {
                        codeMap.put(key, process.getDs2Code());
                    } else {
                        codeMap.put(key, FlowResources.getResource(
                                "appendix.process.noCodeDefined.txt"));
                    }
                    if (usageMap.containsKey(key)) {
                        StringBuffer value = new StringBuffer(usageMap.get(key));
                        value.append(",");
                        value.append(nodeData.getNodeName());
                        usageMap.put(key, value.toString());
                    } else {
                        usageMap.put(key, nodeData.getNodeName());
                    }
                }
            } else if (nodeData instanceof ReplyNodeDataDO ||
                       nodeData instanceof AddStagedTreatmentsNodeDataDO) {
                // Starts empty so only the matching branch below supplies the list; the getter's
                // result may still be null, hence the check that follows.
                List<AudienceDO> audienceList = Collections.emptyList();
                if (nodeData instanceof ReplyNodeDataDO) {
                    ReplyNodeDataDO replyNodeData = (ReplyNodeDataDO) nodeData;
                    audienceList = replyNodeData.getAudienceList();
                } else if (nodeData instanceof AddStagedTreatmentsNodeDataDO) {
                    AddStagedTreatmentsNodeDataDO stageTrts =
                            (AddStagedTreatmentsNodeDataDO) nodeData;
                    audienceList = stageTrts.getStagingAudienceList();
                }
                if (audienceList != null) {
                    Iterator<AudienceDO> audienceIter = audienceList.iterator();
                    while (audienceIter.hasNext()) {
                        AudienceDO audience = audienceIter.next();
                        // Audiences without an arbitration process add nothing to either map.
                        ProcessDO process = audience.getArbitrationProcess();
                        if (process != null) {
                            String key = process.getName();
                            // Unlike the process-node branch, an empty code here records the
                            // no-code message only when the name has no entry yet, so a code
                            // already stored is kept.
                            if (process.getDs2Code() != null && process.getDs2Code().length() > 0) {
                                codeMap.put(key, process.getDs2Code());
                            } else if (!codeMap.containsKey(key)) {
                                codeMap.put(key, FlowResources.getResource(
                                        "appendix.process.noCodeDefined.txt"));
                            }
                            // One node name is appended per audience, so a node whose audiences
                            // share a process lists that node more than once.
                            if (usageMap.containsKey(key)) {
                                StringBuffer value =
                                    new StringBuffer(usageMap.get(key));
                                value.append(",");
                                value.append(nodeData.getNodeName());
                                usageMap.put(key, value.toString());
                            } else {
                                usageMap.put(key, nodeData.getNodeName());
                            }
                        }
                    }
                }
            }  else if (nodeData instanceof CodeNodeDataDO) {
                // Only code nodes of type "manual" are shown. Their table is emitted inside the
                // loop, which puts it ahead of every process table.
                if (((CodeNodeDataDO) nodeData).getType().equals("manual")){
                    String key = nodeData.getNodeName();
                    String code = ((CodeNodeDataDO) nodeData).getCodeText();
                    createTable(2, "", getColumnHeaderFontProperties());
                    // A header row holding the node name, followed by a spanning row holding the
                    // code text.
                    buildDetailRow(key, "", NOT_RESOURCE, HEADER, NO_SPAN);
                    buildDetailRow(code, "", NOT_RESOURCE, NOT_HEADER, SPAN);
                }
            }
        }
        // Tables come out in HashMap key order, which is neither sorted nor insertion order.
        Set<String> processSet = usageMap.keySet();
        for (String key : processSet) {
            String name = key;
            String usage = usageMap.get(key);
            String code = codeMap.get(key);
            createTable(2, "", getColumnHeaderFontProperties());
            buildDetailRow(name, "", NOT_RESOURCE, HEADER, NO_SPAN);
            // The usage label is looked up as a resource key, and the comma-joined node list goes
            // in the second cell.
            buildDetailRow("appendix.process.usage.txt", 
                    usage, IS_RESOURCE, NOT_HEADER, NO_SPAN);
            // The code row spans columns and is followed by an empty second cell, added by
            // buildColumn.
            buildDetailRow(code, "", NOT_RESOURCE, NOT_HEADER, SPAN);
        }
    }
    
    /**
     * Adds two cells. The first holds resKey, or its resource text when isResource is set. The
     * second holds value, added through buildColumn.
     */
    private void buildDetailRow(String resKey, String value, boolean isResource
            , boolean isHeader, boolean span) {
        Object resource = resKey;
        if (isResource) {
            resource = FlowResources.getResource(resKey);
        }
        CellProperties cellProperties = getDefaultCellProperties();
        FontProperties fontProperties = getDefaultFontProperties();
        // Header rows switch both the cell and the font properties. Other rows keep the defaults.
        if(isHeader) {
            cellProperties = getColumnHeaderCellProperties();
            fontProperties = _detailFirstColumnFontProperties;
        }
        // The span flag is set on whichever properties object was chosen above, right before the
        // first cell is added.
        cellProperties.setSpanColumns(span);
        this.getRenderer().addCellToTable(
                RenderUtils.asString(resource), cellProperties, fontProperties);
        buildColumn(value, isHeader);
    }

    /**
     * Styles the second cell the same way as the first. A header value gets column-header cell
     * properties with the detail font, anything else gets the defaults.
     */
    private void buildColumn(Object value, boolean isHeaderValue) {
        if(isHeaderValue) {
            this.getRenderer().addCellToTable(RenderUtils.asString(value), 
                    getColumnHeaderCellProperties(), _detailFirstColumnFontProperties);
        } else {
            this.getRenderer().addCellToTable(RenderUtils.asString(value), 
                    getDefaultCellProperties(), getDefaultFontProperties());
        }
    }

    /**
     * Begins a standard table with the given column count and heading. Column widths are not
     * minimised. Later addCellToTable calls fill this table.
     */
    private void createTable(int columns,
            String tableHeading,
            FontProperties font) {
        TableProperties tableProperties =
            TableProperties.createStandardTable(columns, "");
        tableProperties.setTableHeading(tableHeading);
        tableProperties.setTableHeadingFontProperties(font);
        tableProperties.setMinimizeColumnWidths(false);
        getRenderer().beginTable(tableProperties);
    }
}
