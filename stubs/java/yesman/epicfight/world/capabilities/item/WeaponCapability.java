// Stand-in for Epic Fight: only what er_animations calls.
package yesman.epicfight.world.capabilities.item;

import com.mojang.datafixers.util.Pair;
import java.util.Arrays;
import java.util.HashMap;
import java.util.function.Function;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.LivingMotion;
import yesman.epicfight.api.animation.types.AttackAnimation;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.collider.Collider;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

/**
 * The builder here yields a plain CapabilityItem, while in Epic Fight WeaponCapability itself
 * extends CapabilityItem.
 */
public class WeaponCapability {
    public static Builder builder() { return new Builder(); }
    public static class Builder extends CapabilityItem.Builder {
        public Builder category(WeaponCategory category) { this.category = category; return this; }
        /**
         * The collider is ignored here, while Epic Fight's builder stores it.
         */
        public Builder collider(Collider collider) { return this; }
        public Builder styleProvider(Function<LivingEntityPatch<?>, Style> provider) { styleProvider = provider; return this; }
        public Builder weaponCombinationPredicator(Function<LivingEntityPatch<?>, Boolean> predicator) { combinationPredicator = predicator; return this; }
        public Builder innateSkill(Style style, Function<ItemStack, Skill> skill) { innateSkills.put(style, skill); return this; }
        /**
         * This is ignored here, while Epic Fight applies such modifiers while the style is active.
         */
        public Builder addStyleAttibutes(Style style, Pair<Attribute, AttributeModifier> attribute) { return this; }
        @SafeVarargs
        public final Builder newStyleCombo(Style style, AnimationManager.AnimationAccessor<? extends AttackAnimation>... motions) { combos.put(style, Arrays.asList(motions)); return this; }
        public Builder livingMotionModifier(Style style, LivingMotion motion, AnimationManager.AnimationAccessor<? extends StaticAnimation> animation) { livingMotions.computeIfAbsent(style, s -> new HashMap<>()).put(motion, animation); return this; }
    }
}
