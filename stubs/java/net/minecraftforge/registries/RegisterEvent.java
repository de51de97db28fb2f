// Stand-in for Forge: only what er_animations calls.
package net.minecraftforge.registries;

import net.minecraftforge.eventbus.api.Event;

// Posted once on the mod bus by the host's registry phase; every DeferredRegister fills its registry then.
public class RegisterEvent extends Event {}
