/*
 * Applies a working set's changes to the runtime cache and, when DS2 is in use, publishes flows,
 * activities and global variables as DS2 packages. _load compares the cache with the working set
 * and does nothing unless there are changes. It removes deleted items, stores resources,
 * revalidates functions, and stores activities and variables before publishToDS2 runs, because
 * publishing reads all of them back from the cache. publishToDS2 drops packages of deleted DS2
 * flows, publishes global variables and added activities, then drains a shared event-to-flow map
 * through processFlow. processFlow recurses into called flows first, so each flow is classed as
 * DS2 or mid-tier only after its callees are.
 */
package com.ralnoro.rtdm.implementation.cache;

import com.ralnoro.analytics.ph.RDMAssertionException;
import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.exp.FunctionTable;
import com.ralnoro.analytics.ph.common.jaxb.ActivityDefinition;
import com.ralnoro.analytics.ph.common.jaxb.ActivityResourceRequirementToSystemResourceMapType;
import com.ralnoro.analytics.ph.common.jaxb.EventDefinition;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.jaxb.GlobalVariableDefinition;
import com.ralnoro.analytics.ph.common.jaxb.JDBCConnectionResource;
import com.ralnoro.analytics.ph.common.jaxb.JDBCConnectionTarget;
import com.ralnoro.analytics.ph.common.jaxb.ObjectFactory;
import com.ralnoro.analytics.ph.common.jaxb.RefreshJDBCConnections;
import com.ralnoro.analytics.ph.common.jaxb.SubFlowCallNodeType;
import com.ralnoro.analytics.ph.common.jaxb.SystemResourceDefinitionType;
import com.ralnoro.analytics.ph.common.session.PFSHelper;
import com.ralnoro.analytics.ph.common.util.WorkingSet;
import com.ralnoro.analytics.ph.common.validation.WorkingSetValidatingVisitor;
import com.ralnoro.rtdm.implementation.activity.ActivityFactory;
import com.ralnoro.rtdm.implementation.activity.ActivityFactory.Type;
import com.ralnoro.rtdm.implementation.activity.CodeActivity;
import com.ralnoro.rtdm.implementation.activity.sasactivity.DS2Activity;
import com.ralnoro.rtdm.implementation.ds2.DS2Publisher;
import com.ralnoro.rtdm.implementation.ds2.ExecutionResults;
import com.ralnoro.rtdm.implementation.ds2codegenerator.DS2FlowEmitter;
import com.ralnoro.rtdm.implementation.ds2codegenerator.DS2FlowStubEmitter;
import com.ralnoro.rtdm.implementation.engine.FlowExecutionInterface;
import com.ralnoro.rtdm.implementation.resource.Resource;

