package com.ralnoro.analytics.ets.tsx.hierarchy.selection;

import com.ralnoro.analytics.ets.tsx.hierarchy.Facet;
import com.ralnoro.analytics.ets.tsx.hierarchy.HierarchyLevel;
import com.ralnoro.analytics.ets.tsx.hierarchy.Unit;
import com.ralnoro.analytics.ets.tsx.query.CompositeQuery;
import com.ralnoro.analytics.ets.tsx.query.IndividualQuery;
import com.ralnoro.analytics.ets.tsx.update.UpdatableElement;

/**
 * The UnitSelectionManager interface represents a manager as a factory for objects that implement the UnitSelection interface.
 */
public interface UnitSelectionManager extends UpdatableElement
{
    /**
     * Returns the names of the unit selections which are managed by this manager.
     * 
     * @return array of unit selection names
     * 
     * @throws UnitSelectionException
     */
    public String[] getUnitSelectionNames() throws UnitSelectionException;
    
    
    /**
     * Returns an unit selection given its name.
     * @param unitSelectionName the name of the unit selection to return
     * @return the unit selection
     * 
     * @throws UnitSelectionException
     */
    UnitSelection openUnitSelection(String unitSelectionName)
    throws UnitSelectionException;
    
    
    /**
     * Deletes an unit selection given its name.
     * 
     * @param unitSelectionName the name of the unit selection to delete
     * 
     * @throws UnitSelectionException
     */
    void deleteUnitSelection(String unitSelectionName)
    throws UnitSelectionException;

    
    /**
     * Returns a UnitSelection containing the specified units and adds it to the manager.
     * 
     * @param units the units of the selection
     * @param unitSelectionName the name of the unit selection
     * 
     * @return the created unit selection
     * @throws UnitSelectionException
     */
    UnitSelection createUnitSelection(Unit[] units, String unitSelectionName)
    throws UnitSelectionException;
    
    
    
    /**
     * Returns a UnitSelection containing all units of the hierarchy on the specified level and adds it 
     * to the manager.
     * 
     * @param hierarchyLevel the level of the units of the selection
     * @param unitSelectionName the name of the unit selection
     * 
     * @return the created unit selection
     * @throws UnitSelectionException
     */
    UnitSelection createUnitSelection(HierarchyLevel hierarchyLevel, String unitSelectionName)
    throws UnitSelectionException;
    
    
    /**
     * Returns a unit selection which contains the units selected by the composite query and adds it 
     * to the manager.
     * 
     * The unit selection is only saved if the flag "persistent" is set.
     * 
     * @param compositeQuery the query which selects the units of the selection
     * @param persistent determines if the corresponding unit selection is saved (true) or held temporarily (persistent) in memory (false)
     * @param unitSelectionName the name of the unit selection 
     * 
     * @return the created unit selection
     *
     * @throws UnitSelectionException If any database error occurs.
     * 
     * <b>See also:</b>
     * {@link #createUnitSelection(Unit[] units, String name)}
     * 
     */
    UnitSelection createUnitSelection(CompositeQuery compositeQuery, boolean persistent, String unitSelectionName)
    throws UnitSelectionException;
    
    
    /**
     * Returns an unit selection which contains the units selected by the composite query and 
     * adds it to the manager.
     * 
     * @param compositeQuery the query which selects the units of the selection
     * @param unitSelectionName the name of the unit selection 
     * 
     * @return the created unit selection
     * 
     * @throws UnitSelectionException
     * 
     * <b>See also:</b>
     * {@link #createUnitSelection(Unit[] units, String name)}
     * 
     */
    UnitSelection createUnitSelection(CompositeQuery compositeQuery, String unitSelectionName)
    throws UnitSelectionException;

    

    /**
     * Returns an unit selection which contains the units selected by the individual query and adds it 
     * to the manager.
     * 
     * @param individualQuery the query which selects the units of the selection
     * @param unitSelectionName the name of the unit selection 
     * 
     * @return the created unit selection
     *
     * @throws UnitSelectionException
     * 
     * <b>See also:</b>
     * {@link #createUnitSelection(Unit[] units, String name)}
     *
     */
    UnitSelection createUnitSelection(IndividualQuery individualQuery, String unitSelectionName)
    throws UnitSelectionException;
    
    
    
    
    /**
     * Returns a unit selection which contains the units of the facet and adds it 
     * to the manager.
     * 
     * @param facet specifies the units which select
     * @param unitSelectionName the name of the unit selection 
     * 
     * @return the created unit selection
     *
     * @throws UnitSelectionException If any database error occurs.
     * 
     * <b>See also:</b>
     * {@link #createUnitSelection(Unit[] units, String name)}
     * 
     */
    UnitSelection createUnitSelection(Facet facet, String unitSelectionName)
    throws UnitSelectionException;
    
    
    
    
    /**
     * Closes this UnitSelectionManager object. 
     * 
     * @throws UnitSelectionException
     */
    public void close() throws UnitSelectionException;


    /**
     * Saves all unit selections managed by this manager
     * @throws UnitSelectionException
     */
    void save() throws UnitSelectionException;
}
