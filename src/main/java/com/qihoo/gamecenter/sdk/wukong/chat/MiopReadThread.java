/*
 * Reads length-prefixed binary frames from a non-blocking SocketChannel through a Selector on its
 * own thread, and sends authentication, acknowledgement and ping frames on the same channel.
 * start2 calls initialize, starts run on a new thread, sends the auth frame and schedules a
 * HeartbeatTask on a Timer every 300 ms. run appends each read to pendingBuffer, and
 * dispatchFrames splits it by opcode. Chat frames are unpacked by dispatchMessages into
 * ChatMessage objects for the listener, and any incomplete trailing frame is kept in pendingBuffer
 * for the next read. When the connection closes, run calls stop, notifies the listener with code 2
 * and releases the channel, selector and buffers.
 */
package com.qihoo.gamecenter.sdk.wukong.chat;

import com.qihoo.gamecenter.sdk.wukong.util.Logger;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedSelectorException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.Set;
import java.util.Timer;

public class MiopReadThread implements Runnable {

    /**
     * Checked by run between selects and by start2; once stop sets it false, start2 refuses to
     * start this instance again.
     */
    private boolean running = true;
    private Selector selector;
    /**
     * Receives each raw read. It is cleared before every read, so the new bytes always start at
     * array index 0.
     */
    private ByteBuffer readBuffer;
    /**
     * Holds bytes not yet parsed, kept in the range from 0 to limit; a limit of 0 means nothing is
     * pending.
     */
    private ByteBuffer pendingBuffer;
    private SocketChannel socketChannel;
    private Timer timer;
    private final String tag = "WKTVMiopClientReadThreadEx";
    private String userId;
    private String host;
    private String timestamp;
    private String sign;
    private String authType;

    private ChatListener listener = null;

    public MiopReadThread(ChatListener listener) {
        this.listener = listener;
    }


    /**
     * 将网络数据包添加到未处理(不足一个数据包)的字节缓冲中
     */
    private synchronized ByteBuffer appendData(ByteBuffer buffer, int numRead) {

        // Appends after the pending bytes by moving position to the old limit and widening the
        // limit. For example, 3 leftover bytes plus a 10-byte read give limit 13, and position 0
        // then exposes all 13 bytes to the parser.
        pendingBuffer.position(pendingBuffer.limit());
        pendingBuffer.limit(pendingBuffer.limit() + numRead);
        pendingBuffer.put(buffer.array(), 0, numRead);
        pendingBuffer.position(0);

        return pendingBuffer;
    }

