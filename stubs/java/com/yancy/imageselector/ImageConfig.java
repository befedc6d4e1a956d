// Replacement for the ImageSelector library (com.yancy.imageselector), written from this app's calls:
// the picker's settings, made with a Builder.
package com.yancy.imageselector;

import java.util.ArrayList;

/** What the picker shows and allows; built with {@link Builder}. */
public class ImageConfig {

    final ImageLoader loader;
    final int steepToolBarColor;
    final int titleBgColor;
    final int titleSubmitTextColor;
    final int titleTextColor;
    final boolean multiSelect;
    final int maxSize;
    final boolean crop;
    final boolean showCamera;
    final ArrayList<String> pathList;
    final String filePath;
    final int requestCode;

    private ImageConfig(Builder builder) {
        loader = builder.loader;
        steepToolBarColor = builder.steepToolBarColor;
        titleBgColor = builder.titleBgColor;
        titleSubmitTextColor = builder.titleSubmitTextColor;
        titleTextColor = builder.titleTextColor;
        multiSelect = builder.multiSelect;
        maxSize = builder.maxSize;
        crop = builder.crop;
        showCamera = builder.showCamera;
        pathList = builder.pathList;
        filePath = builder.filePath;
        requestCode = builder.requestCode;
    }

    public static class Builder {
        private final ImageLoader loader;
        private int steepToolBarColor = 0xFF333333;
        private int titleBgColor = 0xFF333333;
        private int titleSubmitTextColor = 0xFFFFFFFF;
        private int titleTextColor = 0xFFFFFFFF;
        private boolean multiSelect = true;
        private int maxSize = 9;
        private boolean crop;
        private boolean showCamera;
        private ArrayList<String> pathList = new ArrayList<String>();
        private String filePath = "/ImageSelector/Pictures";
        private int requestCode = 1002;

        public Builder(ImageLoader loader) {
            this.loader = loader;
        }

        /** Colour of the status bar while the picker shows. */
        public Builder steepToolBarColor(int color) {
            steepToolBarColor = color;
            return this;
        }

        public Builder titleBgColor(int color) {
            titleBgColor = color;
            return this;
        }

        public Builder titleSubmitTextColor(int color) {
            titleSubmitTextColor = color;
            return this;
        }

        public Builder titleTextColor(int color) {
            titleTextColor = color;
            return this;
        }

        /** One picture: tapping it returns it. */
        public Builder singleSelect() {
            multiSelect = false;
            return this;
        }

        /** Several pictures, ticked and returned with the "完成" button. */
        public Builder mutiSelect() {
            multiSelect = true;
            return this;
        }

        public Builder mutiSelectMaxSize(int size) {
            maxSize = size;
            return this;
        }

        /** Crops a picture that is taken or picked alone (a camera shot, or the single-select pick). */
        public Builder crop() {
            crop = true;
            return this;
        }

        /** A camera cell first in the grid. */
        public Builder showCamera() {
            showCamera = true;
            return this;
        }

        /** Paths already chosen: ticked at the start in multi-select. */
        public Builder pathList(ArrayList<String> paths) {
            pathList = paths == null ? new ArrayList<String>() : paths;
            return this;
        }

        /** Folder (under external storage / Pictures) for camera shots and crops. */
        public Builder filePath(String path) {
            filePath = path;
            return this;
        }

        public Builder requestCode(int code) {
            requestCode = code;
            return this;
        }

        public ImageConfig build() {
            return new ImageConfig(this);
        }
    }
}
