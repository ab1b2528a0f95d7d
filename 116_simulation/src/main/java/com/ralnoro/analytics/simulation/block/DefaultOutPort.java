/*
 * Output end of a port connection: keeps an ordered list of input-port targets and sends values
 * and messages to them. push sends a value to targets that accept it, and an entity value goes to
 * one target only. pull asks the owning block to produce this port's value. A routed Message.Path
 * limits a message to the stop after this port; with no route, targets are tried in list order. An
 * optional PortAssistant wraps each push and pull: its pre-hook can veto, and its post-hook runs
 * only after success.
 */
package com.ralnoro.analytics.simulation.block;

import com.ralnoro.analytics.simulation.entity.Entity;

import java.util.ArrayList;

public class DefaultOutPort extends AbstractPort implements OutPort
{

	/**
	 * Targets in connection order, created by the first addTarget; null means none yet, and every
	 * reader checks for it.
	 */
	private ArrayList _targets;

	public DefaultOutPort()
	{
		super();
	}
	
	public DefaultOutPort(Object id, ValueType valueType)
	{
		super( id, valueType );
	}

	public DefaultOutPort(Object id, String valueType)
	{
		super( id, valueType );
	}

	public PrimaryUsage getPrimaryUsage()
	{
		return PrimaryUsage.OUTPUT;
	}

	public boolean isConnectableTo(InPort port)
	{
		if( port == null ) throw new IllegalArgumentException( "target is null" );
		
		// The target must accept this port's default value; class types are compared only when
		// that default is null, since ValueType.isValueValid accepts any null.
		boolean isConnectable = port.isValueValid( getDefaultValue() );

		try
		{
			if( isConnectable && getDefaultValue() == null )
			{
				if( !port.getType().getValueClass().isAssignableFrom( getType().getValueClass() ) )
				{
					// An Entity output may feed an input typed to an Entity subclass even though
					// the class check fails; any other mismatch is refused.
					if( getType().getValueClass() == Entity.class && Entity.class.isAssignableFrom( port.getType().getValueClass() ) ) isConnectable = true;
					else isConnectable = false;
				}
			}
		}
		catch( Exception ex )
		{
			// Any exception during the check, such as one from a null type, counts as not
			// connectable.
			isConnectable = false;
		}
		
		return isConnectable;
	}

	public void addTarget(InPort t)
	{
		if( t == null ) throw new IllegalArgumentException( "target is null" );
		
		if( _targets == null ) _targets = new ArrayList( 1 );

		// contains uses equals, so adding an equal target twice leaves one entry.
		if( !_targets.contains( t ) ) _targets.add( t );
	}

	public int getTargetsCount()
	{
		return _targets == null ? 0 : _targets.size();
	}

	public InPort getTarget(Object id)
	{
		if( _targets == null || _targets.isEmpty() ) return null;
				
		// A null id picks the first target; otherwise the first target that is the id object
		// itself, or whose id equals it, wins.
		if( id == null ) return (InPort)_targets.get(0);
		
		for( int i = 0; i < _targets.size(); i++ )
		{
			InPort p = (InPort)_targets.get( i );
			
			if( p == id || id.equals( p.getId() ) ) return p;
		}
		
		return null;
	}

	public InPort getTarget(int index)
	{
		if( _targets == null ) return null;
		
		// An out-of-range index throws from ArrayList.get, unlike the null returned while no list
		// exists.
		return (InPort)_targets.get( index );
	}

	public boolean removeTarget(InPort t)
	{
		if( t == null ) throw new IllegalArgumentException( "target is null" );

		if( _targets == null ) return false;
		
		// Only this side drops the link; unlike removeConnection, the target's source list is left
		// as it is.
		return _targets.remove( t );
	}
	
	public boolean replaceTarget(InPort oldTarget, InPort newTarget)
	{
		if( oldTarget == null ) throw new IllegalArgumentException( "old target is null" );

		if( newTarget == null ) throw new IllegalArgumentException( "new target is null" );

		if( _targets != null )
		{
			// Keeps the old position: replacing B by D in [A, B, C] gives [A, D, C].
			int idx = _targets.indexOf( oldTarget );
			if( idx >= 0 && _targets.remove( oldTarget ) )
			{
				_targets.add(idx,newTarget);
				return true;
			}
		}
		
		return false;
	}

