package com.ralnoro.rtdm.implementation.engine;

import com.ralnoro.analytics.ph.RDMAssertionException;
import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.RTDMTable;
import com.ralnoro.analytics.ph.common.Variable;
import com.ralnoro.analytics.ph.common.VariableList;
import com.ralnoro.analytics.ph.common.VariableListLoader;
import com.ralnoro.analytics.ph.common.exp.FunctionTable;
import com.ralnoro.analytics.ph.common.jaxb.EventDefinition;
import com.ralnoro.analytics.ph.common.jaxb.EventResponseType;
import com.ralnoro.analytics.ph.common.jaxb.EventType;
import com.ralnoro.analytics.ph.common.jaxb.EventVariableToProcessVariableMapType;
import com.ralnoro.analytics.ph.common.jaxb.GlobalVariableToProcessVariableMapType;
import com.ralnoro.analytics.ph.common.jaxb.NamedObjectMapType;
import com.ralnoro.analytics.ph.common.jaxb.ProcessVariableToActivityMethodVariableMapType;
import com.ralnoro.analytics.ph.common.jaxb.ProcessVariableToEventVariableMapType;
import com.ralnoro.analytics.ph.common.jaxb.PropertyType;
import com.ralnoro.rtdm.implementation.RTDMExecutor;
import com.ralnoro.rtdm.implementation.RTDMObjectFactory;
import com.ralnoro.rtdm.implementation.engine.concurrent.RTDMConcurrentExecutionManager;
import com.ralnoro.rtdm.implementation.engine.concurrent.RTDMConcurrentExecutor;
import com.ralnoro.rtdm.implementation.engine.concurrent.ScheduledTaskResult;
import com.ralnoro.rtdm.implementation.event.XMLContext;
import com.ralnoro.rtdm.implementation.statistics.FlowStatisticsHandler;

import java.util.List;
import java.util.Map;

/**
 * Execution context for an actual execution of a flow.
 *
 */
public class FlowExecutionContext extends FlowInitializationContext {
    /**
     * The event, response, executor, XML context and event info are taken once from the parent
     * event context. The parent must not be null, because the constructor dereferences it.
     */
    private final EventExecutionContext _parentContext;
    private final FlowExecutionInterface _flow;
    private final Map<String, GlobalVariable> _globals;
    private final RTDMConcurrentExecutor _rtdmConcurrentExecutor;
    private final RTDMObjectFactory _rtdmObjectFactory;
    private final RTDMExecutor _executor;
    private final XMLContext _xmlContext;
    private final EventType _event;
    private final EventResponseType _eventResponse;
    private final EventInfo _eventInfo;

    /**
     * This is the value resolved at construction. The public getter may instead return the
     * outermost flow's value when this context is nested.
     */
    private final long _effectiveFlowEventTimeOutMilliSeconds;
    private final boolean _isFlowEventTimeOutEnabled;
    private final FlowStatisticsHandler _fsh;

    /**
     * Container for important information retrieved from context
     * when building DS2 data for the flow execution.
     *
     */
    public static class DS2Inputs {
        private final boolean _hitCountersOn;
        private final String _clientTimeZoneId;
        /**
         * This is not set by the constructor or by getDS2Settings, so it stays null until
         * setHitCounts is called.
         */
        private RTDMTable _hitCounts;

        /**
         * Constructor.
         */
        public DS2Inputs(boolean hitCountersOn, String clientTimeZoneId)
        {
            _hitCountersOn = hitCountersOn;
            _clientTimeZoneId = clientTimeZoneId;
        }

        /**
         * Get whether the hit counters are on.
         * @return whether the hit counters are on.
         */
        public boolean hitCountersOn()
        {
            return _hitCountersOn;
        }

        /**
         * Gets the time zone ID of the client.
         */
        public String getClientTimeZoneId()
        {
            return _clientTimeZoneId;
        }

        /**
         * Getter for the hit counts.
         * @return the hit counts table
         */
        public RTDMTable getHitCounts()
        {
            return _hitCounts;
        }

        /**
         * Setter for hit counts table.
         * @param hitCounts hit counts table
         */
        public void setHitCounts(RTDMTable hitCounts)
        {
            _hitCounts = hitCounts;
        }
    }

    /**
     * Container for the outputs coming back from
     * the data step side of the house.
     *
     */
    public static class DS2Outputs {
        private final RTDMTable _hitCounts;
        /**
         * Constructor
         * @param hitCounts table containing flow hit counts
         */
        public DS2Outputs(RTDMTable hitCounts)
        {
            _hitCounts = hitCounts;
        }

