/*
 * A melee and mining item with three server-side behaviours: a sweeping area hit and a chance to
 * stagger on each melee hit, a charged ground quake fired when the use button is released or held
 * for the full duration, and 3x3x3 area mining with custom Silk Touch and Fortune handling. Melee
 * goes hurtEnemy, then performAoeAttack and attemptStagger. The charge goes use, then releaseUsing
 * or finishUsingItem, then performQuakeAttack. Mining goes mineBlock, then
 * mineBlockWithEnchantments and performAreaMining. The two special attacks share static per-player
 * cooldown maps holding wall-clock milliseconds. Enchantment levels are looked up afresh from the
 * level's enchantment registry on every call.
 */
package com.braledor.legendarymonuments.items.titanhammer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Every tier-dependent value comes from the Tier given at construction: durability, pickaxe mining
 * speed and the repair ingredient.
 */
public class TitanHammer extends Item {

    /**
     * Read by the constructor for durability, by getDestroySpeed for speed and by
     * isValidRepairItem for repair.
     */
    private final Tier material;
    /**
     * Keyed by player UUID with the System.currentTimeMillis value of the last accepted area
     * sweep. The map is static, so every hammer instance and every held copy shares one cooldown
     * per player. A missing entry reads as 0, so a player's first hit always passes.
     */
    private static final Map<UUID, Long> LAST_AOE_ATTACK = new HashMap<>();
    /**
     * Same scheme as the sweep map, but stamped by performQuakeAttack.
     */
    private static final Map<UUID, Long> LAST_QUAKE_ATTACK = new HashMap<>();
    /**
     * Both cooldowns are measured in real milliseconds, not game ticks, so they keep counting even
     * when the server runs slower than 20 ticks per second.
     */
    private static final long AOE_COOLDOWN = 1000;
    private static final long QUAKE_COOLDOWN = 3000;

    /**
     * 60 ticks is three seconds at 20 ticks per second. It is both the use duration and the charge
     * reported when the hold runs to the end. The quake's 40-tick threshold falls inside this
     * window.
     */
    private static final int MAX_CHARGE_TICKS = 60;

    public TitanHammer(Tier material, Properties settings) {
        // Durability is set on the properties from the tier's uses before they reach the Item
        // constructor, so any durability set earlier is replaced.
        super(settings.durability(material.getUses()));
        this.material = material;
    }

    public Tier getMaterial() {
        return this.material;
    }

    // ----- atributos base -----
    public static ItemAttributeModifiers createAttributes() {
        // Every modifier is ADD_VALUE on the main hand only, added to the holder's base value.
        // With the player's usual base attack speed of 4.0, the -3.0 leaves 1.0 swing per second.
        // Each modifier needs its own identifier so they don't overwrite one another.
        return ItemAttributeModifiers.builder()
                .add(Attributes.ATTACK_DAMAGE,
                        new AttributeModifier(
                                ResourceLocation.fromNamespaceAndPath("legendarymonuments", "titan_hammer_attack_damage"),
                                7.0,
                                AttributeModifier.Operation.ADD_VALUE),
                        EquipmentSlotGroup.MAINHAND)
                .add(Attributes.ATTACK_SPEED,
                        new AttributeModifier(
                                ResourceLocation.fromNamespaceAndPath("legendarymonuments", "titan_hammer_attack_speed"),
                                -3.0,
                                AttributeModifier.Operation.ADD_VALUE),
                        EquipmentSlotGroup.MAINHAND)
                .add(Attributes.ATTACK_KNOCKBACK,
                        new AttributeModifier(
                                ResourceLocation.fromNamespaceAndPath("legendarymonuments", "titan_hammer_knockback"),
                                2.0,
                                AttributeModifier.Operation.ADD_VALUE),
                        EquipmentSlotGroup.MAINHAND)
                .build();
    }


    @Override
    public boolean isEnchantable(ItemStack stack) {
        return true;
    }

    @Override
    public int getEnchantmentValue() {
        // Higher enchantability makes the enchanting table offer stronger results for the same
        // number of levels spent.
        return 15;
    }


