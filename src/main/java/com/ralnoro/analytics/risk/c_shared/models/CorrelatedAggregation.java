package com.ralnoro.analytics.risk.c_shared.models;

/**
 * Holds information required to specify the different methods for setting up
 * the correlation or copula structure for correlated aggregation instance of
 * aggregate.
 */
public class CorrelatedAggregation {
    /**
     * Type codes for getType. NONE, and any value outside 1 to 3, match no case in toSaveString,
     * which then returns an empty string.
     */
    public static final int NONE = 0;
    public static final int COPULA_DEFINED = 1;
    public static final int COPULA_OBJECT = 2;
    public static final int COPULA_DATASET = 3;

    private int _type;

    private String _datasource;
    private String _crossclass;
    private Copula _copula;
    private String _copulaName;
    private String _copulaDatasource;

    /**
     * The default type is COPULA_DEFINED, not NONE.
     */
    public CorrelatedAggregation() {
        _type = COPULA_DEFINED;
    }

    /**
     * The value is stored unchecked, so an unknown code only shows up as empty save text.
     */
    public CorrelatedAggregation(int type) {
        _type = type;
    }

    /**
     * Identifies the correlation/covariance structure type.
     *
     * @return One of the class constants (NONE, COPULA_DEFINED, COPULA_OBJECT,
     * COPULA_DATASET).
     */
    public int getType() {
        return _type;
    }

    /**
     * Specifies the name of a correlation dataset (when type =
     * COPULA_DEFINED), if known.
     *
     * @param datasource Name of a SAS dataset.
     */
    public void setMarketDataSourceName(final String datasource) {
        // Trims the value and stores blank or null as null, so the getter returns either null or
        // non-blank text. For example, "  CORR " is stored as "CORR".
        _datasource = datasource;
        _datasource = _datasource != null ? _datasource.trim() : "";
        _datasource = (_datasource.length() == 0 ? null : _datasource);
    }

    /**
     * Gets the name of a correlation dataset (when type = COPULA_DEFINED), if
     * known.
     *
     * @return Name of a SAS dataset.
     */
    public String getMarketDataSourceName() {
        return _datasource;
    }

    /**
     * Gets the name of the cross-classification variable, if known.
     *
     * @return name of a cross-classification variable.
     */
    public String getCrossClassificationVariableName() {
        return _crossclass;
    }

    /**
     * Specifies the name of a cross-classification variable, if known.
     *
     * @param crossclass Name of a cross-classification variable.
     */
    public void setCrossClassificationVariableName(final String crossclass) {
        // Same rule as the data source name: trimmed, and blank becomes null.
        _crossclass = crossclass;
        _crossclass = _crossclass != null ? _crossclass.trim() : "";
        _crossclass = (_crossclass.length() == 0 ? null : _crossclass);
    }

    /**
     * Specifies the name of the copula object.
     *
     * @param copulaName The name of the copula object.
     */
    public void setCopulaName(final String copulaName) {
        // Same rule: trimmed, and blank becomes null.
        _copulaName = copulaName;
        _copulaName = _copulaName != null ? _copulaName.trim() : "";
        _copulaName = (_copulaName.length() == 0 ? null : _copulaName);
    }

    /**
     * Gets the copula name.
     *
     * @return the copula name or null.
     */
    public String getCopulaName() {
        return _copulaName;
    }

    /**
     * Specifies the name of the copula dataset that holds the copula
     * parameters, if known.
     *
     * @param copulaDatasource Name of a SAS dataset holding the copula
     * parameters.
     */
    public void setCopulaDataSourceName(final String copulaDatasource) {
        // Same rule: trimmed, and blank becomes null.
        _copulaDatasource = copulaDatasource;
        _copulaDatasource = _copulaDatasource != null ? _copulaDatasource.trim() : "";
        _copulaDatasource = (_copulaDatasource.length() == 0 ? null : _copulaDatasource);
    }

    /**
     * Gets the name of the copula dataset that holds the copula parameters
     * (when type = COPULA_DATASET), if known.
     *
     * @return the name of the copula dataset or null.
     */
    public String getCopulaDataSourceName() {
        return _copulaDatasource;
    }

    /**
     * Sets the copula object to use. Only used if {@link #getType()}
     * returns {@link #COPULA_DEFINED}.
     *
     * @param copula the copula object.
     * @see #getType()
     */
    public void setCopula(Copula copula) {
        _copula = copula;
    }

    /**
     * Gets the copula object.
     *
     * @return the copula object or null if not set.
     */
    public Copula getCopula() {
        return _copula;
    }

    /**
     * Builds option text from only the fields that belong to the current type; the other fields
     * are ignored. With COPULA_DEFINED, data source "CORR", class "REGION" and no copula, the
     * result is "COV = CORR CLASS = REGION ", trailing space included.
     */
    /**
     * Compares with the aggregation of the earlier (5.2) data: an empty string when they match,
     * else a line with both.
     */
    public String d52dataMatch(CorrelatedAggregation d52) {
        String d52Text = d52.toSaveString();
        String d53Text = toSaveString();
        return d52Text.equals(d53Text) ? "" : " 52 correlated aggregation =" + d52Text + " not 53 =" + d53Text + "\n";
    }

    public String toSaveString() {

        StringBuffer sb = new StringBuffer();

        // An unset class becomes "", so each case only needs to test for "".
        String classname = "";
        if ((_crossclass != null) && !_crossclass.equals("")) {
            classname = _crossclass;
        }

        switch (_type) {
            case COPULA_DEFINED:
                if ((_datasource != null) && !_datasource.equals("")) {
                    sb.append("COV = " + _datasource + " ");
                }

                if (!classname.equals("")) {
                    sb.append("CLASS = " + classname + " ");
                }

                // The copula writes its own text, and it is wrapped in parentheses.
                if (_copula != null) {
                    sb.append("COPULA = (" + _copula.toSaveString() + ")");
                }
                break;
            // CLASS comes before the name. For example, "CLASS = REGION COPULA = MYCOP".
            case COPULA_OBJECT:
                if (!classname.equals("")) {
                    sb.append("CLASS = " + classname + " ");
                }
                if ((_copulaName != null) && !_copulaName.equals("")) {
                    sb.append("COPULA = " + _copulaName);
                }
                break;
            // CLASS comes before the data set. For example, "CLASS = REGION DATA = CPARMS".
            case COPULA_DATASET:
                if (!classname.equals("")) {
                    sb.append("CLASS = " + classname + " ");
                }
                if ((_copulaDatasource != null) && !_copulaDatasource.equals("")) {
                    sb.append("DATA = " + _copulaDatasource);
                }
                break;
        }

        return sb.toString();
    }
}
