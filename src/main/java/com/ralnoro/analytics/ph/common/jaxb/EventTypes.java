/*
 * Lists event kinds; REQUESTREPLY is the only constant.
 */
package com.ralnoro.analytics.ph.common.jaxb;
public enum EventTypes { REQUESTREPLY }
