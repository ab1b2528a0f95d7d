/*
 * Hands out names from one base: the first call returns the base itself, and later calls return
 * base_1, base_2, and so on.
 */
package com.ralnoro.analytics.crm.flow.inbound;

public class RuntimeNodeNamer
{
    private String nodeName = null;

    private int nodeNameIndex = 0;

    public RuntimeNodeNamer(String base)
    {
        this.nodeName = base;
    }

    public String nextAvailableRunTimeNodeName()
    {
        StringBuffer rval = new StringBuffer(nodeName);
        if (nodeNameIndex > 0) { 
            rval.append('_');
            rval.append(nodeNameIndex); 
        }
        nodeNameIndex++;
        return rval.toString();
    }
}
