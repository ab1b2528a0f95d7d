package com.ralnoro.analytics.simulation.block.caster;

import com.ralnoro.analytics.simulation.block.Block;
import com.ralnoro.analytics.simulation.block.DefaultInPort;
import com.ralnoro.analytics.simulation.block.DefaultOutPort;
import com.ralnoro.analytics.simulation.block.Message;
import com.ralnoro.analytics.simulation.block.NonPersistent;
import com.ralnoro.analytics.simulation.block.OutPort;
import com.ralnoro.analytics.simulation.block.Port;

/**
 * A block that takes a value of any type on its in port and offers it, cast to the value type of
 * its out port, to the blocks that pull from the out port. Numbers, booleans and texts are
 * converted into each other; any other value passes only if it already has the out type. The out
 * port is made when its value type is set (models read from file set it from the saved port
 * description).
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

    /**
     * Pulls the in port's value, casts it and answers pull requests with it.
     */
    public void onOutValue(Message message) {
        Object value = cast(getInPort(IN_VALUE).pull(message == null ? null : message.getCookie()));
        _outPort.setValue(value);
        if (message != null) {
            Object msgType = message.getType();
            if ("pull".equals(msgType) || "need_to_peek".equals(msgType) || "need_to_pull".equals(msgType)) {
                message.setReturnValue(value);
                message.setReturnType("notify");
            }
        }
    }

    /**
     * The value as the out port's value class; null when it cannot be converted.
     */
    Object cast(Object value) {
        Class target = getOutValueType() == null ? Object.class : getOutValueType().getValueClass();
        if (value == null || target.isInstance(value)) {
            return value;
        }
        if (Number.class.isAssignableFrom(target)) {
            if (value instanceof Boolean) {
                return Double.valueOf(((Boolean) value) ? 1 : 0);
            }
            try {
                return Double.valueOf(value.toString().trim());
            } catch (NumberFormatException ex) {
                return null;
            }
        }
        if (target == Boolean.class) {
            if (value instanceof Number) {
                return Boolean.valueOf(((Number) value).doubleValue() != 0);
            }
            return Boolean.valueOf(value.toString().trim());
        }
        if (target == String.class) {
            return value.toString();
        }
        return null;
    }
}
