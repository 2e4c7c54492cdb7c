/*
 * Turns a list of timed segments, opened by a start boundary and closed by an end boundary, into
 * the ordered list of articulatory targets a synthesizer steps through. convert walks the segments
 * in order and stores the current, previous and next segment and the index in fields. The
 * setTargetFor* builders read those fields instead of taking them as arguments; each builder is
 * asked for a START, INTERMEDIATE and END target, and a target is kept only when the builder
 * returns true. convert records each segment's first and last target numbers, then runs two passes
 * over the finished list: one spreads constriction values onto neighbouring vowel and boundary
 * targets, and the other uses the recorded numbers to raise pertinences where two different
 * consonants meet. Because the cursor state lives in fields, calls to convert on one instance must
 * not overlap.
 */
package edu.telribex.phoniatrics.speechtrainer.core.segmentModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A class to create a timed target chain from a
 * given timed phoneme chain. The phoneme chain
 * needs to be extended by two boundary phonemes
 * at the beginning and at the end of the
 * chain, representing the pre- and post-phonation.
 */
public class TranscriptionToTargetsConverter {

  // Constants to support mode handling
  private static final int START = 0;
  /**
   * Modes handed to every setTargetFor* builder; a builder returns false for a mode it has no
   * target for, most often INTERMEDIATE, and the caller then drops that target.
   */
  private static final int INTERMEDIATE = 1;
  private static final int END = 2;

  // Other constants
  // ranges
  private final int AG0_MAX = 600;
  /**
   * PS_MIN goes into parameter 10 at both phonation boundaries, and PS_MAX goes into the same slot
   * while sounds are produced; AG0_MAX (above) is written to parameter 8 at the boundaries.
   */
  private final int PS_MIN = 0;
  private final int PS_MAX = 1000;

  // global
  private final int AG0_PHO = 30;
  /**
   * Values for parameter 8. AG0_PHO_W is used at vowel edges next to voiceless fricatives,
   * plosives or glottals, AG0_PHO_B in nasals, AG0_ASP for h, voiceless fricatives and the END of
   * voiceless plosives, and AG0_COM for the voiceless glottal plosive.
   */
  private final int AG0_PHO_W = 30;
  private final int AG0_PHO_B = 30;
  private final int AG0_ABD = 400;
  private final int AG0_ASP = 400;
  private final int AG0_COM = -400;
  /**
   * The schwa values fill parameters 0, 1 and 9 and VA_ATEM fills parameter 7 in the boundary
   * targets; CT_SCHWA also lands in parameter 9 of vowel middles and of the post-phonation START
   * target.
   */
  private final int TH_SCHWA = 200;
  private final int TP_SCHWA = 0;
  private final int CT_SCHWA = 800;
  private final int VA_ATEM = -500;

  // Temporal variable for temporal information
  // that cannot be handed over to subfunctions
  // via arguments.
  private int segmentIndex;
  /**
   * Cursor state written by convert before each builder call and read by the builders; segments is
   * also read by the two passes, and a second convert on the same instance overwrites all of it.
   */
  private Segment currentSegment;
  private Segment previousSegment;
  private Segment nextSegment;
  private List<Segment> segments;

  /**
   * Converts a file of segments into a list of sequent targets
   * for the synthesizer.
   *
   * @param segments A file of segments to be converted into a list of targets.
   *                 Must not be null and contain only well-formed segments.
   *                 Must at least contain one boundary segment of each type START and END.
   *                 Between should be phoneme segments.
   * @return the list of sequent targets for the synthesizer.
   */
  public List<Target> convert(List<Segment> segments) {
    // Kept so the passes can map a target back to its segment: the builders hand segmentIndex to
    // Target.set, and the passes look segments up by getPhonemeIndex.
    this.segments = segments;
    List<Target> targets = new ArrayList<>();

    // All three cursors start at the first segment, so previousSegment is never null and is the
    // start boundary itself while that boundary is processed.
    currentSegment = segments.get(0);
    previousSegment = currentSegment;
    nextSegment = currentSegment;

    for (segmentIndex = 0; segmentIndex < segments.size(); segmentIndex++) {
      currentSegment = segments.get(segmentIndex);
      // nextSegment moves only while a successor exists; on the last segment it keeps pointing at
      // that same segment.
      if (segmentIndex + 1 < segments.size()) {
        nextSegment = segments.get(segmentIndex + 1);
      }
      // firstTargetNo is the list size before this segment adds anything, and lastTargetNo is the
      // size minus one afterwards. With 5 targets already present, a segment adding 2 gets 5 and
      // 6, while one adding none gets 5 and 4.
      currentSegment.setFirstTargetNo(targets.size());

      // The start boundary adds exactly one target, the end boundary one or two, and a phoneme
      // segment up to three.
      if (currentSegment.isStartSegment()) {
        createTargetsPrephonation(targets);
      } else if (currentSegment.isEndSegment()) {
        createTargetsPostphonation(targets);
      } else {
        createTargets(targets);
      }
      currentSegment.setLastTargetNo(targets.size() - 1);
      // Updated only after the builders ran, so during a segment previousSegment still holds its
      // predecessor.
      previousSegment = currentSegment;
    }
    // Both passes need the whole list and the first and last numbers stored above, so they run
    // after the loop; constrictions are extended before pertinences change.
    extendKonstrictions(targets);
    changePertinenceAtDoubleConsonants(targets);
    return targets;
  }

