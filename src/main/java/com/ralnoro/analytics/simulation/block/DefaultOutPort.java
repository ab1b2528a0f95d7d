package com.ralnoro.analytics.simulation.block;

import com.ralnoro.analytics.simulation.entity.Entity;

/**
 * DefaultOutPort is a default implementation for OutPort.
 * DefaultOutPort can be associated to multiple target input
 * ports.
 */
@SuppressWarnings("javadoc")
public class DefaultOutPort
  extends AbstractPort
  implements OutPort
  {
   /**
    * Targets in connection order. The list is created on the first addTarget, so null means no
    * target was ever added. Duplicates are never stored.
    */
   private java.util.ArrayList _targets;


  /**
   * Create an OutPort object.
   */
  public DefaultOutPort()
    { }


  /**
   * Create an OutPort object with a specified id and type.
   */
  public DefaultOutPort(Object id,  ValueType type)
    { super(id, type); }


  /**
   * Create an OutPort object with a specified id and type name.
   */
  public DefaultOutPort(Object id,  String typeName)
    { super(id, typeName); }


  @Override
  public PrimaryUsage getPrimaryUsage()
    { return PrimaryUsage.OUTPUT; }


  @Override
  public boolean isConnectableTo(InPort port)
    {
    if (port == null)
      { throw new IllegalArgumentException("target is null"); }

    boolean isConnectable = port.isValueValid(getDefaultValue());
    // Any exception while reading the port types counts as not connectable.
    try
      {
      // With a null default value, isValueValid says nothing about the type, so the target's value
      // class must accept this port's value class. An Entity-typed source may still feed a port
      // typed with an Entity subclass.
      if (isConnectable && getDefaultValue() == null
        && !port.getType().getValueClass().isAssignableFrom(getType().getValueClass()))
        {
        if (getType().getValueClass() == Entity.class
          && Entity.class.isAssignableFrom(port.getType().getValueClass()))
          { isConnectable = true; }
        else
          { isConnectable = false; }
        } // input port cannot hold value if not type matched
      }
    catch (Exception ex)
      { isConnectable = false; }

    return isConnectable;
    }


  @Override
  public void addTarget(InPort t)
    {
    if (t == null)
      { throw new IllegalArgumentException("target is null"); }

    if (_targets == null)
      { _targets = new java.util.ArrayList(1); }

    // Adding a target that is already present does nothing, so the count is of distinct ports.
    if (!_targets.contains(t))
      { _targets.add(t); }
    }


  @Override
  public int getTargetsCount()
    { return (_targets == null? 0: _targets.size()); }


  @Override
  public InPort getTarget(Object id)
    {
    if (_targets == null)
      { return null; }
    // A null id returns the first target, or null when the list is empty.
    if (id == null)
      { return (_targets.isEmpty()? null: (InPort)_targets.get(0)); }
    for (int i=0; i<_targets.size(); i++)
      {
      InPort p = (InPort)_targets.get(i);
      // Matches either the port object passed as the id, or a port whose id equals it.
      if (p == id || id.equals(p.getId()))
        { return p; }
      } // for loop
    return null;
    }


  @Override
  public InPort getTarget(int index)
    {
    if (_targets == null)
      { return null; }
    return ((InPort)_targets.get(index));
    }


  @Override
  public boolean removeTarget(InPort t)
     {
     if (t == null)
       { throw new IllegalArgumentException("target is null"); }
     if (_targets == null)
       { return false; }

     // Only this side of the link is dropped; the target's source list is untouched.
     // removeConnection unlinks both sides.
     return _targets.remove(t);
     }


  @Override
  public boolean replaceTarget(InPort oldTarget, InPort newTarget)
    {
    if (oldTarget == null)
      { throw new IllegalArgumentException("old target is null"); }
    if (newTarget == null)
      { throw new IllegalArgumentException("new target is null"); }

     if (_targets != null)
       {
       // The new target takes the old target's index, so the order seen by getTarget(int) and by
       // pushes is unchanged. No duplicate check is made here.
       int idx = _targets.indexOf(oldTarget);
       if (idx >= 0)
         {
         if (_targets.remove(oldTarget))
           {
           _targets.add(idx, newTarget);
           return true;
           }
         }
       } // if invoked properly

     return false;
     }


  @Override
  public final int getConnectionCount()
    { return getTargetsCount(); }


  @Override
  public boolean removeConnection(int id)
    {
    // The id is a list index here, not a port id. An index out of range returns false.
    if (_targets != null && id >= 0 && id < _targets.size())
      {
      InPort t = (InPort)_targets.remove(id);
      t.removeSource(this);
      return true;
      }
    else
      { return false; }
    }


  @Override
  public boolean fireMessageDownstream(Message message)
    {
    boolean isDone = false;

    Message.Path msgPath = (message != null)? message.getPath(): null;
    if (msgPath != null && !msgPath.isEmpty()) // resuming message flow
      {
      if (msgPath.setCurrentStop(this) == false)
        { return false; } // should not happen

      InPort target = (InPort)msgPath.getNextStop();
      isDone = target.upstreamMessageReceived(message);
      } // if message has been travelling

    else // message routing needs to be set up
      {
      int count = getTargetsCount();
      if (isForEntity())
        {
        if (message == null)
          { return false; }
        // With several targets the path is activated, so the accepting target and this port are
        // recorded as stops for later resumption.
        if (count > 1)
          { msgPath.setActivated(true); }
        for (int i=0; i<count; i++)
          {
          InPort target = getTarget(i);
          if (target.upstreamMessageReceived(message))
            {
            if ((message.getReturnType() != null
                && !"reject".equals(message.getReturnType())))
              {
              if (msgPath.isActivated())
                {
                msgPath.addStop(target);
                msgPath.addStop(this);
                }
              message.setTarget(target);
              return true;
              }
            }/*if target returns true*/
          // Clears whatever sub-path the failed target left before the next target is tried.
          removeFailedSubpath(message, msgPath);
          } // for loop
        } // if message is for an entity
      else
        {
        // Every target receives the message whatever it returns, and the result is always true.
        for (int i=0; i<count; i++)
          {
          InPort target = getTarget(i);
          if (target.upstreamMessageReceived(message))
           {
           } // passed

          }
        isDone = true;
        }
      } // else path

    return isDone;
    }


  public boolean downstreamMessageReceived(Message message)
    {
    // The block receives this port's toString() as the message name.
    String msgName = toString();
    return getBlock().processMessage(msgName, message);
    }


  @Override
  public boolean push(Object value)
    {
    if (getAssistant() != null)
      {
      if (!getAssistant().prePush(value, null))
        { return false; }
      }

    // The value is stored even when there are no targets or no push succeeds.
    setValue(value);

    int count = getTargetsCount();
    // With no targets, postPush is never called.
    if (count == 0)
      { return false; }

    Port target = null;
    if (isForEntity() && value != null)
      {
      // If the entity's owner is one of the targets, it is the only destination. Otherwise the
      // targets are scanned.
      Object t = ((Entity)value).getOwner(); // normally Edge
      if (_targets.indexOf(t) >= 0)
        { target = (Port)t; }
      }

    boolean isDone = false;
    if (target != null)
      { isDone = flow(value, target); }
    else
      { // normal case?
      // Null values and values a target rejects are never sent. An entity goes only to the first
      // valid target; other values go to every valid target, and isDone reflects the last flow.
      for (int i=0; i<count; i++)
        {
        target = getTarget(i);
        if (value != null && target.isValueValid(value))
          {
          isDone = flow(value, target);
          if (isForEntity()) // no more targets
            { break; }
          }
        } // for loop
      }

    if (isDone && getAssistant() != null)
      { getAssistant().postPush(value, null); }

    return isDone;
    }


  @Override
  public boolean push(Object value, Object cookie)
    {
    // A null cookie, or a message with neither a path nor a cookie, delegates entirely to
    // push(value), so prePush is not called twice.
    if (cookie == null || (cookie instanceof Message && ((Message)cookie).getPath().isEmpty()
        && ((Message)cookie).getCookie() == null)) // normal case
      { return push(value); }
    else if (getAssistant() != null)
      {
      if (!getAssistant().prePush(value, cookie))
        { return false; }
      }

    Message msg = null;

    InPort preferredTarget = null;
    if (cookie != null)
      {
      if (cookie instanceof Message)
        {
        msg = (Message)cookie;
        // A message with neither a path nor a cookie is treated as no cookie.
        if (msg.getPath().isEmpty() && msg.getCookie() == null) // reconverting cookie back to null
          { return push(value); }

        if (!msg.getPath().isEmpty())  // message flow has been established
          {
          if (msg.getPath().setCurrentStop(this) == false)
            { return false; } // should not happen

          // With an established path, only the next stop is eligible in the loop below.
          preferredTarget = (InPort)msg.getPath().getNextStop();
          // The message is rewrapped as a "push" with the same birth time, inspector and path. The
          // payload is the value for entity ports, otherwise the original cookie.
          if (!"push".equals(msg.getType())) // new message coming
            {
            Message newMsg = new Message(this, "push", msg.getBirthTime(),
              (isForEntity()? value: msg.getCookie()), msg.getInspector());
            newMsg.setPath(msg.getPath());
            msg = newMsg;
            } // need to create a new message
          } // message has been travelling

        else if (!"push".equals(msg.getType()))
          { msg = null; }
        } // cookie is Message type
      else // undetermined object
        {
        // Any other cookie is wrapped in a new push message stamped with the experiment time, or 0
        // when the block is not activated.
        Block block = getBlock();
        msg = new Message(this, "push", block.isActivated()?
            block.getExperiment().getCurrentTime(): 0, cookie);
        } // message is created for cookie
      } // non-null cookie

    boolean isDone = false;
    int count = getTargetsCount();
    for (int i=0; i<count; i++)
      {
      Port target = getTarget(i);
      if (preferredTarget == null || (target == preferredTarget))
        {
        if (value != null && target.isValueValid(value))
          {
          isDone = flow(value, target, msg);
          if (isForEntity())
            { // no more targets
            break;
            }
          }
        } // valid target
      } // for loop

    if (isDone && getAssistant() != null)
      { getAssistant().postPush(value, cookie); }

    return isDone;
    }


  @Override
  public Object pull()
    {
    // Clearing first keeps a failed pull from returning a stale entity.
    if (isForEntity())
      { setValue(null); }

    if (getAssistant() == null)
      {
      // The owning block handles the pull with a null message, and on success the value it set on
      // this port is returned.
      if (downstreamMessageReceived(null))
        { return getValue(); }
      else
        { return null; }
      }

    if (!getAssistant().prePull(null))
      { return null; }

    if (downstreamMessageReceived(null))
      {
      getAssistant().postPull(getValue(), null);
      return getValue();
      }
    else
      { return null; }
    }


  @Override
  public Object pull(Object cookie)
    {
    if (cookie == null) // normal case
      { return pull(); }

    if (isForEntity())
      { setValue(null); } // value contained in a port for an entity, if any, is used to keep a target

    if (getAssistant() != null)
      {
      if (!getAssistant().prePull(cookie))
        { return null; }
      }

    Message msg = null;

    if (cookie instanceof Message)
        {
        msg = (Message)cookie;
        if (!msg.getPath().isEmpty()) // message flow has been established
          {
          // Returns null when the path cannot be positioned at this port.
          if (msg.getPath().isEmpty()
            || !msg.getPath().setCurrentStop(this))
            { return null; } // if message is not in our port or problem

          if (!"pull".equals(msg.getType())) // new message coming
            {
            Message newMsg = new Message(this, "pull",
              msg.getBirthTime(), msg.getCookie(), msg.getInspector());
            newMsg.setPath(msg.getPath());
            msg = newMsg;
            } // need to create a new message
          } // message arriving to a port has been travelling
        else if (!"pull".equals(msg.getType()))
          { msg = null; }
        } // cookie is Message type
      else // undetermined object
        {
        // Same timestamp rule as in push: experiment time, or 0 when the block is inactive.
        Block block = getBlock();
        msg = new Message(this, "pull", block.isActivated()?
            block.getExperiment().getCurrentTime(): 0, cookie);
        } // message is created for cookie

    if (downstreamMessageReceived(msg))
      {
      if (getAssistant() != null)
        { getAssistant().postPull(getValue(), cookie); }
      return getValue();
      }
    else
      { return null; }

    } // pull


  private boolean flow(Object value, Port target)
    { return flow(value, target, null); }


  private boolean flow(Object value, Port target, Object cookie)
    {
    // The animation runs before the push, even when the push then fails.
    animateFlow(value, this, target);
    if (cookie == null)
      { return target.push(value); }
    else
      { return target.push(value, cookie); }
    }

  } // DefaultOutPort
