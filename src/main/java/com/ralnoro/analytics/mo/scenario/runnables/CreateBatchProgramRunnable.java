package com.ralnoro.analytics.mo.scenario.runnables;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.services.IScenarioService;
import com.ralnoro.analytics.mo.services.ServicesManager;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * Asks the scenario service to create a batch program for one scenario. Failures are kept for the
 * caller, not thrown.
 */
public class CreateBatchProgramRunnable implements IRunnableWithProgress
{
   public static final String THE_RUNNING_OPERATION_WAS_CANCELLED = Messages.CreateBatchProgramRunnable_CREATE_BATCH_PROGRAM_RUNNABLE_OPERATION_CANCELLED_txt;
   public static final String CREATING_BATCH_PROGRAM =               Messages.CreateBatchProgramRunnable_CREATE_BATCH_PROGRAM_RUNNABLE_PROGRESS_MESSAGE_txt;

   private Scenario scenario;
   private Exception exception;

   // ==============================
   //
   // Constructors
   //
   // ==============================
   /**
    * Constructor for CreateBatchProgramRunnable
    * @param scenario the scenario for which the batch program will be created
    */
   public CreateBatchProgramRunnable(Scenario scenario)
   {
      this.scenario = scenario;
   }

   /**
    * run() executes in a background thread.
    *
    * @param monitor the monitor that displays progress messages
    */
   public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException
   {
      // A total of -1 gives an indeterminate progress bar.
      monitor.beginTask(CREATING_BATCH_PROGRAM, -1);
      createBatchProgram();
      monitor.done();

      // Cancel is checked only after the service call has returned, so the batch program may
      // already exist when InterruptedException is thrown.
      if (monitor.isCanceled())
      {
         throw new InterruptedException(THE_RUNNING_OPERATION_WAS_CANCELLED);
      }
   }

   /**
    * Create the batch program.
    */
   private void createBatchProgram()
   {
      try
      {
         IScenarioService scenarioService = ServicesManager.getInstance().getScenarioService();
         // A null scenario, or any service failure, ends up in exception instead of escaping run.
         scenarioService.createBatchProgram(scenario.getId());
      }
      catch (Exception e)
      {
         this.exception = e;
      }
   }

   /**
    * Returns true if the create batch program operation was successful.
    * @return true if successful
    */
   public boolean isSuccess()
   {
      return exception == null;
   }

   /**
    * Returns the exception that occurred creating a batch program.
    * @return the exception
    */
   public Exception getException()
   {
      return exception;
   }
}
