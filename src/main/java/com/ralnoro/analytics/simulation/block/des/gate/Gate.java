package com.ralnoro.analytics.simulation.block.des.gate;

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
import com.ralnoro.analytics.simulation.block.des.AttributeNameUtilities;
import com.ralnoro.analytics.simulation.entity.Entity;
import com.ralnoro.analytics.simulation.utility.SimConstants;

import java.util.Vector;
import java.util.logging.Level;

/**
 ** This block passes entities from its InEntity port to its OutEntity port.
 ** Each attribute of the block has an inport and an outport; whenever an
 ** entity passes, the attribute's inbound value (or its default value when
 ** the inport has no source) is pushed out through the attribute's outport.
 **
 **/
public class Gate extends Block implements BlockChangeSource
{
  /** The default name of a Gate block. */
  public static final String BLOCK_NAME = "Gate";

  // Names of the default ports.
  /** The port for entities that are processed. */
  public static final String IN_ENTITY = "InEntity";

  /** The port for entities that are delivered. */
  public static final String OUT_ENTITY = "OutEntity";

  /** Suffix name ID of the attribute inport. */
  public static final String IN_PORT_SUFFIX = "In";

  /** Suffix name ID of the attribute outport. */
  public static final String OUT_PORT_SUFFIX = "Out";

  // Resource name for the message when a new attribute cannot be created.
  public static final String CANNOT_CREATE_ATTRIBUTE_MSG = "cannot.create.attribute.log.txt";
  
  // Resource name for the message when a new attribute's type is unknown.
  public static final String UNKNOWN_ATTRIBUTE_TYPE_MSG = "unknown.attribute.type.log.txt";

  // Resource name for the error message when an update is prohibited.
  public static final String ATTRIBUTE_UPDATE_PROHIBITED_MSG = "attribute.update.prohibited.log.txt";

  // Resource name for the error message when an argument is null.
  public static final String NULL_ARGUMENT_MSG = "null.argument.log.txt";

  // Resource name for the error message when an attribute has a missing output port.
  public static final String MISSING_OUTPUT_PORT_MSG = "missing.output.port.log.txt";

  // Resource name for the error message when an attribute name is missing.
  public static final String MISSING_ATTRIBUTE_NAME_MSG = "missing.attribute.name.log.txt";

  // Resource name for the tracer message when an entity is destroyed.
  public static final String DESTROYED_ENTITY_MSG = "destroyed.entity.trace.txt";

  // Resource name for the message when triggered entity attribute value is assigned.
  public static final String TRIGGER_ENTITY_ATTRIBUTE_MSG = "triggered.entity.attribute.trace.txt";

  /** The port for unprocessed entities. */
  protected InPort _inEntity;

  /** The port for processed entities. */
  protected OutPort _outEntity;

  /**
   ** The set of attributes for this block.
   **
   **/
  private Vector _attrsInfo = new Vector();
  
  /**
   ** Creates a new Gate block with the default name and default port names.
   **
   **/
  public Gate()
  {
    this(BLOCK_NAME);
  }

  /**
   * Creates a new Gate block with the specified name and
   * default port names.
   *
   * @param name the block name.
   */
  public Gate(String name)
  {
    super(name);
    initializeBlock();
  }

  /**
   ** Create the default ports.
   **
   **/
  protected void initializeBlock()
  {
    // Each port is stored in its field as it is registered, so onInEntity and onOutEntity always
    // find _inEntity and _outEntity set.
    addInPort(_inEntity = new DefaultInPort(IN_ENTITY, Port.ENTITY));
    addOutPort(_outEntity = new DefaultOutPort(OUT_ENTITY, Port.ENTITY));
  }

  /**
   * Prepares the Gate block for simulation.
   * 
   * @param experiment
   *          the experiment to which this block belongs.
   */
  @Override
  public void init(Experiment experiment)
  {
    super.init(experiment);
  }

  /**
   * Resets the Gate block in preparation of a simulation trial run.
   * 
   */
  @Override
  public void start()
  {
    super.start();
  }

