package com.ralnoro.bidata.result.pluggable;

import com.ralnoro.bicommon.shared.client.pqi.IServiceProxy;
import com.ralnoro.bicommon.shared.client.pqi.ServiceProxy;
import com.ralnoro.bicommon.shared.client.pqi.ServiceQuery;
import com.ralnoro.bicommon.shared.client.pqi.ServiceResponse;
import com.ralnoro.bicommon.shared.client.pqi.dto.ClientDataDto;
import com.ralnoro.bicommon.shared.client.pqi.dto.IServiceWrapperDto;
import com.ralnoro.bicommon.shared.client.pqi.dto.ServiceWrapperDto;
import com.ralnoro.bicommon.shared.client.pqi.dto.ServiceWrapperErrorType;
import com.ralnoro.bicommon.shared.logging.Log;
import com.ralnoro.bicommon.shared.logging.LogImpl;
import com.ralnoro.bicommon.shared.repository.SASReportPart;
import com.ralnoro.bidata.dataprovider.DataProviderManagerInterface;
import com.ralnoro.bidata.error.DataError;
import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.error.ErrorLevel;
import com.ralnoro.bidata.error.ErrorType;
import com.ralnoro.bidata.reportModel.PluggableDefinition;
import com.ralnoro.bidata.reportModel.ReportModelManagerInterface;
import com.ralnoro.bidata.util.RomUtil;
import com.ralnoro.bireport.models.rom.data.live.RomDataDefinition;
import com.ralnoro.bireport.models.rom.data.live.RomDataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * Provides a mechanism to modify the specification of a plug in PQI from an
 * alternate specification. Calling this mechanism preserves many
 * characteristics of the PQI per the passed PQI specification.
 */
public class PluggableEditor {
	/**
	 * VisualAnalyticsExplorer Services Directive.
	 */
	public static final String VAE_SERVICES_DIRECTIVE = "VisualAnalyticsExplorerServices";

	/**
	 * The resource for EDIT command
	 */
	public static final String EDIT_COMMAND = "/editCdata";

	/**
	 * File Reference Separator
	 */
	public static final String FILE_REFERENCE_SEPARATOR = "/";

	/**
	 * Regular expression matching the file reference separator, used to split
	 * a file reference into its tokens.
	 */
	public static final String FILE_REFERENCE_SPLIT_DELIMITER = "[" + FILE_REFERENCE_SEPARATOR + "]";

	@Deprecated
	public static PluggableDefinition getImportModifiedPQIDefinition(
			PluggableDefinition pqiDefinition,
			Map<String, String> oldIdentifierToNewIdentifierMap,
			DataErrorHandlerInterface dataErrorHandler) {
		return null;
	}

	/**
	 * Obtain a given pluggable PQI Definition, optionally replacing old GUIDs
	 * and file names with newly generated ones. File names are assumed to be
	 * full paths, which presumably match what should be seen in the report.xml
	 * content. Note that these GUIDs and file names are embedded within the PQI
	 * itself, so the fixups occur as part of resolving the PQI definition so
	 * that it will be self consistent.
	 * 
	 * @param pqiDefinition
	 *            The PQI definition to modify.
	 * @param oldIdentifierToNewIdentifierMap
	 *            A Map. The key for the map is the original GUID or File
	 *            Reference that was deemed to be replaceable. The value for the
	 *            map is the resolved value of the replaceable value.
	 * @return A new PQI definition with the substitutions made. If the passed
	 *         definition or its report part is null, an empty definition is
	 *         returned.
	 */
	public static PluggableDefinition getImportModifiedPQIDefinition(
			String sourceReportIdentifier, PluggableDefinition pqiDefinition,
			Map<String, String> oldIdentifierToNewIdentifierMap,
			DataProviderManagerInterface dataProviderManager,
			DataErrorHandlerInterface dataErrorHandler,
			RomDataDefinition romDataDefinition, RomDataSource romDataSource) {

		// The result is never null. An empty definition comes back when the input or its report
		// part is null.
		PluggableDefinition modifiedPqiDefinition = new PluggableDefinition();
		if (pqiDefinition != null) {
			String queryDefinition = pqiDefinition.getQueryDefinition();

			SASReportPart sasReportPart = pqiDefinition.getSASReportPart();
			if (sasReportPart != null) {
				String fileReference = sasReportPart.getFileReference();
				String name = sasReportPart.getName();
				String referringElement = sasReportPart.getReferringElement();

				// The file reference is rewritten first, either as a whole or token by token. The
				// name and referring element are replaced only on an exact key match.
				fileReference = getImportModifiedFileReference(
						fileReference, oldIdentifierToNewIdentifierMap);

				// Unlike the file-reference helper, these lookups use the map directly, so the map
				// must be non-null here.
				if (oldIdentifierToNewIdentifierMap.containsKey(name)) {
					name = oldIdentifierToNewIdentifierMap.get(name);
				}

				if (oldIdentifierToNewIdentifierMap
						.containsKey(referringElement)) {
					referringElement = oldIdentifierToNewIdentifierMap
							.get(referringElement);
				}

				// If the service edit fails, this is null and becomes both the stored query
				// definition and the report part's query. The severe error is already recorded.
				String modifiedQueryDefinition = getImportModifiedQueryDefinition(
						queryDefinition, oldIdentifierToNewIdentifierMap,
						dataProviderManager, dataErrorHandler,
						romDataDefinition, romDataSource);

				// The report part is rebuilt with the edited query so that the part and the
				// definition carry the same text.
				SASReportPart modifiedSASReportPart = SASReportPart
						.newSASReportPart(name, fileReference,
								referringElement, modifiedQueryDefinition);

				modifiedPqiDefinition
						.setQueryDefinition(modifiedQueryDefinition);
				modifiedPqiDefinition.setSASReportPart(modifiedSASReportPart);
			}
		}

		return modifiedPqiDefinition;
	}

