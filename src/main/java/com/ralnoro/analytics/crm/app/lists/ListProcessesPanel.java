/*
 * Shows background tasks in a two-tab panel: a sortable table of processes and a read-only log
 * text area with refresh and clear buttons. Process data comes in through refreshData, which sorts
 * it newest first and redraws the table, and log text comes in through refreshLogText. Process
 * events, the table's refresh button and log events all trigger refresh commands that receive this
 * panel, and the panel's public methods are what those commands can call back. Listeners are
 * registered with the shared EventManager during construction and removed again in windowClosed.
 */
package com.ralnoro.analytics.crm.app.lists;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.Const;
import com.ralnoro.analytics.crm.app.commands.ClearLogsCommand;
import com.ralnoro.analytics.crm.app.commands.RefreshLogCommand;
import com.ralnoro.analytics.crm.app.commands.RefreshProcessesCommand;
import com.ralnoro.analytics.crm.app.event.EventManager;
import com.ralnoro.analytics.crm.app.event.LogEvent;
import com.ralnoro.analytics.crm.app.event.LogListener;
import com.ralnoro.analytics.crm.app.event.ProcessEvent;
import com.ralnoro.analytics.crm.app.event.ProcessListener;
import com.ralnoro.analytics.crm.app.table.TableButtonPanel;
import com.ralnoro.analytics.crm.app.utils.MAOptionPane;
import com.ralnoro.analytics.crm.app.utils.SwingUtil;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.task.client.TaskDO;
import com.ralnoro.analytics.crm.task.client.TaskStatus;
import com.ralnoro.analytics.crm.task.client.TaskType;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;
import javax.swing.text.DateFormatter;
import javax.swing.text.DefaultFormatter;