        /**
         * Getter for hit counts
         * @return hit counts table
         */
        public RTDMTable getHitCounts()
        {
            return _hitCounts;
        }
    }

    /**
     * This stays 0 until setNanoStartTime is called. Unlike the timeout and fault flags, it is
     * never delegated to an enclosing flow.
     */
    private long _nanoStartTime = 0L;
    /**
     * These flags are only read or written on the outermost flow context. Nested contexts forward
     * both calls to their enclosing flow.
     */
    private boolean _hasTimedOut = false;
    private boolean _hasFaulted = false;
    private RTDMConcurrentExecutionManager<ScheduledTaskResult> _manager = null;


    /**
     * Constructor.  Sets up all internal data that needs to
     * be set up once and kept around during the entire lifetime
     * of a flow execution.
     *
     * @param parentContext context of the event execution
     * @param flow the flow being run
     * @param globals global variables by name
     * @param rtdmConcurrentExecutor executor for concurrent tasks
     * @param rtdmObjectFactory object factory
     * @param userDefinedFunctionTable user defined functions for expressions
     */
    public FlowExecutionContext( EventExecutionContext parentContext, FlowExecutionInterface flow, Map<String, GlobalVariable> globals,
                         RTDMConcurrentExecutor rtdmConcurrentExecutor, RTDMObjectFactory rtdmObjectFactory,
                         FunctionTable userDefinedFunctionTable)
    {    	
        // The logger comes from the parent event context, so log output of a flow and its event
        // share one logger.
        super(parentContext.getLogger(), userDefinedFunctionTable);
    	_parentContext = parentContext;    	
        _flow = flow;
        _globals = globals;
        _rtdmConcurrentExecutor = rtdmConcurrentExecutor;
        _rtdmObjectFactory = rtdmObjectFactory;
        _executor = _parentContext.getExecutor();
        _xmlContext = _parentContext.getXmlContext();
        _event = _parentContext.getEvent();
        _eventResponse = _parentContext.getEventResponse();
        _eventInfo = _parentContext.getEventInfo();
        // Variables must be created before their defaults are evaluated. Defaults use the client
        // time zone from the event info.
        setupProcessVariables( flow.getFlowMetadata() );
        setProcessVariablesDefaultValues(_eventInfo.getClientTimeZoneId());
        setupEventResponse(flow.getEventMetadata());
        // The statistics handler is looked up by flow name. Flows that share a name therefore
        // share one handler.
        _fsh = _rtdmObjectFactory.getCache().getstatisticsManager().getStatisticsHandler(flow.getName());

        // The flow's own timeout wins over the event's. For example, a flow enabled at 500 ms with
        // an event enabled at 2000 ms gives 500. If neither is enabled, the timeout is 0 and
        // disabled.
        if( flow.getFlowMetadata().isTimeoutEnabled() ) {
        	_effectiveFlowEventTimeOutMilliSeconds = flow.getFlowMetadata().getTimeout();
        	_isFlowEventTimeOutEnabled = true;
        } else if( flow.getEventMetadata().isTimeoutEnabled() ) {
        	_effectiveFlowEventTimeOutMilliSeconds = flow.getEventMetadata().getTimeout();
        	_isFlowEventTimeOutEnabled = true;
        } else {
        	_effectiveFlowEventTimeOutMilliSeconds = 0;
        	_isFlowEventTimeOutEnabled = false;
        }
    }

    /**
     * Build the DS2 settings
     * @return 'ds2 settings' for Java Decision
     */
    public DS2Inputs getDS2Settings()
    {
        // The returned inputs carry no hit counts table; it stays null until set.
        return new DS2Inputs(getStatisticsHandler().hitCounterOn(), _eventInfo.getClientTimeZoneId());
    }

    private void setupEventResponse(EventDefinition eventMetadata) throws RTDMException {
        _xmlContext.populateEventResponseMetadata(_eventResponse, eventMetadata);
    }

    /**
     * Set up the event for calling another flow.
     *
     * @param newEventName name of called flow
     * @param requestMappings request mappings to use
     * @return created context
     */
    public EventExecutionContext createSubflowCallContext(String newEventName,
            List<ProcessVariableToEventVariableMapType> requestMappings )
    {
        // The new event is built from the current event plus process variables named in
        // requestMappings. Passing this as parent makes the called flow nested, so its timeout and
        // fault state delegate up to this chain.
        EventType newEvent = _xmlContext.createEvent(_event, newEventName, requestMappings, getProcessVariables());
        return new EventExecutionContext( this, newEvent );
    }


