/*
 * Keeps runtime statistics for the engine's flows: hit counters on flow events and on single flow
 * nodes, and running averages tracked per flow. Each public request method gets the active flows
 * from the engine's object factory and asks the per-flow FlowStatisticsHandler, made on demand by
 * getStatisticsHandler, to create, stop or reset the counter or tracker. The resulting objects are
 * then indexed by ID, and event counters also by event name, so later requests can find them.
 * Start, stop and reset requests answer with the current ID-to-name mapping built from those
 * indexes. Execution results arrive as a table in recordHitCountsFromDS2FlowExecution, which bumps
 * counters through the same handlers.
 */
package com.ralnoro.rtdm.implementation.statistics;

import com.ralnoro.analytics.ph.common.RTDMTable;
import com.ralnoro.analytics.ph.common.jaxb.ActivityMethodCallNodeType;
import com.ralnoro.analytics.ph.common.jaxb.AssignmentNodeType;
import com.ralnoro.analytics.ph.common.jaxb.CodeNodeType;
import com.ralnoro.analytics.ph.common.jaxb.ConcurrentWaitNodeType;
import com.ralnoro.analytics.ph.common.jaxb.FaultPathDefinitionType;
import com.ralnoro.analytics.ph.common.jaxb.FlowAverageMappingResponse;
import com.ralnoro.analytics.ph.common.jaxb.FlowAverageMappingType;
import com.ralnoro.analytics.ph.common.jaxb.FlowAverageTrackingRequestType;
import com.ralnoro.analytics.ph.common.jaxb.FlowAverageType;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.jaxb.FlowNodeType;
import com.ralnoro.analytics.ph.common.jaxb.GetFlowAverageResponse;
import com.ralnoro.analytics.ph.common.jaxb.GetHitCountResponse;
import com.ralnoro.analytics.ph.common.jaxb.HitCountMappingResponse;
import com.ralnoro.analytics.ph.common.jaxb.HitCountMappingType;
import com.ralnoro.analytics.ph.common.jaxb.HitCounterType;
import com.ralnoro.analytics.ph.common.jaxb.HitCounterTypes;
import com.ralnoro.analytics.ph.common.jaxb.HitCountersRequestType;
import com.ralnoro.analytics.ph.common.jaxb.ObjectFactory;
import com.ralnoro.analytics.ph.common.jaxb.ReplyNodeType;
import com.ralnoro.analytics.ph.common.jaxb.StartFlowAverageTrackingType;
import com.ralnoro.analytics.ph.common.jaxb.StartHitCountersType;
import com.ralnoro.analytics.ph.common.jaxb.SubFlowCallNodeType;
import com.ralnoro.analytics.ph.common.jaxb.TrackFlowType;
import com.ralnoro.rtdm.implementation.Engine;
import com.ralnoro.rtdm.implementation.engine.FlowExecutionInterface;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

public class StatisticsManager {

    private final static Logger _logger = Logger.getLogger( StatisticsManager.class );

    private final ObjectFactory m_factory = new ObjectFactory();
    /**
     * Holds the same HitCounter objects that the handlers and m_hitCountersById hold, so the stop
     * paths remove an event counter from both maps together.
     */
    private final HashMap<String, HitCounter> m_eventHitCounterMap = new HashMap<String, HitCounter>(); // Event Name -> Hit Counter
    /**
     * Handlers are created lazily by getStatisticsHandler and are added but never removed here, so
     * a handler stays even after all its counters and trackers are stopped.
     */
    private final ConcurrentHashMap<String, FlowStatisticsHandler> m_statsMap = new ConcurrentHashMap<String, FlowStatisticsHandler>(); // Flow Name -> FlowStatisticsHandler
    /**
     * Single index over both event and node counters; the by-ID paths of getHitCount and
     * stopHitCounters depend on it being kept in step with the handlers.
     */
    private final HashMap<Long, HitCounter> m_hitCountersById = new HashMap<Long, HitCounter>(); // ID -> Hit Counter
    /**
     * Indexed by the ID the handler gives each tracker; averages themselves are read from these
     * objects, not through the handlers.
     */
    private final HashMap<Long, RunningAverage> m_flowAverageById = new HashMap<Long, RunningAverage>(); // ID -> Average Tracker

