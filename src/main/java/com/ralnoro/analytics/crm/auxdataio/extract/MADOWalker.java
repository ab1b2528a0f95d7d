package com.ralnoro.analytics.crm.auxdataio.extract;

import com.ralnoro.analytics.crm.auxdataio.util.AttribValuePair;
import com.ralnoro.analytics.crm.auxdataio.util.BaseDOWithPointerId;
import com.ralnoro.analytics.crm.auxdataio.util.ClassTester;
import com.ralnoro.analytics.crm.auxdataio.util.Log;
import com.ralnoro.analytics.crm.auxdataio.util.LoggableInterface;
import com.ralnoro.analytics.crm.auxdataio.util.MADOInfo;
import com.ralnoro.analytics.crm.auxdataio.util.PropertyGetter;
import com.ralnoro.analytics.crm.auxdataio.util.TagValuePair;
import com.ralnoro.analytics.crm.auxdataio.util.XMLFormatter;
import com.ralnoro.analytics.crm.auxdataio.util.XMLHandler;
import com.ralnoro.analytics.crm.auxdataio.util.XMLTags;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CustomDetailPageDO;
import com.ralnoro.analytics.crm.cm.client.ListValueDisplayDO;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.export.client.LiveSeedsDO;
import com.ralnoro.analytics.crm.export.client.SeedListDO;
import com.ralnoro.analytics.crm.flow.client.CodeNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.RefinementNodeDO;
import com.ralnoro.analytics.crm.ma.api.APISession;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.sql.client.FilterNodeDO;
import com.ralnoro.analytics.crm.sql.client.LogicNodeDO;
import com.ralnoro.analytics.crm.util.client.PromptHelper;
import com.ralnoro.ci.services.common.util.LocalDateTimeDTO;
import com.ralnoro.models.SimpleAnnotatedValue;
import com.ralnoro.prompts.PromptValues;
import com.ralnoro.util.DateTypes;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Stack;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * A class to walk through a MADO and generate an XML document from it.
 */
public class MADOWalker extends BaseDO implements LoggableInterface{

	BusinessContextDO businessContextDO = null;
	private String rootDataFolderPath = null;

	boolean extractedFromNodeAdded = false; //need to know if this has been added or not	
	private Element batchParent;
	private Element unitParent;
	/**
	 * Element names from the root to the current object, used by the template inclusion checks.
	 */
	private Stack treeLocation = new Stack();

	static final int EXTRACT = 1;
	static final int MATCH = 2;

	private static final int NOT_LINKED = -1;
	private static final int DONT_LINK = -99;


	protected Document document;
	protected DocumentBuilder builder;
	private File outputFile;
	private List<BaseDO> baseDOList = new ArrayList<BaseDO>();
	private Log _log = null;
	/**
	 * Maps a key of class name and path to the containing definition object. It is reset per
	 * logical unit or per virtual unit.
	 */
	private HashMap<String, LockableDO> _nonTearOfDefinitions = null; //used to collect contained definitions objects and put them at the logical unit level
	/**
	 * Placeholder stored for definitions whose containing object could not be found.
	 */
	private ResponseListItemDO _dummyDefinitionNotThere = new ResponseListItemDO("dummy definition not there");
	private XMLHandler _xmlHandler = null;
	private XMLFormatter _xmlFormatter = null;
	/**
	 * Null means the property has not been read yet.
	 */
	private Boolean isCompact = null;
	private Boolean sortDOContents = null;
	private APISession apiSession = null;
	private boolean _inALogicalUnit = false;
	
	/**
	 * The last object pointer issued. 0 means none have been issued yet.
	 */
	private int _maxPointer = 0;
	/** Standard constructor to use to create the initial MADOWalker passing in a name to use to 
	 * persist the XMLDocument generated to. Set the filename null if you wish to do your own
	 * persisation to disk (or alternative). 
	 * @param name  	The name to store the XMLDocument away in (normally a filename but anything that can be written to).
	 * @param apiSession 		The APISession in use.
	 * @throws MADOWalkerException 		This will be thrown if the document builder or the batch parent cannot be set up.
	 */
	public MADOWalker(String name, APISession apiSession) throws MADOWalkerException {
		setAPISession(apiSession);
		if (name != null){
			this.outputFile = new File(name);
		} else {
			this.outputFile = null;
		}
		DocumentBuilderFactory factory =  DocumentBuilderFactory.newInstance();

		try{
			this.builder = factory.newDocumentBuilder();
			this.document = builder.newDocument();
			// Creates the Batch root now. ExtractedFrom cannot be added yet because no business
			// context has been set at this point.
			getBatchParent();

		}catch(ApplicationException ae){
			throw new MADOWalkerException("A problem occurred setting the batch parent", ae);

		}catch (ParserConfigurationException e){
			throw new MADOWalkerException("A problem has occurred parsing the XML document.");
		}
	}

	/** 
	 * The walkDO method walks through the MADO and attempts to build up the core xmlDocument structure. It is implemented as a recursive function.
	 * The call passes in an object and the method should run through the object to generate an XML representation. The DO can be something like a LiveSeedsDO
	 * and it would also work for a business context.
	 *
	 *  see the full parameter list for walkDO for a description of the parameters this method passes in.
	 *
	 * @throws ApplicationException must be caught to deal with any exception that comes from this method
	 *
	 **/
	public void walkDO(BaseDO dataDO, List additionalItems, List additionalAttribs, Node requestNode, Element parentElement, String nameXMLTag, int mode, boolean checkInclusion) throws ApplicationException, MADOWalkerException{
		// Each public call starts with no ancestor stack.
		walkDO(dataDO, additionalItems, additionalAttribs, requestNode, parentElement, nameXMLTag, mode, checkInclusion, null);
	}
	
