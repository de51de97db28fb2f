/*
 * Wraps another baked model and passes every quad list it returns through one shared
 * full-brightness transformer. Any method not overridden here falls through to the wrapped model
 * by way of BakedModelWrapper.
 */
package com.er.client;

import java.util.List;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.BakedModelWrapper;
import net.minecraftforge.client.model.IQuadTransformer;
import net.minecraftforge.client.model.QuadTransformers;

/** A weapon's baked model with every quad at full brightness, so the blade glows in the dark. */
public class EmissiveModelWrapper extends BakedModelWrapper<BakedModel> {

    private static final IQuadTransformer FULL_BRIGHT = QuadTransformers.settingMaxEmissivity();

    public EmissiveModelWrapper(BakedModel original) {
        super(original);
    }

    @Override
    public List<BakedQuad> m_213637_(BlockState state, Direction side, RandomSource rand) {
        // Runs on each call, for whatever quads the wrapped model yields for this state and side.
        return FULL_BRIGHT.process(super.m_213637_(state, side, rand));
    }
}
