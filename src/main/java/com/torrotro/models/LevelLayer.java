package com.torrotro.models;

/**
 * One layer of a level: its position and size in the 2048x1024 reference frame. Layer 1 is the
 * background, every later layer is one difference.
 */
public class LevelLayer {
    private int x;
    private int y;
    private int width;
    private int height;

    public LevelLayer(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