  /**
   ** Return the set of attributes.
   **
   ** @return the set of attributes.
   **
   **/
  public Vector getAttributes()
  {
    return _attrsInfo;
  }

  /**
   ** Set the attributes for this block.
   **
   ** @param attrsVector  The new set of attributes
   **                     for this block.
   **
   **/
  public void setAttributes(Vector attrsVector)
  {
    // Take a copy first, since the given vector may be this block's own attribute set.
    if (attrsVector != null)
    {
      attrsVector = new Vector(attrsVector);
    }
    // Then delete any existing attributes.
    deleteAllAttributes();
    
    // Add the new attributes, if any.
    if ((attrsVector == null) || (attrsVector.size() < 1))
    {
      // Existing attributes are deleted before this check, so a null or empty vector clears the
      // block.
      return;
    }
    for (int i = 0; i < attrsVector.size(); i++)
    {
      // Every element must be a GateAttrInfo. An element that addAttribute rejects is skipped
      // without notice.
      GateAttrInfo attrInfo = (GateAttrInfo)attrsVector.get(i);
      addAttribute(attrInfo);
    }
  }

  /**
   ** Add a new attribute to the block.
   **
   ** @param name       The name of the new attribute.
   ** @param type       The type of the new attribute.
   ** @param defaultValue The default value for the new attribute.
   **
   ** @return <code>GateAttrInfo</code> if successful,
   **         otherwise <code>null</code>.
   **
   **/
  public GateAttrInfo addAttribute(String name, String type, 
                                   Object defaultValue)
  {
    Port.ValueType portType;
    Object defValue;

    if (name == null)
    {
      return null;
    }
    // The trimmed name is stored and used for the port names, e.g. " Speed " gives ports "SpeedIn"
    // and "SpeedOut".
    String trimName = name.trim();
    if (trimName.length() == 0)
    {
      return null;
    }
    if (!AttributeNameUtilities.validName(trimName))
    {
      if (getExperiment() != null)
      {
        AttributeNameUtilities.logInvalidNameMessage(getExperiment().getLogger(), this);
      }
      return null;
    }
    for (int i = 0; i < _attrsInfo.size(); i++)
    {
      GateAttrInfo attrInfo = (GateAttrInfo)_attrsInfo.get(i);
      if (trimName.equals(attrInfo.getName()))
      {
        if (getExperiment() != null)
        {
          AttributeNameUtilities.logNonUniqueNameMessage(getExperiment().getLogger(), this);
        }
        return null;
      }
    }
    // These checks reject a name whose derived port name matches any port on the block, not only
    // another attribute's port.
    if (getInPort(trimName + IN_PORT_SUFFIX) != null)
    {
      if (getExperiment() != null)
      {
        AttributeNameUtilities.logNonUniqueNameMessage(getExperiment().getLogger(), this);
      }
      return null;
    }
    if (getOutPort(trimName + OUT_PORT_SUFFIX) != null)
    {
      if (getExperiment() != null)
      {
        AttributeNameUtilities.logNonUniqueNameMessage(getExperiment().getLogger(), this);
      }
      return null;
    }
    // "Number", "String" and "Object" are matched literally, while Boolean and entity group are
    // matched by port type name. A default of the wrong class is replaced: Number becomes
    // SimConstants.ZERO, String becomes "text", Boolean becomes FALSE. Entity group and object
    // defaults are kept as given, even null.
    if ("Number".equals(type))
    {
      portType = Port.NUMBER;
      if (defaultValue instanceof Number)
      {
        defValue = defaultValue;
      }
      else
      {
        defValue = SimConstants.ZERO;
      }
    }
    else if ("String".equals(type))
    {
      portType = Port.STRING;
      if (defaultValue instanceof String)
      {
        defValue = defaultValue;
      }
      else
      {
        defValue = "text";
      }
    }
    else if (Port.BOOLEAN.getName().equals(type))
    {
      portType = Port.BOOLEAN;
      if (defaultValue instanceof Boolean)
      {
        defValue = defaultValue;
      }
      else
      {
        defValue = Boolean.FALSE;
      }
    }
    else if (Port.ENTITY_GROUP.getName().equals(type))
    {
      portType = Port.ENTITY_GROUP;
      defValue = defaultValue;
    }
    else if ("Object".equals(type))
    {
      portType = Port.USER_OBJECT;
      defValue = defaultValue;
    }
    else
    {
      if (getExperiment() != null)
      {
        getExperiment().getLogger().log(new SimLogRecord(Level.WARNING, 
                                     getResourceString(UNKNOWN_ATTRIBUTE_TYPE_MSG, type), this));
      }
      return null;
    }
    InPort inport = new DefaultInPort(trimName + IN_PORT_SUFFIX, portType);
    addInPort(inport);
    OutPort outport = new DefaultOutPort(trimName + OUT_PORT_SUFFIX, portType);
    addOutPort(outport);
    // The stored type is portType.toString(). Later adds and updates compare types as strings, so
    // reusing this info depends on that string matching one of the names above.
    GateAttrInfo attrInfo = new GateAttrInfo(trimName, portType.toString(), defValue);
    attrInfo.assignInPort(inport);
    attrInfo.assignOutPort(outport);
    _attrsInfo.add(attrInfo);
    
    Object[] newPorts = { inport, outport };
    // In this class, event code 1 carries added ports and code 2 carries removed ports. The event
    // is fired only after both ports and the info are registered.
    BlockChangeEvent changeEvent = new BlockChangeEvent(this, 1, newPorts);
    fireBlockChanged(changeEvent);

    return attrInfo;
  }

