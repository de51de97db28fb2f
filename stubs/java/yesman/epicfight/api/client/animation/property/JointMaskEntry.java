// Stand-in for Epic Fight: only what er_animations calls.
package yesman.epicfight.api.client.animation.property;

import java.util.Set;

public record JointMaskEntry(Set<String> defaultMask) {
	public static final Set<String> BIPED_UPPER_JOINTS_WITH_ROOT = Set.of("Tool_R", "Tool_L"); // both joints of the stand-in armature
	public static Builder builder() { return new Builder(); }
	public static class Builder {
		private Set<String> mask = Set.of();
		public Builder defaultMask(Set<String> joints) { mask = joints; return this; }
		public JointMaskEntry create() { return new JointMaskEntry(mask); }
	}
}
