/*
 * Implements a simulation block that holds each arriving entity until it has seized resource
 * entities from one or more resource input ports, attaches those resources to it as children, and
 * then passes it on. Before accepting an entity (on want_to_push or need_to_pull),
 * peekResourcesFor asks each resource port whether matching resources exist, using a
 * MyPeekInspector that filters by type, units and a criteria formula. On arrival, processEntity
 * pulls the peeked resources through pullResource, with _isSeizing set so that variable lookups
 * and resource offers act as pulls. Per-job state (_currentJobEntity, _variableValues,
 * _resourceCandidates) is shared by these steps and cleared between entities.
 */
package com.ralnoro.analytics.simulation.block.resources.seize;

import com.ralnoro.analytics.simulation.Experiment;
import com.ralnoro.analytics.simulation.SimException;
import com.ralnoro.analytics.simulation.SimLogRecord;
import com.ralnoro.analytics.simulation.block.Block;
import com.ralnoro.analytics.simulation.block.BlockChangeEvent;
import com.ralnoro.analytics.simulation.block.BlockUtilities;
import com.ralnoro.analytics.simulation.block.DefaultInPort;
import com.ralnoro.analytics.simulation.block.DefaultOutPort;
import com.ralnoro.analytics.simulation.block.InPort;
import com.ralnoro.analytics.simulation.block.Message;
import com.ralnoro.analytics.simulation.block.OutPort;
import com.ralnoro.analytics.simulation.block.Port;
import com.ralnoro.analytics.simulation.block.PortMessageHandler;
import com.ralnoro.analytics.simulation.block.math.formula.LazyVariableDeclarer;
import com.ralnoro.analytics.simulation.block.math.formula.ParseException;
import com.ralnoro.analytics.simulation.block.math.formula.SimFormula;
import com.ralnoro.analytics.simulation.block.math.formula.Variable;
import com.ralnoro.analytics.simulation.block.resources.ResourceNeed;
import com.ralnoro.analytics.simulation.entity.Entity;
import com.ralnoro.analytics.simulation.entity.EntityGroup;
import com.ralnoro.analytics.simulation.entity.EntityType;
import com.ralnoro.analytics.simulation.entity.ResourceEntity;
import com.ralnoro.analytics.simulation.entity.SearchClause;
import com.ralnoro.analytics.simulation.entity.ValueInspector;
import com.ralnoro.analytics.simulation.matching.Rule;
import com.ralnoro.analytics.simulation.matching.RuleEntry;
import com.ralnoro.analytics.simulation.schedule.SimEvent;
import com.ralnoro.analytics.simulation.utility.Experimental;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;

/**
 * Besides the three fixed ports, the block grows two kinds of dynamic input ports: variable ports,
 * whose keys are tracked in _variableDefaults, and resource ports, tracked in _resourceNeeds, each
 * of which may own an extra "<port>_units" number port.
 */
@Experimental
public class Seize extends Block {
	/**
	 * The input port name of an entity that requires to focus/seize resources.
	 */
	public static final String IN_ENTITY = "InEntity";
	/**
	 * The input port name that is connected to a group of resources on which
	 * the block will focus when seizing resources.
	 */
	public static final String IN_FOCUSED_RESOURCES = "InFocusedResources";
	/**
	 * In onInEntity the entity is pushed out here whether or not every resource need was met; only
	 * the pull path in onOutEntity disposes it on failure.
	 */
	public static final String OUT_ENTITY = "OutEntity";

	/**
	 * Message keys resolved by getResourceString: the entity messages take the entity id, and
	 * ADDED_ENTITY_RESOURCES_MSG takes entity id, resource id and units.
	 */
	public static final String ADDED_ENTITY_MSG = "added.entity.trace.txt";
	public static final String ADDED_ENTITY_RESOURCES_MSG = "added.entity.resources.trace.txt";
	public static final String REMOVED_ENTITY_MSG = "removed.entity.trace.txt";
	public static final String DESTROYED_ENTITY_MSG = "destroyed.entity.trace.txt";
	public static final String GOT_FOCUSED_RESOURCES_MSG = "got.focused.resources.trace.txt";

	/**
	 * The entity whose resources are being peeked or seized; it is sent as the cookie when
	 * fetching variable values, units and focused candidates, and both entity handlers reset it to
	 * null on exit.
	 */
	private Object _currentJobEntity;
	/**
	 * When non-null and a peek runs in preferred-only mode, the peek inspector accepts only
	 * members of this group.
	 */
	private EntityGroup _resourceCandidates;
	private Rule _rule;

	/**
	 * Per-port resource need holding the parsed criteria formula, the allowed type names, the peek
	 * and pull inspectors, an optional units port and the result of the last peek.
	 */
	private class MyResourceNeed extends ResourceNeed {
		// declared value by the user
		private SimFormula _criteria;
		private String[] _types;
		private MyPeekInspector _peekInspector;
		private MyPullInspector _pullInspector;

		// offered units
		private InPort _unitsPort;
		boolean _isUnitsSeparable = true; // always true

		/**
		 * Holds either a single peeked entity or an Object[] when a separable need was met by
		 * several resources; processEntity picks its pull mode from this shape.
		 */
		private Object _peekedEntity;
		/**
		 * Set when the units port answered a peek with "notify", so pullResource must still pull
		 * the units value when the seize happens.
		 */
		boolean _isToPullUnits = false;

		public MyResourceNeed() {

		}

		protected SimFormula getCriteria() {
			return _criteria;
		}

		protected void setCriteria(SimFormula criteria) {
			_criteria = criteria;
		}

