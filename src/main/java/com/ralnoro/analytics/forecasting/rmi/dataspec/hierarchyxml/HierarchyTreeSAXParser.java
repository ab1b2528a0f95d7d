/*
 * Builds a tree of ForecastableUnit objects from hierarchy tree XML while the constructor parses
 * it, using a HierarchyInfo that has already been parsed and a DataSpecificationRmi. The ROOT
 * element creates the root unit, named from the data set info. Each element with exactly one "id"
 * attribute becomes a child for one BY value. Each element named after a dependent variable
 * becomes a child for that variable. currentUnit and parentUnit act as a cursor: starting a unit
 * moves it down one level, and endElement moves it back up through getParent. Call getRootUnit
 * after construction.
 */
package com.ralnoro.analytics.forecasting.rmi.dataspec.hierarchyxml;

import com.ralnoro.analytics.forecasting.ForecastableUnit;
import com.ralnoro.analytics.forecasting.ForecastableUnitFactory;
import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.ForecastingHierarchyException;
import com.ralnoro.analytics.forecasting.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.dataspec.ByVariableValue;
import com.ralnoro.analytics.forecasting.diagnostics.DescriptiveStatistics;
import com.ralnoro.analytics.forecasting.rmi.ForecastableUnitRmi;
import com.ralnoro.analytics.forecasting.rmi.dataspec.DataSpecificationRmi;
import com.ralnoro.analytics.forecasting.util.KeyUtil;

