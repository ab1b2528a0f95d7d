/*
 * Wraps the shared name validator and helps the plugin's dialogs and actions. Most helpers fetch
 * the validator from the client context singleton on each call and pass the input straight
 * through. getDupName builds a copy name that is absent from a given list and passes those checks,
 * shortening it when needed. The action helpers read a resource label, split out its mnemonic and
 * set the action's name, mnemonic, description and icon. reconstructChannelResponseList replaces
 * each response's channel code list with the one from a full server load.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.util;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.spring.client.CICoreClientContext;
import com.ralnoro.analytics.crm.util.client.CINameValidator;
import com.ralnoro.swing.visuals.util.Util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;

/**
 * Common utility methods for the MASMC plugin.
 */
public class SMCUtil {
	
	/**
	 * Like the other validator wrappers here, this looks up the validator again on every call, so
	 * it always uses whatever validator the client context holds at that moment.
	 */
	public static boolean isValidCIName(String input) {
		CINameValidator validator = CICoreClientContext.getInstance().
			getCINameValidator();
		return validator.isValidCIName(input);
	}
	
	public static boolean isValidRdmName(String input) {
		CINameValidator validator = CICoreClientContext.getInstance().
			getCINameValidator();
		return validator.isValidRdmName(input);
	}
	
	public static boolean isValidCiAndRdmName(String input) {
		CINameValidator validator = CICoreClientContext.getInstance().
			getCINameValidator();
		return validator.isValidCiAndRdmName(input);
	}
	
	public static boolean isValidSASVariableName(String input) {
		CINameValidator validator = CICoreClientContext.getInstance().
			getCINameValidator();
		return validator.isValidSASVariableName(input);
	}
	
	public static boolean isValidSASLibrefName(String input) {
		CINameValidator validator = CICoreClientContext.getInstance().
			getCINameValidator();
		return validator.isValidSASLibrefName(input);
	}
	
	public static boolean isValidRdmAndSASVariableName(String input) {
		CINameValidator validator = CICoreClientContext.getInstance().
			getCINameValidator();
		return validator.isValidRdmAndSASVariableName(input);
	}
	
	public static boolean isValidSASExportFormat(String exportFormat, String charNum) {
		CINameValidator validator = CICoreClientContext.getInstance().
			getCINameValidator();
		return validator.isValidSASExportFormat(exportFormat, charNum);
	}
	
	public static int getMaxCiNameLength() {
		CINameValidator validator = CICoreClientContext.getInstance().
			getCINameValidator();
		return validator.getMaxCiNameLength();
	}
	
	/**
	 * Private because only getDupName uses it, to find the tighter of the CI and RDM length
	 * limits.
	 */
	private static int getMaxRdmNameLength() {
		CINameValidator validator = CICoreClientContext.getInstance().
			getCINameValidator();
		return validator.getMaxRdmNameLength();
	}
	
	/**
	 * The name must not be null. If the limit were 32, a 40-character name would come back as its
	 * first 32 characters, and a 20-character name would come back unchanged.
	 */
	public static String ciNameTruncate(String name) {
		String ret = name;
		final int max = SMCUtil.getMaxCiNameLength();
		if (name.length() > max) {
			ret = name.substring(0, max);
		}
		return ret;
	}

    /**
     * Given a base string, returns a string that is not in names.
     *
     * If rdmFriendly is true the result must also be a valid RDM name,
     * otherwise it only has to be a valid CI name.
     */
    public static String getDupName(final String baseName, final List<String> names, final boolean rdmFriendly) {
        // Stage one builds a name that is not in names. It tries the plain duplicate format first,
        // then the indexed format (1, 2, ...), choosing the RDM or the CI variant by rdmFriendly,
        // until it finds a free name.
        int copyIndex = 1;
        String newName = SMCResources.getMessageString("Common.Duplicate.fmt", baseName);
        while (names.contains(newName)) {
            if (rdmFriendly) {
                newName = SMCResources.getMessageString("Common.RDMDuplicateWithIndex.fmt", baseName, String.valueOf(copyIndex++));
            } else {
                newName = SMCResources.getMessageString("Common.DuplicateWithIndex.fmt", baseName, String.valueOf(copyIndex++));
            }
        }
 
        
         // Stage two repeats until the name passes validation. Each failed pass cuts the name to
         // the smaller of the two length limits and then checks it again, even when only CI
         // validity is needed.
         boolean ok = false;
         final int ciLength = getMaxCiNameLength();
         final int rdmLength = getMaxRdmNameLength();
		 while (ok == false) {
		 	ok = rdmFriendly ? isValidCiAndRdmName(newName) : isValidCIName(newName);
		 	if (ok == false) {
		 		// The tighter of the CI and RDM limits, capped at the name's own length so
		 		// substring stays in range.
		 		int maxLength = ciLength <= rdmLength ? ciLength : rdmLength;
				maxLength = maxLength <= newName.length() ? maxLength : newName.length();
				newName = newName.substring(0, maxLength);
				// Cutting the name can make it clash with an existing name again. In that case the
				// last four characters are dropped and a bracketed index is added in their place.
				if (names.contains(newName)) {
					final int shortenBy = 4;
					String base = newName.substring(0, maxLength - shortenBy);
					int i = 1;
					newName = SMCResources.getMessageString("Common.DuplicateBrackets.fmt", base, String.valueOf(i++)); 
					// Tries bracketed indexes up to 98 and stops at the first free one. If all are
					// taken, the last candidate is kept and the outer loop validates it.
					while (names.contains(newName) && i < 99) {					
						newName = SMCResources.getMessageString("Common.DuplicateBrackets.fmt", base, String.valueOf(i++));
						// i reaches 10 right after index 9 has been tried. One more base character
						// is dropped so that the two-digit indexes that follow take up no more
						// room than the one-digit ones.
						if (i == 10) {
							base = base.substring(0, base.length() - 1);
						}
					}
				}
			}
		 }
       
        return newName;
    }   

