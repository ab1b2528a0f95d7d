/*
 * Declares the remote operations for analysis work. They list warranty and analysis types, fetch,
 * initialize, validate and update analysis options, manage option templates, run a chart data
 * action and close. Every method takes the caller's SessionInfo first and declares
 * WarrantyException. Several methods take both a WarrantyType and an AnalysisType, but the order
 * of the two differs from method to method, so check each signature when calling.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.ValidatedInputFields;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.WarrantyType;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;

import java.util.List;

public interface RemoteAnalysisManagerInterface
{
   List getWarrantyTypes(SessionInfo session) throws WarrantyException;

   List getAnalysisTypes(SessionInfo session) throws WarrantyException;

   /**
    * The recursive flag is passed through with the list of analysis types whose children are
    * wanted.
    */
   List getChildAnalysisTypes(SessionInfo session, List analysisTypes, boolean recursive) throws WarrantyException;

   /**
    * Here analysisType comes before warrantyType, and a DView field ID and a constraint flag
    * follow.
    */
   InputFieldHolder getAnalysisOptions(SessionInfo session, AnalysisType analysisType, WarrantyType warrantyType,
			ID dviewFieldId, boolean constraintFromAnalysisDmnResults) throws WarrantyException;

   InputFieldHolder getUninitializedAnalysisOptions(SessionInfo session, WarrantyType warrantyType, AnalysisType analysisType)
         throws WarrantyException;

   /**
    * Returns a String rather than an InputFieldHolder, and takes the expected warranty type after
    * the analysis type.
    */
   String getAnalysisOptionsInitialization(SessionInfo session, AnalysisType analysisType, WarrantyType expectedWty,
      ID dviewId) throws WarrantyException;

   InputFieldHolder getDefaultAnalysisOptions(SessionInfo session, WarrantyType warrantyType, AnalysisType analysisType)
         throws WarrantyException;

   void updateAnalysisOptionDefaultValues(SessionInfo session, WarrantyType warrantyType,
         AnalysisType analysisType, List values) throws WarrantyException;

   ValidatedInputFields validateAnalysisOptionValues(SessionInfo session, List inputValues) throws WarrantyException;

   /**
    * Returns an ID for the saved template. The delete call below takes a list of such IDs.
    */
   ID saveAnalysisOptionTemplate(SessionInfo session, AnalysisOptionTemplate template) throws WarrantyException;

   List<AnalysisOptionTemplate> getAnalysisOptionTemplates(SessionInfo session) throws WarrantyException;

   void deleteAnalysisOptionTemplates(SessionInfo session, List<ID> analysisOptionTemplateIds) throws WarrantyException;
   
   /**
    * Takes a variable ID and a SILKDataAction from this package and returns an AnalysisResult.
    */
   AnalysisResult runSILKModelChartAction(SessionInfo  session, ID variableId, SILKDataAction silkAction) throws WarrantyException;

   void close(SessionInfo session) throws WarrantyException;

   String getMapCoordinatesDataXml(SessionInfo session, ID id) throws WarrantyException;

}
