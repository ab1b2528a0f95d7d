/*
 * A ConcurrentHashMap subclass that writes a log line for clear, put, both remove forms and
 * replace, then passes the call to the superclass unchanged (replace logs after delegating). Each
 * line starts with a label padded to a common width; put, single-key remove and replace add
 * descriptions of the key and value. LinkedFlowMapKey keys and CIFlow values get detailed text,
 * while other objects get text built from their class name. Lines go to the Log given to setLog,
 * or to standard output while none is set.
 */
package com.ralnoro.analytics.crm.security.ejb;

import com.ralnoro.analytics.crm.flow.CIFlow;
import com.ralnoro.analytics.crm.flow.CINode;
import com.ralnoro.analytics.crm.flow.LinkedFlowMapKey;
import com.ralnoro.analytics.crm.flow.MAFlow;
import com.ralnoro.analytics.crm.log.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * This class extends ConcurrentHashMap so we can forward the standard put(),remove(),etc 
 * qualifing calls to the underlying class and add in some logging.
 */

public class ConcurrentHashMapWrapper extends ConcurrentHashMap {

    /**
     * Destination for log lines; while it is null, logLine prints to System.out instead.
     */
    private Log _log = null;
    
    public void setLog(Log log) {
        _log = log;
    }
    
    public ConcurrentHashMapWrapper() {
    }

    public ConcurrentHashMapWrapper(int initialCapacity) {
        super(initialCapacity);
    }

    public ConcurrentHashMapWrapper(int initialCapacity,
            float loadFactor) {
        super(initialCapacity, loadFactor);
    }

    public ConcurrentHashMapWrapper(int initialCapacity,
            float loadFactor,
            int concurrencyLevel) {
        super(initialCapacity, loadFactor, concurrencyLevel);
    }

    public ConcurrentHashMapWrapper(Map<?, ?> m) {
        super(m);
    }

    @Override
    public void clear() {
        // Logged without any key or value, since it affects the whole map.
        String s = getLabelString("clear!!"); // make this stand out...
        logLine(s);
        super.clear();
    }
    
    @SuppressWarnings("unchecked")
    @Override
    public Object put(Object key,
            Object value) {
        // The line is written before delegating, so it appears even when super.put throws, e.g.
        // the NullPointerException ConcurrentHashMap raises for a null key or value.
        String s = getLabelString("put ")+" key "+getKeyLogString(key)+" "+getValueLogString(value);
        logLine(s);
        return super.put(key,
                value);
    }

    @Override
	public Object remove(Object key) {
    	// The current value is fetched first only so the log line can show what is being removed;
    	// a missing key logs its value as null.
    	Object existing = get(key);
        String s = getLabelString("remove")+" key "+getKeyLogString(key)+" "+getValueLogString(existing);
        logLine(s);
		return super.remove(key);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public boolean remove(Object key,
	        Object value) {
	    // Logs only a fixed label, without the key or value, then delegates.
	    String s = getLabelString("unexpected call to remove(Object, Object");
	    logLine(s);
        return super.remove(key,
                value);
    }
    
	@Override
	public Object replace(Object key,
	        Object value) {
	    // The old value is read before the replace so both old and new appear; the line is written
	    // after super.replace, whose result is the previous value, or null when the key was absent
	    // and nothing was replaced.
	    Object existing = get(key);
	    Object newValue = super.replace(key,
                value);
	    String s = getLabelString("replace ")+" key "+getKeyLogString(key)+" "+getValueLogString(existing)+
	            " with "+getValueLogString(value);
	    logLine(s);
        return newValue;
	}

	/**
	 * Describes a key for the log: "null" for null, the key's own logging string for a
	 * LinkedFlowMapKey, otherwise text built from the class's simple name.
	 */
	private String getKeyLogString(Object value) {
        String s = "null";
        if (null != value) {
            if (value instanceof LinkedFlowMapKey) {
                LinkedFlowMapKey key = (LinkedFlowMapKey)value;
                s = key.getLoggingString();
            }
            else {
                s = value.getClass().getSimpleName();
                s = s+":"+s.toString();
            }
        }
        return s;
    }

    /**
     * Describes a value: a CIFlow gets a type tag (MAFlow when it is also an MAFlow), its name and
     * its node IDs; anything else gets text built from its simple class name.
     */
    private String getValueLogString(Object value) {
        String s = "null";
        if (null != value) {
            if (value instanceof CIFlow) {
                if (value instanceof MAFlow) {
                    s = "MAFlow ";
                }
                else {
                    s = "CIFlow";
                }
                CIFlow flow = (CIFlow)value;
                String name = flow.getName();
                List<CINode> nodeList = flow.getNodeReferenceList();
                String nodeListString = "no node list";
                // Null and empty node lists both log as "no node list"; null entries in the list
                // appear as "null".
                if (null != nodeList && nodeList.size() > 0) {
                    List<String> nodeListStrings = new ArrayList<String>();
                    for (CINode node : nodeList) {
                        String nodeString = "null";
                        if (null != node) {
                            CINode ciNode = node;
                            nodeString = node.getNodeID();
                        }
                        nodeListStrings.add(nodeString);
                    }
                    // Sorting makes the text independent of node order, e.g. IDs b and a log as
                    // [a, b].
                    Collections.sort(nodeListStrings);
                    nodeListString = nodeListStrings.toString();
                }
                s = s+" "+name+" nodes "+nodeListString;
            }
            else {
                s = value.getClass().getSimpleName();
                s = s+":"+s.toString();
            }
        }
        return s;
    }

    /**
     * Null lines are dropped without output.
     */
    private void logLine(String l) {
	    if (null != l) {
	        if (null == _log) {
	            System.out.println(l);
	        }
	        else {
	            _log.debug(l);
	        }
	    }
	}

	/**
	 * Prefixes the class name and right-pads with spaces to the 33-character length of
	 * "ConcurrentHashMapWrapper replace " so fields line up; e.g. "put " gives 29 characters plus
	 * 4 spaces. Longer labels are left as they are, and null comes back null.
	 */
	private String getLabelString(String s) {
	    if (null != s) {
	        s = "ConcurrentHashMapWrapper "+s;
	        // make sure we add spaces out to same length as replace
	        String comp = "ConcurrentHashMapWrapper replace ";
	        while (s.length() < comp.length()) {
	            s = s+" ";
	        }
	    }
        return s;
    }

}
