/*
 * A project node that wraps one Analysis and derives its own state from it. Status is mapped from
 * the analysis status, and the analysis name is synced to the node name whenever the analysis is
 * read. The analysis id is also kept on the node, and setAnalysis and setAnalysisId together keep
 * that id consistent with the attached analysis.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.project.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.Analysis;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisStatus;

public class AnalysisNode extends ProjectNode
{
    /**
     * From Serializable interface.
     */
    private static final long serialVersionUID = 16448L;

    private ID _analId;
    private Analysis _analysis;

    public AnalysisNode(ID nodeId, ID projectId, ID parentId, String name)
    {
        super(nodeId, projectId, name, parentId);
    }

    //@overrides
    public Object clone()
    {
        AnalysisNode clone = (AnalysisNode)super.clone();
        // Should have an Analysis if analysis node is being cloned.
        clone.setAnalysis((Analysis)_analysis.clone());
        return clone;
    }

    //@overrides
    public ProjectNodeStatus getStatus()
    {
        // SUBMITTED and UPDATING both show as UPDATING, a node with no analysis is NOT_READY, and
        // any other status value throws.
        if (_analysis != null)
        {
            AnalysisStatus analStatus = _analysis.getStatus();

            if (AnalysisStatus.NOT_READY.equals(analStatus))
            {
                return ProjectNodeStatus.NOT_READY;
            }
            else if (AnalysisStatus.SUBMITTED.equals(analStatus))
            {
                return ProjectNodeStatus.UPDATING;
            }
            else if (AnalysisStatus.UPDATING.equals(analStatus))
            {
                return ProjectNodeStatus.UPDATING;
            }
            else if (AnalysisStatus.READY.equals(analStatus))
            {
                return ProjectNodeStatus.READY;
            }
            else if (AnalysisStatus.ERROR.equals(analStatus))
            {
                return ProjectNodeStatus.ERROR;
            }
            else
            {
                throw new IllegalArgumentException("Unknown analysis status: " + analStatus);
            }
        }
        else
        {
            return ProjectNodeStatus.NOT_READY;
        }
    }

    public Analysis getAnalysis()
    {
        if (_analysis != null)
        {
            // Copies the node name into the analysis on every read, so a renamed node shows its
            // new name in the analysis the next time it is fetched.
            _analysis.setName(getName());
        }

        return _analysis;
    }

    public void setAnalysis(Analysis analysis)
    {
        _analysis = analysis;

        if (analysis != null)
        {
            // _analysis is already set, so the check in setAnalysisId compares the analysis with
            // itself and passes; an analysis with a null id leaves the stored id null.
            setAnalysisId(analysis.getAnalysisId());
        }
    }

    public ID getAnalysisId()
    {
        return _analId;
    }

    public void setAnalysisId(ID analId)
    {
        if (_analysis != null && analId != null)
        {
            ID current = _analysis.getAnalysisId();

            // A null id, or an attached analysis without an id yet, is always accepted; only two
            // non-null ids that are not equal are rejected.
            if ((current != null) && !(current.equals(analId)))
            {
                throw new IllegalArgumentException(analId + " does not match current " + current);
            }
        }

        _analId = analId;
    }

    public ProjectNodeType getNodeType()
    {
        return ProjectNodeType.ANALYSIS_NODE;
    }

    public void setDataSelectionAccessible(boolean isAccessible)
    {
        // Without an attached analysis the call has no effect.
        if (_analysis != null)
        {
            _analysis.setDataSelectionAccessible(isAccessible);
        }
    }
}