		/**
		 * Criteria and types are cleared first, so a null clause, or a clause without a term,
		 * leaves the inspector with no type filter and no criteria test.
		 */
		public void setClause(SearchClause clause) {
			super.setClause(clause);
			setCriteria(null);
			_types = null;
			// Example: an entity-type term " Crane , Truck " becomes the array {"Crane", "Truck"}.
			if (clause != null) {
				if (clause.getAttributeTerm() != null)
					setCriteria(new SimFormula(clause.getAttributeTerm()));
				// Types are split on commas, and spaces around them are dropped.
				if (clause.getEntityTypeTerm() != null)
					_types = clause.getEntityTypeTerm().trim().split("\\s*,\\s*");
			}
		}

		protected final void setPeekInspector(MyPeekInspector inspector) {
			_peekInspector = inspector;
		}

		protected final MyPeekInspector getPeekInspector() {
			return _peekInspector;
		}

		protected final void setPullInspector(MyPullInspector inspector) {
			_pullInspector = inspector;
		}

		protected final MyPullInspector getPullInspector() {
			return _pullInspector;
		}

		protected final void setPeeked(Object peeked) {
			_peekedEntity = peeked;
		}

		protected final Object getPeeked() {
			return _peekedEntity;
		}

		protected InPort getPort() {
			return (InPort) super.getPort();
		}

		/**
		 * Forwards the port to both inspectors, so they must already be set; createResourcePort
		 * sets them before calling this.
		 */
		protected void setPort(InPort port) {
			super.setPort(port);
			_peekInspector.setPort(port);
			_pullInspector.setPort(port);

			// create units port
			if (Double.isNaN(getUnits()) && getUnitsPort() == null) {
				// Example: resource port "Crane" gets a units port "Crane_units"; nothing is
				// created if any input port already has that name.
				String unitsPortName = port.getId() + "_units";
				if (Seize.this.getInPort(unitsPortName) == null) {
					_unitsPort = new DefaultInPort(unitsPortName, Port.NUMBER);
					addInPort(_unitsPort);
					// Event code 1 marks an added port and 2 a removed one everywhere in this
					// block.
					fireBlockChanged(new BlockChangeEvent(Seize.this,
							1, _unitsPort));
				}
			}
		}

		private InPort getUnitsPort() {
			return _unitsPort;
		}

		/**
		 * Unlike setPort, this does not check the units value; the caller decides. If the "_units"
		 * name is already taken by another port, _unitsPort stays null.
		 */
		private void createUnitsPort() {

			if (getPort() == null) {
				throw new IllegalStateException("Resource port not set yet");
			}
			if (getUnitsPort() != null) {
				return;
			}

			String unitsPortName = getPort().getId() + "_units";
			if (Seize.this.getInPort(unitsPortName) == null) {
				_unitsPort = new DefaultInPort(unitsPortName, Port.NUMBER);
				addInPort(_unitsPort);
				fireBlockChanged(new BlockChangeEvent(Seize.this,
						1, _unitsPort));
			}
		}

		private void removeUnitsPort() {
			if (getUnitsPort() == null)
				return;
			removeInPort(getUnitsPort());
			// The event is fired before _unitsPort is cleared so that it still carries the removed
			// port.
			fireBlockChanged(new BlockChangeEvent(Seize.this,
					2, getUnitsPort()));
			_unitsPort = null;
		}

		String[] getResourceType() {
			return _types;
		}

	}

	/**
	 * Its key set is what marks a port as a variable port; each value is the default used when
	 * that port has no source.
	 */
	private HashMap<InPort, Object> _variableDefaults = new LinkedHashMap<InPort, Object>(
			0);
	/**
	 * Per-job cache of values fetched upstream for variable ports; cleared before each new entity
	 * is peeked or seized.
	 */
	private HashMap<InPort, Object> _variableValues = new LinkedHashMap<InPort, Object>(
			0);
	/**
	 * Insertion order of this map fixes the order in which needs are peeked and seized.
	 */
	private HashMap<InPort, MyResourceNeed> _resourceNeeds = new LinkedHashMap<InPort, MyResourceNeed>();

	private InPort _inEntity;
	/**
	 * The port attached to focused resources.
	 */
	protected InPort _inFocused;
	private OutPort _outEntity;

	/**
	 * True only while processEntity pulls resources; it switches variable fetches from
	 * "need_to_peek" to "pull" and changes how resource offers are handled in handleResourcePort.
	 */
	private boolean _isSeizing;

	/**
	 * Constructs the block with default name.
	 * 
	 */
	public Seize() {
		this("Seize Resources");
	}

	/**
	 * Constructs the block with specified name.
	 * 
	 * @param name
	 */
	public Seize(String name) {
		super(name);
		initializeBlock();
	}

	/**
	 * Creates only the fixed entity, focused-group and output ports; variable and resource ports
	 * are added later by setters.
	 */
	protected void initializeBlock() {
		addInPort(_inEntity = new DefaultInPort(IN_ENTITY, Port.ENTITY));
		addInPort(_inFocused = new DefaultInPort(IN_FOCUSED_RESOURCES,
				Port.ENTITY_GROUP));
		addOutPort(_outEntity = new DefaultOutPort(OUT_ENTITY, Port.ENTITY));
	}

	/**
	 * Sets the rule.
	 * <p>
	 * For each "input" entry of the rule a variable port is created, unless a
	 * port with that name already exists.
	 * 
	 * @param rule
	 */
	public void setRule(Rule rule) {
		_rule = rule;

		if (rule != null && rule.getEntries() != null) {
			parseRule(rule, true);
		}
	}

	public Rule getRule() {
		return _rule;
	}

