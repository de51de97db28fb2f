// Stand-in for Epic Fight: only what er_animations calls.
package yesman.epicfight.world.capabilities.item;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import net.minecraft.world.item.ItemStack;
import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.LivingMotion;
import yesman.epicfight.api.animation.types.AttackAnimation;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

public class CapabilityItem {
    public enum Styles implements Style {
        /**
         * Only three styles exist here, while Epic Fight's enum has more, MOUNT among them.
         */
        COMMON(true), ONE_HAND(true), TWO_HAND(false);
        private final boolean canUseOffhand;
        private final int universalOrdinal;
        Styles(boolean canUseOffhand) { this.canUseOffhand = canUseOffhand; universalOrdinal = Style.ENUM_MANAGER.assign(this); }
        @Override public int universalOrdinal() { return universalOrdinal; }
        @Override public boolean canUseOffhand() { return canUseOffhand; }
    }
    /**
     * Only three categories exist here, while Epic Fight's enum has many more, such as AXE and
     * SPEAR.
     */
    public enum WeaponCategories implements WeaponCategory { GREATSWORD, TACHI, SWORD }
    private final Builder builder;
    private CapabilityItem(Builder builder) { this.builder = builder; }
    public WeaponCategory getWeaponCategory() { return builder.category; }
    public Style getStyle(LivingEntityPatch<?> entitypatch) { return builder.styleProvider == null ? Styles.ONE_HAND : builder.styleProvider.apply(entitypatch); }
    private <V> V byStyle(Map<Style, V> map, LivingEntityPatch<?> entitypatch) {
        V v = map.get(getStyle(entitypatch));
        return v != null ? v : map.get(Styles.COMMON);
    }
    public List<AnimationManager.AnimationAccessor<? extends AttackAnimation>> getAutoAttackMotion(PlayerPatch<?> playerpatch) {
        List<AnimationManager.AnimationAccessor<? extends AttackAnimation>> combo = byStyle(builder.combos, playerpatch);
        return combo == null ? List.of() : combo;
    }
    public Skill getInnateSkill(PlayerPatch<?> playerpatch, ItemStack stack) {
        Function<ItemStack, Skill> skill = byStyle(builder.innateSkills, playerpatch);
        return skill == null ? null : skill.apply(stack);
    }
    public AnimationManager.AnimationAccessor<? extends StaticAnimation> getLivingMotion(LivingEntityPatch<?> entitypatch, LivingMotion motion) {
        Map<LivingMotion, AnimationManager.AnimationAccessor<? extends StaticAnimation>> motions = byStyle(builder.livingMotions, entitypatch);
        return motions == null ? null : motions.get(motion);
    }
    public boolean checkOffhandValid(LivingEntityPatch<?> entitypatch) {
        return getStyle(entitypatch).canUseOffhand() && (builder.combinationPredicator == null || builder.combinationPredicator.apply(entitypatch));
    }
    public static class Builder {
        WeaponCategory category;
        Function<LivingEntityPatch<?>, Style> styleProvider;
        Function<LivingEntityPatch<?>, Boolean> combinationPredicator;
        final Map<Style, Function<ItemStack, Skill>> innateSkills = new HashMap<>();
        final Map<Style, List<AnimationManager.AnimationAccessor<? extends AttackAnimation>>> combos = new HashMap<>();
        final Map<Style, Map<LivingMotion, AnimationManager.AnimationAccessor<? extends StaticAnimation>>> livingMotions = new HashMap<>();
        public CapabilityItem build() { return new CapabilityItem(this); }
    }
}
