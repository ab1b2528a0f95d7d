/*
 * Keeps each pool control in a boxed field that stays null until its setter runs, so a caller can
 * tell an unset control from one set to zero or false. Each control has three methods. The getter
 * turns null into 0, 0L, (byte) 0 or false. The setter takes a primitive, so it can set a value
 * but never clear it. The isSet check reports whether that setter has run. A reader should test
 * isSet before using a getter value, so that a defaulted zero or false is not taken for a given
 * one.
 */
package com.ralnoro.analytics.ph.common.jaxb;

/**
 * The controls of an object pool; each is set only where given.
 */
public class PoolingControlsType
{
    /**
     * Null means the control was not given. Once its setter has run, no method turns a field back
     * to null.
     */
    protected Integer maxActive;
    protected Integer maxIdle;
    protected Integer maxTotal;
    protected Long maxWait;
    protected Long minEvictableIdleTimeMillis;
    protected Integer minIdle;
    protected Integer numTestsPerEvictionRun;
    protected Long softMinEvictableIdleTimeMillis;
    protected Long timeBetweenEvictionRunsMillis;
    protected Byte whenExhaustedAction;
    protected java.lang.Boolean lifo;
    protected java.lang.Boolean testOnBorrow;
    protected java.lang.Boolean testOnReturn;
    protected java.lang.Boolean testWhileIdle;

    /**
     * Returns 0 when unset, the same as after setMaxActive(0), so only isSetMaxActive tells the
     * two apart.
     */
    public int getMaxActive()
    {
        return maxActive == null ? 0 : maxActive;
    }

    /**
     * The int is autoboxed into the Integer field, so isSetMaxActive is true from here on.
     */
    public void setMaxActive(int value)
    {
        this.maxActive = value;
    }

    public boolean isSetMaxActive()
    {
        return maxActive != null;
    }

    public int getMaxIdle()
    {
        return maxIdle == null ? 0 : maxIdle;
    }

    public void setMaxIdle(int value)
    {
        this.maxIdle = value;
    }

    public boolean isSetMaxIdle()
    {
        return maxIdle != null;
    }

    public int getMaxTotal()
    {
        return maxTotal == null ? 0 : maxTotal;
    }

    public void setMaxTotal(int value)
    {
        this.maxTotal = value;
    }

    public boolean isSetMaxTotal()
    {
        return maxTotal != null;
    }

    /**
     * Like the int controls, an unset wait reads as 0L, and only isSetMaxWait shows whether one
     * was given.
     */
    public long getMaxWait()
    {
        return maxWait == null ? 0L : maxWait;
    }

    public void setMaxWait(long value)
    {
        this.maxWait = value;
    }

    public boolean isSetMaxWait()
    {
        return maxWait != null;
    }

    /**
     * This control and the other two Millis controls are longs, and each reads as 0L when unset.
     */
    public long getMinEvictableIdleTimeMillis()
    {
        return minEvictableIdleTimeMillis == null ? 0L : minEvictableIdleTimeMillis;
    }

    public void setMinEvictableIdleTimeMillis(long value)
    {
        this.minEvictableIdleTimeMillis = value;
    }

    public boolean isSetMinEvictableIdleTimeMillis()
    {
        return minEvictableIdleTimeMillis != null;
    }

    public int getMinIdle()
    {
        return minIdle == null ? 0 : minIdle;
    }

    public void setMinIdle(int value)
    {
        this.minIdle = value;
    }

    public boolean isSetMinIdle()
    {
        return minIdle != null;
    }

    public int getNumTestsPerEvictionRun()
    {
        return numTestsPerEvictionRun == null ? 0 : numTestsPerEvictionRun;
    }

    public void setNumTestsPerEvictionRun(int value)
    {
        this.numTestsPerEvictionRun = value;
    }

    public boolean isSetNumTestsPerEvictionRun()
    {
        return numTestsPerEvictionRun != null;
    }

    public long getSoftMinEvictableIdleTimeMillis()
    {
        return softMinEvictableIdleTimeMillis == null ? 0L : softMinEvictableIdleTimeMillis;
    }

    public void setSoftMinEvictableIdleTimeMillis(long value)
    {
        this.softMinEvictableIdleTimeMillis = value;
    }

    public boolean isSetSoftMinEvictableIdleTimeMillis()
    {
        return softMinEvictableIdleTimeMillis != null;
    }

    public long getTimeBetweenEvictionRunsMillis()
    {
        return timeBetweenEvictionRunsMillis == null ? 0L : timeBetweenEvictionRunsMillis;
    }

    public void setTimeBetweenEvictionRunsMillis(long value)
    {
        this.timeBetweenEvictionRunsMillis = value;
    }

    public boolean isSetTimeBetweenEvictionRunsMillis()
    {
        return timeBetweenEvictionRunsMillis != null;
    }

    /**
     * An unset action reads as (byte) 0. The setter stores any byte without checking it, so what
     * each value means is left to whoever reads it.
     */
    public byte getWhenExhaustedAction()
    {
        return whenExhaustedAction == null ? (byte) 0 : whenExhaustedAction;
    }

    public void setWhenExhaustedAction(byte value)
    {
        this.whenExhaustedAction = value;
    }

    public boolean isSetWhenExhaustedAction()
    {
        return whenExhaustedAction != null;
    }

    /**
     * All four boolean controls read as false when unset, so isSetLifo and its peers are the only
     * way to know whether false was given or just defaulted.
     */
    public boolean isLifo()
    {
        return lifo == null ? false : lifo;
    }

    public void setLifo(boolean value)
    {
        this.lifo = value;
    }

    public boolean isSetLifo()
    {
        return lifo != null;
    }

    public boolean isTestOnBorrow()
    {
        return testOnBorrow == null ? false : testOnBorrow;
    }

    public void setTestOnBorrow(boolean value)
    {
        this.testOnBorrow = value;
    }

    public boolean isSetTestOnBorrow()
    {
        return testOnBorrow != null;
    }

    public boolean isTestOnReturn()
    {
        return testOnReturn == null ? false : testOnReturn;
    }

    public void setTestOnReturn(boolean value)
    {
        this.testOnReturn = value;
    }

    public boolean isSetTestOnReturn()
    {
        return testOnReturn != null;
    }

    public boolean isTestWhileIdle()
    {
        return testWhileIdle == null ? false : testWhileIdle;
    }

    public void setTestWhileIdle(boolean value)
    {
        this.testWhileIdle = value;
    }

    public boolean isSetTestWhileIdle()
    {
        return testWhileIdle != null;
    }
}
