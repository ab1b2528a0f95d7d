/*
 * Reads a saved simulation model document and rebuilds it as a tree of graph nodes that hold
 * blocks, ports, links, visuals and design-of-experiment anchors. inputDoc reads the whole stream
 * into a string and normalizes line endings. It then applies the de-alias map, rejects blacklisted
 * entries, applies the alias map, parses the text as DOM and decodes it with ModelDecoder into a
 * NodeInfo. createTreeGraphModel and createTreeGraphNode walk that NodeInfo: processContainerInfo
 * recurses into containers and processBlockElement builds leaf blocks, and both register each node
 * by id in _blocks so that processLinks and the anchor lookups can find it later. Errors that do
 * not stop loading collect in _pendingSimExceptions and are reported once, as a dialog or, in
 * batch mode, as a log record.
 */
package com.ralnoro.analytics.simulation.app.action.file.utilities;

import com.ralnoro.analytics.simulation.DefaultSimModel;
import com.ralnoro.analytics.simulation.SimContext;
import com.ralnoro.analytics.simulation.SimException;
import com.ralnoro.analytics.simulation.SimLogRecord;
import com.ralnoro.analytics.simulation.SimModel;
import com.ralnoro.analytics.simulation.app.BlockFactory;
import com.ralnoro.analytics.simulation.app.BlockInfo;
import com.ralnoro.analytics.simulation.app.BlockMap;
import com.ralnoro.analytics.simulation.app.BlockTypeKey;
import com.ralnoro.analytics.simulation.app.utility.BlockLabel;
import com.ralnoro.analytics.simulation.app.utility.ComponentResizer;
import com.ralnoro.analytics.simulation.app.utility.GUIUtilities;
import com.ralnoro.analytics.simulation.app.utility.GraphicsUtilities;
import com.ralnoro.analytics.simulation.app.visual.VisualPort;
import com.ralnoro.analytics.simulation.app.visual.VisualVertex;
import com.ralnoro.analytics.simulation.block.BiPort;
import com.ralnoro.analytics.simulation.block.Block;
import com.ralnoro.analytics.simulation.block.BlockContainer;
import com.ralnoro.analytics.simulation.block.CompoundBlock;
import com.ralnoro.analytics.simulation.block.Connector;
import com.ralnoro.analytics.simulation.block.DefaultBiPort;
import com.ralnoro.analytics.simulation.block.InPort;
import com.ralnoro.analytics.simulation.block.OutPort;
import com.ralnoro.analytics.simulation.block.Port;
import com.ralnoro.analytics.simulation.block.Submodel;
import com.ralnoro.analytics.simulation.block.caster.Caster;
import com.ralnoro.analytics.simulation.datastream.random.RandomStreamBuilder;
import com.ralnoro.analytics.simulation.datastream.random.RandomStreamBuilderFactory;
import com.ralnoro.analytics.simulation.designexperiment.DOEService;
import com.ralnoro.analytics.simulation.designexperiment.FactorAnchor;
import com.ralnoro.analytics.simulation.designexperiment.FactorDescription;
import com.ralnoro.analytics.simulation.designexperiment.ResponseAnchor;
import com.ralnoro.analytics.simulation.designexperiment.ResponseDescription;
import com.ralnoro.analytics.simulation.entity.AttributeInfo;
import com.ralnoro.analytics.simulation.entity.Entity;
import com.ralnoro.analytics.simulation.entity.EntityType;
import com.ralnoro.analytics.simulation.entity.EntityTypeHolder;
import com.ralnoro.analytics.simulation.graph.DefaultEdge;
import com.ralnoro.analytics.simulation.graph.DefaultGraphPort;
import com.ralnoro.analytics.simulation.graph.DefaultTreeGraphModel;
import com.ralnoro.analytics.simulation.graph.GraphPort;
import com.ralnoro.analytics.simulation.graph.TreeGraphNode;
import com.ralnoro.analytics.simulation.graph.Vertex;
import com.ralnoro.analytics.simulation.persistence.AnchorInfo;
import com.ralnoro.analytics.simulation.persistence.BlockReaderMap;
import com.ralnoro.analytics.simulation.persistence.ContainerInfo;
import com.ralnoro.analytics.simulation.persistence.EntityTypeInfo;
import com.ralnoro.analytics.simulation.persistence.LinkInfo;
import com.ralnoro.analytics.simulation.persistence.ModelDecoder;
import com.ralnoro.analytics.simulation.persistence.NodeInfo;
import com.ralnoro.analytics.simulation.persistence.PortInfo;
import com.ralnoro.analytics.simulation.persistence.SimModelInfo;
import com.ralnoro.analytics.simulation.persistence.SimModelReader;
import com.ralnoro.analytics.simulation.visual.BaseDialog;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.geom.Rectangle2D;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.XMLDecoder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.UUID;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * This class presents an implementation of <tt>SimModelReader</tt> interface
 * reading and creating a simulation model represented in a XML document.
 * Links to the <tt>ResultLocation</tt>, <tt>OutResultLocation</tt>, <tt>InQueueData</tt>
 * and <tt>InServerData</tt> ports are dropped while reading.
 */
public class BlockReader implements SimModelReader {
  /**
   * Goes in front of a quoted class name in error text, so the name starts on its own indented
   * line.
   */
  private static final String ERROR_MESSAGE_INDENT = "\n     ";
  /**
   * Dialog titles and message formats are looked up once, when the class loads, from the
   * application's resource strings.
   */
  private static final String COMPOUND_BLOCK_LOADING_ERROR_TXT = GUIUtilities.getResourceString("Compound.block.loading.error.txt");
  private static final String OLD_FORMAT_WARNING_FMT = GUIUtilities.getResourceString("Pre.14.3.warning.message.fmt");
  private static final String OLD_FORMAT_WARNING_TITLE = GUIUtilities.getResourceString("Pre.14.3.warning.title");
  private static final String MODEL_LOADING_ERROR_TXT = GUIUtilities.getResourceString("Model.loading.error.txt");
  /**
   * Used by processBlockElement to turn a block type's BlockInfo into a map that holds the new
   * graph node under "entity" and an optional viewer component under "JComponent".
   */
  private BlockFactory _blockFactory = new BlockFactory();
  /**
   * When true, saved UUIDs are applied to blocks, and createTreeGraphNode makes a temporary random
   * stream builder the default. When false, the current builder is switched to auto-seeding only
   * while the node is built.
   */
  private boolean _isUIDEnabled = true;
  /**
   * Decides whether load errors and blacklist hits are shown as modal dialogs or logged, and
   * whether the old-format notice may appear at all.
   */
  private boolean isBatchMode = false;

