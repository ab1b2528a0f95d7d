package com.ralnoro.analytics.simulation.block.des.queue.policy;

import com.ralnoro.analytics.simulation.SimLogRecord;
import com.ralnoro.analytics.simulation.block.des.queue.Queue;
import com.ralnoro.analytics.simulation.datastream.distribution.Uniform;
import com.ralnoro.analytics.simulation.datastream.random.RandomStreamBuilderFactory;
import com.ralnoro.analytics.simulation.entity.Entity;
import com.ralnoro.analytics.simulation.entity.EntityType;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.TreeMap;
import java.util.logging.Level;

/**
 * A queueing policy based on entity priority, where entities with a higher priority are ahead of those
 * with a lower priority in the queue. An entity's priority may be based on an attribute with a
 * <code>Double</code> or <code>String</code> value. If it is based on a <code>String</code> value, then
 * the queue's order is based on the lexicographic ordering of an <code>Entity</code>'s
 * <code>String</code> value. By default both types of priority attributes are ordered such that the
 * <code>Entity</code> with the highest numeric value or the lexicographically largest <code>String</code>
 * is the one with the highest priority. However, these orders may be reversed so that the
 * <code>Entity</code> with the lowest numeric value or the lexicographically smallest
 * <code>String</code> is the one with the highest priority. This behaviour is controlled by the
 * <i>Priority Order</i> parameter.
 * <p>
 * If <code>Entity</code>s with the same priority value exist in the queue, the <i>Tie Breaking
 * Policy</i> determines the order in which they are processed. If the policy is FIFO, then the
 * <code>Entity</code> which joined the queue first is processed first. If it is LIFO, then the last
 * <code>Entity</code> which joined the queue is processed first. If it is random, then a random number
 * stream is used to process among the <code>Entity</code>s uniformly.
 * </p>
 *
 * @see com.ralnoro.analytics.simulation.entity.Entity
 * @see com.ralnoro.analytics.simulation.block.des.queue.policy.QueueingPolicy
 *
 */
public class QueueingPolicyPriority implements QueueingPolicy {
	//--------------------------------------------------------------------------------------------------
	//                                            Constants
	//--------------------------------------------------------------------------------------------------
	public static final String ENTITY_ATTRIBUTE_TYPE_DOES_NOT_MATCH_PRIORITY_ATTRIBUTE_TYPE = "entity.attribute.type.does.not.match.priority.attribute.type.log.txt";
	private static final String DEFAULT_PRIORITY_USED_ENTITY_ATTR_HAS_NO_VALUE = "default.priority.used.log.txt";
	private static final String DEFAULT_PRIORITY_USED_ENTITY_ATTR_DOES_NOT_EXIST = "default.priority.used.entity.attr.does.not.exist.log.txt";
	private static final String DEFAULT_PRIORITY_USED_NO_PRIORITY_ATTR_SPECIFIED = "default.priority.used.no.priority.attribute.specified.log.txt";
	/** Default priority attribute type */
	private static final PriorityAttributeTypeEnum DEFAULT_PRIORITY_ATTRIBUTE_TYPE = PriorityAttributeTypeEnum.Number;
	/** Default priority value */
	private static final Double DEFAULT_PRIORITY_NUMBER_VALUE = Double.valueOf(0);
	/**
	 * Annotation attributes must be compile-time constants, so the default number is repeated here
	 * as text. It must stay equal to Double.toString of DEFAULT_PRIORITY_NUMBER_VALUE.
	 */
	private static final String DEFAULT_PRIORITY_NUMBER_VALUE_AS_STRING = "0.0";
	private static final String DEFAULT_PRIORITY_STRING_VALUE = "";
	/** Default priority attribute name */
	private static final String DEFAULT_PRIORITY_ATTRIBUTE_NAME = "Priority";
	private static final PriorityOrderEnum DEFAULT_PRIORITY_ORDER = PriorityOrderEnum.HighestValueHasHighestPriority;
	/** Default tie breaking policy */
	private static final TieBreakingPolicyEnum DEFAULT_TIE_BREAKING_POLICY = TieBreakingPolicyEnum.FIFO;

	//--------------------------------------------------------------------------------------------------
	//                                             Attributes
	//--------------------------------------------------------------------------------------------------
	/** Container for the entities queued by priority. */
	private TreeMap<Object,List<Entity>> _entitiesMap = new TreeMap<Object,List<Entity>>();
	/** Storage for the number of entities in the queue. */
	private int _queueLength = 0;
	/** The context to which this policy belongs. */
	private QueueingPolicyContext _queueingPolicyContext;

