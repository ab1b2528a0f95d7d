package com.ralnoro.analytics.simulation.block.des.server;

import com.ralnoro.analytics.simulation.Experiment;
import com.ralnoro.analytics.simulation.ExperimentStateEvent;
import com.ralnoro.analytics.simulation.ExperimentStateListener;
import com.ralnoro.analytics.simulation.SimLogRecord;
import com.ralnoro.analytics.simulation.block.Block;
import com.ralnoro.analytics.simulation.block.BlockChangeEvent;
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

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

/**
 * Simulation Block to model a queue that is served by a specified number of
 * servers. When an entity enters, the server starts processing the entity using
 * a delay value supplied on the <em>InServiceTime</em> port.
 * At the time the entity is finished, it leaves via the <em>OutEntity</em> port.
 * Entities that are currently being served may be preempted by sending an
 * EntityGroup holding them to the <em>InPreempt</em> port. Preempted entities
 * leave via the <em>OutPreempt</em> port or the <em>OutBalk</em> port.
 * If an entity arrives while no server is available, or cannot leave through
 * the <em>OutEntity</em> port when finished, it is sent out the
 * <em>OutBalk</em> port.
 * There is some support for stats by pulling values off the <em>OutUtilization</em>, 
 * <em>OutAvailable</em>, or <em>OutNumberBusy</em> stats ports. The server also
 * collects its own stats associated with its utilization of servers. These stats
 * may be retrieved by calling {@link #getServerStats()}.
 * The <em>OutBalk</em> can be used to see how many entities were turned away.
 */
public class Server extends Block implements EntityHolder, Rankable, ServerStatsGenerator
{
    /**
     * Constant representing the name of this block.
     */
    public static final String BLOCK_NAME = "Server";

    /**
     * The maximum capacity of a server.
     */
    public static final int SYSTEM_MAX_CAPACITY = Integer.MAX_VALUE;

    /**
     * The port uses this to determine how long to make an entity occupy the
     * server.
     */
    public static final String IN_DELAY = "InServiceTime";

    /**
     * Port for allowing the capacity to be changed.
     */
    public static final String IN_CAPACITY = "InCapacity";

    /**
     * Port for an EntityGroup holding the entities that should be preempted.
     */
    public static final String IN_PREEMPT = "InPreempt";

    /**
     * Port from which the entities seeking service enter the service station.
     */
    public static final String IN_ENTITY = "InEntity";

    /**
     * Port through which processed entities exit the service station.
     */
    public static final String OUT_ENTITY = "OutEntity";

    /**
     * Port through which preempted entities exit the service station.
     */
    public static final String OUT_PREEMPT = "OutPreempt";

    /**
     * Port through which resources (from entities using multiple servers) exit the service station.
     */
    public static final String OUT_RESOURCE = "OutResource";

    /**
     * Port that sends entities that couldn't be serviced to another block.
     */
    public static final String OUT_BALK = "OutBalk";

    /**
     * Port that represents the number of available servers. Emits an Integer.
     */
    public static final String OUT_AVAILABLE = "OutAvailable";

    /**
     * Port that represents the utilization of the block. Emits a Double.
     */
    public static final String OUT_UTILIZATION = "OutUtilization";

    /**
     * Port that represents the number of servers busy. Emits an Integer.
     */
    public static final String OUT_BUSY = "OutNumberBusy";

    /**
     * Port that emits the entities that are being held in the server. If you
     * want these entities, attach an upstream link to this port.
     */
    public static final String OUT_HOLDINGS = "OutHoldings";

    /*
     * Logged from warmUp if the service time port has no connections.
     */
    public static final String NO_SERVICE_TIME_CONNECTIONS_MSG = "no.service.time.connections.log.txt";

    /*
     * Message for an invalid service time value.
     */
    public static final String INVALID_SERVICE_TIME_MSG = "invalid.service.time.log.txt";

    /*
     * Message for when the port did not offer a service time value.
     */
    public static final String NO_SERVICE_TIME_MSG = "no.service.time.log.txt";

    /*
     * Message for a negative service time value.
     */
    public static final String NEGATIVE_SERVICE_TIME_MSG = "negative.service.time.log.txt";

    /*
     * Logged when the capacity is set to a negative value.
     */
    public static final String NEGATIVE_CAPACITY_VALUE_MSG = "negative.capacity.log.txt";

    /*
     * Logged when the capacity is set to a value that is too big.
     */
    public static final String CAPACITY_VALUE_TOO_BIG_MSG = "capacity.too.big.log.txt";

    /**
     * Trace message for when an entity arrives in the block.
     */
    public static final String ADDED_ENTITY_MSG = "added.entity.trace.txt";

    /**
     * Trace message for when an entity is removed from the block.
     */
    public static final String REMOVED_ENTITY_MSG = "removed.entity.trace.txt";
    
    /**
     * Trace message for when an entity is destroyed.
     */
    public static final String DESTROYED_ENTITY_MSG = "destroyed.entity.trace.txt";

    /**
     * Trace message for when an entity is sent out the OutBalk port.
     */
    public static final String BALKED_ENTITY_MSG = "balked.entity.trace.txt";   
    
    /**
     * Trace message for when the user attempted to set the capacity to a value lower than the busy count.
     */
    public static final String CANNOT_REDUCE_CAPACITY_MSG = "cannot.reduce.capacity.trace.txt";

    /**
     * Trace message for when a delayed capacity reduction takes effect.
     */
    public static final String DELAYED_CAPACITY_REDUCTION_MSG = "delayed.capacity.reduction.trace.txt";

    /**
     * To make sure that this server is NOT busy, we must make sure that this
     * list is empty
     */
    private ArrayList<Entity> _entities;

