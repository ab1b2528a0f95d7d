/*
 * Builds new analysis nodes under one data node of a project and hands out unique default names
 * for them. Each AnalysisTypeInfo entry says whether its analysis type is allowed for 'Click To'
 * and 'Drill To' use and keeps the list of names already taken for that type. create reserves a
 * name from that list, and release gives it back. Every node made here gets an Analysis filled
 * with the factory's warranty type, execution type and filter id plus fixed starting values.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.project.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.Analysis;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisExecutionType;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisStatus;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisType;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AutoUpdateType;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.BaseDTO;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.WarrantyType;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AnalysisNodeFactory extends BaseDTO
{	
    /**
     * One entry per analysis type as supplied by the caller. The names list is held as given
     * rather than copied, so names reserved here also appear in the caller's list.
     */
    static public class AnalysisTypeInfo implements Serializable
    {
        /**
         * From Serializable interface.
         */
        private static final long serialVersionUID = 16448L;

        private AnalysisType _analType;
        private boolean _allowClickTo;
        private boolean _allowDrillTo;
        private List _currentlyUsedNames;
        private String _analNodeNameFormat;

        public AnalysisTypeInfo(AnalysisType analType,
                                boolean allowClickTo, 
                                boolean allowDrillTo,
                                List currentlyUsedNames,
                                String analNodeNameFormat)
        {
            _analType = analType;
            _allowClickTo = allowClickTo;
            _allowDrillTo = allowDrillTo;
            _currentlyUsedNames = currentlyUsedNames;
            _analNodeNameFormat = analNodeNameFormat;
        }

        public String createName()
        {
            String rv = null;

            // Tries counters 1 to 999 in order and takes the first name not yet in the list,
            // adding it so the next call skips it. For example, with format "{0} {1}" and "T 1"
            // already used, a type whose text is T gets "T 2".
            for (int counter = 1; counter < 1000; counter++)
            {
                // The counter is passed as a string so that MessageFormat inserts its digits
                // unchanged instead of applying number formatting.
                String analName = MessageFormat.format(_analNodeNameFormat, _analType, Integer.toString(counter));

                if (!_currentlyUsedNames.contains(analName))
                {
                    _currentlyUsedNames.add(analName);
                    rv = analName;
                    break;
                }
            }

            // When all 999 names are taken, the type's own string representation is returned, and
            // that name is not recorded in the list.
            return rv == null ? _analType.getStringRepresentation() : rv;
        }

		public void releaseName(String analName) {
			// Removes one occurrence of the name so that a later createName can hand it out again;
			// an unknown name leaves the list unchanged.
			_currentlyUsedNames.remove(analName);
			
		}
    }

    /**
     * From Serializable interface.
     */
    private static final long serialVersionUID = 16448L;

    private ID _projectId;
    private ID _parentDataNodeId;
    private ID _parentFilterId;
    private WarrantyType _wrtyType;
    private AnalysisExecutionType _analExeType;
    private List /*AnalysisTypeInfo*/ _analTypeInfo;

    public AnalysisNodeFactory(ID projectId,
                               ID parentDataNodeId,
                               ID parentFilterId,
                               WarrantyType wrtyType,
                               AnalysisExecutionType analExeType,
                               List /*AnalysisTypeInfo*/ analTypeInfo)
    {
        // Every argument except analExeType must be non-null. The execution type may be null and
        // is copied into each analysis as given.
        if (projectId == null)
        {
            throw new IllegalArgumentException("null projectId");
        }
        else if (parentDataNodeId == null)
        {
            throw new IllegalArgumentException("null parentDataNodeId");
        }
        else if (parentFilterId == null)
        {
            throw new IllegalArgumentException("null parentFilterId");
        }
        else if (wrtyType == null)
        {
            throw new IllegalArgumentException("null wrtyType");
        }
        else if (analTypeInfo == null)
        {
            throw new IllegalArgumentException("null analTypeInfo");
        }

        _projectId = projectId;
        _parentDataNodeId = parentDataNodeId;
        _parentFilterId = parentFilterId;
        _wrtyType = wrtyType;
        _analExeType = analExeType;
        _analTypeInfo = analTypeInfo;
    }

    public ID getProjectId()
    {
        return _projectId;
    }

    public ID getParentDataNodeId()
    {
        return _parentDataNodeId;
    }

    /**
     * @return a list of {@link com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisType types}
     * of analysis that can be used for 'Click To' project analysis.
     */
    public List getAnalysisTypesForClickTo()
    {
        ArrayList rv = new ArrayList();
        int len = _analTypeInfo.size();

        for (int i = 0; i < len; i++)
        {
            AnalysisTypeInfo info = (AnalysisTypeInfo)_analTypeInfo.get(i);

            if (info._allowClickTo)
            {
                rv.add(info._analType);
            }
        }

        // Sorting relies on the natural ordering of AnalysisType, so the result has the same order
        // whatever order the entries were supplied in.
        Collections.sort(rv);

        return rv;
    }

    /**
     * @return a list of {@link com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisType types}
     * of analysis that can be used for 'Drill To' project analysis.
     */
    public List getAnalysisTypesForDrillTo()
    {
        ArrayList rv = new ArrayList();
        int len = _analTypeInfo.size();

        for (int i = 0; i < len; i++)
        {
            AnalysisTypeInfo info = (AnalysisTypeInfo)_analTypeInfo.get(i);

            if (info._allowDrillTo)
            {
                rv.add(info._analType);
            }
        }

        Collections.sort(rv);

        return rv;
    }

    /**
     * Creates a new analysis node of the specified type.  The node is
     * not added to any parent node.
     */
    public AnalysisNode create(AnalysisType analType)
    {
        if (analType == null)
        {
            throw new IllegalArgumentException("null analType");
        }

        // A type with no entry in the list yields null rather than an exception.
        AnalysisTypeInfo info = getAnalysisInfo(analType);

        if (info == null)
        {
            return null;
        }

        // The name is reserved at this point, and it is freed again only by passing the node to
        // release.
        String analName = info.createName();
        // The node gets a null id and the factory's data node as its parent.
        AnalysisNode node = new AnalysisNode(null, _projectId, _parentDataNodeId, analName);
        Analysis anal = new Analysis();
        anal.setAnalysisType(analType);
        anal.setWarrantyType(_wrtyType);
        anal.setExecutionType(_analExeType);
        anal.setDataFilterId(_parentFilterId);
        // New analyses start as NOT_READY with batch type NOW, auto update NONE and a counter of
        // 0, so the node's status reads NOT_READY.
        anal.setStatus(AnalysisStatus.NOT_READY);
        anal.setBatchType(AnalysisBatchType.NOW);
        anal.setAutoUpdateCounter(0);
        anal.setAutoUpdateType(AutoUpdateType.NONE);
        node.setAnalysis(anal);

        return node;
    }

    /**
     * Call this method to release the name used by the analysis node when
     * the node is deleted.  This will make the name available for reuse.
     */
	public void release(AnalysisNode analNode) 
	{
		// The node must carry a name and an analysis with a type, because the type selects which
		// entry gets the name back; a type the factory does not know is ignored.
		if (analNode == null || analNode.getName() == null || analNode.getAnalysis() == null || analNode.getAnalysis().getAnalysisType() == null)
		{
			throw new IllegalArgumentException("Invalid analysis node: " + analNode);
		}

		AnalysisType analType = analNode.getAnalysis().getAnalysisType();
		AnalysisTypeInfo info = getAnalysisInfo(analType);

		if(info != null)
		{
			info.releaseName(analNode.getName());
		}
	}

    private AnalysisTypeInfo getAnalysisInfo(AnalysisType analType)
    {
        int len = _analTypeInfo.size();

        for (int i = 0; i < len; i++)
        {
            AnalysisTypeInfo info = (AnalysisTypeInfo)_analTypeInfo.get(i);

            // Returns the first entry whose type equals the argument, so if two entries share a
            // type, only the first is used for naming and release.
            if (analType.equals(info._analType))
            {
                return info;
            }
        }

        return null;
    }
}
