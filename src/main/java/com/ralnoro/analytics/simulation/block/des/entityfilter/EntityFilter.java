package com.ralnoro.analytics.simulation.block.des.entityfilter;

import com.ralnoro.analytics.simulation.block.Block;
import com.ralnoro.analytics.simulation.block.BlockUtilities;
import com.ralnoro.analytics.simulation.block.DefaultInPort;
import com.ralnoro.analytics.simulation.block.DefaultOutPort;
import com.ralnoro.analytics.simulation.block.InPort;
import com.ralnoro.analytics.simulation.block.Message;
import com.ralnoro.analytics.simulation.block.OutPort;
import com.ralnoro.analytics.simulation.block.Port;
import com.ralnoro.analytics.simulation.block.PortMessageHandler;
import com.ralnoro.analytics.simulation.entity.DefaultEntityInspector;
import com.ralnoro.analytics.simulation.entity.DefaultResourceEntityInspector;
import com.ralnoro.analytics.simulation.entity.Entity;
import com.ralnoro.analytics.simulation.entity.EntityInspector;
import com.ralnoro.analytics.simulation.entity.ResourceSearchClause;
import com.ralnoro.analytics.simulation.entity.SearchClause;
import com.ralnoro.analytics.simulation.utility.Experimental;

/**
 * This class represents a filter that is designed to filter entities based on whether or
 * not certain rules are met.
 * This class always has one inport named InEntity and two out ports named OutFailed and OutPassed.
 * All entities received by this block will be sent to either the OutFailed or OutPassed port, as determined by
 * the filter rule. If an entity is rejected by the downstream component at the
 * selected port, that entity is disposed of.
 * @see com.ralnoro.analytics.simulation.entity.Entity
 * @see com.ralnoro.analytics.simulation.entity.SearchClause
 */
@Experimental
public class EntityFilter extends Block {
    /**
     * This identifies the label for the name of the block.
     */
    public static final String BLOCK_NAME = "EntityFilter";
    /**
     * This identifies the inport where entities can arrive.
     */
    public static final String IN_ENTITY = "InEntity";
    /**
     * This identifies the outport where entities will be sent if they pass the EntityFilter.
     */
    public static final String OUT_PASSED = "OutPassed";
    /**
     * This identifies the outport where entities will be sent if they don't match the EntityFilter.
     */
    public static final String OUT_FAILED = "OutFailed";

    /**
     * This is the label prefix for entities that pass the EntityFilter.
     */
    public static final String PASSED_ENTITY_MSG = "passed.entity.trace.txt";
    /**
     * This is the label prefix for entities that fail the EntityFilter.
     */
    public static final String FAILED_ENTITY_MSG = "failed.entity.trace.txt";
    /**
     * This is the label prefix for entities that get disposed of by EntityFilter because the next downstream block did not accept it.
     */
    public static final String DESTROYED_ENTITY_MSG = "destroyed.entity.trace.txt";

    private InPort _inEntity; //nlsxlate skip
    private OutPort _outPassed, _outFailed; //nlsxlate skip
    private SearchClause _rule; //nlsxlate skip
    /**
     * Used until setFilterRule replaces it. No rule is set on this default instance.
     */
    private EntityInspector _inspector = new DefaultEntityInspector(); //nlsxlate skip
    private boolean _isForResource;

    /**
     * This constructor creates a new EntityFilter.
     */
    public EntityFilter() {
        this(BLOCK_NAME);
    }

    /**
     * This constructor creates a new EntityFilter with the specified name.
     * @param  name  name of the new EntityFilter
     */
    public EntityFilter(String name) {
        super(name);
        initializeBlock();
    }

    /**
     * This method initializes an entity filter by creating the different allowed ports.
     */
    //nlsxlate skip
    protected void initializeBlock() {
        // the input port
        addInPort(_inEntity = new DefaultInPort(IN_ENTITY, Port.ENTITY));

        // the output ports
        addOutPort(_outPassed = new DefaultOutPort(OUT_PASSED, Port.ENTITY));
        addOutPort(_outFailed = new DefaultOutPort(OUT_FAILED, Port.ENTITY));
    }

