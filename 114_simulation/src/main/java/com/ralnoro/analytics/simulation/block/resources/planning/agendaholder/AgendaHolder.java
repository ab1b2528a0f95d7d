/*
 * Keeps a private copy of a resource agenda and serves copies of it through an output port,
 * filling in entry durations and values at run time. setAgenda wraps each given entry in an
 * indexed MyEntry, and getAgenda(true) builds a fresh indexed copy for each preRun push or
 * OutAgenda request. Refreshing such a copy pushes its index to OutCurrentEntry. For a NaN
 * duration, or a null or NaN value, refresh also pulls replacements from InDuration and InValue.
 * The agenda can only be replaced while the block is not activated.
 */
package com.ralnoro.analytics.simulation.block.resources.planning.agendaholder;

import com.ralnoro.analytics.simulation.block.Block;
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

/**
 * Utility block that holds a resource agenda and provides it through its ports.
 */
@Experimental
public class AgendaHolder extends Block {
    /**
     * Port names; the annotated handlers below are bound to the two output names.
     */
    public static final String OUT_AGENDA = "OutAgenda";
    public static final String OUT_CURRENT_ENTRY = "OutCurrentEntry";
    public static final String IN_DURATION = "InDuration";
    public static final String IN_VALUE = "InValue";

    /**
     * Resource keys looked up through getResourceString to build trace text; the trace calls pass
     * the index, duration, value or agenda ID as arguments.
     */
    public static final String CURRENT_ENTRY_INDEX_MSG = "current.entry.index.trace.txt";
    public static final String SET_DURATION_MSG = "set.duration.trace.txt";
    public static final String SET_VALUE_MSG = "set.value.trace.txt";
    public static final String OUTPUT_AGENDA_MSG = "output.agenda.trace.txt";
    public static final String OUTPUT_CURRENT_ENTRY_MSG = "output.current.entry.trace.txt";
    
    
    private OutPort _outAgenda;
    private OutPort _outCurrentEntry;
    private InPort  _inDuration;
    private InPort  _inValue;
    /**
     * Holds MyEntry wrappers indexed by position; set by setAgenda and never handed out directly,
     * since getAgenda returns copies.
     */
    private ResourceAgenda _agenda;

    /**
     * Constructs the object with default name
     */
    public AgendaHolder() {
        this("Resource Agenda");
    }
    
    public AgendaHolder(String name) {
        super(name);
        initializeBlock();
    }

    /**
     * Block initialization
     */
    protected void initializeBlock() {
        // ports
        addOutPort(_outAgenda = new DefaultOutPort(OUT_AGENDA, new Port.ValueType("User Object", ResourceAgenda.class)));
        // Carries the index of the entry most recently refreshed.
        addOutPort(_outCurrentEntry = new DefaultOutPort(OUT_CURRENT_ENTRY, Port.NUMBER));
        addInPort(_inDuration = new DefaultInPort(IN_DURATION, Port.NUMBER));
        addInPort(_inValue = new DefaultInPort(IN_VALUE, Port.USER_OBJECT));
    }
    
