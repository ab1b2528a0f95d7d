// Stand-in for the platform's logical object framework of its metadata tools (com.ralnoro.metadata.logical.ObjectFactoryInterface,
// outside code that cannot be had here): the factory of the logical objects of one type.
package com.ralnoro.metadata.logical;

import com.ralnoro.metadata.logical.visuals.BIPTreeElementGeneralPropertyTab;
import com.ralnoro.metadata.logical.visuals.Config;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.Tree;

import java.util.List;
import javax.swing.Action;

public interface ObjectFactoryInterface
{
    /** The logical object that the metadata object stands for. */
    LogicalObjectInterface createItemFromMetadataObject(Root metadataObject) throws java.rmi.RemoteException;
    Factory getFactory();
    LogicalObjectInterface create(Tree tree, WizardCompletionInterface wizard, Config config) throws MdException, java.rmi.RemoteException;
    List getAllObjects(String reposID) throws MdException, java.rmi.RemoteException;
    Action[] getActions(LogicalObjectInterface logicalObject, Root complexSP, Config config) throws java.rmi.RemoteException;
    Action[] getActions(LogicalObjectInterface[] logicalObjects, Root[] complexSPs, Config config) throws java.rmi.RemoteException;
    List<BIPTreeElementGeneralPropertyTab> getPropertyTabs(LogicalObjectInterface logicalObject, Root complexSP, Config config)
            throws MdException, java.rmi.RemoteException;
}
