package com.ralnoro.analytics.simulation.app.visual.tracefiltering;

import com.ralnoro.analytics.simulation.tracing.TraceRecord;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * This class is a TraceFilter that can filter simulation trace records based on the contents of those records
 * or based on other desired criteria, like the current simulation clock time.
 */
public class CompositeTraceFilter implements TraceFilter {
	/**
	 * Supplies the header text that marks simulation-time messages in filter().
	 */
	private static ResourceBundle _myResources = ResourceBundle
	        .getBundle("com.ralnoro.analytics.simulation.Simulation");
	private Map<String, TraceFilter> _traceFilters = new HashMap<String, TraceFilter>();
	/**
	 * Maps the order of addition to a filter's class name. Keys start at 1, so the three standard
	 * filters get keys 1, 2 and 3.
	 */
	private SortedMap<Integer, String> _filterOrderMap = new TreeMap<Integer, String>();

	/**
	 * Constructor.
	 */
	public CompositeTraceFilter() {
		loadStandardFilters();
		loadCustomFilters();
	}

	/**
	 * @see com.ralnoro.analytics.simulation.app.visual.tracefiltering.TraceFilter#clone()
	 */
	@Override
    public Object clone() {
		CompositeTraceFilter clone = null;

		try {
			clone = (CompositeTraceFilter) super.clone();
		} catch (CloneNotSupportedException cnse) {
			// Not expected to happen
		}

		// super.clone() would share both maps. New maps are filled through addTraceFilter(), which
		// clones each filter and keeps the original order.
		clone._traceFilters = new HashMap<String, TraceFilter>();
		clone._filterOrderMap = new TreeMap<Integer, String>();

		/*
		 * Add a fresh copy of each contained filter, in the original order.
		 */
		Iterator<String> filterNameIter = _filterOrderMap.values().iterator();

		while (filterNameIter.hasNext()) {
			clone.addTraceFilter(_traceFilters.get(filterNameIter.next()));
		}

		return (clone);
	}

	private final void loadStandardFilters() {
		// The three standard filters are added in this order, and getTraceFilters() returns them
		// in this order.
		addTraceFilter(new BlockTraceFilter());
		addTraceFilter(new EntityTraceFilter());
		addTraceFilter(new SimulationTimeTraceFilter());
	}

	private final void loadCustomFilters() {
		/*
		 * No custom filters are loaded.
		 */
	}

	/**
	 * Adds a copy of a TraceFilter to this object, replacing any existing TraceFilter of the same class.
	 * 
	 * @param traceFilter the TraceFilter to add.
	 */
	@Override
    public final void addTraceFilter(TraceFilter traceFilter) {
		String traceFilterClassName = traceFilter.getClass().getName();
		// Keyed by class name, so there is at most one filter per class. A replacement keeps the
		// position of the filter it replaces.
		TraceFilter existingFilter = _traceFilters.put(traceFilterClassName, (TraceFilter) traceFilter.clone());

		if (existingFilter == null) {
			// The size after insertion is used as the key. Adding a fourth class gives key 4.
			_filterOrderMap.put(_traceFilters.size(), traceFilterClassName);
		}
	}

	/**
	 * Gets copies of all TraceFilter instances contained in this object, in the order they were added.
	 * 
	 * @return an array of copies of all contained TraceFilters.
	 */
	@Override
    public TraceFilter[] getTraceFilters() {
		TraceFilter[] traceFilters = new TraceFilter[_filterOrderMap.size()];
		Iterator<String> iter = _filterOrderMap.values().iterator();
		int i = 0;

		while (iter.hasNext()) {
			// Callers get clones. Changes to them take effect only when passed back through
			// addTraceFilter().
			traceFilters[i] = (TraceFilter) _traceFilters.get(iter.next()).clone();
			i++;
		}

		return (traceFilters);
	}

	/**
	 * @see com.ralnoro.analytics.simulation.app.visual.tracefiltering.TraceFilter#filter(com.ralnoro.analytics.simulation.tracing.TraceRecord)
	 */
	@Override
    public boolean filter(TraceRecord traceRecord) {
		String message = traceRecord.getMessage();
		Object source = traceRecord.getSource();
		Object subject = traceRecord.getSubject();

		// A record with neither a source nor a subject may be a clock message. For example,
		// "<header> 12.5" sets the time to 12.5 for all filters before this record is checked.
		// Text that is not a number is ignored.
		if (((source == null) && (subject == null))) {
			String timeMessagePrefix = _myResources.getString("SimulationTime.trace.message.header");

			if (message.contains(timeMessagePrefix)) {
				String timeString = message.substring(timeMessagePrefix.length()).trim();
				double timeStamp;

				try {
					timeStamp = Double.parseDouble(timeString);
					setCurrentSimulationTime(timeStamp);
				} catch (NumberFormatException nfe) {
					/*
					 * Not a time stamp; ignore it.
					 */
				}
			}
		}

		// A record passes only if every filter accepts it. This loop follows the HashMap's order,
		// not the order of addition, and stops at the first rejection.
		Iterator<TraceFilter> iter = _traceFilters.values().iterator();

		while (iter.hasNext()) {
			if (!iter.next().filter(traceRecord)) {
				return (false);
			}
		}

		return (true);
	}

	/**
	 * @see com.ralnoro.analytics.simulation.app.visual.tracefiltering.TraceFilter#isFiltering()
	 */
	@Override
    public boolean isFiltering() {
		// The composite counts as filtering if any one of its filters is filtering.
		Iterator<TraceFilter> iter = _traceFilters.values().iterator();

		while (iter.hasNext()) {
			if (iter.next().isFiltering()) {
				return (true);
			}
		}

		return (false);
	}

	/**
	 * @see com.ralnoro.analytics.simulation.app.visual.tracefiltering.TraceFilter#reset()
	 */
	@Override
    public void reset() {
		Iterator<TraceFilter> iter = _traceFilters.values().iterator();

		while (iter.hasNext()) {
			iter.next().reset();
		}
	}

	/**
	 * @see com.ralnoro.analytics.simulation.app.visual.tracefiltering.TraceFilter#setCurrentSimulationTime(double)
	 */
	@Override
    public void setCurrentSimulationTime(double time) {
		Iterator<TraceFilter> iter = _traceFilters.values().iterator();

		while (iter.hasNext()) {
			iter.next().setCurrentSimulationTime(time);
		}
	}
}

// EOF
