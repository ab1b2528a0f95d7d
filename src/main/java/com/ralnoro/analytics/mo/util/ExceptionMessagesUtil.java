/*
 * Turns exceptions into localized user messages. Only MOSchedulerException yields text, chosen by
 * its numeric error code; any other exception, and null, gives an empty string because instanceof
 * is false for them.
 */
package com.ralnoro.analytics.mo.util;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.exceptions.MOSchedulerException;

import java.text.MessageFormat;

/**
 * This class contains static utility methods to help in the 
 * parsing and formatting of exception messages.
 *
 */
public class ExceptionMessagesUtil {
	
	public static String getMessage(Exception e) {
		String message = "";
		if( e instanceof MOSchedulerException ){
			message = getMOSchedulerExceptionMessage( (MOSchedulerException)e );
		} 
		return message;
	}
	
	private static String getMOSchedulerExceptionMessage(MOSchedulerException e) {
		String message = "";
		// The switch reads only the error code, plus the first parameter for codes 100 and 101.
		int errorCode = e.getErrorCode();
		
		// Maps scheduler error codes to their localized messages
		switch (errorCode) {
		// Codes 1 to 32 map to fixed texts with no parameters; codes not listed, such as 7, 10, 17
		// or 28, fall through the switch and leave the empty string.
		case 1:
			message = Messages.Scheduler_Job_Already_Created_txt;
			break;
		case 2:
			message = Messages.Scheduler_Job_Missing_BatchServerComponent_txt;
			break;
		case 3:
			message = Messages.Scheduler_Job_Invalid_State_txt;
			break;
		case 4:
			message = Messages.Scheduler_Job_Missing_Credentials_txt;
			break;
		case 5:
			message = Messages.Scheduler_Job_Scheduler_Login_Failed_txt;
			break;
		case 6:
			message = Messages.Scheduler_Job_Scheduler_Connection_Failed_txt;
			break;
		case 8:
			message = Messages.Scheduler_Job_Cannot_DeployJob_txt;
			break;
		case 9:
			message = Messages.Scheduler_Job_Missing_SchedulerServerComponent_txt;
			break;
		case 11:
			message = Messages.Scheduler_Job_Cannot_Make_Job_txt;
			break;
		case 12:
			message = Messages.Scheduler_Job_No_ExistingJob_txt;
			break;
		case 13:
			message = Messages.Scheduler_Job_Schedule_Failed_txt;
			break;
		case 14:
			message = Messages.Scheduler_Job_Cannot_DeployFlow_txt;
			break;
		case 15:
			message = Messages.Scheduler_Job_Cannot_Add_TimeEvent_txt;
			break;
		case 16:
			message = Messages.Scheduler_Job_Missing_Transformation_txt;
			break;
		case 18:
			message = Messages.Scheduler_Job_Flow_Does_Not_Exist_txt;
			break;
		case 19:
			message = Messages.Scheduler_Job_Scheduled_txt;
			break;
		case 20:
			message = Messages.Scheduler_Job_Not_Scheduled_txt;
			break;
		case 21:
			message = Messages.Scheduler_Job_Missing_Name_txt;
			break;
		case 22:
			message = Messages.Scheduler_Job_Already_Exists_txt;
			break;
		case 23:
			message = Messages.Scheduler_Job_Flow_Already_Exists_txt;
			break;
		case 24:
			message = Messages.Scheduler_Job_Missing_SchedulerInfo_txt;
			break;
		case 25:
			message = Messages.Scheduler_Job_Cannot_Remove_Job_From_Flow_txt;
			break;
		case 26:
			message = Messages.Scheduler_Job_Cannot_Delete_Job_txt;
			break;
		case 27:
			message = Messages.Scheduler_Job_Cannot_Delete_Flow_txt;
			break;
		case 29:
			message = Messages.Scheduler_Job_Not_Authenticated_txt;
			break;
		case 30:
			message = Messages.Scheduler_Job_Schedule_Remove_Failed_txt;
			break;
		case 31:
			message = Messages.Scheduler_Job_Missing_TimeEvent_txt;
			break;
		case 32:
			message = Messages.Scheduler_Job_Incompatible_SchedulerServerComponent_txt;
			break;

		// Codes 100 and 101 insert the exception's first parameter into a format string, so
		// getParameters() must hold at least one element for these codes, or the indexing throws.
		case 100:
			message = MessageFormat.format(Messages.Scheduler_NAMED_JAVA_BATCH_SERVER_NOT_FOUND_fmt_txt,
									new String[] { e.getParameters()[0]});
			break;
		case 101:
			message = MessageFormat.format(Messages.Scheduler_NAMED_JOB_SCHEDULER_SERVER_NOT_FOUND_fmt_txt,
									new String[] { e.getParameters()[0]});
			break;
		// Code 102 uses fixed text and reads no parameters, unlike 100 and 101.
		case 102:
			message = Messages.Scheduler_DEPLOYED_JOB_ASSOCIATED_WITH_BATCH_JOB_DOES_NOT_EXIST_txt;
			break;
		}
	
		// For any unmatched code, including negative ones, the result is the empty string assigned
		// at the start.
		return message;
	}

}
