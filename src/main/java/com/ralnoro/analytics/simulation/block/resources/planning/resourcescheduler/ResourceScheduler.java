/*
 * Keeps resource agendas by ID and runs them against resource entities over simulated time. Each
 * schedule entity, whether built from an initial appointment at start or received on the request
 * port, gets its agenda wrapped in a SchedulableAgenda and scheduled by start time. A per-entity
 * listener reacts to the agenda's states. For each entry it collects the matching resources into a
 * PendingChanges group, which works out each resource's new units or state and applies it at once
 * or after seized resources are released, and may suspend the agenda meanwhile. The agenda map
 * (cleared in init, postRun and terminate) and the active-request map (created in preRun) are
 * shared by these paths, so preRun must run before start or any request arrives, and agendas must
 * already be received for appointments to resolve.
 */
package com.ralnoro.analytics.simulation.block.resources.planning.resourcescheduler;

import com.ralnoro.analytics.simulation.Experiment;
import com.ralnoro.analytics.simulation.SimException;
import com.ralnoro.analytics.simulation.SimLogRecord;
import com.ralnoro.analytics.simulation.block.Block;
import com.ralnoro.analytics.simulation.block.BlockUtilities;
import com.ralnoro.analytics.simulation.block.DefaultInPort;
import com.ralnoro.analytics.simulation.block.DefaultOutPort;
import com.ralnoro.analytics.simulation.block.InPort;
import com.ralnoro.analytics.simulation.block.Message;
import com.ralnoro.analytics.simulation.block.OutPort;
import com.ralnoro.analytics.simulation.block.Port;
import com.ralnoro.analytics.simulation.block.PortMessageHandler;
import com.ralnoro.analytics.simulation.block.Rankable;
import com.ralnoro.analytics.simulation.block.resources.planning.ResourceAgenda;
import com.ralnoro.analytics.simulation.block.resources.planning.ResourceAgendaEntry;
import com.ralnoro.analytics.simulation.block.resources.planning.ResourceScheduleEntity;
import com.ralnoro.analytics.simulation.block.resources.planning.ResourceScheduleEntityType;
import com.ralnoro.analytics.simulation.designexperiment.FactorDescription;
import com.ralnoro.analytics.simulation.designexperiment.FactorRoleType;
import com.ralnoro.analytics.simulation.designexperiment.FactorValueType;
import com.ralnoro.analytics.simulation.entity.DefaultEntityInspector;
import com.ralnoro.analytics.simulation.entity.DefaultResourceEntityInspector;
import com.ralnoro.analytics.simulation.entity.Entity;
import com.ralnoro.analytics.simulation.entity.EntityChangeEvent;
import com.ralnoro.analytics.simulation.entity.EntityChangeListener;
import com.ralnoro.analytics.simulation.entity.EntityType;
import com.ralnoro.analytics.simulation.entity.ResourceAdjuster;
import com.ralnoro.analytics.simulation.entity.ResourceAdjustmentRule;
import com.ralnoro.analytics.simulation.entity.ResourceChangeEvent;
import com.ralnoro.analytics.simulation.entity.ResourceEntity;
import com.ralnoro.analytics.simulation.entity.ResourceSearchClause;
import com.ralnoro.analytics.simulation.entity.ResourceState;
import com.ralnoro.analytics.simulation.schedule.Agenda;
import com.ralnoro.analytics.simulation.schedule.AgendaEntry;
import com.ralnoro.analytics.simulation.schedule.DefaultTieBreakingContext;
import com.ralnoro.analytics.simulation.schedule.SchedulableAgenda;
import com.ralnoro.analytics.simulation.schedule.SchedulableStateEvent;
import com.ralnoro.analytics.simulation.schedule.SchedulableStateListener;
import com.ralnoro.analytics.simulation.schedule.TieBreakingContext;
import com.ralnoro.analytics.simulation.utility.Experimental;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.logging.Level;

/**
 * This block schedules changes to resources according to agendas.
 * <p>
 * Agendas are received through the "InAgenda" port and are kept by their ID.
 * Schedule entities are received through the "InRequest" port, or are created
 * at start from the initial requests.  A schedule entity with a finite start
 * time runs its agenda from that time on; each agenda entry changes the units
 * or the state of the resources matched by the entity's search clause,
 * following the entity's adjustment rule.
 * </p>
 * <p>
 * A schedule entity without a finite start time, or one whose repeating agenda
 * has ended while the "OutRequest" port is connected, tries to leave through
 * the "OutRequest" port.  If it is rejected downstream, it tries to leave
 * through the "OutBalk" port.  If balking is not connected or is rejected,
 * the entity is destroyed.
 * </p>
 * <p>
 * The rank value sets the tie-breaking context of the agendas this block
 * schedules.
 * </p>
 */
@Experimental
public class ResourceScheduler extends Block implements Rankable {
    /**
     * Port names are used both when the ports are created in initializeBlock and in the
     * PortMessageHandler annotations that route incoming messages to the handlers below.
     */
    public final static String IN_REQUEST = "InRequest";
    public final static String IN_AGENDA = "InAgenda";

    public final static String OUT_REQUEST = "OutRequest";
    public final static String OUT_BALK = "OutBalk";

    /**
     * Resource keys for logged problems, resolved through getResourceString with the IDs or values
     * passed alongside them.
     */
    public final static String WRONG_SCHEDULE_ENTITY_TYPE_MSG = "wrong.schedule.entity.type.log.txt";
    public final static String AGENDA_NOT_FOUND_MSG = "agenda.not.found.log.txt";
    public final static String CANNOT_DECREASE_CAPACITY_MSG = "cannot.decrease.capacity.log.txt";

