/*
 * Routes entities from one of several case inports to a single entity outport, choosing the inport
 * by the integer read from a numeric case-value port and falling back to the default inport. Case
 * ports are kept in _caseMap in insertion order, each mapped to its integer, and are added ahead
 * of the default port. In pull mode, onOutEntity reads the case value and pulls from the chosen
 * port. In push mode, defaultMessageHandler accepts a push only on the chosen port, consumes the
 * case value, and processInPortMessage sends the entity to the entity or balk outport, or disposes
 * of it. Each unknown case value is logged once per run, and init and terminate reset that record.
 */
package com.ralnoro.analytics.simulation.block.des.selector;

import com.ralnoro.analytics.simulation.Experiment;
import com.ralnoro.analytics.simulation.SimLogRecord;
import com.ralnoro.analytics.simulation.block.Block;
import com.ralnoro.analytics.simulation.block.BlockChangeEvent;
import com.ralnoro.analytics.simulation.block.BlockChangeSource;
import com.ralnoro.analytics.simulation.block.BlockUtilities;
import com.ralnoro.analytics.simulation.block.DefaultInPort;
import com.ralnoro.analytics.simulation.block.DefaultOutPort;
import com.ralnoro.analytics.simulation.block.InPort;
import com.ralnoro.analytics.simulation.block.Message;
import com.ralnoro.analytics.simulation.block.OutPort;
import com.ralnoro.analytics.simulation.block.Port;
import com.ralnoro.analytics.simulation.block.PortMessageHandler;
import com.ralnoro.analytics.simulation.entity.Entity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;

/**
 * A block that selects one of its case inports by the number read from the
 * case value port and passes {@link com.ralnoro.analytics.simulation.entity.Entity Entity}
 * objects from that inport on to its entity outport.
 * When no case matches the value, the default inport is used.
 * 
 */
public class Selector extends Block implements BlockChangeSource {

	// Block name
	public static final String BLOCK_NAME = "Selector";

	// Port names
	public static final String IN_DEFAULT = "InDefault";
	public static final String OUT_ENTITY = "OutEntity";
	public static final String OUT_BALK = "OutBalk";
	public static final String IN_CASE_VALUE = "InCaseValue";

	// Resource strings

	public static final String CANNOT_ADD_CASE_MSG = "cannot.add.case.log.txt";
	public static final String NAME_MISSING_MSG = "name.missing.log.txt";
	public static final String NAME_EMPTY_MSG = "name.empty.log.txt";
	public static final String NAME_IN_USE_MSG = "name.in.use.log.txt";
	public static final String NULL_ARGUMENT_MSG = "null.argument.log.txt";
	public static final String CASE_ALREADY_EXISTS_MSG = "case.already.exists.log.txt";
	public static final String CANNOT_UPDATE_CASE_MSG = "cannot.update.case.log.txt";
	public static final String CASE_DOESNOT_EXIST_MSG = "case.doesnot.exist.log.txt";
	public static final String ENTITY_NULL_MSG = "entity.null.log.txt";
	public static final String ENTITY_ATTRIBUTE_MISSING_MSG = "entity.attribute.missing.log.txt";
	public static final String ENTITY_ATTRIBUTE_VALUE_INVALID_MSG = "entity.attribute.value.invalid.log.txt";
	public static final String VALUE_PORT_UNCONNECTED_MSG = "unconnected.case.value.port.log.txt";
	public static final String TERMINATING_MSG = "terminating.log.txt";
	public static final String DESTROYED_ENTITY_MSG = "destroyed.entity.trace.txt";
	public static final String BALKED_ENTITY_MSG = "balked.entity.trace.txt";
	public static final String SELECTED_ENTITY_MSG = "selected.entity.trace.txt";


    /**
     * Keyed by the port object, not its name, so renaming a port keeps its case value. The
     * LinkedHashMap gives iteration in the order cases were added.
     */
    private HashMap<InPort, Integer> _caseMap = new LinkedHashMap<InPort, Integer>(); 
	
	
	protected InPort _inDefault;
	protected InPort _inCaseValue;
	protected OutPort _outEntity;
	protected OutPort _outBalk;

	/**
	 * Case values already warned about in the current run. It is created lazily and cleared in
	 * init and terminate.
	 */
	private HashSet<Integer> _missingCasesReported;
	
	public Selector() {
		this(BLOCK_NAME);
	}

	public Selector(String name) {
		super(name);
		initializeBlock();
	}

	protected void initializeBlock() {

		addInPort(_inDefault = new DefaultInPort(IN_DEFAULT, Port.ENTITY));

		addInPort(_inCaseValue = new DefaultInPort(IN_CASE_VALUE, Port.NUMBER));
		
		addOutPort(_outEntity = new DefaultOutPort(OUT_ENTITY, Port.ENTITY));

		addOutPort(_outBalk = new DefaultOutPort(OUT_BALK, Port.ENTITY));

    }

	@Override
	public void init(Experiment experiment) {
		super.init(experiment);
		if (_missingCasesReported != null)
			_missingCasesReported.clear();
	}
	