	/**
	 * Only INPUT entries are used. Example: type "Number" with expression "2.5" gives a NUMBER
	 * port with default 2.5, while "Boolean" with "yes" gives false, as Boolean.valueOf accepts
	 * only "true". Any other type throws, and a non-numeric Number expression fails in
	 * Double.valueOf.
	 */
	private void parseRule(Rule rule, boolean validatePorts) {
		Collection<RuleEntry> entries = rule.getEntries();
		for (RuleEntry entry : entries) {
			String portName = entry.getName();
			if (!RuleEntry.INPUT.equals(entry.getDirective()))
				continue;

			Port.ValueType portType;
			Object defaultValue;
			int valueType;
			if ("Boolean".equalsIgnoreCase(entry.getType())) {
				portType = Port.BOOLEAN;
				valueType = 2;
				defaultValue = Boolean.valueOf(entry.getExpression());
			} else if ("Number".equalsIgnoreCase(entry.getType())) {
				portType = Port.NUMBER;
				valueType = 1;
				defaultValue = Double.valueOf(entry.getExpression());
			} else if ("String".equalsIgnoreCase(entry.getType())) {
				portType = Port.STRING;
				valueType = 3;
				defaultValue = entry.getExpression();
			} else {
				throw new IllegalArgumentException("Wrong input type:  '"
						+ entry.getType() + "'");
			}

			// With validatePorts false, entries are only type-checked and their defaults parsed.
			if (!validatePorts)
				continue;

			// An existing port with the same name is kept unchanged, even if its type differs from
			// the entry.
			if (getInPort(portName) == null) {
				// create new port
				createVariablePort(portName, portType, defaultValue);
			}
		}
	}

	/**
	 * Declares a variable or port.
	 * <p>
	 * The variable (port name) is added to the block. The default value is only
	 * used when the variable is not connected to any source. The value for the
	 * variable is fetched from the source and then is used as the variable
	 * values for evaluating criteria expression during peeking resources. If
	 * the specified var has been declared as variable, then its default value
	 * is reset. If the specified port is not a variable port, then an
	 * exception (<code>IllegalArgumentException</code>) is thrown.
	 * 
	 * @param varName
	 * @param varDataType
	 * @param defaultValue
	 */
	public void setVariable(String varName, Port.ValueType varDataType,
			Object defaultValue) {
		// validate
		Port.ValueType varType = varDataType;
		// Without an explicit type, the default picks the first of NUMBER, STRING, BOOLEAN whose
		// isValueValid accepts it.
		if (varType == null && defaultValue != null) {
			if (Port.NUMBER.isValueValid(defaultValue))
				varType = Port.NUMBER;
			else if (Port.STRING.isValueValid(defaultValue))
				varType = Port.STRING;
			else if (Port.BOOLEAN.isValueValid(defaultValue))
				varType = Port.BOOLEAN;
			else
				throw new IllegalArgumentException("Value '" + defaultValue+ "' is invalid:  '" + varName + "'");
		}
		if (varType == null)
			throw new IllegalArgumentException("null port type:  '" + varName + "'");
		if (!(varType == Port.NUMBER || varType == Port.STRING || varType == Port.BOOLEAN))
			throw new IllegalArgumentException("Port type '" + varType+ "' is not supported:  '" + varName + "'");

		// create a value source port
		InPort port = getInPort(varName);
		// For an existing variable port only the default changes; the requested type is not
		// applied.
		if (port != null) {
			if (!_variableDefaults.containsKey(port)) // not a value source port
				throw new IllegalArgumentException("Not a value source port:  '" + varName + "'");
			// set the default value
			port.setDefaultValue(defaultValue);
			_variableDefaults.put(port, defaultValue);
		} else {
			// create a value source port
			port = createVariablePort(varName, varType, defaultValue);
		}
	}

	/**
	 * Returns the new port, throws if the name is already a variable port, and returns null if the
	 * name belongs to some other port such as a resource port.
	 */
	protected InPort createVariablePort(String varName, Port.ValueType varType,
			Object defaultValue) {
		InPort port = getInPort(varName);
		if (port == null) {
			// create a value source port
			port = new DefaultInPort(varName, varType);
			port.setDefaultValue(defaultValue);
			addInPort(port);
			_variableDefaults.put(port, defaultValue);
			fireBlockChanged(new BlockChangeEvent(this,
					1, port));
		} else if (_variableDefaults.containsKey(port)) {
			throw new IllegalArgumentException("Port name already used: '"
					+ varName + "'");
		} else
			port = null;

		return port;
	}

	protected boolean removeVariable(String varName) {
		boolean result = false;
		InPort port = getInPort(varName);
		// The default entry and change event follow only when removeInPort reports that a port was
		// removed.
		if ((result = removeInPort(port))) {
			_variableDefaults.remove(port);
			fireBlockChanged(new BlockChangeEvent(this,
					2, port));
		}
		return result;
	}

	/**
	 * Map keys are port objects, so changing the id keeps the default entry valid; unknown or
	 * non-variable names are ignored.
	 */
	protected void renameVariable(String oldVarName, String newVarName) {
		InPort port = getInPort(oldVarName);
		if (port != null && _variableDefaults.containsKey(port))
			port.setId(newVarName);
	}

	/**
	 * Returns the input port to which the given variable is attached.
	 * <p>
	 * If the port that corresponds to the specified variable isn't found, then
	 * <code>null</code> is returned. If no port exists for the specified
	 * variable, then <code>null</code> is returned.
	 * 
	 * @param varName
	 * @return the input port that is attached to the variable.
	 */
	public InPort findVariablePort(String varName) {
		InPort port = getInPort(varName);
		if (_variableDefaults.containsKey(port))
			return port;
		else
			return null;
	}

	/**
	 * Unconnected ports use their default; connected ports use the cached value or ask upstream
	 * once per job. Only a "notify" answer counts; any other answer stores null, and since a
	 * stored null reads the same as a miss, such a port is asked again on the next lookup.
	 */
	protected Object fetchInputVariableValue(InPort varPort) {
		Object value;
		if (varPort.getSourcesCount() == 0) {
			// use local default value if not connected
			value = _variableDefaults.get(varPort);
		} else if ((value = _variableValues.get(varPort)) == null) {
			// fetch the value from source
			Message snMsg;
			snMsg = new Message(varPort, isSeizing() ? "pull" : "need_to_peek",
					getExperiment().getCurrentTime(), _currentJobEntity);
			varPort.fireMessageUpstream(snMsg);

			if ("notify".equals(snMsg.getReturnType())) {
				value = snMsg.getReturnValue();
			} else
				value = null;
			_variableValues.put(varPort, value);
		}
		return value;
	}

