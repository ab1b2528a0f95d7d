package com.ralnoro.analytics.mfg.warranty.coreapi.filter.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.queueapi.client.XMLUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.LogicalOperator;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldType;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldValueStringGenerator;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.RangeType;
import com.ralnoro.analytics.mfg.warranty.coreapi.util.client.TextFormatter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;
import org.xml.sax.SAXException;

/**
 *
 * Provides utility methods for constructing and parsing the XML representations
 * of drill information.
 *
 */
public class DrillInformationDocumentUtil
{
   /**
    * Root element of the manifest document; it carries the SUF id and holds one child element for
    * each drill information file.
    */
   private static final String DRILLINFO_MANIFEST_ELEMENT_NAME = "DrillInfoManifest";

   private static final String DRILLINFO_MANIFEST_ID_ATTR_NAME = "id";

   /**
    * This has the same text as DRILLINFO_ELEMENT_NAME. Entries are written with this constant, but
    * parseManifestDocument finds them by DRILLINFO_ELEMENT_NAME, so the two values must stay
    * equal.
    */
   private static final String DRILLINFO_MANIFEST_ENTRY_ELEMENT_NAME = "DrillInfo";

   private static final String DRILLINFO_MANIFEST_ENTRY_LEVEL_ATTR_NAME = "level";

   private static final String DRILLINFO_MANIFEST_ENTRY_INDEX_ATTR_NAME = "index";

   private static final String DRILLINFO_MANIFEST_ENTRY_FILE_ATTR_NAME = "file";

   private static final String DRILLINFO_ELEMENT_NAME = "DrillInfo";

   private static final String DRILLINFO_ELEMENT_SUFID_ATTR_NAME = "sufid";

   private static final String DRILLINFO_ELEMENT_LEVEL_ATTR_NAME = "level";

   private static final String DRILLINFO_ELEMENT_INDEX_ATTR_NAME = "index";

   private static final String ATTRIBUTE_ELEMENT_NAME = "Attr";

   private static final String ATTRIBUTE_ELEMENT_NAME_ATTR_NAME = "name";

   private static final String ATTRIBUTE_ELEMENT_OP_ATTR_NAME = "op";

   /**
    * This operator is written when an attribute has no operator, and assumed when an Attr element
    * has no op attribute. A null operator therefore comes back as IN after a build and parse round
    * trip.
    */
   private static final LogicalOperator DEFAULT_LOGICAL_OP = LogicalOperator.IN;

   /**
    * Construct with no parameters as this class is a bunch of static methods
    */
   private DrillInformationDocumentUtil()
   {
   }

   /**
    * Contains a manifest entry for a drill information document. These documents
    * are stored in physical files, and each file can have an entry in the manifest.
    * The drill level and index value of the root node of the document are also
    * available in the manifest to assist in looking through the documents.
    */
   public static class DrillInfoManifestEntry
   {
      private Integer _drillLevel;
      private String _drillIndex;
      private String _fileName;

      /**
       * Construct with all information for the manifest entry
       * 
       * @param drillLevel Integer drill level of node at root of document
       * @param drillIndex Drill index value for node at root of document
       * @param fileName File name of drill information document
       */
      public DrillInfoManifestEntry(Integer drillLevel, String drillIndex, String fileName)
      {
         _drillLevel = drillLevel;
         _drillIndex = drillIndex;
         _fileName = fileName;
      }

      /**
       * 
       * @return Integer drill level of the root node of the document
       */
      public Integer getDrillLevel()
      {
         return _drillLevel;
      }

      /**
       * 
       * @return String drill index of the root node of the document
       */
      public String getDrillIndex()
      {
         return _drillIndex;
      }

      /**
       * 
       * @return File name of drill information XML document
       */
      public String getFileName()
      {
         return _fileName;
      }
   }

