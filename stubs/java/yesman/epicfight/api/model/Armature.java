// Stand-in for Epic Fight: only what er_animations calls.
package yesman.epicfight.api.model;

import java.util.HashMap;
import java.util.Map;
import yesman.epicfight.api.animation.Joint;

public class Armature {
	private final Map<String, Joint> joints = new HashMap<>();
	protected Joint add(Joint joint) {
		joints.put(joint.getName(), joint);
		return joint;
	}
	public Joint joint(String name) { return joints.get(name); }
}