    /**
     * Returns true when the holder matches any of the ten listed enchantments and false for
     * everything else.
     */
    public static boolean isValidEnchantment(Holder<Enchantment> enchantment) {
        return enchantment.is(Enchantments.SHARPNESS) ||
                enchantment.is(Enchantments.SMITE) ||
                enchantment.is(Enchantments.BANE_OF_ARTHROPODS) ||
                enchantment.is(Enchantments.FORTUNE) ||
                enchantment.is(Enchantments.SILK_TOUCH) ||
                enchantment.is(Enchantments.EFFICIENCY) ||
                enchantment.is(Enchantments.UNBREAKING) ||
                enchantment.is(Enchantments.MENDING) ||
                enchantment.is(Enchantments.FIRE_ASPECT) ||
                enchantment.is(Enchantments.LOOTING);
    }

    @Override
    public boolean canAttackBlock(BlockState state, Level world, BlockPos pos, net.minecraft.world.entity.player.Player miner) {
        // Always allows the break attempt, whatever the block, level or player.
        return true;
    }

    // -----  AOE --
    @Override
    public boolean hurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        // The sweep and stagger run only for a player attacker on the server. Mobs wielding the
        // hammer, and client-side calls, skip both but still reach the durability cost below.
        if (attacker instanceof net.minecraft.world.entity.player.Player player &&
                attacker.level() instanceof ServerLevel serverLevel) {
            performAoeAttack(player, target, serverLevel);
            attemptStagger(target);
        }

