/*
 * Edits a text file whose name a workspace node supplies. init asks the current node for the file
 * name and two status flags. loadText reads that file into one string. saveText writes the edited
 * text back and then tells the node it needs running or updating. init has to succeed first,
 * because it sets the file name, node id and workspace that the other two methods use; on any
 * failure it reports the error and returns false without calling the parent init.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.controls.CustomControl;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.apps.session.util.XML;

import java.io.BufferedReader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * view and set data by doing request
 * needs NodeAction
 */
public class GenericCodeEditorDialog extends 
	CodeEditorDialog {
	/**
	 * Whether a save tells the node it needs running; true unless the node's reply says otherwise.
	 */
	private boolean _needRun=true;
	
	private boolean _needUpdate=false;
	
	public GenericCodeEditorDialog() {
	    super();
	}

	@Override
	protected List getButtons() {
	    List list = new ArrayList();
	    list.add(btnOk);
	    list.add(btnCancel);
	    return list;
	}

	@Override
	public boolean init() {
        CustomControl control = (CustomControl)getPropertyDescriptor().getControl();
        Map options = control.getOptions();
        // The request key comes from the control's "key" option, and "KEY" is used when that
        // option is missing or blank.
        String key = (String) options.get("key");
        if(key == null || key.trim().equals("")){
        	key = "KEY";
        }

		try {
		    _workspace = WorkspaceAction.getWorkspace();
		    _nodeid = NodeAction.node;
	        String xml = _workspace.doRequest(_nodeid, "getFileName", "<Request Key=\"" + key + "\"/>");
	        if(xml == null){
	            ExceptionHandler.handle(RB.getString("exceptions.dorequest.nullreturned.txt"));
	            return false;
	        }
	        Document doc = XML.parse(xml);
	        Node node = doc.getDocumentElement();
	        NamedNodeMap attrs = node.getAttributes();

	        this._filename = XML.getAttribute(attrs, "FileName");
	        String needUpdate = XML.getAttribute(attrs, "NeedUpdate"); 
	        String needRun = XML.getAttribute(attrs, "NeedRun");
	        // Both flags match "Y" in either case. NeedUpdate is false when absent, while a
	        // missing NeedRun leaves running on, so a reply with no flag attributes still asks for
	        // a run after a save.
	        _needUpdate = needUpdate != null && needUpdate.toUpperCase().equals("Y");
	        _needRun = needRun == null || needRun.toUpperCase().equals("Y");
	        
	        if(_filename == null){
	            ExceptionHandler.handle(RB.getString("exceptions.dorequest.nofilenamereturned.txt"));
	            return false;
	        }
		} catch (Throwable t) {
		    ExceptionHandler.handle(t, this);
		    return false;
		}
		
		return super.init();
	}


    protected String loadText() {
        try {
            // Every line, the last included, gets a trailing newline, so a file without one at its
            // end gains one on load; any read error returns null instead of text.
            BufferedReader in = new BufferedReader(getReader(_filename, null), 8192);
            StringBuffer txt = new StringBuffer();
            String line;
            try {
                while((line=in.readLine()) != null){
                    txt.append(line).append("\n");
                }
            } finally {
                in.close();
            }
            return txt.toString();
        } catch (Exception e) {
            return null;
        }
    }

    protected void saveText(String s) {
        Writer w = null;

        try{
    		w = getWriter(_filename, null);
    		w.write(s);
    		w.close();
    		// Clearing w after the explicit close stops the finally block from closing it a second
    		// time.
    		w = null;
    		if(_needRun || _needUpdate) {
    		    //report the run/update flags to the node
    		    StringBuffer buf = new StringBuffer("<Status ");
    		    // With both flags set the body is <Status NeedRun="Y" NeedUpdate="Y" />; this
    		    // status request goes out only after the file has been written and closed.
    		    if (_needRun) {
    		        buf.append("NeedRun=\"Y\" ");
    		    }
    		    if (_needUpdate) {
                    buf.append("NeedUpdate=\"Y\"");
    		    }

    		    buf.append(" />");
                 _workspace.doRequest(_nodeid, "Em_SetStatus", buf.toString());
    		}
        } catch (Exception e) { 
            ExceptionHandler.handle(e);
        }  catch (Throwable t) { 
            ExceptionHandler.handle(t);
        } finally {
            try{ if(w != null) w.close() ; } catch(Throwable t){ ExceptionHandler.handle(t);}
        }
	}

	String _filename;
	private String _nodeid;
    private MiningWorkspace _workspace;
}
