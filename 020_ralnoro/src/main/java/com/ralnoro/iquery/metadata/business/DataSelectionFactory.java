package com.ralnoro.iquery.metadata.business;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.codepolicy.SubjectToChange;
import com.ralnoro.iquery.IQueryServicesIllegalArgumentException;
import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceInterface;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.impl.AbstractBusinessModel;
import com.ralnoro.iquery.metadata.business.impl.CreateTableDataSelectionImpl;
import com.ralnoro.iquery.metadata.business.impl.DataSelectionImpl;
import com.ralnoro.iquery.metadata.business.impl.LookThroughDataSelectionImpl;
import com.ralnoro.iquery.metadata.business.impl.SetOperationDataSelectionImpl;
import com.ralnoro.iquery.metadata.impl.IQModelImplUtilities;
import com.ralnoro.iquery.util.BusinessQueryOLAPUtil;
import com.ralnoro.services.session.SessionContextInterface;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

import org.w3c.dom.Element;

/**
 * Provides factory methods to create new {@link DataSelection} and related data selection objects.
 */
@SubjectToChange
@SASScope("ALL")
public class DataSelectionFactory
{
   /**
    * Defines the maximum number of measures in data selection.
    * This value is used by the method
    * {@link #newSampleDataSelection(BusinessModel, Map)}.
    */
   @SASScope
   public static final int MAX_MEASURES         = 2;

   /**
    * Defines the maximum number of dimensions in data selection.
    * This value is used by the method
    * {@link #newSampleDataSelection(BusinessModel, Map)}.
    */
   @SASScope
   public static final int MAX_DIMENSIONS       = 0;

   /**
    * Defines the maximum number of hierarchies in data selection.
    * This value is used by the method
    * {@link #newSampleDataSelection(BusinessModel, Map)}.
    */
   @SASScope
   public static final int MAX_HIERARCHIES      = 2;

   /**
    * Defines the maximum number of levels in data selection.
    * This value is used by the method
    * {@link #newSampleDataSelection(BusinessModel, Map)}.
    */
   @SASScope
   public static final int MAX_LEVELS           = 0;

   /**
    * Defines the maximum number of named sets in data selection.
    * This value is used by the method
    * {@link #newSampleDataSelection(BusinessModel, Map)}.
    */
   @SASScope
   public static final int MAX_NAMEDSETS        = 0;

   /**
    * Defines the maximum number of calculated members in data selection.
    * This value is used by the method
    * {@link #newSampleDataSelection(BusinessModel, Map)}.
    */
   @SASScope
   public static final int MAX_CALCULATEDMEMBERS= 0;

   /**
    * Defines the maximum number of columns in a sample detail data selection.
    * This value is used by the method
    * {@link #newSampleDataSelection(BusinessModel, Map)}.
    */
   @SASScope
   public static final int MAX_COLUMNS          = 20;

   /** A class instance. */
   private static DataSelectionFactory _instance = new DataSelectionFactory();

   /**
    * Returns a class instance.
    * 
    * @return A <code>DataSelectionFactory</code> instance.
    */
   @SASScope
   public static DataSelectionFactory getInstance(){
      // The static factory methods delegate to the NonStatic methods on this single shared
      // instance.
      return _instance;
   }

   /**
    * Creates a new, empty <code>DataSelection</code> object.
    * 
    * @param session A session context for an I-Query session.
    * @param service A metadata service.
    * @return A <code>DataSelection</code> object.
    */
   @SASScope
   public static DataSelection newDataSelection( SessionContextInterface session,
                                          IntelligentQueryMetadataServiceInterface service )
   {
      return getInstance().newDataSelectionNonStatic( session, service );
   }

   /**
    * Creates a new, empty <code>DataSelection</code> object.
    * 
    * @param session A session context for an I-Query session
    * @param service A metadata service.
    * @return A <code>DataSelection</code>  object.
    */
   @SASScope
   public DataSelection newDataSelectionNonStatic( SessionContextInterface session,
                                            IntelligentQueryMetadataServiceInterface service )
   {
      DataSelectionImpl dataSelection = new DataSelectionImpl( session, service );
      return dataSelection;
   }

