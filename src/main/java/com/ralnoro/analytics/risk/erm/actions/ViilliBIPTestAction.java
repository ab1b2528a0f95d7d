/*
 * Fills a 6000-by-20 grid of generated strings and publishes it through the HTTP session for the
 * "results" view to render. The session keeps one action provider under tableActionProvider,
 * created on first use. Any table view left under render_dataset_table_view by an earlier request
 * is removed and flushed from that provider, and the table model stored under the
 * DefaultTableModel class name is replaced.
 */
package com.ralnoro.analytics.risk.erm.actions;

import com.ralnoro.actionprovider.HttpActionProvider;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

public class ViilliBIPTestAction extends DispatchAction
{
	static Logger log = Logger.getLogger(ViilliBIPTestAction.class);

	public ActionForward tableViewTest( ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response )
		throws Exception
	{
		log.debug("< tableViewTest()");
		
		String[] _columnNames = { "col1", "col2", "col3", "col4", "col5" };
		int nrows = 6000;
		int ncols = 20;
		String dataval = "data";
		String _data[][] = new String[nrows][ncols];
		for(int i = 0; i < nrows; i++)
		{
			for (int j = 0; j < ncols; j++)
			{
				// Each cell is "data" followed by the clock in milliseconds when it is filled, so
				// cells differ only where the clock ticks during the loop.
				_data[i][j] = dataval + System.currentTimeMillis();
			}
		}
		
		ActionForward forward = null;
		
		forward = mapping.findForward("results");
		
		HttpSession session = request.getSession();
		
		HttpActionProvider actionProvider = null;
		
		actionProvider = (HttpActionProvider) session.getAttribute("tableActionProvider");
		if (actionProvider == null)
		{
			actionProvider = new HttpActionProvider();
			actionProvider.setLocale(request.getLocale());
			actionProvider.setName("tableActionProvider");
			session.setAttribute("tableActionProvider",actionProvider);
		}
		
		Object tv = session.getAttribute("render_dataset_table_view");
		if ( tv != null)
		{
			session.removeAttribute("render_dataset_table_view");
			actionProvider.flush(tv);
		}
		
		session.removeAttribute(DefaultTableModel.class.getName());
		DefaultTableModel model = new DefaultTableModel(_data,_columnNames);
		session.setAttribute(DefaultTableModel.class.getName(), model);

		log.debug("> tableViewTest()");
		
		return forward;
	}
}