    /**
     * Creates an activity call context using mappings for inputs and outputs.
     *
     * @param activityNodeName name of the node the activity is being executed from
     * @param activityName name of the activity class being called
     * @param activityMethodName name of the method being called
     * @param ignoreExceptions whether exceptions from the activity are ignored
     * @param inputMappings input variables for method
     * @param outputMappings output variables for method
     * @param properties properties for activity
     * @return created context
     * @throws RTDMException on error creating actual parameter lists for the activity call
     */
    public ActivityCallContext createActivityCallContext(String activityNodeName, String activityName, String activityMethodName,
    		boolean ignoreExceptions,
            List<ProcessVariableToActivityMethodVariableMapType> inputMappings,
            List<ProcessVariableToActivityMethodVariableMapType> outputMappings,
            List<PropertyType> properties)
        throws RTDMException
    {
        // Both lists take their values from process variables, named by the callee side of each
        // mapping. An unknown caller name, or a callee name mapped twice, throws
        // RDMAssertionException.
        VariableList inputParameters = createMappedVariableList(getProcessVariables(), inputMappings, true);
        VariableList outputParameters = createMappedVariableList(getProcessVariables(), outputMappings, true);
        return new ActivityCallContext( this, activityNodeName, activityName, activityMethodName, ignoreExceptions,
                inputParameters, outputParameters, properties);
    }



    /**
     * Synch routine to retrieve copies of process variables.
     *
     * @param varNames list of variables to retrieve values for
     * @param retVal list to add the copies to
     */
    public synchronized void getVariableCopies(
        List<String> varNames,
        VariableList retVal )
    {
    	// Synchronized only against other synchronized calls on this same context. Each name gets
    	// a new Variable built from the current one and is appended to retVal.
    	for( String curName : varNames ) {
        	Variable var = getProcessVariables().getReference(curName);
        	VariableListLoader.add(retVal, new Variable(var));
        }
    }

    /**
     * Retrieves values from activity output and puts it into the variable list
     * @param context activity context
     * @param outputMappings output bindings from caller
     */
    public void setProcessVariablesValuesFromActivityOutput(
        ActivityCallContext context,
        List<ProcessVariableToActivityMethodVariableMapType> outputMappings)
    {
        // Destination names are on the caller (process variable) side and source names on the
        // callee (activity output) side. If a mapping fails, values copied by earlier mappings
        // stay copied.
        copyVariableValues(getProcessVariables(), context.getOutputParameters(), outputMappings, false);
    }

    /**
     * Takes the global mappings and initializes process variables.
     *
     * @param globalMappings bindings for global variables to process variables map
     */
    private void setProcessVariableValuesFromGlobals(List<GlobalVariableToProcessVariableMapType> globalMappings)
    {
        VariableList processVariables = getProcessVariables();
        for( GlobalVariableToProcessVariableMapType map : globalMappings ) {
            String variableName = map.getCallee();
            String globalVariableName = map.getCaller();
            // Both lookups happen before either check. When both names are unknown, the global
            // variable error is the one reported.
            GlobalVariable gv = _globals.get(globalVariableName);
            Variable v = processVariables.findReference(variableName);
            if( gv == null ) {
                throw new RDMAssertionException("Unknown global variable referenced in mapping:" + globalVariableName);
            }
            if( v == null ) {
                throw new RDMAssertionException("Unknown variable referenced in mapping:" + variableName);
            }
            // This uses the time zone from the event header, not the one from the event info used
            // for defaults.
            evaluateVariableValue(v, gv.getExpressions(), _event.getHeader().getClientTimeZoneID());
        }
    }

    /**
     * Sets the value of the process variables from the event and from global variables
     * @param globalMappings global variable to process variables mappings from caller
     * @param eventMappings event variable to process variables mappings
     * @throws RTDMException on error setting values
     */
    protected void setProcessVariableValuesFromEventAndGlobals(
        List<GlobalVariableToProcessVariableMapType> globalMappings,
        List<EventVariableToProcessVariableMapType> eventMappings)
        throws RTDMException
    {
        // Globals are applied first, and event data is copied afterwards.
        setProcessVariableValuesFromGlobals(globalMappings);
        _xmlContext.copyValues(getProcessVariables(), _event.getBody().getData(), eventMappings, true, true, false);
    }

