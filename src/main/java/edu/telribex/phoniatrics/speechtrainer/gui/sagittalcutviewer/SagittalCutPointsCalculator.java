/*
 * Computes the 2D outline points of a sagittal cut (lips, jaw, tongue, velum, larynx, glottis)
 * from articulatory parameters, by blending fixed reference point sets with per-point weights.
 * setData stores the parameters. call then runs createPoints, which pushes one mutable builder
 * through a fixed sequence of stages: vowel shape, lip and jaw coarticulation, consonant
 * constrictions, jaw shifts, velum and glottis, and finally the noise, vibrant, lateral, phonation
 * and aspiration markers. Stages read and overwrite the same builder. A cloned snapshot (saved) or
 * a scratch builder (temp) supplies the shape before a stage or its target. jawPosition and
 * jawMaxPosition carry jaw reference points between stages, and the static previousPositions keeps
 * the last parameters for the dynamic-mode checks.
 */
package edu.telribex.phoniatrics.speechtrainer.gui.sagittalcutviewer;

import static edu.telribex.phoniatrics.speechtrainer.gui.sagittalcutviewer.SagittalCutPointsConstants.*;

import edu.telribex.phoniatrics.speechtrainer.core.segmentModel.ArticulatorPositions;
import edu.telribex.phoniatrics.speechtrainer.core.segmentModel.ArticulatoryParameters;
import edu.telribex.phoniatrics.speechtrainer.core.segmentModel.KonstrictionTypes;

import java.awt.geom.Point2D;
import java.util.Arrays;
import java.util.concurrent.Callable;

/**
 * Produces one SagittalCutPoints snapshot per call. An instance keeps state between calls in its
 * builders, its jaw reference points and the static fields. setData must run before the first
 * call, or createPoints dereferences a null parameters field.
 */
public class SagittalCutPointsCalculator implements Callable<SagittalCutPoints> {
	/**
	 * Working builder that every stage reads and overwrites in place; call returns a snapshot of
	 * it.
	 */
	private SagittalCutPointsBuilder current;
	/**
	 * Copy of current cloned just before a stage, so that stage can blend its new shape back
	 * toward the positions it started from.
	 */
	private SagittalCutPointsBuilder saved;
	/**
	 * Scratch builder that holds a consonant target shape before it is blended into current.
	 */
	private SagittalCutPointsBuilder temp;

	/**
	 * Derived reference shapes, recomputed by initPoints in every constructor, so each new
	 * instance overwrites the values every other instance reads.
	 */
	public static SagittalCutPoints AK;
	public static SagittalCutPoints IK;
	public static SagittalCutPoints UK;
	public static SagittalCutPoints NK;

	/**
	 * Per-point weight tables: tongueBody scales how far tongue points follow the jaw, tongueTip
	 * and tongueTipDyn scale tongue-tip and larynx blending, and jaw scales how far chin points
	 * follow the jaw.
	 */
	private SagittalCutPointWeights tongueBody;
	private SagittalCutPointWeights tongueTip;
	private SagittalCutPointWeights tongueTipDyn;
	private SagittalCutPointWeights jaw;

	/**
	 * Number of trailing tongue-body points that get a rising jaw-follow weight.
	 */
	private static final int PKTW_TONGUE_ANZ = 15;
	/**
	 * Index bounds of the tongue-tip weight ramp: weights below X1 stay at WLEV0 and weights from
	 * X2 on are 1; updateX12 moves the bounds between the LOW and HIGH values.
	 */
	private static final int X1LOW = 20;
	private static final int X1HIGHVOK = 26;
	private static final int X1HIGHKONS = 27;
	private static final int X2LOW = 33;
	private static final int X2HIGH = 34;
	/**
	 * Floor weight for tongue-tip and larynx blending, so those points still move by a tenth of
	 * the full amount.
	 */
	private static final double WLEV0 = 0.1;

	/**
	 * Chin point range over which the jaw weight falls from 1 toward 0.
	 */
	private static final int PKTW_CHIN_LOW = 11;
	private static final int PKTW_CHIN_HIGH = 20;

	/**
	 * Parameters of the previous createPoints run, compared against in dynamic mode; static, and
	 * replaced by a new empty instance in each constructor.
	 */
	private static ArticulatorPositions previousPositions;

	/**
	 * Lower-jaw point 1 captured at stage boundaries (jawPosition) and a reference maximum
	 * (jawMaxPosition); later stages shift chin, lips, jaw and tongue by the live jaw point minus
	 * these.
	 */
	private Point2D.Double jawPosition, jawMaxPosition;

	private ArticulatoryParameters parameters;
	/**
	 * True when the parameters carry no phoneme; this enables the previous-value checks and the
	 * pulmonal-pressure threshold.
	 */
	private boolean dynamic;

	public SagittalCutPointsCalculator() {
		// All three builders start from the AA shape; initPoints uses current as scratch, and
		// createPoints later overwrites it.
		current = new SagittalCutPointsBuilder(AA);
		saved = new SagittalCutPointsBuilder(AA);
		temp = new SagittalCutPointsBuilder(AA);

		initPoints();
		initPointWeights();

		previousPositions = new ArticulatorPositions();
	}

	private void initPoints() {
		double ppos;
		double mpos;

		// Each factor pair here sums to 1, so IK = II + 0.214*(II - AA): each point lies on the
		// line from AA through II, about 21% of that distance past II. AK lies the same distance
		// past AA, away from II.
		ppos = -0.21428571428571427;
		mpos = 1.2142857142857142;
		linearCombine(II, ppos, AA, mpos, current);
		AK = current.toSagittalCutPoints();

		ppos = 1.2142857142857142;
		mpos = -0.21428571428571427;
		linearCombine(II, ppos, AA, mpos, current);
		IK = current.toSagittalCutPoints();

		ppos = 1.2142857142857142;
		mpos = -0.21428571428571427;
		linearCombine(UU, ppos, AA, mpos, current);
		UK = current.toSagittalCutPoints();

		ppos = 1.054054054054054;
		mpos = -0.02702702702702703;
		linearCombine(NN, ppos, AA, mpos, current);
		NK = current.toSagittalCutPoints();

		// Allocated once here and then mutated in place by the createPoints stages.
		jawPosition = new Point2D.Double();
		jawMaxPosition = new Point2D.Double();
	}

