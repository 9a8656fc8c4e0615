package com.braledor.legendarymonuments.blocks.entity;

import java.util.UUID;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7225;
import net.minecraft.class_7924;

/**
 * A platform linked one way to another platform by that platform's id, position and dimension. The
 * other platform may be in another dimension.
 */
public class TeleportPlatformBlockEntity extends class_2586 {

    private UUID platformId;
    private class_5321<class_1937> targetDimension;
    private class_2338 targetPos;
    private UUID targetPlatformId;

    public TeleportPlatformBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.TELEPORT_PLATFORM_BE, pos, state);
        // A freshly placed platform gets a new id here, and a saved id replaces it on load.
        this.platformId = UUID.randomUUID();
    }

    public UUID getPlatformId() {
        return this.platformId;
    }

    public class_5321<class_1937> getTargetDimension() {
        return this.targetDimension;
    }

    public class_2338 getTargetPos() {
        return this.targetPos;
    }

    public UUID getTargetPlatformId() {
        return this.targetPlatformId;
    }

    /**
     * A link counts only when all three parts are set, so partially loaded data reads as no link.
     */
    public boolean hasTarget() {
        return this.targetDimension != null && this.targetPos != null && this.targetPlatformId != null;
    }

    public void setTarget(TeleportPlatformBlockEntity target) {
        // A target that is not yet in a world is ignored. The link stays as it was and nothing is
        // synced.
        if (target.method_10997() == null) {
            return;
        }
        this.targetDimension = target.method_10997().method_27983();
        // Stored as an immutable position, so later changes to a mutable one can't move the link.
        this.targetPos = target.method_11016().method_10062();
        this.targetPlatformId = target.getPlatformId();
        markDirtyAndSync();
    }

    public void clearTarget() {
        this.targetDimension = null;
        this.targetPos = null;
        this.targetPlatformId = null;
        markDirtyAndSync();
    }

    private void markDirtyAndSync() {
        this.method_5431();
        // Only the server sends this update, re-sending the unchanged block state so clients are
        // notified.
        if (this.field_11863 != null && !this.field_11863.field_9236) {
            this.field_11863.method_8413(this.field_11867,
                    this.method_11010(), this.method_11010(), 3);
        }
    }

    @Override
    protected void method_11007(class_2487 nbt, class_7225.class_7874 registries) {
        super.method_11007(nbt, registries);

        nbt.method_25927("PlatformId", platformId);

        // Target parts that are absent are not written, and loading then reads them back as null.
        if (targetDimension != null) {
            nbt.method_10582("TargetDimension", targetDimension.method_29177().toString());
        }
        if (targetPos != null) {
            nbt.method_10569("TargetX", targetPos.method_10263());
            nbt.method_10569("TargetY", targetPos.method_10264());
            nbt.method_10569("TargetZ", targetPos.method_10260());
        }
        if (targetPlatformId != null) {
            nbt.method_25927("TargetPlatformId", targetPlatformId);
        }
    }

    @Override
    protected void method_11014(class_2487 nbt, class_7225.class_7874 registries) {
        super.method_11014(nbt, registries);

        if (nbt.method_25928("PlatformId")) {
            this.platformId = nbt.method_25926("PlatformId");
        } else {
            // Data without an id gets a new random one, so links saved elsewhere against an old id
            // no longer match this platform.
            this.platformId = UUID.randomUUID();
        }

        if (nbt.method_10545("TargetDimension")) {
            class_2960 id = class_2960.method_60654(nbt.method_10558("TargetDimension"));
            this.targetDimension = class_5321.method_29179(class_7924.field_41223, id);
        } else {
            // Each target field is reset when its keys are missing, so loading into an existing
            // entity drops any stale link.
            this.targetDimension = null;
        }

        if (nbt.method_10545("TargetX") && nbt.method_10545("TargetY") && nbt.method_10545("TargetZ")) {
            this.targetPos = new class_2338(
                    nbt.method_10550("TargetX"),
                    nbt.method_10550("TargetY"),
                    nbt.method_10550("TargetZ")
            );
        } else {
            this.targetPos = null;
        }

        this.targetPlatformId = nbt.method_25928("TargetPlatformId") ? nbt.method_25926("TargetPlatformId") : null;
    }
}
