package com.ralnoro.analytics.simulation.block.des.queue.policy;

import com.ralnoro.analytics.simulation.entity.Entity;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * QueueingPolicyFIFO - performs first in first out simulator queueing 
 */
public class QueueingPolicyFIFO implements QueueingPolicy
{
	/** _entitiesList contains entities on the queue in FIFO order */
	private LinkedList<Entity> _entitiesList = new LinkedList<Entity>();
	
	/**
	 * Always non-null after construction; used to localize the setParameters error.
	 */
	private QueueingPolicyContext _queueingPolicyContext;
	
	/**
	 * Constructor - creates a new queueing policy
	 * @param queuingPolicyContext supporting methods for a queueing policy
	 * @param oldQueueingPolicy old queueingPolicy, if any, to transfer all entities from
	 */
	public QueueingPolicyFIFO(QueueingPolicyContext queuingPolicyContext, QueueingPolicy oldQueueingPolicy)
	{
		if(queuingPolicyContext==null)
			throw new IllegalArgumentException("context==null");
		_queueingPolicyContext = queuingPolicyContext;
		if(oldQueueingPolicy!=null)
		{
			// Drains the old policy in its own removal order and appends each entity here. The new
			// FIFO therefore removes them in the same order, and the old policy is left empty. The
			// loop ends at the first null.
			Entity nextEntity = oldQueueingPolicy.removeEntity();
			while(nextEntity!=null)
			{
				this.addEntity(nextEntity);
				nextEntity = oldQueueingPolicy.removeEntity();
			}
		}
	}

	
	/**
	 * addEntity puts an entity on the queue as prescribed by the queueing policy
	 * 
	 * @param e entity to be put on the queue
	 */
	public boolean addEntity(Entity e)
	{
		// The list is unbounded, so this always succeeds and returns true.
		_entitiesList.add(e);
		return true;
	} // addEntity

	/**
	 * removeEntity takes an entity off the queue as prescribed by the queueing policy
	 * 
	
	 */
	public Entity removeEntity()
	{ 
		Entity returnEntity = null;
		// Returns null on an empty queue instead of letting removeFirst throw
		// NoSuchElementException.
		if(!_entitiesList.isEmpty())
			returnEntity = _entitiesList.removeFirst();
	
		return returnEntity;
	} // removeEntity()

	/**
	 * removeEntity takes specified entity off the queue 
	 * 
	
	 */
  public Entity removeEntity(Entity entity) { 
    // Matches by equals and removes only the first occurrence. A null argument returns null
    // without searching.
    return (entity!=null && _entitiesList.remove(entity))? entity : null;  
  } // remove

	
	/**
	 * removeAllEntities removes all entities from the queue
	 * @param returnEntities if true then will return list of all entities
	 * @return null if not returning entities, otherwise an empty list if no entities in queue othewise list of entities in queue
	 */
	public List<Entity> removeAllEntities(boolean returnEntities)
	{
	  ArrayList<Entity> returnList = null;
	  if(returnEntities)
	    returnList = new ArrayList<Entity>();
	  // Taking from the front keeps FIFO order in the result: a queue A,B,C returns [A,B,C].
	  while(_entitiesList.size()!=0)
	  {
  	  Entity entity = _entitiesList.removeFirst();
	    if(returnEntities)
	      returnList.add(entity);
	  } // foreach
	  return returnList;
	} // removeAllEntities


	/**
	 * peek peeks at the entity on the queue as prescribed by the queueing policy,
	 * without taking it off the queue
	 * 
	 * @return	entity peeked at
	 */
	public Entity peek()
	{
		Entity returnEntity = null;
		if(!_entitiesList.isEmpty())
			returnEntity = _entitiesList.getFirst();

		return returnEntity;
	} // peek()


	/**
	 * queueLength outputs queue length
	 * @return queue length
	 */
	public int queueLength() { return _entitiesList.size();	}
  
