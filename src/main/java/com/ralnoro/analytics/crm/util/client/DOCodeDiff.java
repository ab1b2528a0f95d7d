package com.ralnoro.analytics.crm.util.client;

import com.ralnoro.analytics.crm.error.client.ApplicationException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Command line Java utility which, given locations for source code of the Data Objects (DOs),
 * generates an XML snapshot of the DO definitions. Running it with two relevant
 * locations will compare two sets of DO definitions and produce a report of the differences.
 */
public class DOCodeDiff {
  
  public final static String OPERATION_LIST_DOS = "ListDOs";
  public final static String OPERATION_COMPARE_VERSIONS = "CompareVersions";
  public final static String OPERATION_LIST_CHANGES = "Changes";
  
  private final static String FILE_SEPARATOR = File.separator;
  private final static String ROOT = "Root";
  private final static String ELEMENT_NEW = "New";
  private final static String ELEMENT_OLD = "Old";
  private final static String ELEMENT_NEW_DIFF_OLD = "NewDiffOld";
  private final static String ELEMENT_OLD_DIFF_NEW = "OldDiffNew";
  
  /**
   * Pairs a DO map with the element name it is written under. Both are required: the map is
   * iterated and the trimmed name becomes an XML element name in buildDocument.
   */
  private class DOHashMapWithName{
    
    private HashMap<String, List<String>> _doMap = null;
    private String _name = null;
    
    private DOHashMapWithName(){
      super();
    }
    
    public DOHashMapWithName(HashMap<String, List<String>> doMap, String name) throws ApplicationException{
      super();
      if (doMap == null){
        String msg = "Attempt to initialize DOHashMapWithName with null map";
        throw new ApplicationException(msg);
      }
      
      if ((name==null)||(name.trim().length()==0)){
        String msg = "Attempt to initialize DOHashMapWithName with null or empty name";
        throw new ApplicationException(msg);
      }
      
      this._doMap = doMap;
      this._name = name.trim();
      
    }
    
    public HashMap<String, List<String>> getDoMap(){
      return this._doMap;
    }
    
    public String getName(){
      return this._name;
    }
    
    
    
  }//inner class DOHashMapWithName
  
