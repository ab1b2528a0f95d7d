package com.ralnoro.analytics.simulation.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * This is simulation entity data object factory. Its main functionalities are:
 * <ul>
 * <li>Creates entity data of a consistent format, that is, with the same
 * attributes, regardless which model class creates or receives the entities.
 * <li>Declares primary attributes used by the simulation library, such as Id
 * and BirthTime. These attributes can be retrieved and edited in the general
 * manner (attribute name).
 * </ul>
 */
public class EntityType implements Cloneable {
    /** Usage for general use */
    public static final String USED_FOR_ANY_ENTITY = "Any Entity";

    /** Usage for regular entities. */
    public static final String USED_FOR_REGULAR_ENTITY = "Regular Entity";

    /** Usage for resource entities. */
    public static final String USED_FOR_RESOURCE_ENTITY = "Resource Entity";

    /**
     * Regular Entity type. It includes the attributes Id and BirthTime which
     * are reserved for simulation internal use.
     */
    public static class Regular extends EntityType {
        /** The primary usage for Regular type */
        public static final String PRIMARY_USAGE = USED_FOR_REGULAR_ENTITY;
        /** Name of the default type */
        public static final String TYPE_NAME     = "Default";
        
        /** Id attribute */
        public static final String ID         = "Id";
        /** BirthTime attribute */
        public static final String BIRTH_TIME = "BirthTime";
        /** Cloned attribute */
        public static final String CLONED     = "Cloned";

        /**
         * Default Constructor
         */
        public Regular() {
            this(TYPE_NAME);
        }

        /**
         * Sets the type name. It does not check any name reservation, therefore,
         * multiple instances of the type can exist, but with different names.  But
         * they all behave like *duplicate types*.
         */
        protected Regular(String name) {
            super(name);
            setEntityClass(Entity.class);
            setPrimaryUsgage(USED_FOR_REGULAR_ENTITY);

            // Attributes get indices in the order they are added, so Id is 0 and BirthTime is 1;
            // Resource adds ResourceUnits after these, at index 2.
            addAttribute(ID        , "Number", new Integer(0));
            declarePrimaryAttribute(ID);

            addAttribute(BIRTH_TIME, "Number", new Integer(0));
            declarePrimaryAttribute(BIRTH_TIME);

            
        }
    }

    /**
     * Resource Entity type. In addition to the Regular attributes, it includes
     * the attribute ResourceUnits.
     */
    public static class Resource extends Regular {
        /** The primary usage for Resource type */
        public static final String PRIMARY_USAGE = USED_FOR_RESOURCE_ENTITY;
        /**
         * Default name of the resource type
         */
        public static final String TYPE_NAME = "DefaultResourceEntity";

        /** ResourceUnits attribute */
        public static final String RESOURCE_UNITS = "ResourceUnits";

        /** ResourceState attribute */
        public static final String RESOURCE_STATE = "ResourceState";

        /** Constructor */
        public Resource() {
            this(TYPE_NAME);
        }

        /** Constructor */
        protected Resource(String name) {
            super(name);
            // Replaces the Entity class set by the Regular constructor; ResourceEntity is exempt
            // from the constructor check in setEntityClass.
            setEntityClass(ResourceEntity.class);
            // Same string as USED_FOR_RESOURCE_ENTITY; it overrides the regular usage set by
            // super(name).
            setPrimaryUsgage("Resource Entity");

            addAttribute(RESOURCE_UNITS, "Number", new Integer(1));
            declarePrimaryAttribute(RESOURCE_UNITS);
        }
    }

    private Class<? extends Entity> _entityClass = Entity.class;
    private EntityFactory _entityFactory;

    /** Model element name */
    private String _name = "";

    /** The purpose why the element was created. */
    private String _primaryUsage = EntityType.USED_FOR_REGULAR_ENTITY;

    private ArrayList<AttributeInfo> _attributes       = new ArrayList<AttributeInfo>();
    private HashMap _attributeLookup   = new HashMap();
    private ArrayList _listeners = new ArrayList(1);
    private ArrayList<String> _primaryAttributeNames = new ArrayList<String>();

