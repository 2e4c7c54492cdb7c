/*
 * Transcribes German spelling into a phonetic symbol string, one character at a time. Space and
 * underscore count as word boundaries and a hyphen as a syllable boundary. convert reads the
 * lower-cased text through a five-character window: the previous character, the current one and
 * the next three. At each word or syllable start it first asks checkInExceptionDictionary for a
 * transcription of the whole prefix; that look-up leaves the consumed length in matchedLength,
 * which convert reads straight afterwards. Otherwise a switch on the current character appends
 * symbols, skips any following letters it has consumed, and updates flags for word start, syllable
 * start and preceding vowel, while isNextDoubleConsonants, isMaybeLong, isSureLong and isVowel
 * decide vowel length and voicing.
 */
package edu.telribex.phoniatrics.speechtrainer.core.segmentModel;

/**
 * Converts German orthography texts to transcriptions.
 */
public class OrthographyToTranscriptionConverter {

    /**
     * Internal orthography text.
     */
    private StringBuffer orthography;

    /**
     * Resulting transcription.
     */
    private StringBuffer transcription;

    /**
     * Exception dictionary.
     */
    private ExceptionDictionary dictionary = new ExceptionDictionary();

    /**
     * Length of the spelling matched by the last dictionary look-up (0 if none).
     */
    private int matchedLength;

    /**
     * Creates a new instance of OrthographyToTranscriptionConverter.
     */
    public OrthographyToTranscriptionConverter() {

    }

