// Stand-in for the event stream processing client API (com.ralnoro.esp.api.server.ReferenceIMPL.dfESPdvInt64): a field value of type INT64.
package com.ralnoro.esp.api.server.ReferenceIMPL;

import com.ralnoro.esp.api.server.datavar;

public class dfESPdvInt64 extends datavar {
    public dfESPdvInt64() { super(FieldTypes.INT64, null); }

    public dfESPdvInt64(Long value) { super(FieldTypes.INT64, value); }
}
