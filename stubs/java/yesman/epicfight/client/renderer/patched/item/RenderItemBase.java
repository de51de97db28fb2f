// Stand-in for Epic Fight: only what er_animations calls.
package yesman.epicfight.client.renderer.patched.item;

import yesman.epicfight.api.asset.AssetAccessor;

public class RenderItemBase {
    // A renderer drawing the off hand with its own mesh (null until one is loaded).
    public static class OffhandMeshed extends RenderItemBase { public AssetAccessor<?> offhandMesh; }
}
