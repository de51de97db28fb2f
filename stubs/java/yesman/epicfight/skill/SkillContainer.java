// Stand-in for Epic Fight: only what er_animations calls.
package yesman.epicfight.skill;

import net.minecraft.network.FriendlyByteBuf;
import yesman.epicfight.network.server.SPChangeSkill;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.EntityPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;
import yesman.epicfight.world.entity.eventlistener.PlayerEventListener;
import yesman.epicfight.world.entity.eventlistener.SkillCastEvent;

public class SkillContainer {
    private final PlayerPatch<?> executor;
    private final SkillSlot slot;
    private final SkillDataManager dataManager = new SkillDataManager();
    private Skill skill;
    public SkillContainer(PlayerPatch<?> executor, SkillSlot slot) { this.executor = executor; this.slot = slot; }
    public PlayerPatch<?> getExecutor() { return executor; }
    public ServerPlayerPatch getServerExecutor() { return executor instanceof ServerPlayerPatch server ? server : null; }
    public Skill getSkill() { return skill; }
    public void setSkill(Skill skill) { this.skill = skill; }
    public SkillDataManager getDataManager() { return dataManager; }
    public SPChangeSkill createSyncPacketToLocalPlayer() { return new SPChangeSkill(slot, skill); }
    public SPChangeSkill createSyncPacketToRemotePlayer() { return new SPChangeSkill(slot, skill); }
    // Casts the skill: the cast event goes first; a client request is carried out by the server-side patch.
    public boolean requestExecute(FriendlyByteBuf args) {
        if (skill == null || !skill.isExecutableState(executor)) return false;
        SkillCastEvent event = new SkillCastEvent(executor, this);
        executor.getEventListener().triggerEvents(PlayerEventListener.EventType.SKILL_CAST_EVENT, event);
        if (event.isCanceled() || !skill.resourcePredicate(executor, event)) return false;
        if (!executor.isLogicalClient()) {
            skill.executeOnServer(this, args);
            return true;
        }
        // Epic Fight sends a client's request to the server as a packet, while this stub calls the
        // server-side patch's container directly and returns its result.
        for (EntityPatch<?> other : EpicFightCapabilities.mirrorsOf(executor.getOriginal())) {
            if (other instanceof PlayerPatch<?> server && server.getSkill(slot).requestExecute(args)) {
                if (server.isHoldingAny()) executor.startHolding(server.getHoldingSkill(), this);
                return true;
            }
        }
        return false;
    }
}
