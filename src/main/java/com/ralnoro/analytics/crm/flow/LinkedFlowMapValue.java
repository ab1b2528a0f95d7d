package com.ralnoro.analytics.crm.flow;

/**
 * Empty value class for linked flow maps
 */
public class LinkedFlowMapValue
{
}