  /**
   * If a consonant is pronounced over multiple phonemes, extend the consonant across the vocals.
   * Example: In hamster, the character "m" has been uttered over 3 distinct phone parts.
   */
  private void extendKonstrictions(List<Target> targets) {
    int size = targets.size();
    boolean previous = false, current;
    boolean[] tag = new boolean[size]; // targets at position k already processed
    int currentKonstriction;
    Target t, t1;
    Segment s;
    boolean check1 = true;
    int k, x;
    int previousKonstriction = KonstrictionTypes.NULL;

    // Each pass handles one of three constriction slots, reading and writing only slot i through
    // getKonstriction(i) and setKonstriction(i, ...).
    for (int i = 0; i < 3; i++) // all types of konstrictions
    {
      // Run state and tags are reset per slot, so a run found in one slot never leaks into the
      // next.
      previous = false;
      check1 = true;
      previousKonstriction = KonstrictionTypes.NULL;
      Arrays.fill(tag, false);

      for (int j = 0; j < size; j++) {
        // Targets tagged by a forward extension are skipped entirely, so they neither start nor
        // end a run and leave previous unchanged. Tags placed behind j by the backward walk have
        // no effect because the scan is already past them.
        if (!tag[j]) {
          t = targets.get(j);
          currentKonstriction = t.getKonstrictionTyp().getKonstriction(i);
          current = currentKonstriction != KonstrictionTypes.NULL;

          // Searching backwards for constrictions
          if (current && !previous) {
            // A run starts at j, so walk back over the targets just before it and give them the
            // same value. Example: a consonant run after a vowel that is not followed by a
            // voiceless fricative or glottal meets only that vowel's INTERMEDIATE target, covers
            // it and stops. If the vowel also produced an END target, the walk covers END, then
            // INTERMEDIATE, then stops.
            k = j - 1;
            // k > 0 keeps the walk off index 0, so the very first target is never rewritten here.
            while (k > 0) {
              t1 = targets.get(k);
              s = segments.get(t1.getPhonemeIndex());

              if (!s.isBoundarySegment() && s.getPhoneme().isVowel()) {
                t1.getKonstrictionTyp().setKonstriction(i, currentKonstriction);
                tag[k] = true;
                // kein targets oder INTERMEDIATE bei Halbkonsonanten und Verschmelzungen
                k--;
                // Stopping after an INTERMEDIATE vowel target keeps the value off that vowel's
                // BEGIN target and everything before it.
                if (t1.getTimeLabel().equals(Target.INTERMEDIATE)) {
                  break;
                }
              } else if (s.isBoundarySegment() && !t1.getTimeLabel().equals(Target.BEGIN)) {
                t1.getKonstrictionTyp().setKonstriction(i, currentKonstriction);
                tag[k] = true;
                k--;
              } else {
                break;
              }
            }
          }

          // Searching forwards for constrictions
          if (!current && previous) {
            // check1 gibt an, ob alle anderen Konstriktionen nicht auftreten
            check1 = true;

            // kein Durchbruch bei Plosiv #sch#...
            for (x = 0; x < 3; x++) {
              // Once check1 turns false it stays false, so after the loop it is true only if both
              // other slots of target j are NULL. In pass i = 0, a value in slot 1 or 2 blocks the
              // extension.
              if (x != i) {
                if (check1 && t.getKonstrictionTyp().getKonstriction(x) == KonstrictionTypes.NULL) {
                  check1 = true;
                } else {
                  check1 = false;
                }
              }
            }

            if (check1) {

              // A run ended at j, so carry the previous value forward, starting with target j
              // itself.
              k = j;
              while (k < size) {
                t1 = targets.get(k);
                // && binds tighter than ||, so the walk halts at a target of the end segment, at a
                // vowel's INTERMEDIATE target, or at a consonant that is not a sonorant. Vowel
                // BEGIN and END targets and sonorant consonants take the value and get tagged.
                s = segments.get(t1.getPhonemeIndex());

                // end segments and intermediate targets for vowels and not sonorants end the constriction
                if (!(s.isEndSegment() || s.getPhoneme().isVowel() &&
                    t1.getTimeLabel().equals(Target.INTERMEDIATE) || !s.getPhoneme().isVowel() &&
                    !s.getPhoneme().isSonorant())) {
                  // continue current constriction
                  t1.getKonstrictionTyp().setKonstriction(i, previousKonstriction);
                  tag[k] = true;
                  k++;
                } else {
                  break;
                }
              }
            }
          }
          // Updated only for untagged targets and from the value read before any extension, so the
          // next comparison sees j's own original state.
          previous = current;
          previousKonstriction = currentKonstriction;
        }
      }
    }
  }

