/*
 * Keeps one shared gameplay settings object. It is read from
 * config/LegendaryMonuments/config.json, bounded, and written back in bounded form. load builds it
 * from that file, or on first run from the older gameplay.json and pedestals.json, runs
 * Data.validate to bound every numeric setting, then renames the older files aside. saveJson makes
 * a JSON string active only after validating it and writing it. applyServerJson swaps in a synced
 * copy in memory only. The percentage getters turn stored 0–100 values into fractions, and
 * applyPedestalOverrides pushes pedestal item ids into PedestalConfig's static fields.
 */
package com.braledor.legendarymonuments.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.braledor.legendarymonuments.LegendaryMonuments;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** Gameplay configuration stored in a JSON file and replaceable by a server-provided copy. */
public final class GameplayConfig {
    /**
     * Pretty printing keeps the rewritten config.json readable for hand edits.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * A relative path, so it resolves against the process working directory; both legacy files sit
     * beside it in the same folder.
     */
    private static final Path FILE = Path.of("config", "LegendaryMonuments", "config.json");
    private static final Path LEGACY_GAMEPLAY_FILE = FILE.resolveSibling("gameplay.json");
    private static final Path LEGACY_PEDESTALS_FILE = FILE.resolveSibling("pedestals.json");
    /**
     * The active settings, read by every static accessor. load, saveJson and applyServerJson
     * replace it as a whole and only ever assign non-null values, so get() never returns null,
     * even before load runs.
     */
    private static Data data = new Data();
    private GameplayConfig() {}

    public static void load() {
        // Any failure, such as an unreadable file, malformed JSON or an I/O error, lands in the
        // catch. The catch throws away partial results and falls back to a fresh default Data.
        // When parsing fails, the bad file is not overwritten.
        try {
            Files.createDirectories(FILE.getParent());
            if (Files.exists(FILE)) {
                // Gson returns null for an empty file, and then the current data is kept. Sections
                // or keys missing from the JSON keep the field-initializer defaults, because Gson
                // builds Data through its no-argument constructor.
                Data loaded = GSON.fromJson(Files.readString(FILE), Data.class);
                if (loaded != null) data = loaded;
            } else {
                // The legacy files are read only when config.json is absent, so once config.json
                // exists they no longer affect loading.
                migrateLegacyFiles();
            }
            // Validation runs before the write, so the file holds the bounded values; for example,
            // a healingCD of 999999 is saved back as 86400.
            data.validate();
            Files.writeString(FILE, GSON.toJson(data));
            // Archiving comes after the write, so a failure while migrating or writing leaves the
            // legacy files in place for the next attempt. It also runs when config.json already
            // existed.
            archiveLegacyFile(LEGACY_GAMEPLAY_FILE);
            archiveLegacyFile(LEGACY_PEDESTALS_FILE);
        }
        catch (Exception e) { data = new Data(); LegendaryMonuments.LOGGER.error("Could not load {}; using safe defaults", FILE, e); }
    }
    /**
     * Returns the live instance, so edits made through it are seen by every getter until data is
     * next replaced.
     */
    public static Data get() { return data; }
    public static String toJson() { return GSON.toJson(data); }
    public static Path file() { return FILE; }
    /** Validates the full configuration, writes it to the file and only then makes it active. */
    public static void saveJson(String json) throws Exception {
        // Gson parse errors propagate to the caller instead of being logged here.
        Data candidate = GSON.fromJson(json, Data.class);
        if (candidate == null) throw new IllegalArgumentException("The JSON document is empty");
        candidate.validate();
        Files.createDirectories(FILE.getParent());
        // The candidate is written before it becomes active, so if the write throws, the previous
        // settings stay in effect.
        Files.writeString(FILE, GSON.toJson(candidate));
        data = candidate;
        // Assigning data alone does not update PedestalConfig; its fields change only through this
        // call.
        applyPedestalOverrides();
        validateRegisteredIds();
    }
    /** Applies a server-provided configuration without writing it to the local file. */
    public static void applyServerJson(String json) {
        // Unlike saveJson, this writes nothing to disk and does not update PedestalConfig. A JSON
        // null document is ignored silently, and a parse failure is logged while the current
        // settings stay active.
        try { Data synced = GSON.fromJson(json, Data.class); if (synced != null) { synced.validate(); data = synced; } }
        catch (Exception e) { LegendaryMonuments.LOGGER.error("Rejected invalid server gameplay config", e); }
    }

