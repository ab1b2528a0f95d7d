package com.ralnoro.analytics.mo.model.events;

import java.io.Serializable;

/**
 * Class used to create the various event types.
 * 
 */
public class MOEventType implements Serializable
{
  /**
   * Instances are serialized with their int code. Changing this value makes previously serialized
   * instances unreadable.
   */
  private static final long serialVersionUID = 1L;
  
  /**
   * Each constant wraps one code from MOEventTypeCodes. This class does not override equals, so ==
   * matches a constant only for that very object. A deserialized instance is a new object, so
   * compare getCode() or use the isXxx checks instead.
   */
  public static final MOEventType LOGIN_EVENT = new MOEventType(MOEventTypeCodes.LOGIN_EVENT_CODE);
  
	/**
	 * Scenario types use codes 10 to 20.
	 */
	public static final MOEventType NEW_SCENARIO_EVENT = new MOEventType( MOEventTypeCodes.NEW_SCENARIO_EVENT_CODE);

	public static final MOEventType RENAME_SCENARIO_EVENT = new MOEventType( MOEventTypeCodes.RENAME_SCENARIO_EVENT_CODE);

	public static final MOEventType DELETE_SCENARIO_EVENT = new MOEventType( MOEventTypeCodes.DELETE_SCENARIO_EVENT_CODE);

	public static final MOEventType CHANGE_SCENARIO_STATUS_EVENT = new MOEventType( MOEventTypeCodes.CHANGE_SCENARIO_STATUS_EVENT_CODE);

	public static final MOEventType SCHEDULED_OPTIMIZATION_EVENT = new MOEventType( MOEventTypeCodes.SCHEDULED_OPTIMIZATION_EVENT_CODE);

	public static final MOEventType SCHEDULED_OPTIMIZATION_EXECUTED_EVENT = new MOEventType( MOEventTypeCodes.SCHEDULED_OPTIMIZATION_EXECUTED_EVENT_CODE);

	public static final MOEventType CANCELED_SCHEDULED_OPTIMIZATION_EVENT = new MOEventType( MOEventTypeCodes.CANCELED_SCHEDULED_OPTIMIZATION_EVENT_CODE);

	public static final MOEventType RESCHEDULED_OPTIMIZATION_EVENT = new MOEventType( MOEventTypeCodes.RESCHEDULED_OPTIMIZATION_EVENT_CODE);

	public static final MOEventType PROMOTE_FAILED_EVENT = new MOEventType( MOEventTypeCodes.PROMOTE_FAILED_EVENT_CODE);
	
	public static final MOEventType PREFERRED_SCENARIO_ASSIGNED_EVENT = new MOEventType( MOEventTypeCodes.PREFERRED_SCENARIO_ASSIGNED_EVENT_CODE);
	
	public static final MOEventType PREFERRED_SCENARIO_UNASSIGNED_EVENT = new MOEventType( MOEventTypeCodes.PREFERRED_SCENARIO_UNASSIGNED_EVENT_CODE);

	/**
	 * Project types use codes 30 to 32.
	 */
	public static final MOEventType NEW_PROJECT_EVENT = new MOEventType( MOEventTypeCodes.NEW_PROJECT_EVENT_CODE);

	public static final MOEventType RENAME_PROJECT_EVENT = new MOEventType( MOEventTypeCodes.RENAME_PROJECT_EVENT_CODE);

	public static final MOEventType DELETE_PROJECT_EVENT = new MOEventType( MOEventTypeCodes.DELETE_PROJECT_EVENT_CODE);

	/**
	 * Input data types use codes 40 to 48.
	 */
	public static final MOEventType NEW_INPUT_DATA_EVENT = new MOEventType( MOEventTypeCodes.NEW_INPUT_DATA_EVENT_CODE);

	public static final MOEventType RENAME_INPUT_DATA_EVENT = new MOEventType( MOEventTypeCodes.RENAME_INPUT_DATA_EVENT_CODE);

	public static final MOEventType DELETE_INPUT_DATA_EVENT = new MOEventType( MOEventTypeCodes.DELETE_INPUT_DATA_EVENT_CODE);

	/**
	 * These four sit on adjacent codes 43 to 46. A new type here needs its own code in
	 * MOEventTypeCodes and its own isXxx check below.
	 */
	public static final MOEventType VALIDATE_INPUT_DATA_EVENT = new MOEventType( MOEventTypeCodes.VALIDATE_INPUT_DATA_EVENT_CODE);
	public static final MOEventType SUBMITTED_INPUT_DATA_EVENT = new MOEventType( MOEventTypeCodes.SUBMITTED_INPUT_DATA_EVENT_CODE);
	public static final MOEventType REFRESHING_INPUT_DATA_EVENT = new MOEventType( MOEventTypeCodes.REFRESHING_INPUT_DATA_EVENT_CODE);
	public static final MOEventType REFRESHED_INPUT_DATA_EVENT = new MOEventType( MOEventTypeCodes.REFRESHED_INPUT_DATA_EVENT_CODE);

