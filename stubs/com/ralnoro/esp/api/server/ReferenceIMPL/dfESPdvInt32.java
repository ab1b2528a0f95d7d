// Stand-in for the event stream processing client API (com.ralnoro.esp.api.server.ReferenceIMPL.dfESPdvInt32): a field value of type INT32.
package com.ralnoro.esp.api.server.ReferenceIMPL;

import com.ralnoro.esp.api.server.datavar;

public class dfESPdvInt32 extends datavar {
    public dfESPdvInt32() { super(FieldTypes.INT32, null); }

    public dfESPdvInt32(Integer value) { super(FieldTypes.INT32, value); }
}
