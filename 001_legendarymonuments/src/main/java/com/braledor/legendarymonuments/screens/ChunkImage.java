/*
 * Renders a top-down 16x16 preview of one chunk, one pixel per block column, into a dynamic
 * texture registered with the client texture manager. draw and bindTexture build it lazily on
 * first use. buildImage picks each column's block from the world-surface heightmap or, in
 * dimensions with a ceiling, by scanning down from just above yLevel. It then colours the block
 * and shades it against its north and west neighbours. Blocks in the legendarymonuments namespace
 * take the averaged colour of a matching block texture, cached per block id for all instances;
 * other blocks use their map colour.
 */
package com.braledor.legendarymonuments.screens;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.systems.RenderSystem;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.MapColor;

public class ChunkImage {
    /**
     * Cached when no candidate texture could be averaged, so the search is not repeated; averaged
     * colours are non-negative 24-bit RGB values, so they never equal this value.
     */
    private static final int NO_TEXTURE_OVERRIDE = -1;
    /**
     * Shared by every instance and filled through computeIfAbsent, so each block id is resolved
     * once; nothing in this class removes entries.
     */
    private static final Map<ResourceLocation, Integer> BLOCK_TEXTURE_COLOR_CACHE = new ConcurrentHashMap<>();

    /**
     * Keyed by a block path, either as registered or after suffix stripping; the value is a
     * texture base name tried after the block's own names.
     */
    private static final Map<String, String> TEXTURE_ALIASES = Map.of(
            "thalic_sandstone", "thalic_sandstone_top",
            "cut_thalic_sandstone", "cut_thalic_sandstone_side",
            "smooth_thalic_sandstone", "thalic_sandstone_top",
            "thalic_farmland", "thalic_farmland_top",
            "dyna_log", "dyna_log_side",
            "stripped_dyna_log", "stripped_dyna_log_side",
            "aurora_log", "aurora_log_side"
    );

    /**
     * Checked in order and only the first match is stripped, so "_hanging_sign" must stay ahead of
     * "_sign"; "_fence" does not match a path ending in "_fence_gate".
     */
    private static final String[] STRIPPABLE_SUFFIXES = new String[] {
            "_stairs", "_slab", "_wall", "_fence", "_fence_gate", "_button",
            "_pressure_plate", "_door", "_trapdoor", "_hanging_sign", "_sign"
    };

    /**
     * Appended to every base name; the empty suffix comes first so a texture named exactly after
     * the base wins over its variants.
     */
    private static final String[] TEXTURE_SUFFIX_CANDIDATES = new String[] {
            "", "_top", "_side", "_bottom", "_still", "_log_side", "_log_top_bottom"
    };

    private final Level level;
    private final ChunkPos chunkPos;
    private final int yLevel;
    /**
     * Null until the texture is first built, and again after dispose.
     */
    public ResourceLocation textureId;
    private boolean registered = false;

    public ChunkImage(Level level, ChunkPos chunkPos, int yLevel) {
        this.level = level;
        this.chunkPos = chunkPos;
        this.yLevel = yLevel;
    }

    /** Draws the 16x16 chunk texture at the given position, registering it on first use. */
    public void draw(GuiGraphics guiGraphics, int x, int y, int width, int height) {
        if (!registered) createAndRegisterTexture();

        // The width and height also set the sampled region of a texture declared as 16x16, so 16
        // by 16 maps the whole chunk once.
        guiGraphics.blit(textureId,
                x, y,          // destination
                0.0F, 0.0F,    // uv offset
                width, height, // region size
                16, 16         // texture size
        );
    }


    /** Binds the chunk texture to shader slot 0, registering it on first use. */
    public void bindTexture() {
        if (!registered) createAndRegisterTexture();
        RenderSystem.setShaderTexture(0, textureId);
    }

    /** Releases the registered texture. */
    public void dispose() {
        // Resetting both fields means a later draw or bindTexture builds and registers a fresh
        // texture under the same id.
        if (registered && textureId != null) {
            Minecraft.getInstance().getTextureManager().release(textureId);
            registered = false;
            textureId = null;
        }
    }

    private void createAndRegisterTexture() {
        NativeImage image = buildImage();
        // Unique per chunk and y level so multiple chunk images don't collide
        textureId = ResourceLocation.fromNamespaceAndPath("legendarymonuments",
                "chunk_" + chunkPos.x + "_" + chunkPos.z + "_" + yLevel);
        // For chunk (3, -2) at y 64 the id is legendarymonuments:chunk_3_-2_64.
        Minecraft.getInstance().getTextureManager().register(textureId, new DynamicTexture(image));
        registered = true;
    }

