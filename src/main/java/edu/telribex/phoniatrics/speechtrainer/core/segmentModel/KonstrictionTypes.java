/*
 * Encodes the constriction type of three articulator groups, LC, TC and TTC, as nine int flags,
 * each TRUE (1000) or FALSE (0): two flags for LC, three for TC and four for TTC. setKonstriction
 * turns a group and a type code into a pattern with at most one TRUE flag in that group, and
 * getKonstriction reads it back, answering NULL for any pattern that is not exactly one TRUE flag.
 * The Segment overloads derive the group from the phoneme's place of articulation before
 * delegating to setKonstriction. clone, toString and fromString pass through the decoded types
 * rather than the raw flags.
 */
package edu.telribex.phoniatrics.speechtrainer.core.segmentModel;

import java.io.Serializable;
import java.util.Arrays;

/**
 * This class represents the konstriction types of the articulators LC, TC
 * and TTC.
 * 
 * The konstriction types of all these articulators are stored in a linear
 * array, where each entry is either TRUE or FALSE. The types can be set and
 * read per articulator via public functions.
 */
public class KonstrictionTypes implements Cloneable, Serializable {
    
    public static final long serialVersionUID = 1L;
    /**
     * Indices 0-1 belong to LC, 2-4 to TC and 5-8 to TTC, matching the order of SHORT_NAME.
     */
    public static final int TOTAL_NUMBER_OF=9;
    public static final int LC_VE=0;
    public static final int LC_KE=1;
    public static final int TC_VE=2;
    public static final int TC_KE=3;
    public static final int TC_RE=4;
    public static final int TTC_VE=5;
    public static final int TTC_KE=6;
    public static final int TTC_RE=7;
    public static final int TTC_LE=8;
    
    /**
     * getKonstriction tests for exactly these two values, so any other number written through
     * setParameterAt makes its group decode as NULL.
     */
    public static final int TRUE=1000;
    public static final int FALSE=0;
    
    private int parameter [];
    public static final String [] SHORT_NAME= { "LI:ve", "LI:ke", "ZR:ve", "ZR:ke", "ZR:re", "ZS:ve", "ZS:ke", "ZS:re", "ZS:le"};
    // Mapping of values for setKonstriction(), getKonstriction()

    public static final int LC = 0, TC = 1, TTC = 2, NULL = 4;
    /**
     * Type codes share numbers with the group codes (VE and LC are both 0), so an int's meaning
     * depends on which argument it is passed as; NULL is 4, outside both ranges, and also serves
     * as the no-constriction type.
     */
    public static final int VE = 0, KE = 1, RE = 2, LE = 3;
    
    /**
     * Reads one raw flag by its LC_VE..TTC_LE index, not by group code.
     */
    public int getParameterAt(int whichOne)
    {
        return parameter[whichOne];
    }
    
    public KonstrictionTypes() {
        // All flags FALSE, so every group decodes as NULL until set.
        parameter = new int [TOTAL_NUMBER_OF];
        Arrays.fill(parameter, FALSE);
    }

    @Override
    public KonstrictionTypes clone() {
        // Copies through the decoded types, so a group whose flags are not a single TRUE among
        // FALSEs comes out all FALSE in the clone; patterns produced by setKonstriction copy
        // exactly.
        KonstrictionTypes d = new KonstrictionTypes();
        d.setKonstriction(LC, getKonstriction(LC));
        d.setKonstriction(TC, getKonstriction(TC));
        d.setKonstriction(TTC, getKonstriction(TTC));
        return d;
    }

    
    @Deprecated
    @Override
    public String toString() {
        String delimiter = "<KonstrictionTypesProperty>";
        String result = "";
        // Writes the three decoded type codes; for LC set to VE, TC unset and TTC set to RE this
        // gives 0, 4 and 2, each followed by the delimiter.
        result += String.valueOf(getKonstriction(LC)) + delimiter;
        result += String.valueOf(getKonstriction(TC)) + delimiter;
        result += String.valueOf(getKonstriction(TTC)) + delimiter;
        return result;
    }
    
