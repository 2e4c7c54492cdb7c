/*
 * Turns a time-ordered list of targets into a sampled sequence of articulatory parameters. convert
 * lays out a grid with one entry per time unit up to the last target's time and writes each
 * target's pertinent articulator values into it. halfCosineInterpolation then fills the gaps per
 * articulator, and calcKonstrictions marks constriction intervals. Both helpers change the shared
 * grid in place, so they must run after it is filled. Finally every third grid entry is kept as a
 * clone.
 */
package edu.telribex.phoniatrics.speechtrainer.core.segmentModel;

import java.util.ArrayList;
import java.util.List;

public class TargetsToArticulatoryParametersConverter {
    
    public static ArrayList<ArticulatoryParameters> convert(List<Target> targets) {
        // Returns early so the last element is never read from an empty list.
        if (targets.isEmpty()) {return new ArrayList<ArticulatoryParameters>();}

        
        // The last target's time sets the grid length, so the latest target must come last.
        long duration=targets.get(targets.size()-1).getTime();
        
        
        // Zeitgrid anlegen
        ArrayList<ArticulatoryParameters> parameters=new ArrayList<ArticulatoryParameters>();
        for (int i=0;i<duration;i++) {
            ArticulatoryParameters temp=new ArticulatoryParameters();
            temp.setTime(i);
            parameters.add(temp);
        }

        // relevante Timebereiche fuer den Artikulator finden
        // (nur diese werden interpoliert)
        ArrayList<ArrayList<Integer>> relevant = new ArrayList<>();
        for (int i=0;i<ArticulatorPositions.TOTAL_NUMBER_OF;i++) {relevant.add(new ArrayList<Integer>());}
        for (Target t:targets) {
            // A target at time t fills grid slot t-1, so target times must lie between 1 and the
            // last target's time. A time of 0 would index -1.
            int time=(int)t.getTime()-1;
            int pertinence[]=t.getTargetValue().getPertinence();
            // Only articulators whose pertinence is 1 are written. Each slot is appended to that
            // articulator's relevant list in target order, and the interpolation treats that list
            // as ascending.
            for (int i=0;i<ArticulatorPositions.TOTAL_NUMBER_OF;i++) {
                if (pertinence[i]==1) {
                    parameters.get(time).setArticulatorPosAt(i, t.getTargetValue().getParameterAt(i));
                    parameters.get(time).getArticulatorPos().setPertinenceAt(i, 1);
                    relevant.get(i).add(time);
                }
            }
        }

        // Interpolation (Halbkosinus)
        halfCosineInterpolation(parameters,relevant);

        // Konstriktionen:
        calcKonstrictions(targets,parameters);

        // nur jeden dritten Zeitschritt uebernehmen
        int delta=3;
        ArrayList<ArticulatoryParameters> p=new ArrayList<>();
        // Keeps slots 0, 3, 6 and so on. A duration of 10 yields slots 0, 3, 6 and 9, so four
        // entries.
        for (int i=0;i<duration;i++) {
            if (i%delta==0) {
                p.add(parameters.get(i).clone());
            }
        }
        return p;
    }

