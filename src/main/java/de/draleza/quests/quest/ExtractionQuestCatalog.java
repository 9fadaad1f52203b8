/*
 * Lists the fixed extraction tasks: four item ids under the satelliteescape namespace, each turned
 * into a definition whose icon is a stack of that item. allTasks resolves the ids against the item
 * registry on every call and keeps only those that resolve. taskIds always returns all four id
 * strings, whether registered or not.
 */
package de.draleza.quests.quest;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

public final class ExtractionQuestCatalog {
    /**
     * Order here is the order allTasks returns, and each id's string form is the task id.
     */
    private static final List<ResourceLocation> TASK_IDS = List.of(
            new ResourceLocation("satelliteescape", "cable"),
            new ResourceLocation("satelliteescape", "battery"),
            new ResourceLocation("satelliteescape", "control_switch"),
            new ResourceLocation("satelliteescape", "satellite_antenna"));
    /**
     * Built once from TASK_IDS so the set and the list can't drift apart, and unmodifiable so
     * every caller can share the same instance.
     */
    private static final Set<String> TASK_ID_STRINGS = TASK_IDS.stream()
            .map(ResourceLocation::toString)
            .collect(Collectors.toUnmodifiableSet());

    private ExtractionQuestCatalog() {
    }

    /**
     * Lookups run on each call, so the result reflects what is registered at that moment; with
     * none of the four items registered the list is empty.
     */
    public static List<ExtractionQuestDefinition> allTasks() {
        return TASK_IDS.stream()
                .map(id -> new ExtractionQuestDefinition(id.toString(), iconFor(id)))
                .filter(definition -> !definition.icon().m_41619_())
                .toList();
    }

    public static Set<String> taskIds() {
        return TASK_ID_STRINGS;
    }

    // Unregistered items (mod not loaded) resolve to an empty stack and are filtered out
    private static ItemStack iconFor(ResourceLocation id) {
        Item item = ForgeRegistries.ITEMS.getValue(id);
        return item == null || item == Items.f_41852_ ? ItemStack.f_41583_ : new ItemStack(item);
    }

    /**
     * The compact constructor replaces icon with icon.m_41777_(), so the record keeps its own
     * stack rather than the caller's.
     */
    public record ExtractionQuestDefinition(String id, ItemStack icon) {
        public ExtractionQuestDefinition {
            icon = icon.m_41777_();
        }
    }
}
