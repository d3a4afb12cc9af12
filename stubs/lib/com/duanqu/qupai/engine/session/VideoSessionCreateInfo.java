// Stand-in for the Qupai recorder SDK (com.duanqu.qupai.engine.session), not served by any
// registry: the recording session settings (limits, beauty, camera, sizes), only kept. It is
// Serializable so it can travel in an intent (SessionClientActivityModule).
package com.duanqu.qupai.engine.session;

import java.io.Serializable;

public class VideoSessionCreateInfo implements Serializable {

    float outputDurationLimit;
    float outputDurationMin;
    MovieExportOptions movieExportOptions;
    int beautyProgress;
    boolean beautySkinOn;
    int cameraFacing;
    int videoWidth;
    int videoHeight;
    float captureHeight;
    boolean beautySkinViewOn;
    boolean flashLightOn;
    boolean timelineTimeIndicator;

    public static class Builder {

        private final VideoSessionCreateInfo info = new VideoSessionCreateInfo();

        public Builder setOutputDurationLimit(float seconds) {
            info.outputDurationLimit = seconds;
            return this;
        }

        public Builder setOutputDurationMin(float seconds) {
            info.outputDurationMin = seconds;
            return this;
        }

        public Builder setMovieExportOptions(MovieExportOptions options) {
            info.movieExportOptions = options;
            return this;
        }

        public Builder setBeautyProgress(int progress) {
            info.beautyProgress = progress;
            return this;
        }

        public Builder setBeautySkinOn(boolean on) {
            info.beautySkinOn = on;
            return this;
        }

        public Builder setCameraFacing(int facing) {
            info.cameraFacing = facing;
            return this;
        }

        public Builder setVideoSize(int width, int height) {
            info.videoWidth = width;
            info.videoHeight = height;
            return this;
        }

        public Builder setCaptureHeight(float height) {
            info.captureHeight = height;
            return this;
        }

        public Builder setBeautySkinViewOn(boolean on) {
            info.beautySkinViewOn = on;
            return this;
        }

        public Builder setFlashLightOn(boolean on) {
            info.flashLightOn = on;
            return this;
        }

        public Builder setTimelineTimeIndicator(boolean on) {
            info.timelineTimeIndicator = on;
            return this;
        }

        public VideoSessionCreateInfo build() {
            return info;
        }
    }
}
