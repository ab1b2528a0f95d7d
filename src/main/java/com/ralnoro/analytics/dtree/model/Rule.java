package com.ralnoro.analytics.dtree.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The decision tree rule object represents the output of the scoring process
 * within the decision tree.
 */

public class Rule implements Serializable
{

    /**
     * This is a interval rule type. (Must be compared with "ruleType" field.)
     */
    public static final int INTERVAL_RULE = 0;

    /**
     * This is a nominal rule type. (Must be compared with "ruleType" field.)
     */
    public static final int NOMINAL_RULE = 1;

    /**
     * This is a ordinal rule type. (Must be compared with "ruleType" field.)
     */
    public static final int ORDINAL_RULE = 2;

    /**
     * This is an interval rule type for a binary split on missing values.
     * (Must be compared with "ruleType" field.)
     */
    public static final int INTERVAL_RULE_MISSING_BINARY_SPLIT = 3;

    private int node;

    private int rank;
    private int role;
    private double agreement, worthD;
    private int missingD, branches;
    private double decimals, infinite, newNode;

    private double orderD, branchD;

    private int ruleType;
    private String variableName, label;
    private String orderS, branchS;
    private String missingS;
    private String worthS;

    private ArrayList<RuleValue> values;

    /**
     * Constructs a newly allocated Rule object.
     */
    public Rule()
    {
        // Role stays 0, so getRoleString returns null. The variable name and label also stay null.
        values = new ArrayList<RuleValue>();
    }

    /**
     * Creates a new rule on the fly.
     */
    public Rule(Variable v)
    {
        // The variable must be non-null. Role 1 reads as candidate, and ruleType defaults to 0,
        // which is INTERVAL_RULE.
        label = v.getLabel();
        variableName = v.getName();
        role = 1;
        worthD = 0;
        branches = 0;
        values = new ArrayList<RuleValue>();
    }

    public String getLabel()
    {
        // Falls back to the variable name, so the result is null only when both are null.
        if (label != null)
        {
            return label;
        }
        else
        {
            return variableName;
        }
    }

    public void setLabel(String newLabel)
    {
        label = newLabel;
    }

    /**
     * Uses the same fallback as getLabel.
     */
    public String toString()
    {
        if (label == null)
        {
            return variableName;
        }
        else
        {
            return label;
        }
    }

    /**
     * @return Returns the variableName.
     */
    public String getVariableName()
    {
        // Never returns null, unlike getLabel.
        if (variableName == null)
        {
            return "";
        }
        else
        {
            return variableName;
        }
    }

    /**
     * @param newVarName The variableName to set.
     */
    public void setVariableName(String newVarName)
    {
        variableName = newVarName;
    }

    public String dump()
    {
        StringBuilder s = new StringBuilder();
        // Labelled lines take their prefixes from the resource bundle, so a missing key makes the
        // whole dump throw. The D/S fields use fixed English prefixes instead.
        s.append(RB.getString("DecisionTreeRule-node.txt") + node);
        s.append(System.getProperty("line.separator"));
        s.append(RB.getString("DecisionTreeRule-role.txt") + getRoleString());
        s.append(System.getProperty("line.separator"));
        s.append(RB.getString("DecisionTreeRule-rank.txt") + rank);
        s.append(System.getProperty("line.separator"));
        s.append(RB.getString("DecisionTreeRule-variable.txt") + variableName);
        s.append(System.getProperty("line.separator"));
        s.append(RB.getString("DecisionTreeRule-label.txt") + label);
        s.append(System.getProperty("line.separator"));
        s.append(RB.getString("DecisionTreeRule-agreement.txt") + agreement);
        s.append(System.getProperty("line.separator"));
        s.append("BranchD: " + branchD);
        s.append(System.getProperty("line.separator"));
        s.append("BranchS: " + branchS);
        s.append(System.getProperty("line.separator"));
        s.append(RB.getString("DecisionTreeRule-decimals.txt") + decimals);
        s.append(System.getProperty("line.separator"));
        s.append(RB.getString("DecisionTreeRule-infinite.txt") + infinite);
        s.append(System.getProperty("line.separator"));
        // Writes one line per rule value, for example the nominal prefix followed by " 0:" and the
        // value. For INTERVAL_RULE_MISSING_BINARY_SPLIT or any unknown type, no prefix is written.
        int size = values.size();
        for (int i = 0; i < size; i++)
        {
            switch (ruleType)
            {
                case INTERVAL_RULE: // interval
                {
                    s.append(RB.getString("DecisionTreeRule-interval.txt"));
                    break;
                }
                case NOMINAL_RULE: // nominal
                {
                    s.append(RB.getString("DecisionTreeRule-nominal.txt"));
                    break;
                }
                case ORDINAL_RULE: // ordinal
                {
                    s.append(RB.getString("DecisionTreeRule-ordinal.txt"));
                    break;
                }
                default:
                    break;
            }
            s.append(" " + i + ":" + values.get(i));
            s.append(System.getProperty("line.separator"));
        }
        s.append("MissingD: " + missingD);
        s.append(System.getProperty("line.separator"));
        s.append("MissingS: " + missingS);
        s.append(System.getProperty("line.separator"));
        s.append(RB.getString("DecisionTreeRule-newNode.txt") + newNode);
        s.append(System.getProperty("line.separator"));
        s.append("OrderD: " + orderD);
        s.append(System.getProperty("line.separator"));
        s.append("OrderS: " + orderS);
        s.append(System.getProperty("line.separator"));
        s.append("WorthD: " + worthD);
        s.append(System.getProperty("line.separator"));
        s.append("WorthS: " + worthS);
        s.append(System.getProperty("line.separator"));
        s.append(RB.getString("DecisionTreeRule-infinite.txt") + infinite);
        s.append(System.getProperty("line.separator"));

        return s.toString();
    }

