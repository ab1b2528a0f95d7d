// Stand-in for the platform's action provider (com.ralnoro.actionprovider): an action whose values
// are named attributes. Its strategy sets it up and works out its dynamic attributes from the
// filter of the view it is set on; running it hands its modifiable attributes to its command and
// executes the command.
package com.ralnoro.actionprovider;

import com.ralnoro.actionprovider.strategies.ActionStrategyInterface;
import com.ralnoro.commands.ContentsChangedInterface;
import com.ralnoro.commands.DynamicAttributeCommandInterface;
import com.ralnoro.entities.AttributeDescriptorInterface;
import com.ralnoro.entities.AttributeSetException;

import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.AbstractAction;

public class BaseAction extends AbstractAction {
    private static final long serialVersionUID = 1L;

    private final Map<String, Descriptor> descriptors = new LinkedHashMap<String, Descriptor>();
    private ActionSupportFilter filter = new ActionSupportFilter();
    private ActionStrategyInterface strategy;
    private DynamicAttributeCommandInterface command;
    private SwingActionProvider provider;
    private String actionType;
    private int returnStatus;

    private static final class Descriptor implements AttributeDescriptorInterface {
        private final String name;
        private final Map<String, Object> supplemental = new HashMap<String, Object>();

        Descriptor(String name) { this.name = name; }

        public String getName() { return name; }

        public boolean isModifiable() { return !Boolean.FALSE.equals(supplemental.get("MODIFIABLE")); }

        public void setSupplementalProperty(String key, Object value) { supplemental.put(key, value); }

        public Object getSupplementalProperty(String key) { return supplemental.get(key); }
    }

    public BaseAction() {
    }

    public void putValue(String key, Object newValue) {
        super.putValue(key, newValue);
        getAttributeDescriptor(key);
    }

    public AttributeDescriptorInterface getAttributeDescriptor(String name) {
        Descriptor d = descriptors.get(name);
        if (d == null) {
            d = new Descriptor(name);
            descriptors.put(name, d);
        }
        return d;
    }

    public AttributeDescriptorInterface[] getAttributeDescriptors() {
        return descriptors.values().toArray(new AttributeDescriptorInterface[descriptors.size()]);
    }

    /** The attribute's value on the view the action is set on. */
    public Object getAttribute(String name) {
        Object v = getValue(name);
        return strategy == null ? v : strategy.getAttributeValue(name, filter, v);
    }

    public void setAttribute(String name, Object value) throws AttributeSetException {
        if (!getAttributeDescriptor(name).isModifiable()) {
            throw new AttributeSetException(name);
        }
        putValue(name, value);
    }

    public ActionSupportFilter getActionSupportFilter() { return filter; }

    public void setActionSupportFilter(ActionSupportFilter filter) { this.filter = filter; }

    public ActionStrategyInterface getActionStrategy() { return strategy; }

    public void setActionStrategy(ActionStrategyInterface strategy) { this.strategy = strategy; }

    public DynamicAttributeCommandInterface getCommand() { return command; }

    public void setCommand(DynamicAttributeCommandInterface command) { this.command = command; }

    public String getActionType() { return actionType; }

    public void setActionType(String type) { this.actionType = type; }

    public int getReturnStatus() { return returnStatus; }

    public void setReturnStatus(int status) { this.returnStatus = status; }

    public SwingActionProvider getActionProvider() { return provider; }

    public void setActionProvider(SwingActionProvider provider) { this.provider = provider; }

    /** The strategy's status of the action on its view (enabled without a strategy). */
    public int getActionStatus() {
        return strategy == null ? ActionStrategyInterface.ENABLED : strategy.getActionStatus(this, filter);
    }

    public void actionPerformed(ActionEvent event) {
        if (command != null) {
            executeCommand(command);
        }
    }

    /** Hands the modifiable attributes to the command, runs it and tells the provider what changed. */
    protected void executeCommand(DynamicAttributeCommandInterface command) {
        AttributeDescriptorInterface[] adi = getAttributeDescriptors();
        for (int i = 0; i < adi.length; i++) {
            if (adi[i].isModifiable()) {
                try {
                    command.setAttribute(adi[i].getName(), getAttribute(adi[i].getName()));
                } catch (AttributeSetException e) {
                    // the command does not take this attribute
                }
            }
        }
        command.execute(null);
        if (provider != null && command instanceof ContentsChangedInterface) {
            ContentsChangedInterface c = (ContentsChangedInterface) command;
            if (c.isContentsChanged()) {
                provider.fireContentsChanged(new ActionProviderEvent(c.getEventSource(), c.getEventInfo()));
            }
        }
    }
}
