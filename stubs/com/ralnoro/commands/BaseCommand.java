// Stand-in for the platform's base command (com.ralnoro.commands.BaseCommand): a command that keeps the named attributes it is
// given; subclasses run it.
package com.ralnoro.commands;

import com.ralnoro.entities.AttributeSetException;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseCommand implements DynamicAttributeCommandInterface {
    private final Map<String, Object> _attributes = new HashMap<String, Object>();

    public BaseCommand() {
    }

    public void setAttribute(String name, Object value) throws AttributeSetException {
        _attributes.put(name, value);
    }

    public Object getAttribute(String name) {
        return _attributes.get(name);
    }
}
