package com.ralnoro.analytics.simulation.block.des.queue.policy;

import com.ralnoro.analytics.simulation.entity.Entity;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * LIFO (Last In First Out) queueing policy implementation.
 */
public class QueueingPolicyLIFO
  implements QueueingPolicy
{
  /** Internal collection containing entities being held */
  private ArrayList<Entity> _entitiesList = new ArrayList<Entity>();

  /** Reference to the context passed during construction */
  private QueueingPolicyContext _queueingPolicyContext;

  /**  
   * Create a queueing policy using the passed context.
   * 
   * @param context Context within which the queue policy is being constructed (holds GeneratorModelBlock etc...)
   * @param existingPolicy queueing policy for transitioning entities from
   * @throws IllegalArgumentException context==null
   */
  public QueueingPolicyLIFO(QueueingPolicyContext context,
    QueueingPolicy existingPolicy)
  {
    // The context is required because setParameters uses it to build its error message.
    if (context == null) throw new IllegalArgumentException("context==null");
    _queueingPolicyContext = context;

    // move any entities held by the existing policy into this one
    Entity nextEntity = null;
    // Re-adding entities in the old policy's release order reverses that order. For example, a
    // FIFO holding A, B, C releases A, B, C; after they are added here, this queue releases C
    // first, then B, then A.
    if (existingPolicy != null)
      for (nextEntity = existingPolicy.removeEntity(); nextEntity!=null;
           nextEntity = existingPolicy.removeEntity())
      {
        this.addEntity(nextEntity);
      }

    return;
  }

  /**
   * Add an entity to the queuing policy logic.
   * 
   * @param e entity to be added to queue
   * @return boolean successful or unsuccessful add
   */
  public boolean addEntity(Entity e)
  {
    _entitiesList.add(e);
    return true;
  }

  /**
   * Return entities that are next to be released from the queue.
   * 
   * @return entity
   */
  public Entity removeEntity()
  {
      Entity returnEntity = null;
      // ensure not empty
      if (!_entitiesList.isEmpty()) {
          // LIFO: return from end of list 
          returnEntity = _entitiesList.remove(_entitiesList.size() - 1);
      } // end if: not empty

      return returnEntity;
  }

  /**
   * Attempts to remove the given entity from the internal holding.
   * If the supplied entity is in the internal hold, it is removed
   * and returned.  If not, a null value is returned.
   * 
   * @param entity entity to be removed
   * @return returns the removed Entity or null
   */
  public Entity removeEntity(Entity entity)
  {
    // The argument is typed Entity, so this calls ArrayList.remove(Object) and not the remove(int)
    // overload that removes by index. Only the first equal occurrence is removed.
    return ((entity != null)
        && (_entitiesList.remove(entity)))? entity : null;
  }

  /**
   * Remove all of the entities from the holding.
   * 
   * @param returnEntities if true, the entities are copied into
   * a list that is returned; if false, then no list is returned.
   * @return list of removed entities if returnEntities is true;
   * null if returnEntities is false
   */
  public List<Entity> removeAllEntities(boolean returnEntities)
  {
    ArrayList<Entity> returnList = null;
    // ensure copy operation
    if (returnEntities) returnList = new ArrayList<Entity>();

    // Walks from the last index down, so each removal is at the tail and earlier indices stay
    // valid. The returned list is in release order; for example, A, B, C added in that order
    // yields [C, B, A].
    int lastIndex = _entitiesList.size() - 1;
    for (int i = lastIndex; i >= 0; i--) {
        // remove from end of LIFO list
        Entity entity = _entitiesList.remove(i);

        // keep copy, if necessary
        if (returnEntities) returnList.add(entity);
    } // end for: LIFO list

    // The result is null, not an empty list, when returnEntities is false.
    return returnList;
  }

  /**
   * Return the Entity, without removing it from the holding,
   * that is next to be removed for normal processing.
   * 
   * @return Entity waiting to be extracted from the holding;
   * null if no Entity is currently being held
   */
  public Entity peek()
  {
      Entity returnEntity = null;
       // ensure not empty
        if (!_entitiesList.isEmpty()) {
            // peek at last entity in LIFO list
            returnEntity = _entitiesList.get(_entitiesList.size() - 1);
        } // end if: not empty

       return returnEntity;
  }

  /**
   * Return the length of the queue, i.e. the number
   * of items in the holding.
   * 
   * @return length of the queue
   */
  public int queueLength()
  {
    return _entitiesList.size();
  }
  
  /**
   * Read-only view of the entities in the holding, iterated
   * in release order (last added first).
   */
  protected class Holdings extends AbstractCollection<Entity>
  {
    public int size()
    {
      return QueueingPolicyLIFO.this.queueLength();
    }

    public Iterator<Entity> iterator()
    {
      return new Iterator<Entity>()
      {
        // The cursor starts past the last element and walks backwards, so iteration order matches
        // removeEntity's release order. It is live on the list, not a snapshot.
        private ListIterator<Entity> _originalListIterator =
            _entitiesList.listIterator(_entitiesList.size());

        public boolean hasNext()
        {
          return _originalListIterator.hasPrevious();
        }

        public Entity next()
        {
          return _originalListIterator.previous();
        }

        public void remove()
        {
          throw new UnsupportedOperationException();
        }
      };
    }
  }

  /**
   * Returns a collection containing the entities currently
   * held in this policy.  This collection is constructed dynamically
   * and mirrors the entities in the holding.  As such, any
   * attempt to directly modify the returned collection will
   * result in an UnsupportedOperationException.  Therefore,
   * entities in this collection are only meant to be read
   * and/or searched.
   * 
   * @return collection view of the held entities
   */
  public Collection<Entity> getHoldings()
  {
    return new Holdings();
  }

  /**
   * Returns whether the specifying entity is in the holding.
   * 
   * @param entity entity to be searched for in the holding
   * @return true if entity is in holding; false if not
   */
  public boolean contains(Entity entity)
  {
    return _entitiesList.contains(entity);
  }

  /**
   * Set parameters on the policy instance.  Throws an IllegalArgumentException
   * for invalid parameters (including any name-value pairs).
   * 
   * @param parametersMap map including the name-value pairs; if a parameter
   * has a null value, it must still be included as a name-value pair in the
   * map.  example: ("gender", null) or ("admissions", "48").
   * @throws IllegalArgumentException if an invalid parameter
   * is encountered.  Null value for parameters is not a problem
   */
  public void setParameters(Map<String, Object> parametersMap)
  {
    //No parameters needed for LIFO.  If any are found, this
    //represents an error since we cannot handle them.
    StringBuffer illegalArgumentsBuffer = new StringBuffer();
    // A null or empty map is accepted. Any entry, even one with a null value, is treated as an
    // error.
    if (parametersMap != null) for (Iterator<Map.Entry<String, Object>> iter = parametersMap.entrySet().iterator(); iter.hasNext();)
    {
      Map.Entry<String, Object> entry = iter.next();
      illegalArgumentsBuffer.append(entry.getKey()).append("==")
          .append(entry.getValue()).append(" ");
    }
    // Trim drops the trailing space; for example, {"a" -> 1} gives "a==1".
    String illegalArguments = illegalArgumentsBuffer.toString().trim();
    if (illegalArguments.length()!=0)
      throw new IllegalArgumentException(_queueingPolicyContext.
          getResourceString
            ("invalid.parameters.for.queueing.policy.log.txt",
             getClass().getName(), illegalArguments));
  }

  /**
   * Return any "parameters" from the policy instance in a map object.
   * 
   * @return a Map of the current parameters
   */
  public Map<String, Object> getParameters()
  {
    // A new empty map on every call, since LIFO has no parameters.
    return new HashMap<String, Object>();
  }

  /**
   * LIFO keeps no state tied to design points or replications.
   */
  public void designPointAdvanced()
  {
    return;
  }
  
  public void replicationAdvanced()
  {
    return;
  }
}