	///////////////////////////////////////////////////////////////////////////

	protected InPort createResourcePort(String portName) {
		InPort port = getInPort(portName);
		if (port == null) {
			port = new DefaultInPort(portName, new Port.ValueType("ResourceEntity", ResourceEntity.class));
			addInPort(port);
			MyResourceNeed need = new MyResourceNeed();
			need.setPeekInspector(new MyPeekInspector());
			need.setPullInspector(new MyPullInspector());
			need.setPort(port);
			need.setUnits(1);
			_resourceNeeds.put(port, need);
			fireBlockChanged(new BlockChangeEvent(this, 1, port));
		} else if (!_resourceNeeds.containsKey(port)) {
			throw new IllegalArgumentException("Port name already used: '" + portName + "'");
		}

		return port;
	}

	protected boolean removeResourcePort(String portName) {
		boolean result = false;
		InPort port = getInPort(portName);
		if ((result = removeInPort(port))) {
			MyResourceNeed need = _resourceNeeds.remove(port);
			// The need's units port goes with its resource port.
			need.removeUnitsPort();
			fireBlockChanged(new BlockChangeEvent(this, 2, port));
		}
		return result;
	}

	/**
	 * Creates the resource port when the name is new; a name held by a non-resource port throws.
	 * Units of NaN mean the amount is read per entity from a units port, so one is created; any
	 * fixed amount removes it.
	 */
	public void setResourceNeed(String port, ResourceNeed need) {
		InPort inPort = getInPort(port);
		MyResourceNeed myNeed = _resourceNeeds.get(inPort);
		if (inPort != null) {
			if (myNeed == null)
				throw new IllegalArgumentException("Not a resource port:  '" + port + "'");
		} else {
			inPort = createResourcePort(port);
			myNeed = _resourceNeeds.get(inPort);
		}

		// getResourceNeed returns the internal object, so passing that back skips the copy but
		// still syncs the units port.
		if (need != myNeed) {
			myNeed.setUnits(need.getUnits());
			myNeed.setClause(need.getClause());
			myNeed.setSeparable(need.isSeparable());
			if (need.getClause() != null
					&& need.getClause().getAttributeTerm() != null)
				myNeed.setCriteria(new SimFormula(need.getClause().getAttributeTerm()));
		}

		if (Double.isNaN(myNeed.getUnits())) {
			myNeed.createUnitsPort();
		} else {
			myNeed.removeUnitsPort();
		}
	}

	public ResourceNeed getResourceNeed(String port) {
		return _resourceNeeds.get(getInPort(port));
	}

	public void setResourceNeeds(Map<String, ResourceNeed> needMap) {
		if (needMap == null)
			return;
		for (String portName : needMap.keySet()) {
			setResourceNeed(portName, needMap.get(portName));
		}
	}

	/**
	 * Returns detached copies keyed by port id, or null when there are no needs; needs with a
	 * units port report NaN because their stored units are overwritten for each entity.
	 */
	public Map<String, ResourceNeed> getResourceNeeds() {
		if (_resourceNeeds.isEmpty())
			return null;

		LinkedHashMap<String, ResourceNeed> result = new LinkedHashMap<String, ResourceNeed>();

		Collection<InPort> keys = _resourceNeeds.keySet();
		for (InPort portKey : keys) {
			MyResourceNeed myNeed = _resourceNeeds.get(portKey);
			ResourceNeed need = new ResourceNeed();
			if (myNeed.getUnitsPort() != null)
				need.setUnits(Double.NaN); // units come from the units port
			else
				need.setUnits(myNeed.getUnits());

			need.setClause(myNeed.getClause());
			need.setSeparable(myNeed.isSeparable());
			result.put(portKey.getId().toString(), need);
		}

		return result.isEmpty() ? null : result;
	}

	///////////////////////////////////////////////////////////////////

	@Override
	public void init(Experiment experiment) {
		// Resetting units-port needs to NaN stops an amount fetched in a previous run from
		// carrying over.
		super.init(experiment);

		// dispose the focused resource candidates
		if (_resourceCandidates != null)
			_resourceCandidates.dispose();

		setSeizing(false);

		Collection<InPort> keys = _resourceNeeds.keySet();
		for (InPort portKey : keys) {
			MyResourceNeed myNeed = _resourceNeeds.get(portKey);
			if (myNeed.getUnitsPort() != null)
				myNeed.setUnits(Double.NaN);
		}
	}

	public void postRun() {
		super.postRun();

		if (_resourceCandidates != null)
			_resourceCandidates.dispose();
	}

	///////////////////////////////////////////////////////////////////