    @Deprecated
    public void fromString(String data)
    {
        String delimiter = "<KonstrictionTypesProperty>";
        String [] tokens = data.split(delimiter);
        
        // Tokens are read with the group code as position, 0 for LC to 2 for TTC; fewer than three
        // tokens throw ArrayIndexOutOfBoundsException after the earlier groups were already set.
        setKonstriction(LC, Integer.parseInt(tokens[LC]));
        setKonstriction(TC, Integer.parseInt(tokens[TC]));
        setKonstriction(TTC, Integer.parseInt(tokens[TTC]));
    }

    
    
    public void clear() {
        
        // NULL in each group sets every flag FALSE, the same state as a fresh object.
        setKonstriction(LC, NULL);
        setKonstriction(TC, NULL);
        setKonstriction(TTC, NULL);
    }

    
    
    /**
     * Writes a raw flag without the one-TRUE-per-group pattern that setKonstriction keeps;
     * getKonstriction decodes a mixed pattern as NULL.
     */
    public void setParameterAt(int where, int value)
    {
        parameter[where] = value;
    }
    
    
    /**
     * This function is used to set the konstriction type of the
     * {@code where} articulator.
     * 
     * Valid articulators for {@code where} are LC, TC and TTC.
     * 
     * Valid values for {@code type} are VE, KE, RE, LE and NULL.
     * 
     * If the articulator does not own the konstriction, no changes will
     * be made.
     * 
     * If no valid articulator is given AND/OR no type, no changes will be made
     * 
     * @param where The articulator we wanna set the type
     * @param type The type
     */
    public void setKonstriction(int where, int type) {
        
        // Each inner case writes every flag of its group, not only the new one, so switching TC
        // from KE to RE leaves TC_RE as the single TRUE flag.
        switch(where)
        {
            case LC:
                switch(type)
                {
                    case VE:
                        parameter[LC_VE] = TRUE;
                        parameter[LC_KE] = FALSE;
                        break;
                    case KE:
                        parameter[LC_VE] = FALSE;
                        parameter[LC_KE] = TRUE;
                        break;
                    case NULL:
                        parameter[LC_VE] = FALSE;
                        parameter[LC_KE] = FALSE;
                        break;
                }
                
                break;
                
            case TC:
                switch(type)
                {
                    case VE:
                        parameter[TC_VE] = TRUE;
                        parameter[TC_KE] = FALSE;
                        parameter[TC_RE] = FALSE;
                        break;
                    case KE:
                        parameter[TC_VE] = FALSE;
                        parameter[TC_KE] = TRUE;
                        parameter[TC_RE] = FALSE;
                        break;
                    case RE:
                        parameter[TC_VE] = FALSE;
                        parameter[TC_KE] = FALSE;
                        parameter[TC_RE] = TRUE;
                        break;
                    case NULL:
                        parameter[TC_VE] = FALSE;
                        parameter[TC_KE] = FALSE;
                        parameter[TC_RE] = FALSE;
                        break;
                }
                
                
                break;
            case TTC:
                switch(type)
                {
                    case VE:
                        parameter[TTC_VE] = TRUE;
                        parameter[TTC_KE] = FALSE;
                        parameter[TTC_RE] = FALSE;
                        parameter[TTC_LE] = FALSE;
                        break;
                    case KE:
                        parameter[TTC_VE] = FALSE;
                        parameter[TTC_KE] = TRUE;
                        parameter[TTC_RE] = FALSE;
                        parameter[TTC_LE] = FALSE;
                        break;
                    case RE:
                        parameter[TTC_VE] = FALSE;
                        parameter[TTC_KE] = FALSE;
                        parameter[TTC_RE] = TRUE;
                        parameter[TTC_LE] = FALSE;
                        break;
                    case LE:
                        parameter[TTC_VE] = FALSE;
                        parameter[TTC_KE] = FALSE;
                        parameter[TTC_RE] = FALSE;
                        parameter[TTC_LE] = TRUE;
                        break;
                    case NULL:
                        parameter[TTC_VE] = FALSE;
                        parameter[TTC_KE] = FALSE;
                        parameter[TTC_RE] = FALSE;
                        parameter[TTC_LE] = FALSE;
                        break;
                }
                
                break;
        }
    }



    
    /**
     * This function returns the konstriction type for a certain articulator
     * If this articulator has no konstriction NULL is returned
     */
    public int getKonstriction(int where) {
        // The checks exclude each other, since each demands exactly one TRUE flag with all others
        // FALSE; a group with two TRUE flags or with other values keeps the NULL default, and an
        // unknown where also returns NULL.
        int type = NULL;
        
        switch(where)
        {
            case LC:
                if(parameter[LC_VE] == TRUE && parameter[LC_KE] == FALSE)
                    type = VE;
                
                if(parameter[LC_VE] == FALSE && parameter[LC_KE] == TRUE)
                    type = KE;
                break;
            case TC:
                if(parameter[TC_VE] == TRUE && parameter[TC_KE] == FALSE && parameter[TC_RE] == FALSE)
                    type = VE;
                
                if(parameter[TC_VE] == FALSE && parameter[TC_KE] == TRUE && parameter[TC_RE] == FALSE)
                    type = KE;
                
                if(parameter[TC_VE] == FALSE && parameter[TC_KE] == FALSE && parameter[TC_RE] == TRUE)
                    type = RE;
                
                break;
            case TTC:
                if(parameter[TTC_VE] == TRUE && parameter[TTC_KE] == FALSE && parameter[TTC_RE] == FALSE && parameter[TTC_LE] == FALSE)
                    type = VE;
                
                if(parameter[TTC_VE] == FALSE && parameter[TTC_KE] == TRUE && parameter[TTC_RE] == FALSE && parameter[TTC_LE] == FALSE)
                    type = KE;
                
                if(parameter[TTC_VE] == FALSE && parameter[TTC_KE] == FALSE && parameter[TTC_RE] == TRUE && parameter[TTC_LE] == FALSE)
                    type = RE;
                
                if(parameter[TTC_VE] == FALSE && parameter[TTC_KE] == FALSE && parameter[TTC_RE] == FALSE && parameter[TTC_LE] == TRUE)
                    type = LE;
                
                
                break;
        }
        return type;
    }



    
    
