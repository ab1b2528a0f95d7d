/*
 * Shows the mining results of the selected model in a separate viewer window. performExecute looks
 * up the model's "miningresult.spk" item and downloads its bytes through the content service. It
 * writes them to a temporary .spk file and builds MiningResultsImpl from that path, and showViewer
 * then opens a DefaultResultsViewer on it. The results field is kept across runs. preExecute and
 * postExecute call deleteTempFiles on whatever it holds, and closing the viewer window does the
 * same.
 */
package com.ralnoro.analytics.app.mds.actions;

import com.ralnoro.analytics.app.mds.api.interfaces.Model;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.AppLog;
import com.ralnoro.analytics.avp.actions.AppThreadedAction;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.i18n.BaseERR;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.analytics.spkviewer.MiningResults;
import com.ralnoro.analytics.spkviewer.MiningResultsImpl;
import com.ralnoro.analytics.spkviewer.visuals.results.DefaultResultsViewer;
import com.ralnoro.analytics.spkviewer.visuals.results.MiningResultsContentProvider;
import com.ralnoro.modelmanager.client.ServiceClientFactory;
import com.ralnoro.modelmanager.domain.MetadataDTO;

import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileOutputStream;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.Log4JLogger;

public class ModelAdvancedView extends AppThreadedAction {

	private static final long serialVersionUID = 1L;

	private static final Log log = new Log4JLogger(ModelAdvancedView.class.getName());

	MiningResults results = null;

	@Override
	protected void performExecute(ActionEvent evt) {
		
		String localFileName = null;
		MetadataDTO content = null;
		File tempSpk = null;
		// startTime is taken before the model lookup, so the logged time covers lookup, download
		// and the temp-file write.
		long startTime = System.currentTimeMillis();

		String modelKey = "miningresult.spk";

		// No selection, or a NullPointerException raised inside getSelectedDataObject or getItem,
		// gets the same failure dialog and ends the action.
		try {
			Model model = (Model) ProjectsTreeView.getSelectedDataObject();
			if (model == null) {
				JOptionPane.showMessageDialog(App.getAppFrame(), TXT.MESSAGE_ADVANNCEDVEIWER_FAILURE,
						TXT.MESSAGE_ADVANNCEDVEIWER_TITLE, JOptionPane.ERROR_MESSAGE);

				return;
			}
			content = model.getItem(modelKey);
		} catch (NullPointerException e) {
			JOptionPane.showMessageDialog(App.getAppFrame(), TXT.MESSAGE_ADVANNCEDVEIWER_FAILURE,
					TXT.MESSAGE_ADVANNCEDVEIWER_TITLE, JOptionPane.ERROR_MESSAGE);
			return;
		}
		try {
			// If getItem returned null, content.getId() throws here and the Throwable catch below
			// reports it with the general error text.
			byte[] spk = ServiceClientFactory.getMMContentService().getContentAsBytes(content.getId());

			int len = spk.length;
			// An empty payload gets its own error message and no temp file is created.
			if (len == 0) {
				JOptionPane.showMessageDialog(App.getAppFrame(), TXT.MESSAGE_ADVANNCEDVEIWER_ERROR,
						TXT.MESSAGE_ADVANNCEDVEIWER_TITLE, JOptionPane.ERROR_MESSAGE);
				return;
			}

			// createTempFile picks a unique name starting with "sasem" and ending in ".spk" in the
			// default temp directory.
			tempSpk = File.createTempFile("sasem", ".spk");

			// try-with-resources closes the stream before the path is passed on, so the file is
			// complete when MiningResultsImpl reads it.
			try (FileOutputStream localFile = new FileOutputStream(tempSpk)) {
				localFile.write(spk);
			}
			localFileName = tempSpk.toString();

		} catch (Throwable e) {
			String msg = BaseERR.GENERAL;
			new ExceptionListener().exceptionThrown(msg, e);
			return;
		}

		log.debug("SPK path = " + localFileName);

		long transaction_time = 0;
		// Example: a start at 1000 ms and a finish at 1350 ms logs 350.
		transaction_time = System.currentTimeMillis() - startTime;
		startTime = 0;
		log.debug("Time to get SPk = " + transaction_time);

		try {
			AppLog.debug("Local SPK Path = " + localFileName);
			results = new MiningResultsImpl(localFileName);
			showViewer();
		} catch (Throwable e) {
			String msg = BaseERR.GENERAL;
			new ExceptionListener().exceptionThrown(msg, e);
		}
	}

	protected void showViewer() {
		if (results != null) {
			MiningResultsContentProvider provider = new MiningResultsContentProvider(results);

			DefaultResultsViewer viewer = new DefaultResultsViewer(TXT.PACKAGE, results.getName());

			viewer.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			// On windowClosed, which follows DISPOSE_ON_CLOSE disposing the frame, the viewer is
			// emptied and the results' temp files are removed; the other callbacks only print to
			// standard output.
			viewer.addWindowListener(new WindowListener() {

				@Override
				public void windowClosed(WindowEvent event) {
					System.out.println("Window close event occur");
					viewer.removeAll();
					results.deleteTempFiles();

				}

				@Override
				public void windowActivated(WindowEvent event) {
					System.out.println("Window Activated");
				}

				@Override
				public void windowClosing(WindowEvent event) {
					System.out.println("Window Closing");
				}

				@Override
				public void windowDeactivated(WindowEvent event) {
					System.out.println("Window Deactivated");
				}

				@Override
				public void windowDeiconified(WindowEvent event) {
					System.out.println("Window Deiconified");
				}

				@Override
				public void windowIconified(WindowEvent event) {
					System.out.println("Window Iconified");
				}

				@Override
				public void windowOpened(WindowEvent event) {
					System.out.println("Window Opened");
				}
			});
			viewer.display(provider, results.getKey());

		}
	}

	@Override
	protected void postExecute(ActionEvent e) {
		if (results != null)
			results.deleteTempFiles();
	}

	@Override
	protected void preExecute(ActionEvent e) {
		
		if (results != null)
			results.deleteTempFiles();
	}

}