    /**
     * The event part and the flow/node part are independent, so one request can start both kinds
     * of counter. The returned mapping lists every counter now registered, including ones started
     * by earlier requests.
     */
    public HitCountMappingResponse startHitCounters(StartHitCountersType inputData, Engine engine) {
        // Start hit counters
        if (inputData.isAllEvents()) {
            // Set up hit counter for every event
            Collection<FlowExecutionInterface> flows = engine.getRTDMObjectFactory().getFlows();
            for (FlowExecutionInterface flow : flows) {
                startHitCounterForEvent(flow);
            }
        } else {
            // Set up the event hit counters.
            List<String> eventHitCounters = inputData.getEventHitCounter();
            for (String eventName : eventHitCounters) {
                // Events are resolved to their flow because event counters live on the handler of
                // the flow that serves the event.
                FlowExecutionInterface flow = engine.getRTDMObjectFactory().getFlowByEventName(eventName);
                if (flow != null) {
                    startHitCounterForEvent(flow);
                } else {
                    _logger.error("Unable to add hit counter for Event \"" + eventName + "\". No Flow found for this Event.");
                }
            }
        }
        if (inputData.isAllFlowsAndNodes()) {
            // Set up hit counters for all nodes in every flow
            Collection<FlowExecutionInterface> flows = engine.getRTDMObjectFactory().getFlows();
            for (FlowExecutionInterface flow : flows) {
                startHitCountersForAllNodesInFlow(flow);
            }

        } else {
            // Set up specific Flows and their nodes
            Collection<FlowExecutionInterface> flowCollection = engine.getRTDMObjectFactory().getFlows();
            // Flows are indexed by name once so each requested flow is a single lookup; if two
            // flows share a name, the later one in the collection wins.
            HashMap<String, FlowExecutionInterface> flows = new HashMap<String, FlowExecutionInterface>();
            for (FlowExecutionInterface flow : flowCollection) {
                flows.put(flow.getName(), flow);
            }
            List<StartHitCountersType.FlowHitCounter> flowHitCounters = inputData.getFlowHitCounter();
            for (StartHitCountersType.FlowHitCounter fhc : flowHitCounters) {
                FlowExecutionInterface flow = flows.get(fhc.getName());
                if (flow != null) {
                    if (fhc.isAllNodes()) {
                        startHitCountersForAllNodesInFlow(flow);
                    } else {
                        // The handler is fetched once before the node loop so every node counter
                        // of this flow attaches to the same handler.
                        FlowStatisticsHandler fsh = getStatisticsHandler(flow.getName());
                        List<String> nodes = fhc.getNode();
                        // Keyed by node name, so a requested name matches whichever node of that
                        // name was added last in getFlowNodesHashMap.
                        HashMap<String, FlowNodeType> flowNodes = getFlowNodesHashMap(flow);
                        for (String nodeName : nodes) {
                            FlowNodeType node = flowNodes.get(nodeName);
                            if (node != null) {
                                startHitCountersForNode(flow, fsh, node);
                            } else {
                                _logger.error("Unable to add hit counter for node \"" + nodeName + "\" in Flow \"" + fhc.getName() + "\". No node by that name found in Flow.");
                            }
                        }
                        
                    }
                } else {
                    _logger.error("Unable to add hit counters for Flow \"" + fhc.getName() + "\". No Flow by that name is active in engine.");
                }
            }
        }

        // Built from the indexes after all starts, so failed lookups above simply leave no entry.
        HitCountMappingResponse response = m_factory.createHitCountMappingResponse();
        getHitCounterMap(response.getHitCountMapping());
        return response;
    }
    
    public HitCountMappingResponse getHitCountMapping(Engine engine) {
        HitCountMappingResponse response = m_factory.createHitCountMappingResponse();
        getHitCounterMap(response.getHitCountMapping());
        return response;
    }

    /**
     * Event counters come from the event-name map, while node counters are read straight from each
     * handler rather than from the ID index.
     */
    private void getHitCounterMap(List<HitCountMappingType> map) {
        for (HitCounter hitCounter : m_eventHitCounterMap.values()) {
            map.add(createHitCountMappingType(hitCounter));
        }
        for (FlowStatisticsHandler fsh : m_statsMap.values()) {
            for (HitCounter hitCounter : fsh.getNodeHitCounters()){
                map.add(createHitCountMappingType(hitCounter));
            }
        }
    }