	protected boolean processEntity(Entity e) {
		if (getExperiment().getTracer().isEnabled())
			getExperiment().getTracer().trace(
					this,
					getResourceString(ADDED_ENTITY_MSG, new Integer(e.getId())),
					e);

		// A non-peeking fetch always asks upstream with "pull" and records e as the current job
		// entity.
		_resourceCandidates = fetchCandidatesFor(e, false);

		boolean failed = false;
		boolean anyFailed = false;

		setSeizing(true);
		ResourceEntity re = null;
		Collection<InPort> ins = _resourceNeeds.keySet();
		for (InPort inResource : ins) {
			MyResourceNeed need = _resourceNeeds.get(inResource);
			// Clears the units the pull inspector counted for the previous entity.
			need.getPullInspector().reset();
			// A need of zero units is skipped; a units-port need is put back to NaN so the next
			// entity recomputes it.
			if (need.getUnits() == 0) {
				if (need.getUnitsPort() != null) {
					need.setUnits(Double.NaN);
				}
				continue;
			}

			Object[] es = null;
			failed = false;
			// No peek result lets upstream choose; a single result or non-separable need is pulled
			// as one item; a separable array is pulled item by item, stopping at the first
			// failure.
			if (need.getPeeked() == null) {
				failed = pullResource(need, null);
			} else if (!need.isSeparable() || !need.getPeeked().getClass().isArray()) {
				failed = pullResource(need, need.getPeeked());
			} else {
				es = (Object[]) need.getPeeked();

				for (int i = 0; !failed && i < es.length; i++) {
					failed = pullResource(need, es[i]);
					if (failed) {
						if (getExperiment().getLogger() != null) {
							getExperiment().getLogger().log(
									new SimLogRecord(Level.SEVERE,
											"unexpected resource shortage",
											this, getExperiment()
											.getCurrentTime()));
						}
					} else {
						// The pulled resource is read back from the resource port's current value.
						re = (ResourceEntity) inResource.getValue();

						e.setAllowsChildren(true);
						re.setParent(e);
						e.getChildren().add(re);

						// Each pulled amount lowers the pull inspector's expected result: a need
						// of 5 units after pulling 3 expects 2 more.
						need.getPullInspector().accumate(re.getUnits());
						if (getExperiment().getTracer().isEnabled())
							getExperiment().getTracer()
							.trace(
									this,
									getResourceString(
											ADDED_ENTITY_RESOURCES_MSG,
											new Integer(e.getId()),
											new Integer(re.getId()),
											new Double(re.getUnits())),
											re);
					}
				}
			}

			// A null array means one of the single-pull branches ran; the array branch already
			// logged or attached inside its loop.
			if (es == null) {
				if (failed) {
					if (getExperiment().getLogger() != null) {
						getExperiment().getLogger().log(
								new SimLogRecord(Level.SEVERE,
										"unexpected resource shortage", this,
										getExperiment().getCurrentTime()));
					}
				} else {
					re = (ResourceEntity) inResource.getValue();

					e.setAllowsChildren(true);
					re.setParent(e);
					e.getChildren().add(re);

					if (getExperiment().getTracer().isEnabled())
						getExperiment()
						.getTracer()
						.trace(
								this,
								getResourceString(
										ADDED_ENTITY_RESOURCES_MSG,
										new Integer(e.getId()),
										new Integer(re.getId()),
										new Double(re.getUnits())),
										re);
				}
			}

			anyFailed = anyFailed || failed;

			if (need.getUnitsPort() != null) {
				need.setUnits(Double.NaN);
			}
		}
		setSeizing(false);

		return !anyFailed;
	}

	/**
	 * A peek for the entity already being handled returns null without asking upstream. Otherwise
	 * it records the entity, and with no connected source it returns null; only a "notify" answer
	 * yields a group.
	 */
	protected EntityGroup fetchCandidatesFor(Object entity, boolean isPeeking) {
		if (isPeeking && _currentJobEntity == entity)
			return null;

		_currentJobEntity = entity;
		_resourceCandidates = null;

		if (_inFocused.getSourcesCount() <= 0)
			return null;

		EntityGroup eg = null;
		Message msg = new Message(_inFocused, isPeeking ? "need_to_peek"
				: "pull", getExperiment().getCurrentTime(), _currentJobEntity);

		_inFocused.fireMessageUpstream(msg);
		if ("notify".equals(msg.getReturnType()))
			eg = (EntityGroup) msg.getReturnValue();

		_resourceCandidates = eg;
		if (eg != null && getExperiment().getTracer().isEnabled())
			getExperiment().getTracer().trace(this,
					getResourceString(GOT_FOCUSED_RESOURCES_MSG));

		return eg;
	}

	/**
	 * A null message reads the group from the port value; a push is accepted and answered "notify"
	 * when its cookie is the port's current value or an EntityGroup.
	 */
	@PortMessageHandler(portNames = { IN_FOCUSED_RESOURCES })
	public void onInFocusedResources(Message msg) {
		if (msg == null || "push".equals(msg.getType())) {
			EntityGroup eg = null;
			if (msg == null)
				eg = (EntityGroup) _inFocused.getValue();
			else if ("push".equals(msg.getType())) {
				// && binds tighter than ||, so this reads: same as port value, or a non-null
				// EntityGroup cookie.
				if (_inFocused.getValue() == msg.getCookie()
						|| msg.getCookie() != null
						&& msg.getCookie() instanceof EntityGroup) {
					eg = (EntityGroup) msg.getCookie();
					msg.setReturnType("notify");
				} else {
					msg.setReturnType("reject");
				}
			}

			if (eg != null) {
				_resourceCandidates = eg;

				if (getExperiment().getTracer().isEnabled())
					getExperiment().getTracer().trace(this,
							getResourceString(GOT_FOCUSED_RESOURCES_MSG));
			}
		} else if ("want_to_push".equals(msg.getType())) {
			// An offered group is answered "need_to_pull" so the sender hands it over.
			if (msg.getCookie() != null
					&& msg.getCookie() instanceof EntityGroup)
				msg.setReturnType("need_to_pull");
		}
	}

	@PortMessageHandler(portNames = { IN_ENTITY })
	public void onInEntity(Message msg) {
		// A pushed entity is seized and sent on; a want_to_push is accepted only if downstream
		// would take the entity and all resources can be peeked.
		Entity e = BlockUtilities.findPushedEntity(msg, _inEntity);

		if (e != null) {
			e.setOwner(this);
			_currentJobEntity = e;
			_variableValues.clear();

			if (processEntity(e)) {
				if (getExperiment().getTracer().isEnabled())
					getExperiment().getTracer().trace(
							this,
							getResourceString(REMOVED_ENTITY_MSG,
									new Integer(e.getId())), e);
				_outEntity.push(e, msg);
			} else {
				if (getExperiment().getTracer().isEnabled())
					getExperiment()
					.getTracer()
					.trace(
							this,
							getResourceString(REMOVED_ENTITY_MSG,
									new Integer(e.getId())), e);
				_outEntity.push(e, msg);
			}
		} else if (msg != null && "want_to_push".equals(msg.getType())) {
			boolean toReject = false;
			// The same message is forwarded downstream first, then its return type is overwritten
			// with this block's own answer.
			_outEntity.fireMessageDownstream(msg);
			if ("need_to_pull".equals(msg.getReturnType())) {
				_variableValues.clear();
				toReject = !peekResourcesFor((Entity) msg.getCookie(), null);
			} else
				toReject = true;

			if (!toReject)
				msg.setReturnType("need_to_pull");
			else
				msg.setReturnType("reject");
		}

		_currentJobEntity = null;
	}