import java.io.InputStream;
import java.io.StringReader;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class HierarchyTreeSAXParser extends DefaultHandler
{

  protected static Logger logger = Logger.getLogger(HierarchyTreeSAXParser.class.getName());

  private DataSpecificationRmi dataSpecificationRmi;

  private HierarchyInfo hierarchyInfo;

  /**
   * Maps dependent variable names to VariableInformationInfo objects. Membership decides whether
   * an element is a dependent variable unit.
   */
  private TreeMap dependentVariablesInfo;

  private ForecastableUnit rootUnit;

  /**
   * parentUnit and currentUnit are the cursor into the tree. New units are attached under
   * currentUnit, which then moves down to them.
   */
  private ForecastableUnit parentUnit;

  private ForecastableUnit currentUnit;

  /**
   * Name of the latest dependent variable element, used in endElement to recognise its closing
   * tag.
   */
  private String currentDependentVariableName;

  private DescriptiveStatisticsInfo descriptiveStatisticsInfo;

  /**
   * Only the first ROOT element is honoured, and unit-creating branches act only between its start
   * and end tags.
   */
  private boolean rootStarted = false;

  private boolean rootEnded = false;

  private boolean insideDescriptiveStatistics = false;

  private StringBuffer stringBuffer = new StringBuffer();

  public HierarchyTreeSAXParser(DataSpecificationRmi dataSpecificationRmi, HierarchyInfo hierarchyInfo, String treeXML) throws ForecastingHierarchyException
  {
    try
    {
      this.dataSpecificationRmi = dataSpecificationRmi;
      this.hierarchyInfo = hierarchyInfo;
      // Requires an analysis variable list in hierarchyInfo. Any failure here is caught below and
      // reported as a parse failure.
      dependentVariablesInfo = this.hierarchyInfo.getAnalysisVariableListInfo().getDependentVariablesInformations();
      SAXParserFactory factory = SAXParserFactory.newInstance();
      // do not resolve external entities
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      SAXParser parser = factory.newSAXParser();
      StringReader stringReader = new StringReader(treeXML);
      InputSource inputSource = new InputSource(stringReader);
      parser.parse(inputSource, this);
    }
    catch (Exception e)
    {
      // The whole tree XML string is passed as the exception's argument.
      throw new ForecastingHierarchyException("Can not parse hierachy tree xml.", 76, new String[] { treeXML }, e);
    }
  }

  public HierarchyTreeSAXParser(DataSpecificationRmi dataSpecificationRmi, HierarchyInfo hierarchyInfo, InputStream hierarchyInputStream)
      throws ForecastingHierarchyException
  {
    try
    {
      this.dataSpecificationRmi = dataSpecificationRmi;
      this.hierarchyInfo = hierarchyInfo;
      dependentVariablesInfo = this.hierarchyInfo.getAnalysisVariableListInfo().getDependentVariablesInformations();

      SAXParserFactory factory = SAXParserFactory.newInstance();
      // do not resolve external entities
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      SAXParser parser = factory.newSAXParser();
      parser.parse(hierarchyInputStream, this);
    }
    catch (Exception e)
    {
      throw new ForecastingHierarchyException("Hierarchy tree xml can not be parsed", 76, new String[] { "tree.xml" }, e);
    }
  }

  public ForecastableUnit getRootUnit()
  {
    return rootUnit;
  }

  public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
  {
    super.startElement(uri, localName, qName, attributes);

    // Names are trimmed here, but not in endElement.
    String elementName = localName.trim();
    if (elementName.equals(""))
    {
      elementName = qName.trim();
    }
    try
    {
      if (!rootStarted && elementName.equals("ROOT"))
      {
        rootUnit = ForecastableUnitFactory.createInstance();
        String formattedName = hierarchyInfo.getDataSetInfo().getDisplayName();
        String rawName = hierarchyInfo.getDataSetInfo().getLabel();
        rootUnit.setName(formattedName);
        rootUnit.setRawName(rawName);
        // An empty BY value array lets first-level children build their arrays starting from
        // length zero.
        rootUnit.setByVariableValues(new ByVariableValue[0]);
        ForecastableUnitRmi root = (ForecastableUnitRmi) rootUnit;
        root.setParserKey(elementName);
        currentUnit = rootUnit;
        rootStarted = true;
      }
      else if (rootStarted && !rootEnded && attributes.getLength() == 1 && attributes.getQName(0).equals("id"))
      {
        parentUnit = currentUnit;
        currentUnit = ForecastableUnitFactory.createInstance();
        parentUnit.addUnit(currentUnit);
        // The key is built from the element name and trimmed id. It must match a key in the
        // VariableMap built by HierarchyInfoSAXParser, which supplies the formatted and raw names.
        String key = KeyUtil.formKey(new String[] { elementName, attributes.getValue("id").trim() });
        ValueInfo variableValues = hierarchyInfo.getVariableMap().getVariableMapping(key);
        String formattedName = variableValues.getFormatted();
        String rawName = variableValues.getRaw();
        currentUnit.setName(formattedName);
        currentUnit.setRawName(rawName);
        ForecastableUnitRmi current = (ForecastableUnitRmi) currentUnit;
        // The parser key is what endElement compares the closing tag name against.
        current.setParserKey(key);

        ByVariableValue[] byVariableValues_Parent = parentUnit.getByVariableValues();
        if (byVariableValues_Parent == null)
        {
          byVariableValues_Parent = new ByVariableValue[0];
        }
        ByVariable byVariable = (ByVariable) dataSpecificationRmi.getDataVariableBySystemName(elementName);
        // Extends the parent's BY values by one. For example, a parent with 2 values gives an
        // array of 3: the first two are copied and the third is a new value for this element,
        // holding the raw name.
        ByVariableValue[] byVariableValues = new ByVariableValue[byVariableValues_Parent.length + 1];
        System.arraycopy(byVariableValues_Parent, 0, byVariableValues, 0, byVariableValues_Parent.length);
        // Sets the system name on the variable object returned by the data specification before it
        // is wrapped.
        byVariable.setSystemName(elementName);
        byVariableValues[byVariableValues.length - 1] = new ByVariableValue(byVariable);
        byVariableValues[byVariableValues.length - 1].setValue(rawName);
        currentUnit.setByVariableValues(byVariableValues);
      }
      else if (rootStarted && !rootEnded && dependentVariablesInfo.containsKey(elementName))
      {
        currentDependentVariableName = elementName;
        parentUnit = currentUnit;
        currentUnit = ForecastableUnitFactory.createInstance();
        parentUnit.addUnit(currentUnit);
        VariableInformationInfo variableInformationInfo = (VariableInformationInfo) dependentVariablesInfo.get(elementName);
        currentUnit.setName(elementName);
        currentUnit.setRawName(variableInformationInfo.getLabel());
        ((ForecastableUnitRmi) currentUnit).setParserKey("");
        String name = new String();
        name = elementName;
        currentUnit.setDependentVariableName(name, false);
        ByVariableValue[] byVariableValues_Parent = parentUnit.getByVariableValues();
        if (byVariableValues_Parent == null)
        {
          byVariableValues_Parent = new ByVariableValue[0];
        }
        // Passes the parent's own BY value array, so both units refer to the same array.
        currentUnit.setByVariableValues(parentUnit.getByVariableValues());
      }
      else if (insideDescriptiveStatistics)
      {
        descriptiveStatisticsInfo.processAttributes(elementName, attributes);
      }
      stringBuffer = new StringBuffer();
    }
    catch (ForecastingException e)
    {
      // A ForecastingException is logged, and parsing stops with an error.
      logger.log(Level.SEVERE, e.getMessage(), e);
      // Throwing a SAXException stops the parse, and the constructor then wraps it in a
      // ForecastingHierarchyException.
      throw new SAXException(e);
    }
  }

  public void endElement(String uri, String localName, String qName) throws SAXException
  {
    super.endElement(uri, localName, qName);
    String elementName = localName;
    if (elementName.equals(""))
    {
      elementName = qName;
    }

    if (!rootEnded && elementName.equals("ROOT"))
    {
      rootEnded = true;
    }
    else if ((currentUnit != null && ((ForecastableUnitRmi) currentUnit).getParserKey().startsWith(elementName))
        || (currentDependentVariableName != null && currentDependentVariableName.equals(elementName)))
    {
      currentUnit = parentUnit;
      if (parentUnit != null)
      {
        parentUnit = parentUnit.getParent();
      }
    }
    else if (insideDescriptiveStatistics)
    {
      if (elementName.equalsIgnoreCase("DESCSTATS"))
      {
        insideDescriptiveStatistics = false;

        DescriptiveStatistics descriptiveStatistics = descriptiveStatisticsInfo.getDescriptiveStatistics();
        currentUnit.setDescriptiveStatistics(descriptiveStatistics);
      }
      else
      {
        descriptiveStatisticsInfo.processValue(elementName, stringBuffer.toString());
      }
    }

    // Cleared after every closing tag, so only text directly before the next closing tag is
    // processed.
    stringBuffer = new StringBuffer();
  }

  public void characters(char[] ch, int start, int length) throws SAXException
  {
    super.characters(ch, start, length);
    // Text may arrive in several characters calls, so the pieces are appended.
    for (int i = start; i < (start + length); i++)
    {
      stringBuffer.append(ch[i]);
    }
  }

}
