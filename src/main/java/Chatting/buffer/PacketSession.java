package Chatting.buffer;

import Chatting.session.AesEcbCipher;
import Chatting.session.ChatConnection;
import Chatting.util.AppContext;
import Chatting.util.Tokenizer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketException;
import java.util.Vector;

/**
 * Chat session networking engine.
 *
 * Frames outgoing data into records (5-byte FrameCodec header, 4-byte
 * padding length, zero padding to a multiple of 28 bytes, an optional
 * 16-byte control header and the payload), optionally encrypts payloads,
 * reads framed records back and runs the record handshakes with the peer.
 */
public final class PacketSession
{
    /** Chunk size: 4096 bytes */
    private static int maxChunkSize = 4096;

    /** Zero bytes used as frame padding */
    private byte[] padding = new byte[32];

    /** Entry queued for every encrypted frame sent */
    private Block ackPacket;

    /** Payload bytes left as announced by the last received control header */
    private int pendingCount;

    // ========================================================================
    // Instance variables
    // ========================================================================

    // Buffers, codec and cipher
    private byte[] outBuffer;
    private FrameCodec codec;
    private AesEcbCipher transformer;

    private byte[] scratch;

    // Reader used for payloads while encrypted
    private BufferedStreamReader streamReader;

    // Timestamps
    long lastWriteTime;
    long lastReadTime;

    private int state;

    private int counter;

    private Socket socket;
    private int length;
    private int buffered;

    // Encryption flags
    boolean encrypted;
    boolean encrypting;
    private boolean ready;
    private boolean closing;

    private ChatConnection listener;

    // Available bytes in the current packet
    public int available;

    private int unreadBytes;

    // Set when replay data has been queued
    boolean replayQueued;

    /** Sequence number written into outgoing control headers */
    private int outSequence;
    /** Packet counter written into outgoing control headers */
    private int outPacketCounter;
    // Values from the last received control header of type 0
    /** Last received sequence number */
    private int serverSequence;
    /** Last received packet counter */
    private int serverCounter;
    /** Last received length value */
    private int serverLength;

    boolean readable;
    boolean writable;

    // I/O streams
    InputStream input;
    OutputStream output;

    // Queued bytes returned before reading from the stream
    byte[] pendingData;
    int pendingPos;

    // Queue of sent encrypted frames
    private Vector pendingAcks;

    private int pendingOffset;
    private int pendingLength;
    private byte[] spare;
    private int spareIndex;

    // ========================================================================
    // Constructor
    // ========================================================================

    public PacketSession()
    {
        this.encrypted = false;
        this.encrypting = false;
        this.ready = false;

        this.available = 0;
        this.replayQueued = false;

        this.outSequence = 0;
        this.outPacketCounter = 0;

        this.serverSequence = 0;
        this.serverCounter = 0;
        this.serverLength = 0;

        this.readable = true;
        this.writable = true;
        this.outBuffer = new byte[4149];
        this.codec = new FrameCodec();
        this.transformer = new AesEcbCipher();
        this.streamReader = new BufferedStreamReader(this);

        this.input = null;
        this.output = null;

        this.pendingPos = 0;
        this.pendingAcks = new Vector();

        this.pendingOffset = 0;
        this.pendingLength = 0;

        this.lastWriteTime = 0L;
        this.lastReadTime = 0L;

        this.ackPacket = new Block();
    }

    // ========================================================================
    // Empty helpers
    // ========================================================================

    private static void prepare()
    {
    }

    private static void warmUp()
    {
    }

    // ========================================================================
    // Session state
    // ========================================================================

    private void setState(int newState)
    {
        this.state = newState;
    }

    // ========================================================================
    // Handshake in which the peer sends first
    // ========================================================================