    /**
     * For each articulator with at least one relevant slot, the first target's value is held from
     * slot 0 up to it. Consecutive targets are joined along half a cosine. The last target's value
     * is held to the grid end. An articulator that no target marks as pertinent is left untouched.
     */
    private static void halfCosineInterpolation(ArrayList<ArticulatoryParameters> parameters, ArrayList<ArrayList<Integer>> relevant) {
        double value=0.0;

        for (int i=0;i<ArticulatorPositions.TOTAL_NUMBER_OF;i++) {
            
            int numSections=relevant.get(i).size()-1;

            //Anflug an erste Target...
            if (numSections>-1) {
                int iBegin=0;
                int iEnd=relevant.get(i).get(0);
                int iRange=iEnd-iBegin;
                value=parameters.get(iEnd).getArticulatorPos().getParameterAt(i);
                for (int k=0; k<iRange;k++) {
                    parameters.get(iBegin+k).setArticulatorPosAt(i, value);
                }
            }

            //Targets verbinden
            for (int j=0;j<numSections;j++) {
                int iBegin=relevant.get(i).get(j);
                int iEnd=relevant.get(i).get(j+1);
                int iRange=iEnd-iBegin;
                double vBegin=parameters.get(iBegin).getArticulatorPos().getParameterAt(i);
                double vEnd=parameters.get(iEnd).getArticulatorPos().getParameterAt(i);
                double vRange=vEnd-vBegin;

                // k runs from 1 to iRange-1, so both target slots keep their exact values while y
                // rises from 0 to 1. For iRange 4 and k 2, x is -π/2 and y is 0.5, so the slot
                // gets the midpoint of vBegin and vEnd.
                for (int k=1; k<iRange;k++) {
                    double x=Math.PI * (-1.0+k/(double)iRange);
                    double y=(Math.cos(x)+1)/2.0;
                    value=vBegin+y*vRange;
                    parameters.get(iBegin+k).setArticulatorPosAt(i, value);
                }
            }

            // ab der letzten Target deren Wert halten
            if (numSections>-1) {
                int iBegin=relevant.get(i).get(numSections);
                int iEnd=parameters.size();
                int iRange=iEnd-iBegin;
                value=parameters.get(iBegin).getArticulatorPos().getParameterAt(i);

                for (int k=0; k<iRange;k++) {
                    parameters.get(iBegin+k).setArticulatorPosAt(i, value);
                }
            }
        }
    }

    /**
     * For each constriction type, a target where the flag turns TRUE opens an interval at its
     * time, and the next target where it turns off closes it. Grid entries whose time lies in
     * [begin, end) are flagged TRUE. Grid times are compared with raw target times, with no shift
     * by one as in convert. For example, flags false, true, false at times 100, 200, 300 flag grid
     * times 200 to 299.
     */
    private static void calcKonstrictions(List<Target> targets, List<ArticulatoryParameters> p) {
        ArrayList<Long> ktTimesBegin=new ArrayList<>();
        ArrayList<Long> ktTimesEnd=new ArrayList<>();

        for (int i=0;i<KonstrictionTypes.TOTAL_NUMBER_OF;i++) {
            long cur;
            ArticulatoryParameters para;
            ktTimesBegin.clear();
            ktTimesEnd.clear();

            boolean previous=false;

            // Konstriktionspaare ausfindig machen
            for (int l=0;l<targets.size();l++) {
                Target t=targets.get(l);
                boolean current=t.getKonstrictionTyp().getParameterAt(i)==KonstrictionTypes.TRUE;
                if (current==true && previous==false) {
                    ktTimesBegin.add(t.getTime());
                }
                if (current==false && previous==true) {
                    ktTimesEnd.add(t.getTime());
                }
                previous=current;
            }

            // Wende Konstriktionstypen an
            int numIntervals=ktTimesBegin.size();
            int intervalNr=0;
            if (numIntervals>0) {
                long begin=ktTimesBegin.get(intervalNr);
                long end=ktTimesEnd.get(intervalNr);
                for (int l=0; l<p.size();l++) {
                    para=p.get(l);
                    cur=para.getTime();
                    if (cur>=begin && cur<end) {
                        p.get(l).getKonstrictionTyp().setParameterAt(i,KonstrictionTypes.TRUE);
                    }
                    // The grid is walked in time order, so reaching an interval's end loads the
                    // next pair. After the last interval, begin and end stay put and nothing
                    // further is flagged.
                    if (cur>=end) {
                        intervalNr++;
                        if (intervalNr<numIntervals) {
                            begin=ktTimesBegin.get(intervalNr);
                            end=ktTimesEnd.get(intervalNr);
                        }
                    }
                }
            }
        }
    }
}