	@Override
	public void terminate() {
		super.terminate();
		if (_missingCasesReported != null)
			_missingCasesReported.clear();
	}

	protected void reportMissingCase(Integer caseValue) {
		
		if (_missingCasesReported == null){
			_missingCasesReported = new HashSet<Integer>();
		}
		
		if (_missingCasesReported.contains(caseValue)){
			return;
		}
		
	}


	@Override
	public void warmUp() {
		super.warmUp();
		// An unconnected case-value port is only logged here. At run time calcCaseValue then reads
		// null and callers fall back to the default port.
		if (_inCaseValue.getConnectionCount() == 0){
			// Don't throw an exception when the caseValue port is unconnected, just log it
			if (getExperiment() != null) { 
				getExperiment().getLogger().log(
						new SimLogRecord(Level.SEVERE,
								getResourceString(VALUE_PORT_UNCONNECTED_MSG,
										getName(), getId()), this)); 
				
			}
		}
	}

	protected InPort createCasePort(String name, int value){
	    InPort port = getInPort(name);
		if (port == null){
	        port = new DefaultInPort(name,Port.ENTITY);
	        // Inserting before _inDefault keeps the default inport after every case port.
	        addInPortBefore(port, _inDefault);
	        _caseMap.put(port,value);	        
	        // 1: port added
	        fireBlockChanged( new BlockChangeEvent(this, 1, new Object[]{port}));
      } else {
    	  // An existing name that already belongs to a case port throws. An existing port that is
    	  // not a case port is returned without being mapped.
    	  if (_caseMap.containsKey(port)){
    		  throw new IllegalArgumentException("Port name already used: '" + name + "'");
    	  }
      }
		return port;
	}

	protected boolean removeCasePort(String portName){
		boolean result = false;
	    InPort port = getInPort(portName);
		if (removeInPort(port)){
			_caseMap.remove(port);
			// 2: port removed
			fireBlockChanged( new BlockChangeEvent(this, 2, new Object[]{port}));			
			result = true;
		}
		return result;
	}
	
	/**
	 * Returns the first case port, in insertion order, whose value equals caseValue. If no case
	 * matches, it warns once per value while an experiment is attached and returns the default
	 * inport, so the result is never null.
	 */
	public InPort findCasePort(int caseValue){
		InPort port = null;
		for (InPort casePort: _caseMap.keySet()){
			Integer valueObj = _caseMap.get(casePort);
			if (caseValue == valueObj){
				port = casePort;
				break;
			}
		}

		if (port == null) {
			if (getExperiment() != null) {
				if (_missingCasesReported == null) {
					_missingCasesReported = new HashSet<Integer>();
				}
				if (!_missingCasesReported.contains(caseValue)) {
					String errorMsg = getResourceString(
							CASE_DOESNOT_EXIST_MSG, caseValue);
					getExperiment().getLogger().log(
							new SimLogRecord(Level.WARNING, errorMsg, this));

					_missingCasesReported.add(caseValue);
				}
			}
			port = _inDefault;
		}
		return port;	
	}
	
    protected Integer calcCaseValue(boolean isPeeking) throws IllegalStateException,IllegalArgumentException {
		Number num;

		if (isPeeking) {

			// Peeking asks upstream for the next case value without consuming it. If a responder
			// marks the reply "notify", its return value is used, otherwise the port's current
			// value is used.
			Message simMsg = new Message(getInPort(),
					"need_to_peek", Double.NaN);
			_inCaseValue.fireMessageUpstream(simMsg);

			if ("notify".equals(simMsg
					.getReturnType())) {

				num = (Number) simMsg.getReturnValue();

			} else {

				num = (Number) _inCaseValue.getValue();
			}

		} else { // not peeking, just pull caseValue

			// Not peeking pulls the value, which consumes it.
			num = (Number) _inCaseValue.pull();
		}
		
		if (num == null) {
			// Without an experiment the missing value is thrown, otherwise it is logged
			String msg = getResourceString(VALUE_PORT_UNCONNECTED_MSG,
					getName(), this.getId());
			
			if (getExperiment() == null)
				throw new IllegalStateException(msg);
			else
				getExperiment().getLogger().log(new SimLogRecord(Level.SEVERE, msg, this));

			return null;
		}

		// Fractional values are truncated by intValue. For example, 2.7 selects case 2 and -0.5
		// selects case 0.
		return num.intValue();

	}

	public void setCase(String name, int value) {

		// An existing port that is not a case port throws. An unknown name creates a new case
		// port.
		InPort port = getInPort(name);

		if (port != null) {

			Integer valueObj = _caseMap.get(port);
			if (valueObj == null) {
				throw new IllegalArgumentException("Not a case port: "
						+ " '" + name + "'");
			} else {
				_caseMap.put(port, value);
			}

		} else {
			port = createCasePort(name,value);
		}

	}

	public int getCaseValue(String portName){
		// The name must belong to a case port, because a missing entry cannot be unboxed to int.
		return _caseMap.get(getInPort(portName));
	}

	public void setCases(Map<String, Integer> cases) {

		if (_caseMap == null) {
			return;
		}

		for (String portName : cases.keySet()) {
			setCase(portName, cases.get(portName));
		}
	}

