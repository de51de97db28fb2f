// Stand-in for Forge: only what er_animations calls.
package net.minecraftforge.client.settings;

public enum KeyConflictContext implements IKeyConflictContext { IN_GAME }
