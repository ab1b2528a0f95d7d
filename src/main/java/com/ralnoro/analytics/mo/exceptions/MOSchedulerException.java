/*
 * Checked scheduler exception identified by an integer error code, plus an optional array of
 * string parameters. The codes are public constants in two groups, job codes from 1 to 32 with
 * gaps and scheduler-server codes from 100 to 102. Each is-method tests the stored code against a
 * single constant, so at most one of them is true. No message is passed to the superclass, so
 * getMessage returns null and callers must read the code instead.
 */
package com.ralnoro.analytics.mo.exceptions;

public class MOSchedulerException extends Exception
{
   /**
    * Throwable is Serializable, so a fixed version id keeps serialized instances compatible across
    * builds.
    */
   private static final long serialVersionUID = 1L;
   
   /**
    * Job-level codes; callers compare against these through the is-methods or getErrorCode.
    */
   public static final int Job_Already_Created                    = 1;
   public static final int Job_Missing_BatchServerComponent       = 2;
   public static final int Job_Invalid_State                      = 3;
   public static final int Job_Missing_Credentials                = 4;
   public static final int Job_Scheduler_Login_Failed             = 5;
   public static final int Job_Scheduler_Connection_Failed        = 6;

   // 7  - unused
   public static final int Job_Cannot_DeployJob                    = 8;
   public static final int Job_Missing_SchedulerServerComponent    = 9;

   // 10 - unused
   public static final int Job_Cannot_Make_Job                     = 11;
   public static final int Job_No_ExistingJob                      = 12;
   public static final int Job_Schedule_Failed                     = 13;
   public static final int Job_Cannot_DeployFlow                   = 14;
   public static final int Job_Cannot_Add_TimeEvent                = 15;
   public static final int Job_Missing_Transformation              = 16;
   // 17 - unused
   public static final int Job_Flow_Does_Not_Exist                 = 18;
   public static final int Job_Scheduled                           = 19;
   public static final int Job_Not_Scheduled                       = 20;
   public static final int Job_Missing_Name                        = 21;
   public static final int Job_Already_Exists                      = 22;
   public static final int Job_Flow_Already_Exists                 = 23;
   public static final int Job_Missing_SchedulerInfo               = 24;
   public static final int Job_Cannot_Remove_Job_From_Flow         = 25;
   public static final int Job_Cannot_Delete_Job                   = 26;
   public static final int Job_Cannot_Delete_Flow                  = 27;
   // 28 - unused
   public static final int Job_Not_Authenticated                   = 29;
   public static final int Job_Schedule_Remove_Failed              = 30;
   public static final int Job_Missing_TimeEvent                   = 31;
   public static final int Job_Incompatible_SchedulerServerComponent = 32;

    /**
     * Codes from 100 up belong to a separate group, for named batch or scheduler servers and
     * deployed jobs that cannot be found.
     */
    public static final int Scheduler_NAMED_JAVA_BATCH_SERVER_NOT_FOUND_CODE = 100;
    public static final int Scheduler_NAMED_JOB_SCHEDULER_SERVER_NOT_FOUND_CODE = 101;
    public static final int Scheduler_DEPLOYED_JOB_ASSOCIATED_WITH_BATCH_JOB_DOES_NOT_EXIST_CODE = 102;

   /**
    * Set once by a constructor and never changed afterwards.
    */
   private int errorCode;
   /**
    * Left null when the single-argument constructor is used, so callers must check for null before
    * reading it.
    */
   private String[] parameters;

   /**
    * Any int is accepted without checking; a code outside the constants makes every is-method
    * return false.
    */
   public MOSchedulerException(int code)
   {
       this.errorCode = code;
   }

   /**
    * The caller's array is stored directly rather than copied, so later changes to it are visible
    * through getParameters.
    */
   public MOSchedulerException(int code, String[] params)
   {
       this.errorCode = code;
       this.parameters = params;
   }

   /**
    * The raw code; use it to test codes that have no is-method, such as Job_Scheduled.
    */
   public int getErrorCode()
   {
        return errorCode;
   }

