/*
 * Extends the workspace splittable tabbed pane so its split layout can be saved to and restored
 * from a small XML string, and converts divider positions between percentages and pixels. getState
 * walks the inherited m_vSplitPanes and, for each split, records the page index, that page's state
 * and the divider location, plus the selected tab. setState parses such a string, re-splits the
 * pages in document order and then selects the saved tab. Default divider strings kept per index
 * in _splitPaneMap live until cleanup.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.apps.session.util.XML;
import com.ralnoro.workspace.WsAbstractIconFactory;
import com.ralnoro.workspace.WsSplittableTabbedPane2;

import java.awt.Component;
import java.awt.Dimension;
import java.util.HashMap;

import javax.swing.JSplitPane;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SplittableTabbedPane extends WsSplittableTabbedPane2
{
	HashMap _splitPaneMap;

	public SplittableTabbedPane()
	{
		super();
		// Only the no-argument constructor installs this anonymous icon factory as the shared
		// instance.
		WsAbstractIconFactory.setInstance(new WsAbstractIconFactory(){});
		// Sized from the inherited split-pane list as it stands after the superclass constructor.
		_splitPaneMap = new HashMap(m_vSplitPanes.size());

	}

	public SplittableTabbedPane(int fStyle)
	{
		super(fStyle, true);
		_splitPaneMap = new HashMap(m_vSplitPanes.size());
	}

	public SplittableTabbedPane(int fStyle, boolean bClosable)
	{
		super(fStyle, bClosable);
		_splitPaneMap = new HashMap(m_vSplitPanes.size());
	}

	/**
	 * Produces text such as <Splits selectedTab="2"><Split tabIndex="1" splitDirection="0"
	 * dividerLocation="240"></Split></Splits>.
	 */
	public String getState()
	{

		String sStateStringXML = null;

		StringBuffer buf = new StringBuffer();
		buf.append("<Splits selectedTab=\"");
		buf.append(findPageAt(m_cmpSelectedTab));
		buf.append("\">");

		int nSplitPanes = m_vSplitPanes.size();
		for (int iSplitPane = 0; iSplitPane < nSplitPanes; iSplitPane++)
		{

			JSplitPane pnlSplit = (JSplitPane) m_vSplitPanes.get(iSplitPane);
			cTabbedPane pnlTabs = (cTabbedPane) pnlSplit.getRightComponent();
			// The first tab of the split's right-hand tab group identifies which page was split
			// off.
			Component cmpPage = pnlTabs.getTabbedPane().getComponentAt(0);
			int iPage = findPageAt(cmpPage);
			// If that page is not among the known pages, null is returned rather than a partial
			// string.
			if (iPage == -1)
			{
				return sStateStringXML;
			}
			cPageObject page = (cPageObject) m_vPages.get(iPage);

			buf.append("<Split tabIndex=\"");
			buf.append(iPage);
			buf.append("\"");
			buf.append(" splitDirection=\"");
			buf.append(page.getState());
			buf.append("\"");
			buf.append(" dividerLocation=\"");
			buf.append(pnlSplit.getDividerLocation());
			buf.append("\"");
			buf.append(">");
			buf.append("</Split>");
		}
		buf.append("</Splits>");

		sStateStringXML = buf.toString();

		return sStateStringXML;
	}

	/**
	 * restore the pane state from a string returned by getState().
	 */
	public void setState(String sStateStringXML)
	{
		StringBuffer buf = new StringBuffer(sStateStringXML);
		String xml = buf.toString();
		Document doc = null;
		try
		{
			doc = com.ralnoro.apps.session.util.XML.parse(xml);
		}
		catch (Throwable t)
		{
			// Any parse failure is rethrown as IllegalArgumentException carrying the input text.
			throw new IllegalArgumentException(sStateStringXML);
		}

		Node root = doc.getDocumentElement();

		NodeList children = root.getChildNodes();
		int nSplitPanes = children.getLength();
		for (int iSplitPane = 0; iSplitPane < nSplitPanes; iSplitPane++)
		{
			Node child = children.item(iSplitPane);
			if (child.getNodeType() != Node.ELEMENT_NODE)
			{
				continue;
			}
			if (!child.getNodeName().equals("Split"))
			{
				continue;
			}
			NamedNodeMap attrs = child.getAttributes();
			String tabIndex = com.ralnoro.apps.session.util.XML.getAttribute(attrs, "tabIndex");
			String splitDirection = com.ralnoro.apps.session.util.XML.getAttribute(attrs, "splitDirection");
			String dividerLocation = com.ralnoro.apps.session.util.XML.getAttribute(attrs, "dividerLocation");
			// A non-numeric attribute makes parseInt throw NumberFormatException out of this
			// method.
			int iPage = Integer.parseInt(tabIndex);
			int eDir = Integer.parseInt(splitDirection);
			int loc = Integer.parseInt(dividerLocation);
			// A page index of -1 or past the last page, or a -1 direction or location, stops
			// restoring at once: earlier splits stay and the selected tab is left unchanged.
			if (iPage == -1 || iPage >= m_vPages.size() || eDir == -1 || loc == -1)
			{
				return;
			}
			cPageObject page = (cPageObject) m_vPages.get(iPage);
			split(page.getPage(), eDir);
			page.getSplitPane().setDividerLocation(loc);
		}

		NamedNodeMap rootAttrs = root.getAttributes();
		String selectedTab = com.ralnoro.apps.session.util.XML.getAttribute(rootAttrs, "selectedTab");
		int iPage = Integer.parseInt(selectedTab);
		// An out-of-range saved selection falls back to the first page.
		if (iPage < 0 || iPage >= m_vPages.size())
		{
			iPage = 0;
		}
		if (m_vPages.size() != 0)
		{
			Component page = ((cPageObject) m_vPages.get(iPage)).getPage();
			setSelectedTab(page);
		}
	}

	private String _dividerLocation = ".4";

	public void setDefaultDividerLocation(int i, String dividerLocation)
	{
		_splitPaneMap.put(new Integer(i), dividerLocation);
	}

	/**
	 * Treats dividerLocation as a percentage of the preferred height when splitDirection is 1, and
	 * of the preferred width otherwise. For example, "40" on a 600-pixel-wide pane with direction
	 * 0 gives "240".
	 */
	public String convertRelativeToAbs(int splitDirection, String dividerLocation)
	{
		String absString = "170";
		Dimension dim = this.getPreferredSize();
		int width = (int) dim.getWidth();
		int height = (int) dim.getHeight();
		double relativeValue = (Double.parseDouble(dividerLocation) / 100);
		if (splitDirection != 1)
		{
			absString = String.valueOf((int) (relativeValue * width));
		}
		else
		{
			absString = String.valueOf((int) (relativeValue * height));
		}
		return absString;
	}

	/**
	 * Divides by the preferred width, or by the height for direction 1, and truncates to a whole
	 * percent, capped at 40. On a 600-wide pane, 240 pixels gives "40" and 300 pixels gives 50,
	 * which returns "40".
	 */
	public String convertAbsToRelative(int splitDirection, String dividerLocation)
	{
		String relString = "40";
		Dimension dim = this.getPreferredSize();
		int width = (int) dim.getWidth();
		int height = (int) dim.getHeight();
		double absValue = Double.parseDouble(dividerLocation);
		if (splitDirection != 1)
		{
			int relaVal = (int) (absValue * 100 / width);
			if (relaVal <= Integer.parseInt(relString))
			{
				relString = String.valueOf(relaVal);
			}
		}
		else
		{
			int relaVal = (int) (absValue * 100 / height);
			if (relaVal <= Integer.parseInt(relString))
			{
				relString = String.valueOf(relaVal);
			}
		}
		return relString;
	}

	/**
	 * After this the map is null, so a later setDefaultDividerLocation call throws
	 * NullPointerException.
	 */
	public void cleanup()
	{
		if (_splitPaneMap != null)
		{
			_splitPaneMap.clear();
			_splitPaneMap = null;
		}
	}

}
