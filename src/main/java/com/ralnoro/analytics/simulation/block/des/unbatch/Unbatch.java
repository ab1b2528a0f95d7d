package com.ralnoro.analytics.simulation.block.des.unbatch;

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

import java.util.ArrayList;

/**
 * Takes a carrier entity in, detaches the carried children that match the filter rule and pushes
 * them out, then pushes the carrier out. Only one carrier is held at a time, and _carrierEntity is
 * non-null only while a carrier is being processed.
 */
@Experimental
public class Unbatch extends Block {
  /** The name of this block. */
  public static final String BLOCK_NAME = "Unbatch";
  /** The name of the input port for carrier entities. */
  public static final String IN_CARRIER = "InCarrier";
  /** The name of the output port for carrier entities.  */
  public static final String OUT_CARRIER = "OutCarrier";
  /** The name of the output port for carried entities to go into the model. */
  public static final String OUT_ENTITY = "OutEntity";
  /** The name of the output port for carrier entities that have balked. */
  public static final String OUT_CARRIER_BALK = "OutCarrierBalk";
  /** The name of the output port for carried entities that have balked out of the model. */
  public static final String OUT_ENTITY_BALK = "OutEntityBalk";
  /** The trace message to use when a carrier entity has been added to this block. */
  public static final String ADDED_CARRIER_ENTITY_MSG = "added.carrier.entity.trace.txt";
  /** The trace message to use when a carrier entity has been removed from this block to be delivered to the model. */
  public static final String REMOVED_CARRIER_ENTITY_MSG = "removed.carrier.entity.trace.txt";
  /** The trace message to use when a carrier entity has been sent out in the balk port. */
  public static final String BALKED_CARRIER_ENTITY_MSG = "balked.carrier.entity.trace.txt";
  /** The trace message to use when a carrier entity has been destroyed by this block. */
  public static final String DESTROYED_CARRIER_ENTITY_MSG = "destroyed.carrier.entity.trace.txt";
  /** The trace message to use when a carried entity has been removed from this block to be delivered to the model. */
  public static final String REMOVED_CARRIED_ENTITY_MSG = "removed.carried.entity.trace.txt";
  /** The trace message to use when a carried entity has been sent out in the balk port. */
  public static final String BALKED_CARRIED_ENTITY_MSG = "balked.carried.entity.trace.txt";
  /** The trace message to use when a carried entity has been destroyed because it could not be pushed out. */
  public static final String DESTROYED_CARRIED_ENTITY_MSG = "destroyed.carried.entity.trace.txt";

  /** The carrier that has arrived from the carrier feeding this block. */
  private Entity _carrierEntity;

  /** The rule used to identify carried entities to be unbatched. */
  private SearchClause _rule;
  /** The inspector used to inspect carried entities. */
  private EntityInspector _inspector = new DefaultEntityInspector();
  /** The begin index in the children of the carrier entity. */
  private int _beginIndex = 0;
  /** The number of carried entities to unbatch. */
  private int _count = Integer.MAX_VALUE;

  /** The in port for carrier entities. */
  private InPort _inCarrier;
  /** The out port for carried entities. */
  private OutPort _outEntity;
  /** The out port used to push unbatched carrier entities. */
  private OutPort _outCarrier;
  /** The out port used to push carrier entities that have balked. */
  private OutPort _outCarrierBalk;
  /** The out port used to push carried entities that have balked. */
  private OutPort _outEntityBalk;

  /** Indicates if the unbatch block is working with resource or regular entities. */
  private boolean _isForResource;

  /**
   * Create an Unbatch block with the default name.
   */
  public Unbatch() {
    this(BLOCK_NAME);
  }

  /**
   * Create an Unbatch block with a custom name.
   * @param name the block name.
   */
  public Unbatch(String name) {
    super(name);
    initializeBlock();
  }

  /**
   * The fields keep references to the ports so the handlers can compare the port a push went to
   * against them.
   */
  protected void initializeBlock() {
    addInPort(_inCarrier = new DefaultInPort(IN_CARRIER, Port.ENTITY));
    addOutPort(_outCarrier = new DefaultOutPort(OUT_CARRIER, Port.ENTITY));
    addOutPort(_outEntity = new DefaultOutPort(OUT_ENTITY, Port.ENTITY));
    addOutPort(_outCarrierBalk = new DefaultOutPort(OUT_CARRIER_BALK, Port.ENTITY));
    addOutPort(_outEntityBalk = new DefaultOutPort(OUT_ENTITY_BALK, Port.ENTITY));
  }

  /**
   * Set the rule used to identify the carried entities to be unbatched.
   * @param rule the rule.
   */
  public void setFilterRule(SearchClause rule) {
    _rule = rule;

    DefaultEntityInspector inspector;
    // A ResourceSearchClause gets the resource inspector. Any other rule, including null, gets the
    // regular one.
    _isForResource = (rule instanceof ResourceSearchClause);
    if(_isForResource) {
      inspector = new DefaultResourceEntityInspector();
    } else {
      inspector = new DefaultEntityInspector();
    }
    inspector.setRule(rule);
    _inspector = inspector;
  }