	/** 
	 * The walkDO method walks through the MADO and attempts to build up the core xmlDocument structure. It is implemented as a recursive function.
	 * The call passes in an object and the method should run through the object to generate an XML representation. The DO can be something like a LiveSeedsDO
	 * and it would also work for a business context.
	 *
	 * @param dataDO the base data object that we are to attempt to specialize and dump out to an XML representation
	 * @param additionalItems an (optional) list of tagValuePairs that will be added into the XML document
     * @param additionalAttribs optional list of attribute value pairs that will be added as attributes on the DO
     * @param requestNode optional for an extract where the caller can pass in a document conforming to the extract template thats being submitted.
	 * @param parentElement (is an optional) element where this item is being added. If its null the batch (or logical unit) element is used.
	 * @param nameXMLTag (optional) tag used if the caller wishes to use a different node name than the derived from the object being passed in.
	 * @param mode the walk mode, passed on to the recursive calls.
	 * @param checkInclusion check what fields have been included within the template representation if this is set to true. If its false don't check any display specifiers.
	 * @param baseDOStack a stack of BaseDO objects so that we can minimize the keeping of multiple instances of the same data that are concurrently on the stack.
	 * @throws ApplicationException must be caught to deal with any exception that comes from this method
	 *
	 **/
	private void walkDO(BaseDO dataDO, List additionalItems, List<AttribValuePair> additionalAttribs, Node requestNode, Element parentElement, String nameXMLTag, int mode, boolean checkInclusion, List<BaseDOWithPointerId> baseDOStack) throws ApplicationException, MADOWalkerException{
		// Later pushes, pops and recursive calls all use the list returned here.
		baseDOStack = getXMLHandler().verifyBaseDOStack(baseDOStack);

		// Counts only the pushes made at this level so that exactly those are popped at the end.
		// The stack therefore holds just the chain of ancestors. A repeat on the current path
		// becomes an objpnt reference, while the same object reached through a sibling branch is
		// written out again in full.
		int numberPushedToStack = 0;

		//rehydrate any check list items that are made up of objects
		reconstructCheckListItems(dataDO);
		resetSasLogOnCodeNode(dataDO);

		if (dataDO == null){
			throw new CodingException("Null data object (DO) passed in.");
		}

		// A top-level walk outside beginLogicalUnit/endLogicalUnit acts as its own unit. The
		// definitions map is reset here, and each such object gets its own ReferencedDefinitions
		// section at the end of this method.
		boolean isAVirtualLogicalUnit = ((parentElement == null) && (!_inALogicalUnit));
		if (isAVirtualLogicalUnit){
			initializeNonTearOfDefinitions();
		}

		//flag whether a custom detail page was passed in
		boolean isACustomDetailPage = false;
		if (dataDO instanceof CustomDetailPageDO){
			isACustomDetailPage = true;
		}

		//need to check if this is a refinement node and if its selected or not
		boolean doThisDO = true;
		// An unselected refinement produces no element at all. Nothing is pushed to either stack
		// for it.
		if (dataDO instanceof RefinementNodeDO){
			RefinementNodeDO refinement = (RefinementNodeDO) dataDO;
			if (refinement.isSelected() == false){
				//no need to process this refinement as its not selected
				doThisDO = false;
			}
		}
		//check that this item is selected in the refinements node. If its not ditch it from the extraction.
		if (doThisDO){
			getXMLHandler().fixUpUserWithDisplayName(dataDO);
			
			// Attachment and comment data is rehydrated only for top-level objects and for those
			// written under ReferencedDefinitions.
			if ((parentElement == null) || ("ReferencedDefinitions".equals(parentElement.getNodeName()))){
				//rehydrate the attachment and comment data for top level objects
				getAPISession().setTempAttachmentAndCommentData(dataDO);
			}
			setCampaignTreatmentUniverseTempAttachmentAndCommentData(dataDO);
			
			// Only nested objects are collected as non tear off definitions. The top-level object
			// itself is never added to the map.
			if (parentElement != null){
				checkForNonTearOffDefinitions(dataDO);
			}

			//check to see if this is a folder that needs its path split based on rootDataFolder and remove that part.
			splitFolderPathOnRootFolderPath(dataDO);



			String getterMethodName = null;
			List tagsUsedList = new ArrayList(); //list used to store the field names found during the run so that they can then be checked against the incoming template

			// A null parent means the object is top level. It goes under Batch, or under the
			// logical unit if one has been started.
			if (parentElement == null){
				parentElement = getBatchParent();
				parentElement = setLogicalUnit(parentElement); //use the logical unit as the parent if one is set
			}

			MADOInfo maDOInfo = new MADOInfo(dataDO, getLog());
			MAExtractRequest maExReq = new MAExtractRequest(requestNode, getLog(), getAPISession());

			if (nameXMLTag == null){
				nameXMLTag = maDOInfo.getShortClassName();
			}

			// Must be balanced by the pop near the end of this block, because
			// MAExtractRequest.isIncluded reads this stack as the path from the root.
			treeLocation.push(nameXMLTag);
			Element tmpElement = this.document.createElement(nameXMLTag);
			parentElement.appendChild(tmpElement);



			parentElement = tmpElement;

			// Pointers start at 1 and findObjPointer returns -1 when nothing matches, so "> 0"
			// means the object is already an ancestor on the current path. Such an element carries
			// only objpnt. It gets no fields, no SystemExtraValues and none of additionalAttribs,
			// including ConcreteClass.
			int objPointer = findObjPointer(dataDO, baseDOStack);
			if (objPointer > 0){
				//this data object already exists in the stack so record its pointer instead of walking it again
				parentElement.setAttribute("objpnt", Integer.toString(objPointer));
			} else {
				//data object not on the stack yet so give it a new pointer and walk its fields
				BaseDOWithPointerId baseDOWithPointerId = new BaseDOWithPointerId(dataDO, getNextObjectPointer(), getLog());
				parentElement.setAttribute("objid", Integer.toString(baseDOWithPointerId.getPointer()));
				pushToStack(baseDOStack, baseDOWithPointerId);
				numberPushedToStack++;
				if (isSortDOContents()){
					maDOInfo.sort();
				}

				while (maDOInfo.hasNext()){
					try {
						maDOInfo.next();
					} catch (MADOInfo.MADOInfoException e) {
						Log.printStackTrace(this, e);
					}
					String fldName = maDOInfo.getFieldXMLName();

					// Fields left out of the template are skipped before anything is written. They
					// are also never added to tagsUsedList.
					if (checkInclusion == true){
						if (!maExReq.isIncluded(fldName, treeLocation)){
							continue;
						}
					}

					String fieldType = maDOInfo.getFieldType();
					Object obj = maDOInfo.getFieldValue();

					String storedType = maDOInfo.getFieldType();

					if (obj != null){
						// The element is named after the field, not the class, so the runtime
						// class is recorded as the ConcreteClass attribute.
						if (obj instanceof BaseDO){
							List<AttribValuePair> attribList = new ArrayList<AttribValuePair>();
							String concreteClass = obj.getClass().getName();
							AttribValuePair avp = new AttribValuePair("ConcreteClass" , concreteClass);
							attribList.add(avp);
							walkDO((BaseDO) obj, null, attribList, requestNode, parentElement, fldName, mode, checkInclusion, baseDOStack);	
						} else if (obj.getClass().isEnum()){
							//enums are written out as their string value
							String enumStringValue = obj.toString();
							addElementWithValue(parentElement, fldName,	enumStringValue, 0);

							String className = obj.getClass().getName();
						} else if (obj instanceof List){
							List list = (List) obj;
							Iterator iter = list.iterator();
							//add a branch node for this list and pass it into the recursive call
							tmpElement = addElementWithValue(parentElement, maDOInfo.getFieldXMLName(), "", 0);
							setAttribForEmptyList(obj, tmpElement);
							String listOfListOfBaseDOType = ClassTester.getBaseDOTypeListOfListOfBaseDO(obj);
							// ConcreteClass is written only when the declared field type does not
							// end in "List". It is also omitted when the list is a list of lists
							// of BaseDO, which is described by ListOfListsType instead.
							if (listOfListOfBaseDOType != null){
								tmpElement.setAttribute("ListOfListsType", listOfListOfBaseDOType);
							} else if (!fieldType.endsWith("List")){
								String concreteClass = obj.getClass().getName();
								tmpElement.setAttribute("ConcreteClass", concreteClass);

							}
							// listpos is 1-based, and null entries also advance it, so a BaseDO
							// keeps its real position. For example [a, null, b] gives a listpos 1
							// and b listpos 3. Nested lists and unknown types do not advance it.
							int listPos = 1;
							while(iter.hasNext())
							{
								Object thisObj = iter.next();
								if (thisObj == null){
									// null entry in the list
									listPos++;

									if (listPos == list.size() + 1){
										//set a @listend=<size> attribute on the list node (tmpElement)
										tmpElement.setAttribute("listend", Integer.toString(list.size()));
									}
								} else if (thisObj instanceof BaseDO){
									//push the list field onto the location stack and set an attribute on the new node with the list position
									AttribValuePair avp = new AttribValuePair("listpos", Integer.toString(listPos++));
									List attribList = new ArrayList();
									attribList.add(avp);

									String concreteClass = thisObj.getClass().getName();
									AttribValuePair avpClass = new AttribValuePair("ConcreteClass" , concreteClass);
									attribList.add(avpClass);
									// The field name is pushed here, and the recursive call then
									// pushes the item's own tag. The path therefore reads field,
									// then class.
									treeLocation.push(fldName);
									walkDO((BaseDO) thisObj, null, attribList, requestNode, tmpElement, null, mode, checkInclusion, baseDOStack);
									treeLocation.pop();
								} else if (thisObj instanceof List){
									//nested list
									treeLocation.push("List");
									Element listTmpElement = this.document.createElement("List");
									setAttribForEmptyList(thisObj, listTmpElement);
									tmpElement.appendChild(listTmpElement);

									List containedList = (List) thisObj;
									Iterator itContained = containedList.iterator();

									while(itContained.hasNext()){
										Object listObj = itContained.next();
										if (listObj != null){
											if (listObj instanceof BaseDO){
												BaseDO containedDO = (BaseDO) listObj;
												String containedFldName = containedDO.getClass().getSimpleName();
												treeLocation.push(containedFldName);
												walkDO(containedDO, null, null, requestNode, listTmpElement, null, mode, checkInclusion, baseDOStack);
												treeLocation.pop();

											} else {
												String errMsg = "Unexpected object type found in list of objects " + listObj.getClass().getSimpleName();
												// The property is read on every call and is not
												// cached. It defaults to false, which means logging
												// instead of throwing.
												if (isFailOnTypeNotKnown()){
													throw new CodingException(errMsg);
												} else {
													getLog().log(5, errMsg);
												}
											}
										}
									}
									treeLocation.pop();
								} else {
									String errMsg = "Unexpected object type found in list of objects " + thisObj.getClass().getSimpleName();
									if (isFailOnTypeNotKnown()){
										throw new CodingException(errMsg);
									} else {
										getLog().log(5, errMsg);
									}
								}
							}

						} else if (obj instanceof String){
							Element ele = addElementWithValue(parentElement, fldName,	(String) obj, 0);
							
							// StoredType is added only when the declared type ends in "Object".
							if ((fieldType != null) && (fieldType.endsWith("Object"))){
								// add an attribute to the node that tells you the stored type
								ele.setAttribute("StoredType", storedType);
							}

							String listTypesAttrib = maDOInfo.getListTypesAttrib();
							// The list attributes are written only when ListTypes is non-empty.
							// Each delimiter is optional on its own.
							if ((listTypesAttrib != null) && (listTypesAttrib.length() > 0)){
								ele.setAttribute("ListTypes", listTypesAttrib);

								String listDelimiter = maDOInfo.getListSeparator();
								String subListDelimiter = maDOInfo.getSubListSeparator();
								if (listDelimiter != null){
									ele.setAttribute("ListDelimiter", listDelimiter);
								}
								if (subListDelimiter != null){
									ele.setAttribute("SubListDelimiter", subListDelimiter);
								}
							}
						} else if (obj.getClass().getName().contains("PromptValues")){
							//add prompt values info
							Element ele = addElementWithValue(parentElement, fldName,	"", 0);

							ele.setAttribute("ConcreteClass", "PromptValues");
							String promptValuesXML = com.ralnoro.analytics.crm.util.client.PromptHelper.getPromptValuesXML((PromptValues) obj);

							String promptGroupXML = com.ralnoro.analytics.crm.util.client.PromptHelper.getPromptGroupXML((PromptValues)obj);

							// Both fragments are escaped before being parsed back into DOM nodes
							// below.
							promptValuesXML = getXMLHandler().insideQuotesEscapeExtendedCharsHideAllEscapedChars(promptValuesXML);
							promptGroupXML = getXMLHandler().insideQuotesEscapeExtendedCharsHideAllEscapedChars(promptGroupXML);

							insertXMLFragmentAtCurrentLocation(ele, "PromptValues", promptValuesXML);
							insertXMLFragmentAtCurrentLocation(ele, "PromptGroup", promptGroupXML);

						} else if (obj instanceof LocalDateTimeDTO){
							LocalDateTimeDTO localDateTimeDTO = (LocalDateTimeDTO) obj;
							String dateTimeString = localDateTimeDTO.dateTimeString;
							// A blank date is written as a marker so it can be told apart from a
							// null field, which writes no element at all.
							if ((dateTimeString == null) || (dateTimeString.trim().equals(""))){
								//write a marker for a blank date
								dateTimeString = "LocalDateTimeDTO empty";
							}
							Element ele = addElementWithValue(parentElement, fldName, dateTimeString, 0);
							ele.setAttribute("ConcreteClass", XMLTags.LOCAL_DATE_TIME_DTO_CLASS_NAME);
						} else if (obj instanceof java.awt.Color){
							java.awt.Color color = (java.awt.Color) obj;
							String colorHexString = getXMLFormatter().objectToHexString(color);
							Element ele = addElementWithValue(parentElement, fldName, colorHexString, 0);
							ele.setAttribute("ConcreteClass", XMLTags.JAVA_AWT_COLOR);
						} else if (obj instanceof com.ralnoro.models.SimpleAnnotatedValue){
							SimpleAnnotatedValue sav = (SimpleAnnotatedValue) obj;
							Object convertedObj = com.ralnoro.analytics.crm.util.client.PromptHelper.convertAnnotatedValue(sav, false);
							// Only a ListValueDisplayDO is walked. It is written under this
							// field's name, with both its own class and the original value's class
							// recorded. Any other result is only logged, and no element is
							// written.
							if (convertedObj instanceof ListValueDisplayDO){
								BaseDO containedDO = (BaseDO) convertedObj;
							
								//walk directly so can set attribs on element that's being walked
								String concreteClass = convertedObj.getClass().getName();
								String requiredClass = obj.getClass().getName();
								AttribValuePair avpConcreteClass = new AttribValuePair("ConcreteClass", concreteClass);
								AttribValuePair avpRequiredClass = new AttribValuePair("RequiredClass", requiredClass);
								List<AttribValuePair> attribList = new ArrayList<AttribValuePair>();
								attribList.add(avpConcreteClass);
								attribList.add(avpRequiredClass);
								walkDO(containedDO, null, attribList, requestNode, parentElement, fldName, mode, checkInclusion, baseDOStack);
							} else {
								String clsName = "null";
								if (convertedObj != null)
								{
									clsName = convertedObj.getClass().getSimpleName();
								}
								String msg = "PromptHelper.convertListValue() returned object type " + clsName + " from " + sav.toString(); 
								getLog().log(5, msg);
							}							
						} else if (obj instanceof DateTypes){
							//Its of type date types so process accordingly.
							DateTypes dateType = (DateTypes)obj;
							String dateTypeString = dateType.toString();
							
							Element ele = addElementWithValue(parentElement, fldName, dateTypeString, 0);
							ele.setAttribute("ConcreteClass", XMLTags.DATE_TIMES);					
							
						} else {
							String errMsg = "Unexpected object type - " + obj.getClass();
							if (isFailOnTypeNotKnown()){
								throw new CodingException(errMsg);
							} else {
								getLog().log(5, errMsg);
							}
						}
					}

					//at detail level 2 record the field name to be checked against the incoming extract template document
					if (checkInclusion == true){
						if (maExReq.getDetailLevel() == 2){
							tagsUsedList.add(fldName);
						}
					}
				}

				//Add in any elements captured as part of the additionalItems list if there are any
				if (additionalItems != null){
					Element addItemsNode = this.document.createElement("SystemExtraValues");
					parentElement.appendChild(addItemsNode);			

					for (int i=0; i < additionalItems.size(); i++){
						// Every item must be a TagValuePair, or this cast throws.
						TagValuePair tagValuePair = (TagValuePair) additionalItems.get(i);
						String tag = tagValuePair.getTag();
						String value = tagValuePair.getValue();
						addElementWithValue(addItemsNode, tag, value, 0);
					}			
				}

				//add in any defined attribute value pairs to set on the node
				if (additionalAttribs != null){
					for (int i=0; i < additionalAttribs.size(); i++){
						AttribValuePair attribValuePair = additionalAttribs.get(i);
						String attrib = attribValuePair.getAttrib();
						String value = attribValuePair.getValue();
						// These are set after objid, so an attribute with the same name replaces
						// it.
						parentElement.setAttribute(attrib, value);
					}			
				}

			}
			//at the top level add in a section that lists all of the contained non tear off definitions.
			if (isAVirtualLogicalUnit){
				addNonTearOffDefinitionsToLogicalUnit(parentElement);
			}

			if (checkInclusion == true){
				if (maExReq.getDetailLevel() == 2){
					List unusedTagsList = new ArrayList();
					unusedTagsList = maExReq.findUnusedNodes(maExReq.getCurrentNode().getChildNodes(), tagsUsedList);
					//log each tag in the request that has no corresponding field in the data object
					Iterator unusedTagsIter = unusedTagsList.iterator();
					while (unusedTagsIter.hasNext()){
						String unusedTag = (String) unusedTagsIter.next();
						getLog().log(4, "INFO: the following field (" + unusedTag + ") within the element (" + nameXMLTag + ") was included in the extract XML request but did not correspond to a field in the data." , true);
					}
				}
			}
			//pop the treeLocation and get back to the parent node.
			treeLocation.pop();

		}
		//pop everything off the stack that was added on this level.
		while (numberPushedToStack-- > 0){
			popFromStack(baseDOStack);
		}
	}

