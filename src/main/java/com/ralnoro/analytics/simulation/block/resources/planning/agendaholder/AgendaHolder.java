package com.ralnoro.analytics.simulation.block.resources.planning.agendaholder;

import com.ralnoro.analytics.simulation.SimLogRecord;
import com.ralnoro.analytics.simulation.block.Block;
import com.ralnoro.analytics.simulation.block.BlockUtilities;
import com.ralnoro.analytics.simulation.block.DefaultInPort;
import com.ralnoro.analytics.simulation.block.DefaultOutPort;
import com.ralnoro.analytics.simulation.block.InPort;
import com.ralnoro.analytics.simulation.block.Message;
import com.ralnoro.analytics.simulation.block.OutPort;
import com.ralnoro.analytics.simulation.block.Port;
import com.ralnoro.analytics.simulation.block.PortMessageHandler;
import com.ralnoro.analytics.simulation.block.resources.planning.ResourceAgenda;
import com.ralnoro.analytics.simulation.block.resources.planning.ResourceAgendaEntry;
import com.ralnoro.analytics.simulation.entity.ResourceState;
import com.ralnoro.analytics.simulation.schedule.Agenda;
import com.ralnoro.analytics.simulation.schedule.AgendaEntry;
import com.ralnoro.analytics.simulation.utility.Experimental;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;

/**
 * Agenda block for holding capacity & state agenda entries.
 * Entries with a NaN duration take their duration from the InDuration port, entries without a value
 * (or with a NaN value) take their value from the InValue port when they are refreshed.
 */
@Experimental
public class AgendaHolder extends Block {
	public static final String OUT_AGENDA = "OutAgenda";
	public static final String OUT_CURRENT_ENTRY = "OutCurrentEntry";
	public static final String IN_DURATION = "InDuration";
	public static final String IN_VALUE = "InValue";
	// trace messages
	public static final String CURRENT_ENTRY_INDEX_MSG = "current.entry.index.trace.txt";
	public static final String SET_DURATION_MSG = "set.duration.trace.txt";
	public static final String SET_VALUE_MSG = "set.value.trace.txt";
	public static final String OUTPUT_AGENDA_MSG = "output.agenda.trace.txt";
	public static final String OUTPUT_CURRENT_ENTRY_MSG = "output.current.entry.trace.txt";
	// error message
	public static final String SET_VALUE_ERROR = "set.value.error.txt";

	private OutPort _outAgenda, _outCurrentEntry;
	private InPort _inDuration, _inValue;
	private ResourceAgenda _agenda;

	/** default constructor */
	public AgendaHolder() {
		this("Resource Agenda");
	}

	/**constructor 
	 * @param name the name of this block
	 */
	public AgendaHolder(String name) {
		super(name);
		initializeBlock();
	}

	/*
	 * initialize ports
	 */
	protected void initializeBlock() {
		// OutAgenda carries a ResourceAgenda; OutCurrentEntry carries the index of the entry last
		// refreshed.
		addOutPort(_outAgenda = new DefaultOutPort(OUT_AGENDA, new Port.ValueType("User Object", ResourceAgenda.class)));
		addOutPort(_outCurrentEntry = new DefaultOutPort(OUT_CURRENT_ENTRY, Port.NUMBER));
		addInPort(_inDuration = new DefaultInPort(IN_DURATION, Port.NUMBER));
		// InValue is a user object port because a STATE entry takes a ResourceState while other
		// entries take a Number.
		addInPort(_inValue = new DefaultInPort(IN_VALUE, Port.USER_OBJECT));

	}

	/*  set the agenda
	* @param agenda the agenda to copy
	* @exception IllegalStateException when during simulation
	*/
	public void setAgenda(ResourceAgenda agenda) {
		if (isActivated())
			throw new IllegalStateException("can't change resource agenda during simulation");

		// now copy the agenda, and only make entries if not null
		_agenda = new ResourceAgenda();
		if (agenda == null)
			return;
		_agenda.setID(agenda.getID());
		List<AgendaEntry> entries = agenda.getEntries();
		if (entries.isEmpty())
			return;
		List<AgendaEntry> entryCopies = new ArrayList<AgendaEntry>();
		int entryIndex = 0;
		// Wrapping in MyEntry decides here whether each duration and value is dynamic; the index
		// is the list position, e.g. the third entry gets 2.
		for (AgendaEntry e : entries) {
			MyEntry myEntry = new MyEntry(e);
			myEntry.setEntryIndex(entryIndex);
			entryCopies.add(myEntry);
			entryIndex++;
		}
		_agenda.setEntries(entryCopies);
	}