    /**
     * Stored as percentages clamped to 0–100 and returned as fractions: the default 2.0 gives
     * 0.02, and 100 gives 1.0.
     */
    public static double regularShinyChance() { return data.collections.regularShinyChance / 100.0; }
    public static double sanctumShinyChance() { return data.collections.sanctumShinyChance / 100.0; }
    public static double loveEssenceDropChance() { return data.collections.loveEssenceDropChance / 100.0; }
    public static double loveLetterDifferentCrafterShinyChance() { return data.summoning.loveLetterDifferentCrafterShinyChance / 100.0; }

    /** Copies the configured pedestal items into PedestalConfig's static fields. */
    public static void applyPedestalOverrides() {
        // The strings are copied as they are, with no syntax or registry check. The six regi*
        // fields of Pedestals have no counterpart in PedestalConfig and are not copied.
        Pedestals p = data.pedestals;
        PedestalConfig.ENTEI_PEDESTAL_ITEM = p.enteiPedestalItem;
        PedestalConfig.RAIKOU_PEDESTAL_ITEM = p.raikouPedestalItem;
        PedestalConfig.SUICUNE_PEDESTAL_ITEM = p.suicunePedestalItem;
        PedestalConfig.HEATRAN_PEDESTAL_ITEM = p.heatranPedestalItem;
        PedestalConfig.HOOH_PEDESTAL_ITEM = p.hoohPedestalItem;
        PedestalConfig.LATIAS_PEDESTAL_ITEM = p.latiasPedestalItem;
        PedestalConfig.LATIOS_PEDESTAL_ITEM = p.latiosPedestalItem;
        PedestalConfig.LUGIA_PEDESTAL_ITEM = p.lugiaPedestalItem;
        PedestalConfig.HOOPA_PEDESTAL_FIRST_ITEM = p.hoopaPedestalFirstItem;
        PedestalConfig.HOOPA_PEDESTAL_SECOND_ITEM = p.hoopaPedestalSecondItem;
        PedestalConfig.ZEKROM_PEDESTAL_FIRST_ITEM = p.zekromPedestalFirstItem;
        PedestalConfig.ZEKROM_PEDESTAL_SECOND_ITEM = p.zekromPedestalSecondItem;
        PedestalConfig.RESHIRAM_PEDESTAL_FIRST_ITEM = p.reshiramPedestalFirstItem;
        PedestalConfig.RESHIRAM_PEDESTAL_SECOND_ITEM = p.reshiramPedestalSecondItem;
        PedestalConfig.KYUREM_PEDESTAL_FIRST_ITEM = p.kyuremPedestalFirstItem;
        PedestalConfig.KYUREM_PEDESTAL_SECOND_ITEM = p.kyuremPedestalSecondItem;
        PedestalConfig.ZACIAN_PEDESTAL_FIRST_ITEM = p.zacianPedestalFirstItem;
        PedestalConfig.ZACIAN_PEDESTAL_SECOND_ITEM = p.zacianPedestalSecondItem;
        PedestalConfig.ZAMAZENTA_PEDESTAL_FIRST_ITEM = p.zamazentaPedestalFirstItem;
        PedestalConfig.ZAMAZENTA_PEDESTAL_SECOND_ITEM = p.zamazentaPedestalSecondItem;
    }

    /** Registry id validation is currently a no-op. */
    public static void validateRegisteredIds() {
    }

    /**
     * A null list is skipped. Ids that fail to parse are already logged by parse, so the registry
     * lookup warns only about well-formed ids that have no registered item. Nothing is thrown or
     * changed.
     */
    private static void validateItems(String path, List<String> ids) {
        if (ids == null) return;
        for (String id : ids) {
            ResourceLocation location = parse(path, id);
            if (location != null && !BuiltInRegistries.ITEM.containsKey(location)) {
                LegendaryMonuments.LOGGER.warn("Unknown item id '{}' in {}", id, path);
            }
        }
    }
    /**
     * Only logs a malformed id; the parsed result is discarded.
     */
    private static void validateSyntax(String path, String id) { parse(path, id); }