  // to be called after extendKonstrictions(targets)
  private void changePertinenceAtDoubleConsonants(List<Target> targets) {
    // Works on segment pairs, not targets: i stops at size - 2 so next is always in range, and
    // boundary segments are skipped.
    int size = segments.size();
    Segment cur, next;
    Phoneme curP, nextP;

    // ignore segments for boundaries
    for (int i = 0; i < size - 1; i++) {
      cur = segments.get(i);
      next = segments.get(i + 1);

      if (!cur.isBoundarySegment() && !next.isBoundarySegment()) {
        curP = cur.getPhoneme();
        nextP = next.getPhoneme();

        // Phoneme is an enum (the builders switch on its constants), so != compares constants.
        // Only two different non-vowel phonemes are handled, and the same consonant twice is left
        // alone.
        if (!curP.isVowel() && !nextP.isVowel()) {
          if (curP != nextP) {
            // The first consonant's place sets pertinence 1 on the matching indexes of the second
            // consonant's last target, using the same groups as primaryArticulator; labiodental
            // and glottal have no case and change nothing. Example: alveolar then velar sets
            // indexes 5 and 6 on the velar's last target.
            switch (curP.getPlace()) // last target of current phoneme (differs)
            {
              case bilabial:
                targets.get(next.getLastTargetNo()).getTargetValue()
                    .setPertinenceAt(3, 1);
                break;
              case dental:
              case alveolar:
              case postalveolar:
                targets.get(next.getLastTargetNo()).getTargetValue()
                    .setPertinenceAt(5, 1);
                targets.get(next.getLastTargetNo()).getTargetValue()
                    .setPertinenceAt(6, 1);
                break;
              case palatal:
              case velar:
                targets.get(next.getLastTargetNo()).getTargetValue()
                    .setPertinenceAt(1, 1);
                targets.get(next.getLastTargetNo()).getTargetValue()
                    .setPertinenceAt(4, 1);
                break;
            }

            // Mirror step, where the second consonant's place marks the first consonant's first
            // target; for alveolar then velar that is indexes 1 and 4.
            switch (nextP.getPlace()) // first target of next phoneme (differs)
            {
              case bilabial:
                targets.get(cur.getFirstTargetNo()).getTargetValue()
                    .setPertinenceAt(3, 1);
                break;
              case dental:
              case alveolar:
              case postalveolar:
                targets.get(cur.getFirstTargetNo()).getTargetValue()
                    .setPertinenceAt(5, 1);
                targets.get(cur.getFirstTargetNo()).getTargetValue()
                    .setPertinenceAt(6, 1);
                break;
              case palatal:
              case velar:
                targets.get(cur.getFirstTargetNo()).getTargetValue()
                    .setPertinenceAt(1, 1);
                targets.get(cur.getFirstTargetNo()).getTargetValue()
                    .setPertinenceAt(4, 1);
                break;
            }
          }
        }
      }
    }
  }

  // pre phonation => -> shwa #

  // #x.x.x.x#t
  private void createTargetsPrephonation(List<Target> targets) {
    // The builder returns false for END, so the start boundary always contributes exactly one
    // BEGIN target.
    Target temp = new Target();
    if (setTargetForPrephonation(START, temp)) {
      targets.add(temp);
    }
    temp = new Target();
    if (setTargetForPrephonation(END, temp)) {
      targets.add(temp);
    }
  }

  // #|x|x|x|x#t
  private void createTargetsPostphonation(List<Target> targets) {
    Target temp;
    // The end boundary must follow at least one target, since targets.get(size - 1) throws on an
    // empty list.
    Target previousTarget = targets.get(targets.size() - 1);

    temp = new Target();
    // When START returns false, the builder has still changed previousTarget's pertinences, and
    // that change stays in the list.
    if (setTargetForPostphonation(START, previousTarget, temp)) {
      targets.add(temp);
    }
    temp = new Target();
    // END always returns true, so the end boundary adds one or two targets.
    if (setTargetForPostphonation(END, previousTarget, temp)) {
      targets.add(temp);
    }
  }

  // ###x|x|x|x### => x.x.x.x
  private void createTargets(List<Target> targets) {
    Target temp = new Target();
    Phoneme p = currentSegment.getPhoneme();

    // Glottal is tested before vowel and before the manner switch, so a glottal phoneme always
    // takes the glottal builder whatever its manner.
    if (p.getPlace() == Phoneme.Place.glottal) {
      temp = new Target();
      if (setTargetForGlottal(START, temp)) {
        targets.add(temp);
      }
      temp = new Target();
      if (setTargetForGlottal(INTERMEDIATE, temp)) {
        targets.add(temp);
      }
      temp = new Target();
      if (setTargetForGlottal(END, temp)) {
        targets.add(temp);
      }
    } else if (p.isVowel()) {

      temp = new Target();
      if (setTargetForVowel(START, temp)) {
        targets.add(temp);
      }
      temp = new Target();
      if (setTargetForVowel(INTERMEDIATE, temp)) {
        targets.add(temp);
      }
      temp = new Target();
      if (setTargetForVowel(END, temp)) {
        targets.add(temp);
      }
    } else {
      // A manner without a case here adds no targets, so the segment's lastTargetNo ends one below
      // its firstTargetNo.
      switch (p.getManner()) {
        case tap:
          temp = new Target();
          if (setTargetForMonoVibrant(START, temp)) {
            targets.add(temp);
          }
          temp = new Target();
          if (setTargetForMonoVibrant(INTERMEDIATE, temp)) {
            targets.add(temp);
          }
          temp = new Target();
          if (setTargetForMonoVibrant(END, temp)) {
            targets.add(temp);
          }
          break;

        case trill:
          temp = new Target();
          if (setTargetForVibrant(START, temp)) {
            targets.add(temp);
          }
          temp = new Target();
          if (setTargetForVibrant(INTERMEDIATE, temp)) {
            targets.add(temp);
          }
          temp = new Target();
          if (setTargetForVibrant(END, temp)) {
            targets.add(temp);
          }
          break;

        case nasal:
          temp = new Target();
          if (setTargetForNasal(START, temp)) {
            targets.add(temp);
          }
          temp = new Target();
          if (setTargetForNasal(INTERMEDIATE, temp)) {
            targets.add(temp);
          }
          temp = new Target();
          if (setTargetForNasal(END, temp)) {
            targets.add(temp);
          }
          break;

        case plosive:
          // Voicing picks the builder: voiced plosives go to setTargetForBPlosive and voiceless
          // ones to setTargetForPlosive.
          if (p.isVoiced()) {
            temp = new Target();
            if (setTargetForBPlosive(START, temp)) {
              targets.add(temp);
            }
            temp = new Target();
            if (setTargetForBPlosive(INTERMEDIATE, temp)) {
              targets.add(temp);
            }
            temp = new Target();
            if (setTargetForBPlosive(END, temp)) {
              targets.add(temp);
            }
          } else {
            temp = new Target();
            if (setTargetForPlosive(START, temp)) {
              targets.add(temp);
            }
            temp = new Target();
            if (setTargetForPlosive(INTERMEDIATE, temp)) {
              targets.add(temp);
            }
            temp = new Target();
            if (setTargetForPlosive(END, temp)) {
              targets.add(temp);
            }
          }
          break;

        case fricative:
          if (p.isVoiced()) {
            temp = new Target();
            if (setTargetForWFrikative(START, temp)) {
              targets.add(temp);
            }
            temp = new Target();
            if (setTargetForWFrikative(INTERMEDIATE, temp)) {
              targets.add(temp);
            }
            temp = new Target();
            if (setTargetForWFrikative(END, temp)) {
              targets.add(temp);
            }
          } else {
            temp = new Target();
            if (setTargetForFrikative(START, temp)) {
              targets.add(temp);
            }
            temp = new Target();
            if (setTargetForFrikative(INTERMEDIATE, temp)) {
              targets.add(temp);
            }
            temp = new Target();
            if (setTargetForFrikative(END, temp)) {
              targets.add(temp);
            }
          }
          break;

        case lateral:
          temp = new Target();
          if (setTargetForLateral(START, temp)) {
            targets.add(temp);
          }
          temp = new Target();
          if (setTargetForLateral(INTERMEDIATE, temp)) {
            targets.add(temp);
          }
          temp = new Target();
          if (setTargetForLateral(END, temp)) {
            targets.add(temp);
          }
          break;
      }
    }
  }