  /**
   * Set this before calling inputDoc or createTreeGraphModel, because each report checks the flag
   * at the moment it is made.
   */
  public void setBatchMode(boolean isBatchMode){
    this.isBatchMode = isBatchMode;
  }

  /**
   * Shows a loading error message, or logs it in batch mode.
   */
  private void reportLoadError(String title, String msgs) {
    // In interactive mode the dialog is modal and owned by the application frame, so the load
    // waits until the user closes it.
    if (!isBatchMode) {
      javax.swing.JOptionPane.showMessageDialog(BaseDialog.getAppFrame(), msgs, title, javax.swing.JOptionPane.ERROR_MESSAGE);
    }
    else {
      // Each call builds a logger whose name ends in the current millisecond count, so reports
      // made in different milliseconds go to differently named loggers.
      Logger logger = Logger.getLogger("com.ralnoro.qsim.logging.experiment" + String.valueOf(System.currentTimeMillis()));
      logger.log(new SimLogRecord(Level.SEVERE, msgs));
    }
  }

  /**
   * Maps each block or container id read from the document to its TreeGraphNode. The tree walk
   * fills it, and processLinks and the anchor loops read it afterwards. It is cleared at the start
   * of createTreeGraphModel and createTreeGraphNode, so one reader instance must not build two
   * trees at the same time.
   */
  private HashMap _blocks = new HashMap();

  /**
   * Collects errors that should not stop loading, such as a bad child block, a failed port or
   * image, or an unsettable property. The entry methods turn them into one report and then clear
   * the list.
   */
  private ArrayList<SimException> _pendingSimExceptions = new ArrayList<SimException>();

  /**
   * Turns on/off the option when specific unique identification will be stored for the blocks
   * (in build mode) or introduced saved unique identification to blocks
   * (in run-time mode). Generally (and by default) this option is turned on.
   * @param isEnabled
   */
  public void setUIDEnabled(boolean isEnabled) {
    _isUIDEnabled = isEnabled;
  }

  /**
   * Indicates if the specific unique identification mode for the blocks is turned on.
   * @return boolean value
   */
  public boolean isUIDEnabled() {
    return _isUIDEnabled;
  }

  /**
   * Creates a java.beans.XMLDecoder object and reads an object represented by this java bean from specified input file.
   * @param file the model file
   */
  public NodeInfo inputDoc(File file) {
    try {
      // Delegates with the File as well, so the two-argument form can treat the input as
      // file-based. If the file cannot be opened, for example because it is missing, the failure
      // is reported here and null is returned. The two-argument form closes the stream.
      return inputDoc(new FileInputStream(file), file);
    } catch (Exception ex) {
      reportLoadError(MODEL_LOADING_ERROR_TXT, "The model file \n" + file + "\ncannot be read:\n" + ex.getMessage());
      return null;
    }
  }

  /**
   * Creates a java.beans.XMLDecoder object and reads an object represented by this java bean from specified input stream.
   * @param inputStream the stream with the model document
   */
  public NodeInfo inputDoc(InputStream inputStream) {
    File file = null;
    // With no File, the old-format notice is never shown, and error messages show "null" as the
    // file name.
    return inputDoc(inputStream, file);
  }

