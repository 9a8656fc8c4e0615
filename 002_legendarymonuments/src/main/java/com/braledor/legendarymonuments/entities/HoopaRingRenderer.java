/*
 * Draws the ring entity each frame. The animation tick picks a growth scale and a spin, and the
 * transform stack is rotated and scaled to match. From tick 60 on, the portal scene is drawn in
 * that same frame before the ring model itself. To draw the scene, the camera position is
 * converted into ring-local, unspun, unscaled coordinates, and fixed pseudo-random star and cloud
 * points are projected through the ring plane toward that camera. Every vertex is emitted through
 * coloredQuad. Nothing is kept between frames: all variation comes from hash01 on fixed seeds and
 * from the animation tick.
 */
package com.braledor.legendarymonuments.entities;

import net.fabricmc.fabric.api.client.model.loading.v1.FabricBakedModelManager;
import net.minecraft.class_1087;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1921;
import net.minecraft.class_243;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_4668;
import net.minecraft.class_5617;
import net.minecraft.class_7833;
import net.minecraft.class_811;
import net.minecraft.class_897;

/**
 * Renders the Hoopa ring model and, once it opens, a depth-layered portal on
 * the ring's plane.
 * <p>
 * The renderer measures where the camera sits relative to the ring's plane and
 * draws deterministic stars and nebula clouds at virtual depths behind that
 * plane. Their screen positions shift according to depth-dependent parallax,
 * so a player moving around the ring sees near and far layers slide across
 * the ring opening differently.
 */
public class HoopaRingRenderer extends class_897<HoopaRingEntity> {
    public static final class_2960 MODEL_ID = class_2960.method_60655("legendarymonuments", "item/hoopa_ring");
    /**
     * Passed to the item renderer together with the baked ring model when the ring is drawn in
     * method_3936.
     */
    private static final class_1799 RENDER_STACK = new class_1799(class_1802.field_8600);

    /**
     * Untextured position/colour layer for the portal backdrop and tunnel walls.
     */
    private static final class_1921 PORTAL_BACKDROP = class_1921.method_24049(
            "legendarymonuments_hoopa_portal_backdrop",
            class_290.field_1576,
            class_293.class_5596.field_27382,
            1536,
            false,
            false,
            class_1921.class_4688.method_23598()
                    .method_34578(class_4668.field_29442)
                    .method_23615(class_4668.field_21364)
                    .method_23603(class_4668.field_21345)
                    .method_23616(class_4668.field_21349)
                    .method_23617(false));

    /**
     * Cloud layer; unlike the backdrop layer it has a larger buffer, its second boolean flag set
     * to true, and different transparency and write-mask states. Only the cloud puffs in
     * renderClouds are drawn with it.
     */
    private static final class_1921 PORTAL_CLOUDS = class_1921.method_24049(
            "legendarymonuments_hoopa_portal_clouds",
            class_290.field_1576,
            class_293.class_5596.field_27382,
            4096,
            false,
            true,
            class_1921.class_4688.method_23598()
                    .method_34578(class_4668.field_29442)
                    .method_23615(class_4668.field_21370)
                    .method_23603(class_4668.field_21345)
                    .method_23616(class_4668.field_21350)
                    .method_23617(false));

    /**
     * Ring scale before tick 60; the grow phase interpolates from this value up to 1.
     */
    private static final float SMALL_SCALE = 0.08f;
    /**
     * Half side of the square portal quad in model units; stars and puffs whose projected centre
     * lies beyond it are skipped.
     */
    private static final float PORTAL_HALF_SIZE = 1.275f;
    /**
     * Half thickness of the tunnel walls along z.
     */
    private static final float PORTAL_HALF_DEPTH = 0.105f;
    /**
     * 10 layers of 32 stars give 320 star candidates per frame.
     */
    private static final int STAR_DEPTH_LAYERS = 10;
    private static final int STARS_PER_LAYER = 32;
    private static final int CLOUD_PUFFS_PER_CLUSTER = 24;
    /**
     * Star depths behind the plane span 1.2 to 16 model units; cloud depth fractions are also
     * measured against this range.
     */
    private static final float VIRTUAL_NEAR_DEPTH = 1.2f;
    private static final float VIRTUAL_FAR_DEPTH = 16.0f;
    /**
     * Points are spread outward by (REFERENCE_CAMERA_DISTANCE + depth) /
     * REFERENCE_CAMERA_DISTANCE, so deeper points cover a wider area and still fill the opening
     * from this distance.
     */
    private static final float REFERENCE_CAMERA_DISTANCE = 3.5f;

