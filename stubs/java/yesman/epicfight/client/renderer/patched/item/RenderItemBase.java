// Stand-in for Epic Fight: only what er_animations calls.
package yesman.epicfight.client.renderer.patched.item;

public class RenderItemBase {}
