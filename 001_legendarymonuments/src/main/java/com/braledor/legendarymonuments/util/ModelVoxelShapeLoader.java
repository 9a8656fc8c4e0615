/*
 * Builds VoxelShapes from block-model JSON on the classpath and offers helpers to turn, shift and
 * trim shapes. load caches one shape per model id, and readShape computes it. readShape parses the
 * file and turns each element's from/to cube into a box, scales it from the model's 0..16 units to
 * block units and unions the boxes. A rotated element becomes the axis-aligned bounds of its eight
 * rotated corners. rotateHorizontal, rotateLocalSeat, translate and clip work on shapes or points
 * they are given and do not touch the cache.
 */
package com.braledor.legendarymonuments.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class ModelVoxelShapeLoader {
    /**
     * Filled on the first request for each model id; entries are kept for the life of the class.
     */
    private static final Map<ResourceLocation, VoxelShape> CACHE = new HashMap<>();

    private ModelVoxelShapeLoader() {
    }

    public static VoxelShape load(ResourceLocation modelId) {
        // computeIfAbsent calls readShape only on a miss. If readShape throws, nothing is stored,
        // so a later call tries again.
        return CACHE.computeIfAbsent(modelId, ModelVoxelShapeLoader::readShape);
    }

    private static VoxelShape readShape(ResourceLocation modelId) {
        // For an id ns:block/x this gives /assets/ns/models/block/x.json. The leading slash makes
        // getResourceAsStream resolve from the classpath root, not this class's package.
        String resourcePath = "/assets/" + modelId.getNamespace() + "/models/" + modelId.getPath() + ".json";

        try (InputStream stream = ModelVoxelShapeLoader.class.getResourceAsStream(resourcePath)) {
            if (stream == null) {
                throw new IllegalStateException("Missing model resource for shape: " + resourcePath);
            }

            JsonObject root = JsonParser.parseReader(new InputStreamReader(stream, StandardCharsets.UTF_8)).getAsJsonObject();
            JsonArray elements = root.getAsJsonArray("elements");
            // A model with no elements array yields an empty shape rather than an error.
            if (elements == null) {
                return Shapes.empty();
            }

            VoxelShape shape = Shapes.empty();
            for (JsonElement element : elements) {
                JsonObject object = element.getAsJsonObject();
                double[] from = readVec(object.getAsJsonArray("from"));
                double[] to = readVec(object.getAsJsonArray("to"));
                Box box = boxFromElement(from, to, object.getAsJsonObject("rotation"));
                // Model coordinates run 0..16 per block, so dividing by 16 gives block units: from
                // 4 to 12 becomes 0.25 to 0.75.
                VoxelShape elementShape = Shapes.create(
                        box.minX / 16.0,
                        box.minY / 16.0,
                        box.minZ / 16.0,
                        box.maxX / 16.0,
                        box.maxY / 16.0,
                        box.maxZ / 16.0
                );
                shape = Shapes.or(shape, elementShape);
            }

            return shape.optimize();
        } catch (Exception e) {
            throw new RuntimeException("Failed to load voxel shape from model " + modelId, e);
        }
    }

    /**
     * Without a rotation, taking min and max per axis lets from and to be given in either order.
     */
    private static Box boxFromElement(double[] from, double[] to, JsonObject rotation) {
        if (rotation == null) {
            return new Box(
                    Math.min(from[0], to[0]),
                    Math.min(from[1], to[1]),
                    Math.min(from[2], to[2]),
                    Math.max(from[0], to[0]),
                    Math.max(from[1], to[1]),
                    Math.max(from[2], to[2])
            );
        }

        double[] origin = readVec(rotation.getAsJsonArray("origin"));
        String axis = rotation.get("axis").getAsString();
        // The JSON angle is in degrees; Math.sin and Math.cos need radians.
        double angle = Math.toRadians(rotation.get("angle").getAsDouble());

        double minX = Double.POSITIVE_INFINITY;
        double minY = Double.POSITIVE_INFINITY;
        double minZ = Double.POSITIVE_INFINITY;
        double maxX = Double.NEGATIVE_INFINITY;
        double maxY = Double.NEGATIVE_INFINITY;
        double maxZ = Double.NEGATIVE_INFINITY;

        // Rotating all eight corners and keeping their bounds turns a rotated element into a
        // larger unrotated box. A 0..16 cube turned 45 degrees about y with origin 8 spans about
        // -3.31..19.31 on x and z, so the shape can exceed the block.
        for (int xi = 0; xi < 2; xi++) {
            for (int yi = 0; yi < 2; yi++) {
                for (int zi = 0; zi < 2; zi++) {
                    double x = xi == 0 ? from[0] : to[0];
                    double y = yi == 0 ? from[1] : to[1];
                    double z = zi == 0 ? from[2] : to[2];
                    double[] rotated = rotate(x, y, z, origin, axis, angle);
                    minX = Math.min(minX, rotated[0]);
                    minY = Math.min(minY, rotated[1]);
                    minZ = Math.min(minZ, rotated[2]);
                    maxX = Math.max(maxX, rotated[0]);
                    maxY = Math.max(maxY, rotated[1]);
                    maxZ = Math.max(maxZ, rotated[2]);
                }
            }
        }

        return new Box(minX, minY, minZ, maxX, maxY, maxZ);
    }

    /**
     * Uses the standard rotation about the chosen axis through origin. The component along that
     * axis is unchanged.
     */
    private static double[] rotate(double x, double y, double z, double[] origin, String axis, double angle) {
        double dx = x - origin[0];
        double dy = y - origin[1];
        double dz = z - origin[2];

        double sin = Math.sin(angle);
        double cos = Math.cos(angle);
        return switch (axis) {
            case "x" -> new double[]{
                    origin[0] + dx,
                    origin[1] + dy * cos - dz * sin,
                    origin[2] + dy * sin + dz * cos
            };
            case "y" -> new double[]{
                    origin[0] + dx * cos + dz * sin,
                    origin[1] + dy,
                    origin[2] - dx * sin + dz * cos
            };
            case "z" -> new double[]{
                    origin[0] + dx * cos - dy * sin,
                    origin[1] + dx * sin + dy * cos,
                    origin[2] + dz
            };
            // Only lowercase "x", "y" and "z" are accepted.
            default -> throw new IllegalArgumentException("Unsupported rotation axis in model: " + axis);
        };
    }

    /**
     * Reads the first three entries. A shorter array throws, and readShape wraps the error.
     */
    private static double[] readVec(JsonArray array) {
        return new double[]{
                array.get(0).getAsDouble(),
                array.get(1).getAsDouble(),
                array.get(2).getAsDouble()
        };
    }

    /**
     * Expects a shape in NORTH orientation within the unit block, which it returns
     * unchanged. Each box is mapped on its own and the results are unioned.
     */
    public static VoxelShape rotateHorizontal(VoxelShape shape, Direction facing) {
        if (facing == Direction.NORTH) {
            return shape;
        }

        // The result is built as a union of mapped boxes, and optimize merges adjacent ones.
        VoxelShape rotated = Shapes.empty();
        for (AABB box : shape.toAabbs()) {
            // SOUTH mirrors X and Z (a half turn): x 0..0.25, z 0..0.5 becomes x 0.75..1, z
            // 0.5..1. EAST and WEST swap X and Z as opposite quarter turns. Any
            // other facing copies boxes unchanged.
            Box transformed = switch (facing) {
                case SOUTH -> new Box(1.0 - box.maxX, box.minY, 1.0 - box.maxZ, 1.0 - box.minX, box.maxY, 1.0 - box.minZ);
                // EAST maps x to 1 - z and z to x: a box with x 0..0.25 and z 0..0.5 becomes x
                // 0.5..1 and z 0..0.25.
                case EAST -> new Box(1.0 - box.maxZ, box.minY, box.minX, 1.0 - box.minZ, box.maxY, box.maxX);
                // WEST maps x to z and z to 1 - x: the same box becomes x 0..0.5 and z 0.75..1.
                case WEST -> new Box(box.minZ, box.minY, 1.0 - box.maxX, box.maxZ, box.maxY, 1.0 - box.minX);
                default -> new Box(box.minX, box.minY, box.minZ, box.maxX, box.maxY, box.maxZ);
            };

            rotated = Shapes.or(rotated, Shapes.create(
                    transformed.minX,
                    transformed.minY,
                    transformed.minZ,
                    transformed.maxX,
                    transformed.maxY,
                    transformed.maxZ
            ));
        }

        return rotated.optimize();
    }

    /**
     * Turns the point horizontally about the block centre (0.5, 0.5), keeping Y. For example, z
     * 0.2 with x 0.5 under SOUTH becomes z 0.8. Other facings return the input unchanged.
     */
    public static Vec3 rotateLocalSeat(Vec3 localSeat, Direction facing) {
        double x = localSeat.x - 0.5;
        double z = localSeat.z - 0.5;
        return switch (facing) {
            // Each case moves a point the same way rotateHorizontal moves a box for that facing,
            // so a seat stays aligned with its rotated shape. For example, WEST sends x 0.2, z 0.5
            // to x 0.5, z 0.8.
            case WEST -> new Vec3(0.5 + z, localSeat.y, 0.5 - x);
            case SOUTH -> new Vec3(0.5 - x, localSeat.y, 0.5 - z);
            case EAST -> new Vec3(0.5 - z, localSeat.y, 0.5 + x);
            default -> localSeat;
        };
    }

    /**
     * Boxes are shifted without any bound check, so the result may extend past 0..1: y 0..0.5
     * shifted by y = 1 becomes 1..1.5.
     */
    public static VoxelShape translate(VoxelShape shape, double x, double y, double z) {
        VoxelShape translated = Shapes.empty();
        for (AABB box : shape.toAabbs()) {
            translated = Shapes.or(translated,
                    Shapes.create(box.minX + x, box.minY + y, box.minZ + z, box.maxX + x, box.maxY + y, box.maxZ + z));
        }
        return translated.optimize();
    }

    public static VoxelShape clip(VoxelShape shape, double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        VoxelShape clipped = Shapes.empty();
        for (AABB box : shape.toAabbs()) {
            double x1 = Math.max(box.minX, minX);
            double y1 = Math.max(box.minY, minY);
            double z1 = Math.max(box.minZ, minZ);
            double x2 = Math.min(box.maxX, maxX);
            double y2 = Math.min(box.maxY, maxY);
            double z2 = Math.min(box.maxZ, maxZ);
            // Strict comparison drops boxes lying outside the bounds and those that only touch a
            // face. A box with x 0.8..1.2 clipped to 0..1 keeps x 0.8..1.
            if (x1 < x2 && y1 < y2 && z1 < z2) {
                clipped = Shapes.or(clipped, Shapes.create(x1, y1, z1, x2, y2, z2));
            }
        }
        return clipped.optimize();
    }

    /**
     * Holds bounds before they become a VoxelShape. readShape fills it in model units (0..16), and
     * rotateHorizontal fills it in block units.
     */
    private record Box(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
    }
}