	private void initPointWeights() {

		tongueBody = new SagittalCutPointWeights();
		tongueTip = new SagittalCutPointWeights();
		tongueTipDyn = new SagittalCutPointWeights();
		jaw = new SagittalCutPointWeights();

		int length;
		length = tongueBody.tongueBodyWeights.length;
		// The last 15 weights ramp linearly to 1: with length L, index L-15 gets 1/15 and index
		// L-1 gets 15/15.
		for (int i = length - PKTW_TONGUE_ANZ; i < length; i++) {
			tongueBody.tongueBodyWeights[i] = (double) (i - (length - 1) + PKTW_TONGUE_ANZ) / PKTW_TONGUE_ANZ;
		}

		// Tongue-tip weights are 0.1 for indices 0-18. They then ramp from 0.1 at index 20 toward
		// 1 through index 31 (index 26 gets 0.1+0.9*6/13, about 0.52), and are 1 from index 33 on.
		for (int i = 0; i < X1LOW - 1; i++) {
			tongueTip.tongueBodyWeights[i] = WLEV0;
		}
		for (int i = X1LOW; i < X2LOW - 1; i++) {
			tongueTip.tongueBodyWeights[i] = WLEV0 + (1 - WLEV0) * (i - X1LOW) / (X2LOW - X1LOW);
		}
		for (int i = X2LOW; i < length; i++) {
			tongueTip.tongueBodyWeights[i] = 1;
		}

		// Every larynx weight is the floor value, so larynx points follow the tongue-tip target by
		// at most 10%.
		length = tongueTip.larynx1Weights.length;
		for (int i = 0; i < length; i++) {
			tongueTip.larynx1Weights[i] = WLEV0;
		}
		length = tongueTip.larynx2Weights.length;
		for (int i = 0; i < length; i++) {
			tongueTip.larynx2Weights[i] = WLEV0;
		}

		// Makes tongueTipDyn refer to the tongueTip object, dropping the instance created above,
		// so updatePointWeightsTongueTipDyn rewrites tongueTip's tongue-body weights as well.
		tongueTipDyn = tongueTip;

		// Chin weights are 1 for points 0-10, then (20-i)/9 for points 11-19 (point 15 gets 5/9),
		// then 0 from point 20 on. Stages touching LOWERJAW3 only process points 0-19.
		Arrays.fill(jaw.lowerJaw3Weights, 0, PKTW_CHIN_LOW, 1);
		// anz is -9, so (i - 20)/anz is positive and falls as i rises.
		double anz = PKTW_CHIN_LOW - PKTW_CHIN_HIGH;
		for (int i = PKTW_CHIN_LOW; i < PKTW_CHIN_HIGH; i++) {
			jaw.lowerJaw3Weights[i] = (i - PKTW_CHIN_HIGH) / anz;
		}
		Arrays.fill(jaw.lowerJaw3Weights, PKTW_CHIN_HIGH, jaw.lowerJaw3Weights.length, 0);
	}

	/**
	 * Point-wise sum factor1*input1 + factor2*input2. Output may be the same object as an input,
	 * because each coordinate reads only its own axis.
	 */
	private void linearCombine(ImmutablePoint2D input1, double factor1, ImmutablePoint2D input2, double factor2,
			Point2D.Double output) {
		output.x = factor1 * input1.x() + factor2 * input2.x();
		output.y = factor1 * input1.y() + factor2 * input2.y();
	}

	private void linearCombine(Point2D.Double input1, double factor1, ImmutablePoint2D input2, double factor2,
			Point2D.Double output) {
		output.x = factor1 * input1.x + factor2 * input2.x();
		output.y = factor1 * input1.y + factor2 * input2.y();
	}

	private void linearCombine(Point2D.Double input1, double factor1, Point2D.Double input2, double factor2,
			Point2D.Double output) {
		output.x = factor1 * input1.x + factor2 * input2.x;
		output.y = factor1 * input1.y + factor2 * input2.y;
	}

	/**
	 * Range overloads apply the point blend to indices fromIndex (inclusive) through toIndex
	 * (exclusive) of one Part, writing into the output builder's own point objects.
	 */
	private void linearCombine(SagittalCutPoints input1, SagittalCutPoints input2, SagittalCutPointsBuilder output,
			Part part, double factor1, double factor2, int fromIndex, int toIndex) {
		for (int i = fromIndex; i < toIndex; i++) {
			linearCombine(input1.get(part, i), factor1, input2.get(part, i), factor2, output.get(part, i));
		}
	}

	private void linearCombine(SagittalCutPointsBuilder input1, SagittalCutPoints input2,
			SagittalCutPointsBuilder output, Part part, double factor1, double factor2, int fromIndex, int toIndex) {
		for (int i = fromIndex; i < toIndex; i++) {
			linearCombine(input1.get(part, i), factor1, input2.get(part, i), factor2, output.get(part, i));
		}
	}

	private void linearCombine(SagittalCutPointsBuilder input1, SagittalCutPointsBuilder input2,
			SagittalCutPointsBuilder output, Part part, double factor1, double factor2, int fromIndex, int toIndex) {
		for (int i = fromIndex; i < toIndex; i++) {
			linearCombine(input1.get(part, i), factor1, input2.get(part, i), factor2, output.get(part, i));
		}
	}

	/**
	 * Whole-shape overloads run the blend over every Part and all of its points.
	 */
	private void linearCombine(SagittalCutPoints input1, double factor1, SagittalCutPoints input2, double factor2,
			SagittalCutPointsBuilder output) {
		for (Part p : Part.values()) {
			linearCombine(input1, input2, output, p, factor1, factor2, 0, p.getNumPoints());
		}
	}

	private void linearCombine(SagittalCutPointsBuilder input1, double factor1, SagittalCutPoints input2,
			double factor2, SagittalCutPointsBuilder output) {
		for (Part p : Part.values()) {
			linearCombine(input1, input2, output, p, factor1, factor2, 0, p.getNumPoints());
		}
	}

	/**
	 * Point i takes w = factors[i]*weightFactor of input1 and 1-w of input2; for example, factor
	 * 0.5 with weightFactor 0.4 gives 20% input1 and 80% input2. factors needs at least toIndex
	 * entries.
	 */
	private void linearCombine(SagittalCutPointsBuilder input1, SagittalCutPointsBuilder input2,
			SagittalCutPointsBuilder output, Part part, double[] factors, double weightFactor, int fromIndex,
			int toIndex) {
		for (int i = fromIndex; i < toIndex; i++) {
			output.get(part, i).x = factors[i] * weightFactor * input1.get(part, i).x + (1 - factors[i] * weightFactor)
					* input2.get(part, i).x;
			output.get(part, i).y = factors[i] * weightFactor * input1.get(part, i).y + (1 - factors[i] * weightFactor)
					* input2.get(part, i).y;
		}
	}

	/**
	 * Shifts the ramp bounds with vowel shape and tongue constriction: th=tp=1 with tc=0 gives
	 * x=[26,34], tc=1 pulls x to [27,34], and th or tp of 0 with tc=0 gives [20,33].
	 */
	private void updateX12(double[] x, double th, double tp, double tc) {
		x[0] = X1LOW + th * tp * 6;
		x[1] = X2LOW + th * tp * 1;
		x[0] = x[0] + tc * (X1HIGHKONS - x[0]);
		x[1] = x[1] + tc * (X2HIGH - x[1]);
	}