	@PortMessageHandler(portNames = { OUT_ENTITY })
	public void onOutEntity(Message msg) {
		// In pull mode the entity is pulled from upstream and seized; on success it is offered
		// through the port value and the message's return value, on failure it is disposed and the
		// pull answered "reject".
		if (msg == null || "pull".equals(msg.getType())) {
			Entity e = (Entity) _inEntity.pull(msg);
			if (e != null) {
				_variableValues.clear();
				boolean isOk = processEntity(e);
				if (isOk) {
					if (getExperiment().getTracer().isEnabled())
						getExperiment().getTracer().trace(
								this,
								getResourceString(REMOVED_ENTITY_MSG,
										new Integer(e.getId())), e);
					_outEntity.setValue(e);
					if (msg != null) {
						msg.setReturnType("notify");
						msg.setReturnValue(e);
					}
				} else {// deleted
					getExperiment().disposeEntity(e);
					if (getExperiment().getTracer().isEnabled())
						getExperiment().getTracer().trace(
								this,
								getResourceString(DESTROYED_ENTITY_MSG,
										new Integer(e.getId())), e);
					_outEntity.setValue(null);
					if (msg != null) {
						msg.setReturnType("reject");
						msg.setReturnValue(null);
					}
				}
			}
		} else { // forwarding
			// Other message types are forwarded upstream; a need_to_pull whose upstream answer
			// offers an entity is turned into "reject" when resources for it cannot be peeked.
			_inEntity.fireMessageUpstream(msg);
			if ("need_to_pull".equals(msg.getType())) {
				if ("want_to_push".equals(msg.getReturnType())
						&& msg.getReturnValue() != null
						&& msg.getReturnValue() instanceof Entity) {
					Entity e = (Entity) msg.getReturnValue();
					_variableValues.clear();
					if (!peekResourcesFor(e, null))
						msg.setReturnType("reject");
				}
			}
		}

		_currentJobEntity = null;
	}

	@Override
	protected boolean defaultMessageHandler(String portId, Message msg) {
		boolean done = false;

		Port port = getInPort(portId);
		if (port != null) {
			done = handleResourcePort((InPort) port, msg);
		}

		return done ? true : super.defaultMessageHandler(portId, msg);
	}

	/**
	 * Returns true for any variable port without acting on the message.
	 */
	protected boolean handleVariabelPort(InPort port, Message msg) {
		if (!_variableDefaults.containsKey(port))
			return false; // not a valid source port

		return true;
	}

	/**
	 * Handles a message arriving at a resource port.
	 * <p>
	 * Returns <code>false</code> if the port isn't a resource port or the
	 * message wasn't handled.
	 */
	protected boolean handleResourcePort(InPort port, Message msg) {
		MyResourceNeed need;
		if ((need = _resourceNeeds.get(port)) == null) {
			return false;
		}

		// A push or null message on a resource port is left unhandled and reported as false.
		if (msg == null || "push".equals(msg.getType())) {
			// do nothing
		} else { // forwarding
			boolean done = false;
			if ("want_to_push".equals(msg.getType())) {
				// During seizing, an offered resource is accepted only if the peek inspector finds
				// a positive amount in it.
				if (isSeizing()) {
					if (msg.getCookie() instanceof ResourceEntity
							&& "want_to_push".equals(msg.getType())) {
						if (need.getPeekInspector().inspect(msg.getCookie()) > 0) {
							msg.setReturnType("need_to_pull");
							done = true;
						}
					}
				} else if (!isSeizing() && isActivated()) {
					// a resource became available: retry seizing for a waiting entity later
					SimEvent lazySeize = new SimEvent() {
						// Repeats the accept flow without a pushed message: peek the waiting
						// entity, ask downstream, peek resources, then pull the entity with the
						// inspector and path from downstream's answer and process it through
						// onInEntity with a null message.
						public void actions() {
							Message peekMsg = new Message(_inEntity,
									"need_to_peek",
									getExperiment().getCurrentTime());
							// find which entity waits to be seized
							_inEntity.fireMessageUpstream(peekMsg);
							Object entityToPull = peekMsg.getReturnValue();
							if ("notify".equals(peekMsg.getReturnType())) {
								// ask downstream whether the entity would be accepted
								Message pushMsg = new Message(_outEntity,
										"want_to_push",
										getExperiment().getCurrentTime(),
										entityToPull);
								_outEntity.fireMessageDownstream(pushMsg);
								if ("need_to_pull"
										.equals(pushMsg.getReturnType())) {
									// check the resources for the pending entity
									if (peekResourcesFor(entityToPull, null)) {
										// pull the entity and seize its resources
										Message pullMsg = new Message(_inEntity,
												"pull",
												getExperiment().getCurrentTime(),
												entityToPull, pushMsg
												.getInspector());
										pullMsg.setPath(pushMsg.getPath());
										if (_inEntity.pull(pullMsg) != null) {
											onInEntity(null);
										}
									}
								}
								_currentJobEntity = null;
							}
						}
					};

					// A delay of 0 runs the retry as its own event instead of inside the resource
					// port's message handling.
					getExperiment().getScheduler().schedule(lazySeize, 0);

					done = true;
				}
			}

			return done;
		}

		return false;
	}