    /**
     * Resource keys for trace output; every use checks that the tracer is enabled first, except
     * the removal trace on agenda end, which goes through BlockUtilities.
     */
    private final static String ADDED_AGENDA_MSG = "added.agenda.trace.txt";
    public final static String STARTED_AGENDA_MSG = "started.agenda.trace.txt";
    public final static String PROCESS_ENTRY_MSG = "process.entry.trace.txt";
    private final static String CHANGED_RESOURCE_ENTITY_STATE_MSG = "changed.resource.entity.state.trace.text";
    private final static String CHANGED_RESOURCE_ENTITY_UNITS_MSG = "changed.resource.entity.units.trace.text";
    public final static String ENDED_AGENDA_MSG = "ended.agenda.trace.txt";
    private final static String ADDED_ENTITY_MSG = "added.entity.trace.txt";
    private final static String REMOVED_ENTITY_MSG = "removed.entity.trace.txt";
    private final static String BALKED_ENTITY_MSG = "balked.entity.trace.txt";
    public final static String DESTROYED_ENTITY_MSG = "destroyed.entity.trace.txt";

    /**
     * Assigned in initializeBlock, which the constructor calls, so the ports exist as soon as the
     * block is built.
     */
    private InPort _inRequest;
    private InPort _inAgenda;
    private OutPort _outRequest;
    private OutPort _outBalk;

    /**
     * Looked up by createScheduleEntity; only this built-in name is registered on demand, and any
     * other name must already be registered with the experiment or entity creation throws
     * IllegalStateException.
     */
    private String _defaultScheduleEntityType = "ResourceScheduleEntity";
    /**
     * Positive infinity matches the default value declared on the RankValue factor.
     */
    private double _rank = Double.POSITIVE_INFINITY;
    /**
     * One context object is handed to every SchedulableAgenda scheduled here; setRankValue
     * replaces the reference, so agendas scheduled earlier keep the context they were given.
     */
    private TieBreakingContext _tieBreaker = new DefaultTieBreakingContext(_rank);

    /**
     * Insertion-ordered; a later agenda with the same ID replaces the earlier one under that key.
     */
    private HashMap<String, Agenda> _agendas = new LinkedHashMap<String, Agenda>();

    /**
     * Plain description of a request given before the run; createScheduleEntity copies each field
     * into a new ResourceScheduleEntity, and the appointment itself is not kept by that entity.
     */
    public static class Appointment implements Cloneable {
        private String _agendaName;
        private ResourceSearchClause _searchClause;
        private double _startTime;
        private ResourceAdjustmentRule _changeRule;
        private boolean _toRepeat;

        public Appointment() {}

        public Appointment(String agendaName,
                ResourceSearchClause searchSpec,
                double startTime, ResourceAdjustmentRule changeRule,
                boolean toRepeat) {
            _agendaName = agendaName;
            _searchClause = searchSpec;
            _startTime = startTime;
            _changeRule = changeRule;
            _toRepeat = toRepeat;
        }

        public String getAgendaName() { return _agendaName; }
        public void setAgendaName(String name) { _agendaName = name; }

        public double getStartTime() { return _startTime; }
        public void setStartTime(double time) { _startTime = time; }

        public ResourceSearchClause getSearchSpec() { return _searchClause; }
        public void setSearchSpec(ResourceSearchClause clause) { _searchClause = clause; }

        public void setChangeRule(ResourceAdjustmentRule rule) { _changeRule = rule; }
        public ResourceAdjustmentRule getChangeRule() { return _changeRule; }

        public void setToRepeat(boolean toRepeat) { _toRepeat = toRepeat; }
        public boolean isToRepeat() { return _toRepeat; }

        /**
         * Object.clone makes a shallow copy, so the clone shares the search clause and adjustment
         * rule objects with the original.
         */
        @Override
        public Appointment clone() {
            try {
                return (Appointment)super.clone();
            }
            catch (CloneNotSupportedException ex) { ex.printStackTrace(); }
            return null;
        }
    }

    /**
     * Turned into schedule entities in list order, one per appointment, each time start runs.
     */
    private ArrayList<Appointment> _initialRequests = new ArrayList<Appointment>();
    /**
     * Maps each running schedule entity to the SchedulableAgenda currently driving it;
     * PendingChanges reads it to find the current entry and to suspend or resume, so it must be
     * created by preRun before anything is processed.
     */
    private HashMap<ResourceScheduleEntity, SchedulableAgenda> _activeRequests;

    public void setInitialRequests(List<Appointment> requests) {
        // The list is copied, so later changes to the caller's list do not reach this block, but
        // the Appointment objects themselves are shared.
        _initialRequests = new ArrayList<Appointment>(requests);
    }

    public List<Appointment> getInitialRequests() {
        // Returns the live list; callers adding to it change what start will process.
        return _initialRequests;
    }

    private void tests() {
        Appointment appt = new Appointment("TestingCapacityAgenda",
            new ResourceSearchClause("DefaultResourceEntity", "Name==\"doctor\"", null),
            1.0,
            ResourceAdjustmentRule.create(true, false, true), true);
        _initialRequests.add(appt);

        appt = new Appointment("TestingCapacityAgenda",
            new ResourceSearchClause("DefaultResourceEntity", "Name==\"nurse\"", null),
            2.0,
            ResourceAdjustmentRule.create(true, false, true), false);
        _initialRequests.add(appt);
    }

    /**
     * Creates a new resource scheduler block.
     */
    public ResourceScheduler() {
        this("Resource Scheduler");
    }

    /**
     * Creates a new resource scheduler block with the given name.
     */
    public ResourceScheduler(String name) {
        super(name);

        initializeBlock();
    }

    /**
     * The two entity ports carry schedule entities in and out; InAgenda is typed as a user-object
     * value of class ResourceAgenda and is read through its value in onInAgenda.
     */
    protected void initializeBlock() {
        addInPort(_inRequest = new DefaultInPort(IN_REQUEST, Port.ENTITY));
        addInPort(_inAgenda = new DefaultInPort(IN_AGENDA, new Port.ValueType("User Object", ResourceAgenda.class)));

        addOutPort(_outRequest = new DefaultOutPort(OUT_REQUEST, Port.ENTITY));
        addOutPort(_outBalk = new DefaultOutPort(OUT_BALK, Port.ENTITY));
    }

    @FactorDescription(
        name = "RankValue",
        role = FactorRoleType.CONTINUOUS,
        type = FactorValueType.DOUBLE,
        valueLevels={"0.0", "Infinity"},
        defaultValue = "Infinity")
    @Override
    public void setRankValue(double rank) {
        // Skipping an unchanged rank avoids creating a new tie-breaking context; a NaN rank never
        // compares equal, so it always replaces the context.
        if (getRankValue() == rank) {
            return;
        }

        _rank = rank;
        _tieBreaker = new DefaultTieBreakingContext(_rank);
    }

