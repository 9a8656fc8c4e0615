/*
 * Builds a fixed, ordered roadmap of quests once, when the class is first loaded. The static block
 * appends each QuestEntry to QUESTS through add, then indexes the finished list by id into BY_ID,
 * so every lookup sees the full set. Callers read it through a read-only view, a per-generation
 * copy or an id lookup. trackableCount and completedCount compute progress over the same list and
 * skip work-in-progress entries in both. add is private and called only from the static block, so
 * the shared collections do not change after initialization.
 */
package com.braledor.legendarymonuments.quests;

import com.braledor.legendarymonuments.items.ModItems;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.item.Item;

/**
 * The full Arc Phone progression roadmap: one quest per legendary or mythical species,
 * grouped by generation and kept in insertion order.
 *
 * <h3>Advancement keys</h3>
 * Advancement ids used for detection live in {@link QuestEntry#advancementId()}; an entry
 * without one has a null {@code advancementId}.
 */
public final class QuestCatalog {

    /**
     * QUESTS holds the one authoritative order: all, byGeneration, trackableCount and
     * completedCount all iterate it, so the order of add calls below is the order every caller
     * sees.
     */
    private static final List<QuestEntry> QUESTS = new ArrayList<>();
    /**
     * BY_ID is filled from QUESTS only after every add has run, and LinkedHashMap keeps that same
     * order. If two entries shared an id, the later put would replace the earlier one, so get
     * would return the last while QUESTS still held both.
     */
    private static final Map<String, QuestEntry> BY_ID = new LinkedHashMap<>();

