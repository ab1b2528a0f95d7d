/*
 * Checks that MAConfigBean.getMaximumConcurrentProcess takes its value from the environment
 * settings that getSystemEnvironment returns, here overridden to return a fixed object.
 */
package com.ralnoro.analytics.crm.ma.ejb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.analytics.crm.ma.client.EnvironmentDataDO;
import com.ralnoro.analytics.crm.security.client.SID;

import org.junit.jupiter.api.Test;

class MAConfigBeanTest {

    @Test
    void maximumConcurrentProcessComesFromTheEnvironmentSetting() throws Exception {
        final EnvironmentDataDO env = new EnvironmentDataDO();
        env.setMaximumConcurrentProcess(4);
        // A second setting with a different number, so a result of 4 can come only from the
        // maximum concurrent process setting.
        env.setLogSizePerSessionInBytes(1048576);
        MAConfigBean bean = new MAConfigBean() {
            @Override
            public EnvironmentDataDO getSystemEnvironment(SID sid) {
                return env;
            }
        };
        // The SID passed is null; the override never reads it.
        assertEquals(Integer.valueOf(4), bean.getMaximumConcurrentProcess(null));
    }
}
