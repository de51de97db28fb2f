// Stand-in for Mojang's authlib: only what er_animations calls.
package com.mojang.authlib;

import java.util.UUID;

public record GameProfile(UUID getId, String getName) {}
