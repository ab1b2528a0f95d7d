/*
 * Runs one background thread that keeps pulling ready queue entries from the data-pattern manager
 * and hands each to a cached thread pool. The pool task calls the flow bean or the campaign-group
 * service, chosen by the entry's type, with the entry's id. Both are set through setters and used
 * from pool threads, so set them before entries arrive.
 */
package com.ralnoro.analytics.crm.task.ejb;

import com.ralnoro.analytics.crm.cm.client.CampaignGroupServiceInterface;
import com.ralnoro.analytics.crm.custdata.datapattern.AsyncQueueContent;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternManager;
import com.ralnoro.analytics.crm.flow.ejb.client.Flow;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncRunnableManager {
	private Flow flowBean;
	private CampaignGroupServiceInterface cgsi;
	private final Thread thread;
	/**
	 * Cleared by terminateThread to end the polling loop; volatile so the polling thread sees the
	 * change.
	 */
	private volatile boolean threadRunning = true;
	private final ExecutorService asyncExecutor = Executors.newCachedThreadPool();
	
	private static volatile AsyncRunnableManager instance=null;
	
	/**
	 * Only a construction that finds no instance yet records itself and starts its thread; any
	 * later one keeps an unstarted thread.
	 */
	private AsyncRunnableManager(){
		thread = new Thread(new QueueRunner());
		if (null == instance){
			instance = this;
			startThread();
		}
	}
	
	public void setFlowBean(Flow f){
		this.flowBean = f;
	}

	public void setCgsi(CampaignGroupServiceInterface cgsi) {
		this.cgsi = cgsi;
	}
	
	private class QueueRunner implements Runnable {
		public void run() {
			try {
				while (threadRunning) {
					final AsyncQueueContent aqc = DataPatternManager.getInstance().getNextReadyContent();
					// A null result means nothing is ready, and the loop polls again at once
					// without waiting.
					if (null != aqc)
						asyncExecutor.execute(new Runnable(){
							public void run(){
								// Every Throwable is caught here, so a failing entry is only
								// printed and does not stop other tasks.
								try {
									switch(aqc.getType()) {
										case FLOW_BEAN :
											flowBean.runRunnableInContext(aqc.getRid());
											break;
										case CAMPAIGN_GROUP :
											cgsi.runRunnableInContext(aqc.getRid());
									}
								} catch (Throwable t){ t.printStackTrace(); }}});
				}
			} catch (Exception e) { 
				e.printStackTrace();
			}
			
		}
	}

	private void terminateThread(){
		// The flag is cleared first so the loop exits and join can return; only then are running
		// pool tasks interrupted.
		threadRunning=false;
		try{
			thread.join();
		}catch (Throwable t) {}
		try{
			asyncExecutor.shutdownNow();
		}catch (Throwable t) {}
	}
	
	private void startThread(){
		thread.start();
		threadRunning=true;
	}
	
	public static void terminate(){
		instance.terminateThread();
	}
	
}