    /**
     * 将连续的数据包拆分成单独的数据包
     */
    private void dispatchFrames(SocketChannel channel, ByteBuffer buffer) {

        // A frame needs its 2-byte version and 2-byte opcode, so 4 or fewer remaining bytes are
        // not parsed and become leftover.
        while (buffer.remaining() > HEADER_LENGTH) {
            short protocolVersion = buffer.getShort();
            short opCode = buffer.getShort();
            System.out.println("opCode == == == " + opCode);

            // On a version mismatch, parsing stops and the bytes after this header are kept as
            // leftover.
            if (PROTOCOL_VERSION != protocolVersion) {
                break;
            }
            // opcode 1 carries no body
            if (opCode == 1) {
                continue;
            }
            // Chat frame layout: a 2-byte id length, the id bytes, a 4-byte message length, then
            // the message.
            if (OPCODE_CHAT == opCode) {
                short messageIdSize;
                int messageSize;
                // Each incomplete case rewinds position to the start of the frame and slices, so
                // the whole partial frame is saved as leftover and parsed again once more bytes
                // arrive.
                if (LOG_MESSAGE_ID_LENGTH_SIZE > buffer.remaining()) {
                    buffer.position(buffer.position() - HEADER_LENGTH);
                    buffer = buffer.slice();
                    buffer.position(0);
                    break;
                }
                messageIdSize = buffer.getShort();
                if (messageIdSize < 0) {
                    break;
                }
                // A zero id length ends the frame right after the length field, so the buffer is
                // re-based and parsing goes on.
                if (messageIdSize == 0) {
                    buffer = buffer.slice();
                    buffer.position(0);
                    continue;
                }
                if (messageIdSize > buffer.remaining()) {
                    buffer.position(buffer.position() - HEADER_LENGTH - LOG_MESSAGE_ID_LENGTH_SIZE);
                    buffer = buffer.slice();
                    buffer.position(0);
                    break;
                }
                byte[] messageId = new byte[messageIdSize];
                buffer.get(messageId);
                String messageIdStr = new String(messageId);
                if (messageIdStr != null) {
                    if (LOG_MESSAGE_LENGTH_SIZE > buffer.remaining()) {
                        // This rewind covers the header, the id length field and the id bytes. For
                        // example, with a 6-byte id it moves back 4+2+6 = 12 bytes.
                        buffer.position(buffer.position() - HEADER_LENGTH - LOG_MESSAGE_ID_LENGTH_SIZE - messageIdSize);
                        buffer = buffer.slice();
                        buffer.position(0);
                        break;
                    }
                    messageSize = buffer.getInt();
                    // A non-positive message length skips the frame's body, and the loop reads the
                    // next frame.
                    if (messageSize <= 0) {
                        continue;
                    }
                    if (messageSize > buffer.remaining()) {
                        buffer.position(buffer.position() - HEADER_LENGTH - LOG_MESSAGE_ID_LENGTH_SIZE - messageIdSize - LOG_MESSAGE_LENGTH_SIZE);
                        buffer = buffer.slice();
                        buffer.position(0);
                        break;
                    }
                    byte[] message = new byte[messageSize];
                    buffer.get(message);
                    // Only ids beginning with "ack:" are unpacked and acknowledged; other chat
                    // bodies are consumed and dropped.
                    if (messageIdStr.startsWith("ack:")) {
                        dispatchMessages(message);

                        sendAck(messageId);
                    }
                }
            } else if (OPCODE_HEARTBEAT == opCode) {
                // The remaining opcodes all use a 2-byte length followed by that many body bytes,
                // and the body is only printed.
                short messageSize;
                if (LOG_MESSAGE_ID_LENGTH_SIZE > buffer.remaining()) {
                    buffer.position(buffer.position() - HEADER_LENGTH);
                    buffer = buffer.slice();
                    buffer.position(0);
                    break;
                }
                messageSize = buffer.getShort();
                // A non-positive length stops parsing, and whatever follows the length field
                // becomes leftover.
                if (messageSize <= 0) {
                    break;
                }
                if (messageSize > buffer.remaining()) {
                    buffer.position(buffer.position() - HEADER_LENGTH - LOG_MESSAGE_ID_LENGTH_SIZE);
                    buffer = buffer.slice();
                    buffer.position(0);
                    break;
                }
                byte[] message = new byte[messageSize];
                buffer.get(message);
                String msgStr = new String(message);
                if (msgStr != null) {
                    System.out.println("opCode == 6 res = " + msgStr);
                }
            } else if(SET_ATTR == opCode){

                short messageSize;
                if (LOG_MESSAGE_ID_LENGTH_SIZE > buffer.remaining()) {
                    buffer.position(buffer.position() - HEADER_LENGTH);
                    buffer = buffer.slice();
                    buffer.position(0);
                    break;
                }
                messageSize = buffer.getShort();
                if (messageSize <= 0) {
                    break;
                }
                if (messageSize > buffer.remaining()) {
                    buffer.position(buffer.position() - HEADER_LENGTH - LOG_MESSAGE_ID_LENGTH_SIZE);
                    buffer = buffer.slice();
                    buffer.position(0);
                    break;
                }
                byte[] message = new byte[messageSize];
                buffer.get(message);
                String msgStr = new String(message);
                if (msgStr != null) {
                    System.out.println("opCode == 7 res = " + msgStr);
                }

            }else if(OPCODE_GET_ATTR == opCode){

                short messageSize;
                if (LOG_MESSAGE_ID_LENGTH_SIZE > buffer.remaining()) {
                    buffer.position(buffer.position() - HEADER_LENGTH);
                    buffer = buffer.slice();
                    buffer.position(0);
                    break;
                }
                messageSize = buffer.getShort();
                if (messageSize <= 0) {
                    break;
                }
                if (messageSize > buffer.remaining()) {
                    buffer.position(buffer.position() - HEADER_LENGTH - LOG_MESSAGE_ID_LENGTH_SIZE);
                    buffer = buffer.slice();
                    buffer.position(0);
                    break;
                }
                byte[] message = new byte[messageSize];
                buffer.get(message);
                String msgStr = new String(message);
                if (msgStr != null) {
                    System.out.println("opCode == 11 res = " + msgStr);
                }

            }else if(DEL_ATTR == opCode){

                short messageSize;
                if (LOG_MESSAGE_ID_LENGTH_SIZE > buffer.remaining()) {
                    buffer.position(buffer.position() - HEADER_LENGTH);
                    buffer = buffer.slice();
                    buffer.position(0);
                    break;
                }
                messageSize = buffer.getShort();
                if (messageSize <= 0) {
                    break;
                }
                if (messageSize > buffer.remaining()) {
                    buffer.position(buffer.position() - HEADER_LENGTH - LOG_MESSAGE_ID_LENGTH_SIZE);
                    buffer = buffer.slice();
                    buffer.position(0);
                    break;
                }
                byte[] message = new byte[messageSize];
                buffer.get(message);
                String msgStr = new String(message);
                if (msgStr != null) {
                    System.out.println("opCode == 15 res = " + msgStr);
                }

            }
            // Re-bases the buffer so position 0 is the next frame. The rewind arithmetic above
            // relies on each frame starting at 0.
            buffer = buffer.slice();
            buffer.position(0);
        }

        // The unparsed tail replaces pendingBuffer's contents. When no bytes are left, it is
        // emptied.
        int remaining = buffer.remaining();
        if (remaining > 0) {
            byte[] array = new byte[remaining];
            buffer.get(array);
            storeLeftover(array);
        } else {
            storeLeftover(null);
        }

    }

