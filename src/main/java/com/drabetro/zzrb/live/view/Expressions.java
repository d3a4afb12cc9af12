package com.drabetro.zzrb.live.view;

import com.drabetro.zzrb.R;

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

    public static int[] expressionImgs1 = {
            R.drawable.expression_01, R.drawable.expression_02, R.drawable.expression_03,
            R.drawable.expression_04, R.drawable.expression_05, R.drawable.expression_06,
            R.drawable.expression_07, R.drawable.expression_08, R.drawable.expression_09,
            R.drawable.expression_10, R.drawable.expression_11, R.drawable.expression_12,
            R.drawable.expression_13, R.drawable.expression_14, R.drawable.expression_15,
            R.drawable.expression_16, R.drawable.expression_17, R.drawable.expression_18,
            R.drawable.expression_19, R.drawable.expression_20};

    public static String[] expressionImgNames1 = {
            "/:face_001", "/:face_002", "/:face_003", "/:face_004", "/:face_005", "/:face_006",
            "/:face_007", "/:face_008", "/:face_009", "/:face_010", "/:face_011", "/:face_012",
            "/:face_013", "/:face_014", "/:face_015", "/:face_016", "/:face_017", "/:face_018",
            "/:face_019", "/:face_020"};

    public static int[] expressionImgs2 = {
            R.drawable.expression_01, R.drawable.expression_02, R.drawable.expression_03,
            R.drawable.expression_04, R.drawable.expression_05, R.drawable.expression_06,
            R.drawable.expression_07, R.drawable.expression_08, R.drawable.expression_09,
            R.drawable.expression_10, R.drawable.expression_11, R.drawable.expression_12,
            R.drawable.expression_13, R.drawable.expression_14, R.drawable.expression_15,
            R.drawable.expression_16, R.drawable.expression_17, R.drawable.expression_18,
            R.drawable.expression_19, R.drawable.expression_20};

    public static String[] expressionImgNames2 = {
            "/:face_021", "/:face_022", "/:face_023", "/:face_024", "/:face_025", "/:face_026",
            "/:face_027", "/:face_028", "/:face_029", "/:face_030", "/:face_031", "/:face_032",
            "/:face_033", "/:face_034", "/:face_035", "/:face_036", "/:face_037", "/:face_038",
            "/:face_039", "/:face_040"};

    public static int[] expressionImgs3 = {
            R.drawable.expression_01, R.drawable.expression_02, R.drawable.expression_03,
            R.drawable.expression_04, R.drawable.expression_05, R.drawable.expression_06,
            R.drawable.expression_07, R.drawable.expression_08, R.drawable.expression_09,
            R.drawable.expression_10, R.drawable.expression_11, R.drawable.expression_12,
            R.drawable.expression_13, R.drawable.expression_14, R.drawable.expression_15,
            R.drawable.expression_16, R.drawable.expression_17, R.drawable.expression_18,
            R.drawable.expression_19, R.drawable.expression_20};

    public static String[] expressionImgNames3 = {
            "/:face_041", "/:face_042", "/:face_043", "/:face_044", "/:face_045", "/:face_046",
            "/:face_047", "/:face_048", "/:face_049", "/:face_050", "/:face_051", "/:face_052",
            "/:face_053", "/:face_054", "/:face_055", "/:face_056", "/:face_057", "/:face_058",
            "/:face_059", "/:face_060"};

    public static int[] expressionImgs4 = {
            R.drawable.expression_01, R.drawable.expression_02, R.drawable.expression_03,
            R.drawable.expression_04, R.drawable.expression_05, R.drawable.expression_06,
            R.drawable.expression_07, R.drawable.expression_08, R.drawable.expression_09,
            R.drawable.expression_10, R.drawable.expression_11, R.drawable.expression_12,
            R.drawable.expression_13, R.drawable.expression_14, R.drawable.expression_15,
            R.drawable.expression_16, R.drawable.expression_17, R.drawable.expression_18,
            R.drawable.expression_19, R.drawable.expression_20};

    public static String[] expressionImgNames4 = {
            "/:face_061", "/:face_062", "/:face_063", "/:face_064", "/:face_065", "/:face_066",
            "/:face_067", "/:face_068", "/:face_069", "/:face_070", "/:face_071", "/:face_072",
            "/:face_073", "/:face_074", "/:face_075", "/:face_076", "/:face_077", "/:face_078",
            "/:face_079", "/:face_080"};

    public static int[] expressionImgs5 = {
            R.drawable.expression_01, R.drawable.expression_02, R.drawable.expression_03,
            R.drawable.expression_04, R.drawable.expression_05, R.drawable.expression_06,
            R.drawable.expression_07, R.drawable.expression_08, R.drawable.expression_09,
            R.drawable.expression_10, R.drawable.expression_11, R.drawable.expression_12,
            R.drawable.expression_13, R.drawable.expression_14, R.drawable.expression_15,
            R.drawable.expression_16, R.drawable.expression_17, R.drawable.expression_18,
            R.drawable.expression_19, R.drawable.expression_20};

    public static String[] expressionImgNames5 = {
            "/:face_081", "/:face_082", "/:face_083", "/:face_084", "/:face_085", "/:face_086",
            "/:face_087", "/:face_088", "/:face_089", "/:face_090", "/:face_091", "/:face_092",
            "/:face_093", "/:face_094", "/:face_095", "/:face_096", "/:face_097", "/:face_098",
            "/:face_099", "/:face_100"};

    public static int[] expressionImgs = {
            R.drawable.expression_01, R.drawable.expression_02, R.drawable.expression_03,
            R.drawable.expression_04, R.drawable.expression_05, R.drawable.expression_06,
            R.drawable.expression_07, R.drawable.expression_08, R.drawable.expression_09,
            R.drawable.expression_10, R.drawable.expression_11, R.drawable.expression_12,
            R.drawable.expression_13, R.drawable.expression_14, R.drawable.expression_15,
            R.drawable.expression_16, R.drawable.expression_17, R.drawable.expression_18,
            R.drawable.expression_19, R.drawable.expression_20, R.drawable.expression_01,
            R.drawable.expression_02, R.drawable.expression_03, R.drawable.expression_04,
            R.drawable.expression_05, R.drawable.expression_06, R.drawable.expression_07,
            R.drawable.expression_08, R.drawable.expression_09, R.drawable.expression_10,
            R.drawable.expression_11, R.drawable.expression_12, R.drawable.expression_13,
            R.drawable.expression_14, R.drawable.expression_15, R.drawable.expression_16,
            R.drawable.expression_17, R.drawable.expression_18, R.drawable.expression_19,
            R.drawable.expression_20, R.drawable.expression_01, R.drawable.expression_02,
            R.drawable.expression_03, R.drawable.expression_04, R.drawable.expression_05,
            R.drawable.expression_06, R.drawable.expression_07, R.drawable.expression_08,
            R.drawable.expression_09, R.drawable.expression_10, R.drawable.expression_11,
            R.drawable.expression_12, R.drawable.expression_13, R.drawable.expression_14,
            R.drawable.expression_15, R.drawable.expression_16, R.drawable.expression_17,
            R.drawable.expression_18, R.drawable.expression_19, R.drawable.expression_20,
            R.drawable.expression_01, R.drawable.expression_02, R.drawable.expression_03,
            R.drawable.expression_04, R.drawable.expression_05, R.drawable.expression_06,
            R.drawable.expression_07, R.drawable.expression_08, R.drawable.expression_09,
            R.drawable.expression_10, R.drawable.expression_11, R.drawable.expression_12,
            R.drawable.expression_13, R.drawable.expression_14, R.drawable.expression_15,
            R.drawable.expression_16, R.drawable.expression_17, R.drawable.expression_18,
            R.drawable.expression_19, R.drawable.expression_20, R.drawable.expression_01,
            R.drawable.expression_02, R.drawable.expression_03, R.drawable.expression_04,
            R.drawable.expression_05, R.drawable.expression_06, R.drawable.expression_07,
            R.drawable.expression_08, R.drawable.expression_09, R.drawable.expression_10,
            R.drawable.expression_11, R.drawable.expression_12, R.drawable.expression_13,
            R.drawable.expression_14, R.drawable.expression_15, R.drawable.expression_16,
            R.drawable.expression_17, R.drawable.expression_18, R.drawable.expression_19,
            R.drawable.expression_20};

    public static String[] expressionImgNames = {
            "/:face_001", "/:face_002", "/:face_003", "/:face_004", "/:face_005", "/:face_006",
            "/:face_007", "/:face_008", "/:face_009", "/:face_010", "/:face_011", "/:face_012",
            "/:face_013", "/:face_014", "/:face_015", "/:face_016", "/:face_017", "/:face_018",
            "/:face_019", "/:face_020", "/:face_021", "/:face_022", "/:face_023", "/:face_024",
            "/:face_025", "/:face_026", "/:face_027", "/:face_028", "/:face_029", "/:face_030",
            "/:face_031", "/:face_032", "/:face_033", "/:face_034", "/:face_035", "/:face_036",
            "/:face_037", "/:face_038", "/:face_039", "/:face_040", "/:face_041", "/:face_042",
            "/:face_043", "/:face_044", "/:face_045", "/:face_046", "/:face_047", "/:face_048",
            "/:face_049", "/:face_050", "/:face_051", "/:face_052", "/:face_053", "/:face_054",
            "/:face_055", "/:face_056", "/:face_057", "/:face_058", "/:face_059", "/:face_060",
            "/:face_061", "/:face_062", "/:face_063", "/:face_064", "/:face_065", "/:face_066",
            "/:face_067", "/:face_068", "/:face_069", "/:face_070", "/:face_071", "/:face_072",
            "/:face_073", "/:face_074", "/:face_075", "/:face_076", "/:face_077", "/:face_078",
            "/:face_079", "/:face_080", "/:face_081", "/:face_082", "/:face_083", "/:face_084",
            "/:face_085", "/:face_086", "/:face_087", "/:face_088", "/:face_089", "/:face_090",
            "/:face_091", "/:face_092", "/:face_093", "/:face_094", "/:face_095", "/:face_096",
            "/:face_097", "/:face_098", "/:face_099", "/:face_100"};

}
