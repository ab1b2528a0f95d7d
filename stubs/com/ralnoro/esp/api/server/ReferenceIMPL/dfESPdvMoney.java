// Stand-in for the event stream processing client API (com.ralnoro.esp.api.server.ReferenceIMPL.dfESPdvMoney): a field value of type MONEY.
package com.ralnoro.esp.api.server.ReferenceIMPL;

import com.ralnoro.esp.api.server.datavar;

public class dfESPdvMoney extends datavar {
    public dfESPdvMoney() { super(FieldTypes.MONEY, null); }

    public dfESPdvMoney(byte[] value) { super(FieldTypes.MONEY, value); }
}