    /**
     * Activity and method are set only when non-null, so event counters and plain node counters
     * leave those elements unset.
     */
    private HitCountMappingType createHitCountMappingType(HitCounter hc) {
        HitCountMappingType mapping = m_factory.createHitCountMappingType();
        mapping.setId(hc.id());
        mapping.setName(hc.name());
        mapping.setType(hc.type());
        if (hc.activityName() != null) {
            mapping.setActivity(hc.activityName());
        }
        if (hc.methodName() != null) {
            mapping.setMethod(hc.methodName());
        }

        return mapping;
    }

    /**
     * Both flags may be set together and each adds its whole group. The ID list is used only when
     * neither flag is set; for example, with both flags false and IDs [5, 9] where only 5 is
     * registered, one entry is returned and 9 is logged.
     */
    public GetHitCountResponse getHitCount(HitCountersRequestType inputData, Engine engine) {
        GetHitCountResponse response = m_factory.createGetHitCountResponse();
        List<HitCounterType> hcList = response.getHitCount();

        if (inputData.isAllEvents()) {
            for (HitCounter hc : m_eventHitCounterMap.values()) {
                hcList.add(createHitCounterType(hc));
            }
        }
        if (inputData.isAllFlowsAndNodes()) {
            for (FlowStatisticsHandler fsh : m_statsMap.values()) {
                for (HitCounter hc : fsh.getNodeHitCounters()) {
                    hcList.add(createHitCounterType(hc));
                }
            }
        }

        if (!inputData.isAllEvents() && !inputData.isAllFlowsAndNodes()) {
            // Add hit counters based on ID
            for (Long id : inputData.getId()) {
                HitCounter hc = m_hitCountersById.get(id);
                if(hc != null) {
                    hcList.add(createHitCounterType(hc));
                } else {
                    _logger.warn("Could not locate Hit Counter with ID \"" + id + "\". Continuing get hit count request with other IDs.");
                }
            }

        }

        return response;
    }

    /**
     * The count is a snapshot taken from hc.get() at the time of the request.
     */
    private HitCounterType createHitCounterType(HitCounter hc) {
        HitCounterType curhc = m_factory.createHitCounterType();
        curhc.setId(hc.id());
        curhc.setCount(hc.get());
        return curhc;
    }

    /**
     * The flags pick one of four branches: both flags stop everything, one flag stops only that
     * group, and neither flag stops just the listed IDs. Each branch removes the stopped counters
     * from the ID index so later by-ID requests do not find them.
     */
    public HitCountMappingResponse stopHitCounters(HitCountersRequestType inputData, Engine engine) {
        if (inputData.isAllEvents() && inputData.isAllFlowsAndNodes()) {
            _logger.info("Stopping all hit counters.");
            for (FlowStatisticsHandler fsh : m_statsMap.values()) {
                fsh.stopEventHitCounter();
                fsh.stopAllNodeHitCounters();
            }
            // After every handler has stopped its counters, both indexes are emptied wholesale
            // instead of entry by entry.
            m_eventHitCounterMap.clear();
            m_hitCountersById.clear();
        } else if (inputData.isAllEvents()) {
            _logger.info("Stopping hit counters for all Events.");
            for (FlowStatisticsHandler fsh : m_statsMap.values()) {
                fsh.stopEventHitCounter();
            }
            // IDs are removed before the map is cleared because this map is the only record here
            // of which IDs belong to event counters.
            for (HitCounter hc : m_eventHitCounterMap.values()) {
                m_hitCountersById.remove(hc.id());
            }
            m_eventHitCounterMap.clear();
        } else if (inputData.isAllFlowsAndNodes()) {
            _logger.info("Stopping hit counters for all nodes in Flows.");
            for (FlowStatisticsHandler fsh : m_statsMap.values()) {
                // The counters stopped by the handler are returned so their IDs can be dropped
                // from the index.
                Collection<HitCounter> hitCounters = fsh.stopAllNodeHitCounters();
                for (HitCounter hc : hitCounters) {
                    m_hitCountersById.remove(hc.id());
                }
            }
        } else if (!inputData.isAllEvents() && !inputData.isAllFlowsAndNodes()) {
            // remove hit counters based on ID
            _logger.info("Stopping hit counters for specified IDs.");
            for (Long id : inputData.getId()){
                HitCounter hc = m_hitCountersById.get(id);
                if (hc != null) {
                    // Event counters are matched to their handler by object identity, since the
                    // counter does not carry its flow name.
                    if (hc.type() == HitCounterTypes.EVENT) {
                        for(FlowStatisticsHandler fsh : m_statsMap.values()) {
                            if (fsh.getEventHitCounter() == hc) {
                                fsh.stopEventHitCounter();
                            }
                        }
                        // Removes the event-map entry stored under the counter's name, which pairs
                        // with startHitCounterForEvent only when that name is the event name.
                        m_eventHitCounterMap.remove(hc.name());
                    } else {
                        // Node hit counter. Flow and node name stored in name attribute of hit counter
                        StringTokenizer st = new StringTokenizer(hc.name(), ".");
                        String flowName = st.nextToken();
                        String nodeName = st.nextToken();

                        // getStatisticsHandler creates a handler if none exists for the flow name,
                        // so this lookup never yields null.
                        FlowStatisticsHandler fsh = getStatisticsHandler(flowName);
                        fsh.stopNodeHitCounter(nodeName);
                    }
                    // The ID entry is removed for both event and node counters once the handler
                    // has stopped them.
                    m_hitCountersById.remove(id);
                } else {
                    _logger.warn("Could not locate Hit Counter with ID \"" + id + "\". Continuing stop hit counter request with other IDs.");
                }
            }
        }

        HitCountMappingResponse response = m_factory.createHitCountMappingResponse();
        getHitCounterMap(response.getHitCountMapping());
        return response;
    }