    @Override
    public double getRankValue() {
        return _rank;
    }

    @Override
    public void init(Experiment experiment) {
        // Registers the built-in schedule entity type only when the experiment has no type by that
        // name, then drops agendas kept from any earlier run.
        super.init(experiment);

        if (experiment != null
            && experiment.findEntityType("ResourceScheduleEntity") == null) {
            experiment.registerEntityType(new ResourceScheduleEntityType());
        }

        _agendas.clear();
    }

    @Override
    public void preRun() {
        super.preRun();

        // A fresh map per run, so entities from a previous run are not found by the listeners of
        // this one.
        _activeRequests = new LinkedHashMap<ResourceScheduleEntity, SchedulableAgenda>();
    }

    @Override
    public void start() {
        super.start();

        // An appointment whose agenda ID is unknown yields null after a SEVERE log entry and is
        // skipped; the others are processed immediately, in list order.
        for (Appointment appointment : _initialRequests) {
            ResourceScheduleEntity rse = createScheduleEntity(appointment);
            if (rse != null) {
                processScheduleEntity(rse);
            }
        }
    }

    @Override
    public void postRun() {
        super.postRun();

        // Agendas must be received again for the next run.
        _agendas.clear();
    }

    @Override
    public void terminate() {
        super.terminate();

        _agendas.clear();
    }

    protected ResourceScheduleEntity createScheduleEntity(Appointment appointment) {
        // The appointment's agenda name is looked up by ID only among agendas already received on
        // InAgenda.
        Agenda agenda = _agendas.get(appointment.getAgendaName());
        if (agenda == null) {
            getExperiment().getLogger().log(new SimLogRecord(Level.SEVERE,
                getResourceString(AGENDA_NOT_FOUND_MSG, appointment.getAgendaName()), this,
                getExperiment().getCurrentTime()));

            return null;
        }

        //  Create a new resource schedule entity instance.  If the default
        //  type name isn't registered yet, register the built-in type.
        Experiment exp = getExperiment();
        // Example: with the default name and no registered type, the built-in type is registered
        // here; with a custom name such as "X" that is not registered, the check below throws.
        String typeName = getDefaultScheduleEntityType();
        EntityType type = exp.findEntityType(typeName);
        if (type == null && "ResourceScheduleEntity".equals(typeName)) {
            type = new ResourceScheduleEntityType();
            exp.registerEntityType(type);
        }
        if (type == null) {
            throw new IllegalStateException("can't find resource schedule entity type:  \""
                + getDefaultScheduleEntityType() + "\"");
        }
        // The cast assumes the configured type creates ResourceScheduleEntity instances; any other
        // entity class makes this throw ClassCastException.
        ResourceScheduleEntity rse = (ResourceScheduleEntity)exp.createEntity(type);
        // The entity holds the resolved Agenda object itself, so processScheduleEntity does not
        // need to look it up again.
        rse.setAgenda(agenda);
        rse.setStartTime(appointment.getStartTime());
        rse.setSearchClause(appointment.getSearchSpec());
        rse.setToRepeat(appointment.isToRepeat());
        rse.setRule(appointment.getChangeRule());

        return rse;
    }

    protected void processScheduleEntity(ResourceScheduleEntity e) {
        if (getExperiment().getTracer().isEnabled()) {
            getExperiment().getTracer().trace(this, getResourceString(ADDED_ENTITY_MSG, e.getId()), e);
        }

        // Ownership passes to this block before the start time is examined, on both the scheduling
        // and the push-downstream paths.
        e.setOwner(this);

        double startTime = e.getStartTime();
        // NaN and both infinities count as having no start time and take the push-or-balk path
        // below; any finite value, even one in the past, is scheduled.
        if (!Double.isNaN(startTime)
            && !Double.isInfinite(startTime)) {
            Agenda agenda = null;
            Object agendaObj = e.getAgenda();
            // The agenda may be carried as an Agenda object or as an ID string, which is resolved
            // against the agendas received so far.
            if (agendaObj instanceof Agenda) {
                agenda = (Agenda)agendaObj;
            } else if (agendaObj instanceof String) {
                agenda = _agendas.get(agendaObj);
            }

            // An unresolved agenda is logged and the entity is left owned by this block without
            // being scheduled, pushed or disposed.
            if (agenda == null) {
                getExperiment().getLogger().log(new SimLogRecord(Level.SEVERE,
                    getResourceString(AGENDA_NOT_FOUND_MSG, String.valueOf(agendaObj)), this,
                    getExperiment().getCurrentTime()));

                return;
            }

            // Each entity gets its own wrapper, and it is entered in the active map before
            // scheduling so the listener and PendingChanges can find it when the agenda fires.
            SchedulableAgenda sa = new SchedulableAgenda(agenda);
            _activeRequests.put(e, sa);
            // The listener is bound to this entity and handles every state change of this wrapper.
            SchedulableStateListener listener = new MyAgendaListener(e);
            sa.addStateListener(listener);

            // Example: a start time of 5.0 at current time 3.0 gives a delay of 2.0; a start time
            // of 1.0 at time 3.0 is clamped to delay 0 and the entity's start time is rewritten to
            // 3.0.
            double delay = e.getStartTime() - getExperiment().getCurrentTime();
            if (delay < 0) {
                delay = 0;
                e.setStartTime(getExperiment().getCurrentTime());
            }
            // The tie-breaking context must be set before scheduling so ties at the same simulated
            // time are ordered by this block's rank.
            sa.setTieBreakingContext(_tieBreaker);
            getExperiment().getScheduler().schedule(sa, delay);
        } else {
            //  If there is no explicit start time specified, then we
            //  can try pushing it downstream.  Otherwise,
            //  the entity gets balked.
            Message m = new Message(_outRequest, "want_to_push", getExperiment().getCurrentTime(), e);
            // Push handshake: the message is offered downstream first, and only a return type of
            // need_to_pull means a receiver will take the entity.
            _outRequest.fireMessageDownstream(m);
            if ("need_to_pull".equals(m.getReturnType())) {
                if (getExperiment().getTracer().isEnabled()) {
                    getExperiment().getTracer().trace(this, getResourceString(REMOVED_ENTITY_MSG, e.getId()), e);
                }
                // The same message that was accepted is passed to push.
                _outRequest.push(e, m);
            } else {
                // Any other reply, including none when nothing is connected, sends the entity to
                // the balk path.
                balk(e, _outBalk);
            }
        }
    }