	/**
	 * Same steps as the overload above, but the edit receives no ROM data definition or data
	 * source.
	 */
	@Deprecated
	public static PluggableDefinition getImportModifiedPQIDefinition(
			String sourceReportIdentifier, PluggableDefinition pqiDefinition,
			Map<String, String> oldIdentifierToNewIdentifierMap,
			DataProviderManagerInterface dataProviderManager,
			DataErrorHandlerInterface dataErrorHandler) {

		PluggableDefinition modifiedPqiDefinition = new PluggableDefinition();
		if (pqiDefinition != null) {
			String queryDefinition = pqiDefinition.getQueryDefinition();

			SASReportPart sasReportPart = pqiDefinition.getSASReportPart();
			if (sasReportPart != null) {
				String fileReference = sasReportPart.getFileReference();
				String name = sasReportPart.getName();
				String referringElement = sasReportPart.getReferringElement();

				fileReference = getImportModifiedFileReference(
						fileReference, oldIdentifierToNewIdentifierMap);

				if (oldIdentifierToNewIdentifierMap.containsKey(name)) {
					name = oldIdentifierToNewIdentifierMap.get(name);
				}

				if (oldIdentifierToNewIdentifierMap
						.containsKey(referringElement)) {
					referringElement = oldIdentifierToNewIdentifierMap
							.get(referringElement);
				}

				String modifiedQueryDefinition = getImportModifiedQueryDefinition(
						queryDefinition, oldIdentifierToNewIdentifierMap,
						dataProviderManager, dataErrorHandler,
						null, null);

				SASReportPart modifiedSASReportPart = SASReportPart
						.newSASReportPart(name, fileReference,
								referringElement, modifiedQueryDefinition);

				modifiedPqiDefinition
						.setQueryDefinition(modifiedQueryDefinition);
				modifiedPqiDefinition.setSASReportPart(modifiedSASReportPart);
			}
		}

		return modifiedPqiDefinition;
	}

	/**
	 * An exact match on the whole reference wins. Otherwise each "/"-separated token is mapped on
	 * its own; for example, with {"a"->"x"}, "dir/a" becomes "dir/x". A null map returns the
	 * reference unchanged. A null reference that is not a key yields "", since it splits into no
	 * tokens.
	 */
	public static String getImportModifiedFileReference(
			String fileReference,
			Map<String, String> oldIdentifierToNewIdentifierMap) {
		String importModifiedReference = fileReference;

		if (null != oldIdentifierToNewIdentifierMap) {
			// NOTE: The original value is either the file name or
			// path+filename.

			if (oldIdentifierToNewIdentifierMap.containsKey(fileReference)) {
				importModifiedReference = oldIdentifierToNewIdentifierMap
						.get(fileReference);
			}
			// Otherwise replace each path token that has a mapping.
			else {
				List<String> originalTokensInFileReferenceList = disassembleFileReferenceIntoTokens(fileReference);
				List<String> modifiedTokensInFileReferenceList = new ArrayList<String>();
				for (String token : originalTokensInFileReferenceList) {
					if (oldIdentifierToNewIdentifierMap.containsKey(token)) {
						token = oldIdentifierToNewIdentifierMap.get(token);
					}
					modifiedTokensInFileReferenceList.add(token);
				}
				importModifiedReference = assembleFileReferenceFromTokens(modifiedTokensInFileReferenceList);
			}
		}

		return importModifiedReference;
	}

