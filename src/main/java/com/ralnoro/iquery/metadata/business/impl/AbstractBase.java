package com.ralnoro.iquery.metadata.business.impl;

import com.ralnoro.iquery.IQueryServicesRuntimeException;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.PropertyChangeListenee;
import com.ralnoro.iquery.metadata.business.Base;
import com.ralnoro.iquery.metadata.business.Model;
import com.ralnoro.iquery.metadata.business.ModelItem;
import com.ralnoro.iquery.metadata.business.ModelVersion;
import com.ralnoro.iquery.metadata.business.UsabilityInterface;
import com.ralnoro.iquery.metadata.impl.IQModelImplUtilities;
import com.ralnoro.iquery.util.impl.MessageFormatter;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.CopyOnWriteArrayList;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Base of the query engine's model objects (models and their items): the listeners told of each change and the
 * objects this one listens to, the unresolved (placeholder) and changeable states, the walk over the items that an
 * object's definition refers to, and the XML persistence that the subclasses fill in (the definition written and read,
 * the related objects written under named subelements).
 */
public abstract class AbstractBase implements Base, Cloneable, UsabilityInterface
{
    /** No item type stops the walk over the referenced items. */
    protected static final Class<?>[] NO_BARRIER_TYPES = new Class<?>[0];

    private List<PropertyChangeListener> _listeners = new CopyOnWriteArrayList<PropertyChangeListener>();

    private List<PropertyChangeListenee> _listenedTo = new CopyOnWriteArrayList<PropertyChangeListenee>();

    private boolean _isUnresolved = false;

    private boolean _isChangeable = true;

    private boolean _changeableAllowed = true;

    // ---- listening

    public void addListener(PropertyChangeListener listener)
    {   if (listener != null && !_listeners.contains(listener))
            _listeners.add(listener);
    }

    public void removeListener(PropertyChangeListener listener)
    {   _listeners.remove(listener);
    }

    public List<PropertyChangeListener> getListeners()
    {   return new ArrayList<PropertyChangeListener>(_listeners);
    }

    /** Tells each listener of a change of this object. */
    protected void fireChangeEvent(String what)
    {   fireChangeEvent(what, null, null);
    }

    protected void fireChangeEvent(String what, Object oldValue, Object newValue)
    {   if (_listeners.isEmpty())
            return;
        PropertyChangeEvent event = new PropertyChangeEvent(this, what, oldValue, newValue);
        for (PropertyChangeListener listener : _listeners)
            listener.propertyChange(event);
    }

    /** A change of an object that this one refers to changes this object's definition. */
    public void propertyChange(PropertyChangeEvent event)
    {   fireChangeEvent(EVENT_OBJECT_DEFINITION_CHANGED);
    }

    /** Starts listening to the object (nothing for null or an object that cannot be listened to). */
    protected final void listenTo(Object listenee)
    {   if (listenee instanceof PropertyChangeListenee && listenee != this)
        {   ((PropertyChangeListenee) listenee).addListener(this);
            _listenedTo.add((PropertyChangeListenee) listenee);
        }
    }

    /** Stops listening to the object. */
    protected final void stopListeningTo(Object listenee)
    {   if (listenee instanceof PropertyChangeListenee)
        {   ((PropertyChangeListenee) listenee).removeListener(this);
            _listenedTo.remove(listenee);
        }
    }

    /** Stops listening to the old object and listens to the new one instead. */
    protected final void moveListeningTo(Object oldListenee, Object newListenee)
    {   if (oldListenee != newListenee)
        {   stopListeningTo(oldListenee);
            listenTo(newListenee);
        }
    }

    /** Stops listening to each of the objects. */
    protected final void removeListeningTo(List<?> listenees)
    {   if (listenees != null)
            for (Object listenee : listenees)
                stopListeningTo(listenee);
    }

