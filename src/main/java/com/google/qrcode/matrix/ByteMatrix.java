/*
 * Holds a width-by-height grid of byte cells in arrays indexed [y][x], while every accessor takes
 * (x, y) in that order. Cells are written with set or fill, read with get or through the raw
 * array, and printed by toString.
 */
package com.google.qrcode.matrix;

public final class ByteMatrix {

    private final byte[][] matrix;
    private final int width;
    private final int height;

    public ByteMatrix(int width, int height) {
        // Rows come first, so matrix.length is the height and each row holds width cells.
        matrix = new byte[height][width];
        this.width = width;
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public byte get(int x, int y) {
        return matrix[y][x];
    }

    /**
     * Returns the backing array itself, so writes through it change this matrix.
     */
    public byte[][] getMatrix() {
        return matrix;
    }

    public void set(int x, int y, int value) {
        // The cast keeps only the low eight bits, so 256 is stored as 0 and 255 as -1.
        matrix[y][x] = (byte) value;
    }

    /** 
     * @param x the horizontal position to set
     * @param y the vertical position to set
     * @param value true stores 1, false stores 0
     */
    public void set(int x, int y, boolean value) {
        matrix[y][x] = (byte) (value ? 1 : 0);
    }

    public void fill(byte value) {
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                matrix[y][x] = value;
            }
        }
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder(2 * width * height + 2);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                switch (matrix[y][x]) {
                    case 0:
                        result.append(" 0");
                        break;
                    case 1:
                        result.append(" 1");
                        break;
                    default:
                        // Any value other than 0 or 1, such as -1, prints as two spaces, which
                        // keeps the columns aligned.
                        result.append("  ");
                        break;
                }
            }
            result.append('\n');
        }
        return result.toString();
    }
}
