/*
 * Mutable float triple for slot and camera-space positions; set and add write into this instance,
 * so one object can serve again and again as an out-parameter.
 */
package com.raltenex.mediacmp.view.gallery.camera;

public class Vector3f {
	public float x, y, z;

	public void set(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public void set(Vector3f v) {
		set(v.x, v.y, v.z);
	}

	public void add(Vector3f v) {
		set(x + v.x, y + v.y, z + v.z);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Vector3f && ((Vector3f) o).x == x && ((Vector3f) o).y == y && ((Vector3f) o).z == z;
	}

	@Override
	public int hashCode() {
		// Weights the bit patterns of x, y and z by 31², 31 and 1.
		return Float.floatToIntBits(x) * 31 * 31 + Float.floatToIntBits(y) * 31 + Float.floatToIntBits(z);
	}
}
