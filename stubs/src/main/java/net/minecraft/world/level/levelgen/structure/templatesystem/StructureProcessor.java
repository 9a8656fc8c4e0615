// Stand-in for Minecraft's net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessor: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.world.level.levelgen.structure.templatesystem;

public abstract class StructureProcessor {
    protected abstract StructureProcessorType<?> getType();
}
