/*
 * Handles menu and button commands for the binning charts by matching the upper-cased action
 * command against fixed names. WOE, HIST and LINE add or remove charts in the BinGraphs chart
 * container; ERATE and ECNT retarget the histogram and line plot together; CNT, PER, EVT and NEVT
 * retarget one chart; SPECCODES passes a checkbox state on as a property change. The fields
 * woeDisplayed, currentRole and currentStat persist between calls, so what a command does depends
 * on earlier commands.
 */
package com.ralnoro.analytics.eminer.visuals.binning;

import com.ralnoro.graphics.silk.interfaces.RoleInterface;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JCheckBoxMenuItem;

public class BinActions extends AbstractAction
  {

   private static final long serialVersionUID = 710L;
   /**
    * Used only by CNT, PER, EVT and NEVT, and assigned only by the two-argument constructor; the
    * other commands use fields that only the four-argument constructor assigns.
    */
   private RoleInterface m_ri;
   private RoleInterface hist_ri;
   private RoleInterface lineplot_ri;
   private  BinGraphs m_bg;
   /**
    * Together these pick one of four labels: event with count gives eventcount, event with percent
    * gives groupresprate, nonevent with count gives noneventcount, nonevent with percent gives
    * groupnonresprate.
    */
   private String currentRole="event",currentStat="count";
   /**
    * Starts true, so the first WOE command removes the chart; showHist and showLine read it to
    * decide whether to add the WOE chart back after clearing.
    */
   private boolean woeDisplayed=true;

  public BinActions( RoleInterface ri,
      BinGraphs bg)
  {
    super();
    m_ri=ri;
  }
  public BinActions( RoleInterface b_ri, RoleInterface h_ri,  RoleInterface j_ri,
      BinGraphs bg)
  {
    super();
    hist_ri=h_ri;
    lineplot_ri=j_ri;
    m_bg=bg;
  }

public void actionPerformed(ActionEvent e)
  {
    String command=e.getActionCommand().toUpperCase();

    if(command.equals("WOE"))
      {
        if(woeDisplayed==true)
          {
           m_bg.bec.removeChart(m_bg.woeChart);
           woeDisplayed=false;
          }
        else
          {
            // The Y2 colors are reapplied each time the WOE chart is added, here and in both show
            // methods.
            m_bg.bec.addChart(m_bg.woeChart);
            m_bg.setY2Colors();
            woeDisplayed=true;
          }
      }
    else if(command.equals("ERATE"))
      {
        // The histogram and the line plot get the same column, so both views always show the same
        // statistic.
        hist_ri.setRole(RB.getString("roles.binning.eventrate.txt"), RoleInterface.ROLE_RESPONSE);
        lineplot_ri.setRole(RB.getString("roles.binning.eventrate.txt"), "Y");
      }
    else if(command.equals("ECNT"))
      {
        hist_ri.setRole(RB.getString("roles.binning.eventcount.txt"), RoleInterface.ROLE_RESPONSE);
        lineplot_ri.setRole(RB.getString("roles.binning.eventcount.txt"), "Y");
      }
    else if(command.equals("HIST"))
      {
        showHist();
      }
    else if(command.equals("LINE"))
      {
        showLine();
      }
    else if(command.equals("SPECCODES"))
      {
        // The old value is passed as the negation of the new one so the two always differ and the
        // event fires; the event source must be a JCheckBoxMenuItem.
        Boolean isSpecCodeSelected=((JCheckBoxMenuItem) e.getSource()).isSelected();
        firePropertyChange("SPECCODES", !isSpecCodeSelected,isSpecCodeSelected);
      }
    else if(command.equals("CNT"))
      {
        // CNT keeps the current event or nonevent choice and changes only the statistic; EVT and
        // NEVT below do the opposite.
        if(currentRole.equals("event"))
          {
            m_ri.setRole(RB.getString("roles.binning.eventcount.txt"), RoleInterface.ROLE_RESPONSE);
          }
        else
          {
            m_ri.setRole(RB.getString("roles.binning.noneventcount.txt"), RoleInterface.ROLE_RESPONSE);
          }
        currentStat="count";
      }
    else if(command.equals("PER"))
      {
        if(currentRole.equals("event"))
          {
            m_ri.setRole(RB.getString("roles.binning.groupresprate.txt"), RoleInterface.ROLE_RESPONSE);
          }
        else
          {
            m_ri.setRole(RB.getString("roles.binning.groupnonresprate.txt"), RoleInterface.ROLE_RESPONSE);

          }
        currentStat="percent";
      }
    else if(command.equals("EVT"))
      {
        if(currentStat.equals("count"))
          {
            m_ri.setRole(RB.getString("roles.binning.eventcount.txt"), RoleInterface.ROLE_RESPONSE);
          }
        else
          {
            m_ri.setRole(RB.getString("roles.binning.groupresprate.txt"), RoleInterface.ROLE_RESPONSE);
          }
        currentRole="event";
      }
    else if(command.equals("NEVT"))
      {
        if(currentStat.equals("count"))
          {
            m_ri.setRole(RB.getString("roles.binning.noneventcount.txt"), RoleInterface.ROLE_RESPONSE);
          }
        else
          {
            m_ri.setRole(RB.getString("roles.binning.groupnonresprate.txt"), RoleInterface.ROLE_RESPONSE);

          }
        currentRole="nonevent";
      }
  }

  private void showHist()
    {
      // Because everything is cleared first, the WOE chart comes back only when woeDisplayed is
      // set, so the WOE toggle holds across switches between histogram and line views.
      m_bg.bec.removeAllCharts();
      m_bg.bec.addChart(m_bg.varDistChart);
      if(woeDisplayed)
        {
         m_bg.bec.addChart(m_bg.woeChart);
         m_bg.setY2Colors();
        }
      m_bg.repaint();
      m_bg.validate();
    }
  private void showLine()
    {
      m_bg.bec.removeAllCharts();
      m_bg.bec.addChart(m_bg.linePlot);
      if(woeDisplayed)
        {
         m_bg.bec.addChart(m_bg.woeChart);
         m_bg.setY2Colors();
        }
      m_bg.repaint();
      m_bg.validate();
    }
}//end of class BinActions
