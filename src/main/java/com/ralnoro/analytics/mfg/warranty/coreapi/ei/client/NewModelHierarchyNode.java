/*
 * Serializable node of a new-model hierarchy, identified by a run group id and a node id, with a
 * label that also serves as its string form. Equality and hashing use only the two ids, so nodes
 * with equal ids but different labels are equal.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.ei.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.BaseDTO;

public class NewModelHierarchyNode extends BaseDTO
{
    private static final long serialVersionUID = 16512L;

    private ID _runGroupId;

    private ID _nodeId;

    private String _label;

    /**
     * Run-group-only form: node id and label stay null, and a null run group id is rejected.
     */
    public NewModelHierarchyNode(ID runGroupId)
    {
        if (null == runGroupId)
        {
            throw new IllegalArgumentException("null runGroupId");
        }
        _runGroupId = runGroupId;
    }

    /**
     * Full form; each of the three values must be non-null, or IllegalArgumentException is thrown.
     */
    public NewModelHierarchyNode(ID runGroupId, ID nodeId, String label)
    {
        this(runGroupId);

        if (null == nodeId)
        {
            throw new IllegalArgumentException("null nodeId");
        }
        if (null == label)
        {
            throw new IllegalArgumentException("null label");
        }

        _nodeId = nodeId;
        _label = label;
    }

    public ID getRunGroupId()
    {
        return _runGroupId;
    }

    public ID getNodeId()
    {
        return _nodeId;
    }

    public String getLabel()
    {
        return _label;
    }

    public String toString()
    {
        return getLabel();
    }

    /**
     * Combines the two id hashes with the 17/37 scheme: for run group hash 2 and node hash 5 the
     * result is 37*(37*17+2)+5 = 23352. It dereferences _nodeId, so it expects a node made by the
     * three-argument constructor.
     */
    public int hashCode()
    {
        int result = 17;
        result = 37 * result + _runGroupId.hashCode();
        result = 37 * result + _nodeId.hashCode();
        return result;
    }

    public boolean equals(Object obj)
    {
        boolean equals = false;
        // A null or non-node argument fails instanceof and gives false.
        if (obj instanceof NewModelHierarchyNode)
        {
            equals = ((NewModelHierarchyNode) obj).getRunGroupId().equals(_runGroupId)
                     && ((NewModelHierarchyNode) obj).getNodeId().equals(_nodeId);
        }
        return equals;
    }

}