    /**
     * With isAll every active flow uses the request's sample rate. Otherwise each listed flow may
     * override it: with a request rate of 10, flow A setting 5 and flow B setting none, A is
     * tracked at 5 and B at 10.
     */
    public FlowAverageMappingResponse startFlowAverageTracking(StartFlowAverageTrackingType inputData, Engine engine) {
        if (inputData.isAll()) {
            // Track all flows.
            _logger.info("Starting tracking of Flow average for all active Flows with a sample rate of " + inputData.getSampleRate() +".");
            Collection<FlowExecutionInterface> flows = engine.getRTDMObjectFactory().getFlows();
            for (FlowExecutionInterface flow : flows) {
                startFlowAverageTracking(flow, inputData.getSampleRate());
            }
        } else {
            // specified Flows
            Collection<FlowExecutionInterface> flowCollection = engine.getRTDMObjectFactory().getFlows();
            HashMap<String, FlowExecutionInterface> flows = new HashMap<String, FlowExecutionInterface>();
            for (FlowExecutionInterface flow : flowCollection) {
                flows.put(flow.getName(), flow);
            }
            _logger.debug("Turning on tracking Flow average for specific Flows");
            List<TrackFlowType> tflist = inputData.getTrackFlow();
            for (TrackFlowType tf : tflist) {
                FlowExecutionInterface flow = flows.get(tf.getName());
                if (flow != null) {
                    long sampleRate = inputData.getSampleRate();
                    if (tf.isSetSampleRate()) {
                        sampleRate = tf.getSampleRate();
                    }
                    startFlowAverageTracking(flow, sampleRate);
                } else {
                    _logger.error("Unable to Track Average for Flow \"" + tf.getName() + "\". No active Flow by that name found.");
                }
            }
        }
        FlowAverageMappingResponse response = m_factory.createFlowAverageMappingResponse();
        getFlowAverageMap(response.getFlowAverageMapping());
        return response;
    }

    public FlowAverageMappingResponse resetFlowAverageTracking(FlowAverageTrackingRequestType inputData, Engine engine) {
        if (inputData.isAll()) {
            // The reset goes through every handler, including handlers that have no average
            // tracker running, and leaves the ID index unchanged.
            for (FlowStatisticsHandler fsh : m_statsMap.values()) {
                fsh.resetAverage();
            }
        } else {
            // Reset specific averages
            for (Long id : inputData.getId()) {
                // By-ID resets act on the RunningAverage directly, without going through its
                // handler.
                RunningAverage avg = m_flowAverageById.get(id);
                if (avg != null) {
                    _logger.trace("Resetting flow average for Flow \"" + avg.name() + "\" ID \"" + id + "\".");
                    avg.resetAverage();
                } else {
                    _logger.error("Unable to Reset Average for ID \"" + id + "\". No average tracker found with that ID.");
                }
            }
        }
        FlowAverageMappingResponse response = m_factory.createFlowAverageMappingResponse();
        getFlowAverageMap(response.getFlowAverageMapping());
        return response;
    }

