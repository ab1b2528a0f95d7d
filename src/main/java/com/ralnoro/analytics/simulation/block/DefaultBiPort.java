package com.ralnoro.analytics.simulation.block;

import com.ralnoro.analytics.simulation.SimContext;
import com.ralnoro.analytics.simulation.entity.Entity;

import java.util.ArrayList;

/**
 * BiPort的默认实现. 
 * <p>Port的缺省实现. 如果
 * <ul>
 *   <li><code>isForEntity()=true</code>, 连接关系为1-n, 即input只接受1个source, 
 *       而output可以指向多个target.   
 *       当有实体流入时, 会按targets的在list中的顺序来选择流向.
 *   <li><code>isForEntity()=false</code>, 连接关系为n-n.
 *       流动的是Java Object.
 * </ul>
 */
public class DefaultBiPort extends AbstractPort implements BiPort
{
    /**
     * Created on the first addSource; null means no sources, and every reader below checks for
     * that. Insertion order is the order in which flows try sources.
     */
    private ArrayList _sources;
    
    /**
     * Created on the first addTarget like the source list. Target order decides which target an
     * entity is offered to first.
     */
    private ArrayList _targets;
    
    /* Stack shows the current flow direction. This is used to differentiate
     * from push.   
     */
    protected ArrayList<FlowDirection>     _flowDirs = new ArrayList<BiPort.FlowDirection>(2);
    
    /**
     * Stays BI_DIRECTION until setPrimaryUsage changes it; the flow methods in this class never
     * consult it.
     */
    private PrimaryUsage _primaryUsage = PrimaryUsage.BI_DIRECTION;
    
    /**
     * Default constructor.
     */
    public DefaultBiPort() {}
    
    /**
     * Constructor.
     * @param id the ID of the port.
     * @param type the type of the port.
     */
    public DefaultBiPort(Object id, ValueType type) 
    {
        super(id, type);
    }

    /**
     * Constructor.
     * @param id ID of the port.
     * @param type the name of the type of the reserved value that the port 
     * can contain.
     */
    public DefaultBiPort(Object id, String type) 
    {
        super(id, type);
    }
    
    /**
     * Sets the primary usage of this port.
     */
    public void setPrimaryUsage(PrimaryUsage usage)
    {
        _primaryUsage = usage;
    }
    
    /**
     * Returns the primary usage of this port.
     */
    public PrimaryUsage getPrimaryUsage()
    {
        return _primaryUsage;
    }

    /**
     * Check if this port can connect with a specified output port.
     * <p>Connectibility check includes:
     * <ul>
     *   <li>If the current port's value can accept the other port's default value if specified
     *   <li>If the current port's value type is compatible with the other port's value type.
     * </ul>
     * @param port the output port that would connect to this port.
     * @return true if they can connect to each other; false otherwise.
     * @see AbstractPort#isValueValid
     */
    public boolean isConnectableFrom(OutPort port)
    {
        if( port == null )
            throw new IllegalArgumentException("source is null");

        // A non-null default value on the source decides alone; the class check below runs only
        // when the source has no default value.
        boolean isConnectable = isValueValid(port.getDefaultValue());
        try
        {
            if( isConnectable &&  // check if types are compatible
                (port.getDefaultValue()==null) && 
                !getType().getValueClass().isAssignableFrom(port.getType().getValueClass()) )
            {
                // empty value can be indirectly valid for entityPort
                if( (port.getType().getValueClass() == Entity.class) && 
                    Entity.class.isAssignableFrom(getType().getValueClass()) ) 
                {
                    // Example: a source typed exactly Entity with no default value may feed a port
                    // typed as a subclass of Entity, even though the assignability check failed. A
                    // source typed as a subclass of Entity gets no such allowance.
                    isConnectable = true;
                }
                else
                    isConnectable = false;
            }
        }
        catch( Exception ex )
        { 
            /* possible NullPointerException if a type is not set.
             */
            isConnectable = false;
        }
        
        return isConnectable;
    }

    /* Adds a source to sources.
     */
    public void addSource(OutPort s)
    {
        if( s == null )
            throw new IllegalArgumentException("source is null");

        if( _sources == null )
            _sources = new ArrayList(1);

        // Adding a source that is already present does nothing, so a repeated connect never makes
        // a source be tried twice.
        if( !_sources.contains(s) )
            _sources.add(s);
    }
    
