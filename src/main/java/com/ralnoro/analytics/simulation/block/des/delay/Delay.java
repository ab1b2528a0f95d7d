/*
 * Holds each entity arriving on InEntity for a time pulled from InDelay, then releases it on
 * OutEntity or OutBalk, disposing it if neither accepts. process schedules one DelayEvent per
 * entity and records it in _myEvents, which, with the optional _holdings group and the _heldCount
 * published on OutNumberHeld, is the state every exit path updates. An entity can leave early when
 * a group arrives on InPreempt or a resource it holds loses units or stops working; preemptEntity
 * then cancels its event and sends it on. preRun must run before entities arrive, since it creates
 * the event map.
 */
package com.ralnoro.analytics.simulation.block.des.delay;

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
import com.ralnoro.analytics.simulation.designexperiment.FactorDescription;
import com.ralnoro.analytics.simulation.designexperiment.FactorRoleType;
import com.ralnoro.analytics.simulation.designexperiment.FactorValueType;
import com.ralnoro.analytics.simulation.entity.Entity;
import com.ralnoro.analytics.simulation.entity.EntityChangeEvent;
import com.ralnoro.analytics.simulation.entity.EntityChangeListener;
import com.ralnoro.analytics.simulation.entity.EntityGroup;
import com.ralnoro.analytics.simulation.entity.EntityHolder;
import com.ralnoro.analytics.simulation.entity.ResourceChangeEvent;
import com.ralnoro.analytics.simulation.entity.ResourceEntity;
import com.ralnoro.analytics.simulation.entity.ResourceState;
import com.ralnoro.analytics.simulation.schedule.DefaultTieBreakingContext;
import com.ralnoro.analytics.simulation.schedule.SimEvent;
import com.ralnoro.analytics.simulation.schedule.TieBreakingContext;

import java.util.HashMap;
import java.util.logging.Level;

public class Delay extends Block implements EntityHolder, Rankable {

    public static final String BLOCK_NAME = "Delay";
    public static final String IN_DELAY = "InDelay";
    public static final String IN_ENTITY = "InEntity";
    public static final String IN_PREEMPT = "InPreempt";
    public static final String OUT_ENTITY = "OutEntity";
    public static final String OUT_BALK = "OutBalk";
    public static final String OUT_PREEMPT = "OutPreempt";
    public static final String OUT_RESOURCE = "OutResource";
    public static final String OUT_HOLDINGS = "OutHoldings";
    public static final String OUT_NUMBER_HELD = "OutNumberHeld";
    
    public static final String NO_DELAY_TIME_CONNECTIONS_MSG = "no.delay.time.connections.log.txt";
    public static final String INVALID_DELAY_TIME_LOG_TXT = "InvalidDelayTime.log.txt";
    public static final String ENTITY_ENTER_MSG = "entity.enter.trace.txt";
    public static final String ENTITY_EXIT_MSG = "entity.exit.trace.txt";
    public static final String BALKED_ENTITY_MSG = "balked.entity.trace.txt";
    public static final String DESTROYED_ENTITY_MSG = "destroyed.entity.trace.txt";

    public Delay() {
        this(BLOCK_NAME);
    }

    public Delay(String name) {
        super(name);
        initializeBlock();
    }

