/*
 * Stand-in for the head unit's vehicle component API (not the real library): the components of the
 * simulated vehicle in host.Vehicle. Only the power-mode sensor ("PowerMode") exists; the VIN is host.Vehicle's.
 */
package konax.automotive;

import host.Vehicle;

public class ComponentManager {

	public ComponentManager() {
	}

	public Object getComponent(String name) throws UnsupportedComponentException {
		VehicleComponent powerMode = (VehicleComponent) Vehicle.getPowerModeSensor();
		if (powerMode.getName().equals(name)) {
			return powerMode;
		}
		throw new UnsupportedComponentException(name);
	}

	public VehicleComponent[] getSupportedComponents() {
		return new VehicleComponent[] { (VehicleComponent) Vehicle.getPowerModeSensor() };
	}

	public String getVehicleId() {
		return Vehicle.getVin();
	}
}
