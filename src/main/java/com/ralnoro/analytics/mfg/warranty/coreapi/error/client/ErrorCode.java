/*
 * Defines a closed catalog of error codes as static constants, each binding a resource key to two
 * flags that are handed to the queueapi ErrorCode superclass. A code's text is fetched from the
 * Resources bundle through RB only when toString is called, either with no explicit locale or for
 * a given one. WarrantyException carries one of these codes and, in getLocalizedMessage, formats
 * the same resource text with its arguments or its message. Because the class is final and its
 * constructor protected, new codes can only be added as constants in this package, and each needs
 * a matching key in the resource file.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.error.client;

import java.io.Serializable;
import java.util.Locale;

/**
 * This class represents a domain specific <code>ErrorCode</code> object.
 * See defined error codes in this class for examples.
 */
public final class ErrorCode extends com.ralnoro.analytics.mfg.queueapi.client.ErrorCode implements Serializable
{
	/**
	 * Fixed so serialized instances keep a stable stream identity; Java serialization rejects a
	 * stream whose value differs, so changing it stops streams written with the old value from
	 * being read.
	 */
	private static final long serialVersionUID = 16448L;

	/**
	 * Reachable only from this package, since the class is final; the key and both flags go
	 * straight to the superclass, and this class never reads the flags itself, so their effect
	 * lives there.
	 */
	protected ErrorCode( String a_rbKey, boolean a_surfaceErrorDetailsInClient, boolean a_logErrorInClient )
	{
		super( a_rbKey, a_surfaceErrorDetailsInClient, a_logErrorInClient );
	}

	@Override
	public String toString()
	{
		// Looks up the key via RB with no explicit locale and returns the resource text
		// unformatted, so any {0}-style placeholders appear literally;
		// WarrantyException.getLocalizedMessage is where they get filled.
		return RB.getStringResource( getRBKey() );
	}

	/**
	 * Same lookup for a caller-chosen locale, so one shared constant can render in a different
	 * language per caller without a new instance.
	 */
	public String toString(Locale locale)
	{
		return RB.getStringResource(getRBKey(), locale);
	}

	/* error codes */
	/* must point to entry in Resources.properties to support internationalization */
	public static final ErrorCode UNEXPECTED_ERROR = new ErrorCode( "ec.UnexpectedError.txt", true, true );
	/**
	 * Most codes pass false for both flags; the codes that pass true for both are
	 * UNEXPECTED_ERROR, the first four login codes, SQL_ERROR, ANAL_RESULT_CATALOG_READ_ERROR and
	 * SERVER_FATAL_ERROR_OCCURRED, and the ACCESS_RESTRICTED codes pass false then true.
	 */
	public static final ErrorCode WARRANTY_DOMAIN_OBJECT_CREATION_ERROR = new ErrorCode( "ec.DomainObjectCreationFailed.fmt.txt", false, false );
	public static final ErrorCode WARRANTY_LICENSE_CHECK_FAILED = new ErrorCode( "ec.WarrantyLicenseCheckFailed.txt", false, false );
	public static final ErrorCode ALREADY_LOGGED_INTO_THICK_CLIENT = new ErrorCode( "ec.AlreadyLoggedIntoThickClient.txt", false, false );
	public static final ErrorCode INCOMPATIBLE_CLIENT_AND_MID_TIER_DEPLOYMENTS = new ErrorCode( "ec.IncompatibleClientAndMidTierDeployments.fmt.txt", false, false );
	public static final ErrorCode INVALID_LOCALE_FOR_BOOTUP_USER = new ErrorCode( "ec.InvalidLocaleForBootupUser.txt", false, false );

	public static final ErrorCode NO_PRIVILEGES_TO_LOG_INTO_WARRANTY_SYSTEM = new ErrorCode( "ec.NoPrivilegesToLogIntoWarrantySystem.txt", false, false );

