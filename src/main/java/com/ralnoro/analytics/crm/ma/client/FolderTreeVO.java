/*
 * Folder tree node built by FolderTreeDO: id holds the full path name, children the child nodes.
 */
package com.ralnoro.analytics.crm.ma.client;

import com.ralnoro.analytics.crm.client.BaseVO;

import java.util.List;

public class FolderTreeVO extends BaseVO {
   private static final long serialVersionUID = 1L;

   boolean generateDynamicClass;
   
   public String id;
   public String name;
   public List children;

}