   /**
    * Creates a new, empty <code>DataSelection</code> object.
    * 
    * @param session A session context for an I-Query session
    * @param service A metadata service.
    * @param dataLocale Defines the locale for the data-related aspects of query execution.
    * @return A <code>DataSelection</code>  object.
    */
   @SASScope
   public static DataSelection newDataSelection( SessionContextInterface session,
                                          IntelligentQueryMetadataServiceInterface service,
                                          java.util.Locale dataLocale )
   {
      return getInstance().newDataSelectionNonStatic( session, service, dataLocale );
   }

   /**
    * Creates a new, empty <code>DataSelection</code> object.
    * 
    * @param session A session context for an I-Query session
    * @param service A metadata service.
    * @param dataLocale Defines the locale for the data-related aspects of query execution.
    * @return A <code>DataSelection</code>  object.
    */
   @SASScope
   public DataSelection newDataSelectionNonStatic( SessionContextInterface session,
                                            IntelligentQueryMetadataServiceInterface service,
                                            java.util.Locale dataLocale )
   {
      DataSelectionImpl dataSelection = new DataSelectionImpl( session, service, dataLocale );
      return dataSelection;
   }

   

   /**
    * Creates a new, empty <code>DataSelection</code> object.
    * 
    * @param businessModel A business model.
    * @return A <code>DataSelection<code> object.
    */
   public static DataSelection newDataSelection( @Nonnull BusinessModel businessModel)
   {

      return getInstance().newDataSelectionNonStatic(businessModel);
   }
   
   /**
    * Creates a new, empty <code>DataSelection</code> object.
    * 
    * @param businessModel A business model.
    * @return A <code>DataSelection<code> object.
    */
   @SASScope
   public DataSelection newDataSelectionNonStatic( @Nonnull BusinessModel businessModel)
   {
		DataSelectionImpl ds = null;
		// The null check must come before the instanceof test. instanceof is false for null, so
		// without this check a null model would get the invalid-model message instead of the
		// non-null one.
		if (businessModel == null)
		{
			throw new IQueryServicesIllegalArgumentException(
					IQModelImplUtilities.getMessage("DataSelectionFactoryNonNullBusinessModel.txt"));
		}

		// Only AbstractBusinessModel subclasses are accepted, because DataSelectionImpl is built
		// from that type. Any other BusinessModel implementation is rejected.
		if (businessModel instanceof AbstractBusinessModel) {
			ds = new DataSelectionImpl((AbstractBusinessModel) businessModel);
		} else {
			throw new IQueryServicesIllegalArgumentException(
					IQModelImplUtilities.getMessage("DataSelectionFactoryInvalidBusinessModel.txt"));
		}
		return ds;  
   }   

   
   /**
    * Creates a new, empty <code>LookThroughDataSelection</code> object.
    * 
    * @param parentDataSelection A parent data selection.
    * @return A <code>LookThroughDataSelection</code>  object.
    */
   @SASScope
   public static LookThroughDataSelection newLookThroughDataSelection( DataSelection parentDataSelection )
   {
      return getInstance().newLookThroughDataSelectionNonStatic( parentDataSelection ); 
   }

   /**
    * Creates a new, empty <code>LookThroughDataSelection</code> object.
    * 
    * @param parentDataSelection A parent data selection.
    * @return A <code>LookThroughDataSelection</code>  object.
    */
   @SASScope
   public LookThroughDataSelection newLookThroughDataSelectionNonStatic( DataSelection parentDataSelection )
   {
		LookThroughDataSelectionImpl ds = null;
		// As with business models, null is rejected with its own message before the type test.
		if (parentDataSelection == null)
		{
			throw new IQueryServicesIllegalArgumentException(
					IQModelImplUtilities.getMessage("DataSelectionFactoryNonNullDataSelection.txt"));
		}

		// Only DataSelectionImpl parents are accepted. Other DataSelection implementations are
		// rejected rather than wrapped.
		if(parentDataSelection instanceof DataSelectionImpl){
			ds = new LookThroughDataSelectionImpl((DataSelectionImpl) parentDataSelection);
		}
		else{
			throw new IQueryServicesIllegalArgumentException(
					IQModelImplUtilities.getMessage("DataSelectionFactoryInvalidDataSelection.txt"));
		}
		return ds;
   }

