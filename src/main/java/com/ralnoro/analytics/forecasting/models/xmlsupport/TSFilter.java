/*
 * Holds a filter made of an optional type string and an ordered list of Polynomial factors, with
 * checks over those factors. Callers build it through setType and addPolynomial. They then query
 * it: isValid throws an InvalidFilterException on the first problem it finds, areParmSpecified and
 * isFullySpecified report how far coefficients are filled in, and the seasonal lookups pick out
 * factors. Equality compares the type and the factors position by position.
 */
package com.ralnoro.analytics.forecasting.models.xmlsupport;

import com.ralnoro.analytics.forecasting.model.support.Polynomial;
import com.ralnoro.analytics.forecasting.model.support.PolynomialTerm;
import com.ralnoro.analytics.forecasting.models.validators.InvalidFilterException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class TSFilter implements Serializable {
  
  /**
   * Starts as null, and equals treats a null type as matching only another null type.
   */
  private String type = null;
  /**
   * Raw list of Polynomial objects. Its order matters, because equals compares by position and
   * isValid and areParmSpecified treat the element at index 0 as the reference factor.
   */
  private ArrayList polynomials = new ArrayList();

  public void setType(String inType) {
    type = inType;
  }

  public String getType() {
    return type;
  }

  public void setNumPolynomials(int inNumPolynomials) {
  }

  /**
   * Derived from the list on each call rather than stored.
   */
  public int getNumPolynomials() {
    return polynomials.size();
  }

  /**
   * Returns the live list itself, so adding or removing through it changes this filter and every
   * check below.
   */
  public ArrayList getPolynomials() {
    return polynomials;
  }

  /**
   * ArrayList.add throws IndexOutOfBoundsException when index is negative or greater than the
   * current size.
   */
  public void addPolynomial(int index, Polynomial inPolynomial) {
    polynomials.add(index, inPolynomial);
  }

  public void addPolynomial(Polynomial inPolynomial) {
    polynomials.add(inPolynomial);
  }

  /**
   * Filters are equal when both types are null or equal, both lists have the same length, and each
   * pair of factors at the same index is equal. For example, two filters of the same type with two
   * factors each are unequal if only their second factors differ.
   */
  public boolean equals(Object obj) {
      if (null == obj) {
          return false;
      }
      boolean ans;
      try {
          TSFilter filter = (TSFilter)obj;
          boolean polysizeEqual = filter.getNumPolynomials() == getNumPolynomials();
          ans = polysizeEqual;
          // The argument's type is the one dereferenced, so a null type on this side with a
          // non-null type on the other gives false rather than an exception.
          if (null == filter.getType()) {
              ans = ans && null == getType();
          } else {
              ans = ans && filter.getType().equals(getType());
          }
          // The pairwise loop runs only when the sizes match, so it never indexes past the end of
          // the shorter list. Once ans is false, the && skips the remaining Polynomial.equals
          // calls.
          if (polysizeEqual) {
              for (int i = 0; i < getNumPolynomials(); i++) {
                  Polynomial p1 = (Polynomial)filter.getPolynomials().get(i);
                  Polynomial p2 = (Polynomial)getPolynomials().get(i);
                  ans = ans && p1.equals(p2);
              }
          }
      } catch (ClassCastException e) {
          // An argument that is not a TSFilter gives false instead of propagating the cast
          // failure.
          ans = false;
      }
      return ans;
  }
  
  /**
   * True only if every coefficient term of every factor reports isSpecified. A filter with no
   * factors, or with factors that have no terms, counts as fully specified.
   */
  public boolean isFullySpecified() {
      boolean ans = true;
      Polynomial polynomial;
      Iterator polynomials = getPolynomials().iterator();
      while (polynomials.hasNext()) {
          polynomial = (Polynomial)polynomials.next();
          Iterator coefficients = polynomial.getCoefficients().iterator();
          while (coefficients.hasNext()) {
              PolynomialTerm coefficient = (PolynomialTerm)coefficients.next();
              ans = ans && coefficient.isSpecified();
          }
      }
      return ans;
  }
  
  /**
   * Either returns true or throws; it never returns false. It rejects an empty list and then any
   * factor whose own isValid fails, checking the first factor before the rest. It also rejects a
   * mix of factors whose first coefficient is NaN and factors whose first coefficient is not.
   */
  public boolean isValid() {
      ArrayList factors = getPolynomials();
      if (factors.size() == 0) {
          throw new InvalidFilterException("Size is zero!", 33792 );
      }
      Polynomial poly = (Polynomial)factors.get(0);
      if (!poly.isValid()) {
          throw new InvalidFilterException( "First factor invalid", 33793 );
      }
      // all factors must agree on whether their parameters are specified
      boolean missCoeff = poly.isFirstCoeffNaN();
      // The first factor sets the expectation. For example, with a first factor whose first
      // coefficient is NaN and a second whose first coefficient is 0.5, missCoeff is true and the
      // second factor triggers "Parameters partially specified".
      for (int i = 1; i < factors.size(); i++) {
          poly = (Polynomial)factors.get(i);
          if (!poly.isValid()) {
              // Factor numbers in the message are 1-based, so the factor at index 1 is reported as
              // "Factor number 2 invalid!".
              String msg = "Factor number " + (i+1) + " invalid!";
              String[] values = new String[] { ""+(i+1) };
              throw new InvalidFilterException( msg, 33794, values );
          }
          if ( missCoeff ) {
              if ( !poly.isFirstCoeffNaN() ) {
                  throw new InvalidFilterException( "Parameters partially specified", 33795 );
              }
          } else {
              if ( poly.isFirstCoeffNaN() ) {
                  throw new InvalidFilterException( "Parameters partially specified", 33795 );
              }
          }         
      }
      return true;
  }
  
  /**
   * Looks only at the first factor's first coefficient. An empty filter reports false, which
   * TSUCMDeplag.setNoest relies on to refuse the noest flag.
   */
  public boolean areParmSpecified() {
      if ( getPolynomials().size() == 0 ) {
          return false;
      } 
      return !( ( (Polynomial)getPolynomials().get(0) ).isFirstCoeffNaN() );      
  }
  
  public int hashCode() {
      throw new UnsupportedOperationException();
  }
  
  /**
   * Class.toString gives "class " followed by the class name, so the output never reflects the
   * type or the factors.
   */
  public String toString() {
      return this.getClass().toString();
  }
  
  /**
   * Returns the earliest factor, in list order, whose isSeasonal is true, or null when there is
   * none or the list is empty.
   */
  public Polynomial getFirstSeasonalPolynomial() {
      Polynomial p;
      Polynomial ans = null;
      Iterator polynomials = getPolynomials().iterator();
      while ( polynomials.hasNext() ) {
          p = (Polynomial)polynomials.next();
          if ( p.isSeasonal() ) {
              ans = p;
              break;
          }                
      }
      return ans;
  }
  
  /**
   * Mirror of the seasonal lookup: returns the earliest factor that is not seasonal, or null if
   * every factor is seasonal or the list is empty.
   */
  public Polynomial getFirstNonSeasonalPolynomial() {
      Polynomial p; 
      Polynomial ans = null;
      Iterator polynomials = getPolynomials().iterator();
      while ( polynomials.hasNext() ) {
          p = (Polynomial)polynomials.next();
          if ( !p.isSeasonal() ) {
              ans = p;
              break;
          }                
      }
      return ans;
  }
  
}
