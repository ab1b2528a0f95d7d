/*
 * Holds a message passed between ports: its type, birth time, source, target, reply type and
 * value, cookie, inspector and route. Each message owns its own Path, and setPath copies stops
 * into it rather than sharing a list. Path keeps stops in reverse travel order: index 0 is the
 * final stop and the last element is the first, so going forward lowers the current index.
 */
package com.ralnoro.analytics.simulation.block;

import com.ralnoro.analytics.simulation.entity.ValueInspector;

import java.util.ArrayList;

public class Message
{
	public class Path
	{
		/**
		 * -1 means there is no current stop.
		 */
		private int _currentStopIndex = -1;
		private boolean _isActivated = false;
		private ArrayList<Port> _stops = new ArrayList<Port>(0);
		
		/**
		 * Copies only the stops and leaves the index and activation flag as they are; given this
		 * same path, it ends up empty because it is cleared before being read.
		 */
		private void reset(Path path)
		{
			this.reset();
			if( path == null || path.isEmpty() ) return;
			_stops.addAll(path._stops);
		}
		
		/**
		 * Leaves the current index untouched; with no stops, getCurrentStop returns null.
		 */
		public void reset()
		{
			_stops.clear();
		}
		
		public void addStop(Port stop)
		{
			_stops.add(stop);
		}
		
		/**
		 * Inserting at index+1 puts the new stop earlier in travel: [C, B, A] travels A, B, C, and
		 * adding X before B gives [C, B, X, A]; false if the reference is absent.
		 */
		public boolean addStopBefore (Port referredStop, Port stop)
		{
			int index = _stops.indexOf(referredStop);
			if (index < 0) return false;

			_stops.add(index + 1, stop);
			
			return true;
		}
		
		/**
		 * Inserting at the reference's index puts the new stop later in travel: adding X after B
		 * in [C, B, A] gives [C, X, B, A].
		 */
		public boolean addStopAfter (Port referredStop, Port stop)
		{
			int index = _stops.indexOf(referredStop);
			if (index < 0) return false;
			
			_stops.add(index, stop);
			return true;
		}
		
		public boolean removeStop(Port stop)
		{
			return _stops.remove(stop);
		}
		
		/**
		 * Removes the stop and every lower index, so it and all later stops in travel go: removing
		 * from B in [C, B, A] leaves [A]; an absent stop removes nothing and returns false.
		 */
		public boolean removeSubpath(Port fromStop)
		{
			int fromIndex = _stops.indexOf(fromStop);
			for (int i = fromIndex; i >= 0; i--)
			{
				_stops.remove(i);
			}
			
			return fromIndex >= 0;
		}
		
		public boolean containsStop(Port stop)
		{
			return _stops.contains(stop);
		}
		
		public void setActivated(boolean isActivated)
		{
			_isActivated = isActivated;
		}
		
		public boolean isActivated()
		{
			return _isActivated;
		}

		public boolean isEmpty()
		{
			return _stops.isEmpty();
		}

		public Port getFirstStop()
		{
			return _stops.size() > 0 ? _stops.get(_stops.size()-1) : null;
		}
		
		public Port getLastStop()
		{
			return _stops.size() > 0 ? _stops.get(0) : null;
		}
		
		public Port getCurrentStop()
		{
			if( _currentStopIndex >= 0 && _currentStopIndex < _stops.size() ) return _stops.get(_currentStopIndex);
			else return null;
		}
		
		/**
		 * indexOf finds the lowest index, so a port listed twice becomes current at its later
		 * occurrence in travel.
		 */
		public boolean setCurrentStop(Port stop)
		{
			int index = _stops.indexOf(stop);
			
			if( index < 0 ) return false;
			
			_currentStopIndex = index;
			return true;
		}
		
		public void resetCurrentStop()
		{
			// Points at the first stop in travel, or -1 when the path is empty.
			if( _stops.size() > 0 ) _currentStopIndex = _stops.size() - 1;
			else _currentStopIndex = -1;
		}
		
		public Port getNextStop()
		{
			// One step forward; null at the final stop or with no current stop.
			int stopIndex = _currentStopIndex-1;

			return stopIndex >= 0 ? _stops.get(stopIndex) : null;
		}
		
		public Port getPreviousStop()
		{
			// With no current stop (-1) this yields index 0, the final stop.
			int stopIndex = _currentStopIndex+1;

			return stopIndex < _stops.size() ? _stops.get(stopIndex) : null;
		}
		
		public Port moveToNextStop()
		{
			// Past either end the index is pinned, at -1 here and at the stop count in
			// moveToPreviousStop, and null is returned.
			_currentStopIndex--;
			
			if( _currentStopIndex >= 0 ) return _stops.get(_currentStopIndex);
			else
			{
				_currentStopIndex = -1;
				return null;
			}
		}
		
		public Port moveToPreviousStop()
		{
			_currentStopIndex++;
			
			int stopCount = _stops.size();
			
			if( _currentStopIndex < stopCount ) return _stops.get(_currentStopIndex);
			else
			{
				_currentStopIndex = stopCount;
				return null;
			}
		}
	}
	
	private Object _type;
	private double _birthTime;
	
	private Object _source;
	private Object _target;

	private Object _returnType;
	private Object _returnValue;
	
	private Object _cookie;
	
	private ValueInspector _inspector;

	private Path _path = new Path();
	
	public Message(Object source, Object type, double birthTime)
	{
		_type = type;
		_birthTime = birthTime;
		
		_source = source;
	}
	
	public Message(Object source, Object type, double birthTime, Object cookie)
	{
		this(source,type,birthTime);
		
		_cookie = cookie;
	}

	public Message(Object source, Object type, double birthTime, ValueInspector inspector)
	{
		_type = type;
		_birthTime = birthTime;
		
		_source = source;
		
		_inspector = inspector;
	}
	
	public Message(Object source, Object type, double birthTime, Object cookie, ValueInspector inspector)
	{
		this(source,type,birthTime,inspector);
		
		_cookie = cookie;
	}
	
	protected void setSource(Object source)
	{
		_source = source;
	}
	
	public Object getSource()
	{
		return _source;
	}
	
	protected void setType(Object type)
	{
		_type = type;
	}
	
	public Object getType()
	{
		return _type;
	}
	
	public void setReturnType(Object type)
	{
		_returnType = type;
	}
	
	public Object getReturnType()
	{
		return _returnType;
	}
	
	protected void setBirthTime(double time)
	{
		_birthTime = time;
	}
	
	public double getBirthTime()
	{
		return _birthTime;
	}
	
	public void setReturnValue(Object value)
	{
		_returnValue = value;
	}
	
	public Object getReturnValue()
	{
		return _returnValue;
	}

	public void setTarget(Object t)
	{
		_target = t;
	}
	
	public Object getTarget()
	{
		return _target;
	}

	protected void setCookie(Object cookie)
	{
		_cookie = cookie;
	}
	
	public Object getCookie()
	{
		return _cookie;
	}

	protected void setInspector(ValueInspector inspector)
	{
		_inspector = inspector;
	}
	
	public ValueInspector getInspector()
	{
		return _inspector;
	}

	public Path getPath()
	{
		return _path;
	}
	
	public void setPath(Path path)
	{
		// A null or empty argument just clears this route.
		_path.reset(path);
	}
}
