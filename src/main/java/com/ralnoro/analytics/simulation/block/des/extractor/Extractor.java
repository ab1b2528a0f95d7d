package com.ralnoro.analytics.simulation.block.des.extractor;

import com.ralnoro.analytics.simulation.Experiment;
import com.ralnoro.analytics.simulation.SimLogRecord;
import com.ralnoro.analytics.simulation.block.Block;
import com.ralnoro.analytics.simulation.block.BlockChangeEvent;
import com.ralnoro.analytics.simulation.block.BlockChangeListener;
import com.ralnoro.analytics.simulation.block.BlockChangeSource;
import com.ralnoro.analytics.simulation.block.BlockUtilities;
import com.ralnoro.analytics.simulation.block.DefaultInPort;
import com.ralnoro.analytics.simulation.block.DefaultOutPort;
import com.ralnoro.analytics.simulation.block.InPort;
import com.ralnoro.analytics.simulation.block.Message;
import com.ralnoro.analytics.simulation.block.OutPort;
import com.ralnoro.analytics.simulation.block.Port;
import com.ralnoro.analytics.simulation.block.des.AttributeNameUtilities;
import com.ralnoro.analytics.simulation.entity.Entity;
import com.ralnoro.analytics.simulation.entity.EntityType;
import com.ralnoro.analytics.simulation.utility.SimConstants;

import java.util.Vector;
import java.util.logging.Level;

import javax.swing.event.EventListenerList;

/**
 * The Extractor extracts entity attributes from incoming entities and pushes
 * their values downstream.  Each extracted entity attribute is represented by
 * an output port of the extractor that has the name of the attribute.
 * The entity itself is passed on through the 'OutEntity' port.
 */
public class Extractor extends Block implements BlockChangeSource {

	/**
	 * The block name.
	 */	
	static public final String BLOCK_NAME = "Extractor";
	
	/**
	 * The Extractor's input entity port.
	 */	
	static public final String IN_ENTITY = "InEntity";
	
	/**
	 * The Extractor's output entity port.
	 */	
	static public final String OUT_ENTITY = "OutEntity";
	
	/**
	 * The string represeting the key for the localized 'cannot.create.attribute.log.txt' resource.
	 */
	static public final String CANNOT_CREATE_ATTRIBUTE_MSG =
		"cannot.create.attribute.log.txt";
	
	/**
	 * The string represeting the key for the localized 'unknown.attribute.type.log.txt' resource.
	 */
	static public final String UNKNOWN_ATTRIBUTE_TYPE_MSG =
		"unknown.attribute.type.log.txt";
		
	/**
	 * The string represeting the key for the localized 'attribute.update.prohibited.log.txt' resource.
	 */
	static public final String ATTRIBUTE_UPDATE_PROHIBITED_MSG =
		"attribute.update.prohibited.log.txt";
		
	/**
	 * The string represeting the key for the localized 'null.argument.log.txt' resource.
	 */
	static public final String NULL_ARGUMENT_MSG =
		"null.argument.log.txt";
		
	/**
	 * The string represeting the key for the localized 'missing.output.port.log.txt' resource.
	 */
	static public final String MISSING_OUTPUT_PORT_MSG =
		"missing.output.port.log.txt";
		
	/**
	 * The string represeting the key for the localized 'missing.attribute.name.log.txt' resource.
	 */
	static public final String MISSING_ATTRIBUTE_NAME_MSG =
		"missing.attribute.name.log.txt";
		
	/**
	 * The string represeting the key for the localized 'destroyed.entity.trace.txt' resource.
	 */
	static public final String DESTROYED_ENTITY_MSG=
		"destroyed.entity.trace.txt";
		
	/**
	 * The string represeting the key for the localized 'balked.entity.trace.txt' resource.
	 */
	static public final String BALKED_ENTITY_MSG=
		"balked.entity.trace.txt";
		
	/**
	 * The string represeting the key for the localized 'extracted.entity.attribute.trace.txt' resource.
	 */
	static public final String EXTRACTED_ENTITY_ATTRIBUTE_MSG=
		"extracted.entity.attribute.trace.txt";
		
	/**
	 * The list of entity attributes associated with this Extractor. 
	 */
	private Vector _attrsInfo;
	
	/**
	 * The type of the entity to which the Extractor is connected.
	 */
	private EntityType _entityType;
	
