package com.ralnoro.analytics.crm.cm.ejb;

import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.cm.client.CustomDetailPageVO;
import com.ralnoro.analytics.crm.cm.client.CustomDetailTagConciseVO;
import com.ralnoro.analytics.crm.cm.client.CustomDetailTagProxy;
import com.ralnoro.analytics.crm.cm.client.CustomDetailTagVO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagDO;
import com.ralnoro.analytics.crm.ejb.BaseProxyImpl;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.FieldInfoTagPersistenceManager;
import com.ralnoro.analytics.crm.security.CapabilityHelper;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.ci.services.common.customdetails.BaseConstraintsVO;
import com.ralnoro.ci.services.common.customdetails.GroupFieldBaseVO;
import com.ralnoro.ci.services.common.customdetails.MinMaxConstraintsVO;
import com.ralnoro.ci.services.common.customdetails.PromptsFieldVO;
import com.ralnoro.ci.services.common.customdetails.PromptsGroupVO;
import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.ci.services.common.promptbuilder.BaseDefinitionVO;
import com.ralnoro.ci.services.common.promptbuilder.BaseGroupDefinitionVO;
import com.ralnoro.ci.services.common.promptbuilder.CommonFieldDefinitionVO;
import com.ralnoro.ci.services.common.promptbuilder.DateRangeVO;
import com.ralnoro.ci.services.common.promptbuilder.NumericRangeVO;
import com.ralnoro.ci.services.common.util.CollectionUtil;
import com.ralnoro.ci.services.common.util.StringUtil;
import com.ralnoro.framework.commons.holders.LocaleHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Each public method catches every Throwable and hands it to handleException, so callers see
 * failures as CIException rather than as the raw exception.
 */
public class CustomDetailTagProxyImpl extends BaseProxyImpl implements CustomDetailTagProxy {

	public List<CustomDetailTagConciseVO> getAllTags() throws CIException {
		ArrayList<CustomDetailTagConciseVO> result = new ArrayList<CustomDetailTagConciseVO>();

		try {

			// Make sure the user has access to the MA Use custom Details plug-in.
			CapabilityHelper.assertMAorRDMCapability(null, "MAUseCustomDetailsTagPlugin", getLog(getSID()), getSID());


			// Get the FieldInfoGroupBean with all its business methods.
			FieldInfoGroupBean fieldInfoGroupBean = WebAppContext.getFieldInfoGroupBean();

			// Get all of the FieldInfoTagDO objects for the current user.
			List<FieldInfoTagDO> fieldTags = fieldInfoGroupBean.getAllFieldInfoTags(getSID());

			// Then convert each of the FieldInfoTagDO objects to a CustomDetailTagConciseVO and return the list.
			for (FieldInfoTagDO tag : fieldTags) {
				result.add(tag.toTagConciseVO());
			}

		} catch(Throwable t) {
			// Convert this exception to a CIException.
			handleException(t);
		}

		return result;
	}

	public List<CustomDetailTagConciseVO> getTagsByAvailability(String available) throws CIException {
		
		ArrayList<CustomDetailTagConciseVO> result = new ArrayList<CustomDetailTagConciseVO>();

		try {

			// Make sure the user has access to the MA Use custom Details plug-in.
			CapabilityHelper.assertMAorRDMCapability(null, "MAUseCustomDetailsTagPlugin", getLog(getSID()), getSID());


			// Get the FieldInfoGroupBean with all its business methods.
			FieldInfoGroupBean fieldInfoGroupBean = WebAppContext.getFieldInfoGroupBean();

			// Get all of the FieldInfoTagDO objects for the current user.
			List<FieldInfoTagDO> fieldTags = fieldInfoGroupBean.getAllFieldInfoTags(getSID());

			// Then add those who are available for the passed
			//available to the list, after converting to a CustomDetailTagConciseVO
			for (FieldInfoTagDO tag : fieldTags) {
				if(tag.isAvailable(available)) {
				result.add(tag.toTagConciseVO());
				}
			}

		} catch(Throwable t) {
			// Convert this exception to a CIException.
			handleException(t);
		}

		return result;
	}