    // @@BEGIN - login and security related
    public static final ErrorCode UNABLE_TO_CONNECT_TO_FOUNDATION_SERVICES = new ErrorCode( "ec.UnableToConnectToFoundationServices.txt", true, true );
    /**
     * This key does not follow the constant name, so search the resource file for the key string
     * itself when editing the text.
     */
    public static final ErrorCode UNABLE_TO_ACCESS_WARRANTY_APPLICATION = new ErrorCode( "ec.UnableToConnectToAccessWarrantyApplication.txt", true, true );
    public static final ErrorCode FAILED_TO_LOG_INTO_WARRANTY_SERVER = new ErrorCode( "ec.FailedToLogIntoWarrantyServer.fmt.txt", true, true );
    public static final ErrorCode UNKNOWN_PROBLEM_WHILE_LOGGING_IN_TO_SYSTEM = new ErrorCode( "ec.UnknownErrorDuringLogin.txt", true, true );
    /**
     * The last three login codes pass false for both flags, unlike the four codes just above, so
     * the superclass receives different flags for credential problems than for connection and
     * login failures.
     */
    public static final ErrorCode INVALID_LOGIN_CREDENTIAL_CONFIGURATION = new ErrorCode( "ec.InvalidLoginCredentialConfiguration.txt", false, false );
    public static final ErrorCode INVALID_LOGIN_CREDENTIALS = new ErrorCode( "ec.InvalidLoginCredentials.txt", false, false );
    public static final ErrorCode UNABLE_TO_LOGIN = new ErrorCode( "ec.UnableToLogin.txt", false, false );
    // @@END - login and security related
	
	//@@BEGIN - Session checkin and release related
	public static final ErrorCode SESSION_ACQUISITION_ERROR = new ErrorCode( "ec.SessionAcquisitionError.txt", false, false );
	public static final ErrorCode SESSION_RELEASE_ERROR = new ErrorCode( "ec.SessionReleaseError.txt", false, false );
	//@@END - Session checkin and release related

	//@@BEGIN - inputFieldView parsing related
	public static final ErrorCode INPUT_FIELD_VIEW_PARSE_ERROR = new ErrorCode( "ec.InputFieldViewParseError.txt", false, false );
	/**
	 * This key carries a .fmt. segment; when WarrantyException is built with arguments,
	 * MessageFormat fills the text from them, and with no arguments but a non-blank message, that
	 * message fills {0} if the text contains it.
	 */
	public static final ErrorCode INPUT_FIELD_VIEW_PARSE_ERROR_EXPLAIN = new ErrorCode( "ec.InputFieldViewParseErrorExplain.fmt.txt", false, false );
	//@@END - inputFieldView parsing related

	//@@BEGIN - drillInfoSubset parsing related
	public static final ErrorCode DRILLINFO_SUBSET_PARSE_ERROR = new ErrorCode( "ec.DrillInfoSubsetParseError.txt", false, false );
	//@@END - drillInfoSubset parsing related

	//@@BEGIN - filter, project, report and analysis related
	public static final ErrorCode CANNOT_DELETE_REFERENCED_DATA_FILTER = new ErrorCode( "ec.CannotDeleteReferencedDataFilter.txt", false, false );
	/**
	 * Each duplicate-name case gets its own constant and key, so supporting a new kind of uniquely
	 * named object needs both a constant here and an entry in the resource file.
	 */
	public static final ErrorCode DUPLICATE_DATA_FILTER_NAME = new ErrorCode( "ec.DuplicateDataFilterName.txt", false, false );
	public static final ErrorCode DUPLICATE_PROJECT_NAME = new ErrorCode( "ec.DuplicateProjectName.txt", false, false );
	public static final ErrorCode DUPLICATE_PROJECT_NODE_NAME = new ErrorCode( "ec.DuplicateProjectNodeName.txt", false, false );
	public static final ErrorCode SAVE_REPORT_DUPLICATE_NAME = new ErrorCode( "ec.DuplicateReportName.txt", false, false );
	public static final ErrorCode SAVE_REPORT_NO_NAME = new ErrorCode( "ec.CannotSaveReportNoName.txt", false, false );
	public static final ErrorCode SAVE_REPORT_INVALID_ANAL_STATUS = new ErrorCode( "ec.CannotSaveReportInvalidAnalStatus.txt", false, false );
	public static final ErrorCode SAVE_ANALYSIS_AS_REPORT_FILTER_NOT_SAVED = new ErrorCode( "ec.SaveAnalysisAsReportFilterNotSaved.txt", false, false );
	/**
	 * The key speaks of an opened project while the constant says active; the key string is what
	 * the lookup uses.
	 */
	public static final ErrorCode CANNOT_DELETE_ACTIVE_PROJECT = new ErrorCode( "ec.CannotDeleteOpenedProject.txt", false, false );
	public static final ErrorCode RUN_ANALYSIS_ERROR = new ErrorCode( "ec.RunAnalysisError.txt", false, false );
	//@@END - filter, project, report and analysis related

	public static final ErrorCode NO_SUCH_OBJECT_ERROR = new ErrorCode( "ec.NoSuchObjectError.txt", false, false );

