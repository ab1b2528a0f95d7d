package com.ralnoro.analytics.ph.common.objectstore.api;

import com.ralnoro.rtdm.smartobj.serializable.RDMSmartType;
import com.ralnoro.rtdm.smartobj.serializable.RDMSmartTypeRole;

/**
 * Common selection criteria for a RDM repository.
 */
public class RDMRepositorySelectionCriteria
{
    /**
     * Controls whether a query returns just the named object or also the objects linked to it.
     */
    public static enum RelatedObjects { OBJECT_ONLY, OBJECT_AND_CHILDREN, OBJECT_AND_PARENTS };
    public static enum ActiveObjects { ACTIVE_ITEMS, ALL_ITEMS };

    /**
     * All fields are final. m_name is null only for type-based criteria, and m_role is set only by
     * the four-argument constructor.
     */
    protected final String m_name;
    protected final RDMSmartType m_type;
    protected final RDMSmartTypeRole m_role;
    protected final RelatedObjects m_relatedObjOptions;
    protected final ActiveObjects m_activeOptions;

    /**
    * Creates a new instance of RDMRepositorySelectionCriteria.
    * This constructor creates the default RDMRepositorySelectionCriteria object:
    * query on the particular object only.
    * @param type the type of the object to query
    * @param name the name of the object to query
    * @exception java.lang.NullPointerException if the parameter <code>name</code> or
    *                    <code>type</code> is <code>null</code>.
    */
    public RDMRepositorySelectionCriteria(RDMSmartType type, String name)
    {
        // Name and type are required. Role stays null and ALL_ITEMS is used, so the Flow-only
        // ACTIVE_ITEMS rule never applies here.
        if ((name == null) || (type == null))
            throw new NullPointerException();

        m_name               = name;
        m_type               = type;
        m_role               = null;
        m_relatedObjOptions  = RelatedObjects.OBJECT_ONLY;
        m_activeOptions       = ActiveObjects.ALL_ITEMS;
    }

    /**
     * Same as the two-argument form, but the caller chooses which related objects are included. A
     * null option throws.
     */
    public RDMRepositorySelectionCriteria( RDMSmartType type, String name,
          RelatedObjects relatedObjOptions)
    {
        if ((name == null) || (type == null) || (relatedObjOptions == null))
            throw new NullPointerException();

        m_name               = name;
        m_type               = type;
        m_role               = null;
        m_relatedObjOptions  = relatedObjOptions;
        m_activeOptions      = ActiveObjects.ALL_ITEMS;
    }

    public RDMRepositorySelectionCriteria(  RDMSmartType type,
                                            RelatedObjects relatedObjOptions,
                                            ActiveObjects activeOptions)
    {
        // Delegates with a null role. The name stays null, so this criteria selects by type rather
        // than by a single object.
        this(type, null, relatedObjOptions, activeOptions);
    }


    /**
     * Type-based criteria with no name. The role may be null, but the type and both options must
     * not be.
     */
    public RDMRepositorySelectionCriteria(
        RDMSmartType type, RDMSmartTypeRole role,
        RelatedObjects relatedObjOptions,
        ActiveObjects activeOptions)
    {
        if ((type == null)||(relatedObjOptions== null)||(activeOptions == null))
            throw new NullPointerException();

        // ACTIVE_ITEMS is accepted only with RDMSmartType.FLOW. Any other type combined with
        // ACTIVE_ITEMS throws.
        if ((type!=RDMSmartType.FLOW)&&(activeOptions == ActiveObjects.ACTIVE_ITEMS))
            throw new IllegalArgumentException(
                "RDMRepositorySelectionCriteria: ActiveObjects.ACTIVE_ITEMS may be specified only for Flows");

        m_name               = null;
        m_type               = type;
        m_role                     = role;
        m_relatedObjOptions  = relatedObjOptions;
        m_activeOptions      = activeOptions;
    }

    /**
     * Returns the name of the object to query specified for this criteria.
     * This is null when the criteria was created without a name.
     */
   public String getName() { return m_name; }

    /**
     * Returns the type of the object to query specified for this criteria.
     * This parameter can't be null.
     */
   public RDMSmartType getType() { return m_type; }

    /**
     * Returns the role of the object type to query specified for this criteria.
     * This parameter can be null.
     */
   public RDMSmartTypeRole getRole() {return m_role;};

    /**
     * Returns whether to get only the given object or the given object and
     * any of its parent or children.
     * This parameter can't be null.
     */
   public RelatedObjects getRelatedObjOptions() { return m_relatedObjOptions; }

    /**
     * Returns whether to get only the active instances of given type or all.
     * This parameter can't be null.
     */
   public ActiveObjects getActiveOptions() { return m_activeOptions; }

   /**
    * Returns a string representation of the object.
    * @return  a string representation of this object.
    */
   @Override
   public String toString()
   {
        // A null name is shown as 'null' inside the quotes.
        return "Repository Selection Criteria: name = '" + m_name
                     + "', type = " + m_type + " role = " + (null==m_role?"null":m_role)
                     + ", related objects = " + m_relatedObjOptions
                     + ", active = " + m_activeOptions;
   }
}
