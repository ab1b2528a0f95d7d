package com.ralnoro.ci.services.common.error;

import com.ralnoro.ci.services.common.util.StringUtil;
import com.ralnoro.framework.commons.holders.LocaleHolder;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * CIException extends RuntimeException and provides a means of tracking the initial problem with which exception occurred and
 * subsequent (and possibly related) problems which occurred as the stack unwinds.
 *
 */
public class CIException extends RuntimeException {

    private static final long serialVersionUID = 1L;
    private List problems; // sequence is important

    /**
     *
     * @exceptionMetadata as per defined constants - specific information for post exception cleanup to be handled appropriately
     * Only a finite set of values should be available - scoped to defined constants. If action is not generic and/or 
     * immediately identifiable from the exceptionMetadata value, it should be handled in the catch block if possible
     * without requiring any intervention in the exception value of this class 
     * 
     */
    private int exceptionMetadata = 0;
    
    // possible values are all defined here as constants

    public static final int NOTSET = 0; // default value
    public static final int SAVECOMPLETED = 1;
    public static final int CAMPAIGN_EXEC_OVERLAPS_OPTIMIZATION = 2;

    public CIException() {
        super();
    }

    public CIException(String localizedMessage) {
        this(defaultIfEmpty(localizedMessage, null), null, null);
    }

    public CIException(Throwable cause) {
        this(null, cause);
    }

    public CIException(String localizedMessage, Throwable cause) {
        this(localizedMessage, null, cause);
    }

    public CIException(String localizedMessage, List problems) {
        this(localizedMessage, problems, null);
    }

    public CIException(String localizedMessage, Object[] problems) {
        this(localizedMessage, Arrays.asList(problems), null);
    }

    /**
     * Initializes CIException with optional localized message, optional List of problems and optional cause
     * @param localizedMessage
     * @param problems
     * @param cause optional cause (thrown exception)
     */
    public CIException(String localizedMessage, List problems, Throwable cause) {
        // Call the RuntimeException constructor with the
        // message or the default message
        super(defaultIfEmpty(localizedMessage, cause), cause);
        this.problems = problems;
    }
    
    /**
     * Initializes CIException with optional message, optional List of problems and int value as exceptionMetadata
     *
     * @param updatedMessage
     * @param problems
	 * @param exceptionMetadata int value to be appended as exceptionMetadata for further analysis in error handling
	 * Only a finite set of values should be available - scoped to defined constants
     */
    public CIException(String updatedMessage, List<String> problems, int exceptionMetadata) {
        this(updatedMessage, problems);
        this.exceptionMetadata = exceptionMetadata;    
    }

    @NonNull
    public List getProblems() {
        if (null == problems) {
            problems = new ArrayList<>();
        }

        return problems;
    }

    /**
     * Assembles localizedMessage/message and any problems from the problemList into list of strings which are suitable for display.
     */
    public List<String> getDisplayMessages() {
       List<String> msgs = new ArrayList<String>();
       String msg   = getLocalizedMessage();
       if (msg == null) msg = getMessage();
       msgs.add(msg);
       if (problems != null && problems.size() > 0) {
           for (Object o : problems) {
               if (o!=null) {
                   Object[] arr = new Object[0];
                   if (o instanceof Collection) {
                       arr = ((Collection)o).toArray();
                   } else {
                       Class cls = o.getClass();
                       if (cls.isArray()) {
                           arr = (Object[])o;
                       } else {
                           arr = new Object[]{o};
                       }
                   }
                   for (Object ob : arr) {
                       msgs.add(ob.toString());
                   }
                   
               }
           }
       }

       return msgs;
    }

    /**
     *
     * @param localizedMsg
     * @param t
     * @return localizedMsg or default message based on locale if empty
     */
    private static String defaultIfEmpty(String localizedMsg, Throwable t) {
        String msg = localizedMsg;
        if (StringUtil.isEmpty(msg)) {
            msg = Errors.generalError().toString(LocaleHolder.get());
        }
        return msg;
    }

    public int getExceptionMetadata() {
        return exceptionMetadata;
    }

    public void setExceptionMetadata(int exceptionMetadata) {
        this.exceptionMetadata = exceptionMetadata;
    }

}