	//@@BEGIN - job control table related
	public static final ErrorCode JCT_RECORD_NOT_FOUND = new ErrorCode( "ec.failedToFindJctRecordForAnalysis.txt", false, false );
	/**
	 * Job control table keys start lowercase after ec.; resource bundle keys are case-sensitive,
	 * so entries must match this casing exactly.
	 */
	public static final ErrorCode JCT_ANALYSIS_ALREADY_IN_PROCESS = new ErrorCode( "ec.analysisAlreadyInProgress.txt", false, false );
	public static final ErrorCode JCT_ANALYSIS_CANNOT_BE_RESET_DURING_RUN = new ErrorCode( "ec.analysisCannotBeResetDuringRun.txt", false, false );
	public static final ErrorCode JCT_ANALYSIS_NEEDS_RESET_TO_RUN_AGAIN = new ErrorCode( "ec.analysisNeedsResetToRunAgain.txt", false, false );
	public static final ErrorCode JCT_ANALYSIS_IN_PROCESS_OF_RESET_TO_RUN_AGAIN = new ErrorCode( "ec.analysisInProcessOfResetToRunAgain.txt", false, false );
	public static final ErrorCode JCT_ANALYSIS_IN_PROCESS_OF_RESET_ALREADY = new ErrorCode( "ec.analysisInProcessOfResetAlready.txt", false, false );
	public static final ErrorCode JCT_ANALYSIS_NEEDS_RUN_BEFORE_RESET_POSSIBLE = new ErrorCode( "ec.analysisNeedsToBeRunBeforeResetIsPossible.txt", false, false );
	public static final ErrorCode JCT_UNEXPECTED_JOB_RELEASE_USE_CASE_SEE_ADMIN = new ErrorCode( "ec.unknownJobReleaseUseCase.txt", false, false );
	//@@END - job control table related
	public static final ErrorCode SQL_ERROR = new ErrorCode( "ec.SQLError.txt", true, true );
	/**
	 * Like SQL_ERROR just above, this passes true for both flags, while
	 * ANAL_RESULT_FILE_READ_ERROR on the next line passes false for both.
	 */
	public static final ErrorCode ANAL_RESULT_CATALOG_READ_ERROR = new ErrorCode( "ec.AnalResultCatalogReadError.txt", true, true );
	public static final ErrorCode ANAL_RESULT_FILE_READ_ERROR = new ErrorCode( "ec.AnalResultFileReadError.txt", false, false );
	public static final ErrorCode FILTER_COMPONENTS_FROM_INCOMPATIBLE_DATA_TYPES = new ErrorCode( "ec.FilterComponentsFromIncompatibleDataTypes.txt", false, false );
	/**
	 * Lowercase key, like the job control group; a resource entry matches only with this exact
	 * casing.
	 */
	public static final ErrorCode UNAUTHORIZED_ERROR = new ErrorCode( "ec.unauthorized.txt", false, false );
	public static final ErrorCode UPDATE_WHILE_UPDATING_ERROR = new ErrorCode( "ec.UpdateWhileUpdatingError.txt", false, false );
	public static final ErrorCode UPDATE_WHILE_UPDATING_HIERARCHY_ERROR = new ErrorCode( "ec.UpdateWhileUpdatingHierarchyError.txt", false, false );
	public static final ErrorCode NOT_IMPLEMENTED_WARN = new ErrorCode( "ec.NotImplemented.txt", false, false );
	public static final ErrorCode INVALID_DATA_SELECTION_VALUES = new ErrorCode( "ec.InvalidDataSelectionValues.txt", false, false );
	public static final ErrorCode INVALID_ANALYSIS_OPTION_VALUES = new ErrorCode( "ec.InvalidAnalysisOptionValues.txt", false, false );
	public static final ErrorCode RECEIVED_RUNNING_EXCEPTION_FROM_QUEUING = new ErrorCode( "ec.ReceivedRunningExceptionFromQueuing.txt", false, false );
	/* BEGIN -- User Policy access control exceptions errors codes ( START ) */
	public static final ErrorCode ACCESS_RESTRICTED_FOR_VIEWING_REPORT = new ErrorCode( "ec.report.view.access.restricted.txt", false, true );
	/**
	 * Shares its key with ACCESS_RESTRICTED_FOR_VIEWING_REPORT, as does the next constant, so all
	 * three render the same text and only comparing the constants themselves tells them apart.
	 */
	public static final ErrorCode ACCESS_RESTRICTED_FOR_UPDATING_REPORT = new ErrorCode( "ec.report.view.access.restricted.txt", false, true );
	public static final ErrorCode ACCESS_RESTRICTED_FOR_VIEWING_ANALYSIS = new ErrorCode( "ec.report.view.access.restricted.txt", false, true );
	/**
	 * The access-restriction codes pass false then true, the only codes in this catalog with mixed
	 * flags.
	 */
	public static final ErrorCode ACCESS_RESTRICTED_FOR_REPLACING_DATASELECTION = new ErrorCode( "ec.dataselection.replace.access.restricted.txt", false, true );
	public static final ErrorCode ACCESS_RESTRICTED_FOR_VIEWING_ALERTS = new ErrorCode( "ec.eialert.view.access.restricted.txt", false, true );
	/* BEGIN -- User Policy access control exceptions errors codes ( END ) */

