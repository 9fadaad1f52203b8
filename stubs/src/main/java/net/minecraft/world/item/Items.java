// Stand-in for Minecraft 1.20.1's Items: the vanilla items the mod names, registered under their ids.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public final class Items {
    /** AIR */
    public static final Item f_41852_ = register("air", 64);
    /** IRON_BLOCK */
    public static final Item f_41913_ = register("iron_block", 64);
    /** GOLD_BLOCK */
    public static final Item f_41912_ = register("gold_block", 64);
    /** DIAMOND_BLOCK */
    public static final Item f_41959_ = register("diamond_block", 64);
    /** COPPER_BLOCK */
    public static final Item f_151000_ = register("copper_block", 64);
    /** EXPERIENCE_BOTTLE */
    public static final Item f_42612_ = register("experience_bottle", 64);
    /** TOTEM_OF_UNDYING */
    public static final Item f_42747_ = register("totem_of_undying", 1);
    /** OAK_LOG */
    public static final Item f_41837_ = register("oak_log", 64);
    /** GOLDEN_APPLE */
    public static final Item f_42436_ = register("golden_apple", 64);
    /** ENCHANTED_GOLDEN_APPLE */
    public static final Item f_42437_ = register("enchanted_golden_apple", 64);
    /** COOKED_BEEF */
    public static final Item f_42580_ = register("cooked_beef", 64);
    /** POTION */
    public static final Item f_42589_ = register("potion", 1);
    /** ELYTRA */
    public static final Item f_42741_ = register("elytra", 1);
    /** GOLD_NUGGET */
    public static final Item f_42587_ = register("gold_nugget", 64);
    /** NETHER_STAR */
    public static final Item f_42686_ = register("nether_star", 64);
    /** NETHERITE_INGOT */
    public static final Item f_42418_ = register("netherite_ingot", 64);
    /** CHEST */
    public static final Item f_42009_ = register("chest", 64);
    /** ENDER_CHEST */
    public static final Item f_42108_ = register("ender_chest", 64);
    /** ROTTEN_FLESH */
    public static final Item f_42583_ = register("rotten_flesh", 64);
    /** CROSSBOW */
    public static final Item f_42717_ = register("crossbow", 1);
    /** IRON_SWORD */
    public static final Item f_42383_ = register("iron_sword", 1);
    /** COMPASS */
    public static final Item f_42522_ = register("compass", 64);
    /** EMERALD */
    public static final Item f_42616_ = register("emerald", 64);

    private Items() {
    }

    /** Loads the vanilla items, as the game's bootstrap does before anything looks them up. */
    public static void bootstrap() {
    }

    private static Item register(String path, int maxStackSize) {
        return ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", path), new Item(maxStackSize));
    }
}
