// Stand-in for the event stream processing client API (com.ralnoro.esp.api.server.ReferenceIMPL.dfESPdvString): a field value of type UTF8STR.
package com.ralnoro.esp.api.server.ReferenceIMPL;

import com.ralnoro.esp.api.server.datavar;

public class dfESPdvString extends datavar {
    public dfESPdvString() { super(FieldTypes.UTF8STR, null); }

    public dfESPdvString(String value) { super(FieldTypes.UTF8STR, value); }
}
