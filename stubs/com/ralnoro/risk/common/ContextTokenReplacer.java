package com.ralnoro.risk.common;

import java.util.*;

/** Stand-in for the platform's com.ralnoro.risk.common interface of that name (outside code): the members that the risk mid tier calls. */
public interface ContextTokenReplacer {
    String replaceTokens(RiskSession riskSession0, String string1, Map<String,Object> map2) throws Exception;
}