	public final int getConnectionCount()
	{
		return getTargetsCount();
	}
	
	public boolean removeConnection(int id)
	{
		// Also calls removeSource on the removed target so both ends drop the link; a bad index
		// returns false instead of throwing.
		if( _targets != null && id >= 0 && id < _targets.size() )
		{
			InPort t = (InPort)_targets.remove(id);
			t.removeSource(this);
			return true;
		}
		return false;
	}

	public boolean fireMessageDownstream(Message message)
	{
		boolean isDone = false;
		
		Message.Path msgPath = message != null ? message.getPath() : null;

		// A routed message ignores the target list: this port must be on the path, and only the
		// stop after it receives the message.
		if( msgPath != null && !msgPath.isEmpty() )
		{
			if( !msgPath.setCurrentStop( this ) ) return false;
			
			InPort target = (InPort)msgPath.getNextStop();
			
			isDone = target.upstreamMessageReceived( message );
		}
		else
		{
			int count = getTargetsCount();

			if( isForEntity() )
			{
				if( message == null ) return false;

				// With several candidates the path is activated so that target and then this port
				// are added, which records the route this port to chosen target.
				if( count > 1 ) msgPath.setActivated( true );

				for( int i = 0; i < count; i++ )
				{
					InPort target = getTarget( i );

					// A true result is not enough; the target must also set a return type other
					// than REJECT.
					if( target.upstreamMessageReceived( message ) && message.getReturnType() != null && !SimMessageTypes.REJECT.equals(message.getReturnType()) )
					{
						if( msgPath.isActivated()  )
						{
							msgPath.addStop(target);
							msgPath.addStop(this);
						}
						
						message.setTarget(target);
						
						isDone = true;
						break;
					}
					else
					{
						// Before the next target is tried, message and path go to
						// removeFailedSubpath; if no target accepts, the result stays false.
						removeFailedSubpath( message, msgPath );
					}
				}
			}
			else
			{
				// Non-entity messages go to every target, and the result is true even with zero
				// targets.
				for( int i = 0; i < count; i++ )
				{
					InPort target = getTarget( i );
					if( target.upstreamMessageReceived( message ) ) {} // every target is notified; results are ignored
				}
				
				isDone = true;
			}
		}
		
		return isDone;
	}
	
	public boolean downstreamMessageReceived(Message message)
	{
		String msgName = toString();
		
		return getBlock().processMessage( msgName, message );
	}

	public boolean push(Object value)
	{
		if( getAssistant() == null || getAssistant().prePush( value, null ) )
		{
            // The value is stored before the count check, so a port with no targets keeps it but
            // returns false.
            setValue(value);

            int count = getTargetsCount();

            if( count == 0 ) return false;

            Port target = null;

            // An entity whose owner is one of the targets goes straight there, without the
            // validity check of the loop.
            if( isForEntity() && value != null )
            {
                Object t = ((Entity)value).getOwner();

                if( _targets.indexOf( t ) >= 0 ) target = (Port)t;
            }

            boolean isDone = false;

            if( target != null ) isDone = flow( value, target );
            else
            {
                for( int i = 0; i < count; i++ )
                {
                    target = getTarget( i );
                    // An entity stops at the first valid target whatever flow returns; other
                    // values go to each valid target, and isDone keeps only the last result.
                    if( value != null && target.isValueValid( value ) )
                    {
                        isDone = flow( value, target );
                        if( isForEntity() ) break;
                    }
                }
            }

            if( isDone && getAssistant() != null )
            {
                getAssistant().postPush( value, null );
            }

            return isDone;
		}
		else return false;
	}