    /**  Constructor
     */
    protected EntityType() {
        // EMPTY
    }

    /**
     * Sets the type name. It does not check any name reservation, therefore,
     * multiple instances of the type can exist, but with different names. But
     * they all behave like *duplicate types*.
     * 
     * @param name : the type name
     */
    public EntityType(String name) {
        _name = name;
    }

    /**
     * Resource and regular usages get their reserved attributes. Any other usage, including
     * USED_FOR_ANY_ENTITY or null, yields a bare type with no attributes, the Entity class and
     * that usage.
     */
    public static EntityType createType(String name, String primaryUsage) {
        EntityType result = null;
        if (EntityType.USED_FOR_RESOURCE_ENTITY.equals(primaryUsage)) {
            result = new EntityType.Resource(name);
        }
        else if (EntityType.USED_FOR_REGULAR_ENTITY.equals(primaryUsage)) {
            result = new EntityType.Regular(name);
        }
        else {
            result = new EntityType(name);
            result.setPrimaryUsgage(primaryUsage);
        }

        return result;
    }

    public static EntityType createType(String name, String primaryUsage
                                       , Class<? extends Entity> entityClass) {
        EntityType result = createType(name, primaryUsage);
        // Overrides the class chosen by createType; a class that fails the check in setEntityClass
        // throws IllegalArgumentException.
        result.setEntityClass(entityClass);

        return result;
    }

    /**
     * Copies the source to the target
     */
    public final static void copyType(EntityType from, EntityType to) throws CloneNotSupportedException {
        // The factory and listeners of the target are kept. Attributes are re-added in source
        // order, so indices match the source, and each addition notifies the target's listeners.
        to.setName(from.getName());
        to.setEntityClass(from.getEntityClass());
        to.setPrimaryUsgage(from.getPrimaryUsage());

        to._attributes.clear();
        to._attributeLookup.clear();

        AttributeInfo ai;
        for (Iterator<AttributeInfo> it=from._attributes.iterator();it.hasNext(); ) {
            ai = it.next();
            to.addAttribute(ai.getName(), ai.getType(), ai.getDefaultValue());
        }

        // Independent copy, so later declarations on either type do not affect the other.
        to._primaryAttributeNames = new ArrayList<String> (from._primaryAttributeNames);
    }

    public void addListener(EntityTypeListener l) {
        // A listener already present, compared by equals, is not added twice.
        if (_listeners.indexOf(l) >= 0)
            return;

        _listeners.add(l);
    }

    public void removeListener(EntityTypeListener l) {
        _listeners.remove(l);
    }

    /** This is a kind of "read only" property */
    protected final void setEntityFactory(EntityFactory factory) {
        // May be set once only: null or a second call throws.
        if (factory == null) {
            throw new IllegalArgumentException("Entity type '" + getName() 
                                              + "':  null entity factory");
        }
        if (_entityFactory != null) {
            throw new IllegalArgumentException("Entity type '" + getName() 
                                              + "':  entity factory already exists");
        }

        _entityFactory = factory;
    }

    public EntityFactory getEntityFactory() {
        return _entityFactory;
    }


    protected final void setName(String name) {
        _name = name;
    }

    public final String getName() {
        return _name; 
    }

    public final String toString() {
        return getName(); 
    }


    /** This is a kind of "read only" property */
    public final Class<? extends Entity> getEntityClass() {
        return _entityClass;
    }

    protected final void setEntityClass(Class<? extends Entity> entityClass) {
        if (entityClass == null) {
            throw new IllegalArgumentException("null entity class");
        }
        // The two built-in classes are accepted as they are. Any other class needs a public
        // no-argument constructor, and any reflection failure becomes IllegalArgumentException.
        if ((entityClass != Entity.class) && (entityClass != ResourceEntity.class)) {
            try {
                entityClass.getConstructor();
            }
            catch (Exception e) {
                throw new IllegalArgumentException("Entity class not supported: " + e.getMessage());
            }
        }
        _entityClass = entityClass;
    }