	//@@BEGIN - configuration exception codes
	public static final ErrorCode CONFIGURATION_INVALID_APPLICATION_FAILED_INITIALIZATION = new ErrorCode( "ec.WarrantyAppBootupFailed.fmt.txt", false, false );
	public static final ErrorCode CONFIGURATION_INVALID_INFORMATION_SERVICE = new ErrorCode( "ec.InformationServiceNotConfiguredForWarrantySmartObjects.txt", false, false );
	public static final ErrorCode CONFIGURATION_WARRANTY_REGISTERED_USER_GROUP_NOT_FOUND = new ErrorCode( "ec.WarrantyRegisteredUserGroupNotFound.fmt.txt", false, false );
	public static final ErrorCode CONFIGURATION_WARRANTY_ANALYSIS_USERS_FOUND_MULTIPLE = new ErrorCode( "ec.WarrantyAnalysisUsersFoundMultiple.fmt.txt", false, false );
	public static final ErrorCode CONFIGURATION_WARRANTY_ANALYSIS_GROUPS_FOUND_MULTIPLE = new ErrorCode( "ec.WarrantyAnalysisGroupsFoundMultiple.fmt.txt", false, false );
	public static final ErrorCode CONFIGURATION_WARRANTY_ANALYSIS_USERS_ROLE_NOT_FOUND = new ErrorCode( "ec.WarrantyAnalysisUsersRoleNotFound.fmt.txt", false, false );
	public static final ErrorCode CONFIGURATION_WARRANTY_ANALYSIS_USERS_ROLE_FOUND_MULTIPLE = new ErrorCode( "ec.WarrantyAnalysisUsersRoleFoundMultiple.fmt.txt", false, false );
	//@@END - configuration exception codes

	//@@BEGIN - SMO related exceptions
	public static final ErrorCode CONTENTOBJ_NAME_AND_TYPE_NOT_FOUND = new ErrorCode( "ec.ContentObjectNotFound.fmt.txt", false, false );
	/**
	 * Not-found, already-exists and multiple-found are separate codes, so callers can tell a
	 * missing content object from a name clash or from duplicates.
	 */
	public static final ErrorCode CONTENTOBJ_NAME_AND_TYPE_ALREADY_EXIST = new ErrorCode( "ec.ContentObjectNameNotUnique.fmt.txt", false, false );
	public static final ErrorCode CONTENTOBJ_NAME_AND_TYPE_EXIST_MULTIPLE = new ErrorCode( "ec.ContentObjectDuplicatesFound.fmt.txt", false, false );
	//@@END - SMO related exceptions