	/**
	 * Pre-increment, so the first pointer is 1. Pointers are unique across the whole document, not
	 * per walk.
	 */
	private int getNextObjectPointer(){
		++_maxPointer;  //always get the next pointer
		return _maxPointer;
	}

	/**
	 * Get the root element for the batch.
	 * Note always assume that we are working for one batch.
	 * @return
	 * @throws ApplicationException
	 */
	private Element getBatchParent() throws ApplicationException{
		if (batchParent == null){
			batchParent = this.document.createElement("Batch");
			this.document.appendChild(batchParent);
		}
		// Called on every access, but ExtractedFrom is added only once and only after a business
		// context is set. If the context is set after objects were walked, the node is appended
		// after them.
		addExtractedFromNode(batchParent);
		return batchParent;
	}
	
	/** 
	 * Add the extracted from information node which contains the business context name
	 * and the business context folder path.
	 * @param parent the element (batch node) that the extractedFromNode should be added into.
	 * @throws ApplicationException 
	 */
	private void addExtractedFromNode(Element parent) throws ApplicationException{
		//add the extract information once, when a business context is set
		if (extractedFromNodeAdded == false){
			if (businessContextDO != null){
				String businessContextName = businessContextDO.getName();
				String businessContextId = businessContextDO.getId();
				String rootPath = businessContextDO.getRootDataFolderPath(); //xml storage root path
				Element extractNode = addElementWithValue(parent, "ExtractedFrom", "", 0);
				addElementWithValue(extractNode, "BusinessContext", businessContextName, 0);
				addElementWithValue(extractNode, "BusinessContextId", businessContextId, 0);
				addElementWithValue(extractNode, "RootDataFolder", rootPath, 0);
				
				extractedFromNodeAdded = true;
			}
		}
	}

