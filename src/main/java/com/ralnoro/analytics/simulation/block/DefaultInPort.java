package com.ralnoro.analytics.simulation.block;

import com.ralnoro.analytics.simulation.SimContext;
import com.ralnoro.analytics.simulation.entity.Entity;

import java.util.ArrayList;

/**
 * InPort的默认实现. 
 * <p>同DefaultOutPort一样, 如果
 * <ul>
 *   <li><code>isForEntity()=true</code>, 连接关系为1-n, 即input只接受1个source, 
 *       而output可以指向多个target.
 *   <li><code>isForEntity()=false</code>, 连接关系为n-n.
 * </ul>
 */
public class DefaultInPort extends AbstractPort implements InPort
{
    /**
     * Null until the first addSource. An input port keeps no targets, so sources are its only
     * connections.
     */
    private ArrayList _sources;
    
    /**
     * Default constructor.
     */
    public DefaultInPort() {}
    
    /**
     * Constructor.
     * @param id the ID of the port.
     * @param type the type of the port.
     */
    public DefaultInPort(Object id, ValueType type) 
    {
        super(id, type);
    }

    /**
     * Constructor.
     * @param id ID of the port.
     * @param type the name of the type of the reserved value that the port 
     * can contain.
     */
    public DefaultInPort(Object id, String type) 
    {
        super(id, type);
    }