    static {
        // Generation 1
        add(new QuestEntry("articuno", 1, "Frozen Wing Omen", "Summon Articuno", false, false, "articuno", null, "legendarymonuments:articuno"));
        // Arguments run id, generation, title, objective, mythical, workInProgress, iconSpecies,
        // iconProperties, advancementId; here zapdos is generation 1, neither mythical nor work in
        // progress, and has an advancement id whose path matches its quest id.
        add(new QuestEntry("zapdos", 1, "Stormcaller", "Summon Zapdos", false, false, "zapdos", null, "legendarymonuments:zapdos"));
        add(new QuestEntry("moltres", 1, "Inferno in the Sky", "Summon Moltres", false, false, "moltres", null, "legendarymonuments:moltres"));
        // A work-in-progress entry has true as its sixth argument and a null advancement id, so
        // trackableCount and completedCount both skip it and its advancementKey is null.
        add(new QuestEntry("mewtwo", 1, "Mewtwo", "Work in Progress...", false, true, "mewtwo", null, null));
        // The advancement path can differ from the quest id, as with mew here, so code that maps
        // an advancement back to a quest must use advancementId rather than rebuild it from the
        // id.
        add(new QuestEntry("mew", 1, "Anyone got a Lint Roller?", "Summon Mew", true, false, "mew", null, "legendarymonuments:anyone_got_a_lint_roller"));

        // Generation 2
        add(new QuestEntry("raikou", 2, "Thunder Across the Plains", "Summon Raikou", false, false, "raikou", null, "legendarymonuments:raikou"));
        add(new QuestEntry("entei", 2, "Roar of the Volcano", "Summon Entei", false, false, "entei", null, "legendarymonuments:entei"));
        add(new QuestEntry("suicune", 2, "North Wind's Grace", "Summon Suicune", false, false, "suicune", null, "legendarymonuments:suicune"));
        add(new QuestEntry("lugia", 2, "Guardian of the Deep", "Summon Lugia", false, false, "lugia", null, "legendarymonuments:lugia"));
        // The quest id and the icon species are separate strings: get needs "ho_oh", while the
        // sprite lookup uses "hooh".
        add(new QuestEntry("ho_oh", 2, "Heart of Gold", "Summon Ho-Oh", false, false, "hooh", null, "legendarymonuments:heart_of_gold"));
        add(new QuestEntry("celebi", 2, "Gotta Save Em' All!", "Summon Celebi", true, false, "celebi", null, "legendarymonuments:gotta_save_em_all"));

        // Generation 3
        add(new QuestEntry("regirock", 3, "Echoes of the Stone Titan", "Summon Regirock", false, false, "regirock", null, "legendarymonuments:regirock"));
        add(new QuestEntry("regice", 3, "Echoes of the Ice Titan", "Summon Regice", false, false, "regice", null, "legendarymonuments:regice"));
        add(new QuestEntry("registeel", 3, "Echoes of the Iron Titan", "Summon Registeel", false, false, "registeel", null, "legendarymonuments:registeel"));
        add(new QuestEntry("latias", 3, "The Red Jet", "Summon Latias", false, false, "latias", null, "legendarymonuments:latias"));
        add(new QuestEntry("latios", 3, "The Blue Jet", "Summon Latios", false, false, "latios", null, "legendarymonuments:latios"));
        add(new QuestEntry("kyogre", 3, "Kyogre", "Work in Progress...", false, true, "kyogre", null, null));
        add(new QuestEntry("groudon", 3, "Groudon", "Work in Progress...", false, true, "groudon", null, null));
        add(new QuestEntry("rayquaza", 3, "Rayquaza", "Work in Progress...", false, true, "rayquaza", null, null));
        // Both flags can be true at once; the mythical flag does not affect tracking, which
        // depends only on workInProgress.
        add(new QuestEntry("jirachi", 3, "Jirachi", "Work in Progress...", true, true, "jirachi", null, null));
        add(new QuestEntry("deoxys", 3, "Deoxys", "Work in Progress...", true, true, "deoxys", null, null));

        // Generation 4
        add(new QuestEntry("uxie", 4, "Spirit of Knowledge", "Summon Uxie", false, false, "uxie", null, "legendarymonuments:uxie"));
        add(new QuestEntry("mesprit", 4, "Spirit of Emotion", "Summon Mesprit", false, false, "mesprit", null, "legendarymonuments:mesprit"));
        add(new QuestEntry("azelf", 4, "Spirit of Willpower", "Summon Azelf", false, false, "azelf", null, "legendarymonuments:azelf"));
        add(new QuestEntry("dialga", 4, "Brilliant Diamond", "Summon Dialga", false, false, "dialga", null, "legendarymonuments:brilliant_diamond"));
        add(new QuestEntry("palkia", 4, "Shining Pearl", "Summon Palkia", false, false, "palkia", null, "legendarymonuments:shining_pearl"));
        add(new QuestEntry("heatran", 4, "A Super Hot Cave", "Summon Heatran", false, false, "heatran", null, "legendarymonuments:a_super_hot_cave"));
        add(new QuestEntry("regigigas", 4, "The Colossal Colossus", "Summon Regigigas", false, false, "regigigas", null, "legendarymonuments:regigigas"));
        add(new QuestEntry("giratina", 4, "Renegade Platinum", "Summon Giratina", false, false, "giratina", null, "legendarymonuments:renegade_platinum"));
        add(new QuestEntry("cresselia", 4, "Light Side of the Moon", "Summon Cresselia", false, false, "cresselia", null, "legendarymonuments:light_side_of_the_moon"));
        add(new QuestEntry("phione", 4, "Phione", "Work in Progress...", true, true, "phione", null, null));
        add(new QuestEntry("manaphy", 4, "Manaphy", "Work in Progress...", true, true, "manaphy", null, null));
        add(new QuestEntry("darkrai", 4, "Dark Side of the Moon", "Summon Darkrai", true, false, "darkrai", null, "legendarymonuments:dark_side_of_the_moon"));
        add(new QuestEntry("shaymin", 4, "Shaymin", "Work in Progress...", true, true, "shaymin", null, null));
        add(new QuestEntry("arceus", 4, "The Original One Beckons", "Summon Arceus", true, false, "arceus", null, "legendarymonuments:arceus"));

        // Generation 5
        add(new QuestEntry("victini", 5, "Small Victory", "Summon Victini", true, false, "victini", null, "legendarymonuments:small_victory"));
        add(new QuestEntry("cobalion", 5, "Blade of Resolve", "Summon Cobalion", false, false, "cobalion", null, "legendarymonuments:cobalion"));
        add(new QuestEntry("terrakion", 5, "Horn of Justice", "Summon Terrakion", false, false, "terrakion", null, "legendarymonuments:terrakion"));
        add(new QuestEntry("virizion", 5, "Grace of Justice", "Summon Virizion", false, false, "virizion", null, "legendarymonuments:virizion"));
        add(new QuestEntry("tornadus", 5, "Tornadus", "Work in Progress...", false, true, "tornadus", null, null));
        add(new QuestEntry("thundurus", 5, "Thundurus", "Work in Progress...", false, true, "thundurus", null, null));
        add(new QuestEntry("reshiram", 5, "Blue Eyes White Dragon", "Summon Reshiram", false, false, "reshiram", null, "legendarymonuments:blue_eyes_white_dragon"));
        add(new QuestEntry("zekrom", 5, "Red Eyes Black Dragon", "Summon Zekrom", false, false, "zekrom", null, "legendarymonuments:red_eyes_black_dragon"));
        add(new QuestEntry("landorus", 5, "Landorus", "Work in Progress...", false, true, "landorus", null, null));
        add(new QuestEntry("kyurem", 5, "A Cold Empty Husk", "Summon Kyurem", false, false, "kyurem", null, "legendarymonuments:a_cold_empty_husk"));
        add(new QuestEntry("keldeo", 5, "The Unicorn's out of the bag", "Summon Keldeo", true, false, "keldeo", null, "legendarymonuments:the_unicorns_out_of_the_bag"));
        add(new QuestEntry("meloetta", 5, "Song of the Relic Hall", "Summon Meloetta", true, false, "meloetta", null, "legendarymonuments:meloetta"));
        add(new QuestEntry("genesect", 5, "Genesect", "Work in Progress...", true, true, "genesect", null, null));

        // Generation 6
        add(new QuestEntry("xerneas", 6, "The Life Tree Stirs", "Summon Xerneas", false, false, "xerneas", null, "legendarymonuments:xerneas"));
        add(new QuestEntry("yveltal", 6, "The Dark Wings Descend", "Summon Yveltal", false, false, "yveltal", null, "legendarymonuments:yveltal"));
        add(new QuestEntry("zygarde", 6, "Zygarde", "Work in Progress...", false, true, "zygarde", null, null));
        add(new QuestEntry("diancie", 6, "Diancie", "Work in Progress...", true, true, "diancie", null, null));
        add(new QuestEntry("hoopa", 6, "Ring Delivery Service", "Summon Hoopa", true, false, "hoopa", null, "legendarymonuments:ring_delivery_service"));
        add(new QuestEntry("volcanion", 6, "Volcanion", "Work in Progress...", true, true, "volcanion", null, null));

        // Generation 7
        add(new QuestEntry("type_null", 7, "Type: Null", "Work in Progress...", false, true, "type_null", null, null));
        add(new QuestEntry("silvally", 7, "Silvally", "Work in Progress...", false, true, "silvally", null, null));
        add(new QuestEntry("tapu_koko", 7, "Tapu Koko", "Work in Progress...", false, true, "tapu_koko", null, null));
        add(new QuestEntry("tapu_lele", 7, "Tapu Lele", "Work in Progress...", false, true, "tapu_lele", null, null));
        add(new QuestEntry("tapu_bulu", 7, "Tapu Bulu", "Work in Progress...", false, true, "tapu_bulu", null, null));
        add(new QuestEntry("tapu_fini", 7, "Tapu Fini", "Work in Progress...", false, true, "tapu_fini", null, null));
        add(new QuestEntry("cosmog", 7, "The Cat Is Out Of The Bag", "Summon Cosmog", false, false, "cosmog", null, "legendarymonuments:the_cat_is_out_of_the_bag"));
        // This entry is trackable yet has no advancement id, so advancementKey returns null. Its
        // completed state can only come from something recording it under the id "cosmoem", for
        // example through QuestCompletionTracker.complete, and not from an advancement.
        add(new QuestEntry("cosmoem", 7, "Chrysalis of the Cosmos", "Have Cosmoem in your party", false, false, "cosmoem", null, null));
        add(new QuestEntry("solgaleo", 7, "Emissary of the Sun", "Have Solgaleo in your party", false, false, "solgaleo", null, null));
        add(new QuestEntry("lunala", 7, "Emissary of the Moon", "Have Lunala in your party", false, false, "lunala", null, null));
        add(new QuestEntry("necrozma", 7, "Necrozma", "Work in Progress...", false, true, "necrozma", null, null));
        add(new QuestEntry("magearna", 7, "Magearna", "Work in Progress...", true, true, "magearna", null, null));
        add(new QuestEntry("marshadow", 7, "Shadow in the Firelight", "Summon Marshadow", true, false, "marshadow", null, "legendarymonuments:marshadow"));
        add(new QuestEntry("zeraora", 7, "Zeraora", "Work in Progress...", true, true, "zeraora", null, null));
        add(new QuestEntry("meltan", 7, "Unpackaged", "Summon Meltan", true, false, "meltan", null, "legendarymonuments:unpackaged"));
        // Mythical and party-based at once; like cosmoem it counts toward trackableCount without
        // an advancement id.
        add(new QuestEntry("melmetal", 7, "Forged in Liquid Metal", "Have Melmetal in your party", true, false, "melmetal", null, null));

        // Generation 8 (the Galarian birds use their base species with form properties)
        add(new QuestEntry("zacian", 8, "Problem Solving Device", "Summon Zacian", false, false, "zacian", null, "legendarymonuments:problem_solving_device"));
        add(new QuestEntry("zamazenta", 8, "Problem Prevention Device", "Summon Zamazenta", false, false, "zamazenta", null, "legendarymonuments:problem_prevention_device"));
        add(new QuestEntry("eternatus", 8, "The Darkest Day", "Summon Eternatus", false, false, "eternatus", null, "legendarymonuments:the_darkest_day"));
        add(new QuestEntry("kubfu", 8, "Kubfu", "Work in Progress...", false, true, "kubfu", null, null));
        add(new QuestEntry("urshifu", 8, "Urshifu", "Work in Progress...", false, true, "urshifu", null, null));
        add(new QuestEntry("zarude", 8, "Zarude", "Work in Progress...", true, true, "zarude", null, null));
        add(new QuestEntry("regieleki", 8, "Static Titan Awakened", "Summon Regieleki", false, false, "regieleki", null, "legendarymonuments:regieleki"));
        add(new QuestEntry("regidrago", 8, "Dragon Orb Unbound", "Summon Regidrago", false, false, "regidrago", null, "legendarymonuments:regidrago"));
        add(new QuestEntry("glastrier", 8, "Rider of the Frozen Crown", "Summon Glastrier", false, false, "glastrier", null, "legendarymonuments:glastrier"));
        // Like the party-based entries, this trackable quest carries a null advancement id, so
        // completion must be recorded directly under "spectrier".
        add(new QuestEntry("spectrier", 8, "Rider of the Shadowed Crown", "Summon Spectrier", false, false, "spectrier", null, null));
        add(new QuestEntry("calyrex", 8, "The King of Bountiful Harvests", "Summon Calyrex", false, false, "calyrex", null, "legendarymonuments:calyrex"));
        add(new QuestEntry("enamorus", 8, "Love is in the Air", "Summon Enamorus", false, false, "enamorus", null, "legendarymonuments:love_is_in_the_air"));
        // The Galarian birds reuse the generation 1 icon species and set iconProperties to select
        // the form. Their distinct ids keep BY_ID from overwriting the original articuno entry.
        add(new QuestEntry("galarian_articuno", 8, "Mind in the Blizzard", "Summon Galarian Articuno", false, false, "articuno", "articuno galarian=true", "legendarymonuments:galarian_articuno"));
        add(new QuestEntry("galarian_zapdos", 8, "Thunder on Two Legs", "Summon Galarian Zapdos", false, false, "zapdos", "zapdos galarian=true", "legendarymonuments:galarian_zapdos"));
        add(new QuestEntry("galarian_moltres", 8, "Malice at Dusk", "Summon Galarian Moltres", false, false, "moltres", "moltres galarian=true", "legendarymonuments:galarian_moltres"));

        // Generation 9
        add(new QuestEntry("wo_chien", 9, "The Tablet of Ruin", "Summon Wo-Chien", false, false, "wochien", null, "legendarymonuments:the_tablet_of_ruin"));
        // Ids keep the underscore, while icon species strings drop it, so "wo_chien" draws
        // "wochien".
        add(new QuestEntry("chien_pao", 9, "The Sword of Ruin", "Summon Chien-Pao", false, false, "chienpao", null, "legendarymonuments:the_sword_of_ruin"));
        add(new QuestEntry("ting_lu", 9, "The Vessel of Ruin", "Summon Ting-Lu", false, false, "tinglu", null, "legendarymonuments:the_vessel_of_ruin"));
        add(new QuestEntry("chi_yu", 9, "The Beads of Ruin", "Summon Chi-Yu", false, false, "chiyu", null, "legendarymonuments:the_beads_of_ruin"));
        add(new QuestEntry("koraidon", 9, "Koraidon", "Work in Progress...", false, true, "koraidon", null, null));
        add(new QuestEntry("miraidon", 9, "Miraidon", "Work in Progress...", false, true, "miraidon", null, null));
        add(new QuestEntry("okidogi", 9, "Okidogi", "Work in Progress...", false, true, "okidogi", null, null));
        add(new QuestEntry("munkidori", 9, "Munkidori", "Work in Progress...", false, true, "munkidori", null, null));
        add(new QuestEntry("fezandipiti", 9, "Fezandipiti", "Work in Progress...", false, true, "fezandipiti", null, null));
        add(new QuestEntry("ogerpon", 9, "Ogerpon", "Work in Progress...", false, true, "ogerpon", null, null));
        add(new QuestEntry("terapagos", 9, "Terapagos", "Work in Progress...", false, true, "terapagos", null, null));
        add(new QuestEntry("pecharunt", 9, "Pecharunt", "Work in Progress...", true, true, "pecharunt", null, null));

        // Indexing runs as a second pass inside the same static block, so BY_ID is complete before
        // any public method can be called.
        for (QuestEntry quest : QUESTS) {
            BY_ID.put(quest.id(), quest);
        }
    }

