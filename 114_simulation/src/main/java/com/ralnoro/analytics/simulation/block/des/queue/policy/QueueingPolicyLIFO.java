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
 * QueueingPolicyLIFO - performs last in first out simulator queueing 
 */
public class QueueingPolicyLIFO implements QueueingPolicy
{

	/** _entitiesList contains entities on the queue in LIFO order */
	private ArrayList<Entity> _entitiesList = new ArrayList<Entity>();
	
  /**
   * Always non-null after construction; used to localize the setParameters error.
   */
  private QueueingPolicyContext _queueingPolicyContext;
  
  /**
   * Constructor - creates a new queueing policy
   * @param context supporting methods for a queueing policy
   * @param oldQueueingPolicy old queueingPolicy, if any, to transfer all entities from
   */

  public QueueingPolicyLIFO(QueueingPolicyContext context, QueueingPolicy oldQueueingPolicy)
	{
    if(context==null)
      throw new IllegalArgumentException("context==null");
    _queueingPolicyContext = context;
    if(oldQueueingPolicy!=null)
    {
      // Entities are pushed in the old policy's removal order, which reverses it. A FIFO holding
      // A,B,C yields A, then B, then C, so C is removed first here.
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
		// The end of the list is the top of the stack; adding and removing there shifts no
		// elements.
		_entitiesList.add(e);
		return true;
	}
	
	/**
	 * removeEntity takes an entity off the queue as prescribed by the queueing policy
	 * 
	 */
	public Entity removeEntity()
	{ 
		Entity returnEntity = null;
		if(!_entitiesList.isEmpty())
			returnEntity = _entitiesList.remove(_entitiesList.size()-1);
		
		return returnEntity;
	} // removeEntity()

  /**
   * removeEntity takes specified entity off the queue 
   * 
  
   */
  public Entity removeEntity(Entity entity) { 
    // Matches by equals and removes only the first occurrence from the bottom. A null argument
    // returns null.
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
    // Removing from the end avoids shifting, and the result comes out in pop order: pushes A,B,C
    // give [C,B,A].
    int lastIndex = _entitiesList.size()-1;
    for(int i=lastIndex; i>=0; i--)
    {
      Entity entity = _entitiesList.remove(i);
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
		// The top of the stack is the last element; an empty queue gives null.
		if(!_entitiesList.isEmpty())
			returnEntity = _entitiesList.get(_entitiesList.size()-1);
		
		return returnEntity;
	} // peek()

	/**
	 * queueLength outputs queue length
	 * @return queue length
	 */
	public int queueLength() { return _entitiesList.size(); }

  /**
   * @see com.ralnoro.analytics.simulation.block.des.queue.policy.QueueingPolicy#getHoldings()
   */
  protected class Holdings extends AbstractCollection<Entity>
  {
    public int size() { return queueLength();  }
    public Iterator<Entity> iterator() { return  new Iterator<Entity>()
    {
        // Starts past the last element and walks backwards, so iteration order matches removal
        // order.
        private ListIterator<Entity> _originalListIterator = _entitiesList.listIterator(_entitiesList.size());
        public boolean hasNext() { return _originalListIterator.hasPrevious(); } 
        public Entity next() { return (Entity)_originalListIterator.previous();  } 
        public void remove() { throw new UnsupportedOperationException(); } 
        
    };  } 
  }
  public Collection<Entity> getHoldings() { return new Holdings(); }
  
  public boolean contains(Entity entity) { return _entitiesList.contains(entity); }
  /**
   * Same rule as QueueingPolicyFIFO: any entry is rejected, and a null or empty map passes.
   */
  public void setParameters(Map<String, Object> parametersMap)
  {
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
} // QueueingPolicyLIFO
