package com.ralnoro.rtdm.implementation.statistics;

import com.ralnoro.analytics.ph.common.jaxb.HitCounterTypes;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Class to support counters.
 */
public class HitCounter implements Serializable {

    /**
     * Ids come from a static counter shared by every HitCounter in the JVM and start at 0. That
     * counter is not serialized, so a deserialized counter may share an id with one created later.
     */
    private static final long serialVersionUID = 1L;

    private final long m_id;
    private final String m_name;
    private final HitCounterTypes m_type;
    private final String m_activityName;
    private final String m_methodName;
    private final AtomicLong m_count = new AtomicLong(0);

    // Create a unique static id.
    private static final AtomicLong m_id_counter = new AtomicLong(0);

    /**
     * protected constructor
     * 
     * @param name
     *            the name of the hit counter
     * @param type
     *            the type of the hit counter - EVENT or FLOW
     * @param activityName
     *            the name of the activity hosted in the node
     * @param methodName
     *            the name of the method on the activity
     */
    protected HitCounter(final String name, final HitCounterTypes type, final String activityName,
            final String methodName) {
        // The id is fixed at construction and is the key that statistics responses use to match
        // counts to names.
        m_id = m_id_counter.getAndIncrement();
        m_name = name;
        m_type = type;
        m_activityName = activityName;
        m_methodName = methodName;
    }

    /**
     * increment counter.
     */
    public void increment() {
        // AtomicLong lets concurrent requests increment without a lock and without losing counts.
        m_count.incrementAndGet();
    }

    /**
     * return current count
     * 
     * @return the current count
     */
    public long get() {
        return m_count.get();
    }

    /**
     * return Counter id
     * 
     * @return the id of the counter
     */
    public long id() {
        return m_id;
    }

    /**
     * Returns the name of the hit counter
     * 
     * @return the name
     */
    public String name() {
        return m_name;
    }

    /**
     * Returns the type of the hit counter : EVENT or FLOW
     * 
     * @return the type
     */
    public HitCounterTypes type() {
        return m_type;
    }

    /**
     * Returns the name of the activity hosted in the node
     * 
     * @return the name
     */
    public String activityName() {
        return m_activityName;
    }

    /**
     * Returns the name of the method on the activity
     * 
     * @return the name of the method on the activity
     */
    public String methodName() {
        return m_methodName;
    }
}
