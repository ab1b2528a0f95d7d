package com.ralnoro.analytics.ph.common.jaxb;

import java.util.ArrayList;
import java.util.List;

/**
 * A node that assigns the values of expressions to process variables.
 */
public class AssignmentNodeType extends SchedulableNodeType
{
    protected List<AssignmentNodeEntryType> assignments;

    public List<AssignmentNodeEntryType> getAssignments()
    {
        if (assignments == null) {
            assignments = new ArrayList<AssignmentNodeEntryType>();
        }
        return assignments;
    }
}