  /**
   * Creates a java.beans.XMLDecoder object and reads an object represented by this java bean from specified input stream.
   * @param inputStream the stream with the model document
   * @param file the model file the stream is read from, or null
   */
  @SuppressWarnings("deprecation")
  public NodeInfo inputDoc(InputStream inputStream, File file) {
    NodeInfo info = null;
    // Used only inside error messages.
    String filename = file != null ? file.getPath() : null;
    Field path = null;
    Path sourcePath = null;
    Path backupPath = null;
    boolean isFromFile = false;
    boolean isWritable = false;
    // Input counts as coming from a file only when a FileInputStream is paired with a File. The
    // writability check then limits the old-format notice to files that could be saved back.
    if (inputStream instanceof FileInputStream && file != null) {
      isFromFile = true;
      sourcePath = file.toPath();
      isWritable = Files.isWritable(sourcePath);
    }
    try {
      // We read the file into a string object to run an analysis of this document.
      try {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // The entire stream is read into memory in 8192-byte chunks, because every later pass
        // works on one string.
        byte bytes[] = new byte[8192];
        int n;
        while ((n = inputStream.read(bytes)) != -1) {
          buffer.write(bytes, 0, n);
        }
        // The bytes are decoded as UTF-8 whatever the XML declaration says.
        String inputString = new String(buffer.toByteArray(), StandardCharsets.UTF_8);
        // CRLF pairs are replaced first and lone CRs second, so "a\r\nb\rc" becomes "a\nb\nc". In
        // the reverse order each CRLF would turn into two newlines.
        inputString = inputString.replaceAll("\r\n", "\n");
        inputString = inputString.replaceAll("\\r", "\n");

        if (!isBatchMode && isFromFile && isWritable) {
          // If the creation-marker line followed by a newline is missing, an information dialog
          // with only an OK button appears, its result is ignored and loading goes on. If the
          // marker is present it is removed here.
          if (!inputString.contains("<Created with SAS Simulation Studio 14.3>\n")) {
            Object[] options = { "OK" };
            javax.swing.JOptionPane.showOptionDialog(BaseDialog.getAppFrame(),
                                                     GUIUtilities.formatString(OLD_FORMAT_WARNING_FMT, sourcePath.getFileName()),
                                                     OLD_FORMAT_WARNING_TITLE,
                                                     javax.swing.JOptionPane.DEFAULT_OPTION,
                                                     javax.swing.JOptionPane.QUESTION_MESSAGE,
                                                     null,
                                                     options,
                                                     options[0]);
          }
          else {
            inputString = inputString.replace("<Created with SAS Simulation Studio 14.3>\n", "");
          }
        }
        // We apply a series of replacements to correct older versions of SimModels.
        Map<String, String> dealmap = BlockReaderMap.dealiasMap;
        Iterator<Map.Entry<String, String>> deit = dealmap.entrySet().iterator();
        while (deit.hasNext()) {
          Map.Entry<String, String> pair = deit.next();
          inputString = inputString.replaceAll(Matcher.quoteReplacement(pair.getKey()), pair.getValue());
          inputString = inputString.replaceAll(Matcher.quoteReplacement(pair.getKey().replaceAll("\\s+", "")), pair.getValue());
        }

        // Test for blacklisted entry in the document.
        Iterator<String> blackit = BlockReaderMap.blacklist.iterator();
        while (blackit.hasNext()) {
          String blackword = blackit.next();
          if (inputString.replaceAll("\\s+", "").contains(blackword.replaceAll("\\s+", ""))) {
            int badIndex = inputString.indexOf(blackword);
            String badLine = badIndex >= 0 ? " at line number " + inputString.substring(0, badIndex).split("\n").length : "";
            String msgs = "The model file \n" + filename + "\ncontains disallowable entry" + badLine + ":\n" + blackword;
            // Any blacklist hit stops the load: the message is shown (this dialog has no parent
            // frame) or logged, and null is returned before any parsing.
            if (!isBatchMode) {
              javax.swing.JOptionPane.showMessageDialog(null, msgs, MODEL_LOADING_ERROR_TXT + "Dissallowable entry", javax.swing.JOptionPane.ERROR_MESSAGE);
            }
            else {
              Logger logger = Logger.getLogger("com.ralnoro.qsim.logging.experiment" + String.valueOf(System.currentTimeMillis()));
              logger.log(new SimLogRecord(Level.SEVERE, msgs));
            }
            return null;
          }
        }
        // We apply a series of replacements to correct older versions of SimModels.
        Map<String, String> almap = BlockReaderMap.aliasMap;
        Iterator<Map.Entry<String, String>> alit = almap.entrySet().iterator();
        while (alit.hasNext()) {
          Map.Entry<String, String> pair = alit.next();
          inputString = inputString.replaceAll(pair.getKey(), Matcher.quoteReplacement(pair.getValue()));
        }
        // Removes any remaining marker lines, with or without the trailing newline, before
        // parsing. The earlier removal runs only for interactive input from writable files, so
        // this pass is still needed.
        inputString = inputString.replaceAll("<Created with SAS Simulation Studio 14.3>\n", "");
        inputString = inputString.replaceAll("<Created with SAS Simulation Studio 14.3>\n".replaceAll("\n", ""), "");

        String xml = inputString;
        // The DOM parse runs on the rewritten text. A malformed document throws here, and the
        // outer catch reports it before ModelDecoder runs.
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // external entities and DTDs are not resolved
        dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        dbf.setExpandEntityReferences(false);
        DocumentBuilder db = dbf.newDocumentBuilder();
        Document xmldoc = db.parse(new ByteArrayInputStream(inputString.getBytes("UTF-8")));

        // XPath queries for LinkInfo entries.
        XPathFactory xPathFactory = XPathFactory.newInstance();
        XPath xpath = xPathFactory.newXPath();
        // Selects every object element whose class attribute names LinkInfo, anywhere in the
        // parsed document.
        XPathExpression expr =
        xpath.compile("//object[@class=\"com.ralnoro.analytics.simulation.persistence.LinkInfo\"]");

        NodeList nodes = (NodeList) expr.evaluate(xmldoc, XPathConstants.NODESET);

        XPath resStringXPath = xPathFactory.newXPath();
        resStringXPath.compile("//string[@class=\"com.ralnoro.analytics.simulation.persistence.LinkInfo\"]");

        // The same rewritten bytes are parsed a second time as a java.beans XML stream, and the
        // first object read is taken as the root NodeInfo.
        XMLDecoder xmlStream = new ModelDecoder(new ByteArrayInputStream(inputString.getBytes("UTF-8")));
        try {
          info = (NodeInfo)xmlStream.readObject();
          // Only the links of a top-level SimModelInfo are filtered here. The loop runs over a
          // copy of the array, so removeLink can change the model's links while the loop runs. A
          // null port name never matches.
          if (info instanceof SimModelInfo) {
            SimModelInfo sinfo = (SimModelInfo)info;
            LinkInfo[] links = sinfo.getLinks();
            ArrayList<LinkInfo> linkList = new ArrayList<>(Arrays.asList(links));
            for (LinkInfo link : linkList) {
              String sourcePort = link.getSourcePort();
              String targetPort = link.getTargetPort();
              if (sourcePort != null && (sourcePort.equals("ResultLocation") || sourcePort.equals("OutResultLocation")) ||
                  targetPort != null && (targetPort.equals("InQueueData") || targetPort.equals("InServerData"))) {
                sinfo.removeLink(link);
              }
            }
          }
        } finally {
          // The decoder is closed even when readObject or the cast fails, and the outer finally
          // then closes the caller's stream.
          xmlStream.close();
        }
      } finally {
        inputStream.close();
      }
    } catch (Exception ex) {
      System.out.println("SIMERROR0005");
      // Any failure while reading, parsing, decoding or casting ends with null info and one report
      // that names the file.
      info = null;
      reportLoadError(MODEL_LOADING_ERROR_TXT, "The model file \n" + filename + "\ncannot be loaded:\n" + ex.getMessage());
    }
    return info;
  }

  /**
   * Loads a sim model returning a SimModel object.
   * @param file the model file
   * @return instance of the SimModel interface
   */
  public SimModel loadSimModel(File file) {
      // If inputDoc returns null, processContainerInfo returns the root unchanged, so the result
      // is an empty new DefaultSimModel rather than an exception.
      DefaultTreeGraphModel tgm = createTreeGraphModel(inputDoc(file));
      TreeGraphNode rootNode = (TreeGraphNode)tgm.getRoot();
      return (SimModel)rootNode.getUserObject();
  }