  public static void main(String[] args) throws ApplicationException {
    println("started");
    DOCodeDiff finder = new DOCodeDiff();
    try {
      finder.run(args);
    } catch (ApplicationException e) {
      println(e.getMessage());
      // Rethrowing after printing ends main with the exception, so "finished" is printed only on
      // success.
      throw e;
    }
    println("finished");
  }
  
  
  /**
   * Processes command line arguments and then invokes the appropriate method to fulfill the user's request.
   * 
   * @param args An array of strings representing command line arguments. The first entry in the array
   *             represents the requested operation.  Subsequent entries representing other arguments
   *             required for the operation. For example, if the first entry in the array is ListDOs,
   *             the second entry in the array should be the root directory of the source directory tree
   *             to be read; the third entry should the full path name of the output XML file. 
   * @throws ApplicationException Any unanticipated problem encountered during processing.
   */
  private void run(String[] args) throws ApplicationException {
    
    String operation = null;
    boolean done = false;
    
    // make sure an operation string was supplied and that it is recognized. If it is not, 
    // simply show the usage statement and return.
    if ((args != null) && (args.length > 0)){
      
      operation = args[0];
      if (operation != null){
      
        // Operation names are matched ignoring case.
        if (OPERATION_LIST_DOS.equalsIgnoreCase(operation)){
          // The argument count must match exactly, counting the operation name itself. Extra
          // arguments also fall through to the usage text.
          if (showUsageStatementUnlessArgs(3, args)){
            String fileRoot = args[1];
            String outputXML = args[2];
            listDOs(fileRoot, outputXML);
            done = true;
          }
        }else if(OPERATION_COMPARE_VERSIONS.equalsIgnoreCase(operation)){
          if (showUsageStatementUnlessArgs(4, args)){
            String fileRoot1 = args[1];
            String fileRoot2 = args[2];
            String outputXML = args[3];
            compareVersions(fileRoot1, fileRoot2, false, outputXML);
            done = true;
          }
        }else if(OPERATION_LIST_CHANGES.equalsIgnoreCase(operation)){
          if (showUsageStatementUnlessArgs(4, args)){
            String fileRoot1 = args[1];
            String fileRoot2 = args[2];
            String outputXML = args[3];
            compareVersions(fileRoot1, fileRoot2, true, outputXML);
            done = true;
          }
        }
      }//operation != null
    
    }//args != null
    
    if (!done){
      showUsageStatment();
    }
    
  }//run
  
  
  private boolean showUsageStatementUnlessArgs(int numArgsRequired, String[] args){
    
    boolean argsOK = false;
    if ((args != null) && (args.length == numArgsRequired)){
      argsOK = true;
    }
    if (!argsOK){
      showUsageStatment();
    }
    return argsOK;
  }
  
  
  /**
   * Prints the command line usage statement.
   */
  private void showUsageStatment(){
    
    println("");
    println("DOCodeDiff usage options are:");
    println("-----------------------------");
    println

    ("List all DOs and their members");
    println
    (OPERATION_LIST_DOS + ", <source root>, <XML outupt path>");
    println("List differences new against old and old against new");
    println(OPERATION_LIST_CHANGES + ", <new source root>, <old source root>, <XML outupt path>");
    println("List allDOs differences new against old and old against new");
    println(OPERATION_COMPARE_VERSIONS + ", <new source root>, <old source root>, <XML outupt path>");
    println("");
  }
  
  
  
  
  /**
   * compareVersions: reads the files in the new and old source folders and then generates an XML file
   * which list the differences when compared new to old and old to new.
   * 
   * @param fileRoot2 The full path to the root of the folder tree containing the source code for
   *                  the new version of the DOs.
   * @param fileRoot1 The full path to the root of the folder tree containing the source code for
   *                  the old version of the DOs.
   * @param changesOnly A boolean value indicating if all DOs should be listed (false) or only
   *                    the differences should be listed.
   * @param outputXML The full path where the resultant XML should be written.
   * @throws ApplicationException Any unanticipated problem, particularly an identified file could not be found.
   */
  private void compareVersions(String fileRoot2, String fileRoot1, boolean changesOnly, String outputXML) throws ApplicationException{
    
    // Parameters run new then old: run passes args[1] as fileRoot2 and args[2] as fileRoot1. Every
    // map numbered 2 below is therefore the new tree and every map numbered 1 the old tree.
    // Swapping the parameter order would swap all New and Old labels in the report.
    List<String> doPaths1 = findFilePaths(fileRoot1, null, "DO.java");
    HashMap<String, List<String>> doMap1 = getDOMap(fileRoot1, doPaths1);
    
    List<String> doPaths2 = findFilePaths(fileRoot2, null, "DO.java");
    HashMap<String, List<String>> doMap2 = getDOMap(fileRoot2, doPaths2);
    
    // Both directions are needed. New minus old gives added members and new DOs; old minus new
    // gives removed members and dropped DOs. A DO with identical members on both sides appears in
    // neither map.
    HashMap<String, List<String>> doMap2DiffDoMap1 = doMapDifference(doMap2, doMap1);
    HashMap<String, List<String>> doMap1DiffDoMap2 = doMapDifference(doMap1, doMap2);
    
    List<DOHashMapWithName> namedMaps = new ArrayList<DOHashMapWithName>();
    // With changesOnly, the full New and Old listings are left out and only the two difference
    // maps are written. The order of this list sets the order of the child elements under Root.
    if (!changesOnly){
      DOHashMapWithName map2 = new DOHashMapWithName(doMap2, ELEMENT_NEW);
      DOHashMapWithName map1 = new DOHashMapWithName(doMap1, ELEMENT_OLD);
      namedMaps.add(map2);
      namedMaps.add(map1);
    }
    DOHashMapWithName map2DiffMap1 = new DOHashMapWithName(doMap2DiffDoMap1, ELEMENT_NEW_DIFF_OLD);
    DOHashMapWithName map1DiffMap2 = new DOHashMapWithName(doMap1DiffDoMap2, ELEMENT_OLD_DIFF_NEW);
    namedMaps.add(map2DiffMap1);
    namedMaps.add(map1DiffMap2);
    
    
    writeNamedMapsToFile(ROOT, namedMaps, outputXML);
    
  }//compareVersions
  
  
  /**
   * listDOs: builds a hash map of DOs, where a key is a DO name and the corresponding value is a list
   * of the private non-static member variables of the DO. This map is stored in an XML file, which
   * can be used for checking and reporting purposes. 
   * 
   * @param fileRoot The root of the folder tree within which the DO source files will be read.
   * @param outputXMLPath The full path where the resultant XML should be written.
   * @throws ApplicationException Any unanticipated problem, particularly an identified file could not be found.
   */
  private void listDOs(String fileRoot, String outputXMLPath) throws ApplicationException{
    
    List<String> doPaths = findFilePaths(fileRoot, null, "DO.java");
    HashMap<String, List<String>> doMap = getDOMap(fileRoot, doPaths);
    writeMapToFile(doMap, outputXMLPath);
    
  }//listDOs
  
  
  
