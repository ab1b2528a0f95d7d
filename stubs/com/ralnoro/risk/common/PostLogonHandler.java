package com.ralnoro.risk.common;

/** Stand-in for the platform's hook that an application runs once a user's risk session has signed on (outside code). */
public interface PostLogonHandler {

    void postLogon(RiskSession session) throws Exception;
}
