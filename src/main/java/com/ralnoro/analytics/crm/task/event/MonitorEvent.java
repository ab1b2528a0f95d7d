/*
 * Holds one immutable progress event for a task, sequence or thread, plus a link to the event it
 * superseded, so a chain of events forms that item's timeline. Null strings and SIDs are replaced
 * by empty values, so getters and comparisons never meet null. toJSON writes the event as a flat
 * JSON object whose property names sendSurrogateEvent reads back. Ordering and equality use only
 * the SID, target, task name and, for threads, thread name, so successive events about the same
 * item compare equal and can share one map key.
 */
package com.ralnoro.analytics.crm.task.event;

import com.ralnoro.analytics.crm.security.client.SID;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MonitorEvent implements Comparable<MonitorEvent>
{
    public final static String PROP_SID = "sid";
    public final static String PROP_TASKNAME = "taskName";  
    public final static String PROP_THREADNAME = "threadName";
    public final static String PROP_SEQUENCENAME = "sequenceName";
    public final static String PROP_SEQUENCEID = "sequenceID";
    public final static String PROP_ICON = "icon";
    public final static String PROP_ACTION = "action";
    public final static String PROP_TARGET = "target";
    private  final static String PROP_CREATEDTIME = "createdTime";
    
    public enum Action { SUBMITTED, BEGIN, COMPLETED, POSTPROCESS, ERROR, TERMINATED };
    public enum Target { TASK, SEQUENCE, THREAD };
    
    private final SID _sid;  
    private final String _taskName;
    private final String _sequenceName;
    private final String _sequenceID;
    private final String _threadName;
    private final String _icon;
    
    private final Target _target;
    private final Action _action;
    private final MonitorEvent _priorEvent;
    
    private final String _surrogateSID;
    
    /**
     * Set at construction, so a copy made by copyAndSetPrior gets a new timestamp rather than this
     * one.
     */
    private final long _createdTime = System.currentTimeMillis(); 
    
    MonitorEvent( SID sid, String taskName, String sequenceName, String sequenceID, String threadName, Action action, Target target, MonitorEvent priorEvent )
    {
        this( sid, taskName, sequenceName, sequenceID, threadName, action, target, priorEvent, null );
    }
    /**
     * Target, action and prior event are stored as given, without the null replacement applied to
     * the string fields; no surrogate SID is set.
     */
    MonitorEvent( SID sid, String taskName, String sequenceName, String sequenceID, String threadName, Action action, Target target, MonitorEvent priorEvent, String icon )
    {
        _sid = notNull(sid);
        _taskName = notNull(taskName);
        _sequenceName = notNull(sequenceName);
        _sequenceID = notNull(sequenceID);
        _threadName = notNull(threadName);
        _target = target;
        _action = action;
        _priorEvent = priorEvent;        
        _icon = notNull(icon);
        _surrogateSID = null;
    }
    
    /**
     * Variant for events relayed on behalf of another SID. _sid keeps the real SID, while
     * surrogateSID, which may be null, is the value toJSON writes.
     */
    MonitorEvent( SID sid, String surrogateSID, String taskName, String sequenceName, String sequenceID, String threadName, Action action, Target target, MonitorEvent priorEvent, String icon )
    {
        _sid = notNull(sid);
        _taskName = notNull(taskName);
        _sequenceName = notNull(sequenceName);
        _sequenceID = notNull(sequenceID);
        _threadName = notNull(threadName);
        _target = target;
        _action = action;
        _priorEvent = priorEvent;        
        _icon = notNull(icon);
        _surrogateSID = surrogateSID;
    }    
    
    
    
    
    private SID notNull(SID s ) 
    {
        // Keeps getSID() non-null so compareTo and hashCode can call asString() without a check.
        return null == s ? new SID("") : s;
    }

    private String notNull(String o) 
    {
        return null == o ? "" : o;
    }

    public SID getSID()
    {
        return _sid;
    }

    public String getTaskName()
    {
        return _taskName;
    }

    public String getSequenceName()
    {
        return _sequenceName;
    }

    public String getSequenceID()
    {
        return _sequenceID;
    }

    public String getThreadName()
    {
        return _threadName;
    }

    public Action getAction()
    {
        return _action;
    }

    public Target getTarget()
    {
        return _target;
    }

    public long getCreatedTime()
    {
        return _createdTime;
    }    


    public String getIcon()
    {
        return _icon;
    }
    
    public String getSurrogateSID()
    {
        return _surrogateSID;
    }
    
    /**
     * Appends one object with nine properties. Every value is quoted as a string, including
     * createdTime; the caller supplies the builder.
     */
    public void toJSON(StringBuilder b)
    {
        b.append('{');

        addJSONProperty(b, PROP_SID, getEventSIDAsString(), true );
        addJSONProperty(b, PROP_TASKNAME, getTaskName(), false );
        addJSONProperty(b, PROP_THREADNAME, getThreadName(), false );
        addJSONProperty(b, PROP_SEQUENCENAME, getSequenceName(), false );
        addJSONProperty(b, PROP_SEQUENCEID, getSequenceID(), false );
        addJSONProperty(b, PROP_ICON, getIcon(), false );
        addJSONProperty(b, PROP_ACTION, getAction().name().toLowerCase(), false );
        addJSONProperty(b, PROP_TARGET, getTarget().name().toLowerCase(), false );
        addJSONProperty(b, PROP_CREATEDTIME, Long.toString(getCreatedTime()), false );
        
        b.append('}');
    }
    
    private String getEventSIDAsString()
    {
        // A surrogate SID, when set, replaces the real one in the output.
        if ( null != getSurrogateSID())
            return getSurrogateSID();
        if ( null != getSID() )
            return getSID().asString();
        return "";
    }
    
    private void addJSONProperty(StringBuilder b, String propertyName, String value, boolean isFirst )
    {
        // Only the first property skips the leading comma.
        if ( !isFirst)
            b.append(',');
        // quote() escapes quotes and control characters in the values
        b.append(JSONObject.quote(propertyName));
        b.append(':');
        b.append(JSONObject.quote(value));
    }

    
    /**
     * Example: a POSTPROCESS event whose prior is BEGIN, whose prior is SUBMITTED, gives the list
     * [SUBMITTED, BEGIN, POSTPROCESS], oldest first.
     */
    List<MonitorEvent> getEventTimeline()
    {
        List<MonitorEvent> eventList = new ArrayList<MonitorEvent>();
        populateEventTimeline( eventList );
        return eventList;
    }
    private void populateEventTimeline( List<MonitorEvent> target)
    {
        // Recursing before adding this event puts the oldest event first; the chain length sets
        // the recursion depth.
        if ( null != _priorEvent )
            _priorEvent.populateEventTimeline(target);
        target.add( this );
    }
    
    public MonitorEvent copyAndSetPrior( MonitorEvent priorEvent )
    {
        // The copy keeps every field except two: the prior link is replaced, and the surrogate SID
        // is dropped because the nine-argument constructor sets it to null. The copy also gets a
        // fresh created time.
        return new MonitorEvent( getSID(), getTaskName(), getSequenceName(), getSequenceID(), getThreadName(), getAction(), getTarget(), priorEvent, getIcon() );
    }

    /**
     * Compares the SID string, then target, then task name, and then thread name only for THREAD
     * events; action, sequence, icon and time are ignored. Example: BEGIN and POSTPROCESS events
     * for task "load" in the same session return 0, while two THREAD events with different thread
     * names do not.
     */
    public int compareTo(MonitorEvent o) 
    {
        // This event sorts before a null argument.
        if ( null == o )
            return -1;
        
        int rv = getSID().asString().compareTo(o.getSID().asString() );   // validate few details as we don't want to equate two task names running in the same session
        if ( 0 == rv )
            rv = getTarget().compareTo(o.getTarget());
        if ( 0 == rv )
            rv = getTaskName().compareTo(o.getTaskName());
        if ( 0 == rv && getTarget() == Target.THREAD )
            rv = getThreadName().compareTo(o.getThreadName());
        
        return rv;
    }
    
    public boolean equals(Object o )
    {
        // Kept consistent with compareTo, so lookups by equals and by ordering treat the same
        // events as one.
        return ( o instanceof MonitorEvent ) ? 0 == compareTo( (MonitorEvent) o ) : false;
    }
    
    public int hashCode()
    {
        // Hashes the same fields compareTo compares, so events that are equal have equal hashes.
        int h = getSID().asString().hashCode();
        h = 31 * h + ( null == getTarget() ? 0 : getTarget().hashCode() );
        h = 31 * h + getTaskName().hashCode();
        if ( getTarget() == Target.THREAD )
            h = 31 * h + getThreadName().hashCode();
        return h;
    }
    
}