    /**
     * Converts an ortographical String to a transcription String.
     * 
     * @param  o   Orthography text
     * @return     Generated transcription
     */
    public String convert(String o) {
        // Lower-casing with the root locale lets capitalised input reach the lower-case case
        // labels. The appended space gives the last word a boundary, so the window and the
        // dictionary look-up always find a word end. For example, "Hand" becomes "hand " with
        // length 5.
        orthography = new StringBuffer(o.toLowerCase(java.util.Locale.ROOT) + " ");

        // The output buffer is replaced on every call, so an instance keeps only the result of its
        // latest conversion while the call runs.
        transcription = new StringBuffer("");
        int oLength = orthography.length();
        // After each refill the window holds exactly five characters: index 0 is the previous
        // character, index 1 the current one, and indexes 2 to 4 the next three.
        StringBuffer currentContext = new StringBuffer(5);
        // Both start flags begin true, so the first character is looked up in the dictionary and,
        // if it is a vowel, gets the glottal stop "?".
        boolean beginWord = true;
        boolean beginSyllable = true;
        // Set true by a, o, u, aa, ah, au and auh, and false by e, i, the umlauts, y, ai, oi and a
        // vocalised r. Consonants and boundaries do not reset it, and its only use is choosing "x"
        // or "c" for ch.
        boolean vowLastEnd = false;
        // True when the last written sound was a vowel. Boundaries and consonants clear it. It
        // turns a single r into "A" and lets an s between vowels become "z".
        boolean vowLast = false;

        // Cases that consume following letters advance currentPos themselves, so the loop
        // increment always lands on the first unprocessed character. A skip that passes the end of
        // the text simply ends the loop.
        for (int currentPos = 0; currentPos < oLength;
                currentPos++) {
            // The flags here were set by the previous character's case, so the look-up runs only
            // directly after a boundary or at the very start.
            if (beginWord || beginSyllable) {

                // look for exceptional words
                String temp = orthography.substring(currentPos);
                // The key is taken from the rest of the text, beginning at the current position,
                // up to the next boundary.
                temp = checkInExceptionDictionary(
                        new StringBuffer(temp));
                // On a miss the look-up returns an empty result, so nothing is added and the
                // character is handled by the switch.
                transcription.append(temp);
                // On a hit currentPos moves onto the delimiter that ended the matched spelling, so
                // the switch handles that boundary and resets the flags. For example, "ge-hen "
                // with a stored key "ge" moves from 0 to 2, the hyphen. On a miss matchedLength is
                // 0 and the position is unchanged.
                currentPos = currentPos + matchedLength;
            }
            // The window covers currentPos-1 to currentPos+3, with '*' for positions outside the
            // text. At position 0 of "hand " it is "*hand". The switch reads index 1; a character
            // with no case, such as a digit, writes nothing and leaves every flag as it was.
            currentContext.delete(0, currentContext.length());

            // store context
            for (int i = 0; i < 5; i++)
                if ((currentPos + i - 1) >= 0 && (currentPos + i - 1) < oLength)
                    currentContext.append(orthography
                            .charAt((currentPos + i - 1)));
                else
                    currentContext.append('*');

            // check for character
            switch (currentContext.charAt(1)) {
                // A hyphen starts a new syllable but not a new word. If it is followed by "e" and
                // a word end, that e is written as "@" and skipped here, so it never reaches the
                // 'e' case and gets no glottal stop.
                case '-':
                    if (currentContext.charAt(2) == 'e' && (currentContext.charAt(
                            3) == ' ' || currentContext.charAt(3) == '_')) {
                        transcription.append("@");
                        currentPos++;
                    }
                    vowLast = false;
                    beginSyllable = true;
                    beginWord = false;
                    break;
                // Word boundaries write nothing. They set both start flags, so the next letter
                // triggers a dictionary look-up and, if it is a vowel, a glottal stop.
                case '_':
                case ' ':
                    vowLast = false;
                    beginSyllable = true;
                    beginWord = true;
                    break;
                case 'a':
                    // Beginning a syllable includes beginning a word, so a vowel there is preceded
                    // by the glottal stop "?". Every vowel case does the same.
                    if (beginSyllable)
                        transcription.append("?");

                    // Spellings are tried before the length rules, longest first. "auh" must
                    // precede "au"; otherwise only the u would be skipped and the 'h' case would
                    // write the h as "h".
                    if (currentContext.charAt(2) == 'u' && currentContext.charAt(
                            3) == 'h') {
                        transcription.append("aU");
                        currentPos++;
                        currentPos++;
                        vowLastEnd = true;
                    } else if (currentContext.charAt(2) == 'a' || currentContext.charAt(
                            2) == 'h') {
                        // "aa" and "ah" mark a long vowel; the second letter is skipped.
                        transcription.append("a:");
                        currentPos++;
                        vowLastEnd = true;
                    } else if (currentContext.charAt(2) == 'i') {
                        transcription.append("aI");
                        currentPos++;
                        vowLastEnd = false;
                    } else if (currentContext.charAt(2) == 'u') {
                        transcription.append("aU");
                        currentPos++;
                        vowLastEnd = true;
                    } else {
                        // With no special spelling, length comes from the window. A doubled
                        // following letter makes the vowel short; otherwise isMaybeLong or
                        // isSureLong makes it long. In "tal " the window at a is "tal *", the l is
                        // followed by a space, and "a:" is written. In "kann " the doubled n gives
                        // "a".
                        if (isNextDoubleConsonants(
                                currentContext))
                            transcription.append("a");
                        else if (isMaybeLong(currentContext) || isSureLong(
                                currentContext))
                            transcription.append("a:");
                        else
                            transcription.append("a");
                        // Plain a also sets vowLastEnd, so a later ch after it becomes "x".
                        vowLastEnd = true;
                    }
                    vowLast = true;
                    beginSyllable = false;
                    beginWord = false;
                    break;
                case 'o':
                    if (beginSyllable)
                        transcription.append("?");

                    // "oo" and "oh" give "o:", skipping the second letter. "oi" gives "OI" and
                    // clears vowLastEnd, so a following ch becomes "c".
                    if (currentContext.charAt(2) == 'o' || currentContext.charAt(2) == 'h') {
                        transcription.append("o:");
                        currentPos++;
                        vowLastEnd = true;
                    } else if (currentContext.charAt(2) == 'i') {
                        transcription.append("OI");
                        currentPos++;
                        vowLastEnd = false;
                    } else {
                        // This uses the same doubled-letter and length rules as a, with "O" for
                        // short and "o:" for long.
                        if (isNextDoubleConsonants(
                                currentContext))
                            transcription.append("O");
                        else if (isMaybeLong(currentContext) || isSureLong(
                                currentContext))
                            transcription.append("o:");
                        else
                            transcription.append("O");
                        vowLastEnd = true;
                    }
                    vowLast = true;
                    beginSyllable = false;
                    beginWord = false;
                    break;
                case 'u':
                    if (beginSyllable)
                        transcription.append("?");

                    // "uu" and "uh" give "u:". Unlike a and o, every u spelling sets vowLastEnd
                    // true.
                    if (currentContext.charAt(2) == 'u' || currentContext.charAt(2) == 'h') {
                        transcription.append("u:");
                        currentPos++;
                    } else if (isNextDoubleConsonants(
                            currentContext))
                        transcription.append("U");
                    else if (isMaybeLong(currentContext) || isSureLong(
                            currentContext))
                        transcription.append("u:");
                    else
                        transcription.append("U");
                    vowLastEnd = true;
                    vowLast = true;
                    beginSyllable = false;
                    beginWord = false;
                    break;
                case 'e':
                    if (beginSyllable)
                        transcription.append("?");

                    // Word-final endings are checked before the vowel spellings. "end" before a
                    // space or underscore (not a hyphen) gives "@nt" and skips n and d, so the 'd'
                    // case never sees that d.
                    if (currentContext.charAt(2) == 'n' && currentContext.charAt(
                            3) == 'd' && (currentContext.charAt(
                            4) == ' ' || currentContext.charAt(4) == '_')) {
                        transcription.append("@nt");
                        currentPos++;
                        currentPos++;
                    } else if (currentContext.charAt(2) == 'i' && currentContext.charAt(
                            3) == 'h') {
                        transcription.append("aI");
                        currentPos++;
                        currentPos++;
                    } else if (currentContext.charAt(2) == 'r' && (currentContext.charAt(3) == '-'
                            || currentContext.charAt(3) == ' ' || currentContext.charAt(3) == '_')) {
                        // "er" before any boundary is vocalised to "A" and the r is skipped, so
                        // the 'r' case does not handle it.
                        transcription.append("A");
                        currentPos++;
                    } else if (currentContext.charAt(2) == 'n' && (currentContext.charAt(3) == '-'
                            || currentContext.charAt(3) == ' ' || currentContext.charAt(3) == '_')) {
                        // "en", "em", "el" and "es" before a boundary give "@" plus the consonant,
                        // and the consonant is skipped.
                        transcription.append("@n");
                        currentPos++;
                    } else if (currentContext.charAt(2) == 'm' && (currentContext.charAt(3) == '-'
                            || currentContext.charAt(3) == ' ' || currentContext.charAt(3) == '_')) {
                        transcription.append("@m");
                        currentPos++;
                    } else if (currentContext.charAt(2) == 'l' && (currentContext.charAt(3) == '-'
                            || currentContext.charAt(3) == ' ' || currentContext.charAt(3) == '_')) {
                        transcription.append("@l");
                        currentPos++;
                    } else if (currentContext.charAt(2) == 's' && (currentContext.charAt(3) == '-'
                            || currentContext.charAt(3) == ' ' || currentContext.charAt(3) == '_')) {
                        transcription.append("@s");
                        currentPos++;
                    } else if (currentContext.charAt(2) == 'e' || currentContext.charAt(2) == 'h') {
                        // "ee" and "eh" give "e:", "ei" gives "aI" and "eu" gives "OI", each
                        // skipping the second letter.
                        transcription.append("e:");
                        currentPos++;
                    } else if (currentContext.charAt(2) == 'i') {
                        transcription.append("aI");
                        currentPos++;
                    } else if (currentContext.charAt(2) == 'u') {
                        transcription.append("OI");
                        currentPos++;
                    } else if (currentContext.charAt(2) == 'u') {
                        transcription.append("OY");
                        currentPos++;
                    } else if (currentContext.charAt(2) == ' ' || currentContext.charAt(
                            2) == '_')
                        transcription.append("@");
                    else if (isNextDoubleConsonants(
                            currentContext))
                        transcription.append("E");
                    else if (isMaybeLong(currentContext) || isSureLong(
                            currentContext))
                        transcription.append("e:");
                    else
                        transcription.append("E");
                    // Every e spelling, the diphthongs included, clears vowLastEnd, so a following
                    // ch becomes "c".
                    vowLastEnd = false;
                    vowLast = true;
                    beginSyllable = false;
                    beginWord = false;
                    break;
                case 'i':
                    if (beginSyllable)
                        transcription.append("?");

                    // "ig" before any boundary gives "Ic" and skips the g, so the g is not
                    // devoiced to "k".
                    if (currentContext.charAt(2) == 'g' && (currentContext.charAt(3) == ' '
                            || currentContext.charAt(3) == '_' || currentContext.charAt(
                            3) == '-')) {
                        transcription.append("Ic");
                        currentPos++;
                    } else if (currentContext.charAt(2) == 'e' && currentContext.charAt(3) == 'h') {
                        transcription.append("i:");
                        currentPos++;
                        currentPos++;
                    } else if (currentContext.charAt(2) == 'i' || currentContext.charAt(
                            2) == 'h' || currentContext.charAt(2) == 'e') {
                        transcription.append("i:");
                        currentPos++;
                    } else if (isNextDoubleConsonants(
                            currentContext))
                        transcription.append("I");
                    else if (isMaybeLong(currentContext) || isSureLong(
                            currentContext))
                        transcription.append("i:");
                    else
                        transcription.append("I");
                    vowLast = true;
                    vowLastEnd = false;
                    beginSyllable = false;
                    beginWord = false;
                    break;

                // Umlaut letters are kept as they are in the output. "öö" and "öh" give "ö:";
                // otherwise the usual length rules choose between "Ö" and "ö:".
                case 'ö':
                    if (beginSyllable)
                        transcription.append("?");
                    if (currentContext.charAt(2) == 'ö' || currentContext.charAt(2) == 'h') {
                        transcription.append("ö:");
                        currentPos++;
                    } else if (isNextDoubleConsonants(
                            currentContext))
                        transcription.append("Ö");
                    else if (isMaybeLong(currentContext) || isSureLong(
                            currentContext))
                        transcription.append("ö:");
                    else
                        transcription.append("Ö");
                    vowLast = true;
                    vowLastEnd = false;
                    beginSyllable = false;
                    beginWord = false;
                    break;

                // "ää" and "äh" give "E:" and "äu" gives "OI". Otherwise ä follows the length
                // rules as "E" or "E:".
                case 'ä':
                    if (beginSyllable)
                        transcription.append("?");
                    if (currentContext.charAt(2) == 'ä' || currentContext.charAt(2) == 'h') {
                        transcription.append("E:");
                        currentPos++;
                    } else if (currentContext.charAt(2) == 'u') {
                        transcription.append("OI");
                        currentPos++;
                    } else if (isNextDoubleConsonants(
                            currentContext))
                        transcription.append("E");
                    else if (isMaybeLong(currentContext) || isSureLong(
                            currentContext))
                        transcription.append("E:");
                    else
                        transcription.append("E");
                    vowLast = true;
                    vowLastEnd = false;
                    beginSyllable = false;
                    beginWord = false;
                    break;

                // "üü" and "üh" give "y:"; otherwise the length rules choose between "Y" and "y:".
                case 'ü':
                    if (beginSyllable)
                        transcription.append("?");
                    if (currentContext.charAt(2) == 'ü' || currentContext.charAt(2) == 'h') {
                        transcription.append("y:");
                        currentPos++;
                    } else if (isNextDoubleConsonants(
                            currentContext))
                        transcription.append("Y");
                    else if (isMaybeLong(currentContext) || isSureLong(
                            currentContext))
                        transcription.append("y:");
                    else
                        transcription.append("Y");
                    vowLast = true;
                    vowLastEnd = false;
                    beginSyllable = false;
                    beginWord = false;
                    break;

                // y is always written short as "Y", with no length check and no skipped letters.
                case 'y':
                    if (beginSyllable)
                        transcription.append("?");
                    transcription.append("Y");
                    vowLast = true;
                    vowLastEnd = false;
                    beginSyllable = false;
                    beginWord = false;
                    break;

                case 'h':
                    // An h reaches this case only when no vowel or consonant case has already
                    // consumed it, for example at a word start.
                    transcription.append("h");
                    vowLast = false;
                    beginSyllable = false;
                    beginWord = false;
                    break;
                case 'r':
                    // "r-r" gives "AR" and skips both the hyphen and the second r, so no syllable
                    // start is marked between them. "rr" before a boundary gives "A"; "rr"
                    // elsewhere gives "R".
                    if (currentContext.charAt(2) == '-' && currentContext.charAt(3) == 'r') {
                        transcription.append("AR");
                        currentPos++;
                        currentPos++;
                        vowLast = false;
                    } else if (currentContext.charAt(2) == 'r' && (currentContext.charAt(
                            3) == ' ' || currentContext.charAt(3) == '_' || currentContext.charAt(
                            3) == '-')) {
                        transcription.append("A");
                        currentPos++;
                        vowLast = true;
                    } else if (currentContext.charAt(2) == 'r') {
                        transcription.append("R");
                        currentPos++;
                        vowLast = false;
                    } else if (vowLast) {
                        // A single r after a vowel is vocalised. In "tor " the o is written "o:"
                        // and the r "A", giving "to:A". This also clears vowLastEnd, so a
                        // following ch becomes "c".
                        transcription.append("A");
                        vowLast = true;
                        vowLastEnd = false;
                    } else {
                        transcription.append("R");
                        vowLast = false;
                    }
                    beginSyllable = false;
                    beginWord = false;
                    break;
                case 'l':
                    // A doubled l, including one split by a hyphen, is written once. Skipping the
                    // hyphen means no syllable start is marked there, so no dictionary look-up or
                    // glottal stop happens between the two letters. The m, p, t, k and f cases
                    // follow the same pattern.
                    if (currentContext.charAt(2) == '-' && currentContext.charAt(3) == 'l') {
                        transcription.append("l");
                        currentPos++;
                        currentPos++;
                    } else if (currentContext.charAt(2) == 'l') {
                        transcription.append("l");
                        currentPos++;
                    } else
                        transcription.append("l");
                    vowLast = false;
                    beginSyllable = false;
                    beginWord = false;
                    break;

                case 'm':
                    if (currentContext.charAt(2) == '-' && currentContext.charAt(3) == 'm') {
                        transcription.append("m");
                        currentPos++;
                        currentPos++;
                    } else if (currentContext.charAt(2) == 'm') {
                        transcription.append("m");
                        currentPos++;
                    } else
                        transcription.append("m");
                    vowLast = false;
                    beginSyllable = false;
                    beginWord = false;
                    break;
                case 'n':
                    if (currentContext.charAt(2) == '-' && currentContext.charAt(3) == 'n') {
                        transcription.append("n");
                        currentPos++;
                        currentPos++;
                    } else if (currentContext.charAt(2) == 'n') {
                        transcription.append("n");
                        currentPos++;
                    } else if (currentContext.charAt(2) == 'g') {
                        transcription.append("N");
                        currentPos++;
                    } else if (currentContext.charAt(2) == 'k') {
                        // "nk" also gives "N", but the k is not skipped, so the 'k' case writes
                        // "k" next, giving "Nk".
                        transcription.append("N");
                    } else
                        transcription.append("n");
                    vowLast = false;
                    beginSyllable = false;
                    beginWord = false;
                    break;
                case 'b':
                    // "be-" at a word start gives "b@" and skips the e; the hyphen is then handled
                    // normally. The window is checked only here, before the devoicing rules below.
                    if (beginWord && currentContext.charAt(2) == 'e' && currentContext.charAt(3) == '-') {
                        transcription.append("b@");
                        currentPos++;
                        vowLast = true;
                    } else if (currentContext.charAt(2) == '-' || currentContext.charAt(2) == ' ' || currentContext.charAt(2) == '_') {
                        transcription.append("p");
                        vowLast = false;
                    } else if (isVowel(currentContext.charAt(2)) || beginWord || beginSyllable) {
                        transcription.append("b");
                        vowLast = false;
                    } else {
                        transcription.append("p");
                        vowLast = false;
                    }
                    beginSyllable = false;
                    beginWord = false;
                    break;

                case 'p':
                    if (currentContext.charAt(2) == '-' && currentContext.charAt(3) == 'p') {
                        transcription.append("p");
                        currentPos++;
                        currentPos++;
                    } else if (currentContext.charAt(2) == 'h') {
                        transcription.append("f");
                        currentPos++;
                    } else if (currentContext.charAt(2) == 'p') {
                        transcription.append("p");
                        currentPos++;
                    } else
                        transcription.append("p");
                    vowLast = false;
                    beginSyllable = false;
                    beginWord = false;
                    break;
                case 't':
                    // As with l, a doubled t is written once. "th" has no special rule, so the t
                    // and the h are written separately.
                    if (currentContext.charAt(2) == '-' && currentContext.charAt(3) == 't') {
                        transcription.append("t");
                        currentPos++;
                        currentPos++;
                    } else if (currentContext.charAt(2) == 't') {
                        transcription.append("t");
                        currentPos++;
                    } else
                        transcription.append("t");
                    vowLast = false;
                    beginSyllable = false;
                    beginWord = false;
                    break;

                case 'd':
                    // A d before a boundary is devoiced to "t". For "hand ", with no dictionary
                    // entry, this yields "hant".
                    if (currentContext.charAt(2) == '-' || currentContext.charAt(2) == ' ' || currentContext.charAt(2) == '_') {
                        transcription.append("t");
                        vowLast = false;
                    } else if (currentContext.charAt(2) == 't') {
                        transcription.append("t");
                        currentPos++;
                    } else if (isVowel(currentContext.charAt(2)) || beginWord || beginSyllable) {
                        transcription.append("d");
                    } else {
                        transcription.append("t");
                    }
                    vowLast = false;
                    beginSyllable = false;
                    beginWord = false;
                    break;

                case 'g':
                    // Order matters here. "ge-" at a word start must be tested before the voicing
                    // rules; otherwise its e would go to the 'e' case, where before a hyphen it
                    // becomes "e:" instead of "@".
                    if (currentContext.charAt(2) == '-' && currentContext.charAt(3) == 'g') {
                        transcription.append("g");
                        currentPos++;
                        currentPos++;
                        vowLast = false;
                    } else if (beginWord && currentContext.charAt(
                            2) == 'e' && currentContext.charAt(3) == '-') {
                        transcription.append("g@");
                        currentPos++;
                        vowLast = true;
                    } else if (currentContext.charAt(2) == 'g') {
                        transcription.append("g");
                        currentPos++;
                        vowLast = false;
                    } else if (currentContext.charAt(2) == '-' || currentContext.charAt(2) == ' ' || currentContext.charAt(2) == '_') {
                        transcription.append("k");
                        vowLast = false;
                    } else if (isVowel(currentContext.charAt(2)) || beginWord || beginSyllable) {
                        transcription.append("g");
                        vowLast = false;
                    } else {
                        transcription.append("k");
                        vowLast = false;
                    }
                    beginSyllable = false;
                    beginWord = false;
                    break;

                case 'k':
                    // A doubled k is written once. "ck" is handled in the 'c' case, which skips
                    // the k.
                    if (currentContext.charAt(2) == '-' && currentContext.charAt(3) == 'k') {
                        transcription.append("k");
                        currentPos++;
                        currentPos++;
                    } else if (currentContext.charAt(2) == 'k') {
                        transcription.append("k");
                        currentPos++;
                    } else
                        transcription.append("k");
                    vowLast = false;
                    beginSyllable = false;
                    beginWord = false;
                    break;
                case 'j':
                    transcription.append("j");
                    vowLast = false;
                    beginSyllable = false;
                    beginWord = false;
                    break;
                case 'w':
                    // w is always written "v" and j always "j", neither with a window check.
                    transcription.append("v");
                    vowLast = false;
                    beginSyllable = false;
                    beginWord = false;
                    break;

                case 'z':
                    // Index 0 is the previous character. A preceding t has already written "t", so
                    // only "s" is added and "tz" yields "ts", not "tts".
                    if (currentContext.charAt(0) == 't')
                        transcription.append("s");
                    else
                        transcription.append("ts");
                    vowLast = false;
                    beginSyllable = false;
                    beginWord = false;
                    break;
                case 's':

                    // The cases are tried in order: "s-s", then "sch" (which gives "S" and skips c
                    // and h), then "ss". Each doubled form writes one "s".
                    if (currentContext.charAt(2) == '-' && currentContext.charAt(3) == 's') {
                        transcription.append("s");
                        currentPos++;
                        currentPos++;
                    } else if (currentContext.charAt(2) == 'c' && currentContext.charAt(3) == 'h') {
                        transcription.append("S");
                        currentPos++;
                        currentPos++;
                    } else if (currentContext.charAt(2) == 's') {
                        transcription.append("s");
                        currentPos++;
                    } else if (currentContext.charAt(2) == 'p' && (beginSyllable || beginWord)) {
                        transcription.append("Sp");
                        currentPos++;
                    } else if (currentContext.charAt(2) == 't' && (beginSyllable || beginWord)) {
                        transcription.append("St");
                        currentPos++;
                    } else if (beginSyllable && isVowel(
                            currentContext.charAt(2))) {
                        transcription.append("z");
                    } else if (vowLast
                            && isVowel(currentContext.charAt(2))) {
                        transcription.append("z");
                    } else
                        transcription.append("s");
                    vowLast = false;
                    beginSyllable = false;
                    beginWord = false;
                    break;
                case 'ß':
                    transcription.append("s");
                    vowLast = false;
                    beginSyllable = false;
                    beginWord = false;
                    break;
                case 'c':
                    // "chs" is tested before "ch" so that it gives "ks" with h and s skipped.
                    if (currentContext.charAt(2) == 'h' && currentContext.charAt(3) == 's') {
                        transcription.append("ks");
                        currentPos++;
                        currentPos++;
                    } else if (currentContext.charAt(2) == 'k') {
                        transcription.append("k");
                        currentPos++;
                    } else if (currentContext.charAt(2) == 'h') {
                        if (vowLastEnd)
                            transcription.append("x");
                        else
                            transcription.append("c");
                        currentPos++;
                    } else
                        transcription.append("s");
                    vowLast = false;
                    beginSyllable = false;
                    beginWord = false;
                    break;
                case 'v':
                    // v is always written "f".
                    transcription.append("f");
                    vowLast = false;
                    beginSyllable = false;
                    beginWord = false;
                    break;
                case 'f':
                    if (currentContext.charAt(2) == '-' && currentContext.charAt(3) == 'f') {
                        transcription.append("f");
                        currentPos++;
                        currentPos++;
                    } else if (currentContext.charAt(2) == 'f') {
                        transcription.append("f");
                        currentPos++;
                    } else
                        transcription.append("f");
                    vowLast = false;
                    beginSyllable = false;
                    beginWord = false;
                    break;

                case 'x':
                    // x is always written as the two symbols "ks", with no skip.
                    transcription.append("ks");
                    vowLast = false;
                    beginSyllable = false;
                    beginWord = false;
                    break;
                case 'q':
                    // "qu" gives "kv" and skips the u; a lone q gives "k".
                    if (currentContext.charAt(2) == 'u') {
                        transcription.append("kv");
                        currentPos++;
                    } else
                        transcription.append("k");
                    vowLast = false;
                    beginSyllable = false;
                    beginWord = false;
                    break;
            }
        }

        // The trailing space appended at the start wrote nothing, so the result has no extra
        // symbol at the end.
        return transcription.toString();
    }

