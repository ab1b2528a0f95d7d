/*
 * Builds a list of configuration display rows for one of three groups: housekeeping intervals,
 * system locations or system limits. Flags set before the command runs choose the group.
 * runCommand picks the first group whose flag is true, gets that group's fixed list of resource
 * keys, and passes it to the matching builder method. Each builder gets the config provider from
 * the Spring bean locator and walks the keys in order, creating a DTO for each recognized key with
 * the localized label and the value read from the provider. Six housekeeping rows also carry a
 * formatted last-run date from the housekeeping manager, and callers read the rows through
 * getConfigurationParameter after execution.
 */
package com.ralnoro.analytics.mfg.pam.services.command;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.util.ConfigProvider;
import com.ralnoro.analytics.mfg.pam.dc.dto.ConfigurationParametersDTO;
import com.ralnoro.analytics.mfg.pam.dc.view.RB;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.text.NLFormats;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Executes the logic to retrieve the housekeeping, system location or system
 * limit properties from the application config file.
 */
public class FetchConfigurationParametersCommand extends CommandBase {

	// list of configuration properties translated from the app config file
	private List<ConfigurationParametersDTO> configurationParameter = new ArrayList<ConfigurationParametersDTO>();

	/**
	 * Selects the housekeeping group; runCommand tests it first, so it wins when other flags are
	 * also true.
	 */
	private boolean isHousekeepingProperties;

	/**
	 * Selects the system location group; it is consulted only when the housekeeping flag is false.
	 */
	private boolean isSystemLocationProperties;

	/**
	 * Selects the system limit group; it is consulted last, only when both other flags are false.
	 */
	private boolean isSystemLimitProperties;

	/**
	 * Returns a new mutable list of the nine housekeeping resource keys on each call. The builder
	 * emits rows in this order, so reordering here reorders the rows. Each key needs a matching
	 * branch in getHouseKeepingConfigurationParametersDTOList, or it yields no row.
	 */
	private ArrayList<String> gethouseKeepingProperties() {

		ArrayList<String> houseKeepingProperties = new ArrayList<String>(
				Arrays.asList(
						"configView.minutesBetweenOldCommandLogDeletions.txt",
						"configView.minutesBetweenStatisticsSnapshots.txt",
						"configView.minutesBetweenTempDatasetsDeletion.txt",
						"configView.minutesBetweenWarehouseRefreshDateChecks.txt",
						"configView.minutesBetweenCommandPerformanceDataWrites.txt",
						"configView.minutesBetweenCommandFinishedCountsDataWrites.txt",
						"configView.normalCommandLogExpirationDays.txt",
						"configView.systemCommandLogExpirationHours.txt",
						"configView.temporaryDatasetExpirationHours.txt"));
		return houseKeepingProperties;
	}

	/**
	 * Holds the four system location keys in row order; each must match a branch in
	 * getSystemLocationConfigurationParametersDTOList to produce a row.
	 */
	private ArrayList<String> getSystemLocationProperties() {

		ArrayList<String> systemLocationProperties = new ArrayList<String>(
				Arrays.asList(
						"configView.midTierCommandLogLocation.txt",
						"configView.storedProcessDefinitionLocation.txt",
						"configView.midMetadataTierContentLocation.txt",
						"configView.dataSelectionFolderName.txt"));
		return systemLocationProperties;
	}

	/**
	 * Holds the four system limit keys in row order; each must match a branch in
	 * getSystemLimitConfigurationParametersDTOList to produce a row.
	 */
	private ArrayList<String> getSystemLimitProperties() {

		ArrayList<String> systemLimitProperties = new ArrayList<String>(
				Arrays.asList(
						"configView.interactiveCommandConcurrencyMax.txt",
						"configView.batchStandardCommandConcurrencyMax.txt",
						"configView.batchHeavyCommandConcurrencyMax.txt",
						"configView.typeAheadListLength.txt"));
		return systemLimitProperties;
	}

