/*
 * Static helpers that fetch the prompt value set stored under a loader id and inspect or change
 * its prompt definitions, which describe user-defined fields. Validation walks the definitions,
 * skips descriptive text, and reads column names and tags from each definition's user info.
 * Problems are chained into a ProblemReport that stays null when nothing is found, or turned into
 * localized message strings for the treatment check. Other methods report on required fields or
 * build lookup maps from lower-cased names to labels. Two methods change definitions in place,
 * marking them dynamic or fixed and copying current values into defaults.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.cm.client.CustomDetailPageVO;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.export.client.ExportHelper;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.client.PromptHelper;
import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.ci.services.common.prompts.PromptLoaderDelegate;
import com.ralnoro.ci.services.common.prompts.PromptLoaderInterface;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.prompts.PromptUtil;
import com.ralnoro.prompts.PromptValueNotFoundException;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.prompts.definitions.BooleanDefinition;
import com.ralnoro.prompts.definitions.ModalGroupDefinition;
import com.ralnoro.prompts.definitions.PromptDefinition;
import com.ralnoro.services.util.Names;
import com.ralnoro.util.UserInfoInterface;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * Has no instance state: all members are static, and each call reads its prompt definitions again
 * and reads the current locale from LocaleHolder.
 */
public class PromptLoaderHelper
{
   /**
    * Keys into a definition's user info that hold the first and second output column name; the
    * validation and the column map read both.
    */
   public static final String COLUMN_NAME2 = "columnName2";
   public static final String COLUMN_NAME = "columnName";
   /**
    * User-info key that markDynamicForNonRequiredFields sets to "true".
    */
   public static final String DYNAMIC_FIELD_NAME = "dynamicField";

   /**
    * Returns null for a null id without touching the configuration service, so callers must handle
    * a null result.
    */
   public static PromptValuesInterface getPromptValues(String promptLoaderId) throws CIException
   {
      if (promptLoaderId == null)
         return null;

      // A new delegate is built on every call from the web application's configuration service,
      // and the lookup goes through the loader it supplies.
      PromptLoaderDelegate promptLoaderDelegate = new PromptLoaderDelegate(WebAppContext.getConfigurationService());
      PromptLoaderInterface promptLoader = promptLoaderDelegate.getPromptLoader();
      PromptValuesInterface promptValues = promptLoader.getPromptValues(promptLoaderId);

      return promptValues;
   }

   /**
    * Validate the prompt values loaded for the given prompt loader id.
    */
   public static ProblemReport validatePromptValues(SID sid, String promptLoaderId) throws CIException
   {
      // The sid is not passed on; a null id yields null values, and the overload below then
      // returns null.
      PromptValuesInterface pv = PromptLoaderHelper.getPromptValues(promptLoaderId);
      return validatePromptValues(pv);
   }

