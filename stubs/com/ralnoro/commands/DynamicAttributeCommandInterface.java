// Stand-in for the platform's com.ralnoro.commands.DynamicAttributeCommandInterface: a command
// that is given named attributes, then run.
package com.ralnoro.commands;

import com.ralnoro.entities.AttributeSetException;

public interface DynamicAttributeCommandInterface {
    void setAttribute(String name, Object value) throws AttributeSetException;

    Object getAttribute(String name);

    void execute(Object context);
}