    public void setDefaultScheduleEntityType(String typeName) {
        _defaultScheduleEntityType = typeName;
    }
    public String getDefaultScheduleEntityType() {
        return _defaultScheduleEntityType;
    }

    /**
     * Balks the entity to the specified port, or disposes of it if
     * nobody downstream takes it.
     */
    protected void balk(Entity entity, OutPort balkPort) {
        //  Look to see if somebody is expected to pull entities.
        boolean toBalk = false;
        Message m = null;
        // With no targets on the balk port the handshake is skipped and the entity is disposed.
        if (balkPort.getTargetsCount() > 0) {
            // The message names the request port as its source even when a different balk port is
            // used.
            m = new Message(_outRequest, "want_to_push", getExperiment().getCurrentTime(), entity);
            balkPort.fireMessageDownstream(m);
            if ("need_to_pull".equals(m.getReturnType())) {
                toBalk = true;
            }
        }

        if (toBalk) {
            if (getExperiment().getTracer().isEnabled()) {
                getExperiment().getTracer().trace(this, getResourceString(BALKED_ENTITY_MSG, entity.getId()), entity);
            }
            // The entity is pushed with the accepted message; otherwise it is disposed below.
            balkPort.push(entity, m);
        } else {
            if (getExperiment().getTracer().isEnabled()) {
                getExperiment().getTracer().trace(this, getResourceString(DESTROYED_ENTITY_MSG, entity.getId()), entity);
            }
            getExperiment().disposeEntity(entity);
        }
    }

    /**
     * One listener per schedule entity; on a repeat it registers itself on the new wrapper, so it
     * can outlive the SchedulableAgenda it was created for.
     */
    private class MyAgendaListener implements SchedulableStateListener {
        private ResourceScheduleEntity _request;
        MyAgendaListener(ResourceScheduleEntity request) {
            _request = request;
        }

        @Override
        public void stateChanged(SchedulableStateEvent e) {
            // The source wrapper and its current entry are read before the switch; after a repeat
            // the source is the newest wrapper.
            SchedulableAgenda sa = (SchedulableAgenda)e.getSource();
            AgendaEntry agendaEntry = sa.getCurrentEntry();
            SchedulableAgenda.State state = (SchedulableAgenda.State)e.getState();
            // The search clause may be null, which is handled when splitting the type term below.
            ResourceSearchClause searchClause = getRequest().getSearchClause();

            switch (state) {
                // Agenda start only produces a trace; no resources change until an entry is
                // processed.
                case STARTING:
                    if (getExperiment().getTracer().isEnabled()) {
                        getExperiment().getTracer().trace(ResourceScheduler.this,
                            getResourceString(STARTED_AGENDA_MSG, sa.getAgenda().getID()), sa.getAgenda());
                    }
                    break;

                // Each processed entry builds a new PendingChanges group for this request, working
                // on the resources that match at this moment.
                case PROCESSING_ENTRY:
                    if (getExperiment().getTracer().isEnabled()) {
                        getExperiment().getTracer().trace(ResourceScheduler.this,
                            getResourceString(PROCESS_ENTRY_MSG, sa.getAgenda().getID(),
                                findEntryOrdinal(sa.getAgenda(), agendaEntry)), sa.getAgenda());
                    }

                    //  Collect the matching resources into one pending group;
                    //  any resources not found are ignored.
                    PendingChanges pendingEntityGroup = null;
                    // The inspector filters candidates by the request's search clause for every
                    // type looked up below.
                    DefaultEntityInspector inspector = new DefaultResourceEntityInspector();
                    inspector.setRule(searchClause);

                    //  The entity type term may list several comma-separated types.
                    String[] resourceTypes = null;
                    if (searchClause != null
                        && searchClause.getEntityTypeTerm() != null) {
                        // Example: a term of " A , B " is trimmed to "A , B" and split on commas
                        // with surrounding whitespace into "A" and "B", giving two lookups.
                        resourceTypes = searchClause.getEntityTypeTerm().trim().split("\\s*,\\s*");
                    } else {
                        // Without a clause or type term, a single lookup is made with an empty
                        // type name.
                        resourceTypes = new String[] {""};
                    }

                    for (int i = 0; i < resourceTypes.length; i++) {
                        ArrayList<Entity> targetEntities = null;

                        try {
                            // Lookups run in type order, and a resource found under several types
                            // is added once because addTarget ignores duplicates.
                            targetEntities = getExperiment().findEntity(resourceTypes[i], inspector);
                        } catch (SimException ex) {
                            if (getExperiment().getLogger() != null) {
                                getExperiment().getLogger().log(
                                    new SimLogRecord(Level.SEVERE, ex.getMessage(),ResourceScheduler.this));
                            }
                            targetEntities = null;
                            // A lookup failure is logged and stops the remaining lookups, but
                            // resources collected from earlier types are still validated below.
                            break;
                        }

                        if (targetEntities.size() > 0) {
                            // The first non-empty result creates the group, whose constructor adds
                            // those targets; later results are added one at a time.
                            if (pendingEntityGroup == null) {
                                //  This will add entry targets.
                                pendingEntityGroup = new PendingChanges(
                                    getRequest(), targetEntities);
                            } else {
                                for (int j = 0; j < targetEntities.size(); j++) {
                                    pendingEntityGroup.addTarget((ResourceEntity)targetEntities.get(j));
                                }
                            }
                        }
                    }

                    // When nothing matched, no group exists, so no resource changes and the agenda
                    // is never suspended for this entry.
                    if (pendingEntityGroup != null) {
                        pendingEntityGroup.validate();
                    }
                    break;

                case ENDED:
                    if (getExperiment().getTracer().isEnabled()) {
                        getExperiment().getTracer().trace(ResourceScheduler.this, getResourceString(ENDED_AGENDA_MSG, sa.getAgenda().getID()), sa.getAgenda());
                    }

                    // A non-repeating request is dropped from the active map; the ended agenda is
                    // not rescheduled.
                    if (!getRequest().isToRepeat()) {
                        _activeRequests.remove(getRequest());
                        return;
                    }

                    //  If nothing is connected downstream, then
                    //  reschedule the agenda here.
                    if (_outRequest.getConnectionCount() == 0) {
                        // With nothing connected to the request port, the repeat restarts here at
                        // the current time with zero delay.
                        getRequest().setStartTime(getExperiment().getCurrentTime());

                        // A fresh wrapper replaces the ended one in the active map, so later
                        // PendingChanges lookups and resume calls reach the new wrapper rather
                        // than the old one.
                        sa = new SchedulableAgenda(sa.getAgenda());

                        _activeRequests.put(getRequest(), sa);
                        // This same listener, still bound to the same request, is added to the new
                        // wrapper.
                        sa.addStateListener(this);

                        double delay = 0;

                        // The new wrapper gets the block's current tie-breaking context, which may
                        // differ from the one the first run used if the rank changed.
                        sa.setTieBreakingContext(_tieBreaker);
                        getExperiment().getScheduler().schedule(sa, delay);
                    } else {
                        //  Try pushing the request downstream.  Otherwise,
                        //  the entity gets balked.
                        Message m = new Message(_outRequest, "want_to_push", getExperiment().getCurrentTime(), getRequest());
                        // With a connection, a repeating request leaves through the request port,
                        // using the same push handshake as for entities without a start time.
                        _outRequest.fireMessageDownstream(m);
                        if ("need_to_pull".equals(m.getReturnType())) {
                            BlockUtilities.fireTraceMessage(ResourceScheduler.this, REMOVED_ENTITY_MSG, getRequest());
                            _outRequest.push(getRequest(), m);
                        } else {
                            // Rejected or unanswered, the request goes to the balk path and may be
                            // disposed.
                            balk(getRequest(), _outBalk);
                        }
                    }
                    break;

                default:
                    break;
            }
        }

