/*
 * Keeps one shared registry of block templates, each parsed from template XML into a TemplateInfo
 * whose block table has one column of BlockInfo rows, with null rows as separators. The first
 * static block builds the single instance and loads five bundled template resources through
 * loadTemplate, addTemplate and constructBlockInfo, recording them as reserved defaults. The
 * second static block fills a short-name table that getBlockInfo uses to redirect the template
 * names "basic" and "Resources" to the template that really holds a block. New templates are
 * created in memory or on disk, and saving writes the whole owning DOM document of a template back
 * to a file. Lookups go by name in registration order, and most mutators throw
 * IllegalArgumentException for an unknown or duplicate name.
 */
package com.ralnoro.analytics.simulation.app;

import com.ralnoro.analytics.simulation.app.utility.GUIUtilities;
import com.ralnoro.analytics.simulation.graph.TreeGraphNode;
import com.ralnoro.analytics.simulation.utility.Experimental;
import com.ralnoro.analytics.simulation.visual.BaseDialog;
import com.ralnoro.analytics.simulation.visual.SimFileChooser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class BlockMap
{
  /**
   * Classes seen as ".class" block types that carry the Experimental annotation; it is declared
   * before the loading static block, so it already exists when constructBlockInfo adds to it
   * during that load.
   */
  private static HashSet<Class> _experimentalBlocks = new HashSet<Class>();

  /**
   * Table model for one template's blocks that also carries the template name; removeBlock and
   * getBlockInfo cast a template's blocks to this type, which holds for every model built by
   * addTemplate.
   */
  private class TemplateModel extends DefaultTableModel
  {
    /**
     * Replaced by addTemplate with the template element's name attribute.
     */
    private String _name = "template";

    public void setName(String name)
    {
      _name = name;
    }

    public String getName()
    {
      return _name;
    }
  }

  /**
   * Tag and attribute names of the template XML: template elements hold block and separator
   * children, and a block carries name and type attributes plus tooltip, icon, tabbed_page and
   * action children.
   */
  public static final String TEMPLATE = "template";
  public static final String BLOCK = "block";
  public static final String ID = "id";
  public static final String NAME = "name";
  public static final String ICON = "icon";
  public static final String TYPE = "type";
  public static final String TOOLTIP = "tooltip";
  public static final String TABBED_PAGE = "tabbed_page";
  public static final String ACTION = "action";
  public static final String SEPARATOR = "separator";

  /**
   * Name of the single column in every template's block table.
   */
  public static final String BLOCK_INFO = "block_info";

  /**
   * Warning text shown when a new template's name matches one of the default templates.
   */
  public static final String TEMPLATE_NAME_RESERVED = GUIUtilities.getResourceString("Default.template.reserved.txt");

  /**
   * The only instance; the private constructor leaves the static block as the sole creator.
   */
  private static BlockMap _blockMap;

  /**
   * Default templates keyed by their name attribute, not by the localized label; isDefaultTemplate
   * reads it to reserve those names.
   */
  private final static HashMap<String, TemplateInfo> DEFAULT_TEMPLATES = new HashMap<String, TemplateInfo>();

  /**
   * Static blocks run in source order, so this one runs before _basicBlocksLookup is assigned.
   */
  static
  {
    _blockMap = new BlockMap();
    try
    {
      // A path under the bundled templates package makes loadTemplate read it from the classpath
      // and mark it as default; only the first template of each file gets a label and a
      // DEFAULT_TEMPLATES entry, although every template in the file is registered.
      TemplateInfo ti[] = _blockMap.loadTemplate("/com/ralnoro/analytics/simulation/resources/templates/Standard.simtmpl");
      ti[0].setLabel(GUIUtilities.getResourceString("Standard.template.txt"));
      DEFAULT_TEMPLATES.put(ti[0].getTemplateName(), ti[0]);
      ti = _blockMap.loadTemplate("/com/ralnoro/analytics/simulation/resources/templates/Advanced.simtmpl");
      ti[0].setLabel(GUIUtilities.getResourceString("Advanced.template.txt"));
      DEFAULT_TEMPLATES.put(ti[0].getTemplateName(), ti[0]);
      ti = _blockMap.loadTemplate("/com/ralnoro/analytics/simulation/resources/templates/DataDisplay.simtmpl");
      ti[0].setLabel(GUIUtilities.getResourceString("DataAndDisplay.template.txt"));
      DEFAULT_TEMPLATES.put(ti[0].getTemplateName(), ti[0]);
      ti = _blockMap.loadTemplate("/com/ralnoro/analytics/simulation/resources/templates/Resource.simtmpl");
      ti[0].setLabel(GUIUtilities.getResourceString("Resource.template.txt"));
      DEFAULT_TEMPLATES.put(ti[0].getTemplateName(), ti[0]);
      ti = _blockMap.loadTemplate("/com/ralnoro/analytics/simulation/resources/templates/OutputAnalysis.simtmpl");
      ti[0].setLabel(GUIUtilities.getResourceString("OutputAnalysis.template.txt"));
      DEFAULT_TEMPLATES.put(ti[0].getTemplateName(), ti[0]);
    }
    catch (Exception ex)
    {
      // The first failing load skips every later one, while templates loaded before it stay
      // registered.
      System.out.println("Warning:  can't pre-load any block template!");
    }
  }

  /**
   * Maps a short block name to the template id and, where they differ, the block id used inside
   * that template.
   */
  private static HashMap<String, BlockTypeKey> _basicBlocksLookup;

  /**
   * Until this block runs the table is unassigned, which includes the whole default-template load
   * above.
   */
  static
  {
    _basicBlocksLookup = new HashMap<String, BlockTypeKey>();
    String templateId = "Standard";
    // A one-argument key keeps the requested name, so ("basic", "Queue") resolves to block "Queue"
    // in template "Standard".
    _basicBlocksLookup.put("Entity Generator", new MyBlockTypeKey(templateId));
    _basicBlocksLookup.put("Value Generator", new MyBlockTypeKey(templateId));
    _basicBlocksLookup.put("Disposer", new MyBlockTypeKey(templateId));
    _basicBlocksLookup.put("Queue", new MyBlockTypeKey(templateId));
    _basicBlocksLookup.put("Delay", new MyBlockTypeKey(templateId));
    _basicBlocksLookup.put("Queue", new MyBlockTypeKey(templateId));
    _basicBlocksLookup.put("Server", new MyBlockTypeKey(templateId));
    _basicBlocksLookup.put("Modifier", new MyBlockTypeKey(templateId));
    _basicBlocksLookup.put("Extractor", new MyBlockTypeKey(templateId));
    _basicBlocksLookup.put("Switch", new MyBlockTypeKey(templateId));
    _basicBlocksLookup.put("Selector", new MyBlockTypeKey(templateId));
    _basicBlocksLookup.put("Number Holder", new MyBlockTypeKey(templateId));
    _basicBlocksLookup.put("String Holder", new MyBlockTypeKey(templateId));
    _basicBlocksLookup.put("Numeric Source", new MyBlockTypeKey(templateId));
    _basicBlocksLookup.put("Text Source", new MyBlockTypeKey(templateId));
    _basicBlocksLookup.put("Counter", new MyBlockTypeKey(templateId));
    // A two-argument key also renames the block: ("basic", "TimeNow") resolves to block "Time Now"
    // in template "Standard".
    _basicBlocksLookup.put("TimeNow", new MyBlockTypeKey(templateId, "Time Now"));

    templateId = "Advanced";
    _basicBlocksLookup.put("Batch", new MyBlockTypeKey(templateId));
    _basicBlocksLookup.put("Unbatch", new MyBlockTypeKey(templateId));
    _basicBlocksLookup.put("Clone", new MyBlockTypeKey(templateId));
    _basicBlocksLookup.put("Gate", new MyBlockTypeKey(templateId));
    _basicBlocksLookup.put("Valve", new MyBlockTypeKey(templateId));
    _basicBlocksLookup.put("Formula", new MyBlockTypeKey(templateId));
    _basicBlocksLookup.put("Connector", new MyBlockTypeKey(templateId));
    _basicBlocksLookup.put("SAS Program", new MyBlockTypeKey(templateId));
    _basicBlocksLookup.put("Entity Filter", new MyBlockTypeKey(templateId));
    _basicBlocksLookup.put("EntityGroupHolder", new MyBlockTypeKey(templateId, "Entity Group Holder"));

    templateId = "Data and Display";
    _basicBlocksLookup.put("Bucket", new MyBlockTypeKey(templateId));
    _basicBlocksLookup.put("Probe", new MyBlockTypeKey(templateId));
    _basicBlocksLookup.put("Queue Stats Collector", new MyBlockTypeKey(templateId));
    _basicBlocksLookup.put("Server Stats Collector", new MyBlockTypeKey(templateId));
    _basicBlocksLookup.put("ResourceStatsCollector", new MyBlockTypeKey(templateId, "Resource Stats Collector"));
    _basicBlocksLookup.put("Histogram", new MyBlockTypeKey(templateId));
    _basicBlocksLookup.put("BarChart", new MyBlockTypeKey(templateId, "Bar Chart"));
    _basicBlocksLookup.put("Scatterplot", new MyBlockTypeKey(templateId, "Scatter Plot"));
    _basicBlocksLookup.put("Boxplot", new MyBlockTypeKey(templateId, "Box Plot"));
    _basicBlocksLookup.put("Comment", new MyBlockTypeKey(templateId));

    templateId = "Resource";
    _basicBlocksLookup.put("Seize", new MyBlockTypeKey(templateId));
    _basicBlocksLookup.put("Release", new MyBlockTypeKey(templateId));
    _basicBlocksLookup.put("ResourcePool", new MyBlockTypeKey(templateId, "Resource Pool"));
    _basicBlocksLookup.put("ResourceScheduler", new MyBlockTypeKey(templateId, "Resource Scheduler"));
    _basicBlocksLookup.put("ResourceAgenda", new MyBlockTypeKey(templateId, "Resource Agenda"));

    templateId = "Output Analysis";
    _basicBlocksLookup.put("SteadyState", new MyBlockTypeKey(templateId, "Steady State"));
  }

  /**
   * Lookup-only key with an empty first field; getBlockInfo reads only its template id and block
   * id.
   */
  private static class MyBlockTypeKey extends BlockTypeKey
  {
    public MyBlockTypeKey(String templateId)
    {
      super("", templateId, "");
    }
    public MyBlockTypeKey(String templateId, String blockId)
    {
      super("", templateId, blockId);
    }
  }

  /**
   * Registered TemplateInfo objects in registration order; lookups return the first name match,
   * and getFocusedTemplate falls back to index 0.
   */
  private ArrayList _templateList = new ArrayList();

  /**
   * Last focused template; getFocusedTemplate checks it against the registry before returning it.
   */
  private TemplateInfo _focusedTemplate;

  private BlockMap()
  {
  }

  public static BlockMap getInstance()
  {
    return _blockMap;
  }

  /**
   * Parses one template element into a TemplateInfo and registers it; only direct element children
   * are read, block children become rows, separator children become null rows, and other elements
   * are ignored.
   */
  private TemplateInfo addTemplate(Element template)
  {
    // Rejects anything that is not a "template" element, including null.
    if (template == null || template.getNodeType() != Node.ELEMENT_NODE || !TEMPLATE.equals(template.getTagName()))
      throw new IllegalArgumentException(SimulationAppProperties.NOT_A_TEMPLATE_ELEMENT_ERROR_MESSAGE);
    String name = template.getAttribute(NAME);
    // Duplicate names are refused before any parsing starts, so an existing registration is never
    // overwritten here.
    TemplateInfo info = getTemplate(name);
    if (info != null)
    {
      String errMsg = GUIUtilities.formatString(SimulationAppProperties.TEMPLATE_ALREADY_EXISTS_ERROR_MESSAGE_FMT, name);
      throw new IllegalArgumentException(errMsg);
    }
    info = new TemplateInfo(template);
    TemplateModel templateModel = new TemplateModel();
    templateModel.setName(name);
    info.setTemplateName(name);
    info.setBlocks(templateModel);
    // The column must exist before rows are added, otherwise the added rows would have no cell to
    // hold the BlockInfo.
    templateModel.addColumn(BLOCK_INFO);
    NodeList nodes = template.getChildNodes();
    for (int i = 0; i < nodes.getLength(); i++)
    {
      Node child = nodes.item(i);
      if (child.getNodeType() == Node.ELEMENT_NODE)
      {
        if (BLOCK.equals(nodes.item(i).getNodeName()))
        {
          try
          {
            addBlockTo((Element)nodes.item(i), info);
          }
          catch (BlockNotFoundException ex)
          {
            // A block that fails to load is dropped and the rest of the template still loads; the
            // error dialog appears only once the application instance exists, so loading in the
            // static block reports nothing.
            if (SimulationStudio.getInstance() != null)
              JOptionPane.showMessageDialog(BaseDialog.getAppFrame(), ex.getMessage(), SimulationAppProperties.ERROR_WINDOW_TITLE, JOptionPane.ERROR_MESSAGE);
          }
        }
        else if (SEPARATOR.equals(nodes.item(i).getNodeName()))
          addSeparatorTo(templateModel);
      }
    }
    // The template becomes visible to getTemplate only after all its blocks are processed.
    _templateList.add(info);
    return info;
  }

  /**
   * The row is added only if constructBlockInfo succeeds; its BlockNotFoundException reaches the
   * caller with no row added.
   */
  private void addBlockTo(Element block, TemplateInfo template)
  {
    BlockInfo info = constructBlockInfo(template, block);
    ((DefaultTableModel)template.getBlocks()).addRow(new Object[] {info});
  }

  /**
   * DefaultTableModel turns a null row into a row of nulls, which block lookups skip as a
   * separator.
   */
  private void addSeparatorTo(DefaultTableModel blocks)
  {
    blocks.addRow((Object[])null);
  }

  /**
   * Linear scan with case-sensitive equals on getTemplateName; returns null when nothing matches,
   * including for a null name.
   */
  public TemplateInfo getTemplate(String name)
  {
    for (int i = 0; i < _templateList.size(); i++)
    {
      TemplateInfo ti = (TemplateInfo)_templateList.get(i);
      if (ti.getTemplateName().equals(name))
        return ti;
    }
    return null;
  }
  
  // Replaces the registered template that has the same name
  public void setTemplate(TemplateInfo template)
  {
	// Only the first registered template with that name is replaced; when none matches nothing is
	// added.
	for (int i = 0; i < _templateList.size(); i++) 
	{
      TemplateInfo ti = (TemplateInfo)_templateList.get(i);
      if (ti.getTemplateName().equals(template.getTemplateName()))
      {
    	_templateList.set(i, template);
    	break;
      }
	}
  }
  
  /**
   * Parses a template file or bundled resource and registers every "template" element found
   * anywhere in it, in document order, returning them in that order.
   */
  public TemplateInfo[] loadTemplate(String templateXmlFileUri)
  {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    IllegalStateException illegalStateException = new IllegalStateException("Can not load template from file:\n" +
      templateXmlFileUri);
    try
    {
      // keep external entities and DTDs out of parsed template files
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      DocumentBuilder builder = factory.newDocumentBuilder();
      org.w3c.dom.Document doc = null;
      boolean defaultTemplate = false;
      // Bundled resources come from the classpath and are flagged as default; any other string is
      // handed to the parser as a URI.
      if (templateXmlFileUri.startsWith("/com/ralnoro/analytics/simulation/resources/templates/"))
      {
        InputStream in = getClass().getResourceAsStream(templateXmlFileUri);
        doc = builder.parse(in);
        defaultTemplate = true;
      }
      else
      {
        doc = builder.parse(templateXmlFileUri);
      }
      // A document with no template element is treated as a load failure.
      NodeList templatesNodeList = doc.getElementsByTagName(TEMPLATE);
      if (templatesNodeList == null || templatesNodeList.getLength() == 0) throw illegalStateException;
      TemplateInfo[] newTemplates = new TemplateInfo[templatesNodeList.getLength()];
      for (int i = 0; i < templatesNodeList.getLength(); i++)
      {
        // A duplicate name makes addTemplate throw IllegalArgumentException, which is not caught
        // here, and templates earlier in the same file stay registered.
        newTemplates[i] = addTemplate((Element)templatesNodeList.item(i));
        newTemplates[i].setDefaultTemplate(defaultTemplate);
      }
      return newTemplates;
    }
    catch (SAXException ex)
    {
      // Parse, configuration and I/O failures all end as the same IllegalStateException naming the
      // path; the underlying cause is only printed.
      Exception e = (ex.getException() != null) ? ex.getException() : ex;
      e.printStackTrace();
      throw illegalStateException;
    }
    catch (ParserConfigurationException ex)
    {
      ex.printStackTrace();
      throw illegalStateException;
    }
    catch (IOException ex)
    {
      ex.printStackTrace();
      throw illegalStateException;
    }
  }

  /**
   * Builds an empty in-memory template with only a name; its document has no URI, so a later
   * saveTemplate asks for a file.
   */
  public void createTemplate(String name) throws ParserConfigurationException
  {
    TemplateInfo ti = getTemplate(name);
    if (ti != null)
      throw new IllegalArgumentException(GUIUtilities.formatString(SimulationAppProperties.TEMPLATE_ALREADY_EXISTS_ERROR_MESSAGE_FMT, name));
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    DocumentBuilder builder = factory.newDocumentBuilder();
    // The new document's root element is the template element itself.
    Document doc = builder.getDOMImplementation().createDocument(null, TEMPLATE, null);
    Element template = doc.getDocumentElement();
    template.setAttribute(NAME, name);
    addTemplate(template);
  }

  /**
   * Asks for a file, registers an empty template named after it and writes it there; returns null
   * on cancel or a declined overwrite.
   */
  public TemplateInfo createNewTemplateInfo() throws ParserConfigurationException
  {
    String name = null;
    TemplateInfo ti = null;
    URI outUri = null;
    JFileChooser fc = new SimFileChooser();
    boolean toContinue = true;
    // Repeats the dialog while the chosen name is reserved; dialog results other than approve or
    // cancel also show it again.
    while (toContinue)
    {
      fc.setDialogTitle(GUIUtilities.getResourceString("CreateNewTemplate.title"));
      int fcopt = fc.showSaveDialog(BaseDialog.getAppFrame());
      if (fcopt == JFileChooser.CANCEL_OPTION) return null;
      else if (fcopt == JFileChooser.APPROVE_OPTION)
      {
        File outFile = fc.getSelectedFile();
        // A name without a dot gets ".simtmpl", so "MyBlocks" becomes "MyBlocks.simtmpl".
        if (outFile.getName().lastIndexOf('.') < 0) outFile = new File(outFile.getParentFile(), outFile.getName() + ".simtmpl");
        boolean fe = outFile.exists();
        if (fe)
        {
          String msg = GUIUtilities.formatString(SimulationAppProperties.TEMPLATE_OVERWRITE_CONFIRMATION_MESSAGE_FMT, outFile.getPath());
          int op = JOptionPane.showConfirmDialog(BaseDialog.getAppFrame(), msg);
          if (op != JOptionPane.YES_OPTION) return null;
        }
        outUri = outFile.toURI();
        // The template name is the file name minus its last extension: "Queues.v2.simtmpl" gives
        // "Queues.v2".
        name = outFile.getName();

        if (name.lastIndexOf('.') < 0) outFile = new File(outFile.getParentFile(), name + ".simtmpl");
        else name = name.substring(0, name.lastIndexOf('.'));
        // Default template names are reserved; the user is warned and asked again.
        if (isDefaultTemplate(name))
        {
          JOptionPane.showMessageDialog(BaseDialog.getAppFrame(), TEMPLATE_NAME_RESERVED, SimulationAppProperties.WARNING_WINDOW_TITLE, JOptionPane.WARNING_MESSAGE);
          continue;
        }
        toContinue = false;
        // A name already registered ends the dialog with an IllegalArgumentException rather than
        // another prompt.
        ti = getTemplate(name);
        if (ti != null)
          throw new IllegalArgumentException(GUIUtilities.formatString(SimulationAppProperties.TEMPLATE_ALREADY_EXISTS_ERROR_MESSAGE_FMT, name));
        toContinue = false;
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder = factory.newDocumentBuilder();
        Document doc = builder.getDOMImplementation().createDocument(null, TEMPLATE, null);
        Element template = doc.getDocumentElement();
        template.setAttribute(NAME, name);
        // The template is registered before the file is written, so a failed write still leaves it
        // registered and returned.
        ti = addTemplate(template);
        FileOutputStream os = null;
        try
        {
          TransformerFactory tFactory = TransformerFactory.newInstance();
          Transformer transformer = tFactory.newTransformer();
          transformer.setOutputProperty(OutputKeys.INDENT, "yes");
          String outFileURI = outFile.toURI().toString();
          // Storing the file URI in the document lets saveTemplate write back to this file without
          // asking again.
          doc.setDocumentURI(outFileURI);
          DOMSource source = new DOMSource(doc);
          outFile.createNewFile();
          os = new FileOutputStream(outFile);
          if (os == null) return null;
          StreamResult streamResult = new StreamResult(os);
          transformer.transform(source, streamResult);
          os.close();
        }
        catch (Exception e)
        {
          // On failure the stream is closed quietly and the error is shown in a dialog rather than
          // thrown.
          if (os != null) try { os.close(); } catch (IOException ce) { }
          outFile = null;
          JOptionPane.showMessageDialog(BaseDialog.getAppFrame(), e.getMessage(), SimulationAppProperties.ERROR_WINDOW_TITLE, JOptionPane.ERROR_MESSAGE);
        }
        // Resets the name attribute on the registered element after the write, whatever its
        // outcome.
        ti.getXmlElement().setAttribute(NAME, name);
      }
    }
    return ti;
  }

  /**
   * Removes the template from the registry only; its file is left as it is.
   */
  public boolean removeTemplate(String name)
  {
    TemplateInfo ti = getTemplate(name);
    if (ti == null)
      throw new IllegalArgumentException(GUIUtilities.formatString(SimulationAppProperties.TEMPLATE_NOT_FOUND_ERROR_MESSAGE_FMT, name));
    // Returns the result of the list removal, which compares by TemplateInfo equality.
    return _templateList.remove(ti);
  }

  /**
   * Looks the template up by name and saves it through the TemplateInfo overload, throwing for an
   * unknown name.
   */
  public File saveTemplate(String templateName)
  {
    TemplateInfo ti = getTemplate(templateName);
    if (ti == null)
      throw new IllegalArgumentException(GUIUtilities.formatString(SimulationAppProperties.TEMPLATE_NOT_FOUND_ERROR_MESSAGE_FMT, templateName));
    return saveTemplate(ti);
  }

  /**
   * Writes the template to its document URI, or to a file the user chooses when the document has
   * none, and returns the written file or null.
   */
  public File saveTemplate(TemplateInfo ti)
  {
    // saveTemplateAs looks the template up by name, so this instance must first replace any
    // registered entry with the same name.
    setTemplate(ti);			
    URI outUri = null;
    Document doc = ti.getXmlElement().getOwnerDocument();
    String uriString = doc.getDocumentURI();
    // A document created in memory has no URI, so the user picks the target file.
    if (uriString == null || uriString.length() == 0)
    {
      // The chooser opens in the resources/templates folder under the working directory.
      String templateDir = System.getProperty("user.dir");
      templateDir = templateDir + "//resources//templates";
      JFileChooser fc = new SimFileChooser(templateDir);
      if (fc.showSaveDialog(null) != JFileChooser.APPROVE_OPTION) return null;
      File outFile = fc.getSelectedFile();
      if (outFile.getName().lastIndexOf('.') < 0) outFile = new File(outFile.getParentFile(), outFile.getName() + ".simtmpl");
      String msg = GUIUtilities.formatString(SimulationAppProperties.TEMPLATE_OVERWRITE_CONFIRMATION_MESSAGE_FMT, outFile.getPath());
      if (outFile.exists() && JOptionPane.showConfirmDialog(BaseDialog.getAppFrame(), msg) != JOptionPane.YES_OPTION)
      return null;
      outUri = outFile.toURI();
    }
    else
    {
      try
      {
        // A malformed stored URI aborts the save with null.
        outUri = new URI(uriString);
      }
      catch (URISyntaxException e)
      {
        e.printStackTrace();
        return null;
      }
    }
    // A null result means the write failed; the modified flag is cleared only on success.
    File result = saveTemplateAs(ti.getName(), outUri);
    if (result != null) ti.setModified(false);
    // Registers the instance again after the modified flag changes.
    setTemplate(ti);
    return result;
  }

  /**
   * Serializes the template's whole owning document to the given location and returns the file, or
   * null when the write fails.
   */
  public File saveTemplateAs(String templateName, URI location)
  {
    if (location == null) throw new IllegalArgumentException(SimulationAppProperties.NULL_URI_ERROR_MESSAGE);
    TemplateInfo ti = getTemplate(templateName);
    if (ti == null)
      throw new IllegalArgumentException(GUIUtilities.formatString(SimulationAppProperties.TEMPLATE_NOT_FOUND_ERROR_MESSAGE_FMT, templateName));
    // File(URI) needs a hierarchical "file" URI and throws IllegalArgumentException for other
    // schemes.
    File outFile = new File(location);
    if (outFile == null) return null;
    Document doc = ti.getXmlElement().getOwnerDocument();
    String uriString = doc.getDocumentURI();
    boolean tmpRename = false;

    // The name derives from the target file as in createNewTemplateInfo; a target without a dot
    // also gains ".simtmpl".
    String newName = outFile.getName();
    if (newName.lastIndexOf('.') < 0) outFile = new File(outFile.getParentFile(), newName + ".simtmpl");
    else newName = newName.substring(0, newName.lastIndexOf('.'));

    // A target whose name differs from the template's gets that name in its name attribute, so
    // saving "Custom" to "Copy.simtmpl" writes name "Copy".
    if (!newName.equals(ti.getName()))
    {
      if (uriString == null || uriString.length() == 0)
      {
        ti.getXmlElement().setAttribute(NAME, newName);
      }
      else
      {
        tmpRename = true;
        ti.getXmlElement().setAttribute(NAME, newName);
      }
    }
    
    FileOutputStream os = null;
    try
    {
      TransformerFactory tFactory = TransformerFactory.newInstance();
      Transformer transformer = tFactory.newTransformer();
      transformer.setOutputProperty(OutputKeys.INDENT, "yes");
      // The whole owner document is written, not just the template element, so any other content
      // of the loaded file is saved too.
      DOMSource source = new DOMSource(doc);
      outFile.createNewFile();
      os = new FileOutputStream(outFile);
      if (os == null) return null;
      StreamResult streamResult = new StreamResult(os);
      transformer.transform(source, streamResult);
      os.close();
    }
    catch (Exception e)
    {
      if (os != null) try { os.close(); } catch (IOException ce) { }
      // A null result tells saveTemplate the write failed, leaving the modified flag set.
      outFile = null;
      JOptionPane.showMessageDialog(BaseDialog.getAppFrame(), e.getMessage(), SimulationAppProperties.ERROR_WINDOW_TITLE, JOptionPane.ERROR_MESSAGE);
    }
    // Restores the registered name after writing, so in memory the template keeps its name even
    // when the file carries another one.
    ti.getXmlElement().setAttribute(NAME, templateName);
    return outFile;
  }

  /**
   * Returns a new array in registration order; changing the array does not change the registry.
   */
  public TemplateInfo[] getTemplates()
  {
    return (TemplateInfo[]) _templateList.toArray(new TemplateInfo[0]);
  }

  /**
   * Throws for an unknown name, so focus only points at a registered template.
   */
  public void setFocusededTemplate(String templateName)
  {
    TemplateInfo ti = getTemplate(templateName);
    if (ti == null)
      throw new IllegalArgumentException(GUIUtilities.formatString(SimulationAppProperties.TEMPLATE_NOT_FOUND_ERROR_MESSAGE_FMT, templateName));
    _focusedTemplate = ti;
  }
  
  /**
   * True only for names of bundled templates that loaded during static initialization.
   */
  public static boolean isDefaultTemplate(String templateName)
  {
	  return DEFAULT_TEMPLATES.get(templateName) != null;
  }
  
  /**
   * Returns the focused template, or the first registered one when the focused one was removed or
   * replaced by another instance of the same name; null when no template is registered.
   */
  public TemplateInfo getFocusedTemplate()
  {
    // The identity comparison detects a template swapped by setTemplate as well as one removed.
    if (_focusedTemplate == null || _focusedTemplate != getTemplate(_focusedTemplate.getName()))
      if (_templateList.size() > 0) _focusedTemplate = (TemplateInfo)_templateList.get(0);
      else _focusedTemplate = null;
    return _focusedTemplate;
  }

  /**
   * Adds a block element to both the table and the XML of a registered template, throwing
   * IllegalArgumentException for an unknown template or an existing block.
   */
  public void addBlock(String templateName, String blockName, Element block)
  {
    TemplateInfo ti = getTemplate(templateName);
    if (ti == null)
      throw new IllegalArgumentException(GUIUtilities.formatString(SimulationAppProperties.TEMPLATE_NOT_FOUND_ERROR_MESSAGE_FMT, templateName));
    String name = block.getAttribute(NAME);
    BlockInfo blockInfo = null;
    try
    {
      // The existence check relies on getBlockInfo throwing BlockNotFoundException when no block
      // with this id exists.
      blockInfo = getBlockInfo(templateName, blockName);
      if (blockInfo != null && blockInfo.getTypeKey().getTemplateId().equals(templateName) && blockInfo.getTypeKey().getBlockId().equals(blockName))
        throw new IllegalArgumentException(GUIUtilities.formatString(SimulationAppProperties.BLOCK_ALREADY_EXISTS_ERROR_MESSAGE_FMT, new Object[] {blockName, templateName}));
      blockInfo = null;
    }
    catch (BlockNotFoundException ex)
    {
      // A block is added only on this not-found path; a match whose key names another template
      // leaves the template unchanged.
      if (blockInfo == null)
      {
        try
        {
          addBlockTo(block, ti);
          ti.getXmlElement().appendChild(block);
        }
        catch (Exception e)
        {
          // Rolls back a partly added block before reporting the failure.
          removeBlock(templateName, blockName);
          throw new IllegalArgumentException(GUIUtilities.formatString(SimulationAppProperties.ADD_BLOCK_TO_TEMPLATE_ERROR_MESSAGE_FMT, e.getMessage()));
        }
      }
    }
  }

  /**
   * Deletes a block from the template XML and from its table; the return value reflects only
   * whether a table row was removed.
   */
  public boolean removeBlock(String templateName, String blockName)
  {
    if (templateName == null || blockName == null) return false;
    TemplateInfo ti = getTemplate(templateName);
    if (ti == null) return false;
    TemplateModel template = (TemplateModel)ti.getBlocks();
    if (template == null) return false;
    Element tiXML = ti.getXmlElement();
    // Every element named "block" with a matching name attribute is detached from the template
    // element.
    NodeList blocks = ti.getXmlElement().getElementsByTagName(BLOCK);
    for (int i = 0; i < blocks.getLength(); i++)
    {
      Node nd = blocks.item(i).getAttributes().getNamedItem(NAME);
      if (nd.getNodeValue().equals(blockName)) tiXML.removeChild(blocks.item(i));
    }
    int blockIdx = -1;
    int columnIdx = 0;
    // Removes only the first row whose BlockInfo text equals the name; separator rows are null and
    // skipped.
    for (int i = 0; blockIdx < 0 && i < template.getRowCount(); i++)
    {
        BlockInfo bi = (BlockInfo) template.getValueAt(i, columnIdx);
        if (bi != null && blockName.equals(bi.toString())) blockIdx = i;
    }
    if (blockIdx < 0) return false;
    template.removeRow(blockIdx);
    return true;
  }

  /**
   * Resolves a type key through its template id and block id; a null key yields null.
   */
  public BlockInfo getBlockInfo(BlockTypeKey typeKey)
  {
    if (typeKey == null) return null;
    BlockInfo info =  null;
    try
    {
      String blockId = typeKey.getBlockId();
      String templateId = typeKey.getTemplateId();
      info = getBlockInfo(typeKey.getTemplateId(), typeKey.getBlockId());
    }
    finally
    {
      // Any failure of the lookup, thrown or not, is replaced in finally by a
      // BlockNotFoundException that names the whole type key.
      if (info == null)
      {
        throw new BlockNotFoundException(GUIUtilities.formatString(SimulationAppProperties.BLOCK_TYPE_NOT_EXIST_ERROR_MESSAGE_FMT, typeKey));
      }
    }
    return info;
  }

  /**
   * Finds a block by template name and block id, following the short-name table for "basic" and
   * "Resources"; it returns a BlockInfo or throws BlockNotFoundException, never null.
   */
  public BlockInfo getBlockInfo(String templateName, String blockName)
  {
    if (templateName == null) throw new BlockNotFoundException(SimulationAppProperties.NULL_TEMPLATE_NAME_ERROR_MESSAGE);
    if (blockName == null) throw new BlockNotFoundException(SimulationAppProperties.NULL_BLOCK_NAME_ERROR_MESSAGE);
    TemplateInfo ti = getTemplate(templateName);
    if (ti == null)
    {
      // The redirect applies only when no template by that name is registered.
      if ("basic".equals(templateName) || "Resources".equals(templateName))
      {
        BlockTypeKey tmpTypeKey = _basicBlocksLookup.get(blockName);
        if (tmpTypeKey != null)
        {
          // The name is switched before the target is checked, so a missing redirect target is the
          // one named in the error.
          templateName = tmpTypeKey.getTemplateId();
          ti = getTemplate(templateName);
          if (ti != null)
          {
            // An empty block id in the key keeps the requested block name.
            if (tmpTypeKey.getBlockId() != null && tmpTypeKey.getBlockId().length() > 0)
            {
              blockName = tmpTypeKey.getBlockId();
            }
          }
        }
      }
      if ("Sandard".equals(templateName))
      {
      }
    }
    if (ti == null)
      throw new BlockNotFoundException(GUIUtilities.formatString(SimulationAppProperties.TEMPLATE_NOT_FOUND_ERROR_MESSAGE_FMT, templateName));
    TemplateModel template = (TemplateModel)ti.getBlocks();
    int columnIdx = 0;
    // Linear scan over the table; the first row whose block id equals the name wins.
    for (int i = 0; i < template.getRowCount(); i++)
    {
        BlockInfo bi = (BlockInfo) template.getValueAt(i, columnIdx);
        // separator rows hold no block
        if (bi == null) continue;
        BlockTypeKey btk = bi.getTypeKey();
        String bid = btk.getBlockId();
        if (bi != null && blockName.equals(bi.getTypeKey().getBlockId())) return bi;
    }

    throw new BlockNotFoundException(GUIUtilities.formatString(SimulationAppProperties.BLOCK_NOT_EXIST_ERROR_MESSAGE_FMT, new Object[] {blockName, templateName}));
  }

  /**
   * Builds the BlockInfo for one block element: the template and name give its type key, the type
   * attribute selects its prototype, and child elements give tooltip, tabs, actions and icon.
   */
  private BlockInfo constructBlockInfo(TemplateInfo template, Element blockElement)
  {
    BlockInfo info = null;
    try
    {
      info = new BlockInfo(template, blockElement);
      // The key takes the template's name and the element's name attribute, which is the id
      // getBlockInfo matches.
      info.getTypeKey().setTemplateId(template.getName());
      String name = blockElement.getAttribute(NAME);
      
      info.getTypeKey().setBlockId(name);
      
  	  boolean isBasicBlockFile = false; 
      String path = blockElement.getAttribute(TYPE);
      // The suffix of the type attribute selects the kind: a Java class, a ".blk" file or a
      // ".cblk" file.
      if (path.endsWith(".class"))
      {
    	  String className = path.substring(0, path.lastIndexOf(".class")); 
    	  // The class name is the path with ".class" removed, so "a.b.Server.class" loads class
    	  // "a.b.Server"; a missing class throws and is wrapped below.
    	  Class prototype = Class.forName(className);
    	  if (prototype != null)
    	  {
	          info.setPrototypeInfo(prototype);
	          // Records the class so isBlockExperimental can report it later.
	          if (prototype.getAnnotation(Experimental.class) != null)
	        	  _experimentalBlocks.add(prototype);
    	  }
      }
      else if (path.endsWith(".blk"))
      {
    	  // Only ".blk" blocks get their image from the block they build, further down.
    	  info.setPrototypeInfo(path);
    	  isBasicBlockFile = true;
      }
      else if (path.endsWith(".cblk"))
      {
         info.setPrototypeInfo(path);
      }
      else
      {
    	  // Any other suffix rejects the block.
    	  throw new BlockNotFoundException(SimulationAppProperties.BLOCK_FILE_TYPE_ERROR_MESSAGE);
      }
      
      info.getTypeKey().setClassId(path);
      //if there are more than one tooltips, only the first one is used
      NodeList nl = blockElement.getElementsByTagName(TOOLTIP);
      String tooltip = (nl.getLength() > 0) ? nl.item(0).getTextContent() : name;
      info.setTooltip(tooltip);
      nl = blockElement.getElementsByTagName(TABBED_PAGE);
      if (nl.getLength() > 0)
      {
        for (int i = 0, j = 0; i < nl.getLength(); i++, j += 2)
        {
          Element tab = (Element)nl.item(i);
          // Tabs and actions load in document order from their name and type attributes.
          info.loadTab(tab.getAttribute(NAME), tab.getAttribute(TYPE));
        }
      }
      nl = blockElement.getElementsByTagName(ACTION);
      if (nl.getLength() > 0)
      {
        for (int i = 0, j = 0; i < nl.getLength(); i++, j += 2)
        {
          Element action = (Element)nl.item(i);
          info.loadAction(action.getAttribute(NAME), action.getAttribute(TYPE));
        }
      }

      String imagePath = null;
      // For a ".blk" block, builds it once and, if the result has an "entity" graph node, uses the
      // block that node's type key refers to as the prototype and default image source.
      if (isBasicBlockFile)
      {
	    	  try
	    	  {
		          BlockFactory blockFactory = new BlockFactory();
	        	  Object blockMap = blockFactory.createBlock(info);
	        	  if (blockMap instanceof Map)
	        	  {
	        		  Object v = ((Map)blockMap).get("entity");
	        		  if (v != null)
	        		  {
	        			  TreeGraphNode gnode = (TreeGraphNode)v;
	        			  BlockTypeKey typeKey = (BlockTypeKey)gnode.getValue("block type key");
	        			  // That block must already be registered; if not, getBlockInfo throws and
	        			  // the default image is used.
	        			  BlockInfo blockInfo = BlockMap.getInstance().getBlockInfo(typeKey);
	        			  info.setPrototypeBlockInfo(blockInfo);
	        			  imagePath = blockInfo.getImagePath();
	        		  }
	        	  }
	    	  }
	    	  catch (Exception ex)
	    	  {
	    		  // Any failure here only costs the inherited image; the block itself still loads.
	    		  imagePath = null;
	    	  }
      }

      // An explicit icon element overrides any inherited image.
      nl = blockElement.getElementsByTagName(ICON);
      if (nl.getLength() > 0)
      {
        imagePath = nl.item(0).getTextContent();
      }
      // Blocks with no image at all get the bundled default icon.
      if (imagePath == null || imagePath.length() == 0) imagePath = "/com/ralnoro/analytics/simulation/resources/images/32x32/default_blk.GIF";
      info.setImagePath(imagePath);

      return info;
    }
    catch (Exception ex)
    {
      // Colons at the edges of the key text are cut before it goes into the message.
      String blockKey = info.getTypeKey().toString();
      if (blockKey.startsWith(":")) blockKey = blockKey.substring(1, blockKey.length() - 1);
      if (blockKey.endsWith(":")) blockKey = blockKey.substring(0, blockKey.length() - 1);
      BlockNotFoundException wrapped;
      // Rejections raised here get the register message; all other failures get the load message.
      if (!(ex instanceof BlockNotFoundException))
        wrapped = new BlockNotFoundException(GUIUtilities.formatString(SimulationAppProperties.LOAD_BLOCK_ERROR_MESSAGE_FMT, new Object[] {blockKey, ex.getMessage()}));
      else wrapped = new BlockNotFoundException(GUIUtilities.formatString(SimulationAppProperties.REGISTER_BLOCK_ERROR_MESSAGE_FMT, new Object[] {blockKey, ex.getMessage()}));
      throw wrapped;
    }
  }

  /**
   * Answers only for classes already met as ".class" block types while templates loaded;
   * membership is by Class identity.
   */
  public static boolean isBlockExperimental(Class blockType)
  {
	return _experimentalBlocks.contains(blockType);
  }
}