  /**
   * writes a document representing the named hash maps below a root element with the specified name.
   * @param rootName The name to put on the root element.
   * @param namedMaps The named hash maps to write.
   * @param outputXMLPath The full path of the resultant XML file to be written.
   * @throws ApplicationException Any unanticipated problem, particularly an identified file could not be found.
   */
  private void writeNamedMapsToFile(String rootName, List<DOHashMapWithName> namedMaps, String outputXMLPath) throws ApplicationException{
    
    // A null root name or path writes nothing. A null namedMaps gives a document holding only the
    // root element.
    if ((rootName!=null)&&(outputXMLPath!=null)){
    
      Document doc = buildDocument(rootName,namedMaps);
      writeDocumentToFile(doc, outputXMLPath);
    }
    
  }//writeNamedMapsToFile
  
  
  /**
   * writes a document representing a hash map behind a folder element with the name "Root".
   * @param doMap The hash map to write.
   * @param xmlPath The full path of the resultant XML file to be written.
   * @throws ApplicationException Any unanticipated problem, particularly an identified file could not be found.
   */
  private void writeMapToFile(HashMap<String, List<String>> doMap, String xmlPath) throws ApplicationException{
    
    writeMapToFile(doMap, ROOT, xmlPath);
    
  }//writeMapToFile
  
  /**
   * writes a document representing a hash map behind a root element with the specified name.
   * @param doMap The hash map to write.
   * @param rootName The name to put on the root element.
   * @param xmlPath The full path of the resultant XML file to be written.
   * @throws ApplicationException Any unanticipated problem, particularly an identified file could not be found.
   */
  private void writeMapToFile(HashMap<String, List<String>> doMap, String rootName, String xmlPath) throws ApplicationException{
    
    // A null or blank root name or output path writes nothing and raises no error.
    if ((rootName != null) && (rootName.trim().length() > 0)){
      if ((xmlPath != null) && (xmlPath.trim().length() > 0)){
        
        //clean up the inputs
        rootName = rootName.trim();
        xmlPath = xmlPath.trim();
        
        //create a DOM document with the root name
        Document mapDoc = buildDocument(rootName,doMap);
        
        writeDocumentToFile(mapDoc, xmlPath);
        
      }
    
    }
    
  }//writeMapToFile
  
  
  /**
   * Takes an XML document and writes it to the file system.
   * @param domDoc A DOM document representing the information to be writen to the file system.
   * @param outputFilePath The full path of the file to be written.
   * @throws ApplicationException If any exception is encountered.
   */
  private void writeDocumentToFile(Document domDoc, String outputFilePath) throws ApplicationException{
    
    try {
      
      //write the map Dom doc to an output file
      
      File outputFile = new File(outputFilePath);
      Result result = new StreamResult(outputFile);

      // Get Transformer
      TransformerFactory xformFactory = TransformerFactory.newInstance();
      // A transformer created without a stylesheet copies the DOM unchanged; INDENT only adds line
      // breaks and indentation. A file already at the path is overwritten.
      Transformer idTransform = xformFactory.newTransformer();
      idTransform.setOutputProperty(OutputKeys.INDENT, "yes");
      Source input = new DOMSource(domDoc);
      idTransform.transform(input, result);
      

    } catch (Exception e) {
      e.printStackTrace();
      // Every failure, including an unwritable path, is wrapped in ApplicationException after its
      // stack trace is printed.
      throw new ApplicationException(e);
    }
    
    
  }//writeDocumentToFile
  
