/*
 * A prompt in its own JFrame with OK and Help buttons, sized from the main view and holding an
 * empty bordered panel. setResultSet keeps the result set given to it until doOK. doOK closes the
 * set's statement and then the set, and only after that runs the normal OK handling. createWindow
 * gives the frame an icon looked up through MetaData, or the main window's icon when that lookup
 * fails.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_shared.util.MetaData;
import com.ralnoro.analytics.risk.c_shared.util.MetaDataException;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.sql.ResultSet;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class PlotResultSetPrompt extends PromptBuilder
{
	private RiskItem _item;
	private ResultSet _resultset;
   
	public PlotResultSetPrompt(View view, RiskItem item, ResultSet resultset)
	{
		super("javax.swing.JFrame");
		Dimension size = view.getComponent().getSize();
		_item = item;

		// Three quarters of the view, at least 500 by 200; for example, a 600x240 view gives
		// 450x180, which the minimums raise to 500x200.
		size.width = 3*(size.width)/4;
		size.height = 3*(size.height)/4;

		size.width = Math.max(500, size.width);
		size.height = Math.max(200, size.height);
	
		setSize(size.width, size.height);
	
		setPromptButtonTypes(new String[]{"OK", "Help"});
	}
	
	public void setResultSet(ResultSet resultset)
	{
		// Passing the same instance again is ignored, so initializeGraph runs only when the result
		// set changes.
		if(_resultset == resultset) return;
		_resultset = resultset;
		initializeGraph();	
	}

	protected Container createWindow(Window parent,String classname)
	{
		Container c = super.createWindow(parent, classname);

		if(c instanceof Frame)
		{
			Frame frame = (Frame)c;
			try
			{
				frame.setIconImage(ImageCache.getImage(MetaData.getProperty(getRBKEY()+"icon")));
			}
			catch(MetaDataException e)
			{
				// When the icon property is missing, the main view's top-level window, which must
				// be a Frame, supplies the icon.
				Frame f = (Frame)getTopLevelWindow(MainView.getView().getComponent());
				frame.setIconImage(f.getIconImage());
			}
		}
		return c;
	}		
   
	/** OVERRIDE */
	public void doOK()
	{
		try
		{
			if(_resultset!=null)
			{
				// The statement is closed before the result set. Any failure is rethrown
				// unchecked, and then super.doOK is not reached.
				_resultset.getStatement().close();
				_resultset.close();
				// Cleared so that a later doOK does not try to close the same objects again.
				_resultset = null;
			}
		}
		catch(Exception e)
		{
			throw new RuntimeException(e);
		}
		super.doOK();
	}
	
	public RiskItem getRiskItem()
	{
		return _item;
	}
	
	protected Component createPromptContents()
   {
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(7,7,7,7));  
		return panel;
   }
   
	private void initializeGraph()
	{
		if(_resultset==null) return;
   }
}
