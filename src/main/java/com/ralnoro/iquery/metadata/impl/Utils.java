package com.ralnoro.iquery.metadata.impl;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.PropertyChangeListenee;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.BusinessModelResource;
import com.ralnoro.iquery.metadata.business.BusinessModelResourceReferencer;
import com.ralnoro.iquery.metadata.physical.AccessPath;
import com.ralnoro.iquery.util.LocaleUtilities;
import com.ralnoro.util.LocalizableToStringInterface;

import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.List;

/**
 * Helpers of the model objects: the replacement of a resource in a referenced object, lists without
 * duplicates, the listening of an object to a list of others, and texts of model objects.
 */
public final class Utils {

    private Utils() {
    }

    /**
     * The object that stands in place of item once the old resource is replaced by the new one: the new
     * resource where item is the old one; else item itself, in which the old resource has been replaced
     * (where recursive is true and item refers to resources).
     */
    public static Object replaceResource(Object item, BusinessModelResource oldResource, BusinessModelResource newResource,
            BusinessModel model, boolean recursive) throws MetadataException {
        if (item == null) {
            return null;
        }
        if (item == oldResource) {
            return newResource;
        }
        if (recursive) {
            if (item instanceof BusinessModelResourceReferencer) {
                ((BusinessModelResourceReferencer) item).replaceResource(oldResource, newResource, model, true);
            } else if (item instanceof AccessPath) {
                ((AccessPath) item).replaceResource(oldResource, newResource, model, true);
            }
        }
        return item;
    }

    /** Adds to the list the values it does not hold yet (in their order). */
    public static <T> void addButNoDuplicates(List<T> list, Collection<? extends T> values) {
        IQModelImplUtilities.addButNoDuplicates(list, values);
    }

    /** Refuses a list that holds an object of none of the classes. */
    public static void ensureProperArgumentTypes(List<?> objects, Class<?>[] classes) {
        IQModelImplUtilities.ensureProperArgumentTypes(objects, classes);
    }

    /** Makes the listener listen to each of the objects that can be listened to. */
    public static void addListenerOnTheseObjects(PropertyChangeListener listener, List<?> objects) {
        if (objects != null) {
            for (Object object : objects) {
                if (object instanceof PropertyChangeListenee) {
                    ((PropertyChangeListenee) object).addListener(listener);
                }
            }
        }
    }

    /** Stops the listener listening to each of the objects. */
    public static void removeListenerOnTheseObjects(PropertyChangeListener listener, List<?> objects) {
        if (objects != null) {
            for (Object object : objects) {
                if (object instanceof PropertyChangeListenee) {
                    ((PropertyChangeListenee) object).removeListener(listener);
                }
            }
        }
    }

    /** The object's text for messages and logs: in the viewer's default locale where it has localized texts. */
    public static String toString(Object object) {
        if (object instanceof LocalizableToStringInterface) {
            return ((LocalizableToStringInterface) object).toString(LocaleUtilities.getDefaultViewerLocale());
        }
        return String.valueOf(object);
    }

    /**
     * A copy of the entity (the extended attributes of a model object): by its public clone where it has one; an
     * entity that cannot be cloned is shared.
     */
    @SuppressWarnings("unchecked")
    public static <T extends com.ralnoro.entities.EntityInterface> T copy(T entity) throws MetadataException {
        if (!(entity instanceof Cloneable)) {
            return entity;
        }
        try {
            return (T) entity.getClass().getMethod("clone").invoke(entity);
        } catch (NoSuchMethodException e) {
            return entity;
        } catch (Exception e) {
            throw new MetadataException(e);
        }
    }

    /**
     * Records the copy of a model item in the rules (original to copy, for folder items); where recursive is true, the
     * copy's own references to the original are replaced by the copy.
     */
    public static void ruleBasedResourceReplacement(BusinessModel model, Object original, Object copy,
            java.util.Map<com.ralnoro.iquery.metadata.business.FolderItem, com.ralnoro.iquery.metadata.business.FolderItem> rules,
            boolean recursive) throws MetadataException {
        if (original instanceof com.ralnoro.iquery.metadata.business.FolderItem
                && copy instanceof com.ralnoro.iquery.metadata.business.FolderItem) {
            rules.put((com.ralnoro.iquery.metadata.business.FolderItem) original,
                    (com.ralnoro.iquery.metadata.business.FolderItem) copy);
        }
        if (recursive && original instanceof BusinessModelResource && copy instanceof BusinessModelResource) {
            replaceResource(copy, (BusinessModelResource) original, (BusinessModelResource) copy, model, true);
        }
    }
}