   /**
    * Reads an instance of a data selection from a DOM element that holds a written data selection definition.
    * 
    * @param dataSelectionElement The DOM element from which to read the data selection.
    * @param reuseBusinessModels A map of business model references-to-business model objects. When reading a data
    *        selection, you may specify a map of business model references-to-business model objects. If you supply a
    *        map to reuse objects and you specify direct business model objects in the definition of the data
    *        selection you are trying to read, the objects from the map are used instead of reading new models from
    *        the metadata repository. The map can contain any number of entries. Specify <code>null</code> to not use
    *        a map.
    * @param metadataService A metadata service.
    * @param session A session context for an I-Query session.
    * @return The data selection was created using the information from the <code>DataSelection</code> object.
    * @throws MetadataException if an error occurs while manipulating metadata.
    */
   @SASScope
   public static DataSelection readDataSelection( Element dataSelectionElement,
                                           Map<BusinessModelReferenceInfo, BusinessModel> reuseBusinessModels,
                                           IntelligentQueryMetadataServiceInterface metadataService,
                                           SessionContextInterface session) throws MetadataException
   {
      return getInstance().readDataSelectionNonStatic( dataSelectionElement, reuseBusinessModels, metadataService, session );
   }

   /**
    * Reads an instance of a data selection from a DOM element that holds a written data selection definition.
    * 
    * @param dataSelectionElement The DOM element from which to read the data selection.
    * @param reuseBusinessModels A map of business model references-to-business model objects. When reading a data
    *        selection, you may specify a map of business model references-to-business model objects. If you supply a
    *        map to reuse objects and you specify direct business model objects in the definition of the data
    *        selection you are trying to read, the objects from the map are used instead of reading new models from
    *        the metadata repository. The map can contain any number of entries. Specify <code>null</code> to not use
    *        a map.
    * @param metadataService A metadata service.
    * @param session A session context for an I-Query session.
    * @return The data selection was created using the information from the <code>DataSelection</code> object.
    *         <p>
    *         Note: A new data selection is created based on the type of DOM element that is passed to the method.
    * @throws MetadataException if an error occurs while manipulating metadata.
    */
   @SASScope
   public DataSelection readDataSelectionNonStatic(Element dataSelectionElement,
                                            Map<BusinessModelReferenceInfo, BusinessModel> reuseBusinessModels,
                                            IntelligentQueryMetadataServiceInterface metadataService,
                                            SessionContextInterface session) throws MetadataException

   {     
      // if the element is null, throw an exception
      if( dataSelectionElement == null ){
         throw new IQueryServicesIllegalArgumentException( IQModelImplUtilities.getMessage("BusinessQueryImplMapItemNull.txt") ); //$NON-NLS-1$
      }
      

      // The root tag name alone picks the reader. The match is exact and case-sensitive, so
      // "DataSelection" and "LookThroughDataSelection" are the only accepted tags.
      String elementName = dataSelectionElement.getTagName();
      DataSelection ds = null;
      //use the 'elementName' to check what object to be read 
      if(elementName.equals("DataSelection")){      
         ds = DataSelectionImpl.readInNewDataSelection(session, metadataService, dataSelectionElement, reuseBusinessModels);
      }
      else if (elementName.equals("LookThroughDataSelection")){
         ds = LookThroughDataSelectionImpl.readInNewLookThroughDataSelection(session, metadataService, dataSelectionElement, reuseBusinessModels);
      }
      else{
         // An unknown tag raises a MetadataException that carries the tag name, not an
         // illegal-argument exception like the null element above.
         throw new MetadataException( IQModelImplUtilities.getMessageFormatter("DataSelectionFactoryReadError.fmt.txt",elementName));
      }
      return ds; 
   }