  /**
   * Builds a DOM document that represents one or more named DO maps. The document
   * has a root element and a child element for each map. Each child element is named after
   * the map name and has a child element for each key in that map. Each key element has a child 
   * element for each list member in that map.
   *  
   *             <"rootName">
   *                 <"Map Name 1">
   *                     <"Data Object Name 1">
   *                         <"Variable Name 1"/>
   *                         <"Variable Name 2"/>
   *                             .
   *                             .
   *                             .
   *                         <"Variable Name N"/>
   *                     </"Data Object Name 1">
   *                         .
   *                         .
   *                         .
   *                     <"Data Object Name N">
   *                             .
   *                             .
   *                     </"Data Object Name N">
   *                 </"Map Name 1">
   *                 .
   *                 .
   *                 .
   *             </"rootName">
   * 
   * Method Arguments: rootName specifies the name of the root element of the document and namedMaps indicates each
   * map to be added the document and these maps are placed inside of a child elements corresponding to the name
   * associated with the map.
   * 
   * @param rootName The name of the root of the document (i.e., the first element.)
   * @param namedMaps A list of maps to be added to the DOM document.
   * @throws ApplicationException If any problem is encountered.
   */
  private Document buildDocument(String rootName, List<DOHashMapWithName> namedMaps) throws ApplicationException{
    
    Document domDoc = null;
    
    if (rootName != null){
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      DocumentBuilder builder = null;
      
        try {
          builder = factory.newDocumentBuilder();
          domDoc = builder.newDocument();
        } catch (ParserConfigurationException e) {
          throw new ApplicationException(e);
        }
        
        // rootName becomes an element name, so it must be a legal XML name; every caller here
        // passes ROOT.
        Element rootElement = domDoc.createElement(rootName);
        domDoc.appendChild(rootElement);
        
        if (namedMaps != null){
          
            for(DOHashMapWithName namedMap : namedMaps){
              
              String name = namedMap.getName();
              HashMap<String, List<String>> doMap = namedMap.getDoMap();
              
              Element nameElement = domDoc.createElement(name);
              // Each named map gets its own child element, so the same DO key can appear once
              // under each of New, Old, NewDiffOld and OldDiffNew.
              Node nameNode = rootElement.appendChild(nameElement);
              appendDOMapToNode(domDoc, nameNode, doMap);
              
            }
            
        }

      }
    
    return domDoc;
    
  }//buildDocument
  
  
  /**
   * Builds a DOM document that represents a DO map. The document
   * has a root element and then a child element for each key in the map. Each key element
   * has a child element for each list member in the map.
   *  
   *             <"rootName">
   *                 <"Data Object Name 1">
   *                     <"Variable Name 1"/>
   *                     <"Variable Name 2"/>
   *                         .
   *                         .
   *                         .
   *                     <"Variable Name N"/>
   *                 </"Data Object Name 1">
   *                     .
   *                     .
   *                     .
   *                 <"Data Object Name N">
   *                         .
   *                         .
   *                 </"Data Object Name N">
   *             </"rootName">
   * 
   * @param rootName The name of the root of the document (i.e., the first element.)
   * @param doMap The map to be represented as a DOM document.
   * @throws ApplicationException If any problem is encountered.
   */
  private Document buildDocument(String rootName, HashMap<String, List<String>> doMap) throws ApplicationException{
    
    Document domDoc = null;
    
    if (rootName != null){
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      DocumentBuilder builder = null;
      
        try {
          builder = factory.newDocumentBuilder();
          domDoc = builder.newDocument();
        } catch (ParserConfigurationException e) {
          throw new ApplicationException(e);
        }
        
        Element rootElement = domDoc.createElement(rootName);
        domDoc.appendChild(rootElement);
        
        appendDOMapToNode(domDoc, rootElement, doMap);

      }
    
    return domDoc;
    
  }//buildDocument
  
  
  private void appendDOMapToNode(Document domDoc, Node node, HashMap<String, List<String>> doMap){
    
    if ((node != null) && (doMap != null)){
        
        if (doMap != null){
          // Keys are sorted, so element order is alphabetical and repeatable even though HashMap
          // iteration order is not.
          List<String> keys = getKeys(doMap);
          for (String key : keys){
            Element doElement = domDoc.createElement(key);
            Node doNode = node.appendChild(doElement);
            List<String> members = doMap.get(key);
            if (members!=null){
              for(String member : members){
                if ((member != null) && (member.length() > 0)){
                  try{
                    // Names read from source need not be legal XML element names; "_a[]" from an
                    // array field is one example. createElement rejects those, and the member is
                    // reported and skipped so the rest of the document is still built.
                    Element memberElement = domDoc.createElement(member);
                    doNode.appendChild(memberElement);
                  }catch(Exception e){
                    e.printStackTrace();
                  }
                  
                }
              }
            }
            
          }
        }
        
        
      }
    
  }
  
  
  
