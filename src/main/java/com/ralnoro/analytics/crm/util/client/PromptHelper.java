package com.ralnoro.analytics.crm.util.client;

import com.ralnoro.SpecialValues;
import com.ralnoro.datatypes.CollectionType;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CustomDetailPageDO;
import com.ralnoro.analytics.crm.cm.client.ExternalListRefDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagDO;
import com.ralnoro.analytics.crm.cm.client.LinkDO;
import com.ralnoro.analytics.crm.cm.client.ListValueDisplayDO;
import com.ralnoro.analytics.crm.cm.client.PromptValueVO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.CodeNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.StoredProcDetailDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ValueTypeVarInfoDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.ci.services.common.util.LocalDateTimeDTO;
import com.ralnoro.models.AnnotatedValueInterface;
import com.ralnoro.models.Hyperlink;
import com.ralnoro.models.HyperlinkInterface;
import com.ralnoro.models.SimpleAnnotatedValue;
import com.ralnoro.prompts.InvalidPromptValueException;
import com.ralnoro.prompts.LabelPlacement;
import com.ralnoro.prompts.PromptUtil;
import com.ralnoro.prompts.PromptValueNotFoundException;
import com.ralnoro.prompts.PromptValues;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.prompts.definitions.BooleanDefinition;
import com.ralnoro.prompts.definitions.DateDefinition;
import com.ralnoro.prompts.definitions.DateRangeDefinition;
import com.ralnoro.prompts.definitions.DoubleDefinition;
import com.ralnoro.prompts.definitions.DoubleRangeDefinition;
import com.ralnoro.prompts.definitions.IntegerDefinition;
import com.ralnoro.prompts.definitions.IntegerRangeDefinition;
import com.ralnoro.prompts.definitions.HyperlinkDefinition;
import com.ralnoro.prompts.definitions.PromptDefinition;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;
import com.ralnoro.prompts.definitions.TextDefinition;
import com.ralnoro.prompts.groups.PromptGroup;
import com.ralnoro.prompts.groups.PromptGroupInterface;
import com.ralnoro.prompts.valueprovider.dynamic.workspace.PromptColumnValueProvider;
import com.ralnoro.services.information.metadata.ColumnAttributes;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.storage.simplesqlmodel.ColumnInfo;
import com.ralnoro.storage.valueprovider.StaticValueProvider;
import com.ralnoro.storage.vr.dto.QueryItem;
import com.ralnoro.svcs.form.dto.SimpleAnnotatedValueDTO;
import com.ralnoro.svcs.form.dto.ValueDTO;
import com.ralnoro.util.DatePeriod;
import com.ralnoro.util.LocalizableString;
import com.ralnoro.util.UserInfoInterface;
import com.ralnoro.util.ValueItem;
import com.ralnoro.util.log.log4j.Log4JFactory;
import com.ralnoro.util.xmlpersist.PersistenceInterface;
import com.ralnoro.util.xmlpersist.XmlUtil;
import com.ralnoro.util.xmlpersist.impl.PersistenceFactory;

import java.io.IOException;
import java.io.StringReader;
import java.rmi.RemoteException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.prefs.BackingStoreException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * A utility class for showing prompts.
 */