	/**
	 * Weights are 0.1 below floor(x[0]), rise linearly while i < x[1], and are 1 from floor(x[1])
	 * on; with x=[26,34], index 30 gets 0.1+0.9*4/8 = 0.55.
	 */
	private void updatePointWeightsTongueTipDyn(double[] x) {
		int i;
		for (i = 0; i < (int) x[0]; i++) {
			tongueTipDyn.tongueBodyWeights[i] = WLEV0;
		}
		for (i = (int) x[0]; i < x[1]; i++) {
			tongueTipDyn.tongueBodyWeights[i] = WLEV0 + (1 - WLEV0) * (i - x[0]) / (x[1] - x[0]);
		}
		for (i = (int) x[1]; i < tongueTipDyn.tongueBodyWeights.length; i++) {
			tongueTipDyn.tongueBodyWeights[i] = 1;
		}
	}

	/**
	 * Only stores the parameters; computation waits for call.
	 */
	public void setData(ArticulatoryParameters p) {
		parameters = p;
		dynamic = (p.getPhoneme() == null);
	}

	/**
	 * Stage order matters: each stage reads the points and jaw references written by earlier ones.
	 */
	private void createPoints() {
		ArticulatorPositions articulatorPos = parameters.getArticulatorPos();
		KonstrictionTypes konstrictionTypes = parameters.getKonstrictionTyp();

		// Slots 0-8 hold the control values used below; slots 9 and 10 are not written here.
		double[] ppos = new double[11];

		// normalized parameters
		ppos[0] = articulatorPos.getNormalizedValue(0); // th
		ppos[1] = articulatorPos.getNormalizedValue(1); // tp
		pureVocalic(ppos[0], ppos[1], current);

		ppos[2] = articulatorPos.getNormalizedValue(2); // lp
		// The second argument is th, although that parameter is named tp.
		vocalicLingualLabialSepraration(ppos[2], ppos[0], current);

		// Snapshot taken after the vocalic lip stage, so the chin can blend back toward it by the
		// jaw weights.
		saved = current.clone();
		labialVocalicAndJawCoarticulation(ppos[2], ppos[0], current, saved);

		lingualVocalicAndLabialCorticulation(ppos[2], ppos[0], current);

		ppos[3] = articulatorPos.getNormalizedValue(3); // lc
		// Snapshot taken before the consonant lip stages; the next three calls blend toward it by
		// lc.
		saved = current.clone();
		consonantLipsClosure(ppos[2], ppos[3], konstrictionTypes, current, saved);

		consonantLipsAndJawCoarticulation(ppos[2], ppos[3], konstrictionTypes, current, saved);

		consonantLipsAndTongueCoarticulation(ppos[2], ppos[3], konstrictionTypes, current, saved);

		// Maps parameter 0 from -1000..1000 onto 1200..1600 (0 gives 1400); tc is parameter 4
		// divided by that, so parameter 4 of 700 with parameter 0 of 0 gives tc=0.5.
		double tarPos = (articulatorPos.getParameterAt(0) + 1000.0) * (1600.0 - 1200.0) / (1000.0 - (-1000.0)) + 1200.0;
		ppos[4] = articulatorPos.getParameterAt(4) / tarPos; // tc
		consonantTongueBody(ppos[1], ppos[4], current, temp);

		tongueBodyAndJawCoarticulation(ppos[4], current);

		ppos[5] = articulatorPos.getNormalizedValue(5); // ttc
		ppos[6] = articulatorPos.getNormalizedValue(6, 0, 2); // ttp

		// Receives the tongue-tip ramp bounds computed by updateX12.
		double[] x = new double[2];
		consonantElevationTongueTip(ppos[0], ppos[1], ppos[4], ppos[5], ppos[6], x, current, temp);

		consonantApicalAndLarynxCoarticulation(ppos[5], ppos[6], current, temp);

		consonantApicalAndJawCoarticulation(ppos[5], ppos[6], current, temp);

		chinAndLowerLipsCoarticulation(current);

		jawAndLowerLipsCoarticulation(current);

		ppos[7] = articulatorPos.getNormalizedValue(7, 0, 2); // va
		consonantVocalicVelum(ppos[7], current);

		ppos[8] = articulatorPos.getNormalizedValue(8, -1, 1); // ga
		glottisOpening(ppos[8], current);

		// The tongue-body stage resets the noise marker to -1, and any later stage whose condition
		// holds overwrites it, so lips win over tongue tip, which wins over tongue body.
		fricativeTongueBody(articulatorPos, konstrictionTypes, current);
		fricativeTongueTip(articulatorPos, konstrictionTypes, current);
		fricativeLips(articulatorPos, konstrictionTypes, current);

		lateral(articulatorPos, konstrictionTypes, current);

		vibrants(articulatorPos, konstrictionTypes, current);

		phonation(articulatorPos, konstrictionTypes, current);

		aspiration(articulatorPos, current);

		// Static parameters always report pulmonal pressure; dynamic ones only when parameter 10
		// reaches 80% of its maximum.
		boolean pp = true;
		if (dynamic)
			pp = (articulatorPos.getParameterAt(10) >= 0.8 * ArticulatorPositions.MAX[10]);
		current.setWithPulmonalPressure(pp);

		// Stored only after all stages, so the fricative stages above still compare against the
		// previous run.
		previousPositions = articulatorPos.clone();
	}

	/**
	 * tp blends II (tp=1) against UU (tp=0), then th blends that result against AA; th=0 yields AA
	 * whatever tp is.
	 */
	private void pureVocalic(double th, double tp, SagittalCutPointsBuilder points) {
		linearCombine(II, tp, UU, (1 - tp), points);
		linearCombine(points, th, AA, (1 - th), points);
	}

	/**
	 * The lips take their rounding from lp instead of tp: lp=1 gives UU lips and lp=0 gives II
	 * lips, then the second factor pulls them toward AA.
	 */
	private void vocalicLingualLabialSepraration(double lp, double tp, SagittalCutPointsBuilder points) {
		linearCombine(UU, II, points, Part.LIPS1, lp, (1 - lp), 0, Part.LIPS1.getNumPoints());
		linearCombine(UU, II, points, Part.LIPS2, lp, (1 - lp), 0, Part.LIPS2.getNumPoints());
		linearCombine(points, AA, points, Part.LIPS1, tp, (1 - tp), 0, Part.LIPS1.getNumPoints());
		linearCombine(points, AA, points, Part.LIPS2, tp, (1 - tp), 0, Part.LIPS2.getNumPoints());
	}