    /**
     * Per-cluster cloud data indexed by cluster number; renderClouds loops over
     * CLOUD_DEPTH.length, so all seven arrays must keep the same length.
     */
    private static final float[] CLOUD_X = {-0.62f, 0.58f, 0.12f, -0.44f, 0.68f};
    private static final float[] CLOUD_Y = {0.48f, 0.35f, -0.58f, -0.24f, -0.42f};
    private static final float[] CLOUD_DEPTH = {13.2f, 10.4f, 7.5f, 4.8f, 2.7f};
    private static final float[] CLOUD_SPREAD = {0.38f, 0.32f, 0.43f, 0.34f, 0.25f};
    /**
     * Base RGB of each cluster; renderCloudPuff brightens red and green for the inner layers.
     */
    private static final int[] CLOUD_RED = {84, 108, 170, 88, 188};
    private static final int[] CLOUD_GREEN = {98, 60, 72, 112, 72};
    private static final int[] CLOUD_BLUE = {232, 218, 246, 238, 232};

    /**
     * Zeroing the inherited shadow radius means no ground shadow is drawn under the ring.
     */
    public HoopaRingRenderer(class_5617.class_5618 context) {
        super(context);
        this.field_4673 = 0.0f;
    }

    /**
     * Three phases: below tick 60 the ring is tiny and has no portal; from 60 to 100 it grows and
     * spins one full turn; from 100 on it stays at full size with the portal shown.
     */
    @Override
    public void method_3936(HoopaRingEntity entity, float yaw, float partialTick, class_4587 matrices,
                       class_4597 buffers, int packedLight) {
        float rawAnimationTick = entity.getRenderAnimationTick(partialTick);
        float scale = SMALL_SCALE;
        if (rawAnimationTick >= 60.0f) {
            // Smoothstep of the grow progress. At tick 80, t is 0.5, the smoothstep is 0.5, and
            // the scale is 0.08 + 0.92 * 0.5 = 0.54. From tick 100 on, t is clamped to 1 and the
            // scale is 1.
            float t = Math.min(1.0f, (rawAnimationTick - 60.0f) / 40.0f);
            scale += (1.0f - SMALL_SCALE) * (t * t * (3.0f - 2.0f * t));
        }

        float modelSpinDegrees = 0.0f;
        // Paired with the pop before the super call, so yaw, spin and scale never reach the base
        // renderer.
        matrices.method_22903();
        matrices.method_22907(class_7833.field_40716.rotationDegrees(-entity.method_36454()));

        // Rolls the ring within its own plane. At tick 80 the roll is -180 degrees. Outside this
        // window modelSpinDegrees stays 0, which matches the finished full turn.
        if (rawAnimationTick >= 60.0f && rawAnimationTick < 100.0f) {
            float spinProgress = (rawAnimationTick - 60.0f) / 40.0f;
            modelSpinDegrees = -360.0f * spinProgress;
            matrices.method_22907(class_7833.field_40718.rotationDegrees(modelSpinDegrees));
        }

        // The scene is drawn after the scale, so its quads share the model frame. It receives the
        // scale and the spin so it can undo both for the camera position.
        matrices.method_22905(scale, scale, scale);
        if (rawAnimationTick >= 60.0f) {
            renderSpaceScene(entity, matrices, buffers, rawAnimationTick, scale, modelSpinDegrees);
        }

        class_310 client = class_310.method_1551();
        // The model is looked up by MODEL_ID on every frame, through a cast of the client's model
        // manager to the Fabric interface.
        class_1087 model = ((FabricBakedModelManager) client.method_1554()).getModel(MODEL_ID);
        client.method_1480().method_23179(RENDER_STACK, class_811.field_4315,
                false, matrices, buffers, packedLight, class_4608.field_21444, model);

        matrices.method_22909();
        // Runs after the pop, so the base renderer works in the entity's untransformed frame.
        super.method_3936(entity, yaw, partialTick, matrices, buffers, packedLight);
    }

