/*
 * Pairs an UpdatableElement with the UpdateStatus that an analysis assigned to it.
 */
package com.ralnoro.analytics.ets.tsx.update;

public interface UpdatableElementAnalysisResult {

     UpdatableElement getUpdatableElement() throws UpdateException;

     UpdateStatus getAnalysisUpdateStatus() throws UpdateException;

}