	public boolean push(Object value, Object cookie)
	{
		// A null cookie, or a message with no route and no cookie, falls back to the cookie-free
		// push.
		if( cookie == null || ( cookie instanceof Message && ((Message)cookie).getPath().isEmpty() && ((Message)cookie).getCookie() == null ) ) return push( value );

		if( getAssistant() == null || getAssistant().prePush( value, cookie ) )
		{
			Message msg = null;
			InPort preferredTarget = null;
			if( cookie != null )
			{
				// An unrouted message is kept only if it is already a PUSH; otherwise msg becomes
				// null and targets get the cookie-free push.
				if( cookie instanceof Message )
				{
					msg = (Message)cookie;
					
					if( msg.getPath().isEmpty() && msg.getCookie() == null ) return push( value );
					
					if( !msg.getPath().isEmpty() )
					{
						if( !msg.getPath().setCurrentStop( this ) ) return false;
						
						preferredTarget = (InPort)msg.getPath().getNextStop();
						
						if( !SimMessageTypes.PUSH.equals(msg.getType()) )
						{
							// The new PUSH message keeps birth time, inspector and a copy of the
							// route, and carries the value on entity ports, the old cookie
							// otherwise.
							Message newMsg = new Message(this,SimMessageTypes.PUSH,msg.getBirthTime(),isForEntity() ? value : msg.getCookie(),msg.getInspector());
							newMsg.setPath( msg.getPath() );
							msg = newMsg;
						}
					}
					else if( !SimMessageTypes.PUSH.equals(msg.getType()) ) msg = null;
				}				
				else
				{
					Block block = getBlock();
					// Birth time is the experiment's current time, or 0 while the block is not
					// activated.
					msg = new Message( this, SimMessageTypes.PUSH, block.isActivated() ? block.getExperiment().getCurrentTime() : 0, cookie );
				}
			}
			
			boolean isDone = false;

			int count = getTargetsCount();
			for( int i = 0; i < count; i++ )
			{
				Port target = getTarget( i );
				// When a route names a target, only that target is tried.
				if( preferredTarget == null || target == preferredTarget )
				{
					if( value != null && target.isValueValid( value ) )
					{
						isDone = flow( value, target, msg );
						if( isForEntity() ) break;
					}
				}
			}
			
			if( isDone && getAssistant() != null )
			{
				getAssistant().postPush( value, cookie );
			}
			
			return isDone;
		}
		else return false;
	}

	public Object pull()
	{
		// Clearing first means an entity from an earlier transfer is not returned again.
		if( isForEntity() ) setValue(null);

		if( getAssistant() == null )
		{
		    // Returns the port's value after the block's processMessage, or null if it reports
		    // false.
		    if( !downstreamMessageReceived(null) ) return null;

		    return getValue();
		}
		else
		{
		    if( !getAssistant().prePull( null ) ) return null;

		    if( !downstreamMessageReceived(null) ) return null;
		    
		    getAssistant().postPull( getValue(), null );

		    return getValue();
		}
	}

	public Object pull(Object cookie)
	{
		if( cookie == null ) return pull();
		
		if( isForEntity() ) setValue(null);
		
		if( getAssistant() == null || getAssistant().prePull( cookie ) )
		{
			Message msg = null;
			if( cookie instanceof Message )
			{
				msg = (Message)cookie;
				
				if( !msg.getPath().isEmpty() )
				{
					// A routed message must list this port; a non-PULL one is rewrapped as PULL,
					// while an unrouted non-PULL message is dropped, so the block receives null.
					if( msg.getPath().isEmpty() || !msg.getPath().setCurrentStop( this ) ) return null;
					
					if( !SimMessageTypes.PULL.equals(msg.getType()) )
					{
						Message newMsg = new Message(this,SimMessageTypes.PULL,msg.getBirthTime(),msg.getCookie(),msg.getInspector());
						newMsg.setPath( msg.getPath() );
						msg = newMsg;
					}
				}
				else if( !SimMessageTypes.PULL.equals(msg.getType()) ) msg = null;
			}			
			else
			{
				Block block = getBlock();
				msg = new Message( this, SimMessageTypes.PULL, block.isActivated() ? block.getExperiment().getCurrentTime() : 0, cookie );
			}

			if( !downstreamMessageReceived(msg) ) return null;
			
			if( getAssistant() != null )
			{
				getAssistant().postPull( getValue(), cookie );
			}
		    
			return getValue();
		}
		else return null;
	}

	private boolean flow(Object value,Port target)
	{
		return flow(value, target, null);
	}
	
	private boolean flow(Object value,Port target, Object cookie)
	{
		animateFlow( value, this, target );

		// With no cookie the target gets the cookie-free push.
		if( cookie == null ) return target.push( value );
		else return target.push( value, cookie );
	}
}