    /**
     * Draws the opaque backdrop and tunnel walls first. If the camera is clearly off the plane, it
     * then draws stars and, when close enough, clouds. All three use the single matrix entry
     * captured at the start.
     */
    private static void renderSpaceScene(HoopaRingEntity entity, class_4587 matrices,
                                         class_4597 buffers, float animationTick,
                                         float modelScale, float modelSpinDegrees) {
        class_4587.class_4665 entry = matrices.method_23760();

        class_4588 backdrop = buffers.getBuffer(PORTAL_BACKDROP);
        float h = PORTAL_HALF_SIZE;
        float d = PORTAL_HALF_DEPTH;
        // Backdrop square filling the opening at z = 0; the star and puff cards are offset
        // slightly toward the camera side of it.
        coloredQuad(backdrop, entry, -h, -h, 0.0f, h, -h, 0.0f, h, h, 0.0f, -h, h, 0.0f,
                8, 2, 20, 255);
        renderTunnelWalls(backdrop, entry, h, d);

        // Stars use a separate built-in layer obtained from the same buffer source.
        class_4588 additive = buffers.getBuffer(class_1921.method_49042());
        class_243 client = class_310.method_1551().field_1773.method_19418().method_19326();
        // Camera offset from the entity in world axes.
        double worldX = client.field_1352 - entity.method_23317();
        double worldY = client.field_1351 - entity.method_23318();
        double worldZ = client.field_1350 - entity.method_23321();

        // Bring the camera position into the ring's yaw-rotated frame.
        float yaw = (float) Math.toRadians(entity.method_36454());
        float cy = (float) Math.cos(yaw);
        float sy = (float) Math.sin(yaw);
        // Rotates by the entity yaw. For a yaw of 90 degrees, cy = 0 and sy = 1, so camX = worldZ
        // and camZ = -worldX.
        float camX = (float) (cy * worldX + sy * worldZ);
        float camY = (float) worldY;
        float camZ = (float) (-sy * worldX + cy * worldZ);

        // Undo the visual spiral so cloud/star cards remain fixed relative to
        // the quad.
        float rollRadians = (float) Math.toRadians(-modelSpinDegrees);
        float cr = (float) Math.cos(rollRadians);
        float sr = (float) Math.sin(rollRadians);
        // Example: at tick 80 the spin is -180 degrees, so the roll is +180 and (camX, camY) is
        // negated.
        float drawnX = cr * camX - sr * camY;
        float drawnY = sr * camX + cr * camY;

        // Undo the animation's visual scale so the camera and generated depth
        // points are expressed in the same model coordinate space.
        float invScale = 1.0f / Math.max(0.001f, modelScale);
        camX = drawnX * invScale;
        camY = drawnY * invScale;
        camZ *= invScale;

        // Treat the side of the ring plane on which the camera currently sits
        // as "near." The opposite side receives the virtual tunnel.
        int side = camZ >= 0.0f ? 1 : -1;
        // Near the plane, the camera-to-point projection degenerates, so stars and clouds are
        // skipped. The backdrop and walls have already been drawn.
        if (Math.abs(camZ) <= 0.04f) {
            return;
        }

        renderStars(additive, entry, side, camX, camY, camZ, animationTick);

        float closeness = Math.abs(camZ);
        // Cloud fade from the model-space distance: 1 up to a distance of 5.5, 0.5 at 7.25, and 0
        // from 9 on. This factor is what renderClouds receives as its closeness parameter.
        float clouds = clamp01(1.0f - ((closeness - 5.5f) / 3.5f));
        if (clouds > 0.0f) {
            class_4588 cloudConsumer = buffers.getBuffer(PORTAL_CLOUDS);
            renderClouds(cloudConsumer, entry, side, camX, camY, camZ, animationTick, clouds);
        }
    }

    /**
     * Four quads on the sides x = -h, x = h, y = h and y = -h, each spanning z from -d to d. There
     * are no front or back faces, and each side has a slightly different indigo.
     */
    private static void renderTunnelWalls(class_4588 consumer, class_4587.class_4665 entry, float h, float d) {
        // Dark indigo side walls of the portal opening, drawn as coloured geometry.
        coloredQuad(consumer, entry, -h, -h, -d, -h, -h, d, -h, h, d, -h, h, -d, 11, 3, 31, 255);
        coloredQuad(consumer, entry, h, h, -d, h, h, d, h, -h, d, h, -h, -d, 8, 5, 35, 255);
        coloredQuad(consumer, entry, -h, h, d, h, h, d, h, h, -d, -h, h, -d, 7, 8, 38, 255);
        coloredQuad(consumer, entry, -h, -h, -d, h, -h, -d, h, -h, d, -h, -h, d, 14, 3, 28, 255);
    }

