package com.ralnoro.analytics.ets.tsx.datamining.cluster;

import com.ralnoro.analytics.ets.tsx.hierarchy.ByGroup;
import com.ralnoro.analytics.ets.tsx.hierarchy.ByVariableValue;
import com.ralnoro.analytics.ets.tsx.hierarchy.HierarchyException;

import org.apache.log4j.Logger;

/**
 * This class represents the results for units used in a clustering analysis
 * 
 *
 */
public class ClusterUnit
{

    /**
     * Plain value holder with no validation. Unset numbers read as 0, and unset strings are
     * printed by toString as "null".
     */
    private String name;
    private ByGroup byGroup;
    private String parent;
    private float height;
    private int numberOfClusters;
    private int frequency;
    private String idVar;
    
    private static final Logger logger = Logger.getLogger( ClusterUnit.class );

    /**
     * Returns the name of the unit.
     * 
     * @return the unit name
     */
    public String getName()
    {
        return name;
    }

    /**
     * Sets the name of the unit.
     * 
     * @param name
     */
    public void setName( String name )
    {
        this.name = name;
    }

    /**
     * Returns the ByGroup of the unit.
     * 
     * @return by group
     */
    public ByGroup getByGroup()
    {
        return byGroup;
    }

    /**
     * Sets the ByGroup of the unit.
     * 
     * @param byGroup
     */
    public void setByGroup( ByGroup byGroup )
    {
        this.byGroup = byGroup;
    }

    /**
     * Returns the parent unit name.
     * 
     * @return parent
     */
    public String getParent()
    {
        return parent;
    }

    /**
     * Sets the parent unit name.
     * 
     * @param parent
     */

    public void setParent( String parent )
    {
        this.parent = parent;
    }

    /**
     * Returns the height (distance between the clusters joined at this node).
     * 
     * @return height
     */
    public float getHeight()
    {
        return height;
    }

    /**
     * Sets the height (distance between the clusters joined at this node).
     * 
     * @param height
     */
    public void setHeight( float height )
    {
        this.height = height;
    }

    /**
     * Returns the number of clusters at the point in the cluster analysis where this cluster was
     * joined.
     * 
     * @return number of clusters
     */
    public int getNumberOfClusters()
    {
        return numberOfClusters;
    }

    /**
     * Sets the number of clusters at the point in the cluster analysis where this cluster was
     * joined.
     * 
     * @param numberOfClusters
     */
    public void setNumberOfClusters( int numberOfClusters )
    {
        this.numberOfClusters = numberOfClusters;
    }

    /**
     * Returns the frequency of the unit.
     * 
     * @return frequency
     */
    public int getFrequency()
    {
        return frequency;
    }

    /**
     * Sets the frequency of the unit.
     * 
     * @param frequency
     */
    public void setFrequency( int frequency )
    {
        this.frequency = frequency;
    }

    /**
     * Returns the name of the ID variable for this unit.
     *
     * @return the name of the ID variable for this unit
     */
    public String getIDVariable()
    {
        return idVar;
    }

    /**
     * Sets the name of the ID variable for this unit.
     *
     * @param idVar the name of the ID variable for this unit
     */
    public void setIDVariable( String idVar )
    {
        this.idVar = idVar;
    }
    
    @Override
    public String toString() {

        // Builds one line: Name, Parent, Height, Frequency, the "ByGroup:" label, Number Of
        // Clusters, then each by-variable as name=value, then a newline.
        StringBuilder sb = new StringBuilder();
        
        sb.append( "Name=" ).append( name ).append( ";  " );
        sb.append( "Parent=" ).append( parent ).append( ";  " );
        sb.append( "Height=" ).append( height ).append( ";  " );
        sb.append( "Frequency=" ).append( frequency ).append(";  ");
        sb.append( "ByGroup: " );
        sb.append( "Number Of Clusters=" ).append( numberOfClusters ).append( ";  " );

        try {
            // byGroup must be set before calling toString. Only HierarchyException is caught here,
            // so other failures still propagate.
            ByVariableValue byVarVal[] = byGroup.getByVariableValues();
            for( ByVariableValue bvv : byVarVal )
            {
                sb.append( bvv.getByVariable().getName() ).append( "=" ).append( bvv.getValue() ).append( "; " );
            }
        } catch ( HierarchyException he ) {
            // The pairs appended so far are kept, and the string is still returned with its
            // newline.
            logger.warn( he.getMessage() );
        }
        
        // Trailing newline, so that concatenating several units prints one per line.
        sb.append( "\n" );
        return sb.toString();
    }
}
