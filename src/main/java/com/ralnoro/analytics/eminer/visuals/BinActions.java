/*
 * Handles commands from the binning chart controls. WOE toggles woeChart in m_bg.bec. ERATE and
 * ECNT set the event rate or event count role on the histogram and line plot. HIST and LINE
 * rebuild the chart set. CNT/PER and EVT/NEVT each update half of a tracked role/statistic pair
 * and apply the matching one of four response roles to m_ri. The constructor used decides which
 * fields are set, and so which commands an instance can serve.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.graphics.silk.interfaces.RoleInterface;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class BinActions extends AbstractAction
{
	private RoleInterface m_ri;
	private RoleInterface hist_ri;
	private RoleInterface lineplot_ri;
	private RoleInterface bec_ri;
	private BinGraphs m_bg;
	/**
	 * currentRole and currentStat start as event and count, matching what CNT and EVT would set.
	 */
	private String currentRole="event";
	private String currentStat="count";
	private boolean woeDisplayed=true;
	
	/**
	 * Stores only m_ri. bg is not kept, so m_bg and the other role interfaces stay null.
	 */
	public BinActions( RoleInterface ri, BinGraphs bg ){
		m_ri = ri;
	}
	/**
	 * Stores the chart set and the three role interfaces but leaves m_ri null.
	 */
	public BinActions( RoleInterface b_ri, RoleInterface h_ri, RoleInterface j_ri, BinGraphs bg ){
		bec_ri = b_ri;
		hist_ri= h_ri;
		lineplot_ri=j_ri;
		
		m_bg = bg;
	}
	public void actionPerformed( ActionEvent e )
	{
		//Data display
		if(e.getActionCommand() == "WOE"){
			// woeChart starts as displayed, so the first WOE command removes it.
			if(woeDisplayed) {
				m_bg.bec.removeChart(m_bg.woeChart);
				woeDisplayed=false;
			}
			else {
				m_bg.bec.addChart(m_bg.woeChart);
				// The Y2 colors are reapplied every time woeChart is added back.
				m_bg.setY2Colors();
				woeDisplayed=true;				
				}
		}
		
		
		
		if(e.getActionCommand() == "ERATE") 
		{
			hist_ri.setRole( RB.getString( "roles.binning.eventrate.txt" ) , RoleInterface.ROLE_RESPONSE);//percent
			lineplot_ri.setRole( RB.getString( "roles.binning.eventrate.txt" ) , "Y" );//percent
		}
		if(e.getActionCommand() == "ECNT") 
		{
			hist_ri.setRole( RB.getString( "roles.binning.eventcount.txt" ) , RoleInterface.ROLE_RESPONSE);//count
			lineplot_ri.setRole( RB.getString( "roles.binning.eventcount.txt" ) , "Y" );//count
		}
		
		if(e.getActionCommand() == "HIST") showHist();
		if(e.getActionCommand() == "LINE") showLine();
				
		//Statistic
		if(e.getActionCommand() == "CNT") 
		{
			// Combines the new statistic with the remembered role. For example, after NEVT, a CNT
			// selects the non-event count role, and a PER then switches to the group non-response
			// rate.
			if(currentRole.equals("event")) m_ri.setRole( RB.getString( "roles.binning.eventcount.txt" ), RoleInterface.ROLE_RESPONSE );
			else m_ri.setRole( RB.getString( "roles.binning.noneventcount.txt" ) , RoleInterface.ROLE_RESPONSE);
			currentStat="count";
		}
		if(e.getActionCommand() == "PER") 
		{
			if(currentRole.equals("event")) m_ri.setRole( RB.getString( "roles.binning.groupresprate.txt" ) , RoleInterface.ROLE_RESPONSE);//percent
			else m_ri.setRole( RB.getString( "roles.binning.groupnonresprate.txt" ) , RoleInterface.ROLE_RESPONSE);//percent
			currentStat="percent";
		}
		
		//Role
		if(e.getActionCommand() == "EVT") 
		{
			// Combines the new role with the remembered statistic. With the statistic at percent,
			// EVT selects the group response rate.
			if(currentStat.equals("count")) m_ri.setRole( RB.getString( "roles.binning.eventcount.txt" ) , RoleInterface.ROLE_RESPONSE);//count
			else m_ri.setRole( RB.getString( "roles.binning.groupresprate.txt" ) , RoleInterface.ROLE_RESPONSE);//percent
			currentRole="event";
		}
		if(e.getActionCommand() == "NEVT") 
		{
			if(currentStat.equals("count")) m_ri.setRole( RB.getString( "roles.binning.noneventcount.txt" ) , RoleInterface.ROLE_RESPONSE);//count
			else m_ri.setRole( RB.getString( "roles.binning.groupnonresprate.txt" ) , RoleInterface.ROLE_RESPONSE);//percent
			currentRole="nonevent";
		}
	}

	/**
	 * Clears all charts, adds varDistChart, and re-adds woeChart only if it is currently toggled
	 * on. The Y2 colors are set after woeChart is added.
	 */
	private void showHist() {	
		m_bg.bec.removeAllCharts();
		m_bg.bec.addChart(m_bg.varDistChart);
		if(woeDisplayed) {
			m_bg.bec.addChart(m_bg.woeChart);
			m_bg.setY2Colors();
		}
		
		m_bg.repaint();
		m_bg.validate();
		
	}
	
	/**
	 * Same as showHist, but with linePlot as the base chart.
	 */
	private void showLine() {	
		m_bg.bec.removeAllCharts();
		m_bg.bec.addChart(m_bg.linePlot);
		if(woeDisplayed){
			m_bg.bec.addChart(m_bg.woeChart);
			m_bg.setY2Colors();}
			
		m_bg.repaint();
		m_bg.validate();
		
	}
}
