/*
 * Holds one mutable ArticulatoryParameters object, starting from the schwa phoneme's values, and
 * sends registered listeners a "params" property event whenever the object is replaced or one of
 * its entries really changes.
 */
package edu.telribex.phoniatrics.speechtrainer.gui.articulatorycontrol;

import edu.telribex.phoniatrics.speechtrainer.core.segmentModel.ArticulatoryParameters;
import edu.telribex.phoniatrics.speechtrainer.core.segmentModel.Phoneme;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public class ArticulatoryParametersModel{
	//the current parameters
	private ArticulatoryParameters params = new ArticulatoryParameters(Phoneme.SCHWA);
	
	private PropertyChangeSupport pcs = new PropertyChangeSupport(this);
	
	public void addPropertyChangeListener(PropertyChangeListener l){
		pcs.addPropertyChangeListener(l);
	}

	
	public void removePropertyChangeListener(PropertyChangeListener l){
		pcs.removePropertyChangeListener(l);
	}

	/**
	 * Fires on every call, even when the same object is passed again, because the old value sent
	 * is null.
	 */
	public void setParams(ArticulatoryParameters params) {
		this.params = params;
		pcs.firePropertyChange("params", null, this.params);
	}
	
	public void setArticulatoryPositionAt( int index, double value){
		double old = params.getArticulatorPos().getParameterAt(index);
		// Unchanged values are skipped so listeners only hear about real edits; since the object
		// is changed in place, null is sent as the old value, as passing the same instance twice
		// would make PropertyChangeSupport see equal non-null values and fire nothing.
		if (old != value){
			params.setArticulatorPosAt(index, value);
			pcs.firePropertyChange("params", null, this.params);
		}
	}
	
	public void setKonstrictionTypeAt(int index, int type){
		int old = params.getKonstrictionTyp().getKonstriction(index);
		if (old != type){
			params.setKonstrictionTypAt(index, type);
			pcs.firePropertyChange("params", null, this.params);
		}		
		
	}

	public ArticulatoryParameters getParams() {
		return params;
	}
	
	
	
}