    /**
     * s and s.getPhoneme() are dereferenced with no null check, and a null place throws in the
     * enum switch; a place with no case keeps loc at NULL and returns with nothing changed. For a
     * velar phoneme and type KE this ends in setKonstriction(TC, KE).
     */
    public void setKonstriction(Segment s, int type) {
        

        
        //Map the place of articulation to the konstriction location (where)
        int loc = NULL;
        
        switch (s.getPhoneme().getPlace()) {
			
            case bilabial:
            case labiodental:
                loc = LC;
                break;
            case dental:
            case alveolar:
            case postalveolar:
                loc = TTC;
                break;
            case palatal:
            case velar:
                loc = TC;
                break;
                
            default:
                break;
        }
        
        if(loc == NULL)
            return;
        
        setKonstriction(loc, type);
    }

    
    
    /**
     * s itself must be non-null; a null phoneme or a non-nasal manner returns at once. Only
     * bilabial, alveolar and velar places set VE in LC, TTC or TC, and the other groups keep their
     * flags, so an alveolar nasal makes TTC VE while LC and TC stay as they were.
     */
    public void setNasalKonstrictions(Segment s) {
        Phoneme p = s.getPhoneme();

        
        if(p == null || p.getManner() != Phoneme.Manner.nasal)
            return;
        

        switch (p.getPlace()) {
            case bilabial:
                setKonstriction(LC, VE);
                
                break;

            case alveolar:
                setKonstriction(TTC, VE);
                
                break;

            case velar:
                setKonstriction(TC, VE);
                
                break;
            default:
                break;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final KonstrictionTypes other = (KonstrictionTypes) obj;
        // Compares all nine raw flags rather than the decoded types.
        if (this.parameter != other.parameter && (this.parameter == null || !Arrays.equals(this.parameter, other.parameter))) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = 3;
        hash = 43 * hash + (this.parameter != null ? Arrays.hashCode(this.parameter) : 0);
        return hash;
    }
    
    
}
