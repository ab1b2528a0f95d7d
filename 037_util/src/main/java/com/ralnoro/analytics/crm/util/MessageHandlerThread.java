package com.ralnoro.analytics.crm.util;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

/**This class implements a simple thread that processes messages from a BlockingQueue. */
public class MessageHandlerThread extends Thread {

	final BlockingQueue<ExecutionMessage> _queue;
	
	public MessageHandlerThread(String identifier, BlockingQueue<ExecutionMessage> queue)
	{
		_identifier = identifier;
		_queue = queue;
	}
	
	private final String _identifier;
	
	/* (non-Javadoc)
	 * @see java.lang.Thread#run()
	 */
	@Override
	public void run()
	{
		final BlockingQueue<ExecutionMessage> queue = _queue;

		while( true )
		{
			try
			{
				// The five second timeout lets the loop recheck the terminate flag even when no
				// message or interrupt arrives.
				ExecutionMessage m = queue.poll( 5, TimeUnit.SECONDS );
				// A message returning false stops the thread after this pass. Messages still
				// queued are not processed.
				if( null != m && ! m.execute() )
				{
					_terminate = true;
				}
			}
			catch( InterruptedException thrown )
			{
				// Interrupted, e.g. by terminate(). Check the
				// terminate condition below.
			}
			catch( RuntimeException e )
			{
			    /* Runtime failures of a message are logged and processing continues */
			    Logger.getLogger( MessageHandlerThread.class.getName() ).log( Level.SEVERE,
			            "Message execution failed in handler thread " + _identifier, e );
			}

		    // avoid shared access to _terminate without a race
            synchronized( this )
            {
                if( _terminate )
                {
                    break;
                }
            }
		}
	}

	public synchronized void terminate()
	{
		_terminate = true;
		// Interrupting wakes a waiting poll, so termination takes effect without waiting for the
		// timeout.
		this.interrupt();
	}

	private volatile boolean _terminate = false;
}
