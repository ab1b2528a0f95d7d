/*
 * Builds a HierarchyInfo from hierarchy-information XML during construction, so getHierarchyInfo
 * is ready as soon as either constructor returns. The XML holds sections for the data set, the BY
 * variable list, the ID variable information, the analysis variable list, the variable value map,
 * the tree node summary and the ID value. startDocument creates the empty HierarchyInfo.
 * startElement opens a section: it creates the section's info object, feeds it the element's
 * attributes and sets that section's inside flag. characters collects text into stringBuffer.
 * endElement passes the collected text to whichever section is open, and when a section's closing
 * tag arrives it stores that section's object in hierarchyInfo.
 */
package com.ralnoro.analytics.forecasting.rmi.dataspec.hierarchyxml;

import com.ralnoro.analytics.forecasting.ForecastingHierarchyException;

import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class HierarchyInfoSAXParser extends DefaultHandler
{
  /**
   * Holds only the text seen since the last start or end tag, because both handlers replace it. A
   * processValue call therefore gets only the text directly before that closing tag.
   */
  private StringBuffer stringBuffer = new StringBuffer();

  private HierarchyInfo hierarchyInfo;

  private DataSetInfo dataSetInfo;

  private BYVariableListInfo byVariableListInfo;

  private IDVariableInformationInfo idVariableInformationInfo;

  private AnalysisVariableListInfo analysisVariableListInfo;

  private VariableInformationInfo variableInformationInfo;

  private VariableMap variableMap;

  private VariableInfo variableinfo;

  private ValueInfo valueInfo;

  private TreeNodeSummaryInfo treeNodeSummaryInfo;

  private IDValueInfo idValueInfo;

  /**
   * Each inside flag marks an open section. processCurrentElementValue tests the flags in a fixed
   * order, and the first open section receives each closing element.
   */
  private boolean insideDataSet;

  private boolean insideBYVariable;

  private boolean insideVariableInformation;

  private boolean insideIDVariableInformation;

  private boolean insideAnalysisVariableList;

  private boolean insideVariableValueInformation;

  private boolean insideVariable;

  private boolean insideValue;

  private boolean insideTreeNodeSummary;

  private boolean insideIDValue;

  private String currentElementName;

  /**
   * Type of the BY variable whose values are being read, passed to ValueInfo.processValue. It
   * keeps its previous value, null at first, when the lookup in processCurrentElementAttributes
   * finds no match.
   */
  private String currentVariableType;

  public HierarchyInfoSAXParser(InputStream hierarchyInfoInputStream) throws ForecastingHierarchyException
  {
    SAXParserFactory factory = SAXParserFactory.newInstance();
    try
    {
      // do not resolve external entities
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      SAXParser parser = factory.newSAXParser();

      // Parsing is synchronous and calls back into this handler, so every section is stored in
      // hierarchyInfo before the constructor finishes.
      parser.parse(hierarchyInfoInputStream, this);
    }
    catch (Exception e)
    {
      // Any failure, including a rejected feature or a parser configuration error, is rethrown
      // with code 76.
      throw new ForecastingHierarchyException("Can not parse hierinfo.xml file.", 76, new String[] { "hierinfo.xml" }, e);
    }
  }

  public HierarchyInfoSAXParser(String xml) throws ForecastingHierarchyException
  {

    SAXParserFactory factory = SAXParserFactory.newInstance();
    try
    {
      // do not resolve external entities
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      SAXParser parser = factory.newSAXParser();
      StringReader stringReader = new StringReader(xml);
      InputSource inputSource = new InputSource(stringReader);
      parser.parse(inputSource, this);
    }
    catch (Exception e)
    {
      throw new ForecastingHierarchyException("Can not parse xmlinfo.xml file", 76, new String[] { "xmlinfo.xml" }, e);
    }

  }

  @Override
  public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
  {
    super.startElement(uri, localName, qName, attributes);
    // With the default factory, which is not namespace-aware, localName usually arrives empty and
    // the qualified name is used instead.
    String elementName = localName;
    if (elementName.equals(""))
    {
      elementName = qName;
    }

    processCurrentElementAttributes(elementName, attributes);

    // Clears text gathered before this tag, so a parent's text never mixes with a child's.
    stringBuffer = new StringBuffer();
  }

  /**
   * Fixed section names are matched before nesting is checked. For example, a VariableInformation
   * element creates a fresh VariableInformationInfo whether it sits in BYVariableList,
   * IDVariableInformation or AnalysisVariableList. endElement attaches it to whichever of those
   * sections is open.
   */
  private void processCurrentElementAttributes(String elementName, Attributes attributes)
  {
    currentElementName = elementName;
    if (currentElementName.equals("DataSet"))
    {
      insideDataSet = true;
      dataSetInfo = new DataSetInfo();
      dataSetInfo.processAttributes(attributes);
    }
    else if (currentElementName.equals("BYVariableList"))
    {
      insideBYVariable = true;
      byVariableListInfo = new BYVariableListInfo();
      byVariableListInfo.processAttributes(attributes);
    }
    else if (currentElementName.equals("VariableInformation"))
    {
      insideVariableInformation = true;
      variableInformationInfo = new VariableInformationInfo();
      variableInformationInfo.processAttributes(attributes);
    }
    else if (currentElementName.equals("IDVariableInformation"))
    {
      insideIDVariableInformation = true;
      idVariableInformationInfo = new IDVariableInformationInfo();
      idVariableInformationInfo.processAttributes(attributes);
    }
    else if (currentElementName.equals("AnalysisVariableList"))
    {
      insideAnalysisVariableList = true;
      analysisVariableListInfo = new AnalysisVariableListInfo();
      analysisVariableListInfo.processAttributes(attributes);
    }
    else if (currentElementName.equals("VariableValueInformation"))
    {
      insideVariableValueInformation = true;
      variableMap = new VariableMap();
    }
    else if (currentElementName.equals("TreeNodeSummary"))
    {
      insideTreeNodeSummary = true;
      treeNodeSummaryInfo = new TreeNodeSummaryInfo();
      treeNodeSummaryInfo.processAttributes(elementName, attributes);
    }
    else if (currentElementName.equals("IDValue"))
    {
      insideIDValue = true;
      idValueInfo = new IDValueInfo();
      idValueInfo.processAttributes(elementName, attributes);
    }
    else if (insideVariableValueInformation && !insideValue)
    {
      if (elementName.equals("Value"))
      {
        insideValue = true;
        valueInfo = new ValueInfo();
        valueInfo.processAttributes(elementName, attributes);

      }
      else
      {
        insideVariable = true;
        variableinfo = new VariableInfo();
        variableinfo.setName(elementName.trim());
        // find the varible type for this by variable to parse its values properly
        if (byVariableListInfo != null)
        {
          VariableInformationInfo varInfo = byVariableListInfo.getVariableInformation(elementName.trim());
          if (varInfo != null)
            currentVariableType = varInfo.getVariableType();
        }
      }
    }
    else if (insideValue)
    {
      valueInfo.processAttributes(elementName, attributes);
    }
    else if (insideTreeNodeSummary)
    {
      treeNodeSummaryInfo.processAttributes(elementName, attributes);
    }
    else if (insideIDValue)
    {
      idValueInfo.processAttributes(elementName, attributes);
    }
  }

  @Override
  public void endElement(String uri, String localName, String qName) throws SAXException
  {

    super.endElement(uri, localName, qName);

    String elementName = localName;
    if (elementName.equals(""))
    {
      elementName = qName;
    }

    processCurrentElementValue(elementName);

  }

  /**
   * Checks run in a fixed order, and each closing tag goes to the first open section that matches.
   * For example, a VariableInformation close inside BYVariableList is added to byVariableListInfo,
   * while any other child's text goes to the list object itself.
   */
  private void processCurrentElementValue(String elementName)
  {
    if (insideDataSet)
    {
      if (elementName.equals("DataSet"))
      {
        insideDataSet = false;
        hierarchyInfo.setDataSetInfo(dataSetInfo);
      }
      else
      {
        dataSetInfo.processValue(elementName, stringBuffer.toString());
      }
    }
    else if (insideBYVariable)
    {
      if (elementName.equals("BYVariableList"))
      {
        insideBYVariable = false;
        hierarchyInfo.setByVariableListInfo(byVariableListInfo);
      }
      else
      {
        if (insideVariableInformation)
        {
          if (elementName.equals("VariableInformation"))
          {
            insideVariableInformation = false;
            byVariableListInfo.addVariableInformation(variableInformationInfo);
          }
          else
          {
            variableInformationInfo.processValue(elementName, stringBuffer.toString());
          }
        }
        else
        {
          byVariableListInfo.processValue(elementName, stringBuffer.toString());
        }
      }
    }
    else if (insideIDVariableInformation)
    {
      if (elementName.equals("IDVariableInformation"))
      {
        insideIDVariableInformation = false;
        hierarchyInfo.setIdVariableInformationInfo(idVariableInformationInfo);
      }
      else
      {
        if (insideVariableInformation)
        {
          if (elementName.equals("VariableInformation"))
          {
            insideVariableInformation = false;
            idVariableInformationInfo.setVariableInformation(variableInformationInfo);
          }
          else
          {
            variableInformationInfo.processValue(elementName, stringBuffer.toString());
          }
        }
        else
        {
          idVariableInformationInfo.processValue(elementName, stringBuffer.toString());
        }
      }
    }
    else if (insideAnalysisVariableList)
    {
      if (elementName.equals("AnalysisVariableList"))
      {
        insideAnalysisVariableList = false;
        hierarchyInfo.setAnalysisVariableListInfo(analysisVariableListInfo);
      }
      else
      {
        if (insideVariableInformation)
        {
          if (elementName.equals("VariableInformation"))
          {
            insideVariableInformation = false;
            analysisVariableListInfo.addVariableInformationInfo(variableInformationInfo);
          }
          else
          {
            variableInformationInfo.processValue(elementName, stringBuffer.toString());
          }
        }
        else
        {
          analysisVariableListInfo.processValue(elementName, stringBuffer.toString());
        }
      }
    }
    else if (elementName.equals("VariableValueInformation"))
    {
      insideVariableValueInformation = false;
      hierarchyInfo.setVariableMap(variableMap);
    }
    else if (insideVariable)
    {
      // A variable ends when the closing name equals the stored variable name. A Value close adds
      // the finished ValueInfo to the variable. Any other closing tag is a Value child, whose text
      // is parsed using currentVariableType.
      if (elementName.equals(variableinfo.getName()))
      {
        insideVariable = false;
        variableMap.addVariable(variableinfo);
      }
      else
      {
        if (elementName.equals("Value"))
        {
          insideValue = false;
          variableinfo.addValueInfo(valueInfo);
        }
        else
        {
          valueInfo.processValue(elementName, stringBuffer.toString(), currentVariableType);
        }
      }
    }
    else if (insideTreeNodeSummary)
    {
      // The closing tag is matched without regard to case, but the opening tag must be exactly
      // "TreeNodeSummary" to set the flag.
      if (elementName.equalsIgnoreCase("TreeNodeSummary"))
      {
        insideTreeNodeSummary = false;
        hierarchyInfo.setTreeNodeSummaryInfo(treeNodeSummaryInfo);
      }
      else
      {
        treeNodeSummaryInfo.processValue(elementName, stringBuffer.toString());
      }
    }
    else if (insideIDValue)
    {
      if (elementName.equalsIgnoreCase("IDValue"))
      {
        insideIDValue = false;
        hierarchyInfo.setIdValueInfo(idValueInfo);
      }
      else
      {
        idValueInfo.processValue(elementName, stringBuffer.toString());
      }
    }

    // Cleared after every closing tag, so text between sibling elements is discarded.
    stringBuffer = new StringBuffer();
  }

  @Override
  public void characters(char[] ch, int start, int length) throws SAXException
  {
    super.characters(ch, start, length);
    // SAX may split one text run across several characters calls, so the pieces are appended
    // rather than replaced.
    for (int i = start; i < (start + length); i++)
    {
      stringBuffer.append(ch[i]);
    }

  }

  @Override
  public void startDocument() throws SAXException
  {
    super.startDocument();
    // Created fresh for each document so the setters in processCurrentElementValue always have a
    // target.
    hierarchyInfo = new HierarchyInfo();
  }

  public HierarchyInfo getHierarchyInfo()
  {
    return hierarchyInfo;
  }
}