	/**
	 * The list of event listeners for this Extractor.
	 */	
	protected EventListenerList changeListeners = new EventListenerList();
	
	/**
	 * The change event associated with this Extractor.
	 */		
	protected BlockChangeEvent changeEvent = null;
    
	/**
	 * The input entity port of the Extractor.
	 */		
	private transient InPort _inEntity;
    
	/**
	 * The output entity port of the Extractor.
	 */		
	private transient OutPort _outEntity;
	
	/**
	 * Constructs an Extractor.
	 */	
	public Extractor() {
		// Delegates so that an unnamed Extractor is named with BLOCK_NAME.
		this(BLOCK_NAME);
	}
	
	/**
	 * Constructs an Extractor.
	 * 
	 * @param name	The name of  the Extractor.
	 */	
	public Extractor(String name) {
		super(name);
		// The attribute list exists before the ports are made, so it is never null once
		// construction ends.
		_attrsInfo = new Vector();
		initializeBlock();
	}
	
	/**
	 * Creates the ports of this Extractor (an input entity port and an output entity port).
	 */	
	protected void initializeBlock() {
		// The entity ports are created first, so "InEntity" and "OutEntity" are already taken when
		// attributes are added, and addAttribute refuses those names.
		_inEntity = new DefaultInPort(IN_ENTITY, Port.ENTITY);
		addInPort(_inEntity);		
		
		_outEntity = new DefaultOutPort(OUT_ENTITY, Port.ENTITY);
		addOutPort(_outEntity);	
	}
	
	/**
	 * Initializes the Extractor.
	 * @param experiment The experiment to which the Extractor belongs.
	 */	
	@Override
	public void init(Experiment experiment) {
		super.init(experiment);		
	}
	
	@Override
	public void start() {
		super.start();
		// Each run forgets the last entity type and every cached index, so the first entity of a
		// run resolves all attribute indices by name.
		_entityType = null;
		clearAttributeIndices();
	}
	
	/**
	 * Returns the entity attributes associated with the Extractor.
	 * The user needs to cast each Object in the list to 
	 * the ExtractorAttrInfo class.
	 * 
	 * @return The entity attributes associated with the Extractor 
	 */			
	public Vector getAttributes() {
        // Returns the live list, not a copy; adding or removing through it creates no ports and
        // fires no change events.
        return _attrsInfo;
	}

	/**
	 * Replaces every attribute. Each element must be an ExtractorAttrInfo or the cast fails. A
	 * null or empty vector leaves no attributes. Elements that addAttribute rejects are dropped,
	 * and only a log entry records them.
	 */
	public void setAttributes(Vector attrsVector) {
		// A copy is taken first, since the given vector may be this block's own attribute list.
		if(attrsVector != null) attrsVector = new Vector(attrsVector);
		deleteAllAttributes();
		if(attrsVector != null && attrsVector.size() >= 1) {
			for(int i=0; i<attrsVector.size();i++) {
				ExtractorAttrInfo attrInfo = (ExtractorAttrInfo)attrsVector.get(i);
				addAttribute(attrInfo);
			}
		}
	}

	/**
	 * -1 marks an index as unresolved; extractAttributes then looks the attribute up by name.
	 */
	private void clearAttributeIndices() {
		for(int i=0; i<_attrsInfo.size();i++) {				
			ExtractorAttrInfo attrInfo = (ExtractorAttrInfo)_attrsInfo.get(i);
			attrInfo.setIndex(-1);
		}
	}
		
