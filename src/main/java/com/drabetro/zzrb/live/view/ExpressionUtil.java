package com.drabetro.zzrb.live.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import com.drabetro.zzrb.tools.DensityUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 操作表情的工具类:负责将输入的内容，根据输入的内容管理图片
 */
public class ExpressionUtil {
    private static ArrayList<Expressions> expressionsList;

    /**
     * 计算图片压缩比例
     *
     * @param options   measured dimensions
     * @param reqWidth  target width
     * @param reqHeight target height
     * @return 比例
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            // Calculate ratios of height and width to requested
            // height and width
            final int heightRatio = Math.round((float) height
                    / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            // Choose the smallest ratio as inSampleSize value, this will
            // guarantee
            // a final image with both dimensions larger than or equal to
            // the
            // requested height and width.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        return inSampleSize;
    }

    /**
     * 使用option测量资源里面的位图尺寸
     */
    public static Bitmap decodeSampledBitmapFromResource(Resources res,
                                                         int resId, int reqWidth, int reqHeight) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth,
                reqHeight);

        // This must be reset before the real decode. Otherwise decodeResource only fills the sizes
        // and returns no bitmap.
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * 生成100个表情
     */
    private static ArrayList<Expressions> generateEmojis() {
        ArrayList<Expressions> expressionsList = new ArrayList<Expressions>();

        // Expects both arrays to have at least 100 entries, paired by index. A shorter array
        // throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < 100; i++) {
            Expressions emoji = new Expressions();
            emoji.setImageUri(Expressions.expressionImgs[i]);
            emoji.setContent(Expressions.expressionImgNames[i]);
            expressionsList.add(emoji);
        }
        return expressionsList;
    }

    /**
     * @param context     上下文
     * @param showMessage 要展示到TextView上的字符串
     * @param regexr      正则表达式
     */
    public static SpannableStringBuilder getExpressionString(Context context,
                                                             String showMessage, String regexr) {
        // The regex is compiled on every call, and an invalid regexr throws
        // PatternSyntaxException.
        expressionsList = getExpressionsListt();
        SpannableStringBuilder spannableString = new SpannableStringBuilder(showMessage);
        Pattern sinaPatten = Pattern.compile(regexr);
        Matcher matcher = sinaPatten.matcher(showMessage);
        //通过规则获取所有的表情字符
        while (matcher.find()) {
            //比较数据中的表情是否和数据的一致
            Iterator<Expressions> iEexpression = expressionsList.iterator();
            //打表
            String eStr = matcher.group();
            // A linear search over all expressions. The first name equal to the whole match wins,
            // and matches with no equal name stay plain text.
            while (iEexpression.hasNext()) {
                Expressions emoji = iEexpression.next();
                //为表情则替换
                if (eStr.equals(emoji.getContent())) {
                    //获得表情图片压缩大小
                    Bitmap bitmap = decodeSampledBitmapFromResource(context.getResources(), emoji.getImageUri(), DensityUtils.dip2px(context, 18f), DensityUtils.dip2px(context, 18f));
                    //获得表情ImageSpan
                    ImageSpan span = new ImageSpan(context, bitmap);
                    // The builder was made from showMessage, so the matcher's offsets fit it
                    // directly.
                    spannableString.setSpan(span, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                }
            }
        }
        return spannableString;
    }

    /**
     * Built once on first call and reused afterward. It has no locking.
     */
    public static ArrayList<Expressions> getExpressionsListt() {
        if (expressionsList == null) {
            expressionsList = generateEmojis();
        }
        return expressionsList;
    }
}