	/**
	 * @see
	 * com.ralnoro.analytics.mfg.pam.common.command.CommandBase#runCommand
	 */
	@Override
	protected void runCommand() throws PAMException {

		// Stays null, and no rows are added, when none of the three flags is set, which leaves the
		// result list empty.
		ArrayList<String> properties = null;

		// The else-if chain builds only one group per run; for example, with both the housekeeping
		// and limit flags true, only the nine housekeeping rows are produced.
		if (isHousekeepingProperties) {
			properties = gethouseKeepingProperties();
			getHouseKeepingConfigurationParametersDTOList(properties);

		} else if (isSystemLocationProperties) {
			properties = getSystemLocationProperties();
			getSystemLocationConfigurationParametersDTOList(properties);
		} else if (isSystemLimitProperties) {
			properties = getSystemLimitProperties();
			getSystemLimitConfigurationParametersDTOList(properties);
		}

	}

	/**
	 * Appends one row per recognized system limit key and stores the value through
	 * setSystemLimitPropertyValue. Null entries, and keys no branch matches, are skipped without
	 * error. Matching ignores case, and the order of the passed list alone decides the order of
	 * the rows.
	 */
	private void getSystemLimitConfigurationParametersDTOList(
			ArrayList<String> systemLimitProperties) {

		// Load the system limit properties from the app config file
		ConfigProvider configProvider = PAMSpringBeanLocator
				.getConfigProvider();

		Iterator it = systemLimitProperties.iterator();

		while (it.hasNext()) {
			// The raw Iterator returns Object, hence the cast; the null guard in each branch below
			// means a null entry matches nothing and is passed over.
			String property = (String) it.next();

			// Set interactive concurrency limit
			if ((property != null)
					&& property
							.equalsIgnoreCase("configView.interactiveCommandConcurrencyMax.txt")) {

				ConfigurationParametersDTO configurationParametersDTO = new ConfigurationParametersDTO();

				// The same name helper serves all three groups; it stores the localized label, or
				// the key itself when the bundle has no entry for it.
				setHousekeeperPropertyName(configurationParametersDTO,
						"configView.interactiveCommandConcurrencyMax.txt");
				configurationParametersDTO
						.setSystemLimitPropertyValue(configProvider
								.getMaxInteractiveWSPSCommands());
				// Rows are appended to the instance list, so they add to anything already in it
				// rather than replacing it.
				configurationParameter.add(configurationParametersDTO);

			} else if ((property != null)
					&& property
							.equalsIgnoreCase("configView.batchStandardCommandConcurrencyMax.txt")) {

				ConfigurationParametersDTO configurationParametersDTO = new ConfigurationParametersDTO();
				setHousekeeperPropertyName(configurationParametersDTO,
						"configView.batchStandardCommandConcurrencyMax.txt");
				configurationParametersDTO
						.setSystemLimitPropertyValue(configProvider
								.getMaxStandardBatchWSPSCommands());
				configurationParameter.add(configurationParametersDTO);

			} else if ((property != null)
					&& property
							.equalsIgnoreCase("configView.batchHeavyCommandConcurrencyMax.txt")) {

				ConfigurationParametersDTO configurationParametersDTO = new ConfigurationParametersDTO();

				setHousekeeperPropertyName(configurationParametersDTO,
						"configView.batchHeavyCommandConcurrencyMax.txt");
				configurationParametersDTO
						.setSystemLimitPropertyValue(configProvider
								.getMaxHeavyBatchWSPSCommands());
				configurationParameter.add(configurationParametersDTO);

			} else if ((property != null)
					&& property
							.equalsIgnoreCase("configView.typeAheadListLength.txt")) {

				ConfigurationParametersDTO configurationParametersDTO = new ConfigurationParametersDTO();
				setHousekeeperPropertyName(configurationParametersDTO,
						"configView.typeAheadListLength.txt");
				configurationParametersDTO
						.setSystemLimitPropertyValue(configProvider
								.getTypeAheadListLength());
				configurationParameter.add(configurationParametersDTO);

			}

		}

	}

