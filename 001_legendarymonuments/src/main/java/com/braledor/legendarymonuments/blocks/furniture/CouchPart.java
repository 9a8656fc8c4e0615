package com.braledor.legendarymonuments.blocks.furniture;

import net.minecraft.class_3542;

/**
 * Each constant carries a lowercase name, and method_15434 reports that name rather than the
 * constant's own name.
 */
public enum CouchPart implements class_3542 {
	SINGLE("single"),
	LEFT("left"),
	CENTER("center"),
	RIGHT("right");

	private final String name;

	CouchPart(String name) {
		this.name = name;
	}

	@Override
	public String method_15434() {
		return this.name;
	}
}
