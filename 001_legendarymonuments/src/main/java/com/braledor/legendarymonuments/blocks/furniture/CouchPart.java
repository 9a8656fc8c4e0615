package com.braledor.legendarymonuments.blocks.furniture;

import net.minecraft.util.StringRepresentable;

/**
 * Each constant carries a lowercase name, and getSerializedName reports that name rather than the
 * constant's own name.
 */
public enum CouchPart implements StringRepresentable {
	SINGLE("single"),
	LEFT("left"),
	CENTER("center"),
	RIGHT("right");

	private final String name;

	CouchPart(String name) {
		this.name = name;
	}

	@Override
	public String getSerializedName() {
		return this.name;
	}
}