    /**
     * Capacity of the service station.
     */
    private int _capacity;

    /**
     * Desired capacity of the service station. In cases where we were trying to
     * reduce the capacity but there were not enough available servers, we will
     * record the desired capacity and capacity reduction will only happen when
     * the appropriate amount of servers become free.
     */
    private int _desiredCapacity;

    /**
     * Remaining free servers.
     */
    private int _availableCapacity;

    /**
     * Number of busy servers.
     */
    private int _numberBusy;

    /**
     * Holds all of the events that are currently in the queue (events that have
     * not been cancelled). This will allow us to cancel the events whenever the
     * entities are preempted.
     */
    private Map _myEvents = new HashMap();

    /**
     * For conforming with PQ.
     */
    private double _rank;

    /**
     * Tie breaking context for the calendar
     */
    private TieBreakingContext _tieBreaker = new DefaultTieBreakingContext(_rank);

    /**
     * De-facto fields that allow for a reference of the particular port to
     * retrieve its state depending on the order of events.
     */
    protected InPort _inServiceTimePort;
    protected InPort _inCapacityPort;
    protected InPort _inPreemptPort;
    protected InPort _inEntityPort;
    protected OutPort _outEntityPort;
    protected OutPort _outPreempt;
    protected OutPort _outResource;
    protected OutPort _outBalkPort;
    protected OutPort _outUtilizationPort;
    protected OutPort _outAvailablePort;
    protected OutPort _outBusyPort;
    protected OutPort _outHoldings;

    /**
     * Map from entity to the quantity seized.
     */
    private HashMap _quantitySeized = new HashMap();

    /**
     * An entity group representing the holdings within the server. This is
     * what is
     * sent out OutHoldings port.
     */
    private EntityGroup _holdings;

    /**
     * To check for state.
     */
    private ExperimentStateListener _esl;

    /**
     * The stats generator.
     */
    private ServerStatsImpl serverStats;

    @Override
    public ServerStats getServerStats() {
        return this.serverStats;
    }

    /**
     * Instantiate this block with a default name.
     */
    public Server()
    {
        this(BLOCK_NAME);
    }

    /**
     * Instantiate this block with the specified name.
     *
     * @param name
     */
    public Server(String name)
    {
        super(name);
        initializeBlock();
    }

    /**
     * Inititialize this block and set up its ports.
     */
    protected void initializeBlock()
    {
        _entities = new ArrayList();

        _inEntityPort = new DefaultInPort(IN_ENTITY, Port.ENTITY);
        this.addInPort(_inEntityPort);

        // This port may be set to a delay value.
        // The server will be held for the delay time and then the job will
        // finish at the given time.
        _inServiceTimePort = new DefaultInPort(IN_DELAY, Port.NUMBER);
        this.addInPort(_inServiceTimePort);

        // This port may be set to a new capacity for this server.
        _inCapacityPort = new DefaultInPort(IN_CAPACITY, Port.NUMBER);
        this.addInPort(_inCapacityPort);

        // This port may be set to an EntityGroup to request that the server
        // preempt these entities.
        addInPort(_inPreemptPort = new DefaultInPort(IN_PREEMPT, Port.ENTITY_GROUP));

        // Out ports.
        _outEntityPort = new DefaultOutPort(OUT_ENTITY, Port.ENTITY);
        this.addOutPort(_outEntityPort);

        addOutPort(_outPreempt = new DefaultOutPort(OUT_PREEMPT, Port.ENTITY));
        addOutPort(_outResource = new DefaultOutPort(OUT_RESOURCE, Port.ENTITY));

        _outBalkPort = new DefaultOutPort(OUT_BALK, Port.ENTITY);
        this.addOutPort(_outBalkPort);

        _outUtilizationPort = new DefaultOutPort(OUT_UTILIZATION, Port.NUMBER);
        this.addOutPort(_outUtilizationPort);

        _outAvailablePort = new DefaultOutPort(OUT_AVAILABLE, Port.NUMBER);
        this.addOutPort(_outAvailablePort);

        _outBusyPort = new DefaultOutPort(OUT_BUSY, Port.NUMBER);
        this.addOutPort(_outBusyPort);

        addOutPort(_outHoldings = new DefaultOutPort(OUT_HOLDINGS, Port.ENTITY_GROUP));

        setCapacity(1);

        _esl = new ServerExperimentStateListener();

        // Make a new serverStats generator.
        serverStats = new ServerStatsImpl();
        serverStats.blockName = this.getName();
        serverStats.blockId = (Integer) this.getId();
    }

    /**
     * Sets the name of this block and of its stats.
     *
     * @param name New name of the block.
     */
    @Override
    public void setName(String name)
    {
        super.setName(name);
        serverStats.blockName = name;
    }

    @Override
    public void init(Experiment experiment)
    {
        super.init(experiment);
        // The listener registered here is removed again in terminate.
        experiment.addExperimentStateListener(_esl);
    }

    @Override
    public void preRun()
    {
        _entities.clear();
        _entities.trimToSize();

        _availableCapacity = _capacity;
        // Always 0 here, since available was just set equal to capacity.
        _numberBusy = _capacity - _availableCapacity;

        // Create an entity group that contains the list of entities
        if (_outHoldings.getConnectionCount() > 0)
        {
            // getEntities returns a copy, so callers can iterate it while the server adds or
            // removes entities. processEntity accepts every entity without acting on it.
            _holdings = new EntityGroup()
            {
                @Override
                public Collection<Entity> getEntities()
                {
                    return new ArrayList<Entity>(_entities);
                }

                @Override
                public boolean processEntity(Entity e)
                {
                    return true;
                }
            };
        }

        super.preRun();
    }