	/***
	 * Writes out the document to the given file
	 */
	public void outputDocumentToFile(String fileName) throws ApplicationException{
		this.outputFile = new File(fileName);
		outputDocumentToFile();
	}

	/***
	 * Writes out the document to a file that was specified in the ctor()
	 */
	public void outputDocumentToFile() throws ApplicationException{
		// Throws only when no file was given either here or in the constructor.
		if (! isOutputFileDefined()){
			throw new ApplicationException("No output file defined");
		}

        TransformerFactory tFactory = TransformerFactory.newInstance();

        try {
			Transformer transformer = tFactory.newTransformer();
			// This is an identity transform with default output settings. Failures here are logged
			// and rethrown.
			transformer.transform(new DOMSource(document), new StreamResult(this.outputFile));
		} catch (TransformerConfigurationException e) {
			Log.printStackTrace(this, e);
			throw new ApplicationException(e);
		} catch (TransformerException e) {
			Log.printStackTrace(this, e);
			throw new ApplicationException(e);
		}
	}

	/***
	 * Return the XML Document that this wrapper represents
	 * @return the XML document
	 */
	public Document getDocument(){
		return this.document;
	}

	/***
	 * Return whether an outputFile is defined or not
	 * @return whether an outputFile is defined or not
	 */
	public boolean isOutputFileDefined(){
		return (outputFile != null);
	}

