package com.ralnoro.analytics.simulation.block.des.queue;

import com.ralnoro.analytics.simulation.Experiment;
import com.ralnoro.analytics.simulation.ExperimentStateEvent;
import com.ralnoro.analytics.simulation.ExperimentStateListener;
import com.ralnoro.analytics.simulation.SimLogRecord;
import com.ralnoro.analytics.simulation.block.Block;
import com.ralnoro.analytics.simulation.block.BlockChangeEvent;
import com.ralnoro.analytics.simulation.block.BlockChangeSource;
import com.ralnoro.analytics.simulation.block.BlockUtilities;
import com.ralnoro.analytics.simulation.block.Collectable;
import com.ralnoro.analytics.simulation.block.DefaultInPort;
import com.ralnoro.analytics.simulation.block.DefaultOutPort;
import com.ralnoro.analytics.simulation.block.InPort;
import com.ralnoro.analytics.simulation.block.Message;
import com.ralnoro.analytics.simulation.block.NonPersistent;
import com.ralnoro.analytics.simulation.block.OutPort;
import com.ralnoro.analytics.simulation.block.Port;
import com.ralnoro.analytics.simulation.block.PortMessageHandler;
import com.ralnoro.analytics.simulation.block.Rankable;
import com.ralnoro.analytics.simulation.block.blocktype.QueueType;
import com.ralnoro.analytics.simulation.block.des.queue.policy.QueueingPolicy;
import com.ralnoro.analytics.simulation.block.des.queue.policy.QueueingPolicyContext;
import com.ralnoro.analytics.simulation.block.des.queue.policy.QueueingPolicyFIFO;
import com.ralnoro.analytics.simulation.block.des.queue.policy.QueueingPolicyManager;
import com.ralnoro.analytics.simulation.designexperiment.FactorDescription;
import com.ralnoro.analytics.simulation.designexperiment.FactorRoleType;
import com.ralnoro.analytics.simulation.designexperiment.FactorValueType;
import com.ralnoro.analytics.simulation.designexperiment.ResponseDescription;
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

import java.lang.reflect.Constructor;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;

/**
 * Queue holds entities according to a queueing policy (FIFO by default).
 * This class calculates various statistics such as average wait time in
 * the queue. It also balks (i.e., denies entry to) entities when full.
 */
