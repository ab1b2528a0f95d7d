package com.ralnoro.analytics.simulation.block.des.entitygenerator;

import com.ralnoro.analytics.simulation.Experiment;
import com.ralnoro.analytics.simulation.SimContext;
import com.ralnoro.analytics.simulation.SimLogRecord;
import com.ralnoro.analytics.simulation.block.Block;
import com.ralnoro.analytics.simulation.block.BlockContainer;
import com.ralnoro.analytics.simulation.block.BlockUtilities;
import com.ralnoro.analytics.simulation.block.DefaultInPort;
import com.ralnoro.analytics.simulation.block.DefaultOutPort;
import com.ralnoro.analytics.simulation.block.InPort;
import com.ralnoro.analytics.simulation.block.Message;
import com.ralnoro.analytics.simulation.block.NonPersistent;
import com.ralnoro.analytics.simulation.block.OutPort;
import com.ralnoro.analytics.simulation.block.Port;
import com.ralnoro.analytics.simulation.block.PortMessageHandler;
import com.ralnoro.analytics.simulation.block.Rankable;
import com.ralnoro.analytics.simulation.designexperiment.FactorDescription;
import com.ralnoro.analytics.simulation.designexperiment.FactorRoleType;
import com.ralnoro.analytics.simulation.designexperiment.FactorValueType;
import com.ralnoro.analytics.simulation.entity.Entity;
import com.ralnoro.analytics.simulation.entity.EntityType;
import com.ralnoro.analytics.simulation.entity.EntityTypeHolder;
import com.ralnoro.analytics.simulation.schedule.DefaultTieBreakingContext;
import com.ralnoro.analytics.simulation.schedule.SimEvent;
import com.ralnoro.analytics.simulation.schedule.TieBreakingContext;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

/**
 * entity generator is used to create entities and send them out to the
 * downstream blocks.
 */
