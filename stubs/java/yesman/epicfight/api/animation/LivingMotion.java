// Stand-in for Epic Fight: only what er_animations calls.
package yesman.epicfight.api.animation;

public interface LivingMotion {
}
