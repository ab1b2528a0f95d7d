// Stand-in for the event stream processing client API (com.ralnoro.esp.api.server.ReferenceIMPL.dfESPdvDouble): a field value of type DOUBLE.
package com.ralnoro.esp.api.server.ReferenceIMPL;

import com.ralnoro.esp.api.server.datavar;

public class dfESPdvDouble extends datavar {
    public dfESPdvDouble() { super(FieldTypes.DOUBLE, null); }

    public dfESPdvDouble(Double value) { super(FieldTypes.DOUBLE, value); }
}
