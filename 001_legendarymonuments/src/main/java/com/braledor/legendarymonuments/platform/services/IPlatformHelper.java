/*
 * Reports facts about the running mod platform; getEnvironmentName turns the development flag into
 * "development" or "production".
 */
package com.braledor.legendarymonuments.platform.services;

public interface IPlatformHelper {

    String getPlatformName();
    boolean isModLoaded(String modId);
    boolean isDevelopmentEnvironment();

    default String getEnvironmentName() {
        return isDevelopmentEnvironment() ? "development" : "production";
    }


}
