package com.ralnoro.analytics.risk.c_shared.models;

/**
 * Defines a variable associated with a counterparty.
 */
public interface CounterpartyVariable extends Variable {
}
