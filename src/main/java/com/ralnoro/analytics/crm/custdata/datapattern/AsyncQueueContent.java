package com.ralnoro.analytics.crm.custdata.datapattern;

/**
 * One asynchronous call that is ready to run: the kind of bean whose context runs it and the key
 * of the runnable that the bean's runRunnableInContext is given.
 */
public class AsyncQueueContent
{
    private final DataConstInterface.AsyncQueueType type;

    private final String rid;

    public AsyncQueueContent(DataConstInterface.AsyncQueueType type, String rid)
    {
        this.type = type;
        this.rid = rid;
    }

    public DataConstInterface.AsyncQueueType getType()
    {
        return this.type;
    }

    public String getRid()
    {
        return this.rid;
    }
}