	// parameter attributes
	private PriorityAttributeTypeEnum _priorityAttributeType = DEFAULT_PRIORITY_ATTRIBUTE_TYPE;
	private double _defaultPriorityNumber = DEFAULT_PRIORITY_NUMBER_VALUE;
	private String _defaultPriorityString = DEFAULT_PRIORITY_STRING_VALUE;
	private String _priorityAttributeName = DEFAULT_PRIORITY_ATTRIBUTE_NAME;
	private PriorityOrderEnum _priorityOrder = DEFAULT_PRIORITY_ORDER;
	private TieBreakingPolicyEnum _tieBreakingPolicy = DEFAULT_TIE_BREAKING_POLICY;

	private Uniform _rand = null;

	private boolean _noPriorityAttributeNameEncountered = false;
	private HashMap<EntityType,Boolean> _nonExistentPriorityAttributeEncounteredMap = new HashMap<EntityType,Boolean>();
	private HashMap<EntityType,Boolean> _priorityAttributeHasNoValueEncounteredMap = new HashMap<EntityType,Boolean>();

	//--------------------------------------------------------------------------------------------------
	//                                            Parameters
	//--------------------------------------------------------------------------------------------------
	@QueueingPolicyParameter(name="Entity Attribute Type", valueType=String.class, defaultValue="Number",
			constraints={"Number", "String"},
			setter="setPriorityAttributeTypeAsString", getter="getPriorityAttributeTypeAsString")
	public final static String PRIORITY_ATTRIBUTE_TYPE = "Entity Attribute Type";

	@QueueingPolicyParameter(name="Default Priority Number", valueType=double.class,
			defaultValue=DEFAULT_PRIORITY_NUMBER_VALUE_AS_STRING,
			setter="setDefaultPriorityNumber", getter="getDefaultPriorityNumber",
			dependentParameterName=PRIORITY_ATTRIBUTE_TYPE, dependentParameterValue="Number")
	public final static String DEFAULT_PRIORITY_NUMBER = "Default Priority Number";

	@QueueingPolicyParameter(name="Default Priority String", valueType=String.class,
			defaultValue=DEFAULT_PRIORITY_STRING_VALUE,
			setter="setDefaultPriorityString", getter="getDefaultPriorityString",
			dependentParameterName=PRIORITY_ATTRIBUTE_TYPE, dependentParameterValue="String")
	public final static String DEFAULT_PRIORITY_STRING = "Default Priority String";

	@QueueingPolicyParameter(name="Entity Attribute", valueType=String.class, defaultValue="Priority",
			setter="setPriorityAttributeName", getter="getPriorityAttributeName")
	public final static String PRIORITY_ATTRIBUTE_NAME = "Entity Attribute";

	@QueueingPolicyParameter(name="Priority Order", valueType=String.class,
			defaultValue="Highest Value Has Highest Priority",
			constraints={"Highest Value Has Highest Priority", "Lowest Value Has Highest Priority"},
			setter="setPriorityOrderAsString", getter="getPriorityOrderAsString")
	public final static String PRIORITY_ORDER = "Priority Order";

	@QueueingPolicyParameter(name="Tie Breaking Policy", valueType=String.class, defaultValue="FIFO",
			constraints={"FIFO", "LIFO", "Random"},
			setter="setTieBreakingPolicyAsString", getter="getTieBreakingPolicyAsString")
	public final static String TIE_BREAKING_POLICY = "Tie Breaking Policy";

	@QueueingPolicyParameter(name="Random Stream Seed", valueType=long.class,
			setter="setRandomSeed", getter="getRandomSeed",
			dependentParameterName=TIE_BREAKING_POLICY, dependentParameterValue="Random")
	public final static String RANDOM_STREAM_SEED = "Random Stream Seed";

	//--------------------------------------------------------------------------------------------------
	//                                            Constructors
	//--------------------------------------------------------------------------------------------------
	/**
	 * Create a priority queueing policy. If an existing priority policy is given, its parameters are
	 * copied; if the context is an activated <code>Queue</code>, the entities of the existing policy are
	 * moved into this one.
	 * @param context queueing policy context to which the queue will belong
	 * @param existingPolicy policy whose parameters and entities are taken over, may be null
	 */
	public QueueingPolicyPriority(QueueingPolicyContext context, QueueingPolicy existingPolicy) {
		if (context == null) {
			throw new IllegalArgumentException("context==null");
		}
		_queueingPolicyContext = context;
		// Only another priority policy's parameters are copied, because setParameters rejects any
		// key it doesn't recognise.
		if (existingPolicy instanceof QueueingPolicyPriority) {
			setParameters(existingPolicy.getParameters());
		}
		// Entities are moved only into an activated Queue; otherwise they stay in the existing
		// policy.
		if (existingPolicy != null && existingPolicy.queueLength() > 0 && context instanceof Queue &&
				((Queue)context).isActivated()) {
			// Draining with removeEntity until null hands the entities over in the old policy's
			// dequeue order. Each one gets a priority computed under this policy's parameters.
			for (Entity nextEntity = existingPolicy.removeEntity(); nextEntity != null; nextEntity = existingPolicy.removeEntity()) {
				addEntity(nextEntity);
			}
		}
	}

