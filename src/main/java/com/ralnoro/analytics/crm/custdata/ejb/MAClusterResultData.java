package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.ClusterDO;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.platformservices.storedprocess.StoredProcessResult;
import com.ralnoro.analytics.crm.security.client.SID;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * MAClusterResultData
 * 
 */
public class MAClusterResultData extends MAResultData
{
    private final static long serialVersionUID = 1L;

    private final static String MYNAME = "cluster";

    /**
     * One ClusterDO per data line of centroids.txt, in file order; var streams attach descriptions
     * by that same position.
     */
    private List /* <ClusterDO> */_clusterInfo;

    /**
     * Class constructor.
     */
    public MAClusterResultData(SID sid)
    {
        super(sid);
        _clusterInfo = new ArrayList();
        setName(MYNAME);
    }

    public void handleResults(StoredProcessResult[] results)
    {
        boolean foundCentroids = false;
        // Counts var* streams; the nth one describes the nth cluster (list index n - 1).
        int contributingVarsFound = 0;

        setResultsOK(true);

        //
        // add these txt file contents in a buffer. One txt file per dependant var with contents being the variable  name.
        // storing here so that we can add description to ClusterDO object later after centroid is populated in it.
        //
        List<String> varStreamData = new ArrayList<String>();
        // Set when a var stream arrives before its cluster exists, such as ahead of centroids.txt;
        // descriptions are then assigned from varStreamData after the loop.
        boolean isVarStreamSkipped = false;

        // assume this until we find totcount
        setCount(-1);

        // Stops at the first stream that fails the results; the remaining streams are not read.
        for (int i = 0; i < results.length
                        && getResultsOK(); i++)
        {
            if ("totcount.txt".equals(results[i].getName()))
            {// total count
                try
                {
                    // read total count
                    BufferedReader in = new BufferedReader(
                                    new InputStreamReader(
                                                    results[i].getStream()));
                    String line = in.readLine();
                    // The total is parsed as an int and stored as a long. A read or parse failure
                    // only logs a warning; the count stays -1 and the centroid sum is used.
                    long totalCount = new Integer(line).intValue();
                    // store it
                    setCount(totalCount);
                    // stream can be closed now
                    results[i].getStream().close();
                }
                catch (IOException | NumberFormatException e)
                {
                    // this is non-fatal but trying to provide traceability to error
                    getLog().warn(
                                    "Error getting total count, will use sum(centroids) instead.",
                                    e);
                }
                finally
                {
                    closeQuietly(results[i].getStream());
                }
            }
            else if (results[i].getName().equals(
                            "centroids.txt"))
            {// centroids
                // Without this stream the results fail after the loop, whatever else was read.
                foundCentroids = true;
                BufferedReader in = new BufferedReader(
                                new InputStreamReader(
                                                results[i].getStream()));
                try
                {
                    // first line is just column header
                    String line = in.readLine();

                    // Each remaining line becomes one cluster. The cluster is added before its
                    // tokens are parsed, so a short line still yields a cluster whose unset fields
                    // keep their defaults.
                    while ((line = in.readLine()) != null)
                    {
                        ClusterDO cluster = new ClusterDO();
                        _clusterInfo.add(cluster);
                        //
                        // Space delimited tokens: cluster number, count, centroid X, centroid Y,
                        // min X, min Y, max X, max Y.
                        //
                        StringTokenizer st = new StringTokenizer(
                                        line);
                        // t is the 1-based token position; tokens after the eighth are ignored.
                        int t = 1;
                        while (st.hasMoreTokens())
                        {
                            String token = st.nextToken();
                            switch (t)
                            {
                                case 1: // cluster number
                                    // We now look for a minus on the cluster name value. This
                                    // will represent an outlier cluster.
                                    if (token.indexOf('-') >= 0)
                                    {
                                        // Any '-' in the cluster number marks an outlier, e.g.
                                        // "-1"; all such clusters get the same outlier label
                                        // instead of a numbered name.
                                        cluster.setClusterName(FlowResources
                                                        .getResource("ClusterNode.Outliers.txt")); // set explicitly to
                                                                                                   // avoid any trailing
                                        // whitespace in bad cluster
                                        // references
                                        cluster.setIsOutlier(true);
                                    }
                                    else
                                    {
                                        cluster.setClusterName(FlowResources
                                                        .getResource("ClusterNode.ClusterName.fmt",
                                                                     new Object[] { token }));
                                    }
                                    break;
                                case 2: // Count for the cluster
                                    // Unlike the coordinates, a non-numeric count is not caught
                                    // here; its NumberFormatException leaves handleResults.
                                    cluster.setCount(Long.parseLong(token));
                                    break;
                                case 3: // Centroid X
                                    // Coordinates that fail to parse become NaN instead of failing
                                    // the results.
                                    cluster.setCentroidX(parseDouble(token));
                                    break;
                                case 4: // Centroid Y
                                    cluster.setCentroidY(parseDouble(token));
                                    break;
                                case 5: // min X
                                    cluster.setMinX(parseDouble(token));
                                    break;
                                case 6: // min Y
                                    cluster.setMinY(parseDouble(token));
                                    break;
                                case 7: // max X
                                    cluster.setMaxX(parseDouble(token));
                                    break;
                                case 8: // max Y
                                    cluster.setMaxY(parseDouble(token));
                                    break;
                                default:
                                    break;
                            }
                            t++;
                        }
                    }
                    in.close();
                }
                catch (IOException e)
                {
                    setResultsOK(false);
                    getLog().debug(
                                    "Trying to recover from this exception.",
                                    new Object[] { e.getMessage() });
                }
                finally
                {
                    closeQuietly(in);
                }
            }
            else if (results[i].getName().startsWith("var"))
            {// var state
                contributingVarsFound++;
                BufferedReader in = new BufferedReader(
                                new InputStreamReader(
                                                results[i].getStream()));
                try
                {
                    // the first line is a header; each following line names a contributing variable
                    StringBuffer buffer = new StringBuffer();
                    // The first line is read and discarded as a header.
                    String line = in.readLine();
                    while ((line = in.readLine()) != null)
                    {
                        // our contract is that the var name comes after the equals sign
                        // strip equals sign and grab text that follows
                        int indexPos = line.indexOf('=');
                        if (buffer.length() > 0)
                            buffer.append(" & ");
                        // Text after the first '=' is the name; with no '=' indexOf gives -1 and
                        // the whole line is used. Names are joined with " & ", so two lines give
                        // "A & B", where A and B are what getDpVarName returns.
                        buffer.append(getDpVarName(line.substring(indexPos + 1)));
                    }
                    in.close();

                    // buffer the description; if its cluster isn't known yet it is assigned after the outer loop
                    // finishes
                    varStreamData.add(buffer.toString());

                    // Assign now if the cluster at this position already exists, otherwise defer.
                    // Every description is buffered either way so the deferred pass can index by
                    // position.
                    if (contributingVarsFound <= _clusterInfo.size())
                    {
                        ClusterDO cdo = (ClusterDO) _clusterInfo.get(contributingVarsFound - 1);
                        cdo.setVarDescription(buffer.toString());
                    }
                    else
                    {
                        // remember this so that we copy stuff from varStreamData buffer to ClusterDO object
                        isVarStreamSkipped = true;
                    }

                }
                catch (IOException e)
                {
                    setResultsOK(false);
                    getLog().debug(
                                    "Trying to recover from this exception.",
                                    new Object[] { e.getMessage() });
                }
                catch (ApplicationException e)
                {
                    setResultsOK(false);
                    getLog().debug(
                                    "Trying to recover from this exception.",
                                    new Object[] { e.getMessage() });
                }
                finally
                {
                    closeQuietly(in);
                }

            }
            else if (results[i].getName().startsWith("status"))
            {// status state
                checkStatusResult(results[i].getStream());
            }
            else
            {// any other stream is just closed
                try
                {
                    // Unrecognised streams are closed; a failure to close fails the results.
                    results[i].getStream().close();
                }
                catch (IOException e)
                {
                    setResultsOK(false);
                    getLog().debug(
                                    "Trying to recover from this exception.",
                                    new Object[] { e.getMessage() });
                }
            }
        }

        if (isVarStreamSkipped)
        {
            // Pairs buffered descriptions with clusters by position, up to the shorter list;
            // surplus descriptions or clusters get none. Descriptions already assigned in the loop
            // are set again with the same text.
            int totalAllocations = Math.min(varStreamData.size(), _clusterInfo.size());

            getLog().debug(
                            "Allocating description to cluster DO from buffered stream data. Total DOs :- "
                                            + _clusterInfo.size()
                                            + ". Total var stream :- "
                                            + varStreamData.size());
            for (int i = 0; i < totalAllocations; i++)
            {
                ClusterDO cdo = (ClusterDO) _clusterInfo.get(i);
                getLog().debug(
                                "var"
                                                + i
                                                + " stream data = "
                                                + varStreamData.get(i));
                cdo.setVarDescription(varStreamData.get(i));
            }
        }

        // make sure the stored process returned data.
        if (!foundCentroids)
            setResultsOK(false);
        else
        {
            // A mismatch between var streams and clusters is only logged; it does not fail the
            // results.
            if (contributingVarsFound != _clusterInfo.size())
            {
                getLog().debug(
                                "The number of cluster info results did not match number of clusters.");
            }

            // totcount was missing, have to get it from centroids
            if (-1 == this.getCount())
            {
                // Fallback total: clusters counting 120, 80 and 5 give 205; outlier clusters are
                // included.
                long totalCount = 0;
                List clusters = this.getClusters();
                for (int i = 0; i < clusters.size(); i++)
                {
                    ClusterDO clusterDO = (ClusterDO) clusters.get(i);
                    totalCount += clusterDO.getCount();
                }
                this.setCount(totalCount);
            }

        }
    }

    /**
     * Returns a List of ClusterDO elements.
     * 
     * @return The List of ClusterDO elements.
     */
    public List getClusters()
    {
        // Returns the internal list itself, so callers see, and can change, this object's
        // clusters.
        return _clusterInfo;
    }

    /**
     * Parses a double, returning NaN if the token is not a number.
     * 
     * @param token
     */
    private double parseDouble(String token)
    {
        // NaN stands for an unparsable token so one bad coordinate does not stop the rest of the
        // line.
        double result = Double.NaN;

        try
        {
            result = Double.parseDouble(token);
        }
        catch (NumberFormatException e)
        {
            // nothing more to do
        }

        return result;
    }

    /**
     * Closes the given stream, ignoring any failure to close.
     * 
     * @param c
     */
    private void closeQuietly(Closeable c)
    {
        try
        {
            c.close();
        }
        catch (IOException e)
        {
            // nothing more to do
        }
    }
}
