package com.ralnoro.analytics.risk.c_swing.util;

import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.components.MainView;

import java.awt.Component;
import java.awt.Point;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Lets the user edit a server dataset in JMP through a generated JSL script. If JMP reports a
 * change, a SAS macro replaces the original and places the old dataset in _originalsBackupPath.
 */
public class JMPUtilDSEdit extends JMPUtilsBase
{
    protected String _originalsBackupPath;
    protected String _postChangeStagingDirPath;

    /*
     * The {n} placeholders get the parameters into the correct place in the JSL call
     */
    static final String EDIT_DS_CMD_FMT = "  " +
            "\n    "+
            "\n  include (\"{0}rdui_edit_ds.jsl\");    "+   // Client path of the jsl files
            "\n  x = rdui_ds_edit(        " +
            "\n             \"{1}\",     " +     // Server Path to location where changes were made to the dataset
            "\n             \"{2}\",     " +     // Server Path to original unchanged dataset
            "\n             \"{3}\",     " +     // Server directory of the original dataset
            "\n             \"{4}\",     " +     // Simple dataset name
            "\n             \"{5}\",     " +     // Client Path where the final dataset should be copied over to
            "\n             \"{6}\",     " +     // Path where status.txt file will be placed
            "\n             \"{7}\",     " +     //uniquekey
            "\n             \"{8}\",     " +     //display_x
            "\n             \"{9}\");   " +	//display_y
            "\n";
    
    public JMPUtilDSEdit(Session sess, String originalsBackupDir)
    {
        super(sess);
        _originalsBackupPath = originalsBackupDir;
    }

    /**
     * Used to edit the dataset located at inServerFullDatasetNameIn. Will prompt the user
     * to edit a dataset. Then will save changes into a new dataset in the same location
     * as the original dataset.
     *
     * @param inServerFullDatasetNameIn
     * @param inCompIn Used to find the correct window for the JMP application to position itself.
     */
    public void editDataSet(Component inCompIn, String inServerFullDatasetNameIn ) throws RiskException
    {
        // Line breaks become <br> because the wait message is shown as HTML.
        String status =  ResourceManager.getResource(JMPUtils.class, "JMPUtils.jslScript.edit.dataset.txt");
        status = status.replace("\n", "<br>");
        status = "<html><body><br>" + status + "<br></body></html>";
        // The edit runs on a worker thread, so the calling thread is not blocked while JMP is
        // open.
        JMPEditDataSetThread t = new JMPEditDataSetThread(inCompIn, status, inServerFullDatasetNameIn);
        t.start();
    }

    public class JMPEditDataSetThread extends WorkThread
    {
        String _fullDatasetName = null;
        public JMPEditDataSetThread(Component c, String appWaitMessage, String fullDatasetName)
        {
            super(c, appWaitMessage);
            _fullDatasetName = fullDatasetName;
        }

        public void serverCalls() throws com.ralnoro.analytics.risk.c_shared.util.RiskException
        {
            editDataSet_Impl(_fullDatasetName, _component);
        }
    }