	//--------------------------------------------------------------------------------------------------
	//                                           Queue methods
	//--------------------------------------------------------------------------------------------------
	// Returns the priority value for an entity, or null if there is a problem.
	protected Object findPriorityValueFor(Entity e) {
		// A null entity yields a null priority, so addEntity(null) returns false.
		if (e == null) {
			return null;
		}
		Object entityPriorityValue; // value of the entity's priority either in the priority attribute
		// or the most likely, the default value

		if (_priorityAttributeName == null || "".equals(_priorityAttributeName)) {
			// no priority attribute name specified, so use the default priority value
			if (!_noPriorityAttributeNameEncountered) {
				// This warning is logged at most once for the life of the policy, even if the name
				// is later set and cleared again.
				_noPriorityAttributeNameEncountered = true;
				String message = _queueingPolicyContext.getResourceString(DEFAULT_PRIORITY_USED_NO_PRIORITY_ATTR_SPECIFIED);
				_queueingPolicyContext.log(new SimLogRecord(Level.WARNING, message, _queueingPolicyContext));
			}
			// All keys in _entitiesMap must be of one class, Double or String, because the TreeMap
			// compares them with each other. This is why the default value follows the priority
			// attribute type, and why changing the type reorders the queue.
			if (_priorityAttributeType == PriorityAttributeTypeEnum.Number) {
				entityPriorityValue = _defaultPriorityNumber;
			} else {
				entityPriorityValue = _defaultPriorityString;
			}
		} else {
			// priority attribute name supplied, so find the entity's priority value
			int attributeIndex = e.getAttributeIndex(_priorityAttributeName);
			if (attributeIndex < 0) {
				Boolean encountered = _nonExistentPriorityAttributeEncounteredMap.get(e.getType());
				if (encountered == null) { // we're seeing this entity type for the first time so log a message and remember that we've seen it
					// Only the presence of the type in the map matters; the stored value is just a
					// marker.
					_nonExistentPriorityAttributeEncounteredMap.put(e.getType(), true);
					String message = _queueingPolicyContext.getResourceString
							(DEFAULT_PRIORITY_USED_ENTITY_ATTR_DOES_NOT_EXIST, _priorityAttributeName, e.getType());
					_queueingPolicyContext.log(new SimLogRecord(Level.WARNING, message, _queueingPolicyContext));
				}
				// the priority attribute specified doesn't exist so use the default priority value
				if (_priorityAttributeType == PriorityAttributeTypeEnum.Number) {
					entityPriorityValue = _defaultPriorityNumber;
				} else {
					entityPriorityValue = _defaultPriorityString;
				}
			} else {
				// entity type found having required priority attribute
				if (!_priorityAttributeType.toString().equals(e.getAttributeType(attributeIndex))) {
					// attribute type and priority type do not match so log error and return null
					String message = _queueingPolicyContext.getResourceString(
							ENTITY_ATTRIBUTE_TYPE_DOES_NOT_MATCH_PRIORITY_ATTRIBUTE_TYPE, e.getType(), _priorityAttributeName);
					_queueingPolicyContext.log(new SimLogRecord(Level.SEVERE, message, _queueingPolicyContext));
					// A null priority makes addEntity reject the entity, and makes contains and
					// removeEntity(Entity) report it as absent.
					return null;
				}
				entityPriorityValue = e.getAttribute(attributeIndex);
				// An empty string or NaN counts as no value, just like null, so such entities fall
				// back to the default priority.
				if (entityPriorityValue == null || entityPriorityValue.equals("") || entityPriorityValue instanceof Double && ((Double)entityPriorityValue).isNaN()) {
					// the priority attribute is present but doesn't have a value, so use
					// default priority value instead
					Boolean encountered = _priorityAttributeHasNoValueEncounteredMap.get(e.getType());
					if (encountered == null) { // we're seeing this entity type for the first time so log a message and remember that we've seen it
						_priorityAttributeHasNoValueEncounteredMap.put(e.getType(), true);
						String message = _queueingPolicyContext.getResourceString
								(DEFAULT_PRIORITY_USED_ENTITY_ATTR_HAS_NO_VALUE, _priorityAttributeName, e.getType());
						_queueingPolicyContext.log(new SimLogRecord(Level.WARNING, message, _queueingPolicyContext));
					}
					if (_priorityAttributeType == PriorityAttributeTypeEnum.Number) {
						entityPriorityValue = _defaultPriorityNumber;
					} else {
						entityPriorityValue = _defaultPriorityString;
					}
				}
			}
		}
		return entityPriorityValue;
	}

