package com.drabetro.zzrb.dialog;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Voice recorder for SourceVoiceDialog. Uncompressed, it records 16-bit mono PCM with AudioRecord
 * on a background thread into a WAV file; compressed, it lets MediaRecorder write AMR. Use:
 * getInstanse, setOutputFile, prepare, start, then stop and release.
 */
public class ExtAudioRecorder {
    private static final int SAMPLE_RATE = 16000;

    private enum State {INITIALIZING, READY, RECORDING, ERROR, STOPPED}

    private final boolean compressed;
    private volatile State state;
    private String filePath;

    // Uncompressed: AudioRecord, the WAV file and the thread that copies from one to the other.
    private AudioRecord audioRecord;
    private RandomAccessFile randomAccessWriter;
    private int bufferSize;
    private int payloadSize;
    private Thread recordThread;

    // Compressed: MediaRecorder does it all.
    private MediaRecorder mediaRecorder;

    /**
     * A new recorder; compressed chooses MediaRecorder (AMR) over AudioRecord (WAV).
     */
    public static ExtAudioRecorder getInstanse(boolean compressed) {
        return new ExtAudioRecorder(compressed);
    }

    private ExtAudioRecorder(boolean compressed) {
        this.compressed = compressed;
        state = State.INITIALIZING;
    }

    public void setOutputFile(String path) {
        if (state == State.INITIALIZING) {
            filePath = path;
        }
    }

    /**
     * Opens the audio source and the output file. On failure the state becomes ERROR and start
     * does nothing.
     */
    public void prepare() {
        if (state != State.INITIALIZING || filePath == null) {
            state = State.ERROR;
            return;
        }
        try {
            if (compressed) {
                mediaRecorder = new MediaRecorder();
                mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                mediaRecorder.setOutputFile(filePath);
                mediaRecorder.prepare();
            } else {
                bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE,
                        AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), 4096);
                audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                        AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
                randomAccessWriter = new RandomAccessFile(filePath, "rw");
                randomAccessWriter.setLength(0);
                writeWavHeader(0);
                payloadSize = 0;
            }
            state = State.READY;
        } catch (Exception e) {
            e.printStackTrace();
            state = State.ERROR;
        }
    }

    public void start() {
        if (state != State.READY) {
            return;
        }
        try {
            if (compressed) {
                mediaRecorder.start();
            } else {
                audioRecord.startRecording();
                recordThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        byte[] buffer = new byte[bufferSize];
                        while (state == State.RECORDING) {
                            int read = audioRecord.read(buffer, 0, buffer.length);
                            if (read > 0) {
                                try {
                                    randomAccessWriter.write(buffer, 0, read);
                                    payloadSize += read;
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    return;
                                }
                            }
                        }
                    }
                }, "ExtAudioRecorder");
            }
            state = State.RECORDING;
            if (recordThread != null) {
                recordThread.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
            state = State.ERROR;
        }
    }

    /**
     * Ends the recording; for a WAV file the header gets its final sizes.
     */
    public void stop() {
        if (state != State.RECORDING) {
            return;
        }
        state = State.STOPPED;
        try {
            if (compressed) {
                mediaRecorder.stop();
            } else {
                if (recordThread != null) {
                    recordThread.join(1000);
                }
                audioRecord.stop();
                randomAccessWriter.seek(0);
                writeWavHeader(payloadSize);
                randomAccessWriter.close();
                randomAccessWriter = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            state = State.ERROR;
        }
    }

    /**
     * Stops a running recording and frees the audio source; the recorder can then be given a new
     * output file and prepared again.
     */
    public void release() {
        if (state == State.RECORDING) {
            stop();
        }
        try {
            if (randomAccessWriter != null) {
                randomAccessWriter.close();
                randomAccessWriter = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
        state = State.INITIALIZING;
    }

    /** The 44-byte RIFF/WAVE header for 16-bit mono PCM with dataSize bytes of samples. */
    private void writeWavHeader(int dataSize) throws IOException {
        short channels = 1;
        short bitsPerSample = 16;
        randomAccessWriter.writeBytes("RIFF");
        randomAccessWriter.writeInt(Integer.reverseBytes(36 + dataSize));
        randomAccessWriter.writeBytes("WAVE");
        randomAccessWriter.writeBytes("fmt ");
        randomAccessWriter.writeInt(Integer.reverseBytes(16));
        randomAccessWriter.writeShort(Short.reverseBytes((short) 1));
        randomAccessWriter.writeShort(Short.reverseBytes(channels));
        randomAccessWriter.writeInt(Integer.reverseBytes(SAMPLE_RATE));
        randomAccessWriter.writeInt(Integer.reverseBytes(SAMPLE_RATE * channels * bitsPerSample / 8));
        randomAccessWriter.writeShort(Short.reverseBytes((short) (channels * bitsPerSample / 8)));
        randomAccessWriter.writeShort(Short.reverseBytes(bitsPerSample));
        randomAccessWriter.writeBytes("data");
        randomAccessWriter.writeInt(Integer.reverseBytes(dataSize));
    }
}