	protected void setSeizing(boolean isSeizing) {
		_isSeizing = isSeizing;
	}

	protected boolean isSeizing() {
		return _isSeizing;
	}

	///////////////////////////////////////////////////////////////////////////

	/**
	 * The value inspector for resource need.
	 * <p>
	 * It filters resource entities by type, available units and the criteria
	 * expression of the need.
	 **/
	class MyPeekInspector implements ValueInspector {
		private Port _port;
		private boolean _isForPreferredOnly;
		private EntityType _currentEntityType;
		/**
		 * The criteria formula is revalidated only when the inspected entity type differs from the
		 * last one evaluated.
		 */
		private EntityType _recentEntityType;
		private SimFormula _currentFormula;
		/**
		 * Maps formula variables to variable ports; variables not in this map are read from entity
		 * attributes.
		 */
		private HashMap<Variable, InPort> _inputVars = new HashMap<Variable, InPort>(
				0);
		private double _accumulatedUnits = 0;

		private LazyVariableDeclarer _varDeclarer = new LazyVariableDeclarer() {
			// called by the SimFormula for resolving the identifiers in the expression
			public Variable declare(String id) {
				Variable v = null;

				if (_currentEntityType != null) {
					int attrIndex = _currentEntityType.getAttributeIndex(id);
					if (attrIndex >= 0) {
						String attrType = _currentEntityType.getAttributeType(attrIndex);
						if ("Number".equals(attrType))
							v = _currentFormula.declareVariable(id,	1);
						else
							v = _currentFormula.declareVariable(id,	3);
					} else {
						// variable port:
						InPort varPort = getInPort(id);
						if (varPort != null && _variableDefaults.containsKey(varPort)) {
							if (Port.NUMBER.equals(varPort.getType()))
								v = _currentFormula.declareVariable(id,	1);
							else if (Port.STRING.equals(varPort.getType()))
								v = _currentFormula.declareVariable(id,	3);
							else if (Port.BOOLEAN.equals(varPort.getType()))
								v = _currentFormula.declareVariable(id,	2);
							else
								throw new IllegalArgumentException("invalid variable type");

							// cache the port/var relation
							if (v != null)
								_inputVars.put(v, varPort);
						}
					}
				}

				return v;
			}
		};

		protected void setPort(Port port) {
			_port = port;
		}

		protected Port getPort() {
			return _port;
		}

		public void setPreferredOnly(boolean forPreferred) {
			_isForPreferredOnly = forPreferred;
		}

		public boolean isPreferredOnly() {
			return _isForPreferredOnly;
		}

		/**
		 * Need units minus what was already pulled, e.g. 5 - 3 = 2; with NaN units the result is
		 * NaN.
		 */
		public double getExpectedResult() {
			ResourceNeed need = (ResourceNeed) _resourceNeeds.get(_port);
			double result = need.getUnits() - _accumulatedUnits;
			return result;
		}

		public void start() {
			reset();
		}

		public double conclude() {
			return Double.NaN;
		}

		public void reset() {
			_accumulatedUnits = 0;
		}

		public void accumate(double units) {
			_accumulatedUnits += units;
		}

		/**
		 * Applies, in order, the preferred-group filter, the type filter, the ResourceUnits
		 * attribute, the units rule and the criteria formula; any failure returns -0.0.
		 */
		public double inspect(Object value) {
			double negativeResult = -0.0;

			if (_port == null)// not bound to a resource port yet
				return negativeResult;

			MyResourceNeed need = _resourceNeeds.get(_port);

			Entity e = (Entity) value;

			if (isPreferredOnly() && _resourceCandidates != null)
				if (!_resourceCandidates.contains(e))
					return negativeResult;

			_currentEntityType = e.getType();

			// filter by entity type:
			String[] types = need.getResourceType();
			if (types != null) {
				boolean found = false;
				for (int i = 0; !found && i < types.length; i++)
					found = _currentEntityType.getName().equals(types[i]);
				if (!found)
					return negativeResult;
			}

			// filter by # units:
			int attrIndex = e.getAttributeIndex("ResourceUnits");
			if (attrIndex < 0)// entity has no resource units
				return negativeResult;
			double units = e.getDoubleValue(attrIndex);
			// Reads as units <= 0 or (short of the need and not separable). Example: need 3,
			// entity 2 rejects a non-separable need but offers 2 to a separable one; a NaN need
			// never counts as short.
			if (units <= 0 || units < need.getUnits() && !need.isSeparable())
				return negativeResult;

			if (need.getCriteria() == null) {
				// Example: need 3 and entity 5 gives 3; need NaN gives all 5.
				return Double.isNaN(need.getUnits()) ? units : Math.min(
						need.getUnits(), units);
			} else {
				// updates the formula if the entity type changed:
				if (_currentEntityType != _recentEntityType) {
					_currentFormula = need.getCriteria();

					// re-declare vars for this new entity type:
					need.getCriteria().removeAllVariables();
					_inputVars.clear();

					need.getCriteria().setLazyVariableDeclarer(_varDeclarer);
					try {
						// re-validate against the attributes of the new entity type:
						need.getCriteria().validate();
					} catch (ParseException ex) {
						ex.printStackTrace();
						throw new SimException(ex.getMessage(), ex);
					}
				}

				// bind variable values:
				Variable[] vs = need.getCriteria().getVariables();
				// Port variables use the per-job cached value; an attribute variable missing on
				// this entity rejects it.
				for (int i = 0; i < vs.length; i++) {
					InPort varPort = _inputVars.get(vs[i]);
					if (varPort != null) {
						// fetch variable port's value:
						vs[i].setValue(fetchInputVariableValue(varPort));
					} else {// entity attribute type var:
						attrIndex = e.getAttributeIndex(vs[i].getId());
						if (attrIndex < 0)
							return negativeResult;
						vs[i].setValue(e.getAttribute(attrIndex));
					}
				}

				// An evaluation error rejects the resource instead of propagating.
				try {
					need.getCriteria().evaluate(getExperiment());
				} catch (Exception ex) {
					return negativeResult;
				}

				// Updated only after a successful evaluation, so after an error the same type is
				// revalidated next time.
				_recentEntityType = _currentEntityType;

				if (need.getCriteria().getResult().getBooleanValue()) {
					return Double.isNaN(need.getUnits()) ? units : Math.min(
							need.getUnits(), units);
				} else
					return negativeResult;
			}
		}