   /**
    * Constructs the manifest document from the passed data.
    * 
    * @param sufId ID of SUF that the drill information documents pertain to
    * @param drillInfoManifestEntries Collection of DrillInfoManifestEntry objects to
    *       write out to the manifest document
    * @return String containing the XML representation of the drill information
    *         document manifest
    */
   public static String buildManifestXMLString(ID sufId, Collection drillInfoManifestEntries)
   {
      // Serializes the DOM built by buildManifestDocument, so the same preconditions apply: sufId
      // and every entry's drill level must be non-null.
      Document diDocument = buildManifestDocument(sufId, drillInfoManifestEntries);
      return XMLUtil.nodeToString(diDocument);
   }

   /**
    * Constructs the manifest document from the passed data.
    * 
    * @param sufId ID of SUF that the drill information documents pertain to
    * @param drillInfoManifestEntries Collection of DrillInfoManifestEntry objects to
    *       write out to the manifest document
    * @return Document containing XML DOM of drill information manifest document
    */
   public static Document buildManifestDocument(ID sufId, Collection drillInfoManifestEntries)
   {
      DocumentBuilder builder = XMLUtil.newDocumentBuilder(false);
      Document manifestDocument = builder.newDocument();

      Element manifestElement =
         manifestDocument.createElement(DRILLINFO_MANIFEST_ELEMENT_NAME);
      // A null sufId throws NullPointerException here.
      manifestElement.setAttribute(DRILLINFO_MANIFEST_ID_ATTR_NAME,
                                   sufId.getInternalRep());

      // Entries are written in iteration order. An empty collection gives a manifest root with
      // only the id attribute.
      Iterator entries = drillInfoManifestEntries.iterator();
      while (entries.hasNext())
      {
         // Every element must be a DrillInfoManifestEntry; anything else throws
         // ClassCastException.
         DrillInfoManifestEntry entry = (DrillInfoManifestEntry) entries.next();
         Element entryElement =
            manifestDocument.createElement(DRILLINFO_MANIFEST_ENTRY_ELEMENT_NAME);
         // The entry's fields are read directly, so a null drill level throws NullPointerException
         // here.
         entryElement.setAttribute(DRILLINFO_MANIFEST_ENTRY_LEVEL_ATTR_NAME,
                                   entry._drillLevel.toString());
         entryElement.setAttribute(DRILLINFO_MANIFEST_ENTRY_INDEX_ATTR_NAME,
                                   entry._drillIndex);
         entryElement.setAttribute(DRILLINFO_MANIFEST_ENTRY_FILE_ATTR_NAME,
                                   entry._fileName);
         manifestElement.appendChild(entryElement);
      }

      manifestDocument.appendChild(manifestElement);

      return manifestDocument;
   }

   /**
    * Parses the passed XML representation of a manifest document.
    * 
    * @param manifestXML String containing the XML representation of the passed manifest
    *        document
    * @return Collection containing DrillInfoManifestEntry JavaBeans that
    *         represent the data in the drill information document manifest
    * @throws SAXException if a parse error is encountered
    * @throws IOException if an I/O Exception occurs
    */
   public static Collection parseManifestXMLString(String manifestXML)
      throws IOException, SAXException
   {
      // Parse failures surface as SAXException or IOException; nothing is caught here.
      Document manifestDocument = XMLUtil.parse(manifestXML, false);
      return parseManifestDocument(manifestDocument);
   }