import java.io.ByteArrayOutputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class SynchronizingCacheLoader extends AbstractCacheLoader {

    private final PFSHelper _helper;
    /**
     * Used only as the workspace server name handed to the DS2Publisher built in publishToDS2.
     */
    private final String _logicalWorkspaceServerName; // for DS2Publishing;
    /**
     * Builds the refresh-JDBC-connection commands queued on the cache by refreshJDBCConnection.
     */
    private final ObjectFactory _factory = new ObjectFactory();
    /**
     * When false, every working-set flow is loaded as a mid-tier flow, and the shared DS2 resource
     * is never looked up. That skips dropping flow packages, publishing global variables and code
     * activities, and flow processing, though added SAS activities are still published.
     */
    private final boolean _useDS2Flows;

    private static final Logger _logger = Logger.getLogger(SynchronizingCacheLoader.class);

    public SynchronizingCacheLoader(PFSHelper helper, String logicalWorkspaceServerName, boolean useDS2Flows) {
        _helper = helper;
        _logicalWorkspaceServerName = logicalWorkspaceServerName;
        _useDS2Flows = useDS2Flows;

        if (_useDS2Flows) {
            _logger.debug("Using mixed mode DS2 and Mid-Tier Flows");
        } else {
            _logger.debug("Using Mid-Tier Flows only");
        }
    }

    @Override
    protected boolean _load(
            Cache cache,
            WorkingSet ws,
            FunctionTable newFnTable)
            throws RTDMException {
        // If nothing differs between the cache and the working set, _load returns false and leaves
        // the cache untouched.
        ComputeDifferences diff = new ComputeDifferences(cache, ws);

        if (diff.isChangesAvailable()) {
            // Maps event name to flow name for deleted flows that were DS2 flows; this must be
            // read before removeFlow, since the DS2 status lives in the cache entry being removed.
            Map<String, String> eventsToDrop = new HashMap<String, String>();

            for (FlowDefinition flow: diff.getDeletions().getFlows()) {
                if (cache.getFlowByEventName(flow.getEventName()).isDS2Flow()) {
                    eventsToDrop.put(flow.getEventName(), flow.getName());
                }

                cache.removeFlow(flow.getEventName());
            }
            for (GlobalVariableDefinition variable: diff.getDeletions().getGlobalVariables()) {
                cache.removeGlobalVariable(variable.getName());
            }
            for (ActivityDefinition activity: diff.getDeletions().getActivities()) {
                cache.removeActivity(activity.getName());
                // The deleted activity's entries are also removed from the new function table, so
                // the validation below no longer sees its functions.
                newFnTable.removeAllForActivity(activity.getName());
            }
            for (SystemResourceDefinitionType res: diff.getDeletions().getSystemResources()) {
                cache.removeResource(res.getName());
            }
            // Each resource of the working set is stored, not only added ones, and this happens
            // before publishing because publishToDS2 looks resources up in the cache.
            for (SystemResourceDefinitionType resource: ws.getSystemResources()) {
                cache.putResource(resource);
            }
            WorkingSetValidatingVisitor wsv = new WorkingSetValidatingVisitor(newFnTable);
            wsv.updateUserDefinedFunctions(ws.getActivities());
            // The validation results go to the inherited handler before anything else of the
            // working set is stored.
            handleValidationResults(wsv.getValidationResults());

            // The cached function table is replaced only when removals or validation marked the
            // new table as changed.
            if (newFnTable.getChangedFlag()) {
                cache.putFunctionTable(newFnTable);
            }
            // Activities and variables must be cached before publishToDS2, which fetches
            // executable activities and publishes global variables from the cache.
            for (ActivityDefinition activity: ws.getActivities()) {
                cache.putActivity(activity);
            }
            for (GlobalVariableDefinition variable: ws.getGlobalVariables()) {
                cache.putGlobalVariable(variable);
            }

            // Logic to do the DS2 Publishing
            publishToDS2(cache, ws, diff, eventsToDrop);

            // Without DS2 flows, load all the flows of the working set as mid-tier flows
            if (!_useDS2Flows) {
                for (FlowDefinition flow: ws.getFlows()) {
                    Collection<EventDefinition> events = ws.findEventByName(flow.getEventName());
                    // A flow needs exactly one matching event in the working set; zero or several
                    // throw, aborting the load after the earlier cache changes were already
                    // applied.
                    if (events.size() != 1) {
                        throw new RDMAssertionException("No event found: " + flow.getEventName() + ". Unable to load flow: " + flow.getName());
                    }
                    EventDefinition event = events.iterator().next();
                    cache.putFlow(flow, event);
               }
            }

            // Determine which JDBC Connections need to be refreshed
            // due to changes made to SAS Activities in the working set.
            Set<String> refreshedResources = new HashSet<String>();
            // Only updated activities trigger a refresh; activities in the additions are published
            // in publishToDS2 instead.
            for (ActivityDefinition act : diff.getUpdates().getActivities()) {
                Type type = ActivityFactory.Type
                        .fromExecutableName(act.getJavaClassName());

                if (type == Type.SAS) {
                    String resourceName = getResourceNameForSASActivity(cache, act);
                    refreshJDBCConnection(refreshedResources, resourceName, cache);
                }
            }

            return true;
        } else {
            return false;
        }

    }

    /**
     * Publishes DS2 packages for the changes already applied to the cache and classifies every
     * known flow as DS2 or mid-tier; eventsToDrop holds event names of deleted DS2 flows.
     */
    private void publishToDS2(Cache cache, WorkingSet ws, ComputeDifferences diff, Map<String, String> eventsToDrop) {
        final DS2Publisher publisher;
        // The publisher works through the repository of the privileged user and the current
        // session.
        publisher = new DS2Publisher(
                _helper.getOMIRepository(_helper.getPrivilegedUser()),
                _helper.getSession(), _logicalWorkspaceServerName);

        // Stays null unless DS2 flows are on and the cache holds "$SAS_Activity_Resource"; while
        // null, flow packages are neither dropped nor published and code activities and global
        // variables are skipped.
        JDBCConnectionResource ds2_flow_resource = null;

        // Check to see if we should be doing DS2 Publishing at all...
        if (_useDS2Flows) {
            Resource res = cache.getResource("$SAS_Activity_Resource");
            if (res == null) {
                _logger.warn("Unable to publish Flows, Code Activities and Global Variables as DS2 packages. Required "
                        + "resource \"$SAS_Activity_Resource\" is missing.");
            } else {
                ds2_flow_resource = (JDBCConnectionResource) res.getMetadata();
            }
        }

        // Drop all previously published DS2 Packages for Flows
        // loaded into the system that are no longer part of the Workingset.
        if (null != ds2_flow_resource) {
            for (Map.Entry<String, String> curEntry : eventsToDrop.entrySet()) {
                // A flow's DS2 package is named after its event, so the event name is what gets
                // dropped.
                ExecutionResults results = publisher.dropPackage(curEntry.getKey(), ds2_flow_resource);
                String flowName = curEntry.getValue();
                String eventName = curEntry.getKey();
                if (results.error()) {
                    _logger.warn("Failed to drop package for flow \"" + flowName
                            + "\" using package name \"" + eventName
                            + "\". Log is:\n" + results.getLog());
                } else {
                    _logger.trace("Successfully dropped package for flow \""
                            + flowName + "\" using package name \"" + eventName + "\".");
                }
            }
        }

        // Publish any DS2 Packages needed to support DS2 Global Variables
        if (null != ds2_flow_resource) {
            publisher.publishGlobalVariables(cache, ds2_flow_resource);
        }

       // Publish all the SAS activities and code activities to DS2
        for (ActivityDefinition act : diff.getAdditions().getActivities()) {
            Type type = ActivityFactory.Type.fromExecutableName(act
                    .getJavaClassName());

            if (type == Type.SAS) {
                Resource sasResource = cache.getResource(getResourceNameForSASActivity(cache, act));
                // When the mapped resource is not in the cache, the activity is logged as an error
                // and skipped rather than failing the load.
                JDBCConnectionResource resource = sasResource == null ? null : (JDBCConnectionResource) sasResource.getMetadata();
                if (resource == null) {
                    _logger.error("Failed to publish DS2 code for SAS activity \""
                            + act.getName()
                            + "\". Required resource "
                            + "\""
                            + getResourceNameForSASActivity(cache, act)
                            + "\" is missing.");
                } else {
                    publisher.publishSASActivityCode((DS2Activity) cache.getExecutableActivity(act.getName()), resource);
                }
            } else if (type == Type.Code && null != ds2_flow_resource) {
                    publisher.publishCodeActivityCode(
                            (CodeActivity) cache.getExecutableActivity(act.getName()),
                            ds2_flow_resource);
            }
        }

        if (_useDS2Flows && null != ds2_flow_resource) {
          // Cached flows go in first and working-set flows then overwrite entries with the same
          // event, so a changed flow is processed in its new form; ws_flow_map marks which flows
          // came from the working set.
          Map<String, FlowDefinition> event_to_flow_map = new HashMap<String, FlowDefinition>();
          Map<String, FlowDefinition> ws_flow_map = new HashMap<String, FlowDefinition>();
          // Holds event names a stub was already attempted for, so each missing called event gets
          // at most one stub per load.
          Set<String> stub_map = new HashSet<String>();

          for (FlowExecutionInterface flow : cache.getFlows()) {
            event_to_flow_map.put(flow.getEventName(), flow.getFlowMetadata());
          }
          for (FlowDefinition flow : ws.getFlows()) {
            event_to_flow_map.put(flow.getEventName(), flow);
            ws_flow_map.put(flow.getEventName(), flow);
          }
          // processFlow always removes the flow it is given, and recursion may remove its callees
          // too, so each pass shrinks the map; e.g. if A calls B and A is picked first, B is
          // handled inside A's call.
          while (!event_to_flow_map.isEmpty()) {
            FlowDefinition flow = event_to_flow_map.values().iterator().next();
            processFlow(flow, event_to_flow_map, ws_flow_map, stub_map, cache, ws, publisher, ds2_flow_resource);
          }
        }
    }

    private void refreshJDBCConnection(Set<String> refreshedResources,
            String resourceName, Cache cache) {
        // refreshedResources is shared across the loop in _load, so a second activity mapped to
        // the same resource adds no command.
        if (refreshedResources.contains(resourceName) == false) {
            RefreshJDBCConnections refCmd = _factory.createRefreshJDBCConnections();
            refCmd.setType(JDBCConnectionTarget.FED_SERVER_CONNECTION);
            refCmd.setConnectionResourceName(resourceName);
            cache.putRefreshJDBCConnectionsCommand(refCmd);

            refreshedResources.add(resourceName);
        }
    }

    private String getResourceNameForSASActivity(Cache cache, ActivityDefinition act) {
        List<ActivityResourceRequirementToSystemResourceMapType> mappings = act
                .getActivityResourceRequirementToSystemResourceMappings();
        return getResourceNameForSASActivity(mappings);
    }

    /**
     * Returns the system resource of the first mapping whose requirement name is
     * DS2Activity.RESOURCE_REQUIREMENT_NAME, or null when no mapping matches, including for an
     * empty list.
     */
    private String getResourceNameForSASActivity(
            List<ActivityResourceRequirementToSystemResourceMapType> mappings) {
        String resourceName = null;

        for (ActivityResourceRequirementToSystemResourceMapType map : mappings) {
            if (map.getActivityResourceRequirementName().equals(
                    DS2Activity.RESOURCE_REQUIREMENT_NAME)) {
                resourceName = map.getSystemResourceName();
                break;
            }
        }

        return resourceName;
    }

    /**
     * Decides whether one flow is published as a DS2 package or cached as a mid-tier flow, after
     * recursively handling every called flow still waiting in event_to_flow_map, then marks it
     * done by removing it from that map.
     */
    private void processFlow(
            FlowDefinition flow,
            Map<String, FlowDefinition> event_to_flow_map,
            Map<String, FlowDefinition> ws_flow_map,
            Set<String> stub_set,
            Cache cache,
            WorkingSet ws,
            DS2Publisher publisher,
            JDBCConnectionResource resource) {


        // As first step determine if the flow is a viable ds2 flow by seeing
        // if any of its called flows are processed and are deemed to be mid-
        // teir flows.  If they have, then this flow must also be mid-tier.
        //
        // Depending upon where a called flow is located in the cache or workingset
        // it may already be determined to be a DS2 Flow/Mid-Tier Flow
        // (from a previous load command) or it may need to be processed within
        // this workset load command.
        boolean ds2_potential = true;
        for (SubFlowCallNodeType subflow : flow.getSubFlowCallNodes()) {
          // if the subflow has not already been processed and moved into the
          // cache, process flow now.
          if (event_to_flow_map.containsKey(subflow.getEventName())) {
            // The recursive call removes the callee from the map and caches it, so the lookup
            // below sees its final form.
            processFlow(event_to_flow_map.get(subflow.getEventName()), event_to_flow_map, ws_flow_map, stub_set, cache, ws, publisher, resource);
          } // now that we are sure everything downstream has been processed, check
            // to see where subflow resides

          FlowExecutionInterface fi = cache.getFlowByEventName(subflow.getEventName());

          // if the flow was not found in the cache, publish a stub for its event once.
          if (fi == null && !stub_set.contains(subflow.getEventName())) {
           // The stub is generated from the working-set event definition so this flow's package
           // can refer to a package for that event.
           ByteArrayOutputStream out = new ByteArrayOutputStream();
           DS2FlowStubEmitter translator = new DS2FlowStubEmitter(out, cache);

           Collection<EventDefinition> eventCol = ws.findEventByName(subflow.getEventName());
           // Even when the event is missing the name is still added to stub_set below, so the
           // failed stub is not retried for other callers.
           if (eventCol.size() == 0) {
             _logger.error("Could not locate event \"" + subflow.getEventName() + "\". This event is required by flow \"" + flow.getName() + "\".");
           } else {
             translator.translate(eventCol.iterator().next());
             ExecutionResults results = publisher.publish(out.toString(), resource);

             if (results.error()) {
               _logger.warn("Problem publishing stub for event \"" + subflow.getEventName() + "\". \n"+results.getLog());
             } else {
               _logger.debug("Successfully published ds2 package stub for event \"" + subflow.getEventName() + "\".");
             }
           }
           stub_set.add(subflow.getEventName());
          }

          // A callee without a flow does not disqualify this flow, but a mid-tier callee does, and
          // the loop stops there; e.g. callees B (DS2) then C (mid-tier) leave ds2_potential false
          // after C.
          ds2_potential = (fi == null) || fi.isDS2Flow();
          if (!ds2_potential) {
            break;
          }
        }

        FlowExecutionInterface fi = null;
        // Was the flow already in the cache, or was this a previously unseen flow?
        if (!ws_flow_map.containsKey(flow.getEventName())) {
            fi = cache.getFlowByEventName(flow.getEventName());
        }

        EventDefinition event = null;
        if (fi == null) {
            Collection<EventDefinition> events = ws.findEventByName(flow.getEventName());
            if (events.size() != 1) {
                throw new RDMAssertionException("No event found: " + flow.getEventName() + ". Unable to load flow: " + flow.getName());
            }
            event = events.iterator().next();
        } else {
            // A flow known only from the cache reuses the event metadata stored with it.
            event = fi.getEventMetadata();
        }

        // Without a target resource the flow cannot become a DS2 package.
        // Otherwise the flow is generated and published, and falls back to a
        // mid-tier flow if that fails.
        if (resource == null) ds2_potential = false;

        // A cached flow that is already DS2 and still qualifies is left as it is; everything else
        // that qualifies is generated and published.
        if (ds2_potential && (fi == null || !fi.isDS2Flow())) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DS2FlowEmitter translator = new DS2FlowEmitter(out, cache);

            try {
              translator.translate(flow, event);
              // The whole flow is published as one package, unlike stubs, which go through
              // publish.
              ExecutionResults results = publisher.publishSinglePackage(out.toString(), resource);

              if (results.error()) {
                _logger.warn("Unable to publish flow \""+flow.getName()+"\". \n"+results.getLog());
                ds2_potential = false;
              } else {
                _logger.info("Successfully published ds2 package for flow \""+flow.getName()+"\".");
                _logger.trace(results.getLog());

                cache.putDS2Flow(flow, event);
              }
            } catch (Exception e) {
              _logger.warn("Unable to generate ds2 package for flow \""+flow.getName()+"\".", e);
              ds2_potential = false;
            }
        }
        // A new flow or a former DS2 flow that ends up not DS2 is cached as mid-tier; a cached
        // mid-tier flow that stays mid-tier is untouched.
        if (!ds2_potential && (fi == null || fi.isDS2Flow())) {
          // Only a cached DS2 flow being demoted has a package to drop.
          if (fi != null && resource != null) {
            // was a DS2 Flow, drop it for targeted resource and put new proc/dp flow into cache
            ExecutionResults results = publisher.dropPackage(flow.getEventName(), resource);

            if (results.error()) {
              _logger.warn("Failed to drop package for flow \""
                      + flow.getName() + "\" using package name \""
                      + flow.getEventName() + "\". Log is:\n"
                      +results.getLog());
            }
          }
          cache.putFlow(flow, event);
        }

        // Removal marks the flow as processed; it lets the outer loop in publishToDS2 end and
        // stops callers from processing it again.
        event_to_flow_map.remove(flow.getEventName());
    }
}