  /**
   * Creates a tree graph model from specified model document.
   * @param doc NodeInfo instance
   * @return DefaultTreeGraphModel instance
   */
  @Override
  public DefaultTreeGraphModel createTreeGraphModel(NodeInfo doc) {
    // With no supplied model, the two-argument form creates a new DefaultSimModel as the root
    // object.
    return createTreeGraphModel(doc, null);
  }

  /**
   * Creates a tree graph model from specified model document.
   * @param doc NodeInfo instance
   * @return DefaultTreeGraphModel instance
   */
  public DefaultTreeGraphModel createTreeGraphModel(NodeInfo doc, Object newSimModel) {
    // Clears the id registry of any earlier build, so links and anchors resolve only against
    // blocks from this document.
    _blocks.clear();
    TreeGraphNode rootNode = new TreeGraphNode();
    // The root's user object also owns the random stream builder and the DOE registrations made
    // below.
    if (newSimModel == null) newSimModel = new DefaultSimModel();
    rootNode.setUserObject(newSimModel);
    // The current default builder is saved, and the model's own builder is made the default, so
    // blocks created during the walk draw their streams from it. The saved builder is restored
    // right after the walk, before entity types and anchors are read.
    final RandomStreamBuilder rnsbuilder = RandomStreamBuilderFactory.getBuilder();
    if (RandomStreamBuilderFactory.getBuilder(newSimModel) == null) {
      RandomStreamBuilderFactory.newBuilder(newSimModel);
    }
    RandomStreamBuilderFactory.setDefaultBuilder(newSimModel);

    DefaultTreeGraphModel tgm = new DefaultTreeGraphModel(rootNode);
    _pendingSimExceptions.clear();
    try {
      // doc must be a ContainerInfo or null; any other NodeInfo throws a ClassCastException, which
      // is not caught here. A SimException that escapes the whole walk is queued like the
      // per-child errors.
      this.processContainerInfo((ContainerInfo)doc, (TreeGraphNode)rootNode, tgm);
    } catch (SimException ex) {
      _pendingSimExceptions.add(ex);
    }
    RandomStreamBuilderFactory.setDefaultBuilder(rnsbuilder);

    // Apply model info
    if (doc instanceof SimModelInfo) {
      SimModelInfo modelInfo = (SimModelInfo)doc;
      // Load entity types if any
      EntityTypeInfo[] typeInfos = modelInfo.getEntityTypes();
      if ((typeInfos != null) && (newSimModel instanceof EntityTypeHolder)) {
        Collection<EntityType> types = new ArrayList<EntityType>();
        // A failure in one entity type is queued and skips only that type. setEntityTypes receives
        // the types that succeeded, possibly none.
        for (int i = 0; i < typeInfos.length; i++) {
          try {
            Class<? extends Entity> entityClass = null;
            try {
              // Class.forName followed by asSubclass gives different messages for a missing class
              // and for a class that does not extend Entity.
              entityClass = Class.forName(typeInfos[i].getEntityClass()).asSubclass(Entity.class);
            }
            catch (ClassNotFoundException e) {
              throw new SimException("Entity class not found: " + ERROR_MESSAGE_INDENT + "'" + typeInfos[i].getEntityClass() + "'");
            }
            catch (ClassCastException e) {
              throw new SimException("Not an entity class: " + ERROR_MESSAGE_INDENT + "'" + typeInfos[i].getEntityClass() + "'");
            }
            EntityType et = EntityType.createType(typeInfos[i].getName(), typeInfos[i].getPrimaryUsage(), entityClass);
            if (typeInfos[i].getAttributes() != null) {
              for (AttributeInfo ai: typeInfos[i].getAttributes()) {
                et.addAttribute(ai.getName(), ai.getType(), ai.getDefaultValue());
              }
            }
            if (typeInfos[i].getPrimaryAttrNames() != null) {
              for (String primAttrName: typeInfos[i].getPrimaryAttrNames()) {
                et.declarePrimaryAttribute(primAttrName);
              }
            }
            types.add(et);
          } catch (SimException ex) {
            _pendingSimExceptions.add(ex);
          }
        }
        ((EntityTypeHolder)newSimModel).setEntityTypes(types);
      }
      // Load factor anchors if any
      DOEService.register(newSimModel);
      Map<String, Object> anchorMap = DOEService.getFactorMap(newSimModel);
      AnchorInfo[] anchors = modelInfo.getFactorAnchors();
      if (anchors != null) {
        for (int i = 0; i < anchors.length; i++) {
          try {
            // An anchor is skipped without any report if its owner id was not loaded, its node has
            // no block, or no method with that name and the matching annotation is found.
            TreeGraphNode node = (TreeGraphNode)_blocks.get(anchors[i].getOwner());
            if (node != null) {
              Object block = node.getUserObject();
              if (block != null) {
                Method method = this.findDOEValueMethod(block, anchors[i].getMethod(), true);
                if (method != null) {
                  anchorMap.put(anchors[i].getName(), new FactorAnchor(anchors[i].getName(), block, method));
                }
              }
            }
          } catch (SimException ex) {
            _pendingSimExceptions.add(ex);
          }
        }
      }
      // Load response anchors if any
      anchorMap = DOEService.getResponseMap(newSimModel);
      anchors = modelInfo.getResponseAnchors();
      if (anchors != null) {
        for (int i = 0; i < anchors.length; i++) {
          try {
            TreeGraphNode node = (TreeGraphNode)_blocks.get(anchors[i].getOwner());
            if (node != null) {
              Object block = node.getUserObject();
              if (block != null) {
                Method method = this.findDOEValueMethod(block, anchors[i].getMethod(), false);
                if (method != null) {
                  anchorMap.put(anchors[i].getName(), new ResponseAnchor(anchors[i].getName(), block, method));
                }
              }
            }
          } catch (SimException ex) {
            _pendingSimExceptions.add(ex);
          }
        }
      }
    }
    // Report about errors if any.
    if (_pendingSimExceptions.size() > 0) {
      HashSet<String> msgSet = new HashSet<String>();
      for (SimException ex: _pendingSimExceptions) {
        msgSet.add(ex.getMessage());
      }
      String msgs = "";
      for (String msg: msgSet) {
        msgs += msg + "\n";
      }
      reportLoadError(MODEL_LOADING_ERROR_TXT + newSimModel.toString(), msgs);
      _pendingSimExceptions.clear();
    }
    return tgm;
  }