	/**
	 * Adds an entity attribute to the Extractor.
	 * @param name The name of the entity attribute to be added.
	 * @param type The type of the entity attribute to be added.
	 */			
	public ExtractorAttrInfo addAttribute(String name, String type) {
		// Returns null, and adds nothing, for a null or blank name, an invalid name, a name
		// already used by an attribute or port, or a type other than "Number", "String" or
		// "Object". The name is trimmed, so " Cost " becomes "Cost".
		Port.ValueType portType = null;
		if(name == null) return null;
		String trimName = name.trim();
		if(trimName.length() == 0) return null;
		
		if (!AttributeNameUtilities.validName(trimName)) {
			if (getExperiment() != null) {
				AttributeNameUtilities.logInvalidNameMessage(getExperiment().getLogger(), this);
			}
			return null;
		}
		
		// Check if there is an attribute, an InPort or an OutPort with the same name
		if (findAttribute(name) != null) {
			if (getExperiment() != null) {
				AttributeNameUtilities.logNonUniqueNameMessage(getExperiment().getLogger(), this);
			}
			return null;			
		}
		
		// Ports are checked too because the attribute's port has the same name, and messages reach
		// the attribute through that port name.
		if (getInPort(trimName) != null) {
			if (getExperiment() != null) {
				AttributeNameUtilities.logNonUniqueNameMessage(getExperiment().getLogger(), this);
			}
			return null;					
		}
		
		if (getOutPort(trimName) != null) {
			if (getExperiment() != null) {
				AttributeNameUtilities.logNonUniqueNameMessage(getExperiment().getLogger(), this);
			}
			return null;					
		}		
		
		boolean validType= false;
		Object defValue = null;
		// The type match is case sensitive, so "number" is rejected. Defaults: Number gives
		// SimConstants.ZERO, String gives "text", Object gives null.
		if("Number".equals(type)) {
			portType = Port.NUMBER;
			defValue = SimConstants.ZERO;
			validType= true;
		} else if("String".equals(type)) {
			portType = Port.STRING;
			defValue = "text";
			validType= true;
		} else if("Object".equals(type)) {
			portType = Port.USER_OBJECT;
			defValue = null;
			validType= true;
		}
		
		if(validType == false) {
			if (getExperiment() != null) {
				getExperiment().getLogger().log(
					new SimLogRecord(Level.WARNING,
						getResourceString(UNKNOWN_ATTRIBUTE_TYPE_MSG,type),
						this));
			} 
			return null;
		}
		// The port takes the trimmed name; defaultMessageHandler maps a port name back to its
		// attribute through it.
		OutPort outport = new DefaultOutPort(trimName,portType);
		addOutPort(outport);
		ExtractorAttrInfo attrInfo = new ExtractorAttrInfo(trimName,type,defValue);
		// Link the OutPort to the attribute so that
		// an end user can quickly get to the port of an attribute
		attrInfo.assignPort(outport);
		_attrsInfo.add(attrInfo);
		
		Object[] newPorts = new Object[] {outport};
		// Code 1 goes with added ports and code 2 with removed ports; the array holds the affected
		// ports.
		BlockChangeEvent changeEvent = new BlockChangeEvent(this, 
				1, newPorts);
		fireBlockChanged(changeEvent);
		return attrInfo;
	}

	/**
	 * Adds an entity attribute to the Extractor.
	 * @param attrInfo The entity attribute to be added.
	 */			
	public ExtractorAttrInfo addAttribute(ExtractorAttrInfo attrInfo) {
		// Unlike the name overload, this one does not trim. attrInfo and its name must be
		// non-null. The default value stays as the caller set it.
		Port.ValueType portType = null;
		String name = attrInfo.getName();
		if (name.length() < 1) return null;
		if (!AttributeNameUtilities.validName(name)) {
			if (getExperiment() != null) {
				AttributeNameUtilities.logInvalidNameMessage(getExperiment().getLogger(), this);
			}
			return null;
		}
		
		// Check if there is an attribute, an InPort or an OutPort with the same name
		if (findAttribute(name) != null) {
			if (getExperiment() != null) {
				AttributeNameUtilities.logNonUniqueNameMessage(getExperiment().getLogger(), this);
			}
			return null;			
		}

		if (getInPort(name) != null) {
			if (getExperiment() != null) {
				AttributeNameUtilities.logNonUniqueNameMessage(getExperiment().getLogger(), this);
			}
			return null;					
		}
		
		if (getOutPort(name) != null) {
			if (getExperiment() != null) {
				AttributeNameUtilities.logNonUniqueNameMessage(getExperiment().getLogger(), this);
			}
			return null;					
		}		
		
		String type = attrInfo.getType();
		boolean validType= false;
		if("Number".equals(type)) {
			portType = Port.NUMBER;
			validType= true;
		} else if("String".equals(type)) {
			portType = Port.STRING;
			validType= true;
		} else if("Object".equals(type)) {
			portType = Port.USER_OBJECT;
			validType= true;
		}
		
		if(validType == false) {
			if (getExperiment() != null) {
				getExperiment().getLogger().log(
					new SimLogRecord(Level.WARNING,
						getResourceString(UNKNOWN_ATTRIBUTE_TYPE_MSG,type),
						this));
			} 
			return null;
		}
		OutPort outport = new DefaultOutPort(name,portType);
		addOutPort(outport);
		// Link the OutPort to the attribute so that
		// an end user can quickly get to the port of an attribute
		attrInfo.assignPort(outport);
		_attrsInfo.add(attrInfo);
		
		Object[] newPorts = new Object[] {outport};
		BlockChangeEvent changeEvent = new BlockChangeEvent(this, 
				1, newPorts);
		fireBlockChanged(changeEvent);
		return attrInfo;
	}

