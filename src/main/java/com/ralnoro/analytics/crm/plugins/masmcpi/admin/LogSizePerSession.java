/*
 * Exposes the environment's per-session log size in bytes as a type 1 integer setting, bounded
 * from 0 to Integer.MAX_VALUE and shown in a ten-column field.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.admin;

import com.ralnoro.analytics.crm.ma.client.EnvironmentDataDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;

class LogSizePerSession extends EnvironmentSettingBaseItem {

    private static final int MIN_LOG_SIZE = 0;
    private static final int LOG_SIZE_COLS = 10;

    public LogSizePerSession(EnvironmentDataDO env) {
        super(SMCResources.getString("EnvironmentSettings.logSize.txt"), 1, env);
        setMinValue(MIN_LOG_SIZE);
        setMaxValue(Integer.MAX_VALUE);
        setCols(LOG_SIZE_COLS);
    }

    public String getValue() {
        return _env.getLogSizePerSessionInBytes().toString();
    }

    public void setValue(String val) {
        // Parses decimal text; for example, "2048" stores 2048, and non-numeric text throws
        // NumberFormatException.
        Integer n = new Integer(val);
        _env.setLogSizePerSessionInBytes(n);
    }

}
