/*
 * Resolves variable values from a campaign flow: fixed campaign fields, reply node fields, and
 * user-defined fields found on the campaign definition, on a campaign step's custom detail page,
 * or on a reply node's definition. Variable ids are split on dots, and their positions name the
 * step, the field, and either a link part (url or text) or a range bound. Most field lookups end
 * in findFieldValue or findRangeFieldValue, which scan FieldInfoDO lists and fall back to the
 * default value. The flow given to the constructor is the only state, and it is read again on
 * every call.
 */
package com.ralnoro.analytics.crm.cm;

import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CheckListItemDO;
import com.ralnoro.analytics.crm.cm.client.CustomDetailPageDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagDO;
import com.ralnoro.analytics.crm.cm.client.LinkDO;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.CIFlow;
import com.ralnoro.analytics.crm.flow.inbound.IBNode;
import com.ralnoro.analytics.crm.flow.inbound.ReplyNode;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.util.client.PromptHelper;
import com.ralnoro.ci.services.common.util.DateUtil;
import com.ralnoro.ci.services.common.util.LocalDateTimeDTO;
import com.ralnoro.prompts.PromptValuesInterface;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class MetadataVariableHelper {
  
	/**
	 * Passed as the useTag argument: true matches a field by its tag name, false by its own name
	 * or display label.
	 */
	private static final boolean USE_TAG = true;
	private static final boolean DONT_USE_TAG = false;
	
	private CIFlow flow;
	
	public MetadataVariableHelper(CIFlow flow)
	{
		this.flow = flow;
	}
	/**
	 * Obtains a value from a field of a campaign.
	 * @param field the field of the campaign to obtain
	 * @return the value of the campaign field
	 * @throws ApplicationException
	 */
	public Object campaignField(String field) 
		throws ApplicationException
	{
	    // A missing campaign gives null for any field name, so the unknown-field exception below
	    // is thrown only when a campaign exists.
	    CampaignDO cdo = flow.getCampaignDO();
		if(cdo == null) {
			return null;
		}
		
		// Field names here are compared case-insensitively, so "NAME" and "name" both return the
		// campaign name.
		if(field.equalsIgnoreCase("name"))
			return cdo.getName();
		if(field.equalsIgnoreCase("description"))
			return cdo.getDescription();
		if(field.equalsIgnoreCase("code"))
			return cdo.getCode();
		if(field.equalsIgnoreCase("id"))
			return cdo.getId();
		// Both dates are converted from LocalDateTimeDTO to Date; an unset DTO yields null rather
		// than an error.
		if(field.equalsIgnoreCase("startDate")) {
			Date dt = null;
			LocalDateTimeDTO ldt = cdo.getProcessingStartDate();
			if (ldt != null) {
			  dt = (Date) DateUtil.convertLocalDateTimeDTOToDate(ldt);
			}
			return dt;
		}
		if(field.equalsIgnoreCase("endDate")) {
			Date dt = null;
			LocalDateTimeDTO ldt = cdo.getProcessingEndDate();
			if (ldt != null) {
			  dt = (Date) DateUtil.convertLocalDateTimeDTOToDate(ldt);
			}
			return dt;
		}
		// The placeholder is replaced by the requested name, e.g. field "foo" gives "Cannot locate
		// campaign field 'foo'".
		throw new IllegalArgumentException("Cannot locate campaign field '%'".replace("%",field));	
	}
	/**
	 * Reads the name, description or code of a reply node; non-reply nodes give null and any other
	 * field name throws.
	 */
	public String replyField(IBNode node, String field)
	   throws ApplicationException
	{
	  if(!(node instanceof ReplyNode))
      return null;    // Not a reply node

	  // The cast relies on a ReplyNode carrying ReplyNodeDataDO as its node data.
	  ReplyNodeDataDO data = (ReplyNodeDataDO) node.getNodeDataDO();
	  if(field.equalsIgnoreCase("name"))
      return data.getNodeName();
    if(field.equalsIgnoreCase("description"))
      return data.getNodeDescription();
    if(field.equalsIgnoreCase("code"))
      return data.getNodeCode();
    throw new IllegalArgumentException("Cannot locate reply field '%'".replace("%",field));
	} 
	
	
	
	/**
	 * A null rangeType gives a plain field lookup; a non-null one asks for the minimum or maximum
	 * bound of a range field.
	 */
	public Object replyStepUDFValue(IBNode node,String field, String rangeType) 
			  throws ApplicationException
	{
	  return replyValueForFieldOrTag(node, field, DONT_USE_TAG, rangeType);
	}
	
	/**
	 * Tag lookups never use range bounds, so rangeType is always null here.
	 */
	public Object replyTagUDFValue(IBNode node,String tag) 
	     throws ApplicationException
	{
	  return replyValueForFieldOrTag(node, tag, USE_TAG,null);
	}
	
	
	private Object replyValueForFieldOrTag(IBNode node,String field,boolean useTag, String rangeType) 
  throws ApplicationException
    {
       if(!(node instanceof ReplyNode))
         return null;    // Not a reply node

       ReplyDefinitionDO defDO = ((ReplyNode) node).getDefinition();
       if(defDO == null)
          return null;    
       List customFields = null;
       // When the definition has prompt values, the prompt-based fields are searched; otherwise
       // the stored user-defined fields are used.
       if (defDO.getPromptValues() != null) {
    	   customFields = defDO.getPromptBasedUserDefinedFields();
       }
       else {
           customFields = defDO.getUserDefinedFields();
  	   
       }
       // The range search matches on display label and operator, not on field name, so the same
       // field string can resolve differently in the two paths.
       if (rangeType != null)
    	   return findRangeFieldValue(field, customFields, useTag, rangeType);
    
       return findFieldValue (field, customFields, useTag); 
       
    }

	/**
	 * Reads a tagged field straight from the campaign definition, taking its value or, when that
	 * is null, its default value.
	 */
	public Object campTagUDFValue(String field) 
    throws ApplicationException
    {
      CampaignDefinitionDO campDefDO = flow.getCampaignDefinition();
      FieldInfoDO fido = campDefDO.getTaggedUserDefinedField(field);
      Object value = null;
      if (fido != null) {
        value = fido.getValue();
        if (value == null) {
           value = fido.getDefaultValue();
        }
      }  
      return value;
    }
	/**
	 * This method retrieves the value for a linked campaign tag value
	 * @param variable the variable whose id names the tag field and the link part
	 * @return the link url or label, or null
	 */
	public Object linkCampTagUDFValue(VarInfoDO variable) throws ApplicationException {
		 String id = variable.getId();
		 // The id is split on literal dots; "a.b.Field.customDetailLinkUrl" gives four parts, with
		 // the field at index 2 and the link part at index 3, while parts 0 and 1 are not read.
		 String[] splitId = id.split("\\."); 
		 if (splitId.length != 4) {
		 return null;
		 }
		 Object value = null;
		 String type = null; // customDetailLinkText or customDetailLinkUrl
		 String field = splitId[2];
		
		 
		 value = campTagUDFValue(field);	
		 type = splitId[3];
		 // Only a LinkDO value gives a result: its link for "customDetailLinkUrl", its label for
		 // "customDetailLinkText", and null for any other link part or value type.
		 if (value != null && value instanceof LinkDO) {
			 if (type.equals("customDetailLinkUrl")) return ((LinkDO) value).getLink();
			 if (type.equals("customDetailLinkText")) return ((LinkDO) value).getLabel();	
			 return null;
		 }
		 else {
		    return null;
		 }	 
	}
	/**
	 * This method retrieves the value for a linked reply value (step or tag)
	 * @param variable the variable whose id names the field and the link part
	 * @return the link url or label, or null
	 */
	
	public Object linkReplyValue(IBNode node, VarInfoDO variable, boolean useTag) throws ApplicationException {
		 String id = variable.getId();
		 String[] splitId = id.split("\\."); 
		 // Ids shorter than four parts return null here, and longer ones return null in the else
		 // branch, so only exactly four parts resolve.
		 if (splitId.length < 4) {
		 return null;
		 }
		 Object value = null;
		 String type = null; // customDetailLinkText or customDetailLinkUrl
		 if (splitId.length == 4) {  // Step or Tag.
		 
		    String field = splitId[2];
		 
		    // useTag decides whether part 2 is matched as a tag name or as a step field name.
		    value = replyValueForFieldOrTag(node, field, useTag, null);	
		    type = splitId[3];
		    if (value != null && value instanceof LinkDO) {
			    if (type.equals("customDetailLinkUrl")) return ((LinkDO) value).getLink();
			    if (type.equals("customDetailLinkText")) return ((LinkDO) value).getLabel();	
			    return null;
		    }
		    else {
		      return null;
		    }
	    }
		else {
			return null;
		}
	}
	/**
	 * This method retrieves the value for a linked campaign step value 
	 * @param variable the variable whose id names the step, the field and the link part
	 * @return the link url or label, or null
	 */
	public Object linkCampaignStepValue(VarInfoDO variable) throws ApplicationException {
		 String id = variable.getId();
		 String[] splitId = id.split("\\."); 
		 // Five parts are required, e.g. "a.b.Step.Field.customDetailLinkText", with step at index
		 // 2, field at 3 and link part at 4.
		 if (splitId.length != 5) {
		 return null;
		 }
		 Object value = null;
		 String type = null; // customDetailLinkText or customDetailLinkUrl
		 String step = splitId[2];
		 String field = splitId[3];
		 
		 // A null rangeType makes this a plain value lookup.
		 value = campaignStepUDFValue(step, field, null);	
		 type = splitId[4];
		 if (value != null && value instanceof LinkDO) {
			 if (type.equals("customDetailLinkUrl")) return ((LinkDO) value).getLink();
			 if (type.equals("customDetailLinkText")) return ((LinkDO) value).getLabel();	
			 return null;
		 }
		 else {
		   return null;
		 }	 
		 
	 }
	
	
	
	public Object campaignStepUDFValue(String step, String field, String rangeType) 
    throws ApplicationException
	{
	 
		// Null arguments throw here instead of returning null like the other lookups.
		if (step == null || field == null) {
			throw new IllegalArgumentException("Step or field cannot be null");
		}
		CampaignDefinitionDO definition = flow.getCampaignDefinition();
		if(definition == null)
			throw new IllegalStateException( "Campaign Definition is null");
		Locale locale = null;
		ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.custdata.client.CustdataResources",locale );               
		// The suffix is read from the custdata resources and is used to build the step name of
		// each custom detail page.
		String campaignUserDefStepSuffix = resource.getResource("tree.folderName.campaignUserDefStepCustomDetailsSuffix.txt");
		List userDefinedFieldList = null;
		if (definition.getCustomDetailPages() != null) {
			List<CustomDetailPageDO> udfPages = definition.getCustomDetailPages();
		
	
    // Every page label is collected so the loop can tell when a label plus the suffix is itself
    // another page's label.
    List<String> udfPageNames = new ArrayList<String>();
    if (udfPages != null) {
          for (CustomDetailPageDO udfPage : udfPages) {
        	udfPageNames.add(udfPage.getPageLabel());
          }
    }
    
    for(Iterator udfPageIterator = definition.getCustomDetailPages().iterator(); udfPageIterator.hasNext();) {
			  
			  CustomDetailPageDO udfPage = (CustomDetailPageDO) udfPageIterator.next();
		      String pageStep = null;
		      // If the suffix were "S" and the pages were "Offer" and "Offer S", page "Offer" maps
		      // to "Offer S", which exists, so it falls back to "Offer"; page "Offer S" already
		      // ends with " S" and keeps its label.
		      if (udfPage.getPageLabel().endsWith(" " +campaignUserDefStepSuffix))
		         pageStep = udfPage.getPageLabel();
		      else
		    	pageStep = udfPage.getPageLabel()+ " " +campaignUserDefStepSuffix;
		      if (udfPageNames.contains(pageStep))
		    	pageStep = udfPage.getPageLabel();
			  // The first page whose step name equals the step wins; the loop stops even when that
			  // page has no values, which leaves the list null.
			  if (pageStep.equals(step)) {
		         PromptValuesInterface pvi = udfPage.getValues();
			     
			     if (pvi != null) {
			         userDefinedFieldList = PromptHelper.getPromptBasedUserDefinedFields(pvi, null);
                 }
			     break;
			 }        
	    }
	}
		// Null comes back when there are no pages, no page matches, or the matched page has no
		// values.
		if(userDefinedFieldList == null)
			return null;    // No user defined fields to look at

		if (rangeType != null) {
			return findRangeFieldValue(field, userDefinedFieldList, DONT_USE_TAG, rangeType);	
		}
		return findFieldValue (field, userDefinedFieldList, DONT_USE_TAG);
	}
	
	
	
	/**
	 * Returns the first entry whose name (or tag name) equals field exactly and case-sensitively,
	 * giving its value or else its default value.
	 */
	public static  Object findFieldValue    (String field,List userDefinedFieldList,boolean useTag) {
		//Search through the userDefinedFieldList for the field
			 if(userDefinedFieldList == null || userDefinedFieldList.size() == 0)
		    	return null;
		    
		     for(Iterator it = userDefinedFieldList.iterator(); it.hasNext();) {
		         FieldInfoDO listFieldInfoDO = (FieldInfoDO) it.next();
		         String testField = listFieldInfoDO.getName();
		         // With tags, untagged fields cannot match and are skipped.
		         if(useTag) {
		           // We must use the tag and deal with the possibility that the field was not tagged in which case it cannot be used
		           FieldInfoTagDO tag = listFieldInfoDO.getTag();
		           if(tag == null)
		             continue;
		           testField = tag.getName();
		         }
		             
		         if(field.equals(testField)) {
		        	 int dataType = listFieldInfoDO.getDataType();
		        	 switch (dataType) {
		        	    // A matching field of data type 4 ends the search with null; later entries
		        	    // with the same name are not looked at.
		        	    case 4: //User defined field list 
		        	       return null;		      
		        	    default:
		        		   Object rval = listFieldInfoDO.getValue();
		        		   if (rval == null)
		        		      rval = listFieldInfoDO.getDefaultValue();
		        		   return rval;
		        	 }
                     
                 }
		     }
		     
		     //Didn't find field therefore return null
		     return null;
	}
	
	/**
	 * Returns the first item whose label equals step, or null when none does.
	 */
	private CheckListItemDO findChecklist(String step, List checkListItemList) {
		  CheckListItemDO checkListItemDO = null;
		  for(Iterator checklistIterator = checkListItemList.iterator(); checklistIterator.hasNext();) {
	         checkListItemDO = (CheckListItemDO) checklistIterator.next();
	         if (checkListItemDO.getLabel().equals(step))
					break;
					
			 // Resetting after each miss keeps the last item from being returned when no label
			 // matches.
			 checkListItemDO = null;
				
		  }
		  return checkListItemDO;
	}
	
	public Object rangeCampaignStepValue(VarInfoDO variable) throws ApplicationException {
		
		 String id = variable.getId();
		 String[] splitId = id.split("\\."); 
		 // Five parts give step (index 2), field (3) and range type (4), e.g.
		 // "a.b.Step.Field.customDetailRangeMinimumValue".
		 if (splitId.length != 5) {
		 return null;
		 }
		 Object value = null;
		 String type = null;
		 String step = splitId[2];
		 String field = splitId[3];
		 type = splitId[4];
		 value = campaignStepUDFValue(step, field,type);	
		
		 return value;
	}
	/*
	 *  Range reply value for a step field
	 */
	public Object rangeReplyUDFValue(IBNode node, VarInfoDO variable) throws ApplicationException {
	  
       String id = variable.getId();
	   String[] splitId = id.split("\\."); 
	   // Four parts give field (index 2) and range type (3); the lookup uses step fields, never
	   // tags.
	   if (splitId.length != 4) {
		return null;
	   }
	   Object value = null;
	   String type = null;
	   String field = splitId[2];
	 
	   type = splitId[3];
	 
	   value = replyStepUDFValue(node, field, type);	
	
	
	   return value;
   }
		
	
	
    
    
	public static Object findRangeFieldValue(String field,
			List userDefinedFieldList, boolean useTag, String rangeType) {
			 
		//Search through the userDefinedFieldList for the field
		 if(userDefinedFieldList == null || userDefinedFieldList.size() == 0)
	    	return null;
		 // Only the exact string "customDetailRangeMinimumValue" selects "rangeTypeMin"; any other
		 // rangeType, including a misspelled one, selects "rangeTypeMax".
		 String typeRequired= 
			    "customDetailRangeMinimumValue".equals(rangeType) ? 
			    		 "rangeTypeMin" : "rangeTypeMax";
	    
	    
		 for(Iterator it = userDefinedFieldList.iterator(); it.hasNext();) {
	         FieldInfoDO listFieldInfoDO = (FieldInfoDO) it.next();
	         
	         // The display label, not the name, is compared unless tags are used, and the operator
	         // marks which bound the entry holds.
	         String testField = listFieldInfoDO.getDisplayLabel();
	          String testOperator=	listFieldInfoDO.getOperator();      
	         if(useTag) {
	           // We must use the tag and deal with the possibility that the field was not tagged in which case it cannot be used
	           FieldInfoTagDO tag = listFieldInfoDO.getTag();
	           if(tag == null)
	             continue;
	           testField = tag.getName();
	         }
	             	        	 		
	         if(field.equals(testField)) {
	        	 // A label match with the other operator is skipped and the scan goes on, so a
	        	 // minimum and a maximum entry sharing one label are told apart here.
	        	 if (typeRequired.equals(testOperator)) {
	        	   int dataType = listFieldInfoDO.getDataType();
	        	   switch (dataType) {
	        		   case 4: //User defined field list
	        		       return null;		      
	        		   default:
	        			   Object rval = listFieldInfoDO.getValue();
	        			   if (rval == null)
		        		      rval = listFieldInfoDO.getDefaultValue();
	        			   return rval;
	        	   }
	        	 }
	         }
	     }
		 // Reached when no entry matches both the field and the required operator.
		 return null;
	}
	
}