    public void addAttribute(String name, String type, Object defaultValue) {
        // Type names are matched exactly and case-sensitively.
        if ((!"Number".equals(type)) && (!"String".equals(type)) 
            && (!"Object".equals(type))) {
            throw new IllegalArgumentException("wrong attribute type");
        }
        // Re-adding a name with the same type only replaces its default and fires no event; a
        // different type throws.
        if (_attributeLookup.containsKey(name)) {
            AttributeInfo attrInfo = (AttributeInfo) _attributeLookup.get(name);
            if (attrInfo.getType().equals(type)) {
                // The default is replaced whenever the new value is a different object, even if it
                // is equal.
                if ((defaultValue != attrInfo.getDefaultValue()) 
                    || ((defaultValue != null) && (!defaultValue.equals(attrInfo.getDefaultValue())))) {
                    attrInfo.setDefaultValue(defaultValue);
                }
                return;
            }

            throw new IllegalArgumentException("the attribute '" + name 
                                              + "' already exists.");
        }

        AttributeInfo attrInfo = new AttributeInfo(name, type, defaultValue);
        // New attributes take the next index, 0 to count-1 in insertion order.
        attrInfo.setIndex(_attributes.size());

        _attributes.add(attrInfo);
        _attributeLookup.put(name, attrInfo);

        if (_listeners.size() > 0) {
            // Listeners hear only about newly added attributes.
            EntityTypeEvent e = new EntityTypeEvent(EntityType.this, name);
            for (int i = 0; i < _listeners.size(); i++) {
                ((EntityTypeListener) _listeners.get(i)).attributeChanged(e);
            }
        }
    }

    protected final Collection<AttributeInfo> getAttributes() {
        // The live list, not a copy.
        return _attributes;
    }

    public int getAttributeCount() {
        return _attributes.size();
    }

    public String getAttributeName(int index) {
        // An index outside 0 to count-1 throws IndexOutOfBoundsException.
        return _attributes.get(index).getName();
    }

    public String getAttributeType(int index) {
        return _attributes.get(index).getType();
    }

    public Object getAttributeDefaultValue(int index) {
        return _attributes.get(index).getDefaultValue();
    }

    public int getAttributeIndex(String name) {
        AttributeInfo attr = (AttributeInfo) _attributeLookup.get(name);
        // -1 marks an unknown name.
        return (attr == null) ? -1 : attr.getIndex();
    }

    public EntityType clone() throws CloneNotSupportedException {
        // super.clone() also copies the factory reference, so setEntityFactory on the clone
        // throws; the clone shares the listener objects through a new list.
        EntityType result = (EntityType) super.clone();

        result._attributes = new ArrayList<AttributeInfo>();
        result._attributeLookup = new HashMap();
        for (Iterator<AttributeInfo> i=_attributes.iterator(); i.hasNext();) {
            AttributeInfo ai = (AttributeInfo)i.next().clone();
            result._attributes.add(ai);
            result._attributeLookup.put(ai.getName(), ai);
        }

        result._primaryAttributeNames = new ArrayList<String>(_primaryAttributeNames);
        result._listeners = new ArrayList(_listeners);

        return result;
    }

    public String getPrimaryUsage() {
        return _primaryUsage;
    }

    protected void setPrimaryUsgage(String usage) {
        _primaryUsage = usage;
    }

    public void declarePrimaryAttribute(String attributeName) {
        // Idempotent, and the attribute need not exist yet.
        if (!_primaryAttributeNames.contains(attributeName)) {
            _primaryAttributeNames.add(attributeName);
        }
    }

    public boolean isPrimaryAttribute(String attributeName) {
        return _primaryAttributeNames.contains(attributeName);
    }

    public boolean isPrimaryAttribute(int attrIndex) {
        String attrName = getAttributeName(attrIndex);
        return _primaryAttributeNames.contains(attrName);
    }

    public String[] getPrimaryAttributeNames() {
        // A fresh array in declaration order.
        return _primaryAttributeNames.toArray(new String[0]);
    }
}
