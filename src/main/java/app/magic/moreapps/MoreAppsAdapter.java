/*
 * processFile checks that the file exists and ends in .mp3, then readFile loads the whole file
 * into memory and skips a leading ID3v2 tag. It then walks the bytes for frame headers with
 * parseHeader, recording each frame's offset, length and header gain; this scan reports the first
 * half of progress. decodeGains then runs the platform decoder over the file for the second half
 * and may overwrite the gains. writeFile and pixelsToFrames read the frame tables, so they need
 * readFile to have succeeded first.
 */
package app.magic.moreapps;

import android.media.AudioFormat;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Locale;

/**
 * An MP3 song file seen as a row of MPEG audio frames, for the song trimmer. processFile finds
 * every frame (its byte offset and length) and a loudness value for each: the samples are decoded
 * with MediaExtractor and MediaCodec and each frame gets the RMS of its samples; when the platform
 * cannot decode the file, the frame's global gain from its side information stands in for it.
 *
 * Because the frames are kept as byte ranges, a selection can be written out as a new MP3 by
 * copying whole frames (writeFile), and a frame number can be turned into the byte offset where
 * playback of a part of the file can begin (pixelsToFrames).
 */
public class MoreAppsAdapter {

    public static final String TAG = "SoundFile";

    /**
     * Told the fraction of the work done; returning false cancels the loading.
     */
    public interface ProgressListener {
        /**
         * Called with values from 0 to 0.5 during the frame scan and from 0.5 to 1 while decoding.
         */
        boolean reportProgress(double fractionComplete);
    }

