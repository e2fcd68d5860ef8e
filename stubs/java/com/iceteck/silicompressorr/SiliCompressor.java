// Stands in for SiliCompressor (com.iceteck.silicompressorr), which no repository serves: shrinks a
// video by re-encoding its picture as H.264 within the given bounds and bitrate (MediaCodec) and
// copying its sound track unchanged.
package com.iceteck.silicompressorr;

import android.content.Context;
import android.media.Image;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

public class SiliCompressor {

    private static final String AVC = MediaFormat.MIMETYPE_VIDEO_AVC;
    private static final long TIMEOUT_US = 10000;

    private MediaMuxer muxer;
    private int muxVideoTrack = -1;
    private int muxAudioTrack = -1;
    private MediaFormat audioFormat;

    /** A compressor for one job (it needs no context: files are read and written by path). */
    public static SiliCompressor with(Context context) {
        // The library's with hands back one shared instance; this stub makes a new one on every
        // call and ignores the context.
        return new SiliCompressor();
    }

    /**
     * Re-encodes videoFilePath into a new MP4 in destinationDir no larger than outWidth x outHeight
     * (aspect kept) at bitrate bits/s, and returns the new file's path.
     */
    public String compressVideo(String videoFilePath, String destinationDir, int outWidth, int outHeight,
                                int bitrate) throws IOException {
        File out = new File(destinationDir, "VIDEO_" + System.currentTimeMillis() + ".mp4");
        MediaExtractor extractor = new MediaExtractor();
        extractor.setDataSource(videoFilePath);
        int videoTrack = -1;
        int audioTrack = -1;
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            if (videoTrack < 0 && mime != null && mime.startsWith("video/")) {
                videoTrack = i;
            } else if (audioTrack < 0 && mime != null && mime.startsWith("audio/")) {
                audioTrack = i;
            }
        }
        if (videoTrack < 0) {
            extractor.release();
            throw new IOException("no video track in " + videoFilePath);
        }
        MediaFormat inFormat = extractor.getTrackFormat(videoTrack);
        int width = inFormat.getInteger(MediaFormat.KEY_WIDTH);
        int height = inFormat.getInteger(MediaFormat.KEY_HEIGHT);
        float scale = Math.min(1f, Math.min(outWidth / (float) width, outHeight / (float) height));
        int dstWidth = Math.max(2, Math.round(width * scale) & ~1);
        int dstHeight = Math.max(2, Math.round(height * scale) & ~1);
        MediaFormat outFormat = MediaFormat.createVideoFormat(AVC, dstWidth, dstHeight);
        outFormat.setInteger(MediaFormat.KEY_BIT_RATE, Math.max(1, bitrate));
        outFormat.setInteger(MediaFormat.KEY_FRAME_RATE, inFormat.containsKey(MediaFormat.KEY_FRAME_RATE)
                ? inFormat.getInteger(MediaFormat.KEY_FRAME_RATE) : 30);
        outFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        outFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
        inFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);

        audioFormat = audioTrack >= 0 ? extractor.getTrackFormat(audioTrack) : null;
        muxer = new MediaMuxer(out.getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        MediaCodec decoder = MediaCodec.createDecoderByType(inFormat.getString(MediaFormat.KEY_MIME));
        MediaCodec encoder = MediaCodec.createEncoderByType(AVC);
        try {
            decoder.configure(inFormat, null, null, 0);
            encoder.configure(outFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            decoder.start();
            encoder.start();
            extractor.selectTrack(videoTrack);
            transcode(extractor, decoder, encoder);
            if (audioTrack >= 0) {
                extractor.unselectTrack(videoTrack);
                extractor.selectTrack(audioTrack);
                extractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                copySamples(extractor);
            }
            muxer.stop();
        } finally {
            decoder.release();
            encoder.release();
            muxer.release();
            extractor.release();
        }
        return out.getAbsolutePath();
    }

    /** Decodes every picture of the selected track and feeds it, scaled, to the encoder. */
    private void transcode(MediaExtractor extractor, MediaCodec decoder, MediaCodec encoder) {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        boolean inputDone = false;
        boolean decodeDone = false;
        while (!decodeDone) {
            if (!inputDone) {
                int in = decoder.dequeueInputBuffer(TIMEOUT_US);
                if (in >= 0) {
                    int size = extractor.readSampleData(decoder.getInputBuffer(in), 0);
                    if (size < 0) {
                        decoder.queueInputBuffer(in, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        inputDone = true;
                    } else {
                        decoder.queueInputBuffer(in, 0, size, extractor.getSampleTime(), 0);
                        extractor.advance();
                    }
                }
            }
            int out = decoder.dequeueOutputBuffer(info, TIMEOUT_US);
            if (out >= 0) {
                decodeDone = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                int encIn;
                while ((encIn = encoder.dequeueInputBuffer(TIMEOUT_US)) < 0) {
                    drainEncoder(encoder, false);
                }
                if (info.size > 0) {
                    copyScaled(decoder.getOutputImage(out), encoder.getInputImage(encIn));
                    encoder.queueInputBuffer(encIn, 0, encoder.getInputBuffer(encIn).limit(),
                            info.presentationTimeUs, decodeDone ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                } else {
                    encoder.queueInputBuffer(encIn, 0, 0, info.presentationTimeUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                }
                decoder.releaseOutputBuffer(out, false);
            }
            drainEncoder(encoder, false);
        }
        drainEncoder(encoder, true);
    }

    /** Writes the encoder's ready output to the muxer; with untilEnd, waits for its last buffer. */
    private void drainEncoder(MediaCodec encoder, boolean untilEnd) {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        while (true) {
            int out = encoder.dequeueOutputBuffer(info, TIMEOUT_US);
            if (out == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                muxVideoTrack = muxer.addTrack(encoder.getOutputFormat());
                if (audioFormat != null) {
                    muxAudioTrack = muxer.addTrack(audioFormat);
                }
                muxer.start();
            } else if (out >= 0) {
                boolean config = (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0;
                if (info.size > 0 && !config && muxVideoTrack >= 0) {
                    muxer.writeSampleData(muxVideoTrack, encoder.getOutputBuffer(out), info);
                }
                encoder.releaseOutputBuffer(out, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return;
                }
            } else if (!untilEnd) {
                return;
            }
        }
    }

    /** Copies the selected (sound) track's samples to the muxer as they are. */
    private void copySamples(MediaExtractor extractor) {
        ByteBuffer buffer = ByteBuffer.allocate(1 << 20);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        int size;
        while ((size = extractor.readSampleData(buffer, 0)) >= 0) {
            info.set(0, size, extractor.getSampleTime(), extractor.getSampleFlags());
            muxer.writeSampleData(muxAudioTrack, buffer, info);
            extractor.advance();
        }
    }

    /** Nearest-neighbour scales the three YUV 4:2:0 planes of src into dst. */
    private static void copyScaled(Image src, Image dst) {
        for (int p = 0; p < 3; p++) {
            int div = p == 0 ? 1 : 2;
            Image.Plane from = src.getPlanes()[p];
            Image.Plane to = dst.getPlanes()[p];
            ByteBuffer in = from.getBuffer();
            ByteBuffer out = to.getBuffer();
            int srcW = src.getWidth() / div;
            int srcH = src.getHeight() / div;
            int dstW = dst.getWidth() / div;
            int dstH = dst.getHeight() / div;
            for (int y = 0; y < dstH; y++) {
                int sy = y * srcH / dstH;
                for (int x = 0; x < dstW; x++) {
                    int sx = x * srcW / dstW;
                    out.put(y * to.getRowStride() + x * to.getPixelStride(),
                            in.get(sy * from.getRowStride() + sx * from.getPixelStride()));
                }
            }
        }
    }
}