	private Map<String, CustomDetailTagConciseVO> getTagsByContext(int type, String available) throws CIException {
		
		Map<String, CustomDetailTagConciseVO> result = new HashMap<String, CustomDetailTagConciseVO>();
		int dataType = type;
		try {

			// Make sure the user has access to the MA Use custom Details plug-in.
			CapabilityHelper.assertMAorRDMCapability(null, "MAUseCustomDetailsTagPlugin", getLog(getSID()), getSID());


			// Get the FieldInfoGroupBean with all its business methods.
			FieldInfoGroupBean fieldInfoGroupBean = WebAppContext.getFieldInfoGroupBean();

			// Get all of the FieldInfoTagDO objects for the current user.
			List<FieldInfoTagDO> fieldTags = fieldInfoGroupBean.getAllFieldInfoTags(getSID());

			// Then  turn that into a map so we can easily test for the presence of tags

			for (FieldInfoTagDO tag : fieldTags) {
				  // A tag is kept only when it is available for the given context and its data
				  // type equals the requested type.
				  if(tag.isAvailable(available) && tag.getDataType()==dataType){ 
					CustomDetailTagConciseVO tagVO=tag.toTagConciseVO(); 
					 // Keys are lowercased so they match the lowercased names collected from pages
					 // by getAllTags(CustomDetailPageVO). Two tags whose names differ only in case
					 // share one key, and the later one in the list replaces the earlier.
					 String tagNameNoCase=new String(tagVO.name); // ignore case
					 tagNameNoCase =tagNameNoCase.toLowerCase(); 
					 result.put(tagNameNoCase, tagVO); 
					}
			}

		} catch(Throwable t) {
			// Convert this exception to a CIException.
			handleException(t);
		}

		return result;
	}
	public List<CustomDetailTagConciseVO> getTagsByContext(int type, String available, List<CustomDetailPageVO> otherPages) throws CIException {
		
		Map<String, CustomDetailTagConciseVO> allTags = getTagsByContext(type, available); 	
		if(allTags==null)return null;
		
		// A null otherPages means no filtering: every tag that matches type and availability is
		// returned.
		if(otherPages!=null){
	        HashSet<String> allUsedTags=new HashSet<String>();
	        for(CustomDetailPageVO pageVO:otherPages){ 
	            // getAllTags(CustomDetailPageVO) always returns a set, which is empty for a null
	            // page.
	            Set<String>usedTags=getAllTags(pageVO); 
	            allUsedTags.addAll(usedTags); 
	            }

	       // Tags already used on any of the other pages are removed, so only unused tags are
	       // offered.
	       for(String tagName:allUsedTags){ 
	        CustomDetailTagConciseVO tagVO=allTags.get(tagName); 
	        if(tagVO!=null){ 
	           allTags.remove(tagName); 
	         }
	      }
		}
		 // Values come from a HashMap, so the order of the returned list is not defined.
		 List<CustomDetailTagConciseVO> results = new ArrayList<CustomDetailTagConciseVO>();
		 results.addAll(allTags.values());
		 return results;
	}
	
	public CustomDetailTagVO createTag() throws CIException {

		CustomDetailTagVO result = null;

		try {

			// Make sure the user has access to the MA Use custom Details plug-in.
			CapabilityHelper.assertMAorRDMCapability(null, "MAUseCustomDetailsTagPlugin", getLog(getSID()), getSID());


			// Get the FieldInfoGroupBean with all its business methods.
			FieldInfoGroupBean fieldInfoGroupBean = WebAppContext.getFieldInfoGroupBean();

			SID sid = getSID();

			// Create a new FieldInfoTagDO
			FieldInfoTagDO fieldTagDO = fieldInfoGroupBean.createFieldInfoTag(sid);

			// Then create a CustomDetailTagVO object from the FieldInfoTagDO object.
			result = fieldTagDO.toTagVO(false);
			// saved=false marks a tag that has never been persisted. saveAsTag reads this flag to
			// decide whether the client's id is reused.
			result.saved = false;

		} catch(Throwable t) {
			// Convert this exception to a CIException.
			handleException(t);
		}

		return result;
	}

    public CustomDetailTagVO loadTag(String tagId, boolean readOnly) throws CIException {

        CustomDetailTagVO tagVO = null;
        try {
            // Get the FieldInfoGroupBean with all its business methods.
            FieldInfoGroupBean fieldInfoGroupBean = WebAppContext.getFieldInfoGroupBean();

            // Get the FieldInfoTagDO object with the passed id.
            FieldInfoTagDO tag = fieldInfoGroupBean.loadFieldInfoTag(getSID(), tagId, readOnly);

            // When no tag is found for the id, null is returned.
            if (tag != null) {
                // Convert the FieldInfoTagDO object to a CustomDetailTagVO object and return it. 
                tagVO = tag.toTagVO(readOnly);
                tagVO.saved = true;
            }

        } catch(Throwable t) {
            // Convert this exception to a CIException.
            handleException(t);
        }

        return tagVO;
    }

