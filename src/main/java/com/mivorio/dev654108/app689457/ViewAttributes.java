package com.mivorio.dev654108.app689457;

public final class ViewAttributes {

    private ViewAttributes() {
    }

    public static final class StyleableAttributes {
        /** matchSide, anchorView, widthRatio, heightRatio, in that index order. */
        public static final int[] AspectRatioImageView = R.styleable.AspectRatioImageView;
    }
}
