/*
 * Creates and registers the mod's custom advancement triggers, one SimpleTrigger for each event
 * such as a summon, a find or an app purchase. Every public static field starts as null and gets
 * its value only when register() runs. register() passes each lowercase id to registerTrigger,
 * which builds a new SimpleTrigger and stores it in the built-in trigger-type registry under the
 * legendarymonuments namespace. Code must call register() before it reads any field. It should
 * call register() only once, since a second call would try to register the same ids again.
 */
package com.braledor.legendarymonuments.advancements;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * Registry for custom advancement triggers
 */
public class ModTriggers {
    
    /**
     * Each field holds the same instance the registry maps to its id, so code firing a criterion
     * through the field reaches the registered trigger. Each field stays null until register()
     * assigns it.
     */
    public static SimpleTrigger HEATRAN_SUMMONED;
    public static SimpleTrigger MELTAN_SUMMONED;
    public static SimpleTrigger CELEBI_SUMMONED;
    public static SimpleTrigger FOOTPRINT_FOUND;
    public static SimpleTrigger KELDEO_SUMMONED;
    public static SimpleTrigger SWEET_DREAM;
    public static SimpleTrigger CRESSELIA_SUMMONED;
    public static SimpleTrigger NIGHTMARE;
    public static SimpleTrigger DARKRAI_SUMMONED;
    /**
     * APP_PURCHASED and ALL_APPS_PURCHASED are distinct ids, so one advancement can react to a
     * single purchase and another to the full set. Which one fires is up to the calling code.
     */
    public static SimpleTrigger APP_PURCHASED;
    public static SimpleTrigger ALL_APPS_PURCHASED;
    
    public static SimpleTrigger MEW_SUMMONED;
    public static SimpleTrigger RESHIRAM_SUMMONED;
    public static SimpleTrigger ZEKROM_SUMMONED;
    public static SimpleTrigger KYUREM_SUMMONED;
    public static SimpleTrigger PALKIA_SUMMONED;
    public static SimpleTrigger DIALGA_SUMMONED;
    public static SimpleTrigger GIRATINA_SUMMONED;
    public static SimpleTrigger WO_CHIEN_SUMMONED;
    public static SimpleTrigger CHIEN_PAO_SUMMONED;
    public static SimpleTrigger TING_LU_SUMMONED;
    public static SimpleTrigger CHI_YU_SUMMONED;
    public static SimpleTrigger ETERNATUS_SUMMONED;
    
    /**
     * LEGENDARY_BEAST_SUMMONED and LATIAS_OR_LATIOS_SUMMONED cover a group. The per-species
     * RAIKOU, ENTEI, SUICUNE, LATIAS and LATIOS triggers further down are separate objects with
     * their own ids, and an advancement criterion names exactly one id.
     */
    public static SimpleTrigger LEGENDARY_BEAST_SUMMONED;
    public static SimpleTrigger LATIAS_OR_LATIOS_SUMMONED; // Generic trigger for either Latias or Latios
    public static SimpleTrigger HO_OH_SUMMONED;
    public static SimpleTrigger VICTINI_SUMMONED;
    public static SimpleTrigger HOOPA_SUMMONED;
    public static SimpleTrigger COSMOG_SUMMONED;
    public static SimpleTrigger ZACIAN_SUMMONED;
    public static SimpleTrigger ZAMAZENTA_SUMMONED;
    public static SimpleTrigger COSMIC_DUST_COLLECTED;
    public static SimpleTrigger SWORD_OF_JUSTICE_SUMMONED;
    public static SimpleTrigger OMINOUS_STAKE_FOUND;
    public static SimpleTrigger YVELTAL_SUMMONED;
    public static SimpleTrigger CALYREX_STEED_SUMMONED;
    public static SimpleTrigger ARTICUNO_SUMMONED;
    public static SimpleTrigger ZAPDOS_SUMMONED;
    public static SimpleTrigger MOLTRES_SUMMONED;
    public static SimpleTrigger GALARIAN_ARTICUNO_SUMMONED;
    public static SimpleTrigger GALARIAN_ZAPDOS_SUMMONED;
    public static SimpleTrigger GALARIAN_MOLTRES_SUMMONED;
    
