package com.ralnoro.analytics.forecasting.model.support;

import com.ralnoro.analytics.forecasting.events.ForecastingEvent;
import com.ralnoro.analytics.forecasting.modelspecs.ModelSpecification;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Represents a single model having all model inputs plus the events.
 *
 * The EventMap and InputMap are intended to be hidden by this class.
 */
public class MappedModel implements Serializable {

    private String _name;
    private InputMap _input;
    private EventMap _event;

    /**
     * Symbol for events added without one; "NONE" in any case is stored as this value.
     */
    private static String DEFAULT_SYMBOL = "_NONE_";

    public MappedModel(final ModelSpecification spec) {
        this(spec.getSASName().toString());
    }

    /**
     * @param name Name of a model contained in a
     * {@link com.ralnoro.analytics.forecasting.modelspecs.ModelSpecification}.
     */
    public MappedModel(final String name) {
        _name = name;
        _input = new InputMap();
        _event = new EventMap();
    }

    public String name() {
        return _name;
    }

    /**
     *
     * @param modelVariableName Name of a variable in the model specification
     * @param dataVariableName Name of the corresponding variable called something
     * else in the data.
     */
    public void addInput(String modelVariableName, String dataVariableName) {
        _input.addInput(modelVariableName, dataVariableName);
    }

    /**
     * @return A list of variable names from the model specification.
     */
    public List getModelVariables() {
        return _input.getModelVariables();
    }

    /**
     * @param modelVariableName The name of a variable from the model specification
     * @return a variable's name from the data.
     */
    public String getDataVariableFor(String modelVariableName) {
        return _input.getDataVariableFor(modelVariableName);
    }

    public void addEvent(String eventName) {
        _event.addEvent(new EventEntry(eventName), DEFAULT_SYMBOL);
    }

    /**
     * @param ee EventEntry that is in this model.
     * @see #addEvent(EventEntry, String)
     */
    public void addEvent(EventEntry ee) {
        _event.addEvent(ee, DEFAULT_SYMBOL);
    }
    
    /*
     * @param ee EventEntry that is in this model.
     * @see #getEventEntries()
     */
    public void addEvent(EventEntry ee, String symbol) {
        String symb = symbol;
        // The match ignores case, so "none" also becomes _NONE_; any other symbol, including null,
        // is stored as given.
        if ("NONE".equalsIgnoreCase(symbol)) { //NONE maps to the default symbol.
            symb = DEFAULT_SYMBOL;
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

    public Collection getInputNames() {
        return _input.getKeys();
    }

    /**
     * @return List of {@link com.ralnoro.analytics.forecasting.model.support.EventEntry}.
     */
    public List getEventEntries() {
        return _event.getEventEntries();
    }

    /* finder method. */
    public String getSymbolNameFor(final EventEntry ee) {
        return _event.getSymbolNameFor(ee);
    }

    public List getSymbolNames() {
        return _event.getSymbolNames();
    }

    /**
     * @return List, possibly empty, of event names whose mapping is to <this>
     * symbol.
     */
    public List getEventNamesForSymbol(final String symbol) {
        // A null symbol yields an empty list rather than an exception, and matching ignores case.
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

    public void removeEvents() {
        _event.clear();
    }

    public void removeInputs() {
        _input.clear();
    }

    public void setName(String name) {
        _name = name;
    }

    public void removeEventNamed(String eventName) {
        Iterator entries = getEventEntries().iterator();
        while (entries.hasNext()) {
            EventEntry ee = (EventEntry) entries.next();
            String entryName = ee.eventName();
            // eventName must not be null. Every entry whose name matches, ignoring case, is
            // removed, not just the first.
            if (eventName.equalsIgnoreCase(entryName)) {
                _event.removeMapping(ee);
            }
        }
    }

    /**
     * @param newName For the copy.
     * @return Duplicate of this object under the new name. Copies all event
     * entries and inputs.
     */
    public MappedModel copy(String newName) {
        // The new name is not checked against this model's name. Each event is re-added with its
        // current symbol, and each input with its data variable.
        MappedModel ans = new MappedModel(newName);
        Iterator events = getEventEntries().iterator();
        while (events.hasNext()) {
            EventEntry ee = (EventEntry) events.next();
            ee.eventName();
            // Symbols come back as stored, so a copied _NONE_ mapping stays _NONE_ through
            // addEvent.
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
}
