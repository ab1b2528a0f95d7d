/*
 * Holds the settings of one score code type read from the attributes of an XML node. The node
 * constructor fills every field, while the no-argument constructor keeps the defaults of empty
 * strings and false flags. The two boolean flags become true only for the value "y" in either
 * case.
 */
package com.ralnoro.analytics.modelmanager;

import com.ralnoro.apps.session.util.XML;

import java.io.Serializable;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class ScoreCodeType implements Serializable
{

   private static final long serialVersionUID = 1L;

   private String type = "";
   private String libRef = "";
   private String inputTableMacro = "";
   private String outputTableMacro = "";
   private String keepVarMacro = "";
   private boolean codeGen = false;
   private boolean defaultType = false;
   private String folder = "";

   public boolean isCodeGen()
   {
      return codeGen;
   }

   public String getFolder()
   {
      return folder;
   }

   public String getInputTableMacro()
   {
      return inputTableMacro;
   }

   public String getKeepVarMacro()
   {
      return keepVarMacro;
   }

   public String getLibRef()
   {
      return libRef;
   }

   public String getOutputTableMarco()
   {
      return outputTableMacro;
   }

   public String getType()
   {
      return type;
   }

   public ScoreCodeType()
   {
   }

   /**
    * Only the node's attributes are read, not its children.
    */
   public ScoreCodeType( Node nodemetadataScoreCodeType )
   {
      NamedNodeMap attributes = nodemetadataScoreCodeType.getAttributes();

      type = XML.getAttribute( attributes, "type" );
      libRef = XML.getAttribute( attributes, "libref" );
      inputTableMacro = XML.getAttribute( attributes, "inputTableMacro" );
      // When "inputTableMacro" is null or empty, the "inputTableMarco" attribute is read instead,
      // so a node may carry either spelling.
      if ( inputTableMacro == null || inputTableMacro.length() == 0 )
      {
         inputTableMacro = XML.getAttribute( attributes, "inputTableMarco" );
      }
      outputTableMacro = XML.getAttribute( attributes, "outputTableMacro" );
      keepVarMacro = XML.getAttribute( attributes, "keepVarMacro" );
      
      // Only "y" or "Y" sets the flag, so "yes", "true" or a missing attribute all leave codeGen
      // false.
      String input = XML.getAttribute( attributes, "codeGen" );
      if(input != null && input.equalsIgnoreCase( "y" ))
      {
         codeGen = true; 
      }
      
      // The "default" attribute follows the same rule as "codeGen": for example "Y" gives true and
      // "N" gives false.
      String input2 = XML.getAttribute( attributes, "default" );
      if(input2 != null && input2.equalsIgnoreCase( "y" ))
      {
         defaultType = true;
      }
      
      folder = XML.getAttribute( attributes, "folder" );
   }
   
   public boolean isDefaultType()
   {
      return defaultType;
   }

}
