// Stand-in for Epic Fight: only what er_animations calls.
package yesman.epicfight.skill.weaponinnate;

import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillBuilder;
import yesman.epicfight.skill.SkillCategories;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.capabilities.item.CapabilityItem;

public abstract class WeaponInnateSkill extends Skill {
    public WeaponInnateSkill(SkillBuilder<? extends WeaponInnateSkill> builder) { super(builder); }
    public static SkillBuilder<WeaponInnateSkill> createWeaponInnateBuilder() { return new SkillBuilder<WeaponInnateSkill>().setCategory(SkillCategories.WEAPON_INNATE); }
    public abstract List<Component> getTooltipOnItem(ItemStack itemStack, CapabilityItem cap, PlayerPatch<?> playerpatch);
}
