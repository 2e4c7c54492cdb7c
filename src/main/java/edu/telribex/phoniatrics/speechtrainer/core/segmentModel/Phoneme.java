package edu.telribex.phoniatrics.speechtrainer.core.segmentModel;

/**
 * The phonemes of the segment model with their SAMPA and IPA symbols, their
 * phonetic features and their default articulator positions and
 * constrictions.
 *
 * The constant names are written to word list files: never rename them.
 */
public enum Phoneme {

    // vowels: SAMPA, IPA, TH, TP, LP
    i('i', "i", 1000, 1000, 0),
    y('y', "y", 1000, 1000, 1000),
    u('u', "u", 1000, -1000, 1000),
    I('I', "\u026a", 700, 700, 0),
    Y('Y', "\u028f", 700, 700, 700),
    U('U', "\u028a", 700, -700, 700),
    e('e', "e", 500, 1000, 0),
    DEUX('2', "\u00f8", 500, 1000, 1000),
    o('o', "o", 500, -1000, 1000),
    E('E', "\u025b", 0, 1000, 0),
    SCHWA('@', "\u0259", 200, 0, 0),
    O('O', "\u0254", 0, -1000, 700),
    NEUF('9', "\u0153", 0, 1000, 700),
    SIX('6', "\u0250", -500, 0, 0),
    a('a', "a", -1000, 0, 0),
    // English-only vowels
    BACK_a('Q', "\u0251", -1000, -1000, 0),
    HIGH_SCHWA('1', "\u0268", 1000, 0, 0),
    BACK_HIGH_a('V', "\u028c", 0, -800, 0),
    RHOTIC_SCHWA('&', "\u025a", 200, 0, 0),
    RHOTIC_LOW_SCHWA('3', "\u025d", 0, 0, 0),

    // plosives
    p('p', "p", Manner.plosive, Place.bilabial, false),
    t('t', "t", Manner.plosive, Place.alveolar, false),
    k('k', "k", Manner.plosive, Place.velar, false),
    VOICELESS_GLOTTAL_PLOSIVE('?', "\u0294", Manner.plosive, Place.glottal, false),
    b('b', "b", Manner.plosive, Place.bilabial, true),
    d('d', "d", Manner.plosive, Place.alveolar, true),
    g('g', "g", Manner.plosive, Place.velar, true),
    VOICED_GLOTTAL_PLOSIVE('0', "\u0294\u032c", Manner.plosive, Place.glottal, true),
    // nasals
    m('m', "m", Manner.nasal, Place.bilabial, true),
    F('F', "\u0271", Manner.nasal, Place.labiodental, true),
    n('n', "n", Manner.nasal, Place.alveolar, true),
    J('J', "\u0272", Manner.nasal, Place.palatal, true),
    N('N', "\u014b", Manner.nasal, Place.velar, true),
    // voiceless fricatives
    f('f', "f", Manner.fricative, Place.labiodental, false),
    T('T', "\u03b8", Manner.fricative, Place.dental, false),
    s('s', "s", Manner.fricative, Place.alveolar, false),
    S('S', "\u0283", Manner.fricative, Place.postalveolar, false),
    c('c', "\u00e7", Manner.fricative, Place.palatal, false),
    x('x', "x", Manner.fricative, Place.velar, false),
    h('h', "h", Manner.fricative, Place.glottal, false),
    // voiced fricatives
    v('v', "v", Manner.fricative, Place.labiodental, true),
    D('D', "\u00f0", Manner.fricative, Place.dental, true),
    z('z', "z", Manner.fricative, Place.alveolar, true),
    Z('Z', "\u0292", Manner.fricative, Place.postalveolar, true),
    j('j', "j", Manner.fricative, Place.palatal, true),
    X('X', "\u0281", Manner.fricative, Place.velar, true),
    H('H', "\u0266", Manner.fricative, Place.glottal, true),
    // trills, tap, laterals
    r('r', "r", Manner.trill, Place.alveolar, true),
    FOUR('4', "\u027e", Manner.tap, Place.alveolar, true),
    R('R', "\u0280", Manner.trill, Place.velar, true),
    l('l', "l", Manner.lateral, Place.alveolar, true),
    L('L', "\u028e", Manner.lateral, Place.palatal, true),
    // English approximants: they take the vowel path of the converters
    APPROX_LAB('w', "w", Place.bilabial, 1000, -1000, 1000),
    APPROX_RETRO('7', "\u0279", Place.postalveolar, 200, 0, 0),
    APPROX_PAL('8', "j", Place.palatal, 1000, 1000, 0),

    // pseudo phonemes
    LONG(':', "\u02d0"),
    END('#', "#");

    public enum Manner {
        plosive, nasal, fricative, lateral, trill, tap, approximant, vowel
    }

    public enum Place {
        bilabial, labiodental, dental, alveolar, postalveolar, palatal, velar, glottal
    }

    private static final int TH_SCHWA = 200, CT = 800, PP = 1000, VA_CLOSED = 1000, VA_NASAL = -1000;
    private static final int GA_VOICED = 30, GA_VOICELESS = 400;

    private final char sampa;
    private final String ipa;
    private final boolean vowel, voiced, sonorant;
    private final Manner manner;
    private final Place place;
    /** TH TP LP LC TC TTC TTP VA GA CT PP */
    private final double[] positions;

    /** vowel */
    private Phoneme(char sampa, String ipa, int th, int tp, int lp) {
        this(sampa, ipa, null, th, tp, lp);
    }

