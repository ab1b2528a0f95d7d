package com.ralnoro.iquery.metadata.business.step.olap;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.step.StepFilterInterface;
import com.ralnoro.iquery.metadata.business.step.StepInterface;
import com.ralnoro.storage.olap.Filter;
import com.ralnoro.storage.olap.MemberInterface;
import com.ralnoro.storage.olap.MemberLevelComparator;
import com.ralnoro.storage.olap.MetadataInterface;
import com.ralnoro.storage.olap.OLAPDataSetInterface;
import com.ralnoro.storage.olap.OLAPException;
import com.ralnoro.storage.olap.OLAPUtil;
import com.ralnoro.storage.olap.embedded.OLAPDataSet;

import java.util.Arrays;
import java.util.List;

/**
 * Utility class that performs common drill steps.  All methods are
 * static methods.  All drill steps performed, other than a simple
 * step removal are added to the DataItem as DataItemNavigationFilters.
 */
@SASScope
public class DrillUtil {

	/**
     * Performs a drill up on a DataItem.  This entails removing the
     * last step on the DataItem if it is a filter step with an action type of 0.
     * Otherwise nothing happens.
     * @param dataItem data item to drill up on.
     */
	public static void drillUp(DataItem dataItem) {
        // Only the last step is looked at. A step that is not a filter, or a filter with any other
        // action type, is left in place.
        if ( (dataItem != null) && (dataItem.hasSteps()) ) {
            List<StepInterface> steps = dataItem.getSteps();
            if (steps.size() > 0) {
                int lastStepIndex = steps.size() - 1;
                StepInterface lastStep = steps.get(lastStepIndex);
                if ( (lastStep instanceof StepFilterInterface) && ( ((StepFilterInterface)lastStep).getActionType() == 0 ) ) {
                    dataItem.removeStep(lastStepIndex);
                }
            }
        }
    }

    /**
     * Performs a drill to level on a DataItem.  This entails removing the first
     * step on a DataItem that is not a filter, and all steps after it.
     * @param dataItem data item to drill to level on.
     */
    public static void drillToLevel(DataItem dataItem) {
        if (dataItem != null) {
            int breakpoint = -1;
            if (dataItem.hasSteps()) {
                List<StepInterface> steps = dataItem.getSteps();
                for (int i = 0; i < steps.size(); i++) {
                    Object obj = steps.get(i);
                    // Steps of the listed filter classes are kept. The first step of any other
                    // type is the cut point, and everything from it to the end is removed.
                    if ( (! (obj instanceof DataItemDataBasedFilter)) && (! (obj instanceof DataItemMemberFilter)) && (! (obj instanceof DataItemMemberPropertiesFilter)) &&
                         (! (obj instanceof DataItemRankFilter)) && (! (obj instanceof DataItemTimeFilter)) && (! (obj instanceof DataItemTimeRangeFilter)) ) {
                        breakpoint = i;
                        break;
                    }
                }
                if (breakpoint > -1) {
                    // Removal runs from the end backwards so the indexes still to be removed do
                    // not shift.
                    for (int i = steps.size() - 1; i >= breakpoint; i--) {
                        dataItem.removeStep(i);
                    }
                }
            }
        }
    }


    /**
     * Performs a drill to member on a DataItem.  This entails removing the first
     * step on a DataItem that is not a filter, and all steps after it, and then
     * adding a navigation step for the selected member and each of its ancestors,
     * excluding members of the all level.
     * @param dataItem data item to drill to member on.
     * @param uniqueMemberName the unique name of the member to drill to.
     * @param model the model to drill on.
     * @throws OLAPException when an OLAP error occurs.
     * @throws MetadataException when a metadata error occurs.
     */
    public static void drillToMember(DataItem dataItem, String uniqueMemberName, OLAPDataSetInterface model) throws OLAPException, MetadataException {
        if (dataItem != null) {
            int breakpoint = -1;
            if (dataItem.hasSteps()) {
                List<StepInterface> steps = dataItem.getSteps();
                for (int i = 0; i < steps.size(); i++) {
                    Object obj = steps.get(i);
                    // This uses the same filter list as drillToLevel, and the two must change
                    // together to drill the same way.
                    if ( (! (obj instanceof DataItemDataBasedFilter)) && (! (obj instanceof DataItemMemberFilter)) && (! (obj instanceof DataItemMemberPropertiesFilter)) &&
                         (! (obj instanceof DataItemRankFilter)) && (! (obj instanceof DataItemTimeFilter)) && (! (obj instanceof DataItemTimeRangeFilter)) ) {
                        breakpoint = i;
                        break;
                    }
                }
                if (breakpoint > -1) {
                    for (int i = steps.size() - 1; i >= breakpoint; i--) {
                        dataItem.removeStep(i);
                    }
                }
            }
        }

        MemberInterface[] members = null;

        // For an embedded OLAPDataSet, a null model or a null name, members stays null. The steps
        // are still trimmed, but no navigation steps are added.
        if ( (model != null) && (uniqueMemberName != null) && (! (model instanceof OLAPDataSet)) ) {
            MetadataInterface metadata = model.getDatabaseMetadata();
            String cubeName = model.getCubeName();
            if ( (cubeName != null) && (metadata != null) ) {
                Filter filter = new Filter();
                // Both flags are combined so the result holds the member and all its ancestors.
                filter.setTreeOperator(Filter.ANCESTORS_TREE_OPERATOR|Filter.SELF_TREE_OPERATOR);
                filter.setUniqueMemberName(uniqueMemberName);
                filter.setCubeName(cubeName);
                members = metadata.getMembers(filter, 0, -1);
                // Sorting by level fixes the order in which the navigation steps are added below.
                Arrays.sort(members, MemberLevelComparator.defaultInstance);
            }
        }
        if ( (members != null) && (dataItem != null) ) {
            for (int i = 0; i < members.length; i++) {
                // All-level members get no navigation step.
                if (! OLAPUtil.isAllLevel(members[i].getLevel())) {
                    StepFilterInterface step = new DataItemNavigationFilter(4, members[i].getUniqueName());
                    step.setActionType(0);
                    dataItem.addStep(step);
                }
            }
        }
    }
}
