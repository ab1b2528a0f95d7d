package com.ralnoro.analytics.simulation.app.visual.tracefiltering;

import com.ralnoro.analytics.simulation.entity.Entity;
import com.ralnoro.analytics.simulation.tracing.TraceRecord;

import java.util.Iterator;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Accepts trace records by entity type and an inclusive ID range. A null criteria map means no
 * filtering at all. A map that is present but empty rejects every entity record.
 */
public class EntityTraceFilter
	implements TraceFilter {

	private SortedMap<String,EntityTraceCriteria> _entityTraceCriteriaMap;

	/** 
	 * Creates an EntityTraceFilter object.
	 */
	public EntityTraceFilter() {
		_entityTraceCriteriaMap = null;
	}

	/** 
	 * Clones the EntityTraceFilter object and its members. 
	 * 
	 * @return A clone of this object.
	 */
	@Override
	public Object clone() {

		EntityTraceFilter clone = null;
		
		try {
			clone = (EntityTraceFilter)super.clone();
		}
		catch (CloneNotSupportedException e) {
		}

		// The getter returns a new map of cloned criteria, so the clone and this filter share no
		// criteria objects.
		clone._entityTraceCriteriaMap = this.getEntityTraceCriteriaMap();	
		
		return clone;
	}

	/**
	 * See if the specified trace record passes the filtering criteria. 
	 * 
	 * 
	 * @param traceRecord The trace record to test.
	 * @return true if the trace record passes; false otherwise.
	 */
	@Override
	public boolean filter(TraceRecord traceRecord) {

		Object subject = traceRecord.getSubject();
		
		// Records whose subject is not an Entity always pass, whatever the criteria.
		if (!(subject instanceof Entity)) {
			return true;
		}
		
		if (_entityTraceCriteriaMap == null) {
			return true;
		}
		
		Entity subjectEntity = (Entity)subject;
		String subjectEntityTypeName = subjectEntity.getType().getName();
		
		// Entity types missing from the map are rejected, so turning filtering on with an empty
		// map hides every entity.
		if (!_entityTraceCriteriaMap.containsKey(subjectEntityTypeName)) {
			return false;
		}

		EntityTraceCriteria entityTraceCriteria = _entityTraceCriteriaMap.get(subjectEntityTypeName);
		int startingId = entityTraceCriteria._startingId;
		int endingId = entityTraceCriteria._endingId;

		// The ID check is skipped only when the range is open at both ends (start <= 0 and end ==
		// Integer.MAX_VALUE). Default criteria start at 1, so they still run the check and reject
		// IDs below 1.
		if (startingId > 0 || endingId < Integer.MAX_VALUE) {
			
			int entityId = startingId;	//If they don't have an ID, assume in range 
			int attrIndex = subjectEntity.getAttributeIndex("Id");
			if (attrIndex >= 0) {
				// The "Id" attribute is read as a Double and truncated toward zero, so 7.9 becomes
				// 7 and is compared as 7.
				Double doubleId = (Double)subjectEntity.getAttribute(attrIndex);
				entityId = doubleId.intValue();
			}
			
			if (entityId < startingId || entityId > endingId) {
				return false;
			}
		}
		
		return true;
	}

	/**
	 * Is this trace filter actually performing any filtering? 
	 * 
	 * 
	 * @return true if this trace filter is filtering; false if its pure pass-through.
	 */
	@Override
	public boolean isFiltering() {
		// An empty map still counts as filtering; only null means pass-through.
		return _entityTraceCriteriaMap != null;
	}

	/**
	 * Resets the filter for a new simulation run. 
	 * 
	 * 
	 */
	@Override
	public void reset() {
		//No-op
	}

	/**
	 * Sets the current simulation time for the trace filter. 
	 * 
	 * 
	 * @param simulationTime The current simulation time.
	 */
	@Override
	public void setCurrentSimulationTime(double simulationTime) {
		//No-op
	}

	/**
	 * Adds a trace filter to the trace filter chain.
	 * 
	 * @param traceFilter
	 * 
	 */
	@Override
	public void addTraceFilter(TraceFilter traceFilter) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Returns the trace filter chain.
	 * 
	 * @return The current list of trace filters. 
	 */
	@Override
	public TraceFilter[] getTraceFilters() {
		throw new UnsupportedOperationException();
	}

	/** 
	 * Set the entity trace criteria map. 
	 * 
	 * 
	 * @param entityTraceCriteriaMap A sorted map containing entity type names and associated criteria.
	 */
	public void setEntityTraceCriteriaMap(SortedMap<String,EntityTraceCriteria> entityTraceCriteriaMap) {

		// Null turns filtering off. Otherwise the criteria are deep-copied, so later edits to the
		// caller's map or criteria do not reach this filter.
		if (entityTraceCriteriaMap == null) {
			_entityTraceCriteriaMap = null;
		}
		else {
			_entityTraceCriteriaMap = new TreeMap<String,EntityTraceCriteria>();
			Iterator<String> iter = entityTraceCriteriaMap.keySet().iterator();
			while (iter.hasNext()) {
				String nextKey = iter.next();
				EntityTraceCriteria nextEntityTraceCriteria = entityTraceCriteriaMap.get(nextKey);
				_entityTraceCriteriaMap.put(nextKey, (EntityTraceCriteria)nextEntityTraceCriteria.clone());
			}
		}
	}

	/** 
	 * Gets the entity trace criteria map. 
	 * 
	 * 
	 * @return The entity trace criteria map or null if filtering is not enabled.
	 */
	public SortedMap<String,EntityTraceCriteria> getEntityTraceCriteriaMap() {

		if (_entityTraceCriteriaMap == null) {
			return null;
		}

		SortedMap<String,EntityTraceCriteria> returnMap = new TreeMap<String,EntityTraceCriteria>();
		Iterator<String> iter = _entityTraceCriteriaMap.keySet().iterator();
		while (iter.hasNext()) {
			String nextKey = iter.next();
			EntityTraceCriteria nextEntityTraceCriteria = _entityTraceCriteriaMap.get(nextKey);
			returnMap.put(nextKey, (EntityTraceCriteria)nextEntityTraceCriteria.clone());
		}
		
		return returnMap;
	}

	/** 
	 * Add the trace criteria for the specified entity type name to the entity trace criteria map. 
	 * 
	 * 
	 * @param entityTypeName The entity type name.
	 * @param entityTraceCriteria The trace criteria for the entity type.
	 */
	public void addEntityTraceCriteria(String entityTypeName, EntityTraceCriteria entityTraceCriteria) {

		// The first added criteria turns filtering on.
		if (_entityTraceCriteriaMap == null) {
			_entityTraceCriteriaMap = new TreeMap<String,EntityTraceCriteria>();
		}
		
		// Stores a clone, and any existing entry for the same type name is replaced.
		_entityTraceCriteriaMap.put(entityTypeName, (EntityTraceCriteria)entityTraceCriteria.clone());
	}

	/** 
	 * Return the trace criteria for the specified entity type name. 
	 * 
	 * 
	 * @param entityTypeName The entity type name.
	 * @return The entity trace criteria object or null if not filtering for the entity type.
	 */
	public EntityTraceCriteria getEntityTraceCriteria(String entityTypeName) {

		EntityTraceCriteria returnCriteria = null;
		
		if (_entityTraceCriteriaMap != null) {
			EntityTraceCriteria entityTraceCriteria = _entityTraceCriteriaMap.get(entityTypeName);
			if (entityTraceCriteria != null) {
				returnCriteria = (EntityTraceCriteria)entityTraceCriteria.clone();
			}
		}
		
		return returnCriteria;
	}

	/** 
	 * Remove the trace criteria for the specified entity type name. 
	 * 
	 * 
	 * @param entityTypeName The entity type name.
	 */
	public void removeEntityTraceCriteria(String entityTypeName) {
		
		if (_entityTraceCriteriaMap != null) {
			_entityTraceCriteriaMap.remove(entityTypeName);
		}
	}

	/**
	 * Inclusive ID range for one entity type. The defaults, 1 to Integer.MAX_VALUE, accept every
	 * ID of 1 or more.
	 */
	public class EntityTraceCriteria 
		implements Cloneable {

		private int _startingId;
		private int _endingId;

		/** 
		 * Creates an EntityTraceCriteria object.
		 */
		public EntityTraceCriteria() {
			_startingId = 1;
			_endingId = Integer.MAX_VALUE;
		}

		/** 
		 * Creates an EntityTraceCriteria object.
		 * 
		 * @param startingId The starting ID number to trace.
		 * @param endingId The ending ID number to trace.
		 */
		public EntityTraceCriteria(int startingId, int endingId) {
			_startingId = startingId;
			_endingId = endingId;
		}

		/** 
		 * Clones the EntityTraceCriteria object and its members. 
		 * 
		 * @return A clone of this object.
		 */
		@Override
		public Object clone() {
			
			EntityTraceCriteria clone = null;
			
			try {
				clone = (EntityTraceCriteria)super.clone();
			}
			catch (CloneNotSupportedException e) {
			}
			
			return clone;
		}

		/** 
		 * Get the starting ID number. 
		 * 
		 * 
		 * @return The starting ID number.
		 */
		public int getStartingId() {
			return _startingId;
		}

		/** 
		 * Set the starting ID number. 
		 * 
		 * 
		 * @param startingId The starting ID number.
		 */
		public void setStartingId(int startingId) {
			_startingId = startingId;
		}

		/** 
		 * Get the ending ID number. 
		 * 
		 * 
		 * @return The ending ID number.
		 */
		public int getEndingId() {
			return _endingId;
		}

		/** 
		 * Set the ending ID number. 
		 * 
		 * 
		 * @param endingId The ending ID number.
		 */
		public void setEndingId(int endingId) {
			_endingId = endingId;
		}
	}
}
