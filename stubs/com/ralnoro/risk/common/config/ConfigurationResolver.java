package com.ralnoro.risk.common.config;

import java.util.*;
import com.ralnoro.risk.common.RiskSession;

/**
 * Stand-in for the platform's com.ralnoro.risk.common.config class of that name (outside code): the
 * members that the risk mid tier calls. No configuration service runs here: an application has no
 * settings of its own (an empty set), a software component none.
 */
public class ConfigurationResolver {
    public Properties getApplicationProperties(RiskSession riskSession0) {
        return new Properties();
    }
    public Properties getSoftwareComponentProperties(String string0) {
        return null;
    }
}