	/***
	 * Add the specified element to the XMLDocument as a child node of parentEle with the parent node taken to
	 * define where in the tree hierarchy this element is to be added.
	 * This call is passed through to add an ApplicationException compatible exception back.
	 * @param parentElement, the parent node to add this node value to
	 * @param name, the name of the tag for the node to add
	 * @param value, the string value to add for the node of type text.
	 */
	public Element addElementWithValue(Element parentElement, String name, String value, int indent) throws ApplicationException{
		try {
			// Any failure, such as a DOMException for a field name that is not a valid XML name,
			// is wrapped as ApplicationException.
			Element ele = addElement(parentElement, name,null,value, indent);
			return ele;

		} catch (Exception e) {
			throw new ApplicationException(e);
		}
	}

	/***
	 * Add the specified element to the XMLDocument as a child node of parentEle with the parent node taken to
	 * define where in the tree hierarchy this element is to be added.
	 * @param parentElement, the parent node to add this node value to
	 * @param name, the name of the tag for the node to add
	 * @param attr, not used
	 * @param value this is the string value of the node to be added
	 */
	private Element addElement(Element parentElement, String name, String[] attr, String value, int indent) {
		Element ele = this.document.createElement(name);

		ele.appendChild(this.document.createTextNode(value));
		// With a null parent the element is still created and returned, but it is detached from
		// the document.
		if (parentElement != null){
			parentElement.appendChild(ele);
		}

		return ele;
	}

	/***
	 * Insert an XML fragment into the XMLDocument as a child of parentElement.
	 * This call is passed through to add an ApplicationException compatible exception back.
	 * @param parentElement, the parent node to add this fragment to
	 * @param name, the name of the fragment, must not be blank
	 * @param xml, the XML fragment to add.
	 */
	private void insertXMLFragmentAtCurrentLocation(Element parentElement, String name, String xml) throws ApplicationException{
		// Null or blank input, or a fragment of four or fewer non-space characters, is skipped
		// silently.
		if ((parentElement != null) && (name != null) && (name.trim().length() > 0) && (xml != null) && (xml.trim().length() > 4)){
			Document doc = parentElement.getOwnerDocument();

			StringReader stringReader = new StringReader(xml);
			InputSource is = new InputSource(stringReader);
			try {
				Node fragmentNode = builder.parse(is).getDocumentElement();
				// need to import the node from one document to another in DOM world.
				fragmentNode = doc.importNode(fragmentNode, true);

				parentElement.appendChild(fragmentNode);

			} catch (SAXException e) {
				throw new ApplicationException(e);
			} catch (IOException e) {
				throw new ApplicationException(e);
			}

		}
	}

	/** 
	 * Start a logical unit; objects walked without a parent element are added to it.
	 */
	public void beginLogicalUnit(){
		// The unit element is only attached on the first walk that uses it. Calling this again
		// discards the previous unit and resets the collected definitions.
		unitParent = this.document.createElement("LogicalUnit");
		_inALogicalUnit = true;
		//initialize the place to hold non tear off definitions.
		initializeNonTearOfDefinitions();
		
	}

	/**
	 * End the current logical unit, adding the collected non tear off definitions to it.
	 * @throws ApplicationException 
	 * 
	 */
	public void endLogicalUnit() throws ApplicationException{
		// The null argument falls back to unitParent, so when definitions were collected this must
		// follow beginLogicalUnit.
		addNonTearOffDefinitionsToLogicalUnit(null);
		
		_inALogicalUnit = false;
		unitParent = null;
	}