	public static final MOEventType SCHEDULED_REFRESH_INPUT_DATA_EVENT = new MOEventType( MOEventTypeCodes.SCHEDULED_REFRESH_INPUT_DATA_EVENT_CODE);

	public static final MOEventType CANCEL_SCHEDULED_REFRESH_INPUT_DATA_EVENT = new MOEventType( MOEventTypeCodes.CANCEL_SCHEDULED_REFRESH_INPUT_DATA_EVENT_CODE);
	
	/**
	 * Campaign and optimization group types use codes 50 to 58.
	 */
	public static final MOEventType NEW_CAMPAIGN_GROUP_EVENT = new MOEventType( MOEventTypeCodes.NEW_CAMPAIGN_GROUP_EVENT_CODE);
	
	/**
	 * Optimization group types take 51 to 54 in this order. Codes 55 to 58 follow below, starting
	 * with the deleted campaign group type.
	 */
	public static final MOEventType NEW_OPTIMIZATION_GROUP_EVENT = new MOEventType( MOEventTypeCodes.NEW_OPTIMIZATION_GROUP_EVENT_CODE);
	public static final MOEventType SUBMITTED_OPTIMIZATION_GROUP_EVENT = new MOEventType( MOEventTypeCodes.SUBMITTED_OPTIMIZATION_GROUP_EVENT_CODE);
	public static final MOEventType REFRESHING_OPTIMIZATION_GROUP_EVENT = new MOEventType( MOEventTypeCodes.REFRESHING_OPTIMIZATION_GROUP_EVENT_CODE);
	public static final MOEventType REFRESHED_OPTIMIZATION_GROUP_EVENT = new MOEventType( MOEventTypeCodes.REFRESHED_OPTIMIZATION_GROUP_EVENT_CODE);
	
	public static final  MOEventType DELETED_CAMPAIGN_GROUP_EVENT = new MOEventType( MOEventTypeCodes.DELETED_CAMPAIGN_GROUP_EVENT_CODE);
	
	public static final MOEventType DELETE_OPTIMIZATION_GROUP_EVENT = new MOEventType( MOEventTypeCodes.DELETE_OPTIMIZATION_GROUP_EVENT_CODE);
	public static final MOEventType CANCELED_CREATE_OPTIMIZATION_GROUP_EVENT = new MOEventType( MOEventTypeCodes.CANCELED_CREATE_OPTIMIZATION_GROUP_EVENT_CODE);
	public static final MOEventType CANCELED_REFRESH_OPTIMIZATION_GROUP_EVENT = new MOEventType( MOEventTypeCodes.CANCELED_REFRESH_OPTIMIZATION_GROUP_EVENT_CODE);

	/**
	 * Input data template types use codes 60 to 62.
	 */
	public static final MOEventType NEW_INPUT_DATA_TEMPLATE_EVENT = new MOEventType( MOEventTypeCodes.NEW_INPUT_DATA_TEMPLATE_EVENT_CODE);

	public static final MOEventType RENAME_INPUT_DATA_TEMPLATE_EVENT = new MOEventType( MOEventTypeCodes.RENAME_INPUT_DATA_TEMPLATE_EVENT_CODE);

	public static final MOEventType DELETE_INPUT_DATA_TEMPLATE_EVENT = new MOEventType( MOEventTypeCodes.DELETE_INPUT_DATA_TEMPLATE_EVENT_CODE);
	
	/**
	 * This is the only state. Every isXxx method tests it alone, so two instances with the same
	 * code behave the same in those checks.
	 */
	private int code;

	/**
	 * Private, so new types come only from constants added in this class. Deserialization is the
	 * only other way an instance appears.
	 */
	private MOEventType(int code)
	{
		this.code = code;
	}

	/**
	 * The code is the value to compare or pass on, because object identity does not survive
	 * serialization.
	 */
	public int getCode()
	{
		return this.code;
	}

	/**
	 * Returns true if it is set to Login Event
	 */
	 public boolean isLoginEvent()
	{
		// LOGIN_EVENT uses code 0, which is also the default for an int field. Every instance gets
		// its code through the constructor, so here 0 comes only from LOGIN_EVENT.
		return this.code == MOEventTypeCodes.LOGIN_EVENT_CODE;
	}

	/**
	 * Returns true if it is set to NewScenarioEvent
	 */
	public boolean isNewScenarioEvent()
	{
		return this.code == MOEventTypeCodes.NEW_SCENARIO_EVENT_CODE;
	}