	/**
	 * The lower jaw follows the same two-step blend. Chin points 0-19 are then mixed with the
	 * snapshot by the jaw weights: points 0-10 take the new shape, point 15 takes 5/9 of it and
	 * point 19 takes 1/9.
	 */
	private void labialVocalicAndJawCoarticulation(double lp, double tp, SagittalCutPointsBuilder points,
			SagittalCutPointsBuilder oldPoints) {
		// Coarticulation
		linearCombine(UU, II, points, Part.LOWERJAW1, lp, (1 - lp), 0, Part.LOWERJAW1.getNumPoints());
		linearCombine(UU, II, points, Part.LOWERJAW2, lp, (1 - lp), 0, Part.LOWERJAW2.getNumPoints());
		linearCombine(points, AA, points, Part.LOWERJAW1, tp, (1 - tp), 0, Part.LOWERJAW1.getNumPoints());
		linearCombine(points, AA, points, Part.LOWERJAW2, tp, (1 - tp), 0, Part.LOWERJAW2.getNumPoints());

		linearCombine(UU, II, points, Part.LOWERJAW3, lp, (1 - lp), 0, 20);
		linearCombine(points, AA, points, Part.LOWERJAW3, tp, (1 - tp), 0, 20);
		linearCombine(points, oldPoints, points, Part.LOWERJAW3, jaw.lowerJaw3Weights, 1, 0, 20);
	}

	/**
	 * Only the last tongue-body point gets the lip-driven blend. jawPosition records the jaw point
	 * after the vocalic stages; jawMaxPosition is the lp blend of the UU and II jaw points,
	 * without the AA step.
	 */
	private void lingualVocalicAndLabialCorticulation(double lp, double tp, SagittalCutPointsBuilder points) {
		// Coarticulation
		linearCombine(UU, II, points, Part.TONGUEBODY, lp, (1 - lp), Part.TONGUEBODY.getNumPoints() - 1,
				Part.TONGUEBODY.getNumPoints());
		linearCombine(points, AA, points, Part.TONGUEBODY, tp, (1 - tp), Part.TONGUEBODY.getNumPoints() - 1,
				Part.TONGUEBODY.getNumPoints());

		// Save position of jaw
		jawPosition.x = points.get(Part.LOWERJAW1, 1).x;
		jawPosition.y = points.get(Part.LOWERJAW1, 1).y;

		linearCombine(UU.get(Part.LOWERJAW1, 1), lp, II.get(Part.LOWERJAW1, 1), 1 - lp, jawMaxPosition);
	}

	/**
	 * With a KE lip constriction the target is the FF lips; otherwise it is UK and MM blended by
	 * lp. lc then mixes the target with the snapshot: lc=0 keeps the vocalic lips and lc=1 uses
	 * the target fully.
	 */
	private void consonantLipsClosure(double lp, double lc, KonstrictionTypes kt, SagittalCutPointsBuilder points,
			SagittalCutPointsBuilder oldPoints) {
		// Closure
		boolean lcKE = (kt.getKonstriction(KonstrictionTypes.LC) == KonstrictionTypes.KE);
		if (lcKE) {
			linearCombine(FF, FF, points, Part.LIPS1, 1, 0, 0, Part.LIPS1.getNumPoints());
			linearCombine(FF, FF, points, Part.LIPS2, 1, 0, 0, Part.LIPS2.getNumPoints());
		} else {
			linearCombine(UK, MM, points, Part.LIPS1, lp, (1 - lp), 0, Part.LIPS1.getNumPoints());
			linearCombine(UK, MM, points, Part.LIPS2, lp, (1 - lp), 0, Part.LIPS2.getNumPoints());
		}
		linearCombine(points, oldPoints, points, Part.LIPS1, lc, (1 - lc), 0, Part.LIPS1.getNumPoints());
		linearCombine(points, oldPoints, points, Part.LIPS2, lc, (1 - lc), 0, Part.LIPS2.getNumPoints());
	}

	/**
	 * Same target choice and lc mix for the jaw, with chin points weighted by the jaw weights
	 * times lc.
	 */
	private void consonantLipsAndJawCoarticulation(double lp, double lc, KonstrictionTypes kt,
			SagittalCutPointsBuilder points, SagittalCutPointsBuilder oldPoints) {
		// Coarticulation
		boolean lcKE = (kt.getKonstriction(KonstrictionTypes.LC) == KonstrictionTypes.KE);
		if (lcKE) {
			linearCombine(FF, FF, points, Part.LOWERJAW1, 1, 0, 0, Part.LOWERJAW1.getNumPoints());
			linearCombine(FF, FF, points, Part.LOWERJAW2, 1, 0, 0, Part.LOWERJAW2.getNumPoints());
			linearCombine(FF, FF, points, Part.LOWERJAW3, 1, 0, 0, 20);
		} else {
			linearCombine(UK, MM, points, Part.LOWERJAW1, lp, (1 - lp), 0, Part.LOWERJAW1.getNumPoints());
			linearCombine(UK, MM, points, Part.LOWERJAW2, lp, (1 - lp), 0, Part.LOWERJAW2.getNumPoints());
			linearCombine(UK, MM, points, Part.LOWERJAW3, lp, (1 - lp), 0, 20);

		}
		linearCombine(points, oldPoints, points, Part.LOWERJAW1, lc, (1 - lc), 0, Part.LOWERJAW1.getNumPoints());
		linearCombine(points, oldPoints, points, Part.LOWERJAW2, lc, (1 - lc), 0, Part.LOWERJAW2.getNumPoints());
		linearCombine(points, oldPoints, points, Part.LOWERJAW3, jaw.lowerJaw3Weights, (lc), 0, 20);

		// Keeps jawMaxPosition at whichever jaw point 1 has the larger y: the vocalic reference or
		// the consonant result.
		if (jawMaxPosition.y < points.get(Part.LOWERJAW1, 1).y) {
			jawMaxPosition.x = points.get(Part.LOWERJAW1, 1).x;
			jawMaxPosition.y = points.get(Part.LOWERJAW1, 1).y;
		}
	}

