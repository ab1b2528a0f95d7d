package com.ralnoro.analytics.eminer.visuals.results;

import com.ralnoro.analytics.eminer.MiningResults;
import com.ralnoro.analytics.eminer.MiningResultsImpl;
import com.ralnoro.analytics.eminer.visuals.Main;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
 *  <b>MiningResultsViewer</b> opens a mining results package (spk file) in a
 *  results viewer. The first argument is either a URL, whose content is copied
 *  to a temporary file, or a local file path.
 */

public class MiningResultsViewer {
    /**
     * With no argument the program exits with status 0.
     */
    public static void main(String args[]) throws Exception {

        if (args.length < 1) {
            System.exit(0);
        }

        boolean writeTempFile = false;
        InputStream input = null;
        File spkFile = null;
        // If the argument parses as a URL, its content is copied to a temporary file.
        // Otherwise it is read as a local path.
        try {
            URL url = new URL(args[0]);
            input = new BufferedInputStream(url.openStream());
            writeTempFile = true;
        } catch (MalformedURLException e) {
            spkFile = new File(args[0]);
            input = new BufferedInputStream(new FileInputStream(spkFile));
        }

        if (writeTempFile) {
            spkFile = File.createTempFile("sasem", ".spk");
            FileOutputStream localFile = new FileOutputStream(spkFile);
            byte[] buf = new byte[2048];
            int len = 0;
            while ((len = input.read(buf)) != -1) {
                localFile.write(buf, 0, len);
            }
            localFile.close();
        }
        input.close();

        final boolean finalWriteTempFile = writeTempFile;
        final File finalSpkFile = spkFile;

        // The provider gets a null session.
        final MiningResults miningResult = new MiningResultsImpl(Main.sessionID, finalSpkFile.getAbsolutePath());

        DefaultResultsViewer viewer = new DefaultResultsViewer();
        MiningResultsContentProvider provider = new MiningResultsContentProvider(miningResult, null);
        String nodeid = miningResult.getNodeID();
        viewer.addWindowListener(new WindowAdapter() {
            // On close the result's temporary files are removed, then the downloaded copy if there
            // is one, and the program exits. A local spk file is never deleted.
            public void windowClosing(WindowEvent we) {
                miningResult.deleteTempFiles();
                if (finalWriteTempFile) {
                    finalSpkFile.delete();
                }
                System.exit(0);
            }
        });
        viewer.display(provider, nodeid);
    }
}