    /**
     * Checks if two characters exist behind current position.
     * 
     * @param  context  Current context
     * @return          True if the given context contains double consonants
     */
    private boolean isNextDoubleConsonants(
            StringBuffer context) {
        // The method compares window index 2 with index 3, or with index 4 when index 3 is a
        // hyphen. It does not check that the letters are consonants. The '*' test stops the
        // end-of-text padding "**" from counting as a pair. In "kan-ne" the window at a is
        // "kan-n", so n, hyphen, n gives true.
        boolean result = false;
        if (context.charAt(2) != '*') {
            if (context.charAt(2) == context.charAt(3))
                // if two following consonants are the same character
                result = true;
            if (context.charAt(2) == context.charAt(4) && context.charAt(
                    3) == '-') {
                // if two following consonants are the same character and separated
                // by a -
                result = true;
            }
        }
        return result;
    }

    /**
     * Checks if there should be a long Character. Normally a sure long yields a
     * long transcription character.
     * 
     * @param  context  Current context
     * @return          True if the given context can be a long character
     */
    private boolean isSureLong(StringBuffer context) {
        // True when the next character is a boundary or lies past the end of the text, which marks
        // an open syllable. In "so " the o sees a space and counts as long. Callers check it only
        // after isMaybeLong has failed.
        boolean result = false;
        switch (context.charAt(2)) {
            case ' ':
            case '*':
            case '-':
            case '_':
                result = true;
                break;
        }

        return result;
    }

