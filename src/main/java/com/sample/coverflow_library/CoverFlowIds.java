/*
 * Maps attribute names to their positions inside five styleable arrays. Each constant named
 * Group_attr holds the index of attr within the int array named Group, so a constant stays valid
 * only while its array keeps the same order. There are groups for a content band, an endless loop
 * container, the cover flow view, and two font groups.
 */
package com.sample.coverflow_library;

public final class CoverFlowIds {

    public static final class CoverFlowStyleable {
        public static final int BasicContentBand_deviceSpecificPixelSize = 0;
        public static final int BasicContentBand_gridMode = 1;
        /**
         * Position 0 is deviceSpecificPixelSize and position 1 is gridMode, matching the two
         * constants above.
         */
        public static final int[] BasicContentBand = {R.attr.deviceSpecificPixelSize, R.attr.gridMode};
        public static final int EndlessLoopAdapterContainer_shouldRepeat = 0;
        /**
         * A single-entry array, so its only constant is 0.
         */
        public static final int[] EndlessLoopAdapterContainer = {R.attr.shouldRepeat};
        public static final int FeatureCoverFlow_adjustPositionMultiplier = 0;
        public static final int FeatureCoverFlow_adjustPositionThreshold = 1;
        public static final int FeatureCoverFlow_alignAnimationTime = 2;
        public static final int FeatureCoverFlow_circlePathRadius = 3;
        public static final int FeatureCoverFlow_circlePathRadiusInMatrixSpace = 4;
        public static final int FeatureCoverFlow_coverHeight = 5;
        public static final int FeatureCoverFlow_coverWidth = 6;
        public static final int FeatureCoverFlow_maxRotationAngle = 7;
        public static final int FeatureCoverFlow_maxScaleFactor = 8;
        public static final int FeatureCoverFlow_reflectionBackroundColor = 9;
        public static final int FeatureCoverFlow_reflectionGap = 10;
        public static final int FeatureCoverFlow_reflectionHeight = 11;
        public static final int FeatureCoverFlow_reflectionOpacity = 12;
        public static final int FeatureCoverFlow_rotationThreshold = 13;
        public static final int FeatureCoverFlow_scalingThreshold = 14;
        public static final int FeatureCoverFlow_spacing = 15;
        public static final int FeatureCoverFlow_tunningWidgetSize = 16;
        public static final int FeatureCoverFlow_verticalPaddingBottom = 17;
        public static final int FeatureCoverFlow_verticalPaddingTop = 18;
        /**
         * The cover flow array has nineteen entries, listed alphabetically. Their positions 0 to
         * 18 match the FeatureCoverFlow_ constants one for one.
         */
        public static final int[] FeatureCoverFlow = {R.attr.adjustPositionMultiplier, R.attr.adjustPositionThreshold, R.attr.alignAnimationTime, R.attr.circlePathRadius, R.attr.circlePathRadiusInMatrixSpace, R.attr.coverHeight, R.attr.coverWidth, R.attr.maxRotationAngle, R.attr.maxScaleFactor, R.attr.reflectionBackroundColor, R.attr.reflectionGap, R.attr.reflectionHeight, R.attr.reflectionOpacity, R.attr.rotationThreshold, R.attr.scalingThreshold, R.attr.spacing, R.attr.tunningWidgetSize, R.attr.verticalPaddingBottom, R.attr.verticalPaddingTop};
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        /**
         * Six font provider attributes in alphabetical order, at positions 0 to 5.
         */
        public static final int[] FontFamily = {R.attr.fontProviderAuthority, R.attr.fontProviderCerts, R.attr.fontProviderFetchStrategy, R.attr.fontProviderFetchTimeout, R.attr.fontProviderPackage, R.attr.fontProviderQuery};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        /**
         * The framework attributes come first at positions 0 to 4, in the order font, fontWeight,
         * fontStyle, ttcIndex, fontVariationSettings. That is why
         * FontFamilyFont_android_fontWeight is 1 and fontStyle is 2. The library attributes of the
         * same names follow alphabetically at 5 to 9.
         */
        public static final int[] FontFamilyFont = {android.R.attr.font, android.R.attr.fontWeight, android.R.attr.fontStyle, android.R.attr.ttcIndex, android.R.attr.fontVariationSettings, R.attr.font, R.attr.fontStyle, R.attr.fontVariationSettings, R.attr.fontWeight, R.attr.ttcIndex};
    }
}