    /**
     * 将有连续多个消息的数据拆成单个消息
     *
     * @param bodyBytes
     *            消息数据
     */
    private void dispatchMessages(byte[] bodyBytes) {

        int bodySize;
        // Copies the chat body into its own buffer, which holds messages packed back to back.
        ByteBuffer msgBuffer = ByteBuffer.allocate(bodyBytes.length);
        msgBuffer.put(bodyBytes);
        msgBuffer.position(0);
        while (msgBuffer.remaining() > 0) {
            // Each message header is 16 bytes: an 8-byte id, a 4-byte app id and a 4-byte body
            // size. Trailing bytes that cannot hold more than a header are dropped.
            if (msgBuffer.remaining() <= MESSAGE_HEADER_LENGTH) {
                break;
            }
            long messageId = msgBuffer.getLong();
            long appId = msgBuffer.getInt();
            bodySize = msgBuffer.getInt();
            // A non-positive size skips to the next header without reading a body.
            if (bodySize <= 0) {
                continue;
            }
            // A truncated last message is dropped; unlike dispatchFrames, nothing is kept for
            // later.
            if (msgBuffer.remaining() < bodySize) {
                break;
            }
            byte[] message = new byte[bodySize];
            msgBuffer.get(message);
            // Decoded with the platform default charset.
            String body = new String(message);
            if (body != null) {
                Logger.log(tag, "messageId=" + messageId + ", appId=" + appId + ", message=" + body);

                if (listener != null) {
                    ChatMessage chatMessage = new ChatMessage(messageId, appId, body);
                    if (chatMessage.isSupportedType()) {
                        // Code 3 marks an incoming chat message to the listener, and only messages
                        // whose isSupportedType returns true are passed on.
                        listener.onNotify(3, chatMessage);
                    } else {
                        Logger.log(tag, "msg data invalid!");
                    }
                }
            }
        }
    }

    /**
     * Runs once the read loop in run has ended. Nulling socketChannel makes sendHeartbeat skip
     * writing, and close failures are printed and ignored.
     */
    private synchronized void clearResources() {
        Logger.log(tag, "threadClear");
        if (readBuffer != null) {
            readBuffer.clear();
            readBuffer = null;
        }

        if (pendingBuffer != null) {
            pendingBuffer.clear();
            pendingBuffer = null;
        }

        if (socketChannel != null) {
            try {
                socketChannel.close();
            } catch (IOException ignored) {
                ignored.printStackTrace();
            }
            socketChannel = null;
        }

        if (selector != null) {
            try {
                selector.close();
            } catch (IOException ignored) {
                ignored.printStackTrace();
            }
            selector = null;
        }
    }