    /**
     * Pixel (x, z) is the column at that offset from the chunk's minimum x and z corner, so (0, 0)
     * is its north-west column.
     */
    private NativeImage buildImage() {
        NativeImage image = new NativeImage(NativeImage.Format.RGBA, 16, 16, false);

        int startX = chunkPos.getMinBlockX();
        int startZ = chunkPos.getMinBlockZ();

        for(int x=0;x<16;x++) for(int z=0;z<16;z++) {
            BlockPos pos; int northY, westY;
            // The pixel block is searched over at most five positions from yLevel + 1 down, the
            // neighbours over six, so a neighbour can settle one block lower; the columns at z - 1
            // and x - 1 can lie in the adjacent chunk.
            if (shouldDrawAtSameLayer()) {
                pos = firstSolidDown(startX + x, yLevel + 1, startZ + z, 5);
                northY = firstSolidDown(startX + x, yLevel + 1, startZ + z - 1, 6).getY();
                westY  = firstSolidDown(startX + x - 1, yLevel + 1, startZ + z, 6).getY();
            } else {
                // The heightmap gives the first free position above the column, so below() and the
                // "- 1" yield the y of the topmost block itself.
                pos = level.getHeightmapPos(Heightmap.Types.WORLD_SURFACE, new BlockPos(startX + x, 0, startZ + z)).below();
                northY = level.getHeight(Heightmap.Types.WORLD_SURFACE, startX + x, startZ + z - 1) - 1;
                westY  = level.getHeight(Heightmap.Types.WORLD_SURFACE, startX + x - 1, startZ + z) - 1;
            }

            BlockState state = level.getBlockState(pos);
            int rgb = resolvePreviewRgb(state, pos);

            int r = (rgb >> 16) & 255;
            int g = (rgb >> 8) & 255;
            int b = rgb & 255;

            // Shade against the north and west neighbours
            if ((pos.getY() > northY && northY >= 0) || (pos.getY() > westY && westY >= 0)) {
                // Higher than a neighbour brightens by dividing by 0.7, e.g. 100 becomes 142.
                // Channels of 1 or 2 are raised to 3 because (int)(1 / 0.7) is still 1, while 3
                // becomes 4. Neighbours with negative y are ignored.
                if (r == 0 && g == 0 && b == 0) {
                    b = g = r = 3;
                } else {
                    if (r > 0 && r < 3) r = 3;
                    if (g > 0 && g < 3) g = 3;
                    if (b > 0 && b < 3) b = 3;

                    r = Math.min((int)(r / 0.7), 255);
                    g = Math.min((int)(g / 0.7), 255);
                    b = Math.min((int)(b / 0.7), 255);
                }
            }
            // Lower than a neighbour darkens by 0.7, e.g. 100 becomes 70. Both branches run when
            // the column is above one neighbour and below the other, so 100 becomes 142 and then
            // 99.
            if ((pos.getY() < northY && northY >= 0) || (pos.getY() < westY && westY >= 0)) {
                r = Math.max((int)(r * 0.7), 0);
                g = Math.max((int)(g * 0.7), 0);
                b = Math.max((int)(b * 0.7), 0);
            }

            // Minimum brightness
            if (r == 0 && g == 0 && b == 0) {
                b = g = r = 32; // dark gray
            }

            // NativeImage stores pixels as ABGR, so red goes in the low byte; alpha is fully
            // opaque.
            int color = 0xFF000000 | (b << 16) | (g << 8) | r;
            image.setPixelRGBA(x, z, color);
        }
        return image;
    }

    /**
     * The namespace texture colour takes precedence; otherwise the map colour is used, with
     * 9139029 when the block has none or has MapColor.NONE.
     */
    private int resolvePreviewRgb(BlockState state, BlockPos pos) {
        Integer legendaryMonumentsTextureColor = getLegendaryMonumentsTextureRgb(state.getBlock());
        if (legendaryMonumentsTextureColor != null) {
            return legendaryMonumentsTextureColor;
        }

        MapColor mapColor = state.getMapColor(level, pos);
        return mapColor != null && mapColor != MapColor.NONE
                ? mapColor.col
                : 9139029;
    }

    /**
     * Returns null for blocks outside the legendarymonuments namespace and for blocks with no
     * readable texture, so the caller falls back to the map colour.
     */
    private Integer getLegendaryMonumentsTextureRgb(Block block) {
        ResourceLocation blockId = BuiltInRegistries.BLOCK.getKey(block);
        if (!"legendarymonuments".equals(blockId.getNamespace())) {
            return null;
        }

        int rgb = BLOCK_TEXTURE_COLOR_CACHE.computeIfAbsent(blockId, ChunkImage::loadAverageTextureColor);
        return rgb == NO_TEXTURE_OVERRIDE ? null : rgb;
    }

