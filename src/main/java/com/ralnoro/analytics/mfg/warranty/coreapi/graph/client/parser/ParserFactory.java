/*
 * Chooses and builds the parser for a view's XML. A static block loads a properties table once per
 * class load; the table maps element names to parser class names and comes from a classpath
 * resource whose path a system property can override. createParser parses the XML and matches the
 * root element, or else one of its children, against that table. It then calls the matching
 * class's (Document, String) constructor by reflection with the document and the matched element
 * name. getInstance hands out one shared ParserFactory.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.graph.client.parser;

import com.ralnoro.analytics.mfg.queueapi.client.XMLUtil;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Properties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ParserFactory
{
   private static final String PARSER_CONFIG_FILE_PROPERTY  = "com.ralnoro.analytics.mfg.warranty.coreapi.graph.client.parser.parserConfigFile";
   
   private static final String DEFAULT_PARSER_CONFIG_FILE_PATH = "/com/ralnoro/analytics/mfg/warranty/coreapi/graph/client/parser/parsers.config";

   
   private static ParserFactory factory                     = null;
   
   private static Properties parserConfig = null;
   
   
   static 
   {
      // When the system property is set it replaces the default path; either path is resolved by
      // getResourceAsStream, where a leading slash means a path from the classpath root.
      final String filePath = System.getProperty(PARSER_CONFIG_FILE_PROPERTY, DEFAULT_PARSER_CONFIG_FILE_PATH);
      loadConfig(filePath);
   }
   
   
   
   /**
    * Constructor for this class.
    */
   private ParserFactory()
   {
   }
   
   /**
    * Returns an instance of static single factory. 
    * 
    * @return ParserFactory
    */
   public static ParserFactory getInstance()
   {
      // First check without a lock; createFactory repeats it inside a synchronized block so that
      // only one instance is stored.
      if (factory == null)
      {
         createFactory();
      }
      
      return factory;
   }
   
   
   
   
   
   public ParserInterface createParser(final String viewXml)
   {
      final boolean validate = false;
      Document document = null;
      ParserInterface result = null;
      String className = null;
    
      try
      {    
         if (viewXml != null)
         {
            
            // Any failure from parsing through reflection becomes an IllegalArgumentException,
            // while XML with no configured element returns null instead of throwing.
            document = XMLUtil.parse(viewXml, validate);
            final ParseResult parseResult = getParseResult(document);
            if (parseResult != null)
            {
               className = parseResult.getClazzName();
               final Class theClass = Class.forName(className);
               // Each configured class needs a public constructor taking (Document, String); the
               // String is the name of the element that matched.
               final Constructor constructor = theClass.getConstructor( new Class[]{Document.class, String.class});
               result = (ParserInterface)constructor.newInstance(new Object[]{document, parseResult.getNodeName()});
            }
         }
   
         return result;
      }
      catch(Exception exp)
      {
         // className is still null here when the failure came before the lookup, for example from
         // XMLUtil.parse.
         throw new IllegalArgumentException("Unable to construct parser "+className);
      }
   }
   
   public static void main(final String[] args) throws IOException
   {
      final ParserFactory factory = ParserFactory.getInstance();
      // Lines are appended with no separator between them, so the XML arrives as a single line.
      final FileReader reader = new FileReader(args[0]);
      final BufferedReader bufReader = new BufferedReader(reader);
      final StringBuffer buffer = new StringBuffer();
      String line = null;
      while ((line = bufReader.readLine()) != null)
      {
         buffer.append(line);
      }
      
      final ParserInterface parser = factory.createParser(buffer.toString());
      if (parser == null)
      {
         System.out.println("No parser configured for the given XML");
         return;
      }
      // The parsers read the given graphs; here there are none, so the view's options apply to no graph.
      parser.setGraphicalOptions(new ArrayList());
      System.out.println(parser.getClass().getName());
   }
   
   /**
    * Finds the parser class configured for the root node or, failing that,
    * for the first configured child of the root node.
    * 
    * @param document
    * @return ParseResult, or null if no parser is configured
    */
   private ParseResult getParseResult(final Document document)
   {
      ParseResult result = null;
      String clazzName = null;
      final Element rootNode = document.getDocumentElement();
      // The root element's name is tried first; only if it has no entry are the root's direct
      // children checked in document order, and the first configured one wins.
      clazzName = (String)parserConfig.get(rootNode.getNodeName());
      if (clazzName == null)
      {
         final NodeList children = rootNode.getChildNodes();
         Node child = null;
         for (int nodeIndex=0; nodeIndex<children.getLength(); nodeIndex++)
         {
            child = children.item(nodeIndex);
            clazzName = (String)parserConfig.get(child.getNodeName());
            if (clazzName != null)
            {
               result = new ParseResult(clazzName, child.getNodeName());
               return result;
            }
         }
      }
      else
      {
         result = new ParseResult(clazzName, rootNode.getNodeName());
      }
      
      return result;
      
   }
   
   
   /**
    * Creates the static single instance of the static class.
    */
   private static void createFactory()
   {
      synchronized (ParserFactory.class)
      {
         // The second null check inside the lock keeps two first callers arriving together from
         // both creating an instance.
         if (factory == null)
         {
            factory = new ParserFactory();
         }
      }
   }
   
    private static void loadConfig(String filePath)
    {
        InputStream inStream = null;
        try
        {
            // getResourceAsStream returns null for a missing resource and Properties.load then
            // throws, so a bad path surfaces as an IllegalArgumentException from the static block,
            // which the JVM reports as ExceptionInInitializerError on first use of the class.
            inStream = ParserFactory.class.getResourceAsStream(filePath);
            parserConfig = new Properties();
            parserConfig.load(inStream);
        }
        catch(Exception exp) {
            throw new IllegalArgumentException("Unable to load parser config file "+filePath);
        }
        finally
        {
            if (inStream != null)
            {
                try
                {
                    inStream.close();
                }
                catch (IOException ignored)
                {
                }
            }
        }
    }
   
   /**
    * Pairs the configured class name with the element name that matched it; that element name
    * becomes the second constructor argument.
    */
   class ParseResult
   {
      private String className;
      
      private String nodeName;
      
      public ParseResult( final String clazz, final String node)
      {
         className = clazz;
         nodeName = node;
      }
      
      String getClazzName()
      {
         return className;
      }
      
      String getNodeName()
      {
         return nodeName;
      }
      
   }
  
}