    /**
     * Reads a type-22 record, answers with the first prepared FrameCodec
     * message, reads records of type 22, 20 and 22, then sends the second
     * prepared message.
     *
     * @param is input stream
     * @param os output stream
     * @return 0 on success, negative step code on failure
     */
    private int answerHandshake(InputStream is, OutputStream os)
    {
        int total;
        byte[] data = new byte[2048];

        FrameCodec tls = new FrameCodec();

        int n = this.readExactlyEnc(is, data, 0, 5);
        if (n < 0)
        {
            return -11;
        }

        total = tls.decodeChecked(data, FrameCodec.HANDSHAKE);

        if (total >= 0)
        {
            if (total > 2048)
            {
                return -13;
            }
            n = this.readExactlyEnc(is, data, 0, total);
            if (n < 0)
            {
                return -14;
            }

            // Reply with the first prepared message
            tls.data = tls.certificateBlob;
            tls.length = tls.certificateBlob.length;
            byte[] reply = tls.getDataBytes();

            if (!this.writeFully(os, reply, 0, tls.length))
            {
                return -5;
            }

            n = this.readExactlyEnc(is, data, 0, 5);
            if (n < 0)
            {
                return -61;
            }
            else
            {
                total = tls.decodeChecked(data, FrameCodec.HANDSHAKE);
                if (total < 0)
                {
                    return -62;
                }
                if (total > 2048)
                {
                    return -63;
                }
                n = this.readExactlyEnc(is, data, 0, total);
                if (n < 0)
                {
                    return -64;
                }

                n = this.readExactlyEnc(is, data, 0, 5);
                if (n < 0)
                {
                    return -71;
                }
                else
                {
                    total = tls.decodeChecked(data, FrameCodec.CHANGE_CIPHER);
                    if (total < 0)
                    {
                        return -72;
                    }
                    if (total > 2048)
                    {
                        return -73;
                    }
                    n = this.readExactlyEnc(is, data, 0, total);
                    if (n < 0)
                    {
                        return -74;
                    }

                    n = this.readExactlyEnc(is, data, 0, 5);
                    if (n < 0)
                    {
                        return -81;
                    }
                    else
                    {
                        total = tls.decodeChecked(data, FrameCodec.HANDSHAKE);
                        if (total < 0)
                        {
                            return -82;
                        }
                        if (total > 2048)
                        {
                            return -83;
                        }

                        n = this.readExactlyEnc(is, data, 0, total);
                        if (n < 0)
                        {
                            return -84;
                        }

                        // Send the second prepared message
                        tls.data = tls.changeCipherBlob;
                        tls.length = tls.changeCipherBlob.length;
                        reply = tls.getDataBytes();

                        if (!this.writeFully(os, reply, 0, tls.length))
                        {
                            return -9;
                        }
                        return 0;
                    }
                }
            }
        }
        else
        {
            return -12;
        }
    }

    // ========================================================================
    // Handshake in which this side sends first
    // ========================================================================

