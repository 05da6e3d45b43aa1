/*
 * Scores a cell matrix with four penalty rules and tells, for each of eight mask patterns, whether
 * the cell at (x, y) is flipped. The penalties read the grid straight from ByteMatrix.getMatrix
 * and treat 1 as dark and 0 as light. None of them changes the matrix, and their scores can be
 * added.
 */
package com.google.qrcode.matrix;

final class MaskUtil {

    /**
     * Adds the row scan to the column scan, so a run is counted once in each direction it lies.
     */
    static int calculateRunPenalty(ByteMatrix matrix) {
        return runPenaltyInDirection(matrix, true) + runPenaltyInDirection(matrix, false);
    }

    static int blockPenalty(ByteMatrix matrix) {
        byte[][] bits = matrix.getMatrix();
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int penalty = 0;
        // The loops stop one short of each edge so the 2x2 window at (x, y) stays inside;
        // overlapping windows count separately, so a 3x2 block of one value scores 2 × 3 = 6.
        for (int y = 0; y < height - 1; y++) {
            for (int x = 0; x < width - 1; x++) {
                byte value = bits[y][x];
                if (value == bits[y][x + 1] && value == bits[y + 1][x] && value == bits[y + 1][x + 1]) {
                    penalty += 3;
                }
            }
        }
        return penalty;
    }

    static int finderPatternPenalty(ByteMatrix matrix) {
        byte[][] bits = matrix.getMatrix();
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int penalty = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Matches dark, light, three dark, light, dark starting at x, with four light
                // cells after it or before it; because of the OR, a match with light cells on both
                // sides still scores 40 only once in this direction.
                if (x + 6 < width &&
                        bits[y][x] == 1 &&
                        bits[y][x + 1] == 0 &&
                        bits[y][x + 2] == 1 &&
                        bits[y][x + 3] == 1 &&
                        bits[y][x + 4] == 1 &&
                        bits[y][x + 5] == 0 &&
                        bits[y][x + 6] == 1 &&
                        ((x + 10 < width && bits[y][x + 7] == 0 && bits[y][x + 8] == 0 && bits[y][x + 9] == 0 && bits[y][x + 10] == 0) ||
                                (x - 4 >= 0 && bits[y][x - 1] == 0 && bits[y][x - 2] == 0 && bits[y][x - 3] == 0 && bits[y][x - 4] == 0))) {
                    penalty += 40;
                }
                // Runs the same test down the column from (x, y) and scores it separately from the
                // row match.
                if (y + 6 < height &&
                        bits[y][x] == 1 &&
                        bits[y + 1][x] == 0 &&
                        bits[y + 2][x] == 1 &&
                        bits[y + 3][x] == 1 &&
                        bits[y + 4][x] == 1 &&
                        bits[y + 5][x] == 0 &&
                        bits[y + 6][x] == 1
                        && ((y + 10 < height && bits[y + 7][x] == 0 && bits[y + 8][x] == 0 && bits[y + 9][x] == 0 && bits[y + 10][x] == 0) ||
                        (y - 4 >= 0 && bits[y - 1][x] == 0 && bits[y - 2][x] == 0 && bits[y - 3][x] == 0 && bits[y - 4][x] == 0))) {
                    penalty += 40;
                }
            }
        }
        return penalty;
    }

    // 10 points for every 5% the share of dark cells deviates from 50%
    static int darkRatioPenalty(ByteMatrix matrix) {
        byte[][] bits = matrix.getMatrix();
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int numDarkCells = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (bits[y][x] == 1) {
                    numDarkCells++;
                }
            }
        }
        int numTotalCells = matrix.getHeight() * matrix.getWidth();
        double darkRatio = (double) numDarkCells / numTotalCells;
        // The cast truncates the signed difference before abs: 47.5% dark gives (int) -2.5 = -2
        // and 0 points, and 60% gives 10 / 5 * 10 = 20. An empty matrix gives NaN, which casts to
        // 0, so it scores 0.
        return Math.abs((int) (darkRatio * 100 - 50)) / 5 * 10;
    }

    // true when the given mask pattern flips the cell at (x, y)
    static boolean isMasked(int maskPattern, int x, int y) {
        // The switch default repeats this rejection, so a value that passes this check but has no
        // case still throws.
        if (!QrCodeSpec.isValidMaskPattern(maskPattern)) {
            throw new IllegalArgumentException("Invalid mask pattern");
        }
        int intermediate;
        switch (maskPattern) {
            case 0:
                intermediate = (y + x) & 0x1;
                break;
            case 1:
                intermediate = y & 0x1;
                break;
            case 2:
                intermediate = x % 3;
                break;
            case 3:
                intermediate = (y + x) % 3;
                break;
            case 4:
                intermediate = ((y >>> 1) + (x / 3)) & 0x1;
                break;
            case 5:
                // This is zero only when both terms are zero, that is when x * y is a multiple of
                // 6; for example x = 2, y = 3 gives 0 + 0, so the cell is masked.
                intermediate = (y * x) % 3 + ((y * x) & 0x1);
                break;
            case 6:
                intermediate = ((y * x) % 3 + ((y * x) & 0x1)) & 0x1;
                break;
            case 7:
                intermediate = ((y * x) % 3 + ((y + x) & 0x1)) & 0x1;
                break;
            default:
                throw new IllegalArgumentException("Invalid mask pattern: " + maskPattern);
        }
        return intermediate == 0;
    }

    private static int runPenaltyInDirection(ByteMatrix matrix, boolean horizontal) {
        // previousValue is not reset for each line, but iterations is, so the first cell of every
        // line counts as a run of 1 whether or not it equals the last cell of the line before.
        byte previousValue = -1;
        int penalty = 0;
        int outerLimit = horizontal ? matrix.getHeight() : matrix.getWidth();
        int innerLimit = horizontal ? matrix.getWidth() : matrix.getHeight();
        byte[][] bits = matrix.getMatrix();
        for (int i = 0; i < outerLimit; i++) {
            int iterations = 0;
            for (int j = 0; j < innerLimit; j++) {
                byte currentValue = horizontal ? bits[i][j] : bits[j][i];
                if (currentValue == previousValue) {
                    iterations++;
                    // A run that reaches 5 adds 3, and each further equal cell adds 1, so a run of
                    // 7 scores 3 + 1 + 1 = 5.
                    if (iterations == 5) {
                        penalty += 3;
                    } else if (iterations > 5) {
                        penalty++;
                    }
                } else {
                    iterations = 1;
                    previousValue = currentValue;
                }
            }
        }
        return penalty;
    }
}