	private void consonantLipsAndTongueCoarticulation(double lp, double lc, KonstrictionTypes kt,
			SagittalCutPointsBuilder points, SagittalCutPointsBuilder oldPoints) {
		// coarticulation with tongue_body
		boolean lcKE = (kt.getKonstriction(KonstrictionTypes.LC) == KonstrictionTypes.KE);
		if (lcKE) {
			points.set(Part.TONGUEBODY, Part.TONGUEBODY.getNumPoints() - 1,
					FF.get(Part.TONGUEBODY, Part.TONGUEBODY.getNumPoints() - 1));
		} else {
			linearCombine(UK, MM, points, Part.TONGUEBODY, lp, (1 - lp), Part.TONGUEBODY.getNumPoints() - 1,
					Part.TONGUEBODY.getNumPoints());
		}
		linearCombine(points, oldPoints, points, Part.TONGUEBODY, lc, (1 - lc), Part.TONGUEBODY.getNumPoints() - 1,
				Part.TONGUEBODY.getNumPoints());

		// Every tongue-body point except the last moves by the jaw displacement since jawPosition
		// times its weight: a displacement of 0.03 moves index L-2 by 14/15 of it, i.e. 0.028.
		for (int i = 0; i < Part.TONGUEBODY.getNumPoints() - 1; i++) {
			points.get(Part.TONGUEBODY, i).x += (points.get(Part.LOWERJAW1, 1).x - jawPosition.x)
					* tongueBody.tongueBodyWeights[i];
			points.get(Part.TONGUEBODY, i).y += (points.get(Part.LOWERJAW1, 1).y - jawPosition.y)
					* tongueBody.tongueBodyWeights[i];
		}

		// back to tongue_body => set jawPostion
		jawPosition.x = points.get(Part.LOWERJAW1, 1).x;
		jawPosition.y = points.get(Part.LOWERJAW1, 1).y;
	}

	/**
	 * Target in local: tp below 0.5 blends GV (tp=0) toward GK (tp=0.5), and tp from 0.5 blends GK
	 * toward GP (tp=1). tc then mixes the target into the tongue body; tc=0 leaves it unchanged.
	 */
	private void consonantTongueBody(double tp, double tc, SagittalCutPointsBuilder points,
			SagittalCutPointsBuilder local) {
		if (tp < 0.5) {
			linearCombine(GK, GV, local, Part.TONGUEBODY, 2 * tp, (1 - 2 * tp), 0, Part.TONGUEBODY.getNumPoints()); // constrBack
		} else {
			linearCombine(GK, GP, local, Part.TONGUEBODY, (2 - 2 * tp), (2 * tp - 1), 0, Part.TONGUEBODY.getNumPoints()); // constrFront
		}
		linearCombine(local, points, points, Part.TONGUEBODY, tc, (1 - tc), 0, Part.TONGUEBODY.getNumPoints());

		// Point 39 is pinned to the midpoint of lower-jaw-2 points 2 and 3.
		points.get(Part.TONGUEBODY, 39).x = points.get(Part.LOWERJAW2, 2).x + (points.get(Part.LOWERJAW2, 3).x - points
				.get(Part.LOWERJAW2, 2).x) / 2;
		points.get(Part.TONGUEBODY, 39).y = points.get(Part.LOWERJAW2, 2).y + (points.get(Part.LOWERJAW2, 3).y - points
				.get(Part.LOWERJAW2, 2).y) / 2;
	}

	/**
	 * At tc=1 the lower jaw moves halfway toward GK; the last tongue point is then re-pinned to
	 * the midpoint of the moved jaw points.
	 */
	private void tongueBodyAndJawCoarticulation(double tc, SagittalCutPointsBuilder points) {
		// coarticulation with jaw
		linearCombine(points, GK, points, Part.LOWERJAW1, (1 - 0.5d * tc), (0.5d * tc), 0,
				Part.LOWERJAW1.getNumPoints());
		linearCombine(points, GK, points, Part.LOWERJAW2, (1 - 0.5d * tc), (0.5d * tc), 0,
				Part.LOWERJAW2.getNumPoints());

		int index = Part.TONGUEBODY.getNumPoints() - 1;
		points.get(Part.TONGUEBODY, index).x = points.get(Part.LOWERJAW2, 2).x
				+ (points.get(Part.LOWERJAW2, 3).x - points.get(Part.LOWERJAW2, 2).x) / 2;
		points.get(Part.TONGUEBODY, index).y = points.get(Part.LOWERJAW2, 2).y
				+ (points.get(Part.LOWERJAW2, 3).y - points.get(Part.LOWERJAW2, 2).y) / 2;
	}

	/**
	 * The weights are rebuilt before use. The target is SH at ttp=0, NK at ttp=1 and TH at ttp=2.
	 * Each point moves toward it by weight times ttc, so at ttc=1 a weight-1 point reaches the
	 * target and a 0.1 point moves a tenth of the way.
	 */
	private void consonantElevationTongueTip(double th, double tp, double tc, double ttc, double ttp, double[] x,
			SagittalCutPointsBuilder points, SagittalCutPointsBuilder local) {
		updateX12(x, th, tp, tc);
		updatePointWeightsTongueTipDyn(x);
		if (ttp <= 1) {
			linearCombine(NK, SH, local, Part.TONGUEBODY, ttp, (1 - ttp), 0, Part.TONGUEBODY.getNumPoints());
		} else {
			linearCombine(NK, TH, local, Part.TONGUEBODY, (2 - ttp), (ttp - 1), 0, Part.TONGUEBODY.getNumPoints());
		}
		linearCombine(local, points, points, Part.TONGUEBODY, tongueTipDyn.tongueBodyWeights, ttc, 0,
				Part.TONGUEBODY.getNumPoints());
	}

	/**
	 * The larynx follows the same tongue-tip target, but only by 0.1*ttc, because every larynx
	 * weight is the floor value.
	 */
	private void consonantApicalAndLarynxCoarticulation(double ttc, double ttp, SagittalCutPointsBuilder points,
			SagittalCutPointsBuilder local) {
		// coarticulation with larynx
		if (ttp <= 1) {
			linearCombine(NK, SH, local, Part.LARYNX1, ttp, (1 - ttp), 0, Part.LARYNX1.getNumPoints());
			linearCombine(NK, SH, local, Part.LARYNX2, ttp, (1 - ttp), 0, Part.LARYNX2.getNumPoints());
		} else {
			linearCombine(NK, TH, local, Part.LARYNX1, (2 - ttp), (ttp - 1), 0, Part.LARYNX1.getNumPoints());
			linearCombine(NK, TH, local, Part.LARYNX2, (2 - ttp), (ttp - 1), 0, Part.LARYNX2.getNumPoints());
		}
		linearCombine(local, points, points, Part.LARYNX1, tongueTip.larynx1Weights, ttc, 0,
				Part.LARYNX1.getNumPoints());
		linearCombine(local, points, points, Part.LARYNX2, tongueTip.larynx2Weights, ttc, 0,
				Part.LARYNX2.getNumPoints());
	}

