/*
 * Mutable data holder for one node on a flow canvas: id, type and subtype codes, x/y position,
 * state, processed and dropped counts, attributes, icons and warnings, with a short text form for
 * logging.
 */
package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.client.BaseVO;
import com.ralnoro.analytics.crm.error.client.MAProblemVO;

import java.util.List;

public class NodeVO extends BaseVO {
    public String id;
    public int nodeType = 0;
    public int nodeSubType;
    public String nodeName;
    public long count;
    public int x;
    public int y;
    public int nodeState;
    public long droppedCount;
    public boolean exclude;
    public List<NodeAttributeVO> nodeAttributes;
    public String subjectID;
    public boolean generatedNode;
    public boolean acceptsUserOutputLinks;
    public String iconPath;
    public String excludeIconPath;
    public String remainderOutputCellID;

    public long liveCount;
    public long liveDroppedCount;

    /**
     * The since-last-clear counts are stored separately from the live totals above.
     */
    public long liveSinceLastClearCount;
    public long liveSinceLastClearDroppedCount;
    
   
    public List <MAProblemVO> warnings;
    
    
    /**
     * Builds a label of name, id, type and subtype. A null nodeName or id prints as the text
     * "null", because StringBuilder.append writes null that way.
     */
    public String toString() {
    	StringBuilder builder = new StringBuilder(64);
    	builder.append("NodeVO: ")
    		.append(nodeName).append(", ")
    		.append(id).append(", ")
    		.append(nodeType).append(", ").append(nodeSubType);
    	return builder.toString();
    }    
}