public class EntityGenerator
    extends Block
    implements Rankable
{
  /**
   * getName of this BlockType
   */
  public static final String BLOCK_NAME = "EntityGenerator";

  /**
   * input port InterArrivalTime
   */
  public static final String IN_INTERVAL = "InterArrivalTime";

  /**
   * output port OutEntity
   */
  public static final String OUT_ENTITY = "OutEntity";

  /**
   * output port OutBalk
   */
  public static final String OUT_BALK = "OutBalk";

  /**
   * input port BatchSize
   */
  public static final String IN_BATCH_SIZE = "BatchSize";

  /**
   * input port Signal
   */
  public static final String IN_SIGNAL = "Signal";

  /**
   * The maximum integral value defined by the system.
   */
  public static final int SYSTEM_MAX_ENTITIES = Integer.MAX_VALUE;

  public static final int SYSTEM_MAX_BATCHES = Integer.MAX_VALUE;

  public static final double SYSTEM_MAX_ENDTIME = Double.POSITIVE_INFINITY;

  /**
   * message key to get message from resource bundle.
   */
  public static final String NO_INTERARRIVAL_TIME_CONNECTIONS_MSG =
      "no.interarrival.time.connections.log.txt";

  /**
   * Resource bundle keys. Most are formatted with the block name and id.
   */
  public static final String INVALID_INTERARRIVAL_TIME_MSG =
      "invalid.interarrivaltime.log.txt";

  public static final String NEGATIVE_INTERARRIVAL_TIME_MSG =
      "negative.interarrival.time.log.txt";

  public static final String NEGATIVE_BATCH_SIZE_MSG = "negative.batch.size.log.txt";

  public static final String
      NEGATIVE_MAX_ENTITIES_VALUE_MSG = "negative.max.entities.log.txt";

  public static final String
      MAX_ENTITIES_VALUE_TOO_BIG_MSG = "max.entities.too.big.log.txt";

  public static final String
      SYSTEM_MAX_ENTITIES_REACHED_MSG = "system.max.entities.reached.log.txt";

  public static final String
      NEGATIVE_MAX_BATCHES_VALUE_MSG = "negative.max.batches.log.txt";

  public static final String
      MAX_BATCHES_VALUE_TOO_BIG_MSG = "max.batches.too.big.log.txt";

  public static final String
      SYSTEM_MAX_BATCHES_REACHED_MSG = "system.max.batches.reached.log.txt";

  public static final String
      NEGATIVE_STARTTIME_VALUE_MSG = "negative.starttime.log.txt";

  public static final String
      STARTTIME_VALUE_TOO_BIG_MSG = "starttime.too.big.log.txt";

  public static final String
      NEGATIVE_ENDTIME_VALUE_MSG = "negative.endtime.log.txt";

  public static final String
      ENDTIME_VALUE_TOO_BIG_MSG = "endtime.too.big.log.txt";

  public static final String INVALID_ATTRIBUTE_VALUE_MSG =
      "wrong.attribute.value.log.txt";

  public static final String INVALID_ENTITY_TYPE_MSG = "wrong.entity.type.log.txt";

  public static final String CREATED_ENTITY_MSG = "created.entity.trace.txt";

  public static final String DESTROYED_ENTITY_MSG = "destroyed.entity.trace.txt";

  /**
   * _create Entities at Start time
   */
  public static final String CREATE_FIRST_AT_START = "FirstAtStart";

  /**
   * _create Entities after start + interarrivaltime
   */
  public static final String
      CREATE_FIRST_AT_FIRST_INTERARRIVAL = "FirstAtInterarrival";

  /**
   * _create Entity after signal received
   */
  public static final String CREATE_FIRST_AT_SIGNALED = "FirstAtSignaled";

  /**
   * entity type name of the creating entities
   */
  private String _entityTypeName = "";

  /**
   * initial field values stored in map(name, value)
   */
  private HashMap<String, Object> _initialFieldlValues = new HashMap<String, Object>();

  /**
   * entity generator has input port interval
   */
  private transient InPort _interval;

  /**
   * entity has port batchSize
   */
  private transient InPort _batchSize;

  /**
   * entity has port signal
   */
  private transient InPort _signal;

  /**
   * entity has output port entity
   */
  private OutPort _outEntity;

  /**
   * entity has output port balk
   */
  private OutPort _outBalk;

  /**
   * number of entities created.
   */
  private transient int _entityCount;

  /**
   * number of batch arrivals generated.
   */
  private int _batchCount;

  /**
   * number of entities to be created in the whole simulation.
   */
  private int _maxEntities = Integer.MAX_VALUE;

  /**
   * number of maximum batch arrivals.
   */
  private int _maxBatches = Integer.MAX_VALUE;

  /**
   * start time of an entity generator.
   */
  private double _startTime;

  /**
   * end time of an entity generator.
   */
  private double _endTime;

  /**
   * entities will be created at the start.
   */
  private String _createFirstAt = CREATE_FIRST_AT_START;

  /**
   * entities will be created at the start.
   */
  private boolean _toCreateAtStart = true;

  /**
   * arrange next entity arrival
   */
  private boolean _toScheduleNext = true;

  /**
   * This is the rank handed to the tie-breaking context of every event this block schedules.
   */
  private double _rank;

  /**
   * This is built while _rank is still 0. setRankValue replaces it when the rank changes.
   */
  private TieBreakingContext _tieBreaker = new DefaultTieBreakingContext(_rank);

  /**
   * Constructor
   */
  public EntityGenerator()
  {
    this(BLOCK_NAME);
  }

  /**
   * Constructor
   * @param name name of the block
   */
  public EntityGenerator(String name)
  {
    super(name);

    initializeBlock();
  }

  /**
   * initialize entity generator
   */
  protected void initializeBlock()
  {
    addInPort(_interval = new DefaultInPort(IN_INTERVAL, Port.NUMBER));
    addInPort(_batchSize = new DefaultInPort(IN_BATCH_SIZE, Port.NUMBER));
    addInPort(_signal = new DefaultInPort(IN_SIGNAL, Port.BOOLEAN));
    addOutPort(_outEntity = new DefaultOutPort(OUT_ENTITY, Port.ENTITY));
    addOutPort(_outBalk = new DefaultOutPort(OUT_BALK, Port.ENTITY));
    // Setters log only when an experiment is attached, so these defaults are set quietly when
    // called from the constructor.
    setStartTime(0);
    setEndTime(Double.POSITIVE_INFINITY);
  }

  /**
   * Implement disposable interface.
   */
  public void dispose()
  {
    // Removing the tagged events keeps pending arrivals from firing after the block has been
    // disposed.
    if (getExperiment() != null && getExperiment().getScheduler() != null)
    {
      getExperiment().getScheduler().removeAllWithTag(this);
    }
    super.dispose();
  }

  /**
   * accomplish the initialization of the block. implement Initializable
   * interface
   *
   * @param experiment the experiment this block belongs to
   */
  public void init(Experiment experiment)
  {
    super.init(experiment);

    // _interval is transient, so it is looked up again by name once the block is part of an
    // experiment.
    _interval = getInPort(IN_INTERVAL);
    _batchSize = getInPort(IN_BATCH_SIZE);
    _signal = getInPort(IN_SIGNAL);
    _outEntity = getOutPort(OUT_ENTITY);
  }

  /**
   * sets when entities should be created: at start time or after
   * interarrivaltime
   *
   * @param option either CREATE_FIRST_AT_START or
   * CREATE_FIRST_AT_FIRST_INTERARRIVAL
   */
  public void setCreateFirstAt(String option)
  {
    this._createFirstAt = option;
  }

  /**
   * returns when entities are created: at start time or after at the first
   * interarrival time
   *
   * @return create option
   */
  public String getCreateFirstAt()
  {
    return _createFirstAt;
  }

  /**
   * sets whether entity generator should arrange next entity arrival
   * @param toSchedule true: schedule next, false: no arrangement is made
   */
  public void setToScheduleNext(boolean toSchedule)
  {
    _toScheduleNext = toSchedule;
  }

  /**
   * gets whether entity generator should arrange next entity arrival
   * @return true if the next arrival is arranged
   */
  public boolean isToScheduleNext()
  {
    return _toScheduleNext;
  }

  /**
   * set integral number of entities to be created in simulation
   * @param val number of entities, valid values range from 0 to
   *        Integer.MAX_VALUE.
   */
  @FactorDescription(name="MaxEntities", role=FactorRoleType.CONTINUOUS, type=FactorValueType.INTEGER, valueLevels={"1", "0x7fffffff"}, defaultValue="0x7fffffff")
  public void setMaxEntities(int val)
  {
    // Negative counts are clamped to 0, which disables generation in start(). The warning is
    // logged only when an experiment is attached.
    if (val < 0)
    {
      if (getExperiment() != null)
      {
        getExperiment().getLogger().log(
            new SimLogRecord(Level.WARNING,
                             getResourceString(NEGATIVE_MAX_ENTITIES_VALUE_MSG,
                                               getName(),
                                               getId()), this));
      }
      _maxEntities = 0;
    }
    else if (val > Integer.MAX_VALUE)
    {
      if (getExperiment() != null)
      {
        getExperiment().getLogger().log(
            new SimLogRecord(Level.WARNING,
                             getResourceString(MAX_ENTITIES_VALUE_TOO_BIG_MSG,
                                               getName(),
                                               getId()), this));
      }
      _maxEntities = Integer.MAX_VALUE;
    }
    else
    {
      _maxEntities = val;
    }
  }

  /**
   * get maximum number of entities to be crated in simulation
   * @return value
   */
  public int getMaxEntities()
  {
    return _maxEntities;
  }

  /**
   * setMaxBatches
   * @param val int
   */
  @FactorDescription(name="MaxBatches", role=FactorRoleType.CONTINUOUS, type=FactorValueType.INTEGER, valueLevels={"1", "0x7fffffff"}, defaultValue="0x7fffffff")
  public void setMaxBatches(int val)
  {
    // Negative counts are clamped to 0, which disables generation in start().
    if (val < 0)
    {
      if (getExperiment() != null)
      {
        getExperiment().getLogger().log(
            new SimLogRecord(Level.WARNING,
                             getResourceString(NEGATIVE_MAX_BATCHES_VALUE_MSG,
                                               getName(),
                                               getId()), this));
      }
      _maxBatches = 0;
    }
    else if (val > Integer.MAX_VALUE)
    {
      if (getExperiment() != null)
      {
        getExperiment().getLogger().log(
            new SimLogRecord(Level.WARNING,
                             getResourceString(MAX_ENTITIES_VALUE_TOO_BIG_MSG,
                                               getName(),
                                               getId()), this));
      }
      _maxBatches = Integer.MAX_VALUE;
    }
    else
    {
      _maxBatches = val;
    }
  }

  /**
   * getMaxBatches
   * @return int
   */
  public int getMaxBatches()
  {
    return _maxBatches;
  }

  /**
   * set start time value
   * @param num start time of the entity generator
   */
  @FactorDescription(name="StartTime", role=FactorRoleType.CONTINUOUS, type=FactorValueType.DOUBLE, valueLevels={"0.0", "Infinity"}, defaultValue="0.0")
  public void setStartTime(double num)
  {
    // Negative start times are clamped to 0.
    if (num < 0)
    {
      if (getExperiment() != null)
      {
        getExperiment().getLogger().log(
            new SimLogRecord(Level.WARNING,
                             getResourceString(NEGATIVE_STARTTIME_VALUE_MSG,
                                               getName(),
                                               getId()), this));
      }
      _startTime = 0;
    }
    else if (num > Double.POSITIVE_INFINITY)
    {
      if (getExperiment() != null)
      {
        getExperiment().getLogger().log(
            new SimLogRecord(Level.WARNING,
                             getResourceString(STARTTIME_VALUE_TOO_BIG_MSG,
                                               getName(),
                                               getId()), this));
      }
      _startTime = Double.POSITIVE_INFINITY;
    }
    else
    {
      _startTime = num;
    }
  }

  /**
   * get the start time of the entity generator
   * @return start time
   */
  public double getStartTime()
  {
    return _startTime;
  }

  /**
   * set end time value
   * @param num end time of the entity generator
   */
  @FactorDescription(name="EndTime", role=FactorRoleType.CONTINUOUS, type=FactorValueType.DOUBLE, valueLevels={"0.0", "Infinity"}, defaultValue="Infinity")
  public void setEndTime(double num)
  {
    // Negative end times are clamped to 0, which leaves no time for arrivals.
    if (num < 0)
    {
      if (getExperiment() != null)
      {
        getExperiment().getLogger().log(
            new SimLogRecord(Level.WARNING,
                             getResourceString(NEGATIVE_ENDTIME_VALUE_MSG,
                                               getName(),
                                               getId()), this));
      }
      _endTime = 0;
    }
    else if (num > Double.POSITIVE_INFINITY)
    {
      if (getExperiment() != null)
      {
        getExperiment().getLogger().log(
            new SimLogRecord(Level.WARNING,
                             getResourceString(ENDTIME_VALUE_TOO_BIG_MSG,
                                               getName(),
                                               getId()), this));
      }
      _endTime = Double.POSITIVE_INFINITY;
    }
    else
    {
      _endTime = num;
    }
  }

  /**
   * get the end time of the entity generator
   * @return end time value
   */
  public double getEndTime()
  {
    return _endTime;
  }

  /**
   * setRankValue
   * @param rank double
   */
  @Override
@FactorDescription(name="RankValue", role=FactorRoleType.CONTINUOUS, type=FactorValueType.DOUBLE, valueLevels={"0.0", "Infinity"}, defaultValue="0.0")
  public void setRankValue(double rank)
  {
    if(getRankValue() == rank)
    {
      return;
    }

    _rank = rank;

    // Only events scheduled from now on use the new rank. Events already queued keep the context
    // they were given.
    _tieBreaker = new DefaultTieBreakingContext(_rank);
  }

  /**
   * getRankValue
   * @return double
   */
  @Override
public double getRankValue()
  {
    return _rank;
  }

  /**
   * method to set entities type by name
   * @param typeName new entity type name
   */
  public void setEntityType(String typeName)
  {
    if (typeName == null)
    {
      throw new IllegalArgumentException("null entity type");
    }
    if (typeName.equals(_entityTypeName))
    {
      return;
    }

    _entityTypeName = typeName;
    // Initial values are tied to the attributes of the old type, so they are dropped when the type
    // name changes. Setting the same name keeps them.
    _initialFieldlValues.clear();
  }

  /**
   * method to get entity type name
   * @return entity type name
   */
  public String getEntityType()
  {
    // An empty type name falls back to the first entity type of the nearest enclosing
    // EntityTypeHolder, walking up through Block containers. A name that is found is cached in
    // _entityTypeName.
    if (_entityTypeName.length() == 0)
    {
      BlockContainer parent = getContainer();
      if (parent == null)
      {
        // This fallback is returned without being cached.
        return "Default";
      }
      while (parent != null)
      {
        if (parent instanceof EntityTypeHolder)
        {
          EntityTypeHolder typeProvider = (EntityTypeHolder)parent;

          Collection<EntityType> list = typeProvider.getEntityTypes();
          if (list != null && !list.isEmpty())
          {
            _entityTypeName = list.iterator().next().getName();
            break;
          }
        }

        if (parent instanceof Block)
        {
          parent = ( (Block) parent).getContainer();
        }
        else
        {
          parent = null;
        }
      }
    }
    // If no holder offers a type, the empty name is returned and the search runs again on the next
    // call.
    return _entityTypeName;
  }

  /**
   * set initial attribute value for a specific field
   * @param attrName attribute name
   * @param attrValue attribute value
   */
  public void setFieldValue(String attrName, Object attrValue)
  {
    _initialFieldlValues.put(attrName, attrValue);
  }

  /**
   * get the attribute value of the specific field
   * @param attrName field name
   * @return field value
   */
  public Object getFieldValue(String attrName)
  {
    return _initialFieldlValues.get(attrName);
  }

  /**
   * set InitialFieldlValues
   * @param valueMap Map
   */
  public void setFieldValues(Map<String,Object> valueMap)
  {
    // The given values are merged into the existing ones; entries not in valueMap stay.
    _initialFieldlValues.putAll(valueMap);
  }

  /**
   * get InitialFieldlValues
   * @return Map
   */
  public Map<String, Object> getFieldValues()
  {
    // This returns the live map, so changes made by callers affect the entities created
    // afterwards.
    return _initialFieldlValues;
  }

  /**
   * implement Warmable interface This method is used to do information log
   * logic
   */
  public void warmUp()
  {
    super.warmUp();
    // Without an experiment there is no logger, so the checks are skipped.
    if (getExperiment() == null)
    {
      return;
    }

    // Without an InterArrivalTime connection, a warning is raised when a later arrival would need
    // one. That is the case for first-at-interarrival with at least one batch and entity, or for
    // automatic scheduling with more than one batch and entity.
    if (_interval.getConnectionCount() == 0)
    {
      if ((CREATE_FIRST_AT_FIRST_INTERARRIVAL.equals(getCreateFirstAt())) &&
          (getMaxBatches() >= 1) && (getMaxEntities() >= 1)
          || isToScheduleNext() && getMaxBatches() > 1 && getMaxEntities() > 1)
      {
        getExperiment().getLogger().log(
            new SimLogRecord(Level.SEVERE,
                             getResourceString(
            NO_INTERARRIVAL_TIME_CONNECTIONS_MSG, getName(), getId()), this));
      }
    }

    // An entity type that the experiment does not know is reported at warm up, before any arrival
    // tries to create it.
    if (getExperiment().findEntityType(getEntityType()) == null)
    {
      getExperiment().getLogger().log(
          new SimLogRecord(Level.SEVERE,
                           getResourceString(INVALID_ENTITY_TYPE_MSG,
                                             getName(),
                                             getId(),
                                             getEntityType()), this));
    }
  }

  /**
   * set whether entities should be created at start time or after first
   * interarrivaltime
   * @param toCreateAtStart true: create at start false: create at start + first
   * interarrival time
   */
  @Deprecated
  public @NonPersistent void setCreateAtStart(boolean toCreateAtStart)
  {
    // _toCreateAtStart is written only here. setCreateFirstAt changes _createFirstAt alone.
    _toCreateAtStart = toCreateAtStart;
    if (toCreateAtStart)
    {
      _createFirstAt = CREATE_FIRST_AT_START;
    }
    else
    {
      _createFirstAt = CREATE_FIRST_AT_FIRST_INTERARRIVAL;
    }
  }

  /**
   * gets whether entities should be created at start time or after first
   * interarrivaltime
   *
   * @return _toCreateAtStart
   */
  @Deprecated
  public @NonPersistent boolean getCreateAtStart()
  {
    return _toCreateAtStart;
  }

  /**
   * Implement Startable interface.
   * Start time scheduling for entity creation.
   */
  public void start()
  {
    // Both counters are reset on every start, so a rerun generates its full quota again.
    _entityCount = 0;
    _batchCount = 0;

    // MaxEntities or MaxBatches of 0 means no first event is scheduled, so the generator produces
    // nothing.
    if ((getMaxEntities() < 1) || (getMaxBatches() < 1))
    {
      return;
    }

    SimEvent arrangeFirstArrival = null;

    // FirstAtStart pulls the batch size when start() runs and creates the first batch at the start
    // time. FirstAtInterarrival first arranges an arrival, so entities first appear at start time
    // plus one interarrival time. Any other option, FirstAtSignaled included, schedules nothing,
    // and arrivals then come only from the Signal port.
    if (CREATE_FIRST_AT_START.equals(getCreateFirstAt()))
    {
      int batchSize = getBatchSize();
      arrangeFirstArrival = new Arrival(batchSize);
    }
    else if (CREATE_FIRST_AT_FIRST_INTERARRIVAL.equals(getCreateFirstAt()))
    {
      arrangeFirstArrival = new SimEvent(){
        public void actions()
        {
          arrangeNextArrival();
        }
      };
    }

    if (arrangeFirstArrival != null)
    {
      // The tag lets dispose() remove every pending event of this block with removeAllWithTag.
      arrangeFirstArrival.setTag(this);
      arrangeFirstArrival.setTieBreakingContext(_tieBreaker);
      // If the start time has already passed the delay is 0. For example, at current time 5 with
      // start 3 the delay is 0; at current time 0 with start 3 it is 3.
      double startAt = Math.max(getExperiment().getCurrentTime(), _startTime);
      double delay = startAt - getExperiment().getCurrentTime();
      getExperiment().getScheduler().schedule(arrangeFirstArrival, delay);
    }
  }

  /**
   * generate entity arrival delay time and start the event
   */
  protected void arrangeNextArrival()
  {
    String errorMsgAlias = null;
    try
    {
      double delay = Double.NaN;
      // With no interval source and automatic scheduling off, an arrival asked for by a signal
      // happens at the current time.
      if (_interval.getSourcesCount() == 0 && !isToScheduleNext())
      {
        delay = 0;
      }
      else
      {
        delay = BlockUtilities.pullTimeValue(this, _interval, null,
            getExperiment().getLogger(), Level.SEVERE, Level.WARNING, getExperiment()
            .getCurrentTime());
        // A NaN interarrival time schedules no arrival. Later arrivals then come only from the
        // Signal port.
        if (Double.isNaN(delay))
        {
          return;
        }
      }

      double _arrivalTime = getExperiment().getCurrentTime() + delay;
      // Arrivals stop at the earlier of the experiment end and this generator's end time.
      double endAt = Math.min(getExperiment().getEndTime(), _endTime);

      // The bound is strict. For example, at time 10 with delay 5 and endAt 15, no arrival is
      // scheduled because 15 < 15 is false.
      if ( (_arrivalTime < endAt) && _entityCount < getMaxEntities() &&
          _batchCount < getMaxBatches())
      {
        // a negative batch size stops further arrivals
        int batchSize = getBatchSize();
        if (batchSize < 0)
        {
          return;
        }

        //check if entity count overflow
        if (_entityCount >= SYSTEM_MAX_ENTITIES)
        {
          errorMsgAlias = SYSTEM_MAX_ENTITIES_REACHED_MSG;
        }
        else if (_batchCount < SYSTEM_MAX_BATCHES)
        {
          Arrival nextArrival = new Arrival(batchSize);
          nextArrival.setTag(this);
          nextArrival.setTieBreakingContext(_tieBreaker);
          getExperiment().getScheduler().schedule(nextArrival, delay);
        }
        else
        {
          errorMsgAlias = SYSTEM_MAX_BATCHES_REACHED_MSG;
        }
      }
    }
    finally
    {
      // The error is logged in finally, so it is reported on every exit path once an alias has
      // been set.
      if (errorMsgAlias != null)
      {
        getExperiment().getLogger().log(
            new SimLogRecord(Level.SEVERE,
                             getResourceString(errorMsgAlias,
                                               getName(),
                                               getId()), this));
      }
    }
  }

  /**
   * Arrival simulation event that creates a batch of entities
   */
  private class Arrival
      extends SimEvent
  {
    /**
     * default batch size is 1
     */
    int _batchSize = 1;

    /**
     * constructor to set batch size
     * @param batchSize batch size for arrival event
     */
    Arrival(int batchSize)
    {
      _batchSize = batchSize;
    }

    /**
     * do actions if simulation event is invoked
     */
    public void actions()
    {
      // The next arrival is arranged before this batch's entities are created, so its interarrival
      // time and batch size are pulled now, while the counts still hold their values from before
      // this batch.
      if (EntityGenerator.this.isToScheduleNext())
      {
        // The +1 accounts for the batch now firing. For example, with MaxBatches 3 and _batchCount
        // 1, this is the second batch and 2 < 3 arranges a third; at _batchCount 2, 3 < 3 stops
        // it. The entity test uses the count from before this batch, so a later batch can still be
        // arranged and then be cut short by the loop below.
        if (_entityCount + 1 < getMaxEntities() &&
            _batchCount + 1 < getMaxBatches())
        {
          arrangeNextArrival();
        }
      }

      double time = getExperiment().getCurrentTime();
      EntityType type = getExperiment().findEntityType(getEntityType());
      int birthTimeIdx = type.getAttributeIndex("BirthTime");
      // A batch can stop part way through once MaxEntities is reached or the scheduler is aborted
      // or finished, so fewer than _batchSize entities may be created.
      for (int i = 0; (i < _batchSize) && _entityCount < getMaxEntities() &&
          !getScheduler().isAborted() && !getScheduler().isFinished(); i++)
      {
        // While animation is off and the paused flag is TRUE, creation blocks on the experiment's
        // monitor until it is notified. An interrupt is ignored and creation goes on.
        if ( !SimContext.isAnimationOn() && SimContext.get(SimContext.ANIMATION_PAUSED) == Boolean.TRUE)
        {
          synchronized (getExperiment())
          {
            try
            {
              getExperiment().wait();
            }
            catch (InterruptedException ignored) { }
          }
        }

        Entity e = getExperiment().createEntity(type);
        e.setOwner(EntityGenerator.this);
        e.setValue(birthTimeIdx, time);
        if (!_initialFieldlValues.isEmpty())
        {
          int attrCount = e.getAttributeCount();
          for (int attrIdx = 0; attrIdx < attrCount; attrIdx++)
          {
            String attrName = e.getAttributeName(attrIdx);
            // Only initial values whose key names an attribute of this entity type and whose value
            // is not null are applied. Other keys are silently ignored.
            if (!_initialFieldlValues.containsKey(attrName))
            {
              continue;
            }

            Object attrValue = _initialFieldlValues.get(attrName);
            if (attrValue == null)
            {
              continue;
            }

            try
            {
              e.setValue(attrIdx, attrValue);
            }
            catch (IllegalArgumentException ex)
            {
              // A rejected value is logged and the entity is still created and sent out with that
              // attribute left unset.
              getExperiment().getLogger().log(
                  new SimLogRecord(Level.SEVERE,
                                   getResourceString(
                  INVALID_ATTRIBUTE_VALUE_MSG, EntityGenerator.this.getName()) + ": " + attrValue,
                  EntityGenerator.this));
            }
          }
        }

        if (getExperiment().getTracer().isEnabled())
        {
          getExperiment().getTracer().trace(EntityGenerator.this,
              getResourceString(CREATED_ENTITY_MSG, new Integer(e.getId())), e);
        }

        // The count rises before the push, so entities that no port accepts and that get disposed
        // still count toward MaxEntities.
        _entityCount++;

        OutPort outPort = BlockUtilities.pushEntityOut(e,
            new OutPort[]
            {
            _outEntity, _outBalk}, time);

        // A null port means neither OutEntity nor OutBalk took the entity, so it is disposed here.
        // The id is read first so the trace can still report it.
        if (outPort == null)
        {
          int eid = e.getId();
          getExperiment().disposeEntity(e);

          if (getExperiment().getTracer().isEnabled())
          {
            getExperiment().getTracer().trace(EntityGenerator.this,
                getResourceString(
                DESTROYED_ENTITY_MSG, Integer.valueOf(eid)), e);
          }
        }
      } // for

      // A zero-sized batch creates nothing and does not count toward MaxBatches.
      if (_batchSize > 0)
      {
        _batchCount++;
      }
    }
  } // inner class Arrival

  /**
   * get actual batch size
   * @return batch size, if any negative, zero is returned
   */
  protected int getBatchSize()
  {
    int batchSize = 1;
    // An unconnected port, a null pull or a non-numeric value all give a batch size of 1.
    if (_batchSize.getConnectionCount() > 0)
    {
      Object tmp = _batchSize.pull();
      if (tmp != null && tmp instanceof Number)
      {
        // Fractions are truncated toward zero. For example, 2.9 gives 2 and -0.5 gives 0 without a
        // warning.
        batchSize = (int) ( (Number) tmp).doubleValue();
        if (batchSize < 0)
        {
          getExperiment().getLogger().log(
              new SimLogRecord(Level.WARNING,
                               getResourceString(NEGATIVE_BATCH_SIZE_MSG,
                                                 getName(),
                                                 getId()), this));
          batchSize = 0;
        }
      }
    }
    return batchSize;
  }

  /**
   * process data from port InterArrivalTime, VOID INPUT
   * @param msg data from port
   */
  public void onInterArrivalTime(Object msg)
  {}

  /**
   * process data from port BatchSize
   * @param msg data from port
   */
  @PortMessageHandler(portNames = "BatchSize")
  public void onInBatchSize(Object msg)
  {}

  /**
   * process data from port Signal
   * @param msg data from port
   */
  @PortMessageHandler(portNames = "Signal")
  public void onInSignal(Object msg)
  {
    Message m = null;
    try
    {
      // Anything that is not a Message is handled as a plain data signal read from the port's
      // value.
      m = (Message)msg;
    }
    catch (ClassCastException ex)
    {
      m = null;
    }
    if (m == null)
    {
      Object value = _signal.getValue();
      boolean toDiscardScheduled = false;
      if (value != null)
      {
        // Any non-null value other than FALSE triggers an arrival, including TRUE or an entity.
        if (!Boolean.FALSE.equals(value))
        {
          arrangeNextArrival();
        }
        // An entity that arrives as a signal is disposed after it has triggered the arrival.
        if (value instanceof Entity)
        {
          getExperiment().disposeEntity( (Entity)value);
        }
      }
      if (toDiscardScheduled)
      { // many events would be cancelled...
        getExperiment().getScheduler().removeAllWithTag(this);
      }
    }
    else if ("want_to_push".equals(m.getType()))
    {
      // A push offer on the Signal port is answered with need_to_pull.
      m.setReturnType("need_to_pull");
    }
  }

  /**
   * process data from port OutEntity
   * @param msg data from port
   */
  public void onOutEntity(Object msg)
  {
    // Clears the value held on OutEntity.
    _outEntity.setValue(null);
  }
}