    @Override
    public void start()
    {
        super.start();

        _entities.clear();
        _entities.trimToSize();

        _myEvents.clear();

        _availableCapacity = _capacity;
        _numberBusy = _capacity - _availableCapacity;

        serverStats.reset();

        double currTime = getExperiment().getCurrentTime();
        // Both times start at the current time after reset, so the first weighted interval begins
        // at the run start rather than at 0.
        serverStats.statsStartTime = currTime;
        serverStats.time = currTime;

        // Exercise utilization to make absolutely sure that it
        // has been "touched"
        updateUtilizationStats();

        // out ports
        if (_outUtilizationPort.getTargetsCount() > 0)
        {
            _outUtilizationPort.push(new Double(utilization()));
        }
        if (_outAvailablePort.getTargetsCount() > 0)
        {
            _outAvailablePort.push(new Integer(getAvailableCapacity()));
        }
        if (_outBusyPort.getTargetsCount() > 0)
        {
            _outBusyPort.push(new Integer(getNumberBusy()));
        }
    }

    /**
     * Getter for the capacity. This does not rely on the ports
     *
     * @return Capacity of the block.
     */
    public int getCapacity()
    {
        return _capacity;
    }

    /**
     * Setter for the capacity can be changed at anytime. The change may take
     * effect later than immediately due to the fact we cannot remove occupied
     * resources.
     */
    @FactorDescription(
            name = "Capacity",
            role = FactorRoleType.CONTINUOUS,
            type = FactorValueType.INTEGER,
            valueLevels =
            {
                "0", "0x7fffffff"
            },
            defaultValue ="1"
    )
    public void setCapacity(int capacity)
    {
        final int c0 = _capacity;
        if (capacity < 0)
        {
            if (this.getExperiment() != null)
            {
                this.getExperiment().getLogger().log(
                        new SimLogRecord(
                        Level.WARNING,
                        getResourceString(NEGATIVE_CAPACITY_VALUE_MSG, this.getName(), this.getId()),
                        this));
            }
            _desiredCapacity = 0;
        } else if (capacity > Integer.MAX_VALUE)
        {
            if (this.getExperiment() != null)
            {
                this.getExperiment().getLogger().log(
                        new SimLogRecord(
                        Level.WARNING,
                        getResourceString(CAPACITY_VALUE_TOO_BIG_MSG, this.getName(), this.getId()),
                        this));
            }
            _desiredCapacity = Integer.MAX_VALUE;
        } else
        {
            _desiredCapacity = capacity;
        }

        // Stats are brought up to the current time before the capacity changes, so the elapsed
        // interval is weighted with the old capacity. The null check covers calls made while no
        // experiment is set.
        if (this.getExperiment() != null)
        {
            updateUtilizationStats();
        }

        // See if we have enough available servers.
        // Only do this when we've started the simulation!
        if (this.isActivated() && _desiredCapacity < _numberBusy)
        {
            _capacity = _numberBusy;
            if (this.getExperiment() != null && this.getExperiment().getTracer().isEnabled())
            {
                this.getExperiment().getTracer().trace(
                        this,
                        getResourceString(CANNOT_REDUCE_CAPACITY_MSG, _desiredCapacity),
                        _desiredCapacity);
            }
        } else
        {
            _capacity = _desiredCapacity;
        }
        // The difference against c0 goes through increaseAvailableCapacity so the available and
        // busy counts follow the new total. Example: capacity 4 with 3 busy, then setCapacity(2)
        // while activated, keeps capacity 3 and applies -1, leaving 0 available and 3 busy. The
        // next finished entity then lowers capacity to 2 instead of freeing a server.
        increaseAvailableCapacity(_capacity - c0);

        // push entity to the block when changing the capacity
        // otherwise, there is no entity coming in until the
        // first server complete the process and ask for new one

        if (!this.isActivated())
        {
            // Before activation nothing is pulled.
            return;
        }
        boolean keepPulling = true;
        // Keeps pulling while servers are free and upstream answers want_to_push; the first
        // refusal ends the loop. This lets a capacity increase fill the new servers without
        // waiting for a finish event.
        while (_availableCapacity > 0 && keepPulling)
        {
            keepPulling = false;
            Message m = new Message(
                    _inEntityPort,
                    "need_to_pull",
                    getExperiment().getCurrentTime(),
                    new Integer(this.getAvailableCapacity()));
            _inEntityPort.fireMessageUpstream(m);
            if ("want_to_push".equals(m.getReturnType()))
            {
                keepPulling = true;
                this.process((Entity) _inEntityPort.pull(m));
            }
        }
    }

    @Override
    @FactorDescription(
            name = "RankValue",
            role = FactorRoleType.CONTINUOUS,
            type = FactorValueType.DOUBLE,
            valueLevels =
            {
                "0.0", "Infinity"
            },
            defaultValue = "0.0"
    )
    public void setRankValue(double rank)
    {
        // We know our server will use a calendar that is essentially
        // a priority queue. To prevent the order from changing as time goes
        // every end-event must have a deterministic ordering relative to
        // the server only (not relative to some outside object, like an
        // event comparator).

        if (this.getRankValue() == rank)
        {
            // An equal rank keeps the existing context object, so events scheduled before and
            // after this call share it.
            return;
        }
        _rank = rank;

        // side effect - we've changed the tie breaker
        _tieBreaker = new DefaultTieBreakingContext(_rank);
    }

    @Override
    public double getRankValue()
    {
        return _rank;
    }

    public boolean isBusy()
    {
        if (this.utilization() >= 1.0)
        {
            return true;
        }
        return false;
    }

    public boolean isAvailable()
    {
        // A server with zero capacity is never available.
        if (_capacity >= 1 && this.getAvailableCapacity() != 0)
        {
            return true;
        }
        return false;
    }

