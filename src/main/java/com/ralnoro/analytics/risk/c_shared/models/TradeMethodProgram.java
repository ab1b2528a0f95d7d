package com.ralnoro.analytics.risk.c_shared.models;

/**
 * A method program for trades.
 */
public interface TradeMethodProgram extends MethodProgram {
}