  /**
   * INTERMEDIATE and END return false, so only the START target reaches the list.
   */
  private boolean setTargetForPrephonation(int mode, Target t) // 3.1 #x.x.x.x#t
  {
    boolean result = true;
    String timeLabel = "";
    // Times are offsets from the segment start, computed in long arithmetic with integer division.
    // For a segment from 0 to 100, 1/6 gives 16 and 5/6 gives 83 (500 / 6 truncated).
    long time = currentSegment.getTimeBegin();
    ArticulatorPositions targetValue = new ArticulatorPositions();
    KonstrictionTypes konstrictionTyp = new KonstrictionTypes();

    switch (mode) {
      case START:
        timeLabel = Target.BEGIN;
        time += (currentSegment.getTimeEnd() - currentSegment.getTimeBegin()) * 1L / 6L;

        targetValue.clear();

        // to avoid that targetValue properties are transmitted
        targetValue.setParameterAt(0, TH_SCHWA);
        targetValue.setParameterAt(1, TP_SCHWA);
        targetValue.setParameterAt(10, PS_MIN);
        targetValue.setParameterAt(8, AG0_MAX);
        targetValue.setParameterAt(7, VA_ATEM);
        // setAllPertinenceTo must come before setPertinenceAt, or the 3 on index 9 would be
        // overwritten with 1.
        targetValue.setAllPertinenceTo(1);
        targetValue.setPertinenceAt(9, 3);

        result = true;
        break;

      case INTERMEDIATE:
        result = false;
        break;

      case END:
        timeLabel = Target.END;
        time += (currentSegment.getTimeEnd() - currentSegment.getTimeBegin()) * 5L / 6L;

        targetValue.clear();
        targetValue.setAllPertinenceTo(3);
        targetValue.setAt(9, CT_SCHWA, 1);
        result = false;
        break;
    }

    konstrictionTyp.clear();
    // Boundary targets are built with a null phoneme; the pre-phonation flag is what later code
    // tests to recognise them.
    t.set(null, segmentIndex, timeLabel, time, targetValue, konstrictionTyp);
    t.setPrephonation(true);

    return result;
  }

  private boolean setTargetForPostphonation(int mode, Target previous, Target t) // 3.2 #|x|x|x|x#t
  {
    boolean result = true;
    String timeLabel = "";
    long time = currentSegment.getTimeBegin();
    ArticulatorPositions targetValue = new ArticulatorPositions();
    KonstrictionTypes konstrictionTyp = new KonstrictionTypes();

    switch (mode) {
      case START:
        // The two flags are tested before getPhoneme(), so a boundary target, set with a null
        // phoneme, never has its phoneme queried. A consonant before the end boundary also ends up
        // in this branch.
        if (previous.isPrephonation() ||
            previous.isPostphonation() ||
            !previous.getPhoneme().isVowel()) {
          previous.getTargetValue().setPertinences(1, 10, 8);
          result = false;
        } else {
          timeLabel = Target.BEGIN;
          time += (currentSegment.getTimeEnd() - currentSegment.getTimeBegin()) * 1L / 6L;

          // Only after a vowel: the BEGIN target copies that vowel's values and constrictions. It
          // then switches parameter 10 to PS_MAX, parameter 9 to CT_SCHWA and every pertinence to
          // 1, and clears the copied constrictions.
          targetValue = previous.getTargetValue().clone();
          konstrictionTyp = previous.getKonstrictionTyp().clone();
          targetValue.setParameterAt(10, PS_MAX);
          targetValue.setParameterAt(9, CT_SCHWA);
          targetValue.setAllPertinenceTo(1);
          konstrictionTyp.clear();
          result = true;
        }
        break;

      case END:
        timeLabel = Target.END;
        time += (currentSegment.getTimeEnd() - currentSegment.getTimeBegin()) * 5L / 6L;

        // The END target repeats the values of the pre-phonation START target.
        targetValue.clear();

        // to avoid that targetValue properties are transmitted
        targetValue.setParameterAt(0, TH_SCHWA);
        targetValue.setParameterAt(1, TP_SCHWA);
        targetValue.setParameterAt(10, PS_MIN);
        targetValue.setParameterAt(8, AG0_MAX);
        targetValue.setParameterAt(7, VA_ATEM);
        targetValue.setAllPertinenceTo(1);
        targetValue.setPertinenceAt(9, 3);

        konstrictionTyp.clear();
        result = true;
        break;
    }
    t.set(null, segmentIndex, timeLabel, time, targetValue, konstrictionTyp);
    t.setPostphonation(true);

    return result;
  }

