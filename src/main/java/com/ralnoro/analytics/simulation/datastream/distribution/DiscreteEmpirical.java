package com.ralnoro.analytics.simulation.datastream.distribution;

import com.ralnoro.analytics.simulation.datastream.InputRequirement;
import com.ralnoro.analytics.simulation.datastream.StreamContext;
import com.ralnoro.analytics.simulation.datastream.random.RandomStream;
import com.ralnoro.analytics.simulation.datastream.random.RandomStreamBuilderFactory;

public class DiscreteEmpirical
    extends AbstractEmpirical
    implements DiscreteEmpiricalDistribution {

  //============
  // Fields
  //============
  private static final String VAR_X = "X";
  private static final String VAR_Y = "Y";
  private double[] C;

  //===============
  // Constructors
  //===============

  public DiscreteEmpirical() {
    super();
  }

  public DiscreteEmpirical(RandomStream stream) {
    super(stream);
  }

  public DiscreteEmpirical(RandomStream stream, double[] Xs, double[] Ys) throws
      IllegalArgumentException {
    super(stream, Xs, Ys);
    C = computeCDF();
  }

  protected StreamContext createStreamContext() {
    StreamContext context = new StreamContext(this);

    //Initialize the default input requirement for this distribution
    InputRequirement requirement = new InputRequirement(false);
    requirement.addVariable(VAR_X, false, Number.class);
    requirement.addVariable(VAR_Y, false, Number.class);

    context.setInputRequirement(requirement);
    return context;
  }

  /**
   * C[i] is the sum of Y[0..i], rebuilt from j = 0 for each i, so the work grows with the square
   * of the data length. For Y = 0.1, 0.3, 0.6 this gives C = 0.1, 0.4, 1.0.
   */
  private double []computeCDF() {
    int dataLength = getDataLength();
    double[] C = new double[dataLength]; //defines the CDF

    double sum = 0.0; //storage for summation - necessary for numeric precision
    //  Note: any rounding errors in the summation of the CDF (C[])
    //  will result in a non-unity C[ length - 1] value (1.0000000000000002 is
    //  a typical observation), whereby all of our inversions using external
    //  random numbers will then be inconsistent.
    //    So if rounding occurs at the 17th decimal digit and this is also
    //  the most significant digit, then inflating the value before summation
    //  ensures no "loss of information" during the adding.  The value is
    //  deflated after the inner loop completes.
    double prec = 1.0e17;

    for (int i = 0; i <= dataLength - 1; i++) {
      for (int j = 0; j <= i; j++) {
        sum += (prec * getY(j));
      }
      C[i] = (sum / prec); //deflate the sum
      sum = 0.0;
    }
    return C;
  }

  protected double getC(int index) {
    return C[index];
  }

  /**
   * getProbability
   *
   * @param x double - the number for which to find the probability of
   * @return double - the probability of the number specified.
   */
  public double getProbability(double x) {
    // Only an exact match with an X value counts. Any other x gives 0.0.
    int length = getDataLength();

    for (int i = 0; i <= (length - 1); i++) {
      if (x == getX(i)) {
        return getY(i);
      }
    }
    return 0.0;
  }
  public double getProbability(int x) {
    return getProbability((double)x);
  }

  /**
   * Returns the cumulative probability of a number provided.
   *
   * @param x double - the number for which to find the cumulative probability of
   * @return double - the cumulative probability of the value specified.
   */
  public double getCumulativeProbability(double x) {
    // The X values ascend: x takes the cumulative value of the largest X at or below it, 0.0
    // below the smallest X and 1.0 beyond the largest (14.0 in main).
    int length = getDataLength();
    if (length > 0 && x > getX(length - 1)) {
      return 1.0;
    }
    double c = 0.0;
    for (int i = 0; i < length && getX(i) <= x; i++) {
      c = C[i];
    }
    return c;
  }

  /**
   * Returns the first X whose cumulative value reaches p. With the data in main, p = 0.36 gives
   * 5.0, p = 0.0 gives 4.0 and p = 1.0 gives 6.0.
   */
  public double getInverse(double p) {
    int i;
    for (i = 0; i <= (C.length - 1); i++) {
      if (p <= C[i]) {
        break;
      }
    }
    return getX(Math.min(i, C.length - 1));
  }

  public void open() {
    super.open();

    // With a data loader, C is rebuilt after super.open() so it matches the loaded Y values.
    // Otherwise the C from the array constructor is kept.
    if (_dataLoader != null) {
      C = computeCDF();
    }
  }

  protected double sampleImpl() {
    // Inverse-transform sampling: a uniform draw is mapped through the CDF.
    double u = _rng.sample(); //get uniform random number
    return getInverse(u);
  }

  public void validateParameters(String[] names, Object[] values) {
    super.validateParameters(names, values);

    // Before open, the data and C may not be set, so only the base checks run.
    if (!isOpened()) {
      return;
    }

    int dataLength = getDataLength();

    for (int i = 0; i < dataLength; i++) {
      double y = getY(i);
      if (y < 0.0 || y > 1.0) {
        throw new IllegalArgumentException("Y values should be between 0 and 1");
      }
    }

    // The total may differ from 1.0 by a few units in the last place. For example,
    // 1.0000000000000002 is accepted.
    if (getC(dataLength - 1) > 1.0000000000000004) {
      throw new IllegalArgumentException("Sum of probability values > 1.0");
    }

    if (getC(dataLength - 1) < 0.9999999999999994) {
      throw new IllegalArgumentException("Sum of probability values < 1.0");
    }
  }

  public static void main(String[] args) {
    double[] X = new double[3];
    X[0] = 4.0;
    X[1] = 5.0;
    X[2] = 6.0;
    double[] Y = new double[3];
    Y[0] = 0.1;
    Y[1] = 0.3;
    Y[2] = 0.6;

    RandomStream rng = RandomStreamBuilderFactory.getBuilder().createStream(new
        Long(0));

    DiscreteEmpirical d = new DiscreteEmpirical(rng, X, Y); //init first
    d.getInverse(0.36);
    System.out.println(d.getInverse(0.36));
    System.out.println(d.getCumulativeProbability(14.0));
    System.out.println(d.getCumulativeProbability(4.0));
    System.out.println(d.getCumulativeProbability(6.0));
    System.out.println(d.getCumulativeProbability(5.0));
    System.out.println(d.getProbability(4));
    System.out.println(d.getProbability(5));
    System.out.println(d.getProbability(6));
    System.out.println(d.getInverse(0.0));
    System.out.println(d.getInverse(1.0));
    System.out.println(d.getInverse(0.05));
    System.out.println(d.getInverse(0.88));
    System.out.println(d.getInverse(0.24));
    System.out.println(d.sample());
  }
}
