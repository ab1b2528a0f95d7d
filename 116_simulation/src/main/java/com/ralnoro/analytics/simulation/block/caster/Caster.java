package com.ralnoro.analytics.simulation.block.caster;

import com.ralnoro.analytics.simulation.block.Block;
import com.ralnoro.analytics.simulation.block.DefaultInPort;
import com.ralnoro.analytics.simulation.block.DefaultOutPort;
import com.ralnoro.analytics.simulation.block.NonPersistent;
import com.ralnoro.analytics.simulation.block.OutPort;
import com.ralnoro.analytics.simulation.block.Port;

/**
 * A block that takes a value of any type on its in port and offers it as the value type of its
 * out port. The out port is made when its value type is set (models read from file set it from
 * the saved port description).
 */
public class Caster extends Block {
    public static final String IN_VALUE = "InValue";
    public static final String OUT_VALUE = "OutValue";

    private OutPort _outPort;

    public Caster() {
        super("Caster");
        addInPort(new DefaultInPort(IN_VALUE, Port.USER_OBJECT));
    }

    /**
     * Sets the out port's value type; the out port is created the first time.
     */
    @NonPersistent
    public void setOutValueType(Port.ValueType type) {
        if (_outPort == null) {
            _outPort = new DefaultOutPort(OUT_VALUE, type);
            addOutPort(_outPort);
        } else {
            _outPort.setType(type);
        }
    }

    public Port.ValueType getOutValueType() {
        return _outPort == null ? null : _outPort.getType();
    }
}