	public static List<String> disassembleFileReferenceIntoTokens(
			String fileReference) {
		List<String> tokenList = new ArrayList<String>();

		if (fileReference != null) {
			String delims = FILE_REFERENCE_SPLIT_DELIMITER;
			// String.split drops trailing empty tokens but keeps leading ones. So "/a/b" gives
			// ["", "a", "b"] and round-trips, while "a/b/" gives ["a", "b"] and reassembles as
			// "a/b".
			String[] tokensAsArray = fileReference.split(delims);
			tokenList.addAll(Arrays.asList(tokensAsArray));
		}

		return tokenList;
	}

	/**
	 * Separators go only between tokens, never at the end. An empty list gives "".
	 */
	public static String assembleFileReferenceFromTokens(List<String> tokenList) {
		StringBuilder stringBuilder = new StringBuilder();

		for (int i = 0; i < tokenList.size(); i++) {
			stringBuilder.append(tokenList.get(i));
			if (i < (tokenList.size() - 1)) {
				stringBuilder.append(FILE_REFERENCE_SEPARATOR);
			}
		}

		return stringBuilder.toString();
	}

	/**
	 * Obtain a pluggable PQI Definition that references a specific replacement
	 * data source key.
	 * 
	 * @param pqiDefinition
	 *            The PQI definition to modify.
	 * @param newDataSourceIdentifier
	 *            A GUID representing the data source to update the PQI with.
	 * @return Always null.
	 */
	@Deprecated
	public static PluggableDefinition getDataSourceModifiedPQIDefinition(
			PluggableDefinition pqiDefinition, String newDataSourceIdentifier,
			DataErrorHandlerInterface dataErrorHandler) {
		return null;
	}

	/**
	 * Obtain a pluggable PQI Definition that references a specific replacement
	 * data source key.
	 * 
	 * @param pqiDefinition
	 *            The PQI definition to modify.
	 * @param newDataSourceIdentifier
	 *            A Data Source Identifier. This is either a GUID or a full path
	 *            filename.
	 * @return A new PQI definition referencing the replacement data source. If
	 *         the passed definition is null, an empty definition is returned.
	 */
	public static PluggableDefinition getDataSourceModifiedPQIDefinition(
			PluggableDefinition pqiDefinition, String newDataSourceIdentifier,
			DataProviderManagerInterface dataProviderManager,
			DataErrorHandlerInterface dataErrorHandler,
			RomDataDefinition romDataDefinition, RomDataSource romDataSource) {
		// The result is never null. Unlike the import path, the report part is read without a
		// check, so a non-null definition must carry one.
		PluggableDefinition modifiedPqiDefinition = new PluggableDefinition();
		if (pqiDefinition != null) {
			String queryDefinition = pqiDefinition.getQueryDefinition();
			SASReportPart sasReportPart = pqiDefinition.getSASReportPart();
			String fileReference = sasReportPart.getFileReference();
			String name = sasReportPart.getName();
			String nameOfDataDefinition = sasReportPart.getReferringElement();

			// Only the query changes; the name, file reference and referring element carry over as
			// they are.
			String modifiedQueryDefinition = getDataSourceModifiedModifiedQueryDefinition(
					queryDefinition, newDataSourceIdentifier,
					dataProviderManager, dataErrorHandler, romDataDefinition,
					romDataSource);

			SASReportPart modifiedSASReportPart = SASReportPart
					.newSASReportPart(name, fileReference,
							nameOfDataDefinition, modifiedQueryDefinition);

			modifiedPqiDefinition.setQueryDefinition(modifiedQueryDefinition);
			modifiedPqiDefinition.setSASReportPart(modifiedSASReportPart);

		}
		return modifiedPqiDefinition;
	}