   /**
    * Parses the passed XML document DOM representation of the
    * drill information document manifest.
    * 
    * @param manifestDocument The drill information manifest document
    * @return Collection containing DrillInfoManifestEntry JavaBeans that
    *         represent the data in the drill information document manifest
    */
   public static Collection parseManifestDocument(Document manifestDocument)
   {
      ArrayList manifestEntries = new ArrayList();

      // The id attribute on the manifest root is not read back; only the entries are returned.
      Element diElement = manifestDocument.getDocumentElement();

      List attrElementList = XMLUtil.getChildElementsByName(
         diElement, DRILLINFO_ELEMENT_NAME);
      int len = attrElementList.size();
      for (int i = 0; i < len; i++)
      {
         Element entryElement = (Element) attrElementList.get(i);

         // -1 marks an absent level, and such entries are skipped. This relies on real levels
         // never being -1.
         int level = XMLUtil.readIntegerAttribute(
            entryElement, DRILLINFO_MANIFEST_ENTRY_LEVEL_ATTR_NAME, -1);
         String index = entryElement.getAttribute(DRILLINFO_MANIFEST_ENTRY_INDEX_ATTR_NAME);
         // DOM getAttribute returns an empty string, not null, for a missing attribute. An entry
         // without an index or file attribute is therefore kept with an empty value, and only the
         // level test drops entries.
         if (level != -1 && index != null)
         {
            String fileName = entryElement.getAttribute(DRILLINFO_MANIFEST_ENTRY_FILE_ATTR_NAME);
            if (fileName != null)
            {
               DrillInfoManifestEntry entry =
                  new DrillInfoManifestEntry(new Integer(level),
                                             index,
                                             fileName);
               manifestEntries.add(entry);
            }
         }
      }

      // The result keeps document order and is empty when no usable entries exist.
      return manifestEntries;
   }

   /**
    * Contains the data for an attribute in a drill information XML document.
    */
   public static class DrillInformationDocumentAttribute
   {
      private String _label;

      private LogicalOperator _op;

      private List _values;

      /**
       * Construct with all parameters
       * 
       * @param label String containing the label (name) for the attribute
       * @param op LogicalOperator used to select value(s) of attribute
       * @param values List of input field values for attribute, must be Strings
       */
      public DrillInformationDocumentAttribute(String label,
                                               LogicalOperator op,
                                               List values)
      {
         // The values list is stored as passed, not copied, so later changes by the caller are
         // seen by buildDocument.
         _label = label;
         _op = op;
         _values = values;
      }

      /**
       * 
       * @return String containing the label (name) for the attribute
       */
      public String getLabel()
      {
         return _label;
      }

      /**
       * 
       * @return LogicalOperator used to select value(s) of attribute
       */
      public LogicalOperator getLogicalOperator()
      {
         return _op;
      }

      /**
       * 
       * @return List of input field values for attribute, must be Strings
       */
      public List getValues()
      {
         return _values;
      }
   }

   /**
    * Constructs the document from the passed data.
    * 
    * @param sufId ID of SUF that the drill information document pertains to
    * @param drillLevel drill level of node at root of document
    * @param drillIndex drill index value for node at root of document
    * @param drillInfoDocAttributes List of DrillInformationDocumentAttribute objects
    *        to write out as the attributes in the drill information document
    * @return String containing the XML representation of the drill information
    *         document
    */
   public static String buildXMLString(ID sufId,
                                       Integer drillLevel,
                                       String drillIndex,
                                       List drillInfoDocAttributes)
   {
      // Serializes the DOM built by buildDocument, so all of its preconditions apply.
      Document diDocument = buildDocument(
         sufId, drillLevel, drillIndex, drillInfoDocAttributes);
      return XMLUtil.nodeToString(diDocument);
   }

