// Stand-in for Minecraft's com.mojang.blaze3d.shaders.FogShape: only what this mod calls, with plain behaviour. Not the real thing.
package com.mojang.blaze3d.shaders;

public enum FogShape { SPHERE, CYLINDER }
