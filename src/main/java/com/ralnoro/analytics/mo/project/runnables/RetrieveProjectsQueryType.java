package com.ralnoro.analytics.mo.project.runnables;

/**
 * Hand-made enumeration. The constructor is private, so the five constants below are the only
 * instances. Tell them apart with the is* methods or by identity.
 */
public class RetrieveProjectsQueryType 
{
	/** Retrieves projects and scenarios that the user has authorization to use */
	private static final int USER_PROJECTS_AND_SCENARIOS_CODE = 0;
	
	/** Retrieves all the existing projects and scenarios on the system */
    private static final int ALL_PROJECTS_AND_SCENARIOS_CODE = 1;
    
    
    /** Retrieves projects that a user owns, or has submitted a job on */
    private static final int PROJECTS_WITH_USER_ID_CODE = 2;
    

    /** Retrieves projects that a user owns, has submitted a job on, and input data is associated to */
    private static final int PROJECTS_WITH_USER_AND_INPUT_ID_CODE = 3;
    

    /** Retrieves all the existing projects and scenarios on the system with the specified input id */
    private static final int ALL_PROJECTS_AND_SCENARIOS_WITH_INPUT_ID_CODE = 4;
    
    /**
     * Enumeration of project query types:
     * 
     * <li>Retrieve all the user's projects and scenarios, i.e. the user has authorization to use these projects and scenarios.</li>
     * <li>Retrieve all the existing projects and scenarios on the system.</li>
     * <li>Retrieve the project ids that a user owns, or has submitted a job on.</li>
     *  
     */	
	public static final RetrieveProjectsQueryType USER_PROJECTS_AND_SCENARIOS = new RetrieveProjectsQueryType(USER_PROJECTS_AND_SCENARIOS_CODE);
    public static final RetrieveProjectsQueryType ALL_PROJECTS_AND_SCENARIOS = new RetrieveProjectsQueryType(ALL_PROJECTS_AND_SCENARIOS_CODE);
    public static final RetrieveProjectsQueryType PROJECTS_WITH_USER_ID = new RetrieveProjectsQueryType(PROJECTS_WITH_USER_ID_CODE);
    public static final RetrieveProjectsQueryType PROJECTS_WITH_USER_AND_INPUT_ID = new RetrieveProjectsQueryType(PROJECTS_WITH_USER_AND_INPUT_ID_CODE);
    public static final RetrieveProjectsQueryType ALL_PROJECTS_AND_SCENARIOS_WITH_INPUT_ID = new RetrieveProjectsQueryType(ALL_PROJECTS_AND_SCENARIOS_WITH_INPUT_ID_CODE);
    
                
    /**
     * Each is* predicate compares this code against one *_CODE constant. The codes must stay
     * distinct, or two constants would answer true to the same predicate.
     */
    private int code;

	
    
    private RetrieveProjectsQueryType(int code) 
    {
    	this.code = code;
    }

    
    public boolean isUserProjectsAndScenarios() 
    {
        return code == USER_PROJECTS_AND_SCENARIOS_CODE;
    }

    
    public boolean isAllProjectsAndScenarios() 
    {
        return code == ALL_PROJECTS_AND_SCENARIOS_CODE;
    }

    
    public boolean isProjectIdsAssociatedWithUserId() 
    {
        return code == PROJECTS_WITH_USER_ID_CODE;
    }
    
    
    public boolean isProjectIdsAssociatedWithUserAndInputId() 
    {
        return code == PROJECTS_WITH_USER_AND_INPUT_ID_CODE;
    }
    
    
    public boolean isAllProjectsAndScenariosWithInputDataId() 
    {
        return code == ALL_PROJECTS_AND_SCENARIOS_WITH_INPUT_ID_CODE;
    }
}