	@Override
	public boolean addEntity(Entity e) {
		Object entityPriorityValue = findPriorityValueFor(e);
		if (entityPriorityValue == null) {
			return false;
		}

		// Add the entity to the list for the computed priority
		List<Entity> list = _entitiesMap.get(entityPriorityValue);
		if (list == null) {
			// create new entity list
			if (_tieBreakingPolicy == TieBreakingPolicyEnum.LIFO) {
				list = new ArrayList<Entity>();
			} else {
				list = new LinkedList<Entity>();
			}
			list.add(e);
			_entitiesMap.put(entityPriorityValue, list);
		} else {
			// existing list, so determine where to put entity
			if (_tieBreakingPolicy == TieBreakingPolicyEnum.Random) { // uniformly random among elements with same priority
				if (_rand == null) {
					// If no seed was set first, ties are broken with a default stream.
					_rand = new Uniform();
				}
				double randomNumber = _rand.getRandomStream().sample();
				// The index runs from 0 to list.size(), and every value in that range is a valid
				// insertion point for List.add. For example, with 3 tied entities a sample of 0.1
				// gives index 0 (front) and 0.9 gives (int)(3.6) = 3 (end).
				int index = Math.min((int)(randomNumber * (list.size() + 1)), list.size());
				list.add(index, e);
			} else {
				// FIFO or LIFO, so just add the point to the end of the list
				// because the iterators are implemented to treat the end of lists differently
				list.add(e);
			}
		}
		// The length counts only entities accepted into the map.
		_queueLength++;
		return true;
	}

	@Override
	public Entity removeEntity() {
		Entity returnEntity = null;
		if (!_entitiesMap.isEmpty()) {
			// find the value of priority with the highest/lowest priority
			Object nextKey;
			if (_priorityOrder == PriorityOrderEnum.HighestValueHasHighestPriority) {
				// Strings compare with String.compareTo, by UTF-16 code unit and case-sensitively,
				// so "Z" ranks below "a".
				nextKey = _entitiesMap.lastKey();
			} else {
				nextKey = _entitiesMap.firstKey();
			}

			// find the first point with that priority
			List<Entity> list = _entitiesMap.get(nextKey);
			if (_tieBreakingPolicy == TieBreakingPolicyEnum.LIFO) {
				// get (and remove) the last element from list
				returnEntity = list.remove(list.size() - 1);
			} else {
				// get (and remove) the first element from list as it is either FIFO or Random which is constucted in a FIFO fashion
				returnEntity = list.remove(0);
			}
			// remove any empty lists in the priority map
			if (list.isEmpty()) {
				// Keeping no empty lists in the map means a non-empty map always has an entity at
				// its first and last key. removeEntity and peek rely on this.
				_entitiesMap.remove(nextKey);
			}
			_queueLength--;
		}
		return returnEntity;
	}

	@Override
	public Entity removeEntity(Entity entity) {
		if (!_entitiesMap.isEmpty() && entity != null) {
			// determine priority of the specified entity
			Object key = findPriorityValueFor(entity);
			if (key == null) {
				return null;
			}

			// find entity in proper list and remove
			List<Entity> list = _entitiesMap.get(key);
			if (list == null) {
				return null;
			}
			entity = list.remove(entity) ? entity : null;
			// remove any empty lists in the priority map
			if (list.isEmpty()) {
				_entitiesMap.remove(key);
			}
			if (entity != null) {
				_queueLength--;
			}
			return entity;
		}
		return null;
	}

	@Override
	public List<Entity> removeAllEntities(boolean returnEntities) {
		ArrayList<Entity> returnList = null;
		if (returnEntities) {
			returnList = new ArrayList<Entity>();
		}
		// The returned list is in dequeue order.
		for (Entity e = removeEntity(); e != null; e = removeEntity()) {
			if (returnEntities) {
				returnList.add(e);
			}
		}
		_queueLength = 0; // should already be zero here but just in case
		// Returns null when returnEntities is false.
		return returnList;
	}

