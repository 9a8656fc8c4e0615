// Stand-in for NeoForge's net.neoforged.neoforge.fluids.FluidType: only what this mod calls, with plain behaviour. Not the real thing.
package net.neoforged.neoforge.fluids;

import net.minecraft.world.entity.item.ItemEntity;

public class FluidType {
    private final Properties properties;

    /**
     * This stub only stores the builder and offers no getter for any property, while NeoForge's
     * FluidType copies each property into its own field and exposes getters such as density and
     * viscosity.
     */
    public FluidType(Properties properties) {
        this.properties = properties;
    }

    /** Moves an item entity inside this fluid; the host's default leaves it alone. */
    public void setItemMovement(ItemEntity entity) {
    }

    public static final class Properties {
        private String descriptionId;
        private double motionScale = 0.014;
        private boolean canSwim = true;
        private boolean canDrown;
        private int density = 1000;
        private int viscosity = 1000;
        private boolean canPushEntity = true;
        private boolean supportsBoating;

        private Properties() {
        }

        public static Properties create() {
            return new Properties();
        }

        public Properties descriptionId(String descriptionId) {
            this.descriptionId = descriptionId;
            return this;
        }

        public Properties motionScale(double motionScale) {
            this.motionScale = motionScale;
            return this;
        }

        public Properties canSwim(boolean canSwim) {
            this.canSwim = canSwim;
            return this;
        }

        public Properties canDrown(boolean canDrown) {
            this.canDrown = canDrown;
            return this;
        }

        public Properties density(int density) {
            this.density = density;
            return this;
        }

        public Properties viscosity(int viscosity) {
            this.viscosity = viscosity;
            return this;
        }

        public Properties canPushEntity(boolean canPushEntity) {
            this.canPushEntity = canPushEntity;
            return this;
        }

        public Properties supportsBoating(boolean supportsBoating) {
            this.supportsBoating = supportsBoating;
            return this;
        }
    }
}
