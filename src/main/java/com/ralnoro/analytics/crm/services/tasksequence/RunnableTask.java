package com.ralnoro.analytics.crm.services.tasksequence;

/** abstract base for the Runnables created from tasks */
public abstract class RunnableTask implements Runnable {

} /* class RunnableTask */