   /**
    * Returns a sample data selection based on a given business model and a map that contains
    * structure of data item limit numbers.
    * 
    * @param rootBusinessModel A business model.
    * @param maxElements A map that contains limit numbers and structure of data items.
    * @return A <code>DataSelection</code> object.
    * @throws MetadataException if an error occurs while manipulating metadata.
    */
   public static DataSelection newSampleDataSelection( BusinessModel rootBusinessModel,
                                                       Map<StructureOfDataItem, Integer> maxElements ) throws MetadataException
   {
      // This fails for a null model, or one that is not an AbstractBusinessModel, before any
      // limits are read.
      DataSelection dataSelection = newDataSelection( rootBusinessModel );

      // default number of dimensions, hierarchies, levels, namedSets, calculatedMembers and measures to be included in the sample
      int maxMeasures          = MAX_MEASURES;         
      // The defaults allow up to 2 measures, 2 hierarchies and 20 detail columns. Dimensions,
      // levels, named sets and calculated members are excluded unless the map gives a limit for
      // them.
      int maxDimensions        = MAX_DIMENSIONS;       
      int maxHierarchies       = MAX_HIERARCHIES;      
      int maxLevels            = MAX_LEVELS;           
      int maxNamedSets         = MAX_NAMEDSETS;        
      int maxCalculatedMembers = MAX_CALCULATEDMEMBERS;
      int maxColumns           = MAX_COLUMNS;          

      // if we were given a non-null map get the required numbers from it
      if( maxElements != null ){

         // Each key that is present must map to a non-null Integer, since intValue is called on it
         // directly. Missing keys keep the defaults. A limit of 0 excludes that structure. A
         // negative limit is decremented away from zero, so it never stops adding.
         if( maxElements.containsKey( StructureOfDataItem.STRUCTURE_MEASURE ) ){
            maxMeasures = (maxElements.get( StructureOfDataItem.STRUCTURE_MEASURE )).intValue();		
         }

         if( maxElements.containsKey( StructureOfDataItem.STRUCTURE_DIMENSION ) ){
            maxDimensions = (maxElements.get( StructureOfDataItem.STRUCTURE_DIMENSION )).intValue();		
         }

         if( maxElements.containsKey( StructureOfDataItem.STRUCTURE_HIERARCHY ) ){
            maxHierarchies = (maxElements.get( StructureOfDataItem.STRUCTURE_HIERARCHY )).intValue();		
         }

         if( maxElements.containsKey( StructureOfDataItem.STRUCTURE_LEVEL ) ){
            maxLevels = (maxElements.get( StructureOfDataItem.STRUCTURE_LEVEL )).intValue();		
         }

         if (maxElements.containsKey(StructureOfDataItem.STRUCTURE_COLUMN) ){
            maxColumns = (maxElements.get(StructureOfDataItem.STRUCTURE_COLUMN)).intValue();      
         }

         if (maxElements.containsKey(StructureOfDataItem.STRUCTURE_NAMED_SET) ){
            maxNamedSets = (maxElements.get(StructureOfDataItem.STRUCTURE_NAMED_SET)).intValue();      
         }

         if ( maxElements.containsKey(StructureOfDataItem.STRUCTURE_CALCULATED_MEMBER)){
            maxCalculatedMembers = (maxElements.get(StructureOfDataItem.STRUCTURE_CALCULATED_MEMBER)).intValue();      
         }         
      }

      // The map is keyed by dimension name. Its insertion order drives the row/column alternation
      // below, so it must stay a LinkedHashMap.
      Map<String, DataItem>  dimensionsMap = new LinkedHashMap<String, DataItem>();
      List<DataItem> measures = new ArrayList<DataItem>();
      DataItem currDataItem = null;
      DataItem currDataItemReference = null;      

      List<DataItem> dataItems = dataSelection.getObjects( 1, DataItem.class );      
      boolean isOLAP = dataSelection.getStructure().isOLAP();
      
      // Limits are consumed in the order the data items are returned here, so the first qualifying
      // items win.
      for( Iterator<DataItem> it = dataItems.iterator(); it.hasNext(); ){
         
        currDataItem = it.next();
        
        // check if the data item can be used in the query
        boolean use = currDataItem.isUsableInQuery();
        
        // Unusable items are skipped without consuming any limit.
        if( use )
        { 
           // get the data item's structure
          StructureOfDataItem diStructure = currDataItem.getStructure();

            if (isOLAP){            
               // Measures are not keyed by dimension, so any number up to the limit can be taken.
               // Their roles are assigned after the loop, once the total count is known.
               if (diStructure == StructureOfDataItem.STRUCTURE_MEASURE && maxMeasures != 0){
                  --maxMeasures;
                   // create data item reference and add it to the data selection
                  currDataItemReference = dataSelection.newDataItemReference( currDataItem );
                  dataSelection.addBusinessItem( currDataItemReference );
                  
                   measures.add(currDataItemReference);
               }//end if
               else if (diStructure == StructureOfDataItem.STRUCTURE_DIMENSION && maxDimensions != 0){
                  // dimensionsMap is shared by dimensions, hierarchies, levels, named sets and
                  // calculated members, so each dimension contributes at most one item. A later
                  // item from an already used dimension is skipped and consumes nothing. Example:
                  // with two hierarchies of one dimension, only the first is added and
                  // maxHierarchies drops by one.
                  String dimNameOrPath = BusinessQueryOLAPUtil.getDimensionName(dataSelection, currDataItem);
                  
                  if(!dimensionsMap.containsKey(dimNameOrPath)){
                     --maxDimensions;
                     currDataItemReference = dataSelection.newDataItemReference( currDataItem );
                     dataSelection.addBusinessItem( currDataItemReference );
                  
                     dimensionsMap.put(dimNameOrPath, currDataItemReference);
                  }//end if
               }//end else if
               else if (diStructure == StructureOfDataItem.STRUCTURE_HIERARCHY && maxHierarchies != 0){
                  String dimNameOrPath = BusinessQueryOLAPUtil.getDimensionName(dataSelection, currDataItem);
                  if(!dimensionsMap.containsKey(dimNameOrPath)){
                     --maxHierarchies;
                         currDataItemReference = dataSelection.newDataItemReference( currDataItem );
                         dataSelection.addBusinessItem( currDataItemReference );

                     dimensionsMap.put(dimNameOrPath, currDataItemReference);
                  }//end if
               }//end else if
               else if (diStructure == StructureOfDataItem.STRUCTURE_LEVEL && maxLevels != 0 ){
                  String dimNameOrPath = BusinessQueryOLAPUtil.getDimensionName(dataSelection, currDataItem);
                  
                  if(!dimensionsMap.containsKey(dimNameOrPath)){
                     --maxLevels;
                         currDataItemReference = dataSelection.newDataItemReference( currDataItem );
                         dataSelection.addBusinessItem( currDataItemReference );

                     dimensionsMap.put(dimNameOrPath, currDataItemReference);
                  }//end if
            }//end else if 
            
            else if (diStructure == StructureOfDataItem.STRUCTURE_NAMED_SET && maxNamedSets != 0 ){
               String dimNameOrPath = BusinessQueryOLAPUtil.getDimensionName(dataSelection, currDataItem);
               if(!dimensionsMap.containsKey(dimNameOrPath)){
                  --maxNamedSets;
                  currDataItemReference = dataSelection.newDataItemReference( currDataItem );
                  dataSelection.addBusinessItem( currDataItemReference );
                  
                  dimensionsMap.put(dimNameOrPath, currDataItemReference);
               }//end if
            }//end else if 
            
            else if (diStructure == StructureOfDataItem.STRUCTURE_CALCULATED_MEMBER && maxCalculatedMembers != 0 ){
               String dimNameOrPath = BusinessQueryOLAPUtil.getDimensionName(dataSelection, currDataItem);
               
               if(!dimensionsMap.containsKey(dimNameOrPath)){
                        --maxCalculatedMembers;
                         currDataItemReference = dataSelection.newDataItemReference( currDataItem );
                         dataSelection.addBusinessItem( currDataItemReference );
                        
                        dimensionsMap.put(dimNameOrPath, currDataItemReference);
               }//end if
            }//end else if 
           }//end if
            else if (maxColumns !=0){

               --maxColumns;
               currDataItemReference = dataSelection.newDataItemReference( currDataItem );
               dataSelection.addBusinessItem( currDataItemReference );
               dataSelection.addResultItem(currDataItemReference, Role.COLUMN);
            }//end else if
        }//end if 
      }//end for

      // OLAP roles are assigned only now, because the layout depends on how many measures were
      // taken.
      if( isOLAP ){     
         
         Iterator<DataItem> iter = dimensionsMap.values().iterator();
         
         Role role          = null;
         int totMeasures    = measures.size();
         
         int index       = 0;
         // add the dimensions first, alternating between row and column roles
         while(iter.hasNext()){
            // With more than one measure, dimensions start on ROW and alternate; otherwise they
            // start on COLUMN. Example: 2 measures and 3 dimensions give ROW, COLUMN, ROW. 1
            // measure and 2 dimensions give COLUMN, ROW.
            if (totMeasures > 1){
               role = (index%2 == 0)? Role.ROW:Role.COLUMN;
            }//end if
            else{
               role = (index%2 == 0)? Role.COLUMN:Role.ROW;
            }//end else
            dataSelection.addResultItem( iter.next(), role );
            ++index;
         }//end while

         // then add the measures with role "row" or "column" accordingly
         // if there is more than one measure then these measures will be projected as "column" and don't affect the rows
         // otherwise the measure is placed as background
         role = (totMeasures > 1) ? Role.COLUMN : Role.BACKGROUND;

         //if there is only one measure and one dimension
         if(dimensionsMap.size() == 1 && totMeasures == 1){
            // With one dimension and one measure, the dimension went to COLUMN, so the measure
            // goes to ROW instead of BACKGROUND. Otherwise several measures go to COLUMN and a
            // single measure to BACKGROUND. With no measures the loop below adds nothing.
            role = Role.ROW;
         }//end if
         
         for( int i = 0; i < totMeasures; i++){
            dataSelection.addResultItem( measures.get( i ), role ); 
         }//end for
      }//end if

       return dataSelection;
   }
   