	/**
	 * Updates the entity attribute.
	 * If the attribute described by ExtractorAttrInfo has no port yet,
	 * it is added to the Extractor.
	 * @param attrInfo The entity attribute to be updated.
	 * @return true if the attribute was successfully updated,
	 * false otherwise.
	 */			
	public boolean updateAttribute(ExtractorAttrInfo attrInfo) {
		// Only renames are applied; a type change returns false. An info with no port is treated
		// as new and added instead.
		if(attrInfo == null) return false;
		
		if(attrInfo.getPort() == null) {
			if(addAttribute(attrInfo) == null)return false;
			return true;
		}

		ExtractorAttrInfo curAttrInfo;
		// The stored attribute is matched by id, not by name, so a renamed copy still finds it.
		if((curAttrInfo = findAttribute(attrInfo.getId())) == null)return false;
		if(!curAttrInfo.getType().equals(attrInfo.getType())) return false;
		String newName = attrInfo.getName().trim();
		if(!AttributeNameUtilities.validName(newName)) {
			if (getExperiment() != null) {
				AttributeNameUtilities.logInvalidNameMessage(getExperiment().getLogger(), this);
			}
			return false;
		}
		
		String oldName = curAttrInfo.getName();		
		// An unchanged name skips the uniqueness checks, which would otherwise find the attribute
		// itself and fail.
		if(!oldName.equals(newName)) {
			if (findAttribute(newName) != null) {
				if (getExperiment() != null) {
					AttributeNameUtilities.logNonUniqueNameMessage(getExperiment().getLogger(), this);
				}
				return false;				
			}
			if (getInPort(newName) != null) {
				if (getExperiment() != null) {
					AttributeNameUtilities.logNonUniqueNameMessage(getExperiment().getLogger(), this);
				}
				return false;			
			}
			if (getOutPort(newName) != null) {
				if (getExperiment() != null) {
					AttributeNameUtilities.logNonUniqueNameMessage(getExperiment().getLogger(), this);
				}
				return false;			
			}
			// The stored info, the passed info and the port all take the new name, so later
			// lookups by port name follow the rename.
			curAttrInfo.setName(newName);
			attrInfo.setName(newName);
			attrInfo.getPort().setId(newName);
		}
		return true;
	}

	/**
	 * Returns a ExtractorAttrInfo associated with an entity attribute.
 	 * @param attrName The name of the entity attribute.
     * @return The ExtractorAttrInfo associated with an entity attribute.
	 */		
	protected ExtractorAttrInfo findAttribute(String attrName) {
		// A null name throws NullPointerException; an empty name never matches.
		if (attrName.length() < 1) return null;
		for(int i=0;i<_attrsInfo.size();i++) {
			ExtractorAttrInfo attrInfo = (ExtractorAttrInfo)_attrsInfo.get(i);
			if(attrName.equals(attrInfo.getName())) return attrInfo;
		}
		return null;
	}

    /**
     * Returns a ExtractorAttrInfo associated with an entity attribute.
     * @param attrId The id of the entity attribute.
     * @return The ExtractorAttrInfo associated with an entity attribute.
     */     
    protected ExtractorAttrInfo findAttribute(int attrId) {
        // Negative ids never match.
        if (attrId < 0) return null;
        for (int i=0;i<_attrsInfo.size();i++) {
            ExtractorAttrInfo attrInfo = (ExtractorAttrInfo)_attrsInfo.get(i);
            if (attrId == attrInfo.getId()) 
                return attrInfo;
        }
        return null;
    }
	