	/**
	 * Returns true if it is set to RenameScenarioEvent
	 */
	public boolean isRenameScenarioEvent()
	{
		return this.code == MOEventTypeCodes.RENAME_SCENARIO_EVENT_CODE;
	}

	/**
	 * Returns true if it is set to DeleteScenarioEvent
	 */
	public boolean isDeleteScenarioEvent()
	{
		return this.code == MOEventTypeCodes.DELETE_SCENARIO_EVENT_CODE;
	}

	/**
	 * Returns true if it is set to ChangeScenarioStatusEvent
	 */
	public boolean isChangeScenarioStatusEvent()
	{
		return this.code == MOEventTypeCodes.CHANGE_SCENARIO_STATUS_EVENT_CODE;
	}

	/**
	 * Returns true if it is set to ScheduledOptimizationEvent.
	 */
	public boolean isScheduledOptimizationEvent()
	{
		return this.code == MOEventTypeCodes.SCHEDULED_OPTIMIZATION_EVENT_CODE;
	}

	/**
	 * Returns true if it is set to ScheduledOptimizationExecutedEvent.
	 */
	public boolean isScheduledOptimizationExecutedEvent()
	{
		return this.code == MOEventTypeCodes.SCHEDULED_OPTIMIZATION_EXECUTED_EVENT_CODE;
	}

	/**
	 * Returns true if it is set to CanceledScheduledOptimizationEvent.
	 */
	public boolean isCanceledScheduledOptimizationEvent()
	{
		return this.code == MOEventTypeCodes.CANCELED_SCHEDULED_OPTIMIZATION_EVENT_CODE;
	}

	/**
	 * Returns true if it is set to RescheduledOptimizationEvent.
	 */
	public boolean isRescheduledOptimizationEvent()
	{
		return this.code == MOEventTypeCodes.RESCHEDULED_OPTIMIZATION_EVENT_CODE;
	}

	/**
	 * Returns true if it is set to PromoteFailedEvent.
	 */
	public boolean isPromoteFailedEvent()
	{
		return this.code == MOEventTypeCodes.PROMOTE_FAILED_EVENT_CODE;
	}
	
	/**
	 * Returns true if it is set to PreferredScenarioAssignedEvent.
	 */
	public boolean isPreferredScenarioAssignedEvent()
	{
		// Reads the code through the constant rather than MOEventTypeCodes. Both hold 19, so the
		// result matches the other checks.
		return this.code == PREFERRED_SCENARIO_ASSIGNED_EVENT.code;
	}
	
	/**
	 * Returns true if it is set to PreferredScenarioUnAssignedEvent.
	 */
	public boolean isPreferredScenarioUnAssignedEvent()
	{
		// Same form as the check above. The constant holds code 20.
		return this.code == PREFERRED_SCENARIO_UNASSIGNED_EVENT.code;
	}

	/**
	 * Returns true if it is set to NewProjectEvent.
	 */
	public boolean isNewProjectEvent()
	{
		return this.code == MOEventTypeCodes.NEW_PROJECT_EVENT_CODE;
	}

	/**
	 * Returns true if it is set to RenameProjectEvent.
	 */
	public boolean isRenameProjectEvent()
	{
		return this.code == MOEventTypeCodes.RENAME_PROJECT_EVENT_CODE;
	}

	/**
	 * Returns true if it is set to DeleteProjectEvent.
	 */
	public boolean isDeleteProjectEvent()
	{
		return this.code == MOEventTypeCodes.DELETE_PROJECT_EVENT_CODE;
	}

	/**
	 * Returns true if it is set to NewInputDataEvent.
	 */
	public boolean isNewInputDataEvent()
	{
		return this.code == MOEventTypeCodes.NEW_INPUT_DATA_EVENT_CODE;
	}

	/**
	 * Returns true if it is set to RenameInputDataEvent.
	 */
	public boolean isRenameInputDataEvent()
	{
		return this.code == MOEventTypeCodes.RENAME_INPUT_DATA_EVENT_CODE;
	}

	/**
	 * Returns true if it is set to DeleteInputDataEvent.
	 */
	public boolean isDeleteInputDataEvent()
	{
		return this.code == MOEventTypeCodes.DELETE_INPUT_DATA_EVENT_CODE;
	}

	/**
	 * Returns true if the event is ValidateInputDataEvent.
	 */
	public boolean isValidateInputDataEvent()
	{
		return this.code == MOEventTypeCodes.VALIDATE_INPUT_DATA_EVENT_CODE;
	}
	
	/**
	 * Returns true if the event is SubmittedInputDataEvent.
	 */
	public boolean isSubmittedInputDataEvent()
	{
		return this.code == MOEventTypeCodes.SUBMITTED_INPUT_DATA_EVENT_CODE;
	}