        private ResourceScheduleEntity getRequest() {
            return _request;
        }

        /**
         * Returns the zero-based position of the entry, matched by identity rather than equals, or
         * -1 when absent; used only to label trace output.
         */
        private int findEntryOrdinal(Agenda agenda, AgendaEntry entry) {
            int entryOrdinal = 0;
            for (AgendaEntry ae : agenda.getEntries()) {
                if (entry == ae) {
                    return entryOrdinal;
                }
                entryOrdinal += 1;
            }

            return -1;
        }
    }

    /**
     * Empty array passed to toArray so loops iterate over a snapshot of the keys and may remove
     * entries from the maps while iterating.
     */
    private static ResourceEntity[] NULL_RESOURCE_ARRAY = new ResourceEntity[0];

    /**
     * One group per processed agenda entry. Targets are split by whether they were seized when
     * added; each map holds the value to apply, null meaning none worked out yet. Values are
     * absolute units here, because initUnitsAdjustment is only called with isRelative false, or a
     * ResourceState when the entry is a state change.
     */
    private class PendingChanges extends ResourceAdjuster {
        private ResourceScheduleEntity _request;
        private double _scheduledTime;
        private ResourceAdjustmentRule _rule;

        /**
         * Set only by calculateAdjustments for a STATE entry, and tells preempt to apply values as
         * states rather than as units.
         */
        private boolean _isOnState = false;
        /**
         * Insertion order matters: a units decrease drains unseized resources in the order they
         * were found.
         */
        private HashMap<ResourceEntity, Object> _seizedResources = new LinkedHashMap<ResourceEntity, Object>();
        private HashMap<ResourceEntity, Object> _unseizedResources = new LinkedHashMap<ResourceEntity, Object>();

        private ArrayList<ResourceEntity> _adjustedResouces = new ArrayList<ResourceEntity>();

        /**
         * Tracks seized resources that must be released before the change can finish. Only tracked
         * sources count, since remove returns false for any other source, and a repeated event for
         * the same resource is ignored once it is gone from the set.
         */
        private class SeizedToUnseizedChangeListener implements EntityChangeListener {
            private HashSet<ResourceEntity> _sources = new HashSet<ResourceEntity>();

            @Override
            public void entityChanged(EntityChangeEvent e) {
                if ((e.getType() == ResourceChangeEvent.Type.UNSEIZED
                        || e.getType() == EntityChangeEvent.Type.DISPOSED)
                        && _sources.remove(e.getSource())) {

                    // Unregistering on the first matching event keeps a resource from being
                    // counted again.
                    e.getSource().removeChangeListener(this);
                    if (_sources.isEmpty()) {
                        attemptToFinish();
                    }
                }
            }
        }

        private SeizedToUnseizedChangeListener _seizedToUnseizedListener;

        /**
         * A null request is refused; a null target list leaves the group empty, so hasPending is
         * false until targets are added.
         */
        public PendingChanges(ResourceScheduleEntity request, ArrayList<Entity> targetEntities) {
            if (request == null) {
                throw new IllegalArgumentException("null resource request");
            }

            _request = request;
            // Kept here, although validate and initUnitsAdjustment read the rule again from the
            // request.
            _rule = _request.getRule();

            if (targetEntities == null) {
                return;
            }

            for (int i = 0; i < targetEntities.size(); i++) {
                addTarget((ResourceEntity)targetEntities.get(i));
            }
        }

        public ResourceScheduleEntity getRequest() {
            return _request;
        }

        /**
         * True while any target still has an entry in either map, whether or not its value is
         * worked out yet.
         */
        public boolean hasPending() {
            return (!_seizedResources.isEmpty()
                || !_unseizedResources.isEmpty());
        }

