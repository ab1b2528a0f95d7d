// Stand-in for the event stream processing client API (com.ralnoro.esp.api.server.ReferenceIMPL.dfESPdvDateTime): a field value of type DATETIME.
package com.ralnoro.esp.api.server.ReferenceIMPL;

import com.ralnoro.esp.api.server.datavar;

public class dfESPdvDateTime extends datavar {
    public dfESPdvDateTime() { super(FieldTypes.DATETIME, null); }

    public dfESPdvDateTime(java.util.Date value) { super(FieldTypes.DATETIME, value); }
}