  /**
   ** Add a new attribute to the block.
   **
   ** @param attrInfo  The attribute task to add to the block.
   **
   ** @return <code>GateAttrInfo</code> if addition is successful,
   **         otherwise <code>null</code>.
   **
   **/
  public GateAttrInfo addAttribute(GateAttrInfo attrInfo)
  {
    Port.ValueType portType;

    // Make sure there isn't already an association.
    if ((attrInfo.getInPort() != null) || (attrInfo.getOutPort() != null))
    {
      return null;
    }
    // Unlike the other overload, the name is not trimmed, and the default value is kept without
    // type coercion. Uniqueness is checked only through the derived port names.
    String name = attrInfo.getName();
    if (name.length() < 1)
    {
      return null;
    }
    if (!AttributeNameUtilities.validName(name))
    {
      if (getExperiment() != null)
      {
        AttributeNameUtilities.logInvalidNameMessage(getExperiment().getLogger(), this);
      }
      return null;
    }
    if (getInPort(name + IN_PORT_SUFFIX) != null)
    {
      if (getExperiment() != null)
      {
        AttributeNameUtilities.logNonUniqueNameMessage(getExperiment().getLogger(), this);
      }
      return null;
    }
    if (getOutPort(name + OUT_PORT_SUFFIX) != null)
    {
      if (getExperiment() != null)
      {
        AttributeNameUtilities.logNonUniqueNameMessage(getExperiment().getLogger(), this);
      }
      return null;
    }
    String type = attrInfo.getType();
    if ("Number".equals(type))
    {
      portType = Port.NUMBER;
    }
    else if ("String".equals(type))
    {
      portType = Port.STRING;
    }
    else if (Port.BOOLEAN.getName().equals(type))
    {
      portType = Port.BOOLEAN;
    }
    else if (Port.ENTITY_GROUP.getName().equals(type))
    {
      portType = Port.ENTITY_GROUP;
    }
    else if ("Object".equals(type))
    {
      portType = Port.USER_OBJECT;
    }
    else
    {
      if (getExperiment() != null)
      {
        getExperiment().getLogger().log(new SimLogRecord(Level.WARNING, 
                                     getResourceString(UNKNOWN_ATTRIBUTE_TYPE_MSG, type), this));
      }
      return null;
    }
    InPort inport = new DefaultInPort(name + IN_PORT_SUFFIX, portType);
    addInPort(inport);
    OutPort outport = new DefaultOutPort(name + OUT_PORT_SUFFIX, portType);
    addOutPort(outport);
    attrInfo.assignInPort(inport);
    attrInfo.assignOutPort(outport);
    _attrsInfo.add(attrInfo);

    Object[] newPorts = { inport, outport };
    BlockChangeEvent changeEvent = new BlockChangeEvent(this, 1, newPorts);
    fireBlockChanged(changeEvent);

    return attrInfo;
  }

