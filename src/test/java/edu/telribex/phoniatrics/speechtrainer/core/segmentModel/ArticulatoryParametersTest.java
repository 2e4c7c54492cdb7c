package edu.telribex.phoniatrics.speechtrainer.core.segmentModel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ArticulatoryParametersTest {

    @Test
    void symbolPostureIsACopyOfThePhonemeDefaults() {
        // Phoneme.S supplies the defaults this copy starts from.
        ArticulatoryParameters p = new ArticulatoryParameters(Phoneme.S);
        ArticulatorPositions pos = p.getArticulatorPos();
        assertEquals(1000, pos.getParameterAt(ArticulatorPositions.TTC), 0);
        assertEquals(-1000, pos.getParameterAt(ArticulatorPositions.TTP), 0);
        assertEquals(700, pos.getParameterAt(ArticulatorPositions.LP), 0);
        assertEquals(400, pos.getParameterAt(ArticulatorPositions.GA), 0);
        assertEquals(KonstrictionTypes.KE, p.getKonstrictionTyp().getKonstriction(KonstrictionTypes.TTC));

        // the sliders write into the parameters: the phoneme keeps its defaults
        pos.setParameterAt(ArticulatorPositions.TTC, 0);
        // This clears only the copy's constrictions.
        p.getKonstrictionTyp().clear();
        // The phoneme's defaults survive both changes, so the constructor must copy them rather
        // than share them.
        assertEquals(1000, Phoneme.S.getPositions().getParameterAt(ArticulatorPositions.TTC), 0);
        assertEquals(KonstrictionTypes.KE, Phoneme.S.getConstrictions().getKonstriction(KonstrictionTypes.TTC));

        // place decides the constricted articulator, manner the kind
        assertEquals(KonstrictionTypes.VE, new ArticulatoryParameters(Phoneme.k).getKonstrictionTyp()
                .getKonstriction(KonstrictionTypes.TC));
        assertEquals(KonstrictionTypes.RE, new ArticulatoryParameters(Phoneme.R).getKonstrictionTyp()
                .getKonstriction(KonstrictionTypes.TC));
        assertEquals(KonstrictionTypes.LE, new ArticulatoryParameters(Phoneme.l).getKonstrictionTyp()
                .getKonstriction(KonstrictionTypes.TTC));
        assertEquals(KonstrictionTypes.NULL, new ArticulatoryParameters(Phoneme.a).getKonstrictionTyp()
                .getKonstriction(KonstrictionTypes.TTC));
        // The nasal N lowers the velum to -1000.
        assertEquals(-1000, new ArticulatoryParameters(Phoneme.N).getArticulatorPos()
                .getParameterAt(ArticulatorPositions.VA), 0);
    }
}