	@Override
	public Entity peek() {
		Entity returnEntity = null;
		if (!_entitiesMap.isEmpty()) {
			// find the value of priority with the highest/lowest priority
			Object nextKey;
			if (_priorityOrder == PriorityOrderEnum.HighestValueHasHighestPriority) {
				nextKey = _entitiesMap.lastKey();
			} else {
				nextKey = _entitiesMap.firstKey();
			}

			// find the first point with that priority
			List<Entity> list = _entitiesMap.get(nextKey);
			if (_tieBreakingPolicy == TieBreakingPolicyEnum.LIFO) {
				// get the last element from list
				returnEntity = list.get(list.size() - 1);
			} else {
				// get the first element from list as it is either FIFO or Random which is constucted in a FIFO fashion
				returnEntity = list.get(0);
			}
		}
		return returnEntity;
	}

	@Override
	public int queueLength() {
		return _queueLength;
	}

	// inner class that provides an iterator over the holdings of the queue
	protected class Holdings extends AbstractCollection<Entity> {
		/** Return the size (i.e., the number of entities in) the collection. This method accesses the <code>Queue</code>'s length
		 *  directly so implementations that do not update the <code>_queueLength</code> instance variable may return inaccurate data.
		 */
		@Override
		public int size() {
			// Holdings has no storage of its own; size and iteration read the policy's live state.
			return queueLength();
		}

		/** Return an iterator over the collection. */
		@Override
		public Iterator<Entity> iterator() {
			return new Iterator<Entity>() {
				private Iterator<List<Entity>> _mapIterator;
				private ListIterator<Entity> _listIterator; // list iterator for current inner collection
				{ // instance initializer
					if (_priorityOrder == PriorityOrderEnum.HighestValueHasHighestPriority) {
						// to iterate in reverse order, we need to use a descending iterator of the
						// treemap's collection which it doesn't expose, so we create a linkedlist from
						// the collection and then create an iterator of that list
						_mapIterator = new Iterator<List<Entity>>() {
							ListIterator<List<Entity>> _ascendingIterator;

							{ // instance initializer
								// Only the map's values are copied; the inner lists are still the
								// live ones. Changing the queue during iteration can make their
								// iterators throw ConcurrentModificationException.
								List<List<Entity>> tmpList = new LinkedList<List<Entity>>(_entitiesMap.values());
								// create list iterator at the end; this means the end is the first
								// element as far as the list iterator is concerned
								_ascendingIterator = tmpList.listIterator(tmpList.size());
							}
							public boolean hasNext() { return _ascendingIterator.hasPrevious(); }
							public List<Entity> next() { return _ascendingIterator.previous(); }
							public void remove() { _ascendingIterator.remove(); }
						};
					} else {
						// ascending iterator is already available
						_mapIterator = _entitiesMap.values().iterator();
					}
					// A null _listIterator means iteration is over. Empty lists are removed from
					// the map, and next() moves on as soon as the current list is exhausted. So a
					// non-null _listIterator always has another element, and hasNext only needs to
					// look at it.
					_listIterator = nextListIterator();
				}

				// move to the next list iterator; return null if no more lists have elements
				private ListIterator<Entity> nextListIterator() {
					if (!_mapIterator.hasNext()) {
						return null;
					}
					List<Entity> list = _mapIterator.next();
					if (list == null) {
						return null;
					}
					if (_tieBreakingPolicy == TieBreakingPolicyEnum.LIFO) {
						// create a list iterator at the end of the list
						return list.listIterator(list.size());
					} else {
						// the FIFO and Random policies do not require a list iterator at the end
						return list.listIterator();
					}
				}

				public boolean hasNext() {
					if (_listIterator == null) {
						return false;
					}
					if (_tieBreakingPolicy == TieBreakingPolicyEnum.LIFO) {
						return _listIterator.hasPrevious();
					} else {
						return _listIterator.hasNext();
					}
				}

				public Entity next() {
					if (_listIterator == null) {
						throw new NoSuchElementException();
					}
					Entity e;
					if (_tieBreakingPolicy == TieBreakingPolicyEnum.LIFO) {
						// get the previous element from the list but remember the state of the list
						// iterator and move to the next list if the current one is exhausted
						e = _listIterator.previous();
						if (!_listIterator.hasPrevious()) {
							// no more elements on the current list, so move to the next if present
							_listIterator = nextListIterator();
						}
					} else {
						// get the next element from the list but remember the state of the list
						// iterator and move to the next list if the current one is exhausted
						e = _listIterator.next();
						if (!_listIterator.hasNext()) {
							// no more elements on the current list, so move to the next if present
							_listIterator = nextListIterator();
						}
					}
					return e;
				}

				public void remove() {
					throw new UnsupportedOperationException();
				}
			};
		}
	}

	@Override
	public Collection<Entity> getHoldings() {
		return new Holdings();
	}