        @Override
        public boolean addTarget(ResourceEntity resource) {
            boolean result = false;

            // The seized check is made once, at the moment of adding; adjust handles a resource
            // whose seized status has changed since.
            if (resource.isSeized()) {
                if (!_seizedResources.containsKey(resource)) {
                    _seizedResources.put(resource, null);

                    // The base class only hears of a resource the first time; a duplicate returns
                    // false without calling it.
                    result = super.addTarget(resource);
                }
            } else {
                if (!_unseizedResources.containsKey(resource)) {
                    _unseizedResources.put(resource, null);
                    result = super.addTarget(resource);
                }
            }

            return result;
        }

        @Override
        public boolean removeTarget(ResourceEntity resource) {
            boolean result = false;

            // Removes from both maps in case the resource is found in either, and tells the base
            // class only when it was present.
            if (_seizedResources.containsKey(resource)
                || _unseizedResources.containsKey(resource)) {

                _seizedResources.remove(resource);
                _unseizedResources.remove(resource);
                result = super.removeTarget(resource);
            }

            return result;
        }

        protected void preempt(ResourceEntity re, HashMap<ResourceEntity, Object> valueMap) {
            // The entry is removed and the base class stops targeting the resource before any
            // value is applied, so a resource is changed at most once per group.
            Object value = valueMap.remove(re);
            super.removeTarget(re);

            //  Apply the new values, if a change is specified.
            if (value != null) {
                if (_isOnState) {
                    if (getExperiment().getTracer().isEnabled()) {
                        getExperiment().getTracer().trace(ResourceScheduler.this, getResourceString(CHANGED_RESOURCE_ENTITY_STATE_MSG,
                            re.getId(), re.getState(), value), re);
                    }
                    re.setState((ResourceState)value);
                } else {
                    if (getExperiment().getTracer().isEnabled()) {
                        getExperiment().getTracer().trace(ResourceScheduler.this, getResourceString(CHANGED_RESOURCE_ENTITY_UNITS_MSG,
                            re.getId(), re.getUnits(), value), re);
                    }
                    // Units values are stored as Double by initUnitsAdjustment, so this cast holds
                    // for every units entry.
                    re.setUnits((Double)value);
                }
            }
        }

        /**
         * Values are worked out first, before any resource is changed, so later steps apply
         * amounts based on units as they were before this entry.
         */
        protected void validate() {
            //  Work out the new value for each target first.
            calculateAdjustments();

            ResourceAdjustmentRule rule = getRequest().getRule();
            // When the rule pends on unseized and some targets are seized, the unseized targets
            // are not changed now but wait for attemptToFinish once every seized target is
            // released.
            if (rule.isPendingOnUnseized()
                && !_seizedResources.isEmpty()) {

                //  Seized resources wait until they are unseized;
                //  listen for that.
                _seizedToUnseizedListener = new SeizedToUnseizedChangeListener();
                // Each seized target is registered with the listener and added to its set, so only
                // releases of these resources count toward finishing.
                for (ResourceEntity re : _seizedResources.keySet()) {
                    re.addChangeListener(_seizedToUnseizedListener);
                    _seizedToUnseizedListener._sources.add(re);
                }
            } else {
                //  Apply the changes to the unseized resources right away.
                for (ResourceEntity re : _unseizedResources.keySet().toArray(
                        NULL_RESOURCE_ARRAY)) {

                    // Applied through the snapshot, so preempt can remove entries from the map
                    // during the loop.
                    preempt(re, _unseizedResources);
                }
            }

            //  Seized resources are changed right away unless the rule
            //  lets them pend.
            if (!rule.isPendingOnSeized()
                && !_seizedResources.isEmpty()) {


                for (ResourceEntity re : _seizedResources.keySet().toArray(
                        NULL_RESOURCE_ARRAY)) {

                    // Seized targets are applied immediately unless the rule pends on seized; if
                    // they were also registered above, their later release still triggers
                    // attemptToFinish.
                    preempt(re, _seizedResources);
                }
            }

            //  This has to be executed after the previous step.
            if (rule.isPendingOnSchedule()
                && hasPending()) {

                // Suspending depends on whatever is still pending after the immediate changes,
                // which is why this must follow them; attemptToFinish resumes the agenda.
                _activeRequests.get(getRequest()).suspend();
            }
        }

        protected void calculateAdjustments() {
            // Reads the wrapper in the active map, which after a repeat is the newest one; a null
            // current entry leaves every value null.
            SchedulableAgenda sa = _activeRequests.get(getRequest());
            ResourceAgendaEntry entry = (ResourceAgendaEntry)sa.getCurrentEntry();
            if (entry == null) {
                return;
            }

            //  Calculate the actual units differential before any preemption
            //  can change the amount of units.  Then apply actual adjustments.
            boolean isNoOp = true;
            double unitsOffset;
            switch (entry.getType()) {
                case UNITS_OFFSET:
                    // An offset entry holds a change to the total units spread over the targets.
                    unitsOffset = ((Number)entry.getValue()).doubleValue();

                    // Offsets whose magnitude is at most 2.5e-323 are treated as no change and
                    // leave isNoOp set.
                    if (Math.abs(unitsOffset) > 2.5e-323) {
                        initUnitsAdjustment(unitsOffset, false);
                        isNoOp = false;
                    }
                    break;

                case UNITS: {
                    // Example: targets with pending units 3 and 5 and an entry value of 10 give an
                    // old sum of 8 and an offset of 2 to distribute.
                    double oldUnitsSum = 0;

                    for (ResourceEntity re : _unseizedResources.keySet()) {
                        oldUnitsSum += re.peekPendingUnits();
                    }
                    for (ResourceEntity re : _seizedResources.keySet()) {
                        oldUnitsSum += re.peekPendingUnits();
                    }

                    double newUnitsSum = ((Number)entry.getValue()).doubleValue();

                    unitsOffset = newUnitsSum - oldUnitsSum;

                    if (Math.abs(unitsOffset) > 2.5e-323) {
                        initUnitsAdjustment(unitsOffset, false);
                        isNoOp = false;
                    }
                    break;
                }

                case STATE: {
                    _isOnState = true;
                    // Every target receives the same state; the entry is a no-op only if every
                    // target's pending state already equals it.
                    ResourceState state = (ResourceState)entry.getValue();

                    for (ResourceEntity re : _seizedResources.keySet()) {
                        if (isNoOp
                            && !state.equals(re.peekPendingState())) {
                            isNoOp = false;
                        }
                        _seizedResources.put(re, state);
                    }

                    for (ResourceEntity re : _unseizedResources.keySet()) {
                        if (isNoOp
                            && !state.equals(re.peekPendingState())) {
                            isNoOp = false;
                        }
                        _unseizedResources.put(re, state);
                    }
                    break;
                }
            }

            // A no-op entry drops every target, so nothing is applied, hasPending is false and the
            // agenda is not suspended.
            if (isNoOp) {
                for (ResourceEntity re : _unseizedResources.keySet().toArray(
                        NULL_RESOURCE_ARRAY)) {

                    super.removeTarget(re);
                }
                _unseizedResources.clear();

                for (ResourceEntity re : _seizedResources.keySet().toArray(
                    NULL_RESOURCE_ARRAY)) {

                    super.removeTarget(re);
                }
                _seizedResources.clear();
            }
        }