  /**
   * START at 1/6 and END at 5/6 are kept; INTERMEDIATE falls to default and returns false.
   */
  private boolean setTargetForGlottal(int mode, Target t) {
    boolean result = true;
    Phoneme symbol = currentSegment.getPhoneme();
    String timeLabel = "";
    long time = currentSegment.getTimeBegin();
    KonstrictionTypes konstrictionTyp = new KonstrictionTypes();
    ArticulatorPositions targetValue = symbol.getPositions().clone();

    targetValue.setAllPertinenceTo(3);
    // For a glottal place primaryArticulator(0) is 8, so parameter 8, which the switch below
    // fills, is the one weighted 1.
    targetValue.setPertinenceAt(primaryArticulator(0), 1);

    // A glottal phoneme not listed keeps the parameter 8 value from its own positions.
    switch (symbol) {
      case VOICELESS_GLOTTAL_PLOSIVE:
        targetValue.setParameterAt(8, AG0_COM);
        break;
      case h:
        targetValue.setParameterAt(8, AG0_ASP);
        break;
      case VOICED_GLOTTAL_PLOSIVE:
      case H:
        targetValue.setParameterAt(8, 200);
        break;
    }

    konstrictionTyp.clear();

    switch (mode) {
      case START:
        timeLabel = Target.BEGIN;
        time += (currentSegment.getTimeEnd() - currentSegment.getTimeBegin()) / 6L;

        // After a nasal, the pertinence of index 7 is raised to 1 as well.
        if (!previousSegment.isBoundarySegment() &&
            previousSegment.getPhoneme().getManner() == Phoneme.Manner.nasal) {
          targetValue.setPertinenceAt(7, 1);
        }

        result = true;
        break;

      case END:
        timeLabel = Target.END;
        time += (currentSegment.getTimeEnd() - currentSegment.getTimeBegin()) * 5L / 6L;
        targetValue.setAt(10, PS_MAX, 1);

        result = true;
        break;

      default:
        result = false;
        break;
    }

    t.set(symbol, segmentIndex, timeLabel, time, targetValue, konstrictionTyp);
    return result;
  }

  /**
   * A vowel always yields an INTERMEDIATE target at its midpoint. A BEGIN target is added only
   * after a voiceless fricative, voiceless plosive or glottal, and an END target only before a
   * voiceless fricative or glottal. Example: a vowel from 1000 to 1600 after a voiceless plosive
   * and before a nasal gets BEGIN at 1100, INTERMEDIATE at 1300 and no END.
   */
  private boolean setTargetForVowel(int mode, Target t) {
    boolean result = true;
    Phoneme p, symbol = currentSegment.getPhoneme();
    String timeLabel = "";
    long time = currentSegment.getTimeBegin();
    KonstrictionTypes konstrictionTyp = new KonstrictionTypes();
    ArticulatorPositions targetValue = symbol.getPositions().clone();

    switch (mode) {
      case START:
        // p is fetched before the boundary test, but the test short-circuits, so p is inspected
        // only for phoneme segments.
        p = previousSegment.getPhoneme();

        if (!previousSegment.isBoundarySegment() && ((!p.isVoiced() &&
            (p.getManner() == Phoneme.Manner.fricative || p.getManner() == Phoneme.Manner.plosive)) ||
            p.getPlace() == Phoneme.Place.glottal)) {
          timeLabel = Target.BEGIN;
          time += (currentSegment.getTimeEnd() - currentSegment.getTimeBegin()) * 1L / 6L;

          targetValue.setAllPertinenceTo(3);
          targetValue.setAt(8, AG0_PHO_W, 1);
          result = true;
        } else {
          result = false;
        }
        break;

      case INTERMEDIATE:
        timeLabel = Target.INTERMEDIATE;
        time += (currentSegment.getTimeEnd() - currentSegment.getTimeBegin()) * 1L / 2L;

        targetValue.setAllPertinenceTo(1);
        targetValue.setParameterAt(8, AG0_PHO);
        targetValue.setParameterAt(10, PS_MAX);
        targetValue.setParameterAt(9, CT_SCHWA);
        result = true;
        break;

      case END:
        // On the last segment nextSegment is the current segment itself; the p != null checks keep
        // a missing phoneme from being queried.
        p = nextSegment.getPhoneme();

        if ((!currentSegment.isEndSegment() && p != null && !p.isVowel() && !p.isVoiced() &&
            p.getManner() == Phoneme.Manner.fricative) ||
            (p != null && p.getPlace() == Phoneme.Place.glottal)) {
          timeLabel = Target.END;
          time += (currentSegment.getTimeEnd() - currentSegment.getTimeBegin()) * 5L / 6L;

          targetValue.setAllPertinenceTo(3);
          targetValue.setAt(8, AG0_PHO_W, 1);
          result = true;
        } else {
          result = false;
        }
        break;
    }

    konstrictionTyp.clear();
    t.set(symbol, segmentIndex, timeLabel, time, targetValue, konstrictionTyp);
    return result;
  }

