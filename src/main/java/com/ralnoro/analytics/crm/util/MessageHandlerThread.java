package com.ralnoro.analytics.crm.util;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

//****************************************************************************
public class MessageHandlerThread extends Thread
//****************************************************************************
{
    ////////////////////////////////////////////////////////////////////////
    // member variables

    final BlockingQueue<ExecutionMessage> _queue;

	// A (theoretically) unique message handler name used to differentiate 
	// instances.
	private final String _identifier;

    /**
     * Volatile because terminate() sets it from another thread while run() reads it.
     */
    private volatile boolean _terminate	= false;

//====================================================================
    public MessageHandlerThread(String identifier,
                                BlockingQueue<ExecutionMessage> queue)
    //=================================================================
    {
		_identifier = identifier;
		_queue = queue;
    }

    /**
     * Executes objects that have been pulled from the Blocking queue
     * 
     */
    @Override
    public void run()
    //***************
    {
		ExecutionMessage m = null;
		do
		{
		    try
		    {
			// Wait up to 5 seconds for an object so the terminate
			// flag is checked periodically.
	
			m = _queue.poll(5, TimeUnit.SECONDS);
			if (null != m)
			{
			    // a return value of false terminates the execute loop
			    if (!m.execute())
					_terminate = true;
			}
		    }
		    catch (InterruptedException ie)
		    {
			// An interrupt comes from terminate(); the flag check below ends the loop.
			boolean debugme = true;
		    }
		    catch (RuntimeException re)
		    {
			// A failing message is logged and the loop goes on, so one bad message does not end
			// the thread.
			Logger.getLogger(MessageHandlerThread.class.getName()).log(Level.SEVERE,
				"Message execution failed in handler thread " + _identifier, re);
		    }


            // The loop ends only after terminate() or a message returning false, and anything
            // still queued is then left unprocessed.
            synchronized (this)
            {
                if (_terminate)
                    break;
            }
		}
		while (true);

    } // run

//====================================================================
    public synchronized void terminate()
    //==================================
    {
		_terminate = true;
		// Interrupting wakes a waiting poll() at once instead of after up to 5 seconds.
		interrupt();
    }

	
} // class MessageHandlerThread