   /**
    * Constructs the document from the passed data.
    * 
    * @param sufId ID of SUF that the drill information document pertains to
    * @param drillLevel drill level of node at root of document
    * @param drillIndex drill index value for node at root of document
    * @param drillInfoDocAttributes List of DrillInformationDocumentAttribute objects
    *        to write out as the attributes in the drill information document
    * @return Document containing XML DOM of drill information document
    */
   public static Document buildDocument(ID sufId,
                                        Integer drillLevel,
                                        String drillIndex,
                                        List drillInfoDocAttributes)
   {
      DocumentBuilder builder = XMLUtil.newDocumentBuilder(false);
      Document diDocument = builder.newDocument();

      Element diElement = diDocument.createElement(DRILLINFO_ELEMENT_NAME);
      // A null sufId or drillLevel throws NullPointerException on this line or the next.
      diElement.setAttribute(DRILLINFO_ELEMENT_SUFID_ATTR_NAME, sufId.getInternalRep());
      diElement.setAttribute(DRILLINFO_ELEMENT_LEVEL_ATTR_NAME, drillLevel.toString());
      diElement.setAttribute(DRILLINFO_ELEMENT_INDEX_ATTR_NAME, drillIndex);

      // Attr children keep list order. An empty list gives a root with only the sufid, level and
      // index attributes.
      Iterator attributes = drillInfoDocAttributes.iterator();
      while (attributes.hasNext())
      {
         // Every element must be a DrillInformationDocumentAttribute; anything else throws
         // ClassCastException.
         DrillInformationDocumentAttribute diAttr =
            (DrillInformationDocumentAttribute) attributes.next();
         Element attr = diDocument.createElement(ATTRIBUTE_ELEMENT_NAME);
         attr.setAttribute(ATTRIBUTE_ELEMENT_NAME_ATTR_NAME, diAttr.getLabel());
         LogicalOperator op = diAttr.getLogicalOperator();
         // A null operator is written as the default, so every written Attr carries an op value.
         attr.setAttribute(ATTRIBUTE_ELEMENT_OP_ATTR_NAME,
                           op != null ? op.getInternalRepresentation() :
                                        DEFAULT_LOGICAL_OP.getInternalRepresentation());
         // Values are joined with ','. parseDocument splits the text on the same delimiter, so
         // both sides must agree on it.
         String valueString =
            TextFormatter.createDelineatedListStringFromCollection(diAttr.getValues(), ",");
         Text valueText = diDocument.createTextNode(valueString);
         attr.appendChild(valueText);
         diElement.appendChild(attr);
      }

      diDocument.appendChild(diElement);

      return diDocument;
   }

   /**
    * Parses the passed XML representation of a drill information document.
    * 
    * @param drillInfoXML String containing the XML representation of the passed drill
    *        information document
    * @return DrillInformation object that represents the data in the drill
    *         information document
    * @throws SAXException if a parse error is encountered
    * @throws IOException if an I/O Exception occurs
    */
   public static DrillInformation parseXMLString(String drillInfoXML)
      throws IOException, SAXException
   {
      Document diDocument = XMLUtil.parse(drillInfoXML, false);
      return parseDocument(diDocument);
   }

