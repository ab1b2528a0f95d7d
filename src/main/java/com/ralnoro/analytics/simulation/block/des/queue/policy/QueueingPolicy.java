package com.ralnoro.analytics.simulation.block.des.queue.policy;

import com.ralnoro.analytics.simulation.entity.Entity;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/** QueueingPolicy is implemented by a class that defines how the entities in the queue are ordered.
 *  It decouples the block from the data structure containing the entities it is holding. 
 *
 */
public interface QueueingPolicy {
	/** addEntity stores the entity in the data structure as prescribed by the queueing policy.  
	 *  
	 * @param entity entity to be added to queue
	 * @return true if successfully added
	 */
	public boolean addEntity(Entity entity);
	
	/**
	 * removeEntity takes an entity off the queue as prescribed by the queueing policy
	 * 
	 *  @return entity or null if none
	 */
	public Entity removeEntity();
	/**
	 * removeEntity removes specified entity from the queue
	 * @param entity entity to be removed if it is on the queue
	 * @return entity removed from the queue, null if not on the queue
	 */
	public Entity removeEntity(Entity entity);
	/**
	 * removeAllEntities iterates through all entities in the queue
	 * @param returnEntities if true a list containing all entities on the queue is returned
	 * @return list containing all entities on the queue, list will be empty if queue was empty, <b>null</b> if
	 *  returnEntities was false
	 */
	public List<Entity> removeAllEntities(boolean returnEntities);
	/**
	 * peek peeks at the entity at front of the queue leaving it in place
	 * 
	 * @return entity data or null if none
	 */
	Entity peek();
	/**
	 * queueLength outputs queue length
	 * @return queue length
	 */
	public int queueLength();
	/**
   * getHoldings returns a Collection providing the caller unsynchronized access
   * to all the holdings.
   * <p>The order of holdings in the iterator corresponds to the order in which the entities 
   * will be removed from the queue.</p>
   * 
   * @return Collection of all block holdings
   */
	public Collection<Entity> getHoldings();
	
	/**
   * contains tests the entity to see if it is in the queue
   * @param entity that you are looking for in the queue
   * @return true if entity is in the queue
   */
	public boolean contains(Entity entity);
	
	/**
	 * setParameters accepts a map of parameters and assigns values associated with each of the parameters.
	 * 
	 * @param parametersMap of parameters and values associated with them.
	 * @throws IllegalArgumentException if any illegal parameters or invalid values are passed in
	 * @see QueueingPolicyFIFO setParameters javadoc for an example of how you might verify your parameters
	 */
	public void setParameters(Map<String,Object> parametersMap);
	
	/**
	 * getParameters returns all of the parameters and values that define a policy 
	 * @return parameters and values associated with each as a map
	 */
	public Map<String,Object> getParameters();
  // Resource string
  public static final String INVALID_PARAMETERS_FOR_QUEUEING_POLICY="invalid.parameters.for.queueing.policy.log.txt";
	/**
	 * designPointAdvanced is provided to allow queueingPolicy implementations to do cleanup or notification that the design point has finished.
	 */
	public void designPointAdvanced(); 

	/**
	 * replicationAdvanced is provided to allow queueingPolicy implementations to do cleanup or notification that the replication has finished.
	 */
	public void replicationAdvanced(); 
}
