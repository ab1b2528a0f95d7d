package com.ralnoro.iquery.util;

import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.MdException;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the metadata server's association lists: a snapshot of the objects of a type that an
 * association holds, taken at once so that later changes of the live list do not reach the caller.
 */
public final class AssociationListUtil {

    private AssociationListUtil() {
    }

    /**
     * A new list of the association's objects of the type, in their order (empty for a null list).
     */
    public static <T> List<T> filteredSnapshot(List<?> associationList, Class<T> type)
        throws RemoteException, MdException {
        List<T> out = new ArrayList<T>();
        if (associationList != null) {
            for (Object obj : associationList.toArray()) {
                if (type.isInstance(obj)) {
                    out.add(type.cast(obj));
                }
            }
        }
        return out;
    }

    /**
     * A copy of a live association list, or the list itself where it is a plain list.
     */
    public static List getCopyIfASL(List list) {
        return list instanceof AssociationList ? new ArrayList(list) : list;
    }
}
