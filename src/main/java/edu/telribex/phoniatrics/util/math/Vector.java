package edu.telribex.phoniatrics.util.math;

import java.util.Arrays;

/**
 * Vector
 * <p/>
 * Class Vector provides all arithmetic operations for vectors.<br> Objects
 * cannot be reused, so vector a remains unchanged i.e.<br> Vector b = a.times(2)
 * keeps vector a unchanged.
 *
 */
public class Vector {

  /**
   * When the vector is built from an array, this is the caller's array itself, so later changes on
   * either side are shared.
   */
  private double[] v;                                             //the vector itself

  /**
   * Creates a vector with dim components and initialized them with 0.
   *
   * @param dim dimension of the vector
   */
  public Vector(int dim) {

    //initialize vector with zeros
    v = new double[dim];
    Arrays.fill(v, 0);
  }

  /**
   * Creates a vector object and initializes it with the components of the
   * handed array. Reference to array is copied!
   *
   * @param v component array
   */
  public Vector(double[] v) {
    this.v = v;                 //copy reference
  }

  /**
   * Sets the ith vector component to double d
   */
  public void set(int i, double d) {
    // This is the only method that changes the vector in place. The arithmetic methods return new
    // vectors.
    v[i] = d;
  }

  /**
   * Returns the ith vector component
   */
  public double get(int i) {
    return v[i];
  }

  /**
   * Adds two vectors componentwise.
   */
  public Vector plus(Vector u) {

    //check for dimensions
    if(v.length != u.dim())
      throw new IllegalArgumentException("Argument vector has wrong Dimension! (" + u.dim()
                                         + " instead of " + v.length + ")");

    //arithmetic
    Vector r = new Vector(v.length);
    for(int i = 0; i < v.length; i++) r.set(i, v[i] + u.get(i));

    return r;
  }

  /**
   * Subtracts vector u componentwise from this vector and returns the result.
   */
  public Vector minus(Vector u) {

    //check for dimensions
    if(v.length != u.dim())
      throw new IllegalArgumentException("Argument vector has wrong Dimension! (" + u.dim()
                                         + " instead of " + v.length + ")");

    //arithmetic
    Vector r = new Vector(v.length);
    for(int i = 0; i < v.length; i++) r.set(i, v[i] - u.get(i));

    return r;
  }

  /**
   * Multiplies this vector with scalar factor a and returns the result.
   */
  public Vector times(double a) {

    //arithmetic
    Vector r = new Vector(v.length);
    for(int i = 0; i < v.length; i++) r.set(i, v[i] * a);

    return r;
  }

  /**
   * Divides this vector by scalar factor a and returns the result.
   */
  public Vector dividedBy(double a) {

    //arithmetic
    Vector r = new Vector(v.length);
    // Dividing by zero raises no exception; the components become infinite or NaN.
    for(int i = 0; i < v.length; i++) r.set(i, v[i] / a);

    return r;
  }

  /**
   * Calculates the dotproduct with vector u.
   *
   * @throws IllegalArgumentException if u has the wrong dimension!
   */
  public double dotproduct(Vector u) {

    //check for dimensions
    if(v.length != u.dim())
      throw new IllegalArgumentException("Argument vector has wrong Dimension! (" + u.dim()
                                         + " instead of " + v.length + ")");

    //arithmetic
    double t = 0;
    for(int i = 0; i < v.length; i++) t += v[i] * u.get(i);

    return t;
  }

  /**
   * calculates length of this vector
   */
  public double length() {
    return Math.sqrt(dotproduct(this));
  }

  /**
   * Returns the dimension of this vector
   */
  public int dim() {
    return v.length;
  }

  /**
   * negates this vector (i.e. each component) and retruns the result
   */
  public Vector negate() {

    //arithmetic
    Vector r = new Vector(v.length);
    for(int i = 0; i < v.length; i++) r.set(i, v[i] * -1);

    return r;
  }

  /**
   * computes and returns a normalized(1) copy of this vector.
   * The original vector stays unchanged.
   */
  public Vector normalize() {

    // A null vector has length 0, so every component becomes NaN. Check isNullVector first.
    return times(1 / length()).clone();
  }

  /**
   * Returns a clone of this vector.
   */
  @Override
  public Vector clone() {
    Vector u = new Vector(v.length);
    for(int i = 0; i < v.length; i++) u.set(i, v[i]);
    return u;
  }

  /**
   * returns a string of vector components (separated by one space per default).
   */
  @Override
  public String toString() {

    String s = "";

    for(int i = 0; i < v.length; i++) {
      // Every component, the last included, is followed by a space. An empty vector gives "".
      s += String.valueOf(v[i]) + " ";
    }

    return s;
  }

  /**
   * checks if all components are 0.
   */
  public boolean isNullVector() {

    // -0.0 counts as zero here, while a NaN component makes the result false.
    boolean r = true;
    for(int i = 0; i < v.length; i++)
      if(v[i] != 0) r = false;

    return r;
  }

}