    /** Stops listening to every object that this one listens to. */
    protected final void clearListeningToBaseObjects()
    {   for (PropertyChangeListenee listenee : _listenedTo)
            listenee.removeListener(this);
        _listenedTo.clear();
    }

    // ---- states

    /** Whether this object is a placeholder for one not read yet. */
    public boolean isUnresolved()
    {   return _isUnresolved;
    }

    void setIsUnresolved(boolean isUnresolved)
    {   _isUnresolved = isUnresolved;
    }

    /** Refuses (unchecked) the use of a placeholder where its definition is needed. */
    protected final void unresolvedCheck()
    {   if (_isUnresolved)
            throw new IQueryServicesRuntimeException(IQModelImplUtilities.getMessageFormatter(
                "BusinessModelObjectImplObjectNotResolved.fmt.txt", getIdentityString()));
    }

    public boolean isChangeable()
    {   return _isChangeable && _changeableAllowed;
    }

    /** Refuses (unchecked) a change of an object that may not change. */
    protected final void changeableCheck()
    {   if (!isChangeable())
            throw new IQueryServicesRuntimeException(IQModelImplUtilities.getMessageFormatter(
                "AbstractBase.ObjectNotChangeable.fmt.txt", getIdentityString()));
    }

    protected final void trustedSetIsChangeable(boolean isChangeable)
    {   _isChangeable = isChangeable;
    }

    protected final void trustedSetChangeableAllowed(boolean changeableAllowed)
    {   _changeableAllowed = changeableAllowed;
    }

    /** Whether changes of this object are allowed (the setting, apart from whether it is changeable). */
    protected final boolean isSetIsChangeableAllowed()
    {   return _changeableAllowed;
    }

    /** The text that names this object in messages and logs. */
    public String getIdentityString()
    {   return getClass().getName();
    }

    /** A copy without listeners; it listens to nothing yet. */
    @Override
    public Object clone()
    throws CloneNotSupportedException
    {   AbstractBase clone = (AbstractBase) super.clone();
        clone._listeners = new CopyOnWriteArrayList<PropertyChangeListener>();
        clone._listenedTo = new CopyOnWriteArrayList<PropertyChangeListenee>();
        return clone;
    }

    // ---- the walk over referenced items

    /** Adds the items that this object's definition refers to directly. */
    protected abstract void accumulateDirectlyReferencedItemsInDownwardDefinition(List<? super ModelItem> intoList);

    /** Adds the items that this object refers to outside its downward definition, such as its owner (none here). */
    protected void accumulateDirectlyReferencedItemsInNonDownwardDefinition(List<? super ModelItem> intoList)
    {
    }

    /** Adds the models that this object's definition refers to directly (none here). */
    protected void accumulateDirectlyReferencedModelsInDownwardDefinition(List<? super Model> intoList)
    {
    }

    public final List<ModelItem> getDirectlyReferencedItemsInDownwardDefinition()
    {   List<ModelItem> out = new ArrayList<ModelItem>();
        accumulateDirectlyReferencedItemsInDownwardDefinition(out);
        while (out.remove(null))
            ;
        return out;
    }

    /**
     * The items of the type that this object's definition refers to, directly or through other items, each once;
     * the walk does not go below an item of one of the barrier types (such an item is listed itself) nor below one of
     * the items to skip.
     */
    public final <T> List<T> getRecursivelyReferencedItemsInDownwardDefinition(Class<?>[] barrierTypes,
        List<?> itemsNotToDescend, Class<T> type)
    {   List<T> out = new ArrayList<T>();
        IdentityHashMap<Object, Object> seen = new IdentityHashMap<Object, Object>();
        seen.put(this, this);
        accumulateRecursively(this, barrierTypes, itemsNotToDescend, null, type, out, seen);
        return out;
    }