  /**
   ** Update an attribute for the block.
   **
   ** @param attrInfo  The attribute to update in the block.
   **
   ** @return <code>true</code> if the update is successful,
   **         otherwise <code>false</code>.
   **
   **/
  public boolean updateAttribute(GateAttrInfo attrInfo)
  {
    if (attrInfo == null)
    {
      return false;
    }
    GateAttrInfo curAttrInfo;
    // If the new attribute has no valid inport, then just add it.
    if (attrInfo.getInPort() == null)
    {
      if ((curAttrInfo = addAttribute(attrInfo)) == null)
      {
        return false;
      }
      // Nothing more to do here.
      return true;
    }
    // Find the existing non-null attribute information object.
    if ((curAttrInfo = findAttribute(attrInfo.getId())) == null)
    {
      return false;
    }
    // Attributes with different types are not allowed.
    if (!curAttrInfo.getType().equals(attrInfo.getType()))
    {
      return false;
    }
    // Obtain the new name if necessary.
    String newName = attrInfo.getName().trim();
    if (!AttributeNameUtilities.validName(newName))
    {
      if (getExperiment() != null)
      {
        AttributeNameUtilities.logInvalidNameMessage(getExperiment().getLogger(), this);
      }
      return false;
    }
    // If the name is changing, make sure that the new one doesn't equal any ports.
    String oldName = curAttrInfo.getName();
    if (!oldName.equals(newName))
    {
      if (findAttribute(newName) != null)
      {
        if (getExperiment() != null)
        {
          AttributeNameUtilities.logNonUniqueNameMessage(getExperiment().getLogger(), this);
        }
        return false;
      }
      if (getInPort(newName + IN_PORT_SUFFIX) != null)
      {
        if (getExperiment() != null)
        {
          AttributeNameUtilities.logNonUniqueNameMessage(getExperiment().getLogger(), this);
        }
        return false;
      }
      if (getOutPort(newName + OUT_PORT_SUFFIX) != null)
      {
        if (getExperiment() != null)
        {
          AttributeNameUtilities.logNonUniqueNameMessage(getExperiment().getLogger(), this);
        }
        return false;
      }
      // Both infos are updated because the caller's copy and the block's copy may be separate
      // objects. The existing port objects are renamed in place instead of replaced.
      curAttrInfo.setName(newName);
      attrInfo.setName(newName);
      attrInfo.getInPort().setId(newName + IN_PORT_SUFFIX);
      attrInfo.getOutPort().setId(newName + OUT_PORT_SUFFIX);
      // Force an attribute order update.
      curAttrInfo.setIndex(-1);
      attrInfo.setIndex(-1);
    }
    // Update the default value setting.
    curAttrInfo.setDefaultValue(attrInfo.getDefaultValue());

    return true;
  }

  /**
   ** Delete an attribute from the block.
   **
   ** @param name  The name of the attribute to delete.
   **
   ** @return <code>true</code> if the attribute is found and deleted,
   **         otherwise <code>false</code>.
   **
   **/
  public boolean deleteAttribute(String name)
  {
    if (name == null)
    {
      return false;
    }
    String trimName = name.trim();
    if (trimName.length() == 0)
    {
      return false;
    }
    for (int i = 0; i < _attrsInfo.size(); i++)
    {
      GateAttrInfo attrInfo = (GateAttrInfo)_attrsInfo.get(i);
      if (trimName.equals(attrInfo.getName()))
      {
        removeInPort(attrInfo.getInPort());
        removeOutPort(attrInfo.getOutPort());
        _attrsInfo.remove(attrInfo);
        // The ports are captured before they are unassigned, otherwise the event would carry
        // nulls.
        Object[] delPorts = { attrInfo.getInPort(), attrInfo.getOutPort() }; 
        attrInfo.assignInPort(null);
        attrInfo.assignOutPort(null);

        BlockChangeEvent changeEvent = new BlockChangeEvent(this, 2, delPorts);
        fireBlockChanged(changeEvent);

        return true;
      }
    }

    return false;
  }

