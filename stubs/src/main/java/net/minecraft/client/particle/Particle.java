// Stand-in for Minecraft's net.minecraft.client.particle.Particle: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.RandomSource;

/** Position, motion, colour and age; moving ignores collisions. */
public abstract class Particle {
    protected final ClientLevel level;
    protected double xo, yo, zo;
    protected double x, y, z;
    protected double xd, yd, zd;
    protected boolean hasPhysics = true;
    protected boolean removed;
    protected int age;
    protected int lifetime;
    protected float rCol = 1.0F, gCol = 1.0F, bCol = 1.0F, alpha = 1.0F;
    protected final RandomSource random = RandomSource.create();

    protected Particle(ClientLevel level, double x, double y, double z) {
        this.level = level;
        this.x = this.xo = x;
        this.y = this.yo = y;
        this.z = this.zo = z;
    }

    protected Particle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        this(level, x, y, z);
        // The speeds are kept as given; Minecraft's constructor adds random spread and rescales
        // them.
        this.xd = xd;
        this.yd = yd;
        this.zd = zd;
    }

    /**
     * Abstract here, while Minecraft's tick ages the particle, expires it and moves it.
     */
    public abstract void tick();

    public abstract ParticleRenderType getRenderType();

    public void move(double dx, double dy, double dz) {
        x += dx;
        y += dy;
        z += dz;
    }

    public void remove() {
        removed = true;
    }
}