  /**
   * Get the rule used to identify the carried entities to be unbatched.
   * @return the rule.
   */
  public SearchClause getFilterRule() {
    return _rule;
  }

  /**
   * Set the first index in the children of the carrier entity from which to unbatch the carried entities.
   * To unbatch the children from last to first, set this value to {@link Integer#MAX_VALUE}.
   * @param begin the begin index.
   */
  public void setBeginIndex(int begin) {
    _beginIndex = begin;
  }

  /**
   * Get the first index in the children of the carrier entity from which to unbatch the carried entities.
   * @return the begin index.
   */
  public int getBeginIndex() {
    return _beginIndex;
  }

  /**
   * Set the number of carried entities to unbatch.
   * @param count the number.
   */
  public void setCount(int count) {
    _count = count;
  }

  /**
   * Get the number of carried entities to unbatch.
   * @return the number.
   */
  public int getCount() {
    return _count;
  }

  /**
   * Unbatch carried entities.  The <code>beginIdx > endIdx</code> is not required.  When <code>beginIdx > endIdx</code>
   * is true, the carried entities are unbatched in the reverse order.
   * @param childEntities the carried entities.
   * @param beginIdx the begin index of the carried entity.
   * @param endIdx the end index of the carried entity.
   * @param count the number of carried entities to unbatch.
   * @return the number of carried entities unbatched.
   */
  protected int unbatch(ArrayList<Entity> childEntities, int beginIdx, int endIdx, int count) {
    // A negative count unbatches nothing. A zero count also unbatches nothing, because neither
    // loop runs.
    if(count < 0) {
      return 0;
    }

    int result = 0;
    boolean isUnbatched = false;
    Entity child;
    int nextIdx;
    int prevIdx;

    OutPort[] outPorts = new OutPort[] { _outEntity, _outEntityBalk };
    double time = getExperiment().getCurrentTime();

    // In the forward pass, a removal shifts later children left, so the index stays put and the
    // end index shrinks instead. For example, with children [a,b,c] over range 0..2 where b
    // matches: after index 1 is removed, c sits at 1 and endIdx becomes 1.
    if(beginIdx <= endIdx) {
      nextIdx = beginIdx;
      while(result < count && nextIdx <= endIdx) {
        isUnbatched = false;
        child = childEntities.get(nextIdx);

        isUnbatched = unbatchEntity(child, outPorts, time);

        if(isUnbatched) {
          childEntities.remove(nextIdx);
          result++;
          endIdx--;
        } else {
          nextIdx++;
        }
      }
    } else {
      // In the reverse pass, removing at prevIdx leaves lower indices unchanged, so the index
      // moves down whether or not the child was taken.
      prevIdx = beginIdx;
      while(result < count && prevIdx >= endIdx) {
        isUnbatched = false;
        child = childEntities.get(prevIdx);

        isUnbatched = unbatchEntity(child, outPorts, time);

        if(isUnbatched) {
          childEntities.remove(prevIdx);
          result++;
        }

        prevIdx--;
      }
    }

    return result;
  }

  /**
   * Inspect a carried entity and, if it matches the filter rule, detach it and push it out.
   * @param e the carried entity.
   * @param outPorts the out ports to try.
   * @param time the current time.
   * @return true if the entity was unbatched.
   */
  protected boolean unbatchEntity(Entity e, OutPort[] outPorts, double time) {
    boolean isUnbatched = false;
    // Any score above this tiny positive threshold counts as a match. A zero or negative score
    // never does.
    if(_inspector.inspect(e) > 2.5e-323) {
      // The ids are captured before the parent link is cleared so the trace can still name the
      // former carrier.
      Integer eid = Integer.valueOf(e.getId());
      Integer cid = null;
      Entity carrierEntity = e.getParent();
      if(carrierEntity != null) {
        cid = Integer.valueOf(carrierEntity.getId());
      }
      // The child is detached before the push, so whichever port takes it receives an entity with
      // no parent.
      e.setParent(null);

      OutPort outPortUsed = BlockUtilities.pushEntityOut(e, outPorts, time);
      if(outPortUsed == _outEntity) {
        if(getExperiment().getTracer().isEnabled()) {
          getExperiment().getTracer().trace(this, getResourceString(REMOVED_CARRIED_ENTITY_MSG, eid, cid), e);
        }
      } else if(outPortUsed == _outEntityBalk) {
        if(getExperiment().getTracer().isEnabled()) {
          getExperiment().getTracer().trace(this, getResourceString(BALKED_CARRIED_ENTITY_MSG, eid, cid), e);
        }
      } else if(outPortUsed == null) {
        if(getExperiment().getTracer().isEnabled()) {
          getExperiment().getTracer().trace(this, getResourceString(DESTROYED_CARRIED_ENTITY_MSG, eid, cid), e);
        }
        getExperiment().disposeEntity(e);
      }

      // This returns true for every matching child, including one disposed above, so the caller
      // removes it from the children list either way.
      isUnbatched = true;
    }

    return isUnbatched;
  }

