package com.ralnoro.analytics.crm.ma.client;

import com.ralnoro.analytics.crm.client.BaseVO;
import com.ralnoro.analytics.crm.client.LockableVO;
import com.ralnoro.analytics.crm.client.SharableDefinitionVO;
import com.ralnoro.analytics.crm.client.SubstitutableStringVO;
import com.ralnoro.analytics.crm.cm.client.CustomDetailPageVO;
import com.ralnoro.analytics.crm.error.client.ProblemReportVO;
import com.ralnoro.analytics.crm.task.client.AsyncProxyEventPayloadVO;
import com.ralnoro.ci.services.common.bctx.BusinessContextConciseVO;
import com.ralnoro.ci.services.common.error.CIException;

import java.util.List;

/**
 * This is the interface used to access metadata related Marketing Automation functions.
 * 
 */
public interface MAConfigProxy
{
  /**
   * Interface members are implicitly public and abstract, so the explicit modifiers on later
   * declarations change nothing. Every method declares CIException, which callers must catch or
   * propagate even for simple lookups. getStoredProcessHierarchy returns a raw List, so the
   * compiler does not check its element type and callers must cast.
   */
  String getCIAsyncMessageFilter() throws CIException;

  /**
   * Retrieves the folder hierarchy of existing stored processes.
   * 
   * @return the folder hierarchy.
   * @throws CIException
   */
  List getStoredProcessHierarchy() throws CIException;

  /**
   * Retrieves a list of available time zones.
   * 
   * @return list of {@link TimeZoneVO}'s.
   */
  List<TimeZoneVO> getAvailableTimeZones() throws CIException;

  /**
   * Retrieves a list of available libraries.
   * 
   * @return list of {@link LibraryConciseVO}'s.
   */
  List<LibraryConciseVO> getLibraries() throws CIException;

  /**
   * Retrieves a specific library
   * 
   * @param libMetaDataId
   *          The library identifier
   * @return A {@link LibraryConciseVO}
   */
  LibraryConciseVO getLibrary(String libMetaDataId) throws CIException;

  /**
   * Gets a list of columns defined for a SAS table.
   * 
   * @param libraryId
   *          The library metadata identifier containing the SAS table.
   * @param fileName
   *          The filename of the table for which to retrieve the list of columns.
   * @return List of {@link ColumnConciseVO} columns.
   */
  List<ColumnConciseVO> getTableColumns(String libraryId, String fileName) throws CIException;

  /**
   * Replaces substitution tokens in the string with the substitution values. This is typically a SQL query that has
   * substitution tokens e.g. sysdate or strategy library id and requires substitution values for execution. The
   * contract of this method is such that it converts the string into an valid string by replacing tokens with values.
   * It is not necessarily a string which is executable.
   * 
   * @param query
   *          The string whose substitution tokens are to be replaced.
   * @returns The string with substitution tokens replaced.
   */
  SubstitutableStringVO setSubstitutedString(SubstitutableStringVO query) throws CIException;

  /**
   * Validates the user-defined prompts that a decision flow uses so its design can be considered valid.
   * 
   * @param decisionFlowNbr
   *          The decision flow number
   * @param detailPageVOs
   *          The user-defined prompt VOs
   * @throws CIException
   *           if the SOAP layer encountered an error
   */
  public ProblemReportVO validatePrompts(String decisionFlowNbr, List<CustomDetailPageVO> detailPageVOs)
      throws CIException;

  /**
   * Loads the user defined function hierachy
   * 
   * @param groupIDtoAdd
   *          The groupID to which a subgroup is being added. This value can be "ROOT" when the subgroup is being added
   *          to the root hierarchy.
   * @throws CIException
   *           if the proxy encountered an error
   */
  public abstract List<?> getFunctionHierarchy(String groupIDtoAdd) throws CIException;

  /**
   * Returns the data structure that contains group and user permissions information for a campaign details page.
   * 
   * @param defnId
   *          the id of the definition VO that is sharable
   * @param definitionType
   *          the type of definition VO that is sharable
   * @return the sharing details which consist of a list of BaseAccessControlSubjectVO and a businessContextConciseVO
   * @throws CIException
   */
  public SharingDetailsVO getSharingDetailsForDefinition(String defnId, String definitionType) throws CIException;

  /**
   * Gets a list of sharable definitions based on specified business context list and current business context.
   * 
   * @param businessContextIds
   *          A list of business context identifiers
   * @param businessContext
   *          The current business context
   * @return An array list of sharable objects
   */
  public abstract List<BaseVO> getSharableDefinitions(String[] businessContextIds,
      BusinessContextConciseVO businessContext) throws CIException;

  /**
   * Shares definitions with specified or all business contexts
   * 
   * @param definitions
   *          The list of definitions to be saved
   * @param businessContext
   *          If null, share with all business contexts, otherwise a list of business contexts to share the definition
   *          with
   * @param sharedByGroup
   *          the Metadata GroupId of the group sharing the definitions.
   * @return A {@link ProblemReportVO}
   */
  public ProblemReportVO shareDefinitions(List<SharableDefinitionVO> definitions,
      BusinessContextConciseVO businessContext, String sharedByGroup) throws CIException;

  /**
   * @param list
   *          List<LockableVO> - list of items to set hidden/viewable based on isHidden param.
   * @param isHidden
   *          when true, hides the entries in list, otherwise it will unhide them.
   * @return ProblemReportVO holds success/failure of the attempt to set the visibility flag
   * @throws CIException
   */
  public ProblemReportVO setObjectsHidden(List<LockableVO> list, boolean isHidden) throws CIException;

  /**
   * Gets the async payload
   * 
   * @param payloadId
   *          The payload identifier
   * @return The async payload
   */
  public AsyncProxyEventPayloadVO getAsyncPayload(String payloadId) throws CIException;
}