    public boolean isAvailable(int quantitySeized)
    {
        if (_capacity >= 1 && this.getAvailableCapacity() >= quantitySeized)
        {
            return true;
        }
        return false;
    }

    protected void addEntity(Entity e, int quantitySeized)
    {
        if (e == null)
        {
            return;
        }

        // Trace block action
        if (this.getExperiment().getTracer().isEnabled())
        {
            this.getExperiment().getTracer().trace(this, getResourceString(ADDED_ENTITY_MSG, new Integer(e.getId())), e);
        }

        this._entities.add(e);
        this.increaseAvailableCapacity(-quantitySeized);
        // Only seizes above one are recorded; removal treats a missing entry as one server.
        if (quantitySeized > 1)
        {
            this._quantitySeized.put(e, new Integer(quantitySeized));
        }
    }

    protected boolean removeEntity(Entity e)
    {
        if (e != null && _entities.remove(e))
        {
            // I am not the owner...
            if (!(e.getOwner() == this))
            {
                return false;
            }
            // how many servers did the entity have?
            Object v = _quantitySeized.remove(e);
            // A missing entry means the entity seized one server.
            increaseAvailableCapacity((v != null ? ((Integer) v).intValue() : 1));

            // Trace block action
            if (this.getExperiment().getTracer().isEnabled())
            {
                this.getExperiment().getTracer().trace(this, getResourceString(REMOVED_ENTITY_MSG, new Integer(e.getId())), e);
            }

            return true;
        }
        return false;
    }

    protected Entity removeEntity(int entityId)
    {
        // Negative ids are rejected without scanning.
        if (entityId < 0)
        {
            return null;
        }
        Entity e = null;
        int size = _entities.size();
        for (int i = 0; i < size; i++)
        {
            e = _entities.get(i);
            if (e.getId() == entityId)
            {
                _entities.remove(i);
                break;
            }
            // Reset so that e is non-null after the loop only when an entity matched. Unlike
            // removeEntity(Entity), this overload does not check ownership.
            e = null;
        }
        if (e != null)
        {
            // how many servers did the entity have?
            Object v = _quantitySeized.remove(e);
            increaseAvailableCapacity((v != null ? ((Integer) v).intValue() : 1));

            // Trace block action
            if (this.getExperiment().getTracer().isEnabled())
            {
                this.getExperiment().getTracer().trace(this, getResourceString(REMOVED_ENTITY_MSG, new Integer(e.getId())), e);
            }
        }
        return e;
    }

    @ResponseDescription(
        name="AvgUtilization",
        goalType="maximize",
        targetValues={0.0,1.0}
    )
    public double getAvgUtilization()
    {
        return this.serverStats.getAvgUtilization();
    }


    @ResponseDescription(
        name="MaxUtilization",
        goalType="maximize",
        targetValues={0.0,1.0}
    )
    public double getMaxUtilization()
    {
        return this.serverStats.getMaxUtilization();
    }

    /**
     * Fraction of servers busy, based on the clamped available count. Example: capacity 4 with 1
     * available gives 0.75. With capacity 0 and nothing available the double division gives NaN,
     * and isBusy then returns false because NaN >= 1.0 is false.
     */
    protected double utilization()
    {
        return 1.0 - (double) getAvailableCapacity() / _capacity;
    }

    /**
     * Applies freed servers to a pending capacity reduction before they become available. Only
     * positive changes are absorbed, and only while _capacity exceeds _desiredCapacity; seizes
     * (negative changes) pass through untouched. Example: capacity 5 and desired 3, freeing one
     * server gives capacity 4 and returns 0; freeing three at capacity 5 gives capacity 3 and
     * returns 1.
     */
    protected int adjustTotalCapacity(int availableCapacityChange)
    {
        if (availableCapacityChange > 0 && _capacity > _desiredCapacity)
        {
            int overCapacity = (_capacity - _desiredCapacity);
            if (availableCapacityChange < overCapacity)
            {
                _capacity -= availableCapacityChange;
                availableCapacityChange = 0;
            } else
            {
                _capacity = _desiredCapacity;
                availableCapacityChange -= overCapacity;
                if (this.getExperiment() != null && this.getExperiment().getTracer().isEnabled())
                {
                    this.getExperiment().getTracer().trace(this, getResourceString(DELAYED_CAPACITY_REDUCTION_MSG, _desiredCapacity), _desiredCapacity);
                }
            }
        }
        return availableCapacityChange;
    }

    protected int increaseAvailableCapacity(int amount)
    {
        if (this.isActivated())
        {
            updateUtilizationStats();
        }

        // If a capacity reduction is pending, freed servers are removed
        // from the total capacity first.
        amount = adjustTotalCapacity(amount);

        _availableCapacity += amount;
        _numberBusy = _capacity - _availableCapacity;

        if (this.isActivated())
        {
            if (_outAvailablePort.getTargetsCount() > 0)
            {
                _outAvailablePort.push(new Integer(getAvailableCapacity()));
            }
            if (_outBusyPort.getTargetsCount() > 0)
            {
                _outBusyPort.push(new Integer(getNumberBusy()));
            }
        }
        return _availableCapacity;
    }

    protected int getAvailableCapacity()
    {
        // A negative raw count is reported as 0, both on ports and for availability checks.
        return (_availableCapacity <= 0) ? 0 : _availableCapacity;
    }

    protected int getNumberBusy()
    {
        // A negative busy count is reported as 0.
        return (_capacity - _availableCapacity <= 0) ? 0 : _capacity - _availableCapacity;
    }

