package edu.telribex.phoniatrics.speechtrainer.gui.articulatorycontrol;

import static org.junit.jupiter.api.Assertions.assertEquals;

import edu.telribex.phoniatrics.speechtrainer.core.segmentModel.ArticulatoryParameters;
import edu.telribex.phoniatrics.speechtrainer.core.segmentModel.KonstrictionTypes;
import edu.telribex.phoniatrics.speechtrainer.core.segmentModel.Phoneme;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;

class ArticulatoryParameterControlPanelTest {

    @Test
    void constrictionCombosShowAndKeepTheModelsConstrictions() {
        ArticulatoryParameterControlPanel panel = new ArticulatoryParameterControlPanel();
        ArticulatoryParametersModel model = new ArticulatoryParametersModel();
        panel.setModel(model);
        List<JComboBox<?>> combos = new ArrayList<>(); // LC, TC, TTC
        // Only the panel's direct children are scanned, so the three combos must stay direct
        // components, in the order LC, TC, TTC.
        for (Component c : panel.getComponents()) {
            if (c instanceof JComboBox) {
                combos.add((JComboBox<?>) c);
            }
        }

        model.setParams(new ArticulatoryParameters(Phoneme.m));
        // m shows a lip closure and no tongue constriction. The model keeps VE for LC and NULL for
        // TTC.
        assertEquals(List.of("closure", "no cons", "no cons"), selected(combos));
        assertEquals(KonstrictionTypes.VE, model.getParams().getKonstrictionTyp().getKonstriction(KonstrictionTypes.LC));
        assertEquals(KonstrictionTypes.NULL, model.getParams().getKonstrictionTyp().getKonstriction(KonstrictionTypes.TTC));

        model.setParams(new ArticulatoryParameters(Phoneme.l));
        // Loading l replaces the lip closure of m with NULL, so nothing from the previous phoneme
        // may remain.
        assertEquals(List.of("no cons", "no cons", "lateral"), selected(combos));
        assertEquals(KonstrictionTypes.NULL, model.getParams().getKonstrictionTyp().getKonstriction(KonstrictionTypes.LC));

        // A combo selection writes back to the model: fricative on TC becomes KE.
        combos.get(1).setSelectedItem("fricative"); // the user picks one
        assertEquals(KonstrictionTypes.KE, model.getParams().getKonstrictionTyp().getKonstriction(KonstrictionTypes.TC));
    }

    /**
     * The selected items, in combo order.
     */
    private static List<Object> selected(List<JComboBox<?>> combos) {
        List<Object> items = new ArrayList<>();
        combos.forEach(c -> items.add(c.getSelectedItem()));
        return items;
    }
}