    /**
     * Private constructor: the class only exposes static members, and nothing outside can create
     * an instance.
     */
    private QuestCatalog() {}

    /**
     * add only appends to the list; it does not touch BY_ID, which the loop at the end of the
     * static block fills.
     */
    private static void add(QuestEntry entry) {
        QUESTS.add(entry);
    }

    public static List<QuestEntry> all() {
        // The wrapper blocks callers from adding, removing or replacing entries, but it still
        // reads the live QUESTS list.
        return Collections.unmodifiableList(QUESTS);
    }

    /**
     * Builds a new mutable list on each call by scanning QUESTS in order, so callers may change
     * the result freely. Work-in-progress entries are included. For example, generation 1 yields
     * articuno, zapdos, moltres, mewtwo and mew. A generation with no entries, such as 0 or 10,
     * yields an empty list rather than null.
     */
    public static List<QuestEntry> byGeneration(int generation) {
        List<QuestEntry> result = new ArrayList<>();
        for (QuestEntry quest : QUESTS) {
            if (quest.generation() == generation) {
                result.add(quest);
            }
        }
        return result;
    }

    /**
     * Returns null for any id not in the catalog. Lookups are exact and case-sensitive, so "Ho_Oh"
     * or "hooh" will not find the ho_oh entry.
     */
    public static QuestEntry get(String id) {
        return BY_ID.get(id);
    }