  /**
   * Creates a tree graph node from specified model document.
   * @param doc NodeInfo instance
   * @return TreeGraphNode instance
   */
  public TreeGraphNode createTreeGraphNode(NodeInfo doc, DefaultTreeGraphModel tgm, TreeGraphNode parentNode) {
    // Builds one block or container from a document fragment and attaches it under parentNode. If
    // there is no parent it becomes the root, or a child of the existing root.
    _blocks.clear();
    _pendingSimExceptions.clear();
    // Saves the current default builder. A fresh key that includes the current time gets its own
    // throwaway builder, which the finally block removes.
    RandomStreamBuilder rnsbuilder = RandomStreamBuilderFactory.getBuilder();
    TreeGraphNode graphNode;
    Object dummy = "dummy2" + System.currentTimeMillis();
    RandomStreamBuilderFactory.newBuilder(dummy);
    try {
      // With UIDs disabled, the new blocks use the existing builder with auto-seeding forced on.
      // With UIDs enabled, the throwaway builder becomes the default while the node is built.
      if (!isUIDEnabled()){
        rnsbuilder.setAutoSeedingOnly(true);
      }
      else {
        RandomStreamBuilderFactory.setDefaultBuilder(dummy);
      }

      // A container with a key is first tried as a registered block type. If that lookup throws,
      // the SimException is dropped, and the finally builds the container with a new
      // CompoundBlock. The finally also handles a null key and a lookup that returns null.
      if (doc instanceof ContainerInfo) {
        graphNode = null;
        try {
          if (((ContainerInfo)doc).getKey() != null) {
            graphNode = processBlockElement(doc);
          }
        } catch (SimException ex) {
          // no block mapping for this key; processed as a container below
        } finally {
          if (graphNode == null)
            graphNode = processContainerInfo((ContainerInfo)doc, null, tgm);
        }
      } else {
        // For a plain node, a SimException propagates to the caller after the finally has restored
        // the builder state.
        graphNode = processBlockElement(doc);
      }
      if (!isUIDEnabled()){
        rnsbuilder.setAutoSeedingOnly(false);
      }
      if (parentNode != null) {
        parentNode.add(graphNode);
      } else if (tgm.getRoot() == null) {
        tgm.setRoot(graphNode);
      } else {
        tgm.getRoot().add(graphNode);
      }
      // Reports errors the same way as createTreeGraphModel, with a title made of the
      // compound-block error text and the node's toString.
      if (_pendingSimExceptions.size() > 0) {
        HashSet<String> msgSet = new HashSet<String>();
        for (SimException ex: _pendingSimExceptions) {
          msgSet.add(ex.getMessage());
        }
        String msgs = "";
        for (String msg: msgSet) {
          msgs += msg + "\n";
        }
        reportLoadError(COMPOUND_BLOCK_LOADING_ERROR_TXT + graphNode.toString(), msgs);
        _pendingSimExceptions.clear();
      }
      return graphNode;
    } finally {
      // Runs on every exit, including exceptions: it turns auto-seeding back off, restores the
      // saved default builder and drops the throwaway one.
      if (!isUIDEnabled()){
        rnsbuilder.setAutoSeedingOnly(false);
      }
      RandomStreamBuilderFactory.setDefaultBuilder(rnsbuilder);
      RandomStreamBuilderFactory.removeBuilder(dummy);
    }
  }

  /**
   * Creates a compound block from specified model document.
   * @param doc ContainerInfo instance
   * @return CompoundBlock instance
   */
  public CompoundBlock createCompoundBlock(ContainerInfo doc) {
    throw new UnsupportedOperationException();
  }

  @SuppressWarnings("unchecked")
  private TreeGraphNode processContainerInfo(ContainerInfo container, TreeGraphNode graphNode, DefaultTreeGraphModel tgm) {
    // A null container returns the given node unchanged, which may itself be null.
    if (container == null) return graphNode;
    // A node without a user object gets a new CompoundBlock. A supplied node's user object must be
    // a BlockContainer, otherwise the cast throws.
    if (graphNode == null) graphNode = new TreeGraphNode();
    Object userObject = (BlockContainer)graphNode.getUserObject();
    if (userObject == null) {
      userObject = new CompoundBlock();
      graphNode.setUserObject(userObject);
    }
    // "entity" mirrors the user object, which is the same key BlockFactory's map uses.
    graphNode.setValue("entity", userObject);
    // A container whose user object is not a Block is not registered by id and gets no ports or
    // properties, so links cannot name it.
    if (userObject instanceof Block) {
      String blockId = container.getId();
      _blocks.put(blockId, graphNode);
      if (userObject instanceof Submodel) {
        ((Submodel)userObject).setReaderType(this.getClass());
      }
      processPorts(container, graphNode);
      processBlockProperties(container, (Block)userObject);
    }
    // children must not be null. A child's SimException is queued and that child is left out,
    // while the remaining children are still built.
    NodeInfo[] children = container.getChildren();
    for (int i = 0; i < children.length; i++) {
      try {
        NodeInfo docNode = children[i];
        TreeGraphNode childGraphNode = null;
        if(docNode instanceof ContainerInfo){
          childGraphNode = new TreeGraphNode();
          processContainerInfo((ContainerInfo)docNode, childGraphNode, tgm);
        } else {
          childGraphNode = processBlockElement(docNode);
        }
        if (childGraphNode != null) {
          // Children are appended at the end, so the tree keeps the document order, and each
          // child's block is also added to the container's model.
          graphNode.insert(childGraphNode, graphNode.getChildCount());
          ((BlockContainer)userObject).addBlock((Block)childGraphNode.getUserObject());
        }
      } catch (SimException ex) {
        _pendingSimExceptions.add(ex);
      }
    }
    // Visuals come after the children, and links come last, because each link resolves both ends
    // through _blocks, which now holds this container's children and any nodes registered earlier.
    processVisuals(container, graphNode);
    processLinks(container, tgm);
    return graphNode;
  }

