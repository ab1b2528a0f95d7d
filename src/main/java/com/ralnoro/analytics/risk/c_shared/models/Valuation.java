/*
 * Gives access to the ValuationRecord kind that a valuation uses.
 */
package com.ralnoro.analytics.risk.c_shared.models;

public interface Valuation {

   public ValuationRecord getValuationRecord();

}
