/*
 * Shows warehouse refresh status, news items and links as generated HTML inside an embedded SWT
 * browser in a workbench view. On creation the view lays out the browser, gives it a popup menu
 * with a refresh action, registers a perspective listener on the workbench window, fills the
 * toolbar and runs a refresh command. setMessagesData replaces the three item lists and rebuilds
 * the whole page from them. dispose removes the perspective listener before the base class
 * disposes.
 */
package com.ralnoro.analytics.mfg.warranty.app.commons;

import com.ralnoro.analytics.mfg.warranty.app.command.HelpViewCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.RefreshMessagesCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.ToggleMessagesViewCommand;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.message.client.LinkItem;
import com.ralnoro.analytics.mfg.warranty.coreapi.message.client.NewsItem;
import com.ralnoro.analytics.mfg.warranty.coreapi.util.client.TextFormatter;

import java.text.DateFormat;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.PerspectiveAdapter;

public class MessagesView extends BaseToolView {
	/**
	 * perspectiveChanged compares part ids against this value, so it must match the id the view is
	 * registered under.
	 */
	public static final String ID = "WrtyAnl.MessagesView";
	
	/**
	 * Used both to test whether a link already carries a scheme and as the prefix added when it
	 * does not.
	 */
	private static final String HTTP = "http://";

	private Browser _browser;

	/**
	 * buildHTML casts the elements of _news and _warehouseRefreshItems to NewsItem and those of
	 * _links to LinkItem, and setMessagesData sets all three together.
	 */
	private List _news;
	private List _warehouseRefreshItems;
	private List _links;
	
	/**
	 * Recreated from empty on every buildHTML call, so each call renders a complete page.
	 */
	private StringBuffer html;

	private PerspectiveAdapter _perspectiveListener;

	public void createPartControl(Composite parent) {
		super.createPartControl(parent);
		parent.setLayout(new GridLayout(1, true));
		_browser = new Browser(parent, SWT.NONE);
		_browser.setLayoutData(	new GridData(SWT.FILL, SWT.FILL, true, true));
		createBrowserMenu();
		// Each time a perspective is activated the toggle command runs, and hiding this view
		// unchecks the "toggleMessages" action so its check state follows the view's visibility.
		_perspectiveListener = new PerspectiveAdapter() {
			public void perspectiveActivated(IWorkbenchPage page, IPerspectiveDescriptor perspective) {
				ToggleMessagesViewCommand cmd = new ToggleMessagesViewCommand();
				cmd.run();
			}

			public void perspectiveChanged(IWorkbenchPage page, IPerspectiveDescriptor perspective, IWorkbenchPartReference partRef, String changeId) {
				if (ID.equals(partRef.getId()) && "viewHide".equals(changeId)) {
					AppUtil.setActionChecked("toggleMessages", false);
				}
			}
		};
		// The listener is attached to the window rather than to this view, so it is kept in a
		// field for dispose to remove.
		getSite().getWorkbenchWindow().addPerspectiveListener(_perspectiveListener);
		fillToolBar();
		// Runs last so the browser and menus already exist when the first data arrives.
		initializeData();
	}

	public void dispose() {
		// The null check and reset make dispose harmless if the listener was never registered or
		// dispose runs twice.
		if (_perspectiveListener != null) {
			getSite().getWorkbenchWindow().removePerspectiveListener(_perspectiveListener);
			_perspectiveListener = null;
		}
		super.dispose();
	}

	private void initializeData() {
		RefreshMessagesCommand command = new RefreshMessagesCommand(this);
		command.run();
	}

	private void createBrowserMenu() {
		Menu popupMenu = new Menu(_browser);

		ProxyAction action = new ProxyAction(RB.getStringResource("MessagesView.refresh.txt"));
		RefreshMessagesCommand command = new RefreshMessagesCommand(this);
		action.setCommand(command);
		ActionManager.addToMenu(popupMenu, action);


		_browser.setMenu(popupMenu);
	}

	public void setFocus() {
		super.setFocus();
		_browser.setFocus();
	}

	public void setMessagesData(List news, List warehouseRefreshItems, List links) {
		_news = news;
		_warehouseRefreshItems = warehouseRefreshItems;
		_links = links;
		// The page is rebuilt right away, and buildHTML iterates each list directly, so none of
		// the three may be null.
		buildHTML();
	}

