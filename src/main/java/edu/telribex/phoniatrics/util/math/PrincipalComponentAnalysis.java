package edu.telribex.phoniatrics.util.math;

import Jama.EigenvalueDecomposition;
import Jama.Matrix;

import java.util.Arrays;

/**
 * Rows of the data matrix are variables and columns are observations, so the mean and covariance
 * are taken across each row.
 */
public class PrincipalComponentAnalysis {

  private Matrix m_data = null;

  private Matrix m_covariance = null;                        //Covariance-Matrix
  private double[] m_cog = null;                                     //CoG of data
  private double[] m_eigenValues = null;
  private double[][] m_eigenVectors = null;

  private int m_n, m_m;

  /**
   * Clears all cached results so that the getters recompute for the new data.
   */
  public void setData(double[][] data) {
    m_data = new Matrix(data);

    m_cog = null;
    m_covariance = null;
    m_eigenValues = null;
    m_eigenVectors = null;

    m_m = m_data.getRowDimension();
    m_n = m_data.getColumnDimension();
  }

  public double[] getMean() {
    if(m_data == null) throw new NullPointerException("data property is null!!!");
    // The result is computed once per data set, and the cached array itself is returned. Caller
    // changes to it alter covariance computed afterwards.
    if(m_cog == null) {
      m_cog = new double[m_m];
      Arrays.fill(m_cog, 0);

      for(int i=0; i<m_m; i++) {
        for(int j=0; j<m_n; j++) {
          m_cog[i] += m_data.get(i, j);
        }
        m_cog[i] /= m_n;
      }
    }
    return m_cog;
  }

  /**
   * Liefert die mittleren Abweichungen zur Berechnung der Kovarianzmatrix
   */
  private Matrix getMeanDeviation() {
    if(m_data == null) throw new NullPointerException("data property is null!!!");
    double[] mean = getMean();
    double[][] temp = new double[m_m][1];
    for(int i=0; i<m_m; i++) temp[i][0] = mean[i];

    Matrix u = new Matrix(temp);
    // Multiplying the column of means by a 1 x n row of ones repeats the mean in every column.
    Matrix I = new Matrix(1, m_n, 1);

    return m_data.minus(u.times(I));                                //m_data-mean
  }

  /**
   * Gets the covariance matrix calculated.
   */
  private Matrix getCovarianceMatrix() {
    if(m_data == null) throw new NullPointerException("data property is null!!!");
    if(m_covariance == null) {
      Matrix b = getMeanDeviation();
      // Element-wise division by a matrix filled with n gives B * B^T / n. It divides by the
      // number of observations rather than n-1, so three observations divide by 3.
      m_covariance = b.times(b.transpose()).arrayRightDivideEquals(new Matrix(m_m, m_m, m_n));
    }

    return m_covariance;
  }

  /**
   * Returns the real parts of the eigenvalues of the covariance matrix.
   */
  public double[] getCovarianceEigenValues() {
    if(m_data == null) throw new IllegalAccessError("No data !!!");

    if(m_eigenValues == null) calcEigenVectorsAndValues();

    return m_eigenValues;
  }

  /**
   * Returns the eigenvectors of the covariance matrix as columns of a two-dimensional array.
   */
  public double[][] getCovarianceEigenVectors() {
    if(m_data == null) throw new IllegalAccessError("No data !!!");
    if((m_eigenVectors == null)) calcEigenVectorsAndValues();
    return m_eigenVectors;
  }

  /**
   * Computes the eigenvalues and eigenvectors of the covariance matrix and stores them in
   * m_eigenValues and m_eigenVectors; the eigenvectors are stored as columns.
   */
  private void calcEigenVectorsAndValues() {
    // Column k of the eigenvector array belongs to eigenvalue k. Only the real parts of the
    // eigenvalues are kept.
    EigenvalueDecomposition eig = getCovarianceMatrix().eig();

    m_eigenValues = eig.getRealEigenvalues();

    //eigenvectors
    m_eigenVectors = eig.getV().getArrayCopy();

  }


}
