/*
 * Decides on the client whether Epic Fight's item-in-hand layer draws an off-hand item, and which
 * stack it draws. The isOffhandItemValid call in renderLayer is redirected to also allow a
 * MoonSpectral conjured weapon and powerstance dual wielding. Both cases require the item's
 * renderer to pass a reflective check that its off-hand asset fields are set, and the result is
 * cached per renderer. The getOffhandItem call is redirected separately: it hides the stack while
 * the BattojutsuSheath shows, or substitutes the conjured stack.
 */
package com.er.mixin;

import com.er.combat.Powerstance;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import yesman.epicfight.client.renderer.patched.layer.PatchedItemInHandLayer;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.capabilities.item.CapabilityItem;

@Mixin(PatchedItemInHandLayer.class)
public class OffhandItemRenderMixin {

    @Redirect(
            method = "renderLayer",
            at = @At(
                    value = "INVOKE",
                    target = "Lyesman/epicfight/world/capabilities/entitypatch/LivingEntityPatch;isOffhandItemValid()Z"
            ),
            remap = false
    )
    private boolean er_animations$shouldRenderOffhand(LivingEntityPatch<?> patch) {
        // Epic Fight's own verdict is checked first; the extra cases can only widen it, never veto
        // it.
        if (patch.isOffhandItemValid()) return true;
        // The conjured stack's renderer is checked, not the real off-hand's, because that stack is
        // what the second redirect hands to the layer.
        if (com.er.client.MoonSpectral.shouldConjure(patch)) {
            yesman.epicfight.client.renderer.patched.item.RenderItemBase renderer =
                    yesman.epicfight.client.ClientEngine.getInstance().renderEngine
                            .getItemRenderer(com.er.client.MoonSpectral.conjuredStack());
            return renderer != null && er_animations$rendererIsSafe(renderer);
        }
        CapabilityItem main = patch.getHoldingItemCapability(InteractionHand.MAIN_HAND);
        // Powerstance applies only when the main-hand category is a powerstance one and the patch
        // is also dual wielding.
        if (main == null || !Powerstance.isPowerstanceCategory(main.getWeaponCategory())) return false;
        if (!Powerstance.isDualWielding(patch)) return false;

        return er_animations$offhandRendererIsSafe(patch);
    }

    private static boolean er_animations$offhandRendererIsSafe(LivingEntityPatch<?> patch) {
        net.minecraft.world.item.ItemStack offhand =
                patch.getOriginal().m_21206_();
        yesman.epicfight.client.renderer.patched.item.RenderItemBase renderer =
                yesman.epicfight.client.ClientEngine.getInstance().renderEngine.getItemRenderer(offhand);
        return renderer != null && er_animations$rendererIsSafe(renderer);
    }

    private static boolean er_animations$rendererIsSafe(
            yesman.epicfight.client.renderer.patched.item.RenderItemBase renderer) {
        // Both true and false results are cached, so the reflection scan runs at most once per
        // renderer instance, unless two threads miss the cache at the same moment.
        Boolean cached = er_animations$SAFE.get(renderer);
        if (cached != null) return cached;
        boolean safe = er_animations$scanOffhandMeshes(renderer);
        er_animations$SAFE.put(renderer, safe);
        return safe;
    }

    // A renderer is unsafe if any of its off-hand asset fields is unset.
    private static boolean er_animations$scanOffhandMeshes(
            yesman.epicfight.client.renderer.patched.item.RenderItemBase renderer) {
        try {
            // getDeclaredFields covers only fields declared on the renderer's own class, not
            // inherited ones.
            for (java.lang.reflect.Field f : renderer.getClass().getDeclaredFields()) {
                // A field is checked if its type is an AssetAccessor and its lowercased name
                // contains "off", as with a field named offMesh.
                if (yesman.epicfight.api.asset.AssetAccessor.class.isAssignableFrom(f.getType())
                        && f.getName().toLowerCase(java.util.Locale.ROOT).contains("off")) {
                    f.setAccessible(true);
                    // One null field among them is enough to reject the renderer.
                    if (f.get(renderer) == null) return false;
                }
            }
            return true;
        } catch (ReflectiveOperationException | RuntimeException
                 | LinkageError ignored) {
            // Any reflection or linkage failure counts as unsafe, so the off-hand is simply not
            // drawn.
            return false;
        }
    }

    /**
     * Weak keys keep cached renderers collectable. The synchronized wrapper guards concurrent get
     * and put.
     */
    private static final java.util.Map<yesman.epicfight.client.renderer.patched.item.RenderItemBase, Boolean>
            er_animations$SAFE =
            java.util.Collections.synchronizedMap(
                    new java.util.WeakHashMap<yesman.epicfight.client.renderer.patched.item.RenderItemBase, Boolean>());

    @Redirect(
            method = "renderLayer",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/world/entity/LivingEntity;getOffhandItem()Lnet/minecraft/world/item/ItemStack;"
            )
    )
    private ItemStack er_animations$offhandRenderStack(LivingEntity entity) {
        yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch<?> patch =
                yesman.epicfight.world.capabilities.EpicFightCapabilities
                        .getEntityPatch(entity, yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch.class);
        // The sheath check comes first, so while the sheath is shown ItemStack.f_41583_ is drawn
        // even when a conjured weapon would also apply.
        if (patch != null
                && com.er.client.BattojutsuSheath.shouldShowSheath(patch)) {
            return ItemStack.f_41583_;
        }
        if (patch != null
                && com.er.client.MoonSpectral.shouldConjure(patch)) {
            return com.er.client.MoonSpectral.conjuredStack();
        }
        // Without a patch or either special case, the entity's own m_21206_ stack is used as
        // before.
        return entity.m_21206_();
    }
}