  /**
   * BEGIN at 1/6 and END at 5/6 with no middle target; both carry this segment's RE constriction.
   */
  private boolean setTargetForMonoVibrant(int mode, Target t) {
    boolean result = true;
    Phoneme symbol = currentSegment.getPhoneme();
    String timeLabel = "";
    long time = currentSegment.getTimeBegin();
    KonstrictionTypes konstrictionTyp = new KonstrictionTypes();
    ArticulatorPositions targetValue = symbol.getPositions().clone();

    targetValue.setAllPertinenceTo(3);
    targetValue.setPertinences(1, primaryArticulator(0), primaryArticulator(1),
        7, 8, 10);

    targetValue.setParameterAt(8, AG0_PHO);
    targetValue.setParameterAt(10, PS_MAX);

    konstrictionTyp.clear();
    konstrictionTyp.setKonstriction(currentSegment, KonstrictionTypes.RE);

    switch (mode) {
      case START:
        timeLabel = Target.BEGIN;
        time += (currentSegment.getTimeEnd() - currentSegment.getTimeBegin()) * 1L / 6L;
        result = true;
        break;

      case INTERMEDIATE:
        result = false;
        break;

      case END:
        timeLabel = Target.END;
        time += (currentSegment.getTimeEnd() - currentSegment.getTimeBegin()) * 5L / 6L;
        result = true;
        break;
    }

    t.set(symbol, segmentIndex, timeLabel, time, targetValue, konstrictionTyp);
    return result;
  }

  /**
   * Same body as the tap builder: BEGIN at 1/6, END at 5/6 and the RE constriction.
   */
  private boolean setTargetForVibrant(int mode, Target t) {
    boolean result = true;
    Phoneme symbol = currentSegment.getPhoneme();
    String timeLabel = "";
    long time = currentSegment.getTimeBegin();
    KonstrictionTypes konstrictionTyp = new KonstrictionTypes();
    ArticulatorPositions targetValue = symbol.getPositions().clone();

    targetValue.setAllPertinenceTo(3);
    targetValue.setPertinences(1, primaryArticulator(0), primaryArticulator(1),
        7, 8, 10);

    targetValue.setParameterAt(8, AG0_PHO);
    targetValue.setParameterAt(10, PS_MAX);

    konstrictionTyp.clear();
    konstrictionTyp.setKonstriction(currentSegment, KonstrictionTypes.RE);

    switch (mode) {
      case START:
        timeLabel = Target.BEGIN;
        time += (currentSegment.getTimeEnd() - currentSegment.getTimeBegin()) * 1L / 6L;
        result = true;
        break;

      case INTERMEDIATE:
        result = false;
        break;

      case END:
        timeLabel = Target.END;
        time += (currentSegment.getTimeEnd() - currentSegment.getTimeBegin()) * 5L / 6L;
        result = true;
        break;
    }

    t.set(symbol, segmentIndex, timeLabel, time, targetValue, konstrictionTyp);
    return result;
  }

  /**
   * The only consonant builder that keeps all three modes, at 1/4, 1/2 and 3/4 of the segment. The
   * edge targets weight the place articulators and index 8, and the middle one weights index 7.
   */
  private boolean setTargetForNasal(int mode, Target t) {
    boolean result = true;
    Phoneme symbol = currentSegment.getPhoneme();
    String timeLabel = "";
    long time = currentSegment.getTimeBegin();
    KonstrictionTypes konstrictionTyp = new KonstrictionTypes();
    ArticulatorPositions targetValue = symbol.getPositions().clone();

    targetValue.setAllPertinenceTo(3);
    targetValue.setAt(10, PS_MAX, 1);

    switch (mode) {
      case START:
        timeLabel = Target.BEGIN;
        time += (currentSegment.getTimeEnd() - currentSegment.getTimeBegin()) * 1L / 4L;

        targetValue.setPertinences(1, primaryArticulator(0), primaryArticulator(1),
            8);
        targetValue.setParameterAt(8, AG0_PHO_B);
        result = true;
        break;

      case INTERMEDIATE:
        timeLabel = Target.INTERMEDIATE;
        time += (currentSegment.getTimeEnd() - currentSegment.getTimeBegin()) * 1L / 2L;

        targetValue.setPertinenceAt(7, 1);
        targetValue.setParameterAt(8, AG0_PHO_B);
        result = true;
        break;

      case END:
        timeLabel = Target.END;
        time += (currentSegment.getTimeEnd() - currentSegment.getTimeBegin()) * 3L / 4L;

        targetValue.setPertinences(1, primaryArticulator(0), primaryArticulator(1),
            8);
        targetValue.setParameterAt(8, AG0_PHO_B);
        result = true;
        break;
    }

    konstrictionTyp.clear();
    // Constrictions come from setNasalKonstrictions rather than the setKonstriction call the other
    // consonant builders use.
    konstrictionTyp.setNasalKonstrictions(currentSegment);
    t.set(symbol, segmentIndex, timeLabel, time, targetValue, konstrictionTyp);
    return result;
  }

