// Stand-in for the platform's list model adapter (com.ralnoro.swing.models.CollectionToListModelAdapter): a list model
// of the items of a collection; items added to or removed from the model are added to or removed from the collection.
package com.ralnoro.swing.models;

import java.util.Collection;
import java.util.Iterator;

import javax.swing.DefaultListModel;

public class CollectionToListModelAdapter extends DefaultListModel {
    private Collection collection;

    public CollectionToListModelAdapter(Collection collection) {
        for (Iterator it = collection.iterator(); it.hasNext();)
            super.addElement(it.next());
        this.collection = collection;
    }

    public Collection getCollection() {
        return collection;
    }

    public void addElement(Object item) {
        super.addElement(item);
        if (collection != null)
            collection.add(item);
    }

    public void add(int index, Object item) {
        super.add(index, item);
        if (collection != null)
            collection.add(item);
    }

    public boolean removeElement(Object item) {
        if (collection != null)
            collection.remove(item);
        return super.removeElement(item);
    }

    public Object remove(int index) {
        Object item = super.remove(index);
        if (collection != null)
            collection.remove(item);
        return item;
    }

    public void removeAllElements() {
        if (collection != null)
            collection.clear();
        super.removeAllElements();
    }
}