    /**
     * Sends the codec's first prepared record, reads three type-22 records,
     * sends the second prepared record, then reads records of type 20, 22,
     * 23 and 23.
     *
     * @param is input stream
     * @param os output stream
     * @return 0 on success, negative step code on failure
     */
    public final int exchangeKeys(InputStream is, OutputStream os)
    {
        byte[] data = new byte[2048];
        int total = 0;
        int n;

        // Send the first prepared record
        this.codec.data = this.codec.clientHello;
        this.codec.length = this.codec.clientHello.length;
        if (!this.writeFully(os, this.codec.getDataBytes(), 0, this.codec.length))
        {
            return -1;
        }

        // Read a type-22 record
        n = this.readExactlyEnc(is, data, 0, 5);
        if (n < 0)
        {
            return -11;
        }
        total = this.codec.decodeChecked(data, FrameCodec.HANDSHAKE);
        if (total < 0)
        {
            return -12;
        }
        if (total > 2048)
        {
            return -13;
        }
        n = this.readExactlyEnc(is, data, 0, total);
        if (n < 0)
        {
            return -14;
        }

        // Read a type-22 record
        n = this.readExactlyEnc(is, data, 0, 5);
        {
            if (n < 0) return -21;
            total = this.codec.decodeChecked(data, FrameCodec.HANDSHAKE);
            if (total < 0) return -22;
            if (total > 2048) return -23;
            n = this.readExactlyEnc(is, data, 0, total);
            if (n < 0) return -24;
        }

        // Read a type-22 record
        n = this.readExactlyEnc(is, data, 0, 5);
        {
            if (n < 0) return -31;
            total = this.codec.decodeChecked(data, FrameCodec.HANDSHAKE);
            if (total < 0) return -32;
            if (total > 2048) return -33;
            n = this.readExactlyEnc(is, data, 0, total);
            if (n < 0) return -34;
        }

        // Send the second prepared record
        this.codec.data = this.codec.keyPayload;
        this.codec.length = this.codec.keyPayload.length;
        if (!this.writeFully(os, this.codec.getDataBytes(), 0, this.codec.length))
        {
            return -1;
        }

        // Read a type-20 record
        n = this.readExactlyEnc(is, data, 0, 5);
        {
            if (n < 0) return -41;
            total = this.codec.decodeChecked(data, FrameCodec.CHANGE_CIPHER);
            if (total < 0) return -42;
            if (total > 2048) return -43;
            n = this.readExactlyEnc(is, data, 0, total);
            if (n < 0) return -44;
        }

        // Read a type-22 record
        n = this.readExactlyEnc(is, data, 0, 5);
        {
            if (n < 0) return -51;
            total = this.codec.decodeChecked(data, FrameCodec.HANDSHAKE);
            if (total < 0) return -52;
            if (total > 2048) return -53;
            n = this.readExactlyEnc(is, data, 0, total);
            if (n < 0) return -54;
        }

        // Read a type-23 record
        n = this.readExactlyEnc(is, data, 0, 5);
        {
            if (n < 0) return -61;
            total = this.codec.decodeChecked(data, FrameCodec.DATA);
            if (total < 0) return -62;
            if (total > 2048) return -63;
            n = this.readExactlyEnc(is, data, 0, total);
            if (n < 0) return -64;
        }

        // Read a type-23 record
        n = this.readExactlyEnc(is, data, 0, 5);
        {
            if (n < 0) return -71;
            total = this.codec.decodeChecked(data, FrameCodec.DATA);
            if (total < 0) return -72;
            if (total > 2048) return -73;
            n = this.readExactlyEnc(is, data, 0, total);
            if (n < 0) return -74;
        }

        return 0;
    }

    private void tick()
    {
    }

    // ========================================================================
    // Socket I/O methods
    // ========================================================================

