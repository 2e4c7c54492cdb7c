/*
 * Holds one array of double weights for each sagittal-cut part, each array as long as that part's
 * point count from SagittalCutPointsConstants.Part; callers read and write the public arrays
 * directly.
 */
package edu.telribex.phoniatrics.speechtrainer.gui.sagittalcutviewer;

import edu.telribex.phoniatrics.speechtrainer.gui.sagittalcutviewer.SagittalCutPointsConstants.Part;

import java.util.Arrays;

/**
 * Represents an object, which provides the weights of the {@link SagittalCutPoints} when describing the VT with points.
 */
public class SagittalCutPointWeights {
	/**
	 * The constructor sets each array's length from the matching Part's getNumPoints(); assigning
	 * an array of another length to a field breaks that match.
	 */
	public double[] lowerJaw1Weights;
	public double[] lowerJaw2Weights;
	public double[] lowerJaw3Weights;
	public double[] lips1Weights;
	public double[] lips2Weights;
	public double[] larynx1Weights;
	public double[] larynx2Weights;
	public double[] velumWeights;
	public double[] tongueBodyWeights;
	
	public SagittalCutPointWeights() {
		lowerJaw1Weights = new double[Part.LOWERJAW1.getNumPoints()];
		lowerJaw2Weights = new double[Part.LOWERJAW2.getNumPoints()];
		lowerJaw3Weights = new double[Part.LOWERJAW3.getNumPoints()];
		lips1Weights = new double[Part.LIPS1.getNumPoints()];
		lips2Weights = new double[Part.LIPS2.getNumPoints()];
		larynx1Weights = new double[Part.LARYNX1.getNumPoints()];
		larynx2Weights = new double[Part.LARYNX2.getNumPoints()];
		velumWeights = new double[Part.VELUM.getNumPoints()];
		tongueBodyWeights = new double[Part.TONGUEBODY.getNumPoints()];
		// Every weight starts at 0, so a new instance gives zero weight to every point until
		// callers assign values.
		Arrays.fill(lowerJaw1Weights, 0);
		Arrays.fill(lowerJaw2Weights, 0);
		Arrays.fill(lowerJaw3Weights, 0);
		Arrays.fill(lips1Weights, 0);
		Arrays.fill(lips2Weights, 0);
		Arrays.fill(larynx1Weights, 0);
		Arrays.fill(larynx2Weights, 0);
		Arrays.fill(velumWeights, 0);
		Arrays.fill(tongueBodyWeights, 0);
	}
}