    private static int loadAverageTextureColor(ResourceLocation blockId) {
        for (ResourceLocation texturePath : buildTextureCandidates(blockId)) {
            Integer color = averageTextureColor(texturePath);
            if (color != null) {
                return color;
            }
        }
        return NO_TEXTURE_OVERRIDE;
    }

    /**
     * Candidate order: the block path, the path with one suffix stripped, the alias of the path,
     * then the alias of the stripped path, each with every suffix. Example:
     * cut_thalic_sandstone_slab gives its own seven names, then cut_thalic_sandstone and its
     * variants, then cut_thalic_sandstone_side and its variants. The LinkedHashSet keeps this
     * order and drops repeats.
     */
    private static List<ResourceLocation> buildTextureCandidates(ResourceLocation blockId) {
        Set<ResourceLocation> candidates = new LinkedHashSet<>();
        String path = blockId.getPath();
        addTextureCandidates(candidates, blockId.getNamespace(), path);

        String normalized = normalizeBlockPath(path);
        if (!normalized.equals(path)) {
            addTextureCandidates(candidates, blockId.getNamespace(), normalized);
        }

        String alias = TEXTURE_ALIASES.get(path);
        if (alias != null) {
            addTextureCandidates(candidates, blockId.getNamespace(), alias);
        }

        String normalizedAlias = TEXTURE_ALIASES.get(normalized);
        if (normalizedAlias != null) {
            addTextureCandidates(candidates, blockId.getNamespace(), normalizedAlias);
        }

        return new ArrayList<>(candidates);
    }

    private static void addTextureCandidates(Set<ResourceLocation> candidates, String namespace, String basePath) {
        if (basePath == null || basePath.isBlank()) {
            return;
        }
        for (String suffix : TEXTURE_SUFFIX_CANDIDATES) {
            candidates.add(ResourceLocation.fromNamespaceAndPath(namespace, "textures/block/" + basePath + suffix + ".png"));
        }
    }

    private static String normalizeBlockPath(String path) {
        for (String suffix : STRIPPABLE_SUFFIXES) {
            // The length check keeps a path that equals a suffix from being stripped to an empty
            // name.
            if (path.endsWith(suffix) && path.length() > suffix.length()) {
                return path.substring(0, path.length() - suffix.length());
            }
        }
        return path;
    }

    /**
     * Returns null when the resource is missing or unreadable, or when no pixel has an alpha of at
     * least 16.
     */
    private static Integer averageTextureColor(ResourceLocation texturePath) {
        Optional<Resource> resource = Minecraft.getInstance().getResourceManager().getResource(texturePath);
        if (resource.isEmpty()) {
            return null;
        }

        try (InputStream input = resource.get().open();
             NativeImage image = NativeImage.read(input)) {
            long red = 0;
            long green = 0;
            long blue = 0;
            long weight = 0;

            for (int y = 0; y < image.getHeight(); y++) {
                for (int x = 0; x < image.getWidth(); x++) {
                    int pixel = image.getPixelRGBA(x, y);
                    int alpha = (pixel >> 24) & 255;
                    if (alpha < 16) {
                        continue;
                    }
                    // getPixelRGBA is ABGR, so red is the low byte; each pixel counts in
                    // proportion to its alpha: red 200 at alpha 255 and red 100 at alpha 128 give
                    // (51000 + 12800) / 383 = 166, returned as 0xRRGGBB like map colours.
                    red += (pixel & 255) * (long) alpha;
                    green += ((pixel >> 8) & 255) * (long) alpha;
                    blue += ((pixel >> 16) & 255) * (long) alpha;
                    weight += alpha;
                }
            }

            if (weight == 0) {
                return null;
            }

            int avgRed = (int) (red / weight);
            int avgGreen = (int) (green / weight);
            int avgBlue = (int) (blue / weight);
            return (avgRed << 16) | (avgGreen << 8) | avgBlue;
        } catch (IOException ignored) {
            return null;
        }
    }

    /**
     * Steps down while the position is empty, checking at most maxTries positions: with 5 from y
     * 65 it stops at y 61 at the latest and returns that position even if it is empty.
     */
    private BlockPos firstSolidDown(int x, int y, int z, int maxTries) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos(x, y, z);
        int tries = 0;
        while (level.isEmptyBlock(pos) && ++tries < maxTries) pos.setY(pos.getY() - 1);
        return pos.immutable();
    }

    /**
     * Selects the layer scan in buildImage over the world-surface heightmap, which in a roofed
     * dimension would report the roof.
     */
    private boolean shouldDrawAtSameLayer() {
        // Vanilla Nether has a ceiling
        return level.dimensionType().hasCeiling();
    }
}