    /**
     * Indexed by the header's 4-bit bitrate index, in kbps. Indexes 0 and 15 are rejected by
     * parseHeader before any lookup.
     */
    public static final int[] BITRATES_MPEG1_L3 = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 0};
    public static final int[] BITRATES_MPEG2_L3 = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160, 0};
    /**
     * Indexed by the header's 2-bit rate index, in Hz; index 3 is rejected by parseHeader.
     */
    public static final int[] SAMPLERATES_MPEG1 = {44100, 48000, 32000, 0};
    public static final int[] SAMPLERATES_MPEG2 = {22050, 24000, 16000, 0};
    public static final int[] SAMPLERATES_MPEG25 = {11025, 12000, 8000, 0};

    public File inputFile;
    /**
     * The number of bytes read, which bounds every frame offset.
     */
    public int fileSizeBytes;
    public int sampleRate;
    public int channels;
    /**
     * 1152 for MPEG-1 and 576 otherwise, taken from the first frame.
     */
    public int samplesPerFrame;
    /**
     * 3 for MPEG-1, 2 for MPEG-2, 0 for MPEG-2.5, as in the header's version bits.
     */
    public int mpegVersion;
    public int numFrames;
    /**
     * After readFile these are parallel arrays of exactly numFrames entries, indexed by frame
     * number.
     */
    public int[] frameOffsets;
    public int[] frameLens;
    public int[] frameGains;
    /**
     * The plain mean of the per-frame bitrates, so a variable-bitrate file gets its average.
     */
    public int avgBitrateKbps;
    /**
     * True when frameGains come from decoded samples, false when they are header gains.
     */
    public boolean decodedGains;

    public static String[] getSupportedExtensions() {
        return new String[]{"mp3"};
    }

    public static boolean isFilenameSupported(String filename) {
        // The match ignores case, so "Song.MP3" passes while a name that is just "mp3" does not.
        String name = filename.toLowerCase(Locale.US);
        for (String extension : getSupportedExtensions()) {
            if (name.endsWith("." + extension)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the song at path. Returns null when the file type is not supported or when the
     * listener cancelled; throws when the file cannot be read or holds no audio frames.
     */
    public static MoreAppsAdapter processFile(String path, ProgressListener listener) throws IOException {
        File file = new File(path);
        // Existence is checked before the extension, so a missing file throws even when it is not
        // an MP3.
        if (!file.exists()) {
            throw new FileNotFoundException(path);
        }
        if (!isFilenameSupported(file.getName())) {
            return null;
        }
        MoreAppsAdapter soundFile = new MoreAppsAdapter();
        if (!soundFile.readFile(file, listener)) {
            return null;
        }
        return soundFile;
    }

    public int getNumFrames() {
        return numFrames;
    }

    public int[] getFrameGains() {
        return frameGains;
    }

    public int getSamplesPerFrame() {
        return samplesPerFrame;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getChannels() {
        return channels;
    }

    public int getFileSizeBytes() {
        return fileSizeBytes;
    }

    public int getAvgBitrateKbps() {
        return avgBitrateKbps;
    }

    /**
     * Byte offset in the file where frame number frame begins: 0 for the first frame or before,
     * the file size past the last one. Playing the file from this offset starts at that frame.
     */
    public int pixelsToFrames(int frame) {
        if (frame <= 0) {
            return 0;
        } else if (frame >= numFrames) {
            return fileSizeBytes;
        } else {
            return frameOffsets[frame];
        }
    }

    /**
     * Writes frames startFrame .. startFrame + frameCount - 1 of this file to outputFile as an MP3,
     * by copying their bytes. The range is cut to the frames that exist.
     */
    public void writeFile(File outputFile, int startFrame, int frameCount) throws IOException {
        // A negative start shortens the count by the same amount, so start -5 with count 20
        // becomes start 0 with count 15. A start past the last frame makes the count negative, and
        // the loop then writes an empty file.
        if (startFrame < 0) {
            frameCount += startFrame;
            startFrame = 0;
        }
        if (startFrame + frameCount > numFrames) {
            frameCount = numFrames - startFrame;
        }
        // createNewFile does nothing when the file already exists; FileOutputStream then truncates
        // it.
        outputFile.createNewFile();
        RandomAccessFile in = new RandomAccessFile(inputFile, "r");
        FileOutputStream out = new FileOutputStream(outputFile);
        try {
            // The buffer grows to the largest frame seen. 4096 bytes already hold common frames,
            // such as 417 bytes at 128 kbps and 44100 Hz.
            byte[] buffer = new byte[4096];
            for (int i = 0; i < frameCount; i++) {
                int frame = startFrame + i;
                int len = frameLens[frame];
                if (len > buffer.length) {
                    buffer = new byte[len];
                }
                in.seek(frameOffsets[frame]);
                // readFully throws EOFException when the file no longer holds the recorded frame.
                in.readFully(buffer, 0, len);
                out.write(buffer, 0, len);
            }
        } finally {
            in.close();
            out.close();
        }
    }

    public static byte[] readAll(File file) throws IOException {
        long length = file.length();
        // Offsets are ints and the data goes into a single array, so larger files are refused.
        if (length > Integer.MAX_VALUE) {
            throw new IOException("File too large: " + file);
        }
        byte[] data = new byte[(int) length];
        InputStream in = new FileInputStream(file);
        try {
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            // A file that ends early gives a shorter array rather than trailing zeros.
            if (read < data.length) {
                byte[] shorter = new byte[read];
                System.arraycopy(data, 0, shorter, 0, read);
                data = shorter;
            }
        } finally {
            in.close();
        }
        return data;
    }

    /**
     * The header fields of one MPEG Layer III frame, or null when the four bytes at pos are not
     * one.
     */
    public static int[] parseHeader(byte[] data, int pos) {
        if (pos + 4 > data.length) {
            return null;
        }
        int b0 = data[pos] & 0xFF;
        int b1 = data[pos + 1] & 0xFF;
        int b2 = data[pos + 2] & 0xFF;
        int b3 = data[pos + 3] & 0xFF;
        // The frame sync is 11 set bits across the first two bytes.
        if (b0 != 0xFF || (b1 & 0xE0) != 0xE0) {
            return null;
        }
        int version = (b1 >> 3) & 3;
        int layer = (b1 >> 1) & 3;
        int bitrateIndex = (b2 >> 4) & 0xF;
        int rateIndex = (b2 >> 2) & 3;
        // Version value 1 is reserved and layer value 1 is Layer III, so only Layer III frames of
        // MPEG-1, 2 or 2.5 pass. Bitrate indexes 0 and 15 and rate index 3 have no usable table
        // value.
        if (version == 1 || layer != 1 || bitrateIndex == 0 || bitrateIndex == 15 || rateIndex == 3) {
            return null;
        }
        int bitrate = version == 3 ? BITRATES_MPEG1_L3[bitrateIndex] : BITRATES_MPEG2_L3[bitrateIndex];
        int rate = version == 3 ? SAMPLERATES_MPEG1[rateIndex]
                : version == 2 ? SAMPLERATES_MPEG2[rateIndex] : SAMPLERATES_MPEG25[rateIndex];
        int padding = (b2 >> 1) & 1;
        int channelMode = (b3 >> 6) & 3;
        // The protection bit is 0 when a 2-byte CRC follows the header, which is why later offsets
        // add 2.
        boolean crc = (b1 & 1) == 0;
        // The frame length is in bytes: MPEG-1 at 128 kbps and 44100 Hz gives 144 * 128000 / 44100
        // = 417, plus 1 with padding. MPEG-2 and 2.5 use 72 because their frames hold half as many
        // samples.
        int length = (version == 3 ? 144 : 72) * bitrate * 1000 / rate + padding;
        // Refusing tiny lengths keeps the scan moving forward by at least a header.
        if (length < 4) {
            return null;
        }
        // version, sample rate, bitrate kbps, frame length, channel mode, crc
        return new int[]{version, rate, bitrate, length, channelMode, crc ? 1 : 0};
    }

    /**
     * Reads bits from the frame's side information (MSB first).
     */
    public static int readBits(byte[] data, int bitPos, int count) {
        int value = 0;
        for (int i = 0; i < count; i++) {
            int p = bitPos + i;
            int byteIndex = p >> 3;
            // Bits past the end read as 0, so a truncated frame gives a smaller value instead of
            // throwing.
            int bit = byteIndex < data.length ? (data[byteIndex] >> (7 - (p & 7))) & 1 : 0;
            value = (value << 1) | bit;
        }
        return value;
    }

    /**
     * The global gain of the first granule's first channel: a rough loudness of the frame.
     */
    public static int headerGain(byte[] data, int pos, int[] header) {
        // Channel mode 3 is mono.
        boolean mono = header[4] == 3;
        // The side information starts after the 4 header bytes and the optional 2 CRC bytes; bit
        // counts from there.
        int bit = (pos + 4 + (header[5] == 1 ? 2 : 0)) * 8;
        if (header[0] == 3) {
            // main_data_begin 9, private bits 5 or 3, scfsi 4 per channel
            bit += 9 + (mono ? 5 : 3) + (mono ? 4 : 8);
        } else {
            // main_data_begin 8, private bits 1 or 2
            bit += 8 + (mono ? 1 : 2);
        }
        // part2_3_length 12, big_values 9
        bit += 12 + 9;
        // global_gain is the next 8 bits, so header gains run from 0 to 255.
        return readBits(data, bit, 8);
    }

    /**
     * A first frame that only carries a Xing, Info or VBRI tag holds no audio and is left out.
     */
    public static boolean isTagFrame(byte[] data, int pos, int[] header) {
        boolean mono = header[4] == 3;
        // Side-information size in bytes for the version and channel mode; a Xing or Info tag
        // starts right after it.
        int sideInfo = header[0] == 3 ? (mono ? 17 : 32) : (mono ? 9 : 17);
        int tagPos = pos + 4 + (header[5] == 1 ? 2 : 0) + sideInfo;
        if (matches(data, tagPos, "Xing") || matches(data, tagPos, "Info")) {
            return true;
        }
        // A VBRI tag sits at a fixed 36 bytes from the frame start, whatever the side information.
        return matches(data, pos + 36, "VBRI");
    }

    public static boolean matches(byte[] data, int pos, String text) {
        // This returns false near the end of the data instead of reading past it, and for a
        // negative pos.
        if (pos < 0 || pos + text.length() > data.length) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            // Each char is compared through its low byte, so text has to be ASCII.
            if (data[pos + i] != (byte) text.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Finds the frames and their gains. Returns false when the listener cancelled.
     */
    public boolean readFile(File file, ProgressListener listener) throws IOException {
        inputFile = file;
        byte[] data = readAll(file);
        fileSizeBytes = data.length;

        int pos = 0;
        // An ID3v2 tag at the start: 10 header bytes plus a synchsafe size, plus 10 for a footer.
        if (matches(data, 0, "ID3") && data.length >= 10) {
            // Each size byte carries 7 bits, so size bytes 00 00 02 01 give 2 << 7 | 1 = 257 and a
            // scan start of 267 without a footer.
            int size = ((data[6] & 0x7F) << 21) | ((data[7] & 0x7F) << 14) | ((data[8] & 0x7F) << 7) | (data[9] & 0x7F);
            pos = 10 + size + ((data[5] & 0x10) != 0 ? 10 : 0);
        }

        // This first guess is one frame per 200 bytes, at least 64; the arrays double when full.
        int capacity = Math.max(64, data.length / 200);
        frameOffsets = new int[capacity];
        frameLens = new int[capacity];
        frameGains = new int[capacity];
        numFrames = 0;
        long bitrateSum = 0;
        int[] first = null;
        int frameIndex = 0;

        while (pos + 4 <= data.length) {
            int[] header = parseHeader(data, pos);
            // A frame that would run past the end is skipped, so a cut-off last frame is dropped.
            boolean ok = header != null && pos + header[3] <= data.length;
            if (ok && first == null) {
                // The first frame must be followed by another one (or the end), so a stray 0xFF in
                // leading junk is not taken for audio.
                int next = pos + header[3];
                ok = next >= data.length || (next + 4 <= data.length && parseHeader(data, next) != null);
            } else if (ok) {
                // Later frames must share the first frame's version and sample rate; anything else
                // is treated as junk.
                ok = header[0] == first[0] && header[1] == first[1];
            }
            if (!ok) {
                // Resynchronises one byte at a time.
                pos++;
                continue;
            }
            // first is kept even when the frame is a tag, so later frames are still checked
            // against it; the tag frame itself is not stored.
            if (first == null) {
                first = header;
                mpegVersion = header[0];
                sampleRate = header[1];
                channels = header[4] == 3 ? 1 : 2;
                samplesPerFrame = header[0] == 3 ? 1152 : 576;
                if (isTagFrame(data, pos, header)) {
                    pos += header[3];
                    continue;
                }
            }
            if (numFrames == frameOffsets.length) {
                // numFrames is at least 64 here, so the doubled size is never 0.
                int newCapacity = numFrames * 2;
                int[] offsets = new int[newCapacity];
                int[] lens = new int[newCapacity];
                int[] gains = new int[newCapacity];
                System.arraycopy(frameOffsets, 0, offsets, 0, numFrames);
                System.arraycopy(frameLens, 0, lens, 0, numFrames);
                System.arraycopy(frameGains, 0, gains, 0, numFrames);
                frameOffsets = offsets;
                frameLens = lens;
                frameGains = gains;
            }
            frameOffsets[numFrames] = pos;
            frameLens[numFrames] = header[3];
            // The header gain stands as the frame's loudness unless decodeGains replaces it.
            frameGains[numFrames] = headerGain(data, pos, header);
            bitrateSum += header[2];
            numFrames++;
            pos += header[3];

            // Progress goes out every 200 frames as the scanned share of the bytes, halved.
            if (listener != null && (++frameIndex % 200) == 0) {
                if (!listener.reportProgress(0.5 * pos / data.length)) {
                    return false;
                }
            }
        }
        if (numFrames == 0) {
            throw new IOException("No MP3 audio frames in " + file.getName());
        }
        // Integer mean, truncated: frames of 128 and 129 kbps give 128.
        avgBitrateKbps = (int) (bitrateSum / numFrames);
        // The arrays are trimmed so their length equals the frame count.
        int[] offsets = new int[numFrames];
        int[] lens = new int[numFrames];
        int[] gains = new int[numFrames];
        System.arraycopy(frameOffsets, 0, offsets, 0, numFrames);
        System.arraycopy(frameLens, 0, lens, 0, numFrames);
        System.arraycopy(frameGains, 0, gains, 0, numFrames);
        frameOffsets = offsets;
        frameLens = lens;
        frameGains = gains;
        if (listener != null && !listener.reportProgress(0.5)) {
            return false;
        }

        Boolean decoded = decodeGains(listener);
        // null means the listener cancelled during decoding; false keeps the header gains and the
        // load still succeeds.
        if (decoded == null) {
            return false;
        }
        decodedGains = decoded;
        if (listener != null) {
            listener.reportProgress(1.0);
        }
        return true;
    }

    /**
     * Decodes the samples and sets each frame's gain to the RMS of its samples (all channels
     * mixed). Returns true when the decoded gains replaced the header gains, false when decoding
     * was not possible, and null when the listener cancelled.
     */
    public Boolean decodeGains(ProgressListener listener) {
        MediaExtractor extractor = null;
        MediaCodec codec = null;
        try {
            extractor = new MediaExtractor();
            extractor.setDataSource(inputFile.getAbsolutePath());
            int track = -1;
            MediaFormat format = null;
            // The first track with an audio MIME type is decoded.
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat f = extractor.getTrackFormat(i);
                String mime = f.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("audio/")) {
                    track = i;
                    format = f;
                    break;
                }
            }
            if (track < 0) {
                return false;
            }
            extractor.selectTrack(track);
            // The duration, in microseconds, is only used for progress; 0 turns progress reporting
            // off.
            long durationUs = format.containsKey(MediaFormat.KEY_DURATION) ? format.getLong(MediaFormat.KEY_DURATION) : 0;
            // Falls back to the channel count from the first frame header.
            int outChannels = format.containsKey(MediaFormat.KEY_CHANNEL_COUNT) ? format.getInteger(MediaFormat.KEY_CHANNEL_COUNT) : channels;
            // 16-bit PCM is assumed until the decoder reports another encoding.
            int encoding = AudioFormat.ENCODING_PCM_16BIT;

            codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            codec.configure(format, null, null, 0);
            codec.start();

            // Squared sums and sample counts build up per MP3 frame.
            double[] sumSquares = new double[numFrames];
            int[] counts = new int[numFrames];
            long sampleIndex = 0;
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            boolean inputDone = false;
            boolean outputDone = false;
            int idleRounds = 0;
            int rounds = 0;

            while (!outputDone) {
                boolean progressed = false;
                if (!inputDone) {
                    // The timeout is in microseconds, so each wait is at most 10 ms.
                    int inIndex = codec.dequeueInputBuffer(10000);
                    if (inIndex >= 0) {
                        ByteBuffer inBuffer = codec.getInputBuffer(inIndex);
                        int size = extractor.readSampleData(inBuffer, 0);
                        if (size < 0) {
                            // An empty buffer flagged end-of-stream tells the decoder no more
                            // input follows; output keeps being drained until a buffer carries the
                            // same flag.
                            codec.queueInputBuffer(inIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            codec.queueInputBuffer(inIndex, 0, size, extractor.getSampleTime(), 0);
                            extractor.advance();
                        }
                        progressed = true;
                    }
                }
                int outIndex = codec.dequeueOutputBuffer(info, 10000);
                if (outIndex >= 0) {
                    progressed = true;
                    ByteBuffer outBuffer = codec.getOutputBuffer(outIndex);
                    if (outBuffer != null && info.size > 0) {
                        outBuffer.position(info.offset);
                        outBuffer.limit(info.offset + info.size);
                        // slice makes position 0 the first valid byte, and the decoder writes PCM
                        // in native byte order.
                        ByteBuffer pcm = outBuffer.slice().order(ByteOrder.nativeOrder());
                        int bytesPerSample = encoding == AudioFormat.ENCODING_PCM_FLOAT ? 4 : 2;
                        // 4608 bytes of 16-bit stereo give 1152 sample frames.
                        int sampleFrames = info.size / (bytesPerSample * Math.max(1, outChannels));
                        for (int s = 0; s < sampleFrames; s++) {
                            double square = 0;
                            for (int c = 0; c < outChannels; c++) {
                                // Float samples are scaled to the 16-bit range, so both encodings
                                // give gains on the same scale.
                                double value = bytesPerSample == 4 ? pcm.getFloat() * 32767.0 : pcm.getShort();
                                square += value * value;
                            }
                            // Sample k belongs to frame k / samplesPerFrame, so sample 2500 at
                            // 1152 per frame goes to frame 2. Samples past the last frame are
                            // added to the last frame.
                            int frame = (int) Math.min(numFrames - 1, sampleIndex / samplesPerFrame);
                            // The mean square across channels keeps mono and stereo gains
                            // comparable.
                            sumSquares[frame] += square / Math.max(1, outChannels);
                            counts[frame]++;
                            sampleIndex++;
                        }
                    }
                    // Every output buffer has to go back to the decoder, or it runs out of
                    // buffers.
                    codec.releaseOutputBuffer(outIndex, false);
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        outputDone = true;
                    }
                } else if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    MediaFormat outFormat = codec.getOutputFormat();
                    if (outFormat.containsKey(MediaFormat.KEY_CHANNEL_COUNT)) {
                        outChannels = outFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                    }
                    if (outFormat.containsKey(MediaFormat.KEY_PCM_ENCODING)) {
                        encoding = outFormat.getInteger(MediaFormat.KEY_PCM_ENCODING);
                    }
                    progressed = true;
                }
                // A decoder that stops answering ends the attempt instead of looping for ever.
                idleRounds = progressed ? 0 : idleRounds + 1;
                // 200 rounds with no progress, each waiting up to 10 or 20 ms, give up after
                // roughly 2 to 4 seconds.
                if (idleRounds > 200) {
                    Log.w(TAG, "Decoder stalled, keeping header gains");
                    return false;
                }
                if (listener != null && (++rounds % 50) == 0 && durationUs > 0) {
                    double done = Math.min(1.0, extractor.getSampleTime() / (double) durationUs);
                    // Cancelling only works while input is still being fed; once input is done the
                    // decode runs to the end.
                    if (!inputDone && !listener.reportProgress(0.5 + 0.5 * done)) {
                        return null;
                    }
                }
            }

            // The decoded length must roughly match the frames found; otherwise the output is not
            // the song's samples and the header gains are kept.
            long expected = (long) numFrames * samplesPerFrame;
            // For 1000 frames of 1152 samples, 1,152,000 are expected, and anything from 1,036,800
            // to 1,271,808 is accepted.
            if (sampleIndex < expected * 0.9 || sampleIndex > expected * 1.1 + samplesPerFrame * 4L) {
                Log.w(TAG, "Decoded " + sampleIndex + " samples, expected " + expected + "; keeping header gains");
                return false;
            }
            int[] gains = new int[numFrames];
            for (int i = 0; i < numFrames; i++) {
                // The root of the mean square: a full-scale 16-bit sine gives about 23170, and a
                // frame with no samples gets 0.
                gains[i] = counts[i] > 0 ? (int) Math.sqrt(sumSquares[i] / counts[i]) : 0;
            }
            frameGains = gains;
            return true;
        } catch (Exception | LinkageError e) {
            Log.w(TAG, "Cannot decode " + inputFile + ", keeping header gains: " + e);
            return false;
        } finally {
            if (codec != null) {
                try {
                    // stop can throw when the codec never started; that is ignored so release
                    // still runs.
                    codec.stop();
                } catch (Exception ignored) {
                }
                codec.release();
            }
            if (extractor != null) {
                extractor.release();
            }
        }
    }
}
