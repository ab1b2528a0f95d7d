/*
 * Wraps intercepted method calls. If a call throws after a successful logon and AppUtil reports
 * the connection down, it shows a message and exits the application on the SWT thread. Any other
 * exception is rethrown.
 */
package com.ralnoro.analytics.mfg.warranty.app;

import com.ralnoro.analytics.mfg.warranty.app.command.StartCommand;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;

public final class ApplicationErrorHandler implements MethodInterceptor
{
  /**
   * Volatile because it is set inside the SWT runnable and read by whichever thread runs invoke.
   */
  private volatile boolean _exiting=false;

  public final Object invoke(MethodInvocation mi) throws Throwable
  {
      Object result = null;
      try
      {
          result = mi.proceed();
      }
      catch (final Exception exp)
      {
        // Once exiting, later exceptions are dropped and null is returned, so no second message is
        // shown.
        if (!_exiting)
        {
          if (AppUtil.isConnectionDown(exp) && StartCommand.logonSuccess)
          {
        	  AppUtil.runSyncSWT(new Runnable(){
        		  @Override
        		  public void run()
        		  {
        			  AppUtil.showConnectionDownMessage(exp);
        			  _exiting=true;
        			  AppUtil.exitApplication();      			  
        		  }
        		  
        	  });
          }
          else
          {
              throw exp;
          }
        }
      }
      return result;
  }
}