	   /**
    * A factory method to return a instance of <code>CreateTableDataSelection</code>.
    * 
    * @param dataSelection A data selection.
    * @return A <code>CreateTableDataSelection</code> object.
    */
   @SASScope
   public CreateTableDataSelection newCreateTableDataSelection(DataSelection dataSelection)
   {     
      // The data selection is passed on with no null or type test here.
      CreateTableDataSelection createTable = new CreateTableDataSelectionImpl(dataSelection);
      return createTable ;
   }
   
   /**
    * Creates an empty SetOperationDataSelection under the same null-first and
    * AbstractBusinessModel rules as newDataSelectionNonStatic(BusinessModel). The messages here
    * come from getMessageFormatter rather than getMessage.
    */
   @SASScope
    public SetOperationDataSelection newSetOperationDataSelection(BusinessModel businessModel) {
        SetOperationDataSelectionImpl ds = null;
        if (businessModel == null) {
            throw new IQueryServicesIllegalArgumentException(IQModelImplUtilities.getMessageFormatter("DataSelectionFactoryNonNullBusinessModel.txt"));
        }
        if (businessModel instanceof AbstractBusinessModel) {
            ds = new SetOperationDataSelectionImpl((AbstractBusinessModel) businessModel);
        } else {
            throw new IQueryServicesIllegalArgumentException(IQModelImplUtilities.getMessageFormatter("DataSelectionFactoryInvalidBusinessModel.txt"));
        }
        return ds;
    }
   
}