	public CustomDetailTagVO saveTag(CustomDetailTagVO tag) throws CIException {

		try {

			// Get the FieldInfoGroupBean with all its business methods.
			FieldInfoGroupBean fieldInfoGroupBean = WebAppContext.getFieldInfoGroupBean();

			SID sid = getSID();

			// Get the FieldInfoTagDO object with the id from the passed CustomDetailTagVO object.
			FieldInfoTagDO fieldTagDO = fieldInfoGroupBean.loadFieldInfoTag(sid, tag.id, true);

			// Then update the FieldInfoTagDO object from the passed CustomDetailTagVO object.
			fieldTagDO.updateFromVO(tag);

			// A plain save checks that the name is unique, unlike saveAsTag.
			validateFieldInfoTag(sid, fieldInfoGroupBean, fieldTagDO, true);
			
			// then save it!
			fieldInfoGroupBean.saveFieldInfoTag(sid, fieldTagDO);
			tag.saved = true;

		} catch(Throwable t) {
			// Convert this exception to a CIException.
			handleException(t);
		}

		return tag;
	}

	public CustomDetailTagVO saveAsTag(CustomDetailTagVO tag, String newName) throws CIException {

		try {

			// Read before the tag is replaced further down. A tag from createTag has saved=false.
			boolean newlyCreatedDefn = !tag.saved;

			// Get the FieldInfoGroupBean with all its business methods.
			FieldInfoGroupBean fieldInfoGroupBean = WebAppContext.getFieldInfoGroupBean();

			SID sid = getSID();

			FieldInfoTagDO fieldTagDO = new FieldInfoTagDO();

			String oldName = tag.name;
			
			// Then update the FieldInfoTagDO object with the passed CustomDetailTagVO object.
			fieldTagDO.updateFromVO(tag);

			// Kept because tag is reassigned after the save, and the original tag still has to be
			// released.
			String idFromClient = tag.id;
			String newId = null;
			// For a definition that was never saved, the id assigned by createTag is reused and
			// the old name is empty. For a saved definition a null id is passed to
			// saveFieldInfoTagAs.
			if (newlyCreatedDefn) {
				newId = tag.id;
				oldName="";
			}

			// Then update with the new name.
			fieldTagDO.setName(newName);

			// Validate, then save the definition as a new FieldInfoTagDO.
			validateFieldInfoTag(sid, fieldInfoGroupBean, fieldTagDO, false);
			// Validation for save-as passes checkUnique=false, so the uniqueness of newName is not
			// checked here.
			FieldInfoTagDO newFieldTagDO = fieldInfoGroupBean.saveFieldInfoTagAs(sid, fieldTagDO, newId, null, oldName);

			// The source tag is released only when it had been saved before and was opened for
			// editing rather than read-only.
			if (!newlyCreatedDefn) {
				if (tag.readOnly == false) {
					releaseTag(idFromClient);
				}
			}
			// The caller gets back the new copy, editable and marked saved, not the tag it passed
			// in.
			newFieldTagDO.setReadOnly(false);
			tag = newFieldTagDO.toTagVO(false);
			tag.saved = true;


		} catch(Throwable t) {
			// Convert this exception to a CIException.
			handleException(t);
		}

		return tag;
	}

	public void releaseTag(String tagId) throws CIException {

		try {

			// Get the FieldInfoGroupBean with all its business methods.
			FieldInfoGroupBean fieldInfoGroupBean = WebAppContext.getFieldInfoGroupBean();

			fieldInfoGroupBean.releaseFieldInfoTag(getSID(), tagId);

		} catch(Throwable t) {
			// Convert this exception to a CIException.
			handleException(t);
		}
	}