	/**
	 * Follows the same pattern as the limit builder, but values go into
	 * setSystemLocationPropertyValue; each of the four keys maps to one provider getter for a path
	 * or directory name.
	 */
	private void getSystemLocationConfigurationParametersDTOList(
			ArrayList<String> systemLocationProperties) {

		// Load the System location properties from the app config file
		ConfigProvider configProvider = PAMSpringBeanLocator
				.getConfigProvider();

		Iterator it = systemLocationProperties.iterator();

		while (it.hasNext()) {
			String property = (String) it.next();

			if ((property != null)
					&& property
							.equalsIgnoreCase("configView.midTierCommandLogLocation.txt")) {

				ConfigurationParametersDTO configurationParametersDTO = new ConfigurationParametersDTO();

				setHousekeeperPropertyName(configurationParametersDTO,
						"configView.midTierCommandLogLocation.txt");
				configurationParametersDTO
						.setSystemLocationPropertyValue(configProvider
								.getCommandLogDirectoryPath());
				configurationParameter.add(configurationParametersDTO);

			} else if ((property != null)
					&& property
							.equalsIgnoreCase("configView.storedProcessDefinitionLocation.txt")) {
				ConfigurationParametersDTO configurationParametersDTO = new ConfigurationParametersDTO();

				setHousekeeperPropertyName(configurationParametersDTO,
						"configView.storedProcessDefinitionLocation.txt");
				configurationParametersDTO
						.setSystemLocationPropertyValue(configProvider
								.getPathToPAMDriverProgramStoredProcessDefinitions());
				configurationParameter.add(configurationParametersDTO);

			} else if ((property != null)
					&& property
							.equalsIgnoreCase("configView.midMetadataTierContentLocation.txt")) {

				ConfigurationParametersDTO configurationParametersDTO = new ConfigurationParametersDTO();

				setHousekeeperPropertyName(configurationParametersDTO,
						"configView.midMetadataTierContentLocation.txt");
				configurationParametersDTO
						.setSystemLocationPropertyValue(configProvider
								.getPathToPAMPublicTypeDirectories());
				configurationParameter.add(configurationParametersDTO);

			} else if ((property != null)
					&& property
							.equalsIgnoreCase("configView.dataSelectionFolderName.txt")) {

				ConfigurationParametersDTO configurationParametersDTO = new ConfigurationParametersDTO();

				setHousekeeperPropertyName(configurationParametersDTO,
						"configView.dataSelectionFolderName.txt");
				configurationParametersDTO
						.setSystemLocationPropertyValue(configProvider
								.getDataSelectionDirectoryName());
				configurationParameter.add(configurationParametersDTO);

			}

		}

	}

