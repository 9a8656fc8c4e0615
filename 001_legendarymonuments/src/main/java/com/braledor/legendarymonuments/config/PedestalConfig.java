/*
 * Holds the item id each pedestal accepts as mutable static strings, starting from the same
 * defaults as GameplayConfig.Pedestals. GameplayConfig.applyPedestalOverrides overwrites all
 * twenty of these fields from the active settings. Until it runs, the values below stay in effect.
 */
package com.braledor.legendarymonuments.config;

public final class PedestalConfig {

    private PedestalConfig() {}

    /**
     * Values are plain namespace:path strings; nothing here parses or checks them.
     */
    public static String ENTEI_PEDESTAL_ITEM     = "legendarymonuments:entei_treat";
    public static String RAIKOU_PEDESTAL_ITEM    = "legendarymonuments:raikou_treat";
    public static String SUICUNE_PEDESTAL_ITEM   = "legendarymonuments:suicune_treat";
    public static String HEATRAN_PEDESTAL_ITEM   = "legendarymonuments:magma_stone";
    public static String HOOH_PEDESTAL_ITEM      = "legendarymonuments:rainbow_feather";
    public static String LATIAS_PEDESTAL_ITEM    = "legendarymonuments:latias_treat";
    public static String LATIOS_PEDESTAL_ITEM    = "legendarymonuments:latios_treat";
    public static String LUGIA_PEDESTAL_ITEM     = "legendarymonuments:vortex_stone";

    // The two-item pedestals.
    public static String HOOPA_PEDESTAL_FIRST_ITEM      = "legendarymonuments:temple_key";
    /**
     * The FIRST and SECOND fields of each pair are set separately, so either one can be overridden
     * independently.
     */
    public static String HOOPA_PEDESTAL_SECOND_ITEM     = "mega_showdown:prison_bottle";
    public static String ZEKROM_PEDESTAL_FIRST_ITEM     = "legendarymonuments:darkstone";
    public static String ZEKROM_PEDESTAL_SECOND_ITEM    = "cobblemon:electric_gem";
    public static String RESHIRAM_PEDESTAL_FIRST_ITEM   = "legendarymonuments:lightstone";
    public static String RESHIRAM_PEDESTAL_SECOND_ITEM  = "cobblemon:fire_gem";
    public static String KYUREM_PEDESTAL_FIRST_ITEM     = "legendarymonuments:truthbottle";
    public static String KYUREM_PEDESTAL_SECOND_ITEM    = "legendarymonuments:idealsbottle";
    public static String ZACIAN_PEDESTAL_FIRST_ITEM     = "minecraft:totem_of_undying";
    public static String ZACIAN_PEDESTAL_SECOND_ITEM    = "legendarymonuments:herosword";
    public static String ZAMAZENTA_PEDESTAL_FIRST_ITEM  = "minecraft:totem_of_undying";
    public static String ZAMAZENTA_PEDESTAL_SECOND_ITEM = "legendarymonuments:heroshield";
}
