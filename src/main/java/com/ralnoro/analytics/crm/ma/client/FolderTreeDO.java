/*
 * Holds a folder plus its subfolders and turns that tree into FolderTreeVO nodes. toFolderTreeVO
 * delegates to a private method that fills a node with the full path name as id and the name, then
 * converts each subfolder through its own toFolderTreeVO, so the tree is walked depth first.
 * getFolder gives a flat FolderDO copy without subfolders.
 */
package com.ralnoro.analytics.crm.ma.client;

import java.util.ArrayList;
import java.util.List;

public class FolderTreeDO extends FolderDO {
   
   private static final long serialVersionUID = 1L;
   
   private List _subFolders;
   
   public FolderTreeDO() {
      
   }
   
   public FolderTreeDO(FolderDO folderDO) {
      super(folderDO);
   }

   public List getSubFolders() {
      return _subFolders;
   }
   
   public void setSubFolders(List subFolders){
      _subFolders = subFolders;
   }

   /**
    * Only five fields are copied into the new FolderDO; the subfolder list stays behind.
    */
   public FolderDO getFolder() {
      FolderDO folder = new FolderDO();
      folder.setDateModified(getDateModified());
      folder.setName(getName());
      folder.setOwner(getOwner());
      folder.setParentFolder(getParentFolder());
      folder.setPublishState(getPublishState());
      return folder;
   }
   
   public FolderTreeVO toFolderTreeVO() {
      // call the private recursive method to iterate through the folder tree
      FolderTreeVO result = this.recursiveToFolderTreeVO();
      return result;
   }

   private FolderTreeVO recursiveToFolderTreeVO() {
      FolderTreeVO vo = new FolderTreeVO();
      List<FolderTreeVO> childrenFolderTreeVOs = new ArrayList<FolderTreeVO>();

      vo.id = getFullPathName();
      vo.name = getName();

      // Attached before filling, so a leaf returns an empty list, never null.
      vo.children = childrenFolderTreeVOs;
      List<FolderTreeDO> childrenFolderDOs = this.getSubFolders();
      if (childrenFolderDOs == null || childrenFolderDOs.size() < 1) {
         // no children, get out
         return vo;
      }

      for (FolderTreeDO childFolderDO : childrenFolderDOs) {
         FolderTreeVO childFolderVO = childFolderDO.toFolderTreeVO();
         childrenFolderTreeVOs.add(childFolderVO);
      }

      return vo;
   }

}
