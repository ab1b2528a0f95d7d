package com.ralnoro.analytics.risk.erm.actions;

import com.ralnoro.analytics.risk.erm.BaseCreditRiskAction;
import com.ralnoro.analytics.risk.erm.CreditRiskSession;
import com.ralnoro.graphics.components.AnalysisVariable;
import com.ralnoro.graphics.components.AnalysisVariableList;
import com.ralnoro.graphics.components.ClassificationVariable;
import com.ralnoro.graphics.components.barchart.BarChartTableDataModel;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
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

public class ConcentrationGraphAction extends BaseCreditRiskAction 
{
  static Logger log = Logger.getLogger(ConcentrationGraphAction.class);
  public static final String DATE_FORMAT = "MM-dd-yy";
  static DateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);

  public ActionForward execute(ActionMapping map,
                ActionForm form,
                HttpServletRequest request,
                HttpServletResponse response)
    throws Exception
  {
    ActionForward forward = null;
    forward   = map.findForward("concentrationGraph");

    ActionForward forwardSuper = super.execute(map, form, request, response);
    if (forward == null) 
    {
      System.out.println("forward is null, using default instead.");
      forward = forwardSuper;
    }

    String approachSuffix = "std";
    String baselApproach = request.getParameter("baselApproach");
    if (baselApproach != null && baselApproach.trim().equals("irbf"))
    {
        approachSuffix = "irbf";
    }

    CreditRiskSession crSess = CreditRiskSession.getFrom(request);
    AnalysisVariableList multiResponse = null;
    //get top counterparty data from the dataset.
    String query = null;
    String basicQuery = "select ctpname, sum(ead) as sum_ead from basel.final_"+approachSuffix+" where ctpname is not null";
    Vector colNames = new Vector();
    colNames.addElement("counterparty");
    colNames.addElement("exposure_at_default");

    String[] cpt = request.getParameterValues("cpt");
    if (cpt != null)
    {
      for (int i=0; i<cpt.length; i++)
      {
        System.out.println("cpt array - "+i+" - "+cpt[i]);
      }
    }
    if (cpt != null && cpt.length > 0)
    {
      query = basicQuery + " and ctpname in (";
      // one placeholder per non-empty counterparty, bound in getDataFor
      boolean first = true;
      for (int i=0; i<cpt.length; i++)
      {
        if( cpt[i] != null && !cpt[i].trim().equals("") )
        {
            if (!first)
            {
              query += ", ";
            }
            query += "?";
            first = false;
        }
      }
      query = first ? basicQuery : query + ")";

      // The number of multi responses SAS will create will be one
      // less than the number of columns in your SQL Statement.
      AnalysisVariable[] vars = new AnalysisVariable[colNames.size()-1];
      for (int i=1; i < colNames.size(); i++)
      {
        vars[i-1] = new AnalysisVariable(colNames.elementAt(i).toString(), 10506);
      }
      multiResponse = new AnalysisVariableList(vars);
    }
    else
    {
      query = basicQuery;
      multiResponse = new AnalysisVariableList(new AnalysisVariable[]{new AnalysisVariable("exposure_at_default")});
    }

    query += " group by ctpname";
    query += " order by sum_ead";
    System.out.println("query is "+query);
    timeTick();
    Vector rows = getDataFor(query, cpt, request);
    timeTick();

    SampleData model = new SampleData(rows, colNames);
    BarChartTableDataModel dataModel = new BarChartTableDataModel();
    dataModel.setModel(model);
    dataModel.setCategoryVariable(new ClassificationVariable("counterparty"));
    dataModel.setResponseVariable(multiResponse);
    crSess.put("barChartModel", dataModel);
    return forward;
  }

  private Vector getDataFor(String query, String[] cpt, HttpServletRequest request)
    throws Exception
  {
    System.out.println("getting data for "+query);

    Connection c = getConnection(request);
    System.out.println("got connection");
    PreparedStatement ps = c.prepareStatement(query);
    if (cpt != null)
    {
      int paramIndex = 1;
      for (int i=0; i<cpt.length; i++)
      {
        if( cpt[i] != null && !cpt[i].trim().equals("") )
        {
          ps.setString(paramIndex++, cpt[i].trim());
        }
      }
    }
    ResultSet rs = ps.executeQuery();
    Vector rows = new Vector();
    Vector col;
    String ctpName;
    double ead;
    double total = 0;
    while (rs.next()) {
      col = new Vector();
      ctpName = rs.getString("ctpname");
      ead = rs.getDouble("sum_ead");
      total += ead;
      col.addElement(ctpName.trim());
      col.addElement(new Double(ead));
      rows.addElement(col);
    }

    rs.close();
    ps.close();
    System.out.println("closed result set");

    // filter out all rows not in the top N or bottom N, where N is set
    // in the maxEAD and minEAD boxes and is passed down as a function of
    // the request

    int topNum = 0;
    String maxEAD = request.getParameter("maxEAD");
    int bottomNum = 0;
    String minEAD = request.getParameter("minEAD");

    if ( maxEAD != null && !maxEAD.trim().equals("") )
    {
      try
      {
        topNum = Integer.valueOf(maxEAD.trim()).intValue();
      }
      catch (NumberFormatException e)
      {
        topNum = 0;
      }
    }
    if ( minEAD != null && !minEAD.trim().equals("") )
    {
      try
      {
        bottomNum = Integer.valueOf(minEAD.trim()).intValue();
      }
      catch (NumberFormatException e)
      {
        bottomNum = 0;
      }
    }

    // There are several possible states that can be passed to this program:
    // * both maxEAD and minEAD have no values passed in.  In this case, we want
    //     the 10 highest EAD counterparties.  We set topNum = 10.
    // * only maxEAD has a value passed in.  We want only the maxEAD highest EAD
    //     counterparties.  This is just what topNum/maxEAD is set to.
    // * only minEAD has a value passed in.  We want no high EAD counterparties
    //     and only the lowest minEAD EAD counterparties.
    // * both maxEAD and minEAD have values passed in.  We want the maxEAD highest
    //     EAD counterparties and the minEAD lowest EAD counterparties.
    if (topNum == 0 && bottomNum == 0)
    {
        topNum = 10;
    }

    rows = filter(topNum, bottomNum, rows);

    CreditRiskSession crSess = CreditRiskSession.getFrom(request);
    // Store the top count and the total for the page.
    crSess.put("topNum", new Integer(topNum) );
    crSess.put("totalValueMsg",
               "Total Exposure At Default: " + total);


    return rows;
  }

  private Vector filter(int topNum, int bottomNum, Vector all)
  {
    Vector filtered = new Vector();

    for (int i=0; i<bottomNum && i<all.size(); i++)
    {
      filtered.addElement(all.elementAt(i));
    }
    for (int i=0; i<topNum && i<all.size() && all.size()-i-1 >= bottomNum; i++)
    {
      filtered.addElement(all.elementAt(all.size()-i-1));
    }

    return filtered;
  }

  /**Returns the connection of the current credit risk session*/
  private Connection getConnection(HttpServletRequest request) throws Exception
  {
    CreditRiskSession crSess = CreditRiskSession.getFrom(request);
    Connection c = crSess.getConnection(); 
    return c;
  }

  private static class SampleData extends DefaultTableModel
  {
    private static final long serialVersionUID = 1L;

    public SampleData(Vector data, Vector colNames)
    {
      super(data, colNames);
    }

    public Class getColumnClass(int column) { 
      if(column == 0) {
        return String.class;
      } else {
        return Double.class;
      }
    }
  }
  
  /**
   * @see com.ralnoro.analytics.risk.erm.BaseCreditRiskAction#release(org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
   */
  protected void release(ActionMapping map, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    throws Exception
  {
    if(log.isDebugEnabled()) log.debug("release called: "+this.getClass().getName());
  }

}