    /**
     * Reads exactly `remaining` bytes from the stream into buf, starting at
     * index 0 (offset is not used).
     *
     * @return the requested count, or -1 on end of stream or error
     */
    private int readFully(InputStream is, byte[] buf, int offset, int remaining)
    {
        int total = remaining;
        int bytesRead;
        int elementPos = 0;

        try
        {
            while (true)
            {
                if ((bytesRead = is.read(buf, elementPos, remaining)) == -1)
                {
                    this.available = -1;
                    return -1;
                }
                this.lastReadTime = System.currentTimeMillis();
                elementPos += bytesRead;
                if (bytesRead > 0)
                {
                    remaining -= bytesRead;
                    if (remaining <= 0)
                    {
                        return total;
                    }
                }
                else
                {
                    return -1;
                }
            }
        }
        catch (SocketException sex)
        {
            this.available = -1;
            return -1;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Read exactly `len` bytes into buf at offset, taking queued replay
     * bytes first and then reading from the input stream.
     *
     * @return len, -110 at end of stream, or -1 on error
     */
    public final int readExactlyEnc(InputStream is, byte[] buf, int offset, int len)
    {
        int requested = len;
        int idx = 0;
        int n;

        try
        {
            while (true)
            {
                // Check pending replay buffer first
                if (this.pendingData != null && this.pendingPos < this.pendingData.length)
                {
                    n = Math.min(requested, this.pendingData.length - this.pendingPos);
                    System.arraycopy(this.pendingData, this.pendingPos, buf, offset + idx, n);
                    this.pendingPos += n;
                    if (this.pendingPos >= this.pendingData.length)
                    {
                        this.pendingPos = 0;
                        this.pendingData = null;
                    }
                }
                else
                {
                    n = is.read(buf, offset + idx, requested);
                    if (n == -1)
                    {
                        System.out.println("__ReadEncData -1");
                        return -110;
                    }
                }
                this.lastReadTime = System.currentTimeMillis();
                idx += n;
                if (n > 0)
                {
                    requested -= n;
                    if (requested > 0)
                    {
                        continue;
                    }
                }
                else
                {
                    return -1;
                }
                return len;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Sets the input/output streams and queues replayData to be read
     * before the input stream.
     */
    private void startReplay(byte[] replayData, InputStream is, OutputStream os)
    {
        this.replayQueued = true;
        this.pendingData = replayData;
        this.input = is;
        this.output = os;
        this.available = replayData.length;
    }

    /**
     * Sets the input and output streams.
     */
    private void setStreams(InputStream inStream, OutputStream outStream)
    {
        this.input = inStream;
        this.output = outStream;
    }

    /**
     * Load the counters from AppContext.
     */
    private void loadCounters()
    {
        this.outSequence = AppContext.savedSequence;
        this.outPacketCounter = AppContext.savedPacketCounter;
        this.serverSequence = AppContext.savedServerSequence;
        this.serverCounter = AppContext.savedServerCounter;
    }

    private void refreshCounters()
    {
    }

    /**
     * Save the counters back to AppContext.
     */
    private void saveCounters()
    {
        AppContext.savedSequence = this.outSequence;
        AppContext.savedPacketCounter = this.outPacketCounter;
        AppContext.savedServerSequence = this.serverSequence;
        AppContext.savedServerCounter = this.serverCounter;
    }

    /**
     * Marks the session as neither readable nor writable.
     */
    private void stopIo()
    {
        this.readable = false;
        this.writable = false;
    }

    /**
     * Drops the streams, the available count and any queued replay bytes.
     */
    private void clearStreams()
    {
        this.input = null;
        this.output = null;
        this.available = 0;
        this.pendingData = null;
        this.pendingPos = 0;
    }

    // ========================================================================
    // Stream management helpers
    // ========================================================================

    /**
     * Set whether outgoing frames carry the 16-byte control header.
     */
    private void setEncrypting(boolean enc)
    {
        this.encrypting = enc;
    }

    /**
     * Set the "ready" flag.
     */
    private void setReady(boolean v)
    {
        this.ready = v;
    }

    /**
     * Set encryption active state.
     */
    private void setEncrypted(boolean g)
    {
        this.encrypted = g;
    }

    private void attach(ChatConnection connection)
    {
    }

    /**
     * Returns the given input stream unchanged.
     */
    private InputStream wrapInput(InputStream iStream)
    {
        return iStream;
    }

    /**
     * Returns the given output stream unchanged.
     */
    private OutputStream wrapOutput(OutputStream oStream)
    {
        return oStream;
    }

    private void idle()
    {
    }

    // ========================================================================
    // Unsupported unpacking
    // ========================================================================

    /**
     * Always fails with -1.
     */
    private int unpack(byte[] data, int offset, int len)
    {
        return -1;
    }

    /**
     * Always fails with -1.
     */
    private int unpackNext(int n)
    {
        return -1;
    }

    // ========================================================================
    // Utility methods — state queries
    // ========================================================================

    /**
     * True when encrypted and the stream reader has no data left.
     */
    private boolean readerDrained()
    {
        if (this.encrypted)
        {
            return this.streamReader.available() <= 0;
        }
        return false;
    }

    /**
     * Reads payload bytes through the stream reader when encrypted, directly
     * otherwise. Returns false at end of stream.
     */
    private boolean readChunk(InputStream is, byte[] buf, int offset, int length)
    {
        if (this.encrypted)
        {
            this.streamReader.read(is, buf, offset, length);
            return true;
        }
        else
        {
            return this.readExactlyEnc(is, buf, offset, length) != -110;
        }
    }

    /**
     * True when the ready flag is set and the state is 1.
     */
    private boolean isReadyState()
    {
        return this.ready && this.state == 1;
    }

    /**
     * Evaluates the ready check without further effect.
     */
    private void checkReadyState()
    {
        if (this.ready && this.state == 1)
        {
            return;
        }
    }

    // ========================================================================
    // Public API: send/write methods
    // ========================================================================

    /**
     * Write the first len bytes of data to the stream (offset is not used).
     */
    private boolean writeFully(OutputStream os, byte[] data, int offset, int len)
    {
        try
        {
            os.write(data, 0, len);
            this.lastWriteTime = System.currentTimeMillis();
            return true;
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return false;
        }
    }

    /** Setter for available bytes in current packet. */
    public final void setAvailable(int v)
    {
        available = v;
    }

    /** Getter for available bytes in current packet. */
    public final int getAvailable()
    {
        return available;
    }

    /** Size of the control header on outgoing frames: 16 when encrypting, else 0. */
    private int getTagLength()
    {
        int n = 0;
        if (encrypting)
        {
            n = 16;
        }
        return n;
    }

    /**
     * Read len bytes of packet payload, reading new frame headers as needed.
     *
     * @param is   input stream
     * @param buf  target buffer
     * @param offset buffer offset
     * @param len  bytes to read
     * @return 0 on success, or -2 on failure
     */
    public final int readPayload(InputStream is, byte[] buf, int offset, int len)
    {
        int bytePos = offset;
        int bytesLeft = len;

        while (bytesLeft != 0)
        {
            // If nothing is left of the current frame, read the next header
            if (this.available == 0 || this.readerDrained())
            {
                this.readHeader(is);
            }

            int toRead = Math.min(bytesLeft, this.available);
            int r = 0;

            if (toRead == 0)
            {
                // Nothing available in this frame yet
            }
            else
            {
                // Read payload from the current frame
                boolean ok = true;
                if (this.encrypted)
                {
                    this.streamReader.read(is, buf, bytePos, toRead);
                }
                else
                {
                    r = this.readExactlyEnc(is, buf, bytePos, toRead);
                    if (r == -110)
                    {
                        ok = false;
                    }
                }

                if (!ok)
                {
                    r = -102;
                }
                else
                {
                    this.pendingCount -= toRead;
                    if (this.pendingCount < 0)
                    {
                        this.pendingCount = 0;
                    }
                    this.available -= toRead;
                    r = toRead;
                }
            }

            if (r < 0)
            {
                return -2;
            }

            bytesLeft -= r;
            bytePos += r;
        }
        return 0;
    }

    public final void readHeader(InputStream is)
    {
        if (this.pendingData != null)
        {
            return;
        }

        byte[] hBuf = new byte[32];

        // Read the 9-byte frame header
        int n = this.readFully(is, hBuf, 0, 9);

        if (n < 0)
        {
            System.out.println("ReadExactHeader return");
            return;
        }
        if (this.pendingData != null)
        {
            return;
        }

        // Validate and extract frame length
        codec.parseHeader(hBuf, 5);

        int len = -1;
        if (codec.checkHeader(FrameCodec.DATA) == 0)
        {
            len = codec.getFrameLength();
        }

        // Read padding length
        int paddingLen = Tokenizer.readUnsignedIntLE(hBuf, 5);
        if (paddingLen < 0 || paddingLen > len - 4)
        {
            this.available = -1;
            return;
        }

        // Available bytes: frame length minus padding minus the 4-byte padding length
        this.available = len - paddingLen - 4;

        // skip past the padding bytes
        int toSkip = paddingLen;
        while (toSkip > 0)
        {
            int step = Math.min(toSkip, hBuf.length);
            n = readFully(is, hBuf, 0, step);
            if (n < 0)
            {
                break;
            }
            toSkip -= step;
        }
        if (this.pendingData != null)
        {
            return;
        }

        // When encrypting, read the 16-byte control header
        if (this.encrypting)
        {
            if (this.pendingCount == 0 || this.readerDrained())
            {
                if (this.readFully(is, hBuf, 0, 16) < 0)
                {
                    return;
                }

                // Extract the 4 values of the control header
                int type = Tokenizer.readUnsignedIntLE(hBuf, 0);
                int sequence = Tokenizer.readUnsignedIntLE(hBuf, 4);
                int packetCounter = Tokenizer.readUnsignedIntLE(hBuf, 8);
                int remaining = Tokenizer.readUnsignedIntLE(hBuf, 12);
                this.pendingCount = remaining;

                // Remember the values of a type-0 header
                if (type == 0)
                {
                    this.serverSequence = sequence;
                    this.serverCounter = packetCounter;
                    this.serverLength = remaining;
                }

                // Answer control types 1, 3 and 5 with 2, 4 and 6
                switch (type)
                {
                    case 1:
                    {
                        this.sendControl(2);
                        break;
                    }
                    case 3:
                    {
                        this.sendControl(4);
                        break;
                    }
                    case 5:
                    {
                        this.sendControl(6);
                        break;
                    }
                }

                // Subtract the 16-byte control header
                this.available -= 16;
            }
        }
    }

    /**
     * Read up to len bytes of the current frame's payload, reading a new
     * header first when needed.
     *
     * @return bytes read, or -102 at end of stream
     */
    private int readBody(InputStream is, byte[] buf, int offset, int len)
    {
        if (this.available == 0 || this.readerDrained())
        {
            // start a new packet
            this.readHeader(is);
        }

        int r = Math.min(len, this.available);
        if (r == 0)
        {
            // nothing available
        }
        else
        {
            // read as much as we have
            boolean ok = true;
            if (this.encrypted)
            {
                this.streamReader.read(is, buf, offset, r);
            }
            else
            {
                int eret = this.readExactlyEnc(is, buf, offset, r);
                if (eret == -110)
                {
                    ok = false;
                }
            }

            if (!ok)
            {
                return -102;
            }

            this.pendingCount -= r;
            if (this.pendingCount < 0)
            {
                this.pendingCount = 0;
            }
            this.available -= r;
        }
        return r;
    }

    /**
     * Answer control types 1, 3 and 5 with control frames of type 2, 4 and 6.
     */
    private void answerControl(int blockType)
    {
        switch (blockType)
        {
            case 1:
            {
                this.sendControl(2);
                break;
            }
            case 3:
            {
                this.sendControl(4);
                break;
            }
            case 5:
            {
                this.sendControl(6);
                break;
            }
        }
    }

    /**
     * Copy len bytes from data at offset; when encrypted, return the
     * 4-byte plaintext length followed by the encrypted bytes instead.
     */
    private byte[] encodeBlocks(byte[] data, int offset, int len)
    {
        byte[] result;

        if (!this.encrypted)
        {
            // No encryption: return a copy of the input
            result = new byte[len];
            System.arraycopy(data, offset, result, 0, len);
        }
        else
        {
            byte[] plainBuf = new byte[len];
            System.arraycopy(data, offset, plainBuf, 0, len);

            byte[] encrypted = this.transformer.encryptPadded(plainBuf, len);

            // Output: 4-byte plaintext length + encrypted data
            byte[] output = new byte[encrypted.length + 4];

            System.arraycopy(Tokenizer.intToBytesLittleEndian(len),
                    0, output, 0, 4);

            // Copy encrypted data starting at offset 4
            System.arraycopy(encrypted, 0, output, 4, encrypted.length);

            result = output;
        }

        return result;
    }

    /**
     * Send outgoing data, split into frames of at most 4096 payload bytes.
     *
     * @return 0 on success, -10 on write failure
     */
    public final int writeEncrypted(OutputStream os, byte[] data, int offset, int len)
    {
        int remaining = len;
        int pos = offset;

        while (remaining != 0)
        {
            int chunk = remaining > maxChunkSize ? maxChunkSize : remaining;

            // Copy the chunk and encrypt it when the session is encrypted
            byte[] wrapped = this.encodeBlocks(data, pos, chunk);

            // Pad the frame to a multiple of 28 bytes
            int pad;
            if (!this.encrypting)
            {
                int aligned = wrapped.length % 28;
                pad = aligned != 0 ? 28 - aligned : 0;
                this.codec.encode(wrapped.length + pad + 4);
            }
            else
            {
                int aligned = (wrapped.length + 16) % 28;
                pad = aligned != 0 ? 28 - aligned : 0;
                this.codec.encode(wrapped.length + pad + 4 + 16);
            }

            // Copy 5-byte frame codec header
            System.arraycopy(this.codec.getDataBytes(), 0, this.outBuffer, 0, 5);
            System.arraycopy(Tokenizer.intToBytesLittleEndian(pad),
                    0, this.outBuffer, 5, 4);

            int writePos = 9;
            if (pad != 0)
            {
                System.arraycopy(this.padding, 0, this.outBuffer, 9, pad);
                writePos = 9 + pad;
            }

            // Write the 16-byte control header — only when encrypting
            byte[] tagBuf = null;
            if (this.encrypting)
            {
                tagBuf = new byte[16];
                Counters counters = new Counters();
                counters.type = 0;
                Counters.sequence = this.outSequence;
                Counters.packetCounter = this.outPacketCounter;
                counters.length = wrapped.length;
                this.outPacketCounter++;
                counters.write(tagBuf, 0);
                System.arraycopy(tagBuf, 0, this.outBuffer, writePos, 16);
                writePos += 16;

                // Keep at most 100 queued entries; on overflow clear the
                // queue and send a type-1 control frame
                if (this.pendingAcks.size() < 100)
                {
                    this.pendingAcks.add(this.ackPacket);
                }
                else
                {
                    this.pendingAcks.removeAllElements();
                    this.pendingAcks.add(this.ackPacket);
                    this.sendCommand(1);
                }
            }

            // Write the payload
            System.arraycopy(wrapped, 0, this.outBuffer, writePos, wrapped.length);
            writePos += wrapped.length;

            boolean ok = this.writeFully(os, this.outBuffer, 0, writePos);
            if (!ok)
            {
                return -10;
            }

            remaining -= chunk;
            pos += chunk;
        }

        return 0;
    }

    /**
     * Write the frame header and padding for a payload of data's length
     * into the output buffer.
     *
     * @return position in the output buffer where the payload starts
     */
    private int writeHeader(byte[] data)
    {
        int aligned = data.length % 28;
        int pad = aligned != 0 ? 28 - aligned : 0;
        codec.encode(data.length + pad + 4);
        System.arraycopy(codec.getDataBytes(), 0, outBuffer, 0, 5);
        System.arraycopy(Tokenizer.intToBytesLittleEndian(pad), 0, outBuffer, 5, 4);
        int writePos = 9;
        if (pad != 0)
        {
            System.arraycopy(padding, 0, outBuffer, 9, pad);
            writePos = pad + 9;
        }
        return writePos;
    }

    /**
     * Send len bytes from data at offset as one unencrypted frame without
     * control header.
     */
    private boolean writePlain(OutputStream os, byte[] data, int offset, int len)
    {
        byte[] payload = new byte[len];
        System.arraycopy(data, offset, payload, 0, len);
        int writePos = writeHeader(payload);
        System.arraycopy(payload, 0, outBuffer, writePos, len);
        return writeFully(os, outBuffer, 0, writePos + len);
    }

    /**
     * Build and send one frame: [5B codec header][4B padding length][padding]
     * [16B control header when encrypting][payload].
     */
    private int writePacket(OutputStream os, byte[] data, int offset, int len)
    {
        // Copy the payload and encrypt it when the session is encrypted
        byte[] payload;
        if (!encrypted)
        {
            payload = new byte[len];
            System.arraycopy(data, offset, payload, 0, len);
        }
        else
        {
            byte[] plain = new byte[len];
            System.arraycopy(data, offset, plain, 0, len);

            byte[] encryptedData = transformer.encryptPadded(plain, len);

            byte[] withLen = new byte[encryptedData.length + 4];
            System.arraycopy(Tokenizer.intToBytesLittleEndian(len), 0, withLen, 0, 4);
            System.arraycopy(encryptedData, 0, withLen, 4, encryptedData.length);
            payload = withLen;
        }

        // Pad the frame to a multiple of 28 bytes
        int pad;
        if (!encrypting)
        {
            int aligned = payload.length % 28;
            pad = aligned != 0 ? 28 - aligned : 0;
            codec.encode(payload.length + pad + 4);
        }
        else
        {
            int aligned = (payload.length + 16) % 28;
            pad = aligned != 0 ? 28 - aligned : 0;
            codec.encode(payload.length + pad + 4 + 16);
        }

        // Copy 5-byte frame codec header
        System.arraycopy(codec.getDataBytes(), 0, outBuffer, 0, 5);
        System.arraycopy(Tokenizer.intToBytesLittleEndian(pad), 0, outBuffer, 5, 4);

        int writePos = 9;
        if (pad != 0)
        {
            System.arraycopy(padding, 0, outBuffer, 9, pad);
            writePos = 9 + pad;
        }

        // Write the 16-byte control header — only when encrypting
        byte[] tag = null;
        if (encrypting)
        {
            tag = new byte[16];
            Counters counters = new Counters();
            counters.type = 0;
            Counters.sequence = outSequence;
            Counters.packetCounter = outPacketCounter;
            counters.length = payload.length;
            outPacketCounter++;
            counters.write(tag, 0);
            System.arraycopy(tag, 0, outBuffer, writePos, 16);
            writePos += 16;

            // Keep at most 100 queued entries; on overflow clear the
            // queue and send a type-1 control frame
            if (pendingAcks.size() < 100)
            {
                pendingAcks.add(ackPacket);
            }
            else
            {
                pendingAcks.removeAllElements();
                pendingAcks.add(ackPacket);
                sendCommand(1);
            }
        }

        System.arraycopy(payload, 0, outBuffer, writePos, payload.length);
        writePos += payload.length;

        if (!writeFully(os, outBuffer, 0, writePos))
        {
            return -1;
        }
        return 0;
    }

    /**
     * Send a 37-byte control frame of the given type through the shared
     * output buffer.
     */
    private int sendControl(int blockType)
    {
        // Frame of length 32: 12 padding bytes and a 16-byte control header
        codec.encode(32);
        System.arraycopy(codec.getDataBytes(), 0, outBuffer, 0, 5);
        System.arraycopy(Tokenizer.intToBytesLittleEndian(12), 0, outBuffer, 5, 4);
        System.arraycopy(padding, 0, outBuffer, 9, 12);

        byte[] tagBuf = new byte[16];
        Counters counters = new Counters();
        counters.type = blockType;
        Counters.sequence = outSequence;
        Counters.packetCounter = outPacketCounter;
        counters.length = 0;
        outPacketCounter++;
        counters.write(tagBuf, 0);
        System.arraycopy(tagBuf, 0, outBuffer, 21, 16);

        if (!writeFully(output, outBuffer, 0, 37))
        {
            return -1;
        }
        return 0;
    }

    /**
     * Send a control frame of the given type using its own buffer.
     *  - type=1: increments outSequence first
     *  - otherwise: uses current outSequence
     * Returns 0 on success, -1 on failure.
     */
    public final int sendCommand(int type)
    {
        byte[] buffer = new byte[4149];

        // Frame of length 32: 12 padding bytes and a 16-byte control header
        codec.encode(32);
        System.arraycopy(codec.getDataBytes(), 0, buffer, 0, 5);
        System.arraycopy(Tokenizer.intToBytesLittleEndian(12), 0, buffer, 5, 4);
        System.arraycopy(padding, 0, buffer, 9, 12);

        byte[] tagBuf = new byte[16];

        Counters counters = new Counters();
        counters.type = type;
        if (type == 1)
        {
            // Type 1 starts a new sequence number
            outSequence++;
            Counters.sequence = outSequence;
        }
        else
        {
            // Other control types: use current sequence number
            Counters.sequence = outSequence;
        }

        Counters.packetCounter = outPacketCounter;
        counters.length = 0;
        outPacketCounter++;
        counters.write(tagBuf, 0);
        System.arraycopy(tagBuf, 0, buffer, 21, 16);

        if (!writeFully(output, buffer, 0, 37))
        {
            return -1;
        }
        return 0;
    }
}
