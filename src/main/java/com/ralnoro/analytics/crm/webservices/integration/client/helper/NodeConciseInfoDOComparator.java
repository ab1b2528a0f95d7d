package com.ralnoro.analytics.crm.webservices.integration.client.helper;

import com.ralnoro.analytics.crm.flow.client.NodeConciseInfoDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;

import java.text.Collator;
import java.util.Comparator;

/**
 * Orders nodes by folder path and name together, using the default-locale Collator. Null nodes
 * sort before non-null ones.
 */
public class NodeConciseInfoDOComparator implements Comparator<NodeConciseInfoDO> { 
  public int compare(NodeConciseInfoDO n1, NodeConciseInfoDO n2) {
      int compare = 0;     
      
      if (n1 != null && n2 != null) {
        // create s1 to sort fullpathnames and name together
        FolderDO t1Folder = n1.getFolderDO();
        // A missing folder contributes an empty path, so the key then starts with the separating
        // space.
        String t1FullPathName = null == t1Folder ? "" : t1Folder.getFullPathName();
        String t1FullPathNameAndName = t1FullPathName + " " + n1.getName();
        
        // create s2 to sort fullpathnames and name together
        FolderDO t2Folder = n2.getFolderDO();
        String t2FullPathName = null == t2Folder? "" : t2Folder.getFullPathName();
        String t2FullPathNameAndName = t2FullPathName + " " + n2.getName();      
        
        //use collator to get compare, which sorts on localization (e.g. upper case and lower cases)
        Collator collator = Collator.getInstance();
        compare = collator.compare(t1FullPathNameAndName, t2FullPathNameAndName);
        return compare; 
      } else if (n1 == null && n2 == null) {
        compare = 0;
      } else {
        compare = n1 == null? -1 : 1;
      }    
    
    return compare;
  } 
}