	/**
	 * Returns true if the event is RefreshingInputDataEvent.
	 */
	public boolean isRefreshingInputDataEvent()
	{
		return this.code == MOEventTypeCodes.REFRESHING_INPUT_DATA_EVENT_CODE;
	}
	/**
	 * Returns true if the event is RefreshedInputDataEvent.
	 */
	public boolean isRefreshedInputDataEvent()
	{
		return this.code == MOEventTypeCodes.REFRESHED_INPUT_DATA_EVENT_CODE;
	}
	
	/**
	 * Returns true if it is set to ScheduledRefreshInputDataEvent.
	 */
	public boolean isScheduledRefreshInputDataEvent()
	{
		return this.code == MOEventTypeCodes.SCHEDULED_REFRESH_INPUT_DATA_EVENT_CODE;
	}
	/**
	 * Returns true if it is set to CancelScheduledRefreshInputDataEvent.
	 */
	public boolean isCancelScheduledRefreshInputDataEvent()
	{
		return this.code == MOEventTypeCodes.CANCEL_SCHEDULED_REFRESH_INPUT_DATA_EVENT_CODE;
	}

	/**
	 * Returns true if it is set to NewCampaignGroupEvent.
	 */
	public boolean isNewCampaignGroupEvent()
	{
		return this.code == MOEventTypeCodes.NEW_CAMPAIGN_GROUP_EVENT_CODE;
	}
	
	/**
	 * Returns true if it is set to NewOptimizationGroupEvent.
	 */
	public boolean isNewOptimizationGroupEvent()
	{
		return this.code == MOEventTypeCodes.NEW_OPTIMIZATION_GROUP_EVENT_CODE;
	}
	/**
	 * Returns true if the event is SubmittedOptimizationGroupEvent.
	 */
	public boolean isSubmittedOptimizationGroupEvent()
	{
		return this.code == MOEventTypeCodes.SUBMITTED_OPTIMIZATION_GROUP_EVENT_CODE;
	}
	/**
	 * Returns true if the event is RefreshingOptimizationGroupEvent.
	 */
	public boolean isRefreshingOptimizationGroupEvent()
	{
		return this.code == MOEventTypeCodes.REFRESHING_OPTIMIZATION_GROUP_EVENT_CODE;
	}
	/**
	 * Returns true if the event is RefreshedOptimizationGroupEvent.
	 */
	public boolean isRefreshedOptimizationGroupEvent()
	{
		return this.code == MOEventTypeCodes.REFRESHED_OPTIMIZATION_GROUP_EVENT_CODE;
	}
	
	/**
	 * Returns true if the event is DeleteOptimizationGroupEvent
	 */
	public boolean isDeleteOptimizationGroup()
	{
		return this.code == MOEventTypeCodes.DELETE_OPTIMIZATION_GROUP_EVENT_CODE;
	}
	/**
	 * Returns true if the event is DeletedCampaignGroupEvent
	 */
	public boolean isDeletedCampaignGroupEvent()
	{
		return this.code == MOEventTypeCodes.DELETED_CAMPAIGN_GROUP_EVENT_CODE;
	}
	
	/**
	 * Returns true if the event is CanceledCreateOptimizationGroupEvent.
	 */
	public boolean isCanceledCreateOptimizationGroupEvent()
	{
		return this.code == MOEventTypeCodes.CANCELED_CREATE_OPTIMIZATION_GROUP_EVENT_CODE;
	}
	
	/**
	 * Returns true if the event is CanceledRefreshOptimizationGroupEvent.
	 */
	public boolean isCanceledRefreshOptimizationGroupEvent()
	{
		return this.code == MOEventTypeCodes.CANCELED_REFRESH_OPTIMIZATION_GROUP_EVENT_CODE;
	}
	 /**
   * Returns true if the event is NewInputDataTemplateEvent.
   */
	public boolean isNewInputDataTemplateEvent()
	{
		return this.code == MOEventTypeCodes.NEW_INPUT_DATA_TEMPLATE_EVENT_CODE;
	}

  /**
   * Returns true if the event is RenameInputDataTemplateEvent.
   */
	public boolean isRenameInputDataTemplateEvent()
	{
		return this.code == MOEventTypeCodes.RENAME_INPUT_DATA_TEMPLATE_EVENT_CODE;
	}

  /**
   * Returns true if the event is DeleteInputDataTemplateEvent.
   */
	public boolean isDeleteInputDataTemplateEvent()
	{
		return this.code == MOEventTypeCodes.DELETE_INPUT_DATA_TEMPLATE_EVENT_CODE;
	}

}