    /**
     * Sets the resource agenda, keeping indexed copies of its entries
     */
    public void setAgenda(ResourceAgenda agenda) {
        if (isActivated()) throw new IllegalStateException ("can't change resource agenda during simulation");
        // A fresh agenda replaces the old one before any check, so a null argument leaves an empty
        // agenda with a generated ID, and getAgenda then returns null.
        _agenda = new ResourceAgenda();
        if (agenda == null) return;
        _agenda.setID(agenda.getID());
        List<AgendaEntry> entries = agenda.getEntries();
        if (entries.isEmpty()) return;
        // Each entry is wrapped so its position is recorded; for three entries the indexes are 0,
        // 1 and 2. An entry whose type is not a ResourceAgendaEntry.Type makes the MyEntry cast
        // throw ClassCastException.
        List<AgendaEntry> entryCopies = new ArrayList<AgendaEntry>();
        int entryIndex = 0;
        for (AgendaEntry e:entries) {
            MyEntry myEntry = new MyEntry (e);
            myEntry.setEntryIndex(entryIndex);
            entryCopies.add(myEntry);
            entryIndex ++;
        }
        _agenda.setEntries(entryCopies);
    }
    /**
     * Returns a copy of the resource agenda
     */
    public ResourceAgenda getAgenda() {
        return getAgenda(false);
    }
    /**
     * Returns null when no agenda is set or it has no entries. Otherwise each entry is rebuilt
     * from its type, duration and value, with values shared by reference. With isSchedulable true
     * the copies are indexed MyEntry objects whose dynamic flags are recomputed, so a NaN duration
     * stays dynamic in the copy. With false they are plain entries whose refresh does nothing.
     */
    public ResourceAgenda getAgenda(boolean isSchedulable) {
        if (_agenda == null) return null;
        List<AgendaEntry> entries = _agenda.getEntries();
        if (entries.isEmpty()) return null;
        List<AgendaEntry> entryCopies = new ArrayList<AgendaEntry>();
        int index = 0;
        for (AgendaEntry e:entries) {
            if (isSchedulable) {
                MyEntry myEntry; 
                // Boxing the primitive duration keeps NaN, which the MyEntry constructor reads
                // back as a dynamic duration.
                entryCopies.add(myEntry = new MyEntry((ResourceAgendaEntry.Type) e.getType(), new Double(e.getDuration()), e.getValue()));
                myEntry.setEntryIndex(index);
                index ++;
            }
            else
                entryCopies.add(new ResourceAgendaEntry((ResourceAgendaEntry.Type) e.getType(), new Double(e.getDuration()), e.getValue()));
        }
        ResourceAgenda result = new ResourceAgenda();
        result.setID(_agenda.getID());
        result.setEntries(entryCopies);
        return result;
    }
    
    /**
     * Inner class, so each entry reaches this block's ports and tracer; copies made here stay
     * bound to the block that created them.
     */
    private class MyEntry extends ResourceAgendaEntry {
        private boolean _isDurationDynamic;
        private boolean _isValueDynamic;
        private int _index;
        /**
         * A NaN duration marks the duration as dynamic; a null value or a Number value that is NaN
         * marks the value as dynamic. An Integer 6 is not dynamic, a Double.NaN value is.
         */
        public MyEntry(Type type, Number duration, Object value) {
            super(type, duration, value);
            if (Double.isNaN(getDuration()))
                _isDurationDynamic = true;
            if (getValue() == null || getValue() instanceof Number && Double.isNaN(((Number)getValue()).doubleValue()))
                _isValueDynamic = true;
        }
        public MyEntry(AgendaEntry entry) {
            this((ResourceAgendaEntry.Type) entry.getType(), entry.getDuration(), entry.getValue());
        }
        /**
         * The dynamic flags are never cleared, so a dynamic entry pulls new inputs on every
         * refresh. Example: an entry at index 2 with a NaN duration pushes 2 if the port is
         * connected, then pulls 4.0 from InDuration and sets its duration to 4.0.
         */
        public void refresh() {
            if (getExperiment().getTracer().isEnabled())
                getExperiment().getTracer().trace(AgendaHolder.this, getResourceString(CURRENT_ENTRY_INDEX_MSG, _index), _index);
            // if there are consumers push current entry index
            if (_outCurrentEntry.getConnectionCount() > 0) {
                _outCurrentEntry.push(_index);
                if (getExperiment().getTracer().isEnabled())
                    getExperiment().getTracer().trace(AgendaHolder.this, getResourceString(OUTPUT_CURRENT_ENTRY_MSG, _index), _index);
            }
            // if duration is dynamic then pull for it
            if (_isDurationDynamic) {
                Object duration = _inDuration.pull();
                // Null or non-numeric pulls are ignored, leaving the previous duration, which is
                // NaN at first.
                if (duration != null && duration instanceof Number) {
                    if (getExperiment().getTracer().isEnabled())
                        getExperiment().getTracer().trace(AgendaHolder.this, getResourceString(SET_DURATION_MSG, duration, _index), duration);
                    setDuration((Number) duration);
                }
            }
            // if value is dynamic then pull for it
            if (_isValueDynamic) {
                Object value = _inValue.pull();
                if (value != null) {
                    boolean setValue = false;
                    // STATE entries accept only ResourceState values; UNITS and UNITS_OFFSET
                    // entries accept only numbers. Anything else is dropped without a trace
                    // message.
                    if (getType().equals(Type.STATE)) {
                        if (value instanceof ResourceState) {
                            setValue(value);
                            setValue = true;
                        }
                    }
                    else {
                        if (value instanceof Number) {
                            setValue(value);
                            setValue = true;
                        }
                    }
                    if (setValue && getExperiment().getTracer().isEnabled())
                        getExperiment().getTracer().trace(AgendaHolder.this, getResourceString(SET_VALUE_MSG, value, _index), value);
                }
            }
        }
        void setEntryIndex(int index) {
            _index = index;
        }
        int getEntryIndex() {
            return _index;
        }
    }
    
