/*
 * Shows ETS model entities in the shared tree, deciding which entity kinds appear, which icon each
 * row gets, a rank for model rows, and whether a row is filtered out. The data mode given at
 * construction picks between the full type list and the model-only list. Filtering depends on
 * _constraintMode together with the environment-model and search-path lists; the no-args
 * constructor uses MODELS mode with alternate row colours turned on.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.visuals;

import com.ralnoro.analytics.cmp.util.CaseInsensitiveList;
import com.ralnoro.analytics.cmpfunceditor.FCmpDataModeTypes;
import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary;
import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummaryType;
import com.ralnoro.analytics.cmpfunceditor.datamodel.MapKeys;
import com.ralnoro.analytics.cmpfunceditor.visuals.FCmpTree;
import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSFittedModelSummary;
import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSModelGroupSummary;
import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSModelSpecSummary;
import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSModelSummary;

public class ETSModelTree
   extends FCmpTree
{

   /**
    * Full type list, used only in ALL mode; it includes the FCMP package, function-group and
    * function kinds that MODEL_TYPES leaves out.
    */
   protected static final ETSEntitySummaryType[] ALL_TYPES =
   {
      ETSEntitySummaryType.LIBRARY,
      ETSEntitySummaryType.DATASET,
      ETSEntitySummaryType.FCMP_PACKAGE,
      ETSEntitySummaryType.FUNCTION_GROUP,
      ETSEntitySummaryType.MODEL_GROUP,
      ETSEntitySummaryType.FCMP_FUNCTION,
      ETSEntitySummaryType.SPEC_MODEL,
      ETSEntitySummaryType.FITTED_MODEL
   };
   protected static final ETSEntitySummaryType[] MODEL_TYPES = { 
      ETSEntitySummaryType.LIBRARY,
      ETSEntitySummaryType.DATASET,
      ETSEntitySummaryType.MODEL_GROUP,
      ETSEntitySummaryType.SPEC_MODEL,
      ETSEntitySummaryType.FITTED_MODEL 
   };

   /**
    * Ranks handed out by getPrecedent: model groups 3, spec models 5, fitted models 6.
    */
   private static final Integer TP_SPEC = new Integer(5);
   private static final Integer TP_MODEL = new Integer(6);
   private static final Integer TP_GROUP = new Integer(3);

   // The built FCmpTree (015's, filled from the navigation model's maps) has no constraint modes,
   // environment models or search path; the tree stays in mode 0, which constrains nothing.
   protected int _constraintMode = 0;
   /**
    * Libraries whose entities stay visible in constraint mode 2, matched against each summary's
    * library name.
    */
   protected CaseInsensitiveList _searchPathLibraries = new CaseInsensitiveList();
   /**
    * Full model names that stay visible in constraint mode 1.
    */
   protected CaseInsensitiveList _envModels = new CaseInsensitiveList();

   private FCmpDataModeTypes _mode = null;
   
   
   /**
    * Constructor
    */
   public ETSModelTree()
   {
      this(FCmpDataModeTypes.MODELS);
   }
   
   public ETSModelTree(FCmpDataModeTypes m){
      this(m,true);
   }
   
   /**
    * Constructor
    * @param alternateRowColor true if you want an alternate row color
    */
   public ETSModelTree( FCmpDataModeTypes m, boolean alternateRowColor )
   {
      super(alternateRowColor);
      _mode = m;

   }
   
   /**
    * Any mode other than ALL, including a null mode, yields MODEL_TYPES.
    */
   protected ETSEntitySummaryType[] getTypeOrder(){
      if (_mode == FCmpDataModeTypes.ALL ) return ALL_TYPES;
      return MODEL_TYPES;
   }
     
   
   
   /**
    * Returns true for a row that fails the active filter: in mode 1, a model summary whose full
    * name is absent from _envModels; in mode 2, any entity whose library is absent from
    * _searchPathLibraries. Other objects, other modes, or a null list keep the row by returning
    * false.
    */
   protected boolean cleanupRow( Object obj )
   {
      if( _constraintMode == 1 && _envModels != null && obj instanceof ETSModelSummary )
      {
         
         if( !_envModels.contains(((ETSModelSummary)obj).getFullName()) )
         {
            return true;
         }
      } 
      else if( _constraintMode == 2 && _searchPathLibraries != null && obj instanceof ETSEntitySummary )
      {
         if( !_searchPathLibraries.contains(((ETSEntitySummary)obj).getLibraryName()) )
         {
            return true;
         }
      }
      return false;
   }

   

   /** transform the object (like FCMP Function types) into the image that is appropriate */
   protected String getImageKey( Object obj)
   {
      // Checks run in order and the first matching summary type wins; an object that is neither
      // one of the three model summaries nor an FCMP_TYPES value gets the empty key.
      String imageName = "";
      
      if( obj instanceof ETSModelSpecSummary )
      {
         imageName = "Common.Icon.SpecModel.image";
      }
      else if( obj instanceof ETSFittedModelSummary )
      {
         imageName = "Common.Icon.FittedModel.image";
      }
      else if( obj instanceof ETSModelGroupSummary )
      {
         imageName = "Common.Icon.ModelGroup.image";
      }
      else
         imageName = (obj instanceof MapKeys.FCMP_TYPES) ? super.getImageKey((MapKeys.FCMP_TYPES) obj) : "";
      
      return imageName;
   }
   
   /**
    * A fitted model summary, for example, returns 6 and a model group returns 3.
    */
   protected Integer getPrecedent( ETSEntitySummary obj )
   {
      if( obj instanceof ETSModelSpecSummary )
      {
         return TP_SPEC;
      }
      else if( obj instanceof ETSFittedModelSummary )
      {
         return TP_MODEL;
      }
      else if( obj instanceof ETSModelGroupSummary )
      {
         return TP_GROUP;
      }
      else
         return null; // the built tree orders the other rows itself
   }

   
}
