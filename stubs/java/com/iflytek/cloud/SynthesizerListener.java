package com.iflytek.cloud;

/** Stand-in for iFlytek speech (not rebuilt): hears a synthesizer's start, progress and end (error null when all was spoken). */
public interface SynthesizerListener {
    void onSpeakBegin();

    void onSpeakProgress(int percent, int beginPos, int endPos);

    void onCompleted(Exception error);
}