  /**
   * @see com.ralnoro.analytics.simulation.block.des.queue.policy.QueueingPolicy#getHoldings()
   */
  protected class Holdings extends AbstractCollection<Entity>
  {
    /**
     * A live view, not a snapshot. Size and iteration follow the current list, and changing the
     * queue mid-iteration makes the list iterator throw ConcurrentModificationException.
     */
    public int size() { return queueLength();  }
    public Iterator<Entity> iterator() { 
      return  new Iterator<Entity>() {
          private ListIterator<Entity> _originalListIterator = _entitiesList.listIterator();
          public boolean hasNext() { return _originalListIterator.hasNext(); } 
          public Entity next() { return (Entity)_originalListIterator.next();  } 
          // Removal through the view is refused, so entities leave only through the policy's own
          // methods.
          public void remove() { throw new UnsupportedOperationException(); } 
        
      };  
    } 
  }
  /**
   * Each call returns a new view over the same list; nothing is copied.
   */
  public Collection<Entity> getHoldings() { return new Holdings(); }
  public boolean contains(Entity entity) { return _entitiesList.contains(entity); }

  /**
   * setParameters sets parameters for this policy, throwing an exception if any of
   * the parameters are either not used by the queueing policy, or if any of the values for the parameters are invalid.<br>
   * QueueingPolicyFIFO doesn't need any parameters, so it just throws an IllegalArgumentException if anything is passed in.<br><br>
   * Hereis an example of how to check the parameters:<br>
   * <pre>
   * Map parametersRemaining=new HashMap(parametersMap); // copy this map so we can remove parms we process
   * // process parm1
   * Object value=parametersRemaining.remove(parm1);
   * if(value!=null)
   *   doSomethingWith(value);
   * // process parm2
   * Object value=parametersRemaining.remove(parm2);
   * if(value!=null)
   *   doSomethingWith(value);
   * ...
   * if(parametersRemaining.isEmpty()==false){ // this check ensures there were no unexpected parameters
   *   throw new IllegalArgumentException("Invalid parameters for queueing policy:"+getClass().getName()+
   *   "\n"+parametersRemaining);
   * }
   * 
   * </pre><br>
   * @param parametersMap parameters to be used by this queueing policy
   * @throws IllegalArgumentException if any illegal parameters or invalid values are passed in
   * @see QueueingPolicy#setParameters(Map)
   */

  public void setParameters(Map<String, Object> parametersMap)
  {
    // FIFO takes no parameters, so every entry is rejected. A null or empty map passes. For
    // example, {x=1, y=2} reports "x==1 y==2", in the map's iteration order.
    StringBuffer illegalArgumentsBuffer = new StringBuffer();
    if(parametersMap!=null)
    {
      Iterator<java.util.Map.Entry<String,Object>> iter = parametersMap.entrySet().iterator();
      while(iter.hasNext())
      {
        java.util.Map.Entry<String,Object> entry = iter.next();
        illegalArgumentsBuffer.append(entry.getKey());
        illegalArgumentsBuffer.append("==");
        illegalArgumentsBuffer.append(entry.getValue());
        illegalArgumentsBuffer.append(" ");
      }
    }
    String illegalArguments = illegalArgumentsBuffer.toString().trim();
    if(illegalArguments.length()!=0)
      throw new IllegalArgumentException(_queueingPolicyContext.getResourceString(INVALID_PARAMETERS_FOR_QUEUEING_POLICY, getClass().getName(), illegalArguments));
  } // method setParameters


  public Map<String, Object> getParameters()
  {
    // A fresh empty map each call, so callers may modify it.
    return new HashMap<String,Object>();
  } // method getParameters

  /**
   * @see com.ralnoro.analytics.simulation.block.des.queue.policy.QueueingPolicy#designPointAdvanced()
   */
  public void designPointAdvanced() {}

  /**
   * @see com.ralnoro.analytics.simulation.block.des.queue.policy.QueueingPolicy#replicationAdvanced()
   */
  public void replicationAdvanced() {}
} // class QueueingPolicyFIFO