    /**
     * filter a list of business context info DOs and return only the ones
     * that are editable.
     */
    public static List getEditContexts(final List contexts) {
        // A null input gives an empty list. Every element must be a BusinessContextConciseInfoDO
        // or the cast fails. Read-only contexts are left out and the original order is kept.
        List retVal = new ArrayList();
        if (contexts != null) {
            Iterator it = contexts.iterator();
            while (it.hasNext()) {
                BusinessContextConciseInfoDO item = (BusinessContextConciseInfoDO)it.next();
                if (!item.isReadOnly()) {
                    retVal.add(item);
                }
            }
        }
        return retVal;
    }
    
    public static void setActionMnemonic(AbstractBaseAction action, final String textKey, final boolean includeDesc) {
    	final String text = SMCResources.getString(textKey);
    	// The resource text holds a mnemonic marker. The action's name gets the text with the
    	// marker removed, and the marker's position gives the underlined character index.
    	String label = Util.getLabelWithoutMnemonic(text);
        int index = Util.getDisplayedMnemonicIndex(text);
        // A negative index means the text has no mnemonic, so the mnemonic index and key are left
        // unset.
        if (index > -1) {
            action.setMnemonicIndex(index);
            int key = Util.getDisplayedMnemonic(text);
            action.putValue(Action.MNEMONIC_KEY, key);
        }
        action.putValue(Action.NAME, label);
        // When asked, the tooltip (short description) is the same clean label as the name.
        if (includeDesc) {
        	action.putValue(Action.SHORT_DESCRIPTION, label);
        }
    }
    
    /**
     * Delete gets no tooltip, while the Duplicate and Properties helpers below pass true and get
     * one.
     */
    public static void setDeleteMnemonic(AbstractBaseAction action) {
    	setActionMnemonic(action, "Common.DeleteAction.Name.txt", false);
        action.putValue(AbstractBaseAction.SMALL_ICON, SMCResources.getImageIcon("Common.Delete.16.image"));
    }
    
    public static void setDuplicateMnemonic(AbstractBaseAction action) {
    	setActionMnemonic(action, "Common.ContextMenuItem.Action.Duplicate.txt", true);
        action.putValue(AbstractBaseAction.SMALL_ICON, SMCResources.getImageIcon("Common.Duplicate.image"));
    }
    
    public static void setPropertiesMnemonic(AbstractBaseAction action) {
    	setActionMnemonic(action, "PropertyAction.Action.txt", true);
        action.putValue(AbstractBaseAction.SMALL_ICON, SMCResources.getImageIcon("PropertyAction.icon.image"));
    }
    
    /**
     * Resets the channel code list of each response in the definition to the one
     * of the fully loaded response with the same name.
     * @throws Exception
     */
    public static void reconstructChannelResponseList(final MAConfigInterface config, final CommunicationDefinitionDO definition) throws Exception {
    	// Both public overloads only pull the response list out of their definition type and hand
    	// it to the shared private routine.
    	List responses = definition.getResponseList();
    	reconstructChannelResponseList(config, responses);
    }
    
    public static void reconstructChannelResponseList(final MAConfigInterface config, final ReplyDefinitionDO definition) throws Exception {
    	List responses = definition.getResponseList();
    	reconstructChannelResponseList(config, responses);
    }
    
    private static void reconstructChannelResponseList(final MAConfigInterface config, final List responses) throws Exception {
    	// A null or empty list is skipped before any server call. Otherwise the full response list
    	// is fetched once for the session and searched for each item.
    	if (responses != null && responses.size() > 0) {
    		List allResponses = config.getResponseList(MASession.getSID());
	    	Iterator iter = responses.iterator();
	    	while (iter.hasNext()) {
	    		Object obj = iter.next();
	    		if (obj instanceof ResponseListItemDO) {
	    			ResponseListItemDO response = (ResponseListItemDO)obj;
	    			String nameToFind = response.getName();
	    			// Entries with no name, and entries that are not ResponseListItemDO, keep
	    			// their current channel code list.
	    			if (nameToFind != null) {
	    				Iterator testIter = allResponses.iterator();
	    				while (testIter.hasNext()) {
	    					Object testResp = testIter.next();
	    					if (testResp instanceof ResponseListItemDO) {
	    						String thisName = ((ResponseListItemDO)testResp).getName();
	    						// Matching is by name only. The first catalog entry with an equal
	    						// name is loaded in full by its ID, and its channel code list
	    						// replaces the item's list.
	    						if (nameToFind.equals(thisName)) {
	    							String id = ((ResponseListItemDO)testResp).getID();
	    							ResponseListItemDO fullResponse = config.loadResponse(MASession.getSID(), id, true);
	    							response.setChannelCodeList(fullResponse.getChannelCodeList());
	    							break;
	    						}
	    					}
	    				}
	    			}
	    		}
	    	}
    	}
    }
}