    private static void renderStars(class_4588 consumer, class_4587.class_4665 entry, int side,
                                    float camX, float camY, float camZ, float animationTick) {
        // Loops from the farthest layer to the nearest, so nearer, brighter stars are emitted
        // after farther ones.
        float maxVirtualSpan = VIRTUAL_FAR_DEPTH - VIRTUAL_NEAR_DEPTH;

        // Draw the farthest and dimmest layers first.
        for (int layer = STAR_DEPTH_LAYERS - 1; layer >= 0; layer--) {
            for (int i = 0; i < STARS_PER_LAYER; i++) {
                // A fixed seed per layer and index keeps each star at the same place every frame.
                // For example, layer 0, star 0 gives 811 + 131 = 942.
                int seed = 811 * (layer + 1) + 131 * (i + 1);
                // The fraction lies within [layer/10, (layer+1)/10]. Layer 9 therefore gives a
                // depth between 14.52 and 16.
                float baseDepthFraction = (layer + hash01(seed + 19)) / STAR_DEPTH_LAYERS;
                float virtualDepth = VIRTUAL_NEAR_DEPTH + baseDepthFraction * maxVirtualSpan;

                // Example: a depth of 3.5 gives a referenceScale of 0.5, so the rect coordinates
                // in ±2.35 are doubled to ±4.7.
                float referenceScale = REFERENCE_CAMERA_DISTANCE / (REFERENCE_CAMERA_DISTANCE + virtualDepth);
                float rectX = (hash01(seed) * 2.0f - 1.0f) * 2.35f;
                float rectY = (hash01(seed + 37) * 2.0f - 1.0f) * 2.35f;
                float px = rectX / referenceScale;
                float py = rectY / referenceScale;
                // The star is placed on the opposite side of the plane from the camera.
                float pz = -side * virtualDepth;

                // Intersect the line from the camera to the virtual point with
                // the ring plane, so star positions move relative to the opening
                // as the player moves.
                float lineT = (0.0f - camZ) / (pz - camZ);
                if (lineT <= 0.0f || lineT >= 1.0f) {
                    continue;
                }
                float startX = camX + (px - camX) * lineT;
                float startY = camY + (py - camY) * lineT;

                float virtualHalf = 0.028f + hash01(seed + 79) * 0.052f;
                // Size shrinks with lineT, so deeper stars appear smaller; in the example above
                // the half size is halved.
                float half = virtualHalf * lineT;
                // Only the centre is tested, so a star near the edge can overhang the opening by
                // up to half.
                if (Math.abs(startX) > PORTAL_HALF_SIZE || Math.abs(startY) > PORTAL_HALF_SIZE) {
                    continue;
                }
                float nearness = 1.0f - baseDepthFraction;
                // Stars are drawn at a small offset toward the camera, not at their projected
                // depth. Nearness 0 gives 0.008 and nearness 1 gives 0.096, just inside the walls'
                // 0.105 half depth.
                float backdropDepth = side * (0.008f + nearness * 0.088f);
                float twinkle = 0.5f + 0.5f * (float) Math.sin(
                        animationTick * (0.045f + hash01(seed + 101) * 0.035f) + seed);
                // The twinkle runs from 0 to 1, so alpha stays between 110 and 250.
                int alpha = 110 + Math.round(twinkle * 100.0f + nearness * 40.0f);

                // A seed mod 5 of 1 gives (135, 211, 255), 2 gives (196, 164, 255), and 0, 3 or 4
                // give (232, 238, 255).
                int colourChoice = Math.floorMod(seed, 5);
                int red = colourChoice == 1 ? 135 : colourChoice == 2 ? 196 : 232;
                int green = colourChoice == 1 ? 211 : colourChoice == 2 ? 164 : 238;
                int blue = 255;

                coloredQuad(consumer, entry,
                        startX - half, startY - half, backdropDepth,
                        startX + half, startY - half, backdropDepth,
                        startX + half, startY + half, backdropDepth,
                        startX - half, startY + half, backdropDepth,
                        red, green, blue, alpha);
            }
        }
    }