    /**
     * Checks if there could be a long Character. Should be checked by a
     * dictionary.
     * 
     * @param  context  Current context
     * @return          True if there maybe the given character is long.
     */
    private boolean isMaybeLong(StringBuffer context) {
        // Three rules apply, each only when the one before it does not match. First, "st" or "gd"
        // followed by a boundary is true. Second, "ch" followed by a space or hyphen (but not an
        // underscore) is true. Third, any other single letter except x followed by a boundary is
        // true, as with the l in "tal ". A matching "st", "gd" or "ch" that is not followed by a
        // boundary stays false without trying the third rule.
        boolean result = false;

        if (context.charAt(2) == 's' && context.charAt(3) == 't' || context.charAt(
                2) == 'g' && context.charAt(3) == 'd') {
            // -st an -gd

            switch (context.charAt(4)) {
                case ' ':
                    result = true;
                    break;
                case '-':
                    result = true;
                    break;
                case '_':
                    result = true;
                    break;
            }
        } else if (context.charAt(2) == 'c' && context.charAt(3) == 'h') {
            // ch -> E;i:,e:,o:,u:,ö:,ü:,a:,ä:
            if (context.charAt(4) == ' ')
                result = true;
            else if (context.charAt(4) == '-')
                result = true;

        } else if (context.charAt(2) != 'x') {
            switch (context.charAt(3)) {
                case ' ':
                    result = true;
                    break;
                case '-':
                    result = true;
                    break;
                case '_':
                    result = true;
                    break;
            }
        }
        return result;
    }

