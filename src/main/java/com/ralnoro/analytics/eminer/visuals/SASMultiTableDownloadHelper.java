package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.apps.session.PlatformException;
import com.ralnoro.apps.session.visuals.SwingWorker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.text.MessageFormat;

import javax.swing.JProgressBar;
import javax.swing.Timer;

/**
 * <code>SASMultiTableDownloadHelper</code> provides helper methods for
 * downloading data with a multi table loader.
 */
public class SASMultiTableDownloadHelper {

    private MultiJdbcTableLoader _loader;
    private Timer _timer;

    private JProgressBar _pbar = null;
    private ProgressBarWindow _progressWindow = null;

    /**
     * Constructor.
     * 
     * @param loader
     *            The table loader
     */
    public SASMultiTableDownloadHelper(MultiJdbcTableLoader loader) {
        _loader = loader;
    }

    /**
     * Downloads data.
     * 
     * @param hasGUI
     *            true to pop up a progress bar (if download times longer than
     *            2secs), false otherwise
     * @throws SQLException
     * @throws PlatformException
     */
    public void downloadData(boolean hasGUI) throws SQLException, PlatformException {
        if (hasGUI)
            downloadDataWithGUI();
        else
            downloadDataWithoutGUI();
    }

    private void downloadDataWithGUI() throws SQLException, PlatformException {
        // The loader itself reports progress, so the bar and the completion checks read from it.
        final DataReadMonitor monitor = _loader;

        // The bar runs from 0 to the loader's total row count.
        _pbar = new JProgressBar(0, monitor.getTotalRows());

        String title = getTitle();
        
        _progressWindow = new ProgressBarWindow(_pbar, null, title, " ");        

        // Every 200 ms this either advances the bar to the current row or, once loading completes,
        // stops the timer and disposes the window.
        ActionListener progressProvider = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (monitor.isCompleted()) {
                    clear();
                } else {
                    if(_pbar != null)
                        _pbar.setValue(monitor.getCurrentRow());
                }
            }
        };

        _timer = new Timer(200, progressProvider);
        _timer.start();
        
        /* launch multi table data loading */
        (new SwingWorker() {
            public Object construct() {
                _loader.start();
                return _loader;
            }
        }).start();
        
        /* if no completion in 2 sec (body is sleeping 100 ms for 20 times), pop up a window */
        try {
            int i=0;
            for(i=0; i<20 && !monitor.isCompleted(); i++)
                Thread.sleep(100);
            
            if(_progressWindow != null && i==20)
                _progressWindow.setVisible(true);
        }
        catch (Exception e) {}
        
        // If loading has already finished, clean up now rather than waiting for the next timer
        // tick.
        if (monitor.isCompleted())
            clear();
    }

    /**
     * Without a GUI, loading runs on the calling thread.
     */
    private void downloadDataWithoutGUI() throws SQLException, PlatformException {
        _loader.start();
    }

    /**
     * @return the title of the progress window.
     */
    private String getTitle() {
        String s = MessageFormat.format(RB.getString("messages.data.loadingtable.fmt.txt"), 
                RB.getString("properties.common.data.txt"));
        return s;
    }

    /**
     * Fields are set to null after stopping and disposing, so a second call from the timer or the
     * caller does nothing.
     */
    private void clear() {
        if (_timer != null) {
            _timer.stop();
            _timer = null;
        }

        if (_progressWindow != null) {
            _progressWindow.dispose();
            _progressWindow = null;
        }

    }
}