    /* Returns number of sources.
     */
    public int getSourcesCount()
    {
        return (_sources == null)? 0 : _sources.size();
    }
    
    /* Returns the source identified by the input ID.
     */
    public OutPort getSource(Object id)
    {
        if( _sources == null ) 
            return null;

        // A null id yields the first source, or null when every source was removed.
        if( id == null )
            return _sources.isEmpty() ? null : (OutPort)_sources.get(0);

        for( int i=0; i<_sources.size(); i++ )
        {
            OutPort p = (OutPort)_sources.get(i);
            
            // Matches either the port object itself passed as id, or a port whose own id equals
            // it; the first match in list order wins.
            if( (p == id) || id.equals(p.getId()) )
                return p;
        }

        return null;
    }

    /* Return the source ported specified by input position.
     */
    public OutPort getSource(int index)
    {
        if( _sources == null ) 
            return null;

        // The index is not range-checked here; an out-of-range index throws from ArrayList.get.
        return (OutPort)_sources.get(index);
    }

    /* Removes the input port from source list.
     */
    public boolean removeSource(OutPort s)
    {
        if( s == null )
            throw new IllegalArgumentException("source is null");

        if( _sources == null )
            return false;

        // Only this side of the link is dropped; the source still lists this port as a target.
        // removeConnection unlinks both sides.
        return _sources.remove(s);
    }