	/**
	 * Deletes an entity attribute associated with the Extractor.
	 * @param name The name of the entity attribute to be deleted.
	 */	
	public boolean deleteAttribute(String name) {
		if(name == null) return false;
		String trimName = name.trim();
		if(trimName.length() == 0) return false;
		for(int i=0;i<_attrsInfo.size();i++) {
			ExtractorAttrInfo attrInfo = (ExtractorAttrInfo)_attrsInfo.get(i);
			if(trimName.equals(attrInfo.getName())) {
				removeAttribute(attrInfo);
				return true;
			}
		}
		return false;
	}

	
	/**
	 * Deletes an entity attribute associated with the Extractor.
	 * @param index The index of the entity attribute to be deleted.
	 */	
	public boolean deleteAttribute(int index) {
		// Matches the cached entity attribute index, not the position in the list. After start()
		// every index is -1, so nothing matches until an entity has been processed.
		if(index < 0) return false;
		for(int i=0;i<_attrsInfo.size();i++) {
			ExtractorAttrInfo attrInfo = (ExtractorAttrInfo)_attrsInfo.get(i);
			if(index == attrInfo.getIndex()) {
				removeAttribute(attrInfo);
				return true;
			}
		}
		return false;
	}

	
	/**
	 * Deletes an entity attribute associated with the Extractor.
	 * @param attrInfo The entity attribute to be deleted, matched by id.
	 */	
	public boolean deleteAttribute(ExtractorAttrInfo attrInfo) {
		// Matching by id lets a copy of the stored info delete the original.
		if(attrInfo == null)return false;
		int id = attrInfo.getId();
		for(int i=0;i<_attrsInfo.size();i++) {
			ExtractorAttrInfo curAttrInfo = (ExtractorAttrInfo)_attrsInfo.get(i);
			if(id == curAttrInfo.getId()) {
				removeAttribute(curAttrInfo);
				return true;
			}
		}
		return false;
	}

	
	/**
	 * Removes a specific attribute associated with the Extractor.
	 * This function notifies EventListeners of this change.
	 * @param attrInfo The ExtractorAttrInfo of the attribute.
	 */		
	protected void removeAttribute(ExtractorAttrInfo attrInfo) {
		if(attrInfo == null) return;
		_attrsInfo.remove(attrInfo);

		// The port is captured before it is unlinked, so the event still names the removed port.
		Object[] delPorts = new Object[] {attrInfo.getPort()};
		removeOutPort(attrInfo.getPort());
		// Unlink the OutPort from the attribute
		attrInfo.assignPort(null);
			
		BlockChangeEvent changeEvent = new BlockChangeEvent(this, 2, delPorts);
		fireBlockChanged(changeEvent);		
	}
	
	/**
	 * Deletes all entity attributes associated with the Extractor.
	 * This function notifies EventListeners of this change.
	 */	
	public void deleteAllAttributes() {
		// One event lists every removed port and is fired even when there are none. The list is
		// cleared only after the event, so listeners still see the old attributes.
		Object[] delports = new Object[_attrsInfo.size()];
		for(int i=0;i<_attrsInfo.size();i++) {
			ExtractorAttrInfo attrInfo = (ExtractorAttrInfo)_attrsInfo.get(i);
			OutPort outport = attrInfo.getPort();
			delports[i] = outport;
			removeOutPort(outport);
			// Unlink the OutPort from the attribute
			attrInfo.assignPort(null);
		}
			
		BlockChangeEvent changeEvent = new BlockChangeEvent(this, 2, delports);
		fireBlockChanged(changeEvent);		
		_attrsInfo.clear();
		
	}
	