        // Costs one point of durability per hit, whether or not the sweep was on cooldown.
        stack.hurtAndBreak(1, attacker, EquipmentSlot.MAINHAND);
        return true;
    }

    private void performAoeAttack(net.minecraft.world.entity.player.Player player, LivingEntity target, ServerLevel world) {
        // Example: if the last sweep was at 10,000 ms and now is 10,600 ms, then 600 < 1000 and
        // the method returns. The stamp is written only when a sweep is accepted, so hitting
        // during the cooldown does not extend it.
        long currentTime = System.currentTimeMillis();
        UUID playerId = player.getUUID();

        // verifica cooldown de 1 segundo
        if (currentTime - LAST_AOE_ATTACK.getOrDefault(playerId, 0L) < AOE_COOLDOWN) {
            return;
        }

        // The time is stamped before any damage is dealt, so the cooldown starts even if no other
        // mobs are nearby.
        LAST_AOE_ATTACK.put(playerId, currentTime);

        // forma area em volta do alvo
        AABB aoeBox = AABB.ofSize(target.position(), 4.0, 4.0, 4.0);
        // The 4x4x4 box is centred on the primary target and reaches 2 blocks each way. The target
        // itself is excluded because the normal melee hit already damaged it, and the attacker is
        // excluded so the player never hits themselves.
        List<LivingEntity> nearbyMobs = world.getEntitiesOfClass(
                LivingEntity.class, aoeBox,
                entity -> entity != target && entity != player && entity.isAlive()
        );

        // dano em area
        for (LivingEntity mob : nearbyMobs) {
            // A flat 4 damage per bystander, credited to the player as a player attack.
            mob.hurt(world.damageSources().playerAttack(player), 4.0F);

            // Pushes each bystander away from the primary target. A mob standing exactly on the
            // target's position gives a zero vector, so the length check skips the push instead of
            // applying a meaningless direction.
            Vec3 knockbackDirection = mob.position().subtract(target.position()).normalize();
            if (knockbackDirection.lengthSqr() > 0.0D) {
                // Adds 0.5 times the unit direction horizontally and 0.2 upward. hurtMarked makes
                // the server send the changed velocity to clients.
                mob.push(knockbackDirection.x * 0.5D, 0.2D, knockbackDirection.z * 0.5D);
                mob.hurtMarked = true;
            }
        }
        // efeitos visuais
        world.sendParticles(ParticleTypes.SWEEP_ATTACK,
                target.getX(), target.getY() + 1.0D, target.getZ(),
                5, 1.0D, 0.5D, 1.0D, 0.1D);

        world.playSound(null, target.getX(), target.getY(), target.getZ(),
                SoundEvents.PLAYER_ATTACK_SWEEP, SoundSource.PLAYERS, 1.0F, 1.0F);
    }

    private void attemptStagger(LivingEntity target) {
        // 25% chance de atordoar o mob
        if (target.level().getRandom().nextFloat() < 0.25F) {
            // 12 ticks (0.6 s) of Slowness at amplifier 2, meaning level III, with ambient and
            // visible particles both off.
            target.addEffect(new MobEffectInstance(
                    MobEffects.MOVEMENT_SLOWDOWN,
                    12, 2, false, false
            ));

            // The effect is applied on either side, but particles can only be sent from a
            // ServerLevel.
            if (target.level() instanceof ServerLevel serverLevel) {
                serverLevel.sendParticles(ParticleTypes.CRIT,
                        target.getX(), target.getY() + 1.0D, target.getZ(),
                        3, 0.3D, 0.3D, 0.3D, 0.1D);
            }
        }
    }

    // ----- carregamento quake ---
    @Override
    public UseAnim getUseAnimation(ItemStack stack) {
        // The bow pose shows the player drawing back while the quake charges.
        return UseAnim.BOW;
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity user) {
        return MAX_CHARGE_TICKS;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level world, net.minecraft.world.entity.player.Player user, InteractionHand hand) {
        // Charging starts whatever the cooldown state; the cooldown is checked only when the quake
        // fires.
        user.startUsingItem(hand);
        return InteractionResultHolder.consume(user.getItemInHand(hand));
    }

    // quake
    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level world, LivingEntity user) {
        // Called when the hold reaches the full 60 ticks. The full charge is passed, so it is
        // always a long-charge quake, and the stack comes back unchanged.
        if (user instanceof net.minecraft.world.entity.player.Player player && world instanceof ServerLevel serverLevel) {
            performQuakeAttack(player, serverLevel, MAX_CHARGE_TICKS, stack);
        }
        return stack;
    }

    // quake com a carga acumulada ate soltar
    @Override
    public void releaseUsing(ItemStack stack, Level world, LivingEntity user, int remainingUseTicks) {
        if (user instanceof net.minecraft.world.entity.player.Player player && world instanceof ServerLevel serverLevel) {
            // remainingUseTicks counts down from 60. Releasing with 15 left gives 45 ticks, a long
            // charge; releasing with 25 left gives 35, a short charge.
            int chargeTime = MAX_CHARGE_TICKS - remainingUseTicks;
            performQuakeAttack(player, serverLevel, chargeTime, stack);
        }
    }

    private void performQuakeAttack(net.minecraft.world.entity.player.Player player, ServerLevel world, int chargeTime, ItemStack hammerStack) {
        // The quake has its own 3-second cooldown, separate from the sweep. It is stamped even
        // when no entities are in range.
        long currentTime = System.currentTimeMillis();
        UUID playerId = player.getUUID();

        //cooldown
        if (currentTime - LAST_QUAKE_ATTACK.getOrDefault(playerId, 0L) < QUAKE_COOLDOWN) {
            return;
        }

        LAST_QUAKE_ATTACK.put(playerId, currentTime);

        // 40 ticks means two seconds of holding. The result selects radius, damage, knockback
        // strength and effects together.
        boolean isLongCharge = chargeTime >= 40;
        double radius = isLongCharge ? 4.0D : 2.5D;
        float baseDamage = isLongCharge ? 12.0F : 8.0F;

        // The box side is twice the radius: 8 blocks for a long charge and 5 for a short one.
        // Because it is a cube, corner targets can be farther away than the radius.
        AABB attackBox = AABB.ofSize(player.position(), radius * 2, radius * 2, radius * 2);
        List<LivingEntity> targets = world.getEntitiesOfClass(
                LivingEntity.class, attackBox,
                entity -> entity != player && entity.isAlive()
        );

        //DEFINE DANO COM ENCANTAMENTOS
        for (LivingEntity target : targets) {

            // A short charge deals no damage at all; it only knocks targets back below.
            if (isLongCharge) {
                // Enchantment bonuses, the player-attack damage and the on-hit effects all apply
                // only to a long charge, in that order.
                float finalDamage = calculateEnchantedDamage(hammerStack, target, baseDamage, world);

                var damageSource = createEnchantedDamageSource(world, player);
                target.hurt(damageSource, finalDamage);

                applyEnchantmentEffects(hammerStack, target, world);
            }

            // directional knockback
            Vec3 knockbackDirection = target.position().subtract(player.position()).normalize();
            // Knockback is 1.5 times the unit direction for a long charge and 1.0 for a short one,
            // with a fixed 0.3 upward.
            double knockbackStrength = isLongCharge ? 1.5D : 1.0D;

            if (knockbackDirection.lengthSqr() > 0.0D) {
                target.push(knockbackDirection.x * knockbackStrength, 0.3D, knockbackDirection.z * knockbackStrength);
                target.hurtMarked = true;
            }
        }

        // The particle count, spread and sound follow the charge level, and the spread scales with
        // the radius.
        if (isLongCharge) {
            world.sendParticles(ParticleTypes.EXPLOSION,
                    player.getX(), player.getY(), player.getZ(),
                    8, radius / 2, 0.5, radius / 2, 0.1);


            world.playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.GENERIC_EXPLODE.value(), SoundSource.PLAYERS, 1.0F, 0.8F);
        } else {

            world.sendParticles(ParticleTypes.POOF,
                    player.getX(), player.getY(), player.getZ(),
                    15, radius / 2, 0.2, radius / 2, 0.2);

            world.playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.PLAYER_ATTACK_STRONG, SoundSource.PLAYERS, 1.0F, 0.7F);
        }
    }

    /**
     * Returns the ordinary player-attack source. No enchantment data is attached to it.
     */
    private net.minecraft.world.damagesource.DamageSource createEnchantedDamageSource(ServerLevel world, net.minecraft.world.entity.player.Player player) {
        // usa o dano de ataque de jogador
        return world.damageSources().playerAttack(player);
    }

    private float calculateEnchantedDamage(ItemStack stack, LivingEntity target, float baseDamage, Level world) {
        // Bonuses add onto the base. Example: a 12 base with Sharpness V gives 12 + 7.5 = 19.5,
        // and Smite III against an undead target adds another 7.5.
        float damage = baseDamage;

        // registryOrThrow throws if the enchantment registry is absent. An individual enchantment
        // missing from the registry just leaves its bonus out.
        var registry = world.registryAccess().registryOrThrow(Registries.ENCHANTMENT);

        // sharpness
        Optional<net.minecraft.core.Holder.Reference<Enchantment>> sharpnessHolder = registry.getHolder(Enchantments.SHARPNESS);
        if (sharpnessHolder.isPresent()) {
            int level = EnchantmentHelper.getItemEnchantmentLevel(sharpnessHolder.get(), stack);
            if (level > 0) {
                damage += level * 1.5F;
            }
        }

        // smite in undeads
        Optional<net.minecraft.core.Holder.Reference<Enchantment>> smiteHolder = registry.getHolder(Enchantments.SMITE);
        if (smiteHolder.isPresent()) {
            int level = EnchantmentHelper.getItemEnchantmentLevel(smiteHolder.get(), stack);
            // Smite counts only when the target's type is tagged undead; Bane of Arthropods below
            // needs the arthropod tag.
            if (level > 0 && target.getType().is(EntityTypeTags.UNDEAD)) {
                damage += level * 2.5F;
            }
        }

        // bane effect
        Optional<net.minecraft.core.Holder.Reference<Enchantment>> baneHolder = registry.getHolder(Enchantments.BANE_OF_ARTHROPODS);
        if (baneHolder.isPresent()) {
            int level = EnchantmentHelper.getItemEnchantmentLevel(baneHolder.get(), stack);
            if (level > 0 && target.getType().is(EntityTypeTags.ARTHROPOD)) {
                damage += level * 2.5F;
                // slowness
                target.addEffect(new MobEffectInstance(
                        MobEffects.MOVEMENT_SLOWDOWN, 20 + (level * 10), level - 1
                ));
            }
        }

        return damage;
    }

    /**
     * Called after the target has been hurt, and only on a long charge.
     */
    private void applyEnchantmentEffects(ItemStack stack, LivingEntity target, ServerLevel world) {

        var registry = world.registryAccess().registryOrThrow(Registries.ENCHANTMENT);

        // fire aspect
        Optional<net.minecraft.core.Holder.Reference<Enchantment>> fireAspectHolder = registry.getHolder(Enchantments.FIRE_ASPECT);
        if (fireAspectHolder.isPresent()) {
            int level = EnchantmentHelper.getItemEnchantmentLevel(fireAspectHolder.get(), stack);
            if (level > 0) {
                // Burns for 4 seconds per level, so Fire Aspect II gives 8 seconds.
                target.igniteForSeconds(level * 4);

                world.sendParticles(ParticleTypes.FLAME,
                        target.getX(), target.getY() + 1.0D, target.getZ(),
                        5, 0.3D, 0.5D, 0.3D, 0.1D);
            }
        }

        // looting
        Optional<net.minecraft.core.Holder.Reference<Enchantment>> lootingHolder = registry.getHolder(Enchantments.LOOTING);
        if (lootingHolder.isPresent()) {
            int level = EnchantmentHelper.getItemEnchantmentLevel(lootingHolder.get(), stack);
            if (level > 0) {
                // Looting only spawns particles here, two per level; it does not change drops.
                world.sendParticles(ParticleTypes.ENCHANT,
                        target.getX(), target.getY() + 1.0D, target.getZ(),
                        level * 2, 0.2D, 0.5D, 0.2D, 0.1D);
            }
        }
    }

    // ----------- FORTUNE e AREA MINING -----------

    @Override
    public boolean mineBlock(ItemStack stack, Level world, BlockState state, BlockPos pos, LivingEntity miner) {

        // Both the custom drop handling and the area mining run only for a player on the server.
        if (miner instanceof Player player && world instanceof ServerLevel serverLevel) {
            // quebra o bloc seguindo encantamentos fortune e silk touch
            mineBlockWithEnchantments(serverLevel, pos, state, player, stack);

            // check area mining
            performAreaMining(player, serverLevel, pos, stack);
        }

        // One durability point for the centre block. performAreaMining charges one more for each
        // extra block it breaks.
        stack.hurtAndBreak(1, miner, EquipmentSlot.MAINHAND);
        return true;
    }

    private void performAreaMining(Player player, ServerLevel world, BlockPos center, ItemStack stack) {
        // Walks the 3x3x3 cube around the broken block, which is 26 neighbours once the centre is
        // skipped.
        for (int x = -1; x <= 1; x++) {
            for (int y = -1; y <= 1; y++) {
                for (int z = -1; z <= 1; z++) {
                    // ignora o centro
                    if (x == 0 && y == 0 && z == 0) continue;

                    BlockPos targetPos = center.offset(x, y, z);
                    BlockState targetState = world.getBlockState(targetPos);

                    // canAttackBlock here always returns true, so the player's build rights and
                    // the pickaxe tag are the real filters.
                    if (canAttackBlock(targetState, world, targetPos, player) &&
                            player.mayBuild() && world.mayInteract(player, targetPos) &&
                            targetState.is(BlockTags.MINEABLE_WITH_PICKAXE)) {

                        // Each neighbour goes through the same Silk Touch and Fortune drop logic
                        // as the centre block.
                        mineBlockWithEnchantments(world, targetPos, targetState, player, stack);

                        // A full cube can cost up to 27 durability in one break: 1 for the centre
                        // and 26 for the neighbours.
                        if (stack.isDamageableItem()) {
                            stack.hurtAndBreak(1, player, EquipmentSlot.MAINHAND);
                        }
                    }
                }
            }
        }
    }

    private void mineBlockWithEnchantments(ServerLevel world, BlockPos pos, BlockState state, net.minecraft.world.entity.player.Player player, ItemStack tool) {

        var registry = world.registryAccess().registryOrThrow(Registries.ENCHANTMENT);

        // Silk Touch is tracked only as present or absent, and Fortune as its level. Missing
        // registry entries leave the defaults of false and 0.
        boolean hasSilkTouch = false;
        int fortuneLevel = 0;

        // silk touch check
        var silkTouchHolder = registry.getHolder(Enchantments.SILK_TOUCH);
        if (silkTouchHolder.isPresent()) {
            hasSilkTouch = EnchantmentHelper.getItemEnchantmentLevel(silkTouchHolder.get(), tool) > 0;
        }

        // fortune check
        var fortuneHolder = registry.getHolder(Enchantments.FORTUNE);
        if (fortuneHolder.isPresent()) {
            fortuneLevel = EnchantmentHelper.getItemEnchantmentLevel(fortuneHolder.get(), tool);
        }

        // pega o block entity antes de remover o bloco
        var blockEntity = world.getBlockEntity(pos);

        // With false the removal is not treated as a piston move. Drops are not produced here;
        // they are spawned manually below.
        world.removeBlock(pos, false);

        // drops usando as logicas acima
        if (hasSilkTouch) {

            // Silk Touch drops exactly one item of the block itself, bypassing the loot table and
            // ignoring Fortune.
            Block.popResource(world, pos, new ItemStack(state.getBlock()));
        } else {

            // The loot table is run with the player and the tool, so any enchantment handling in
            // the table itself applies before the extra Fortune multiplier below.
            List<ItemStack> drops = Block.getDrops(state, world, pos,
                    blockEntity, player, tool);

            if (fortuneLevel > 0) {
                drops = applyFortuneToDrops(drops, fortuneLevel, world.getRandom());
            }

            for (ItemStack drop : drops) {
                Block.popResource(world, pos, drop);
            }
        }

        // Every block mined through this path gets its own break sound and particle burst at its
        // centre.
        world.playSound(null, pos, state.getSoundType().getBreakSound(),
                SoundSource.BLOCKS, 1.0F, 1.0F);

        world.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, state),
                pos.getX() + 0.5D, pos.getY() + 0.5D, pos.getZ() + 0.5D,
                10, 0.3D, 0.3D, 0.3D, 0.1D);
    }

    /**
     * For each Fortune level there is a 33% roll to add 1 to a multiplier that starts at 1, so
     * Fortune III gives 1 to 4. Example: rolls of 0.1, 0.5 and 0.2 give a multiplier of 3, turning
     * one diamond into three.
     */
    private List<ItemStack> applyFortuneToDrops(List<ItemStack> drops, int fortuneLevel, net.minecraft.util.RandomSource random) {
        List<ItemStack> fortuneDrops = new ArrayList<>();

        for (ItemStack drop : drops) {
            // Every drop is copied, so the input list's stacks are never modified, and drops that
            // don't qualify pass through unchanged.
            ItemStack fortuneDrop = drop.copy();

            //fortune apenas em certos drops
            if (isFortuneApplicable(drop)) {
                int multiplier = 1;
                for (int i = 0; i < fortuneLevel; i++) {
                    if (random.nextFloat() < 0.33F) {
                        multiplier++;
                    }
                }

                fortuneDrop.setCount(drop.getCount() * multiplier);
            }

            fortuneDrops.add(fortuneDrop);
        }

        return fortuneDrops;
    }

    /**
     * A fixed list of eleven ore-type items. Every other drop, including the block items of the
     * ores themselves, is never multiplied.
     */
    private boolean isFortuneApplicable(ItemStack drop) {
        // fortune so afeta drops de minerio
        return drop.is(net.minecraft.world.item.Items.COAL) ||
                drop.is(net.minecraft.world.item.Items.DIAMOND) ||
                drop.is(net.minecraft.world.item.Items.EMERALD) ||
                drop.is(net.minecraft.world.item.Items.LAPIS_LAZULI) ||
                drop.is(net.minecraft.world.item.Items.REDSTONE) ||
                drop.is(net.minecraft.world.item.Items.QUARTZ) ||
                drop.is(net.minecraft.world.item.Items.GLOWSTONE_DUST) ||
                drop.is(net.minecraft.world.item.Items.COPPER_INGOT) ||
                drop.is(net.minecraft.world.item.Items.RAW_COPPER) ||
                drop.is(net.minecraft.world.item.Items.RAW_IRON) ||
                drop.is(net.minecraft.world.item.Items.RAW_GOLD);
    }

    // mining speed
    @Override
    public float getDestroySpeed(ItemStack stack, BlockState state) {
        // bonus velocidade pra blocks q a picareta consegue
        if (state.is(BlockTags.MINEABLE_WITH_PICKAXE)) {
            // Blocks tagged as mineable with a pickaxe get the tier's mining speed. Every other
            // block gets 1.0, the bare-hand speed.
            return this.material.getSpeed();
        }
        return 1.0F;
    }

    @Override
    public boolean isValidRepairItem(ItemStack stack, ItemStack ingredient) {
        // Accepts the tier's repair ingredient, or anything the base Item already accepts.
        return this.material.getRepairIngredient().test(ingredient) || super.isValidRepairItem(stack, ingredient);
    }
}