        /**
         * Fills each kept target's value as new absolute units (or deltas when isRelative is true)
         * and drops targets that take no part in the change.
         */
        protected void initUnitsAdjustment(double unitsOffset, boolean isRelative) {
            double deltaUnits = 0;
            if (unitsOffset > 0) {
                //  If there are unused resources, they should
                //  receive the increase.
                if (!_unseizedResources.isEmpty()
                    && (_seizedResources.isEmpty()
                        || !getRequest().getRule().isPendingOnUnseized()
                        || getRequest().getRule().isPendingOnSeized())) {

                    // Example: an offset of 4 over two unseized targets with pending units 3 and 5
                    // gives 2 each, so the stored values are 5 and 7.
                    deltaUnits = unitsOffset / _unseizedResources.size();
                    for (ResourceEntity re : _unseizedResources.keySet()) {
                        if (isRelative) {
                            _unseizedResources.put(re, deltaUnits);
                        } else {
                            _unseizedResources.put(re, re.peekPendingUnits() + deltaUnits);
                        }
                    }

                    if (!getRequest().getRule().isPendingOnUnseized()) {
                        //  If we can only adjust unused resources,
                        //  then remove anything that we cannot
                        //  adjust in the used bucket.
                        for (ResourceEntity re : _seizedResources.keySet()) {
                            super.removeTarget(re);
                        }
                        _seizedResources.clear();
                    }
                } else if (!_seizedResources.isEmpty()) {
                    //  Otherwise spread the increase over the
                    //  seized resources.
                    deltaUnits = unitsOffset / _seizedResources.size();

                    for (ResourceEntity re : _seizedResources.keySet()) {
                        if (isRelative) {
                            _seizedResources.put(re, deltaUnits);
                        } else {
                            _seizedResources.put(re, re.peekPendingUnits() + deltaUnits);
                        }
                    }

                    //  The unused resources take no part in this change.
                    for (ResourceEntity re : _unseizedResources.keySet()) {
                        super.removeTarget(re);
                    }
                    _unseizedResources.clear();
                }
            } else if (unitsOffset < 0) {
                //  When decreasing, take the units from the unseized
                //  resources first, and then turn to seized resources.
                double absRemainOffset = Math.abs(unitsOffset);

                if (!_unseizedResources.isEmpty()) {
                    for (ResourceEntity re : _unseizedResources.keySet().toArray(
                            NULL_RESOURCE_ARRAY)) {

                        if (absRemainOffset <= 0) {
                            super.removeTarget(re);
                            _unseizedResources.remove(re);
                        } else {
                            double units = re.peekPendingUnits();
                            if (units > 0) {
                                if (absRemainOffset > units) {
                                    if (isRelative) {
                                        _unseizedResources.put(re, -units);
                                    } else {
                                        _unseizedResources.put(re, (double)0);
                                    }

                                    absRemainOffset -= units;
                                } else {
                                    if (isRelative) {
                                        _unseizedResources.put(re, -absRemainOffset);
                                    } else {
                                        _unseizedResources.put(re, units - absRemainOffset);
                                    }

                                    absRemainOffset = 0;
                                }
                            } else {
                                // A target with zero or negative pending units cannot give any
                                // units, so it is dropped rather than set.
                                super.removeTarget(re);
                                _unseizedResources.remove(re);
                            }
                        }
                    }
                }

                // When the unseized targets covered the whole decrease, seized targets stay only
                // if the rule pends on unseized; if the remainder is left but there are no seized
                // targets, it is not taken from anything.
                if (absRemainOffset <= 0) {
                    //  If we can only adjust unused resources,
                    //  then remove anything that we cannot
                    //  adjust in the used bucket.
                    if (!getRequest().getRule().isPendingOnUnseized()) {
                        for (ResourceEntity re : _seizedResources.keySet()) {
                            super.removeTarget(re);
                        }
                        _seizedResources.clear();
                    }
                } else if (!_seizedResources.isEmpty()) {
                    //  Take what is left from the seized resources.
                    deltaUnits = absRemainOffset / _seizedResources.size();
                    double totalUnits = 0;

                    //  Calculate total number of units that pending decrease
                    //  might affect.
                    for (ResourceEntity re : _seizedResources.keySet()) {
                        totalUnits += re.peekPendingUnits();
                    }
                    // With no units to take, a warning is logged and the method returns, leaving
                    // the seized values unset so preempt drops those targets unchanged.
                    if (totalUnits <= 0) {
                        //  If all capacity units are zero, then there is
                        //  nothing to decrease.
                        getExperiment().getLogger().log(new SimLogRecord(Level.WARNING,
                            getResourceString(CANNOT_DECREASE_CAPACITY_MSG), ResourceScheduler.this,
                            getExperiment().getCurrentTime()));
                        return;
                    }

                    // For absolute values the ratio is 1, so each seized target is drained fully
                    // until the remainder fits.
                    double changeRatio = (isRelative)
                        //  The change ratio is the amount to decrease divided by the
                        //  total amount available.
                        ? absRemainOffset / totalUnits
                        : (double)1;

                    for (ResourceEntity re : _seizedResources.keySet()) {
                        double units = re.peekPendingUnits();
                        deltaUnits = (isRelative)
                            ? changeRatio * units
                            : units;

                        // Example: a remainder of 3 over seized targets with 2 then 4 units sets
                        // the first to 0 leaving 1, then the second to 3; any later seized target
                        // gets its current units stored, so it is set but not changed.
                        if (absRemainOffset > deltaUnits) {
                            if (isRelative) {
                                _seizedResources.put(re, -deltaUnits);
                                absRemainOffset -= deltaUnits;
                            } else {
                                _seizedResources.put(re, (double)0);
                                absRemainOffset -= units;
                            }
                        } else {
                            if (isRelative) {
                                _seizedResources.put(re, -absRemainOffset);
                            } else {
                                _seizedResources.put(re, units - absRemainOffset);
                            }

                            absRemainOffset = 0;
                        }
                    }
                }
            } else {
                // A zero offset drops every target in both groups.
                for (ResourceEntity re : _unseizedResources.keySet().toArray(
                        NULL_RESOURCE_ARRAY)) {

                    super.removeTarget(re);
                }
                _unseizedResources.clear();

                for (ResourceEntity re : _seizedResources.keySet().toArray(
                    NULL_RESOURCE_ARRAY)) {

                    super.removeTarget(re);
                }
                _seizedResources.clear();
            }
        }