    /**
     * This method sets the filter rule that is applied to any entities entering
     * EntityFilter. If a SearchClause is set, EntityFilter uses it to evaluate
     * all the arriving entities. When an entity passes the EntityFilter rule, it is
     * sent to the OutPassed port. Entities not passing the rule are sent to OutFailed.
     * @param  rule the rule used to evaluate all of the entities received by the EntityFilter
     * @see com.ralnoro.analytics.simulation.entity.SearchClause
     * @see com.ralnoro.analytics.simulation.entity.ResourceSearchClause
     */
    public void setFilterRule(SearchClause rule) {
        _rule = rule;
        // The rule's class picks the inspector: a ResourceSearchClause gets a
        // DefaultResourceEntityInspector, anything else (null included) a DefaultEntityInspector.
        _isForResource = (rule instanceof ResourceSearchClause);
        DefaultEntityInspector inspector;
        if (_isForResource) {
            inspector = new DefaultResourceEntityInspector();
        } else {
            inspector = new DefaultEntityInspector();
        }
        // The new inspector gets its rule before it is published to _inspector, so inspectEntity
        // never sees a rule-less replacement.
        inspector.setRule(rule);
        _inspector = inspector;
    }

    /**
     * This method returns the filter rule for this EntityFilter.
     * @return filter rule for this EntityFilter
     * @see com.ralnoro.analytics.simulation.entity.SearchClause
     * @see com.ralnoro.analytics.simulation.entity.ResourceSearchClause
     */
    public SearchClause getFilterRule() {
        return _rule;
    }

    /**
     * This method is used to evaluate the specified entity using the rule for
     * this particular block.
     * @param e entity to inspect
     * @return whether the entity meets the filter rule for this block
     *
     * @see com.ralnoro.analytics.simulation.entity.SearchClause
     * @see com.ralnoro.analytics.simulation.entity.ResourceSearchClause
     */
    protected boolean inspectEntity(Entity e) {
        // Only a result strictly above this tiny positive value counts as a pass. Zero, negative
        // and NaN results (NaN compares false) all route to OutFailed.
        return (_inspector.inspect(e) > 2.5e-323);
    }

    /**
     * This method passes an entity that was either received at the inport or initiated from one of the
     * out ports (depending on the value of the "toPush" parameter). The
     * method will first call the "inspectEntity" method to see which of the two outports should receive
     * the entity (OutPassed or OutFailed). If the next block refuses the entity, it gets disposed of.
     * @param e Entity to be processed
     * @param toPush Whether to push the entity to the next block or just set the outport value to the entity.
     * @param pushMsg Incoming message that was used to initiate the entity passing. Pass in <code>null</code> if not applicable.
     */
    protected void processEntity(Entity e, boolean toPush, Message pushMsg) {
        // A failed pull can hand in null. Nothing is routed, disposed or traced then.
        if (e == null) return;
        // Ownership is taken before routing, so it holds even for entities that are disposed
        // below.
        e.setOwner(this);
        boolean passed = inspectEntity(e);
        boolean isOk = false;
        OutPort outPort = passed ? _outPassed : _outFailed;
        // With no connection on the chosen port, isOk stays false and the entity is disposed. It
        // is never rerouted to the other port.
        if (outPort.getConnectionCount() > 0) {
            if (getExperiment().getTracer().isEnabled()) {
                if (outPort == _outPassed) {
                    BlockUtilities.fireTraceMessage(this, PASSED_ENTITY_MSG, e);
                } else {
                    BlockUtilities.fireTraceMessage(this, FAILED_ENTITY_MSG, e);
                }
            }
            // A refused push leaves isOk false.
            if (toPush) {
                isOk = outPort.push(e, pushMsg);
            } else {
                // In the pull path the entity is placed on the port and counts as accepted.
                outPort.setValue(e);
                isOk = true;
            }
        }
        // Disposal happens only after the entity was already assigned to a port, and the trace is
        // fired after disposal.
        if (!isOk) {
            getExperiment().disposeEntity(e);
            BlockUtilities.fireTraceMessage(this, DESTROYED_ENTITY_MSG, e);
        }
    }