	/** get a copy of the resource agenda, same as getAgenda(false)*/
	public ResourceAgenda getAgenda() {
		return getAgenda(false);

	}

	/** get a copy of the resource agenda
	 * @param isSchedulable whether to make it schedulable and set the agenda index on each entry
	 */
	public ResourceAgenda getAgenda(boolean isSchedulable) {
		if (_agenda == null)
			return null;
		List<AgendaEntry> entries = _agenda.getEntries();
		// Both a missing and an empty agenda yield null, so callers cannot tell them apart.
		if (entries.isEmpty())
			return null;
		List<AgendaEntry> entryCopies = new ArrayList<AgendaEntry>();
		int index = 0;
		for (AgendaEntry e : entries) {
			MyEntry myEntry;
			if (isSchedulable) {
				// A fresh MyEntry per call rereads NaN or null fields as dynamic, so each copy
				// refreshes independently of the stored entries and of other copies. The cast
				// requires every entry's type to be a ResourceAgendaEntry.Type.
				entryCopies.add(myEntry = new MyEntry((ResourceAgendaEntry.Type) e.getType(), new Double(e.getDuration()), e.getValue()));
				myEntry.setEntryIndex(index);
				index++;
			} else {
				// Plain entries do nothing on refresh, so a NaN duration or null value stays as it
				// is.
				entryCopies.add(new ResourceAgendaEntry((ResourceAgendaEntry.Type) e.getType(), new Double(e.getDuration()), e.getValue()));
			}
		}
		ResourceAgenda result = new ResourceAgenda();
		result.setID(_agenda.getID());
		result.setEntries(entryCopies);
		return result;
	}

	/**
	 * MyEntry entry class for schedule AgendaEntries
	 * 
	 */
	private class MyEntry extends ResourceAgendaEntry {
		private boolean _isDurationDynamic, _isValueDynamic;
		private int _index; // position of this entry in the agenda

		/**constructor  
		 * 
		 * @param type the type of the agenda entry
		 * @param duration the duration of the entry
		 * @param value the value of the agenda entry
		 */
		public MyEntry(ResourceAgendaEntry.Type type, Number duration, Object value) {
			super(type, duration, value);

			if (Double.isNaN(getDuration()))
				_isDurationDynamic = true;
			// A value is dynamic when it is missing or a numeric NaN. The flags are fixed here, so
			// later refreshes keep pulling even after a value has been set.
			if (getValue() == null || getValue() instanceof Number && Double.isNaN(((Number) getValue()).doubleValue()))
				_isValueDynamic = true;
		}

		/** constructor, copies the given entry */
		public MyEntry(AgendaEntry entry) {
			// Double.valueOf keeps a NaN duration NaN, so the copy stays dynamic.
			this((ResourceAgendaEntry.Type) entry.getType(), Double.valueOf(entry.getDuration()), entry.getValue());
		}

		/** report the current entry index and update the dynamic duration and value from the input ports */
		public void refresh() {
			if (getExperiment().getTracer().isEnabled())
				getExperiment().getTracer().trace(AgendaHolder.this, getResourceString(CURRENT_ENTRY_INDEX_MSG, _index), _index);

			// only push the current index when something is connected
			if (_outCurrentEntry.getConnectionCount() > 0) {
				_outCurrentEntry.push(_index);

				if (getExperiment().getTracer().isEnabled())
					getExperiment().getTracer().trace(AgendaHolder.this, getResourceString(OUTPUT_CURRENT_ENTRY_MSG, _index), _index);
			}

			if (_isDurationDynamic) {
				double duration = BlockUtilities.pullTimeValue(AgendaHolder.this, _inDuration, null, getExperiment().getLogger());

				// A NaN pull leaves the previous duration, which is still NaN on the first
				// refresh.
				if (!Double.isNaN(duration)) {

					if (getExperiment().getTracer().isEnabled())
						getExperiment().getTracer().trace(AgendaHolder.this, getResourceString(SET_DURATION_MSG, duration, _index), duration);

					setDuration(duration);
				}
			}

			if (_isValueDynamic) {
				Object value = _inValue.pull();
				boolean setValue = false;
				// A null pull, or a value of the wrong kind, leaves the previous value unchanged
				// and is logged as severe.
				if (value != null) {
					// STATE entries accept only a ResourceState, all other types only a Number.
					if (getType().equals(ResourceAgendaEntry.Type.STATE)) {
						if (value instanceof ResourceState) {
							setValue(value);
							setValue = true;
						}
					} else {
						if (value instanceof Number) {
							setValue(value);
							setValue = true;
						}
					}

					if (setValue && getExperiment().getTracer().isEnabled())
						getExperiment().getTracer().trace(AgendaHolder.this, getResourceString(SET_VALUE_MSG, value, _index), value);
				}

				// no usable value was pulled for this entry
				if (!setValue && getExperiment().getLogger() != null)
					getExperiment().getLogger().log(new SimLogRecord(Level.SEVERE, getResourceString(SET_VALUE_ERROR, _index), AgendaHolder.this, getExperiment().getCurrentTime()));
			}
		}