   /**
    * Reports tags of the current prompt loader that are already used on other custom detail pages.
    */
   public static ProblemReport validateTagsAmongPromptValues(SID sid, String currentPromptLoaderId, List<CustomDetailPageVO> customDetailPages) throws CIException
   {
      // Null means nothing to report, both when there is nothing to compare and when no clash is
      // found.
      if (currentPromptLoaderId == null || customDetailPages == null || customDetailPages.size() == 0)
         return null;

      // Tags come back lower-cased and without duplicates, so the contains check below ignores
      // case.
      List<String> incomingTags = getAllTags(currentPromptLoaderId);
      if (incomingTags == null || incomingTags.size()==0)
         return null;

      ProblemReport problemReport = null;
      for (CustomDetailPageVO pageVO : customDetailPages)
      {
         String pageName = pageVO.pageLabel;
         String promptLoaderId = pageVO.promptLoaderId;
         // Pages that share the current loader id are treated as the current page and are not
         // checked against it.
         if (promptLoaderId== null || currentPromptLoaderId.equals(promptLoaderId))   // skip pages without loader and the current page
            continue;
         List<String> existingTags = getAllTags(promptLoaderId);
         if (existingTags == null || existingTags.size()<=0)
            continue;

         // Each shared tag adds its own problem, so a tag also used on two other pages is reported
         // twice, once with each page label. The tag placed in the message is the lower-cased
         // form.
         for (String tag : existingTags)
         {
            String tagNameNoCase = tag.toLowerCase();
            if (incomingTags.contains(tagNameNoCase))
            {
               Serializable[] args = new Serializable[2];
               args[0] = tag;
               args[1] = pageName;
               problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.DUPLICATE_FIELD_INFO_TAG_NAME_IN_OTHER_PAGE, null, null, args), problemReport);
            }
         }
      }
      return problemReport;
   }

   /**
    * Gathers tags from both tag keys of every non-descriptive definition, lower-cased and in order
    * of first appearance. For example, "Region" on one field and "REGION" on another give the
    * single entry "region". Tags are not trimmed here.
    */
   public static List<String> getAllTags(String currentPromptLoaderId)
   {
      ArrayList<String> list = new ArrayList<String>();
      PromptValuesInterface pv = PromptLoaderHelper.getPromptValues(currentPromptLoaderId);
      List<PromptDefinition> promptDefinitions = PromptHelper.getAllPromptDefinitions(pv);
      for (PromptDefinition promptDef : promptDefinitions)
      {
         // Descriptive text entries carry no field data, so they are left out of every scan in
         // this class.
         if(PromptHelper.isDescriptiveText(promptDef))
               continue;

         UserInfoInterface userInfo = promptDef.getUserInfo();
         if (userInfo == null)
            continue;

         String tagName = (String) userInfo.get("customDetailTagName");
         if (tagName != null && tagName.length()>0)
         {
            String tagNameNoCase = tagName.toLowerCase();
            if (!list.contains(tagNameNoCase))
               list.add(tagNameNoCase);
         }

         tagName = (String) userInfo.get("customDetailTagName2");
         if (tagName != null && tagName.length()>0)
         {
            String tagNameNoCase = tagName.toLowerCase();
            if (!list.contains(tagNameNoCase))
               list.add(tagNameNoCase);
         }

      }
      return list;
   }

   /**
    * Counts only definitions in visual order. A null set or an empty or null list is reported as
    * empty.
    */
   public static boolean isEmpty(PromptValuesInterface pvi)
   {
      if(pvi == null){
         return true;
      }
      List<PromptDefinition> promptDefinitions = PromptUtil.getVisualOrderOfDefinitions(pvi, false);
      if (promptDefinitions == null || promptDefinitions.size() == 0)
         return true;
      return false;
   }

   /**
    * Validate the field names, column names and tags of the input promptValues.
    */
   public static ProblemReport validatePromptValues(PromptValuesInterface pvi)
   {
      if(pvi == null){
         return null;
      }
      ProblemReport problemReport = null;

      // Both lists persist across definitions, so duplicates are found across the whole set and
      // not just within one field.
      List<PromptDefinition> promptDefinitions = PromptHelper.getAllPromptDefinitions(pvi);
      List<String> tagList = new ArrayList<String>();
      List<String> columnNameList = new ArrayList<String>();
      for (PromptDefinition promptDef : promptDefinitions)
      {
         if(PromptHelper.isDescriptiveText(promptDef))
            continue;

         String udfName = promptDef.getPromptLabel(LocaleHolder.getLocale());

         // A blank label adds one problem and skips the column and tag checks for that field,
         // because the label is used in their messages.
         if (MAUtil.isStringAllBlank(udfName))
         {
            problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.EMPTY_UDF_NAME, null, null), problemReport);
            continue;
         }
         else if (!Names.validateOMRObjectName(udfName, false))
         {
            Serializable[] args = new Serializable[1];
            args[0] = udfName;
            problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.INVALID_UDF_NAME, null, null, args), problemReport);
         }

         UserInfoInterface userInfo = promptDef.getUserInfo();
         if (userInfo == null)
            continue;

         String columnName = (String) userInfo.get(COLUMN_NAME);
         // A missing or all-space column name is not validated. Otherwise the trimmed value is
         // checked, so " Amt" is checked as "Amt".
         if (columnName != null)   // skip validation if column name is not set
            columnName = columnName.trim();
         if (columnName != null && columnName.length() > 0)
         {
            problemReport = validateColumnName(columnNameList, udfName, columnName, problemReport);
         }
         // The second column name shares columnNameList with the first, so a field's second column
         // that matches any earlier column name, its own first column included, is reported as a
         // duplicate.
         columnName = (String) userInfo.get(COLUMN_NAME2);
         if (columnName != null)   // skip validation if column name2 is not set
            columnName = columnName.trim();
         if (columnName != null && columnName.length() > 0)
         {
            problemReport = validateColumnName(columnNameList, udfName, columnName, problemReport);
         }

         // Unlike column names, tags are compared exactly as stored, with no trimming or
         // lower-casing. So "Region" and "region" are both accepted here, while getAllTags would
         // merge them.
         String tagName = (String) userInfo.get("customDetailTagName");
         if (tagName != null && tagName.length() > 0)
         {
            if (tagList.contains(tagName))   // tag cannot be duplicate
            {
               Serializable[] args = new Serializable[1];
               args[0] = tagName;
               problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.DUPLICATE_FIELD_INFO_TAG_NAME, null, null, args), problemReport);
            }
            else
               tagList.add(tagName);
         }
         tagName = (String) userInfo.get("customDetailTagName2");
         if (tagName != null && tagName.length() > 0)
         {
            if (tagList.contains(tagName))   // tag cannot be duplicate
            {
               Serializable[] args = new Serializable[1];
               args[0] = tagName;
               problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.DUPLICATE_FIELD_INFO_TAG_NAME, null, null, args), problemReport);
            }
            else
               tagList.add(tagName);
         }
      }

      return problemReport;
   }

   /**
    * Returns localized message strings, not problem objects, and an empty list means the values
    * passed. One field can add several messages: name problems, a bad label and a missing value.
    */
   public static List validateTreatmentUDFs(SID sid, PromptValuesInterface promptValues)
   {
      ArrayList retList = new ArrayList();
      if (promptValues == null)
         return retList;

      // check names, column names and tags
      ProblemReport pr = validatePromptValues(promptValues);
      if(pr != null && pr.hasProblems()){
          // Problems from the general validation come first in the list, before the label and
          // value messages added below.
          List<String> localizedMessages = ErrorCodeHelper.getErrorMessage(pr, LocaleHolder.getLocale());
          retList.addAll(localizedMessages);
      }

      // check for invalid label names and empty values
      ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", LocaleHolder.getLocale());
      List<PromptDefinition> promptDefinitions = PromptUtil.getVisualOrderOfDefinitions(promptValues, false);
      for(PromptDefinition promptDef : promptDefinitions)
      {
         if(PromptHelper.isDescriptiveText(promptDef))
            continue;
         String udfName = promptDef.getPromptLabel(LocaleHolder.getLocale());
         boolean isValid = true;
         try{
            // A label with "=" or with the treatment export delimiter is rejected. Any exception,
            // such as a null label or a failing delimiter lookup, also counts as invalid.
            if((udfName.indexOf("=") != -1) || (udfName.indexOf(FlowUtility.getTreatmentExportDelimiterValue(sid)) != -1)){
               isValid = false;
            }
         } catch(Exception e) { isValid = false; }
         if(!isValid)
         {
                  Object[] args = { udfName };
                  String msg = resource.getResource("validation.treatment.udfnameNotValid.fmt.txt", args);
                  retList.add(msg);
         }

         // Dynamic fields, boolean fields and optional modal groups are still name-checked above
         // and only skip the empty-value check.
         boolean dynamic = PromptHelper.isDynamicField(promptDef);
         if(dynamic)  // dynamic fields may be empty
            continue;

         if(promptDef instanceof BooleanDefinition)  // false is an accepted value
            continue;

         else if((promptDef instanceof ModalGroupDefinition) && !promptDef.isRequired())
            continue;

         // check for empty value
         Object value = null;
         // A missing value is treated the same as a null one.
         try{
            value = promptValues.getPromptValue(promptDef);
         } catch(PromptValueNotFoundException e) { value = null; }
         if(value != null)
         {
            // A string of only whitespace counts as empty, so "  " triggers the required-value
            // message.
            if((value instanceof String) && (StringUtils.trimToNull(value.toString()) == null))
               value = null;
         }
         if(value == null){
            Object[] args = new Object[1];
            args[0] = udfName;
            String msg = resource.getResource("validation.treatment.udfValueRequired.fmt.txt", args);
            retList.add(msg);
         }
      }

      return retList;
   }

   /**
    * Returns the report passed in, possibly replaced by the new chain head, so callers must keep
    * the return value.
    */
   private static ProblemReport validateColumnName(List columnNameList, String udfName, String columnName, ProblemReport problemReport)
   {
      if (columnName == null)
         return problemReport;
      // An invalid name is reported and not recorded, so a repeated invalid name gives another
      // INVALID problem and never a DUPLICATE one.
      if(!ExportHelper.isValidOutputColumnName(columnName))
      {
         Serializable[] args = new Serializable[2];
         args[0] = udfName;
         args[1] = columnName;
         problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.INVALID_UDF_COLUMN_NAME, null, null, args), problemReport);
         return problemReport;
      }
      // Comparison ignores case. With "Amt" recorded first, a later "AMT" is reported as a
      // duplicate, and the message shows "AMT" as written.
      String columnNameNoCase = columnName.toLowerCase();
      if (columnNameList.contains(columnNameNoCase))   // column name cannot be duplicate
      {
         Serializable[] args = new Serializable[1];
         args[0] = columnName;
         problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.DUPLICATE_UDF_COLUMN_NAME, null, null, args), problemReport);
      }
      else
         columnNameList.add(columnNameNoCase);

      return problemReport;
   }

   /**
    * Marks non-dynamic fields as fixed and uses their current value as default value
    * (null if no value is present).
    */
   public static void setDynamicField(PromptValuesInterface promptValues)
   {
      // Only definitions in visual order are changed, and they are changed in place on the given
      // values.
      List<PromptDefinition> promptDefinitions = PromptUtil.getVisualOrderOfDefinitions(promptValues, false);
      for (PromptDefinition promptDef : promptDefinitions)
      {
         if(PromptHelper.isDescriptiveText(promptDef))
            continue;

         boolean dynamic = PromptHelper.isDynamicField(promptDef);
         // Every non-descriptive field is set here, so a field that is now dynamic is also marked
         // as not fixed.
         promptDef.setFixed(!dynamic);

         if (!dynamic)
         {
            try{
               // The value may carry annotations, and convertAnnotatedValue turns it into the form
               // used as the default. A value that is not found clears any earlier default to
               // null.
               Object promptValue = promptValues.getPossiblyAnnotatedPromptValue(promptDef);
               Object convertedValue = PromptHelper.convertAnnotatedValue(promptValue, true);
               promptDef.setDefaultValue(convertedValue);
            }catch(PromptValueNotFoundException e){
               promptDef.setDefaultValue(null);
            }
         }
      }
   }

   /**
    * Only adds the marker to optional fields. Required fields keep whatever dynamic marker they
    * already have.
    */
   public static void markDynamicForNonRequiredFields(PromptValuesInterface promptValues)
   {
      List<PromptDefinition> promptDefinitions = PromptUtil.getVisualOrderOfDefinitions(promptValues, false);
      for (PromptDefinition promptDef : promptDefinitions)
      {
         if(PromptHelper.isDescriptiveText(promptDef))
            continue;

         if (!promptDef.isRequired())
            promptDef.addUserInfo(DYNAMIC_FIELD_NAME, "true");
      }
   }

   /**
    * A null id gives null values and therefore false.
    */
   public static boolean hasRequiredField(String promptLoaderId) throws CIException
   {
      PromptValuesInterface pvi = getPromptValues(promptLoaderId);
      return PromptLoaderHelper.hasRequiredField(pvi);
   }

   /**
    * True as soon as one non-descriptive definition in visual order is required. A null set or a
    * null list gives false.
    */
   public static boolean hasRequiredField(PromptValuesInterface pvi)
   {
      if(pvi == null){
         return false;
      }
      List<PromptDefinition> promptDefinitions = PromptUtil.getVisualOrderOfDefinitions(pvi, false);
      if(promptDefinitions == null){
         return false;
      }
      for (PromptDefinition promptDef : promptDefinitions)
      {
         if(PromptHelper.isDescriptiveText(promptDef))
            continue;

         if (promptDef.isRequired())
            return true;
      }
      return false;
   }

   /**
    * A required field is listed only when looking up its value throws
    * PromptValueNotFoundException. A value that comes back null or empty is not listed. Labels
    * come in visual order and use the current locale.
    */
   public static List getRequiredFieldsWithNullValue(PromptValuesInterface pvi)
   {
      List ret = new ArrayList();
      if(pvi == null){
         return ret;
      }
      List<PromptDefinition> promptDefinitions = PromptUtil.getVisualOrderOfDefinitions(pvi, false);
      if(promptDefinitions == null){
         return ret;
      }
      Locale locale = LocaleHolder.getLocale();
      for (PromptDefinition promptDef : promptDefinitions)
      {
         if(PromptHelper.isDescriptiveText(promptDef))
            continue;

         if(!promptDef.isRequired())
            continue;

         String name = promptDef.getPromptLabel(locale);
         try{
            pvi.getPromptValue(promptDef);
         } catch (PromptValueNotFoundException e) { ret.add(name); }
      }
      return ret;
   }

   /**
    * Uses the same filtering as getRequiredFieldsWithNullValue and returns true at the first
    * missing required value, so it is true exactly when that list would be non-empty.
    */
   public static boolean hasRequiredFieldWithNullValue(PromptValuesInterface pvi)
   {
      if(pvi == null){
         return false;
      }
      List<PromptDefinition> promptDefinitions = PromptUtil.getVisualOrderOfDefinitions(pvi, false);
      if(promptDefinitions == null){
         return false;
      }
      for (PromptDefinition promptDef : promptDefinitions)
      {
         if(PromptHelper.isDescriptiveText(promptDef))
            continue;

         if(!promptDef.isRequired())
            continue;

         try{
            pvi.getPromptValue(promptDef);
         } catch (PromptValueNotFoundException e) { return true; }
      }
      return false;
   }

   /**
    * Maps each trimmed, lower-cased column name from both keys to the field label in the given
    * locale. The map has no fixed order.
    */
   public static Map getColumnNameMap(PromptValuesInterface pvi, Locale locale)
   {
      Map map = new HashMap();
      if(pvi == null){
         return map;
      }

      List<PromptDefinition> promptDefinitions = PromptHelper.getAllPromptDefinitions(pvi);
      if(promptDefinitions == null){
         return map;
      }
      for (PromptDefinition promptDef : promptDefinitions)
      {
         if(PromptHelper.isDescriptiveText(promptDef))
            continue;

         String udfLabel = promptDef.getPromptLabel(locale);

         UserInfoInterface userInfo = promptDef.getUserInfo();
         if (userInfo == null)
            continue;

         String columnName = (String) userInfo.get(COLUMN_NAME);
         if (columnName != null)
            columnName = columnName.trim();
         if (columnName != null && columnName.length() > 0)
         {
            columnName = columnName.toLowerCase();
            // When two fields use the same column name, the later definition overwrites the
            // earlier one. For example, "Amt" on field A and "amt" on field B leave "amt" mapped
            // to B's label.
            map.put(columnName, udfLabel);
         }

         columnName = (String) userInfo.get(COLUMN_NAME2);
         if (columnName != null)
            columnName = columnName.trim();
         if (columnName != null && columnName.length() > 0)
         {
            columnName = columnName.toLowerCase();
            map.put(columnName, udfLabel);
         }
      }
      return map;
   }

   /**
    * Built like the column map, but from both tag keys. Tags are trimmed here, unlike in
    * validatePromptValues and getAllTags.
    */
   public static Map getTagMap(PromptValuesInterface pvi, Locale locale)
   {
      Map map = new HashMap();
      if(pvi == null){
         return map;
      }

      List<PromptDefinition> promptDefinitions = PromptHelper.getAllPromptDefinitions(pvi);
      if(promptDefinitions == null){
         return map;
      }
      for(PromptDefinition promptDef : promptDefinitions){
         if(PromptHelper.isDescriptiveText(promptDef))
            continue;

         String udfLabel = promptDef.getPromptLabel(locale);

         UserInfoInterface userInfo = promptDef.getUserInfo();
         if (userInfo == null)
            continue;

         String tagName = (String) userInfo.get("customDetailTagName");
         if (tagName != null)
            tagName = tagName.trim();
         if (tagName != null && tagName.length() > 0)
         {
            tagName = tagName.toLowerCase();
            // Later definitions win on clashes, so each tag keeps only the last label that used
            // it.
            map.put(tagName, udfLabel);
         }

         tagName = (String) userInfo.get("customDetailTagName2");
         if (tagName != null)
            tagName = tagName.trim();
         if (tagName != null && tagName.length() > 0)
         {
            tagName = tagName.toLowerCase();
            map.put(tagName, udfLabel);
         }
      }
      return map;
   }

}