    /**
     * Returns our primary usage: input
     */
    public PrimaryUsage getPrimaryUsage()
    {
        // Always INPUT; this class offers no way to change it.
        return PrimaryUsage.INPUT;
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

        // Same rule as DefaultBiPort: a non-null default value decides alone. With none, the
        // classes must be assignable, except that a source typed exactly Entity may feed a
        // subclass of Entity.
        boolean isConnectable = isValueValid(port.getDefaultValue());
        try
        {
            if( isConnectable &&  // check if types are compatible
                (port.getDefaultValue()==null) && 
                !getType().getValueClass().isAssignableFrom(port.getType().getValueClass()) )
            {
                // 空值可以 for entityPort
                if( (port.getType().getValueClass() == Entity.class) && 
                    Entity.class.isAssignableFrom(getType().getValueClass()) ) 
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

    /* Adds a source to sources.
     */
    public void addSource(OutPort s)
    {
        if( s == null )
            throw new IllegalArgumentException("source is null");

        if( _sources == null )
            _sources = new ArrayList(1);

        // Adding a source that is already present does nothing, so no source is tried twice.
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

        // A null id yields the first source, or null when the list is empty.
        if( id == null )
            return _sources.isEmpty() ? null : (OutPort)_sources.get(0);

        for( int i=0; i<_sources.size(); i++ )
        {
            OutPort p = (OutPort)_sources.get(i);
            
            // Matches the port object itself or a port whose id equals the given id; the first
            // match in list order wins.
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

        // Out-of-range indexes throw from ArrayList.get rather than returning null.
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

        // Only this side is unlinked; the source still lists this port as a target.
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
            // The new source takes the old index, so the order in which sources are tried is kept.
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
     * 获取连接个数.
     * <p>在InPort中只计算sources的连接.
     * @return 连接个数.
     */
    public final int getConnectionCount()
    {
        // Only sources count, so connection indexes are exactly source indexes.
        return getSourcesCount();
    }

    /**
     * 删除与本端口的第id个source连接.
     * @param id the index of the connection to be removed.
     * @return false if the specified connection cannot be found; otherwise true.
     * @see AbstractPort#getConnectionCount()
     */
    public boolean removeConnection(int id)
    {
        // An index outside the source list, or no list at all, returns false instead of throwing.
        if( (_sources == null) || (id < 0) || (id >= _sources.size()) )
            return false;

        OutPort s = (OutPort)_sources.remove(id);
        // This port is also removed from the source's targets, so both ends agree.
        s.removeTarget(this);        

        return true;
    }

    /**
     * 往sources传递消息.
     * @param message the message being fired, either pull or push.
     * @return true if the message is encountered; false otherwise.
     */
    public boolean fireMessageUpstream(Message message)
    {
        boolean isDone = false;
        
        Message.Path msgPath = (message != null) ? message.getPath() : null;
        
        // With no path or an empty one the sources are searched. Otherwise this port must be on
        // the path and only the next stop is asked; if setCurrentStop fails, false is returned.
        if( (msgPath == null) || msgPath.isEmpty() )
        {
            int count = getSourcesCount();
            // Stops are recorded only for entity ports with more than one source and a path to
            // record in.
            if( isForEntity() && (count > 1) && (msgPath != null) )
                msgPath.setActivated(true);
            
            for( int i=0; i<count; i++ )
            {
                OutPort source = getSource(i);
                
                if( source.downstreamMessageReceived(message) )
                {
                    if( message != null )
                    {
                        // Null or "reject" answers drop that branch and the next source is tried.
                        if( (message.getReturnType() == null) || "reject".equals(message.getReturnType()) )
                        {   /* got a valid response without value. call prue "pull" or rejects 
                             * from destination.
                             */
                            removeFailedSubpath(message, msgPath);
                            continue;
                        }
                        
                        // The source is added before this port, marking the hop taken.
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
                            this.isValueValid(message.getReturnValue()) ) 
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
            // the message was on the traveling path and this port was found 
            // as the next stop
            OutPort source = (OutPort)msgPath.getNextStop();
            
            // fire to the next stop only
            isDone = source.downstreamMessageReceived(message);
        }
                
        return isDone;
    }

    /**
     * An input port is an end point: the message goes straight to the owning block under the
     * port's toString() name. No flow direction is recorded and nothing is forwarded.
     */
    public boolean upstreamMessageReceived(Message message)
    {
        String msgName = toString();
        return getBlock().processMessage(msgName, message);
    }

    //////////////////////////////////////////////////////////////
    // Interface of Receptor
    //////////////////////////////////////////////////////////////

    /**
     * 推送一个值到本端口.
     * @param value the value associated with a "push" message.
     * @return true if the push was successful; false otherwise.
     */
    public boolean push(Object value)
    {
        if( (getAssistant() != null) && !getAssistant().prePush(value, null) )
            return false;
        
        // Stored before the block runs, because the block is given a null message and must read
        // the value from the port.
        setValue(value);

        // The push succeeds exactly when the block's processMessage returns true.
        boolean isDone = upstreamMessageReceived(null);
        
        if( isDone && (getAssistant() != null) )
            getAssistant().postPush(value, null);
        
        return isDone;
    }
    
    /**
     * 推送一个值到本端口.
     * <p>注意这里必须在cookie中维护path信息, 如果在value中维护path则
     * 过于复杂.
     * @param value the value associated with a "push" message.
     * @param cookie the cookie information associated with a "push" message.
     * @return false if push fails; true otherwise.
     */
    public boolean push(Object value, Object cookie)
    {
        // Here prePush is given the cookie as well as the value.
        if( (getAssistant() != null) && !getAssistant().prePush(value, cookie) )
            return false;
        
        setValue(value);
        
        Message msg = null;
        if( cookie != null )
        {
            if( cookie instanceof Message ) //message already created, then
            {
                msg = (Message)cookie;
                
                // try to set this port as the next stop on the traveling path.
                // this is part of the control that controls the traveling path
                // so we don't blindly associate the value with the new message
                if( !msg.getPath().isEmpty() ) // activated
                {
                    // On an activated path this port must be a stop, or the push is refused. No
                    // next stop is looked up, because nothing is forwarded from here.
                    if( msg.getPath().isEmpty() || !msg.getPath().setCurrentStop(this) )
                        return false;
                    
                    // create a new message with the same path, so as to generate
                    // different callback message on the traveling path.
                    if( !"push".equals(msg.getType()) )
                    {
                        // A non-push message on the path is replaced by a push message with the
                        // old birth time, inspector and path; entity ports carry the value as
                        // cookie.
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
                // create a push message carrying the non-message cookie
                Block block = getBlock();
                // Stamped with the experiment's current time when the block is activated, and with
                // 0 otherwise.
                msg = new Message(this, "push", 
                                  block.isActivated() ? block.getExperiment().getCurrentTime() : 0, 
                                  cookie);
            }
        }
        
        // The block decides the outcome; the assistant is told only on success.
        boolean isDone = upstreamMessageReceived(msg);
        
        if( isDone && (getAssistant() != null) )                
            getAssistant().postPush(value, cookie);// call back
        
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
     * <p>从sources中获取一个值, 并停止. 所以, 如果一个port有两个source, 则
     * 需要调用两次pull获取两次值. 
     * <p>Allow an entity to fan out into multiple targets. Instead of trying
     * to find a valid value from all sources, it's by-paded here since previously
     * the cookie is stamped with a path. It does not make sense to find multiple
     * values from sources only to throw away multiple entities but one.
     * <p>cookie需要用Message来建立 --- 表示针对某一条支路pull一个值. 
     * @param cookie cookie information associated with the message. it should be
     * either null or a valid Message instance.
     * @return the value of the sources, null if failed.
     */
    public Object pull(Object cookie)
    {
        // A vetoed pull returns null without asking any source.
        if( (getAssistant() != null) && !getAssistant().prePull(cookie) )
            return null;
        
        Message msg = null;
        OutPort preferredSource = null;
        
        if( cookie != null )
        {
            if( cookie instanceof Message )
            {   // reuse message if exists 
                msg = (Message)cookie;

                // try to set this port as the next stop on the traveling path.
                // this is part of the control that controls the traveling path
                // so we don't blindly associate the value with the new message
                // only when the physical connection exists between this port 
                // and the specified target, we could go ahead.
                if( !msg.getPath().isEmpty() ) // activated
                {
                    if( msg.getPath().isEmpty() || !msg.getPath().setCurrentStop(this) )
                        return null;
                    
                    // The next stop is taken as the source as it stands.
                    preferredSource = (OutPort)msg.getPath().getNextStop();
                    // create a new message with the same path, so as to generate
                    // different callback message on the traveling path.
                    if( !"pull".equals(msg.getType()) )
                    {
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
                
                // The first non-null valid value ends the search; otherwise the next allowed
                // source is asked.
                if( (value != null) && isValueValid(value) )
                {
                    animateFlow(value, source, this);
                    break; // always get the first valid value
                }
                value = null;
            }
        }
        
        // Stored even when null, so it replaces any earlier value.
        setValue(value);

        // postPull runs whether or not a value was found.
        if( getAssistant() != null )
            getAssistant().postPull(value, cookie);

        return value;
    }
        
}
