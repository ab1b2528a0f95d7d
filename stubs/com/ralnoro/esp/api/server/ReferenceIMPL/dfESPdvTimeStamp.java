// Stand-in for the event stream processing client API (com.ralnoro.esp.api.server.ReferenceIMPL.dfESPdvTimeStamp): a field value of type TIMESTAMP.
package com.ralnoro.esp.api.server.ReferenceIMPL;

import com.ralnoro.esp.api.server.datavar;

public class dfESPdvTimeStamp extends datavar {
    public dfESPdvTimeStamp() { super(FieldTypes.TIMESTAMP, null); }

    public dfESPdvTimeStamp(java.util.Date value) { super(FieldTypes.TIMESTAMP, value); }
}