    /**
     * Stopping by ID finds the handler under the tracker's name, which startFlowAverageTracking
     * passes in as the flow name, and then drops the ID from the index.
     */
    public FlowAverageMappingResponse stopFlowAverageTracking(FlowAverageTrackingRequestType inputData, Engine engine) {
        if (inputData.isAll()) {
            _logger.debug("Stopping Flow average tracking for all Flows.");
            for (FlowStatisticsHandler fsh : m_statsMap.values()) {
                fsh.stopFlowAverageTracker();
            }
            // All handlers have been told to stop, so the whole index can be cleared at once.
            m_flowAverageById.clear();
        } else {
            _logger.debug("Stopping Flow average tracking for specified Flows.");
            for(Long id : inputData.getId()) {
                RunningAverage avg = m_flowAverageById.get(id);
                if (avg != null) {
                    // Remove running average from Flow Statistics Handler
                    FlowStatisticsHandler fsh = getStatisticsHandler(avg.name());
                    fsh.stopFlowAverageTracker();
                    m_flowAverageById.remove(id);
                } else {
                    _logger.error("Unable to stop average tracking for ID \"" + id + "\". No average tracker found with that ID.");
                }
            }
        }
        FlowAverageMappingResponse response = m_factory.createFlowAverageMappingResponse();
        getFlowAverageMap(response.getFlowAverageMapping());
        return response;
    }

    public FlowAverageMappingResponse getFlowAverageMapping(Engine engine) {
        FlowAverageMappingResponse response = m_factory.createFlowAverageMappingResponse();
        getFlowAverageMap(response.getFlowAverageMapping());
        return response;
    }

    /**
     * Only ID and name are listed; the current averages are read with getFlowAverage.
     */
    private void getFlowAverageMap(List<FlowAverageMappingType> map) {
        for (RunningAverage ra : m_flowAverageById.values()) {
            FlowAverageMappingType mapping = m_factory.createFlowAverageMappingType();
            mapping.setId(ra.id());
            mapping.setName(ra.name());
            map.add(mapping);
        }
    }

    /**
     * With isAll every tracked average is returned; otherwise only listed IDs that are indexed,
     * each missing ID being logged and skipped.
     */
    public GetFlowAverageResponse getFlowAverage(FlowAverageTrackingRequestType inputData, Engine engine) {
        GetFlowAverageResponse response = m_factory.createGetFlowAverageResponse();
        List<FlowAverageType> fatList = response.getFlowAverage();
        if (inputData.isAll()) {
            for (RunningAverage ra : m_flowAverageById.values()) {
                FlowAverageType fat = m_factory.createFlowAverageType();
                fat.setId(ra.id());
                fat.setAverage(ra.getAverage());
                fatList.add(fat);
            }
        } else {
            for (Long id : inputData.getId()) {
                RunningAverage ra = m_flowAverageById.get(id);
                if (ra != null) {
                    FlowAverageType fat = m_factory.createFlowAverageType();
                    fat.setId(ra.id());
                    fat.setAverage(ra.getAverage());
                    fatList.add(fat);
                } else {
                    _logger.error("Unable to get Flow Average for ID \"" + id + "\". No average tracker found with that ID.");
                }
            }
        }
        return response;
    }

    /**
     * The handler is keyed by flow name while the counter is indexed by event name and by ID. The
     * counter is read back from the handler after starting, so both indexes hold the handler's own
     * instance.
     */
    private void startHitCounterForEvent(FlowExecutionInterface flow) {
        _logger.info("Starting hit counter for Event \"" + flow.getEventName() + "\".");
        FlowStatisticsHandler fsh = getStatisticsHandler(flow.getName());
        fsh.startEventHitCounter(flow.getEventName());
        m_eventHitCounterMap.put(flow.getEventName(), fsh.getEventHitCounter());
        m_hitCountersById.put(fsh.getEventHitCounter().id(), fsh.getEventHitCounter());
    }