    /**
     * Five clusters of 24 puffs each, 120 puffs drawn as three quads apiece. The closeness
     * argument is the 0 to 1 fade factor, not a distance.
     */
    private static void renderClouds(class_4588 consumer, class_4587.class_4665 entry, int side,
                                     float camX, float camY, float camZ, float animationTick,
                                     float closeness) {
        for (int cluster = 0; cluster < CLOUD_DEPTH.length; cluster++) {
            // Whole nebula masses drift as well as their individual puffs.
            float driftX = (float) Math.sin(animationTick * 0.0032f + cluster * 1.7f) * 0.042f;
            float driftY = (float) Math.cos(animationTick * 0.0026f + cluster * 1.3f) * 0.034f;

            for (int i = 0; i < CLOUD_PUFFS_PER_CLUSTER; i++) {
                int seed = 1709 * (cluster + 1) + 263 * (i + 1);
                // The sum of two uniform values minus 1 has a triangular distribution on (-1, 1)
                // peaked at 0, which packs puffs toward the cluster centre.
                float localX = (hash01(seed) + hash01(seed + 17) - 1.0f);
                float localY = (hash01(seed + 31) + hash01(seed + 53) - 1.0f);
                float phase = seed * 0.019f;
                float driftSpeed = 0.006f + hash01(seed + 43) * 0.0045f;
                float driftRadius = 0.024f + hash01(seed + 47) * 0.040f;
                float localDriftX = (float) Math.sin(animationTick * driftSpeed + phase) * driftRadius;
                float localDriftY = (float) Math.cos(animationTick * driftSpeed * 0.83f + phase * 1.21f) * driftRadius * 0.72f;
                float rectX = CLOUD_X[cluster] + driftX + localX * CLOUD_SPREAD[cluster] + localDriftX;
                // The vertical spread is scaled by 0.72, flattening each cluster.
                float rectY = CLOUD_Y[cluster] + driftY + localY * CLOUD_SPREAD[cluster] * 0.72f + localDriftY;
                // Depth jitter of ±0.55 around the cluster depth. Cluster 4 spans 2.15 to 3.25,
                // and every cluster stays inside 1.2 to 16.
                float depth = CLOUD_DEPTH[cluster] + (hash01(seed + 71) - 0.5f) * 1.10f;
                float referenceScale = REFERENCE_CAMERA_DISTANCE / (REFERENCE_CAMERA_DISTANCE + depth);
                float px = rectX / referenceScale;
                float py = rectY / referenceScale;
                float pz = -side * depth;

                float lineT = (0.0f - camZ) / (pz - camZ);
                if (lineT <= 0.0f || lineT >= 1.0f) {
                    continue;
                }
                float startX = camX + (px - camX) * lineT;
                float startY = camY + (py - camY) * lineT;

                float puffBreath = 0.88f + 0.12f * (float) Math.sin(animationTick * (0.0055f + hash01(seed + 89) * 0.004f) + phase);
                float virtualHalf = (0.052f + hash01(seed + 97) * 0.100f) * puffBreath;
                // Unlike the stars, the size is also divided by referenceScale, so puffs grow with
                // depth the same way their positions spread. At a depth of 3.5 with lineT 0.5,
                // half equals virtualHalf.
                float half = virtualHalf * lineT / referenceScale;
                if (Math.abs(startX) > PORTAL_HALF_SIZE || Math.abs(startY) > PORTAL_HALF_SIZE) {
                    continue;
                }

                float depthFraction = (depth - VIRTUAL_NEAR_DEPTH) / (VIRTUAL_FAR_DEPTH - VIRTUAL_NEAR_DEPTH);
                // Example: a depth of 13.2 gives a fraction of about 0.81, so the offset is 0.01 +
                // 0.19 * 0.085, about 0.026.
                float backdropDepth = side * (0.01f + (1.0f - depthFraction) * 0.08499999f);
                // A base alpha of 12 to 26 is scaled by the fade; for instance, 20 at a fade of
                // 0.5 becomes 10. The max keeps a faint puff at 1 instead of 0.
                int alpha = Math.max(1, Math.round((12.0f + hash01(seed + 113) * 14.0f) * closeness));
                float rotation = animationTick * (0.0022f + hash01(seed + 127) * 0.0028f) + phase;

                renderCloudPuff(consumer, entry, side, startX, startY, backdropDepth, half,
                        rotation, CLOUD_RED[cluster], CLOUD_GREEN[cluster], CLOUD_BLUE[cluster], alpha);
            }
        }
    }