  /**
   * Deletes an attribute from the block.
   * 
   * @param attrInfo
   *          the attribute to delete.
   * 
   * @return <code>true</code> if the attribute is found and deleted, otherwise
   *         <code>false</code>.
   * 
   */
  public boolean deleteAttribute(GateAttrInfo attrInfo)
  {
    if (attrInfo == null)
    {
      return false;
    }
    GateAttrInfo curAttrInfo;
    if ((curAttrInfo = findAttribute(attrInfo.getId())) == null)
    {
      return false;
    }
    // The event is built before the ports are cleared, so it still names the removed ports.
    removeInPort(curAttrInfo.getInPort());
    removeOutPort(curAttrInfo.getOutPort());
    _attrsInfo.remove(curAttrInfo);

    Object[] delPorts = { curAttrInfo.getInPort(), curAttrInfo.getOutPort() }; 
    BlockChangeEvent changeEvent = new BlockChangeEvent(this, 2, delPorts);
    fireBlockChanged(changeEvent);

    curAttrInfo.assignInPort(null);
    curAttrInfo.assignOutPort(null);

    return true;
  }

  /**
   ** Delete all attributes from the block.
   **
   **/
  public void deleteAllAttributes()
  {
    // Inports go in even slots and outports in odd slots. With 3 attributes there are 6 slots, and
    // the second attribute's outport is at index 3. The event fires even when there are no
    // attributes.
    Object[] delports = new Object[_attrsInfo.size() * 2];

    for (int i = 0; i < _attrsInfo.size(); i++)
    {
      GateAttrInfo attrInfo = (GateAttrInfo)_attrsInfo.get(i);
      InPort inport = attrInfo.getInPort();
      delports[2 * i] = inport;
      removeInPort(inport);
      attrInfo.assignInPort(null);
      OutPort outport = attrInfo.getOutPort();
      delports[2 * i + 1] = outport;
      removeOutPort(outport);
      attrInfo.assignOutPort(null);
    }
    BlockChangeEvent changeEvent = new BlockChangeEvent(this, 2, delports);
    fireBlockChanged(changeEvent);

    // Clearing comes after the event, so listeners still see the infos, now with null ports.
    _attrsInfo.clear();

    return;
  }

  /**
   ** Return the attribute info for the given attribute name.
   **
   ** @param attrName  The name of the attribute to find.
   **
   ** @return The attribute info for the given attribute name.
   **
   **/
  protected GateAttrInfo findAttribute(String attrName)
  {
    // attrName must be non-null. An empty name never matches.
    if (attrName.length() < 1)
    {
      return null;
    }
    for (int i = 0; i < _attrsInfo.size(); i++)
    {
      GateAttrInfo attrInfo = (GateAttrInfo)_attrsInfo.get(i);
      if (attrName.equals(attrInfo.getName()))
      {
        return attrInfo;
      }
    }

    return null;
  }

  /**
   ** Return the attribute info for the given attribute identifier.
   **
   ** @param attrId  The identifier of the attribute to find.
   **
   ** @return The attribute info for the given attribute identifier.
   **
   **/
  protected GateAttrInfo findAttribute(int attrId)
  {
    // Negative ids never match.
    if (attrId < 0)
    {
      return null;
    }
    for (int i = 0; i < _attrsInfo.size(); i++)
    {
      GateAttrInfo attrInfo = (GateAttrInfo)_attrsInfo.get(i);
      if (attrId == attrInfo.getId())
      {
        return attrInfo;
      }
    }

    return null;
  }