	@Override
	public boolean contains(Entity entity) {
		if (!_entitiesMap.isEmpty() && entity != null) {
			// determine priority of the specified entity
			Object key = findPriorityValueFor(entity);
			if (key == null) {
				return false;
			}

			// find entity in proper list and return
			List<Entity> list = _entitiesMap.get(key);
			if (list == null) {
				return false;
			}
			return list.contains(entity);
		}
		return false;
	}

	//--------------------------------------------------------------------------------------------------
	//                                       QueueingPolicy methods
	//--------------------------------------------------------------------------------------------------
	@Override
	public void setParameters(Map<String,Object> parametersMap) {
		// Unparsable numbers, non-String values and unknown keys are collected here. The remaining
		// entries are still applied before the exception is thrown.
		StringBuffer illegalArgumentsBuffer = new StringBuffer();

		// don't reorder the queue too often when we're trying to set numerous parameters
		setReorderQueueOnParameterChanges(false);

		try {
		if (parametersMap != null) {
			Iterator<Map.Entry<String, Object>> iter = parametersMap.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, Object> entry = iter.next();
				String key = entry.getKey();
				Object value = entry.getValue();

				// Keys match case-insensitively. Null or empty values for type, order,
				// tie-breaking policy and seed leave the current setting unchanged.
				if (key.equalsIgnoreCase(PRIORITY_ATTRIBUTE_TYPE)) {
					if (value != null && value.toString().length() != 0) {
						setPriorityAttributeTypeAsString(value.toString());
					}
				} else if (key.equalsIgnoreCase(DEFAULT_PRIORITY_NUMBER)) {
					if (value != null && value.toString().length() != 0) {
						Double defaultPriorityDouble = null;
						try {
							defaultPriorityDouble = Double.parseDouble(value.toString());
							setDefaultPriorityNumber(defaultPriorityDouble.doubleValue());
						} catch (NumberFormatException e) {
							// value is not parsable into a Double
							illegalArgumentsBuffer.append(key);
							illegalArgumentsBuffer.append("==");
							illegalArgumentsBuffer.append(value);
							illegalArgumentsBuffer.append(" ");
						}
					}
				} else if (key.equalsIgnoreCase(DEFAULT_PRIORITY_STRING)) {
					// For the default string and the attribute name, null means empty rather than
					// unchanged.
					if (value == null) {
						value = "";
					}
					if (value instanceof String) {
						setDefaultPriorityString((String)value);
					} else {
						illegalArgumentsBuffer.append(key);
						illegalArgumentsBuffer.append("==");
						// Only the value's class name is reported, since the value is not a
						// String.
						illegalArgumentsBuffer.append(value.getClass().getName());
						illegalArgumentsBuffer.append(" ");
					}
				} else if (key.equalsIgnoreCase(PRIORITY_ATTRIBUTE_NAME)) {
					if (value == null) {
						value = "";
					}
					if (value instanceof String) {
						setPriorityAttributeName((String)value);
					} else {
						illegalArgumentsBuffer.append(key);
						illegalArgumentsBuffer.append("==");
						illegalArgumentsBuffer.append(value.getClass().getName());
						illegalArgumentsBuffer.append(" ");
					}
				} else if (key.equalsIgnoreCase(PRIORITY_ORDER)) {
					if (value != null && value.toString().length() != 0) {
						setPriorityOrderAsString(value.toString());
					}
				} else if (key.equalsIgnoreCase(TIE_BREAKING_POLICY)) {
					if (value != null && value.toString().length() != 0) {
						setTieBreakingPolicyAsString(value.toString());
					}
				} else if (key.equalsIgnoreCase(RANDOM_STREAM_SEED)) {
					if (value != null && value.toString().length() != 0) {
						try {
							Long seedLong = Long.parseLong(value.toString());
							setRandomSeed(seedLong);
						} catch (NumberFormatException e) {
							// value is not parsable into a Long
							illegalArgumentsBuffer.append(key);
							illegalArgumentsBuffer.append("==");
							illegalArgumentsBuffer.append(value);
							illegalArgumentsBuffer.append(" ");
						}
					}
				} else {
					// unrecognized parameter key
					illegalArgumentsBuffer.append(key);
					illegalArgumentsBuffer.append("==");
					illegalArgumentsBuffer.append(value);
					illegalArgumentsBuffer.append(" ");
				}
			}
		}
		} finally {
		// enable queue reordering and hence update the queue order in case the underlying parameters have changed
		setReorderQueueOnParameterChanges(true);
		// Reordering runs before the exception for bad entries, so the queue matches the
		// parameters that were accepted.
		reorderQueue();
		}