    protected String getRoleString()
    {
        String rs = null;
        // Role codes are 1 candidate, 2 competitor, 3 primary and 4 surrogate. Any other code
        // returns null, which dump prints as "null".
        switch (role)
        {
            case 1:
                rs = RB.getString("DecisionTreeRule-candidate.txt");
                break;
            case 2:
                rs = RB.getString("DecisionTreeRule-competitor.txt");
                break;
            case 3:
                rs = RB.getString("DecisionTreeRule-primary.txt");
                break;
            case 4:
                rs = RB.getString("DecisionTreeRule-surrogate.txt");
                break; // '4' is for surrogate
            default:
                break;
        }
        return rs;
    }

    public int getRuleType()
    {
        return this.ruleType;
    }

    /**
     * The value is stored without checking it against the rule type constants.
     */
    public void setRuleType(int newType)
    {
        ruleType = newType;
    }

    /**
     * @return Returns the worthD.
     */
    public double getWorthD()
    {
        return worthD;
    }

    /**
     * @param newWorthD The worthD to set.
     */
    public void setWorthD(double newWorthD)
    {
        worthD = newWorthD;
    }

    /**
     * @return Returns the worthS.
     */
    public String getWorthS()
    {
        // Never returns null; a null worthS becomes an empty string.
        if (worthS == null)
        {
            return "";
        }
        else
        {
            return worthS;
        }
    }

    /**
     * @param newWorthS The worthS to set.
     */
    public void setWorthS(String newWorthS)
    {
        worthS = newWorthS;
    }

    /**
     * @return Returns the missingD.
     */
    public int getMissingD()
    {
        return missingD;
    }

    /**
     * @param newMissingD The missingD to set.
     */
    public void setMissingD(int newMissingD)
    {
        missingD = newMissingD;
    }

    /**
     * @return Returns the missingS.
     */
    public String getMissingS()
    {
        // Never returns null; a null missingS becomes an empty string.
        if (missingS == null)
        {
            return "";
        }
        else
        {
            return missingS;
        }
    }

    /**
     * @param newMissingS The missingS to set.
     */
    public void setMissingS(String newMissingS)
    {
        missingS = newMissingS;
    }

    /**
     * @return The rule values;
     */
    public ArrayList<RuleValue> getValues()
    {
        // Returns the live list, so changes made by the caller change this rule.
        return values;
    }

    /**
     * @return Returns the branches.
     */
    public int getBranches()
    {
        return branches;
    }

    /**
     * @param newBranches The branches to set.
     */
    public void setBranches(int newBranches)
    {
        branches = newBranches;
    }

    /**
     * @return Returns the node.
     */
    public int getNode()
    {
        return node;
    }

    /**
     * @param newNode The node to set.
     */
    public void setNode(int newNode)
    {
        node = newNode;
    }

    /**
     * @return Returns the rank.
     */
    public int getRank()
    {
        return rank;
    }

    /**
     * @param newRank The rank to set.
     */
    public void setRank(int newRank)
    {
        rank = newRank;
    }

    /**
     * @return Returns the role.
     */
    public int geRole()
    {
        return role;
    }

    /**
     * @param newRole The role to set.
     */
    public void setRole(int newRole)
    {
        role = newRole;
    }

    /**
     * @return Returns the agreement.
     */
    public double getAgreement()
    {
        return agreement;
    }

    /**
     * @param newAgreement The agreement to set.
     */
    public void setAgreement(double newAgreement)
    {
        agreement = newAgreement;
    }

    /**
     * @return Returns the branchS.
     */
    public String getBranchS()
    {
        // May return null, unlike getWorthS and getMissingS.
        return branchS;
    }

    /**
     * @param newBranchS The branchS to set.
     */
    public void setBranchS(String newBranchS)
    {
        branchS = newBranchS;
    }

    /**
     * @return Returns the branchD.
     */
    public double getBranchD()
    {
        return branchD;
    }

    /**
     * @param newBranchD The branchD to set.
     */
    public void setBranchD(double newBranchD)
    {
        branchD = newBranchD;
    }

    /**
     * @return Returns the decimals.
     */
    public double getDecimals()
    {
        return decimals;
    }

    /**
     * @param newDecimals The decimals to set.
     */
    public void setDecimals(double newDecimals)
    {
        decimals = newDecimals;
    }

    /**
     * @return Returns the infinite.
     */
    public double getInfinite()
    {
        return infinite;
    }

    /**
     * @param newInfinite The infinite to set.
     */
    public void setInfinite(double newInfinite)
    {
        infinite = newInfinite;
    }

    /**
     * @return Returns the node.
     */
    public double getNewNode()
    {
        return newNode;
    }

    /**
     * @param aNode The node to set.
     */
    public void setNewNode(double aNode)
    {
        newNode = aNode;
    }

    /**
     * @return Returns the orderS.
     */
    public String getOrderS()
    {
        // May return null.
        return orderS;
    }

    /**
     * @param newOrderS The orderS to set.
     */
    public void setOrderS(String newOrderS)
    {
        orderS = newOrderS;
    }

    /**
     * @return Returns the orderD.
     */
    public double getOrderD()
    {
        return orderD;
    }

    /**
     * @param newOrderD The orderD to set.
     */
    public void setOrderD(double newOrderD)
    {
        orderD = newOrderD;
    }

}
