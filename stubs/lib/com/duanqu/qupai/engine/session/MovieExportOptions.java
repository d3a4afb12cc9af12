// Stand-in for the Qupai recorder SDK (com.duanqu.qupai.engine.session), not served by any
// registry: the encoder settings a recording would be exported with, only kept.
package com.duanqu.qupai.engine.session;

import java.io.Serializable;
import java.util.HashMap;

public class MovieExportOptions implements Serializable {

    String videoProfile;
    int videoBitrate;
    String videoPreset;
    int videoRateCRF;
    int outputVideoLevel;
    String outputVideoTune;
    final HashMap<String, String> muxerOptions = new HashMap<>();

    public static class Builder {

        private final MovieExportOptions options = new MovieExportOptions();

        public Builder setVideoProfile(String profile) {
            options.videoProfile = profile;
            return this;
        }

        public Builder setVideoBitrate(int bitrate) {
            options.videoBitrate = bitrate;
            return this;
        }

        public Builder setVideoPreset(String preset) {
            options.videoPreset = preset;
            return this;
        }

        public Builder setVideoRateCRF(int crf) {
            options.videoRateCRF = crf;
            return this;
        }

        public Builder setOutputVideoLevel(int level) {
            options.outputVideoLevel = level;
            return this;
        }

        public Builder setOutputVideoTune(String tune) {
            options.outputVideoTune = tune;
            return this;
        }

        public Builder configureMuxer(String key, String value) {
            options.muxerOptions.put(key, value);
            return this;
        }

        public MovieExportOptions build() {
            return options;
        }
    }
}
