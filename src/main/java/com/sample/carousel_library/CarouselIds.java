/*
 * Holds constant lookups for a carousel: attribute positions within one styleable array, plus two
 * view ids copied from R.id. Callers reach the ids through the nested classes.
 */
package com.sample.carousel_library;

public final class CarouselIds {

    public static final class CarouselStyleable {
        public static final int Carousel_android_animationDuration = 1;
        public static final int Carousel_android_gravity = 0;
        public static final int Carousel_Items = 2;
        public static final int Carousel_maxQuantity = 6;
        public static final int Carousel_maxTheta = 7;
        public static final int Carousel_minQuantity = 8;
        public static final int Carousel_Names = 3;
        public static final int Carousel_SelectedItem = 4;
        public static final int Carousel_UseReflection = 5;
        /**
         * The array order sets the meaning of every Carousel_ constant above. The two framework
         * attributes take positions 0 and 1, and the library attributes follow from 2 to 8.
         * Reordering entries without renumbering the constants would read the wrong attribute.
         */
        public static final int[] Carousel = {android.R.attr.gravity, android.R.attr.animationDuration, R.attr.Items, R.attr.Names, R.attr.SelectedItem, R.attr.UseReflection, R.attr.maxQuantity, R.attr.maxTheta, R.attr.minQuantity};
    }

    public static final class ItemId {
        public static final int item = R.id.item;
    }

    public static final class ItemImageId {
        public static final int item_image = R.id.item_image;
    }
}