    // Johto legendary dog triggers
    public static SimpleTrigger RAIKOU_SUMMONED;
    public static SimpleTrigger ENTEI_SUMMONED;
    public static SimpleTrigger SUICUNE_SUMMONED;
    
    public static SimpleTrigger LUGIA_SUMMONED;
    public static SimpleTrigger LATIAS_SUMMONED;
    public static SimpleTrigger LATIOS_SUMMONED;
    
    public static SimpleTrigger COBALION_SUMMONED;
    public static SimpleTrigger TERRAKION_SUMMONED;
    public static SimpleTrigger VIRIZION_SUMMONED;
    public static SimpleTrigger XERNEAS_SUMMONED;
    public static SimpleTrigger MELOETTA_SUMMONED;
    public static SimpleTrigger MARSHADOW_SUMMONED;
    public static SimpleTrigger GLASTRIER_SUMMONED;
    public static SimpleTrigger SPECTRIER_SUMMONED;
    public static SimpleTrigger CALYREX_SUMMONED;
    
    public static SimpleTrigger ARCEUS_SUMMONED;
    public static SimpleTrigger REGIROCK_SUMMONED;
    public static SimpleTrigger REGICE_SUMMONED;
    public static SimpleTrigger REGISTEEL_SUMMONED;
    public static SimpleTrigger REGIELEKI_SUMMONED;
    public static SimpleTrigger REGIDRAGO_SUMMONED;
    public static SimpleTrigger REGIGIGAS_SUMMONED;
    public static SimpleTrigger UXIE_SUMMONED;
    public static SimpleTrigger MESPRIT_SUMMONED;
    public static SimpleTrigger AZELF_SUMMONED;
    public static SimpleTrigger ENAMORUS_SUMMONED;
    
