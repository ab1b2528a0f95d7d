/*
 * Holds a named model's bindings: an InputMap from model variables to data variables, an EventMap
 * from event entries to symbol names, and a map of user function signatures plus a label. Events
 * added without a symbol, or with "NONE" in any letter case, get the symbol "_NONE_". Copy
 * rebuilds only the input and event mappings under a new name; user functions and the label are
 * not carried over.
 */
package com.ralnoro.analytics.forecasting.client.impl.models.support;

import com.ralnoro.analytics.forecasting.client.api.events.ForecastingEvent;
import com.ralnoro.analytics.forecasting.client.api.model.support.EventEntry;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ModelSpecification;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class MappedModel implements Serializable {
    
    private static final long serialVersionUID = 1L;

    private String _name;

    private InputMap _input;

    private EventMap _event;
    
    private HashMap<String, String> _userfunc = new HashMap <String, String>(); 
    
    private String _label;

    /**
     * Symbol given to events with no explicit symbol; getEventNamesForSymbol("_none_") finds them,
     * since matching ignores case.
     */
    private static String DEFAULT_SYMBOL = "_NONE_";

    public MappedModel(ModelSpecification spec) {
        // Takes the model name from the specification, so spec must not be null.
        this(spec.getSASName().toString());
    }

    public MappedModel(String name) {
        _name = name;
        _input = new InputMap();
        _event = new EventMap();
    }

    public String name() {
        return _name;
    }

    public void addInput(String modelVariableName, String dataVariableName) {
        _input.addInput(modelVariableName, dataVariableName);
    }

    public List getModelVariables() {
        return _input.getModelVariables();
    }

    public String getDataVariableFor(String modelVariableName) {
        return _input.getDataVariableFor(modelVariableName);
    }

    public void addEvent(String eventName) {
        _event.addEvent(new EventEntry(eventName), DEFAULT_SYMBOL);
    }

    public void addEvent(EventEntry ee) {
        _event.addEvent(ee, DEFAULT_SYMBOL);
    }

    /**
     * "none" or "NONE" becomes "_NONE_", "_NONE_" passes through unchanged, and a null symbol is
     * stored as null because equalsIgnoreCase(null) is false.
     */
    public void addEvent(EventEntry ee, String symbol) {

        final String symb;
        if ("NONE".equalsIgnoreCase(symbol)) {
            symb = DEFAULT_SYMBOL;
        } else {
            symb = symbol;
        }

        _event.addEvent(ee, symb);
    }

    public void addEvent(ForecastingEvent event) {
        addEvent(new EventEntry(event));
    }

    public void addEvent(ForecastingEvent event, String symbol) {
        addEvent(new EventEntry(event), symbol);
    }

    public List getEventNames() {
        return _event.getEventNames();
    }

    /**
     * Returns the same keys as getModelVariables, as a fixed-size snapshot.
     */
    public Collection getInputNames() {
        return _input.getKeys();
    }

    public List getEventEntries() {
        return _event.getEventEntries();
    }

    public String getSymbolNameFor(EventEntry ee) {
        return _event.getSymbolNameFor(ee);
    }

    public List getSymbolNames() {
        return _event.getSymbolNames();
    }

    /**
     * A null symbol gives an empty list; otherwise every event is scanned, and events whose stored
     * symbol is null never match.
     */
    public List getEventNamesForSymbol(String symbol) {

        List ans = new ArrayList();
        if (null != symbol) {
            Iterator allEvents = getEventEntries().iterator();
            while (allEvents.hasNext()) {
                EventEntry ee = (EventEntry) allEvents.next();
                String sym = getSymbolNameFor(ee);
                if (symbol.equalsIgnoreCase(sym)) {
                    ans.add(ee.eventName());
                }
            }
        }
        return ans;
    }

    /**
     * Remove all the events from teh model.
     */
    public void removeEvents() {
        _event.clear();
    }

    /**
     * Remove all the inputs.
     */
    public void removeInputs() {
        _input.clear();
    }

    /**
     * Rename the name of this model.
     * 
     * @param name String
     */
    public void setName(String name) {
        _name = name;
    }

    /**
     * Remove all instances of this event and its mappings.
     * @param eventName Name of event to remove.
     */
    public void removeEventNamed(String eventName) {

        // Remove all keys where the event name is the same.
        Iterator entries = getEventEntries().iterator();
        // getEventEntries is a snapshot, so removing mappings while iterating is allowed; a null
        // eventName throws NullPointerException once any event exists.
        while (entries.hasNext()) {
            EventEntry ee = (EventEntry) entries.next();
            String entryName = ee.eventName();
            if (eventName.equalsIgnoreCase(entryName)) {
                _event.removeMapping(ee);
            }
        }
    }

    /**
     * Return a copy of this model with a new name.
     * @return MappedModel
     */
    public MappedModel copy(String newName) {

        // The new model gets the same EventEntry objects, not copies; a stored "_NONE_" goes
        // through addEvent unchanged.
        MappedModel ans = new MappedModel(newName);

        Iterator events = getEventEntries().iterator();
        while (events.hasNext()) {
            EventEntry ee = (EventEntry) events.next();
            ee.eventName();
            String symbol = getSymbolNameFor(ee);
            ans.addEvent(ee, symbol);
        }

        Iterator inputs = getInputNames().iterator();
        while (inputs.hasNext()) {
            String modelVariableName = (String) inputs.next();
            String dataVariableName = _input.getDataVariableFor(modelVariableName);
            ans.addInput(modelVariableName, dataVariableName);
        }

        return ans;
    }
    
    public void addUserfunc(String signature, String signatureValue) {
        _userfunc.put(signature, signatureValue);
    }
    
    /**
     * Returns the live map, so changes made by a caller show up in this model.
     */
    public HashMap<String, String> getUserunc() {
        return _userfunc;
    }
    
    public String getLabel() {
        return _label;
    }
    
    public void setLabel(String _label) {
        this._label = _label;
    }
}