    /**
     * A malformed id makes ResourceLocation.parse throw. Here that becomes a warning and a null
     * return, so callers can go on to the next id. An id without a namespace, such as "stick",
     * parses as minecraft:stick.
     */
    private static ResourceLocation parse(String path, String id) {
        try { return ResourceLocation.parse(id); }
        catch (Exception e) { LegendaryMonuments.LOGGER.warn("Invalid resource id '{}' in {}", id, path); return null; }
    }

    /**
     * Root of the JSON document; by Gson's default naming, its four fields are the top-level keys
     * arcPhone, summoning, collections and pedestals.
     */
    public static final class Data {
        public ArcPhone arcPhone = new ArcPhone();
        public Summoning summoning = new Summoning();
        public Collections collections = new Collections();
        public Pedestals pedestals = new Pedestals();

        /**
         * A section written as null in the JSON is replaced with defaults before clamping, so the
         * getters can dereference it. Pedestals get only this null check.
         */
        void validate() {
            if (arcPhone == null) arcPhone = new ArcPhone();
            if (summoning == null) summoning = new Summoning();
            if (collections == null) collections = new Collections();
            if (pedestals == null) pedestals = new Pedestals();
            // ArcPhone has no validate of its own, so healingCD is bounded here; for example, -5
            // becomes 0.
            arcPhone.healingCD = clamp(arcPhone.healingCD, 0, 86400);
            // Only a lower bound: anything below -1 becomes -1, and larger values pass unchanged.
            summoning.maxReuseAttempts = Math.max(-1, summoning.maxReuseAttempts);
            summoning.validate();
            collections.validate();
        }
    }

    /** Editable item overrides for the configurable pedestals. */
    public static final class Pedestals {
        /**
         * Each value is a namespace:path item id, and the defaults match PedestalConfig's initial
         * values. migrateLegacyFiles maps the snake_case keys of pedestals.json onto these fields.
         */
        public String enteiPedestalItem = "legendarymonuments:entei_treat";
        public String raikouPedestalItem = "legendarymonuments:raikou_treat";
        public String suicunePedestalItem = "legendarymonuments:suicune_treat";
        public String heatranPedestalItem = "legendarymonuments:magma_stone";
        public String hoohPedestalItem = "legendarymonuments:rainbow_feather";
        public String latiasPedestalItem = "legendarymonuments:latias_treat";
        public String latiosPedestalItem = "legendarymonuments:latios_treat";
        public String lugiaPedestalItem = "legendarymonuments:vortex_stone";
        /**
         * The regi* entries are stored, migrated and saved like the others, but
         * applyPedestalOverrides copies them nowhere.
         */
        public String regicePedestalItem = "legendarymonuments:regiglace";
        public String regirockPedestalItem = "legendarymonuments:registone";
        public String registeelPedestalItem = "legendarymonuments:regimetal";
        public String regigigasPedestalItem = "legendarymonuments:regigigassoul";
        public String regielekiPedestalItem = "legendarymonuments:regivolt";
        public String regidragoPedestalItem = "legendarymonuments:regidrac";
        public String hoopaPedestalFirstItem = "legendarymonuments:temple_key";
        public String hoopaPedestalSecondItem = "mega_showdown:prison_bottle";
        public String zekromPedestalFirstItem = "legendarymonuments:darkstone";
        public String zekromPedestalSecondItem = "cobblemon:electric_gem";
        public String reshiramPedestalFirstItem = "legendarymonuments:lightstone";
        public String reshiramPedestalSecondItem = "cobblemon:fire_gem";
        public String kyuremPedestalFirstItem = "legendarymonuments:truthbottle";
        public String kyuremPedestalSecondItem = "legendarymonuments:idealsbottle";
        public String zacianPedestalFirstItem = "minecraft:totem_of_undying";
        public String zacianPedestalSecondItem = "legendarymonuments:herosword";
        public String zamazentaPedestalFirstItem = "minecraft:totem_of_undying";
        public String zamazentaPedestalSecondItem = "legendarymonuments:heroshield";
    }

