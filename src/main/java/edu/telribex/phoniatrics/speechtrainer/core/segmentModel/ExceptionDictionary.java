/*
 * Maps lowercase spelled words to fixed transcriptions by filling a Hashtable with a set list on
 * construction and then recording the longest key length in a static field.
 */
package edu.telribex.phoniatrics.speechtrainer.core.segmentModel;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

public class ExceptionDictionary extends Hashtable<String, String>{

    
    private static final long serialVersionUID = 1L;
    
    /**
     * Static, so it is shared by all instances and rewritten by each constructor call; with the
     * entries below it becomes 6, the length of "gegend".
     */
    public static int MAX_KEY_LENGTH=0;
    
    public ExceptionDictionary() {
        
        
        createDictionary();
        // Must run after createDictionary, since on an empty table the loop finds no key and
        // returns 0.
        MAX_KEY_LENGTH = retrieveMaxKeyLength();
        
    }
    
    
    private int retrieveMaxKeyLength()
    {
        // Length counts UTF-16 chars, so "über" counts as 4.
        int i=0;
        Set<String> keys =  this.keySet();
        Iterator<String> itr = keys.iterator();
        String key;
        while (itr.hasNext()) { 
            key = itr.next();
            i=Math.max(key.length(),i);
        }
        return i;    
    }

    private void createDictionary() {
        
        //Transcriptions are written in SAMPA notation
        
        this.put("es", "?Es");
        this.put("er", "?EA");
        this.put("der", "dEA");
        this.put("mir", "miA");
        this.put("dir", "diA");
        this.put("des", "dEs");
        this.put("den", "den");
        
        this.put("das", "das");
        this.put("hat", "hat");
        this.put("mit", "mIt");
        this.put("an", "?an");
        this.put("in", "?in");
        this.put("bist", "bIst");
        this.put("sind", "zInt");
        this.put("wem", "vem");
        this.put("ab", "?ap");
        this.put("hast", "hast");
        this.put("von", "fOn");
        this.put("aber", "?a:bA");
        this.put("oder", "?o:dA");
        this.put("über", "?y:bA");
        this.put("-", "-");
        
        this.put("buch", "bu:x");
        this.put("gegen", "ge:g@n");
        this.put("gegend", "ge:g@nt");
        this.put("platz", "plats"); 
        this.put("kamt", "ka:mt");
        
    }
}