  /**
   * BEGIN at 1/4 and END at 3/4 with the KE constriction; postalveolars also raise the pertinence
   * of index 2.
   */
  private boolean setTargetForWFrikative(int mode, Target t) {
    boolean result = true;
    Phoneme symbol = currentSegment.getPhoneme();
    String timeLabel = "";
    long time = currentSegment.getTimeBegin();
    KonstrictionTypes konstrictionTyp = new KonstrictionTypes();
    ArticulatorPositions targetValue = symbol.getPositions().clone();

    targetValue.setAllPertinenceTo(3);
    targetValue.setPertinences(1, primaryArticulator(0), primaryArticulator(1),
        7, 8, 10);

    targetValue.setParameterAt(8, AG0_PHO);
    targetValue.setParameterAt(10, PS_MAX);
    if (currentSegment.getPhoneme().getPlace() == Phoneme.Place.postalveolar) {
      targetValue.setPertinenceAt(2, 1);
    }

    konstrictionTyp.clear();
    konstrictionTyp.setKonstriction(currentSegment, KonstrictionTypes.KE);

    switch (mode) {
      case START:
        timeLabel = Target.BEGIN;
        time += (currentSegment.getTimeEnd() - currentSegment.getTimeBegin()) * 1L / 4L;

        Phoneme p = previousSegment.getPhoneme();
        // After a voiceless fricative or plosive, the BEGIN target flips parameter 8 to -AG0_PHO,
        // which is -30.
        if (!previousSegment.isBoundarySegment()) {
          if (!p.isVoiced() &&
              (p.getManner() == Phoneme.Manner.fricative || p.getManner() == Phoneme.Manner.plosive)) {
            targetValue.setParameterAt(8, -AG0_PHO);
          }
        }

        result = true;
        break;

      case INTERMEDIATE:
        result = false;
        break;

      case END:
        timeLabel = Target.END;
        time += (currentSegment.getTimeEnd() - currentSegment.getTimeBegin()) * 3L / 4L;

        result = true;
        break;
    }

    t.set(symbol, segmentIndex, timeLabel, time, targetValue, konstrictionTyp);
    return result;
  }

  /**
   * BEGIN at 1/3 and END at 2/3 with the VE constriction; for a segment from 0 to 90 that is 30
   * and 60.
   */
  private boolean setTargetForBPlosive(int mode, Target t) {
    boolean result = true;
    Phoneme symbol = currentSegment.getPhoneme();
    String timeLabel = "";
    long time = currentSegment.getTimeBegin();
    KonstrictionTypes konstrictionTyp = new KonstrictionTypes();
    ArticulatorPositions targetValue = symbol.getPositions().clone();

    targetValue.setAllPertinenceTo(3);
    targetValue.setPertinences(1, primaryArticulator(0), primaryArticulator(1),
        7, 8);

    targetValue.setParameterAt(8, AG0_PHO);
    targetValue.setParameterAt(10, PS_MAX);

    konstrictionTyp.clear();
    konstrictionTyp.setKonstriction(currentSegment, KonstrictionTypes.VE);

    switch (mode) {
      case START:
        timeLabel = Target.BEGIN;
        time += (currentSegment.getTimeEnd() - currentSegment.getTimeBegin()) * 1L / 3L;

        result = true;
        break;

      case INTERMEDIATE:
        result = false;
        break;

      case END:
        timeLabel = Target.END;
        time += (currentSegment.getTimeEnd() - currentSegment.getTimeBegin()) * 2L / 3L;

        targetValue.setAt(10, PS_MAX, 1);
        result = true;
        break;
    }

    t.set(symbol, segmentIndex, timeLabel, time, targetValue, konstrictionTyp);
    return result;
  }

  /**
   * BEGIN at 1/4 and END at 3/4 with the LE constriction.
   */
  private boolean setTargetForLateral(int mode, Target t) {
    boolean result = true;
    Phoneme symbol = currentSegment.getPhoneme();
    String timeLabel = "";
    long time = currentSegment.getTimeBegin();
    KonstrictionTypes konstrictionTyp = new KonstrictionTypes();
    ArticulatorPositions targetValue = symbol.getPositions().clone();

    targetValue.setAllPertinenceTo(3);
    targetValue.setPertinences(1, primaryArticulator(0), primaryArticulator(1),
        7, 8, 10);

    targetValue.setParameterAt(8, AG0_PHO);
    targetValue.setParameterAt(10, PS_MAX);

    konstrictionTyp.clear();
    konstrictionTyp.setKonstriction(currentSegment, KonstrictionTypes.LE);

    switch (mode) {
      case START:
        timeLabel = Target.BEGIN;
        time += (currentSegment.getTimeEnd() - currentSegment.getTimeBegin()) * 1L / 4L;

        result = true;
        break;

      case INTERMEDIATE:
        result = false;
        break;

      case END:
        timeLabel = Target.END;
        time += (currentSegment.getTimeEnd() - currentSegment.getTimeBegin()) * 3L / 4L;

        result = true;
        break;
    }

    t.set(symbol, segmentIndex, timeLabel, time, targetValue, konstrictionTyp);
    return result;
  }

