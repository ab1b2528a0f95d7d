package com.ralnoro.risk.common.mva;

import java.util.*;
import com.ralnoro.risk.common.RiskSession;

/** Stand-in for the platform's com.ralnoro.risk.common.mva class of that name (outside code): the members that the risk mid tier calls. */
public class SasCodeExecutor {
    public void execute(RiskSession riskSession0, String string1, Map<String,Object> map2) {
    }
}
