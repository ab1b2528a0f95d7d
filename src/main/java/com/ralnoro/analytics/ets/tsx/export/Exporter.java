package com.ralnoro.analytics.ets.tsx.export;

import com.ralnoro.analytics.ets.tsx.hierarchy.HierarchyLevel;
import com.ralnoro.analytics.ets.tsx.hierarchy.selection.UnitSelection;
import com.ralnoro.analytics.ets.tsx.update.UpdatableElement;

import java.util.Date;

/**
 * The Exporter interface exports the units (e.g. creates HTML representations of time series 
 * and writes them to disk) of the corresponding UnitSelection.
 */
public interface Exporter extends UpdatableElement {
    
    /**
     * Retrieves the file export name.
     * 
     * @return the name
     * @throws ExportException
     */
    String getExporterName() throws ExportException;
    
    /**
     * Retrieves the associated unit selection.
     * 
     * @return the unit selection
     * @throws ExportException
     */
    UnitSelection getUnitSelection() throws ExportException;
    

    /**
     * Retrieves the source type which is derived from the UnitSelection that is associated
     * with the export.
     * 
     * @return the source type
     * @throws ExportException
     */
    UnitSelection.SOURCE_TYPE_NAME getSourceType() throws ExportException;
    
    /**
     * Retrieves the name of the source of the Exporter. The name of the source depends on the 
     * source type:
     * <ul>
     * <li>UNITS: the name of the UnitSelection</li>
     * <li>LEVEL: the  name of the HierarchyLevel</li>
     * <li>COMPOSITE_QUERY: the name of the CompositeQuery</li>
     * <li>INDIVIDUAL_QUERY: the name of the IndividualQuery</li>
     * <li>FACET: the name of the HierarchyLevel</li>
     * </ul>  
     * 
     * @return the name
     * @throws ExportException
     */
    String getSourceName() throws ExportException;
    
       
    
    /**
     * Sets the destination of the export.
     * 
     * @param destination 
     * 
     * @throws ExportException
     * 
     */
    void setDestination(String datasetName, String destination, ExportManager.EXPORT_DESTINATION_TYPE1 destinationType) throws ExportException;
    
    /**
     * If the type of the destination is DIRECTORY or LIBNAME it is possible to specify the export
     * level.
     * If exports into a LIBNAME, a separate BY variable is created to store the level. In both case
     * the variable is called  <levelname>.
     * If the target level is not set explicitly, it is set to group (theRegardingFacet != null) e.g. either facet 
     * or unit selection.
     * 
     */
    void setTargetLevel(HierarchyLevel targetSaveLevel) throws ExportException;

    
    /**
     * Retrieves the destination of the export.
     * This name depends on the destination type:
     * <ul>
     * <li>LIBNAME:  a table named &lt;File&gt; of Libname of the given name (<destinationName>)</li>
     * <li>DIRECTORY: a subdirectory named &lt;File&gt; of the directory specified in at TS expoirt creation time. If this 
     *     subdirectory doesn't exist it is created.</li>
     * </ul>
     * The level of the Units in the LIBNAME and DIRECTORY case depends om the "targeHierarchyLevel" property 
     * of the Exporter, by default this is equal to the exported level.
     * 
     * @return The adjusted name.
     * 
     * @throws ExportException
     */
    String getDestination() throws ExportException;
    
    
    /**
     * Retrieves the destination of the export.
     * This name depends on the destination type:
     * <ul>
     * <li>LIBNAME: returns the LIBNAME</li>
     * <li>DIRECTORY: returns the DIRECTORY</li>
     * </ul>
     * The level of the Units in the LIBNAME and DIRECTORY case depends om the "targeHierarchyLevel" property 
     * of the Exporter, by default this is equal to the exported level.
     * 
     * @return The adjusted name.
     * 
     * @throws ExportException
     */
    String getDestinationDataSetName() throws ExportException;

    
    
    /**
     * Retrieves the destination type of the export.
     * This type can be one of the following:
     * <ul>
     * <li>LIBNAME</li>
     * <li>DIRECTORY</li>
     * <li>JMPTABLE</li>
     * </ul>
     * 
     * @return the destination type
     */    
    ExportManager.EXPORT_DESTINATION_TYPE1 getDestinationType() throws ExportException;
       
   

    /**
     * Registers a short note about the file export which can be particularly helpful if there are lots of different file exports.
     * @param note The note of the file used to distinguish among exports.
     */
    void setNote(String note) throws ExportException;
    
    /**
     * Retrieves the note  previously registered for the file export.
     * @return The note.
     */
    String getNote() throws ExportException;
 
    /**
     * Creates and saves files containing information about units. The destination to which to save depends on the 
     * type of destination set.  
     */
    void export() throws ExportException;
    
    /**
     *
     * @return A date representing the last export date.
     */
    Date getLastExportDate() throws ExportException;	
    
    /**
    *
    * @return The duration in ms  of the last export.
    */
    long getLastExportDuration() throws ExportException;	

        
    
   
    
    /**
     * Gets the last export date.
     *
     * @return A string representing the last export date.
     */
   String getLastExportDateAsString();   
    		
    		/**
    		 *       	Returns the full path to where the exporter stores the reports.
    		 *
    		 * @return The full path to the exporter report files.
    		 */
    String getDirectory();
    
   /**
    * Return a string that corresponds to the code that creates this exporter. 
    * @param withOptions if true all options are included in the code, if false all defaults are used
    * @return the code that creates this exporter
    * @throws ExportException
    */
   String getCode(boolean withOptions) throws ExportException;

   /**
    * Saves the exporter. 
    * 
    * @throws ExportException If any error occurs
    */
    void save() throws ExportException;
}