		/** set the agenda entries index */
		void setEntryIndex(int index) {
			_index = index;
		}

		/** get the agenda entries index */
		int getEntryIndex() {
			return _index;
		}
	}

	/** 
	 * test method
	 */
	private void tests() {
		LinkedList<AgendaEntry> entries = new LinkedList<AgendaEntry>();
		entries.add(new MyEntry(ResourceAgendaEntry.Type.UNITS, Double.valueOf(3.5), Integer.valueOf(6)));
		entries.add(new MyEntry(ResourceAgendaEntry.Type.UNITS, Double.valueOf(1), Integer.valueOf(3)));
		entries.add(new MyEntry(ResourceAgendaEntry.Type.UNITS, Double.valueOf(3.5), Integer.valueOf(6)));
		// A null duration reads as NaN, so this entry's duration is dynamic.
		entries.add(new MyEntry(ResourceAgendaEntry.Type.UNITS, null, Integer.valueOf(6)));
		for (int i = 0; i < entries.size(); i++) {
			MyEntry entry = (MyEntry) entries.get(i);
			entry.setEntryIndex(i);
		}
		_agenda = new ResourceAgenda();
		_agenda.setEntries(entries);
		_agenda.setID("TestingCapacityAgenda");
	}

	/** before simulation, push a schedulable copy of the agenda to the OutAgenda port when it is connected.
	 */
	public void preRun() {
		super.preRun();

		// With nothing connected no copy is built; a null copy (no agenda or an empty one) is
		// still pushed, but it is not traced.
		if (_outAgenda.getConnectionCount() > 0) {
			Agenda agendaCopy = getAgenda(true);

			if (agendaCopy != null && getExperiment().getTracer().isEnabled()) {
				getExperiment().getTracer().trace(this, getResourceString(OUTPUT_AGENDA_MSG, agendaCopy.getID()), agendaCopy);
			}
			_outAgenda.push(agendaCopy);
		}
	}

	/** on new agenda request
	 * 
	 * @param msg the message that was sent to us
	 */
	@PortMessageHandler(portNames = { OUT_AGENDA })
	public void onOutAgenda(Message msg) {

		// Every request builds a new copy, so requesters never share entry state.
		Agenda agendaCopy = getAgenda(true);

		if (msg != null) {
			msg.setReturnType("notify");
			msg.setReturnValue(agendaCopy);
		}
		if (agendaCopy != null && getExperiment().getTracer().isEnabled()) {
			getExperiment().getTracer().trace(this, getResourceString(OUTPUT_AGENDA_MSG, agendaCopy.getID()), agendaCopy);
		}
		// The port also keeps this copy as its value.
		_outAgenda.setValue(agendaCopy);
	}

	/** on current entry index message
	 * @param msg the message that was sent to us
	*/
	@PortMessageHandler(portNames = { OUT_CURRENT_ENTRY })
	public void onOutCurrentEntry(Message msg) {
		if (msg != null) {
			msg.setReturnType("notify");
			// Answers with the port's current value rather than a recomputed index.
			Object outCurrentEntryValue = _outCurrentEntry.getValue();
			msg.setReturnValue(outCurrentEntryValue);
			if (getExperiment().getTracer().isEnabled())
				getExperiment().getTracer().trace(this, getResourceString(OUTPUT_CURRENT_ENTRY_MSG, outCurrentEntryValue), outCurrentEntryValue);
		}
	}
}
