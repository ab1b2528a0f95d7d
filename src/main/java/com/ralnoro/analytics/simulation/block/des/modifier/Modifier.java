package com.ralnoro.analytics.simulation.block.des.modifier;

import com.ralnoro.analytics.simulation.SimException;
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
import com.ralnoro.analytics.simulation.data.Observation;
import com.ralnoro.analytics.simulation.entity.Entity;
import com.ralnoro.analytics.simulation.entity.EntityType;
import com.ralnoro.analytics.simulation.entity.MaskProxy;
import com.ralnoro.analytics.simulation.utility.SimConstants;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.logging.Level;

/**
 * Enables a block author to define a set of attributes, the values
 * of which are periodically updated for each entity being processed
 * by this block. Once added to a model, the <code>Modifier</code> block
 * appears as a single input/output pair on the canvas. Attribute value
 * input is achieved through named input ports, which are added to the
 * <code>Modifier</code> block when the attributes are defined.
 */
public class Modifier extends Block
    implements BlockChangeSource {

    public static final String BLOCK_NAME = "Modifier";
    public static final String IN_ENTITY = "InEntity";
    public static final String OUT_ENTITY = "OutEntity";
    public static final String OUT_BALK = "OutBalk";

    public static final String CANNOT_CREATE_ATTRIBUTE_MSG =
        "cannot.create.attribute.log.txt";
    public static final String CANNOT_CREATE_ATTRIBUTE_CASE_MSG =
        "cannot.create.attribute.case.log.txt";
    public static final String UNKNOWN_ATTRIBUTE_TYPE_MSG =
        "unknown.attribute.type.log.txt";
    public static final String ATTRIBUTE_UPDATE_PROHIBITED_MSG =
        "attribute.update.prohibited.log.txt";

    public static final String DESTROYED_ENTITY_MSG =
        "destroyed.entity.trace.txt";
    public static final String BALKED_ENTITY_MSG =
        "balked.entity.trace.txt";
    public static final String UPDATED_ENTITY_ATTRIBUTE_MSG =
        "updated.entity.attribute.trace.txt";


    protected InPort _inEntity;
    protected OutPort _outEntity;
    protected OutPort _outBalk;

    private ArrayList<ModifierAttrInfo> _attrsInfo =
        new ArrayList<ModifierAttrInfo>();
    /**
     * The entity type for which the cached attribute indexes were computed; null until the first
     * entity of a run.
     */
    private EntityType _entityType;
    
    private AssignmentPolicy _assignmentPolicy;
    private ModifierDelegate _delegate;
    /**
     * Present only while a set-based policy is set.
     */
    protected InPort _inObservation;
    
 
    /**
     * The class constructor.
     */
    public Modifier() {
        this(BLOCK_NAME);
    }

    public Modifier(String name) {
        super(name);
        initializeBlock();
    }


    /**
     * Adds ports to the block.
     */
    protected void initializeBlock() {
        // entity inport
        addInPort(_inEntity = new DefaultInPort(IN_ENTITY, Port.ENTITY));

        // outports for updated entity or balking
        addOutPort(_outEntity = new DefaultOutPort(OUT_ENTITY, Port.ENTITY));
        addOutPort(_outBalk = new DefaultOutPort(OUT_BALK, Port.ENTITY));

     }


    /**
     * {@inheritDoc}
     * <p>
     * Resets the attribute indexes, for possible renaming by the user.
     */
    public void start() {
        super.start();
        // Clearing the cached entity type and setting every index to -1 makes updateAttrInfo
        // resolve each attribute by name again on the first entity. Renames made between runs then
        // take effect.
        _entityType = null;
        for (int i = 0; i < _attrsInfo.size(); i++) {
            (_attrsInfo.get(i)).setIndex(-1);
        }
        // The delegate is chosen for each run from the current policy. With no policy or
        // IndependentValues, the per-attribute ports are handled here. SelectedSet gets its own
        // delegate, and every other policy, FullSet and ExcludedSet included, uses
        // FullSetDelegate.
        _delegate = null;
        AssignmentPolicy policy = getAssignmentPolicy();
        if (policy != null) {
        	if (policy instanceof AssignmentPolicy.IndependentValues) {
        		// handled by the Modifier
        	} else if (policy instanceof AssignmentPolicy.SelectedSet) {
        		_delegate = new SelectedSetDelegate(this);
        	} else {
        		_delegate = new FullSetDelegate(this);
        	}
        }
    }


    /**
     * Returns the internal vector holding all attributes information.
     *
     * @return collection of attributes information
     */
    public Collection getAttributes() {
        return _attrsInfo;
    }


    /**
     * Adds a set of attributes information for which a different
     * value will be set for each entity being processed.
     *
     * @param attrsVector collection of attributes information.
     */
    public void setAttributes(Collection attrsVector) {
        // Existing attributes are removed first. Each element must be a ModifierAttrInfo and
        // passes the same checks as a single add; rejected ones are skipped. A copy is taken
        // first, since the given collection may be this block's own attribute list.
        if (attrsVector != null) {
            attrsVector = new ArrayList(attrsVector);
        }
        deleteAllAttributes();
        if (attrsVector != null) {
            for (Object anAttrsVector : attrsVector) {
                addAttribute((ModifierAttrInfo) anAttrsVector);
            }
        }
    }


    /**
     * Adds a new attribute.
     *
     * @param name attribute name
     * @param type attribute type
     * @param defaultValue default value
     * @return instance of <code>ModifierAttrInfo</code> if new
     *         attribute is added; null otherwise.
     */
    public ModifierAttrInfo addAttribute(String name, String type,
                                         Object defaultValue) {
        // Null, blank or invalid names and unknown type strings return null with nothing changed.
        // A name is also rejected if an attribute, in port or out port already uses it, so
        // InEntity, OutEntity and OutBalk cannot be reused.
        if(name == null) return null;
        String trimName = name.trim();
        if(trimName.length() == 0) return null;
        if(! com.ralnoro.analytics.simulation.block.des.AttributeNameUtilities.validName(trimName)) {
            if(getExperiment() != null)
                com.ralnoro.analytics.simulation.block.des.AttributeNameUtilities.logInvalidNameMessage(
                    getExperiment().getLogger(),
                    this);
            return null;
        }

        for (int i = 0; i < _attrsInfo.size(); i++) {
            ModifierAttrInfo attrInfo = _attrsInfo.get(i);
            if (trimName.equals(attrInfo.getName())) {
                if(getExperiment() != null)
                    com.ralnoro.analytics.simulation.block.des.AttributeNameUtilities.logNonUniqueNameMessage(
                        getExperiment().getLogger(),
                        this);
                return null;
            }
        }		
		if(getInPort(trimName) != null) {
			if(getExperiment() != null)
				com.ralnoro.analytics.simulation.block.des.AttributeNameUtilities.logNonUniqueNameMessage(
					getExperiment().getLogger(),
					this);
            return null;
		}
        if(getOutPort(trimName) != null) {
            if(getExperiment() != null)
                com.ralnoro.analytics.simulation.block.des.AttributeNameUtilities.logNonUniqueNameMessage(
                    getExperiment().getLogger(),
                    this);
            return null;
        }

        Port.ValueType portType;
        Object defValue;
        if("Number".equals(type)) {
            portType = Port.NUMBER;
            // A default of the wrong class is replaced: zero for Number and the literal "text" for
            // String. Object keeps any default, null included.
            if(defaultValue instanceof Number)
                defValue = defaultValue;
            else
                defValue = SimConstants.ZERO;
        } else if("String".equals(type)) {
            portType = Port.STRING;
            if(defaultValue instanceof String)
                defValue = defaultValue;
            else
                defValue = "text";
        } else if("Object".equals(type)) {
            portType = Port.USER_OBJECT;
            defValue = defaultValue;
        } else {
            if(getExperiment() != null) {
                getExperiment().getLogger().log(new SimLogRecord(
                    Level.WARNING,
                    getResourceString(UNKNOWN_ATTRIBUTE_TYPE_MSG, type),
                    this));
            }
            return null;
        }

        InPort inport = new DefaultInPort(trimName, portType);
        addInPort(inport);
        // The stored type is the port type's string form, not the type argument.
        ModifierAttrInfo attrInfo =
            new ModifierAttrInfo(trimName, portType.toString(), defValue);
        attrInfo.assignPort(inport);
        _attrsInfo.add(attrInfo);
        Object[] newPorts = new Object[] {inport};
        BlockChangeEvent changeEvent = new BlockChangeEvent(this, 1, newPorts);
        fireBlockChanged(changeEvent);

        return attrInfo;
    }


    /**
     * Creates an attribute from a given attribute information.
     *
     * @param attrInfo given attribute information.
     * @return instance of <code>ModifierAttrInfo</code> if new
     *         attribute is added; null otherwise.
     */
    public ModifierAttrInfo addAttribute(ModifierAttrInfo attrInfo) {
        // An info that already holds a port is bound to a block and is rejected; deleteAttribute
        // clears the port so the same info can be added again. Unlike the other overload, the name
        // is not trimmed, a null name throws, and the default value is kept whatever its class.
        if(attrInfo.getPort() != null) return null;
        String name = attrInfo.getName();
        if(name.length() < 1) return null;
        if(! com.ralnoro.analytics.simulation.block.des.AttributeNameUtilities.validName(name)) {
            if(getExperiment() != null)
                com.ralnoro.analytics.simulation.block.des.AttributeNameUtilities.logInvalidNameMessage(
                    getExperiment().getLogger(),
                    this);
            return null;
        }
        // No separate attribute-list check is needed, because every attribute owns an in port with
        // its own name. updateAttribute keeps the port id equal to the name.
        if(getInPort(name) != null) {
            if(getExperiment() != null)
                com.ralnoro.analytics.simulation.block.des.AttributeNameUtilities.logNonUniqueNameMessage(
                    getExperiment().getLogger(),
                    this);
            return null;
        }
        if(getOutPort(name) != null) {
            if(getExperiment() != null)
                com.ralnoro.analytics.simulation.block.des.AttributeNameUtilities.logNonUniqueNameMessage(
                    getExperiment().getLogger(),
                    this);
            return null;
        }

        Port.ValueType portType;
        String type = attrInfo.getType();
        if("Number".equals(type))
            portType = Port.NUMBER;
        else if("String".equals(type))
            portType = Port.STRING;
        else if("Object".equals(type)) {
            portType = Port.USER_OBJECT;
        } else {
            if(getExperiment() != null) {
                getExperiment().getLogger().log(new SimLogRecord(
                    Level.WARNING,
                    getResourceString(UNKNOWN_ATTRIBUTE_TYPE_MSG, type),
                    this));
            }
            return null;
        }

        InPort inport = new DefaultInPort(name, portType);
        addInPort(inport);
        attrInfo.assignPort(inport);
        _attrsInfo.add(attrInfo);
        Object[] newPorts = new Object[] {inport};
        BlockChangeEvent changeEvent = new BlockChangeEvent(this, 1, newPorts);
        fireBlockChanged(changeEvent);

        return attrInfo;
    }


    public boolean updateAttribute(ModifierAttrInfo attrInfo) {
        if(attrInfo == null) return false;
        // An info without a port has never been added, so updating it adds it instead.
        if(attrInfo.getPort() == null) {
            ModifierAttrInfo curAttrInfo;
            if((curAttrInfo = (addAttribute(attrInfo))) == null) return false;
            return true;
        }

        // While the block is activated, the update is logged as a warning and then still applied.
        if(isActivated() && getExperiment() != null) {
            getExperiment().getLogger().log(new SimLogRecord(
                Level.WARNING,
                getResourceString(ATTRIBUTE_UPDATE_PROHIBITED_MSG),
                this));
        }
        ModifierAttrInfo curAttrInfo;
        // The match is by id, not by name, so the name can change. A type change is refused
        // because the port's value type is fixed when the port is created.
        if((curAttrInfo = findAttribute(attrInfo.getId())) == null) return false;
        if(! curAttrInfo.getType().equals(attrInfo.getType())) return false;
        String newName = attrInfo.getName().trim();
        if(! com.ralnoro.analytics.simulation.block.des.AttributeNameUtilities.validName(newName)) {
            if(getExperiment() != null)
                com.ralnoro.analytics.simulation.block.des.AttributeNameUtilities.logInvalidNameMessage(
                    getExperiment().getLogger(),
                    this);
            return false;
        }
        String oldName = curAttrInfo.getName();
        if(! oldName.equals(newName)) {
            if(findAttribute(newName) != null) {
                if(getExperiment() != null)
                    com.ralnoro.analytics.simulation.block.des.AttributeNameUtilities.logNonUniqueNameMessage(
                        getExperiment().getLogger(),
                        this);
            	return false;
        	}
			if(getInPort(newName) != null) {
				if(getExperiment() != null)
					com.ralnoro.analytics.simulation.block.des.AttributeNameUtilities.logNonUniqueNameMessage(
						getExperiment().getLogger(),
						this);
				return false;
			}
            if(getOutPort(newName) != null) {
                if(getExperiment() != null)
                    com.ralnoro.analytics.simulation.block.des.AttributeNameUtilities.logNonUniqueNameMessage(
                        getExperiment().getLogger(),
                        this);
                return false;
            }
            // Renaming also renames the port and resets both cached indexes to -1, so the next
            // entity looks the attribute up under the new name.
            curAttrInfo.setName(newName);
            attrInfo.setName(newName);
            attrInfo.getPort().setId(newName);
            curAttrInfo.setIndex(-1);
            attrInfo.setIndex(-1);
        }
        // The default value is copied even when the name is unchanged.
        curAttrInfo.setDefaultValue(attrInfo.getDefaultValue());

        return true;
    }


    /**
     * Deletes a specific attribute information instance from the internal
     * information collection. Used by UI to remove an attribute information
     * instance when the user removes it from a tabular inspector.
     *
     * @param attrInfo specific attribute information instance to be removed.
     */
    public boolean deleteAttribute(ModifierAttrInfo attrInfo) {
        if(attrInfo == null) return false;
        ModifierAttrInfo curAttrInfo = findAttribute(attrInfo.getId());
        if(curAttrInfo == null) return false;
        // The port is removed before the event fires and detached from the info only afterwards.
        // Listeners therefore receive the removed port, and the info can later be added again.
        removeInPort(curAttrInfo.getPort());
        _attrsInfo.remove(curAttrInfo);
        InPort inport = curAttrInfo.getPort();
        Object[] delPorts = new Object[] {inport};
        BlockChangeEvent changeEvent = new BlockChangeEvent(this, 2, delPorts);
        fireBlockChanged(changeEvent);
        curAttrInfo.assignPort(null);

        return true;
    }


    /**
     * Removes all attributes from the block.
     */
    public void deleteAllAttributes() {
        // The event fires even when there are no attributes, carrying an empty array. The list is
        // cleared only after the event, so listeners still see the old attributes.
        Object[] delports = new Object[_attrsInfo.size()];
        for (int i = 0; i < _attrsInfo.size(); i++) {
            ModifierAttrInfo attrInfo = _attrsInfo.get(i);
            InPort inport = attrInfo.getPort();
            delports[i] = inport;
            removeInPort(inport);
            attrInfo.assignPort(null);
        }
        BlockChangeEvent changeEvent = new BlockChangeEvent(this, 2, delports);
        fireBlockChanged(changeEvent);
        _attrsInfo.clear();
    }


    /**
     * Locates and returns a <code>ModifierAttrInfo</code> instance with a given
     * attribute name. Used by UI to display attribute information.
     *
     * @param attrName attribute name to search for.
     * @return instance of <code>ModifierAttrInfo</code> if found;
     *         null otherwise.
     */
    protected ModifierAttrInfo findAttribute(String attrName) {
        // An empty name returns null; a null name throws.
        if(attrName.length() < 1) return null;
        for (int i = 0; i < _attrsInfo.size(); i++) {
            ModifierAttrInfo attrInfo = _attrsInfo.get(i);
                if(attrName.equals(attrInfo.getName()))
                    return attrInfo;
        }

        return null;
    }



    /**
     * Locates and returns a <code>ModifierAttrInfo</code> instance with a given
     * attribute ID. Used by UI.
     *
     * @param attrId attribute ID to search for.
     * @return instance of <code>ModifierAttrInfo</code> if found;
     *         null otherwise.
     */
    protected ModifierAttrInfo findAttribute(int attrId) {
        // Negative ids never match.
        if(attrId < 0) return null;
        for (int i = 0; i < _attrsInfo.size(); i++) {
            ModifierAttrInfo attrInfo = _attrsInfo.get(i);
            if(attrId == attrInfo.getId()) return attrInfo;
        }

        return null;
    }



    /**
     * Checks if all attribute-related derived information is up to date
     * and updates that information if necessary.
     *
     * @param e current entity.
     */
    private void updateAttrInfo(Entity e) {
    	
    	if (_delegate != null) {
    		_delegate.updateAttrInfo(e);
    		return;
        } 

        // check if all attrs are set
        // if yes, just update them with the new value
        // if not, add all nonexistent to the entity and set up attr indexes
        for (int i = 0; i < _attrsInfo.size(); i++) {
            ModifierAttrInfo attrInfo = _attrsInfo.get(i);

            String attrName = attrInfo.getName();
            if (attrName == null)
                continue;
            int attrIdx = attrInfo.getIndex();
            // A cached index is valid only for entities of _entityType. On a type change, or when
            // the index is -1, the attribute is looked up by name and created if absent.
            if(_entityType != e.getType() || (attrIdx < 0)) {
                if((attrIdx = e.getAttributeIndex(attrName)) < 0) {
                    // A new attribute starts as NaN for Number and an empty string for String. Any
                    // other type starts with the attribute's default value, or the string "0" when
                    // that default is null. modifyEntity then writes the actual value.
                    if("Number".equals(attrInfo.getType())) {
                        e.addAttribute(
                            attrName,
                            attrInfo.getType(),
                            new Double(Double.NaN));
					} else if ("String".equals(attrInfo.getType())) {
						e.addAttribute(
							attrName,
							attrInfo.getType(),
							new String());
                	} else	{
                        if (attrInfo.getDefaultValue() == null) {
                            e.addAttribute(attrName, attrInfo.getType(),
                                    "0");
                        } else {
                            e.addAttribute(attrName, attrInfo.getType(),
                                    attrInfo.getDefaultValue());
                        }
                    }
                    attrIdx = e.getAttributeIndex(attrName);
                    // check again for successfull creation
                    try {
                        e.getAttribute(attrIdx);
                    } catch (
                        ArrayIndexOutOfBoundsException ex) {
                        if (getExperiment() != null) {
                            getExperiment().getLogger().log(
                                new SimLogRecord(Level.SEVERE,
                                    getResourceString(
                                        CANNOT_CREATE_ATTRIBUTE_CASE_MSG,
                                        attrName),
                                    this));
                        }
                        attrIdx = 0;
                    }
                } else if (!(e.getAttributeType(attrIdx).equals(attrInfo.getType()))) {
                    if (getExperiment() != null) {
                        getExperiment().getLogger().log(
                                new SimLogRecord(Level.SEVERE,
                                        getResourceString(
                                                CANNOT_CREATE_ATTRIBUTE_MSG,
                                                attrName,
                                                attrInfo.getType(),
                                                e.getAttributeType(attrIdx)),
                                        this));
                    }
                }
                attrInfo.setIndex(attrIdx);
            }
        }
        // This is recorded only after all indexes are set, so the next entity of the same type
        // reuses them without lookups.
        _entityType = e.getType();
    }


    /**
     * Assigns the updated values to attributes of the entity.
     *
     * @param e current entity.
	 * @param isPeeking - indicates whether or not to peek only
	 * @param peekingBackups - record the attribute indeces & values, or null
     */
    private void modifyEntity(Entity e, boolean isPeeking, HashMap peekingBackups) {
    	
    	if (_delegate != null) {
    		_delegate.modifyEntity(e, isPeeking, peekingBackups);
    		return;
        }
			
        updateAttrInfo(e);
        for (int i = 0; i < _attrsInfo.size(); i++) {
            ModifierAttrInfo attrInfo = _attrsInfo.get(i);
            String attrName;
            if ((attrName = attrInfo.getName()) == null)
                continue;
            int attrIdx = attrInfo.getIndex();
            InPort port;
            if((port = attrInfo.getPort()) != null) {
                Object value;
                // Only a real pass, not peeking and with no backup map, pulls from the port; a
                // non-null backup map alone also selects the peek path. A peek sends need_to_peek
                // upstream and takes a value only from a "notify" reply; any other reply leaves it
                // null.
                if ((!isPeeking) && (peekingBackups == null)) { // crude, but not modified otherwise
                    value = port.pull(e);
                } else {
                    // The old value is saved before the write so rollbackPeeked can restore it.
                    if (peekingBackups != null)
                        peekingBackups.put(attrInfo, e.getAttribute(attrIdx));
                    Message msg = new Message(port, "need_to_peek", getExperiment().getCurrentTime(), e);
                    port.fireMessageUpstream(msg);
                    if ("notify".equals(msg.getReturnType())) {
                        value = msg.getReturnValue();
                    } else {
                        value = null;
                    }
                }
                // A null from the port or from a peek falls back to the attribute's default value,
                // which may itself be null for Object attributes.
                if (value == null) {
                	value = attrInfo.getDefaultValue();
                }
                // This path needs an experiment, because getExperiment() is called without a null
                // check here and in the peek branch.
                if (getExperiment().getTracer().isEnabled()) {
                    getExperiment().getTracer().trace(this,
                        getResourceString(UPDATED_ENTITY_ATTRIBUTE_MSG,
                            e.getId(), attrName, value), e);
                }

                e.setValue(attrIdx, value);
            }
        }
    }


    private void rollbackPeeked(Entity peekedEntity, HashMap peekingBackups) {
    	if (_delegate != null) {
    		_delegate.rollbackPeeked(peekedEntity, peekingBackups);
    		return;
        }
        
        if ((peekingBackups == null) || peekingBackups.isEmpty())
            return;
        // Indexes are brought in line with this entity's type before the saved values are written
        // back. Attributes without a backup are left as they are.
        updateAttrInfo(peekedEntity);
        for (int i = 0; i < _attrsInfo.size(); i++) {
            ModifierAttrInfo attrInfo = _attrsInfo.get(i);
			if (peekingBackups.containsKey(attrInfo))
				peekedEntity.setValue(attrInfo.getIndex(), peekingBackups.get(attrInfo));
        }
    }


    //----------------------------------------
    public static class AssignmentPolicy {
    
    	public static class IndependentValues extends AssignmentPolicy {
    	}
    
    	public static abstract class SetBased extends AssignmentPolicy {
    
    		private String _inputPortName = "InObservation";
    	
    		/**
    		 * Sets the name of the set based input port.
    		 *
    		 * @param portName name of the input port.
    		 */
    		public void setInputPortName(String portName) {
    			_inputPortName = portName;
    		}
    			 

    		/**
    		 * Gets the name of the set based input port.
    		 */
    		public String getInputPortName() {
    			return _inputPortName;
    		}
    	}

		public static class FullSet extends SetBased {

			/**
			 *  Creates a new instance.
			 */
			public FullSet() {
				super();
			}
		}


		public static class SelectedSet extends SetBased {
		
    		private LinkedHashMap<String, String> _assignmentCases;
        	
			/**
			 * The default constructor
			 */
    		public SelectedSet() {
    			super();
    		}
    		

			/**
			 * Defines a set of specific assignment cases.  The <code>LinkedHashMap</code>
			 * must consist of <code>String</code> value pairs like
			 * <pre>pair('ProductType', 'Vendor')</pre>.
			 * <ul">
			 * <li>Every <code>key</code> designates some particular entity attribute.</li>
			 * <li>Every <code>value</code> names particular observation variable, or
			 * is <code>null</code> to designate re-use of <code>key</code> as variable name.
			 * </li
			 * <li>A <code>LinkedHashMap</code> preserves key insertion order.</li>
			 * </ul>
			 */
    		public void setAssignmentCases(LinkedHashMap<String, String> assignments) {
    			if(_assignmentCases == null)
    				_assignmentCases = new LinkedHashMap<String, String>();
    			else _assignmentCases.clear();
    			// A null argument leaves an empty, non-null map.
    			if(assignments == null) return;
    			_assignmentCases.putAll(assignments);
    			// Putting to an existing key replaces only the value, so updating values while
    			// iterating keySet does not change the map's structure. Blank variable names
    			// become null, which means the key is also the variable name.
    			for(String attrName : _assignmentCases.keySet()) {
    			    String varName = _assignmentCases.get(attrName);
    			    if(varName == null) continue;
    			    if((varName = varName.trim()).length() == 0)
    			        varName = null;
    			    _assignmentCases.put(attrName, varName);
    			}
     		}


			/**
			 * Returns a reference to the internal assignment cases set.
			 */
    		public LinkedHashMap<String, String> getAssignmentCases() {
    			return _assignmentCases;
    		}
    	   	

			/**
			 * With no cases, every input is excluded. An input named as some case's variable is
			 * kept; otherwise it is kept only when it is a key whose variable is null. Example:
			 * with {Price -> null, Type -> "Vendor"}, "Vendor" and "Price" are kept, while "Type"
			 * and "Other" are excluded.
			 */
			public boolean isInputExcluded(String inputName) {
				if((_assignmentCases == null) || _assignmentCases.isEmpty()) return true;
				if(_assignmentCases.containsValue(inputName)) return false;
				return (! _assignmentCases.containsKey(inputName)) ||
					    (_assignmentCases.get(inputName) != null);
			} 

    	}


    	public static class ExcludedSet extends SetBased {

    		private LinkedHashSet<String> _excludedInputs;

			/**
			 * The default constructor
			 */
    		public ExcludedSet() {
    			super();
    		}
    		

			/**
			 * Defines the set of input names excluded from the
			 * process of assigning values to entity attributes.
			 *
			 * @param inputNames array of input names to exclude or null
			 */
    		public void setExcludedInputs(String[] inputNames) {
    			if(_excludedInputs == null)
    				_excludedInputs = new LinkedHashSet<String>();
    			else _excludedInputs.clear();
    			// A null array leaves an empty set, so getExcludedInputs then returns an empty
    			// array. It returns null only before the first call.
    			if(inputNames == null) return;
    			for(int i = 0; i < inputNames.length; i++)
    				_excludedInputs.add(inputNames[i]);
    		}


			/**
			 * Returns an array of names of excluded inputs
			 *
			 * @return array of names of excluded inputs or null
			 *             if no inputs are excluded
			 */
    		public String[] getExcludedInputs() {
    			return (_excludedInputs == null)? null :
    				_excludedInputs.toArray(new String[0]);
    		}

			public boolean isInputExcluded(String inputName) {
				return (_excludedInputs != null) && _excludedInputs.contains(inputName);
			}

    	}


    	/**
    	 * This is the base rule, used by IndependentValues and FullSet: nothing is excluded.
    	 */
    	public boolean isInputExcluded(String inputName) {
    		return false;
    	}

    }         
            
            
    public void setAssignmentPolicy(AssignmentPolicy policy) {
        _assignmentPolicy = policy;
        // A set-based policy drops all per-attribute ports, because values then come from the
        // single observation port. That port is added only once and reported with the same event
        // code as other added ports. Leaving a set-based policy removes the port again. The
        // matching delegate is created only in start().
        if ((policy instanceof AssignmentPolicy.SetBased)) {
        	if (getAttributes() != null) {
        		deleteAllAttributes();
        	}
        	if (_inObservation == null) {
                _inObservation = new DefaultInPort("InObservation", Port.OBSERVATION);
                addInPort(_inObservation);
                BlockChangeEvent changeEvent = new BlockChangeEvent(this, 1, new Object[] {_inObservation});
                fireBlockChanged(changeEvent);
        	}
        } else if (_inObservation != null) {
            InPort removedPort = _inObservation;
            removeInPort(_inObservation);
            _inObservation = null;
            BlockChangeEvent changeEvent = new BlockChangeEvent(this, 2, new Object[] {removedPort});
            fireBlockChanged(changeEvent);
        }
    }
    
    public AssignmentPolicy getAssignmentPolicy() {
    	return _assignmentPolicy;
    }



            
    /**
     * A per-run strategy that takes over updateAttrInfo, modifyEntity and rollbackPeeked from the
     * per-attribute port logic.
     */
    protected abstract class ModifierDelegate {
       protected Modifier _modifier;

	   public ModifierDelegate(Modifier modifier) { _modifier = modifier; }

       protected abstract void start();
                     							   
       protected abstract Object fetchInputsFor(Entity e, boolean isPeeking, HashMap peekingBackups);
       
       protected abstract void updateAttrInfo(Entity e);
       
       protected abstract int getInputCount();
       protected abstract int getInputIndex(String inputName);
       protected abstract String getInputName(int inputIndex);
       protected abstract Object getInputValue(int inputIndex);
       protected abstract Object getInputType(int inputIndex);

       protected abstract void modifyEntity(Entity e, boolean isPeeking, HashMap peekingBackups);
       
       protected abstract void rollbackPeeked(Entity e, HashMap peekingBackups);
      
    }
    
    
    /**
     * Assigns attribute values from one Observation read through InObservation, using each
     * variable name as the attribute name.
     */
    protected class SetBasedDelegate extends ModifierDelegate {
    	
    	protected Observation _currentObs;
    
    	public SetBasedDelegate(Modifier modifier) { super(modifier); }

		protected void start() {
		   _currentObs = null;
		}
	
	protected Object fetchInputsFor(Entity e, boolean isPeeking, HashMap peekingBackups) {
			Object value = null;
			if ((! isPeeking) && (peekingBackups == null)) { // crude, but not modified otherwise
				// The pull or peek follows the same rules as Modifier.modifyEntity. A non-null
				// value must be an Observation. A null is logged, null is returned, and
				// _currentObs is left unchanged.
				value = _inObservation.pull(e);
			} else {
				Message msg = new Message(_inObservation, "need_to_peek", getExperiment().getCurrentTime(), e);
				_inObservation.fireMessageUpstream(msg);
				if ("notify".equals(msg.getReturnType())) {
					value = msg.getReturnValue();
				} else {
					value = null;
				}
			}
			if (value == null) {
			  if(getExperiment() != null) {
		           getExperiment().getLogger().log(new SimLogRecord(
		               Level.SEVERE,
		               "Null Observation input value",
		               this));
			   }
				return null;
			}
			_currentObs = (Observation)value;
			return value;
	}
	
	
	protected int getInputCount() {
    	return _currentObs.getVariableCount();
    }
   
    protected String getInputName(int inputIndex) {
        return _currentObs.getVariableName(inputIndex);
    }
               
    protected int getInputIndex(String inputName) {
        return _currentObs.getVariableIndex(inputName);
    }
               
    protected Object getInputValue(int inputIndex) {
      return _currentObs.getValue(inputIndex);
    }
	
    protected String getInputType(int inputIndex) {
    	if (_currentObs.isNumeric(inputIndex))
    		return "Number";
    	if (_currentObs.isString(inputIndex))
    		return "String";
        return "Object";
    }

	protected void modifyEntity(Entity e, boolean isPeeking, HashMap peekingBackups) {
		
		// On a null observation nothing is assigned, so no earlier observation is reused.
		if (fetchInputsFor(e, isPeeking, peekingBackups) == null)
			return;
		
        // check if all attrs are set
        // if yes, just update them with the new value
        // if not, add all nonexistent to the entity and set up attr indexes
    	updateAttrInfo(e);

		// Every variable of the current observation is visited, and its name is used as the
		// attribute name. The policy's isInputExcluded filters them: ExcludedSet skips the listed
		// names, and FullSet inherits the base rule that excludes nothing.
		for (int inputIdx=0; inputIdx < getInputCount(); inputIdx++) {	
					
            String attrName=getInputName(inputIdx);
            if (_assignmentPolicy.isInputExcluded(attrName))
            	continue;
            String attrType=getInputType(inputIdx);

            int attrIdx = e.getAttributeIndex(attrName);
			Object value;
			
            // A missing attribute is created with NaN, an empty string or null, depending on the
            // variable type. Only an existing attribute not of type Object whose variable has
            // another type stops the loop. Variables already written keep their new values.
            if(attrIdx < 0) {
				if (attrType.equals("Number"))
					value = new Double(Double.NaN);
				else if (attrType.equals("String"))
					value = new String();
				else
					value = null;
				e.addAttribute(attrName, attrType, value);
				attrIdx = e.getAttributeIndex(attrName);
				} else if ((! e.getAttributeType(attrIdx).equals(attrType)) &&
									! e.getAttributeType(attrIdx).equals("Object")) {
				if(getExperiment() != null) {
					   getExperiment().getLogger().log(new SimLogRecord(
						   Level.SEVERE,
						   "type mismatch:  entity attribute and observation variable",
						   this));
				   }
				   // throw exception? Dangerous flow-break at this point, but will Entity & Modifier
				   // clean themselves up properly?
					return;
            } 
			
            value = getInputValue(inputIdx);
            
			// Backups here are keyed by attribute name, while Modifier.modifyEntity keys them by
			// ModifierAttrInfo. A map filled in one form is restored only by the matching
			// rollbackPeeked.
			if (peekingBackups != null)
				peekingBackups.put(attrName, e.getAttribute(attrIdx));
            if (getExperiment().getTracer().isEnabled()) {
                  getExperiment().getTracer().trace(this,
                     getResourceString(UPDATED_ENTITY_ATTRIBUTE_MSG,
                     e.getId(),
                     attrName,
                     value),
                  e);
            }
            e.setValue(attrIdx,value);
		}
    } 
	
	protected void rollbackPeeked(Entity peekedEntity, HashMap peekingBackups) {
		if ((peekingBackups == null) || peekingBackups.isEmpty())
			return;
		updateAttrInfo(peekedEntity);
		// This relies on _currentObs still holding the observation used by the peek, because the
		// names come from it. Indexes are looked up for each entity, since updateAttrInfo does
		// nothing here.
		for (int i = 0; i < getInputCount(); i++) {
		    String attrName = getInputName(i);
			if (peekingBackups.containsKey(attrName)) {// redundant but consistent with Modifier
			    int attrIdx = peekedEntity.getAttributeIndex(attrName);
				peekedEntity.setValue(attrIdx, peekingBackups.get(attrName));
			}
		}
    }
	
	/**
	 * Indexes are not cached for set-based input; each write looks up the attribute index by name
	 * on the entity.
	 */
	protected void updateAttrInfo(Entity e) {
    }

}


    protected class FullSetDelegate extends SetBasedDelegate {
    
    	public FullSetDelegate(Modifier modifier) { 
    	   super(modifier);
        }
    }	   



    /**
     * Assigns only the attribute and variable pairs listed in the policy's assignment cases.
     */
    protected class SelectedSetDelegate extends SetBasedDelegate {
    
        AssignmentPolicy.SelectedSet _selectedSetPolicy;
        
    	public SelectedSetDelegate(Modifier modifier) { 
    	   super(modifier);
    	   // start() creates this delegate only for a SelectedSet policy. Otherwise the mismatch
    	   // is logged, or thrown as SimException when there is no experiment; when it is only
    	   // logged, _selectedSetPolicy stays null.
    	   if (getAssignmentPolicy() instanceof AssignmentPolicy.SelectedSet) {
    	     _selectedSetPolicy = (AssignmentPolicy.SelectedSet)getAssignmentPolicy();
    	   } else {
    		   String errorMsg = "type mismatch:  entity attribute and observation variable";
    		   if(getExperiment() != null) {
    			   getExperiment().getLogger().log(new SimLogRecord(
    			   Level.SEVERE,
    			   errorMsg,
    			   this));
    		   } else {
    			   throw new SimException(errorMsg);
    		   }
    	   }
        }
        
        protected void modifyEntity(Entity e, boolean isPeeking, HashMap peekingBackups) {
    		
    		if (fetchInputsFor(e, isPeeking, peekingBackups) == null)
    			return;
    		
            // check if all attrs are set
            // if yes, just update them with the new value
            // if not, add all nonexistent to the entity and set up attr indexes
        	updateAttrInfo(e);

            // The map is null until setAssignmentCases has been called on the policy, so that call
            // is required before entities arrive. Cases are applied in insertion order, and no
            // exclusion check is made here.
            LinkedHashMap<String, String> assignmentCases = _selectedSetPolicy.getAssignmentCases();
            for (String attrName : assignmentCases.keySet()) {
                String varName = assignmentCases.get(attrName);
                if (varName == null) {
                    varName = attrName; // re-use key as variable name
                }
                int inputIdx = getInputIndex(varName);
                // A variable missing from the observation ends the pass. Attributes from earlier
                // cases keep their new values.
                if (inputIdx < 0) {
                    if (getExperiment() != null) {
                        getExperiment().getLogger().log(
                                new SimLogRecord(Level.SEVERE, "observation variable not found:  "
                                        + varName, this));
                    }

                    // throw exception? Dangerous flow-break at this point, but will Entity &
                    // Modifier
                    // clean themselves up properly?
                    return;
                }

                int attrIdx = e.getAttributeIndex(attrName);
                String attrType = getInputType(inputIdx);
                Object value;

                if (attrIdx < 0) {
                    if (attrType.equals("Number"))
                        value = new Double(Double.NaN);
                    else if (attrType.equals("String"))
                        value = new String();
                    else
                        value = null;
                    e.addAttribute(attrName, attrType, value);
                    attrIdx = e.getAttributeIndex(attrName);
                } else if ((!e.getAttributeType(attrIdx).equals(attrType))
                        && !e.getAttributeType(attrIdx).equals(
                                "Object")) {
                    if (getExperiment() != null) {
                        getExperiment().getLogger().log(
                                new SimLogRecord(Level.SEVERE,
                                        "type mismatch:  entity attribute and observation variable",
                                        this));
                    }

                    // throw exception? Dangerous flow-break at this point, but will Entity &
                    // Modifier
                    // clean themselves up properly?
                    return;
                }

                value = getInputValue(inputIdx);

                // Keyed by attribute name, matching the inherited rollbackPeeked.
                if (peekingBackups != null) {
                    peekingBackups.put(attrName, e.getAttribute(attrIdx));
                }
                if (getExperiment().getTracer().isEnabled()) {
                    getExperiment().getTracer().trace(this,
                            getResourceString(UPDATED_ENTITY_ATTRIBUTE_MSG, e.getId(), attrName, value), e);
                }
                e.setValue(attrIdx, value);
            }
    	
    	}
    }
    
    
    public void onInEntity(Message m) {
    	Entity e = BlockUtilities.findPushedEntity(m, _inEntity);
        // A pushed entity becomes owned by this block and is modified for real. It is then offered
        // to OutEntity, then OutBalk, and disposed if neither takes it.
        if(e != null) {
            e.setOwner(this);
            modifyEntity(e,false,null);
            // push entity out via OutEntity port, unless not wired
            // if entity does not reach the port, balk it to the OutBalk port
            OutPort outPort = BlockUtilities.pushEntityOut(
                                e,
                                new OutPort[] {_outEntity, _outBalk},
                                getExperiment().getCurrentTime(),
                                m);
            if(outPort == _outBalk) {
                BlockUtilities.fireTraceMessage(this, BALKED_ENTITY_MSG, e);
            } else if(outPort == null) {
                getExperiment().disposeEntity(e);
                BlockUtilities.fireTraceMessage(this, DESTROYED_ENTITY_MSG, e);
            }
        } else if(m != null) {
			HashMap peekingBackups = null;
        	Entity peekedEntity = null;
        	// A want_to_push query that carries an entity is answered with the entity as it would
        	// leave this block. Values are peeked and written into it and the old values go into
        	// peekingBackups. The finally block restores them after the query has gone downstream,
        	// even if forwarding throws.
        	if ("want_to_push".equals(m.getType()) && (m.getCookie() instanceof Entity)) {
        		peekedEntity = (Entity)m.getCookie();
				peekingBackups = new HashMap();
				updateAttrInfo(peekedEntity);
				modifyEntity(peekedEntity, true, peekingBackups);
        	}
        	try {
				// forward current message downstream if possible
				getOutPort(OUT_ENTITY).fireMessageDownstream(m);
        	} finally {
        		if (peekingBackups != null) {
        			rollbackPeeked(peekedEntity, peekingBackups);
        			peekingBackups.clear();
        		}
			}
		} 
	}
	

	public void onOutEntity(Message msg) {
		Message originalMsg = null;
		MaskProxy maskEntity = null;
		Entity newEntity = null;
		
		if (((msg != null) && (msg.getCookie() != null)) &&
			("pull".equals(msg.getType()) ||
			           "need_to_pull".equals(msg.getType())) &&
			(msg.getCookie() instanceof Entity)
			) {
			Entity entity = (Entity)msg.getCookie();
			// A MaskProxy owned by this block was handed out by an earlier peek. Upstream knows
			// only the masked entity, so the request is rebuilt around it. On a real "pull" the
			// proxy is disposed, because the masked entity itself will be delivered.
			if ((entity.getOwner() == this) && (entity instanceof MaskProxy)) {
				originalMsg = msg;
				maskEntity = (MaskProxy)msg.getCookie();
				msg = new Message(originalMsg.getSource(), originalMsg.getType(), originalMsg.getBirthTime(), maskEntity.getMasked(), originalMsg.getInspector());
				msg.setPath(originalMsg.getPath());
				if ("pull".equals(msg.getType())) {
					maskEntity.dispose();
					maskEntity = null;
				}
			}
		}
	
		// relay request for the updated entity to the Modifier input port
		newEntity = BlockUtilities.relayMessageUpTo(
	                                     msg,
	                                     _inEntity);
	    // An entity that was actually pulled through is owned by this block, modified for real and
	    // placed on OutEntity.
	    if(newEntity != null) {
			newEntity.setOwner(this);
	        modifyEntity(newEntity, false, null);
	        _outEntity.setValue(newEntity);
		} else if (((msg != null) && (msg.getReturnValue() != null)) &&
				("notify".equals(msg.getReturnType()) ||
						  "want_to_push".equals(msg.getReturnType())) &&
				("need_to_peek".equals(msg.getType()) ||
								"need_to_pull".equals(msg.getType())) &&
					(msg.getReturnValue() instanceof Entity)) {
					
			newEntity = (Entity)msg.getReturnValue();
			// A peeked entity leaves wrapped in a mask proxy. The unwrapped proxy is reused when
			// it still masks the same entity. The entity is modified in peek mode, so no upstream
			// value is pulled.
			if (!(newEntity instanceof MaskProxy)) {
				newEntity = (maskEntity != null) && (maskEntity.getMasked() == newEntity) ? 
								(Entity) maskEntity : (Entity)newEntity.createMaskProxy(this);
			}
			modifyEntity(newEntity, true, null);
			msg.setReturnValue(newEntity);
		   }
		// Upstream answered the rebuilt copy, so its reply and path are copied back onto the
		// message the caller holds.
		if ((originalMsg != null) && (originalMsg != msg)) {
			// reciprocate changes to the orignal Msg
			originalMsg.setReturnType(msg.getReturnType());
			originalMsg.setReturnValue(msg.getReturnValue());
			originalMsg.setPath(msg.getPath());
		}
	    if(newEntity == null && (msg == null || "pull".equals(msg.getType()))) {
	        // returned null in pull sequence: mark port as non-connected by
	        // attaching a null entity
	        _outEntity.setValue(null);
	    }
	} 

}