    /** As above, where the walk does not go below an item that lies outside the given model. */
    public final <T> List<T> getRecursivelyReferencedItemsInDownwardDefinition(Class<?>[] barrierTypes,
        AbstractModel model, Class<T> type)
    {   List<T> out = new ArrayList<T>();
        IdentityHashMap<Object, Object> seen = new IdentityHashMap<Object, Object>();
        seen.put(this, this);
        accumulateRecursively(this, barrierTypes, null, model, type, out, seen);
        return out;
    }

    private static <T> void accumulateRecursively(AbstractBase from, Class<?>[] barrierTypes, List<?> itemsNotToDescend,
        AbstractModel model, Class<T> type, List<T> out, IdentityHashMap<Object, Object> seen)
    {   for (ModelItem item : from.getDirectlyReferencedItemsInDownwardDefinition())
        {   if (seen.containsKey(item))
                continue;
            seen.put(item, item);
            if (type.isInstance(item))
                out.add(type.cast(item));
            if (item instanceof AbstractBase && !isOfAnyType(item, barrierTypes)
                && !(itemsNotToDescend != null && containsIdentical(itemsNotToDescend, item))
                && !(model != null && ((AbstractBase) item).isLocatedExternalToGivenModel(model)))
                accumulateRecursively((AbstractBase) item, barrierTypes, itemsNotToDescend, model, type, out, seen);
        }
    }

    private static boolean isOfAnyType(Object item, Class<?>[] types)
    {   if (types != null)
            for (Class<?> type : types)
                if (type.isInstance(item))
                    return true;
        return false;
    }

    private static boolean containsIdentical(List<?> list, Object item)
    {   for (Object each : list)
            if (each == item)
                return true;
        return false;
    }

    /** Whether this object's definition refers, directly or through other items, to this object again. */
    public final boolean hasCycleInDownwardDefinition()
    {   return reaches(this, this, new IdentityHashMap<Object, Object>());
    }

    private static boolean reaches(AbstractBase from, AbstractBase target, IdentityHashMap<Object, Object> seen)
    {   for (ModelItem item : from.getDirectlyReferencedItemsInDownwardDefinition())
        {   if (item == target)
                return true;
            if (item instanceof AbstractBase && !seen.containsKey(item))
            {   seen.put(item, item);
                if (reaches((AbstractBase) item, target, seen))
                    return true;
            }
        }
        return false;
    }

    // ---- replacing references

    /** Replaces this object's direct references to the old object with the new one. */
    protected abstract void replaceDirectReferences(Object oldObject, Object newObject);

    /** The new object where the current one is the old one (listening moves to it), else the current one. */
    @SuppressWarnings("unchecked")
    protected final <T> T replace(T current, Object oldObject, Object newObject)
    {   if (current != null && current == oldObject)
        {   moveListeningTo(oldObject, newObject);
            return (T) newObject;
        }
        return current;
    }

    /** Replaces each occurrence of the old object in the list with the new one. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected final void replaceInList(List list, Object oldObject, Object newObject)
    {   if (list == null)
            return;
        for (ListIterator it = list.listIterator(); it.hasNext();)
        {   Object item = it.next();
            if (item != null && item == oldObject)
            {   it.set(newObject);
                moveListeningTo(oldObject, newObject);
            }
        }
    }

    // ---- persistence

    /** The name of the element that holds this object's definition. */
    protected abstract String getDefinitionElementName();

    /** Writes this object's definition on its element (subclasses add theirs after this). */
    protected void writeDefinition(Element thisElement, WritingContext writingContext)
    throws MetadataException
    {
    }

    /** Reads this object's definition from its element in the first format. */
    protected abstract void readDefinitionV1(Element thisElement, ReadingContext readingContext)
    throws MetadataException;

    /** Takes this object's attributes from the reader (subclasses take theirs after this). */
    public void consumeAttributes(AttributesProvider attrsProvider)
    throws SAXException
    {
    }

    /** Takes this object's related objects from the reader (subclasses take theirs after this). */
    public void consumeRelatedObjects(RelatedObjectListsHolder riHolder)
    throws SAXException
    {
    }