	/**
	 * Builds the housekeeping rows. The six interval keys also get a last-run date for a named
	 * housekeeper, while the three expiration keys get a null date. Unrecognized or null keys add
	 * nothing.
	 */
	private void getHouseKeepingConfigurationParametersDTOList(
			ArrayList<String> houseKeepingProperties) {

		// Load the housekeeping properties from the app config file
		ConfigProvider configProvider = PAMSpringBeanLocator
				.getConfigProvider();

		// The pattern and the formatter both take the current thread's locale from LocaleHolder.
		// One formatter is built per call and reused for every row. SimpleDateFormat is not
		// thread-safe, and this instance stays local to the call.
		String genericDateTimePattern = NLFormats.getPattern(
				"NLDATM", LocaleHolder.get());
		DateFormat fmt = new SimpleDateFormat(genericDateTimePattern,
				LocaleHolder.get());

		Iterator it = houseKeepingProperties.iterator();

		while (it.hasNext()) {
			String property = (String) it.next();

			if ((property != null)
					&& property
							.equalsIgnoreCase("configView.minutesBetweenOldCommandLogDeletions.txt")) {

				ConfigurationParametersDTO configurationParametersDTO = new ConfigurationParametersDTO();

				setHousekeeperPropertyName(configurationParametersDTO,
						"configView.minutesBetweenOldCommandLogDeletions.txt");
				configurationParametersDTO
						.setHouseKeepingPropertyValue(configProvider
								.getLogFilePurgeRunIntervalMinutes());
				// The second argument names the housekeeper whose last-run date the housekeeping
				// manager returns for this row.
				setHousekeeperLastRunDate(configurationParametersDTO,
						"commandLogPruner", fmt);
				configurationParameter.add(configurationParametersDTO);

			} else if ((property != null)
					&& property
							.equalsIgnoreCase("configView.minutesBetweenStatisticsSnapshots.txt")) {
				ConfigurationParametersDTO configurationParametersDTO = new ConfigurationParametersDTO();

				setHousekeeperPropertyName(configurationParametersDTO,
						"configView.minutesBetweenStatisticsSnapshots.txt");
				configurationParametersDTO
						.setHouseKeepingPropertyValue(configProvider
								.getStatisticsSnapshotIntervalMinutes());
				setHousekeeperLastRunDate(configurationParametersDTO,
						"statsSnapshotTaker", fmt);
				configurationParameter.add(configurationParametersDTO);

			} else if ((property != null)
					&& property
							.equalsIgnoreCase("configView.minutesBetweenTempDatasetsDeletion.txt")) {

				ConfigurationParametersDTO configurationParametersDTO = new ConfigurationParametersDTO();

				setHousekeeperPropertyName(configurationParametersDTO,
						"configView.minutesBetweenTempDatasetsDeletion.txt");
				configurationParametersDTO
						.setHouseKeepingPropertyValue(configProvider
								.getTempDatasetDeletionIntervalMinutes());
				setHousekeeperLastRunDate(configurationParametersDTO,
						"tempDatasetDeleter", fmt);
				configurationParameter.add(configurationParametersDTO);

			} else if ((property != null)
					&& property
							.equalsIgnoreCase("configView.minutesBetweenWarehouseRefreshDateChecks.txt")) {

				ConfigurationParametersDTO configurationParametersDTO = new ConfigurationParametersDTO();

				setHousekeeperPropertyName(configurationParametersDTO,
						"configView.minutesBetweenWarehouseRefreshDateChecks.txt");
				configurationParametersDTO.setHouseKeepingPropertyValue(configProvider
						.getCheckWarehouseRefreshDateChangeIntervalMinutes());
				setHousekeeperLastRunDate(configurationParametersDTO, "warehouseRefreshDateChecker", fmt);
				configurationParameter.add(configurationParametersDTO);

			} else if ((property != null)
					&& property
							.equalsIgnoreCase("configView.minutesBetweenCommandPerformanceDataWrites.txt")) {

				ConfigurationParametersDTO configurationParametersDTO = new ConfigurationParametersDTO();

				setHousekeeperPropertyName(configurationParametersDTO,
						"configView.minutesBetweenCommandPerformanceDataWrites.txt");
				configurationParametersDTO.setHouseKeepingPropertyValue(configProvider
						.getPersistCommandPerformanceRecordsIntervalMinutes());
				setHousekeeperLastRunDate(configurationParametersDTO, "commandPerformanceDataWriter", fmt);
				configurationParameter.add(configurationParametersDTO);
			} else if ((property != null)
					&& property
							.equalsIgnoreCase("configView.minutesBetweenCommandFinishedCountsDataWrites.txt")) {

				ConfigurationParametersDTO configurationParametersDTO = new ConfigurationParametersDTO();

				setHousekeeperPropertyName(configurationParametersDTO,
						"configView.minutesBetweenCommandFinishedCountsDataWrites.txt");
				configurationParametersDTO.setHouseKeepingPropertyValue(configProvider
						.getPersistFinishedCommandCountsIntervalMinutes());
				setHousekeeperLastRunDate(configurationParametersDTO, "commandFinishedCountsDataWriter",
						fmt);
				configurationParameter.add(configurationParametersDTO);

			} else if ((property != null)
					&& property
							.equalsIgnoreCase("configView.normalCommandLogExpirationDays.txt")) {

				ConfigurationParametersDTO configurationParametersDTO = new ConfigurationParametersDTO();

				setHousekeeperPropertyName(configurationParametersDTO,
						"configView.normalCommandLogExpirationDays.txt");
				configurationParametersDTO
						.setHouseKeepingPropertyValue(configProvider
								.getDaysOldBeforeNormalCommandLogExpires());
				// These expiration rows get no last-run lookup, so the field holds null instead of
				// a formatted date or the not-run text.
				configurationParametersDTO.setHouseKeepingLastRunDate(null);
				configurationParameter.add(configurationParametersDTO);

			} else if ((property != null)
					&& property
							.equalsIgnoreCase("configView.systemCommandLogExpirationHours.txt")) {

				ConfigurationParametersDTO configurationParametersDTO = new ConfigurationParametersDTO();

				setHousekeeperPropertyName(configurationParametersDTO,
						"configView.systemCommandLogExpirationHours.txt");
				configurationParametersDTO
						.setHouseKeepingPropertyValue(configProvider
								.getHoursOldBeforeSystemCommandLogExpires());
				configurationParametersDTO.setHouseKeepingLastRunDate(null);
				configurationParameter.add(configurationParametersDTO);

			} else if ((property != null)
					&& property
							.equalsIgnoreCase("configView.temporaryDatasetExpirationHours.txt")) {

				ConfigurationParametersDTO configurationParametersDTO = new ConfigurationParametersDTO();

				setHousekeeperPropertyName(configurationParametersDTO,
						"configView.temporaryDatasetExpirationHours.txt");
				configurationParametersDTO
						.setHouseKeepingPropertyValue(configProvider
								.getHoursOldBeforeTemporaryDatasetExpires());
				configurationParametersDTO.setHouseKeepingLastRunDate(null);
				configurationParameter.add(configurationParametersDTO);
			}

		}

	}