	public void deleteTag(String tagId) throws CIException {

		try {

			// Get the FieldInfoGroupBean with all its business methods.
			FieldInfoGroupBean fieldInfoGroupBean = WebAppContext.getFieldInfoGroupBean();

			fieldInfoGroupBean.deleteFieldInfoTag(getSID(), tagId);

		} catch(Throwable t) {
			// Convert this exception to a CIException.
			handleException(t);
		}
	}
	private void validateFieldInfoTag(SID sid, FieldInfoGroupBean fieldInfoGroupBean, FieldInfoTagDO tagDO, boolean checkUnique ) throws CIException, ApplicationException {
		// Load the errors resource bundle
	    ResourceHelper resource = new ResourceHelper(
	        "com.ralnoro.analytics.crm.cm.client.CmResources", LocaleHolder.getLocale());
	    // Every error is collected first so that a single CIException reports all of them.
	    List<Object> validationErrors = new ArrayList<Object>();

		// Name Not Unique
		if(checkUnique) {
			boolean unique = fieldInfoGroupBean.checkFieldInfoTagNameForUniqueness(sid, tagDO);
			if(!unique) {
				Object[] args={tagDO.getName()};
				// The message is formatted with the tag's current name.
				validationErrors.add(resource.getResource("validation.tag.nameNotUnique.fmt.txt",args));
			}
		}

		// A tag for which hasAvailable is false fails validation.
		if(!tagDO.hasAvailable()) 
			validationErrors.add(resource.getResource("validation.tag.noAvailable.txt"));
	    
		if (validationErrors.size() > 0) {
				
			throw new CIException(resource.getResource("validation.error.txt"), 
					validationErrors, null);
		}
	}


	// The following methods create, update and delete test data.


	private void dropAllTestData() throws CIException {
		try {
			List<CustomDetailTagConciseVO> existing = getAllTags();
			if(existing== null || existing.size()== 0)
				return;
			for(CustomDetailTagConciseVO tagVO: existing){
				String name=tagVO.whoModified;
				String description=tagVO.description;
				// Only tags matching this marker are deleted: the given modifier name plus the
				// description "debug" that the test data sets.
				if(name.equals("Pat Example") && description!=null && description.equals("debug")){
					deleteTag(tagVO.id);
				}
			}
		} catch (Throwable t) {
			handleException(t);
		}
	}

	/**
	 * This runs three rounds, and each round is checked with verifyTest: create then save-as, load
	 * then save, and load then save-as under a second name.
	 */
	private void createAndSaveTestData() throws CIException {
		try {
			String rootFolder = this.getMAUser().getBusinessContext().getRootDataFolderPath();
			rootFolder.concat("\\patex");
			
			CustomDetailTagVO tagVO = createTag();
			tagVO.dataType = 2;
			tagVO.available = new ArrayList<String>();
			tagVO.description="debug";
			tagVO.available.add("treatments");
			// The tag from createTag is still unsaved, so saveAsTag keeps its id.
			tagVO = saveAsTag(tagVO, "mytesttag");
			releaseTag(tagVO.id);
			verifyTest(tagVO, 2, "treatments");
			//Load and save
			tagVO = loadTag(tagVO.id, false);
			tagVO.dataType=0;
			tagVO.available=new ArrayList<String>();
			tagVO.description="debug";
			tagVO.available.add("treatments");
			tagVO = saveTag(tagVO);
			releaseTag(tagVO.id);
			verifyTest(tagVO, 0, "treatments");
			//saveAs again
			tagVO= loadTag(tagVO.id, false);
			tagVO.dataType=2;
			tagVO.available=new ArrayList<String>();
			tagVO.description="debug";
			tagVO.available.add("communications");
			releaseTag(tagVO.id);
			tagVO = saveAsTag(tagVO, "mytesttag2");
			releaseTag(tagVO.id);
			verifyTest(tagVO, 2, "communications");
		
		
		} catch (Throwable t) {
			handleException(t);
		}

	}
	private void verifyTest(CustomDetailTagVO tagVO, int dataType, String availableStr) throws CIException{
		// Throws when the data type differs, when availability is null, or when it lacks the
		// expected entry.
		if(!(tagVO.dataType==dataType) ||(tagVO.available == null)|| !(tagVO.available.contains(availableStr)) )
			 throw new CIException("failed verification!");
		
	}
	public void renameTag(String id, String oldName, String newName) throws CIException {
	    try {
			// Renames through the persistence manager directly and records the current user's
			// displayable name.
			getFieldInfoTagPersistence().renameObject(id, oldName, newName, getMAUser().getDisplayableUserName());
		} catch (Throwable th) {
			handleException(th);
		}
	}
	    protected com.ralnoro.analytics.crm.persistencemanagers.FieldInfoTagPersistenceManager getFieldInfoTagPersistence()
	            throws CIException, ApplicationException {
	        PersistenceSessionDO psdo = MASessionHelper.getMASession(getSID())
	            .getPersistenceSessionDO();
	        // A new manager is built on each call, bound to the persistence session of the current
	        // user's session.
	        return new FieldInfoTagPersistenceManager(psdo);
	    }
	 