    /** Takes the attributes of a reference to this object (subclasses take theirs after this). */
    public void consumeExternalReferenceAttributes(AttributesProvider attrsProvider)
    throws SAXException
    {
    }

    /** Takes the related objects of a reference to this object (subclasses take theirs after this). */
    public void consumeExternalReferenceRelatedItems(RelatedObjectListsHolder rilsHolder)
    throws SAXException
    {
    }

    /** Writes what identifies this object where another model refers to it (nothing here). */
    protected void writeExternalReference(Element thisElement, WritingContext writingContext)
    throws MetadataException
    {
    }

    /** Whether the object is written in the given model's persisted form (so a relative reference to it resolves). */
    abstract boolean isReachableViaPersistenceFromGivenModel(AbstractModel model);

    /** Whether the object lies outside the given model. */
    abstract boolean isLocatedExternalToGivenModel(AbstractModel model);

    /** Writes the related object (null writes nothing) under a new subelement of the name. */
    protected final void writeRelatedObject(Object related, Element thisElement, WritingContext writingContext,
        String subelementName)
    throws MetadataException
    {   if (related == null)
            return;
        Element sub = thisElement.getOwnerDocument().createElement(subelementName);
        thisElement.appendChild(sub);
        writeObjectUnder(related, sub, writingContext);
    }

    /** Writes the related object (see above) in a form that needs at least the model version. */
    protected final void writeRelatedObject(Object related, Element thisElement, WritingContext writingContext,
        String subelementName, ModelVersion neededVersion)
    throws MetadataException
    {   if (related != null)
            writingContext.adjustModelVersion(neededVersion);
        writeRelatedObject(related, thisElement, writingContext, subelementName);
    }

    /** Writes the related objects (see below) in a form that needs at least the model version. */
    protected final void writeRelatedObjects(List<?> related, Element thisElement, WritingContext writingContext,
        String subelementName, ModelVersion neededVersion)
    throws MetadataException
    {   if (related != null && !related.isEmpty())
            writingContext.adjustModelVersion(neededVersion);
        writeRelatedObjects(related, thisElement, writingContext, subelementName);
    }

    /** Writes the related objects (an empty or null list writes nothing) under a new subelement of the name. */
    protected final void writeRelatedObjects(List<?> related, Element thisElement, WritingContext writingContext,
        String subelementName)
    throws MetadataException
    {   if (related == null || related.isEmpty())
            return;
        Element sub = thisElement.getOwnerDocument().createElement(subelementName);
        thisElement.appendChild(sub);
        for (Object each : related)
            if (each != null)
                writeObjectUnder(each, sub, writingContext);
    }

    /**
     * An object of the model: an item with an identity is written as a reference to it (element name plus "Use"),
     * any other (an expression) whole; a text is written as it stands.
     */
    private static void writeObjectUnder(Object object, Element parent, WritingContext writingContext)
    throws MetadataException
    {   if (object instanceof AbstractBase)
        {   AbstractBase base = (AbstractBase) object;
            boolean reference = base instanceof AbstractModelItemWithIdentity;
            Element el = parent.getOwnerDocument().createElement(
                base.getDefinitionElementName() + (reference ? "Use" : ""));
            parent.appendChild(el);
            if (reference)
                base.writeExternalReference(el, writingContext);
            else
                base.writeDefinition(el, writingContext);
        }
        else
            parent.appendChild(parent.getOwnerDocument().createTextNode(String.valueOf(object)));
    }

    /** Writes an object from outside the model (its text) under a new subelement of the name. */
    protected final void writeForeignObjectUnderNewSubelement(Object foreign, Element thisElement,
        WritingContext writingContext, String subelementName)
    throws MetadataException
    {   if (foreign == null)
            return;
        Element sub = thisElement.getOwnerDocument().createElement(subelementName);
        thisElement.appendChild(sub);
        sub.appendChild(thisElement.getOwnerDocument().createTextNode(foreign.toString()));
    }

