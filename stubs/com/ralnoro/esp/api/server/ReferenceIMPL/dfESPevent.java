// Stand-in for the event stream processing client API (com.ralnoro.esp.api.server.ReferenceIMPL.dfESPevent): an event of a window, its
// field values and opcode.
package com.ralnoro.esp.api.server.ReferenceIMPL;

import com.ralnoro.esp.api.dfESPException;
import com.ralnoro.esp.api.server.datavar;
import com.ralnoro.esp.api.server.event;

import java.util.ArrayList;

public class dfESPevent implements event {
    private final ArrayList<datavar> values;
    private final EventOpcodes opcode;

    public dfESPevent(dfESPschema schema, ArrayList<datavar> values, EventOpcodes opcode, int flags) throws dfESPException {
        if (values.size() != schema.getNumFields()) {
            throw new dfESPException(values.size() + " values for " + schema.getNumFields() + " fields");
        }
        this.values = values;
        this.opcode = opcode;
    }

    public int getNumFields() { return values.size(); }

    /** The value of the field at the index of the schema. */
    public datavar copyByExtID(dfESPschema schema, int index) throws dfESPException {
        if (index < 0 || index >= values.size()) {
            throw new dfESPException("no field " + index);
        }
        return values.get(index);
    }

    public EventOpcodes getOpcode() { return opcode; }
}