	// build warehouse refresh, news and link items into HTML
	protected void buildHTML() {

		DateFormat.getDateInstance(DateFormat.SHORT);
		html = new StringBuffer();
		// header
		html.append("<html><head>");
		html.append("</head><body>");
		html.append("<p>");
		html.append("<font size=10 face=\"Arial\">");
		// build table for warehouse Refresh items
		html.append("<table border=1 rules=none frame=box width=100%>");
		// Each refresh item becomes one row holding its id, its creation date as the warehouse
		// refresh time and its expiration date as the ETL refresh time.
		for (Iterator i = _warehouseRefreshItems.iterator(); i.hasNext();) {
			NewsItem item = (NewsItem) i.next();
			html.append("<tr><td>");
			html.append(AppUtil.format(RB.getStringResource("MessagesView.dataSourceID.fmt"),	item.getId()));
			html.append("<br>");
			html.append(AppUtil.format(RB.getStringResource("MessagesView.warehouseRefresh.fmt"), TextFormatter.formatDateTime(item.getCreationDate())));
			html.append("<br>");
			html.append(AppUtil.format(RB.getStringResource("MessagesView.etlRefresh.fmt"),	TextFormatter.formatDateTime(item.getExpirationDate())));
			html.append("<hr size=1>");
			html.append("</td></tr>");
		}
		
		
		html.append("</table>");
		
		// build table for news items
		html.append("<table border=1 rules=none frame=box width=100% style='word-break: break-all'>");
		for (Iterator i = _news.iterator(); i.hasNext();) {
			NewsItem item = (NewsItem) i.next();
			html.append("<tr><td>");
			// The news text is appended unescaped, so any markup it contains is rendered as HTML.
			html.append(item.getText());
			html.append("&nbsp;");
			html.append(AppUtil.format(RB.getStringResource("MessagesView.newsItemDate.fmt"), TextFormatter.formatDateTime(item.getCreationDate())));
			html.append("<hr size=1>");
			html.append("</td></tr>");
		}
		html.append("</table>");
		
		// build table for link items
		html.append("<table border=1 rules=none frame=box width=100% style='word-break: break-all'>");
		for (Iterator i = _links.iterator(); i.hasNext();) {
			LinkItem link = (LinkItem) i.next();
			StringBuffer text = new StringBuffer(link.getText());
			text.append("&nbsp;");
			text.append(AppUtil.format(RB.getStringResource("MessagesView.linkItemDate.fmt"), TextFormatter.formatDateTime(link.getCreationDate())));
	
			// prefix links that carry no scheme
			String linkURL = link.getLink();
			if (!linkURL.regionMatches(true, 0, HTTP, 0, HTTP.length())
					&& !linkURL.regionMatches(true, 0, "https://", 0, "https://".length()))
				linkURL = HTTP + linkURL;
			
			// The href and title are escaped as attribute values, but the link text and date are
			// inserted as they are.
			String url = "<tr><td><a href=\"" + escapeAttribute(linkURL) + "\" " +
				"title =\"" + escapeAttribute(link.getTitle()) + "\" " +
				"target=\"_blank\">" + text.toString() +
				"</a></td></tr>";
			
			html.append(url);
		}
		html.append("</table>");
		
		// close up the HTML
		html.append("</font>");
		html.append("</p>");
		html.append("</body></html>");
		
		// setText replaces the browser's whole document with the newly built page.
		_browser.setText(html.toString());
	}

	private static String escapeAttribute(String value) {
		// String.valueOf turns a null title into the text "null", so escaping never fails on null.
		String s = String.valueOf(value);
		StringBuffer out = new StringBuffer(s.length());
		// Each special character is replaced on its own, so a"b<c becomes a&quot;b&lt;c and & is
		// encoded only once.
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': out.append("&amp;"); break;
			case '"': out.append("&quot;"); break;
			case '\'': out.append("&#39;"); break;
			case '<': out.append("&lt;"); break;
			case '>': out.append("&gt;"); break;
			default: out.append(c);
			}
		}
		return out.toString();
	}

	protected void createActions() {
		super.createActions();
		ProxyAction help = new ProxyAction(RB.getStringResource("MessagesView.help.action.label"));
		help.setDescription(RB.getStringResource("MessagesView.help.action.longLabel"));
		help.setView(this);
		// The help command is given by class name instead of as an instance.
		help.setCommand(HelpViewCommand.class.getName());
		addAction("help", help);
	}


	protected void fillMenu() {
		// Reads the action that createActions stored under "help", so createActions must run
		// before fillMenu.
		IMenuManager menu = _menuButton.getMenuManager();
		menu.add(getAction("help"));
	}
}
