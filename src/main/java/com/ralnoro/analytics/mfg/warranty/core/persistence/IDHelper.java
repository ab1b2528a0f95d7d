package com.ralnoro.analytics.mfg.warranty.core.persistence;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterType;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectNodeType;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueueClientUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Builds and classifies string IDs made of a type prefix plus a base-36 millisecond timestamp. For
 * example, a clock reading of 1295 ms gives "ZZ", so a simple filter ID would be "SFZZ". The kind
 * of an ID is recovered only from its leading prefix.
 */
public final class IDHelper
{
    /**
     * Classification uses startsWith, so a prefix that begins another prefix also matches it ("R"
     * and "RC", "EI" and "EIS", "PN" and "PNP"). Keep the filter prefixes from overlapping, or
     * getDataFilterTypeFromFilterId starts to depend on the order of its tests.
     */
    private static final String PSC_ID_PREFIX   = "PSC";
    private static final String PBOC_ID_PREFIX  = "PBOC";
    private static final String ESC_ID_PREFIX   = "CSC";
    private static final String SF_ID_PREFIX    = "SF";
    private static final String CF_ID_PREFIX    = "CF";
    private static final String SUF_ID_PREFIX   = "SUF";
    private static final String ANAL_ID_PREFIX  = "AN";
    private static final String PROJ_ID_PREFIX  = "PR";
    private static final String DNODE_ID_PREFIX = "ND";
    private static final String ANODE_ID_PREFIX = "NA";
    private static final String RPT_ID_PREFIX = "R";
    private static final String RPT_CATEGORY_ID_PREFIX = "RC";
    private static final String NEWS_ID_PREFIX = "NWS";
    private static final String LINK_ID_PREFIX = "LNK";
    private static final String JOB_ID_PREFIX = "J";
    private static final String EI_ID_PREFIX = "EI";
	private static final String EI_SUBSCRIPTION_ID_PREFIX = "EIS";
	private static final String PREFERENCE_NODE_ID_PREFIX = "PN";
	private static final String PREFERENCE_NODE_PROPERTY_ID_PREFIX = "PNP";

    /**
     * Number of IDs the self-test in main generates.
     */
    private static final int TEST_LOOPS = 100;
	
    /**
     * Manual self-test. It fails only if two consecutive IDs are equal and never compares against
     * earlier ones.
     */
    public static final void main(String[] args)
    {
        long startTime = System.currentTimeMillis();
        String lastTimeStamp = "";
        String currentTimeStamp = "";
        for (int i = 0; i < TEST_LOOPS; i++)
        {
            System.out.print(".");
            currentTimeStamp = generateUniqueInternalIdentifier();
            if (currentTimeStamp.equalsIgnoreCase(lastTimeStamp))
            {
                throw new IllegalStateException("Failed to generate a unique ID");
            }
            else
            {
                lastTimeStamp = currentTimeStamp;
            }
        }
        long endTime = System.currentTimeMillis();
        System.out.println("");
        System.out.println("Generated " + TEST_LOOPS + " unique timestamps in " +
                           QueueClientUtil.displayTimeStandard((endTime - startTime), false));
    }

    private IDHelper()
    { }


    /**
     * Last timestamp string handed out in this JVM, guarded by the class lock. Uniqueness is
     * checked only against this single value.
     */
    private static String _lastUniqueId = "";
    
