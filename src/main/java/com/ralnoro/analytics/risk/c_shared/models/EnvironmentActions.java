package com.ralnoro.analytics.risk.c_shared.models;

/**
 * Represents the various actions that can be performed on an Environment
 * and the state of the Environment Action.
 */
public interface EnvironmentActions {

   /**
    * The various actions that can be performed on an environment.
    */
   public static enum ENV_CHANGE_CAUSE {
	   ENV_CREATE,
	   ENV_OPEN,
	   ENV_SAVE,
	   ENV_SAVE_AS,
	   ENV_SAVE_AND_RELOAD,
	   ENV_UPDATE,
	   ENV_CLOSE,
	   ENV_DELETE;	   
   }
   
   /**
    * Represents the state of the environment action from start- to completion
    */
   public enum ENV_ACTION_STATE {		
	   /**
	    * Constants are declared in start-to-completion order. ordinal() and compareTo follow
	    * declaration order, so inserting or reordering constants changes their results.
	    */
	   ENV_ACTION_STARTED,
	   ENV_ACTION_INPROGRESS,
	   ENV_ACTION_COMPLETED_SUCCESS,
	   ENV_ACTION_COMPLETED_FAILED;	   
   }
   
   /**
    * Represents the step being performed or completing for an environment action
    */
   public static enum ENV_ACTION_STEP 
   {
	   /**
	    * values() and ordinal() also follow this declaration order.
	    */
	   CREATE_ENV,
	   LIB_RETAIN_CHECK,
	   CLOSE_OLD,
	   RECREATE_RETAINED_LIBS,
	   DROP_OLD_FUNCTIONS,
	   SET_VALUES,
	   CREATE_TMP_LIBS,
	   READ_INHERITANCE,
	   SUBMIT_CREATE_ENV,
	   SUBMIT_OPEN_ENV,
	   SUBMIT_SAVE_AS_ENV,
	   SUBMIT_OPTIONS,
	   SUBMIT_RETAIN_OPTIONS,
	   INDEX_CREATE,
	   PRELOAD_VARS, 
	   COPY_METHODS,
	   LOAD_FUNCTIONS,
	   SET_CURRENT,
	   CLOSE_REQUESTED,	 
	   SET_CURRENT_NULL,
	   CLEAR_CACHE,
	   SUBMIT_DROP_ENV_LIBS,
	   REMOVE_TMP_LIBS,
	   CLOSE_JDBC_CONNECTION,
	   CLOSED
   }
}