    public void editDataSet_Impl(String full_pf_ds_name, Component inCompIn ) throws RiskException
    {
        //Move JSL code to the client
        moveJSLFilesFromServerToClient();
        String jslPath = getJSLClientDirFile();

        String server_pf_src_datasetpath = "";  //Full path to the dataset (path + filename) on the server to the original dataset. Used in backup and copy restore purposes.
        String server_pf_src_dirpath = "";      //Full path to the dataset (path) on the server to the original dataset. Used to keep the directory from changing
        String simple_pf_ds_name = "";   //ex. table1 or table1b
        String client_dirdestpath = "";    //path on the client
        String client_statuspath = "";  //just to be safe, and place the status file in an unique location
        
        String uniquekey = "";
        int display_x = 0;
        int display_y = 0;

        // Without a component, the main view is used. If no window can be found, JMP is positioned
        // at 0,0.
        if( inCompIn == null )
        {
            inCompIn = MainView.getView().getComponent();
        }

        if( inCompIn != null )
        {
            Window w = null;
            if( inCompIn instanceof Window )
                w = (Window)inCompIn;
            else
                w = SwingUtilities.getWindowAncestor(inCompIn);

            if( w != null )
            {
                Point p = w.getLocation();
                if( p != null )
                {
                    display_x = p.x;
                    display_y = p.y;
                }
            }
        }
        String serverFileSep = getSession().getServerFileSeperator();

        // Keeps the last five digits of the clock, e.g. 1700000012345 gives "12345". The values
        // repeat every 100 seconds.
        uniquekey = System.currentTimeMillis() + "";
        uniquekey = uniquekey.substring( uniquekey.length() - 5);

        //Get the full path to the dataset on the server
        server_pf_src_datasetpath = getSession().getDatasetFilePath(full_pf_ds_name);
        server_pf_src_dirpath = server_pf_src_datasetpath ;
        //Directory part of the path ends after the last server file separator
        int idx = server_pf_src_datasetpath.lastIndexOf(serverFileSep);
        if( idx != -1 )
        {
            //Need to include the last separator with the path.
            if( (idx+1) < (server_pf_src_datasetpath.length() ) )
                idx = idx + 1;
            server_pf_src_dirpath = server_pf_src_datasetpath.substring(0, idx );
        }


        //Get the simple dataset name (in case a library name is given)
        //Right portion
        simple_pf_ds_name = full_pf_ds_name;
        // "LIB.TABLE1" gives "TABLE1". A name without a dot is used as is.
        idx = full_pf_ds_name.indexOf(".");
        if( idx != -1 )
        {
            if( (idx+1) < (server_pf_src_datasetpath.length() ) )
                idx = idx + 1;
            simple_pf_ds_name = simple_pf_ds_name.substring(idx);
        }

        _postChangeStagingDirPath = createDirOnServer("", "tmprdjmp_" + uniquekey);

        //Create unique directory on the client
        String client_work_path = getTempJMPWorkAreaPath();

        // This is computed separately from uniquekey, so the client and server directory suffixes
        // can differ.
        String uniquename = System.currentTimeMillis() + "";
        uniquename = uniquename.substring( uniquename.length() - 5);
        uniquename = "rj_" + uniquename;
        // File.delete removes only a file or an empty directory, so a leftover directory that
        // still has contents is reused. deleteOnExit likewise removes it only if it is empty at
        // exit.
        File tmpClientPath = new File(client_work_path, uniquename);

        //Remove any leftover path before recreating it
        tmpClientPath.delete();
        tmpClientPath.mkdirs();
        tmpClientPath.deleteOnExit();
        client_statuspath = tmpClientPath.getAbsolutePath();
        if( ! client_statuspath.endsWith(File.separator))
            client_statuspath = client_statuspath + File.separator;
        //final destination is same place for now
        client_dirdestpath = client_statuspath;


        StringBuffer jslScript = new StringBuffer();
        jslScript.append(getSession().getJSLConnectString());

        // {0} gets a trailing separator so the include resolves to a file inside the JSL
        // directory.
        String function = ResourceManager.MessageFormat.format(EDIT_DS_CMD_FMT, jslPath + File.separatorChar /*{0}*/, _postChangeStagingDirPath /*{1}*/,
                server_pf_src_datasetpath /*{2}*/, server_pf_src_dirpath /*{3}*/,
                simple_pf_ds_name /*{4}*/, client_dirdestpath /*{5}*/,
                client_statuspath /*{6}*/, uniquekey /*{7}*/, Integer.valueOf(display_x) /*{8}*/, Integer.valueOf(display_y) /*{9}*/);
        jslScript.append(function);


        String jslFileName = null;
        try{
            jslFileName = createJSLFile(jslScript.toString(), client_statuspath, true);
        }
        catch(Exception e)
        {
            throw new RiskException(e);
        }
        List<String> cmdParts = getDOSCommand(false, true, true, jslFileName);

        executeCommand(cmdParts, true);

        // The script reports back through status.txt in the client directory. A missing or
        // unreadable file leaves changed false, so nothing is saved.
        File statusFile = new File(client_statuspath, "status.txt");
        FileReader fr = null;
        java.io.BufferedReader reader = null;

        boolean changed = false;
        try
        {
            fr = new FileReader(statusFile.getAbsoluteFile());
            reader = new java.io.BufferedReader(fr);

            String line = "";
            while( (line=reader.readLine()) != null )
            {
                // Only a line beginning with 999:CHANGE counts as a change, and the first such
                // line ends the scan.
                if( line.startsWith("999:CHANGE" ) )
                {
                    changed = true;
                    break;
                }
            }
        }
        catch(IOException ie)
        {

        }
        finally
        {
           try
           {
               if( reader != null )
                    reader.close();
           }
           catch(Exception e) {}
           try
           {
               if( fr != null )
                    fr.close();
           }
           catch(Exception e) {}
        }

        // The save is skipped when the staging directory equals the source directory, so the
        // original is never replaced from its own location.
        if(changed && (!StringUtility.stringsEqual(_postChangeStagingDirPath, server_pf_src_dirpath)))
        {
            saveToFinalDestination(_postChangeStagingDirPath, full_pf_ds_name, simple_pf_ds_name, client_dirdestpath  );
        }
    }