  /**
   * Like the voiced fricative builder, but parameter 8 is AG0_ASP and no check on the previous
   * segment is made.
   */
  private boolean setTargetForFrikative(int mode, Target t) {
    boolean result = true;
    Phoneme symbol = currentSegment.getPhoneme();
    String timeLabel = "";
    long time = currentSegment.getTimeBegin();
    KonstrictionTypes konstrictionTyp = new KonstrictionTypes();
    ArticulatorPositions targetValue = symbol.getPositions().clone();

    targetValue.setAllPertinenceTo(3);
    targetValue.setPertinences(1, primaryArticulator(0), primaryArticulator(1),
        7, 8, 10);

    targetValue.setParameterAt(8, AG0_ASP);
    targetValue.setParameterAt(10, PS_MAX);
    if (currentSegment.getPhoneme().getPlace() == Phoneme.Place.postalveolar) {
      targetValue.setPertinenceAt(2, 1);
    }

    konstrictionTyp.clear();
    konstrictionTyp.setKonstriction(currentSegment, KonstrictionTypes.KE);

    switch (mode) {
      case START:
        timeLabel = Target.BEGIN;
        time += (currentSegment.getTimeEnd() - currentSegment.getTimeBegin()) * 1L / 4L;

        result = true;
        break;

      case INTERMEDIATE:
        result = false;
        break;

      case END:
        timeLabel = Target.END;
        time += (currentSegment.getTimeEnd() - currentSegment.getTimeBegin()) * 3L / 4L;

        result = true;
        break;
    }

    t.set(symbol, segmentIndex, timeLabel, time, targetValue, konstrictionTyp);
    return result;
  }

  /**
   * BEGIN at 1/6 and END at 2/3 with the VE constriction. Unlike the other consonant builders,
   * parameters 8 and 10 are set only where the previous segment or the END mode calls for it.
   */
  private boolean setTargetForPlosive(int mode, Target t) {
    boolean result = true;
    Phoneme p, symbol = currentSegment.getPhoneme();
    String timeLabel = "";
    long time = currentSegment.getTimeBegin();
    KonstrictionTypes konstrictionTyp = new KonstrictionTypes();
    ArticulatorPositions targetValue = symbol.getPositions().clone();

    targetValue.setAllPertinenceTo(3);
    targetValue.setPertinences(1, primaryArticulator(0), primaryArticulator(1),
        7);

    konstrictionTyp.clear();
    konstrictionTyp.setKonstriction(currentSegment, KonstrictionTypes.VE);

    switch (mode) {
      case START:
        timeLabel = Target.BEGIN;
        time += (currentSegment.getTimeEnd() - currentSegment.getTimeBegin()) * 1L / 6L;

        p = previousSegment.getPhoneme();

        // isStartSegment is tested first, so the start boundary's phoneme is never asked whether
        // it is voiced. A plosive after the start boundary or after a voiced sound gets AG0_PHO in
        // parameter 8.
        if (previousSegment.isStartSegment() || p.isVoiced()) {
          targetValue.setAt(8, AG0_PHO, 1);
        }

        if (!previousSegment.isBoundarySegment() && p.getManner() == Phoneme.Manner.nasal) {
          targetValue.setPertinenceAt(7, 1);
        }

        result = true;
        break;

      case INTERMEDIATE:
        result = false;
        break;

      case END:
        timeLabel = Target.END;
        time += (currentSegment.getTimeEnd() - currentSegment.getTimeBegin()) * 2L / 3L;

        // The end-boundary checks come before getPhoneme(), so a plosive right before the end
        // boundary skips the nasal test.
        if (!currentSegment.isEndSegment() &&
            !nextSegment.isEndSegment() &&
            nextSegment.getPhoneme().getManner() == Phoneme.Manner.nasal) {
          targetValue.setPertinenceAt(7, 1);
        }

        targetValue.setAt(8, AG0_ASP, 1);
        targetValue.setAt(10, PS_MAX, 1);

        result = true;
        break;
    }

    t.set(symbol, segmentIndex, timeLabel, time, targetValue, konstrictionTyp);
    return result;
  }

  /**
   * Determines which articulation parameters are in play for a phoneme
   * for the model by checking the place of articulation.
   *
   * @param i (secondary) parameter index, i $\in$ [0,1]
   * @return articulation parameter index
   */
  private int primaryArticulator(int i) {
    // Maps the current segment's place to parameter indexes. Bilabial and labiodental give 3
    // whatever i is; dental, alveolar and postalveolar give 5 or 6; palatal and velar give 4 or 1;
    // glottal gives 8 or 9. i is not range-checked, so any value other than 0 picks the second
    // index, and any other place throws IllegalArgumentException.
    switch (currentSegment.getPhoneme().getPlace()) {
      case bilabial:
        return 3;
      case dental:
        if (i == 0) {
          return 5;
        } else {
          return 6;
        }
      case alveolar:
        if (i == 0) {
          return 5;
        } else {
          return 6;
        }
      case postalveolar:
        if (i == 0) {
          return 5;
        } else {
          return 6;
        }
      case palatal:
        if (i == 0) {
          return 4;
        } else {
          return 1;
        }
      case velar:
        if (i == 0) {
          return 4;
        } else {
          return 1;
        }
      case labiodental:
        return 3;
      case glottal:
        if (i == 0) {
          return 8;
        } else {
          return 9;
        }
      default:
        throw new IllegalArgumentException(
            "TranscriptionToTargetsConverter.getPrimaryArticulators(int i): i != [0|1]");
    }
  }
}