  /**
   ** Send triggered attribute values to the configured outport.
   **
   ** @param e  The entity to process.
   **
   **/
  private void processTriggers(Entity e)
  {
    for (int i = 0; i < _attrsInfo.size(); i++)
    {
      GateAttrInfo attrInfo = (GateAttrInfo)_attrsInfo.get(i);
      // Only attributes with both ports and at least one connected target push a value. Values are
      // pushed in attribute order.
      if ((attrInfo.getOutPort() != null) && (attrInfo.getInPort() != null) &&
          (attrInfo.getOutPort().getTargetsCount() >= 1))
      {
        // Retrieve the configured default value 
        // if there is no source in the inbound attribute value port.
        Object value;
        if (attrInfo.getInPort().getSourcesCount() < 1)
        {
          value = attrInfo.getDefaultValue();
        }
        else
        {
            // The pull is given the passing entity, so a source can compute a per-entity value.
            value = attrInfo.getInPort().pull(e);
        }
        if (getExperiment().getTracer().isEnabled())
        {
          getExperiment().getTracer().trace(this, getResourceString(TRIGGER_ENTITY_ATTRIBUTE_MSG, 
                                            new Integer(e.getId()), attrInfo.getName(), value), e);
        }
        attrInfo.getOutPort().push(value);
      }
    }
  }
  
  /**
   ** Process incoming message sent to port named InEntity.
   **
   ** @param m  The message to process.
   **
   ** @requiredfields _inEntity:<,_outEntity:>
   **
   **/
  @PortMessageHandler(portNames={IN_ENTITY})
  public void onInEntity(Message m)
  {
    Entity e = BlockUtilities.findPushedEntity(m, _inEntity);
    if (e != null)
    {
      // Stamp the entity as having been processed by this block.
      e.setOwner(this);
      // Process values for any triggers.
      processTriggers(e);
      // Deliver the entity.
      if (BlockUtilities.pushEntityOut(e, new OutPort[] { _outEntity }, 
                                       getExperiment().getCurrentTime(), m) == null)
      {
        if (getExperiment().getTracer().isEnabled())
        {
          getExperiment().getTracer().trace(this, getResourceString(DESTROYED_ENTITY_MSG, 
                                            new Integer(e.getId())), e);
        }
        // If delivery returns null, the entity is traced and then disposed here.
        getExperiment().disposeEntity(e);
      }
    }
    else if (m != null)
    {
      // A message without a pushed entity is forwarded downstream unchanged.
      _outEntity.fireMessageDownstream(m);
    }
  }

  /**
   ** Process incoming message sent to port named OutEntity.
   **
   ** @param msg  The message to process.
   **
   ** @requiredfields _inEntity:<,_outEntity:>
   **
   **/
  @PortMessageHandler(portNames={OUT_ENTITY})
  public void onOutEntity(Message msg)
  {
    // This handles a pull from downstream. The request is relayed upstream, and any entity it
    // returns gets the same processing before it is offered on OutEntity.
    Entity e = BlockUtilities.relayMessageUpTo(msg, _inEntity);
    if (e != null)
    {
      // Stamp the entity as having been processed by this block.
      e.setOwner(this);
      // Process values for any triggers.
      processTriggers(e);
      // Deliver the entity.
      _outEntity.setValue(e);
    }
  }

  /**
   * Handler for messages targeted at one or more additional ports.
   * The dynamic ports are associated with gate block attributes.
   *
   * @param portName the target port name.
   * @param msg the message to process.
   *
   * @return <code>true</code> if the message is
   *         successfully processed, otherwise <code>false</code>.
   */
  @Override
  protected boolean defaultMessageHandler(String portName, Message msg)
  {
    String attrName;
    GateAttrInfo attrInfo;
    OutPort port;

    if (portName.endsWith(OUT_PORT_SUFFIX))
    {
      // lastIndexOf strips only the final suffix, e.g. "SpeedOut" gives "Speed" and "OutOut" gives
      // "Out".
      attrName = portName.substring(0, portName.lastIndexOf(OUT_PORT_SUFFIX));
      attrInfo = findAttribute(attrName);
      if (attrInfo == null)
      {
        return false;
      }
      port = attrInfo.getOutPort();
      if (port == null)
      {
        return false;
      }
      // A message to an attribute outport is accepted with no further action. Attribute inports
      // and other ports go to the superclass.
      return true;
    }

    return super.defaultMessageHandler(portName, msg);
  }

}