    protected void saveToFinalDestination(String postChangeStagingDirPath, String fullDSName,
            String server_dsname, String client_dirdestpath  ) throws RiskException
    {
        // A subclass can veto the save by returning false. In that case the post hook does not run
        // either.
        if( ! preDatasetSaveToFinalServerSpot())
            return;
        saveToFinalDestination_Impl(postChangeStagingDirPath, fullDSName, server_dsname, client_dirdestpath );
        postDatasetSaveToFinalServerSpot();
    }

    protected void saveToFinalDestination_Impl(String postChangeStagingDirPath, String fullDSName,
            String server_dsname, String client_dirdestpath  ) throws RiskException
    {
        String backupdir = _originalsBackupPath;
        if( backupdir == null )
            backupdir = "";
        String origlibname = fullDSName;
        String origdsname = fullDSName;
        // Without a library part, the dataset is taken from WORK. "LIB.TABLE1" gives LIB and
        // TABLE1.
        int idx = fullDSName.indexOf(".");
        if( idx == -1 )
        {
            origlibname = "WORK";
        }
        else
        {
            origlibname = fullDSName.substring(0, idx);
            origdsname = fullDSName.substring(idx+1);
        }
        String sasCode = "%rdui_portfolio_filechanges(\n"
            + "backupsDir=" + backupdir + ",\n"    //The location to place the old datasets into
            + "changesDirPath=" + postChangeStagingDirPath + ",\n"
            + "changesDSName=" + server_dsname + ",\n"
            + "throwawaylibname=tjmvfile,\n"
            + "origLibName=" + origlibname + ",\n"
            + "origDSName=" + origdsname + ");";
        try
        {
            getSession().submitSASCodeForSession(sasCode);
        }
        catch(RiskException re)
        {
            String errorMsg = ResourceManager.getResource(JMPUtils.class, "JMPUtils.datasetEditFailed.fmt.txt");
            Object[] files = new Object[]{postChangeStagingDirPath, client_dirdestpath};
            throw new RiskException(ResourceManager.MessageFormat.format(errorMsg, files), re);
        }
        finally
        {
            // Clears the tjmvfile libref, the one passed as throwawaylibname, after both success
            // and failure. Errors here are swallowed so they cannot hide the macro's exception.
            try
            {
                getSession().submitSASCodeForSession("libname tjmvfile;");
            }
            catch(Exception e2) {}
        }
    }

    protected boolean preDatasetSaveToFinalServerSpot()
    {
        return true;
    }

    protected void postDatasetSaveToFinalServerSpot()
    {
    }

    /**
     * Null until editDataSet_Impl has run. After that, it holds the staging directory of the most
     * recent edit.
     */
    public String getPostChangesStagingDirPath()
    {
        return _postChangeStagingDirPath;
    }
}