    /**
     * Creates a list of variables for the event based in the current event data.
     *
     * @return variable list
     */
    protected VariableList getEventVariableList()
    {
        // The list is shaped by the request message's variable definitions and filled from the
        // current event body.
        VariableList list =
            VariableListLoader.createVariableList(_flow.getEventMetadata().getRequestMessage().getVariables());
        _xmlContext.copyValues(list, _event.getBody().getData(), true);
        return list;
    }

    /**
     * Sets the values of the event's response data mappings.
     * @param replyMappings maps to put values into
     * @throws RTDMException on errors setting the values
     */
    protected void setEventResponseValuesFromProcessVariables(List<EventVariableToProcessVariableMapType> replyMappings)
        throws RTDMException
    {
        _xmlContext.copyValues(getProcessVariables(), _eventResponse.getBody().getData(), replyMappings, true, false, false);
    }

    /**
     * Sets event response values from a list of variables.
     *
     * @param responseValues variables containing response input
     * @throws RTDMException on error building response values
     */
    protected void setEventResponseValuesFromVariableList(VariableList responseValues)
        throws RTDMException
    {
        _xmlContext.copyValues(responseValues, _eventResponse.getBody().getData(), false);
    }

    /**
     * Sets values of process variables from an event response's data.
     *
     * @param eventResponseType event response
     * @param responseMappings maps to use in setting process variables
     * @throws RTDMException on errors providing values
     */
    protected void setProcessVariablesValuesFromEventResponse( EventResponseType eventResponseType,
        List<ProcessVariableToEventVariableMapType> responseMappings )
        throws RTDMException
    {
        _xmlContext.copyValues( getProcessVariables(),
            eventResponseType.getBody().getData(),
            responseMappings, false, true, false);
    }

    /**
     * This returns a new list. Nothing is added to oldList.
     */
    private VariableList createMappedVariableList(VariableList oldList, List<? extends NamedObjectMapType> mappings,
    		boolean isCalleeNewName) throws RTDMException {
    	VariableList newList = VariableListLoader.createVariableList();
    	mapVariables(newList, oldList, mappings, isCalleeNewName);
    	return newList;
    }
    
    /**
     * maps variable list to new variable list according to specified mappings.
     * @param newList destination list for mapped variables
     * @param oldList original list to create variables from
     * @param mappings bindings to use in creating new variables
     * @param isCalleeNewName <code>true</code> if the new names are on the callee side of mappings.
     * @throws RTDMException on error performing map
     */
    private void mapVariables(VariableList newList, VariableList oldList, List<? extends NamedObjectMapType> mappings,
    		boolean isCalleeNewName) throws RTDMException
    {
    	// Each mapping must name an existing source variable and a new name not yet used. On
    	// failure, newList keeps the variables added before the failing mapping.
    	for( NamedObjectMapType mapping : mappings ) {
    		String newName = isCalleeNewName ? mapping.getCallee() : mapping.getCaller();
    		String oldName = isCalleeNewName ? mapping.getCaller() : mapping.getCallee();
    		Variable oldVariable = oldList.findReference(oldName);
    		if( oldVariable == null ) {
    			throw new RDMAssertionException("Cannot find variable referenced by mapping: " + oldName);
    		}
    		if (newList.findReference(newName) != null ) {
    			throw new RDMAssertionException("Cannot map same variable more than once: " + newName);
    		}
    		// The new variable takes newName. For example, caller "x" mapped to callee "a" with
    		// isCalleeNewName true adds "a" built from "x".
    		Variable newVariable = new Variable(newName, oldVariable);
    		VariableListLoader.add(newList, newVariable);
    	}
    }

    /**
     * Copies variable values from one list to another.
     *
     * @param destinationList target list
     * @param sourceList source list
     * @param mappings mappings to use
     * @param isCalleeDest <code>true</code> if destination is on callee side of mappings.
     * @throws RTDMException on error copying values
     */
    private void copyVariableValues( VariableList destinationList, VariableList sourceList,
    		List<? extends NamedObjectMapType> mappings, boolean isCalleeDest )
    		throws RTDMException
    {
    	// Both sides of every mapping must already exist. Values are set only on existing
    	// destination variables, and no variables are created.
    	for( NamedObjectMapType mapping : mappings ) {
    		String destinationName = isCalleeDest ? mapping.getCallee() : mapping.getCaller();
    		String sourceName = isCalleeDest ? mapping.getCaller() : mapping.getCallee();			
    		Variable sourceVariable = sourceList.findReference( sourceName );
    		if( sourceVariable == null ) {
    			throw new RDMAssertionException( "Cannot find variable referenced by mapping: " + sourceName );
    		}
    		Variable destinationVariable = destinationList.findReference( destinationName );
    		if( destinationVariable == null ) {
    			throw new RDMAssertionException( "Cannot find variable referenced by mapping: " + destinationName );
    		}
    		destinationVariable.setValueFromTypedObject( sourceVariable.getValue() );
    	}
    }



