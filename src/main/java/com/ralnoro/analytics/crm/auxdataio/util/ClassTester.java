package com.ralnoro.analytics.crm.auxdataio.util;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.ImageDO;
import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupDO;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionDO;
import com.ralnoro.analytics.crm.export.client.LiveSeedsDO;
import com.ralnoro.analytics.crm.export.client.SeedListDO;
import com.ralnoro.analytics.crm.flow.client.CodeNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.NodeDefinitionDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.HasImage;
import com.ralnoro.svcs.attachments.client.Attachment;
import com.ralnoro.util.DateTypes;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

// simple utility methods to handle some time wasting checks
// related to setting and getting items from client class fields
public class ClassTester {

	///////////////////////////////////////////////////////////////////////////////////////////////////
	// tests for a code node DO which is a custom node
	///////////////////////////////////////////////////////////////////////////////////////////////////
	public static boolean isACustomNodeDO(Object object) {

		// WORK
		boolean match = false;

		// WORK
		if (object != null && object instanceof CodeNodeDataDO) {
			// Null and any other type give false.
			CodeNodeDataDO codeNodeDataDO = (CodeNodeDataDO) object;
			match = codeNodeDataDO.isCustomNode();
		}

		// done
		return match;

	}

	///////////////////////////////////////////////////////////////////////////////////////////////////
	// the name is held in different client classes
	// so we have to check a bunch
	///////////////////////////////////////////////////////////////////////////////////////////////////
	public static String getName(BaseDO baseDO) throws CodingException {

		// WORK
		String name = null;

		// GET NAME
		if (baseDO != null) {
			// Null input returns null. The first matching branch wins, and node definitions use
			// their label as the name. Any other class throws CodingException.
			if (baseDO instanceof CampaignDefinitionDO) {
				name = ((CampaignDefinitionDO) baseDO).getName();
			} else if (baseDO instanceof ExportDefinitionDO) {
				name = ((ExportDefinitionDO) baseDO).getName();
			} else if (baseDO instanceof CommunicationDefinitionDO) {
				name = ((CommunicationDefinitionDO) baseDO).getName();
			} else if (baseDO instanceof ResponseListItemDO) {
				name = ((ResponseListItemDO) baseDO).getName();
			} else if (baseDO instanceof FlowDO) {
				name = ((FlowDO) baseDO).getName();
			} else if (baseDO instanceof CampaignDO) {
				name = ((CampaignDO) baseDO).getName();
			} else if (baseDO instanceof CommunicationDO) {
				name = ((CommunicationDO) baseDO).getName();
			} else if (baseDO instanceof SeedListDO) {
				name = ((SeedListDO) baseDO).getName();
			} else if (baseDO instanceof NodeDefinitionDO) {
				name = ((NodeDefinitionDO) baseDO).getLabel();
			} else if (baseDO instanceof TreatmentDO) {
				name = ((TreatmentDO) baseDO).getName();
			} else if (baseDO instanceof FieldInfoGroupDO) {
				name = ((FieldInfoGroupDO) baseDO).getName();
			} else {
				throw new CodingException("class " + baseDO.getClass().getName()
						+ " not handled yet");
			}
		}

		// done
		return name;

	}