    private synchronized void storeLeftover(byte[] leftover) {

        // Resets the pending data to empty, then copies the leftover to index 0 with the limit at
        // its length, which keeps the layout appendData expects.
        pendingBuffer.clear();
        pendingBuffer.position(0);
        pendingBuffer.limit(0);
        if (leftover != null) {
            pendingBuffer.limit(leftover.length);
            pendingBuffer.put(leftover, 0, leftover.length);
        }
    }

    /**
     * Package-private so the scheduled heartbeat task can call it. It writes a 4-byte frame of
     * version 6 and opcode 0, and it skips the write once clearResources has nulled the channel.
     */
    final synchronized void sendHeartbeat() {
        ByteBuffer requestBuffer = ByteBuffer.allocate(HEADER_LENGTH);
        requestBuffer.putShort(PROTOCOL_VERSION);
        requestBuffer.putShort(OPCODE_PING);
        requestBuffer.position(0);
        if (socketChannel != null) {
            try {
                socketChannel.write(requestBuffer);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void sendAck(byte[] ackInfo) {

        // The ack frame echoes the received id. For example, a 6-byte id gives 4 + 2 + 6 = 12
        // bytes: version, opcode 4, the id length and the id.
        short messageIdSize = (short) ackInfo.length;
        int reqMessageSize = HEADER_LENGTH + LOG_MESSAGE_ID_LENGTH_SIZE + messageIdSize;
        ByteBuffer requestBuffer = ByteBuffer.allocate(reqMessageSize);
        requestBuffer.putShort(PROTOCOL_VERSION);
        requestBuffer.putShort(OPCODE_ACK);
        requestBuffer.putShort(messageIdSize);
        requestBuffer.put(ackInfo);
        requestBuffer.position(0);
        try {
            socketChannel.write(requestBuffer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void sendAuth() {

        StringBuilder builder = new StringBuilder();
        // The body is newline-separated key:value lines. It is encoded with the platform default
        // charset and prefixed with a 2-byte length.
        builder.append("u:")
                .append(userId)
                .append("@").append(host)
                .append("\n").append("ts:").append(timestamp)
                .append("\n").append("sign:").append(sign)
                .append("\n").append("authtype:").append(authType);

        String authInfo = builder.toString();
        // the sign is left out of the log
        Logger.log(tag, "u:" + userId + "@" + host + "\nts:" + timestamp + "\nauthtype:" + authType);

        byte[] bodyByte = authInfo.getBytes();
        int messageSize = HEADER_LENGTH + LOG_MESSAGE_ID_LENGTH_SIZE + bodyByte.length;
        ByteBuffer requestBuffer = ByteBuffer.allocate(messageSize);
        requestBuffer.putShort(PROTOCOL_VERSION);
        requestBuffer.putShort(OPCODE_AUTH);
        requestBuffer.putShort((short) bodyByte.length);
        requestBuffer.put(bodyByte);
        requestBuffer.position(0);

        try {
            socketChannel.write(requestBuffer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the read loop within one select timeout of 500 ms and cancels the heartbeat timer. It
     * does not notify the listener; only a detected close in run does that.
     */
    public synchronized void stop() {
        Logger.log(tag, "stop");
        running = false;
        if (timer != null) {
            timer.cancel();
        }
    }

    public void initialize(SocketChannel channel, Selector s, String mUserId, String mHost, String mTimestamp, String mSign, String mAuthType) {

        socketChannel = channel;
        selector = s;

        // readBuffer is 1 MB, so each readable event reads at most that much. pendingBuffer is 5
        // MB and must hold the leftover plus one full read.
        readBuffer = ByteBuffer.allocate(1024 * 1024);
        pendingBuffer = ByteBuffer.allocate(1024 * 1024 * 5);
        // Starts with no pending bytes, so the first appendData copies to index 0.
        pendingBuffer.limit(0);
        timer = new Timer();

        userId = mUserId;
        host = mHost;
        timestamp = mTimestamp;
        sign = mSign;
        authType = mAuthType;
    }

    /**
     * initialize must run before the thread starts and before sendAuth, because run and sendAuth
     * both use the fields it sets. The timer starts with no delay.
     */
    public synchronized void start2(SocketChannel channel, Selector s, String mUserId, String mHost, String mTimestamp, String mSign, String mAuthType) {
        if (!running) {
            Logger.log(tag, "start mStart = false");
            return;
        }
        initialize(channel, s, mUserId, mHost, mTimestamp, mSign, mAuthType);
        new Thread(this).start();
        sendAuth();
        timer.schedule(new HeartbeatTask(this), 0, 300);
    }

    @Override
    public void run() {

        Iterator iterator;
        SelectionKey key;
        SocketChannel channel;
        ByteBuffer dataByteBuffer;
        boolean isConnectionClosed = false;
        Set selectedKeys;
        int numRead;

        while (running) {
            try {
                // The 500 ms timeout makes select return 0 periodically, so the outer loop can see
                // running set to false.
                while (selector.select(500) > 0) {
                    // 获得有事件乐的Socket通道的 关键字
                    selectedKeys = selector.selectedKeys();
                    iterator = selectedKeys.iterator();
                    while (iterator.hasNext()) {
                        key = (SelectionKey) iterator.next();
                        if (key.isReadable()) {
                            channel = (SocketChannel) key.channel();
                            int totalRead = 0;
                            readBuffer.clear();
                            // Reads until the channel has nothing more (0) or is closed (-1). Once
                            // readBuffer is full, read also returns 0, and the rest arrives on a
                            // later select.
                            do {
                                numRead = channel.read(readBuffer);
                                totalRead += numRead;
                            } while (numRead != 0 && numRead != -1);

                            if (numRead == -1) {
                                Logger.log(tag, "connect close numRead == -1");
                                isConnectionClosed = true;
                            }
                            if (isConnectionClosed) {
                                break;
                            }
                            if (totalRead > 0) {
                                // Only positive totals are parsed. A read that ends in -1 has
                                // already broken out above.
                                dataByteBuffer = appendData(readBuffer, totalRead);
                                dispatchFrames(channel, dataByteBuffer);
                            }
                        }
                        // Removes the handled key so the selector reports it again only when new
                        // data is readable.
                        selectedKeys.remove(key);
                    }
                    if (isConnectionClosed) {
                        break;
                    }
                }
            } catch (IOException e) {
                Logger.log(tag, "connect close IOException");
                e.printStackTrace();
                isConnectionClosed = true;
            } catch (ClosedSelectorException e) {
                Logger.log(tag, "connect close ClosedSelectorException");
                e.printStackTrace();
                isConnectionClosed = true;
            }

            // A select that timed out or found no close just loops again while running is true.
            if (!isConnectionClosed) {
                continue;
            }
            // On a detected close, stop cancels the heartbeat, and listener code 2 reports the
            // disconnect before resources are freed.
            stop();
            if (listener != null) {
                listener.onNotify(2, null);
            }
            break;

        }
        // Reached after either stop or a detected close, so the channel and selector are always
        // closed on this thread.
        clearResources();
    }

    /**
     * Every frame sent or accepted carries this version in its first 2 bytes. Big-endian
     * ByteBuffer order is used throughout.
     */
    private static final short PROTOCOL_VERSION = 6;

    /**
     * The frame header (version and opcode), the size of the short id or body length field, and
     * the size of the int message length.
     */
    private static final int HEADER_LENGTH = 4;
    private static final int LOG_MESSAGE_ID_LENGTH_SIZE = 2;
    private static final int LOG_MESSAGE_LENGTH_SIZE = 4;
    /**
     * 8-byte message id + 4-byte app id + 4-byte body size, as read in dispatchMessages.
     */
    private static final int MESSAGE_HEADER_LENGTH = 16;

    /**
     * Opcodes 0, 2 and 4 are only sent. Opcodes 3, 6, 7, 11 and 15 are parsed on receipt.
     */
    private static final short OPCODE_PING = 0;
    private static final short OPCODE_CHAT = 3;
    private static final short OPCODE_AUTH = 2;
    private static final short OPCODE_ACK = 4;
    private static final short OPCODE_HEARTBEAT = 6;
    private static final short OPCODE_GET_ATTR = 11;
    private static final short SET_ATTR = 7;
    private static final short DEL_ATTR = 15;
}
