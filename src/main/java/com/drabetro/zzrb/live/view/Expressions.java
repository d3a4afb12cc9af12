package com.drabetro.zzrb.live.view;

import com.drabetro.zzrb.R;

import java.util.Locale;

/**
 * One emoji: its image and the text token that stands for it in a message. The static tables hold
 * the 100 emojis, all together and as five pages of 20 for the picker. Tokens are "/:face_NNN",
 * eight characters after "/:", the longest ExpressionUtil's pattern takes. The images are
 * placeholder circles in 20 colours, repeated on each page.
 */
public class Expressions {
    private int imageUri;
    private String content;

    public int getImageUri() {
        return imageUri;
    }

    public void setImageUri(int imageUri) {
        this.imageUri = imageUri;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /** The 20 placeholder images, the same on each page. */
    private static final int[] PAGE_IMAGES = {
            R.drawable.expression_01, R.drawable.expression_02, R.drawable.expression_03,
            R.drawable.expression_04, R.drawable.expression_05, R.drawable.expression_06,
            R.drawable.expression_07, R.drawable.expression_08, R.drawable.expression_09,
            R.drawable.expression_10, R.drawable.expression_11, R.drawable.expression_12,
            R.drawable.expression_13, R.drawable.expression_14, R.drawable.expression_15,
            R.drawable.expression_16, R.drawable.expression_17, R.drawable.expression_18,
            R.drawable.expression_19, R.drawable.expression_20};

    public static int[] expressionImgs1 = PAGE_IMAGES;
    public static int[] expressionImgs2 = PAGE_IMAGES;
    public static int[] expressionImgs3 = PAGE_IMAGES;
    public static int[] expressionImgs4 = PAGE_IMAGES;
    public static int[] expressionImgs5 = PAGE_IMAGES;
    public static String[] expressionImgNames1 = tokens(1, 20);
    public static String[] expressionImgNames2 = tokens(21, 20);
    public static String[] expressionImgNames3 = tokens(41, 20);
    public static String[] expressionImgNames4 = tokens(61, 20);
    public static String[] expressionImgNames5 = tokens(81, 20);

    public static int[] expressionImgs = new int[100];
    public static String[] expressionImgNames = tokens(1, 100);

    static {
        for (int i = 0; i < expressionImgs.length; i++) {
            expressionImgs[i] = PAGE_IMAGES[i % PAGE_IMAGES.length];
        }
    }

    /** The tokens "/:face_NNN" from first on. */
    private static String[] tokens(int first, int count) {
        String[] tokens = new String[count];
        for (int i = 0; i < count; i++) {
            tokens[i] = String.format(Locale.US, "/:face_%03d", first + i);
        }
        return tokens;
    }
}