	@Deprecated
	public static PluggableDefinition getDataSourceModifiedPQIDefinition(
			PluggableDefinition pqiDefinition, String newDataSourceIdentifier,
			DataProviderManagerInterface dataProviderManager,
			DataErrorHandlerInterface dataErrorHandler) {

		PluggableDefinition modifiedPqiDefinition = new PluggableDefinition();
		if (pqiDefinition != null) {
			String queryDefinition = pqiDefinition.getQueryDefinition();
			SASReportPart sasReportPart = pqiDefinition.getSASReportPart();
			String fileReference = sasReportPart.getFileReference();
			String name = sasReportPart.getName();
			String nameOfDataDefinition = sasReportPart.getReferringElement();

			String modifiedQueryDefinition = getDataSourceModifiedModifiedQueryDefinition(
					queryDefinition, newDataSourceIdentifier,
					dataProviderManager, dataErrorHandler, null, null);

			SASReportPart modifiedSASReportPart = SASReportPart
					.newSASReportPart(name, fileReference,
							nameOfDataDefinition, modifiedQueryDefinition);

			modifiedPqiDefinition.setQueryDefinition(modifiedQueryDefinition);
			modifiedPqiDefinition.setSASReportPart(modifiedSASReportPart);

		}
		return modifiedPqiDefinition;
	}

	private static String getImportModifiedQueryDefinition(
			String queryDefinition,
			Map<String, String> oldIdentifierToNewIdentifierMap,
			DataProviderManagerInterface dataProviderManager,
			DataErrorHandlerInterface dataErrorHandler,
			RomDataDefinition romDataDefinition, RomDataSource romDataSource) {

		String modifiedQueryDefinition = null;

		// The import edit sends a null data source and the key map. The data-source edit sends the
		// reverse. Each request therefore carries one kind of replacement.
		String newDataSourceDefinition = null;
		modifiedQueryDefinition = editPluggableDefinition(queryDefinition,
				dataProviderManager, newDataSourceDefinition,
				oldIdentifierToNewIdentifierMap, dataErrorHandler,
				romDataDefinition, romDataSource);

		return modifiedQueryDefinition;
	}

	private static String getDataSourceModifiedModifiedQueryDefinition(
			String queryDefinition, String newDataSourceIdentifier,
			DataProviderManagerInterface dataProviderManager,
			DataErrorHandlerInterface dataErrorHandler,
			RomDataDefinition romDataDefinition, RomDataSource romDataSource) {
		String modifiedQueryDefinition = null;
		// No key map is sent, so the service only swaps the data source.
		Map<String, String> oldKeyToNewKeyMap = null;
		modifiedQueryDefinition = editPluggableDefinition(queryDefinition,
				dataProviderManager, newDataSourceIdentifier,
				oldKeyToNewKeyMap, dataErrorHandler, romDataDefinition,
				romDataSource);
		return modifiedQueryDefinition;
	}