    /**
     * Force unique generated timestamps. This method will ensure that two successive
     * calls to this method will not return the same string.
     * Synchronized because we don't want simultaneous
     * calls stomping on each others _lastUniqueId value.
     */
    private static synchronized String getNextUniqueTimestampString()
    {
        String uniqueIdTest = null;
        boolean keepGoing = true;
        long currTimestamp = System.currentTimeMillis();
        while (keepGoing)
        {
            // Upper-cased so IDs are uniform. The comparison below ignores case anyway.
            uniqueIdTest = Long.toString(currTimestamp, 36).toUpperCase();
            if (uniqueIdTest.equalsIgnoreCase(_lastUniqueId))
            {
                // A repeat of the previous value means the clock has not advanced yet, so wait 10
                // ms and read it again. The class lock is held while sleeping, so every other
                // caller waits too, and bursts get roughly one ID per 10 ms.
                try { Thread.sleep(10); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
                currTimestamp = System.currentTimeMillis();
            }
            else
            {
                keepGoing = false;
            }
        }
        
        _lastUniqueId = new String(uniqueIdTest);
        return uniqueIdTest;
    }
    

    /**
     * Return a new ID for a filter of the given type.
     */
    public static ID newFilterId(DataFilterType ftype)
    {
        // Each filter type maps to its own prefix. getDataFilterTypeFromFilterId is the reverse
        // mapping, so the two must change together. A null or unlisted type throws
        // IllegalArgumentException.
        if (DataFilterType.PRODUCT.equals(ftype))
        {
            return newProductSelectionId();
        }
        else if (DataFilterType.CLAIM.equals(ftype))
        {
            return newEventSelectionId();
        }
        else if (DataFilterType.SIMPLE.equals(ftype))
        {
            return newSimpleFilterId();
        }
        else if (DataFilterType.COMPLEX.equals(ftype))
        {
            return newComplexFilterId();
        }
        else if (DataFilterType.SUBSETTING.equals(ftype))
        {
            return newSubsettingFilterId();
        }
        else
        {
            throw new IllegalArgumentException("Unknown filter type: " + ftype);
        }
    }


    /**
     * Return a new ID for a filter subset of the given type.
     */
    public static ID newFilterSubsetId(DataFilterType ftype)
    {
        // Subset filters can only be created for simple and composite data selections
        if (DataFilterType.isCompositeDataSelectionType(ftype))
        {
            // Delegating keeps subset IDs in the same prefix scheme, so they classify like
            // ordinary filter IDs.
            return newFilterId(ftype);
        }
        else
        {
            throw new IllegalArgumentException("Filter subset IDs can only be created for simple or combined data selections: " +
                                               ftype);
        }
    }


    /**
     * Try to determine and return the DataFilterType that this ID represents.
     * If the ID cannot be identified with any known ID type, then null is returned.
     */
    public static DataFilterType getDataFilterTypeFromFilterId(ID id)
    {
        // A null id throws NullPointerException here. PBOC IDs and all other non-filter IDs fall
        // through to null.
        String idStr = id.getInternalRep();
        if (idStr.startsWith(PSC_ID_PREFIX))
        {
            return DataFilterType.PRODUCT;
        }
        else if (idStr.startsWith(ESC_ID_PREFIX))
        {
            return DataFilterType.CLAIM;
        }
        else if (idStr.startsWith(SF_ID_PREFIX))
        {
            return DataFilterType.SIMPLE;
        }
        else if (idStr.startsWith(CF_ID_PREFIX))
        {
            return DataFilterType.COMPLEX;
        }
        else if (idStr.startsWith(SUF_ID_PREFIX))
        {
            return DataFilterType.SUBSETTING;
        }
        else
        {
            return null;
        }
    }


    /**
     * Return a new ID for a project node of the given type.
     */
    public static ID newProjectNodeId(ProjectNodeType ntype)
    {
        // getProjectNodeTypeFromProjectNodeId and isProjectNodeId(ID, ProjectNodeType) test these
        // same prefixes and must change with them.
        if (ProjectNodeType.DATA_NODE.equals(ntype))
        {
            return new ID(generateUniqueInternalIdentifier(DNODE_ID_PREFIX));
        }
        else if (ProjectNodeType.ANALYSIS_NODE.equals(ntype))
        {
            return new ID(generateUniqueInternalIdentifier(ANODE_ID_PREFIX));
        }
        else
        {
            throw new IllegalArgumentException("Unknown project node type: " + ntype);
        }
    }


    /**
     * Try to determine and return what kind of project node that this ID
     * represents. If the ID is not for a project node then null is returned.
     */
    public static ProjectNodeType getProjectNodeTypeFromProjectNodeId(ID id)
    {
        // A null id throws here, so isProjectNodeId(ID) throws too, while the two-argument
        // overload returns false.
        String idStr = id.getInternalRep();
        if (idStr.startsWith(DNODE_ID_PREFIX))
        {
            return ProjectNodeType.DATA_NODE;
        }
        else if (idStr.startsWith(ANODE_ID_PREFIX))
        {
            return ProjectNodeType.ANALYSIS_NODE;
        }
        else
        {
            return null;
        }
    }


    /**
     * Return true iff the ID represents a project node.
     */
    public static boolean isProjectNodeId(ID id)
    {
        return (getProjectNodeTypeFromProjectNodeId(id) != null);
    }


    /**
     * Return true iff the ID represents a project node of the given type.
     */
    public static boolean isProjectNodeId(ID id, ProjectNodeType nodeType)
    {
        // A null id or a null type gives false rather than an exception.
        if ((id != null) && (nodeType != null))
        {
            String idStr = id.getInternalRep();
            if (idStr.startsWith(ANODE_ID_PREFIX) && (ProjectNodeType.ANALYSIS_NODE.equals(nodeType)))
            {
                return true;
            }
            else if (idStr.startsWith(DNODE_ID_PREFIX) && (ProjectNodeType.DATA_NODE.equals(nodeType)))
            {
                return true;
            }
        }

        return false;
    }


    /**
     * Return a new ID for a product selection.
     */
    public static ID newProductSelectionId()
    {
        return new ID(generateUniqueInternalIdentifier(PSC_ID_PREFIX));
    }


    /**
     * Return a new ID for a PBOC.
     */
    public static ID newPBOCId()
    {
        return new ID(generateUniqueInternalIdentifier(PBOC_ID_PREFIX));
    }


    /**
     * Return a new ID for a event selection.
     */
    public static ID newEventSelectionId()
    {
        return new ID(generateUniqueInternalIdentifier(ESC_ID_PREFIX));
    }


    /**
     * Return a new ID for a simple filter.
     */
    public static ID newSimpleFilterId()
    {
        return new ID(generateUniqueInternalIdentifier(SF_ID_PREFIX));
    }


    /**
     * Return a new ID for a complex filter.
     */
    public static ID newComplexFilterId()
    {
        return new ID(generateUniqueInternalIdentifier(CF_ID_PREFIX));
    }


    /**
     * Return a new ID for a subsetting filter.
     */
    public static ID newSubsettingFilterId()
    {
        return new ID(generateUniqueInternalIdentifier(SUF_ID_PREFIX));
    }


    /**
     * Return a new ID for message news.
     */
    public static ID newMessageNewsId()
    {
        return new ID(generateUniqueInternalIdentifier(NEWS_ID_PREFIX));
    }


    /**
     * Return a new ID for message link.
     */
    public static ID newMessageLinkId()
    {
        return new ID(generateUniqueInternalIdentifier(LINK_ID_PREFIX));
    }


    /**
     * Return a new ID for a job id.
     */
    public static ID newJobId()
    {
        return new ID(generateUniqueInternalIdentifier(JOB_ID_PREFIX));
    }


    /**
     * Return a new ID for an analysis.
     */
    public static ID newAnalysisId()
    {
        return new ID(generateUniqueInternalIdentifier(ANAL_ID_PREFIX));
    }


    /**
     * Return true iff the ID represents a simple filter.
     */
    public static boolean isSimpleFilterId(ID id)
    {
        return id.getInternalRep().startsWith(SF_ID_PREFIX);
    }


    /**
     * Return true iff the ID represents a complex filter.
     */
    public static boolean isComplexFilterId(ID id)
    {
        return id.getInternalRep().startsWith(CF_ID_PREFIX);
    }


    /**
     * Return true iff the ID represents an analysis.
     */
    public static boolean isAnalysisId(ID id)
    {
        return id.getInternalRep().startsWith(ANAL_ID_PREFIX);
    }


    /**
     * Return true iff the ID represents a PBOC.
     */
    public static boolean isPBOCId(ID id)
    {
        return id.getInternalRep().startsWith(PBOC_ID_PREFIX);
    }


    /**
     * Return a new ID for a warranty project.
     */
    public static ID newProjectId()
    {
        return new ID(generateUniqueInternalIdentifier(PROJ_ID_PREFIX));
    }


    /**
     * Return true iff the ID represents a warranty project.
     */
    public static boolean isProjectId(ID id)
    {
        return id.getInternalRep().startsWith(PROJ_ID_PREFIX);
    }


    /**
     * Return a new ID for a report job or analysis run.
     */
    public static ID newReportId()
    {
        return new ID(generateUniqueInternalIdentifier(RPT_ID_PREFIX));
    }


    /**
     * Return a new ID for an EI analysis.
     */
    public static ID newEIAnalysisId()
    {
    	return new ID(generateUniqueInternalIdentifier(EI_ID_PREFIX));
    }

    
    /**
     * Return a new ID for an EI subscription.
     */
    public static ID newEISubscriptionId()
    {
    	return new ID(generateUniqueInternalIdentifier(EI_SUBSCRIPTION_ID_PREFIX));
    }

    
    /**
     * Return true iff the ID represents an analysis run.
     */
    public static boolean isReportId(ID id)
    {
        // Matches IDs starting with "R", except report category IDs, which start with "RC".
        return id.getInternalRep().startsWith(RPT_ID_PREFIX) && !id.getInternalRep().startsWith(RPT_CATEGORY_ID_PREFIX);
    }


    /**
     * Return a new ID for a report category.
     */
    public static ID newReportCategoryId()
    {
        return new ID(generateUniqueInternalIdentifier(RPT_CATEGORY_ID_PREFIX));
    }


    /**
     * Return a new ID for a preference node.
     */
	public static ID newPreferenceNodeId() 
	{
		return new ID(generateUniqueInternalIdentifier(PREFERENCE_NODE_ID_PREFIX));
	}

	
	/**
	 * Return a new ID for a preference node property.
	 */
	public static ID newPreferencePropertyId() 
	{
		return new ID(generateUniqueInternalIdentifier(PREFERENCE_NODE_PROPERTY_ID_PREFIX));
	}

	
    /**
     * Return true iff the ID represents a report category.
     */
    public static boolean isReportCategoryId(ID id)
    {
        return id.getInternalRep().startsWith(RPT_CATEGORY_ID_PREFIX);
    }


    /**
     * Return true iff the two ID collections contain the same IDs.
     */
    public static boolean equivalentIdCollections(Collection<ID> ids1, Collection<ID> ids2)
    {
        // Returns false when either collection is null or empty, even when both are empty. Order
        // is ignored. Duplicates are counted, so [a, a] and [a, b] are not equivalent.
        if ((ids1 != null) && (ids2 != null) && (!ids1.isEmpty()) && (!ids2.isEmpty()))
        {
            int nIds = ids1.size();
            if (nIds == ids2.size())
            {
                Collection<ID> remaining = new ArrayList<ID>(ids2);
                ID id;
                for (Iterator<ID> itr = ids1.iterator(); itr.hasNext();)
                {
                    id = itr.next();
                    if (!remaining.remove(id))
                    {
                        return false;
                    }
                }

                return true;
            }
        }

        return false;
    }


    /**
     * Check each ID from a list of primary IDs. If an ID equal to the given ID
     * is flagged as shared, the given ID is flagged as shared too; otherwise
     * its shared flag is cleared. Returns the resulting shared flag.
     */
    public static boolean propogateSharedFlag(ID id, Collection<ID> primaryIds)
    {
        // The id's flag is always overwritten. It becomes false when primaryIds is empty or holds
        // no equal ID. A null primaryIds throws.
        boolean isShared = false;
        for (Iterator<ID> ids = primaryIds.iterator(); ids.hasNext();)
        {
            ID testId = ids.next();
            if (testId.equals(id))
            {
                // An equal but unshared entry does not stop the scan, because a later equal entry
                // may still be shared.
                if (testId.getIsShared())
                {
                    isShared = true;
                    break;
                }
            }
        }

        id.setIsShared(isShared);
        return isShared;
    }


    /**
     * Return a unique ID based on the current timestamp in base 36.
     */
    public static synchronized String generateUniqueInternalIdentifier()
    {
        // A null prefix yields the bare base-36 timestamp. This takes the same class lock as
        // getNextUniqueTimestampString, which Java allows the same thread to re-acquire.
        return generateUniqueInternalIdentifier(null);
    }


    /**
     * Return a unique ID with the given prefix.
     * Synchronized in the called method.
     */
    public static String generateUniqueInternalIdentifier(String prefix)
    {
        // Uniqueness is decided on the timestamp alone, across all prefixes, so a new ID of any
        // kind moves past the previous ID of every kind.
        String baseUniqueId = getNextUniqueTimestampString();
        StringBuffer sb = new StringBuffer();
        if (prefix != null)
        {
            sb.append(prefix);
        }
        sb.append(baseUniqueId);
        return sb.toString();
    }
}