    /* Replaces a source by another.
     */
    public boolean replaceSource(OutPort oldSource, OutPort newSource)
    {
        if( oldSource == null )
            throw new IllegalArgumentException("old source is null");

        if( newSource == null )
            throw new IllegalArgumentException("new source is null");

        if( _sources != null )
        {
            // The replacement goes in at the old index, so the order in which sources are tried is
            // unchanged.
            int idx = _sources.indexOf(oldSource);
            if( idx >= 0 )
            {
                if( _sources.remove(oldSource) )
                {
                    _sources.add(idx, newSource);
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 检查另外一个port在值上是否可以连接到本port.
     * <p>检查包括default value以及value class.
     * @param port 期望连接到它的Inport.
     * @return true表示可以连接, false表示不兼容, 不可连接. 
     */
    public boolean isConnectableTo(InPort port)
    {
        if( port == null )
            throw new IllegalArgumentException("target is null");

        // Mirror of isConnectableFrom with the roles swapped: this port's default value is checked
        // against the target, and the Entity allowance applies when this port is typed exactly
        // Entity.
        boolean isConnectable = port.isValueValid(getDefaultValue());
        try
        {
            if( isConnectable &&  // check if types are compatible
                (getDefaultValue()==null) && 
                !port.getType().getValueClass().isAssignableFrom(getType().getValueClass()) )
            {
                // empty value can be indirectly valid for entityPort
                if( (getType().getValueClass() == Entity.class) && 
                    Entity.class.isAssignableFrom(port.getType().getValueClass()) ) 
                {
                    isConnectable = true;
                }
                else
                    isConnectable = false;
            }
        }
        catch( Exception ex )
        { 
            /* possible NullPointerException if a type is not set.
             */
            isConnectable = false;
        }
        
        return isConnectable;
    }

    /* Adds a target to targets list.
     */
    public void addTarget(InPort t)
    {
        if( t == null )
            throw new IllegalArgumentException("target is null");

        if( _targets == null )
            _targets = new ArrayList(1);

        // Duplicate targets are ignored, so each target is offered a flow at most once per pass.
        if( !_targets.contains(t) )
            _targets.add(t);
    }

    /* Returns number of targets.
     */
    public int getTargetsCount()
    {
        return (_targets == null)? 0 : _targets.size();
    }
    
    /* Returns the target identified by the input ID.
     */
    public InPort getTarget(Object id)
    {
        if( _targets == null ) 
            return null;

        // As with sources, a null id returns the first target, or null when the list is empty.
        if( id == null )
            return _targets.isEmpty() ? null : (InPort)_targets.get(0);

        for( int i=0; i<_targets.size(); i++ )
        {
            InPort p = (InPort)_targets.get(i);
            
            if( (p == id) || id.equals(p.getId()) )
                return p;
        }

        return null;
    }

    /* Return the target ported specified by input position.
     */
    public InPort getTarget(int index)
    {
        if( _targets == null ) 
            return null;

        // Out-of-range indexes throw from ArrayList.get.
        return (InPort)_targets.get(index);
    }

    /* Removes the input port from target list.
     */
    public boolean removeTarget(InPort t)
    {
        if( t == null )
            throw new IllegalArgumentException("target is null");

        if( _targets == null )
            return false;

        // Only this side is unlinked; removeConnection unlinks both sides.
        return _targets.remove(t);
    }

    /* Replaces a target by another.
     */
    public boolean replaceTarget(InPort oldTarget, InPort newTarget)
    {
        if( oldTarget == null )
            throw new IllegalArgumentException("old target is null");

        if( newTarget == null )
            throw new IllegalArgumentException("new target is null");

        if( _targets != null )
        {
            // Keeps the replaced target's position, which matters because entities are offered to
            // targets in list order.
            int idx = _targets.indexOf(oldTarget);
            if( idx >= 0 )
            {
                if( _targets.remove(oldTarget) )
                {
                    _targets.add(idx, newTarget);
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 获取当前连接的个数, 即sources和targets个数之和.
     * @return the number of connections currently connected with this port.
     */
    public final int getConnectionCount()
    {
        // Connection indexes run over sources first, then targets; removeConnection relies on this
        // numbering.
        return getSourcesCount()+getTargetsCount();
    }

    /**
     * 删除与本端口的第id个连接.
     * <p>根据id的值和sources个数的比较来是删除sources或者targets, id小于
     * sources数, 则删除第id个source连接.
     * @param id the index of the connection to be removed.
     * @return false if the specified connection cannot be found; otherwise true.
     * @see AbstractPort#getConnectionCount()
     */
    public boolean removeConnection(int id)
    {
        // Example: with 2 sources and 3 targets, ids 0 and 1 are sources and ids 2 to 4 are
        // targets; id 3 removes target index 1.
        if( (id < 0) || (id >= getConnectionCount()) )
            return false;

        if( id < getSourcesCount() )
        {
            OutPort s = (OutPort)_sources.remove(id);
            // The peer's list is updated too, so both ends agree the link is gone.
            s.removeTarget(this);        
        }
        else
        {
            id -= getSourcesCount();
            InPort t = (InPort)_targets.remove(id);
            t.removeSource(this);        
        }

        return true;
    }
    
    /**
     * Handler for messages coming from downstream components, which are targets
     * of an output port.
     * @param message the message being "pulled" from downstream.
     * @return true if the message is encountered; false otherwise.
     */
    public boolean downstreamMessageReceived(Message message)
    {
        // we are like another mirror of DefaultOutPort when messages coming 
        // from targets
        if( informOwner(message, FlowDirection.Out) )
            return true;
        
        // Reached only when the owning block did not handle the message. Sources are then tried in
        // list order, and the first that accepts with a usable return serves the request alone.
        int count = getSourcesCount();
        
        // an entityPort needs path information to track entity flows
        Message.Path msgPath = (message != null) ? message.getPath() : null;
        
        // Stops are recorded only for entity ports with more than one source, where the chosen
        // branch must be remembered so later messages can follow it. A null message never records
        // stops.
        if( (count > 1) && isForEntity() && (msgPath != null) )
            msgPath.setActivated(true);
        
        boolean isDone = false;
        
        for( int i=0; i<count; i++ )
        {
            OutPort source = getSource(i);
            
            if( source.downstreamMessageReceived(message) )
            {
                if( message != null )
                {
                    // A null return type or "reject" counts as a failed branch: its sub-path is
                    // dropped and the next source is tried. If every source answers this way,
                    // false is returned.
                    if( (message.getReturnType() == null) || "reject".equals(message.getReturnType()) )
                    {   /* got a valid response without value. call prue "pull" or rejects 
                         * from destination.
                         */
                        removeFailedSubpath(message, msgPath);
                        continue;
                    }
                    
                    // The source is added before this port, marking the hop that was taken.
                    if( msgPath.isActivated() )
                    {
                        msgPath.addStop(source);
                        msgPath.addStop(this);
                    }
                    
                    message.setTarget(source);
                }
                
                isDone = true;
                break;
            }
        }
        
        return isDone;
    }

    /**
     * Handler for messages coming from upstream components, which are sources
     * of an output port.
     * @param message the message being "pulled" from upstream.
     * @return true if the message is encountered; false otherwise.
     */
    public boolean upstreamMessageReceived(Message message)
    {
        if( informOwner(message, FlowDirection.In) )
            return true;
        
        // Same search as downstreamMessageReceived, but over targets, after the block was informed
        // with FlowDirection.In.
        int count = getTargetsCount();
        
        // an entityPort needs path information to track entity flows
        Message.Path msgPath = (message != null) ? message.getPath() : null;
        
        if( (count > 1) && isForEntity() && (msgPath != null) )
            msgPath.setActivated(true);
        
        boolean isDone = false;
        for( int i=0; i<count; i++ )
        {
            InPort target = getTarget(i);
            if( target.upstreamMessageReceived(message) )
            {
                if( message != null )
                {   
                    if( (message.getReturnType() == null) || "reject".equals(message.getReturnType()) )
                    {   /* got a valid response without value. call prue "pull" or rejects 
                         * from destination.
                         */
                        removeFailedSubpath(message, msgPath);
                        continue;
                    }
                    
                    if( msgPath.isActivated() )
                    {
                        msgPath.addStop(target);
                        msgPath.addStop(this);
                    }
                    
                    message.setTarget(target);
                }
                
                isDone = true;
                break;
            }
        }
        
        return isDone;
    }

    /**
     * Fires a "pull" message up to its sources.
     * <p>It finds the source that can fulfill this request and sends
     * a "pull" message to it. It should not send "pull" to all the
     * sources, because that would result in
     * multiple calls of this method from the targets. Instead, it should
     * break as soon as it finds the first valid source, this way even when
     * multiple sources can servive the request, only one of them is triggered;
     * Therefore, only one call to this method.
     * @param message the "pull" message object.
     * @return true if the message is encountered; false otherwise.
     */
    public boolean fireMessageUpstream(Message message)
    {
        boolean isDone = false;
        
        Message.Path msgPath = (message != null) ? message.getPath() : null;
        
        // With no path or an empty one, the sources are searched. Otherwise the message follows
        // its recorded route: this port must be a stop and only the next stop is asked. If
        // setCurrentStop fails, nothing is sent and false is returned.
        if( (msgPath == null) || msgPath.isEmpty() )
        {
            int count = getSourcesCount();
            // The path is activated only for entity ports with a choice of sources, and only when
            // there is a path object to record in.
            if( isForEntity() && (count > 1) && (msgPath != null) )
                msgPath.setActivated(true);
            
            for( int i=0; i<count; i++ )
            {
                OutPort source = getSource(i);
                
                if( source.downstreamMessageReceived(message) )
                {
                    if( message != null )
                    {
                        // Rejected or empty answers drop that branch and let the next source try.
                        if( (message.getReturnType() == null) || "reject".equals(message.getReturnType()) )
                        {   /* got a valid response without value. call prue "pull" or rejects 
                             * from destination.
                             */
                            removeFailedSubpath(message, msgPath);
                            continue;
                        }
                        
                        if( msgPath.isActivated() )
                        {
                            msgPath.addStop(source);
                            msgPath.addStop(this);
                        }
                        
                        message.setTarget(source);

                        // only a "pull" message finds its target, "push" would not
                        // report to animator at "returning" stage.
                        if( SimContext.isAnimationOn() && 
                            "pull".equals(message.getType()) && 
                            (message.getReturnValue() != null) && 
                            isValueValid(message.getReturnValue()) ) 
                        {
                            animateFlow(message.getReturnValue(), source, this);
                        }
                    }
                    
                    isDone = true;
                    break;
                }
            }
        }
        else if( msgPath.setCurrentStop(this) )
        {
            // the message was activated or in a cookie and this port was found 
            // as the next stop
            OutPort source = (OutPort)msgPath.getNextStop();
            
            // fire to the next stop only
            isDone = source.downstreamMessageReceived(message);
        }
                
        return isDone;
    }

    /**
     * Fires a "push" message down to its targets.
     * <p>It should not try to find the first one that can take the input value since
     * we want to allow an entity port to fan out in a simulation block. So it
     * only tries to activate the path of the entity cookie. For non-entity ports,
     * it still has to fire to all targets which will try to locate the ones
     * that can take the value.
     * @param message the "push" message object.
     * @return true if the flow is encountered; false otherwise. However, that
     * does not necessily mean successful.
     */
    public boolean fireMessageDownstream(Message message)
    {
        boolean isDone = false;
        
        Message.Path msgPath = (message != null) ? message.getPath() : null;
        
        // Entity and non-entity ports differ here: an entity goes to exactly one target, while any
        // other value is offered to every target.
        if( (msgPath == null) || msgPath.isEmpty() )
        {
            int count = getTargetsCount();
            if( isForEntity() )
            {
                if( (count > 1) && (msgPath != null) )
                    msgPath.setActivated(true);
                
                for( int i=0; i<count; i++ )
                {
                    InPort target = getTarget(i);
                    if( target.upstreamMessageReceived(message) )
                    {
                        // A target counts only if it received the message and, for a non-null
                        // message, returned a type other than null or "reject"; the first such
                        // target ends the loop.
                        if( (message == null) || 
                            ((message.getReturnType() != null) && !"reject".equals(message.getReturnType())) )
                        {
                            if( (msgPath != null) && msgPath.isActivated() )
                            {
                                msgPath.addStop(target);
                                msgPath.addStop(this);
                            }
                            
                            if( message != null )
                                message.setTarget(target);
    
                            isDone = true;
                            break;
                        }
                    }
                    
                    // Reached for every target that did not take the entity, whether it ignored or
                    // rejected the message, so that branch is discarded before the next target is
                    // tried.
                    if( message != null )
                        removeFailedSubpath(message, msgPath);
                }
            }
            else
            {
                // Every target receives the message and individual answers are ignored.
                for( int i=0; i<count; i++ )
                {
                    InPort target = getTarget(i);
                    if( target.upstreamMessageReceived(message) )
                    {
                        // continue check rest targets
                    }
                }
                // Always true for non-entity ports, even with no targets or when none accepted.
                isDone = true;
            }
        }
        else if( msgPath.setCurrentStop(this) )
        {
            // the message was activated or in a cookie and this port was found 
            // as the next stop
            InPort target = (InPort)msgPath.getNextStop();
            
            // fire to the next stop only
            isDone = target.upstreamMessageReceived(message);
        }
                
        return isDone;
    }

    //////////////////////////////////////////////////////////////
    // Interface of Receptor
    //////////////////////////////////////////////////////////////
    
    /**
     * 推送一个值到所有targets.
     * <p>注意这里只分配了第一个target来流动实体. 
     * @param value the value associated with a "push" message.
     * @return true if the push was successful; false otherwise.
     */
    public boolean push(Object value)
    {
        // The assistant can veto the push before any value is stored.
        if( (getAssistant() != null) && !getAssistant().prePush(value, null) )
            return false;
        
        // Stored before the owner is informed, so the block sees the incoming value and may
        // replace it.
        setValue(value);
        
        if( informOwner(null, FlowDirection.In) )
            value = getValue(); // owner could have changed the value
            
        int count = getTargetsCount();
        // Returns false when there are no targets, but only after the value was stored and the
        // owner informed.
        if( count == 0 )
            return false;
        
        boolean isDone = false;
        
        Port target = null;
        if( isForEntity() && (value != null) )
        {   // try to follop the connected pattern
            // An entity whose owner is one of this port's targets goes straight to that target,
            // skipping the search.
            Object t = ((Entity)value).getOwner();
            if( (t != this) && (_targets.indexOf(t) >= 0) )
                target = (Port)t;
        }
            
        if( target != null )
        {
            isDone = flow(value, target);
        }
        else
        {
            for( int i=0; i<count; i++ )
            {
                target = getTarget(i);
                
                // Null values and values a target refuses are never flowed. An entity port stops
                // at the first accepting target. Other ports flow to every accepting target, and
                // isDone then holds only the result of the last flow.
                if( (value != null) && target.isValueValid(value) )
                {
                    isDone = flow(value, target);
                    
                    if( isForEntity() )
                        break;
                }
            }
        }
        
        // postPush runs only when the push succeeded.
        if( isDone && (getAssistant() != null) )
            getAssistant().postPush(value, null);
        
        return isDone;
    }
    
    /**
     * 推送一个值到所有targets.
     * <p>注意这里只分配了第一个target来流动实体. 
     * <p>注意这里必须在cookie中维护path信息, 如果在value中维护path则
     * 过于复杂.
     * @param value the value associated with a "push" message.
     * @param cookie the cookie information associated with a "push" message.
     * @return true if the push was successful; false otherwise.
     */
    public boolean push(Object value, Object cookie)
    {
        // A null cookie falls back to the plain push and no message is built.
        if( cookie == null )
            return push(value);

        if( (cookie instanceof Message) && ((Message)cookie).getPath().isEmpty() && (((Message)cookie).getCookie() == null) )
            return push(value);

        if( (getAssistant() != null) && !getAssistant().prePush(value, cookie) )
            return false;
        
        setValue(value);
        
        Message msg = null;
        InPort preferredTarget = null;
        
        if( cookie != null )
        {
            // create the message from cookie
            if( cookie instanceof Message )
            {
                msg = (Message)cookie;
                
                // if the cookie message of out-of-sync, we don't want to 
                // start controlling
                if( msg.getPath().isEmpty() && (msg.getCookie() == null) )
                    return push(value);
                
                // try to set this port as the next stop on the traveling path.
                // this is part of the control that controls the traveling path
                // so we don't blindly associate the value with the new message
                // only when the physical connection exists between this port 
                // and the specified target, we could go ahead.
                if( !msg.getPath().isEmpty() ) // activated
                {
                    // On an activated path this port must be a stop; otherwise the push is refused
                    // before reaching any target.
                    if( !msg.getPath().setCurrentStop(this) )
                        return false;
                    
                    // there is only one possible next stop to push to
                    preferredTarget = (InPort)msg.getPath().getNextStop();
                    // If the path's next stop is this port itself, one more step is taken so the
                    // preferred target is a neighbour.
                    if( preferredTarget == this )
                    {
                        msg.getPath().moveToNextStop();
                        preferredTarget = (InPort)msg.getPath().getNextStop();
                    }
                        
                    // create a new message with the same path, so as to generate
                    // different callback message on the traveling path.
                    if( !"push".equals(msg.getType()) )
                    {
                        // A non-push message on the path is replaced by a push message with the
                        // old birth time, inspector and path. Entity ports carry the value as
                        // cookie; other ports keep the old cookie.
                        Message newMsg = new Message(this, "push", msg.getBirthTime(), 
                                                     isForEntity() ? value : msg.getCookie(), msg.getInspector());
                        
                        newMsg.setPath(msg.getPath());
                        msg = newMsg;
                    }
                }
                else if( !"push".equals(msg.getType()) )
                    msg = null; // don't allow push on different type of message
            }
            else
            {
                // A cookie that is not a Message is wrapped in a new push message. It is stamped
                // with the experiment's current time when the block is activated, and with 0
                // otherwise.
                Block block = getBlock();
                msg = new Message(this, "push", 
                                  block.isActivated() ? block.getExperiment().getCurrentTime() : 0, 
                                  cookie);
            }
        }
        
        // The owner is informed after the message is built, so it sees the message that will
        // travel.
        if( informOwner(msg, FlowDirection.In) )
            value = getValue(); // owner could have changed the value
        
        boolean isDone = false;
        
        int count = getTargetsCount();
        for( int i=0; i<count; i++ )
        {
            Port target = getTarget(i);
            // With a preferred target only that target is pushed to; without one every target is
            // tried.
            if( (preferredTarget == null) || (target == preferredTarget) )
            {
                isDone = target.push(value, msg);
                
                // isDone is overwritten by each push, so for non-entity ports it reflects the last
                // target tried. Animation runs only for a non-null value the target accepts, and
                // an entity port stops at the first such target.
                if( isDone && (value != null) && target.isValueValid(value) )
                {
                    animateFlow(value, this, target);
                    if( isForEntity() )
                        break;
                }
            }
        }
        
        if( isDone && (getAssistant() != null) )
            getAssistant().postPush(value, cookie);
        
        return isDone;
    }
    
    //////////////////////////////////////////////////////////////
    // Interface of Provider
    //////////////////////////////////////////////////////////////
    
    /**
     * 从sources中获取一个值.
     * <p>根据isForEntity确定是否只从第一个source获取值. 只有找到value才
     * 会提前结束.
     * @return the value of the source(s).
     */
    public Object pull()
    {
        return pull(null);
    }
    
    /**
     * Pulls value from sources.
     * <p>从sources中获取一个值, 并停止. 所以, 如果一个有两个source, 则
     * 需要调用两次pull获取两次值. 
     * <p>Allow an entity to fan out into multiple targets. Instead of trying
     * to find a valid value from all sources, it's by-paded here since previously
     * the cookie is stamped with a path. It does not make sense to find multiple
     * values from sources only to throw away multiple entities but one.
     * <p>cookie需要用Message来建立 --- 表示针对某一条支路pull一个值. 
     * @param cookie the cookie information associated with a "pull" operation, it
     * must be a "tagged" message.
     * @return the value of the sources.
     */
    public Object pull(Object cookie)
    {
        // 如果值不是null则在第一次check时会leave without anything encountered,
        // 而根据这个值会被认为是请求已经被处理
        if( isForEntity() )
            setValue(null);
                
        // A vetoed pull returns null without asking any source or the owner.
        if( (getAssistant() != null) && !getAssistant().prePull(cookie) )
                return null;
        
        Message msg   = null;
        OutPort preferredSource = null;
        
        if( cookie != null )
        {
            if( cookie instanceof Message )
            {
                msg = (Message)cookie;
                
                // Same path handling as push(value, cookie): this port must be on the path, and
                // the source to pull from is the next stop, stepping past this port itself.
                if( !msg.getPath().isEmpty() ) // activated
                {
                    if( msg.getPath().isEmpty() || !msg.getPath().setCurrentStop(this) )
                        return null;
                    
                    preferredSource = (OutPort)msg.getPath().getNextStop();
                    if( preferredSource == this )
                    {
                        msg.getPath().moveToNextStop();
                        preferredSource = (OutPort)msg.getPath().getNextStop();
                    }
                        
                    // create a new message with the same path, so as to generate
                    // different callback message on the traveling path.
                    if( !"pull".equals(msg.getType()) )
                    {
                        // A non-pull message on the path is replaced by a pull message with the
                        // same birth time, cookie, inspector and path.
                        Message newMsg = new Message(this, "pull", msg.getBirthTime(), 
                                                     msg.getCookie(), msg.getInspector());
                        newMsg.setPath(msg.getPath());
                        msg = newMsg;
                    }
                }
                else if( !"pull".equals(msg.getType()) )
                    msg = null; // don't allow pull on different type of message
            }
            else
            {
                // Non-Message cookies are wrapped in a new pull message, timed as in push.
                Block block = getBlock();
                msg = new Message(this, "pull", 
                                  block.isActivated() ? block.getExperiment().getCurrentTime() : 0, 
                                  cookie);
            }
        }
        
        Object value = null;
        
        int count = getSourcesCount();
        for( int i=0; i<count; i++ )
        {
            Port source = getSource(i);
            
            /* 直接从对应的源去获取值, 可能它会把值发给另外一个对象.
             */
            if( (preferredSource == null) || (source == preferredSource) )
            {
                value = source.pull(msg);
                
                // The first non-null valid value stops the search; a null or invalid value makes
                // the next allowed source be asked.
                if( (value != null) && isValueValid(value) )
                {
                    animateFlow(value, source, this);
                    break; // always get the first valid value
                }
                value = null;
            }
        }
        
        /* let owner dispose value if it wants */
        setValue(value);
        
        // The owner is informed after the value is stored, under FlowDirection.Out, and may
        // replace it.
        if( informOwner(msg, FlowDirection.Out) )
            value = getValue(); // owner could have changed the value
            
        // postPull runs even when no value was found.
        if( getAssistant() != null )
            getAssistant().postPull(value, cookie);
        
        return value;
    }
    
      /* --- private methods start --- */

    /**
     * Pushes "value" to "target".
     */
    private boolean flow(Object value, Port target)
    {
        // The animation is shown before the push, so it appears even if the target then refuses
        // the value.
        animateFlow(value, this, target);
        return target.push(value);
    }
    
      /* --- Public methods start --- */

    /**
     * 当前流动的方向.
     */
    public FlowDirection getFlowDir()
    {
        // Returns the innermost direction while informOwner is running, and null outside it.
        if( _flowDirs.size() == 0 )
            return null;
        else
            return _flowDirs.get(_flowDirs.size()-1);
    }

    /**
     * 将消息交给port所在的block处理, 处理期间记录消息流动的方向.
     * @param msg 消息体.
     * @param flowDir 消息流动的方向.
     */
    protected boolean informOwner(Message msg, FlowDirection flowDir)
    {
        boolean result = false;
        // The index is taken before the add, so the finally block removes exactly this call's
        // entry. Nested calls made from processMessage push and pop above it, and the entry is
        // removed even if processMessage throws.
        int flowDirIndex = _flowDirs.size();
        try
        {
            _flowDirs.add(flowDir);
            // The block receives the port's toString() as the message name.
            String msgName = toString();
            result = getBlock().processMessage(msgName, msg);
        }
        finally
        {
            _flowDirs.remove(flowDirIndex);
        }
        return result;
    }
}