	/**
	 * Edit a given pluggable PQI Definition through the pluggable edit
	 * service.
	 * 
	 * @param pluggableDefinition
	 *            The pluggable query definition to edit.
	 * @param dataErrorHandler
	 *            The BI Data Error Handler that receives the errors reported
	 *            by the service or by a failed edit.
	 * @return The edited pluggable definition returned by the service, or null
	 *         if the edit did not succeed.
	 */
	public static String editPluggableDefinition(String pluggableDefinition,
			DataProviderManagerInterface dataProviderManager,
			String newDataSourceIdentifier,
			Map<String, String> oldKeyToNewKeyMap,
			DataErrorHandlerInterface dataErrorHandler,
			RomDataDefinition romDataDefinition, RomDataSource romDataSource) {

		// The result stays null unless every step below succeeds. Any missing piece falls through
		// to the severe error at the end.
		String result = null;

		if (dataProviderManager != null) {
			ReportModelManagerInterface reportModelManager = dataProviderManager
					.getReportModelManager();
			HttpSession httpSession = dataProviderManager
					.getHttpSessionForPluggableQueries();

			// Need both the HTTP session and the report model manager in
			// order to invoke the service.
			if ((httpSession != null) && (reportModelManager != null)) {
				// Obtain the assigned application context for the session.
				WebApplicationContext possibleWebApplicationContext = WebApplicationContextUtils
						.getWebApplicationContext(httpSession
								.getServletContext());
				// The context is null when no Spring web application context is registered for the
				// servlet context.
				if (possibleWebApplicationContext != null) {
					WebApplicationContext webApplicationContext = possibleWebApplicationContext;

					// Initialize the structural elements of the service query
					// to issue.
					ServiceQuery serviceQuery = new ServiceQuery();
					serviceQuery
							.setDirectiveName(PluggableEditor.VAE_SERVICES_DIRECTIVE);
					serviceQuery.setResource(PluggableEditor.EDIT_COMMAND);
					ClientDataDto clientDataDto = new ClientDataDto();
					// A null definition sends no request and ends in the severe error below.
					if (pluggableDefinition != null) {

						// If no data source is given, the data definition's own source is used, so
						// the XML sent matches the definition.
						if (romDataSource == null && romDataDefinition != null) {
							romDataSource = romDataDefinition.getDataSource();
						}

						String dataSourceXML = RomUtil
								.getRomReportElementXML(romDataSource);
						String datDefinitionXML = RomUtil
								.getRomReportElementXML(romDataDefinition);

						// Fill in the data source and data definition XML,
						// the definition to edit, the replacement data source
						// and the key replacements.
						clientDataDto.setDatasourceXML(dataSourceXML);
						clientDataDto.setDatadefinition(datDefinitionXML);
						clientDataDto.setCdata(pluggableDefinition);
						clientDataDto.setDatasource(newDataSourceIdentifier);
						clientDataDto.setOldKeyToNewKeyMap(oldKeyToNewKeyMap);

						// Now finally configure the service data transfer
						// object.
						serviceQuery.setClientDataDto(clientDataDto);

						// Obtain the Spring Framework managed Service Proxy
						// from the managed bean factory.
						IServiceProxy serviceProxy = webApplicationContext
								.getBean(ServiceProxy.class);

						if (serviceProxy != null) {
							// Execute the service request.
							ServiceResponse serviceResponse = serviceProxy
									.execute(serviceQuery);

							if (serviceResponse != null) {
								// The server wrapper DTO contains the results
								// of the service.
								IServiceWrapperDto iServiceWrapperDto = serviceResponse
										.getServerWrapperDto();

								if (iServiceWrapperDto != null) {
									// The wrapper must be a ServiceWrapperDto, or the cast throws.
									// The result is read before the error check, so
									// non-catastrophic warnings still return the edited
									// definition.
									result = ((ServiceWrapperDto) iServiceWrapperDto)
											.getNewCData();
									// Need to determine what kind of error
									// the service wrapper reported, if any,
									// and then handle the conditions that
									// resulted.
									ServiceWrapperErrorType serviceWrapperError = iServiceWrapperDto
											.getServiceWrapperErrorType();

									// Only catastrophic errors are logged and reported; any other
									// error type is passed over here.
									if (PluggableUtil
											.isErrorOrWarningCatastrophic(serviceWrapperError)) {
										// Log it.
										Log log = new LogImpl(
												PluggableEditor.class.getName());
										// A missing logger only skips the log line; the error is
										// still reported to the handler.
										Logger possibleLogger = log.getLogger();
										if (possibleLogger != null) {
											possibleLogger
													.error("PQI original error:"
															+ serviceWrapperError
																	.toString());
										}

										DataError dataError = PluggableUtil
												.createErrorFromPluggableError(serviceWrapperError);
										// The handler must be non-null once the service reports a
										// catastrophic error. If no new CData came back as well, a
										// second, severe error is added below.
										dataErrorHandler.addError(dataError);
									}// errors occurred
								}// service wrapper DTO non NULL
							}// validated WS response
						}// validated WS Proxy instance
					}// Validated there is pluggable query specification to
					// proxy
				}// validated App Context instance
			}// validated httpsession and RMM instances
		}// validated DPM instance

		// A null return therefore always has at least this Severe QueryFailed error recorded, so
		// the handler must be non-null on every failing path.
		if (result == null) {
			// No edited definition was produced; report a severe error.
			reportSevereEditError(dataErrorHandler, new Exception(
					"Did not successfully edit pluggable entry"));

		}

		return result;
	}

	/**
	 * Wraps the exception as a Severe QueryFailed DataError. The handler must not be null.
	 */
	private static void reportSevereEditError(
			DataErrorHandlerInterface dataErrorHandler, Exception e) {
		// Issue BI Data API error here.
		DataError dataError = new DataError(ErrorLevel.Severe,
				ErrorType.QueryFailed, e);
		dataErrorHandler.addError(dataError);
	}

}