  @SuppressWarnings("unused")
  private TreeGraphNode processBlockElement(NodeInfo blockInfo) {
    TreeGraphNode graphNode = null;
    try {
      // The info's key selects a BlockInfo from BlockMap, and the factory builds the block and its
      // graph node from it.
      BlockTypeKey typeKey = new BlockTypeKey(blockInfo.getKey());
      BlockInfo bi = BlockMap.getInstance().getBlockInfo(typeKey);
      Map map =  (Map)_blockFactory.createBlock(bi);
      graphNode = (TreeGraphNode)map.get("entity");

      String blockId = blockInfo.getId();
      _blocks.put(blockId, graphNode);
      // An optional viewer component is stored on the node and made resizable.
      JComponent c = (JComponent)map.get("JComponent");
      if(c != null){
        graphNode.setValue("JComponent", c);
        ComponentResizer.addResizerTo(c);
      }
      Object block = graphNode.getUserObject();
      if (block != null) {
        // Only Submodel blocks get custom ports from the document; other blocks keep the ports
        // their class creates.
        if (block instanceof Submodel) {
          processPorts(blockInfo, graphNode);
          ((Submodel)block).setReaderType(this.getClass());
        }
        if (block instanceof Block) {
          processBlockProperties(blockInfo, (Block)block);
        }
      }
      processVisuals(blockInfo, graphNode);
    } catch(Exception ex){
      graphNode = null;
      System.out.println("SIMERROR0006");
      throw new SimException("can't load block: " + ERROR_MESSAGE_INDENT + ex.getMessage());
    }

    return graphNode;
  }

  @SuppressWarnings("unused")
  private void processLinks(ContainerInfo element, DefaultTreeGraphModel tgm) {
    // getLinks must not return null.
    LinkInfo[] linkInfos = element.getLinks();
    for (int i = 0; i < linkInfos.length; i++) {
      LinkInfo eLink = linkInfos[i];
      String eSource = eLink.getSourceBlock();
      String eTarget = eLink.getTargetBlock();
      OutPort pSource = null;
      InPort pTarget = null;
      Vertex gSource, gTarget;
      // A link is built only when both block ids were registered; otherwise it is skipped without
      // any report.
      if ((gSource = (TreeGraphNode)_blocks.get(eSource)) != null &&
          (gTarget = (TreeGraphNode)_blocks.get(eTarget)) != null) {
        {
          pSource = null;
          // The source end looks for graph ports whose user object's text equals the port id. On a
          // Connector only output ports qualify. The id is looked up as an out port, or as an
          // in-tunnel on a CompoundBlock. The loop stops at the graph port that holds that exact
          // object; otherwise the last name match stays. With no id or no match, the edge attaches
          // to the block node itself.
          String portId = eLink.getSourcePort();
          if (portId != null) {
            GraphPort[] gps = gSource.getChildPorts(false);
            Vertex gBlock = gSource;
            for (int j = 0; j < gps.length; j++) {
              if (portId.equals(gps[j].getUserObject().toString()) &&
                  (gps[j].acceptsOutput() ||
                   !(gBlock.getUserObject() instanceof Connector))) {
                Block block = (Block)gBlock.getUserObject();
                pSource = block.getOutPort(portId);
                if (pSource == null && block instanceof CompoundBlock) {
                  pSource = ((CompoundBlock)block).getInTunnel(portId);
                }
                gSource = gps[j];
                if (gSource.getUserObject() == pSource) break;
              }
            }
          }
        }

        {
          pTarget = null;
          String portId = eLink.getTargetPort();
          // The target end works the same way, using in ports, output tunnels and graph ports that
          // accept input.
          GraphPort[] gps = gTarget.getChildPorts(false);
          Vertex gBlock = gTarget;
          if (portId != null) {
          for (int j = 0; j < gps.length; j++) {
            if (portId.equals(gps[j].getUserObject().toString()) &&
                (gps[j].acceptsInput() ||
                 !(gBlock.getUserObject() instanceof Connector))) {
              Block block = (Block)gBlock.getUserObject();
              pTarget = block.getInPort(portId);
              if (pTarget == null && block instanceof CompoundBlock) {
                pTarget = ((CompoundBlock)block).getOutTunnel(portId);
              }
              gTarget = gps[j];
              if (gTarget.getUserObject() == pTarget) break;
            }
          }
          }
        }

        // The edge is inserted even if neither port resolved. Port values are stored only for ends
        // that resolved, and the ports are wired to each other only when both ends resolved.
        DefaultEdge edge = new DefaultEdge(gSource, gTarget);
        tgm.insertEdge(edge);
        if (pSource != null) {
          edge.setValue("source port", pSource);
        }
        if (pTarget != null) {
          edge.setValue("target port", pTarget);
        }
        if (pSource != null && pTarget != null) {
          pSource.addTarget(pTarget);
          pTarget.addSource(pSource);
        }
      }
    }
  }

