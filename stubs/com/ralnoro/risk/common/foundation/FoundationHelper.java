package com.ralnoro.risk.common.foundation;

import java.util.*;
import com.ralnoro.risk.common.RiskSession;

/** Stand-in for the platform's com.ralnoro.risk.common.foundation class of that name (outside code): the members that the risk mid tier calls. */
public class FoundationHelper {
    public static String getResolvedUserid(RiskSession riskSession0) {
        return null;
    }
}
