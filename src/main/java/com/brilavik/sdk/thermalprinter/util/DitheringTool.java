package com.brilavik.sdk.thermalprinter.util;

import java.util.Arrays;

/**
 * This class is a tool for dithering image.
 *
 */
public class DitheringTool {
    private static final String TAG = DitheringTool.class.getSimpleName();
    /** Number of pixels (8bit) */
    private final int PIXELS_BITS = 8;
    /** Output image width (pixel) */
    private final int width;
    /** Output image width (Byte) */
    private final int bitWidth;
    /** Output image height (pixel) */
    private final int height;
    /** Source image pixel data */
    private int[] pixels;

    /**
     * Constructor
     *
     * @param w Output image width (pixel)
     * @param h Output image height (pixel)
     * @param ps Source image pixel data
     */
    public DitheringTool(final int w, final int h, final int[] ps) {
        this.width = w;
        // Rounds up to whole bytes, 8 pixels per byte; e.g. width 10 gives (10 + 7) / 8 = 2 bytes
        // per row.
        this.bitWidth = (this.width + this.PIXELS_BITS - 1) / this.PIXELS_BITS;
        this.height = h;
        this.pixels = ps;
    }

    /**
     * Dithering
     *
     * @return Dithered image pixel data
     */
    public byte[] dither() throws OutOfMemoryError {

        // convert color image to brightness image
        int[] brightData = new int[this.pixels.length];
        this.generateBrightnessPixelsToByteArray(brightData);

        // dithering
        int[][] errors = new int[2][this.width + 1];
        // Row 0 holds the error pending for the current line and row 1 the error for the next
        // line. The extra column lets the last pixel write at x + 1 without going out of bounds.
        Arrays.fill(errors[0], 0);
        Arrays.fill(errors[1], 0);
        int bright;

        // Each row takes bitWidth bytes, so a partial last byte keeps its unused low bits at 0.
        byte[] result = new byte[this.bitWidth * this.height];
        Arrays.fill(result, (byte) 0x00);
        int error;
        int bitGroupPosition;
        // brightData must hold at least width * height entries in row-major order.
        for (int y = 0; y < this.height; y++) {
            for (int x = 0; x < this.width; x++) {
                // Most significant bit first: x = 10, y = 2, bitWidth 2 gives byte 1 + 4 = 5 and
                // mask 0x80 >> 2 = 0x20.
                bitGroupPosition = (x / this.PIXELS_BITS) + (this.bitWidth * y);

                // Lowers the luminance by the diffused dot error.
                bright = brightData[(x) + (y * this.width)] + errors[0][x];
                // The diffused error can push bright below 0 or above 255. A value nearer 0 sets
                // the bit (dark dot); e.g. 100 sets it and carries +100.
                if (Math.abs(bright) < Math.abs(255 - bright)) {
                    result[bitGroupPosition] |= 0x80 >> (x % this.PIXELS_BITS);
                    error = bright;
                } else {
                    result[bitGroupPosition] &= ~(0x80 >> (x % this.PIXELS_BITS));
                    // For example, bright 200 leaves the bit clear and carries -55.
                    error = bright - 255;
                }
                // Diffuses dot nonsignificancy.
                // The error is diffused as follows:
                // [*][7/16]
                // [3/16][5/16][1/16]
                errors[0][x + 1] += ((error * 7) >> 4);
                // At the left edge the 3/16 share has no target and is dropped.
                if (x > 0) {
                    errors[1][x - 1] += ((error * 3) >> 4);
                }
                errors[1][x    ] += ((error * 5) >> 4);
                // The arithmetic shift rounds negative shares down: -55 * 7 = -385 >> 4 = -25. The
                // four shares need not add up to the full error.
                errors[1][x + 1] += ((error    ) >> 4);
            }

            // Set the diffused error from the next pixel line of the current pixel line. 
            errors[0] = Arrays.copyOf(errors[1], errors[1].length);
            // Reset the diffused error of the next pixel line.
            Arrays.fill(errors[1], 0);
        }

        return result;
    }

    /**
     * Generate bright image from color image and save to byte array
     *
     * @param data Byte array to save bright image
     */
    private void generateBrightnessPixelsToByteArray(final int[] data) {
        int red, green, blue, alpha, originBrightness;
        for (int i = 0; i < data.length; i++) {
            // Red is read from the lowest byte and blue from bits 16-23.
            red   = ( this.pixels[i]        ) & 0xFF;
            green = ( this.pixels[i] >>  8  ) & 0xFF;
            blue  = ( this.pixels[i] >> 16  ) & 0xFF;
            alpha = ( this.pixels[i] >> 24  ) & 0xFF;

            // A weighted root-mean-square of the channels. The weights add up to 1, so the result
            // stays within 0..255 before the cast truncates it.
            originBrightness = (int)(Math.sqrt(
                    0.299 * red   * red   +
                    0.587 * green * green +
                    0.114 * blue  * blue));
            // data setting
            data[i] = originBrightness & 0xFF;
        }
    }

    /**
     * Getter : bitWidth
     *
     * @return Output image width (Byte)
     */
    public int getBitWidth() {
        return bitWidth;
    }

    /**
     * Getter : width
     *
     * @return Output image width (pixel)
     */
    public int getPixelWidth() {
        return width;
    }

    /**
     * Getter : height
     *
     * @return Output image height (pixel)
     */
    public int getPixelHeight() {
        return height;
    }

    /**
     * thermalprinterコマンドセットを用意する。
     *
     * @param data transfered data after dithering.
     * @param width bit width
     * @param height pixel height
     * @return thermalprinter command set
     */
    public static byte[] generatePrintImageCommand(byte[] data, int width, int height) {
        int total = data.length;
        int pos = 0;
        byte[] cmd = new byte[total];
        System.arraycopy(data, 0, cmd, pos, data.length);
        pos += data.length;

        return cmd;
    }

}