  private void processVisuals(NodeInfo blockInfo, TreeGraphNode graphNode) {
    // Reuses an existing visual vertex, such as one the factory made, and creates one otherwise.
    VisualVertex vv = (VisualVertex)graphNode.getValue("visual");
    if (vv == null) {
      vv = new VisualVertex(graphNode);
      graphNode.setValue("visual", vv);
    }
    vv.setCollapsed(blockInfo.isCollapsed());
    vv.setViewerVisible(blockInfo.isViewerVisible());
    if (blockInfo.getExpandedBounds() != null) {
      vv.setExpandedBounds(blockInfo.getExpandedBounds());
    }
    // Collapsed bounds apply only to nodes that allow children.
    if(graphNode.getAllowsChildren() && blockInfo.getCollapsedBounds() != null){
      vv.setCollapsedBounds(blockInfo.getCollapsedBounds());
    }
    // The node stores the center and the integer size of its bounds. For example, x=10, y=20,
    // w=100, h=40 gives x 60, y 40 and size 100×40.
    Rectangle2D bounds = vv.getBounds();
    if (bounds != null) {
      graphNode.setValue("x",
                          new Double(
          bounds.getX() + ( (double)bounds.getWidth()) / 2));
      graphNode.setValue("y",
                         new Double(
         bounds.getY() + ( (double)bounds.getHeight()) / 2));
      Dimension size = new Dimension( (int)bounds.getWidth(),
                                     (int)bounds.getHeight());
      graphNode.setValue("size", size);
    }
    if(blockInfo.getViewBounds() != null){
      JComponent viewer = (JComponent)graphNode.getValue("JComponent");
      if(viewer != null){
        viewer.setBounds(blockInfo.getViewBounds());
      }
    }
    // The label's text replaces the block's name.
    BlockLabel label = (BlockLabel)blockInfo.getLabel();
    if(label!=null){
      graphNode.setValue("vertex label", label);
      if(graphNode.getUserObject() != null && graphNode.getUserObject() instanceof Block){
        ((Block)graphNode.getUserObject()).setName(label.getText());
      }
    }
    if (blockInfo.getImagePath() != null) {
      String imagePath = blockInfo.getImagePath();
      vv.setImagePath(imagePath);
      try {
        // An image is kept only if it finishes loading with a positive width and height. Any other
        // result, or an exception, is queued and loading goes on.
        File imageFile = SimContext.findRealFile(imagePath);
        Image image = Toolkit.getDefaultToolkit().getImage(imageFile.getPath());
        if (image != null && GraphicsUtilities.waitForImage(image) && image.getWidth(null) > 0 && image.getHeight(null) > 0) {
          graphNode.setValue("image", image);
        } else {
          if (label != null) {
            _pendingSimExceptions.add(new SimException("Cannot load block image for " + label.getText() + " :   " + blockInfo.getImagePath()));
          } else {
            _pendingSimExceptions.add(new SimException("Cannot load block image: " + blockInfo.getImagePath()));
          }
        }
      } catch (Exception ex) {
// we don't stop in this case
        _pendingSimExceptions.add(new SimException(ex.getMessage(), ex));
      }
    }
    // Runs last, so the graph ports match the block's ports after the custom ports and properties
    // have changed them.
    if(graphNode.getUserObject() != null && graphNode.getUserObject() instanceof Block){
      updatePorts(graphNode);
    }
  }

  /**
   * Feeds a colon-separated hexadecimal UID string to code that reads an int, a long and a short
   * from an ObjectInputStream. For example, "1f:a:2" gives 31, 10 and 2. A missing token or bad
   * hex throws "wrong UID string". The count must fit a signed short, so "ffff" fails.
   */
  private class MyUIDInputStream extends ObjectInputStream {

    private int _unique;
    private long _time;
    private short _count;

    MyUIDInputStream(String uid) throws IOException {
      super();
      try{
        StringTokenizer st = new StringTokenizer(uid, ":");
        _unique = Integer.parseInt(st.nextToken(), 16);
        _time = Long.parseLong(st.nextToken(), 16);
        _count = Short.parseShort(st.nextToken(), 16);
      }
      catch(Exception ex){
        throw new IOException("wrong UID string");
      }
    }

    /**
     * Each read returns the same stored value however often it is called and without touching any
     * stream.
     */
    @Override
    public int readInt() throws IOException {
      return _unique;
    }

    @Override
    public long readLong() throws IOException {
      return _time;
    }

    @Override
    public short readShort() throws IOException {
      return _count;
    }

  }

  /**
   * Entries are removed from the property map as they are applied. Any entry left with a non-null
   * value at the end is reported as unsettable.
   */
  private void processBlockProperties(NodeInfo blockInfo, Block block) {
    Map propMap = blockInfo.getPropertyMap();
    if(propMap == null) return;
    BlockLabel label = (BlockLabel)blockInfo.getLabel();

    if(label!=null){
      block.setName(label.getText());
    }
    // The old "UID" entry is dropped, and a "UUID" entry is parsed and applied. A malformed UUID
    // throws IllegalArgumentException out of this method. With UIDs disabled, both entries go on
    // to the bean step.
    if(this.isUIDEnabled()){
      // remove string UID for backward compatibility
      propMap.remove("UID");
      Object uid = propMap.get("UUID");
      if(uid != null){
        block.setUUID(UUID.fromString(uid.toString()));
        propMap.remove("UUID");
      }
    }
    // default output file name
    Object filePath = propMap.get("saveFileName");
    if ( filePath != null) {
      try {
        String fileName = filePath.toString().trim();
        if (fileName.length() > 0) block.setOutputFile(new File(fileName));
      } finally {
        propMap.remove("saveFileName");
      }
    }
    // host alias for the submodel service
    Object hostAlias = propMap.get("serviceHostAlias");
    if ( hostAlias != null) {
      try {
        block.setServiceHostAlias(hostAlias.toString());
      } finally {
        propMap.remove("serviceHostAlias");
      }
    }
    // Connector/Caster block
    // change description to port info
    Object portDesc = propMap.get("portInfo");
    // The description is parsed into a PortInfo. A Connector gets both the id and the value type,
    // and a Caster gets only the output value type. For other block types the entry stays and goes
    // on to the bean step.
    if ( portDesc != null &&  !portDesc.toString().equals("undefined")) {
      PortInfo pi = null;
      if (block instanceof Connector) {
        pi = new PortInfo();
        pi.setDescription(portDesc.toString());
        Connector c = (Connector)block;
        c.setId(pi.getId());
        c.setValueType(pi.getValueType());
      } else if (block instanceof Caster) {
        pi = new PortInfo();
        pi.setDescription(portDesc.toString());
        Caster c = (Caster)block;
        c.setOutValueType(pi.getValueType());
      }
      if (pi != null) propMap.remove("portInfo");
    }

    try {
      // Introspection stops at Block, so only properties declared below Block are set from the
      // map. A reflective failure leaves the entry in the map, so it is reported later.
      BeanInfo beanInfo = Introspector.getBeanInfo(block.getClass(), Block.class);
      PropertyDescriptor[] pd = beanInfo.getPropertyDescriptors();
      Method setMethod;
      // One single-element array is reused as the argument list for every setter call.
      Object[] values = new Object[1];
      for(int i = 0; i < pd.length; i++){
        String propName = pd[i].getName();
        values[0] = propMap.get(propName);
        if(values[0] != null){
          setMethod = pd[i].getWriteMethod();
          if(setMethod != null){
            try{
              setMethod.invoke(block, values);
              propMap.remove(propName);
            } catch(IllegalArgumentException e2) {
              System.out.println("SIMERROR0007");
            } catch(IllegalAccessException e2) {
              System.out.println("SIMERROR0008");
            } catch(InvocationTargetException e2){
              System.out.println("SIMERROR0009");
            }
          }
        }
      }
      // For example, leftover keys "foo" and "bar" produce "property foo  bar   can't be set for
      // block class …", in the key set's order.
      if(!propMap.isEmpty()){
        Object[] wrongPropertyNames = propMap.keySet().toArray();
        String s = "";
        for(int i = 0; i < wrongPropertyNames.length; i++){
          values[0] = propMap.get(wrongPropertyNames[i]);
          if(values[0] != null){
            s += wrongPropertyNames[i].toString() + "  ";
          }
        }
        if(s.length() > 0) {
          s = "property " + s + " can't be set for block " + block.getClass();
          _pendingSimExceptions.add(new SimException(s));
        }
      }
    } catch (IntrospectionException e1) {
      System.out.println("SIMERROR0010");
    }
  }