    protected void process(Entity e)
    {
        if (e == null)
        {
            return;
        }
        // Served arrivals are counted here and balked ones in onInEntity, so inCount covers every
        // arriving entity.
        serverStats.inCount++;

        // Ownership is set before the entity is added, so removeEntity(Entity) later recognises it
        // as owned by this server.
        e.setOwner(this);

        int quantitySeized = 1;

        // We're free to start processing the entity.
        this.addEntity(e, quantitySeized);
        // When activated, addEntity already closed the interval; this call at the same time adds
        // nothing to the weighted totals but records the new utilization.
        updateUtilizationStats();
        if (_outUtilizationPort.getTargetsCount() > 0)
        {
            _outUtilizationPort.push(new Double(utilization()));
        }

        //get service time (receive)
        double delay = BlockUtilities.pullTimeValue(this, _inServiceTimePort, e, getExperiment().getLogger());

        // Without a usable service time no finish event is scheduled, and the entity keeps its
        // server.
        if (Double.isNaN(delay))
        {
            return;
        }

        // Schedule the finish event. Note that it is tied to the entity, so it
        // can be cancelled if the entity is preempted.
        ServerEvent finish = new ServerEvent(e, getExperiment()
                .getCurrentTime());
        finish.setNeededServiceTime(delay);
        // The map entry lets preemption cancel this event and lets actions() reject events that
        // are no longer current.
        _myEvents.put(e, finish);
        getExperiment().getScheduler().schedule(finish, delay);
    }

    @Override
    public void warmUp()
    {
        super.warmUp();
        if (_inServiceTimePort.getConnectionCount() == 0 && getExperiment() != null)
        {
            // If this port has no connections, then inform the user.
            getExperiment().getLogger().log(
                    new SimLogRecord(
                    Level.SEVERE,
                    getResourceString(NO_SERVICE_TIME_CONNECTIONS_MSG, this.getName(), this.getId()),
                    this));
        }

    }

    /**
     * Test method that prints out a message if IsBusy was called.
     *
     * @param msg Message to check if this is a IsBusy message.
     */
    public void onIsBusy(Message msg)
    {
        System.out.println("Server:  IsBusy called");
    }

    /**
     * Test method that prints out a message if GetCapacity was called.
     *
     * @param msg Message to check if this is a GetCapacity message.
     */
    public void onGetCapacity(Message msg)
    {
        System.out.println("Server:  GetCapacity called");
    }

    @PortMessageHandler(portNames =
    {
        IN_ENTITY
    })
    public void onInEntity(Message msg)
    {
        Entity e = BlockUtilities.findPushedEntity(msg, _inEntityPort);
        if (e != null)
        {
            if (this.isAvailable())
            {
                process(e);
            } else
            {
                // A balked arrival counts toward both inCount and balkCount.
                serverStats.inCount++;
                serverStats.balkCount++;

                OutPort outPort = BlockUtilities.pushEntityOut(e, new OutPort[]
                        {
                            _outBalkPort
                        }, getExperiment().getCurrentTime());
                if (outPort == null)
                {
                    // No OutBalk target accepted the entity, so it is disposed.
                    this.getExperiment().disposeEntity(e);
                    BlockUtilities.fireTraceMessage(this, DESTROYED_ENTITY_MSG, e);
                }else
                {
                    BlockUtilities.fireTraceMessage(this, BALKED_ENTITY_MSG, e);
                }
                
                // Trigger a gui change event to update the appearance of the server
                BlockChangeEvent bce = new BlockChangeEvent(this, 0, null);
                fireBlockChanged(bce);
            }
        } else
        // Only want to reply to non-data types of messages and check if the server is busy
        if (msg != null)
        {
            Object msgType = msg.getType();
            // Handshake for upstream pushes: reject when no server is free, otherwise ask the
            // sender to push.
            if ("want_to_push".equals(msgType))
            {
                boolean toReject = false;
                if (!isAvailable())
                {
                    toReject = true;
                }
                if (toReject)
                {
                    msg.setReturnType("reject");
                } else
                {
                    msg.setReturnType("need_to_pull");
                }
                return;
            }
            if ("need_to_pull".equals(msgType))
            {
            }
        }
    }

    public void onInCapacity(Message msg)
    {
        Object value = _inCapacityPort.getValue();
        if (value != null && (value instanceof Number))
        {
            // Non-numeric values are ignored. intValue truncates toward zero, so a Double of 2.7
            // sets capacity 2 and -0.5 sets 0.
            this.setCapacity(((Number) value).intValue());
        }
    }

    @PortMessageHandler(portNames =
    {
        IN_PREEMPT
    })
    public void onInPreempt(Message msg)
    {
        // A null message is treated like a push, with the group read straight from the port.
        if (msg == null || "push".equals(msg.getType()))
        {
            Object value = _inPreemptPort.getValue();
            if (value == null || !(value instanceof EntityGroup))
            {
                if (msg != null)
                {
                    msg.setReturnType("reject");
                }
                return;
            }
            EntityGroup eg = (EntityGroup) value;
            // Preemption iterates a snapshot of the group, unaffected by collection changes made
            // while entities are removed.
            Entity[] entities = eg.getEntities().toArray(new Entity[0]);
            for (Entity e : entities)
            {
                preemptEntity(e);
            }
            if (msg != null)
            {
                msg.setReturnType("notify");
            }
            // Tries up to one pull per entity named in the group, whether or not each was actually
            // preempted; activePull stops when no server is free.
            activePull(entities.length);
        }else
        if (msg != null &&
            "want_to_push".equals(msg.getType()) &&
            msg.getCookie() != null &&
            msg.getCookie() instanceof EntityGroup)
        {
            // A push offer is accepted only when its cookie is an EntityGroup.
            msg.setReturnType("need_to_pull");
        }
    }