    /**
     * Register all custom triggers
     */
    public static void register() {
        // Each string becomes the path of the trigger id: "heatran_summoned" yields
        // legendarymonuments:heatran_summoned, the id an advancement file names as a criterion's
        // trigger. The strings must use characters that ResourceLocation accepts in a path. They
        // must also differ from one another, because the registry holds each key only once.
        HEATRAN_SUMMONED = registerTrigger("heatran_summoned");
        MELTAN_SUMMONED = registerTrigger("meltan_summoned");
        CELEBI_SUMMONED = registerTrigger("celebi_summoned");
        FOOTPRINT_FOUND = registerTrigger("footprint_found");
        KELDEO_SUMMONED = registerTrigger("keldeo_summoned");
        SWEET_DREAM = registerTrigger("sweet_dream");
        CRESSELIA_SUMMONED = registerTrigger("cresselia_summoned");
        NIGHTMARE = registerTrigger("nightmare");
        DARKRAI_SUMMONED = registerTrigger("darkrai_summoned");
        APP_PURCHASED = registerTrigger("app_purchased");
        ALL_APPS_PURCHASED = registerTrigger("all_apps_purchased");
        
        MEW_SUMMONED = registerTrigger("mew_summoned");
        RESHIRAM_SUMMONED = registerTrigger("reshiram_summoned");
        ZEKROM_SUMMONED = registerTrigger("zekrom_summoned");
        KYUREM_SUMMONED = registerTrigger("kyurem_summoned");
        PALKIA_SUMMONED = registerTrigger("palkia_summoned");
        DIALGA_SUMMONED = registerTrigger("dialga_summoned");
        GIRATINA_SUMMONED = registerTrigger("giratina_summoned");
        WO_CHIEN_SUMMONED = registerTrigger("wo_chien_summoned");
        CHIEN_PAO_SUMMONED = registerTrigger("chien_pao_summoned");
        TING_LU_SUMMONED = registerTrigger("ting_lu_summoned");
        CHI_YU_SUMMONED = registerTrigger("chi_yu_summoned");
        ETERNATUS_SUMMONED = registerTrigger("eternatus_summoned");
        
        LEGENDARY_BEAST_SUMMONED = registerTrigger("legendary_beast_summoned");
        LATIAS_OR_LATIOS_SUMMONED = registerTrigger("latias_or_latios_summoned"); // Generic trigger for either Latias or Latios
        HO_OH_SUMMONED = registerTrigger("ho_oh_summoned");
        VICTINI_SUMMONED = registerTrigger("victini_summoned");
        HOOPA_SUMMONED = registerTrigger("hoopa_summoned");
        COSMOG_SUMMONED = registerTrigger("cosmog_summoned");
        ZACIAN_SUMMONED = registerTrigger("zacian_summoned");
        ZAMAZENTA_SUMMONED = registerTrigger("zamazenta_summoned");
        // Not every trigger marks a summon: cosmic_dust_collected, ominous_stake_found and
        // footprint_found record finds. Advancement files must match these id strings exactly,
        // whatever the field names say.
        COSMIC_DUST_COLLECTED = registerTrigger("cosmic_dust_collected");
        SWORD_OF_JUSTICE_SUMMONED = registerTrigger("sword_of_justice_summoned");
        OMINOUS_STAKE_FOUND = registerTrigger("ominous_stake_found");
        YVELTAL_SUMMONED = registerTrigger("yveltal_summoned");
        CALYREX_STEED_SUMMONED = registerTrigger("calyrex_steed_summoned");
        ARTICUNO_SUMMONED = registerTrigger("articuno_summoned");
        ZAPDOS_SUMMONED = registerTrigger("zapdos_summoned");
        MOLTRES_SUMMONED = registerTrigger("moltres_summoned");
        GALARIAN_ARTICUNO_SUMMONED = registerTrigger("galarian_articuno_summoned");
        GALARIAN_ZAPDOS_SUMMONED = registerTrigger("galarian_zapdos_summoned");
        GALARIAN_MOLTRES_SUMMONED = registerTrigger("galarian_moltres_summoned");
        
        // Johto legendary dog triggers
        RAIKOU_SUMMONED = registerTrigger("raikou_summoned");
        ENTEI_SUMMONED = registerTrigger("entei_summoned");
        SUICUNE_SUMMONED = registerTrigger("suicune_summoned");
        
        LUGIA_SUMMONED = registerTrigger("lugia_summoned");
        // These two per-species ids are registered in addition to latias_or_latios_summoned, which
        // gives three separate entries that advancements can refer to independently.
        LATIAS_SUMMONED = registerTrigger("latias_summoned");
        LATIOS_SUMMONED = registerTrigger("latios_summoned");
        
        COBALION_SUMMONED = registerTrigger("cobalion_summoned");
        TERRAKION_SUMMONED = registerTrigger("terrakion_summoned");
        VIRIZION_SUMMONED = registerTrigger("virizion_summoned");
        XERNEAS_SUMMONED = registerTrigger("xerneas_summoned");
        MELOETTA_SUMMONED = registerTrigger("meloetta_summoned");
        MARSHADOW_SUMMONED = registerTrigger("marshadow_summoned");
        GLASTRIER_SUMMONED = registerTrigger("glastrier_summoned");
        SPECTRIER_SUMMONED = registerTrigger("spectrier_summoned");
        CALYREX_SUMMONED = registerTrigger("calyrex_summoned");
        
        ARCEUS_SUMMONED = registerTrigger("arceus_summoned");
        REGIROCK_SUMMONED = registerTrigger("regirock_summoned");
        REGICE_SUMMONED = registerTrigger("regice_summoned");
        REGISTEEL_SUMMONED = registerTrigger("registeel_summoned");
        REGIELEKI_SUMMONED = registerTrigger("regieleki_summoned");
        REGIDRAGO_SUMMONED = registerTrigger("regidrago_summoned");
        REGIGIGAS_SUMMONED = registerTrigger("regigigas_summoned");
        UXIE_SUMMONED = registerTrigger("uxie_summoned");
        MESPRIT_SUMMONED = registerTrigger("mesprit_summoned");
        AZELF_SUMMONED = registerTrigger("azelf_summoned");
        ENAMORUS_SUMMONED = registerTrigger("enamorus_summoned");
    }
    
    /**
     * Builds a fresh trigger for each call and hands it to Registry.register, which returns the
     * same instance it stored. The field the caller assigns and the registry entry are therefore
     * one object. The namespace is fixed here, so every id this class creates lives under
     * legendarymonuments.
     */
    private static SimpleTrigger registerTrigger(String name) {
        SimpleTrigger trigger = new SimpleTrigger();
        return Registry.register(
            BuiltInRegistries.TRIGGER_TYPES,
            ResourceLocation.fromNamespaceAndPath("legendarymonuments", name),
            trigger
        );
    }
}