	//@@BEGIN - object validation related
	public static final ErrorCode INTRA_FIELD_VALIDATION_ERROR_EQ = new ErrorCode( "ec.IntraFieldValidationErrorEQ.fmt.txt", false, false );
	/**
	 * The INTRA and INTER families each hold one code per comparison (EQ, NE, LT, GT, LTE, GTE),
	 * twelve in all, each with its own .fmt. key; adding a comparison means a constant and a
	 * resource entry in each family.
	 */
	public static final ErrorCode INTRA_FIELD_VALIDATION_ERROR_NE = new ErrorCode( "ec.IntraFieldValidationErrorNE.fmt.txt", false, false );
	public static final ErrorCode INTRA_FIELD_VALIDATION_ERROR_LT = new ErrorCode( "ec.IntraFieldValidationErrorLT.fmt.txt", false, false );
	public static final ErrorCode INTRA_FIELD_VALIDATION_ERROR_GT = new ErrorCode( "ec.IntraFieldValidationErrorGT.fmt.txt", false, false );
	public static final ErrorCode INTRA_FIELD_VALIDATION_ERROR_LTE = new ErrorCode( "ec.IntraFieldValidationErrorLTE.fmt.txt", false, false );
	public static final ErrorCode INTRA_FIELD_VALIDATION_ERROR_GTE = new ErrorCode( "ec.IntraFieldValidationErrorGTE.fmt.txt", false, false );
	public static final ErrorCode INTER_FIELD_VALIDATION_ERROR_EQ = new ErrorCode( "ec.InterFieldValidationErrorEQ.fmt.txt", false, false );
	public static final ErrorCode INTER_FIELD_VALIDATION_ERROR_NE = new ErrorCode( "ec.InterFieldValidationErrorNE.fmt.txt", false, false );
	public static final ErrorCode INTER_FIELD_VALIDATION_ERROR_LT = new ErrorCode( "ec.InterFieldValidationErrorLT.fmt.txt", false, false );
	public static final ErrorCode INTER_FIELD_VALIDATION_ERROR_GT = new ErrorCode( "ec.InterFieldValidationErrorGT.fmt.txt", false, false );
	public static final ErrorCode INTER_FIELD_VALIDATION_ERROR_LTE = new ErrorCode( "ec.InterFieldValidationErrorLTE.fmt.txt", false, false );
	public static final ErrorCode INTER_FIELD_VALIDATION_ERROR_GTE = new ErrorCode( "ec.InterFieldValidationErrorGTE.fmt.txt", false, false );
	/**
	 * Required-field and single-selection keys have no .fmt. segment, unlike the min and max
	 * selection keys that follow.
	 */
	public static final ErrorCode REQUIRED_FIELDS_ERROR = new ErrorCode( "ec.RequiredFieldsError.txt", false, false );
	public static final ErrorCode SINGLE_SELECTION_ERROR = new ErrorCode( "ec.SingleSelectionError.txt", false, false );
	public static final ErrorCode MIN_SELECTED_ERROR = new ErrorCode( "ec.MinSelectedError.fmt.txt", false, false );
	public static final ErrorCode MAX_SELECTED_ERROR = new ErrorCode( "ec.MaxSelectedError.fmt.txt", false, false );
	public static final ErrorCode DATA_SELECTION_REPLACEMENT_ERROR = new ErrorCode( "ec.DataSelectionReplacementError.txt", false, false );
	/**
	 * With a plain key, the text comes back as is unless a WarrantyException supplies a non-blank
	 * message and the text contains {0}.
	 */
	public static final ErrorCode RANGE_FIRST_GREATER_THAN_SECOND_ERROR = new ErrorCode( "ec.RangeFirstGreaterThanSecondError.txt", false, false );
	//@@END - object validation related

	public static final ErrorCode SERVER_FATAL_ERROR_OCCURRED = new ErrorCode( "ec.ServerFatalErrorOccurred.txt", true, true );

	// BEGIN -- Emerging Issue related errors
	public static final ErrorCode EI_GRAPHIC_CATALOG_FILE_NOT_FOUND = new ErrorCode( "ec.emergingIssueAlertGraphicCatalogFileNotFound.fmt.txt", false, false );
	/**
	 * Together with the line above, the emerging-issue codes cover a missing catalog file, a
	 * missing graphic, failed catalog access and an unavailable alert, each with a .fmt. key.
	 */
	public static final ErrorCode EI_GRAPHIC_RESULT_NOT_FOUND = new ErrorCode( "ec.emergingIssueAlertGraphicNotFound.fmt.txt", false, false );
	public static final ErrorCode EI_GRAPHIC_CATALOG_FAILED_ACCESS = new ErrorCode( "ec.emergingIssueAlertGraphicCatalogFailedAccess.fmt.txt", false, false );
	public static final ErrorCode EI_ALERT_NOT_AVAILABLE = new ErrorCode( "ec.emergingIssueAlertNotAvailable.fmt.txt", false, false );
	// END -- Emerging Issue related errors

	// BEGIN -- export and migration specific errors
	public static final ErrorCode EXPORT_FAILED_TO_FIND_FONT_BY_NAME = new ErrorCode( "ec.export.failedToFindFontByName.fmt.txt", false, false );
    /**
     * Export and migration keys use the dotted sub-prefixes ec.export. and ec.migrate., so their
     * resource entries sit under those prefixes rather than directly under ec.
     */
    public static final ErrorCode MIGRATION_FAILED_TO_FIND_OBJECT_OWNER_CREDENTIAL = new ErrorCode( "ec.migrate.failedToFindUserCredentials.fmt.txt", false, false );
	// END -- export and migration specific errors

} /* END of public class ErrorCode */