    /**
     * Reads the item under the first subelement of the name (null where there is none); it must be of one of the valid
     * types.
     */
    protected final Object v1_readItemUnderSubelement(Element thisElement, ReadingContext readingContext,
        String subelementName, Class<?>[] validTypes)
    throws MetadataException
    {   Element sub = IQModelImplUtilities.getFirstSubelementNamed(thisElement, subelementName);
        if (sub == null)
            return null;
        List<Element> kids = IQModelImplUtilities.getSubelements(sub);
        if (kids.isEmpty())
            return null;
        AbstractModelItem item = readingContext.readModelElement(kids.get(0));
        v1_checkType(item, validTypes, subelementName);
        listenTo(item);
        return item;
    }

    /** Reads the items under the first subelement of the name (empty where there is none). */
    @SuppressWarnings("unchecked")
    protected final <T> List<T> v1_readItemListUnderSubelement(Element thisElement, ReadingContext readingContext,
        String subelementName, Class<?>[] validTypes)
    throws MetadataException
    {   List<T> out = new ArrayList<T>();
        Element sub = IQModelImplUtilities.getFirstSubelementNamed(thisElement, subelementName);
        if (sub != null)
            for (Element kid : IQModelImplUtilities.getSubelements(sub))
            {   AbstractModelItem item = readingContext.readModelElement(kid);
                v1_checkType(item, validTypes, subelementName);
                listenTo(item);
                out.add((T) item);
            }
        return out;
    }

    /**
     * Reads the items directly under this object's element (those of the element name; every one where the name is
     * null); each must be of one of the valid types.
     */
    @SuppressWarnings("unchecked")
    protected final <T> List<T> v1_readItemListDirectlyUnderElement(Element thisElement, ReadingContext readingContext,
        String elementName, Class<?>[] validTypes)
    throws MetadataException
    {   List<T> out = new ArrayList<T>();
        for (Element kid : IQModelImplUtilities.getSubelements(thisElement))
            if (elementName == null || kid.getTagName().equals(elementName))
            {   AbstractModelItem item = readingContext.readModelElement(kid);
                v1_checkType(item, validTypes, kid.getTagName());
                listenTo(item);
                out.add((T) item);
            }
        return out;
    }

    /**
     * Reads the references (elements of the name) directly under this object's element, each as the placeholder that
     * the reading context keeps for it.
     */
    protected final List<Object> pre92_readExternalReferenceListDirectlyUnderElement(Element thisElement,
        ReadingContext readingContext, String elementName, Class<?>[] validTypes)
    throws MetadataException
    {   List<Object> out = new ArrayList<Object>();
        for (Element kid : IQModelImplUtilities.getSubelements(thisElement))
            if (kid.getTagName().equals(elementName))
            {   AbstractModelItem item = readingContext.readExternalReferenceElement(kid);
                v1_checkType(item, validTypes, elementName);
                out.add(item);
            }
        return out;
    }

    /**
     * The extended attributes of the first format (the ExtendedAttributes subelement): only the entity's text is
     * written there (see writeForeignObjectUnderNewSubelement), and no entity is made from a text, so none is read.
     */
    protected final com.ralnoro.entities.EntityInterface v1_readExtendedAttributes(Element thisElement)
    {   return null;
    }

    private void v1_checkType(Object item, Class<?>[] validTypes, String subelementName)
    throws MetadataException
    {   if (item != null && validTypes != null && validTypes.length > 0 && !isOfAnyType(item, validTypes))
        {   MessageFormatter message = IQModelImplUtilities.getMessageFormatter(
                "AbstractBase.WrongItemType.fmt.txt", item.getClass().getName(), subelementName, getIdentityString());
            throw new MetadataException(message);
        }
    }
}
