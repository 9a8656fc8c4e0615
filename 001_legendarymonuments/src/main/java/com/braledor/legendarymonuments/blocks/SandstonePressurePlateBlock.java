package com.braledor.legendarymonuments.blocks;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.PressurePlateBlock;
import net.minecraft.world.phys.AABB;

/**
 * Gives full signal or none, and only players count.
 */
public class SandstonePressurePlateBlock extends PressurePlateBlock {

   public SandstonePressurePlateBlock(net.minecraft.world.level.block.state.properties.BlockSetType blockSetType, net.minecraft.world.level.block.state.BlockBehaviour.Properties properties) {
      super(blockSetType, properties);
   }

   @Override
   protected int getSignalStrength(net.minecraft.world.level.Level world, BlockPos pos) {
      // Full block cell widened by 0.125 on X and Z only.
      AABB detectionBox = new AABB(pos).inflate(0.125, 0, 0.125);
      List<Entity> entities = world.getEntitiesOfClass(Entity.class, detectionBox);

      // Verifica se há algum jogador entre as entidades detectadas
      for (Entity entity : entities) {
         // Players that ignore block triggers do not press the plate.
         if (entity instanceof Player && !entity.isIgnoringBlockTriggers()) {
            return 15; // Sinal máximo se um jogador estiver presente
         }
      }
      return 0; // Sem sinal se não houver jogador
   }
}
