/*
 * Opens the dialog for the tool passed as the argument, choosing the path by whether the tool is
 * custom. For a custom tool it lists business contexts, keeps only the writable ones, and shows a
 * warning the user may cancel when no usable context exists or the tool names a context that is
 * missing from that list. The custom dialog then gets the filtered list, and a return value of 1
 * refreshes the node given to setNode, so setNode must be called before a custom tool is opened. A
 * standard tool gets its own dialog with no refresh.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextConciseInfoDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.diagram.CustomToolDialog;
import com.ralnoro.analytics.crm.plugins.masmcpi.diagram.StandardToolDialog;
import com.ralnoro.analytics.crm.plugins.masmcpi.diagram.ToolsItem;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SwingUtil;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAStandardDialog;
import com.ralnoro.workspace.Workspace;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import javax.swing.JOptionPane;

public class OpenAToolCommand extends AbstractCommand {

	private NodeInterface _node = null;
	private boolean _isNew = true;
  private List<BusinessContextConciseInfoDO> _businessContexts = null;

	public void setNode(NodeInterface node) {
		_node = node;
	}

	public void setIsNew(boolean isNew) {
		_isNew = isNew;
	}

	protected void executeImpl(Object args) throws Exception {
		WAStandardDialog dlg = null;
		ToolsItem tool = (ToolsItem) args;
		if (tool.getCustom()) {
      ListBusinessContextsCommand cmd = new ListBusinessContextsCommand();
      cmd.execute();
      _businessContexts = filterContexts(cmd.getList());

			String bcName = tool.getBusinessContext();
			// True when the filtered list is empty, or when the tool names a non-blank context
			// that is not in it; a null or blank name with a non-empty list gives false. Example:
			// list {A} with name "B" gives true, while list {A} with name "  " gives false.
			boolean noContextAvailable = _businessContexts == null
					|| _businessContexts.size() == 0
          || (getContext(bcName) == null && bcName != null && !"".equals(bcName.trim()));
			// Starts at 0 so the dialog opens when no warning is shown; after a warning, only a
			// returned 0 opens the dialog and any other value skips it.
			int show = 0;
			if (noContextAvailable) {
        show = MessageUtil.displayMessage(SMCResources.getString("CustomTool.Error.businessContext.txt"), JOptionPane.INFORMATION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);			
			}
			if (show == 0) {
				dlg = new CustomToolDialog(Workspace.getWorkspace(), tool,
						_isNew, _businessContexts, noContextAvailable);
				dlg.setVisible(true);
				if (dlg.getReturnValue() == 1) {
					_node.refresh();
				}
				SwingUtil.disposeWindow(dlg);
			}
		} else {
			dlg = new StandardToolDialog(Workspace.getWorkspace(), tool);
			dlg.setVisible(true);
			SwingUtil.disposeWindow(dlg);
		}
	}
	
	/**
	 * Linear search by exact, case-sensitive name that returns the first match; a null name or a
	 * null list returns null without searching.
	 */
	private BusinessContextConciseInfoDO getContext(String name) {
		BusinessContextConciseInfoDO ret = null;
    if (_businessContexts != null && name != null) {
      for (Iterator it = _businessContexts.iterator(); it.hasNext(); ) {
        BusinessContextConciseInfoDO contxt = (BusinessContextConciseInfoDO) it.next();
        if (contxt.getName().equals(name)) {
          ret = contxt;
          break;
        }
      }
    }
    return ret;
	}
  
  /**
   * Builds a new list without the read-only contexts and leaves the input unchanged; a null input
   * throws a NullPointerException at the iterator call.
   */
  private List filterContexts(List contexts) {
    List r = new ArrayList();
    for (Iterator it = contexts.iterator(); it.hasNext(); ) {
      BusinessContextConciseInfoDO context = (BusinessContextConciseInfoDO) it.next();
      if (!context.isReadOnly()) {
        r.add(context);
      }
    }
    return r;
  }    
}