public class ListProcessesPanel extends ListPanel
  implements ProcessListener, LogListener
{
   /**
    * Tab indexes for setSelectedTab; they match the order in which createListPanel adds the
    * process tab and then the log tab.
    */
   public static final int PROCESS_TAB = 0;
   public static final int LOG_TAB = 1;
   
   /**
    * Header text is read from resources once, when the class loads, and the array length sets the
    * table's column count.
    */
   private static final String[]        TBL_COL_NAMES = 
   {
      AppResources.getResource("ViewProcesses.nameCol.txt"),
      AppResources.getResource("ViewProcesses.typeCol.txt"),
      AppResources.getResource("ViewProcesses.statusCol.txt"),
      AppResources.getResource("ViewProcesses.startCol.txt"),
      AppResources.getResource("ViewProcesses.elapsedCol.txt")
   };
   
   
   /**
    * Column indexes into TBL_COL_NAMES; getValueAt, getColumnClass, isLinkCell and
    * getColumnFormatter all switch on them.
    */
   private static final int NAME_COL = 0;
   private static final int TYPE_COL = 1;
   private static final int STATUS_COL = 2;
   private static final int START_COL = 3;
   private static final int ELAPSED_COL = 4;
   
   /**
    * Starts empty, so the table shows no rows until refreshData supplies a list.
    */
   private List _processes = new ArrayList();
   private ProcessTableModel _tableModel = new ProcessTableModel();
   
   private JTextArea _logTextArea;
   private JTabbedPane _tabPane;
   private TableButtonPanel _tableButtonPanel;
   
   private JButton _refreshLogButton;
   private JButton _clearLogButton;
   
   /**
    * Maps each TaskStatus to its display text for the status column; filled in init.
    */
   private Map _status = new HashMap();
   /**
    * Maps task types to display text; only the flow type is added, so getValueAt gives null in the
    * type column for any other type.
    */
   private Map _types = new HashMap();
   /**
    * Pads each time part to at least two digits, so 5 becomes "05" and 123 stays "123".
    */
   private static final DecimalFormat _elapsedTimeFormat = new DecimalFormat ("00");
   
   
   public ListProcessesPanel(List filters)
   {
      init (filters);
   }
   
   /**
    * Keeps a reference to the caller's list and sorts that same list in place, so the caller sees
    * the new order too. The scroll to the top puts the newest process, which sorts first, in view.
    */
   public void refreshData(List processes)
   {
      _processes = processes;
      Collections.sort(_processes, new ProcessComparator());
      _tableModel.fireTableDataChanged();
      scrollToTop();
   }
   
   public String getLogText()
   {
      return _logTextArea.getText();
   }
   
   public void refreshLogText(String log)
   {
      _logTextArea.setText(log);
   }
   
   public void setSelectedTab(int index)
   {
      _tabPane.setSelectedIndex(index);
   }
   
   public void handleProcessEvent(ProcessEvent event)
   {
      doProcessRefresh();
   }
   
   
   /**
    * Forwards the event's log id to doLogRefresh, while the refresh button passes null instead.
    */
   public void handleLogEvent(LogEvent e)
   {
      doLogRefresh(e.getLogId());
   }
   
   
   public void setWaitingState(boolean waiting)
   {
      super.setWaitingState(waiting);
   }
   
   
   /**
    * Removes the two listeners that init registered, so the EventManager stops calling this panel
    * once its window is gone.
    */
   public void windowClosed()
   {      
      super.windowClosed();
      
      EventManager.getInstance().removeProcessListener(this);
      EventManager.getInstance().removeLogListener(this);      
   }   
   
   /**
    * Places the table built by the superclass in the first tab with the button panel on its right,
    * then adds the log tab. Switching tabs calls updateControlStates so the buttons match the
    * visible tab.
    */
   protected JPanel createListPanel()
   {
      JPanel panel = new JPanel (new BorderLayout());
      
      _tabPane = new JTabbedPane();
      panel.add(_tabPane, BorderLayout.CENTER);
      
      JPanel processPanel = new JPanel (new BorderLayout(3, 0));
      processPanel.setBorder (BorderFactory.createEmptyBorder(5, 5, 5, 5));
      processPanel.setPreferredSize(new Dimension(300, 150));
      processPanel.add (super.createListPanel(), BorderLayout.CENTER);
      
      _tableButtonPanel = new CustomTableButtonPanel();
      processPanel.add (_tableButtonPanel, BorderLayout.EAST);
      _tabPane.addTab(AppResources.getResource("ViewProcesses.processTab.txt"), processPanel);
      
      JPanel logPanel = createLogPanel();
      _tabPane.addTab(AppResources.getResource("ViewProcesses.logTab.txt"), logPanel);

      _tabPane.addChangeListener (new ChangeListener()
      {
         public void stateChanged (ChangeEvent e)
         {
            updateControlStates();
         }
      });
      return panel;
   }
   
   protected TableModel getTableModel()
   {
      return _tableModel;
   }
   
   /**
    * Only the status cell of a FAILED process acts as a link; every other cell, including other
    * statuses, returns false.
    */
   public boolean isLinkCell(int row, int col)
   {
      boolean rval = false;
      if( col == STATUS_COL )
      {
         TaskDO process = (TaskDO)_processes.get(row);
         if( process.getStatus().equals(TaskStatus.FAILED) == true)
         {
            rval = true;
         }          
      }
      return rval;
   }      
   
   
   /**
    * For the clicked process, shows its problem report when AppHelper reports problems in it,
    * otherwise a message built from its stored exception. The table is then told its data changed
    * so all rows are redrawn.
    */
   public void handleLink(int row, int col)
   {     
      TaskDO process = (TaskDO)_processes.get(row);
      ProblemReport report = process.getProblemReport();
      if (AppHelper.hasProblems(report) == true)
      {
         String header = AppResources.getResource("ProcessMonitor.processFailedWithProblemReportMsg.txt");
         AppHelper.showProblemReport(report, header, null);
      }
      else
      {
         MAOptionPane.showMessage (this, getErrorMessage(process.getError()));
      }
      
      _tableModel.fireTableDataChanged();
   }
   
   protected String getHelpTopic()
   {
      return "maug_processes";
   }
   
   public void updateControlStates()
   {
      super.updateControlStates();
      
      _tableButtonPanel.updateButtonStates();
   }
   
   /**
    * Only the start column gets a formatter, using the shared date-time display pattern; every
    * other column gets null.
    */
   protected DefaultFormatter getColumnFormatter(int col)
   {
      DefaultFormatter rval = null;
      if( col == START_COL )
      {
         rval = new DateFormatter (Const.DATETIME_DISPLAY_FORMAT);
      }
      return rval;
   }
   
   /**
    * Picks the most specific message available: the error-code text for an ApplicationException,
    * else the exception's own message. If there is no error, or both give null or "", the resource
    * text for no error is kept; for example a plain exception with message "" still shows that
    * text.
    */
   private String getErrorMessage(Exception error)
   {
      String rval = AppResources.getResource("ViewProcesses.noErrorMsg.txt");      
      if( error != null )
      {
         String msg = null;
         if( error instanceof ApplicationException )
         {
            msg = ErrorCodeHelper.getErrorMessage((ApplicationException)error);  
         }
         
         if( msg == null )
         {
            msg = error.getMessage();
         }
         
         if( msg != null && msg.equals("") == false )
         {
            rval = msg;
         }
      }
      return rval;      
   }
   
   private void doProcessRefresh()
   {
      RefreshProcessesCommand cmd = new RefreshProcessesCommand();
      cmd.execute(this);
   }
   
   /**
    * Synchronized on the panel, so two log refreshes never run this body at once. The command gets
    * a list holding this panel first and the log id second, and the id may be null.
    */
   private synchronized void doLogRefresh(String logId)
   {
      RefreshLogCommand cmd = new RefreshLogCommand();
      List args = new ArrayList();
      args.add (this);
      args.add (logId);
      cmd.execute(args);
   }
   
   private void init(List filters)
   {
      // The maps are filled before initPanel and before the listeners are added, so status and
      // type lookups already have their entries by the time rows are shown or events arrive.
      _status.put (TaskStatus.NOT_EXECUTED, AppResources.getResource("ViewProcesses.statusStarting.txt"));
      _status.put (TaskStatus.EXECUTING, AppResources.getResource("ViewProcesses.statusExecuting.txt"));
      _status.put (TaskStatus.COMPLETED, AppResources.getResource("ViewProcesses.statusCompleted.txt"));
      _status.put (TaskStatus.FAILED, AppResources.getResource("ViewProcesses.statusFailed.txt"));
      
      _types.put (TaskType.TASK_TYPE_FLOW, AppResources.getResource("ViewProcesses.typeFlow.txt"));
      
      initPanel (filters);
      
      // Registered last, once the panel is built; windowClosed undoes both registrations.
      EventManager.getInstance().addProcessListener(this);
      EventManager.getInstance().addLogListener(this);
   }
   
   private JPanel createLogPanel()
   {
      JPanel panel = new JPanel (new GridBagLayout());
      GridBagConstraints gc = new GridBagConstraints();
      
      panel.setBorder (BorderFactory.createEmptyBorder(5, 5, 5, 5));
      
      _logTextArea = new JTextArea();
      _logTextArea.setEditable(false);
      
      JScrollPane scrollPane = new JScrollPane(_logTextArea);
      
      // The text area takes column 0, spans five rows and gets all the extra width and height, so
      // it grows with the window while the buttons keep their size.
      gc.gridx = 0;
      gc.gridy = 0;
      gc.gridheight = 5;
      
      gc.weightx = 1.0;
      gc.weighty = 1.0;
      
      gc.fill = GridBagConstraints.BOTH;
      gc.anchor = GridBagConstraints.NORTHWEST;
      
      // Leaves a 3-pixel gap between the log area and the button column.
      gc.insets = new Insets(0, 0, 0, 3);
      
      panel.add (scrollPane, gc);
      
      _refreshLogButton = new JButton (AppHelper.getIcon("GIF_16/Refresh.gif"));
      _refreshLogButton.setToolTipText(AppResources.getResource("ViewProcesses.refreshLogsButton.tip"));
      SwingUtil.setFixedSize(_refreshLogButton, 25, 25);      
      _refreshLogButton.addActionListener(new ActionListener()
                                          {
                                             public void actionPerformed(ActionEvent evt)
                                             {
                                                doLogRefresh(null);
                                             }
                                          });      
      // The same constraints object is reused, so anchor NORTHWEST still applies, and gridx 1
      // carries over to the clear button below.
      gc.gridx = 1;
      gc.gridheight = 1;
      
      gc.weightx = 0.0;
      gc.weighty = 0.0;

      gc.fill = GridBagConstraints.NONE;

      // Puts the standard button gap under the refresh button only; the clear button resets the
      // insets to zero.
      gc.insets = new Insets(0, 0, Const.BUTTON_GAP, 0);
      panel.add (_refreshLogButton, gc);
      
      _clearLogButton = new JButton (AppHelper.getIcon("GIF_16/Reset.gif"));
      _clearLogButton.setToolTipText(AppResources.getResource("ViewProcesses.clearLogsButton.tip"));      
      SwingUtil.setFixedSize(_clearLogButton, 25, 25);
      _clearLogButton.addActionListener (new ActionListener()
                                          {
                                             public void actionPerformed (ActionEvent evt)
                                             {
                                                ClearLogsCommand cmd = new ClearLogsCommand();
                                                cmd.execute (ListProcessesPanel.this);
                                             }
                                          });
      // Moves the clear button to row 1, just below the refresh button in row 0.
      gc.gridy++;
      gc.insets = new Insets (0, 0, 0, 0);
      panel.add (_clearLogButton, gc);
      
      return panel;
   }
   
   
   /**
    * Reads rows straight from _processes by index, so row numbers are positions in the list as
    * refreshData last sorted it.
    */
   private class ProcessTableModel extends AbstractTableModel
   {
      public int getColumnCount()
      {
         return TBL_COL_NAMES.length;
      }
      
      public int getRowCount()
      {
         return _processes.size();
      }
      
      public String getColumnName(int col)
      {
         return TBL_COL_NAMES[col];
      }
      
      public Class getColumnClass(int col)
      {
         Class rval = String.class;
         if( col == START_COL )
         {
            rval = Date.class;
         }
         return rval;
      }
      
      /**
       * Type and status cells show mapped display text rather than the raw values, and the elapsed
       * cell holds an ElapsedTimeData so it displays as time but compares as milliseconds.
       */
      public Object getValueAt(int row, int col)
      {
         Object rval = null;
         
         TaskDO process = (TaskDO)_processes.get(row);
         switch (col)
         {
            case NAME_COL:
               rval = process.getName();
               break;
            case TYPE_COL:
               rval = (String)_types.get(process.getType());
               break;
            case STATUS_COL:               
               rval = (String)_status.get(process.getStatus());
               break;
            case START_COL:
               rval = process.getStart();
               break;
            case ELAPSED_COL:               
               rval = new ElapsedTimeData(process.getElapsedTime());
               break;
         }
         return rval;
      }
      
   }
   
   
   /**
    * Compares the second task's start to the first's, which sorts later start times first.
    */
   private class ProcessComparator implements Comparator
   {
      public int compare (Object obj1, Object obj2)
      {
         TaskDO task1 = (TaskDO)obj1;
         TaskDO task2 = (TaskDO)obj2;
         
         return task2.getStart().compareTo(task1.getStart());
      }
   }
   
   
   /**
    * Wraps an elapsed time in milliseconds so the cell displays as hours:minutes:seconds while
    * comparisons still use the raw number.
    */
   private class ElapsedTimeData implements Comparable
   {
      private long _elapsedTime;

      public ElapsedTimeData (long elapsedTime)
         {
            _elapsedTime = elapsedTime;
         }

         public long getElapsedTime()
         {
            return _elapsedTime;
         }

        /**
         * Drops leftover milliseconds, then splits whole seconds into hours, minutes and seconds;
         * for example 3,723,456 ms gives 3723 s, that is 1 h, 2 min and 3 s, and prints
         * "01:02:03".
         */
        public String toString()
        {
           long seconds = _elapsedTime / 1000;
           long hours = seconds / 3600;
           seconds -= hours * 3600;

           long minutes = seconds / 60;
           seconds -= minutes * 60;

           // allow hours to grow as large as needed: the hours are
           // displayed as 2 digits until more are needed, at which
           // point the hour field just expands.

           return ""
              + _elapsedTimeFormat.format (hours) + ":"
              + _elapsedTimeFormat.format (minutes) + ":"
              + _elapsedTimeFormat.format (seconds);
        }

        /**
         * Orders by raw milliseconds, so "10:00:00" sorts after "09:59:59" however the text would
         * compare.
         */
        public int compareTo (Object o)
        {
           Long time1 = new Long(getElapsedTime());
           Long time2 = new Long (((ElapsedTimeData)o).getElapsedTime());
           return time1.compareTo(time2);
        }
    }
   
   
   /**
    * Attaches to this panel's table and sends the refresh button to doProcessRefresh, the same
    * path a process event takes.
    */
   private class CustomTableButtonPanel extends TableButtonPanel
   {
      
      public CustomTableButtonPanel()
      {
         super (ListProcessesPanel.this.getTable(), 128);
         setRefreshToolTip (AppResources.getResource("ViewProcesses.refreshTasksButton.tip"));
      }
      
      protected void onRefresh()
      {
         ListProcessesPanel.this.doProcessRefresh();
      }
   }   
}