    public static final class ArcPhone {
        public boolean healingUpgrade = true;
        public boolean enderUpgrade = true;
        public boolean dexUpgrade = true;
        public boolean pcUpgrade = true;
        public int healingCD = 300;
        public boolean repeatableQuests = false;
        public boolean clearBellLootInject = true;
        public boolean libertyPassLootInject = true;
    }

    public static final class Summoning {
        public boolean medallionRequiredToReuse = true;
        public int maxReuseAttempts = -1;
        public int newmoonWhistleMaxUse = 1;
        public int fullmoonWhistleMaxUse = 1;
        public int justiceCurryMaxUse = 1;
        public int azureFluteMaxUse = 1;
        public int articunoUrnMaxUse = 1;
        public int zapdosUrnMaxUse = 1;
        public int moltresUrnMaxUse = 1;
        public int galarArticunoUrnMaxUse = 1;
        public int galarZapdosUrnMaxUse = 1;
        public int galarMoltresUrnMaxUse = 1;
        public int mespritProofMaxUse = 1;
        public int uxieProofMaxUse = 1;
        public int azelfProofMaxUse = 1;
        public int loveLetterMaxUse = 1;
        public double loveLetterDifferentCrafterShinyChance = 6.0;
        public boolean fullmoonWhistleRequireFullmoon = false;
        public boolean newmoonWhistleRequireNewmoon = false;
        /**
         * Every MaxUse count is forced into 1–64 (0 becomes 1, and 100 becomes 64), and the shiny
         * chance percentage is forced into 0–100. maxReuseAttempts is bounded in Data.validate
         * instead.
         */
        void validate() {
            newmoonWhistleMaxUse = clamp(newmoonWhistleMaxUse, 1, 64);
            fullmoonWhistleMaxUse = clamp(fullmoonWhistleMaxUse, 1, 64);
            justiceCurryMaxUse = clamp(justiceCurryMaxUse, 1, 64);
            azureFluteMaxUse = clamp(azureFluteMaxUse, 1, 64);
            articunoUrnMaxUse = clamp(articunoUrnMaxUse, 1, 64);
            zapdosUrnMaxUse = clamp(zapdosUrnMaxUse, 1, 64);
            moltresUrnMaxUse = clamp(moltresUrnMaxUse, 1, 64);
            galarArticunoUrnMaxUse = clamp(galarArticunoUrnMaxUse, 1, 64);
            galarZapdosUrnMaxUse = clamp(galarZapdosUrnMaxUse, 1, 64);
            galarMoltresUrnMaxUse = clamp(galarMoltresUrnMaxUse, 1, 64);
            mespritProofMaxUse = clamp(mespritProofMaxUse, 1, 64);
            uxieProofMaxUse = clamp(uxieProofMaxUse, 1, 64);
            azelfProofMaxUse = clamp(azelfProofMaxUse, 1, 64);
            loveLetterMaxUse = clamp(loveLetterMaxUse, 1, 64);
            loveLetterDifferentCrafterShinyChance = clamp(loveLetterDifferentCrafterShinyChance, 0, 100);
        }
    }