		// check for validity of parameters
		String illegalArguments = illegalArgumentsBuffer.toString().trim();
		if (illegalArguments.length() != 0) {
			throw new IllegalArgumentException(_queueingPolicyContext.getResourceString
					("invalid.parameters.for.queueing.policy.log.txt", getClass().getName(), illegalArguments));
		}
	}

	@Override
	public Map<String,Object> getParameters() {
		Map<String,Object> returnMap = new HashMap<String,Object>();
		returnMap.put(PRIORITY_ATTRIBUTE_TYPE, getPriorityAttributeTypeAsString());
		// The double is boxed here. setParameters reads it back through toString and
		// Double.parseDouble, which round-trips the exact value.
		returnMap.put(DEFAULT_PRIORITY_NUMBER, getDefaultPriorityNumber());
		returnMap.put(DEFAULT_PRIORITY_STRING, getDefaultPriorityString());
		returnMap.put(PRIORITY_ATTRIBUTE_NAME, getPriorityAttributeName());
		returnMap.put(PRIORITY_ORDER, getPriorityOrderAsString());
		returnMap.put(TIE_BREAKING_POLICY, getTieBreakingPolicyAsString());
		// getRandomSeed creates the generator if none exists, so reading the parameters always
		// yields a concrete seed. A policy built from these parameters gets a stream with the same
		// seed.
		returnMap.put(RANDOM_STREAM_SEED, getRandomSeed());
		return returnMap;
	}

	@Override
	public void designPointAdvanced() {
		// reset Uniform random number generator for start of any new design point
		if (_rand != null) {
			_rand.reset();
		}
	}

	@Override
	public void replicationAdvanced() {
		// advance Uniform random number generator for start of any new replication
		if (_rand != null) {
			_rand.advance();
		}
	}

	//--------------------------------------------------------------------------------------------------
	//                                        Get/set methods
	//--------------------------------------------------------------------------------------------------
	public void setPriorityAttributeType(PriorityAttributeTypeEnum priorityAttributeType) {
		_priorityAttributeType = priorityAttributeType;
		reorderQueue();
	}

	public PriorityAttributeTypeEnum getPriorityAttributeType() {
		return _priorityAttributeType;
	}

	public void setPriorityAttributeTypeAsString(String priorityAttributeTypeString) {
		boolean illegalArgument = false;
		if (priorityAttributeTypeString == null) {
			illegalArgument = true;
		} else if ("Number".equalsIgnoreCase(priorityAttributeTypeString.trim())) {
			setPriorityAttributeType(PriorityAttributeTypeEnum.Number);
		} else if ("String".equalsIgnoreCase(priorityAttributeTypeString.trim())) {
			setPriorityAttributeType(PriorityAttributeTypeEnum.String);
		} else {
			illegalArgument = true;
		}
		if (illegalArgument) {
			throw new IllegalArgumentException(priorityAttributeTypeString);
		}
	}

	public String getPriorityAttributeTypeAsString() {
		return _priorityAttributeType.toString();
	}

	public void setDefaultPriorityNumber(double val) {
		_defaultPriorityNumber = val;
		reorderQueue();
	}

	public double getDefaultPriorityNumber() {
		return _defaultPriorityNumber;
	}

	public void setDefaultPriorityString(String val) {
		if (val == null || val.equals("null")) {
			// treat a missing value or the literal string "null" as empty
			val = "";
		}
		_defaultPriorityString = val;
		reorderQueue();
	}

	public String getDefaultPriorityString() {
		return _defaultPriorityString;
	}

	public void setPriorityAttributeName(String name) {
		if (name == null || name.equals("null")) {
			// treat a missing value or the literal string "null" as empty
			name = "";
		}
		_priorityAttributeName = name;
		reorderQueue();
	}

	public String getPriorityAttributeName() {
		return _priorityAttributeName;
	}

	public void setPriorityOrder(PriorityOrderEnum priorityOrder) {
		_priorityOrder = priorityOrder;
		reorderQueue();
	}

	public PriorityOrderEnum getPriorityOrder() {
		return _priorityOrder;
	}

	public void setPriorityOrderAsString(String priorityOrderString) {
		boolean illegalArgument = false;
		if (priorityOrderString == null) {
			illegalArgument = true;
		} else {
			// Removing all spaces lets the display form match the enum name; the comparison
			// ignores case.
			priorityOrderString = priorityOrderString.replace(" ", "").trim();
			if ("HighestValueHasHighestPriority".equalsIgnoreCase(priorityOrderString)) {
				setPriorityOrder(PriorityOrderEnum.HighestValueHasHighestPriority);
			} else if ("LowestValueHasHighestPriority".equalsIgnoreCase(priorityOrderString)) {
				setPriorityOrder(PriorityOrderEnum.LowestValueHasHighestPriority);
			} else {
				illegalArgument = true;
			}
		}
		if (illegalArgument) {
			// The message holds the value with its spaces removed.
			throw new IllegalArgumentException(priorityOrderString);
		}
	}

	public String getPriorityOrderAsString() {
		// Inserts a space before each inner capital, turning "LowestValueHasHighestPriority" into
		// "Lowest Value Has Highest Priority", the form listed in the parameter constraints.
		// setPriorityOrderAsString strips the spaces again to accept it.
		char[] priorityOrderChars = _priorityOrder.toString().toCharArray();
		StringBuffer returnStringBuffer = new StringBuffer(Character.toString(priorityOrderChars[0]));
		for (int i=1; i<priorityOrderChars.length; i++) {
			if (Character.isUpperCase(priorityOrderChars[i])) {
				returnStringBuffer.append(" ");
			}
			returnStringBuffer.append(priorityOrderChars[i]);
		}
		return returnStringBuffer.toString();
	}

	public void setTieBreakingPolicy(TieBreakingPolicyEnum tieBreakingPolicy) {
		_tieBreakingPolicy = tieBreakingPolicy;
		reorderQueue();
	}

	public TieBreakingPolicyEnum getTieBreakingPolicy() {
		return _tieBreakingPolicy;
	}

	public void setTieBreakingPolicyAsString(String tieBreakingPolicyString) {
		boolean illegalArgument = false;
		if (tieBreakingPolicyString == null) {
			illegalArgument = true;
		} else if ("FIFO".equalsIgnoreCase(tieBreakingPolicyString.trim())) {
			setTieBreakingPolicy(TieBreakingPolicyEnum.FIFO);
		} else if ("LIFO".equalsIgnoreCase(tieBreakingPolicyString.trim())) {
			setTieBreakingPolicy(TieBreakingPolicyEnum.LIFO);
		} else if ("RANDOM".equalsIgnoreCase(tieBreakingPolicyString.trim())) {
			setTieBreakingPolicy(TieBreakingPolicyEnum.Random);
		} else {
			illegalArgument = true;
		}
		if (illegalArgument) {
			throw new IllegalArgumentException(tieBreakingPolicyString);
		}
	}

	public String getTieBreakingPolicyAsString() {
		// The enum names FIFO, LIFO and Random are exactly the constraint values of the parameter.
		return _tieBreakingPolicy.toString();
	}

	public void setRandomSeed(Long seed) {
		// A null seed takes the seed of a freshly created default stream from the builder.
		if (seed == null) {
			// get random stream builder used to create default stream so we can get default seed
			seed = (Long)RandomStreamBuilderFactory.getBuilder().createStream().getSeed();
		}
		if (_rand == null) {
			_rand = new Uniform(RandomStreamBuilderFactory.getBuilder().createStream(seed));
		} else {
			_rand.setRandomStreamSeed(seed);
		}
		// Under the Random policy, this reorder draws fresh tie positions from the newly seeded
		// stream.
		reorderQueue();
	}

	public Long getRandomSeed() {
		if (_rand == null) {
			// Creating the generator here fixes a seed, so later random tie-breaking uses the seed
			// reported.
			_rand = new Uniform();
		}
		return (Long)_rand.getRandomStreamSeed();
	}

	/** Enable or disable the ability for the queue to reorder itself when one of its parameters changes.
	 *  This is useful for performance considerations when many parameters are changed all at once, in
	 *  which case reordering the queue after each parameter change becomes unnecessary.
	 */
	public void setReorderQueueOnParameterChanges(boolean reorder) {
		_reorderQueueOnParameterChanges = reorder;
	}

	/** Determine if the queue will reorder itself when one of its parameters changes. */
	public boolean getReorderQueueOnParameterChanges() {
		return _reorderQueueOnParameterChanges;
	}

	/**
	 * Reordering is on by default; setParameters turns it off while it applies its entries.
	 */
	private boolean _reorderQueueOnParameterChanges = true;

	/** Reinserts all the queue's entities into the queue. This method can be useful when a queue's
	 *  parameters change and the underlying data structure needs to be restructured according to those
	 *  parameters to ensure that the queue's items are in the correct order. In this class, that order is
	 *  based on the queue's priority policy and entity priority values.
	 */
	public void reorderQueue() {
		if (getReorderQueueOnParameterChanges()) {
			// Entities come back in dequeue order and are re-added one by one. Under the Random
			// policy every tied re-add draws a new position, so each reorder reshuffles ties and
			// consumes random numbers.
			List<Entity> entityList = removeAllEntities(true);
			for (ListIterator<Entity> iter = entityList.listIterator(); iter.hasNext();) {
				addEntity(iter.next()); // add entity back to the queue
			}
		}
	}
}