    /**
     * @return the parent event execution context
     */
    public EventExecutionContext getParentContext()
    {
        return _parentContext;
    }


    /**
     * @return the flow
     */
    public FlowExecutionInterface getFlow()
    {
        return _flow;
    }

    public RTDMConcurrentExecutor getRtdmConcurrentExecutor()
    {
        return _rtdmConcurrentExecutor;
    }

    protected RTDMExecutor getExecutor()
    {
        return _executor;
    }

    protected XMLContext getXmlContext()
    {
        return _xmlContext;
    }

    /**
     * @return the startTime
     */
    public long getStartTime()
    {
    	return _parentContext.getStartTime();
    }

    public EventType getEvent()
    {
        return _event;
    }

    public EventResponseType getEventResponse()
    {
        return _eventResponse;
    }

    public EventInfo getEventInfo()
    {
        return _eventInfo;
    }

	public long getEffectiveFlowEventTimeOutMilliSeconds() {
		// For a flow nested under another flow, the outermost flow's timeout applies. For example,
		// a subflow called from a 500 ms flow reports 500 whatever its own metadata says.
		if( _parentContext.getParentContext() != null ) {
			return _parentContext.getParentContext().getEffectiveFlowEventTimeOutMilliSeconds();
		}
		return _effectiveFlowEventTimeOutMilliSeconds;
	}

	public boolean isFlowEventTimeOutEnabled() {
		if( _parentContext.getParentContext() != null ) {
			return _parentContext.getParentContext().isFlowEventTimeOutEnabled();
		}
		return _isFlowEventTimeOutEnabled;
	}
	
    public long getTimeRemaining() {
    	// The concurrent executor computes the remaining time for this context.
    	return _rtdmConcurrentExecutor.getTimeRemaining(this);
    }

	/**
	 * Timeout state is kept only at the root of the flow call chain, so every nested flow sees the
	 * same answer.
	 */
	public boolean hasTimedOut() {
		if( _parentContext.getParentContext() != null ) {
			return _parentContext.getParentContext().hasTimedOut();
		}
		return _hasTimedOut;
	}

	/**
	 * A nested context writes to the outermost flow. Its own field is left untouched.
	 */
	public void setTimedOut(boolean hasTimedOut) {
		if( _parentContext.getParentContext() != null ) {
			_parentContext.getParentContext().setTimedOut(hasTimedOut);
		} else {
			_hasTimedOut = hasTimedOut;
		}		
	}

	/**
	 * Fault state is shared along the call chain in the same way as timeout state.
	 */
	public boolean hasFaulted() {
		if( _parentContext.getParentContext() != null ) {
			return _parentContext.getParentContext().hasFaulted();
		}
		return _hasFaulted;
	}

	public void setFaulted(boolean hasFaulted) {
		if( _parentContext.getParentContext() != null ) {
			_parentContext.getParentContext().setFaulted(hasFaulted);
		} else {
			_hasFaulted = hasFaulted;
		}				
	}

	public void setEventResponseStartTime() {
		_eventResponse.getHeader().setStartTime(_xmlContext.getCurrentTime());
	}

	public void setEventResponseCompletionTime() {
		_eventResponse.getHeader().setCompletionTime(_xmlContext.getCurrentTime());
	}

	public RTDMConcurrentExecutionManager<ScheduledTaskResult> getManager() {
		return _manager;
	}

	public void setManager(RTDMConcurrentExecutionManager<ScheduledTaskResult> manager) {
		_manager = manager;
	}

	public RTDMObjectFactory getRTDMObjectFactory() {
		return _rtdmObjectFactory;
	}

	public void setNanoStartTime(long time) {
		_nanoStartTime = time;
	}

	public long getNanoStartTime() {
		return _nanoStartTime;
	}
	
	public FlowStatisticsHandler getStatisticsHandler() {
		return _fsh;
	}

	@Override
    public String toString() {
    	StringBuilder sb = new StringBuilder();
    	sb.append(_flow.toString());
    	sb.append(", Effective timeout: ");
    	// This prints this context's own resolved timeout, not the one delegated from an enclosing
    	// flow.
    	sb.append(_effectiveFlowEventTimeOutMilliSeconds);
    	return sb.toString();
    }
}