	///////////////////////////////////////////////////////////////////////////////////////////////////
	// keeps only the response list items of a list
	///////////////////////////////////////////////////////////////////////////////////////////////////
	public static List<ResponseListItemDO> cleanListResponseListItemDO(List list) {
		// A null list gives an empty list here, never null. Nulls and items that are not response
		// list items are dropped.
		return (List<ResponseListItemDO>) cleanList(list, ResponseListItemDO.class, true);
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////////
	// keeps only the non null items of the given class
	///////////////////////////////////////////////////////////////////////////////////////////////////
	public static List cleanList(List list, Class cls) {

		// WORK
		List returnList = null;

		// CHECK PARMS
		if (list == null || cls == null) {
			// A null list or class gives null, not an empty list.
			return returnList;
		} else {
			returnList = new ArrayList();
		}

		// CLEAN LIST
		Iterator it = list.iterator();
		while (it.hasNext()) {
			Object next = it.next();
			// Nulls and items not of cls are dropped, and the kept items stay in order in a new
			// list.
			if (next != null && cls.isInstance(next)) {
				returnList.add(next);
			}
		}

		// done
		return returnList;

	}

	///////////////////////////////////////////////////////////////////////////////////////////////////
	// wrapper
	///////////////////////////////////////////////////////////////////////////////////////////////////
	@SuppressWarnings("unchecked")
	public static List cleanList(List list, Class cls, boolean createListIfNull) {
		// Only the list is defaulted, so a null class still returns null.
		if (createListIfNull && list == null) {
			list = new ArrayList();
		}
		return cleanList(list, cls);
	}

	/////////////////////////////////////////////////////
	// plain old simple name comparison will 'find' 
	// treatments in different folders
	/////////////////////////////////////////////////////
	public static boolean isTreatmentMatch(
	    FolderDO treatFolder1,
	    String treatName1,
	    FolderDO treatFolder2,
	    String treatName2,
	    BusinessContextDO businessContextDO) {
		
		// WORK
		boolean match = false;
		
		// MATCH 1 - NAME
		if (treatName1 != null && treatName1.equals(treatName2)) {
			// The names must be equal and the first one non-null. A null name never matches, even
			// against another null.
			match = true;
		} else { // no name match so nothing as to match across folders
			return match;
	    }
		
		////////////////////////////////////////////////
		// MATCH TWO
		////////////////////////////////////////////////
		
		// CHECK FOR USE EXTERNAL TREATMENT LIST OPTION
		boolean isExternal =
			businessContextDO != null && businessContextDO.isUseExternalTreatmentList();
		// With the external treatment list option on, an equal name is enough and folders are
		// ignored.
		if (!isExternal) {
			
			// WE COULD ALSO TURN ON AND OFF WHETHER OR NOT TREATMENTS
			// SHOULD MATCH ACROSS DIFFERET FOLDERS - CHECK FOLDER PATH HERE
			
			///////////////////////////////////////////////////////
			// convert to null if root
			///////////////////////////////////////////////////////
			if (isRoot(treatFolder1, businessContextDO)) {
				// Root folders count as no folder, so two treatments at the root match by name
				// alone.
				treatFolder1 = null;
			}
			if (isRoot(treatFolder2, businessContextDO)) {
				treatFolder2 = null;
			}
			///////////////////////////////////////////////////////
			
			// GET FOLDER PATH
			if (treatFolder1 != null || treatFolder2 != null) {
				
				// SETUP
				String treatFolderPath1 = null;
				String treatFolderPath2 = null;
				
				// GET PATH 1			
				if (treatFolder1 == null && treatFolder2 != null) {
					// One folder at the root and the other not means the treatments are in
					// different places.
					return false;
				} else if (treatFolder1 != null && treatFolder2 == null) {		
					return false;
				} else {
					treatFolderPath1 = treatFolder1.getFullPathName();
					treatFolderPath2 = treatFolder2.getFullPathName();
				}			
	
				////////////////////////////
				// REMOVE TRAILING BACK SLASHES
				////////////////////////////
				while (treatFolderPath1.endsWith("\\")) {
					// Trailing backslashes are dropped, so \A\B\ and \A\B compare equal.
					treatFolderPath1 = treatFolderPath1.substring(0, treatFolderPath1.length()-1);
				}
				while (treatFolderPath2.endsWith("\\")) {
					treatFolderPath2 = treatFolderPath2.substring(0, treatFolderPath2.length()-1);
				}
				////////////////////////////
				
				// PATHS MUST BE THE SAME
				boolean foldersMatch =
					treatFolderPath1==null||treatFolderPath2==null?false:treatFolderPath1.equals(treatFolderPath2);
				
				// SET MATCH
				if (!foldersMatch) {
					// The names already matched, so the result stays true only when the paths are
					// equal.
					match = false;
				}			
				
			}
		
		} // end check for use external treatment option
		
		// done
		return match;

} // end match by folder path
	
	///////////////////////////////////////////////////////////////////////////////////////////////////
	public static boolean isTreamentMatch(
	    TreatmentDO treat1,
	    TreatmentDO treat2,
	    BusinessContextDO businessContextDO) {

		// WORK
		boolean match = false;

		// BEST CHECK - EXACT DO MATCH 
		if (treat1 != null && treat2 != null && businessContextDO != null) {
	      // A null business context gives false, even for the same treatment.
	      String treatName1 = treat1.getName();
		  String treatName2 = treat2.getName();
		  FolderDO treatFolder1 = treat1.getFolder();
		  FolderDO treatFolder2 = treat2.getFolder();
		  match =
		    ClassTester.isTreatmentMatch(
		        treatFolder1,
		        treatName1,
		        treatFolder2,
		        treatName2,
		        businessContextDO);
		}

		// done
		return match;

	}

	///////////////////////////////////////////////////////////////////////////////////////////////////
	// tests whether the folder is a root folder
	///////////////////////////////////////////////////////////////////////////////////////////////////
    public static boolean isRoot(FolderDO folderDO, BusinessContextDO businessContextDO) {
    	
    	// WORK
    	boolean root = true;
    	
    	// CHECK DO
    	if (folderDO != null) {
    		// A null folder counts as root.
    		root = false;
      	} else {
      		return root;
      	}
    	
    	// GET PATH
    	String folderPath = folderDO.getFullPathName();
    	// A null path, an empty path or a lone backslash counts as root.
    	if (folderPath == null || folderPath.equals("") || folderPath.equals("\\")) {
    		root = true;
    	}
    	
    	// BUT TRY MATCH OUT OF CONTEXT TOO
    	if (!root && businessContextDO != null) {
    		// A folder at the context's root data folder path also counts as root. Without a
    		// context, only the path test applies.
    		String rootDataFolderPath = businessContextDO.getRootDataFolderPath();
    		if (folderPath.equals(rootDataFolderPath)) {
    			root = true;
    		}
    	}
    	
    	// done
    	return root;

    }

	///////////////////////////////////////////////////////////////////////////////////////////////////
	// copy object through object stream
	//
	// Deep Clone the given Object using ObjectOutputStream
	// this requires that all objects to be cloned implements java.io.Serializable
	///////////////////////////////////////////////////////////////////////////////////////////////////
	public static Object copyObject(Serializable inObj) throws ApplicationException {

		//WORK
		Object outObj = null;
		ByteArrayOutputStream out = null;

    	// WORK
		try {

			// WORK
   		 	out = new ByteArrayOutputStream();
            // This makes a deep copy by serializing into memory and reading it back. Every object
            // reached must be Serializable, or the write fails with an IOException that is
            // rethrown as ApplicationException. A null input gives null.
            ObjectOutputStream objectOS = new ObjectOutputStream(out);
            objectOS.writeObject(inObj);

 		    ByteArrayInputStream in = new ByteArrayInputStream(out.toByteArray());
            ObjectInputStream objectIS = new ObjectInputStream(in);

            outObj = objectIS.readObject();

    	} catch (IOException ioe) {
    		throw new ApplicationException(ioe);
    	} catch (ClassNotFoundException cfe) {
    		// The copied classes must be loadable when the copy is read back.
    		throw new ApplicationException(cfe);
    	} finally {
    		if (out != null) {
    			try {
    				// Closing a ByteArrayOutputStream has no effect, so a failure here is ignored.
    				out.close();
    			} catch (IOException ioe) {

    			}
    		}
    	}

    	// if we get here just return obj
    	return outObj;

	}

	/**
	 * method to assist when we have to deal with different fully qualified
	 * names of the same object running on different app servers. apps manager
	 * would call it the same thing but it might be really off in the folder
	 * structure on different systems.
	 */
	public static boolean equalAfterSeparator(String fullyQualifiedObjectName1,
			String fullyQualifiedObjectName2, String separator) {

		// WORK
		boolean equal = false;
		// A null name, or a null or empty separator, gives false even for identical names. Example
		// with separator \: a\b\c and x\c both end in c, so they are equal.
		if (fullyQualifiedObjectName1 != null && fullyQualifiedObjectName2 != null
				&& separator != null && separator.length() > 0) {

			String fixedName1 = finalPart(fullyQualifiedObjectName1, separator);
			String fixedName2 = finalPart(fullyQualifiedObjectName2, separator);

			equal = fixedName1.equals(fixedName2);

		}

		// done
		return equal;
	}

	/////////////////////////////////////////////////////////////////////////////////////////////////
	// gets the text after the last instance of the given token
	/////////////////////////////////////////////////////////////////////////////////////////////////
	public static String finalPart(String string, String separator) {

		// WORK
		String returnValue = string;

		// FORM VALUE
		if (string != null && separator != null && separator.length() > 0) {
			// Takes the text after the last separator. dir/sub/name with / gives name, and a
			// trailing separator gives an empty string. With no separator present the input is
			// returned unchanged.
			int lastIndex = string.lastIndexOf(separator);
			if (lastIndex >= 0) { // found match
				returnValue = string.substring(lastIndex + separator.length());
			}
		}

		// done
		return returnValue;

	}

	/////////////////////////////////////////////////////////////////////////////////////////////////
	// trims the string and returns null if nothing is left
	/////////////////////////////////////////////////////////////////////////////////////////////////
	public static String trimNullIfBlank(String string) {

		// REMOVE BLANKS AND STUFF
		if (string != null) {
			// Example: "  " gives null and " ab " gives "ab".
			string = string.trim();
			if (string.length() == 0) {
				string = null;
			}
		}

		// done
		return string;

	}

	/////////////////////////////////////////////////////////////////////////////////////////////////
	// tests for a List of a List of BaseDO objects
	// this is the animal we sometimes get for getSelectedByField
	// each internal list corresponds to one of the selected records
	// each object in the list is an item in a correllated just sort common
	// array
	//
	// return the common base object type, if all the same or call it friends if
	// some differet
	/////////////////////////////////////////////////////////////////////////////////////////////////
	@SuppressWarnings("unchecked")
	public static String getBaseDOTypeListOfListOfBaseDO(Object obj) {

		// WORK
		String type = null;
		// Example: [[CampaignDO, CampaignDO], [FlowDO]] gives BaseDO, and [[FlowDO]] gives FlowDO.
		// Null rows and null items are skipped, and an empty or all-null input gives null.
		List<BaseDO> collectedDOs = new ArrayList();

		// PROCESS ONLY IF A LIST
		if (obj instanceof List) {

			// WORK
			List outer = (List) obj;
			if (outer.size() > 0) {

				// LOOP OUTER LIST
				Iterator it = outer.iterator();
				scan: while (it.hasNext()) {

					// GET NEXT
					Object next = it.next();

					// ONLY PROCESS NON NULL OBJECTS
					if (next != null) {

						// LEAVE ON FIRST FAILURE FOR LIST
						if (next instanceof List) {

							// WORK
							List inner = (List) next;

							// PROCESS INNER
							Iterator it2 = inner.iterator();
							while (it2.hasNext()) {

								// GET NEXT
								Object next2 = it2.next();

								// ONLY PROCESS NON NULL
								if (next2 != null) {

									if (next2 instanceof BaseDO) {
										collectedDOs.add((BaseDO) next2);
									} else {
										collectedDOs.clear();
										break scan;
									}

								}

							}

						} else {

							// A row that is not a list clears everything collected and ends the
							// scan, so the result is null.
							collectedDOs.clear();
							break;

						}

					}

				}

			}

		}

		// PULL THE FINAL OBJECT TYPE
		if (collectedDOs.size() > 0) {

			// WORK
			List<String> types = new ArrayList();
			for (BaseDO baseDO : collectedDOs) {
				// Types are compared by simple name, so same-named classes in different packages
				// count as one.
				String thisType = baseDO.getClass().getSimpleName();
				if (!types.contains(thisType)) {
					types.add(thisType);
				}
			}

			// DONE 1
			if (types.size() == 1) {
				type = types.get(0);
			}

			// DONE 2
			else if (types.size() > 1) {
				type = BaseDO.class.getSimpleName(); // just use base, it's
														// something but we
														// can't use specific
			}

		}

		// done
		return type;

	}

	/////////////////////////////////////////////////////////////////////////////////////////////////
	//
	// looks for a list of lists of base objects
	//
	/////////////////////////////////////////////////////////////////////////////////////////////////
	public static boolean isAPopulatedListOfListOfBaseDO(Object obj) {
		// True only when at least one BaseDO was collected; the type itself is discarded.
		String type = getBaseDOTypeListOfListOfBaseDO(obj);
		return type == null ? false : true;
	}

	/////////////////////////////////////////////////////////////////////////////////////////////////
	// simple test method
	/////////////////////////////////////////////////////////////////////////////////////////////////
	public static boolean areEqual(Object obj1, Object obj2) {

		// WORK
		boolean areEqual = true;

		// NULL TESTS
		if (obj1 == null && obj2 != null) {
			// Exactly one null means unequal. Two nulls fall through and count as equal.
			areEqual = false;
			return areEqual;
		} else if (obj1 != null && obj2 == null) {
			areEqual = false;
			return areEqual;
		}

		// LIST TEST
		else if (obj1 instanceof List && obj2 instanceof List) {
			// Lists are compared item by item and in order, recursing into nested lists.
			areEqual = areEqual((List) obj1, (List) obj2);
			if (!areEqual) {
				return areEqual;
			}
		}

		// PLAIN OBJECT
		else {
			if (obj1 != null) {
				// For anything else, equality is obj1's own equals.
				areEqual = obj1.equals(obj2);
				if (!areEqual) {
					return areEqual;
				}
			}
		}

		// if we get here we're ok
		return areEqual;

	}

	/////////////////////////////////////////////////////////////////////////////////////////////////
	// simple list test
	/////////////////////////////////////////////////////////////////////////////////////////////////
	@SuppressWarnings( { "unused", "unchecked" })
	public static boolean areEqual(List obj1, List obj2) {

		// WORK
		boolean areEqual = true;

		// NULL TESTS
		if (obj1 == null && obj2 != null) {
			areEqual = false;
			return areEqual;
		} else if (obj1 != null && obj2 == null) {
			areEqual = false;
			return areEqual;
		}

		// LIST TEST
		else if (obj1 != null) {

			// CAST
			List l1 = obj1;
			List l2 = obj2;

			// LIST SIZES
			if (l1.size() != l2.size()) {
				// Lists of different sizes are unequal before any item is compared.
				areEqual = false;
				return areEqual;
			}

			// ITERATE AND TEST
			else {
				int numItems = l1.size();
				for (int i = 0; i < numItems; i++) {
					Object item1 = l1.get(i);
					Object item2 = l2.get(i);
					// The items are typed Object, so this calls the Object overload, which sends
					// nested lists back here.
					areEqual = areEqual(item1, item2);
					if (!areEqual) {
						return areEqual;
					}
				}
			}

		}

		// if we get here we must be equal
		return areEqual;

	}

	/////////////////////////////////////////////////////////////////////////////////////////////////
	// contains test for live seeds, done through the object version
	/////////////////////////////////////////////////////////////////////////////////////////////////
	@SuppressWarnings("unused")
	public static boolean listContains(List<LiveSeedsDO> list, LiveSeedsDO liveSeedsDO) {
		boolean contains = false;
		if (list != null && liveSeedsDO != null) {
			// Copying into a List<Object> makes the call bind to the Object overload. Passing the
			// typed list would bind to this method again.
			List<Object> objList = new ArrayList();
			objList.addAll(list);
			Object object = liveSeedsDO;
			contains = listContains(objList, object);
		}
		return contains;
	}
	
	/////////////////////////////////////////////////////////////////////////////////////////////////
	// contains test for base DOs, done through the object version
	/////////////////////////////////////////////////////////////////////////////////////////////////
	@SuppressWarnings("unused")
	public static boolean listContains(List<BaseDO> list, BaseDO baseDO) {
		boolean contains = false;
		if (list != null && baseDO != null) {
			// Copied for the same reason as in the LiveSeedsDO overload: the call must bind to the
			// Object overload.
			List<Object> objList = new ArrayList();
			objList.addAll(list);
			Object object = baseDO;
			contains = listContains(objList, object);
		}
		return contains;
	}

	/////////////////////////////////////////////////////////////////////////////////////////////////
	// contains test which falls back to comparing each item
	// when the list's own contains fails
	/////////////////////////////////////////////////////////////////////////////////////////////////
	@SuppressWarnings("unused")
	public static boolean listContains(List<Object> list, Object object) {
		boolean contains = false;
		if (list != null && object != null) {
			boolean testDone = false;
			try { // last as sorta don't know what they are
				// A normal false from contains is final. The item-by-item loop runs only when
				// contains throws.
				contains = list.contains(object);
				testDone = true;
			} catch (Exception ex) {
			}
			if (!testDone) {
				// iterate and harsh test
				for (Object current : list) {
					if (current != null) {
						// equals may throw for mismatched types
						// so wrap this all in a try catch
						try { 
							// Identity is tried first, then equals. An exception from equals skips
							// only that item.
							if (current == object) {
								contains = true;
								break;
							}
							if (current.equals(object)) {
								contains = true;
								break;
							}
						} catch (Exception ex) {
						}
					}
				}				
			}
		}
		return contains;
	}

	/////////////////////////////////////////////////////////////////////////////////////////////////
	// runtimes to not throw exceptions, dev to
	/////////////////////////////////////////////////////////////////////////////////////////////////
	public static boolean isDeveloperMode() {
		// Reads the developer.mode property, passing false as the default.
		boolean isDeveloperMode = PropertyGetter.getProperty("developer.mode", false);
		return isDeveloperMode;
	}
	
	/////////////////////////////////////////////////////////////////////////////////////////////////
	// runtimes to not throw exceptions, dev to
	/////////////////////////////////////////////////////////////////////////////////////////////////
	public static void throwExceptionForDeveloperElseLogWarning(String msg, Log log)
			throws ApplicationException {
		// A null message does nothing. Outside developer mode the message is logged at level 6, so
		// log must then be non-null.
		if (msg != null) {
			if (isDeveloperMode()) {
				throw new ApplicationException(msg);
			} else {
				log.log(6, msg);
			}
		}
	}

	/////////////////////////////////////////////////////////////////////////////////////////////////
	// finds out if the attachment is the image of the container
	/////////////////////////////////////////////////////////////////////////////////////////////////
	public static boolean attachmentIsImage(LockableDO container, Attachment attachment) {

		// WORK
		boolean isImage = false;

		// CHECK THE CONTAINER
		if (container instanceof HasImage && attachment != null) {
        	// Only containers implementing HasImage can have an image. The image must be of type
        	// ATTACHMENT and carry this attachment's id.
        	ImageDO imageDO =
        		((HasImage)container).getImage();
        	if (imageDO != null) {
        		String imageType = imageDO.getImageType();
        		if (imageType != null && imageType.equals("ATTACHMENT")) {
        			Long imageAttachmentId = imageDO.getAttachmentId();
        			if (imageAttachmentId != null
        					&& imageAttachmentId.longValue() == attachment.getId()) {
        				isImage = true;
        			}
        		}
        	}
		}

		// done
		return isImage;

	}

	/////////////////////////////////////////////////////////////////////////////////////////////////
	// test for lockables which aren't within a business context
	/////////////////////////////////////////////////////////////////////////////////////////////////
	public static boolean isNonContextBasedLockable(BaseDO baseDO) {

		// WORK
		boolean isNonContextBasedLockable = false;

		// TESTS
		if (baseDO instanceof ResponseListItemDO) {
			// Only response list items are treated as lockable outside a business context.
			isNonContextBasedLockable = true;
		}

		// DONE
		return isNonContextBasedLockable;

	}

	/////////////////////////////////////////////////////////////////////////////////////////////////
	// generates a random name
	/////////////////////////////////////////////////////////////////////////////////////////////////
	public static synchronized String getRandomName(String base, int maxBaseLength, int maxLength) {

		if (base == null) {
			// A null base is treated as empty, so the whole name is random.
			base = "";
		}
		if (base.length() > maxBaseLength) {
			// Example: base Campaign, maxBaseLength 4 and maxLength 10 give Camp plus six random
			// letters or digits. A base still longer than maxLength after the cut gets no random
			// part.
			base = base.substring(0, maxBaseLength);
		}
		
		// BASE
		StringBuffer buf = new StringBuffer(base);
	    while(buf.length() < maxLength) {
	    	char c = getRandomLetterOrDigit();
	    	buf.append(c);
	    }

	    // done
	    return buf.toString();
		
	}
	
	/////////////////////////////////////////////////////////////////////////////////////////////////
	// picks random characters until one is a letter or digit
	/////////////////////////////////////////////////////////////////////////////////////////////////
	public static synchronized char getRandomLetterOrDigit() {	
		// Starts at '/', which is neither a letter nor a digit, so the loop draws at least once.
		int ascii = (int) '/';
		while (! Character.isLetterOrDigit((char) ascii)) {
	        Double d = Math.random();
	        // 80 * d lies in [0, 80), so ascii runs from 47 to 126. Draws that are not digits or
	        // ASCII letters are rejected and drawn again.
	        ascii = (int) (47.0 + (80.0 * d)); // range a-Z, unfortunately
	        // includes invalid characters in range
		}
		char c = (char) ascii;
		return c;
	}

	/////////////////////////////////////////////////////////////////////////////////////////////////
	// makes the date type safely
	/////////////////////////////////////////////////////////////////////////////////////////////////
	public static DateTypes makeDateTypes(String dateTypesString, boolean exceptionOnFail, Log log)
	    throws ApplicationException {
		DateTypes dateTypes = null;
		String errMsg = null;
		// Null or blank input gives null without logging or throwing.
		if (dateTypesString != null && dateTypesString.trim().length() > 0) {
			dateTypes = DateTypes.valueOf(dateTypesString);
			// A null result is a failure. It is thrown when exceptionOnFail is set; otherwise it
			// is logged at level 7 and null is returned, so log must then be non-null.
			if (dateTypes == null) {
				errMsg = "Cannot create instance of DateTypes from <" + dateTypesString + ">";
				if (exceptionOnFail) {
					throw new ApplicationException(errMsg);
				}
				log.log(7, errMsg);
			}
		}
		return dateTypes;
	}

}
