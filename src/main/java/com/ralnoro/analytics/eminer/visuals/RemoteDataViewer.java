/*
 * Opens a data set for viewing. The static show method opens the table and reads its column count,
 * asks the user to pick variables when there are more than 1000 columns, and passes the name, the
 * chosen variables and the opener to RemoteDataViewer2.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.apps.session.PlatformException;

import java.awt.Dialog;
import java.awt.Window;
import java.sql.SQLException;
import java.util.Map;

/**
 * <code>RemoteDataViewer</code> provides a window for viewing data.
 */
public class RemoteDataViewer {
  public RemoteDataViewer() {
  }

  /**
   * Show the given sas data set in a data viewer.
   * @param dsname name of the data set
   * @param window window to center this dialog, if null is centered to parent.
   */
  public static void show(String dsname, java.awt.Window window) {
      TableOpener opener=new TableOpener(window,Main.getActiveProject().getSASWorkspace());
      Map tableMeta=null;
      int ncols=-1;
      try{
          opener.setup(dsname);
          String password=null;
          // A password is requested only for protected tables, and the metadata read then uses it.
          if(opener!=null && opener.isProtected()){
              password= opener.getPassword();
          }
          tableMeta=VisualUtilities.getTableInfo(dsname,password);
          ncols=((Integer)tableMeta.get("NCOLS")).intValue();
      }catch(Throwable t){
          ExceptionHandler.handle(RB.getString("messages.browsetable.couldnotopentable.txt"));
          return;
      }

      String[] vars=null;
      // Wide tables go through a variable picker first; at 1000 columns or fewer vars stays null.
      // The picker is owned by the window only when that window is a Dialog.
      if(ncols>1000){
          VariablesPrompt prompt=null;
          if (window != null) {
              if (window instanceof Dialog) {
                  prompt = new VariablesPrompt((Dialog) window, dsname);
              } else {
                  prompt = new VariablesPrompt(dsname);
              }
          }
          if (prompt == null) prompt = new VariablesPrompt(dsname);
          if(!EMDialog.showDialog(prompt)) return;

          // A dismissed prompt or a status of -1 ends without opening a viewer.
          if(prompt.getStatus()==-1) return;

          Map[]varmeta=prompt.getSelectedVariables();
          vars=new String[varmeta.length];
          for(int i=0;i<varmeta.length;i++){
              vars[i]=(String)varmeta[i].get("NAME");
          }
      }

      try{
          new RemoteDataViewer2(dsname,vars,opener).setVisible(true);
      }catch(SQLException se){
      }catch(com.ralnoro.apps.session.PlatformException pe){
      }catch(Throwable t){
          ExceptionHandler.handle(t);
      }
  }

}
