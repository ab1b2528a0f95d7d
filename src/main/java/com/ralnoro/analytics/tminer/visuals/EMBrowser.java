/*
 * Opens a URI in the user's browser, first through java.awt.Desktop and otherwise by running an OS
 * command on a background thread. openURI and openInputFile store the target in m_uri, which run()
 * then reads and rewrites on that thread. The OS is detected once per instance and picks both the
 * command and the branch run() takes. On failure, each path clears the WaitWindow busy state and
 * reports to the parent window.
 */
package com.ralnoro.analytics.tminer.visuals;

import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.apps.session.visuals.WaitWindow;
import com.ralnoro.analytics.tminer.visuals.textfilter.RB;

import java.awt.Desktop;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.net.URI;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

public final class EMBrowser implements Runnable
{

	private Thread m_browser;
	private Window m_parent;
	/**
	 * Field initializers run in textual order, so m_clientOS must stay above m_cmd. getCommand
	 * reads it, and with the order swapped it would see 0 and return null.
	 */
	private final int m_clientOS = getOS();
	private final String m_cmd = getCommand();

	private static final int WINDOWS = 1;
	private static final int UNIX = 2;

	private String m_uri;

	private static Logger _log = Logger.getLogger(EMBrowser.class);

	private static final String FILE_SCHEME = "file:";
	private static final int FILE_SCHEME_LENGTH = FILE_SCHEME.length();

	private int getOS()
	{

		int OS;
		String osName = System.getProperty("os.name");
		_log.debug("System.getProperty(os.name)= " + osName);
		// Any OS name not starting with "Windows" is treated as UNIX.
		if (osName.startsWith("Windows"))
			OS = WINDOWS;
		else
			OS = UNIX;

		return OS;
	}

	public EMBrowser(Window parent)
	{
		m_parent = parent;
	}

	public EMBrowser(JComponent comp)
	{
		m_parent = VisualUtilities.getWindowForComponent(comp);
	}

	private String getCommand()
	{
		String command = null;
		switch (m_clientOS)
		{
		case WINDOWS:
			command = "rundll32 url.dll,FileProtocolHandler ";
			break;
		case UNIX:
			command = "netscape";
			break;
		}
		return command;
	}

	public void openURI(String uri)
	{
		m_uri = uri;

		if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
		{
			Desktop desktop = Desktop.getDesktop();
			try
			{
				URI uriToBrowse = null;

				// File.toURI makes the path absolute against the working directory and
				// percent-encodes characters such as a space as %20. getRawPath keeps that
				// encoding, so the URI constructor below can parse the rebuilt string.
				if (m_uri.startsWith(FILE_SCHEME))
				{
					// Create a proper URI for a file.
					final String temp = m_uri.substring(FILE_SCHEME_LENGTH);
					File file = new File(temp);
					uriToBrowse = file.toURI();
					m_uri = FILE_SCHEME + uriToBrowse.getRawPath();
				}
				uriToBrowse = new URI(m_uri);
				desktop.browse(uriToBrowse);
			}
			catch (Exception e)
			 {
				// No background thread runs on this path, so the busy state is cleared here.
				WaitWindow.setBusy(false);
				ExceptionHandler.handle(RB.getString("message.textfilter.viewhtml.txt"), m_parent);
				_log.debug(e.getMessage());
			}
			 }
		else
		{
			launchBrowserUsingCommand();
		}
		}

	/**
	 * Skips Desktop and always launches through the OS command.
	 */
	public void openInputFile(String uri)
	{
		m_uri = uri;
		launchBrowserUsingCommand();
	}

	private void launchBrowserUsingCommand()
	{
		if (m_cmd == null)
		{
			String msg = TabularView.RB_2.getString("messages.tm.cannotlocatebrowser.txt");
			TextMiningUtility.displayMessage(m_parent, msg, JOptionPane.INFORMATION_MESSAGE);
		}
		m_browser = new Thread(this);
		m_browser.start();
	}

	public void run()
	{
		Process process = null;

		boolean useShortCut = false;
		switch (m_clientOS)
		{
		case WINDOWS:
			PrintWriter out = null;
			try
			{
				if (m_uri.startsWith("file:/"))
				{
					if (m_uri.charAt(6) != '/')
						m_uri = "file://" + m_uri.substring(6);
					if (m_uri.charAt(7) != '/')
						m_uri = "file:///" + m_uri.substring(7);
					useShortCut = true;
				}
				else if (m_uri.toLowerCase().endsWith("html") || m_uri.toLowerCase().endsWith("htm"))
				{
					useShortCut = true;
				}

				// File URIs and HTML names are written into a temporary .url shortcut file,
				// deleted at JVM exit. The path of that file, not the URI, is then passed to the
				// command.
				if (useShortCut)
				{
					File shortcut = File.createTempFile("OpenInBrowser", ".url");
					shortcut = shortcut.getCanonicalFile();
					shortcut.deleteOnExit();
					out = new PrintWriter(new FileWriter(shortcut));
					out.println("[InternetShortcut]");
					out.println("URL=" + m_uri);
					out.close();
					m_uri = shortcut.getCanonicalPath();
				}

				String command = m_cmd + m_uri;
				process = Runtime.getRuntime().exec(command);

				// Each pass sleeps a second and then blocks until the launcher exits. Once it has
				// exited, the second waitFor returns at once.
				for (int j = 0; j < 2; j++)
				{
					try
					{
						Thread.sleep(1000);
					}
					catch (InterruptedException inte)
					{
						TextMiningUtility.logStackTrace(inte);
					}
					process.waitFor();
				}

			}

			catch (Exception e)
			 {
				String msg = TabularView.RB_2.getString("messages.tm.launchbrowser.txt") + "\n" + e.getMessage();
				TextMiningUtility.handleException(new Exception(msg), m_parent);
			}
			finally
			 {
				WaitWindow.setBusy(false);
				if (out != null)
					out.close();
			}
			 break;

		case UNIX:
			try
			{
				// Asks a running browser to open the URL. A nonzero exit code makes the next step
				// start a new browser process with the URL as its argument.
				process = Runtime.getRuntime().exec(new String[] { m_cmd, "-remote", "openURL(" + m_uri + ")" });
				Thread.yield();
				process.waitFor();
				int exitCode = process.exitValue();
				_log.debug("exitCode= " + exitCode);
				if (exitCode != 0)
				{
					process = Runtime.getRuntime().exec(new String[] { m_cmd, m_uri });
				}
			}
			catch (Exception e)
			 {
				WaitWindow.setBusy(false);
				String msg = TabularView.RB_2.getString("messages.tm.launchbrowser.txt") + "\n" + e.getMessage();
				TextMiningUtility.handleException(new Exception(msg), m_parent);
			}
			break;
		}
		}
}