        @Override
        public void adjust(ResourceEntity resource) {
            // Called per targeted resource; seized status is checked again here because it may
            // have changed since the resource was added.
            ResourceAdjustmentRule rule = getRequest().getRule();

            //  Was the resource seized when it was targeted?
            if (_seizedResources.containsKey(resource)) {
                //  If no longer seized and the rule pends on unseized,
                //  move it to the unseized group.
                if (!resource.isSeized()
                    && rule.isPendingOnUnseized()) {

                    // The value moves with the resource, so a released resource then waits with
                    // the unseized group until attemptToFinish applies it.
                    _unseizedResources.put(resource, _seizedResources.remove(resource));
                } else {
                    // A resource still seized, or whose rule does not pend on unseized, gets its
                    // value now.
                    preempt(resource, _seizedResources);
                }
            } else  if (_unseizedResources.containsKey(resource)) {
                preempt(resource, _unseizedResources);
            }

            //  Test to see if we can resume anything on schedule
            //  suspension.
            attemptToFinish();
        }

        private void attemptToFinish() {
            // Unseized values are applied only once no seized targets are left, which enforces the
            // pend-on-unseized ordering.
            if (_seizedResources.isEmpty()) {
                //  Once no seized resources are left, apply the
                //  changes to the unseized ones.
                for (ResourceEntity re : _unseizedResources.keySet().toArray(
                        NULL_RESOURCE_ARRAY)) {

                    preempt(re, _unseizedResources);
                }
            }

            //  If there are no pending resources left AND
            //  a pend on schedule is permitted by the rule
            //  AND the agenda is suspended, resume it.
            if (_unseizedResources.isEmpty()
                && _seizedResources.isEmpty()
                && getRequest().getRule().isPendingOnSchedule()
                && _activeRequests.get(getRequest()) != null
                && _activeRequests.get(getRequest()).isSuspended()) {

                _activeRequests.get(getRequest()).resume();
            }
        }

        /**
        * Returns the pending value for the resource, or null if there is none.
        * @param resource
        * @return Object
        */
        @Override
        public Object getAdjustment(ResourceEntity resource) {
            // The unseized map is checked first; null results both for a resource not targeted and
            // for one whose value was never worked out.
            Object result = _unseizedResources.get(resource);
            if (result == null) {
                result = _seizedResources.get(resource);
            }

            return result;
        }
    };

    @PortMessageHandler(portNames = { IN_REQUEST })
    public void onInRequest(Message m) {
        // Only a pushed entity is handled as a request; a message without one that asks to push is
        // answered below.
        Entity e = BlockUtilities.findPushedEntity(m, _inRequest);
        if (e != null) {
            String entityTypeName = e.getType().getName();
            // Only entities whose type name is exactly ResourceScheduleEntity are accepted,
            // regardless of the configured default type name; others are logged and left
            // unprocessed.
            if (!entityTypeName.equals("ResourceScheduleEntity")) {
                getExperiment().getLogger().log(new SimLogRecord(Level.SEVERE,
                    getResourceString(WRONG_SCHEDULE_ENTITY_TYPE_MSG, e.getId(), e.getType()), this,
                    getExperiment().getCurrentTime()));
                return;
            }
            // Accepted entities follow the same path as initial requests, so one with a finite
            // start time is scheduled and any other is pushed on or balked.
            processScheduleEntity((ResourceScheduleEntity)e);
        } else if (m != null && "want_to_push".equals(m.getType())) {
            // Every push offer is accepted, so upstream blocks always proceed to push their entity
            // here.
            m.setReturnType("need_to_pull");
            return;
        }
    }

    @PortMessageHandler(portNames = { OUT_REQUEST })
    public void onOutRequest(Message msg) {
        if (msg != null) {
            // Messages arriving back on the output ports are rejected and the port value is
            // cleared, so nothing flows into this block through them.
            msg.setReturnType("reject");
        }
        _outRequest.setValue(null);
    }

    @PortMessageHandler(portNames = { OUT_BALK })
    public void onOutBalk(Message msg) {
        if (msg != null) {
            msg.setReturnType("reject");
        }
        _outBalk.setValue(null);
    }

    @PortMessageHandler(portNames = { IN_AGENDA })
    public void onInAgenda(Message msg) {
        // The agenda is read from the port value rather than the message; any value that is not a
        // ResourceAgenda is ignored.
        Object value = _inAgenda.getValue();
        if (!(value instanceof ResourceAgenda)) {
            return;
        }

        Agenda agenda = (Agenda)value;
        if (agenda.getID() == null || agenda.getID().length() <= 0) {
            //  A null or empty ID is not accepted.
            return;
        }

        if (getExperiment().getTracer().isEnabled()) {
            getExperiment().getTracer().trace(this, getResourceString(ADDED_AGENDA_MSG, agenda.getID()), agenda);
        }
        // Agendas are keyed by ID, so one received later with the same ID replaces the earlier one
        // for requests resolved after that point.
        _agendas.put(agenda.getID(), agenda);
    }
}