	/**
	 * Set up the logical unit as needed and pass back appropriate node to add into 
	 * @throws ApplicationException 
	 */
	private Element setLogicalUnit(Element currentParent) throws ApplicationException{
		//check if logical unit set and then if its set use and add as parent otherwise leave it.
		Element parentElement;
		if (unitParent != null){
			// Appending a node that is already in the tree moves it, so the unit stays a single
			// element under Batch and ends up as its last child.
			getBatchParent().appendChild(unitParent);
			parentElement = unitParent;
		} else {
			parentElement = currentParent;
		}
		return parentElement;
	}

	/**
	 * Get the current location in the tree of objects being walked.
	 * @return treeLocation the current location in the tree of objects from root to this point
	 */
	public Stack getTreeLocation(){
		return treeLocation;
	}

	/**
	 * Report an error back as the system error node within the logical unit, or the batch if no logical unit is set.
	 * @param error a string containing information about the error to report.
	 */
	public void reportError(String error){
		Element errorParent = null;
		if (unitParent != null){
			errorParent = unitParent;
		} else if (batchParent != null){
			errorParent = batchParent;
		}

		try {
			addElementWithValue(errorParent, "SystemError",	error, 0);
		} catch (ApplicationException e) {
			Log.printStackTrace(this, e);
		}
	}

	/**
	 * Allow external callers to set the business context after the MADOWalker has been instantiated
	 * @param bcdo
	 */
	public void setBusinessContextDO(BusinessContextDO bcdo){
		this.businessContextDO = bcdo;
	}

	/**
	 * set the log that this class is to utilize
	 */
	@Override
	public void setLog(Log log){
		this._log =log;
	}

	/**
	 * return the log for this class to use
	 */
	@Override
	public Log getLog(){
		// A missing or invalid log is replaced lazily, so this never returns an unvalidated log.
		if (! Log.validate(_log)){
			_log = Log.newInstance(this);
		}
		return this._log;
	}
	
	/**
	 * Get root data folder path from business context object.
	 * @return root data folder path read from the business context object
	 */
	private String getRootDataFolderPath(){
		// Cached after the first non-null read, so a business context set later does not change
		// it.
		if (rootDataFolderPath == null){
			if (businessContextDO != null){
				rootDataFolderPath = businessContextDO.getRootDataFolderPath();
			}
		}
		return rootDataFolderPath;
	}
	
	/**
	 * Split the folder path of a folder on the root data folder path, setting the root path as its parent.
	 * @param dataDO the data object is the DO being worked with
	 */
	private void splitFolderPathOnRootFolderPath(BaseDO dataDO){
		if (dataDO != null){
			if (dataDO instanceof FolderDO){
				String rootDataFolderPath = getRootDataFolderPath();
				if (rootDataFolderPath != null){
					FolderDO folder = (FolderDO) dataDO;
					String fullPath = folder.getFullPathName();
					if (fullPath != null){
						if (fullPath.startsWith(rootDataFolderPath)){
							//only manipulating the ones with the root path in them.
							String newName = null;
							// Example: with root "/Root" and full path "/Root/A/B", the parent
							// becomes "/Root" and the name becomes "A/B". A full path equal to the
							// root gives an empty name. Exactly one character after the root is
							// skipped, whatever that character is.
							if (fullPath.length() > rootDataFolderPath.length() + 1){
								//skip the path separator following the root path
								newName = fullPath.substring(rootDataFolderPath.length() + 1);
							} else {
								newName = "";
							}
							folder.setParentFolder(rootDataFolderPath);
							folder.setName(newName);
						}
					}
					
				}
			}
		}	
	}

	/**
	 * Need a method to work out if we are in compact mode where we're trying to cut down the size of the generated xml
	 * 
	 * @return whether we're in a compact mode or not (ie should we try to compress it down)
	 */
	private boolean isCompactMode(){
		if (isCompact == null){
			boolean compact = PropertyGetter.getProperty("extract.compact", false);
			isCompact = new Boolean(compact);
		}
		return isCompact;
	}
	
	/**
	 * @return whether we should sort the contents of the DO or not
	 */
	private boolean isSortDOContents(){
		if (sortDOContents == null){
			// Sorting is on by default. The value is read once and then cached.
			boolean doSort = PropertyGetter.getProperty("doContents.sort", true); //sort by default!
			sortDOContents = new Boolean(doSort);
		}
		return sortDOContents;
	}

	private boolean isFailOnTypeNotKnown(){
		boolean fail = PropertyGetter.getProperty("extract.fail.typeNotNotKnown", false);
		return fail;
	}

	/** 
	 * Pass in a list of objects to be added into the logical unit node.
	 * @param listName name of the java var or field that this list of objects represents
	 * @param dos the list of data objects to add
	 * @throws ApplicationException 
	 */
	public void addListOfDosToLogicalUnit(String listName, List dos) throws ApplicationException{
		// Outside a logical unit unitParent is null, so the list node and everything walked into
		// it stay detached. Items that are not BaseDO are ignored.
		Element listNode = addElementWithValue(unitParent, listName, "", 0);

		if (dos != null){

			Iterator it = dos.iterator();

			while(it.hasNext()){
				Object next = it.next();
				if (next instanceof BaseDO){
					try {
						walkDO((BaseDO) next, null, null, null, listNode, null, EXTRACT, false, null);
					} catch (MADOWalkerException we) {
						throw new ApplicationException(we);
					}
				}
			}
		}
	}

	/**
	 * Set the APISession object for use in walking the object tree of data objects.
	 * @param api the APISession in use for this business context.
	 */
	private void setAPISession(APISession api){
		this.apiSession = api;
	}

	/**
	 * Get the APISession object for use in walking the object tree of data objects.
	 * @return the APISession in use for this business context.
	 */
	private APISession getAPISession(){
		return this.apiSession;
	}
	
		
	
	/**
	 * Method used to lazily get and initialize the XMLHandler if it hasn't been set.
	 * @return the xmlHandler used by this class.
	 * @throws ApplicationException 
	 */
	private XMLHandler getXMLHandler() throws ApplicationException{
		if (_xmlHandler == null){
			_xmlHandler = new XMLHandler(getLog());
			_xmlHandler.setAPISession(getAPISession());
		}
		return _xmlHandler;
	}
	
