// Stand-in for TextDrawable (com.amulyakhare:com.amulyakhare.textdrawable), which the registry does not serve: only the members this app calls.
package com.amulyakhare.textdrawable.util;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * Picks background colours for TextDrawable from a fixed list.
 */
public class ColorGenerator {

    // Material palette, shade 300.
    public static final ColorGenerator MATERIAL = new ColorGenerator(Arrays.asList(
            0xffe57373, 0xfff06292, 0xffba68c8, 0xff9575cd, 0xff7986cb, 0xff64b5f6,
            0xff4dd0e1, 0xff4db6ac, 0xff81c784, 0xffffb74d, 0xffff8a65, 0xffa1887f));

    private final List<Integer> colors;
    private final Random random = new Random();

    private ColorGenerator(List<Integer> colors) {
        this.colors = colors;
    }

    public int getRandomColor() {
        return colors.get(random.nextInt(colors.size()));
    }
}