	private void consonantApicalAndJawCoarticulation(double ttc, double ttp, SagittalCutPointsBuilder points,
			SagittalCutPointsBuilder local) {
		// coarticulation with jaw
		if (ttp <= 1) {
			linearCombine(NK, SH, local, Part.LOWERJAW1, ttp, (1 - ttp), 0, Part.LOWERJAW1.getNumPoints());
			linearCombine(NK, SH, local, Part.LOWERJAW2, ttp, (1 - ttp), 0, Part.LOWERJAW2.getNumPoints());
		} else {
			linearCombine(NK, TH, local, Part.LOWERJAW1, (2 - ttp), (ttp - 1), 0, Part.LOWERJAW1.getNumPoints());
			linearCombine(NK, TH, local, Part.LOWERJAW2, (2 - ttp), (ttp - 1), 0, Part.LOWERJAW2.getNumPoints());
		}
		// The jaw moves at most halfway toward the tongue-tip target, reached at ttc=1.
		linearCombine(local, points, points, Part.LOWERJAW1, (0.5 * ttc), (1 - 0.5 * ttc), 0,
				Part.LOWERJAW1.getNumPoints());
		linearCombine(local, points, points, Part.LOWERJAW2, (0.5 * ttc), (1 - 0.5 * ttc), 0,
				Part.LOWERJAW2.getNumPoints());
		// coarticulation of tongue_tip with tongue_body
		int index = Part.TONGUEBODY.getNumPoints();
		// The last tongue-body point uses SH and NN instead, where ttp=0 gives NN and ttp=2 gives
		// SH, and is then mixed in by half of ttc.
		if (ttp <= 1) {
			linearCombine(SH, NN, local, Part.TONGUEBODY, ttp, (1 - ttp), index - 1, index);
		} else {
			linearCombine(SH, NN, local, Part.TONGUEBODY, (ttp - 1), (2 - ttp), index - 1, index);
		}
		linearCombine(local, points, points, Part.TONGUEBODY, (0.5 * ttc), (1 - 0.5 * ttc), index - 1, index);
	}

	/**
	 * Chin and lower lip follow the jaw movement since jawPosition: the chin by its weights
	 * (points 0-10 fully, 11-19 partly) and every LIPS2 point fully.
	 */
	private void chinAndLowerLipsCoarticulation(SagittalCutPointsBuilder points) {
		double jdx = (points.get(Part.LOWERJAW1, 1).x - jawPosition.x);
		double jdy = (points.get(Part.LOWERJAW1, 1).y - jawPosition.y);

		// reposition chin
		for (int i = 0; i < 20; i++) {
			points.get(Part.LOWERJAW3, i).x = points.get(Part.LOWERJAW3, i).x + jdx * jaw.lowerJaw3Weights[i];
			points.get(Part.LOWERJAW3, i).y = points.get(Part.LOWERJAW3, i).y + jdy * jaw.lowerJaw3Weights[i];
		}
		// reposition lower lip
		for (Point2D.Double p : points.get(Part.LIPS2)) {
			p.x += jdx;
			p.y += jdy;
		}
	}

	/**
	 * Shifts both lower-jaw parts rigidly by jaw point 1 minus jawMaxPosition, and moves the last
	 * tongue point the opposite way. With jaw y 0.30 and max y 0.28, every jaw y gains 0.02 and
	 * that tongue point's y loses 0.02.
	 */
	private void jawAndLowerLipsCoarticulation(SagittalCutPointsBuilder points) {
		double jdx = points.get(Part.LOWERJAW1, 1).x - jawMaxPosition.x;
		double jdy = points.get(Part.LOWERJAW1, 1).y - jawMaxPosition.y;
		for (Point2D.Double p : points.get(Part.LOWERJAW1)) {
			p.x += jdx;
			p.y += jdy;
		}
		for (Point2D.Double p : points.get(Part.LOWERJAW2)) {
			p.x += jdx;
			p.y += jdy;
		}

		int index = Part.TONGUEBODY.getNumPoints() - 1;
		points.get(Part.TONGUEBODY, index).x -= jdx;
		points.get(Part.TONGUEBODY, index).y -= jdy;
	}

	/**
	 * va below 1 blends the velum toward MM (va=0 gives MM, va=1 leaves it unchanged); va above 1
	 * blends toward II (va=2 gives II).
	 */
	private void consonantVocalicVelum(double va, SagittalCutPointsBuilder points) {
		if (va < 1) {
			linearCombine(points, MM, points, Part.VELUM, va, (1 - va), 0, Part.VELUM.getNumPoints());
		} else {
			linearCombine(points, II, points, Part.VELUM, (2 - va), (va - 1), 0, Part.VELUM.getNumPoints());
		}
	}

	/**
	 * t is 0.5 for ga at or below 0 and falls to 0 at ga=1. At 0.5 both glottis points sit at the
	 * midpoint of larynx-2 points 4 and 5; at 0 they lie on those two points, crossed over.
	 */
	private void glottisOpening(double ga, SagittalCutPointsBuilder points) {
		// movement of the vocal folds
		double t = Math.min(0.5 - ga * 0.5, 0.5);
		points.get(Part.GLOTTIS, 0).x = t * points.get(Part.LARYNX2, 4).x + (1 - t) * points.get(Part.LARYNX2, 5).x;
		points.get(Part.GLOTTIS, 0).y = t * points.get(Part.LARYNX2, 4).y + (1 - t) * points.get(Part.LARYNX2, 5).y
				- 0.01;
		points.get(Part.GLOTTIS, 1).x = t * points.get(Part.LARYNX2, 5).x + (1 - t) * points.get(Part.LARYNX2, 4).x;
		points.get(Part.GLOTTIS, 1).y = t * points.get(Part.LARYNX2, 5).y + (1 - t) * points.get(Part.LARYNX2, 4).y
				- 0.01;
		// Points 3 and 2 repeat the offsets of points 0 and 1 from larynx-2 point 5, anchored at
		// larynx-1 point 2 instead, so points 0 and 1 must be set first.
		points.get(Part.GLOTTIS, 3).x = points.get(Part.LARYNX1, 2).x
				+ (points.get(Part.GLOTTIS, 0).x - points.get(Part.LARYNX2, 5).x);
		points.get(Part.GLOTTIS, 3).y = points.get(Part.LARYNX1, 2).y
				+ (points.get(Part.GLOTTIS, 0).y - points.get(Part.LARYNX2, 5).y) + 0.02;
		points.get(Part.GLOTTIS, 2).x = points.get(Part.LARYNX1, 2).x
				+ (points.get(Part.GLOTTIS, 1).x - points.get(Part.LARYNX2, 5).x);
		points.get(Part.GLOTTIS, 2).y = points.get(Part.LARYNX1, 2).y
				+ (points.get(Part.GLOTTIS, 1).y - points.get(Part.LARYNX2, 5).y) + 0.02;
	}

	/**
	 * noise positions if transient liberation
	 */