public class Queue extends Block implements EntityHolder, Rankable, QueueType,
                                            Collectable,  QueueStatsGenerator,
                                            BlockChangeSource, QueueingPolicyContext {

    public static final String BLOCK_NAME = "Queue";

    public static final String IN_ENTITY = "InEntity";
    public static final String IN_RENEGEWAIT = "InRenegeWait";
    public static final String IN_CAPACITY = "InCapacity";
    public static final String IN_PREEMPT = "InPreempt";
    public static final String OUT_ENTITY = "OutEntity";
    public static final String OUT_LENGTH = "OutLength";
    public static final String OUT_WAIT = "OutWait";
    public static final String OUT_BALK = "OutBalk";
    public static final String OUT_RENEGE = "OutRenege";
    public static final String OUT_PREEMPT = "OutPreempt";
    public static final String OUT_RESOURCE = "OutResource";
    public static final String OUT_HOLDINGS = "OutHoldings";

    public static final int SYSTEM_MAX_ENTITIES = Integer.MAX_VALUE;

    public static final String ADD_PROBLEM_MSG = "add.entity.problem.log.txt";
    public static final String INVALID_CAPACITY_VALUE_MSG = "invalid.capacity.log.txt";
    public static final String NEGATIVE_CAPACITY_VALUE_MSG = "negative.capacity.log.txt";
    public static final String NEGATIVE_RENEGE_TIME_MSG = "negative.renege.time.log.txt";
    public static final String CAPACITY_TOO_BIG_MSG = "capacity.too.big.log.txt";
    public static final String SYSTEM_MAX_ENTITIES_REACHED_MSG = "system.max.entities.reached.log.txt";
    public static final String FLUSHING_EXCESS_ENTITIES_MSG = "flushing.excess.entities.log.txt";
    public static final String INVALID_QUEUEING_POLICY_CLASS = "invalid.queueing.policy.class.log.txt";

    public static final String ADDED_ENTITY_MSG = "added.entity.trace.txt";
    public static final String REMOVED_ENTITY_MSG = "removed.entity.trace.txt";
    public static final String DESTROYED_ENTITY_MSG = "destroyed.entity.trace.txt";
    public static final String DESTROYING_ALL_ENTITIES_MSG = "destroying.all.entities.trace.txt";
    public static final String BALKED_ENTITY_MSG = "balked.entity.trace.txt";
    public static final String BALKING_ALL_ENTITIES_MSG = "balking.all.entities.trace.txt";
    public static final String RENEGING_ENTITY_MSG = "reneging.entity.trace.txt";
    
    /**
     * holds an object that defined the queueing policy to use
     */
    private QueueingPolicy _queueingPolicy = null;
    
    private ExperimentStateListener _esl;

    protected boolean _isStarted = false;
    private int _capacity = Integer.MAX_VALUE;
    private boolean _renegingOn = false;
    			
    /* map stores the times entities entered the queue */
    private HashMap _enterTimes;
    private double _rank;
	/**
	 * Built while _rank is still 0.0. setRankValue rebuilds it, and a RenegeEvent keeps the
	 * context it was created with, so a rank change affects only renege events scheduled
	 * afterwards.
	 */
	private TieBreakingContext _tieBreaker = new DefaultTieBreakingContext(_rank);
    protected HashMap<Entity, Object> _myEvents;
    
    protected InPort _inEntityPort;
    protected InPort _inRenegeWait;
    protected InPort _inCapacityPort;
    protected InPort _inPreempt;
    protected OutPort _outEntityPort;
    protected OutPort _outBalkPort;
    protected OutPort _outLengthPort;
    protected OutPort _outWaitPort;
    protected OutPort _outRenegePort;
    protected OutPort _outPreempt;
    protected OutPort _outResource;
    protected OutPort _outHoldings;
    protected EntityGroup _holdings;

    private boolean _activePullAtEmptied = false;
    private int _activePullCount = Integer.MAX_VALUE;

    // queue stats
    private QueueStatsImpl qStats;

    public QueueStats getQueueStats() { return qStats; }

    public Queue() {
        this(BLOCK_NAME);
    }

    public Queue(String name) {
        super(name);
         initializeBlock();
    }

    /**
     * initialize ports and various other data structures
     */
    protected void initializeBlock() {
        _queueingPolicy = new QueueingPolicyFIFO(this, null);
        _esl = new QueueExperimentStateListener();

        _inEntityPort = new DefaultInPort(IN_ENTITY, Port.ENTITY);
        addInPort(_inEntityPort);
        _inRenegeWait = new DefaultInPort(IN_RENEGEWAIT, Port.NUMBER);
        addInPort(_inRenegeWait);
        _inCapacityPort = new DefaultInPort(IN_CAPACITY, Port.NUMBER);
        addInPort(_inCapacityPort);
        _inPreempt = new DefaultInPort(IN_PREEMPT, Port.ENTITY_GROUP);
        addInPort(_inPreempt);
        _outEntityPort = new DefaultOutPort(OUT_ENTITY, Port.ENTITY);
        addOutPort(_outEntityPort);
        _outRenegePort = new DefaultOutPort(OUT_RENEGE, Port.ENTITY);
        addOutPort(_outRenegePort);
        _outPreempt = new DefaultOutPort(OUT_PREEMPT, Port.ENTITY);
        addOutPort(_outPreempt);
        _outResource = new DefaultOutPort(OUT_RESOURCE, Port.ENTITY);
        addOutPort(_outResource);
        _outBalkPort = new DefaultOutPort(OUT_BALK, Port.ENTITY);
        addOutPort(_outBalkPort);
        _outLengthPort = new DefaultOutPort(OUT_LENGTH, Port.NUMBER);
        addOutPort(_outLengthPort);
        _outWaitPort = new DefaultOutPort(OUT_WAIT, Port.NUMBER);
        addOutPort(_outWaitPort);
        _outHoldings = new DefaultOutPort(OUT_HOLDINGS, Port.ENTITY_GROUP);
        addOutPort(_outHoldings);

        qStats = new QueueStatsImpl();
        qStats.blockName = getName();
        qStats.blockId = (Integer) getId();

        /* entry times map uses an initial capacity of 1000 */
        _enterTimes = new HashMap(1000);
    }

    public void setName(String name) {
        super.setName(name);
        // Keeps the statistics name in step with the block name.
        qStats.blockName = name;
    }

    public void init(Experiment experiment) {
        super.init(experiment);
        getExperiment().addExperimentStateListener(_esl);
        _isStarted = false;
    }

    public void preRun() {
        super.preRun();
        clear();
        qStats.reset();

        // create the holdings (only needed if connected by user).  This is
        // needed here so that it gets wired correctly by the Experiment
        if (_outHoldings.getConnectionCount() > 0)
            _holdings = new EntityGroup() {

                /* (non-Javadoc)
                 * @see com.ralnoro.analytics.simulation.entity.EntityGroup#getEntities()
                 */
                public Collection<Entity> getEntities() {
                    // A live view of the entities the policy currently holds.
                    return _queueingPolicy.getHoldings();
                }
            };
    }

    public void start() {
        super.start();
        clear();
        _enterTimes.clear();
        qStats.reset();
        double currTime = getExperiment().getCurrentTime();

        // Statistics are measured from this start time. The call below records length 0 as the
        // baseline.
        qStats.statsStartTime = currTime;
        qStats.prevTime = currTime;
        qStats.time = currTime;
        updateQLengthStats();

        if (_outLengthPort.getTargetsCount() > 0)
            _outLengthPort.push(new Integer(queueLength()));

        // replicationAdvanced is called only on the second and later starts. _isStarted is reset
        // by init and by listener event type 6, so the first start after either of those is not
        // reported as an advance.
        if (_isStarted)
            _queueingPolicy.replicationAdvanced();

        _isStarted = true;
    }

    public boolean hasCapacity() {
        // A capacity of 0 makes every arrival balk.
        return (queueLength() < getCapacity());
    }

    /**
     * getter for _renegingOn, used to determine whether reneging is in effect
     * @return true when reneging is being considered; false otherwise
     */
    public boolean isRenegingOn() {
        return _renegingOn;
    }

    /**
     * setter for _renegingOn, used to turn on or turn off reneging
     * @param b true to enable reneging; false to disable it
     */
    public void setRenegingOn(boolean b) {
        _renegingOn = b;
    }
    
    /**
     * Set to true when active pulling should also take place 
     * every time the queue is emptied.
     * @param pullAtEmptied determines whether pull should also
     * take place when the queue is empty
     */
    public void setActivePullAtEmptied(boolean pullAtEmptied) {
        _activePullAtEmptied = pullAtEmptied;
    }
    
    /**
     * Check to see whether active pulling takes place when
     * the queue is empty.
     * @return true when pulling also takes place when 
     * the queue is empty; otherwise, false
     */
    public boolean isActivePullAtEmptied() {
        return _activePullAtEmptied;
    }

    /**
     * set how many active pulling is performed at once
     * @param count number of entities to pull at once
     */
    public void setActivePullCount(int count) {
        // A count of zero or less disables active pulling. The default pulls until full.
        _activePullCount = count;
    }

    /**
     * get how many active pulling is performed at once
     * @return number of entities pulled at once
     */
    public int getActivePullCount() { return _activePullCount; }

    /**
     * Accessor for the capacity of the queue object
     *
     * @return the maximum number of entities in the queue
     */
    public int getCapacity() {
        return _capacity;
    }

    /**
     * Set the capacity (i.e. maximum number of entities allowed in the block).
     * @param capacity the maximum number of items allowed in the queue (must
     * not be negative).
     *
     * If this method is called while the simulation is running, all the excess
     * entities will be balked or destroyed regardless of queuing capacity.
     */
    @FactorDescription(name="Capacity",
                       role=FactorRoleType.CONTINUOUS,
                       type=FactorValueType.INTEGER,
                       valueLevels={"0","0x7fffffff"},
                       defaultValue="0x7fffffff")
    public void setCapacity(int capacity) {
        if (capacity < 0) {
            if (getExperiment() != null) {
                getExperiment().getLogger().log(
                        new SimLogRecord(Level.SEVERE,
                        getResourceString(NEGATIVE_CAPACITY_VALUE_MSG,
                        getName(), getId()), this));
            }
            // A negative capacity is clamped to 0, so every later arrival balks.
            _capacity = 0;
        } else if (capacity > Integer.MAX_VALUE) {
            if (getExperiment() != null) {
                getExperiment().getLogger().log(
                        new SimLogRecord(Level.SEVERE,
                        getResourceString(CAPACITY_TOO_BIG_MSG, getName(),
                        getId()), this));
            }
            _capacity = Integer.MAX_VALUE;
        } else
            _capacity = capacity;

        // Shrinking capacity below the current length releases the excess from the head of the
        // queue. For example, length 7 with a new capacity of 4 releases 3 entities through the
        // balk port, or disposes them.
        int numBalk = queueLength() - _capacity;
        if (isActivated() && numBalk > 0) {
            String msg = getResourceString(FLUSHING_EXCESS_ENTITIES_MSG,
              getName(), getId());
            getExperiment().getLogger().log(
                    new SimLogRecord(Level.WARNING, msg, this));

            for (int i = 0; i < numBalk; i++) {
                releaseOne();
            }
        }
    }
    
    /**
     * Set the queue representation. A textual description of the queue representation will be passed
     * in in the form "type==queueingPolicyName; param1==value1;...paramN==valueN" where "type" marks
     * QueueingPolicy class. The implementation of QueueingPolicyManager should provide class 
     * name for a given QueueRepresentationType
     * <p>
     * The internal API queue representation type is intended to be used as a factor, and its level values 
     * will be used as parameter names and values to determine the appropriate queue representation
     * for a given response.  Note that text factors are not considered "numeric" to the 
     * experiment manager, so they will automatically be crossed
     * with all other factor levels and be used as a separate dimension.  This is appropriate
     * since the queue representation and its parameters are dependent on the type.
     */
    @FactorDescription(name="QueueingPolicy",
                       role=FactorRoleType.CATEGORICAL,
                       type=FactorValueType.TEXT,
                       label="text description of queueing policy",
                       defaultValue="type==FIFO")
    public void setQueueingPolicyDescription(String queueingPolicyDescription) {
        
        Class<? extends QueueingPolicy> queueingPolicyClass = null;
        String providedQueueingPolicyClass = null;
        Map<String, Object> queueingPolicyParametersMap = new HashMap<String, Object>();
        
        if (null != queueingPolicyDescription && queueingPolicyDescription.trim().length() != 0) {
            String[] nameValuePairs = queueingPolicyDescription.split(";");
            for (int i=0; i < nameValuePairs.length; i++) {
                String[] nameValuePair = nameValuePairs[i].split("==");
                String name = nameValuePair[0];
                String value = null;
                if (nameValuePair.length > 1) {
                    value = nameValuePair[1];
                }
                // Keys "class" and "type" (any case) select the policy class. Every other pair
                // becomes a parameter, and a pair without "==" gets a null value. Names and values
                // are not trimmed. If "type" appears more than once, the last one wins.
                if (!"class".equalsIgnoreCase(name) &&
                        !"type".equalsIgnoreCase(name)) {
                    queueingPolicyParametersMap.put(name, value);
                }
                else {                    
                    providedQueueingPolicyClass = value;
                    queueingPolicyClass = 
                        QueueingPolicyManager.getInstance().getQueueingPolicy(value);
                    if (queueingPolicyClass == null) {
                        // An unknown policy name fails immediately, before any parameter is
                        // applied.
                        throw new IllegalArgumentException(
                                getResourceString(INVALID_QUEUEING_POLICY_CLASS, 
                                        providedQueueingPolicyClass));
                    }
                }
            }
        }
        
        if (queueingPolicyClass == null) {
            // With no class given, a fresh instance of the current policy class is built, so a
            // null or blank description resets the parameters to an empty map.
            queueingPolicyClass = (Class<? extends QueueingPolicy>) _queueingPolicy.getClass();
        }
        
        try {
            Constructor<? extends QueueingPolicy> queueingPolicyConstructor = 
                queueingPolicyClass.getConstructor(new Class[]{QueueingPolicyContext.class, QueueingPolicy.class});
            // The policy class needs a (QueueingPolicyContext, QueueingPolicy) constructor. The
            // outgoing policy is handed to the new one. Any reflection failure becomes
            // IllegalArgumentException.
            _queueingPolicy = (QueueingPolicy) queueingPolicyConstructor.newInstance(this, _queueingPolicy);
        }
        catch (Exception exception) {
            throw new IllegalArgumentException(
                    getResourceString(INVALID_QUEUEING_POLICY_CLASS, 
                            providedQueueingPolicyClass));
        }
        
        // Parameters are applied only after the new policy instance exists.
        _queueingPolicy.setParameters(queueingPolicyParametersMap);
    }
    
    public String getQueueingPolicyName() {
        return _queueingPolicy.getClass().getName();
    }
    
    /**
     * Set queueing policy to the one passed in. Passed in {@code queueingPolicy}
     * replaces the current queueing policy.
     * @param queueingPolicy the new queueing policy
     */
    @NonPersistent
    public void setQueueingPolicy(QueueingPolicy queueingPolicy) {
        this._queueingPolicy = queueingPolicy;
    }

    @NonPersistent    
    public QueueingPolicy getQueueingPolicy() {
        return this._queueingPolicy;
    }
    
    public String getQueueingPolicyDescription() {
        StringBuffer queueingPolicyDescriptionBuffer = new StringBuffer();

        queueingPolicyDescriptionBuffer.append("class==");
        queueingPolicyDescriptionBuffer.append(_queueingPolicy.getClass().getName());
        // The separator is written even when there are no parameters, e.g. "class==a.B;".
        // Splitting that on ";" yields a single pair, because trailing empty strings are dropped.
        queueingPolicyDescriptionBuffer.append(";");
        
        Map<String, Object> parametersMap = _queueingPolicy.getParameters();
        Iterator<Map.Entry<String, Object>> iter = 
            parametersMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, Object> nextEntry = iter.next();
            queueingPolicyDescriptionBuffer.append(nextEntry.getKey());
            queueingPolicyDescriptionBuffer.append("==");
            queueingPolicyDescriptionBuffer.append(nextEntry.getValue());
            
            if (iter.hasNext())
                queueingPolicyDescriptionBuffer.append(";");
        }       
        
        return queueingPolicyDescriptionBuffer.toString();
    }

    @ResponseDescription(name="AverageWait",
                         goalType="minimize")
    public double getAverageWait() {
        return qStats.getAvgWait();
    }

    @ResponseDescription(name="MaximumWait",
                         goalType="minimize")
    public double getMaximumWait() {
        return qStats.getMaxWait();
    }

    @ResponseDescription(name="AverageLength",
                         goalType="minimize")
    public double getAverageLength() {
        return qStats.getAvgQueueLength();
    }

    @ResponseDescription(name="MaximumLength",
                         goalType="minimize")
    public double getMaximumLength() {
        return qStats.getMaxQueueLength();
    }

    @ResponseDescription(name="BalkCount",
                         goalType="minimize")
    public double getBalkCount() {
        return qStats.getBalkCount();
    }

    @ResponseDescription(name="RenegeCount",
                         goalType="minimize")
    public double getRenegedCount() {
        return qStats.getRenegedCount();
    }

    /**
     * Implement the {@link Rankable} interface.
     *
     * In brief, this method sets the queue rank value. That is, it identifies
     * the numeric value of the priority that any item entering this queue will
     * have. For instance, setting this value to five, all items entering the
     * queue will have a rank of 5 until you change the value.
     */
    @FactorDescription(name="RankValue",
                       role=FactorRoleType.CONTINUOUS,
                       type=FactorValueType.DOUBLE,
                       valueLevels={"0.0", "Infinity"},
                       defaultValue="0.0")
    public void setRankValue(double rank) {
        // An unchanged rank leaves the existing tie-breaking context in place.
        if (getRankValue() == rank)
            return;

        _rank = rank;
    	_tieBreaker = new DefaultTieBreakingContext(_rank);        
	}

    /**
     * Implement the {@link Rankable} interface.
     *
     * In brief, this method provides the ranking value of any entity entering
     * this queue.
     */
    public double getRankValue() {
    	return _rank;
	}

    /**
     * Implement the {@link Collectable} interface.
     */ 
    public int collectData(Object dataSet) {
        getExperiment().getCurrentTime();
        getId();

        // calculate current queue length
        queueLength();
        /* TODO: fill in this method */
        return 0;
    }

    public void onGetCapacity(Message msg) {
        if (msg == null)
            return;

        // set the return value
        msg.setReturnValue(new Integer(getCapacity()));
    }

    /**
     * Implement the {@link InPort} interface for the InEntity port.
     *
     * In brief, when an entity is delivered to this queue through the InEntity
     * port, then if there is capacity, the entity will be held in queue. At
     * this point, if reneging is enabled, this method will begin modeling this.
     * If the queue is at capacity already, then the entity incoming entity will
     * balk.
     */
    public void onInEntity(Message msg) {
        Entity e = BlockUtilities.findPushedEntity(msg, _inEntityPort);
        if (e != null) {
            e.setOwner(this);
            double currentTime = getExperiment().getCurrentTime();

            // update queue stats
            qStats.inCount++;

            // does queue have capacity?
            if (!hasCapacity()) {
                // balk the entity
                qStats.balkCount++;
                OutPort outPort = BlockUtilities.pushEntityOut(e, new OutPort[] {_outBalkPort}, getExperiment().getCurrentTime());
                if (outPort == _outBalkPort)
                    BlockUtilities.fireTraceMessage(this, BALKED_ENTITY_MSG, e);
                else if (outPort == null) {
                    // No balk target took the entity, so it is disposed.
                    getExperiment().disposeEntity(e);
                    BlockUtilities.fireTraceMessage(this, DESTROYED_ENTITY_MSG, e);
                }
            } else {
                // add entity and log success
                if (!addEntity(e)) {
                    getExperiment().getLogger().log(
                        new SimLogRecord(Level.SEVERE,
                        getResourceString(ADD_PROBLEM_MSG, getName(), getId()),
                            this)
                    );
                }
                if (getExperiment().getTracer().isEnabled()) {
                    getExperiment().getTracer().trace(this, getResourceString(ADDED_ENTITY_MSG, new Integer(e.getId())), e);
                }

                // schedule when the entity will renege, if configured to do 
                // so.
                _enterTimes.put(e, new Double(currentTime));
                if (_renegingOn) {
                    double wait = BlockUtilities.pullTimeValue(this, _inRenegeWait, e, getExperiment().getLogger(), Level.OFF);
                    // NaN from the renege-wait port means this entity never reneges.
                    if (!Double.isNaN(wait)) {
                        double renegeTime = currentTime + wait;
                        // Reneging is scheduled only if it would happen before the run ends. For
                        // example, at now=90 with wait=15 and end=100, nothing is scheduled.
                        if (renegeTime < getExperiment().getEndTime())
                            getExperiment().getScheduler().schedule(new RenegeEvent(e), wait);
                    }
                }
                
                // tell downstream blocks that the top entity wants to be pushed
                QueueMessage queueMsg = new QueueMessage(_outEntityPort, "want_to_push", currentTime, peek());
                _outEntityPort.fireMessageDownstream(queueMsg);
                // A want_to_push that loops back into this same queue's InEntity port sets the
                // pause flag, so the push is deferred to a zero-delay event instead of re-entering
                // this method while the entity is still being added. Its infinite tie-breaking
                // value makes it run after the other events due at the same time.
                if (queueMsg.isCausingPause()) {
                	// if there is a waiting entity, then schedule an event 
                	// to push it downstream.
                	SimEvent pullEvent = new SimEvent() {

						/* (non-Javadoc)
						 * @see com.ralnoro.analytics.simulation.schedule.SimEvent#actions()
						 */
						public void actions() {
							if (pushTopEntity(null)) 
								// if an entity was waiting, update the length
								updateQLengthStats();
						}
                		
                	};
                	
                	pullEvent.setTag(this);
                	pullEvent.setTieBreakingContext(
                			new DefaultTieBreakingContext(
                					Double.POSITIVE_INFINITY));
                	getExperiment().getScheduler().schedule(pullEvent, 0.0);
                } else {
	                // try to push the top entity downstream
	                pushTopEntity(queueMsg);
                }
            }

            // collect stats
            updateQLengthStats();
        }
        // otherwise, service message directed to this port
        else if (msg != null) {
            Object msgType = msg.getType();

            // service a want_to_push message
            if ("want_to_push".equals(msgType)) {
            	// Offers from upstream are accepted only while there is room.
            	if (!hasCapacity()) {
            		msg.setReturnType("reject");
            	} else {
            		msg.setReturnType("need_to_pull");
            		
            		if (msg.getClass() == QueueMessage.class) {
            			QueueMessage queueMsg = (QueueMessage) msg;
            			if (this == queueMsg._myQueue) 
            				// set about causing a pause if the original notification
            				// of a new entity caused this.
            				queueMsg.setCausingPause(true);
            		}
            	}
            	
            	return;
            }
            
            // need_to_pull messages are not serviced here
            if ("need_to_pull".equals(msgType)) {
            }
            
        }
    }
    
    protected boolean pushTopEntity(Message msg) {
    	Entity e = peek();
    	if (e == null)
    		return false;
    	
        double currentTime = getExperiment().getCurrentTime();
    	if (msg == null) {
            msg = new QueueMessage(_outEntityPort, "want_to_push", currentTime, e);
            _outEntityPort.fireMessageDownstream(msg);
    	}
        
        // The entity is removed only after downstream answers need_to_pull. Otherwise it stays at
        // the head.
        if ("need_to_pull".equals(msg.getReturnType()) && (e = removeEntity()) != null) {
        	
        	// if no entity was removed, then nothing was pushed downstream.
        	
            // update queue stats
            Object inTime = _enterTimes.remove(e);
            if (inTime != null) {
                double wait = currentTime - ((Double) inTime).doubleValue();
                qStats.sumWaits += wait;
                if (wait > qStats.maxWait)
                    qStats.maxWait = wait;
                
                if (_outWaitPort.getTargetsCount() > 0)
                    _outWaitPort.push(new Double(wait));
            }

            // Ownership passes to the accepting block before the entity is pushed.
            e.setOwner(msg.getTarget());
            qStats.outCount++;

            if (getExperiment().getTracer().isEnabled()) {
                getExperiment().getTracer().trace(this, getResourceString(REMOVED_ENTITY_MSG, new Integer(e.getId())), e);
            }

            _outEntityPort.push(e, msg);
        }

        if (_outLengthPort.getTargetsCount() > 0)
            _outLengthPort.push(new Integer(queueLength()));

        // Returns true whenever the queue was non-empty, even if nothing was pushed. Callers use
        // this only to refresh the length statistics.
        return true;
    }

    public void onInCapacity(Message msg) {
        Object value = _inCapacityPort.getValue();

        if (value != null && value instanceof Number) {
            // intValue truncates, so 3.9 becomes capacity 3. Non-numeric values are ignored.
            setCapacity(((Number) value).intValue());
        }
    }

    /**
     * Implement the {@link OutPort} interface 
     */
    public void onOutEntity(Message msg) {
        // A null message or a "pull" message is a direct pull. Any other message is a request that
        // is answered through its return type and value.
        boolean toPull = (msg == null || "pull".equals(msg.getType()));

        if (toPull) {
            Object e = null;

            if (queueLength() > 0) {
                e = removeEntity();
                Object inTime = _enterTimes.remove(e);
                if (inTime != null) {
                    double wait = getExperiment().getCurrentTime() - ((Double) inTime).doubleValue();
                    qStats.sumWaits += wait;
                    if (wait > qStats.maxWait)
                        qStats.maxWait = wait;

                    if (_outWaitPort.getTargetsCount() > 0)
                        _outWaitPort.push(new Double(wait));
                }

                qStats.outCount++;
                updateQLengthStats();

                if (_outLengthPort.getTargetsCount() > 0)
                    _outLengthPort.push(new Integer(queueLength()));

                // Freed space may let upstream entities in, so an active pull is scheduled for
                // later in the current time step.
                if (getActivePullCount() > 0 && hasCapacity())
                    scheduleActivePulling();
            } else {
                // active pull
                QueueMessage m = new QueueMessage(_inEntityPort, "need_to_pull", getExperiment().getCurrentTime());
                _inEntityPort.fireMessageUpstream(m);

                // Only pulls when upstream answers want_to_push. The pulled entity passes straight
                // through without being queued, so no wait is recorded for it.
                if ("want_to_push".equals(m.getReturnType()))
                    e = _inEntityPort.pull(m);
                
                if (e != null) {
                    ((Entity)e).setOwner(this);
                    qStats.inCount++;
                }
            }

            _outEntityPort.setValue(e);

            if (getExperiment().getTracer().isEnabled() && e != null) {
                getExperiment().getTracer().trace(this, getResourceString(REMOVED_ENTITY_MSG, new Integer(((Entity) e).getId())), e);
            }

            // set return values for old directed messages
            if (msg != null && "pull".equals(msg.getType())) {
                msg.setReturnType(e != null ? "notify" : "reject");
                msg.setReturnValue(e);
            }

            return;
        }

        String returnType = "reject";
        Object returnValue = null;

        // not talking about pulling, then there must be a message
        if ("need_to_pull".equals(msg.getType()) || "need_to_peek".equals(msg.getType())) {
            // find a candidate entity to offer downstream
            Entity candidate = peek();

            if (candidate == null && getActivePullCount() > 0 && hasCapacity()) {
                if (queueLength() == 0 && isActivePullAtEmptied()) {
                    // Skipped when the request came from this queue itself, so a loop of ports
                    // cannot forward it upstream forever.
                    if (msg.getClass() != QueueMessage.class || this != ((QueueMessage) msg)._myQueue) {
                        QueueMessage queueMsg = new QueueMessage(_inEntityPort, msg);
                        _inEntityPort.fireMessageUpstream(queueMsg);
                        if ("notify".equals(queueMsg.getReturnType()) && queueMsg.getReturnValue() instanceof Entity)
                            candidate = (Entity) queueMsg.getReturnValue();
                    }
                }
            }

            if (candidate != null) {
                // For a pull, the candidate is offered only after the downstream side answers
                // need_to_pull to a want_to_push.
                if ("need_to_pull".equals(msg.getType())) {
                    Message wantToPushMsg = new QueueMessage(_outEntityPort, "want_to_push", getExperiment().getCurrentTime(), candidate);
                    _outEntityPort.fireMessageDownstream(wantToPushMsg);
                    if ("need_to_pull".equals(wantToPushMsg.getReturnType())) {
                        returnType = "want_to_push";
                        returnValue = candidate;
                    }
                } else {
                    returnType = "notify";
                    returnValue = candidate;
                }
            }
        }

        msg.setReturnType(returnType);
        msg.setReturnValue(returnValue);
    }

    public void onOutLength(Message msg) {
        _outLengthPort.setValue(new Integer(queueLength()));
    }

    public void onOutWait(Message msg) {
        // do nothing
    }

    @PortMessageHandler(portNames=IN_PREEMPT)
    public void onInPreempt(Message msg) {

        if (msg != null && !"push".equals(msg.getType())) {
            // Non-push messages are accepted only as a want_to_push whose cookie is an
            // EntityGroup. Everything else returns without a reply.
            if ("want_to_push".equals(msg.getType()) && msg.getCookie() != null && msg.getCookie() instanceof EntityGroup)
                msg.setReturnType("need_to_pull");

            return;
        }

        Object value = _inPreempt.getValue();
        if (value == null || !(value instanceof EntityGroup)) {
            if (msg != null)
                msg.setReturnType("reject");

            return;
        }

        EntityGroup eg = (EntityGroup) value;
        // Copied to an array first, in case the group is a live view of a collection that
        // preemptEntity removes entities from.
        Entity[] entities = eg.getEntities().toArray(new Entity[0]);
        for (Entity e : entities)
            preemptEntity(e);

        if (msg != null)
            msg.setReturnType("notify");
    }

    @PortMessageHandler(portNames=OUT_PREEMPT)
    public void onOutPreempt(Message msg) {
        // do nothing
    }

    @PortMessageHandler(portNames=OUT_RESOURCE)
    public void onOutResource(Message msg) {
        // do nothing
    }

    @PortMessageHandler(portNames={OUT_HOLDINGS})
    public void onOutHoldings(Message msg) {
        // need_to_peek and need_to_pull both answer with the holdings group. A pull or a null
        // message also publishes it on the port.
        if (msg != null && !"pull".equals(msg.getType())) {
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

        // With neither OutPreempt nor OutBalk connected, preemption is a no-op and the entity
        // stays queued.
        if (_outPreempt.getTargetsCount() == 0 && _outBalkPort.getTargetsCount() == 0)
            return;

        // remove entity and cancel event

        if (_queueingPolicy.removeEntity(e) == null)
            return;
            
        Object scheduledEvent = null;
        if (_myEvents != null) {
            // Dropping the mapping makes any pending renege event for this entity inert.
            scheduledEvent = _myEvents.remove(e);
        }

        // try to push downstream
        OutPort outPort = BlockUtilities.pushEntityOut(e, new OutPort[] {_outPreempt, _outBalkPort}, getExperiment().getCurrentTime());
        if (outPort != null) {
            updateQLengthStats();
            if (_outLengthPort.getTargetsCount() > 0)
                _outLengthPort.push(Integer.valueOf(queueLength()));

            if (scheduledEvent != null) {
                getExperiment().getScheduler().remove((SimEvent) scheduledEvent);
            }
        } else {
            // no targets so add the entity back at the end of the queue
            if (_myEvents != null && scheduledEvent != null)
                _myEvents.put(e, scheduledEvent);

            // No port accepted the entity, so it goes back in at the position the policy's
            // addEntity gives it.
            _queueingPolicy.addEntity(e);
        }
    }
    
    protected void scheduleActivePulling() {
		SimEvent pullEvent = new SimEvent() {

			/* (non-Javadoc)
			 * @see com.ralnoro.analytics.simulation.schedule.SimEvent#actions()
			 */
			public void actions() {
				// Conditions are checked again when the event fires, because the queue may have
				// filled or emptied since it was scheduled.
				if (getActivePullCount() > 0 && hasCapacity())
					activePull();
			}
    		
			
    	};
    	
    	pullEvent.setTag(this);
    	// A zero delay with an infinite tie-breaking value makes this pull run after every other
    	// event due at the current time.
    	pullEvent.setTieBreakingContext(
    			new TieBreakingContext() {

					/* (non-Javadoc)
					 * @see com.ralnoro.analytics.simulation.schedule.TieBreakingContext#getTieBreakingValue()
					 */
					public double getTieBreakingValue() {
						return Double.POSITIVE_INFINITY;
					}
    				
    			});
    	getExperiment().getScheduler().schedule(pullEvent, 0.0);    
    }
    
    protected void activePull() {
    	// Pulls only when the queue is empty and pull-at-emptied is set, or when at most one slot
    	// is free. With capacity 5 this means at length 4. Under the default unlimited capacity,
    	// only the emptied case applies.
    	if ( (isActivePullAtEmptied() && queueLength() == 0) ||
    			(queueLength() + 1 >= getCapacity())) {
    		Message m = new QueueMessage(_inEntityPort, "need_to_pull", getExperiment().getCurrentTime());    		
    		
    		for (int i = 0; hasCapacity() && i < getActivePullCount(); i++) {
    			// Cleared each round so that a reply left over from the previous pull is not taken
    			// as a new offer.
    			m.setReturnType(null);
    			_inEntityPort.fireMessageUpstream(m);
    			if (!"want_to_push".equals(
    					m.getReturnType()))
    				break;
    			
    			_inEntityPort.pull(m);
    			// Passes the pulled entity through the normal arrival path, so it is counted,
    			// timed and can renege like a pushed one.
    			onInEntity(null);
    		}
    	}
    }

    /**
     * remove the top entity and push it out downstream, record the event,
     * schedule an active pull, etc.
     */
    public void releaseOne() {
        if (queueLength() == 0)
            return;

        // remove the top entity
        Entity e = removeEntity();

        // were we successful?
        if (e != null) {
            // log balk event
            qStats.balkCount++;

            // update queue stats
            updateQLengthStats();

            // push length out port
            if (_outLengthPort.getTargetsCount() > 0)
                _outLengthPort.push(
                        new Integer(queueLength()));

            // With no balk targets, the released entity is destroyed.
            if (_outBalkPort.getTargetsCount() == 0) {
                if (getExperiment().getTracer().isEnabled()) {
                    getExperiment().getTracer().trace(this, getResourceString(DESTROYED_ENTITY_MSG, new Integer(e.getId())), e);
                }

                getExperiment().disposeEntity(e);
            } else {
                if (getExperiment().getTracer().isEnabled()) {
                    getExperiment().getTracer().trace(this, getResourceString(BALKED_ENTITY_MSG, new Integer(e.getId())), e);
                }

                _outBalkPort.push(e);
            }

            if (getActivePullCount() > 0 && hasCapacity())
                scheduleActivePulling();
        }
    }

    protected boolean renegeEntity(Entity entity) {
        // Does nothing while reneging is off, or if the entity has already left the queue.
        if (!_renegingOn || entity == null)
            return false;

        // remove the given entity
        Entity e = removeEntity(entity);

        // were we successful?
        if (e == null)
            return false;

        // log reneged event
        qStats.renegedCount++;

        // update queue stats
        updateQLengthStats();

        // Falls back to OutBalk when OutRenege is not taken, and disposes the entity if neither
        // port takes it.
        OutPort outPort = BlockUtilities.pushEntityOut(e, new OutPort[] {_outRenegePort, _outBalkPort}, getExperiment().getCurrentTime());

        if (outPort == _outRenegePort)
            BlockUtilities.fireTraceMessage(this, RENEGING_ENTITY_MSG, e);
        else if (outPort == _outBalkPort)
            BlockUtilities.fireTraceMessage(this, BALKED_ENTITY_MSG, e);
        else if (outPort == null) {
            getExperiment().disposeEntity(e);
            BlockUtilities.fireTraceMessage(this, DESTROYED_ENTITY_MSG, e);
        }

        // push length out port
        if (_outLengthPort.getTargetsCount() > 0)
            _outLengthPort.push(
                    new Integer(queueLength()));

        if (getActivePullCount() > 0 && hasCapacity())
            scheduleActivePulling();

        return true;
    }
        
    protected void updateQLengthStats() {
        double currentTime = getExperiment().getCurrentTime();

        // Time-weighted area: the previously recorded length is charged for the time since the
        // last update, then the new length is recorded. For example, length 3 held from t=10 to
        // t=14 adds 12. This must run after every change in length, or the old length is charged
        // for the wrong interval.
        qStats.sumWeightedQLengths += qStats.queueLength * (currentTime - qStats.time);
        qStats.time = currentTime;
        qStats.queueLength = queueLength();
        if (qStats.queueLength > qStats.maxQueueLength)
            qStats.maxQueueLength = qStats.queueLength;

        BlockChangeEvent e = new BlockChangeEvent(this, 0, null);      
        fireBlockChanged(e);
    }

    public void postRun() {
        // flush the queue and cancel any scheduled events
        clear();
        super.postRun();
    }

    public void terminate() {
        // Undoes the listener registration made in init.
        if (getExperiment() != null)
            getExperiment().removeExperimentStateListener(_esl);

        if (_myEvents != null)
            _myEvents.clear();

        super.terminate();
    }
    
    protected boolean addEntity(Entity e) {
        return _queueingPolicy.addEntity(e);
    }

    protected Entity removeEntity() {
        Entity e = _queueingPolicy.removeEntity();
        return e;
    }

    protected Entity removeEntity(Entity entity) {
        Entity e = _queueingPolicy.removeEntity(entity);
        return e;
    }

    protected Entity peek() {
        return _queueingPolicy.peek();
    }

    protected int queueLength() {
        return _queueingPolicy.queueLength();
    }

    /**
     * Also forgets all renege mappings, so renege events still pending do nothing.
     */
    protected void clear() {
        _queueingPolicy.removeAllEntities(false);
        if (_myEvents != null)
            _myEvents.clear();
    }

    class RenegeEvent extends SimEvent {
        private Entity _entity;
        private int _id;

        public RenegeEvent(Entity entity) {
            setEntity(entity);
            setTieBreakingContext(_tieBreaker);
            setTag(Queue.this);
            if (_myEvents == null)
                _myEvents = new HashMap<Entity, Object>();

            // Replaces any earlier renege event for the same entity, which then becomes inert.
            _myEvents.put(entity, this);
        }

        public void setEntity(Entity entity) {
            _entity = entity;
            _id = _entity.getId();
        }

        public void actions() {
            // A renege is cancelled by removing or replacing this entity's entry in _myEvents, so
            // a stale event finds itself unmapped and does nothing.
            if (_myEvents.get(_entity) != this)
                return;

            _myEvents.remove(_entity);

            // Reneges only if the entity still has the id it had when this event was scheduled.
            if (_id == _entity.getId())
                renegeEntity(_entity);
        }
    }


    class QueueStatsImpl implements QueueStats {
        private double ZERO = 2.5e-323;

        private double prevTime = 0.0d;
        private double statsStartTime = 0.0d;
        private double time = 0.0d;
        private String blockName;
        private Integer blockId;

        private int inCount = 0;
        private int outCount = 0;
        private int balkCount = 0;
        private int renegedCount = 0;
        private int queueLength = 0;
        private int maxQueueLength = 0;
        private double sumWeightedQLengths = 0.0d;
        private double sumWaits = 0.0d;
        private double maxWait = 0.0d;

        /* (non-Javadoc)
         * @see com.ralnoro.analytics.simulation.block.des.queue.QueueStats#getBlockName()
         */
        public String getBlockName() { return blockName; }
        /* (non-Javadoc)
         * @see com.ralnoro.analytics.simulation.block.des.queue.QueueStats#getBlockId()
         */
        public Integer getBlockId() { return blockId; }
        /* (non-Javadoc)
         * @see com.ralnoro.analytics.simulation.block.des.queue.QueueStats#getTime()
         */
        public double getTime() { return time; }
        /* (non-Javadoc)
         * @see com.ralnoro.analytics.simulation.block.des.queue.QueueStats#getInCount()
         */
        public int getInCount() { return inCount; }
        /* (non-Javadoc)
         * @see com.ralnoro.analytics.simulation.block.des.queue.QueueStats#getOutCount()
         */
        public int getOutCount() { return outCount; }
        /* (non-Javadoc)
         * @see com.ralnoro.analytics.simulation.block.des.queue.QueueStats#getBalkCount()
         */
        public int getBalkCount() { return balkCount; }
        /* (non-Javadoc)
         * @see com.ralnoro.analytics.simulation.block.des.queue.QueueStats#getRenegedCount()
         */
        public int getRenegedCount() { return renegedCount; }
        /* (non-Javadoc)
         * @see com.ralnoro.analytics.simulation.block.des.queue.QueueStats#getQueueLength()
         */
        public int getQueueLength() { return queueLength; }
        /* (non-Javadoc)
         * @see com.ralnoro.analytics.simulation.block.des.queue.QueueStats#getMaxQueueLength()
         */
        public int getMaxQueueLength() { return maxQueueLength; }
        /* (non-Javadoc)
         * @see com.ralnoro.analytics.simulation.block.des.queue.QueueStats#getMaxWait()
         */
        public double getMaxWait() { return maxWait; }

        /* (non-Javadoc)
         * @see com.ralnoro.analytics.simulation.block.des.queue.QueueStats#getAvgQueueLength()
         */
        public double getAvgQueueLength() {
            double elapsedTime = time - statsStartTime;
            // An elapsed time below this tiny threshold is treated as zero, giving average length
            // 0.
            if (elapsedTime < ZERO)
                return 0.0d;
            else
                // TODO: get this right for online sampling
                return sumWeightedQLengths / elapsedTime;
        }

        /* (non-Javadoc)
         * @see com.ralnoro.analytics.simulation.block.des.queue.QueueStats#getAvgWait()
         */
        public double getAvgWait() {
            // Waits are summed only for entities that leave normally, so balked and reneged
            // entities do not count toward the average.
            if (outCount < 1)
                return 0.0d;
            else
                return sumWaits / outCount;
        }

        /**
         * statsStartTime, the block name and the block id are kept. start() sets the start time
         * again.
         */
        public void reset() {
            prevTime = 0.0d;
            time = 0.0d;
            inCount = 0;
            outCount = 0;
            balkCount = 0;
            renegedCount = 0;
            queueLength = 0;
            maxQueueLength = 0;
            sumWeightedQLengths = 0.0d;
            sumWaits = 0.0d;
            maxWait = 0.0d;
        }

        public void print() {
            System.out.println("Queue Stats:");
            System.out.println("\tTime: " + time);
            System.out.println("\tBlock name: " + blockName);
            System.out.println("\tBlock id: " + blockId);
            System.out.println("\t\tIn:\t" + inCount);
            System.out.println("\t\tOut:\t" + outCount);
            System.out.println("\t\tBalk:\t" + balkCount);
            System.out.println("\t\tReneged:" + renegedCount);
            System.out.println("\t\tQ Length: " + queueLength);
            System.out.println("\t\tMax Q Length: " + maxQueueLength);
            System.out.println("\t\tAvg Q Length: " + getAvgQueueLength());
            System.out.println("\t\tMax Wait: " + maxWait);
            System.out.println("\t\tAvg Wait: " + getAvgWait());
        }
    }

    class QueueExperimentStateListener implements ExperimentStateListener {

        /* (non-Javadoc)
         * @see com.ralnoro.analytics.simulation.ExperimentStateListener#stateChanged(com.ralnoro.analytics.simulation.ExperimentStateEvent)
         */
        public void stateChanged(ExperimentStateEvent e) {
            if (e.getType() == 6) {
                // Clearing _isStarted keeps the next start() from calling replicationAdvanced.
                _isStarted = false;

                // notify the queueing policy that the design point has advanced.
                _queueingPolicy.designPointAdvanced();

            } else if (e.getType() == 12) {
                // Brings the time-weighted length area up to the event time.
                updateQLengthStats();
            }
        }
    }

    private EntityChangeListener _resourceChangeListener = new EntityChangeListener() {

        /* (non-Javadoc)
         * @see com.ralnoro.analytics.simulation.entity.EntityChangeListener#entityChanged(com.ralnoro.analytics.simulation.entity.EntityChangeEvent)
         */
        public void entityChanged(EntityChangeEvent e) {
            

            // Only entities currently owned by this queue, and only when OutPreempt is connected,
            // are acted on.
            if (e.getSource().getOwner() != Queue.this)
                return;

            // TODO: need a design for portion of resource that is getting forwarded via Queue to optimize...
            // For now, skipping this.
            if (Queue.this._outPreempt.getTargetsCount() == 0)
                return;

            if (e.getType() == ResourceChangeEvent.Type.UNITS_ADJUSTED) {
                if (e.getOldValue() == null || e.getNewValue() == null)
                    return;

                double oldUnits =
                    ((Number)e.getOldValue()).doubleValue();
                double newUnits =
                    ((Number)e.getNewValue()).doubleValue();

                // Only a drop in units triggers preemption. Increases are ignored.
                if (newUnits < oldUnits)
                    resourceAdjustedImpl((ResourceEntity)e.getSource());
            } else if (e.getType() == ResourceChangeEvent.Type.STATE_ADJUSTED) {
                ResourceEntity re = (ResourceEntity) e.getSource();

                if (!re.isFunctional())
                    resourceAdjustedImpl(re);
            }
        }

        private void resourceAdjustedImpl (ResourceEntity re) {

            if (ResourceState.DISPOSED_STATE.equals(re.getState()))
                return;

            Entity root;
            for (root = re; root.getParent() != null; root = root.getParent())
                ;

            // A resource nested in a tree whose root does not allow children is ignored.
            if (root != re && !root.getAllowsChildren())
                return;

            // contains is linear search on container but that is ok.  Better
            // than trying to keep things in sync.
            if (_queueingPolicy.contains(root)) {
                // preempt the entity
                boolean toUseOutResourcePort = false;
                // The resource is detached from its parent before the parent is preempted, so the
                // parent leaves without it. This happens only when OutResource has targets and the
                // removal succeeds.
                if (root != re && Queue.this._outResource.getTargetsCount() > 0
                    && re.getParent().getChildren().remove(re)) {
                    re.setParent(null);
                    toUseOutResourcePort = true;
                }

                preemptEntity(root);

                if (toUseOutResourcePort) {
                    OutPort outPort = BlockUtilities.pushEntityOut(re,
                            new OutPort[] {Queue.this._outResource, Queue.this._outBalkPort},
                            getExperiment().getCurrentTime());

                    // Disposed when neither OutResource nor OutBalk takes the resource.
                    if (outPort == null)
                        getExperiment().disposeEntity(re);
                }
            }
        }
    };

    /**
     * Accessor for an EntityChangeListener that should be wired on this entity
     * for anything modeled to own this entity.  Normally, this would be created
     * to be a private class in the Block for which this entity is being used.
     *
     * @return an EntityChangeListener
     */
    public EntityChangeListener getEntityChangeListener() {
        return _resourceChangeListener;
    }

	/**
	 * TODO: Add to queueing policy ?
	 * @see com.ralnoro.analytics.simulation.block.Block#log(com.ralnoro.analytics.simulation.SimLogRecord)
	 */
	public void log(SimLogRecord logRecord) {
        Experiment experiment = getExperiment();
        // Does nothing when the block is not attached to an experiment.
        if (experiment != null)
        	experiment.getLogger().log(logRecord);
	}
	
	/**
	 * TODO: Add to queueing policy ?
	 * @see com.ralnoro.analytics.simulation.block.Block#trace(java.lang.String, java.lang.Object)
	 */
	public void trace(String message, Object subject) {
        Experiment experiment = getExperiment();
        if (experiment != null && experiment.getTracer().isEnabled()) 
        	experiment.getTracer().trace(this, message, subject);
	}
	
	public void trace(Object source, String message, Object subject) {
        Experiment experiment = getExperiment();
        if (experiment != null && experiment.getTracer().isEnabled()) 
        	experiment.getTracer().trace(source, message, subject);
	}
	
    private class QueueMessage extends Message {
        private boolean _toCausingPause;
        /**
         * Marks which queue created the message, so a queue can recognise its own messages coming
         * back through a loop.
         */
        private Queue _myQueue = Queue.this;

        /**
         * The copy keeps the type, birth time, cookie, inspector and path of the original message.
         */
        public QueueMessage(Object source, Message m) {
            super(source, m.getType(), m.getBirthTime(), m.getCookie(), m.getInspector());
            setPath(m.getPath());
        }

        public QueueMessage(Object source, Object type, double birthTime) {
            super(source, type, birthTime);
        }

        public QueueMessage(Object source, Object type, double birthTime, Object cookie) {
            super(source, type, birthTime, cookie);
        }

        public void setCausingPause(boolean toPause) { _toCausingPause = toPause; }
        public boolean isCausingPause() { return _toCausingPause; }
    }

}
