package com.braledor.legendarymonuments.items;

import com.braledor.legendarymonuments.entities.GruntEntity;
import com.braledor.legendarymonuments.entities.ModEntityReferences;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1838;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_239;
import net.minecraft.class_3218;
import net.minecraft.class_3730;
import net.minecraft.class_3959;
import net.minecraft.class_3965;

/**
 * Spawn egg for GruntEntity. It can be used on a block or by pointing at one in the air.
 */
public class GruntSpawnEggItem extends class_1792 {
    
    public GruntSpawnEggItem(class_1792.class_1793 properties) {
        super(properties);
    }
    
    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        if (level instanceof class_3218 serverLevel) {
            class_2338 clickedPos = context.method_8037();
            class_2350 clickedFace = context.method_8038();
            // When the clicked block is this one, the grunt spawns in its place. Otherwise it
            // spawns in the neighbour on the clicked face.
            class_2338 spawnPos = level.method_8320(clickedPos).method_27852(class_2246.field_10260) 
                    ? clickedPos 
                    : clickedPos.method_10093(clickedFace);
            
            // The last flag is true only when spawning on top of a different block.
            GruntEntity grunt = (GruntEntity) ModEntityReferences.getGrunt().method_5894(
                    serverLevel, 
                    context.method_8041(), 
                    context.method_8036(), 
                    spawnPos, 
                    class_3730.field_16465, 
                    true, 
                    !clickedPos.equals(spawnPos) && clickedFace == class_2350.field_11036
            );
            
            // One egg is used only after a spawn that succeeded. A present player whose abilities
            // flag is set keeps it.
            if (grunt != null && (context.method_8036() == null || !context.method_8036().method_31549().field_7477)) {
                context.method_8041().method_7934(1);
            }
            
            return grunt != null ? class_1269.field_21466 : class_1269.field_5811;
        }
        
        // The client reports a fixed result and never spawns anything.
        return class_1269.field_5812;
    }
    
    @Override
    public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);
        
        class_3965 blockHitResult = method_7872(
                level, player, class_3959.class_242.field_1345);
        
        // Only a block hit continues. A miss returns the stack with a pass result.
        if (blockHitResult.method_17783() != class_239.class_240.field_1332) {
            return class_1271.method_22430(stack);
        }
        
        // Goes through the block-click path, so the same spawn position and consumption rules
        // apply.
        class_1838 context = new class_1838(player, hand, blockHitResult);
        class_1269 result = method_7884(context);
        
        return new class_1271<>(result, stack);
    }
}