		// Collects the lowercased tag names used by the builder and viewer prompts of a page.
	    private Set<String> getAllTags(CustomDetailPageVO pageVO) {
		    	Set<String> allTags = new HashSet<String>();
		        if(pageVO != null){
		            // builderTags may be null when there is no builder or it has no children.
		            Set<String> builderTags = getBuilderTags(pageVO.builderPrompts);
		            if (CollectionUtil.hasEntries(builderTags))
		                allTags.addAll(builderTags);
		            // Viewer tags are added straight into allTags.
		            getViewerTags(allTags, pageVO.prompts);
		           
		        }
				return allTags;
			}
		  private Set<String> getBuilderTags(BaseDefinitionVO builder) {
		        if(builder == null)
		            return null;
		        // The builder root must be a BaseGroupDefinitionVO. Any other type fails this cast
		        // with ClassCastException.
		        List<BaseDefinitionVO >builderChildren = ((BaseGroupDefinitionVO)builder).children;
		        // Returns null rather than an empty set, so callers test the result with
		        // hasEntries.
		        if(CollectionUtil.isEmpty(builderChildren))
		            return null;
		        Set<String> builderTags = new HashSet<String>();
		        for(BaseDefinitionVO builderChild : builderChildren) {
		            if (builderChild == null)
		                continue;
		            // A field contributes its tag name. A DateRangeVO or NumericRangeVO can also
		            // contribute customDetailTagName2. All names are lowercased.
		            if (builderChild instanceof CommonFieldDefinitionVO) {
		                if (!StringUtil.isEmpty(((CommonFieldDefinitionVO) builderChild).customDetailTagName))
		                    builderTags.add(((CommonFieldDefinitionVO) builderChild).customDetailTagName.toLowerCase());
		                if(builderChild instanceof DateRangeVO){ 
		                	if (!StringUtil.isEmpty(((DateRangeVO) builderChild).customDetailTagName2)) 
		                		builderTags.add(((DateRangeVO) builderChild).customDetailTagName2.toLowerCase()); 
		                	}
		                else if (builderChild instanceof NumericRangeVO)
		                	if (!StringUtil.isEmpty(((NumericRangeVO) builderChild).customDetailTagName2))
		                    builderTags.add(((NumericRangeVO) builderChild).customDetailTagName2.toLowerCase());
		            } else if (builderChild instanceof BaseGroupDefinitionVO) {
		                // Nested groups are searched recursively, and their tags are merged into
		                // this level.
		                Set<String> builderChildTags = getBuilderTags(builderChild);
		                if (CollectionUtil.hasEntries(builderChildTags))
		                	builderTags.addAll(builderChildTags);
		            }
		        }
		        return builderTags;
		    }
		    private void getViewerTags(Set<String> groupTags, PromptsGroupVO group) {
		        if(group == null) {
		            return;
		        }
		        // Child groups are gathered from the fields and from group.groups, then visited
		        // only after this group's own fields.
		        List<PromptsGroupVO> groups = new ArrayList<PromptsGroupVO>();
		        if (CollectionUtil.hasEntries(group.fields)) {					

		            for(GroupFieldBaseVO groupField : group.fields) {
		                if (groupField == null)
		                    continue;
		                if (groupField instanceof PromptsGroupVO) {
		                    groups.add((PromptsGroupVO)groupField);
		                }
		                else if (groupField instanceof PromptsFieldVO) {
		                    BaseConstraintsVO constraints = ((PromptsFieldVO)groupField).constraints;
		                    if(constraints == null) {
		                        continue;
		                    }
		                    if (!StringUtil.isEmpty(constraints.customDetailTagName))
		                        groupTags.add(constraints.customDetailTagName.toLowerCase());
		                     // Only min/max constraints carry a second tag name.
		                     if(constraints instanceof MinMaxConstraintsVO && !StringUtil.isEmpty(((MinMaxConstraintsVO) constraints).customDetailTagName2)) { 
		                    	 groupTags.add(((MinMaxConstraintsVO) constraints).customDetailTagName2.toLowerCase()); 
		                     }
		                }
		            }
		        }
		        if (CollectionUtil.hasEntries(group.groups))
		            groups.addAll(group.groups);
		        for(PromptsGroupVO chGroup : groups) {
		            getViewerTags(groupTags, chGroup);
		        }
   }
}
