/*
 * Holds a mutable snapshot of a reach state: the statuses that can be chosen, the active one, a
 * device override list, the forwards and a manual override flag. The getters hand out the stored
 * lists themselves, so changes made through them alter this object. The setters replace each list
 * by reference rather than copying it.
 */
package io.summa.coligo.grid.reach;

import io.summa.coligo.grid.model.ReachForwardModel;

import java.util.ArrayList;

public class ReachStatus {

	private ArrayList<String> availableStatuses = new ArrayList<>();

	private String currentStatus;

	private ArrayList<String> deviceOverride = new ArrayList<>();

	private ArrayList<ReachForwardModel> forwards = new ArrayList<>();

	private boolean manualOverride;

	public ArrayList<String> getAvailableStatuses() {
		return this.availableStatuses;
	}

	public String getCurrentStatus() {
		return this.currentStatus;
	}

	public ArrayList<String> getDeviceOverride() {
		return this.deviceOverride;
	}

	public ArrayList<ReachForwardModel> getForwards() {
		return this.forwards;
	}

	public boolean isManualOverride() {
		return this.manualOverride;
	}

	public void setAvailableStatuses( final  ArrayList<String> availableStatuses ) {
		this.availableStatuses = availableStatuses;
	}

	public void setCurrentStatus( final  String currentStatus ) {
		this.currentStatus = currentStatus;
	}

	public void setDeviceOverride( final  ArrayList<String> deviceOverride ) {
		this.deviceOverride = deviceOverride;
	}

	public void setForwards( final  ArrayList<ReachForwardModel> forwards ) {
		this.forwards = forwards;
	}

	public void setManualOverride( final  boolean manualOverride ) {
		this.manualOverride = manualOverride;
	}

	@Override
	public String toString() {
		// Only the override flag and the current status are printed; the three lists are left out.
		return "manualOverride - " + this.manualOverride + " , activeStatus - " + this.currentStatus;
	}
}