    /** Tunable drop chances and collection requirements. */
    public static final class Collections {
        /**
         * The six chance fields are percentages kept in 0–100. Only regularShinyChance,
         * sanctumShinyChance and loveEssenceDropChance have fraction getters on GameplayConfig.
         */
        public double regularShinyChance = 2.0;
        public double sanctumShinyChance = 10.0;
        public double dreamStringDropRate = 5.0;
        public double lunarFeatherChance = 10.0;
        public double nightmareEssenceChance = 10.0;
        public double loveEssenceDropChance = 2.0;
        public int virizionFootprintsRequired = 50;
        public int cobalionFootprintsRequired = 50;
        public int terrakionFootprintsRequired = 50;
        public int cosmicDustRequired = 50;
        public int eternatusGalarParticlesRequired = 500;
        public int grasswitherStakesRequired = 8;
        public int groundblightStakesRequired = 8;
        public int firescourgeStakesRequired = 8;
        public int icerendStakesRequired = 8;
        public int articunoUrnRequirement = 50;
        public int zapdosUrnRequirement = 50;
        public int moltresUrnRequirement = 50;
        public int galarArticunoUrnRequirement = 75;
        public int galarZapdosUrnRequirement = 75;
        public int galarMoltresUrnRequirement = 75;
        public int soulEssenceRequired = 16;
        public int auroraEssenceRequired = 16;
        /**
         * Chances are bounded to 0–100, and the stake counts to 1–128.
         * eternatusGalarParticlesRequired is bounded to 1–2048, and every other count to 1–256.
         * For example, 0 footprints becomes 1, and 3000 particles becomes 2048.
         */
        void validate() {
            regularShinyChance = clamp(regularShinyChance, 0, 100);
            sanctumShinyChance = clamp(sanctumShinyChance, 0, 100);
            dreamStringDropRate = clamp(dreamStringDropRate, 0, 100);
            lunarFeatherChance = clamp(lunarFeatherChance, 0, 100);
            nightmareEssenceChance = clamp(nightmareEssenceChance, 0, 100);
            loveEssenceDropChance = clamp(loveEssenceDropChance, 0, 100);
            virizionFootprintsRequired = clamp(virizionFootprintsRequired, 1, 256);
            cobalionFootprintsRequired = clamp(cobalionFootprintsRequired, 1, 256);
            terrakionFootprintsRequired = clamp(terrakionFootprintsRequired, 1, 256);
            cosmicDustRequired = clamp(cosmicDustRequired, 1, 256);
            eternatusGalarParticlesRequired = clamp(eternatusGalarParticlesRequired, 1, 2048);
            grasswitherStakesRequired = clamp(grasswitherStakesRequired, 1, 128);
            groundblightStakesRequired = clamp(groundblightStakesRequired, 1, 128);
            firescourgeStakesRequired = clamp(firescourgeStakesRequired, 1, 128);
            icerendStakesRequired = clamp(icerendStakesRequired, 1, 128);
            articunoUrnRequirement = clamp(articunoUrnRequirement, 1, 256);
            zapdosUrnRequirement = clamp(zapdosUrnRequirement, 1, 256);
            moltresUrnRequirement = clamp(moltresUrnRequirement, 1, 256);
            galarArticunoUrnRequirement = clamp(galarArticunoUrnRequirement, 1, 256);
            galarZapdosUrnRequirement = clamp(galarZapdosUrnRequirement, 1, 256);
            galarMoltresUrnRequirement = clamp(galarMoltresUrnRequirement, 1, 256);
            soulEssenceRequired = clamp(soulEssenceRequired, 1, 256);
            auroraEssenceRequired = clamp(auroraEssenceRequired, 1, 256);
        }
    }

    /**
     * The upper bound is applied first, then the lower: clamp(70, 1, 64) gives 64, and clamp(-3,
     * 1, 64) gives 1.
     */
    private static int clamp(int v, int min, int max) { return Math.max(min, Math.min(max, v)); }
    /**
     * NaN and ±Infinity fail Double.isFinite and collapse to min, so an infinite chance becomes 0,
     * not 100.
     */
    private static double clamp(double v, double min, double max) { return Double.isFinite(v) ? Math.max(min, Math.min(max, v)) : min; }