	private void fricativeTongueBody(ArticulatorPositions articPos, KonstrictionTypes kt,
			SagittalCutPointsBuilder points) {

		// Clears the previous run's outline and sets the noise marker to (-1,-1), the value left
		// when no stage finds noise.
		points.getFricativeTC().clear();
		points.getNoise().x = -1;
		points.getNoise().y = -1;

		int fricNo = 15;
		// Adds every upper-jaw tissue point except the last 8.
		int fricNo2 = SagittalCutPointsConstants.StaticPart.UPPERJAW_TISSUE.getNumPoints() - 8;
		int i;
		double tp, tc, ga;
		boolean tcKE, tcRE, tcVE;
		double va;

		tp = articPos.getParameterAt(1);
		tc = articPos.getParameterAt(4);

		ga = articPos.getParameterAt(8);

		va = articPos.getParameterAt(7);

		tcKE = (kt.getKonstriction(KonstrictionTypes.TC) == KonstrictionTypes.KE);
		tcRE = (kt.getKonstriction(KonstrictionTypes.TC) == KonstrictionTypes.RE);

		// For KE or RE tongue constrictions the outline holds upper-jaw-2 point 3, the tissue
		// points and the first 15 velum points; it is built even when the closure check below
		// returns.
		if (tcKE || tcRE) {
			points.getFricativeTC().add(StaticPart.UPPERJAW2.getPoint(3).toPoint());
			for (i = 0; i < fricNo2; i++) {

				points.getFricativeTC().add(StaticPart.UPPERJAW_TISSUE.getPoint(i).toPoint());
			}

			for (i = 0; i < fricNo; i++) {

				points.getFricativeTC().add(points.get(Part.VELUM, i));
			}
		}

		tcVE = (kt.getKonstriction(KonstrictionTypes.TC) == KonstrictionTypes.VE);

		// A full closure produces no noise and leaves the marker at -1.
		if (isClosure(articPos, kt))
			return;

		// The dynamic branch differs from the static one only by requiring tc below its previous
		// value in the RE/VE case.
		if (dynamic) {
			int tcOld;
			// The previous tc is truncated to int before the comparison.
			tcOld = (int) previousPositions.getParameterAt(4);

			// Needs KE above 800, or RE/VE between 600 and 990 and below the previous value, plus
			// glottis above -100 and velum above -200. && binds tighter than ||, which groups the
			// two constriction cases.
			if ((tcKE && (tc > 800) || (tcRE || tcVE) && (tc > 600 && tc < 990 && tc < tcOld)) && (ga > -100)
					&& (va > -200)) {
				points.getNoise().x = (StaticPart.UPPERJAW_TISSUE.getPoint(7).x());
				points.getNoise().y = (StaticPart.UPPERJAW_TISSUE.getPoint(7).y() + 0.01);

				// tp above 300 moves the noise from tissue point 7 to tissue point 0.
				if (tp > 300) {
					points.getNoise().x = (StaticPart.UPPERJAW_TISSUE.getPoint(0).x());
					points.getNoise().y = (StaticPart.UPPERJAW_TISSUE.getPoint(0).y() + 0.014);
				}

			}
		} else {
			// static phase
			if ((tcKE && (tc > 800) || (tcRE || tcVE) && (tc > 600 && tc < 990)) && (ga > -100) && (va > -200)) {
				points.getNoise().x = (StaticPart.UPPERJAW_TISSUE.getPoint(7).x());
				points.getNoise().y = (StaticPart.UPPERJAW_TISSUE.getPoint(7).y() + 0.01);

				if (tp > 300) {
					points.getNoise().x = (StaticPart.UPPERJAW_TISSUE.getPoint(0).x());
					points.getNoise().y = (StaticPart.UPPERJAW_TISSUE.getPoint(0).y() + 0.014);
				}
			}
		}
	}

	private void fricativeTongueTip(ArticulatorPositions articPos, KonstrictionTypes kt,
			SagittalCutPointsBuilder points) {
		// Does not reset the noise marker, so any tongue-body noise stays unless this stage's own
		// condition holds.
		points.getFricativeTTC().clear();
		double ttc;

		int fricTTCno2 = SagittalCutPointsConstants.StaticPart.UPPERJAW_TISSUE.getNumPoints() - 8;

		int i;
		double ga;
		boolean ttcVE, ttcKE;
		double va;

		ttcVE = (kt.getKonstriction(KonstrictionTypes.TTC) == KonstrictionTypes.VE);
		ttcKE = (kt.getKonstriction(KonstrictionTypes.TTC) == KonstrictionTypes.KE);

		// Only KE tongue-tip constrictions get an outline, built like the tongue-body one but
		// without velum points.
		if (ttcKE) {

			points.getFricativeTTC().add(StaticPart.UPPERJAW2.getPoint(3).toPoint());
			for (i = 0; i < fricTTCno2; i++) {
				points.getFricativeTTC().add(StaticPart.UPPERJAW_TISSUE.getPoint(i).toPoint());
			}
		}

		if (isClosure(articPos, kt))
			return;

		ttc = articPos.getParameterAt(5);

		ga = articPos.getParameterAt(8);

		va = (articPos.getParameterAt(7));

		// As for the tongue body, the dynamic branch also requires ttc below its previous value in
		// the VE case.
		if (dynamic) {
			double ttcOld;

			ttcOld = previousPositions.getParameterAt(5);

			if ((ttcKE && (ttc > 800) || ttcVE && (ttc > 600) && (ttc < 990) && (ttc < ttcOld)) && (ga > -100)
					&& (va > -200)) {

				// Places the noise just in front of upper-jaw-2 point 4.
				points.getNoise().x = (StaticPart.UPPERJAW2.getPoint(4).x() - 0.015);
				points.getNoise().y = (StaticPart.UPPERJAW2.getPoint(4).y() + 0.01);

			}
		} else {
			// static phase
			if ((ttcKE && (ttc > 800) || ttcVE && (ttc > 600) && (ttc < 990)) && (ga > -100) && (va > -200)) {

				points.getNoise().x = (StaticPart.UPPERJAW2.getPoint(4).x() - 0.015);
				points.getNoise().y = (StaticPart.UPPERJAW2.getPoint(4).y() + 0.01);

			}
		}
	}