    /**
     * Checks if the current character is a vowel.
     * 
     * @param  c  The character
     * @return    True if the given character is a vowel
     */
    private boolean isVowel(char c) {
        // Only the nine lower-case vowel letters are accepted, including y and the umlauts. That
        // is enough because convert lower-cases its input. The results decide voicing of b, d, g
        // and s.
        boolean result = false;
        switch (c) {
            case 'a':
            case 'o':
            case 'u':
            case 'e':
            case 'i':
            case 'y':
            case 'ö':
            case 'ä':
            case 'ü':
                result = true;
                break;
            default:
                result = false;
        }

        return result;
    }

    /**
     * Checks if the current Orthography Sequence is in the dictionary.
     * 
     * @param  input  The input String
     * @return        The transcription  for the input string, or empty String if
     *      there is no known transcription.
     */
    private String checkInExceptionDictionary(StringBuffer input) {
        // The eight branches set maxLength to the index of the earliest space, underscore or
        // hyphen among those present, and to -1 when none is present. For "ge-hen " the space is
        // at 6, there is no underscore and the hyphen is at 2, so maxLength is min(6, 2) = 2 and
        // the key is "ge".
        String result = "";
        int maxLength = 0;
        int wordEnd1 = input.indexOf(" ");
        int wordEnd2 = input.indexOf("_");
        int syllableEnd = input.indexOf("-"); // Because we allow syllables to exist


        if (wordEnd1 != -1 && wordEnd2 != -1 && syllableEnd != -1) {
            maxLength = Math.min(wordEnd1, wordEnd2);
            maxLength = Math.min(maxLength, syllableEnd);
        } else if (wordEnd1 != -1 && wordEnd2 != -1 && syllableEnd == -1) {
            maxLength = Math.min(wordEnd1, wordEnd2);
        } else if (wordEnd1 != -1 && wordEnd2 == -1 && syllableEnd != -1) {
            maxLength = Math.min(wordEnd1, syllableEnd);
        } else if (wordEnd1 != -1 && wordEnd2 == -1 && syllableEnd == -1) {
            maxLength = wordEnd1;
        } else if (wordEnd1 == -1 && wordEnd2 != -1 && syllableEnd != -1) {
            maxLength = Math.min(wordEnd2, syllableEnd);
        } else if (wordEnd1 == -1 && wordEnd2 != -1 && syllableEnd == -1) {
            maxLength = wordEnd2;
        } else if (wordEnd1 == -1 && wordEnd2 == -1 && syllableEnd != -1) {
            maxLength = syllableEnd;
        } else if (wordEnd1 == -1 && wordEnd2 == -1 && syllableEnd == -1)
            maxLength = -1;

        // is needed so we dont't hit the maximum search length
        if (maxLength == -1)
            maxLength = Math.min(input.length(), ExceptionDictionary.MAX_KEY_LENGTH);

        // Only a non-null result from the look-up counts as a hit; a null leaves the empty result
        // in place.
        String trans = dictionary.get(input.substring(0, maxLength));
        if (trans != null)
            result = trans;
        // convert reads this right after the call to skip the matched spelling. Resetting it to 0
        // on a miss keeps a length from an earlier hit from being reused.
        matchedLength = trans != null ? maxLength : 0;
        return result;
    }

}
