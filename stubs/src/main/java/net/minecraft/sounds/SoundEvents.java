// Stand-in for Minecraft's net.minecraft.sounds.SoundEvents: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final Holder.Reference<SoundEvent> GENERIC_EXPLODE = holder("entity.generic.explode");
    public static final Holder.Reference<SoundEvent> NOTE_BLOCK_HAT = holder("block.note_block.hat");
    public static final Holder.Reference<SoundEvent> SOUL_ESCAPE = holder("particle.soul_escape");
    public static final SoundEvent ALLAY_AMBIENT_WITHOUT_ITEM = register("allay_ambient_without_item");
    public static final SoundEvent ALLAY_AMBIENT_WITH_ITEM = register("allay_ambient_with_item");
    public static final SoundEvent AMBIENT_BASALT_DELTAS_MOOD = register("ambient_basalt_deltas_mood");
    public static final SoundEvent AMBIENT_UNDERWATER_ENTER = register("ambient_underwater_enter");
    public static final SoundEvent AMBIENT_UNDERWATER_LOOP = register("ambient_underwater_loop");
    public static final SoundEvent AMETHYST_BLOCK_CHIME = register("amethyst_block_chime");
    public static final SoundEvent AMETHYST_BLOCK_RESONATE = register("amethyst_block_resonate");
    public static final SoundEvent ANVIL_LAND = register("anvil_land");
    public static final SoundEvent ANVIL_USE = register("anvil_use");
    public static final SoundEvent AZALEA_LEAVES_BREAK = register("azalea_leaves_break");
    public static final SoundEvent BEACON_ACTIVATE = register("beacon_activate");
    public static final SoundEvent BEACON_AMBIENT = register("beacon_ambient");
    public static final SoundEvent BEACON_DEACTIVATE = register("beacon_deactivate");
    public static final SoundEvent BEACON_POWER_SELECT = register("beacon_power_select");
    public static final SoundEvent BLAZE_AMBIENT = register("blaze_ambient");
    public static final SoundEvent BLAZE_SHOOT = register("blaze_shoot");
    public static final SoundEvent BONE_MEAL_USE = register("bone_meal_use");
    public static final SoundEvent BOTTLE_FILL_DRAGONBREATH = register("bottle_fill_dragonbreath");
    public static final SoundEvent BUCKET_EMPTY = register("bucket_empty");
    public static final SoundEvent BUCKET_FILL = register("bucket_fill");
    public static final SoundEvent CHAIN_BREAK = register("chain_break");
    public static final SoundEvent DOLPHIN_AMBIENT_WATER = register("dolphin_ambient_water");
    public static final SoundEvent DOLPHIN_SPLASH = register("dolphin_splash");
    public static final SoundEvent ENCHANTMENT_TABLE_USE = register("enchantment_table_use");
    public static final SoundEvent ENDERMAN_TELEPORT = register("enderman_teleport");
    public static final SoundEvent ENDER_DRAGON_GROWL = register("ender_dragon_growl");
    public static final SoundEvent END_PORTAL_FRAME_FILL = register("end_portal_frame_fill");
    public static final SoundEvent END_PORTAL_SPAWN = register("end_portal_spawn");
    public static final SoundEvent EXPERIENCE_ORB_PICKUP = register("experience_orb_pickup");
    public static final SoundEvent FIREWORK_ROCKET_LARGE_BLAST = register("firework_rocket_large_blast");
    public static final SoundEvent FIRE_AMBIENT = register("fire_ambient");
    public static final SoundEvent GLASS_BREAK = register("glass_break");
    public static final SoundEvent GRASS_BREAK = register("grass_break");
    public static final SoundEvent GRAVEL_BREAK = register("gravel_break");
    public static final SoundEvent HOE_TILL = register("hoe_till");
    public static final SoundEvent HORSE_AMBIENT = register("horse_ambient");
    public static final SoundEvent HORSE_BREATHE = register("horse_breathe");
    public static final SoundEvent HORSE_GALLOP = register("horse_gallop");
    public static final SoundEvent HORSE_JUMP = register("horse_jump");
    public static final SoundEvent ILLUSIONER_MIRROR_MOVE = register("illusioner_mirror_move");
    public static final SoundEvent ILLUSIONER_PREPARE_MIRROR = register("illusioner_prepare_mirror");
    public static final SoundEvent IRON_GOLEM_HURT = register("iron_golem_hurt");
    public static final SoundEvent IRON_GOLEM_STEP = register("iron_golem_step");
    public static final SoundEvent ITEM_PICKUP = register("item_pickup");
    public static final SoundEvent LAVA_AMBIENT = register("lava_ambient");
    public static final SoundEvent LIGHTNING_BOLT_IMPACT = register("lightning_bolt_impact");
    public static final SoundEvent LIGHTNING_BOLT_THUNDER = register("lightning_bolt_thunder");
    public static final SoundEvent PHANTOM_AMBIENT = register("phantom_ambient");
    public static final SoundEvent PHANTOM_FLAP = register("phantom_flap");
    public static final SoundEvent PLAYER_ATTACK_STRONG = register("player_attack_strong");
    public static final SoundEvent PLAYER_ATTACK_SWEEP = register("player_attack_sweep");
    public static final SoundEvent PORTAL_AMBIENT = register("portal_ambient");
    public static final SoundEvent RAVAGER_ROAR = register("ravager_roar");
    public static final SoundEvent SCULK_SHRIEKER_SHRIEK = register("sculk_shrieker_shriek");
    public static final SoundEvent SKELETON_HORSE_AMBIENT = register("skeleton_horse_ambient");
    public static final SoundEvent STONE_BREAK = register("stone_break");
    public static final SoundEvent TRIAL_SPAWNER_EJECT_ITEM = register("trial_spawner_eject_item");
    public static final SoundEvent TRIAL_SPAWNER_SPAWN_MOB = register("trial_spawner_spawn_mob");
    public static final SoundEvent VEX_AMBIENT = register("vex_ambient");
    public static final SoundEvent VILLAGER_WORK_MASON = register("villager_work_mason");
    public static final SoundEvent WARDEN_AMBIENT = register("warden_ambient");
    public static final SoundEvent WITHER_AMBIENT = register("wither_ambient");
    public static final SoundEvent WITHER_SPAWN = register("wither_spawn");
    public static final SoundEvent WOLF_HOWL = register("wolf_howl");

    private SoundEvents() {
    }

    /**
     * Builds the ID from the field's underscore name, so ALLAY_AMBIENT_WITH_ITEM becomes
     * minecraft:allay_ambient_with_item. Minecraft registers these under dotted IDs such as
     * entity.allay.ambient_with_item, so only the three holder constants above carry the game's
     * IDs.
     */
    private static SoundEvent register(String name) {
        return holder(name).value();
    }

    private static Holder.Reference<SoundEvent> holder(String name) {
        ResourceLocation id = ResourceLocation.withDefaultNamespace(name);
        return Registry.registerForHolder(BuiltInRegistries.SOUND_EVENT, id, SoundEvent.createVariableRangeEvent(id));
    }
}