    @PortMessageHandler(portNames =
    {
        OUT_PREEMPT
    })
    public void onOutPreempt(Message msg)
    {
        // Messages from downstream are ignored.
    }

    @PortMessageHandler(portNames =
    {
        OUT_RESOURCE
    })
    public void onOutResource(Message msg)
    {
        // Messages from downstream are ignored.
    }

	@PortMessageHandler(portNames={OUT_ENTITY})
	public void onOutEntity(Message msg)
	{
		boolean toPull = (msg == null || "pull".equals(msg.getType()));
		if (toPull)
		{
			_outEntityPort.setValue(null);
		}
		if (msg != null)
		{
			// Pulls on OutEntity are always rejected; entities leave only when their finish event
			// pushes them.
			msg.setReturnType("reject");
			msg.setReturnValue(null);
		}
	}

	/**
	 * Sets the OutBalk port data.
	 */
	public void onOutBalk(Message msg)
	{
		boolean toPull = (msg == null);
		if (toPull)
		{
			_outBalkPort.setValue(null);
		}else
		{
			Message m = msg;
			// Requests on OutBalk are rejected; entities go out that port only by push.
			m.setReturnType("reject");
		}
	}

	/**
	 * Sets the OutUtilization port data.
	 */
	public void onOutUtilization(Message msg)
	{
		_outUtilizationPort.setValue(new Double(this.utilization()));
	}

	/**
	 * Sets the OutAvailable port data.
	 */
	public void onOutAvailable(Message msg)
	{
		_outAvailablePort.setValue(new Integer(this.getAvailableCapacity()));
	}

	/**
	 * Sets the OutNumberBusy port data.
	 */
	public void onOutNumberBusy(Message msg)
	{
		_outBusyPort.setValue(new Integer(this.getNumberBusy()));
	}

	/**
	 * Sets the OutHoldings port data.
	 */
	@PortMessageHandler(portNames={OUT_HOLDINGS})
	public void onOutHoldings(Message msg)
	{
		if (msg == null || "pull".equals(msg.getType()))
		{
			// _holdings is null when OutHoldings had no connections at preRun, and after postRun
			// or terminate.
			_outHoldings.setValue(_holdings);
			if (msg != null)
			{
				msg.setReturnType("notify");
				msg.setReturnValue(_holdings);
			}
		}else
		if ("need_to_peek".equals(msg.getType()))
		{
			msg.setReturnType("notify");
			msg.setReturnValue(_holdings);
		}else
		if ("need_to_pull".equals(msg.getType()))
		{
			msg.setReturnType("want_to_push");
			msg.setReturnValue(_holdings);
		}
	}

	/**
	 * Updates the time-weighted utilization statistics up to the current time.
	 */
	protected void updateUtilizationStats()
	{
	    //End of previous event
		double currentTime = getExperiment().getCurrentTime();
        // Adds the interval since the last update, weighted with the capacity and busy count that
        // held during it; callers therefore update stats before changing either value. Example:
        // capacity 2 with 1 busy over 10 time units adds 20 and 10, an average utilization of 0.5.
        serverStats.timeWeightedCapacity += _capacity * (currentTime - serverStats.time);
        serverStats.timeWeightedNumberBusy += _numberBusy * (currentTime - serverStats.time);
		serverStats.time = currentTime;

		serverStats.utilization = this.utilization();
		// maxUtilization is NaN after reset, so the first update always sets it.
		if (serverStats.utilization > serverStats.maxUtilization || Double.isNaN(serverStats.maxUtilization))
		{
		    serverStats.maxUtilization = serverStats.utilization;
		}

		// Trigger a gui change event to update the appearance of the server
		BlockChangeEvent e = new BlockChangeEvent(this, 0,null);
		fireBlockChanged(e);
	}

	@Override
	public void postRun()
	{
		super.postRun();
		_holdings = null;
		_myEvents.clear();
	}

	@Override
	public void terminate()
    {
        if (this.getExperiment() != null)
        {
            this.getExperiment().removeExperimentStateListener(_esl);
        }
        super.terminate();
		_holdings = null;

		_myEvents.clear();
	}

	/*
	 * Preempts the given entity, sending it out the OutPreempt or OutBalk port.
	 * If neither port accepts it, the entity stays in the server.
	 */
	protected void preemptEntity(Entity e)
	{
	    // With neither output connected, preemption does nothing and the entity keeps its server
	    // and finish event.
	    if (_outPreempt.getTargetsCount() == 0 && this._outBalkPort.getTargetsCount() == 0)
        {
            // If the user didn't connect a downstream block, then just do nothing.
            return;
        }
	    // Read before removeEntity, which deletes the map entry; it is needed to re-seize the same
	    // number of servers if neither port takes the entity.
	    Object quantitySeized = this._quantitySeized.get(e);
	    if (!removeEntity(e))
		{
			return;
		}

		Object scheduledEvent = _myEvents.remove(e);

		// Preempt the entity
		OutPort outPort = BlockUtilities.pushEntityOut(e, new OutPort[]{_outPreempt, _outBalkPort}, getExperiment().getCurrentTime());
		if (outPort != null)
		{
			updateUtilizationStats();
			if (_outUtilizationPort.getTargetsCount() > 0)
			{
				_outUtilizationPort.push(new Double(utilization()));
			}
			if (outPort == _outBalkPort)
			{
			    // Only preemptions routed to OutBalk count as balks; those sent out OutPreempt are
			    // not counted.
			    serverStats.balkCount++;
			}
			// The finish event leaves the scheduler only after the push succeeded.
			getExperiment().getScheduler().remove((SimEvent)scheduledEvent);
		}else
		{
		    // Restores the state before removal: the same event back in the map, so its actions()
		    // still recognises it, and the same seize count. On this path the event was never
		    // taken out of the scheduler.
		    this._myEvents.put(e, scheduledEvent);
		    if (quantitySeized != null)
		    {
		        addEntity(e, ((Number)quantitySeized).intValue());
		    }else
		    {
		        addEntity(e, 1);
		    }
		}
	}

