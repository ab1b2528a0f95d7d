/*
 * Maps input data statuses to localized display labels. All three getName overloads share one
 * code-to-label table, where codes 0 to 4 give valid, invalid, submitted, refreshing and refresh
 * failed. The project and input data overloads first check a scheduled flag, which takes
 * precedence over the stored status code. An unmatched code yields an empty string rather than
 * null.
 */
package com.ralnoro.analytics.mo.ui.labels;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.model.inputdata.InputData;
import com.ralnoro.analytics.mo.model.inputdata.InputDataStatus;
import com.ralnoro.analytics.mo.model.project.Project;

/**
 * This class provides an interface for getting text values associated with input data statuses.
 */
public class InputDataStatusNames {

	/**
	 * Labels are read from Messages once, when the class is initialized.
	 */
	public static final String SCHEDULED_LABEL = Messages.InputDataStatusNames_SCHEDULED_LABEL_txt;
	public static final String SUBMITTED_LABEL = Messages.InputDataStatusNames_SUBMITTED_LABEL_txt;
	public static final String INVALID_LABEL = Messages.InputDataStatusNames_INVALID_LABEL_txt;
	public static final String VALID_LABEL = Messages.InputDataStatusNames_VALID_LABEL_txt;
	public static final String REFRESHING_LABEL = Messages.InputDataStatusNames_REFRESHING_LABEL_txt;
	public static final String REFRESH_FAILED_LABEL = Messages.InputDataStatusNames_REFRESH_FAILED_LABEL_txt;


    /**
     * Returns the input data status on the associated project as a text value
     */
    public static String getName(Project project) {
        String name = "";
        
        // A pending scheduled refresh is reported even when the stored status is, for example,
        // code 4, so the label reads scheduled rather than refresh failed.
        if (project.isInputDataScheduledForRefresh()) {
        	name = SCHEDULED_LABEL;
        }
        else {
	        switch (project.getInputDataStatus().getCode()) {
	        	case 0:
	        		name = VALID_LABEL;
	        		break;
	        	case 1:
	        		name = INVALID_LABEL;
	        		break;
	        	case 2:
	        		name = SUBMITTED_LABEL;
	        		break;
	        	case 3:
	        		name = REFRESHING_LABEL;
	        		break;
	        	case 4:
	        		name = REFRESH_FAILED_LABEL;
	        		break;
	    		// Codes outside 0 to 4 leave the empty string from initialization.
	    		default:
	    			break;
	    	}
        }
    	
    	return name;
    }
    
    
    /**
     * Returns the input data status as a text value
     */
    public static String getName(InputData inputData) {
        String name = "";
        
        // Same precedence as the project overload, taken from the input data's own scheduled flag.
        if (inputData.isScheduled()) {
        	name = SCHEDULED_LABEL;
        }
        else {
	        switch (inputData.getStatus().getCode()) {
	        	case 0:
	        		name = VALID_LABEL;
	        		break;
	        	case 1:
	        		name = INVALID_LABEL;
	        		break;
	        	case 2:
	        		name = SUBMITTED_LABEL;
	        		break;
	        	case 3:
	        		name = REFRESHING_LABEL;
	        		break;
	        	case 4:
	        		name = REFRESH_FAILED_LABEL;
	        		break;
	    		default:
	    			break;
	    	}
        }
    	
    	return name;
    }

    
    /**
     * Returns the input data status as a text value
     */
    public static String getName(InputDataStatus status) {
        String name = "";
        // With no scheduled flag to consult, the label depends only on the code, so code 3 always
        // yields the refreshing label.
        switch (status.getCode()) {
        	case 0:
        		name = VALID_LABEL;
        		break;
        	case 1:
        		name = INVALID_LABEL;
        		break;
        	case 2:
        		name = SUBMITTED_LABEL;
        		break;
        	case 3:
        		name = REFRESHING_LABEL;
        		break;
        	case 4:
        		name = REFRESH_FAILED_LABEL;
        		break;
    		default:
    			break;
    	}
    	
    	return name;
    }

}
