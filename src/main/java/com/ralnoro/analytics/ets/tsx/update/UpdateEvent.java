/*
 * Describes a change as its source object plus one of three ACTION kinds.
 */
package com.ralnoro.analytics.ets.tsx.update;

public interface UpdateEvent {

    public enum ACTION{

       UPDATE_STRUCTURE_INTACT,
       UPDATE_STRUCTURE_CHANGED,
       UPDATE_DELETE
   }

    Object getSource() throws UpdateException;

    ACTION getAction() throws UpdateException;


}