	/**
	 * Pushes the values of all entity attributes associated with the Extractor
	 * from the supplied entity to their output ports.
	 * @param e	The entity that has the attributes of interest.
	 */	
	private void extractAttributes(Entity e) {
		// A null entity is only logged here; processing goes on.
		if (e == null && this.getExperiment() != null) {
			this.getExperiment().getLogger().log(
				new SimLogRecord(Level.SEVERE,
					getResourceString(NULL_ARGUMENT_MSG),
					this));
		}
		// Check if the entity type to be processed is the same as the previous one
		// If yes, then the attribute index for each entity attribute is valid
		if(_entityType == e.getType()){
			for(int i=0; i<_attrsInfo.size(); i++) {
				String attrName = null;
				ExtractorAttrInfo attrInfo = (ExtractorAttrInfo)_attrsInfo.get(i);
				OutPort outport;
				if((outport = attrInfo.getPort()) == null &&
					this.getExperiment() != null) {
					this.getExperiment().getLogger().log(
						new SimLogRecord(Level.SEVERE,
							getResourceString(MISSING_OUTPUT_PORT_MSG),
							this));
				}
				if(outport == null) continue;
				int attrIndex = attrInfo.getIndex();
				attrName = attrInfo.getName();
				if(attrIndex < 0) {
					if(attrName == null && this.getExperiment() != null) {
						this.getExperiment().getLogger().log(
							new SimLogRecord(Level.SEVERE,
								getResourceString(MISSING_ATTRIBUTE_NAME_MSG),
								this));
					}
					int eIndex = e.getAttributeIndex(attrName);
					// An attribute the entity lacks, or holds with another type, is skipped and
					// nothing is pushed on its port.
					if(eIndex<0)continue;
					if(!attrInfo.getType().equals(e.getAttributeType(eIndex))) continue;
					attrIndex = eIndex;
					attrInfo.setIndex(attrIndex);
				}
				Object value = e.getAttribute(attrIndex);
				if(getExperiment().getTracer().isEnabled()) {
					getExperiment().getTracer().trace(this, 
							getResourceString(Extractor.EXTRACTED_ENTITY_ATTRIBUTE_MSG, 
							new Integer(e.getId()),
							attrName,value), e);		
				}
				// Values are pushed in list order. onInEntity calls this before forwarding the
				// entity, so downstream sees the attribute values before the entity.
				outport.push(value);
			} 
		} else {
			// New entity type: it is remembered and every index is resolved by name again.
			_entityType = e.getType();
			for(int i=0; i<_attrsInfo.size(); i++) {
				String attrName = null;
				ExtractorAttrInfo attrInfo = (ExtractorAttrInfo)_attrsInfo.get(i);
				OutPort outport;
				if((outport = attrInfo.getPort()) == null &&
					this.getExperiment() != null) {
					this.getExperiment().getLogger().log(
						new SimLogRecord(Level.SEVERE,
							getResourceString(MISSING_OUTPUT_PORT_MSG),
							this));
				}
				if(outport == null) continue;
				attrName = attrInfo.getName();
				if(attrName == null && this.getExperiment() != null) {
					this.getExperiment().getLogger().log(
						new SimLogRecord(Level.SEVERE,
							getResourceString(MISSING_ATTRIBUTE_NAME_MSG),
							this));
				}
				attrInfo.setIndex(-1);
				int eIndex = e.getAttributeIndex(attrName);
				if(eIndex < 0) continue;
				if(!attrInfo.getType().equals(e.getAttributeType(eIndex))) continue;
				int attrIndex = eIndex;
				attrInfo.setIndex(attrIndex);
				Object value = e.getAttribute(attrIndex);
				if(getExperiment().getTracer().isEnabled()) {
					getExperiment().getTracer().trace(this, 
							getResourceString(Extractor.EXTRACTED_ENTITY_ATTRIBUTE_MSG, 
							new Integer(e.getId()),
							attrName,value), e);		
				}
				outport.push(value);
			}
		}
	}
	/**
	 * Defines an event handler for the Extractor's input entity port.
	 * @param msg The message associated with this event handler.
	 */		
	public void onInEntity(Message msg) {
        Entity e = BlockUtilities.findPushedEntity(msg, _inEntity);
		if (e != null) {
			// The Extractor takes ownership before extracting and forwarding.
			e.setOwner(this);
			extractAttributes(e);
				// When pushEntityOut returns null, the entity is traced as destroyed and disposed
				// here.
				if (BlockUtilities.pushEntityOut(e, new OutPort[]{_outEntity}, this.getExperiment().getCurrentTime(), msg) == null) {
					BlockUtilities.fireTraceMessage(this, DESTROYED_ENTITY_MSG, e);
					getExperiment().disposeEntity(e);
				}
		}
		else if (msg != null) {
			// A message that carries no pushed entity passes through unchanged to OutEntity.
			getOutPort(OUT_ENTITY).fireMessageDownstream(msg);
		}
	}

