package com.ralnoro.analytics.tminer.visuals;

/**
 * Interface that defines the essential behaviour of a process used to
 * communicate with the Text Miner Engine.
 */
public interface TMProcess {

    /**
     * Run the process.
     * 
     * @throws Throwable if there is a problem running the process.
     */
    public void run() throws Throwable;

}
