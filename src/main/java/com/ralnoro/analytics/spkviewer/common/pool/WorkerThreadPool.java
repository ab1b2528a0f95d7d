package com.ralnoro.analytics.spkviewer.common.pool;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

/**
 * Single process-wide pool, built when the class loads.
 */
public class WorkerThreadPool {
	// instance of the WorkerThreadPool
	private static WorkerThreadPool self;
	
	private static final int DEFAULT_CORE_POOL_SIZE = 10;
	private static final int DEFAULT_MAX_POOL_SIZE = 30;
	
    // ExecutorService instance
    private ExecutorService executors;
    
    private int fixedThreadPoolSize = DEFAULT_CORE_POOL_SIZE;
    private int maxThreadPoolSize = DEFAULT_MAX_POOL_SIZE;
    
    Logger logger = Logger.getLogger(WorkerThreadPool.class);
    private static boolean useThreadPool = true;
    
    
    // create the single instance in a static block, making it a
    // singleton
    static {
        self = new WorkerThreadPool();
        
        // need to shutdown the executors at the
        // shutting down of JVM
        Runtime.getRuntime().addShutdownHook(new Thread() {
            public void run() {
                self.shutdown();
            }
        });
    }

    // private constructor, making singleton implementation
    private WorkerThreadPool() {
      //the check of this JVm argument (em.client.usethreadpool) provides an ability to enable or disable the usage of Thread pool
  	  //configured using Executor framework
  	  String useThreadPoolString = System.getProperty("em.client.usethreadpool", "Y");
  	  // Any value other than "Y", in any case, turns the pool off. In that case executors stays
  	  // null and execute starts a new thread for each task.
  	  useThreadPool = useThreadPoolString.equalsIgnoreCase("Y");
  	    
  	  if(useThreadPool())
  	  {
  	      logger.debug("Thread Pool implementation using Executor framework will be configured.");
  	      initThreadPoolImplementation();
  	  }
  	  else
  	  {
  		  logger.debug("Thread Pool implementation using Executor framework will not be used as per the JVM argument configured.");
  	  }   
    }
    
    private void initThreadPoolImplementation()
    {
  	  //the check of this JVm argument (em.client.threadpool.fixedsize) determines which type of thread pool (fixed or cached) needs to be used
	    String isFixedPoolStr = "N";
	    try {
	      isFixedPoolStr = System.getProperty("em.client.threadpool.fixedsize", "N");
	      
	      String poolSize = System.getProperty("em.client.threadpool.fixedsize.number", String.valueOf(DEFAULT_CORE_POOL_SIZE));
	      
	      // A value that is not a number falls back to 10 threads.
	      fixedThreadPoolSize = Integer.parseInt(poolSize);
	      
	    } catch (Exception e) {
	    	fixedThreadPoolSize = DEFAULT_CORE_POOL_SIZE;
	    }
	    
	    try {
	    	
		    String maxPoolSize = System.getProperty("em.client.cachedthreadpool.maxthreads", String.valueOf(DEFAULT_MAX_POOL_SIZE));
		    
		    maxThreadPoolSize = Integer.parseInt(maxPoolSize);
		    
	        // ThreadPoolExecutor rejects a maximum below its core size of 10, so a smaller value
	        // is replaced by 30.
	        if (maxThreadPoolSize < DEFAULT_CORE_POOL_SIZE)
	        {
	        	maxThreadPoolSize = DEFAULT_MAX_POOL_SIZE;
	        	logger.debug("Maximum Thread Pool size set using JVM argument em.client.cachedthreadpool.maxthreads is less than the default core thread pool size ("+DEFAULT_CORE_POOL_SIZE+"), hence default maximum thread pool size (" +
	        				DEFAULT_MAX_POOL_SIZE+") will be used.");
	        }
	    }
	    catch (Exception e)
	    {
	    	logger.debug("Exception occured while retireving value of JVM argument em.client.cachedthreadpool.maxthreads, hence default maximum thread pool size will be used.");
	    	
	    	maxThreadPoolSize = DEFAULT_MAX_POOL_SIZE;	    	
	    }
	    
	      if (isFixedPoolStr.equalsIgnoreCase("Y")) {
	          executors = Executors.newFixedThreadPool(fixedThreadPoolSize);
	          logger.debug("Fixed Thread Pool implementation using Executor framework is configured with thread pool size "+fixedThreadPoolSize);
	       } 
	      else {
	        //bounded work queue; when it is full and all threads are busy, the submitting thread runs the task itself
	        BlockingQueue<Runnable> blockingQueue = new ArrayBlockingQueue<Runnable>(maxThreadPoolSize);
	        
	        // Threads beyond the 10 core threads start only once the queue is full, and extra
	        // threads exit after 30 idle seconds. With the default of 30, that means 10 threads
	        // and 30 queued tasks, then up to 30 threads, then the caller runs the task.
	        executors = new ThreadPoolExecutor(DEFAULT_CORE_POOL_SIZE,maxThreadPoolSize,30L,TimeUnit.SECONDS,blockingQueue,new ThreadPoolExecutor.CallerRunsPolicy());
	        logger.debug("Cached Thread Pool implementation using Executor framework is configured with core pool size as "+DEFAULT_CORE_POOL_SIZE+" and maximum pool size as "+maxThreadPoolSize);
	      }
    }

    public static WorkerThreadPool getInstance() {
        return self;
    }

    // submit a Runnable to the pool
    public void execute(Runnable task) {
    	
    	if(useThreadPool)
    	{
    		executors.execute(task);
    	}
    	else
    	{
    		Thread newThread = new Thread(task);
    		newThread.start();
    	}
    }

    // shutdown the executors
    void shutdown() {
    	// executors is null when the pool was turned off.
    	if(executors != null)
    		executors.shutdown();
    }
    
    public boolean useThreadPool()
    {
    	return useThreadPool;
    }
}
