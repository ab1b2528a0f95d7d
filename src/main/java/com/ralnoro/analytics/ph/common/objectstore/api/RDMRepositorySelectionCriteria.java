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
    public static enum ActiveObjects { ACTIVE_ITEMS, ALL_ITEMS, INACTIVE_ITEMS };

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
     * The list form: the objects of any of the names (a null name: any) and types, that refer to
     * one of the referenced objects of the names and types given (none given: any).
     */
    protected String[] m_names;
    protected RDMSmartType[] m_types;
    protected RDMSmartTypeRole[] m_roles;
    protected String[] m_referencedNames;
    protected RDMSmartType[] m_referencedTypes;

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
     * The list form (see the fields); a null active option is ALL_ITEMS. The roles of the
     * referenced objects and their active option are not used: a reference names its object by
     * name and type alone.
     */
    public RDMRepositorySelectionCriteria(String[] names, RDMSmartType[] types, RDMSmartTypeRole[] roles,
        RelatedObjects relatedObjOptions, ActiveObjects activeOptions, String[] referencedNames,
        RDMSmartType[] referencedTypes, RDMSmartTypeRole[] referencedRoles, ActiveObjects referencedActiveOptions)
    {
        if ((names == null) || (types == null) || (types.length == 0) || (relatedObjOptions == null))
            throw new NullPointerException();

        m_name               = names.length == 1 ? names[0] : null;
        m_type               = types[0];
        m_role               = (roles == null || roles.length == 0) ? null : roles[0];
        m_relatedObjOptions  = relatedObjOptions;
        m_activeOptions      = activeOptions == null ? ActiveObjects.ALL_ITEMS : activeOptions;
        m_names              = names;
        m_types              = types;
        m_roles              = roles;
        m_referencedNames    = referencedNames;
        m_referencedTypes    = referencedTypes;
    }

    /** The names of the list form, or null. */
    public String[] getNames() { return m_names; }

    /** The types of the list form, or null. */
    public RDMSmartType[] getTypes() { return m_types; }

    /** The roles of the list form, or null. */
    public RDMSmartTypeRole[] getRoles() { return m_roles; }

    /** The names of the objects that a selected object refers to, or null. */
    public String[] getReferencedNames() { return m_referencedNames; }

    /** The types of the objects that a selected object refers to, or null. */
    public RDMSmartType[] getReferencedTypes() { return m_referencedTypes; }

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