   /**
    * Returns the stored array itself, or null when none was given.
    */
   public String[] getParameters()
   {
       return parameters;
   }

   /**
    * Each predicate from here on compares errorCode with exactly one job constant.
    */
   public boolean isJobAlreadyCreated()
   {
       return errorCode == Job_Already_Created;
   }

   public boolean isMissingBatchServerComponent()
   {
       return errorCode == Job_Missing_BatchServerComponent;
   }

   public boolean isInvalidState()
   {
       return errorCode == Job_Invalid_State;
   }

   public boolean isMissingCredentials()
   {
       return errorCode == Job_Missing_Credentials;
   }
   
   public boolean isSchedulerLoginFailed()
   {
       return errorCode == Job_Scheduler_Login_Failed;
   }

   public boolean isSchedulerConnectionFailed()
   {
       return errorCode == Job_Scheduler_Connection_Failed;
   }

   public boolean isCannotDeployJob()
   {
       return errorCode == Job_Cannot_DeployJob;
   }

   public boolean isMissingSchedulerServerComponent()
   {
       return errorCode == Job_Missing_SchedulerServerComponent;
   }

   public boolean isCannotMakeJob()
   {
       return errorCode == Job_Cannot_Make_Job;
   }

   public boolean isNoExistingJob()
   {
       return errorCode == Job_No_ExistingJob;
   }

   public boolean isJobScheduleFailed()
   {
       return errorCode == Job_Schedule_Failed;
   }
   
   public boolean isCannotDeployFlow()
   {
       return errorCode == Job_Cannot_DeployFlow;
   }

   public boolean isCannotAddTimeEvent()
   {
       return errorCode == Job_Cannot_Add_TimeEvent;
   }

   public boolean isMissingTransformation()
   {
       return errorCode == Job_Missing_Transformation;
   }

   public boolean isFlowDoesNotExist()
   {
       return errorCode == Job_Flow_Does_Not_Exist;
   }

   public boolean isNotScheduled()
   {
       return errorCode == Job_Not_Scheduled;
   }

   public boolean isMissingJobName()
   {
       return errorCode == Job_Missing_Name;
   }
   
   public boolean isJobAlreadyExists()
   {
       return errorCode == Job_Already_Exists;
   }
   
   public boolean isJobFlowAlreadyExists()
   {
       return errorCode == Job_Flow_Already_Exists;
   }
   
   public boolean isJobMissingSchedulerInfo()
   {
       return errorCode == Job_Missing_SchedulerInfo;
   }
   
   public boolean isCannotRemoveJobFromFlow()
   {
       return errorCode == Job_Cannot_Remove_Job_From_Flow;
   }
   
   public boolean isCannotDeleteJob()
   {
       return errorCode == Job_Cannot_Delete_Job;
   }
   
   public boolean isCannotDeleteFlow()
   {
       return errorCode == Job_Cannot_Delete_Flow;
   }
   
   public boolean isJobNotAuthenticated()
   {
       return errorCode == Job_Not_Authenticated;
   }
   
   public boolean isScheduleRemoveFailed()
   {
       return errorCode == Job_Schedule_Remove_Failed;
   }

   public boolean isJobMissingTimeEvent()
   {
       return errorCode == Job_Missing_TimeEvent;
   }

   public boolean isIncompatibleSchedulerServerComponent()
   {
       return errorCode == Job_Incompatible_SchedulerServerComponent;
   }

   /**
    * These three predicates cover the 100 to 102 group.
    */
   public boolean isNamedJavaBatchServerNotFound()
   {
       return errorCode == Scheduler_NAMED_JAVA_BATCH_SERVER_NOT_FOUND_CODE;
   }

   public boolean isNamedJobSchedulerServerNotFound()
   {
       return errorCode  == Scheduler_NAMED_JOB_SCHEDULER_SERVER_NOT_FOUND_CODE;
   }
   
   public boolean isDeployedJobAssociatedWithBatchJobDoesNotExist()
   {
       return errorCode == Scheduler_DEPLOYED_JOB_ASSOCIATED_WITH_BATCH_JOB_DOES_NOT_EXIST_CODE;
   }
}
