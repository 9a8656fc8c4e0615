// Stand-in for Minecraft's net.minecraft.world.level.levelgen.structure.Structure: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.world.level.levelgen.structure;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.RandomState;

public abstract class Structure {
    protected final StructureSettings settings;

    protected Structure(StructureSettings settings) {
        this.settings = settings;
    }

    public static <S extends Structure> RecordCodecBuilder<S, StructureSettings> settingsCodec(RecordCodecBuilder.Instance<S> instance) {
        return StructureSettings.CODEC.forGetter(s -> s.settings);
    }

    /** Where in the context's chunk the structure starts, if it can. */
    public abstract Optional<GenerationStub> findGenerationPoint(GenerationContext context);

    public abstract StructureType<?> type();

    /** The generation step the structure is placed in. */
    public record StructureSettings(GenerationStep.Decoration step) {
        public static final MapCodec<StructureSettings> CODEC = GenerationStep.Decoration.CODEC
                .optionalFieldOf("step", GenerationStep.Decoration.SURFACE_STRUCTURES).xmap(StructureSettings::new, StructureSettings::step);
    }

    public record GenerationContext(ChunkGenerator chunkGenerator, RandomState randomState, RandomSource random, ChunkPos chunkPos, LevelHeightAccessor heightAccessor) {
    }

    /** A structure start: its position. */
    public record GenerationStub(BlockPos position) {
    }
}