	public Map<String, Integer> getCases() {
		
		// Callers get null, not an empty map, when there are no cases.
		if (_caseMap.isEmpty())
			return null;

		LinkedHashMap<String, Integer> result = new LinkedHashMap<String, Integer>();
		for (InPort port:_caseMap.keySet()){
			result.put(port.getId().toString(), _caseMap.get(port));
		}
		
		return (result.isEmpty()) ? null:result;
	}

	public void renameCase(String oldName, String newName){
		
		InPort port = getInPort(oldName);
		
		if (port != null && _caseMap.containsKey(port)) {
			port.setId(newName);
		}
	}
	
	public Integer findCaseValue(String caseName) {
		
		Integer caseValue = null;
		
		InPort port = getInPort(caseName);
		
		if (port != null) {
			 caseValue = _caseMap.get(port);
		}
		
		return caseValue;
	}

	public String findCaseName(int caseId) {

		// Negative ids always give null, so a case mapped to a negative value cannot be found by
		// this method.
		if (caseId < 0)
			return null;

		for (InPort port : _caseMap.keySet()) {

			Integer value = _caseMap.get(port);

			if (value.equals(caseId)) {
				return port.getId().toString();
			} 
		}

		return null;
	}

	public boolean deleteCase(String name) {

		return removeCasePort(name);
	}

	public void deleteAllCases() {

		// The keys are copied first because deleteCase removes entries from _caseMap during the
		// loop.
		InPort[] ports = _caseMap.keySet().toArray(new InPort[0]);

		for (InPort port : ports) {
			deleteCase(port.getId().toString());
		}
		
		_caseMap.clear();
	}
	
	@PortMessageHandler(portNames=Selector.OUT_ENTITY)
	public void onOutEntity(Message m) {
		
		Integer caseValue;
		InPort inPort;

		// A message that is not a pull is passed upstream to the port selected by a peeked case
		// value, so the value is not consumed. A pull, or a null message, consumes the case value
		// and pulls from the selected port.
		if (m != null && !"pull".equals(m.getType())) {
			caseValue = calcCaseValue(true);
			inPort = (caseValue == null) ? _inDefault : findCasePort(caseValue);
			inPort.fireMessageUpstream(m);
		} else {
			caseValue = calcCaseValue(false);
			inPort = (caseValue == null) ? _inDefault : findCasePort(caseValue);
			Object pulledObject = inPort.pull(m);
			
			if (getExperiment().getTracer().isEnabled() && pulledObject instanceof Entity){
				Entity e = (Entity)pulledObject;
				getExperiment().getTracer().trace(this, getResourceString(Selector.SELECTED_ENTITY_MSG,e.getId(),inPort.getId()),e);
			}
			// The pulled object is published on the entity outport whether or not it is an Entity.
			_outEntity.setValue(pulledObject);
		}
	}
	
	public void processInPortMessage(InPort inPort, Message msg) {
		
		Entity e = BlockUtilities.findPushedEntity(msg, inPort);
		
		if (e != null) {
			// Both outports are offered, entity first and then balk. The port that is returned
			// decides the trace, and null means the entity could not leave and is disposed of.
			OutPort outPort = BlockUtilities
					.pushEntityOut(
							e,
							new OutPort[] {
									_outEntity,
									_outBalk
									},
							getExperiment()
									.getCurrentTime(),
							msg);

			if (outPort == _outEntity) {
				if (getExperiment().getTracer().isEnabled()){
					getExperiment().getTracer().trace(this, getResourceString(Selector.SELECTED_ENTITY_MSG,e.getId(),inPort.getId()),e);
				}			
			} else if (outPort == _outBalk) {

				BlockUtilities.fireTraceMessage(this, BALKED_ENTITY_MSG, e);
				
			} else if (outPort == null) {

				getExperiment().disposeEntity(e);
				BlockUtilities.fireTraceMessage(this, DESTROYED_ENTITY_MSG, e);

			} 
		} else if (msg != null){
			// A message that carries no pushed entity is passed downstream unchanged.
			_outEntity.fireMessageDownstream(msg);
		}
		
	}

	@Override
	protected boolean defaultMessageHandler(String portName, Message msg) {
		
		// Any inport name reaches here, including the default port, which is matched when the case
		// value is missing or unknown.
		InPort casePort = getInPort(portName);
		
		if (casePort == null){
			return false;
		} else {
			Integer calculatedCaseValue = calcCaseValue(true);
			// Only the currently selected port is handled here. Messages on other ports go to the
			// superclass handler.
			if (casePort == ((calculatedCaseValue == null) ? _inDefault : findCasePort(calculatedCaseValue))){
				// For a push, or a null message, the peeked case value is pulled afterwards, so
				// the next entity reads a fresh case value.
				if (msg == null || "push".equals(msg.getType())) {
					_inCaseValue.pull();					
				}
				processInPortMessage(casePort,msg);
				return true;
			} else {
				return super.defaultMessageHandler(portName, msg);
			}
		}
	}	
	
}
