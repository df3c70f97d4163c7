/*
 * Carries an integer id plus an optional payload object, source button and touch depth. Equality
 * and hashing use only the id, so two events with the same id count as the same entry in
 * hash-based collections whatever their payload or source.
 */
package com.bravanor.andengine.util;

import com.bravanor.andengine.entity.ui.BaseButton;

public class DifferedEvent {
	private BaseButton source = null;
	private int id;
	private Object obj = null;
	private int touchZ = 0;
	
	public DifferedEvent(int id) {this.id = id;}
	public DifferedEvent(int id, Object obj) {
		this(id);
		this.obj = obj;
	}
	
	public int getId() { return id;}
	public Object getObject() { return obj;}
	public int getTouchZ() {return touchZ;}
	public void setTouchZ(int z) { touchZ = z;}
	
	public BaseButton getSource() { return source; }
	public void setSource(BaseButton source) { this.source = source;}

	/**
	 * Hashes the id alone, giving 31 + id, which stays consistent with equals.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + id;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		DifferedEvent other = (DifferedEvent) obj;
		if (id != other.id)
			return false;
		return true;
	}
}