    /**
     * Counts every node returned by getFlowNodes, including fault-path nodes when the start node
     * has exactly one fault path.
     */
    private void startHitCountersForAllNodesInFlow(FlowExecutionInterface flow) {
        _logger.info("Starting node hit counters for Flow \"" + flow.getName() + "\".");
        FlowStatisticsHandler fsh = getStatisticsHandler(flow.getName());
        for (FlowNodeType node : getFlowNodes(flow)) {
            startHitCountersForNode(flow, fsh, node);
        }
    }

    /**
     * Activity method call nodes get counters that also carry the activity and method names, which
     * createHitCountMappingType later reports; other node types are counted by name only.
     * Whichever counter the handler returns is indexed by its ID.
     */
    private void startHitCountersForNode(FlowExecutionInterface flow, FlowStatisticsHandler fsh, FlowNodeType node) {
        HitCounter hc = null;
        if (node instanceof ActivityMethodCallNodeType) {
            ActivityMethodCallNodeType actNode = (ActivityMethodCallNodeType) node;
            String activityName = actNode.getActivityName();
            String methodName = actNode.getActivityMethodName();
            _logger.trace("Starting hit counter for Activity Call node \"" + node.getName() + "\"  of Flow \"" + flow.getName() + "\"" +
                    " (Activity Name = \"" + activityName + "\"" + ", Method Name = \"" + methodName + "\".");
            hc = fsh.startNodeHitCounter(node.getName(), activityName, methodName);
        } else {
            _logger.trace("Starting hit counter for node \"" + node.getName() + "\"  of Flow " + flow.getName() + "\".");
            hc = fsh.startNodeHitCounter(node.getName());
        }
        m_hitCountersById.put(hc.id(), hc);
    }

    /**
     * The handler keeps the tracker for recording samples; the returned object is also indexed by
     * ID for get, reset and stop requests.
     */
    private void startFlowAverageTracking(FlowExecutionInterface flow, long sampleRate) {
        _logger.trace("Starting tracking of Flow average for Flow \"" + flow.getName() + "\" with a sample rate of " + sampleRate + ".");
        FlowStatisticsHandler fsh = getStatisticsHandler(flow.getName());
        RunningAverage avg = fsh.startFlowAverageTracker(flow.getName(), sampleRate);
        m_flowAverageById.put(avg.id(), avg);
    }

    /**
     * A plain get serves the common case. When it misses, putIfAbsent followed by a second get
     * makes concurrent callers for the same name receive one shared handler, even if several
     * threads construct one and all but one are discarded.
     */
    public FlowStatisticsHandler getStatisticsHandler(String name) {
        FlowStatisticsHandler fsh = m_statsMap.get(name);
        if (fsh == null) {
            m_statsMap.putIfAbsent(name, new FlowStatisticsHandler(name));
            fsh = m_statsMap.get(name);
        }
        return fsh;
    }

    /**
     * Each row holds the flow name in column 0 and the node name in column 1, where a null node
     * name means an event hit. The handler is looked up again only when the flow name changes, so
     * rows (F, null), (F, N1), (G, N2) fetch F once, bump F's event counter and node N1, then
     * fetch G and bump N2.
     */
    public void recordHitCountsFromDS2FlowExecution(RTDMTable hitCounts) {
        RTDMTable.Cursor cur = hitCounts.cursor();
        String lastFlowName = null;
        FlowStatisticsHandler fsh = null;
        while (cur.next()) {
            List<Object> data = cur.current().columnDataGet();
            String flowName = (String) data.get(0);
            // Calling equals on the row's flow name means a null flow name throws
            // NullPointerException; lastFlowName starts as null so the first row always fetches a
            // handler.
            if (!flowName.equals(lastFlowName)) {
                fsh = getStatisticsHandler(flowName);
                lastFlowName = flowName;
            }
            String nodeName = (String) data.get(1);
            if(nodeName == null) {
                // The event counter is incremented directly, so the handler must have an event
                // counter started for this flow.
                fsh.getEventHitCounter().increment();
            } else {
                fsh.incrementNodeHitCounter(nodeName);
            }
        }
    }

