/*
 * Describes a node in a tree of elements, reached through its parent and children, that carries an
 * UpdateStatus and offers separate calls to test, analyze and process an UpdateEvent, list problem
 * elements, run update() and report its type and name as strings.
 */
package com.ralnoro.analytics.ets.tsx.update;

public interface UpdatableElement {

     UpdatableElement getUpdatableParent() throws UpdateException;

     UpdatableElement[] getUpdatableChildren() throws UpdateException;

     UpdateStatus getUpdateStatus() throws UpdateException;

     void setUpdateStatus(UpdateStatus updateStatus) throws UpdateException;

     UpdateStatus isAffectedByUpdateEvent(UpdateEvent updateEvent) throws UpdateException;

     UpdatableElementAnalysisResult [] analyzeUpdateEvent(UpdateEvent updateEvent) throws UpdateException;

     UpdatableElement [] processUpdateEvent(UpdateEvent updateEvent) throws UpdateException;

     UpdatableElement [] listUpdateProblems() throws UpdateException;

     String getUpdatableElementType() throws UpdateException;

     String getUpdatableElementName() throws UpdateException;

     void update() throws UpdateException;
}
