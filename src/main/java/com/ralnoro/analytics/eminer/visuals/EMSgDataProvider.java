package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.sg.datamodel.DataModel;
import com.ralnoro.sg.datamodel.DataReaderModel;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.ResultSet;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.Timer;
import javax.swing.border.Border;

/**
 * Implements the SAS/GRID DataReaderModel interface. This
 * class reads the rows of a JDBC result set into the data
 * model that SAS/GRID uses, showing a progress window meanwhile.
 */
public class EMSgDataProvider implements DataReaderModel, ActionListener {
   private DataModel m_model;
   private JDialog m_progressWindow;
   private Timer timer;
   private ReaderTask task;
   private JProgressBar pbar;

   private String m_dsname;
   private Window  m_window;
   private ResultSet m_resultSet;
   private int m_numrows;
   private int m_numcols;
   private int _maxrows;
   
   class ReadProgressWindow extends JDialog {
      public ReadProgressWindow(JProgressBar pbar, ReaderTask task, String dsname) {
         setModal(true);         
         
         String s = MessageFormat.format(RB.getString("messages.data.loadingtable.fmt.txt"), dsname);
         setTitle(s);
         setSize(350, 70);
         setUndecorated(true);

         Border etched = BorderFactory.createEtchedBorder();
         Border titled = BorderFactory.createTitledBorder(etched, s);
         JPanel panel = new JPanel();
         panel.setLayout(new BorderLayout());
         panel.setBorder(titled);
         
         getRootPane().setBorder(BorderFactory.createRaisedBevelBorder());
         getContentPane().add(panel, BorderLayout.CENTER);
         // The window cannot be closed by the user. Only cleanup disposes it, when the task is
         // done.
         setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
         panel.add(pbar, BorderLayout.CENTER);
         JLabel lbl = new JLabel();
         Object numrows = null;
         // A row count of -1 means unknown, so the label shows the row cap instead.
         if (m_numrows == -1) {
            numrows = new Integer(_maxrows);
         } else {
            numrows = new Integer(m_numrows);
         }
         lbl.setText(MessageFormat.format(RB.getString("labels.data.loading.fmt.txt"), new Object[] {numrows, 
               new Integer(m_numcols)}));
         panel.add(lbl, BorderLayout.SOUTH);
         VisualUtilities.center(this);
      }
   }
   
   /**
    * Private so a provider cannot be made without a model and result set.
    */
   private EMSgDataProvider() {
   }

   /**
    * Called by EMSgDataModelJDBC to do the work.
    * @param model is the data model to fill.
    * @param rs is the result set to read.
    * @param nrows is the number of rows expected, or -1 if unknown.
    * @param maxrows is the maximum number of rows to read.
    * @param window to dock under.
    * @param dsname is the name shown in the progress window.
    */
   public EMSgDataProvider(DataModel model,
                           ResultSet rs,
                           int nrows,
                           int maxrows,
                           Window window, 
                           String dsname) {
      setDataModel(model);
      m_resultSet = rs;
      m_numrows = nrows;
      m_window = window;
      _maxrows = maxrows;
      m_dsname = dsname;
      try {
         // If metadata cannot be read, the column count stays 0 and only the label is affected.
         m_numcols = rs.getMetaData().getColumnCount();
      } catch (Exception e){}
   }
   
   /**
    * Event handler for the {@link javax.swing.Timer Timer}.
    */
   public void actionPerformed(ActionEvent evt) {
      if (task.done()) {
         cleanup();
      } else {
         pbar.setValue(task.getCurrent());
      }
   }

   /*
    * Not supported; does nothing.
    */
   public void addDataReaderListener() {
   }

   // clean up all resources associated with the task
   private void cleanup() {
      // Each resource is nulled after release, so a second call does nothing.
      if (task != null) {
         task.stop();
         task = null;
      }
      if (m_progressWindow != null) {
         m_progressWindow.dispose();
         m_progressWindow = null;
      }
      if (timer != null) {
         timer.stop();
         timer = null;
      }
   }
   
   // Reads the result set into the data model while a modal
   // progress window is shown.
   public void readData() {
      
      // The bar's maximum is the expected row count, or the row cap when the count is -1.
      pbar = new JProgressBar(0, m_numrows != -1 ? m_numrows : _maxrows);
      timer = new Timer(500, this);
      
      task = new ReaderTask(m_numrows, _maxrows, m_resultSet, m_model);

      m_progressWindow = new ReadProgressWindow(pbar, task, m_dsname);
      // The timer and task must start before setVisible, because the modal window blocks here. The
      // timer polls every 500 ms on the event thread, and cleanup's dispose is what lets
      // setVisible return.
      timer.start();
      task.go();
      m_progressWindow.setVisible(true);
      // Covers a task that finished without the timer having cleaned up. If cleanup already ran,
      // task is null and nothing is repeated.
      if (task != null && task.done()) {
         cleanup();
      }
   }
  
   /**
    * Not supported; does nothing.
    */
   public void readData(Object whereclause) {
   }
       
   /**
    * Not supported; does nothing.
    */
   public void removeDataReaderListener() {
   }

   /**
    * Sets the data model.
    * @param model to use.
    */
   public void setDataModel(DataModel model) {
      m_model = model;
   }
}