    /**
     * Fills the agenda directly with four entries indexed 0 to 3, without the activation check in
     * setAgenda. The fourth has a null duration, which getDuration reports as NaN, so its duration
     * is dynamic; the Integer values are not dynamic.
     */
    private void tests() {
    	LinkedList<AgendaEntry> entries = new LinkedList<AgendaEntry> ();
    	entries.add( new MyEntry(ResourceAgendaEntry.Type.UNITS, 3.5, new Integer(6)));
    	entries.add( new MyEntry(ResourceAgendaEntry.Type.UNITS, 1.0, new Integer(3)));
    	entries.add( new MyEntry(ResourceAgendaEntry.Type.UNITS, 3.5, new Integer(6)));
    	entries.add( new MyEntry(ResourceAgendaEntry.Type.UNITS, null, new Integer(6)));
    	for( int i = 0; i < entries.size(); i++ )
    	{
    	    MyEntry entry = (MyEntry)entries.get( i );
    	    entry.setEntryIndex( i );
    	}
    	
    	_agenda = new ResourceAgenda();
    	_agenda.setEntries(entries);
    	_agenda.setID("TestingCapacityAgenda");
    }
    
    public void preRun() {
        super.preRun();
        // Pushes only when something is connected; a null copy, from no agenda or an empty one, is
        // still pushed but not traced.
        if (_outAgenda.getConnectionCount() > 0) {
            Agenda agendaCopy = getAgenda(true);
            if (agendaCopy != null && getExperiment().getTracer().isEnabled())
                getExperiment().getTracer().trace(AgendaHolder.this, getResourceString(OUTPUT_AGENDA_MSG, agendaCopy.getID()), agendaCopy);
            _outAgenda.push(agendaCopy);  
        }
    }
    
    @PortMessageHandler(portNames = OUT_AGENDA)
    public void onOutAgenda (Message msg) {
        Agenda agendaCopy = getAgenda(true);
        if (msg != null) {
            msg.setReturnType("notify");
            msg.setReturnValue(agendaCopy);  
        }
        if (agendaCopy != null && getExperiment().getTracer().isEnabled())
            getExperiment().getTracer().trace(AgendaHolder.this, getResourceString(OUTPUT_AGENDA_MSG, agendaCopy.getID()), agendaCopy);
        _outAgenda.setValue(agendaCopy);  
    }
    
    @PortMessageHandler(portNames = OUT_CURRENT_ENTRY)
    public void onOutCurrentEntry (Message msg) {
        if (msg != null) {
            msg.setReturnType("notify");
            Object outCurrentEntryValue = _outCurrentEntry.getValue();
            msg.setReturnValue(outCurrentEntryValue);
            if (getExperiment().getTracer().isEnabled())
                getExperiment().getTracer().trace(AgendaHolder.this, getResourceString(OUTPUT_CURRENT_ENTRY_MSG, outCurrentEntryValue), outCurrentEntryValue);
        }
    }

}
