package com.ralnoro.analytics.ets.tsx.export;

import com.ralnoro.analytics.ets.tsx.hierarchy.Facet;
import com.ralnoro.analytics.ets.tsx.hierarchy.HierarchyLevel;
import com.ralnoro.analytics.ets.tsx.hierarchy.selection.UnitSelection;
import com.ralnoro.analytics.ets.tsx.query.CompositeQuery;
import com.ralnoro.analytics.ets.tsx.query.IndividualQuery;
import com.ralnoro.analytics.ets.tsx.update.UpdatableElement;

/**
 * The ExportManager interface represents a manager as a factory for objects that implement the Exporter interface.
 * 
 * Some methods of this interface expect a CompositeQuery or IndividualQuery argument. The Exporter associated
 * with these queries is either created implicitly when the queries are executed and the option "createExporter"
 * is set, or can be created explicitly by first creating a UnitSelection containing the units returned by the 
 * query and then call createExporter using the created UnitSelection. In order to use the Exporter later 
 * the UnitSelection (and thereby its associated query) have to be shared.
 *
 */
public interface ExportManager extends UpdatableElement
{  
    /**
     * The DESTINATION_TYPE defines what the destination of an export is.
     */
    public enum EXPORT_DESTINATION_TYPE1
    {
        /** The units are exported in a libname. All units contained in the corresponding unit selection are exported into the library
          * the level where the export goes into can be controlled by setTargetLevel */
        LIBNAME,
        /** The units are exported in a directory. All units contained in the corresponding unit selection are exported into the directory 
          * the level where the export goes into can be controlled by setTargetLevel */
        DIRECTORY,
        /** The units are exported to a JMP table. This table is constructed using the units contained in the corresponding 
          * unit selection. */
        JMPTABLE;
    }
    
    /**
     * Creates an exporter for the units of the specified unit selection and adds it 
     * to the manager.
     * 
     * @param unitSelection the units that are exported
     * @param exporterName the name of the exporter
     * 
     * @return the created exporter
     * 
     * @throws ExportException If any database error occurs.
     */
    Exporter createExporter ( UnitSelection unitSelection, String exporterName )
    throws ExportException;
    
    /**
     * Creates an exporter for all units of the hierarchy on the specified level and adds it 
     * to the manager.
     * 
     * @param hierarchyLevel the level of the units that are exported
     * @param exporterName the name of the exporter
     * 
     * @return the created exporter
     * 
     * @throws ExportException If any database error occurs.
     */
    Exporter createExporter ( HierarchyLevel hierarchyLevel, String exporterName )
            throws ExportException;

    /**
     * Creates an exporter for the units selected by the composite query and adds it 
     * to the manager.
     * 
     * @param compositeQuery the query which selects the units to be exported
     * @param persistent determines if the corresponding unit selection is saved (true) or held temporarily in memory (false)
     * @param exporterName the name of the exporter 
     * 
     * @return the created exporter
     *
     * @throws ExportException If any database error occurs.
     */
    Exporter createExporter ( CompositeQuery compositeQuery, boolean persistent, String exporterName )
            throws ExportException;
    
    
    /**
     * Returns all exporters managed by this manager. The units of the return value are not populated, i.e.
     * it may be that the exporter specifies a unit selection whose units cannot be determined any more, 
     * because the underlying data or definitions have been changed.
     * 
     * @return the exporters
     * @throws ExportException If any database error occurs.
     */
    Exporter[] getExporters() throws ExportException;
           
    
    /**
     * Gets the exporters which export level belongs to the specified hierarchy
     * 
     * @param hierarchyLevel specifies the level 
     * 
     * @return the exporters
     * 
     * @throws ExportException If any database error occurs.
     */
    Exporter[] getExporters( HierarchyLevel hierarchyLevel )
            throws ExportException;

    
    
    /**
     * Gets the exporters inter alia associated with the unit selection defined by the
     * named unit selection.
     * 
     * @param unitSelection specifies the UnitSelection 
     * 
     * @return the exporters
     * 
     * @throws ExportException If any database error occurs.
     */
    Exporter[] getExporters ( UnitSelection unitSelection )
            throws ExportException;
 
    /**
     * Gets the exporters inter alia associated with the unit selection defined by the
     * respective shared query.
     * 
     * @param compositeQuery specifies the source query 
     * 
     * @return the exporters
     * 
     * @throws ExportException If any database error occurs.
     */
    Exporter[] getExporters ( CompositeQuery compositeQuery )
            throws ExportException;
    
    
    /**
     * Gets the exporters inter alia associated with the unit selection defined by the
     * respective shared query. 
     * 
     * @param individualQuery specifies the source query 
   
     * @return the exporters
     * 
     * @throws ExportException If any database error occurs.
     */
    Exporter[] getExporters ( IndividualQuery individualQuery )
        throws ExportException;
    
    /**
     * Gets the exporters associated with the facet defined by the
     * respective byGroup.
     * 
     * @param facet specifies the byGroup 
     * 
     * @return the exporters
     * 
     * @throws ExportException If any database error occurs.
     */
    Exporter[] getExporters ( Facet facet  )
            throws ExportException;

  
    /**
     * Returns an exporter given its name.
     * @param exporterName the name of the exporter to return
     * @return the exporter
     * 
     * @throws ExportException
     */
    Exporter getExporter ( String exporterName )
            throws ExportException;
    
    /**
     * Deletes an exporter given its name.
     * 
     * @param exporterName the name of the exporter to delete
     * 
     * @throws ExportException
     */
    void deleteExporter ( String exporterName )
            throws ExportException;

    
    // Save/close/isSaved methods
    
    /**
     * Saves the ExportManager.
     * All exporters controlled by this manager are saved automatically. 
     * 
     * @throws ExportException
     */
    void save() throws ExportException;
    
    /**
     * Returns whether the ExportManager is saved, i.e. whether changes are already saved.
     * 
     * @return true if the ExportManager is not dirty, i.e. no changes have been applied which need to be saved
     * @throws ExportException
     */
    boolean isSaved() throws ExportException;
    
    /**
     * Close this ExportManager object.
     * 
     * @throws ExportException
     */
    void close() throws ExportException;

    /**
     * Return a string that corresponds to the code that creates this ExportManager. 
     * @param withOptions if true all options are included in the code, it false all defaults are used
     * @return the code that creates this ExportManager
     * @throws ExportException
     */
    String getCode(boolean withOptions) throws ExportException;
    
    /**
     * Delete all exporters that export into a specified directory.
     * @param directory
     * @throws ExportException
     */
    public void deleteExporterByDirectory(String directory) throws ExportException;
}
