package com.ralnoro.analytics.ets.tsx.impllocal.segmentation;

import com.ralnoro.analytics.ets.tsx.hierarchy.selection.UnitSelection;
import com.ralnoro.analytics.ets.tsx.impllocal.update.UpdatableElementAbstract;
import com.ralnoro.analytics.ets.tsx.query.CompositeQuery;
import com.ralnoro.analytics.ets.tsx.query.QueryException;
import com.ralnoro.analytics.ets.tsx.segmentation.DataSegment;
import com.ralnoro.analytics.ets.tsx.segmentation.Segmentation;
import com.ralnoro.analytics.ets.tsx.segmentation.SegmentationException;
import com.ralnoro.analytics.ets.tsx.update.UpdatableElement;
import com.ralnoro.analytics.ets.tsx.update.UpdateEvent;
import com.ralnoro.analytics.ets.tsx.update.UpdateException;
import com.ralnoro.analytics.ets.tsx.update.UpdateStatus;

import java.util.ResourceBundle;

/**
 * 
 * Represents the unsegmented portion of a compositequery
 * 
 * 
 */
public class Unsegmented extends UpdatableElementAbstract implements DataSegment {

    private String name = "Unsegmented";

    private String description;

    DataSegment.TYPE type = TYPE.UNSEGMENTED;

    private SegmentationImpl segmentation;
    
    private String updatableType;
    private ResourceBundle rb;
    
    public Unsegmented(SegmentationImpl seg) {
        segmentation = seg;
    }

    /**
     * Gets the name of this segment
     */
    public String getName() {
        return name;
    }

    /**
     * Sets a name to explain the segment
     * 
     * @param name a name for the segment
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Gets the description of this segment
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the description to explain the segment
     * 
     * @param desc the description for the segment (segment contains...)
     */
    public void setDescription(String desc) {
        this.description = desc;
    }

    public String getLibname() throws SegmentationException {

        String libname = null;

        // The libname is looked up from the last segment each time and never cached. It is null
        // when there is no last segment or it is not a query segment.
        DataSegment lastSegment = segmentation.getLastSegment();

        if (lastSegment != null && lastSegment instanceof QueryDataSegmentImpl) {

            QueryDataSegmentImpl qseg = (QueryDataSegmentImpl)lastSegment;

            CompositeQuery cq = qseg.getQuery();
            libname = cq.getLibname();
        }

        return libname;

    }

    /**
     * 
     * Returns the query that produced the last result in this segmentation
     * or null if no result already
     * @return the query or null
     * @throws SegmentationException 
     */

    public CompositeQuery getContributingQuery() throws SegmentationException {

        // Null here has the same two causes: no last segment, or a last segment that is not a
        // query segment.
        DataSegment lastSegment = segmentation.getLastSegment();

        if (lastSegment != null && lastSegment instanceof QueryDataSegmentImpl) {
            QueryDataSegmentImpl qseg = (QueryDataSegmentImpl)lastSegment;
            CompositeQuery cq = qseg.getQuery();

            return cq;
        }

        return null;
    }

    /**
     * Gets the default dataset name to use for this segment. Compositequery may decide 
     * not to generate a dataset if no hits.
     */
    public String getDatasetName() {
        // Every segmentation uses the same fixed data set name for its unsegmented portion.
        return "unmatched";
    }

    public UnitSelection getResult(String unitSelectionName) throws SegmentationException {

        UnitSelection result = null;

        DataSegment lastSegment = segmentation.getLastSegment();

        if (lastSegment != null && lastSegment instanceof QueryDataSegmentImpl) {

            QueryDataSegmentImpl qseg = (QueryDataSegmentImpl)lastSegment;

            CompositeQuery cq = qseg.getQuery();

            try {
                // When the query has no individuals it is never asked for an unmatched result, and
                // null is returned.
                if (cq.getIndividuals().length != 0) {

                    // ask compositequery for the unmatched result
                    result = cq.getUnmatchedResult(unitSelectionName);
                } else {
                    return null;
                }
            } catch (QueryException e) {
                throw new SegmentationException("Failed to retrieve the unsegmented portion from the segment: " + qseg.name, e);
            }
        }

        // The result is also null when the last segment is not a query segment.
        return result;
    }

    /**
     * Gets the type of this segment
     */
    public DataSegment.TYPE getType() {
        return type;
    }

    /**
     * 
     * Gets the parent segmentation
     */
    public Segmentation getSegmentation() throws SegmentationException {
        return segmentation;
    }

    /**
     * Does nothing for the unsegmented portion
     */
    public void invalidate() throws SegmentationException {
    }

    /**
     * Does nothing; the result is taken from the query of the last segment.
     */
    public void run() throws SegmentationException {

    }

    public void save() throws SegmentationException {

    }

    // ------------------- updatable element -----------
    public UpdatableElement getUpdatableParent() throws UpdateException {
        return segmentation;
    }

    public UpdatableElement[] getUpdatableChildren() throws UpdateException {
        return new UpdatableElement[0];
    }

    public UpdateStatus getUpdateStatus() throws UpdateException {
        // The status mirrors the last segment. With no last segment, the unsegmented portion holds
        // all data and counts as up to date.
        DataSegment lastSegment = segmentation.getLastSegment();

        if (lastSegment != null) {
            return lastSegment.getUpdateStatus();
        }
        // it is actually at the start of a sequence so it is ok
        return UpdateStatus.UP_TO_DATE;
    }

    /**
     * This does nothing, because the status is always derived from the last segment.
     */
    public void setUpdateStatus(UpdateStatus updateStatus) throws UpdateException {

    }

    public UpdateStatus isAffectedByUpdateEvent(UpdateEvent updateEvent) throws UpdateException {
        DataSegment lastSegment = segmentation.getLastSegment();

        if (lastSegment != null) {
            return lastSegment.isAffectedByUpdateEvent(updateEvent);
        }
        // it is actually at the start of a sequence so it is ok
        return UpdateStatus.UP_TO_DATE;
    }

    public void updateCurrentElement() throws UpdateException {

    }

    public String getUpdatableElementType() throws UpdateException {
        if (updatableType == null) {
            // The bundle is loaded once, on first use.
            rb = ResourceBundle.getBundle("com.ralnoro.analytics.ets.tsx.impllocal.segmentation.resources");
            updatableType = rb.getString("Unsegmented.type.txt");
        }
        return updatableType;
    }

    public String getUpdatableElementName() throws UpdateException {
        return getName();
    }
    
    public void readUpdateStatusFromPersistance() throws  UpdateException {
     // Not needed.
    }

    public String getUpdateStatusCode(UpdateStatus uStatus) throws UpdateException {
        // Nothing is persisted for the unsegmented portion, so there is no code to submit.
        return "";
    }

    public void writeUpdateStatus() throws UpdateException {
     // Not needed.
    }

}
