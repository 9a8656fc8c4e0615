/*
 * Spawns a grunt entity where the player clicks, as a spawn egg does. useOn picks the spawn
 * position, asks the grunt entity type from ModEntityReferences to spawn it on the server, and
 * uses up one egg unless the player is in creative build mode. use turns a click in the air into
 * the same path by ray-tracing to the block the player looks at, with fluid sources counting as
 * blocks.
 */
package com.braledor.legendarymonuments.items;

import com.braledor.legendarymonuments.entities.GruntEntity;
import com.braledor.legendarymonuments.entities.ModEntityReferences;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

public class GruntSpawnEggItem extends Item {
    
    public GruntSpawnEggItem(Item.Properties properties) {
        super(properties);
    }
    
    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        // Only the server spawns; the client falls through to the SUCCESS return below.
        if (level instanceof ServerLevel serverLevel) {
            BlockPos clickedPos = context.getClickedPos();
            Direction clickedFace = context.getClickedFace();
            // When the clicked block has no collision shape, the grunt spawns in its place. Otherwise it
            // spawns in the neighbour on the clicked face.
            BlockPos spawnPos = level.getBlockState(clickedPos).getCollisionShape(level, clickedPos).isEmpty() 
                    ? clickedPos 
                    : clickedPos.relative(clickedFace);
            
            // The final flag is true only when the grunt goes into the neighbour above a clicked
            // top face; clicking a block with no collision shape keeps spawnPos equal to
            // clickedPos and makes it false.
            GruntEntity grunt = ModEntityReferences.getGrunt().spawn(
                    serverLevel, 
                    context.getItemInHand(), 
                    context.getPlayer(), 
                    spawnPos, 
                    MobSpawnType.SPAWN_EGG, 
                    true, 
                    !clickedPos.equals(spawnPos) && clickedFace == Direction.UP
            );
            
            // A null player still uses up an egg; a player with instabuild keeps it. Nothing is
            // spent when spawning returned null.
            if (grunt != null && (context.getPlayer() == null || !context.getPlayer().getAbilities().instabuild)) {
                context.getItemInHand().shrink(1);
            }
            
            // CONSUME after a spawn, PASS when spawning failed.
            return grunt != null ? InteractionResult.CONSUME : InteractionResult.PASS;
        }
        
        return InteractionResult.SUCCESS;
    }
    
    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        
        // SOURCE_ONLY lets a look at a fluid source block count as a block hit, so the egg works
        // when aimed at a water or lava surface.
        BlockHitResult blockHitResult = getPlayerPOVHitResult(
                level, player, ClipContext.Fluid.SOURCE_ONLY);
        
        if (blockHitResult.getType() != HitResult.Type.BLOCK) {
            return InteractionResultHolder.pass(stack);
        }
        
        UseOnContext context = new UseOnContext(player, hand, blockHitResult);
        // Delegates to useOn, so spawn position and egg use follow the same rules as clicking a
        // block directly.
        InteractionResult result = useOn(context);
        
        // The same stack instance is returned, already shrunk by useOn if a grunt spawned.
        return new InteractionResultHolder<>(result, stack);
    }
}