	/**
	 * Check if this is a non tear off definition that needs to be added to the logical unit flow.
	 * @param baseDO the data object that is to be checked if it's a non tear off definition or not.
	 * @throws ApplicationException 
	 */
	private void checkForNonTearOffDefinitions(BaseDO baseDO) throws ApplicationException{
		// The id is fixed before the object is classified and its key is built.
		getAPISession().fixUpNonTearOffDefinitionID(baseDO); //first need to fix its id
		if (baseDO instanceof LiveSeedsDO){
			//handle this separately
			checkForNonTearOffDefinitions((LiveSeedsDO)baseDO);
		} else if (getXMLHandler().isANonTearOffDefinition(baseDO)) {
			//if the definition is not yet in the map then get its containing object and add it in.
			FolderDO rootFolder = null;
			if (businessContextDO != null){
				rootFolder = businessContextDO.getRootDataFolder();
			}
			// The key is the simple class name, then "<>", then the full path and name. The same
			// definition reached from several places is stored once, and the first containing
			// object found is kept.
			String key = baseDO.getClass().getSimpleName() + "<>" + getXMLHandler().getFullPathAndName(baseDO, rootFolder);
			BaseDO containedDefinitionObject = (BaseDO) getNonTearOfDefinitions().get(key);
			if (containedDefinitionObject == null){

				containedDefinitionObject = apiSession.getContainingDO(baseDO, false);
				// When no containing object is found, the placeholder is stored so the lookup is
				// not repeated. addNonTearOffDefinitionsToLogicalUnit skips it by id when writing.
				if (containedDefinitionObject == null){
					containedDefinitionObject = _dummyDefinitionNotThere;
				}
				// The containing object must be a LockableDO, or this cast throws.
				getNonTearOfDefinitions().put(key, (LockableDO)containedDefinitionObject);
			}
		}
	}

	/**
	 * Process the liveseeds to see if any of the associated seedlist definitions need to be added to the logical unit flow. Note this
	 * has its own implementation rather than using the generic method above because the seedlist IDs
	 * need replaced in the liveseeds
	 * @param liveSeedsDO the liveseeds object that is being extracted.
	 * @throws ApplicationException 
	 */
	private void checkForNonTearOffDefinitions(LiveSeedsDO liveSeedsDO) throws ApplicationException{
		if (liveSeedsDO != null){
			List<String> seedListIds = liveSeedsDO.getSeedListIds();
			List<String> realSeedListIds = new ArrayList<String>();
			if (seedListIds != null){
				Iterator<String>it = seedListIds.iterator();
				while (it.hasNext()){
					String id = it.next();
					if (id != null){
						SeedListDO thisSeedList = getAPISession().getSeedListDO(id, true);
						// The static type is SeedListDO, so this calls the BaseDO overload rather
						// than recursing into this method.
						checkForNonTearOffDefinitions(thisSeedList);
						realSeedListIds.add(thisSeedList.getId());
					}
				}
				// The list returned by getSeedListIds is refilled in place with the ids of the
				// fetched seed lists. Null ids are dropped.
				seedListIds.clear();
				seedListIds.addAll(realSeedListIds);
			}
		}
	}
	
	/**
	 * Method used to add the non tear off definitions to the logical unit flow of the batch
	 * @throws ApplicationException 
	 */
	private void addNonTearOffDefinitionsToLogicalUnit(Element parentToUse) throws ApplicationException{
		Set<String> keySet = getNonTearOfDefinitions().keySet();
		if (keySet.size() > 0){
			Element referencesParent = this.document.createElement("ReferencedDefinitions");
			if (parentToUse == null){
				parentToUse = unitParent;
			}
			parentToUse.appendChild(referencesParent);

			// The keys are copied and sorted so that output order is stable. Copying also matters
			// because walking a definition can add new entries to the map. Entries added during
			// this loop are not written in this pass.
			List<String> keys = new ArrayList<String>();
			keys.addAll(keySet);
			Collections.sort(keys);
			
			for (String key : keys){
				LockableDO definition = getNonTearOfDefinitions().get(key);
				if (definition != null){
					// The placeholder is recognised by id, not by identity.
					if (!(_dummyDefinitionNotThere.getId().equals(definition.getId()))){
						try {
							walkDO(definition, null, null, null, referencesParent, null, EXTRACT, false, null);
						} catch (MADOWalkerException e) {
							throw new ApplicationException(e);
						}
					}
				}
			}
		}


	}

	/**
	 * Initialize the hashmap to hold the non tear off definitions which are saved up for the end of
	 * the logical unit.
	 */
	private void initializeNonTearOfDefinitions(){
		_nonTearOfDefinitions = null;
		getNonTearOfDefinitions();
	}

	/**
	 * Get the hash map used to hold the non tear off definitions used in logical unit
	 * @return the hashmap used to hold non tear off definition data objects
	 */
	private HashMap<String, LockableDO> getNonTearOfDefinitions(){
		if (_nonTearOfDefinitions == null){
			_nonTearOfDefinitions = new HashMap<String, LockableDO>();
		}
		return _nonTearOfDefinitions;
	}

	/**
	 * Get the index position of the data object within the baseDOList if it is within it. LogicNodeDO and FilterNodeDO
	 * objects are matched by identity, others by equals.
	 * @param dataDO the data object that is being searched for in the list
	 * @return the index position of the data object within the baseDOList or -1 if it's not there.
	 */
	private int getIndexInDOList(BaseDO dataDO){
		int idx = -1;
		if (dataDO instanceof LogicNodeDO){
			//match by identity
			for (int i=0; i < baseDOList.size(); i++){
				Object test = baseDOList.get(i);
				if (test == dataDO){
					idx = i;
					return idx;
				}
			}
		} else if (dataDO instanceof FilterNodeDO){
			//match by identity, as two filter nodes may be equal but still distinct
			for (int i=0; i < baseDOList.size(); i++){
				Object test = baseDOList.get(i);
				if (test == dataDO){
					idx = i;
					return idx;
				}
			}
		} else {
			idx = baseDOList.indexOf(dataDO);
		}
		return idx;
	}