  /**
   * Reads the source code files and generates a map of data object names to private, non-static,
   * non-final, non-transient variable names.
   * 
   * @param sourceRoot The folder to be used as the root of names when mapping java file path (e.g., 
   *                   sas/analytics/Address means sas,analytics,Address folders.) 
   * @param doPaths A list of java file paths. These files will be searched for private, non-static,
   *                non-final, non-transient member variables. 
   * @return A hash map where the keys are class name (DOs) and the values are lists of member variables.
   * @throws ApplicationException Any unanticipated problem, particularly an identified file could not be found.
   */
  private HashMap<String, List<String>> getDOMap(String sourceRoot, List<String> doPaths) throws ApplicationException{
    
    // The result is never null. A null root or path list gives an empty map.
    HashMap<String,List<String>> doMap = new HashMap<String, List<String>>();
    
    if ((sourceRoot != null) && (doPaths != null)){
      
      for(String doPath : doPaths){
        List<String> persistentMembers = getPersistentMembers(doPath);
        // Keys are relative to each source root, so the same DO in the old and new trees gets the
        // same key even though the roots differ. The difference maps match DOs only through these
        // keys.
        String classPath = getClassPath(sourceRoot, doPath);
        doMap.put(classPath, persistentMembers);
      }
    }
    
    
    return doMap;
    
  }//getDOMap
  
  
  /**
   * Parses out the class name, including package path, from a fully qualified java file path for the
   * file containing the class definition. For example, 
   * /workspace/crm/sas/analytics/crm/cms/client/Address.java
   * with the source root /workspace/crm would be parsed into: sas.analytics.crm.cms.client.Address.
   * 
   * @param sourceRootPath The portion of the full path that should not be included in the class name.
   * For example, "/workspace/crm".
   * @param fullPath The full java file path.
   * @return The class path (package + name).
   */
  private String getClassPath(String sourceRootPath, String fullPath){
    
    String classPath = null;
    if (fullPath != null){
      
      //first, normalize the file path through java.io.File.
      File file = new File(fullPath);
      fullPath = file.getPath();
      
      
      //We want the file path from root, not the complete file system.
      //so subtract sourceRootPath from it
      if ((fullPath != null) && (sourceRootPath != null)){
          File sourceRootFile = new File (sourceRootPath);
          sourceRootPath = sourceRootFile.getPath();
          // A path that does not start with the root is kept whole and still turned into a dotted
          // key.
          if ((sourceRootFile != null) &&(fullPath.startsWith(sourceRootPath))){
            // The +1 skips the separator after the root. Example: root /workspace/crm and path
            // /workspace/crm/sas/analytics/Address.java leave sas/analytics/Address.java, which
            // ends as sas.analytics.Address.
            fullPath = fullPath.substring(sourceRootPath.length() + 1);
          }
      }
      
      classPath = fullPath;
      
      //Canonical java packages will use "." to separate folders, not the system
      //specific file separator used by the operating system. So, replace all 
      //occurrences of the file separator with "."
      if (classPath != null){
        classPath = classPath.replace(FILE_SEPARATOR, ".");
      }
      
      //Now, eliminate the ".java" file name extension.
      if (classPath.toLowerCase().endsWith(".java")){
        // The extension test ignores case; 5 is the length of ".java".
        classPath = classPath.substring(0,classPath.length()-5);
      }
      
    }
    return classPath;
    
  }//getClassPath
  
  
  /**
   * Searches a Java class source code file, and compute the list of private class member variables (excluding 
   * those which are static, final or transient).
   * 
   * @param doPath The full path of the source file to be searched.
   * @return A list of the persistent private member variables of the data object.
   * @throws ApplicationException If a file reading problem is encountered.
   */
  private List<String> getPersistentMembers(String doPath) throws ApplicationException{
    
    List<String> members = new ArrayList<String>();
    
    // A null path yields an empty member list.
    if (doPath != null){
      
      //Read the file lines into a list
      List<String> fileLines = new ArrayList<String>();
      BufferedReader br = null;
      try {
        br = new BufferedReader(new FileReader(doPath));
              
            boolean finished = false;
            while (!finished){
              try{
                String line = br.readLine();
                if (line != null){
                  fileLines.add(line);
                }else{
                  //null return means no more data on stream
                  //set finished to true.
                  finished = true;
                }
              }catch (IOException e){
                //exception means we could not get any more lines, just treat it as the end of file
                finished = true;
              }
            }
          } catch (FileNotFoundException e) {
            String msg = "The file " + doPath + " was not found";
            println(msg);
            e.printStackTrace();
            // A missing file stops the whole run, because getDOMap does not catch this exception.
            throw new ApplicationException(e);
          }finally{
            if (br != null){
              try{
                br.close();
              }catch(Exception e){

              }
            }
          }

         //Now that the file has been loaded into memory... process it.
         List<String> transientMembers = getTransientMebers(fileLines);
         List<String> privateMembers = getPrivateMembers(fileLines);

         //the persistent members are the privates not found in the transient member list.
         for (String member: privateMembers){
           // A member is dropped only when the exact same string is in the transient list.
           // Everything else read from the file counts as persistent.
           if (!transientMembers.contains(member)){
             members.add(member);
           }
         }
         
    }
    
    
    return members;
    
  }//getPersistentMembers
  
  
  /**
   * Takes the lines from a Java source code file and parse out only lines for private,
   * non-static member variables.
   * 
   * @param fileLines All the lines of a java source file.
   * @return The variable names for all private, non-static member variables declared in the code.
   */
  private List<String> getPrivateMembers(List<String> fileLines){
    
    List<String> members = new ArrayList<String>();
    for(String fileLine : fileLines){
      
      if (fileLine != null){
        
        //ignore anything after a comment "//" start symbol.
        if (fileLine.contains("//")){
          int endPos = fileLine.indexOf("//");
          // As in cleanJavaLineForParsing, a line starting with "//" is not cut. It never starts
          // with "private", so it yields nothing.
          if (endPos > 0){
            fileLine = fileLine.substring(0,endPos);
          }
        }
        
        //Evaluate if this line is actually a variable declaration.
        if (isPrivateNonStaticDeclaration(fileLine)){
          //if it is, extract the variable name into a variable in member list.
          fileLine = cleanJavaLineForParsing(fileLine);
          // Example: "private String _name = null;" is cleaned to "privateString_name=null;",
          // loses the keyword to give "String_name=null;", is cut at the first underscore to
          // "_name=null;", and yields "_name". The name keeps its leading underscore.
          fileLine = fileLine.substring("private".length());
          int startPos = fileLine.indexOf("_");
          // Only names that follow an underscore are found. The name starts at the first
          // underscore after the type.
          if (startPos > 0){
            fileLine = fileLine.substring(startPos);
            int endPos = fileLine.indexOf("=");
            if (endPos < 0){
              // Without an initializer the name ends at the semicolon. A line with neither, such
              // as a method header, gives no member.
              endPos = fileLine.indexOf(";");
            }
            if (endPos > 0){
              String member = fileLine.substring(0, endPos);
              // Duplicates are dropped and the list is sorted below, so output order does not
              // depend on declaration order.
              if (!members.contains(member)){
                members.add(member);
              }
            }
          }
        }
        
      }
      
    }
    
    Collections.sort(members);
    return members;
    
  }//getPrivateMembers
  
  
  /**
   * Returns the member variables to exclude when persisting, according to the source code.
   * Looks in the source for field declarations of the form:
   * 
   * private static List<String> fieldsToNotPersist = 
   *      Arrays.asList("_fieldToExclude1", "_fieldToExclude2");
   * 
   * Remember that this code does not understand the Java syntax well enough to deal gracefully
   * with all possible java syntax variants. It only handles the declaration form shown above.
   * 
   * @param fileLines An array of each line from the Java source file.
   * @return A list of variable names indicating which member variables of a DO should not be
   * persisted to the database.
   */
  private List<String> getTransientMebers(List<String> fileLines){
    
    List<String> transientMembers = new ArrayList<String>();
    
    //Working arrays for parsing.
    if (fileLines != null){
      
      List<String> noSpaceFileLines = new ArrayList<String>();
      for(String fileLine : fileLines){
        if (fileLine != null){
          // Spaces and tabs are removed so the declaration matches however it is spaced. Null
          // lines are dropped, so this list can be shorter than fileLines.
          String s = fileLine.replace(" ", "").replace("\t", "");
          noSpaceFileLines.add(s);
        }
      }

      // Spaces are stripped from this pattern just as from the file lines. The match therefore
      // ignores layout, but it still needs this exact type, field name and Arrays.asList call.
      String startString = "private static List<String> fieldsToNotPersist = Arrays.asList(".replace(" ", "");
      List<String> stringsToSearch = new ArrayList<String>();
      
      // [1] Process the file lines to find the one starting with the start string,
      // if any.
      boolean started = false;
      for(String fileLine : noSpaceFileLines){
        // Only the first matching declaration is read. The loop breaks once its closing
        // parenthesis is seen, whether on the declaration line or a later one.
        if (fileLine.startsWith(startString)){
          started = true;
          String stringToSearch = fileLine.substring(startString.length());
          boolean closed = stringToSearch.contains(")");
          if (closed){
            stringToSearch = stringToSearch.substring(0, stringToSearch.indexOf(")"));
          }
          stringsToSearch.add(stringToSearch);
          started = true;
          if (closed){
            started = false;
            break;
          }
        }else if(started){
          
          //if we started, keep adding file lines to the string to search until we hit the ending ")",
          //then stop
          if (fileLine.contains(")")){
            int endPos = fileLine.indexOf(")");
            String stringToAdd = fileLine.substring(0,endPos);
            stringsToSearch.add(stringToAdd);
            started = false;
            break;
          }else{
            stringsToSearch.add(fileLine);
          }
          
        }
      }
      
      //[2] Process the stringToSearch's to transform them into simple arrays of transient names.
      for(String stringToSearch : stringsToSearch){
        if (stringToSearch != null){
          // Quotes are removed and the pieces split on commas, so "_a", "_b" becomes _a and _b. A
          // leading underscore is added to a name without one, empty pieces are skipped, and repeats
          // are kept once.
          stringToSearch = stringToSearch.replace("\"", "");
          String[] strings = stringToSearch.split(",");
          for(String member : strings){
            if ((member.length() > 0) && (!member.startsWith("_"))){
              member = "_" + member;
            }
            if ((member.length() > 0)&&(!transientMembers.contains(member))){
              transientMembers.add(member);
            }
          }
        }
      }
    
    
    }
    
    Collections.sort(transientMembers);
    return transientMembers;
    
  }//getTransientMebers
  
  
  
  
  /**
   * Searches the directory tree under the root location, and locates all files with the specified
   * ending within the file name.
   * @param dirPath The root of the folder tree within which to search.
   * @param pathsSoFar Any file paths that have already been found; these will be added to the return value.
   * @param endMask The suffix of the file name to search for.
   * @return A list of the names of files found.
   */
  private List<String> findFilePaths(String dirPath, List<String> pathsSoFar, String endMask){
    
    // The result includes pathsSoFar. A root that is null, missing or not a folder gives just
    // those paths. Matching is a case-sensitive suffix test, so "DO.java" matches AddressDO.java.
    List<String> found = new ArrayList<String>();
    
    if (pathsSoFar != null){
      found.addAll(pathsSoFar);
    }
    
    if (dirPath != null){
      File directory = new File(dirPath);
      if (directory.isDirectory()){
        
        File[] allFiles = directory.listFiles();
        
        // listFiles returns null when a folder cannot be read; that folder is then skipped without
        // a message.
        if (allFiles != null){
          
          for(File file : allFiles){
              
              if (file.isDirectory()){
                // The recursive call returns a new list holding everything found so far plus the
                // subfolder's files. found must be reassigned rather than appended to.
                found = findFilePaths(file.getPath(), found, endMask);
              }else{
                String fileName = file.getName();
                if ((fileName != null) && (fileName.endsWith(endMask))){
                  String filePath = file.getPath();
                  // Paths already in the list are not added again, so pathsSoFar entries are never
                  // duplicated.
                  if (!found.contains(filePath)){
                    found.add(filePath);
                  }
                }
              }
            }
          }
        }
      }
      
    
    return found;
  }//findFilePaths
  
  
  /**
   * Creates a map of DO keys to variable names. The list of variable names in the value of a key
   * in this map represents those variable names which are in the first DO list AND NOT in the second
   * DO list. For example, consider 2 DO lists like the following:
   *   DO List 1
   *     KEY_1:{a,b,c}
   *     KEY_A:{d,e,f}
   *     KEY_X:{g,h,i}
   *   DO List 2
   *     KEY_1:{x,y}
   *     KEY_A:{d,e}
   *     KEY_B:{g,h,i}
   * Calling doMapDifference(DoList1, DoList2) will return:
   * KEY_1:{a,b,c}
   * KEY_A:{f}
   * KEY_X:{g,h,i}
   * 
   * The KEY_1 value shows that "a,b,c" members are not in the KEY_1 list in DO List 2.
   * The KEY_A value shows that "f" is the only member of the KEY_A list in DO List 1 that is not in the KEY_A list in DO List 2.
   * The KEY_X value shows that KEY_X is not found in DO list 2; so KEY_X:{g,h,i}.
   * 
   * 
   * @param doMap1 The map whose members are looked for.
   * @param doMap2 The map to compare against; null is treated as an empty map.
   * @return The members of doMap1 that are not in doMap2, per key.
   * @throws ApplicationException If a key of doMap1 has no member list.
   */
  private HashMap<String, List<String>> doMapDifference(HashMap<String, List<String>> doMap1, HashMap<String, List<String>> doMap2) throws ApplicationException{
    
    HashMap<String, List<String>> diffMap = new HashMap<String, List<String>>();
    
    if (doMap1 != null){
      
      //a missing second map makes all the members of the first map unmatched.
      if (doMap2 == null){
        // Substituting an empty map makes every key of doMap1 unmatched, with all of its members.
        doMap2 = new HashMap<String, List<String>>();
      }
      
      List<String> keys = getKeys(doMap1);
      for(String key : keys){
        
        List<String> members1 = doMap1.get(key);
        if (members1 != null){
          
          List<String> members2 = doMap2.get(key);
          
          List<String> membersNotFound = null;
          if (members2 == null){
            
            //the list was not found in list 2, so all members can be added as unmatched
            membersNotFound = new ArrayList<String>();
            membersNotFound.addAll(members1);
            
          }else{
          
            
            for (String member: members1){
              if (!members2.contains(member)){
                
                //It is not in list2, so add it to diff list.
                if (membersNotFound == null){
                  membersNotFound = new ArrayList<String>();
                }
                membersNotFound.add(member);
              }
            }
          }
          
          // A key whose members are all matched gets no entry. A key missing from doMap2 always
          // gets one, even with an empty list, so an empty DO present on only one side still shows
          // up.
          if (membersNotFound != null){
            diffMap.put(key, membersNotFound);
          }
        }else{
          // compareVersions passes maps from getDOMap, which always stores a list, so this is not
          // reached from there.
          String msg = "For DO key " + key + " the member list is undefined.";
          throw new ApplicationException(msg);
        }
        
      }//for
      
    }//doMap1 != null
    return diffMap;
  }//doMapDifference
    
  
  