public class PromptHelper
  {
    /**
     * User-info keys written onto prompt definitions and read back by the checks in this class.
     */
    public static final String DYNAMIC_FIELD_NAME = "dynamicField";
    public static final String COLUMN_NAME = "columnName";
    public static final String COLUMN_NAME2 = "columnName2";
    public static final String CUSTOM_DETAIL_TAG_ID = "customDetailTagId";
    public static final String CUSTOM_DETAIL_TAG_NAME = "customDetailTagName";
    public static final String CUSTOM_DETAIL_TAG_ID2 = "customDetailTagId2";
    public static final String CUSTOM_DETAIL_TAG_NAME2 = "customDetailTagName2";
    public static final String PUBLISH_STATE = "publishState";
    /**
     * Marks a read-only descriptive label; isDescriptiveText tests it for "true".
     */
    public static final String READONLY_LABEL_TYPE_NAME = "readOnlyLabelType";

    private static final Logger _log = Logger.getLogger(PromptHelper.class);

    /**
     * Annotation key under which the UI returns the chosen date, or a two-entry array for ranges,
     * as text.
     */
    private static final String LOCAL_DATE_TIME_ANNOTATION_KEY = "LocalDateTimeDTO.dateTimeString";

    /**
     * Converts the FieldInfoDOs into a PromptValues object.  The PromptGroup will be
     * set to transparent.
     *
     * @param mi The configuration used to populate dynamic lists.
     * @param sid The session ID used to populate dynamic lists.
     * @param fieldInfoDOs The field info DOs to convert.
     * @param isGetTreatments Currently unused.
     * @return The PromptValues object.
     */
    public static PromptValues toPromptValues(MAConfigInterface mi, SID sid, List<FieldInfoDO> fieldInfoDOs,
                                              boolean isGetTreatments, Locale locale)
      {
        // A null list gives null rather than empty prompt values.
        if (fieldInfoDOs == null)
          {
            return null;
          }
        PromptValues values = new PromptValues();

        PromptGroup promptGroup = values.getPromptGroup();
        // The transparent top group adds no visible grouping of its own.
        promptGroup.setTransparent(true);

        return toPromptValues(values, promptGroup, mi, sid, fieldInfoDOs, isGetTreatments, locale);
      }

     
    /**
     * Converts the FieldInfoDOs into a PromptValues object using the specified PromptGroup.
     *
     * @param mi The configuration used to populate dynamic lists.
     * @param sid The session ID used to populate dynamic lists.
     * @param fieldInfoDOs The field info DOs to convert.
     * @param isGetTreatments Currently unused.
     * @return The PromptValues object.
     */
    public static PromptValues toPromptValues(PromptValues values, PromptGroup promptGroup,
                                              MAConfigInterface mi, SID sid,
                                              List<FieldInfoDO> fieldInfoDOs,
                                              boolean isGetTreatments, Locale locale)
      {
        try
          {
            Iterator<FieldInfoDO> iter = fieldInfoDOs.iterator();
            while (iter.hasNext())
              {
                PromptDefinition definition = null;
                FieldInfoDO fieldInfoDO = iter.next();
                try
                  {
                    definition = getPromptDefinition(mi, sid, fieldInfoDO, locale);
                  }
                catch (Exception e)
                  {
                    getLog().warn("There's Exception migrating from old-style FieldInfoDO objects to promptValue object."
                                  + " UDF "+  fieldInfoDO.getName() +" is ignored!");
                    // fields that cannot be converted are skipped
                    continue;
                  }
                if (definition == null)
                  {
                    // fields without a prompt definition are skipped
                    continue;
                  }
                promptGroup.addPromptDefinition(definition);

                boolean toDefinition = false;
                // Only hyperlink prompts convert with isDefinition true. A ListValueDisplayDO then
                // becomes a ValueItem; for every other prompt it becomes its raw value.
                if(definition instanceof HyperlinkDefinition)
                  {
                    toDefinition = true;
                  }
                Object value = convertFieldInfoValue(fieldInfoDO.getResolvedValue(), toDefinition, locale, true);
                // The definition keeps no default. The resolved field value, if any, is set as the
                // prompt value instead.
                definition.setDefaultValue(null);

                if (value != null)
                  {
                    try
                      {
                        // Values of a dynamic external list are compared after trimming, so a
                        // resolved value such as "East" is mapped back to the stored entry "East
                        // ", letting it match a list item exactly.
                        if (fieldInfoDO.isExternalListRefDynamic() &&
                            mi != null && sid != null &&
                            definition instanceof TextDefinition)
                          {
                            List<String> origValues = mi.getExternalValueList(sid, fieldInfoDO.getExternalListRef());
                            if(origValues!= null && origValues.size() > 0)
                              {
                                HashMap<String, String> map = new HashMap<String, String>();
                                for(String origVal : origValues)
                                  {
                                    String trimmedVal = origVal.trim();
                                    // If two stored values trim to the same text, the later one in
                                    // the list wins.
                                    map.put(trimmedVal, origVal);
                                  }
                                //resolved the trimmed values from db
                                value = fixColumnInitValue(map, value);
                              }
                          }
                        values.setPromptValue(definition, value, locale);
                      }
                    catch (ApplicationException ex)
                      {
                        getLog().warn("Error getting external value list for UDF: " + fieldInfoDO.getName(), ex);
                      }
                    catch (InvalidPromptValueException ex)
                      {
                        getLog().warn("Bad values in UDF Conversion. UDF: " + fieldInfoDO.getName() + " Value: " + value, ex);
                      }
                  }

                // Static fields are marked "false" and all others "true". isDynamicField accepts
                // only the exact string "true".
                boolean readOnly = fieldInfoDO.isStaticField();
                if(readOnly)
                  {
                    definition.addUserInfo(PromptHelper.DYNAMIC_FIELD_NAME, "false");
                  }
                else
                  {
                    definition.addUserInfo(PromptHelper.DYNAMIC_FIELD_NAME, "true");
                  }
              }
          }
        catch (Exception e)
          {
            // Any other failure aborts the whole conversion unchecked.
            throw new RuntimeException(e);
          }

        return values;
      }

    /**
     * Maps trimmed values back to the original (untrimmed) values of the external list.
     */
    private static Object fixColumnInitValue(Map map, Object value)
      {
        // Lists are mapped element by element and keep their order. Strings missing from the map,
        // and values that are not strings, come back unchanged.
        if(value == null)
          {
            return null;
          }
        if(map != null && map.size() > 0)
          {
            if (value instanceof List)
              {
                ArrayList temp = new ArrayList();
                for (Object obj : (List)value)
                  {
                   temp.add(fixColumnInitValue(map, obj));
                  }
                return temp;
              }
            else
              if(value instanceof String)
                {
                  String origVal = (String)map.get(value) ;
                  if(origVal != null)
                    {
                      return origVal;
                    }
                }
          }
        return value;
      }

    /**
     * Merges a subset of a campaign's PromptValues into a root campaign's prompt
     * values and subprompt group.
     *
     * @param rootPv The root prompt values.
     * @param subPv The subset of prompt values which will be copied into the first one.
     * @param subGroup The subgroup to which the definitions of teh subset prompt
     * values will be added.
     */
    public static void addSubPromptValues(PromptValuesInterface rootPv, PromptValuesInterface subPv,
                                          PromptGroupInterface subGroup, Locale locale)
      {
        // Nothing is merged when either side is null.
        if ( (rootPv == null) || (subPv == null))
          {
            return;
          }

        try
          {
            // Definitions are added to the subgroup before values are copied, so rootPv already
            // holds a definition for each value it receives.
            addDefinitionsAndSubgroups(subGroup, subPv.getPromptGroup());

            List<PromptDefinition> pds = 
              PromptUtil.getVisualOrderOfDefinitions(subPv, true);

            Iterator<PromptDefinition> iter = pds.iterator();
            while (iter.hasNext())
              {
                PromptDefinition subPd = iter.next();

                // Descriptive-text prompts carry no value, so they are never copied.
                if(isDescriptiveText(subPd))
                  {
                    continue;
                  }

                Object value = null;
                try
                  {
                     value = subPv.getPromptValue(subPd);
                  }
                catch(PromptValueNotFoundException ex)
                  {
                    // prompts without a value are not copied
                  }
                if(value != null)
                  {
                    rootPv.setPromptValue(subPd, value, locale);
                  }
              }
          }
        catch (Exception e)
          {
            throw new RuntimeException(e);
          }
      }


    private static void addDefinitionsAndSubgroups(PromptGroupInterface targetGroup,
                                                   PromptGroupInterface startingGroup)
      {
        List definitionsAndSubgroups = startingGroup.getPromptDefinitionsAndSubgroups();

        for (Iterator i=definitionsAndSubgroups.iterator(); i.hasNext();)
          {
            Object definitionOrSubgroup = i.next();

            if (definitionOrSubgroup instanceof PromptDefinitionInterface)
              {
                PromptDefinitionInterface promptDefinition = (PromptDefinitionInterface)definitionOrSubgroup;
                if(!promptDefinition.isHidden())
                  {
                    PromptDefinition pd = (PromptDefinition)promptDefinition;
                    // The same definition object is re-homed, not copied, so the ID reset is also
                    // visible through the group it came from. Hidden definitions and hidden groups
                    // are left out.
                    pd.setPromptID("_SAS_PROMPT_ID_RESET");
                    targetGroup.addPromptDefinition(promptDefinition);
                  }
              }
            else if (definitionOrSubgroup instanceof PromptGroupInterface)
              {
                PromptGroupInterface subGroup = (PromptGroupInterface)definitionOrSubgroup;
                if (! subGroup.isPromptGroupHidden())
                  {
                    PromptGroup pg = (PromptGroup)subGroup;
                    pg.setPromptID("_SAS_PROMPT_ID_RESET");
                    targetGroup.addPromptSubgroup(subGroup);
                  }
              }
            else
              {
                // Anything else in a group is treated as a corrupt structure.
                throw new IllegalStateException("Groups should only contain definitions or other groups");
              }
          }
      }

    /**
     * Replaces duplicate prompt names and labels for those prompt definitions
     * which have duplicates.   A prompt name or label with number in parentheses
     * is appended to the prompt name if it is a duplicate.
     *
     * @param pv The PromptValues object for a campaign.
     */
    public static void resolveDuplicatePromptNames(PromptValuesInterface pv, Locale locale)
      {
        // Names are fixed before labels, and both are renamed in place on the definitions of pv.
        if((pv == null) || (pv.getPromptGroup() == null) )
          {
            return;
          }

        Map map = PromptUtil.getDuplicateDefintionsByName(pv.getPromptGroup());
        if (map != null && map.size() > 0)
        {
          Set keys = map.keySet();
          Iterator iter = keys.iterator();
          while(iter.hasNext())
            {
              String key = (String)iter.next();
              List dups = (List)map.get(key);
              if (dups == null || dups.size() < 2)
                {
                  continue;
                }
              Iterator iterator = dups.iterator();

              /* START AT 1 FOR VISIBLE PURPOSES!!! */
              int startNumber = 1;

              /* FOR EACH DUPLICATE, FIND NEXT AVAILABLE NAME */
              while (iterator.hasNext())
                {
                  PromptDefinition subPd = (PromptDefinition)iterator.next();

                  // Every member of a duplicate group is renamed, the first one included. Three
                  // prompts named "Region" become "Region(1)", "Region(2)" and "Region(3)"; if
                  // "Region(2)" already exists elsewhere, they become "Region(1)", "Region(3)" and
                  // "Region(4)".
                  int num = getUniquePromptName(pv, key, startNumber);
                  String newName = newName(key, num);

                  subPd.setPromptName(newName);
                  
                  /* GET NEXT NUMBER */
                  startNumber = num+1;
                }
            }
        }

        /* ONCE DUPLICATE PROMPT NAMES ARE FIXED, FIX DUPLICATE PROMPT LABELS */

        /* FIRST SEE WHAT KIND OF LOCALES ARE USED */
        List<Locale> localeList = getLocaleList(pv);
        // The caller's locale goes first, so its labels are fixed even when no prompt lists that
        // locale among its labels.
        if (!localeList.contains(locale))
          {
            localeList.add(0, locale);
          }

        /* THEN GO THROUGH ALL OF THE PROMPTS AND FIND DUPLICATE PROMPT LABELS */
        for(Locale ll : localeList)
          {
            // Labels are grouped per locale, so the same prompt can get a different suffix in each
            // locale.
            map = getDuplicateDefintionsByLabel(pv, ll);
            if (map != null && map.size() > 0)
              {
                Set keys = map.keySet();
                Iterator iter = keys.iterator();
                while(iter.hasNext())
                  {
                    String key = (String)iter.next();
                    List dups = (List)map.get(key);
                    if (dups == null || dups.size() < 2)
                      {
                        continue;
                      }
                    Iterator iterator = dups.iterator();

                    /* START AT 1 FOR VISIBLE PURPOSES!!! */
                    int startNumber = 1;

                    /* FOR EACH DUPLICATE, FIND NEXT AVAILABLE LABEL */
                    while (iterator.hasNext())
                      {
                        PromptDefinition subPd = (PromptDefinition)iterator.next();
                        
                        /* GET LABEL */
                        String label = subPd.getPromptLabel(ll);
                        
                        /* GET NEW LABEL ID -- NOTE THAT LABEL IS THE DUPLICATE
                        /* BEING GIVEN TO GET UNIQUE LABEL NUMBER */
                        int num = getUniquePromptLabel(pv, label, startNumber, ll);
                        
                        /* NOW SET IT */
                        String newName = PromptHelper.newName(label, num);
                        subPd.setPromptLabel(newName, ll);
    
                        /* GET NEXT NUMBER */
                        startNumber = num+1;
                     }
                 }
              }          
          }
      }


    /**
     * Retrieve the next available prompt name given a key and starting number.
     *
     * @param pv The PromptValues object for a campaign.
     * @param promptName The duplicate promptName to get the next available prompt
     * name for.
     * @param startNumber The number that this prompt naming session left off with.
     */
    private static int getUniquePromptName(PromptValuesInterface pv, 
                                           String promptName, final int startNumber)
      {
        int number = startNumber;
        boolean uniqueName = false;
        String nameToBeResolved = promptName;
        PromptDefinitionInterface existingPromptDef;
        while (!uniqueName)
          {
            // Each pass tries the next suffix, so the loop ends at the first free one. Example:
            // key "Age", start 1, with "Age(1)" taken, returns 2.
            nameToBeResolved = newName(promptName, number);
            existingPromptDef = pv.getPromptDefinition(nameToBeResolved, true);
            if (existingPromptDef == null)
              {
                uniqueName = true;
              }
            else
              {
                number++;
              }
           }

        /* ONCE FOUND UNIQUE NAME, RETURN NUMBER */
        return number;
      }

    /**
     * Retrieve the next available prompt label given a key and starting number.
     *
     * @param pv The PromptValues object for a campaign.
     * @param promptLabel The duplicate promptLabel to get the next available
     * prompt label for.
     * @param startNumber The number that this prompt naming session left off with.
     */
    private static int getUniquePromptLabel(PromptValuesInterface pv, String promptLabel,
                                            final int startNumber, Locale locale)
      {
        int number = startNumber;
        boolean uniqueName = false;
        String nameToBeResolved = promptLabel;
        PromptDefinitionInterface existingPromptDef;
        while (!uniqueName)
          {
            // Same probing as getUniquePromptName, but matched by label within one locale instead
            // of by prompt name.
            nameToBeResolved = newName(promptLabel, number);
            existingPromptDef = getPromptDefinitionByLabel(pv, nameToBeResolved, locale);
            if (existingPromptDef == null)
              {
                uniqueName = true;
              }
            else
              {
                number++;
              }
          }

        /* ONCE FOUND UNIQUE NAME, RETURN NUMBER */
        return number;
      }


    /**
     * Retrieve a prompt definition, given a particular prompt label.
     *
     * @param pvi The PromptValues object for a campaign.
     * @param promptLabel The prompt label to look for.
     * @param locale The locale to use for the prompt label.
     */
    private static PromptDefinitionInterface getPromptDefinitionByLabel(
                                  PromptValuesInterface pvi, String promptLabel, Locale locale)
      {
        // A null label matches nothing. Descriptive text is never matched.
        if(promptLabel == null)
          {
            return null;
          }

        List<PromptDefinition> pds = 
          PromptUtil.getVisualOrderOfDefinitions(pvi, false);

        Iterator<PromptDefinition> iterator = pds.iterator();
        while (iterator.hasNext())
          {
            PromptDefinition pd = iterator.next();

            /* SKIP DESCRIPTIVE TEXT (NON-INPUT PROMPTS) */
            if(isDescriptiveText(pd))
              {
                continue;
              }

            /* CHECK IF LABELS MATCH */
            String label = pd.getPromptLabel(locale);
            if (promptLabel.equals(label))
                {
                  return pd;
                }
          }

        return null;
      }
   

    /**
     * The input prompts' values by their labels in the locale, in visual order; descriptive text,
     * prompts of groups that are not selected and prompts without a value are left out.
     */
    public static java.util.LinkedHashMap<String, Object> getDisplayablePromptValuesMap(PromptValuesInterface promptValues, Locale locale)
      {
        java.util.LinkedHashMap<String, Object> result = new java.util.LinkedHashMap<String, Object>();
        List<PromptDefinition> promptDefinitions = PromptUtil.getVisualOrderOfDefinitions(promptValues, false);
        for (PromptDefinition promptDef : promptDefinitions)
          {
            if (isDescriptiveText(promptDef) || isInNonSelectedGroup(promptDef, promptValues))
              {
                continue;
              }
            String label = promptDef.getPromptLabel(locale);
            try
              {
                result.put(label != null ? label : promptDef.getPromptName(), promptValues.getPromptValue(promptDef));
              }
            catch (PromptValueNotFoundException e)
              {
                // a prompt without a value has nothing to display
              }
          }
        return result;
      }

    /**
     * Determines if a PromptDefinition is a descriptive text (read-only label) prompt.
     *
     * @param PromptDefinitionInterface promptDef the prompt definition to check.
     */ 
    public static boolean isDescriptiveText(PromptDefinitionInterface promptDef)
      {
        // Only a readOnlyLabelType of "true", in any case, marks descriptive text. A missing
        // user-info entry means an input prompt.
        UserInfoInterface userInfo = promptDef.getUserInfo();
        if(userInfo == null)
          {
            return false;
          }

        //look up for userinfo field for key = READONLY_LABEL_TYPE_NAME
        String labelType = userInfo.get(READONLY_LABEL_TYPE_NAME);
        if (labelType == null)
          {
            return false;
          }
        else if (labelType.equalsIgnoreCase("true"))
          {
            return true;
          }

        return false;
      }


    /**
     * Whether the prompt lies in a group of the values that is not selected: a subgroup that is
     * hidden, itself or through a group that holds it.
     */
    public static boolean isInNonSelectedGroup(PromptDefinitionInterface promptDef, PromptValuesInterface pvi)
      {
        return pvi != null && pvi.getPromptGroup() != null && isInHiddenGroup(promptDef, pvi.getPromptGroup(), false);
      }

    private static boolean isInHiddenGroup(PromptDefinitionInterface promptDef, PromptGroupInterface group, boolean hidden)
      {
        for (Object item : group.getPromptDefinitionsAndSubgroups())
          {
            if (item == promptDef)
              {
                return hidden;
              }
            if (item instanceof PromptGroupInterface
                && isInHiddenGroup(promptDef, (PromptGroupInterface) item, hidden || ((PromptGroupInterface) item).isPromptGroupHidden()))
              {
                return true;
              }
          }
        return false;
      }

    /**
     * Checks whether at least one input prompt is a dynamic field.
     *
     * @param pvi PromptValues to check
     */
    public static boolean hasDynamicField(PromptValuesInterface pvi)
      {
        if (pvi == null)
          {
            return false;
          }

        List<PromptDefinition> promptDefinitions = 
          PromptUtil.getVisualOrderOfDefinitions(pvi, false);

        if (promptDefinitions == null)
          {
            return false;
          }

        // Descriptive text is never counted, even if it carries the dynamic flag.
        for (PromptDefinition promptDef : promptDefinitions)
          {
            /* SKIP DESCRIPTIVE TEXT (NON-INPUT PROMPTS) */
            if(isDescriptiveText(promptDef))
              {
                continue;
              }

            if (isDynamicField(promptDef))
              {
                return true;
              }
          }
        return false;
      }


    /**
     * Check if the prompt definition is a dynamic field or not.
     *
     * @param PromptDefinitionInterface promptDef the prompt definition to check.
     */
    public static boolean isDynamicField(PromptDefinitionInterface promptDef)
      {
        // Only the exact string "true" counts; a null definition is not dynamic.
        boolean dynamic = false;
        if (promptDef == null)
          {
            return false;
          }

        UserInfoInterface userInfo = promptDef.getUserInfo();
        if(userInfo != null)
          {
            String dynamicField = userInfo.get(PromptHelper.DYNAMIC_FIELD_NAME);
            if ( (dynamicField != null) && (dynamicField.equals("true")))
              {
                dynamic = true;
              }
          }
        return dynamic;
      }


    /**
     * Assemble a new name in the format:  name + ( + String.valueOf(number) + ).
     *
     * @param name The name.
     * @param number The number.
     */
    private static String newName(String name, int number)
      {
        // newName("Region", 3) gives "Region(3)". The number is always wrapped in parentheses with
        // no space.
        StringBuffer pName = new StringBuffer();
        pName = pName.append(name).append("(").append(String.valueOf(number)).append(")");
        return pName.toString();
      }

    /**
     * Retrieves a list of locales which the prompt labels (campaign subset)
     * are using.
     *
     * @param pvi The PromptValues object for a campaign.
     */
    private static List<Locale> getLocaleList(PromptValuesInterface pvi)
      {
        // Locales are collected in the order they are first seen, without duplicates. A null input
        // gives an empty, modifiable list.
        List<Locale> localeList = new ArrayList<Locale>();
        if (pvi == null)
          {
            return localeList;
          }

        List<PromptDefinition> pds = 
          PromptUtil.getVisualOrderOfDefinitions(pvi, false);

        Iterator<PromptDefinition> iter = pds.iterator();
        while (iter.hasNext())
          {
            PromptDefinition subPd = iter.next();
   
            /* SKIP DESCRIPTIVE TEXT (NON-INPUT PROMPTS) */
            if(isDescriptiveText(subPd))
              {
                continue;
              }

            LocalizableString ls = subPd.getPromptLabels();

            List<Locale> ll = ls.getLocales();
            if (ll != null && ll.size() > 0)
              {
                Iterator<Locale> iterator = ll.iterator();
                while (iterator.hasNext())
                  {
                    Locale loc = iterator.next();
                    if (!localeList.contains(loc))
                      {
                        localeList.add(loc);
                      }
                  }
              }
          }
        return localeList;
      }


    /**
     * Return a map of prompt definitions arrayed by label.
     *
     * @param pvi The PromptValues object for a campaign.
     * @param locale The locale which will be used to find the
     * prompt label.
     */
    private static Map getDuplicateDefintionsByLabel(PromptValuesInterface pvi,
                                                     Locale locale)
      {
        Map duplicates = new HashMap();

        List<PromptDefinition> pds = 
          PromptUtil.getVisualOrderOfDefinitions(pvi, false);

        Iterator<PromptDefinition> iter = pds.iterator();
        while (iter.hasNext())
          {
            PromptDefinition subPd = iter.next();
            
            /* SKIP DESCRIPTIVE TEXT (NON-INPUT PROMPTS) */
            if(isDescriptiveText(subPd))
              {
                continue;
              }

            /* NULL LABELS ARE SKIPPED */
            String label = subPd.getPromptLabel(locale);
            if (label == null)
              {
                continue;
              }
            // Labels are grouped by exact, case-sensitive text. Each list stays in visual order,
            // so the duplicate shown first gets the lowest suffix.
            List dups = (List)duplicates.get(label);
            if (dups == null)
              {
                dups = new ArrayList();
                duplicates.put(label, dups);
              }
             dups.add(subPd);
          }
          return duplicates;
      }


    //-----------------------------------------------------------------------------
    //HELPERS FOR THE MARKETING AUTOMATION PROMPT MANIPULATION
    //-----------------------------------------------------------------------------

    /**
     * Converts the PromptValues into a list of FieldInfoDOs.
     *
     * @param promptValues - The PromptValues to convert.
     * @return A List of FieldInfoDOs.
     */
    public static List<FieldInfoDO> createFieldInfoDOsFromPromptValues(PromptValuesInterface promptValues)
      throws ApplicationException
      {
        return getPromptBasedUserDefinedFields(promptValues, null);
      }

    /**
     * Converts the PromptValues into a list of FieldInfoDOs.
     *
     * @param promptValues - The PromptValues to convert.
     * @param mi Currently unused.
     * @param sid Currently unused.
     * @param locale Currently unused.
     * @return A List of FieldInfoDOs.
     */
    public static List<FieldInfoDO> createFieldInfoDOsFromPromptValues(PromptValuesInterface promptValues,
                                                                       MAConfigInterface mi, SID sid,
                                                                       Locale locale)
      throws ApplicationException
      {
        return getPromptBasedUserDefinedFields(promptValues, null);
      }

    /**
     * Populates the specified FieldInfoDOs with values from the PromptValues
     * object.
     *
     * @param mi The configuration used to populate dynamic lists.
     * @param sid The session ID used to populate dynamic lists.
     * @param values The PromptValues to extract values from.
     * @param fieldInfoDOs The FieldInfoDOs which will be used to populate
     * values.
     * @param locale The locale which will be used to populate values.
     */
    public static void fromPromptValues(MAConfigInterface mi, SID sid, PromptValuesInterface values, List<FieldInfoDO> fieldInfoDOs, Locale locale)
      throws ApplicationException
      {
        // Fields without a matching prompt or value are passed as null and left untouched.
        if (fieldInfoDOs == null)
          {
            return;
          }

        Iterator<FieldInfoDO> iter = fieldInfoDOs.iterator();
        while (iter.hasNext())
          {
            FieldInfoDO fieldInfoDO = iter.next();

            PromptDefinitionInterface definition =
              values.getPromptDefinition(fieldInfoDO.getName(), true);

            Object value = null;
            try                                               
              {                                               
                value = values.getPossiblyAnnotatedPromptValue(definition);
              }                                               
            catch (PromptValueNotFoundException e)            
              {                                               
                // value wasn't specified, leave as null 
              }                                               

            updateFieldInfoDOValue(mi, sid,  fieldInfoDO, value, locale);
          }
      }


    public static PathUrl getPathUrl(String tableUrl)
      {
        if(tableUrl != null && !tableUrl.startsWith("SBIP"))
          {
            // prefix with a dummy host so the path can be parsed
            tableUrl = "SBIP://1.1.1.1"+tableUrl;
          }
        PathUrl url = new PathUrl(tableUrl);
        return url;
      }

    /**
     * Sets the ExternalListRefDO on a static field.
     *
     * @param listRef The external list reference data object.
     * @param item The query item from which to get the column reference.
     */
    public static void setExternalListRef(ExternalListRefDO listRef, QueryItem item)
      {
        // The library and table are taken from the query item only when no library is set yet; an
        // existing reference keeps its table.
        if(listRef.getLibname() == null || listRef.getLibname().length() == 0)
          {
            String location = item.getDataSource().getDataSourceLocation();
            getLog().debug("Location for the dynamic reference: " + location);
            PathUrl url = getPathUrl(location);
            listRef.setLibname(url.getPath());
            listRef.setTableName(url.getName());
          }

        String columnName = item.getUniqueName();
        String configId = item.getVRConfigId();

        // configId "label" fills the display column and "val" fills the value column. Any other id
        // leaves both columns unchanged.
        if ("label".equals(configId))
          {
            listRef.setDisplayColumn(columnName);
          }
        if ("val".equals(configId))
          {
            listRef.setValueColumn(columnName);
          }
      }

    /**
     * Sets the ExternalListRefDO on a static field.
     *
     * @param listRef The external list reference data object.
     * @param pvd The column value provider from which to get the column references.
     */
    public static void setExternalListRef(ExternalListRefDO listRef,
                                          PromptColumnValueProvider pvd)
      {
        ColumnInfo displayColumn = pvd.getLabelColumn();
        ColumnInfo valueColumn = pvd.getValueColumn();

        String tableUrl = pvd.getTableUrl();

        // Columns and table are always overwritten from the provider. Both label and value columns
        // must be set on it.
        listRef.setValueColumn(valueColumn.getName());
        listRef.setDisplayColumn(displayColumn.getName());
        PathUrl url = getPathUrl(tableUrl);
        listRef.setLibname(url.getPath());
        listRef.setTableName(url.getName());
      }


    /**
     * Updates the specified FieldInfoDO value with the specified value.
     *
     * @param mi The configuration used to populate dynamic lists.
     * @param sid The session ID used to populate dynamic lists.
     * @param fieldInfoDO The data object to update.
     * @param value The value with which to update the data object.
     * @param locale The locale to use when setting the value.
     */
    public static void updateFieldInfoDOValue(MAConfigInterface mi, SID sid,
                                               FieldInfoDO fieldInfoDO,
                                               Object value,
                                               Locale locale)
      throws ApplicationException
      {
        //check if value = null
        if(value == null)
          {
            return;
          }
        // got the special value
        if(value instanceof SpecialValues)
          {
            SpecialValues specialPromptValue = (SpecialValues) value;
            if (specialPromptValue.compareTo(SpecialValues.ALL) == 0)
              {
                fieldInfoDO.setDataType(7); // all values
              }
            else if (specialPromptValue.compareTo(SpecialValues.OTHER) == 0)
              {
                fieldInfoDO.setDataType(9); // other values
              }
            else if (specialPromptValue.compareTo(SpecialValues.NONE) == 0)
              {
                fieldInfoDO.setDataType(8); // no values
              }
          fieldInfoDO.setValue(specialPromptValue.toString());
          return ;
          }

        if (value != null)
          {
            switch (fieldInfoDO.getDataType())
              {
                case 2: // text
                  break;

                case 0: // numeric
                  break;

                case 3: // boolean
                  break;

                case 1: // date
                  // A date period is stored as its end date, so the period itself does not survive
                  // the round trip.
                  if (value instanceof DatePeriod)
                    {
                      value = ((DatePeriod)value).getEndOfPeriod();
                    }
                  break;

                case 5: // list of values
                  // List values are first reduced to plain values, then swapped for the matching
                  // entries of the static or dynamic list.
                  value = convertFieldInfoValue(value, false, locale, false);
                  value = getPossibleListValue(mi, sid, fieldInfoDO, value);
                  break;

                case 6: // hyperlink
                    // An existing LinkDO is updated in place so the object the field already holds
                    // is kept. Otherwise a new LinkDO is created from the link's location and its
                    // label in this locale.
                    Object existing = fieldInfoDO.getValue();
                    LinkDO linkDO =
                      existing instanceof LinkDO ? (LinkDO)existing : null;

                    if (value != null)
                      {
                        HyperlinkInterface hyperlinkValue = (HyperlinkInterface)value;
                        if (null == linkDO)
                          {
                            value = new LinkDO(hyperlinkValue.getLinkLocation(), hyperlinkValue.getLinkLabel(locale));
                          }
                        else
                          {
                            linkDO.setLink(hyperlinkValue.getLinkLocation());
                            linkDO.setLabel(hyperlinkValue.getLinkLabel(locale));
                            value = linkDO;
                          }
                      }
                    break;

                // Data types outside this switch, such as text-or-list, cannot hold an ordinary
                // value here and fail unchecked.
                default:
                  throw new RuntimeException();
              }

            if(value instanceof AnnotatedValueInterface)
              {
                // convert SimpleAnnotatedValue object to the POJO
                // By passing "false" as the isDefinition parameter
                // we get the plain POJO value instead of the ListValueDisplayDO
                // wrapper object.
                //
                // Note: annotations on the SimpleAnnotatedValue object
                // (such as formatted value) will be lost in this conversion.
                value = convertFieldInfoValue(value, false, locale, false);
              }
          }
        else
          { // value is null and we need some default values
            Object defaultValue = fieldInfoDO.getDefaultValue();
            if(defaultValue != null)
              {
                value = getPossibleListValue(mi, sid, fieldInfoDO, defaultValue);
              }

          }

        // The converted value replaces whatever the field held before.
        fieldInfoDO.setValue(value);
      }


    /**
     * Updates the specified PromptDefinition and returns it.
     *
     * @param fieldInfoDO The field info object with which to update the Prompt Definition
     * @return The updated PromptDefinition, or null if the data type of the
     * fieldInfoDO has no prompt definition.
     */
    private static PromptDefinition getPromptDefinition(MAConfigInterface mi, SID sid, FieldInfoDO fieldInfoDO, Locale locale)
      throws ApplicationException
      {
        Object definition = null;

        switch (fieldInfoDO.getDataType())
          {
            case 2: // text
                definition = new TextDefinition();
                if (fieldInfoDO.isRequired())
                  {
                    ((TextDefinition)definition).setMinimumValueCount(1);
                  }
                break;

            case 0: // numeric
                definition = new DoubleDefinition();
                if (fieldInfoDO.isRequired())
                  {
                    ((DoubleDefinition)definition).setMinimumValueCount(1);
                  }
                ((DoubleDefinition)definition).setMinimumDecimalPlaces(0);
                break;

            case 3: // boolean
                definition = new BooleanDefinition();
                ((BooleanDefinition)definition).setRequired(fieldInfoDO.isRequired());
                break;

            case 1: // date
                definition = new DateDefinition();
                if (fieldInfoDO.isRequired())
                  {
                    ((DateDefinition)definition).setMinimumValueCount(1);
                  }
                break;

            // Text-or-list fields, and the special-value types below, get no definition, and null
            // is returned for them.
            case 4: // text or list
                break;

            case 5: // list of values
                definition = new TextDefinition();

                // A dynamic list whose value column is numeric ("N") gets a numeric prompt; every
                // other list of values is text.
                if (fieldInfoDO.isExternalListRefDynamic() && isValueColumnNumeric(fieldInfoDO))
                  {
                    definition = new DoubleDefinition();
                  }

                // Required means at least one selected value.
                if (fieldInfoDO.isRequired())
                  {
                    if (definition instanceof TextDefinition)
                      {
                        ((TextDefinition)definition).setMinimumValueCount(1);
                      }
                    else if (definition instanceof DoubleDefinition)
                      {
                        ((DoubleDefinition)definition).setMinimumValueCount(1);
                      }
                  }

                // Multiple selection is unbounded, up to Integer.MAX_VALUE values.
                if (fieldInfoDO.isAllowMultipleValues())
                  {
                    if (definition instanceof TextDefinition)
                      {
                        ((TextDefinition)definition).setMaximumValueCount(Integer.MAX_VALUE);
                      }
                    else if (definition instanceof DoubleDefinition)
                      {
                        ((DoubleDefinition)definition).setMaximumValueCount(Integer.MAX_VALUE);
                      }
                  }

                // Users may only pick list entries, never type their own value.
                if (definition instanceof TextDefinition)
                  {
                    ((TextDefinition)definition).setAllowUserValues(false);
                  }
                else if (definition instanceof DoubleDefinition)
                  {
                    ((DoubleDefinition)definition).setAllowUserValues(false);
                  }

                //SET THE VALUE PROVIDER
                List possibleValues = null;
                try
                  {
                    if (fieldInfoDO.isExternalListRefDynamic())
                      {
                        ExternalListRefDO listRef = fieldInfoDO.getExternalListRef();
                        PromptColumnValueProvider cvp = new PromptColumnValueProvider();

                        // The provider reads the table named by the configuration at prompt time.
                        // Stored values are shown without their codes, and rows are not made
                        // distinct.
                        String url = mi.getTableAbsolutePath(sid,
                                                        listRef.getLibname(),
                                                        listRef.getTableName());
                        cvp.setTableUrl(url);
                        if(getLog().isDebugEnabled())
                          {
                            getLog().debug("Dynamic external table url: " + url);
                          }
                        if (listRef.getLibname() != null)
                          {
                            cvp.setLibref(listRef.getLibname());
                          }
                        if (listRef.getTableName() != null)
                          {
                              cvp.setTableName(listRef.getTableName());
                          }
                        cvp.setValueColumn(new ColumnInfo(listRef.getValueColumn()));
                        cvp.setLabelColumn(new ColumnInfo(listRef.getDisplayColumn()));
                        cvp.setValueDisplayed(false);
                        cvp.setDistinct(false);

                        if (definition instanceof TextDefinition)
                          {
                            ((TextDefinition)definition).setValueProvider(cvp);
                          }
                        else if (definition instanceof DoubleDefinition)
                          {
                            ((DoubleDefinition)definition).setValueProvider(cvp);
                          }
                      }
                    else
                      {
                        // Static entries are converted with isDefinition true, so each
                        // ListValueDisplayDO becomes a ValueItem and keeps its display label.
                        possibleValues = fieldInfoDO.getPossibleValues();

                        if (definition instanceof TextDefinition)
                          {
                            ((TextDefinition)definition).setValueProvider(new StaticValueProvider((List)convertFieldInfoValue(possibleValues, 
                                                                                                                             true, locale, true), locale));
                          }
                        else if (definition instanceof DoubleDefinition)
                          {
                            ((DoubleDefinition)definition).setValueProvider(new StaticValueProvider((List)convertFieldInfoValue(possibleValues, 
                                                                                                                                true, locale, true), locale));
                          }
                      }
                  }
            catch (Exception e)
              {
                // Any failure setting up the provider is rethrown checked; toPromptValues then
                // drops this field.
                throw new ApplicationException(e);
              }
                break;

                case 6: // hyperlink
                  definition = new HyperlinkDefinition();
                  ((HyperlinkDefinition)definition).setRequired(fieldInfoDO.isRequired());
                  break;

                case 7: // all values
                case 9: // other values
                case 8: // no values
                    break;

                default:
                  throw new RuntimeException();
            }

        // Types that produce no definition return null before labels and user info are applied.
        if(definition == null)
          {
            return null;
          }

        /* LEFT PLACEMENT IS DEFAULT */
        ((PromptDefinition)definition).setLabelPlacement(LabelPlacement.LEFT);

        /* SET LABEL (USED FOR DISPLAY) */
        ((PromptDefinition)definition).setPromptLabel(fieldInfoDO.getDisplayLabel(), locale);

        /* SET PROMPT NAME AS LABEL (USED AS IDENTIFIER) */
        ((PromptDefinition)definition).setPromptName(fieldInfoDO.getDisplayLabel());

        // User info travels with the definition, so column names, publish state and tags survive
        // the prompt round trip. Empty strings are not stored.
        if (fieldInfoDO.getColumnName() != null && fieldInfoDO.getColumnName().length() > 0)
          {
            ((PromptDefinition)definition).addUserInfo(PromptHelper.COLUMN_NAME, fieldInfoDO.getColumnName());
          }

        if (fieldInfoDO.getColumnName2() != null && fieldInfoDO.getColumnName2().length() > 0)
          {
            ((PromptDefinition)definition).addUserInfo(PromptHelper.COLUMN_NAME2, fieldInfoDO.getColumnName2());
          }

        ((PromptDefinition)definition).addUserInfo(PromptHelper.PUBLISH_STATE, Integer.toString(fieldInfoDO.getPublishState()));

        FieldInfoTagDO tagDO = fieldInfoDO.getTag();
        if (tagDO != null)
          {
            String tagId = tagDO.getId();
            if (tagId != null && tagId.length() > 0)
              {
                ((PromptDefinition)definition).addUserInfo(PromptHelper.CUSTOM_DETAIL_TAG_ID, tagId);
              }
           String tagName = tagDO.getName();
           if (tagName != null && tagName.length() > 0)
             {
               ((PromptDefinition)definition).addUserInfo(PromptHelper.CUSTOM_DETAIL_TAG_NAME, tagName);
             }
           if (tagDO.getAvailable() != null)
             {
               // Each available tag is recorded as user info whose key and value are both the tag
               // text.
               for (String available : (List<String>)tagDO.getAvailable())
                 {
                   ((PromptDefinition)definition).addUserInfo(available, available);
                 }
             }
         }
       tagDO = fieldInfoDO.getTag2();
       if (tagDO != null)
         {
           String tagId = tagDO.getId();
           if (tagId != null && tagId.length() > 0)
             {
               ((PromptDefinition)definition).addUserInfo(PromptHelper.CUSTOM_DETAIL_TAG_ID2, tagId);
             }

           String tagName = tagDO.getName();
           if (tagName != null && tagName.length() > 0)
             {
               ((PromptDefinition)definition).addUserInfo(PromptHelper.CUSTOM_DETAIL_TAG_NAME2, tagName);
             }

         }

        return (PromptDefinition)definition;
      }

    /**
     * Convert a single FieldInfoDO value object to the object used by a single prompt.
     */
    public static Object convertFieldInfoValuePossibleVarRef(Object object, boolean isDefinition, Locale locale)
      {
    	  Object result = null;
          // A variable reference with var info becomes a DTO that has a null value and carries the
          // reference only as annotations. A variable reference without var info gives null.
          if (object instanceof IBVariableValueDO)
            {
              IBVariableValueDO v =  (IBVariableValueDO)object;
              if(v.getValueTypeVarInfoDO() != null)
                {
                  // Same as a POJO representing an annotation
                  ValueTypeVarInfoDO vtv = v.getValueTypeVarInfoDO();
                  Map<String, Object> annotationMap = new HashMap<String, Object>();
                  annotationMap.put("varInfoId", vtv.getVarInfoId());
                  annotationMap.put("varInfoFormattedValue", v.toString());
                  
                  SimpleAnnotatedValueDTO dto = new SimpleAnnotatedValueDTO();
                  dto.setValue(null); // no value, only annotations
                  // Set the annotations.
                  dto.setAnnotations(annotationMap);
                  
                  result = dto;
                }
            }
          else
            {
          	  	result =  convertFieldInfoValue( object, isDefinition, locale, true);
            }
          
          return result;
      }
    
    
    public static Object convertFieldInfoValue(Object object, boolean isDefinition, Locale locale)
      {
        return convertFieldInfoValue(object, isDefinition, locale, true);
      }

    /**
     * Convert a single FieldInfoDO value object to the object used by a single prompt.
     */
    public static Object convertFieldInfoValue(Object object, boolean isDefinition, Locale locale, boolean toPrompt)
      {
        if (object == null)
          {
            return null;
          }

        Object result = null;

        // Lists are converted element by element, keeping order. Null elements stay null.
        if (object instanceof List)
          {
            ArrayList temp = new ArrayList();
            for (Object obj : (List)object)
              {
                temp.add(convertFieldInfoValue(obj, isDefinition, locale, toPrompt));
              }
            result = temp;
          }
        else
          {
            // toPrompt true converts stored field values into prompt values; false converts prompt
            // values back into stored field values.
            if(toPrompt)
              {
                if (object instanceof ListValueDisplayDO)
                  {
                    ListValueDisplayDO listValueDO = (ListValueDisplayDO)object;
                    if (isDefinition)
                      {
                        result = listValueDO.toValueItem();
                      }
                    else
                      {
                        result = listValueDO.getValue();
                      }
                  }
                else if (object instanceof LinkDO)
                  {
                    LinkDO linkDO = (LinkDO)object;
                    result = new Hyperlink(linkDO.getLink(), linkDO.getLabel(), locale);
                  }
                else if(object instanceof IBVariableValueDO)
                  {
                    IBVariableValueDO v = (IBVariableValueDO)object;
                    // A variable reference without var info converts to null.
                    if(v.getValueTypeVarInfoDO() != null)
                      {
                        ValueTypeVarInfoDO vtv = v.getValueTypeVarInfoDO();
                        SimpleAnnotatedValue sav = new SimpleAnnotatedValue();
                        // The placeholder value matches the variable's type (0, "" or the epoch
                        // Date) so the prompt accepts it. The real reference lives in the
                        // annotations. An unknown type leaves the value unset.
                        if("Numeric".equals(vtv.getVarInfoType()))
                          {
                            sav.setValue(Integer.valueOf(0), locale);
                          }
                        else if("Char".equals(vtv.getVarInfoType()))
                          {
                            sav.setValue("", locale);
                          }
                        else if("Date".equals(vtv.getVarInfoType()))
                          {
                            sav.setValue(new Date(0L), locale);
                          }
                        sav.setAnnotationValue("varInfoId", vtv.getVarInfoId(), locale);
                        sav.setAnnotationValue("varInfoFormattedValue", v.toString(), locale);
                        if(vtv.getVarInfoSource() != null)
                          {
                            sav.setAnnotationValue("varInfoSource", vtv.getVarInfoSource(), locale);
                          }
                        if(vtv.getVarInfoSourceName() != null)
                          {
                            sav.setAnnotationValue("varInfoSourceName", vtv.getVarInfoSourceName(), locale);
                          }
                        if(vtv.getVarInfoName()!= null)
                          {
                            sav.setAnnotationValue("varInfoName", vtv.getVarInfoName(), locale);
                          }
                          
                        if(vtv.getVarInfoType() != null)
                          {
                            sav.setAnnotationValue("varInfoType", vtv.getVarInfoType(), locale);
                          }
                        
                        if(vtv.getVarInfoSubtype()!= null)
                          {
                            sav.setAnnotationValue("varInfoSubType", vtv.getVarInfoSubtype(), locale);
                          }
                         
                        if(vtv.getVarInfoSourceNodeId()!= null)
                          {
                            sav.setAnnotationValue("varInfoSourceNodeId", vtv.getVarInfoSourceNodeId(), locale);
                          }
                        // varInfoArray is always written; the other annotations are written only
                        // when they are non-null.
                        sav.setAnnotationValue("varInfoArray", Boolean.valueOf(vtv.isVarInfoArray()), locale);
      
                        if(vtv.getVarInfoPhysicalName()!= null)
                          {
                            sav.setAnnotationValue("varInfoPhysicalName", vtv.getVarInfoPhysicalName(), locale);
                           }
                        
                        if(vtv.getVarInfoParentFolder() !=  null)
                          {
                            sav.setAnnotationValue("varInfoParentFolder", vtv.getVarInfoParentFolder(), locale);
                          }
                        
                        if(vtv.getVarInfoParentType() != null)
                          {
                            sav.setAnnotationValue("varInfoParentType" , vtv.getVarInfoParentType(), locale);
                          }
                        
                        result = sav;
                      }
                  }
                else
                  {
                    result = object;
                  }
              }
            else
              {
                if (object instanceof ValueItem)
                  {
                    ValueItem valueItem = (ValueItem)object;
                    if (isDefinition)
                      {
                        String displayValue = valueItem.getLabel();
                        // A blank label falls back to the value text. ValueItem("NE", label "")
                        // becomes ListValueDisplayDO("NE", "NE").
                        if (displayValue == null || displayValue.trim().length() == 0)
                          {
                            displayValue = valueItem.getValueAsString();
                          }
                        ListValueDisplayDO listValueDO = new ListValueDisplayDO(valueItem.getValueAsString(), displayValue);
                        result = listValueDO;
                      }
                    else
                      {
                        result = valueItem.getValue();
                      }

                  }
                else if (object instanceof AnnotatedValueInterface)
                  {
                    AnnotatedValueInterface valueItem = (AnnotatedValueInterface)object;
                    if (isDefinition)
                      {
                        String displayValue = null;

                        // The formatted value may be a single string or a list; only the first
                        // list entry is used. A blank formatted value falls back to String.valueOf
                        // of the raw value.
                        if (valueItem.isAnnotationValueAvailable("_SAS_FORMATTED_VALUE"))
                          {
                            Object obj = valueItem.getAnnotationValue("_SAS_FORMATTED_VALUE");
                            if (obj instanceof List)
                              {
                                displayValue = (String)((List)obj).get(0);
                              }
                            else
                              {
                                displayValue = (String)obj;
                              }
                          }

                        if (displayValue == null || displayValue.trim().length() == 0)
                          {
                            displayValue = String.valueOf(valueItem.getValue());
                          }
                        ListValueDisplayDO listValueDO = new ListValueDisplayDO(String.valueOf(valueItem.getValue()), displayValue);
                        result = listValueDO;
                      }
                    else
                      {
                        result = valueItem.getValue();
                      }
                  }
                else if (object instanceof ListValueDisplayDO)
                  {
                    if (isDefinition)
                      {
                        result = object;
                      }
                    else
                      {
                        result = ((ListValueDisplayDO)object).getValue();
                      }
                  }
                else if (object instanceof HyperlinkInterface)
                  {
                    // The link label is taken in the given locale only; labels in other locales
                    // are not kept.
                    String linkLabel = ((HyperlinkInterface)object).getLinkLabel(locale);
                    String linkLocation = ((HyperlinkInterface)object).getLinkLocation();
                    LinkDO linkDO = new LinkDO(linkLocation, linkLabel);
                    result = linkDO;
                  }
                else
                  {
                    result = object;
                  }
              } 
          }

        return result;
      }

    //-----------------------------------------------------------------------------
    //SUGAR SUPPORT HELPERS FOR THE MARKETING AUTOMATION PROMPT MANIPULATION
    //-----------------------------------------------------------------------------

    /**
     * Convert a PromptValues object to a list of PromptValueVOs that may be
     * written to XML (for Sugar).
     *
     * @param promptValues The PromptValues object to convert to a list of
     * PromptValueVOs.
     */
     public static List<PromptValueVO> getPromptValueVOs(PromptValuesInterface promptValues,
                                                         Locale locale)
       {
        List<PromptDefinition> promptDefinitions = PromptUtil.getVisualOrderOfDefinitions(promptValues, false);
         ArrayList result = new ArrayList(promptDefinitions.size());

        Iterator<PromptDefinition> iter = promptDefinitions.iterator();
         while (iter.hasNext())
           {
             PromptDefinition promptDef = iter.next();

            /* SKIP DESCRIPTIVE TEXT (NON-INPUT PROMPTS) */
            if(isDescriptiveText(promptDef))
              {
                continue;
              }

             PromptValueVO value = new PromptValueVO();
             value.promptName = promptDef.getPromptName();
             try
               {
                 // Try handling annotations
                 value.promptValue = ValueDTO.newValueDTO(promptValues.getPromptValue(promptDef), false, locale);
                 
                 Object valueWithAnnotations = promptValues.getPossiblyAnnotatedPromptValue(promptDef);
                 
                 if (valueWithAnnotations instanceof SimpleAnnotatedValue)
                   {
                     SimpleAnnotatedValue model = (SimpleAnnotatedValue) valueWithAnnotations; 
                   
                     // Convert SimpleAnnotatedValue to a map of name->value 
                     Map<String, Object> annotationMap = new HashMap<String, Object>();
                     Collection<String> annotationKeys = model.getAnnotationKeys();
                     
                     String varInfoName = null;
                     String varInfoSource = null;
                     String varInfoSourceName = null;
                     String varInfoParentFolder = null;
                     
                     // Loop through annotation name value pairs and insert.
                     for (String key : annotationKeys)
                       { 
                         Object annotationValue = model.getAnnotationValue(key);
                         annotationMap.put(key, annotationValue);
                         
                         // While we're at it, collect the annotations needed
                         // for the formatted value.
                         if ("varInfoName".equals(key))
                           {
                             varInfoName = (String)annotationValue;                              
                           }
                         else if ("varInfoSource".equals(key))
                           {
                             varInfoSource = (String)annotationValue; 
                           }
                         else if ("varInfoSourceName".equals(key))
                           {
                             varInfoSourceName = (String)annotationValue; 
                           } 
                         else if ("varInfoParentFolder".equals(key))
                           {
                             varInfoParentFolder = (String)annotationValue; 
                           }                                                 
                       }                     
                    
                
                     // varInfoFormattedValue is rebuilt from the collected annotations and
                     // overrides any copied one, so it reflects the current name, source and
                     // folder.
                     if (varInfoName != null)
                       {
                         // Add the formatted value to the annotations.
                         String varInfoFormattedValue = 
                           IBVariableValueDO.getVarInfoNameWithSourceContext(varInfoName, 
                                                                             varInfoSource, 
                                                                             varInfoSourceName, 
                                                                             varInfoParentFolder);
                         annotationMap.put("varInfoFormattedValue", 
                                           varInfoFormattedValue);
                       }
                     
                     SimpleAnnotatedValueDTO dto = new SimpleAnnotatedValueDTO();
                     dto.setValue(model.getValue());
                     // Set the annotations.
                     dto.setAnnotations(annotationMap);
                     value.promptValue = dto;
                   }
               }
             catch (Exception e)
               {
                 // boolean prompts without a value default to false
                 if (promptDef instanceof BooleanDefinition)
                   {
                     try
                       {
                         value.promptValue = false;
                         promptValues.setPromptValue(promptDef, Boolean.FALSE);
                       }
                     catch (InvalidPromptValueException ex)
                       {
                         throw new RuntimeException(ex);
                       }
                   }
               }
             // A value object is added for every non-descriptive prompt, even when reading its
             // value failed.
             result.add(value);
           }

         return result;
       }

    /**
     * Sets the prompt value, given a PromptValueVO.
     *
     * @param pvVo The PromptValueVO with which to set the prompt
     * value.
     */
    public static void setPromptValue(PromptValuesInterface pv, PromptValueVO pvVo, Locale locale)
      {
        if(pvVo == null || pv == null)
          {
            return;
          }
        String promptName = pvVo.promptName;

        try
          {
            PromptDefinitionInterface definition =
                    pv.getPromptDefinition(promptName, true);

            if (definition == null)
              {
                getLog().debug("Warning! The definition is null for promptName: " + promptName);
                return;
              }
            
            // Fixed prompts are never changed from a value object. A null value clears a
            // previously set value.
            if (!definition.isFixed())
              {
                if (pvVo.promptValue == null)
                  {
                    if (pv.isPromptValueSet(definition))
                      {
                        pv.clearPromptValue(definition);
                      }
                  }
                else
                  {
                    Object value = pvVo.promptValue;

                    // Date selects arrive as annotated values and are turned back into DatePeriod
                    // or DatePeriod arrays before being set.
                    if(value instanceof SimpleAnnotatedValue)
                      {
                        value = simpleAnnotatedValueToDatePeriodOrDateRange((SimpleAnnotatedValue)value);
                      }
                    pv.setPromptValue(definition, value, locale);
                  }
              }
        }
      catch(Exception e)
        {
          throw new RuntimeException(e);
        }
      }

    // This converts SimpleAnnotatedValue objects which are for our UI Date selects
    // back to objects understandable by the UI model.  
    //
    // If any errors occur, we just return the SimpleAnnotatedValue unmodified.
    private static Object simpleAnnotatedValueToDatePeriodOrDateRange(SimpleAnnotatedValue annotatedValue) 
      {
        //
        // First, we need to convert SimpleAnnotatedValue back to a DatePeriod or DateRange
        // incoming values for our UI Date selects.
        if (annotatedValue.isAnnotationValueAvailable(LOCAL_DATE_TIME_ANNOTATION_KEY))
          {
            // Grab the annotations and possibly convert the
            // returned DatePeriod Object into the value.
            Object value = annotatedValue.getAnnotationValue(LOCAL_DATE_TIME_ANNOTATION_KEY);
            
            // Do regular DatePeriod type first.
            if (value instanceof String && annotatedValue.getValue() instanceof DatePeriod) 
              {
                DatePeriod datePeriod = (DatePeriod)annotatedValue.getValue();
                
                String localDateTimeStr = (String)value;
                
                // The format allows one-digit month, day and hour, reads the text as GMT and does
                // not parse milliseconds. It is built per call because SimpleDateFormat must not
                // be shared across threads.
                DateFormat dateFormat = new SimpleDateFormat("yyyy-M-d'T'H:mm:ss", LocalDateTimeDTO.LOCALE);
                dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                
                try
                  {
                    // Attempt to replace the current date in period with the value returned from 
                    // the UI.
                    //
                    // Note: format does not take into account miliseconds!
                    // (meaning we would lose time precision if we cared about milis!)
                    Date date = dateFormat.parse(localDateTimeStr);
                    
                    // The period object is updated in place and returned. If parsing fails, the
                    // check below fails on a String annotation, and the annotated value is
                    // returned unchanged.
                    datePeriod.setDateInPeriod(date);
                    
                    return datePeriod;
                  }
                catch (Exception ignore) {}                
              }
            
            // Do DateRange types.
            if (value instanceof Object[] && annotatedValue.getValue() instanceof Object[]) 
              {
                // Loop through the array.
                Object[] localDateTimeStrArray = (Object[])value;
                Object[] datePeriodArray = (Object[])annotatedValue.getValue();
                
                // Range ends are updated only when both arrays hold exactly two entries. Each end
                // parses on its own, so a bad or null string leaves that end with its old date.
                if (localDateTimeStrArray.length == 2 && datePeriodArray.length == 2)
                  {
                    // Got an Object[] of 2 Strings in first object and 
                    // the second one is an Object[] of DatePeriods which 
                    // still have the old value in them.
                    
                    DateFormat dateFormat = new SimpleDateFormat("yyyy-M-d'T'H:mm:ss", LocalDateTimeDTO.LOCALE);
                    dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                    
                    for (int i=0; i<2; i++)
                      {
                        if (localDateTimeStrArray[i] != null)
                          {
                            try
                              {
                                Date date = dateFormat.parse((String)localDateTimeStrArray[i]);
                                ((DatePeriod)datePeriodArray[i]).setDateInPeriod(date);
                              }
                            catch (Exception ignore) {}
                          }
                      }
                  }
                
                // The period array is returned even when the lengths did not match, in which case
                // nothing in it was updated.
                return datePeriodArray;
            }
          }
        return annotatedValue;
      }
    /**
     * This method checks for prompt value changes between the 
     * old prompt values and the new prompt values.
     * 
     * @param newPv the set of prompt values sent by the client for evaluation
     * @param oldPv the existing set of prompt values
     * @return true if a value of a non-fixed prompt has changed
     */
    public static boolean checkForPromptValuesChange(PromptValuesInterface oldPv,
                                                     PromptValuesInterface newPv)
     {
       if((oldPv == null) || (newPv == null))
         {
           return false;
         }
       // The same instance is treated as unchanged.
       if (oldPv == newPv)
         {
           return false;
         }

       //now loop through all promps and check is there any diff 
       boolean result = false;

       // Old values come from the raw value map, while new values may carry annotations. Prompts
       // are matched by name, so prompts that exist only in newPv are not considered.
       Map<PromptDefinition, Object> promptValuesMap = oldPv.getPromptValues();
       List<PromptDefinition> oldPromptDefinitions = PromptUtil.getVisualOrderOfDefinitions(oldPv, true);
       for (PromptDefinition promptDef : oldPromptDefinitions)
         {
           /* SKIP DESCRIPTIVE TEXT (NON-INPUT PROMPTS) */
           if(isDescriptiveText(promptDef))
             {
               continue;
             }

           //fixed prompts are not checked
           if(promptDef.isFixed())
             {
               continue;
             }
           String promptName = promptDef.getPromptName();
           Object oldPromptValue = promptValuesMap.get(promptDef);
           PromptDefinitionInterface newDefinition =  newPv.getPromptDefinition(promptName, true);
           if(newDefinition == null)
             {
               //the new definition does not exist, skip it
               continue;
             }
           try
             {
               Object newPromptValue = newPv.getPossiblyAnnotatedPromptValue(newDefinition);
               // The method returns true at the first difference. A prompt whose new value cannot
               // be read is treated as unchanged.
               if(oldPromptValue == null && newPromptValue != null)
                 {
                   return true;
                 }
               if(oldPromptValue != null && newPromptValue == null)
                 {
                   return true;
                 }
               if(oldPromptValue == null && newPromptValue == null)
                 {
                   continue;
                 }
               else if(areEqual(newPromptValue, oldPromptValue))
                 {
                   continue;
                 }
               else
                 {
                   return true;
                 }
             }
           catch (Exception e)
             {
             }
         }
       return result;
     }


  /**
   * A null on either side counts as not equal. Arrays are compared element by element, so {"A",
   * null} equals {"A", null} but not {"A", "B"}. An array compared with a non-array uses equals on
   * the array object.
   */
  private static boolean areEqual(Object obj1, Object obj2)
    {
      boolean equal = false;
      if(obj1 == null  || obj2 == null)
        {
          return false;
        }
      if (obj1 instanceof Object[] && obj2 instanceof Object[])
        {
          Object[] array1 = (Object[]) obj1;
          Object[] array2 = (Object[]) obj2;
          int length1 = array1.length;
          int length2 = array2.length;
          if (length1 == length2)
            {
              equal = true;
              for (int i = 0; i < length1; i++)
                {
                  Object contained1 = array1[i];
                  Object contained2 = array2[i];
                  if (contained1 == null)
                    {
                      if (contained2 != null)
                        {
                          equal = false; // if first is null, second must also be
                          break;
                        }
                    }
                  else
                    {
                      if (!(contained1.equals(contained2)))
                        {
                          equal = false;
                          break;
                        }
                    }
                }
            }
        }
      else
        {
          equal = obj1.equals(obj2);
        }
      return equal;
    }

    /**
     * Convert a single prompt value object (could be a SimpleAnnotatedValue which includes
     * a UI POJO value along with annotations) to a POJO UI object.  If the input parameter
     * object is an AnnotatedValueInterface, the annotation values will be lost.
     */
    public static Object convertAnnotatedValue(Object object, boolean getValue)
      {
        if (object == null)
          {
            return null;
          }

        Object result = null;

        if (object instanceof List)
          {
            ArrayList temp = new ArrayList();
            for (Object obj : (List)object)
              {
                temp.add(convertAnnotatedValue(obj, getValue));
              }
            result = temp;
          }
        else if (object instanceof AnnotatedValueInterface)
          {
              AnnotatedValueInterface valueItem = (AnnotatedValueInterface)object;
              if (getValue)
                {
                  result = valueItem.getValue();
                }
              else
                {
                  String displayValue = null;

                  if (valueItem.isAnnotationValueAvailable("_SAS_FORMATTED_VALUE"))
                    {
                      Object obj = valueItem.getAnnotationValue("_SAS_FORMATTED_VALUE");
                      if (obj instanceof List)
                        {
                          displayValue = (String)((List)obj).get(0);
                        }
                      else
                        {
                          displayValue = (String)obj;
                        }
                    }

                  if (displayValue == null || displayValue.trim().length() == 0)
                    {
                      displayValue = String.valueOf(valueItem.getValue());
                    }
                  ListValueDisplayDO listValueDO = new ListValueDisplayDO(String.valueOf(valueItem.getValue()), displayValue);
                  result = listValueDO;
                }
          }
        else
          {
            result = object;
          }

        return result;
      }


    /**
     * Given a field info object, determine the proper value to return depending
     * on the external table reference (static type or dynamic lookup).
     *
     * @param mi The configuration used to populate dynamic lists.
     * @param sid The session ID used to populate dynamic lists.
     * @param fido The field info object.
     * @param object The list value object.
     * @return An object for the proper value for the prompt.
     */
    public static Object getPossibleListValue(MAConfigInterface mi, SID sid, FieldInfoDO fido, Object object)
      throws ApplicationException
      {
        // An object that is already a ListValueDisplayDO is returned as is. A dynamic list without
        // a configuration or session also returns the object unchanged.
        if (object == null || fido == null)
          {
            return null;
          }

        List possibleValues = null;
        try
          {
            if (fido.isExternalListRefDynamic())
              {
                if((mi != null) && (sid != null))
                  {
                    possibleValues = mi.getExternalList(sid, fido.getExternalListRef());
                  }
              }
            else
              {
                possibleValues = fido.getPossibleValues();
              }
          }
        catch (RemoteException e)
          {
             throw new ApplicationException(e);
          }

        if ( (possibleValues != null) && (!(object instanceof ListValueDisplayDO)) )
          {
            // Entries are keyed by their stored value; string entries key to themselves. A later
            // entry with the same value replaces the earlier one.
            HashMap<String, Object> map = new HashMap<String, Object>();

            Iterator iter = possibleValues.iterator();
            while (iter.hasNext())
              {
                Object item = iter.next();
                if (item instanceof ListValueDisplayDO)
                  {
                    String realValue = ((ListValueDisplayDO)item).getValue();
                    map.put(realValue, item);
                  }
                else if (item instanceof String)
                  {
                    map.put((String)item, item);
                  }
              }

            // Values with no matching entry are kept as their raw value, so a stale value is never
            // dropped.
            if (object instanceof List)
              {
                ArrayList result = new ArrayList();
                for (Object obj : (List)object)
                  {
                    Object item = map.get(obj);
                    if (item != null)
                      {
                        result.add(item);
                      }
                    else
                      {
                        result.add(obj);
                      }
                  }
                return result;
              }
            else if (object instanceof String)
              {
                Object item = map.get(object);
                if (item == null)
                  {
                    return object;
                  }
                else
                  {
                    return item;
                  }
              }
            else if (object instanceof AnnotatedValueInterface)
              {
                AnnotatedValueInterface item = (AnnotatedValueInterface)object;
                String displayValue = null;

                // With a list of formatted values, a display object is built from the first one.
                // With a single formatted value, that formatted value itself is returned instead
                // of the raw value.
                if (item.isAnnotationValueAvailable("_SAS_FORMATTED_VALUE"))
                  {
                    Object obj = item.getAnnotationValue("_SAS_FORMATTED_VALUE");
                    if (obj instanceof List)
                      {
                        displayValue = (String)((List)obj).get(0);
                        ListValueDisplayDO listValueDO = new ListValueDisplayDO(String.valueOf(item.getValue()), displayValue);
                        return listValueDO;
                      }
                    else
                      {
                        return obj;
                      }
                  }
                else
                  {
                    return object;
                  }
              }
            else
              {
                return object;
              }
          }
        else
          {
            return object;
          }
      }

    /**
     * If there is an existing PromptValues specified, compare the published
     * values.  New fields are marked as added, changed fields as changed.
     *
     * @param newValues The most recent values.
     * @param oldValues The existing prompt values (may be null).
     */
    public static void updatePromptPublishValues(PromptValuesInterface newValues, PromptValuesInterface oldValues)
      {
        List<FieldInfoDO> newList = getPromptBasedUserDefinedFields(newValues, null);

        try
          {
            List<FieldInfoDO> oldList = getPromptBasedUserDefinedFields(oldValues, null);

            // Fields are matched by prompt identifier. A null identifier makes TreeMap.put throw,
            // which lands in the catch below.
            Map<String, FieldInfoDO> oldDOByPromptID = new TreeMap<String, FieldInfoDO>();
            for (FieldInfoDO fido : oldList)
              {
                oldDOByPromptID.put(fido.getPromptIdentifier(), fido);
              }
            ListIterator<FieldInfoDO> newIter = newList.listIterator();

            while (newIter.hasNext())
              {
                FieldInfoDO newFido = newIter.next();
                FieldInfoDO oldFido = oldDOByPromptID.get(newFido.getPromptIdentifier());
                // New field: state 2. Changed field: state 1. An unchanged field keeps the state
                // it already has.
                if (null == oldFido)
                  {
                    newFido.setPublishState(2); // added
                  }
                else
                  {
                    if (!newFido.equals(oldFido))
                      {
                        newFido.setPublishState(1); // changed
                      }
                    // Matched identifiers are removed, so whatever remains belongs to fields that
                    // exist only in the old values.
                    oldDOByPromptID.remove(oldFido.getPromptIdentifier());
                  }
              }

             if (!oldDOByPromptID.isEmpty())
               {
               }
          }
        catch(Exception e)
          {
            // If the comparison fails, every new field is marked as added.
            for (FieldInfoDO fido : newList)
              {
                fido.setPublishState(2); // added
              }
         }

      }

    /**
     * Return the list of user defined fields based on the PromptValuesInterface.
     * Range prompts produce a minimum and a maximum field.
     *
     * @param pvi The values to inspect for displaying.
     * @param name The name of the user defined field.  This is required but may
     * be null (in which case, all user defined fields are returned).
     * @return List. A list of user defined field information objects.
     */
    public static List<FieldInfoDO> getPromptBasedUserDefinedFields(PromptValuesInterface pvi,
                                                                    String name)
      {

        if (null == pvi)
          {
            return new ArrayList<FieldInfoDO>(0);
          }

        List<PromptDefinitionInterface> definitions = PromptUtil.getVisualOrderOfDefinitions(pvi, false);

        if (null == definitions || definitions.isEmpty())
          {
            return new ArrayList(0);
          }

        List<FieldInfoDO> rv = new ArrayList<FieldInfoDO>(definitions.size());

        for (PromptDefinitionInterface pdi : definitions)
          {
            /* SKIP DESCRIPTIVE TEXT (NON-INPUT PROMPTS) */
            if(isDescriptiveText(pdi))
              {
                continue;
              }

            // Descriptive-text prompts yield no field. With a non-null name, only the field or
            // range half of that name is returned.
            int dataType = FieldInfoDO.getPromptDataType(pdi.getPromptDataType()).getType();
            // data types 10 and 11 are ranges with a minimum and a maximum
            if (dataType == 10 || dataType == 11)
              {
                FieldInfoDO mindo = new FieldInfoDO(pdi, pvi, "rangeTypeMin");
                if (null == name || name.equals(mindo.getName()))
                  {
                    rv.add(mindo);
                  }
                FieldInfoDO maxdo = new FieldInfoDO(pdi, pvi, "rangeTypeMax");
                if (null == name || name.equals(maxdo.getName()))
                  {
                    rv.add(maxdo);
                  }
              }
            else
              {
                FieldInfoDO fido = new FieldInfoDO(pdi, pvi, null);

                if (null == name || name.equals(fido.getName()))
                  {
                    rv.add(fido);
                  }
              }
          }
        return rv;
      }

    /** The prompt-based user defined fields of every custom detail page of the campaign definition. */
    public static List<FieldInfoDO> getPromptBasedUserDefinedFields(CampaignDefinitionDO campaignDefinition)
      {
        return getPromptBasedUserDefinedFields(campaignDefinition, null);
      }

    /** The same, of the custom detail pages with the label only (of every page for a null label). */
    public static List<FieldInfoDO> getPromptBasedUserDefinedFields(CampaignDefinitionDO campaignDefinition,
                                                                    String pageLabel)
      {
        List<FieldInfoDO> rv = new ArrayList<FieldInfoDO>();
        if (null != campaignDefinition.getCustomDetailPages())
          {
            for (Object page : campaignDefinition.getCustomDetailPages())
              {
                CustomDetailPageDO pageDO = (CustomDetailPageDO) page;
                if (null == pageLabel || pageLabel.equals(pageDO.getPageLabel()))
                  {
                    rv.addAll(getPromptBasedUserDefinedFields(pageDO.getValues(), null));
                  }
              }
          }
        return rv;
      }

    /** The prompt-based user defined fields of the stored process of a code node. */
    public static List<FieldInfoDO> getPromptBasedUserDefinedFields(CodeNodeDataDO codeNode) throws ApplicationException
      {
        StoredProcDetailDO detail = codeNode.getStoredProcDetail();
        return getPromptBasedUserDefinedFields(null == detail ? null : detail.getPromptValues(), null);
      }

    /**
     * The prompt-based user defined fields of the values (those of the name only, unless it is null), with their
     * labels in the locale when localized, and, when listed, the values and labels that each list prompt offers
     * (a dynamic list's read through the configuration service).
     */
    public static List<FieldInfoDO> getPromptBasedUserDefinedFields(SID sid, MAConfigInterface config, PromptValuesInterface pvi,
                                                                    String name, Locale locale, boolean localized, boolean listed)
            throws ApplicationException
      {
        List<FieldInfoDO> fields = getPromptBasedUserDefinedFields(pvi, name);
        for (FieldInfoDO field : fields)
          {
            PromptDefinitionInterface pdi = field.getPromptDefinition();
            if (localized)
              {
                field.setDisplayLabel(field.getDisplayLabel(locale));
              }
            if (listed && pdi.getPromptDataType() instanceof CollectionType)
              {
                CustomDetailInfo info = new CustomDetailInfo(locale, sid, config, pvi, field.getDisplayLabel(),
                        pdi.getPromptID(), (String) pdi.getPromptName(), pdi.getPromptDataType());
                List<ListValueDisplayDO> possible = new ArrayList<ListValueDisplayDO>();
                List<String> labels = info.getAvailableValueLabels();
                for (int i = 0; i < info.getAvailableValues().size(); i++)
                  {
                    String value = String.valueOf(info.getAvailableValue(i));
                    possible.add(new ListValueDisplayDO(value, i < labels.size() ? labels.get(i) : value));
                  }
                field.setPossibleValues(possible);
              }
          }
        return fields;
      }

    /**
     * The custom detail of the prompt values that has the label (in the locale; the same letters in any case unless the
     * match is exact) or the column name, preferring one of the field type; null when none has (or an exception, when
     * asked for).
     */
    public static CustomDetailInfo makeCustomDetailInfo(Locale locale, SID sid, MAConfigInterface config, PromptValuesInterface pvi,
                                                        boolean exactMatch, boolean exceptionOnNoMatch, String label,
                                                        String columnName, int fieldType) throws ApplicationException
      {
        PromptDefinitionInterface found = null;
        List<PromptDefinitionInterface> definitions = null == pvi ? null : PromptUtil.getVisualOrderOfDefinitions(pvi, false);
        for (PromptDefinitionInterface pdi : null == definitions ? new ArrayList<PromptDefinitionInterface>() : definitions)
          {
            if (isDescriptiveText(pdi))
              {
                continue;
              }
            String pdiLabel = pdi.getPromptLabel(locale);
            if (null == pdiLabel)
              {
                pdiLabel = pdi.getPromptName();
              }
            String pdiColumn = null == pdi.getUserInfo() ? null : pdi.getUserInfo().get(COLUMN_NAME);
            boolean labelMatch = null != label && (exactMatch ? label.equals(pdiLabel) : label.trim().equalsIgnoreCase(pdiLabel.trim()));
            boolean columnMatch = null != columnName && columnName.equalsIgnoreCase(pdiColumn);
            if (labelMatch || columnMatch)
              {
                if (null == found || FieldInfoDO.getPromptDataType(pdi.getPromptDataType()).getType() == fieldType)
                  {
                    found = pdi;
                  }
              }
          }
        if (null == found)
          {
            if (exceptionOnNoMatch)
              {
                throw new ApplicationException("No custom detail " + (null == label ? columnName : label));
              }
            return null;
          }
        String foundLabel = found.getPromptLabel(locale);
        return new CustomDetailInfo(locale, sid, config, pvi, null == foundLabel ? (String) found.getPromptName() : foundLabel,
                found.getPromptID(), (String) found.getPromptName(), found.getPromptDataType());
      }

    /** The labels that the caller gives the lower and upper ends of a range. */
    private static final String RANGE_UPPER_LABEL = "Range value upper";

    /**
     * Writes one value of a custom detail into its prompt values and tells whether the prompt's value changed. A list
     * adds the available value whose label (else value) matches, or the value itself where the list takes new values;
     * a label of the removal prefix removes the element it names (the prefix alone, every element). A range sets its
     * upper end for the upper label, else its lower end, and refuses a lower end above the upper one. A hyperlink
     * takes the value as its location and the label as its text; any other prompt takes the value in the prompt's type.
     */
    public static boolean setValue(CustomDetailInfo info, String value, String label) throws ApplicationException,
            InvalidPromptValueException, PromptValueNotFoundException
      {
        PromptDefinitionInterface pdi = info.getPromptDefinitionInterface();
        PromptValuesInterface pvi = info.getPromptValuesInterface();
        Object old = pvi.isPromptValueSet(pdi) ? pvi.getPromptValue(pdi) : null;
        Object newValue;
        if (info.isList())
          {
            List<Object> values = new ArrayList<Object>();
            if (old instanceof Collection)
              values.addAll((Collection<?>) old);
            else if (old instanceof Object[])
              values.addAll(java.util.Arrays.asList((Object[]) old));
            else if (null != old)
              values.add(old);
            if (info.isLabelIndicatesRemoveValue(label))
              {
                int index = info.getIndexToRemoveOnLabel(label);
                if (index < 0)
                  values.clear();
                else
                  values.remove(info.getAvailableValue(index));
              }
            else
              {
                int index = info.getValueLabelIndex(label);
                if (index < 0)
                  index = info.getValueIndex(value);
                Object item;
                if (index >= 0)
                  item = info.getAvailableValue(index);
                else if (info.isCanAddNewValueToList())
                  item = toPromptType(pdi, value, info.getLocale());
                else
                  throw new ApplicationException("No value " + (null == label ? value : label) + " in the list of " + info.getPromptLabel());
                if (info.isCanAddDuplicateToList() || !values.contains(item))
                  values.add(item);
              }
            newValue = values;
          }
        else if (info.isTypeRange())
          {
            Object[] range = old instanceof Object[] && ((Object[]) old).length == 2 ? ((Object[]) old).clone() : new Object[2];
            range[RANGE_UPPER_LABEL.equals(label) ? 1 : 0] = toPromptType(pdi, value, info.getLocale());
            Object lower = range[0] instanceof DatePeriod ? ((DatePeriod) range[0]).getDateInPeriod() : range[0];
            Object upper = range[1] instanceof DatePeriod ? ((DatePeriod) range[1]).getDateInPeriod() : range[1];
            if (lower instanceof Comparable && null != upper && ((Comparable<Object>) lower).compareTo(upper) > 0)
              {
                throw new InvalidPromptValueException("The lower value of " + info.getPromptLabel() + " is above its upper value");
              }
            newValue = range;
          }
        else if (info.isTypeHyperLink())
          {
            newValue = new Hyperlink(value, null == label ? value : label, info.getLocale());
          }
        else
          {
            newValue = toPromptType(pdi, value, info.getLocale());
          }
        pvi.setPromptValue(pdi, newValue, info.getLocale());
        return !java.util.Objects.deepEquals(old, newValue);
      }

    /** A value given as text, in the type of the prompt's values: a date (XML schema form) as a day, a number, a flag, else the text. */
    private static Object toPromptType(PromptDefinitionInterface pdi, String value, Locale locale) throws InvalidPromptValueException
      {
        if (null == value)
          return null;
        try
          {
            if (pdi instanceof DateDefinition || pdi instanceof DateRangeDefinition)
              return new DatePeriod(DatePeriod.DAY, javax.xml.datatype.DatatypeFactory.newInstance()
                      .newXMLGregorianCalendar(value.trim()).toGregorianCalendar().getTime());
            if (pdi instanceof IntegerDefinition || pdi instanceof IntegerRangeDefinition)
              return Integer.valueOf(value.trim());
            if (pdi instanceof DoubleDefinition || pdi instanceof DoubleRangeDefinition)
              return Double.valueOf(value.trim());
            if (pdi instanceof BooleanDefinition)
              return Boolean.valueOf(value.trim());
          }
        catch (Exception e)
          {
            throw new InvalidPromptValueException("Not a value of " + pdi.getPromptName() + ": " + value);
          }
        return value;
      }

    /** Whether at most one of the fields has the name and one of the data types. */
    public static boolean isPromptBasedUserDefinedFieldNameUnique(List<FieldInfoDO> fields, String name,
                                                                  List<Integer> dataTypes)
      {
        int found = 0;
        for (FieldInfoDO fido : fields)
          {
            if (name.equals(fido.getName()) && dataTypes.contains(fido.getDataType()))
              {
                found++;
              }
          }
        return found <= 1;
      }

    private static Logger getLog()
      {
        return _log;
      }

    /**
     * A serialization failure gives null, just as a null input does.
     */
    public static String getPromptValuesXML(PromptValuesInterface pvi)
      {
        String promptValuesXML = null;

        if (pvi != null)
          {
            try
             {
               promptValuesXML = getXMLForObject((PersistenceInterface)pvi);
             }
            catch (ParserConfigurationException e)
             {
             }
            catch (BackingStoreException e)
             {
             }
          }
        return promptValuesXML;
      }

     /**
      * A serialization failure gives null, just as a null input does.
      */
     public static String getPromptGroupXML(PromptValuesInterface pvi)
      {
        String promptGroupXML = null;

        if (pvi != null)
          {
            try
              {
                promptGroupXML = getXMLForObject(pvi.getPromptGroup());
              }
            catch (ParserConfigurationException e)
              {
              }
            catch (BackingStoreException e)
              {
              }
          }
        return promptGroupXML;
      }

    /**
     * Any parse failure returns null. Both XML strings are required.
     */
    public static PromptValues clonePromptValues(String promptValuesXML, String promptGroupXML)
     {
       PromptValues newPromptValues = null;
       if ((promptValuesXML != null) && (promptGroupXML != null))
         {
           try
             {
               newPromptValues = (PromptValues)getObjectForXML(promptValuesXML);

           PromptGroup newPromptGroup = (PromptGroup)getObjectForXML(promptGroupXML);

           // Fixed flags are cleared while values are merged and restored by name afterwards, so
           // the merge treats every definition as non-fixed.
           List<PromptDefinitionInterface> promptDefList = 
             newPromptGroup.getPromptDefinitions(false);
           List<String> fixedPromptList = new ArrayList<String>();
           for(PromptDefinitionInterface pdi : promptDefList)
             {
               if (pdi.isFixed())
                 {
                   fixedPromptList.add(pdi.getPromptName());
                   ((PromptDefinition)pdi).setFixed(false);
                 }
             }
           newPromptValues = mergeValuesIntoGroup(newPromptGroup, newPromptValues);
           if (fixedPromptList != null && ! fixedPromptList.isEmpty())
             {
               for (String definitionName: fixedPromptList)
                 {
                   PromptDefinitionInterface pdi = newPromptGroup.getPromptDefinition(
                                                                     definitionName, false);
                   if (pdi != null)
                     ((PromptDefinition)pdi).setFixed(true);
                 }
             }
         }
       catch (ParserConfigurationException e) {      }
       catch (IOException e)          {      }
       catch (SAXException e)          {      }

       }
       return newPromptValues;
     }

    public static PromptValues clonePromptValues(PromptValuesInterface pvi)
      {
        PromptValues newPromptValues = null;
        if (pvi != null)
          {
          // Any serialization or parse failure returns null rather than a partial copy.
          try
              {
                 String promptValuesXML = getXMLForObject((PersistenceInterface)pvi);
                 newPromptValues = (PromptValues)getObjectForXML(promptValuesXML);

                 String promptGroupXML = getXMLForObject(pvi.getPromptGroup());
                 PromptGroup newPromptGroup = (PromptGroup)getObjectForXML(promptGroupXML);

                 List<PromptDefinitionInterface> promptDefList = 
                    newPromptGroup.getPromptDefinitions(false);
                 List<String> fixedPromptList = new ArrayList<String>();
                 for(PromptDefinitionInterface pdi : promptDefList)
                   {
                     if (pdi.isFixed())
                       {
                         fixedPromptList.add(pdi.getPromptName());
                         ((PromptDefinition)pdi).setFixed(false);
                       }
                   }
                 newPromptValues = mergeValuesIntoGroup(newPromptGroup, newPromptValues);
                 if (fixedPromptList != null && ! fixedPromptList.isEmpty())
                   {
                     for (String definitionName: fixedPromptList)
                       {
                         PromptDefinitionInterface pdi =
                           newPromptGroup.getPromptDefinition(definitionName, false);
                         if (pdi != null)
                           ((PromptDefinition)pdi).setFixed(true);
                       }
                   }
             }
          catch (ParserConfigurationException e)
             {
             }
          catch (BackingStoreException e)
             {
             }
          catch (IOException e)
             {
             }
          catch (SAXException e)
             {
             }
           }
         return newPromptValues;
      }

    /**
     * Create a PromptValues object (set to the specified group) with values
     * from the specified PromptValues object.  Note that prompts which do not
     * exist in both are ignored.
     *
     * @param group The PromptGroup for which to merge values object into it.
     * @param values The PromptValues which contains the values to merge.
     * @return The resulting PromptValues object with which contains the group
     * and the values retrieved from the other PromptValues object.
     */
    public static PromptValues mergeValuesIntoGroup(PromptGroup group, PromptValues values)
      {
        // Values are matched to group definitions by prompt name and copied with their
        // annotations. Definitions that are missing, have no value, or reject the value stay
        // unset.
        PromptValues rv = new PromptValues();
        rv.setPromptGroup(group, true);
        List<PromptDefinition> promptDefinitions = group.getPromptDefinitions(true);

        Iterator<PromptDefinition> iter = promptDefinitions.iterator();
        while (iter.hasNext())
          {
            PromptDefinition pd = iter.next();
            PromptDefinitionInterface iface = values.getPromptDefinition(pd.getPromptName(), false);
            if (null == iface)
              {
                continue;
              }

            try
              {
                rv.setPromptValue(pd, values.getPossiblyAnnotatedPromptValue(iface));
              }
            catch (PromptValueNotFoundException e)
              {
              }
            catch (InvalidPromptValueException e)
              {
              }
          }
        return rv;
      }

     public static String getXMLForObject(PersistenceInterface obj)
        throws ParserConfigurationException, BackingStoreException
        {
          return getXMLForObject(obj, false);
        }

    /**
     * Retrieve the XML for a particular persistence object by writing to XML.
     *
     * @param obj The object whose XML needs to be retrieved.
     * @return A string containing the object's XML
     */
    public static String getXMLForObject(PersistenceInterface obj, boolean pretty)
      throws ParserConfigurationException, BackingStoreException
      {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder docBuilder = factory.newDocumentBuilder();
        DOMImplementation domImpl = docBuilder.getDOMImplementation();
        // The empty document only serves as the node factory for obj.write; the result is built
        // from the returned element.
        Document doc = domImpl.createDocument(null, null, null);
        Element element = obj.write(doc, PersistenceFactory.newWritingContext(obj, null));

        return pretty ?
          XmlUtil.documentToPrettyString(element)
          :
          XmlUtil.documentToString(element);
      }

      /**
       * Retrieve an object from it's XML representation.
       *
       * @param xml The XML text from which to retrieve the object.
       * @return An object which retrieved from the input XML.
       */
      public static Object getObjectForXML(String xml)
        throws SAXException, IOException, ParserConfigurationException
        {
          StringReader bis = new StringReader(xml);
          Object obj = PromptUtil.newObjectFromXML(bis, null, PersistenceFactory.newReadingContext(new Log4JFactory()));
          return obj;
        }

     public static List getAllPromptDefinitions(PromptValuesInterface pvi)
       {
         // Includes hidden definitions, given the true flag that hidden-aware callers in this
         // class pass.
         return pvi.getPromptGroup().getPromptDefinitions(true);
       }

    /**
     * Checks whether the value column of a dynamic external list is numeric.
     */
    private static boolean isValueColumnNumeric(FieldInfoDO fieldInfoDO)
      {
        // "N" is the SAS numeric column type. A column missing from the available columns counts
        // as not numeric.
        if (fieldInfoDO.isExternalListRefDynamic())
          {
            ExternalListRefDO listRef = fieldInfoDO.getExternalListRef();
            Map columnMap = listRef.getAvailableColumns();
            if (columnMap != null)
              {
                ColumnAttributes ca = (ColumnAttributes)columnMap.get(listRef.getValueColumn());
                if (ca != null && ca.getSasColumnType().equals("N"))
                  {
                    return true;
                  }
              }
          }
        return false;
      }

    /**
     * Strips leading and trailing whitespace from the strings held in the list values of the prompt
     * values, which are changed in place; the wrapper tells whether any string changed.
     */
    public static PromptValuesStripWrapper stripStringValuesInLists(PromptValues values)
    {
        boolean modified = false;
        if (values != null)
        {
            for (Map.Entry<PromptDefinition, Object> entry : values.getPromptValues().entrySet())
            {
                if (entry.getValue() instanceof List)
                {
                    List<Object> stripped = new ArrayList<Object>();
                    boolean changed = false;
                    for (Object item : (List) entry.getValue())
                    {
                        if (item instanceof String && !item.equals(((String) item).trim()))
                        {
                            item = ((String) item).trim();
                            changed = true;
                        }
                        stripped.add(item);
                    }
                    if (changed)
                    {
                        try
                        {
                            values.setPromptValue(entry.getKey(), stripped);
                            modified = true;
                        }
                        catch (InvalidPromptValueException ex)
                        {
                            getLog().warn("Stripped values not accepted for prompt: " + entry.getKey().getPromptID(), ex);
                        }
                    }
                }
            }
        }
        return new PromptValuesStripWrapper(values, modified);
    }

    /**
     * the model value of a value that the client sent back (the reverse of getPromptValueVOs):
     * an annotated value DTO becomes a SimpleAnnotatedValue with its annotations, a value DTO its value,
     * an object array each of its elements; anything else stays as it is.
     */
    public static Object getDTOValue(Object dto, Locale locale)
      {
        if (dto instanceof com.ralnoro.svcs.form.dto.SimpleAnnotatedValueDTO)
          {
            com.ralnoro.svcs.form.dto.SimpleAnnotatedValueDTO annotated = (com.ralnoro.svcs.form.dto.SimpleAnnotatedValueDTO) dto;
            SimpleAnnotatedValue result = new SimpleAnnotatedValue(getDTOValue(annotated.getValue(), locale));
            if (annotated.getAnnotations() != null)
              {
                for (Map.Entry<String, Object> annotation : annotated.getAnnotations().entrySet())
                  {
                    result.setAnnotationValue(annotation.getKey(), annotation.getValue(), locale);
                  }
              }
            return result;
          }
        if (dto instanceof ValueDTO)
          {
            return getDTOValue(((ValueDTO) dto).getValue(), locale);
          }
        if (dto instanceof Object[])
          {
            Object[] values = (Object[]) dto;
            Object[] result = new Object[values.length];
            for (int i = 0; i < values.length; i++)
              {
                result[i] = getDTOValue(values[i], locale);
              }
            return result;
          }
        return dto;
      }

    /** sets the named prompt's value as setPromptValue(pv, PromptValueVO, locale) does. */
    public static void setPromptValue(PromptValuesInterface pv, String promptName, Object value, Locale locale)
      {
        PromptValueVO pvVo = new PromptValueVO();
        pvVo.promptName = promptName;
        pvVo.promptValue = value;
        setPromptValue(pv, pvVo, locale);
      }
}