  /**
   * Custom ports become tunnels on a block that is assumed to be a CompoundBlock. With no class
   * path a DefaultBiPort is used; otherwise the named Port class is created reflectively, and any
   * failure is queued. An entry that is neither an in-tunnel nor an out-tunnel adds nothing.
   */
  private void processPorts(NodeInfo blockInfo, TreeGraphNode graphNode) {
    Vector pis = blockInfo.getCustomPorts();
    if(pis == null) return;
    if(graphNode.getUserObject() != null && graphNode.getUserObject() instanceof Block){
      Block block = (Block)graphNode.getUserObject();
      for(int i = 0; i < pis.size(); i++){
        PortInfo pi = (PortInfo)pis.get(i);
        if(pi.getClassPath() == null){
          if(pi.isInTunnel()){
            ((CompoundBlock)block).addInTunnel(new DefaultBiPort(pi.getId(), pi.getValueTypeName()));
          }
          else if(pi.isOutTunnel()){
            ((CompoundBlock)block).addOutTunnel(new DefaultBiPort(pi.getId(), pi.getValueTypeName()));
          }
        }
        else {
          try{
            Class portClass = Class.forName(pi.getClassPath()).asSubclass(Port.class);
            Port p = (Port)portClass.newInstance();

            p.setId(pi.getId());
            p.setType(pi.getValueTypeName());
            if(pi.isInTunnel()) {
              ((CompoundBlock)block).addInTunnel((BiPort)p);
            }
            else if(pi.isOutTunnel()){
              ((CompoundBlock)block).addOutTunnel((BiPort)p);
            }
          } catch(Exception ex){
            _pendingSimExceptions.add(new SimException("can't load port: " + ERROR_MESSAGE_INDENT + pi.getClassPath(), ex));
          }
        }
      }
    }
  }

  /**
   * Keeps graph ports and block ports in step by object identity. Graph ports whose object is no
   * longer a block port are removed, and each block port without a graph port gets a new one with
   * a VisualPort. gps0 is a snapshot taken before any removal.
   */
  private void updatePorts(TreeGraphNode node) {
    boolean found;
    Object p;
    Block block = (Block)node.getUserObject();
    GraphPort[] gps0 = node.getChildPorts(false);
    for (int i = 0; i < gps0.length; i++) {
      p = gps0[i].getUserObject();
      found = false;
      for (int j = 0; !found && j < block.getInPortsCount(); j++) {
        if (p == block.getInPort(j)) found = true;
      }
      for (int j = 0; !found && j < block.getOutPortsCount(); j++) {
        if (p == block.getOutPort(j)) found = true;
      }
      if (!found) {
        node.removeChildPort(gps0[i]);
      }
    }
    // Graph ports for input ports accept input only.
    for (int i = 0; i < block.getInPortsCount(); i++) {
      p = block.getInPort(i);
      found = false;
      for (int j = 0; !found && j < gps0.length; j++) {
        if(p == gps0[j].getUserObject()) found = true;
      }
      if(!found){
        DefaultGraphPort gp = new DefaultGraphPort();
        gp.setAcceptsInput(true);
        gp.setAcceptsOutput(false);
        gp.setUserObject(p);
        node.insertChildPort(gp);
        VisualPort vp = new VisualPort(gp);
        gp.setValue("visual", vp);
      }
    }
    // Graph ports for output ports accept output only.
    for (int i = 0; i < block.getOutPortsCount(); i++) {
      p = block.getOutPort(i);
      found = false;
      for (int j = 0; !found && j < gps0.length; j++) {
        if(p == gps0[j].getUserObject()) found = true;
      }
      if(!found){
        DefaultGraphPort gp = new DefaultGraphPort();
        gp.setAcceptsInput(false);
        gp.setAcceptsOutput(true);
        gp.setUserObject(p);
        node.insertChildPort(gp);
        VisualPort vp = new VisualPort(gp);
        gp.setValue("visual", vp);
      }
    }
  }

  /**
   * getMethods also returns inherited public methods. The first method with the given name that
   * carries FactorDescription (for factors) or ResponseDescription (for responses) is returned, so
   * overloads are told apart only by that annotation. Returns null if none is found.
   */
  private Method findDOEValueMethod(Object owner, String name, boolean isForFactor) {
    Class c = owner.getClass();
    while (c != Block.class) {
      Method[] methods = c.getMethods();
      for (int i = 0; i < methods.length; i++) {
        if (methods[i].getName().equals(name)) {
          if (isForFactor && methods[i].getAnnotation(FactorDescription.class) != null ||
              !isForFactor && methods[i].getAnnotation(ResponseDescription.class) != null) {
            return methods[i];
          }
        }
      }
      c = c.getSuperclass();
    }
    return null;
  }

  public boolean isBatchMode(){
    return false;
  }

}