  private static void println(String s){
    System.out.println(s);
  }
  
  /**
   * Takes a map and returns a list of its keys, sorted alphabetically.
   */
  private List<String> getKeys(HashMap<String, List<String>> doMap){
    
    List<String> keys = new ArrayList<String>();
    
    Set<String> keySet = doMap.keySet();
    Iterator<String> it = keySet.iterator();
    if (it != null){
      while(it.hasNext()){
        String next = it.next();
        // A null key, which HashMap allows, is left out of the list and so is never written.
        if (next != null){
          keys.add(next);
        }
      }
    }
    
    // Natural String order is used, so uppercase names sort before lowercase ones.
    Collections.sort(keys);
    return keys;
    
  }//getKeys
  
  
  /**
   * Takes a single line of java source code and returns 
   * true only if it is a declaration of private, non-static,
   * non-final, member variable.
   * 
   * @param line A line of java source code
   * @return if the line is a declaration of private, non-static, non-final variable
   */
  private boolean isPrivateNonStaticDeclaration(String line){
    
    boolean isMatch = false;
    
    if (line != null){
      
      line = cleanJavaLineForParsing(line);
      
      if (line.startsWith("private")){

        //Make sure that the variable declaration takes the form of:
        //
        //private <any characters> <variable name with preceding _> <anything>
        int firstPos_ = line.indexOf("_") ;
        // The cleaned line starts with "private" here, so any underscore in it is past position 0.
        // A line with no underscore never matches.
        if  (firstPos_ > 0){
          String before_ = line.substring(0,firstPos_);
          // Only the text before the first underscore is checked, and only for "static" and
          // "final". Whitespace is already gone, so "private static int _x" arrives as
          // "privatestaticint_x" and is rejected.
          if ((!before_.contains("static")) && (!before_.contains("final"))){
            isMatch = true;
          }
        }
      }
    }
    
    return isMatch;
    
    
  }//isPrivateNonStaticDeclaration
  
  
  /**
   * Removes tabs, spaces and trailing "//" comments from a line of Java source code.
   * 
   * @param javaLine A single line of Java source code to be cleaned.
   * 
   * @return The cleaned line.
   */
  private String cleanJavaLineForParsing(String javaLine){
    
    if (javaLine != null){
      
      //(1) remove all tabs
      javaLine = javaLine.replace("\t","");
      
      //(2) remove all spaces
      javaLine = javaLine.replace(" ","");
      
      //(3) remove anything after a "//", because that is a comment.
      int commentPos = javaLine.indexOf("//");
      // A "//" at position 0 is left in place. Such a line then fails the "private" test.
      if (commentPos > 0){
        javaLine = javaLine.substring(0, commentPos);
      }
      
    }
    
    return javaLine;
    
  }//cleanJavaLineForParsing
  
  
}//DOCodeDiff