    /**
     * Stacks three rotated quads: the base, a highlight at 0.67 of its size turned by +0.58 rad,
     * and a core at 0.34 turned by -0.37 rad. Each is nudged 0.0004 further toward the camera side
     * so no two share a plane. Red and green are brightened and clamped at 255, while blue is
     * unchanged.
     */
    private static void renderCloudPuff(class_4588 consumer, class_4587.class_4665 entry, int side,
                                        float cx, float cy, float cz, float radius, float rotation,
                                        int red, int green, int blue, int alpha) {
        rotatedQuad(consumer, entry, cx, cy, cz, radius, radius * 0.72f, rotation,
                red, green, blue, alpha);
        float highlightRadius = radius * 0.67f;
        rotatedQuad(consumer, entry, cx, cy, cz + side * 0.0004f, highlightRadius,
                highlightRadius * 0.76f, rotation + 0.58f,
                Math.min(255, red + 14), Math.min(255, green + 10), blue, alpha + 2);
        float coreRadius = radius * 0.34f;
        rotatedQuad(consumer, entry, cx, cy, cz + side * 0.0008f, coreRadius,
                coreRadius * 0.82f, rotation - 0.37f,
                Math.min(255, red + 24), Math.min(255, green + 18), blue, alpha + 3);
    }

    /**
     * The u vector lies along the rotation and v is perpendicular to it; the corners are centre ±
     * u ± v, taken in loop order. A rotation of 0 gives an axis-aligned rectangle measuring 2 *
     * halfWidth by 2 * halfHeight.
     */
    private static void rotatedQuad(class_4588 consumer, class_4587.class_4665 entry,
                                    float cx, float cy, float cz, float halfWidth, float halfHeight,
                                    float rotation, int red, int green, int blue, int alpha) {
        float cos = (float) Math.cos(rotation);
        float sin = (float) Math.sin(rotation);
        float ux = cos * halfWidth;
        float uy = sin * halfWidth;
        float vx = -sin * halfHeight;
        float vy = cos * halfHeight;
        coloredQuad(consumer, entry,
                cx - ux - vx, cy - uy - vy, cz,
                cx + ux - vx, cy + uy - vy, cz,
                cx + ux + vx, cy + uy + vy, cz,
                cx - ux + vx, cy - uy + vy, cz,
                red, green, blue, alpha);
    }

    /**
     * Integer bit mixer: equal inputs give equal outputs, which is what makes the stars and puffs
     * stable across frames. The low 24 bits are divided by 2^24 - 1, so the result lies in [0, 1]
     * inclusive and is exact in float.
     */
    private static float hash01(int value) {
        int v = value;
        v ^= v >>> 16;
        v *= 0x7feb352d;
        v ^= v >>> 15;
        v *= 0x846ca68b;
        v ^= v >>> 16;
        return (v & 0x00ffffff) / 16777215.0f;
    }

    private static float clamp01(float value) {
        return Math.max(0.0f, Math.min(1.0f, value));
    }

    /**
     * Emits four vertices transformed by the entry's position matrix, each with the same RGBA
     * colour. Callers pass the corners in loop order around the quad.
     */
    private static void coloredQuad(class_4588 consumer, class_4587.class_4665 entry,
                                    float x0, float y0, float z0, float x1, float y1, float z1,
                                    float x2, float y2, float z2, float x3, float y3, float z3,
                                    int r, int g, int b, int a) {
        consumer.method_22918(entry.method_23761(), x0, y0, z0)
                .method_1336(r, g, b, a);
        consumer.method_22918(entry.method_23761(), x1, y1, z1)
                .method_1336(r, g, b, a);
        consumer.method_22918(entry.method_23761(), x2, y2, z2)
                .method_1336(r, g, b, a);
        consumer.method_22918(entry.method_23761(), x3, y3, z3)
                .method_1336(r, g, b, a);
    }

    /**
     * Returns the same texture id for every ring, building a new identifier on each call.
     */
    @Override
    public class_2960 method_3931(HoopaRingEntity entity) {
        return class_2960.method_60655("legendarymonuments", "textures/entity/hoopa_ring.png");
    }
}
