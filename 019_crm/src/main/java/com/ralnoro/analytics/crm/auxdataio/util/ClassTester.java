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

/**
 * Static helpers for data objects, lists, equality, random names and date types. The class holds
 * no state of its own.
 */
public class ClassTester {

	/**
	 * True only for a non-null CodeNodeDataDO whose isCustomNode() is true. Any other type gives
	 * false rather than an error.
	 */
	public static boolean isACustomNodeDO(Object obj) {
		boolean match = false;
		if (obj != null && obj instanceof CodeNodeDataDO) {
			CodeNodeDataDO cnd = (CodeNodeDataDO) obj;
			if (cnd.isCustomNode()) {
				match = true;
			}
		}
		return match;
	}

	/**
	 * A null argument returns null. Any type not listed throws CodingException, so each new data
	 * object type needs its own branch here. The first matching instanceof wins, so a subtype must
	 * be tested before its supertype. NodeDefinitionDO supplies its label rather than a name.
	 */
	public static String getName(BaseDO baseDO) throws CodingException {
		String name = null;
		if (baseDO != null) {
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
				name = ((FieldInfoGroupDO)baseDO).getName();
			} else {
				throw new CodingException("class " + baseDO.getClass().getName() + " not handled yet");
			}
		}
		return name;
	}

	/**
	 * Passes createListIfNull, so a null input yields an empty list, never null.
	 */
	public static List<ResponseListItemDO> cleanListResponseListItemDO(List list) {
		List<ResponseListItemDO> returnList = cleanList(list, ResponseListItemDO.class, true);
		return returnList;
	}

	/**
	 * Keeps only the non-null elements that are instances of cls, in their original order. The
	 * input list is left unchanged. Returns null if list or cls is null.
	 */
	public static List cleanList(List list, Class cls) {
		List returnList = null;
		if (list != null && cls != null) {
			returnList = new ArrayList();
			Iterator it = list.iterator();
			while (it.hasNext()) {
				Object o = it.next();
				if (o != null && cls.isInstance(o)) {
					returnList.add(o);
				}
			}
		}
		return returnList;
	}

	/**
	 * With createListIfNull set, a null list is replaced by an empty one before filtering, so the
	 * result is an empty list instead of null whenever cls is non-null.
	 */
	public static List cleanList(List list, Class cls, boolean createListIfNull) {
		if (createListIfNull && list == null) {
			list = new ArrayList();
		}
		return cleanList(list, cls);
	}

	/**
	 * Names must be non-null and equal. When the context uses an external treatment list, only the
	 * names are compared. Otherwise the folders must match too, with any root-like folder counted
	 * as no folder.
	 */
	public static boolean isTreatmentMatch(FolderDO folder1, String name1, FolderDO folder2, String name2, BusinessContextDO context) {
		boolean match = false;
		if (name1 != null && name1.equals(name2)) {
			match = true;
			boolean isExternal = (context != null && context.isUseExternalTreatmentList());
			if (!isExternal) {
				// Turning root folders into null lets a treatment with no folder match one that
				// sits in the root folder.
				if(isRoot(folder1,context)) {
					folder1 = null;
				}
				if(isRoot(folder2,context)) {
					folder2 = null;
				}
				if (folder1 == null && folder2 == null) {
					// treatment name matches and both folders are root
				} else if (folder1 == null && folder2 != null) {
					match = false;
				} else if (folder1 != null && folder2 == null) {
					match = false;
				} else {
					String folder1FullPath = folder1.getFullPathName();
					String folder2FullPath = folder2.getFullPathName();
					// Trailing backslashes are stripped, so a path written as \A\B\ compares equal
					// to \A\B.
					while(folder1FullPath.endsWith("\\")) {
						folder1FullPath = folder1FullPath.substring(0, folder1FullPath.length()-1);
					}
					while(folder2FullPath.endsWith("\\")) {
						folder2FullPath = folder2FullPath.substring(0, folder2FullPath.length()-1);
					}
					if (folder1FullPath != null && folder1FullPath.equals(folder2FullPath)) {
						// treatment name matches and both
						// folders are not null and match
					} else {
						match = false;
					}
				}
			}
		}
		return match;
	}

	/**
	 * is treatment match
	 * 
	 * @param treat1
	 * @param treat2
	 * @param context
	 * @return
	 */
	public static boolean isTreamentMatch(TreatmentDO treat1, TreatmentDO treat2, BusinessContextDO context) {
		// Returns false when either treatment or the context is null, even though the
		// folder-and-name overload accepts a null context.
		boolean match = false;
		if (treat1 != null && treat2 != null && context != null) {
			String name1 = treat1.getName();
			String name2 = treat2.getName();
			FolderDO folder1 = treat1.getFolder();
			FolderDO folder2 = treat2.getFolder();
			match = isTreatmentMatch(folder1, name1, folder2, name2, context);
		}
		return match;
	}

	/**
	 * Root means a null folder, an empty path, a lone backslash, or a path exactly equal to the
	 * context's root data folder path. That last comparison is exact, with no trimming of trailing
	 * separators.
	 */
	public static boolean isRoot(FolderDO folder, BusinessContextDO context) {
		boolean root = true;
		if (folder != null) {
			root = false;
			String folderPath = folder.getFullPathName();
			if (folderPath == null || folderPath.equals("") || folderPath.equals("\\")) {
				root = true;
			}
			if(!root && context != null) {
				String rootDataFolderPath = context.getRootDataFolderPath();
				if(folderPath.equals(rootDataFolderPath)) {
					root = true;
				}
			}
		}
		return root;
	}

	/**
	 * Makes a deep copy through an in-memory serialization round trip. Every object reachable from
	 * inObj must be serializable, otherwise the IOException is rethrown wrapped in
	 * ApplicationException. A null input comes back as null.
	 */
	public static Object copyObject(Serializable inObj) throws ApplicationException {
		Object outObj = null;
		ByteArrayOutputStream out = null;
		try {
	        ByteArrayOutputStream byteOS = new ByteArrayOutputStream();
	        ObjectOutputStream objectOS = new ObjectOutputStream(byteOS);
	        objectOS.writeObject(inObj);
	        ByteArrayInputStream byteIS = new ByteArrayInputStream(byteOS.toByteArray());
	        ObjectInputStream objectIS = new ObjectInputStream(byteIS);
	        outObj = objectIS.readObject();
		} catch (IOException ioe) {
			throw new ApplicationException(ioe);
		} catch (ClassNotFoundException cfe) {
			throw new ApplicationException(cfe);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException ioe) {

				}
			}
		}
		return outObj;
	}

	/**
	 * False when any argument is null or sep is empty. Example with sep "/": "a/b/c" and "x/c" are
	 * equal, because both reduce to "c".
	 */
	public static boolean equalAfterSeparator(String s1, String s2, String sep) {
		boolean equal = false;
		if (s1 != null && s2 != null && sep != null && sep.length() > 0) {
			s1 = finalPart(s1, sep);
			s2 = finalPart(s2, sep);
			equal = s1.equals(s2);
		}
		return equal;
	}

	/**
	 * Returns the text after the last separator, or the whole string when the separator is absent
	 * or empty. Example: ("a.b.c", ".") gives "c", and ("abc.", ".") gives "".
	 */
	public static String finalPart(String string, String separator) {
		String returnValue = string;
		if (string != null && separator != null && separator.length() > 0) {
			int lastIndex = string.lastIndexOf(separator);
			if (lastIndex >= 0) {
				returnValue = string.substring(lastIndex + separator.length());
			}
		}
		return returnValue;
	}

	/**
	 * gets the BaseDO type of the given list of list of BaseDOs. In addition to
	 * returning the BaseDO type it also checks to verify that the given value
	 * is a list of lists (or null) that only contains BaseDOs or lists of
	 * BaseDOs
	 * <ul>
	 * <li>if a BaseDO type is only found then that simple class name is returned
	 * <li>if null, or the given object is not a list, or it's an empty list,
	 * then null is returned
	 * <li>if the given object is a list of lists but it contains is not only
	 * BaseDOs or lists of BaseDOs then null is returned
	 * </ul>
	 * 
	 * @param obj
	 * @return
	 */
	public static String getBaseDOTypeListOfListOfBaseDO(Object obj) {
		String type = null;
		List<BaseDO> collectedDOs = new ArrayList<BaseDO>();
		if ((obj instanceof List) == true) {
			List object = (List) obj;
			if (object.size() > 0) {
				elements: for (Object element : object) {
					// Null elements are skipped at both levels, and empty sublists add nothing, so
					// [[ ]] yields null.
					if (element != null) {
						if ((element instanceof List) == true) {
							List subList = (List) element;
							for (Object subElement : subList) {
								if (subElement != null) {
									if ((subElement instanceof BaseDO) == true) {
										collectedDOs.add((BaseDO) subElement);
									} else {
										collectedDOs.clear();
										break elements;
									}
								}
							}
						} else {
							collectedDOs.clear();
							break;
						}
					}
				}
			}
		}
		// A single distinct simple class name is returned as is, while several distinct names
		// collapse to "BaseDO". Example: [[CampaignDO, CampaignDO], [FlowDO]] gives "BaseDO".
		if (collectedDOs.size() > 0) {
			List<String> types = new ArrayList<String>();
			for (BaseDO baseDO : collectedDOs) {
				String thisType = baseDO.getClass().getSimpleName();
				if (types.contains(thisType) == false) {
					types.add(thisType);
				}
			}

			if (types.size() == 1) {
				type = types.get(0);
			} else if (types.size() > 1) {
				type = BaseDO.class.getSimpleName();
			}
		}

		return type;
	}

	/**
	 * tests a List of Lists of BaseDOs
	 * <ul>
	 * <li>returns false if any of the given object is not such a List
	 * <li>returns false if the given object is null, or it is an empty List
	 * </ul>
	 * 
	 * @return
	 */
	public static boolean isAPopulatedListOfListOfBaseDO(Object obj) {
		String type = getBaseDOTypeListOfListOfBaseDO(obj);
		return type != null;
	}

	/**
	 * tests for equality between obj1 and obj2 using the following rules: <br>
	 * <br>
	 * <ul>
	 * <li>if obj1 is null and obj2 is non-null then returns false
	 * <li>if obj2 is null and obj1 is non-null then returns false
	 * <li>if obj1 is non null() then the result is obj1.equals(obj2)
	 * <li>NOTE: this effectively means that if obj1 is NOT of the same class as
	 * obj2 then the method returns false
	 * </ul>
	 * 
	 * 
	 * @param obj1
	 * @param obj2
	 */
	@SuppressWarnings("unchecked")
	public static boolean areEqual(Object obj1, Object obj2) {
		// Two nulls count as equal. Two lists go through the element-wise overload, so nested
		// lists are compared by content and order rather than by List.equals.
		boolean areEqual = true;
		if (obj1 == null && obj2 != null) {
			areEqual = false;
		} else if (obj1 != null && obj2 == null) {
			areEqual = false;
		} else if ((obj1 instanceof List) && (obj2 instanceof List)) {
			areEqual = areEqual((List) obj1, (List) obj2);
		} else if (obj1 != null) {
			areEqual = obj1.equals(obj2);
		}
		return areEqual;
	}

	/**
	 * is equal to
	 * 
	 * @param obj1
	 * @param obj2
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static boolean areEqual(List obj1, List obj2) {
		// Lists are equal only when they have the same size and pairwise-equal items in the same
		// order. Each pair goes back through areEqual(Object, Object), so nested lists recurse.
		boolean areEqual = true;
		if (obj1 == null && obj2 != null) {
			areEqual = false;
		} else if (obj1 != null && obj2 == null) {
			areEqual = false;
		} else if (obj1 != null) {
			List l1 = obj1;
			List l2 = obj2;
			if (l1.size() != l2.size()) {
				areEqual = false;
			} else {
				int numItems = l1.size();
				for (int i = 0; i < numItems; i++) {
					Object item1 = l1.get(i);
					Object item2 = l2.get(i);
					if (areEqual(item1, item2) == false) {
						areEqual = false;
						break;
					}
				}
			}
		}
		return areEqual;
	}

	/**
	 * list contains
	 * 
	 * @param list
	 * @param liveSeedsDO
	 * @return
	 */
	public static boolean listContains(List<LiveSeedsDO> list, LiveSeedsDO liveSeedsDO) {
		boolean contains = false;
		if (list != null && liveSeedsDO != null) {
			// Copies into a List<Object> only to reach the Object overload; the caller's list is
			// not changed.
			List<Object> objList = new ArrayList<Object>();
			objList.addAll(list);
			Object object = liveSeedsDO;
			contains = listContains(objList, object);
		}
		return contains;
	}

	/**
	 * is list contains
	 * 
	 * @param list
	 * @param baseDO
	 * @return
	 */
	public static boolean listContains(List<BaseDO> list, BaseDO baseDO) {
		boolean contains = false;
		if (list != null && baseDO != null) {
			List<Object> objList = new ArrayList<Object>();
			objList.addAll(list);
			Object object = baseDO;
			contains = listContains(objList, object);
		}
		return contains;
	}

	/**
	 * list contains
	 * 
	 * @param list
	 * @param object
	 * @return
	 */
	public static boolean listContains(List<Object> list, Object object) {
		boolean contains = false;
		if (list != null && object != null) {
			boolean testDone = false;
			// list.contains may throw, for example when an element's equals throws. In that case
			// the items are checked one at a time instead.
			try {
				contains = list.contains(object);
				testDone = true;
			} catch (Exception e) {

			}
			if (testDone == false) {
				for (Object listItem : list) {
					if (listItem != null) {
						try {
							// Identity is tested before equals. An item whose equals throws is
							// treated as not matching.
							if (listItem == object) {
								contains = true;
								break;
							} else if (listItem.equals(object) == true) {
								contains = true;
								break;
							}
						} catch (Exception e) {

						}
					}
				}
			}
		}
		return contains;
	}

	/**
	 * is developer mode
	 * 
	 * @return
	 */
	public static boolean isDeveloperMode() {
		// False unless the developer.mode property is set to true.
		boolean isDeveloperMode = PropertyGetter.getProperty("developer.mode", false);
		return isDeveloperMode;
	}
	/**
	 * if in developer mode then there throws ApplicationException else writes to WARNING log file
	 * @param msg
	 * @param log
	 */
	public static void throwExceptionForDeveloperElseLogWarning(String msg,Log log) throws ApplicationException {
		// A null message does nothing in either mode. Outside developer mode, log must be
		// non-null.
		if(msg != null) {
			if(isDeveloperMode()) {
				throw new ApplicationException(msg);
			} else {
				log.log(5,msg);
			}
		}
	}	
	/**
	 * checks whether attachment is image for loackable DO
	 * <ul><li>container must be instance of HasImage
	 * <li>container.imageDO must be ImageDO with type='ATTACHMENT'
	 * <li>imageDO.attachmentId exists and imageDO.attachmentId == attachment.id
	 * </ul>
	 * @param container
	 * @param attachment
	 * @return
	 */
	public static boolean attachmentIsImage(LockableDO container,Attachment attachment) {
		// The image type must be exactly "ATTACHMENT" and the image's attachment id must equal the
		// attachment's id. A container that is not a HasImage, or a null attachment, gives false.
		boolean isImage = false;
		if(container instanceof HasImage && attachment!=null) {
			ImageDO imageDO = ((HasImage)container).getImage();
			if(imageDO != null) {
				String ATTACHMENT_IMAGE_TYPE = "ATTACHMENT";
				if(ATTACHMENT_IMAGE_TYPE.equals(imageDO.getImageType())) {
					Long imageAttachmentId = imageDO.getAttachmentId();
					if(imageAttachmentId != null && imageAttachmentId.longValue() == attachment.getId()) {
						isImage = true;
					}
				}
			}
		}
		return isImage;
	}
	public static boolean isNonContextBasedLockable(BaseDO baseDO) {
		boolean isNonContextBasedLockable = false;
		// Only ResponseListItemDO counts; every other type, and null, gives false.
		if(baseDO instanceof ResponseListItemDO) {
			isNonContextBasedLockable = true;
		}
		return isNonContextBasedLockable;
	}
	/**
	 * get random name using the given base name, maximum length of the base
	 * name, and the full length of the returned string.
	 * 
	 * @param base
	 * @param maxBaseLength
	 * @param maxLength
	 * @return
	 */
	public static synchronized String getRandomName(String base,int maxBaseLength,int maxLength) {

		// A null base is treated as empty. The base is cut to maxBaseLength, then padded with
		// random letters or digits up to maxLength; a base already at least maxLength long gets
		// nothing appended. Example: ("Campaign", 4, 10) gives "Camp" plus six random characters.
		if(base == null) {
			base = "";
		}
		if(base.length() > maxBaseLength) {
			base = base.substring(0,maxBaseLength);
		}		
		StringBuffer buf = new StringBuffer(base);
		while(buf.length() < maxLength) {
			char c = getRandomLetterOrDigit();
			buf.append(c);
		}
		return buf.toString();
	}
	
	/**
	 * get random letter or digit
	 * @return
	 */
	public static synchronized char getRandomLetterOrDigit() {
		// Draws codes 47 to 126 (47 + 80 times a value in [0,1), truncated) and retries until
		// Character.isLetterOrDigit accepts one. As a result only ASCII digits and letters are
		// returned.
		char c = (char)47;
		while(true) {
			Double d = Math.random();
			double value = d.doubleValue();
			value = 47 + (80 * value);
			c = (char)((int)value);
			if(Character.isLetterOrDigit(c)) {
				break;
			}
		}
		return c;
	}
	
	/**
	 * A null or blank string returns null with no error. A non-blank string that DateTypes.valueOf
	 * maps to null either throws or is logged at level 6, depending on exceptionOnFail; log is
	 * used only in the logging case.
	 */
	public static DateTypes makeDateTypes(String dateTypesString,boolean exceptionOnFail,Log log) throws ApplicationException {
		DateTypes dateTypes = null;
		String errMsg = null;
		if(dateTypesString != null && dateTypesString.trim().length() > 0) {
			dateTypes = DateTypes.valueOf(dateTypesString);
			if(dateTypes == null) {
				errMsg = "Cannot create instance of DateTypes from <" + dateTypesString + ">";
				if(exceptionOnFail) {
					throw new ApplicationException(errMsg);
				} else {
					log.log(6, errMsg);
				}
			}
		}
		return dateTypes;
	}
}
