package vn.tungdx.mediapicker;

/**
 * Stand-in for the MediaPicker library (vn.tungdx.mediapicker, not served): what a pick may
 * choose: photos and/or videos, one or many, and the longest video (milliseconds). Cropping is
 * taken but not offered.
 */
public class MediaOptions {

    public final boolean photos;
    public final boolean videos;
    public final boolean multiple;
    public final int maxVideoDuration;
    public final boolean cropped;

    private MediaOptions(Builder b) {
        this.photos = b.photos;
        this.videos = b.videos;
        this.multiple = b.multiPhoto || b.multiVideo;
        this.maxVideoDuration = b.maxVideoDuration;
        this.cropped = b.cropped;
    }

    public static class Builder {
        private boolean photos = true;
        private boolean videos;
        private boolean multiPhoto;
        private boolean multiVideo;
        private boolean cropped;
        private int maxVideoDuration = Integer.MAX_VALUE;

        public Builder canSelectBothPhotoVideo() {
            photos = true;
            videos = true;
            return this;
        }

        public Builder setIsCropped(boolean cropped) {
            this.cropped = cropped;
            return this;
        }

        public Builder canSelectMultiPhoto(boolean multi) {
            this.multiPhoto = multi;
            return this;
        }

        public Builder canSelectMultiVideo(boolean multi) {
            this.multiVideo = multi;
            return this;
        }

        public Builder setMaxVideoDuration(int millis) {
            this.maxVideoDuration = millis;
            return this;
        }

        public MediaOptions build() {
            return new MediaOptions(this);
        }
    }
}
