/*
 * Base port that holds an id, a value typed by a ValueType, a default value, an optional owning
 * block and assistant, and a list of listeners. The type decides which values and defaults are
 * accepted, and changing it can replace the stored value and always replaces the default. A type
 * can be given as a ValueType or as a name looked up in a static table. Subclasses supply
 * connection counting and removal, which removeAllConnections builds on. removeFailedSubpath trims
 * or resets a message path after an unanswered or rejected message.
 */
package com.ralnoro.analytics.simulation.block;

import com.ralnoro.analytics.simulation.entity.Entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class AbstractPort
  implements Port, Serializable
{

  /**
   * Keys are each type constant's toString form, so the name-based constructor and setType(String)
   * accept exactly those seven strings and reject any other name.
   */
  private static HashMap<String, Port.ValueType> VALUE_STRATEGIES;

  static
  {
    VALUE_STRATEGIES = new HashMap<String, ValueType>();
    VALUE_STRATEGIES.put(ENTITY.toString(), ENTITY);
    VALUE_STRATEGIES.put(NUMBER.toString(), NUMBER);
    VALUE_STRATEGIES.put(BOOLEAN.toString(), BOOLEAN);
    VALUE_STRATEGIES.put(STRING.toString(), STRING);
    VALUE_STRATEGIES.put(ENTITY_GROUP.toString(), ENTITY_GROUP);
    VALUE_STRATEGIES.put(OBSERVATION.toString(), OBSERVATION);
    VALUE_STRATEGIES.put(USER_OBJECT.toString(), USER_OBJECT);
  }

  /**
   * Used with matches(), so the whole string must be word characters: "in_1" passes, "in 1" or
   * "a-b" fails, and an empty id also passes.
   */
  private static Pattern ID_PATTERN = Pattern.compile("\\w*");

  private Object _id = ""; // user-defined identifier

  private Block _block; // owner block, may be null

  private ValueType _type =
    USER_OBJECT; // port value type (one of class constants)

  private Object _value; // port value

  /**
   * Because _type is initialised first, this starts as the USER_OBJECT default; setType overwrites
   * it.
   */
  private Object _defaultValue =
    _type.getDefaultValue(); // default value for the port

  private PortAssistant _assistant;

  /**
   * setType sets this to true for ENTITY or for any type whose value class is Entity or a subclass
   * of it.
   */
  private boolean _isForEntity; // port carries entities

  /**
   * Raw list of PortListener; addPortListener skips a listener already present, so it holds no
   * duplicates.
   */
  private ArrayList _listeners = new ArrayList(0); // list of PortListener

  public AbstractPort()
  {
  }

  /**
   * The id is validated before the type, so a bad id fails before any type state is touched.
   */
  public AbstractPort(Object id, ValueType type)
  {
    setId(id);
    setType(type);
  }

  public AbstractPort(Object id, String typeName)
  {
    ValueType type = VALUE_STRATEGIES.get(typeName);
    if (type == null)
    {
      throw new IllegalArgumentException("port value type '" + typeName
                                        + "' not found");
    }
    setId(id);
    setType(type);
  }

  public void setId(Object id)
  {
    if (id == null)
    {
      throw new IllegalArgumentException("port id is null");
    }

    // The check runs on toString(), so any object is accepted as an id if its string form is made
    // only of word characters.
    Matcher m = ID_PATTERN.matcher(id.toString());
    if (!m.matches())
    {
      throw new IllegalArgumentException("port id is not a valid identifier");
    }

    _id = id;
  }

  public Object getId()
  {
    return _id;
  }

  @Override
  public String toString()
  {
    return _id.toString();
  }

  public void setBlock(Block b)
  {
    _block = b;
  }

  public Block getBlock()
  {
    return _block;
  }

  public void setType(ValueType type)
  {
    if (type == null)
    {
      throw new IllegalArgumentException("null port value type");
    }

    try
    {
      _type = type;

      // The current value survives only if it is non-null and valid under the new type; for
      // example, a value the new type rejects is replaced by the new type's default.
      if (_value == null || !_type.isValueValid(_value))
      { // type incompatibility between value and type
        _value = _type.getDefaultValue(); // override the value
      }
      // The default is reset on every type change, even if the old default would still be valid.
      _defaultValue = _type.getDefaultValue(); // override the default value

      setForEntity(type == Port.ENTITY
                   || (Entity.class).isAssignableFrom(type.getValueClass()));

    } catch (Exception ex)
    {
      // Any exception from the type while validating or reading defaults is rethrown as
      // IllegalArgumentException naming the type.
      throw new IllegalArgumentException("wrong port type '"
                                         + type.toString() + "'");
    }
  }

  public void setType(String typeName)
  {
    if (typeName == null)
    {
      throw new IllegalArgumentException("null port value type name");
    }

    ValueType type = VALUE_STRATEGIES.get(typeName);
    if (type == null)
    {
      throw new IllegalArgumentException("port type '" + typeName
                                         + "' not found");
    }
    setType(type);
  }

  public ValueType getType()
  {
    return _type;
  }

  public abstract int getConnectionCount();

  public abstract boolean removeConnection(int index);

  public void removeAllConnections()
  {
    int count = getConnectionCount();
    // Removes from the highest index down, so if the subclass compacts its list on removal, the
    // indexes still to visit do not shift.
    for (int i = count - 1; i >= 0; i--)
    {
      removeConnection(i);
    }
  }

  public void setValue(Object value)
  {
    // Only values the current type accepts are stored; whether null is allowed is up to the type.
    if (!_type.isValueValid(value))
    {
      throw new IllegalArgumentException("invalid value to set for this port");
    }

    _value = value;
  }

  public Object getValue()
  {
    return _value;
  }

  public boolean isValueValid(Object value)
  {
    return _type.isValueValid(value);
  }

  public Object getDefaultValue()
  {
    return _defaultValue;
  }

  public void setDefaultValue(Object value)
  {
    if (!isValueValid(value))
    {
      throw new IllegalArgumentException("\"" + value
                                         + "\" is not a valid value for this port");
    }

    _defaultValue = value;
  }

  public void addPortListener(PortListener l)
  {
    // indexOf compares by equals, so a listener equal to one already registered is ignored.
    if (_listeners.indexOf(l) >= 0)
    {
      return;
    }

    _listeners.add(l);
  }

  public void removePortListener(PortListener l)
  {
    _listeners.remove(l);
  }

  public void fireValueChanged()
  {
    PortEvent e = new PortEvent(this);
    // Listeners run in registration order and share one event; once a listener consumes it, the
    // remaining listeners are skipped.
    for (int i = 0; i < _listeners.size(); i++)
    {
      PortListener l = (PortListener) _listeners.get(i);
      l.valueChanged(e);
      if (e.isConsumed())
      {
        break;
      }
    }
  }

  public void setAssistant(PortAssistant a)
  {
    _assistant = a;
  }

  public PortAssistant getAssistant()
  {
    return _assistant;
  }

  protected void setForEntity(boolean isForEntity)
  {
    _isForEntity = isForEntity;
  }

  protected boolean isForEntity()
  {
    return _isForEntity;
  }

  /**
   * Returns false only when the failed message carries a different path object (compared by
   * reference); otherwise returns true, whether or not anything was trimmed.
   */
  protected final boolean removeFailedSubpath(Message failedMessage, Message.Path msgPath)
  {
    // only the same path being traversed can be removed
    if ( failedMessage.getPath() != msgPath ) {
      return false;
    }

    // only unanswered or rejected messages trim the path
    if ( ( failedMessage.getReturnType() == null ) || "reject".equals( failedMessage.getReturnType() ) ) {
      // Only an activated, non-empty path changes: if this port is one of its stops, the subpath
      // at this port is removed, otherwise the whole path is reset.
      if ( msgPath.isActivated()  &&  !msgPath.isEmpty() ) {
        if ( msgPath.containsStop( this ) ) {
          msgPath.removeSubpath( this );
        }
        else {
          msgPath.reset();
        }
      }
    }
    return true;
  }

}