    /**
     * Creates and registers three input and six output ports; called from the constructor.
     */
    protected void initializeBlock() {

        _inEntityPort = new DefaultInPort(IN_ENTITY, Port.ENTITY);
        addInPort(_inEntityPort);

        _inDelayPort = new DefaultInPort(IN_DELAY, Port.NUMBER);
        addInPort(_inDelayPort);

        addInPort(_inPreempt = new DefaultInPort(IN_PREEMPT, Port.ENTITY_GROUP));

        _outEntityPort = new DefaultOutPort(OUT_ENTITY, Port.ENTITY);
        addOutPort(_outEntityPort);

        addOutPort(_outPreempt = new DefaultOutPort(OUT_PREEMPT, Port.ENTITY));

        addOutPort(_outResource = new DefaultOutPort(OUT_RESOURCE, Port.ENTITY));

        addOutPort(_outBalk = new DefaultOutPort(OUT_BALK, Port.ENTITY));
        addOutPort(_outNumberHeld = new DefaultOutPort(OUT_NUMBER_HELD, Port.NUMBER));
        addOutPort(_outHoldings = new DefaultOutPort(OUT_HOLDINGS, Port.ENTITY_GROUP));
    }

    
    @Override
    @FactorDescription(name = "RankValue", role = FactorRoleType.CONTINUOUS, type = FactorValueType.DOUBLE, valueLevels = {"0.0", Double.POSITIVE_INFINITY + ""}, defaultValue = "0.0")
    public void setRankValue(double rank) {
        // An unchanged rank keeps the existing tie-breaking context; a new rank builds a fresh
        // one, which only events created afterwards receive.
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
    public void warmUp() {
        super.warmUp();

        // A missing InDelay connection is only logged as SEVERE, and only when an experiment is
        // attached; the run is not stopped here.
        if (_inDelayPort.getConnectionCount() == 0) {
            if (getExperiment() != null) {
                getExperiment().getLogger().log(new SimLogRecord(Level.SEVERE, getResourceString(NO_DELAY_TIME_CONNECTIONS_MSG, getName(), getId()), this));
            }
        }
    }

    @Override
    public void preRun() {
        // Each run gets a new event map and a zero count; the holdings group exists only when
        // OutHoldings is connected, and the other methods test _holdings for null rather than the
        // port.
        _myEvents = new HashMap<Entity, DelayEvent>();
        if (_outHoldings.getConnectionCount() > 0) {
            _holdings = new EntityGroup();
        }
        _heldCount = 0;
        super.preRun();
    }

    @Override
    public void start() {
        super.start();
        // Publishes the starting count, 0 after preRun, so connected blocks see a value before any
        // entity arrives.
        if (_outNumberHeld.getConnectionCount() > 0) {
            _outNumberHeld.push(_heldCount);
        }
    }

    @Override
    public void postRun() {
        super.postRun();
        // Pending entries and the group are dropped, but _heldCount keeps its last value until the
        // next preRun.
        _myEvents.clear();
        _holdings = null;
    }

    protected void process(Entity e) {
        if (e == null) {
            return;
        }

        // Ownership is claimed before the delay is pulled, so an entity whose delay turns out
        // unusable is still owned by this block.
        e.setOwner(this);
        double delay = BlockUtilities.pullTimeValue(this, _inDelayPort, e, getExperiment().getLogger());
        // NaN is how pullTimeValue reports an unusable delay; the entity is then neither
        // scheduled, counted nor traced.
        if (Double.isNaN(delay)) {
            return;
        }

        if (getExperiment().getTracer().isEnabled()) {
            getExperiment().getTracer().trace(this, getResourceString(ENTITY_ENTER_MSG, new Integer(e.getId())), e);
        }
        DelayEvent finish = new DelayEvent();
        // setEntity also increments _heldCount and publishes it, so the count rises here, before
        // the event is scheduled.
        finish.setEntity(e);
        finish.setTieBreakingContext(_tieBreaker);
        finish.setTag(this);

        // The map entry is what marks the event as live; DelayEvent.actions and preemptEntity both
        // check it before acting.
        _myEvents.put(e, finish);
        if (_holdings != null) {
            _holdings.processEntity(e);
        }

        getExperiment().getScheduler().schedule(finish, delay);
    }

    @PortMessageHandler(portNames = {IN_ENTITY})
    public void onInEntity(Message msg) {
        // look for InEntity properties...
        Entity e = BlockUtilities.findPushedEntity(msg, _inEntityPort);
        if (e != null) {
            process(e);
        } else if (msg != null) {
            // An offer to push is answered with need_to_pull; pushed entities are handled above,
            // and pull requests get no reply because entities never wait here.
            if ("want_to_push".equals(msg.getType())) {
                msg.setReturnType("need_to_pull");
            } else if ("need_to_pull".equals(msg.getType())) {
                // this type of message is used to pull Entities from this port.
                // this block does not allow entities to stop here so nothing to do...
            }
        }
    }
    @PortMessageHandler(portNames = {OUT_ENTITY})
    public void onOutEntity(Message msg) {
        // block does not allow entities to stop here so nothing to do...
    }

    @PortMessageHandler(portNames = {IN_PREEMPT})
    public void onInPreempt(Message msg) {
        // Non-push messages get a reply only when they offer an EntityGroup cookie; a push, or a
        // null message, reads the group from the port instead.
        if (msg != null && (!"push".equals(msg.getType()))) {
            if ("want_to_push".equals(msg.getType())) {
                //verify is pushing of group entity and send need to pull
                if (msg.getCookie() != null && (msg.getCookie() instanceof EntityGroup)) {
                    msg.setReturnType("need_to_pull");
                }
            }
        } else {
            Object value = _inPreempt.getValue();
            // A missing or non-group port value is refused with reject and nothing is preempted.
            if (value == null || !(value instanceof EntityGroup)) {
                // put an reject balking message ...
                if (msg != null) {
                    msg.setReturnType("reject");
                }
                return; //dont start anything...
            }
            EntityGroup eg = (EntityGroup) value;
            // Looping over a copy keeps the iteration steady if preemption changes the group, as
            // when it is this block's own holdings group; entities not held here are skipped by
            // preemptEntity.
            Entity[] entities = eg.getEntities().toArray(new Entity[0]);

            for (Entity e : entities) {
                preemptEntity(e);
            }
            if (msg != null) {
                msg.setReturnType("notify");
            }
        }
    }

    @PortMessageHandler(portNames = {OUT_PREEMPT})
    public void onOutPreempt(Message msg) {

    }

    @PortMessageHandler(portNames = {OUT_RESOURCE})
    public void onOutResource(Message msg) {
    }

    @PortMessageHandler(portNames = {OUT_NUMBER_HELD})
    public void onOutNumberHeld(Message msg) {
        // Any message on this port refreshes its value to the current count.
        _outNumberHeld.setValue(_heldCount);
    }

    @PortMessageHandler(portNames = {OUT_HOLDINGS})
    public void onOutHoldings(Message msg) {
        // need_to_peek and need_to_pull return the holdings group with notify or want_to_push;
        // pull, or a null message, also stores it as the port value. The group is null when
        // OutHoldings was unconnected at preRun, and after postRun.
        if (msg != null && (!"pull".equals(msg.getType()))) {
            if ("need_to_peek".equals(msg.getType())) {
                msg.setReturnType("notify");
                msg.setReturnValue(_holdings);
            } else if ("need_to_pull".equals(msg.getType())) {
                msg.setReturnType("want_to_push");
                msg.setReturnValue(_holdings);
            }
        } else {
            _outHoldings.setValue(_holdings);
            if (msg != null) {
                msg.setReturnType("notify");
                msg.setReturnValue(_holdings);
            }
        }
    }

    protected void preemptEntity(Entity e) {
        // With no target on either exit the entity cannot leave, so it stays delayed with its
        // event untouched.
        if (_outPreempt.getTargetsCount() == 0 && _outBalk.getTargetsCount() == 0) {
            return;
        }

        // pull the corresponding entity from our list
        DelayEvent event = _myEvents.remove(e);
        // Only an entity with a live event, and present in the holdings group when one exists, is
        // sent out.
        if ((event == null) || (_holdings != null && !_holdings.removeEntity(e))) {
            return;
        }

        // send it out
        OutPort outPort = BlockUtilities.pushEntityOut(e, new OutPort[]{_outPreempt, _outBalk},
                getExperiment().getCurrentTime());
        // pushEntityOut returns the port that took the entity, or null; only the balk case is
        // traced here.
        if (outPort == _outBalk && getExperiment().getTracer().isEnabled()) {
            getExperiment().getTracer().trace(this, getResourceString(BALKED_ENTITY_MSG, e.getId()), e);
        }

        // if it could not be sent out, put it back
        if (outPort == null) {
            // When neither port accepts, the map entry and group membership are restored and the
            // scheduled event was never removed, so the entity still finishes its delay normally.
            _myEvents.put(e, event);
            if (_holdings != null) {
                _holdings.processEntity(e);
            }
        } else {
            // and cancel the event
            getExperiment().getScheduler().remove(event);
            // decrement the number in the delay
            _heldCount--;
            if (_outNumberHeld.getConnectionCount() > 0) {
                _outNumberHeld.push(_heldCount);
            }
        }

    }

    /**
     * Completion event for one entity; setEntity counts the entity in, and actions releases it
     * when the scheduled delay ends.
     */
    class DelayEvent extends SimEvent {

        private Entity _entity = null;

        public void setEntity(Entity e) {
            _entity = e;
            _heldCount++;
            if (_outNumberHeld.getConnectionCount() > 0) {
                _outNumberHeld.push(_heldCount);
            }
        }

        public Entity getEntity() {
            return _entity;
        }

        @Override
        public void actions() {
            // Runs only while it is still the event mapped to its entity; after a successful
            // preemption the entity is unmapped, so a leftover event does nothing.
            if ((getEntity() == null) || (_myEvents.get(getEntity()) != this)) {
                return;
            }
            _myEvents.remove(getEntity());
            Entity e = getEntity();
            if (e == null) {
                return;
            }

            if (_holdings != null) {
                _holdings.removeEntity(getEntity());
            }

            // The count drops and is published before the push, so blocks reacting to the released
            // entity already see the lower number.
            _heldCount--;
            if (_outNumberHeld.getConnectionCount() > 0) {
                _outNumberHeld.push(_heldCount);
            }

            // The result names the accepting port; null means neither took the entity, and it is
            // disposed below rather than kept.
            OutPort outPort = BlockUtilities.pushEntityOut(e, new OutPort[]{_outEntityPort, _outBalk}, Delay.this.getExperiment().getCurrentTime());
            int eid = e.getId();
            if (outPort == _outEntityPort) {
                if (Delay.this.getExperiment().getTracer().isEnabled()) {
                    Delay.this.getExperiment().getTracer().trace(Delay.this, Delay.this.getResourceString(ENTITY_EXIT_MSG, eid), e);
                }
            } else if (outPort == _outBalk) {
                if (Delay.this.getExperiment().getTracer().isEnabled()) {
                    Delay.this.getExperiment().getTracer().trace(Delay.this, Delay.this.getResourceString(BALKED_ENTITY_MSG, eid), e);
                }
            } else if (outPort == null) {
                Delay.this.getExperiment().disposeEntity(e);
                if (Delay.this.getExperiment().getTracer().isEnabled()) {
                    Delay.this.getExperiment().getTracer().trace(Delay.this, Delay.this.getResourceString(DESTROYED_ENTITY_MSG, eid), e);
                }
            }
        }
    }

    @Override
    public EntityChangeListener getEntityChangeListener() {
        // Returns the listener below, which watches resources owned by this block.
        return _resourceChangeListener;
    }

    private EntityChangeListener _resourceChangeListener = new EntityChangeListener() {
        @Override
        public void entityChanged(EntityChangeEvent e) {
            // Changes to entities owned by another block are ignored.
            if (e.getSource().getOwner() != Delay.this) {
                return;
            }

            // Nothing is preempted unless OutPreempt has a target to receive the holder.
            if (_outPreempt.getTargetsCount() == 0) {
                return;
            }
            if (e.getType() == ResourceChangeEvent.Type.UNITS_ADJUSTED) { //Resource Changed Event
                // resource units have to be checked to see if they were decreased. If so, preempt the holder.
                if (e.getOldValue() == null || e.getNewValue() == null) {
                    return; // this should not happen, but...
                }
                // determine whether our resource was reduced from the unit count...
                double oldUnits = ((Number) e.getOldValue()).doubleValue();
                double newUnits = ((Number) e.getNewValue()).doubleValue();

                // Only a decrease preempts: 3 units dropping to 2 triggers it, while 2 rising to 3
                // does not.
                if (newUnits < oldUnits) {
                    // resourceEntity units were reduced..
                    resourceAdjustedImpl((ResourceEntity) e.getSource());
                }
            } else if (e.getType() == ResourceChangeEvent.Type.STATE_ADJUSTED) {
                ResourceEntity re = (ResourceEntity) e.getSource();
                // A state change preempts only when the resource is no longer functional.
                if (!re.isFunctional()) {
                    resourceAdjustedImpl(re);
                }
            }
        }

        private void resourceAdjustedImpl(ResourceEntity re) {
            if (ResourceState.DISPOSED_STATE.equals(re.getState())) {
                // disposed resources are ignored
                return;
            }
            // find the top-most entity holding this resource
            Entity root = re;
            // Climbs parent links to the top-level entity, since _myEvents is keyed by the entity
            // that entered the delay, not by a resource nested inside it.
            while (root.getParent() != null) {
                root = root.getParent();
            }
            if (!_myEvents.containsKey(root)) {
                // this delay is not currently processing this root...
                return;
            }
            // the root is entangled in this delay ... try to preempt it.
            boolean toUseOutResourcePort = false;
            // A nested resource is detached from its parent only if OutResource has a target and
            // the removal succeeds; the holder is preempted either way, provided it allows
            // children.
            if (root != re) { //this case root has parent, if its not our resource - pull it out from parent
                if (!root.getAllowsChildren()) {
                    return; // the root cannot hold children
                }
                if (_outResource.getTargetsCount() > 0 && re.getParent().getChildren().remove(re)) {
                    re.setParent(null);
                    toUseOutResourcePort = true;
                } //this root is not a resource -this root is an entity and re is its resource so- only make root to return from blocker.
            }
            // The holder is preempted first; a detached resource is then pushed to OutResource or
            // OutBalk, and disposed if neither accepts.
            preemptEntity(root);
            // if OutResource port is connect, use this port for sending the entity.
            if (toUseOutResourcePort) {

                // send it out of OutResource port.   
                OutPort outPort = BlockUtilities.pushEntityOut(re, new OutPort[]{_outResource, _outBalk},
                        getExperiment().getCurrentTime());
                if (outPort == _outBalk && getExperiment().getTracer().isEnabled()) {
                    getExperiment().getTracer().trace(Delay.this, getResourceString(BALKED_ENTITY_MSG, re.getId()), re);
                } else if (outPort == null) {
                    // resource DELETED - dispose it
                    getExperiment().disposeEntity(re);
                    if (getExperiment().getTracer().isEnabled()) {
                        getExperiment().getTracer().trace(Delay.this, getResourceString(DESTROYED_ENTITY_MSG, re.getId()), re);
                    }
                }
            }
        }
    };
    protected InPort _inDelayPort;
    protected InPort _inEntityPort;
    protected InPort _inPreempt;
    protected OutPort _outEntityPort;
    protected OutPort _outPreempt;
    protected OutPort _outResource;
    protected OutPort _outNumberHeld;
    protected OutPort _outHoldings;
    protected OutPort _outBalk;
    /**
     * Group of currently delayed entities, created in preRun only when OutHoldings is connected.
     */
    protected EntityGroup _holdings;
    /**
     * Number of entities currently delayed; incremented by DelayEvent.setEntity and decremented on
     * completion or successful preemption.
     */
    protected int _heldCount = 0;
    /**
     * Maps each delayed entity to its pending completion event; presence here means the entity is
     * still held by this block.
     */
    protected HashMap<Entity, DelayEvent> _myEvents;
    private double _rank;
    /**
     * Initialized while _rank is still 0.0, so a new block uses rank 0.0 until setRankValue is
     * given a different value.
     */
    private TieBreakingContext _tieBreaker = new DefaultTieBreakingContext(_rank);
}