    /**
     * This method specifies what action will be taken when a message is received from the InEntity Inport.
     *
     * A pushed entity is passed to the processEntity method. A "want_to_push" query is forwarded
     * to the outport the entity would be sent to, or rejected if the block cannot accept it.
     * @param msg message received
     */
    @PortMessageHandler(portNames={IN_ENTITY})
    public void onInEntity(Message msg) {
        // if the message contains an entity, process it,
        Entity e = BlockUtilities.findPushedEntity(msg, _inEntity);
        if (e != null) {
            processEntity(e, true, msg);
        } else {
            // see if someone is asking us if we can accept an entity
            if (msg != null && "want_to_push".equals(msg.getType())) { //nlsxlate skip
                // A want_to_push query carries the offered entity as its cookie.
                e = (Entity) msg.getCookie();
                // The query is rejected if there is no entity to judge or neither outport has a
                // connection.
                if (e != null && (_outFailed.getConnectionCount() > 0 || _outPassed.getConnectionCount() > 0)) {
                    boolean passed = inspectEntity(e);
                    // The query goes only to the port this entity would be routed to, so only that
                    // port's downstream block answers it.
                    if (passed) {
                        if (_outPassed.getConnectionCount() > 0) {
                            _outPassed.fireMessageDownstream(msg);
                        }
                    } else {
                        if (_outFailed.getConnectionCount() > 0) {
                            _outFailed.fireMessageDownstream(msg);
                        }
                    }
                } else {
                    msg.setReturnType("reject"); //nlsxlate skip
                }
            }
        }
    }

    /**
     * This method specifies what action will be taken when a message is received from the OutPassed out port.
     *
     * When the message is a pull from the next block, the EntityFilter pulls an entity upstream and calls the processEntity method without pushing. If not, the message will be passed upstream.
     * @param msg message received
     */
    @PortMessageHandler(portNames={OUT_PASSED})
    public void onOutPassed(Message msg) {
        // A null message is handled as a pull.
        if (msg == null || "pull".equals(msg.getType())) { //nlsxlate skip
            // The pulled entity is still routed by the rule, so it can end up on OutFailed even
            // though OutPassed asked.
            processEntity((Entity) _inEntity.pull(msg), false, msg);
        } else if (msg != null) {
            _inEntity.fireMessageUpstream(msg);
            // Upstream has offered an entity. OutPassed may only offer entities that pass, so a
            // missing or failing entity is rejected.
            if ("want_to_push".equals(msg.getReturnType()) || "notify".equals(msg.getReturnType())) { //nlsxlate skip
                Entity e = (Entity) msg.getReturnValue();
                if (e == null || !inspectEntity(e)) {
                    msg.setReturnType("reject"); //nlsxlate skip
                }
            }
        }
    }

    /**
     * This method specifies what action will be taken when a message is received from the OutFailed out port.
     *
     * When the message is a pull from the next block, the EntityFilter pulls an entity upstream and calls the processEntity method without pushing. If not, the message will be passed upstream.
     * @param msg message received
     */
    @PortMessageHandler(portNames={OUT_FAILED})
    public void onOutFailed(Message msg) {
        if (msg == null || "pull".equals(msg.getType())) { //nlsxlate skip
            // The pushMsg argument is not used when toPush is false. Passing null here behaves the
            // same as passing msg.
            processEntity((Entity) _inEntity.pull(msg), false, null);
        } else if (msg != null) {
            _inEntity.fireMessageUpstream(msg);
            if ("want_to_push".equals(msg.getReturnType())
                || "notify".equals(msg.getReturnType())) { //nlsxlate skip
                Entity e = (Entity) msg.getReturnValue();
                // This is the reverse of onOutPassed: OutFailed rejects offered entities that pass
                // the rule.
                if (e == null || inspectEntity(e)) {
                    msg.setReturnType("reject"); //nlsxlate skip
                }
            }
        }
    }
}