	/**
	 * Set the property name for the given configurationParametersDTO.
	 * 
	 * @param configurationParametersDTO
	 * @param propertyNamekey
	 */
	private void setHousekeeperPropertyName(
			ConfigurationParametersDTO configurationParametersDTO,
			String propertyNamekey) {
		// The resolved label becomes the row's display name; for a key missing from the bundle,
		// the key string itself is shown.
		String localzedPropertyName = getStringForParameterKey(propertyNamekey);
		configurationParametersDTO.setPropertyName(localzedPropertyName);
	}

	/**
	 * Set the housekeeper last run date for the given
	 * configurationParametersDTO.
	 * 
	 * @param configurationParametersDTO
	 * @param housekeeperName
	 * @param fmt
	 */
	private void setHousekeeperLastRunDate(
			ConfigurationParametersDTO configurationParametersDTO,
			String housekeeperName, DateFormat fmt) {
		// Looks up the date and then formats it, so a housekeeper with no recorded run shows the
		// localized not-run text instead of a date.
		Date lastRunDate = getHousekeeperLastRunDate(housekeeperName);
		String housekeeperLastRunDate = getHousekeeperLastRunFormatedDate(
				lastRunDate, fmt);
		configurationParametersDTO
				.setHouseKeepingLastRunDate(housekeeperLastRunDate);
	}

	/**
	 * Returns the housekeeper last run date.
	 * 
	 * @param housekeeperName
	 * @return Date
	 */
	private Date getHousekeeperLastRunDate(String housekeeperName) {
		// Fetches the manager bean on every call and passes the housekeeper name through
		// unchanged.
		Date lastRun = PAMSpringBeanLocator.getHousekeepingManager()
				.getLastRunDate(housekeeperName);

		return lastRun;
	}

	private String getHousekeeperLastRunFormatedDate(Date date, DateFormat fmt) {
		// Starts from the not-run message and replaces it only when a date exists. A null date
		// returns that resource text; otherwise the result is fmt's rendering of the date in the
		// locale's pattern.
		String dateStr = RB
				.getStringResource("configView.housekeepingThreadHasNotRun.txt");
		if (date != null) {
			dateStr = fmt.format(date);
		}

		return dateStr;
	}

	/**
	 * Helper method for translating parameter keys to screen labels
	 * <p>
	 * <note>If key was not found, it simply returns the key</note>
	 * 
	 * @param key
	 * @return String
	 */
	protected String getStringForParameterKey(String key) {
		// Only MissingResourceException falls back to the key; for example, a missing entry for
		// configView.typeAheadListLength.txt yields that same string as the label. Any other
		// runtime exception from RB propagates to the caller.
		String label = null;
		try {
			label = RB.getStringResource(key);
		} catch (java.util.MissingResourceException e) {
			label = key;
		}
		return label;
	}

	/**
	 * The flags are plain fields read once inside runCommand, so they must be set before the
	 * command executes to have any effect.
	 */
	public void setHousekeepingProperties(boolean isHousekeepingProperties) {
		this.isHousekeepingProperties = isHousekeepingProperties;

	}

	public void setSystemLocationProperties(boolean isSystemLocationProperties) {
		this.isSystemLocationProperties = isSystemLocationProperties;

	}

	public void setSystemLimitProperties(boolean isSystemLimitProperties) {
		this.isSystemLimitProperties = isSystemLimitProperties;

	}

	/**
	 * Returns the live list, not a copy, so a caller's changes alter this command's state; the
	 * list is empty until runCommand has added rows.
	 */
	public List<ConfigurationParametersDTO> getConfigurationParameter() {
		return configurationParameter;
	}

}