   /**
    * Parses the passed XML document representation of a
    * drill information document.
    * 
    * @param drillInfoDocument XML document DOM for drill information document
    * <p>
    * The XML structure of the document passed to this method should be as
    * follows.
    * <p>
    * An XML document with a root element named DrillInfo with an attribute
    * called sufid containing the ID value for the Summary Usage File that this
    * document pertains to.
    * <p>
    * The drill level of the data represented by this drill information document
    * is specified in the level attribute of the root element. This is a positive
    * integer value.
    * <p>
    * The drill index of the node represented by this drill information document
    * is specified in the index attribute of the root element. This is a string.
    * <p>
    * The drill information document root element DrillInfo can have any number of
    * Attr child elements.
    * <p>
    * The Attr element has an attribute called name that contains the name
    * of the attribute. The Attr element's XML content is the list
    * of values for the attribute. This is string data with delimiter of ","
    * (e.g., abc,def,ghi) for multiple values.
    * <p>
    * Each Attr element also has an attribute called op, which
    * contains a string (internal representation) that represents the LogicalOperator
    * used to select value(s) of this attribute in the drill information node.
    * <p>
    * Here is some sample text of a drill information XML Document.
    * 
    * <pre>
    *  &lt;?xml version="1.0" encoding="UTF-8"?&gt;
    *  &lt;DrillInfo sufid="SUF123" level="3" index="00001/900001/900003"&gt;
    *  &lt;Attr name="Region" op="IN"&gt;Africa&lt;/Attr&gt;
    *  &lt;Attr name="Model" op="N!N"&gt;49237&lt;/Attr&gt;
    *  &lt;Attr name="Code" op="IN"&gt;1,160,170,300&lt;/Attr&gt;
    *  &lt;/DrillInfo&gt;
    * </pre>
    * 
    * @return DrillInformation object that represents the data in the drill
    *         information document
    */
   public static DrillInformation parseDocument(Document drillInfoDocument)
   {
      // This stays null when the root lacks a usable level, so callers must handle a null result.
      DrillInformation drillInformation = null;

      Element diElement = drillInfoDocument.getDocumentElement();
      String sufIdStr = diElement.getAttribute(DRILLINFO_ELEMENT_SUFID_ATTR_NAME);
      int level = XMLUtil.readIntegerAttribute(
         diElement, DRILLINFO_ELEMENT_LEVEL_ATTR_NAME, -1);
      String index = diElement.getAttribute(DRILLINFO_ELEMENT_INDEX_ATTR_NAME);
      // Only the level test can fail here. getAttribute yields an empty string rather than null
      // for a missing sufid or index, and that empty string is carried on.
      if (sufIdStr != null && level != -1 && index != null)
      {
         ID sufId = new ID(sufIdStr);

         ArrayList diAttrs = new ArrayList();
         List attrElementList = XMLUtil.getChildElementsByName(
            diElement, ATTRIBUTE_ELEMENT_NAME);
         int len = attrElementList.size();
         for (int i = 0; i < len; i++)
         {
            Element attrElement = (Element) attrElementList.get(i);

            String attrName = attrElement.getAttribute(ATTRIBUTE_ELEMENT_NAME_ATTR_NAME);
            if (attrName != null)
            {
               // An Attr without an op attribute is read as the default operator, matching what
               // buildDocument writes for a null operator.
               String attrOpStr = XMLUtil.readStringAttribute(attrElement,
                                  ATTRIBUTE_ELEMENT_OP_ATTR_NAME,
                                  DEFAULT_LOGICAL_OP.getInternalRepresentation());
               LogicalOperator op = LogicalOperator.
                                    getLogicalOperatorFromInternalRepresentation(
                                       attrOpStr);
               // The text content is split back into single values on ','. For example,
               // "1,160,170,300" gives four strings.
               String valueText = XMLUtil.readText(attrElement);
               List valueStrings =
                  TextFormatter.createListFromDelineatedListString(valueText, ",");
               // The value list becomes a display string in prettyValueHolder, and the returned
               // flag records whether that string was truncated. Every attribute is formatted as
               // free text, whatever its real field type.
               RangeType rangeType = RangeType.getRangeTypeFromSasLogicalOperator(op);
               StringBuffer prettyValueHolder = new StringBuffer();
               boolean truncated = InputFieldValueStringGenerator.
                                   getValueString(InputFieldType.FREE_TEXT,
                                                  rangeType,
                                                  false,
                                                  valueStrings,
                                                  prettyValueHolder);
               // The id is derived from sufId, level, index and name. Two Attr elements with the
               // same name in one document therefore get the same id.
               ID diAttrId = DrillInformationAttributeIdParts.
                             createDrillInformationAttributeId(sufId,
                                                               new Integer(level),
                                                               index,
                                                               attrName);
               // Only the display string is stored; the raw value list is not kept.
               DrillInformationAttribute attr =
                  new DrillInformationAttribute(diAttrId,
                                                attrName,
                                                prettyValueHolder.toString(),
                                                index,
                                                truncated,
                                                false);
               diAttrs.add(attr);
            }
         }

         // Attributes appear in document order.
         drillInformation =
            new DrillInformation(sufId, level, index, diAttrs, null, null);
      }

      return drillInformation;
   }
}
