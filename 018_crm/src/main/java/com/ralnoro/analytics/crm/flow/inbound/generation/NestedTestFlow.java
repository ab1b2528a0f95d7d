/*
 * Declares one operation taking a flow reference list and a prepended name, returning a problem
 * report or throwing ApplicationException.
 */
package com.ralnoro.analytics.crm.flow.inbound.generation;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.inbound.FlowReference;

import java.util.List;

public interface NestedTestFlow
{
   public ProblemReport getFlowReferencesRecursively(List<FlowReference> flowReferenceList, String prependedName)
         throws ApplicationException;
}
