// Stand-in for Minecraft: only what er_animations calls.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
    private final DisplayItemsGenerator generator;
    public final List<ItemStack> items = new ArrayList<>();

    private CreativeModeTab(DisplayItemsGenerator generator) { this.generator = generator; }
    public static Builder builder() { return new Builder(); }
    public void buildContents() {
        items.clear();
        // Every stack is appended whatever its visibility, and duplicates are kept; Minecraft
        // splits tab and search lists and throws on a stack added twice.
        generator.m_257865_(new ItemDisplayParameters(), (stack, visibility) -> items.add(stack));
    }

    public static class Builder {
        private DisplayItemsGenerator generator = (params, output) -> {};
        public Builder m_257941_(Component c) { return this; } // title: the stand-in shows no tabs
        public Builder m_257737_(Supplier<ItemStack> s) { return this; } // icon
        public Builder m_257501_(DisplayItemsGenerator g) { generator = g; return this; } // displayItems
        public CreativeModeTab m_257652_() { return new CreativeModeTab(generator); } // build
    }
    public interface DisplayItemsGenerator {
        void m_257865_(ItemDisplayParameters params, Output output); // accept
    }
    public record ItemDisplayParameters() {}
    public interface Output {
        void m_246267_(ItemStack stack, TabVisibility visibility); // accept
        default void m_246326_(ItemLike item) { m_246267_(new ItemStack(item), TabVisibility.PARENT_AND_SEARCH_TABS); } // accept
    }
    public enum TabVisibility { PARENT_AND_SEARCH_TABS }
}