    /** Every quest pays the same medallion fragment. */
    public static Item rewardFor(QuestEntry quest) {
        // The argument is ignored, so the same item comes back for every entry, including
        // work-in-progress ones or null.
        return ModItems.MEDALLION_OF_RENEWAL_FRAGMENT;
    }

    /** Trackable (non-WIP) quests only. */
    public static int trackableCount() {
        // Counts entries whose workInProgress flag is false. The result depends only on the static
        // list, so it is the same on every call.
        int total = 0;
        for (QuestEntry quest : QUESTS) {
            // This test is the same one completedCount uses, so completedCount can never exceed
            // this total.
            if (!quest.workInProgress()) {
                total++;
            }
        }
        return total;
    }

    /** Count of trackable quests that are completed, whether or not their reward has been claimed. */
    public static int completedCount(Map<String, QuestState> states) {
        // Walks the catalog rather than the map, so keys for ids not in the catalog are ignored. A
        // trackable quest missing from the map is treated as INCOMPLETE. A null map causes a
        // NullPointerException on the first trackable entry.
        int count = 0;
        for (QuestEntry quest : QUESTS) {
            // Skipping work-in-progress quests keeps this count aligned with trackableCount, even
            // if a state was stored for one of them.
            if (quest.workInProgress()) {
                continue;
            }
            QuestState state = states.getOrDefault(quest.id(), QuestState.INCOMPLETE);
            // Both completed states count, whether the reward is still pending or already claimed.
            // For example, states {zapdos=REWARD_CLAIMED, entei=COMPLETED_REWARD_AVAILABLE,
            // mewtwo=COMPLETED_REWARD_AVAILABLE, lugia=INCOMPLETE} give 2: mewtwo is skipped as
            // work in progress, and lugia is not completed.
            if (state == QuestState.COMPLETED_REWARD_AVAILABLE || state == QuestState.REWARD_CLAIMED) {
                count++;
            }
        }
        return count;
    }
}