	/**
	 * Pulls the specified number of entities into the server.
	 */
	protected void activePull(int maxCount)
	{
		for (int i=0; i<maxCount; i++)
		{
			// The raw field is checked before each pull; an attempt that gets no entity still uses
			// one iteration.
			if (_availableCapacity <= 0)
			{
				break;
			}
			Message m = new Message(_inEntityPort, "need_to_pull", getExperiment().getCurrentTime(), new Integer(this.getAvailableCapacity()));
			_inEntityPort.fireMessageUpstream(m);
			if ("want_to_push".equals(m.getReturnType()))
			{
				this.process((Entity)_inEntityPort.pull(m));
			}
		}
	}

	/**
	 * Reacts only to resources this server owns, and only when OutPreempt has a target. Unit
	 * decreases and a change to a non-functional state trigger preemption; all other changes are
	 * ignored.
	 */
	private EntityChangeListener _resourceChangeListener = new EntityChangeListener()
	{
		@Override
		public void entityChanged(EntityChangeEvent e)
		{
			// Only do something if I am the owner.
			if (e.getSource().getOwner() != Server.this)
			{
				return;
			}

			// Only bother coming here if something will happen
			if (_outPreempt.getTargetsCount() == 0)
			{
				// Nothing else to do unless the user listens on the OutPort
				// for preempted entities.
				return;
			}

			// We only care about reduced units or changes to the STATE_ADJUSTED
			// flag.
			if (e.getType() == ResourceChangeEvent.Type.UNITS_ADJUSTED)
			{
				// Without both values there is nothing to compare, so the event is ignored.
				if (e.getOldValue() == null || e.getNewValue() == null)
				{
					return;
				}
				double oldUnits = ((Number)e.getOldValue()).doubleValue();
				double newUnits = ((Number)e.getNewValue()).doubleValue();
				if (newUnits < oldUnits)
				{
					resourceAdjustedImpl((ResourceEntity)e.getSource());
				}
			}else
			// If the resource entity has returned to a non-functional state ...
			if (e.getType() == ResourceChangeEvent.Type.STATE_ADJUSTED)
			{
				// Only act when the resource is no longer functional.
				ResourceEntity re = (ResourceEntity)e.getSource();
				if (!re.isFunctional())
				{
					resourceAdjustedImpl(re);
				}
			}
		}

		// Preempts the entity the server holds when one of its resources lost units or stopped
		// functioning. Disposed resources are skipped.
		private void resourceAdjustedImpl(ResourceEntity re)
		{
			// If the entity has been disposed, exit.
			if (ResourceState.DISPOSED_STATE.equals(re.getState()))
			{
				return;
			}

			// The true affected entity is the parent (and that would be a top
			// resource).
			Entity root = re;
			// The lookup in _entities uses the top parent, so a resource attached below an entity
			// still maps to the entity the server holds.
			while (root.getParent() != null)
			{
				root = root.getParent();
			}
			if (!_entities.contains(root))
			{
				// If the server doesn't have it, then nothing to do.
				return;
			}

			// Determine if the resource resides on a parent or on a child.
			boolean toUseOutResourcePort = false;
			if (root != re)
			{
				// if the parent doesn't support children, then we're done.
				if (!root.getAllowsChildren())
				{
					return;
				}
				// If OutResource is connected, detach the resource so it can be
				// sent out of that port. In either case the root is preempted.

				if (_outResource.getTargetsCount() > 0)
				{
					// See if we can even remove the child. Perhaps it was
					// already removed
					// by the methods that were processing the original resource
					// loss.
					if (re.getParent().getChildren().remove(re))
					{
						re.setParent(null);
						toUseOutResourcePort = true;
					}
				}

			}
			// The root is preempted whether or not the resource was detached; it stays in the
			// server if neither OutPreempt nor OutBalk accepts it.
			preemptEntity(root);

			// The detached resource is no longer held by any entity, so
			// try pushing it out now.
			if (toUseOutResourcePort)
			{
				// A detached resource that neither OutResource nor OutBalk accepts is disposed.
				OutPort outPort = BlockUtilities.pushEntityOut(re, new OutPort[]{_outResource, _outBalkPort}, getExperiment().getCurrentTime());
				if (outPort == null)
				{
					// Dispose
					getExperiment().disposeEntity(re);
				}
			}
		}
	};

	@Override
	public EntityChangeListener getEntityChangeListener()
	{
		return _resourceChangeListener;
	}


	/**
	 * SimEvent class to finish the process of the entity.
	 */
	class ServerEvent extends SimEvent
	{
		private Entity _entity;
		private int _entityId = -1;
		private double _startTime;
		private double _neededServiceTime;

		/**
		 * Instantiate this ServerEvent for the given entity.
		 *
		 * @param entity Entity entering the process.
		 * @param startTime Time at which the process starts. This is the
		 *            current time.
		 */
		public ServerEvent(Entity entity, double startTime)
		{
			_startTime = startTime;
			_entity = entity;
			// The id is captured here so actions() can detect the entity object being reused for
			// another id.
			_entityId = entity.getId();

			// Make sure a calendar that supports PQ order knows that the
			// tie breaking order is the same as the server (even though time
			// has moves along).
			this.setTieBreakingContext(_tieBreaker);
			// Each finish event carries the tie-breaking context current at its creation.
			// setRankValue replaces _tieBreaker with a new object, so events already scheduled
			// keep the context of the old rank.
			this.setTag(Server.this);
		}