	private void fricativeLips(ArticulatorPositions articPos, KonstrictionTypes kt, SagittalCutPointsBuilder points) {

		// Returns before touching the marker when any constriction is closed.
		if (isClosure(articPos, kt))
			return;

		double lc, ga;
		boolean lcVE, lcKE;
		double va;

		lc = articPos.getParameterAt(3);

		ga = articPos.getParameterAt(8);

		va = articPos.getParameterAt(7);

		lcVE = (kt.getKonstriction(KonstrictionTypes.LC) == KonstrictionTypes.VE);
		lcKE = (kt.getKonstriction(KonstrictionTypes.LC) == KonstrictionTypes.KE);

		// KE lips above 800 place the noise near upper-jaw-2 point 4; a VE match below can still
		// overwrite it.
		if ((lcKE) && (lc > 800) && ((ga > -100)) && (va > -200)) {

			points.getNoise().x = (StaticPart.UPPERJAW2.getPoint(4).x() - 0.01);
			points.getNoise().y = (-0.01 + StaticPart.UPPERJAW2.getPoint(4).y());
		}

		if (dynamic) {
			double lcOld;
			lcOld = previousPositions.getParameterAt(3);

			// The VE range stops at 825, the threshold isClosure treats as lip closure; the noise
			// goes midway between upper-lip point 5 and lower-lip point 6.
			if (lcVE && (lc > 700) && (lc < 825) && (lc < lcOld) && (ga > -100) && (va > -200)) {
				points.getNoise().x = ((points.get(Part.LIPS1, 5).x + points.get(Part.LIPS2, 6).x) / 2);
				points.getNoise().y = ((points.get(Part.LIPS1, 5).y + points.get(Part.LIPS2, 6).y) / 2);
			}
		} else {
			// static phase
			if (lcVE && (lc > 700) && (lc < 825) && (ga > -100) && (va > -200)) {
				points.getNoise().x = ((points.get(Part.LIPS1, 5).x + points.get(Part.LIPS2, 6).x) / 2);
				points.getNoise().y = ((points.get(Part.LIPS1, 5).y + points.get(Part.LIPS2, 6).y) / 2);
			}
		}
	}

	/**
	 * A tongue-tip RE above 750 places the vibrant at tongue point 34; a tongue-body RE above 750
	 * then overrides it with velum point 13.
	 */
	private void vibrants(ArticulatorPositions articPos, KonstrictionTypes kt, SagittalCutPointsBuilder points) {

		points.getVibrant().x = -1;
		points.getVibrant().y = -1;

		double ttc;
		boolean ttcRE;
		double tc;
		boolean tcRE;

		ttc = articPos.getParameterAt(5);

		ttcRE = (kt.getKonstriction(KonstrictionTypes.TTC) == KonstrictionTypes.RE);

		if (ttcRE && ttc > 750) {

			points.getVibrant().x = (points.get(Part.TONGUEBODY, 34).x);
			points.getVibrant().y = (points.get(Part.TONGUEBODY, 34).y);
		}

		tc = articPos.getParameterAt(4);
		tcRE = (kt.getKonstriction(KonstrictionTypes.TC) == KonstrictionTypes.RE);

		if (tcRE && tc > 750) {

			points.getVibrant().x = (points.get(Part.VELUM, 13).x);
			points.getVibrant().y = (points.get(Part.VELUM, 13).y);
		}

	}

	private void lateral(ArticulatorPositions articPos, KonstrictionTypes kt, SagittalCutPointsBuilder points) {
		boolean ttcLe;
		double ttc;

		points.getLateral().clear();
		ttc = articPos.getParameterAt(5);

		ttcLe = (kt.getKonstriction(KonstrictionTypes.TTC) == KonstrictionTypes.LE);

		// Only an LE tongue-tip constriction at exactly 1000 marks lateral flow; the loop adds
		// tongue points 33 and 36.
		if ((ttcLe && ttc == 1000)) {
			for (int i = 33; i <= 38; i += 3) {

				points.getLateral().add(points.get(Part.TONGUEBODY, i));
				points.setLateral(ttcLe);
			}
		} else {
			points.setLateral(false);
		}
	}

	/**
	 * Voicing is placed 0.01 below the midpoint of larynx-2 points 4 and 5 when ga lies strictly
	 * between -20 and 250 and there is either no closure or a closure with va below -100.
	 */
	private void phonation(ArticulatorPositions articPos, KonstrictionTypes ktypes, SagittalCutPointsBuilder points) {

		double ga, va;
		boolean closure;
		double jdx, jdy;

		ga = articPos.getParameterAt(8);
		va = articPos.getParameterAt(7);
		closure = isClosure(articPos, ktypes);

		if ((ga > -20 && ga < 250 && closure != true) || (ga > -20 && ga < 250 && closure == true && va < -100)) {
			// Position of voice excitation

			jdx = 0.5 * (points.get(Part.LARYNX2, 4).x + points.get(Part.LARYNX2, 5).x);
			jdy = 0.5 * (points.get(Part.LARYNX2, 4).y + points.get(Part.LARYNX2, 5).y);

			points.getPhonation().x = jdx;
			points.getPhonation().y = jdy - 0.01;
		} else {
			points.getPhonation().x = -1;
			points.getPhonation().y = -1;
		}
	}

	/**
	 * Shares the phonation position. Needs ga between 150 and 500 with lip, tongue-body and
	 * tongue-tip values all below 750, so for ga of 150-250 both markers can be set.
	 */
	private void aspiration(ArticulatorPositions articPos, SagittalCutPointsBuilder points) {

		points.getAspirant().x = -1;
		points.getAspirant().y = -1;

		double ga, tc, ttc, lc;
		double jdx, jdy;

		ga = articPos.getParameterAt(8);
		tc = articPos.getParameterAt(4);
		ttc = articPos.getParameterAt(5);
		lc = articPos.getParameterAt(3);

		if ((ga > 150 && ga < 500 && tc < 750 && ttc < 750 && lc < 750)) {
			// Position of aspiration noise

			jdx = 0.5 * (points.get(Part.LARYNX2, 4).x + points.get(Part.LARYNX2, 5).x);
			jdy = 0.5 * (points.get(Part.LARYNX2, 4).y + points.get(Part.LARYNX2, 5).y);

			points.getAspirant().x = jdx;
			points.getAspirant().y = jdy - 0.01;
		}

	}

	/**
	 * Any one VE constriction past its threshold counts as closure: lips above 825, tongue tip or
	 * tongue body above 990. Other constriction types never count here.
	 */
	private boolean isClosure(ArticulatorPositions articulatorPos, KonstrictionTypes konstrictionTyp) {
		boolean c = false;

		if (konstrictionTyp.getKonstriction(KonstrictionTypes.LC) == KonstrictionTypes.VE && articulatorPos.getParameterAt(ArticulatorPositions.LC) > 825)
			c = true;

		if (konstrictionTyp.getKonstriction(KonstrictionTypes.TTC) == KonstrictionTypes.VE && articulatorPos.getParameterAt(ArticulatorPositions.TTC) > 990)
			c = true;

		if (konstrictionTyp.getKonstriction(KonstrictionTypes.TC) == KonstrictionTypes.VE && articulatorPos.getParameterAt(ArticulatorPositions.TC) > 990)
			c = true;

		return c;
	}

	/**
	 * Each call rewrites current, the jaw references and the static previousPositions, so the
	 * order of calls defines what dynamic mode compares against.
	 */
	@Override
	public SagittalCutPoints call() throws Exception {
		createPoints();
		return current.toSagittalCutPoints();
	}
}
