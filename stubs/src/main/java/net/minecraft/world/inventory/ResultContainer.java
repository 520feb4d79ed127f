// Stand-in for Minecraft 1.20.1's ResultContainer (not the real game): the one result slot.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;

public class ResultContainer extends SimpleContainer {
    public ResultContainer() {
        super(1);
    }
}