    /**
     * gameplay.json shares Data's layout and, when non-null, replaces data as a whole.
     * pedestals.json is read afterwards, so its values override any pedestal ids that came from
     * gameplay.json. Either file may be missing. The results land in the static data field, which
     * load then validates and writes.
     */
    private static void migrateLegacyFiles() throws Exception {
        if (Files.exists(LEGACY_GAMEPLAY_FILE)) {
            Data legacy = GSON.fromJson(Files.readString(LEGACY_GAMEPLAY_FILE), Data.class);
            if (legacy != null) data = legacy;
        }
        if (Files.exists(LEGACY_PEDESTALS_FILE)) {
            // A top-level value that is not a JSON object makes this call throw, and load turns
            // that into a reset to defaults.
            JsonObject old = GSON.fromJson(Files.readString(LEGACY_PEDESTALS_FILE), JsonObject.class);
            if (old != null) {
                // A legacy gameplay.json with pedestals set to null would leave this field null,
                // so it is recreated before the setters run.
                if (data.pedestals == null) data.pedestals = new Pedestals();
                copy(old, "entei_pedestal_item", v -> data.pedestals.enteiPedestalItem = v);
                copy(old, "raikou_pedestal_item", v -> data.pedestals.raikouPedestalItem = v);
                copy(old, "suicune_pedestal_item", v -> data.pedestals.suicunePedestalItem = v);
                copy(old, "heatran_pedestal_item", v -> data.pedestals.heatranPedestalItem = v);
                copy(old, "hooh_pedestal_item", v -> data.pedestals.hoohPedestalItem = v);
                copy(old, "latias_pedestal_item", v -> data.pedestals.latiasPedestalItem = v);
                copy(old, "latios_pedestal_item", v -> data.pedestals.latiosPedestalItem = v);
                copy(old, "lugia_pedestal_item", v -> data.pedestals.lugiaPedestalItem = v);
                copy(old, "regice_pedestal_item", v -> data.pedestals.regicePedestalItem = v);
                copy(old, "regirock_pedestal_item", v -> data.pedestals.regirockPedestalItem = v);
                copy(old, "registeel_pedestal_item", v -> data.pedestals.registeelPedestalItem = v);
                copy(old, "regigigas_pedestal_item", v -> data.pedestals.regigigasPedestalItem = v);
                copy(old, "regieleki_pedestal_item", v -> data.pedestals.regielekiPedestalItem = v);
                copy(old, "regidrago_pedestal_item", v -> data.pedestals.regidragoPedestalItem = v);
                copy(old, "hoopa_pedestal_first_item", v -> data.pedestals.hoopaPedestalFirstItem = v);
                copy(old, "hoopa_pedestal_second_item", v -> data.pedestals.hoopaPedestalSecondItem = v);
                copy(old, "zekrom_pedestal_first_item", v -> data.pedestals.zekromPedestalFirstItem = v);
                copy(old, "zekrom_pedestal_second_item", v -> data.pedestals.zekromPedestalSecondItem = v);
                copy(old, "reshiram_pedestal_first_item", v -> data.pedestals.reshiramPedestalFirstItem = v);
                copy(old, "reshiram_pedestal_second_item", v -> data.pedestals.reshiramPedestalSecondItem = v);
                copy(old, "kyurem_pedestal_first_item", v -> data.pedestals.kyuremPedestalFirstItem = v);
                copy(old, "kyurem_pedestal_second_item", v -> data.pedestals.kyuremPedestalSecondItem = v);
                copy(old, "zacian_pedestal_first_item", v -> data.pedestals.zacianPedestalFirstItem = v);
                copy(old, "zacian_pedestal_second_item", v -> data.pedestals.zacianPedestalSecondItem = v);
                copy(old, "zamazenta_pedestal_first_item", v -> data.pedestals.zamazentaPedestalFirstItem = v);
                copy(old, "zamazenta_pedestal_second_item", v -> data.pedestals.zamazentaPedestalSecondItem = v);
            }
        }
    }

    private static void copy(JsonObject source, String key, Consumer<String> setter) {
        // Keys that are absent, JSON null, objects or arrays are skipped and leave the current
        // value. Numbers and booleans are turned into their string form; for example, 5 becomes
        // "5".
        if (source.has(key) && source.get(key).isJsonPrimitive()) setter.accept(source.get(key).getAsString());
    }
    private static void archiveLegacyFile(Path legacy) throws Exception {
        if (!Files.exists(legacy)) return;
        // The backup sits beside the original; for example, gameplay.json becomes
        // gameplay.json.legacy-backup.
        Path backup = legacy.resolveSibling(legacy.getFileName() + ".legacy-backup");
        // Files.move without options throws when the target exists. This check therefore leaves an
        // existing backup untouched and the legacy file where it is, rather than throwing into
        // load's catch and resetting the settings to defaults.
        if (!Files.exists(backup)) Files.move(legacy, backup);
    }
}