  //--------------------------
  //---------- Port Message Handlers
  //--------------------------
  /**
   * Carrier entity in port.
   * @param m the message.
   */
  @PortMessageHandler(portNames = IN_CARRIER)
  public void onInCarrier(Message m) {
    Entity e = BlockUtilities.findPushedEntity(m, _inCarrier);

    if(e != null) {
      // A carrier that arrives while another is still being processed is disposed, not queued.
      if(_carrierEntity == null) {
        double time = getExperiment().getCurrentTime();

        try {
          _carrierEntity = e;

          int cid = _carrierEntity.getId();
          if(getExperiment().getTracer().isEnabled()) {
            getExperiment().getTracer().trace(this, getResourceString(ADDED_CARRIER_ENTITY_MSG, Integer.valueOf(cid)), _carrierEntity);
          }

          //1. Unbatch the carried entities.
          if(_carrierEntity.getAllowsChildren() && _carrierEntity.getChildren().size() > 0) {
            ArrayList<Entity> childEntities = _carrierEntity.getChildren();
            int count = 0;
            // A begin index of MAX_VALUE means last-to-first. Any other value scans from that
            // index to the end and then wraps to the start.
            if(getBeginIndex() != Integer.MAX_VALUE) {
              // The index is clamped so that a begin index past the end skips the first pass and
              // the wrap covers all children.
              int beginIndex = Math.min(getBeginIndex(), childEntities.size());
              if(beginIndex < childEntities.size()) {
                // getCount() - count is the remaining quota. count never exceeds that quota, so
                // the MAX_VALUE default does not overflow.
                count += unbatch(childEntities, beginIndex, childEntities.size() - 1, getCount() - count);
              }
              // The first pass removes only at or after beginIndex, so indices 0..beginIndex-1
              // still name the same children. For example, with 5 children, begin 3, count 3 and
              // all matching: indices 3 and 4 are taken, then index 0 with the remaining count of
              // 1.
              if(beginIndex > 0) {
                count += unbatch(childEntities, 0, beginIndex - 1, getCount() - count);
              }
            } else {
              count += unbatch(childEntities, childEntities.size() - 1, 0, getCount() - count);
            }
          }

          //2. Push the carrier entity out.
          OutPort outPort = BlockUtilities.pushEntityOut(_carrierEntity, new OutPort[] { _outCarrier, _outCarrierBalk }, time, m);
          if(outPort == _outCarrier) {
            if(getExperiment().getTracer().isEnabled()) {
              getExperiment().getTracer().trace(this, getResourceString(REMOVED_CARRIER_ENTITY_MSG, Integer.valueOf(cid)), _carrierEntity);
            }
          } else if(outPort == _outCarrierBalk) {
            if(getExperiment().getTracer().isEnabled()) {
              getExperiment().getTracer().trace(this, getResourceString(BALKED_CARRIER_ENTITY_MSG, Integer.valueOf(cid)), _carrierEntity);
            }
          } else if(outPort == null) {
            if(getExperiment().getTracer().isEnabled()) {
              getExperiment().getTracer().trace(this, getResourceString(DESTROYED_CARRIER_ENTITY_MSG, Integer.valueOf(cid)), _carrierEntity);
            }
            getExperiment().disposeEntity(_carrierEntity);
          }
        } finally {
          // This is cleared in finally so an exception while pushing does not leave the block
          // disposing every later carrier.
          _carrierEntity = null;
        }
      } else {
        if(getExperiment().getTracer().isEnabled()) {
          getExperiment().getTracer().trace(this, getResourceString(DESTROYED_CARRIER_ENTITY_MSG, Integer.valueOf(e.getId())), e);
        }
        getExperiment().disposeEntity(e);
      }
    } else if(m != null && "want_to_push".equals(m.getType())) {
      if(_carrierEntity != null) {
        m.setReturnType("reject");
      } else {
        m.setReturnType("need_to_pull");
      }
    }
  }

  /**
   * Carrier entity out port.
   * @param msg the message.
   */
  @PortMessageHandler(portNames = OUT_CARRIER)
  public void onOutCarrier(Message msg) {
    // A pull or null message finds the port value cleared, and every message is answered with
    // reject.
    if(msg == null || "pull".equals(msg.getType())) {
      _outCarrier.setValue(null);
    }

    if(msg != null) {
      msg.setReturnType("reject");
    }
  }

  /**
   * Carried entity out port.
   * @param msg the message.
   */
  @PortMessageHandler(portNames = OUT_ENTITY)
  public void onOutEntity(Message msg) {
    // The carried-entity port behaves the same way: a pull clears the value and every message is
    // rejected.
    if(msg == null || "pull".equals(msg.getType())) {
      _outEntity.setValue(null);
    }

    if(msg != null) {
      msg.setReturnType("reject");
    }
  }
}