    /**
     * Nodes are listed in a fixed order: the start node, then fault-path nodes, then main-path
     * nodes grouped by type. Nodes that share a name are all kept, so
     * startHitCountersForAllNodesInFlow asks the handler for a counter for each of them.
     */
    private List<FlowNodeType> getFlowNodes(FlowExecutionInterface flow) {
        // Return all Nodes in the Flow. (Fault Path Nodes and non-fault path nodes)
        FlowDefinition flowDef = flow.getFlowMetadata();

        List<FlowNodeType> nodes = new ArrayList<FlowNodeType>();

        // Add Start Node, fault nodes, and non-fault path nodes
        nodes.add(flowDef.getStartNode());
        // Fault-path nodes are added only when the start node has exactly one fault path; with
        // zero or several, none of them are included.
        if(flowDef.getStartNode().getFaultPaths().size() == 1) {
            // Has fault paths. Grab them
            FaultPathDefinitionType fp = flowDef.getStartNode().getFaultPaths().get(0);
            nodes.addAll(fp.getActivityMethodCallNodes());
            nodes.addAll(fp.getCodeNodes());
            nodes.addAll(fp.getAssignmentNodes());
            nodes.addAll(fp.getConcurrentWaitNodes());
            nodes.addAll(fp.getReplyNodes());
            nodes.addAll(fp.getSubFlowCallNodes());
        }
        nodes.addAll(flowDef.getActivityMethodCallNodes());
        nodes.addAll(flowDef.getCodeNodes());
        nodes.addAll(flowDef.getAssignmentNodes());
        nodes.addAll(flowDef.getConcurrentWaitNodes());
        nodes.addAll(flowDef.getReplyNodes());
        nodes.addAll(flowDef.getSubFlowCallNodes());

        return nodes;
    }

    /**
     * Gathers the same nodes as getFlowNodes but keyed by name. Since a later put replaces an
     * earlier one, a main-path node replaces a fault-path node of the same name, and within each
     * path a later type group replaces an earlier one.
     */
    private HashMap<String, FlowNodeType> getFlowNodesHashMap(FlowExecutionInterface flow) {
        // Return all Nodes in the Flow. (Fault Path Nodes and non-fault path nodes)
        FlowDefinition flowDef = flow.getFlowMetadata();

        HashMap<String, FlowNodeType> nodes = new HashMap<String, FlowNodeType>();

        // Add Start Node, fault nodes, and non-fault path nodes
        nodes.put(flowDef.getStartNode().getName(), flowDef.getStartNode());
        // The same single-fault-path rule as in getFlowNodes decides whether fault-path nodes can
        // be looked up by name.
        if(flowDef.getStartNode().getFaultPaths().size() == 1) {
            // Has fault paths. Grab them
            FaultPathDefinitionType fp = flowDef.getStartNode().getFaultPaths().get(0);
            for(ActivityMethodCallNodeType node : fp.getActivityMethodCallNodes()) {
                nodes.put(node.getName(), node);
            }
            for(CodeNodeType node : fp.getCodeNodes()) {
                nodes.put(node.getName(), node);
            }
            for(AssignmentNodeType node : fp.getAssignmentNodes()) {
                nodes.put(node.getName(), node);
            }
            for(ConcurrentWaitNodeType node : fp.getConcurrentWaitNodes()) {
                nodes.put(node.getName(), node);
            }
            for(ReplyNodeType node : fp.getReplyNodes()) {
                nodes.put(node.getName(), node);
            }
            for(SubFlowCallNodeType node : fp.getSubFlowCallNodes()) {
                nodes.put(node.getName(), node);
            }
        }
        for(ActivityMethodCallNodeType node : flowDef.getActivityMethodCallNodes()) {
            nodes.put(node.getName(), node);
        }
        for(CodeNodeType node : flowDef.getCodeNodes()) {
            nodes.put(node.getName(), node);
        }
        for(AssignmentNodeType node : flowDef.getAssignmentNodes()) {
            nodes.put(node.getName(), node);
        }
        for(ConcurrentWaitNodeType node : flowDef.getConcurrentWaitNodes()) {
            nodes.put(node.getName(), node);
        }
        for(ReplyNodeType node : flowDef.getReplyNodes()) {
            nodes.put(node.getName(), node);
        }
        for(SubFlowCallNodeType node : flowDef.getSubFlowCallNodes()) {
            nodes.put(node.getName(), node);
        }

        return nodes;
    }


}