		protected EntityType getCurrentEntityType() {
			return _currentEntityType;
		}

		protected EntityType getLastEntityType() {
			return _recentEntityType;
		}
	}

	///////////////////////////////////////////////////////////////////////////

	class MyPullInspector extends MyPeekInspector {
		private Object _recentEntity;

		MyPullInspector() {
			super();
		}

		/**
		 * The peek/pull wrapper that checks the availability of matching
		 * resource entities.
		 * 
		 * @param value
		 * @return negative number if the expected of resource entities don't
		 *         meet the need, or else the result.
		 */
		public double inspect(Object value) {
			if (value == _recentEntity) {// same entity as last inspected
				return getExpectedResult();
			}

			double result = super.inspect(value);
			_recentEntity = value;

			return result;
		}
	}

	///////////////////////////////////////////////////////////////////////////

	private boolean peekResourcesFor(Object entity, InPort excludePort) {
		_resourceCandidates = fetchCandidatesFor(entity, true);

		// peek resource entity for each need:
		boolean isAvailable = true;
		Collection<InPort> ins = _resourceNeeds.keySet();
		for (InPort inResource : ins) {
			if (!isAvailable)
				break;

			if (inResource == excludePort)
				continue;

			Message peekMsg;
			MyResourceNeed need = _resourceNeeds.get(inResource);

			// With an entity, the units port is peeked: no answer means the units are pulled now,
			// "notify" means the pull is deferred to seizing, and any other answer leaves units
			// unchanged. Without an entity the port's current value is used; a non-number value
			// keeps the previous units.
			if (need.getUnitsPort() != null && need.getUnitsPort().getConnectionCount() > 0) {
				Object units = null;
				if (entity != null && entity instanceof Entity) {
					peekMsg = new Message(need.getUnitsPort(),"need_to_peek", getExperiment().getCurrentTime(), entity);
					need.getUnitsPort().fireMessageUpstream(peekMsg);
					if (peekMsg.getReturnType()==null) { // peeking not supported: pull the units
						units = need.getUnitsPort().pull(entity);
						need._isToPullUnits = false;
					} else if ("notify".equals(peekMsg.getReturnType())){
						// units are pulled later when seizing
						units = peekMsg.getReturnValue();
						need._isToPullUnits = true;
					} // else rejected
				} else {
					units = need.getUnitsPort().getValue();
				}

				// units are calculable:
				if (units != null && units instanceof Number) {
					need.setUnits(((Number) units).doubleValue());
				}
			}

			// Clears the previous result so a skipped or failed need does not keep a stale one.
			need.setPeeked(null);
			if (need.getUnits() == 0) {
				continue;
			}

			peekMsg = new Message(inResource, "need_to_peek",
					getExperiment().getCurrentTime(), need.getPeekInspector());
			if (_resourceCandidates!=null)
				need.getPeekInspector().setPreferredOnly(true);
			inResource.fireMessageUpstream(peekMsg);
			isAvailable = "notify".equals(peekMsg.getReturnType());
			// Falls back to any matching resource when none of the preferred group matched,
			// re-sending the same message.
			if (!isAvailable && need.getPeekInspector().isPreferredOnly()) { // found
																				// none
																				// preferred
				need.getPeekInspector().setPreferredOnly(false);
				inResource.fireMessageUpstream(peekMsg);
				isAvailable = "notify".equals(peekMsg.getReturnType());
			}
			// Reset so that offers inspected during seizing are not limited to the preferred
			// group.
			need.getPeekInspector().setPreferredOnly(false);

			if (isAvailable) {
				Object result = peekMsg.getReturnValue();
				// A single peeked entity is inspected again and kept available only if it yields a
				// positive amount.
				need.setPeeked(result); // results could be an object array if
				// the need is separable.
				if (result instanceof Entity)
					isAvailable = need.getPeekInspector().inspect(result) > 0;
			}
		}

		return isAvailable;
	}

	/**
	 * Returns true on failure. A need_to_pull carrying the wanted entity and the peek inspector
	 * goes upstream; only a "want_to_push" answer leads to a pull, routed by that answer's target
	 * and path. Any other answer, a null pull or a "reject" counts as failure.
	 */
	private boolean pullResource(MyResourceNeed need, Object entity) {
		boolean isRejected = true;

		InPort port = need.getPort();

		// Performs the units pull deferred by a "notify" answer while peeking.
		if (need.getUnitsPort() != null && need._isToPullUnits && need.getUnitsPort().getConnectionCount() > 0) {
			need.getUnitsPort().pull(_currentJobEntity);
			need._isToPullUnits = false;
		}

		Message reqResMsg = new Message(port, "need_to_pull",
				getExperiment().getCurrentTime(), entity, need
				.getPeekInspector());
		need.getPort().fireMessageUpstream(reqResMsg);
		if ("want_to_push".equals(reqResMsg.getReturnType())) {
			Message pullMsg = new Message(port, "pull",
					getExperiment().getCurrentTime(),
					reqResMsg.getReturnValue(), need.getPullInspector());
			// to fire directly it with target:
			pullMsg.setTarget(reqResMsg.getTarget());
			pullMsg.setPath(reqResMsg.getPath());
			isRejected = port.pull(pullMsg) == null
					|| "reject".equals(pullMsg.getReturnType());
		}

		return isRejected;
	}
}
