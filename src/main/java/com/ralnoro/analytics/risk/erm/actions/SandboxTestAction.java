/*
 * Builds a line chart of regulatory capital by date from the history tables and stores it in the
 * credit-risk session under "lineChartModel". The chart can be split by business units named in
 * the "bu" request parameters and limited to a from/to date range. execute assembles the SQL text
 * and the column names, and getDataFor binds the unit names and dates in the same order as their
 * placeholders, turning each result row into a vector. SampleData wraps those rows as a table
 * model with a string date column and double value columns. getConnection takes the session's
 * connection and runs a libname statement for the history library on each call. A list model of
 * distinct business units is cached under "bu_list" the first time.
 */
package com.ralnoro.analytics.risk.erm.actions;

import com.ralnoro.analytics.risk.erm.BaseCreditRiskAction;
import com.ralnoro.analytics.risk.erm.Config;
import com.ralnoro.analytics.risk.erm.CreditRiskSession;
import com.ralnoro.graphics.components.AnalysisVariable;
import com.ralnoro.graphics.components.AnalysisVariableList;
import com.ralnoro.graphics.components.ClassificationVariable;
import com.ralnoro.graphics.components.linechart.LineChartTableDataModel;
import com.ralnoro.storage.jdbc.JDBCToListModelAdapter;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SandboxTestAction extends BaseCreditRiskAction {
    static Logger log = Logger.getLogger(SandboxTestAction.class);
  
	/**
	 * The date pattern is read from the resource bundle key "sta.date.format.txt" and serves both
	 * for parsing the request dates and for formatting row dates.
	 */
	public final static String DATE_FORMAT = 
		Config.getRB().getString("sta.date.format.txt"); 
	/**
	 * One SimpleDateFormat instance is shared by all requests, and SimpleDateFormat is not
	 * thread-safe, so every parse and format below is done inside synchronized(dateFormat).
	 */
	static DateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);

	public ActionForward execute(ActionMapping map,
                            ActionForm form,
                            HttpServletRequest request,
                            HttpServletResponse response)
    throws Exception {
    
    ActionForward forward = null;
    // If the mapping has no "bipSandbox" forward, the base action's forward is used instead.
    forward = map.findForward("bipSandbox");
	ActionForward forwardSuper = super.execute(map,form,request,response);
    if (forward == null) {
    	System.out.println("forward is null, using default instead.");
    	forward = forwardSuper;
    }
    
    CreditRiskSession crSess = CreditRiskSession.getFrom(request);
    
    Connection c = getConnection(request);
    AnalysisVariableList multiResponse=null;
    String query = null;
    String basicQuery = "select b.BaseDate, b.regul_capital "+
    "from history.daily_summs b";
    // The first two names are always the date and total columns; one more name is added for each
    // non-blank bu entry, and this order must match the row vectors built in getDataFor.
    Vector colNames = new Vector();
    colNames.addElement("base_date");
    colNames.addElement("regulatory_capital_total");
    
    String[] bu = request.getParameterValues("bu");
    if(bu != null) {
        for (int i = 0; i < bu.length; i++)
            System.out.println("bu array - "+i+" - "+bu[i]);
    }
    // Without units only the total series is charted.
    if(bu == null || bu.length <= 0){
        query = basicQuery;
        multiResponse = new AnalysisVariableList(new AnalysisVariable[] {new AnalysisVariable("regulatory_capital_total")});
    }
    else if(bu.length > 0){    

    query = "select b.BaseDate, b.regul_capital, a.regul_capital as rc_bu, a.business_unit from history.daily_bu a, history.daily_summs b "+
    "where a.business_unit in (";
    // A comma is added only after the first placeholder, detected by colNames already holding more
    // than its two fixed names. For bu {"A", " ", "B"} this yields "in (?, ?)" and adds
    // reg_capital_business_unit_A and _B, skipping the blank entry.
    for(int i = 0; i < bu.length; i++){
    	if(bu[i] != null && !bu[i].trim().equals("")){
			// business unit values are bound as parameters in getDataFor
			if(colNames.size() > 2)
				query += ", ";
			query += "?";
			colNames.addElement("reg_capital_business_unit_"+bu[i].trim());
    	}
    }
	query += ") and a.BaseDate=b.BaseDate";
	// Column 0 (the date) is not a response, so colNames entry i becomes vars[i-1]. The total gets
	// code 10501 and each unit gets 10506; with four names there are three variables.
	AnalysisVariable[] vars = new AnalysisVariable[colNames.size()-1];
	for(int i = 1; i < colNames.size(); i++){
		if(i == 1)
			vars[i-1] = new AnalysisVariable(colNames.elementAt(i).toString(), 10501);
		else
			vars[i-1] = new AnalysisVariable(colNames.elementAt(i).toString(), 10506);
	}
	multiResponse = new AnalysisVariableList(vars);
    }

    String fromDt = request.getParameter("from_dttm");
    String toDt = request.getParameter("to_dttm");
    Date from = null,
         to = null;
    // A range is applied only when both dates are present and non-blank; otherwise neither date is
    // bound.
    if(fromDt != null && !fromDt.trim().equals("") &&
    		toDt != null && !toDt.trim().equals("")){
		synchronized (dateFormat) {
			from = new Date(dateFormat.parse(fromDt.trim()).getTime());
			to = new Date(dateFormat.parse(toDt.trim()).getTime());
		}
		// The basic query has no WHERE clause and so starts one, while the join query already has
		// one and is extended with AND.
		if (query.equals(basicQuery))
		    query += " where b.BaseDate between ? and ?";
		else
		    query += " and b.BaseDate between ? and ?";
    }
    query += " order by b.BaseDate";
    System.out.println("query is "+query);
    // The same bu array is passed on, so the values are bound in the same order as the
    // placeholders were written.
    Vector rows = getDataFor(query, bu, request, from, to);
    SampleData model = new SampleData(rows,colNames);
    LineChartTableDataModel dataModel = new LineChartTableDataModel();
    dataModel.setModel(model);
    // Chart categories come from the formatted date column; the response series come from
    // multiResponse.
    dataModel.setCategoryVariable(new ClassificationVariable("base_date"));
    dataModel.setResponseVariable(multiResponse);
    crSess.put("lineChartModel", dataModel);
    
    JDBCToListModelAdapter buListModel = 
	      (JDBCToListModelAdapter)(crSess.get("bu_list"));
	    // The unit list is built once per session from the same connection and reused afterwards.
	    if (buListModel == null) {
	      // if the listmodel isn't saved...
	      buListModel = new JDBCToListModelAdapter(c, "select distinct business_unit from history.daily_bu "+
	    		  "where business_unit is not null");
	      buListModel.setTrimUsed(false);
	      buListModel.setReadOnly(true);
	      crSess.put("bu_list", buListModel);
	    }
	    
	log.debug("sandbox2: forward is " + forward);

    return forward;
	}
	
  	/**
  	 * Parameters are bound from index 1: first each non-blank unit in array order, then from and
  	 * to. For bu {"A", "B"} with a range, A binds to 1, B to 2, from to 3 and to to 4.
  	 */
  	private Vector getDataFor(String query, String[] bu, HttpServletRequest request, Date from, Date to)
  		throws Exception {
  		System.out.println("getting data for "+query);
          Connection c = getConnection(request);
          System.out.println("got connection");
          PreparedStatement ps = 
              c.prepareStatement(query);
          ResultSet rs = null;
          Vector rows = new Vector();
          try {
          int paramIndex = 1;
          if(bu != null && bu.length > 0) {
              for(int i = 0; i < bu.length; i++){
                  if(bu[i] != null && !bu[i].trim().equals("")){
                      ps.setString(paramIndex++, bu[i].trim());
                  }
              }
          }
          // When from is set, to is set as well, because execute parses both together.
          if(from != null){
              ps.setDate(paramIndex, from);
              ps.setDate(paramIndex + 1, to);
          }
          rs = ps.executeQuery();
          while (rs.next()) {
              // Each row vector starts with the formatted date string and the total as a Double,
              // matching SampleData's column classes.
              Vector col = new Vector();
              Date baseDate = rs.getDate("BaseDate");
              double regulCapital = rs.getDouble("regul_capital");
              synchronized (dateFormat) {
                  col.addElement(dateFormat.format(baseDate));
              }
              col.addElement(new Double(regulCapital));
              // The join yields one row per unit per date. Each row holds one slot per non-blank bu
              // entry, with only the matching unit's capital set and the others 0.0. For bu {"A", "B"}, a
              // row for B is [date, total, 0.0, capB].
              if(bu != null && bu.length > 0) {
                  // count equals the number of unit placeholders and unit columns.
                  int count = 0;
                  for(int i = 0; i < bu.length; i++){
                      if(bu[i] != null && !bu[i].trim().equals(""))
                          count++;
                  }
                  double[] bu_capital = new double[count];
                  String businessUnit = rs.getString("business_unit").trim();
                  double capital = rs.getDouble("rc_bu");
                  int index = -1;
                  // slot advances only over non-blank entries, so it lines up with the unit column
                  // positions; names match case-insensitively.
                  int slot = 0;
                  for(int i = 0; i < bu.length; i++){
                      if(bu[i] == null || bu[i].trim().equals(""))
                          continue;
                      if(businessUnit.equalsIgnoreCase(bu[i].trim())){
                          index = slot;
                          break;
                      }
                      slot++;
                  }
                  bu_capital[index] = capital;
                  for(int i = 0; i < bu_capital.length; i++){
                      col.addElement(new Double(bu_capital[i]));
                  }
              }
              rows.addElement(col);
          }
          } finally {
          // The result set is closed before the statement, and the statement is closed even if
          // closing the result set throws; the connection comes from the session and is not closed
          // here.
          try {
              if (rs != null)
                  rs.close();
          } finally {
              ps.close();
          }
          }
          System.out.println("closed result set");
          return rows;
      }
      
  	/**
  	 * The libname statement runs every time this is called, so the history library is assigned
  	 * before any query that uses it.
  	 */
  	private Connection getConnection(HttpServletRequest request)
  		throws Exception {
  		CreditRiskSession crSess = 
  			CreditRiskSession.getFrom(request);
  		Connection c = crSess.getConnection();
  		String setupLib = "libname history '/local/history'";
  		Statement libStatement = c.createStatement();
  		libStatement.execute(setupLib);
  		libStatement.close();
  		return c;
  	}
  	private static class SampleData extends DefaultTableModel {
  		private static final long serialVersionUID = 1L;

		public SampleData(Vector data, Vector colNames) {
			super(data,colNames);
			
        }
		
		/**
		 * Column 0 holds the date string and every other column a Double, as built in getDataFor.
		 */
		public Class getColumnClass(int column) {
			if (column == 0)
				return String.class;
			return Double.class;
        }
    }
	/**
	 * Release only logs the class name when debug logging is on.
	 */
	protected void release (ActionMapping map, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		if (log.isDebugEnabled()) log.debug("release called: "+getClass().getName());
	}
    
 
}