	/**
	 * Defines an event handler for the Extractor's output entity port.
	 * @param m The message associated with this event handler.
	 */		
	public void onOutEntity(Message m) {
		// Pull path: a request on OutEntity is relayed up to InEntity. A returned entity has its
		// attributes pushed and then becomes the OutEntity value.
		Entity e = BlockUtilities.relayMessageUpTo(m, _inEntity);
		if( e != null) {
			e.setOwner(this);
			extractAttributes(e);
			_outEntity.setValue(e);
		}
	}

	
	/**
	 * Defines the default message event handler.
	 * Handles pull and peek requests on the attribute ports by returning
	 * the value of the matching attribute of the entity carried as the
	 * message cookie.
	 * 
 	 * @param portName The name of the port receiving the message.
	 * @param msg The message to handle,
	 * @return true if handled, false otherwise.
	 */
	@Override
	protected boolean defaultMessageHandler(String portName, Message msg) {
		// Only pull, need_to_peek and need_to_pull requests are answered, and only on attribute
		// ports; entity port names never match an attribute.
		if(portName != null && msg != null) {
			if ("pull".equals(msg.getType()) ||
				"need_to_peek".equals(msg.getType())||
				"need_to_pull".equals(msg.getType())){
				ExtractorAttrInfo attrInfo = findAttribute(portName);
				if(attrInfo == null) return false;
				OutPort port = null;
				if ((port = attrInfo.getPort()) == null) return false;
				Object realCookie = msg.getCookie();
				if(realCookie != null) {
					if(realCookie instanceof Entity) {
						Entity e = (Entity)realCookie;
						// find attribute index
						int attrIndex;
						// Looked up by name on every request; the cached index is neither used nor
						// updated.
						if((attrIndex = e.getAttributeIndex(portName)) < 0) return false;
						if(!attrInfo.getType().equals(e.getAttributeType(attrIndex))) 
							return false;
						Object value = e.getAttribute(attrIndex);
						// need_to_pull is answered with "want_to_push", pull and need_to_peek with
						// "notify".
						if ("need_to_pull".equals(msg.getType())){
							msg.setReturnType("want_to_push");
						} else {
							msg.setReturnType("notify");
						}
						msg.setReturnValue(value);
						// The port also keeps the value it just returned.
						port.setValue(value);
						return true;
					}
				}
			} else {
				return false;
			}
		}
		return false;
	}
		
	/**
	 * Adds the specific '<code>BlockChangeListener</code>' to the Extractor.
	 * @param cl The specific '<code>BlockChangeListener</code>'.
	 */	
	@Override
	public void addBlockChangeListener(BlockChangeListener cl) {
		this.changeListeners.add(BlockChangeListener.class, cl);	
	}

	/**
	 * Removes the specific '<code>BlockChangeListener</code>' from the Extractor.
	 * @param cl The specific '<code>BlockChangeListener</code>'.
	 */	
	@Override
	public void removeBlockChangeListener(BlockChangeListener cl) {
		this.changeListeners.remove(BlockChangeListener.class, cl);
	}

	/**
	 * Removes all '<code>BlockChangeListeners</code>' from the Extractor.
	 */	
	@Override
	public void removeAllBlockChangeListeners() {
		Object[] listeners = changeListeners.getListenerList();
		// The list holds class and listener pairs, hence the step of 2. EventListenerList replaces
		// its array on remove, so removing during the loop leaves this snapshot intact.
		for (int i=listeners.length-2; i>=0; i-=2) {
			if (listeners[i]==BlockChangeListener.class) {
				BlockChangeListener cl = (BlockChangeListener)listeners[i+1];
				this.changeListeners.remove(BlockChangeListener.class, cl);
			}
		}
	}

	/**
	 * Sends changes to an Extractor and all of its '<code>BlockChangeListeners</code>'.
	 * @param changeEvent An event that characterizes a change a '<code>BlockChangeSource</code>'.
	 */	
	@Override
	protected void fireBlockChanged(BlockChangeEvent changeEvent) {
		// Guaranteed to return a non-null array
		Object[] listeners = changeListeners.getListenerList();
		// Process the listeners last to first, notifying those
		// that are interested in this event
		for (int i = listeners.length-2; i>=0; i-=2) {
			if (listeners[i]==BlockChangeListener.class) {
				BlockChangeListener cl = (BlockChangeListener)listeners[i+1];
				// Listeners are called synchronously, last added first.
				cl.blockChanged(changeEvent);
			}
		}
	}
}
