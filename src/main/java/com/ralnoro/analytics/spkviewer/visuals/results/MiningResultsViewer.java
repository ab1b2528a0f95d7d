/*
 * Command-line entry that opens a solution package from a URL or a local path and shows it in a
 * DefaultResultsViewer. URL content is copied to a temporary .spk file first, while a plain path
 * is used in place. Closing the window removes temporary files and exits.
 */
package com.ralnoro.analytics.spkviewer.visuals.results;

import com.ralnoro.analytics.spkviewer.MiningResults;
import com.ralnoro.analytics.spkviewer.MiningResultsImpl;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.SwingUtilities;

/**
 * Application main entry point for viewing the results of a solution package brought up under the DefaultResultsViewer.
 * 
 */
public class MiningResultsViewer {
	public static void main(String args[]) throws Throwable {
		// No argument means nothing to open, so the program exits with status 0.
		if (args.length < 1)
			System.exit(0);

		InputStream input = null;
		boolean writeTempFile = false;
		File spkFile = null;
		try {
			URL url = new URL(args[0]);
			input = new BufferedInputStream(url.openStream());
			writeTempFile = true;
		} catch (MalformedURLException e) {
			// A value that is not a valid URL is taken as a file path; opening the stream throws
			// if the file cannot be read, and it is closed at once since the package is opened by
			// its path.
			spkFile = new File(args[0]);
			input = new BufferedInputStream(new FileInputStream(spkFile));
			input.close();
		}

		if (writeTempFile) {
			// The URL content is copied 2048 bytes at a time into a temp file with prefix sasem
			// and suffix .spk.
			spkFile = File.createTempFile("sasem", ".spk");
			FileOutputStream localFile = new FileOutputStream(spkFile);
			byte[] buf = new byte[2048];
			int len = 0;
			while ((len = input.read(buf)) != -1) {
				localFile.write(buf, 0, len);
			}
			localFile.close();
			input.close();
		}
		
		// Final copies let the window listener below capture them.
		final File finalSpkFile = spkFile;
		final boolean finalWriteTempFile = writeTempFile;
		final MiningResults miningResult = new MiningResultsImpl(finalSpkFile.getAbsolutePath());
		DefaultResultsViewer viewer = new DefaultResultsViewer();
		MiningResultsContentProvider provider = new MiningResultsContentProvider(miningResult);
		String nodeid = miningResult.getNodeID();
		
		viewer.addWindowListener( new WindowAdapter() {
			public void windowClosing(WindowEvent we ) {
				// Only a temporary copy is deleted, so a file given by path is left in place.
				miningResult.deleteTempFiles();
				if (finalWriteTempFile)
					finalSpkFile.delete();
				System.exit(0);
			}
		});
		// display shows the frame and then adds its menus: on the event thread, which paints it
		SwingUtilities.invokeAndWait(() -> viewer.display(provider, nodeid));
	}
}
