// Stand-in for Minecraft's net.minecraft.world.level.levelgen.structure.pools.JigsawPlacement: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.world.level.levelgen.structure.pools;

import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.pools.alias.PoolAliasLookup;
import net.minecraft.world.level.levelgen.structure.templatesystem.LiquidSettings;

public final class JigsawPlacement {
    private JigsawPlacement() {
    }

    /**
     * The start of a jigsaw structure at startPos, its y raised by the free height of the column when projected to a
     * heightmap; the pieces themselves are not assembled in the stand-in.
     */
    public static Optional<Structure.GenerationStub> addPieces(Structure.GenerationContext context, Holder<StructureTemplatePool> startPool,
            Optional<ResourceLocation> startJigsawName, int maxDepth, BlockPos startPos, boolean useExpansionHack,
            Optional<Heightmap.Types> projectStartToHeightmap, int maxDistanceFromCenter, PoolAliasLookup aliasLookup,
            DimensionPadding dimensionPadding, LiquidSettings liquidSettings) {
        int y = projectStartToHeightmap.map(type -> startPos.getY() + context.chunkGenerator().getFirstFreeHeight(startPos.getX(), startPos.getZ(),
                type, context.heightAccessor(), context.randomState())).orElse(startPos.getY());
        return Optional.of(new Structure.GenerationStub(new BlockPos(startPos.getX(), y, startPos.getZ())));
    }
}
