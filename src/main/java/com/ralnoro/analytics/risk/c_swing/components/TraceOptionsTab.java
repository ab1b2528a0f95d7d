package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_shared.models.TraceOptions;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

import java.awt.Component;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.text.Document;

/**
 * Base class for one tab of the trace options prompt. Its UI is built on first request, and its
 * controls are registered by option id so that listeners can map events back to options.
 */
public abstract class TraceOptionsTab {

    private RiskItem _item;
    private Component _component;
    private Map _components;
    private TraceOptions _options;

    /**
     * These are static, so the iteration documents are shared by every tab instance and outlive
     * any single prompt.
     */
    protected static Document _iterFromDoc;
    protected static Document _iterToDoc;

    public TraceOptionsTab(RiskItem item, TraceOptions options) {
        super();
        _item = item;
        _options = options;
    }

    public final Component getComponent() {
        if (_component != null) return _component;

        // doReset runs only after createComponent has registered the controls, because it looks
        // them up by key.
        _component = createComponent();
        doReset();
        return _component;
    }

    /**
     * Clients implement this method to reset
     * tab controls.
     */
    public void doReset() {}

    /**
     * @return  The UI of this tab.
     */
    public abstract Component createComponent();

    /**
     * @return  The JComponent associated with the specified key.
     */
    protected final JComponent getComponent(String key) {
        // Returns null before any control is registered and for an unknown key.
        return (_components!=null) ? (JComponent)_components.get(key) : null;
    }

    /**
     * Assigns the specified JComponent with the specified id.
     */
    protected final JComponent setComponent(String id, JComponent c) {
        _components = (_components==null) ? new HashMap() : _components;
        // The id is stored on the component itself for a direct lookup. Registering an id again
        // replaces the earlier mapping.
        c.putClientProperty("trace.option.id",id);
        _components.put(id,c);
        return c;
    }

    /**
     * Returns the ID of the specified JComponent or null if the JComponent
     * cannot be mapped.
     */
    protected final String getComponentID(JComponent c) {
        // For an untagged component, this searches the map by equals and returns null if nothing
        // matches.
        String id = (String)c.getClientProperty("trace.option.id");
        if (id==null && _components!=null) {
            Iterator i = _components.keySet().iterator();
            while (i.hasNext()) {
                id = (String)i.next();
                if (_components.get(id).equals(c)==true) { return id; }
                id = null;
            }
        }
        return id;
    }

    /**
     * @return  The options.
     */
    protected final TraceOptions getTraceOptions() {
        return _options;
    }

    /**
     * Returns the RiskItem with which this component is associated.
     */
    protected final RiskItem getRiskItem() {
        return _item;
    }

    /**
     * Clients implement this method to save any modifications made to the options.
     */
    public void save() {}
}
