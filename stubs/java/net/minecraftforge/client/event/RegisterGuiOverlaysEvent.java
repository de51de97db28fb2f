// Stand-in for Forge: only what er_animations calls.
package net.minecraftforge.client.event;

import java.util.List;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.ModLoadingContext;

public class RegisterGuiOverlaysEvent extends Event {
    private final List<NamedGuiOverlay> overlays; // in drawing order
    public RegisterGuiOverlaysEvent(List<NamedGuiOverlay> overlays) { this.overlays = overlays; }

    public void registerAbove(ResourceLocation other, String id, IGuiOverlay overlay) {
        int i = 0;
        while (i < overlays.size() && !overlays.get(i).id().equals(other)) i++;
        overlays.add(Math.min(i + 1, overlays.size()), new NamedGuiOverlay(new ResourceLocation(ModLoadingContext.get().modId, id), overlay));
    }
}