		/**
		 * Sets the time at which this process starts.
		 *
		 * @param time Start time of the process.
		 */
		public void setStartTime(double time)
		{
			_startTime = time;
		}

		/**
		 * Gets the time at which this process starts.
		 *
		 * @return Start time of the process.
		 */
		public double getStartTime()
		{
			return _startTime;
		}

		/**
		 * Sets the service time needed by the entity.
		 *
		 * @param time Needed service time.
		 */
		public void setNeededServiceTime(double time)
		{
			_neededServiceTime = time;
		}

		/**
		 * Gets the service time needed by the entity.
		 *
		 * @return Needed service time.
		 */
		public double getNeededServiceTime()
		{
			return _neededServiceTime;
		}

		@Override
        public void actions()
		{
			// Only the event currently recorded for the entity may finish it; a superseded event
			// finds another value or none and does nothing. After a failed preemption the same
			// event is put back, so it still completes normally.
			if (_myEvents.get(_entity) != this)
			{
				// This is not my scheduled event, so nothing to do.
				return;
			}

			// We only get here if this is not a rejected preempted event.
			// Remove the event as we no longer have the entity.
			_myEvents.remove(_entity);

			// The id captured at scheduling and the ownership must both still match, so a finish
			// event never acts for an entity object that now has another id or owner.
			if (_entity.getId() != _entityId || _entity.getOwner() != Server.this)
			{
			    // This can happen if the entity was somehow reused. Ignore.
			    return;
			}

			if (_entity != null && removeEntity(_entity))
			{
			    // Push the entity to the downstream block.
			    OutPort out = getOutPort(OUT_ENTITY);
			    Message m = new Message(out, "want_to_push", getExperiment().getCurrentTime(), _entity);
			    out.fireMessageDownstream(m);
			    if ("need_to_pull".equals(m.getReturnType()))
			    {
			        // Ownership passes to the accepting target before the push, and only after
			        // downstream answered need_to_pull.
			        _entity.setOwner(m.getTarget());
			        serverStats.outCount++;
			        out.push(_entity, m);
			    } else
			    {
			        // Counted as a balk even when no OutBalk target accepts and the entity is
			        // disposed.
			        serverStats.balkCount++;
                    OutPort outPort = BlockUtilities.pushEntityOut(_entity, new OutPort[]{_outBalkPort}, getExperiment().getCurrentTime());
                    if (outPort == null)
                    {
                        BlockUtilities.fireTraceMessage(Server.this, DESTROYED_ENTITY_MSG, _entity);
                        getExperiment().disposeEntity(_entity);
                    }else
                    {
                        BlockUtilities.fireTraceMessage(Server.this, BALKED_ENTITY_MSG, _entity);
                    }
			    }

			    updateUtilizationStats();
			    if (_outUtilizationPort.getTargetsCount() > 0)
			    {
			        _outUtilizationPort.push(new Double(utilization()));
			    }

			    // Now that another server is available, check to see if more to pull.
			    activePull(1);
			}

		}

	}


	class ServerStatsImpl implements ServerStats
	{

	    private double ZERO = 2.5e-323;

        private double statsStartTime = 0.0;
	    private double time = 0.0;
	    private String blockName;
	    private Integer blockId;
	    private int inCount = 0;
	    private int outCount = 0;
	    private int balkCount = 0;
	    private double utilization = Double.NaN;
	    private double maxUtilization = Double.NaN;
	    private double timeWeightedNumberBusy = 0.0;
	    private double timeWeightedCapacity = 0.0;

	    @Override
        public String getBlockName() {
	        return blockName;
	    }

	    @Override
        public Integer getBlockId() {
	        return blockId;
	    }

	    @Override
        public double getTime() {
	        return time;
	    }

	    @Override
        public int getInCount() {
	        return inCount;
	    }

	    @Override
        public int getOutCount() {
	        return outCount;
	    }

	    @Override
        public int getBalkCount() {
	        return balkCount;
	    }

	    @Override
        public double getUtilization() {
	        return utilization;
	    }

	    @Override
        public double getMaxUtilization() {
	        return maxUtilization;
	    }

	    @Override
        public double getAvgUtilization() {
	        // Ratio of time-weighted busy servers to time-weighted capacity; before any time has
	        // elapsed both are 0 and the result is NaN.
	        return timeWeightedNumberBusy / timeWeightedCapacity;
	    }

	    /**
	     * statsStartTime, blockName and blockId are left as they are; start sets statsStartTime
	     * after calling reset.
	     */
	    public void reset() {
	        time = 0;
	        inCount = 0;
	        outCount = 0;
	        balkCount = 0;
            utilization = Double.NaN;
            maxUtilization = Double.NaN;
            timeWeightedCapacity = 0;
            timeWeightedNumberBusy = 0;

	    }

	    public void print() {
	        System.out.println("Server Stats:");
	        System.out.println("\tTime: "+time);
	        System.out.println("\tBlock name: "+blockName);
	        System.out.println("\tBlock id: "+blockId);
	        System.out.println("\t\tIn:\t"+inCount);
	        System.out.println("\t\tOut:\t"+outCount);
	        System.out.println("\t\tBalk:\t"+balkCount);
	        System.out.println("\t\tUtilization: "+utilization);
	        System.out.println("\t\tMax Utilization: "+maxUtilization);
	        System.out.println("\t\tAvg Utilization: "+getAvgUtilization());
	    }

	}

    class ServerExperimentStateListener implements ExperimentStateListener
    {
        @Override
        public void stateChanged(ExperimentStateEvent e)
        {
            // State type 12: update stats for the last event.
            if (e.getType() == 12)
            {
                updateUtilizationStats();
            }
        }
    }
}