    /** approximant (with a place) or vowel (without): vocal tract like a vowel */
    private Phoneme(char sampa, String ipa, Place place, int th, int tp, int lp) {
        this.sampa = sampa;
        this.ipa = ipa;
        vowel = true;
        voiced = true;
        sonorant = true;
        manner = place == null ? Manner.vowel : Manner.approximant;
        this.place = place;
        positions = new double[]{th, tp, lp, 0, 0, 0, 0, VA_CLOSED, GA_VOICED, CT, PP};
        if (sampa == '&' || sampa == '3') {
            positions[ArticulatorPositions.TTP] = -500; // rhotic: tongue tip curled back
        }
        if (place == Place.postalveolar) {
            positions[ArticulatorPositions.TTC] = 500;
            positions[ArticulatorPositions.TTP] = -1000;
        }
    }

    /** consonant */
    private Phoneme(char sampa, String ipa, Manner manner, Place place, boolean voiced) {
        this.sampa = sampa;
        this.ipa = ipa;
        vowel = false;
        this.voiced = voiced;
        sonorant = manner != Manner.plosive && manner != Manner.fricative;
        this.manner = manner;
        this.place = place;
        positions = new double[]{TH_SCHWA, 0, 0, 0, 0, 0, 0,
            manner == Manner.nasal ? VA_NASAL : VA_CLOSED, voiced ? GA_VOICED : GA_VOICELESS, CT, PP};
        switch (place) {
            case bilabial:
            case labiodental:
                positions[ArticulatorPositions.LC] = 1000;
                break;
            case dental:
                positions[ArticulatorPositions.TTC] = 1000;
                positions[ArticulatorPositions.TTP] = 1000;
                break;
            case alveolar:
                positions[ArticulatorPositions.TTC] = 1000;
                break;
            case postalveolar:
                positions[ArticulatorPositions.TTC] = 1000;
                positions[ArticulatorPositions.TTP] = -1000;
                positions[ArticulatorPositions.LP] = 700;
                break;
            case palatal:
                positions[ArticulatorPositions.TC] = 1000;
                positions[ArticulatorPositions.TP] = 1000;
                break;
            case velar:
                positions[ArticulatorPositions.TC] = 1000;
                // uvular sounds (R, X) lie at the back end of the velar place
                positions[ArticulatorPositions.TP] = (sampa == 'R' || sampa == 'X') ? -1000 : 0;
                break;
            case glottal:
                if (sampa == '?') {
                    positions[ArticulatorPositions.GA] = -400;
                } else if (voiced) {
                    positions[ArticulatorPositions.GA] = 200;
                }
                break;
        }
    }

    /** pseudo phoneme */
    private Phoneme(char sampa, String ipa) {
        this.sampa = sampa;
        this.ipa = ipa;
        vowel = false;
        voiced = false;
        sonorant = false;
        manner = null;
        place = null;
        positions = new double[]{TH_SCHWA, 0, 0, 0, 0, 0, 0, VA_CLOSED, GA_VOICED, CT, PP};
    }

    /**
     * @return the phoneme written with the SAMPA character c
     * @throws IllegalArgumentException if c is no valid transcription character
     */
    public static Phoneme valueOf(char c) {
        if (c != END.sampa) {
            for (Phoneme p : values()) {
                if (p.sampa == c) {
                    return p;
                }
            }
        }
        throw new IllegalArgumentException("No phoneme for the character '" + c + "'");
    }

    /**
     * @return whether c may be typed in a transcription (a phoneme or ':')
     */
    public static boolean isValid(char c) {
        try {
            valueOf(c);
            return true;
        } catch (IllegalArgumentException ex) {
            return false;
        }
    }

    public String toSAMPA() {
        return String.valueOf(sampa);
    }

    public String toIPA() {
        return ipa;
    }

    @Override
    public String toString() {
        return toSAMPA();
    }

    public boolean isVowel() {
        return vowel;
    }

    public boolean isVoiced() {
        return voiced;
    }

    public boolean isSonorant() {
        return sonorant;
    }

    public Manner getManner() {
        return manner;
    }

    /**
     * @return the place of articulation, null for vowels and pseudo phonemes
     */
    public Place getPlace() {
        return place;
    }

    /**
     * @return a new copy of the default articulator positions
     */
    public ArticulatorPositions getPositions() {
        double[] v = positions;
        return new ArticulatorPositions(v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7], v[8], v[9], v[10]);
    }

    /**
     * @return a new copy of the default constrictions
     */
    public KonstrictionTypes getConstrictions() {
        KonstrictionTypes k = new KonstrictionTypes();
        if (vowel || manner == null || place == null) {
            return k;
        }
        int type;
        switch (manner) {
            case plosive:
            case nasal:
                type = KonstrictionTypes.VE;
                break;
            case fricative:
                type = KonstrictionTypes.KE;
                break;
            case trill:
            case tap:
                type = KonstrictionTypes.RE;
                break;
            case lateral:
                type = KonstrictionTypes.LE;
                break;
            default:
                return k;
        }
        switch (place) {
            case bilabial:
            case labiodental:
                k.setKonstriction(KonstrictionTypes.LC, type);
                break;
            case dental:
            case alveolar:
            case postalveolar:
                k.setKonstriction(KonstrictionTypes.TTC, type);
                break;
            case palatal:
            case velar:
                k.setKonstriction(KonstrictionTypes.TC, type);
                break;
            default:
                break;
        }
        return k;
    }
}