	/**
	 * Add a baseDO to the baseDOList that's currently being accumulated.
	 * @param baseDO the baseDO to add to the list that's being accumulated.
	 */
	private void addToDOList(BaseDO baseDO){
		baseDOList.add(baseDO);
	}


	/**
	 * Given a list and a node to set the boolean attribute against these methods will check if that
	 * list is currently empty and if it is it will set an attribute on the element to tell any coming
	 * process that this was the case.
	 * @param obj the object that could be a list to be checked with the appropriate attribute to be set if it is empty.
	 * @param element the element on which the attribute is to be set if the object is a list and is empty
	 */
	private void setAttribForEmptyList(Object obj, Element element){
		if (obj == null) return;  //nothing to be done
		if (!(obj instanceof List)) return; //must be a list to sensibly set this attribute
		
		List list = (List) obj;
		
		if (list.size() == 0){ 
			//we only set the attribute when the list is empty
			String EMPTY_LIST_ATTRIB = "EmptyList";
			
			// DOM returns "" for an absent attribute, so this check matters only when the
			// attribute is already "true".
			String currentAttribValue = element.getAttribute(EMPTY_LIST_ATTRIB);
			if (currentAttribValue != null){
				if (currentAttribValue.equals("true")){
					return; //already set
				}
			} 
			element.setAttribute(EMPTY_LIST_ATTRIB, "true");
		}
	}

	/**
	 * For a campaign, set the temporary attachment and comment data on each treatment of its treatment universe.
	 * @param dataDO the data object that is being walked.
	 * @throws ApplicationException this will be thrown if setting the attachment and comment data fails.
	 */
	private void setCampaignTreatmentUniverseTempAttachmentAndCommentData(BaseDO dataDO) throws ApplicationException{
		if (dataDO instanceof CampaignDO){
			CampaignDO campaignDO = (CampaignDO) dataDO;

			List<TreatmentDO> treatmentUniverse = campaignDO.getTreatmentUniverse();
			if (treatmentUniverse != null){
				for (TreatmentDO treatmentDO : treatmentUniverse){
					// The treatments of a campaign are rehydrated at every level, not just at the
					// top.
					getAPISession().setTempAttachmentAndCommentData(treatmentDO);
				}
			}
		}
	}
	
	/**
	 * Method used to rehydrate checklist items back into objects if they have been composed into string format
	 * with delimiters.
	 * @param dataDO the object to be checked to see if it contains any check list items with composed (delimited string) content.
	 * @throws ApplicationException 
	 */
	private void reconstructCheckListItems(BaseDO dataDO) throws ApplicationException{
		getXMLHandler().reconstructCheckListItems(dataDO);
	}

	/**
	 * Reset the sasLog on a codeNodeData object.
	 * @param dataDO the data object to be checked and sas log reset if it is a codeNodeDataDO.
	 */
	private void resetSasLogOnCodeNode(BaseDO dataDO){
		// Done before the fields are read, so the value written out is the reset one.
		if (dataDO instanceof CodeNodeDataDO){
			((CodeNodeDataDO)dataDO).resetSasLog();
		}
	}
	
	/**
	 * Check the baseDOStack to see if the baseDO passed in is already on the stack and if it is return back the objptr of the item found in baseDOStack
	 * @param baseDO the baseDO that is to be search for on the stack
	 * @param baseDOStack the stack of data objects to check.
	 * @return the objPointer thats on the already pushed BaseDOWithPointerId found on the basedo stack. If it doesn't exist -1 is returned.
	 */
	private int findObjPointer(BaseDO baseDO, List<BaseDOWithPointerId> baseDOStack){
		// Matching uses BaseDOWithPointerId.equals against the BaseDO. Returns -1 when there is no
		// match.
		int pointer = -1; 
		if ((baseDO != null) && (baseDOStack != null)){
			Iterator<BaseDOWithPointerId> it = baseDOStack.iterator();
			while(it.hasNext()){
				BaseDOWithPointerId next = it.next();
				if (next != null){
					if (next.equals(baseDO)){
						pointer = next.getPointer();
						break;
					}
				}
			}
		}
		return pointer;
	}
	
	/**
	 * Push a baseDOWithPointerId onto the stack if it is not null
	 * @param baseDOStack the stack which is being accumulated on the way down different trees.
	 * @param baseDOWithPointerId the object to be pushed onto the stack.
	 */
	private void pushToStack(List<BaseDOWithPointerId> baseDOStack, BaseDOWithPointerId baseDOWithPointerId){
		// A null argument is ignored, but callers count the push regardless, so they must pass
		// non-null.
		if (baseDOWithPointerId != null){
			baseDOStack.add(baseDOWithPointerId);
		}
	}

	/**
	 * Convenience routine which removes the last member in the base DO stack of dataobjects and returns the popped value
	 * @param baseDOStack the basedoStack to pop the last value off
	 * @return a BaseDOWithPointerId which is the last item that was in the baseDOStack or a null if it was not available.
	 * @throws ApplicationException if the stack is empty and the developer setting asks for an exception rather than a warning.
	 */
	private BaseDOWithPointerId popFromStack(List<BaseDOWithPointerId> baseDOStack) throws ApplicationException{
		BaseDOWithPointerId popped = null;
		// Whether an empty stack throws or only logs a warning is decided by ClassTester.
		if ((baseDOStack.size()) < 1){
			String msg = "baseDOStack empty but should have at least one member in it";
			ClassTester.throwExceptionForDeveloperElseLogWarning(msg, getLog());
		} else {
			popped = baseDOStack.remove(baseDOStack.size() - 1);
		}
		return popped;
	}
	
	/**
	 * Lazily create the XMLFormatter.
	 * @return the xmlFormatter to be used by this class
	 */
	private XMLFormatter getXMLFormatter(){
		if (_xmlFormatter == null){
			_xmlFormatter = new XMLFormatter();
			_xmlFormatter.setLog(getLog());
		}
		return _xmlFormatter;
	}

	/** custom exception class unique to this class
	 */
	public static class MADOWalkerException extends Exception{
		public MADOWalkerException(String msg){
			super(msg);
		}
		
		public MADOWalkerException(String msg, Throwable t){
			super(msg, t);
		}
		
	}
	
}
